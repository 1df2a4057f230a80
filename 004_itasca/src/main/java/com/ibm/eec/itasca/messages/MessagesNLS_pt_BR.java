/*
 * Supplies Brazilian Portuguese text for the program's messages through the standard resource
 * bundle lookup. ResourceBundle.getBundle picks this class by its _pt_BR suffix when that locale
 * is asked for, then calls getContents to build its key table from the static messages array.
 * Callers look up a key with getString, so every key here has to match the one used by the base
 * bundle and the other language bundles. Values that contain {0}, {1} or {2} are returned as
 * stored, with the placeholders still in them, so filling them in is left to the caller.
 */
package com.ibm.eec.itasca.messages;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so this class only has to return key/value pairs. Lookup, caching
 * and falling back to a parent bundle come from the base class, and a key missing from every
 * bundle in the chain ends in MissingResourceException.
 */
public class MessagesNLS_pt_BR extends ListResourceBundle
{
	/**
	 * Holds a legal notice as a public constant. It is not part of the messages array, so a bundle
	 * lookup never returns it. Its accented letters are Unicode escapes, which the compiler turns
	 * into characters, so the source file itself stays ASCII.
	 */
	public static final String COPYRIGHT = "Materiais Licenciados - Propriedade da IBM 5724-S69 "
		+ "(C) Copyright IBM Corporation 2007  Todos os Direitos Reservados. "
		+ "Direitos Restritos para Usu\u00E1rios do Governo dos Estados Unidos - "
		+ "Uso, duplica\u00E7\u00E3o e divulga\u00E7\u00E3o restritos pelo documento GSA ADP Schedule "
		+ "Contract com a IBM Corporation.";

	/**
	 * Each row is a pair of a key and the translated text, and the keys must be non-null Strings
	 * for ListResourceBundle to accept them. Keys starting with "TEXT-" map to plain labels such
	 * as "Modelo". Every other value starts with an identifier such as "AZQ01004:", so the same
	 * message can be recognised in any language. Some long texts are joined with + across several
	 * lines. The compiler joins these at compile time, so each one is still a single value. As an
	 * example, a caller that reads "TEXT-html_ram" gets "RAM: {0} MB", and filling {0} with 512
	 * through MessageFormat gives "RAM: 512 MB". A key added here but not to the other bundles is
	 * found only for this locale, and other locales must get it from their own parent chain.
	 */
	private static final String[][] messages = {
		{ "missing_prereq_general", "AZQ00001: O produto instalado {0} possui um pr\u00E9-requisito ausente" },
		{ "missing_prereq_components", "AZQ00002: Pr\u00E9-requisito ausente para {0}" },
		{ "alternative_pattern", "AZQ00003: Produto de pr\u00E9-requisito v\u00E1lido {0}: {1}" },
		{ "installed_incompatability", "AZQ00004: O produto instalado {0} possui uma incompatibilidade" },
		{ "incompatibility", "AZQ00005: Incompatibilidade detectada para {0} " },
		{ "upgrade", "AZQ00006: A delibera\u00E7\u00E3o da incompatibilidade {0}: {1} pode ser atualizada para {2}" },
		{ "resolution", "AZQ00007: Delibera\u00E7\u00E3o da incompatibilidade {0}: {1}" },
		{ "instance_found", "AZQ00008: Uma inst\u00E2ncia do {0} j\u00E1 est\u00E1 instalada no computador em um local da instala\u00E7\u00E3o diferente.  A instala\u00E7\u00E3o ser\u00E1 tratada como um upgrade para o software existente." },
		{ "invalid_dir", "AZQ00009: \"{0}\" n\u00E3o \u00E9 um diret\u00F3rio v\u00E1lido neste computador de destino." },
		{ "fix_install_dir", "AZQ00010: Corrija o diret\u00F3rio de instala\u00E7\u00E3o, assim o aplicativo ser\u00E1 instalado em uma das seguintes parti\u00E7\u00F5es: " },
		{ "alternative_partition", "AZQ00011: A parti\u00E7\u00E3o alternativa \" {0} \" possui espa\u00E7o livre suficiente em: {1} MB" },
		{ "not_enough_disk_space", "AZQ00012: Sem espa\u00E7o de disco dispon\u00EDvel na parti\u00E7\u00E3o \" {0} \".  Necess\u00E1rio: {1} MB, dispon\u00EDvel: {2} MB" },
		{ "recommend_freeing_space", "AZQ00013: Recomenda-se a libera\u00E7\u00E3o de espa\u00E7o de disco na parti\u00E7\u00E3o \" {0} \"." },
		{ "recommend_alternative_partition", "AZQ00014: Recomenda-se a libera\u00E7\u00E3o de espa\u00E7o de disco na parti\u00E7\u00E3o \" {0} \" ou a utiliza\u00E7\u00E3o de uma das parti\u00E7\u00F5es alternativas." },
		{ "unable_to_connect_to_host", "AZQ00015: Imposs\u00EDvel conectar-se ao host: {0}" },
		{ "invalid_password", "AZQ00016: A senha n\u00E3o \u00E9 v\u00E1lida para o ID do usu\u00E1rio {0} de destino {1}" },
		{ "userid_not_on_host", "AZQ00017: ID do usu\u00E1rio {0} n\u00E3o localizado no host {1}" },
		{ "port_in_use", "AZQ00018: A porta {0} para {1} est\u00E1 em uso no computador de destino.  " +
				"Escolha um n\u00FAmero de porta diferente para evitar este conflito." },
		{ "software_instance_port_conflict", "AZQ00019: A porta {0} para a Inst\u00E2ncia de Software {1} tamb\u00E9m est\u00E1 configurada para {2}." },
		{ "port_conflict", "AZQ00020: A porta do sistema {0} \u00E9 {1}." },
		{ "invalid_password_new_user_not_to_policy", "AZQ00021: A senha do usu\u00E1rio novo {0} no host {1} n\u00E3o satisfaz os requisitos do sistema operacional." },
		{ "TEXT-port_protocol", "Protocolo: {0}" },
		{ "TEXT-port_name", "Nome da Porta: {0}" },
		{ "TEXT-port_product_name", "Nome do Produto: {0}" },
		{ "TEXT-port_description", "Descri\u00E7\u00E3o: {0}" },
		{ "target_not_found", "AZQ01001: O destino {0} n\u00E3o foi localizado." },
		{ "target_wrong_os", "AZQ01002: O computador de destino possui sistema operacional {0}.  " +
				"Um tipo de sistema operacional {1} era esperado." },
		{ "sw_exists", "AZQ01003: O produto do software {0} j\u00E1 existe no {1}." },
		{ "install_dir_used", "AZQ01004: {0} n\u00E3o pode ser instalado em {1}.  " +
				"Um outro produto j\u00E1 est\u00E1 instalado neste local." },
		{ "product_downgrade", "AZQ01005: Uma vers\u00E3o mais nova do produto do software {0} j\u00E1 existe no {1}." },
		{ "product_versions_undetermined", "AZQ01006: Imposs\u00EDvel determinar as vers\u00F5es do produto " +
				"e se a instala\u00E7\u00E3o deste produto causar\u00E1 um upgrade, um downgrade ou se eles s\u00E3o da mesma vers\u00E3o.  " +
				"Assumindo o relacionamento de upgrade." },
		{ "unable_to_determine_relationship", "AZQ01007: Imposs\u00EDvel determinar se existe algum relacionamento " +
				"com o produto {0}" },
		{ "softwre_instance_duplicate", "AZQ01008: {0} j\u00E1 existe no {1} e n\u00E3o ser\u00E1 fundido." },
		{ "duplicate_target", "AZQ01009: O destino {0} identifica o mesmo computador como o destino {1} e ser\u00E1 fundido." },
		{ "software_instance_merged", "AZQ01010: {0} foi fundido dentro do host destinado {1}." },
		{ "sw_not_found", "AZQ01011: O produto do software {0} n\u00E3o foi localizado no {1}. " +
				"Qualquer relacionamento especificado para este produto do software ser\u00E1 inv\u00E1lido." },
		{ "unable_to_install_pass_check", "AZQ02001: Imposs\u00EDvel instalar o suporte de verifica\u00E7\u00E3o de senha no host: {0}" },
		{ "error_validating_user", "AZQ02002: Erro ao validar o ID do usu\u00E1rio {0} no {1}" },
		{ "pass_checker_not_found", "AZQ02003: Arquivo PasswordChecker n\u00E3o localizado no host: {0}" },
		{ "connection_failed", "AZQ02004: Conex\u00E3o ao {0} falhou." },
		{ "cannot_connect_target", "AZQ02005: N\u00E3o pode conectar-se ao destino {0} da descoberta, portanto, " +
				"nenhuma informa\u00E7\u00E3o sobre o software e hardware existentes pode ser coletada. " +
				"Isto poder\u00E1 causar avisos subseq\u00FCentes ou erros." },
		{ "error_resolving_ip", "AZQ02006: Houve um ERRO ao decidir o nome do host {0}." },
		{ "pm_scan_failed", "AZQ02007: A varredura do Gerenciador de Portas n\u00E3o foi conclu\u00EDda com \u00EAxito.  " +
				"Utilizando a varredura da Porta RXA no lugar." },
		{ "scan_timed_out", "AZQ02008: A conex\u00E3o ao destino {0} atingiu o tempo limite.  " +
				"N\u00E3o pode concluir {1} da descoberta." },
		{ "using_existing_pm_install", "AZQ02009: O Gerenciador de Portas j\u00E1 est\u00E1 instalado sob {0}.  " +
				"Utilizando o Gerenciador de Portas para a Varredura de Porta." },
		{ "discovery_failed", "AZQ02010: As varreduras da descoberta falharam no destino {0}. " +
				"Informa\u00E7\u00F5es sobre o software e hardware existentes n\u00E3o podem ser coletadas. " +
				"Isto poder\u00E1 causar avisos subseq\u00FCentes ou erros." },
		{ "TEXT-unknown", "desconhecido" },
		{ "TEXT-WINDOWS_UNKNOWN", "Windows (vers\u00E3o desconhecida)" },
		{ "TEXT-LINUX_UNKNOWN", "Linux (vers\u00E3o desconhecida)" },
		{ "TEXT-LINUX_POWER_UNKNOWN", "Linux Power PC (vers\u00E3o desconhecida)" },
		{ "TEXT-I5OS_UNKNOWN", "i5OS (vers\u00E3o desconhecida)" },
		{ "TEXT-Model", "Modelo" },
		{ "TEXT-Serial", "Serial" },
		{ "parse_error", "AZQ03001: Erro de an\u00E1lise XML no arquivo {0} na linha {1}, coluna {2}.  " +
				"A tarefa exigindo este arquivo pode n\u00E3o ter \u00EAxito." },
		{ "TEXT-html_messages", "Mensagens" },
		{ "TEXT-html_detailed_information", "Informa\u00E7\u00F5es Detalhadas para {0}" },
		{ "TEXT-html_overall_status", "Sum\u00E1rio do Status Geral" },
		{ "TEXT-html_cpu", "CPU: {0} MHz com {1} processador(es)" },
		{ "TEXT-html_ram", "RAM: {0} MB" },
		{ "TEXT-html_free_temp", "Espa\u00E7o Tempor\u00E1rio Livre: {0} MB" },
		{ "TEXT-html_operating_system", "Sistema Operacional" },
		{ "TEXT-html_software_status", "Sum\u00E1rio do Status do Software" },
		{ "product_not_in_kb", "AZQ09001: Produto {0} n\u00E3o localizado na base de conhecimento." },
		{ "response_file_not_specified", "AZQ09002: Arquivo de resposta n\u00E3o especificado" },
		{ "unknown_response_file_type", "AZQ09003: Tipo de arquivo de resposta desconhecido: {0}" }
	};

	/**
	 * ListResourceBundle calls this method when it fills its lookup table, not on every getString
	 * call. That is why adding or removing rows takes effect through this return value alone, and
	 * no other method needs changing.
	 */
	protected Object[][] getContents()
	{
		// Returns the single static array itself, not a copy made on each call. The table the base
		// class builds from it therefore holds exactly the rows declared above.
		return messages;
	}
}
