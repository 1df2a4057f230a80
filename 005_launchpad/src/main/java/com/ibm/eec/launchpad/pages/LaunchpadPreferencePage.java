/*
 * Builds the plugin's preference page from JFace field editors bound to the plugin's preference
 * store: a radio group choosing whether to switch perspective (always, never or prompt), and three
 * checkboxes for hints and tips, cheat sheets and the log frame. The constructor binds the store
 * before the framework calls createFieldEditors. There each editor loads its current value and is
 * registered with addField, so the base page can store it when OK is pressed. performOk then has
 * the plugin save its preferences as well.
 */
package com.ibm.eec.launchpad.pages;

import com.ibm.eec.launchpad.LaunchpadPlugin;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Page for setting global preferences such as the log frame and perspectives.
 */
public class LaunchpadPreferencePage 
        extends FieldEditorPreferencePage
        implements IWorkbenchPreferencePage
{
    /** Copyright */
    static final String COPYRIGHT = "Licensed Materials - Property of Example Software 5648-F10 (C) Copyright Example Software Inc. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Inc."; //$NON-NLS-1$

    /**
     * switchPerspectiveField field editor. allows you choose if you should switch perspectives when Launchpad opens
     */
    private RadioGroupFieldEditor switchPerspectiveField;

    /**
     * hintsAndTipsField field editor controls hint and tips dialogs
     */
    private BooleanFieldEditor hintsAndTipsField;

    /**
     * showLogFrame field editor controls showLogFrame after publishing
     */
    private BooleanFieldEditor showLogFrameField;

    /**
     * showCheatSheet field editor controls if the cheat sheets pop up
     */
    private BooleanFieldEditor showCheatSheetField;
    
    /** value for prompting before switching perspective */
    private static final String PROMPT = "prompt";         //$NON-NLS-1$

    /**
     * Constructor
     *  
     */
    public LaunchpadPreferencePage()
    {
        // GRID style makes the base page lay out every field editor's controls in a shared grid of
        // columns.
        super( FieldEditorPreferencePage.GRID );

        // The store has to be set before the field editors are created, because each editor reads
        // and writes it by its preference key.
        setPreferenceStore( LaunchpadPlugin.getDefault().getPreferenceStore() );
    }

    /**
     * Create preference control
     * 
     * @param parent parent control for help context
     */
    @Override
    public void createControl( final Composite parent )
    {
        // The base call builds the page controls, including the field editors; getControl has
        // nothing to return before this, so the help context can only be attached afterwards.
        super.createControl( parent );

        PlatformUI.getWorkbench().getHelpSystem().setHelp( getControl(), "com.ibm.eec.launchpad.doc.Preference_Page_context" ); //$NON-NLS-1$
    }

    /** 
     * Create field editors
     */
    protected void createFieldEditors()
    {
        // The radio buttons go inside their own titled Group rather than directly onto the field
        // editor parent.
        Group perspectiveGroup = new Group( getFieldEditorParent(), SWT.NONE );
        perspectiveGroup.setText( LaunchpadPlugin.getResourceString( "launchpad_perspective" ) ); //$NON-NLS-1$
       
        // Each row pairs a translated label with the value that is stored, here "always", "never"
        // or PROMPT; one column stacks the three choices vertically.
        switchPerspectiveField = new RadioGroupFieldEditor( 
                        "switchPerspectivePreference", //$NON-NLS-1$
                        LaunchpadPlugin.getResourceString( "preferences.switchtitle" ), //$NON-NLS-1$
                        1, new String[][] {
                                {
                                LaunchpadPlugin.getResourceString( "preferences.alwaysswitch" ), //$NON-NLS-1$
                                "always" } //$NON-NLS-1$
                                ,
                                { 
                                LaunchpadPlugin.getResourceString( "preferences.noswitch" ), //$NON-NLS-1$
                                "never" } //$NON-NLS-1$
                                ,
                                {
                                LaunchpadPlugin.getResourceString( "preferences.promptswitch" ), //$NON-NLS-1$
                                PROMPT
                                }
                        }, perspectiveGroup );
        
        // Indents the radio group's title label by 5 pixels from the group's edges.
        GridData data = new GridData();
        data.verticalIndent = 5;
        data.horizontalIndent = 5;
        switchPerspectiveField.getLabelControl( perspectiveGroup ).setLayoutData( data );
                      
        // Lets the group stretch across the full width of the parent grid.
        data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = SWT.FILL;
        perspectiveGroup.setLayoutData( data );
        // load copies the stored value into the radio buttons; addField then registers the editor
        // so the base page stores it and restores its default.
        switchPerspectiveField.load();
        addField( switchPerspectiveField );
        
        // An empty label fills a grid cell, leaving a gap between the perspective group and the
        // checkboxes.
        new Label( getFieldEditorParent(), SWT.NONE );
        
        // The DEFAULT style places the checkbox with its label beside it; the same pattern of
        // create, load and addField repeats for each checkbox below.
        hintsAndTipsField = new BooleanFieldEditor( "showHintsAndTipsPreference", //$NON-NLS-1$
                                                    LaunchpadPlugin.getResourceString( "preferences.showhints" ), //$NON-NLS-1$
                                                    BooleanFieldEditor.DEFAULT, 
                                                    getFieldEditorParent() );                
        hintsAndTipsField.load();
        addField( hintsAndTipsField );       
        
        showCheatSheetField = new BooleanFieldEditor( "showCheatSheetPreference", //$NON-NLS-1$
                                                      LaunchpadPlugin.getResourceString( "preferences.showcheatsheet" ), //$NON-NLS-1$
                                                      BooleanFieldEditor.DEFAULT, 
                                                      getFieldEditorParent() );
        showCheatSheetField.load();
        addField( showCheatSheetField );
        
        showLogFrameField = new BooleanFieldEditor( "showLogFramePreference", //$NON-NLS-1$
                                                      LaunchpadPlugin.getResourceString( "preferences.showlogframe" ), //$NON-NLS-1$
                                                      BooleanFieldEditor.DEFAULT, 
                                                      getFieldEditorParent() );
        showLogFrameField.load();
        addField( showLogFrameField );    
    } 
    
    /**
     * init method from interface
     * @param workbench unused
     */
    public void init( final IWorkbench workbench )
    {
    }
    
    /**
     * Perform Ok pressed.  
     * 
     * @return ok 
     */
    @Override
    public boolean performOk()
    {
        // The base call writes every registered editor's value into the preference store;
        // savePluginPreferences then persists the store, and the base result is returned
        // unchanged.
        boolean value = super.performOk();
        LaunchpadPlugin.getDefault().savePluginPreferences();
        
        return value;
    }
}
