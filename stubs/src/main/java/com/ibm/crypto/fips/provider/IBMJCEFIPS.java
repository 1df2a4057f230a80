/*
 * Stand-in for IBM's JCE FIPS provider, found only on IBM's JDK. It hands on to the JDK's own
 * providers exactly as the IBMJCE stand-in does and claims no FIPS certification.
 */
package com.ibm.crypto.fips.provider;

import com.ibm.crypto.provider.IBMJCE;

/**
 * The provider named IBMJCEFIPS.
 */
public class IBMJCEFIPS extends IBMJCE {

    private static final long serialVersionUID = 1L;

    public IBMJCEFIPS() {
        super("IBMJCEFIPS");
    }
}
