/*
 * Runs SinglJob_DataSet through sim.Start on the shipped vehicle file. It checks OPA_Resul and the
 * requests the simulated ECU logged: a download request, the data split over TransferData blocks,
 * the transfer exit and two raw PDUs. The second case swaps one ECU answer with Vehicle.variant,
 * and a negative answer turns the result into 1.
 */
package com.evrirel.joblibrary.uds.mcd201;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;

import sim.Start;

class MCD3_DataSetStandUDSTest {
    /**
     * IPA_Lengt is read as decimal, so 20 becomes Param_MemorSize 00 00 00 14. The 40 hex digits
     * of IPA_Data are exactly those 20 bytes, which split 16 + 4 over two blocks.
     */
    private static final String[] INPUTS = { "IPA_StartAddre=00012000", "IPA_Lengt=20",
            "IPA_Data=0102030405060708090A0B0C0D0E0F1011121314" };

    @Test
    void downloadsTheDataInTransferDataChunks() throws Exception {
        Start.Run run = Start.run(Vehicle.FILE, "SinglJob_DataSet", INPUTS);

        assertEquals("0", run.get("OPA_Resul"));
        // the ECU allows blocks of 0x12 bytes: 16 data bytes per TransferData
        assertEquals(List.of(
                "DiagnServi_RequeDownlMCD20001 {Param_AddreFormaIdent=4, Param_LengtFormaIdent=4, "
                        + "Param_MemorAddre=00 01 20 00, Param_MemorSize=00 00 00 14, Param_ComprMetho=Uncompressed, Param_EncryMetho=Unencrypted}",
                "DiagnServi_TransData {Param_BlockSequeCount=1, "
                        + "Param_TransRequeParamRecor=01 02 03 04 05 06 07 08 09 0A 0B 0C 0D 0E 0F 10}",
                "DiagnServi_TransData {Param_BlockSequeCount=2, Param_TransRequeParamRecor=11 12 13 14}",
                "DiagnServi_RequeTransExit {}",
                "PDU 31 01 02 EF 03 01 00",
                "PDU 31 03 02 EF"), run.link.ecu.log);
    }

    @Test
    void aNegativeAnswerToTheStartReadRoutineGivesResul1() throws Exception {
        // set(2) overwrites whatever answer sits at index 2 of hexAnswers, so this relies on the
        // order of that array in the shipped file.
        String vehicle = Vehicle.variant("start-read-rejected", v -> v.getAsJsonArray("hexAnswers")
                .set(2, JsonParser.parseString("{\"pdu\": \"31 03 02 EF\", \"nrc\": \"22\"}")));

        assertEquals("1", Start.run(vehicle, "SinglJob_DataSet", INPUTS).get("OPA_Resul"));
    }
}
