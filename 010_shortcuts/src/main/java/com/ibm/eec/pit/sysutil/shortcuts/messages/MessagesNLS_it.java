/*
 * Supplies Italian texts for the default bundle's keys; ResourceBundle.getBundle takes this class
 * for Italian locales from its _it suffix and falls back to MessagesNLS for any key missing here.
 * Its table follows the same key then text rows that ListResourceBundle expects from getContents.
 */
package com.ibm.eec.pit.sysutil.shortcuts.messages;

import java.util.ListResourceBundle;

public class MessagesNLS_it extends ListResourceBundle
{

   private final static String copyright =
	"Materiale su licenza - Propriet\u00e0 di " +
	"Acme" +
	"5724-Q63" +
	"(C) Copyright Acme 2008 Tutti i diritti riservati. " +
	"Limitazioni previste per gli utenti del Governo degli Stati Uniti - L'uso, la duplicazione o la divulgazione sono limitati dal GSA ADP Schedule " +
	"Contract con Acme."; //$NON-NLS-1$

   /**
    * This method returns the messages that have been translated.
    * It is used by the ResourceBundle to return
    * the appropriate locale resource bundle.
    *
    */
   protected Object[][] getContents()
   {
      // Returns the static array itself; ListResourceBundle copies its pairs into a lookup map on
      // first use, so later lookups do not touch the array.
      return messages;
   }

   /**
    * Where a value contains a placeholder, an apostrophe is written as two quote marks so
    * MessageFormat prints one, as in all''uscita and all''ID; several values keep a trailing
    * space, which stays in the returned text.
    */
   private static final String[][] messages = {
			       {"invalid_type","{0} non \u00e8 un tipo valido. I tipi validi sono (Application, Directory, Link, FSDevice)."},
				   {"file_not_deleted_warning","Il file {0} non pu\u00f2 essere eliminato. Verr\u00e0 effettuato un tentativo di eliminazione all''uscita. "},
				   {"invalid_param","Parametro non valido specificato: {0} non \u00e8 un parametro valido. "},
				   {"index_must_be_specified","\u00c8 necessario specificare un file di indice."},
				   {"property_not_specified","La propriet\u00e0 richiesta {0} non \u00e8 stata specificata. Questa propriet\u00e0 deve avere un valore. "},
				   {"index_file_does_not_exist","Il file di indice specificato {0} non esiste. "},
				   {"invalid_user","Il nome utente {0} non \u00e8 valido. "},
				   {"invalid_group","Il gruppo {0} non \u00e8 valido. "},
				   {"succesful_install","La voce {0} {1} \u00e8 stata installata correttamente. "},
				   {"succesful_uninstall_with_id","La voce di collegamento con ID {0} \u00e8 stata disinstallata correttamente. "},
				   {"succesful_uninstall","Tutti i file sono stati disinstallati correttamente. "},
				   {"unsupported_version","{0} versione {1} non \u00e8 supportato, i collegamenti non saranno installati. "},
				   {"undetermined_version", "Impossibile determinare la versione di {0} installata. I collegamenti potrebbero non funzionare correttamente. "},
				   {"version_found","{0} versione {1} \u00e8 stato trovato. "},
				   {"shortcuts_not_installed", "Sono state rilevate versioni non supportate di KDE e Gnome. I collegamenti non saranno installati. "},
				   {"install_failed","Installazione per la voce {0} {1} non riuscita. "},
				   {"uninstall_failed","Disinstallazione non riuscita. "},
				   {"uninstall_id_does_not_exist","Non sono presenti voci di collegamenti associate all''ID {0}."}

   };
}
