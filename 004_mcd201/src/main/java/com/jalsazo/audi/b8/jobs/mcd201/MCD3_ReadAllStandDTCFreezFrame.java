/*
 * Reads diagnostic trouble codes from one ECU and fills the job's result structure with each
 * code's status, database text and extended environment data. execute builds the job response by
 * reflection, caches the database trouble codes, turns the caller's status-mask inputs into a set
 * of status bits, then runs the read-by-status-mask service once per selected bit and merges the
 * returned codes and status bits into one map. For each merged code it then runs the
 * extended-data-record service and copies the status record, texts and environment data into a new
 * element of the result list. Most failures do not stop the job; they set jobStatus, which the
 * finally block in execute writes to the response before the final result is sent.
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
 * Holds per-run state in instance fields, so execute must run first and fill them before the
 * private helpers are called.
 */
public class MCD3_ReadAllStandDTCFreezFrame implements SingleEcuJobTemplate {

  /**
   * Each status is a pair of numeric code and text; setStatus writes index 0 to OPA_JobStatuCode
   * and index 1 to OPA_JobStatuInfor.
   */
  private static final Object[] JOB_SUCCESS = new Object[]{new Integer(0x0), new String("Job Completed Without Errors")};
  private static final Object[] ERROR_GET_ALL_DTCS = new Object[]{new Integer(0x1), new String("Error Catch All DTCs")};
  private static final Object[] ERROR_READ_DTC_INFORMATION = new Object[]{new Integer(0x2), new String("Read DTC Information / Report DTC By Confirmed And Pending Status Failed")};
  private static final Object[] ERROR_DTC_NOT_FOUND = new Object[]{new Integer(0x3), new String("At Least One DTC Is Not Available")};
  private static final Object[] ERROR_READ_EXTENDED = new Object[]{new Integer(0x4), new String("Read DTC Information / Report DTC Extended Data Record By DTC Number Failed")};

  /**
   * Response parameter names of the eight status bits in a DTC status record, indexed by bit
   * number; getDTCStatus reads them in this order.
   */
  private static final String srvExtendedResponse[] = {
      "Param_StatuOfDTCBit0",
      "Param_StatuOfDTCBit1",
      "Param_StatuOfDTCBit2",
      "Param_StatuOfDTCBit3",
      "Param_StatuOfDTCBit4",
      "Param_StatuOfDTCBit5",
      "Param_StatuOfDTCBit6",
      "Param_StatuOfDTCBit7",
  };

  /**
   * Value assumed for a bit the caller marked "don't care"; readOutStateMasks sets the bit in
   * targetState only when this text equals the bit's "on" text, which holds for bits 2 and 3 only.
   */
  private static final String defaultValues[] = {
      "passive",// bit 0
      "Test Not Failed This Operation Cycle",
      "Pending DTC",
      "Confirmed DTC",
      "Test Completed Since Last Clear",
      "Test Not Failed Since Last Clear",
      "Test Completed This Monitoring Cycle",
      "Warning Indicator Off"// bit 7
  };

  /**
   * Per bit, index 0 is the text meaning the bit is set and index 1 the text meaning it is clear;
   * used both to write request masks and to decode response status texts.
   */
  private static final String onOffMapping[][] = {
      {"active", "passive"},
      {"Test Failed This Operation Cycle", "Test Not Failed This Operation Cycle"},
      {"Pending DTC", "Not Pending DTC"},
      {"Confirmed DTC", "Not Confirmed DTC"},
      {"Test Not Completed Since Last Clear", "Test Completed Since Last Clear"},
      {"Test Failed Since Last Clear", "Test Not Failed Since Last Clear"},
      {"Test Not Completed This Monitoring Cycle", "Test Completed This Monitoring Cycle"},
      {"Warning Indicator On", "Warning Indicator Off"},
  };

  /**
   * Request parameter names of the eight mask bits of the read-by-status-mask service, indexed by
   * bit number.
   */
  private static final String serviceBitNaming[] = {
      "Param_DTCStatuMaskStatuOfDTCBit0",
      "Param_DTCStatuMaskStatuOfDTCBit1",
      "Param_DTCStatuMaskStatuOfDTCBit2",
      "Param_DTCStatuMaskStatuOfDTCBit3",
      "Param_DTCStatuMaskStatuOfDTCBit4",
      "Param_DTCStatuMaskStatuOfDTCBit5",
      "Param_DTCStatuMaskStatuOfDTCBit6",
      "Param_DTCStatuMaskStatuOfDTCBit7",
  };
  /**
   * Job input names inside IPA_DTCStatuMask, one per status bit and in the same bit order as the
   * arrays above.
   */
  private static final String jobinputBitNaming[] = {
      "Param_DTCStatuTestFaile",
      "Param_DTCStatuTestFaileThisOperaCycle",
      "Param_DTCStatuPendiDTC",
      "Param_DTCStatuConfiDTC",
      "Param_DTCStatuTestNotComplSinceLastClear",
      "Param_DTCStatuTestFaileSinceLastClear",
      "Param_DTCStatuTestNotComplThisOperaCycle",
      "Param_DTCStatuWarniIndicReque",
  };
  /**
   * Job input texts compared in readOutStateMasks; any other text leaves the bit out of
   * targetState.
   */
  private static final String on = "on";
  private static final String dontCare = "don't care";

  /**
   * Last assignment wins, so a later error replaces an earlier one and the reported status is the
   * most recent failure.
   */
  private Object[] jobStatus = JOB_SUCCESS;
  /**
   * Keeps only the first error passed to setErrorObject; execute resets it to null.
   */
  private MCDError mcdError;
  /**
   * Bits the caller marked "don't care", or all bits when the mask input is absent.
   */
  private long subMask;
  /**
   * Bits for which the read-by-status-mask service is run, one request per set bit among bits 0 to
   * 7.
   */
  private long targetState;

  private static final boolean DEBUG = false;
  private static final boolean FILTERACTIVE = false;
  private static final boolean DO_EXTENDED = true;
  /**
   * Text value written to the record-number parameter of the extended-data-record request.
   */
  private static final String EXTENDED_DATA_RECORD_KEY = "All Standard Freeze Frame And Standard DTC Information";

  protected MCDRequestParameters myMCDRequestParameters;
  protected MCDJobApi myMCDJobApi;
  protected MCDLogicalLink myMCDLogicalLink;
  protected MCDSingleEcuJob myMCDSingleEcuJob;
  protected MCDResults myIntermediateResults;
  private HashSet filterMap = new HashSet();
  /**
   * Database trouble code value mapped to its MCDDbDiagTroubleCode, filled by collectDTCs and used
   * for display code and text.
   */
  private HashMap dtcToDisplayCode = new HashMap();
  /**
   * Trouble code value mapped to the status record from the latest read-by-status-mask response
   * that listed it; setDTCAndSet copies from here.
   */
  private HashMap dtcToStruct = new HashMap();
  private PrintWriter m_outWriter;
  /**
   * Availability mask from the most recent successful read-by-status-mask response, or null if
   * none was read.
   */
  private MCDValue availibilityMask;

  /**
   * Returns false for every code, so no DTC is skipped by display code.
   */
  private boolean filtered(String iid) {
    return false;
  }

  /**
   * Each step is ordered: the status masks must be read before the per-bit queries, and the merged
   * map must exist before the extended read. A step that throws IllegalAccessException has already
   * set jobStatus and the error, so that exception is swallowed; any other exception maps to
   * ERROR_READ_DTC_INFORMATION.
   */
  public void execute(MCDRequestParameters mCDRequestParameters, MCDJobApi mCDJobApi, MCDLogicalLink mCDLogicalLink, MCDSingleEcuJob mCDSingleEcuJob) {
    MCDResult jobResult = null;
    MCDResponse jobResponse = null;

    try {

      // Resets per-run fields so a repeated execute on the same instance starts from success and
      // no stored error.
      availibilityMask = null;
      mcdError = null;
      jobStatus = JOB_SUCCESS;
      myMCDRequestParameters = mCDRequestParameters;
      myMCDJobApi = mCDJobApi;
      myMCDLogicalLink = mCDLogicalLink;
      myMCDSingleEcuJob = mCDSingleEcuJob;

      // Returns the result and its response as a two-element array; if no matching add method
      // exists it throws IllegalArgumentException, which the generic catch below maps to a status.
      Object[] resTemp = addResponse(mCDSingleEcuJob, myMCDLogicalLink.getDbObject().getDbLocation());
      jobResult = (MCDResult) resTemp[0];
      jobResponse = (MCDResponse) resTemp[1];

      // The job result structure whose first child holds the DTC count and whose named children
      // receive the availability mask and the DTC list.
      MCDResponseParameter jobResultStructure = jobResponse.getResponseParameters().getItemByName("OPA_JobResul");

      collectDTCs();

      // reads out/fills the masks that the job caller spcified
      // and generate the service specific masks
      readOutStateMasks();

      Map dtcList = extractDTCAndStateMap();

      if (DO_EXTENDED) {
        readExtendedDTCInfo(jobResultStructure, dtcList, availibilityMask);
      }
    } catch (IllegalAccessException iae) {// status and error were already set by the failing step
    } catch (Exception ex) {
      jobStatus = ERROR_READ_DTC_INFORMATION;
    } finally {
      try {
        // Runs even after a failure; if jobResponse is still null the call fails inside and is
        // ignored.
        setStatus(jobResponse, jobStatus);
      } catch (Exception e) {
      }
      try {
        // The final result is always attempted; failures are swallowed so execute itself never
        // throws an Exception.
        myMCDJobApi.sendFinalResult(jobResult);
      } catch (Exception me) {
      }
    }
  }

  private void printDTCResult(Map dtcList) {
  }

  /**
   * Returns a map from trouble code value to the OR of all status bits seen for it across the
   * per-bit queries. Example: a code returned by the bit 2 query with status 0x04 and by the bit 3
   * query with status 0x08 ends with 0x0C.
   */
  private Map extractDTCAndStateMap() throws IllegalAccessException {

    int bit = 0x1;
    Map dtcList = new HashMap();
    MCDDiagComPrimitive service19020C;
    MCDRequestParameters srvInput;

    // If the service cannot be created the whole job stops here, because the caller receives
    // IllegalAccessException.
    try {
      service19020C = myMCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_ReadDTCInforReporDTCByStatuMask");
      srvInput = service19020C.getRequest().getRequestParameters();
    } catch (Exception ex) { // no 19 02 0C support get out
      jobStatus = ERROR_READ_DTC_INFORMATION;
      setErrorObject(null, ex);// set the error of the creation error
      throw new IllegalAccessException();
    }

    // Sends one request per selected bit with only that bit's mask set, instead of one request
    // with all bits; with targetState 0x0C this runs two requests, for bits 2 and 3.
    for (int i = 0; i < serviceBitNaming.length; i++, bit <<= 1) {
      try {
        // bit always equals 1 << i here, so the test is true exactly when bit i is clear in
        // targetState.
        if ((targetState & bit) != 1 << i) { // bit not active ignore
          continue;
        }

        // other state check if there are dtc with this state
        setServiceInputStateBit(srvInput, i);

        // query dtc according the bit i
        MCDResponseParameters readDTCResultParameters = executeReadbyStatusMask(service19020C);

        // not very efficient but ok
        long size = readDTCResultParameters.getCount();
        for (long k = 0; k < size; k++) {
          MCDResponseParameters currentDTC = readDTCResultParameters.getItemByIndex(k).getParameters();
          // The uint32 value of Param_DTCUDS is the key shared by dtcToStruct, dtcToDisplayCode
          // and the returned map.
          Long dtcValue = new Long(currentDTC.getItemByName("Param_DTCUDS").getValue().getUint32());
          // just override nothing bad if twice in list
          dtcToStruct.put(dtcValue, currentDTC);

          long dtcState = getDTCStatus(currentDTC);
          if (dtcList.containsKey(dtcValue)) // add to state bits that are already on
          {
            dtcState |= ((Long) dtcList.get(dtcValue)).longValue();
          }
          dtcList.put(dtcValue, new Long(dtcState));
        }
      } catch (IllegalAccessException iae) {
      } catch (Exception ex) { // just ignore bit not supported by ecu
      }
    }
    try {
      // Frees the primitive after all bits are queried; a failure to remove it is ignored.
      myMCDLogicalLink.removeDiagComPrimitive(service19020C);
    } catch (Exception ex) {
    }
    return dtcList;
  }

  /**
   * Runs one read-by-status-mask request and returns the children of Param_DTCAndStatuRecor, one
   * per reported DTC. Any failure, including an error in the result, sets
   * ERROR_READ_DTC_INFORMATION, records the first error and throws IllegalAccessException.
   */
  private MCDResponseParameters executeReadbyStatusMask(MCDDiagComPrimitive service19020C) throws IllegalAccessException {
    MCDResult result19020C = null;
    try {
      result19020C = service19020C.executeSync();
      // Reports a fixed progress of 10 after each request.
      myMCDJobApi.setProgress(myMCDLogicalLink, myMCDSingleEcuJob, (short) 10);
      if (result19020C.hasError()) {
        jobStatus = ERROR_READ_DTC_INFORMATION;
        setErrorObject(null, result19020C.getError());// set the error of the exec error
        throw new IllegalAccessException();
      }
      MCDResponse response19020C = result19020C.getResponses().getItemByName("Resp_ReadDTCInforReporDTCByStatuMask");
      // get the avail mask
      try {
        // Stores the mask as a side effect; a response without it keeps the value from an earlier
        // query.
        availibilityMask = response19020C.getResponseParameters().getItemByName("Param_DTCStatuAvailMask").getValue();
      } catch (Exception ex) {
      }
      return response19020C.getResponseParameters().getItemByName("Param_DTCAndStatuRecor").getParameters();
    } catch (Exception ex) {
      jobStatus = ERROR_READ_DTC_INFORMATION;
      setErrorObject(null, ex);// set the error of the creation error
      throw new IllegalAccessException();
    }
  }

  /**
   * Writes all eight mask parameters so a bit left set by a previous call is cleared: bit on gets
   * its set text, every other bit its clear text. Example: on = 3 sets "Confirmed DTC" and writes
   * "Not Pending DTC", "passive" and so on to the others.
   */
  private void setServiceInputStateBit(MCDRequestParameters srvInput, int on) throws Exception {
    MCDRequestParameter srvBitparam;
    MCDValue value;
    for (int i = 0; i < serviceBitNaming.length; i++) {
      srvBitparam = srvInput.getItemByName(serviceBitNaming[i]);
      value = srvBitparam.getValue();
      value.setUnicode2string(onOffMapping[i][i == on ? 0 : 1]);
      srvBitparam.setValue(value);
    }
  }

  /**
   * Emits one output element per DTC in dtcList, in HashMap order, optionally filtered by
   * environment data, and writes the number of elements emitted into the first child of the result
   * structure even if the loop fails.
   */
  private void readExtendedDTCInfo(MCDResponseParameter jobResultStructure, Map dtcList, MCDValue availMask) throws Exception {

    long numberOfDTCs = 0;
    MCDResponseParameter numOfDTCsValparam = null;

    boolean withEnvDataFilter;
    boolean envDataFilter;
    // "all DTCs" turns filtering off; "DTCs with environment data only" keeps only DTCs that have
    // data; any other text keeps only DTCs without data. A missing input turns filtering off.
    try {
      String filterKey =
          myMCDRequestParameters.getItemByName("IPA_FilteByReporEnvirData").getValue().getUnicode2string();
      if ("all DTCs".equals(filterKey)) {
        withEnvDataFilter = false;
        envDataFilter = false;
      } else {
        envDataFilter = true;
        withEnvDataFilter = "DTCs with environment data only".equals(filterKey);
      }
    } catch (MCDException ex) { // jobInput name changed? to old to filter
      withEnvDataFilter = false;
      envDataFilter = false;
    }

    try {
      numOfDTCsValparam = jobResultStructure.getParameters().getItemByIndex(0);
      setAvailibilityMask(jobResultStructure, availMask);

      Iterator iterator = dtcList.entrySet().iterator();
      while (iterator.hasNext()) {

        Map.Entry dtcEntry = (Map.Entry) iterator.next();
        long dtcValue = ((Long) dtcEntry.getKey()).longValue();
        String displayTroubleCode = "";
        MCDDbDiagTroubleCode dtc;
        try {
          // An unknown code leaves dtc null, so the next line throws and the catch marks the job
          // with ERROR_DTC_NOT_FOUND but still emits the DTC under the display code "P000000".
          dtc = (MCDDbDiagTroubleCode) dtcToDisplayCode.get(new Long(dtcValue));
          displayTroubleCode = dtc.getDisplayTroubleCode();
          if (filtered(displayTroubleCode)) {
            continue;
          }
        } catch (Exception ex) {
          jobStatus = ERROR_DTC_NOT_FOUND;
          displayTroubleCode = "P000000";
        }
        try {

          MCDResponseParameters parameters = null;
          long completeDatasCounter = 0;
          MCDResult result1906 = getExtendedResult(dtcValue);
          // Only the "with environment data only" mode needs an extended result here; with
          // filtering off or in "without data" mode a DTC without a result is still emitted.
          if (result1906 != null || !envDataFilter || (withEnvDataFilter != envDataFilter)) {
            long dtcState;
            if (result1906 != null) {
              MCDResponseParameters responseParams = result1906.getResponses().getItemByIndex(0).getResponseParameters();
              MCDResponseParameter param_DTCAndStatuRecor = responseParams.getItemByName("Param_DTCAndStatuRecor");
              MCDResponseParameter param_DTCExtenDataRecorSTRUCT = responseParams.getItemByName("Param_DTCExtenDataRecor");
              // When the extended read succeeded, its status record replaces the merged status
              // from the per-bit queries.
              dtcState = getDTCStatus(param_DTCAndStatuRecor.getParameters());
              MCDResponseParameter eNVDAT_DTCExtenDataRecorFIELD = param_DTCExtenDataRecorSTRUCT.getParameters().getItemByIndex(0);
              parameters = eNVDAT_DTCExtenDataRecorFIELD.getParameters();
              completeDatasCounter = parameters.getCount();
              // Skips a DTC with no records in "with data" mode or with at least one record in
              // "without data" mode, before any output element is added.
              if (envDataFilter && (((withEnvDataFilter) && (completeDatasCounter <= 0)) || ((!withEnvDataFilter) && (completeDatasCounter > 0)))) {
                continue;
              }
            } else {
              // Without an extended result the OR-merged status from extractDTCAndStateMap is
              // used.
              dtcState = ((Long) dtcEntry.getValue()).longValue();
            }

            // here, we add a DTC to the output
            MCDResponseParameter dtcInfoRecor = jobResultStructure.getParameters().getItemByName("Param_EOPFDTCInforParam").getParameters().addElement();
            setDTCSetInformation(dtcInfoRecor, displayTroubleCode, dtcValue, dtcState);
            setDTCAndSet(dtcInfoRecor, dtcValue);
            setActiveParam(dtcState, dtcInfoRecor.getParameters());

            // counted even when no env data is available
            numberOfDTCs++;
            // Such a DTC is emitted without environment data; the missing extended read counts as
            // an error only when filtering is off.
            if (result1906 == null) {// flush dtc without result
              if (!envDataFilter) {// report only an error if filtering is off
                jobStatus = ERROR_READ_EXTENDED;
              }
              continue;
            }

            // The count written is the number of extended records, while the loop below may add
            // more elements, one per entry inside each record.
            MCDResponseParameter Param_EnvDatasCount = dtcInfoRecor.getParameters().getItemByName("Param_EnvDatasCount");
            MCDResponseParameter Param_EnvDatasEOPF = dtcInfoRecor.getParameters().getItemByName("Param_EnvDatas");
            MCDValue datasCountValue = Param_EnvDatasCount.getValue();
            datasCountValue.setUint32(completeDatasCounter);
            Param_EnvDatasCount.setValue(datasCountValue);

            for (long dataID = 0; dataID < parameters.getCount(); dataID++) {
              MCDResponseParameter paramSTRUC_DTCExtenDataRecor =
                  parameters.getItemByIndex(dataID);
              MCDResponseParameters param_STRUC_DTCExtenDataRecorCollection =
                  paramSTRUC_DTCExtenDataRecor.getParameters();
              // Each entry is copied as a multiplexer branch with the same short name and child
              // parameters; a failing entry is skipped and marks ERROR_READ_EXTENDED.
              for (int envDataInd = 0; envDataInd < param_STRUC_DTCExtenDataRecorCollection.getCount(); envDataInd++) {
                try {
                  MCDResponseParameter envDataSTRUCT = Param_EnvDatasEOPF.getParameters().addElement();
                  MCDResponseParameter param_EnvDataMUX = envDataSTRUCT.getParameters().getItemByIndex(0);
                  MCDResponseParameter muxParamDTCExtenDataRecor = param_STRUC_DTCExtenDataRecorCollection.getItemByIndex(envDataInd);
                  MCDResponseParameter caseBranch = muxParamDTCExtenDataRecor.getParameters().getItemByIndex(0);
                  param_EnvDataMUX.getParameters().addMuxBranchWithContent(caseBranch.getShortName(), caseBranch.getParameters());
                } catch (Exception envDataEx) {
                  jobStatus = ERROR_READ_EXTENDED;
                }
              }
            }
          }
        } catch (Exception entryEx) {
          jobStatus = ERROR_READ_EXTENDED;
        }
      }
    } catch (Exception ex) {
      jobStatus = ERROR_READ_DTC_INFORMATION;
      setErrorObject(null, ex);// set the error of the exec error
    } finally {
      if (numOfDTCsValparam != null) {
        try {
          MCDValue numOfDTCsVal = numOfDTCsValparam.getValue();
          numOfDTCsVal.setUint32(numberOfDTCs);
          numOfDTCsValparam.setValue(numOfDTCsVal);
        } catch (Exception ex) {
        }
      }
    }

  }

  /**
   * Copies the stored availability mask into the result; a null or rejected value is ignored.
   */
  private void setAvailibilityMask(MCDResponseParameter jobResultStructure, MCDValue availMask) {
    try {
      (jobResultStructure.getParameters().getItemByName("Param_DTCStatuAvailMask")).setValue(availMask);
    } catch (Exception ex) {
    }
  }

  /**
   * Writes display code, raw code value, numeric form of the display code from toSae, and status
   * byte into one output element; any failure propagates to the per-DTC catch.
   */
  private void setDTCSetInformation(MCDResponseParameter dtcInfoRecor, String displayTroubleCode, long dtcValue, long dtcState) throws MCDException {

    MCDResponseParameter param;
    MCDValue value;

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
    value.setUint32(this.toSae(displayTroubleCode));
    param.setValue(value);

    param = dtcInfoRecor.getParameters().getItemByName("Param_StatuOfDTC");
    value = param.getValue();
    value.setUint32(dtcState);
    param.setValue(value);

  }

  /**
   * Copies every child of the cached status record into the child of the output record with the
   * same short name, then fills the database text and the text identifier. Each part swallows its
   * own failures, so a field the output lacks is left unset.
   */
  private void setDTCAndSet(MCDResponseParameter dtcInfoRecor, long dtcValue) throws MCDException {
    MCDResponseParameters sourceParams;
    MCDResponseParameter sourceParam = null;
    try {
      // fill requested the DTCAndStatuRecor
      MCDResponseParameters params = dtcInfoRecor.getParameters().getItemByName("Param_DTCAndStatuRecor").getParameters();
      sourceParams = (MCDResponseParameters) dtcToStruct.get(new Long(dtcValue));
      long size = sourceParams.getCount();
      MCDResponseParameter param;
      for (long i = 0; i < size; i++) {
        try {
          sourceParam = sourceParams.getItemByIndex(i);
          param = params.getItemByName(sourceParam.getShortName());
          param.setValue(sourceParam.getValue());
        } catch (Exception ex) {
        }

      }

      MCDValue value;
      try {
        param = dtcInfoRecor.getParameters().getItemByName("Param_DTCText");
        MCDDbDiagTroubleCode code = (MCDDbDiagTroubleCode) dtcToDisplayCode.get(new Long(dtcValue));
        // A code missing from the database gives the text "not Available" instead of failing.
        String text = code == null ? "not Available" : code.getDTCText();
        value = param.getValue();
        value.setUnicode2string(text);
        param.setValue(value);
      } catch (Exception ex) {
      }

      try {// check if support exist
        param = dtcInfoRecor.getParameters().getItemByName("Param_DTCTextTI");
        MCDResponseParameter dtcParam = sourceParams.getItemByName("Param_DTCUDS"); // not elegant but usable
        String ti;
        try {
          // Reaches the text identifier only through the DTS-specific parameter type; any other
          // type or a missing "Text" child falls back to "not Available".
          ti = ((DtsResponseParameter) dtcParam).getResponseParametersAsDts().getItemByNameAsDts("Text").getValueTextID();
        } catch (Exception ex) {
          ti = "not Available";
        }
        value = param.getValue();
        value.setUnicode2string((ti == null) ? "not Available" : ti);
        param.setValue(value);
      } catch (Exception ex) {
      }

    } catch (Exception ex) {
    }

  }

  /**
   * Returns the extended-data-record result for one DTC, or null when the result has an error or
   * its first response is not the positive response. A failure to create the service is thrown as
   * MCDException; the primitive is removed in every other case.
   */
  private MCDResult getExtendedResult(long dtcValue) throws MCDException {

    MCDDiagComPrimitive service1906 = myMCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe");
    try {
      MCDRequest request1906 = service1906.getRequest();
      MCDRequestParameter requestParam = request1906.getRequestParameters().getItemByName("Param_DTCMaskRecorGroupOfDTC");
      MCDValue value = requestParam.getValue();
      // The DTC value is written as the DTC mask, so the request asks for this single code.
      value.setUint32(dtcValue);
      requestParam.setValue(value);

      requestParam = request1906.getRequestParameters().getItemByName("Param_DTCExtenDataRecorNumbe");
      MCDValue val = requestParam.getValue();
      val.setUnicode2string(EXTENDED_DATA_RECORD_KEY);
      requestParam.setValue(val);

      MCDResult result1906 = service1906.executeSync();
      if (result1906.hasError()) {
        return null;
      }
      MCDResponse response1906 = result1906.getResponses().getItemByIndex(0);
      if (!response1906.getShortName().equals("Resp_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe")) {
        return null;
      }
      return result1906;
    } finally {
      try {
        myMCDLogicalLink.removeDiagComPrimitive(service1906);
      } catch (Exception ex) {
      }
    }
  }

  /**
   * Fills targetState and subMask from the caller's IPA_DTCStatuMask. Without that input both get
   * all bits set. Otherwise, example: every bit "don't care" gives subMask 0xFF and targetState
   * 0x0C, since only bits 2 and 3 default to their set text; bit 0 "on" and the rest absent gives
   * 0x01.
   */
  private void readOutStateMasks() {
    boolean oldBehaviour = false;
    int bit = 0x01;
    MCDRequestParameters ipaMaskParams;
    // read out
    try {
      MCDRequestParameter ipaMask = myMCDRequestParameters.getItemByName("IPA_DTCStatuMask");
      ipaMaskParams = ipaMask.getParameters();
      subMask = 0;
      targetState = 0;
    } catch (MCDException mex) {
      ipaMaskParams = null;
      oldBehaviour = true;
      // The int literal 0xFFFFFFFF is -1, so the long fields get all 64 bits set, and the loop
      // below adds nothing new.
      subMask = 0xFFFFFFFF;
      targetState = 0xFFFFFFFF;
    }

    for (int i = 0; i < jobinputBitNaming.length; i++, bit <<= 1) {
      if (oldBehaviour) {
        if (defaultValues[i].equals(onOffMapping[i][0])) {
          targetState |= bit;
        }
        continue;
      }
      try { // in jobInput but might not be valid yet ignore all jobInput names
        String temp = ipaMaskParams.getItemByName(jobinputBitNaming[i]).getValue().getUnicode2string();
        if (dontCare.equals(temp)) {
          subMask |= bit;
          if (defaultValues[i].equals(onOffMapping[i][0])) {
            targetState |= bit;
          }
        } else if (on.equals(temp)) {
          targetState |= bit;
        }
      } catch (MCDException mex) {
      }
    }
  }

  /**
   * Builds a status byte from the eight bit texts of a record: bit i is set when its text equals
   * the set text of onOffMapping. Example: "active" and "Pending DTC" with every other bit at its
   * clear text give 0x05; a missing parameter counts as clear.
   */
  private long getDTCStatus(MCDResponseParameters parameters) {

    int max = srvExtendedResponse.length;
    //READ the Current DTCStatu
    int statusOfDTC = 0;
    MCDResponseParameter currParam;
    long mask = 1;
    for (int i = 0; i < max; i++) {
      try {
        currParam = parameters.getItemByName(srvExtendedResponse[i]);
        if (onOffMapping[i][0].equals(currParam.getValue().getUnicode2string())) {
          statusOfDTC |= mask;
        }
      } catch (Exception ex) {
      }
      mask <<= 1;
    }

    return statusOfDTC;
  }

  /**
   * Builds a one-line description of a parameter: short name, whether it has a value, and its
   * child count, or " [--]" on failure.
   */
  private String getInfo(MCDResponseParameter param) {
    try {
      return " \t" + param.getShortName() + " \tHasValue:" + (param.getValue() != null) + " \tHasChilds:" + param.getParameters().getCount();
    } catch (Exception ex) {
      return " [--]";
    }
  }

  /**
   * Loads every DTC of the ECU's database location into dtcToDisplayCode; a failure sets
   * ERROR_GET_ALL_DTCS, records the error and aborts the job through IllegalAccessException.
   */
  private void collectDTCs() throws MCDException, IllegalAccessException {
    MCDDbLocation dbLocation;
    MCDDbDiagTroubleCodes dtcs;

    try {
      dbLocation = myMCDLogicalLink.getDbObject().getDbLocation();
      dtcs = dbLocation.getDbDTCs(0, 0);
      for (int i = 0; i < dtcs.getCount(); i++) {
        dtcToDisplayCode.put(new Long(dtcs.getItemByIndex(i).getTroubleCode()), dtcs.getItemByIndex(i));
      }
    } catch (Exception ex) {
      jobStatus = ERROR_GET_ALL_DTCS;
      setErrorObject(null, ex);// set the error of the exception
      throw new IllegalAccessException();
    }
  }

  /**
   * Turns a display code into a number by replacing its first two characters with two hex digits
   * (P0-P3 to 00-03, C0-C3 to 04-07, B0-B3 to 08-0B, U0-U3 to 0C-0F) and parsing the whole string
   * as hex. Example: "B112345" becomes "0912345", which is 0x912345.
   */
  long toSae(String s) {
    if ((s == null) || ("".equals(s))) {
      return 0;
    }
    char ch[] = s.toCharArray();
    if (ch[0] == 'P' && ch[1] == '0') {
      ch[0] = '0';
      ch[1] = '0';
    } else if (ch[0] == 'P' && ch[1] == '1') {
      ch[0] = '0';
      ch[1] = '1';
    } else if (ch[0] == 'P' && ch[1] == '2') {
      ch[0] = '0';
      ch[1] = '2';
    } else if (ch[0] == 'P' && ch[1] == '3') {
      ch[0] = '0';
      ch[1] = '3';
    } else if (ch[0] == 'U' && ch[1] == '0') {
      ch[0] = '0';
      ch[1] = 'C';
    } else if (ch[0] == 'U' && ch[1] == '1') {
      ch[0] = '0';
      ch[1] = 'D';
    } else if (ch[0] == 'U' && ch[1] == '2') {
      ch[0] = '0';
      ch[1] = 'E';
    } else if (ch[0] == 'U' && ch[1] == '3') {
      ch[0] = '0';
      ch[1] = 'F';
    } else if (ch[0] == 'B' && ch[1] == '0') {
      ch[0] = '0';
      ch[1] = '8';
    } else if (ch[0] == 'B' && ch[1] == '1') {
      ch[0] = '0';
      ch[1] = '9';
    } else if (ch[0] == 'B' && ch[1] == '2') {
      ch[0] = '0';
      ch[1] = 'A';
    } else if (ch[0] == 'B' && ch[1] == '3') {
      ch[0] = '0';
      ch[1] = 'B';
    } else if (ch[0] == 'C' && ch[1] == '0') {
      ch[0] = '0';
      ch[1] = '4';
    } else if (ch[0] == 'C' && ch[1] == '1') {
      ch[0] = '0';
      ch[1] = '5';
    } else if (ch[0] == 'C' && ch[1] == '2') {
      ch[0] = '0';
      ch[1] = '6';
    } else if (ch[0] == 'C' && ch[1] == '3') {
      ch[0] = '0';
      ch[1] = '7';
    } else {
      // Any other prefix, including a first character that is not P, C, B or U, gives 0.
      return 0;
    }
    // A non-hex remainder throws NumberFormatException, which reaches the per-DTC catch in
    // readExtendedDTCInfo.
    return Long.parseLong(String.valueOf(ch), 16);
  }

  private void printMCDResult(MCDResult result) {
  }

  private void printException(Exception exception) {
  }

  /**
   * Writes the status text and code into two separate blocks, so a failure writing one does not
   * stop the other; if the response parameters cannot be read, both writes fail quietly.
   */
  private void setStatus(MCDResponse jobResponse, Object[] objects) {
    // inform user about type of error without asking him to read the logs!
    MCDResponseParameters params = null;
    MCDResponseParameter param;
    MCDValue value;
    try {
      params = jobResponse.getResponseParameters();
      param = params.getItemByName("OPA_JobStatuInfor");
      value = param.getValue();
      value.setUnicode2string((String) objects[1]);
      param.setValue(value);
    } catch (Exception ex) {
    }
    try {
      param = params.getItemByName("OPA_JobStatuCode");
      value = param.getValue();
      value.setUint32(((Integer) objects[0]).longValue());
      param.setValue(value);
    } catch (Exception ex) {
    }

  }

  /**
   * Records only the first error of a run. An error in the given result is taken first; otherwise
   * the error inside an MCDException or an MCDError itself is stored, and other objects are
   * ignored.
   */
  private void setErrorObject(MCDResult result, Object obj) {
    if (mcdError != null) {
      return;
    }
    try {
      if (result != null && result.hasError()) {
        mcdError = result.getError();
        return;
      }
    } catch (MCDException ex) {
    }

    if (obj instanceof MCDException) {
      MCDError error;
      if ((error = ((MCDException) obj).getError()) != null) {
        mcdError = error;
      }
    } else if (obj instanceof MCDError) {
      mcdError = ((MCDError) obj);
    }
  }

  /**
   * Writes bit 0 of the status, 1 or 0, as the Param_Activ value.
   */
  private void setActiveParam(long dtcState, MCDResponseParameters target) {
    try {
      MCDResponseParameter param = target.getItemByName("Param_Activ");
      MCDValue value = param.getValue();
      value.setUint32(1 & dtcState);
      param.setValue(value);
    } catch (Exception ex) {
    }
  }

  /**
   * Opens a log file named after the class and writes a banner; it throws FileNotFoundException if
   * the file cannot be created.
   */
  private void initDebugWriter() throws FileNotFoundException {
    m_outWriter = new PrintWriter(new FileOutputStream("c:\\" + getClass().getName() + ".log"));
    m_outWriter.println("-------------\nlog activated\n-------------");
  }
  /**
   * Class objects loaded lazily on first use by addResponse and then reused by every instance.
   */
  private static Class mcdResponsesClass, mcdDbLocationClass, booleanClass;

  /**
   * Finds by reflection an add method of MCDResponses that takes a database location, either with
   * a second boolean-like parameter or alone, and uses whichever match getMethods lists first. It
   * then creates the job result and adds a response, returning both in one array, or throws
   * IllegalArgumentException when nothing matches or the call fails.
   */
  private Object[] addResponse(MCDSingleEcuJob singleEcuJob, final MCDDbLocation dbLocation) {
    final Object[] list = new Object[2];

    try {
      final Method[] methods =
          ((mcdResponsesClass == null
              ? (mcdResponsesClass = loadClass("asam.d.MCDResponses")) : mcdResponsesClass)).getMethods();
      for (int i = 0; i < methods.length; i++) {

        final Method method = methods[i];
        final Class[] classes = method.getParameterTypes();

        // A primitive boolean, a Boolean or a wider second parameter qualifies.
        if ((classes.length == 2) && (classes[0].isAssignableFrom((mcdDbLocationClass == null
            ? (mcdDbLocationClass = loadClass("asam.d.MCDDbLocation")) : mcdDbLocationClass)))
            && (classes[1] == Boolean.TYPE || classes[1].isAssignableFrom((booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean"))
            : booleanClass)))) {
          method.setAccessible(true);

          // The result is created only after a matching method is found, so a failed lookup leaves
          // no result behind.
          final MCDResult result = singleEcuJob.createResult(1795, 0, "", 0, "", 0);
          final MCDResponses responses = result.getResponses();
          list[0] = result;
          list[1] = method.invoke(responses, dbLocation, new Boolean(true));
          return list;
        }
        if ((classes.length == 1) && (classes[0].isAssignableFrom((mcdDbLocationClass == null
            ? (mcdDbLocationClass = loadClass("asam.d.MCDDbLocation")) : mcdDbLocationClass)))) {
          method.setAccessible(true);

          final MCDResult result = singleEcuJob.createResult(1795, 49152, "", 0, "", 0);
          final MCDResponses responses = result.getResponses();
          list[0] = result;
          list[1] = method.invoke(responses, dbLocation);
          return list;
        }

      }
    } catch (Exception ex) {
      throw new IllegalArgumentException("Can not MCDResponse#add(..) method! " + ex.getMessage());
    }

    throw new IllegalArgumentException("Method MCDResponse#add(..) not found!");
  }

  private void printRequest(MCDDiagComPrimitive service) {
  }

  /**
   * Turns a missing class into NoClassDefFoundError, an Error that the catch blocks for Exception
   * in addResponse and execute do not catch.
   */
  static Class loadClass(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
