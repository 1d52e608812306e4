/*
 * Runs SinglJob_CompoListWrite and checks the status and the single write of the Gateway Component
 * List record.
 */
package com.jalsazo.audi.b8.jobs.mcd201;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import sim.Start;

class CompoListWriteTest {
    private static final String INPUT = "IPA_CompoListInput.Param_CompoListECUInput.";

    @Test
    void writesTheGivenFlagsAsBits7To5() throws Exception {
        // Input entry i sets bit 7 − i: entries 0, 1 and 2 give yes, no, yes on bits 7, 6 and 5,
        // and bits 4 to 0 stay no.
        Start.Run run = Start.run("../stubs/vehicle.json", "SinglJob_CompoListWrite", INPUT + "0.Param_ECUCoded=yes",
                INPUT + "1.Param_ECUCoded=no", INPUT + "2.Param_ECUCoded=yes");

        assertEquals("0", run.get("OPA_JobStatuCode"));
        assertEquals(List.of("DiagnServi_WriteDataByIdentGatewCompoList {Param_RecorDataIdent=Gateway Component List, "
                + "Param_DataRecor={TABROW_Gatew={Param_ECUCoded={STRUC_ECUCoded={Param_ECUCodedBit7=yes, "
                + "Param_ECUCodedBit6=no, Param_ECUCodedBit5=yes, Param_ECUCodedBit4=no, Param_ECUCodedBit3=no, "
                + "Param_ECUCodedBit2=no, Param_ECUCodedBit1=no, Param_ECUCodedBit0=no}}}}}"), run.link.ecu.log);
    }

    @Test
    void withoutCompoListInputTheRefusedEmptyWriteGivesStatus10() throws Exception {
        // With no input the job still writes, with an empty Param_ECUCoded structure, and the
        // ECU's refusal gives status 10.
        Start.Run run = Start.run("../stubs/vehicle.json", "SinglJob_CompoListWrite");

        assertEquals("10", run.get("OPA_JobStatuCode"));
        assertEquals("Write Component List Failed", run.get("OPA_JobStatuInfor"));
        assertEquals(List.of("DiagnServi_WriteDataByIdentGatewCompoList {Param_RecorDataIdent=Gateway Component List, "
                + "Param_DataRecor={TABROW_Gatew={Param_ECUCoded={}}}}"), run.link.ecu.log);
    }
}
