/*
 * Runs SinglJob_WriteFinge with several input forms and checks the completion text, the first job
 * message and the write requests in the ECU log. The job writes by record name first and, when the
 * ECU refuses, falls back to a generic write by numeric identifier. refusingEcu produces the
 * refusals by editing the simulator's answers in a vehicle copy. jobInputs edits the job's
 * declared inputs instead, to check that an unexpected input set stops the job before any write.
 */
package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;
import org.junit.jupiter.api.Test;
import sim.Start;

/** SinglJob_WriteFinge on the shipped vehicle file and on variants of it written to target/. */
class MCD3_WriteFingeTest {
    private static final String VEHICLE = "../stubs/vehicle.json";
    /**
     * Structured form: the repair shop code parts and the programming date are given as dotted
     * fields of two structure inputs.
     */
    private static final String[] NUMBERS_AND_DATE = { "IPA_RepaiShopCodeOrTesteSeriaNumbe.Param_VWDevicNumbe=12345",
            "IPA_RepaiShopCodeOrTesteSeriaNumbe.Param_ImporNumbe=123", "IPA_RepaiShopCodeOrTesteSeriaNumbe.Param_WorksNumbe=4567",
            "IPA_ProgrDate.Param_Year=16", "IPA_ProgrDate.Param_Month=7", "IPA_ProgrDate.Param_Day=4" };

    @Test
    void writesTheFingerprintByNameElseTheGenericRecordAtF15A() throws Exception {
        Start.Run run = Start.run(VEHICLE, "SinglJob_WriteFinge", NUMBERS_AND_DATE);
        assertSuccess(run);
        // One request: the combined fingerprint record, holding both date and repair shop code,
        // accepted by name.
        assertEquals(1, run.link.ecu.log.size());
        assertTrue(run.link.ecu.log.get(0).startsWith("DiagnServi_WriteDataByIdentECUIdent {Param_RecorDataIdent=Fingerprint, "
                + "Param_DataRecor={TABROW_Finge={Param_ProgrDate={Param_Year=16, Param_Month=7, Param_Day=4}, "
                + "Param_RepaiShopCodeOrTesteSeriaNumbe={Param_VWDevicNumbe=12345, Param_ImporNumbe=123, Param_WorksNumbe=4567}}"),
                run.link.ecu.log.get(0));

        // refused by name (tried three times), the record goes to 0xF15A
        run = Start.run(refusingEcu(), "SinglJob_WriteFinge", NUMBERS_AND_DATE);
        assertSuccess(run);
        // Three refused named writes plus the generic write make four entries, and 61786 is 0xF15A
        // in decimal. The generic record starts with the input year, month and day as two-digit
        // bytes, followed by the same six bytes the F198-only fallback below writes.
        assertEquals(4, run.link.ecu.log.size());
        assertEquals("DiagnServi_WriteDataByIdentGenerServi {Param_RecorDataIdent=61786, Param_DataRecor=16 07 04 01 81 C8 F6 11 D7}",
                run.link.ecu.log.get(3));
    }

    @Test
    void checkedPaths() throws Exception {
        // programming date and repair shop code, from the flat input forms
        Start.Run run = Start.run(VEHICLE, "SinglJob_WriteFinge", "IPA_FingeType=F199/F198 programming date and repair shop code",
                "IPA_VWDevicNumbe=12345", "IPA_ImporNumbe=123", "IPA_WorksNumbe=4567", "IPA_Year=16", "IPA_Month=7", "IPA_Day=4");
        assertSuccess(run);
        List<String> log = run.link.ecu.log;
        // This type writes two separate named records, the programming date first, instead of one
        // combined fingerprint.
        assertEquals(2, log.size());
        assertTrue(log.get(0).startsWith("DiagnServi_WriteDataByIdentECUIdent {Param_RecorDataIdent=Programming Date, "), log.get(0));
        assertTrue(log.get(0).contains("TABROW_ProgrDate={Param_Date={Param_Year=16, Param_Month=7, Param_Day=4}}"), log.get(0));
        assertTrue(log.get(1).startsWith("DiagnServi_WriteDataByIdentECUIdent {Param_RecorDataIdent=Repair Shop Code Or Tester Serial Number, "), log.get(1));
        assertTrue(log.get(1).contains("TABROW_RepaiShopCodeOrTesteSeriaNumbe={Param_VWDevicNumbe=12345, Param_ImporNumbe=123, Param_WorksNumbe=4567}"), log.get(1));

        // the ECU refuses the repair shop code by name and at 0xF198
        run = Start.run(refusingEcu(), "SinglJob_WriteFinge", "IPA_FingeType=F198 repair shop code only", "IPA_VWDevicNumbe=12345",
                "IPA_ImporNumbe=123", "IPA_WorksNumbe=4567");
        // When both the named write and the generic write are refused, the job completes with
        // warnings and a dynamic message rather than aborting.
        assertEquals("Job completed with warnings", run.get("OPA_JobComplStatu"));
        assertEquals("dynamic", run.get("OPA_JobMessa.0.Param_MessaType"));
        assertEquals("The ECU returned a negative response.", run.get("OPA_JobMessa.0.Param_Messa.Case_Dynam.Param_Messa"));
        // The last of the six entries is the generic write at 61848, which is 0xF198 in decimal.
        // Its record holds only the six repair shop code bytes, with no date.
        assertEquals(6, run.link.ecu.log.size());
        assertEquals("DiagnServi_WriteDataByIdentGenerServi {Param_RecorDataIdent=61848, Param_DataRecor=01 81 C8 F6 11 D7}",
                run.link.ecu.log.get(5));

        // a database job without IPA_FingeType, and one with an input the job does not know: the job
        // stops, writes nothing and still sends its final result
        for (String vehicle : new String[] { jobInputs("untyped", inputs -> inputs.remove(byName(inputs, "IPA_FingeType"))),
                jobInputs("unknown", inputs -> inputs.add(JsonParser.parseString("{\"name\": \"IPA_Finge\", \"type\": \"bytefield\"}"))) }) {
            // The vehicle path is passed as the assertion message, so a failure shows which of the
            // two variants broke.
            run = Start.run(vehicle, "SinglJob_WriteFinge", NUMBERS_AND_DATE);
            assertEquals("Job aborted due to fatal errors", run.get("OPA_JobComplStatu"), vehicle);
            assertEquals("Error writing fingerprint", run.get("OPA_JobMessa.0.Param_Messa.Case_Stati.Param_Messa"), vehicle);
            assertEquals(List.of(), run.link.ecu.log, vehicle);
        }
    }

    /**
     * Shared success checks: the completion text, and a static first message reporting that the
     * fingerprint was written.
     */
    private static void assertSuccess(Start.Run run) throws Exception {
        assertEquals("Job completed successfully", run.get("OPA_JobComplStatu"));
        assertEquals("static", run.get("OPA_JobMessa.0.Param_MessaType"));
        assertEquals("Fingerprint written successfully", run.get("OPA_JobMessa.0.Param_Messa.Case_Stati.Param_Messa"));
    }

    /** An ECU that refuses DiagnServi_WriteDataByIdentECUIdent and the generic write at 0xF198. */
    private static String refusingEcu() throws IOException {
        // Replaces the ECU-ident write answers with a single NRC 31 answer. It also puts a rule
        // answering NRC 31 for identifier 61848 ahead of the shipped generic-write answers, which
        // stay in the list, so 61786 still gets its shipped answer.
        return variant("refusing", vehicle -> {
            JsonObject answers = vehicle.getAsJsonObject("answers");
            answers.add("DiagnServi_WriteDataByIdentECUIdent", JsonParser.parseString("[{\"nrc\": \"31\"}]"));
            JsonArray generic = JsonParser.parseString("[{\"when\": {\"Param_RecorDataIdent\": \"61848\"}, \"nrc\": \"31\"}]").getAsJsonArray();
            generic.addAll(answers.getAsJsonArray("DiagnServi_WriteDataByIdentGenerServi"));
            answers.add("DiagnServi_WriteDataByIdentGenerServi", generic);
        });
    }

    /** The shipped vehicle file with the inputs of SinglJob_WriteFinge changed. */
    private static String jobInputs(String pName, Consumer<JsonArray> pChange) throws IOException {
        // Finds SinglJob_WriteFinge among the location's jobs and hands its inputs array to
        // pChange, so the edits land directly in the tree that variant writes out.
        return variant(pName, vehicle -> pChange.accept(byName(vehicle.getAsJsonObject("location").getAsJsonArray("jobs"),
                "SinglJob_WriteFinge").getAsJsonObject().getAsJsonArray("inputs")));
    }

    private static JsonElement byName(JsonArray pArray, String pName) {
        for (JsonElement e : pArray) {
            JsonObject o = e.getAsJsonObject();
            // Matches on shortName when the object has one and on name otherwise, so the same
            // lookup serves both jobs and their inputs.
            if (pName.equals(o.has("shortName") ? o.get("shortName").getAsString() : o.get("name").getAsString())) {
                return e;
            }
        }
        throw new IllegalArgumentException(pName);
    }

    private static String variant(String pName, Consumer<JsonObject> pChange) throws IOException {
        // Files.readString and Files.writeString use UTF-8. The copy lands in target/ as
        // vehicle-<pName>.json, and the returned path is handed to Start.run.
        JsonObject vehicle = JsonParser.parseString(Files.readString(Path.of(VEHICLE))).getAsJsonObject();
        pChange.accept(vehicle);
        Path file = Path.of("target", "vehicle-" + pName + ".json");
        Files.writeString(file, vehicle.toString());
        return file.toString();
    }
}
