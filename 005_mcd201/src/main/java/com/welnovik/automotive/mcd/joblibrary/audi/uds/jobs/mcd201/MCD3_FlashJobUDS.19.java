package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.job.FlashJobTemplate;

/**
 * Holds the short names a UDS flash job uses to address MCD services, single ECU jobs,
 * communication parameters and request and response parameters. Each value is a short name, so it
 * must match the diagnostic database spelling exactly, abbreviated word stems included; any change
 * in spelling names a different object.
 */
public class MCD3_FlashJobUDS implements FlashJobTemplate {
	
	/**
	 * prefixes for MCD2 flashjob short names
	 */
	protected static abstract class ShortNamePrefix {
		
		private static final String CASE = "Case_";
		/**
		 * The short names below write these prefixes out inside each literal rather than building
		 * them from these constants. Changing a prefix here therefore leaves every existing name
		 * unchanged, and the two must be kept in step by hand.
		 */
		protected static final String DIAG_SERVICE = "DiagnServi_";
		protected static final String SINGLE_ECU_JOB = "SinglJob_";
		protected static final String INPUT_PARAM = "IPA_";
		protected static final String OUTPUT_PARAM = "OPA_";
		protected static final String TABLE_ROW = "TABROW_";
		protected static final String PARAM = "Param_";
	}
	
	/**
	 * short names for MCD2 flashjobs
	 */
	protected static abstract class ShortName {
		
		/**
		 * The nested classes are abstract and hold only static constants, so they act as
		 * namespaces: a name reads as ComParam.ISO22900.Transport.ST_MIN and cannot be
		 * instantiated directly.
		 */
		protected static abstract class ComParam {
			protected static abstract class ISO22900 {
				/**
				 * Each "_Ecu" entry is a separate short name from its plain counterpart, for
				 * example CP_SyncJumpWidth and CP_SyncJumpWidth_Ecu. Setting one does not set the
				 * other.
				 */
				protected static abstract class Physical {
					public static final String BAUDRATE = "CP_Baudrate";
					public static final String BIT_SAMPLE_POINT = "CP_BitSamplePoint";
					public static final String BIT_SAMPLE_POINT_ECU = "CP_BitSamplePoint_Ecu";
					public static final String CAN_BAUDRATE_RECORD = "CP_CanBaudrateRecord";
					public static final String LISTEN_ONLY = "CP_ListenOnly";
					public static final String SAMPLES_PER_BIT = "CP_SamplesPerBit";
					public static final String SAMPLES_PER_BIT_ECU = "CP_SamplesPerBit_Ecu";
					public static final String SYNC_JUMP_WIDTH = "CP_SyncJumpWidth";
					public static final String SYNC_JUMP_WIDTH_ECU = "CP_SyncJumpWidth_Ecu";
					public static final String TERMINATION_TYPE = "CP_TerminationType";
					public static final String TERMINATION_TYPE_ECU = "CP_TerminationType_Ecu";
				}

				/**
				 * Transport-layer communication parameters. Entries ending in "_Ecu" or "Override"
				 * are distinct names from the base entry, such as CP_StMin, CP_StMin_Ecu and
				 * CP_StMinOverride.
				 */
				protected static abstract class Transport {
					public static final String AR = "CP_Ar";
					public static final String AR_ECU = "CP_Ar_Ecu";
					public static final String AS = "CP_As";
					public static final String AS_ECU = "CP_As_Ecu";
					public static final String BLOCK_SIZE = "CP_BlockSize";
					public static final String BLOCK_SIZE_ECU = "CP_BlockSize_Ecu";
					public static final String BLOCK_SIZE_OVERRIDE = "CP_BlockSizeOverride";
					public static final String BR = "CP_Br";
					public static final String BR_ECU = "CP_Br_Ecu";
					public static final String BS = "CP_Bs";
					public static final String BS_ECU = "CP_Bs_Ecu";
					public static final String CAN_DATA_SIZE_OFFSET = "CP_CanDataSizeOffset";
					public static final String CAN_FILLER_BYTE = "CP_CanFillerByte";
					public static final String CAN_FILLER_BYTE_HANDLING = "CP_CanFillerByteHandling";
					public static final String CAN_FIRST_CONSECUTIVE_FRAME_VALUE = "CP_CanFirstConsecutiveFrameValue";
					public static final String CAN_FUNCTIONAL_REQUEST_EXTENDED_ADDRESS = "CP_CanFuncReqExtAddr";
					public static final String CAN_FUNCTIONAL_REQUEST_FORMAT = "CP_CanFuncReqFormat";
					public static final String CAN_FUNCTIONAL_REQUEST_ID = "CP_CanFuncReqId";
					public static final String CAN_MAXIMUM_NUMBER_OF_WAIT_FRAMES = "CP_CanMaxNumWaitFrames";
					public static final String CAN_PHYSICAL_REQUEST_EXTENDED_ADDRESS = "CP_CanPhysReqExtAddr";
					public static final String CAN_PHYSICAL_REQUEST_FORMAT = "CP_CanPhysReqFormat";
					public static final String CAN_PHYSICAL_REQUEST_ID = "CP_CanPhysReqId";
					public static final String CAN_RESPONSE_USDT_EXTENDED_ADDRESS = "CP_CanRespUSDTExtAddr";
					public static final String CAN_RESPONSE_USDT_FORMAT = "CP_CanRespUSDTFormat";
					public static final String CAN_RESPONSE_USDT_ID = "CP_CanRespUSDTId";
					public static final String CAN_RESPONSE_UUDT_EXTENDED_ADDRESS = "CP_CanRespUUDTExtAddr";
					public static final String CAN_RESPONSE_UUDT_FORMAT = "CP_CanRespUUDTFormat";
					public static final String CAN_RESPONSE_UUDT_ID = "CP_CanRespUUDTId";
					public static final String CR = "CP_Cr";
					public static final String CR_ECU = "CP_Cr_Ecu";
					public static final String CS = "CP_Cs";
					public static final String CS_ECU = "CP_Cs_Ecu";
					public static final String REPEAT_REQUEST_COUNTER_TRANS = "CP_RepeatReqCountTrans";
					public static final String REQUEST_ADDRESSING_MODE = "CP_RequestAddrMode";
					public static final String SEND_REMOTE_FRAME = "CP_SendRemoteFrame";
					public static final String ST_MIN = "CP_StMin";
					public static final String ST_MIN_ECU = "CP_StMin_Ecu";
					public static final String ST_MIN_OVERRIDE = "CP_StMinOverride";
				}

				/**
				 * Application-layer communication parameters. CAN_TRANSMISSION_TIME exists both
				 * here and in the sibling class below with different values, so it must always be
				 * qualified by its class.
				 */
				protected static abstract class Application {
					public static final String CAN_TRANSMISSION_TIME = "CP_CanTransmissionTime";
					public static final String CHANGE_SPEED_CONTROL = "CP_ChangeSpeedCtrl";
					public static final String CHANGE_SPEED_MESSAGE = "CP_ChangeSpeedMessage";
					public static final String CHANGE_SPEED_RATE = "CP_ChangeSpeedRate";
					public static final String CHANGE_SPEED_RESISTOR_CONTROL = "CP_ChangeSpeedResCtrl";
					public static final String CHANGE_SPEED_TX_DELAY = "CP_ChangeSpeedTxDelay";
					public static final String CYCLIC_RESPONSE_TIMEOUT = "CP_CyclicRespTimeout";
					public static final String ENABLE_PERFORMANCE_TEST = "CP_EnablePerformanceTest";
					public static final String LOOPBACK = "CP_Loopback";
					public static final String MODIFY_TIMING = "CP_ModifyTiming";
					public static final String P2_MAX = "CP_P2Max";
					public static final String P2_MAX_ECU = "CP_P2Max_Ecu";
					public static final String P2_MIN = "CP_P2Min";
					public static final String P2_STAR = "CP_P2Star";
					public static final String P2_STAR_ECU = "CP_P2Star_Ecu";
					public static final String P3_FUNCTIONAL = "CP_P3Func";
					public static final String P3_PHYSICAL = "CP_P3Phys";
					public static final String RC_21_COMPLETION_TIMEOUT = "CP_RC21CompletionTimeout";
					public static final String RC_21_HANDLING = "CP_RC21Handling";
					public static final String RC_21_REQUEST_TIME = "CP_RC21RequestTime";
					public static final String RC_23_COMPLETION_TIMEOUT = "CP_RC23CompletionTimeout";
					public static final String RC_23_HANDLING = "CP_RC23Handling";
					public static final String RC_23_REQUEST_TIME = "CP_RC23RequestTime";
					public static final String RC_78_COMPLETION_TIMEOUT = "CP_RC78CompletionTimeout";
					public static final String RC_78_HANDLING = "CP_RC78Handling";
					public static final String RC_78_REQUEST_TIME = "CP_RCByteOffset";
					public static final String REPEAT_REQUEST_COUNTER_APP = "CP_RepeatReqCountApp";
					public static final String SESSION_TIMING_ECU = "CP_SessionTiming_Ecu";
					public static final String SESSION_TIMING_OVERRIDE = "CP_SessionTimingOverride";
					public static final String START_MESSAGE_INDICATION_ENABLE = "CP_StartMsgIndEnable";
					public static final String SUSPEND_QUEUE_ON_ERROR = "CP_SuspendQueueOnError";
					public static final String SW_CAN_HIGH_VOLTAGE = "CP_SwCan_HighVoltage";
					public static final String TESTER_PRESENT_ADDRESSING_MODE = "CP_TesterPresentAddrMode";
					public static final String TESTER_PRESENT_EXPECTED_POSITIVE_RESPONSE = "CP_TesterPresentExpPosResp";
					public static final String TESTER_PRESENT_EXPECTED_NEGATIVE_RESPONSE = "CP_TesterPresentExpNegResp";
					public static final String TESTER_PRESENT_HANDLING = "CP_TesterPresentHandling";
					public static final String TESTER_PRESENT_MESSAGE = "CP_TesterPresentMessage";
					public static final String TESTER_PRESENT_REQUIRES_RESPONSE = "CP_TesterPresentReqRsp";
					public static final String TESTER_PRESENT_SEND_TYPE = "CP_TesterPresentSendType";
					public static final String TESTER_PRESENT_TIME = "CP_TesterPresentTime";
					public static final String TESTER_PRESENT_TIME_ECU = "CP_TesterPresentTime_Ecu";
					public static final String TRANSMIT_INDICATION_ENABLE = "CP_TransmitIndEnable";
				}
			}

			/**
			 * These names follow no common prefix, unlike the CP_ names above. They sit in their
			 * own class so they cannot be confused with the ISO 22900 set.
			 */
			protected static abstract class Softing {
				protected static final String CAN_TRANSMISSION_TIME 		= "ComPar_CANTransTime";
				protected static final String INITIALIZATION_MODE 			= "InitializationMode";
				protected static final String NUMBER_OF_ERROR_REPETITIONS 	= "NumberOfErrorRepetitions";
				protected static final String P3_CAN_CLIENT_FUNC 			= "ComPar_P3CANClienFunc";
				protected static final String P3_CAN_CLIENT_PHYS 			= "ComPar_P3CANClienPhys";
				protected static final String REQUEST_TIME 					= "RequestTime";
				protected static final String RESPONSE_REQUIRED 			= "ResponseRequired";
				protected static final String RESPONSE_TIMEOUT 				= "ResponseTimeout";
				protected static final String RC78_RESPONSE_TIMEOUT			= "RC78ResponseTimeout";
				protected static final String DIAGNOSTIC_ADDRESS			= "DiagnosticAddress";
				protected static final String SEPARATION_TIME_HANDLING		= "SeparationTimeHandling";
				protected static final String SEPARATION_TIME_REQUEST		= "SeparationTimeRequest";
				protected static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_HANDLING 	= "SupPosRspMsgHandling";
				protected static final String TIME_TESTER_PRESENT 			= "TimeTesterPresent";
			}
		}

		/**
		 * Every service name carries the "DiagnServi_" prefix inside the literal. Request and
		 * response parameter names for a service live in the RequestParameter and
		 * ResponseParameter classes under a class named after the service stem.
		 */
		protected static abstract class Service {
			protected static final String DIAGNOSTIC_SESSION_CONTROL																= "DiagnServi_DiagnSessiContr";
			protected static final String DIAGNOSTIC_SESSION_CONTROL_FUNCTIONAL														= "DiagnServi_DiagnSessiContrFUNCT";
			protected static final String ROUTINE_CONTROL_CHECK_PROGRAMMING_PRECONDITIONS											= "DiagnServi_RoutiContrCheckProgrPreco";
			protected static final String CONTROL_DTC_SETTING																		= "DiagnServi_ContrDTCSetti";
			protected static final String COMMUNICATION_CONTROL_ENABLE_RX_AND_TX													= "DiagnServi_CommuContrEnablRxAndTxNormaCommuMessa";
			protected static final String COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX											= "DiagnServi_CommuContrEnablRxAndDisabTxNormaCommuMessa";
			protected static final String COMMUNICATION_CONTROL_DISABLE_RX_AND_ENABLE_TX											= "DiagnServi_CommuContrDisabRxAndEnablTxNormaCommuMessa";
			protected static final String COMMUNICATION_CONTROL_DISABLE_RX_AND_TX													= "DiagnServi_CommuContrDisabRxAndTxNormaCommuMessa";
			private static final String SECURITY_ACCESS_REQUEST_SEED																= "DiagnServi_SecurAccesRequeSeed";
			private static final String SECURITY_ACCESS_SEND_KEY																	= "DiagnServi_SecurAccesSendKey";
			private static final String WRITE_DATA_BY_IDENTIFIER_ECU_IDENTIFICATION													= "DiagnServi_WriteDataByIdentECUIdent";
			private static final String WRITE_DATA_BY_IDENTIFIER_GENERIC															= "DiagnServi_WriteDataByIdentGenerServi";
			protected static final String ROUTINE_CONTROL_ERASE_MEMORY																= "DiagnServi_RoutiContrEraseMemor";
			/**
			 * Entries with the MCD_2_00_01 suffix are separate services whose short names end in
			 * "MCD20001". They sit beside the plain variants rather than replacing them, so either
			 * spelling can be addressed.
			 */
			protected static final String ROUTINE_CONTROL_ERASE_MEMORY_MCD_2_00_01													= "DiagnServi_RoutiContrEraseMemorMCD20001";
			protected static final String REQUEST_DOWNLOAD																			= "DiagnServi_RequeDownl";
			protected static final String REQUEST_DOWNLOAD_MCD_2_00_01																= "DiagnServi_RequeDownlMCD20001";
			protected static final String TRANSFER_DATA																				= "DiagnServi_TransData";
			protected static final String ROUTINE_CONTROL_CHECK_MEMORY																= "DiagnServi_RoutiContrCheckMemor";
			protected static final String ROUTINE_CONTROL_CHECK_MEMORY_MCD_2_00_01													= "DiagnServi_RoutiContrCheckMemorMCD20001";
			protected static final String REQUEST_TRANSFER_EXIT																	    = "DiagnServi_RequeTransExit";
			protected static final String ROUTINE_CONTROL_CHECK_PROGRAMMING_DEPENDENCIES											= "DiagnServi_RoutiContrCheckProgrDepen";
			protected static final String ECU_RESET_HARD_RESET																		= "DiagnServi_ECUResetHardReset";
			protected static final String ECU_RESET_KEY_OFF_ON_RESET																= "DiagnServi_ECUResetKeyOffOnReset";
			protected static final String ECU_RESET_SOFT_RESET																		= "  ";
			protected static final String ECU_RESET_ENABLE_RAPID_POWER_SHUTDOWN														= "DiagnServi_ECUResetEnablRapidPowerShutd";
			protected static final String ECU_RESET_DISABLE_RAPID_POWER_SHUTDOWN													= "DiagnServi_ECUResetDisabRapidPowerShutd";
			protected static final String ASSIGN_NAD																				= "DiagnServi_AssigNAD";
		}

		/**
		 * Single ECU job names, each starting with "SinglJob_" to match SINGLE_ECU_JOB.
		 */
		protected static abstract class Job {
			protected static final String FLASH_PRE_PROGRAMMING		= "SinglJob_FlashPreProgr";
			protected static final String FLASH_POST_PROGRAMMING 	= "SinglJob_FlashPostProgr";
			protected static final String CHECK_OWN_IDENTS 			= "SinglJob_CheckOwnIdent";
			protected static final String SECURITY_ACCESS 			= "SinglJob_SecurAcces";
			protected static final String WRITE_FINGERPRINT 		= "SinglJob_WriteFinge";
			protected static final String START_COMMUNICATION 		= "SinglJob_StartCommu";
		}
		
		
		/**
		 * Request parameters are grouped by service. Several literals, such as
		 * "Param_SupprPositRespoMessaIndicBit", are repeated in more than one service class on
		 * purpose. Each copy is an independent constant, so editing one leaves the others
		 * unchanged.
		 */
		protected static abstract class RequestParameter {
			protected static final String REQUEST_SERVICE_ID 													= "Param_RequeServiId";
			
			protected static abstract class DiagnSessiContr	{
				protected static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_INDICATION_BIT 	= "Param_SupprPositRespoMessaIndicBit";
				protected static final String DIAGNOSTIC_SESSION_TYPE 								= "Param_DiagnSessiType";
			}
			
			protected static abstract class EcuReset {
				protected static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_INDICATION_BIT 	= "Param_SupprPositRespoMessaIndicBit";
				protected static final String RESET_TYPE 											= "Param_ResetType";
			}
			
			protected static abstract class CommuContr {
				protected static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_INDICATION_BIT		= "Param_SupprPositRespoMessaIndicBit";
				protected static final String CONTROL_TYPE 											= "Param_ContrType";
				/**
				 * The short names mark bit ranges of a single communication type byte, as in UDS
				 * CommunicationControl. COMMUNICATION_TYPE is bits 0 to 1 and SUBNET_NUMBER is
				 * bits 4 to 7, so the two constants address two fields of one byte.
				 */
				protected static final String COMMUNICATION_TYPE 									= "Param_CommuTypeBits0To1";
				protected static final String SUBNET_NUMBER 										= "Param_CommuTypeBits4To7";
			}
			
			protected static abstract class RoutiContr {
				protected static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_INDICATION_BIT		= "Param_SupprPositRespoMessaIndicBit";
				protected static final String ROUTINE_CONTROL_TYPE 									= "Param_RoutiContrType";
				protected static final String ROUTINE_IDENTIFIER 									= "Param_RoutiIdent";
				/**
				 * These two format identifier names are spelled the same as in RequeDownl. Each of
				 * them sits under the service it belongs to.
				 */
				protected static final String ADDRESS_FORMAT_IDENTIFIER 							= "Param_AddreFormaIdent";
				protected static final String LENGTH_FORMAT_IDENTIFIER 								= "Param_LengtFormaIdent";
				protected static final String MEMORY_ADDRESS 										= "Param_MemorAddre";
				protected static final String MEMORY_SIZE 											= "Param_MemorSize";
				protected static final String LENGTH_INFORMATION 									= "Param_LengtInfor";
				protected static final String CHECKSUM                                              = "Param_Check";
			}
			
			/**
			 * Page-based parameter names, spelled the same as in RequeDownlBDM. The two classes
			 * are separate, so a rename in one does not reach the other.
			 */
			protected static abstract class RoutiContrBDM {
				protected static final String INDEX_OF_START_PAGE 									= "Param_IndexOfStartPage";
				protected static final String NUMBER_OF_PAGES 										= "Param_NumbeOfPages";
			}
			
			protected static abstract class RequeDownl {
				protected static final String ENCRYPTION_METHOD 									= "Param_EncryMetho";
				protected static final String COMPRESSION_METHOD 									= "Param_ComprMetho";
				protected static final String ADDRESS_FORMAT_IDENTIFIER 							= "Param_AddreFormaIdent";
				protected static final String LENGTH_FORMAT_IDENTIFIER 								= "Param_LengtFormaIdent";
				protected static final String MEMORY_ADDRESS 										= "Param_MemorAddre";
				protected static final String MEMORY_SIZE 											= "Param_MemorSize";
			}
			
			protected static abstract class RequeDownlBDM {
				protected static final String INDEX_OF_START_PAGE 									= "Param_IndexOfStartPage";
				protected static final String NUMBER_OF_PAGES 										= "Param_NumbeOfPages";
			}
			
			protected static abstract class TransData {
				protected static final String BLOCK_SEQUENCE_COUNTER 								= "Param_BlockSequeCount";
				protected static final String TRANSFER_REQUEST_PARAMETER_RECORD 					= "Param_TransRequeParamRecor";
			}
			
			protected static abstract class ContrDTCSetti {
				protected static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_INDICATION_BIT 	= "Param_SupprPositRespoMessaIndicBit";
				protected static final String DTC_SETTING_TYPE 										= "Param_DTCSettiType";
			}
			
			protected static abstract class AssigNAD {
				protected static final String LIN_SUPPLIER_ID 										= "Param_LINSupplID";
				protected static final String LIN_FUNCTION_ID 										= "Param_LINFunctID";
				protected static final String NEW_NAD 												= "Param_NewNAD";
			}
		}
		
		
		/**
		 * Response parameters are grouped by service in the same way as the request side. Some
		 * literals, such as "Param_DiagnSessiType" and "Param_RoutiIdent", are identical to their
		 * request-side counterparts but are kept as separate constants.
		 */
		protected static abstract class ResponseParameter {
			protected static abstract class DiagnSessiContr {
				protected static final String DIAGNOSTIC_SESSION_TYPE 								= "Param_DiagnSessiType";
				/**
				 * The constant names refer to the P2 server timings, while the short names use the
				 * stems "StandTimin" and "ExtenTimin". The constant name and the literal are not
				 * spelled alike.
				 */
				protected static final String P2_CAN_SERVER 										= "Param_StandTiminP2Serve";
				protected static final String P2_STAR_CAN_SERVER 									= "Param_ExtenTiminP2Serve";
			}
			
			protected static abstract class RoutiContr {
				protected static final String ROUTINE_CONTROL_TYPE 									= "Param_RoutiContrType";
				protected static final String ROUTINE_IDENTIFIER 									= "Param_RoutiIdent";
				protected static final String ROUTINE_STATUS 										= "Param_RoutiStatu";
				protected static final String PROGRAMMING_PRECONDITIONS_LIST 						= "Param_ProgrPrecoList";
				protected static final String ERASE_OR_CHECK_MEMORY 								= "Param_RoutiStatuEraseOrCheckMemor";
				protected static final String CHECK_PROGRAMMING_PRECONDITIONS 						= "Param_ProgrPreco";
				protected static final String CHECK_PROGRAMMING_DEPENDENCIES 						= "Param_RoutiStatuCheckProgrDepen";
				protected static final String CHECKSUM                                              = "Param_Check";
			}
			
			protected static abstract class RequeDownl {
				protected static final String LENGTH_FORMAT_IDENTIFIER 								= "Param_LengtFormaIdent";
				protected static final String MAX_NUMBER_OF_BLOCK_LENGTH 							= "Param_MaxNumbeOfBlockLengt";
			}
			
			protected static abstract class TransData {
				protected static final String BLOCK_SEQUENCE_COUNTER 								= "Param_BlockSequeCount";
			}
			
			/**
			 * REQUEST_SERVICE_ID and REQUEST_SERVICE_IDENTIFIER are two different short names,
			 * "Param_RequeServiId" and "Param_RequeServiIdent". They are not aliases, and one
			 * cannot stand in for the other.
			 */
			protected static abstract class NegatResp {
				protected static final String REQUEST_SERVICE_ID 									= "Param_RequeServiId";
				protected static final String REQUEST_SERVICE_IDENTIFIER							= "Param_RequeServiIdent";
				protected static final String RESPONSE_SERVICE_ID 									= "Param_RespoServiId";
				protected static final String NEGATIVE_RESPONSE_CODE 								= "Param_NegatRespoCode";
			}
		}
	}

}
