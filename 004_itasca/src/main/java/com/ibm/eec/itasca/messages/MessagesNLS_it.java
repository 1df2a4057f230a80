/*
 * Supplies the Italian text for the program's user-facing messages as a list-based resource
 * bundle. The class holds one fixed table of key/value rows, and the standard ResourceBundle
 * machinery reads it through getContents to build its key lookup. Most entries are diagnostics
 * that begin with an AZQ code, grouped by topic: prerequisites, incompatibilities, install
 * directory, disk space, connections and ports, targets, password checking, discovery, XML parsing
 * and response files. Entries whose keys start with TEXT- carry no code; they are labels and
 * report fragments such as HTML headings or names for unknown operating systems. Many values
 * contain numbered {0}-style placeholders that callers fill with arguments.
 */
package com.ibm.eec.itasca.messages;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so the class only has to return its table from getContents. The
 * "_it" suffix follows the ResourceBundle.getBundle naming convention, which picks this class for
 * an Italian locale when looking up the MessagesNLS base name.
 */
public class MessagesNLS_it extends ListResourceBundle {

    static public final String COPYRIGHT = "Materiale su licenza - Proprietà di Acme 5724-S69 (C) Copyright Acme 2007 " +
            " Tutti i diritti riservati. Limitazioni previste per gli utenti del Governo degli Stati Uniti - L'uso, la duplicazione o la divulgazione " +
            "sono limitati dal  GSA ADP Schedule Contract con la Acme."; //$NON-NLS-1$

    /**
     * Each inner array is one row: the lookup key at index 0 and the localized text at index 1.
     * ListResourceBundle turns these rows into a map, so keys must be unique, and neither the key
     * nor the value may be null. Keys are the identifiers callers pass to getString, so they must
     * stay unchanged even where they look misspelled, such as softwre_instance_duplicate. Only the
     * values should be translated. Placeholders are filled by argument position. For example,
     * not_enough_disk_space with the arguments "C:", 500 and 120 yields text that names partition
     * C: with 500 MB required and 120 MB available. The AZQ codes identify a message independent
     * of the language, so each code must stay paired with the same key.
     */
    private final static String[][] messages = new String[][] {
        // Missing Prerequisite Detail
        {"missing_prereq_general",
                "AZQ00001: Il prodotto installato {0} non contiene un prerequisito "}, //$NON-NLS-1$ //$NON-NLS-2$
        {"missing_prereq_components",
                "AZQ00002: Prerequisito mancante per {0}"}, //$NON-NLS-1$ //$NON-NLS-2$
        {"alternative_pattern",
                "AZQ00003: Prodotto prerequisito valido {0}: {1}"}, //$NON-NLS-1$ //$NON-NLS-2$

        //Incompatibility Detail
        {"installed_incompatability",
                "AZQ00004: Il prodotto installato {0} ha un'incompatibilità "}, //$NON-NLS-1$ //$NON-NLS-2$
        {"incompatibility",
                "AZQ00005: Incompatibilità per {0} rilevata "}, //$NON-NLS-1$ //$NON-NLS-2$
        {"upgrade",
                "AZQ00006: Risoluzione di incompatibilità {0}: {1} può essere aggiornato a {2}"}, //$NON-NLS-1$ //$NON-NLS-2$
        {"resolution",
                "AZQ00007: Risoluzione di incompatibilità {0}: {1}"}, //$NON-NLS-1$ //$NON-NLS-2$

        // Installation Directory
        {"instance_found",
                "AZQ00008: Un'istanza di {0} è già installata sul computer in un diverso percorso di installazione. " +  //$NON-NLS-1$
                "L'installazione verrà trattata come un aggiornamento del software esistente." }, //$NON-NLS-1$
        {"invalid_dir",
                "AZQ00009: \"{0}\" non è una directory valida su questo computer di destinazione." }, //$NON-NLS-1$
        {"fix_install_dir",
                "AZQ00010: Correggere la directory di installazione in modo che l'applicazione sia installata su una delle seguenti partizioni: " }, //$NON-NLS-1$
        {"alternative_partition",
                "AZQ00011: La partizione alternativa \" {0} \" dispone di spazio libero sufficiente in: {1} MB" }, //$NON-NLS-1$

        // Disk Space Detail
        {"not_enough_disk_space",
                "AZQ00012: Spazio libero su disco non sufficiente sulla partizione \" {0} \".  Richiesto: {1} MB, disponibile: {2} MB" }, //$NON-NLS-1$
        {"recommend_freeing_space",
                "AZQ00013: Si consiglia di liberare spazio su disco sulla partizione \" {0} \"." }, //$NON-NLS-1$
        {"recommend_alternative_partition",
                "AZQ00014: Si consiglia di liberare spazio su disco sulla partizione \" {0} \" o di utilizzare una delle partizioni alternative. " }, //$NON-NLS-1$

        // Connection Detail
        {"unable_to_connect_to_host",
                "AZQ00015: Impossibile collegarsi all'host: {0}" }, //$NON-NLS-1$
        {"invalid_password",
                "AZQ00016: La password non è valida per l'ID utente {0} sulla destinazione {1}" }, //$NON-NLS-1$
        {"userid_not_on_host",
                "AZQ00017: ID utente {0} non trovato sull'host {1}" }, //$NON-NLS-1$
        {"port_in_use",
                "AZQ00018: La porta {0} per {1} è già in uso sul computer di destinazione.  " + //$NON-NLS-1$
                "Selezionare un numero di porta " +  //$NON-NLS-1$
                "differente per evitare questo conflitto. " }, //$NON-NLS-1$
        {"software_instance_port_conflict",
                "AZQ00019: La porta {0} per l'istanza software {1} è già configurata per {2}." }, //$NON-NLS-1$
        {"port_conflict",
                "AZQ00020: La porta di sistema {0} è {1}." }, //$NON-NLS-1$

        {"invalid_password_new_user_not_to_policy",
                "AZQ00021: La password per il nuovo utente {0} sull'host {1} non soddisfa i requisiti del sistema operativo. " }, //$NON-NLS-1$

        {"TEXT-port_protocol", "Protocollo: {0}" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"TEXT-port_name", "Nome porta: {0}" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"TEXT-port_product_name", "Nome prodotto: {0}" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"TEXT-port_description", "Descrizione: {0}" }, //$NON-NLS-1$ //$NON-NLS-2$

        {"target_not_found", "AZQ01001: La destinazione {0} non è stata trovata. " }, //$NON-NLS-1$ //$NON-NLS-1$
        {"target_wrong_os", "AZQ01002: Il computer di destinazione ha il SO {0}.  Un SO di tipo {1} non è previsto. " }, //$NON-NLS-1$ //$NON-NLS-1$
        {"sw_exists", "AZQ01003: Il prodotto software {0} esiste già su {1}." }, //$NON-NLS-1$ //$NON-NLS-1$
        {"install_dir_used", "AZQ01004: {0} non può essere installato su {1}.  Un altro prodotto è già installato in questo percorso. " }, //$NON-NLS-1$ //$NON-NLS-1$
        {"product_downgrade", "AZQ01005: Una versione più recente del prodotto software {0} esiste già su {1}." }, //$NON-NLS-1$ //$NON-NLS-1$
        {"product_versions_undetermined", "AZQ01006: Impossibile determinare le versioni del prodotto; l'installazione di questo prodotto provocherà un aggiornamento o un ritorno alla versione precedente se si trovano alla stessa versione. Si assume una relazione di aggiornamento. " }, //$NON-NLS-1$ //$NON-NLS-1$
        {"unable_to_determine_relationship", "AZQ01007: Impossibile determinare se esiste una relazione con il prodotto {0}" }, //$NON-NLS-1$ //$NON-NLS-1$
        {"softwre_instance_duplicate", "AZQ01008: {0} esiste già su {1} e non verrà unito. " }, //$NON-NLS-1$ //$NON-NLS-1$
        {"duplicate_target", "AZQ01009: La destinazione {0} identifica lo stesso computer come destinazione {1} e verrà unita. " }, //$NON-NLS-1$ //$NON-NLS-1$
        {"software_instance_merged", "AZQ01010: {0} è stato unito nell'host di destinazione {1}." }, //$NON-NLS-1$ //$NON-NLS-1$
        {"sw_not_found", "AZQ01011: Prodotto software {0} non trovato su {1}. Qualsiasi relazione specificata per questo prodotto software non sarà valida. " }, //$NON-NLS-1$ //$NON-NLS-1$

        // Password checker errors
        {"unable_to_install_pass_check", "AZQ02001: Impossibile installare il supporto di controllo password sull'host: {0}" }, //$NON-NLS-1$
        {"error_validating_user", "AZQ02002: Errore durante la convalida dell'ID utente {0} su {1}" }, //$NON-NLS-1$
        {"pass_checker_not_found", "AZQ02003: File PasswordChecker non trovato sull'host: {0}" }, //$NON-NLS-1$

        {"connection_failed", "AZQ02004: Connessione a {0} non riuscita. " }, //$NON-NLS-1$
        {"cannot_connect_target", "AZQ02005: Impossibile collegarsi alla destinazione {0} per il rilevamento pertanto non verranno raccolte informazioni sull'hardware e il software esistente. Ciò può provocare avvertenze o errori successivi." }, //$NON-NLS-1$
        {"error_resolving_ip", "AZQ02006: Si è verificato un errore durante la risoluzione del nome host {0}." }, //$NON-NLS-1$
        {"pm_scan_failed", "AZQ02007: La scansione del gestore porte non è stata completata correttamente. Verrà utilizzata la scansione delle porte RXA. " }, //$NON-NLS-1$
        {"scan_timed_out", "AZQ02008: Connessione alla destinazione {0} scaduta. Impossibile completare {1} per il rilevamento. " }, //$NON-NLS-1$
        {"using_existing_pm_install", "AZQ02009: Il gestore porte è già installato in {0}.  Verrà utilizzato il gestore porte esistente per la scansione delle porte. " }, //$NON-NLS-1$
        {"discovery_failed", "AZQ02010: Le scansioni di rilevamento non sono riuscite sulla destinazione {0}. Impossibile raccogliere le informazioni sull'hardware e il software esistente. Ciò può provocare avvertenze o errori successivi." }, //$NON-NLS-1$

        {"TEXT-unknown", "sconosciuto" }, //$NON-NLS-1$
        {"TEXT-WINDOWS_UNKNOWN", "Windows (versione sconosciuta)" }, //$NON-NLS-1$
        {"TEXT-LINUX_UNKNOWN", "Linux (versione sconosciuta)" }, //$NON-NLS-1$
        {"TEXT-LINUX_POWER_UNKNOWN", "Linux Power PC (versione sconosciuta)" }, //$NON-NLS-1$
        {"TEXT-I5OS_UNKNOWN", "i5OS (versione sconosciuta)" }, //$NON-NLS-1$

        {"TEXT-Model", "Modello" }, //$NON-NLS-1$
        {"TEXT-Serial", "Numero di serie" }, //$NON-NLS-1$

        {"parse_error", "AZQ03001: Errore di analisi XML nel file {0} alla riga {1}, colonna {2}.  L'attività che richiede questo file potrebbe non essere completata correttamente. " }, //$NON-NLS-1$

        // html creator text
        {"TEXT-html_messages", "Messaggi" }, //$NON-NLS-1$
        {"TEXT-html_detailed_information", "Informazioni dettagliate per {0}" }, //$NON-NLS-1$
        {"TEXT-html_overall_status", "Riepilogo generale sullo stato " }, //$NON-NLS-1$
        {"TEXT-html_cpu", "CPU: {0} MHz con {1} processori " }, //$NON-NLS-1$
        {"TEXT-html_ram", "RAM: {0} MB" }, //$NON-NLS-1$
        {"TEXT-html_free_temp", "Spazio libero temporaneo: {0} MB" }, //$NON-NLS-1$
        {"TEXT-html_operating_system", "Sistema operativo " }, //$NON-NLS-1$
        {"TEXT-html_software_status", "Riepilogo sullo stato del software " }, //$NON-NLS-1$

        {"product_not_in_kb", "AZQ09001: Prodotto {0} non trovato nella knowledge base." }, //$NON-NLS-1$
        //Response file validator
        {"response_file_not_specified", "AZQ09002: File di risposta non specificato" },
        {"unknown_response_file_type", "AZQ09003: Tipo di file di risposta sconosciuto: {0}" }
    };

    /**
     * Overrides the abstract hook of ListResourceBundle; the annotation makes compilation fail if
     * the signature stops matching the superclass method.
     */
    @Override
    protected Object[][] getContents()
    {
        // Returns the static table itself, not a copy. ResourceBundle reads it when it builds the
        // lookup map, and later getString calls use that map. Because of this, any caller of this
        // protected method could change the table in place.
        return messages;
    }
}
