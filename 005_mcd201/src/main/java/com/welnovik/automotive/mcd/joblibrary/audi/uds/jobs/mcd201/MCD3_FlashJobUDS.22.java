package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.job.FlashJobTemplate;

@SuppressWarnings({"PMD.LawOfDemeter", "PMD.TooManyMethods", "PMD.AvoidDuplicateLiterals"})
public class MCD3_FlashJobUDS implements FlashJobTemplate {

    // Abstract nested holders are used only as constant namespaces; the nested classes under a
    // protected class are themselves protected.
    @SuppressWarnings({ "UnusedDeclaration", "PublicInnerClass" })
    protected abstract static class RawValue {
        protected abstract static class ServiceId {
            protected static final byte DIAGNOSTIC_SESSION_CONTROL = 0x10;
            protected static final byte ECU_RESET = 0x11;
            protected static final byte COMMUNICATION_CONTROL = 0x28;
            protected static final byte ROUTINE_CONTROL = 0x31;
            protected static final byte REQUEST_DOWNLOAD = 0x34;
            protected static final byte TRANSFER_DATA = 0x36;
            protected static final byte REQUEST_TRANSFER_EXIT = 0x37;
            /**
             * 0x85 does not fit in a signed byte, so it is written as -0x7B, which has the same
             * bit pattern (256 - 123 = 133 = 0x85).
             */
            protected static final byte CONTROL_DTC_SETTING = -0x7B;
        }

        protected abstract static class ResponseParameter {
            // CHECKSTYLE:OFF
            protected abstract static class NegatResp {
                protected abstract static class NegativeResponseCode {
                    protected static final byte NRC_10_GENERAL_REJECT = 0x10;
                    protected static final byte NRC_11_SERVICE_NOT_SUPPORTED = 0x11;
                    protected static final byte NRC_12_SUBFUNCTION_NOT_SUPPORTED = 0x12;
                    protected static final byte NRC_13_INCORRECT_MESSAGE_LENGTH_OR_INVALID_FORMAT =
                            0x13;
                    protected static final byte NRC_14_RESPONSE_TOO_LONG = 0x14;
                    protected static final byte NRC_21_BUSY_REPEAT_REQUEST = 0x21;
                    protected static final byte NRC_22_CONDITIONS_NOT_CORRECT = 0x22;
                    protected static final byte NRC_24_REQUEST_SEQUENCE_ERROR = 0x24;
                    protected static final byte NRC_25_NO_RESPONSE_FROM_SUBNET_COMPONENT = 0x25;
                    protected static final byte NRC_26_FAILURE_PREVENTS_EXECUTION_OF_REQUESTED_ACTION
                            = 0x26;
                    protected static final byte NRC_31_REQUEST_OUT_OF_RANGE = 0x31;
                    protected static final byte NRC_33_SECURITY_ACCESS_DENIED = 0x33;
                    protected static final byte NRC_35_INVALID_KEY = 0x35;
                    protected static final byte NRC_36_EXCEED_NUMBER_OF_ATTEMPTS = 0x36;
                    protected static final byte NRC_37_REQUIRED_TIME_DELAY_NOT_EXPIRED = 0x37;
                    protected static final byte NRC_70_UPLOAD_DOWNLOAD_NOT_ACCEPTED = 0x70;
                    protected static final byte NRC_71_TRANSFER_DATA_SUSPENDED = 0x71;
                    protected static final byte NRC_72_GENERAL_PROGRAMMING_FAILURE = 0x72;
                    protected static final byte NRC_73_WRONG_BLOCK_SEQUENCE_COUNTER = 0x73;
                    protected static final byte
                            NRC_78_REQUEST_CORRECTLY_RECEIVED_RESPONSE_PENDING = 0x78;
                    protected static final byte NRC_7E_SUBFUNCTION_NOT_SUPPORTED_IN_ACTIVE_SESSION
                            = 0x7E;
                    protected static final byte NRC_7F_SERVICE_NOT_SUPPORTED_IN_ACTIVE_SESSION =
                            0x7F;
                    /**
                     * Codes from 0x80 upward need the cast and end up negative (0x81 becomes
                     * -127), so compare them against the response byte as a byte, not as an
                     * unsigned int.
                     */
                    protected static final byte NRC_81_RPM_TOO_HIGH = (byte) 0x81;
                    protected static final byte NRC_82_RPM_TOO_LOW = (byte) 0x82;
                    protected static final byte NRC_83_ENGINE_IS_RUNNING = (byte) 0x83;
                    protected static final byte NRC_84_ENGINE_IS_NOT_RUNNING = (byte) 0x84;
                    protected static final byte NRC_85_ENGINE_RUNTIME_TOO_LOW = (byte) 0x85;
                    protected static final byte NRC_86_TEMPERATURE_TOO_HIGH = (byte) 0x86;
                    protected static final byte NRC_87_TEMPERATURE_TOO_LOW = (byte) 0x87;
                    protected static final byte NRC_88_VEHICLE_SPEED_TO_HIGH = (byte) 0x88;
                    protected static final byte NRC_89_VEHICLE_SPEED_TOO_LOW = (byte) 0x89;
                    protected static final byte NRC_8A_THROTTLE_PEDAL_TOO_HIGH = (byte) 0x8A;
                    protected static final byte NRC_8B_THROTTLE_PEDAL_TOO_LOW = (byte) 0x8B;
                    protected static final byte NRC_8C_TRANSMISSION_RANGE_NOT_IN_NEUTRAL =
                            (byte) 0x8C;
                    protected static final byte NRC_8D_TRANSMISSION_RANGE_NOT_IN_GEAR = (byte) 0x8D;
                    protected static final byte NRC_8F_BRAKE_SWITCHES_NOT_CLOSED = (byte) 0x8F;
                    protected static final byte NRC_90_SHIFTER_LEVER_NOT_IN_PARK = (byte) 0x90;
                    protected static final byte NRC_91_TORQUE_CONVERTER_CLUTCH_LOCKED = (byte) 0x91;
                    protected static final byte NRC_92_VOLTAGE_TOO_HIGH = (byte) 0x92;
                    protected static final byte NRC_93_VOLTAGE_TOO_LOW = (byte) 0x93;
                }
            }
            // CHECKSTYLE:ON
        }
    }

    @SuppressWarnings({"UnusedDeclaration", "PublicInnerClass"})
    protected abstract static class DefaultValue {
        protected abstract static class ComParam {
            protected abstract static class Softing {
                protected static final long P3_CAN_CLIENT_PHYS = 155;
                protected static final long P3_CAN_CLIENT_FUNC = 160;
                protected static final long TIME_TESTER_PRESENT = 2000;
                protected static final long NUMBER_OF_ERROR_REPETITIONS = 2;

                protected static final String SEPARATION_TIME_HANDLING = "use ECU value";
                protected static final long SEPARATION_TIME_REQUEST = 0;
                protected static final long CAN_TRANSMISSION_TIME = 150;
                protected static final String RESPONSE_REQUIRED = "required";
                protected static final long RESPONSE_TIMEOUT = 200;

                protected static final long REQUEST_TIME = 0;

                protected static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_HANDLING = "enabled";
            }

            protected abstract static class ISO22900 {

                protected abstract static class Application {
                    protected static final String MODIFY_TIMING = "Enabled";

                    // Number of repetitions for a sent request message (the initial transmission is not
                    // considered a repetition).
                    protected static final int REPEAT_REQUEST_COUNTER_APP = 2;
                }

                protected abstract static class Transport {
                }
            }
        }

        // Flags are kept as the strings "TRUE"/"FALSE" rather than booleans.
        protected static final String FORCE_STMIN_LOWER_LIMIT_AT_JOB_START = "FALSE";

        protected static final short STMIN_LOWER_LIMIT = 0;

        // STMIN global upper limit
        protected static final short STMIN_UPPER_LIMIT = 2000;
        protected static final short ERASE_DELAY = 80;
        // 0xC is 12 decimal; BDM keeps its own copy of the same value.
        protected static final short REQUEST_SEPARATION_TIME = 0xC;

        protected static final byte ROUTINE_CONTROL_ERASE_MEMORY_LFID = 0x0;
        protected static final byte ROUTINE_CONTROL_ERASE_MEMORY_AFID = 0x1;

        protected static final byte REQUEST_DOWNLOAD_LFID = 0x4;
        protected static final byte REQUEST_DOWNLOAD_AFID = 0x1;
        protected static final byte ROUTINE_CONTROL_CHECK_MEMORY_LFID = 0x0;
        protected static final byte ROUTINE_CONTROL_CHECK_MEMORY_AFID = 0x1;

        protected static final String PFL_ENABLED = "TRUE";
        protected static final int LOG_LEVEL = 0;
        // 0x1FFFFF is 2097151, all 21 low bits set.
        protected static final int VW_DEVICE_NUMBER = 0x1FFFFF;
        // 0x3FF is 1023, all 10 low bits set.
        protected static final int IMPORTER_NUMBER = 0x3FF;
        // 99999 is the largest five-digit decimal number.
        protected static final int WORKSHOP_NUMBER = 99999;

        // 0xFFF is 4095, the largest 12-bit value.
        private static final int MAXIMUM_BUFFER_SIZE_TRANSPORT_LAYER = 0xFFF;

        protected static final int MAX_NUMBER_OF_TRANSFER_DATA_REPETITIONS = 50;
        // Separate repetition limits apply depending on whether STmin is below or above 1.
        protected static final int MAX_NUMBER_OF_REPETITIONS_FOR_STMIN_BELOW_1 = 10;
        protected static final int MAX_NUMBER_OF_REPETITIONS_FOR_STMIN_ABOVE_1 = 25;
    }

    @SuppressWarnings({"UnusedDeclaration", "PublicInnerClass"})
    protected abstract static class BDM {

        protected static final String ECU_VARIANT_SHORT_NAME_PREFIX = "EV_BDM";
        // This prefix begins with ECU_VARIANT_SHORT_NAME_PREFIX, so a prefix match on the shorter
        // one also accepts these variants; test the longer one first to tell them apart.
        protected static final String ECU_VARIANT_SHORT_NAME_PREFIX_LEAR = "EV_BDMLear";
        protected static final String LIN_SUPPLIER_ID = "Analog Devices Inc.";
        protected static final String LIN_FUNCTION_ID = "ADuC7032";
        // NAD 0x7F addresses all LIN nodes at once, unlike the single node NAD.
        protected static final byte NAD_BROADCAST = 0x7F;

        protected static final int NUMBER_OF_BYTES_PER_FLASH_PAGE = 512;
        // With 512 bytes per page and 4 bytes per request, one page takes 128 TransferData
        // requests.
        protected static final int NUMBER_OF_BYTES_PER_TD_REQUEST = 4;

        protected static final byte NAD = 0x47;

        protected static final long P2_CAN_SERVER_DEFAULT = 50;
        // P2* bounds the wait after a response-pending NRC 0x78, so it is far longer than P2.
        protected static final long P2_STAR_CAN_SERVER_DEFAULT = 4500;

        // States rise in the order a page passes through them: erased, then programmed, then
        // checked.
        protected abstract static class FlashPageState {
            protected static final byte ERASED = 1;
            protected static final byte PROGRAMMED = 2;
            protected static final byte CHECKED = 3;
        }

        // 0x400 is 1024.
        protected static final short FLASH_PAGE_INDEX_OFFSET = 0x400;

        protected static final short PAGE_ERASE_DELAY = 80;
        protected static final short REQUEST_SEPARATION_TIME = 0xC;

        protected static final short NUMBER_OF_ASSIGN_NAD_REQUESTS = 40;
    }
}
