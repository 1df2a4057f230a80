package com.ibm.eec.itasca.knowledgebase;

/**
 * KnowledgeBase factory class
 * 
 */

public class KnowledgeBaseFactory {
  public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-S69 (C) Copyright Example Vendor Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

  private static KnowledgeBaseWrapper ivKB = null;

  public KnowledgeBaseFactory() {
    super();
  }  
  
  /**
   * Retrieve the available KnowledgeBaseWrapper instance.  If a KnowledgeBaseWrapper
   * instance is not available, then a new KnowledgeBaseImpl will be created.
   * 
   * @return the current KnowledgeBaseWrapper instance.
   * @see KnowledgeBaseWrapper
   */
  public static KnowledgeBaseWrapper getKnowledgeBase() {
    // Created on the first call. Every later call returns the same KnowledgeBaseImpl, so all
    // callers share one instance.
    if (ivKB == null) {
      // For now, return an instance of KnowledgeBaseImpl
      ivKB = new KnowledgeBaseImpl();
    }
    return ivKB;
  }
}
