/*
 * Runs SinglJob_StartCommu on the shipped vehicle file with fingerprinting off. It checks the
 * outputs, the one session request the ECU logged and, on success, the response timeouts taken
 * over from the answer. The session type input decides how the ECU reacts. The shipped file
 * answers the extended session, rejects the development session and leaves the safety session
 * unanswered, so each failure path gives its own dynamic message. An unknown start service aborts
 * the job before any request.
 */
package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import sim.Start;

/**
 * SinglJob_StartCommu through the simulated D-server on the shipped vehicle file.
 */
class MCD3_StartCommuTest {
    private static final String VEHICLE = "../stubs/vehicle.json";
    /**
     * Shared prefix of the logged session request; tests append the requested session type and the
     * closing brace.
     */
    private static final String REQUEST = "DiagnServi_DiagnSessiContr {Param_RequeServiId=16, "
            + "Param_SupprPositRespoMessaIndicBit=false, Param_DiagnSessiType=";

    private static Start.Run run(String... pInputs) throws Exception {
        // IPA_FingeType=no fingerprint goes first in every run, ahead of the test's own inputs, so
        // no test needs to list it.
        String[] inputs = new String[pInputs.length + 1];
        inputs[0] = "IPA_FingeType=no fingerprint";
        System.arraycopy(pInputs, 0, inputs, 1, pInputs.length);
        return Start.run(VEHICLE, "SinglJob_StartCommu", inputs);
    }

    @Test
    void startsTheRequestedSessionAndTakesOverItsTimings() throws Exception {
        Start.Run run = run("IPA_StartCommuDIAGCOMM=DiagnServi_DiagnSessiContr",
                "IPA_RequeParam.Param_DiagnSessiType=Extended Diagnostic Session");

        assertEquals("TRUE", run.get("OPA_CommuStartSucce"));
        assertEquals("Job completed successfully", run.get("OPA_JobComplStatu"));
        assertEquals("static", run.get("OPA_JobMessa.0.Param_MessaType"));
        assertEquals("Communication started successfully", run.get("OPA_JobMessa.0.Param_Messa.Case_Stati.Param_Messa"));
        assertEquals(List.of(REQUEST + "Extended Diagnostic Session}"), run.link.ecu.log);
        // P2 50 ms and P2* 5000 ms of the response, plus ComPar_CANTransTime 10 ms
        assertEquals("60", run.link.comParams.getItemByName("ResponseTimeout").getValue().getValueAsString());
        assertEquals("5010", run.link.comParams.getItemByName("RC78ResponseTimeout").getValue().getValueAsString());
    }

    @Test
    void aStartServiceThatTheDatabaseLacksAbortsBeforeAnyRequest() throws Exception {
        // Nothing is sent, and the abort is reported as a dynamic message, unlike the static
        // message of a successful start.
        Start.Run run = run("IPA_StartCommuDIAGCOMM=DiagnServi_NoSuchServi");

        assertEquals("FALSE", run.get("OPA_CommuStartSucce"));
        assertEquals("Job aborted due to fatal errors", run.get("OPA_JobComplStatu"));
        assertEquals("Job aborted due to fatal errors", run.get("OPA_JobMessa.0.Param_Messa.Case_Dynam.Param_Messa"));
        assertEquals(List.of(), run.link.ecu.log);
    }

    @Test
    void aNegativeResponseFailsWithItsMessage() throws Exception {
        // Without IPA_StartCommuDIAGCOMM the job still sends DiagnServi_DiagnSessiContr, as the
        // logged request shows.
        Start.Run run = run("IPA_RequeParam.Param_DiagnSessiType=VW Development Session");

        assertFailed(run, "The ECU returned a negative response.");
        assertEquals(List.of(REQUEST + "VW Development Session}"), run.link.ecu.log);
    }

    @Test
    void noResponseFailsWithTheTimeoutMessage() throws Exception {
        Start.Run run = run("IPA_RequeParam.Param_DiagnSessiType=Safety System Diagnostic Session");

        assertFailed(run, "The ECU did not respond within the timeout period.");
        assertEquals(List.of(REQUEST + "Safety System Diagnostic Session}"), run.link.ecu.log);
    }

    /**
     * Every failure sets OPA_CommuStartSucce to FALSE and reports its reason as a dynamic message
     * at index 0.
     */
    private static void assertFailed(Start.Run pRun, String pMessage) throws Exception {
        assertEquals("FALSE", pRun.get("OPA_CommuStartSucce"));
        assertEquals("dynamic", pRun.get("OPA_JobMessa.0.Param_MessaType"));
        assertEquals(pMessage, pRun.get("OPA_JobMessa.0.Param_Messa.Case_Dynam.Param_Messa"));
    }
}
