/*
 * Runs each of the six DTC jobs and checks the DTC list in OPA_JobResul against what the shipped
 * ECU reports. Entries are looked up by trouble code value through find, which walks a list size
 * read by count, so no test relies on list order. assertListed checks the common status fields and
 * P0171. assertRequests checks the ECU log: the pending and confirmed status-mask queries, then
 * one extended data request per DTC or per display code. The Filte jobs list P0301 once, so they
 * report 2 DTCs and send 2 extended requests instead of 3.
 */
package com.jalsazo.audi.b8.jobs.mcd201;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import asam.d.MCDException;
import asam.d.MCDResponseParameters;
import org.junit.jupiter.api.Test;
import sim.Start;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The six DTC jobs on the shipped vehicle file: the ECU reports P0171 (0x017100, status 0x2C) to the pending and
 * the confirmed query, and P0301 twice (0x030100 status 0xAB, 0x030111 status 0x28) to the confirmed one; the
 * database knows these three. To the "test failed since last clear" query it also reports 0xC07300, which the
 * database lacks.
 */
class DtcJobsTest {
    private static final String VEHICLE = "../stubs/vehicle.json";
    private static final String MASK = "DiagnServi_ReadDTCInforReporDTCByStatuMask ";
    private static final String EXTENDED = "DiagnServi_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe ";
    /**
     * Record numbers the freeze-frame jobs request: all extended records for ReadAllDTCFreezFrame,
     * the standard freeze frame for ReadAllStandDTCFreezFrame, with or without Filte.
     */
    private static final String ALL_EXTENDED = "Param_DTCExtenDataRecorNumbe=All DTC Extended Data Record Numbers";
    private static final String ALL_STANDARD =
            "Param_DTCExtenDataRecorNumbe=All Standard Freeze Frame And Standard DTC Information";

    /** The path of the listed DTC with the trouble code pCode, e.g. "OPA_JobResul.Param_EOPFDTCInforParam.1.". */
    private static String dtc(Start.Run pRun, long pCode) throws MCDException {
        // Trouble code values are compared as decimal strings, so 0x017100 is looked up as 94464.
        return find(pRun, "Param_TroubCodeValue", String.valueOf(pCode));
    }

    /** The path of the first listed DTC whose field pName is pValue. */
    private static String find(Start.Run pRun, String pName, String pValue) throws MCDException {
        // The list size is read afresh through count on each pass; the returned path ends in a dot
        // so callers append field names directly.
        for (int i = 0; i < count(pRun, "OPA_JobResul.Param_EOPFDTCInforParam"); i++) {
            String path = "OPA_JobResul.Param_EOPFDTCInforParam." + i + ".";
            if (pRun.get(path + pName).equals(pValue)) {
                return path;
            }
        }
        // fail throws, so its generic return only lets the method compile.
        return fail(pName + " " + pValue + " is not listed");
    }

    /** The number of children of the response parameter at the dotted path. */
    private static int count(Start.Run pRun, String pPath) throws MCDException {
        // The walk starts from the first response's parameters. A segment of digits picks a child
        // by index and any other segment picks one by name, and the result is the child count of
        // the last node. For example, "OPA_JobResul.Param_EOPFDTCInforParam" gives the number of
        // listed DTCs.
        MCDResponseParameters params = pRun.result.getResponses().getItemByIndex(0).getResponseParameters();
        for (String name : pPath.split("\\.")) {
            params = (name.matches("\\d+") ? params.getItemByIndex(Integer.parseInt(name)) : params.getItemByName(name))
                    .getParameters();
        }
        return params.getCount();
    }

    private static List<String> displayCodes(Start.Run pRun) throws MCDException {
        List<String> codes = new ArrayList<String>();
        for (int i = 0; i < count(pRun, "OPA_JobResul.Param_EOPFDTCInforParam"); i++) {
            codes.add(pRun.get("OPA_JobResul.Param_EOPFDTCInforParam." + i + ".Param_DisplTroubCode"));
        }
        // Sorting makes the comparison independent of the order in which the job lists its DTCs.
        Collections.sort(codes);
        return codes;
    }

    /** Status 0 and pCount DTCs, of which P0171 with its fields from the ECU and the database. */
    private static void assertListed(Start.Run pRun, int pCount) throws MCDException {
        assertEquals("0", pRun.get("OPA_JobStatuCode"));
        assertEquals("Job Completed Without Errors", pRun.get("OPA_JobStatuInfor"));
        assertEquals(String.valueOf(pCount), pRun.get("OPA_JobResul.Param_NumbOfDTCs"));
        assertEquals("255", pRun.get("OPA_JobResul.Param_DTCStatuAvailMask"));
        // 0x017100 yields display value 0x171 and code P0171. Status 0x2C is binary 00101100, so
        // bit 2 is set and reads Pending DTC.
        String lean = dtc(pRun, 0x017100);
        assertEquals("P0171", pRun.get(lean + "Param_DisplTroubCode"));
        assertEquals(String.valueOf(0x171), pRun.get(lean + "Param_DisplTroubCodeValue"));
        assertEquals(String.valueOf(0x2C), pRun.get(lean + "Param_StatuOfDTC"));
        assertEquals("Pending DTC", pRun.get(lean + "Param_DTCAndStatuRecor.Param_StatuOfDTCBit2"));
        assertEquals("System too lean (bank 1)", pRun.get(lean + "Param_DTCText"));
        assertEquals("TX_P017100", pRun.get(lean + "Param_DTCTextTI"));
        assertEquals("0", pRun.get(lean + "Param_Activ"));
    }

    /** The ECU got the pending and the confirmed query, then pExtended extended data requests ending in pRecords. */
    private static void assertRequests(Start.Run pRun, int pExtended, String pRecords) {
        List<String> log = pRun.link.ecu.log;
        // The log must hold exactly the two queries plus pExtended requests; with 0 and an empty
        // pRecords the loop below checks nothing.
        assertEquals(2 + pExtended, log.size(), log.toString());
        // The first query asks for pending and not confirmed DTCs, the second for confirmed and
        // not pending ones.
        assertTrue(log.get(0).startsWith(MASK) && log.get(0).contains("Bit2=Pending DTC,")
                && log.get(0).contains("Bit3=Not Confirmed DTC,"), log.get(0));
        assertTrue(log.get(1).startsWith(MASK) && log.get(1).contains("Bit2=Not Pending DTC,")
                && log.get(1).contains("Bit3=Confirmed DTC,"), log.get(1));
        for (String request : log.subList(2, log.size())) {
            assertTrue(request.startsWith(EXTENDED) && request.endsWith(pRecords + "}"), request);
        }
    }

    @Test
    void readDTCJobListsTheReportedDTCs() throws Exception {
        Start.Run run = Start.run(VEHICLE, "SinglJob_ReadDTCJob");
        assertListed(run, 3);
        String misfire = dtc(run, 0x030100);
        assertEquals("P0301", run.get(misfire + "Param_DisplTroubCode"));
        assertEquals(String.valueOf(0xAB), run.get(misfire + "Param_StatuOfDTC"));
        assertEquals("Cylinder 1 misfire detected", run.get(misfire + "Param_DTCText"));
        assertEquals("1", run.get(misfire + "Param_Activ"));
        // Both P0301 entries, 0x030100 and 0x030111, are listed with their own texts; with P0171
        // that makes three.
        assertEquals("Cylinder 1 misfire detected, short to ground", run.get(dtc(run, 0x030111) + "Param_DTCText"));
        assertRequests(run, 0, "");
    }

    @Test
    void readDTCJobFilteListsADisplayCodeOnce() throws Exception {
        Start.Run run = Start.run(VEHICLE, "SinglJob_ReadDTCJobFilte");
        assertListed(run, 2);
        // P0301 appears once although the ECU reported it with two trouble code values, so two
        // DTCs remain.
        assertEquals(List.of("P0171", "P0301"), displayCodes(run));
        assertRequests(run, 0, "");
    }

    @Test
    void readAllDTCFreezFrameListsTheExtendedDataRecords() throws Exception {
        Start.Run run = Start.run(VEHICLE, "SinglJob_ReadAllDTCFreezFrame");
        assertListed(run, 3);
        assertEquals("0", run.get(dtc(run, 0x017100) + "Param_EnvDatasCount"));
        String misfire = dtc(run, 0x030100);
        assertEquals(String.valueOf(0xAB), run.get(misfire + "Param_StatuOfDTC"));
        // Param_EnvDatasCount reads 2 while Param_EnvDatas holds 3 children; the test pins both
        // values.
        assertEquals("2", run.get(misfire + "Param_EnvDatasCount"));
        assertEquals(3, count(run, misfire + "Param_EnvDatas"));
        assertEquals("2", run.get(misfire + "Param_EnvDatas.0.Param_EnvDataMux.Param_PriorOfDTC.Param_Prior"));
        assertEquals("5", run.get(misfire + "Param_EnvDatas.1.Param_EnvDataMux.Param_MalfuFrequCount.Param_Count"));
        assertEquals("40", run.get(misfire + "Param_EnvDatas.2.Param_EnvDataMux.Param_UnleaCount.Param_Count"));
        // One extended request per listed DTC, three here.
        assertRequests(run, 3, ALL_EXTENDED);
    }

    @Test
    void readAllDTCFreezFrameFilteListsADisplayCodeOnceWithItsRecords() throws Exception {
        Start.Run run = Start.run(VEHICLE, "SinglJob_ReadAllDTCFreezFrameFilte");
        assertListed(run, 2);
        assertEquals(List.of("P0171", "P0301"), displayCodes(run));
        String misfire = find(run, "Param_DisplTroubCode", "P0301");
        // The test does not pin which P0301 entry the filter keeps, so the expectations branch on
        // it. 0x030100 carries 3 records with priority 2, and 0x030111 carries 2 with priority 4.
        boolean first = run.get(misfire + "Param_TroubCodeValue").equals(String.valueOf(0x030100));
        assertEquals(first ? 3 : 2, count(run, misfire + "Param_EnvDatas"));
        assertEquals(first ? "2" : "4", run.get(misfire + "Param_EnvDatas.0.Param_EnvDataMux.Param_PriorOfDTC.Param_Prior"));
        assertRequests(run, 2, ALL_EXTENDED);
    }

    @Test
    void readAllStandDTCFreezFrameListsTheStandardFreezeFrames() throws Exception {
        Start.Run run = Start.run(VEHICLE, "SinglJob_ReadAllStandDTCFreezFrame");
        assertListed(run, 3);
        String misfire = dtc(run, 0x030100);
        // One standard freeze frame shows as two children, a mileage record and a date-and-time
        // record, while the count reads 1.
        assertEquals("1", run.get(misfire + "Param_EnvDatasCount"));
        assertEquals(2, count(run, misfire + "Param_EnvDatas"));
        assertEquals("48213", run.get(misfire + "Param_EnvDatas.0.Param_EnvDataMux.Param_Milea.Param_Kilom"));
        assertEquals("2009-06-16", run.get(misfire + "Param_EnvDatas.1.Param_EnvDataMux.Param_DateAndTime.Param_Date"));
        assertEquals("45102", run.get(dtc(run, 0x017100) + "Param_EnvDatas.0.Param_EnvDataMux.Param_Milea.Param_Kilom"));
        assertRequests(run, 3, ALL_STANDARD);
    }

    @Test
    void readAllStandDTCFreezFrameFilteListsADisplayCodeOnceWithItsFreezeFrame() throws Exception {
        Start.Run run = Start.run(VEHICLE, "SinglJob_ReadAllStandDTCFreezFrameFilte");
        assertListed(run, 2);
        assertEquals(List.of("P0171", "P0301"), displayCodes(run));
        String lean = dtc(run, 0x017100);
        assertEquals("1", run.get(lean + "Param_EnvDatasCount"));
        assertEquals("17:03:22", run.get(lean + "Param_EnvDatas.1.Param_EnvDataMux.Param_DateAndTime.Param_Time"));
        assertRequests(run, 2, ALL_STANDARD);
    }

    @Test
    void aDTCTheDatabaseLacksIsListedAsP000000WithStatus3() throws Exception {
        for (String job : new String[] { "ReadDTCJob", "ReadDTCJobFilte", "ReadAllDTCFreezFrame",
                "ReadAllDTCFreezFrameFilte", "ReadAllStandDTCFreezFrame", "ReadAllStandDTCFreezFrameFilte" }) {
            // Turning on the test-failed-since-last-clear bit adds a third status-mask query, the
            // one that also reports 0xC07300.
            Start.Run run = Start.run(VEHICLE, "SinglJob_" + job, "IPA_DTCStatuMask.Param_DTCStatuTestFaileSinceLastClear=on");
            assertEquals("3", run.get("OPA_JobStatuCode"), job);
            assertEquals("At Least One DTC Is Not Available", run.get("OPA_JobStatuInfor"), job);
            // The database lacks this code, so it is listed as P000000 with value 0 and text not
            // Available, and the job status becomes 3. The ECU's status 0x20 is kept.
            String bus = dtc(run, 0xC07300);
            assertEquals("P000000", run.get(bus + "Param_DisplTroubCode"), job);
            assertEquals("0", run.get(bus + "Param_DisplTroubCodeValue"), job);
            assertEquals(String.valueOf(0x20), run.get(bus + "Param_StatuOfDTC"), job);
            assertEquals("not Available", run.get(bus + "Param_DTCText"), job);
            assertTrue(run.link.ecu.log.get(2).contains("Bit5=Test Failed Since Last Clear,"), job);
        }
    }

    @Test
    void aFailingReadEndsWithStatus2() throws Exception {
        // The refusing vehicle file makes the queries fail. Both are still sent, and the job ends
        // with status 2 and an empty list.
        Start.Run run = Start.run("src/test/resources/vehicle-refusing.json", "SinglJob_ReadDTCJob");
        assertEquals("2", run.get("OPA_JobStatuCode"));
        assertEquals("Read DTC Information / Report DTC By Confirmed And Pending Status Failed",
                run.get("OPA_JobStatuInfor"));
        assertEquals("0", run.get("OPA_JobResul.Param_NumbOfDTCs"));
        assertRequests(run, 0, "");
    }

    @Test
    void environmentDataOnlyDropsTheDTCsWithoutRecords() throws Exception {
        String filter = "IPA_FilteByReporEnvirData=DTCs with environment data only";
        Start.Run run = Start.run(VEHICLE, "SinglJob_ReadAllDTCFreezFrame", filter);
        assertEquals("0", run.get("OPA_JobStatuCode"));
        // P0171 has no extended records, so of the three DTCs only the two P0301 entries remain.
        assertEquals("2", run.get("OPA_JobResul.Param_NumbOfDTCs"));
        assertEquals("2", run.get(dtc(run, 0x030100) + "Param_EnvDatasCount"));
        assertEquals("1", run.get(dtc(run, 0x030111) + "Param_EnvDatasCount"));
        assertRequests(run, 3, ALL_EXTENDED);
        // ReadDTCJob requests no extended data, so no DTC has any
        run = Start.run(VEHICLE, "SinglJob_ReadDTCJob", filter);
        assertEquals("0", run.get("OPA_JobStatuCode"));
        assertEquals("0", run.get("OPA_JobResul.Param_NumbOfDTCs"));
        assertRequests(run, 0, "");
    }
}
