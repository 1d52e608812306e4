package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResult;
import asam.d.MCDValue;
import asam.job.FlashJobTemplate;

/**
 * UDS flash job helpers. Handlers return 0 when the response is accepted. They return 1 when a
 * value cannot be read from the MCD objects, 11 when the block sequence counter does not match,
 * and 12 for any negative response. Transfer progress and block counting are kept in the fields
 * below across calls.
 */
@SuppressWarnings({"UnusedDeclaration", "BooleanExpressionComplexity", "OverlyLongMethod", "OverlyNestedMethod"})
public class MCD3_FlashJobUDS implements FlashJobTemplate {

    // used global members
    protected int logLevel = 0;
    // This is the divisor of the progress formula in handlePositiveResponseTransferData. Set it
    // before the first Transfer Data response is handled.
    protected int totalNumberOfBytesToTransfer = 0;
    // Grows by the data length of each Transfer Data request whose response echoes the matching
    // block counter.
    protected int totalNumberOfBytesTransferred = 0;
    // Protocol parameter lookups go through this list, not through the set passed in. It must be
    // non-null before any get or set of a protocol parameter.
    private MCDRequestParameters protocolParameters = null;
    protected int currentDataChunk = 0;
    // Held as a byte, so increments wrap after 127 into negative values, and the cycle repeats
    // every 256 blocks.
    protected byte currentBlockSequenceCounter = 0;
    // Set back to 0 each time a Transfer Data block is confirmed.
    protected int numberOfTransferDataRepetitions = 0;

    /**
     * Handles responses to UDS Transfer Data service.
     *
     * @param pRequestParameters parameter records to send
     * @param pResponse          response
     *
     * @return flash job status (0: ok; >0: error)
     */
    protected int handlePositiveResponseTransferData(final MCDRequestParameters pRequestParameters,
            final MCDResponse pResponse) {
        // declarations
        int flashJobStatus = 0;
        byte blockSequenceCounterRequest = 0;
        byte blockSequenceCounterResponse = 0;
        int transferRequestParameterRecordLength = 0;
        byte[] responseMessage = null;
        String responseMessageString = null;

        // trace log
        trace(true, "Entering handlePositiveResponseTransferData(...).");

        // get current block sequence counter in request
        try {
            // Only the low 8 bits of the UINT32 value are kept. The response value gets the same
            // cast, so request and response are compared as bytes.
            blockSequenceCounterRequest =
                (byte)pRequestParameters.getItemByName("Param_BlockSequeCount").getValue().getUint32();
        } catch (MCDException e) {
            error(true, "Error getting block sequence counter of request (Param_BlockSequeCount).");
            logThrowable(e);
            return 1;
        }

        // check current block sequence counter in response
        try {
            blockSequenceCounterResponse =
                (byte)pResponse.getResponseParameters().getItemByName("Param_BlockSequeCount").getValue().getUint32();
        } catch (MCDException e) {
            error(true, "Error getting block sequence counter of response (Param_BlockSequeCount).");
            logThrowable(e);
            return 1;
        }
        // On a mismatch, return before any counter changes, so the chunk, the block counter and
        // the repetition count stay where they were and the caller sees status 11.
        if (blockSequenceCounterResponse != blockSequenceCounterRequest) {
            error(true, "blockSequenceCounter of response does NOT match request: " + blockSequenceCounterRequest
                + " / " + blockSequenceCounterResponse);
            return 11;
        }

        // determine length of transfer request parameter record in bytes
        try {
            // The length of the data bytes actually sent in this request is added to the total,
            // not a planned chunk size, so the last, shorter block is counted correctly.
            transferRequestParameterRecordLength =
                pRequestParameters.getItemByName("Param_TransRequeParamRecor").getValue().getBytefield().length;
        } catch (MCDException e) {
            error(true, "Error getting length of transfer request parameter record of request "
                + "(Param_TransRequeParamRecor).");
            logThrowable(e);
            return 1;
        }

        // update total bytes counter
        totalNumberOfBytesTransferred = totalNumberOfBytesTransferred + transferRequestParameterRecordLength;

        // switch to next block sequence counter
        currentBlockSequenceCounter++;

        // switch to next data chunk
        currentDataChunk++;

        // reset number of transfer data repetitions
        numberOfTransferDataRepetitions = 0;

        // debug output
        debug(true, "totalNumberOfBytesTransferred: " + totalNumberOfBytesTransferred);
        debug(true, "totalNumberOfBytesToTransfer: " + totalNumberOfBytesToTransfer);

        // update job progress info
        setJobProgress(10 + (long)(totalNumberOfBytesTransferred * 80) / totalNumberOfBytesToTransfer);

        // test for unexpected additional response parameters
        try {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        } catch (MCDException e) {
            error(true, "Error getting response message.");
            logThrowable(e);
            return 1;
        }
        // Two bytes are expected here: the response service ID and the echoed block counter. A
        // longer message only raises a warning and the status stays 0.
        if (responseMessage.length > 2) {
            try {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            } catch (MCDException e) {
                error(true, "Error getting response message as string.");
                logThrowable(e);
                return 1;
            }
            warn(true, "Unexpected additional response parameters: " + responseMessageString);
        }

        // trace log
        trace(true, "Leaving handlePositiveResponseTransferData(...).");

        return flashJobStatus;
    }

    /**
     * Handles responses to UDS Request Transfer Exit service.
     *
     * @param pResponse response
     *
     * @return flash job status (0: ok; >0: error)
     */
    protected int handlePositiveResponseRequestTransferExit(final MCDResponse pResponse) {
        // declarations
        int flashJobStatus = 0;
        byte[] responseMessage = null;
        String responseMessageString = null;

        // trace log
        trace(true, "Entering handlePositiveResponseRequestTransferExit(...).");

        // test for unexpected additional response parameters
        try {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        } catch (MCDException e) {
            error(true, "Error getting response message.");
            logThrowable(e);
            return 1;
        }
        // Only the response service ID byte is expected, so anything past one byte triggers the
        // warning. The status stays 0.
        if (responseMessage.length > 1) {
            try {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            } catch (MCDException e) {
                error(true, "Error getting response message as string.");
                logThrowable(e);
                return 1;
            }
            warn(true, "Unexpected additional response parameters: " + responseMessageString);
        }

        // trace log
        trace(true, "Leaving handlePositiveResponseRequestTransferExit(...).");

        return flashJobStatus;
    }

    /**
     * Handles responses to UDS Control DTC Setting service.
     *
     * @param pRequestParameters parameter records to send
     * @param pResponse          response
     *
     * @return flash job status (0: ok; >0: error)
     */
    protected int handlePositiveResponseControlDTCSetting(final MCDRequestParameters pRequestParameters,
            final MCDResponse pResponse) {
        // declarations
        int flashJobStatus = 0;
        byte[] responseMessage = null;
        String responseMessageString = null;

        // trace log
        trace(true, "Entering handlePositiveResponseControlDTCSetting(...).");

        // test for unexpected additional response parameters
        try {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        } catch (MCDException e) {
            error(true, "Error getting response message.");
            logThrowable(e);
            return 1;
        }
        // Two bytes are expected: the response service ID and one echoed byte. Extra bytes only
        // raise a warning.
        if (responseMessage.length > 2) {
            try {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            } catch (MCDException e) {
                error(true, "Error getting response message as string.");
                logThrowable(e);
                return 1;
            }
            warn(true, "Unexpected additional response parameters: " + responseMessageString);
        }

        // trace log
        trace(true, "Leaving handlePositiveResponseControlDTCSetting(...).");

        return flashJobStatus;
    }

    /**
     * Handles negative responses.
     *
     * @param pRequestParameters parameter records to send
     * @param pResponse          response
     *
     * @return flash job status (>0: error)
     */
    protected int handleNegativeResponse(final MCDRequestParameters pRequestParameters, final MCDResponse pResponse) {
        // declarations
        int flashJobStatus = 0;
        byte requestServiceIdentifierRequest = 0;
        byte requestServiceIdentifierResponse = 0;
        String negativeResponseCode = null;
        byte nrc = 0;
        byte[] responseMessage = null;
        String responseMessageString = null;
        long i = 0;

        // trace log
        trace(true, "Entering handleNegativeResponse(...).");
        debug(true, "Response is negative.");

        // check response length
        try {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        } catch (MCDException e) {
            error(true, "Error getting response message.");
            logThrowable(e);
            return 1;
        }
        // Only in the three-byte case are the service ID and NRC extracted. Other lengths are just
        // logged as a string.
        if (responseMessage.length == 3) // service ID (for reflection), SID_NR and NRC are there
        {
            // get request service identifier from request parameters for later comparison
            try {
                // The first request parameter whose short name ends in "RequeServiId" is used. If
                // none matches, the request value stays 0.
                for (i = 0; i < pRequestParameters.getCount(); i++) {
                    if (pRequestParameters.getItemByIndex(i).getShortName().endsWith("RequeServiId")) {
                        requestServiceIdentifierRequest =
                            (byte)pRequestParameters.getItemByIndex(i).getValue().getUint32();
                        break;
                    }
                }
            } catch (MCDException e) {
                error(true, "Error getting request service identifier from request.");
                logThrowable(e);
                return 1;
            }

            // get request service identifier from response parameters for later comparison
            try {
                debug(true, "Datatype of request SID: " +
                    decodeMcdDataType(pResponse
                                        .getResponseParameters()
                                        .getItemByName("Param_RequeServiIdent")
                                        .getValue()
                                        .getDataType()));
                // Where the service ID is read from depends on the value's MCD data type. For type
                // 3 it is the first byte of the parameter's own bytefield. For types 14 and 1 it
                // is byte 1 of the raw message. Any other type ends the handler with status 1.
                if (pResponse
                        .getResponseParameters()
                        .getItemByName("Param_RequeServiIdent")
                        .getValue()
                        .getDataType() == 3) {
                    requestServiceIdentifierResponse =
                        (byte)(pResponse
                                   .getResponseParameters()
                                   .getItemByName("Param_RequeServiIdent")
                                   .getValue()
                                   .getBytefield()[0] & 0x00FF);
                } else if (pResponse
                               .getResponseParameters()
                               .getItemByName("Param_RequeServiIdent")
                               .getValue()
                               .getDataType() ==
                    14
                    ||
                    pResponse
                        .getResponseParameters()
                        .getItemByName("Param_RequeServiIdent")
                        .getValue()
                        .getDataType() ==
                    1) {
                    requestServiceIdentifierResponse = (byte)(pResponse.getResponseMessage().getBytefield()[1] & 0x00FF);
                } else {
                    error(true,
                          "Error getting request service identifier (Param_RequeServiIdent) from response.");
                    requestServiceIdentifierResponse = 0;
                    return 1;
                }
            } catch (MCDException e) {
                error(true, "Error getting request service identifier (Param_RequeServiIdent) from response.");
                logThrowable(e);
                return 1;
            }

            // get response parameter negative response code from response parameters
            try {
                // The NRC text is looked up by exact short name. If no parameter matches, it stays
                // null and the debug line shows "null".
                for (i = 0; i < pResponse.getResponseParameters().getCount(); i++) {
                    if (pResponse
                            .getResponseParameters()
                            .getItemByIndex(i)
                            .getShortName()
                            .equals("Param_NegatRespoCode")) {
                        negativeResponseCode = pResponse.getResponseParameters().getItemByIndex(i).getValue().getValueAsString();
                        break;
                    }
                }
            } catch (MCDException e) {
                error(true, "Error getting negative response code (Param_NegatRespoCode) from response.");
                logThrowable(e);
                return 1;
            }

            // get negative response code from response
            try {
                // The NRC byte is read from the raw message at index 2. This is safe because this
                // branch only runs for three-byte messages.
                nrc = pResponse.getResponseMessage().getBytefield()[2];
            } catch (MCDException e) {
                error(true, "Error getting negative response code (byte 2) from response.");
                logThrowable(e);
                return 1;
            }

            // debug output
            debug(true, "- Service ID: 0x" + Integer.toHexString(requestServiceIdentifierResponse & 0x00FF));
            debug(true, "- NRC       : 0x" + Integer.toHexString(nrc) + " (" + negativeResponseCode + ")");

            // check service identifier
            if (requestServiceIdentifierResponse != requestServiceIdentifierRequest) {
                error(true,
                      "Request service identifier of response does NOT match request: 0x" +
                          Integer.toHexString(requestServiceIdentifierRequest) +
                          " / " +
                          Integer.toHexString(requestServiceIdentifierResponse));
            }
        } else {
            try {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            } catch (MCDException e) {
                error(true, "Error getting response message as string.");
                logThrowable(e);
                return 1;
            }
            // Messages shorter than three bytes are logged only at debug level. Longer ones raise
            // a warning. Both fall through to status 12.
            if (responseMessage.length < 3) {
                debug(true,
                      "Negative response has invalid length of " + responseMessage.length + " bytes: " +
                          responseMessageString);
            } else if (responseMessage.length > 3) {
                warn(true, "Unexpected additional response parameters: " + responseMessageString);
            }
        }

        // all NRCs lead to the same job status
        flashJobStatus = 12;

        // trace log
        trace(true, "Leaving handleNegativeResponse(...).");

        return flashJobStatus;
    }

    /**
     * Handles errors returned by current DiagComPrimitive.
     *
     * @param pErrors error collection
     *
     * @return flash job status (0: ok; >0: error)
     */
    protected int handleErrors(final MCDErrors pErrors) {
        // declarations
        long numberOfErrors = 0;
        long i = 0;
        MCDError error = null;

        // trace log
        trace(true, "Entering handleErrors(...).");

        // get number of errors
        try {
            numberOfErrors = pErrors.getCount();
        } catch (MCDException e) {
            error(true, "Error determining number of errors.");
            logThrowable(e);
            return 1;
        }

        // output all errors contained in diagComPrimitive error collection
        debug(true, "diagComPrimitive has " + numberOfErrors + " errors.");
        // An empty collection is not an error. The method returns 0 in that case and also when
        // errors are listed. It returns 1 only if the collection itself cannot be read.
        if (numberOfErrors == 0) {
            debug(true, "Collection of errors is empty - NO errors occured.");
        } else {
            // The index is a long because the MCD collection uses long counts and indexes.
            for (i = 0; i < numberOfErrors; i++) {
                // get error from collection
                try {
                    // If one entry cannot be read, the method stops there with status 1, and the
                    // remaining errors are not logged.
                    error = pErrors.getItemByIndex(i);
                } catch (MCDException e) {
                    error(true, "Error getting error with index " + i + ".");
                    logThrowable(e);
                    return 1;
                }

                // decode individual error and show content
                logMcdError(error);
            }
        }

        // trace log
        trace(true, "Leaving handleErrors(...).");

        return 0;
    }

    /**
     * Determines Negative Response Code (NRC) message from byte value.
     *
     * @param bNRC NRC byte value
     *
     * @return text representation of NRC
     */
    protected String getNrcDescription(final byte bNRC) {
        // choose depending on NRC
        trace(true, "Entering getNrcDescription(...).");
        // The switch is on a signed byte, so every case label is cast to byte. Codes from 0x80
        // upward become negative values and still match.
        switch (bNRC) {
            case (byte)0x10:
                return "generalReject";
            case (byte)0x11:
                return "serviceNotSupported";
            case (byte)0x12:
                return "subFunctionNotSupported";
            case (byte)0x13:
                return "incorrectMessageLengthOrInvalidFormat";
            case (byte)0x14:
                return "responseTooLong";
            case (byte)0x21:
                return "busyRepeatRequest";
            case (byte)0x22:
                return "conditionsNotCorrect";
            case (byte)0x24:
                return "requestSequenceError";
            case (byte)0x25:
                return "noResponseFromSubnetComponent";
            case (byte)0x26:
                return "failurePreventsExecutionOfRequestedAction";
            case (byte)0x31:
                return "requestOutOfRange";
            case (byte)0x33:
                return "securityAccessDenied";
            case (byte)0x35:
                return "invalidKey";
            case (byte)0x36:
                return "exceedNumberOfAttempts";
            case (byte)0x37:
                return "requiredTimeDelayNotExpired";
            case (byte)0x70:
                return "uploadDownloadNotAccepted";
            case (byte)0x71:
                return "transferDataSuspended";
            case (byte)0x72:
                return "generalProgrammingFailure";
            case (byte)0x73:
                return "wrongBlockSequenceCounter";
            case (byte)0x78:
                return "requestCorrectlyReceived-ResponsePending";
            case (byte)0x7E:
                return "subFunctionNotSupportedInActiveSession";
            case (byte)0x7F:
                return "serviceNotSupportedInActiveSession";
            case (byte)0x81:
                return "rpmTooHigh";
            case (byte)0x82:
                return "rpmTooLow";
            case (byte)0x83:
                return "engineIsRunning";
            case (byte)0x84:
                return "engineIsNotRunning";
            case (byte)0x85:
                return "engineRunTimeTooLow";
            case (byte)0x86:
                return "temperatureTooHigh";
            case (byte)0x87:
                return "temperatureTooLow";
            case (byte)0x88:
                return "vehicleSpeedTooHigh";
            case (byte)0x89:
                return "vehicleSpeedTooLow";
            case (byte)0x8A:
                return "throttle/PedalTooHigh";
            case (byte)0x8B:
                return "throttle/PedalTooLow";
            case (byte)0x8C:
                return "transmissionRangeNotInNeutral";
            case (byte)0x8D:
                return "transmissionRangeNotInGear";
            case (byte)0x8F:
                return "brakeSwitch(es)NotClosed (Brake Pedal not pressed or not applied)";
            case (byte)0x90:
                return "shifterLeverNotInPark";
            case (byte)0x91:
                return "torqueConverterClutchLocked";
            case (byte)0x92:
                return "voltageTooHigh";
            case (byte)0x93:
                return "voltageTooLow";
            // Any code not listed above falls back to a marker text followed by its hex value.
            default:
                return "*** UNKNOWN NRC ***: " + Integer.toHexString(bNRC).toUpperCase();
        }
    }

    /**
     * Retrieves a protocol parameter as string from a protocol parameter set.
     *
     * @param pProtocolParameterSet protocol parameter set
     * @param pComParamName         SHORT-NAME of parameter
     *
     * @return value of requested protocol parameter as string
     *
     * @throws MCDException ASAM MCD3 exception
     */
    protected String getProtocolParameterString(final MCDProtocolParameterSet pProtocolParameterSet,
            final String pComParamName)
        throws MCDException {
        // declarations
        MCDValue mcdValue = null;
        String value = null;

        // trace log
        trace(true, "Entering getProtocolParameterString(...).");

        // get MCDValue of specified protocol parameter
        try {
            // Failures are logged only at debug level and rethrown unchanged, so the caller
            // decides how to report them.
            mcdValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
        } catch (MCDException mcde) {
            debug(true, "Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }

        // get required information from MCDValue of specified protocol parameter
        try {
            value = mcdValue.getValueAsString();
        } catch (MCDException mcde) {
            debug(true, "Error getting UNICODE2STRING value of protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }

        // trace log
        trace(true, "Leaving getProtocolParameterString(...).");

        return value;
    }

    /**
     * Retrieves an unsigned integer protocol parameter value from a protocol parameter set.
     *
     * @param pProtocolParameterSet protocol parameter set
     * @param pComParamName         SHORT-NAME of parameter
     *
     * @return value of requested protocol parameter as integer
     *
     * @throws MCDException ASAM MCD3 exception
     */
    protected long getProtocolParameterUint32(final MCDProtocolParameterSet pProtocolParameterSet,
            final String pComParamName)
        throws MCDException {
        // declarations
        MCDValue mcdValue = null;
        // This -1 is never returned. The method either returns the read value or throws.
        long value = -1;

        // trace log
        trace(true, "Entering getProtocolParameterUint32(...).");

        // get MCDValue of specified protocol parameter
        try {
            mcdValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
        } catch (MCDException mcde) {
            debug(true, "Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }

        // get required information from MCDValue of specified protocol parameter
        try {
            value = mcdValue.getUint32();
        } catch (MCDException mcde) {
            debug(true, "Error getting UINT32 value of protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }

        // trace log
        trace(true, "Leaving getProtocolParameterUint32(...).");

        return value;
    }

    /**
     * Retrieves a protocol parameter value from a protocol parameter set.
     *
     * @param pProtocolParameterSet protocol parameter set
     * @param pComParamName         SHORT-NAME of parameter
     *
     * @return value of requested protocol parameter
     *
     * @throws MCDException ASAM MCD3 exception
     */
    protected MCDValue getProtocolParameterValue(final MCDProtocolParameterSet pProtocolParameterSet,
            final String pComParamName)
        throws MCDException {
        // declarations
        MCDValue comParamValue = null;
        MCDRequestParameter comParam = null;

        // trace log
        trace(true, "Entering getProtocolParameterValue(...).");

        // refetch protocol parameters from interface
        try {
            // The value is fetched from the interface first, so the lookup below reads the
            // interface's current value rather than an older one.
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);
        } catch (MCDException mcde) {
            debug(true,
                  "Error fetching protocol parameter with SHORT-NAME \"" + pComParamName + "\" from interface.");
            throw mcde;
        }

        // get protocol parameter from list of protocol parameters
        try {
            // The lookup uses the protocolParameters field, so the name must exist in that list as
            // well as in the set.
            comParam = protocolParameters.getItemByName(pComParamName);
        } catch (MCDException mcde) {
            debug(true, "Error getting protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }

        // get value of protocol parameter
        try {
            comParamValue = comParam.getValue();
        } catch (MCDException mcde) {
            debug(true, "Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }

        // trace log
        trace(true, "Leaving getProtocolParameterValue(...).");

        return comParamValue;
    }

    /**
     * Sets a protocol parameter of a protocol parameter set.
     *
     * @param pProtocolParameterSet protocol parameter set
     * @param pComParamName         the SHORT-NAME of the protocol parameter to set
     * @param pValue                the STRING value to set the protocol parameter to
     *
     * @return result result object
     *
     * @throws MCDException ASAM MCD3 exception
     */
    protected MCDResult setProtocolParameterValue(final MCDProtocolParameterSet pProtocolParameterSet,
            final String pComParamName, final String pValue)
        throws MCDException {
        // declarations
        MCDRequestParameter comParam = null;
        MCDValue comParamValue = null;
        MCDResult result = null;
        String currentValue = null;

        // trace log
        trace(true, "Entering setProtocolParameterValue(...).");

        // refetch protocol parameters from interface
        try {
            // Fetch first, so the "from" value logged below is the interface's current value.
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);
        } catch (MCDException mcde) {
            error(true,
                  "Error fetching protocol parameter with SHORT-NAME \"" + pComParamName + "\" from interface!");
            logThrowable(mcde);
            throw mcde;
        }

        // get protocol parameter from list of protocol parameters
        try {
            comParam = protocolParameters.getItemByName(pComParamName);
        } catch (MCDException mcde) {
            error(true, "Error getting protocol parameter \"" + pComParamName + "\".");
            logThrowable(mcde);
            throw mcde;
        }

        // get current value of protocol parameter
        try {
            comParamValue = comParam.getValue();
        } catch (MCDException mcde) {
            error(true, "Error getting value for protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }
        try {
            currentValue = comParamValue.getValueAsString();
        } catch (MCDException mcde) {
            error(true,
                  "Error getting current value of protocol parameter \"" + pComParamName +
                      "\".");
            throw mcde;
        }

        // debug information
        debug(true,
              "Setting value of protocol parameter \"" + pComParamName + "\" from " +
                  currentValue +
                  " to " + pValue + ".");

        try {
            // The value object is changed first and then assigned back to the parameter. Both
            // steps are needed for the parameter to hold the new string.
            comParamValue.setValueAsString(pValue);
            comParam.setValue(comParamValue);
        } catch (MCDException mcde) {
            error(true,
                  "Error setting value of protocol parameter \"" + pComParamName + "\" to " +
                      pValue +
                      ".");
            throw mcde;
        }

        // update list of protocol parameters
        updateProtocolParameters(pProtocolParameterSet);

        // verify update
        if (logLevel >= 5) {
            try {
                pProtocolParameterSet.fetchValueFromInterface(pComParamName);
            } catch (MCDException mcde) {
                error(true, "Error fetching new protocol parameter value of \"" + pComParamName + "\" from interface!");
                throw mcde;
            }
            try {
                debug(true, "New value of \"" + pComParamName + "\" is " +
                    protocolParameters.getItemByName(pComParamName).getValue().getValueAsString());
            } catch (MCDException mcde) {
                error(true, "Error getting new value of \"" + pComParamName + "\".");
                throw mcde;
            }
        }

        // trace log
        trace(true, "Leaving setProtocolParameterValue(...).");

        return result;
    }

    /**
     * Sets a protocol parameter of a protocol parameter set.
     *
     * @param pProtocolParameterSet protocol parameter set
     * @param pComParamName         the SHORT-NAME of the protocol parameter to set
     * @param pValue                the integer value to set the protocol parameter to
     *
     * @return result result object
     *
     * @throws MCDException ASAM MCD3 exception
     */
    protected MCDResult setProtocolParameterValue(final MCDProtocolParameterSet pProtocolParameterSet,
            final String pComParamName, final long pValue)
        throws MCDException {
        // declarations
        MCDRequestParameter comParam = null;
        MCDValue comParamValue = null;
        MCDResult result = null;
        long currentValue = -1;

        // trace log
        trace(true, "Entering setProtocolParameterValue(...).");

        // refetch protocol parameters from interface
        try {
            // Same order as the string overload: fetch, look up, read the current value, write,
            // then update the set.
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);
        } catch (MCDException mcde) {
            error(true, "Error fetching protocol parameter values from interface.");
            throw mcde;
        }

        // get protocol parameter from list of protocol parameters
        try {
            comParam = protocolParameters.getItemByName(pComParamName);
        } catch (MCDException mcde) {
            error(true, "Error getting protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }

        // get current value of protocol parameter
        try {
            comParamValue = comParam.getValue();
        } catch (MCDException mcde) {
            error(true, "Error getting value for protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }
        try {
            currentValue = comParamValue.getUint32();
        } catch (MCDException mcde) {
            error(true,
                  "Error getting current value of protocol parameter \"" + pComParamName +
                      "\".");
            throw mcde;
        }

        // debug information
        debug(true,
              "Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue +
                  " to " +
                  pValue + ".");

        try {
            // The new value is written as UINT32 from a long argument, so the range the MCD value
            // accepts applies.
            comParamValue.setUint32(pValue);
            // Assigning the value object back to the parameter is what makes the change take
            // effect before the update call.
            comParam.setValue(comParamValue);
        } catch (MCDException mcde) {
            error(true,
                  "Error setting value of protocol parameter \"" + pComParamName + "\" to " +
                      pValue +
                      ".");
            throw mcde;
        }

        // update list of protocol parameters
        updateProtocolParameters(pProtocolParameterSet);

        // trace log
        trace(true, "Leaving setProtocolParameterValue(...).");

        return result;
    }

}
