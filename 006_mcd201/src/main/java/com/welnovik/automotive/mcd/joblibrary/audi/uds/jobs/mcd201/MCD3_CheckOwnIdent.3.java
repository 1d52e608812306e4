/*
 * Checks which flash data blocks of a flash session still need programming by reading their
 * OWN-IDENT values from the ECU and comparing them. execute runs three phases in order:
 * prepareJob, then executeJobLogic only if preparation returned 0, then finalizeJobGuarded.
 * prepareJob stores the job API, logical link and job, resolves the database location, looks up
 * the flash session by dbFlashSessionName, and builds the stop and start communication primitives.
 * executeJobLogic is a ten-step state machine whose steps share data through instance fields: the
 * block maps, the valid block numbers, and the OWN-IDENT and response maps. Blocks whose
 * OWN-IDENTs are fulfilled are removed from programmableDbFlashDataBlockNames, so the list ends up
 * holding only outdated blocks, and the repeat request counter is set to 2 for the check and reset
 * afterwards.
 */
package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDataPrimitive;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbLocation;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponseParameters;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.job.SingleEcuJobTemplate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * All run data lives in instance fields that the helpers read and write, so the order of the steps
 * in executeJobLogic matters; the block, ident and response maps are created again in steps 0, 3,
 * 4 and 5 of each run.
 */
public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate {

    // Strings
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");


    // Logging
    private static final String LOG_DIRECTORY_NAME = new StringBuffer().append(System
            .getProperty("user.home")).append(File.separator).append("MCD3.log")
            .toString();

    /**
     * Full path of the current log file: a timestamped name inside the directory
     * LOG_DIRECTORY_NAME, which lies under the user's home directory.
     */
    private String logFileName = null;

    /**
     * Null means nothing is written; log and logThrowable both check for null before use.
     */
    private PrintWriter logWriter = null;

    // 0 = logging off
    private int logLevel = 0;

    // job input parameter
    private String dbFlashSessionName = null;

    /**
     * Text returned from execution: prepareJob sets a failure text first, and only a final status
     * of 0 replaces it with the success text.
     */
    private String jobCompletionStatus = null;

    /**
     * Set to a failure message in prepareJob and replaced only together with jobCompletionStatus
     * when the run succeeds.
     */
    private String jobMessage = null;

    // Jobstatus
    private int jobStatus = -1;

    /**
     * Wall-clock start in milliseconds, taken first thing in prepareJob.
     */
    private long jobStartTime = 0L;

    // global job control primitives
    private MCDJobApi jobApi = null;

    /**
     * Link used to create and execute every diagnostic service in this job, including the start
     * and stop communication primitives.
     */
    private MCDLogicalLink logicalLink = null;

    private MCDSingleEcuJob job = null;

    // global flash information
    private MCDDbFlashSession dbFlashSession = null;

    // number of DataBlocks for a FlashSession
    private long numberOfDbFlashDataBlocks = -1L;

    // DataBlock information
    private Map programmableDbFlashDataBlockShortNames = null;

    /**
     * Recreated empty in step 0 together with the short-name and type maps.
     */
    private Map programmableDbFlashDataBlockLongNames = null;

    /**
     * Keyed by the MCDDbFlashDataBlock object, not by its short name; steps 4 and 7 look a block
     * up by name first and then use the block to get its TYPE string.
     */
    private Map programmableDbFlashDataBlockTypes = null;

    // DataBlockNames for logical software blocks
    private ArrayList programmableDbFlashDataBlockNames = null;

    // numbers of valid logical software blocks
    private Set validLogicalSoftwareBlockNumbers = null;


    // further global information
    private MCDDbLocation dbLocation = null;
    /**
     * Falls back to "" when the location lookup throws after dbLocation was already obtained, so
     * that later log lines get a non-null name.
     */
    private String dbLocationName;

    /**
     * Read from the location's access key in prepareJob; in this code it is only logged.
     */
    private String dbLocationAccessKey = null;
    private boolean isPduApiUsed = false;

    // the original repeat request counter, restored after the check
    private long savedNumberOfErrorRepetitions = 0L;

    // own idents
    private Map dbOwnIdents = null;

    /**
     * This and the other OWN-IDENT maps are recreated empty at the start of step 4, before
     * readOwnIdents fills them for each block.
     */
    private Map dbOwnIdentShortNames = null;

    private Map dbOwnIdentLongNames = null;

    /**
     * Its values are MCDDbDataPrimitive objects; at the end of step 4 they are copied into
     * diagComms, and step 5 executes them.
     */
    private Map dbOwnIdentDiagComms = null;

    private Map dbOwnIdentResponseParameters = null;

    private Map dbOwnIdentResponseParametersOfDiagComms = null;

    /**
     * Recreated in step 4 together with the OWN-IDENT maps.
     */
    private Map identValues = null;

    /**
     * Maps an MCDDbDataPrimitive to its MCDResponseParameters; step 6 evaluates only primitives
     * that have an entry here and skips the others.
     */
    private Map readResponseParameters = null;

    /**
     * One inner HashMap per executed database primitive; step 5 creates it once, before running
     * that primitive.
     */
    private Map readValues = null;

    /**
     * A HashSet of the diag-comm values, so a primitive shared by several OWN-IDENTs is executed
     * once: for example, three idents using the same primitive lead to a single request.
     */
    private Set diagComms = null;

    // global start and stop communication services
    private MCDStartCommunication startCommunication = null;

    /**
     * Created in prepareJob right after stopCommunication; if either creation throws, prepareJob
     * returns 1 and the job logic does not run.
     */
    private MCDStopCommunication stopCommunication = null;


    /**
     * Entry point: preparation status goes into jobStatus, the logic runs only when that status is
     * 0, and finalization plus the final progress of 100 happen in every case, even after a failed
     * preparation.
     */
    public void execute(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi,
            MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob) {
        jobStatus = prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink,
                pJob);
        System.gc();
        // With a non-zero status jobCompletionStatus keeps the failure text that prepareJob set
        // first.
        if (jobStatus == 0) {
            debug(true, "prepareJob successful - executing job logic...");
            jobCompletionStatus = executeJobLogicGuarded();
        }
        finalizeJobGuarded();
        setJobProgress(100);
        trace(true, "Leaving execute(...).");
    }

    /**
     * Writes only when logLevel is above 0 and at least the message level and a writer exists.
     * Example: with logLevel 4, fatal, error, warn and info (levels 1 to 4) are written, while
     * debug (5) and trace (6) are dropped.
     */
    private void log(int pLogLevel, boolean pNewLine, String pMessage) {
        if (logLevel > 0) {
            if (logLevel >= pLogLevel) {
                if (logWriter != null) {
                    logWriter.print(pMessage);
                    if (pNewLine) {
                        logWriter.print(LINE_SEPARATOR);
                    }
                    // The stream is flushed after each message only at level 6 and above; at lower
                    // levels output stays buffered until logThrowable flushes or the writer is
                    // closed.
                    if (logLevel >= 6) {
                        logWriter.flush();
                    }
                }
            }
        }
    }

    /**
     * Together with the five wrappers below, maps severities to levels 1 (fatal) through 6
     * (trace), which log compares against logLevel.
     */
    private void fatal(boolean pNewLine, String pMessage) {
        log(1, pNewLine, pMessage);
    }

    private void error(boolean pNewLine, String pMessage) {
        log(2, pNewLine, pMessage);
    }

    private void warn(boolean pNewLine, String pMessage) {
        log(3, pNewLine, pMessage);
    }

    private void info(boolean pNewLine, String pMessage) {
        log(4, pNewLine, pMessage);
    }

    private void debug(boolean pNewLine, String pMessage) {
        log(5, pNewLine, pMessage);
    }

    private void trace(boolean pNewLine, String pMessage) {
        log(6, pNewLine, pMessage);
    }

    /**
     * The stack trace is written whenever a writer exists, whatever logLevel is set to, while the
     * MCDError details go through debug and appear only at level 5 or higher.
     */
    private void logThrowable(Throwable pThrowable) {
        if (logWriter != null) {
            if (pThrowable instanceof MCDException) {
                logMcdError(((MCDException) pThrowable).getError());
            }
            pThrowable.printStackTrace(logWriter);
            logWriter.flush();
        }
    }

    /**
     * Code and vendor code are printed as upper-case hexadecimal with a 0x prefix; for example, a
     * code of 255 is logged as "0xFF".
     */
    private void logMcdError(MCDError pError) {
        debug(true, "Details of MCDError are");
        debug(true, new StringBuffer().append("- Severity             : ").append(
                decodeMcdSeverity(pError.getSeverity())).toString());
        debug(true, new StringBuffer().append("- Code                 : 0x").append(
                Integer.toHexString(pError.getCode()).toUpperCase()).toString());
        debug(true, new StringBuffer().append("- CodeDescription      : ").append(
                pError.getCodeDescription()).toString());
        debug(true, new StringBuffer().append("- VendorCode           : 0x").append(
                Integer.toHexString(pError.getVendorCode()).toUpperCase()).toString());
        debug(true, new StringBuffer().append("- VendorCodeDescription: ").append(
                pError.getVendorCodeDescription()).toString());
        // Only for this one error code is the vendor description parsed further for an extra error
        // number.
        if (pError.getCode() == 0xD090) {
            logPduApiExtraError(pError);
        }
    }

    /**
     * Takes the digits that follow the marker text up to the first ")" in the description.
     * Example: a description containing "ExtraErrorCodeId: 12)" yields the string "12" and the
     * number 12, which is then decoded.
     */
    private void logPduApiExtraError(MCDError pError) {
        final String PDU_XTRA_ERROR = "ExtraErrorCodeId: ";
        String vendorCodeDescription = pError.getVendorCodeDescription();
        int indexOfExtraErrorCodeId = -1;
        String extraErrorCodeIdString = null;
        int extraErrorCodeId = -1;
        indexOfExtraErrorCodeId = vendorCodeDescription.indexOf(PDU_XTRA_ERROR);
        // Without the marker nothing extra is logged.
        if (indexOfExtraErrorCodeId != -1) {
            extraErrorCodeIdString = vendorCodeDescription.substring(
                    (indexOfExtraErrorCodeId + PDU_XTRA_ERROR.length()),
                    vendorCodeDescription.indexOf(")"));
            extraErrorCodeId = Integer.parseInt(extraErrorCodeIdString);
            // The first 15 characters of the decoded text are dropped before logging.
            debug(true, new StringBuffer().append("- PDU_XTRA_ERROR       : ").append(
                    decodePduXtraError(extraErrorCodeId).substring(15)).toString());
        }
    }

    /**
     * Turns any throw out of prepareJob, including Errors, into status 1 after logging it, so
     * execute always gets a status back instead of an exception.
     */
    private int prepareJobGuarded(MCDRequestParameters pRequestParameters,
            MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob) {
        // Start from the current field value so that there is a defined value even before
        // prepareJob returns.
        int currentJobStatus = jobStatus;
        try {
            currentJobStatus = prepareJob(pRequestParameters, pJobApi, pLogicalLink,
                    pJob);
        } catch (Exception e) {
            debug(true, "Caught Exception in prepareJob() method.");
            logThrowable(e);
            // Any throw returns status 1.
            currentJobStatus = 1;
        } catch (Throwable t) {
            debug(true, "Caught Throwable in prepareJob() method.");
            logThrowable(t);
            currentJobStatus = 1;
        }
        return currentJobStatus;
    }

    /**
     * Returns 0 only when every preparation step succeeds. A location lookup failure returns 1
     * only if no location was obtained. A non-zero result from readInputParameters is passed on
     * unchanged. A flash session lookup failure returns 1, a protocol parameter failure returns 2,
     * and a primitive creation failure returns 1.
     */
    private int prepareJob(MCDRequestParameters pRequestParameters,
            MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob) {
        // Failure texts and status 2 are set first, so any early return leaves the job marked as
        // aborted.
        jobStartTime = System.currentTimeMillis();
        jobCompletionStatus = "Job aborted due to fatal errors";
        jobMessage = "Error checking OWN-IDENTS";
        jobStatus = 2;

        // get the global info
        jobApi = pJobApi;
        logicalLink = pLogicalLink;
        job = pJob;

        setJobProgress(0);

        // get the dbLocationAccessKey

        try {
            // Each call in this chain may throw MCDException; the fields set before the throw keep
            // their values, and the catch decides from them whether to go on.
            dbLocation = logicalLink.getDbObject().getDbLocation();
            dbLocationAccessKey = dbLocation.getAccessKey().getString();
            dbLocationName = dbLocation.getShortName();
            debug(false, "Running on ");
            // Logs which of the three handled object types the location's ECU has; any other value
            // is logged as unknown but does not stop the job.
            switch (dbLocation.getDbECU().getObjectType()) {
                case 1156:
                    debug(false, "BASE-VARIANT: ");
                    break;
                case 1158:
                    debug(false, "ECU-VARIANT: ");
                    break;
                case 1162:
                    debug(false, "FUNCTIONAL-GROUP: ");
                    break;
                default:
                    debug(false, "neither BV nor EV nor FG ?!?!");
                    break;
            }
            debug(true, dbLocationName);
            debug(true, new StringBuffer().append("AccessKey: ").append(
                    dbLocation.getAccessKey().getString()).toString());
        } catch (MCDException e) {
            debug(true, "Error determining current dbLocation.");
            logThrowable(e);
            // If the location itself was found and a later call failed, the job goes on with that
            // location.
            if (dbLocation == null) {
                return 1;
            }
            if (dbLocationName == null) {
                dbLocationName = "";
            }
        }

        // get the input parameters
        jobStatus = readInputParameters(pRequestParameters);
        // Input reading must succeed before the flash session is looked up, because the lookup
        // uses dbFlashSessionName.
        if (jobStatus != 0) {
            return jobStatus;
        }

        try {
            // The lookup is done by short name within the current location's flash sessions.
            dbFlashSession = dbLocation.getDbFlashSessions().getItemByName(
                    dbFlashSessionName);
        } catch (MCDException e) {
            fatal(true, new StringBuffer().append(
                    "Error getting flash session with SHORT-NAME: ").append(
                    dbFlashSessionName).toString());
            return 1;
        }

        // prepare the protocol parameter set
        debug(true, "Preparing protocol parameter set.");
        try {
            // jobStatus becomes 0 only here; unless primitive creation fails below, this is the
            // value prepareJob returns at the end.
            prepareProtocolParameterSet();
            jobStatus = 0;
        } catch (MCDException e) {
            debug(true, "Error preparing protocol parameter set.");
            if (logWriter != null) {
                e.printStackTrace(logWriter);
            }
            // Here the stack trace is printed directly and logMcdError is not called, so no
            // MCDError details are logged for this failure.
            return 2;
        }


        // Create the Stop/Start communication primitives
        debug(true, "Preparing global control primitives.");
        try {
            // Both primitives are created on the same logical link in this order; they are kept in
            // fields for the rest of the run.
            stopCommunication = stopCommunication(logicalLink);
            startCommunication = startCommunication(logicalLink);
        } catch (MCDException e) {
            debug(true, "Error creating MCDStop/StartCommunication.");
            logThrowable(e);
            return 1;
        }


        trace(true, "Leaving prepareJob(...).");
        return jobStatus;
    }

    /**
     * Creates the log directory if it is missing, then opens a timestamped file whose prefix is
     * the class's simple name plus "_" (MCD3_CheckOwnIdent_) and whose extension is log.
     */
    private int prepareLogging() {
        File logDirectory = new File(LOG_DIRECTORY_NAME);
        if (!logDirectory.exists()) {
            logDirectory.mkdir();
        }
        logFileName = buildTimestampFileName(new StringBuffer().append(
                LOG_DIRECTORY_NAME).append(File.separator).toString(), new StringBuffer()
                .append(
                        this.getClass().getName().substring(this.getClass().getName()
                                .lastIndexOf(".") + 1)).append("_").toString(), "log");
        try {
            // If the file cannot be opened, the writer stays null and logLevel drops to 0, so all
            // later log calls write nothing.
            logWriter = new PrintWriter(new FileOutputStream(logFileName));
        } catch (FileNotFoundException e) {
            System.err.println("Error creating log file.");
            e.printStackTrace();
            logWriter = null;
            logLevel = 0;
        }
        debug(true,
                "--------------------------------------------------------------------------------");
        debug(true, new StringBuffer().append("Logging activated: ").append(logFileName)
                .toString());
        debug(true,
                "--------------------------------------------------------------------------------");
        debug(true, new StringBuffer().append("Logging started in prepareJob(...) on ")
                .append(buildDateString()).append(" at ").append(buildTimeString())
                .append(".").toString());

        // Always returns 0; a failure to open the file only turns logging off.
        return 0;
    }

    /**
     * If the job logic throws at any level, the status becomes 1 and the failure text is returned,
     * so execute always receives a completion text.
     */
    private String executeJobLogicGuarded() {
        String currentJobCompletionStatus = null;
        try {
            currentJobCompletionStatus = executeJobLogic();
        } catch (MCDException e) {
            debug(true, "Caught MCD exception in executeJobLogic() method.");
            logThrowable(e);
            jobStatus = 1;
            currentJobCompletionStatus = "Job aborted due to fatal errors";
        } catch (Exception e) {
            debug(true, "Caught exception in executeJobLogic() method.");
            logThrowable(e);
            jobStatus = 1;
            currentJobCompletionStatus = "Job aborted due to fatal errors";
        } catch (Throwable t) {
            debug(true, "Caught throwable in executeJobLogic() method.");
            logThrowable(t);
            jobStatus = 1;
            currentJobCompletionStatus = "Job aborted due to fatal errors";
        }
        return currentJobCompletionStatus;
    }

    /**
     * Works through steps 0 to 9 in one loop; a non-zero currentJobStatus stops the loop after the
     * current step, the finally block then resets the repeat counter if needed, and the final
     * status is copied into jobStatus.
     */
    private String executeJobLogic() throws MCDException {
        int currentJobStatus = 0;
        MCDDbFlashDataBlock currentDbFlashDataBlock = null;
        String currentDbFlashDataBlockType = null;
        String currentDbFlashDataBlockShortName = null;
        Iterator dbFlashDataBlockIterator = null;
        Iterator dbDataPrimitiveIterator = null;
        MCDDbDataPrimitive currentDbDataPrimitive = null;
        MCDDataPrimitive currentDataPrimitive = null;
        MCDResponseParameters responseParameters = null;
        setJobProgress(1);
        // Steps do not always run in order: step 1 can jump to 8, steps 5 and 6 loop over the
        // primitives, and step 5 jumps by two to step 7 when no primitives remain.
        final int JOB_STEPS = 10;
        int currentJobStep = 0;

        // The finally block is reached on a normal exit and on any exception, so the repeat
        // counter changed in step 0 is reset either way.
        try {
        // Reaching step 10 ends a successful run; any other exit comes from a non-zero status or
        // an exception.
        while (currentJobStep < JOB_STEPS && currentJobStatus == 0) {
            debug(true, new StringBuffer().append("Current job step: ").append(
                    currentJobStep).toString());
            debug(true, new StringBuffer().append("Current job status: ").append(
                    currentJobStatus).toString());
            int dataBlockNumber;

            switch (currentJobStep) {

                // Sets the repeat request counter to 2 before any request is sent, then rebuilds
                // the block maps from the flash session.
                case 0:
                    // set initial repeatRequestCounter
                    if (isPduApiUsed) {
                        setRepeatRequestCounter(2L);
                    } else {
                        setRepeatRequestCounter(2L);
                    }

                    // create new structures for DataBlock information
                    programmableDbFlashDataBlockTypes = new HashMap();
                    programmableDbFlashDataBlockShortNames = new HashMap();
                    programmableDbFlashDataBlockLongNames = new HashMap();

                    // read number of DbFlashDataBlocks and fill programmableDbFlashDataBlock *-Maps
                    readDataBlocks(dbFlashSession);

                    debug(true, new StringBuffer().append("Found ").append(
                            numberOfDbFlashDataBlocks).append(
                            " data blocks for the flash session ").append(
                            dbFlashSessionName).append(".").toString());
                    // more DataBlocks than supported -> abort
                    if (numberOfDbFlashDataBlocks > (long) Integer.MAX_VALUE) {
                        fatal(true, new StringBuffer().append("Found ").append(
                                numberOfDbFlashDataBlocks).append(" data blocks. Only ")
                                .append(Integer.MAX_VALUE).append(
                                        " are supported.").toString());
                        // Status 2 ends the loop while the step is still 0, so the finally block
                        // resets the counter.
                        currentJobStatus = 2;
                    } else {
                        currentJobStep++;
                    }
                    setJobProgress(2);
                    break;

                // Example with no blocks: the steps run 0, 1, 8, 9 and the loop ends at 10, so no
                // ReadDataByIdent is sent and the outdated list is empty.
                case 1:
                    // none DataBlocks found -> clean up data structures and skip
                    // readOwnIdents
                    if (numberOfDbFlashDataBlocks == 0) {
                        programmableDbFlashDataBlockNames.clear();
                        currentJobStep = 8;
                    } else {
                        currentJobStep++;
                    }
                    setJobProgress(3);
                    break;

                // A non-zero result from reading the flash session name ends the loop after the
                // step counter moves to 3.
                case 2:
                    currentJobStatus = readFlashSessionName(dbFlashSession);

                    setJobProgress(4);
                    currentJobStep++;
                    break;

                // Sends a single ReadDataByIdent for the programming state and fills
                // validLogicalSoftwareBlockNumbers from its response. The execution result goes
                // into the field jobStatus, not currentJobStatus, so a failed request does not
                // stop the loop here; step 9 checks that field for 21.
                case 3:
                    // Send a ReadDataByIdent service to get the programming state
                    // of all logical software blocks and collect the valid ones

                    // create new structures for ident informations
                    readResponseParameters = new HashMap();

                    // create new DiagCommPrimitive DiagnServi_ReadDataByIdentECUIdent
                    currentDataPrimitive = createService(logicalLink,
                            "DiagnServi_ReadDataByIdentECUIdent");

                    // set RecordDataIdent to Fingerprint And Programming Date Of Logical Software Blocks
                    setRequestParameter(currentDataPrimitive, "Param_RecorDataIdent",
                            "Fingerprint And Programming Date Of Logical Software Blocks");


                    // execute DiagCommPrimitive
                    jobStatus = executeDiagComPrimitiveSync(logicalLink,
                            currentDataPrimitive, 3, true);

                    // Create set with validLogicalSoftwareBlockNumbers
                    validLogicalSoftwareBlockNumbers = new HashSet();

                    // evaluate response parameters of all datablocks
                    evaluateProgrammingStateOfLogicalSoftwareBlocks(currentDataPrimitive);

                    setJobProgress(5);
                    currentJobStep++;
                    break;

                // Calls readOwnIdents only for blocks that are not of TYPE DRIVER, whose number
                // can be read from the short name, and whose number is in the valid set from step
                // 3.
                case 4:
                    // create new structures for DataBlock OWN-IDENTs
                    dbOwnIdents = new HashMap();
                    dbOwnIdentShortNames = new HashMap();
                    dbOwnIdentLongNames = new HashMap();
                    dbOwnIdentDiagComms = new HashMap();
                    dbOwnIdentResponseParameters = new HashMap();
                    dbOwnIdentResponseParametersOfDiagComms = new HashMap();
                    identValues = new HashMap();
                    debug(true, "Reading OWN-IDENTS.");
                    debug(true, new StringBuffer().append("Number of data blocks: ")
                            .append(programmableDbFlashDataBlockShortNames.size())
                            .toString());
                    // Reset before the loop; each block that is not skipped as a DRIVER gets its
                    // own number extracted below.
                    dataBlockNumber = -1;
                    // iterate over the programmable DbFlashDataBlocks
                    dbFlashDataBlockIterator = programmableDbFlashDataBlockNames
                            .iterator();
                    while (dbFlashDataBlockIterator.hasNext()) {
                        currentDbFlashDataBlockShortName = (String) dbFlashDataBlockIterator
                                .next();
                        // The name gives the block object, and the block object is the key for its
                        // type.
                        currentDbFlashDataBlock = (MCDDbFlashDataBlock) programmableDbFlashDataBlockShortNames
                                .get(currentDbFlashDataBlockShortName);
                        currentDbFlashDataBlockType = (String) programmableDbFlashDataBlockTypes
                                .get(currentDbFlashDataBlock);
                        // Skip data blocks of type DRIVER
                        if (currentDbFlashDataBlockType.equals("DRIVER")) {
                            debug(true, new StringBuffer().append(
                                    "Skipping OWN-IDENTs for data block ").append(
                                    currentDbFlashDataBlockShortName).append(
                                    " of TYPE \"").append("DRIVER")
                                    .append("\"!").toString());
                            continue;
                        }
                        // Skip data blocks when dataBlockNumber cannot be extracted
                        dataBlockNumber = getDataBlockNumberFromDataBlockShortName(currentDbFlashDataBlockShortName);
                        // A result of -1 means the short name gave no block number, so the block
                        // is skipped.
                        if (dataBlockNumber == -1) {
                            debug(true, new StringBuffer().append(
                                    "Skipping OWN-IDENTs for data block ").append(
                                    currentDbFlashDataBlockShortName).append(
                                    " since data block number cannot be extracted!")
                                    .toString());
                            continue;
                        }
                        // Skip data blocks if dataBlockNumber is invalid
                        if (!validLogicalSoftwareBlockNumbers
                                .contains(new Integer(dataBlockNumber))) {
                            // Numbers are stored as Integer objects, so the int is boxed before
                            // the lookup.
                            debug(true, new StringBuffer().append(
                                    "Skipping OWN-IDENTs for invalid data block ").append(
                                    currentDbFlashDataBlockShortName).toString());
                            continue;
                        }

                        debug(true, new StringBuffer().append(
                                "Reading OWN-IDENTS for ").append(
                                currentDbFlashDataBlockShortName).append(".").toString());
                        // read OWN-IDENTS for DataBlock
                        if (!readOwnIdents(currentDbFlashDataBlock)) {
                            continue;
                        }

                    }
                    // the iteration over the programmable DbFlashDataBlocks is done

                    diagComms = new HashSet(dbOwnIdentDiagComms.values());
                    // The iterator is stored in a local variable that lives across loop passes,
                    // and step 5 takes one primitive from it each time.
                    dbDataPrimitiveIterator = diagComms.iterator();
                    // Recreated here so that step 5 starts with no inner maps from an earlier run.
                    readValues = new HashMap();

                    setJobProgress(6);
                    currentJobStep++;
                    break;

                // Runs one primitive per pass. Example with primitives A and B: 5 runs A, 6
                // evaluates A, 5 runs B, 6 evaluates B, then 5 finds none left and jumps to 7.
                case 5:
                    // create and execute ReadDataByIdentifier diag-comm-primitives
                    if (dbDataPrimitiveIterator != null
                            && dbDataPrimitiveIterator.hasNext()) {
                        currentDbDataPrimitive = (MCDDbDataPrimitive) dbDataPrimitiveIterator
                                .next();
                        currentDataPrimitive = createDataPrimitiveByDbObject(logicalLink,
                                currentDbDataPrimitive);
                        // Creates the inner map only once per primitive, even if a step is
                        // repeated.
                        if (!readValues.containsKey(currentDbDataPrimitive)) {
                            readValues.put(currentDbDataPrimitive, new HashMap());
                        }
                        currentJobStatus = executeDiagComPrimitiveSync(logicalLink,
                                currentDataPrimitive, 3, true);
                        // A failed execution is not fatal: the status is reset to 0 and the step
                        // stays at 5, so the next pass moves on to the next primitive and skips
                        // evaluation of the failed one.
                        if (currentJobStatus != 0) {
                            currentJobStatus = 0;
                        } else {
                            currentJobStep++;
                        }
                    } else {
                        // When no primitives remain, the jump by two skips step 6 and goes
                        // straight to the check in step 7.
                        currentJobStep += 2;
                    }
                    setJobProgress(7);
                    break;

                // Evaluation errors are ignored too; the status is set back to 0 so that the
                // remaining primitives are still read.
                case 6:
                    // evaluate response parameters of the current diag-comm-primitive
                    if (readResponseParameters.containsKey(currentDbDataPrimitive)) {
                        responseParameters = (MCDResponseParameters) readResponseParameters
                                .get(currentDbDataPrimitive);
                        currentJobStatus = evaluateResponseParameters(
                                currentDbDataPrimitive, responseParameters);
                    }
                    if (currentJobStatus != 0) {
                        currentJobStatus = 0;
                    }
                    // Goes back to step 5 to fetch the next primitive.
                    currentJobStep--;
                    setJobProgress(8);
                    break;

                // Applies the same three skip rules as step 4; blocks that pass them and whose
                // OWN-IDENTs are fulfilled are removed.
                case 7:
                    debug(true, "Checking OWN-IDENTS.");
                    // check the OWN-IDENTs of all programmable DbFlashDataBlocks
                    /*
					Data blocks whose OWN-IDENTS are fulfilled are removed from
					programmableDbFlashDataBlockNames, so only outdated data
					blocks remain in it.
                    */
                    dataBlockNumber = -1;
                    // The loop iterates over a copy because the list is changed inside it; calling
                    // remove on the list while iterating it directly would make the iterator throw
                    // ConcurrentModificationException.
                    dbFlashDataBlockIterator = ((ArrayList) programmableDbFlashDataBlockNames
                            .clone()).iterator();
                    while (dbFlashDataBlockIterator.hasNext()) {
                        currentDbFlashDataBlockShortName = (String) dbFlashDataBlockIterator
                                .next();
                        currentDbFlashDataBlock = (MCDDbFlashDataBlock) programmableDbFlashDataBlockShortNames
                                .get(currentDbFlashDataBlockShortName);
                        currentDbFlashDataBlockType = (String) programmableDbFlashDataBlockTypes
                                .get(currentDbFlashDataBlock);
                        // Skip data blocks of type DRIVER
                        if (currentDbFlashDataBlockType.equals("DRIVER")) {
                            debug(true, new StringBuffer().append(
                                    "Skipping OWN-IDENT check for data block ").append(
                                    currentDbFlashDataBlockShortName).append(
                                    " of TYPE \"").append("DRIVER")
                                    .append("\"!").toString());
                            continue;
                        }
                        // Skip data blocks when dataBlockNumber cannot be extracted
                        dataBlockNumber = getDataBlockNumberFromDataBlockShortName(currentDbFlashDataBlockShortName);
                        if (dataBlockNumber == -1) {
                            debug(true, new StringBuffer().append(
                                    "Skipping OWN-IDENT check for data block ").append(
                                    currentDbFlashDataBlockShortName).append(
                                    " since data block number cannot be extracted!")
                                    .toString());
                            continue;
                        }
                        // Skip data blocks if dataBlockNumber is invalid
                        if (!validLogicalSoftwareBlockNumbers
                                .contains(new Integer(dataBlockNumber))) {
                            debug(true, new StringBuffer().append(
                                    "Skipping OWN-IDENT check for invalid data block ")
                                    .append(currentDbFlashDataBlockShortName).toString());
                            continue;
                        }

                        currentDbFlashDataBlock = (MCDDbFlashDataBlock) programmableDbFlashDataBlockShortNames
                                .get(currentDbFlashDataBlockShortName);
                        debug(true, new StringBuffer().append(
                                "Checking OWN-IDENTS for DATA-BLOCK: ").append(
                                currentDbFlashDataBlockShortName).toString());
                        // Only fulfilled blocks are removed; skipped blocks (DRIVER, no number,
                        // invalid) stay in the list as outdated.
                        if (checkOwnIdents(currentDbFlashDataBlock)) {
                            debug(true, new StringBuffer().append("Removing DATA-BLOCK ")
                                    .append(currentDbFlashDataBlockShortName).append(
                                            " from available ones since OWN-IDENTS are fulfilled!")
                                    .toString());

                            programmableDbFlashDataBlockNames.remove(currentDbFlashDataBlockShortName);
                        }
                    }
                    // now the list of datablocks contains all datablocks that need an update
                    debug(true, new StringBuffer().append("Number of outdated data blocks: ").append(programmableDbFlashDataBlockNames.size()).toString());

                    // Logs each remaining outdated block name; the list itself is not changed
                    // here.
                    for (Iterator programmableFlashDataBlockIterator = programmableDbFlashDataBlockNames.iterator(); programmableFlashDataBlockIterator.hasNext(); ) {
                        String dataBlockName = (String) programmableFlashDataBlockIterator.next();
                        debug(true, new StringBuffer().append("outdated data block: ").append(dataBlockName).toString());
                    }
                    // check is done
                    currentJobStep++;
                    setJobProgress(9);
                    break;

                // Puts back the saved repeat counter after a normal pass; the step then becomes 9,
                // so the finally block does not restore it a second time.
                case 8:
                    // restore repeatRequestCounter
                    setRepeatRequestCounter(savedNumberOfErrorRepetitions);
                    currentJobStep++;
                    break;

                // If no update is needed, the outdated list is emptied. Otherwise a value of 21
                // left in jobStatus (for example by step 3) becomes the final status, so the
                // completion text stays "Job aborted due to fatal errors".
                case 9:
                    if (!isUpdateNecessary()) {
                        // Update is not necessary -> only DRIVER blocks would be downloaded

                        debug(true, "Only DRIVER blocks would be downloaded...");
                        debug(true, "... removing them from the set of outdated data blocks.");

                        // An empty list here means no block is reported for download.
                        programmableDbFlashDataBlockNames.clear();

                    } else if (jobStatus == 21) {
                        currentJobStatus = jobStatus;
                    }
                    currentJobStep++;
                    break;
            }
        }
        } finally {
            // restore repeatRequestCounter when the loop ended before step 8 completed
            if (currentJobStep <= 8) {
                // True only if the loop stopped early, for example at step 0 on too many blocks or
                // at step 3 after a failed session-name read, or if an exception was thrown before
                // step 8 had finished.
                setRepeatRequestCounter(savedNumberOfErrorRepetitions);
            }
        }

        // The loop's status overwrites whatever the diagnostic services wrote to jobStatus during
        // the steps.
        jobStatus = currentJobStatus;
        debug(true, new StringBuffer().append("Final flash job status: ").append(
                currentJobStatus).toString());
        setJobProgress(99);
        // Only a final status of 0 switches both texts to success; any other value keeps the
        // failure texts set in prepareJob.
        if (currentJobStatus == 0) {
            jobCompletionStatus = "Job completed successfully";
            jobMessage = "OWN-IDENTS checked successfully";
            jobStatus = 0;
        }

        // Returns the field, not a local value, so the caller sees either the success text set
        // just above or the failure text from prepareJob.
        return jobCompletionStatus;
    }

}
