/*
 * Runs SinglJob_CompoListRead and checks each ECU row of the component list output and the six
 * Gateway Component List reads the job makes, in their order.
 */
package com.jalsazo.audi.b8.jobs.mcd201;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import sim.Start;

class CompoListReadTest {
    private static final String ECU = "OPA_CompoListOutpu.Param_CompoListECUResul.";

    /** Each ECU of the allocation, with its coded/present/dtc/singlewire flags and protocols. */
    private static String row(Start.Run run, int pIndex) throws Exception {
        // Joins eleven fields with spaces: id, name, the coded, present, dtc and single-wire
        // flags, then the ISOTP, TP20, TP16, KLine and Ether flags. Names contain spaces, so row 3
        // reads id 23, name Dash Board, four no, then yes only for TP20 and KLine.
        String e = ECU + pIndex + ".";
        String p = e + "Param_ECUDiagP.";
        return String.join(" ", run.get(e + "Param_ECUID"), run.get(e + "Param_ECUName"), run.get(e + "Param_ECUCoded"),
                run.get(e + "Param_ECUPrese"), run.get(e + "Param_ECUDtcs"), run.get(e + "Param_ECUSingl"),
                run.get(p + "Param_ISOTP"), run.get(p + "Param_TP20"), run.get(p + "Param_TP16"),
                run.get(p + "Param_KLine"), run.get(p + "Param_Ether"));
    }

    @Test
    void listsEachEcuOfTheAllocationWithItsFlags() throws Exception {
        Start.Run run = Start.run("../stubs/vehicle.json", "SinglJob_CompoListRead");

        assertEquals("0", run.get("OPA_JobStatuCode"));
        assertEquals("1 Engine Control Module 1 yes yes no no yes no no no no", row(run, 0));
        assertEquals("2 Transmission Control Module yes yes yes no yes no no no no", row(run, 1));
        assertEquals("3 Brakes 1 yes no no no yes no no no no", row(run, 2));
        assertEquals("23 Dash Board no no no no no yes no yes no", row(run, 3));
        // The empty entry stands for the plain Gateway Component List record, read second.
        String[] records = { " allocation", "", " present", " dtc", " singlewire", " DiagProt" };
        assertEquals(records.length, run.link.ecu.log.size());
        for (int i = 0; i < records.length; i++) {
            assertEquals("DiagnServi_ReadDataByIdentGatewCompoList {Param_RecorDataIdent=Gateway Component List" + records[i]
                    + "}", run.link.ecu.log.get(i));
        }
    }
}
