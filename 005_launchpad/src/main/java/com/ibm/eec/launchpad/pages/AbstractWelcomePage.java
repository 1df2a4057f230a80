package com.ibm.eec.launchpad.pages;

import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.dialogs.LaunchpadMessageDialog;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.eclipse.jface.action.IAction;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.cheatsheets.OpenCheatSheetFromHelpAction;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;

/**
 * This abstract page handles the linkActivated event selection.
 * 
 */
public abstract class AbstractWelcomePage extends AbstractPage implements IHyperlinkListener
{
    /** Copyright */
    static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Software 5648-F10 (C) " +
        "Copyright Example Software Inc. 2006  All Rights Reserved." +
        " US Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract with " +
        "Example Software Inc."; //$NON-NLS-1$
    
    /** * PageId
     */
    public static final String PAGE_ID = "pageId?";         //$NON-NLS-1$
    
    /** * Help Topic
     */    
    public static final String HELP_TOPIC = "helpTopic?";   //$NON-NLS-1$
    
    /** * CheatSheet Id
     */
    public static final String CHEAT_SHEET_ID = "cheatsheetId?";    //$NON-NLS-1$
    
    /** * Images
     */
    private HashMap images = null; 
    
    /**
     * Constructor. 
     * 
     * @param title title to display in welcome page
     * @param numColumns number of columns
     * @param helpId help context id for this page
     * @param pageId id of welcome page
     */
    public AbstractWelcomePage( final String title
                              , final int numColumns
                              , final String helpId
                              , final String pageId )
    {
        super( title, numColumns, helpId, pageId );
    }

    /**
     * Set the header text of the page to the name of the file,
     * if there is one.
     */
    public void doSetModel()
    {
        // The header is left unchanged when the page has no file.
        if( getFile() != null ) {
            this.setHeaderText( getFile().getName() );
        }
    }
    
    /**
     * Return a HashMap of images.
     * 
     * @return images
     */
    protected HashMap getImages()
    {
        // Built on first call only, so every later call returns the same map and each image is
        // fetched once per page. The keys are the names that form text refers to, as in the
        // tabsImage img href built by getTabsText.
        if( images == null ) {
            images = new HashMap();
            
            images.put( "help.gif", ImageManager.getImage( "help.gif" ) );             //$NON-NLS-1$ //$NON-NLS-2$
            images.put( "userGuideImage", ImageManager.getImage( "userGuideImage" ) ); //$NON-NLS-1$ //$NON-NLS-2$
            images.put( "cheetsheetImage", ImageManager.getImage( "cheetsheetImage" ) ); //$NON-NLS-1$ //$NON-NLS-2$
            images.put( "tabsImage", ImageManager.getImage( "tabsImage" ) );           //$NON-NLS-1$ //$NON-NLS-2$
            images.put( "mainFileImage", ImageManager.getImage( "mainFileImage" ) );   //$NON-NLS-1$ //$NON-NLS-2$
            images.put( "javaMainFileImage", ImageManager.getImage( "javaMainFileImage" ) ); //$NON-NLS-1$ //$NON-NLS-2$
            images.put( "exportImage", ImageManager.getImage( "exportImage" ) );       //$NON-NLS-1$ //$NON-NLS-2$
            images.put( "exportTranslatedFilesImage", ImageManager.getImage( "exportTranslatedFilesImage" ) );                  //$NON-NLS-1$ //$NON-NLS-2$
            images.put( "importTranslatedFilesImage", ImageManager.getImage( "importTranslatedFilesImage" ) );                  //$NON-NLS-1$ //$NON-NLS-2$
            images.put( "convertProjectTypeImage", ImageManager.getImage( "convertProjectTypeImage" ) );                        //$NON-NLS-1$ //$NON-NLS-2$
            images.put( "launchpadOnlyImage", ImageManager.getImage( "launchpadOnlyImage" ) );                                  //$NON-NLS-1$ //$NON-NLS-2$
            images.put( "javaLaunchpadOnlyImage", ImageManager.getImage( "javaLaunchpadOnlyImage" ) );                          //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        return images;
    }
    
    /**
     * This method returns the description text of the editor tabs.
     * 
     * @return formatted description text
     */
    protected String getTabsText()
    {
        // The two arguments fill the message's placeholders. Each closes and reopens a paragraph,
        // so the message must sit inside a <p> of form text. The second embeds the image keyed
        // tabsImage, which must be registered with the form.
        String text = LaunchpadPlugin.getDefault().format( "welcome.overview.tabs.description", //$NON-NLS-1$
                new String[] { "</p><p><br/></p><p>", "</p><p><img href=\"tabsImage\"/></p><p>" } ); //$NON-NLS-1$ //$NON-NLS-2$
        return text;
    }
    
    /**
     * Create an html string for the text body for this page.
     * @param description description for text body.  Null if none is required
     * @param items array of arrays.  Each array is orgainized with the following elements.
     *  item[0] is the bullet for the list.  If null a default is used.
     *  item[1] is the text that will be hyperlinked to
     *  item[2] is the hyperlink of the text.  if this is null then the text will not be hyperlinked
     *  item[3] is the description of the linked item.  if null no description is added
     * @param space if true a new line is used in between each part of the text body
     * @return description
     */
    protected String createText( final String description, final String[][] items, final boolean space )
    {
        //----------------------------------------------------
        // create html string
        String retval = "<form>"; //$NON-NLS-1$
        
        //----------------------------------------------------
        // Add in overview text.
        if( description != null ) {
            // When spacing is requested, the break goes inside the description paragraph, after
            // the text.
            String ret = ""; //$NON-NLS-1$
            if( space ) {
                ret += " <br /> "; //$NON-NLS-1$
            }
            retval += "<p>" + description + ret + "</p>"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        //----------------------------------------------------
        // Now add in list items
        if( items != null ) {
            for( int i = 0; i < items.length; i++ ) {
                final String[] item = items[ i ];
                if( item != null ) {
                    // A non-null row must hold exactly four entries. Null rows are skipped without
                    // output.
                    Assert.isTrue( item.length == 4 );
                    String bullet = item[ 0 ];
                    String title = item[ 1 ];
                    String title_href = item[ 2 ];
                    String text = item[ 3 ];
                    
                    // A non-null bullet becomes an image bullet named by that string, so it must
                    // match an image key known to the form; otherwise a plain bullet is used.
                    retval += "<li bindent=\"10\" " //$NON-NLS-1$
                               + (( bullet != null ) ? "style=\"image\" value=\"" + bullet + "\"" : "style=\"bullet\"" ) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                               + ">"; //$NON-NLS-1$
                    
                    if( title != null ) {
                        if( title_href != null ) {
                            title = "<a href=\"" + title_href + "\">" + title + "</a>";  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        }
                        // The break after the title puts a following description on its own line;
                        // it is also added when spacing is on and there is no description.
                        String nl = ((space || text != null) ? " <br />" : "" ); //$NON-NLS-1$ //$NON-NLS-2$
                        retval += title + nl;
                    }
                    
                    if( text != null ) {
                        String ret = text; 
                        if( space ) {
                            ret += " <br /> "; //$NON-NLS-1$
                        }
                        retval += ret;
                    }
                    
                    retval += " </li>"; //$NON-NLS-1$
                }
            }
        }
        
        // Description, titles, hrefs and texts are inserted unescaped, so callers must pass
        // strings that are already valid form markup.
        retval += " </form>";     //$NON-NLS-1$
        
        return retval;
    }
    
    /**
     * Activate the link. The href may link to pages in this editor, a
     * help topic, a cheat sheet, or an action class.
     * If there's a "?", it indicates that this is an internal link.
     * 
     * @param event event to be run
     */
    public void linkActivated( final HyperlinkEvent event )
    {
        // An href of "pageId?overview" selects page "overview". Any href without a '?' is taken as
        // a class name below.
        final String href = event.getHref().toString();

        // Any href containing '?' is handled as internal and never as a class. One whose prefix
        // matches none of the three does nothing.
        if( href.indexOf( "?" ) != -1 ) { //$NON-NLS-1$
            // The prefix must start the href. What follows it is passed on unchanged.
            if( href.indexOf( "pageId?" ) == 0 ) { //$NON-NLS-1$
                final String pageId = href.substring( PAGE_ID.length() );
                getEditor().setActivePage( pageId );
            } else if( href.indexOf( "helpTopic?" ) == 0 ) { //$NON-NLS-1$
                final String helpTopic = href.substring( HELP_TOPIC.length() );
                PlatformUI.getWorkbench().getHelpSystem().displayHelpResource( helpTopic );
            } else if( href.indexOf( "cheatsheetId?" ) == 0 ) { //$NON-NLS-1$
                final String cheatsheetId = href.substring( CHEAT_SHEET_ID.length() );

                try {
                    // The intro is put into standby before the cheat sheet opens. Any failure here
                    // is ignored so that the cheat sheet still opens.
                    PlatformUI.getWorkbench().getIntroManager().setIntroStandby( PlatformUI.getWorkbench().getIntroManager().getIntro(), true );
                } catch( final Exception e ) {
                    // ignore
                }
                
                final OpenCheatSheetFromHelpAction cheatSheet = new OpenCheatSheetFromHelpAction();
                cheatSheet.setInitializationString( cheatsheetId );
                cheatSheet.run();
            }
            
            return; // internal task
        }
        
        //----------------------------------------------------
        // The href is a fully-qualified class name.
        boolean runClass = false;
        try {
            // try to instantiate an action with that name
            final Class c = Class.forName( event.getHref().toString() );
            
            if (!runClass) {
                try {
                    // A static no-arg getInstance returning an IAction is preferred. Any
                    // exception, including a missing method or one thrown by run, is logged and
                    // the no-arg constructor is tried next.
                    Method m = c.getMethod("getInstance", null); //$NON-NLS-1$
                    Object o = m.invoke(null, null);
                    if (o instanceof IAction) {
                        ((IAction)o).run();
                        runClass = true;
                    }
                } catch (Exception ex) {
                    // first try failed.  Fall through and do next case
                    LaunchpadPlugin.getDefault().logException(ex);
                }
            }
            
            if (!runClass) {
                // Requires an accessible no-arg constructor. Failures here reach the outer catch
                // and are logged.
                Object o = c.newInstance();
                if (o instanceof IAction) {
                    ((IAction)o).run();
                    runClass = true;
                }
            }
        }
        catch( Exception e ) {
            LaunchpadPlugin.getDefault().logException( e );
        }
        
        // The error dialog appears whenever no IAction was run, including when the class loads but
        // is not an IAction.
        if (!runClass) {
            //----------------------------------------------------
            // we weren't able to use the given class name to run the action.  
            // So we put up a message.
            LaunchpadMessageDialog.openError( Display.getDefault().getActiveShell()
                    , UiPlugin.getResourceString( "error_title" )   //$NON-NLS-1$
                    , LaunchpadPlugin.getResourceString( "welcome.action.run.error" ) ); //$NON-NLS-1$
        }
    }

    /**
     * linkEntered event on link.  Does nothing.
     * 
     * @param e event related to link entering
     */
    public void linkEntered(HyperlinkEvent e)
    {
    }

    /**
     * linkExited event on link.  Does nothing.
     * 
     * @param e event related to link exiting
     */
    public void linkExited(HyperlinkEvent e)
    {
    }
}
