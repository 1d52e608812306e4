package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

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

/**
 * Single ECU job that drives diagnostic primitives and turns their errors and responses into an
 * int job status. The fields logicalLink, job, the db-location access keys and, without the
 * PDUAPI, startCommunication and stopCommunication have to be set before
 * executeDiagComPrimitiveSync() is used, because the result handling reads them directly.
 */
public class MCD3_WriteFinge implements SingleEcuJobTemplate {

	/**
	 * The current logging level; request and response PDUs are logged for values above <code>0</code>.
	 */
	protected int logLevel = 0;

	/**
	 * Member for storing a reference to the MCDLogicalLink that the current job is bound to.
	 */
	protected MCDLogicalLink logicalLink = null;

	/**
	 * Member for storing a reference to the MCDSingleEcuJob that the current job is implemented for.
	 */
	protected MCDSingleEcuJob job = null;

	/**
	 * Member for storing the LINK-TYPE of the logical link the current job is bound to.
	 */
	protected int dbLocationTypeOfLogicalLink = -1;

	/**
	 * Member for storing the ASAM MCD-3 access key of the current active database layer.
	 */
	protected String dbLocationAccessKey = null;

	/**
	 * Member for storing the ASAM MCD-3 access key of the FunctionalGroup (not necessarily used).
	 */
	protected String dbLocationAccessKeyFunctionalGroup = null;

	/**
	 * Member for storing the ASAM MCD-3 access key of the BaseVariant (not necessarily used).
	 */
	protected String dbLocationAccessKeyBaseVariant = null;

	/**
	 * Member for storing the ASAM MCD-3 access key of the response's location.
	 */
	protected String responseLocationAccessKey = null;

	/**
	 * Flag for indicating whether the PDUAPI is used by the current job.
	 */
	protected boolean isPduApiUsed = false;

	/**
	 * Member for storing a reference to the MCDStartCommunication.
	 */
	protected MCDStartCommunication startCommunication = null;

	/**
	 * Member for storing a reference to the MCDStopCommunication.
	 */
	protected MCDStopCommunication stopCommunication = null;

	/**
	 * Long to byte array conversion: Returns the last <code>pArraySize</code> bytes of a long, most significant byte
	 * first.
	 *
	 * @param pLongValue
	 *            Java long containing the bitstring to convert.
	 * @param pArraySize
	 *            Number of bytes to return (<code>1</code> to <code>8</code>).
	 *
	 * @return Byte array containing last <code>pArraySize</code> bytes of <code>pLongValue</code>.
	 *
	 * @throws IllegalArgumentException
	 *             If <code>pArraySize</code> is not positive or greater than eight bytes.
	 */
	protected byte[] long2ByteArray(final long pLongValue, final int pArraySize) {
		// Worked example: pLongValue 0x12345678 with pArraySize 3 gives {0x34, 0x56, 0x78}. The
		// bytes above the requested size are dropped.
		trace(true, "Entering long2ByteArray(...).");

		// check arguments
		if (pArraySize <= 0) {
			throw new IllegalArgumentException("long2ByteArray must not be called with negative byte size of "
					+ pArraySize + "!");
		}
		if (pArraySize > 8) {
			throw new IllegalArgumentException(
					"long2ByteArray must not be called with arraySize set to values exceeding 8!");
		}

		// return byte array containing last pArraySize bytes of pLongValue (MSB first!)
		final byte[] retval = new byte[pArraySize];

		for (int i = 0; i < pArraySize; i++) {
			retval[i] = 0;
		}
		// Filling runs from the last index backwards. The last element takes the least significant
		// byte (shift 0), and each earlier index is shifted 8 bits further.
		for (int i = pArraySize; i > 0; i--) {
			retval[i - 1] = (byte) ((pLongValue >> (8 * (pArraySize - i))) & 255);
		}

		trace(true, "Leaving long2ByteArray(...).");
		return retval;
	} // long2ByteArray()

	/**
	 * Byte array to integer conversion: Converts <code>pByteArray</code> to an integer, considering the first byte as
	 * most significant byte (MSB-first).
	 *
	 * @param pByteArray
	 *            Byte array to get value from.
	 *
	 * @return Integer value represented by <code>pByteArray</code>.
	 *
	 * @throws IllegalArgumentException
	 *             If some illegal parameter value is detected.
	 */
	protected int byteArray2Int(final byte[] pByteArray) {
		trace(true, "Entering byteArray2Int(...).");

		// check arguments
		if (pByteArray.length == 0) {
			throw new IllegalArgumentException("byteArray2Int must not be called with zero byte size.");
		}

		// calculate integer from byte array (mask and cast necessary due to sign bits!)
		int retval = 0;
		for (int i = pByteArray.length; i > 0; i--) {
			// The long mask 0xFFL strips the sign bits that a negative byte spreads when it is
			// promoted. Example: {0x01, 0x02} gives 0x0102 = 258. The cast to int keeps only the
			// low 32 bits, so only the last four bytes contribute, and a leading byte of 0x80 or
			// more among those four gives a negative int.
			retval = (int) (retval | ((pByteArray[i - 1] << (8 * (pByteArray.length - i)) & (0xFFL << (8 * (pByteArray.length - i))))));
		}
		retval &= 0xFFFFFFFF;

		trace(true, "Leaving byteArray2Int(...).");
		return retval;
	} // byteArray2Int()

	/**
	 * Byte array to long conversion: Converts <code>pByteArray</code> to a long, considering the first byte as most
	 * significant byte (MSB-first).
	 *
	 * @param pByteArray
	 *            Byte array to get value from.
	 *
	 * @return Long value represented by <code>pByteArray</code>.
	 *
	 * @throws IllegalArgumentException
	 *             If some illegal parameter value is detected.
	 */
	protected long byteArray2Long(final byte[] pByteArray) {
		trace(true, "Entering byteArray2Long(...).");

		// check arguments
		if (pByteArray.length == 0) {
			throw new IllegalArgumentException("byteArray2Long must not be called with zero byte size.");
		}

		// calculate long int from byte array
		long retval = 0;
		// Bytes are combined in int arithmetic before they are widened to long. Example: {0x01,
		// 0x02, 0x03} gives 0x010203 = 66051.
		for (int i = pByteArray.length; i > 0; i--) {
			retval |= pByteArray[i - 1] << (8 * (pByteArray.length - i))
					& (0xFF << (8 * (pByteArray.length - i)));
		}

		trace(true, "Leaving byteArray2Long(...).");
		return retval;
	} // byteArray2Long()

	/**
	 * Executes a {@link MCDDiagComPrimitive} by calling {@link MCDDiagComPrimitive#executeSync()} and handling any
	 * errors or the result of the execution.
	 *
	 * @param pLogicalLink
	 *            The {@link MCDLogicalLink} to remove the primitive from.
	 * @param pDiagComPrimitive
	 *            The {@link MCDDiagComPrimitive} to be executed.
	 * @param pMaxNumberOfRepetitions
	 *            The maximum number of repetitions for the execution of the current primitive.
	 * @param pRemoveDiagComPrimitive
	 *            If the {@link MCDDiagComPrimitive} shall be removed from the logical link after its execution.
	 *
	 * @return The status code to be returned as the job status.
	 */
	protected int executeDiagComPrimitiveSync(final MCDLogicalLink pLogicalLink,
			final MCDDiagComPrimitive pDiagComPrimitive, final int pMaxNumberOfRepetitions,
			final boolean pRemoveDiagComPrimitive) {
		int currentJobStatus = 0;
		MCDResult result = null;
		int diagComPrimitiveType = -1;
		String diagComPrimitiveName = null;
		MCDValue requestPdu = null;
		int diagComPrimitiveState = -1;
		MCDErrors errors = null;

		trace(true, "Entering executeDiagComPrimitiveSync(...).");

		// A null primitive returns 2 at once, before anything is logged or executed and without
		// any removal from the link.
		if (pDiagComPrimitive == null) {
			currentJobStatus = 2;
			return currentJobStatus;
		}

		// determining the type of the current primitive and the name of it
		try {
			diagComPrimitiveType = pDiagComPrimitive.getObjectType();
		} catch (final MCDException e) {
			debug(true, "Error determining type of diagComPrimitive.");
			logThrowable(e);
			return 1;
		}
		debug(true, "Type of diagComPrimitive: " + decodeMcdObjectType(diagComPrimitiveType));

		try {
			diagComPrimitiveName = pDiagComPrimitive.getDbObject().getShortName();
		} catch (final MCDException e) {
			debug(true, "Error determining SHORT-NAME of diagComPrimitive.");
			logThrowable(e);
			return 1;
		}
		debug(true, "Name of diagComPrimitive: " + diagComPrimitiveName);

		// log transmitted request
		if (logLevel > 0
				&& (diagComPrimitiveType == 1190 || diagComPrimitiveType == 1198)) {
			try {
				requestPdu = pDiagComPrimitive.getRequest().getPDU();
				debug(true, "Request PDU of diagComPrimitive: " + requestPdu.getValueAsString());
				// The literal is 8 characters long. Cutting it by the hex length right-aligns the
				// byte count inside the brackets. For example, a 3-byte PDU gives " -> [  3] " and
				// a 26-byte PDU gives " -> [ 1A] ".
				busTrace(true, getCurrentJobRuntimeAsString()
						+ " -> [   ".substring(0, 8 - Integer.toHexString(requestPdu.getBytefield().length).length())
						+ Integer.toHexString(requestPdu.getBytefield().length).toUpperCase() + "] "
						+ requestPdu.getValueAsString());
			} catch (final MCDException e) {
				debug(true, "Error getting request PDU of diagComPrimitive.");
				logThrowable(e);
				return 1;
			}
		}

		// execute primitive and handle errors or the result
		int repetitions = pMaxNumberOfRepetitions;
		// The loop always runs at least once, even for pMaxNumberOfRepetitions of 0 or less. It
		// repeats only while attempts remain and the status is not 0, so a value of 1 means a
		// single execution and 3 means up to three.
		do {
			debug(true, "Executing diagComPrimitive.");
			try {
				// The counter is decremented before executeSync() so that the while-condition sees
				// the attempts still left after this one.
				repetitions--;
				result = pDiagComPrimitive.executeSync();
			} catch (final MCDException e) {
				debug(true, "Error executing diagComPrimitive.");
				logThrowable(e);
				currentJobStatus = 1;
				break;
			}

			debug(true, "Getting errors.");
			try {
				errors = pDiagComPrimitive.getErrors();
			} catch (final MCDException e) {
				debug(true, "Error getting errors of diagComPrimitive.");
				logThrowable(e);
				currentJobStatus = 1;
				break;
			}

			debug(true, "Handling errors.");
			// A null error list is only logged. currentJobStatus keeps the value from the previous
			// attempt, which is 0 on the first pass.
			if (errors == null) {
				error(true, "MCDDiagComPrimitive.getErrors() returned null.");
			} else {
				currentJobStatus = handleErrors(errors);
			}

			debug(true, "Determining state of diagComPrimitive.");
			try {
				diagComPrimitiveState = pDiagComPrimitive.getState();
			} catch (final MCDException e) {
				debug(true, "Error determining state of diagComPrimitive.");
				logThrowable(e);
				currentJobStatus = 1;
				break;
			}

			debug(true, "State of diagComPrimitive: " + decodeMcdDiagComprimitiveState(diagComPrimitiveState));

			switch (diagComPrimitiveState) {
				case 25089:
					// Result handling runs only when handleErrors() reported 0. For object types
					// 1201 and 1202 it is skipped, so their status stays 0 on success.
					if ((currentJobStatus == 0)
							&& !((diagComPrimitiveType == 1201) || (diagComPrimitiveType == 1202))) {
						currentJobStatus = handleResult(pDiagComPrimitive, diagComPrimitiveType, result);
						debug(true, "job status after handleResult(): " + currentJobStatus);

						// Status 19 (wrong battery voltage) ends the loop at once, because
						// repeating the execution cannot succeed without a voltage change.
						if (currentJobStatus == 19) {
							debug(true,
									"Cancelling repetitions due to detection of wrong battery voltage.");
							repetitions = 0;
						}
					}

					break;

				case 25090:
					// a primitive that is still pending after the synchronous execution is cancelled
					try {
						pDiagComPrimitive.cancel();
						currentJobStatus = 2;
					} catch (final MCDException e) {
						debug(true, "Error cancelling diagComPrimitive.");
						logThrowable(e);
						currentJobStatus = 1;
					}
					break;

				default:
					error(true, "*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
					break;
			} // switch()

		} while ((repetitions > 0) && (currentJobStatus != 0)); // do (...)

		// releasing the result
		debug(true, "Releasing result.");
		// Only the result of the last executed attempt is released, and this happens before the
		// primitive is removed from the link.
		try {
			job.releaseResult(result);
		} catch (final MCDException e) {
			debug(true, "Error releasing result.");
			logThrowable(e);
			currentJobStatus = 1;
		}

		// removing the diagComPrimitive
		if (pRemoveDiagComPrimitive) {
			// A failure to remove the primitive returns 1 and replaces whatever status the
			// execution produced.
			try {
				pLogicalLink.removeDiagComPrimitive(pDiagComPrimitive);
			} catch (final MCDException e) {
				debug(true, "Error removing diagComPrimitive form logical link.");
				logThrowable(e);
				return 1;
			}
		}

		trace(true, "Leaving executeDiagComPrimitiveSync(...).");
		return currentJobStatus;
	} // executeDiagComPrimitiveSync()

	/**
	 * Helper routine for handling the result and determining the result status by decoding the particular service
	 * responses and any other service related data.
	 *
	 * @param pDiagComPrimitive
	 *            Diagnostic communication primitive the result belongs to.
	 * @param pDiagComPrimitiveType
	 *            Object type of the communication primitive.
	 * @param pResult
	 *            The {@link MCDResult} object to get results from.
	 *
	 * @return An int reflecting the current job status.
	 */
	protected int handleResult(final MCDDiagComPrimitive pDiagComPrimitive, final int pDiagComPrimitiveType,
			final MCDResult pResult) {
		int currentJobStatus = 0;
		MCDRequest request = null;
		MCDRequestParameters requestParameters = null;
		boolean resultHasError = false;

		trace(true, "Entering handleResult(...).");

		// getting the request and the request's parameters such as the service id from the diagComPrimitive
		try {
			request = pDiagComPrimitive.getRequest();
		} catch (final MCDException mcde) {
			debug(true, "Error getting request from diagComPrimitive.");
			logThrowable(mcde);
			return 1;
		}

		try {
			requestParameters = request.getRequestParameters();
		} catch (final MCDException e) {
			debug(true, "Error getting request parameters from request.");
			logThrowable(e);
			return 1;
		}

		// handling the result - errors vs. responses
		try {
			resultHasError = pResult.hasError();
		} catch (final MCDException e) {
			debug(true, "Error determining if result has an error.");
			logThrowable(e);
			return 1;
		}

		if (resultHasError) {
			MCDError error = null;

			debug(true, "Result has error.");

			try {
				error = pResult.getError();
			} catch (Exception e) {
				debug(true, "Error getting error from result.");
				logThrowable(e);
				return 1;
			}

			// A P2 timeout (53327:259 with PDUAPI, 53327:19 otherwise) is ignored if the positive response has been
			// suppressed on the request.
			if (((isPduApiUsed
					&& (isPositiveResponseSuppressed(pDiagComPrimitiveType, requestParameters))
					&& (error.getCode() == 53327) && (error.getVendorCode() == 259))
					|| (!isPduApiUsed && (isPositiveResponseSuppressed(pDiagComPrimitiveType, requestParameters))
							&& (error.getCode() == 53327) && (error.getVendorCode() == 19)))) {
				debug(true, "Ignoring P2 timeout since positive response has been suppressed.");
			} else if ((error.getCode() == 53327) && (error.getVendorCode() == 20)) {
				warn(true, "CAN communication disturbed - probably error frames on bus!");
				logMcdError(error);

				currentJobStatus = 18;
			} else if ((error.getCode() == 53327)
					&& ((error.getVendorCode() == 17) || (error.getVendorCode() == 25)
							|| (error.getVendorCode() == 26)
							|| (error.getVendorCode() == 42) || (error.getVendorCode() == 47))) {
				warn(true, "Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
				logMcdError(error);

				currentJobStatus = 19;
			} else if ((error.getCode() == 53327)
					&& (error.getVendorCode() == 27)) {
				warn(true, "EDIC interface deadlock error detected - aborting execution!");
				logMcdError(error);

				currentJobStatus = 2;
			} else if (((error.getCode() == 53327)
					&& (error.getVendorCode() == 16))
					|| ((error.getCode() == 53315) && (error.getVendorCode() == 16))) {
				warn(true, "Command refused by EDIC interface - aborting execution!");
				logMcdError(error);

				currentJobStatus = 2;
			} else if ((error.getCode() == 0xE514)
					|| ((error.getCode() == 53327)
							&& ((isPduApiUsed && (error.getVendorCode() == 262))
									|| (!isPduApiUsed && (error.getVendorCode() == 13))))) {
				warn(true,
						"Communication to VCI lost (possibly due to voltage drop - aborting execution!");
				logMcdError(error);

				currentJobStatus = 23;
			} else {
				logMcdError(error);
			}

			// Without the PDUAPI, communication is stopped and restarted after every result error,
			// including an ignored P2 timeout. Each step gets one attempt and keeps the primitive
			// on the link. Their returned statuses are discarded, so this method's status does not
			// reflect them.
			if (!isPduApiUsed) {
				debug(true, "Restarting communication after timeout.");
				executeDiagComPrimitiveSync(logicalLink, stopCommunication, 1, false);
				executeDiagComPrimitiveSync(logicalLink, startCommunication, 1, false);
			}
		} else {
			String serviceShortName = null;
			int resultType = -1;
			MCDResponses responses = null;

			try {
				serviceShortName = pResult.getServiceShortName();
			} catch (final MCDException e) {
				debug(true, "Error determining service SHORT-NAME of result.");
				logThrowable(e);
				return 1;
			}

			debug(true, "Result for service: " + serviceShortName);

			try {
				resultType = pResult.getType();
			} catch (final MCDException e) {
				debug(true, "Error determining type of result.");
				logThrowable(e);
				return 1;
			}

			debug(true, "Result is of type: " + decodeMcdResultType(resultType));

			// Only request PDUs are present in this result type, so the status stays 0.
			if (resultType == 1793) {
				/*
				 * Don't try to decode the responses if all we get is the request PDU.
				 */
				debug(true, "Omitting evaluation of responses for MCDResultType.eREQUEST.");
			} else {
				try {
					responses = pResult.getResponses();
				} catch (final MCDException e) {
					debug(true, "Error getting responses from result.");
					logThrowable(e);
					return 1;
				}

				currentJobStatus = handleResponses(pDiagComPrimitiveType, serviceShortName, requestParameters,
						responses);
				debug(true, "job status after handleResponses(): " + currentJobStatus);
			}
		}

		trace(true, "Leaving handleResult(...).");
		return currentJobStatus;
	} // handleResult()

	/**
	 * Handles the given responses of the current diagnostic communication primitive.
	 *
	 * @param pDiagComPrimitiveType
	 *            Object type of the communication primitive.
	 * @param pServiceShortName
	 *            The name of the service being processed.
	 * @param pRequestParameters
	 *            The {@link MCDRequestParameters} being contained within the request.
	 * @param pResponses
	 *            The {@link MCDResponses} to be decoded.
	 *
	 * @return An int reflecting the current job status.
	 */
	protected int handleResponses(final int pDiagComPrimitiveType, final String pServiceShortName,
			final MCDRequestParameters pRequestParameters, final MCDResponses pResponses) {

		// The initial values settle the outcome when no response counts. Without suppression the
		// status defaults to 3, which is also what zero responses return. With suppression and
		// zero responses it is 0. With suppression and only responses at other locations it stays
		// -1.
		int currentJobStatus = -1;
		long responseCount = 0;
		MCDResponse response = null;
		int currentStatus = 0;

		trace(true, "Entering handleResponses(...).");

		try {
			responseCount = pResponses.getCount();
		} catch (final MCDException e) {
			debug(true, "Error determining number of responses.");
			logThrowable(e);
			return 1;
		}

		debug(true, "Number of responses: " + responseCount);

		if (!isPositiveResponseSuppressed(pDiagComPrimitiveType, pRequestParameters)) {
			currentJobStatus = 3;
		} else {
			if (responseCount == 0) {
				currentJobStatus = 0;
			}
		}

		for (long i = 0; i < responseCount; i++) {

			// getting the response
			try {
				response = pResponses.getItemByIndex(i);
			} catch (final MCDException e) {
				debug(true, "Error getting response with index " + i + ".");
				logThrowable(e);
				return 1;
			}

			// handleResponse() stores the location key of this response in
			// responseLocationAccessKey. It must run before the location check below, which reads
			// that field.
			currentStatus = handleResponse(pDiagComPrimitiveType, pServiceShortName, pRequestParameters, response);

			/*
			 * Only a response located at the layer of the logical link (or, for a functional group or base variant,
			 * at a layer whose access key starts with that layer's key) determines the job status.
			 */
			if (responseLocationAccessKey.equals(dbLocationAccessKey)
					|| ((dbLocationTypeOfLogicalLink == 1162) && responseLocationAccessKey
							.startsWith(dbLocationAccessKeyFunctionalGroup))
					|| ((dbLocationTypeOfLogicalLink == 1158) && responseLocationAccessKey
							.startsWith(dbLocationAccessKeyBaseVariant))) {
				currentJobStatus = currentStatus;
			}

		} // for (...)

		trace(true, "Leaving handleResponses(...).");
		return currentJobStatus;
	} // handleResponses()

	/**
	 * Helper function for getting the value of flag named "Param_SupprPositRespoMessaIndicBit" from the
	 * {@link MCDRequestParameters}.
	 *
	 * @param pDiagComPrimitiveType
	 *            Object type of the communication primitive.
	 * @param pRequestParameters
	 *            The {@link MCDRequestParameters} being contained within the request.
	 *
	 * @return <code>true</code> if a positive response has been suppressed on the given request, otherwise
	 *         <code>false</code>.
	 */
	protected boolean isPositiveResponseSuppressed(final int pDiagComPrimitiveType,
			final MCDRequestParameters pRequestParameters) {
		MCDRequestParameter suppressPositiveResponseParam = null;
		String suppressPositiveResponseMessageIndicationBit = null;

		trace(true, "Entering isPositiveResponseSuppressed(...).");

		// Only object type 1198 reads the suppress bit from the request. Every other type is
		// treated as not suppressed.
		switch (pDiagComPrimitiveType) {
			case 1190:
			case 1192:
			case 1197:
			case 1200:
				/*
				 * Positive responses are never treated as suppressed for these primitive types.
				 */
				suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
				break;

			case 1198:
				try {
					// A missing parameter surfaces as an MCDException, which the outer catch turns
					// into "not suppressed".
					suppressPositiveResponseParam = pRequestParameters
							.getItemByName("Param_SupprPositRespoMessaIndicBit");

					info(true, "Found Param_SupprPositRespoMessaIndicBit in request.");

					try {
						suppressPositiveResponseMessageIndicationBit = suppressPositiveResponseParam.getValue()
								.getValueAsString();
					} catch (final MCDException e) {
						error(true,
								"Error getting value of Param_SupprPositRespoMessaIndicBit from request.");
						logThrowable(e);
						suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
					}
				} catch (final MCDException e) {
					info(true, "No Param_SupprPositRespoMessaIndicBit found in request.");
					suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
				}
				break;

			default:
				suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
				break;
		}

		// Both this check and Boolean.valueOf() ignore case, so "TRUE" and "true" both count as
		// suppressed. Any other string counts as not suppressed.
		if (suppressPositiveResponseMessageIndicationBit.equalsIgnoreCase(Boolean.TRUE.toString())) {
			debug(true, "Response has been suppressed.");
		} else {
			debug(true, "Response has not been suppressed.");
		}

		trace(true, "Leaving isPositiveResponseSuppressed(...).");
		return Boolean.valueOf(suppressPositiveResponseMessageIndicationBit).booleanValue();
	}

	/**
	 * Handles a single response of the current diagnostic communication primitive.
	 *
	 * @param pDiagComPrimitiveType
	 *            Object type of the communication primitive.
	 * @param pServiceShortName
	 *            The name of the service being processed.
	 * @param pRequestParameters
	 *            The {@link MCDRequestParameters} being contained within the request.
	 * @param pResponse
	 *            The {@link MCDResponse} to be decoded.
	 *
	 * @return An int reflecting the current job status.
	 */
	protected int handleResponse(final int pDiagComPrimitiveType, final String pServiceShortName,
			final MCDRequestParameters pRequestParameters, final MCDResponse pResponse) {
		int currentJobStatus = 0;
		int responseState = -1;
		MCDAccessKey accessKeyOfLocation = null;

		trace(true, "Entering handleResponse(...).");

		// determining response location (check if diagnostic response, and which DB-Location receives it)
		try {
			accessKeyOfLocation = pResponse.getAccessKeyOfLocation();
		} catch (final MCDException mcde) {
			debug(true, "Error determining access key of response location.");
			logThrowable(mcde);
			return 1;
		}

		// With a null location key, responseLocationAccessKey is left as it was and the response
		// gets status 2.
		if (accessKeyOfLocation == null) {
			debug(true, "MCDResponse.getAccessKeyOfLocation() returned null!");
			return 2;
		}

		try {
			responseLocationAccessKey = accessKeyOfLocation.getString();
		} catch (final MCDException mcde) {
			debug(true, "Error getting string for access key of response location.");
			logThrowable(mcde);
			return 1;
		}

		debug(true, "DbLocation of response: " + responseLocationAccessKey);

		// log received response
		switch (pDiagComPrimitiveType) {
			case 1190:
			case 1198:
				try {
					debug(true, "Response PDU: " + pResponse.getResponseMessage().getValueAsString());
					// Same padding as for the request trace, with "<-" marking the received
					// direction.
					busTrace(true, getCurrentJobRuntimeAsString()
							+ " <- [   "
									.substring(
											0,
											8 - Integer
													.toHexString(pResponse.getResponseMessage().getBytefield().length)
													.length())
							+ Integer.toHexString(pResponse.getResponseMessage().getBytefield().length).toUpperCase()
							+ "] " + pResponse.getResponseMessage().getValueAsString());
				} catch (final MCDException e) {
					debug(true, "Error getting response message by getValueAsString().");
					logThrowable(e);
					return 1;
				}
				break;

			default:
				// nothing to do!
				break;
		} // switch()

		try {
			responseState = pResponse.getState();
		} catch (final MCDException e) {
			debug(true, "Error determining response state.");
			logThrowable(e);
			return 1;
		}

		// 26625 dispatches to positive handling and 26626 to negative handling. Any other state
		// yields status 2.
		switch (responseState) {
			case 26625:
				currentJobStatus = handlePositiveResponse(pDiagComPrimitiveType, pServiceShortName,
						pRequestParameters, pResponse);
				break;

			case 26626:
				currentJobStatus = handleNegativeResponse(pRequestParameters, pResponse);
				break;

			default:
				error(true, "Invalid MCDResponseState: " + responseState);
				currentJobStatus = 2;
				break;
		}

		trace(true, "Leaving handleResponse(...).");
		return currentJobStatus;
	} // handleResponse()

	/**
	 * Handles a single positive response of the current diagnostic communication primitive.
	 *
	 * @param pDiagComPrimitiveType
	 *            Object type of the communication primitive.
	 * @param pServiceShortName
	 *            The name of the service being processed.
	 * @param pRequestParameters
	 *            The {@link MCDRequestParameters} being contained within the request.
	 * @param pResponse
	 *            The {@link MCDResponse} to be decoded.
	 *
	 * @return An int reflecting the current job status.
	 */
	protected int handlePositiveResponse(final int pDiagComPrimitiveType, final String pServiceShortName,
			final MCDRequestParameters pRequestParameters, final MCDResponse pResponse) {
		int currentJobStatus = 0;

		trace(true, "Entering handlePositiveResponse(...).");

		debug(true, "Response is positive.");

		// Only object types 1190 and 1198 are evaluated. Positive responses of other types return
		// 0.
		switch (pDiagComPrimitiveType) {
			case 1190:
			case 1198:
				currentJobStatus = handlePositiveServiceResponse(pServiceShortName, pRequestParameters, pResponse);
				break;
			default:
				// nothing to do!
				break;
		} // switch()

		trace(true, "Leaving handlePositiveResponse(...).");
		return currentJobStatus;
	} // handlePositiveResponse()

	/**
	 * Handles a single positive service response of the current diagnostic communication primitive.
	 *
	 * @param pServiceShortName
	 *            The name of the service being processed.
	 * @param pRequestParameters
	 *            The {@link MCDRequestParameters} being contained within the request.
	 * @param pResponse
	 *            The {@link MCDResponse} to be decoded.
	 *
	 * @return An int reflecting the current job status.
	 */
	protected int handlePositiveServiceResponse(final String pServiceShortName,
			final MCDRequestParameters pRequestParameters, final MCDResponse pResponse) {
		int currentJobStatus = 0;
		long numberOfResponseParameters = 0;
		byte[] responseMessage = null;
		String responseMessageString = null;
		byte responseServiceIdentifier = 0;
		byte requestServiceIdentifier = 0;

		trace(true, "Entering handlePositiveServiceResponse(...).");

		// getting service identifier by first byte of response message
		try {
			responseMessage = pResponse.getResponseMessage().getBytefield();
			responseMessageString = pResponse.getResponseMessage().getValueAsString();
		} catch (final MCDException e) {
			error(true, "Error getting response message from response.");
			logThrowable(e);
			return 1;
		}

		if (responseMessage.length < 1) {
			error(true, "Error getting response service id from response with length of "
					+ responseMessage.length + " bytes.");
			return 1;
		}
		// Only the first byte is read, and the check above guarantees that at least one byte
		// exists.
		responseServiceIdentifier = responseMessage[0];
		// a positive response service id is the request service id plus 0x40
		if ((responseServiceIdentifier & 0x40 & 0xFF) == 0) {
			error(true, "The extracted response service id (0x"
					+ Integer.toHexString(responseServiceIdentifier & 0xFF).toUpperCase()
					+ ") is not a positive response service identifier!");
			return 1;
		}
		// Example: a response SID of 0x6E gives a request SID of 0x2E. The byte subtraction keeps
		// the result within a byte.
		requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);

		try {
			numberOfResponseParameters = pResponse.getResponseParameters().getCount();
		} catch (final MCDException e) {
			error(true, "Error determining number of response parameters.");
			logThrowable(e);
			return 1;
		}

		// A response without decoded parameters is skipped with status 0, so only the raw message
		// string is logged.
		if (numberOfResponseParameters == 0) {
			/*
			 * Ignore the current response since it is not covered by a response parameter.
			 */
			warn(true,
					"Ignoring response since it is not covered by a database response: "
							+ responseMessageString);
		} else {
			// Only WriteDataByIdentifier is dispatched. Every other service id yields status 2.
			switch (requestServiceIdentifier) {
				case 0x2E: // WriteDataByIdentifier
					currentJobStatus = handlePositiveResponseWriteDataByIdentifier(pRequestParameters,
							pResponse);
					break;

				default:
					debug(true, "*** UNKNOWN service ***: " + pServiceShortName);
					currentJobStatus = 2;
					break;
			} // switch()
		}

		trace(true, "Leaving handlePositiveServiceResponse(...).");
		return currentJobStatus;
	} // handlePositiveServiceResponse()

}
