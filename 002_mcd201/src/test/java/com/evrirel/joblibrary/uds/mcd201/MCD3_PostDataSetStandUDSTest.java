/*
 * Runs SinglJob_PostDataSet and checks OPA_OutParam and the ECU log: four WriteDataByIdentifier
 * requests in a fixed order, then the raw PDU 11 02. Two variants of the vehicle file, built by
 * Vehicle.variant, each make one ECU answer negative. They show which code each failure yields,
 * and that a failed write does not stop the later steps.
 */
package com.evrirel.joblibrary.uds.mcd201;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;

import sim.Start;

class MCD3_PostDataSetStandUDSTest {
    /**
     * IPA_ZDCIdent V039352 has 7 characters and is written padded with four spaces to 11. The hex
     * digits of IPA_Refer are written as the bytes 1A 2B 3C 4D.
     */
    private static final String[] INPUTS = { "IPA_Refer=1A2B3C4D", "IPA_ZDCIdent=V039352", "IPA_ZDCVersi=0001",
            "IPA_WriteVWEOLConfi=TRUE", "IPA_VWEOLConfi.Param_HardwAssemGroup=03L",
            "IPA_VWEOLConfi.Param_HardwTypeCode=906", "IPA_VWEOLConfi.Param_SoftwAssemGroup=018",
            "IPA_VWEOLConfi.Param_SoftwTypeCode=CH", "IPA_VWEOLConfi.Param_SoftwTypeVaria=A" };
    /**
     * Prefix shared by every write in the log; each expected entry appends the record identifier
     * and its data record.
     */
    private static final String WRITE = "DiagnServi_WriteDataByIdentECUIdent {Param_RecorDataIdent=";

    @Test
    void writesIdentVersionPRNumberAndEOLConfigurationThenResets() throws Exception {
        Start.Run run = Start.run(Vehicle.FILE, "SinglJob_PostDataSet", INPUTS);

        assertEquals("0", run.get("OPA_OutParam"));
        assertEquals(List.of(
                WRITE + "VW Data Set Number Or ECU Data Container Number, Param_DataRecor={"
                        + "TABROW_VWDataSetNumbeOrECUDataContaNumbe={Param_VWDataSetNumbeOrECUDataContaNumbe=V039352    }}}",
                WRITE + "VW Data Set Version Number, Param_DataRecor={"
                        + "TABROW_VWDataSetVersiNumbe={Param_VWDataSetVersiNumbe=0001}}}",
                WRITE + "Vehicle Equipment Code And PR Number Combination, Param_DataRecor={"
                        + "TABROW_VehicEquipCodeAndPRNumbeCombi={Param_VehicEquipCodeAndPRNumbeCombi=1A 2B 3C 4D}}}",
                WRITE + "VW EOL Configuration, Param_DataRecor={TABROW_VWEOLConfi={Param_HardwAssemGroup=03L, "
                        + "Param_HardwTypeCode=906, Param_SoftwAssemGroup=018, Param_SoftwTypeCode=CH, Param_SoftwTypeVaria=A}}}",
                "PDU 11 02"), run.link.ecu.log);
    }

    @Test
    void aNegativeAnswerToAWriteGivesOutParam1AndTheRestStillRuns() throws Exception {
        // asList() is a live view of the Gson array, so add(0, ...) puts ahead of the existing
        // answers a rule that rejects only the version write, with NRC 31.
        String vehicle = Vehicle.variant("version-write-rejected", v -> v.getAsJsonObject("answers")
                .getAsJsonArray("DiagnServi_WriteDataByIdentECUIdent").asList().add(0, JsonParser.parseString(
                        "{\"when\": {\"Param_RecorDataIdent\": \"VW Data Set Version Number\"}, \"nrc\": \"31\"}")));

        Start.Run run = Start.run(vehicle, "SinglJob_PostDataSet", INPUTS);

        assertEquals("1", run.get("OPA_OutParam"));
        // All five requests are still logged, so the rejected write stops neither the later writes
        // nor the closing PDU 11 02.
        assertEquals(5, run.link.ecu.log.size());
        assertEquals("PDU 11 02", run.link.ecu.log.get(4));
    }

    @Test
    void aNegativeAnswerToTheResetGivesOutParam3() throws Exception {
        // Index 3 of hexAnswers is overwritten with an NRC 22 answer to 11 02, which the job
        // reports as 3, apart from the 1 of a failed write.
        String vehicle = Vehicle.variant("reset-rejected", v -> v.getAsJsonArray("hexAnswers")
                .set(3, JsonParser.parseString("{\"pdu\": \"11 02\", \"nrc\": \"22\"}")));

        assertEquals("3", Start.run(vehicle, "SinglJob_PostDataSet", INPUTS).get("OPA_OutParam"));
    }
}
