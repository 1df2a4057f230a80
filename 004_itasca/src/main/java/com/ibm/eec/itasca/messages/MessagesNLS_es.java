/*
 * Supplies the Spanish texts for a message catalogue through Java's standard ListResourceBundle
 * mechanism. ResourceBundle.getBundle loads this class when the requested locale is Spanish and
 * the base name matches the class name without its "_es" suffix. On the first lookup it calls
 * getContents once and indexes the returned key/value pairs. A caller then asks for a text by key
 * and fills its numbered placeholders itself. Keys absent here are sought in the parent bundle
 * chain that ResourceBundle builds for the locale.
 */
package com.ibm.eec.itasca.messages;

import java.util.ListResourceBundle;

/**
 * Class to represent translatable messages. 
 */
public class MessagesNLS_es extends ListResourceBundle {
	/**
	 * The legal notice is kept as a public constant beside the messages, but getContents returns
	 * only the messages table, so this text can never be fetched by key through the bundle.
	 */
	public static final String COPYRIGHT = "Materiales bajo licencia - Propiedad de ExampleSoft " +
			"5724-S69 (C) Copyright ExampleSoft 2007 Reservados todos los derechos. " +
			"Nota para los usuarios del Gobierno de EE. UU. - El uso, la reproducción " +
			"o la divulgación están sujetos a las restricciones establecidas en el documento " +
			"GSA ADP Schedule Contract con ExampleSoft";

	/**
	 * Each row is one pair: a lookup key, then the Spanish text. The keys must be spelled exactly
	 * as in the other locale classes and at the call sites, or the lookup fails for this locale.
	 * Most texts begin with the same AZQ code as their counterpart in the other languages, so one
	 * message can be recognised whatever the language. Rows with a TEXT- key carry no code; they
	 * are labels and fragments for reports. {0}, {1} and {2} are positional arguments filled in
	 * index order. For example, not_enough_disk_space with "/opt", 500 and 120 gives "... Se
	 * necesita: 500 MB, Disponible: 120 MB".
	 */
	private static final String[][] messages = {
		{ "missing_prereq_general",	"AZQ00001: Al producto instalado {0} le falta un prerrequisito" },
		{ "missing_prereq_components", "AZQ00002: Falta prerrequisito para {0}" },
		{ "alternative_pattern", "AZQ00003: Producto prerrequisito válido {0}: {1}" },

		{ "installed_incompatability", "AZQ00004: El producto instalado {0} tiene una incompatibilidad" },

		{ "incompatibility", "AZQ00005: Se ha detectado una incompatibilidad de {0}" },
		{ "upgrade", "AZQ00006: Resolución de incompatibilidad {0}: {1} se puede ampliar a {2}" },
		{ "resolution", "AZQ00007: Resolución de incompatibilidad {0}: {1}" },

		{ "instance_found", "AZQ00008: Una instancia de {0} ya está instalada en la máquina en una ubicación de instalación distinta. La instalación se tratará como una ampliación al software existente." },
	
		{ "invalid_dir", "AZQ00009: \"{0}\" no es un directorio válido en esta máquina destino." },
		{ "fix_install_dir", "AZQ00010: Arregle el directorio de instalación para que la aplicación se instale en una de las siguientes particiones:" },
		{ "alternative_partition", "AZQ00011: La partición alternativa \" {0} \" tiene espacio libre suficiente en: {1} MB" },
		
		{ "not_enough_disk_space", "AZQ00012: No hay suficiente espacio en disco disponible en la partición \" {0} \". Se necesita: {1} MB, Disponible: {2} MB" },
		{ "recommend_freeing_space", "AZQ00013: Conviene liberar espacio en disco en la partición \" {0} \"." },
		{ "recommend_alternative_partition", "AZQ00014: Conviene liberar espacio en disco en la partición \" {0} \" o utilizar una de las particiones alternativas." },

		{ "unable_to_connect_to_host", "AZQ00015: No se puede conectar con el host: {0}" },
		{ "invalid_password", "AZQ00016: La contraseña no es válida para el ID de usuario {0} en el destino {1}" },
		{ "userid_not_on_host", "AZQ00017: No se ha encontrado el ID de usuario {0} en el host {1}" },
		{ "port_in_use", "AZQ00018: El puerto {0} de {1} se está usando en la máquina destino. Elija un número de puerto distinto para impedir que se produzca este conflicto." },
		{ "software_instance_port_conflict", "AZQ00019: El puerto {0} de la instancia de software {1} también está configurado para {2}." },
		{ "port_conflict", "AZQ00020: El puerto de sistema {0} es {1}." },
		{ "invalid_password_new_user_not_to_policy", "AZQ00021: La contraseña del nuevo usuario {0} en el host {1} no responde a los requisitos del sistema operativo." },

		{ "TEXT-port_protocol", "Protocolo: {0}" },
		{ "TEXT-port_name", "Nombre de puerto: {0}" },
		{ "TEXT-port_product_name", "Nombre de producto: {0}" },
		{ "TEXT-port_description", "Descripción: {0}" },

		{ "target_not_found", "AZQ01001: No se ha encontrado el destino {0}." },
		{ "target_wrong_os", "AZQ01002: La máquina destino tiene el sistema operativo (OS) {0}. Se esperaba un OS de tipo {1}." },
		{ "sw_exists", "AZQ01003: El producto de software {0} ya existe en {1}." },

		{ "install_dir_used", "AZQ01004: {0} no se puede instalar en {1}. Ya hay otro producto instalado en esa ubicación." },
		{ "product_downgrade", "AZQ01005: En {1} ya existe una versión más reciente del producto de software {0}." },
		{ "product_versions_undetermined", "AZQ01006: No se pueden determinar las versiones del producto ni tampoco si al instalar ese producto se producirá una ampliación, una degradación o si son de la misma versión. Se presupone una relación de ampliación." },
		{ "unable_to_determine_relationship", "AZQ01007: No se puede determinar si hay alguna relación con el producto {0}" },
		{ "softwre_instance_duplicate", "AZQ01008: {0} ya existe en {1} y no se fusionará." },
		{ "duplicate_target", "AZQ01009: El destino {0} identifica la misma máquina que el destino {1} y se fusionará." },
		{ "software_instance_merged", "AZQ01010: {0} se ha fusionado con el host destino {1}." },
		{ "sw_not_found", "AZQ01011: El producto de software {0} no estaba en {1}. Las relaciones que se hayan especificado con este producto de software no serán válidas." },

		{ "unable_to_install_pass_check", "AZQ02001: No se puede instalar el soporte de comprobación de contraseña en el host: {0}" },
		{ "error_validating_user", "AZQ02002: Error al validar el ID de usuario {0} en {1}" },
		{ "pass_checker_not_found", "AZQ02003: El archivo de PasswordChecker no estaba en el host: {0}" },
		{ "connection_failed", "AZQ02004: La conexión con {0} ha fallado." },
		{ "cannot_connect_target", "AZQ02005: No se puede conectar con el destino {0} para el descubrimiento, por lo tanto no se puede recoger información sobre el hardware y el software existentes. Ello puede provocar avisos o errores ulteriores." },
		{ "error_resolving_ip", "AZQ02006: Se produjo un ERROR mientras se estaba resolviendo el nombre de host {0}." },
		{ "pm_scan_failed", "AZQ02007: La exploración del gestor de puertos no se ha completado satisfactoriamente. En su lugar se utilizará la exploración de puertos RXA." },
		{ "scan_timed_out", "AZQ02008: Se ha agotado el tiempo de espera de conexión con el destino {0}. No se puede completar {1} para el descubrimiento." },
		{ "using_existing_pm_install", "AZQ02009: El gestor de puertos ya está instalado bajo {0}. Se utilizará el gestor de puertos existente para la exploración de puertos." },
		{ "discovery_failed", "AZQ02010: Las exploraciones de descubrimiento han fallado en el destino {0}. La información sobre el hardware y el software existentes no se puede recoger. Ello puede provocar avisos o errores ulteriores." },
		
		{ "TEXT-unknown", "desconocido" },
		{ "TEXT-WINDOWS_UNKNOWN", "Windows (versión desconocida)" },
		{ "TEXT-LINUX_UNKNOWN", "Linux (versión desconocida)" },
		{ "TEXT-LINUX_POWER_UNKNOWN", "Linux Power PC (versión desconocida)" },
		{ "TEXT-I5OS_UNKNOWN", "i5OS (versión desconocida)" },
		{ "TEXT-Model", "Modelo" },
		{ "TEXT-Serial", "Número de serie" },
		
		{ "parse_error",
			"AZQ03001: Error de análisis XML en el archivo {0} en la línea {1}, columna {2}. La tarea para la que se necesita este archivo podría no realizarse satisfactoriamente." },
	
		{ "TEXT-html_messages", "Mensajes" },
		{ "TEXT-html_detailed_information", "Información detallada para {0}" },
		{ "TEXT-html_overall_status", "Resumen de estado global" },
		{ "TEXT-html_cpu", "CPU: {0} MHz con {1} procesador(es)" },
		{ "TEXT-html_ram", "RAM: {0} MB" },
		{ "TEXT-html_free_temp", "Espacio temporal en disco: {0} MB" },
		{ "TEXT-html_operating_system", "Sistema operativo" },
		{ "TEXT-html_software_status", "Resumen de estado de software" },

		{ "product_not_in_kb", "AZQ09001: No se ha encontrado el producto {0} en la base de conocimientos." },
		{ "response_file_not_specified", "AZQ09002: No se ha especificado el archivo de respuestas" },
		{ "unknown_response_file_type", "AZQ09003: Se desconoce el tipo de archivo de respuestas: {0}" },
		
	};

	/**
	 * ListResourceBundle calls this method when it first builds its lookup table, not on every
	 * getString. A null key or value in the array makes that build throw NullPointerException. If
	 * a key appears twice, only one of its texts can be found afterwards.
	 */
	@Override
	protected Object[][] getContents() {
		// The static array itself is returned rather than a copy. Every instance of this bundle
		// therefore reads the same rows, and nothing in this class changes them after class
		// initialisation.
		return messages;
	}
}
