/*
 * Swing editor pane that shows HTML, follows activated hyperlinks inside itself, and reacts to
 * each page change. Every constructor calls initialize, which registers the pane as its own
 * listener for "page" property changes and hyperlink events. On a page change, propertyChange logs
 * the URL and queues a frame-title update on the event queue. When the VM's java.vendor.url
 * matches a fixed value, it also wraps the attributes of every link run so REL reads as empty. The
 * static getAttribute helpers pull values out of HTML run elements for callers handling hyperlink
 * events.
 */
package com.ibm.eec.launchpad.runtime.mvc.view.pages;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.view.IToggle;
import com.ibm.eec.launchpad.runtime.mvc.view.LaunchpadView;
import com.ibm.eec.launchpad.runtime.services.logging.LogService;
import com.ibm.eec.launchpad.runtime.util.Reflection;
import com.ibm.eec.launchpad.runtime.util.SwingUtilities;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class HTMLPage extends JEditorPane implements HyperlinkListener, PropertyChangeListener, IToggle
{
	static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	private static final long serialVersionUID = -1560953625017959531L;

	public HTMLPage(URL url) throws IOException
	{
		// An IOException from loading the URL propagates out of the constructor.
		super(url);
		
		initialize();
	}

	public HTMLPage(String string)
	{
		// Sets the content type and the text directly; this path does not go through getStream.
		super("text/html", string);
		
		initialize();
	}

	public HTMLPage()
	{
		super();
		
		// getTitle casts the document to HTMLDocument, which only holds while an HTML content type
		// is installed.
		setContentType("text/html");
		
		initialize();
	}

	void initialize()
	{
		// Only the "page" property is watched, so propertyChange runs when the page URL changes,
		// not on setText.
		addPropertyChangeListener("page", this);	
		addHyperlinkListener(this);
		
		// By default, set the border to be empty.
		setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * @return the document's title, or an empty string if it has none
	 */
	public String getTitle()
	{
		// Throws ClassCastException if a non-HTML document is installed, for example when a URL
		// serves plain text.
		HTMLDocument d = (HTMLDocument) getDocument();
		
		String title = "";
		Object titlePropObj = d.getProperty(HTMLDocument.TitleProperty);
		
		// The instanceof test also covers a null property, so a page without a title yields "".
		if (titlePropObj instanceof String)
		{
			title = (String) titlePropObj;
		}
		
		return title;
	}	
	
	public static String getAttribute(HyperlinkEvent event, HTML.Tag tag, String attribute)
	{
	    // Looks in the element that produced the event; a non-run element yields null.
	    return getAttribute(event.getSourceElement(), tag, attribute);
	}

    /**
     * Returns a value only if src is a run element, its value under the tag key is a
     * SimpleAttributeSet, and that set's value under the string key is a String; a miss at any
     * step gives null.
     */
    public static String getAttribute(Object src, HTML.Tag tag, String attribute)
    {
        if (src instanceof HTMLDocument.RunElement)
        {
            HTMLDocument.RunElement runElement = (HTMLDocument.RunElement) src;

            src = runElement.getAttribute(tag);
                
            if (src instanceof SimpleAttributeSet)
            {
                SimpleAttributeSet attributeSet = (SimpleAttributeSet) src;
                
                src = attributeSet.getAttribute(attribute);
                
                if (src instanceof String)
                {
                    return (String) src;               
                }
            }
        }

        return null;
    }
    
    /**
     * Walks every element of the current document in iteration order and wraps the attributes of
     * each run element that carries an HREF at any nesting depth.
     */
    private void setRelAttributeForAllElements() {
		ElementIterator it = new ElementIterator(getDocument());
		
		Element e = it.next();
		
		while (e != null)
		{
		    AttributeSet as = e.getAttributes();
		    
		    // The test is on the attribute set: an AbstractElement returns itself from
		    // getAttributes, so a run element is its own attribute set.
		    if (as instanceof HTMLDocument.RunElement)
		    {
		        HTMLDocument.RunElement rt = (HTMLDocument.RunElement) as;

				// Arguments are an AttributeSet and an HTML.Attribute, so this resolves to the
				// private recursive overload, not the public Tag-based ones.
				Object href = getAttribute(as, HTML.Attribute.HREF);
		
				if (href != null)
				{   
					setRelAttrValue(rt);
				}
		    }

		    e = it.next();
		}
	}
    
	/**
	 * Function to return the target attribute
	 * 
	 * @param attributeSet The HTML attribute list
	 * @param applyTo The target that is searched for
	 * @return Object The Attribute we are searching for if available, null if not found
	 */
	private static Object getAttribute(AttributeSet attributeSet,
							   HTML.Attribute applyTo)
	{
		Enumeration keys = attributeSet.getAttributeNames();
		
		// step through the entire set
		while (keys.hasMoreElements())
		{
			// get the next attribute
			Object key = keys.nextElement();
			
			// if it's our target attribute then return the value found there
			if (key == applyTo)
			{                                                       
				// Keys are compared by identity, which matches because HTML.Attribute constants
				// are single shared instances.
				return attributeSet.getAttribute(key);
			}
			
			// this is something else so search through any embedded attribute
			// structures and look for the target
			Object value = attributeSet.getAttribute(key);

			// Recursion reaches nested sets, such as the one stored under the A tag key in a link
			// run, so an HREF held there is found; the first match in depth-first order wins.
			if (value instanceof AttributeSet)
			{
				// recurse 
				value = getAttribute((AttributeSet)value, applyTo);
				
				// if we got a value then return it.
				if (value != null)
				{
					return value;
				}
			}
		}
		
		// null when no key at any depth matches.
		return null;
	}    
	
    /**
     * Replaces the run element's protected attributes field with a wrapper that delegates to the
     * old set but always reports REL as present and empty. If reflection fails, the exception goes
     * to the standard exception handler and the element keeps its original attributes.
     */
    private void setRelAttrValue(HTMLDocument.RunElement rt) {
		try
		{
		    // Must be read before the write below, because the wrapper delegates every call to
		    // this original set.
		    final AttributeSet as = (AttributeSet) Reflection.getAccessProtectedField(AbstractDocument.AbstractElement.class, rt, "attributes");
	
		    // Wraps the element's attributes so that REL always reports an empty value
		    AttributeSet newset = new AttributeSet()
		    {
		
		        public boolean isEqual(AttributeSet attr)
		        {
		            // isEqual, copyAttributes and containsAttributes use the wrapped set directly,
		            // so they do not see the added REL.
		            return as.isEqual(attr);
		        }
		
		        public boolean isDefined(Object attrName)
		        {
		            // REL is reported as defined whether or not the original set has it.
		            if (attrName == HTML.Attribute.REL) return true;
		            
		            return as.isDefined(attrName);
		        }
		
		        public AttributeSet getResolveParent()
		        {
		            return as.getResolveParent();
		        }
		
		        public Enumeration getAttributeNames()
		        {
		            // If REL already exists, names come back unchanged; otherwise REL is appended,
		            // e.g. names [A] become [A, REL].
		            if (as.isDefined(HTML.Attribute.REL)) return as.getAttributeNames();
		            
		            ArrayList list = Collections.list(as.getAttributeNames());
		            
		            list.add(HTML.Attribute.REL);
		            
		            return Collections.enumeration(list);
		        }
		
		        public int getAttributeCount()
		        {
		            // Keeps the count consistent with getAttributeNames: in the example above, 1
		            // becomes 2.
		            return as.getAttributeCount() + (as.isDefined(HTML.Attribute.REL) ? 0 : 1);
		        }
		
		        public Object getAttribute(Object key)
		        {
		            // REL always reads as the empty string, hiding any stored value.
		            if (key == HTML.Attribute.REL) return "";
		            
		            return as.getAttribute(key);
		        }
		
		        public AttributeSet copyAttributes()
		        {
		            return as.copyAttributes();
		        }
		
		        public boolean containsAttributes(AttributeSet attrs)
		        {
		            return as.containsAttributes(attrs);
		        }
		
		        public boolean containsAttribute(Object name, Object value)
		        {
		            // For REL, only the empty string counts as contained, matching getAttribute.
		            if (name == HTML.Attribute.REL) return "".equals(value);
		            
		            return as.containsAttribute(name, value);
		        }
		        
		    };
		
		    // From here on, the element reads its attributes through the wrapper.
		    Reflection.setAccessProtectedField(AbstractDocument.AbstractElement.class, rt, "attributes", newset);
		}
		catch (Exception e)
		{
			StandardExceptionHandler.getInstance().handle(e);
		}
    }

	/* (non-Javadoc)
	 * @see javax.swing.event.HyperlinkListener#hyperlinkUpdate(javax.swing.event.HyperlinkEvent)
	 */
	public void hyperlinkUpdate(HyperlinkEvent e)
	{        
		// Only clicks (ACTIVATED) are acted on; ENTERED and EXITED events are ignored.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
        {
            try
            {
            	URL url = e.getURL();
            	
            	// Links whose URL is null do nothing.
            	if (url != null)
            	{
	                // The source is the pane that raised the event, which may differ from this one
	                // if the listener is shared.
	                JEditorPane pane = (JEditorPane) e.getSource();

	                // Frame-targeted links are handed to the document, which updates only the
	                // target frame.
	                if (e instanceof HTMLFrameHyperlinkEvent)
	                {
	                    HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) e;
	                    
	                    HTMLDocument doc = (HTMLDocument) pane.getDocument();
	                    
	                    doc.processHTMLFrameHyperlinkEvent(evt);
	                }
	                else
	                {
	                    // Other links replace the whole page in this pane; setPage fires the
	                    // "page" change handled by propertyChange.
	                    pane.setPage(e.getURL());                    
	                }
            	}
            }
            catch (Exception e1)
            {
                // Load failures such as an IOException from setPage end here instead of reaching
                // the Swing event thread.
                StandardExceptionHandler.getInstance().handle(e1);
            }
        }
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.JEditorPane#getStream(java.net.URL)
	 */
	protected InputStream getStream(URL page) throws IOException
	{
		// loaded pages are shown read-only
		setEditable(false);
		
		// Text set through the string constructor or setText skips this method, so such pages keep
		// JEditorPane's default editability.
		return super.getStream(page);
	}
	
	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent arg0)
	{
		// String concatenation turns a null page into "null" in the log.
		LogService.getDefault().getExpressLogger().info(getClass().getName(), "propertyChange", getPage() + "");
        
        // Adjust the size and the frame title later on the event queue
        
        EventQueue.invokeLater(new Runnable()
        {
            // Runs on the event thread after events already queued, so the new document is in
            // place when the title is read.
            public void run()
            {
                // The returned size is unused; only the computation itself runs.
                getPreferredSize();
                
                JFrame frame = SwingUtilities.getFrame(HTMLPage.this);
                
                if (frame != null)
                {
                    LaunchpadView lpv = LaunchpadView.getDefault();
                    // The title is set on any frame other than the main launchpad frame, or when
                    // there is no main view or frame; the main frame keeps its own title.
                    if (null == lpv || null == lpv.getFrame() || lpv.getFrame() != frame)
                    {
                        // Reads the new document's title, or "" if it has none.
                        frame.setTitle(getTitle());
                        frame.validate();
                    }
                }
            }
        });
        
        
    		// Only on a VM reporting this vendor URL, give every link element a rel attribute
    		if ("http://www.ibm.com/".equals(System.getProperty("java.vendor.url"))) {
    			// Runs right away on the listener's thread, before the queued title update.
    			setRelAttributeForAllElements();
    		}

	}

	/* (non-Javadoc)
	 * @see com.ibm.eec.launchpad.runtime.mvc.view.IToggle#toggle()
	 */
	public void toggle()
	{
	}
}
