/*
 * Supplies the French texts for the same message catalogue through ListResourceBundle.
 * ResourceBundle.getBundle picks this class for a French locale when the base name is the class
 * name without "_fr". getContents hands over the key/text table once, and the bundle serves later
 * getString or getObject calls from its own index. Callers format the returned pattern with their
 * own arguments. Any key not listed here resolves through the parent bundle chain that
 * ResourceBundle sets up for the locale.
 */
package com.ibm.eec.itasca.messages;

import java.util.ListResourceBundle;

/**
 * Class to represent translatable messages. 
 */
public class MessagesNLS_fr extends ListResourceBundle {
	/**
	 * This constant sits outside the table that getContents returns, so asking the bundle for it
	 * by key cannot find it; it is reachable only as a static field.
	 */
	public static final String COPYRIGHT = "Eléments sous licence - Propriété d'ExampleSoft " +
			"5724-S69 (C) Copyright ExampleSoft 2007  All Rights " +
			"Reserved. US Government Users Restricted Rights - Use, " +
			"duplication or disclosure restricted by GSA ADP Schedule " +
			"Contract with ExampleSoft";

	/**
	 * Every row pairs a key with its French text, and the keys must match the other locale classes
	 * and the calling code letter for letter; adding or renaming one here alone leaves the other
	 * languages to fall back or fail. Most messages keep the same AZQ code as in the other locale
	 * classes, grouped in blocks such as AZQ000xx, AZQ010xx, AZQ020xx, AZQ030xx and AZQ090xx. The
	 * numbered placeholders are filled positionally; for example, upgrade with "X", "Y" and "Z"
	 * yields "... résolution d'incompatibilité X: Y peut être mise à niveau vers Z".
	 */
	private static final String[][] messages = {
		{ "missing_prereq_general",	"AZQ00001 : il manque un élément prérequis pour le produit installé {0}" },
		{ "missing_prereq_components", "AZQ00002 : élément prérequis manquant pour {0}" },
		{ "alternative_pattern", "AZQ00003 : produit prérequis valide {0}: {1}" },

		{ "installed_incompatability", "AZQ00004 : il existe une incompatibilité avec le produit installé {0}" },

		{ "incompatibility", "AZQ00005 : incompatibilité détectée pour {0}" },
		{ "upgrade", "AZQ00006 : résolution d'incompatibilité {0}: {1} peut être mise à niveau vers {2}" },
		{ "resolution", "AZQ00007 : résolution d'incompatibilité {0}: {1}" },

		{ "instance_found", "AZQ00008 : une instance de {0} est déjà installée sur l'ordinateur dans un emplacement d'installation différent.  L'installation sera traitée comme une mise à niveau vers le logiciel existant." },

		{ "invalid_dir", "AZQ00009: \"{0}\" n'est pas un répertoire valide sur cet ordinateur cible." },
		{ "fix_install_dir", "AZQ00010 : corrigez le répertoire d'installation pour que l'application soit installée dans l'une des partitions suivantes : " },
		{ "alternative_partition", "AZQ00011 : la partition alternative \" {0} \" dispose d'un espace suffisant à : {1} Mo" },

		{ "not_enough_disk_space", "AZQ00012 : espace disque insuffisant dans la partition \" {0} \".  Nécessaire : {1} Mo. Disponibles : {2} Mo" },
		{ "recommend_freeing_space", "AZQ00013 : il est recommandé de libérer de l'espace disque dans la partition \" {0} \"." },
		{ "recommend_alternative_partition", "AZQ00014 : il est recommandé de libérer de l'espace disque dans la partition \" {0} \" ou d'utiliser l'une des partitions alternatives." },

		{ "unable_to_connect_to_host", "AZQ00015 : impossible de se connecter à l'hôte : {0}" },
		{ "invalid_password", "AZQ00016 : le mot de passe pour l'ID utilisateur {0} n'est pas valide sur la cible {1}" },
		{ "userid_not_on_host", "AZQ00017 : ID utilisateur {0} introuvable sur l'hôte {1}" },
		{ "port_in_use", "AZQ00018 : le port {0} pour {1} est utilisé sur l'ordinateur cible.  Choisissez un numéro de port différent pour supprimer ce conflit." },
		{ "software_instance_port_conflict", "AZQ00019 : le port {0} de l'instance logicielle {1} est également configuré pour {2}." },
		{ "port_conflict", "AZQ00020 : le port système {0} est {1}." },
		{ "invalid_password_new_user_not_to_policy", "AZQ00021 : le mot de passe du nouvel utilisateur {0} sur l'hôte {1} ne répond pas aux exigences du système d'exploitation." },

		{ "TEXT-port_protocol", "Protocole : {0}" },
		{ "TEXT-port_name", "Nom du port : {0}" },
		{ "TEXT-port_product_name", "Nom du produit : {0}" },
		{ "TEXT-port_description", "Description: {0}" },

		{ "target_not_found", "AZQ01001 : la cible {0} est introuvable." },
		{ "target_wrong_os", "AZQ01002 : l'ordinateur cible utilise le système d'exploitation {0}.  Un système d'exploitation de type {1} était attendu." },
		{ "sw_exists", "AZQ01003 : le produit logiciel {0} existe déjà sur {1}." },

		{ "install_dir_used", "AZQ01004 : {0} ne peut pas être installé dans {1}.  Un autre produit est déjà installé dans cet emplacement." },
		{ "product_downgrade", "AZQ01005 :  une nouvelle version du produit logiciel {0} existe déjà sur {1}." },
		{ "product_versions_undetermined", "AZQ01006 : impossible de déterminer les versions de produit et si l'installation du produit générera une mise à niveau, une rétromigration, ou s'ils correspondent à la même version.  Supposition de relation de mise à niveau." },
		{ "unable_to_determine_relationship", "AZQ01007 : impossible de déterminer s'il existe une relation avec le produit {0}" },
		{ "softwre_instance_duplicate", "AZQ01008 : {0} existe déjà sur {1} et ne sera pas fusionné." },
		{ "duplicate_target", "AZQ01009 : la cible {0} identifie le même ordinateur comme cible {1} et la fusion sera réalisée." },
		{ "software_instance_merged", "AZQ01010 : {0} a été fusionné avec l'hôte ciblé {1}." },
		{ "sw_not_found", "AZQ01011 : le produit logiciel {0} est introuvable dans {1}. Toute relation spécifiée avec ce produit logiciel ne sera pas valide." },
		
		{ "unable_to_install_pass_check", "AZQ02001 : impossible d'installer le support de vérification de mot de passe sur l'hôte : {0}" },
		{ "error_validating_user", "AZQ02002 : erreur lors de la validation de l'ID utilisateur {0} sur {1}" },
		{ "pass_checker_not_found", "AZQ02003 : le fichier PasswordChecker est introuvable sur l'hôte : {0}" },
		{ "connection_failed", "AZQ02004 : la connexion à {0} a échoué." },
		{ "cannot_connect_target", "AZQ02005 : impossible de se connecter à la cible {0} pour la reconnaissance. Par conséquent, aucune information ne peut être collectée sur le matériel et le logiciel existants. Cette situation peut générer des avertissements ou des erreurs." },
		{ "error_resolving_ip", "AZQ02006 : une ERREUR s'est produite lors de la résolution du nom d'hôte {0}." },
		{ "pm_scan_failed", "AZQ02007 : l'analyse du gestionnaire de ports a échoué.  L'analyse de port RXA est utilisée à la place." },
		{ "scan_timed_out", "AZQ02008 : dépassement du délai d'attente de la connexion {0}.  Impossible de terminer {1} pour la reconnaissance." },
		{ "using_existing_pm_install", "AZQ02009 : le gestionnaire de ports est déjà installé sous {0}.  Utilisation du gestionnaire de ports pour l'analyse de ports." },
		{ "discovery_failed", "AZQ02010 : les analyses de reconnaissance ont échoué sur la cible {0}. Les informations relatives au matériel et au logiciel existant ne peuvent pas être collectées. Cette situation peut générer des avertissements ou des erreurs." },

		{ "TEXT-unknown", "inconnu" },
		{ "TEXT-WINDOWS_UNKNOWN", "Windows (version inconnue)" },
		{ "TEXT-LINUX_UNKNOWN", "Linux (version inconnue)" },
		{ "TEXT-LINUX_POWER_UNKNOWN", "Linux Power PC (version inconnue)" },
		{ "TEXT-I5OS_UNKNOWN", "i5OS (version inconnue)" },
		{ "TEXT-Model", "Modèle" },
		{ "TEXT-Serial", "Numéro de série" },
	
		{ "parse_error",
				"AZQ03001 : erreur d'analyse XML dans le fichier {0} à la ligne {1} dans la colonne {2}.  Il se peut que la tâche nécessitant ce fichier n'aboutisse pas." },
		
		{ "TEXT-html_messages", "Messages" },
		{ "TEXT-html_detailed_information", "Informations détaillées pour {0}" },
		{ "TEXT-html_overall_status", "Récapitulatif d'état global" },
		{ "TEXT-html_cpu", "UC : {0} MHz avec {1} processeur(s)" },
		{ "TEXT-html_ram", "RAM : {0} Mo" },
		{ "TEXT-html_free_temp", "Espace temporaire libre : {0} Mo" },
		{ "TEXT-html_operating_system", "Système d'exploitation" },
		{ "TEXT-html_software_status", "Récapitulatif de statut logiciel" },

		{ "product_not_in_kb", "AZQ09001 : le produit {0} est introuvable dans la base de connaissances." },
		{ "response_file_not_specified", "AZQ09002 : fichier de réponses non spécifié" },
		{ "unknown_response_file_type", "AZQ09003 : type de fichier de réponses inconnu : {0}" },

	};

	/**
	 * The lookup table is built from this result on the first key request, not on each one. A null
	 * key or a null text anywhere in the rows raises NullPointerException at that point. A
	 * repeated key leaves only one of its texts findable.
	 */
	@Override
	protected Object[][] getContents() {
		// The shared static table is returned directly rather than copied, so all instances of
		// this bundle serve identical texts. This class never writes to the array after it is
		// initialised.
		return messages;
	}
}
