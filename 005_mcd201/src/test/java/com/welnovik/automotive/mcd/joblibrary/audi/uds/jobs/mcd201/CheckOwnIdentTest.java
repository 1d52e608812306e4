/*
 * Runs SinglJob_CheckOwnIdent for a flash session and reads back the list of outdated data blocks
 * from the response. Each run that reaches the ECU sends the same two reads: first the
 * fingerprint-and-programming-date record, then the logical software block versions. A session the
 * database lacks aborts the job before any request.
 */
package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import static org.junit.jupiter.api.Assertions.assertEquals;

import asam.d.MCDResponseParameters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import sim.Start;

/** SinglJob_CheckOwnIdent through the simulated D-server. */
class CheckOwnIdentTest {
    private static final String VEHICLE = "../stubs/vehicle.json";
    /**
     * Flash session input for the runs that complete; the abort test substitutes a session name
     * the database does not hold.
     */
    private static final String SESSION = "IPA_FlashSessiName=FlashSessi_EnginContrSoftw";
    /**
     * Exact log text of the two reads; tests compare them as a list, so their order matters.
     */
    private static final String FINGERPRINT_READ = "DiagnServi_ReadDataByIdentECUIdent"
            + " {Param_RecorDataIdent=Fingerprint And Programming Date Of Logical Software Blocks}";
    private static final String OWN_IDENT_READ = "DiagnServi_ReadDataByIdentVWLogicSoftwBlockVersi {}";

    /** The short names of OPA_OutdaDataBlock's elements. */
    private static List<String> outdated(Start.Run pRun) throws Exception {
        // Counts the elements of the first response's OPA_OutdaDataBlock structure through the MCD
        // response API. It then fetches each element's short name by index via run.get, so the
        // list keeps the job's output order.
        MCDResponseParameters blocks = pRun.result.getResponses().getItemByIndex(0).getResponseParameters()
                .getItemByName("OPA_OutdaDataBlock").getParameters();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < blocks.getCount(); i++) {
            names.add(pRun.get("OPA_OutdaDataBlock." + i + ".Param_DataBlockSHORTNAME"));
        }
        return names;
    }

    /** Block 1's ECU ident equals the database's, block 2's differs: block 2 (and the driver) are outdated. */
    @Test
    void listsTheBlocksWhoseOwnIdentsDiffer() throws Exception {
        Start.Run run = Start.run(VEHICLE, "SinglJob_CheckOwnIdent", SESSION);

        assertEquals("Job completed successfully", run.get("OPA_JobComplStatu"));
        assertEquals("OWN-IDENTS checked successfully", run.get("OPA_JobMessa.0.Param_Messa.Case_Stati.Param_Messa"));
        // The expected order puts the driver first, then block 2's erase and data entries. Block
        // 1's entries are absent because its ident matches the database.
        assertEquals(Arrays.asList("DB_0DRIVER", "DB_2ERASE", "DB_2DATA"), outdated(run));
        assertEquals(Arrays.asList(FINGERPRINT_READ, OWN_IDENT_READ), run.link.ecu.log);
    }

    @Test
    void abortsOnAFlashSessionTheDatabaseLacks() throws Exception {
        Start.Run run = Start.run(VEHICLE, "SinglJob_CheckOwnIdent", "IPA_FlashSessiName=FlashSessi_Unknown");

        assertEquals("Job aborted due to fatal errors", run.get("OPA_JobComplStatu"));
        assertEquals("Error checking OWN-IDENTS", run.get("OPA_JobMessa.0.Param_Messa.Case_Stati.Param_Messa"));
        // With an unknown session the outdated list is empty rather than full, and no request
        // reaches the ECU.
        assertEquals(Arrays.asList(), outdated(run));
        assertEquals(Arrays.asList(), run.link.ecu.log);
    }

    /** Block 1's programming state is not "Correct Result": its own idents are not checked, it stays outdated. */
    @Test
    void keepsABlockOutdatedWhoseProgrammingStateIsNotCorrect() throws Exception {
        Start.Run run = Start.run("src/test/resources/vehicle-programming-state.json", "SinglJob_CheckOwnIdent", SESSION);

        assertEquals("Job completed successfully", run.get("OPA_JobComplStatu"));
        // The same two reads go out as with the shared vehicle; only the outdated list changes,
        // now naming block 1's entries instead of block 2's.
        assertEquals(Arrays.asList("DB_0DRIVER", "DB_1ERASE", "DB_1DATA"), outdated(run));
        assertEquals(Arrays.asList(FINGERPRINT_READ, OWN_IDENT_READ), run.link.ecu.log);
    }
}
