/*
 * Runs SinglJob_SubsyCodinRead on the simulated vehicle. The job lists the ECU's slave systems
 * with one request, then reads each slave's coding value by name, producing results at indexes 0
 * and 1 for the two slaves.
 */
package com.jalsazo.audi.b8.jobs.mcd201;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import sim.Start;

class SubsyCodinReadTest {
    @Test
    void readsTheCodingValueOfBothSlaves() throws Exception {
        Start.Run run = Start.run("../stubs/vehicle.json", "SinglJob_SubsyCodinRead");

        assertEquals("0", run.get("OPA_JobStatuCode"));
        assertEquals("2", run.get("OPA_NumbeOfIdentSubsy"));
        // Each result is indexed by its position in the slave list. Slave ID, system name and
        // coding value are joined with spaces, so a name that itself contains spaces still
        // compares as one string.
        assertEquals("1 Generator 01 20", run.get("OPA_JobResul.0.Param_SlaveID") + " "
                + run.get("OPA_JobResul.0.Param_SlaveSysteName") + " " + run.get("OPA_JobResul.0.Param_VWSlaveCodinValue"));
        assertEquals("2 Oil Level Thermal Sensor 03", run.get("OPA_JobResul.1.Param_SlaveID") + " "
                + run.get("OPA_JobResul.1.Param_SlaveSysteName") + " " + run.get("OPA_JobResul.1.Param_VWSlaveCodinValue"));
        assertEquals(List.of("DiagnServi_ReadDataByIdentIdentSlaveSyste {}",
                "DiagnServi_ReadDataByIdentVWSlaveCodinValue {Param_RecorDataIdent=Generator}",
                "DiagnServi_ReadDataByIdentVWSlaveCodinValue {Param_RecorDataIdent=Oil Level Thermal Sensor}"),
                run.link.ecu.log);
    }
}
