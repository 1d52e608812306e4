/*
 * Runs FlashJob_FlashJobUDS on the simulated vehicle and checks the job status codes and the
 * sequence of services the simulated ECU logged. Fault cases come from variant, which parses the
 * shared vehicle JSON, edits it through a lambda and writes a copy to target/. Inside those
 * lambdas, entry and byName locate the objects to change. services and transferred reduce the ECU
 * log to service short names and to the concatenated TransferData payload.
 */
package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import sim.Start;

/** FlashJob_FlashJobUDS on the shipped flash session Sess_EnginContrUpdat. */
class MCD3_FlashJobUDSTest {
    private static final String VEHICLE = "../stubs/vehicle.json";
    private static final String JOB = "FlashJob_FlashJobUDS";
    private static final String SESSION = "Sess_EnginContrUpdat";
    /**
     * Maximum transport-layer buffer size input. Every run except the one testing its absence
     * passes it, because without it the download aborts with status 6.
     */
    private static final String BUFFER_SIZE = "IPA_MaximBuffeSizeTransLayer=4095";

    @Test
    void flashesBothSegmentsThenChecksMemoryOnce() throws Exception {
        // The session name is passed as a bare argument, not as a name=value input.
        Start.Run run = Start.run(VEHICLE, JOB, SESSION, BUFFER_SIZE);

        assertEquals("0", run.get("OPA_JobStatu"));
        assertEquals("Job completed successfully", run.get("OPA_JobComplStatu"));
        assertEquals("Programming successful finished", run.get("OPA_JobResul"));
        // both segments' data, in order: "MCD3 flash segment 1" and "and segment 2"
        assertEquals("4D 43 44 33 20 66 6C 61 73 68 20 73 65 67 6D 65 6E 74 20 31"
                + " 61 6E 64 20 73 65 67 6D 65 6E 74 20 32", transferred(run));
        // Occurrences are counted rather than the full list compared: one erase, two download
        // requests (one per segment) and one memory check.
        List<String> services = services(run);
        assertEquals(1, Collections.frequency(services, "DiagnServi_RoutiContrEraseMemor"));
        assertEquals(2, Collections.frequency(services, "DiagnServi_RequeDownlMCD20001"));
        assertEquals(1, Collections.frequency(services, "DiagnServi_RoutiContrCheckMemor"));
        // Ordering rules checked via first and last indexes: the last TransferData precedes the
        // memory check, the ECU ident write precedes the erase, and the dependency check precedes
        // the hard reset.
        assertTrue(services.lastIndexOf("DiagnServi_TransData") < services.indexOf("DiagnServi_RoutiContrCheckMemor"));
        assertTrue(services.indexOf("DiagnServi_WriteDataByIdentECUIdent") < services.indexOf("DiagnServi_RoutiContrEraseMemor"));
        assertTrue(services.indexOf("DiagnServi_RoutiContrCheckProgrDepen") < services.indexOf("DiagnServi_ECUResetHardReset"));
    }

    @Test
    void maximumBufferSizeMissingAbortsDownloadButResetsTheEcu() throws Exception {
        // The same run without BUFFER_SIZE.
        Start.Run run = Start.run(VEHICLE, JOB, SESSION);

        assertEquals("6", run.get("OPA_JobStatu"));
        assertEquals("Job aborted due to fatal errors", run.get("OPA_JobComplStatu"));
        List<String> services = services(run);
        // An index of -1 means no TransferData was sent at all. The download request still went
        // out before the hard reset, and normal communication was re-enabled.
        assertEquals(-1, services.indexOf("DiagnServi_TransData"));
        assertTrue(services.indexOf("DiagnServi_RequeDownlMCD20001") < services.indexOf("DiagnServi_ECUResetHardReset"));
        assertTrue(services.contains("DiagnServi_CommuContrEnablRxAndTxNormaCommuMessa"));
    }

    @Test
    void repairShopCodeMissingSendsFinalResultWithStatus2() throws Exception {
        // Removes the job's repair-shop-code input from the database copy. The result is status 2
        // with an empty log, so the job stops before contacting the ECU.
        Start.Run run = Start.run(variant("noRepairShopCode", vehicle -> {
            JsonArray inputs = entry(vehicle, "jobs", JOB).getAsJsonArray("inputs");
            inputs.remove(byName(inputs, "IPA_RepaiShopCodeOrTesteSeriaNumbe"));
        }), JOB, SESSION, BUFFER_SIZE);

        assertEquals("2", run.get("OPA_JobStatu"));
        assertEquals("Job aborted due to fatal errors", run.get("OPA_JobComplStatu"));
        assertEquals(0, run.link.ecu.log.size());
    }

    @Test
    void aRequiredServiceMissingFromTheDatabaseGivesStatus2() throws Exception {
        // Removes the check-memory service from the location's service list. Although the memory
        // check comes only at the end of flashing, the log stays empty, so the job checks its
        // required services before its first request.
        Start.Run run = Start.run(variant("noCheckMemory", vehicle -> vehicle.getAsJsonObject("location")
                .getAsJsonArray("services").remove(entry(vehicle, "services", "DiagnServi_RoutiContrCheckMemor"))),
                JOB, SESSION, BUFFER_SIZE);

        assertEquals("2", run.get("OPA_JobStatu"));
        assertEquals("Job aborted due to fatal errors", run.get("OPA_JobComplStatu"));
        assertEquals(0, run.link.ecu.log.size());
    }

    @Test
    void exceptionWhilePreparingGivesStatus1() throws Exception {
        // a SECURITY-METHOD shorter than "SIG" makes reading the FW-SIGNATURES throw
        Start.Run run = Start.run(variant("shortSecurityMethod", vehicle -> entry(vehicle, "flashSessions", SESSION)
                .getAsJsonArray("securities").get(2)
                .getAsJsonObject().addProperty("securityMethod", "CS")), JOB, SESSION, BUFFER_SIZE);

        // Status 1 for the failure during preparation, again with no request sent; index 2 picks
        // the third security entry to shorten.
        assertEquals("1", run.get("OPA_JobStatu"));
        assertEquals(0, run.link.ecu.log.size());
    }

    @Test
    void checkMemoryNotCorrectResultGivesStatus9() throws Exception {
        // the ECU keeps only its answer "Incorrect Result" to the check memory
        Start.Run run = Start.run(variant("checkMemoryIncorrect",
                vehicle -> vehicle.getAsJsonObject("answers").getAsJsonArray("DiagnServi_RoutiContrCheckMemor").remove(0)),
                JOB, SESSION, BUFFER_SIZE);

        // Status 9 when the memory check does not answer Correct Result; the check itself must
        // still have been sent.
        assertEquals("9", run.get("OPA_JobStatu"));
        assertTrue(services(run).contains("DiagnServi_RoutiContrCheckMemor"));
    }

    @Test
    void partialProgrammingWithNoOutdatedBlockFlashesNothing() throws Exception {
        // the ECU already holds version 0002, the OWN-IDENT of both data blocks
        Start.Run run = Start.run(variant("upToDate", vehicle -> vehicle.getAsJsonObject("answers")
                .getAsJsonArray("DiagnServi_ReadDataByIdentVWLogicSoftwBlockVersi").get(0).getAsJsonObject()
                .getAsJsonArray("params").get(0).getAsJsonObject().addProperty("value", "0002")),
                JOB, SESSION, BUFFER_SIZE, "IPA_PFLEnabl=true");

        // With IPA_PFLEnabl=true and no outdated block, the job succeeds while sending only
        // ReadDataByIdent requests, the block-version read among them, so no erase, download or
        // reset is sent.
        assertEquals("0", run.get("OPA_JobStatu"));
        List<String> services = services(run);
        assertTrue(services.contains("DiagnServi_ReadDataByIdentVWLogicSoftwBlockVersi"));
        for (String service : services) {
            assertTrue(service.startsWith("DiagnServi_ReadDataByIdent"), service);
        }
    }

    /** The short names of the ECU's requests, in order. */
    private static List<String> services(Start.Run pRun) {
        // The short name is the text before the first space of each log entry. For example,
        // "DiagnServi_ECUResetKeyOffOnReset {}" gives DiagnServi_ECUResetKeyOffOnReset.
        List<String> services = new ArrayList<String>();
        for (String request : pRun.link.ecu.log) {
            services.add(request.split(" ")[0]);
        }
        return services;
    }

    /** The bytes the ECU received by TransferData, in order. */
    private static String transferred(Start.Run pRun) {
        StringBuilder bytes = new StringBuilder();
        // Matches only TransferData entries whose transfer record is the last parameter, capturing
        // the hex bytes and spaces before the closing brace. An entry ending
        // "Param_TransRequeParamRecor=4D 43}" contributes "4D 43"; other entries are skipped.
        Pattern record = Pattern.compile("^DiagnServi_TransData .*Param_TransRequeParamRecor=([0-9A-F ]*)\\}$");
        for (String request : pRun.link.ecu.log) {
            Matcher m = record.matcher(request);
            if (m.matches()) {
                // Separates each entry's bytes from the previous ones with one space, so several
                // transfers form a single space-separated byte string.
                bytes.append(bytes.length() > 0 ? " " : "").append(m.group(1));
            }
        }
        return bytes.toString();
    }

    /** The shipped vehicle file changed by pChange, written to target/. */
    private static String variant(String pName, Consumer<JsonObject> pChange) throws Exception {
        // Reads the shared vehicle file as UTF-8, applies pChange to the parsed tree in place, and
        // writes the result as target/vehicle-<pName>.json, returning that path for Start.run.
        // Files.write does not create the target directory, so it must already exist.
        JsonObject vehicle = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(VEHICLE)), StandardCharsets.UTF_8)).getAsJsonObject();
        pChange.accept(vehicle);
        Path file = Paths.get("target", "vehicle-" + pName + ".json");
        Files.write(file, vehicle.toString().getBytes(StandardCharsets.UTF_8));
        return file.toString();
    }

    /** The location's entry pShortName of the list pList (jobs, services, flashSessions). */
    private static JsonObject entry(JsonObject pVehicle, String pList, String pShortName) {
        // Searches the location's pList array by shortName. If nothing matches it throws
        // IllegalArgumentException naming pShortName, so a stale name fails while the variant is
        // being built.
        for (JsonElement e : pVehicle.getAsJsonObject("location").getAsJsonArray(pList)) {
            if (e.getAsJsonObject().get("shortName").getAsString().equals(pShortName)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(pShortName);
    }

    /**
     * Job inputs are keyed by name, not shortName; like entry, it throws when no input matches.
     */
    private static JsonElement byName(JsonArray pParams, String pName) {
        for (JsonElement param : pParams) {
            if (param.getAsJsonObject().get("name").getAsString().equals(pName)) {
                return param;
            }
        }
        throw new IllegalArgumentException(pName);
    }
}
