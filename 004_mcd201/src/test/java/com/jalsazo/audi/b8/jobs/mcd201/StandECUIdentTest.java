/*
 * Runs SinglJob_StandECUIdent on the simulated vehicle and checks that it reads its identification
 * records one at a time, in the order of ROWS, and then reads the coding value last. ROWS drives
 * both the expected output values and the expected request order. A second run on a test database
 * whose status text reports a missing service checks for status 9 with no ECU contact.
 */
package com.jalsazo.audi.b8.jobs.mcd201;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import sim.Start;

class StandECUIdentTest {
    /** The 15 identification rows: output, key read, value (the ECU answers "ECU Serial Number" with NRC 0x31). */
    private static final String[][] ROWS = {
        { "Param_VWSparePartNumbe", "VW Spare Part Number", "03L906018JL" },
        { "Param_VWAppliSoftwVersiNumbe", "VW Application Software Version Number", "5142" },
        { "Param_VWECUHardwNumbe", "VW ECU Hardware Number", "03L907309AE" },
        { "Param_VWECUHardwVersiNumbe", "VW ECU Hardware Version Number", "H13" },
        { "Param_ASAMODXFileIdent", "ASAM ODX File Identifier", "EV_ECM20TDI01103L906018JL" },
        { "Param_ASAMODXFileVersi", "ASAM ODX File Version", "001002" },
        { "Param_VWDataSetNumbeOrECUDataContaNumbe", "VW Data Set Number Or ECU Data Container Number", "V03935246AB" },
        { "Param_VWDataSetVersiNumbe", "VW Data Set Version Number", "0003" },
        { "Param_VWWorksSysteName", "VW Workshop System Name", "J623" },
        { "Param_ECUProgrInfor", "ECU Programming Information", "consistent programmed" },
        { "Param_VWSysteNameOrEnginType", "VW System Name Or Engine Type", "R4 2.0L EDC" },
        { "Param_VehicIdentNumbe", "Vehicle Identification Number", "WAUZZZ8K9BA123456" },
        { "Param_VWFAZITIdentStrin", "VW FAZIT Identification String", "BOS-8403 18.05.10 0025 0417" },
        { "Param_ECUSeriaNumbe", "ECU Serial Number", "NRC: 49" },
        { "Param_EnginCodeLette", "Engine Code Letters", "CAGA" } };

    @Test
    void fillsItsFifteenIdentificationRowsAndShowsTheNrcOfARefusedKey() throws Exception {
        Start.Run run = Start.run("../stubs/vehicle.json", "SinglJob_StandECUIdent");

        assertEquals("0", run.get("OPA_JobStatuCode"));
        List<String> expected = new ArrayList<String>();
        List<String> actual = new ArrayList<String>();
        // For each row, the log entry at index expected.size()-1 (the row just added) must be the
        // read of that row's key, so the order of ROWS is the order in which the job must send its
        // reads. The values are gathered and compared as one list at the end, so a mismatch shows
        // every row at once. The refused key yields "NRC: 49" because 0x31 is 49 in decimal.
        for (String[] row : ROWS) {
            expected.add(row[2]);
            actual.add(run.get("OPA_JobResul." + row[0]));
            assertEquals("DiagnServi_ReadDataByIdentECUIdent {Param_RecorDataIdent=" + row[1] + "}",
                    run.link.ecu.log.get(expected.size() - 1));
        }
        assertEquals(expected, actual);
        // These outputs come from records outside ROWS. No log index is checked for them; only the
        // final entry is checked, and it must be the coding value read.
        assertEquals("1KD 2D1 0JD", run.get("OPA_JobResul.Param_VehicEquipCodeAndPRNumbeCombi"));
        // Data consistency and programming state are separate outputs. Joined with a space, they
        // must equal the ECU Programming Information row in ROWS.
        assertEquals("consistent programmed", run.get("OPA_JobResul.Param_DataConsi") + " " + run.get("OPA_JobResul.Param_DataProgr"));
        assertEquals("8", run.get("OPA_JobResul.Param_VWTesteCodinInfor"));
        assertEquals("0A 3C 08 00 11 20 00 00", run.get("OPA_JobResul.Param_VWCodinValue"));
        assertEquals("DiagnServi_ReadDataByIdentVariaCodin {Param_RecorDataIdent=VW Coding Value}",
                run.link.ecu.log.get(run.link.ecu.log.size() - 1));
    }

    @Test
    void aDatabaseWithoutTheIdentificationServiceGivesStatus9() throws Exception {
        // The expected status text names a missing service, and the empty log shows the job gives
        // up before sending any request.
        Start.Run run = Start.run("src/test/resources/ident-faults.json", "SinglJob_StandECUIdent");

        assertEquals("9", run.get("OPA_JobStatuCode"));
        assertEquals("Result Not Complete / Service Missing", run.get("OPA_JobStatuInfor"));
        assertEquals(0, run.link.ecu.log.size());
    }
}
