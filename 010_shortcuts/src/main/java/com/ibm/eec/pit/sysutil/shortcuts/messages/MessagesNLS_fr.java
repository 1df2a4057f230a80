/*
 * Supplies French texts for the default bundle's keys, chosen by ResourceBundle.getBundle through
 * the _fr suffix for French locales, with MessagesNLS as the parent for any key not listed. The
 * table keeps the same two-column key and text rows that getContents returns to
 * ListResourceBundle.
 */
package com.ibm.eec.pit.sysutil.shortcuts.messages;

import java.util.ListResourceBundle;

public class MessagesNLS_fr extends ListResourceBundle
{

   private final static String copyright =
	"El\u00e9ments sous licence - Propri\u00e9t\u00e9 d'" +
	"Acme" +
	"5724-Q63" +
	" (C) Copyright Acme 2008 Tous droits r\u00e9serv\u00e9s. US " +
	"Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme."; //$NON-NLS-1$

   /**
    * This method returns the messages that have been translated.
    * It is used by the ResourceBundle to return
    * the appropriate locale resource bundle.
    *
    */
   protected Object[][] getContents()
   {
      // Returns the static table directly; its keys must match those of the default bundle,
      // character for character, for a lookup to land here instead of falling back.
      return messages;
   }

   /**
    * Apostrophes are doubled in the texts that carry placeholders because java.text.MessageFormat
    * treats a single quote as the start of quoted text; formatting file_not_deleted_warning with
    * {0} set to x.txt yields "Le fichier : x.txt n'a pas pu" followed by the rest, while a text
    * read straight from getString keeps both quote marks.
    */
   private static final String[][] messages = {
			       {"invalid_type","{0} ne correspond pas \u00e0 un type valide.  Les types valides sont (Application, Directory, Link, FSDevice)."},
				   {"file_not_deleted_warning","Le fichier : {0} n''a pas pu \u00eatre supprim\u00e9.  Tentative de suppression \u00e0 la fermeture."},
				   {"invalid_param","Param\u00e8tre invalide sp\u00e9cifi\u00e9 : {0} n''est pas un param\u00e8tre valide."},
				   {"index_must_be_specified","Un fichier d'index doit \u00eatre sp\u00e9cifi\u00e9."},
				   {"property_not_specified","La propri\u00e9t\u00e9 {0} requise n''a pas \u00e9t\u00e9 sp\u00e9cifi\u00e9e.  Cette propri\u00e9t\u00e9 doit avoir une valeur."},
				   {"index_file_does_not_exist","Le fichier d''index sp\u00e9cifi\u00e9 : {0} n''existe pas."},
				   {"invalid_user","Le nom d''utilisateur {0} n''est pas valide."},
				   {"invalid_group","Le groupe {0} n''est pas valide."},
				   {"succesful_install","L''installation de l'' {0} entr\u00e9e {1} a r\u00e9ussi."},
				   {"succesful_uninstall_with_id","La d\u00e9sinstallation du raccourci portant l''ID {0} a r\u00e9ussi."},
				   {"succesful_uninstall","La d\u00e9sinstallation de tous les fichiers a r\u00e9ussi."},
				   {"unsupported_version","La {0} Version {1} n''est pas prise en charge, les raccourcis ne seront pas install\u00e9s."},
				   {"undetermined_version", "La version de {0} install\u00e9e n''a pas pu \u00eatre d\u00e9termin\u00e9e.  Les raccourcis peuvent ne pas fonctionner correctement."},
				   {"version_found","La {0} version {1} a \u00e9t\u00e9 trouv\u00e9e."},
				   {"shortcuts_not_installed", "Des versions non prises en charge de KDE et Gnome ont \u00e9t\u00e9 trouv\u00e9es.  Les raccourcis ne seront pas install\u00e9s."},
				   {"install_failed","L''installation de l'' {0} entr\u00e9e {1} a \u00e9chou\u00e9."},
				   {"uninstall_failed","La d\u00e9sinstallation a \u00e9chou\u00e9."},
				   {"uninstall_id_does_not_exist","Aucune entr\u00e9e de raccourci n''est associ\u00e9e \u00e0 l''ID {0}."}

   };
}
