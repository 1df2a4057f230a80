package com.ibm.eec.host;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The launchpad plug-in's models and validators, run in the host on a workspace of the test's own.
 */
class LaunchpadEditorModelTest {

    static final String SCENARIOS = "com.ibm.eec.tests.LaunchpadScenarios";

    @TempDir
    Path ws;

    @Test
    void modelReadsAndWritesLaunchpadXml() throws Exception {
        HostTest.runScenario(ws, SCENARIOS, "modelReadsAndWritesLaunchpadXml");
    }

    @Test
    void validatorsRefuseBadValues() throws Exception {
        HostTest.runScenario(ws, SCENARIOS, "validatorsRefuseBadValues");
    }

    @Test
    void todoLinesBecomeTasks() throws Exception {
        HostTest.runScenario(ws, SCENARIOS, "todoLinesBecomeTasks");
    }

    @Test
    void templatesMakeProjects() throws Exception {
        HostTest.runScenario(ws, SCENARIOS, "templatesMakeProjects");
    }
}
