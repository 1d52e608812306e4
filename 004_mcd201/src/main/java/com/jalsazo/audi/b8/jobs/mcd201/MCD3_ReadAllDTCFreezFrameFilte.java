/*
 * Reads the diagnostic trouble codes of one ECU that match a user-chosen status mask, and fills a
 * job result with each code's status, database text and extended (environment) data records.
 * execute drives the flow. It builds the result by reflection and loads every trouble code of the
 * ECU's database location into a map. It then turns the mask input into an 8-bit target state,
 * sends one read-by-status-mask request per set bit and merges the per-DTC statuses. Finally it
 * sends one extended-data request per DTC and copies the records into the result. Shared fields
 * track progress: jobStatus holds the code/text pair written at the end, mcdError keeps the first
 * error, and a thrown IllegalAccessException abandons a step once jobStatus is set.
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

public class MCD3_ReadAllDTCFreezFrameFilte implements SingleEcuJobTemplate {

	/**
	 * Each status is a {code, text} pair; setStatus writes element 1 as the status text and
	 * element 0 as the status code. A later failure overwrites an earlier one, so the last status
	 * set in a run is the one reported.
	 */
	private static final Object[] JOB_SUCCESS = new Object[]{new Integer(0), new String("Job Completed Without Errors")};
	private static final Object[] ERROR_GET_ALL_DTCS = new Object[]{new Integer(1), new String("Error Catch All DTCs")};
	private static final Object[] ERROR_READ_DTC_INFORMATION = new Object[]{new Integer(2), new String("Read DTC Information / Report DTC By Confirmed And Pending Status Failed")};
	private static final Object[] ERROR_DTC_NOT_FOUND = new Object[]{new Integer(3), new String("At Least One DTC Is Not Available")};
	private static final Object[] ERROR_READ_EXTENDED = new Object[]{new Integer(4), new String("Read DTC Information / Report DTC Extended Data Record By DTC Number Failed")};
	/**
	 * Names of the eight status-bit parameters in a DTC record, index i for status bit i;
	 * getDTCStatus reads each as text and compares it with onOffMapping[i][0].
	 */
	private static final String[] srvExtendedResponse = {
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
	 * Per-bit default text used by readOutStateMasks when a bit is "don't care". Only entries 2
	 * and 3 equal their set text in onOffMapping, so the defaults contribute bits 0x04 and 0x08
	 * (0x0C) to targetState.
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
		"Warning Indicator Off",
	};
	/**
	 * For status bit i, element 0 is the text meaning the bit is set and element 1 the text
	 * meaning it is clear; used both to decode response bits and to encode request mask bits.
	 */
	private static final String[][] onOffMapping =
	{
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
	 * Request parameter names of the status-mask request, one per bit in bit order, written by
	 * setServiceInputStateBit.
	 */
	private static final String[] serviceBitNaming =
	{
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
	 * Child names inside the IPA_DTCStatuMask job input, in bit order; each child is read as "on",
	 * "don't care" or any other value, which leaves the bit clear.
	 */
	private static final String[] jobinputBitNaming =
	{
		"Param_DTCStatuTestFaile",
		"Param_DTCStatuTestFaileThisOperaCycle",
		"Param_DTCStatuPendiDTC",
		"Param_DTCStatuConfiDTC",
		"Param_DTCStatuTestNotComplSinceLastClear",
		"Param_DTCStatuTestFaileSinceLastClear",
		"Param_DTCStatuTestNotComplThisOperaCycle",
		"Param_DTCStatuWarniIndicReque",
	};
	private static final String on = "on";

	private static final String dontCare = "don't care";

	/**
	 * Reset to success at the start of each execute; helpers overwrite it on failure before
	 * throwing or continuing.
	 */
	private Object[] jobStatus = JOB_SUCCESS;
	private MCDError mcdError;

	/**
	 * Bit masks over the eight status bits: subMask records the don't-care bits, targetState the
	 * bits for which a status-mask request is sent. Both are -1 (all bits set) when the mask input
	 * is absent.
	 */
	private long subMask;
	private long targetState;

	private static final boolean DEBUG = false;

	private static final boolean FILTERACTIVE = true;

	private static final boolean DO_EXTENDED = true;
	private static final String EXTENDED_DATA_RECORD_KEY = "All DTC Extended Data Record Numbers";
	protected MCDRequestParameters myMCDRequestParameters;
	protected MCDJobApi myMCDJobApi;
	protected MCDLogicalLink myMCDLogicalLink;
	protected MCDSingleEcuJob myMCDSingleEcuJob;

	protected MCDResults myIntermediateResults;

	/**
	 * Display trouble codes already written in this run; cleared in execute and used by filtered
	 * to skip repeats.
	 */
	private HashSet filterMap = new HashSet();
	/**
	 * Maps each database trouble code number to its database DTC object, filled by collectDTCs.
	 */
	private HashMap dtcToDisplayCode = new HashMap();
	/**
	 * Maps a DTC number to the parameter children of the last status-mask record seen for it;
	 * setDTCAndSet copies from these.
	 */
	private HashMap dtcToStruct = new HashMap();

	private PrintWriter m_outWriter;

	/**
	 * Availability mask from the most recent status-mask response; stays null if no response
	 * delivered one.
	 */
	private MCDValue availibilityMask;

	/**
	 * Returns true if the code was already seen in this run; otherwise records it and returns
	 * false, so each display code is written once.
	 */
	private boolean filtered(String dtcString) {
		if (filterMap.contains(dtcString)) return true;

		filterMap.add(dtcString);

		return false;
	}

	public void execute(MCDRequestParameters parameters, MCDJobApi api, MCDLogicalLink link, MCDSingleEcuJob job) {

		MCDResult jobResult = null;
		MCDResponse jobResponse = null;
		// The order matters: the database map must be filled before extended reading resolves
		// display codes, and targetState must be set before the status-mask requests choose their
		// bits.
		try {
			availibilityMask = null;
			mcdError = null;
			jobStatus = JOB_SUCCESS;
			filterMap.clear();
			myMCDRequestParameters = parameters;
			myMCDJobApi = api;
			myMCDLogicalLink = link;
			myMCDSingleEcuJob = job;
			// A failure to create the response throws IllegalArgumentException, which the generic
			// catch below reports as ERROR_READ_DTC_INFORMATION.
			Object[] resTemp = addResponse(job, link.getDbObject().getDbLocation());
			jobResult = (MCDResult) resTemp[0];
			jobResponse = (MCDResponse) resTemp[1];

			// get the jobresult strucutre
			MCDResponseParameter jobResultStructure = (MCDResponseParameter) jobResponse.getResponseParameters().getItemByName("OPA_JobResul");

			// collect all dtc's from db
			collectDTCs();

			// read out the user input
			readOutStateMasks();

			// Call service 19 02 0C Reader
			Map dtcList = extractDTCAndStateMap();

			// now do the EED reading stuff
			if (DO_EXTENDED) readExtendedDTCInfo(jobResultStructure, dtcList, availibilityMask);
		} catch (IllegalAccessException iae) {
			// canceled
		} catch (Exception ex3) {
			// IllegalAccessException means a step already set jobStatus, so it is swallowed to
			// keep that status; any other exception is reported as a read failure.
			jobStatus = ERROR_READ_DTC_INFORMATION;
		} finally {
			try {
				// Both final steps run even after a failure, and each swallows its own errors, so
				// the final result is still sent when writing the status fails.
				setStatus(jobResponse, jobStatus);
			} catch (Exception e) {
				// ignore any error
			}
			try {
				myMCDJobApi.sendFinalResult(jobResult);
			} catch (Exception e) {
				// ignore any error
			}
		}
	}

	private void printDTCResult(Map dtcList) {
	}

	/**
	 * Sends one status-mask request per bit set in targetState and merges the results into a map
	 * from DTC number to status bits. Example: targetState 0x0C sends two requests, one with only
	 * bit 2 set and one with only bit 3 set; a DTC returned by both with statuses 0x04 and 0x08
	 * ends with 0x0C. Failure to create the primitive aborts with ERROR_READ_DTC_INFORMATION.
	 */
	private Map extractDTCAndStateMap() throws IllegalAccessException{
		int bit = 0x01;
		Map dtcList = new HashMap();
		MCDDiagComPrimitive service19020C;
		MCDRequestParameters srvInput;
		try {
			service19020C = (MCDDiagComPrimitive) myMCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_ReadDTCInforReporDTCByStatuMask");
			srvInput = service19020C.getRequest().getRequestParameters();
		} catch (Exception ex) {
			jobStatus = ERROR_READ_DTC_INFORMATION;
			setErrorObject(null, ex);
			throw new IllegalAccessException();
		}
        for (int i = 0; i < serviceBitNaming.length; i++) {
        	// A failed request, including one that set jobStatus and threw IllegalAccessException,
        	// is skipped and the loop moves to the next bit; jobStatus keeps the failure.
        	try {
				// bit always equals 1 << i here, so this holds exactly when bit i of targetState
				// is set; with targetState -1 all eight requests are sent.
				if ((this.targetState & bit) == (0x01 << i)) {
					// The same primitive is reused; its request is rewritten for each bit before
					// it is executed.
					setServiceInputStateBit(srvInput, i);
					MCDResponseParameters readDTCResultParameters = executeReadbyStatusMask(service19020C);
					long size = readDTCResultParameters.getCount();
					for (long k = 0; k < size; k++) {
						MCDResponseParameters currentDTC = (MCDResponseParameters) readDTCResultParameters.getItemByIndex(k).getParameters();
						Long dtcValue = new Long(currentDTC.getItemByName("Param_DTCUDS").getValue().getUint32());
						this.dtcToStruct.put(dtcValue, currentDTC);
						long dtcState = getDTCStatus(currentDTC);
						// A DTC reported by several requests keeps the OR of all its statuses.
						if (dtcList.containsKey(dtcValue))
							dtcState |= ((Long)dtcList.get(dtcValue)).longValue();
                    	dtcList.put(dtcValue, new Long(dtcState));

                    }
				}
			} catch (IllegalAccessException iae) {
				// canceled
			} catch (Exception ex) {
				// ignore and continue with next request
			}
        	bit <<= 1;
        }
		try {
			// The primitive is removed once, after all requests; errors on removal are ignored.
			myMCDLogicalLink.removeDiagComPrimitive(service19020C);
		} catch (Exception ex) {
		}
		return dtcList;
	}

	/**
	 * Runs the status-mask request synchronously, reports progress 10 and returns the children of
	 * Param_DTCAndStatuRecor, one per reported DTC. The availability mask is stored when present,
	 * so the last successful request wins. Any failure, including an error result, sets
	 * ERROR_READ_DTC_INFORMATION, records the first error and throws IllegalAccessException.
	 */
	private MCDResponseParameters executeReadbyStatusMask(MCDDiagComPrimitive service19020C) throws
			IllegalAccessException {
		MCDResult result19020C = null;
		try {
			result19020C = service19020C.executeSync();
			myMCDJobApi.setProgress(myMCDLogicalLink, myMCDSingleEcuJob, (short)10);
			if (result19020C.hasError()) {
				jobStatus = ERROR_READ_DTC_INFORMATION;
				setErrorObject(null, result19020C.getError());
				// This throw is caught by the outer catch below, which sets the same status again;
				// setErrorObject keeps whichever error was recorded first.
				throw new IllegalAccessException();
			}
			MCDResponse response19020C = (MCDResponse) result19020C.getResponses().getItemByName("Resp_ReadDTCInforReporDTCByStatuMask");
			try {
				this.availibilityMask = ((MCDResponseParameter)response19020C.getResponseParameters().getItemByName("Param_DTCStatuAvailMask")).getValue();
			} catch (Exception ex) {
				// not available
			}
			return ((MCDResponseParameter)response19020C.getResponseParameters().getItemByName("Param_DTCAndStatuRecor")).getParameters();
		} catch (Exception ex) {
			jobStatus = ERROR_READ_DTC_INFORMATION;
			setErrorObject(null, ex);
			throw new IllegalAccessException();
		}
	}

	/**
	 * Writes all eight mask parameters: the one at index on gets its set text and the rest get
	 * their clear text. Example: on = 2 writes "Pending DTC" to bit 2, "passive" to bit 0 and "Not
	 * Confirmed DTC" to bit 3. The parameter on hides the static field of the same name.
	 */
	private void setServiceInputStateBit(MCDRequestParameters srvInput, int on) throws Exception {
		// just write all values
		for (int i = 0; i < serviceBitNaming.length; i++) {
			MCDRequestParameter srvBitparam = (MCDRequestParameter) srvInput.getItemByName(serviceBitNaming[i]);
			MCDValue value = srvBitparam.getValue();
			value.setUnicode2string(onOffMapping[i][(i == on) ? 0 : 1]);
			srvBitparam.setValue(value);
		}

	}

	/**
	 * Builds one result element per DTC in dtcList, reading the extended data records of each DTC
	 * and applying the environment-data filter from IPA_FilteByReporEnvirData. The finally block
	 * writes the count of added elements to the first child of the result structure, so the count
	 * matches what was added even if the loop stops early.
	 */
	private void readExtendedDTCInfo(MCDResponseParameter jobResultStructure, Map dtcList, MCDValue availMask) throws Exception {
		long numberOfDTCs = 0;
		MCDResponseParameter numOfDTCsValparam = null;
		boolean withEnvDataFilter, envDataFilter;
		try {
			final String filterKey = this.myMCDRequestParameters.getItemByName("IPA_FilteByReporEnvirData").getValue().getUnicode2string();
			// "all DTCs" disables filtering; "DTCs with environment data only" keeps the DTCs that
			// have records; any other value keeps only the DTCs without records. A missing input
			// means no filter.
			if ("all DTCs".equals(filterKey)) {
				withEnvDataFilter = envDataFilter = false;
			} else {
				envDataFilter = true;
				withEnvDataFilter = "DTCs with environment data only".equals(filterKey);
			}
		} catch (MCDException ex) {
			// no filter set
			withEnvDataFilter = envDataFilter = false;
		}
		try {
			numOfDTCsValparam = (MCDResponseParameter) jobResultStructure.getParameters().getItemByIndex(0);
			setAvailibilityMask(jobResultStructure, availMask);

			Iterator it = dtcList.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				long dtcValue = ((Long)entry.getKey()).longValue();
				// fetch the dtc info
				String displayTroubleCode = "";
				try {
					// A DTC number missing from the database map makes get return null and this
					// call throw. The DTC is then still written under a placeholder code with
					// ERROR_DTC_NOT_FOUND, and the repeat filter is not applied to it.
					displayTroubleCode = ((MCDDbDiagTroubleCode) this.dtcToDisplayCode.get(new Long(dtcValue))).getDisplayTroubleCode();
					// next filter check
					if (filtered(displayTroubleCode)) continue;
				} catch (Exception ex) {
					jobStatus = ERROR_DTC_NOT_FOUND;
					// try to reveal some informations
					// at least we have the correct DTC Code available
					// if the call get to this place ;)
					displayTroubleCode = "P000000";
				}

				try {
					// now create the invocation and launch
					MCDResult result1906;
					long dtcState;
					MCDResponseParameters parameters = null;
					MCDResponseParameter eNVDAT_DTCExtenDataRecorFIELD;
					long completeDatasCounter = 0;
					// An exception here skips the DTC with ERROR_READ_EXTENDED, before any element
					// is added.
					result1906 = getExtendedResult(dtcValue);
					// Without an extended result the DTC cannot be shown to have records, so the
					// with-data filter drops it.
					if (result1906 == null && envDataFilter && withEnvDataFilter) continue; // no result by structure only for readDTCInformation

					// now set everything
					if (result1906 != null) {
						MCDResponseParameters responseParams = result1906.getResponses().getItemByIndex(0).getResponseParameters();

						MCDResponseParameter param_DTCAndStatuRecor = (MCDResponseParameter) responseParams.getItemByName("Param_DTCAndStatuRecor");
						MCDResponseParameter param_DTCExtenDataRecorSTRUCT = (MCDResponseParameter) responseParams.getItemByName("Param_DTCExtenDataRecor");
						// When an extended response exists, its status replaces the merged status
						// from the status-mask reads.
						dtcState = getDTCStatus(param_DTCAndStatuRecor.getParameters());

						// collect an array that holds all Param_DTCExtenDataRecor bundles (aka Struct)
						eNVDAT_DTCExtenDataRecorFIELD = (MCDResponseParameter) param_DTCExtenDataRecorSTRUCT.getParameters().getItemByIndex(0);
						// we know that we have a field here, so add the struct layer
						parameters = eNVDAT_DTCExtenDataRecorFIELD.getParameters();
						// Number of extended data records for this DTC; used by the filter and
						// later written as Param_EnvDatasCount.
						completeDatasCounter = (long) parameters.getCount();
						// check filter first
						if (envDataFilter) {
							// filter DTC's without Data or DTC's without envdata
							if ((withEnvDataFilter && completeDatasCounter <= 0) ||
								(!withEnvDataFilter && completeDatasCounter > 0)) continue;
						}
					} else {
						// No extended result: fall back to the status merged in
						// extractDTCAndStateMap.
						dtcState = ((Long)entry.getValue()).longValue();
					}

					// The element is added only after all filters pass, so a skipped DTC leaves no
					// entry and is not counted.
					MCDResponseParameter dtcInfoRecor = (MCDResponseParameter) jobResultStructure.getParameters().getItemByName("Param_EOPFDTCInforParam").getParameters().addElement();

					setDTCSetInformation(dtcInfoRecor, displayTroubleCode, dtcValue, dtcState);
					// now update the DTC and Status stuff under the filtered value
					setDTCAndSet(dtcInfoRecor, dtcValue);
					// update respecting the latest knowledge this
					setActiveParam(dtcState, dtcInfoRecor.getParameters());

					numberOfDTCs++;

					// check if we have an result, if not stop here
					// we have detect this so we display error
					if (result1906 == null) {
						// The element keeps only its status fields; a missing extended result is
						// reported only when no filter is active.
						if (!envDataFilter) jobStatus = ERROR_READ_EXTENDED;
						continue;
					}

					// setup the env data amount first
					MCDResponseParameter Param_EnvDatasCount = (MCDResponseParameter) dtcInfoRecor.getParameters().getItemByName("Param_EnvDatasCount");
					MCDResponseParameter Param_EnvDatasEOPF = (MCDResponseParameter) dtcInfoRecor.getParameters().getItemByName("Param_EnvDatas");
					// add the envdatascount value
					// set up the amount of data of the env data

					MCDValue datasCountValue = Param_EnvDatasCount.getValue();
					datasCountValue.setUint32(completeDatasCounter);
					Param_EnvDatasCount.setValue(datasCountValue);

					// Each record holds a list of multiplexed items. Each item becomes one new
					// Param_EnvDatas element whose mux gets a branch named after the source case,
					// carrying that case's children. A failed item sets ERROR_READ_EXTENDED, and
					// the remaining items are still copied.
					for (long dataID = 0; dataID < parameters.getCount(); dataID++) {
						MCDResponseParameter paramSTRUC_DTCExtenDataRecor = (MCDResponseParameter) parameters.getItemByIndex(dataID);
						// this are now various MUX's - we wanna access the inner struct
						MCDResponseParameters param_STRUC_DTCExtenDataRecorCollection = paramSTRUC_DTCExtenDataRecor.getParameters();
						for (int envDataInd = 0; envDataInd < param_STRUC_DTCExtenDataRecorCollection.getCount(); envDataInd++) {
							// add the parameter here
							try {
								// putting to eopf
								MCDResponseParameter envDataSTRUCT = (MCDResponseParameter) Param_EnvDatasEOPF.getParameters().addElement();

								MCDResponseParameter param_EnvDataMUX = (MCDResponseParameter) envDataSTRUCT.getParameters().getItemByIndex(0);

								// its an mux - pick the struct
								MCDResponseParameter muxParamDTCExtenDataRecor =  (MCDResponseParameter) param_STRUC_DTCExtenDataRecorCollection.getItemByIndex(envDataInd);
								// here we have the struct for the mux
								MCDResponseParameter caseBranch = (MCDResponseParameter) muxParamDTCExtenDataRecor.getParameters().getItemByIndex(0);
								// create the case with the name of the muxed data element ;)
								param_EnvDataMUX.getParameters().addMuxBranchWithContent(caseBranch.getShortName(), caseBranch.getParameters());
							} catch (Exception ex5) {
								jobStatus = ERROR_READ_EXTENDED;
							}
						}
					}
				} catch (Exception ex4) {
					jobStatus = ERROR_READ_EXTENDED;
				}
			}
		} catch (Exception ex2) {
			// A failure outside the per-DTC handling, such as a missing result structure, stops
			// the loop and keeps the DTCs written so far.
			jobStatus = ERROR_READ_DTC_INFORMATION;
			setErrorObject(null, ex2);
		} finally {
			// ensure that the number is correct
			if (numOfDTCsValparam != null) {
				try {
		            MCDValue numOfDTCsVal = numOfDTCsValparam.getValue();
		            numOfDTCsVal.setUint32(numberOfDTCs);
		            numOfDTCsValparam.setValue(numOfDTCsVal);
	            } catch (Exception ex) {
					// ignore any error here
	            }
			}
		}

	}

	/**
	 * Copies the availability mask into the result; any failure, such as a missing parameter, is
	 * ignored.
	 */
	private void setAvailibilityMask(MCDResponseParameter jobResultStructure, MCDValue availMask) {
		try {
			jobResultStructure.getParameters().getItemByName("Param_DTCStatuAvailMask").setValue(availMask);
		} catch (Exception ex) {
			// not available - fine
		}
	}

	/**
	 * Writes the display code text, the raw DTC number, the number derived from the display code
	 * by toSae, and the status bits. A failure throws to the caller, which sets
	 * ERROR_READ_EXTENDED after the element already exists.
	 */
	private void setDTCSetInformation(MCDResponseParameter dtcInfoRecor, String displayTroubleCode, long dtcValue, long dtcState) throws MCDException {
		MCDResponseParameter param;
		MCDValue value;

		param = (MCDResponseParameter) dtcInfoRecor.getParameters().getItemByName("Param_DisplTroubCode");
		value = param.getValue();
		value.setUnicode2string(displayTroubleCode);
		param.setValue(value);

		param = (MCDResponseParameter) dtcInfoRecor.getParameters().getItemByName("Param_TroubCodeValue");
        value = param.getValue();
        value.setUint32(dtcValue);
        param.setValue(value);

		param = (MCDResponseParameter) dtcInfoRecor.getParameters().getItemByName("Param_DisplTroubCodeValue");
		value = param.getValue();
		value.setUint32(toSae(displayTroubleCode));
		param.setValue(value);


		param = (MCDResponseParameter) dtcInfoRecor.getParameters().getItemByName("Param_StatuOfDTC");
		value = param.getValue();
		value.setUint32(dtcState);
		param.setValue(value);
	}

	/**
	 * Copies each child of the stored status-mask record into the same-named child of
	 * Param_DTCAndStatuRecor, skipping names the target lacks. It then sets the database DTC text
	 * and the text ID of the "Text" child of Param_DTCUDS. Each text falls back to "not
	 * Available"; if no record is stored for the DTC, nothing here is written.
	 */
	private void setDTCAndSet(MCDResponseParameter dtcInfoRecor, long dtcValue)
			throws MCDException {
		MCDResponseParameter param;
		MCDValue value;
		// the DTC And Status bundle
		MCDResponseParameter sourceParam = null;
		try {
			MCDResponseParameters params = ((MCDResponseParameter) dtcInfoRecor.getParameters().getItemByName("Param_DTCAndStatuRecor")).getParameters();
			// get the source params
			MCDResponseParameters sourceParams = (MCDResponseParameters) this.dtcToStruct.get(new Long(dtcValue));
			long size = sourceParams.getCount();
			for (long i = 0; i < size; i++) {
				try {
					sourceParam = sourceParams.getItemByIndex(i);
					param = params.getItemByName(sourceParam.getShortName());
					param.setValue(sourceParam.getValue());
				} catch (Exception ex) {
					// next one then
				}
			}
			try {
				// set the displ dtc text
				param = (MCDResponseParameter) dtcInfoRecor.getParameters().getItemByName("Param_DTCText");
				MCDDbDiagTroubleCode code = (MCDDbDiagTroubleCode) this.dtcToDisplayCode.get(new Long(dtcValue));
				value = param.getValue();
				value.setUnicode2string(code==null? "not Available" : code.getDTCText());
				param.setValue(value);
			} catch (Exception ex) {
				// next one then
			}
			try {
				// set the displ dtc textti
				param = (MCDResponseParameter) dtcInfoRecor.getParameters().getItemByName("Param_DTCTextTI");
				MCDResponseParameter dtcParam = (MCDResponseParameter) sourceParams.getItemByName("Param_DTCUDS");
				String ti = "";
				try {
					// get the DTS object
					ti = ((DtsResponseParameter)dtcParam).getResponseParametersAsDts().getItemByNameAsDts("Text").getValueTextID();
				} catch (Exception ex) {
					ti = "not Available";
				}
				value = param.getValue();
				value.setUnicode2string(ti==null ? "not Available" : ti);
				param.setValue(value);
			} catch (Exception ex) {
				// next one then
			}
		} catch (Exception ex) {
			// ignore the DTC and Status
		}
	}

	/**
	 * Creates a fresh extended-data request for one DTC, sets its DTC mask record to the number
	 * and its record number to the all-records text key, and runs it. The primitive is removed
	 * right after execution. Returns null on an error result or when the first response is not the
	 * expected positive response; an exception from creating or executing the request propagates.
	 */
	private MCDResult getExtendedResult(long dtcValue) throws MCDException {
		// first get a suitable primitive invocation
		MCDDiagComPrimitive service1906 = myMCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe");
		// now inject the DTC
		MCDRequest request1906 = service1906.getRequest();
		MCDRequestParameter requestParam = (MCDRequestParameter) request1906.getRequestParameters().getItemByName("Param_DTCMaskRecorGroupOfDTC");
		MCDValue value = requestParam.getValue();
		value.setUint32(dtcValue);
		requestParam.setValue(value);

		requestParam = (MCDRequestParameter) request1906.getRequestParameters().getItemByName("Param_DTCExtenDataRecorNumbe");
		MCDValue val = requestParam.getValue();
		val.setUnicode2string(EXTENDED_DATA_RECORD_KEY);
		requestParam.setValue(val);

		// now execute to retrieve the EED data
		MCDResult result1906 = service1906.executeSync();
		try {
			myMCDLogicalLink.removeDiagComPrimitive(service1906);
		} catch (Exception ex) {
		}
		if (result1906.hasError()) return null;

		MCDResponse response1906 = (MCDResponse) result1906.getResponses().getItemByIndex(0);
		if (!response1906.getShortName().equals("Resp_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe")) return null;

		return result1906;
	}

	/**
	 * Derives targetState and subMask from the IPA_DTCStatuMask structure. When the input is
	 * present, both start at 0. "on" sets the bit in targetState; "don't care" sets it in subMask,
	 * and also in targetState if the default is the set text; other values or a missing child
	 * leave it clear. Example: bits 2 and 3 "don't care" and bit 7 "on" give subMask 0x0C and
	 * targetState 0x8C.
	 */
	private void readOutStateMasks() {
		boolean oldBehaviour = false;
		MCDRequestParameters ipaMaskParams;
		int bit = 0x01;
		try {
			MCDRequestParameter ipaMask = (MCDRequestParameter) myMCDRequestParameters.getItemByName("IPA_DTCStatuMask");
			ipaMaskParams = ipaMask.getParameters();
			// first set the states as default for back compatible of service
			this.subMask = 0;
			this.targetState = 0;
		} catch (MCDException mex) {
			// ipa unavailible - use default behaviour
			ipaMaskParams = null;
			oldBehaviour = true;
			// Without the input both masks are -1, so every status bit is requested; the default
			// loop below cannot change an all-ones targetState.
			this.subMask = -1;
			this.targetState = -1;
		}

        for (int i = 0; i < jobinputBitNaming.length; i++) {
        	if (oldBehaviour) {
        		// set the values
        		if (this.defaultValues[i].equals(onOffMapping[i][0])) this.targetState |= bit;
        	} else {
        		try {
					// user input
					String temp = ipaMaskParams.getItemByName(jobinputBitNaming[i]).getValue().getUnicode2string();
					if (this.dontCare.equals(temp)) {
						this.subMask |= bit;
						// don't care = take default
						if (this.defaultValues[i].equals(onOffMapping[i][0])) this.targetState |= bit;
					} else if (this.on.equals(temp)) {
						this.targetState |= bit;
					}
				} catch (MCDException mex) {
					// no input set by user == don't care
				}
        	}
        	bit <<= 1; // next bit is now indicated
        }
	}

	/**
	 * Builds an 8-bit status from the text status-bit parameters: bit i is 1 when its text equals
	 * the set text for that bit. Example: only "Pending DTC" and "Confirmed DTC" give 0x0C.
	 * Missing or unreadable parameters leave their bit at 0, so an empty record gives 0.
	 */
	private long getDTCStatus(MCDResponseParameters parameters) {
		int statusOfDTC = 0x00;
		long mask = 0x01;
		for (int i = 0; i < srvExtendedResponse.length; i++) {
			try {
				if (this.onOffMapping[i][0].equals(parameters.getItemByName(srvExtendedResponse[i]).getValue().getUnicode2string())) {
					statusOfDTC |= mask;
				}
			} catch (Exception ex) {
				// ignore and leave bit 0
			}
			mask <<= 1;
		}
		return statusOfDTC;
	}

	/**
	 * Returns a one-line description of a parameter for debug output, or " [--]" if any accessor
	 * fails.
	 */
	private String getInfo(MCDResponseParameter param) {
		try {
			return new StringBuffer()
				.append(" \t").append(param.getShortName())
				.append(" \tHasValue:").append(param.getValue() != null)
				.append(" \tHasChilds:").append(param.getParameters().getCount()).toString();
		} catch (Exception ex) {
			return " [--]";
		}
	}

	/**
	 * Loads every DTC of the link's database location into dtcToDisplayCode, keyed by trouble
	 * code; a later entry with the same number replaces an earlier one. Any failure sets
	 * ERROR_GET_ALL_DTCS and throws IllegalAccessException, which ends execute.
	 */
	private void collectDTCs() throws MCDException, IllegalAccessException {
		// collect all dtc's from db
		try {
			MCDDbDiagTroubleCodes dtcs = myMCDLogicalLink.getDbObject().getDbLocation().getDbDTCs(0, 0);
			for (int i = 0; i < dtcs.getCount(); i++) {
				this.dtcToDisplayCode.put(new Long(dtcs.getItemByIndex(i).getTroubleCode()), dtcs.getItemByIndex(i));
			}
		} catch (Exception ex) {
			jobStatus = ERROR_GET_ALL_DTCS;
			setErrorObject(null, ex);
			throw new IllegalAccessException();
		}
	}

	/**
	 * Converts a display code to a number. The letter and first digit become a hex byte (P0-P3 to
	 * 00-03, C0-C3 to 04-07, B0-B3 to 08-0B, U0-U3 to 0C-0F), and the whole string is then parsed
	 * as hex. Example: "U0100" becomes "0C100", which is 49408. Null, empty or other prefixes give
	 * 0; a one-character code or a non-hex remainder throws.
	 */
	long toSae(String s) {
		if (s == null || "".equals(s)) return 0;
		char[] ch = s.toCharArray();
		if (ch[0]=='P' && ch[1]=='0') { ch[0]='0'; ch[1]='0'; }
		else if (ch[0]=='P' && ch[1]=='1') { ch[0]='0'; ch[1]='1'; }
		else if (ch[0]=='P' && ch[1]=='2') { ch[0]='0'; ch[1]='2'; }
		else if (ch[0]=='P' && ch[1]=='3') { ch[0]='0'; ch[1]='3'; }
		else if (ch[0]=='U' && ch[1]=='0') { ch[0]='0'; ch[1]='C'; }
		else if (ch[0]=='U' && ch[1]=='1') { ch[0]='0'; ch[1]='D'; }
		else if (ch[0]=='U' && ch[1]=='2') { ch[0]='0'; ch[1]='E'; }
		else if (ch[0]=='U' && ch[1]=='3') { ch[0]='0'; ch[1]='F'; }
		else if (ch[0]=='B' && ch[1]=='0') { ch[0]='0'; ch[1]='8'; }
		else if (ch[0]=='B' && ch[1]=='1') { ch[0]='0'; ch[1]='9'; }
		else if (ch[0]=='B' && ch[1]=='2') { ch[0]='0'; ch[1]='A'; }
		else if (ch[0]=='B' && ch[1]=='3') { ch[0]='0'; ch[1]='B'; }
		else if (ch[0]=='C' && ch[1]=='0') { ch[0]='0'; ch[1]='4'; }
		else if (ch[0]=='C' && ch[1]=='1') { ch[0]='0'; ch[1]='5'; }
		else if (ch[0]=='C' && ch[1]=='2') { ch[0]='0'; ch[1]='6'; }
		else if (ch[0]=='C' && ch[1]=='3') { ch[0]='0'; ch[1]='7'; }
		else return 0;
		return Long.parseLong(String.valueOf(ch), 16);
	}

	private void printMCDResult(MCDResult result) {
	}

	private void printException(Exception exception) {
	}

	/**
	 * Writes the status text and then the status code in separate try blocks, so a failure in one
	 * does not stop the other.
	 */
	private void setStatus(MCDResponse jobResponse, Object[] objects) {
		MCDResponseParameters params = null;
		MCDResponseParameter param;
		MCDValue value;
		try {
			params = jobResponse.getResponseParameters();
			// message first
			param = params.getItemByName("OPA_JobStatuInfor");
			value = param.getValue();
			value.setUnicode2string((String)objects[1]);
			param.setValue(value);
		} catch (Exception ex) {
			// ignore any error here
		}
		try {
			// message second
			param = params.getItemByName("OPA_JobStatuCode");
			value = param.getValue();
			value.setUint32(((Integer)objects[0]).longValue());
			param.setValue(value);
		} catch (Exception ex) {
			// ignore any error here
		}
	}

	/**
	 * Keeps only the first error of a run and returns at once if mcdError is already set. An error
	 * result is preferred, then the error inside an MCDException, then an MCDError passed
	 * directly; anything else is ignored.
	 */
	private void setErrorObject(MCDResult result, Object obj) {
		if (mcdError != null) return;
		// first MCDResult
		try {
			if (result != null && result.hasError()) {
				mcdError = result.getError();
				return;
			}
		} catch (MCDException ex) {
			// ignore any error here
		}
		// exception - first look for mcderror
		if (obj instanceof MCDException) {
			MCDError error;
			if ((error = ((MCDException)obj).getError()) != null)
				mcdError = error;
		} else if (obj instanceof MCDError) {
			mcdError = (MCDError)obj;
		}
	}

	/**
	 * Sets Param_Activ to bit 0 of the status, which is 1 or 0; errors are ignored.
	 */
	private void setActiveParam(long dtcState, MCDResponseParameters target) {
		try {
			MCDResponseParameter param = (MCDResponseParameter) target.getItemByName("Param_Activ");
			MCDValue value = param.getValue();
			value.setUint32(dtcState & 0x00000001);
			param.setValue(value);
		} catch (Exception ex) {
			// ignore any error
		}
	}

	/**
	 * Opens a log file named after the class and writes a banner line.
	 */
	private void initDebugWriter() throws FileNotFoundException {
		m_outWriter = new PrintWriter(new FileOutputStream("c:\\"+this.getClass().getName()+".log"));
		m_outWriter.println("-------------\nlog activated\n-------------");
	}

	private void printRequest(MCDDiagComPrimitive service) {
	}

	/**
	 * Lazily filled class caches for the reflection probe in addResponse.
	 */
	static Class mcdResponsesClass;
	static Class mcdDbLocationClass;
	static Class booleanClass;

	/**
	 * Finds by reflection an MCDResponses method taking (MCDDbLocation, Boolean) or
	 * (MCDDbLocation) and uses the first match in getMethods order. A primitive boolean parameter
	 * also matches. Returns {result, response}.
	 */
	private Object[] addResponse(MCDSingleEcuJob mcdSingleEcuJob, MCDDbLocation mcdDbLocation) {
		Object[] list = new Object[2];
		try {
			// iterate and probe
			Method[] methods = (mcdResponsesClass == null? mcdResponsesClass = classForName("asam.d.MCDResponses") : mcdResponsesClass).getMethods();
			for (int i = 0; i < methods.length; i++) {
				Method method = methods[i];
				Class[] classes = method.getParameterTypes();
				if (classes.length == 2 && classes[0].isAssignableFrom(mcdDbLocationClass == null? mcdDbLocationClass = classForName("asam.d.MCDDbLocation") : mcdDbLocationClass) && (classes[1] == Boolean.TYPE || classes[1].isAssignableFrom(booleanClass == null? booleanClass = classForName("java.lang.Boolean") : booleanClass))) {
					// setup the candidate
					method.setAccessible(true);
					// The two candidates create their result with different arguments; the
					// two-argument add also receives FILTERACTIVE, which is true.
					MCDResult result = mcdSingleEcuJob.createResult(0x0703 , 0, "", 0, "", 0x0000);
					MCDResponses responses = result.getResponses();
					list[0] = result;
					list[1] = method.invoke(responses, new Object[]{mcdDbLocation, new Boolean(FILTERACTIVE)});
					return list;
				} else if (classes.length == 1 && classes[0].isAssignableFrom(mcdDbLocationClass == null? mcdDbLocationClass = classForName("asam.d.MCDDbLocation") : mcdDbLocationClass)) {
					// setup the candidate
					method.setAccessible(true);
					MCDResult result = mcdSingleEcuJob.createResult(0x0703 , 0xC000, "", 0, "", 0x0000);
					MCDResponses responses = result.getResponses();
					list[0] = result;
					list[1] = method.invoke(responses, new Object[]{mcdDbLocation});
					return list;
				}
			}
		} catch (Exception ex) {
			// Any reflection or creation failure is wrapped in an IllegalArgumentException
			// carrying the cause's message; finishing the loop without a match throws as well.
			throw new IllegalArgumentException("Can not MCDResponse#add(..) method! "+ex.getMessage());
		}
		throw new IllegalArgumentException("Method MCDResponse#add(..) not found!");
	}

    /**
     * Turns a missing class into a NoClassDefFoundError, which is unchecked, so the probe
     * conditions can call this inline.
     */
    static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
