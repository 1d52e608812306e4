/*
 * Runs SinglJob_PreDataSet with a data set file and checks OPA_Resul and the whole ECU log. A good
 * run first logs in with a seed and a key and writes the tester identity. It then erases memory
 * through a routine and downloads each block of the data set. It ends with the PostDataSet writes
 * and the reset, then SinglJob_StartCommu. A missing file fails with 100 before any request, and a
 * data set whose key the ECU rejects fails with 121 right after the key.
 */
package com.evrirel.joblibrary.uds.mcd201;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import sim.Start;

class MCD3_PreDataSetStandUDSTest {
    private static final String[] INPUTS = { "IPA_VWDevicNumbe=12345", "IPA_ImporNumbe=123", "IPA_WorksNumbe=45678",
            "IPA_Login=20000", "IPA_WriteVWEOLConfi=TRUE", "IPA_VWEOLConfi.Param_HardwAssemGroup=03L",
            "IPA_VWEOLConfi.Param_HardwTypeCode=906", "IPA_VWEOLConfi.Param_SoftwAssemGroup=018",
            "IPA_VWEOLConfi.Param_SoftwTypeCode=CH", "IPA_VWEOLConfi.Param_SoftwTypeVaria=A" };
    private static final String WRITE = "DiagnServi_WriteDataByIdentECUIdent {Param_RecorDataIdent=";
    /**
     * Ends inside the key parameter, so each test appends the key it expects and the closing
     * brace.
     */
    private static final String LOGIN = "DiagnServi_DiagnSessiContrVWEndOfLineSessi "
            + "{Param_DiagnSessiType=VW End Of Line (EoL)-Session}\n"
            + "DiagnServi_SecurAccesRequeSeedLogin {Param_SecurAccesType=Request Seed Login}\n"
            + "DiagnServi_SecurAccesSendKeyLogin {Param_SecurAccesType=Send Key Login, Param_SecurAccesKey=";

    private static Start.Run run(String pVehicle, String pFileName) throws Exception {
        // copyOf grows the array by one slot, which is then filled with the file name, so each run
        // gets INPUTS plus its own IPA_FileName.
        String[] inputs = Arrays.copyOf(INPUTS, INPUTS.length + 1);
        inputs[INPUTS.length] = "IPA_FileName=" + pFileName;
        return Start.run(pVehicle, "SinglJob_PreDataSet", inputs);
    }

    private static String log(Start.Run pRun) {
        // Joining the log into one string lets a whole sequence be compared at once and lets the
        // date bytes be masked with a regular expression.
        return String.join("\n", pRun.link.ecu.log);
    }

    @Test
    void logsInDownloadsEachDataSetAndRunsPostDataSet() throws Exception {
        Start.Run run = run(Vehicle.FILE, "../stubs/dataset.xml");

        assertEquals("0", run.get("OPA_Resul"));
        // The key 24096 is the seed 4096 plus 20000, the same figure as IPA_Login. The data set
        // holds two blocks, 0x14 bytes at 0x12000 and 8 bytes at 0x13000, and each download is
        // followed by the same two routine PDUs.
        assertEquals(String.join("\n", List.of(LOGIN + "24096}",
                WRITE + "Repair Shop Code Or Tester Serial Number, Param_DataRecor={TABROW_RepaiShopCodeOrTesteSeriaNumbe={"
                        + "Param_VWDevicNumbe=12345, Param_ImporNumbe=123, Param_WorksNumbe=45678}}}",
                "PDU 2E F1 99 <date>",
                "DiagnServi_RoutiContrStartRoutiDataSet {Param_RoutiIdent=Erase VW memory, "
                        + "Param_RoutiContrOptioRecor={Param_VWCalibAndAppliData=VW Calibration and Application Data #0}}",
                "DiagnServi_RoutiContrRequeRoutiResulDataSet {Param_RoutiIdent=Erase VW memory}",
                "DiagnServi_RequeDownlMCD20001 {Param_AddreFormaIdent=4, Param_LengtFormaIdent=4, "
                        + "Param_MemorAddre=00 01 20 00, Param_MemorSize=00 00 00 14, Param_ComprMetho=Uncompressed, Param_EncryMetho=Unencrypted}",
                "DiagnServi_TransData {Param_BlockSequeCount=1, "
                        + "Param_TransRequeParamRecor=01 02 03 04 05 06 07 08 09 0A 0B 0C 0D 0E 0F 10}",
                "DiagnServi_TransData {Param_BlockSequeCount=2, Param_TransRequeParamRecor=11 12 13 14}",
                "DiagnServi_RequeTransExit {}", "PDU 31 01 02 EF 03 01 00", "PDU 31 03 02 EF",
                "DiagnServi_RequeDownlMCD20001 {Param_AddreFormaIdent=4, Param_LengtFormaIdent=4, "
                        + "Param_MemorAddre=00 01 30 00, Param_MemorSize=00 00 00 08, Param_ComprMetho=Uncompressed, Param_EncryMetho=Unencrypted}",
                "DiagnServi_TransData {Param_BlockSequeCount=1, Param_TransRequeParamRecor=A1 A2 A3 A4 A5 A6 A7 A8}",
                "DiagnServi_RequeTransExit {}", "PDU 31 01 02 EF 03 01 00", "PDU 31 03 02 EF",
                WRITE + "VW Data Set Number Or ECU Data Container Number, Param_DataRecor={"
                        + "TABROW_VWDataSetNumbeOrECUDataContaNumbe={Param_VWDataSetNumbeOrECUDataContaNumbe=V03935271BA}}}",
                WRITE + "VW Data Set Version Number, Param_DataRecor={TABROW_VWDataSetVersiNumbe={Param_VWDataSetVersiNumbe=0001}}}",
                WRITE + "Vehicle Equipment Code And PR Number Combination, Param_DataRecor={"
                        + "TABROW_VehicEquipCodeAndPRNumbeCombi={Param_VehicEquipCodeAndPRNumbeCombi=1A 2B 3C 4D}}}",
                WRITE + "VW EOL Configuration, Param_DataRecor={TABROW_VWEOLConfi={Param_HardwAssemGroup=03L, "
                        + "Param_HardwTypeCode=906, Param_SoftwAssemGroup=018, Param_SoftwTypeCode=CH, Param_SoftwTypeVaria=A}}}",
                "PDU 11 02",
                // SinglJob_StartCommu, with its fingerprint written by SinglJob_WriteFinge
                "DiagnServi_DiagnSessiContr {Param_RequeServiId=16, Param_SupprPositRespoMessaIndicBit=false, "
                        + "Param_DiagnSessiType=Default Session}",
                WRITE + "Programming Date, Param_DataRecor={TABROW_ProgrDate={Param_Date={<date>}}}}",
                WRITE + "Repair Shop Code Or Tester Serial Number, Param_DataRecor={TABROW_RepaiShopCodeOrTesteSeriaNumbe={"
                        + "Param_VWDevicNumbe=12345, Param_ImporNumbe=123, Param_WorksNumbe=45678}}}")),
                log(run).replaceFirst("(?<=PDU 2E F1 99 )\\d\\d \\d\\d \\d\\d", "<date>")
                        .replaceFirst("Param_Year=\\d+, Param_Month=\\d+, Param_Day=\\d+", "<date>"));
    }

    @Test
    void aDataSetFileThatDoesNotExistGivesResul100() throws Exception {
        // A file that cannot be found gives 100, and no request reaches the ECU, not even the
        // login.
        Start.Run run = run(Vehicle.FILE, "no-such-dataset.xml");

        assertEquals("100", run.get("OPA_Resul"));
        assertEquals(List.of(), run.link.ecu.log);
    }

    @Test
    void aKeyThatTheECURejectsGivesResul121() throws Exception {
        Start.Run run = run(Vehicle.FILE, "src/test/resources/dataset-other-login.xml");

        assertEquals("121", run.get("OPA_Resul"));
        // seed 4096 + LOGIN 1 of the data set; nothing is written after the rejected key
        assertEquals(LOGIN + "4097}", log(run));
    }
}
