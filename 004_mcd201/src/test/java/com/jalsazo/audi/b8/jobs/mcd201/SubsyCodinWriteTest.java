/*
 * Runs SinglJob_SubsyCodinWrite, which picks a slave by system name or by slave ID, and checks the
 * write requests in the ECU log. The order is fingerprint, then the slave's coding value keyed by
 * its name, then today's programming date, built by StandECUCodinWriteTest.dateWrite. An ID that
 * is not in the ECU's slave list stops the job after the list read, with status 1.
 */
package com.jalsazo.audi.b8.jobs.mcd201;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import sim.Start;

class SubsyCodinWriteTest {
    @Test
    void writesFingerprintCodingAndDateForASlaveGivenByNameOrById() throws Exception {
        // Selecting by name needs no slave-list read: the three log entries are all writes, with
        // the fingerprint first.
        Start.Run byName = Start.run("../stubs/vehicle.json", "SinglJob_SubsyCodinWrite",
                "IPA_SlaveSysteName.Param_SlaveSysteName=Generator", "IPA_VWSlaveCodinValue=01 21", "IPA_VWDevicNumbe=12345",
                "IPA_ImporNumbe=123", "IPA_WorksNumbe=45678");
        // Selecting by ID needs the slave list first. The list read is therefore log entry 0, and
        // the coding write lands at index 2, one later than in the by-name run.
        Start.Run byId = Start.run("../stubs/vehicle.json", "SinglJob_SubsyCodinWrite", "IPA_SlaveID=2",
                "IPA_VWSlaveCodinValue=07", "IPA_VWDevicNumbe=12345", "IPA_ImporNumbe=123", "IPA_WorksNumbe=45678");

        assertEquals("0", byName.get("OPA_JobStatuCode"));
        List<String> log = byName.link.ecu.log;
        assertEquals(3, log.size());
        assertTrue(log.get(0).endsWith("TABROW_RepaiShopCodeOrTesteSeriaNumbe={Param_VWDevicNumbe=12345, Param_ImporNumbe=123, Param_WorksNumbe=45678}}}"), log.get(0));
        assertTrue(log.get(1).startsWith("DiagnServi_WriteDataByIdentVWSlaveCodinValue {Param_RecorDataIdent=Generator, "
                + "Param_DataRecor={TABROW_Gener={Param_RawData=01 21}"), log.get(1));
        // Here the date write follows the coding write, whereas the standard ECU write sends the
        // date first.
        assertTrue(log.get(2).startsWith(StandECUCodinWriteTest.dateWrite()), log.get(2));

        assertEquals("0", byId.get("OPA_JobStatuCode"));
        assertEquals("DiagnServi_ReadDataByIdentIdentSlaveSyste {}", byId.link.ecu.log.get(0));
        assertTrue(byId.link.ecu.log.get(2).startsWith("DiagnServi_WriteDataByIdentVWSlaveCodinValue {Param_RecorDataIdent="
                + "Oil Level Thermal Sensor, "), byId.link.ecu.log.get(2));
        assertTrue(byId.link.ecu.log.get(2).endsWith("TABROW_OilLevelThermSenso={Param_RawData=07}}}"), byId.link.ecu.log.get(2));
    }

    @Test
    void aSlaveIdNotInTheListGivesStatus1() throws Exception {
        // Slave ID 9 is not among the two slaves the simulated ECU lists.
        Start.Run run = Start.run("../stubs/vehicle.json", "SinglJob_SubsyCodinWrite", "IPA_SlaveID=9",
                "IPA_VWSlaveCodinValue=07", "IPA_VWDevicNumbe=12345");

        assertEquals("1", run.get("OPA_JobStatuCode"));
        assertEquals("Error While Retrieving Sub System Information", run.get("OPA_JobStatuInfor"));
        // Only the list read reaches the ECU; neither the fingerprint nor the coding write is
        // sent.
        assertEquals(List.of("DiagnServi_ReadDataByIdentIdentSlaveSyste {}"), run.link.ecu.log);
    }
}
