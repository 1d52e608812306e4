package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDResult;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;

/**
 * Single ECU job that evaluates MCD responses and reads or writes protocol parameters. The
 * handlers return int status codes: 0 when the response is accepted, and 1 when an MCD object
 * cannot be read.
 */
public class MCD3_StartCommu implements SingleEcuJobTemplate {

    /**
     * Starts null. handlePositiveResponseDiagnosticSessionControl passes it to
     * updateSessionTimings as it is, so it has to be set beforehand for the timings to apply.
     */
    protected MCDProtocolParameterSet protocolParameterSet = null;
    
    

    /**
     * Handle positive JOB response: Dispatcher method to analyse result message based on the job's short name.
     * 
     * @param pJobShortName Name of executed JOB. Must not be null.
     * @param pResponse Response object of the executed job.
     * @return Value indicating success according to MCD 3 status codes.
     */
    protected int handlePositiveJobResponse(String pJobShortName, MCDResponse pResponse) {
        int currentJobStatus = 0;

        trace(true, "Entering handlePositiveJobResponse(...).");

        // The job name must match exactly. Unknown jobs log a debug message and return 2, the same
        // code used for unknown services.
        if (pJobShortName.equals("SinglJob_WriteFinge")) {
            currentJobStatus = handlePositiveResponseWriteFingerprint(pResponse);
        } else {
            debug(true, "*** UNKNOWN job ***: " + pJobShortName);
            currentJobStatus = 2;
        }

        trace(true, "Leaving handlePositiveJobResponse(...).");

        return currentJobStatus;
    }
    
    /**
     * Handle positive SERVICE response: Dispatcher method to analyse result message based on the request service
     * identifier derived from the response.
     * 
     * @param pServiceShortName Short name of service executed. Must not be null.
     * @param pRequestParameters Request parameter object of the executed request message.
     * @param pResponse Response object of the executed service.
     * @return Value indicating success according to MCD 3 status codes.
     */
    protected int handlePositiveServiceResponse(String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
        int currentJobStatus = 0;
        long numberOfResponseParameters = 0;
        byte[] responseMessage = null;
        String responseMessageString = null;
        byte responseServiceIdentifier = 0x00;
        byte requestServiceIdentifier = 0x00;

        trace(true, "Entering handlePositiveServiceResponse(...).");

        // Catch invalid response.
        try {
            // The raw bytes are used for the SID checks, and the string form is used only in log
            // messages.
            responseMessage = pResponse.getResponseMessage().getBytefield();
            responseMessageString = pResponse.getResponseMessage().getValueAsString();
        } catch (MCDException mcde) {
            error(true, "Error getting response message from response.");
            logThrowable(mcde);
            return 1;
        }
        
        // An empty response message returns 1 before byte 0 is read.
        if (responseMessage.length < 1) {
            error(true, "Error getting response service id from response with length of " + responseMessage.length + " bytes."); 
            return 1;
        }
        
        // Get service id from first byte of response message.
        responseServiceIdentifier = responseMessage[0];

        // Only bit 0x40 of the first byte is tested; the other bits are not checked here. Masking
        // with 0xFF after 0x40 leaves the result unchanged.
        if ((responseServiceIdentifier  & 0x40 & 0xFF) == 0x00) {
            error(true, "The extracted response service id (0x" + Integer.toHexString((responseServiceIdentifier & 0xFF)).toUpperCase() + ") is not a positive response service identifier!"); 
            return 1;
        }
        
        // Derive request service id from the response service id.
        requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);
        
        // Determine number of response parameters: If it is zero, the response is not covered by the database.
        try {
            numberOfResponseParameters = pResponse.getResponseParameters().getCount();
        } catch (MCDException mcde) {
            error(true, "Error determining number of response parameters.");
            logThrowable(mcde);
            return 1;
        }
        
        // A response without database parameters only logs a warning and keeps status 0. The
        // per-service handlers are skipped entirely.
        if (numberOfResponseParameters == 0) {
            warn(true, "Ignoring response since it is not covered by a database response: " + responseMessageString);
        }

        // Else handle positive responses per service dispatched on request service identifier. 
        else {
            // Switching on a byte compares signed values, so any label at or above 0x80 must be
            // cast to byte to match.
            switch (requestServiceIdentifier) {
                case 0x10: currentJobStatus = handlePositiveResponseDiagnosticSessionControl(pRequestParameters, pResponse); break;
                case 0x2E: currentJobStatus = handlePositiveResponseWriteDataByIdentifier(pRequestParameters, pResponse); break;
                case (byte) 0xB2: currentJobStatus = handlePositiveResponseReadByIdentifier(pRequestParameters, pResponse); break;
                default: debug(true, "*** UNKNOWN service ***: " + pServiceShortName); currentJobStatus = 2; break;
            }
        }

        trace(true, "Leaving handlePositiveServiceResponse(...).");

        return currentJobStatus;
    }
    
    /**
     * Handle positive response to job SinglJob_WriteFinge. 
     * 
     * @param pResponse Response object of the executed job.
     * @return Value indicating success or failure according to MCD 3 status codes.
     */
    protected int handlePositiveResponseWriteFingerprint(MCDResponse pResponse) {
        int currentJobStatus = 0;
        String jobCompletionStatusWriteFingerprint = null;

        trace(true, "Entering handlePositiveResponseWriteFingerprint(...).");

        try {
            jobCompletionStatusWriteFingerprint = pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
        } catch (MCDException mcde) {
            error(true, "Error getting job completion status (OPA_JobComplStatu).");
            logThrowable(mcde);
            return 1;
        }

        info(true, "Completion status of writing fingerprint is: " + jobCompletionStatusWriteFingerprint + ".");

        // The comparison is exact and case-sensitive. Any other completion text gives status 14.
        if (jobCompletionStatusWriteFingerprint.equals("Job completed successfully")) {
            currentJobStatus = 0;
        } else {
            currentJobStatus = 14;
        }

        trace(true, "Leaving handlePositiveResponseWriteFingerprint(...).");

        return currentJobStatus;
    }

    /**
     * Handle positive response to request DiagnosticSessionControl. 
     * 
     * @param pRequestParameters
     * The request parameters object send along with the request. Must not be null.
     * 
     * @param pResponse Response object of the executed service.
     * @return Value indicating success or failure according to MCD 3 status codes.
     */
    protected int handlePositiveResponseDiagnosticSessionControl(MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
        int currentJobStatus = 0;
        String diagnosticSessionTypeRequest = null;
        String diagnosticSessionTypeResponse = null;
        MCDResponseParameters responseParameters = null;
        int p2CanServer = 0;
        int p2StarCanServer = 0;
        byte[] responseMessage = null;
        String responseMessageString = null;

        trace(true, "Entering handlePositiveResponseDiagnosticSessionControl(...).");

        try {
            diagnosticSessionTypeRequest = pRequestParameters.getItemByName("Param_DiagnSessiType").getValue().getValueAsString();
        } catch (MCDException mcde) {
            error(true, "Error getting diagnostic session type of request (Param_DiagnSessiType).");
            logThrowable(mcde);
            return 1;
        }
        
        try {
            diagnosticSessionTypeResponse = pResponse.getResponseParameters().getItemByName("Param_DiagnSessiType").getValue().getValueAsString();
        } catch (MCDException mcde) {
            error(true, "Error getting routine control type of response (Param_DiagnSessiType).");
            logThrowable(mcde);
            return 1;
        }
        
        // Request and response session types are compared as strings, and a mismatch returns 7
        // before any timing is read.
        if (!diagnosticSessionTypeResponse.equals(diagnosticSessionTypeRequest)) {
            error(true, "routineControlType of response does NOT match request: " + diagnosticSessionTypeRequest + " / " + diagnosticSessionTypeResponse); 
            return 7;
        }
        
        // Get response parameters.
        try {
            responseParameters = pResponse.getResponseParameters();
        } catch (MCDException mcde) {
            error(true, "Error getting response parameters.");
            logThrowable(mcde);
            return 1;
        }
        
        // Read P2_Server_Actual value.
        try {
            // If either timing read fails, only an error is logged and the value stays 0.
            // Processing continues, so updateSessionTimings can receive 0.
            p2CanServer = (int) responseParameters.getItemByName("Param_StandTiminP2Serve").getValue().getUint32();
        } catch (MCDException mcde) {
            error(true, "Error reading Param_StandTiminP2Serve from response.");
            logThrowable(mcde);
        }
        info(true, "Current value of P2_CAN_Server is: " + p2CanServer + " ms.");
        
        // Read P2Star_Server_Actual value.
        try {
            p2StarCanServer = (int) responseParameters.getItemByName("Param_ExtenTiminP2Serve").getValue().getUint32();
        } catch (MCDException mcde) {
            error(true, "Error reading Param_ExtenTiminP2Serve from response.");
            logThrowable(mcde);
        }
        // Limit the P2Star_Server_Actual to the maximum supported by the EIDBSS firmware: 65500 ms.
        if (p2StarCanServer > 65500) {
            warn(true, "Received P2*_CAN_Server is: " + p2StarCanServer + " ms.");
            warn(true, "Limiting P2*_CAN_Server to maximum of value supported by EIDBSS firmware: 65500 ms.");
            p2StarCanServer = 65500;
        } else {
            info(true, "Current value of P2*_CAN_Server is: " + p2StarCanServer + " ms.");
        }
        
        // Update the session timings with the received values.
        currentJobStatus = updateSessionTimings(protocolParameterSet, p2CanServer, p2StarCanServer);

        // Check additional response parameters in response message!
        try {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        } catch (MCDException mcde) {
            error(true, "Error getting response message.");
            logThrowable(mcde);
            return 1;
        } 
        // A positive response longer than 6 bytes only logs a warning and does not change the
        // status. The 6 bytes are the SID, the session type and two 2-byte timing values.
        if (responseMessage.length > 6) {
            try {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            } catch (MCDException mcde) {
                error(true, "Error getting response message as string.");
                logThrowable(mcde);
                return 1;
            }
            warn(true, "Unexpected additional response parameters: " + responseMessageString);
        }
        
        trace(true, "Leaving handlePositiveResponseDiagnosticSessionControl(...).");

        return currentJobStatus;
    }

    /**
     * Handle positive response to request ReadDataByIdentifier.
     * 
     * @param pRequestParameters
     * The request parameters object send along with the request. Must not be null.
     * 
     * @param pResponse Response object of the executed service.
     * @return Value indicating success according to MCD 3 status codes.
     */
    protected int handlePositiveResponseReadByIdentifier(MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
        int currentJobStatus = 0;
        byte[] responseMessage = null;
        String responseMessageString = null;

        trace(true, "Entering handlePositiveResponseReadByIdentifier(...).");

        // Check additional response parameters in response message!
        try {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        } catch (MCDException mcde) {
            error(true, "Error getting response message.");
            logThrowable(mcde);
            return 1;
        } 
        // Bytes beyond the first 6 are only reported as a warning. The status stays 0.
        if (responseMessage.length > 6) {
            try {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            } catch (MCDException mcde) {
                error(true, "Error getting response message as string.");
                logThrowable(mcde);
                return 1;
            }
            warn(true, "Unexpected additional response parameters: " + responseMessageString);
        }
        
        trace(true, "Leaving handlePositiveResponseReadByIdentifier(...).");

        return currentJobStatus;
    }

    /**
     * Handle positive response to request WriteDataByIdentifier.
     * 
     * @param pRequestParameters
     * The request parameters object send along with the request. Must not be null.
     * 
     * @param pResponse Response object of the executed service.
     * @return Value indicating success according to MCD 3 status codes.
     */
    protected int handlePositiveResponseWriteDataByIdentifier(MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
        int currentJobStatus = 0;
        byte[] responseMessage = null;
        String responseMessageString = null;
        
        trace(true, "Entering handlePositiveResponseWriteDataByIdentifier(...).");

        // Check additional response parameters in response message!
        try {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        } catch (MCDException mcde) {
            error(true, "Error getting response message.");
            logThrowable(mcde);
            return 1;
        } 
        // Bytes beyond the first 4 are only reported as a warning. The status stays 0.
        if (responseMessage.length > 4) {
            try {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            } catch (MCDException mcde) {
                error(true, "Error getting response message as string.");
                logThrowable(mcde);
                return 1;
            }
            warn(true, "Unexpected additional response parameters: " + responseMessageString);
        }
        
        trace(true, "Leaving handlePositiveResponseWriteDataByIdentifier(...).");

        return currentJobStatus;
    }

    /**
     * Handle negative initial or subsequent SERVICE response: Analyse SID and NRC and write error message.
     * 
     * @param pRequestParameters Request parameter object of the executed request message.
     * @param pResponse Response object of the executed service.
     * @return Status code for the negative response, or 1 on errors while reading it.
     */
    protected int handleNegativeResponse(MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
        int currentJobStatus = 0;
        byte requestServiceIdentifierRequest = 0x00;
        byte requestServiceIdentifierResponse = 0x00;
        String negativeResponseCode = null;
        byte nrc = 0x00;
        byte[] responseMessage = null;
        String responseMessageString = null;
        
        trace(true, "Entering handleNegativeResponse(...).");
        
        debug(true, "Response is negative.");

        // Catch invalid response.
        try {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        } catch (MCDException mcde) {
            error(true, "Error getting response message.");
            logThrowable(mcde);
            return 1;
        }
        
        // Only a response of exactly 3 bytes is analysed, so indexes 1 and 2 are always in range
        // below. Any other length is logged, and the method still returns 12.
        if (responseMessage.length == 3) {
            // Determine requestServiceIdentifier from request.
            try {
                // The request SID comes from the first request parameter whose short name ends
                // with "RequeServiId". If none matches, it stays 0x00, and the comparison below
                // then logs a mismatch.
                for (long i = 0; i < pRequestParameters.getCount(); i++) {
                    if (pRequestParameters.getItemByIndex(i).getShortName().endsWith("RequeServiId")) {
                        requestServiceIdentifierRequest = (byte) pRequestParameters.getItemByIndex(i).getValue().getUint32();
                        break;
                    }
                }
            } catch (MCDException mcde) {
                error(true, "Error getting request service identifier from request.");
                logThrowable(mcde);
                return 1;
            }
        
            // Determine requestServiceIdentifier from response.
            try {
                debug(true, "Datatype of request SID: " + decodeMcdDataType(pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getDataType()));
                
                // How the SID is read depends on the data type reported for Param_RequeServiIdent.
                // Any type other than 3, 14 or 1 returns 1.
                if (pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getDataType() == 3) {
                    requestServiceIdentifierResponse = (byte) (pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getBytefield()[0] & 0xFF);
                } else if ((pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getDataType() == 14) || (pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getDataType() == 1)) {
                    // Take the request service id from byte 1 of the raw response message.
                    requestServiceIdentifierResponse = (byte) (pResponse.getResponseMessage().getBytefield()[1] & 0xFF);
                } else {
                    error(true, "Error getting request service identifier (Param_RequeServiIdent) from response.");
                    requestServiceIdentifierResponse = 0x00;
                    return 1;
                }
            } catch (MCDException mcde) {
                error(true, "Error getting request service identifier (Param_RequeServiIdent) from response.");
                logThrowable(mcde);
                return 1;
            }
            
            // Determine negativeResponseCode.
            try {
                // If no parameter is named Param_NegatRespoCode, negativeResponseCode stays null
                // and appears as "null" in the log.
                for (long i = 0; i < pResponse.getResponseParameters().getCount(); i++) {
                    if (pResponse.getResponseParameters().getItemByIndex(i).getShortName().equals("Param_NegatRespoCode")) {
                        negativeResponseCode = pResponse.getResponseParameters().getItemByIndex(i).getValue().getValueAsString();
                        break;
                    }
                }
            } catch (MCDException mcde) {
                error(true, "Error getting negative response code (Param_NegatRespoCode) from response.");
                logThrowable(mcde);
                return 1;
            }
            
            // Get NRC (byte 2 of the negative response message) from response.
            try {
                // This is the raw NRC byte at index 2. The length of 3 checked above keeps the
                // index in range.
                nrc = pResponse.getResponseMessage().getBytefield()[2];
            } catch (MCDException mcde) {
                error(true, "Error getting negative response code (byte 2) from response.");
                logThrowable(mcde);
                return 1;
            }
            
            debug(true, "- Service ID: 0x" + Integer.toHexString(requestServiceIdentifierResponse));
            debug(true, "- NRC       : 0x" + Integer.toHexString(nrc) + " (" + negativeResponseCode + ")");
            
            // A SID mismatch is only logged. The status is still set to 12 below.
            if (requestServiceIdentifierResponse != requestServiceIdentifierRequest) {
                error(true, "Request service identifier of response does NOT match request: 0x" + 
                            Integer.toHexString(requestServiceIdentifierRequest) + " / " + Integer.toHexString(requestServiceIdentifierResponse)); 
            }
        } 
        // Invalid length - report the response message.
        else {
            try {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            } catch (MCDException mcde) {
                error(true, "Error getting response message as string.");
                logThrowable(mcde);
                return 1;
            }
            if (responseMessage.length < 3) {
                debug(true, "Negative response has invalid length of " + responseMessage.length + " bytes: " + responseMessageString);
            } else if (responseMessage.length > 3) {
                warn(true, "Unexpected additional response parameters: " + responseMessageString);
            }
        }

        // Every negative response that could be read ends with status 12, whatever its length, SID
        // or NRC.
        currentJobStatus = 12;
        
        trace(true, "Leaving handleNegativeResponse(...).");

        return currentJobStatus;
    }
    
    /**
     * Handle errors: Logs all errors reported by an MCDErrors object.
     * 
     * @param pErrors MCDErrors object received with the MCDResponse object.
     * @return 0 on success, 1 if the errors could not be read.
     */
    protected int handleErrors(MCDErrors pErrors) {
        long numberOfErrors = 0;
        MCDError error = null;
        
        trace(true, "Entering handleErrors(...).");
        
        try {
            numberOfErrors = pErrors.getCount();
        } catch (MCDException mcde) {
            error(true, "Error determining number of errors.");
            logThrowable(mcde);
            return 1;
        }
            
        // Log all errors reported by the MCDErrors object.
        for (long errorIndex = 0; errorIndex < numberOfErrors; errorIndex++) {
            try {
                error = pErrors.getItemByIndex(errorIndex);
            } catch (MCDException mcde) {
                error(true, "Error getting error wirh index " + errorIndex + ".");
                logThrowable(mcde);
                return 1;
            }
            logMcdError(error);
        }
        
        trace(true, "Leaving handleNegativeResponse(...).");

        return 0;
    }
    
   
    /**
     * Get the string value of a protocol parameter read from current protocol parameter set.
     * 
     * Note: This is just a wrapper for getProtocolParameterValue(...) for convenience.
     * 
     * @param pProtocolParameterSet
     * Protocol parameter set object to get protocol parameters from.
     * 
     * @param pComParamName
     * Parameter (short) name from current protocol parameter set.
     * 
     * @return
     * Requested string value or null in case of an error.  
     */
    protected String getProtocolParameterString(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) {
        String value = null;
        
        trace(true, "Entering getProtocolParameterString(...).");

        // Returns null both when the value cannot be fetched and when it cannot be converted to a
        // string.
        try {
            MCDValue comParamValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
            if (comParamValue != null) {
                value = comParamValue.getValueAsString();
            }
        } catch (MCDException mcde) {
            debug(true, "Error getting UNICODE2STRING value of protocol parameter \"" + pComParamName + "\".");
            logThrowable(mcde);
        }

        trace(true, "Leaving getProtocolParameterString(...).");

        return value;
    }

    
    
    /**
     * Get the uint32 value of a protocol parameter read from current protocol parameter set.
     * 
     * Note: This is just a wrapper for getProtocolParameterValue(...) for convenience.
     * 
     * @param pProtocolParameterSet
     * Protocol parameter set object to get protocol parameters from.
     * 
     * @param pComParamName
     * Parameter (short) name from current protocol parameter set.
     * 
     * @return
     * Requested uint32 value or -1 in case of an error.  
     */
    protected long getProtocolParameterUint32(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) {
        // The result is a long, so the whole uint32 range 0..4294967295 stays distinct from the -1
        // error value.
        long value = -1;
        
        trace(true, "Entering getProtocolParameterUint32(...).");

        
        try {
            // A null value from the lookup leaves -1, the same as a conversion failure.
            MCDValue comParamValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
            if (comParamValue != null) {
                value = comParamValue.getUint32();
            }
        } catch (MCDException mcde) {
            debug(true, "Error getting UINT32 value of protocol parameter \"" + pComParamName + "\".");
            logThrowable(mcde);
        }
        
        trace(true, "Leaving getProtocolParameterUint32(...).");

        return value;
    }

    /**
     * Get a protocol parameter read from current protocol parameter set.
     * 
     * @param pProtocolParameterSet
     * Protocol parameter set object to get protocol parameters from.
     * 
     * @param pComParamName
     * Parameter (short) name from current protocol parameter set.
     * 
     * @return
     * Requested MCDValue or null in case of an error.  
     */
    protected MCDValue getProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) {
        MCDValue comParamValue = null;
        
        trace(true, "Entering getProtocolParameterValue(...).");

        
        // Refresh current com parameters with values from MCD interface.
        try {
            // Values are fetched from the interface on every call, so the result reflects the
            // interface rather than values cached in the set. If the fetch fails, no lookup is
            // attempted.
            pProtocolParameterSet.fetchValuesFromInterface();
        } catch (MCDException mcde) {
            debug(true, "Error fetching protocol parameters from interface.");
            logThrowable(mcde);
            return null;
        }
        try {
            // On failure the lookup only logs the error, and null is returned.
            comParamValue = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName).getValue();
        } catch (MCDException mcde) {
            debug(true, "Error getting protocol parameter \"" + pComParamName + "\".");
            logThrowable(mcde);
        }

        trace(true, "Leaving getProtocolParameterValue(...).");

        return comParamValue;
    }
    
    /**
     * Set String value for a (protocol handler) protocol parameter with a (short) parameter name from current
     * protocol parameter set. The new value is written to the interface.
     * 
     * @param pProtocolParameterSet
     * Protocol parameter set object to get protocol parameters from. Must not be null.
     * 
     * @param pComParamName
     * Parameter (short) name from current protocol parameter set.
     * 
     * @param pValue
     * String value to set for protocol parameter.
     * 
     * @return
     * Always null.
     */
    protected MCDResult setProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName, String pValue) {
        MCDRequestParameter comParam = null;
        MCDValue comParamValue = null;
        MCDResult result = null;
        String currentValue = null;

        trace(true, "Entering setProtocolParameterValue(...).");

        // Refresh current com parameters with values from MCD interface.
        try {
            // The current value is fetched first, so the logged "from" value matches the
            // interface.
            pProtocolParameterSet.fetchValuesFromInterface();
        } catch (MCDException mcde) {
            error(true, "Error fetching protocol parameter values from interface.");
            logThrowable(mcde);
            return null;
        }
        
        // Get protocol parameter corresponding to parameter name.
        try {
            comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
        } catch (MCDException mcde) {
            error(true, "Error getting protocol parameter \"" + pComParamName + "\".");
            logThrowable(mcde);
            return null;
        }
        
        // Get value of protocol parameter.
        try {
            comParamValue = comParam.getValue();
        } catch (MCDException mcde) {
            error(true, "Error getting value for protocol parameter \"" + pComParamName + "\".");
            logThrowable(mcde);
            return null;
        }

        // Get current value for debugging.
        try {
            currentValue = comParamValue.getValueAsString();
        } catch (MCDException mcde) {
            error(true, "Error getting current value of protocol parameter \"" + pComParamName + "\".");
            logThrowable(mcde);
            return null;
        }
        
        // Set new value for protocol parameter.
        debug(true, "Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");
        try {
            // The changed value object is written back into the parameter before the interface is
            // updated.
            comParamValue.setValueAsString(pValue);
            comParam.setValue(comParamValue);
        } catch (MCDException mcde) {
            error(true, "Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + ".");
            logThrowable(mcde);
            return null;
        }
        
        // Update protocol parameter at interface with new value.
        updateProtocolParameters(pProtocolParameterSet);
        
        // Refresh current com parameters from MCD interface.
        try {
            // From here on, failures are only logged. The new value has already been passed to
            // updateProtocolParameters.
            pProtocolParameterSet.fetchValuesFromInterface();
        } catch (MCDException mcde) {
            error(true, "Error fetching new protocol parameter values from interface.");
            logThrowable(mcde);
        }

        // Read new value of com parameter (mainly for debugging).
        try {
            debug(true, "New value of \"" + pComParamName + "\" is " +
                        pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName).getValue().getValueAsString());
        } catch (MCDException mcde) {
            error(true, "Error getting new value of \"" + pComParamName + "\".");
            logThrowable(mcde);
        }

        trace(true, "Leaving setProtocolParameterValue(...).");

        // result is never assigned, so every path returns null. Callers cannot tell success from
        // failure by the return value.
        return result;
    }
}
