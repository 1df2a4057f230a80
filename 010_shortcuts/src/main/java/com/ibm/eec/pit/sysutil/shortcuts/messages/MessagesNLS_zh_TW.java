/*
 * Supplies the Traditional Chinese message texts for the zh_TW locale, keyed by NLSkeys constants
 * and loaded by NLSutils.getResourceString through ResourceBundle.getBundle with base name
 * MessagesNLS.
 */
package com.ibm.eec.pit.sysutil.shortcuts.messages;

import java.util.ListResourceBundle;

/**
 * getBundle tries language plus country before language alone, so a zh_TW locale takes this class
 * ahead of MessagesNLS_zh.
 */
public class MessagesNLS_zh_TW extends ListResourceBundle 
{
	private static final String copyright = 
		"Licensed Materials - Property of Acme" +
		"5724-Q63" +
		"(C) Copyright Acme 2008 " +
		"All Rights Reserved." +
		"US Government Users Restricted Rights - Use, duplication" +
		"or disclosure restricted by GSA ADP Schedule Contract with Acme.";
	
	
	////////////////////////
	// Columns:
	// col 1 - key
	// col 2 - default place holder text.
	////////////////////////
	private static final String[][] messages = {   
		{ NLSkeys.INVALID_TYPE, "{0} 不是有效的「類型」。有效的「類型」為（應用程式、目錄、鏈結、FSDevice）。" },  
		{ NLSkeys.FILE_NOT_DELETED_WARNING, "無法刪除 {0} 檔。正試圖在結束時刪除。" },
		{ NLSkeys.INVALID_PARAM, "指定的參數無效：{0} 不是有效的參數。" },
		{ NLSkeys.INDEX_MUST_BE_SPECIFIED, "必須指定一個索引檔。" },
		{ NLSkeys.PROPERTY_NOT_SPECIFIED, "未指定必要的 {0} 內容。這個內容必須有一值。" },
		{ NLSkeys.INDEX_FILE_DOES_NOT_EXIST, "指定的 {0} 索引檔不存在。" },
		{ NLSkeys.INVALID_USER, "{0} 使用者名稱無效。" },
	    { NLSkeys.INVALID_GROUP, "{0} 群組無效。" },
	    { NLSkeys.SUCCESSFUL_INSTALL, "已順利安裝 {0} 項目 {1}。" },
	    { NLSkeys.SUCCESSFUL_UNINSTALL_WITH_ID, "順利解除安裝 ID 為 {0} 的捷徑項目。" },
	    { NLSkeys.SUCCESSFUL_UNINSTALL, "已順利解除安裝所有的檔案。" },
	    { NLSkeys.UNSUPPORTED_VERSION, "不支援 {0} {1} 版。" },
	    { NLSkeys.UNDETERMINED_VERSION, "無法判斷所安裝的 {0} 版本。捷徑可能未適當運作。" },
	    { NLSkeys.VERSION_FOUND, "發現 {0} {1} 版。" },
	    { NLSkeys.SHORTCUTS_NOT_INSTALLED, "發現不支援的 KDE 和 Gnome 版本。將不會安裝捷徑。" },
	    { NLSkeys.INSTALL_FAILED, "{0} 項目 {1} 的安裝失敗。" },
	    { NLSkeys.UNINSTALL_FAILED, "解除安裝失敗。" },
	    { NLSkeys.UNINSTALL_ID_DOES_NOT_EXIST, "並無 ID {0} 的相關聯捷徑。" }
	};		
	
	/**
	 * A key absent from this table is looked up in the parent bundle chain. If no bundle has it,
	 * NLSutils.getResourceString logs the error and returns an empty string.
	 */
	protected Object[][] getContents() 
	{
		// Returns the static table itself.
		return messages;
	}
}
