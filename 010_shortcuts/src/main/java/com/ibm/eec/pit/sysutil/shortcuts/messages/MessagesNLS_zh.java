/*
 * Supplies the Simplified Chinese message texts, keyed by NLSkeys constants, for
 * NLSutils.getResourceString, which loads them with ResourceBundle.getBundle under base name
 * MessagesNLS.
 */
package com.ibm.eec.pit.sysutil.shortcuts.messages;

import java.util.ListResourceBundle;

/**
 * getBundle tries language plus country before language alone, so a zh_TW locale takes
 * MessagesNLS_zh_TW first. Other Chinese locales land on this class.
 */
public class MessagesNLS_zh extends ListResourceBundle 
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
		{ NLSkeys.INVALID_TYPE, "{0} 是无效的类型。有效类型为（应用程序、目录、链接、FSDevice）。" },  
		{ NLSkeys.FILE_NOT_DELETED_WARNING, "无法删除文件：{0}。在退出时尝试删除。" },
		{ NLSkeys.INVALID_PARAM, "指定的无效参数：{0} 是无效的参数。" },
		{ NLSkeys.INDEX_MUST_BE_SPECIFIED, "必须指定一个索引文件。" },
		{ NLSkeys.PROPERTY_NOT_SPECIFIED, "未指定必需的属性 {0}。该属性必须有一个值。" },
		{ NLSkeys.INDEX_FILE_DOES_NOT_EXIST, "指定的索引文件：{0} 不存在。" },
		{ NLSkeys.INVALID_USER, "用户名 {0} 无效。" },
	    { NLSkeys.INVALID_GROUP, "组 {0} 无效。" },
	    { NLSkeys.SUCCESSFUL_INSTALL, "已成功安装 {0} 条目 {1}。" },
	    { NLSkeys.SUCCESSFUL_UNINSTALL_WITH_ID, "已成功卸载标识为 {0} 的快捷方式条目。" },
	    { NLSkeys.SUCCESSFUL_UNINSTALL, "已成功卸载所有文件。" },
	    { NLSkeys.UNSUPPORTED_VERSION, "不支持 {0} V{1}，将不安装快捷方式。" },
	    { NLSkeys.UNDETERMINED_VERSION, "无法确定已安装的 {0} 的版本。快捷方式可能不起作用。" },
	    { NLSkeys.VERSION_FOUND, "发现 {0} V{1}。" },
	    { NLSkeys.SHORTCUTS_NOT_INSTALLED, "发现不受支持的 KDE 和 Gnome 版本。将不安装快捷方式。" },
	    { NLSkeys.INSTALL_FAILED, "安装 {0} 条目 {1} 失败。" },
	    { NLSkeys.UNINSTALL_FAILED, "卸载失败。" },
	    { NLSkeys.UNINSTALL_ID_DOES_NOT_EXIST, "不存在与标识 {0} 关联的快捷方式条目。" },
	};		
	
	/**
	 * MessageFormat fills the placeholders by index. For example, SUCCESSFUL_INSTALL with
	 * arguments A and B yields "已成功安装 A 条目 B。".
	 */
	protected Object[][] getContents() 
	{
		// Returns the shared static table, which ListResourceBundle reads to build its map.
		return messages;
	}
}
