/*
 * An HTML page component that runs inline script from activated links and from submit or button
 * inputs. Page text, whether loaded by URL or passed in as a string, goes through a JSCP stream
 * tied to a lazily created script context, and that context also holds this page and the
 * properties file name. Link onclick code and "javascript:" links are evaluated on background
 * threads. An input's onclick code is evaluated first, and the default form action runs only when
 * the result is truthy. An onclick containing "this" has it rewritten to "_this_", which is bound
 * to a toggle object for that element.
 */
package com.ibm.eec.launchpad.runtime.mvc.view.pages;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.view.IToggle;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.services.script.javascript.ScriptFactory;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.SimpleScriptEngine;
import com.ibm.eec.launchpad.runtime.services.script.jscp.JSCPInputStream;

import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.FormView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class JavaScriptClientPage extends HTMLPage
{
	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5648-F10 " + //$NON-NLS-1$
	"(C) Copyright IBM Corporation 2007  All Rights Reserved. " + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private static final long serialVersionUID = -3757593289505213251L;
	/**
	 * Dots become underscores, giving
	 * "com_ibm_eec_launchpad_runtime_mvc_view_pages_JavaScriptClientPage". getContext binds the
	 * page under this key, and getComponent uses it to get the page back.
	 */
	public final static String JAVASCRIPT_CLIENT_PAGE_KEY = JavaScriptClientPage.class.getName ().replace( '.', '_');

	final static String ONCLICK = "onclick"; //$NON-NLS-1$
	final static String JAVASCRIPT = "javascript:"; //$NON-NLS-1$
	/**
	 * Created lazily by getStyleSheets and reset to null by setPage, so each newly loaded page
	 * starts with an empty list.
	 */
	List styles;
	IScriptContext scriptContext;
	/**
	 * Shared by every input view of this page and compared only by event timestamp.
	 */
	ActionEvent lastEvent; // To avoid processing the same event twice.

	public JavaScriptClientPage ()
	{
	}
	
	public JavaScriptClientPage (URL page) throws IOException {
		super(page);
	}
	
	@Override
	void initialize ()
	{
		super.initialize ();
	}

	/**
	 * No URL is available here, so the properties name falls back to "index.html". The CSS is
	 * loaded into the context before the page text is preprocessed with it. An IOException goes to
	 * the standard handler, so construction still completes.
	 */
	public JavaScriptClientPage(String pageText, String[] styleSheetsText)
	{
		try {
			setPropertiesFileName(getName(null));
			JSCPHelper.loadCSSFiles(getContext(), styleSheetsText);
			// String.getBytes uses the platform default charset.
			JSCPInputStream stream = new JSCPInputStream( new ByteArrayInputStream( pageText.getBytes()), getContext());
			setText(new String(stream.getBytes ()));
		} catch (IOException e) {
			StandardExceptionHandler.getInstance ().handle (e);
		}
	}

	/**
	 * The content type and charset are set before super.setPage so the document is read as UTF-8.
	 * For example, a URL ending in "/docs/start.html" gives the properties name "start.html".
	 */
	public void setPage(URL page) throws IOException
	{
		setContentType("text/html; charset=UTF-8"); //$NON-NLS-1$
		putClientProperty("charset", "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		styles = null;
		setPropertiesFileName(getName(page));			 
		
		super.setPage (page);
	}
	
	/**
	 * Only ACTIVATED events are handled, and on a new thread, so the caller returns before any
	 * script runs.
	 */
	public void hyperlinkUpdate (final HyperlinkEvent event)
	{
		if (event.getEventType () == HyperlinkEvent.EventType.ACTIVATED)
			new Thread ()
		{
			public void run ()
			{
				activateLink (event);
			}
		}.start ();
	}
	
	private void activateLink (final HyperlinkEvent event)
	{
		try
		{
			final String onclick = getAttribute (event, HTML.Tag.A, ONCLICK);
			
			// The onclick code runs on its own further thread. The description check below still
			// runs afterwards, so a link with both kinds of script evaluates both, with no fixed
			// order between them.
			if (onclick != null) {
				
				new Thread() {
				
					public void run() {
						try {
						
							String E_O = onclick;
							final Element element = event.getSourceElement();
							// For example, "show(this)" becomes "show(_this_)", with "_this_"
							// bound to a toggle that deactivates or reactivates this link element.
							if( E_O.contains("this") ) { //$NON-NLS-1$
								
								// Each click builds a new toggle that starts active, so its first
								// toggle() call adds the element to the inactive list.
								IToggle toggle = new IToggle(){
									boolean active = true;
									public void toggle() {
										active   = !active;
										if ( active ) {
											removeSourceElementFromInactiveList(element);
										}
										else {
											addSourceElementToInactiveList(element);
										}
									}
								};
								
								final String THIS = "_this_"; //$NON-NLS-1$
								getContext().setAttribute(THIS, toggle);
								E_O = onclick.replace("this", THIS); //$NON-NLS-1$
							}
							
							// A link deactivated through its toggle skips evaluation until a
							// toggle removes it from the list again.
							if ( ! isSourceElementInInactiveList(element) ) 	
								eval( E_O );
						}
						catch( Exception e)
						{
							StandardExceptionHandler.getInstance ().handle(e);
						}
					}
				
				}.start();
			} 
		
			
			String description = event.getDescription();
			// "javascript:alert(1)" evaluates "alert(1)". Any other description gets the
			// superclass link handling.
			if (description != null && description.startsWith (JAVASCRIPT))
				eval (description.substring (JAVASCRIPT.length ()));
			else
				super.hyperlinkUpdate (event);
		}
		catch (Exception e)
		{
			StandardExceptionHandler.getInstance ().handle (e);
		}
	}
	
	/**
	 * Used as a set: each element is mapped to itself. Access is synchronized because link threads
	 * read and write it.
	 */
	HashMap inactiveList = new HashMap();
	
	private void addSourceElementToInactiveList(Element element) {
		synchronized (inactiveList) {
			inactiveList.put(element, element);
		}
	}

	private boolean isSourceElementInInactiveList(Element element) {
		synchronized (inactiveList) {
			return inactiveList.containsKey(element);
		}
	}


	private void removeSourceElementFromInactiveList(Element element) {
		synchronized (inactiveList) {
			inactiveList.remove(element);
		}
	}


	/**
	 * Recovers the page that getContext bound into the context's bindings.
	 */
	public static JavaScriptClientPage getComponent( IScriptContext scriptContext)
	{
		return (JavaScriptClientPage) scriptContext.getBindings().get( JAVASCRIPT_CLIENT_PAGE_KEY);
	}

	public void loadStyles( File styleSheet)
	{
		if ( styleSheet != null)
			getStyleSheets().add( styleSheet);
	}

	public List getStyleSheets()
	{
		if ( styles == null)
		{
			styles = new ArrayList();
		}
		return styles;
	}

	public String getPropertiesFileName()
	{
		return (String) getContext().getBindings().get( PropertiesService.PROPERTY_FILE_KEY);
	}

	protected void setPropertiesFileName( String fileName)
	{
		// The name is normalised by PropertiesService and stored in the bindings, where scripts
		// and getPropertiesFileName read it.
		getContext().getBindings().put( PropertiesService.PROPERTY_FILE_KEY, PropertiesService.getPropertiesFileName( fileName));
	}

	protected InputStream getStream( URL page)
	throws IOException
	{
		// The stream opened by the superclass is wrapped so the page is JSCP-preprocessed with
		// this page's context before parsing.
		InputStream in = super.getStream( page);

		// Run the page through the JSCP stream.

		return new BufferedInputStream( new JSCPInputStream( in, getContext()));
	}

	/**
	 * URL.getFile gives the path plus any query, and File.getName keeps its last segment. For
	 * example, "file:/a/b/page.html" yields "page.html".
	 */
	private String getName( URL page)
	{
		if ( page != null)
			return new File( page.getFile()).getName();
		else
			return "index.html"; //$NON-NLS-1$
	}

	Object eval (String script)
	throws Exception
	{
		// Every evaluation shares this page's single context, including the "_this_" binding.
		IScriptContext scriptContext = getContext();
		return ScriptService.getDefault().eval( script, scriptContext);
	}

	/**
	 * Created on first use. The page and the context itself are bound under the page key and
	 * "context", so scripts can reach both.
	 */
	IScriptContext getContext()
	{
		if ( scriptContext == null)
		{
			scriptContext = ScriptFactory.getInstance().createContext();
			scriptContext.getBindings().put( JAVASCRIPT_CLIENT_PAGE_KEY, this);
			scriptContext.getBindings().put( "context", scriptContext); //$NON-NLS-1$
		}
		return scriptContext;
	}

	/**
	 * A new kit is returned on each call. Its factory replaces only INPUT views; every other
	 * element uses the default HTML views.
	 */
	public EditorKit getEditorKit()
	{
		return new HTMLEditorKit()
		{
			private static final long serialVersionUID = 3023873777924846038L;

			public ViewFactory getViewFactory()
			{
				return new HTMLEditorKit.HTMLFactory()
				{
					@Override
					public View create (Element elem)
					{
						if( elem == null)
							return null;
						else
						{
							AttributeSet attrs = elem.getAttributes();
							Object elementName = attrs.getAttribute( AbstractDocument.ElementNameAttribute);
							// Elements that carry an ElementNameAttribute skip the tag lookup and
							// get the default view.
							Object o = (elementName != null) ? null : attrs.getAttribute( StyleConstants.NameAttribute);
							if ( o instanceof HTML.Tag)
							{
								HTML.Tag kind = (HTML.Tag)o;
								if ( kind == HTML.Tag.INPUT)
								{
									return new FormView( elem)
									{
										@Override
										public void actionPerformed( final ActionEvent event)
										{
											final Element element = getElement();
											Runnable runnable = new Runnable()
											{
												public void run()
												{
													actionPerformedHelper( event);
												}
											};
											// An event with the same timestamp as the previous one
											// is ignored. lastEvent is updated only after
											// dispatch.
											if ( lastEvent == null ||
												 event.getWhen() != lastEvent.getWhen()
											   )
											{
												JavaScriptClientPage.this.actionPerformed( event, element, runnable);
												lastEvent = event;
											}
										}

										// Gives the Runnable a way to reach FormView's own action,
										// which is the default form handling.
										public void actionPerformedHelper( ActionEvent event)
										{
											super.actionPerformed( event);
										}

									};
								}
							}
							return super.create (elem);
						}
					}
				};
			}
		};
	}

	/**
	 * Only submit and button inputs with an onclick attribute are handled here. The runnable that
	 * performs the default form action runs on the script thread, and only when the script result
	 * is truthy.
	 */
	protected void actionPerformed( final ActionEvent event, final Element element, final Runnable runnable)
	{
		AttributeSet attrs = element.getAttributes();

		String type = (String) attrs.getAttribute( HTML.Attribute.TYPE);
		if (type != null && (type.equals ("submit") || type.equals ("button"))) //$NON-NLS-1$ //$NON-NLS-2$
		{
			final String onclick = getAttribute( element, ONCLICK);
			if( onclick != null) {
				
				new Thread(){
					public void run() {
					
						try{
							String E_O = onclick;
							if( E_O.contains("this")) { //$NON-NLS-1$
								
								// Each toggle() call flips the enabled state of the button that
								// fired the event.
								IToggle toggle = new IToggle(){
									public void toggle() {
										JButton source = (JButton) event.getSource();
										source.setEnabled(!source.isEnabled());
									}									
								};

								
								final String THIS = "_this_"; //$NON-NLS-1$
								getContext().setAttribute(THIS, toggle);
								E_O = onclick.replace("this", THIS); //$NON-NLS-1$
							}
							
							Object retVal = eval( E_O);
							if (SimpleScriptEngine.isTruthy(retVal) && runnable != null)
							{
								runnable.run();
							}
						}
						catch(Exception e) {
							StandardExceptionHandler.getInstance ().handle(e);
						}
						
						
					}					
				}.start();				
			}
		}
	}

	/**
	 * Returns null when the attribute is absent or is not a String.
	 */
	public static String getAttribute( Element element, String attribute)
	{
		Object object = element.getAttributes().getAttribute( attribute);
		if ( object instanceof String)
			return (String) object;
		else
			return null;
	}
}
