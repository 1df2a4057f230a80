package com.ibm.eec.tests;

import static com.ibm.eec.tests.TestApplication.check;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;

import com.ibm.eec.fef.core.dom.DOMHandler;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.ValidationChangeEvent;
import com.ibm.eec.launchpad.LaunchpadConstants;
import com.ibm.eec.launchpad.LaunchpadResourceChangeListener;
import com.ibm.eec.launchpad.extensionpoints.ITemplateInfoProvider;
import com.ibm.eec.launchpad.extensions.TemplateInfoExtensionProcessor;
import com.ibm.eec.launchpad.wizards.LaunchpadProjectBuilder;
import com.ibm.eec.launchpad.exporter.LaunchpadExporter;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.models.MenuItemModel;
import com.ibm.eec.launchpad.validators.ClassTypeValidator;
import com.ibm.eec.launchpad.validators.MenuIdValidator;

/**
 * The launchpad plug-in's models as its editor joins them, on a launchpad project of the workspace.
 */
public class LaunchpadScenarios {

    static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<launchpad>\n"
        + "  <productName>Demo Product</productName>\n  <productVersion>1.0</productVersion>\n"
        + "  <template>expressLaunchpadTemplate</template>\n"
        + "  <menuItems>\n    <menuItem id=\"welcome\" type=\"document\">\n      <text>Welcome</text>\n"
        + "      <document>launchpadContent/welcome.html</document>\n    </menuItem>\n  </menuItems>\n</launchpad>\n";

    /** A launchpad project "demo" with a launchpad.xml, made as the template builder would. */
    public static IFile createProject() throws Exception {
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("demo");
        if (!project.exists()) {
            IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("demo");
            description.setNatureIds(new String[] { LaunchpadConstants.LAUNCHPAD_NATURE });
            project.create(description, null);
        }
        project.open(null);
        IFile file = project.getFile("launchpad.xml");
        if (!file.exists()) {
            file.create(new ByteArrayInputStream(XML.getBytes("UTF-8")), true, null);
        }
        ResourcesPlugin.getWorkspace().save(true, null);
        return file;
    }

    public static void launchpadProjectIsMade() throws Exception {
        IFile file = createProject();
        check(file.getProject().hasNature(LaunchpadConstants.LAUNCHPAD_NATURE), "the launchpad nature");
    }

    public static void modelReadsAndWritesLaunchpadXml() throws Exception {
        IFile file = createProject();
        LaunchpadModel model = (LaunchpadModel) ModelRegistry.getModel(file, true, new NullProgressMonitor());
        check(model != null, "a model for launchpad.xml");
        check("Demo Product".equals(model.getChild(LaunchpadModel.PRODUCT_NAME).getValue()), model.getChild(LaunchpadModel.PRODUCT_NAME).getValue());
        check("1.0".equals(model.getProductVersion()), model.getProductVersion());

        model.getChild(LaunchpadModel.PRODUCT_NAME).setValue("Renamed Product");
        String xml = DOMHandler.writeDOM((org.w3c.dom.Document) model.getNode());
        check(xml.contains("<productName>Renamed Product</productName>"), xml);
        check(xml.contains("id=\"welcome\""), xml);

        final java.util.List<Object> events = new java.util.ArrayList<Object>();
        model.addContentChangeListener(events::add);
        model.addValidationChangeListener(events::add);
        AbstractModel name = model.getChild(LaunchpadModel.PRODUCT_NAME);
        name.setValue("");
        check(!name.isValid(), "an empty product name is refused");
        check(events.size() == 2 && ((ContentChangeEvent) events.get(0)).getModel() == name, "a content event from the name: " + events);
        ValidationChangeEvent invalid = (ValidationChangeEvent) events.get(1);
        check(invalid.getModel() == name && !invalid.isValid() && model.getErrorModels().contains(name), "the name's invalid event reaches the model");
        name.setValue("Again");
        check(((ValidationChangeEvent) events.get(events.size() - 1)).isValid() && !model.getErrorModels().contains(name), "a valid name clears the error");
        file.refreshLocal(IResource.DEPTH_ZERO, null);
    }

    public static void validatorsRefuseBadValues() throws Exception {
        IFile file = createProject();
        LaunchpadModel model = (LaunchpadModel) ModelRegistry.getModel(file, true, new NullProgressMonitor());
        MenuItemModel item = (MenuItemModel) model.getChild(LaunchpadModel.MENU_ITEMS).getChildren("list").get(0);
        MenuIdValidator ids = new MenuIdValidator(item);
        check(!ids.validate(""), "an empty menu id");
        check(ids.validate("another"), "a new menu id: " + ids.getErrorMessage());

        ClassTypeValidator classes = new ClassTypeValidator(org.eclipse.jdt.core.JavaCore.create(file.getProject()), Runnable.class);
        check(!classes.validate(""), "a required class must be named");
        check(!classes.validate("no.such.Action"), "a class that does not exist");
    }

    public static void todoLinesBecomeTasks() throws Exception {
        IFile autorun = createProject().getProject().getFile("autorun.inf");
        autorun.create(new ByteArrayInputStream("[autorun]\n;TODO set the icon\nopen=x\n".getBytes("UTF-8")), true, null);
        LaunchpadResourceChangeListener.getInstance().updateTodoMarkers(autorun, ";TODO");
        IMarker[] tasks = autorun.findMarkers(IMarker.TASK, false, IResource.DEPTH_ZERO);
        check(tasks.length == 1, "one task: " + tasks.length);
        check(";TODO set the icon".equals(tasks[0].getAttribute(IMarker.MESSAGE, "")), tasks[0].getAttribute(IMarker.MESSAGE, ""));
        check(tasks[0].getAttribute(IMarker.LINE_NUMBER, 0) == 2, "line " + tasks[0].getAttribute(IMarker.LINE_NUMBER, 0));
    }

    /** Each installed template, through LaunchpadProjectBuilder as the New Launchpad Project wizard calls it. */
    public static void templatesMakeProjects() throws Exception {
        java.util.List<?> providers = TemplateInfoExtensionProcessor.getInstance().getProvidersList();
        check(providers.size() == 6, "six templates: " + providers.size());
        for (Object o : providers) {
            ITemplateInfoProvider provider = (ITemplateInfoProvider) o;
            String name = provider.getTemplateName();
            IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
            String type = name.toLowerCase().contains("wizard") ? "HTMLWithWizardSupport" : "HTML";
            LaunchpadProjectBuilder builder = new LaunchpadProjectBuilder(null, project, null, provider, "Made Product", "2.0", "Gold", type, false, false);
            builder.run();
            check(builder.successful(), name + " is made");
            check(project.hasNature(LaunchpadConstants.LAUNCHPAD_NATURE), name + ": the launchpad nature");
            check(project.hasNature("com.ibm.eec.launchpad.launchpadEssentialsProjectNature") == name.contains("Essentials"), name + ": the essentials nature");
            check(project.hasNature("com.ibm.eec.launchpad.launchpadWizardProjectNature") == type.equals("HTMLWithWizardSupport"), name + ": the wizard nature");
            check(project.getFile("hintsAndTips/hintsAndTips.html").exists(), name + ": hints and tips");
            check(!project.getFolder("launchpad").exists(), name + ": no Java files in an HTML launchpad");
            check(project.getFile("disk1/sampleProduct/sampleApp.sh").getLocation().toFile().canExecute(), name + ": sampleApp.sh executable");
            check(project.getFile("disk1/autorun.inf").findMarkers(IMarker.TASK, false, IResource.DEPTH_ZERO).length > 0, name + ": TODO tasks");
            LaunchpadModel model = (LaunchpadModel) ModelRegistry.getModel(project.getFile("launchpad.xml"), true, new NullProgressMonitor());
            check("Made Product".equals(model.getProductName()) && "2.0".equals(model.getProductVersion()) && name.equals(model.getTemplate()), name + ": the product values");
            // no operating system selected, so the exported disk checks none and opens on any machine
            check(model.getOperatingSystemsModel().getSelectedOperatingSystems().isEmpty(), name + ": an operating system selected");
            if (name.contains("Essentials")) {
                // the Essentials runtime shows sections and their actions
                for (Object item : model.getChild(LaunchpadModel.MENU_ITEMS).getChildren("list")) {
                    MenuItemModel section = (MenuItemModel) item;
                    check("section".equals(section.getType()) && !section.getChildItems().isEmpty()
                        && "action".equals(section.getChildItems().get(0).getType()), name + ": a section with its actions, not " + section.getType());
                }
            }
            StringBuilder errors = new StringBuilder();
            for (Object error : model.getErrorModels()) {
                AbstractModel e = (AbstractModel) error; errors.append(e.getNode() == null ? e.getClass().getName() : e.getNode().getNodeName() + "<" + (e.getParent() == null ? "" : e.getParent().getNodeName())).append(": ").append(e.getErrorMessage()).append("; ");
            }
            check(errors.length() == 0, name + " has errors: " + errors);
        }
    }

    /** A Java project made from the Express Launchpad template, in the modern appearance scheme, exported to disk folders. */
    public static void projectIsExported() throws Exception {
        ITemplateInfoProvider provider = (ITemplateInfoProvider) TemplateInfoExtensionProcessor.getInstance().getProviderMap().get("expressLaunchpadTemplate");
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("exported");
        LaunchpadProjectBuilder builder = new LaunchpadProjectBuilder(null, project, null, provider, "Export Product", "3.0", "", "HTMLWithJavaSupport", false, false);
        builder.run();
        LaunchpadModel model = (LaunchpadModel) ModelRegistry.getModel(project.getFile("launchpad.xml"), true, new NullProgressMonitor());
        model.getAppearanceInfoModel().setColorScheme("crossBrandModernAppearanceScheme");
        project.getFile("launchpad.xml").setContents(new ByteArrayInputStream(DOMHandler.writeDOM((org.w3c.dom.Document) model.getNode()).getBytes("UTF-8")), IResource.FORCE, null);
        java.io.File out = ResourcesPlugin.getWorkspace().getRoot().getLocation().append("export").toFile();
        org.eclipse.core.runtime.IStatus status = new LaunchpadExporter(out.getPath(), project).exportProject();
        check(status.isOK(), "exported: " + status.getMessage());
    }

    /** An HTML project made from the Express Launchpad template, as the New Launchpad Project wizard makes it. */
    static IProject htmlProject(String name) throws Exception {
        ITemplateInfoProvider provider = (ITemplateInfoProvider) TemplateInfoExtensionProcessor.getInstance().getProviderMap().get("expressLaunchpadTemplate");
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
        LaunchpadProjectBuilder builder = new LaunchpadProjectBuilder(null, project, null, provider, "Demo Product", "1.0", "", "HTML", false, false);
        builder.run();
        check(builder.successful(), name + " is made");
        return project;
    }

    /** An HTML project given Java support as Convert project type does it. */
    public static void projectIsConverted() throws Exception {
        IProject project = htmlProject("converted");
        check(!project.hasNature(org.eclipse.jdt.core.JavaCore.NATURE_ID), "an HTML project");
        check(LaunchpadProjectBuilder.addJavaSupport(project), "converted");
        org.eclipse.jdt.core.IJavaProject javaProject = org.eclipse.jdt.core.JavaCore.create(project);
        check(project.hasNature(org.eclipse.jdt.core.JavaCore.NATURE_ID) && project.getFolder("src").exists(), "Java nature and src");
        check("/converted/bin".equals(javaProject.getOutputLocation().toString()), javaProject.getOutputLocation());
        String entries = java.util.Arrays.toString(javaProject.getRawClasspath());
        check(entries.contains("/converted/src") && entries.contains("JRE_CONTAINER"), entries);
        org.eclipse.jdt.core.IClasspathContainer lib = org.eclipse.jdt.core.JavaCore.getClasspathContainer(com.ibm.eec.launchpad.JCLPClasspathContainerInitializer.JCLP_LIB, javaProject);
        check(java.util.Arrays.toString(lib.getClasspathEntries()).contains("AZX_engine.jar"), "the launchpad runtime on the class path");
    }
}
