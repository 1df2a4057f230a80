/*
 * Supplies the Brazilian Portuguese message texts, keyed by NLSkeys constants, which
 * NLSutils.getResourceString loads through ResourceBundle.getBundle with base name MessagesNLS.
 * Because of the pt_BR suffix, getBundle picks this class for the pt_BR locale; a Portuguese
 * locale with another country, or with none, does not match this class name.
 */
package com.ibm.eec.pit.sysutil.shortcuts.messages;

import java.util.ListResourceBundle;

public class MessagesNLS_pt_BR extends ListResourceBundle 
{
	private static final String copyright = 
		"Materiais Licenciados - Propriedade da Acme" +
		"5724-Q63" +
		"(C) Copyright Acme 2008 " +
		"Todos os Direitos Reservados. " +
		"Direitos Restritos aos Usuários do Governo dos Estados Unidos - Uso, duplicação ou divulgação restritos pelo documento GSA ADP Schedule Contract com a Acme.";
	
	////////////////////////
	// Columns:
	// col 1 - key
	// col 2 - default place holder text.
	////////////////////////
	private static final String[][] messages = {   
		{ NLSkeys.INVALID_TYPE, "{0} não é um Tipo válido.  Os Tipos válidos são (Aplicativo, Diretório, Link e FSDevice)." },  
		{ NLSkeys.FILE_NOT_DELETED_WARNING, "O arquivo: {0} não pôde ser excluído.  Tentando excluir na saída." },
		{ NLSkeys.INVALID_PARAM, "Parâmetro inválido especificado: {0} não é um parâmetro válido." },
		{ NLSkeys.INDEX_MUST_BE_SPECIFIED, "Um arquivo de índice deve ser especificado." },
		{ NLSkeys.PROPERTY_NOT_SPECIFIED, "A propriedade necessária {0} não foi especificada.  Essa propriedade deve ter um valor." },
		{ NLSkeys.INDEX_FILE_DOES_NOT_EXIST, "O arquivo de índice especificado: {0} não existe." },
		{ NLSkeys.INVALID_USER, "O nome de usuário {0} é inválido." },
	    { NLSkeys.INVALID_GROUP, "O grupo {0} é inválido." },
	    { NLSkeys.SUCCESSFUL_INSTALL, "O {0} entrada {1} foi instalado com êxito." },
	    { NLSkeys.SUCCESSFUL_UNINSTALL_WITH_ID, "A entrada do atalho com o ID {0} foi desinstalada com êxito." },
	    { NLSkeys.SUCCESSFUL_UNINSTALL, "Todos os arquivos foram desinstalados com êxito." },
	    { NLSkeys.UNSUPPORTED_VERSION, "{0} Versão {1} não é suportado, os atalhos não serão instalados." },
	    { NLSkeys.UNDETERMINED_VERSION, "Não foi possível determinar a versão do {0} que está instalada.  Os atalhos podem não funcionar corretamente." },
	    { NLSkeys.VERSION_FOUND, "{0} versão {1} foi localizado." },
	    { NLSkeys.SHORTCUTS_NOT_INSTALLED, "Versões não suportadas do KDE e do Gnome foram localizadas.  Os atalhos não serão instalados." },
	    { NLSkeys.INSTALL_FAILED, "A instalação de {0} entrada {1} falhou." },
	    { NLSkeys.UNINSTALL_FAILED, "Falha na desinstalação." },
	    { NLSkeys.UNINSTALL_ID_DOES_NOT_EXIST, "Não há entradas de atalho associadas com o ID {0}." }
	};		
	
	/**
	 * NLSutils.getFormattedString doubles every single quote before substitution, so these texts
	 * cannot use MessageFormat quoting and an apostrophe prints as itself. For example,
	 * INSTALL_FAILED with arguments A and B becomes "A instalação de A entrada B falhou."
	 */
	protected Object[][] getContents() 
	{
		// Returns the static array itself; ListResourceBundle reads it to fill its own lookup map.
		return messages;
	}
}
