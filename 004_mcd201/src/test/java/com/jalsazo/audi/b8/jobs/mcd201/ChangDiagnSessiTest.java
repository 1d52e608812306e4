/*
 * Runs SinglJob_ChangDiagnSessi with a session text and checks the status code and text, the ECU
 * log and the ResponseTimeout and RC78ResponseTimeout communication parameters. Only an accepted
 * session changes the timeouts. An unknown text sends nothing, and a session refused by
 * vehicle-refusing.json leaves the timeouts at 1000 and 5000.
 */
package com.jalsazo.audi.b8.jobs.mcd201;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import asam.d.MCDException;
import org.junit.jupiter.api.Test;
import sim.Start;

import java.util.List;

/** The session job: the ECU answers each session with P2 = 50 ms and P2* = 5000 ms. */
class ChangDiagnSessiTest {
    private static final String SESSION = "IPA_DiagnSessiType.Param_DiagnSessiTypes=";

    private static String comParam(Start.Run pRun, String pName) throws MCDException {
        // Reads a communication parameter of the run's link as a string, so it compares directly
        // with the expected text.
        return pRun.link.comParams.getItemByName(pName).getValue().getValueAsString();
    }

    @Test
    void extendedSessionSetsTheResponseTimeouts() throws Exception {
        Start.Run run = Start.run("../stubs/vehicle.json", "SinglJob_ChangDiagnSessi", SESSION + "Extended Diagnostic Session");
        assertEquals("0", run.get("OPA_JobStatuCode"));
        assertEquals("Job Completed Without Errors", run.get("OPA_JobStatuInfor"));
        assertEquals(List.of("DiagnServi_DiagnSessiContrExtenSessi {}"), run.link.ecu.log);
        assertEquals("200", comParam(run, "ResponseTimeout"));
        assertEquals("5150", comParam(run, "RC78ResponseTimeout"));
    }

    @Test
    void anUnknownSessionTextEndsWithStatus2() throws Exception {
        // The text is checked against the session text table before any request, so the ECU log
        // stays empty and ResponseTimeout keeps 1000.
        Start.Run run = Start.run("../stubs/vehicle.json", "SinglJob_ChangDiagnSessi", SESSION + "Sport Session");
        assertEquals("2", run.get("OPA_JobStatuCode"));
        assertEquals("Input Parameter Does Not Match Texttable Definition", run.get("OPA_JobStatuInfor"));
        assertEquals(List.of(), run.link.ecu.log);
        assertEquals("1000", comParam(run, "ResponseTimeout"));
    }

    @Test
    void aNegativeSessionAnswerEndsWithStatus1() throws Exception {
        Start.Run run = Start.run("src/test/resources/vehicle-refusing.json", "SinglJob_ChangDiagnSessi",
                SESSION + "Extended Diagnostic Session");
        assertEquals("1", run.get("OPA_JobStatuCode"));
        assertEquals("Service Diagnostic Session Control Has Errors", run.get("OPA_JobStatuInfor"));
        // Status 1 also comes with an error flagged on the job result itself.
        assertTrue(run.result.hasError());
        assertEquals(List.of("DiagnServi_DiagnSessiContrExtenSessi {}"), run.link.ecu.log);
        assertEquals("1000", comParam(run, "ResponseTimeout"));
        assertEquals("5000", comParam(run, "RC78ResponseTimeout"));
    }
}
