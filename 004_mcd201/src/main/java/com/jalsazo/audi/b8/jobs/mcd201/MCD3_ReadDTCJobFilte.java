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
 * Single ECU job: reads the DTCs by status mask (service 0x1902) filtered by the job input status mask.
 */
public class MCD3_ReadDTCJobFilte implements SingleEcuJobTemplate {

	/** Job status: OK Without Errors */
	private static final Object[] JOB_SUCCESS = new Object[]
		{
			new Integer(0), new String("Job Completed Without Errors")
		};
	/** Job status: Error Catch All DTCs */
	private static final Object[] ERROR_GET_ALL_DTCS = new Object[]
		{
			new Integer(1), new String("Error Catch All DTCs")
		};
	/** Job status: Read DTC Information / Report DTC By Confirmed And Pending Status Failed */
	private static final Object[] ERROR_READ_DTC_INFORMATION = new Object[]
		{
			new Integer(2), new String("Read DTC Information / Report DTC By Confirmed And Pending Status Failed")
		};
	/** Job status: At Least One DTC Is Not Available */
	private static final Object[] ERROR_DTC_NOT_FOUND = new Object[]
		{
			new Integer(3), new String("At Least One DTC Is Not Available")
		};
	/** Job status: Read DTC Information / Report DTC Extended Data Record By DTC Number Failed */
	private static final Object[] ERROR_READ_EXTENDED = new Object[]
		{
			new Integer(4), new String("Read DTC Information / Report DTC Extended Data Record By DTC Number Failed")
		};
	/** all meaningfull output status bits of service 0x1902 */
	private static final String[] srvExtendedResponse = new String[] {
			"Param_StatuOfDTCBit0", "Param_StatuOfDTCBit1",	"Param_StatuOfDTCBit2",
			"Param_StatuOfDTCBit3",	"Param_StatuOfDTCBit4",	"Param_StatuOfDTCBit5",
			"Param_StatuOfDTCBit6", "Param_StatuOfDTCBit7" };
	/** the default values for service 0x1902 input status mask bits for job version */
	private static final String[] defaultValues = new String[] {
			"passive",
			"Test Not Failed This Operation Cycle",
			"Pending DTC",
			"Confirmed DTC",
			"Test Completed Since Last Clear",
			"Test Not Failed Since Last Clear",
			"Test Completed This Monitoring Cycle",
			"Warning Indicator Off" };
	/** the mapping for service 0x1902 input status mask bits for job ON/OFF Version, activ */
	private static final String[][] onOffMapping = new String[][] {
			new String[] { "active", "passive" },
			new String[] { "Test Failed This Operation Cycle", 			"Test Not Failed This Operation Cycle" },
			new String[] { "Pending DTC", 								"Not Pending DTC" },
			new String[] { "Confirmed DTC", 							"Not Confirmed DTC" },
			new String[] { "Test Not Completed Since Last Clear", 	 	"Test Completed Since Last Clear" },
			new String[] { "Test Failed Since Last Clear", 				"Test Not Failed Since Last Clear" },
			new String[] { "Test Not Completed This Monitoring Cycle",  "Test Completed This Monitoring Cycle" },
			new String[] { "Warning Indicator On", 						"Warning Indicator Off" } };
	/** the service 0x1902 input status mask bits */
	private static final String[] serviceBitNaming = new String[] {
			"Param_DTCStatuMaskStatuOfDTCBit0", "Param_DTCStatuMaskStatuOfDTCBit1", "Param_DTCStatuMaskStatuOfDTCBit2",
			"Param_DTCStatuMaskStatuOfDTCBit3", "Param_DTCStatuMaskStatuOfDTCBit4", "Param_DTCStatuMaskStatuOfDTCBit5",
			"Param_DTCStatuMaskStatuOfDTCBit6", "Param_DTCStatuMaskStatuOfDTCBit7" };
	/** the job input status mask bits */
	private static final String[] jobinputBitNaming = new String[] {
		"Param_DTCStatuTestFaile", "Param_DTCStatuTestFaileThisOperaCycle", "Param_DTCStatuPendiDTC",
		"Param_DTCStatuConfiDTC", "Param_DTCStatuTestNotComplSinceLastClear", "Param_DTCStatuTestFaileSinceLastClear",
		"Param_DTCStatuTestNotComplThisOperaCycle", "Param_DTCStatuWarniIndicReque" };
	/** on */
	private static final String on = "on";
	/** don't care */
	private static final String dontCare = "don't care";

	/** internal var for a job status, initialize always with success */
	private Object[] jobStatus = JOB_SUCCESS;
	/** result error information object */
	private MCDError mcdError;
	/** sub mask for status of DTC */
	private long subMask;
	/** target state for status of DTC */
	private long targetState;

	// flags
    /** DEBUG flag */
    private static final boolean DEBUG = false;
	/** FILTER flag */
	private static final boolean FILTERACTIVE = true;
    /** DO_EXTENDED flag */
    private static final boolean DO_EXTENDED = false;

    // constanten

    /** EXTENDED_DATA_RECORD_KEY constante */
	private static final String EXTENDED_DATA_RECORD_KEY = "All DTC Extended Data Record Numbers";

    // instandzellen

	/** My MCDRequestParameters */
	protected MCDRequestParameters myMCDRequestParameters;
	/** MCDJobApi */
	protected MCDJobApi myMCDJobApi;
	/** MCDLogicalLink */
	protected MCDLogicalLink myMCDLogicalLink;
	/** MCDSingleEcuJob */
	protected MCDSingleEcuJob myMCDSingleEcuJob;
	/** my intermediates result object */
	protected MCDResults myIntermediateResults;

	// data filter container, dtc container

    /** my filter map */
    private HashSet filterMap = new HashSet();
    /** Mapping trouble code value to MCDDbDiagTroubleCode object */
    private HashMap dtcToDisplayCode = new HashMap();
    /** Mapping trouble code value to the DTC response parameters of service 0x1902 */
    private HashMap dtcToStruct = new HashMap();

	// debug writer

	/** used for debug informations, print writer */
    private PrintWriter m_outWriter;
    // internal hold the value object of service
    private MCDValue availibilityMask;


    /** Fiter provider, check if an incomming value is filter */
    private boolean filtered(String str) {
    	// Returns false the first time a value is seen and records it, then true for every repeat.
    	if(filterMap.contains(str)) return true;
    	filterMap.add(str);
    	return false;
    }

	/** Implements execute(param) method from interface: IJob */
	public void execute(final MCDRequestParameters inParams, final MCDJobApi jobApi, final MCDLogicalLink logicalLink, final MCDSingleEcuJob inJob)
	{
    	MCDResult result = null;
    	MCDResponse response = null;
		try {
	    	// These are reset at the start of each run so values from a previous run don't
	    	// carry over.
	    	availibilityMask = null;
	    	mcdError = null;
	    	jobStatus = JOB_SUCCESS;
	    	filterMap.clear();

	    	myMCDRequestParameters = inParams;
	    	myMCDJobApi = jobApi;
	    	myMCDLogicalLink = logicalLink;
	    	myMCDSingleEcuJob = inJob;
	    	// The steps depend on their order. Display codes must be collected before DTCs are
	    	// written, and targetState must be read before the 0x1902 runs. The availability mask
	    	// is only known after those runs.
	    	final Object[] resTemp = addResponse(myMCDSingleEcuJob, myMCDLogicalLink.getDbObject().getDbLocation());
    	    result = (MCDResult) resTemp[0];
	    	response = (MCDResponse)resTemp[1];
			final MCDResponseParameter jobResultStructure = response.getResponseParameters().getItemByName("OPA_JobResul");
			// collect all DTC's
			collectDTCs();
			// read all filter masks
			readOutStateMasks();
			// reading
			final Map dtcList = extractDTCAndStateMap();
			// get extended information for each DTC
			readExtendedDTCInfo(jobResultStructure, dtcList, availibilityMask);
		} catch(IllegalAccessException iae) {
			// nothing to do
    	} catch(Exception ex) {
    		// IllegalAccessException is caught above without a change, because the helper that
    		// throws it has already set the specific status, such as ERROR_GET_ALL_DTCS. Every
    		// other exception, including a failing addResponse, maps to
    		// ERROR_READ_DTC_INFORMATION.
    		jobStatus = ERROR_READ_DTC_INFORMATION;
		} finally {
    		// The status must be written before the result is sent, or it would be missing from
    		// the final result. Both calls run even when result and response are still null.
    		try { setStatus(response, jobStatus); } catch(Exception ex2) {}
       		try { myMCDJobApi.sendFinalResult(result); } catch(Exception ex2) {}
		}
	}

	// findings / print result dtc

	/**
	 * Placeholder for printing all DTC's incl. status, no output
	 */
	private void printDTCResult(Map dtcList) {
	}

	// findings / dtc...

	/** extract the dtc & status map for all DTC */
	private Map extractDTCAndStateMap() throws IllegalAccessException {
		int bit = 0x01;
		final Map dtcList = new HashMap();
		MCDDiagComPrimitive service19020C = null;
		MCDRequestParameters srvInput = null;
		// create job request structure only ones, reuse by change param
		try {
			// The service is created once and reused for every bit; only its request parameters
			// change between runs.
			service19020C = myMCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_ReadDTCInforReporDTCByStatuMask");
			final MCDRequest request = service19020C.getRequest();
			srvInput = request.getRequestParameters();
		} catch(Exception ex) {
			jobStatus = ERROR_READ_DTC_INFORMATION; setErrorObject(null, ex);
			throw new IllegalAccessException();
		}
		// execute for each bit set in the target state
		for(int i=0; i<MCD3_ReadDTCJobFilte.serviceBitNaming.length; i++, bit <<= 1)
			try {
				// bit always equals 1 << i here, so the service runs once for each bit set in
				// targetState and skips the rest. When IPA_DTCStatuMask is absent, targetState is
				// -1, so all eight bits pass and the service runs eight times.
				if((targetState & bit) != (1 << i))	continue;
				// set input for service
				setServiceInputStateBit(srvInput, i);
				// executed service and get list of all DTCs and status
				final MCDResponseParameters readDTCResultParameters = executeReadbyStatusMask(service19020C);
				// fetching the result
				final long size = readDTCResultParameters.getCount();
				for(long k=0; k < size; k++) {
					// The several nodes are geted
					final MCDResponseParameter readDTCResultParameter = readDTCResultParameters.getItemByIndex(k);
					final MCDResponseParameters currentDTC = readDTCResultParameter.getParameters();
					// The key is the Param_DTCUDS value as a Long, the same key type collectDTCs
					// uses, so lookups by value match.
					final Long dtcValue = new Long(currentDTC.getItemByName("Param_DTCUDS").getValue().getUint32());
					// If a DTC comes back in several runs, the record from the last run is the one
					// kept.
					dtcToStruct.put(dtcValue, currentDTC);
					long dtcState = getDTCStatus(currentDTC);
					if(dtcList.containsKey(dtcValue))
						dtcState |= ((Long)dtcList.get(dtcValue)).longValue();
					dtcList.put(dtcValue, new Long(dtcState));
				}
			} catch(IllegalAccessException iae) {
				// nothing to do
			} catch(Exception exp) {
			}
		try {
			myMCDLogicalLink.removeDiagComPrimitive(service19020C);
		} catch (Exception ex) {
		}
		return dtcList;
	}

	/**
	 * execute 0x1902
	 */
	private MCDResponseParameters executeReadbyStatusMask(MCDDiagComPrimitive service19020C) throws IllegalAccessException {
		MCDResult result19020C = null;
		try {
			// execute read Synch 0x1902
			result19020C = service19020C.executeSync();
			// The progress is set to the same fixed value 10 after every run.
			myMCDJobApi.setProgress(myMCDLogicalLink, myMCDSingleEcuJob, (short) 10);
			if(result19020C.hasError()) {
				jobStatus = ERROR_READ_DTC_INFORMATION; setErrorObject(null, result19020C.getError());
				throw new IllegalAccessException();
			}
			MCDResponse response19020C = result19020C.getResponses().getItemByName("Resp_ReadDTCInforReporDTCByStatuMask");
			try {
				// The availability mask is optional. Each successful run overwrites it, so the
				// last run's mask is reported.
				availibilityMask = response19020C.getResponseParameters().getItemByName("Param_DTCStatuAvailMask").getValue();
			} catch(Exception ex) {
				// is optional
			}
			return response19020C.getResponseParameters().getItemByName("Param_DTCAndStatuRecor").getParameters();
		} catch(Exception exp) {
			jobStatus = ERROR_READ_DTC_INFORMATION; setErrorObject(null, exp);
			throw new IllegalAccessException();
		}
	}

	/**
	 * 0x1902: set a bit on ON in the filter
	 */
	private void setServiceInputStateBit(MCDRequestParameters srvInput, int bitToSet) throws Exception {
		for(int i=0; i<MCD3_ReadDTCJobFilte.serviceBitNaming.length; i++) {
			MCDRequestParameter srvBitparam = srvInput.getItemByName(MCD3_ReadDTCJobFilte.serviceBitNaming[i]);
			MCDValue value = srvBitparam.getValue();
			// Column 0 of onOffMapping is the "set" text and column 1 the "not set" text, so
			// exactly one mask bit is requested per run. For bitToSet 2, bit 2 gets "Pending DTC"
			// and bit 3 gets "Not Confirmed DTC".
			value.setUnicode2string(MCD3_ReadDTCJobFilte.onOffMapping[i][i==bitToSet?0:1]);
			srvBitparam.setValue(value);
		}
	}

	// findings / get extended information for each DTC

	/**
	 * read the extended DTC information for each DTC
	 */
	private void readExtendedDTCInfo(final MCDResponseParameter jobResultStructure, final Map dtcList, final MCDValue availMask) throws Exception {
		long numberOfDTCs = 0;
		MCDResponseParameter numOfDTCsValparam = null;
		final boolean withEnvDataFilter, envDataFilter;
		// read the current filter "dtc extended environment informtation"
		// some version do not have them
		{
			boolean v1, v2;
			try {
				final String filterKey = myMCDRequestParameters.getItemByName("IPA_FilteByReporEnvirData").getValue().getUnicode2string();
				// "all DTCs" turns both flags off. Any other value turns envDataFilter on, and
				// withEnvDataFilter is on only for "DTCs with environment data only". If the
				// parameter is missing, both stay off. Other exception types go straight to the
				// caller.
				if("all DTCs".equals(filterKey)) { v2 = v1 = false; }
				else { v2 = true; v1 = "DTCs with environment data only".equals(filterKey); }
			} catch (MCDException e) { v1 = v2 = false; }
			withEnvDataFilter = v1; envDataFilter = v2;
		}
		// --------------------------------------------------------------------------------------
		try {
			// Get reference to the structure parameter
			final MCDResponseParameters parameters = jobResultStructure.getParameters();
			// The first child of the job result structure is taken as the DTC count. If it is
			// missing, the failure maps to ERROR_READ_DTC_INFORMATION.
			numOfDTCsValparam = parameters.getItemByIndex(0);
			// set the DTC mask state
			setAvailibilityMask(jobResultStructure, availMask);
			// running each dtc and collect extended informations
			final Iterator it = dtcList.entrySet().iterator();
			while(it.hasNext()) {
				final Map.Entry me = (Map.Entry) it.next();
				final long dtc = ((Long)me.getKey()).longValue();
				final String displayTroubleCode;
				// fetch the display trouble code, skip codes already handled
				{
					String dtcDisplay = "";
					try {
						dtcDisplay = ((MCDDbDiagTroubleCode)dtcToDisplayCode.get(new Long(dtc))).getDisplayTroubleCode();
						// The first time a display code is seen it is recorded and kept, and later
						// DTCs with the same display code are skipped. Unknown codes never reach
						// this filter, so each one is added as "P000000".
						if(FILTERACTIVE && filtered(dtcDisplay)) continue;
					} catch(Exception ex) {
						// we could not fetch the dtc value so set the job status to error
						jobStatus = ERROR_DTC_NOT_FOUND;
						// set the Problem Value if the displayTroubleCode could not fetch
						dtcDisplay = "P000000";
					}
					displayTroubleCode = dtcDisplay;
				}
				// read the extendes
				try {
					long nodes = 0, activ;
					MCDResult result1906 = DO_EXTENDED ? getExtendedResult(dtc) : null;
					// With DO_EXTENDED false there is never a 0x1906 result. Under "with
					// environment data only", every DTC is then dropped.
					if(result1906 == null && envDataFilter && withEnvDataFilter) {
						// no extended result, so the dtc is not shown if only dtc's with environment data are wanted
						continue;
					}
					MCDResponseParameters parameters1906 = null;
					if(result1906 != null) {
						// read all data from the resulted structure
						final MCDResponses dtcResponses = result1906.getResponses();
						final MCDResponse dtcResponse = dtcResponses.getItemByIndex(0);
						// Get reference to the results parameters
						final MCDResponseParameters resultParams = dtcResponse.getResponseParameters();
						// we get one result value "Param_DTCAndStatuRecor" witch holds the dtc status
						// we get one result value "Param_DTCExtenDataRecor" witch have childes for each DTC
						final MCDResponseParameter
								param_DTCAndStatuRecor, param_DTCExtenDataRecorSTRUCT;
						// we read out the parameter / structure
						param_DTCAndStatuRecor = resultParams.getItemByName("Param_DTCAndStatuRecor");
						param_DTCExtenDataRecorSTRUCT = resultParams.getItemByName("Param_DTCExtenDataRecor");
						// status of the dtc from the response
						activ = getDTCStatus(param_DTCAndStatuRecor.getParameters());
						// that is ENVDAT_DTCExtenDataRecor, have one childe witch have childes for each DTC
						final MCDResponseParameter eNVDAT_DTCExtenDataRecorFIELD =
							param_DTCExtenDataRecorSTRUCT.getParameters().getItemByIndex(0);
						parameters1906 = eNVDAT_DTCExtenDataRecorFIELD.getParameters();
						// so if one of the param have some nodes, we have the element
						nodes = parameters1906.getCount();
						// -----
						if(envDataFilter) {
							// "with environment data only" drops DTCs that have no extended
							// records. Any other filtering value drops DTCs that have some.
							if( !withEnvDataFilter && nodes > 0 ||
								withEnvDataFilter && nodes<=0) continue;
						}
					} else {
						// get the active flag from the dtc mask
						activ = ((Long)me.getValue()).longValue();
					}

					// add a new DTC
					final MCDResponseParameter
						dtcInfoRecor = jobResultStructure.getParameters().getItemByName("Param_EOPFDTCInforParam")
								.getParameters().addElement();
					// set the element
					setDTCSetInformation(dtcInfoRecor, displayTroubleCode, dtc, activ);
					// set the additional data for the dtc
					setDTCAndSet(dtcInfoRecor, dtc);
					// set the dtc status active or passive
					setActiveParam(activ, dtcInfoRecor.getParameters());
					// count the dtc
					numberOfDTCs++;

					// 0x1906

					if(result1906 == null) {
						// The DTC has already been added and counted. With no environment filter,
						// a failed 0x1906 request marks the job ERROR_READ_EXTENDED.
						if(!envDataFilter && DO_EXTENDED)
							jobStatus = ERROR_READ_EXTENDED;
						continue;
					}

					final MCDResponseParameter
						Param_EnvDatasCount = dtcInfoRecor.getParameters().getItemByName("Param_EnvDatasCount"),
					    Param_EnvDatasEOPF = dtcInfoRecor.getParameters().getItemByName("Param_EnvDatas");
					// set the additional extended status values for the dtc
					MCDValue datasCountValue = Param_EnvDatasCount.getValue();
					datasCountValue.setUint32(nodes);
					Param_EnvDatasCount.setValue(datasCountValue);
					// running definite for each extended information
					for(long dataID=0; dataID < parameters1906.getCount(); dataID++) {

						final MCDResponseParameter
							  paramSTRUC_DTCExtenDataRecor = parameters1906.getItemByIndex(dataID);
						final MCDResponseParameters
							  param_STRUC_DTCExtenDataRecorCollection = paramSTRUC_DTCExtenDataRecor.getParameters();
						// running each then and collect data
						for(int envDataInd=0; envDataInd<param_STRUC_DTCExtenDataRecorCollection.getCount(); envDataInd++) {//only, local counter
							try {
								final MCDResponseParameter
									envDataSTRUCT = Param_EnvDatasEOPF.getParameters().addElement();
								final MCDResponseParameter
									param_EnvDataMUX = envDataSTRUCT.getParameters().getItemByIndex(0);
								// Navigate to the structure and get the Extended Data Record Number
								final MCDResponseParameter
									muxParamDTCExtenDataRecor = param_STRUC_DTCExtenDataRecorCollection.getItemByIndex(envDataInd);
								// always the first one
								final MCDResponseParameter caseBranch = muxParamDTCExtenDataRecor.getParameters().getItemByIndex(0);
								// then is defined as a case
								param_EnvDataMUX.getParameters().addMuxBranchWithContent(caseBranch.getShortName(),
										 													caseBranch.getParameters());
							} catch(Exception exp) {
								// A failed environment data element marks the job and moves on to
								// the next element, so the element count can differ from
								// Param_EnvDatasCount.
								jobStatus = ERROR_READ_EXTENDED;
							}
						}
					}
				} catch(Exception exp) {
					// Any failure while filling one DTC marks the job ERROR_READ_EXTENDED and
					// continues with the next DTC. An element already added can stay partly
					// filled.
					jobStatus = ERROR_READ_EXTENDED;
				}
			}
		} catch(Exception exp) { // may be "Item with index '0' is not available"
			jobStatus = ERROR_READ_DTC_INFORMATION; setErrorObject(null, exp);
		} finally {
			// The count is written even after a failure, so it matches the number of elements
			// added before the failure.
			if(numOfDTCsValparam != null) {
				try {
					final MCDValue value = numOfDTCsValparam.getValue();
					value.setUint32(numberOfDTCs);
					numOfDTCsValparam.setValue(value);
				} catch(Exception ex) {
				}
			}
		}
	}

	/** set the DTC status availability mask in the job result, if present */
	private void setAvailibilityMask(final MCDResponseParameter jobResultStructure, final MCDValue availMask) {
		try {
			jobResultStructure.getParameters().getItemByName("Param_DTCStatuAvailMask").setValue(availMask);
		} catch(Exception ex) {}
	}

	/** set display trouble code, trouble code value, SAE value and status of a dtc */
	private void setDTCSetInformation(final MCDResponseParameter dtcInfoRecor, final String displayTroubleCode, final long dtc,
			final long dtcState) throws MCDException {
		// The fields are written in order and the first failure stops the rest, so a bad display
		// code leaves the SAE value and status unset.
		MCDResponseParameter param = dtcInfoRecor.getParameters().getItemByName("Param_DisplTroubCode");
		MCDValue value = param.getValue();
		value.setUnicode2string(displayTroubleCode);
		param.setValue(value);
		param = dtcInfoRecor.getParameters().getItemByName("Param_TroubCodeValue");
		value = param.getValue();
		value.setUint32(dtc);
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

	/** copy the 0x1902 dtc record and set the dtc texts */
	private void setDTCAndSet(final MCDResponseParameter dtcInfoRecor, final long dtc) throws MCDException {
		MCDResponseParameter sourceParam = null;
		try {
			final MCDResponseParameters params = dtcInfoRecor.getParameters().getItemByName("Param_DTCAndStatuRecor").getParameters();
			// If no 0x1902 record is stored for this DTC, the lookup fails and the outer catch
			// leaves the record and texts unset.
			final MCDResponseParameters sourceParams = (MCDResponseParameters)dtcToStruct.get(new Long(dtc));
			final long size = sourceParams.getCount();
			MCDResponseParameter param;
			for(long i=0; i<size; i++) {
				try {
					sourceParam = sourceParams.getItemByIndex(i);
					// Children are copied by short name, and source children without a matching
					// target are skipped.
					param = params.getItemByName(sourceParam.getShortName());
					param.setValue(sourceParam.getValue());
				} catch(Exception ex) {}
			}
			MCDValue value;
			try {
				param = dtcInfoRecor.getParameters().getItemByName("Param_DTCText");
				final MCDDbDiagTroubleCode code = (MCDDbDiagTroubleCode)dtcToDisplayCode.get(new Long(dtc));
				value = param.getValue();
				value.setUnicode2string(code == null ? "not Available" : code.getDTCText());
				param.setValue(value);
			} catch(Exception ex) {}
			try {
				param = dtcInfoRecor.getParameters().getItemByName("Param_DTCTextTI");
				final MCDResponseParameter dtcParam = sourceParams.getItemByName("Param_DTCUDS");
				String ti;
				try {
					// The text ID is read only through the DTS interface. Any other parameter type
					// gives "not Available".
					ti = ((DtsResponseParameter)dtcParam).getResponseParametersAsDts().getItemByNameAsDts("Text").getValueTextID();
				} catch(Exception ex) {
					ti = "not Available";
				}
				value = param.getValue();
				value.setUnicode2string(ti == null ? "not Available" : ti);
				param.setValue(value);
			} catch(Exception ex) {}
		} catch(Exception ex) {}
	}

	// Findings / 0x1906

	/** executing the extended service for a particular DTC */
	private MCDResult getExtendedResult(final long dtc) throws MCDException {
		// create service 0x1906
		final MCDDiagComPrimitive
			service1906 = myMCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe");
		// set the request with correct value from the dtc mask
		final MCDRequest request1906 = service1906.getRequest();
		MCDRequestParameter requestParam = request1906.getRequestParameters().getItemByName("Param_DTCMaskRecorGroupOfDTC");
		MCDValue value = requestParam.getValue();
		value.setUint32(dtc);
		requestParam.setValue(value);
		// set the request witch extended Record Numbers
		requestParam = request1906.getRequestParameters().getItemByName("Param_DTCExtenDataRecorNumbe");
		MCDValue val = requestParam.getValue();
		val.setUnicode2string(EXTENDED_DATA_RECORD_KEY);
		requestParam.setValue(val);
		// execute the service
		final MCDResult result1906 = service1906.executeSync();
		try {
			myMCDLogicalLink.removeDiagComPrimitive(service1906);
		} catch (Exception ex) {
		}
		// error handling for service 0x1906 service
		if(result1906.hasError()) return null;
		// first response is option. if wrong service id then error in service execution
		final MCDResponse response1906 = result1906.getResponses().getItemByIndex(0);
		if(!response1906.getShortName().equals("Resp_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe"))
			return null;
		return result1906;
	}

	// findings / search criteria for service 0x1902

	/**read out the mask flags from the job and translated into flags for 0x1902 service */
	private void readOutStateMasks() {
		// check if job is ON/OFF Version
		boolean oldBehaviour = false;
		MCDRequestParameters ipaMaskParams;
		// check if we are a job with 'activ' or 'passiv'
		try {
			// The presence of IPA_DTCStatuMask decides between the ON/OFF input and the default
			// mask. Without it, ipaMaskParams stays null, but the loop never reads it.
			final MCDRequestParameter ipaMask = myMCDRequestParameters.getItemByName("IPA_DTCStatuMask");
			ipaMaskParams = ipaMask.getParameters();
			subMask = 0;
			targetState = 0;
		} catch(MCDException mex) {
			ipaMaskParams = null;
			oldBehaviour = true;
			subMask = -1; targetState = -1;
		}
		// read out the filter
		for(int i=0, bit = 0x01; i<MCD3_ReadDTCJobFilte.jobinputBitNaming.length; i++, bit <<= 1) {
			if(oldBehaviour) {
				// Only defaultValues 2 and 3 equal their column-0 text ("Pending DTC", "Confirmed
				// DTC"), so the defaults contribute 0x0C. Here targetState is already -1, so the
				// OR changes nothing.
				if(MCD3_ReadDTCJobFilte.defaultValues[i].equals(MCD3_ReadDTCJobFilte.onOffMapping[i][0]))
					targetState |= bit;
				continue;
			}
			try {
				final String str = ipaMaskParams.getItemByName(MCD3_ReadDTCJobFilte.jobinputBitNaming[i]).getValue().getUnicode2string();
				//----------------------activ-------------
				if(MCD3_ReadDTCJobFilte.dontCare.equals(str)) {
					// mask out
					subMask |= bit;
					// A "don't care" bit is set in targetState only when its default is the
					// column-0 text. Only bits 2 and 3 qualify, so "don't care" on every input
					// gives targetState 0x0C.
					if(MCD3_ReadDTCJobFilte.defaultValues[i].equals(MCD3_ReadDTCJobFilte.onOffMapping[i][0]))
						targetState |= bit;
					continue;
				}
				//-------set default Value
				if(MCD3_ReadDTCJobFilte.on.equals(str)) {
					targetState |= bit;
				}
			} catch(MCDException mex) {}
		}
	}

	/** get the default status from the service 0x1902 response */
	private long getDTCStatus(final MCDResponseParameters parameters) {
		int statusOfDTC = 0;
		// translate each status bit into its mask value => 0x01 -> 0x80
		for(int bit=0x01, i=0; i < MCD3_ReadDTCJobFilte.srvExtendedResponse.length; i++, bit <<= 1) {
			try {
				// Bit i is set only when the response text equals the column-0 text. For example,
				// "Pending DTC" in Param_StatuOfDTCBit2 gives 0x04. A missing or unreadable bit
				// stays 0.
				if(MCD3_ReadDTCJobFilte.onOffMapping[i][0]
                       .equals(parameters.getItemByName(MCD3_ReadDTCJobFilte.srvExtendedResponse[i]).getValue().getUnicode2string()))
					statusOfDTC |= bit;
			} catch (Exception e) {}
		}
		return statusOfDTC;
	}

	// debug & job status helper

	/**Print Something for Debug */
	private String getInfo(final MCDResponseParameter param) {
		try {
			return " \t"+param.getShortName()+" \tHasValue:"+(param.getValue() != null)+" \tHasChilds:"+param.getParameters().getCount();
		} catch (Exception e) { return " [--]";}
	}

	/**
	 * Set DTC Status
	 */
	private void setActiveParam(long dtcState, MCDResponseParameters target) {
		long on = 1;
		try {
			MCDResponseParameter param = target.getItemByName("Param_Activ");
			MCDValue value = param.getValue();
			// Only bit 0 of the status becomes Param_Activ, so 0x0D gives 1 and 0x0C gives 0. The
			// local on hides the static String field of the same name.
			value.setUint32(dtcState & on);
			param.setValue(value);
		} catch (Exception e) {
		}
	}

	// helper to read all dtc's from the defined locacation
	private void collectDTCs() throws MCDException, IllegalAccessException {
		try {
			final MCDLogicalLink logLink = myMCDLogicalLink;
			final MCDDbDiagTroubleCodes dtcs = logLink.getDbObject().getDbLocation().getDbDTCs(0, 0);
			// collect all DTC and get mapping
			for(int i=0; i<dtcs.getCount(); i++){
				final MCDDbDiagTroubleCode current =  dtcs.getItemByIndex(i);
				// If two database entries share a trouble code, the later one wins.
				dtcToDisplayCode.put(new Long(current.getTroubleCode()), current);
			}
		} catch(Exception ex) {
			jobStatus = ERROR_GET_ALL_DTCS; setErrorObject(null, ex);
			throw new IllegalAccessException();
		}
	}

	/** transform a displayTroubleCode into the SAE-Code representation */
	long toSae(final String str) {
		if(str == null || "".equals(str)) return 0;
		final char ch[] = str.toCharArray();
		// The letter and first digit become two hex digits and the remaining digits are read as
		// hex. "P0123" becomes "00123" = 0x123 = 291, and "U0100" becomes "0C100" = 0xC100 =
		// 49408. An unmapped prefix returns 0. A one-character string or a non-hex character
		// throws to the caller.
		if(ch[0] == 'P' && ch[1] == '0') { ch[0]='0'; ch[1]='0'; } else
		if(ch[0] == 'P' && ch[1] == '1') { ch[0]='0'; ch[1]='1'; } else
		if(ch[0] == 'P' && ch[1] == '2') { ch[0]='0'; ch[1]='2'; } else
		if(ch[0] == 'P' && ch[1] == '3') { ch[0]='0'; ch[1]='3'; } else
		if(ch[0] == 'U' && ch[1] == '0') { ch[0]='0'; ch[1]='C'; } else
		if(ch[0] == 'U' && ch[1] == '1') { ch[0]='0'; ch[1]='D'; } else
		if(ch[0] == 'U' && ch[1] == '2') { ch[0]='0'; ch[1]='E'; } else
		if(ch[0] == 'U' && ch[1] == '3') { ch[0]='0'; ch[1]='F'; } else
		if(ch[0] == 'B' && ch[1] == '0') { ch[0]='0'; ch[1]='8'; } else
		if(ch[0] == 'B' && ch[1] == '1') { ch[0]='0'; ch[1]='9'; } else
		if(ch[0] == 'B' && ch[1] == '2') { ch[0]='0'; ch[1]='A'; } else
		if(ch[0] == 'B' && ch[1] == '3') { ch[0]='0'; ch[1]='B'; } else
		if(ch[0] == 'C' && ch[1] == '0') { ch[0]='0'; ch[1]='4'; } else
		if(ch[0] == 'C' && ch[1] == '1') { ch[0]='0'; ch[1]='5'; } else
		if(ch[0] == 'C' && ch[1] == '2') { ch[0]='0'; ch[1]='6'; } else
		if(ch[0] == 'C' && ch[1] == '3') { ch[0]='0'; ch[1]='7'; } else
		            return 0;
		return Long.parseLong(String.valueOf(ch), 16);
	}

	// debug finding helper

	/**Placeholder for debug output of an mcd result, no output */
	private void printMCDResult(MCDResult result) {
	}

	/** placeholder for printing an exception, no output */
	private void printException(Exception exception) {
	}

	// status manager

	/** check for optimal error status, most intern method for job status setup */
	private void setStatus(final MCDResponse jobResponse, final Object[] status) {
		MCDResponseParameters responseParameters = null;
		MCDValue value; MCDResponseParameter jobStatInfoparam;
		try {
			// If the response parameters cannot be read, both writes fail silently and no status
			// is written.
			responseParameters = jobResponse.getResponseParameters();
			jobStatInfoparam = responseParameters.getItemByName("OPA_JobStatuInfor");
			value = jobStatInfoparam.getValue();
			value.setUnicode2string((String)status[1]);
			jobStatInfoparam.setValue(value);
		} catch(Exception exp) {}
		try {
			jobStatInfoparam = responseParameters.getItemByName("OPA_JobStatuCode");
			value = jobStatInfoparam.getValue();
			value.setUint32(((Integer)status[0]).longValue());
			jobStatInfoparam.setValue(value);
		} catch(Exception exp) {}
	}

	// error handling

	/** set the first error as a error, that function is never called if all is fine */
	private void setErrorObject(MCDResult result, Object exp) {
		// Only the first error is kept and later calls are ignored. An MCDException without an
		// MCDError leaves the slot open for a later error.
		if(mcdError != null) return;
		try {
			if(result != null && result.hasError()){
				mcdError = result.getError();
				return;
			}
		} catch (MCDException e) {}
		if(exp instanceof MCDException) {
			final MCDError e =((MCDException)exp).getError();
			if(e != null) {
				mcdError = e;
			}
		} else if(exp instanceof MCDError) {
			mcdError = (MCDError)exp;
		}
	}

	// helper useing reflection to add a response, the add method of MCDResponses exists with different
	// signatures (MCDDbLocation, Boolean) or (MCDDbLocation)

	private static Class mcdResponsesClass, mcdDbLocationClass, booleanClass;

	/** add a result response */
	private Object[] addResponse(final MCDSingleEcuJob singleEcuJob, final MCDDbLocation dbLocation) {
		final Object[] list = new Object[2];
		try {
			// The variant of MCDResponses.add is picked at runtime. getMethods() has no defined
			// order, so the first method matching either signature is used.
			final Method[] I_Methods = (mcdResponsesClass !=null? mcdResponsesClass:(mcdResponsesClass=classForName("asam.d.MCDResponses"))).getMethods();
			Method method;
			for(int i=0; i<I_Methods.length; i++) {
				method = I_Methods[i];
				final Class[] classes = method.getParameterTypes();
				if(classes.length == 2 && classes[0].isAssignableFrom((mcdDbLocationClass!=null?mcdDbLocationClass:(mcdDbLocationClass=classForName("asam.d.MCDDbLocation"))))
						                && (classes[1] == Boolean.TYPE || classes[1].isAssignableFrom((booleanClass!=null?booleanClass:(booleanClass=classForName("java.lang.Boolean")))))) {
					method.setAccessible(true);
					// The two variants create their result with different second arguments, 0 here
					// and 0xC000 below. The method returns {result, response}.
					final MCDResult result = singleEcuJob.createResult(1795, 0, "", 0, "", 0);
					final MCDResponses responses = result.getResponses();
					list[0] = result;
					list[1] = method.invoke(responses, new Object[] {dbLocation, new Boolean(true)});
					return list;
				}
				if(classes.length == 1 && classes[0].isAssignableFrom((mcdDbLocationClass!=null?mcdDbLocationClass:(mcdDbLocationClass=classForName("asam.d.MCDDbLocation"))))) {
					method.setAccessible(true);
					final MCDResult result = singleEcuJob.createResult(1795, 0xC000, "", 0, "", 0);
					final MCDResponses responses = result.getResponses();
					list[0] = result;
					list[1] = method.invoke(responses, new Object[] {dbLocation});
					return list;
				}
			}
		} catch(Exception ex) {
			// Any reflection failure becomes an IllegalArgumentException, which execute maps to
			// ERROR_READ_DTC_INFORMATION.
			throw new IllegalArgumentException("Can not MCDResponse#add(..) method! "+ex.getMessage());
		}
		throw new IllegalArgumentException("Method MCDResponse#add(..) not found!");
	}

	//debug
    /** Placeholder for printing the current request of a service, no output */
    private void printRequest(final MCDDiagComPrimitive service){
	}

	/** create the debug writer */
	private void initDebugWriter() throws FileNotFoundException {
		m_outWriter = new PrintWriter(new FileOutputStream("c:\\"+getClass().getName()+".log"));
		m_outWriter.println("-------------\nlog activated\n-------------");
	}

	/** helper class for reflection class setup */
	static Class classForName(final String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			// NoClassDefFoundError is an Error, so the catch (Exception) blocks in addResponse and
			// execute do not catch it. Only the finally block of execute still runs.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
