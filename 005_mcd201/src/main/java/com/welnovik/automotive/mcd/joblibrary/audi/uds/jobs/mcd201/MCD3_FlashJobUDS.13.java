package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDAccessKey;
import asam.d.MCDException;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.job.FlashJobTemplate;
import java.util.HashSet;
import java.util.Set;

/**
 * Evaluates the responses of the diag com primitives run by a flash job and reduces them to one
 * integer flash job status. The database location of the last handled response is kept in a field
 * shared between handler methods.
 */
public class MCD3_FlashJobUDS implements FlashJobTemplate {
	
	/**
	 * Access key for location of default variant CAN logical link in MCD-3D database.
	 */
	protected String dbLocationAccessKey = null;
	
	/**
	 * Access key for location of enclosing base variant of default variant in MCD-3D database.
	 */
	protected String dbLocationAccessKeyBaseVariant = null;
	
	/**
	 * Access key for location of last response in MCD-3D database.
	 */
	protected String responseLocationAccessKey = null;
	
	/**
	 * PDU-API mode of operation.
	 * 
	 * If true, MCD-3D Layer uses PDU-API for communication with ECU.
	 */
	protected boolean isPduApiUsed = false;
	
	/**
	 * If true, partial flash programming is enabled.
	 */
	protected boolean partialFlashProgrammingEnabled = true;
	
	/**
	 * Saved CAN transmission time, used to limit P2*_CAN_Server for the Softing EIDBSS firmware.
	 */
	protected long savedCanTransmissionTime = 0;
		
	/**
	 * Protocol parameter set containing parameters relevant for all logical links.
	 */
	protected MCDProtocolParameterSet protocolParameterSet = null;
	
	/**
	 * Short names of the outdated data blocks reported by SinglJob_CheckOwnIdent. It stays null
	 * until a check completes successfully and is replaced by a new set on each successful check.
	 */
	protected Set outdatedDataBlocks = null;


	/**
	 * Returns the status of the last response whose location matches the logical link or its base
	 * variant; earlier statuses are overwritten. Returns 1 if the count or any item cannot be
	 * read.
	 */
	protected int handleResponses(int pDiagComPrimitiveType,
			String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponses pResponses) {
		
		// Stays -1 only when a positive response was suppressed and every received response came
		// from another database location.
		int flashJobStatus = -1;
		long responseCount = 0;
		MCDResponse response = null;
		int currentStatus = 0;
		
		trace(true, "Entering handleResponses(...).");
		
		// get number of responses
		try {
			responseCount = pResponses.getCount();
		} catch (MCDException e) {
			debug(true, "Error determining number of responses.");
			logThrowable(e);
			return 1;
		}
		
		debug(true, "Number of responses: " + responseCount);
		
		// determine default job completion status
		if (!isPositiveResponseSuppressed(pDiagComPrimitiveType, pRequestParameters)) {
			// suppression of positive response NOT requested
			flashJobStatus = 3;
		} else {
			// With suppression requested, receiving no response at all counts as status 0; without
			// suppression the default is 3, even when no response arrives.
			if (responseCount == 0) {
				flashJobStatus = 0;
			}
		}
		
		// iterate over the responses
		for (long i=0; i<responseCount; i++) {
			
			// get response
			try {
				response = pResponses.getItemByIndex(i);
			} catch (MCDException e) {
				debug(true, "Error getting response with index " + i + ".");
				logThrowable(e);
				return 1;
			}
			
			// handle the response
			currentStatus = handleResponse(pDiagComPrimitiveType, pServiceShortName, pRequestParameters, response);
			
			// ignore responses stemming from wrong location in DB
			if (!responseLocationAccessKey.equals(dbLocationAccessKey) &&
				!responseLocationAccessKey.equals(dbLocationAccessKeyBaseVariant)) {
				
				// handleResponse has already run for this response, side effects included, and
				// only its status is dropped here. The location compared is the
				// responseLocationAccessKey field that handleResponse sets; for primitive types it
				// does not list, the field keeps the value from the previous call.
				debug(true, "dbLocation of response    : " + responseLocationAccessKey);
				debug(true, "dbLocation of BASE-VARIANT: " + dbLocationAccessKeyBaseVariant);
				debug(true, "dbLocation of LOGICAL-LINK: " + dbLocationAccessKey);
				continue; 
			}
						
			// handle return value of processing this response
			flashJobStatus = currentStatus;
		}
		
		trace(true, "Leaving handleResponses(...).");
		
		return flashJobStatus;
	}
	
	
	/**
	 * Check, whether a positive response from ECU has been suppressed.
	 * 
	 * @param pDiagComPrimitiveType The type of the processed diag com primitive.
	 * @param pRequestParameters The parameters of the processed request.
	 * @return true if a positive response from ECU has been suppressed, false otherwise.
	 */
	protected boolean isPositiveResponseSuppressed(int pDiagComPrimitiveType, MCDRequestParameters pRequestParameters) {
		
		MCDRequestParameter param_suppressPositiveResponseMessageIndicationBit = null;
		String suppressPositiveResponseMessageIndicationBit = null;
		
		trace(true, "Entering isPositiveResponseSuppressed(...).");
		
		// only service requests are relevant for this function!
		switch (pDiagComPrimitiveType) {
			case 1198:
				// get value of suppressPositiveResponseMessageIndicationBit of request
				try {
					// getItemByName throws when the request lacks this parameter; that case, like
					// an unreadable value, counts as not suppressed.
					param_suppressPositiveResponseMessageIndicationBit = pRequestParameters.getItemByName("Param_SupprPositRespoMessaIndicBit");
					info(true, "Found Param_SupprPositRespoMessaIndicBit in request.");					
					try {
						suppressPositiveResponseMessageIndicationBit = param_suppressPositiveResponseMessageIndicationBit.getValue().getValueAsString();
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
			// The listed types share the default branch, so only type 1198 can ever report
			// suppression.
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
		
		// Boolean.valueOf ignores case, so "TRUE" and "true" both give true; any other text, e.g.
		// "1", gives false.
		return Boolean.valueOf(suppressPositiveResponseMessageIndicationBit).booleanValue();		
	}
	
	
	/**
	 * Handles the (positive or negative) response sent to a previously processed request.
	 * 
	 * @param pDiagComPrimitiveType The type of the processed diag com primitive.
	 * @param pServiceShortName The short name of the service the request was based on.
	 * @param pRequestParameters The parameters of the processed request.
	 * @param pResponse The response to be handled.
	 * @return The flash job status resulting from handling the response.
	 */
	protected int handleResponse(int pDiagComPrimitiveType, String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
		
		// Sets responseLocationAccessKey as a side effect before the response state is evaluated,
		// and handleResponses relies on it. Returns 1 on MCD errors and 2 for a null location or
		// an unknown response state.
		int flashJobStatus = 0;
		MCDAccessKey accessKeyOfLocation = null;
		int responseState = -1;
		
		trace(true, "Entering handleResponse(...).");
		
		// get location of response in DB
		// - must be relevant CAN logical link or enclosing base variant!
		switch (pDiagComPrimitiveType) {
			case 1190:
			case 1198:
				// determine access key of location where response was found
				try {
					accessKeyOfLocation = pResponse.getAccessKeyOfLocation();
				} catch (MCDException mcde) {
					debug(true, "Error determining access key of response location.");
					logThrowable(mcde);
					return 1;
				}
				if (accessKeyOfLocation == null) {
					debug(true, "MCDResponse.getAccessKeyOfLocation() returned null!");
					return 2;
				}
				try {
					responseLocationAccessKey = accessKeyOfLocation.getString();
				} catch (MCDException mcde) {
					debug(true, "Error getting string for access key of response location.");
					logThrowable(mcde);
					return 1;
				}
				break;
				
			case 1192:
			case 1197:
			case 1200:
				// These types carry no location of their own, so they are attributed to the
				// logical link and always pass the location filter in handleResponses.
				responseLocationAccessKey = dbLocationAccessKey;
				break;
				
			default:
				break;
		}
		debug(true, "DbLocation of response: " + responseLocationAccessKey);
		
		switch (pDiagComPrimitiveType) {
			case 1190:
			case 1198:
				try {
					debug(true, "Response PDU: " + pResponse.getResponseMessage().getValueAsString());
					// The 8-character prefix loses one character per hex digit of the PDU length,
					// so prefix and digits together always span 8 characters; e.g. a 26-byte PDU
					// gives " <- [ 1A] " and a 500-byte one " <- [1F4] ".
					busTrace(true, getCurrentJobRuntimeAsString() + " <- [   ".substring(0,8-Integer.toHexString(pResponse.getResponseMessage().getBytefield().length).length())  + Integer.toHexString(pResponse.getResponseMessage().getBytefield().length).toUpperCase() + "] " + pResponse.getResponseMessage().getValueAsString());
				} catch (MCDException e) {
					debug(true, "Error getting response message by getValueAsString().");
					logThrowable(e);
					return 1;
				}
				break;
				
			case 1200:
			    
			    // Type 1200 has no response PDU here, so only a pointer to a separate trace file
			    // is written.
			    if (pServiceShortName.equals("SinglJob_SecurAcces")) {
			        busTrace(true, "");
			        busTrace(true, "See MCD3_SecurAcces_*.asc for trace of SinglJob_SecurAcces.");
			        busTrace(true, "");
			    } else if (pServiceShortName.equals("SinglJob_WriteFinge")) {
			        busTrace(true, "");
			        busTrace(true, "See MCD3_WriteFinge_*.asc for trace of SinglJob_WriteFinge.");
			        busTrace(true, "");
			    } else {
			        busTrace(true, "");
			        busTrace(true, "No trace available for SinglJob_SecurAcces - messages might be missing.");
			        busTrace(true, "");
			    }
				break;
				
			default:
				break;
		}
		
		// get state of response
		try {
			responseState = pResponse.getState();
		} catch (MCDException e) {
			debug(true, "Error determining response state.");
			logThrowable(e);
			return 1;
		}
		
		// valid values for responseState are:
		// 	26625 = MCDResponseState_POSITIVE
		//	26626 = MCDResponseState_NEGATIVE
		
		// handle the response depending on the state
		switch (responseState) {
			
			case 26625:
				flashJobStatus = handlePositiveResponse(pDiagComPrimitiveType, pServiceShortName, pRequestParameters, pResponse);
				break;
				
			case 26626:
				flashJobStatus = handleNegativeResponse(pRequestParameters, pResponse);
				break;
				
			default:
				error(true, "Invalid MCDResponseState: " + responseState);
				flashJobStatus = 2;
				break;
		}
		
		trace(true, "Leaving handleResponse(...).");
		
		return flashJobStatus;	
	}

	
	/**
	 * Handle a positive response.
	 * 
	 * @param pDiagComPrimitiveType The type of the processed diag com primitive.
	 * @param pServiceShortName The short name of the service or job the request was based on.
	 * @param pRequestParameters The parameters of the processed request.
	 * @param pResponse The response to be handled.
	 * @return The flash job status resulting from handling the positive response.
	 */
	protected int handlePositiveResponse(int pDiagComPrimitiveType, String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
		
		// Routes positive responses by primitive type; types not listed yield 0.
		int flashJobStatus = 0;
		
		trace(true, "Entering handlePositiveResponse(...).");
		
		debug(true, "Response is positive.");
		
		switch (pDiagComPrimitiveType) {
			
			case 1190:
			case 1198:
				flashJobStatus = handlePositiveServiceResponse(pServiceShortName, pRequestParameters, pResponse);
				break;
				
			case 1192:
			case 1197:
				flashJobStatus = handlePositiveJobResponse(pServiceShortName, pResponse);
				break;
				
			case 1200:
				flashJobStatus = handlePositiveJobResponse(pServiceShortName, pResponse);
				break;
				
			default:
				// ignore
		}
		
		trace(true, "Leaving handlePositiveResponse(...).");
		
		return flashJobStatus;
	}
	
	/**
	 * Dispatches on the exact job short name; any other name yields 2.
	 */
	protected int handlePositiveJobResponse(String pJobShortName, MCDResponse pResponse) {
		
		int flashJobStatus = 0;
		
		trace(true, "Entering handlePositiveJobResponse(...).");
		
		if (pJobShortName.equals("SinglJob_CheckOwnIdent")) {
			flashJobStatus = handlePositiveResponseCheckOwnIdents(pResponse);
		} else if (pJobShortName.equals("SinglJob_SecurAcces")) {
			flashJobStatus = handlePositiveResponseSecurityAccess(pResponse);
		} else if (pJobShortName.equals("SinglJob_WriteFinge")) {
			flashJobStatus = handlePositiveResponseWriteFingerprint(pResponse);
		} else if (pJobShortName.equals("SinglJob_StartCommu")) {
			flashJobStatus = handlePositiveResponseStartCommunication(pResponse);
		}
		else
		{
			debug(true, "*** UNKNOWN job ***: " + pJobShortName);
			flashJobStatus = 2;
		}
		
		trace(true, "Leaving handlePositiveJobResponse(...).");
		
		return flashJobStatus;
	}

	
	/**
	 * Derives the request service id from the first byte of the response PDU and dispatches on it.
	 * An empty PDU or an id without the positive bit yields 1, and an unlisted id yields 2.
	 */
	protected int handlePositiveServiceResponse(String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
		
		int flashJobStatus = 0;
		long numberOfResponseParameters = 0;
		byte[] responseMessage = null;
		String responseMessageString = null;
		byte responseServiceIdentifier = 0;
		byte requestServiceIdentifier  = 0;
		
		trace(true, "Entering handlePositiveServiceResponse(...).");
		
		// get response message
		try {
			responseMessage = pResponse.getResponseMessage().getBytefield();
			responseMessageString = pResponse.getResponseMessage().getValueAsString();
		} catch (MCDException e) {
			error(true, "Error getting response message from response.");
			logThrowable(e);
			return 1;
		}
		
		// positive response contains at least a service identifier
		if (responseMessage.length < 1) {
			error(true, "Error getting response service id from response with length of " + responseMessage.length + " bytes.");
			return 1;
		}
		responseServiceIdentifier = responseMessage[0];
		
		// check response service id
		if (((responseServiceIdentifier & 0x0040) & 0x00FF) == 0) {
			error(true, "The extracted response service id (0x" + Integer.toHexString(responseServiceIdentifier & 0x00FF).toUpperCase() + ") is not a positive response service identifier!");
			return 1;
		}
		// A positive response id is the request id plus 0x40; e.g. 0x50 gives 0x10, and 0xC5 gives
		// 0x85, which as a signed byte is negative.
		requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);
		
		
		// a response not covered by the database has no response parameters
		try {
			numberOfResponseParameters = pResponse.getResponseParameters().getCount();
		} catch (MCDException e) {
			error(true, "Error determining number of response parameters.");
			logThrowable(e);
			return 1;
		}
		
		// A response without parameters only triggers a warning and leaves status 0.
		if (numberOfResponseParameters == 0) {
			warn(true, "Ignoring response since it is not covered by a database response: " + responseMessageString);
		} else {
			// dispatch by request service id
			switch (requestServiceIdentifier) {
				case 0x10: // DiagnosticSessionControl
					flashJobStatus = handlePositiveResponseDiagnosticSessionControl(pRequestParameters, pResponse);
					break;
					
				case 0x11: // EcuReset
					flashJobStatus = handlePositiveResponseEcuReset(pRequestParameters, pResponse);
					break;
					
				case 0x28: // CommunicationControl
					flashJobStatus = handlePositiveResponseCommunicationControl(pRequestParameters, pResponse);
					break;
									
				case 0x31: // RoutineControl
					flashJobStatus = handlePositiveResponseRoutineControl(pRequestParameters, pResponse);
					break;

				case 0x34: // RequestDownload
					flashJobStatus = handlePositiveResponseRequestDownload(pResponse);
					break;
					
				case 0x36: // TransferData
					flashJobStatus = handlePositiveResponseTransferData(pRequestParameters, pResponse);
					break;
					
				case 0x37: // RequestTransferExit
					flashJobStatus = handlePositiveResponseRequestTransferExit(pResponse);
					break;
				
				// The cast is required because the switch is on a signed byte and 0x85 is outside
				// its range; it becomes -123, the same value the subtraction above yields for
				// 0xC5.
				case (byte) 0x85: // ControlDTCSetting
					flashJobStatus = handlePositiveResponseControlDTCSetting(pRequestParameters, pResponse);
					break;
				
				default:
					debug(true, "*** UNKNOWN service ***: " + pServiceShortName);
					flashJobStatus = 2;
			}
		}
		
		trace(true, "Leaving handlePositiveServiceResponse(...).");
		
		return flashJobStatus;
	}
	
	protected int handlePositiveResponseDiagnosticSessionControl(MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
		
		int flashJobStatus = 0;
		
		String diagnosticSessionTypeRequest = null;
		String diagnosticSessionTypeResponse = null;
		
		MCDResponseParameters responseParameters = null;
		long p2CanServer = 0;
		long p2StarCanServer = 0;
		
		byte[] responseMessage = null;
		String responseMessageString = null;
		
		trace(true, "Entering handlePositiveResponseDiagnosticSessionControl(...).");
		
		// get diagnostic session type from request
		try {
			diagnosticSessionTypeRequest = pRequestParameters.getItemByName("Param_DiagnSessiType").getValue().getValueAsString();
		} catch (MCDException e) {
			error(true, "Error getting diagnostic session type of request (Param_DiagnSessiType).");
			logThrowable(e);
			return 1;
		}
		
		// get diagnostic session type from response
		try {
			diagnosticSessionTypeResponse = pResponse.getResponseParameters().getItemByName("Param_DiagnSessiType").getValue().getValueAsString();
		} catch (MCDException e) {
			error(true, "Error getting diagnostic session type of response (Param_DiagnSessiType).");
			logThrowable(e);
			return 1;
		}
		
		// consistency check
		if (!diagnosticSessionTypeResponse.equals(diagnosticSessionTypeRequest)) {
			error(true, "diagnosticSessionType of response does NOT match request: " + diagnosticSessionTypeRequest + " / " + diagnosticSessionTypeResponse);
			return 7;
		}
		
		
		// get response parameters
		try {
			responseParameters = pResponse.getResponseParameters();
		} catch (MCDException e) {
			error(true, "Error getting response parameters.");
			logThrowable(e);
			return 1;
		}
		
		
		// get P2CanServer from response
		try {
			// Failing to read either timing ends the handler with status 0, so the session change
			// counts as successful and the previous timings stay in force.
			p2CanServer = responseParameters.getItemByName("Param_StandTiminP2Serve").getValue().getUint32();
		} catch (MCDException e) {
			error(true, "Error reading Param_StandTiminP2Serve from response.");
			logThrowable(e);
			warn(true, "Leaving session timings untouched since new timings could not be extracted from response!");
			return 0;
		}
		info(true, "Current value of P2_CAN_Server is: " + p2CanServer + " ms.");
		
		// get P2*CanServer from response
		try {
			p2StarCanServer  = responseParameters.getItemByName("Param_ExtenTiminP2Serve").getValue().getUint32();
		} catch (MCDException e) {
			error(true, "Error reading Param_ExtenTiminP2Serve from response.");
			logThrowable(e);
			warn(true, "Leaving session timings untouched since new timings could not be extracted from response!");
			return 0;
		}
		info(true, "Current value of P2*_CAN_Server is: " + p2StarCanServer + " ms.");
		
		// P2* is capped only when the PDU-API is not used; e.g. with a saved transmission time of
		// 500 ms the cap is 65000 ms.
		if (!isPduApiUsed && p2StarCanServer > 65500 - savedCanTransmissionTime) {
			warn(true, "Provided value of P2*_CAN_Server exceeds maximum timeout supported by Softing EIDBSS firmware (" + (65500 - savedCanTransmissionTime) + " ms)...");
			warn(true, "... limiting P2*_CAN_Server to maximum supported value.");
			p2StarCanServer = (int) (65500 - savedCanTransmissionTime);
			info(true, "Current value of P2*_CAN_Server is now: " + p2StarCanServer + " ms.");
		}
		
		try {
			flashJobStatus = updateSessionTimings(this.protocolParameterSet, p2CanServer, p2StarCanServer);
		} catch (MCDException mcde) {
			error(true, "Error updating session timings.");
			logThrowable(mcde);
			return 1;
		}	
		
		// was the update of P2_CanServer timing successful?
		if (flashJobStatus != 0)
			return flashJobStatus;
		
		
		// remaining bytes in response?
		try {
			responseMessage = pResponse.getResponseMessage().getBytefield();
		} catch (MCDException e) {
			error(true, "Error getting response message.");
			logThrowable(e);
			return 1;
		}
		// Service id, session type and four bytes for the two timings make six bytes; anything
		// longer is only logged, not treated as an error.
		if (responseMessage.length > (1 + 1 + 4)) {
			try {
				responseMessageString = pResponse.getResponseMessage().getValueAsString();
			} catch (MCDException e) {
				error(true, "Error getting response message as string.");
				logThrowable(e);
				return 1;
			}
			warn(true, "Unexpected additional response parameters: " + responseMessageString);
		}
		
		trace(true, "Leaving handlePositiveResponseDiagnosticSessionControl(...).");
		
		return flashJobStatus;
	}
	
	protected int handlePositiveResponseEcuReset(MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
		
		int flashJobStatus = 0;
		
		String resetTypeRequest = null;
		String resetTypeResponse = null;
		
		byte[] responseMessage = null;
		String responseMessageString = null;
		
		trace(true, "Entering handlePositiveResponseEcuReset(...).");
		
		// get reset type from request
		try {
			resetTypeRequest = pRequestParameters.getItemByName("Param_ResetType").getValue().getValueAsString();
		} catch (MCDException e) {
			error(true, "Error getting reset type of request (Param_ResetType).");
			logThrowable(e);
			return 1;
		}
		
		// get reset type from response
		try {
			resetTypeResponse = pResponse.getResponseParameters().getItemByName("Param_ResetType").getValue().getValueAsString();
		} catch (MCDException e) {
			error(true, "Error getting reset type of response (Param_ResetType).");
			logThrowable(e);
			return 1;
		}
		
		// consistency check
		if (!resetTypeResponse.equals(resetTypeRequest)) {
			error(true, "resetType of response does NOT match request: " + resetTypeRequest + " / " + resetTypeResponse);
			return 7;
		}
		
		// remaining bytes in response?
		try {
			responseMessage = pResponse.getResponseMessage().getBytefield();
		} catch (MCDException e) {
			error(true, "Error getting response message.");
			logThrowable(e);
			return 1;
		}
		// Service id plus reset type make two bytes; longer responses are only logged.
		if (responseMessage.length > (1 + 1)) {
			try {
				responseMessageString = pResponse.getResponseMessage().getValueAsString();
			} catch (MCDException e) {
				error(true, "Error getting response message as string.");
				logThrowable(e);
				return 1;
			}
			warn(true, "Unexpected additional response parameters: " + responseMessageString);
		}
		
		trace(true, "Leaving handlePositiveResponseEcuReset(...).");
		
		return flashJobStatus;
	}
	
	
	/**
	 * Takes the completion status and the list of outdated data blocks from the
	 * SinglJob_CheckOwnIdent response. Each block is read as a structure with
	 * Param_DataBlockSHORTNAME, falling back to its plain value.
	 */
	protected int handlePositiveResponseCheckOwnIdents(MCDResponse pResponse) {
		
		int flashJobStatus = 0;
		String jobCompletionStatusCheckOwnIdents = null;
		
		MCDResponseParameters outDatedDataBlocks = null;
		String dataBlockName = null;
		
		trace(true, "Entering handlePositiveResponseCheckOwnIdents(...).");
		
		// get job completion status
		try {
			jobCompletionStatusCheckOwnIdents = pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
		} catch (MCDException e) {
			error(true, "Error getting job completion status (OPA_JobComplStatu).");
			logThrowable(e);
			return 1;
		}
		info(true, "Completion status of Check OWN-IDENTS is: " + jobCompletionStatusCheckOwnIdents + ".");
		// Exact string comparison; any other status text disables partial programming, yet 0 is
		// returned so the flash job continues and outdatedDataBlocks keeps its previous content.
		if (!jobCompletionStatusCheckOwnIdents.equals("Job completed successfully")) {
			debug(true, "Disabling partial programming due to errors during OWN-IDENT check!");
			partialFlashProgrammingEnabled = false;	
			flashJobStatus = 0;
		} else {
			// allocate container to store data block SHORTNAMES
			outdatedDataBlocks = new HashSet();
			// get outdated data blocks
			try {
				// A fresh set has just replaced the previous one. If reading fails partway, the
				// set keeps the names gathered so far and 1 is returned.
				outDatedDataBlocks = pResponse.getResponseParameters().getItemByName("OPA_OutdaDataBlock").getParameters();
				
				debug(true, "Got " + outDatedDataBlocks.getCount() + " outdated data blocks.");
				
				for (int i = 0; i < outDatedDataBlocks.getCount(); i++) {
					try {
						// data block given as structure with SHORTNAME parameter
						dataBlockName = outDatedDataBlocks.getItemByIndex(i).getParameters().getItemByName("Param_DataBlockSHORTNAME").getValue().getValueAsString();
					} catch (MCDException mcde) {
						// data block given as plain value
						dataBlockName = outDatedDataBlocks.getItemByIndex(i).getValue().getValueAsString();						
					}
					debug(true, "outdated data block: " + dataBlockName);
					// Duplicate names collapse into one entry.
					outdatedDataBlocks.add(dataBlockName);
				}
			} catch (MCDException e) {
				error(true, "Error getting outdated data blocks (OPA_OutdaDataBlock).");
				logThrowable(e);
				return 1;
			}
			
			flashJobStatus = 0;
		}
		
		trace(true, "Leaving handlePositiveResponseCheckOwnIdents(...).");
		
		return flashJobStatus;
	}
	
}
