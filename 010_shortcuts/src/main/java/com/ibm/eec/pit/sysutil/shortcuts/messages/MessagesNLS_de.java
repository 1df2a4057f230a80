/*
 * Supplies German texts for the same keys as the default bundle, in the same key and text layout.
 * When ResourceBundle.getBundle resolves a German locale for the MessagesNLS base name, it picks
 * this class by its _de suffix and uses MessagesNLS as its parent, so a key left out here still
 * resolves to the English text.
 */
package com.ibm.eec.pit.sysutil.shortcuts.messages;

import java.util.ListResourceBundle;

public class MessagesNLS_de extends ListResourceBundle
{

   private static final String copyright = "Lizenziertes Material - Eigentum von " +
   "Acme" +
   "5724-Q63" +
   "(C) Copyright Acme 2008. Alle Rechte vorbehalten. "; //$NON-NLS-1$

   /**
    * This method returns the messages that have been translated.
    * It is used by the ResourceBundle to return
    * the appropriate locale resource bundle.
    *
    */
   protected Object[][] getContents()
   {
      // Returns the shared static table itself; ListResourceBundle reads it once, on first lookup,
      // and builds its own map from it, so the key strings here must match the default bundle's
      // keys exactly, including the spelling succesful.
      return messages;
   }

   private static final String[][] messages = {
					   {"invalid_type","{0} ist kein g\u00fcltiger Typ. G\u00fcltige Typen sind (Anwendung, Verzeichnis, Link, FSDevice). "},
		               {"file_not_deleted_warning","Datei {0} konnte nicht gel\u00f6scht werden. Der L\u00f6schvorgang wird beim Beenden des Programms versucht. "},
		               {"invalid_param","Ung\u00fcltigen Parameter angegeben: {0} ist kein g\u00fcltiger Parameter. "},
		               {"index_must_be_specified","Es muss eine indexierte Datei angegeben werden. "},
		               {"property_not_specified","Die erforderliche Eigenschaft {0} wurde nicht angegeben. Diese Eigenschaft muss \u00fcber einen Wert verf\u00fcgen. "},
		               {"index_file_does_not_exist","Die angegebene indexierte Datei {0} ist nicht vorhanden. "},
		               {"invalid_user","Der Benutzername {0} ist ung\u00fcltig. "},
		               {"invalid_group","Die Gruppe {0} ist ung\u00fcltig. "},
		               {"succesful_install","Der {0}-Eintrag {1} wurde erfolgreich installiert. "},
		               {"succesful_uninstall_with_id","Der Direktaufruf-Eintrag mit der ID {0} wurde erfolgreich deinstalliert. "},
		               {"succesful_uninstall","Alle Dateien wurden erfolgreich deinstalliert. "},
		               {"unsupported_version","{0} Version {1} wird nicht unterst\u00fctzt, Direktaufrufe werden nicht installiert. "},
		               {"undetermined_version", "Die installierte Version von {0} konnte nicht bestimmt werden. Direktaufrufe funktionieren unter Umst\u00e4nden nicht korrekt. "},
		               {"version_found","{0} Version {1} wurde gefunden. "},
		               {"shortcuts_not_installed", "Es wurden nicht unterst\u00fctzte Versionen von KDE und Gnome gefunden. Direktaufrufe werden nicht installiert. "},
		               {"install_failed","Die Installation f\u00fcr den {0}-Eintrag {1} ist fehlgeschlagen. "},
		               {"uninstall_failed","Die Deinstallation ist fehlgeschlagen. "},
		               {"uninstall_id_does_not_exist","Es gibt keine Direktaufruf-Eintr\u00e4ge, die der ID {0} zugeordnet sind. "}

   };
}
