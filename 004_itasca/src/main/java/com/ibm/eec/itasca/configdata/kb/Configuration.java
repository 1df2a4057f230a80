package com.ibm.eec.itasca.configdata.kb;

import com.ibm.eec.itasca.pit.PITSEHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class represents a properties object which includes the initial properties
 * used by the Configuration Data Manager. 
 */
public class Configuration {
    /* Copyright statement */
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Acme 5724-S69 (C) Copyright Acme Inc." + // $NON-NLS-1$
        " 2008  All Rights Reserved. US Government Users Restricted Rights - Use," +     // $NON-NLS-1$
        " duplication or disclosure restricted by GSA ADP Schedule Contract" +           // $NON-NLS-1$
        " with Acme Inc."; // $NON-NLS-1$

    /**
     * This property is used to override the location of the compatibility advisor
     * configuration file. 
     */
    private static final String CONFIG_FILENAME_PROPERTY = "compatibility.property.file";

    /**
     * The leading slash makes getResourceAsStream resolve from the classpath root rather than from
     * this class's package. Used as a File, it is an absolute path at the filesystem root.
     */
    private static final String DEFAULT_CONFIGURATION_FILENAME = "/compatibilityConfigFile.properties";
    
    /**
     * This property identifies the location of the compatibility knowledge base.
     */
    public static final String KB_TYPE_PROPERTY = "compatibility.kb.type";
    /**
     * Validation requires this key to equal one of these two values exactly. It has no default, so
     * the loaded file must set it or class initialisation fails.
     */
    public static final String KB_TYPE_DATABASE = "database";
    public static final String KB_TYPE_XML = "xml";
    
    /**
     * This property identifies the name of the .sql file used with the
     * compatibility manager knowledge base.
     */
    public static final String KB_DATABASE_SQLFILE_PROPERTY = "compatibility.database.sqlfile";

    /**
     * This property identifies the type of the database.
     */
    public static final String KB_DATABASE_TYPE_PROPERTY = "compatibility.database.type";
    public static final String KB_DATABASE_TYPE_DB2 = "db2";
    public static final String KB_DATABASE_TYPE_DERBY = "derby";

    /**
     * These properties are used when accessing the database.
     */
    public static final String KB_DATABASE_JDBC_DRIVER_PROPERTY =
        "compatibility.database.jdbc.driver";
    public static final String KB_DATABASE_JDBC_URL_PROPERTY =
        "compatibility.database.jdbc.url";
    public static final String KB_DATABASE_JDBC_ID_PROPERTY =
        "compatibility.database.jdbc.id";
    /**
     * This is the only key here ending in ".encrypted", so it is the only one that setProperty and
     * getProperty pass through PITSEHelper.
     */
    public static final String KB_DATABASE_JDBC_PASSWD_PROPERTY =
        "compatibility.database.jdbc.password.encrypted";

    /**
     * Generic yes/no property values.
     */
    public static final String YES = "yes";
    public static final String NO = "no";

    /**
     * These properties are used to decide whether or not to build the indirect on-top-of
     * componentLevel associations. Default value is "no".
     */
    public static final String TOPOLOGY_BUILD_INDIRECT_ON_TOP_OF =
        "compatibility.topology.build.indirect.ontopof";
    public static final String BUILD_INDIRECT_ON_TOP_OF = YES;
    public static final String NOT_BUILD_INDIRECT_ON_TOP_OF = NO;

   /**
    * This property allows the Compatibilty Advisor to identify a compatible version for 
    * node with unknown version by "guessing" based on compatibilities defined by compatability
    * relationships. Default value is "no".
    */
    public static final String ADVISOR_IDENTIFY_COMPATIBLE_VERSIONS =
        "compatibility.advisor.identify.compatible.version";

    /**
     * This property allows the Compatibility Advisor to check if any node with unknown version
     * breaks incompatible relationship. Default is "no".
     */
    public static final String ADVISOR_CHECK_INCOMPATIBILITY =
        "compatibility.advisor.check.incompatibility";
    
    /**
     * This property tells the Compatibility Advisor how to treat 'interact' relationships
     * with unknown outcome.
     */
    public static final String ADVISOR_TREAT_UNKNOWN_INTERACT_RELATIONSHIP =
        "compatibility.advisor.unknown.interact.relationship";
    public static final String UNKNOWN_RELATIONSHIP_AS_UNKNOWN = "unknown";
    public static final String UNKNOWN_RELATIONSHIP_AS_COMPATIBLE = "compatible";
    public static final String UNKNOWN_RELATIONSHIP_AS_INCOMPATIBLE = "incompatible";

    /**
     * This property applies the same rules as the
     * ADVISOR_TREAT_UNKNOWN_INTERACT_RELATIONSHIP rule to any relationships with unknown
     * outcome on the on-top-of componentLevel associations.
     */
    public static final String ADVISOR_TREAT_UNKNOWN_ONTOPOF_RELATIONSHIP =
        "compatibility.advisor.unknown.ontopof.relationship";

    /**
     * This property applies the same rules as the
     * ADVISOR_TREAT_UNKNOWN_INTERACT_RELATIONSHIP rule to any relationships with unknown
     * outcome on the same machine componentLevel associations.
     */
    public static final String ADVISOR_TREAT_UNKNOWN_SAMEMACHINE_RELATIONSHIP =
        "compatibility.advisor.unknown.samemachine.relationship";

    /**
     * This property applies the same rules as the
     * ADVISOR_TREAT_UNKNOWN_INTERACT_RELATIONSHIP rule to any relationships with unknown
     * outcome on the upgrade componentLevel associations.
     */
    public static final String ADVISOR_TREAT_UNKNOWN_UPGRADE_RELATIONSHIP =
        "compatibility.advisor.unknown.upgrade.relationship";

    /**
     * This property tells the Compatibility Advisor how to treat prereq rules which do not match
     * a valid componentLevel.
     */
    public static final String ADVISOR_TREAT_UNMATCHED_PREREQ_RULE =
        "compatibility.advisor.unmatched.prereq.rule";
    public static final String UNMATCHED_PREREQ_RULE_INCOMPATIBLE = "incompatible";
    public static final String UNMATCHED_PREREQ_RULE_IGNORED = "ignore";

    /**
     * This property turns the application of actionable resolutions on/off.
     */
    public static final String ADVISOR_APPLY_ACTIONABLE_RESOLUTIONS =
        "compatibility.advisor.apply.actionable.resolutions";

    /**
     * This property sets the number of topologies returned.
     */
    public static final String ADVISOR_RETAINED_TOPOLOGIES = "compatibility.advisor.retained.topologies";
    /**
     * Kept as text because Properties holds strings. validateInteger only checks that it parses as
     * an int.
     */
    public static final String DEFAULT_RETAINED_TOPOLOGIES = "5";

    /**
     * The Compatibility Advisor is used to log various warning messages. These
     * properties configure the logging. Default value is doesn't log.
     */
    public static final String ADVISOR_LOG_CONFIGURATION_FILE =
        "compatibility.advisor.log.config.file";
    public static final String ADVISOR_LOG_SIMPLE = "compatibility.advisor.log.simple";
    public static final String LOG_OFF = "no";
    public static final String LOG_ON = "yes";
    public static final String ADVISOR_LOG_SIMPLE_FORMAT = "compatibliity.advisor.log.simple.format";
    public static final String ADVISOR_LOG_SIMPLE_LEVEL = "compatibility.advisor.log.simple.level";
    public static final String LOG_LEVEL_ALL = "all";
    public static final String LOG_LEVEL_OFF = "off";
    public static final String LOG_LEVEL_FATAL = "fatal";
    public static final String LOG_LEVEL_ERROR = "error";
    public static final String LOG_LEVEL_WARN = "warn";
    public static final String LOG_LEVEL_INFO = "info";
    public static final String LOG_LEVEL_DEBUG = "debug";

    /**
     * The Compatibility Advisor optionally allows the user to import the Clearing House
     * Web Services based KB as the KB the Advisor uses. These properties allow the user
     * to set the endpoint for the Clearing House Web Services.
     */
    public static final String CH_WS_ENDPOINT_PROPERTY ="compatibility.advisor.import.chwsendpoint";
    private static final String CH_ENDPOINT_DEFAULT = 
        "http://cachtest.example:10000/CHNonSecureWebServices/services/CHNonSecureWebServicesSOAP";
    public static final String CH_WS_TNS_PROPERTY ="compatibility.advisor.import.chwstns";
    private static final String CH_WS_TNS_DEFAULT = "http://webservices.clearinghouse.example/CHWebServicesMessages/";
    
    /**
     * This property is used to set the maximum number of node combinations returned by
     * the Advisor. The default is 1000 combinations.
     */
    public static final String ADVISOR_MAX_COMBINATIONS = "compatibility.advisor.max.combinations";
    private static final String MAX_COMBINATIONS_DEFAULT = "1000";
    
    /**
     * This property is used to set the Advisor policy on nodes in a topology with unknown
     * versions. The options are yes/no; yes - the advisor ignores the unknown node and produces a 
     * possibly compatible solution; no - the advisor takes note of this unknown node and produces
     * an unknown status solution.
     */
    public static final String ADVISOR_IGNORE_UNKNOWN_NODES = 
        "compatibility.advisor.ignore.unknown.nodes";

    /**
     * This property is used to set the Advisor policy on version comparisons. The options are
     * yes/no. For yes the version String is removed of non-numbers and converted into an integer
     * for comparison. Use on topologies which do not have a mixture of version Strings of 
     * incompatible formats.
     */
    public static final String ADVISOR_COMPARE_INTEGER_VERSIONS =
        "compatibility.advisor.compare.integer.versions";
    
    /**
     * This property is used to set the Compatibility Manager policy on caching compatibility 
     * relationships in the topology during the processing of a call. The options are yes/no.
     */
    public static final String ADVISOR_CACHE_COMPATIBLE_RELATIONSHIPS =
        "compatibility.advisor.cache.compatible.relationships";
    
    /**
     * This holds the properties for the class.
     */
    private static Properties properties = new Properties();

    // Add the default properties
    static {
        // Defaults go in first so that load() below can overwrite them. Keys with no default, such
        // as the KB type and the JDBC settings, must come from the file.
        properties.setProperty(KB_DATABASE_TYPE_PROPERTY, KB_DATABASE_TYPE_DB2);
        properties.setProperty(TOPOLOGY_BUILD_INDIRECT_ON_TOP_OF, NO);
        properties.setProperty(ADVISOR_TREAT_UNKNOWN_INTERACT_RELATIONSHIP, 
                UNKNOWN_RELATIONSHIP_AS_UNKNOWN);
        properties.setProperty(ADVISOR_TREAT_UNKNOWN_ONTOPOF_RELATIONSHIP, 
                UNKNOWN_RELATIONSHIP_AS_UNKNOWN);
        properties.setProperty(ADVISOR_TREAT_UNKNOWN_SAMEMACHINE_RELATIONSHIP, 
                UNKNOWN_RELATIONSHIP_AS_UNKNOWN);
        properties.setProperty(ADVISOR_TREAT_UNKNOWN_UPGRADE_RELATIONSHIP, 
                UNKNOWN_RELATIONSHIP_AS_UNKNOWN);
        properties.setProperty(ADVISOR_TREAT_UNMATCHED_PREREQ_RULE, 
                UNMATCHED_PREREQ_RULE_INCOMPATIBLE);
        properties.setProperty(ADVISOR_LOG_SIMPLE, LOG_OFF);
        properties.setProperty(ADVISOR_LOG_SIMPLE_LEVEL, LOG_LEVEL_ALL);
        properties.setProperty(ADVISOR_MAX_COMBINATIONS, MAX_COMBINATIONS_DEFAULT);
        properties.setProperty(ADVISOR_IGNORE_UNKNOWN_NODES, NO);
        properties.setProperty(ADVISOR_APPLY_ACTIONABLE_RESOLUTIONS, NO);
        properties.setProperty(ADVISOR_IDENTIFY_COMPATIBLE_VERSIONS, NO);
        properties.setProperty(ADVISOR_CHECK_INCOMPATIBILITY, NO);
        properties.setProperty(ADVISOR_COMPARE_INTEGER_VERSIONS, YES);
        properties.setProperty(ADVISOR_RETAINED_TOPOLOGIES, DEFAULT_RETAINED_TOPOLOGIES);
        properties.setProperty(ADVISOR_CACHE_COMPATIBLE_RELATIONSHIPS, YES);
        properties.setProperty(CH_WS_ENDPOINT_PROPERTY, CH_ENDPOINT_DEFAULT);
        properties.setProperty(CH_WS_TNS_PROPERTY, CH_WS_TNS_DEFAULT);
        // Runs during class initialisation. If the file is missing or any value is invalid, the
        // exception escapes the static block, and the class then fails with
        // ExceptionInInitializerError and later NoClassDefFoundError.
        Configuration.load(); // Load properties from file to overwrite the defaults
    }
    
    
    /**
     * Loads the properties from the given file, looking in the classpath first and then
     * in the file system, and validates them.
     * 
     * @param filename name of the property file
     */
    public static void load(String filename) {

        // Read from file.
        try {
            // Look in the classpath first to find the file. 
            InputStream inputStream = Configuration.class.getResourceAsStream(filename);
            // The classpath wins. If a resource is found, a file of the same name on disk is never
            // read.
            if (inputStream != null) {
                // Properties.load merges into the existing table. Keys in the file replace
                // defaults, and keys absent from the file keep their current values.
                try {
                    properties.load(inputStream);
                } finally {
                    inputStream.close();
                }
            } else {
                
                // Look at the filesystem.
                File configurationFile = new File(filename);
                if (configurationFile.exists()) {
                    FileInputStream fileStream = new FileInputStream(configurationFile);
                    try {
                        properties.load(fileStream);
                    } finally {
                        fileStream.close();
                    }
                } else {
                    // This is thrown inside the try block but is not an IOException, so it is not
                    // caught and wrapped below.
                    throw new CompatibilityAdvisorException("Property file does not exist: " + filename);
                }
            }
                       
        } catch (IOException e) {
            // Any read failure from either source is reported with the file name and the
            // IOException as its cause.
            throw new CompatibilityAdvisorException("Error loading property file: " + filename, e);
        }

        // Now Valid the configuration properties.
        validateProperties(properties);

    }

    /**
     * Load properties from an existing Properties table
     * 
     * @param configuration
     *            the Properties table with initial properties
     */
    public static void load(Properties configuration) {
        // Merges entries without validating them, and a null table is ignored. Values are copied
        // as given, so a value under a ".encrypted" key must already be in the form getProperty
        // undoes. An entry whose value is not a String reads back as null through
        // Properties.getProperty.
        if (configuration != null) {
            properties.putAll(configuration);
        }
    }
    
    /**
     * The system property compatibility.property.file names another file to load. Otherwise the
     * classpath or root-level default file is used.
     */
    public static void load(){
        //Give priority to the user supplied properties.
        String filename = 
            System.getProperty(CONFIG_FILENAME_PROPERTY, DEFAULT_CONFIGURATION_FILENAME);
        load(filename);
    }
    
    /**
     * Sets the property in this configuration object. If the given property implies encryption
     * the value will be encrypted.
     * 
     * @param key the key of the property to add
     * @param value the value to be associated with the given key
     */
    public static void setProperty(String key, String value){
        // Always passes true, so a value for a ".encrypted" key is run through doE before it is
        // stored.
        setProperty(key, value, true);
    }
    
    /**
     * Sets the property in this configuration object. If encrypt is set to true, and the property
     * is to be encrypted, it will be encrypted.
     * 
     * @param key the property key
     * @param value the property value
     * @param encrypt if true, the property will be encrypted, assuming it needs to be encrypted
     */
    public static void setProperty(String key, String value, boolean encrypt){
        // With encrypt false, the value is stored exactly as given, which suits text already
        // produced by doE. Keys without the suffix are never transformed.
        if(isEncrypted(key)){
            if(encrypt){
                //Value is assumed to be in plain text since it needs to be encrypted
                PITSEHelper helper = new PITSEHelper();
                value = helper.doE(value);
            }
        }
        properties.setProperty(key, value);
    }

    /**
     * Returns the value of a property in this configuration object. A system property with
     * the same key takes priority. Encrypted properties are returned decrypted.
     * 
     * @param key the property key
     * 
     * @return the value of the given property in the configuration object.
     */
    public static String getProperty(String key) {
        return getProperty(key, true);
    }
    
    /**
     * Returns the value of a property in this configuration object. A system property with
     * the same key takes priority. If the decrypt flag is set to true, the value of an
     * encrypted property is decrypted.
     * 
     * @param key the property key
     * @param decrypt whether the resulting value should be decrypted, assuming it is encrypted 
     * @return the value of the given property in the configuration object.
     */
    public static String getProperty(String key, boolean decrypt) {
      String value;
      // A system property with the same key always wins, even over values set with setProperty or
      // load.
      if (( value = 
        System.getProperty(key)) == null) {
          value = properties.getProperty(key);
      }
      // undoE is also applied when the value came from a system property, so a system property for
      // a ".encrypted" key must hold already-transformed text.
      if(isEncrypted(key)){
          if(decrypt){
              PITSEHelper helper = new PITSEHelper();
              value = helper.undoE(value);
          }
      }
      return value;
    }
    
    private static boolean isEncrypted(String key){
        // This is a case-sensitive suffix match on the key name only.
        return key.endsWith(".encrypted");
    }
    
    /**
     * Check that the configuration properties do not contain invalid values.
     */
    private static void validateProperties(Properties properties) {

        // Verify the configuration properties.
        validate(properties, KB_TYPE_PROPERTY,
                new String[] { KB_TYPE_DATABASE, KB_TYPE_XML });
        // Each check needs the key present with an exact, case-sensitive match. For example, "DB2"
        // or a missing value fails. System properties are not consulted here, although
        // getProperty(key) lets them win when the value is read.
        validate(properties, KB_DATABASE_TYPE_PROPERTY,
                new String[] { KB_DATABASE_TYPE_DB2, KB_DATABASE_TYPE_DERBY });
        validate(properties, TOPOLOGY_BUILD_INDIRECT_ON_TOP_OF,
                new String[]{BUILD_INDIRECT_ON_TOP_OF, NOT_BUILD_INDIRECT_ON_TOP_OF});
        String [] unknownRelationshipTreatment = {UNKNOWN_RELATIONSHIP_AS_UNKNOWN, 
                UNKNOWN_RELATIONSHIP_AS_COMPATIBLE, UNKNOWN_RELATIONSHIP_AS_INCOMPATIBLE};
        validate(properties, ADVISOR_TREAT_UNKNOWN_INTERACT_RELATIONSHIP,
                unknownRelationshipTreatment);
        validate(properties, ADVISOR_TREAT_UNKNOWN_ONTOPOF_RELATIONSHIP,
                unknownRelationshipTreatment);
        validate(properties, ADVISOR_TREAT_UNKNOWN_SAMEMACHINE_RELATIONSHIP,
                unknownRelationshipTreatment);
        validate(properties, ADVISOR_TREAT_UNKNOWN_UPGRADE_RELATIONSHIP,
                unknownRelationshipTreatment);
        validate(properties, ADVISOR_TREAT_UNMATCHED_PREREQ_RULE, 
                new String[] {UNMATCHED_PREREQ_RULE_INCOMPATIBLE, UNMATCHED_PREREQ_RULE_IGNORED});
        validate(properties, ADVISOR_LOG_SIMPLE, new String[]{LOG_OFF, LOG_ON});
        validate(properties, ADVISOR_LOG_SIMPLE_LEVEL, new String[]{LOG_LEVEL_ALL, LOG_LEVEL_OFF, 
                LOG_LEVEL_FATAL, LOG_LEVEL_ERROR, LOG_LEVEL_WARN, LOG_LEVEL_INFO, LOG_LEVEL_DEBUG});
        validate(properties, ADVISOR_IGNORE_UNKNOWN_NODES, new String[]{YES, NO});
        validate(properties, ADVISOR_APPLY_ACTIONABLE_RESOLUTIONS, new String[]{YES, NO});
        validate(properties, ADVISOR_IDENTIFY_COMPATIBLE_VERSIONS, new String[]{YES, NO});
        validate(properties, ADVISOR_CHECK_INCOMPATIBILITY, new String[]{YES, NO});
        validate(properties, ADVISOR_COMPARE_INTEGER_VERSIONS, new String[]{YES, NO});
        validate(properties, ADVISOR_CACHE_COMPATIBLE_RELATIONSHIPS, new String[]{YES, NO});
        
        // Values must parse as an int. For example, "5" and "-3" pass, while "5.0", " 5", an empty
        // value or anything above 2147483647 fails.
        validateInteger(properties, ADVISOR_RETAINED_TOPOLOGIES);
        validateInteger(properties, ADVISOR_MAX_COMBINATIONS);
    }

    /**
     * Validates the given table, with each missing key falling back to the loaded configuration,
     * and does not merge it into the configuration. Exactly one of the identify and
     * check-incompatibility flags must then be yes. With the shipped defaults both are no, so the
     * caller must set one of them.
     */
    public static void validate(Properties additionalProperties){
        validateProperties(additionalProperties);
        //We cannot have both the identify advisor and the check incompatibility properties set too yes or no
        String identifyCompatible = getProperty(additionalProperties, ADVISOR_IDENTIFY_COMPATIBLE_VERSIONS);
        String checkIncompatibility = getProperty(additionalProperties, ADVISOR_CHECK_INCOMPATIBILITY);
        // Example: identify=yes with check=no passes, while yes/yes or no/no throws. A value
        // outside yes/no has already been rejected by validateProperties above.
        if((identifyCompatible.equals(YES) && checkIncompatibility.equals(YES)) ||
            (identifyCompatible.equals(NO) && checkIncompatibility.equals(NO))){
               throw new CompatibilityAdvisorException("Exactly one of '" 
                   + ADVISOR_IDENTIFY_COMPATIBLE_VERSIONS + "' and "
                   + ADVISOR_CHECK_INCOMPATIBILITY + " should be set to " + YES
                   + ". Now they are both set to '" + identifyCompatible);
        }
    }
    
    private static String getProperty(Properties additionalProperties, String property){
        return getProperty(additionalProperties, property, true);
    }
    
    /**
     * The given table wins, and a missing key falls back to the loaded configuration. Values are
     * returned exactly as stored, without system properties or undoE.
     */
    private static String getProperty(Properties additionalProperties, String property, 
            boolean decrypt){
            if(additionalProperties.getProperty(property) == null){
                return properties.getProperty(property);
            }
            return additionalProperties.getProperty(property);
    }
    
    private static void validate(Properties properties, String property, String[] validValues) {
        // When validateProperties runs on the static table itself, both lookups read the same
        // table, so this is a plain lookup.
        String value = getProperty(properties, property);

        // A null value skips the loop and falls through to the exception, so a missing key is
        // reported as invalid value 'null'.
        if (value != null) {
            for (int i = 0; i < validValues.length; i++) {
                if (value.equals(validValues[i])) {
                    return;
                }
            }

        }
        // The list is built only on the failure path. For example, {yes, no} gives "[yes, no]".
        String validValuesStr = "";
        for (int i = 0; i < validValues.length; i++) {
            if (i > 0) {
                validValuesStr += ", ";
            }
            validValuesStr += validValues[i];
        }
        throw new CompatibilityAdvisorException("Property '" + property + "' has an invalid value '"
        + value + "'. Valid value are: [" + validValuesStr + "]");

    }

    private static void validateInteger(Properties properties, String property) {
        String value = getProperty(properties, property);
        try {
            // The Integer is discarded, because only whether parsing throws matters. A null value
            // also throws NumberFormatException and is reported the same way.
            new Integer(value);
        }  catch (NumberFormatException e){
            throw new CompatibilityAdvisorException("Property '" + property 
                    + "' has an invalid integer value '" + value + "'");
        }
    }
}
