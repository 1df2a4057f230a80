/*
 * Drives the launchpad plug-in's translation export and import wizards, its add-menu-item wizard
 * and its project conversion action through their real widgets, then checks the files, project
 * properties and exports they leave behind. A wizard scenario calls whenOpen before opening the
 * dialog; open blocks in the dialog's event loop, which runs the queued steps, and returns once
 * the last step presses Finish or whenOpen closes the dialog. controls finds widgets by type in
 * creation order, and click sends the Selection events that a user's click would. Message dialog
 * texts and step failures gather in messages.
 */
package com.ibm.eec.tests;

import static com.ibm.eec.tests.TestApplication.check;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

import com.ibm.eec.launchpad.wizards.TranslatedFileExportWizard;
import com.ibm.eec.launchpad.wizards.TranslatedFileImportWizard;

/**
 * The launchpad plug-in's wizards driven as a user drives them, in a workbench window (run with
 * the "workbench" argument): each step runs in the wizard's own event loop, and the message
 * dialogs that open are answered and their texts kept.
 */
public class LaunchpadDialogScenarios {

    /**
     * Shared by every scenario in the run: answerDialogs and whenOpen append to it, and scenarios
     * clear it before the step whose messages they check.
     */
    static final List<String> messages = new ArrayList<String>();

    /** Closes each message dialog that opens from now on (a question is answered No), keeping its text. */
    static void answerDialogs() {
        // Display.getCurrent is only set on the UI thread, so this must be called from that
        // thread.
        final Display display = Display.getCurrent();
        // The runnable schedules itself again, so every 100 ms for the rest of the run it closes
        // any open message dialog; a second call would start a second poller.
        display.timerExec(100, new Runnable() {
            public void run() {
                for (Shell shell : display.getShells()) {
                    // A JFace window stores itself as its shell's data, which is how message
                    // dialogs here, and wizard dialogs below, are told apart from other shells.
                    if (!shell.isDisposed() && shell.getData() instanceof MessageDialog) {
                        messages.add(texts(shell, Label.class));
                        ((MessageDialog) shell.getData()).close();
                    }
                }
                display.timerExec(100, this);
            }
        });
    }

    /** The controls of a type under a composite, in the order they were made. */
    @SuppressWarnings("unchecked")
    static <T extends Control> List<T> controls(Composite root, Class<T> type) {
        // Depth first: a matching composite comes before the matches inside it, and each child's
        // descendants come before the next child.
        List<T> found = new ArrayList<T>();
        for (Control child : root.getChildren()) {
            if (type.isInstance(child)) {
                found.add((T) child);
            }
            if (child instanceof Composite) {
                found.addAll(controls((Composite) child, type));
            }
        }
        return found;
    }

    static String texts(Composite root, Class<? extends Control> type) {
        StringBuilder text = new StringBuilder();
        for (Control c : controls(root, type)) {
            text.append(c instanceof Label ? ((Label) c).getText() : c instanceof Button ? ((Button) c).getText() : "").append('\n');
        }
        return text.toString();
    }

    /** Selects a button (a radio button is chosen, a push button pressed), as a click does. */
    static void click(Button button) {
        check(button.isEnabled(), button.getText() + " is disabled");
        // SWT does not clear the other radio buttons when one is selected in code, so the selected
        // radios under the same parent, nested ones included, are cleared and notified first; the
        // clicked button may be among them and is selected again below.
        if ((button.getStyle() & SWT.RADIO) != 0) {
            for (Button other : controls(button.getParent(), Button.class)) {
                if ((other.getStyle() & SWT.RADIO) != 0 && other.getSelection()) {
                    other.setSelection(false);
                    other.notifyListeners(SWT.Selection, new Event());
                }
            }
        }
        // A radio or check button ends up selected, not toggled, so clicking a checked check box
        // leaves it checked; a push button only gets the event.
        if ((button.getStyle() & (SWT.RADIO | SWT.CHECK)) != 0) {
            button.setSelection(true);
        }
        button.notifyListeners(SWT.Selection, new Event());
    }

    /** The wizard dialog's button with this label. */
    static Button button(String label) {
        for (Button b : controls(wizardShell(), Button.class)) {
            // Mnemonic ampersands are removed and the label is matched as a prefix, so Finish
            // matches a button text of &Finish; the first match in creation order wins.
            if (b.getText().replace("&", "").startsWith(label)) {
                return b;
            }
        }
        throw new AssertionError("no button " + label + " in " + texts(wizardShell(), Button.class));
    }

    static Shell wizardShell() {
        for (Shell shell : Display.getCurrent().getShells()) {
            // This returns the first undisposed shell whose data is a WizardDialog; with several
            // wizards open, which one is found depends on the order getShells gives.
            if (!shell.isDisposed() && shell.getData() instanceof WizardDialog) {
                return shell;
            }
        }
        throw new AssertionError("no wizard open");
    }

    /** The current page's control of the open wizard. */
    static Composite page() {
        return (Composite) ((WizardDialog) wizardShell().getData()).getCurrentPage().getControl();
    }

    /** Runs the steps in the event loop of the dialog that opens next; the last one should close it, and
     * a step that fails closes it. */
    static void whenOpen(final Runnable steps) {
        // asyncExec only queues the runnable, which runs in the event loop the wizard's open
        // starts, so whenOpen must be called before open.
        Display.getCurrent().asyncExec(() -> {
            try {
                steps.run();
                // A wizard still open after the steps is closed, with its page's error message
                // kept, so that open returns instead of waiting for input.
                for (Shell shell : Display.getCurrent().getShells()) {
                    if (!shell.isDisposed() && shell.getData() instanceof WizardDialog) {
                        messages.add("the wizard stayed open: " + error());
                        shell.close();
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace(System.out);
                messages.add("a step failed: " + t);
                wizardShell().close();
            }
        });
    }

    /** Exports the translatable files to a folder, a translator's change imported back as German, then two locales from a zip. */
    public static void translatedFilesMakeTheRoundTrip() throws Exception {
        answerDialogs();
        IProject project = LaunchpadScenarios.htmlProject("translated");
        // Messages from setting up the project are dropped, so only the export's own dialog is
        // counted after open.
        messages.clear();
        final File out = ResourcesPlugin.getWorkspace().getRoot().getLocation().append("nls").toFile();
        // A one-element array is used because the lambda can only capture effectively final
        // variables; it carries the unchecked file's name out of the steps.
        final String[] unchecked = new String[1];
        whenOpen(() -> {
            click(controls(page(), Button.class).stream().filter(b -> (b.getStyle() & SWT.RADIO) != 0).findFirst().get());
            controls(page(), org.eclipse.swt.widgets.Text.class).get(0).setText(out.getPath());
            Table primary = controls(page(), Table.class).get(0);
            // Row 1 is taken when row 0 is the navigation file, so the navigation texts stay
            // checked and can be found in the export below.
            org.eclipse.swt.widgets.TableItem item = primary.getItem(primary.getItem(0).getText().contains("navigation") ? 1 : 0);
            unchecked[0] = item.getText();
            item.setChecked(false);
            // setChecked fires no event, so a Selection event carrying the item and detail CHECK
            // is sent, as SWT does for a click on a check box.
            Event check = new Event();
            check.item = item;
            check.detail = SWT.CHECK;
            primary.notifyListeners(SWT.Selection, check);
            click(button("Finish"));
        });
        WizardDialog export = new WizardDialog(Display.getCurrent().getActiveShell(), new TranslatedFileExportWizard());
        check(export.open() == 0, "the export finishes: " + messages);
        check(messages.size() == 1 && messages.get(0).contains(out.getPath()), "its message: " + messages);
        String remembered = project.getPersistentProperty(new org.eclipse.core.runtime.QualifiedName("launchpad://", "primarySelectedForTranslationExportList"));
        // The stored value is searched for the name followed by a bar, so the unchecked file must
        // not be listed in it.
        check(remembered != null && !remembered.contains(unchecked[0] + "|"), "the choice is kept on the project: " + remembered);
        File navigation = new File(out, "launchpadContent/en/navigation.properties");
        check(navigation.isFile(), "navigation texts exported: " + java.util.Arrays.toString(out.list()));
        check(!new File(out, unchecked[0]).exists(), "the unchecked file is left out: " + unchecked[0]);
        // This plays a translator's change: a German welcome text is appended to the exported
        // English file, and the import below must bring it in as de.
        Files.writeString(navigation.toPath(), Files.readString(navigation.toPath()) + "\nwelcome[text] = Willkommen\n");

        // German chosen on the General page
        org.eclipse.core.resources.IFile xml = project.getFile("launchpad.xml");
        // Adds de to the project's languages in launchpad.xml; the two booleans are setContents'
        // force and keep-history flags.
        xml.setContents(new java.io.ByteArrayInputStream(new String(xml.getContents().readAllBytes(), "UTF-8")
            .replace("<language>en</language>", "<language>en</language><language>de</language>").getBytes("UTF-8")), true, false, null);
        com.ibm.eec.fef.core.models.ModelRegistry.getModel(xml, true);
        messages.clear();
        final StringBuilder log = new StringBuilder();
        whenOpen(() -> {
            org.eclipse.swt.widgets.Combo language = controls(page(), org.eclipse.swt.widgets.Combo.class).get(0);
            // The combo keeps each locale code as data under its item text, so the item whose data
            // is de is chosen; select sends no event, which is why notifyListeners follows.
            for (int i = 0; i < language.getItemCount(); i++) {
                if ("de".equals(language.getData(language.getItem(i)))) {
                    language.select(i);
                }
            }
            language.notifyListeners(SWT.Selection, new Event());
            log.append(java.util.Arrays.toString(language.getItems())).append(language.getText());
            click(controls(page(), Button.class).get(0));
            click(button("Next"));
            log.append(texts(page(), Label.class)).append(controls(page(), Table.class).get(0).getItemCount()).append(' ')
                .append(controls(page(), org.eclipse.swt.widgets.Combo.class).get(1).getText());
            click(controls(page(), Button.class).stream().filter(b -> (b.getStyle() & SWT.RADIO) != 0).findFirst().get());
            // This is a folder with no translated files; setText sends a Modify event, so the page
            // validates at once, and its error is logged and later expected to read Choose at
            // least one file.
            File empty = new File(out.getParentFile(), "empty");
            empty.mkdirs();
            controls(page(), org.eclipse.swt.widgets.Text.class).get(0).setText(empty.getPath());
            log.append(" refused: ").append(error());
            controls(page(), org.eclipse.swt.widgets.Text.class).get(0).setText(out.getPath());
            click(button("Finish"));
        });
        check(new TranslatedFileImportWizard().open() == 0, "the import finishes: " + messages);
        check(log.toString().contains("refused: Choose at least one file."), "a folder without translated files is refused: " + log);
        File german = project.getFile("launchpadContent/de/navigation.properties").getLocation().toFile();
        check(german.isFile() && Files.readString(german.toPath()).contains("Willkommen"), "the German texts are in the project: " + messages + " " + java.util.Arrays.toString(german.getParentFile().getParentFile().list()) + log);

        // French and Japanese at once, from a zip
        File zip = new File(out.getParentFile(), "several.zip");
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            for (String locale : new String[] { "fr", "ja" }) {
                z.putNextEntry(new java.util.zip.ZipEntry("launchpadContent/" + locale + "/navigation.properties"));
                z.write(("welcome[text] = " + locale + "\n").getBytes("UTF-8"));
            }
        }
        messages.clear();
        whenOpen(() -> {
            // The second radio button on each of the two pages and the second text field, which
            // takes the zip's path.
            click(controls(page(), Button.class).stream().filter(b -> (b.getStyle() & SWT.RADIO) != 0).skip(1).findFirst().get());
            click(button("Next"));
            click(controls(page(), Button.class).stream().filter(b -> (b.getStyle() & SWT.RADIO) != 0).skip(1).findFirst().get());
            controls(page(), org.eclipse.swt.widgets.Text.class).get(1).setText(zip.getPath());
            click(button("Finish"));
        });
        check(new TranslatedFileImportWizard().open() == 0, "the zip import finishes: " + messages);
        for (String locale : new String[] { "fr", "ja" }) {
            File translated = project.getFile("launchpadContent/" + locale + "/navigation.properties").getLocation().toFile();
            check(translated.isFile() && Files.readString(translated.toPath()).contains("= " + locale), locale + " is in the project");
        }
    }

    static String error() {
        return ((org.eclipse.jface.dialogs.DialogPage) ((WizardDialog) wizardShell().getData()).getCurrentPage()).getErrorMessage();
    }

    /** A document menu item added by the Navigation page's wizard (a used menu id refused first), then exported. */
    public static void menuItemIsAddedAndExported() throws Exception {
        answerDialogs();
        IProject project = LaunchpadScenarios.htmlProject("navigated");
        com.ibm.eec.launchpad.models.LaunchpadModel model = (com.ibm.eec.launchpad.models.LaunchpadModel)
            com.ibm.eec.fef.core.models.ModelRegistry.getModel(project.getFile("launchpad.xml"), true);
        // A folder whose name contains a dot, holding a document and its properties file, which
        // the wizard must accept.
        final File dotted = ResourcesPlugin.getWorkspace().getRoot().getLocation().append("in.d").toFile();
        dotted.mkdirs();
        Files.writeString(new File(dotted, "Help.html").toPath(), "<html>Help</html>");
        Files.writeString(new File(dotted, "Help.properties").toPath(), "title = Help\n");
        final String[] refused = new String[2];
        whenOpen(() -> {
            List<org.eclipse.swt.widgets.Text> texts = controls(page(), org.eclipse.swt.widgets.Text.class);
            texts.get(0).setText("Release notes");
            texts.get(1).setText("Read the release notes");
            // The last text field holds the menu id: its proposed value is kept, welcome is tried
            // so that it is refused as already used, and then the value is put back.
            org.eclipse.swt.widgets.Text id = texts.get(texts.size() - 1);
            String newId = id.getText();
            id.setText("welcome");
            refused[0] = error();
            id.setText(newId);
            click(button("Next"));
            List<org.eclipse.swt.widgets.Text> imported = controls(page(), org.eclipse.swt.widgets.Text.class);
            imported.get(0).setText(dotted.getPath() + "/Help.html");
            imported.get(2).setText(dotted.getPath() + "/Help.properties");
            // Records the error message and whether Finish is enabled; null true is expected,
            // meaning no error and Finish available.
            refused[1] = error() + " " + button("Finish").isEnabled();
            click(controls(page(), Button.class).stream().filter(b -> (b.getStyle() & SWT.RADIO) != 0).skip(1).findFirst().get());
            click(button("Finish"));
        });
        // This is the wizard that the Navigation page's add action opens, built here on the
        // launchpad model's menu items.
        com.ibm.eec.fef.ui.wizards.EasyWizard wizard = new com.ibm.eec.fef.ui.wizards.EasyWizard(new com.ibm.eec.launchpad.wizards.pages.AddMenuItemPage1(
            (com.ibm.eec.launchpad.models.MenuItemsModel) model.getChild(com.ibm.eec.launchpad.models.LaunchpadModel.MENU_ITEMS), model,
            com.ibm.eec.launchpad.parts.NavigationPart.ADD_NAVIGATION), "Navigation", null, true);
        check(wizard.open() == 0 && wizard.getNewObject() != null, "the item is added: " + messages);
        check(refused[0] != null && refused[0].contains("welcome"), "a used menu id is refused: " + refused[0]);
        check("null true".equals(refused[1]), "a document and its texts in a dotted folder are taken: " + refused[1]);
        com.ibm.eec.launchpad.utils.LaunchpadPluginUtilities.saveModel(project);
        File out = ResourcesPlugin.getWorkspace().getRoot().getLocation().append("export").toFile();
        org.eclipse.core.runtime.IStatus status = new com.ibm.eec.launchpad.exporter.LaunchpadExporter(out.getPath(), project).exportProject();
        check(status.isOK(), "exported: " + status.getMessage());
        String navigation = Files.readString(new File(out, "disk1/launchpad/content/en/navigation.properties").toPath());
        check(navigation.contains("= Release notes") && navigation.contains("= Read the release notes"), navigation);
    }

    /** Convert project type > Html with wizard support, from an editor whose Navigation page was shown. */
    public static void projectGetsWizardSupport() throws Exception {
        answerDialogs();
        IProject project = LaunchpadScenarios.htmlProject("wizarded");
        org.eclipse.core.resources.IFile xml = project.getFile("launchpad.xml");
        ((com.ibm.eec.launchpad.LaunchpadEditor) com.ibm.eec.launchpad.utils.LaunchpadPluginUtilities.openEditor(xml, true)).setActivePage("navigation");
        final List<org.eclipse.core.runtime.IStatus> logged = new ArrayList<org.eclipse.core.runtime.IStatus>();
        // Every status logged from now on is kept, so the last check can require that the
        // conversion logged nothing; the listener is never removed.
        org.eclipse.core.runtime.Platform.addLogListener((status, plugin) -> logged.add(status));
        messages.clear();
        com.ibm.eec.launchpad.actions.ConvertProjectTypeAction.getInstance().run();
        check(project.hasNature("com.ibm.eec.launchpad.launchpadWizardProjectNature"), "the wizard nature: " + messages);
        String saved = new String(xml.getContents().readAllBytes(), "UTF-8");
        check(saved.contains("<selectionType>dialog</selectionType>"), messages + " " + logged);
        check(logged.isEmpty(), "nothing logged: " + logged);
    }
}
