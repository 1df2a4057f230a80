package com.ibm.eec.tests;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * Application com.ibm.eec.tests.run: runs one scenario, a static method of a class of this test
 * bundle, inside the host. Arguments: class name, method name [workbench: run it in a workbench
 * window, for scenarios that drive dialogs]. Exit code 0 when it passes.
 */
public class TestApplication implements IApplication {

    public Object start(IApplicationContext context) throws Exception {
        String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
        if (args.length > 2 && args[2].equals("workbench")) {
            final Object[] result = { Integer.valueOf(1) };
            final org.eclipse.swt.widgets.Display display = org.eclipse.ui.PlatformUI.createDisplay();
            org.eclipse.ui.PlatformUI.createAndRunWorkbench(display, new org.eclipse.ui.application.WorkbenchAdvisor() {
                public String getInitialWindowPerspectiveId() {
                    return "com.ibm.eec.launchpad.launchpadPerspective";
                }

                public void postStartup() {
                    display.asyncExec(() -> {
                        result[0] = run(args);
                        getWorkbenchConfigurer().getWorkbench().close();
                    });
                }
            });
            return result[0];
        }
        return run(args);
    }

    static Integer run(String[] args) {
        try {
            Class.forName(args[0]).getMethod(args[1]).invoke(null);
            System.out.println("PASSED " + args[0] + "#" + args[1]);
            return Integer.valueOf(0);
        } catch (InvocationTargetException e) {
            e.getTargetException().printStackTrace(System.out);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        return Integer.valueOf(1);
    }

    public void stop() {
    }

    /** Fails the scenario with the message unless the condition holds. */
    public static void check(boolean condition, Object message) {
        if (!condition) {
            throw new AssertionError(String.valueOf(message));
        }
    }
}
