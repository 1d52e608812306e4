/*
 * Reads every fault code the control unit reports under the requested status bits, then reads each
 * code's extended data records and writes them all into one job result. execute runs the steps in
 * this order: addResponse builds the result, collectDTCs maps database trouble codes to their
 * entries, readOutStateMasks turns the job's status-mask input into targetState,
 * extractDTCAndStateMap runs the read-by-status-mask service once per wanted bit, and
 * readExtendedDTCInfo runs the extended-data service per code and fills the records. The steps
 * share instance fields: jobStatus and mcdError carry the outcome, dtcToDisplayCode and
 * dtcToStruct pass lookups from the earlier steps to the later ones, and extendedService holds one
 * reused primitive. collectDTCs and extractDTCAndStateMap report a fatal failure by setting
 * jobStatus and throwing IllegalAccessException, so execute skips the remaining steps but still
 * writes the status.
 */
package com.jalsazo.audi.b8.jobs.mcd201;

import asam.d.MCDDbDiagTroubleCode;
import asam.d.MCDDbDiagTroubleCodes;
import asam.d.MCDDbLocation;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDResults;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;

import com.softing.dts.DtsResponseParameter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * One instance keeps run state in its fields between helper calls, so execute resets the per-run
 * fields before any helper reads them.
 */
public class MCD3_ReadAllDTCFreezFrame implements
        SingleEcuJobTemplate {
    // Define JOB-objects for the return val.
    private static final Object[] JOB_SUCCESS =
            new Object[] { new Integer(0), new String("Job Completed Without Errors") };
    /**
     * Each status array holds an Integer code at index 0 and the text at index 1; setStatus casts
     * both by position, so a new status must keep these types and this order.
     */
    private static final Object[] ERROR_GET_ALL_DTCS =
            new Object[] { new Integer(1), new String("Error Catch All DTCs") };
    private static final Object[] ERROR_READ_DTC_INFORMATION =
            new Object[] { new Integer(2), new String("Read DTC Information / Report DTC By Confirmed And Pending Status Failed") };
    private static final Object[] ERROR_DTC_NOT_FOUND =
            new Object[] { new Integer(3), new String("At Least One DTC Is Not Available") };
    private static final Object[] ERROR_READ_EXTENDED =
            new Object[] { new Integer(4), new String("Read DTC Information / Report DTC Extended Data Record By DTC Number Failed") };

    // Used to extract a status map as byte value from the complete response structure

    private static final String[] srvExtendedResponse =
            new String[] { "Param_StatuOfDTCBit0", "Param_StatuOfDTCBit1", "Param_StatuOfDTCBit2", "Param_StatuOfDTCBit3",
                    "Param_StatuOfDTCBit4", "Param_StatuOfDTCBit5", "Param_StatuOfDTCBit6", "Param_StatuOfDTCBit7" };

    // The state map default values
    private static final String[] defaultValues = new String[] { "passive",
            // 1. fist bit null value
            "Test Not Failed This Operation Cycle", "Pending DTC", "Confirmed DTC", "Test Completed Since Last Clear",
            "Test Not Failed Since Last Clear", "Test Completed This Monitoring Cycle", "Warning Indicator Off"    // 8. bit
                                                                                                                  // null value
    };

    // The state map for each bite active and passive
    private static final String[][] onOffMapping = new String[][] { { "active", "passive" },
            { "Test Failed This Operation Cycle", "Test Not Failed This Operation Cycle" }, { "Pending DTC", "Not Pending DTC" },
            { "Confirmed DTC", "Not Confirmed DTC" }, { "Test Not Completed Since Last Clear", "Test Completed Since Last Clear" },
            { "Test Failed Since Last Clear", "Test Not Failed Since Last Clear" },
            { "Test Not Completed This Monitoring Cycle", "Test Completed This Monitoring Cycle" }, { "Warning Indicator On", "Warning Indicator Off" } };

    // Service bit naming
    private static final String[] serviceBitNaming = new String[] { "Param_DTCStatuMaskStatuOfDTCBit0",
            "Param_DTCStatuMaskStatuOfDTCBit1", "Param_DTCStatuMaskStatuOfDTCBit2", "Param_DTCStatuMaskStatuOfDTCBit3",
            "Param_DTCStatuMaskStatuOfDTCBit4", "Param_DTCStatuMaskStatuOfDTCBit5", "Param_DTCStatuMaskStatuOfDTCBit6",
            "Param_DTCStatuMaskStatuOfDTCBit7" };

    /**
     * Job input names under IPA_DTCStatuMask, one per status bit; index i refers to the same bit
     * as in serviceBitNaming, srvExtendedResponse, defaultValues and onOffMapping, whose row i
     * holds the active text at [0] and the passive text at [1]. The loops index these arrays
     * together, so all must keep the same length and order.
     */
    private static final String[] jobinputBitNaming = new String[] { "Param_DTCStatuTestFaile",
            "Param_DTCStatuTestFaileThisOperaCycle", "Param_DTCStatuPendiDTC", "Param_DTCStatuConfiDTC",
            "Param_DTCStatuTestNotComplSinceLastClear", "Param_DTCStatuTestFaileSinceLastClear",
            "Param_DTCStatuTestNotComplThisOperaCycle", "Param_DTCStatuWarniIndicReque" };

    /**
     * Job input values readOutStateMasks checks: "on" sets the bit in targetState, "don't care"
     * sets it in subMask, and any other text leaves the bit clear.
     */
    private static final String on = "on";
    private static final String dontCare = "don't care";

    // return value vars
    private Object[] jobStatus = JOB_SUCCESS;
    /**
     * First MCD error of the run; setErrorObject leaves it unchanged once it is set.
     */
    private MCDError mcdError;

    // states
    private long subMask;
    /**
     * Bit i set means status bit i is wanted. It is -1 when the job has no IPA_DTCStatuMask input,
     * and then all eight bits are queried in extractDTCAndStateMap.
     */
    private long targetState;

    private static final boolean DEBUG = false;
    private static final boolean FILTERACTIVE = false;
    private static final boolean DO_EXTENDED = true;

    /**
     * Text written into Param_DTCExtenDataRecorNumbe of every extended-data request built by
     * getExtendedResult.
     */
    private static final String EXTENDED_DATA_RECORD_KEY = "All DTC Extended Data Record Numbers";

    /**
     * Assigned from execute's arguments at the start of each run; every helper reads the link, the
     * API and the job inputs from these fields, so no helper may run before execute assigns them.
     */
    protected MCDRequestParameters myMCDRequestParameters;
    protected MCDJobApi myMCDJobApi;
    protected MCDLogicalLink myMCDLogicalLink;
    protected MCDSingleEcuJob myMCDSingleEcuJob;
    protected MCDResults myIntermediateResults;

    private HashSet filterMap = new HashSet();
    /**
     * Numeric trouble code to its database entry, filled by collectDTCs; readExtendedDTCInfo takes
     * the display code from it and setDTCAndSet takes the text.
     */
    private HashMap dtcToDisplayCode = new HashMap();
    /**
     * Numeric trouble code to the parameter list of its read-by-status-mask record, filled in
     * extractDTCAndStateMap and copied into the job result by setDTCAndSet.
     */
    private HashMap dtcToStruct = new HashMap();

    /** The logging object. */
    private PrintWriter m_outWriter;
    /**
     * Availability mask from the last status-mask response that carried one in this run; null when
     * none was read. setAvailibilityMask copies it into the job result.
     */
    private MCDValue availibilityMask;
    /**
     * Extended-data primitive created on first use by getExtendedResult and reused for every code;
     * execute's finally block removes it from the link.
     */
    private MCDDiagComPrimitive extendedService;

    private boolean filtered(String dtc)
    {
        return false;
    }

    // ==============================================================
    // INTERFACE METHODS
    // ==============================================================

    /**
     * This method is executed on request. It sets ret. status and val.
     * 
     * @param params
     *            the com parameters
     * @param api
     *            the api
     * @param link
     *            the MCD link
     * @param job
     *            the MCD job
     */
    public void execute(MCDRequestParameters params, MCDJobApi api, MCDLogicalLink link, MCDSingleEcuJob job)
    {
        // Declared outside the try so the finally block can still write the status and send the
        // result; both stay null if addResponse throws.
        MCDResult jobResult = null;
        MCDResponse jobResponse = null;


        try
        {
            // These are reset on every run, so a previous run's mask, error and status do not carry over.
            availibilityMask = null;
            mcdError = null;
            extendedService = null;
            jobStatus = JOB_SUCCESS;

            myMCDRequestParameters = params;
            myMCDJobApi = api;
            myMCDLogicalLink = link;
            myMCDSingleEcuJob = job;

            // CREATE RESULT AND RESPONSE STRUCTURE
            Object[] resTemp = addResponse(job, myMCDLogicalLink.getDbObject().getDbLocation());
            // addResponse returns the new result at index 0 and the response added to it at index
            // 1.
            jobResult = (MCDResult)resTemp[0];
            jobResponse = (MCDResponse)resTemp[1];
            MCDResponseParameter jobResultStructure =
                    jobResponse.getResponseParameters().getItemByName("OPA_JobResul");

            // Collect all DTCs from the database
            collectDTCs();
            // Collect targetStates from sgbd input parameters
            readOutStateMasks();

            // Try to read out all dtcs with their states
            Map dtcList = extractDTCAndStateMap();

            // The mask passed here is the one kept from the last successful status-mask query, or
            // null if none was read.
            readExtendedDTCInfo(jobResultStructure, dtcList, availibilityMask);

        }
        catch(IllegalAccessException iae)
        {
            // normal job error
        }
        catch(Exception gex)
        {
            // job exception
            jobStatus = ERROR_READ_DTC_INFORMATION;
        }
        finally
        {
            // Each closing step has its own try, so a failure while writing the status neither
            // stops the result from being sent nor the primitive from being removed.
            try
            {
                setStatus(jobResponse, jobStatus);
            }
            catch(Exception ex)
            {
                ;
            }

            try
            {
                myMCDJobApi.sendFinalResult(jobResult);
            }
            catch(Exception ex)
            {
                ;
            }

            try
            {
                // Set only once getExtendedResult has created the primitive; the next run resets
                // the field to null and creates a fresh one.
                if(extendedService != null)
                {
                    myMCDLogicalLink.removeDiagComPrimitive(extendedService);
                }
            }
            catch(Exception ex)
            {
                ;
            }

        }

    }
    private void printDTCResult(Map dtcList)
    {
    }

    /**
     * Builds a map from trouble code number to a status byte by running the read-by-status-mask
     * service once per bit set in targetState, each time with only that bit active in the request
     * mask. A code reported by several queries gets the OR of its statuses, e.g. 0x04 from one
     * query and 0x08 from another gives 0x0C. Failing to create the primitive stops the job; a
     * failed single query only skips that bit.
     */
    private Map extractDTCAndStateMap() throws IllegalAccessException
    {
        // bit always equals 1 << i, so the test below is true exactly when bit i of targetState is
        // set; a targetState of 0x0C sends requests only for i = 2 and i = 3.
        int bit = 0x01;
        Map dtcList = new HashMap();
        MCDDiagComPrimitive service19020C;
        MCDRequestParameters srvInput;
        try
        {
            // One primitive serves every bit; setServiceInputStateBit rewrites all eight mask
            // parameters before each run, so no setting from the previous bit remains.
            service19020C =
                    myMCDLogicalLink
                            .createDiagComPrimitiveByName("DiagnServi_ReadDTCInforReporDTCByStatuMask");
            srvInput = service19020C.getRequest().getRequestParameters();
        }
        catch(Exception ex)
        {
            jobStatus = ERROR_READ_DTC_INFORMATION;
            setErrorObject(null, ex);
            throw new IllegalAccessException();
        }
        for(int i = 0; i < serviceBitNaming.length; i++)
        {
            try
            {
                if((targetState & bit) == ((long)0x01 << i))
                {
                    // set bits as defined in target state
                    setServiceInputStateBit(srvInput, i);
                    MCDResponseParameters readDTCResultParameters =
                            executeReadbyStatusMask(service19020C);
                    long size = readDTCResultParameters.getCount();
                    for(long k = 0; k < size; k++)
                    {
                        MCDResponseParameters currentDTC =
                                readDTCResultParameters.getItemByIndex(k).getParameters();
                        Long dtcValue =
                                new Long((currentDTC.getItemByName("Param_DTCUDS").getValue().getUint32()));
                        // A code reported by several queries keeps the record of the last one,
                        // while its status below is the OR over all of them.
                        dtcToStruct.put(dtcValue, currentDTC);
                        long dtcState = getDTCStatus(currentDTC);
                        if(dtcList.containsKey(dtcValue))
                        {
                            // Combines with the status from earlier queries, e.g. stored 0x04 and
                            // new 0x0C give 0x0C.
                            dtcState |= ((Long)dtcList.get(dtcValue)).longValue();
                        }
                        dtcList.put(dtcValue, new Long(dtcState));
                    }
                }
            }
            catch(IllegalAccessException iae)
            {
                // error state is already set, continue with the next bit
            }
            catch(Exception ex)
            {
            }
            // Shifted whether the query ran, was skipped or failed, keeping bit equal to 1 << i.
            bit <<= 1;
        }
        try
        {
            // A failure while removing is ignored, so the collected map is still returned.
            myMCDLogicalLink.removeDiagComPrimitive(service19020C);
        }
        catch(Exception ex)
        {
        }
        return dtcList;
    }

    /**
     * Runs the prepared status-mask request and returns its list of DTC-and-status records. An
     * error in the result or any exception sets ERROR_READ_DTC_INFORMATION, keeps the first MCD
     * error and throws IllegalAccessException. The one thrown for an error result is caught by the
     * outer catch and rethrown as a new one, which leaves the stored error unchanged.
     */
    private MCDResponseParameters executeReadbyStatusMask(MCDDiagComPrimitive service19020C) throws IllegalAccessException
    {
        MCDResult result19020C = null;
        try
        {
            result19020C = service19020C.executeSync();
            myMCDJobApi.setProgress(myMCDLogicalLink, myMCDSingleEcuJob, (short)10);
            if(result19020C.hasError())
            {
                // log diag error and go out
                jobStatus = ERROR_READ_DTC_INFORMATION;
                setErrorObject(null, result19020C.getError());

                throw new IllegalAccessException();
            }


            MCDResponse response19020C =
                    result19020C.getResponses().getItemByName("Resp_ReadDTCInforReporDTCByStatuMask");

            // load availibility mask
            try
            {
                // Overwritten by each successful query, so the last one wins; a missing mask
                // parameter is ignored and keeps the previous value.
                availibilityMask =
                        response19020C.getResponseParameters().getItemByName("Param_DTCStatuAvailMask").getValue();
            }
            catch(Exception ex1)
            {
                ;
            }

            return response19020C.getResponseParameters().getItemByName("Param_DTCAndStatuRecor")
                    .getParameters();
        }
        catch(Exception ex)
        {
            jobStatus = ERROR_READ_DTC_INFORMATION;
            setErrorObject(null, ex);

            throw new IllegalAccessException();
        }
    }

    /**
     * Writes all eight mask parameters of the request: the one at bitIndex gets its active text
     * and the rest their passive text. With bitIndex 2, bit 2 becomes "Pending DTC", bit 0
     * "passive" and bit 3 "Not Confirmed DTC".
     */
    private void setServiceInputStateBit(MCDRequestParameters srvInput, int bitIndex) throws Exception
    {
        for(int i = 0; i < serviceBitNaming.length; i++)
        {
            MCDRequestParameter srvBitparam = srvInput.getItemByName(serviceBitNaming[i]);
            MCDValue value = srvBitparam.getValue();
            // If the i - bit is set then set the onOffMapping["active"] for the bit if it is
            // not set then onOffMapping["passive"]
            value.setUnicode2string(onOffMapping[i][(i == bitIndex) ? 0 : 1]);
            srvBitparam.setValue(value);
        }
    }

    /**
     * For each code in dtcList, reads its extended data, applies the environment-data filter,
     * appends one EOPF record to the job result and copies the environment data entries into it.
     * The finally block writes the number of appended records into the first child of
     * jobResultStructure, so the count is set even when the loop stops on an error.
     */
    private void readExtendedDTCInfo(MCDResponseParameter jobResultStructure, Map dtcList, MCDValue availMask)
            throws Exception
    {
        Iterator iterator;
        long dtcValue;
        String displayTroubleCode;
        long dtcState;
        long completeDatasCounter = 0;

        long numberOfDTCs = 0, dataID, dataInd;
        MCDResponseParameter numOfDTCsValparam = null, muxParamDTCExtenDataRecor;
        MCDResponseParameters param_STRUC_DTCExtenDataRecorCollection, params;
        MCDResponseParameter caseBranch, param_EnvDataMUX;
        MCDResult result1906;
        MCDResponse response;
        MCDResponseParameter param_DTCAndStatuRecor, param_DTCExtenDataRecorSTRUCT,
                paramSTRUC_DTCExtenDataRecor;
        MCDValue value;

        MCDResponseParameters envDatasParams;

        MCDResponseParameter eNVDAT_DTCExtenDataRecorFIELD;

        MCDResponseParameter Param_EnvDatas, Param_EnvDatasCount;
        MCDResponseParameter envDataSTRUCT, envDataMUX;

        boolean withEnvDataFilter = false, envDataFilter = false;


        try
        {
            // Three cases: "all DTCs" or a missing parameter turns the filter off; "DTCs with
            // environment data only" keeps codes whose extended data holds at least one record;
            // any other text keeps only codes with no records or no extended response.
            String filterKey =
                    myMCDRequestParameters.getItemByName("IPA_FilteByReporEnvirData").getValue()
                            .getUnicode2string();
            if("all DTCs".equals(filterKey))
            {
                // default old behaviour
                withEnvDataFilter = false;
                envDataFilter = false;
            }
            else
            {
                envDataFilter = true;
                withEnvDataFilter = "DTCs with environment data only".equals(filterKey);
            }
        }
        catch(MCDException ex)
        {
            // at old sgbds env data parameter not show
            ;
        }

        try
        {
            // Child 0 of the job result structure is taken as the DTC count parameter and is
            // written in the finally block.
            numOfDTCsValparam =
                    jobResultStructure.getParameters().getItemByIndex(0);

            // AvailibilityMask, if available
            setAvailibilityMask(jobResultStructure, availMask);


            // main DTC loop
            for(iterator = dtcList.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry dtcEntry = (Map.Entry)iterator.next();
                dtcValue = ((Long)dtcEntry.getKey()).longValue();
                displayTroubleCode = "";
                try
                {
                    // For a code missing from the database the lookup returns null and the call
                    // throws; the code is still reported, as P000000 with ERROR_DTC_NOT_FOUND, and
                    // toSae turns that into 0.
                    displayTroubleCode = ((MCDDbDiagTroubleCode)dtcToDisplayCode.get(new Long(dtcValue)))
                            .getDisplayTroubleCode();
                    if(filtered(displayTroubleCode))
                    {
                        continue;
                    }
                }
                catch(Exception ex)
                {
                    jobStatus = ERROR_DTC_NOT_FOUND;
                    displayTroubleCode = "P000000";
                }
                try
                {
                envDatasParams = null;
                // An exception from getExtendedResult jumps to the catch at the end of this try
                // with ERROR_READ_EXTENDED, before any record is appended for this code.
                result1906 = getExtendedResult(dtcValue);

                // Drops a code with no extended response when only codes with environment data are
                // requested.
                if(result1906 == null && envDataFilter && withEnvDataFilter)
                {
                    // no extended data available, skip the dtc when only dtcs with environment data are requested
                    continue;
                }
                if(result1906 != null)
                {
                    response = result1906.getResponses().getItemByIndex(0);
                    params = response.getResponseParameters();
                    param_DTCAndStatuRecor = params.getItemByName("Param_DTCAndStatuRecor");
                    param_DTCExtenDataRecorSTRUCT =
                            params.getItemByName("Param_DTCExtenDataRecor");
                    // With an extended response, the status comes from that response's own status
                    // record, not from the combined value in dtcList.
                    dtcState = getDTCStatus(param_DTCAndStatuRecor.getParameters());
                    // get and determine environment dataset if
                    eNVDAT_DTCExtenDataRecorFIELD =
                        param_DTCExtenDataRecorSTRUCT.getParameters().getItemByIndex(0);
                    envDatasParams = eNVDAT_DTCExtenDataRecorFIELD.getParameters();
                    // Counts the top-level records; this is also the value later written to
                    // Param_EnvDatasCount.
                    completeDatasCounter = envDatasParams.getCount();
                    // Skips when the filter wants records and there are none, or wants none and
                    // there are some; e.g. with withEnvDataFilter false and a count of 2 the code
                    // is dropped.
                    if(envDataFilter && (withEnvDataFilter &&
                            completeDatasCounter <= 0 ||
                            !withEnvDataFilter &&
                            completeDatasCounter > 0))
                    {
                        // the dtc does not match the environment data filter
                        continue;
                    }
                }
                else
                {
                    dtcState = ((Long)dtcEntry.getValue()).longValue();
                }
                // first set DTC information in response struct

                // this is the EOPF DTC response structure, it collects
                // information from 1902 & 1906
                MCDResponseParameter dtcInfoRecor =
                        jobResultStructure.getParameters().getItemByName("Param_EOPFDTCInforParam")
                                .getParameters().addElement();
                // Counted as soon as its record is appended, even if filling the record fails
                // afterwards.
                numberOfDTCs++;
                setDTCSetInformation(dtcInfoRecor, displayTroubleCode, dtcValue, dtcState);


                setDTCAndSet(dtcInfoRecor, dtcValue);
                setActiveParam(dtcState, dtcInfoRecor.getParameters());
                // Without an extended response the record holds only the status-mask data. This is
                // an error only when no filter is active; under the without-environment-data
                // filter such a code is kept with no error.
                if(result1906 == null)
                {
                  if(!envDataFilter)
                  {
                  	// error only if don't filter at all
                    jobStatus = ERROR_READ_EXTENDED;
                  }
                  continue;
                }

                Param_EnvDatasCount =
                        dtcInfoRecor.getParameters().getItemByName("Param_EnvDatasCount");
                Param_EnvDatas = dtcInfoRecor.getParameters().getItemByName("Param_EnvDatas");

                value = Param_EnvDatasCount.getValue();
                // Two records holding three entries each give a count of 2 but six appended
                // Param_EnvDatas elements, one per inner entry.
                value.setUint32(completeDatasCounter);
                Param_EnvDatasCount.setValue(value);

                // Loop over all extended data records
                for(dataID = 0; dataID < envDatasParams.getCount(); dataID++)
                {
                    {
                        paramSTRUC_DTCExtenDataRecor = envDatasParams.getItemByIndex(dataID);

                        param_STRUC_DTCExtenDataRecorCollection =
                                paramSTRUC_DTCExtenDataRecor.getParameters();
                        for(dataInd = 0; dataInd < param_STRUC_DTCExtenDataRecorCollection.getCount(); dataInd++)
                        {
                            try
                            {
                		        // Each inner entry appends one Param_EnvDatas element and fills
                		        // its first child, a multiplexer, with a branch named after the
                		        // entry's first child and holding that child's parameters.
                		        envDataSTRUCT =
                                    Param_EnvDatas.getParameters().addElement();
                                
                                envDataMUX = envDataSTRUCT.getParameters().getItemByIndex(0);
                                param_EnvDataMUX = envDataMUX;
                                
                                muxParamDTCExtenDataRecor =
                                        param_STRUC_DTCExtenDataRecorCollection.getItemByIndex(dataInd);
                                caseBranch =
                                        muxParamDTCExtenDataRecor.getParameters().getItemByIndex(0);
                                param_EnvDataMUX.getParameters().addMuxBranchWithContent(caseBranch.getShortName(),
                                        caseBranch.getParameters());
                            }
                            catch(Exception ex)
                            {
                                // A failed entry sets the job status, and the loop goes on with
                                // the next entry.
                                jobStatus = ERROR_READ_EXTENDED;
                            }
                        }
                    }
                }
            }catch (Exception ex4){jobStatus = ERROR_READ_EXTENDED;
            }
        }
        }
        catch(Exception ex)
        {
            // Reached only by errors outside the per-code try, such as reading the structure's
            // first child; errors for a single code are caught inside the loop.
            jobStatus = ERROR_READ_DTC_INFORMATION;
            setErrorObject(null, ex);
        }
        finally
        {
            // Null only if reading the count parameter failed, and then no count can be written.
            if(numOfDTCsValparam != null)
            {
                try
                {
                    value = numOfDTCsValparam.getValue();
                    value.setUint32(numberOfDTCs);
                    numOfDTCsValparam.setValue(value);
                }
                catch(Exception ex3)
                {
                    ;
                }
            }
        }
    }

    /**
     * Copies the mask into Param_DTCStatuAvailMask of the job result; any failure here is ignored
     * and does not change jobStatus.
     */
    private void setAvailibilityMask(MCDResponseParameter jobResultStructure, MCDValue availMask)
    {
        try
        {
            jobResultStructure.getParameters().getItemByName("Param_DTCStatuAvailMask")
                    .setValue(availMask);
        }
        catch(Exception ex)
        {
            ;
        }
    }

    /**
     * Writes the display code text, the raw trouble code number, the number toSae derives from the
     * display code and the status byte into the EOPF record, e.g. "P0123" stores 0x123 as its
     * display value. An MCDException from any field skips the remaining fields and goes to the
     * caller.
     */
    private void setDTCSetInformation(MCDResponseParameter dtcInfoRecor,
                                      String displayTroubleCode,
                                      long dtcValue,
                                      long dtcState) throws MCDException
    {
        MCDResponseParameter param;
        MCDValue value;

        // fill job response
        param = dtcInfoRecor.getParameters().getItemByName("Param_DisplTroubCode");
        value = param.getValue();
        value.setUnicode2string(displayTroubleCode);
        param.setValue(value);

        param = dtcInfoRecor.getParameters().getItemByName("Param_TroubCodeValue");
        value = param.getValue();
        value.setUint32(dtcValue);
        param.setValue(value);

        param = dtcInfoRecor.getParameters().getItemByName("Param_DisplTroubCodeValue");
        value = param.getValue();
        value.setUint32(toSae(displayTroubleCode));
        param.setValue(value);

        param = dtcInfoRecor.getParameters().getItemByName("Param_StatuOfDTC");
        value = param.getValue();
        value.setUint32(dtcState);
        param.setValue(value);
    }

    /**
     * Copies each parameter of the code's stored status-mask record into the record's
     * Param_DTCAndStatuRecor by matching short name, skipping names with no match, then writes the
     * database text and the text id. Each part has its own catch, so one missing field does not
     * stop the others.
     */
    private void setDTCAndSet(MCDResponseParameter dtcInfoRecor, long dtcValue) throws MCDException
    {
        MCDResponseParameters params, sourceParams;
        long i;
        long size;
        MCDResponseParameter param, dtcParam, sourceParam = null;
        MCDValue value;
        MCDDbDiagTroubleCode code;
        String ti;

        try
        {
            params = dtcInfoRecor.getParameters().getItemByName("Param_DTCAndStatuRecor")
                    .getParameters();
            sourceParams = (MCDResponseParameters)dtcToStruct.get(new Long(dtcValue));
            size = sourceParams.getCount();
            for(i = 0; i < size; i++)
            {
                try
                {
                    sourceParam = sourceParams.getItemByIndex(i);
                    param = params.getItemByName(sourceParam.getShortName());
                    param.setValue(sourceParam.getValue());
                }
                catch(Exception ex)
                {
                }
            }
            // set DTCText
            try
            {
                param = dtcInfoRecor.getParameters().getItemByName("Param_DTCText");
                code = (MCDDbDiagTroubleCode)dtcToDisplayCode.get(new Long(dtcValue));
                value = param.getValue();
                // A code with no database entry gets "not Available".
                value.setUnicode2string(code == null ? "not Available" : code.getDTCText());
                param.setValue(value);
            }
            catch(Exception ex)
            {
            }

            // set the TI text id of the DTC, "not Available" if it can not be read
            try
            {
                param = dtcInfoRecor.getParameters().getItemByName("Param_DTCTextTI");
                dtcParam = sourceParams.getItemByName("Param_DTCUDS");
                try
                {
                    // The cast to the Softing DTS type reads the text id of the Text child under
                    // Param_DTCUDS; a failed cast or lookup falls back to "not Available".
                    ti =
                            ((DtsResponseParameter)dtcParam).getResponseParametersAsDts()
                                    .getItemByNameAsDts("Text").getValueTextID();
                }
                catch(Exception ex)
                {
                    ti = "not Available";
                }
                value = param.getValue();
                value.setUnicode2string(ti == null ? "not Available" : ti);
                param.setValue(value);
            }
            catch(Exception ex)
            {
            }
        }
        catch(Exception ex)
        {
        }
    }

    /**
     * Requests the extended data records of one code and returns the result, or null if the result
     * has an error or its first response does not have the positive response name. Exceptions from
     * creating or running the primitive go to the caller.
     */
    private MCDResult getExtendedResult(long dtcValue) throws MCDException
    {
        MCDResult result1906;
        MCDResponse response1906;
        MCDDiagComPrimitive service1906;
        MCDRequest request1906;
        MCDRequestParameter requestParam;
        MCDValue value;
        MCDValue val;

        // Created once per run and then reused; each call overwrites both request parameters
        // before executing, so no value from the previous code remains.
        if(extendedService == null)
        {
            extendedService = myMCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe");
        }
        service1906 = extendedService;
        request1906 = service1906.getRequest();
        requestParam =
                request1906.getRequestParameters().getItemByName("Param_DTCMaskRecorGroupOfDTC");
        value = requestParam.getValue();
        value.setUint32(dtcValue);
        requestParam.setValue(value);

        requestParam =
                request1906.getRequestParameters().getItemByName("Param_DTCExtenDataRecorNumbe");
        val = requestParam.getValue();
        val.setUnicode2string(EXTENDED_DATA_RECORD_KEY);
        requestParam.setValue(val);

        result1906 = service1906.executeSync();

        if(result1906.hasError())
        {
            return null;
        }
        response1906 = result1906.getResponses().getItemByIndex(0);

        if(!response1906.getShortName().equals("Resp_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe"))
        {
            return null;
        }
        return result1906;
    }

    /**
     * Turns the IPA_DTCStatuMask input into targetState and subMask, one bit per entry of
     * jobinputBitNaming. Without that input both start at -1, all bits set, and the ORs in the
     * loop change nothing. With it both start at 0, and each entry sets bits as described at on
     * and dontCare; a missing entry leaves its bit clear.
     */
    private void readOutStateMasks()
    {
        // readout status
        boolean oldBehaviour = false;
        String temp;
        int bit = 0x01;
        // IPA_DTCStatuMask
        MCDRequestParameters ipaMaskParams;
        try
        {
            // the job name IPA_DTCStatuMask changes the functionality
            MCDRequestParameter ipaMask = myMCDRequestParameters.getItemByName("IPA_DTCStatuMask");
            ipaMaskParams = ipaMask.getParameters();
            subMask = 0;
            targetState = 0;
        }
        catch(MCDException mex)

        {
            // if param not found then old behaviour was activated by define
            ipaMaskParams = null;
            oldBehaviour = true;
            subMask = -1;
            targetState = -1;
        }

        for(int i = 0; i < jobinputBitNaming.length; i++)
        {
            if(oldBehaviour)
            {
                // defaultValues matches the active text only for bits 2 and 3, Pending DTC and
                // Confirmed DTC.
                if(defaultValues[i].equals(onOffMapping[i][0]))
                {
                 // if the default value for this bit is "active" then write this
                    targetState |= bit;
                }
            }
            else
            {
                try
                {
                    // write from the job parameter the value for this bit
                    temp = ipaMaskParams.getItemByName(jobinputBitNaming[i]).getValue().getUnicode2string();
                    if(dontCare.equals(temp))
                    {
                    	// bit value does not matter
                        subMask |= bit;
                        // Since only bits 2 and 3 have an active default, a job with every entry
                        // set to "don't care" gets targetState 0x0C and subMask 0xFF.
                        if(defaultValues[i].equals(onOffMapping[i][0]))
                        {
	                    	   // if the default value for this bit is "active" then write this
	                        targetState |= bit;// other way do nothing only mark that don't care
                        }
                    }                    
                    else if(on.equals(temp))
                    {
                        // bit is requested as set
                        targetState |= bit;
                    }
                }
                catch(MCDException mex)
                {
                }
            }
            bit <<= 1;
        }
    }

    /**
     * Builds the status byte from the eight named status parameters: bit i is set when parameter i
     * holds onOffMapping[i][0]. A missing or unreadable parameter leaves its bit clear; e.g. only
     * Pending DTC and Confirmed DTC active gives 0x0C.
     */
    private long getDTCStatus(MCDResponseParameters parameters)
    {
        long mask;
        String temp;
        int statusOfDTC = 0;
        mask = 0x01;
        for(int i = 0; i < srvExtendedResponse.length; i++)
        {
            try
            {
                temp =
                        parameters.getItemByName(srvExtendedResponse[i]).getValue().getUnicode2string();
				// Compare with the active value for this bit
                if(onOffMapping[i][0].equals(temp))
                {
					// Result the DTC status with the new bit values
                    statusOfDTC |= mask;
                }
            }
            catch(Exception ex)
            {
            }
            mask <<= 1;
        }
        return statusOfDTC;
    }

    /**
     * One-line description of a parameter with its short name, whether it has a value, and its
     * child count; any exception gives " [--]".
     */
    private String getInfo(MCDResponseParameter param)
    {
        try
        {
            return " \t" + param.getShortName() + " \tHasValue:" + (param.getValue() != null) +
                    " \tHasChilds:" + param.getParameters().getCount();
        }
        catch(Exception ex)
        {
            return " [--]";
        }
    }
    // ============================================================
    // PRIVATE METHODS
    // ============================================================

    private void collectDTCs() throws MCDException, IllegalAccessException
    {
        // Loads every trouble code of the link's database location into dtcToDisplayCode, keyed by
        // numeric trouble code; a later entry with the same number replaces an earlier one. Any
        // failure sets ERROR_GET_ALL_DTCS, keeps the error and stops the job through
        // IllegalAccessException.
        try
        {
            // collect all DTCs
            MCDDbDiagTroubleCodes dtcs =
                    myMCDLogicalLink.getDbObject().getDbLocation().getDbDTCs(0, 0);
            for(int i = 0; i < dtcs.getCount(); i++)
            {
                dtcToDisplayCode.put(new Long(dtcs.getItemByIndex(i).getTroubleCode()),
                        dtcs.getItemByIndex(i));
            }
        }
        catch(Exception ex)
        {
            jobStatus = ERROR_GET_ALL_DTCS;
            setErrorObject(null, ex);
            throw new IllegalAccessException();
        }
    }

    // ============================================================
    // TOOL METHODS
    // ============================================================
    long toSae(String dtc)
    {
        // Converts a display code to a number: the letter and first digit become one hex digit (P
        // 0-3, C 4-7, B 8-B, U C-F) and the rest stays as it is. P0123 becomes 00123, so 0x123;
        // U0100 becomes 0C100, so 0xC100. Null, empty, an unknown letter or a first digit above 3
        // gives 0.
        if(dtc == null || "".equals(dtc))
        {
            return 0;
        }
        char[] ch = dtc.toCharArray();
        if(ch[0] == 'P' && ch[1] == '0')
        {
            ch[0] = '0';
            ch[1] = '0';
        }
        else if(ch[0] == 'P' && ch[1] == '1')
        {
            ch[0] = '0';
            ch[1] = '1';
        }
        else if(ch[0] == 'P' && ch[1] == '2')
        {
            ch[0] = '0';
            ch[1] = '2';
        }
        else if(ch[0] == 'P' && ch[1] == '3')
        {
            ch[0] = '0';
            ch[1] = '3';
        }
        else if(ch[0] == 'U' && ch[1] == '0')
        {
            ch[0] = '0';
            ch[1] = 'C';
        }
        else if(ch[0] == 'U' && ch[1] == '1')
        {
            ch[0] = '0';
            ch[1] = 'D';
        }
        else if(ch[0] == 'U' && ch[1] == '2')
        {
            ch[0] = '0';
            ch[1] = 'E';
        }
        else if(ch[0] == 'U' && ch[1] == '3')
        {
            ch[0] = '0';
            ch[1] = 'F';
        }
        else if(ch[0] == 'B' && ch[1] == '0')
        {
            ch[0] = '0';
            ch[1] = '8';
        }
        else if(ch[0] == 'B' && ch[1] == '1')
        {
            ch[0] = '0';
            ch[1] = '9';
        }
        else if(ch[0] == 'B' && ch[1] == '2')
        {
            ch[0] = '0';
            ch[1] = 'A';
        }
        else if(ch[0] == 'B' && ch[1] == '3')
        {
            ch[0] = '0';
            ch[1] = 'B';
        }
        else if(ch[0] == 'C' && ch[1] == '0')
        {
            ch[0] = '0';
            ch[1] = '4';
        }
        else if(ch[0] == 'C' && ch[1] == '1')
        {
            ch[0] = '0';
            ch[1] = '5';
        }
        else if(ch[0] == 'C' && ch[1] == '2')
        {
            ch[0] = '0';
            ch[1] = '6';
        }
        else if(ch[0] == 'C' && ch[1] == '3')
        {
            ch[0] = '0';
            ch[1] = '7';
        }
        else
        {
            return 0;
        }
        // The leading 0 written above does not change the hex value.
        return Long.parseLong(String.valueOf(ch), 16);
    }

    // =============================================================
    // Logger
    // =============================================================

    private void printMCDResult(MCDResult result)
    {
    }

    private void printException(Exception exception)
    {
    }

    /**
     * Sets an return status.
     * 
     * @param jobResponse
     *            the job response
     * @param objects
     *            the status code and status information
     */
    private void setStatus(MCDResponse jobResponse, Object[] objects)
    {
        // Writes the status text to OPA_JobStatuInfor and the numeric code to OPA_JobStatuCode;
        // each write has its own catch, so a missing text parameter does not block the code.
        MCDResponseParameters params = null;
        MCDResponseParameter param;
        MCDValue value;

        try
        {
            params = jobResponse.getResponseParameters();
            param = params.getItemByName("OPA_JobStatuInfor");
            value = param.getValue();
            value.setUnicode2string((String)objects[1]);
            param.setValue(value);
        }
        catch(Exception ex)
        {
            ;
        }

        try
        {
            param = params.getItemByName("OPA_JobStatuCode");

            value = param.getValue();
            value.setUint32(((Integer)objects[0]).longValue());
            param.setValue(value);
        }
        catch(Exception ex)
        {
            ;
        }

    }

    /**
     * Stores the first MCD error, taken from the result or the given object.
     * 
     * @param result
     *            the MCD result
     * @param obj
     *            an MCD exception or MCD error
     */
    private void setErrorObject(MCDResult result, Object obj)
    {

        // Keeps the first error of the run; later failures only change jobStatus.
        if(mcdError != null)
        {
            // MCD error does not overwritten
            return;
        }

        try
        {
            if(result != null)
            {
                if(result.hasError())
                {
                    mcdError = result.getError();
                    return;
                }
            }
        }
        catch(MCDException ex)
        {
        }

        // Every caller here passes a null result, so the error comes from obj: the MCDError inside
        // an MCDException, or an MCDError itself. Any other type, such as IllegalAccessException,
        // is ignored.
        if(obj instanceof MCDException)
        {
            MCDError error;
            if((error = ((MCDException)obj).getError()) != null)
            {
                mcdError = error;
            }
        }
        else if(obj instanceof MCDError)
        {
            mcdError = (MCDError)obj;
        }

    }

    /**
     * Writes bit 0 of the status byte to Param_Activ: a state of 0x09 gives 1 and 0x0C gives 0.
     */
    private void setActiveParam(long dtcState, MCDResponseParameters target)
    {
        try
        {
            // set the Activ status
            MCDResponseParameter param = target.getItemByName("Param_Activ");
            MCDValue value = param.getValue();
            value.setUint32(dtcState & 1);
            param.setValue(value);
        }
        catch(Exception ex)
        {
            ;
        }
    }

    /**
     * Opens a log file named after the class and writes a banner; FileOutputStream without append
     * replaces an existing file of that name.
     */
    private void initDebugWriter() throws FileNotFoundException
    {
        m_outWriter =
                new PrintWriter(new FileOutputStream("c:\\" + getClass().getName() + ".log"));
        m_outWriter.println("-------------\nlog activated\n-------------");
    }

    /**
     * Creates the job result and adds a response to it through reflection, taking the first public
     * MCDResponses method that accepts a location and a boolean, or a location alone. The order of
     * getMethods is not fixed, so when both forms exist either may be taken. Returns the result at
     * index 0 and the response at index 1; a failed call or no matching method throws
     * IllegalArgumentException, which execute reports as ERROR_READ_DTC_INFORMATION.
     */
    private Object[] addResponse(MCDSingleEcuJob singleEcuJob, MCDDbLocation dbLocation)
    {
        Object[] list = new Object[2];
        try
        {
            Method[] methods = MCDResponses.class.getMethods();
            for(int i = 0; i < methods.length; i++)
            {
                Method method = methods[i];
                Class[] classes = method.getParameterTypes();
                // isAssignableFrom accepts a parameter typed MCDDbLocation or one of its
                // supertypes; the second parameter may be the primitive or the boxed boolean.
                if(classes.length == 2 &&
                        classes[0].isAssignableFrom(MCDDbLocation.class) &&
                        (classes[1] == Boolean.TYPE || classes[1].isAssignableFrom(Boolean.class)))
                {
                    method.setAccessible(true);
                    MCDResult result =
                            singleEcuJob.createResult(1795, 0x0000, "", 0x0000, "", 0x0000);
                    MCDResponses responses = result.getResponses();
                    list[0] = result;
                    list[1] = method.invoke(responses, new Object[] { dbLocation, new Boolean(true) });
                    return list;
                }
                else if(classes.length == 1 &&
                        classes[0].isAssignableFrom(MCDDbLocation.class))
                {
                    method.setAccessible(true);
                    MCDResult result =
                            singleEcuJob.createResult(1795, 0xC000, "", 0x0000, "", 0x0000);
                    MCDResponses responses = result.getResponses();
                    list[0] = result;
                    list[1] = method.invoke(responses, new Object[] { dbLocation });
                    return list;
                }
            }
        }
        catch(Exception ex)
        {
            throw new IllegalArgumentException("Can not MCDResponse#add(..) method! " +
                    ex.getMessage());
        }
        throw new IllegalArgumentException("Method MCDResponse#add(..) not found!");
    }
    private void printRequest(MCDDiagComPrimitive service)
    {
    }
}
