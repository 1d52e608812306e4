package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.job.SingleEcuJobTemplate;

/**
 * Job class whose shown code holds only the short-name strings, in nested groups. Every constant
 * has a literal initializer, so Java copies its text into each class that uses it at compile time.
 * After changing a value, recompile every user, or it keeps the old text.
 */
public class MCD3_WriteFinge implements SingleEcuJobTemplate
{
   /**
    * The nested classes are abstract and hold only static fields, so they act as namespaces and
    * are never instantiated. Being protected, they are reachable from this package and from
    * subclasses of MCD3_WriteFinge.
    */
   protected static abstract class ShortName
   {
      /**
       * Communication parameter names, grouped by where they are defined. The field name is only a
       * Java label. The string value is the key, so renaming a field leaves the key unchanged,
       * while editing a value changes it.
       */
      protected static abstract class ComParam
      {
         /**
          * Every name in this group starts with the "CP_" prefix. The fields are public, but they
          * can be reached only where the enclosing protected classes can be.
          */
         protected static abstract class ISO22900
         {
            protected static abstract class Transport
            {
               /**
                * Most settings come as a plain name and an "_Ecu" name. These are two separate
                * keys, and setting one does not set the other.
                */
               public static final String AR                                            = "CP_Ar";
               public static final String AR_ECU                                        = "CP_Ar_Ecu";
               public static final String AS                                            = "CP_As";
               public static final String AS_ECU                                        = "CP_As_Ecu";
               public static final String BLOCK_SIZE                                    = "CP_BlockSize";
               public static final String BLOCK_SIZE_ECU                                = "CP_BlockSize_Ecu";
               public static final String BLOCK_SIZE_OVERRIDE                           = "CP_BlockSizeOverride";
               public static final String BR                                            = "CP_Br";
               public static final String BR_ECU                                        = "CP_Br_Ecu";
               public static final String BS                                            = "CP_Bs";
               public static final String BS_ECU                                        = "CP_Bs_Ecu";
               public static final String CR                                            = "CP_Cr";
               public static final String CR_ECU                                        = "CP_Cr_Ecu";
               public static final String CS                                            = "CP_Cs";
               public static final String CS_ECU                                        = "CP_Cs_Ecu";
               public static final String REPEAT_REQUEST_COUNTER_TRANS                  = "CP_RepeatReqCountTrans";
               public static final String REQUEST_ADDRESSING_MODE                       = "CP_RequestAddrMode";
               public static final String SEND_REMOTE_FRAME                             = "CP_SendRemoteFrame";
               public static final String ST_MIN                                        = "CP_StMin";
               public static final String ST_MIN_ECU                                    = "CP_StMin_Ecu";
               public static final String ST_MIN_OVERRIDE                               = "CP_StMinOverride";
               public static final String CAN_DATA_SIZE_OFFSET                          = "CP_CanDataSizeOffset";
               public static final String CAN_FILLER_BYTE                               = "CP_CanFillerByte";
               public static final String CAN_FILLER_BYTE_HANDLING                      = "CP_CanFillerByteHandling";
               public static final String CAN_FIRST_CONSECUTIVE_FRAME_VALUE             = "CP_CanFirstConsecutiveFrameValue";
               public static final String CAN_FUNCTIONAL_REQUEST_EXTENDED_ADDRESS       = "CP_CanFuncReqExtAddr";
               public static final String CAN_FUNCTIONAL_REQUEST_FORMAT                 = "CP_CanFuncReqFormat";
               public static final String CAN_FUNCTIONAL_REQUEST_ID                     = "CP_CanFuncReqId";
               public static final String CAN_MAXIMUM_NUMBER_OF_WAIT_FRAMES             = "CP_CanMaxNumWaitFrames";
               public static final String CAN_PHYSICAL_REQUEST_EXTENDED_ADDRESS         = "CP_CanPhysReqExtAddr";
               public static final String CAN_PHYSICAL_REQUEST_FORMAT                   = "CP_CanPhysReqFormat";
               public static final String CAN_PHYSICAL_REQUEST_ID                       = "CP_CanPhysReqId";
               public static final String CAN_RESPONSE_USDT_EXTENDED_ADDRESS            = "CP_CanRespUSDTExtAddr";
               public static final String CAN_RESPONSE_USDT_FORMAT                      = "CP_CanRespUSDTFormat";
               public static final String CAN_RESPONSE_USDT_ID                          = "CP_CanRespUSDTId";
               public static final String CAN_RESPONSE_UUDT_EXTENDED_ADDRESS            = "CP_CanRespUUDTExtAddr";
               public static final String CAN_RESPONSE_UUDT_FORMAT                      = "CP_CanRespUUDTFormat";
               public static final String CAN_RESPONSE_UUDT_ID                          = "CP_CanRespUUDTId";
            }

            /**
             * Application-layer names. The RC_21, RC_23 and RC_78 groups each have their own
             * handling, completion-timeout and request-time keys, so changing one response code
             * leaves the other two as they are.
             */
            protected static abstract class Application
            {
               public static final String CAN_TRANSMISSION_TIME               = "CP_CanTransmissionTime";
               public static final String CHANGE_SPEED_CONTROL                = "CP_ChangeSpeedCtrl";
               public static final String CHANGE_SPEED_MESSAGE                = "CP_ChangeSpeedMessage";
               public static final String CHANGE_SPEED_RATE                   = "CP_ChangeSpeedRate";
               public static final String CHANGE_SPEED_RESISTOR_CONTROL       = "CP_ChangeSpeedResCtrl";
               public static final String CHANGE_SPEED_TX_DELAY               = "CP_ChangeSpeedTxDelay";
               public static final String CYCLIC_RESPONSE_TIMEOUT             = "CP_CyclicRespTimeout";
               public static final String ENABLE_PERFORMANCE_TEST             = "CP_EnablePerformanceTest";
               public static final String LOOPBACK                            = "CP_Loopback";
               public static final String MODIFY_TIMING                       = "CP_ModifyTiming";
               public static final String P2_MAX                              = "CP_P2Max";
               public static final String P2_MAX_ECU                          = "CP_P2Max_Ecu";
               public static final String P2_MIN                              = "CP_P2Min";
               public static final String P2_STAR                             = "CP_P2Star";
               public static final String P2_STAR_ECU                         = "CP_P2Star_Ecu";
               public static final String P3_FUNCTIONAL                       = "CP_P3Func";
               public static final String P3_PHYSICAL                         = "CP_P3Phys";
               public static final String RC_21_COMPLETION_TIMEOUT            = "CP_RC21CompletionTimeout";
               public static final String RC_21_HANDLING                      = "CP_RC21Handling";
               public static final String RC_21_REQUEST_TIME                  = "CP_RC21RequestTime";
               public static final String RC_23_COMPLETION_TIMEOUT            = "CP_RC23CompletionTimeout";
               public static final String RC_23_HANDLING                      = "CP_RC23Handling";
               public static final String RC_23_REQUEST_TIME                  = "CP_RC23RequestTime";
               public static final String RC_78_COMPLETION_TIMEOUT            = "CP_RC78CompletionTimeout";
               public static final String RC_78_HANDLING                      = "CP_RC78Handling";
               public static final String RC_78_REQUEST_TIME                  = "CP_RCByteOffset";
               public static final String REPEAT_REQUEST_COUNTER_APP          = "CP_RepeatReqCountApp";
               public static final String SESSION_TIMING_ECU                  = "CP_SessionTiming_Ecu";
               public static final String SESSION_TIMING_OVERRIDE             = "CP_SessionTimingOverride";
               public static final String START_MESSAGE_INDICATION_ENABLE     = "CP_StartMsgIndEnable";
               public static final String SUSPEND_QUEUE_ON_ERROR              = "CP_SuspendQueueOnError";
               public static final String SW_CAN_HIGH_VOLTAGE                 = "CP_SwCan_HighVoltage";
               public static final String TESTER_PRESENT_ADDRESSING_MODE      = "CP_TesterPresentAddrMode";
               public static final String TESTER_PRESENT_EXPECTED_POSITIVE_RESPONSE  = "CP_TesterPresentExpPosResp";
               public static final String TESTER_PRESENT_EXPECTED_NEGATIVE_RESPONSE  = "CP_TesterPresentExpNegResp";
               public static final String TESTER_PRESENT_HANDLING             = "CP_TesterPresentHandling";
               public static final String TESTER_PRESENT_MESSAGE              = "CP_TesterPresentMessage";
               public static final String TESTER_PRESENT_REQUIRES_RESPONSE    = "CP_TesterPresentReqRsp";
               public static final String TESTER_PRESENT_SEND_TYPE            = "CP_TesterPresentSendType";
               public static final String TESTER_PRESENT_TIME                 = "CP_TesterPresentTime";
               public static final String TESTER_PRESENT_TIME_ECU             = "CP_TesterPresentTime_Ecu";
               public static final String TRANSMIT_INDICATION_ENABLE          = "CP_TransmitIndEnable";
            }

            /**
             * Physical-layer names. The "_Ecu" variants are separate keys here too, as in
             * Transport.
             */
            protected static abstract class Physical
            {
               public static final String BAUDRATE                            = "CP_Baudrate";
               public static final String BIT_SAMPLE_POINT                    = "CP_BitSamplePoint";
               public static final String BIT_SAMPLE_POINT_ECU                = "CP_BitSamplePoint_Ecu";
               public static final String CAN_BAUDRATE_RECORD                 = "CP_CanBaudrateRecord";
               public static final String LISTEN_ONLY                         = "CP_ListenOnly";
               public static final String SAMPLES_PER_BIT                     = "CP_SamplesPerBit";
               public static final String SAMPLES_PER_BIT_ECU                 = "CP_SamplesPerBit_Ecu";
               public static final String SYNC_JUMP_WIDTH                     = "CP_SyncJumpWidth";
               public static final String SYNC_JUMP_WIDTH_ECU                 = "CP_SyncJumpWidth_Ecu";
               public static final String TERMINATION_TYPE                    = "CP_TerminationType";
               public static final String TERMINATION_TYPE_ECU                = "CP_TerminationType_Ecu";
            }
         }

         /**
          * These names use a "ComPar_" prefix or no prefix at all, unlike the "CP_" group. Unlike
          * the public ISO22900 fields, they are protected.
          */
         protected static abstract class Softing
         {
            protected static final String P3_CAN_CLIENT_FUNC                     = "ComPar_P3CANClienFunc";
            protected static final String P3_CAN_CLIENT_PHYS                     = "ComPar_P3CANClienPhys";
            protected static final String CAN_TRANSMISSION_TIME                  = "ComPar_CANTransTime";
            protected static final String REQUEST_TIME                           = "RequestTime";
            protected static final String RESPONSE_TIMEOUT                       = "ResponseTimeout";
            protected static final String RC78_RESPONSE_TIMEOUT                  = "RC78ResponseTimeout";
            protected static final String SEPARATION_TIME_REQUEST                = "SeparationTimeRequest";
            protected static final String SEPARATION_TIME_HANDLING               = "SeparationTimeHandling";
            protected static final String RESPONSE_REQUIRED                      = "ResponseRequired";
            protected static final String DIAGNOSTIC_ADDRESS                     = "DiagnosticAddress";
            protected static final String INITIALIZATION_MODE                    = "InitializationMode";
            protected static final String TIME_TESTER_PRESENT                    = "TimeTesterPresent";
            protected static final String NUMBER_OF_ERROR_REPETITIONS            = "NumberOfErrorRepetitions";
            protected static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_HANDLING = "SupPosRspMsgHandling";
         }
      }

      /**
       * The three write services are distinct short names. Choosing a different constant addresses
       * a different service, not an alias of the same one.
       */
      protected static abstract class Service
      {
         protected static final String WRITE_DATA_BY_IDENTIFIER = "DiagnServi_WriteDataByIdent";
         protected static final String WRITE_DATA_BY_IDENTIFIER_ECU_IDENTIFICATION = "DiagnServi_WriteDataByIdentECUIdent";
         protected static final String WRITE_DATA_BY_IDENTIFIER_GENERIC = "DiagnServi_WriteDataByIdentGenerServi";
      }

      /**
       * Names of parameters inside the write request. Several values here are the same text as
       * constants in InputParameter.This. The two groups are kept apart, so one can change without
       * the other.
       */
      protected static abstract class RequestParameter
      {
         protected static abstract class WriteDataByIdent
         {
            protected static final String DATA_RECORD                           = "Param_DataRecor";
            protected static final String RECORD_DATA_IDENTIFIER                = "Param_RecorDataIdent";
            protected static final String PROGRAMMING_DATE                      = "Param_ProgrDate";
            protected static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER = "Param_RepaiShopCodeOrTesteSeriaNumbe";
            protected static final String VW_DEVICE_NUMBER                      = "Param_VWDevicNumbe";
            protected static final String IMPORTER_NUMBER                       = "Param_ImporNumbe";
            protected static final String WORKSHOP_NUMBER                       = "Param_WorksNumbe";
            protected static final String YEAR                                  = "Param_Year";
            protected static final String MONTH                                 = "Param_Month";
            protected static final String DAY                                   = "Param_Day";
         }

         /**
          * This sits outside WriteDataByIdent, so it is not tied to that request group.
          */
         protected static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_INDICATION_BIT = "Param_SupprPositRespoMessaIndicBit";
      }

      /**
       * Response-side names, kept apart from the request names even where the text is identical.
       */
      protected static abstract class ResponseParameter
      {
         protected static abstract class WriteDataByIdent
         {
           /**
            * Same text as the request-side RECORD_DATA_IDENTIFIER. Both must change together only
            * if request and response really share the key.
            */
           protected static final String RECORD_DATA_IDENTIFIER                 = "Param_RecorDataIdent";
         }

         /**
          * Names read from a negative response.
          */
         protected static abstract class NegatResp
         {
           /**
            * REQUEST_SERVICE_ID and REQUEST_SERVICE_IDENTIFIER have different values. They are two
            * keys, and neither one substitutes for the other.
            */
           protected static final String REQUEST_SERVICE_ID                     = "Param_RequeServiId";
           protected static final String REQUEST_SERVICE_IDENTIFIER             = "Param_RequeServiIdent";
           protected static final String RESPONSE_SERVICE_ID                    = "Param_RespoServiId";
           protected static final String NEGATIVE_RESPONSE_CODE                 = "Param_NegatRespoCode";
         }
      }

      /**
       * Names of the job's input parameters. The current set is in This, and Old holds the "IPA_"
       * spellings of the device, importer, workshop and date fields.
       */
      protected static abstract class InputParameter
      {
         /**
          * This group mixes prefixes. LOG_LEVEL, FINGERPRINT_TYPE,
          * REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER and PROGRAMMING_DATE use "IPA_". The rest use
          * "Param_", the same text as the request parameters.
          */
         protected static abstract class This
         {
            protected static final String LOG_LEVEL                             = "IPA_LogLevel";
            protected static final String FINGERPRINT_TYPE                      = "IPA_FingeType";
            /**
             * Two repair-shop keys exist. This one uses "IPA_", and the _BYTEFIELD one below uses
             * the "Param_" text. They name different parameters, so don't merge them.
             */
            protected static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER = "IPA_RepaiShopCodeOrTesteSeriaNumbe";
            protected static final String PROGRAMMING_DATE                      = "IPA_ProgrDate";
            /**
             * From here down, each value is the same text as the matching
             * RequestParameter.WriteDataByIdent constant.
             */
            protected static final String VW_DEVICE_NUMBER                      = "Param_VWDevicNumbe";
            protected static final String IMPORTER_NUMBER                       = "Param_ImporNumbe";
            protected static final String WORKSHOP_NUMBER                       = "Param_WorksNumbe";
            protected static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_BYTEFIELD = "Param_RepaiShopCodeOrTesteSeriaNumbe";
            protected static final String YEAR                                  = "Param_Year";
            protected static final String MONTH                                 = "Param_Month";
            protected static final String DAY                                   = "Param_Day";
         }

         /**
          * Same fields as in This, but spelled with the "IPA_" prefix instead of "Param_".
          * Choosing a group picks the spelling.
          */
         protected static abstract class Old
         {
            protected static final String VW_DEVICE_NUMBER                      = "IPA_VWDevicNumbe";
            protected static final String IMPORTER_NUMBER                       = "IPA_ImporNumbe";
            protected static final String WORKSHOP_NUMBER                       = "IPA_WorksNumbe";
            protected static final String YEAR                                  = "IPA_Year";
            protected static final String MONTH                                 = "IPA_Month";
            protected static final String DAY                                   = "IPA_Day";
         }
      }

      /**
       * Names of the job's output parameters.
       */
      protected static abstract class OutputParameter
      {
         protected static abstract class This
         {
            /**
             * Both top-level output names use the "OPA_" prefix.
             */
            protected static final String JOB_COMPLETION_STATUS                 = "OPA_JobComplStatu";
            protected static final String JOB_MESSAGES                          = "OPA_JobMessa";

            /**
             * Names of the fields grouped under JOB_MESSAGES. They use the "Param_" prefix, not
             * "OPA_".
             */
            protected static abstract class JobMessages
            {
               protected static final String MESSAGE                               = "Param_Messa";
               protected static final String MESSAGE_TYPE                          = "Param_MessaType";
            }
         }
      }
   }
}
