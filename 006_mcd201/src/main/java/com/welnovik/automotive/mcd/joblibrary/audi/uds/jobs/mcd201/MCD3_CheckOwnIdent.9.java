package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.d.MCDDbFlashDataBlock;
import asam.job.SingleEcuJobTemplate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * This class provides a user interface for the <a href="package-summary.html"
 * target="_top">MCD3_CheckOwnIdent</a> job.
 * <p>
 * <b>Description: This job validates the OWN-IDENT of the logical software
 * blocks.</b>
 *
 *
 */
public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate {

    /**
     * Job completion status message.
     */
    private String jobCompletionStatus = null;

    /**
     * Job status code.
     */
    private int jobStatus = -1;

    /**
     * Map of Database Flash Data Block SHORT-NAMEs indexed by the Database
     * Flash Data Block descriptive SHORT-NAME.
     */
    private Map /* <String, MCDDbFlashDataBlock> */programmableDbFlashDataBlockShortNames = null;

    /**
     * Map of Database Flash Data Block Types indexed by the Database Flash Data
     * Block.
     */
    private Map /* <MCDDbFlashDataBlock, String> */programmableDbFlashDataBlockTypes = null;

    /**
     * List of Database Flash Data Block descriptive SHORT-NAMEs sorted in the
     * current Programming Order.
     */
    private ArrayList /* <String> */programmableDbFlashDataBlockNames = null;

    /**
     * Private <i>static</i> inner class encapsulating all MCD Variant
     * Coding-related short names.
     */
    private static abstract class ShortName {

        /**
         * Private <i>static</i> inner class encapsulating all ISO-22900
         * Communication Parameters short names used by this job.
         */
        private static abstract class ComParam {

            /**
             * Private <i>static</i> inner class encapsulating all ISO-22900
             * Application Communication Parameters short names used by this
             * job.
             */
            private static abstract class ISO22900 {

                /**
                 * Private <i>static</i> inner class encapsulating all ISO-22900
                 * Application/Modify Timing Communication Parameters short
                 * names used by this job.
                 */
                private static abstract class Application {

                    /**
                     * @Description CP_RepeatReqCountApp
                     */
                    private static final String REPEAT_REQUEST_COUNTER_APP = "CP_RepeatReqCountApp";
                    /**
                     * @Description CP_ModifyTiming
                     */
                    private static final String MODIFY_TIMING = "CP_ModifyTiming";
                }
            }

            /**
             * Private <i>static</i> inner class encapsulating all Softing
             * Communication Parameters short names used by this job.
             */
            private static abstract class Softing {

                /**
                 * @Description NumberOfErrorRepetitions
                 */
                private static final String NUMBER_OF_ERROR_REPETITIONS = "NumberOfErrorRepetitions";
            }
        }

        /**
         * Private <i>static</i> inner class encapsulating all Service short
         * names used by this job.
         */
        private static abstract class Service {

            /**
             * @Description DiagnServi_ReadDataByIdentECUIdent
             */
            private static final String READ_DATA_BY_IDENTIFIER_ECU_IDENTIFICATION = "DiagnServi_ReadDataByIdentECUIdent";
        }

        /**
         * Private <i>static</i> inner class encapsulating all input parameter
         * short names used by this job.
         */
        private static abstract class InputParameter {

            /**
             * Private <i>static</i> inner class encapsulating all input
             * parameter short names used by this job and defined within THIS
             * variant coding.
             */
            private static abstract class This {

                /**
                 * @Description IPA_FlashSessiName
                 */
                private static final String FLASH_SESSION_NAME = "IPA_FlashSessiName";
                /**
                 * @Description IPA_LogLevel
                 */
                private static final String LOG_LEVEL = "IPA_LogLevel";
            }
        }

        /**
         * Private <i>static</i> inner class encapsulating all output parameter
         * short names used by this job.
         */
        private static abstract class OutputParameter {

            /**
             * Private <i>static</i> inner class encapsulating all output
             * parameter short names used by this job and defined within THIS
             * variant coding.
             */
            private static abstract class This {

                /**
                 * Private <i>static</i> inner class encapsulating all output
                 * parameter short names of the "Job Messages" structure.
                 */
                private static abstract class JobMessages {

                    /**
                     * @Description Param_MessaType
                     */
                    private static final String MESSAGE_TYPE = "Param_MessaType";
                    /**
                     * @Description Param_Messa
                     */
                    private static final String MESSAGE = "Param_Messa";
                }

                /**
                 * @Description OPA_JobMessa
                 */
                private static final String JOB_MESSAGES = "OPA_JobMessa";
                /**
                 * @Description OPA_JobComplStatu
                 */
                private static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
                /**
                 * @Description OPA_OutdaDataBlock
                 */
                private static final String OUTDATED_DATA_BLOCKS = "OPA_OutdaDataBlock";

                /**
                 * Private <i>static</i> inner class encapsulating all output
                 * parameter short names of the "Outdated Data Blocks"
                 * structure.
                 */
                private static abstract class OutdatedDataBlocks {

                    /**
                     * @Description Param_DataBlockSHORTNAME
                     */
                    private static final String DATA_BLOCK_SHORT_NAME = "Param_DataBlockSHORTNAME";
                }
            }
        }

        /**
         * Private <i>static</i> inner class encapsulating all response
         * parameter short names used by this job.
         */
        private static abstract class ResponseParameter {

            /**
             * Private <i>static</i> inner class encapsulating all response
             * parameter short names used by the "Read Data By Identifier (ECU
             * Ident)" service.
             */
            private static abstract class ReadDataByIdentEcuIdent {

                /**
                 * Private <i>static</i> inner class encapsulating all response
                 * parameters used by the "Fingerprint And Programming States
                 * Of Logical Software Blocks" data record.
                 */
                private static abstract class FingerprintAndProgrammingStatesOfLogicalSoftwareBlocks {

                    /**
                     * @Description Param_ProgrState
                     */
                    private static final String PROGRAMMING_STATE = "Param_ProgrState";
                }

                /**
                 * @Description Param_DataRecor
                 */
                private static final String DATA_RECORD = "Param_DataRecor";
            }

            /**
             * Private <i>static</i> inner class encapsulating all negative response
             * parameter short names used by this job.
             */
            private static abstract class NegatResp {

                /**
                 * @Description Param_NegatRespoCode
                 */
                private static final String NEGATIVE_RESPONSE_CODE = "Param_NegatRespoCode";
                /**
                 * @Description Param_RequeServiIdent
                 */
                private static final String REQUEST_SERVICE_IDENTIFIER = "Param_RequeServiIdent";
            }
        }

        /**
         * Private <i>static</i> inner class encapsulating all request parameter
         * short names used by this job.
         */
        private static abstract class RequestParameter {

            /**
             * Private <i>static</i> inner class encapsulating all request
             * parameter short names used by the "Read Data By Identifier (ECU
             * Ident)" service.
             */
            private static abstract class ReadDataByIdentEcuIdent {

                /**
                 * @Description Param_RecorDataIdent
                 */
                private static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
            }
        }
    }

    /**
     * Private <i>static</i> inner class encapsulating all MCD Variant
     * Coding-related (possible) values.
     */
    private static abstract class Value {

        /**
         * Private <i>static</i> inner class encapsulating all output parameter
         * values used by this job.
         */
        private static abstract class OutputParameter {

            /**
             * Private <i>static</i> inner class encapsulating all output
             * parameter values used by this job and defined within THIS
             * variant coding.
             */
            private static abstract class This {

                /**
                 * Private <i>static</i> inner class encapsulating all possible
                 * job completion status values used as values of the
                 * OPA_JobComplStatu output parameter.
                 */
                private static abstract class JobCompletionStatus {

                    /**
                     * @Description Job aborted due to fatal errors
                     */
                    private static final String ABORTED_DUE_TO_FATAL_ERRORS = "Job aborted due to fatal errors";
                    /**
                     * @Description Job completed with errors
                     */
                    private static final String COMPLETED_WITH_ERRORS = "Job completed with errors";
                    /**
                     * @Description Job completed successfully
                     */
                    private static final String COMPLETED_SUCCESSFULLY = "Job completed successfully";
                }

                /**
                 * Private <i>static</i> inner class encapsulating all possible
                 * job message values used as values of the OPA_JobMessa output
                 * parameter.
                 */
                private static abstract class JobMessages {

                    /**
                     * @Description OWN-IDENTS checked successfully
                     */
                    private static final String OWN_IDENTS_CHECKED_SUCCESSFULLY = "OWN-IDENTS checked successfully";
                    /**
                     * @Description Error checking OWN-IDENTS
                     */
                    private static final String ERROR_CHECKING_OWN_IDENTS = "Error checking OWN-IDENTS";
                }

                /**
                 * Private <i>static</i> inner class encapsulating all possible
                 * job status values.
                 */
                private static abstract class JobStatus {

                    /**
                     * Integer representation of the value "0".
                     */
                    private static final int NO_ERROR = 0;
                    /**
                     * Integer representation of the value "1".
                     */
                    private static final int EXCEPTION_CAUGHT = 1;
                    /**
                     * Integer representation of the value "2".
                     */
                    private static final int ERROR = 2;
                    /**
                     * Integer representation of the value "3".
                     */
                    private static final int NO_RESPONSE_FROM_TARGET_LOCATION = 3;
                    /**
                     * Integer representation of the value "12".
                     */
                    private static final int NEGATIVE_RESPONSE = 12;
                    /**
                     * Integer representation of the value "18".
                     */
                    private static final int COMMUNICATION_DISTURBED = 18;
                    /**
                     * Integer representation of the value "19".
                     */
                    private static final int WRONG_UBATT_DETECTED = 19;
                    /**
                     * Integer representation of the value "21".
                     */
                    private static final int INCONSISTENT_OWN_IDENTS = 21;
                }
            }
        }

        /**
         * Private <i>static</i> inner class encapsulating all response
         * parameter values used by this job.
         */
        private static abstract class ResponseParameter {

            /**
             * Private <i>static</i> inner class encapsulating all response
             * parameter values used by the "Read Data By Identifier (ECU
             * Ident)" service.
             */
            private static abstract class ReadDataByIdentEcuIdent {

                /**
                 * Private <i>static</i> inner class encapsulating all response
                 * parameters states used by the "Fingerprint And Programming
                 * States Of Logical Software Blocks" data record.
                 */
                private static abstract class FingerprintAndProgrammingStatesOfLogicalSoftwareBlocks {

                    /**
                     * Private <i>static</i> inner class encapsulating all
                     * possible values for parameter "Programming State".
                     */
                    private static abstract class ProgrammingState {

                        private static final String CORRECT_RESULT = "Correct Result";
                    }

                }
            }

        }

        /**
         * Private <i>static</i> inner class encapsulating all request parameter
         * values used by this job.
         */
        private static abstract class RequestParameter {

            /**
             * Private <i>static</i> inner class encapsulating all request
             * parameter values used by the "Read Data By Identifier (ECU
             * Ident)" service.
             */
            private static abstract class ReadDataByIdentEcuIdent {

                /**
                 * Private <i>static</i> inner class encapsulating all record
                 * data identifiers used by the "Read Data By Identifier (ECU
                 * Ident)" service.
                 */
                private static abstract class RecordDataIdentifier {

                    /**
                     * <b>Record Data Identifier:</b><br>
                     * "Fingerprint And Programming Date Of Logical Software
                     * Blocks".
                     */
                    private static final String FINGERPRINT_AND_PROGRAMMING_DATE_OF_LOGICAL_SOFTWARE_BLOCKS = "Fingerprint And Programming Date Of Logical Software Blocks";
                }

            }
        }

        /**
         * Protected <i>static</i> inner class encapsulating all diagnostic
         * database Flash Data Block types.
         */
        protected static abstract class DataBlockType {

            /**
             * <b>Type:</b><br>
             * ERASE Flash Data Blocks.
             */
            protected static final String ERASE = "ERASE";
            /**
             * <b>Type:</b><br>
             * DRIVER Flash Data Blocks.
             */
            protected static final String DRIVER = "DRIVER";
            /**
             * <b>Type:</b><br>
             * DATA Flash Data Blocks.
             */
            protected static final String DATA = "DATA";
        }

        /**
         * Private <i>static</i> inner class encapsulating all ISO-22900
         * Communication Parameters values used by this job.
         */
        private static abstract class ComParam {

            /**
             * Private <i>static</i> inner class encapsulating all ISO-22900
             * Application Communication Parameters values used by this job.
             */
            private static abstract class ISO22900 {

                /**
                 * Private <i>static</i> inner class encapsulating all
                 * Application Communication Parameters values used by this job.
                 */
                private static abstract class Application {

                    /**
                     * Private <i>static</i> inner class encapsulating all
                     * Modify Timing Communication Parameters values used by
                     * this job.
                     */
                    private static abstract class ModifyTiming {

                        /**
                         * @Description Enabled
                         */
                        private static final String ENABLED = "Enabled";
                    }
                }
            }

        }

    }

    /**
     * Private <i>static</i> inner class encapsulating all MCD Raw Value-related
     * (possible) values.
     */
    private static abstract class RawValue {

        /**
         * Private <i>static</i> inner class encapsulating all ISO-22900
         * Error Codes raw values used by this job.
         */
        private static abstract class ErrorCode {

            /**
             * Private <i>static</i> inner class encapsulating all PDU
             * ISO-22900 Error Codes raw values used by this job.
             */
            private static abstract class PduApi {

                /**
                 * Private <i>static</i> inner class encapsulating all PDU
                 * ISO-22900 Error Event raw values used by this job.
                 */
                private static abstract class Event {

                    /**
                     * <b>Event Info:</b><br>
                     * Timeout received.
                     */
                    private static final int PDU_ERR_EVT_RX_TIMEOUT = 0x0103;
                }

            }

            /**
             * Private <i>static</i> inner class encapsulating all MCD Vendor
             * Specific Error Codes raw values used by this job.
             */
            private static abstract class MCD {

                /**
                 * Private <i>static</i> inner class encapsulating all Softing
                 * Vendor Specific Error Codes raw values used by this job.
                 */
                private static abstract class VendorSpecific {

                    /**
                     * Private <i>static</i> inner class encapsulating all
                     * Softing Vendor Specific Error Codes raw values used by
                     * this job.
                     */
                    private static abstract class SoftingDTS {

                        /**
                         * <b>Description:</b><br>
                         * PDU API call failed.
                         */
                        private static final int eRT_PDU_API_CALL_FAILED = 0xd090;
                    }

                }

            }

        }

    }

    /*
     * -------------------------------------------------------------------------
     * Utility Methods for dealing with Diagnostic Database "descriptive".
     * "Short Names" encapsulated by the Diagnostic Database Object Model.
     * -------------------------------------------------------------------------
     */

    /**
     * Parses the Flash Data Block number as an integer from the given Diagnostic
     * Database "descriptive" "Short Name" of the given Flash Data Block object.
     *
     * @param pDataBlockShortName "Short Name" of a Flash Data Block.
     * @return The Flash Data Block number or -1, if an error occured.
     */
    private static final int getDataBlockNumberFromDataBlockShortName(String pDataBlockShortName) {

        // Returns -1 for any name whose remainder is not a plain decimal int, including a value
        // outside the int range. A real block number of -1 cannot be told apart from a failure.
        int dataBlockNumberAsInt = -1;
        // A null short name throws NullPointerException here instead of returning -1, so callers
        // must pass a non-null name.
        String dataBlockNumber = pDataBlockShortName.toString();

        /*
         * Remove the prefix "DB_", if it exists.
         */
        if ( dataBlockNumber.startsWith("DB_")) {
             // Only the first "DB_" is removed, so "DB_DB_5DATA" keeps one "DB_" and yields -1.
             dataBlockNumber = dataBlockNumber.substring(3);
        }

        /*
         * Strip off the suffixes "DATA", "DRIVER" or "ERASE", if any.
         */
        if ( dataBlockNumber.endsWith("DATA")) {
             // The suffix checks run in a fixed order and each one is optional. For example,
             // "DB_12DATA" becomes "12DATA" and then "12", which parses to 12. A name with no
             // known suffix is parsed as it stands after the prefix step.
             dataBlockNumber = dataBlockNumber.substring(0, dataBlockNumber.indexOf("DATA"));
        }
        // This runs on whatever the DATA step left, so "DB_7DRIVER" becomes "7DRIVER" and then
        // "7".
        if ( dataBlockNumber.endsWith("DRIVER")) {
             dataBlockNumber = dataBlockNumber.substring(0, dataBlockNumber.indexOf("DRIVER"));
        }
        // The same pattern applies here: "DB_3ERASE" becomes "3ERASE", then "3", then 3.
        if ( dataBlockNumber.endsWith("ERASE")) {
             dataBlockNumber = dataBlockNumber.substring(0, dataBlockNumber.indexOf("ERASE"));
        }

        try {
             // Integer.parseInt accepts a leading '+' or '-' sign but rejects spaces and other
             // letters. For example, "DB_12DATA_X" keeps "_X", fails here and yields -1.
             dataBlockNumberAsInt = Integer.parseInt(dataBlockNumber);
        } catch (NumberFormatException nfe) {
              dataBlockNumberAsInt = -1;
        }

        return(dataBlockNumberAsInt);
    }

    /**
     * Parses the Flash Data Block number as an integer from the given Diagnostic
     * Database "descriptive" "Short Name" of the given CODED-CONST Parameter
     * Object.
     *
     * @param pParameterShortName "Short Name" of a Flash Data Block CODED-CONST
     *                            Parameter Object.
     * @return The Flash Data Block number or -1, if an error occured.
     */
    private static final int getDataBlockNumberFromParamShortName(String pParameterShortName) {

        // Uses the same -1 convention as getDataBlockNumberFromDataBlockShortName, so callers can
        // treat both results alike.
        int dataBlockNumberAsInt = -1;
        // A null parameter short name throws NullPointerException here; it is not mapped to -1.
        String dataBlockNumber = pParameterShortName.toString();

        /*
         * Remove the prefix "Param_", if it exists.
         */
        if ( dataBlockNumber.startsWith("Param_")) {
             // The three prefixes are removed in this order and each one is optional. For example,
             // "Param_DataBlock3" becomes "DataBlock3", then "Block3", then "3", which gives 3.
             // "Param_Block3" also gives 3 because the "Data" step is skipped. A different order,
             // such as "BlockData3", stops at "Data3" and fails.
             dataBlockNumber = dataBlockNumber.substring("Param_".length());
        }

        /*
         * Remove the prefix "Data", if it exists.
         */
        if ( dataBlockNumber.startsWith("Data")) {
             // The match is case-sensitive, so "data" or "DATA" is left in place and parsing
             // returns -1.
             dataBlockNumber = dataBlockNumber.substring("Data".length());
        }

        /*
         * Remove the prefix "Block", if it exists.
         */
        if ( dataBlockNumber.startsWith("Block")) {
             dataBlockNumber = dataBlockNumber.substring("Block".length());
        }

        try {
             // Anything left after the prefixes, such as a trailing suffix, makes parsing fail and
             // yields -1.
             dataBlockNumberAsInt = Integer.parseInt(dataBlockNumber);
        } catch (NumberFormatException nfe) {
              dataBlockNumberAsInt = -1;
        }

        return(dataBlockNumberAsInt);
    }

    /**
     * Determines, if an update is necessary, based on the data held by the
     * member variables of this job.
     *
     * @return Boolean flag to inform the caller whether an update is necessary.
     *         If there are outdated ERASE blocks but no outdated DATA blocks,
     *         all Flash Data Blocks are selected for programming, the job
     *         status is set to "Inconsistent OWN-IDENTs" and <i>true</i> is
     *         returned.
     */
    private boolean isUpdateNecessary() {

        // Before this method is called, the names list and both maps must be filled in. Every
        // listed name must map to a block, and every such block must have a type. If either lookup
        // misses, a null type reaches equals() below and throws NullPointerException.
        String currentDbFlashDataBlockShortName = null;
        MCDDbFlashDataBlock currentDbFlashDataBlock = null;
        String currentDbFlashDataBlockType = null;

        // Counters for the outdated blocks in the current list. They decide below whether
        // programming goes ahead and in which mode.
        long numberOfDriverBlocks = 0;
        long numberOfEraseBlocks = 0;
        long numberOfDataBlocks = 0;

        // At this point the list holds only the blocks selected for partial programming. Its size
        // is the number of outdated blocks reported in the log.
        debug(true, new StringBuffer().append("The following ").append(programmableDbFlashDataBlockNames.size()).
                append(" data blocks are outdated:").toString());

        for (Iterator programmableFlashDataBlockIterator=programmableDbFlashDataBlockNames.iterator();
                      programmableFlashDataBlockIterator.hasNext(); ) {

              currentDbFlashDataBlockShortName = (String)programmableFlashDataBlockIterator.next();

              // The list holds the descriptive short names. Its entries are keys into this map,
              // which yields the database block object.
              currentDbFlashDataBlock = (MCDDbFlashDataBlock)programmableDbFlashDataBlockShortNames.
                                                             get(currentDbFlashDataBlockShortName );
              
              // The types map is keyed by the block object, not by its name, so both lookups are
              // needed in this order.
              currentDbFlashDataBlockType = (String)programmableDbFlashDataBlockTypes.
                                                    get(currentDbFlashDataBlock);
              
              // A type string other than DRIVER, ERASE or DATA is still logged below but is not
              // counted. On its own such a block makes the method return false. The comparison is
              // exact and case-sensitive against the DataBlockType constants.
              if ( currentDbFlashDataBlockType.equals(Value.DataBlockType.DRIVER)) {
                   numberOfDriverBlocks++;
                   
              } else if ( currentDbFlashDataBlockType.equals(Value.DataBlockType.ERASE)) {
                          numberOfEraseBlocks++;
                          
                  } else if ( currentDbFlashDataBlockType.equals(Value.DataBlockType.DATA) ) {
                              numberOfDataBlocks++;
                          }
              
              // Each listed block is logged with its type. For example, a DATA block named
              // "DB_12DATA" is logged as "- [DATA] DB_12DATA".
              debug(true, new StringBuffer().append("- [").append(currentDbFlashDataBlockType).append("] ").
                    append(currentDbFlashDataBlockShortName).toString());
        }

        // The three messages are worded to read as one sentence, for example "1 DRIVER blocks, 2
        // ERASE blocks, and 0 DATA blocks are outdated."
        debug(false, new StringBuffer().append( numberOfDriverBlocks).append(" ").
                     append( Value.DataBlockType.DRIVER).append(" blocks, ").toString() );
        debug(false, new StringBuffer().append( numberOfEraseBlocks).append(" ").
                     append( Value.DataBlockType.ERASE).append(" blocks, and ").toString());
        debug(true, new StringBuffer().append( numberOfDataBlocks).append(" ").
                    append( Value.DataBlockType.DATA).append(" blocks are outdated.").toString());

        // Any outdated DATA block is enough to proceed. The selection list and the job status are
        // then left untouched, and partial programming continues with the blocks already listed.
        if ( numberOfDataBlocks != 0 ) {

             return(true);

        } else {

              // This branch handles ERASE blocks without any DATA block. Here partial programming
              // is replaced by complete programming. The list is emptied and then refilled from
              // the key set of the short-name map. Afterwards it holds every known block once, in
              // that key set's iteration order, and callers that share this list see the change.
              // The clear comes after the loop has finished iterating, so the iterator above is
              // never used on a modified list.
              if ( numberOfEraseBlocks != 0 ) {

                   // Erasing blocks without writing any DATA block is treated as too risky to run
                   // in partial mode. This message states that risk, and the next one tells the
                   // user that partial programming is turned off.
                   error(true, new StringBuffer().append("Downloading ").append(numberOfEraseBlocks).append(" ").
                                                 append(Value.DataBlockType.ERASE).append(" blocks but 0 ").
                                                 append(Value.DataBlockType.DATA).append(" blocks would probably " +
                                                 "render the ECU unusable.").toString());
                   error(true, "Partial Programming will be disabled for security reasons!");

                   /*
                    * Clear the list of Flash Data Block short names to change the program from
                    * Partial Programming Mode to Complete Programming Mode.
                    */
                   programmableDbFlashDataBlockNames.clear();

                   /*
                    * Fill the list with all known Flash Data Block short names.
                    */
                   programmableDbFlashDataBlockNames.addAll(programmableDbFlashDataBlockShortNames.keySet());

                   /*
                    * Since no DATA block was found to download, set the jobStatus
                    * flag to 21 for "Inconsistent OWN-IDENTs" and exit the method.
                    */
                   jobStatus = Value.OutputParameter.This.JobStatus.INCONSISTENT_OWN_IDENTS;
                   // The status records the inconsistency as an error (21, "Job completed with
                   // errors"), yet the method still returns true. The caller is expected to go on
                   // and program every block while the job reports errors.
                   jobCompletionStatus = Value.OutputParameter.This.JobCompletionStatus.COMPLETED_WITH_ERRORS;

                   return(true);

              } else {

                      // This is reached when no DATA and no ERASE block is outdated. That includes
                      // an empty list and a list of only DRIVER or unknown-type blocks; a DRIVER
                      // block alone never makes an update necessary. The job status and the list
                      // are left as they were.
                      return(false);
                }

        }
    }
}
