package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbParameter;
import asam.d.MCDDbRequestParameter;
import asam.d.MCDException;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.job.SingleEcuJobTemplate;
import com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201.MCD3_WriteFinge.Value.OutputParameter.This.JobStatus;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MCD3_WriteFinge implements SingleEcuJobTemplate {

    /**
     * Shared by every instance of this class; every caller of getCurrentJobRuntimeAsString formats
     * through this one object.
     */
    private static SimpleDateFormat traceTimeStampFormat;

    /**
     * Start of the job in milliseconds since the epoch, as returned by System.currentTimeMillis().
     * It is the base from which the job runtime is measured.
     */
    protected long jobStartTime = 0L;

    /**
     * One Date that getCurrentJobRuntimeAsString overwrites on every call, rather than creating a
     * new Date each time.
     */
    private Date jobRuntime = null;

    // Returns the last parameter in the field whose SHORT-NAME matches, or null if none does.
    private MCDResponseParameter getLastResponseParameterOfFieldByName (
        MCDResponseParameters pResponseParameters,
        String pShortName) throws MCDException {

        long numberOfParameters                         = 0L;
        MCDResponseParameter responseParameter          = null;
        MCDResponseParameter currentResponseParameter   = null;
        String responseParameterName                    = null;

        trace (true, "Entering getLastResponseParameterOfFieldByName()...");
        try {
            numberOfParameters = pResponseParameters.getCount();
        } catch (MCDException mcde) {
            fatal (true, "Error getting number of response parameters in field.");
            throw mcde;
        }

        // The loop does not stop at the first match, so a later parameter with the same SHORT-NAME
        // replaces an earlier one and the last match wins. With zero parameters the loop body
        // never runs.
        for (int i = 0; i < numberOfParameters; i++) {
            try {
                currentResponseParameter = pResponseParameters.getItemByIndex(i);
                try {
                    responseParameterName = currentResponseParameter.getShortName();
                    // The match is exact and case-sensitive.
                    if (responseParameterName.equals(pShortName)) {
                        responseParameter = currentResponseParameter;
                    }
                } catch (MCDException mcde) {
                    fatal(true, "Error getting SHORT-NAME of response parameter with index " + i + ".");
                    throw mcde;
                }
            } catch (MCDException mcde) {
                fatal (true, "Error getting response parameter with index " + i + " from field.");
                throw mcde;
            }
        }
        trace (true, "Leaving getLastResponseParameterOfFieldByName()...");
        return responseParameter;
    }


    private final String getCurrentJobRuntimeAsString() {
        // The elapsed span is stored as a Date counted from the epoch. The text therefore reads as
        // a duration only when the format's time zone adds no offset. For example, 1500 ms elapsed
        // formatted as mm:ss.SSS in UTC gives 00:01.500. If jobStartTime is still 0, the result is
        // the current time since the epoch, not a job duration.
        jobRuntime.setTime (System.currentTimeMillis() - jobStartTime);
        return traceTimeStampFormat.format(jobRuntime);
    }


    protected int listRequestParameters (MCDRequestParameters pRequestParameters) {
        // This stays NO_ERROR. Failures are reported only through the early returns below.
        int currentJobStatus                      = JobStatus.NO_ERROR;
		long numberOfRequestParameters = 0L;
        MCDDbRequestParameter dbRequestParameter  = null;

        trace (true, "Entering listRequestParameters(...).");
		try {
			numberOfRequestParameters = pRequestParameters.getCount();
		} catch (MCDException e) {
			error(true, "Error getting request parameters.");
			logThrowable(e);
			// Parameters are listed in index order. A failure at index i returns at once, so
			// indexes before i have already been logged and the later ones are skipped.
			return JobStatus.EXCEPTION_CAUGHT;
		}

        for (long i = 0; i < numberOfRequestParameters; i++) {

			try {
				dbRequestParameter = (MCDDbRequestParameter)pRequestParameters.getItemByIndex(i).getDbObject();
			} catch (MCDException e) {
				error (true, "Error getting database request parameter with index " + i + ".");
				logThrowable(e);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			// The index header is written only after the database object was fetched, so every
			// header in the log is followed by that parameter's details.
			debug (true, "Parameter with index " + i);
			// The status returned by listDbParameter is not used. A failure inside it does not
			// change what this method returns.
			this.listDbParameter(dbRequestParameter);
		}
        trace (true, "Leaving listRequestParameters(...).");
        return currentJobStatus;
    }


    /**
     * Logs name, type, byte and bit position of one database parameter. All four values are read
     * before anything is printed, so a failed read returns EXCEPTION_CAUGHT with nothing logged
     * for this parameter. The -1 start values are therefore never printed.
     */
    protected int listDbParameter (MCDDbParameter pDbParameter) {
        int currentJobStatus  = JobStatus.NO_ERROR;
        String parameterName  = null;
        int parameterType     = -1;
        long bytePosition     = -1L;
        short bitPosition     = -1;

        trace (true, "Entering listDbParameter(...).");
        try {
            parameterName = pDbParameter.getShortName();
        } catch (MCDException e) {
            error (true, "Error getting SHORT-NAME of database parameter.");
            logThrowable(e);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            parameterType = pDbParameter.getParameterType();
        } catch (MCDException e) {
            error (true, "Error getting parameter type of database parameter.");
            logThrowable(e);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            bytePosition = pDbParameter.getBytePos();
        } catch (MCDException e) {
            error (true, "Error getting BYTE-POSITION of database.");
            logThrowable(e);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            bitPosition = pDbParameter.getBitPos();
        } catch (MCDException e) {
            error (true, "Error getting BIT-POSITION of database parameter.");
            logThrowable(e);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        debug (true, "- parameter name: " + parameterName);
        debug (true, "- parameter type: " + decodeMcdDataType(parameterType));
        debug (true, "- BYTE-POSITION : " + bytePosition);
        debug (true, "- BIT-POSITION  : " + bitPosition);

        trace (true, "Leaving listDbParameter(...).");
        return currentJobStatus;
	}


    /**
     * Abstract holder for SHORT-NAME prefix strings. It only groups constants and cannot be
     * instantiated.
     */
    protected abstract static class ShortNamePrefix {
        protected static final String DIAG_SERVICE    = "DiagnServi_";
        protected static final String SINGLE_ECU_JOB  = "SinglJob_";
        protected static final String INPUT_PARAM     = "IPA_";
        protected static final String OUTPUT_PARAM    = "OPA_";
        protected static final String TABLE_ROW       = "TABROW_";
        protected static final String PARAM           = "Param_";
    }


    /**
     * The nesting of these holder classes gives each constant a qualified path, such as
     * Value.OutputParameter.This.JobStatus, which the import at the top shortens to JobStatus.
     */
    protected abstract static class Value {

        protected abstract static class RequestParameter {

            protected abstract static class WriteDataByIdent {

                abstract static class RecordDataIdentifier {
                    /**
                     * These texts are compared as strings, so any change in spelling, spacing or
                     * case makes them a different value.
                     */
                    protected static final String FINGERPRINT = "Fingerprint";
                    protected static final String FINGERPRINT_OLD = "Fingerprint And Programming Date";
                    protected static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER = "Repair Shop Code Or Tester Serial Number";
                    protected static final String PROGRAMMING_DATE = "Programming Date";
                }
            }
        }


        protected abstract static class ComParam {

            protected abstract static class ISO22900 {

                protected abstract static class Application {

                    protected abstract static class ModifyTiming {
                        /**
                         * This holder uses "Enabled"/"Disabled", while
                         * Softing.SupPosRspMsgHandling uses lower-case "enabled"/"disabled". The
                         * two sets are not interchangeable under an exact string match.
                         */
                        protected static final String ENABLED = "Enabled";
                        protected static final String DISABLED = "Disabled";
                    }
                }


                protected abstract static class Transport {

                    protected abstract static class RequestAddrMode {
                        protected static final String PHYSICAL   = "Physical";
                        protected static final String FUNCTIONAL = "Functional";
                    }
                }
            }


            protected abstract static class Softing {

                protected abstract static class InitializationMode {
                    protected static final String PHYSICAL_INITIALIZATION   = "Physical Initialization";
                    protected static final String FUNCTIONAL_INITIALIZATION = "Functional Initialization";
                }

                protected abstract static class SupPosRspMsgHandling {
                    protected static final String ENABLED  = "enabled";
                    protected static final String DISABLED = "disabled";
                }

                protected abstract static class ResponseRequired {
                    protected static final String REQUIRED					= "required";
                    protected static final String NOT_REQUIRED				= "not required";
                    protected static final String NOT_REQUIRED_FOR_START_STOP	= "not required for Start/Stop";
                }

                protected abstract static class SeparationTime {
                    /**
                     * Values run from 0xF1 to 0xF9 in step with the names: the low nibble n goes
                     * with n × 100 µS. For example, 0xF4 is the 400 µS constant.
                     */
                    protected static final long _100_ÂµS = 0xF1;
                    protected static final long _200_ÂµS = 0xF2;
                    protected static final long _300_ÂµS = 0xF3;
                    protected static final long _400_ÂµS = 0xF4;
                    protected static final long _500_ÂµS = 0xF5;
                    protected static final long _600_ÂµS = 0xF6;
                    protected static final long _700_ÂµS = 0xF7;
                    protected static final long _800_ÂµS = 0xF8;
                    protected static final long _900_ÂµS = 0xF9;
                }

                protected abstract static class SeparationTimeHandling {
                    protected static final String USE_SEPARATION_TIME_REQUEST   = "use SeparationTimeRequest";
                    protected static final String USE_ECU_VALUE                 = "use ECU value";
                }
            }

        }


        protected abstract static class ResponseParameter {

            protected abstract static class NegatResp {

                protected abstract static class NegativeResponseCodeDescription {
                    /**
                     * The hex digits in each constant name give the negative response code. The
                     * value is the description text, which has to match character for character,
                     * including "throttle/PedalTooHigh" and the long text of code 8F.
                     */
                    protected static final String NRC_DESC_10_GENERAL_REJECT                                    = "generalReject";
                    protected static final String NRC_DESC_11_SERVICE_NOT_SUPPORTED                             = "serviceNotSupported";
                    protected static final String NRC_DESC_12_SUBFUNCTION_NOT_SUPPORTED                         = "subFunctionNotSupported";
                    protected static final String NRC_DESC_13_INCORRECT_MESSAGE_LENGTH_OR_INVALID_FORMAT        = "incorrectMessageLengthOrInvalidFormat";
                    protected static final String NRC_DESC_14_RESPONSE_TOO_LONG                                 = "responseTooLong";
                    protected static final String NRC_DESC_21_BUSY_REPEAT_REQUEST                               = "busyRepeatRequest";
                    protected static final String NRC_DESC_22_CONDITIONS_NOT_CORRECT                            = "conditionsNotCorrect";
                    protected static final String NRC_DESC_24_REQUEST_SEQUENCE_ERROR                            = "requestSequenceError";
                    protected static final String NRC_DESC_25_NO_RESPONSE_FROM_SUBNET_COMPONENT                 = "noResponseFromSubnetComponent";
                    protected static final String NRC_DESC_26_FAILURE_PREVENTS_EXECUTION_OF_REQUESTED_ACTION    = "failurePreventsExecutionOfRequestedAction";
                    protected static final String NRC_DESC_31_REQUEST_OUT_OF_RANGE                              = "requestOutOfRange";
                    protected static final String NRC_DESC_33_SECURITY_ACCESS_DENIED                            = "securityAccessDenied";
                    protected static final String NRC_DESC_35_INVALID_KEY                                       = "invalidKey";
                    protected static final String NRC_DESC_36_EXCEED_NUMBER_OF_ATTEMPTS                         = "exceedNumberOfAttempts";
                    protected static final String NRC_DESC_37_REQUIRED_TIME_DELAY_NOT_EXPIRED                   = "requiredTimeDelayNotExpired";
                    protected static final String NRC_DESC_70_UPLOAD_DOWNLOAD_NOT_ACCEPTED                      = "uploadDownloadNotAccepted";
                    protected static final String NRC_DESC_71_TRANSFER_DATA_SUSPENDED                           = "transferDataSuspended";
                    protected static final String NRC_DESC_72_GENERAL_PROGRAMMING_FAILURE                       = "generalProgrammingFailure";
                    protected static final String NRC_DESC_73_WRONG_BLOCK_SEQUENCE_COUNTER                      = "wrongBlockSequenceCounter";
                    protected static final String NRC_DESC_78_REQUEST_CORRECTLY_RECEIVED_RESPONSE_PENDING       = "requestCorrectlyReceived-ResponsePending";
                    protected static final String NRC_DESC_7E_SUBFUNCTION_NOT_SUPPORTED_IN_ACTIVE_SESSION       = "subFunctionNotSupportedInActiveSession";
                    protected static final String NRC_DESC_7F_SERVICE_NOT_SUPPORTED_IN_ACTIVE_SESSION           = "serviceNotSupportedInActiveSession";
                    protected static final String NRC_DESC_81_RPM_TOO_HIGH                                      = "rpmTooHigh";
                    protected static final String NRC_DESC_82_RPM_TOO_LOW                                       = "rpmTooLow";
                    protected static final String NRC_DESC_83_ENGINE_IS_RUNNING                                 = "engineIsRunning";
                    protected static final String NRC_DESC_84_ENGINE_IS_NOT_RUNNING                             = "engineIsNotRunning";
                    protected static final String NRC_DESC_85_ENGINE_RUNTIME_TOO_LOW                            = "engineRunTimeTooLow";
                    protected static final String NRC_DESC_86_TEMPERATURE_TOO_HIGH                              = "temperatureTooHigh";
                    protected static final String NRC_DESC_87_TEMPERATURE_TOO_LOW                               = "temperatureTooLow";
                    protected static final String NRC_DESC_88_VEHICLE_SPEED_TO_HIGH                             = "vehicleSpeedTooHigh";
                    protected static final String NRC_DESC_89_VEHICLE_SPEED_TOO_LOW                             = "vehicleSpeedTooLow";
                    protected static final String NRC_DESC_8A_THROTTLE_PEDAL_TOO_HIGH                           = "throttle/PedalTooHigh";
                    protected static final String NRC_DESC_8B_THROTTLE_PEDAL_TOO_LOW                            = "throttle/PedalTooLow";
                    protected static final String NRC_DESC_8C_TRANSMISSION_RANGE_NOT_IN_NEUTRAL                 = "transmissionRangeNotInNeutral";
                    protected static final String NRC_DESC_8D_TRANSMISSION_RANGE_NOT_IN_GEAR                    = "transmissionRangeNotInGear";
                    protected static final String NRC_DESC_8F_BRAKE_SWITCHES_NOT_CLOSED                         = "brakeSwitch(es)NotClosed (Brake Pedal not pressed or not applied)";
                    protected static final String NRC_DESC_90_SHIFTER_LEVER_NOT_IN_PARK                         = "shifterLeverNotInPark";
                    protected static final String NRC_DESC_91_TORQUE_CONVERTER_CLUTCH_LOCKED                    = "torqueConverterClutchLocked";
                    protected static final String NRC_DESC_92_VOLTAGE_TOO_HIGH                                  = "voltageTooHigh";
                    protected static final String NRC_DESC_93_VOLTAGE_TOO_LOW                                   = "voltageTooLow";
                }

            }
        }


        protected abstract static class InputParameter {

            protected abstract static class This {

                protected abstract static class FingerprintType {
                    /**
                     * The selector is matched on the full text, including the leading identifiers
                     * and the slash in "F199/F198".
                     */
                    protected static final String F15A_UPDATE_PROGRAMMING_FINGERPRINT    = "F15A update programming fingerprint";
                    protected static final String F199_F198_PROGRAMMING_DATE_AND_REPAIR_SHOP_CODE   = "F199/F198 programming date and repair shop code";
                    protected static final String F198_REPAIR_SHOP_CODE_ONLY            = "F198 repair shop code only";
                    protected static final String NO_FINGERPRINT                        = "no fingerprint";
                }

            }
        }


        protected abstract static class OutputParameter {

            protected abstract static class This {

                protected abstract static class JobStatus {
                    /**
                     * Codes are not contiguous. 4 to 6 and 8 to 11 are not defined here. From 12
                     * on, each value is written as n - 1, so the stored code is one less than the
                     * written number. For example, NEGATIVE_RESPONSE = 13 - 1 = 12, and
                     * JOB_STARTED_WITH_NULL_ARGUMENTS = 25 - 1 = 24. Every value must stay
                     * distinct, because statuses are passed and compared as plain ints.
                     */
                    protected static final int NO_ERROR                             			   = 0;
                    protected static final int EXCEPTION_CAUGHT                     			   = 1;
                    protected static final int ERROR                                			   = 2;
                    protected static final int NO_RESPONSE_FROM_TARGET_LOCATION     			   = 3;
                    protected static final int REQUEST_PARAMETER_MISMATCH                          = 7;
                    protected static final int NEGATIVE_RESPONSE                                   = 13 - 1;
                    protected static final int WRITE_FINGERPRINT_NEXT_STATE                        = 18 - 1;
                    protected static final int COMMUNICATION_DISTURBED               		       = 19 - 1;
                    protected static final int WRONG_UBATT_DETECTED                      		   = 20 - 1;
                    protected static final int COMMUNICATION_TO_VCI_LOST_OR_DISTURBED              = 24 - 1;
					/**
					 * Being private, this is visible only inside MCD3_WriteFinge and its nested
					 * classes, not in subclasses declared elsewhere.
					 */
					private static final    int JOB_STARTED_WITH_NULL_ARGUMENTS     			       = 25 - 1;
                }

                /**
                 * Completion texts are plain strings. Code that tests for one of them compares the
                 * whole text.
                 */
                protected abstract static class JobCompletionStatus {
                    protected static final String COMPLETED_SUCCESSFULLY        = "Job completed successfully";
                    protected static final String COMPLETED_WITH_ERRORS         = "Job completed with errors";
                    protected static final String COMPLETED_WITH_WARNINGS       = "Job completed with warnings";
                    protected static final String ABORTED_DUE_TO_FATAL_ERRORS   = "Job aborted due to fatal errors";
                }

                protected abstract static class JobMessages {
                    protected static final String FINGERPRINT_WRITTEN_SUCCESSFULLY = "Fingerprint written successfully";
					protected static final String ERROR_WRITING_FINGERPRINT = "Error writing fingerprint";
                }

            }
        }

    }

}
