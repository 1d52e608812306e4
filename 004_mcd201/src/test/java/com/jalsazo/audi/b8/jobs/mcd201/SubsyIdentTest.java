/*
 * Runs SinglJob_SubsyIdent, which reads the ECU's slave list and then a series of identification
 * values for each slave. It checks the indexed results per slave together with the request count
 * and order. Two fault databases check status 2 for a refused slave list and status 4 for a slave
 * entry that lacks its ID.
 */
package com.jalsazo.audi.b8.jobs.mcd201;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import sim.Start;

class SubsyIdentTest {
    /**
     * Joins ten result fields of slave pIndex with "|" in a fixed order, so one string comparison
     * covers a whole slave.
     */
    private static String slave(Start.Run run, int pIndex) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String p : new String[] { "SlaveID", "SlaveSysteNameInter", "SlaveSysteName", "VWSlaveSparePartNumbe",
                "VWSlaveHardwNumbe", "VWSlaveSoftwVersiNumbe", "VWSlaveHardwVersiNumbe", "VWSlaveSeriaNumbe",
                "VWSlaveCodinValue", "SlaveFAZITIdentStrin" }) {
            sb.append(sb.length() > 0 ? "|" : "").append(run.get("OPA_JobResul." + pIndex + ".Param_" + p));
        }
        return sb.toString();
    }

    @Test
    void identifiesBothSlaves() throws Exception {
        Start.Run run = Start.run("../stubs/vehicle.json", "SinglJob_SubsyIdent");

        assertEquals("0", run.get("OPA_JobStatuCode"));
        assertEquals("2", run.get("OPA_NumbeOfIdentSubsy"));
        assertEquals("1|Generator|GENERATOR|03L903024F|03L903024F|0120|H03|00000812345678|01 20|BOS-1234 15.03.11 0012 0345",
                slave(run, 0));
        assertEquals("2|Oil Level Thermal Sensor|OEL-NIVEAU-SENSOR|03C907660M|03C907660M|0030|H01|00000387654321|03|"
                + "HEL-0567 02.02.11 0021 0078", slave(run, 1));
        // 17 requests are one slave-list read plus eight reads per slave. Entry 1 is the first
        // read for the first slave and entry 16 is the last read for the second, so the reads go
        // slave by slave, not field by field.
        assertEquals(17, run.link.ecu.log.size());
        assertEquals("DiagnServi_ReadDataByIdentVWSlaveSysteName {Param_RecorDataIdent=Generator}", run.link.ecu.log.get(1));
        assertEquals("DiagnServi_ReadDataByIdentVWSlaveFAZITIdentStrin {Param_RecorDataIdent=Oil Level Thermal Sensor}",
                run.link.ecu.log.get(16));
    }

    @Test
    void aSlaveListRefusedWithNrc31GivesStatus2() throws Exception {
        // The refused list leaves one logged read, a slave count of 0 and status 2.
        Start.Run run = Start.run("src/test/resources/slave-list-refused.json", "SinglJob_SubsyIdent");

        assertEquals("2", run.get("OPA_JobStatuCode"));
        assertEquals("Could Not Determine Sub System Information", run.get("OPA_JobStatuInfor"));
        assertEquals("0", run.get("OPA_NumbeOfIdentSubsy"));
        assertEquals(List.of("DiagnServi_ReadDataByIdentIdentSlaveSyste {}"), run.link.ecu.log);
    }

    @Test
    void aSlaveEntryWithoutItsIdGivesStatus4() throws Exception {
        // This is the same fault file StandECUIdentTest uses. Here one slave is still reported, at
        // index 0 with ID 1, while the status becomes 4, so results gathered before the fault are
        // kept.
        Start.Run run = Start.run("src/test/resources/ident-faults.json", "SinglJob_SubsyIdent");

        assertEquals("4", run.get("OPA_JobStatuCode"));
        assertEquals("1", run.get("OPA_NumbeOfIdentSubsy"));
        assertEquals("1", run.get("OPA_JobResul.0.Param_SlaveID"));
    }
}
