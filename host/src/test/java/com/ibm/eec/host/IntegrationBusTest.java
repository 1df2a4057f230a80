/*
 * Each test passes the name of one BusScenarios method, with an empty temporary workspace of its
 * own, to HostTest.runScenario, which runs that scenario in the host.
 */
package com.ibm.eec.host;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The bus's jobs, run in the host with the bus types of the test bundle.
 */
class IntegrationBusTest {

    static final String SCENARIOS = "com.ibm.eec.tests.BusScenarios";

    /**
     * JUnit makes a new directory for each test method and deletes it afterwards.
     */
    @TempDir
    Path ws;

    @Test
    void busTypesAreReadFromTheRegistry() throws Exception {
        HostTest.runScenario(ws, SCENARIOS, "busTypesAreReadFromTheRegistry");
    }

    @Test
    void membersAreCreatedModifiedAndListed() throws Exception {
        HostTest.runScenario(ws, SCENARIOS, "membersAreCreatedModifiedAndListed");
    }

    @Test
    void validationReportsEachProblemOnTheProvider() throws Exception {
        HostTest.runScenario(ws, SCENARIOS, "validationReportsEachProblemOnTheProvider");
    }

    @Test
    void busIsSavedAndReadBack() throws Exception {
        HostTest.runScenario(ws, SCENARIOS, "busIsSavedAndReadBack");
    }
}
