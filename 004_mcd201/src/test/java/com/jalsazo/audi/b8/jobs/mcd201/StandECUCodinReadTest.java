/*
 * Runs SinglJob_StandECUCodinRead against the shared simulated vehicle and checks the job's
 * outputs and the exact requests the simulated ECU logged: the fingerprint parts, the coding value
 * and the coding date, read in that order.
 */
package com.jalsazo.audi.b8.jobs.mcd201;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import sim.Start;

class StandECUCodinReadTest {
    @Test
    void readsTheFingerprintTheCodingValueAndTheCodingDate() throws Exception {
        Start.Run run = Start.run("../stubs/vehicle.json", "SinglJob_StandECUCodinRead");

        // Common prefix of the fingerprint fields, which sit nested under one structured result
        // parameter. The device, importer and works numbers are joined with spaces so one
        // assertion covers all three.
        String finger = "OPA_JobResul.Param_VWCodinRepaiShopCodeOrTesteSeriaNumbe.";
        assertEquals("0", run.get("OPA_JobStatuCode"));
        assertEquals("12345 123 45678", run.get(finger + "Param_VWDevicNumbe") + " " + run.get(finger + "Param_ImporNumbe")
                + " " + run.get(finger + "Param_WorksNumbe"));
        assertEquals("01 81 C8 F6 B2 6E", run.get(finger + "Param_RepaiShopCodeOrTesteSeriaNumbe"));
        assertEquals("0A 3C 08 00 11 20 00 00", run.get("OPA_JobResul.Param_VWCodinValue"));
        assertEquals("11 03 21", run.get("OPA_JobResul.Param_CodinDate"));
        // Comparing the whole list fixes both the count and the order of requests. The fingerprint
        // and the date come from the same ident service, and the coding value comes from a
        // separate one.
        assertEquals(List.of(
                "DiagnServi_ReadDataByIdentECUIdent {Param_RecorDataIdent=VW Coding Repair Shop Code Or Serial Number}",
                "DiagnServi_ReadDataByIdentVariaCodin {Param_RecorDataIdent=VW Coding Value}",
                "DiagnServi_ReadDataByIdentECUIdent {Param_RecorDataIdent=VW Coding Date}"), run.link.ecu.log);
    }
}
