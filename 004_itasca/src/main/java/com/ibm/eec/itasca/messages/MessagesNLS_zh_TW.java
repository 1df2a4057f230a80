/*
 * Supplies the Traditional Chinese (zh_TW) message texts as a ListResourceBundle, which
 * ResourceBundle.getBundle picks by the _zh_TW suffix of the class name when that locale is
 * requested. Each row of the static table pairs a lookup key with its localized text. Keys whose
 * texts begin with an AZQ code are numbered diagnostics, grouped by the leading digits. Keys
 * prefixed TEXT- are short labels for report headings and field captions. Numbered placeholders
 * such as {0} mark where callers insert values.
 */
package com.ibm.eec.itasca.messages;

import java.util.ListResourceBundle;

/**
 * Message text NLS constants
 *
 */
public class MessagesNLS_zh_TW extends ListResourceBundle {

	/**
	 * Copyright string
	 */
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM 5724-S69 " +
		"(C) Copyright IBM Corporation 2007 " +
		" All Rights Reserved. " + //$NON-NLS-1$ 
        "US Government Users Restricted Rights - " + //$NON-NLS-1$
        "Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
        "Contract with IBM Corp."; //$NON-NLS-1$

	/**
     * Contents
     */
    private static final String[][] messages = { 
		{"missing_prereq_general", "AZQ00001: 已安裝的產品 {0} 有遺漏的必備項目"},
		{"missing_prereq_components", "AZQ00002: 遺漏 {0} 的必備項目"},
		{"alternative_pattern", "AZQ00003: 有效的必備產品 {0}：{1}"},
		{"installed_incompatability", "AZQ00004: 已安裝的產品 {0} 不相容"},
		{"incompatibility", "AZQ00005: 偵測到 {0} 不相容"},
		{"upgrade", "AZQ00006: 不相容性解析 {0}：將 {1} 升級為 {2}"},
		{"resolution", "AZQ00007: 不相容性解析 {0}：{1}"},
		{"instance_found", "AZQ00008: {0} 實例已安裝於電腦上且位於不同的安裝位置。安裝作業會作為現有軟體的升級。"},		
		{"invalid_dir", "AZQ00009: \"{0}\" 在此目標電腦上不是有效的目錄。"},
		{"fix_install_dir", "AZQ00010: 修正安裝目錄，應用程式會安裝在下列其中一個分割區："},
		{"alternative_partition", "AZQ00011: 其他的分割區 \" {0} \" 有足夠的可用空間：{1} MB"},
		{"not_enough_disk_space", "AZQ00012: 分割區 \" {0} \" 上沒有足夠的磁碟空間。需要空間：{1} MB，可用空間：{2} MB"},
		{"recommend_freeing_space", "AZQ00013: 建議釋放分割區 \" {0} \" 上的磁碟空間。"}, 
		{"recommend_alternative_partition", "AZQ00014: 建議釋放分割區 \" {0} \" 上的磁碟空間或使用其中一個其他分割區。"},
		{"unable_to_connect_to_host", "AZQ00015: 無法連接主機：{0}"},
		{"invalid_password", "AZQ00016: 目標 {1} 上使用者 ID {0} 的密碼無效"},
		{"userid_not_on_host", "AZQ00017: 主機 {1} 上找不到使用者 ID {0}"},
		{"port_in_use", "AZQ00018: 目標電腦上 {1} 的連接埠 {0} 正在使用中。請選擇不同的埠號以避免此衝突。"},
        {"software_instance_port_conflict", "AZQ00019: 軟體實例 {1} 的連接埠 {0} 也針對 {2} 進行配置。"},
        {"port_conflict", "AZQ00020: 系統埠 {0} 為 {1}。"},
        {"invalid_password_new_user_not_to_policy", "AZQ00021: 主機 {1} 上新使用者 {0} 的密碼不符合作業系統需求。"},
        {"TEXT-port_protocol", "通訊協定：{0}"},
        {"TEXT-port_name", "埠號：{0}"},
        {"TEXT-port_product_name", "產品名稱：{0}"},
		{"TEXT-port_description", "說明：{0}"},
        {"target_not_found", "AZQ01001: 找不到目標 {0}。"},  
		{"target_wrong_os", "AZQ01002: 目標電腦已配備作業系統 {0}。原預期為 {1} 類型的作業系統。"},  
		{"sw_exists", "AZQ01003: 軟體產品 {0} 已存在於 {1}。"},  
		{"install_dir_used", "AZQ01004: {0} 無法安裝於 {1}。另一個產品已安裝於該位置。"},    
	    {"product_downgrade", "AZQ01005: 軟體產品 {0} 的更新版本已存在於 {1} 上。"},
  		{"product_versions_undetermined", "AZQ01006: 無法判斷產品版本，因此無法判斷安裝此產品會將其升級、降級或是兩者為相同版本。假設其為升級關係。" }, 
   		{"unable_to_determine_relationship", "AZQ01007: 無法判斷與產品 {0} 是否具有任何關係" }, 
   		{"softwre_instance_duplicate", "AZQ01008: {0} 已存在於 {1} 上且不會合併。" }, 
   		{"duplicate_target", "AZQ01009: 目標 {0} 將相同的電腦辨識為目標 {1} 且將會進行合併。" }, 
   		{"software_instance_merged", "AZQ01010: {0} 已合併到視為目標的主機 {1}。" }, 
   		{"sw_not_found", "AZQ01011: 在 {1} 上找不到軟體產品 {0}。任何指定給這個軟體產品的關係將無效。" }, 
  		{"unable_to_install_pass_check", "AZQ02001: 無法在下列主機上安裝密碼檢查支援：{0}"},
		{"error_validating_user", "AZQ02002: 於 {1} 上驗證使用者 ID {0} 發生錯誤"},
		{"pass_checker_not_found", "AZQ02003: 在下列主機上找不到 PasswordChecker 檔：{0}"},
		{"connection_failed", "AZQ02004: 連線至 {0} 失敗。"},
        {"cannot_connect_target", "AZQ02005: 無法連接至目標 {0} 進行探索，因此沒有任何可供收集的現有軟硬體相關資訊。這可能會引起後續的警告或錯誤。"},
        {"error_resolving_ip", "AZQ02006: 解析主機名稱 {0} 時發生錯誤。"},  
        {"pm_scan_failed", "AZQ02007: 未順利完成連接埠管理程式掃描。使用 RXA 連接埠掃描作為替代。"},
        {"scan_timed_out", "AZQ02008: 連線至目標 {0} 逾時。無法完成 {1} 的探索。"},  
        {"using_existing_pm_install", "AZQ02009: 連接埠管理程式已安裝在 {0} 下。使用現有的連接埠管理程式以進行連接埠掃描。"}, 
        {"discovery_failed", "AZQ02010: 目標 {0} 上的探索掃描失敗。無法收集現有軟硬體的相關資訊。這可能會引起後續的警告或錯誤。"},
        {"TEXT-unknown", "不明"},
        {"TEXT-WINDOWS_UNKNOWN", "Windows（不明版本）"},
        {"TEXT-LINUX_UNKNOWN", "Linux（不明版本）"},
        {"TEXT-LINUX_POWER_UNKNOWN", "Linux Power PC（不明版本）"},
        {"TEXT-I5OS_UNKNOWN", "i5OS（不明版本）"},
        {"TEXT-Model", "機型"}, 
        {"TEXT-Serial", "序號"},
        {"parse_error", "AZQ03001: {0} 檔（列 {1}，欄 {2}）發生 XML 剖析錯誤。需要這個檔案的相關作業可能無法順利完成。"},   
        {"TEXT-html_messages", "訊息"},  
        {"TEXT-html_detailed_information", "{0} 的詳細資訊"},
        {"TEXT-html_overall_status", "整體狀態摘要"},
        {"TEXT-html_cpu", "CPU：處理器 {1}，{0} MHz"},
        {"TEXT-html_ram", "RAM：{0} MB"},
        {"TEXT-html_free_temp", "可用暫存空間：{0} MB"},
        {"TEXT-html_operating_system", "作業系統"},
        {"TEXT-html_software_status", "軟體狀態摘要"},
        {"product_not_in_kb", "AZQ09001: 知識庫中找不到產品 {0}。"},
        {"response_file_not_specified", "AZQ09002: 未指定回應檔"},  
        {"unknown_response_file_type", "AZQ09003: 不明的回應檔類型：{0}"}
	};
	
    /**
     * ListResourceBundle calls this hook to load the key/value table and then answers lookups from
     * that table. Each inner array must hold exactly two elements, the key and then its value.
     * Keys must be unique. A key with no row here is not found in this bundle, so the lookup moves
     * on to any parent bundle.
     */
    @Override
    protected Object[][] getContents() {
		// The same static array is returned on every call. Placeholder order inside a text follows
		// Chinese word order, not argument order. For example, invalid_password puts {1} before
		// {0}. If that text is formatted with java.text.MessageFormat and the arguments user1 and
		// host1, the result reads 目標 host1 上使用者 ID user1 的密碼無效. So argument positions, not their
		// place in the sentence, decide where each value appears.
		return messages;
	}
}
