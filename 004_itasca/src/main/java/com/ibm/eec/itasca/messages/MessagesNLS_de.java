package com.ibm.eec.itasca.messages;

import java.util.ListResourceBundle;

/**
 * The German specific message definition bundle which denotes
 * the German messages that can be generated from Itasca. 
 * Return a resource bundle for German.
 * 
 */
public class MessagesNLS_de extends ListResourceBundle {

    public static final String COPYRIGHT = "Lizenziertes Material - Eigentum von IBM 5724-S69 (C) Copyright IBM Corporation 2007. Alle Rechte vorbehalten. ";
    
    /**
     * The German message keys and their texts.
     */
    private static final String[][] messages = {
           { "missing_prereq_general", "AZQ00001: Dem installierten Produkt {0} fehlt eine Voraussetzung.", },
           { "missing_prereq_components", "AZQ00002: Fehlende Voraussetzung f\u00FCr {0}", },
		   { "alternative_pattern", "AZQ00003: G\u00FCltiges vorausgesetztes Produkt {0}: {1}", },
		   { "installed_incompatability", "AZQ00004: Installiertes Produkt {0} verf\u00FCgt \u00FCber eine Inkompatibilit\u00E4t", },
		   { "incompatibility", "AZQ00005: Inkompatibilit\u00E4t f\u00FCr {0} festgestellt", },
		   { "upgrade", "AZQ00006: Inkompatibilit\u00E4tsaufl\u00F6sung {0}: Es kann ein Upgrade von {1} auf {2} ausgef\u00FChrt werden", },
 	       { "resolution", "AZQ00007: Inkompatibilit\u00E4tsaufl\u00F6sung {0}: {1}", },	
           { "instance_found", "AZQ00008: Auf dem Computer ist bereits an einer anderen Installationsposition eine Instanz von {0} installiert. Die Installation wird als Upgrade f\u00FCr eine bestehende Software behandelt.", },
           { "invalid_dir", "AZQ00009: \"{0}\" ist kein g\u00FCltiges Verzeichnis auf diesem Zielsystem.", },
           { "fix_install_dir", "AZQ00010: Korrigieren Sie das Installationsverzeichnis, so dass die Anwendung auf einer der folgenden Partitionen installiert ist: ", },
           { "alternative_partition", "AZQ00011: Alternative Partition \" {0} \" verf\u00FCgt \u00FCber ausreichend freien Speicherplatz: {1} MB", },
           { "not_enough_disk_space", "AZQ00012: Zu wenig verf\u00FCgbarer Speicherbereich auf Partition \" {0} \".  Erforderlich: {1} MB, verf\u00FCgbar: {2} MB", },
           { "recommend_freeing_space", "AZQ00013: Es wird empfohlen, Plattenspeicherplatz auf Partition \" {0} \" freizugeben.", },
           { "recommend_alternative_partition", "AZQ00014: Es wird empfohlen, Plattenspeicherplatz auf Partition \" {0} \" freizugeben oder eine der alternativen Partitionen zu verwenden.", },
           { "unable_to_connect_to_host", "AZQ00015: Verbindung zu Host {0} kann nicht hergestellt werden", },
           { "invalid_password", "AZQ00016: Kennwort f\u00FCr Benutzer-ID {0} auf Ziel {1} ist ung\u00FCltig", },
           { "userid_not_on_host", "AZQ00017: Benutzer-ID {0} wurde nicht auf Host {1} gefunden", },
           { "port_in_use", "AZQ00018: Port {0} f\u00FCr {1} wird auf dem Zielcomputer verwendet. W\u00E4hlen Sie eine andere Portnummer aus, um diesen Konflikt zu vermeiden.", },
           { "software_instance_port_conflict", "AZQ00019: Port {0} f\u00FCr Softwareinstanz {1} ist auch f\u00FCr {2} konfiguriert.", },
           { "port_conflict", "AZQ00020: Systemport {0} ist {1}.", },
           { "invalid_password_new_user_not_to_policy", "AZQ00021: Kennwort f\u00FCr neuen Benutzer {0} auf Host {1} reicht nicht f\u00FCr die Betriebssystemvoraussetzungen aus.", },

           //Port text
           { "TEXT-port_protocol", "Protokoll: {0}", },
           { "TEXT-port_name", "Portname: {0}", },
           { "TEXT-port_product_name", "Produktname: {0}", },
           { "TEXT-port_description", "Beschreibung: {0}", },
           
           // Target text
           { "target_not_found", "AZQ01001: Das Ziel {0} wurde nicht gefunden.", },
           { "target_wrong_os", "AZQ01002: Der Zielcomputer verf\u00FCgt \u00FCber das Betriebssystem {0}. Es wurde ein Betriebssystem des Typs {1} erwartet.", },
           
           //Software text
           { "sw_exists", "AZQ01003: Das Softwareprodukt {0} ist bereits auf {1} vorhanden.", },
           { "install_dir_used", "AZQ01004: {0} kann nicht auf {1} installiert werden. An dieser Position ist bereits ein weiteres Produkt installiert.", },
           { "product_downgrade", "AZQ01005: Eine neuere Version des Softwareprodukts {0} ist bereits auf {1} vorhanden.", },
           { "product_versions_undetermined", "AZQ01006: Es kann nicht die Produktversionen bestimmt werden und ob die Installation dieses Produkts zu einem Upgrade oder Downgrade f\u00FChrt oder ob es bei derselben Version bleibt. Es wird von einer Upgrade-Beziehung ausgegangen.", },
           { "unable_to_determine_relationship", "AZQ01007: Es kann nicht bestimmt werden, ob eine Beziehung zu dem Produkt {0} vorliegt.", },
           { "softwre_instance_duplicate", "AZQ01008: {0} ist bereits auf {1} vorhanden und wird nicht fusioniert.", },
           { "duplicate_target", "AZQ01009: Ziel {0} identifiziert denselben Computer wie Ziel {1} und wird fusioniert.", },
           { "software_instance_merged", "AZQ01010: {0} wurde in den Zielhost {1} fusioniert.", },
           { "sw_not_found", "AZQ01011: Softwareprodukt {0} wurde nicht auf {1} gefunden. Jede angegebene Beziehung zu diesem Softwareprodukt ist ung\u00FCltig.", },

           
           //Generic
           { "unable_to_install_pass_check", "AZQ02001: Kennwortpr\u00FCfungsunterst\u00FCtzung kann auf Host {0} nicht installiert werden", },
           { "error_validating_user", "AZQ02002: Fehler beim Pr\u00FCfen der Benutzer-ID {0} auf {1}", },
           { "pass_checker_not_found", "AZQ02003: Kennwortpr\u00FCffunktionsdatei konnte auf Host {0} nicht gefunden werden", },  
           { "connection_failed", "AZQ02004: Verbindung zu {0} fehlgeschlagen.", },
           { "cannot_connect_target", "AZQ02005: Es kann keine Verbindung zum Ziel {0} f\u00FCr die Erkennung hergestellt werden, daher k\u00F6nnen keine Informationen zur bestehenden Hardware und Software erfasst werden. Hierdurch werden unter Umst\u00E4nden nachfolgende Warnungen oder Fehler verursacht.", },
           { "error_resolving_ip", "AZQ02006: Beim Aufl\u00F6sen des Hostnamens {0} kam es zu einem Fehler.", },
           { "pm_scan_failed", "AZQ02007: Der Port-Manager-Suchlauf wurde nicht vollst\u00E4ndig abgeschlossen. Stattdessen wird der RXA Port Scan verwendet.", },
           { "scan_timed_out", "AZQ02008: Verbindung zu Ziel {0} hat das zul\u00E4ssige Zeitlimit \u00FCberschritten. {1} kann nicht f\u00FCr die Erkennung abgeschlossen werden.", },
           { "using_existing_pm_install", "AZQ02009: Portmanager ist bereits unter {0} installiert. Es wird ein bestehender Portmanager f\u00FCr den Portsuchlauf verwendet.", },
           { "discovery_failed", "AZQ02010: Die Erkennungssuchl\u00E4ufe sind auf dem Ziel {0} fehlgeschlagen. Informationen zur bestehenden Hardware und Software k\u00F6nnen nicht erfasst werden. Hierdurch werden unter Umst\u00E4nden nachfolgende Warnungen oder Fehler verursacht.", },
           { "TEXT-unknown", "unbekannt" },
           { "TEXT-WINDOWS_UNKNOWN", "Windows (unbekannte Version)", },
           { "TEXT-LINUX_UNKNOWN", "Linux (unbekannte Version)", },
           { "TEXT-LINUX_POWER_UNKNOWN", "Linux Power WC (unbekannte Version)", },
           { "TEXT-I5OS_UNKNOWN", "i5/OS (unbekannte Version)", },
           { "TEXT-Model", "Modell", },
           { "TEXT-Serial", "Seriennummer", },
           { "parse_error", "AZQ03001: XML-Parsingfehler in Datei {0} auf Zeile {1}, Spalte {2}. Die Task, die diese Datei ben\u00f6tigt, ist unter Umst\u00E4nden nicht erfolgreich. ", },

           //Messages for html output
           { "TEXT-html_messages", "Nachrichten", },
           { "TEXT-html_detailed_information", "Detaillierte Informationen f\u00FCr {0}", },
           { "TEXT-html_overall_status", "Gesamtstatus-Zusammenfassung", },
           { "TEXT-html_cpu", "CPU: {0} MHz mit {1} Prozessor(en)", },
           { "TEXT-html_ram", "RAM: {0} MB", },
           { "TEXT-html_free_temp", "Freier tempor\u00E4rer Speicherplatz: {0} MB", },
           { "TEXT-html_operating_system", "Betriebssystem", },
           { "TEXT-html_software_status", "Softwarestatus-Zusammenfassung", },
           
           { "product_not_in_kb", "AZQ09001: Produkt {0} wurde nicht in der Wissensbasis gefunden.", },
  	       { "response_file_not_specified", "AZQ09002: Antwortdatei wurde nicht angegeben", },
  	       { "unknown_response_file_type", "AZQ09003: Unbekannter Antwortdateityp: {0}", },
        };

    /**
     * Get the contents of the ListResourceBundle.
     * 
     * @return The Object[][] that represents the German resource locale.
     */
    @Override
    protected Object[][] getContents() {
        // The same array is returned on every call, not a copy. ListResourceBundle loads its
        // lookup map from it only once, so edits to the array after the first lookup are not seen
        // through getString. A null key or a null text in any row makes that load throw a
        // NullPointerException. A key that is missing here is resolved through the parent bundle,
        // if ResourceBundle has set one. Any text that is passed through MessageFormat would need
        // a literal apostrophe doubled, because a single quote starts a quoted section there; none
        // of the current German texts contains one.
        return messages;
    }
}
