/*
 * Holds the fixed numbers that the MCD3_CheckOwnIdent job uses, as private static final constants
 * grouped in nested abstract holder classes rather than Java enums. RawValue carries raw codes in
 * three sets: a large table of vendor-specific PDU API error codes under
 * ErrorCode.PduApi.Event.VendorSpecific.Softing, a short list of EIDBSS codes under
 * ErrorCode.Proprietary.Softing, and the log level numbers under LogLevel. DefaultValue carries
 * default settings, and its LOG_LEVEL is taken from RawValue.LogLevel.DISABLED, which is the one
 * place where the two holders refer to each other. Nothing here holds mutable state or needs calls
 * in any order: every field is a final compile-time constant read by its qualified name.
 */
package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.job.SingleEcuJobTemplate;

/**
 * The job class implements SingleEcuJobTemplate from the asam.job package. Every nested holder
 * below is private and every constant in it is private too, yet Java lets any code inside this
 * top-level class read those private members through the nested names, such as
 * RawValue.LogLevel.DISABLED. Code outside MCD3_CheckOwnIdent cannot see any of them. Each holder
 * is declared abstract, so none of them can be created with new. That keeps them as pure
 * namespaces for constants and never as objects that carry state.
 */
public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate
{
    /**
     * Raw values for enums that are used by the job.
     */
    private static abstract class RawValue
    {
        
        /*****************************************
         * Softing error codes.
         *****************************************/

        /**
         * Raw values for the Softing error codes.
         */
        private static abstract class ErrorCode
        {
            /**
             * First level under ErrorCode for the PDU API codes. It declares no fields of its own
             * and only carries the next nested holder. A constant in the innermost holder is
             * reached as RawValue.ErrorCode.PduApi.Event.VendorSpecific.Softing plus its name.
             * Every level of that path must be written out, or imported, wherever the constant is
             * used.
             */
            private static abstract class PduApi
            {
                /**
                 * Intermediate holder with no fields of its own. It exists only so that the
                 * vendor-specific Softing codes sit at the path
                 * RawValue.ErrorCode.PduApi.Event.VendorSpecific. Renaming or removing this level
                 * changes every qualified reference that passes through it.
                 */
                private static abstract class Event
                {
                    /**
                     * Groups the vendor-specific code tables. Its only member is the Softing
                     * holder below. That holder shares its simple name with two other nested
                     * Softing classes in this file, so the enclosing path is what tells them
                     * apart.
                     */
                    private static abstract class VendorSpecific
                    {

                        /**
                         * Definition of the Softing error IDs.
                         */
                        private static abstract class Softing
                        {
                            /**
                             * Codes 0 to 74 form one unbroken run, one value per constant. The
                             * next value, 174, starts a new group, so the numbers between them are
                             * not defined here. Across the whole table the values rise strictly in
                             * declaration order up to 119072, so no two constants share a value.
                             * Because the set is sparse, a name cannot be found from a received
                             * code by its position in a list. Any lookup has to compare the values
                             * themselves, and a code that matches none of them stays unnamed.
                             */
                            private static final int PDU_XTRA_ERROR_INTERNAL                                 = 0;
                            private static final int PDU_XTRA_ERROR_ACCESSMEMERR                             = 1;
                            private static final int PDU_XTRA_ERROR_ALREADYACTIVATED                         = 2;
                            private static final int PDU_XTRA_ERROR_ALREADYINITIALIZED                       = 3;
                            private static final int PDU_XTRA_ERROR_BAD_CHANNEL                              = 4;
                            private static final int PDU_XTRA_ERROR_BAD_COP                                  = 5;
                            private static final int PDU_XTRA_ERROR_BAD_COP_TYPE                             = 6;
                            private static final int PDU_XTRA_ERROR_BAD_DATA_RECEIVED                        = 7;
                            private static final int PDU_XTRA_ERROR_BAD_IF                                   = 8;
                            private static final int PDU_XTRA_ERROR_BAD_IF_LINK                              = 9;
                            private static final int PDU_XTRA_ERROR_BAD_IF_REFERENCE                         = 10;
                            private static final int PDU_XTRA_ERROR_BAD_LOLI                                 = 11;
                            private static final int PDU_XTRA_ERROR_BAD_PAR_INDEX                            = 12;
                            private static final int PDU_XTRA_ERROR_BAD_PAR_RANGE                            = 13;
                            private static final int PDU_XTRA_ERROR_BAD_PAR_TYPE                             = 14;
                            private static final int PDU_XTRA_ERROR_BAD_PROT                                 = 15;
                            private static final int PDU_XTRA_ERROR_BAD_REFERENCE                            = 16;
                            private static final int PDU_XTRA_ERROR_BAD_SERVICE_PARAM                        = 17;
                            private static final int PDU_XTRA_ERROR_BAD_SHORTNAME                            = 18;
                            private static final int PDU_XTRA_ERROR_BOOTERROR                                = 19;
                            private static final int PDU_XTRA_ERROR_CONNECTION_TIMEOUT                       = 20;
                            private static final int PDU_XTRA_ERROR_CONNECTION_CLOSED                        = 21;
                            private static final int PDU_XTRA_ERROR_DELETE_REFERENCED                        = 22;
                            private static final int PDU_XTRA_ERROR_DELETE_REFERENCED_IF                     = 23;
                            private static final int PDU_XTRA_ERROR_DEVICECLOSEFAILED                        = 24;
                            private static final int PDU_XTRA_ERROR_DEVICENOTOPEN                            = 25;
                            private static final int PDU_XTRA_ERROR_DRIVERVERSIONERROR                       = 26;
                            private static final int PDU_XTRA_ERROR_ILLEGALCALL                              = 27;
                            private static final int PDU_XTRA_ERROR_ILLEGAL_COMSLOT                          = 28;
                            private static final int PDU_XTRA_ERROR_INITIALIZEFAILED                         = 29;
                            private static final int PDU_XTRA_ERROR_INTERRUPTERROR                           = 30;
                            private static final int PDU_XTRA_ERROR_MEMERROR                                 = 31;
                            private static final int PDU_XTRA_ERROR_MSG_TOO_LONG                             = 32;
                            private static final int PDU_XTRA_ERROR_NOTACTIVATED                             = 33;
                            private static final int PDU_XTRA_ERROR_NOTINITIALIZED                           = 34;
                            private static final int PDU_XTRA_ERROR_NOINTERFACESPRESENT                      = 35;
                            private static final int PDU_XTRA_ERROR_NOTSUPPORTED                             = 36;
                            private static final int PDU_XTRA_ERROR_NOT_AVAILABLE                            = 37;
                            private static final int PDU_XTRA_ERROR_NOT_CLOSED                               = 38;
                            private static final int PDU_XTRA_ERROR_NOT_DEACTIVATED                          = 39;
                            private static final int PDU_XTRA_ERROR_NOT_DEINITIALIZED                        = 40;
                            private static final int PDU_XTRA_ERROR_NOT_OPENED                               = 41;
                            private static final int PDU_XTRA_ERROR_NOT_IMPLEMENTED                          = 42;
                            private static final int PDU_XTRA_ERROR_NO_PDU_INDEX_FOUND                       = 43;
                            private static final int PDU_XTRA_ERROR_NO_PDU_INDEX_DEFINED                     = 44;
                            private static final int PDU_XTRA_ERROR_OPENFAILED                               = 45;
                            private static final int PDU_XTRA_ERROR_PERIODIC_ID_ACTIVE                       = 46;
                            private static final int PDU_XTRA_ERROR_PRM_VIOLATION                            = 47;
                            private static final int PDU_XTRA_ERROR_PORTWRITEERROR                           = 48;
                            private static final int PDU_XTRA_ERROR_RESETERROR                               = 49;
                            private static final int PDU_XTRA_ERROR_RESOURCE                                 = 50;
                            private static final int PDU_XTRA_ERROR_SETINTEVENTERROR                         = 51;
                            private static final int PDU_XTRA_ERROR_SNAPSHOTERROR                            = 52;
                            private static final int PDU_XTRA_ERROR_SNO_ERROR                                = 53;
                            private static final int PDU_XTRA_ERROR_TICKER_OUT_OF_RANGE                      = 54;
                            private static final int PDU_XTRA_ERROR_TOO_MANY_COPS                            = 55;
                            private static final int PDU_XTRA_ERROR_TOO_MANY_LINKS                           = 56;
                            private static final int PDU_XTRA_ERROR_UNEXPECTED_ASYNC                         = 57;
                            private static final int PDU_XTRA_ERROR_UNKNOWN_IF                               = 58;
                            private static final int PDU_XTRA_ERROR_TOO_MANY_RECVOBJ                         = 59;
                            private static final int PDU_XTRA_ERROR_RECVOBJ_EXISTING                         = 60;
                            private static final int PDU_XTRA_ERROR_NO_RECVOBJ                               = 61;
                            private static final int PDU_XTRA_ERROR_CLAMPS_NOT_ENABLED                       = 62;
                            private static final int PDU_XTRA_ERROR_SERVICE_NOT_SUPPORTED                    = 63;
                            private static final int PDU_XTRA_ERROR_SERVICE_NOT_ALLOWED_DUR_ROE              = 64;
                            private static final int PDU_XTRA_ERROR_VEHICLE_BUS_ERROR                        = 65;
                            private static final int PDU_XTRA_ERROR_TCPORCARDERROR                           = 66;
                            private static final int PDU_XTRA_ERROR_BAD_WINCE_IMAGE                          = 67;
                            private static final int PDU_XTRA_ERROR_CONNECT_ERROR                            = 68;
                            private static final int PDU_XTRA_ERROR_REMOTE_UPDATE_ERROR                      = 69;
                            private static final int PDU_XTRA_ERROR_STARTCOMM_FAILED                         = 70;
                            private static final int PDU_XTRA_ERROR_STOPCOMM_FAILED                          = 71;
                            private static final int PDU_XTRA_ERROR_DRIVER_WRITE_FAILED                      = 72;
                            private static final int PDU_XTRA_ERROR_DRIVER_CMD_FAILED                        = 73;
                            private static final int PDU_XTRA_ERROR_BAD_BAUDRATE                             = 74;
                            /**
                             * The CM group covers 174 to 184 and then 189 to 193. Values 185 to
                             * 188 are skipped, so this run is not contiguous. Some names, such as
                             * CERATE and TOOMUTCH, are spelled exactly as written. References must
                             * match that spelling, because Java matches identifiers character for
                             * character.
                             */
                            private static final int PDU_XTRA_ERROR_CM_IFPKT_WRONG_PRIO                      = 174;
                            private static final int PDU_XTRA_ERROR_CM_IFPKT_TO_BIG                          = 175;
                            private static final int PDU_XTRA_ERROR_CM_CIMI_QUEUE_FULL                       = 176;
                            private static final int PDU_XTRA_ERROR_CM_TEMP_NO_MEM                           = 177;
                            private static final int PDU_XTRA_ERROR_CM_NOW_MEM_AVAIL                         = 178;
                            private static final int PDU_XTRA_ERROR_CM_MEM_REL_ZEROPTR                       = 179;
                            private static final int PDU_XTRA_ERROR_CM_MEM_REL_TOOMUTCH                      = 180;
                            private static final int PDU_XTRA_ERROR_CM_FMOQUE_TEMP_FULL                      = 181;
                            private static final int PDU_XTRA_ERROR_CM_CERATE_CIMI_QUE                       = 182;
                            private static final int PDU_XTRA_ERROR_CM_CERATE_FMO_QUE                        = 183;
                            private static final int PDU_XTRA_ERROR_CM_COMSLOT_OPEN                          = 184;
                            private static final int PDU_XTRA_ERROR_CM_GETMEM_MAXLEN                         = 189;
                            private static final int PDU_XTRA_ERROR_CM_MEM_REL_POOLID                        = 190;
                            private static final int PDU_XTRA_ERROR_CM_MEM_REL_WRONGPTR                      = 191;
                            private static final int PDU_XTRA_ERROR_CM_CERATE_RELREQMEM_QUE                  = 192;
                            private static final int PDU_XTRA_ERROR_CM_RELREQMEM_TEMP_FULL                   = 193;
                            /**
                             * The SYSM group runs from 4256 to 4266, skips 4267 to 4280, and
                             * continues from 4281 to 4284. A loop over 4256 to 4284 would
                             * therefore hit fourteen values that have no constant here.
                             */
                            private static final int PDU_XTRA_ERROR_SYSM_CMD_LENERR                          = 4256;
                            private static final int PDU_XTRA_ERROR_SYSM_CMD_UNKNOWN                         = 4257;
                            private static final int PDU_XTRA_ERROR_SYSM_CMD_NOT_SUPPORTED                   = 4258;
                            private static final int PDU_XTRA_ERROR_SYSM_CMD_COMSLOT_OPEN_ERR                = 4259;
                            private static final int PDU_XTRA_ERROR_SYSM_CMD_COMSLOT_CLOSE_ERR               = 4260;
                            private static final int PDU_XTRA_ERROR_SYSM_CMD_APPLSTART_ERR                   = 4261;
                            private static final int PDU_XTRA_ERROR_SYSM_CMD_APPLSTOP_ERR                    = 4262;
                            private static final int PDU_XTRA_ERROR_SYSM_CMD_UNKNOWN_APPL                    = 4263;
                            private static final int PDU_XTRA_ERROR_SYSM_CONFVAL_LENERR                      = 4264;
                            private static final int PDU_XTRA_ERROR_SYSM_CONVAL_UNKNOWN                      = 4265;
                            private static final int PDU_XTRA_ERROR_SYSM_CONFVAL_SETERR                      = 4266;
                            private static final int PDU_XTRA_ERROR_SYSM_CMD_APPL_NOT_IMPLEMENTED            = 4281;
                            private static final int PDU_XTRA_ERROR_SYSM_NOHW_LICENCE_0                      = 4282;
                            private static final int PDU_XTRA_ERROR_SYSM_NOHW_LICENCE_1                      = 4283;
                            private static final int PDU_XTRA_ERROR_SYSM_NOHW_LICENCE_2                      = 4284;
                            /**
                             * CONDBG has a single entry, 8352, with no neighbours in its range. It
                             * sits alone between the SYSM block, which ends at 4284, and the
                             * CAN_API pair, which starts at 28960.
                             */
                            private static final int PDU_XTRA_ERROR_CONDBG_DBGBUF_OVERRUN                    = 8352;
                            /**
                             * The CAN_API pair takes 28960 and 28961, the only two values defined
                             * between 8352 and 65568.
                             */
                            private static final int PDU_XTRA_ERROR_CAN_API_SELECT_VEHICLE_IF_NOTFOUND       = 28960;
                            private static final int PDU_XTRA_ERROR_CAN_API_BAUDRATE_SETTING_ERROR           = 28961;
                            /**
                             * The DCAN group spans 65568 to 65760 in several short runs. This is
                             * the first group whose values are above 65535. From here on the codes
                             * no longer fit in 16 bits, so a Java short or char holding one of
                             * them would lose the high bits. An int holds every value in the
                             * table, because the largest, 119072, is far below Integer.MAX_VALUE.
                             */
                            private static final int PDU_XTRA_ERROR_DCAN_TF2_TIMEOUTSEND                     = 65568;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_TESTER_PRESENT_FAILD            = 65600;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_PERIODIC_SEND_FAILD             = 65601;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_P2TIMEOUT                       = 65632;
                            private static final int PDU_XTRA_ERROR_DCAN_TF2_TIMEOUTATRCVCF                  = 65633;
                            private static final int PDU_XTRA_ERROR_DCAN_TF2_TIMEOUTATRCVFC                  = 65634;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_RC78COUNTEXPIRED                = 65664;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_RC21COUNTEXPIRED                = 65665;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_BREAKONNACK                     = 65666;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_STOP_OFFLINE                    = 65667;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_UNEXPCTD_RESP_ON_IDLE           = 65668;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_UNEXPCTD_RESP_ON_XMT            = 65669;
                            private static final int PDU_XTRA_ERROR_DCAN_TF2_BADSEQUENCENUMBER               = 65670;
                            private static final int PDU_XTRA_ERROR_DCAN_TF2_MAXFCWAITEXPIRED                = 65671;
                            private static final int PDU_XTRA_ERROR_DCAN_TF2_ILLEGAL_FC_STATUS               = 65672;
                            private static final int PDU_XTRA_ERROR_DCAN_TF2_FCOVERFLOWRECEIVED              = 65673;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_P2TIMEOUT_RCVCNT                = 65674;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_RC21_COMPLTIMER_EXPIRED         = 65675;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_RC23_COMPLTIMER_EXPIRED         = 65676;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_RC78_COMPLTIMER_EXPIRED         = 65677;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_STOPCOM_IN_ONLINE               = 65678;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_UNEXPCTD_RESPONSE               = 65679;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_NO_MORE_CANIDS                  = 65696;
                            private static final int PDU_XTRA_ERROR_DCAN_LNK_OUT_OF_DOC_INSTANCES            = 65697;
                            private static final int PDU_XTRA_ERROR_DCAN_LNK_OUT_OF_AHI_RESOURCES            = 65698;
                            private static final int PDU_XTRA_ERROR_DCAN_LNK_OUT_OF_TF2_RESOURCES            = 65699;
                            private static final int PDU_XTRA_ERROR_DCAN_LNK_NO_VEHICLE_IF_FOUND             = 65700;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_SETPAR_TPMSG_FAILED             = 65701;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_SETPAR_UNKNOWN_GROUP            = 65702;
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_SETPAR_PARAMSIZE                = 65703;
                            /**
                             * The DCAN run skips 65704, going straight from 65703 to 65705. Code
                             * that expects consecutive numbers in this run would find no constant
                             * for 65704.
                             */
                            private static final int PDU_XTRA_ERROR_DCAN_KWP_SETPAR_CHG_SPEED_FAILED         = 65705;
                            private static final int PDU_XTRA_ERROR_DCAN_LNK_WRONG_INTERFACE                 = 65760;
                            /**
                             * The COB group covers 73856 to 73859 and then 73888 to 73895. No
                             * other group's values fall between them, so a code in 73856 to 73895
                             * belongs to this block if it matches at all.
                             */
                            private static final int PDU_XTRA_ERROR_COB_LNK_BUS_OFF                          = 73856;
                            private static final int PDU_XTRA_ERROR_COB_LNK_ERROR_PASSIVE                    = 73857;
                            private static final int PDU_XTRA_ERROR_COB_LNK_ERROR_FRAME                      = 73858;
                            private static final int PDU_XTRA_ERROR_COB_LNK_ERROR_ACTIVE                     = 73859;
                            private static final int PDU_XTRA_ERROR_COB_CMD_OBJEKTBUFFERFULL                 = 73888;
                            private static final int PDU_XTRA_ERROR_COB_CMD_OBJEKTNOUPDATE                   = 73889;
                            private static final int PDU_XTRA_ERROR_COB_CMD_OBJNOTINOBJBUFFER                = 73890;
                            private static final int PDU_XTRA_ERROR_COB_CMD_NOTENOUGHOBJEKTINBUFFERFREE      = 73891;
                            private static final int PDU_XTRA_ERROR_COB_LNK_WRONG_INTERFACE                  = 73892;
                            private static final int PDU_XTRA_ERROR_COB_LNK_NOINSTANCEMAPPERFREE             = 73893;
                            private static final int PDU_XTRA_ERROR_COB_LNK_OUT_OF_AHI_RESOURCES             = 73894;
                            private static final int PDU_XTRA_ERROR_COB_LNK_VEHICLE_IF_NOT_FOUND             = 73895;
                            /**
                             * The LIN group spans 77856 to 77986. Unlike most entries, several
                             * names here use mixed case, such as TSTimeout, RespTimeout and
                             * RBSTableFull. Java identifiers are case-sensitive, so references
                             * must keep that exact casing. An all-caps spelling would not compile.
                             */
                            private static final int PDU_XTRA_ERROR_LIN_TSTimeout                            = 77856;
                            private static final int PDU_XTRA_ERROR_LIN_RespTimeout                          = 77920;
                            private static final int PDU_XTRA_ERROR_LIN_FREEMODE                             = 77952;
                            private static final int PDU_XTRA_ERROR_LIN_LNK_NOINSTANCEMAPPERFREE             = 77953;
                            private static final int PDU_XTRA_ERROR_LIN_LNK_OUT_OF_AHI_RESOURCES             = 77954;
                            private static final int PDU_XTRA_ERROR_LIN_LNK_VEHICLE_IF_NOT_FOUND             = 77955;
                            private static final int PDU_XTRA_ERROR_LIN_NOFREEMODE                           = 77956;
                            private static final int PDU_XTRA_ERROR_LIN_NO_ONBOARDOBJ                        = 77957;
                            private static final int PDU_XTRA_ERROR_LIN_NO_SCHEDTABLE                        = 77958;
                            private static final int PDU_XTRA_ERROR_LIN_NOTENOUGHSCHEDTABLES                 = 77959;
                            private static final int PDU_XTRA_ERROR_LIN_ONBOARDOBJ_EXIST                     = 77960;
                            private static final int PDU_XTRA_ERROR_LIN_RBSTableFull                         = 77961;
                            private static final int PDU_XTRA_ERROR_LIN_RBSObjExist                          = 77962;
                            private static final int PDU_XTRA_ERROR_LIN_T0MANYTSENTRIES                      = 77963;
                            private static final int PDU_XTRA_ERROR_LIN_LNK_WRONG_INTERFACE                  = 77984;
                            private static final int PDU_XTRA_ERROR_LIN_NO_MASTER_RIGHTS                     = 77985;
                            private static final int PDU_XTRA_ERROR_LIN_RBSWrongMsgLen                       = 77986;
                            /**
                             * The OS group holds three consecutive values, 86187 to 86189. Unlike
                             * the groups around it, its first value does not end in a round run
                             * start.
                             */
                            private static final int PDU_XTRA_ERROR_OS_SEMA_CREATE                           = 86187;
                            private static final int PDU_XTRA_ERROR_OS_SEMA_GET                              = 86188;
                            private static final int PDU_XTRA_ERROR_OS_SEMA_POST                             = 86189;
                            /**
                             * The VWTP2 group spans 90144 to 90290 in five runs. The last runs go
                             * 90272 to 90280 and then 90283 to 90290, so 90281 and 90282 have no
                             * constant.
                             */
                            private static final int PDU_XTRA_ERROR_VWTP2_KWP_SENDING_ON_OFFLINE             = 90144;
                            private static final int PDU_XTRA_ERROR_VWTP2_KWP_TRANSMIT_ABORT                 = 90145;
                            private static final int PDU_XTRA_ERROR_VWTP2_TP2_CONNECT_TIMEOUT                = 90146;
                            private static final int PDU_XTRA_ERROR_VWTP2_TP2_TIMEOUTSEND                    = 90147;
                            private static final int PDU_XTRA_ERROR_VWTP2_TP2_CONNECT_BUSERR                 = 90148;
                            private static final int PDU_XTRA_ERROR_VWTP2_TP2_CONNECT_OPCODE                 = 90149;
                            private static final int PDU_XTRA_ERROR_VWTP2_TP2_CONNECT_BYDC                   = 90150;
                            private static final int PDU_XTRA_ERROR_VWTP2_KWP_P2CAN_TIMEOUT                  = 90208;
                            private static final int PDU_XTRA_ERROR_VWTP2_KWP_RECV_COMPLETION_TIMEOUT        = 90209;
                            private static final int PDU_XTRA_ERROR_VWTP2_KWP_RC21_COMPLETION_TIMEOUT        = 90210;
                            private static final int PDU_XTRA_ERROR_VWTP2_KWP_RC23_COMPLETION_TIMEOUT        = 90211;
                            private static final int PDU_XTRA_ERROR_VWTP2_KWP_RC78_COMPLETION_TIMEOUT        = 90212;
                            private static final int PDU_XTRA_ERROR_VWTP2_KWP_BREAK_ON_NOT_NACK              = 90240;
                            private static final int PDU_XTRA_ERROR_VWTP2_KWP_PROCESS_RC21R32_ABORT          = 90241;
                            private static final int PDU_XTRA_ERROR_VWTP2_KWP_RECEIVE_ABORT                  = 90242;
                            private static final int PDU_XTRA_ERROR_VWTP2_KWP_STOP_OFFLINE                   = 90243;
                            private static final int PDU_XTRA_ERROR_VWTP2_KWP_UNEXPCTD_RESP_ON_IDLE          = 90244;
                            private static final int PDU_XTRA_ERROR_VWTP2_TP2_DISCONNECT_TIMEOUT             = 90245;
                            private static final int PDU_XTRA_ERROR_VWTP2_TP2_DISCONNECT_BUSERR              = 90246;
                            private static final int PDU_XTRA_ERROR_VWTP2_TP2_DISCONNECT_INDICATION          = 90247;
                            private static final int PDU_XTRA_ERROR_VWTP2_KWP_WRONG_PARAMETERS               = 90272;
                            private static final int PDU_XTRA_ERROR_VWTP2_KWP_ERROR_RETRYS_EXPIRED           = 90273;
                            private static final int PDU_XTRA_ERROR_VWTP2_LNK_NO_VEHICLE_IF_FOUND            = 90274;
                            private static final int PDU_XTRA_ERROR_VWTP2_LNK_OUT_OF_LOLI_INSTANCES          = 90275;
                            private static final int PDU_XTRA_ERROR_VWTP2_LNK_OUT_OF_AHI_RESOURCES           = 90276;
                            private static final int PDU_XTRA_ERROR_VWTP2_LNK_OUT_OF_TP2_RESOURCES           = 90277;
                            private static final int PDU_XTRA_ERROR_VWTP2_LNK_WRONG_INTERFACE                = 90278;
                            private static final int PDU_XTRA_ERROR_VWTP2_TP2_UPDATE_FIXED_PARAM             = 90279;
                            private static final int PDU_XTRA_ERROR_VWTP2_TP2_WRONG_PARAMETERS               = 90280;
                            private static final int PDU_XTRA_ERROR_VWTP2_KWP_TXQUEUE_SUSPEND                = 90283;
                            private static final int PDU_XTRA_ERROR_VWTP2_TP2_SETPAR_UNKNOWN_GROUP           = 90284;
                            private static final int PDU_XTRA_ERROR_VWTP2_TP16_KWPINIT_FALSE_KW              = 90285;
                            private static final int PDU_XTRA_ERROR_VWTP2_TP16_KWPINIT_EVENT_UNKNOWN         = 90286;
                            private static final int PDU_XTRA_ERROR_VWTP2_TP16_KWPINIT_STATE_ERROR           = 90287;
                            private static final int PDU_XTRA_ERROR_VWTP2_TP16_KWP2000_INCONSIST_KW          = 90288;
                            private static final int PDU_XTRA_ERROR_VWTP2_TP16_KWP1281_INCONSIST_KW          = 90289;
                            private static final int PDU_XTRA_ERROR_VWTP2_TP16_KWP2000_WRONG_INVBYTE         = 90290;
                            /**
                             * The FORDISO group spans 94240 to 94496. Many of its runs are one or
                             * two values long, for example 94272 alone and 94304 to 94305. Between
                             * its first and last value, most numbers are therefore unassigned.
                             */
                            private static final int PDU_XTRA_ERROR_FORDISO_DKL_TIMEOUTSEND                  = 94240;
                            private static final int PDU_XTRA_ERROR_FORDISO_PRT_XMT_ERROR                    = 94241;
                            private static final int PDU_XTRA_ERROR_FORDISO_PRT_TESTER_PRESENT_FAILED        = 94272;
                            private static final int PDU_XTRA_ERROR_FORDISO_DKL_TIMEOUTRCV                   = 94304;
                            private static final int PDU_XTRA_ERROR_FORDISO_PRT_P2TIMEOUT                    = 94305;
                            private static final int PDU_XTRA_ERROR_FORDISO_PRT_RC78COMPLETIONEXPIRED        = 94338;
                            private static final int PDU_XTRA_ERROR_FORDISO_PRT_RC21COMPLETIONEXPIRED        = 94339;
                            private static final int PDU_XTRA_ERROR_FORDISO_PRT_RC23COMPLETIONEXPIRED        = 94340;
                            private static final int PDU_XTRA_ERROR_FORDISO_PRT_RCV_ERROR                    = 94341;
                            private static final int PDU_XTRA_ERROR_FORDISO_PRT_UNEXPCTD_RESP_ON_IDLE        = 94342;
                            private static final int PDU_XTRA_ERROR_FORDISO_PRT_UNEXPCTD_RESP_ON_XMT         = 94343;
                            private static final int PDU_XTRA_ERROR_FORDISO_LNK_OUT_OF_FIP_INSTANCES         = 94368;
                            private static final int PDU_XTRA_ERROR_FORDISO_LNK_OUT_OF_AHI_RESOURCES         = 94369;
                            private static final int PDU_XTRA_ERROR_FORDISO_LNK_OUT_OF_DKL_RESOURCES         = 94370;
                            private static final int PDU_XTRA_ERROR_FORDISO_LNK_NO_VEHICLE_IF_FOUND          = 94371;
                            private static final int PDU_XTRA_ERROR_FORDISO_PAR_UPDATE_PARM                  = 94372;
                            private static final int PDU_XTRA_ERROR_FORDISO_LNK_WRONG_INTERFACE              = 94432;
                            private static final int PDU_XTRA_ERROR_FORDISO_PRT_GEN_ERROR                    = 94496;
                            /**
                             * The KWP2000 group spans 98336 to 98592. Some names in it repeat
                             * suffixes used in FORDISO and KWP1281, such as PRT_P2TIMEOUT and
                             * DKL_TIMEOUTRCV. Only the group part of the name and the value tell
                             * them apart, so the full constant name must be used.
                             */
                            private static final int PDU_XTRA_ERROR_KWP2000_DKL_TIMEOUTSEND                  = 98336;
                            private static final int PDU_XTRA_ERROR_KWP2000_PRT_XMT_ERROR                    = 98337;
                            private static final int PDU_XTRA_ERROR_KWP2000_PRT_TP_FAILED_XMT_TOUT           = 98338;
                            private static final int PDU_XTRA_ERROR_KWP2000_PRT_TESTER_PRESENT_FAILED        = 98368;
                            private static final int PDU_XTRA_ERROR_KWP2000_DKL_TIMEOUTRCV                   = 98400;
                            private static final int PDU_XTRA_ERROR_KWP2000_PRT_P2TIMEOUT                    = 98401;
                            private static final int PDU_XTRA_ERROR_KWP2000_PRT_TP_FAILED_P2_TOUT            = 98402;
                            private static final int PDU_XTRA_ERROR_KWP2000_PRT_RC78COMPLETIONEXPIRED        = 98434;
                            private static final int PDU_XTRA_ERROR_KWP2000_PRT_RC21COMPLETIONEXPIRED        = 98435;
                            private static final int PDU_XTRA_ERROR_KWP2000_PRT_RC23COMPLETIONEXPIRED        = 98436;
                            private static final int PDU_XTRA_ERROR_KWP2000_PRT_RCV_ERROR                    = 98437;
                            private static final int PDU_XTRA_ERROR_KWP2000_PRT_UNEXPCTD_RESP_ON_IDLE        = 98438;
                            private static final int PDU_XTRA_ERROR_KWP2000_PRT_UNEXPCTD_RESP_ON_XMT         = 98439;
                            private static final int PDU_XTRA_ERROR_KWP2000_LNK_NO_VEHICLE_IF_FOUND          = 98464;
                            private static final int PDU_XTRA_ERROR_KWP2000_LNK_OUT_OF_KWP_INSTANCES         = 98465;
                            private static final int PDU_XTRA_ERROR_KWP2000_LNK_OUT_OF_AHI_RESOURCES         = 98466;
                            private static final int PDU_XTRA_ERROR_KWP2000_LNK_OUT_OF_DKL_RESOURCES         = 98467;
                            private static final int PDU_XTRA_ERROR_KWP2000_LNK_WRONG_INTERFACE              = 98468;
                            private static final int PDU_XTRA_ERROR_KWP2000_PAR_UPDATE_PARM                  = 98469;
                            private static final int PDU_XTRA_ERROR_KWP2000_PAR_CHANGE_SPEED_FAILED          = 98470;
                            private static final int PDU_XTRA_ERROR_KWP2000_INT_GENERAL_ERROR                = 98560;
                            private static final int PDU_XTRA_ERROR_KWP2000_INT_SYNC_ERROR                   = 98561;
                            private static final int PDU_XTRA_ERROR_KWP2000_INT_KEYBYTE_ERROR                = 98562;
                            private static final int PDU_XTRA_ERROR_KWP2000_INT_ADDRESSBYTE_ERROR            = 98563;
                            private static final int PDU_XTRA_ERROR_KWP2000_INT_INVALID_BAUDRATE             = 98564;
                            private static final int PDU_XTRA_ERROR_KWP2000_PRT_GEN_ERROR                    = 98592;
                            /**
                             * The DLIN group spans 102432 to 102568. Its runs parallel the DCAN
                             * ones in naming, for example TF2_TIMEOUTSEND and KWP_P2TIMEOUT, but
                             * carry their own values. A DCAN constant therefore never matches a
                             * DLIN code.
                             */
                            private static final int PDU_XTRA_ERROR_DLIN_TF2_TIMEOUTSEND                     = 102432;
                            private static final int PDU_XTRA_ERROR_DLIN_KWP_TESTER_PRESENT_FAILD            = 102464;
                            private static final int PDU_XTRA_ERROR_DLIN_KWP_SET_TPRESENT_FAILED             = 102465;
                            private static final int PDU_XTRA_ERROR_DLIN_KWP_P2TIMEOUT                       = 102496;
                            private static final int PDU_XTRA_ERROR_DLIN_TF2_TIMEOUTATRCVCF                  = 102497;
                            private static final int PDU_XTRA_ERROR_DLIN_TF2_TIMEOUTATRCVFC                  = 102498;
                            private static final int PDU_XTRA_ERROR_DLIN_KWP_BREAKONNACK                     = 102528;
                            private static final int PDU_XTRA_ERROR_DLIN_KWP_RC78COUNTEXPIRED                = 102529;
                            private static final int PDU_XTRA_ERROR_DLIN_KWP_RC21COUNTEXPIRED                = 102530;
                            private static final int PDU_XTRA_ERROR_DLIN_KWP_STOP_OFFLINE                    = 102531;
                            private static final int PDU_XTRA_ERROR_DLIN_KWP_UNEXPCTD_RESP_ON_IDLE           = 102532;
                            private static final int PDU_XTRA_ERROR_DLIN_KWP_UNEXPCTD_RESP_ON_XMT            = 102533;
                            private static final int PDU_XTRA_ERROR_DLIN_TF2_BADSEQUENCENUMBER               = 102534;
                            private static final int PDU_XTRA_ERROR_DLIN_TF2_FCOVERFLOWRECEIVED              = 102535;
                            private static final int PDU_XTRA_ERROR_DLIN_TF2_ILLEGAL_FC_STATUS               = 102536;
                            private static final int PDU_XTRA_ERROR_DLIN_TF2_MAXFCWAITEXPIRED                = 102537;
                            private static final int PDU_XTRA_ERROR_DLIN_COP_MASTERLINK_NOT_STARTED          = 102560;
                            private static final int PDU_XTRA_ERROR_DLIN_COP_NODTS                           = 102561;
                            private static final int PDU_XTRA_ERROR_DLIN_COP_SCHEDTABLE_NOT_AKTIVE           = 102562;
                            private static final int PDU_XTRA_ERROR_DLIN_LNK_NO_VEHICLE_IF_FOUND             = 102563;
                            private static final int PDU_XTRA_ERROR_DLIN_LNK_OUT_OF_DOC_INSTANCES            = 102564;
                            private static final int PDU_XTRA_ERROR_DLIN_LNK_OUT_OF_AHI_RESOURCES            = 102565;
                            private static final int PDU_XTRA_ERROR_DLIN_LNK_OUT_OF_TF2_RESOURCES            = 102566;
                            private static final int PDU_XTRA_ERROR_DLIN_LNK_WRONG_INTERFACE                 = 102567;
                            private static final int PDU_XTRA_ERROR_DLIN_KWP_NO_MORE_LINIDS                  = 102568;
                            /**
                             * The DFR group spans 106528 to 106659. One name,
                             * DFR_LNK_OUT_OF_DoFR_INSTANCES, mixes case inside the identifier and
                             * must be referenced exactly as spelled.
                             */
                            private static final int PDU_XTRA_ERROR_DFR_FRTL_TIMEOUTSEND                     = 106528;
                            private static final int PDU_XTRA_ERROR_DFR_KWP_TESTER_PRESENT_FAILD            = 106560;
                            private static final int PDU_XTRA_ERROR_DFR_KWP_SET_TPRESENT_FAILED             = 106561;
                            private static final int PDU_XTRA_ERROR_DFR_FRTL_ACKTIMEOUT                     = 106592;
                            private static final int PDU_XTRA_ERROR_DFR_FRTL_TIMEOUTATRCVCF                 = 106593;
                            private static final int PDU_XTRA_ERROR_DFR_FRTL_TIMEOUTATRCVFC                 = 106594;
                            private static final int PDU_XTRA_ERROR_DFR_KWP_P2TIMEOUT                       = 106595;
                            private static final int PDU_XTRA_ERROR_DFR_FRTL_BADSEQUENCENUMBER               = 106624;
                            private static final int PDU_XTRA_ERROR_DFR_FRTL_ILLEGAL_FC_STATUS               = 106625;
                            private static final int PDU_XTRA_ERROR_DFR_KWP_RC78COUNTEXPIRED                = 106626;
                            private static final int PDU_XTRA_ERROR_DFR_KWP_RC21COUNTEXPIRED                = 106627;
                            private static final int PDU_XTRA_ERROR_DFR_KWP_UNEXPCTD_RESP_ON_IDLE           = 106628;
                            private static final int PDU_XTRA_ERROR_DFR_KWP_UNEXPCTD_RESP_ON_XMT            = 106629;
                            private static final int PDU_XTRA_ERROR_DFR_LNK_OUT_OF_DoFR_INSTANCES            = 106656;
                            private static final int PDU_XTRA_ERROR_DFR_LNK_OUT_OF_AHI_RESOURCES             = 106657;
                            private static final int PDU_XTRA_ERROR_DFR_LNK_OUT_OF_TL_RESOURCES              = 106658;
                            private static final int PDU_XTRA_ERROR_DFR_LNK_WRONG_INTERFACE                  = 106659;
                            /**
                             * The FROB group is one contiguous run from 110752 to 110758, seven
                             * values with no gaps.
                             */
                            private static final int PDU_XTRA_ERROR_FROB_LNK_WRONG_INTERFACE                 = 110752;
                            private static final int PDU_XTRA_ERROR_FROB_LNK_NOINSTANCEMAPPERFREE            = 110753;
                            private static final int PDU_XTRA_ERROR_FROB_LNK_OUT_OF_AHI_RESOURCES            = 110754;
                            private static final int PDU_XTRA_ERROR_FROB_LNK_VEHICLE_IF_NOT_FOUND            = 110755;
                            private static final int PDU_XTRA_ERROR_FROB_CMD_OBJEKTBUFFERFULL                = 110756;
                            private static final int PDU_XTRA_ERROR_FROB_CMD_NOTENOUGHOBJEKTINBUFFERFREE     = 110757;
                            private static final int PDU_XTRA_ERROR_FROB_CMD_OBJNOTINOBJBUFFER               = 110758;
                            /**
                             * The J2534 group spans 114688 to 114976 and is the widest range of
                             * names here. Within it, 114851 to 114853 and the values between
                             * 114866 and 114976 have no constant. A few names carry their own
                             * spelling, such as WORNG_PHYSINTERFACE_TYPE, and references must
                             * match it.
                             */
                            private static final int PDU_XTRA_ERROR_J2534_ERR_INVALID_MSG                    = 114688;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_MSG_PROTOCOL_ID                = 114689;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_EXCEEDLIMIT                    = 114690;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_INVALID_MSG_ID                 = 114691;
                            private static final int PDU_XTRA_ERROR_J2534_DKL_TIMEOUTSEND                    = 114720;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_JF2XMT_TIMEOUT_CF              = 114721;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_JF2XMT_TIMEOUT_FFSF            = 114722;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_JF2RCV_TIMEOUT_SEND            = 114723;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_XMT_BLOCKS                     = 114724;
                            private static final int PDU_XTRA_ERROR_J2534_TRANSMIT_ABORT                     = 114725;
                            private static final int PDU_XTRA_ERROR_J2534_DKL_TIMEOUTRCV                     = 114784;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_JF2RCV_TIMEOUT_RCVCF           = 114785;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_JF2XMT_TIMEOUT_RCVFC           = 114786;
                            private static final int PDU_XTRA_ERROR_J2534_P2RECV_TIMEOUT                     = 114787;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_NO_FLOW_CONTROL                = 114816;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_CANID_NOT_UNIQUE               = 114817;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_NO_JF2CHAN_FOR_FC_FOUND        = 114818;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_JF2XMT_MAX_WAITFRMS_EXD        = 114819;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_JF2XMT_FCOVERFLOW_RCVED        = 114820;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_JF2RCV_BAD_SEQUENCENUMBER      = 114821;
                            private static final int PDU_XTRA_ERROR_J2534_RECEIVE_ABORT                      = 114822;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_FILTER_START                   = 114848;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_FILTER_STOP                    = 114849;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_INVALID_FILTER_ID              = 114850;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_INVALID_TIME_INTERVAL          = 114854;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_INVALID_IOCTL_ID               = 114855;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_INVALID_IOCTL_PARAM            = 114856;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_PERIODIC_MSG_START             = 114857;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_PERIODIC_MSG_STOP              = 114858;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_NEW_JF2CHAN                    = 114859;
                            private static final int PDU_XTRA_ERROR_J2534_LNK_ERR_CHANNEL_IN_USE             = 114860;
                            private static final int PDU_XTRA_ERROR_J2534_LNK_INVALID_PROTOCOL_ID            = 114861;
                            private static final int PDU_XTRA_ERROR_J2534_LNK_OUT_OF_LOLI_INSTANCES          = 114862;
                            private static final int PDU_XTRA_ERROR_J2534_LNK_OUT_OF_AHI_RESOURCES           = 114863;
                            private static final int PDU_XTRA_ERROR_J2534_LNK_TRANSPORT_LAYER_CONFIG_ERR     = 114864;
                            private static final int PDU_XTRA_ERROR_J2534_LNK_WORNG_PHYSINTERFACE_TYPE       = 114865;
                            private static final int PDU_XTRA_ERROR_J2534_WRONG_PARAMETERS                   = 114866;
                            private static final int PDU_XTRA_ERROR_J2534_ERR_NOT_SUPPORTED                  = 114976;
                            /**
                             * The KWP1281 group spans 118816 to 119072 and closes the table. Its
                             * last entry, 119072, is the largest value among all these codes. Any
                             * number above it, and any negative number, matches no constant here.
                             */
                            private static final int PDU_XTRA_ERROR_KWP1281_DKL_TIMEOUTSEND                  = 118816;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_XMT_ERROR                    = 118817;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_ACK_XMT_FAILED               = 118848;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_NOACK_XMT_FAILED             = 118849;
                            private static final int PDU_XTRA_ERROR_KWP1281_DKL_TIMEOUTRCV                   = 118880;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_P2TIMEOUT                    = 118881;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_ACK_FAILED_TOUT              = 118882;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_RCV_ERROR                    = 118913;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_RCV_UNEXPCTD_RESP_ON_IDLE    = 118914;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_RCV_UNEXPCTD_RESP_ON_XMT     = 118915;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_RCV_MAX_NOACK_TG_ERROR       = 118916;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_RCV_MAX_NOACK_ECU_ERROR      = 118917;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_RCV_BLOCK_COUNTER_ERROR      = 118918;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_RCV_UNEXPCTD_ACK             = 118919;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_RCV_MAX_ACK_BEFOR_RESPONSE_ERROR= 118920;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_RCV_NOACK_UB_ERROR           = 118921;
                            private static final int PDU_XTRA_ERROR_KWP1281_LNK_NO_VEHICLE_IF_FOUND         = 118944;
                            private static final int PDU_XTRA_ERROR_KWP1281_LNK_OUT_OF_KWP_INSTANCES         = 118945;
                            private static final int PDU_XTRA_ERROR_KWP1281_LNK_OUT_OF_AHI_RESOURCES         = 118946;
                            private static final int PDU_XTRA_ERROR_KWP1281_LNK_OUT_OF_DKL_RESOURCES         = 118947;
                            private static final int PDU_XTRA_ERROR_KWP1281_LNK_WRONG_INTERFACE              = 118948;
                            private static final int PDU_XTRA_ERROR_KWP1281_PAR_UPDATE_PARM                  = 118949;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_START_FAILED                 = 118950;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_NOT_STARTED                  = 118951;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_ALLREADY_STARTED             = 118952;
                            private static final int PDU_XTRA_ERROR_KWP1281_INT_GENERAL_ERROR                = 119040;
                            private static final int PDU_XTRA_ERROR_KWP1281_INT_SYNC_ERROR                   = 119041;
                            private static final int PDU_XTRA_ERROR_KWP1281_INT_KEYBYTE_ERROR                = 119042;
                            private static final int PDU_XTRA_ERROR_KWP1281_PRT_GEN_ERROR                    = 119072;
                        }
                    }
                }
            }

        /**
         * Raw values for the EIDBSS error codes.
         */
            private static abstract class Proprietary
        {
                /**
                 * This Softing holder sits under ErrorCode.Proprietary and is a different class
                 * from ErrorCode.PduApi.Event.VendorSpecific.Softing and from
                 * DefaultValue.ComParam.Softing. Inside MCD3_CheckOwnIdent the bare name Softing
                 * is ambiguous, so each use needs enough of the enclosing path to pick the right
                 * one.
                 */
                private static abstract class Softing
                {
                    /**
                     * Holds the EIDBSS codes. It is reached as
                     * RawValue.ErrorCode.Proprietary.Softing.EIDBSS, outside the PduApi branch, so
                     * these codes form a separate set from the vendor-specific table above.
                     */
                    private static abstract class EIDBSS
                    {
                        /**
                         * These values are written in hex, and in every entry the value, read as a
                         * decimal number, is ten more than the four-digit number in the name. For
                         * example, 0x10 is 16 for IFH_0006, and 0x2f is 47 for IFH_0037. All nine
                         * fall within 16 to 47, which overlaps the first run of the other Softing
                         * table. There 16 is PDU_XTRA_ERROR_BAD_REFERENCE and 47 is
                         * PDU_XTRA_ERROR_PRM_VIOLATION, so a bare int cannot show which set it
                         * belongs to unless the caller tracks its source.
                         */
                        private static final int IFH_0006_COMMAND_NOT_ACCEPTED                           = 0x00000010; // Command is not accepted
                        private static final int IFH_0007_WRONG_UBATT                                    = 0x00000011; // Wrong battery voltage
                        private static final int IFH_0009_NO_RESPONSE_FROM_CONTROLUNIT                   = 0x00000013; // No response from ECU
                        private static final int IFH_0010_DATATRANSMISSION_TO_CONTROLUNIT_DISTURBED      = 0x00000014; // Data transmission to ECU disturbed
                        private static final int IFH_0015_UBATT_ON_OFF_ERROR                             = 0x00000019; // Power supply interrupted
                        private static final int IFH_0016_IGNITION_ON_OFF_ERROR                          = 0x0000001a; // Ignition interrupted
                        private static final int IFH_0017_INTERFACE_DEADLOCK_ERROR                       = 0x0000001b; // Interface deadlock
                        private static final int IFH_0032_IGNITION_IS_OFF                                = 0x0000002a; // Ignition is off
                        /**
                         * The nine EIDBSS values rise strictly in declaration order, from 0x10 up
                         * to 0x2f. The numbers they skip, such as 0x12 and 0x15 to 0x18, have no
                         * constant here.
                         */
                        private static final int IFH_0037_LOW_UBATT                                      = 0x0000002f; // Power supply is too low
                    }
                }
            }
        }
        
        /**
         * Raw values for the log levels.
         */
        private static abstract class LogLevel
        {
            /**
             * The log levels run from 0 to 6, one value per constant, rising in the order they are
             * declared. Comparing two levels numerically therefore ranks them in list order:
             * DISABLED at 0 is below every other level, and TRACE at 6 is above all of them.
             * DISABLED is also the value that DefaultValue.LOG_LEVEL copies.
             */
            private static final int DISABLED = 0;
            private static final int FATAL = 1;
            private static final int ERROR = 2;
            private static final int WARNING = 3;
            private static final int INFO = 4;
            private static final int DEBUG = 5;
            /**
             * TRACE is the highest defined level at 6. An int outside 0 to 6 matches none of these
             * constants.
             */
            private static final int TRACE = 6;
        }

    }
    
    /**
     * Default values for enums and arguments of the job.
     */
    private static abstract class DefaultValue
    {
        /**
         * The default is the constant DISABLED, so LOG_LEVEL is itself a compile-time constant
         * equal to 0. Because Java inlines such constants, changing the value of
         * RawValue.LogLevel.DISABLED changes this default too, and the new value takes effect
         * wherever LOG_LEVEL is read.
         */
        private static final int LOG_LEVEL = RawValue.LogLevel.DISABLED;
        
        /**
         * Default values from the comparam spec.
         */
        private static abstract class ComParam
        {
            /** Comparam spec enums and default values of ISO22900 comparams that are used. */
            private static abstract class ISO22900
            {
                /**
                 * The holder path DefaultValue.ComParam.ISO22900.Application keeps the ISO22900
                 * defaults apart from the Softing defaults below. Each set can then use short
                 * field names without clashing.
                 */
                private static abstract class Application
                {
                    /**
                     * The default is stored as an int with value 2. Reading it into a long widens
                     * it automatically, with no cast.
                     */
                    private static final int REPEAT_REQUEST_COUNTER_APP = 2;
                }
            }

            /** Comparam spec enums and default values of Softing comparams that are used. */
            private static abstract class Softing
            {
                /**
                 * Unlike the ISO22900 default above, this one is declared long, so assigning it to
                 * an int needs an explicit cast. Its value of 2 survives that cast unchanged.
                 * Changing the type to int would let it be assigned to an int directly and would
                 * still let it widen to long automatically.
                 */
                private static final long NUMBER_OF_ERROR_REPETITIONS = 2;
            }
        }
    }

}
