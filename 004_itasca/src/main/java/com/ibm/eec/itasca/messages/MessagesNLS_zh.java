/*
 * Supplies the message templates and text fragments for one locale of a resource bundle built on
 * ListResourceBundle, which looks up each key in a single static table of key/value rows. Because
 * the class name ends in _zh, the standard ResourceBundle lookup by base name and locale can pick
 * this class when a zh locale is asked for. It falls back to a parent bundle for keys not present
 * here. Keyed lookups go through the inherited getString or getObject methods, which read the
 * table that getContents hands back. Callers fill the numbered placeholders in each template
 * themselves; nothing here formats them.
 */
package com.ibm.eec.itasca.messages;

import java.util.ListResourceBundle;

/**
 * The inherited machinery does the work: the first keyed lookup calls getContents once, builds an
 * internal map from the rows, and serves later lookups from that map. A lookup for a key that is
 * in neither this table nor any parent bundle throws MissingResourceException rather than
 * returning null.
 */
public class MessagesNLS_zh extends ListResourceBundle
{
    /**
     * Public constant with the legal notice. It is not one of the rows returned by getContents, so
     * it can never be found through a bundle key lookup; it is only reachable as a plain static
     * field.
     */
    public static final String COPYRIGHT =
        "Licensed Materials - Property of Contoso 5724-S69 (C) Copyright Contoso 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Contoso.";
    private static final String[][] messages = 
    {
        {"missing_prereq_general", "AZQ00001: \u5df2\u5b89\u88c5\u7684\u4ea7\u54c1 {0} \u7f3a\u5c11\u5fc5\u5907\u8f6f\u4ef6"},
        {"missing_prereq_components", "AZQ00002: {0} \u7f3a\u5c11\u5fc5\u5907\u8f6f\u4ef6"}, 
        {"alternative_pattern", "AZQ00003: \u6709\u6548\u7684\u5fc5\u5907\u4ea7\u54c1 {0}\uff1a{1}"},    
        {"installed_incompatability", "AZQ00004: \u5df2\u5b89\u88c5\u7684\u4ea7\u54c1 {0} \u5b58\u5728\u4e0d\u517c\u5bb9\u95ee\u9898"},
        {"incompatibility", "AZQ00005: \u68c0\u6d4b\u5230 {0} \u5b58\u5728\u4e0d\u517c\u5bb9\u95ee\u9898"},
        {"upgrade", "AZQ00006: \u4e0d\u517c\u5bb9\u95ee\u9898\u89e3\u51b3\u63aa\u65bd {0}\uff1a\u53ef\u5c06 {1} \u5347\u7ea7\u4e3a {2}"},    
        {"resolution", "AZQ00007: \u4e0d\u517c\u5bb9\u95ee\u9898\u89e3\u51b3\u63aa\u65bd {0}\uff1a{1}"},
        {"instance_found", "AZQ00008: \u5df2\u5728\u8ba1\u7b97\u673a\u4e2d\u7684\u5176\u4ed6\u5b89\u88c5\u4f4d\u7f6e\u5b89\u88c5\u4e86 {0} \u7684\u5b9e\u4f8b\u3002\u8be5\u5b89\u88c5\u5c06\u4f5c\u4e3a\u73b0\u6709\u8f6f\u4ef6\u7684\u5347\u7ea7\u3002"},
        {"invalid_dir", "AZQ00009: \u201c{0}\u201d\u4e0d\u662f\u76ee\u6807\u8ba1\u7b97\u673a\u4e0a\u6709\u6548\u7684\u76ee\u5f55\u3002"},
        {"fix_install_dir", "AZQ00010: \u4fee\u6b63\u5b89\u88c5\u76ee\u5f55\uff0c\u4f7f\u5e94\u7528\u7a0b\u5e8f\u53ef\u4ee5\u5b89\u88c5\u5230\u4ee5\u4e0b\u5206\u533a\u4e4b\u4e00\uff1a"},
        {"alternative_partition", "AZQ00011: \u5907\u9009\u5206\u533a\u201c{0}\u201d\u6709\u8db3\u591f\u7684\u53ef\u7528\u7a7a\u95f4\uff1a{1} MB"},
        {"not_enough_disk_space", "AZQ00012: \u5206\u533a\u201c{0}\u201d\u6ca1\u6709\u8db3\u591f\u7684\u53ef\u7528\u78c1\u76d8\u7a7a\u95f4\u3002\u9700\u8981\uff1a{1} MB\uff1b\u53ef\u7528\uff1a{2} MB"}, 
        {"recommend_freeing_space", "AZQ00013: \u5efa\u8bae\u91ca\u653e\u5206\u533a\u201c{0}\u201d\u4e2d\u7684\u78c1\u76d8\u7a7a\u95f4\u3002"},      
        {"recommend_alternative_partition", "AZQ00014: \u5efa\u8bae\u91ca\u653e\u5206\u533a\u201c{0}\u201d\u4e2d\u7684\u78c1\u76d8\u7a7a\u95f4\u6216\u4f7f\u7528\u67d0\u4e2a\u5907\u9009\u5206\u533a\u3002"},
        {"unable_to_connect_to_host", "AZQ00015: \u65e0\u6cd5\u8fde\u63a5\u5230\u4e3b\u673a\uff1a{0}"},
        {"invalid_password", "AZQ00016: \u5728\u76ee\u6807 {1} \u4e0a\uff0c\u7528\u6237\u6807\u8bc6 {0} \u7684\u5bc6\u7801\u65e0\u6548"},
        {"userid_not_on_host", "AZQ00017: \u5728\u4e3b\u673a {1} \u4e2d\u672a\u627e\u5230\u7528\u6237\u6807\u8bc6 {0}"},
        {"port_in_use", "AZQ00018: \u76ee\u6807\u8ba1\u7b97\u673a\u4e0a\u7528\u4e8e {1} \u7684\u7aef\u53e3 {0} \u5df2\u88ab\u5360\u7528\u3002\u8bf7\u9009\u62e9\u5176\u4ed6\u7aef\u53e3\u53f7\u4ee5\u9632\u6b62\u8be5\u51b2\u7a81\u3002"},
        {"software_instance_port_conflict", "AZQ00019: \u7528\u4e8e\u8f6f\u4ef6\u5b9e\u4f8b {1} \u7684\u7aef\u53e3 {0} \u8fd8\u4e3a {2} \u8fdb\u884c\u4e86\u914d\u7f6e\u3002"},
        {"port_conflict", "AZQ00020: \u7cfb\u7edf\u7aef\u53e3 {0} \u4e3a {1}\u3002"},
        {"invalid_password_new_user_not_to_policy", "AZQ00021: \u4e3b\u673a {1} \u4e2d\u65b0\u7528\u6237 {0} \u7684\u5bc6\u7801\u672a\u6ee1\u8db3\u64cd\u4f5c\u7cfb\u7edf\u7684\u9700\u6c42\u3002"},
        
        {"TEXT-port_protocol", "\u534f\u8bae\uff1a{0}"},
        {"TEXT-port_name", "\u7aef\u53e3\u540d\u79f0\uff1a{0}"},
        {"TEXT-port_product_name", "\u4ea7\u54c1\u540d\u79f0\uff1a{0}"},
        {"TEXT-port_description", "\u63cf\u8ff0\uff1a{0}"},
        
        {"target_not_found", "AZQ01001: \u672a\u627e\u5230\u76ee\u6807 {0}\u3002"},
        {"target_wrong_os", "AZQ01002: \u76ee\u6807\u8ba1\u7b97\u673a\u4f7f\u7528\u7684\u64cd\u4f5c\u7cfb\u7edf\u4e3a {0}\u3002\u800c\u671f\u671b\u7684\u64cd\u4f5c\u7cfb\u7edf\u7c7b\u578b\u4e3a {1}\u3002"},     
        {"sw_exists", "AZQ01003: {1} \u4e0a\u5df2\u5b58\u5728\u8f6f\u4ef6\u4ea7\u54c1 {0}\u3002"},
        
        {"install_dir_used", "AZQ01004: \u65e0\u6cd5\u5728 {1} \u4e2d\u5b89\u88c5 {0}\u3002\u8be5\u4f4d\u7f6e\u5df2\u5b89\u88c5\u4e86\u5176\u4ed6\u4ea7\u54c1\u3002"},        
        {"product_downgrade", "AZQ01005: {1} \u4e2d\u5df2\u5b58\u5728\u8f83\u65b0\u7248\u672c\u7684\u8f6f\u4ef6\u4ea7\u54c1 {0}\u3002"},
        {"product_versions_undetermined", "AZQ01006: \u65e0\u6cd5\u786e\u5b9a\u4ea7\u54c1\u7684\u7248\u672c\uff0c\u5b89\u88c5\u8be5\u4ea7\u54c1\u53ef\u80fd\u5bfc\u81f4\u4ea7\u54c1\u5347\u7ea7\u3001\u964d\u7ea7\u6216\u4e0e\u5df2\u5b89\u88c5\u7684\u7248\u672c\u76f8\u540c\u3002\u5047\u5b9a\u4e3a\u5347\u7ea7\u5173\u7cfb\u3002"},
        {"unable_to_determine_relationship", "AZQ01007: \u65e0\u6cd5\u786e\u5b9a\u662f\u5426\u4e0e\u4ea7\u54c1 {0} \u5b58\u5728\u5173\u7cfb"},
        {"softwre_instance_duplicate", "AZQ01008: {1} \u4e2d\u5df2\u5b58\u5728 {0}\uff0c\u56e0\u6b64\u4e0d\u4f1a\u8fdb\u884c\u5408\u5e76\u3002"},
        {"duplicate_target", "AZQ01009: \u76ee\u6807 {0} \u6307\u5b9a\u4e86\u4e0e\u76ee\u6807 {1} \u76f8\u540c\u7684\u8ba1\u7b97\u673a\uff0c\u56e0\u6b64\u4e0d\u4f1a\u8fdb\u884c\u5408\u5e76\u3002"},
        {"software_instance_merged", "AZQ01010: {0} \u672a\u5408\u5e76\u5230\u6307\u5b9a\u7684\u4e3b\u673a {1}\u3002"},        
        {"sw_not_found", "AZQ01011: {1} \u4e2d\u672a\u627e\u5230\u8f6f\u4ef6\u4ea7\u54c1 {0}\u3002\u4e3a\u8be5\u8f6f\u4ef6\u4ea7\u54c1\u6307\u5b9a\u7684\u4efb\u4f55\u5173\u7cfb\u90fd\u5c06\u65e0\u6548\u3002"},
       
        
        {"unable_to_install_pass_check", "AZQ02001: \u65e0\u6cd5\u5728\u4e3b\u673a {0} \u4e0a\u5b89\u88c5\u5bc6\u7801\u68c0\u67e5\u652f\u6301\u3002"},        
        {"error_validating_user", "AZQ02002: \u5728 {1} \u4e0a\u9a8c\u8bc1\u7528\u6237\u6807\u8bc6 {0} \u65f6\u51fa\u9519\u3002"},        
        {"pass_checker_not_found", "AZQ02003: \u5728\u4e3b\u673a {0} \u4e0a\u672a\u627e\u5230 PasswordChecker \u6587\u4ef6\u3002"},        
        {"connection_failed", "AZQ02004: \u8fde\u63a5\u5230 {0} \u5931\u8d25\u3002"},
        {"cannot_connect_target", "AZQ02005: \u65e0\u6cd5\u8fde\u63a5\u5230\u76ee\u6807 {0} \u4ee5\u6267\u884c\u53d1\u73b0\u626b\u63cf\uff0c\u56e0\u6b64\uff0c\u65e0\u6cd5\u6536\u96c6\u6709\u5173\u73b0\u6709\u786c\u4ef6\u548c\u8f6f\u4ef6\u7684\u4fe1\u606f\u3002\u8fd9\u53ef\u80fd\u5bfc\u81f4\u4ee5\u540e\u51fa\u73b0\u8b66\u544a\u6216\u9519\u8bef\u3002"},
        {"error_resolving_ip", "AZQ02006: \u89e3\u6790\u4e3b\u673a\u540d {0} \u65f6\u51fa\u9519\u3002"},
        {"pm_scan_failed", "AZQ02007: \u672a\u6210\u529f\u5b8c\u6210\u201c\u7aef\u53e3\u7ba1\u7406\u5668\u201d\u626b\u63cf\u3002\u8bf7\u4f7f\u7528\u201cRXA \u7aef\u53e3\u626b\u63cf\u201d\u4ee3\u66ff\u3002"},
        {"scan_timed_out", "AZQ02008: \u4e0e\u76ee\u6807 {0} \u7684\u8fde\u63a5\u8d85\u65f6\u3002\u65e0\u6cd5\u5b8c\u6210 {1} \u4ee5\u6267\u884c\u53d1\u73b0\u626b\u63cf\u3002"},
        {"using_existing_pm_install", "AZQ02009: \u5df2\u5728 {0} \u4e2d\u5b89\u88c5\u4e86\u201c\u7aef\u53e3\u7ba1\u7406\u5668\u201d\u3002\u8bf7\u4f7f\u7528\u73b0\u6709\u7684\u201c\u7aef\u53e3\u7ba1\u7406\u5668\u201d\u8fdb\u884c\u7aef\u53e3\u626b\u63cf\u3002"},
        {"discovery_failed", "AZQ02010: \u9488\u5bf9\u76ee\u6807 {0} \u7684\u53d1\u73b0\u626b\u63cf\u5931\u8d25\u3002\u65e0\u6cd5\u6536\u96c6\u6709\u5173\u73b0\u6709\u786c\u4ef6\u548c\u8f6f\u4ef6\u7684\u4fe1\u606f\u3002\u8fd9\u53ef\u80fd\u5bfc\u81f4\u4ee5\u540e\u51fa\u73b0\u8b66\u544a\u6216\u9519\u8bef\u3002"},        
        
        {"TEXT-unknown", "\u672a\u77e5"},
        {"TEXT-WINDOWS_UNKNOWN", "Windows\uff08\u672a\u77e5\u7248\u672c\uff09"},
        {"TEXT-LINUX_UNKNOWN", "Linux\uff08\u672a\u77e5\u7248\u672c\uff09"},
        {"TEXT-LINUX_POWER_UNKNOWN", "Linux Power PC\uff08\u672a\u77e5\u7248\u672c\uff09"},
        {"TEXT-I5OS_UNKNOWN", "i5OS\uff08\u672a\u77e5\u7248\u672c\uff09"},
        {"TEXT-Model", "\u578b\u53f7"},
        {"TEXT-Serial", "\u5e8f\u5217\u53f7"},
        {"parse_error", "AZQ03001: \u6587\u4ef6 {0} \u4e2d\u7684\u7b2c {1} \u884c\u7b2c {2} \u5217\u51fa\u73b0 XML \u8bed\u6cd5\u5206\u6790\u9519\u8bef\u3002\u9700\u8981\u8be5\u6587\u4ef6\u7684\u4efb\u52a1\u53ef\u80fd\u65e0\u6cd5\u6210\u529f\u5b8c\u6210\u3002"},
        {"TEXT-html_messages", "\u6d88\u606f"},        
        {"TEXT-html_detailed_information", "{0} \u7684\u8be6\u7ec6\u4fe1\u606f"},
        {"TEXT-html_overall_status", "\u603b\u4f53\u72b6\u6001\u6458\u8981"},
        {"TEXT-html_cpu", "CPU\uff1a{1} \u4e2a {0} MHz \u7684\u5904\u7406\u5668"},
        {"TEXT-html_ram", "RAM\uff1a{0} MB"},
        {"TEXT-html_free_temp", "\u53ef\u7528\u4e34\u65f6\u7a7a\u95f4\uff1a{0} MB"},
        {"TEXT-html_operating_system", "\u64cd\u4f5c\u7cfb\u7edf"},
        {"TEXT-html_software_status", "\u8f6f\u4ef6\u72b6\u6001\u6458\u8981"},
        
        {"product_not_in_kb", "AZQ09001: \u5728\u77e5\u8bc6\u5e93\u4e2d\u672a\u627e\u5230\u4ea7\u54c1 {0}\u3002"}, 

        {"response_file_not_specified", "AZQ09002: \u672a\u6307\u5b9a\u54cd\u5e94\u6587\u4ef6"}, 
        {"unknown_response_file_type", "AZQ09003: \u672a\u77e5\u7684\u54cd\u5e94\u6587\u4ef6\u7c7b\u578b\uff1a{0}"}, 
        
        
    };
    

    /**
     * This is the only hook the superclass needs. It returns the static array itself rather than a
     * copy, so every instance of this bundle shares one table. The array is read when the lookup
     * map is built, so any change to keys or templates has to be made in the array above.
     */
    protected Object[][] getContents()
    {
        return messages;
    }
}
