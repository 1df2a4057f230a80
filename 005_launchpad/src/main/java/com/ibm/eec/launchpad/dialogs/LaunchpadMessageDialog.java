package com.ibm.eec.launchpad.dialogs;

import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * This MessageDialog keeps the whitespace of its message and shortens words
 * that are too wide to be displayed.
 * This gives a nicer look to the message in the dialog. 
 * */
public class LaunchpadMessageDialog extends MessageDialog
{
	final static String COPYRIGHT =
 	    "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Pixel width used both as the message label's width hint and as the limit above which a
	 * single word is shortened.
	 */
	private static final int DEFAULT_WIDTH = 500;
	
	/**
	 * Constructor for the LaunchpadMessageDialog
	 * 
	 * @param parentShell  see params in super class
	 * @param dialogTitle  see params in super class
	 * @param dialogTitleImage see params in super class
	 * @param dialogMessage see params in super class
	 * @param dialogImageType see params in super class
	 * @param dialogButtonLabels see params in super class
	 * @param defaultIndex see params in super class
	 */
	public LaunchpadMessageDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage, 
								   String dialogMessage, int dialogImageType, String[] dialogButtonLabels, 
								   int defaultIndex)
	{
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, 
			  dialogImageType, dialogButtonLabels, defaultIndex);
	}
	
	/**
	 * It will use the original code to create the messageLabel and then
	 * change the text that the label will display, shortening words that
	 * are too wide while keeping the original whitespace.
	 */
	protected Control createMessageArea(Composite composite)
	{
		// create message
		Control area = super.createMessageArea( composite );
		
		// set this new label to take up more room.
		GridData data = (GridData) messageLabel.getLayoutData();
		// The label fills the spare vertical space and wraps at DEFAULT_WIDTH pixels.
		data.grabExcessVerticalSpace = true;
		data.verticalAlignment = GridData.FILL;
		data.widthHint = DEFAULT_WIDTH;
		
		// This label is only used as the target for shortening long words.
		Label junkLabel = new Label(composite, SWT.NONE);
		// shortenText fits a word to this label's width, so its bounds set the width a shortened
		// word must fit.
		junkLabel.setBounds(0, 0, DEFAULT_WIDTH, 200);
	
		// Tokens are split on the tokenizer's default delimiters: space, tab, newline, carriage
		// return and form feed.
		StringTokenizer st = new StringTokenizer(message);
		
		// build new message string from the tokens and the original whitespace
		String[] whitespaceStrings = getWhitespaceStrings(message);
		String newText = "";
		int whitespaceCtr = 0;
		// account for a message that begins with whitespace.
		if ( message.length() > 0 && isDelimiter(message.charAt(0)) )
		{
			newText = whitespaceStrings[whitespaceCtr++];			
		}
		while( st.hasMoreTokens() )
		{ 			
			String token = st.nextToken();
			// The width is an estimate from the dialog font's average character width: the word's
			// length times that average.
			int pixelWidth = convertWidthInCharsToPixels(token.length());
			// If the word is too wide for the dialog then we want to 
			// shorten the text.
			if ( pixelWidth >= DEFAULT_WIDTH )
				token = shortenText(token, junkLabel);
			
			newText += token;
			// A null entry means no whitespace run follows this word, so nothing is added after
			// it. Whitespace after the last word is never stored and is not kept.
			if ( whitespaceStrings[whitespaceCtr] != null )
				newText += whitespaceStrings[whitespaceCtr++];			
		}									
	
		// Replaces the text the superclass put on the label with the rebuilt message.
		messageLabel.setText(newText);
		
		return area;		
	}
   
	/**
	 * Creates and opens a simple dialog displaying an information message.
	 * This is a using the above LaunchpadMessageDialog to get nicer looking
	 * messages.
	 * 
	 * @param parent shell
	 * @param title message dialog title
	 * @param message message
	 */
	public static void openInformation(Shell parent, String title,
			String message) {
		LaunchpadMessageDialog dialog = new LaunchpadMessageDialog(parent, title,
				null, message, MessageDialog.INFORMATION, 
				new String[] { IDialogConstants.OK_LABEL }, 0);
		dialog.open();
	}

	/**
	 * Creates and opens a simple dialog displaying an error message.
	 * This is a using the above LaunchpadMessageDialog to get nicer looking
	 * messages.
	 * 
	 * @param parent shell
	 * @param title message dialog title
	 * @param message message
	 */
	public static void openError(Shell parent, String title,
			String message) {
		LaunchpadMessageDialog dialog = new LaunchpadMessageDialog(parent, title,
				null, message, MessageDialog.ERROR,
				new String[] { IDialogConstants.OK_LABEL }, 0);
		dialog.open();
	}
   
	/**
	 * Gets all the whitespace strings from the tokenized message 
	 * that is passed in to this method.  This will allow us to 
	 * preserve the message passed in from other classes.
	 * 
	 * @param message tokenized message that will have all of the whitespace Strings retrieved.
	 */
	private String[] getWhitespaceStrings(String message)
	{		
		StringTokenizer st = new StringTokenizer(message);
		String[] retVal = new String[st.countTokens() + 1];

		// state machine constants for the state of the counter.
		final int START_STATE = 0;
		final int WHITESPACE_STATE = 1;

		// init variables
		int state = START_STATE;
		int whitespaceCounter = 0;
		String whitespaceString = "";

		// loop over all the characters in the message.
		for (int i = 0; i < message.length(); i++)
		{
			char c = message.charAt(i);
			if ( isDelimiter(c) && state == START_STATE)
			{
				state = WHITESPACE_STATE;
				whitespaceString = message.substring(i, i + 1);
			}
			else if ( isDelimiter(c) && state == WHITESPACE_STATE)
			{
				whitespaceString += message.substring(i, i + 1);				
			}
			// When a non-whitespace char is encountered and we're in WHITESPACE_STATE, 
			//    we must store the whitespaceString and revert back to START_STATE
			else if ( !isDelimiter(c) && state == WHITESPACE_STATE)
			{
				retVal[whitespaceCounter++] = whitespaceString;
				state = START_STATE;
			}			
		}								
		
		return retVal;
	}

	/**
	 * Tells whether the character is one of the StringTokenizer default delimiters.
	 */
	private static boolean isDelimiter(char c)
	{
		return " \t\n\r\f".indexOf(c) >= 0;
	}
}
