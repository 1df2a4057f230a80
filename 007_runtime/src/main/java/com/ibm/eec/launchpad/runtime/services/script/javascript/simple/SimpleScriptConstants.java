package com.ibm.eec.launchpad.runtime.services.script.javascript.simple;

/**
 * Values of the simple script engine that are not Java values.
 */
public class SimpleScriptConstants
{
    static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * The script value undefined: what a missing property or variable gives.
     */
    public static final Object UNDEFINED = new Object() {
        public String toString() {
            return "undefined"; //$NON-NLS-1$
        }
    };

    /**
     * Marks that no object came before, as opposed to a null one.
     */
    public static final Object NONE = new Object() {
        public String toString() {
            return "none"; //$NON-NLS-1$
        }
    };
}
