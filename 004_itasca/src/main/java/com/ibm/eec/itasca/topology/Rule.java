/*
 * Describes one rule: its ID, type, group and level, the main product it refers to, a collection
 * of AlternativePattern objects, and the names of the components it applies to. It can also point
 * to a SoftwareInstance and a SoftwareRelationship. Type checks compare ivType, ignoring case,
 * against two fixed strings. Two separate flags record state: whether the rule is applicable, and
 * whether its component list has been marked as set.
 */
package com.ibm.eec.itasca.topology;

import java.util.ArrayList;
import java.util.Collection;

public class Rule {
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor 5724-S69 " +
        "(C) Copyright Example Vendor 2007, 2008 " + 
        " All Rights Reserved. US Government Users " + 
        "Restricted Rights - Use, duplication or disclosure " + 
        "restricted by GSA ADP Schedule Contract with Example Vendor.";
    
    private SoftwareInstance ivSoftwareInstance = null;
    private SoftwareRelationship ivSoftwareRelationship = null;
    private String ivId = null;	
    private String ivType = null;
    private String ivGroup = null;
    private String ivLevel = null;
    private String ivProductKey = null;
    private String ivProductName = null;
    private String ivProductVersion = null;
    /**
     * Starts empty; setAlternativePatterns can swap in another collection, which then receives
     * later addAlternativePattern calls.
     */
    private Collection<AlternativePattern> ivAltPatterns = new ArrayList<AlternativePattern>();
    /**
     * Only setIsApplicable changes this; nothing in the class derives it from the components or
     * patterns.
     */
    private boolean ivIsApplicable = false;
    /**
     * Set only by setApplicableComponents and never cleared here, and it stays independent of
     * whether ivApplicableComponents has entries.
     */
    private boolean ivApplicableComponentsSet = false;
    private ArrayList<String> ivApplicableComponents = new ArrayList<String>();
    
    public Rule(String ruleID, String ruleType, String ruleGroup, String ruleLevel) {
        this.ivId = ruleID;
        this.ivType = ruleType;
        this.ivGroup = ruleGroup;
        this.ivLevel = ruleLevel;
    }
    
    /**
     * ivType must be non-null or this throws NullPointerException; "Compatible Software" matches
     * because case is ignored.
     */
    public boolean isCompatibleSWRule() {
        return ivType.equalsIgnoreCase("compatible software");
    }
    
    /**
     * Same rule as above: "OS Support" matches, and a null type throws NullPointerException.
     */
    public boolean isOSSupportRule() {
        return ivType.equalsIgnoreCase("os support");
    }
    
    public SoftwareInstance getSoftwareInstance() {
        return ivSoftwareInstance;
    }
    
    public SoftwareRelationship getSoftwareRelationship() {
        return ivSoftwareRelationship;
    }
    
    public String getId() {
        return ivId;
    }
    
    public String getType() {
        return ivType;
    }
    
    public String getGroup() {
        return ivGroup;
    }
    
    public String getLevel() {
        return ivLevel;
    }
    
    public void setId(String id) {
        ivId = id;
    }
    
    public void setType(String type) {
        ivType = type;
    }
    
    public void setGroup(String group) {
        ivGroup = group;
    }
    
    public void setLevel(String level) {
        ivLevel = level;
    }
    
    public void setSoftwareInstance(SoftwareInstance softwareInstance) {
        ivSoftwareInstance = softwareInstance;
    }
    
    public void setSoftwareRelationship(SoftwareRelationship softwareRelationship) {
        ivSoftwareRelationship = softwareRelationship;
    }
    
    public void setProductKey(String productKey) {
        ivProductKey = productKey;
    }
    
    public String getProductKey(){
        return ivProductKey;
    }
    
    public void setProductName(String productName) {
        ivProductName = productName;
    }
    
    public String getProductName() {
        return ivProductName;
    }
    
    public void setProductVersion(String productVersion){
        ivProductVersion = productVersion;
    }
    
    public String getProductVersion(){
        return ivProductVersion;
    }
    
    public void addAlternativePattern(AlternativePattern altPattern){
        ivAltPatterns.add(altPattern);
    }
    
    public Collection<AlternativePattern> getAlternativePatterns(){
        return ivAltPatterns;
    }
    
    public boolean areApplicableComponentsSet() {
        return ivApplicableComponentsSet;
    }
    
    /**
     * Returns the field itself, so changes made by the caller show up in this rule.
     */
    public ArrayList<String> getApplicableComponents() {
        return ivApplicableComponents;
    }
    
    /**
     * Appends without checking for duplicates, so the same name can appear twice; it does not set
     * ivApplicableComponentsSet.
     */
    public void addApplicableComponents(String component) {
        ivApplicableComponents.add(component);
    }
    
    /**
     * The given collection must support add if addAlternativePattern is called later.
     */
    public void setAlternativePatterns(Collection<AlternativePattern> altPatterns){
        ivAltPatterns=altPatterns;
    }
    
    /**
     * Takes no argument and only raises the flag; components are added separately through
     * addApplicableComponents.
     */
    public void setApplicableComponents() {
        ivApplicableComponentsSet = true;
    }
    
    public String toString(){
        StringBuffer buffer=new StringBuffer();
        // Example: Rule("R1","os support","G","L") with no product fields set yields "Rule ID: R1
        // group: G type: os support level: LMain product key: null name: null version: null",
        // because the two appends have no separator.
        buffer.append("Rule ID: " + getId() + " group: " + getGroup() + " type: " + getType() + " level: "+ getLevel());
        buffer.append("Main product key: "+ getProductKey() + " name: " + getProductName() + " version: " +getProductVersion());
        return buffer.toString(); 
    }
    
    public void setIsApplicable(boolean b) {
        ivIsApplicable  = b;
    }
    
    public boolean isApplicable() {
        return ivIsApplicable;
    }
    
}
