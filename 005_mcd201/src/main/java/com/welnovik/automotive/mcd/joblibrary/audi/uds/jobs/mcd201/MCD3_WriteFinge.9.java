package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.job.SingleEcuJobTemplate;

/**
 * Nested constant holder classes for error codes, log levels, request and
 * response parameters, service identifiers and default values.
 */
public class MCD3_WriteFinge implements SingleEcuJobTemplate {


	/**
	 * @name RawValue
	 * @{This section covers the <a href="#Raw value range">raw value range</a>
	 *     excerpt for all parameters.}
	 */
	protected static abstract class RawValue {

		/**
		 * @name ErrorCode
		 * @{This section covers the error codes on the lower level.}
		 */
		protected static abstract class ErrorCode {

			/**
			 * @name PduApi
			 */
			protected static abstract class PduApi {

				/**
				 * PDU: Operation finished without an error
				 */
				public static final int PDU_STATUS_NOERROR = 0x0000;

				/**
				 * PDU: Unspecified error
				 */
				public static final int PDU_ERR_FCT_FAILED = 0x0001;

				/**
				 * PDU: The PDU_ID refers to a device that is not accessible by
				 * the hardware.
				 */
				public static final int PDU_ERR_DEVICE_NOT_CONNECTED = 0x0010;

				/**
				 * PDU: Problem in communication between the API and the VCI
				 * device
				 */
				public static final int PDU_ERR_COMM_PC_TO_VCI_FAILED = 0x0011;

				/**
				 * PDU: This error code has to be returned by all API functions
				 * if the runtime system was not constructed before the function
				 * call.
				 */
				public static final int PDU_ERR_PDUAPI_NOT_CONSTRUCTED = 0x0020;

				/**
				 * PDU: A PDUConstruct call is not be possible in this shared
				 * environment
				 */
				public static final int PDU_ERR_SHARING_VIOLATION = 0x0021;

				/**
				 * PDU: The PDUStartComPrimitive is not accepted to prevent
				 * overrun of the number of allowed entries in the PDU group
				 */
				public static final int PDU_ERR_RESOURCE_BUSY = 0x0030;

				/**
				 * PDU: The PDUModuleConnect sequence for a specific module
				 * cannot be started because the resource table for a specific
				 * module is already changed by another PDUModuleConnect or
				 * PDUIoCtl call.
				 */
				public static final int PDU_ERR_RESOURCE_TABLE_CHANGED = 0x0031;

				/**
				 * PDU: It was impossible to reserve the requested resources
				 * during the PDUModuleConnect call. In that case nothing is
				 * locked. No entry does exist anymore at the location of reply
				 * parameter “ModuleStatus". This is the order the location
				 * entry of “ModuleStatus” is filled:
				 * <ul>
				 * <li>PDU_MS_RESOURCE_BUSY</li>
				 * <li>PDU_MS_SP_HDW_AND_FW_VERSION_MISSMATCH</li>
				 * <li>PDU_MS_MODULE_OUT_OF_DEVICE</li>
				 * </ul>
				 */
				public static final int PDU_ERR_RESOURCE_ERROR = 0x0032;

				/**
				 * PDU: An API function was called, whereas for this function a
				 * logical communication link is needed but not yet connected.
				 */
				public static final int PDU_ERR_CLL_NOT_CONNECTED = 0x0040;

				/**
				 * PDU: The underlying link (described by the logical
				 * communication link) is not yet started. At many API functions
				 * a running logical communications link is required and checked
				 * against this error.
				 */
				public static final int PDU_ERR_CLL_NOT_STARTED = 0x0041;

				/**
				 * PDU: An API function was called with invalid parameters.
				 */
				public static final int PDU_ERR_INVALID_PARAMETERS = 0x0050;

				/**
				 * PDU: An API function was called with an invalid handle.
				 */
				public static final int PDU_ERR_INVALID_HANDLE = 0x0060;

				/**
				 * PDU: A value for a parameter that is not out of range is
				 * changed to an unsupported value.
				 */
				public static final int PDU_ERR_VALUE_NOT_SUPPORTED = 0x0061;

				/**
				 * PDU: Access of a in the API not supported PDU_COP_ID
				 * communication parameter access functions.
				 */
				public static final int PDU_ERR_ID_NOT_SUPPORTED = 0x0062;

				/**
				 * PDU: The COM parameter is not supported.
				 */
				public static final int PDU_ERR_COMPARAM_NOT_SUPPORTED = 0x0063;

				/**
				 * PDU: A protocol protection or write protection for this
				 * COMPARAM was set.
				 */
				public static final int PDU_ERR_COMPARAM_LOCKED = 0x0064;

				/**
				 * PDU: The Transmit Queue of the IS is full.
				 */
				public static final int PDU_ERR_TX_QUEUE_FULL = 0x0070;

				/**
				 * PDU: The Event Queue is empty.
				 */
				public static final int PDU_ERR_EVENT_QUEUE_EMPTY = 0x0071;

				/**
				 * PDU: A PDUIoCtl call was done with a voltage that is not
				 * supported or is not in the specified voltage range.
				 */
				public static final int PDU_ERR_VOLTAGE_NOT_SUPPORTED = 0x0080;

				/**
				 * PDU: At PDUIoCtlcall, a specified multiplexer resources was
				 * not supported.
				 */
				public static final int PDU_ERR_MUX_RSC_NOT_SUPPORTED = 0x0081;

				/**
				 * PDU: The cable is unknown. This may be caused if the
				 * PDUIoCtl call is used and the cable ID is out of range.
				 */
				public static final int PDU_ERR_CABLE_UNKNOWN = 0x0082;

				/**
				 * PDU: At PDUIoCtl call, the function was used for detecting
				 * the cable id but no cable is detected.
				 */
				public static final int PDU_ERR_NO_CABLE_DETECTED = 0x0083;

				/**
				 * PDU: An API function was called, which not allowed in the
				 * case that a LogicalCommunicationLink is already connected.
				 */
				public static final int PDU_ERR_CLL_CONNECTED = 0x0084;

				/**
				 * PDU: The COMParam data is not for these Module Support the
				 * HardwareCOMParam or KD2Comparam. This Parameter is only for
				 * CAN and KWP2000 module.
				 */
				public static final int PDU_ERR_TEMPPARAM_NOT_ALLOWED = 0x0090;

				/**
				 * PDU: The specified resources are locked.
				 */
				public static final int PDU_ERR_RSC_LOCKED = 0x00a0;

				/**
				 * PDU: The specified resources are already locked by another
				 * logical communication link.
				 */
				public static final int PDU_ERR_RSC_LOCKED_BY_OTHER_CLL = 0x00a1;

				/**
				 * PDU: The specified resources are not locked by a logical
				 * communication link.
				 */
				public static final int PDU_ERR_RSC_NOT_LOCKED = 0x00a2;

				/**
				 * PDU: PDUModuleConnect call returns the board status
				 * PDU_MS_DEC_MODULE_NOT_CONNECTED by the
				 * PDUGetLastError-Function.
				 */
				public static final int PDU_ERR_MODULE_NOT_CONNECTED = 0x00a3;

				/**
				 * PDU: Hardware modules and devices require enhanced software.
				 * They stop functioning if these functions are found to be out
				 * of date.
				 */
				public static final int PDU_ERR_API_SW_OUT_OF_DATE = 0x00a4;

				/**
				 * PDU: Module firmware too old
				 */
				public static final int PDU_ERR_MODULE_FW_OUT_OF_DATE = 0x00a5;

				/**
				 * @name Event
				 */
				protected static abstract class Event {

					/**
					 * PDU: Operation finished without an error
					 */
					public static final int PDU_ERR_EVT_NOERROR = 0x0000;

					/**
					 * PDU: Invalid frame structure.
					 */
					public static final int PDU_ERR_EVT_FRAME_STRUCT = 0x0100;

					/**
					 * PDU: The transmission of an submitted CAN message on the
					 * CAN Bus failed because at least one CAN controller is in
					 * Bus Off state.
					 */
					public static final int PDU_ERR_EVT_TX_ERROR = 0x0101;

					/**
					 * PDU: Sending the Tester Present message failed.
					 */
					public static final int PDU_ERR_EVT_TESTER_PRESENT_ERROR = 0x0102;

					/**
					 * PDU: Receiving a response from an ECU timed out.
					 */
					public static final int PDU_ERR_EVT_RX_TIMEOUT = 0x0103;

					/**
					 * PDU: A Rx queue error event was received.
					 */
					public static final int PDU_ERR_EVT_RX_ERROR = 0x0104;

					/**
					 * PDU: Protocol error.
					 */
					public static final int PDU_ERR_EVT_PROT_ERR = 0x0105;

					/**
					 * PDU: Communication between the PC and the VCI not
					 * possible.
					 */
					public static final int PDU_ERR_EVT_LOST_COMM_TO_VCI = 0x0106;

					/**
					 * PDU: The VCI detects a missing or defect hardware
					 * component.
					 */
					public static final int PDU_ERR_EVT_VCI_HARDWARE_FAULT = 0x0107;

					/**
					 * PDU: The hardware initialization of the VCI failed.
					 */
					public static final int PDU_ERR_EVT_INIT_ERROR = 0x0108;

				}//Event

			}//PduApi

			/**
			 * @name Proprietary
			 */
			protected static abstract class Proprietary {

				/**
				 * @name Softing
				 */
				protected static abstract class Softing {

					/**
					 * @name EIDBSS
					 */
					protected static abstract class EIDBSS {

						/**
						 * Ifh0000: Internal error
						 */
						public static final int IFH_0000_INTERNAL_ERROR = 0x000a;

						/**
						 * Ifh0001: UART error
						 */
						public static final int IFH_0001_UART_ERROR = 0x000b;

						/**
						 * Ifh0002: No response from interface
						 */
						public static final int IFH_0002_NO_RESPONSE_FROM_INTERFACE = 0x000c;

						/**
						 * Ifh0003: Data transmission to interface disturbed
						 */
						public static final int IFH_0003_DATATRANSMISSION_TO_INTERFACE_DISTURBED = 0x000d;

						/**
						 * Ifh0004: Error in interface command
						 */
						public static final int IFH_0004_ERROR_IN_INTERFACE_COMMAND = 0x000e;

						/**
						 * Ifh0005: Internal interface error
						 */
						public static final int IFH_0005_INTERNAL_INTERFACE_ERROR = 0x000f;

						/**
						 * Ifh0006: Command not accepted
						 */
						public static final int IFH_0006_COMMAND_NOT_ACCEPTED = 0x0010;

						/**
						 * Ifh0007: Wrong Ubatt
						 */
						public static final int IFH_0007_WRONG_UBATT = 0x0011;

						/**
						 * Ifh0008: Control unit connection error
						 */
						public static final int IFH_0008_CONTROLUNIT_CONNECTION_ERROR = 0x0012;

						/**
						 * Ifh0009: No response from control unit
						 */
						public static final int IFH_0009_NO_RESPONSE_FROM_CONTROLUNIT = 0x0013;

						/**
						 * Ifh0010: Data transmission to control unit disturbed
						 */
						public static final int IFH_0010_DATATRANSMISSION_TO_CONTROLUNIT_DISTURBED = 0x0014;

						/**
						 * Ifh0011: Unknown interface
						 */
						public static final int IFH_0011_UNKNOWN_INTERFACE = 0x0015;

						/**
						 * Ifh0012: Buffer overflow
						 */
						public static final int IFH_0012_BUFFER_OVERFLOW = 0x0016;

						/**
						 * Ifh0013: Command not implemented
						 */
						public static final int IFH_0013_COMMAND_NOT_IMPLEMENTED = 0x0017;

						/**
						 * Ifh0014: Concept not implemented
						 */
						public static final int IFH_0014_CONCEPT_NOT_IMPLEMENTED = 0x0018;

						/**
						 * Ifh0015: UBATT ON/OFF error
						 */
						public static final int IFH_0015_UBATT_ON_OFF_ERROR = 0x0019;

						/**
						 * Ifh0016: Ignition ON/OFF error
						 */
						public static final int IFH_0016_IGNITION_ON_OFF_ERROR = 0x001a;

						/**
						 * Ifh0017: Interface deadlock error
						 */
						public static final int IFH_0017_INTERFACE_DEADLOCK_ERROR = 0x001b;

						/**
						 * Ifh0018: Initialization error
						 */
						public static final int IFH_0018_INITIALIZATION_ERROR = 0x001c;

						/**
						 * Ifh0019: Device access error
						 */
						public static final int IFH_0019_DEVICE_ACCESS_ERROR = 0x001d;

						/**
						 * Ifh0020: Driver error
						 */
						public static final int IFH_0020_DRIVER_ERROR = 0x001e;

						/**
						 * Ifh0021: Illegal port
						 */
						public static final int IFH_0021_ILLEGAL_PORT = 0x001f;

						/**
						 * Ifh0022: Driver status error
						 */
						public static final int IFH_0022_DRIVER_STATUS_ERROR = 0x0020;

						/**
						 * Ifh0023: Interface status error
						 */
						public static final int IFH_0023_INTERFACE_STATUS_ERROR = 0x0021;

						/**
						 * Ifh0024: Cancel failed
						 */
						public static final int IFH_0024_CANCEL_FAILED = 0x0022;

						/**
						 * Ifh0025: Interface application error
						 */
						public static final int IFH_0025_INTERFACE_APPLICATION_ERROR = 0x0023;

						/**
						 * Ifh0026: Simulation error
						 */
						public static final int IFH_0026_SIMULATION_ERROR = 0x0024;

						/**
						 * Ifh0027: Ifh not found
						 */
						public static final int IFH_0027_IFH_NOT_FOUND = 0x0025;

						/**
						 * Ifh0028: Illegal Ifh version
						 */
						public static final int IFH_0028_ILLEGAL_IFH_VERSION = 0x0026;

						/**
						 * Ifh0029: Access denied
						 */
						public static final int IFH_0029_ACCESS_DENIED = 0x0027;

						/**
						 * Ifh0030: Task communication error
						 */
						public static final int IFH_0030_TASK_COMMUNICATION_ERROR = 0x0028;

						/**
						 * Ifh0031: Data Data overflow
						 */
						public static final int IFH_0031_DATA_OVERFLOW = 0x0029;

						/**
						 * Ifh0032: Ignition is off
						 */
						public static final int IFH_0032_IGNITION_IS_OFF = 0x002a;

						/**
						 * Ifh0033: Reserved
						 */
						public static final int IFH_0033_RESERVED = 0x002b;

						/**
						 * Ifh0034: Configuration file not found
						 */
						public static final int IFH_0034_CONFIGURATION_FILE_NOT_FOUND = 0x002c;

						/**
						 * Ifh0035: Configuration error
						 */
						public static final int IFH_0035_CONFIGURATION_ERROR = 0x002d;

						/**
						 * Ifh0036: Load error
						 */
						public static final int IFH_0036_LOAD_ERROR = 0x002e;

						/**
						 * Ifh0037: Low Ubatt
						 */
						public static final int IFH_0037_LOW_UBATT = 0x002f;

						/**
						 * Ifh0038: EIDBSS command not implemented
						 */
						public static final int IFH_0038_INTERFACE_COMMAND_NOT_IMPLEMENTED = 0x0030;

						/**
						 * Ifh0039: EDIC user interface not found
						 */
						public static final int IFH_0039_EDIC_USER_INTERFACE_NOT_FOUND = 0x0031;

						/**
						 * Ifh0040: Illegal EDIC user interface version
						 */
						public static final int IFH_0040_ILLEGAL_EDIC_USER_INTERFACE_VERSION = 0x0032;

						/**
						 * Ifh0041: Illegal parameters
						 */
						public static final int IFH_0041_ILLEGAL_PARAMETERS = 0x0033;

						/**
						 * Ifh0042: EDIC card installation error
						 */
						public static final int IFH_0042_EDICCARD_INSTALLATION_ERROR = 0x0034;

						/**
						 * Ifh0043: Communication trace error
						 */
						public static final int IFH_0043_COMMUNICATION_TRACE_ERROR = 0x0035;

						/**
						 * Ifh0044: Flash error
						 */
						public static final int IFH_0044_FLASH_ERROR = 0x0036;

						/**
						 * Ifh0045: Hardware initialization error
						 */
						public static final int IFH_0045_HARDWARE_INITIALIZATION_ERROR = 0x0037;

						/**
						 * Ifh0046: API access error
						 */
						public static final int IFH_0046_API_ACCESS_ERROR = 0x0038;

						/**
						 * Ifh0047: Plug in error
						 */
						public static final int IFH_0047_PLUG_IN_ERROR = 0x0039;

						/**
						 * Ifh0048: Plug in function error
						 */
						public static final int IFH_0048_PLUG_IN_FUNCTION_ERROR = 0x003a;

						/**
						 * Ifh0049: CSS device detection error
						 */
						public static final int IFH_0049_CSS_DEVICE_DETECTION_ERROR = 0x003b;

						/**
						 * Ifh0050: Dynamic protocol configuration error
						 */
						public static final int IFH_0050_DYNAMIC_PROTOCOL_CONFIGURATION_ERROR = 0x003c;

						/**
						 * Ifh0051: Dynamic protocol interface error
						 */
						public static final int IFH_0051_DYNAMIC_PROTOCOL_INTERFACE_ERROR = 0x003d;

						/**
						 * Ifh0052: Selected concept not available
						 */
						public static final int IFH_0052_SELECTED_CONCEPT_NOT_AVAILABLE = 0x003e;

						/**
						 * Ifh0053: Illegal concept number
						 */
						public static final int IFH_0053_ILLEGAL_CONCEPT_NUMBER = 0x003f;

						/**
						 * Ifh0054: Illegal parameter
						 */
						public static final int IFH_0054_ILLEGAL_PARAMETER = 0x0040;

						/**
						 * Ifh0055: Dynamic add concept failure
						 */
						public static final int IFH_0055_DYNAMIC_ADD_CONCEPT_FAILURE = 0x0041;

						/**
						 * Ifh0056: Illegal channel
						 */
						public static final int IFH_0056_ILLEGAL_CHANNEL = 0x0042;

						/**
						 * Ifh0057: Digital input read error
						 */
						public static final int IFH_0057_DIGITAL_INPUT_READ_ERROR = 0x0043;

						/**
						 * Ifh0058: Digital output write error
						 */
						public static final int IFH_0058_DIGITAL_OUTPUT_WRITE_ERROR = 0x0044;

						/**
						 * Ifh0059: Analog input read error
						 */
						public static final int IFH_0059_ANALOG_INPUT_READ_ERROR = 0x0045;

						/**
						 * Ifh0060: Resume after suspend state
						 */
						public static final int IFH_0060_RESUME_AFTER_SUSPEND_STATE = 0x0046;

						/**
						 * Ifh0061: Invalid ECU parameters format
						 */
						public static final int IFH_0061_INVALID_ECU_PARAMETERS_FORMAT = 0x0047;

						/**
						 * Ifh0062: Bad ECU parameters buffer
						 */
						public static final int IFH_0062_BAD_ECU_PARAMETERS_BUFFER = 0x0048;

						/**
						 * Ifh0063: Invalid bus configuration
						 */
						public static final int IFH_0063_INVALID_BUS_CONFIGURATION = 0x0049;

						/**
						 * Ifh0064: Invalid connection settings
						 */
						public static final int IFH_0064_INVALID_CONNECTION_SETTINGS = 0x004a;

						/**
						 * Ifh0065: Firmware update error
						 */
						public static final int IFH_0065_FIRMWARE_UPDATE_ERROR = 0x004b;

					}//EIDBSS

				}//Softing

			}//Proprietary

			/**
			 * @name MCD
			 */
			protected static abstract class MCD {

				/**
				 * @name VendorSpecific
				 */
				protected static abstract class VendorSpecific {

					/**
					 * @name SoftingDTS
					 */
					protected static abstract class SoftingDTS {

						/**
						 * The parameter value(s) are inconsistent to each
						 * other.
						 */
						public static final int ePAR_INCONSISTENT_PARAMETERS = 0xc027;

						/**
						 * One or more parameter(s) are referencing an object
						 * that is not existing.
						 */
						public static final int ePAR_OBJECT_NOT_FOUND = 0xc037;

						/**
						 * The call of a called PDU-API function failed.
						 */
						public static final int eRT_PDU_API_CALL_FAILED = 0xd090;

						/**
						 * An according called SYSTEM-SS-function returns an
						 * error.
						 */
						public static final int eSYSTEM_SUBSYSTEM_FUNCTION_CALL_FAILED = 0xe51b;

						/**
						 * Executing in activity state SUSPENDED is not allowed.
						 */
						public static final int eRT_NOT_ALLOWED_IN_ACTIVITY_STATE_SUSPENDED = 0xd04c;

						/**
						 * Calculating a compu method failed with an error.
						 */
						public static final int eSYSTEM_COMPUMETHOD_FAILED = 0xe519;

						/** Failed to open trace file. */
						public static final int eSYSTEM_TRACE_FILE_OPEN_FAILED = 0xe525;

						/** Failed to start file based trace. */
						public static final int eSYSTEM_TRACE_FILE_START_FAILED = 0xe526;

						/**
						 * Failed to stop file based trace or the trace file was
						 * not properly created.
						 */
						public static final int eSYSTEM_TRACE_FILE_STOP_FAILED = 0xe527;

						/** Failed to close trace file. */
						public static final int eSYSTEM_TRACE_FILE_CLOSE_FAILED = 0xe528;

						/** Interface configuration file could not be accessed. */
						public static final int eSYSTEM_CONFIG_FILE_ACCESS_FAILED = 0xe529;

						/**
						 * File operation failed in the operating system.
						 */
						public static final int eSYSTEM_FILE_ACCESS_FAILED = 0xe52a;

						/**
						 * A system error (LastError) in the operating system
						 * occurred.
						 */
						public static final int eSYSTEM_OS_ERROR_CODE = 0xe52b;

						/**
						 * An xml file could not be stored or an invalid access
						 * was detected.
						 */
						public static final int eSYSTEM_FLASH_CONTAINER_ACCESS_FAILED = 0xe52c;

						/**
						 * The feature "Runtime" of the SYSTEM-SS is active but
						 * there is no Runtime-Support-Library available.
						 */
						public static final int eSYSTEM_NO_RUNTIME_LL_AVAILABLE = 0xe52d;

						/** An unsupported switch type is used in a calculation. */
						public static final int eSYSTEM_INVALID_SWITCH_TYPE = 0xe52e;

						/**
						 * An object, e.g.a server object, could not be created.
						 */
						public static final int eSYSTEM_OBJECT_CREATE_FAILED = 0xe52f;

						/**
						 * An object is not available, e.g.the MCD-SS is not
						 * available for default persistence.
						 */
						public static final int eSYSTEM_OBJECT_NOT_AVAILABLE = 0xe530;

						/**
						 * A feature of the SYSTEM-SS ist not available.
						 */
						public static final int eSYSTEM_FEATURE_NOT_AVAILABLE = 0xe531;

						/**
						 * A message that has been created coordinated by the
						 * message handler of the SYSTEM-SS. The VisualBasic API
						 * uses this error for error messages that ar to be
						 * returned by thread safe exceptions. The text passed
						 * to an error object will hold the error message.
						 */
						public static final int mSYSTEM_MESSAGE = 0xe532;

						/**
						 * An queue item appeared in a different queue than it
						 * should.
						 */
						public static final int eSYSTEM_QUEUE_ITEM_IN_WRONG_QUEUE = 0xe533;

						/**
						 * An internal SYSTEM-SS-error appeared, e.g.a
						 * conversion error in the message handler.
						 */
						public static final int eSYSTEM_INTERNAL_STATE_ERROR = 0xe534;

						/**
						 * An internal error in JAVA occurred.
						 */
						public static final int eSYSTEM_JAVA_INTERNAL_ERROR = 0xe535;

						/**
						 * An handle error in JAVA occurred.
						 */
						public static final int eSYSTEM_JAVA_HANDLE_ERROR = 0xe536;

						/**
						 * A call of a License was not successfully
						 */
						public static final int eSYSTEM_LICENSE_ERROR = 0xe537;

						/**
						 * A casting to an interface was not successfully
						 */
						public static final int eSYSTEM_DOWNCAST_FAILED = 0xe578;

						/**
						 * A new object was not created, because the objects
						 * already exists.
						 */
						public static final int eSYSTEM_OBJECT_ALREADY_EXISTS = 0xe579;

						/**
						 * The electronic hardware interface cannot be accessed.
						 */
						public static final int eSYSTEM_HARDWARE_INTERFACE_ACCESS_FAILED = 0xe57a;

						/** Released object usage (server, sensor). */
						public static final int eSYSTEM_UNRELEASED_OBJECT = 0xe57b;

						/**
						 * The monitor link to a sensor was already created.
						 */
						public static final int eSYSTEM_MONITOR_LINK_ALREADY_CREATED = 0xe57c;

						/**
						 * The used interface is disabled.
						 */
						public static final int eSYSTEM_INTERFACE_DISABLED = 0xe57d;

						/**
						 * The communication interface link was not found.
						 */
						public static final int eSYSTEM_INTERFACELINK_NOT_FOUND = 0xe57e;

						/**
						 * The multi-socket server has no active interface.
						 */
						public static final int eSYSTEM_NO_ACTIVE_INTERFACE = 0xe57f;

						/**
						 * There are too many clients connected to one
						 * interface-socket (each interface socket allow the
						 * connection of one client as maximum).
						 */
						public static final int eSYSTEM_TO_MANY_CLIENTS = 0xe580;

						/** The selected serialisation project was deselected. */
						public static final int eSYSTEM_PROJECT_WAS_DESELECTED = 0xe581;

						/**
						 * The CoInitialize() or CoInitializeEx() Method must be
						 * called on the Application/Thread.
						 */
						public static final int eSYSTEM_COINITIALIZE_NOT_CALLED = 0xe582;

						/** It does not make sense to set the Variant again. */
						public static final int eSYSTEM_VARIANT_ALREADY_SET = 0xe583;

						/** There is no Variant in the Datapool available. */
						public static final int eSYSTEM_NO_VARIANT_AVAILABLE = 0xe584;

						/**
						 * It was not successfully to select the Variant in the
						 * Datapool
						 */
						public static final int eSYSTEM_VARIANT_HANDLING = 0xe585;

						/**
						 * The MCD Logical Link Queue keeps up some Elements but
						 * has to be empty.
						 */
						public static final int eSYSTEM_LOGICALLINK_QUEUE_NOT_EMPTY = 0xe586;

						/**
						 * Select the project failed, project could not be
						 * opened.
						 */
						public static final int eRT_SELECT_PROJECT_FAILED = 0xd03e;

						/**
						 * Select the vehicle information failed, project does
						 * not has more elements.
						 */
						public static final int eRT_SELECT_VEHICLE_INFORMATION_FAILED = 0xd03f;

						/** Executing in this state is not allowed. */
						public static final int eRT_NOT_ALLOWED_IN_LL_STATE_SUSPENDED = 0xd040;

						/**
						 * A read/write operation on the authorized access key
						 * was called but the access key is not avaliable
						 */
						public static final int ePAR_ACCESS_KEY_NOT_AVAILABLE = 0xc027;

						/**
						 * An interpretation fails. Can be a parsing or running
						 * error.
						 */
						public static final int ePAR_INTERPRETATION_FAILED = 0xc028;

						/** The API is in state UNINITIALIZED. */
						public static final int eRT_NOT_ALLOWED_IN_STATE_UNINITIALIZED = 0xd060;

						/**
						 * Method was called before the interface was opened.
						 */
						public static final int eRT_NOT_ALLOWED_IN_STATE_INTERFACE_PREPARED = 0xd061;

						/**
						 * The communication with the ECU produced an error.
						 * Example: scheduling error in queue.
						 */
						public static final int eCOM_COMMUNICATION_ERROR = 0xea14;

						/**
						 * The service request sent to device was not accepted.
						 * The cause may be explained by parameter values or
						 * status of the device.
						 */
						public static final int eCOM_COMMUNICATION_SERVICE_REJECTED = 0xea15;

						/**
						 * The response telegram has unexpected sequence, length
						 * or data.
						 */
						public static final int eCOM_COMMUNICATION_UNEXPECTED_RESPONSE = 0xea16;

						/**
						 * The request has not been answered by any electronic
						 * device.
						 */
						public static final int eCOM_COMMUNICATION_NO_RESPONSE = 0xea17;

						/**
						 * This value stands alone, outside the grouped blocks that follow. The
						 * grouped blocks cover 0xe800 to 0xe83f, and 0xe999 lies above them all.
						 */
						public static final int SYSTEM_COM_PROXY = 0xe999;

						/**@addtogroup GroupRangeDcdi
						 * @{*/

						public static final int DCDI_ERROR = 0xe800;

						/**
						 * Each group below reserves a block of 0x10 values. The base value is the
						 * general group code, and the specific codes count up from it, so this is
						 * DCDI_ERROR 0xe800 plus one.
						 */
						public static final int HALDC_SUP_INVALID_DATA_FROM_DCDI = 0xe801;

						/**
						 * At 0xe802 this is separate from 0xe801, so not-supported data from DCDI
						 * can be told apart from invalid data by value alone.
						 */
						public static final int HALDC_SUP_NOT_SUPPORTED_DATA_FROM_DCDI = 0xe802;

						/**
						 * At 0xe803 a failed DCDI function call gets its own value instead of
						 * reusing the group base 0xe800.
						 */
						public static final int HALDC_SUP_DCDI_FUNCTION_FAILED = 0xe803;

						/**
						 * At 0xe804 an unhandled exception keeps a value separate from the plain
						 * function failure at 0xe803.
						 */
						public static final int HALDC_SUP_DCDI_UNHANDLED_EXCEPTION = 0xe804;

						/**
						 * 0xe805 is the highest value used in this group. New codes can take
						 * 0xe806 up to 0xe80f before they reach EDIC_ERROR at 0xe810.
						 */
						public static final int HALDC_SUP_DCDI_ASSERTION_FAILED = 0xe805;

						/** @} */ //end of GroupRangeDcdi

						/**@addtogroup GroupRangeHalEdic
						 * @{*/

						public static final int EDIC_ERROR = 0xe810;

						/**
						 * This is the first specific code after the group base EDIC_ERROR, that is
						 * 0xe810 plus one.
						 */
						public static final int HALEDIC_COMP_ERROR = 0xe811;

						/**
						 * At 0xe812 this value is separate from both neighbours, 0xe811 and
						 * 0xe813, so each HALEDIC case stays identifiable on its own.
						 */
						public static final int HALEDIC_TPROT_ERROR = 0xe812;

						/**
						 * 0xe813 is the highest value used in this group. Room remains from 0xe814
						 * to 0xe81f before HALCX_ERROR at 0xe820.
						 */
						public static final int HALEDIC_COMMUNICATION_ERROR = 0xe813;

						/** @} */ //end of GroupRangeHalEdic

						/**@addtogroup GroupRangeHalCx
						 * @{*/

						public static final int HALCX_ERROR = 0xe820;

						/**
						 * This is the group base HALCX_ERROR 0xe820 plus one, the first specific
						 * code of the block.
						 */
						public static final int HALCX_COMIF_ERROR = 0xe821;

						/**
						 * The DCDI group has the same invalid/unsupported pair, but at offsets +1
						 * and +2 (0xe801, 0xe802). Here the pair sits at +2 and +3. The offset
						 * inside a block therefore does not name the kind of fault across groups.
						 */
						public static final int HALCX_SUP_GOT_INVALID_DATA = 0xe822;

						/**
						 * At 0xe823 this is the unsupported-data half of the pair. It differs from
						 * the invalid-data value 0xe822 by one.
						 */
						public static final int HALCX_SUP_GOT_UNSUPPORTED_DATA = 0xe823;

						/**
						 * 0xe824 is the highest value used in this group. Codes 0xe825 to 0xe82f
						 * stay free before VECOM_ERROR at 0xe830.
						 */
						public static final int HALCX_SUP_FUNCTION_FAILED = 0xe824;

						/** @} */ //end of GroupRangeHalCx

						/**@addtogroup GroupRangeVecom
						 * @{*/

						public static final int VECOM_ERROR = 0xe830;

						/** @} */ //end of GroupRangeVecom

						/**@addtogroup GroupRangeHal
						 * @{*/

						public static final int HAL_ERROR = 0xe000;

						/**
						 * The HAL group counts up by one from its base HAL_ERROR 0xe000, so this
						 * is offset 1. The whole range 0xe000 to 0xe013 lies below the 0xe8xx
						 * group blocks.
						 */
						public static final int HAL_ERROR_INVALID_NO_OF_VALUES = 0xe001;

						/**
						 * At 0xe002 a closed logical link has its own value. It is kept apart from
						 * the logical link configuration code 0xe00a and the logical link state
						 * code 0xe00f.
						 */
						public static final int HAL_ERROR_USED_LOGICALLINK_CLOSED = 0xe002;

						/**
						 * At 0xe003 this is one of three separate "not supported" codes in this
						 * group, together with 0xe006 and 0xe009. They are not interchangeable in
						 * a comparison.
						 */
						public static final int HAL_ERROR_PROTOCOL_NOT_SUPPORTED = 0xe003;

						/**
						 * At 0xe004 an interface that is not available is distinct from the
						 * missing interface link at 0xe005 and the denied interface access at
						 * 0xe00e.
						 */
						public static final int HAL_ERROR_INTERFACE_NOT_AVAILABLE = 0xe004;

						/**
						 * At 0xe005 this concerns the interface link rather than the interface
						 * itself, which uses 0xe004.
						 */
						public static final int HAL_ERROR_INTERFACELINK_NOT_AVAILABLE = 0xe005;

						/**
						 * This is 0xe006, a feature that is not supported. It differs from both
						 * the protocol case 0xe003 and the general case 0xe009.
						 */
						public static final int HAL_ERROR_FEATURE_NOT_SUPPORTED = 0xe006;

						/**
						 * At 0xe007 no configured interface is a separate case from a
						 * configuration that is present but invalid, which is 0xe008.
						 */
						public static final int HAL_ERROR_NO_INTERFACE_CONFIGURED = 0xe007;

						/**
						 * At 0xe008 this is the counterpart of 0xe007, for an interface
						 * configuration that exists but is invalid.
						 */
						public static final int HAL_ERROR_INVALID_INTERFACE_CONFIGURATION = 0xe008;

						/**
						 * At 0xe009 this is the general "not supported" code of the group. It
						 * still differs from the more specific values 0xe003 and 0xe006.
						 */
						public static final int HAL_ERROR_NOT_SUPPORTED = 0xe009;

						/**
						 * 0xe00a concerns the logical link configuration. The closed-link case at
						 * 0xe002 and the wrong-state case at 0xe00f have their own values.
						 */
						public static final int HAL_ERROR_INVALID_LOGICALLINK_CONFIG = 0xe00a;

						/**
						 * At 0xe00b a variant that cannot be selected has its own HAL value. It is
						 * separate from the vendor variant codes in the 0xe58x range.
						 */
						public static final int HAL_ERROR_VARIANT_CANNOT_BE_SELECTED = 0xe00b;

						/**
						 * 0xe00c is the monitor link state code. The logical link state code is
						 * 0xe00f and the general state code is 0xe010, three distinct values.
						 */
						public static final int HAL_ERROR_WRONG_MONITORLINK_STATE = 0xe00c;

						/**
						 * This value is 0xe00d, while HAL_ERROR_WRONG_COMPRIMITIVE_STATE is
						 * 0xe011. Despite the similar names they are two different codes, and a
						 * check for one does not match the other.
						 */
						public static final int HAL_ERROR_COMPRIMTIVE_STATE = 0xe00d;

						/**
						 * At 0xe00e a denied interface access is kept separate from the
						 * unavailable interface at 0xe004.
						 */
						public static final int HAL_ERROR_NO_ACCESS_TO_INTERFACE = 0xe00e;

						/**
						 * 0xe00f is the logical link state code. It sits between the monitor link
						 * state code 0xe00c and the general state code 0xe010.
						 */
						public static final int HAL_ERROR_WRONG_LOGICALLINK_STATE = 0xe00f;

						/**
						 * At 0xe010 this is the general wrong-state code. The link and primitive
						 * state codes keep their own values, 0xe00c, 0xe00f and 0xe011.
						 */
						public static final int HAL_ERROR_WRONG_STATE = 0xe010;

						/**
						 * This is 0xe011, which is not the same value as
						 * HAL_ERROR_COMPRIMTIVE_STATE at 0xe00d.
						 */
						public static final int HAL_ERROR_WRONG_COMPRIMITIVE_STATE = 0xe011;

						/**
						 * At 0xe012 an invalid value is distinct from the invalid number of values
						 * at 0xe001.
						 */
						public static final int HAL_ERROR_INVALID_VALUE = 0xe012;

						/**
						 * 0xe013 is the highest value used in the HAL group, so the next new HAL
						 * code would take 0xe014.
						 */
						public static final int HAL_ERROR_TPLAYER_ERROR = 0xe013;

						/** @} */ //end of GroupRangeHal

						public static final int MCD_API_GENERATOR = 0xff01;

						/**
						 * At 0xff02 this directly follows MCD_API_GENERATOR at 0xff01. A canceled
						 * job keeps a value distinct from JOB_CREATED_ERROR.
						 */
						public static final int JOB_WAS_CANCELED = 0xff02;

						/**
						 * 0xfff0 sits near the top of the 0xffxx range. This leaves 0xff03 to
						 * 0xffef free between it and the cancel code.
						 */
						public static final int JOB_CREATED_ERROR = 0xfff0;

						/**
						 * The signal codes start at 0xf000 and count up in the order listed:
						 * SIGABRT 0, SIGFPE 1, SIGILL 2, SIGINT 3, SIGSEGV 4, SIGTERM 5. The low
						 * digit is the position in this list, not the platform's signal number, so
						 * adding a raw signal number to 0xf000 does not give the matching code.
						 */
						public static final int SIGNAL_SIGABRT = 0xf000;

						/**
						 * Position 1 in the signal sequence gives 0xf001.
						 */
						public static final int SIGNAL_SIGFPE = 0xf001;

						/**
						 * Position 2 in the signal sequence gives 0xf002.
						 */
						public static final int SIGNAL_SIGILL = 0xf002;

						/**
						 * Position 3 in the signal sequence gives 0xf003.
						 */
						public static final int SIGNAL_SIGINT = 0xf003;

						/**
						 * Position 4 in the signal sequence gives 0xf004.
						 */
						public static final int SIGNAL_SIGSEGV = 0xf004;

						/**
						 * Position 5 gives 0xf005, the last of the named signals.
						 */
						public static final int SIGNAL_SIGTERM = 0xf005;

						/**
						 * At 0xf006 this follows the six named signals. A further named signal
						 * cannot take 0xf006 without clashing with this constant, so it needs
						 * 0xf007 or a later free value.
						 */
						public static final int SIGNAL_UNKNOWN = 0xf006;

						/** The Listener is in a State where he is not callable. */
						public static final int SYSTEM_EVENT_LISTENER = 0xf405;

						/**
						 * If a Event-Listener is active, the Coordinated Polling
						 * was not allowed, but was tried. The internal
						 * Coordinated Polling was not sent, but only Forward.
						 */
						public static final int SYSTEM_NO_POLLING_WITH_EVENTLISTENER = 0xf408;

					}//SoftingDTS

				}//VendorSpecific

			}//MCD

		}//ErrorCode

		/**
		 * @name LogLevel
		 */
		protected static abstract class LogLevel {

			/**
			 *  0: No logging.
			 */
			protected static final int DISABLED = 0;

			/**
			 *  1: Just log the fatal messages.
			 */
			protected static final int FATAL = 1;

			/**
			 *  2: Just log the error messages.
			 */
			protected static final int ERROR = 2;

			/**
			 *  3: Just log the warn messages.
			 */
			protected static final int WARNING = 3;

			/**
			 *  4: Just log the info messages.
			 */
			protected static final int INFO = 4;

			/**
			 *  5: Just log the debug messages.
			 */
			protected static final int DEBUG = 5;

			/**
			 *  6: Just log the trace messages (everything).
			 */
			protected static final int TRACE = 6;

		}//LogLevel

		/**
		 * @name RequestParameter
		 */
		protected static abstract class RequestParameter {

			/**
			 * @name WriteDataByIdent
			 */
			protected static abstract class WriteDataByIdent {

				/**
				 * @name RecordDataIdentifier
				 */
				abstract static class RecordDataIdentifier {

					/** Hexadecimal value of the fingerprint identifier. */
					protected static final int FINGERPRINT = 0xf15a;

					/**
					 * Hexadecimal value of the repair shop code or tester
					 * serial number
					 */
					protected static final int REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER = 0xf198;

					/**
					 * Hexadecimal value of the bcd coded programming date
					 */
					protected static final int PROGRAMMING_DATE = 0xf199;

				}//RecordDataIdentifier

			}//WriteDataByIdent

		}//RequestParameter

		/**
		 * @name ResponseParameter
		 */
		protected static abstract class ResponseParameter {

			/**
			 * @name NegatResp
			 */
			protected static abstract class NegatResp {

				/**
				 * @name NegativeResponseCode
				 * Hexadecimal values of the NegativeResponseCode.
				 * 0x10: ISO standard defined NR-code.
				 * 0x11: ISO standard defined NR-code.
				 * 0x12: ISO standard defined NR-code.
				 * 0x13: ISO standard defined NR-code.
				 * 0x14: ISO standard defined NR-code.
				 * 0x21: ISO standard defined NR-code.
				 * 0x22: ISO standard defined NR-code.
				 * 0x24: ISO standard defined NR-code.
				 * 0x25: ISO standard defined NR-code.
				 * 0x26: ISO standard defined NR-code.
				 * 0x31: ISO standard defined NR-code.
				 * 0x33: ISO standard defined NR-code.
				 * 0x35: ISO standard defined NR-code.
				 * 0x36: ISO standard defined NR-code.
				 * 0x37: ISO standard defined NR-code.
				 * 0x70: ISO standard defined NR-code.
				 * 0x71: ISO standard defined NR-code.
				 * 0x72: ISO standard defined NR-code.
				 * 0x73: ISO standard defined NR-code.
				 * 0x78: ISO standard defined NR-code.
				 * 0x7e: ISO standard defined NR-code.
				 * 0x7f: ISO standard defined NR-code.
				 * 0x81: Other OEM defined NR-codes.
				 * 0x82: Other OEM defined NR-codes.
				 * 0x83: Other OEM defined NR-codes.
				 * 0x84: Other OEM defined NR-codes.
				 * 0x85: Other OEM defined NR-codes.
				 * 0x86: Other OEM defined NR-codes.
				 * 0x87: Other OEM defined NR-codes.
				 * 0x88: Other OEM defined NR-codes.
				 * 0x89: Other OEM defined NR-codes.
				 * 0x8a: Other OEM defined NR-codes.
				 * 0x8b: Other OEM defined NR-codes.
				 * 0x8c: Other OEM defined NR-codes.
				 * 0x8d: Other OEM defined NR-codes.
				 * 0x8f: Other OEM defined NR-codes.
				 * 0x90: Other OEM defined NR-codes.
				 * 0x91: Other OEM defined NR-codes.
				 * 0x92: Other OEM defined NR-codes.
				 * 0x93: Other OEM defined NR-codes.
				 */
				protected static abstract class NegativeResponseCode {

					/** ISO standard defined NR-code. */
					protected static final byte NRC_10_GENERAL_REJECT = (byte) 0x10;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_11_SERVICE_NOT_SUPPORTED = (byte) 0x11;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_12_SUBFUNCTION_NOT_SUPPORTED = (byte) 0x12;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_13_INCORRECT_MESSAGE_LENGTH_OR_INVALID_FORMAT = (byte) 0x13;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_14_RESPONSE_TOO_LONG = (byte) 0x14;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_21_BUSY_REPEAT_REQUEST = (byte) 0x21;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_22_CONDITIONS_NOT_CORRECT = (byte) 0x22;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_24_REQUEST_SEQUENCE_ERROR = (byte) 0x24;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_25_NO_RESPONSE_FROM_SUBNET_COMPONENT = (byte) 0x25;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_26_FAILURE_PREVENTS_EXECUTION_OF_REQUESTED_ACTION = (byte) 0x26;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_31_REQUEST_OUT_OF_RANGE = (byte) 0x31;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_33_SECURITY_ACCESS_DENIED = (byte) 0x33;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_35_INVALID_KEY = (byte) 0x35;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_36_EXCEED_NUMBER_OF_ATTEMPTS = (byte) 0x36;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_37_REQUIRED_TIME_DELAY_NOT_EXPIRED = (byte) 0x37;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_70_UPLOAD_DOWNLOAD_NOT_ACCEPTED = (byte) 0x70;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_71_TRANSFER_DATA_SUSPENDED = (byte) 0x71;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_72_GENERAL_PROGRAMMING_FAILURE = (byte) 0x72;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_73_WRONG_BLOCK_SEQUENCE_COUNTER = (byte) 0x73;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_78_REQUEST_CORRECTLY_RECEIVED_RESPONSE_PENDING = (byte) 0x78;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_7E_SUBFUNCTION_NOT_SUPPORTED_IN_ACTIVE_SESSION = (byte) 0x7e;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_7F_SERVICE_NOT_SUPPORTED_IN_ACTIVE_SESSION = (byte) 0x7f;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_81_RPM_TOO_HIGH = (byte) 0x81;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_82_RPM_TOO_LOW = (byte) 0x82;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_83_ENGINE_IS_RUNNING = (byte) 0x83;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_84_ENGINE_IS_NOT_RUNNING = (byte) 0x84;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_85_ENGINE_RUNTIME_TOO_LOW = (byte) 0x85;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_86_TEMPERATURE_TOO_HIGH = (byte) 0x86;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_87_TEMPERATURE_TOO_LOW = (byte) 0x87;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_88_VEHICLE_SPEED_TO_HIGH = (byte) 0x88;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_89_VEHICLE_SPEED_TOO_LOW = (byte) 0x89;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_8A_THROTTLE_PEDAL_TOO_HIGH = (byte) 0x8a;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_8B_THROTTLE_PEDAL_TOO_LOW = (byte) 0x8b;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_8C_TRANSMISSION_RANGE_NOT_IN_NEUTRAL = (byte) 0x8c;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_8D_TRANSMISSION_RANGE_NOT_IN_GEAR = (byte) 0x8d;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_8F_BRAKE_SWITCHES_NOT_CLOSED = (byte) 0x8f;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_90_SHIFTER_LEVER_NOT_IN_PARK = (byte) 0x90;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_91_TORQUE_CONVERTER_CLUTCH_LOCKED = (byte) 0x91;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_92_VOLTAGE_TOO_HIGH = (byte) 0x92;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_93_VOLTAGE_TOO_LOW = (byte) 0x93;

				}//NegativeResponseCode

			}//NegatResp

		}//ResponseParameter

		/**
		 * @name ServiceId
		 * Hexadecimal values of the service identification.
		 * &nbsp;
		 * 0x2e: UDS service name is WriteDataByIdentifier.
		 */
		protected static abstract class ServiceId {

			/** UDS service name is WriteDataByIdentifier. */
			protected static final byte WRITE_DATA_BY_IDENTIFIER = (byte) 0x2e;

		}//ServiceId

	}//RawValue

	/** Default value(s) of the request parameter(s). */
	protected static abstract class DefaultValue {

		/**
		 * Log level.
		 * 
		 * @see LogLevel
		 */
		protected static final int LOG_LEVEL = 0;

		/** The VW device number. */
		protected static final int VW_DEVICE_NUMBER = 0x1fffff;

		/** The importer number. */
		protected static final int IMPORTER_NUMBER = 0x03ff;

		/** The workshop number. */
		protected static final int WORKSHOP_NUMBER = 0x1869f;

	}//DefaultValue

}//MCD3_WriteFinge
