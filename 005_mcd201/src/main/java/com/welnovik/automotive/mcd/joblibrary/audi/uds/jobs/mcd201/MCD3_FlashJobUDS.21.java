package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.job.FlashJobTemplate;

/**
 * Every member below is a compile-time constant, so other classes copy the values in when
 * compiled. Changing a value only takes effect once the classes that use it are compiled again.
 */
public class MCD3_FlashJobUDS implements FlashJobTemplate{
	
	/**
	 * Nested constant holders that group error codes, log levels and routine identifiers
	 * used by the flash job.
	 */
	@SuppressWarnings("boxing")
	protected abstract static class RawValue{
		/**
		 * The abstract holders are never instantiated and only group names. Protected nesting
		 * limits access to this package and to subclasses of MCD3_FlashJobUDS.
		 */
		@SuppressWarnings("boxing")
		protected abstract static class RequestParameter{
			@SuppressWarnings("boxing")
			protected abstract static class RoutiContr{
				@SuppressWarnings("boxing")
				protected abstract static class RoutineIdentifier{
					/**
					 * The (short) cast keeps the 16-bit pattern but makes the value negative:
					 * 0xFF00 becomes -256, not 65280. Comparing it with an int read from a
					 * response only matches if that int is sign-extended or both sides are masked
					 * with & 0xFFFF.
					 */
					protected static final short ERASE_MEMORY = (short)0xFF00;
					/**
					 * This value and CHECK_MEMORY fit in a short's positive range, so unlike the
					 * 0xFFxx identifiers they keep their numeric value when widened to int.
					 */
					protected static final short CHECK_PROGRAMMING_PRECONDITIONS = (short)0x0203;
					protected static final short CHECK_MEMORY = (short)0x0202;
					/**
					 * Same sign effect: 0xFF01 as a short is -255. The int MCD_API_GENERATOR below
					 * is also written 0xFF01 but equals 65281, so the two never compare equal
					 * without masking.
					 */
					protected static final short CHECK_PROGRAMMING_DEPENDENCIES = (short)0xFF01;
				}
			}
		}
		@SuppressWarnings("boxing")
		protected abstract static class LogLevel{
			/**
			 * Levels rise with verbosity from DISABLED = 0 to TRACE = 6. Threshold checks of the
			 * form level <= configured depend on this order, so new levels must keep the sequence.
			 */
			protected static final int DISABLED = 0;
			protected static final int FATAL = 1;
			protected static final int ERROR = 2;
			protected static final int WARNING = 3;
			protected static final int INFO = 4;
			protected static final int DEBUG = 5;
			protected static final int TRACE = 6;
		}
		
		@SuppressWarnings("boxing")
		protected abstract static class ErrorCode{
			@SuppressWarnings("boxing")
			protected abstract static class PduApi{
				protected abstract static class Event{
					/**
					 * Event codes sit in 0x0100 to 0x0108, apart from the status codes below. Both
					 * groups use 0 for "no error", so zero alone does not say which group it came
					 * from.
					 */
					public static final int PDU_ERR_EVT_NOERROR			= 0x0000;
					public static final int PDU_ERR_EVT_FRAME_STRUCT	= 0x0100;
					public static final int PDU_ERR_EVT_TX_ERROR		= 0x0101;
					public static final int PDU_ERR_EVT_TESTER_PRESENT_ERROR = 0x0102;
					public static final int PDU_ERR_EVT_RX_TIMEOUT		= 0x0103;
					public static final int PDU_ERR_EVT_RX_ERROR		= 0x0104;
					public static final int PDU_ERR_EVT_PROT_ERR		= 0x0105;
					public static final int PDU_ERR_EVT_LOST_COMM_TO_VCI = 0x0106;
					public static final int PDU_ERR_EVT_VCI_HARDWARE_FAULT = 0x0107;
					public static final int PDU_ERR_EVT_INIT_ERROR		= 0x0108;
				}
				/**
				 * Status codes are grouped by their high nibble, for example 0x1x, 0x2x and 0x3x,
				 * and leave gaps inside each group. Values not listed here are not covered by
				 * these names.
				 */
				public static final int PDU_STATUS_NOERROR				= (0x00);
				public static final int PDU_ERR_FCT_FAILED				= (0x01);
				public static final int PDU_ERR_DEVICE_NOT_CONNECTED	= (0x10);
				public static final int PDU_ERR_COMM_PC_TO_VCI_FAILED	= (0x11);
				public static final int PDU_ERR_PDUAPI_NOT_CONSTRUCTED	= (0x20);
				public static final int PDU_ERR_SHARING_VIOLATION		= (0x21);
				public static final int PDU_ERR_RESOURCE_BUSY			= (0x30);
				public static final int PDU_ERR_RESOURCE_TABLE_CHANGED	= (0x31);
				public static final int PDU_ERR_RESOURCE_ERROR			= (0x32);
				public static final int PDU_ERR_CLL_NOT_CONNECTED		= (0x40);
				public static final int PDU_ERR_CLL_NOT_STARTED			= (0x41);
				public static final int PDU_ERR_INVALID_PARAMETERS		= (0x50);
				
				public static final int PDU_ERR_INVALID_HANDLE			= (0x60);
				public static final int PDU_ERR_VALUE_NOT_SUPPORTED		= (0x61);
				public static final int PDU_ERR_ID_NOT_SUPPORTED		= (0x62);
				public static final int PDU_ERR_COMPARAM_NOT_SUPPORTED	= (0x63);
				public static final int PDU_ERR_COMPARAM_LOCKED			= (0x64);
				public static final int PDU_ERR_TX_QUEUE_FULL			= (0x70);
				public static final int PDU_ERR_EVENT_QUEUE_EMPTY		= (0x71);
				
				public static final int PDU_ERR_VOLTAGE_NOT_SUPPORTED	= (0x80);
				public static final int PDU_ERR_MUX_RSC_NOT_SUPPORTED	= (0x81);
				public static final int PDU_ERR_CABLE_UNKNOWN			= (0x82);
				public static final int PDU_ERR_NO_CABLE_DETECTED		= (0x83);
				
				public static final int PDU_ERR_CLL_CONNECTED			= (0x84);
				public static final int PDU_ERR_TEMPPARAM_NOT_ALLOWED	= (0x90);
				public static final int PDU_ERR_RSC_LOCKED				= (0xA0);
				public static final int PDU_ERR_RSC_LOCKED_BY_OTHER_CLL	= (0xA1);
				public static final int PDU_ERR_RSC_NOT_LOCKED			= (0xA2);
				public static final int PDU_ERR_MODULE_NOT_CONNECTED	= (0xA3);
				public static final int PDU_ERR_API_SW_OUT_OF_DATE		= (0xA4);
				public static final int PDU_ERR_MODULE_FW_OUT_OF_DATE	= (0xA5);
			}
			@SuppressWarnings("boxing")
			protected abstract static class MCD{
				/**
				 * Vendor codes below start at 0xC027, above this value, so they cannot collide
				 * with it.
				 */
				public static final int eNO_ERROR_2_00_01			= (0xC000);
				@SuppressWarnings("boxing")
				protected abstract static class VendorSpecific{
					protected abstract static class SoftingDTS{
						public static final int ePAR_INCONSISTENT_PARAMETERS = 0xC027;
						/**
						 * This shares 0xC027 with ePAR_INCONSISTENT_PARAMETERS. A received 0xC027
						 * cannot tell the two apart, and a switch may use only one of them as a
						 * case label.
						 */
						public static final int ePAR_ACCESS_KEY_NOT_AVAILABLE  = 0xC027;
						public static final int ePAR_INTERPRETATION_FAILED = 0xC028;  //interpretation of the instance failed
						public static final int ePAR_OBJECT_NOT_FOUND      = 0xC037;    /* searching for an object failed */
						/**
						 * This vendor holder mixes D-, E- and F-range values. Keep every new code
						 * within 16 bits so it fits the same int comparisons as the rest.
						 */
						public static final int eRT_PDU_API_CALL_FAILED			= (0xD090);
						public static final int eSYSTEM_SUBSYSTEM_FUNCTION_CALL_FAILED	= (0xE51B);
						public static final int eRT_NOT_ALLOWED_IN_ACTIVITY_STATE_SUSPENDED  = (0xD04C);
						public static final int eRT_NOT_ALLOWED_IN_STATE_UNINITIALIZED   = (0xD060);
						public static final int eRT_NOT_ALLOWED_IN_STATE_INTERFACE_PREPARED   = (0xD061);
						public static final int eRT_NOT_ALLOWED_IN_LL_STATE_SUSPENDED        = (0xD040);
						public static final int eSYSTEM_COMPUMETHOD_FAILED = (0xE519);
						public static final int eRT_SELECT_PROJECT_FAILED = (0xD03E);
						public static final int eRT_SELECT_VEHICLE_INFORMATION_FAILED = (0xD03F);
						public static final int eCOM_COMMUNICATION_ERROR       = (0xEA14);
						public static final int eCOM_COMMUNICATION_SERVICE_REJECTED   = (0xEA15);
						public static final int eCOM_COMMUNICATION_UNEXPECTED_RESPONSE       = (0xEA16);
						public static final int eCOM_COMMUNICATION_NO_RESPONSE  = (0xEA17);
						public static final int SYSTEM_COM_PROXY               = (0xE999);
						public static final int eSYSTEM_LICENSE_ERROR          = (0xE537);  
						public static final int DCDI_ERROR                     = (0xE800);
						public static final int HALDC_SUP_INVALID_DATA_FROM_DCDI = (0xE801);
						public static final int HALDC_SUP_NOT_SUPPORTED_DATA_FROM_DCDI = (0xE802);
						public static final int HALDC_SUP_DCDI_FUNCTION_FAILED = (0xE803);
						public static final int HALDC_SUP_DCDI_UNHANDLED_EXCEPTION = (0xE804);
						public static final int HALDC_SUP_DCDI_ASSERTION_FAILED = (0xE805);
						public static final int EDIC_ERROR                     = (0xE810);
						public static final int HALEDIC_COMP_ERROR             = (0xE811);
						public static final int HALEDIC_TPROT_ERROR            = (0xE812);
						public static final int HALEDIC_COMMUNICATION_ERROR    = (0xE813);
						public static final int HALCX_ERROR                    = (0xE820);
						public static final int HALCX_COMIF_ERROR = (0xE821);
						public static final int HALCX_SUP_GOT_INVALID_DATA = (0xE822);
						public static final int HALCX_SUP_GOT_UNSUPPORTED_DATA = (0xE823);
						public static final int HALCX_SUP_FUNCTION_FAILED = (0xE824);
						public static final int VECOM_ERROR                    = (0xE830);
						public static final int HAL_ERROR                      = (0xE000);
						public static final int HAL_ERROR_INVALID_NO_OF_VALUES = (0xE001);  // invalid number of values per IFcomf/ call
						public static final int HAL_ERROR_USED_LOGICALLINK_CLOSED     = (0xE002);
						public static final int HAL_ERROR_PROTOCOL_NOT_SUPPORTED = (0xE003);
						public static final int HAL_ERROR_INTERFACE_NOT_AVAILABLE = (0xE004);
						public static final int HAL_ERROR_INTERFACELINK_NOT_AVAILABLE = (0xE005);
						public static final int HAL_ERROR_FEATURE_NOT_SUPPORTED = (0xE006);
						public static final int HAL_ERROR_NO_INTERFACE_CONFIGURED  = (0xE007);
						public static final int HAL_ERROR_INVALID_INTERFACE_CONFIGURATION  = (0xE008);  
						public static final int HAL_ERROR_NOT_SUPPORTED            = (0xE009);
						/**
						 * Lower-case hex gives the same value as upper case; 0xE00a equals 0xE00A.
						 */
						public static final int HAL_ERROR_INVALID_LOGICALLINK_CONFIG = (0xE00a);
						public static final int HAL_ERROR_VARIANT_CANNOT_BE_SELECTED = (0xE00b); 
						public static final int eSYSTEM_NO_RUNTIME_LL_AVAILABLE  = (0xE52D);
						public static final int eSYSTEM_INVALID_SWITCH_TYPE = (0xE52E);  
						public static final int eSYSTEM_OBJECT_CREATE_FAILED = (0xE52F);
						public static final int eSYSTEM_OBJECT_NOT_AVAILABLE = (0xE530);
						public static final int eSYSTEM_FEATURE_NOT_AVAILABLE = (0xE531);
						public static final int mSYSTEM_MESSAGE = (0xE532);  
						public static final int eSYSTEM_QUEUE_ITEM_IN_WRONG_QUEUE = (0xE533);
						public static final int eSYSTEM_INTERNAL_STATE_ERROR = (0xE534);
						public static final int eSYSTEM_JAVA_INTERNAL_ERROR = (0xE535);
						public static final int eSYSTEM_JAVA_HANDLE_ERROR = (0xE536);
						public static final int eSYSTEM_TO_MANY_CLIENTS = (0xE580);  
						public static final int eSYSTEM_PROJECT_WAS_DESELECTED = (0xE581);
						public static final int eSYSTEM_COINITIALIZE_NOT_CALLED = (0xE582);
						public static final int eSYSTEM_VARIANT_ALREADY_SET = (0xE583);
						public static final int eSYSTEM_NO_VARIANT_AVAILABLE = (0xE584);
						public static final int eSYSTEM_VARIANT_HANDLING =  (0xE585);
						public static final int eSYSTEM_LOGICALLINK_QUEUE_NOT_EMPTY =  (0xE586);
						/**
						 * The HAL_ERROR series resumes here after the eSYSTEM block, and values do
						 * not follow declaration order. Check the whole class for an existing
						 * value before adding a code.
						 */
						public static final int HAL_ERROR_WRONG_MONITORLINK_STATE = (0xE00c);
						public static final int HAL_ERROR_COMPRIMTIVE_STATE = (0xE00d);
						public static final int HAL_ERROR_NO_ACCESS_TO_INTERFACE = (0xE00e);
						public static final int HAL_ERROR_WRONG_LOGICALLINK_STATE = (0xE00f);  
						public static final int HAL_ERROR_WRONG_STATE = (0xE010); 
						public static final int HAL_ERROR_WRONG_COMPRIMITIVE_STATE = (0xE011);
						public static final int HAL_ERROR_INVALID_VALUE = (0xE012);
						public static final int HAL_ERROR_TPLAYER_ERROR = (0xE013);
						public static final int eSYSTEM_DOWNCAST_FAILED = (0xE578);
						public static final int eSYSTEM_OBJECT_ALREADY_EXISTS = (0xE579);
						public static final int eSYSTEM_HARDWARE_INTERFACE_ACCESS_FAILED = (0xE57A); 
						public static final int eSYSTEM_UNRELEASED_OBJECT = (0xE57B);
						public static final int eSYSTEM_INTERFACELINK_NOT_FOUND = (0xE57E); 
						public static final int eSYSTEM_NO_ACTIVE_INTERFACE = (0xE57F);
						public static final int eSYSTEM_MONITOR_LINK_ALREADY_CREATED = (0xE57C); 
						public static final int eSYSTEM_INTERFACE_DISABLED =(0xE57D); 
						public static final int eSYSTEM_TRACE_FILE_OPEN_FAILED = (0xE525);
						public static final int eSYSTEM_TRACE_FILE_START_FAILED = (0xE526);
						public static final int eSYSTEM_TRACE_FILE_STOP_FAILED = (0xE527);
						public static final int eSYSTEM_TRACE_FILE_CLOSE_FAILED = (0xE528);
						public static final int eSYSTEM_CONFIG_FILE_ACCESS_FAILED = (0xE529);
						public static final int eSYSTEM_FILE_ACCESS_FAILED = (0xE52A);
						public static final int eSYSTEM_OS_ERROR_CODE = (0xE52B);
						public static final int eSYSTEM_FLASH_CONTAINER_ACCESS_FAILED = (0xE52C);
						
						/**
						 * These sit above the E-range codes. JOB_WAS_CANCELED = 0xFF02 immediately
						 * follows MCD_API_GENERATOR = 0xFF01.
						 */
						public static final int MCD_API_GENERATOR              = (0xFF01);
						public static final int JOB_WAS_CANCELED               = (0xFF02);
						public static final int JOB_CREATED_ERROR              = (0xFFF0);
						
						/**
						 * The signal codes are consecutive from 0xF000 to 0xF006. SIGNAL_UNKNOWN
						 * takes the next value after SIGTERM, so a new signal must go before it or
						 * renumber it.
						 */
						public static final int SIGNAL_SIGABRT=(0xf000);
						public static final int SIGNAL_SIGFPE=(0xf001);
						public static final int SIGNAL_SIGILL=(0xf002);
						public static final int SIGNAL_SIGINT=(0xf003);
						public static final int SIGNAL_SIGSEGV=(0xf004);
						public static final int SIGNAL_SIGTERM=(0xf005);
						public static final int SIGNAL_UNKNOWN=(0xf006);
						
						/**
						 * These are the only undecorated hex values in this holder. They are plain
						 * ints like the rest, and the missing parentheses do not change the value.
						 */
						public static final int SYSTEM_EVENT_LISTENER = 0xF405;
						public static final int SYSTEM_NO_POLLING_WITH_EVENTLISTENER = 0xF408;
						
					}
				}
			}
			@SuppressWarnings("boxing")
			protected abstract static class Proprietary{
				@SuppressWarnings("boxing")
				protected abstract static class DSA{
					@SuppressWarnings("boxing")
					protected abstract static class ProdisMcd{
						/**
						 * These two codes are not adjacent; 0x13D3 has no name here. They sit far
						 * below the MCD vendor range, so they cannot be confused with it.
						 */
						public static final int EXECUTION_OF_SERVICE_FAILED_WITH_PDU_ERROR_CODE = 0x13D2;
						public static final int EXECUTION_OF_JOB_FAILED_NO_FINAL_RESULT_RECEIVED = 0x13D4;
					}  
				}
				@SuppressWarnings("boxing")
				protected abstract static class Softing{
					@SuppressWarnings("boxing")
					protected abstract static class EIDBSS{
						/**
						 * Each value is the number in the name plus 0x0A. For example, IFH_0041 is
						 * 41 + 10 = 51 = 0x33, and IFH_0065 is 65 + 10 = 75 = 0x4B. New entries
						 * must keep that offset.
						 */
						public static final int IFH_0000_INTERNAL_ERROR = 0x000A;
						public static final int IFH_0001_UART_ERROR = 0x000B;
						public static final int IFH_0002_NO_RESPONSE_FROM_INTERFACE = 0x000C;
						public static final int IFH_0003_DATATRANSMISSION_TO_INTERFACE_DISTURBED = 0x000D;
						public static final int IFH_0004_ERROR_IN_INTERFACE_COMMAND = 0x000E;
						public static final int IFH_0005_INTERNAL_INTERFACE_ERROR = 0x000F;
						public static final int IFH_0006_COMMAND_NOT_ACCEPTED = 0x0010;
						public static final int IFH_0007_WRONG_UBATT = 0x0011;
						public static final int IFH_0008_CONTROLUNIT_CONNECTION_ERROR = 0x0012;
						public static final int IFH_0009_NO_RESPONSE_FROM_CONTROLUNIT = 0x0013;
						public static final int IFH_0010_DATATRANSMISSION_TO_CONTROLUNIT_DISTURBED = 0x0014;
						public static final int IFH_0011_UNKNOWN_INTERFACE = 0x0015;
						public static final int IFH_0012_BUFFER_OVERFLOW = 0x0016;
						public static final int IFH_0013_COMMAND_NOT_IMPLEMENTED = 0x0017;
						public static final int IFH_0014_CONCEPT_NOT_IMPLEMENTED = 0x0018;
						public static final int IFH_0015_UBATT_ON_OFF_ERROR = 0x0019;
						public static final int IFH_0016_IGNITION_ON_OFF_ERROR = 0x001A;
						public static final int IFH_0017_INTERFACE_DEADLOCK_ERROR = 0x001B;
						public static final int IFH_0018_INITIALIZATION_ERROR = 0x001C;
						public static final int IFH_0019_DEVICE_ACCESS_ERROR = 0x001D;
						public static final int IFH_0020_DRIVER_ERROR = 0x001E;
						public static final int IFH_0021_ILLEGAL_PORT = 0x001F;
						public static final int IFH_0022_DRIVER_STATUS_ERROR = 0x0020;
						public static final int IFH_0023_INTERFACE_STATUS_ERROR = 0x0021;
						public static final int IFH_0024_CANCEL_FAILED = 0x0022;
						public static final int IFH_0025_INTERFACE_APPLICATION_ERROR = 0x0023;
						public static final int IFH_0026_SIMULATION_ERROR = 0x0024;
						public static final int IFH_0027_IFH_NOT_FOUND = 0x0025;
						public static final int IFH_0028_ILLEGAL_IFH_VERSION = 0x0026;
						public static final int IFH_0029_ACCESS_DENIED = 0x0027;
						public static final int IFH_0030_TASK_COMMUNICATION_ERROR = 0x0028;
						public static final int IFH_0031_DATA_OVERFLOW = 0x0029;
						public static final int IFH_0032_IGNITION_IS_OFF = 0x002A;
						public static final int IFH_0033_RESERVED = 0x002B;
						public static final int IFH_0034_CONFIGURATION_FILE_NOT_FOUND = 0x002C;
						public static final int IFH_0035_CONFIGURATION_ERROR = 0x002D;
						public static final int IFH_0036_LOAD_ERROR = 0x002E;
						public static final int IFH_0037_LOW_UBATT = 0x002F;
						public static final int IFH_0038_INTERFACE_COMMAND_NOT_IMPLEMENTED = 0x0030;
						public static final int IFH_0039_EDIC_USER_INTERFACE_NOT_FOUND = 0x0031;
						public static final int IFH_0040_ILLEGAL_EDIC_USER_INTERFACE_VERSION = 0x0032;
						public static final int IFH_0041_ILLEGAL_PARAMETERS = 0x0033;
						public static final int IFH_0042_EDICCARD_INSTALLATION_ERROR = 0x0034;
						public static final int IFH_0043_COMMUNICATION_TRACE_ERROR = 0x0035;
						public static final int IFH_0044_FLASH_ERROR = 0x0036;
						public static final int IFH_0045_HARDWARE_INITIALIZATION_ERROR = 0x0037;
						public static final int IFH_0046_API_ACCESS_ERROR = 0x0038;
						public static final int IFH_0047_PLUG_IN_ERROR = 0x0039;
						public static final int IFH_0048_PLUG_IN_FUNCTION_ERROR = 0x003A;
						public static final int IFH_0049_CSS_DEVICE_DETECTION_ERROR = 0x003B;
						public static final int IFH_0050_DYNAMIC_PROTOCOL_CONFIGURATION_ERROR = 0x003C;
						public static final int IFH_0051_DYNAMIC_PROTOCOL_INTERFACE_ERROR = 0x003D;
						public static final int IFH_0052_SELECTED_CONCEPT_NOT_AVAILABLE = 0x003E;
						public static final int IFH_0053_ILLEGAL_CONCEPT_NUMBER = 0x003F;
						public static final int IFH_0054_ILLEGAL_PARAMETER = 0x0040;
						public static final int IFH_0055_DYNAMIC_ADD_CONCEPT_FAILURE = 0x0041;
						public static final int IFH_0056_ILLEGAL_CHANNEL = 0x0042;
						public static final int IFH_0057_DIGITAL_INPUT_READ_ERROR = 0x0043;
						public static final int IFH_0058_DIGITAL_OUTPUT_WRITE_ERROR = 0x0044;
						public static final int IFH_0059_ANALOG_INPUT_READ_ERROR = 0x0045;
						public static final int IFH_0060_RESUME_AFTER_SUSPEND_STATE = 0x0046;
						public static final int IFH_0061_INVALID_ECU_PARAMETERS_FORMAT = 0x0047;
						public static final int IFH_0062_BAD_ECU_PARAMETERS_BUFFER = 0x0048;
						public static final int IFH_0063_INVALID_BUS_CONFIGURATION = 0x0049;
						public static final int IFH_0064_INVALID_CONNECTION_SETTINGS = 0x004A;
						public static final int IFH_0065_FIRMWARE_UPDATE_ERROR = 0x004B;
					}
				}
			}
		}
	}
}
