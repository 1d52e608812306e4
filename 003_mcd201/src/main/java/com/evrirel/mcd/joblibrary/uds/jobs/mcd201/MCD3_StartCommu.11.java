package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;
import asam.job.SingleEcuJobTemplate;

/**
 * The constants of this job are split into nested groups: raw protocol and error values, values
 * private to the job, and defaults.
 */
public class MCD3_StartCommu implements SingleEcuJobTemplate {

	/**
	 * Never instantiated; this abstract class and the classes nested in it only group constants,
	 * so each value reads as a qualified name such as
	 * RawValue.ServiceId.DIAGNOSTIC_SESSION_CONTROL. Every constant below is a static final
	 * primitive set from a constant expression, so the compiler inlines it into each class that
	 * uses it, and a changed value only takes effect once those classes are rebuilt.
	 */
	protected abstract static class RawValue {

		// CHECKSTYLE:OFF : recursion
		protected abstract static class ErrorCode {

			/**
			 * Success in this table is 0xC000, not zero, so a result has to be compared with
			 * eNO_ERROR_2_00_01 rather than tested against 0. The PduApi table below reports
			 * success as 0x0000, so a raw int must be checked against the table it came from.
			 */
			protected abstract static class MCD {
				/** No error occurred during job execution. */
				public static final int eNO_ERROR_2_00_01 = 0xC000;

				protected abstract static class VendorSpecific {
					/**
					 * Vendor-specific codes, all between 0xC000 and 0xFFF0, in the same range as
					 * the 0xC000 success code above. The high byte follows the name prefix: ePAR_
					 * sits at 0xC0xx, eRT_ at 0xD0xx, eSYSTEM_ at 0xE5xx, eCOM_ at 0xEAxx,
					 * HAL_ERROR at 0xE0xx and SIGNAL_ at 0xF0xx. The list is not sorted by value,
					 * so look a code up by value, not by its place in the list.
					 */
					protected abstract static class SoftingDTS {
						/** the given parameters are inconsistent. possibly a parameter is calculated using invalid values of other parameters. */
						public static final int ePAR_INCONSISTENT_PARAMETERS = 0xC027;
						/** the requested object was not found in the internal internal configuration. */
						public static final int ePAR_OBJECT_NOT_FOUND = 0xC037;
						/** a call of a pdu api function failed. */
						public static final int eRT_PDU_API_CALL_FAILED = 0xD090;
						/** a subsystem function call failed. */
						public static final int eSYSTEM_SUBSYSTEM_FUNCTION_CALL_FAILED = 0xE51B;
						/** the method was not allowed to be executed in the corresponding activity state of the MainInstance. */
						public static final int eRT_NOT_ALLOWED_IN_ACTIVITY_STATE_SUSPENDED = 0xD04C;
						/** a call of a comp method failed. */
						public static final int eSYSTEM_COMPUMETHOD_FAILED = 0xE519;
						/** a trace file cannot be opened. check if it is empty or in use. */
						public static final int eSYSTEM_TRACE_FILE_OPEN_FAILED = 0xE525;
						/** a trace file cannot be started. */
						public static final int eSYSTEM_TRACE_FILE_START_FAILED = 0xE526;
						/** the debug manager cannot stop the trace. */
						public static final int eSYSTEM_TRACE_FILE_STOP_FAILED = 0xE527;
						/** a trace file cannot be closed. */
						public static final int eSYSTEM_TRACE_FILE_CLOSE_FAILED = 0xE528;
						/** configuration file cannot be accessed. */
						public static final int eSYSTEM_CONFIG_FILE_ACCESS_FAILED = 0xE529;
						/** file cannot be accessed. */
						public static final int eSYSTEM_FILE_ACCESS_FAILED = 0xE52A;
						/** an os specific error left the operation unsuccessful. */
						public static final int eSYSTEM_OS_ERROR_CODE = 0xE52B;
						/** the flash container cannot be accessed. */
						public static final int eSYSTEM_FLASH_CONTAINER_ACCESS_FAILED = 0xE52C;
						/** there is no LL available to start function execution. */
						public static final int eSYSTEM_NO_RUNTIME_LL_AVAILABLE = 0xE52D;
						/** the switch variable has no valid type for comp methods. */
						public static final int eSYSTEM_INVALID_SWITCH_TYPE = 0xE52E;
						/** an object cannot be created. */
						public static final int eSYSTEM_OBJECT_CREATE_FAILED = 0xE52F;
						/** an object is currently not available. try again later. */
						public static final int eSYSTEM_OBJECT_NOT_AVAILABLE = 0xE530;
						/** the requested feature is currently not implemented. */
						public static final int eSYSTEM_FEATURE_NOT_AVAILABLE = 0xE531;
						/** message to pass internal info through returnstates. */
						public static final int mSYSTEM_MESSAGE = 0xE532;
						/** the wrong queue was requested to insert an item. */
						public static final int eSYSTEM_QUEUE_ITEM_IN_WRONG_QUEUE = 0xE533;
						/** there is an internal error, something is wrong with the internal state. */
						public static final int eSYSTEM_INTERNAL_STATE_ERROR = 0xE534;
						/** there is an java internal error, something went wrong with execution on java side. */
						public static final int eSYSTEM_JAVA_INTERNAL_ERROR = 0xE535;
						/** there is an java interaction error, something went wrong with using the user handle. */
						public static final int eSYSTEM_JAVA_HANDLE_ERROR = 0xE536;
						/** the requested feature is not part of the actual license. */
						public static final int eSYSTEM_LICENSE_ERROR = 0xE537;
						/** downcast failed, something went wrong with using the pointer. */
						public static final int eSYSTEM_DOWNCAST_FAILED = 0xE578;
						/** object already exists, e.g. mc object with same name already in project tree. */
						public static final int eSYSTEM_OBJECT_ALREADY_EXISTS = 0xE579;
						/** deviceinterface cannot be accessed, something went wrong with device driver interaction. */
						public static final int eSYSTEM_HARDWARE_INTERFACE_ACCESS_FAILED = 0xE57A;
						/** job cannot be deleted because the object is locked by another instance. */
						public static final int eSYSTEM_UNRELEASED_OBJECT = 0xE57B;
						/** the monitor link is already created and sync with other hil-link makes no sense. */
						public static final int eSYSTEM_MONITOR_LINK_ALREADY_CREATED = 0xE57C;
						/** the interface is disabled, cannot execute jobs or services. */
						public static final int eSYSTEM_INTERFACE_DISABLED = 0xE57D;
						/** the interface link is not in virtual communication server, job or service execution is not possible. */
						public static final int eSYSTEM_INTERFACELINK_NOT_FOUND = 0xE57E;
						/** no interface is connected, job or service execution is not possible. */
						public static final int eSYSTEM_NO_ACTIVE_INTERFACE = 0xE57F;
						/** to many clients are connected, not possible to perform this action. */
						public static final int eSYSTEM_TO_MANY_CLIENTS = 0xE580;
						/** project was deselected, anyhow this unexpected behavior affects the customer. */
						public static final int eSYSTEM_PROJECT_WAS_DESELECTED = 0xE581;
						/** coinitialize was not successfully called, anyhow this unexpected behavior affects the customer. */
						public static final int eSYSTEM_COINITIALIZE_NOT_CALLED = 0xE582;
						/** failed to set variant because variant identifier is already set. */
						public static final int eSYSTEM_VARIANT_ALREADY_SET = 0xE583;
						/** no variant is available, but action needs active variant. */
						public static final int eSYSTEM_NO_VARIANT_AVAILABLE = 0xE584;
						/** a variant handling error occurred, please try again. */
						public static final int eSYSTEM_VARIANT_HANDLING = 0xE585;
						/** the ll queue is not empty. try to delete items. */
						public static final int eSYSTEM_LOGICALLINK_QUEUE_NOT_EMPTY = 0xE586;
						/** the selection of the project failed. */
						public static final int eRT_SELECT_PROJECT_FAILED = 0xD03E;
						/** the selection of vehicle information failed. */
						public static final int eRT_SELECT_VEHICLE_INFORMATION_FAILED = 0xD03F;
						/** the method was not allowed to be executed in the corresponding ll state of the mainInstance. */
						public static final int eRT_NOT_ALLOWED_IN_LL_STATE_SUSPENDED = 0xD040;
						/** the access phase was not found or could not be entered. */
						public static final int ePAR_ACCESS_KEY_NOT_AVAILABLE = 0xC027;
						/** the loaded parameters cannot be interpreted. */
						public static final int ePAR_INTERPRETATION_FAILED = 0xC028;
						/** the method was not allowed to be executed in the current state "uninitialized" of the mainInstance. */
						public static final int eRT_NOT_ALLOWED_IN_STATE_UNINITIALIZED = 0xD060;
						/** the method was not allowed to be executed in the current state "interfacePrepared" of the mainInstance. */
						public static final int eRT_NOT_ALLOWED_IN_STATE_INTERFACE_PREPARED = 0xD061;
						/** communication with other api failed, possibly the communication to the jobHost failed. */
						public static final int eCOM_COMMUNICATION_ERROR = 0xEA14;
						/** the service was rejected by the job host, may be cause of wrong state of the api. */
						public static final int eCOM_COMMUNICATION_SERVICE_REJECTED = 0xEA15;
						/** unexpected response by the server, may be unsupported version. */
						public static final int eCOM_COMMUNICATION_UNEXPECTED_RESPONSE = 0xEA16;
						/** no response by the server, may be cause by a wrong address. */
						public static final int eCOM_COMMUNICATION_NO_RESPONSE = 0xEA17;
						/** com proxy error. */
						public static final int SYSTEM_COM_PROXY = 0xE999;
						/** DCDI error occurred (see target message). */
						public static final int DCDI_ERROR = 0xE800;
						/** the haldc of jobhost did not get valid input data from dcdi (see target message). */
						public static final int HALDC_SUP_INVALID_DATA_FROM_DCDI = 0xE801;
						/** the haldc of jobhost did not get valid but not supported input data from dcdi (see target message). */
						public static final int HALDC_SUP_NOT_SUPPORTED_DATA_FROM_DCDI = 0xE802;
						/** dcdi function failed (see target message). */
						public static final int HALDC_SUP_DCDI_FUNCTION_FAILED = 0xE803;
						/** unhandled exception occurred in dcdi (see log file for details...). */
						public static final int HALDC_SUP_DCDI_UNHANDLED_EXCEPTION = 0xE804;
						/** an internal dcdi error occurred. */
						public static final int HALDC_SUP_DCDI_ASSERTION_FAILED = 0xE805;
						/** the edic component of jobhost returned an error and provides more error information in the target message. */
						public static final int EDIC_ERROR = 0xE810;
						/** the edic component has an internal error. the target message provides more information for debugging. */
						public static final int HALEDIC_COMP_ERROR = 0xE811;
						/** the edic component got an error from the (internet-) transport layer. maybe contains more info in target message. */
						public static final int HALEDIC_TPROT_ERROR = 0xE812;
						/** the edic component got an communication error from a lower layer. maybe contains more info in target message. */
						public static final int HALEDIC_COMMUNICATION_ERROR = 0xE813;
						/** the cx component of jobhost returned an error and provides more error information in the target message. */
						public static final int HALCX_ERROR = 0xE820;
						/** the cx component gave an error from dcdi interface. */
						public static final int HALCX_COMIF_ERROR = 0xE821;
						/** the cx component has got invalid data from dcdi interface. */
						public static final int HALCX_SUP_GOT_INVALID_DATA = 0xE822;
						/** the cx component got valid but not supported dat from dcdi interface. */
						public static final int HALCX_SUP_GOT_UNSUPPORTED_DATA = 0xE823;
						/** a function of the cx component failed. maybe contains more info in target message. */
						public static final int HALCX_SUP_FUNCTION_FAILED = 0xE824;
						/** the vecom component of the jobhost returned an error and provides more error information in the target message. */
						public static final int VECOM_ERROR = 0xE830;
						/** error from the hal component. */
						public static final int HAL_ERROR = 0xE000;
						/** the number of values sent by the api was not correct. */
						public static final int HAL_ERROR_INVALID_NO_OF_VALUES = 0xE001;
						/** the interfacelink used in communication does not exist anymore. */
						public static final int HAL_ERROR_USED_LOGICALLINK_CLOSED = 0xE002;
						/** the protocol is not supported (e.g., is not registered at the hal). */
						public static final int HAL_ERROR_PROTOCOL_NOT_SUPPORTED = 0xE003;
						/** the selected interface is not available within the project. */
						public static final int HAL_ERROR_INTERFACE_NOT_AVAILABLE = 0xE004;
						/** the selected interfacelink is not available within the project. */
						public static final int HAL_ERROR_INTERFACELINK_NOT_AVAILABLE = 0xE005;
						/** a feature is not supported - details are in the targetmessage. */
						public static final int HAL_ERROR_FEATURE_NOT_SUPPORTED = 0xE006;
						/** a operation was tried without having selected an interface. */
						public static final int HAL_ERROR_NO_INTERFACE_CONFIGURED = 0xE007;
						/** the interface could not be set to a given configuration. */
						public static final int HAL_ERROR_INVALID_INTERFACE_CONFIGURATION = 0xE008;
						/** the functionality is not supported. */
						public static final int HAL_ERROR_NOT_SUPPORTED = 0xE009;
						/** the configurationdata which has been set for the logicallink is not valid. */
						public static final int HAL_ERROR_INVALID_LOGICALLINK_CONFIG = 0xE00A;
						/** a variant could not be selected because multiple control units are connected (or multiple are supported). */
						public static final int HAL_ERROR_VARIANT_CANNOT_BE_SELECTED = 0xE00B;
						/** hal is currently not in the correct monitor link state. */
						public static final int HAL_ERROR_WRONG_MONITORLINK_STATE = 0xE00C;
						/** hal is currently not in the correct comprimitive state (fe. a comprimitive with this id has been started already). */
						public static final int HAL_ERROR_COMPRIMTIVE_STATE = 0xE00D;
						/** hal is currently not allowed to access the physical interface. */
						public static final int HAL_ERROR_NO_ACCESS_TO_INTERFACE = 0xE00E;
						/** hal is currently not in the correct logical link state. */
						public static final int HAL_ERROR_WRONG_LOGICALLINK_STATE = 0xE00F;
						/** hal is currently not in the correct overall state (fe. the jobfile has not been called yet). */
						public static final int HAL_ERROR_WRONG_STATE = 0xE010;
						/** hal is currently not in the corrct comprimitive state (fe. a comprimitive with this id is not in the correct state). */
						public static final int HAL_ERROR_WRONG_COMPRIMITIVE_STATE = 0xE011;
						/** a value is not valid or not plausible. */
						public static final int HAL_ERROR_INVALID_VALUE = 0xE012;
						/** an error from the tplayer. */
						public static final int HAL_ERROR_TPLAYER_ERROR = 0xE013;
						/** a parameter given to the pdxa script was malformed, maybe wrong out parameters from Pdxa scripts were set. */
						public static final int MCD_API_GENERATOR = 0xFF01;
						/**
						 * 0xFF02 comes right after MCD_API_GENERATOR (0xFF01), in the 0xFFxx block
						 * that also holds JOB_CREATED_ERROR (0xFFF0).
						 */
						public static final int JOB_WAS_CANCELED = 0xFF02;
						/** these error codes are vendor specific error codes coming from mcd3. this error code indicates the wrong use of the mcd3 api. */
						public static final int JOB_CREATED_ERROR = 0xFFF0;
						/** the softing job host receives a "sigabrt" signal from the job library. */
						public static final int SIGNAL_SIGABRT = 0xF000;
						/** the softing job host receives a "sigfpe" signal from the job library. */
						public static final int SIGNAL_SIGFPE = 0xF001;
						/** the softing job host receives a "sigill" signal from the job library. */
						public static final int SIGNAL_SIGILL = 0xF002;
						/** the softing job host receives a "sigint" signal from the job library. */
						public static final int SIGNAL_SIGINT = 0xF003;
						/** the softing job host receives a "sigsegv" signal from the job library. */
						public static final int SIGNAL_SIGSEGV = 0xF004;
						/** the softing job host receives a "sigterm" signal from the job library. */
						public static final int SIGNAL_SIGTERM = 0xF005;
						/** the softing job host receives an unknown signal from the job library. the signal is converted to an MCD exception of the jvm. */
						public static final int SIGNAL_UNKNOWN = 0xF006;
						/** unable to receive events. probably another application is registered as 'event listener'. */
						public static final int SYSTEM_EVENT_LISTENER = 0xF405;
						/** to avoid problems with polling job should no polling and no evi usage in parallel. */
						public static final int SYSTEM_NO_POLLING_WITH_EVENTLISTENER = 0xF408;
					}
				}
			}

			// CHECKSTYLE:OFF : recursion level
			protected abstract static class PduApi {

				// no error
				/** no error */
				public static final int PDU_STATUS_NOERROR = 0x0000;
				/** function failed */
				public static final int PDU_ERR_FCT_FAILED = 0x0001;

				// VCI
				/** device is not connected */
				public static final int PDU_ERR_DEVICE_NOT_CONNECTED = 0x0010;
				/** communication PC <-> VCI failed */
				public static final int PDU_ERR_COMM_PC_TO_VCI_FAILED = 0x0011;

				// PDU API
				/** PDUConstruct() not performed */
				public static final int PDU_ERR_PDUAPI_NOT_CONSTRUCTED = 0x0020;
				/** conflict with <b>&lt;nameFunction&gt;</b>; channel or object will be locked */
				public static final int PDU_ERR_SHARING_VIOLATION = 0x0021;

				// resource / module
				/** resource busy: Lock object(s) not possible */
				public static final int PDU_ERR_RESOURCE_BUSY = 0x0030;
				/** resource has changed (e.g. removed) */
				public static final int PDU_ERR_RESOURCE_TABLE_CHANGED = 0x0031;
				/** resource error (PC-resource) */
				public static final int PDU_ERR_RESOURCE_ERROR = 0x0032;

				// channel / logical link
				/** channel/logical link has no communication */
				public static final int PDU_ERR_CLL_NOT_CONNECTED = 0x0040;
				/** channel/logical link communication start not performed */
				public static final int PDU_ERR_CLL_NOT_STARTED = 0x0041;

				// API parameter
				/** invalid parameters <b>&lt;nameParameter&gt;</b> of <b>&lt;nameFunction&gt;</b> */
				public static final int PDU_ERR_INVALID_PARAMETERS = 0x0050;
				/** handle is invalid or NULL */
				public static final int PDU_ERR_INVALID_HANDLE = 0x0060;
				/** value of <b>&lt;nameParameter&gt;</b> not supported */
				public static final int PDU_ERR_VALUE_NOT_SUPPORTED = 0x0061;
				/** <b>&lt;nameParameter&gt;</b> at runtime not available [vendor specific] */
				public static final int PDU_ERR_ID_NOT_SUPPORTED = 0x0062;
				/** ComParam <b>&lt;nameComParam&gt;</b> not supported (e.g. not available or runtime change not possible) */
				public static final int PDU_ERR_COMPARAM_NOT_SUPPORTED = 0x0063;
				/** ComParam <b>&lt;nameComParam&gt;</b> not accessible (e.g. locked by other channel) */
				public static final int PDU_ERR_COMPARAM_LOCKED = 0x0064;

				// tx / rx / event
				/** no slot free in <b>&lt;nameQueue&gt;</b> queue */
				public static final int PDU_ERR_TX_QUEUE_FULL = 0x0070;
				/** event queue is empty */
				public static final int PDU_ERR_EVENT_QUEUE_EMPTY = 0x0071;

				// HW
				/** requested value <b>&lt;nameParameter&gt;</b> not supported by VCI */
				public static final int PDU_ERR_VOLTAGE_NOT_SUPPORTED = 0x0080;
				/** ressource <b>&lt;nameParameter&gt;</b> is not supported by VCI */
				public static final int PDU_ERR_MUX_RSC_NOT_SUPPORTED = 0x0081;
				/** cable (internal ID) is not defined, not known or not supported by the VCI */
				public static final int PDU_ERR_CABLE_UNKNOWN = 0x0082;
				/** cable is not detected */
				public static final int PDU_ERR_NO_CABLE_DETECTED = 0x0083;
				/** desired cable (inernal ID) is connected */
				public static final int PDU_ERR_CLL_CONNECTED = 0x0084;

				// Runtime
				/** temporary ComParam tried to use in runtime mode (or vice-versa) [vendor specific] */
				public static final int PDU_ERR_TEMPPARAM_NOT_ALLOWED = 0x0090;

				// VCI module
				/** module is locked by <b>&lt;nameCLL&gt;</b> or <b>&lt;nameProcessID&gt;</b> */
				public static final int PDU_ERR_RSC_LOCKED = 0x00A0;
				/** module is locked - either by another channel or <b>&lt;nameProcessID&gt;</b> */
				public static final int PDU_ERR_RSC_LOCKED_BY_OTHER_CLL = 0x00A1;
				/** no module is currently locked by receiving channel */
				public static final int PDU_ERR_RSC_NOT_LOCKED = 0x00A2;
				/** PDU module currently not connected */
				public static final int PDU_ERR_MODULE_NOT_CONNECTED = 0x00A3;
				/** MVCI API software is out of date for the current VM module */
				public static final int PDU_ERR_API_SW_OUT_OF_DATE = 0x00A4;
				/** VM module firmware is out of date for the current Application */
				public static final int PDU_ERR_MODULE_FW_OUT_OF_DATE = 0x00A5;

				/**
				 * Event codes start at 0x0100, above every function return code in PduApi (0x0000
				 * to 0x00A5), so the two groups never share a failure value. Both use 0x0000 for
				 * no error.
				 */
				protected abstract static class Event {
					/** no error */
					public static final int PDU_ERR_EVT_NOERROR = 0x0000;

					// Communication errors
					/** Error in tx frame structure */
					public static final int PDU_ERR_EVT_FRAME_STRUCT = 0x0100;
					/** frame not transmitted correctly */
					public static final int PDU_ERR_EVT_TX_ERROR = 0x0101;
					/** tester present not successfull */
					public static final int PDU_ERR_EVT_TESTER_PRESENT_ERROR = 0x0102;
					/** Wait for response timed out */
					public static final int PDU_ERR_EVT_RX_TIMEOUT = 0x0103;
					/** Error in rx frame structure */
					public static final int PDU_ERR_EVT_RX_ERROR = 0x0104;
					/** Protocol violation occured */
					public static final int PDU_ERR_EVT_PROT_ERR = 0x0105;
					/** communication between PDU Api and VCI gone */
					public static final int PDU_ERR_EVT_LOST_COMM_TO_VCI = 0x0106;
					/** error inside VCI hw (e.g. overtemperature) */
					public static final int PDU_ERR_EVT_VCI_HARDWARE_FAULT = 0x0107;
					/** re-initialization of the module or channel needed */
					public static final int PDU_ERR_EVT_INIT_ERROR = 0x0108;
				}
			}
			// CHECKSTYLE:ON

			protected abstract static class Proprietary {
				protected abstract static class DSA {
					/**
					 * Only two codes from this table are named here. A raw value between or around
					 * 0x13D2 and 0x13D4 is not decodable through this class.
					 */
					protected abstract static class ProdisMcd {
						/** execution of the service <b>&lt;nameService&gt;</b> failed (pdu error code <b>&lt;hexPduErrorCode&gt;</b>) */
						public static final int EXECUTION_OF_SERVICE_FAILED_WITH_PDU_ERROR_CODE = 0x13D2;
						/** execution of the job failed, because no final result was received */
						public static final int EXECUTION_OF_JOB_FAILED_NO_FINAL_RESULT_RECEIVED = 0x13D4;
					}
				}

				protected abstract static class Softing {
					/**
					 * The value is the number in the name plus 10. IFH_0000 is 0x000A (10), and
					 * IFH_0065 is 65 + 10 = 75 = 0x004B. This range overlaps the PduApi codes:
					 * 0x0010 is IFH_0006 here but PDU_ERR_DEVICE_NOT_CONNECTED there. A bare
					 * number therefore means nothing until its source table is known.
					 */
					protected abstract static class EIDBSS {
						/** internal error */
						public static final int IFH_0000_INTERNAL_ERROR = 0x000A;
						/** UART Interface error */
						public static final int IFH_0001_UART_ERROR = 0x000B;
						/** no response from interface */
						public static final int IFH_0002_NO_RESPONSE_FROM_INTERFACE = 0x000C;
						/** data transmission to interface disturbed */
						public static final int IFH_0003_DATATRANSMISSION_TO_INTERFACE_DISTURBED = 0x000D;
						/** error in interface command */
						public static final int IFH_0004_ERROR_IN_INTERFACE_COMMAND = 0x000E;
						/** internal interface error */
						public static final int IFH_0005_INTERNAL_INTERFACE_ERROR = 0x000F;
						/** command not accepted */
						public static final int IFH_0006_COMMAND_NOT_ACCEPTED = 0x0010;
						/** wrong ubatt */
						public static final int IFH_0007_WRONG_UBATT = 0x0011;
						/** controlunit connection error */
						public static final int IFH_0008_CONTROLUNIT_CONNECTION_ERROR = 0x0012;
						/** no response from controlunit */
						public static final int IFH_0009_NO_RESPONSE_FROM_CONTROLUNIT = 0x0013;
						/** data transmission to controlunit disturbed */
						public static final int IFH_0010_DATATRANSMISSION_TO_CONTROLUNIT_DISTURBED = 0x0014;
						/** unknown interface */
						public static final int IFH_0011_UNKNOWN_INTERFACE = 0x0015;
						/** buffer overflow in interface */
						public static final int IFH_0012_BUFFER_OVERFLOW = 0x0016;
						/** command not implemented */
						public static final int IFH_0013_COMMAND_NOT_IMPLEMENTED = 0x0017;
						/** communication concept not implemented */
						public static final int IFH_0014_CONCEPT_NOT_IMPLEMENTED = 0x0018;
						/** UBatt on/off not possible */
						public static final int IFH_0015_UBATT_ON_OFF_ERROR = 0x0019;
						/** ignition on/off not possible */
						public static final int IFH_0016_IGNITION_ON_OFF_ERROR = 0x001A;
						/** interface deadlock error */
						public static final int IFH_0017_INTERFACE_DEADLOCK_ERROR = 0x001B;
						/** error in communication initialization */
						public static final int IFH_0018_INITIALIZATION_ERROR = 0x001C;
						/** system error, access to the device failed */
						public static final int IFH_0019_DEVICE_ACCESS_ERROR = 0x001D;
						/** driver error */
						public static final int IFH_0020_DRIVER_ERROR = 0x001E;
						/** illegal port at initialization */
						public static final int IFH_0021_ILLEGAL_PORT = 0x001F;
						/** error in driver status */
						public static final int IFH_0022_DRIVER_STATUS_ERROR = 0x0020;
						/** error in interface status */
						public static final int IFH_0023_INTERFACE_STATUS_ERROR = 0x0021;
						/** break has been sent, but no BI received */
						public static final int IFH_0024_CANCEL_FAILED = 0x0022;
						/** interface application error */
						public static final int IFH_0025_INTERFACE_APPLICATION_ERROR = 0x0023;
						/** error in simulation module */
						public static final int IFH_0026_SIMULATION_ERROR = 0x0024;
						/** IFH.dll not found */
						public static final int IFH_0027_IFH_NOT_FOUND = 0x0025;
						/** illegal IFH.dll version, installed version too old */
						public static final int IFH_0028_ILLEGAL_IFH_VERSION = 0x0026;
						/** access denied (at shared ressources) */
						public static final int IFH_0029_ACCESS_DENIED = 0x0027;
						/** separate-Task communication error */
						public static final int IFH_0030_TASK_COMMUNICATION_ERROR = 0x0028;
						/** shared data area overflow */
						public static final int IFH_0031_DATA_OVERFLOW = 0x0029;
						/** power supply (ignition) is turned off */
						public static final int IFH_0032_IGNITION_IS_OFF = 0x002A;
						/** reserved */
						public static final int IFH_0033_RESERVED = 0x002B;
						/** configuration file not found */
						public static final int IFH_0034_CONFIGURATION_FILE_NOT_FOUND = 0x002C;
						/** configuration error */
						public static final int IFH_0035_CONFIGURATION_ERROR = 0x002D;
						/** program load error */
						public static final int IFH_0036_LOAD_ERROR = 0x002E;
						/** U-Batt too small for programming */
						public static final int IFH_0037_LOW_UBATT = 0x002F;
						/** Hardware or function not implemented */
						public static final int IFH_0038_INTERFACE_COMMAND_NOT_IMPLEMENTED = 0x0030;
						/** edicbc32.dll or ediccu32.dll not found */
						public static final int IFH_0039_EDIC_USER_INTERFACE_NOT_FOUND = 0x0031;
						/** illegal IFH-EDIC user interface version number */
						public static final int IFH_0040_ILLEGAL_EDIC_USER_INTERFACE_VERSION = 0x0032;
						/** illegal function or input parameter */
						public static final int IFH_0041_ILLEGAL_PARAMETERS = 0x0033;
						/** INI file contains wrong information about EDIC card installation */
						public static final int IFH_0042_EDICCARD_INSTALLATION_ERROR = 0x0034;
						/** error during configuration of communication line */
						public static final int IFH_0043_COMMUNICATION_TRACE_ERROR = 0x0035;
						/** error during programming of flash-EPROM */
						public static final int IFH_0044_FLASH_ERROR = 0x0036;
						/** general hardware initialization error */
						public static final int IFH_0045_HARDWARE_INITIALIZATION_ERROR = 0x0037;
						/** communication with interface API failed */
						public static final int IFH_0046_API_ACCESS_ERROR = 0x0038;
						/** operation already is executed by another thread */
						public static final int IFH_0047_PLUG_IN_ERROR = 0x0039;
						/** operation can't be executed by commented plugin */
						public static final int IFH_0048_PLUG_IN_FUNCTION_ERROR = 0x003A;
						/** Device for CSS could not be detected */
						public static final int IFH_0049_CSS_DEVICE_DETECTION_ERROR = 0x003B;
						/** error during protocol configuration running edic.xml or edicf.xml files */
						public static final int IFH_0050_DYNAMIC_PROTOCOL_CONFIGURATION_ERROR = 0x003C;
						/** interface DLL doesn't support dynamic protocol configuration running edic.xml or edicf.xml files */
						public static final int IFH_0051_DYNAMIC_PROTOCOL_INTERFACE_ERROR = 0x003D;
						/** selected concept is not in the list of loaded concept for the selected bus */
						public static final int IFH_0052_SELECTED_CONCEPT_NOT_AVAILABLE = 0x003E;
						/** illegal concept number */
						public static final int IFH_0053_ILLEGAL_CONCEPT_NUMBER = 0x003F;
						/** illegal input parameters */
						public static final int IFH_0054_ILLEGAL_PARAMETER = 0x0040;
						/** dynamic add concept failed */
						public static final int IFH_0055_DYNAMIC_ADD_CONCEPT_FAILURE = 0x0041;
						/** illegal channel parameter */
						public static final int IFH_0056_ILLEGAL_CHANNEL = 0x0042;
						/** error during IFH_DigitalInputRead  */
						public static final int IFH_0057_DIGITAL_INPUT_READ_ERROR = 0x0043;
						/** error during IFH_DigitalOutputWrite  */
						public static final int IFH_0058_DIGITAL_OUTPUT_WRITE_ERROR = 0x0044;
						/** error during IFH_AnalogInputRead  */
						public static final int IFH_0059_ANALOG_INPUT_READ_ERROR = 0x0045;
						/** resume after suspend state  */
						public static final int IFH_0060_RESUME_AFTER_SUSPEND_STATE = 0x0046;
						/** invalid ECU parameters format  */
						public static final int IFH_0061_INVALID_ECU_PARAMETERS_FORMAT = 0x0047;
						/** bad ECU parameters buffer  */
						public static final int IFH_0062_BAD_ECU_PARAMETERS_BUFFER = 0x0048;
						/** invalid bus configuration  */
						public static final int IFH_0063_INVALID_BUS_CONFIGURATION = 0x0049;
						/** invalid connection settings  */
						public static final int IFH_0064_INVALID_CONNECTION_SETTINGS = 0x004A;
						/** error during firmware update  */
						public static final int IFH_0065_FIRMWARE_UPDATE_ERROR = 0x004B;
					}
				}
			}
		}
		// CHECKSTYLE:ON

		protected abstract static class LogLevel {
			/**
			 * The levels rise by one from DISABLED (0) to TRACE (6), so the level names grow more
			 * detailed as the number grows, and any two levels can be compared as plain ints.
			 */
			protected static final int DISABLED = 0x0;
			protected static final int FATAL = 0x1;
			protected static final int ERROR = 0x2;
			protected static final int WARNING = 0x3;
			protected static final int INFO = 0x4;
			protected static final int DEBUG = 0x5;
			protected static final int TRACE = 0x6;
		}

		/**
		 * Held as bytes, not ints, so values of 0x80 and above need a cast and read back as
		 * negative numbers.
		 */
		protected abstract static class ServiceId {
			protected static final byte DIAGNOSTIC_SESSION_CONTROL = 0x10;
			protected static final byte WRITE_DATA_BY_IDENTIFIER = 0x2E;
			/**
			 * 0xB2 is 178, which is above the byte maximum of 127, so the cast is needed and the
			 * stored value is -78. To compare it with a byte read as an unsigned int, mask with
			 * 0xFF first, or the comparison fails. 0x10 and 0x2E fit in a byte without a cast.
			 */
			protected static final byte READ_BY_IDENTIFIER = (byte) 0xB2;
		}
	}

	/**
	 * Private, so these values can be used only inside this class and are not visible to
	 * subclasses, unlike the protected groups.
	 */
	private abstract static class BDM {
		private static final String BASE_VARIANT_SHORT_NAME_PREFIX = "BV_BatteDiagnModul";
		/**
		 * All four ids are below 0x800, inside the 11-bit CAN identifier range that ends at 0x7FF
		 * (2047). 0x792, for example, is 1938. Each request id is paired with the response id that
		 * follows it, so keep the pairs together when editing.
		 */
		private static final int CAN_PHYSICAL_REQUEST_ID_GATEWAY = 0x710;
		private static final int CAN_RESPONSE_USDT_ID_GATEWAY = 0x77A;
		private static final int CAN_PHYSICAL_REQUEST_ID_BDM = 0x728;
		private static final int CAN_RESPONSE_USDT_ID_BDM = 0x792;
	}

	/**
	 * Protected, so subclasses can read these defaults. They are all plain ints, so any range
	 * check falls to the code that uses them.
	 */
	protected abstract static class DefaultValue {
		/**
		 * Taken from LogLevel, not written as a literal, so it follows DISABLED (0) if the levels
		 * are ever renumbered.
		 */
		protected static final int LOG_LEVEL = RawValue.LogLevel.DISABLED;
		/**
		 * 0x1FFFFF is 2097151, which is every bit of a 21-bit field set.
		 */
		protected static final int VW_DEVICE_NUMBER = 0x1FFFFF;
		/**
		 * 0x3FF is 1023, which is every bit of a 10-bit field set.
		 */
		protected static final int IMPORTER_NUMBER = 0x3FF;
		/**
		 * 0x1869F is 99999, the largest five-digit decimal number.
		 */
		protected static final int WORKSHOP_NUMBER = 0x1869F;
	}

}
