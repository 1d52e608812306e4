package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.job.FlashJobTemplate;

/**
 * Implements FlashJobTemplate. Besides the constants grouped under Value, the code here converts
 * STmin bytes to microseconds.
 */
public class MCD3_FlashJobUDS implements FlashJobTemplate {

	/**
	 * Every class in Value is abstract, static and holds no state, so none can be instantiated
	 * directly. The nesting path, such as Value.OutputParameter.This.JobStatus, only groups
	 * constants. All fields are compile-time constants, which the compiler copies into the classes
	 * that use them, so after changing a value those classes must be recompiled too.
	 */
	protected abstract static class Value {
		protected abstract static class InputParameter {
			protected abstract static class This {
				protected abstract static class PFLEnabled {
					/**
					 * Flags are held as the upper-case texts TRUE and FALSE, not as booleans.
					 * CommuStartSucce uses the same two texts.
					 */
					protected static final String TRUE = "TRUE";
					protected static final String FALSE = "FALSE";
				}
			}
			
			protected abstract static class WriteFinge {
				protected abstract static class FingerprintType {
					/**
					 * Identifiers such as F15A, F199 and F198 are part of the text value itself.
					 */
					protected static final String NO_FINGERPRINT = "no fingerprint";
					protected static final String F15A_UPDATE_PROGRAMMING_FINGERPRINT = "F15A update programming fingerprint";
					protected static final String F199_F198_PROGRAMMING_DATE_AND_REPAIR_SHOP_CODE = "F199/F198 programming date and repair shop code";
					protected static final String F198_REPAIR_SHOP_CODE_ONLY = "F198 repair shop code only";
				}
			}
			
			protected abstract static class SecurAcces {
				protected abstract static class SecurityMethod {
					protected static final String LOGIN = "Login";
					protected static final String SYSTEM_SPECIFIC = "System Specific";
					protected static final String BOOTLOADER = "Bootloader";
					protected static final String AIRBAG_DEPLOYMENT = "Airbag Deployment";
					protected static final String BDM_AU48X = "BDM AU48X";
				}
			}
		}
		
		protected abstract static class OutputParameter {
			protected abstract static class This {
				protected abstract static class JobCompletionStatus {
					protected static final String COMPLETED_SUCCESSFULLY = "Job completed successfully";
					protected static final String COMPLETED_WITH_WARNINGS = "Job completed with warnings";
					protected static final String COMPLETED_WITH_ERRORS = "Job completed with errors";
					protected static final String ABORTED_DUE_TO_FATAL_ERRORS = "Job aborted due to fatal errors";
				}
				
				protected abstract static class JobMessages {
					protected static final String UPDATE_PROGRAMMING_FINISHED_SUCCESSFULLY = "Update programming finished successfully";
					protected static final String ERROR_DURING_UPDATE_PROGRAMMING = "Error during update programming";
				}
				
				protected abstract static class JobResult {
					/**
					 * The text is kept exactly as given, including "successful finished" and the
					 * lower-case "unknown". Rewording it changes the value wherever the constant
					 * is used.
					 */
					protected static final String _0_PROGRAMMING_SUCCESSFULLY_FINISHED = "Programming successful finished";
					protected static final String _1_UNKNOWN_FAILURE = "unknown Failure - Programming aborted";
				}
				
				/**
				 * These numeric status codes are not contiguous: 15 to 17, 21 and 22 are unused.
				 * Treat each one as a fixed identifier, never as an array index or a dense range.
				 */
				protected abstract static class JobStatus {
					protected static final int NO_ERROR = 0;
					protected static final int EXCEPTION_CAUGHT = 1;
					protected static final int ERROR = 2;
					protected static final int NO_RESPONSE_FROM_TARGET_LOCATION = 3;
					protected static final int UNFULFILLED_PRECONDITIONS = 4;
					protected static final int FORMAT_IDENTIFIER_MISMATCH = 5;
					protected static final int INVALID_MAX_NUMBER_OF_BLOCK_LENGTH = 6;
					protected static final int REQUEST_PARAMETER_MISMATCH = 7;
					protected static final int ERASE_ERROR = 8;
					protected static final int CHECKSUM_ERROR = 9;
					protected static final int UNFULFILLED_PROGRAMMING_DEPENDENCIES = 10;
					protected static final int BLOCK_SEQUENCE_COUNTER_MISMATCH = 11;
					protected static final int NEGATIVE_RESPONSE = 12;
					protected static final int SECURITY_ACCESS_FAILED = 13;
					protected static final int ERROR_WRITING_FINGERPRINT = 14;
					protected static final int COMMUNICATION_DISTURBED = 18;
					protected static final int WRONG_UBATT_DETECTED = 19;
					protected static final int EXCEEDED_NUMBER_OF_REPETITIONS = 20;
					protected static final int COMMUNICATION_TO_VCI_LOST_OR_DISTURBED = 23;
					/**
					 * This is private, unlike its siblings, so only code inside MCD3_FlashJobUDS
					 * can read it. Subclasses and the rest of the package cannot.
					 */
					private static final int JOB_STARTED_WITH_NULL_ARGUMENTS = 24;
				}
			}
			
			protected abstract static class StartCommu {
				/**
				 * These are the same four completion texts as
				 * OutputParameter.This.JobCompletionStatus, but they are separate constants.
				 * Editing one set, here or under WriteFinge or SecurAcces, leaves the others
				 * unchanged.
				 */
				protected abstract static class JobCompletionStatus {
					protected static final String COMPLETED_SUCCESSFULLY = "Job completed successfully";
					protected static final String COMPLETED_WITH_WARNINGS = "Job completed with warnings";
					protected static final String COMPLETED_WITH_ERRORS = "Job completed with errors";
					protected static final String ABORTED_DUE_TO_FATAL_ERRORS = "Job aborted due to fatal errors";
				}
				
				protected abstract static class CommuStartSucce {
					protected static final String TRUE = "TRUE";
					protected static final String FALSE = "FALSE";
				}
			}
			
			protected abstract static class WriteFinge {
				protected abstract static class JobCompletionStatus {
					protected static final String COMPLETED_SUCCESSFULLY = "Job completed successfully";
					protected static final String COMPLETED_WITH_WARNINGS = "Job completed with warnings";
					protected static final String COMPLETED_WITH_ERRORS = "Job completed with errors";
					protected static final String ABORTED_DUE_TO_FATAL_ERRORS = "Job aborted due to fatal errors";
				}
				
				protected abstract static class JobMessages {
					protected static final String FINGERPRINT_WRITTEN_SUCCESSFULLY = "Fingerprint written successfully";
					protected static final String ERROR_WRITING_FINGERPRINT = "Error writing fingerprint";
				}
			}
			
			protected abstract static class SecurAcces {
				protected abstract static class JobCompletionStatus {
					protected static final String COMPLETED_SUCCESSFULLY = "Job completed successfully";
					protected static final String COMPLETED_WITH_WARNINGS = "Job completed with warnings";
					protected static final String COMPLETED_WITH_ERRORS = "Job completed with errors";
					protected static final String ABORTED_DUE_TO_FATAL_ERRORS = "Job aborted due to fatal errors";
				}
				
				protected abstract static class JobMessages {
					/**
					 * All texts in this group begin "SecurityAccess"; the three "denied" variants
					 * differ only in the reason given in brackets.
					 */
					protected static final String SECURITY_ACCESS_GRANTED = "SecurityAccess granted";
					protected static final String SECURITY_ACCESS_DENIED_INVALID_KEY = "SecurityAccess denied (invalid security key)";
					protected static final String SECURITY_ACCESS_DENIED_EXCEEDED_NUMBER_OF_ATTEMPTS = "SecurityAccess denied (exceeded number of attempts)";
					protected static final String SECURITY_ACCESS_DENIED_REQUIRED_TIME_DELAY_NOT_EXPIRED = "SecurityAccess denied (required time delay not expired)";
					protected static final String SECURITY_ACCESS_FAILED = "SecurityAccess failed";
					protected static final String ERROR_DURING_SECURITY_ACCESS = "Error during SecurityAccess";
				}
			}
		
			/**
			 * Private nesting limits this to MCD3_FlashJobUDS itself. Subclasses that can use the
			 * protected groups cannot reach it.
			 */
			private abstract static class CheckOwnIdent {
				/**
				 * Only the successful completion text is defined for this group.
				 */
				private abstract static class JobCompletionStatus {
					private static final String COMPLETED_SUCCESSFULLY = "Job completed successfully";
				}
			}
		}

		protected abstract static class ResponseParameter {
			protected abstract static class RoutiContr {
				protected abstract static class RoutineStatus {
					protected static final String CORRECT_RESULT = "Correct Result";
					protected static final String INCORRECT_RESULT = "Incorrect Result";
					protected static final String INCORRECT_RESULT_ERROR_SW_HW = "Incorrect Result error SW - HW";
					protected static final String INCORRECT_RESULT_ERROR_SW_SW = "Incorrect Result error SW - SW";
				}
			}

			protected abstract static class NegatResp {
				protected abstract static class NegativeResponseCodeDescription {
					/**
					 * Each name carries a UDS negative response code in hex followed by its
					 * description, so NRC_DESC_10 holds the text for 0x10. Codes not listed, such
					 * as 0x8E, have no entry here.
					 */
					protected static final String NRC_DESC_10_GENERAL_REJECT = "generalReject";
					protected static final String NRC_DESC_11_SERVICE_NOT_SUPPORTED = "serviceNotSupported";
					protected static final String NRC_DESC_12_SUBFUNCTION_NOT_SUPPORTED = "subFunctionNotSupported";
					protected static final String NRC_DESC_13_INCORRECT_MESSAGE_LENGTH_OR_INVALID_FORMAT = "incorrectMessageLengthOrInvalidFormat";
					protected static final String NRC_DESC_14_RESPONSE_TOO_LONG = "responseTooLong";
					protected static final String NRC_DESC_21_BUSY_REPEAT_REQUEST = "busyRepeatRequest";
					protected static final String NRC_DESC_22_CONDITIONS_NOT_CORRECT = "conditionsNotCorrect";
					protected static final String NRC_DESC_24_REQUEST_SEQUENCE_ERROR = "requestSequenceError";
					protected static final String NRC_DESC_25_NO_RESPONSE_FROM_SUBNET_COMPONENT = "noResponseFromSubnetComponent";
					protected static final String NRC_DESC_26_FAILURE_PREVENTS_EXECUTION_OF_REQUESTED_ACTION = "failurePreventsExecutionOfRequestedAction";
					protected static final String NRC_DESC_31_REQUEST_OUT_OF_RANGE = "requestOutOfRange";
					protected static final String NRC_DESC_33_SECURITY_ACCESS_DENIED = "securityAccessDenied";
					protected static final String NRC_DESC_35_INVALID_KEY = "invalidKey";
					protected static final String NRC_DESC_36_EXCEED_NUMBER_OF_ATTEMPTS = "exceedNumberOfAttempts";
					protected static final String NRC_DESC_37_REQUIRED_TIME_DELAY_NOT_EXPIRED = "requiredTimeDelayNotExpired";
					protected static final String NRC_DESC_70_UPLOAD_DOWNLOAD_NOT_ACCEPTED = "uploadDownloadNotAccepted";
					protected static final String NRC_DESC_71_TRANSFER_DATA_SUSPENDED = "transferDataSuspended";
					protected static final String NRC_DESC_72_GENERAL_PROGRAMMING_FAILURE = "generalProgrammingFailure";
					protected static final String NRC_DESC_73_WRONG_BLOCK_SEQUENCE_COUNTER = "wrongBlockSequenceCounter";
					/**
					 * Code 0x78 means the request was received and the answer will follow later.
					 * It is not a final rejection, unlike the other codes in this list.
					 */
					protected static final String NRC_DESC_78_REQUEST_CORRECTLY_RECEIVED_RESPONSE_PENDING = "requestCorrectlyReceived-ResponsePending";
					protected static final String NRC_DESC_7E_SUBFUNCTION_NOT_SUPPORTED_IN_ACTIVE_SESSION = "subFunctionNotSupportedInActiveSession";
					protected static final String NRC_DESC_7F_SERVICE_NOT_SUPPORTED_IN_ACTIVE_SESSION = "serviceNotSupportedInActiveSession";
					protected static final String NRC_DESC_81_RPM_TOO_HIGH = "rpmTooHigh";
					protected static final String NRC_DESC_82_RPM_TOO_LOW = "rpmTooLow";
					protected static final String NRC_DESC_83_ENGINE_IS_RUNNING = "engineIsRunning";
					protected static final String NRC_DESC_84_ENGINE_IS_NOT_RUNNING = "engineIsNotRunning";
					protected static final String NRC_DESC_85_ENGINE_RUNTIME_TOO_LOW = "engineRunTimeTooLow";
					protected static final String NRC_DESC_86_TEMPERATURE_TOO_HIGH = "temperatureTooHigh";
					protected static final String NRC_DESC_87_TEMPERATURE_TOO_LOW = "temperatureTooLow";
					protected static final String NRC_DESC_88_VEHICLE_SPEED_TO_HIGH = "vehicleSpeedTooHigh";
					protected static final String NRC_DESC_89_VEHICLE_SPEED_TOO_LOW = "vehicleSpeedTooLow";
					protected static final String NRC_DESC_8A_THROTTLE_PEDAL_TOO_HIGH = "throttle/PedalTooHigh";
					protected static final String NRC_DESC_8B_THROTTLE_PEDAL_TOO_LOW = "throttle/PedalTooLow";
					protected static final String NRC_DESC_8C_TRANSMISSION_RANGE_NOT_IN_NEUTRAL = "transmissionRangeNotInNeutral";
					protected static final String NRC_DESC_8D_TRANSMISSION_RANGE_NOT_IN_GEAR = "transmissionRangeNotInGear";
					protected static final String NRC_DESC_8F_BRAKE_SWITCHES_NOT_CLOSED = "brakeSwitch(es)NotClosed (Brake Pedal not pressed or not applied)";
					protected static final String NRC_DESC_90_SHIFTER_LEVER_NOT_IN_PARK = "shifterLeverNotInPark";
					protected static final String NRC_DESC_91_TORQUE_CONVERTER_CLUTCH_LOCKED = "torqueConverterClutchLocked";
					protected static final String NRC_DESC_92_VOLTAGE_TOO_HIGH = "voltageTooHigh";
					protected static final String NRC_DESC_93_VOLTAGE_TOO_LOW = "voltageTooLow";
				}
			}
		}

		protected abstract static class RequestParameter {
			protected abstract static class DiagnSessiContr {
				protected abstract static class DiagnosticSessionType {
					/**
					 * The constant name is short, but its value is the full text "OBDII And VW
					 * Default Diagnostic Session".
					 */
					protected static final String DEFAULT_SESSION = "OBDII And VW Default Diagnostic Session";
					protected static final String PROGRAMMING_SESSION = "Programming Session";
					protected static final String EXTENDED_DIAGNOSTIC_SESSION = "Extended Diagnostic Session";
					protected static final String SAFETY_SYSTEM_DIAGNOSTIC_SESSION = "Safety System Diagnostic Session";
					protected static final String VW_END_OF_LINE_SESSION = "VW End Of Line (EoL)-Session";
					protected static final String IO_TEST_SESSION = "IO Test Session";
					protected static final String DEVELOPMENT_SESSION = "Development Session";
				}
			}
			
			protected abstract static class EcuReset {
				protected abstract static class ResetType {
					protected static final String HARD_RESET = "Hard Reset";
					protected static final String KEY_OFF_ON_RESET = "Key Off On Reset";
					protected static final String SOFT_RESET = "Soft Reset";
				}
			}
			
			protected abstract static class CommuContr {
				protected abstract static class ControlType {
					protected static final String ENABLE_RX_AND_TX = "Enable Rx And Tx";
					protected static final String ENABLE_RX_AND_DISABLE_TX = "Enable Rx And Disable Tx";
					protected static final String DISABLE_RX_AND_ENABLE_TX = "Disable Rx And Enable Tx";
					protected static final String DISABLE_RX_AND_TX = "Disable Rx And Tx";
				}
				
				protected abstract static class CommunicationType {
					protected static final String NORMAL_COMMUNICATION_MESSAGES = "Normal Communication Messages";
					protected static final String NETWORK_MANAGEMENT_COMMUNICATION_MESSAGES = "Network Management Communication Messages";
					protected static final String NORMAL_AND_NETWORK_MANAGEMENT_COMMUNICATION_MESSAGES = "Normal And Network Management Communication Messages";
				}
				
				protected abstract static class SubnetNumber {
					/**
					 * This holds sixteen entries: All Networks, fourteen numbered subnets and Main
					 * Network, in that order.
					 */
					protected static final String ALL_NETWORKS = "All Networks";
					protected static final String SUB_NETWORK_1 = "Sub Network #1";
					protected static final String SUB_NETWORK_2 = "Sub Network #2";
					protected static final String SUB_NETWORK_3 = "Sub Network #3";
					protected static final String SUB_NETWORK_4 = "Sub Network #4";
					protected static final String SUB_NETWORK_5 = "Sub Network #5";
					protected static final String SUB_NETWORK_6 = "Sub Network #6";
					protected static final String SUB_NETWORK_7 = "Sub Network #7";
					protected static final String SUB_NETWORK_8 = "Sub Network #8";
					protected static final String SUB_NETWORK_9 = "Sub Network #9";
					protected static final String SUB_NETWORK_10 = "Sub Network #10";
					protected static final String SUB_NETWORK_11 = "Sub Network #11";
					protected static final String SUB_NETWORK_12 = "Sub Network #12";
					protected static final String SUB_NETWORK_13 = "Sub Network #13";
					protected static final String SUB_NETWORK_14 = "Sub Network #14";
					protected static final String MAIN_NETWORK = "Main Network";
				}
			}
			
			protected abstract static class ContrDTCSetti {
				protected abstract static class DtcSettingType {
					protected static final String ON = "On";
					protected static final String OFF = "Off";
				}
			}
			
			protected abstract static class RoutiContr {
				protected abstract static class RoutineIdentifier {
					protected static final String ERASE_MEMORY = "Erase Memory";
					protected static final String CHECK_PROGRAMMING_PRECONDITIONS = "Check Programming Preconditions";
					protected static final String CHECK_MEMORY = "Check Memory";
					protected static final String CHECK_PROGRAMMING_DEPENDENCIES = "Check Programming Dependencies";
				}
			}

			protected abstract static class RequeDownl {
				protected abstract static class CompressionMethod {
					/**
					 * There are sixteen entries, Uncompressed plus methods 1 to 15, which is the
					 * count one 4-bit value can hold. EncryptionMethod below has the same shape.
					 */
					protected static final String UNCOMPRESSED = "Uncompressed";
					protected static final String COMPRESSION_METHOD_1 = "Compression Method 1";
					protected static final String COMPRESSION_METHOD_2 = "Compression Method 2";
					protected static final String COMPRESSION_METHOD_3 = "Compression Method 3";
					protected static final String COMPRESSION_METHOD_4 = "Compression Method 4";
					protected static final String COMPRESSION_METHOD_5 = "Compression Method 5";
					protected static final String COMPRESSION_METHOD_6 = "Compression Method 6";
					protected static final String COMPRESSION_METHOD_7 = "Compression Method 7";
					protected static final String COMPRESSION_METHOD_8 = "Compression Method 8";
					protected static final String COMPRESSION_METHOD_9 = "Compression Method 9";
					protected static final String COMPRESSION_METHOD_10 = "Compression Method 10";
					protected static final String COMPRESSION_METHOD_11 = "Compression Method 11";
					protected static final String COMPRESSION_METHOD_12 = "Compression Method 12";
					protected static final String COMPRESSION_METHOD_13 = "Compression Method 13";
					protected static final String COMPRESSION_METHOD_14 = "Compression Method 14";
					protected static final String COMPRESSION_METHOD_15 = "Compression Method 15";
				}
				
				protected abstract static class EncryptionMethod {
					protected static final String UNENCRYPTED = "Unencrypted";
					protected static final String ENCRYPTION_METHOD_1 = "Encryption Method 1";
					protected static final String ENCRYPTION_METHOD_2 = "Encryption Method 2";
					protected static final String ENCRYPTION_METHOD_3 = "Encryption Method 3";
					protected static final String ENCRYPTION_METHOD_4 = "Encryption Method 4";
					protected static final String ENCRYPTION_METHOD_5 = "Encryption Method 5";
					protected static final String ENCRYPTION_METHOD_6 = "Encryption Method 6";
					protected static final String ENCRYPTION_METHOD_7 = "Encryption Method 7";
					protected static final String ENCRYPTION_METHOD_8 = "Encryption Method 8";
					protected static final String ENCRYPTION_METHOD_9 = "Encryption Method 9";
					protected static final String ENCRYPTION_METHOD_10 = "Encryption Method 10";
					protected static final String ENCRYPTION_METHOD_11 = "Encryption Method 11";
					protected static final String ENCRYPTION_METHOD_12 = "Encryption Method 12";
					protected static final String ENCRYPTION_METHOD_13 = "Encryption Method 13";
					protected static final String ENCRYPTION_METHOD_14 = "Encryption Method 14";
					protected static final String ENCRYPTION_METHOD_15 = "Encryption Method 15";
				}
			}
		}

		protected abstract static class ComParam {
			protected abstract static class Softing {
				protected abstract static class InitializationMode {
					protected static final String FUNCTIONAL_INITIALIZATION = "Functional Initialization";
					protected static final String PHYSICAL_INITIALIZATION = "Physical Initialization";
				}
	
				protected abstract static class ResponseRequired {
					protected static final String NOT_REQUIRED = "not required";
					protected static final String REQUIRED = "required";
					protected static final String NOT_REQUIRED_FOR_START_STOP = "not required for Start/Stop";
				}
	
				protected abstract static class SeparationTimeHandling {
					protected static final String USE_ECU_VALUE = "use ECU value";
					protected static final String USE_SEPARATION_TIME_REQUEST = "use SeparationTimeRequest";
				}
	
				protected abstract static class SeparationTime {
					/**
					 * Each name gives the delay its byte stands for: 0xF0 plus n names n * 100 µs,
					 * so 0xF3 is 300 µs. The fields are typed long, the same as the parameter of
					 * convertStMinFromEIDBSS.
					 */
					protected static final long _0_µS = 0xF0;
					protected static final long _100_µS = 0xF1;
					protected static final long _200_µS = 0xF2;
					protected static final long _300_µS = 0xF3;
					protected static final long _400_µS = 0xF4;
					protected static final long _500_µS = 0xF5;
					protected static final long _600_µS = 0xF6;
					protected static final long _700_µS = 0xF7;
					protected static final long _800_µS = 0xF8;
					protected static final long _900_µS = 0xF9;
				}
	
				protected abstract static class SupPosRspMsgHandling {
					protected static final String DISABLED = "disabled";
					protected static final String ENABLED = "enabled";
				}
			}

			protected abstract static class ISO22900 {
				protected abstract static class Transport {
					protected abstract static class RequestAddrMode {
						protected static final String PHYSICAL = "Physical";
						protected static final String FUNCTIONAL = "Functional";
					}
				}
				
				protected abstract static class Application {
					protected abstract static class ModifyTiming {
						protected static final String DISABLED = "Disabled";
						protected static final String ENABLED = "Enabled";
					}
				}
			}
		}
		
		protected abstract static class DataBlockType {
			/**
			 * Block types are upper-case single words, unlike the mixed-case texts elsewhere in
			 * Value.
			 */
			protected static final String ERASE = "ERASE";
			protected static final String DRIVER = "DRIVER";
			protected static final String DATA = "DATA";
		}
		
		protected abstract static class SecurityMethod {
			/**
			 * These are short tags, not display texts, and the field names describe them
			 * differently from their values: SIGNATURE_PREFIX holds "SIG" and
			 * ADDRESS_AND_LENGTH_FORMAT_IDENTIFIERS holds "ALFID".
			 */
			protected static final String SA2_ALGORITHM = "SA2";
			protected static final String ADDRESS_AND_LENGTH_FORMAT_IDENTIFIERS = "ALFID";
			protected static final String SIGNATURE_PREFIX = "SIG";
		}
	}
	
	// Converts an STmin byte (0xF1..0xF9: 100..900 µs, 0x01..0x7F: milliseconds) to microseconds
	private final long convertStMinFromEIDBSS(long pStMin) {
		long result = 0L;
		
		trace(true, "Entering convertStMinFromEIDBSS()...");
		// Prints the raw byte in upper-case hex, so 241 shows as 0xF1. A negative input prints as
		// sixteen hex digits.
		debug(true, "EIDBSS internal value: 0x" + Long.toHexString(pStMin).toUpperCase());
		// Zero lies in neither range below, so it is tested first and maps straight to 0 µs.
		if (pStMin == 0) {
			result = 0;
		} else if ((pStMin >= 0xF1) && (pStMin <= 0xF9)) {
			// Values 0xF1..0xF9 count in 100 µs steps above 0xF0. For example, 0xF4 gives 4 * 100
			// = 400 µs and 0xF9 gives 900 µs.
			result = pStMin - 0xF0;
			result = result * 100;
		} else if ((pStMin >= 0x01) && (pStMin <= 0x7F)) {
			// Values 0x01..0x7F are whole milliseconds, scaled by 1000. For example, 0x32 (50)
			// gives 50000 µs, and the top value 0x7F gives 127000 µs, well within a long.
			result = pStMin * 1000;
		} else {
			result = (0x7F);
		}
		debug(true, "Converted STmin value: " + result + " \u00b5s");
		trace(true, "Leaving convertStMinFromEIDBSS()...");
		return result;
	}
	
}
