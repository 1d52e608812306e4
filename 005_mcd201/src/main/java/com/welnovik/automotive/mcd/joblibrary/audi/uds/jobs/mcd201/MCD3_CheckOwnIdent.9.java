package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbLocation;
import asam.d.MCDException;
import asam.d.MCDExecutionState;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * A single-ECU job that checks OWN-IDENTS. It holds per-run state: status, timing, the MCD
 * interface variant and the outdated flash data blocks.
 */
public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate {

    private static SimpleDateFormat traceTimeStampFormat;

    /**
     * This flag must agree with the parameter list of addResponseMethod.
     */
    private boolean isMcd20002Interface = false;

    private Method addResponseMethod = null;

    private String jobCompletionStatus = null;
    /**
     * -1 is none of the JobStatus codes, so it marks a status that has not been set yet.
     */
    private int jobStatus = -1;

    private long jobStartTime = 0;

    private Date jobRuntime = null;

    private MCDJobApi jobApi = null;

    private MCDLogicalLink logicalLink = null;
    private MCDSingleEcuJob job = null;

    /**
     * Maps each short name to its MCDDbFlashDataBlock.
     */
    private Map programmableDbFlashDataBlockShortNames = null;
    /**
     * Maps each MCDDbFlashDataBlock to its DataBlockType string.
     */
    private Map programmableDbFlashDataBlockTypes = null;
    /**
     * Short names of the outdated blocks. isUpdateNecessary may replace this list with every known
     * short name.
     */
    private ArrayList programmableDbFlashDataBlockNames = null;

    /**
     * Preconditions: all three block collections are non-null. Types other than DRIVER, ERASE and
     * DATA are logged but counted nowhere.
     */
    private boolean isUpdateNecessary() {
        String currentDbFlashDataBlockShortName = null;
        MCDDbFlashDataBlock currentDbFlashDataBlock = null;
        String currentDbFlashDataBlockType = null;

        long numberOfDriverBlocks = 0;
        long numberOfEraseBlocks = 0;
        long numberOfDataBlocks = 0;

        this.debug(true,"The following " +
                programmableDbFlashDataBlockNames.size() +
                " data blocks are outdated:");

        Iterator programmableFlashDataBlockIterator = this.programmableDbFlashDataBlockNames.iterator();
        while (programmableFlashDataBlockIterator.hasNext()) {
            currentDbFlashDataBlockShortName = (String) programmableFlashDataBlockIterator.next();
            currentDbFlashDataBlock = (MCDDbFlashDataBlock) this.programmableDbFlashDataBlockShortNames.get(currentDbFlashDataBlockShortName);
            // The types map is keyed by the MCDDbFlashDataBlock object, not by its short name.
            // Every listed short name must resolve to a block that has a type, otherwise the
            // equals call below throws a NullPointerException.
            currentDbFlashDataBlockType = (String) programmableDbFlashDataBlockTypes.get(currentDbFlashDataBlock);
            if (currentDbFlashDataBlockType.equals(Value.DataBlockType.DRIVER)) {
                numberOfDriverBlocks++;
            } else if (currentDbFlashDataBlockType.equals(Value.DataBlockType.ERASE)) {
                numberOfEraseBlocks++;
            } else if (currentDbFlashDataBlockType.equals(Value.DataBlockType.DATA)) {
                numberOfDataBlocks++;
            }
            this.debug(true,"- " + "[" + currentDbFlashDataBlockType + "] " + currentDbFlashDataBlockShortName);
        }

        this.debug(false,numberOfDriverBlocks + " " + Value.DataBlockType.DRIVER + " blocks, ");
        this.debug(false,numberOfEraseBlocks + " " + Value.DataBlockType.ERASE + " blocks, and ");
        this.debug(true,numberOfDataBlocks + " " + Value.DataBlockType.DATA + " blocks are outdated.");

        // Only outdated DATA blocks force an update. DRIVER blocks alone return false. ERASE
        // blocks without DATA switch to full programming and return true with
        // INCONSISTENT_OWN_IDENTS. An empty list returns false.
        if (numberOfDataBlocks == 0) {
            if (numberOfEraseBlocks != 0) {
                this.error(true,"Downloading " + numberOfEraseBlocks + " " + Value.DataBlockType.ERASE +
                        " blocks but " + 0 + " " + Value.DataBlockType.DATA +
                        " blocks would probably render the ECU unusable.");
                this.error(true,"Partial Programming will be disabled for security reasons!");
                // The outdated list is cleared before every known short name is added, so the job
                // falls back to programming all blocks. Because keySet has no duplicates, each
                // block appears once.
                this.programmableDbFlashDataBlockNames.clear();
                this.programmableDbFlashDataBlockNames.addAll(this.programmableDbFlashDataBlockShortNames.keySet());
                this.jobStatus = Value.OutputParameter.This.JobStatus.INCONSISTENT_OWN_IDENTS;
                this.jobCompletionStatus = Value.OutputParameter.This.JobCompletionStatus.COMPLETED_WITH_ERRORS;
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * This must run before determineAddResponseMethod and addResponse, which both branch on
     * isMcd20002Interface. The returned status is always 0.
     */
    private final int determineMcdVersion() {
        final int currentJobStatus = 0;

        Field[] fields = null;

        this.trace(true,"Entering determineMcdVersion()...");

        fields = MCDExecutionState.class.getDeclaredFields();
        // The field is detected by reflection rather than referenced directly, so the class works
        // against both interface versions. The flag is only ever set to true, never reset.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getName().equals("eALL_FAILED")) {
                isMcd20002Interface = true;
                break;
            }
        }

        if (isMcd20002Interface == true) {
            this.debug(true,"MCDExecutionState.eALL_FAILED exists " +
                    "=> MCD version must be 2.00.02 or later.");
        } else {
            this.debug(true,"MCDExecutionState.eALL_FAILED does NOT exist " +
                    "=> MCD version must be 2.00.01 or earlier.");
        }

        this.trace(true,"Leaving determineMcdVersion()...");

        return currentJobStatus;
    }

    /**
     * Returns ERROR if the dummy result or its responses cannot be obtained, or if the expected
     * add overload is missing. In those cases addResponseMethod stays null.
     */
    private int determineAddResponseMethod() {
        int currentJobStatus = 0;

        MCDResult result = null;
        MCDResponses responses = null;

        this.trace(true,"Entering determineAddResponseMethod()...");

        try {
            // This result exists only so the concrete MCDResponses class can be inspected. It is
            // released further down whether or not the add method is found.
            result = this.job.createResult( 1795,
                    0,
                    "",
                    0,
                    "",
                    2049 );
        } catch (MCDException e) {
            this.debug(true,"Error creating dummy result.");
            this.logThrowable(e);
        }
        if (result == null) {
            currentJobStatus = Value.OutputParameter.This.JobStatus.ERROR;
        } else {
            try {
                responses = result.getResponses();
            } catch (MCDException mcde) {
                this.debug(true,"Error getting responses from dummy result.");
                this.logThrowable(mcde);
            }
            if (responses == null) {
                currentJobStatus = Value.OutputParameter.This.JobStatus.ERROR;
            } else {
                if (this.isMcd20002Interface) {
                    try {
                        // The method is looked up by reflection because only one of the two add
                        // signatures exists on a given runtime. The parameter list chosen here
                        // must match the argument array built in addResponse.
                        this.addResponseMethod = responses.getClass().getMethod( "add",
                                new Class[] { MCDDbLocation.class,
                                        boolean.class } );
                        this.debug(true,"Found MCDResponses.add( MCDDbLocation, boolean ) " +
                                "matching the MCD3D 2.00.02 interface.");
                    } catch (NoSuchMethodException nse) {
                        this.debug(true,"MCDResponses.add( MCDDbLocation, boolean ) was not found " +
                                "=> MCD version must be 2.00.01 or earlier.");
                        this.logThrowable(nse);
                        this.fatal(true,"MCD interface is inconsistent!");
                        currentJobStatus = Value.OutputParameter.This.JobStatus.ERROR;
                    }
                } else {
                    try {
                        this.addResponseMethod = responses.getClass().getMethod( "add",
                                new Class[] { MCDDbLocation.class });
                        this.debug(true,"Found MCDResponses.add( MCDDbLocation ) " +
                                "matching the MCD3D 2.00.01 (or older) interface.");
                    } catch (NoSuchMethodException nse) {
                        this.debug(true,"MCDResponses.add( MCDDbLocation ) was not found " +
                                "=> MCD version must be 2.00.02 or later.");
                        this.logThrowable(nse);
                        this.fatal(true,"MCD interface is inconsistent!");
                        currentJobStatus = Value.OutputParameter.This.JobStatus.ERROR;
                    }
                }
                // Make the add method callable through reflection.
                if (addResponseMethod != null && !addResponseMethod.isAccessible()) {
                    this.debug(true,"MCDResponses.add(...) is not accessible - enabling access...");
                    // Without this, invoke can throw IllegalAccessException when the implementing
                    // class is not public, even though the method itself is.
                    this.addResponseMethod.setAccessible(true);
                }
            }
            // The dummy result is released even when the method lookup failed. A release error is
            // only logged and does not change the returned status.
            try {
                this.job.releaseResult(result);
                result = null;
            } catch (MCDException mcde) {
                this.debug(true,"Error cleaning up dummy result.");
                this.logThrowable(mcde);
            }

        }

        this.trace(true,"Leaving determineAddResponseMethod()...");

        return currentJobStatus;
    }

    private MCDResult setProtocolParameterValue( MCDProtocolParameterSet pProtocolParameterSet,
                                                 String pComParamName,
                                                 long pValue ) {
        MCDRequestParameter comParam = null;
        MCDValue comParamValue = null;

        MCDResult result = null;

        long currentValue = -1;

        this.trace(true,"Entering setProtocolParameterValue(...).");

        try {
            // Values are fetched first so the logged current value reflects the interface, not a
            // stale local copy.
            pProtocolParameterSet.fetchValuesFromInterface();
        } catch ( MCDException e ) {
            this.error(true,"Error fetching protocol parameter values from interface.");
            this.logThrowable(e);
            return null;
        }

        try {
            comParam = pProtocolParameterSet.getRequest().getRequestParameters()
                    .getItemByName(pComParamName);
        } catch ( MCDException e ) {
            this.error(true,"Error getting protocol parameter \"" + pComParamName +
                    "\".");
            this.logThrowable(e);
            return null;
        }

        try {
            comParamValue = comParam.getValue();
        } catch ( MCDException e ) {
            this.error(true,"Error getting value for protocol parameter \"" +
                    pComParamName + "\".");
            this.logThrowable(e);
            return null;
        }

        try {
            // The parameter is read and written as an unsigned 32-bit value, so pValue must fit in
            // 0 to 4294967295.
            currentValue = comParamValue.getUint32();
        } catch ( MCDException e ) {
            this.error(true,"Error getting current value of protocol parameter \"" +
                    pComParamName + "\".");
            this.logThrowable(e);
            return null;
        }

        this.debug(true,"Setting value of protocol parameter \"" + pComParamName +
                "\" from " + currentValue + " to " + pValue + ".");

        try {
            comParamValue.setUint32(pValue);
            comParam.setValue(comParamValue);
        } catch ( MCDException e ) {
            this.error(true,"Error setting value of protocol parameter \"" +
                    pComParamName + "\" to " + pValue + ".");
            this.logThrowable(e);
            return null;
        }
        this.updateProtocolParameters(pProtocolParameterSet);

        // By this point the new value has already been applied, so a failure here is logged and
        // the method does not return early.
        try {
            pProtocolParameterSet.fetchValuesFromInterface();
        } catch ( MCDException e ) {
            this.error(true,"Error fetching new protocol parameter values from interface.");
            this.logThrowable(e);
        }

        this.trace(true,"Leaving setProtocolParameterValue(...).");

        return result;
    }

    private void setJobProgress(long pJobProgress) {
        try {
            this.jobApi.setProgress( this.logicalLink,
                    this.job,
                    (short) pJobProgress );
        } catch ( MCDException e ) {
            // A progress failure is only warned about and never stops the job.
            this.warn(true,"Error setting job progress.");
            this.logThrowable(e);
        }
    }

    // Extracts the block number from names like "DB_<n>DATA"; returns -1 if it is not numeric.
    private static final int getDataBlockNumberFromDataBlockShortName(String pDataBlockShortName) {
        int dataBlockNumberAsInt = -1;
        String dataBlockNumber = pDataBlockShortName.toString();

        if (dataBlockNumber.startsWith("DB_")) {
            dataBlockNumber = dataBlockNumber.substring(3);
        }
        if (dataBlockNumber.endsWith(Value.DataBlockType.DATA)) {
            // indexOf cuts at the first occurrence, so a name containing the suffix earlier than
            // at its end leaves a shorter, usually non-numeric string.
            dataBlockNumber = dataBlockNumber.substring(0, dataBlockNumber.indexOf(Value.DataBlockType.DATA));
        }
        if (dataBlockNumber.endsWith(Value.DataBlockType.DRIVER)) {
            dataBlockNumber = dataBlockNumber.substring(0, dataBlockNumber.indexOf(Value.DataBlockType.DRIVER));
        }
        if (dataBlockNumber.endsWith(Value.DataBlockType.ERASE)) {
            dataBlockNumber = dataBlockNumber.substring(0, dataBlockNumber.indexOf(Value.DataBlockType.ERASE));
        }

        try {
            // parseInt accepts a leading sign, so "DB_-1DATA" also yields -1. Numbers beyond int
            // range throw and also yield -1.
            dataBlockNumberAsInt = Integer.parseInt(dataBlockNumber);
        } catch ( NumberFormatException nfe ) {
            dataBlockNumberAsInt = -1;
        }

        return dataBlockNumberAsInt;
    }

    // Extracts the block number from names like "Param_DataBlock<n>"; returns -1 if it is not numeric.
    private static final int getDataBlockNumberFromParamShortName(String pParameterShortName) {
        int dataBlockNumberAsInt = -1;
        String dataBlockNumber = pParameterShortName.toString();

        if (dataBlockNumber.startsWith("Param_")) {
            dataBlockNumber = dataBlockNumber.substring("Param_".length());
        }
        if (dataBlockNumber.startsWith("Data")) {
            dataBlockNumber = dataBlockNumber.substring("Data".length());
        }
        if (dataBlockNumber.startsWith("Block")) {
            dataBlockNumber = dataBlockNumber.substring("Block".length());
        }

        try {
            dataBlockNumberAsInt = Integer.parseInt(dataBlockNumber);
        } catch ( NumberFormatException nfe ) {
            dataBlockNumberAsInt = -1;
        }

        return dataBlockNumberAsInt;
    }

    /**
     * Requires determineAddResponseMethod to have set addResponseMethod. Otherwise invoke throws a
     * NullPointerException, which these catch blocks do not handle. Reflective failures are logged
     * at debug level only and return null.
     */
    private MCDResponse addResponse(MCDResponses pResponses,
                                    MCDDbLocation pDbLocation) {
        MCDResponse response = null;

        this.trace(true,"Entering addResponse( MCDResponses, MCDDbLocation )");

        if (this.isMcd20002Interface) {
            try {
                // The 2.00.02 overload takes an extra boolean, which is always passed as true
                // here.
                response = (MCDResponse) this.addResponseMethod.invoke(pResponses, new Object[] { pDbLocation,
                        new Boolean(true) });
            } catch ( InvocationTargetException ite ) {
                this.debug(true,"Error adding response to result.");
                this.logThrowable(ite);
            } catch ( IllegalArgumentException iare ) {
                this.debug(true,"Error adding response to result.");
                this.logThrowable(iare);
            } catch ( IllegalAccessException iace ) {
                this.debug(true,"Error adding response to result.");
                this.logThrowable(iace);
            }
        } else {
            try {
                response = (MCDResponse) this.addResponseMethod.invoke(pResponses, new Object[] { pDbLocation });
            } catch ( InvocationTargetException ite ) {
                this.debug(true,"Error adding response to result.");
                this.logThrowable(ite);
            } catch ( IllegalArgumentException iare ) {
                this.debug(true,"Error adding response to result.");
                this.logThrowable(iare);
            } catch ( IllegalAccessException iace ) {
                this.debug(true,"Error adding response to result.");
                this.logThrowable(iace);
            }
        }

        this.trace(true,"Leaving addResponse( MCDResponses, MCDDbLocation )");

        return response;
    }

    private MCDResponseParameter getLastResponseParameterOfFieldByName(MCDResponseParameters pResponseParameters,
                                                                       String pShortName)
            throws MCDException {
        long numberOfParameters = 0;
        MCDResponseParameter responseParameter = null;
        MCDResponseParameter currentResponseParameter = null;

        String responseParameterName = null;

        this.trace(true,"Entering getLastResponseParameterOfFieldByName()...");

        try {
            numberOfParameters = pResponseParameters.getCount();
        } catch ( MCDException mcde ) {
            this.fatal(true,"Error getting number of response parameters in field.");
            throw mcde;
        }

        // The scan continues after a match, so the last parameter with the name wins. Null is
        // returned if none matches.
        for (int i = 0; i < numberOfParameters; i++) {
            try {
                currentResponseParameter = pResponseParameters.getItemByIndex(i);
                try {
                    responseParameterName = currentResponseParameter.getShortName();
                    if (responseParameterName.equals(pShortName)) {
                        responseParameter = currentResponseParameter;
                    }
                } catch ( MCDException mcde ) {
                    this.fatal(true,"Error getting SHORT-NAME of response parameter " +
                            "with index " + i + ".");
                    // This rethrow is caught by the outer handler, so a failing short name logs
                    // both fatal messages before propagating.
                    throw mcde;
                }
            } catch ( MCDException mcde ) {
                this.fatal(true,"Error getting response parameter with index " + i + " from field.");
                throw mcde;
            }
        }

        this.trace(true,"Leaving getLastResponseParameterOfFieldByName()...");

        return responseParameter;
    }

    private final String getCurrentJobRuntimeAsString() {
        // The elapsed milliseconds are stored in the reused jobRuntime Date so the shared format
        // can print them. For example, 90500 ms formats as 1 min 30.5 s past the epoch, shown in
        // the format's time zone. jobRuntime, traceTimeStampFormat and jobStartTime must be set
        // before the first call.
        this.jobRuntime.setTime(System.currentTimeMillis() - this.jobStartTime);
        return traceTimeStampFormat.format(jobRuntime);
    }

    private abstract static class Value {
        private abstract static class ComParam {
            private abstract static class ISO22900 {
                private abstract static class Application {
                    private abstract static class ModifyTiming {
                        private static final String ENABLED = "Enabled";
                    }
                }
            }
        }

        /**
         * These strings are compared with equals and also stripped as suffixes from block short
         * names, so changing them affects both uses.
         */
        private abstract static class DataBlockType {
            private static final String ERASE = "ERASE";
            private static final String DRIVER = "DRIVER";
            private static final String DATA = "DATA";
        }

        private abstract static class OutputParameter {
            private abstract static class This {
                private abstract static class JobCompletionStatus {
                    private static final String COMPLETED_SUCCESSFULLY = "Job completed successfully";
                    private static final String COMPLETED_WITH_ERRORS = "Job completed with errors";
                    private static final String ABORTED_DUE_TO_FATAL_ERRORS = "Job aborted due to fatal errors";
                }
                private abstract static class JobMessages {
                    private static final String OWN_IDENTS_CHECKED_SUCCESSFULLY = "OWN-IDENTS checked successfully";
                    private static final String ERROR_CHECKING_OWN_IDENTS = "Error checking OWN-IDENTS";
                }
                /**
                 * These codes are not contiguous. Keep the existing numbers, because they are
                 * written out as the job status.
                 */
                private abstract static class JobStatus {
                    private static final int NO_ERROR = 0;
                    private static final int EXCEPTION_CAUGHT = 1;
                    private static final int ERROR = 2;
                    private static final int NO_RESPONSE_FROM_TARGET_LOCATION = 3;
                    private static final int NEGATIVE_RESPONSE = 12;
                    private static final int COMMUNICATION_DISTURBED = 18;
                    private static final int WRONG_UBATT_DETECTED = 19;
                    private static final int INCONSISTENT_OWN_IDENTS = 21;
                    private static final int COMMUNICATION_TO_VCI_LOST_OR_DISTURBED = 23;
                    private static final int JOB_STARTED_WITH_NULL_ARGUMENTS = 24;
                }
            }
        }

        private abstract static class RequestParameter {
            private abstract static class ReadDataByIdentEcuIdent {
                private abstract static class RecordDataIdentifier {
                    private static final String FINGERPRINT_AND_PROGRAMMING_DATE_OF_LOGICAL_SOFTWARE_BLOCKS = "Fingerprint And Programming Date Of Logical Software Blocks";
                }
            }
        }

        private abstract static class ResponseParameter {
            private abstract static class ReadDataByIdentEcuIdent {
                private abstract static class FingerprintAndProgrammingStatesOfLogicalSoftwareBlocks {
                    private abstract static class ProgrammingState {
                        private static final String CORRECT_RESULT = "Correct Result";
                    }
                }
            }
        }
    }

    /**
     * These short names are looked up verbatim, so keep their exact spelling.
     */
    private abstract static class ShortName {
        private abstract static class Service {
            private static final String READ_DATA_BY_IDENTIFIER_ECU_IDENTIFICATION = "DiagnServi_ReadDataByIdentECUIdent";
        }

        private abstract static class ComParam {
            private abstract static class ISO22900 {
                private abstract static class Application {
                    private static final String MODIFY_TIMING = "CP_ModifyTiming";
                    private static final String REPEAT_REQUEST_COUNTER_APP = "CP_RepeatReqCountApp";
                }
            }
            private abstract static class Softing {
                private static final String NUMBER_OF_ERROR_REPETITIONS = "NumberOfErrorRepetitions";
            }
        }

        private abstract static class RequestParameter {
            private abstract static class ReadDataByIdentEcuIdent {
                private static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
            }
        }

        private abstract static class ResponseParameter {
            private abstract static class ReadDataByIdentEcuIdent {
                private static final String DATA_RECORD = "Param_DataRecor";
                private abstract static class FingerprintAndProgrammingStatesOfLogicalSoftwareBlocks {
                    private static final String PROGRAMMING_STATE = "Param_ProgrState";
                }
            }
            private abstract static class NegatResp {
                private static final String REQUEST_SERVICE_IDENTIFIER = "Param_RequeServiIdent";
                private static final String NEGATIVE_RESPONSE_CODE = "Param_NegatRespoCode";
            }
        }

        private abstract static class InputParameter {
            private abstract static class This {
                private static final String LOG_LEVEL = "IPA_LogLevel";
                private static final String FLASH_SESSION_NAME = "IPA_FlashSessiName";
            }
        }

        private abstract static class OutputParameter {
            private abstract static class This {
                private static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
                private static final String JOB_MESSAGES = "OPA_JobMessa";
                private static final String OUTDATED_DATA_BLOCKS = "OPA_OutdaDataBlock";
                private abstract static class JobMessages {
                    private static final String MESSAGE_TYPE = "Param_MessaType";
                    private static final String MESSAGE = "Param_Messa";
                }
                private abstract static class OutdatedDataBlocks {
                    private static final String DATA_BLOCK_SHORT_NAME = "Param_DataBlockSHORTNAME";
                }
            }
        }
    }

    private abstract static class RawValue {
        private abstract static class ErrorCode {
            private abstract static class PduApi {
                private abstract static class Event {
                    private static final int PDU_ERR_EVT_LOST_COMM_TO_VCI = 262;
                }
            }

            private abstract static class Proprietary {
                private abstract static class Softing {
                    private abstract static class EIDBSS {
                        private static final int IFH_0003_DATATRANSMISSION_TO_INTERFACE_DISTURBED = 13;
                        private static final int IFH_0006_COMMAND_NOT_ACCEPTED = 16;
                        private static final int IFH_0007_WRONG_UBATT = 17;
                        private static final int IFH_0010_DATATRANSMISSION_TO_CONTROLUNIT_DISTURBED = 20;
                        private static final int IFH_0015_UBATT_ON_OFF_ERROR = 25;
                        private static final int IFH_0016_IGNITION_ON_OFF_ERROR = 26;
                        private static final int IFH_0017_INTERFACE_DEADLOCK_ERROR = 27;
                        private static final int IFH_0032_IGNITION_IS_OFF = 42;
                        private static final int IFH_0037_LOW_UBATT = 47;
                    }
                }
            }
        }

        private abstract static class LogLevel {
            private static final int DISABLED = 0;
            private static final int FATAL = 1;
            private static final int ERROR = 2;
            private static final int WARNING = 3;
            private static final int INFO = 4;
            private static final int DEBUG = 5;
            private static final int TRACE = 6;
        }
    }

    private abstract static class DefaultValue {
        /**
         * 0 equals RawValue.LogLevel.DISABLED.
         */
        private static final int LOG_LEVEL = 0;
        private abstract static class ComParam {
            private abstract static class ISO22900 {
                private abstract static class Application {
                    private static final int REPEAT_REQUEST_COUNTER_APP = 2;
                }
            }
            private abstract static class Softing {
                private static final long NUMBER_OF_ERROR_REPETITIONS = 2;
            }
        }
    }

}
