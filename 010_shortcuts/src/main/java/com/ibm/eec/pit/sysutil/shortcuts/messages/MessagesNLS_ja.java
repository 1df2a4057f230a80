/*
 * Supplies Japanese texts for the default bundle's keys; ResourceBundle.getBundle takes this class
 * for Japanese locales from its _ja suffix and falls back to MessagesNLS for any key not listed.
 * The table has the same key then text rows as the other bundles, and getContents passes it to
 * ListResourceBundle as it is.
 */
package com.ibm.eec.pit.sysutil.shortcuts.messages;

import java.util.ListResourceBundle;

public class MessagesNLS_ja extends ListResourceBundle
{

   private static final String copyright = "Licensed Materials - Property of " +  //$NON-NLS-1$
   "Acme" +
   "5724-Q63" +
   "(C) Copyright Acme 2008 All Rights Reserved.";  //$NON-NLS-1$

   /**
    * This method returns the messages that have been translated.
    * It is used by the ResourceBundle to return
    * the appropriate locale resource bundle.
    *
    */
   protected Object[][] getContents()
   {
      // Returns the static table itself; ListResourceBundle reads the pairs once into its own map
      // on first lookup, so the keys here must be spelled exactly as in the default bundle,
      // including succesful, or lookups fall through to the English text.
      return messages;
   }

   private static final String[][] messages = {
					   {"invalid_type","{0} \u306F\u6709\u52B9\u306A\u30BF\u30A4\u30D7\u3067\u306F\u3042\u308A\u307E\u305B\u3093\u3002\u6709\u52B9\u306A\u30BF\u30A4\u30D7\u306F (Application\u3001Directory\u3001Link\u3001FSDevice) \u3067\u3059\u3002"},  //$NON-NLS-1$
		               {"file_not_deleted_warning","\u30D5\u30A1\u30A4\u30EB: {0} \u3092\u524A\u9664\u3067\u304D\u307E\u305B\u3093\u3067\u3057\u305F\u3002\u7D42\u4E86\u6642\u306B\u524A\u9664\u3092\u8A66\u307F\u307E\u3059\u3002"},  //$NON-NLS-1$
		               {"invalid_param","\u7121\u52B9\u306A\u30D1\u30E9\u30E1\u30FC\u30BF\u30FC\u304C\u6307\u5B9A\u3055\u308C\u307E\u3057\u305F\u3002{0} \u306F\u6709\u52B9\u306A\u30D1\u30E9\u30E1\u30FC\u30BF\u30FC\u3067\u306F\u3042\u308A\u307E\u305B\u3093\u3002"},  //$NON-NLS-1$
		               {"index_must_be_specified","\u7D22\u5F15\u30D5\u30A1\u30A4\u30EB\u3092\u6307\u5B9A\u3059\u308B\u5FC5\u8981\u304C\u3042\u308A\u307E\u3059\u3002"},  //$NON-NLS-1$
		               {"property_not_specified","\u5FC5\u9808\u30D7\u30ED\u30D1\u30C6\u30A3\u30FC {0} \u304C\u6307\u5B9A\u3055\u308C\u307E\u305B\u3093\u3067\u3057\u305F\u3002\u3053\u306E\u30D7\u30ED\u30D1\u30C6\u30A3\u30FC\u306B\u5024\u304C\u5FC5\u8981\u3067\u3059\u3002"},  //$NON-NLS-1$
		               {"index_file_does_not_exist","\u6307\u5B9A\u3055\u308C\u305F\u7D22\u5F15\u30D5\u30A1\u30A4\u30EB: {0} \u304C\u5B58\u5728\u3057\u307E\u305B\u3093\u3002"},  //$NON-NLS-1$
		               {"invalid_user","\u30E6\u30FC\u30B6\u30FC\u540D {0} \u304C\u7121\u52B9\u3067\u3059\u3002"},  //$NON-NLS-1$
		               {"invalid_group","\u30B0\u30EB\u30FC\u30D7 {0} \u304C\u7121\u52B9\u3067\u3059\u3002"},  //$NON-NLS-1$
		               {"succesful_install","{0} \u30A8\u30F3\u30C8\u30EA\u30FC {1} \u306F\u6B63\u5E38\u306B\u30A4\u30F3\u30B9\u30C8\u30FC\u30EB\u3055\u308C\u307E\u3057\u305F\u3002"},  //$NON-NLS-1$
		               {"succesful_uninstall_with_id","ID \u304C {0} \u306E\u30B7\u30E7\u30FC\u30C8\u30AB\u30C3\u30C8\u30FB\u30A8\u30F3\u30C8\u30EA\u30FC\u306F\u6B63\u5E38\u306B\u30A2\u30F3\u30A4\u30F3\u30B9\u30C8\u30FC\u30EB\u3055\u308C\u307E\u3057\u305F\u3002"},  //$NON-NLS-1$  //$NON-NLS-2$
		               {"succesful_uninstall","\u3059\u3079\u3066\u306E\u30D5\u30A1\u30A4\u30EB\u306F\u6B63\u5E38\u306B\u30A2\u30F3\u30A4\u30F3\u30B9\u30C8\u30FC\u30EB\u3055\u308C\u307E\u3057\u305F\u3002"},  //$NON-NLS-1$
		               {"unsupported_version","{0} \u30D0\u30FC\u30B8\u30E7\u30F3 {1} \u306F\u30B5\u30DD\u30FC\u30C8\u3055\u308C\u307E\u305B\u3093\u3002\u30B7\u30E7\u30FC\u30C8\u30AB\u30C3\u30C8\u306F\u30A4\u30F3\u30B9\u30C8\u30FC\u30EB\u3055\u308C\u307E\u305B\u3093\u3002"},  //$NON-NLS-1$
		               {"undetermined_version", "\u30A4\u30F3\u30B9\u30C8\u30FC\u30EB\u3055\u308C\u305F {0} \u306E\u30D0\u30FC\u30B8\u30E7\u30F3\u306F\u5224\u5225\u3067\u304D\u307E\u305B\u3093\u3067\u3057\u305F\u3002\u30B7\u30E7\u30FC\u30C8\u30AB\u30C3\u30C8\u306F\u6B63\u3057\u304F\u6A5F\u80FD\u3057\u306A\u3044\u53EF\u80FD\u6027\u304C\u3042\u308A\u307E\u3059\u3002"},  //$NON-NLS-1$
		               {"version_found","{0} \u30D0\u30FC\u30B8\u30E7\u30F3 {1} \u304C\u898B\u3064\u304B\u308A\u307E\u3057\u305F\u3002"},  //$NON-NLS-1$
		               {"shortcuts_not_installed", "\u30B5\u30DD\u30FC\u30C8\u3055\u308C\u306A\u3044\u30D0\u30FC\u30B8\u30E7\u30F3\u306E KDE \u304A\u3088\u3073 Gnome \u304C\u898B\u3064\u304B\u308A\u307E\u3057\u305F\u3002\u30B7\u30E7\u30FC\u30C8\u30AB\u30C3\u30C8\u306F\u30A4\u30F3\u30B9\u30C8\u30FC\u30EB\u3055\u308C\u307E\u305B\u3093\u3002"},  //$NON-NLS-1$
		               {"install_failed","{0} \u30A8\u30F3\u30C8\u30EA\u30FC {1} \u306E\u30A4\u30F3\u30B9\u30C8\u30FC\u30EB\u304C\u5931\u6557\u3057\u307E\u3057\u305F\u3002"},  //$NON-NLS-1$
		               {"uninstall_failed","\u30A2\u30F3\u30A4\u30F3\u30B9\u30C8\u30FC\u30EB\u304C\u5931\u6557\u3057\u307E\u3057\u305F\u3002"},  //$NON-NLS-1$
		               {"uninstall_id_does_not_exist","ID {0} \u306B\u95A2\u9023\u4ED8\u3051\u3089\u308C\u305F\u30B7\u30E7\u30FC\u30C8\u30AB\u30C3\u30C8\u30FB\u30A8\u30F3\u30C8\u30EA\u30FC\u306F\u3042\u308A\u307E\u305B\u3093\u3002"}  //$NON-NLS-1$

   };
}
