package com.ibm.eec.tests;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * Application com.ibm.eec.tests.run: runs one scenario, a static method of a class of this test
 * bundle, inside the host. Arguments: class name, method name. Exit code 0 when it passes.
 */
public class TestApplication implements IApplication {

    public Object start(IApplicationContext context) throws Exception {
        String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
        try {
            Class.forName(args[0]).getMethod(args[1]).invoke(null);
            System.out.println("PASSED " + args[0] + "#" + args[1]);
            return Integer.valueOf(0);
        } catch (InvocationTargetException e) {
            e.getTargetException().printStackTrace(System.out);
            return Integer.valueOf(1);
        }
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
