/*
 * Maps an integer extended error code from the PDU layer to a fixed, readable message that pairs
 * the constant's name with a short explanation in parentheses. The work is one switch with a
 * separate exact-match case for each known code, and each case returns its literal at once. Any
 * code without a case goes to the default branch, which returns an "unknown" marker followed by
 * the number in decimal. The method reads no fields and keeps no state, so its result depends only
 * on the argument.
 */
package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.job.SingleEcuJobTemplate;

/**
 * A diagnostic job that implements SingleEcuJobTemplate. Its error-decoding helper is private and
 * static, so only code inside this class can call it, and it needs no instance.
 */
public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate {

    // Turns a numeric PDU extended error code into its name and descriptive text.
    private static String decodePduXtraError(int pPduXtraError) {
        // Each case ends in return, so no case falls through into the next and no break is needed.
        // Matching is exact: a code that lies between two listed codes does not take its nearest
        // neighbour's text but goes to the default branch. The case labels are kept in ascending
        // order, which makes gaps easy to spot when adding a code; the order has no effect on
        // which branch runs.
        switch (pPduXtraError) {
            // Codes 0 through 74 form an unbroken run with one case each. Every returned text
            // here, and in all other explicit cases, starts with "PDU_XTRA_ERROR_", followed by
            // the name, a space and the parenthesised explanation. A caller can therefore tell a
            // known code from an unknown one by that prefix alone.
            case 0:
                return "PDU_XTRA_ERROR_INTERNAL (Internal error)";
            case 1:
                return "PDU_XTRA_ERROR_ACCESSMEMERR (Memory access error)";
            case 2:
                return "PDU_XTRA_ERROR_ALREADYACTIVATED (Already activated)";
            case 3:
                return "PDU_XTRA_ERROR_ALREADYINITIALIZED (Already initialized)";
            case 4:
                return "PDU_XTRA_ERROR_BAD_CHANNEL (Unknown link channel)";
            case 5:
                return "PDU_XTRA_ERROR_BAD_COP (Unknown ComPrimitive)";
            case 6:
                return "PDU_XTRA_ERROR_BAD_COP_TYPE (Unknown ComPrimitive type)";
            case 7:
                return "PDU_XTRA_ERROR_BAD_DATA_RECEIVED (Bad or corrupted data received)";
            // Code 8 and code 58 both carry "(Unknown interface)" in parentheses but have
            // different names, BAD_IF and UNKNOWN_IF. So the parenthesised part alone does not
            // identify a code; only the name before it or the number does.
            case 8:
                return "PDU_XTRA_ERROR_BAD_IF (Unknown interface)";
            case 9:
                return "PDU_XTRA_ERROR_BAD_IF_LINK (Unknown interface link)";
            case 10:
                return "PDU_XTRA_ERROR_BAD_IF_REFERENCE (Bad interface reference count)";
            case 11:
                return "PDU_XTRA_ERROR_BAD_LOLI (Unknown logical link)";
            case 12:
                return "PDU_XTRA_ERROR_BAD_PAR_INDEX (Invalid Parameter)";
            case 13:
                return "PDU_XTRA_ERROR_BAD_PAR_RANGE (Parameter value out of range)";
            case 14:
                return "PDU_XTRA_ERROR_BAD_PAR_TYPE (Bad parameter type)";
            case 15:
                return "PDU_XTRA_ERROR_BAD_PROT (Unknown protocol)";
            case 16:
                return "PDU_XTRA_ERROR_BAD_REFERENCE (Bad reference count)";
            case 17:
                return "PDU_XTRA_ERROR_BAD_SERVICE_PARAM (Bad service parameter)";
            case 18:
                return "PDU_XTRA_ERROR_BAD_SHORTNAME (Unknown parameter short name)";
            case 19:
                return "PDU_XTRA_ERROR_BOOTERROR (Error loading firmware)";
            case 20:
                return "PDU_XTRA_ERROR_CONNECTION_TIMEOUT (TCP/IP: Connection Timeout)";
            case 21:
                return "PDU_XTRA_ERROR_CONNECTION_CLOSED (Connection closed)";
            case 22:
                return "PDU_XTRA_ERROR_DELETE_REFERENCED (Error cleaning up. ComPrimitive still referenced)";
            // Codes 22 and 23 differ only in what is still referenced, a ComPrimitive or an
            // interface. Callers that compare on text must match the whole name, because the two
            // strings share a long common start.
            case 23:
                return "PDU_XTRA_ERROR_DELETE_REFERENCED_IF (Error cleaning up. Interface still referenced)";
            case 24:
                return "PDU_XTRA_ERROR_DEVICECLOSEFAILED (Error closing interface)";
            case 25:
                return "PDU_XTRA_ERROR_DEVICENOTOPEN (interface not open)";
            case 26:
                return "PDU_XTRA_ERROR_DRIVERVERSIONERROR (Driver version error)";
            case 27:
                return "PDU_XTRA_ERROR_ILLEGALCALL (Function called with illegal parameter or not allowed in this state)";
            case 28:
                return "PDU_XTRA_ERROR_ILLEGAL_COMSLOT (Unknown ComSlot)";
            case 29:
                return "PDU_XTRA_ERROR_INITIALIZEFAILED (Initialization failed)";
            case 30:
                return "PDU_XTRA_ERROR_INTERRUPTERROR (Error sending interrupt to interface)";
            case 31:
                return "PDU_XTRA_ERROR_MEMERROR (Memory allocation error)";
            case 32:
                return "PDU_XTRA_ERROR_MSG_TOO_LONG (Message too long)";
            case 33:
                return "PDU_XTRA_ERROR_NOTACTIVATED (Not activated)";
            case 34:
                return "PDU_XTRA_ERROR_NOTINITIALIZED (Not initialized)";
            case 35:
                return "PDU_XTRA_ERROR_NOINTERFACESPRESENT (No interfaces present)";
            case 36:
                return "PDU_XTRA_ERROR_NOTSUPPORTED (Not supported)";
            case 37:
                return "PDU_XTRA_ERROR_NOT_AVAILABLE (Function not available)";
            case 38:
                return "PDU_XTRA_ERROR_NOT_CLOSED (Not closed)";
            case 39:
                return "PDU_XTRA_ERROR_NOT_DEACTIVATED (Not deactivated)";
            case 40:
                return "PDU_XTRA_ERROR_NOT_DEINITIALIZED (Mot deinitialized)";
            case 41:
                return "PDU_XTRA_ERROR_NOT_OPENED (Not opened)";
            case 42:
                return "PDU_XTRA_ERROR_NOT_IMPLEMENTED (Not implemented)";
            case 43:
                return "PDU_XTRA_ERROR_NO_PDU_INDEX_FOUND (No PDU group index found)";
            case 44:
                return "PDU_XTRA_ERROR_NO_PDU_INDEX_DEFINED (Not implemented in PDU API error handling)";
            case 45:
                return "PDU_XTRA_ERROR_OPENFAILED (Open failed)";
            case 46:
                return "PDU_XTRA_ERROR_PERIODIC_ID_ACTIVE (Periodic identifier already active)";
            case 47:
                return "PDU_XTRA_ERROR_PRM_VIOLATION (Parameter cannot be changed currently)";
            case 48:
                return "PDU_XTRA_ERROR_PORTWRITEERROR (Error writing to port)";
            case 49:
                return "PDU_XTRA_ERROR_RESETERROR (Reset error)";
            case 50:
                return "PDU_XTRA_ERROR_RESOURCE (Resource object error)";
            case 51:
                return "PDU_XTRA_ERROR_SETINTEVENTERROR (Error setting interface IRQ event)";
            case 52:
                return "PDU_XTRA_ERROR_SNAPSHOTERROR (Error getting interface information)";
            case 53:
                return "PDU_XTRA_ERROR_SNO_ERROR (Error getting interface serial number)";
            case 54:
                return "PDU_XTRA_ERROR_TICKER_OUT_OF_RANGE (Ticker out of range)";
            case 55:
                return "PDU_XTRA_ERROR_TOO_MANY_COPS (No more ComPrimitives available)";
            case 56:
                return "PDU_XTRA_ERROR_TOO_MANY_LINKS (Could not open logical link)";
            case 57:
                return "PDU_XTRA_ERROR_UNEXPECTED_ASYNC (Unexpected async message)";
            // The second entry with "(Unknown interface)"; see code 8. When adding codes, reusing
            // an existing explanation is allowed, since nothing in the switch checks the texts for
            // uniqueness.
            case 58:
                return "PDU_XTRA_ERROR_UNKNOWN_IF (Unknown interface)";
            case 59:
                return "PDU_XTRA_ERROR_TOO_MANY_RECVOBJ (Filterarray is full)";
            case 60:
                return "PDU_XTRA_ERROR_RECVOBJ_EXISTING (Identifer already exist in the Filter)";
            case 61:
                return "PDU_XTRA_ERROR_NO_RECVOBJ (RecvObj does not exist)";
            case 62:
                return "PDU_XTRA_ERROR_CLAMPS_NOT_ENABLED (Clampstates not enabled)";
            case 63:
                return "PDU_XTRA_ERROR_SERVICE_NOT_SUPPORTED (Service not supported)";
            case 64:
                return "PDU_XTRA_ERROR_SERVICE_NOT_ALLOWED_DUR_ROE (Service not allowed while ResponseOnEvent is active)";
            case 65:
                return "PDU_XTRA_ERROR_VEHICLE_BUS_ERROR (Error occured on vehicle bus)";
            case 66:
                return "PDU_XTRA_ERROR_TCPORCARDERROR (Error in connection to interface)";
            case 67:
                return "PDU_XTRA_ERROR_BAD_WINCE_IMAGE (The Windows CE system is not compatible with this software)";
            case 68:
                return "PDU_XTRA_ERROR_CONNECT_ERROR (Error connecting to the remote interface)";
            case 69:
                return "PDU_XTRA_ERROR_REMOTE_UPDATE_ERROR (Error updating the remote interface)";
            case 70:
                return "PDU_XTRA_ERROR_STARTCOMM_FAILED (StartComm failed)";
            case 71:
                return "PDU_XTRA_ERROR_STOPCOMM_FAILED (StopComm failed)";
            case 72:
                return "PDU_XTRA_ERROR_DRIVER_WRITE_FAILED (The driver reported an error in a write operation)";
            case 73:
                return "PDU_XTRA_ERROR_DRIVER_CMD_FAILED (The driver reported an error in a command operation)";
            // Code 74 closes the first run. Codes 75 through 173 have no case, so for example
            // decodePduXtraError(75) returns "*** UNKNOWN PDU_XTRA_ERROR ***: 75".
            case 74:
                return "PDU_XTRA_ERROR_BAD_BAUDRATE (Cannot activate selected baudrate)";
            // Codes 174 through 184 form a run whose names all share the "CM_" part after the
            // common prefix.
            case 174:
                return "PDU_XTRA_ERROR_CM_IFPKT_WRONG_PRIO (ComMan has received IF-packet with wrong prio flag)";
            case 175:
                return "PDU_XTRA_ERROR_CM_IFPKT_TO_BIG (ComMan has received a too big IF-packet)";
            case 176:
                return "PDU_XTRA_ERROR_CM_CIMI_QUEUE_FULL (ComMan CI or MI input queue is full)";
            case 177:
                return "PDU_XTRA_ERROR_CM_TEMP_NO_MEM (ComMan temporarily out of memblocks)";
            case 178:
                return "PDU_XTRA_ERROR_CM_NOW_MEM_AVAIL (ComMan memblocks now available)";
            case 179:
                return "PDU_XTRA_ERROR_CM_MEM_REL_ZEROPTR (ComMan trying to release a memblock with a zero pointer)";
            case 180:
                return "PDU_XTRA_ERROR_CM_MEM_REL_TOOMUTCH (ComMan releasing too many memblocks)";
            case 181:
                return "PDU_XTRA_ERROR_CM_FMOQUE_TEMP_FULL (ComMan FMO-queue temporarily full)";
            case 182:
                return "PDU_XTRA_ERROR_CM_CERATE_CIMI_QUE (ComMan can't create CI or MI queue)";
            case 183:
                return "PDU_XTRA_ERROR_CM_CERATE_FMO_QUE (ComMan can't create FMO-queue)";
            // Code 184 ends this run. Codes 185 to 188 have no case; decodePduXtraError(186) gives
            // "*** UNKNOWN PDU_XTRA_ERROR ***: 186" before the run resumes at 189.
            case 184:
                return "PDU_XTRA_ERROR_CM_COMSLOT_OPEN (ComMan can't open ComSlot)";
            // Codes 189 through 193 continue the "CM_" names after the gap. Code 194 and every
            // code up to 4255 fall to the default branch.
            case 189:
                return "PDU_XTRA_ERROR_CM_GETMEM_MAXLEN (ComMan requested memory block len to big)";
            case 190:
                return "PDU_XTRA_ERROR_CM_MEM_REL_POOLID (ComMan releasing memblock with illegal memory pool ID)";
            case 191:
                return "PDU_XTRA_ERROR_CM_MEM_REL_WRONGPTR (ComMan releasing memblock with wrong illegal block pointer)";
            case 192:
                return "PDU_XTRA_ERROR_CM_CERATE_RELREQMEM_QUE (ComMan can't create request release queue)";
            case 193:
                return "PDU_XTRA_ERROR_CM_RELREQMEM_TEMP_FULL (ComMan request release queue temporarily full)";
            // Codes 4256 through 4266 form a run of "SYSM_" names. The run stops at 4266, so 4267
            // to 4280 return the unknown marker.
            case 4256:
                return "PDU_XTRA_ERROR_SYSM_CMD_LENERR (Sys CMD too short)";
            case 4257:
                return "PDU_XTRA_ERROR_SYSM_CMD_UNKNOWN (Sys CMD unknown)";
            case 4258:
                return "PDU_XTRA_ERROR_SYSM_CMD_NOT_SUPPORTED (Sys CMD not supported)";
            case 4259:
                return "PDU_XTRA_ERROR_SYSM_CMD_COMSLOT_OPEN_ERR (Sys CMD can't open ComSlot)";
            case 4260:
                return "PDU_XTRA_ERROR_SYSM_CMD_COMSLOT_CLOSE_ERR (Sys CMD can't close ComSlot)";
            case 4261:
                return "PDU_XTRA_ERROR_SYSM_CMD_APPLSTART_ERR (Sys CMD application start failed)";
            case 4262:
                return "PDU_XTRA_ERROR_SYSM_CMD_APPLSTOP_ERR (Sys CMD application stop failed)";
            case 4263:
                return "PDU_XTRA_ERROR_SYSM_CMD_UNKNOWN_APPL (Request to start unknown application)";
            case 4264:
                return "PDU_XTRA_ERROR_SYSM_CONFVAL_LENERR (Get ConfVal CMD with bad len)";
            case 4265:
                return "PDU_XTRA_ERROR_SYSM_CONVAL_UNKNOWN (Unknown configuration value)";
            case 4266:
                return "PDU_XTRA_ERROR_SYSM_CONFVAL_SETERR (Set configuration value error)";
            // Codes 4281 through 4284 resume the "SYSM_" names. The last three differ only in the
            // trailing digit of the name and in the API named in the explanation.
            case 4281:
                return "PDU_XTRA_ERROR_SYSM_CMD_APPL_NOT_IMPLEMENTED (Sys CMD Protocol Application not implemented)";
            case 4282:
                return "PDU_XTRA_ERROR_SYSM_NOHW_LICENCE_0 (No EDIC license for VeCom found)";
            case 4283:
                return "PDU_XTRA_ERROR_SYSM_NOHW_LICENCE_1 (No EDIC license for J2534-API found)";
            case 4284:
                return "PDU_XTRA_ERROR_SYSM_NOHW_LICENCE_2 (No EDIC license for PDU-API found)";
            // A lone code with its own case; 8351 and 8353 both fall to the default branch.
            case 8352:
                return "PDU_XTRA_ERROR_CONDBG_DBGBUF_OVERRUN (Debug buffer overrun)";
            // Only 28960 and 28961 are listed in this block. Any neighbour, such as 28962, returns
            // the unknown marker.
            case 28960:
                return "PDU_XTRA_ERROR_CAN_API_SELECT_VEHICLE_IF_NOTFOUND (Selected vehicle interface not found)";
            case 28961:
                return "PDU_XTRA_ERROR_CAN_API_BAUDRATE_SETTING_ERROR (Selected wrong CAN baudrate parameter)";
            // The "DCAN_" names start here and are spread over sparse sub-blocks. 65568 stands
            // alone, then 65600–65601, 65632–65634, 65664–65679, 65696–65703, 65705 and 65760. For
            // example, 65569 returns "*** UNKNOWN PDU_XTRA_ERROR ***: 65569".
            case 65568:
                return "PDU_XTRA_ERROR_DCAN_TF2_TIMEOUTSEND (Timeout at transmit frame, sender blocked)";
            case 65600:
                return "PDU_XTRA_ERROR_DCAN_KWP_TESTER_PRESENT_FAILD (TesterPresent failed)";
            case 65601:
                return "PDU_XTRA_ERROR_DCAN_KWP_PERIODIC_SEND_FAILD (Send periodic CoP failed)";
            case 65632:
                return "PDU_XTRA_ERROR_DCAN_KWP_P2TIMEOUT (P2 timeout)";
            case 65633:
                return "PDU_XTRA_ERROR_DCAN_TF2_TIMEOUTATRCVCF (Receive timeout for consecutive frame, receive aborted)";
            case 65634:
                return "PDU_XTRA_ERROR_DCAN_TF2_TIMEOUTATRCVFC (Receive timeout for flowcontrol frame, transmit aborted)";
            // Codes 65664 through 65679 form an unbroken run of sixteen cases. Several in this run
            // describe counters or completion timers being exceeded for different response codes,
            // and each has its own name.
            case 65664:
                return "PDU_XTRA_ERROR_DCAN_KWP_RC78COUNTEXPIRED (Too many RC78 responses received, counter exceeded)";
            case 65665:
                return "PDU_XTRA_ERROR_DCAN_KWP_RC21COUNTEXPIRED (Too many RC21 responses received, counter exceeded)";
            case 65666:
                return "PDU_XTRA_ERROR_DCAN_KWP_BREAKONNACK (Negative response received)";
            case 65667:
                return "PDU_XTRA_ERROR_DCAN_KWP_STOP_OFFLINE (Logical Link stopped, now offline)";
            case 65668:
                return "PDU_XTRA_ERROR_DCAN_KWP_UNEXPCTD_RESP_ON_IDLE (Unexpected response received in idle state)";
            case 65669:
                return "PDU_XTRA_ERROR_DCAN_KWP_UNEXPCTD_RESP_ON_XMT (Unexpected response received in send state)";
            case 65670:
                return "PDU_XTRA_ERROR_DCAN_TF2_BADSEQUENCENUMBER (Wrong sequence number received)";
            case 65671:
                return "PDU_XTRA_ERROR_DCAN_TF2_MAXFCWAITEXPIRED (Too many flowcontrol waits received, counter exceeded)";
            case 65672:
                return "PDU_XTRA_ERROR_DCAN_TF2_ILLEGAL_FC_STATUS (Unknown flowcontrol status received)";
            case 65673:
                return "PDU_XTRA_ERROR_DCAN_TF2_FCOVERFLOWRECEIVED (Flowcontrol overflow received)";
            case 65674:
                return "PDU_XTRA_ERROR_DCAN_KWP_P2TIMEOUT_RCVCNT (Too few responses, P2 timeout)";
            case 65675:
                return "PDU_XTRA_ERROR_DCAN_KWP_RC21_COMPLTIMER_EXPIRED (Too many RC21 responses received, RC21 competion timeout exceeded)";
            case 65676:
                return "PDU_XTRA_ERROR_DCAN_KWP_RC23_COMPLTIMER_EXPIRED (Too many RC23 responses received, RC23 competion timeout exceeded)";
            case 65677:
                return "PDU_XTRA_ERROR_DCAN_KWP_RC78_COMPLTIMER_EXPIRED (Too many RC78 responses received, RC78 completion timeout exceeded)";
            case 65678:
                return "PDU_XTRA_ERROR_DCAN_KWP_STOPCOM_IN_ONLINE (Unallowed StopCom CoP in state online, stop faild)";
            case 65679:
                return "PDU_XTRA_ERROR_DCAN_KWP_UNEXPCTD_RESPONSE (Unexpected response received)";
            // Codes 65696 through 65703 are consecutive. 65704 has no case, so it returns the
            // unknown marker, and the block resumes at 65705.
            case 65696:
                return "PDU_XTRA_ERROR_DCAN_KWP_NO_MORE_CANIDS (No more CAN identifier resources available)";
            case 65697:
                return "PDU_XTRA_ERROR_DCAN_LNK_OUT_OF_DOC_INSTANCES (Protocol DiagCAN: No more links available)";
            case 65698:
                return "PDU_XTRA_ERROR_DCAN_LNK_OUT_OF_AHI_RESOURCES (Out of AHI resources)";
            case 65699:
                return "PDU_XTRA_ERROR_DCAN_LNK_OUT_OF_TF2_RESOURCES (Out of TF2 resources)";
            case 65700:
                return "PDU_XTRA_ERROR_DCAN_LNK_NO_VEHICLE_IF_FOUND (Selected vehicle interface not found)";
            case 65701:
                return "PDU_XTRA_ERROR_DCAN_KWP_SETPAR_TPMSG_FAILED (Parameter set for TesterPresent faild, message too big)";
            case 65702:
                return "PDU_XTRA_ERROR_DCAN_KWP_SETPAR_UNKNOWN_GROUP (Parameter set faild, unknown parameter group)";
            case 65703:
                return "PDU_XTRA_ERROR_DCAN_KWP_SETPAR_PARAMSIZE (Parameter set faild, to mutch parameter data)";
            // Code 65705 follows the single-value gap at 65704. Adding 65704 later would need only
            // a new case here, because labels are matched exactly and not by range.
            case 65705:
                return "PDU_XTRA_ERROR_DCAN_KWP_SETPAR_CHG_SPEED_FAILED (Error on updating ChangeSpeed parameters)";
            // The last "DCAN_" code. It stands apart from the block above, so codes 65706 through
            // 65759 return the unknown marker.
            case 65760:
                return "PDU_XTRA_ERROR_DCAN_LNK_WRONG_INTERFACE (Wrong vehicle interface type selected)";
            // The "COB_" names start with four consecutive codes, 73856–73859. The next block
            // starts at 73888, so codes between them go to the default branch.
            case 73856:
                return "PDU_XTRA_ERROR_COB_LNK_BUS_OFF (CAN controller is in state bus off)";
            case 73857:
                return "PDU_XTRA_ERROR_COB_LNK_ERROR_PASSIVE (CAN controller is in state error passive)";
            case 73858:
                return "PDU_XTRA_ERROR_COB_LNK_ERROR_FRAME (CAN Error Frame occurred)";
            case 73859:
                return "PDU_XTRA_ERROR_COB_LNK_ERROR_ACTIVE (CAN controller is in state error active)";
            // Codes 73888 through 73895 are consecutive and end the "COB_" names. Codes 73896 up
            // to 77855 have no case.
            case 73888:
                return "PDU_XTRA_ERROR_COB_CMD_OBJEKTBUFFERFULL (COB objectBuffer is full)";
            case 73889:
                return "PDU_XTRA_ERROR_COB_CMD_OBJEKTNOUPDATE (No such COBObject for update)";
            case 73890:
                return "PDU_XTRA_ERROR_COB_CMD_OBJNOTINOBJBUFFER (COB can not delete: no such object in the COBObjectbuffer)";
            case 73891:
                return "PDU_XTRA_ERROR_COB_CMD_NOTENOUGHOBJEKTINBUFFERFREE (COB objectBuffer has not enough free COBObjs)";
            case 73892:
                return "PDU_XTRA_ERROR_COB_LNK_WRONG_INTERFACE (Wrong vehicle interface type selected)";
            case 73893:
                return "PDU_XTRA_ERROR_COB_LNK_NOINSTANCEMAPPERFREE (CanOnBoard: no more links available)";
            case 73894:
                return "PDU_XTRA_ERROR_COB_LNK_OUT_OF_AHI_RESOURCES (Out of AHI resources)";
            case 73895:
                return "PDU_XTRA_ERROR_COB_LNK_VEHICLE_IF_NOT_FOUND (Selected vehicle interface not found)";
            // The "LIN_" names use the sparse set 77856, 77920, 77952–77963 and 77984–77986.
            // Unlike most names, several keep mixed case after the prefix, such as "TSTimeout" and
            // "RBSTableFull". A caller that matches names must therefore compare them
            // case-sensitively as written.
            case 77856:
                return "PDU_XTRA_ERROR_LIN_TSTimeout (Time slot timeout)";
            case 77920:
                return "PDU_XTRA_ERROR_LIN_RespTimeout (No response from  ECU)";
            case 77952:
                return "PDU_XTRA_ERROR_LIN_FREEMODE (LIN interface is in free mode)";
            case 77953:
                return "PDU_XTRA_ERROR_LIN_LNK_NOINSTANCEMAPPERFREE (Object buffer is full)";
            case 77954:
                return "PDU_XTRA_ERROR_LIN_LNK_OUT_OF_AHI_RESOURCES (Out of AHI resources)";
            case 77955:
                return "PDU_XTRA_ERROR_LIN_LNK_VEHICLE_IF_NOT_FOUND (Selected vehicle interface not found)";
            case 77956:
                return "PDU_XTRA_ERROR_LIN_NOFREEMODE (LIN interface is not in free mode)";
            case 77957:
                return "PDU_XTRA_ERROR_LIN_NO_ONBOARDOBJ (Identifier has no onboard object)";
            case 77958:
                return "PDU_XTRA_ERROR_LIN_NO_SCHEDTABLE (Schedule table does not exist)";
            case 77959:
                return "PDU_XTRA_ERROR_LIN_NOTENOUGHSCHEDTABLES (Not enough schedule tables available)";
            case 77960:
                return "PDU_XTRA_ERROR_LIN_ONBOARDOBJ_EXIST (Identifier already has an onboard object)";
            case 77961:
                return "PDU_XTRA_ERROR_LIN_RBSTableFull (RBS table full)";
            case 77962:
                return "PDU_XTRA_ERROR_LIN_RBSObjExist (RBSObject for this identifier already exists)";
            case 77963:
                return "PDU_XTRA_ERROR_LIN_T0MANYTSENTRIES (Too many entries in schedule table)";
            // Codes 77984 through 77986 close the "LIN_" names. Code 77987 and above, up to 86186,
            // return the unknown marker.
            case 77984:
                return "PDU_XTRA_ERROR_LIN_LNK_WRONG_INTERFACE (Wrong vehicle interface type selected)";
            case 77985:
                return "PDU_XTRA_ERROR_LIN_NO_MASTER_RIGHTS (Logical link has no master rights)";
            case 77986:
                return "PDU_XTRA_ERROR_LIN_RBSWrongMsgLen (Wrong message length for onboard object)";
            // Three consecutive "OS_" codes, 86187–86189. Codes on either side, such as 86186 or
            // 86190, are not listed.
            case 86187:
                return "PDU_XTRA_ERROR_OS_SEMA_CREATE (Semaphore creation error)";
            case 86188:
                return "PDU_XTRA_ERROR_OS_SEMA_GET (Semaphore get error)";
            case 86189:
                return "PDU_XTRA_ERROR_OS_SEMA_POST (Semaphore post error)";
            // The "VWTP2_" names occupy 90144–90150, 90208–90212, 90240–90247, 90272–90280 and
            // 90283–90290. Codes 90281 and 90282 have no case, so decodePduXtraError(90281)
            // returns "*** UNKNOWN PDU_XTRA_ERROR ***: 90281".
            case 90144:
                return "PDU_XTRA_ERROR_VWTP2_KWP_SENDING_ON_OFFLINE (Try to send a request in offline state)";
            case 90145:
                return "PDU_XTRA_ERROR_VWTP2_KWP_TRANSMIT_ABORT (Request transmit aborted)";
            case 90146:
                return "PDU_XTRA_ERROR_VWTP2_TP2_CONNECT_TIMEOUT (TP-channel connect failed, timeout)";
            case 90147:
                return "PDU_XTRA_ERROR_VWTP2_TP2_TIMEOUTSEND (Timeout at transmit frame, sender blocked)";
            case 90148:
                return "PDU_XTRA_ERROR_VWTP2_TP2_CONNECT_BUSERR (TP-channel connect failed, bus error)";
            case 90149:
                return "PDU_XTRA_ERROR_VWTP2_TP2_CONNECT_OPCODE (TP-channel connect failed, TP-negative reply)";
            case 90150:
                return "PDU_XTRA_ERROR_VWTP2_TP2_CONNECT_BYDC (TP-channel connect failed, disconnect)";
            // This explanation contains a nested pair of parentheses, "(Response timeout
            // (P2CAN))". Code that cuts the explanation out of the returned text must take
            // everything from the first " (" to the last ")". Stopping at the first ")" would drop
            // the final parenthesis and misread the text.
            case 90208:
                return "PDU_XTRA_ERROR_VWTP2_KWP_P2CAN_TIMEOUT (Response timeout (P2CAN))";
            case 90209:
                return "PDU_XTRA_ERROR_VWTP2_KWP_RECV_COMPLETION_TIMEOUT (Receive completion time expired)";
            case 90210:
                return "PDU_XTRA_ERROR_VWTP2_KWP_RC21_COMPLETION_TIMEOUT (Response Code 21 completion time expired)";
            case 90211:
                return "PDU_XTRA_ERROR_VWTP2_KWP_RC23_COMPLETION_TIMEOUT (Response Code 23 completion time expired)";
            case 90212:
                return "PDU_XTRA_ERROR_VWTP2_KWP_RC78_COMPLETION_TIMEOUT (Response Code 78 completion time expired)";
            case 90240:
                return "PDU_XTRA_ERROR_VWTP2_KWP_BREAK_ON_NOT_NACK (Negative response received, CoP processing stopped)";
            case 90241:
                return "PDU_XTRA_ERROR_VWTP2_KWP_PROCESS_RC21R32_ABORT (Response code handling aborted)";
            case 90242:
                return "PDU_XTRA_ERROR_VWTP2_KWP_RECEIVE_ABORT (Receive Response aborted)";
            case 90243:
                return "PDU_XTRA_ERROR_VWTP2_KWP_STOP_OFFLINE (Logical link stopped, now offline)";
            case 90244:
                return "PDU_XTRA_ERROR_VWTP2_KWP_UNEXPCTD_RESP_ON_IDLE (Unexpected response received in idle state)";
            case 90245:
                return "PDU_XTRA_ERROR_VWTP2_TP2_DISCONNECT_TIMEOUT (TP-channel close failed, timeout)";
            case 90246:
                return "PDU_XTRA_ERROR_VWTP2_TP2_DISCONNECT_BUSERR (TP-channel close failed, bus error)";
            case 90247:
                return "PDU_XTRA_ERROR_VWTP2_TP2_DISCONNECT_INDICATION (TP-channel closed abnormally)";
            case 90272:
                return "PDU_XTRA_ERROR_VWTP2_KWP_WRONG_PARAMETERS (Wrong KWP-layer parameters received)";
            case 90273:
                return "PDU_XTRA_ERROR_VWTP2_KWP_ERROR_RETRYS_EXPIRED (KWP-layer: Number of error retries exceeded)";
            case 90274:
                return "PDU_XTRA_ERROR_VWTP2_LNK_NO_VEHICLE_IF_FOUND (Selected vehicle interface not found)";
            case 90275:
                return "PDU_XTRA_ERROR_VWTP2_LNK_OUT_OF_LOLI_INSTANCES (Protocol VWTP20LP: No more links available)";
            case 90276:
                return "PDU_XTRA_ERROR_VWTP2_LNK_OUT_OF_AHI_RESOURCES (Out of AHI resources)";
            case 90277:
                return "PDU_XTRA_ERROR_VWTP2_LNK_OUT_OF_TP2_RESOURCES (Out of transport protocol resources)";
            case 90278:
                return "PDU_XTRA_ERROR_VWTP2_LNK_WRONG_INTERFACE (Wrong vehicle interface type selected)";
            case 90279:
                return "PDU_XTRA_ERROR_VWTP2_TP2_UPDATE_FIXED_PARAM (Tried to change a fixed parameter)";
            case 90280:
                return "PDU_XTRA_ERROR_VWTP2_TP2_WRONG_PARAMETERS (Wrong TP-Layer parameters received)";
            // Codes 90283 through 90290 resume the "VWTP2_" names after the two missing codes and
            // end this group. Code 90291 onward falls to the default branch.
            case 90283:
                return "PDU_XTRA_ERROR_VWTP2_KWP_TXQUEUE_SUSPEND (Logical link queue suspended on error)";
            case 90284:
                return "PDU_XTRA_ERROR_VWTP2_TP2_SETPAR_UNKNOWN_GROUP (Parameter set faild, unknown parameter group)";
            case 90285:
                return "PDU_XTRA_ERROR_VWTP2_TP16_KWPINIT_FALSE_KW (Wrong key byte(s) or sync byte not recognised)";
            case 90286:
                return "PDU_XTRA_ERROR_VWTP2_TP16_KWPINIT_EVENT_UNKNOWN (Unknown event during KWP init)";
            case 90287:
                return "PDU_XTRA_ERROR_VWTP2_TP16_KWPINIT_STATE_ERROR (Error during KWP init)";
            case 90288:
                return "PDU_XTRA_ERROR_VWTP2_TP16_KWP2000_INCONSIST_KW (KWP2000 data inconsistent)";
            case 90289:
                return "PDU_XTRA_ERROR_VWTP2_TP16_KWP1281_INCONSIST_KW (KWP1281 data inconsistent)";
            case 90290:
                return "PDU_XTRA_ERROR_VWTP2_TP16_KWP2000_WRONG_INVBYTE (Wrong inverese key byte 2 (ECU) received)";
            // The "FORDISO_" names are sparse: 94240–94241, 94272, 94304–94305, 94338–94343,
            // 94368–94372, 94432 and 94496. For example, 94306 returns the unknown marker even
            // though 94305 is known.
            case 94240:
                return "PDU_XTRA_ERROR_FORDISO_DKL_TIMEOUTSEND (Timeout at transmit frame, sender blocked)";
            case 94241:
                return "PDU_XTRA_ERROR_FORDISO_PRT_XMT_ERROR (Transmit error)";
            case 94272:
                return "PDU_XTRA_ERROR_FORDISO_PRT_TESTER_PRESENT_FAILED (TesterPresent failed)";
            case 94304:
                return "PDU_XTRA_ERROR_FORDISO_DKL_TIMEOUTRCV (Timeout at receive frame)";
            case 94305:
                return "PDU_XTRA_ERROR_FORDISO_PRT_P2TIMEOUT (P2 timeout)";
            case 94338:
                return "PDU_XTRA_ERROR_FORDISO_PRT_RC78COMPLETIONEXPIRED (RC78 completion timeout)";
            case 94339:
                return "PDU_XTRA_ERROR_FORDISO_PRT_RC21COMPLETIONEXPIRED (RC21 completion timeout)";
            case 94340:
                return "PDU_XTRA_ERROR_FORDISO_PRT_RC23COMPLETIONEXPIRED (RC23 completion timeout)";
            case 94341:
                return "PDU_XTRA_ERROR_FORDISO_PRT_RCV_ERROR (Receive error)";
            case 94342:
                return "PDU_XTRA_ERROR_FORDISO_PRT_UNEXPCTD_RESP_ON_IDLE (Unexpected response received in idle state)";
            case 94343:
                return "PDU_XTRA_ERROR_FORDISO_PRT_UNEXPCTD_RESP_ON_XMT (Unexpected response received in send state)";
            case 94368:
                return "PDU_XTRA_ERROR_FORDISO_LNK_OUT_OF_FIP_INSTANCES (Protocol FordISO9141: No more links available)";
            case 94369:
                return "PDU_XTRA_ERROR_FORDISO_LNK_OUT_OF_AHI_RESOURCES (Out of AHI resources)";
            case 94370:
                return "PDU_XTRA_ERROR_FORDISO_LNK_OUT_OF_DKL_RESOURCES (Out of DKL resources)";
            case 94371:
                return "PDU_XTRA_ERROR_FORDISO_LNK_NO_VEHICLE_IF_FOUND (Selected vehicle interface not found)";
            case 94372:
                return "PDU_XTRA_ERROR_FORDISO_PAR_UPDATE_PARM (Error updating parameters)";
            case 94432:
                return "PDU_XTRA_ERROR_FORDISO_LNK_WRONG_INTERFACE (Wrong vehicle interface type selected)";
            case 94496:
                return "PDU_XTRA_ERROR_FORDISO_PRT_GEN_ERROR (General error)";
            // The "KWP2000_" names use 98336–98338, 98368, 98400–98402, 98434–98439, 98464–98470,
            // 98560–98564 and 98592. Several explanations, such as "Transmit error" or "P2
            // timeout", also appear in other groups under different names.
            case 98336:
                return "PDU_XTRA_ERROR_KWP2000_DKL_TIMEOUTSEND (Timeout at transmit frame, sender blocked)";
            case 98337:
                return "PDU_XTRA_ERROR_KWP2000_PRT_XMT_ERROR (Transmit error)";
            case 98338:
                return "PDU_XTRA_ERROR_KWP2000_PRT_TP_FAILED_XMT_TOUT (TesterPresent failed with xmt timeout)";
            case 98368:
                return "PDU_XTRA_ERROR_KWP2000_PRT_TESTER_PRESENT_FAILED (TesterPresent failed)";
            case 98400:
                return "PDU_XTRA_ERROR_KWP2000_DKL_TIMEOUTRCV (Timeout at receive frame)";
            case 98401:
                return "PDU_XTRA_ERROR_KWP2000_PRT_P2TIMEOUT (P2 timeout)";
            case 98402:
                return "PDU_XTRA_ERROR_KWP2000_PRT_TP_FAILED_P2_TOUT (TesterPresent failed with Receive timeout)";
            case 98434:
                return "PDU_XTRA_ERROR_KWP2000_PRT_RC78COMPLETIONEXPIRED (RC78 completion timeout)";
            case 98435:
                return "PDU_XTRA_ERROR_KWP2000_PRT_RC21COMPLETIONEXPIRED (RC21 completion timeout)";
            case 98436:
                return "PDU_XTRA_ERROR_KWP2000_PRT_RC23COMPLETIONEXPIRED (RC23 completion timeout)";
            case 98437:
                return "PDU_XTRA_ERROR_KWP2000_PRT_RCV_ERROR (Receive error)";
            case 98438:
                return "PDU_XTRA_ERROR_KWP2000_PRT_UNEXPCTD_RESP_ON_IDLE (Unexpected response received in idle state)";
            case 98439:
                return "PDU_XTRA_ERROR_KWP2000_PRT_UNEXPCTD_RESP_ON_XMT (Unexpected response received in send state)";
            case 98464:
                return "PDU_XTRA_ERROR_KWP2000_LNK_NO_VEHICLE_IF_FOUND (Selected vehicle interface not found)";
            case 98465:
                return "PDU_XTRA_ERROR_KWP2000_LNK_OUT_OF_KWP_INSTANCES (Protocol KWP2000GV: No more links available)";
            case 98466:
                return "PDU_XTRA_ERROR_KWP2000_LNK_OUT_OF_AHI_RESOURCES (Out of AHI resources)";
            case 98467:
                return "PDU_XTRA_ERROR_KWP2000_LNK_OUT_OF_DKL_RESOURCES (Out of DKL resources)";
            case 98468:
                return "PDU_XTRA_ERROR_KWP2000_LNK_WRONG_INTERFACE (Wrong vehicle interface type selected)";
            case 98469:
                return "PDU_XTRA_ERROR_KWP2000_PAR_UPDATE_PARM (Error updating parameters)";
            case 98470:
                return "PDU_XTRA_ERROR_KWP2000_PAR_CHANGE_SPEED_FAILED (Error on updating ChangeSpeed parameters)";
            // Codes 98560 through 98564 form the "INT_" run within the "KWP2000_" names. Codes
            // 98565 to 98591 have no case, so 98565 returns the unknown marker.
            case 98560:
                return "PDU_XTRA_ERROR_KWP2000_INT_GENERAL_ERROR (General error starting init)";
            case 98561:
                return "PDU_XTRA_ERROR_KWP2000_INT_SYNC_ERROR (5-Baud init synchronization error)";
            case 98562:
                return "PDU_XTRA_ERROR_KWP2000_INT_KEYBYTE_ERROR (5-Baud key byte error)";
            case 98563:
                return "PDU_XTRA_ERROR_KWP2000_INT_ADDRESSBYTE_ERROR (5-Baud address byte error)";
            case 98564:
                return "PDU_XTRA_ERROR_KWP2000_INT_INVALID_BAUDRATE (Invalid K-Line Baudrate selected)";
            case 98592:
                return "PDU_XTRA_ERROR_KWP2000_PRT_GEN_ERROR (General error)";
            // The "DLIN_" names use 102432, 102464–102465, 102496–102498, 102528–102537 and
            // 102560–102568. Gaps between these sub-blocks all reach the default branch.
            case 102432:
                return "PDU_XTRA_ERROR_DLIN_TF2_TIMEOUTSEND (Timeout at transmit frame, sender blocked)";
            case 102464:
                return "PDU_XTRA_ERROR_DLIN_KWP_TESTER_PRESENT_FAILD (Tester present failed)";
            case 102465:
                return "PDU_XTRA_ERROR_DLIN_KWP_SET_TPRESENT_FAILED (Tester present message too long)";
            case 102496:
                return "PDU_XTRA_ERROR_DLIN_KWP_P2TIMEOUT (P2 timeout)";
            case 102497:
                return "PDU_XTRA_ERROR_DLIN_TF2_TIMEOUTATRCVCF (Receive timeout for consecutive frame, receive aborted)";
            case 102498:
                return "PDU_XTRA_ERROR_DLIN_TF2_TIMEOUTATRCVFC (Receive timeout for flow control frame, transmit aborted)";
            case 102528:
                return "PDU_XTRA_ERROR_DLIN_KWP_BREAKONNACK (Negative response received)";
            case 102529:
                return "PDU_XTRA_ERROR_DLIN_KWP_RC78COUNTEXPIRED (Too many RC78 responses received, counter expired)";
            case 102530:
                return "PDU_XTRA_ERROR_DLIN_KWP_RC21COUNTEXPIRED (Too many RC21 responses received, counter expired)";
            case 102531:
                return "PDU_XTRA_ERROR_DLIN_KWP_STOP_OFFLINE (Logical link stopped, now offline)";
            case 102532:
                return "PDU_XTRA_ERROR_DLIN_KWP_UNEXPCTD_RESP_ON_IDLE (Unexpected response received in idle state)";
            case 102533:
                return "PDU_XTRA_ERROR_DLIN_KWP_UNEXPCTD_RESP_ON_XMT (Unexpected response received in send state)";
            case 102534:
                return "PDU_XTRA_ERROR_DLIN_TF2_BADSEQUENCENUMBER (Wrong sequence number received)";
            case 102535:
                return "PDU_XTRA_ERROR_DLIN_TF2_FCOVERFLOWRECEIVED (Flow control overflow received)";
            case 102536:
                return "PDU_XTRA_ERROR_DLIN_TF2_ILLEGAL_FC_STATUS (Unknown flow control status received)";
            case 102537:
                return "PDU_XTRA_ERROR_DLIN_TF2_MAXFCWAITEXPIRED (Too much flow control wait received, counter expired)";
            // Codes 102560 through 102568 close the "DLIN_" names. Code 102569 and everything up
            // to 106527 have no case.
            case 102560:
                return "PDU_XTRA_ERROR_DLIN_COP_MASTERLINK_NOT_STARTED (Master link not started)";
            case 102561:
                return "PDU_XTRA_ERROR_DLIN_COP_NODTS (Schedule table contains no time slot for diagnosis)";
            case 102562:
                return "PDU_XTRA_ERROR_DLIN_COP_SCHEDTABLE_NOT_AKTIVE (No schedule table active)";
            case 102563:
                return "PDU_XTRA_ERROR_DLIN_LNK_NO_VEHICLE_IF_FOUND (Selected vehicle interface not found)";
            case 102564:
                return "PDU_XTRA_ERROR_DLIN_LNK_OUT_OF_DOC_INSTANCES (No more links for the DiagOnLIN protocol available)";
            case 102565:
                return "PDU_XTRA_ERROR_DLIN_LNK_OUT_OF_AHI_RESOURCES (Out of AHI resources)";
            case 102566:
                return "PDU_XTRA_ERROR_DLIN_LNK_OUT_OF_TF2_RESOURCES (Out of TF2 resources)";
            case 102567:
                return "PDU_XTRA_ERROR_DLIN_LNK_WRONG_INTERFACE (Wrong vehicle interface type selected)";
            case 102568:
                return "PDU_XTRA_ERROR_DLIN_KWP_NO_MORE_LINIDS (No more LIN identifier resources available)";
            // The "DFR_" names use 106528, 106560–106561, 106592–106595, 106624–106629 and
            // 106656–106659. For example, 106596 returns "*** UNKNOWN PDU_XTRA_ERROR ***: 106596".
            case 106528:
                return "PDU_XTRA_ERROR_DFR_FRTL_TIMEOUTSEND (Timeout at transmit frame, sender blocked)";
            case 106560:
                return "PDU_XTRA_ERROR_DFR_KWP_TESTER_PRESENT_FAILD (TesterPresent failed)";
            case 106561:
                return "PDU_XTRA_ERROR_DFR_KWP_SET_TPRESENT_FAILED (Parameter for TesterPresent message too big)";
            case 106592:
                return "PDU_XTRA_ERROR_DFR_FRTL_ACKTIMEOUT (Receive timeout for flowcontrol acknowledgement, transmit aborted)";
            case 106593:
                return "PDU_XTRA_ERROR_DFR_FRTL_TIMEOUTATRCVCF (Receive timeout for consecutive frame, receive aborted)";
            case 106594:
                return "PDU_XTRA_ERROR_DFR_FRTL_TIMEOUTATRCVFC (Receive timeout for flowcontrol frame, transmit aborted)";
            case 106595:
                return "PDU_XTRA_ERROR_DFR_KWP_P2TIMEOUT (P2 timeout)";
            case 106624:
                return "PDU_XTRA_ERROR_DFR_FRTL_BADSEQUENCENUMBER (Wrong sequence number received)";
            case 106625:
                return "PDU_XTRA_ERROR_DFR_FRTL_ILLEGAL_FC_STATUS (Unknown flowcontrol status received)";
            case 106626:
                return "PDU_XTRA_ERROR_DFR_KWP_RC78COUNTEXPIRED (Too many RC78 responses received, counter exceeded)";
            case 106627:
                return "PDU_XTRA_ERROR_DFR_KWP_RC21COUNTEXPIRED (Too many RC21 responses received, counter exceeded)";
            case 106628:
                return "PDU_XTRA_ERROR_DFR_KWP_UNEXPCTD_RESP_ON_IDLE (Unexpected response received in idle state)";
            case 106629:
                return "PDU_XTRA_ERROR_DFR_KWP_UNEXPCTD_RESP_ON_XMT (Unexpected response received in send state)";
            case 106656:
                return "PDU_XTRA_ERROR_DFR_LNK_OUT_OF_DoFR_INSTANCES (Protocol DiagFR: No more links available)";
            case 106657:
                return "PDU_XTRA_ERROR_DFR_LNK_OUT_OF_AHI_RESOURCES (Out of AHI resources)";
            case 106658:
                return "PDU_XTRA_ERROR_DFR_LNK_OUT_OF_TL_RESOURCES (Out of FRTL resources)";
            case 106659:
                return "PDU_XTRA_ERROR_DFR_LNK_WRONG_INTERFACE (Wrong vehicle interface type selected)";
            // Codes 110752 through 110758 form one unbroken run of "FROB_" names with no gaps
            // inside it.
            case 110752:
                return "PDU_XTRA_ERROR_FROB_LNK_WRONG_INTERFACE (Wrong vehicle interface type selected)";
            case 110753:
                return "PDU_XTRA_ERROR_FROB_LNK_NOINSTANCEMAPPERFREE (No ComSlot is free, link can not open)";
            case 110754:
                return "PDU_XTRA_ERROR_FROB_LNK_OUT_OF_AHI_RESOURCES (Out of AHI resources)";
            case 110755:
                return "PDU_XTRA_ERROR_FROB_LNK_VEHICLE_IF_NOT_FOUND (Selected vehicle interface not found)";
            case 110756:
                return "PDU_XTRA_ERROR_FROB_CMD_OBJEKTBUFFERFULL (FROB objectBuffer is full)";
            case 110757:
                return "PDU_XTRA_ERROR_FROB_CMD_NOTENOUGHOBJEKTINBUFFERFREE (FROB objectBuffer has not enough free FROBObjs)";
            case 110758:
                return "PDU_XTRA_ERROR_FROB_CMD_OBJNOTINOBJBUFFER (Can not delete FRObj: no such object in the FROBObjectbuffer)";
            // The "J2534_" names start here and run in sub-blocks 114688–114691, 114720–114725,
            // 114784–114787, 114816–114822, 114848–114850, 114854–114866 and a lone 114976. Some
            // explanations here are long sentences, so callers must not assume a short fixed width
            // when displaying the text.
            case 114688:
                return "PDU_XTRA_ERROR_J2534_ERR_INVALID_MSG (Invalid message structure)";
            case 114689:
                return "PDU_XTRA_ERROR_J2534_ERR_MSG_PROTOCOL_ID (Protocol type in the message does not match the protocol associated with the Channel ID)";
            case 114690:
                return "PDU_XTRA_ERROR_J2534_ERR_EXCEEDLIMIT (Exceeded maximum number of message IDs or allocated space)";
            case 114691:
                return "PDU_XTRA_ERROR_J2534_ERR_INVALID_MSG_ID (Invalid message ID value)";
            case 114720:
                return "PDU_XTRA_ERROR_J2534_DKL_TIMEOUTSEND (Timeout at transmit frame, sender blocked)";
            case 114721:
                return "PDU_XTRA_ERROR_J2534_ERR_JF2XMT_TIMEOUT_CF (ISO15765 TX-Error, timeout on consecutive frame)";
            case 114722:
                return "PDU_XTRA_ERROR_J2534_ERR_JF2XMT_TIMEOUT_FFSF (ISO15765 TX-Error, timeout on single or first frame)";
            case 114723:
                return "PDU_XTRA_ERROR_J2534_ERR_JF2RCV_TIMEOUT_SEND (ISO15765 RX-Error, timeout for sending flow control)";
            case 114724:
                return "PDU_XTRA_ERROR_J2534_ERR_XMT_BLOCKS (ISO15765, transmiton request with empty can blocks)";
            case 114725:
                return "PDU_XTRA_ERROR_J2534_TRANSMIT_ABORT (Not implemented error)";
            case 114784:
                return "PDU_XTRA_ERROR_J2534_DKL_TIMEOUTRCV (Timeout at receive frame)";
            case 114785:
                return "PDU_XTRA_ERROR_J2534_ERR_JF2RCV_TIMEOUT_RCVCF (ISO15765 RX-Error, timeout for receiving consecutive frames)";
            case 114786:
                return "PDU_XTRA_ERROR_J2534_ERR_JF2XMT_TIMEOUT_RCVFC (ISO15765 TX-Error, timeout for receiving flow control frame)";
            case 114787:
                return "PDU_XTRA_ERROR_J2534_P2RECV_TIMEOUT (P2 timeout)";
            case 114816:
                return "PDU_XTRA_ERROR_J2534_ERR_NO_FLOW_CONTROL (ISO15765, Multi-segmentet transmition without matching flow control filter set)";
            case 114817:
                return "PDU_XTRA_ERROR_J2534_ERR_CANID_NOT_UNIQUE (A CAN ID in pPatternMsg or pFlowControlMsg matches either ID in an existing FLOW_CONTROL_FILTER)";
            // The explanation quotes the identifiers pPatternMsg and pFlowControlMsg verbatim. Any
            // text search over these messages will also find those parameter names.
            case 114818:
                return "PDU_XTRA_ERROR_J2534_ERR_NO_JF2CHAN_FOR_FC_FOUND (ISO15765, receiving wihtout matching jf2 channel)";
            case 114819:
                return "PDU_XTRA_ERROR_J2534_ERR_JF2XMT_MAX_WAITFRMS_EXD (ISO15765 TX-Error, maximum of receiving wait frames exceede)";
            case 114820:
                return "PDU_XTRA_ERROR_J2534_ERR_JF2XMT_FCOVERFLOW_RCVED (ISO15765 TX-Error, flow control overflow received)";
            case 114821:
                return "PDU_XTRA_ERROR_J2534_ERR_JF2RCV_BAD_SEQUENCENUMBER (ISO15765 RX-Error, bad sequence number received)";
            case 114822:
                return "PDU_XTRA_ERROR_J2534_RECEIVE_ABORT (Not implemented error)";
            // Another nested-parenthesis explanation: "(Out of filter elements (pass/block/flow
            // control))". The same last-")" rule for extracting the explanation applies. Codes
            // 114851 to 114853 come right after this sub-block and have no case.
            case 114848:
                return "PDU_XTRA_ERROR_J2534_ERR_FILTER_START (Out of filter elements (pass/block/flow control))";
            case 114849:
                return "PDU_XTRA_ERROR_J2534_ERR_FILTER_STOP (Stop filter message ID does not exist)";
            case 114850:
                return "PDU_XTRA_ERROR_J2534_ERR_INVALID_FILTER_ID (Invalid FilterID value)";
            // Codes 114854 through 114866 are consecutive and follow the three missing codes. Code
            // 114867 is not listed, so it returns the unknown marker.
            case 114854:
                return "PDU_XTRA_ERROR_J2534_ERR_INVALID_TIME_INTERVAL (Invalid TimeInterval value)";
            case 114855:
                return "PDU_XTRA_ERROR_J2534_ERR_INVALID_IOCTL_ID (Invalid value for Ioctl ID)";
            case 114856:
                return "PDU_XTRA_ERROR_J2534_ERR_INVALID_IOCTL_PARAM (Invalid value for Ioctl parameter)";
            case 114857:
                return "PDU_XTRA_ERROR_J2534_ERR_PERIODIC_MSG_START (Out of periodic message elements)";
            case 114858:
                return "PDU_XTRA_ERROR_J2534_ERR_PERIODIC_MSG_STOP (Periodic message ID does not exist)";
            case 114859:
                return "PDU_XTRA_ERROR_J2534_ERR_NEW_JF2CHAN (Error on initialisation of an ISO-15765 conversation channel)";
            case 114860:
                return "PDU_XTRA_ERROR_J2534_LNK_ERR_CHANNEL_IN_USE (Channel number is currently used by other Link)";
            case 114861:
                return "PDU_XTRA_ERROR_J2534_LNK_INVALID_PROTOCOL_ID (Selected protocol ID not supported)";
            case 114862:
                return "PDU_XTRA_ERROR_J2534_LNK_OUT_OF_LOLI_INSTANCES (No more links for J2543 protocols available)";
            case 114863:
                return "PDU_XTRA_ERROR_J2534_LNK_OUT_OF_AHI_RESOURCES (Out of AHI resources)";
            case 114864:
                return "PDU_XTRA_ERROR_J2534_LNK_TRANSPORT_LAYER_CONFIG_ERR (Error in configuration of protocol transport layer)";
            case 114865:
                return "PDU_XTRA_ERROR_J2534_LNK_WORNG_PHYSINTERFACE_TYPE (Selected physical vehicle interface not supported)";
            case 114866:
                return "PDU_XTRA_ERROR_J2534_WRONG_PARAMETERS (Wrong J2534 parameters received)";
            // A lone code far above the sub-block before it. Every code from 114867 through 114975
            // falls to the default branch.
            case 114976:
                return "PDU_XTRA_ERROR_J2534_ERR_NOT_SUPPORTED (Requested functionality not supported)";
            // The "KWP1281_" names use 118816–118817, 118848–118849, 118880–118882, 118913–118921,
            // 118944–118952, 119040–119042 and 119072. Many of their explanations end with ",
            // Protocol Offline !" while others in the same group do not. So that suffix cannot be
            // assumed for every code in the group.
            case 118816:
                return "PDU_XTRA_ERROR_KWP1281_DKL_TIMEOUTSEND (Timeout at transmit frame, Protocol Offline !)";
            case 118817:
                return "PDU_XTRA_ERROR_KWP1281_PRT_XMT_ERROR (Transmit error, Protocol Offline !)";
            case 118848:
                return "PDU_XTRA_ERROR_KWP1281_PRT_ACK_XMT_FAILED (Acknowledge xmt failed, Protocol Offline !)";
            case 118849:
                return "PDU_XTRA_ERROR_KWP1281_PRT_NOACK_XMT_FAILED (NoAcknowledge xmt failed, Protocol Offline !)";
            case 118880:
                return "PDU_XTRA_ERROR_KWP1281_DKL_TIMEOUTRCV (Timeout at receive frame, Protocol Offline !)";
            case 118881:
                return "PDU_XTRA_ERROR_KWP1281_PRT_P2TIMEOUT (P2 timeout, Protocol Offline !)";
            case 118882:
                return "PDU_XTRA_ERROR_KWP1281_PRT_ACK_FAILED_TOUT (Acknowledge failed with xmt timeout, Protocol Offline !)";
            case 118913:
                return "PDU_XTRA_ERROR_KWP1281_PRT_RCV_ERROR (Receive error, Protocol Offline !)";
            case 118914:
                return "PDU_XTRA_ERROR_KWP1281_PRT_RCV_UNEXPCTD_RESP_ON_IDLE (Unexpected response received in idle state)";
            case 118915:
                return "PDU_XTRA_ERROR_KWP1281_PRT_RCV_UNEXPCTD_RESP_ON_XMT (Unexpected response received in send state)";
            case 118916:
                return "PDU_XTRA_ERROR_KWP1281_PRT_RCV_MAX_NOACK_TG_ERROR (Max number of NoAck message repetitions, Protocol Offline !)";
            case 118917:
                return "PDU_XTRA_ERROR_KWP1281_PRT_RCV_MAX_NOACK_ECU_ERROR (Max number of last message repetitions, Protocol Offline !)";
            case 118918:
                return "PDU_XTRA_ERROR_KWP1281_PRT_RCV_BLOCK_COUNTER_ERROR (BlockCounter error, Protocol Offline !)";
            case 118919:
                return "PDU_XTRA_ERROR_KWP1281_PRT_RCV_UNEXPCTD_ACK (Unexpected Acknowledge message received)";
            case 118920:
                return "PDU_XTRA_ERROR_KWP1281_PRT_RCV_MAX_ACK_BEFOR_RESPONSE_ERROR (Max number of Acknowledge messages before response, Protocol Offline !)";
            case 118921:
                return "PDU_XTRA_ERROR_KWP1281_PRT_RCV_NOACK_UB_ERROR (Command not recognized by the ECU, Protocol Offline !)";
            case 118944:
                return "PDU_XTRA_ERROR_KWP1281_LNK_NO_VEHICLE_IF_FOUND (Selected vehicle interface not found)";
            case 118945:
                return "PDU_XTRA_ERROR_KWP1281_LNK_OUT_OF_KWP_INSTANCES (Protocol KWP1281: No more links available)";
            case 118946:
                return "PDU_XTRA_ERROR_KWP1281_LNK_OUT_OF_AHI_RESOURCES (Out of AHI resources)";
            case 118947:
                return "PDU_XTRA_ERROR_KWP1281_LNK_OUT_OF_DKL_RESOURCES (Out of DKL resources)";
            case 118948:
                return "PDU_XTRA_ERROR_KWP1281_LNK_WRONG_INTERFACE (Wrong vehicle interface type selected)";
            case 118949:
                return "PDU_XTRA_ERROR_KWP1281_PAR_UPDATE_PARM (Error updating parameters)";
            case 118950:
                return "PDU_XTRA_ERROR_KWP1281_PRT_START_FAILED (DKL protocol start failed)";
            case 118951:
                return "PDU_XTRA_ERROR_KWP1281_PRT_NOT_STARTED (Protocol not started)";
            case 118952:
                return "PDU_XTRA_ERROR_KWP1281_PRT_ALLREADY_STARTED (Protocol allready started)";
            // Codes 119040 through 119042 form the "INT_" run of the "KWP1281_" names. Codes
            // 119043 to 119071 have no case.
            case 119040:
                return "PDU_XTRA_ERROR_KWP1281_INT_GENERAL_ERROR (General error starting init, Protocol Offline !)";
            case 119041:
                return "PDU_XTRA_ERROR_KWP1281_INT_SYNC_ERROR (5-Baud init synchronization error, Protocol Offline !)";
            case 119042:
                return "PDU_XTRA_ERROR_KWP1281_INT_KEYBYTE_ERROR (5-Baud key byte error, Protocol Offline !)";
            // Code 119072 is the largest value with an explicit case. Every higher int, up to
            // Integer.MAX_VALUE, reaches the default branch.
            case 119072:
                return "PDU_XTRA_ERROR_KWP1281_PRT_GEN_ERROR (General error, Protocol Offline !)";
            // Catches every int without a case: gaps between blocks, negatives and values above
            // 119072. Its text does not start with "PDU_XTRA_ERROR_", which is how callers can
            // tell it from a known code.
            default:
                // String concatenation renders the int in signed decimal. For example, -1 gives
                // "*** UNKNOWN PDU_XTRA_ERROR ***: -1", and Integer.MIN_VALUE gives the same
                // marker ending in "-2147483648". The original number therefore stays recoverable
                // from the text.
                return "*** UNKNOWN PDU_XTRA_ERROR ***: " + pPduXtraError;
        }
    }
}
