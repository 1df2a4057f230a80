/*
 * Supplies the Korean-locale text for the installer-checking messages: a single static table pairs
 * each lookup key with a localized string, and the bundle hands that table to the
 * ListResourceBundle machinery, which does the key lookup. Keys are grouped into
 * problem-resolution messages (AZQ000xx), labels for a port table, target and software-instance
 * messages (AZQ010xx), discovery log entries (AZQ020xx), and default labels, a parse error
 * (AZQ03001) and response-file and knowledge-base messages (AZQ0900x). Callers never touch the
 * table directly. They get strings through ResourceBundle by key, and any {n} markers in a value
 * are left for the caller to fill.
 */
package com.ibm.eec.itasca.messages;

import java.util.ListResourceBundle;

/**
 * The _ko suffix on the class name is what lets ResourceBundle pick this class for a Korean locale
 * when the bundle family is requested by its base name. Keys missing here are looked up in the
 * parent bundle that ResourceBundle chains in for a more general locale, if one is found.
 */
public class MessagesNLS_ko extends ListResourceBundle {
	/**
	 * The adjacent literals are joined at compile time into one constant string. It sits outside
	 * the message table, so no bundle key can return it, and nothing in this class reads it.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-S69 " + //$NON-NLS-1$
			"(C) Copyright IBM Corporation 2007  All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Each inner array has exactly two elements: the key first, then the localized value. Keys
	 * must match the caller's string exactly, including case and spelling as written (for example
	 * "softwre_instance_duplicate" and "installed_incompatability"), or the lookup misses this
	 * bundle. Every key in the table is distinct. Values are returned verbatim, so the trailing
	 * space many of them end with is part of the text. Messages that carry a number start with
	 * that AZQ code, so the code stays readable in Korean output. The TEXT- keys are bare labels
	 * and carry no code.
	 */
	private static final String[][] messages = new String[][] {
			
			// problem resolution strings
			// AZQ000XX
			
			{
					"missing_prereq_general", //$NON-NLS-1$
					"AZQ00001: \uc124\uce58\ub41c \uc81c\ud488 {0}\uc5d0 \uc804\uc81c\uc870\uac74\uc774 \ub204\ub77d\ub418\uc5c8\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"missing_prereq_components", //$NON-NLS-1$
					"AZQ00002: {0}\uc758 \uc804\uc81c\uc870\uac74\uc774 \ub204\ub77d\ub418\uc5c8\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"alternative_pattern", //$NON-NLS-1$
					"AZQ00003: \uc62c\ubc14\ub978 \uc0ac\uc804 \uc124\uce58 \uc81c\ud488 {0}: {1}" //$NON-NLS-1$
			},
			{
					"installed_incompatability", //$NON-NLS-1$
					"AZQ00004: \uc124\uce58\ub41c \uc81c\ud488 {0}\uc774(\uac00) \ud638\ud658\uc131\uc774 \uc5c6\uc2b5\ub2c8\ub2e4." //$NON-NLS-1$
			},
			{
					"incompatibility", //$NON-NLS-1$
					"AZQ00005: {0}\uc774(\uac00) \ud638\ud658\uc131\uc774 \uc5c6\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"upgrade", //$NON-NLS-1$
					"AZQ00006: \ube44\ud638\ud658\uc131 \ud574\uacb0 \ubc29\ubc95 {0}: {1}\uc744(\ub97c) {2}(\uc73c)\ub85c \uc5c5\uadf8\ub808\uc774\ub4dc\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"resolution", //$NON-NLS-1$
					"AZQ00007: \ube44\ud638\ud658\uc131 \ud574\uacb0 \ubc29\ubc95 {0}: {1}" //$NON-NLS-1$
			},
			{
					"instance_found", //$NON-NLS-1$
					"AZQ00008: {0}\uc758 \uc778\uc2a4\ud134\uc2a4\uac00 \uc124\uce58 \uc704\uce58\uac00 \ub2e4\ub978 \ucef4\ud4e8\ud130\uc5d0 \uc774\ubbf8 \uc124\uce58\ub418\uc5b4 \uc788\uc2b5\ub2c8\ub2e4. \uc124\uce58\ub294 \uae30\uc874 \uc18c\ud504\ud2b8\uc6e8\uc5b4\uc5d0 \ub300\ud55c \uc5c5\uadf8\ub808\uc774\ub4dc\ub85c \uac04\uc8fc\ub429\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"invalid_dir", //$NON-NLS-1$
					"AZQ00009: \"{0}\"\uc774(\uac00) \uc774 \ub300\uc0c1 \ucef4\ud4e8\ud130\uc758 \uc62c\ubc14\ub978 \ub514\ub809\ud1a0\ub9ac\uac00 \uc544\ub2d9\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"fix_install_dir", //$NON-NLS-1$
					"AZQ00010: \uc751\uc6a9\ud504\ub85c\uadf8\ub7a8\uc774 \ub2e4\uc74c \ud30c\ud2f0\uc158 \uc911  \ud558\ub098\uc5d0 \uc124\uce58\ub418\ub3c4\ub85d \uc124\uce58 \ub514\ub809\ud1a0\ub9ac\ub97c \uc218\uc815\ud558\uc2ed\uc2dc\uc624. " //$NON-NLS-1$
			},
			{
					"alternative_partition", //$NON-NLS-1$
					"AZQ00011: \ub300\uccb4 \ud30c\ud2f0\uc158 \" {0} \"\uc5d0 {1}MB\uc758 \ucda9\ubd84\ud55c \uc5ec\uc720 \uacf5\uac04\uc774 \uc788\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"not_enough_disk_space", //$NON-NLS-1$
					"AZQ00012: \" {0} \" \ud30c\ud2f0\uc158\uc5d0\uc11c \uc0ac\uc6a9 \uac00\ub2a5\ud55c \ub514\uc2a4\ud06c \uacf5\uac04\uc774 \ubd80\uc871\ud569\ub2c8\ub2e4. \ud544\uc218: {1} MB, \uc0ac\uc6a9 \uac00\ub2a5: {2} MB" //$NON-NLS-1$
			},
			{
					"recommend_freeing_space", //$NON-NLS-1$
					"AZQ00013: \" {0} \" \ud30c\ud2f0\uc158\uc5d0\uc11c \ub514\uc2a4\ud06c \uacf5\uac04\uc744 \uc0ac\uc6a9 \uac00\ub2a5\ud558\uac8c \ud558\uc2ed\uc2dc\uc624. " //$NON-NLS-1$
			},
			{
					"recommend_alternative_partition", //$NON-NLS-1$
					"AZQ00014: \" {0} \" \ud30c\ud2f0\uc158\uc5d0\uc11c \ub514\uc2a4\ud06c \uacf5\uac04\uc744 \uc0ac\uc6a9 \uac00\ub2a5\ud558\uac8c \ud558\uac70\ub098 \ub300\uccb4 \ud30c\ud2f0\uc158 \uc911 \ud558\ub098\ub97c \uc0ac\uc6a9\ud558\ub3c4\ub85d \ud558\uc2ed\uc2dc\uc624. " //$NON-NLS-1$
			},
			{
					"unable_to_connect_to_host", //$NON-NLS-1$
					"AZQ00015: {0} \ud638\uc2a4\ud2b8\uc5d0 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"invalid_password", //$NON-NLS-1$
					"AZQ00016: {1} \ub300\uc0c1\uc5d0\uc11c \uc0ac\uc6a9\uc790 ID {0}\uc758 \uc554\ud638\uac00 \uc62c\ubc14\ub974\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"userid_not_on_host", //$NON-NLS-1$
					"AZQ00017: {1} \ud638\uc2a4\ud2b8\uc5d0 \uc0ac\uc6a9\uc790 ID {0}\uc774(\uac00) \uc5c6\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"port_in_use", //$NON-NLS-1$
					"AZQ00018: \ub300\uc0c1 \ucef4\ud4e8\ud130\uc5d0\uc11c {1}\uc758 {0} \ud3ec\ud2b8\ub97c \uc0ac\uc6a9 \uc911\uc785\ub2c8\ub2e4. \uc774\ub7ec\ud55c \ucda9\ub3cc\uc744 \ubc29\uc9c0\ud558\ub824\uba74 \ub2e4\ub978 \ud3ec\ud2b8 \ubc88\ud638\ub97c \uc120\ud0dd\ud558\uc2ed\uc2dc\uc624. " //$NON-NLS-1$
			},
			{
					"software_instance_port_conflict", //$NON-NLS-1$
					"AZQ00019: \uc18c\ud504\ud2b8\uc6e8\uc5b4 \uc778\uc2a4\ud134\uc2a4 {1}\uc758 {0} \ud3ec\ud2b8\uac00 {2}\uc5d0\ub3c4 \uad6c\uc131\ub418\uc5b4 \uc788\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"port_conflict", //$NON-NLS-1$
					"AZQ00020: \uc2dc\uc2a4\ud15c \ud3ec\ud2b8 {0}\uc774(\uac00) {1}\uc785\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"invalid_password_new_user_not_to_policy", //$NON-NLS-1$
					"AZQ00021: {1} \ud638\uc2a4\ud2b8\uc5d0 \uc788\ub294 \uc0c8 \uc0ac\uc6a9\uc790 {0}\uc758 \uc554\ud638\uac00 \uc6b4\uc601 \uccb4\uc81c \uc694\uad6c\uc0ac\ud56d\uc744 \ucda9\uc871\uc2dc\ud0a4\uc9c0 \ubabb\ud569\ub2c8\ub2e4. " //$NON-NLS-1$
			},

			
			// language specific text strings
			// TEXT-XXXXXX
			
			// Beginning of the port protocol table
			{
					"TEXT-port_protocol", //$NON-NLS-1$
					"\ud504\ub85c\ud1a0\ucf5c: {0}" //$NON-NLS-1$
			}, 
			{
					"TEXT-port_name", //$NON-NLS-1$
					"\ud3ec\ud2b8 \uc774\ub984: {0}" //$NON-NLS-1$
			},
			{
					"TEXT-port_product_name", //$NON-NLS-1$
					"\uc81c\ud488 \uc774\ub984: {0}" //$NON-NLS-1$
			},
			{
					"TEXT-port_description", //$NON-NLS-1$
					"\uc124\uba85: {0}" //$NON-NLS-1$
			},
			// End of the port protocol table

			// AZQ010XX

			{
					"target_not_found", //$NON-NLS-1$
					"AZQ01001: {0} \ub300\uc0c1\uc774 \uc5c6\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"target_wrong_os", //$NON-NLS-1$
					"AZQ01002: \ub300\uc0c1 \ucef4\ud4e8\ud130\uc5d0 OS {0}\uac00 \uc124\uce58\ub418\uc5b4 \uc788\uc2b5\ub2c8\ub2e4. {1} \uc720\ud615\uc758 OS\ub97c \uc608\uc0c1\ud588\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"sw_exists", //$NON-NLS-1$
					"AZQ01003: \uc18c\ud504\ud2b8\uc6e8\uc5b4 \uc81c\ud488 {0}\uc774(\uac00) {1}\uc5d0 \uc774\ubbf8 \uc874\uc7ac\ud569\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"install_dir_used", //$NON-NLS-1$
					"AZQ01004: {1}\uc5d0 {0}\uc744(\ub97c) \uc124\uce58\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \ud574\ub2f9 \uc704\uce58\uc5d0 \ub2e4\ub978 \uc81c\ud488\uc774 \uc774\ubbf8 \uc124\uce58\ub418\uc5b4 \uc788\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"product_downgrade", //$NON-NLS-1$
					"AZQ01005: \uc18c\ud504\ud2b8\uc6e8\uc5b4 \uc81c\ud488 {0}\uc758 \uc0c8 \ubc84\uc804\uc774 {1}\uc5d0 \uc774\ubbf8 \uc874\uc7ac\ud569\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"product_versions_undetermined", //$NON-NLS-1$
					"AZQ01006: \uc81c\ud488 \ubc84\uc804\uacfc \uc774 \uc81c\ud488\uc744 \uc124\uce58\ud558\uba74 \uc5c5\uadf8\ub808\uc774\ub4dc, \ub2e4\uc6b4\uadf8\ub808\uc774\ub4dc\ub418\ub294\uc9c0 \uc5ec\ubd80 \ub610\ub294 \ub3d9\uc77c\ud55c \ubc84\uc804\uc778\uc9c0\ub97c \ud310\ubcc4\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \uc5c5\uadf8\ub808\uc774\ub4dc \uad00\uacc4\ub85c \uac04\uc8fc \uc911." //$NON-NLS-1$
			},
			{
					"unable_to_determine_relationship", //$NON-NLS-1$
					"AZQ01007: {0} \uc81c\ud488\uc5d0 \uad00\uacc4\ub418\uc5b4 \uc788\ub294\uc9c0 \ud310\ubcc4\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"softwre_instance_duplicate", //$NON-NLS-1$
					"AZQ01008: {0}\uc774(\uac00) {1}\uc5d0 \uc774\ubbf8 \uc874\uc7ac\ud558\uba70 \ubcd1\ud569\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"duplicate_target", //$NON-NLS-1$
					"AZQ01009: {0} \ub300\uc0c1\uc774 \ub300\uc0c1 {1}\uacfc(\uc640) \ub3d9\uc77c\ud55c \ucef4\ud4e8\ud130\ub85c \uac04\uc8fc\ub418\uc5b4 \ubcd1\ud569\ub429\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"software_instance_merged", //$NON-NLS-1$
					"AZQ01010: {0}\uc774(\uac00) \ub300\uc0c1 \ud638\uc2a4\ud2b8 {1}\uc5d0 \ubcd1\ud569\ub418\uc5c8\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"sw_not_found", //$NON-NLS-1$
					"AZQ01011: \uc18c\ud504\ud2b8\uc6e8\uc5b4 \uc81c\ud488 {0}\uc774(\uac00) {1}\uc5d0 \uc5c6\uc2b5\ub2c8\ub2e4. \uc774 \uc18c\ud504\ud2b8\uc6e8\uc5b4 \uc81c\ud488\uc5d0 \uc9c0\uc815\ub41c \uad00\uacc4\uac00 \uc62c\ubc14\ub974\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},

			// Discovery tool log entries
			// AZQ020XX
			{
					"unable_to_install_pass_check", //$NON-NLS-1$
					"AZQ02001: {0} \ud638\uc2a4\ud2b8\uc5d0 \uc554\ud638 \ud655\uc778 \uc9c0\uc6d0\uc744 \uc124\uce58\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"error_validating_user", //$NON-NLS-1$
					"AZQ02002: {1}\uc5d0\uc11c \uc0ac\uc6a9\uc790 ID {0}\uc744(\ub97c) \ud655\uc778\ud558\ub294 \uc911 \uc624\ub958 " //$NON-NLS-1$
			},
			{
					"pass_checker_not_found", //$NON-NLS-1$
					"AZQ02003: {0} \ud638\uc2a4\ud2b8\uc5d0 PasswordChecker \ud30c\uc77c\uc774 \uc5c6\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$  
			},
			{
					"connection_failed", //$NON-NLS-1$
					"AZQ02004: {0}\uc5d0 \uc5f0\uacb0\ud558\uc9c0 \ubabb\ud588\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"cannot_connect_target", //$NON-NLS-1$
					"AZQ02005: \ubc1c\uacac\ud55c {0} \ub300\uc0c1\uc5d0 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc73c\ubbc0\ub85c \uae30\uc874 \ud558\ub4dc\uc6e8\uc5b4 \ubc0f \uc18c\ud504\ud2b8\uc6e8\uc5b4\uc5d0 \ub300\ud55c \uc815\ubcf4\ub97c \uc218\uc9d1\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \uc774\ub85c \uc778\ud574 \ud6c4\uc18d\uc801\uc73c\ub85c \uacbd\uace0 \ub610\ub294 \uc624\ub958\uac00 \ubc1c\uc0dd\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4. "  //$NON-NLS-1$
			},
			{
					"error_resolving_ip", //$NON-NLS-1$
					"AZQ02006: {0} \ud638\uc2a4\ud2b8 \uc774\ub984\uc744 \ubd84\uc11d\ud558\ub294 \uc911\uc5d0 \uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"pm_scan_failed", //$NON-NLS-1$
					"AZQ02007: \ud3ec\ud2b8 \uad00\ub9ac\uc790 \uc2a4\uce94\uc774 \uc644\ub8cc\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4. \ub300\uc2e0 RXA \ud3ec\ud2b8 \uc2a4\uce94\uc744 \uc0ac\uc6a9 \uc911\uc785\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"scan_timed_out", //$NON-NLS-1$
					"AZQ02008: {0} \ub300\uc0c1\uc5d0 \ub300\ud55c \uc5f0\uacb0\uc774 \uc2dc\uac04 \uc885\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \ubc1c\uacac\ud55c {1}\uc744(\ub97c) \uc644\ub8cc\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"using_existing_pm_install", //$NON-NLS-1$
					"AZQ02009: \ud3ec\ud2b8 \uad00\ub9ac\uc790\uac00 {0}\uc5d0 \uc774\ubbf8 \uc124\uce58\ub418\uc5b4 \uc788\uc2b5\ub2c8\ub2e4. \ud3ec\ud2b8 \uc2a4\uce94\uc5d0 \uae30\uc874 \ud3ec\ud2b8 \uad00\ub9ac\uc790\ub97c \uc0ac\uc6a9 \uc911\uc785\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"discovery_failed", //$NON-NLS-1$
					"AZQ02010: {0} \ub300\uc0c1\uc5d0\uc11c \ubc1c\uacac \uc2a4\uce94\uc774 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4. \uae30\uc874 \ud558\ub4dc\uc6e8\uc5b4 \ubc0f \uc18c\ud504\ud2b8\uc6e8\uc5b4\uc5d0 \ub300\ud55c \uc815\ubcf4\ub97c \uc218\uc9d1\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \uc774\ub85c \uc778\ud574 \ud6c4\uc18d\uc801\uc73c\ub85c \uacbd\uace0 \ub610\ub294 \uc624\ub958\uac00 \ubc1c\uc0dd\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4. "  //$NON-NLS-1$
			},

			// Default text strings
			// TEXT-XXXXXX
			
			{
					"TEXT-unknown", //$NON-NLS-1$
					"\uc54c \uc218 \uc5c6\uc74c" //$NON-NLS-1$
			},
			{
					"TEXT-WINDOWS_UNKNOWN", //$NON-NLS-1$
					"Windows(\uc54c \uc218 \uc5c6\ub294 \ubc84\uc804)" //$NON-NLS-1$
			},
			{
					"TEXT-LINUX_UNKNOWN", //$NON-NLS-1$
					"Linux(\uc54c \uc218 \uc5c6\ub294 \ubc84\uc804)" //$NON-NLS-1$
			},
			{
					"TEXT-LINUX_POWER_UNKNOWN", //$NON-NLS-1$
					"Linux Power PC(\uc54c \uc218 \uc5c6\ub294 \ubc84\uc804)" //$NON-NLS-1$
			},
			{
					"TEXT-I5OS_UNKNOWN", //$NON-NLS-1$
					"i5OS(\uc54c \uc218 \uc5c6\ub294 \ubc84\uc804)" //$NON-NLS-1$
			},
			{
					"TEXT-Model", //$NON-NLS-1$
					"\ubaa8\ub378" //$NON-NLS-1$
			},
			{
					"TEXT-Serial", //$NON-NLS-1$
					"\uc77c\ub828 \ubc88\ud638" //$NON-NLS-1$
			},
			{
					"parse_error", //$NON-NLS-1$
					"AZQ03001: {1} \ud30c\uc77c\uc758 {0}\ud589 {2}\uc5f4\uc5d0\uc11c XML \uad6c\ubb38 \ubd84\uc11d \uc624\ub958. \uc774 \ud30c\uc77c\uc744 \uc694\uad6c\ud558\ub294 \ud0dc\uc2a4\ud06c\ub85c \uc9c4\ud589\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},
			{
					"TEXT-html_messages", //$NON-NLS-1$
					"\uba54\uc2dc\uc9c0" //$NON-NLS-1$
			},
			{
					"TEXT-html_detailed_information", //$NON-NLS-1$
					"{0}\uc758 \uc138\ubd80 \uc815\ubcf4" //$NON-NLS-1$
			},
			{
					"TEXT-html_overall_status", //$NON-NLS-1$
					"\uc804\uccb4 \uc0c1\ud0dc \uc694\uc57d" //$NON-NLS-1$
			},
			{
					"TEXT-html_cpu", //$NON-NLS-1$
					"CPU: {1} \ud504\ub85c\uc138\uc11c\uc758 {0}MHz" //$NON-NLS-1$
			},
			{
					"TEXT-html_ram", //$NON-NLS-1$
					"RAM: {0}MB" //$NON-NLS-1$
			},
			{
					"TEXT-html_free_temp", //$NON-NLS-1$
					"\uc5ec\uc720 \uc784\uc2dc \uacf5\uac04: {0}MB" //$NON-NLS-1$
			},
			{
					"TEXT-html_operating_system", //$NON-NLS-1$
					"\uc6b4\uc601 \uccb4\uc81c" //$NON-NLS-1$
			},
			{
					"TEXT-html_software_status", //$NON-NLS-1$
					"\uc18c\ud504\ud2b8\uc6e8\uc5b4 \uc0c1\ud0dc \uc694\uc57d" //$NON-NLS-1$
			},
			{
					"product_not_in_kb", //$NON-NLS-1$
					"AZQ09001: \uc9c0\uc2dd \ubca0\uc774\uc2a4\uc5d0 {0} \uc81c\ud488\uc774 \uc5c6\uc2b5\ub2c8\ub2e4. " //$NON-NLS-1$
			},		
			{
					"response_file_not_specified", //$NON-NLS-1$
					"AZQ09002: \uc751\ub2f5 \ud30c\uc77c\uc774 \uc9c0\uc815\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4. "  //$NON-NLS-1$
			},
			{
					"unknown_response_file_type", //$NON-NLS-1$
					"AZQ09003: \uc54c \uc218 \uc5c6\ub294 \uc751\ub2f5 \ud30c\uc77c \uc720\ud615: {0}" //$NON-NLS-1$
			}
	};
	
	/**
	 * @see ListResourceBundle#getContents()
	 * @see #handleGetObject(String)
	 */
	protected Object[][] getContents() {
		// The String[][] is returned as Object[][] through Java's array covariance.
		// ListResourceBundle builds its key-to-value lookup from these pairs, so any key this
		// bundle answers must appear in the static table.
		return messages;
	}

}
