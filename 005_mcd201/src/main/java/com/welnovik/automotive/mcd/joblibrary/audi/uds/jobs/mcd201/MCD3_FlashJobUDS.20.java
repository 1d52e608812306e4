package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.job.FlashJobTemplate;

/**
 * Holds only the short names and raw values used by the flash job. The nested groups are named
 * after the job methods so that each method finds its own names.
 */
public class MCD3_FlashJobUDS implements FlashJobTemplate {

    /**
     * *
     * Constants holding short names for parameters and fields used by the
     * MCD3 Flash Job UDS.
     */
    protected static abstract class ShortName {
        /**
         * *
         * Constants containing the paths to the input parameter used by the
         * MCD3 Flash Job UDS.
         */
        protected static abstract class InputParameter {
            /**
             * *
             * Constants containing the paths to the input parameter used by
             * the Job method
             */
            protected static abstract class This {

                /**
                 * All values are exact short names matched as strings. Renaming a constant is
                 * harmless, but changing a string breaks every lookup that uses it.
                 */
                protected static final String LOG_LEVEL = "IPA_LogLevel";

                // Address and length format identifiers
                protected static final String ADDRESS_AND_LENGTH_FORMAT_IDENTIFIERS_WRAPPER = "IPA_AddreAndLengtFormaIdent";
                /**
                 * The wrapper is an IPA_ name and the identifiers are Param_ names. The only other
                 * IPA_ versions of the per-service identifiers are in Old.
                 */
                protected static final String ADDRESS_AND_LENGTH_FORMAT_IDENTIFIERS = "Param_AddreAndLengtFormaIdent";

                //Erase request 
                protected static final String ROUTINE_CONTROL_ERASE_MEMORY_LFID = "Param_RoutiContrEraseMemorLengtFormaIdent";
                protected static final String ROUTINE_CONTROL_ERASE_MEMORY_AFID = "Param_RoutiContrEraseMemorAddreFormaIdent";

                //Request Download 
                protected static final String REQUEST_DOWNLOAD_LFID = "Param_RequeDownlLengtFormaIdent";
                protected static final String REQUEST_DOWNLOAD_AFID = "Param_RequeDownlAddreFormaIdent";

                //Check Memory
                protected static final String ROUTINE_CONTROL_CHECK_MEMORY_LFID = "Param_RoutiContrCheckMemorLengtFormaIdent";
                protected static final String ROUTINE_CONTROL_CHECK_MEMORY_AFID = "Param_RoutiContrCheckMemorAddreFormaIdent";

                // PFL
                protected static final String PFL_ENABLED = "IPA_PFLEnabl";
                protected static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER = "IPA_RepaiShopCodeOrTesteSeriaNumbe";
                protected static final String PROGRAMMING_DATE = "IPA_ProgrDate";

                // Finger Print
                protected static final String VW_DEVICE_NUMBER = "Param_VWDevicNumbe";
                protected static final String IMPORTER_NUMBER = "Param_ImporNumbe";
                protected static final String WORKSHOP_NUMBER = "Param_WorksNumbe";
                /**
                 * Shares its stem with the IPA_ name for the same field in the PFL group. The IPA_
                 * and Param_ prefixes keep the two distinct, so neither constant can replace the
                 * other.
                 */
                protected static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_BYTEFIELD = "Param_RepaiShopCodeOrTesteSeriaNumbe";
                protected static final String YEAR = "Param_Year";
                protected static final String MONTH = "Param_Month";
                protected static final String DAY = "Param_Day";

                // Transport layer buffer size and transfer data repetitions
                protected static final String MAXIMUM_BUFFER_SIZE_TRANSPORT_LAYER = "IPA_MaximBuffeSizeTransLayer";
                protected static final String MAXIMUM_NUMBER_OF_TRANSFER_DATA_REPETITIONS = "IPA_MaximNumbeOfTransDataRepet";

                // STminHandling
                protected static final String STMIN_HANDLING_WRAPPER = "IPA_STminHandl";
                /**
                 * The handling switch and both limits are Param_ names listed beside the IPA_
                 * wrapper name. Old holds IPA_ versions of the limits and the force flag, but none
                 * of the switch itself.
                 */
                protected static final String STMIN_HANDLING = "Param_STminHandl";
                protected static final String FORCE_STMIN_LOWER_LIMIT_AT_JOB_START = "Param_ForceSTminLowerLimitAtJobStart";
                protected static final String STMIN_LOWER_LIMIT = "Param_STminLowerLimit";
                protected static final String STMIN_UPPER_LIMIT = "Param_STminUpperLimit";

                protected static final String ERASE_DELAY = "IPA_EraseTime";

                protected static final String REQUEST_SEPARATION_TIME = "IPA_RequeTime";
            }
            /**
             * *
             * Constants containing the paths to the input parameter used by
             * the FlashPostProgr method.
             */
            protected static abstract class FlashPostProgr {

                /**
                 * Same value as the other LOG_LEVEL constants. Each method group keeps its own
                 * copy, so they must be changed together.
                 */
                protected static final String LOG_LEVEL = "IPA_LogLevel";
            }

            /**
             * *
             * Constants containing the paths to the input parameter used by
             * the FlashPreProgr method.
             */
            protected static abstract class FlashPreProgr {

                protected static final String LOG_LEVEL = "IPA_LogLevel";

            }

            /**
             * *
             * Constants containing the paths to the input parameter used by
             * the CheckOwnIdent method.
             */
            private static abstract class CheckOwnIdent {
                /**
                 * Private unlike its siblings, so subclasses cannot read these names, but Java
                 * still lets any code inside MCD3_FlashJobUDS use them, private nesting included.
                 */
                private static final String LOG_LEVEL = "IPA_LogLevel";
                private static final String FLASH_SESSION_NAME = "IPA_FlashSessiName";
            }  
            
            /**
             * *
             * Constants containing the older paths to the input parameter used by
             * the Job method
             */
            protected static abstract class Old {

                //Erase request 
                protected static final String ROUTINE_CONTROL_ERASE_MEMORY_LFID = "IPA_RoutiContrEraseMemorLengtFormaIdent";
                /**
                 * Same constant names as in This but with the IPA_ prefix, so a caller can try the
                 * current Param_ name and then this older top-level name. Old has no entry for the
                 * wrapper, PFL, buffer, repetition, delay, timing or STmin handling switch names.
                 */
                protected static final String ROUTINE_CONTROL_ERASE_MEMORY_AFID = "IPA_RoutiContrEraseMemorAddreFormaIdent";
                //Request Download 
                protected static final String REQUEST_DOWNLOAD_LFID = "IPA_RequeDownlLengtFormaIdent";
                protected static final String REQUEST_DOWNLOAD_AFID = "IPA_RequeDownlAddreFormaIdent";
                //Check Memory
                protected static final String ROUTINE_CONTROL_CHECK_MEMORY_LFID = "IPA_RoutiContrCheckMemorLengtFormaIdent";
                protected static final String ROUTINE_CONTROL_CHECK_MEMORY_AFID = "IPA_RoutiContrCheckMemorAddreFormaIdent";
                // Finger Print
                protected static final String VW_DEVICE_NUMBER = "IPA_VWDevicNumbe";
                protected static final String IMPORTER_NUMBER = "IPA_ImporNumbe";
                protected static final String WORKSHOP_NUMBER = "IPA_WorksNumbe";
                protected static final String YEAR = "IPA_Year";
                protected static final String MONTH = "IPA_Month";
                protected static final String DAY = "IPA_Day";
                // STminHandling
                protected static final String FORCE_STMIN_LOWER_LIMIT_AT_JOB_START = "IPA_ForceSTminLowerLimitAtJobStart";
                protected static final String STMIN_LOWER_LIMIT = "IPA_STminLowerLimit";
                protected static final String STMIN_UPPER_LIMIT = "IPA_STminUpperLimit";
            }
            /**
             * *
             * Constants containing the paths to the input parameter used by
             * the SecurAcces method
             */
            protected static abstract class SecurAcces {

                protected static final String LOG_LEVEL = "IPA_LogLevel";
                /**
                 * Method, algorithm and code are read only under SecurAcces. No other group
                 * declares them.
                 */
                protected static final String SECURITY_METHOD = "IPA_SecurMetho";
                protected static final String SECURITY_ALGORITHM = "IPA_SecurAlgor";
                protected static final String SECURITY_CODE = "IPA_SecurCode";
            }
                        
            /**
             * *
             * Constants containing the paths to the input parameter used by
             * the WriteFinge method
             */
            protected static abstract class WriteFinge {

                protected static final String LOG_LEVEL = "IPA_LogLevel";
                /**
                 * The fingerprint type is declared only for WriteFinge and StartCommu, alongside
                 * the same Param_ fingerprint fields as This.
                 */
                protected static final String FINGERPRINT_TYPE = "IPA_FingeType";
                protected static final String VW_DEVICE_NUMBER = "Param_VWDevicNumbe";
                protected static final String IMPORTER_NUMBER = "Param_ImporNumbe";
                protected static final String WORKSHOP_NUMBER = "Param_WorksNumbe";
                protected static final String YEAR = "Param_Year";
                protected static final String MONTH = "Param_Month";
                protected static final String DAY = "Param_Day";
            }                                                                
            
            /**
             * * 
             * Constants containing the paths to the input parameter used by 
             * the StartCommu method 
             */
            protected static abstract class StartCommu {

                protected static final String LOG_LEVEL = "IPA_LogLevel";
                protected static final String FINGERPRINT_TYPE = "IPA_FingeType";
                protected static final String VW_DEVICE_NUMBER = "Param_VWDevicNumbe";
                protected static final String IMPORTER_NUMBER = "Param_ImporNumbe";
                protected static final String WORKSHOP_NUMBER = "Param_WorksNumbe";
                protected static final String YEAR = "Param_Year";
                protected static final String MONTH = "Param_Month";
                protected static final String DAY = "Param_Day";
            }   
        }        
        /**
         * *
         * Constants containing the paths to the output parameter used by the
         * MCD3 Flash Job UDS.
         */
        protected static abstract class OutputParameter {

            /**
             * *
             * Constants containing the paths to the output parameter used by
             * the Job method.
             */
            protected static abstract class This {

                // Flash
                protected static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
                /**
                 * The output names and the JobMessages record fields repeat with the same values
                 * in SecurAcces, WriteFinge, StartCommu and CheckOwnIdent. A change to one string
                 * must be made in every group.
                 */
                protected static final String JOB_MESSAGES = "OPA_JobMessa";
                protected static final String JOB_RESULT = "OPA_JobResul";
                protected static final String JOB_STATUS = "OPA_JobStatu";

                /**
                 * *
                 * Constants containing the short names of the SYSTEM-PROPERTIES defined for the fields that
                 * constitute the MCD-3 DT record <i>Message</i>.
                 *
                 */
                protected static abstract class JobMessages {

                    /**
                     * These name the fields of each entry in the JobMessages output list. They do
                     * not name top-level parameters.
                     */
                    protected static final String MESSAGE_TYPE = "Param_MessaType";
                    protected static final String MESSAGE = "Param_Messa";
                }
            }
            /**
             * *
             * Constants containing the paths to the output parameter used by the
             * FlashPostProgr method.
             */
            protected static abstract class FlashPostProgr {

                /**
                 * FlashPostProgr and FlashPreProgr each report only a job result, with no
                 * completion status or message list.
                 */
                protected static final String JOB_RESULT = "OPA_JobResul";
            }
            /**
             * *
             * Constants containing the paths to the output parameter used by the
             * FlashPreProgr method.
             */
            protected static abstract class FlashPreProgr {

                protected static final String JOB_RESULT = "OPA_JobResul";
            }
            /**
             * *
             * Constants containing the paths to the output parameter used by
             * the SecurAcces method
             */
            protected static abstract class SecurAcces {

                protected static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
                protected static final String JOB_MESSAGES = "OPA_JobMessa";

                /**
                 * *
                 * Constants containing the short names of the SYSTEM-PROPERTIES defined for the fields that
                 * constitute the MCD-3 DT record <i>Message</i>.
                 *
                 */
                protected static abstract class JobMessages {

                    protected static final String MESSAGE_TYPE = "Param_MessaType";
                    protected static final String MESSAGE = "Param_Messa";
                }
            }

            /**
             * *
             * Constants containing the paths to the output parameter used by
             * the WriteFinge method
             */
            protected static abstract class WriteFinge {

                protected static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
                protected static final String JOB_MESSAGES = "OPA_JobMessa";

                /**
                 * *
                 * Constants containing the short names of the SYSTEM-PROPERTIES defined for the fields that
                 * constitute the MCD-3 DT record <i>Message</i>.
                 *
                 */
                protected static abstract class JobMessages {

                    protected static final String MESSAGE_TYPE = "Param_MessaType";
                    protected static final String MESSAGE = "Param_Messa";
                }
            }
                       
            /**
             * * 
             * Constants containing the paths to the output parameter used by 
             * the StartCommu method 
             */
            protected static abstract class StartCommu {

                protected static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
                protected static final String JOB_MESSAGES = "OPA_JobMessa";

                /**
                 * 
                 * Constants containing the paths to the output parameter used by 
                 the MCD3 DT block Message 
                 */
                protected static abstract class JobMessages {
                    protected static final String MESSAGE_TYPE = "Param_MessaType";
                    protected static final String MESSAGE = "Param_Messa";
                }
            }
            /**
             * *
             * Constants containing the paths to the output parameter used by
             * the CheckOwnIdent method
             */
            protected static abstract class CheckOwnIdent {

                protected static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
                protected static final String JOB_MESSAGES = "OPA_JobMessa";
                /**
                 * Private, so only this class can read the data block list name. The public
                 * siblings stay open to subclasses.
                 */
                private static final String OUTDATED_DATA_BLOCKS = "OPA_OutdaDataBlock";
                
                /**
                 * *
                 * Constants containing the short names of the SYSTEM-PROPERTIES defined for the fields that
                 * constitute the MCD-3 DT record <i>Message</i>.
                 *
                 */
                protected static abstract class JobMessages {

                    protected static final String MESSAGE_TYPE = "Param_MessaType";
                    protected static final String MESSAGE = "Param_Messa";
                }
                
                /**
                 * Holds the field name for each entry of the outdated data block list above. Like
                 * that list name, it is private to this class.
                 */
                private static abstract class OutdatedDataBlocks {
                    private static final String DATA_BLOCK_SHORT_NAME = "Param_DataBlockSHORTNAME";
                }
            }            
        }
    }
    /**
     * *
     * Raw Value Constants of the MCD3 Flash Job UDS.
     *
     */
    protected static abstract class RawValue {

        // No length information known at design time; the length is determined by the application
        private static final int LENGTH_INFORMATION_DYNAMIC = -1;
        /**
         * A count held as an int, kept next to LENGTH_INFORMATION_DYNAMIC. It is a length, not a
         * protocol byte.
         */
        private static final int LENGTH_OF_ALFIDS = 3;        
        /**
         * *
         * Delay in milliseconds after performing controlDTCSetting, to wait until the ECU reactivates the DFs.
         */
        private static final int CONTROL_DTC_SETTING_ON_DELAY_TIME = 500; // In miliseconds
                
    }
}
