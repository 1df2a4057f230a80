/*
 * Supplies the Korean texts for the shortcut tool's messages as a ListResourceBundle, which
 * NLSutils.getResourceString loads through ResourceBundle.getBundle with base name MessagesNLS and
 * a Korean locale. Each row pairs an NLSkeys constant with a text whose {0} and {1} are
 * MessageFormat argument slots, filled in by NLSutils.getFormattedString.
 */
package com.ibm.eec.pit.sysutil.shortcuts.messages;

import java.util.ListResourceBundle;

/**
 * getBundle finds this class by its name: it tries the locale's language suffix, so any Korean
 * locale resolves here.
 */
public class MessagesNLS_ko extends ListResourceBundle 
{
	private static final String copyright = 
		"Licensed Materials - Property of Acme" +
		"5724-Q63" +
		"(C) Copyright Acme 2008 " +
		"All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication" +
		"or disclosure restricted by GSA ADP Schedule Contract with Acme.";

	
	////////////////////////
	// Columns:
	// col 1 - key
	// col 2 - default place holder text.
	////////////////////////
	private static final String[][] messages = {   
		{ NLSkeys.INVALID_TYPE, "{0}은(는) 올바른 유형이 아닙니다. 올바른 유형은 응용프로그램, 디렉토리, 링크, FSDevice입니다." },  
		{ NLSkeys.FILE_NOT_DELETED_WARNING, "{0} 파일을 삭제할 수 없습니다. 종료 시 삭제합니다." },
		{ NLSkeys.INVALID_PARAM, "올바르지 않은 매개변수가 지정되었습니다. {0}은(는) 올바른 매개변수가 아닙니다." },
		{ NLSkeys.INDEX_MUST_BE_SPECIFIED, "색인 파일을 지정해야 합니다." },
		{ NLSkeys.PROPERTY_NOT_SPECIFIED, "{0} 필수 특성이 지정되지 않았습니다. 이 특성에 값이 있어야 합니다." },
		{ NLSkeys.INDEX_FILE_DOES_NOT_EXIST, "지정된 색인 파일 {0}이(가) 없습니다." },
		{ NLSkeys.INVALID_USER, "{0} 사용자 이름이 올바르지 않습니다." },
	    { NLSkeys.INVALID_GROUP, "{0} 그룹이 올바르지 않습니다." },
	    { NLSkeys.SUCCESSFUL_INSTALL, "{0} 항목 {1}이(가) 설치되었습니다." },
	    { NLSkeys.SUCCESSFUL_UNINSTALL_WITH_ID, "ID {0}의 바로 가기 항목이 설치 제거되었습니다." },
	    { NLSkeys.SUCCESSFUL_UNINSTALL, "모든 파일이 설치 제거되었습니다." },
	    { NLSkeys.UNSUPPORTED_VERSION, "{0} 버전 {1}이(가) 지원되지 않습니다. 바로 가기가 설치되지 않습니다." },
	    { NLSkeys.UNDETERMINED_VERSION, "설치된 {0}의 버전을 판별할 수 없습니다. 바로 가기가 올바르게 작동하지 않을 수 있습니다." },
	    { NLSkeys.VERSION_FOUND, "{0} 버전 {1}을(를) 찾았습니다." },
	    { NLSkeys.SHORTCUTS_NOT_INSTALLED, "지원되지 않는 버전의 KDE 및 Gnome을 찾았습니다. 바로 가기가 설치되지 않습니다." },
	    { NLSkeys.INSTALL_FAILED, "{0} 항목 {1} 설치에 실패했습니다." },
	    { NLSkeys.UNINSTALL_FAILED, "설치 제거에 실패했습니다." },
	    { NLSkeys.UNINSTALL_ID_DOES_NOT_EXIST, "ID {0}과(와) 연관된 바로 가기 항목이 없습니다." },	    
	};	
	
	
	/**
	 * ListResourceBundle calls this to build its lookup table, so every row must hold a non-null
	 * key and a non-null value. If a key is repeated, the later row wins.
	 */
	protected Object[][] getContents() 
	{
		return messages;
	}
}
