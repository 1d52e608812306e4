/*
 * Runs SinglJob_StandECUCodinWrite on the simulated vehicle and checks the write requests in the
 * ECU log. With full inputs the job sends a programming-date write, the fingerprint write, the
 * coding value write and a key-off-on reset, in that order. With only a coding value it stops
 * after the date write and reports status 3. The expected date request is rebuilt from the current
 * date on each run, so it cannot be a fixed string.
 */
package com.jalsazo.audi.b8.jobs.mcd201;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

import sim.Start;

class StandECUCodinWriteTest {
    /**
     * Builds the expected prefix of the programming-date write from the test machine's current
     * date; callers compare it with startsWith. The year is reduced modulo 100, and all three
     * fields are concatenated as plain ints, so a year ending in 05 appears as 5, not 05.
     * SubsyCodinWriteTest reuses it.
     */
    static String dateWrite() {
        LocalDate today = LocalDate.now();
        return "DiagnServi_WriteDataByIdentECUIdent {Param_RecorDataIdent=Programming Date, Param_DataRecor={TABROW_ProgrDate="
                + "{Param_Date={Param_Year=" + today.getYear() % 100 + ", Param_Month=" + today.getMonthValue()
                + ", Param_Day=" + today.getDayOfMonth() + "}}}}";
    }

    @Test
    void writesTheDateTheFingerprintTheCodingValueAndResets() throws Exception {
        Start.Run run = Start.run("../stubs/vehicle.json", "SinglJob_StandECUCodinWrite",
                "IPA_VWCodinValue=0A 3C 08 00 11 20 00 01", "IPA_VWDevicNumbe=12345", "IPA_ImporNumbe=123",
                "IPA_WorksNumbe=45678");

        assertEquals("0", run.get("OPA_JobStatuCode"));
        List<String> log = run.link.ecu.log;
        assertEquals(4, log.size());
        // The actual log entry is passed as the assertion message, so a mismatch prints the full
        // request.
        assertTrue(log.get(0).startsWith(dateWrite()), log.get(0));
        // The fingerprint write is checked only by its start and its end, leaving the text between
        // the record identifier and the fingerprint row unchecked.
        assertTrue(log.get(1).startsWith("DiagnServi_WriteDataByIdentECUIdent {Param_RecorDataIdent=Repair Shop Code Or Tester Serial Number, "), log.get(1));
        assertTrue(log.get(1).endsWith("TABROW_RepaiShopCodeOrTesteSeriaNumbe={Param_VWDevicNumbe=12345, Param_ImporNumbe=123, Param_WorksNumbe=45678}}}"), log.get(1));
        assertEquals("DiagnServi_WriteDataByIdentVariaCodin {Param_RecorDataIdent=VW Coding Value, "
                + "Param_DataRecor={TABROW_VWCodinValue={Param_RawData=0A 3C 08 00 11 20 00 01}}}", log.get(2));
        assertEquals("DiagnServi_ECUResetKeyOffOnReset {}", log.get(3));
    }

    @Test
    void withoutFingerprintInputsNothingButTheDateIsWrittenAndTheStatusIs3() throws Exception {
        // Only IPA_VWCodinValue is given, as a single byte; the device, importer and works numbers
        // are absent.
        Start.Run run = Start.run("../stubs/vehicle.json", "SinglJob_StandECUCodinWrite", "IPA_VWCodinValue=0A");

        assertEquals("3", run.get("OPA_JobStatuCode"));
        assertEquals("Write Repair Shop Code Or Tester Serial Number Failed", run.get("OPA_JobStatuInfor"));
        // Exactly one log entry: the date write still went out before the fingerprint step failed,
        // and neither the coding write nor the reset followed it.
        assertEquals(1, run.link.ecu.log.size());
        assertTrue(run.link.ecu.log.get(0).startsWith(dateWrite()), run.link.ecu.log.get(0));
    }
}
