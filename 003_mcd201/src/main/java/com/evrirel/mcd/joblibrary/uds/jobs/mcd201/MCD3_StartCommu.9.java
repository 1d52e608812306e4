package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import asam.d.MCDDataPrimitive;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbDataPrimitives;
import asam.d.MCDDbLocation;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDExecutionState;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDService;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;
import java.lang.reflect.Field;

public class MCD3_StartCommu	implements SingleEcuJobTemplate  {
	
	private boolean isMcd20002Interface = false;
	
	protected int jobStatus = -1;
	
	protected MCDJobApi jobApi = null;
	protected MCDLogicalLink logicalLink = null;
	protected MCDSingleEcuJob job = null;
	
	protected MCDDbLocation dbLocationOfLogicalLink = null;
	protected String dbLocationAccessKey = null;
	
	protected String startCommunicationServiceShortName = null;	

	protected String fingerprintType = null;


    /**
     * Returns null after logging when the link rejects the name. A primitive of another type
     * raises ClassCastException, which is not caught.
     */
    protected MCDDataPrimitive createDataPrimitive(MCDLogicalLink pLogicalLink, String pDataPrimitiveShortName) {
        MCDDataPrimitive dataPrimitive = null;
        try {
            dataPrimitive = (MCDDataPrimitive)pLogicalLink.createDiagComPrimitiveByName(pDataPrimitiveShortName);
        }
        catch (MCDException e) {
            debug(true, "Error creating data primitive with SHORT-NAME: " + pDataPrimitiveShortName);
            logThrowable(e);
        }
        return dataPrimitive;
    }

    /**
     * Returns null after logging on MCDException. A primitive that is not a service raises
     * ClassCastException.
     */
    protected MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName) {
    	MCDService service = null;
        try {
            service = (MCDService)pLogicalLink.createDiagComPrimitiveByName(pServiceShortName);
        }
        catch (MCDException e) {
            debug(true, "Error creating service with SHORT-NAME: " + pServiceShortName);
            logThrowable(e);
        }
        return service;
    }

    /**
     * Returns null after logging on MCDException. A primitive that is not a single ECU job raises
     * ClassCastException.
     */
    protected MCDSingleEcuJob createJob(MCDLogicalLink pLogicalLink, String pJobShortName) {
        MCDSingleEcuJob singleEcuJob = null;
        try {
            singleEcuJob = (MCDSingleEcuJob)pLogicalLink.createDiagComPrimitiveByName(pJobShortName);
        }
        catch (MCDException e) {
            debug(true, "Error creating single ECU job with SHORT-NAME: " + pJobShortName);
            logThrowable(e);
        }
        return singleEcuJob;
    }


	/**
	 * The names and values arrays are paired by index, so values must be at least as long as
	 * names. The service SHORT-NAME comes from startCommunicationServiceShortName.
	 */
	protected MCDDataPrimitive startCommunicationDataPrimitive(MCDLogicalLink pLogicalLink,
																				String [] pRequestParameterNames,
																				String [] pRequestParameterValues)
		throws MCDException {

		MCDDataPrimitive startCommunicationDataPrimitive = null;

		trace(true, "Entering startCommunicationDataPrimitive(...).");

		startCommunicationDataPrimitive = createService(pLogicalLink, startCommunicationServiceShortName);
		for (int i = 0; i < pRequestParameterNames.length; ++i) {
			setRequestParameterString(startCommunicationDataPrimitive, pRequestParameterNames[i], pRequestParameterValues[i]);
		}

		trace(true, "Leaving startCommunicationDataPrimitive(...).");

		return startCommunicationDataPrimitive;
	}



    /**
     * Functional addressing selects the FUNCT variant of the service; otherwise the physical one
     * is used. pSuppressResponse must not be null.
     */
    protected MCDService diagnosticSessionControl(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pDiagnosticSessionType, boolean pUseFunctionalAddressing)
    	throws MCDException {

		MCDService diagnosticSessionControl = null;

		trace(true, "Entering diagnosticSessionControl(...).");

		if (pUseFunctionalAddressing) {
			diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContrFUNCT");
		} else {
			diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContr");
		}

		setSuppressPosRspMsgIndicationBit(diagnosticSessionControl, pSuppressResponse);
		setRequestParameterString(diagnosticSessionControl, "Param_DiagnSessiType", pDiagnosticSessionType);
		
		trace(true, "Leaving diagnosticSessionControl(...).");

		return diagnosticSessionControl;
	}

	
	/**
	 * Returns null when the service cannot be created or any parameter step fails. After a failed
	 * step the primitive is first removed from the link, so no half-filled primitive stays
	 * attached.
	 */
	protected MCDService writeDataByIdentifierCalibrationData(MCDLogicalLink pLogicalLink,
			     												String pDataIdentifier) {
		MCDService writeDataByIdentifierCalibrationData = null;

		trace(true, "Entering writeDataByIdentifierCalibrationData(...).");

		writeDataByIdentifierCalibrationData = createService(pLogicalLink, "DiagnServi_WriteDataByIdentCalibData");

		if (writeDataByIdentifierCalibrationData == null) {
			return writeDataByIdentifierCalibrationData;
		}

		// set data identifier parameter
		MCDRequestParameter param_recordDataIdentifer = null;
		try {
			param_recordDataIdentifer = writeDataByIdentifierCalibrationData.getRequest()
																		   .getRequestParameters()
																		   .getItemByName("Param_RecorDataIdent");
		} catch (MCDException e) {
			fatal(true, "Error getting parameter with SHORT-NAME \"" + "Param_RecorDataIdent" + "\".");
			logThrowable(e);
			try {
				pLogicalLink.removeDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException e2) {
				fatal(true, "Error removing diagComPrimitive from logical link.");
				logThrowable(e2);
			}
			return null;
		}

		MCDValue recordDataIdentifier = null;
		try {
			recordDataIdentifier = param_recordDataIdentifer.createValue();
		} catch (MCDException e) {
			fatal(true, "Error creating parameter value for \"" + "Param_RecorDataIdent" + "\".");
			logThrowable(e);
			try {
				pLogicalLink.removeDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException e2) {
				fatal(true, "Error removing diagComPrimitive from logical link.");
				logThrowable(e2);
			}
			return null;
		}

		try {
			recordDataIdentifier.setValueAsString(pDataIdentifier);
		} catch (MCDException e) {
			fatal(true, "Error setting value to parameter \"" + "Param_RecorDataIdent" + "\".");
			logThrowable(e);
			try {
				pLogicalLink.removeDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException e2) {
				fatal(true, "Error removing diagComPrimitive from logical link.");
				logThrowable(e2);
			}
			return null;
		}

		try {
			param_recordDataIdentifer.setValue(recordDataIdentifier);
		} catch (MCDException e) {
			fatal(true, "Error setting parameter value of \"" + "Param_RecorDataIdent" + "\".");
			logThrowable(e);
			try {
				pLogicalLink.removeDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException e2) {
				fatal(true, "Error removing diagComPrimitive from logical link.");
				logThrowable(e2);
			}
			return null;
		}

		// set parameters (TABLE-ROWs) of data record parameter
		String tableRow = longName2ShortName("TABROW_", pDataIdentifier);

		MCDRequestParameter param_dataRecord = null;
		try {
			param_dataRecord = writeDataByIdentifierCalibrationData.getRequest()
																 .getRequestParameters()
																 .getItemByName("Param_DataRecor");
		} catch (MCDException e) {
			fatal(true, "Error getting parameter with SHORT-NAME \"" + "Param_DataRecor" + "\".");
			logThrowable(e);
			try {
				pLogicalLink.removeDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException e2) {
				fatal(true, "Error removing diagComPrimitive from logical link.");
				logThrowable(e2);
			}
			return null;
		}

		MCDRequestParameters params_tableRow = null;
		try {
			// Throws NullPointerException, not MCDException, if getItemByName returns no item for
			// the derived row name.
			params_tableRow = param_dataRecord.getParameters().getItemByName(tableRow).getParameters();
		} catch (MCDException e) {
			fatal(true, "Error getting TABLE-ROW parameters of \"" + "Param_DataRecor" + "\".");
			logThrowable(e);
			try {
				pLogicalLink.removeDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException e2) {
				fatal(true, "Error removing diagComPrimitive from logical link.");
				logThrowable(e2);
			}
			return null;
		}

		try {
			setDataRecordParameters(params_tableRow);
		} catch (MCDException e) {
			fatal(true, "Error setting parameters of \"" + "Param_DataRecor" + "\".");
			logThrowable(e);
			try {
				pLogicalLink.removeDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException e2) {
				fatal(true, "Error removing diagComPrimitive from logical link.");
				logThrowable(e2);
			}
			return null;
		}

		trace(true, "Leaving writeDataByIdentifier(...).");

		return writeDataByIdentifierCalibrationData;
	}

	/**
	 * Only "Param_SwitcLinFlashMode" is accepted in the table row. Any other parameter throws
	 * IllegalArgumentException, which the MCDException handlers in the caller do not catch.
	 */
	protected void setDataRecordParameters(MCDRequestParameters pDataRecordParameters)
		throws MCDException {

		MCDRequestParameter param = null;

		trace(true, "Entering setDataRecordParameters(...).");

		for (long i = 0; i < pDataRecordParameters.getCount(); ++i) {
			param = pDataRecordParameters.getItemByIndex(i);
			if (param.getShortName().equals("Param_SwitcLinFlashMode")) {
				setLinFlashMode(pDataRecordParameters, "Flash_programming_state_LIN");
			} else {
				throw new IllegalArgumentException("Unexpected dataRecord with short name: " + param.getShortName());
			}
		}

		trace(true, "Leaving setDataRecordParameters(...).");
	}

	/**
	 * Writes the flash mode into the parameter set passed in, which is the table row of the data
	 * record.
	 */
	protected void setLinFlashMode(MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters,
									String pLinFlashMode)
		throws MCDException {

		trace(true, "Entering setLinFlashMode(...).");

		setRequestParameterString(pRepairShopCodeOrTesterSerialNumberParameters, "Param_SwitcLinFlashMode", pLinFlashMode);

		trace(true, "Leaving setLinFlashMode(...).");
	}

	

	/************************ protected methods **************************************/


	protected void setSuppressPosRspMsgIndicationBit(MCDService pService, Boolean pValue)
	throws MCDException {

		trace(true, "Entering setSuppressPosRspMsgIndicationBit(...).");

		// The Boolean is sent as "TRUE" or "FALSE"; a null value throws NullPointerException here.
		setRequestParameterString(pService, "Param_SupprPositRespoMessaIndicBit", pValue.toString().toUpperCase());

		trace(true, "Leaving setSuppressPosRspMsgIndicationBit(...).");
	}

	protected void setRequestParameterString(MCDRequestParameters pRequestParameters,
												String pRequestParameterName,
												String pValue)
		throws MCDException {

		trace(true, "Entering setRequestParameterString(...).");

		MCDRequestParameter requestParameter = getRequestParameter(pRequestParameters, pRequestParameterName);

		MCDValue value;
		// The new value only reaches the request once it is assigned back to the parameter, after
		// its string is set.
		value = requestParameter.createValue();
		value.setValueAsString(pValue);
		requestParameter.setValue(value);

		trace(true, "Leaving setRequestParameterString(...).");
	}

	protected void setRequestParameterString(MCDDiagComPrimitive pDiagComPrimitive,
												String pRequestParameterName,
												String pValue)
		throws MCDException {

		trace(true, "Entering setRequestParameterString(...).");

		MCDRequestParameter requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);

		MCDValue value;
		// The new value only reaches the request once it is assigned back to the parameter, after
		// its string is set.
		value = requestParameter.createValue();
		value.setValueAsString(pValue);
		requestParameter.setValue(value);

		trace(true, "Leaving setRequestParameterString(...).");
	}


	protected void setJobProgress(long pJobProgress) {
		try {
			// The cast keeps only the low 16 bits: 70000 becomes 4464. Failures are only logged,
			// so progress reporting never stops the job.
			jobApi.setProgress(logicalLink, job, (short)pJobProgress);
		} catch (MCDException e) {
			warn(true, "Error setting job progress.");
			logThrowable(e);
		}
	}

	protected void setJobInfo(String pJobInfo) {
		try {
			// Failures are only logged, so job info never stops the job.
			jobApi.setJobInfo(logicalLink, job, pJobInfo);
		} catch (MCDException e) {
			warn(true, "Error setting job info.");
			logThrowable(e);
		}
	}

	
	/************************ protected static methods **************************************/

	protected static MCDService bdmAssignNAD(MCDLogicalLink pLogicalLink,
											String pLinSupplierId,
											String pLinFunctionId,
											byte pNewNAD)
		throws MCDException {

		MCDService assignNAD = null;

		assignNAD = (MCDService)pLogicalLink.createDiagComPrimitiveByName("DiagnServi_AssigNAD");

    	if (pLinSupplierId != null) {
			MCDRequestParameter param_linSupplierId = assignNAD.getRequest()
															   .getRequestParameters()
															   .getItemByName("Param_LINSupplID");
			MCDValue linSupplierId = param_linSupplierId.createValue();
			linSupplierId.setValueAsString(pLinSupplierId);
			param_linSupplierId.setValue(linSupplierId);
    	}

		if (pLinFunctionId != null) {
			// The LIN function ID sits two structures deep: the first item of the outer structure
			// holds an inner parameter with the same SHORT-NAME.
			MCDRequestParameter requestParamLinFunctionId = assignNAD.getRequest().getRequestParameters().getItemByName("Param_LINFunctID");
			MCDRequestParameters outerStructParams = requestParamLinFunctionId.getParameters();
			MCDRequestParameter outerStructParamLinFunctionId = outerStructParams.getItemByIndex(0);
			MCDRequestParameters innerStructParams = outerStructParamLinFunctionId.getParameters();
			MCDRequestParameter param_linFunctionId = innerStructParams.getItemByName("Param_LINFunctID");
			MCDValue linFunctionId = param_linFunctionId.createValue();
			linFunctionId.setValueAsString(pLinFunctionId);
			param_linFunctionId.setValue(linFunctionId);
		}

		if (pNewNAD != 0) {
			MCDRequestParameter param_newNAD = assignNAD.getRequest()
														.getRequestParameters()
														.getItemByName("Param_NewNAD");
			MCDValue newNAD = param_newNAD.createValue();
			// pNewNAD is a signed byte and widens to int with sign extension before this call.
			newNAD.setUint32(pNewNAD);
			param_newNAD.setValue(newNAD);
		}

		return assignNAD;
	}

	/**
	 * Returns the jobStatus captured on entry when every name is found, and 1 when the database
	 * lookup fails. A missing mandatory name throws instead of returning.
	 */
	protected int checkRequiredDiagComms(String[] pRequiredDiagComms)
	throws MCDException {

		int currentJobStatus = jobStatus;
		MCDDbDataPrimitives dbDataPrimitives = null;
		int dbDataPrimitiveCount = 0;
		MCDDbDataPrimitive dbDataPrimitive = null;
		String dbDataPrimitiveShortName = null;
		boolean isDiagCommAvailable = false;
		MCDException mcdException = null;

		try {
			dbDataPrimitives = dbLocationOfLogicalLink.getDbDataPrimitives();
		} catch (MCDException e) {
			error(true, "Error getting available data primitives for database location \"" + dbLocationAccessKey + "\".");
			logThrowable(e);
			return 1;
		}

		try {
			// The count is narrowed to int for the index loop below.
			dbDataPrimitiveCount = (int)dbDataPrimitives.getCount();
		} catch (MCDException e) {
			error(true, "Error determining number of available data primitives for database location \"" + dbLocationAccessKey + "\".");
			logThrowable(e);
			return 1;
		}

			
		for (int i = 0; i < pRequiredDiagComms.length; ++i) {
			debug(true, "Checking availibility of DIAG-COMM \"" + pRequiredDiagComms[i] + "\".");

			isDiagCommAvailable = false;
			
			// The inner loop does not stop at a match; every database primitive is read, and any
			// read error ends the check with 1.
			for (int j = 0; j < dbDataPrimitiveCount; ++j) {
				try {
					dbDataPrimitive = dbDataPrimitives.getItemByIndex(j);
				} catch (MCDException e) {
					error(true, "Error getting data primitive with index " + j + " for database location \"" + dbLocationAccessKey + "\".");
					logThrowable(e);
					return 1;
				}

				try {
					dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
				} catch (MCDException e) {
					error(true, "Error getting SHORT-NAME of data primitive with index " + j + " for database location \"" + dbLocationAccessKey + "\".");
					logThrowable(e);
					return 1;
				}

				if (dbDataPrimitiveShortName.equals(pRequiredDiagComms[i])) {
					isDiagCommAvailable = true;
				}
			}

			if (!isDiagCommAvailable) {

				// there is only one exceptional case: SinglJob_WriteFinge
				// is NOT always available AND it is optional at the same time!
				if (pRequiredDiagComms[i].equals("SinglJob_WriteFinge")) {
					// this is ok, because this job is optional!

					if (fingerprintType.equals("no fingerprint") == false) {
						// disable fingerprint (because there is not necessarily a fingerprint to be written
						// if the job is not available!)
						warn(true, "SinglJob_WriteFinge is NOT available! No fingerprint will be written!");
						// Downgrading here means later steps see "no fingerprint" instead of
						// failing on the missing job.
						fingerprintType = "no fingerprint";
					}
				} else {
					// all other DIAG-COMM SHORT-NAMEs shall be available
					jobStatus = 2;
					try {
						mcdException = jobApi.createException(1029,
															57363,
															"eDB_OBJECT_NOT_FOUND",
															1,
															"AUDI-xxxx: The required DIAG-COMM with SHORT-NAME '" + pRequiredDiagComms[i] + "' is not available!",
															2052);
					} catch (MCDException e) {
						error(true, "Error creating MCDException for unavailable DIAG-COMM \"" + pRequiredDiagComms[i] + "\".");
						logThrowable(e);
						return 1;
					}
					throw mcdException;
				}
			}
		}

		return currentJobStatus;
	}

	/**
	 * The segment order is fixed: protocol, functional group, base variant, ECU variant. Null or
	 * empty optional names are skipped. ("UDS", null, "BV", "") gives
	 * "[Protocol]UDS.[EcuBaseVariant]BV".
	 */
	protected static String buildAccessKey(String pProtocolShortName, String pFunctionalGroupShortName, String pBaseVariantShortName, String pEcuVariantShortName) {
		String result = new String();

		// MCD_PIB_PROTOCOL
		result += "[Protocol]" + pProtocolShortName;
		// MCD_PIB_FUNCTIONAL_GROUP
		if ((pFunctionalGroupShortName != null) && (pFunctionalGroupShortName.length() > 0)) {
			result += ".[FunctionalGroup]" + pFunctionalGroupShortName;
		}
		// MCD_PIB_BASE_VARIANT
		if ((pBaseVariantShortName != null) && (pBaseVariantShortName.length() > 0)) {
			result += ".[EcuBaseVariant]" + pBaseVariantShortName;
		}
		// MCD_PIB_ECU_VARIANT
		if ((pEcuVariantShortName != null) && (pEcuVariantShortName.length() > 0)) {
			result += ".[EcuVariant]" + pEcuVariantShortName;
		}

		// e.g.: [Protocol]UDS_Special.[FunctionalGroup]Physical_LIN_Nwm.[EcuBaseVariant]MCD3DMaxim3_00_T_FL.[EcuVariant]MCD3DMaxim3_00_T_FL_KOMBI
		return result;
	}
	
	
    /**
     * Probes the loaded interface by reflection rather than by a version call. Sets
     * isMcd20002Interface only to true and never back, and always returns 0.
     */
    private final int determineMcdVersion() {
    	int currentJobStatus = 0;
    	Field[] fields = null;

		trace(true, "Entering determineMcdVersion()...");


//////////////////////////////////////////////////////////////////////////////
// use reflection to determine the MCD version supported by interface D.jar //
//////////////////////////////////////////////////////////////////////////////
		fields = MCDExecutionState.class.getDeclaredFields();

    	// this field does NOT exist in version prior to MCD 2.00.02
    	for (int i = 0; i < fields.length; ++i) {
    		if (fields[i].getName().equals("eALL_FAILED")) {
    			isMcd20002Interface = true;
    			break;
			}
		}

		if (isMcd20002Interface) {
			debug(true, "MCDExecutionState.eALL_FAILED exists => MCD version must be 2.00.02 or later.");
		} else {
			debug(true, "MCDExecutionState.eALL_FAILED does NOT exist => MCD version must be 2.00.01 or earlier.");
		}

		trace(true, "Leaving determineMcdVersion()...");

		return currentJobStatus;
    }

}
