package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import asam.d.MCDAccessKey;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;

public class MCD3_StartCommu implements SingleEcuJobTemplate {
	protected int logLevel = 0;
	protected MCDLogicalLink logicalLink = null;
	protected MCDSingleEcuJob job = null;
	protected int dbLocationTypeOfLogicalLink = -1;
	protected String dbLocationAccessKey = null;
	protected String dbLocationAccessKeyFunctionalGroup = null;
	protected String dbLocationAccessKeyBaseVariant = null;
	protected String responseLocationAccessKey = null;
	protected boolean isPduApiUsed = false;
	protected MCDStartCommunication startCommunication = null;
	protected MCDStopCommunication stopCommunication = null;
	
	/**
	 * Writes the low pArraySize bytes of pLongValue big endian and drops the higher bytes. Sizes 1
	 * to 8 are accepted and anything else throws IllegalArgumentException. For example, 0x1234
	 * gives {0x12, 0x34} with size 2 and {0x34} with size 1.
	 */
	protected byte[] long2ByteArray(long pLongValue, int pArraySize) {
		trace(true, "Entering long2ByteArray(...).");
		
		byte[] retval = null;
		
		if (pArraySize <= 0) {
			throw new IllegalArgumentException(
					"long2ByteArray must not be called with negative byte size of " + pArraySize + "!");
		}

		if (pArraySize > 8) {
			throw new IllegalArgumentException(
					"long2ByteArray must not be called with arraySize set to values exceeding 8!");
		}
		
		retval = new byte[pArraySize];

		for (int i=0; i<pArraySize; i++) {
			retval[i] = 0;
		}

		// Big endian: the last array element holds the least significant byte.
		for (int i=pArraySize; i>0; i--) {
			// When i equals pArraySize the shift is 0, so the last element takes bits 0..7 and
			// element 0 takes the highest requested byte. For example, 0x0A0B0C with size 3 gives
			// {0x0A, 0x0B, 0x0C}.
			retval[i-1]= (byte) ((pLongValue >> (8 * ((pArraySize - i)))) & 0xff);
		}		

		trace(true, "Leaving long2ByteArray(...).");

		return retval;
	}

	/**
	 * Combines the bytes big endian, with the last element least significant. An empty array
	 * throws IllegalArgumentException. For example, {0xFF, 0x01} gives 0xFF01 = 65281. In a
	 * four-byte array a leading byte of 0x80 or more gives a negative int.
	 */
	protected int byteArray2Int(byte[] pByteArray) {
		trace(true, "Entering byteArray2Int(...).");

		int retval = 0;

		if (pByteArray.length == 0) {
			throw new IllegalArgumentException("byteArray2Int must not be called with zero byte size.");
		}

		for (int i=pByteArray.length; i>0; i--) {
			// The byte is sign-extended when shifted, and the 0xffL mask keeps only its own eight
			// bits.
			retval = (int) (retval | ((pByteArray[i-1] << (8 * ((pByteArray.length - i)))) & (0xffL << (8 * ((pByteArray.length - i))))));
		}

		retval = (int) (retval & 0xffffffffL);

		trace(true, "Leaving byteArray2Int(...).");

		return retval;
	}

	/**
	 * Same big-endian combination into a long, and an empty array is rejected. For example, {0x01,
	 * 0x02, 0x03} gives 0x010203 = 66051.
	 */
	protected long byteArray2Long(byte[] pByteArray) {
		trace(true, "Entering byteArray2Long(...).");

		long retval = 0;

		if (pByteArray.length == 0) {
			throw new IllegalArgumentException("byteArray2Long must not be called with zero byte size.");
		}

		for (int i=pByteArray.length; i>0; i--) {
			retval = retval | ((pByteArray[i-1] << (8 * ((pByteArray.length - i)))) & (0xff << (8 * ((pByteArray.length - i)))));
		}

		trace(true, "Leaving byteArray2Long(...).");

		return retval;
	}

	/**
	 * Executes a diagnostic primitive synchronously. The execution is repeated
	 * while it fails, up to the given maximum number of executions.
	 * 
	 * @param pLogicalLink
	 * @param pDiagComPrimitive
	 * @param pMaxNumberOfRepetitions
	 * @param pRemoveDiagComPrimitive
	 * @return int job status
	 */
	protected int executeDiagComPrimitiveSync(
			MCDLogicalLink pLogicalLink,
			MCDDiagComPrimitive pDiagComPrimitive,
			int pMaxNumberOfRepetitions,
			boolean pRemoveDiagComPrimitive) {
		int currentJobStatus = 0;
		MCDResult result = null;
		int diagComPrimitiveType = -1;
		String diagComPrimitiveName = null;
		MCDValue requestPdu = null;
		int diagComPrimitiveState = -1;
		MCDErrors errors = null;

		trace(true, "Entering executeDiagComPrimitiveSync(...).");
		
		// Get type of diagComPrimitive.
		try {
			diagComPrimitiveType = pDiagComPrimitive.getObjectType();
		} catch (MCDException e) {
			debug(true, "Error determining type of diagComPrimitive.");
			logThrowable(e);
			return 1;
		}
		debug(true, "Type of diagComPrimitive: " + decodeMcdObjectType(diagComPrimitiveType));

		// Get name of diagComPrimitive.
		try {
			diagComPrimitiveName = pDiagComPrimitive.getDbObject().getShortName();
		} catch (MCDException e) {
			debug(true, "Error determining SHORT-NAME of diagComPrimitive.");
			logThrowable(e);
			return 1;
		}
		debug(true, "Name of diagComPrimitive: " + diagComPrimitiveName);		
		
		// The returns above and here come before execution, so no result is released and the
		// primitive is not removed even if pRemoveDiagComPrimitive is true.
		if (logLevel > 0) {
			// For these primitive types the request PDU will be dumped into the log file.
			if (diagComPrimitiveType == 1190  ||
					diagComPrimitiveType == 1198) {
				// Get request PDU.
				try {
					requestPdu = pDiagComPrimitive.getRequest().getPDU();
					debug(true, "Request PDU of diagComPrimitive: " + requestPdu.getValueAsString());
				} catch (MCDException e) {
					debug(true, "Error getting request PDU of diagComPrimitive.");
					logThrowable(e);
					return 1;
				}
			}
		}

		// Now do actual execution, repeating it while it fails.
		int repetitions = pMaxNumberOfRepetitions;
		// repetitions counts total executions, and the do-while always runs at least once. A
		// maximum of 0 or 1 gives one execution and 3 gives at most three. Only a nonzero status
		// leads to another pass.
		do {
			// Execute diagComPrimitive.
			debug(true, "Executing diagComPrimitive.");
			try {
				// The counter is decremented before the call, so a throwing execution still
				// counts.
				repetitions--;
				result = pDiagComPrimitive.executeSync();
			} catch (MCDException e) {
				debug(true, "Error executing diagComPrimitive.");
				logThrowable(e);
				currentJobStatus = 1;
				// An exception ends the loop at once with status 1, and there is no retry.
				break;
			}
	
			// Get errors from diagComPrimitive.
			debug(true, "Getting errors.");
			try {
				errors = pDiagComPrimitive.getErrors();
			} catch (MCDException e) {
				debug(true, "Error getting errors of diagComPrimitive.");
				logThrowable(e);
				currentJobStatus = 1;
				break;
			}
	
			// Handle errors.
			debug(true, "Handling errors.");
			// With null errors the status keeps its previous value, which is 0 on the first pass.
			if (errors == null) {
				error(true, "MCDDiagComPrimitive.getErrors() returned null.");
			} else {
				currentJobStatus = handleErrors(errors);
			}
	
			// Get state.
			debug(true, "Determining state of diagComPrimitive.");
			try {
				diagComPrimitiveState = pDiagComPrimitive.getState();
			} catch (MCDException e) {
				debug(true, "Error determining state of diagComPrimitive.");
				logThrowable(e);
				currentJobStatus = 1;
				break;
			}
			debug(true, "State of diagComPrimitive: " + decodeMcdDiagComprimitiveState(diagComPrimitiveState));
	
			// Dependent on state take further action.
			switch (diagComPrimitiveState) {
			case 25089:
				// Only handle the result if the diagComPrimitive was executed without error.
				// Results of primitive types 1201 and 1202 are not evaluated.
				if (currentJobStatus == 0) {
					if (diagComPrimitiveType != 1201 &&
							diagComPrimitiveType != 1202) {
						currentJobStatus = handleResult(
								pDiagComPrimitive,
								diagComPrimitiveType,
								result);
						debug(true, "job status after handleResult(): " + currentJobStatus);
						// Status 19 comes from handleResult on a wrong battery voltage and ends
						// the loop after this pass.
						if (currentJobStatus == 19) {
							debug(true, "Cancelling repetitions due to detection of wrong battery voltage.");
							repetitions = 0;
						}
					}
				}
				break;
			case 25090:
				// Cancel the diagComPrimitive and abort.
				try {
					pDiagComPrimitive.cancel();
					// Status 2 is nonzero, so the primitive is executed again while repetitions
					// remain.
					currentJobStatus = 2;
				} catch (MCDException e) {
					debug(true, "Error cancelling diagComPrimitive.");
					logThrowable(e);
					currentJobStatus = 1;
				}
				break;
			default:
				// The status is left unchanged for any other state.
				error(true, "*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
				break;
			}
		} while (repetitions > 0 && currentJobStatus != 0);

		// Release result returned by executeSync... call.
		debug(true, "Releasing result.");
		try {
			// This runs after the loop, so only the result of the last executeSync reaches
			// job.releaseResult. A failure to release overrides the status with 1.
			job.releaseResult(result);
		} catch (MCDException e) {
			debug(true, "Error releasing result.");
			logThrowable(e);
			currentJobStatus = 1;
		}
		
		// Remove diagComPrimitive from the logical link.
		if (pRemoveDiagComPrimitive) {
			try {
				pLogicalLink.removeDiagComPrimitive(pDiagComPrimitive);
			} catch (MCDException e) {
				debug(true, "Error removing diagComPrimitive form logical link.");
				logThrowable(e);
				// A failed removal returns 1 whatever the execution status was.
				return 1;
			}
		}
		
		trace(true, "Leaving executeDiagComPrimitiveSync(...).");
		
		return currentJobStatus;
	}

	/**
	 * Evaluates the result of an executed diagComPrimitive.
	 * 
	 * @param pDiagComPrimitive
	 * @param pDiagComPrimitiveType
	 * @param pResult
	 * @return int job status
	 */
	protected int handleResult(
			MCDDiagComPrimitive pDiagComPrimitive,
			int pDiagComPrimitiveType,
			MCDResult pResult) {
		int currentJobStatus = 0;
		MCDRequest request = null;
		MCDRequestParameters requestParameters = null;
		boolean resultHasError = false;
		
		trace(true, "Entering handleResult(...).");
		
		// Request parameters are only fetched for type 1198. For other types requestParameters
		// stays null, and isPositiveResponseSuppressed never reads it for them.
		if (pDiagComPrimitiveType == 1198) {
			try {
				request = pDiagComPrimitive.getRequest();
			} catch (MCDException mcde) {
				debug(true, "Error getting request from diagComPrimitive.");
				logThrowable(mcde);
				return 1;
			}
			try {
				requestParameters = request.getRequestParameters();
			} catch (MCDException e) {
				debug(true, "Error getting request parameters from request.");
				logThrowable(e);
				return 1;
			}
		}

		// Check whether result has an error.
		try {
			resultHasError = pResult.hasError();
		} catch (MCDException e) {
			debug(true, "Error determining if result has an error.");
			logThrowable(e);
			return 1;
		}

		if (resultHasError) {
			// Error has occurred so do according handling.
			MCDError error = null;
			debug(true, "Result has error.");
			try {
				error = pResult.getError();
			} catch (Exception e) {
				debug(true, "Error getting error from result.");
				logThrowable(e);
				return 1;
			}
			// This check must come first. Without it a suppressed-response timeout without PDU API
			// (vendor code 19) would fall through to the final branch and give status 3 instead of
			// 0.
			if ((pDiagComPrimitiveType == 1198 &&
					isPduApiUsed &&
					isPositiveResponseSuppressed(pDiagComPrimitiveType, requestParameters) &&
					error.getCode() == 53327 &&
					error.getVendorCode() == 259) ||
					(pDiagComPrimitiveType == 1198 &&
					isPduApiUsed &&
					isPositiveResponseSuppressed(pDiagComPrimitiveType, requestParameters) &&
					error.getCode() == 53327 &&
					error.getVendorCode() == 5074) ||
					(pDiagComPrimitiveType == 1198 &&
					!isPduApiUsed &&
					isPositiveResponseSuppressed(pDiagComPrimitiveType, requestParameters) &&
					error.getCode() == 53327 &&
					error.getVendorCode() == 19)) {
				debug(true, "Ignoring P2 timeout since positive response has been suppressed.");
			} else if (error.getCode() == 53327 &&
					error.getVendorCode() == 20) {
				warn(true, "CAN communication disturbed - probably error frames on bus!");
				logMcdError(error);
				currentJobStatus = 18;
			} else if (error.getCode() == 53327 && 
					(error.getVendorCode() == 17 ||
					error.getVendorCode() == 25 ||
					error.getVendorCode() == 26 ||
					error.getVendorCode() == 42 ||
					error.getVendorCode() == 47)) {
				warn(true, "Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
				logMcdError(error);
				// Status 19 makes executeDiagComPrimitiveSync stop repeating.
				currentJobStatus = 19;
			} else if (error.getCode() == 53327 && 
					error.getVendorCode() == 27) {
				warn(true, "EDIC interface deadlock error detected - aborting execution!");
				logMcdError(error);
				currentJobStatus = 2;
			} else if ((error.getCode() == 53327 && 
					error.getVendorCode() == 16) ||
					(error.getCode() == 53315 &&
					error.getVendorCode() == 16)) {
				warn(true, "Command refused by EDIC interface - aborting execution!");
				logMcdError(error);
				currentJobStatus = 2;
			} else if (error.getCode() == 58644 ||
					(error.getCode() == 53327 &&
					(isPduApiUsed && error.getVendorCode() == 262 ||
					!isPduApiUsed && error.getVendorCode() == 13))) {
				warn(true, "Communication to VCI lost (possibly due to voltage drop - aborting execution!");
				logMcdError(error);
				currentJobStatus = 23;
			} else {
				logMcdError(error);
				// Errors with code 49152 are logged but leave the status at 0.
				if (error.getCode() != 49152) {
					if (isPduApiUsed && error.getCode() == 53327 &&
							error.getVendorCode() == 5076) {
						currentJobStatus = 2;
						setJobInfo("ERROR: No result received from called job!");
					} else {
						currentJobStatus = 3;
					}
				}
			}
			// This runs after every result error, including an ignored timeout. The nested
			// executions' statuses are discarded, and the status set above is returned.
			if (!isPduApiUsed) {
				debug(true, "Restarting communication after timeout.");
				// Without PDU API the communication is restarted after an error occurred.
				executeDiagComPrimitiveSync(logicalLink, stopCommunication, 1, false);
				executeDiagComPrimitiveSync(logicalLink, startCommunication, 1, false);
			}
		} else {
			String serviceShortName = null;
			int resultType = - 1;
			MCDResponses responses = null;

			// No error in result.
			// Get the name of the executed diagComPrimitive.
			try {
				serviceShortName = pResult.getServiceShortName();
			} catch (MCDException e) {
				debug(true, "Error determining service SHORT-NAME of result.");
				logThrowable(e);
				return 1;
			}
			debug(true, "Result for diagComPrimitive: " + serviceShortName);
			
			// Determine result type.
			try {
				resultType = pResult.getType();
			} catch (MCDException e) {
				debug(true, "Error determining type of result.");
				logThrowable(e);
				return 1;
			}
			debug(true, "Result is of type: " + decodeMcdResultType(resultType));
			
			// Type 1793 is MCDResultType.eREQUEST according to the message below, so the status
			// stays 0.
			if (resultType == 1793) {
				// Responses of MCDRequest-results are not evaluated.
				debug(true, "Omitting evaluation of responses for MCDResultType.eREQUEST.");
			} else {
				// Get responses.
				try {
					responses = pResult.getResponses();
				} catch (MCDException e) {
					debug(true, "Error getting responses from result.");
					logThrowable(e);
					return 1;
				}
	
				// Handle responses.
				currentJobStatus = handleResponses(
						pDiagComPrimitiveType,
						serviceShortName,
						requestParameters,
						responses);
				debug(true, "job status after handleResponses(): " + currentJobStatus);
			}
		}

		trace(true, "Leaving handleResult(...).");
		
		return currentJobStatus;
	}

	/**
	 * Evaluates all responses of a result.
	 * 
	 * @param pDiagComPrimitiveType
	 * @param pServiceShortName
	 * @param pRequestParameters
	 * @param pResponses
	 * @return int job status
	 */
	protected int handleResponses(
			int pDiagComPrimitiveType,
			String pServiceShortName,
			MCDRequestParameters pRequestParameters,
			MCDResponses pResponses) {
		int currentJobStatus = 0;
		long responseCount = 0;
		MCDResponse response = null;
		int currentStatus = 0;

		trace(true, "Entering handleResponses(...).");
		
		// Get number of responses.
		try {
			responseCount = pResponses.getCount();
		} catch (MCDException e) {
			debug(true, "Error determining number of responses.");
			logThrowable(e);
			return 1;
		}
		debug(true, "Number of responses: " + responseCount);

		// This is the baseline when no response matches. Zero responses give 3 unless the positive
		// response was suppressed.
		if (isPositiveResponseSuppressed(pDiagComPrimitiveType, pRequestParameters)) {
			currentJobStatus = 0;
		} else {
			// Without suppressed response there _should_ be at least one response (positive or negative)
			// if not it's an error.
			currentJobStatus = 3;
		}
			
		// Process responses if there are any.
		if (responseCount != 0) {
			// Scan responses.
			for (long i=0; i<responseCount; i++) {
				// Take the next response.
				try {
					response = pResponses.getItemByIndex(i);
				} catch (MCDException e) {
					debug(true, "Error getting response with index " + i + ".");
					logThrowable(e);
					return 1;
				}
	
				// Handle response appropriately.
				currentStatus = handleResponse(
						pDiagComPrimitiveType,
						pServiceShortName,
						pRequestParameters,
						response);
	
				//
				// Only take over the status of responses whose location matches the location
				// of the logical link, the functional group or the base variant.
				//
				if (responseLocationAccessKey.equals(dbLocationAccessKey) ||
						(dbLocationTypeOfLogicalLink == 1162 && responseLocationAccessKey.startsWith(dbLocationAccessKeyFunctionalGroup)) ||
						(dbLocationTypeOfLogicalLink == 1158 && responseLocationAccessKey.startsWith(dbLocationAccessKeyBaseVariant)))
					currentJobStatus = currentStatus;
				else {
					debug(true, "dbLocationOfLogicalLink of response        : " + responseLocationAccessKey);
					debug(true, "dbLocationOfLogicalLink of FUNCTIONAL-GROUP: " + dbLocationAccessKeyFunctionalGroup);
					debug(true, "dbLocationOfLogicalLink of LOGICAL-LINK    : " + dbLocationAccessKey);
				}
			}
		}
		
		trace(true, "Leaving handleResponses(...).");
		
		return currentJobStatus;
	}

	/**
	 * Determines whether the positive response has been suppressed by the request.
	 * 
	 * @param pDiagComPrimitiveType
	 * @param pRequestParameters
	 * @return boolean true if the positive response has been suppressed
	 */
	protected boolean isPositiveResponseSuppressed(
			int pDiagComPrimitiveType,
			MCDRequestParameters pRequestParameters) {
		// Only type 1198 reads the parameter. A missing parameter or an unreadable value counts as
		// not suppressed.
		MCDRequestParameter param_suppressPositiveResponseMessageIndicationBit = null;
		String suppressPositiveResponseMessageIndicationBit = null;

		trace(true, "Entering isPositiveResponseSuppressed(...).");

		// Only for primitive type 1198 the suppress indication is read from the request parameters.
		switch (pDiagComPrimitiveType) {
		case 1198:
			try {
				param_suppressPositiveResponseMessageIndicationBit =
						pRequestParameters.getItemByName("Param_SupprPositRespoMessaIndicBit");
				info(true, "Found Param_SupprPositRespoMessaIndicBit in request.");
				try {
					suppressPositiveResponseMessageIndicationBit =
							param_suppressPositiveResponseMessageIndicationBit.getValue().getValueAsString();
				} catch (MCDException e) {
					error(true, "Error getting value of Param_SupprPositRespoMessaIndicBit from request.");
					logThrowable(e);
					suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
				}
			} catch (MCDException e) {
				info(true, "No Param_SupprPositRespoMessaIndicBit found in request.");
				suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
			}
			break;
		case 1190:
		case 1192:
		case 1197:
		case 1200:
			suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
			break;
		default:
			suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
			break;
		}

		if (suppressPositiveResponseMessageIndicationBit.equalsIgnoreCase(Boolean.TRUE.toString())) {
			debug(true, "Response has been suppressed.");
		} else {
			debug(true, "Response has not been suppressed.");
		}

		trace(true, "Leaving isPositiveResponseSuppressed(...).");

		// Boolean.valueOf gives true only for "true" in any letter case, so a value such as "1"
		// counts as not suppressed.
		return Boolean.valueOf(suppressPositiveResponseMessageIndicationBit).booleanValue();
	}
	
	/**
	 * Evaluates a single response.
	 * 
	 * @param pDiagComPrimitiveType
	 * @param pServiceShortName
	 * @param pRequestParameters
	 * @param pResponse
	 * @return int job status
	 */
	protected int handleResponse(
			int pDiagComPrimitiveType,
			String pServiceShortName,
			MCDRequestParameters pRequestParameters,
			MCDResponse pResponse) {
		int currentJobStatus = 0;
		MCDAccessKey accessKeyOfLocation = null;
		int responseState = -1;

		trace(true, "Entering handleResponse(...).");

		//
		// Determine the location of the response; for some primitive types the stored
		// location of the logical link is used.
		//
		switch (pDiagComPrimitiveType) {
		case 1190:
		case 1198:
			try {
				accessKeyOfLocation = pResponse.getAccessKeyOfLocation();
			} catch (MCDException mcde) {
				debug(true, "Error determining access key of response location.");
				logThrowable(mcde);
				return 1;
			}
			if (accessKeyOfLocation == null) {
				debug(true, "MCDResponse.getAccessKeyOfLocation() returned null!");
				// Returns before the field is updated, so it keeps the previous response's key.
				return 2;
			} else {
				try {
					responseLocationAccessKey = accessKeyOfLocation.getString();
				} catch (MCDException mcde) {
					debug(true, "Error getting string for access key of response location.");
					logThrowable(mcde);
					return 1;
				}
			}
			break;
		case 1192:
		case 1197:
		case 1200:
			responseLocationAccessKey = dbLocationAccessKey;
			break;
		default:
			break;
		}
		debug(true, "DbLocation of response: " + responseLocationAccessKey);
		
		switch (pDiagComPrimitiveType) {
		case 1190:
		case 1198:
			// Get response message.
			try {
				debug(true, "Response PDU: " + pResponse.getResponseMessage().getValueAsString());
			} catch (MCDException e) {
				debug(true, "Error getting response message by getValueAsString().");
				logThrowable(e);
				return 1;
			}
			break;
		default:
			// Nothing to do here.
			break;
		}

		// Determine, if response is positive or negative.
		try {
			responseState = pResponse.getState();
		} catch (MCDException e) {
			debug(true, "Error determining response state.");
			logThrowable(e);
			return 1;
		}
		// By the handlers called, 26625 is a positive response and 26626 a negative one. Any other
		// state gives status 2.
		switch (responseState) {
		case 26625:
			currentJobStatus = handlePositiveResponse(
					pDiagComPrimitiveType,
					pServiceShortName,
					pRequestParameters,
					pResponse);
			break;
		case 26626:
			currentJobStatus = handleNegativeResponse(
					pRequestParameters,
					pResponse);
			break;
		default:
			error(true, "Invalid MCDResponseState: " + responseState);
			currentJobStatus = 2;
			break;
		}

		trace(true, "Leaving handleResponse(...).");

		return currentJobStatus;
	}

	/**
	 * Evaluates a positive response.
	 * 
	 * @param pDiagComPrimitiveType
	 * @param pServiceShortName
	 * @param pRequestParameters
	 * @param pResponse
	 * @return int job status
	 */
	protected int handlePositiveResponse(
			int pDiagComPrimitiveType,
			String pServiceShortName,
			MCDRequestParameters pRequestParameters,
			MCDResponse pResponse) {
		int currentJobStatus = 0;
		
		trace(true, "Entering handlePositiveResponse(...).");
		
		debug(true, "Response is positive.");

		// Handle service call, handle job call.
		switch (pDiagComPrimitiveType) {
		case 1190:
		case 1198:
			currentJobStatus = handlePositiveServiceResponse(pServiceShortName, pRequestParameters, pResponse);
			break;
		case 1192:
		case 1197:
			currentJobStatus = handlePositiveJobResponse(pServiceShortName, pResponse);
			break;
		case 1200:
			currentJobStatus = handlePositiveJobResponse(pServiceShortName, pResponse);
			break;
		default:
			// Nothing to do here.
			break;
		}

		trace(true, "Leaving handlePositiveResponse(...).");

		return currentJobStatus;
	}
}
