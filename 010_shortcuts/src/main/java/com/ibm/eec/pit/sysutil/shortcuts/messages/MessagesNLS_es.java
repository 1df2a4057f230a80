/*
 * Supplies Spanish texts for the default bundle's keys, picked by ResourceBundle.getBundle through
 * the _es suffix when the requested locale's language is Spanish; any key absent here is answered
 * by MessagesNLS, the parent bundle. Rows are key then text, so getContents can pass the table to
 * ListResourceBundle unchanged.
 */
package com.ibm.eec.pit.sysutil.shortcuts.messages;

import java.util.ListResourceBundle;

public class MessagesNLS_es extends ListResourceBundle
{

   private final static String copyright =
	"Materiales bajo licencia - Propiedad de " +
	"Acme" +
	"5724-Q63" +
	"(C) Copyright Acme 2008 Reservados todos los derechos. US Government Users Restricted Rights - Use, duplicationor" +
	" disclosure restricted by GSA ADP Schedule Contract with Acme."; //$NON-NLS-1$

   /**
    * This method returns the messages that have been translated.
    * It is used by the ResourceBundle to return
    * the appropriate locale resource bundle.
    *
    */
   protected Object[][] getContents()
   {
      // Hands back the static array rather than a copy; ListResourceBundle only reads it while
      // building its lookup map on first use.
      return messages;
   }

   /**
    * Arguments keep their numbers across languages, so in unsupported_version the caller's first
    * value still fills {0} and the second fills {1}, even where the words around them are ordered
    * differently from English; some values end in a trailing space, which is kept in the returned
    * text.
    */
   private static final String[][] messages = {
	               {"invalid_type","{0} no es un Tipo v\u00e1lido.  Los tipos v\u00e1lidos son (Aplicaci\u00f3n, Directorio, Enlace, DispositivoFS)."},
		           {"file_not_deleted_warning","El archivo: {0} no puede ser eliminado.  Se intentar\u00e1 la eliminaci\u00f3n al salir."},
		           {"invalid_param","Se ha especificado un par\u00e1metro no v\u00e1lido: {0} no es un par\u00e1metro v\u00e1lido. "},
		           {"index_must_be_specified","Debe especificarse un archivo de \u00edndice."},
		           {"property_not_specified","No se especific\u00f3 la propiedad necesaria {0}.  La propiedad debe contener un valor."},
		           {"index_file_does_not_exist","El archivo de \u00edndice especificado: {0} no existe."},
		           {"invalid_user","El nombre de usuario {0} no es v\u00e1lido. "},
		           {"invalid_group","El grupo {0} no es v\u00e1lido."},
		           {"succesful_install","Se ha instalado satisfactoriamente la {0} entrada {1}."},
		           {"succesful_uninstall_with_id","La entrada del acceso directo con ID {0} se ha desinstalado satisfactoriamente. "},
		           {"succesful_uninstall","Se han desinstalado satisfactoriamente todos los archivos. "},
		           {"unsupported_version","No se soporta {0} Versi\u00f3n {1}, no se instalar\u00e1n accesos directos."},
		           {"undetermined_version", "No se ha podido determinar la versi\u00f3n instalada de {0}.  Los accesos directos pueden no funcionar correctamente. "},
		           {"version_found","Se ha encontrado {0} versi\u00f3n {1}."},
		           {"shortcuts_not_installed", "Se han encontrado versiones no soportadas de KDE y Gnome.  No se instalar\u00e1n accesos directos."},
		           {"install_failed","Ha fallado la instalaci\u00f3n de {0} entrada {1}."},
		           {"uninstall_failed","Ha fallado la Desinstalaci\u00f3n. "},
		           {"uninstall_id_does_not_exist","No hay entradas de acceso directo asociadas con el ID {0}."}

   };
}
