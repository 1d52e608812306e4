/*
 * Implements an ASAM MCD-3 single-ECU job that reads the ECU's diagnostic trouble codes by status
 * mask and writes one record per code into the job's response structure. execute first creates the
 * job result and response through reflection, then loads the database trouble codes into a lookup
 * map. It turns the IPA_DTCStatuMask input into a target bit mask, runs the read-by-status-mask
 * service once per selected bit and merges the states per code, and finally writes the records,
 * the status availability mask and the count. Instance fields carry the masks, lookup maps,
 * availability mask, job status and first error between these steps, so the steps must run in that
 * order. Failures become one of the status arrays, which is written into the response before the
 * final result is sent.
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

public class MCD3_ReadDTCJob implements SingleEcuJobTemplate {

  /**
   * Each status array holds an Integer code at index 0, which setStatus writes to
   * OPA_JobStatuCode, and its text at index 1, which it writes to OPA_JobStatuInfor.
   */
  private static final Object[] JOB_SUCCESS =
      {
      new Integer(0), new String("Job Completed Without Errors")};
  private static final Object[] ERROR_GET_ALL_DTCS =
      {
      new Integer(1), new String("Error Catch All DTCs")};
  private static final Object[] ERROR_READ_DTC_INFORMATION =
      {
      new Integer(2),
      new String(
          "Read DTC Information / Report DTC By Confirmed And Pending Status Failed")};

  private static final Object[] ERROR_DTC_NOT_FOUND =
      {
      new Integer(3), new String("At Least One DTC Is Not Available")};
  private static final Object[] ERROR_READ_EXTENDED =
      {
      new Integer(4),
      new String(
          "Read DTC Information / Report DTC Extended Data Record By DTC Number Failed")};

  /**
   * Names of the eight status bit parameters in each returned DTC record; index i corresponds to
   * bit 1 << i in the state values built by getDTCStatus.
   */
  private static final String[] srvExtendedResponse =
      {
      "Param_StatuOfDTCBit0", "Param_StatuOfDTCBit1", "Param_StatuOfDTCBit2",
      "Param_StatuOfDTCBit3", "Param_StatuOfDTCBit4", "Param_StatuOfDTCBit5",
      "Param_StatuOfDTCBit6", "Param_StatuOfDTCBit7"
  };
  /**
   * Values assumed for a bit the caller marks "don't care", or for every bit when the mask input
   * is missing. A target bit is set only where the default equals that bit's set text in
   * onOffMapping, which holds just for index 2 (Pending DTC) and index 3 (Confirmed DTC), giving
   * 0x0C.
   */
  private static final String[] defaultValues =
      {
      "passive",
      "Test Not Failed This Operation Cycle",
      "Pending DTC",
      "Confirmed DTC",
      "Test Completed Since Last Clear",
      "Test Not Failed Since Last Clear",
      "Test Completed This Monitoring Cycle",
      "Warning Indicator Off"};

  /**
   * For each bit index, the text at [0] means the bit is set and the text at [1] means it is
   * clear; getDTCStatus matches against [0], and setServiceInputStateBit writes [0] for the
   * requested bit and [1] for all others.
   */
  private static final String[][] onOffMapping =
      {
      {
      "active", "passive"},
      {
      "Test Failed This Operation Cycle",
      "Test Not Failed This Operation Cycle",},
      {
      "Pending DTC", "Not Pending DTC",},
      {
      "Confirmed DTC", "Not Confirmed DTC",},
      {
      "Test Not Completed Since Last Clear",
      "Test Completed Since Last Clear",},
      {
      "Test Failed Since Last Clear",
      "Test Not Failed Since Last Clear"},
      {
      "Test Not Completed This Monitoring Cycle",
      "Test Completed This Monitoring Cycle"},
      {
      "Warning Indicator On", "Warning Indicator Off",},};

  /**
   * Request parameter names of the read-by-status-mask service, one per mask bit, in the same bit
   * order as onOffMapping.
   */
  private static final String[] serviceBitNaming =
      {
      "Param_DTCStatuMaskStatuOfDTCBit0", "Param_DTCStatuMaskStatuOfDTCBit1",
      "Param_DTCStatuMaskStatuOfDTCBit2", "Param_DTCStatuMaskStatuOfDTCBit3",
      "Param_DTCStatuMaskStatuOfDTCBit4", "Param_DTCStatuMaskStatuOfDTCBit5",
      "Param_DTCStatuMaskStatuOfDTCBit6", "Param_DTCStatuMaskStatuOfDTCBit7"};
  /**
   * Names of the per-bit children of the IPA_DTCStatuMask job input, in bit order 0 to 7.
   */
  private static final String[] jobinputBitNaming =
      {
      "Param_DTCStatuTestFaile", "Param_DTCStatuTestFaileThisOperaCycle",
      "Param_DTCStatuPendiDTC", "Param_DTCStatuConfiDTC",
      "Param_DTCStatuTestNotComplSinceLastClear",
      "Param_DTCStatuTestFaileSinceLastClear",
      "Param_DTCStatuTestNotComplThisOperaCycle",
      "Param_DTCStatuWarniIndicReque",};

  private static final String on = "on";
  private static final String dontCare = "don't care";
  /**
   * Status reported in the final response; a failing step replaces it, and a later step may
   * replace it again with another error array.
   */
  private Object[] jobStatus = MCD3_ReadDTCJob.JOB_SUCCESS;
  /**
   * First error of the current run; setErrorObject ignores every later one.
   */
  private MCDError mcdError;
  /**
   * Bits the caller marked "don't care", filled by readOutStateMasks.
   */
  private long subMask;
  /**
   * Bits for which a status-mask request is sent; bit i selects request i in
   * extractDTCAndStateMap.
   */
  private long targetState;

  private final static boolean DEBUG = false;
  private final static boolean FILTERACTIVE = false;
  /**
   * Consulted only after a record is written without extended data; being false,
   * ERROR_READ_EXTENDED is not set on that path.
   */
  private final static boolean DO_EXTENDED = false;
  /**
   * Text value sent as the extended data record number by getExtendedResult.
   */
  private final static String EXTENDED_DATA_RECORD_KEY =
      "All DTC Extended Data Record Numbers";
  protected MCDRequestParameters myMCDRequestParameters;
  protected MCDJobApi myMCDJobApi;
  protected MCDLogicalLink myMCDLogicalLink;
  protected MCDSingleEcuJob myMCDSingleEcuJob;
  protected MCDResults myIntermediateResults;

  private HashSet filterMap = new HashSet();

  /**
   * With FILTERACTIVE false this returns false for every code, whatever filterMap holds.
   */
  private boolean filtered(String dtcString) {
    return FILTERACTIVE && filterMap.contains(dtcString);
  }

  /**
   * Database trouble codes keyed by numeric trouble code as Long; filled by collectDTCs and read
   * for the display code and the DTC text.
   */
  private HashMap dtcToDisplayCode = new HashMap();
  /**
   * Response parameters of the most recent status-mask record per DTC number as Long; the copy
   * source for setDTCAndSet.
   */
  private HashMap dtcToStruct = new HashMap();
  private PrintWriter m_outWriter;
  /**
   * Availability mask from the last successful status-mask response; it stays null if none
   * answered and is then passed as is to setAvailibilityMask.
   */
  private MCDValue availibilityMask;
  /**
   * Reads the DTCs of the ECU that match the requested status mask and
   * sends them as the final result of the job.
   *
   * @param requestParameters MCDRequestParameters
   * @param jobApi            MCDJobApi
   * @param logicalLink       MCDLogicalLink
   * @param singleEcuJob      MCDSingleEcuJob
   */
  public void execute(
      MCDRequestParameters requestParameters,
      MCDJobApi jobApi,
      MCDLogicalLink logicalLink,
      MCDSingleEcuJob singleEcuJob) {
    MCDResult jobResult = null;
    MCDResponse jobResponse = null;
    try {
      // Fields keep their values between runs of the same instance, so the mask, the error and the
      // status are reset here.
      availibilityMask = null;
      mcdError = null;
      jobStatus = MCD3_ReadDTCJob.JOB_SUCCESS;
      myMCDRequestParameters = requestParameters;
      myMCDJobApi = jobApi;
      myMCDLogicalLink = logicalLink;
      myMCDSingleEcuJob = singleEcuJob;
      // addResponse returns the job result and its added response as a two-element array; if no
      // suitable add method is found it throws IllegalArgumentException, which the generic catch
      // below turns into ERROR_READ_DTC_INFORMATION.
      Object[] resTemp = addResponse(singleEcuJob, myMCDLogicalLink.
                                     getDbObject().getDbLocation());
      jobResult = (MCDResult) resTemp[0];
      jobResponse = (MCDResponse) resTemp[1];
      // OPA_JobResul is the structure readExtendedDTCInfo fills with the count, the availability
      // mask and the DTC records; the steps below must keep their order, since each reads fields
      // the previous one filled.
      MCDResponseParameter jobResultStructure = jobResponse.getResponseParameters()
          .getItemByName("OPA_JobResul");
      /*
      * COLLECT ALL DTCS TO DISPLAY CODE
      */
      collectDTCs();
      /*
      * READ OUT STATE MASKS
      */
      readOutStateMasks();
      /*
       * READ OUT ALL DTCS BY STATUS MASK
       */
      Map dtcList = extractDTCAndStateMap();
      /*
       * READ OUT EXTENDED SUPPORT IF NECESSARY
       */
      readExtendedDTCInfo(jobResultStructure,
                          dtcList,
                          availibilityMask);

    }
    catch (IllegalAccessException iae) {
      // do not overwrite the jobstatus!
    }
    catch (Exception ex) {
      // IllegalAccessException is caught separately above because the step that threw it has
      // already set a more specific status; every other exception reports the generic read
      // failure.
      jobStatus = ERROR_READ_DTC_INFORMATION;
    }
    finally {
      try {
        // The status write and the final send are guarded separately, so a failure writing the
        // status still lets the result be sent.
        setStatus(jobResponse, jobStatus);
      }
      catch (Exception ex) {
      }
      try {
        myMCDJobApi.sendFinalResult(jobResult);
      }
      catch (Exception rex) {
      }
    }
  } // END execute(..)

  private void printDTCResult(Map dtcList) {
  }

  /**
   * Runs the read-by-status-mask service once for each bit set in targetState, with only that bit
   * requested, and merges the records into a map from DTC number to the OR of its states. Example:
   * targetState 0x0C sends requests for bit 2 and bit 3; a DTC reported by both with states 0x04
   * and 0x0C ends with 0x0C. A failed bit request is skipped and the loop continues, while the
   * error status it set remains.
   */
  private Map extractDTCAndStateMap() throws IllegalAccessException {
    int bit = 0x00000001;
    Map dtcList = new HashMap();
    MCDDiagComPrimitive service19020C = null;
    MCDRequestParameters srvInput = null;
    try {
      service19020C = myMCDLogicalLink.createDiagComPrimitiveByName(
          "DiagnServi_ReadDTCInforReporDTCByStatuMask");
      srvInput = service19020C.getRequest().getRequestParameters();
    }
    catch (Exception ex) {
      jobStatus = ERROR_READ_DTC_INFORMATION;
      setErrorObject(null, ex);
      // Thrown so that execute keeps the status set here instead of replacing it with the generic
      // one.
      throw (new IllegalAccessException());
    }
    /*
    * DO THIS FOR ALL 8 BITS
    */
    MCDResponseParameters readDTCResultParameters = null;
    int i = 0;
    bit = 0x00000001;
    MCDResponseParameters currentDTC = null;
    for (i = 0; i < MCD3_ReadDTCJob.serviceBitNaming.length; i++) {
      try {
        // Only bits 0 to 7 are tested, so higher bits of targetState, such as those from the
        // all-ones fallback in readOutStateMasks, have no effect.
        if ((targetState & bit) == bit) {
          setServiceInputStateBit(srvInput,
                                  i);
          readDTCResultParameters = executeReadbyStatusMask(service19020C);
          long size = readDTCResultParameters.getCount();
          for (long k = 0; k < size; k++) {
            currentDTC = readDTCResultParameters.getItemByIndex(k).getParameters();
            long dtcState;
            // Param_DTCUDS holds the numeric DTC, which keys both the returned map and
            // dtcToStruct.
            Long tmpDTCLong = new Long(currentDTC.getItemByName("Param_DTCUDS")
                .getValue().getUint32());
            // A later request that reports the same DTC replaces the stored struct, so
            // setDTCAndSet copies from the last one.
            this.dtcToStruct.put(tmpDTCLong, currentDTC);
            dtcState = getDTCStatus(currentDTC);
            if (dtcList.containsKey(tmpDTCLong)) {
              dtcState |= ( (Long) dtcList.get(tmpDTCLong)).longValue();
            }
            dtcList.put(tmpDTCLong, new Long(dtcState));
          }
        }
      }
      catch (IllegalAccessException iae) {
        // do not overwrite the jobstatus!
      }
      catch (Exception ex) {
      }
      bit = bit << 1;
    }
    try {
      // The primitive is removed even when some bit requests failed; a failure while removing is
      // ignored.
      myMCDLogicalLink.removeDiagComPrimitive(service19020C);
    } catch (Exception ex) {
    }
    return dtcList;
  }

  /**
   * Executes the prepared primitive synchronously, reports progress 10 on each call and returns
   * the record list of the named response. Any failure sets ERROR_READ_DTC_INFORMATION, records
   * the first error and throws IllegalAccessException.
   */
  private MCDResponseParameters executeReadbyStatusMask(MCDDiagComPrimitive
      service19020C) throws
      IllegalAccessException {
    MCDResult result19020C = null;
    MCDResponse response19020C = null;
    MCDResponseParameters readDTCResultParameters = null;
    try {
      result19020C = service19020C.executeSync();
      myMCDJobApi.setProgress(myMCDLogicalLink, myMCDSingleEcuJob, (short) 10);
      if (result19020C.hasError()) {
        jobStatus = ERROR_READ_DTC_INFORMATION;
        setErrorObject(null, result19020C.getError());
        // The outer catch below catches this too and sets the same status again; the result error
        // stored just before survives because setErrorObject keeps only the first error.
        throw (new IllegalAccessException());
      }
      response19020C = result19020C.getResponses().getItemByName(
          "Resp_ReadDTCInforReporDTCByStatuMask");
      try {
        // Overwritten on every successful call, so the mask from the last answered bit request is
        // the one written to the result.
        this.availibilityMask = response19020C.getResponseParameters()
            .getItemByName("Param_DTCStatuAvailMask").getValue();
      }
      catch (Exception ex) {
        //we don't need this value!
      }
      readDTCResultParameters = response19020C.getResponseParameters().getItemByName(
          "Param_DTCAndStatuRecor").getParameters();
    }
    catch (Exception ex) {
      jobStatus = ERROR_READ_DTC_INFORMATION;
      setErrorObject(null, ex);
      throw (new IllegalAccessException());
    }
    return readDTCResultParameters;
  }

  /**
   * Writes all eight mask parameters, not only the selected one, because the same primitive is
   * reused for each bit and the previous request's setting must be replaced. Example with bitIndex
   * 3: parameter 3 gets "Confirmed DTC" and parameter 2 gets "Not Pending DTC".
   */
  private void setServiceInputStateBit(MCDRequestParameters srvInput,
                                       int bitIndex) throws
      Exception {
    for (int i = 0; i < MCD3_ReadDTCJob.serviceBitNaming.length; i++) {
      MCDRequestParameter srvBitparam = srvInput.getItemByName(serviceBitNaming[i]);
      MCDValue value = srvBitparam.getValue();
      value.setUnicode2string(onOffMapping[i][i == bitIndex ? 0 : 1]);
      srvBitparam.setValue(value);
    }
  }

  /**
   * Writes the DTC records into the job result structure: per DTC its display code, numeric
   * values, state, copied status record, texts and active flag. The IPA_FilteByReporEnvirData
   * input picks a filter: "all DTCs" or a missing parameter means none, "DTCs with environment
   * data only" keeps DTCs with environment data, and any other text keeps those without. The
   * finally block writes the number of records actually completed, even after an exception.
   */
  private void readExtendedDTCInfo(MCDResponseParameter jobResultStructure,
                                   Map dtcList,
                                   MCDValue availMask) throws Exception {
    long numberOfDTCs = 0;
    MCDResponseParameter numOfDTCsValparam = null;
    String filterKey;
    boolean envDataFilter = false;
    boolean withEnvDataFilter = false;
    try {
      filterKey = (String) this.myMCDRequestParameters.getItemByName(
          "IPA_FilteByReporEnvirData").getValue().getUnicode2string();
      if("all DTCs".equals(filterKey)){
        envDataFilter = false;
        withEnvDataFilter = false;
      }
      else {
        envDataFilter = true;
        withEnvDataFilter = "DTCs with environment data only".equals(filterKey);
      }
    }
    catch (MCDException ex) {
      envDataFilter = false;
      withEnvDataFilter = false;
    }
    try {
      /*
        register number of DTCs
       */
      numOfDTCsValparam = jobResultStructure.getParameters().getItemByIndex(0);
      setAvailibilityMask(jobResultStructure, availMask);

      // dtcList is a HashMap, so the records are written in no particular DTC order.
      Iterator iterator = dtcList.entrySet().iterator();
      Map.Entry dtcEntry = null;
      long dtcState;
      long dtcValue;
      String displayTroubleCode;
      while (iterator.hasNext()) {
        dtcEntry = (Map.Entry) iterator.next();
        //prepare parameters
        dtcValue = ( (Long) dtcEntry.getKey()).longValue();
        displayTroubleCode = "";
        try {
          displayTroubleCode = ( (MCDDbDiagTroubleCode)
                                this.dtcToDisplayCode.get(new Long(dtcValue))).
              getDisplayTroubleCode();
          if (this.filtered(displayTroubleCode)) {
            continue;
          }
        }
        catch (Exception ex) {
          // A DTC missing from the database map raises NullPointerException above; the record is
          // still written with the code P000000, which toSae turns into 0, and the run reports
          // ERROR_DTC_NOT_FOUND.
          jobStatus = ERROR_DTC_NOT_FOUND;
          displayTroubleCode = "P000000";
        }
        try {
          /*
          * DO EXTENDED INFO RECOR
          */
          MCDResponseParameters parameters = null;
          long completeDatasCounter = 0;
          // extended data records are not requested, so there is no result here
          MCDResult result1906 = null;
          // result1906 is null here, so with the environment-data-only filter every DTC is skipped
          // and the count stays 0; "all DTCs" and the without-data filter pass on.
          if (result1906 == null && envDataFilter && withEnvDataFilter) {
            continue;
          }
          // This branch takes the state from the extended response and filters by the number of
          // extended data records: the environment-data-only filter skips a DTC with none, and the
          // without-data filter skips a DTC with any.
          if (result1906 != null) {
            MCDResponseParameters responseParams = result1906.getResponses().
                getItemByIndex(0).
                getResponseParameters();
            MCDResponseParameter param_DTCAndStatuRecor = responseParams.
                getItemByName("Param_DTCAndStatuRecor");
            MCDResponseParameter param_DTCExtenDataRecorSTRUCT =
                responseParams.
                getItemByName("Param_DTCExtenDataRecor");

            dtcState = getDTCStatus(param_DTCAndStatuRecor.getParameters());
            MCDResponseParameter eNVDAT_DTCExtenDataRecorFIELD =
                param_DTCExtenDataRecorSTRUCT.getParameters().getItemByIndex(0);
            parameters =
                eNVDAT_DTCExtenDataRecorFIELD.getParameters();

            completeDatasCounter = parameters.getCount();
            if(envDataFilter){
              if(withEnvDataFilter && completeDatasCounter <= 0){
                continue; //No EnvData available. But wanted!
              }
              if(!withEnvDataFilter && completeDatasCounter > 0){
                continue; //With EnvData available. But skip it!
              }
            }
          }
          else {
            // Otherwise the state is the OR of all bit requests that reported this DTC in
            // extractDTCAndStateMap.
            dtcState = ((Long)dtcEntry.getValue()).longValue();
          }
          /*
           * add Object for insertation
           * generate
           # - Param_DisplTroubCode
           # - Param_TroubCodeValue
           # - Param_DisplTroubCodeValue
           # - Param_StatuOfDTC
           */
          MCDResponseParameter dtcInfoRecor = jobResultStructure.getParameters()
              .getItemByName("Param_EOPFDTCInforParam").getParameters().
              addElement();
          // The element is added to Param_EOPFDTCInforParam before its fields are set; a throw
          // here, such as NumberFormatException from toSae, skips the count increment and sets
          // ERROR_READ_EXTENDED in the catch below.
          setDTCSetInformation(dtcInfoRecor,
                               displayTroubleCode,
                               dtcValue,
                               dtcState);
          setDTCAndSet(dtcInfoRecor, dtcValue);

          // Param_Activ receives bit 0 of the state, which is 1 when the record's first status
          // parameter reads "active".
          setActiveParam(dtcState,
                         dtcInfoRecor.getParameters()
                         );
          numberOfDTCs++;
          // Without an extended result the record is complete at this point and the loop moves to
          // the next DTC.
          if (result1906 == null) {
            // without a filter a failed extended data request is reported
            if(!envDataFilter && DO_EXTENDED){
              jobStatus = ERROR_READ_EXTENDED;
            }
            continue;
          }

          /**
           * Param_EnvDatasCount
           * Param_EnvDatas EOPF
           */
          MCDResponseParameter Param_EnvDatasCount = dtcInfoRecor.getParameters().
              getItemByName("Param_EnvDatasCount");

          MCDResponseParameter Param_EnvDatasEOPF = dtcInfoRecor.getParameters().
              getItemByName("Param_EnvDatas");
          MCDValue datasCountValue = Param_EnvDatasCount.getValue();

          // set counted events
          datasCountValue.setUint32(completeDatasCounter);
          Param_EnvDatasCount.setValue(datasCountValue);

          MCDResponseParameter paramSTRUC_DTCExtenDataRecor = null;
          MCDResponseParameters param_STRUC_DTCExtenDataRecorCollection = null;
          int envDataInd = 0;
          // Each extended data record yields one Param_EnvDatas element per entry of its
          // collection; each element's first child is a multiplexer given the branch named after
          // the source entry's first child, with that child's parameters as content. envDataInd is
          // reset after each record so the next collection starts at its first entry.
          for (long dataID = 0; dataID < parameters.getCount(); dataID++) {
            paramSTRUC_DTCExtenDataRecor = parameters.getItemByIndex(dataID);
            param_STRUC_DTCExtenDataRecorCollection =
                paramSTRUC_DTCExtenDataRecor.getParameters();
            for (; envDataInd < param_STRUC_DTCExtenDataRecorCollection.getCount();
                 envDataInd++) {
              try {
                MCDResponseParameter envDataSTRUCT =
                    Param_EnvDatasEOPF.getParameters().addElement();
                MCDResponseParameter param_EnvDataMUX = envDataSTRUCT.
                    getParameters().
                    getItemByIndex(0);
                MCDResponseParameter muxParamDTCExtenDataRecor =
                    param_STRUC_DTCExtenDataRecorCollection.getItemByIndex(
                        envDataInd);
                MCDResponseParameter caseBranch = muxParamDTCExtenDataRecor.
                    getParameters()
                    .getItemByIndex(0);

                param_EnvDataMUX.getParameters().addMuxBranchWithContent(
                    caseBranch.getShortName(), caseBranch.getParameters());

              }
              catch (Exception bex) {
                // A failed entry only changes the status; the remaining entries are still copied.
                jobStatus = ERROR_READ_EXTENDED;
              }
            }
            envDataInd = 0;
          }
        }
        catch (Exception eex) {
          jobStatus = ERROR_READ_EXTENDED;
        }

      } // END while

      return;
    }
    catch (Exception ex) {
      // Reached for failures outside the per-DTC try, such as a result structure without children
      // or a missing Param_EOPFDTCInforParam path outside it.
      jobStatus = ERROR_READ_DTC_INFORMATION;
      setErrorObject(null, ex);
    }
    finally {
      try {
        // Null when the result structure had no first child, in which case no count is written.
        if (numOfDTCsValparam != null) {
          MCDValue myVal = numOfDTCsValparam.getValue();
          myVal.setUint32(numberOfDTCs);
          numOfDTCsValparam.setValue(myVal);
        }

      }
      catch (Exception rex) {

      }
    }
  } // END readExtendedDTCInfo

  /**
   * Copies the availability mask into Param_DTCStatuAvailMask of the result; any exception, such
   * as that parameter being absent, leaves the result without it.
   */
  private void setAvailibilityMask(
      MCDResponseParameter jobResultStructure,
      MCDValue availMask) {
    try {
      jobResultStructure.getParameters().
          getItemByName("Param_DTCStatuAvailMask").setValue(availMask);
    }
    catch (Exception ex) {

    }
  }

  /**
   * Fills the four identifying fields of one DTC record; unlike the other setters, failures
   * propagate to the caller. Param_DisplTroubCodeValue is the toSae value of the display code, so
   * "P030100" becomes "0030100", which is 0x30100 = 196864.
   */
  private void setDTCSetInformation(MCDResponseParameter dtcInfoRecor,

                                    String displayTroubleCode,
                                    long dtcValue,
                                    long dtcState ) throws MCDException {
    MCDResponseParameter param = dtcInfoRecor.getParameters()
        .getItemByName("Param_DisplTroubCode");
    MCDValue value = param.getValue();
    value.setUnicode2string(displayTroubleCode);
    param.setValue(value);

    param = dtcInfoRecor.getParameters().getItemByName("Param_TroubCodeValue");
    value = param.getValue();
    value.setUint32(dtcValue);
    param.setValue(value);

    param = dtcInfoRecor.getParameters().
        getItemByName("Param_DisplTroubCodeValue");
    value = param.getValue();
    value.setUint32(toSae(displayTroubleCode));
    param.setValue(value);

    param = dtcInfoRecor.getParameters().getItemByName("Param_StatuOfDTC");
    value = param.getValue();
    value.setUint32(dtcState);
    param.setValue(value);

  }

  /**
   * Copies every child of the stored status-mask record into the record's Param_DTCAndStatuRecor
   * by matching short names, skipping names the target lacks, then sets the DTC text and its text
   * ID. Each part is guarded on its own, so a missing target field loses only that value; if no
   * record is stored for the DTC, nothing at all is set.
   */
  private void setDTCAndSet(MCDResponseParameter dtcInfoRecor, long dtcValue) throws
  MCDException {
    MCDResponseParameter param = null;
    MCDResponseParameter sourceParam =null;
    try{
      MCDResponseParameters params = dtcInfoRecor.getParameters().
          getItemByName("Param_DTCAndStatuRecor").getParameters();
      MCDResponseParameters sourceParams =
          (MCDResponseParameters) this.dtcToStruct.get(new Long(dtcValue));
      long size = sourceParams.getCount();
      long i = 0;
      for (; i < size; i++) {
        try {
          sourceParam = sourceParams.getItemByIndex(i);
          param = params.getItemByName(sourceParam.getShortName());
          param.setValue(sourceParam.getValue());
        }
        catch(Exception ex){
          //just do nothing for that param
        }
      }
      MCDValue value = null;
//     Param_DTCText
      try{
          param = dtcInfoRecor.getParameters().getItemByName("Param_DTCText");
          MCDDbDiagTroubleCode code = (MCDDbDiagTroubleCode)
                  this.dtcToDisplayCode.get(new Long(dtcValue));
          value = param.getValue();
          // A DTC absent from the database map gets the text "not Available".
          value.setUnicode2string(code == null ? "not Available" :code.getDTCText());
          param.setValue(value);
      }
      catch(Exception ex){
      }
//      Param_DTCTextTI
      try{
        // we catch here every exception and lost the textarea
          param = dtcInfoRecor.getParameters().getItemByName("Param_DTCTextTI");
          MCDResponseParameter dtcParam = sourceParams.getItemByName("Param_DTCUDS");
          String ti = null;
          try {
            // The text ID is read through the Softing DTS extension interface; a parameter of
            // another type or a missing Text child falls back to "not Available".
            ti = ( (DtsResponseParameter) dtcParam).
                getResponseParametersAsDts().getItemByNameAsDts("Text").
                getValueTextID();
          }
          catch (Exception ex) {
            ti = "not Available";
          }
          value = param.getValue();
          value.setUnicode2string(ti == null ? "not Available" :ti);
          param.setValue(value);
        }
        catch(Exception ex){
        }

    }
    catch(Exception ex){
    }

  }

  /**
   * Requests the extended data records of one DTC, naming the DTC in Param_DTCMaskRecorGroupOfDTC
   * and the record number by the text of EXTENDED_DATA_RECORD_KEY. The primitive is removed right
   * after execution, before the result is inspected. Returns null when the result has an error or
   * when the first response has another short name.
   */
  private MCDResult getExtendedResult(long dtcValue) throws MCDException {
    MCDDiagComPrimitive service1906 =
        myMCDLogicalLink.createDiagComPrimitiveByName(
        "DiagnServi_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe");
    MCDRequest request1906 = service1906.getRequest();
    MCDRequestParameter requestParam = request1906.getRequestParameters().
        getItemByName("Param_DTCMaskRecorGroupOfDTC");
    MCDValue value = requestParam.getValue();
    // send GroupOfDTC
    value.setUint32(dtcValue);
    requestParam.setValue(value);
    // send ExtendedDataRecorNumber
    requestParam = request1906.getRequestParameters().getItemByName(
        "Param_DTCExtenDataRecorNumbe");
    MCDValue val = requestParam.getValue();
    val.setUnicode2string(MCD3_ReadDTCJob.EXTENDED_DATA_RECORD_KEY);
    requestParam.setValue(val);
    MCDResult result1906 = service1906.executeSync();
    try {
      myMCDLogicalLink.removeDiagComPrimitive(service1906);
    } catch (Exception ex) {
    }
    if (result1906.hasError()) {
      return null;
    }
    MCDResponse response1906 = result1906.getResponses().getItemByIndex(0);
    if (!response1906.getShortName().equals(
        "Resp_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe")) {
      return null;
    }
    return result1906;
  } // END getExtendedResult

/*
 * Calculate StateChanges
 * read out From (IPA)
 */
  private void readOutStateMasks() {
    // Builds targetState and subMask from the IPA_DTCStatuMask input, one bit per entry of
    // jobinputBitNaming: "on" sets the target bit, "don't care" sets the subMask bit and sets the
    // target bit only where the default is the set text, and any other text leaves both clear.
    // Example: bit 0 "on", bit 2 "don't care" and the rest other text give targetState 0x05 and
    // subMask 0x04.
    boolean oldBehaviour = false;
    MCDRequestParameter ipaMask = null;
    int bit = 0x00000001;
    String temp;
    MCDRequestParameters ipaMaskParams = null;
    try {
      ipaMask = myMCDRequestParameters.getItemByName("IPA_DTCStatuMask");
      ipaMaskParams = ipaMask.getParameters();
      subMask = 0;
      targetState = 0;
    }
    catch (MCDException mex) {
      ipaMaskParams = null;
      oldBehaviour = true;
      // Without the input every bit is requested: the int literal 0xFFFFFFFF is -1, so both longs
      // get all 64 bits set and the loop below adds nothing.
      subMask = 0xFFFFFFFF;
      targetState = 0xFFFFFFFF;
    }
    int i = 0;
    for (i = 0; i < MCD3_ReadDTCJob.jobinputBitNaming.length; i++, bit = bit << 1) {
      if (oldBehaviour) {
        // we have to check every bit
        if (MCD3_ReadDTCJob.defaultValues[i].equals(onOffMapping[i][0])) {
          targetState |= bit;
        }
      }
      else {
        // A bit entry that cannot be read leaves that bit clear in both masks.
        try {
          temp = ipaMaskParams.getItemByName(jobinputBitNaming[i]).getValue().
              getUnicode2string();
          if (MCD3_ReadDTCJob.dontCare.equals(temp)) {
            subMask |= bit;
            if (MCD3_ReadDTCJob.defaultValues[i].equals(onOffMapping[i][0])) {
              targetState |= bit;
            }
          }
          else {
            if (MCD3_ReadDTCJob.on.equals(temp)) {
              targetState |= bit;
            }
          }
        }
        catch (MCDException me) {
        }
      }
    }
  }

  /**
   * Converts a DTC record's eight status texts into a bit value: bit i is set when parameter i
   * reads the set text onOffMapping[i][0]. A record reading "Pending DTC" and "Confirmed DTC" with
   * clear texts elsewhere gives 0x0C; a parameter that cannot be read leaves its bit clear.
   */
  private long getDTCStatus(MCDResponseParameters
                            parameters) {
    int statusOfDTC = 0;
    long mask = 0x00000001;
    for (int i = 0; i < MCD3_ReadDTCJob.srvExtendedResponse.length; i++, mask =
         mask << 1) {
      try {
        if (onOffMapping[i][0].equals(parameters
                                                     .getItemByName(
            srvExtendedResponse[i]).getValue().getUnicode2string())) {
          statusOfDTC |= mask;
        }
      }
      catch (Exception ex) {

      }
    }
    return statusOfDTC;
  }

  /**
   * Builds a one-line description of a parameter, such as " \tParam_Activ \tHasValue:true
   * \tHasChilds:0"; any exception gives " [--]" instead.
   */
  private String getInfo(MCDResponseParameter param
      ) {
    try {
      StringBuffer sbInfo = new StringBuffer();
      sbInfo.append(" \t").append(param.getShortName());
      sbInfo.append(" \tHasValue:").
          append( (param.getValue() != null));
      sbInfo.append(" \tHasChilds:").
          append(param.getParameters().getCount());
      return sbInfo.toString();
    }
    catch (Exception ex) {
      return " [--]";
    }
  }

  /**
   * Loads all trouble codes of the link's database location into dtcToDisplayCode keyed by numeric
   * trouble code, a repeated code keeping its last entry. On failure the status becomes
   * ERROR_GET_ALL_DTCS and IllegalAccessException makes execute skip the later steps while keeping
   * that status.
   */
  private void collectDTCs() throws MCDException, IllegalAccessException {
    MCDDbDiagTroubleCodes dtcs;
    try {
      dtcs = myMCDLogicalLink.getDbObject().getDbLocation().getDbDTCs(0,0);
      for (int i = 0; i < dtcs.getCount(); i++) {
        this.dtcToDisplayCode.put(new Long(dtcs.getItemByIndex(i).
                                           getTroubleCode()),
                                  dtcs.getItemByIndex(i));
      }
    }
    catch(Exception ex){
       jobStatus = ERROR_GET_ALL_DTCS;
       setErrorObject(null, ex);
       throw (new IllegalAccessException());
    }
  }

  /**
   * Converts a display code to its numeric form: the letter and first digit become a hex digit
   * pair (P0-P3 to 00-03, C0-C3 to 04-07, B0-B3 to 08-0B, U0-U3 to 0C-0F) and the whole string is
   * parsed as hex. Example: "U010000" becomes "0C10000", which is 0xC10000 = 12648448. Null, empty
   * or any other prefix gives 0; the string needs at least two characters, and non-hex remaining
   * characters make parseLong throw NumberFormatException.
   */
  long toSae(String dtcString) {
    if (dtcString == null || "".equals(dtcString)) {
      return 0;
    }
    char ch[] = dtcString.toCharArray();
    if (ch[0] == 'P' && ch[1] == '0') {
      ch[0] = '0';
      ch[1] = '0';
    }
    else if (ch[0] == 'P' && ch[1] == '1') {
      ch[0] = '0';
      ch[1] = '1';
    }
    else if (ch[0] == 'P' && ch[1] == '2') {
      ch[0] = '0';
      ch[1] = '2';
    }
    else if (ch[0] == 'P' && ch[1] == '3') {
      ch[0] = '0';
      ch[1] = '3';
    }
    else if (ch[0] == 'U' && ch[1] == '0') {
      ch[0] = '0';
      ch[1] = 'C';
    }
    else if (ch[0] == 'U' && ch[1] == '1') {
      ch[0] = '0';
      ch[1] = 'D';
    }
    else if (ch[0] == 'U' && ch[1] == '2') {
      ch[0] = '0';
      ch[1] = 'E';
    }
    else if (ch[0] == 'U' && ch[1] == '3') {
      ch[0] = '0';
      ch[1] = 'F';
    }
    else if (ch[0] == 'B' && ch[1] == '0') {
      ch[0] = '0';
      ch[1] = '8';
    }
    else if (ch[0] == 'B' && ch[1] == '1') {
      ch[0] = '0';
      ch[1] = '9';
    }
    else if (ch[0] == 'B' && ch[1] == '2') {
      ch[0] = '0';
      ch[1] = 'A';
    }
    else if (ch[0] == 'B' && ch[1] == '3') {
      ch[0] = '0';
      ch[1] = 'B';
    }
    else if (ch[0] == 'C' && ch[1] == '0') {
      ch[0] = '0';
      ch[1] = '4';
    }
    else if (ch[0] == 'C' && ch[1] == '1') {
      ch[0] = '0';
      ch[1] = '5';
    }
    else if (ch[0] == 'C' && ch[1] == '2') {
      ch[0] = '0';
      ch[1] = '6';
    }
    else if (ch[0] == 'C' && ch[1] == '3') {
      ch[0] = '0';
      ch[1] = '7';
    }
    else {
      return 0;
    }

    return (Long.parseLong(String.valueOf(ch), 16));
  }

  private void printMCDResult(MCDResult result
      ) {
  }

  private void printException(Exception ex) {
  }

  /**
   * Writes the status text into OPA_JobStatuInfor and the numeric code into OPA_JobStatuCode; each
   * write is tried on its own, so one missing parameter does not stop the other, and a null
   * response makes both fail silently.
   */
  private void setStatus(MCDResponse jobResponse, Object[] jobStatus) {
    MCDResponseParameters params = null;
    MCDResponseParameter param;
    MCDValue value;
    try {
      params = jobResponse.getResponseParameters();
      param = params.getItemByName("OPA_JobStatuInfor");
      value = param.getValue();
      value.setUnicode2string( (String) jobStatus[1]);
      param.setValue(value);
    }
    catch (Exception innerEx) {

    }
    try {
      param = params.getItemByName("OPA_JobStatuCode");
      value = param.getValue();
      value.setUint32( ( (Integer) jobStatus[0]).longValue());
      param.setValue(value);
    }
    catch (Exception innerEx) {
    }
  }

  /**
   * Keeps only the first error of a run: the result's error when a result with an error is given,
   * otherwise the error inside an MCDException, or the MCDError itself; any other object, such as
   * a plain exception, leaves it unset.
   */
  private void setErrorObject(MCDResult result, Object obj) {
    // return, if already set
    if (this.mcdError != null) {
      return;
    }
    try {
      if (result != null && result.hasError()) {
        // set, if result is given and has error
        this.mcdError = result.getError();
        return;
      }
    }
    catch (MCDException ex) {
    }
    // set, if exception is given and has error
    if (obj instanceof MCDException) {
      MCDError error;
      if ( (error = ( (MCDException) obj).getError()) != null) {
        this.mcdError = error;
      }
    }
    else if (obj instanceof MCDError) {
      this.mcdError = ((MCDError) obj);
    }
  } // END setErrorObject

  /**
   * Sets Param_Activ to bit 0 of the mask, so 0 or 1; a target without that parameter is left
   * unchanged.
   */
  private void setActiveParam(long dtcMask
                              ,
                              MCDResponseParameters target
      ) {
    try {
      MCDResponseParameter param = target.getItemByName("Param_Activ");
      MCDValue value = param.getValue();
      value.setUint32( (dtcMask & 0x01));
      param.setValue(value);
    }
    catch (Exception ex) {
      // param not found -> don't set
    }
  }

  /**
   * Opens a log file named after the class at the root of drive C, replacing any existing file,
   * and writes a header line.
   */
  private void initDebugWriter() throws FileNotFoundException {
    m_outWriter = new PrintWriter(new FileOutputStream("c:\\" + this.getClass().
                                                       getName() +
                                                       ".log"));
    m_outWriter.println("-------------\nlog activated\n-------------");
  }

  /**
   * tries to add a new MCDResponse to the given MCDSingleEcuJob. This method
   * assumes, that the MCDResponses api has a method with either the signature
   * add(MCDDbLocation) or add(MCDDbLocation, Boolean), and tries to find and
   * to call such a method.
   * @param singleEcuJob MCDSingleEcuJob
   * @param dbLocation MCDDbLocation
   * @return the created MCDResult and the added MCDResponse
   * @throws IllegalArgumentException
   */
  private Object[] addResponse(MCDSingleEcuJob singleEcuJob,
                               MCDDbLocation dbLocation) {
    MCDResult result = null;
    MCDResponses responses = null;
    Object[] list = new Object[2];
    Class mcdResponsesClass = MCDResponses.class;
    Class mcdDbLocationClass = MCDDbLocation.class;
    Class booleanClass = Boolean.class;
    try {
      // Reflection returns methods in no specified order, so the first method found wins: one
      // whose first parameter accepts an MCDDbLocation and, for two parameters, whose second is
      // boolean or accepts a Boolean.
      Method[] methods = mcdResponsesClass.getMethods();
      Method m;
      Class[] paramTypes;
      for (int i = 0; i < methods.length; i++) {
        m = methods[i];
        paramTypes = m.getParameterTypes();
        if (paramTypes.length == 2 &&
            paramTypes[0].isAssignableFrom(mcdDbLocationClass)
            &&
            (paramTypes[1] == Boolean.TYPE || paramTypes[1].isAssignableFrom(booleanClass))) {
          m.setAccessible(true);
          // The two branches pass different second arguments to createResult; the two-argument add
          // is called with true.
          result = singleEcuJob.createResult(1795, 0, "", 0, "", 0);
          responses = result.getResponses();
           list[0] = result;
           list[1] = m.invoke(responses,
                             new Object[] {
                             dbLocation, new Boolean(true)}
              );
         return list;
        }
        else if (paramTypes.length == 1 &&
                 paramTypes[0].isAssignableFrom(
            mcdDbLocationClass)) {
          m.setAccessible(true);
          result = singleEcuJob.createResult(1795, 49152, "", 0, "", 0);
          responses = result.getResponses();
          list[0] = result;
          list[1] = m.invoke(responses,
                             new Object[] {
                             dbLocation}
              );
          return list;
        }
      }
    }
    catch (Exception ex) {
      // Any failure during the search or the call, including an exception thrown inside add, is
      // wrapped with the cause's message.
      throw (new IllegalArgumentException(
          "Can not MCDResponse#add(..) method!"+" "+ex.getMessage()));
    }
    throw (new IllegalArgumentException(
        "Method MCDResponse#add(..) not found!"));
  }

  private void printRequest(MCDDiagComPrimitive service) {
  }
}
