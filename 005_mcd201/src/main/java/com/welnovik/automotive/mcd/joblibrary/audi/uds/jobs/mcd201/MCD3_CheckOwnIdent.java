package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbFlashDataBlocks;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbLocation;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.job.SingleEcuJobTemplate;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDRequestParameters;
import asam.d.MCDDataPrimitive;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDResult;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import asam.d.MCDRequestParameter;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponses;
import asam.d.MCDValue;
import asam.d.MCDDbFlashIdent;
import asam.d.MCDDbFlashIdents;
import asam.d.MCDDbIdentDescription;
import asam.d.MCDDbResponseParameter;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDService;
import asam.d.MCDValues;
import asam.d.imp.AbstractMCDWrapper;
import asam.d.imp.MCDDbIdentDescriptionImp;
import com.softing.dts.DtsDbIdentDescription;
import asam.d.MCDErrors;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.StringTokenizer;
import asam.d.MCDAccessKey;
import asam.d.MCDJob;
import asam.d.MCDRequest;
import asam.d.MCDExecutionState;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 * Single-ECU job that runs in three guarded steps: prepareJob, the job logic and finalization.
 * Status and log settings live in instance fields, so one instance holds the state of one run.
 *
 * Single ECU job that checks the OWN-IDENTs of the programmable data blocks
 * of a flash session and determines the outdated data blocks.
 *
 * Job that reads the input parameters, loads the data blocks of a flash session and reports every
 * data block short name it read as an outdated data block. It also reports a completion status, a
 * status message and the runtime.
 *
 * Reads the OWN-IDENTs of flash data blocks into maps keyed by database object. The maps,
 * logicalLink and dbLocationOfLogicalLink must be set before any read method runs, because the
 * read methods write into the maps without null checks.
 *
 * Single-ECU job with its own protocol parameter set. isPduApiUsed starts false, so
 * setRepeatRequestCounter writes the NumberOfErrorRepetitions parameter until the flag is set.
 *
 * Single-ECU job that executes diag com primitives synchronously with retries and stores the
 * response parameters of positive service responses per data primitive. Status 0 ends retries, and
 * any other value is repeated while attempts remain.
 *
 * Compares expected own-ident values of flash data blocks against values read from the ECU, and
 * records which logical software blocks report "Correct Result". Every set and map below starts as
 * null and must be assigned before any method here runs, because none of them is null-checked.
 * Lookups are keyed by database objects, so they depend on those objects' equals and hashCode.
 *
 * A single-ECU job that checks OWN-IDENTS. It holds per-run state: status, timing, the MCD
 * interface variant and the outdated flash data blocks.
 */
public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate {

  private final static String REVISION = "1.0.20090616";

  // Since line separators are platform specific,
  // get them from the System properties and save them locally:
    // Fields ============================================================================================================
    

  /**
   * The current line separator.
   */
  private final static String LINE_SEPARATOR =
          System.getProperty("line.separator");

  // Define the name of the file where logging shall be done:
    /**
   * Name of the log directory.
   */
  private final static String LOG_DIRECTORY_NAME =
          new StringBuffer().append(System.getProperty("user.home"))
                            .append(File.separator)
                            .append("MCD3.log").toString();

  // Offset between a request service identifier and its positive
  // response service identifier:
  private final static byte POSITIVE_RESPONSE_SERVICE_IDENTIFIER_OFFSET = 0x40;

  // How many instances of this class have been instantiated so far (currently
  // existing and have already been destroyed)?
  private static int instances = 0;
  private static int nextInstance = 0;
  /**
   * Every build method replaces this shared Calendar with a fresh instance before reading it, so
   * each string reflects the time of its own call.
   */
  private static Calendar calendar = Calendar.getInstance();
  
  /**
   * SimpleDateFormat instance for formatting the time string with milli seconds.
   */
  private static SimpleDateFormat traceTimeStampFormat =
          new SimpleDateFormat("H:mm:ss.SSS");

  static {
    // Trace time stamps are formatted in GMT:
    traceTimeStampFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
  }
    
  /**
   * The name of the log file.
   */
  private String logFileName = null;
  /**
   * While logWriter is null, log() and logThrowable() write nothing, so logging calls are harmless
   * before a writer exists.
   */
    /**
   * The log writer.
   */
  private PrintWriter logWriter = null;

  // Are we using an MCD-3 interface with extended functionality?
      /**
     * This flag must agree with the parameter list of addResponseMethod.
     */
    private boolean isMcd20002Interface = false;
  private java.lang.reflect.Method addResponseMethod = null;

  // Which level of logging do we use?
    /**
   * A level of 0 or below turns off all level-based logging (see log()); higher values let more
   * detail through.
   */
    
  /**
   * The logging level.
   */
      /**
     * Zero means logging is off; only a positive IPA_LogLevel value triggers prepareLogging().
     */
      // Log level.
  private int logLevel = 0;

  // Name of the FlashSession to be used:
      
  /**
   * Name of the flash session.
   */
  private String dbFlashSessionName = null;

  // How did this job end?
    /**
   * The completion status of this job.
   */
  private String jobCompletionStatus = null;

  /**
   * The job message of this job.
   */
  private String jobMessage = null;
  /**
   * execute() branches on this status: 0 means preparation succeeded and 24 means a call parameter
   * was null.
   */
    /**
   * The job status of this job.
   */
      /**
     * Stays -1 unless set elsewhere, which falls into the default branch of the message switch in
     * addOutputParameters.
     */
        /**
     * -1 is none of the JobStatus codes, so it marks a status that has not been set yet.
     */
    private int jobStatus = -1;

  // How long did this job's execution take?
    /**
   * The job start time of this job.
   */
  private long jobStartTime = 0;

  // When did this job run?
  private Date jobRuntime = null;

  // The MCD application where we're executing:
    
  /**
   * The API object.
   */
  private MCDJobApi jobApi = null;

  // This is our logical link:
    
  /**
   * The logical link.
   */
  	// Members that are needed throughout the job
	  
  // Logical link to be used throughout this class.
  private MCDLogicalLink logicalLink = null;

  // MCD job that we are running so far:
    
  /**
   * The single ECU job object.
   */
    // The job being executed by this instance.
  private MCDSingleEcuJob job = null;

  // The DbFlashSession used:
    
  /**
   * The db flash session.
   */
  private MCDDbFlashSession dbFlashSession = null;

  // The set of DbFlashDataBlocks in the DbFlashSession:
  private MCDDbFlashDataBlocks dbFlashDataBlocks = null;
    
  /**
   * The number of data blocks.
   */
      /**
     * Holds -1 until readDataBlocks has read the count; the count is cast to int before it is
     * stored here.
     */
    private long numberOfDbFlashDataBlocks = -1;

  // Definition of each DbFlashDataBlock in the DbFlashSession:
    
  /**
   * The programmable data blocks by short name.
   */
      /**
     * Maps a data block short name to its data block; a duplicate short name keeps only the last
     * block. Must exist before readDataBlockByIndex runs.
     */
        /**
     * Maps each short name to its MCDDbFlashDataBlock.
     */
    private Map programmableDbFlashDataBlockShortNames = null;
  
  /**
   * The programmable data blocks by long name.
   */
      /**
     * Keyed by object, not name: holds both data block long names and the flash session long name,
     * with "" for a missing long name. Must exist before either reader runs.
     */
    private Map programmableDbFlashDataBlockLongNames = null;
  
  /**
   * The types of the programmable data blocks.
   */
      /**
     * Maps each MCDDbFlashDataBlock to its DataBlockType string.
     */
    private Map programmableDbFlashDataBlockTypes = null;
  
  /**
   * The names of the programmable data blocks.
   */
      /**
     * Short names in index order. Every entry becomes one outdated data block in the response, so
     * duplicates are reported twice.
     */
        /**
     * Short names of the outdated blocks. isUpdateNecessary may replace this list with every known
     * short name.
     */
    private ArrayList programmableDbFlashDataBlockNames = null;

  // Logical Software Block Numbers found in the flash session:
    
  /**
   * The valid logical software block numbers.
   */
  	// The data block numbers of those logical software blocks, which have a programming state of "Correct Result".
	private Set validLogicalSoftwareBlockNumbers = null;

  // The DbLocation of the MCDLogicalLink's variant:
    /**
   * The logical link's db location.
   */
      // Location used by addResponse(MCDResult) when adding a response to a result.
    private MCDDbLocation dbLocationOfLogicalLink = null;

  // The DbLocationType of the MCDLogicalLink's variant:
    
  /**
   * The logical link's db location's type.
   */  
  private int dbLocationTypeOfLogicalLink = -1;
  
  /**
   * The logical link's db location's name.
   */  
  private String dbLocationName;
  
  // Access keys of the MCD logical link's variant and the current response:
    
  /**
   * The logical link's db location's access key.
   */  
      /**
     * Only logged by addResponse(MCDResult) as the current location; the location passed on is
     * dbLocationOfLogicalLink.
     */
      
  // DbLocation access key of the logical link.
  private String dbLocationAccessKey = null;

  /**
   * The logical link's base variant db location's access key.
   */  
    // DbLocation access key of the logical link's BASE-VARIANT.
  private String dbLocationAccessKeyBaseVariant = null;
  
  // DbLocation access key of the last handled response.
  private String responseLocationAccessKey = null;

  // Are we using PDU-API?
      
  /**
   * Whether the PDU API is used.
   */
  	// determines which firmware is used
	  // Indicating if the PDU API is used by the current link.
  private boolean isPduApiUsed = false;

  // Save the number of error repetitions while we are running this job:
    
  /**
   * The saved number of error repetitions, restored after the job logic.
   */
  	/**
	 * Filled by prepareProtocolParameterSet from "CP_RepeatReqCountApp" or
	 * "NumberOfErrorRepetitions", depending on isPduApiUsed.
	 */
	private long savedNumberOfErrorRepetitions = 0;

  // Own idents from the database:
    
  /**
   * The OWN-IDENTs of the programmable data blocks.
   */
  	/**
	 * Maps a flash data block to a Set of its MCDDbFlashIdent objects. A null value means the
	 * block was read and has no OWN-IDENTs, so use containsKey to tell it apart from a block that
	 * was never read.
	 */
		// Maps each data block to its own-idents.
	private Map dbOwnIdents = null;
  
  /**
   * The OWN-IDENT short names of the programmable data blocks.
   */
  	// Maps each own-ident to its short name.
	private Map dbOwnIdentShortNames = null;
  
  /**
   * The OWN-IDENT long names of the programmable data blocks.
   */
  private Map dbOwnIdentLongNames = null;
  
  /**
   * The diag comm primitives for reading the OWN-IDENTs.
   */
  	// Maps each own-ident to the data primitive which is used to read the value defined by the own-ident.
	private Map dbOwnIdentDiagComms = null;
    
  /**
   * The OWN-IDENT response parameters of the programmable data blocks.
   */
  	// Maps each own-ident to the name of the response parameter which contains the value defined by the own-ident.
	private Map dbOwnIdentResponseParameters = null;
  
  /**
   * The OWN-IDENT response parameters per diag comm primitive.
   */
  	/**
	 * Maps an MCDDbDataPrimitive to the Set of response parameter short names read through it.
	 * OWN-IDENTs that share a DIAG-COMM end up in one set.
	 */
		// Maps each data primitive to a set of all response parameter names, which shall contain a value.
	private Map dbOwnIdentResponseParametersOfDiagComms = null;

  // MCDValues of own ident data of this controller (for each Own Ident):
    
  /**
   * The ident values.
   */
  	/**
	 * Maps an OWN-IDENT to the string of its only IDENT-VALUE.
	 */
		// Maps each own-ident to the expected value.
	private Map identValues = null;

  // MCDResponseParameters read from the ECU (for each Own Ident):
      
  /**
   * The real responses.
   */
    
  // Response parameters read from the ECU, keyed by the MCDDbDataPrimitive instance.
  	// Maps each data primitive to its response parameters.
	private Map readResponseParameters = null;

  // MCDValues read from the ECU:
    
  /**
   * The values read per diag comm primitive.
   */
    // Map of maps of values read from the ECU. First map's key is the MCDDbDataPrimitive instance, second is the SHORT-NAME.
  	// Maps each data primitive to its response parameter values.
	// The result of "Map.get(Object)" of the returned map is another map.
	// This map maps each response parameter of the data primitive to its value.
	private Map readValues = null;

  // All DiagComms that have been executed:
    
  /**
   * The set of diag comm primitives for reading the OWN-IDENTs.
   */
  private Set diagComms = null;

  // The MCDProtocolParameterSet that we have modified:
  private MCDProtocolParameterSet protocolParameterSet = null;

  // The object responsible for preparing DCOM as well as for releasing it
  // after the job has been completed:
    
  /**
   * The start communication diag comm primitive.
   */
    
  // MCDStartCommunication instance to be used for restarting the communication after timeout.
  private MCDStartCommunication startCommunication = null;
  
  /**
   * The stop communication diag comm primitive.
   */
    // MCDStopCommunication instance to be used for restarting the communication after timeout.
  private MCDStopCommunication stopCommunication = null;

  public MCD3_CheckOwnIdent() {
    // Locking on the class object keeps concurrent constructions from losing an increment of the
    // shared counters.
    synchronized (MCD3_CheckOwnIdent.class) {
      nextInstance++;
      instances++;
    }

    // Set logging level to major actions only:
    logLevel = 0;
    // The run time is fixed when the job object is created, not when the job is executed.
    jobRuntime = new Date();
  } // public MCD3_CheckOwnIdent()
  
  private static String buildTimestampFileName(String pPath,
                                               String pPrefix,
                                               String pExtension) {
    
    // Get the current time:
    calendar = Calendar.getInstance();

    // Build a StringBuffer that will contain the path, prefix and current
    // time components as well as the file extension:
    StringBuffer fileName = new StringBuffer();
    
    // Prepend the path:
    fileName.append(pPath);
    
    // Append the prefix:
    fileName.append(pPrefix);

    // Append a representation of the current time within the date and time format:
    fileName.append(calendar.get(Calendar.YEAR));
    // Zero-padding to two digits: "0".substring(0, 2 - length) yields "0" for a one-digit value
    // and "" for a two-digit one. Month 3 becomes "03", month 12 stays "12". A value with three
    // digits would make the end index negative and throw, but none of these fields exceeds two
    // digits.
    fileName.append(("0").substring(0, 2 - 
                    Integer.toString(1 + calendar.get(Calendar.MONTH)).length()));
    // Calendar.MONTH is zero-based, so 1 is added here and in the padding length above; both must
    // use the same value or the padding comes out wrong for September (8 pads, 9 does not).
    fileName.append(1 + calendar.get(Calendar.MONTH));
    fileName.append(("0").substring(0, 2 - 
                    Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)).length()));
    fileName.append(calendar.get(Calendar.DAY_OF_MONTH));
    // The resulting name has the form path + prefix + yyyyMMdd_HHmmss + "." + extension. The year
    // is not padded.
    fileName.append("_");
    fileName.append(("0").substring(0, 2 - 
                    Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)).length()));
    fileName.append(calendar.get(Calendar.HOUR_OF_DAY));
    fileName.append(("0").substring(0, 2 - 
                    Integer.toString(calendar.get(Calendar.MINUTE)).length()));
    fileName.append(calendar.get(Calendar.MINUTE));
    fileName.append(("0").substring(0, 2 - 
                    Integer.toString(calendar.get(Calendar.SECOND)).length()));
    fileName.append(calendar.get(Calendar.SECOND));

    // Append the extension:
    fileName.append(new StringBuffer().append(".").append(pExtension).toString());
    
    // Return a String representation of the resulting file name:
    return fileName.toString();
    
  } // private static String buildTimestampFileName(String pPath, String pPrefix, String pExtension)
  
  /***
   * Returns a String containing the current date in the form:<BR>
   * <BR>
   *    dd/MM/yyyy<BR>
   *    <BR>
   * @return the current date string
   */
  private static String buildDateString() {
    
    // Get the current time:
    calendar = Calendar.getInstance();

    // Build a StringBuffer that will contain the prepared date string:
    StringBuffer dateString = new StringBuffer();
    
    // Append a representation of the current time within the date format:
    dateString.append(("0").substring(0, 2 - 
                      Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)).length()));
    dateString.append(calendar.get(Calendar.DAY_OF_MONTH));
    dateString.append("/");
    dateString.append(("0").substring(0, 2 - 
                      Integer.toString(1 + calendar.get(Calendar.MONTH)).length()));
    // Zero-based month, as in buildTimestampFileName; the result reads dd/MM/yyyy, so the 5th of
    // March gives "05/03/" followed by the year.
    dateString.append(1 + calendar.get(Calendar.MONTH));
    dateString.append("/");
    dateString.append(calendar.get(Calendar.YEAR));

    // Return a String representation of the resulting date:
    return dateString.toString();
    
  } // private static buildDateString()

  /***
   * Returns a String containing the current time in the form:<BR>
   * <BR>
   *    HH:mm:ss.SSS<BR>
   *    <BR>
   * @return the current time string
   */
  private static String buildTimeString() {
    
    // Get the current time:
    calendar = Calendar.getInstance();

    // Build a StringBuffer that will contain the prepared time string:
    StringBuffer timeString = new StringBuffer();
    
    // Append a representation of the current time within the time format:
    timeString.append(("0").substring(0, 2 - 
                      Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)).length()));
    // HOUR_OF_DAY runs 0 to 23, so hour 9 gives "09" and the string always has the fixed width
    // HH:mm:ss.SSS.
    timeString.append(calendar.get(Calendar.HOUR_OF_DAY));
    timeString.append(":");
    timeString.append(("0").substring(0, 2 - 
                      Integer.toString(calendar.get(Calendar.MINUTE)).length()));
    timeString.append(calendar.get(Calendar.MINUTE));
    timeString.append(":");
    timeString.append(("0").substring(0, 2 - 
                      Integer.toString(calendar.get(Calendar.SECOND)).length()));
    timeString.append(calendar.get(Calendar.SECOND));
    timeString.append(".");
    // Milliseconds are padded to three digits: "00".substring(0, 3 - length) gives "00" for 7, "0"
    // for 42 and "" for 123, so 7 ms prints as ".007".
    timeString.append(("00").substring(0, 3 - 
                      Integer.toString(calendar.get(Calendar.MILLISECOND)).length()));
    timeString.append(calendar.get(Calendar.MILLISECOND));

    // Return a String representation of the resulting time:
    return timeString.toString();
    
  } // private static String buildTimeString()
  
  /***
   * Returns a String containing the name of the MCD-3 data type represented by an int.
   *  
   * @param pMcdDataType
   * @return the name of the data type
   */
  private static String decodeMcdDataType(int pMcdDataType) {
      
    // Return the enum constant's name for the MCDDataType value given:
    switch (pMcdDataType) {
      // Maps numeric MCDDataType values to their constant names for log output. Values 1 to 26 are
      // contiguous; NO_TYPE is 255.
      case 1:
        return "A_ASCIISTRING";
      case 2:
        return "A_BITFIELD";
      case 3:
        return "A_BYTEFIELD";
      case 4:
        return "A_FLOAT32";
      case 5:
        return "A_FLOAT64";
      case 6:
        return "A_INT16";
      case 7:
        return "A_INT32";
      case 8:
        return "A_INT64";
      case 9:
        return "A_INT8";
      case 10:
        return "A_UINT16";
      case 11:
        return "A_UINT32";
      case 12:
        return "A_UINT64";
      case 13:
        return "A_UINT8";
      case 14:
        return "A_UNICODE2STRING";
      case 15:
        return "FIELD";
      case 16:
        return "MULTIPLEXER";
      case 17:
        return "STRUCTURE";
      case 18:
        return "TEXTTABLE";
      case 19:
        return "A_BOOLEAN";
      case 20:
        return "DTC";
      case 21:
        return "ENVDATA";
      case 22:
        return "END_OF_PDU";
      case 23:
        return "TABLE";
      case 24:
        return "ENVDATADESC";
      case 25:
        return "KEY";
      case 26:
        return "LENGTHKEY";
      case 255:
        return "NO_TYPE";
      default:
        // Unknown values return a descriptive text carrying the number instead of throwing, so
        // logging never fails on an unexpected type.
        return new StringBuffer().append("*** UNKNOWN MCDDataType ***: ")
                                 .append(pMcdDataType).toString();
    }

  } // private static String decodeMcdDataType(int pMcdDataType)
  
  /***
   * Returns a String containing the name of the MCD-3 DiagComPrimitive state represented by an int.
   *  
   * @param pMcdDiagComPrimitiveState
   * @return the name of the state
   */
  private static String decodeMcdDiagComprimitiveState(int pMcdDiagComPrimitiveState) {
      
    // Return the enum constant's name for the MCDDiagComPrimitiveState value given:
    switch (pMcdDiagComPrimitiveState) {
      // Only the IDLE and PENDING states are named; any other state value falls to the default
      // text with its number.
      case 25089:
        return "IDLE";
      case 25090:
        return "PENDING";
      default:
        return new StringBuffer().append("*** UNKNOWN MCDDiagComPrimitiveState ***: ")
                                 .append(pMcdDiagComPrimitiveState).toString();
    }

  } // private static String decodeMcdDiagComprimitiveState(int pMcdDiagComPrimitiveState)
  
  /***
   * Returns a String containing the name of the MCD-3 execution state represented by an int.
   *  
   * @param pMcdExecutionState
   * @return the name of the execution state
   */
  private static String decodeMcdExecutionState(int pMcdExecutionState) {
      
    // Return the enum constant's name for the MCDExecutionState value given:
    switch (pMcdExecutionState) {
      // Cases are listed by name, not numerically; order does not matter in a switch, but each
      // value must appear only once or the class will not compile.
      case 25350:
        return "ALL_FAILED";
      case 25352:
        return "ALL_INVALID_RESPONSE";
      case 25355:
        return "ALL_NEGATIVE";
      case 25353:
        return "ALL_POSITIVE";
      case 25347:
        return "CANCELED_DURING_EXECUTION";
      case 25346:
        return "CANCELED_FROM_QUEUE";
      case 25348:
        return "FAILED";
      case 25351:
        return "INVALID_RESPONSE";
      case 25354:
        return "NEGATIVE";
      case 25345:
        return "OK";
      case 25349:
        return "REJECTED";
      default:
        // As for data types, an unmapped execution state is reported with its number rather than
        // raising an error.
        return new StringBuffer().append("*** UNKNOWN MCDExecutionState ***: ")
                                 .append(pMcdExecutionState).toString();
    }

  }



  // =========================================================================================================
  // Public interface
  // =========================================================================================================
  public void execute(final MCDRequestParameters pRequestParameters,
                      final MCDJobApi            pJobApi,
                      final MCDLogicalLink       pLogicalLink,
                      final MCDSingleEcuJob      pJob) {

    // Prepare job (with exception guard).
    jobStatus = prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pJob);


    // Run a garbage collection after the preparation overhead.
    System.gc();

    // Execute job logic (status 0: preparation successful)
    if (jobStatus == 0) {
      // Job logic runs only for status 0; any other status skips it and leaves jobCompletionStatus
      // unchanged.
      debug(true, "prepareJob successful - executing job logic...");
      jobCompletionStatus = executeJobLogicGuarded();
    }


    // Status 24: at least one call parameter is null -- this case shall produce an exception.
    if (jobStatus == 24) {
      // This throw comes after the job logic and before finalizeJobGuarded() and
      // setJobProgress(100L), so for status 24 neither finalization nor the 100 progress signal
      // happens.
      throw new NullPointerException("At least one of the call parameters of the job is null!");
    }


    // Finalize job (with exception guard).
    finalizeJobGuarded();
    // Signal end of job execution by setting JobProgress to 100.
    setJobProgress(100L);

    // Trace level, so this line appears only when logLevel is 6 or higher.
    trace(true, "Leaving execute(...).");
  }



  // =========================================================================================================
  // Utility methods: logging related
  // =========================================================================================================
  // Log levels: 1 = fatal, 2 = error, 3 = warning, 4 = info, 5 = debug, 6 = trace (immediately flushed)

  private void log(final int pLogLevel, final boolean pNewLine, final String pMessage) {
    // A message is written only if its level is at or below the configured level. For example,
    // logLevel 4 writes fatal, error, warn and info, but drops debug (5) and trace (6).
    if ((logLevel > 0) && (logLevel >= pLogLevel)) {
      if (logWriter != null) {
        // print() rather than println(), so calls with pNewLine false can build one log line from
        // several messages.
        logWriter.print(pMessage);
        if (pNewLine) {logWriter.print(LINE_SEPARATOR);}

        // Flush log file if its loglevel allows TRACE information.
        if (logLevel >= 6) {logWriter.flush();}
      }
    }
  }

  /**
   * Thin wrappers that fix the level: fatal 1, error 2, warn 3, info 4, debug 5, trace 6.
   */
  private void fatal(final boolean pNewLine,   final String pMessage) {log(1, pNewLine, pMessage);}
  private void error(final boolean pNewLine,   final String pMessage) {log(2, pNewLine, pMessage);}
  private void warn (final boolean pNewLine,   final String pMessage) {log(3, pNewLine, pMessage);}
  private void info (final boolean pNewLine,   final String pMessage) {log(4, pNewLine, pMessage);}
  private void debug(final boolean pNewLine,   final String pMessage) {log(5, pNewLine, pMessage);}
  private void trace(final boolean pNewLine,   final String pMessage) {log(6, pNewLine, pMessage);}


  /**
   * Unlike log(), this ignores logLevel: a stack trace is written whenever a writer exists, even
   * at level 0. The MCDError details go through debug() and so appear only at level 5 or higher.
   */
  private void logThrowable(final Throwable pThrowable) {
    if (logWriter != null) {
      // Only MCDException carries an MCDError; other throwables get just the stack trace.
      if (pThrowable instanceof MCDException) {
        logMcdError(((MCDException)pThrowable).getError());
      }
      pThrowable.printStackTrace(logWriter);
      logWriter.flush(); // Stacktrace shall be intermediately saved to disk
    }
  }


  /**
   * Called only from logThrowable(), so it runs only when a writer exists and the throwable was an
   * MCDException.
   */
  private void logMcdError(final MCDError pError) {
    debug(true, "Details of MCDError are");
    debug(true, "- Severity             : " + decodeMcdSeverity(pError.getSeverity()));
    // Unpadded uppercase hex. For example, code 255 is logged as "0xFF" and 4096 as "0x1000".
    debug(true, "- Code                 : 0x" + Integer.toHexString(pError.getCode()).toUpperCase());
    debug(true, "- CodeDescription      : " + pError.getCodeDescription());
    debug(true, "- VendorCode           : 0x" + Integer.toHexString(pError.getVendorCode()).toUpperCase());
    debug(true, "- VendorCodeDescription: " + pError.getVendorCodeDescription());
  }

  /**
   * Turns MCDSeverity codes into their names for the log. An unknown code gives a marked text that
   * includes the raw number instead of failing, so error logging never throws here.
   */
  private static String decodeMcdSeverity(final int pMcdSeverity) {
    switch (pMcdSeverity) {
      case 2049: return "MESSAGE";
      case 2050: return "WARNING";
      case 2051: return "ERROR";
      case 2052: return "FATAL_ERROR";
      case 2053: return "TERMINATE";
      default:   return "*** UNKNOWN MCDSeverity ***: " + pMcdSeverity;
    } // end switch
  }



  // =========================================================================================================
  // Utility methods: decoding MCD codes into their human readable text
  // =========================================================================================================
  private static String decodeMcdObjectType(final int pMcdObjectType) {
    // Maps MCDObjectType codes to their names, with the same fallback of a marked text plus the
    // raw number. The ranges have gaps, and codes not listed here fall through to that fallback.
    switch (pMcdObjectType) {
      case 1027: return "MCDCOLLECTION";
      case 1028: return "MCDCOMMUNICATIONEXCEPTION";
      case 1029: return "MCDDATABASEEXCEPTION";
      case 1030: return "MCDDBLOCATION";
      case 1031: return "MCDDBLOCATIONS";
      case 1032: return "MCDDBLOGICALLINK";
      case 1033: return "MCDDBLOGICALLINKS";
      case 1034: return "MCDDBPHYSICALVEHICLELINKORINTERFACE";
      case 1035: return "MCDDBPHYSICALVEHICLELINKORINTERFACES";
      case 1036: return "MCDDBPROJECT";
      case 1037: return "MCDDBPROJECTDESCRIPTION";
      case 1038: return "MCDDBPROJECTDESCRIPTIONS";
      case 1040: return "MCDDBVEHICLEINFORMATION";
      case 1041: return "MCDDBVEHICLEINFORMATIONS";
      case 1042: return "MCDERROR";
      case 1043: return "MCDEXCEPTION";
      case 1044: return "MCDLOGICALLINK";
      case 1047: return "MCDNAMEDCOLLECTION";
      case 1048: return "MCDNAMEDOBJECT";
      case 1051: return "MCDPARAMETERIZATIONEXCEPTION";
      case 1052: return "MCDPROGRAMVIOLATIONEXCEPTION";
      case 1053: return "MCDPROJECT";
      case 1054: return "MCDRESPONSE";
      case 1055: return "MCDRESPONSEPARAMETER";
      case 1056: return "MCDRESPONSEPARAMETERS";
      case 1057: return "MCDRESPONSES";
      case 1058: return "MCDRESULT";
      case 1059: return "MCDRESULTS";
      case 1060: return "MCDSHAREEXCEPTION";
      case 1061: return "MCDSYSTEM";
      case 1063: return "MCDSYSTEMEXCEPTION";
      case 1064: return "MCDVALUE";
      case 1065: return "MCDVALUES";
      case 1066: return "MCDVERSION";
      case 1067: return "MCDDBPROJECTCONFIGURATION";
      case 1088: return "MCDBUFFER";
      case 1090: return "MCDCOLLECTEDOBJECT";
      case 1091: return "MCDCOLLECTEDOBJECTS";
      case 1092: return "MCDCOLLECTOR";
      case 1093: return "MCDCOLLECTORDESCRIPTION";
      case 1095: return "MCDCOLLECTORS";
      case 1098: return "MCDDBMEASUREMENT";
      case 1099: return "MCDDBMEASUREMENTS";
      case 1101: return "MCDSCALARCOLLECTORDESCRIPTION";
      case 1102: return "MCDSTORAGE";
      case 1103: return "MCDSTORAGEAUSY";
      case 1104: return "MCDSTORAGEFILE";
      case 1105: return "MCDCURVECOLLECTORDESCRIPTION";
      case 1106: return "MCDMAPCOLLECTORDESCRIPTION";
      case 1120: return "MCDCHARACTERISTIC";
      case 1122: return "MCDCHARACTERISTICS";
      case 1123: return "MCDCURVECHARACTERISTIC";
      case 1124: return "MCDDBAXISDESCRIPTION";
      case 1126: return "MCDDBAXISPOINTS";
      case 1127: return "MCDDBAXISPTS";
      case 1128: return "MCDDBCHARACTERISTIC";
      case 1130: return "MCDDBMAPCHARACTERISTIC";
      case 1131: return "MCDDBCHARACTERISTICS";
      case 1132: return "MCDDBSCALARCHARACTERISTIC";
      case 1133: return "MCDDBCURVECHARACTERISTIC";
      case 1134: return "MCDMAPCHARACTERISTIC";
      case 1135: return "MCDMATRIXCHARACTERISTIC";
      case 1136: return "MCDSCALARCHARACTERISTIC";
      case 1137: return "MCDVECTORCHARACTERISTIC";
      case 1138: return "MCDVALUEARRAY";
      case 1139: return "MCDVALUEMATRIX";
      case 1140: return "MCDVALUECURVE";
      case 1141: return "MCDVALUEMAP";
      case 1152: return "MCDDBPARAMETERS";
      case 1154: return "MCDDBDIAGCOMPRIMITIVES";
      case 1156: return "MCDDBECUBASEVARIANT";
      case 1157: return "MCDDBECUBASEVARIANTS";
      case 1158: return "MCDDBECUVARIANT";
      case 1159: return "MCDDBECUVARIANTS";
      case 1160: return "MCDDBFUNCTIONALCLASS";
      case 1161: return "MCDDBFUNCTIONALCLASSES";
      case 1162: return "MCDDBFUNCTIONALGROUP";
      case 1163: return "MCDDBFUNCTIONALGROUPS";
      case 1167: return "MCDDBHEXSERVICE";
      case 1168: return "MCDDBMULTIPLEECUJOB";
      case 1170: return "MCDDBPROTOCOLPARAMETER";
      case 1171: return "MCDDBPROTOCOLPARAMETERSET";
      case 1172: return "MCDDBREQUESTPARAMETER";
      case 1173: return "MCDDBRESPONSE";
      case 1174: return "MCDDBRESPONSEPARAMETER";
      case 1175: return "MCDDBRESPONSEPARAMETERS";
      case 1176: return "MCDDBRESPONSES";
      case 1177: return "MCDDBSERVICE";
      case 1178: return "MCDDBSERVICES";
      case 1179: return "MCDDBSINGLEECUJOB";
      case 1180: return "MCDDBSTARTCOMMUNICATION";
      case 1181: return "MCDDBSTOPCOMMUNICATION";
      case 1182: return "MCDDBVARIANTIDENTIFICATION";
      case 1183: return "MCDDBVARIANTIDENTIFICATIONANDSELECTION";
      case 1184: return "MCDDBVEHICLECONNECTOR";
      case 1185: return "MCDDBVEHICLECONNECTORPIN";
      case 1186: return "MCDDBVEHICLECONNECTORPINS";
      case 1190: return "MCDHEXSERVICE";
      case 1191: return "MCDJOBAPI";
      case 1192: return "MCDMULTIPLEECUJOB";
      case 1193: return "MCDPROTOCOLPARAMETERSET";
      case 1194: return "MCDREQUESTPARAMETER";
      case 1195: return "MCDREQUESTPARAMETERS";
      case 1196: return "MCDRESULTSTATE";
      case 1197: return "MCDFLASHJOB";
      case 1198: return "MCDSERVICE";
      case 1200: return "MCDSINGLEECUJOB";
      case 1201: return "MCDSTARTCOMMUNICATION";
      case 1202: return "MCDSTOPCOMMUNICATION";
      case 1203: return "MCDTEXTTABLEELEMENT";
      case 1204: return "MCDTEXTTABLEELEMENTS";
      case 1205: return "MCDVARIANTIDENTIFICATION";
      case 1206: return "MCDVARIANTIDENTIFICATIONANDSELECTION";
      case 1207: return "MCDDBFLASHCHECKSUM";
      case 1208: return "MCDDBFLASHCHECKSUMS";
      case 1209: return "MCDDBFLASHDATA";
      case 1210: return "MCDDBFLASHDATABLOCK";
      case 1211: return "MCDDBFLASHDATABLOCKS";
      case 1212: return "MCDDBFLASHFILTER";
      case 1213: return "MCDDBFLASHFILTERS";
      case 1214: return "MCDDBFLASHIDENT";
      case 1215: return "MCDDBFLASHIDENTS";
      case 1216: return "MCDDBFLASHJOB";
      case 1217: return "MCDDBFLASHSECURITIES";
      case 1218: return "MCDDBFLASHSECURITY";
      case 1219: return "MCDDBFLASHSEGMENT";
      case 1220: return "MCDDBFLASHSEGMENTS";
      case 1221: return "MCDDBFLASHSESSION";
      case 1222: return "MCDDBFLASHSESSIONCLASS";
      case 1223: return "MCDDBFLASHSESSIONCLASSES";
      case 1224: return "MCDDBFLASHSESSIONS";
      case 1225: return "MCDDBVEHICLECONNECTORS";
      case 1226: return "MCDACCESSKEY";
      case 1227: return "MCDACCESSKEYS";
      case 1228: return "MCDDBDIAGTROUBLECODE";
      case 1229: return "MCDDBDIAGTROUBLECODES";
      case 1230: return "MCDERRORS";
      case 1232: return "MCDDBBINARIES";
      case 1233: return "MCDDBBINARY";
      case 1234: return "MCDDBCOMPUMETHOD";
      case 1235: return "MCDDBCOMPUMETHODS";
      case 1236: return "MCDDBCOMPUTAB";
      case 1237: return "MCDDBCOMPUTABS";
      case 1238: return "MCDDBCOMPUVTAB";
      case 1239: return "MCDDBCOMPUVTABRANGE";
      case 1240: return "MCDDBCOMPUVTABRANGES";
      case 1241: return "MCDDBCOMPUVTABS";
      case 1242: return "MCDDBFUNCTION";
      case 1243: return "MCDDBFUNCTIONS";
      case 1244: return "MCDDBGROUP";
      case 1245: return "MCDDBGROUPS";
      case 1246: return "MCDDBMODPAR";
      case 1247: return "MCDRATEINFO";
      case 1248: return "MCDRATEINFOS";
      case 1249: return "MCDDBTAB";
      case 1250: return "MCDDBTABS";
      case 1251: return "MCDDBUNIT";
      case 1252: return "MCDDBUNITS";
      case 1253: return "MCDDBVTAB";
      case 1254: return "MCDDBVTABRANGE";
      case 1255: return "MCDDBVTABRANGES";
      case 1256: return "MCDDBVTABS";
      case 1258: return "MCDLOGICALLINKS";
      case 1260: return "MCDTIMEDELAY";
      case 1263: return "MCDDBCOMPUTABBASE";
      case 3200: return "MCDDATAPRIMITIVE";
      case 3201: return "MCDDIAGSERVICE";
      case 3202: return "MCDDBDATAPRIMITIVE";
      case 3203: return "MCDDBDIAGSERVICE";
      case 3204: return "MCDCONTROLPRIMITIVE";
      case 3205: return "MCDDBCONTROLPRIMITIVE";
      case 3206: return "MCDDBDIAGVARIABLE";
      case 3207: return "MCDDBDIAGVARIABLES";
      case 3209: return "MCDDBREQUEST";
      case 3210: return "MCDREQUEST";
      case 3211: return "MCDDBECUMEM";
      case 3212: return "MCDDBECUMEMS";
      case 3213: return "MCDDBACCESSLEVEL";
      case 3214: return "MCDDBREQUESTPARAMETERS";
      case 3215: return "MCDDBDYNIDDEFINECOMPRIMITIVE";
      case 3216: return "MCDDBDYNIDREADCOMPRIMITIVE";
      case 3217: return "MCDDYNIDDEFINECOMPRIMITIVE";
      case 3218: return "MCDDYNIDREADCOMPRIMITIVE";
      case 3220: return "MCDDBDIAGSERVICES";
      case 3221: return "MCDDBCONTROLPRIMITIVES";
      case 3222: return "MCDDIAGCOMPRIMITIVES";
      case 3223: return "MCDINTERVAL";
      case 3224: return "MCDDBIDENTDESCRIPTION";
      case 3225: return "MCDDBPHYSICALMEMORY";
      case 3226: return "MCDDBPHYSICALMEMORIES";
      case 3227: return "MCDDBPHYSICALSEGMENT";
      case 3228: return "MCDDBPHYSICALSEGMENTS";
      case 3229: return "MCDDBJOBS";
      case 3230: return "MCDDBJOB";
      case 3231: return "MCDDBUNITGROUPS";
      case 3232: return "MCDDBUNITGROUP";
      case 3233: return "MCDJOB";
      case 3234: return "MCDDBDATAPRIMITIVES";
      case 3235: return "MCDDBECU";
      case 3236: return "A_ASCIISTRINGS";
      case 3237: return "MCDDBDYNIDCLEARCOMPRIMITIVE";
      case 3238: return "MCDDYNIDCLEARCOMPRIMITIVE";
      default:   return "*** UNKNOWN MCDObjectType ***: " + pMcdObjectType;
    } // end switch
  }

  /**
   * Maps MCDResultType codes to their names. An unknown code returns a marked text with the raw
   * number.
   */
  private static String decodeMcdResultType(final int pMcdResultType) {
    switch (pMcdResultType) {
      case 1793: return "REQUEST";
      case 1794: return "REQUEST_AND_RESPONSE";
      case 1795: return "RESPONSE";
      default:   return "*** UNKNOWN MCDResultType ***: " + pMcdResultType;
    } // end switch
  }



  // =========================================================================================================
  // Guarded job steps
  // =========================================================================================================
  private int prepareJobGuarded(final MCDRequestParameters pRequestParameters,
                                final MCDJobApi            pJobApi,
                                final MCDLogicalLink       pLogicalLink,
                                final MCDSingleEcuJob      pJob) {
    int currentJobStatus = jobStatus;
    try {
      // On a normal return, the status from prepareJob is what execute() acts on.
      currentJobStatus = prepareJob(pRequestParameters, pJobApi, pLogicalLink, pJob);
    } catch (Exception e) {
      debug(true, "Caught Exception in prepareJob() method.");
      logThrowable(e);
      currentJobStatus = 1;
    } catch (Throwable t) {
      debug(true, "Caught Throwable in prepareJob() method.");
      logThrowable(t);
      currentJobStatus = 1;
    }
    return currentJobStatus;
  }

  /**
   * This method prepares the job.
   * 
   * @param pRequestParameters the request parameters
   * @param pJobApi the MCDJobApi object
   * @param pLogicalLink the logical link
   * @param pJob the single ECU job object
   * @return the status of the preparation
   */
  private int prepareJob(
    MCDRequestParameters pRequestParameters,
    MCDJobApi pJobApi,
    MCDLogicalLink pLogicalLink, 
    MCDSingleEcuJob pJob)
  {
    // Pessimistic defaults are set first, so every early return leaves an aborted completion
    // status and the error message. Only a fully successful run of the job steps replaces them.
    this.jobStartTime = System.currentTimeMillis();
    this.jobCompletionStatus = "Job aborted due to fatal errors";
    this.jobMessage = "Error checking OWN-IDENTS";
    this.jobStatus = 2;

    // On a null argument this returns before any field is assigned, so jobApi, logicalLink and job
    // stay null.
    if (pRequestParameters == null 
        || pJobApi == null 
        || pLogicalLink == null 
        || pJob == null)
    {
      return 24;
    }
    
    this.jobApi = pJobApi;
    this.logicalLink = pLogicalLink;
    this.job = pJob;
    
    setJobProgress(0);
    
    try
    {      
      this.dbLocationOfLogicalLink = this.logicalLink.getDbObject().getDbLocation();
      this.dbLocationAccessKey = this.dbLocationOfLogicalLink.getAccessKey().getString();
      
      // Only the part in front of the marker is kept. For "A.[EcuVariant]B" the base-variant key
      // is "A", and a key without the marker is used unchanged.
      if(this.dbLocationAccessKey.indexOf(".[EcuVariant]") != -1)
      {
        // we're running on an ECU-VARIANT,
        // keep the part of the access key in front of ".[EcuVariant]"
        this.dbLocationAccessKeyBaseVariant = this.dbLocationAccessKey.substring( 
          0 , this.dbLocationAccessKey.indexOf(".[EcuVariant]"));
      }
      else
      {
        // we're running on a BASE-VARIANT
        this.dbLocationAccessKeyBaseVariant = this.dbLocationAccessKey;
      }

      this.dbLocationName = this.dbLocationOfLogicalLink.getShortName();
    
      this.dbLocationTypeOfLogicalLink = this.dbLocationOfLogicalLink.getDbECU().getObjectType();  

      debug(false,"Running on ");
    
      // The type code only selects the log text. 1156, 1158 and 1162 are logged as BASE-VARIANT,
      // ECU-VARIANT and FUNCTIONAL-GROUP, and nothing else in this method branches on it.
      switch (this.dbLocationTypeOfLogicalLink)
      {
        case 1156:
          debug(false,"BASE-VARIANT: ");
        break;
      
        case 1158:
          debug(false,"ECU-VARIANT: ");
        break;
    
        case 1162:
          debug(false,"FUNCTIONAL-GROUP: ");
        break;
    
        default:
          debug(false,"neither BV nor EV nor FG ?!?!");
        break;
      }

      debug(true, this.dbLocationName);
      debug(true, "MCDAccessKey: " 
        + this.dbLocationOfLogicalLink.getAccessKey().getString());
    }
    catch(MCDException e)
    {
      debug(true,"Error determining current dbLocation.");

      // The name is kept non-null so that later string concatenation does not print "null".
      if (this.dbLocationName == null)
      {
        this.dbLocationName = "";
      }

      // not treated as an error, the type of the db location
      // simply stays unknown
    }

    // Each preparation step returns 0 on success. Any other value is returned unchanged and ends
    // preparation.
    this.jobStatus = readInputParameters(pRequestParameters);

    if (this.jobStatus != 0)
    {
      return(this.jobStatus);
    }    
    
    this.jobStatus = determineMcdVersion();    

    if (this.jobStatus != 0)
    {
      return(this.jobStatus);
    }

    this.jobStatus = determineAddResponseMethod();    

    if (this.jobStatus != 0)
    {
      return(this.jobStatus);
    }    
        
    // The flash session is looked up by the short name read from the input parameters. If the
    // lookup fails, preparation ends with status 1.
    try
    {
       // get flash session to work with
       this.dbFlashSession = 
         this.dbLocationOfLogicalLink.getDbFlashSessions().getItemByName(this.dbFlashSessionName);
    }
    catch(MCDException e)
    {
       fatal(true,
         "Error getting flash session with SHORT-NAME: " + this.dbFlashSessionName);

       return (1);
    }

    debug(true, "Preparing protocol parameter set.");
    
    try
    {
      prepareProtocolParameterSet();
      
      this.jobStatus = 0;
    }
    catch(MCDException e)
    {
      debug(true,"Error preparing protocol parameter set.");
      
      if (this.logWriter != null)
      {
        e.printStackTrace(this.logWriter);
      }
      
      return(2);
    }        
    
    // Start and stop communication are created only without the PDU API. finalizeJob removes them
    // under the same condition, so the two checks must change together.
    if (!this.isPduApiUsed)
    {
      debug(true, "Preparing global control primitives.");
      
      try
      {
        this.stopCommunication = 
          stopCommunication(this.logicalLink);

        this.startCommunication = 
          startCommunication(this.logicalLink);
      }
      catch(MCDException e)
      {
        debug(true,"Error creating MCDStop/StartCommunication.");
         
        logThrowable(e);
        
        return(1);
      }
    }    
    
    trace(true, "Leaving prepareJob(...).");
    
    return(this.jobStatus);    
  }

  /**
   * The log file goes into a directory under the user's home. If the directory cannot be created,
   * opening the file fails, and logging is switched off with level 0 instead of failing the job.
   * This method always returns 0.
   */
  private int prepareLogging()
  {
    String jobClassName = null;

    final File logDirectory = new File(LOG_DIRECTORY_NAME);
    
    if (!logDirectory.exists())
    {
      logDirectory.mkdir();
    }

    // This keeps only the simple class name, for example "MCD3_CheckOwnIdent" from the fully
    // qualified name.
    jobClassName = this.getClass().getName().substring(
      this.getClass().getName().lastIndexOf(".") + 1);

    this.logFileName = 
      buildTimestampFileName( 
        LOG_DIRECTORY_NAME + File.separator, 
        jobClassName + "_", 
        "log");
    
    try
    {
      this.logWriter = new PrintWriter(new FileOutputStream(this.logFileName));
    }
    catch(FileNotFoundException fnfe)
    {
      System.err.println("Error creating log file.");
      // The failure is reported on standard error because the log writer does not exist yet.
      fnfe.printStackTrace();
      this.logWriter = null;
      this.logLevel = 0;
    }
    
    debug(true, 
      "--------------------------------------------------------------------------------");
    debug(true, "Logging activated: " + this.logFileName);
    debug(true, "Job revision: " + jobClassName + "-" + "1.0.20090616");
    debug(true, 
      "--------------------------------------------------------------------------------");
    debug(true, "Logging started in prepareJob(...) on "
      + buildDateString()
      + " at " + buildTimeString() + ".");        
    
    return (0);
  }

  /**
   * Every throwable, including errors, is turned into status 1 and an aborted completion status,
   * so finalization can still run and send a result.
   */
  private String executeJobLogicGuarded()
  {
    String currentJobCompletionStatus = null;

    try
    {
      currentJobCompletionStatus = executeJobLogic();
    }
    catch(MCDException mcde)
    {
      debug(true, "Caught MCD exception in executeJobLogic() method.");
      logThrowable(mcde);
      this.jobStatus = 1;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    }
    catch(Exception e)
    {
      debug(true, "Caught exception in executeJobLogic() method.");
      logThrowable(e);  
      
      this.jobStatus = 1;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    }
    catch(Throwable e)
    {
      debug(true, "Caught throwable in executeJobLogic() method.");
      logThrowable(e);
      
      this.jobStatus = 1;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    }    
    
    return (currentJobCompletionStatus);
  }

  /**
   * This is a state machine over steps 0 to 9. The loop ends when the step reaches JOB_STEPS or
   * when a step leaves currentJobStatus non-zero. Steps do not always advance by one: 1 may jump
   * to 8, 5 may jump to 7, and 6 goes back to 5. The loop between 5 and 6 runs once per distinct
   * diag comm primitive.
   */
  private String executeJobLogic()
    throws MCDException
  {
    int currentJobStatus = 0; 

    int currentDbFlashDataBlockNumber = -1;
    
    MCDDbFlashDataBlock currentDbFlashDataBlock = null;
    String currentDbFlashDataBlockType = null;
    String currentDbFlashDataBlockShortName = null;
    Iterator dbFlashDataBlockIterator = null;
    Iterator dbDataPrimitiveIterator = null;    
    MCDDbDataPrimitive currentDbDataPrimitive = null;
    MCDDataPrimitive currentDataPrimitive = null;
    MCDResponseParameters responseParameters = null;
    

    setJobProgress(1);

    // This must equal the number of case labels, 0 to 9. A new step needs a new case and a higher
    // bound, or the loop stops before it.
    final int JOB_STEPS = 10;
    
    int currentJobStep = 0;

    try {
    while (currentJobStep < JOB_STEPS && currentJobStatus == 0)
    {
      debug(true, "Current job step: " + currentJobStep);
      debug(true, "Current job status: " + currentJobStatus);

      switch (currentJobStep)
      {
        // 0: determine number of available data blocks,
        case 0:

          if (this.isPduApiUsed)
          {
            setRepeatRequestCounter(2);
          }
          else
          {
            setRepeatRequestCounter(2);
          }

          this.programmableDbFlashDataBlockTypes = 
            new HashMap();

          this.programmableDbFlashDataBlockShortNames = 
            new HashMap();

          this.programmableDbFlashDataBlockLongNames = 
            new HashMap();

          if (!readDataBlocks(this.dbFlashSession))
          {
            fatal(true,"Error reading data blocks of the flash session "
              + this.dbFlashSessionName + ".");

            currentJobStatus = 2;
          }

          debug(true,"Found "
            + this.numberOfDbFlashDataBlocks 
            + " data blocks for the flash session "
            + this.dbFlashSessionName 
            + ".");
    
          // The block count is a long, but only int-sized counts are accepted. Status 2 ends the
          // loop without advancing the step, so no later step runs.
          if (this.numberOfDbFlashDataBlocks > Integer.MAX_VALUE)
          {
            fatal(true,"Found " 
              + this.numberOfDbFlashDataBlocks 
              + " data blocks. Only " 
              + Integer.MAX_VALUE
              + " are supported.");
            
            currentJobStatus = 2;
          }
          else
          {
            currentJobStep = currentJobStep + 1;
          }

          setJobProgress(2);
          
        break;
        
        // 1: if there are no data blocks then
        //    clear programmable data blocks and go to step 8,
        //    otherwise go to the next job step...
        case 1:
          // With no data blocks, steps 2 to 7 are skipped and execution continues at step 8, which
          // still restores the repetition counter.
          if (this.numberOfDbFlashDataBlocks == 0L)
          {
            this.programmableDbFlashDataBlockNames.clear();
            currentJobStep = 8;
          }
          else
          {
            currentJobStep = currentJobStep + 1;
          }
          setJobProgress(3);
        break;
        
        // 2: read flash session name...
        case 2:
          // The step advances regardless of the result, but a non-zero status from reading the
          // flash session name ends the loop before step 3.
          currentJobStatus = readFlashSessionName(this.dbFlashSession);
          
          setJobProgress(4);
          
          // and go to step 3
          currentJobStep = currentJobStep + 1;
        break;
        
        // 3: read fingerprint and programming date of the logical software blocks,
        //    then evaluate the programming state of the logical software blocks,
        //    go to job step 4.
        case 3:
          this.readResponseParameters = new HashMap();
          
          String flashTargetSelection = 
            "Fingerprint And Programming Date Of Logical Software Blocks";
                    
          // create a diag comm primitive instance 
          // for reading data by identifier
          currentDataPrimitive = 
            createService(this.logicalLink,
            "DiagnServi_ReadDataByIdentECUIdent");
      
          setRequestParameter(
            currentDataPrimitive,
            "Param_RecorDataIdent",
            flashTargetSelection);
            
          // now execute the request, its status is kept as the job status
          this.jobStatus =
            executeDiagComPrimitiveSync(
              this.logicalLink, 
              currentDataPrimitive, 
              3, 
              true);

          // we need to keep track of the programmable flash blocks,
          // so we need a set of valid software block numbers...
          this.validLogicalSoftwareBlockNumbers = new HashSet();
          
          // This runs whatever the read above returned. Its status went into this.jobStatus rather
          // than currentJobStatus, so a failed read never ends the step loop here. Only step 9
          // looks at it again.
          evaluateProgrammingStateOfLogicalSoftwareBlocks(
            currentDataPrimitive);

          setJobProgress(5);
            
          // and switch to step 4...
          currentJobStep = currentJobStep + 1;
        break;
        
        // 4: read OWN-IDENTs of the data blocks,
        //    collect the diag comm primitives for these read requests,
        //    go to step 5.
        case 4:
          // All OWN-IDENT maps are recreated on every run, so values from an earlier execution
          // cannot leak into this check.
          this.dbOwnIdents = new HashMap();
          this.dbOwnIdentShortNames = new HashMap();
          this.dbOwnIdentLongNames = new HashMap();
          this.dbOwnIdentDiagComms = new HashMap();
          
          this.dbOwnIdentResponseParameters = new HashMap();
          this.dbOwnIdentResponseParametersOfDiagComms = new HashMap();
                    
          this.identValues = new HashMap();
          
          debug(true,"Reading OWN-IDENTS.");
          debug(true,"Number of data blocks: " 
            + this.programmableDbFlashDataBlockShortNames.size());
    
          currentDbFlashDataBlockNumber = -1;
          
          // run through the data blocks available for the current flash session...
          dbFlashDataBlockIterator = this.programmableDbFlashDataBlockNames.iterator();
          
          while (dbFlashDataBlockIterator.hasNext())
          {
            currentDbFlashDataBlockShortName = (String)dbFlashDataBlockIterator.next();                  

            currentDbFlashDataBlock =
              (MCDDbFlashDataBlock)this.programmableDbFlashDataBlockShortNames.get(
                currentDbFlashDataBlockShortName);

            // The type map is keyed by the data block object, not by its short name, so the block
            // must be looked up first.
            currentDbFlashDataBlockType = (String)
              this.programmableDbFlashDataBlockTypes.get(
                currentDbFlashDataBlock);

            // DRIVER blocks are never given OWN-IDENT reads. Step 7 skips them with the same test,
            // so they stay in the outdated list.
            if (currentDbFlashDataBlockType.equals("DRIVER"))
            {
              debug(true,"Skipping OWN-IDENTs for data block " 
                + currentDbFlashDataBlockShortName
                + " of TYPE \"" + "DRIVER"
                + "\"!");
                  
              continue;
            }
            
            // determine if the current data block is a logical software block
            currentDbFlashDataBlockNumber = 
              getDataBlockNumberFromDataBlockShortName(
                currentDbFlashDataBlockShortName);

            // A value of -1 means no block number could be taken from the short name. Such blocks
            // keep their place in the list unchecked.
            if (currentDbFlashDataBlockNumber == -1)
            {
              // data block is not a logic software block, skip it
              debug(true,"Skipping OWN-IDENTs for data block " 
                + currentDbFlashDataBlockShortName
                + " since data block number cannot be extracted!");
                
              // and we're done with the current data block...
              continue;
            }

            // now check wether the current data block is part of the set of logical software blocks..
            if (!this.validLogicalSoftwareBlockNumbers.contains(
              new Integer(currentDbFlashDataBlockNumber)))
            {
              debug(true,"Skipping OWN-IDENTs for invalid data block " 
                + currentDbFlashDataBlockShortName);
              
              continue;
            }
            
            // this is a data block we'd like to hear about,
            // i.e. read out the associated OWN-IDENTs...
            debug(true,"Reading OWN-IDENTS for " 
              + currentDbFlashDataBlockShortName + ".");              

            if (!readOwnIdents(currentDbFlashDataBlock))
            {
            } 
          }

          // copy previously extracted diag comm primitives to a new set
          // to eliminate duplicate entries...
          this.diagComms = new HashSet(this.dbOwnIdentDiagComms.values());
          // The iterator is kept in a local variable so that steps 5 and 6 can consume it one
          // element per pass across loop iterations.
          dbDataPrimitiveIterator = this.diagComms.iterator();

          this.readValues = new HashMap();
          
          setJobProgress(6);
          
          // terminate job step, switch to next job step 5
          currentJobStep = currentJobStep + 1;    
        break;

        // 5: execute the next read request,
        //    go to step 6.
        case 5:
          // if no more entries then skip to job step 7...
          if (dbDataPrimitiveIterator == null
              || !dbDataPrimitiveIterator.hasNext())
          {
            // This adds two steps so that evaluation step 6 is skipped once all primitives are
            // done. An empty set goes straight to step 7.
            currentJobStep = currentJobStep + 2;
          }
          else
          {
            currentDbDataPrimitive = (MCDDbDataPrimitive)dbDataPrimitiveIterator.next();
            currentDataPrimitive = createDataPrimitiveByDbObject(this.logicalLink, currentDbDataPrimitive);
                          
            // The per-primitive value map is created before the request runs, so it exists even
            // when the request fails.
            if (!this.readValues.containsKey(currentDbDataPrimitive))
            {
              this.readValues.put(
                currentDbDataPrimitive,
                new HashMap());
            }
            // finally execute the read request...
            currentJobStatus =
              executeDiagComPrimitiveSync(
                this.logicalLink, 
                currentDataPrimitive, 
                3, 
                true);
      
            // reset job status, if the request failed
            if (currentJobStatus != 0)
            {        
              // A failed request is not fatal. The step stays at 5 and the iterator has already
              // moved on, so the next pass takes the next primitive. That primitive's response is
              // never evaluated in step 6.
              currentJobStatus = 0;
            }
            else
            {
              // switch to next job step 6
              currentJobStep = currentJobStep + 1;
            }
          }
          setJobProgress(7);
        break;
        
        // 6: evaluate values read for current data primitive, 
        //    go back to step 5,
        //    stay here till all values have been evaluated.
        case 6:
          // handle response parameters...
          if (this.readResponseParameters.containsKey(
            currentDbDataPrimitive))
          {
            // Response parameters are looked up by the db primitive. A primitive without an entry
            // is not evaluated, and its status stays 0.
            responseParameters = (MCDResponseParameters)
              this.readResponseParameters.get(currentDbDataPrimitive);

            currentJobStatus =
              evaluateResponseParameters(
                currentDbDataPrimitive,
                responseParameters);
          }
          
          // reset job status, if the evaluation failed
          if (currentJobStatus != 0)
          {                    
            // Evaluation failures are swallowed the same way, so one bad response cannot stop the
            // remaining primitives from being read.
            currentJobStatus = 0;
          }
                      
          // switch back to step 5
          currentJobStep = currentJobStep - 1;
          setJobProgress(8);
        break;
        
        // 7: check OWN-IDENTS of the data blocks,
        //    remove data blocks which have valid OWN-IDENTs from the set 
        //    of data blocks and
        //    move to the next job step.
        case 7:
          debug(true,"Checking OWN-IDENTS.");
          
          currentDbFlashDataBlockNumber = -1;
          
          // run through a copy of the data block names, entries are removed from the original...
          dbFlashDataBlockIterator = (
            (ArrayList) this.programmableDbFlashDataBlockNames.clone()
            ).iterator();
          
          // The loop iterates a clone because removing from a list while a plain iterator walks it
          // would make the next call to next() throw ConcurrentModificationException.
          while (dbFlashDataBlockIterator.hasNext())
          {
            currentDbFlashDataBlockShortName = (String)dbFlashDataBlockIterator.next();
        
            currentDbFlashDataBlock =
              (MCDDbFlashDataBlock)this.programmableDbFlashDataBlockShortNames.get(
                currentDbFlashDataBlockShortName);

            currentDbFlashDataBlockType = (String)
              this.programmableDbFlashDataBlockTypes.get(
                currentDbFlashDataBlock);

            if (currentDbFlashDataBlockType.equals("DRIVER"))
            {
              debug(true,"Skipping OWN-IDENT check for data block " 
                + currentDbFlashDataBlockShortName
                + " of TYPE \"" + "DRIVER"
                + "\"!");
                  
              continue;
            }

            // determine if the current data block is a logical software block
            currentDbFlashDataBlockNumber = 
              getDataBlockNumberFromDataBlockShortName(
                currentDbFlashDataBlockShortName);

            if (currentDbFlashDataBlockNumber == -1)
            {
              // data block is not a logic software block, skip it
              debug(true,"Skipping OWN-IDENT check for data block " 
                + currentDbFlashDataBlockShortName
                + " since data block number cannot be extracted!");

              // and we're done with the current data block...
              continue;
            }
            // now check wether the current data block is part of the set of logical software blocks..
            if (!this.validLogicalSoftwareBlockNumbers.contains(
              new Integer(currentDbFlashDataBlockNumber)))
            {
              debug(true,"Skipping OWN-IDENT check for invalid data block " 
                + currentDbFlashDataBlockShortName);
              
              continue;
            }

            currentDbFlashDataBlock =
              (MCDDbFlashDataBlock)this.programmableDbFlashDataBlockShortNames.get(
                currentDbFlashDataBlockShortName);
        
            debug(true,"Checking OWN-IDENTS for DATA-BLOCK: " 
              + currentDbFlashDataBlockShortName);

            if (checkOwnIdents(currentDbFlashDataBlock))
            {
              debug(true,"Removing DATA-BLOCK " 
                + currentDbFlashDataBlockShortName
                + " from available ones since OWN-IDENTS are fulfilled!");

              // This removes the first entry with this name. Whatever remains in the list after
              // this loop is what the job reports as outdated.
              this.programmableDbFlashDataBlockNames.remove(
                currentDbFlashDataBlockShortName);
            }
          }
          
          debug(true,"Number of outdated data blocks: " 
            + this.programmableDbFlashDataBlockNames.size());

          Iterator programmableFlashDataBlockIterator = 
            this.programmableDbFlashDataBlockNames.iterator();
            
          while (programmableFlashDataBlockIterator.hasNext())
          { 
            String dataBlockName = 
              (String)programmableFlashDataBlockIterator.next();
              
            debug(true,"outdated data block: " + dataBlockName);
          }
          
          currentJobStep = currentJobStep + 1;
          
          setJobProgress(9);
        break;

        // 8: restore the saved repetition counter
        case 8:
          // This puts back the repetition count saved before step 0 changed it to 2.
          setRepeatRequestCounter(
            this.savedNumberOfErrorRepetitions);            

          currentJobStep = currentJobStep + 1;
        break;

        // determine status...
        case 9:
          // Clearing the list means the job reports no outdated blocks, even though DRIVER blocks
          // were left in it by step 7.
          if (!isUpdateNecessary())
          {
            debug(true,"Only DRIVER blocks would be downloaded...");
            debug(true,"... removing them from the set of outdated data blocks.");

            this.programmableDbFlashDataBlockNames.clear();
          }
          else
          {
            // data blocks are left to program,
            // take over the status of the fingerprint request...
            if (this.jobStatus == 21)
            {
              currentJobStatus = this.jobStatus;
            }
          }
                    
          // terminate job entirely...
          currentJobStep = currentJobStep + 1;
        break;
        
      }
    }
    } finally {
      // restore repeatRequestCounter when the loop ended before step 8 completed
      if (currentJobStep <= 8)
      {
        setRepeatRequestCounter(this.savedNumberOfErrorRepetitions);
      }
    }
    
    // and set job status...
    this.jobStatus = currentJobStatus;

    debug(true, "Final job status: " + currentJobStatus);     

    // job logic finished...
     
    setJobProgress(99);
    
    // Success texts are set only when every step left status 0. finalizeJob depends on this exact
    // message.
    if (currentJobStatus == 0)
    { 
      this.jobCompletionStatus = "Job completed successfully";
      this.jobMessage = "OWN-IDENTS checked successfully";
      this.jobStatus = 0;
    }
    
    return (this.jobCompletionStatus);
  }
  
  
  /**
   * Any failure while finalizing sets status 1 and is logged rather than thrown back to the
   * caller.
   */
  private void finalizeJobGuarded()
  {
    try
    {
      finalizeJob();
    }
    catch(Exception e)
    {
      debug(true, "Caught exception in finalizeJob() method.");
      logThrowable(e);
      this.jobStatus = 1;
    }
    catch(Throwable e)
    {
      debug(true, "Caught throwable in finalizeJob() method.");
      logThrowable(e);
      this.jobStatus = 1;
    }
  }  
    
  /**
   * This method finalizes the job.
   */
  private void finalizeJob()
  {
    MCDResult finalResult = null;
    MCDResponse finalResponse = null;

    debug(true, "Entering finalizeJob(...).");

    // remove StartCommunication and StopCommunication...
    if (!this.isPduApiUsed)
    {
      debug(true, "Removing MCDStartCommunication from LogicalLink.");
      
      try
      {
        this.logicalLink.removeDiagComPrimitive(this.startCommunication);
      }
      catch(MCDException e)
      {
        debug(true,"Error removing MCDStartCommunication from logical link.");
        logThrowable(e);
      }

      debug(true, "Removing MCDStopCommunication from LogicalLink.");
            
      try
      {
        this.logicalLink.removeDiagComPrimitive(this.stopCommunication);
      }
      catch(MCDException e)
      {
        debug(true, "Error removing MCDStopCommunication from logical link.");
        logThrowable(e);
      }
    }

    // The final status is chosen by comparing the job message text, not the status. The success
    // message forces status 0, and any other message turns a status of 0 into 2. This string must
    // stay identical to the one set after the job steps succeed.
    if (this.jobMessage.equalsIgnoreCase("OWN-IDENTS checked successfully"))
    {
      this.jobStatus = 0;
    }
    else
    {
      if (this.jobStatus == 0)
      {
        this.jobStatus = 2;
      }
    }

    // create the final job result
    debug(true, "Creating final job result.");
    // The order is fixed: create the result, add the response, fill its output parameters, and
    // only then send the result.
    finalResult = createFinalResult();

    // add final response
    debug(true, "Adding response.");
    finalResponse = addResponse(finalResult);

    // add output parameters to job response
    debug(true, "Adding job output parameters to response.");
    addOutputParameters(finalResponse);
    
    sendFinalResult(finalResult);
    debug(true, "Final result sent." + LINE_SEPARATOR);

    // Logging is finalized last so the log records the sending of the final result.
    finalizeLogging();    
  }

  private void finalizeLogging()
  {
    debug(true, "Logging stopped in finalizeLogging(...) on " 
      + buildDateString() 
      + " at " + buildTimeString() + ".");

    debug(true, "Job runtime: " + getCurrentJobRuntimeAsString());

    debug(true, "--------------------------------------------------------------------------------");    
    debug(true, "End of log.");
    debug(true, "--------------------------------------------------------------------------------");

    // Nothing is written once the writer is closed, so the closing line is logged just before
    // close().
    if (this.logWriter != null)
    {
      debug(true, "Leaving finalizeLogging(...).");
      this.logWriter.close();
    }    
  }


    /**
     * Returns null on failure; sendFinalResult then only logs an error and sends nothing.
     */
    private MCDResult createFinalResult()
    {
        MCDResult finalResult = null;

        try
        {
            // Creates the final result of the job; returns null if creation fails.
            finalResult = job.createResult(1794, 0, "", 0, "", 2049);
        }
        catch(MCDException e)
        {
            debug(true, "Error creating job result.");
            logThrowable(e);
        }

        return finalResult;
    }


    /**
     * Returns null if pResult is null or its responses can't be read; failures are logged, not
     * thrown.
     */
    private MCDResponse addResponse(MCDResult pResult)
    {
        MCDResponses result = null;
        MCDResponse response = null;

        trace(true, "Entering addResponse(...).");

        if(pResult == null)
        {
            error(true, "addResponse() called with null argument!");
        }
        else
        {
            debug(true, new StringBuffer("Current dbLocationOfLogicalLink: ").append(dbLocationAccessKey).toString());

            try
            {
                result = pResult.getResponses();
            }
            catch(MCDException mcde)
            {
                error(true, "Error getting responses from result.");
                logThrowable(mcde);
            }

            if(result == null)
            {
                error(true, "MCDResult.getResponses() returned null!");
            }
            else
            {
                // dbLocationOfLogicalLink must already be set, because it is passed on as it
                // stands.
                response = addResponse(result, dbLocationOfLogicalLink);
            }
        }

        trace(true, "Leaving addResponse(...).");

        return response;
    }


    /**
     * A null result or a failed send is logged and swallowed, so the caller can't tell whether the
     * result went out.
     */
    private void sendFinalResult(MCDResult pResult)
    {
        trace(true, "Entering sendFinalResult(...).");

        if(pResult == null)
        {
            error(true, "sendResult() called with null argument!");
        }
        else
        {
            debug(true, "Sending final job result.");

            try
            {
                jobApi.sendFinalResult(pResult);
            }
            catch(MCDException e)
            {
                error(true, "Error sending final job result.");
                logThrowable(e);
            }
        }

        trace(true, "Leaving sendFinalResult(...).");
    }


    /**
     * Returns 0 when all parameters were read, and 1 as soon as the count, an item, a short name
     * or the flash session name can't be read. An unknown parameter name throws
     * IllegalArgumentException instead of returning a status.
     */
    private int readInputParameters(MCDRequestParameters pRequestParameters)
    {
        // Initialise with OK as the job status!
        int currentJobStatus = 0;

        int numberOfInputParameters = 0;
        MCDRequestParameter inputParameter = null;
        String inputParameterName = null;
        MCDValue value = null;

        trace(true, "Entering readInputParameters(...).");

        try
        {
            // Getting job parameters from server
            numberOfInputParameters = (int) pRequestParameters.getCount();
        }
        catch(final MCDException e)
        {
            fatal(true, "Error determining number of job input parameters.");
            logThrowable(e);
            return 1;
        }

        info(true, new StringBuffer("Number of INPUT-PARAMETERS to read: ").append(numberOfInputParameters).toString());

        for(long i = 0L; i < numberOfInputParameters; i++)
        {
            try
            {
                // Getting job parameters from server
                inputParameter = pRequestParameters.getItemByIndex(i);
            }
            catch(final MCDException e)
            {
                fatal(true, new StringBuffer("Error getting job input parameter with index ").append(i).append(".").toString());
                logThrowable(e);
                return 1;
            }

            try
            {
                inputParameterName = inputParameter.getShortName();
                value = null; // Make sure no old value gets messed up with some new
            }
            catch(MCDException e)
            {
                fatal(true, new StringBuffer("Error getting SHORT-NAME of job input parameter with index ").append(i).append(".").toString());
                logThrowable(e);
                return 1;
            }

            try
            {
                // Getting job parameters from server
                value = inputParameter.getValue();
            }
            catch(MCDException e)
            {
                warn(true, new StringBuffer("Error getting MCD value of job input parameter \"IPA_LogLevel\" - " +
                                            "defaulting to ").append(logLevel).append(".").toString());
                logThrowable(e);
            }

            // A parameter whose value is null is skipped completely, including the name check, so
            // an unknown name without a value passes silently.
            if(value != null)
            {

                // The debug line below fetches the value from the server a second time. If that
                // second read throws, the catch resets logLevel to 0 even though the first read
                // already succeeded.
                if(inputParameterName.equals("IPA_LogLevel"))
                {
                    try
                    {
                        logLevel = (int) value.getUint32();

                        debug(true, new StringBuffer("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(inputParameter.getValue()
                                                                                                                                                            .getUint32())
                                                                                                                                                            .toString());
                    }
                    catch(MCDException e)
                    {
                        // Setting the log level to zero which means it is turned off.
                        logLevel = 0;

                        warn(true, new StringBuffer("Error getting value of job input parameter \"IPA_LogLevel\" - defaulting to ").append(logLevel).append(".").toString());
                        logThrowable(e);
                    }

                    // Zero, including the fallback after a read error, leaves logging unprepared.
                    if(logLevel > 0)
                    {
                        prepareLogging();
                    }

                }
                else
                {
                    // Unlike the log level, a failure here aborts with 1, because the session name
                    // has no fallback.
                    if(inputParameterName.equals("IPA_FlashSessiName"))
                    {
                        try
                        {
                            dbFlashSessionName = value.getValueAsString();

                            debug(true, new StringBuffer("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(inputParameter.getValue()
                                                                                                                                                                .getValueAsString())
                                                                                                                                                                .toString());
                        }
                        catch(MCDException e)
                        {
                            fatal(true, "Error getting value of job input parameter \"IPA_FlashSessiName\" - aborting.");
                            logThrowable(e);
                            return 1;
                        }
                    }
                    else
                    {
                        // Leaves the method at once, so any parameters after this one are never
                        // read.
                        throw new IllegalArgumentException(new StringBuffer("Unknown job input parameter: ").append(inputParameterName).toString());
                    }
                }
            }
        }
        trace(true, "Leaving readInputParameters(...).");
        return currentJobStatus;
    }


    /**
     * Returns 1 at the first lookup, creation or set failure. A null pResponse is only logged, and
     * the method still returns 0.
     */
    private int addOutputParameters(MCDResponse pResponse)
    {
        MCDResponseParameter respParam_jobCompletionStatus = null;
        MCDResponseParameter respParam_jobMessages = null;
        MCDResponseParameters respParam_jobMessageCollection = null;
        MCDResponseParameter respParam_outDatedDataBlocks = null;
        MCDResponseParameters respParam_outdatedDataBlockCollection = null;
        MCDValue value_jobCompletionStatus = null;

        if(pResponse == null)
        {
            error(true, "addOutputParameters() called with null argument!");
        }
        else
        {
            debug(true, "Retrieving response parameters.");

            try
            {
                respParam_jobCompletionStatus = pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu");
            }
            catch(MCDException e)
            {
                fatal(true, "Error getting job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
                logThrowable(e);
                return 1;
            }

            try
            {
                respParam_jobMessages = pResponse.getResponseParameters().getItemByName("OPA_JobMessa");
            }
            catch(MCDException e)
            {
                fatal(true, "Error getting job output parameter with SHORT-NAME \"OPA_JobMessa\".");
                logThrowable(e);
                return 1;
            }

            try
            {
                respParam_outDatedDataBlocks = pResponse.getResponseParameters().getItemByName("OPA_OutdaDataBlock");
            }
            catch(MCDException e)
            {
                fatal(true, "Error getting job output parameter with SHORT-NAME \"OPA_OutdaDataBlock\".");
                logThrowable(e);
                return 1;
            }

            debug(true, "Retrieving values.");

            try
            {
                // The status value is built here, but it is attached to its parameter only at the
                // very end. Any earlier return therefore leaves OPA_JobComplStatu without a value.
                value_jobCompletionStatus = jobApi.createValue(14);
            }
            catch(MCDException e)
            {
                fatal(true, "Error getting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
                logThrowable(e);
                return 1;
            }

            // Create collections of message and outdated data block response parameters
            try
            {
                respParam_jobMessageCollection = respParam_jobMessages.getParameters();
            }
            catch(MCDException e)
            {
                fatal(true, "Error getting collection of job output parameters for SHORT-NAME \"OPA_JobMessa\".");
                logThrowable(e);
                return 1;
            }

            try
            {
                respParam_outdatedDataBlockCollection = respParam_outDatedDataBlocks.getParameters();
            }
            catch(MCDException e)
            {
                fatal(true, "Error getting collection of job output parameters for SHORT-NAME \"OPA_OutdaDataBlock\".");
                logThrowable(e);
                return 1;
            }

            debug(true, "Setting values.");
            debug(true, new StringBuffer("Setting job completion status: ").append(jobCompletionStatus).toString());

            try
            {
                value_jobCompletionStatus.setValueAsString(jobCompletionStatus);
            }
            catch(MCDException e)
            {
                fatal(true, "Error setting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
                logThrowable(e);
                return 1;
            }

            // Adding messages according to job status.
            switch(jobStatus)
            {
                // Known failure states get a fixed "dynamic" text. Any other state, including the
                // initial -1, falls to the default branch and reports jobMessage as "static".
                case 3:
                {
                    addJobMessage(respParam_jobMessageCollection,
                                  "dynamic",
                                  "The ECU did not respond within the timeout period.");
                    break;
                }
                case 12:
                {
                    addJobMessage(respParam_jobMessageCollection,
                                  "dynamic",
                                  "The ECU returned a negative response.");
                    break;
                }
                case 18:
                {
                    addJobMessage(respParam_jobMessageCollection,
                                  "dynamic",
                                  "Communication disturbed (error frames on bus).");
                    break;
                }
                case 19:
                {
                    addJobMessage(respParam_jobMessageCollection,
                                  "dynamic",
                                  "The voltage on terminal 30 is invalid.");
                    break;
                }
                default:
                {
                    addJobMessage(respParam_jobMessageCollection,
                                  "static",
                                  jobMessage);
                }
            }

            // Added after the status message, so each response carries at least two messages, in
            // this order. The result of addJobMessage is ignored; a failed message is only logged.
            addJobMessage(respParam_jobMessageCollection,
                          "dynamic",
                          new StringBuffer("Job runtime: ").append(getCurrentJobRuntimeAsString()).toString());

            debug(true, new StringBuffer("Adding ").append(programmableDbFlashDataBlockNames == null ? 0 : programmableDbFlashDataBlockNames.size()).append(" outdated data blocks.").toString());

            // Add the outdated data block name strings to response parameter.
            Iterator outdatedDataBlockIterator = (programmableDbFlashDataBlockNames == null ? new ArrayList() : programmableDbFlashDataBlockNames).iterator();

            // One element per short name that readDataBlocks stored. Example: with 5 blocks and a
            // type read that fails at index 2, names 0, 1 and 2 are already in the list, so 3
            // blocks are reported. addOutdatedDataBlock failures don't change this method's
            // result.
            while(outdatedDataBlockIterator.hasNext())
            {
                addOutdatedDataBlock(respParam_outdatedDataBlockCollection, (String) outdatedDataBlockIterator.next());
            }

            debug(true, "Setting output parameters.");

            try
            {
                respParam_jobCompletionStatus.setValue(value_jobCompletionStatus);
            }
            catch(MCDException e)
            {
                fatal(true, "Error setting parameter value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
                logThrowable(e);
                return 1;
            }
        }

        return 0;
    }


    /**
     * Builds one message element: its type goes into Param_MessaType, and its text goes into the
     * Param_Messa of the multiplexer branch selected by that same type. Returns 1 at the first
     * failure, and the element already added stays in the collection only partly filled.
     */
    private int addJobMessage(MCDResponseParameters pJobMessages,
                              String pMessageType,
                              String pMessage)
    {
        MCDResponseParameter respParam_jobMessage = null;
        MCDResponseParameters respParams_messageWrapper = null;
        MCDResponseParameters respParams_messageMuxBranchElements = null;
        MCDResponseParameters respParams_messageMux = null;
        MCDResponseParameter muxBranch = null;
        MCDResponseParameter respParam_messageType = null;
        MCDResponseParameter respParam_message = null;
        MCDValue value_messageType = null;
        MCDValue value_message = null;

        // Placeholder only; every path that reaches the debug output has overwritten it with the
        // parameter's type.
        int messageDataType = 0xFF;

        try
        {
            respParam_jobMessage = pJobMessages.addElement();
        }
        catch(MCDException e)
        {
            fatal(true, "Error adding job message to collection of job messages.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParams_messageWrapper = respParam_jobMessage.getParameters();
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting parameters from job message wrapper.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParam_messageType = getLastResponseParameterOfFieldByName(respParams_messageWrapper, "Param_MessaType");
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting of nested output parameter Param_MessaType.");
            logThrowable(e);
            return 1;
        }

        try
        {
            value_messageType = jobApi.createValue(14);
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting MCD value of nested parameter Param_MessaType.");
            logThrowable(e);
            return 1;
        }

        try
        {
            value_messageType.setValueAsString(pMessageType);
        }
        catch(MCDException e)
        {
            fatal(true, "Error setting value of nested parameter Param_MessaType.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParam_messageType.setValue(value_messageType);
        }
        catch(MCDException e)
        {
            fatal(true, "Error setting MCD value of nested parameter Param_MessaType.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParam_message = getLastResponseParameterOfFieldByName(respParams_messageWrapper, "Param_Messa");
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting nested output parameter Param_Messa.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParams_messageMux = respParam_message.getParameters();
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting nested parameters of multiplexer in Param_Messa.");
            logThrowable(e);
            return 1;
        }

        try
        {
            // The message type also picks the branch, so it must map to a case defined for
            // Param_Messa, for example "static" or "dynamic".
            muxBranch = respParams_messageMux.addMuxBranch(longName2ShortName("Case_", pMessageType));
        }
        catch(MCDException e)
        {
            fatal(true, "Error adding branch to multiplexer in Param_Messa.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParams_messageMuxBranchElements = muxBranch.getParameters();
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting nested parameters of multiplexer branch of Param_Messa.");
            logThrowable(e);
            return 1;
        }

        try
        {
            // Rebinds respParam_message from the multiplexer to the Param_Messa inside the branch;
            // the text is written to this inner parameter.
            respParam_message = respParams_messageMuxBranchElements.getItemByName("Param_Messa");
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting nested parameter Param_Messa from multiplexer branch.");
            logThrowable(e);
            return 1;
        }

        try
        {
            value_message = jobApi.createValue(14);
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting MCD value of nested parameter Param_Messa.");
            logThrowable(e);
            return 1;
        }

        try
        {
            // Read for the debug log only; the value is set as a string whatever type is reported.
            messageDataType = respParam_message.getType();
        }
        catch(MCDException e)
        {
            fatal(true, "Error determining MCD data type of nested output parameter Param_Messa.");
            logThrowable(e);
            return 1;
        }

        debug(true, new StringBuffer("MCDDataType of message: ").append(decodeMcdDataType(messageDataType)).toString());

        try
        {
            value_message.setValueAsString(pMessage);
        }
        catch(MCDException e)
        {
            fatal(true, "Error setting value of nested parameter Param_Messa.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParam_message.setValue(value_message);
        }
        catch(MCDException e)
        {
            fatal(true, "Error setting MCD value of nested parameter Param_Messa.");
            logThrowable(e);
            return 1;
        }

        return 0;
    }


    /**
     * Adds one element holding the given short name to the outdated data block field. Returns 1 at
     * the first failure, leaving the added element only partly filled.
     */
    private int addOutdatedDataBlock(MCDResponseParameters pOutdatedDataBlocks,
                                     String pOutDatedDataBlockShortName)
    {
        MCDResponseParameter respParam_outdatedDataBlock = null;
        MCDResponseParameters respParams_outdatedDataBlockWrapper = null;
        MCDResponseParameter respParam_outdatedDataBlockShortName = null;
        MCDValue value_outdatedDataBlockShortName = null;


        try
        {
            respParam_outdatedDataBlock = pOutdatedDataBlocks.addElement();
        }
        catch(MCDException e)
        {
            fatal(true, "Error adding outdated data block to collection of outdated data blocks.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParams_outdatedDataBlockWrapper = respParam_outdatedDataBlock.getParameters();
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting parameters from outdated data block wrapper.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParam_outdatedDataBlockShortName = getLastResponseParameterOfFieldByName(respParams_outdatedDataBlockWrapper, "Param_DataBlockSHORTNAME");
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting of nested output parameter Param_DataBlockSHORTNAME.");
            logThrowable(e);
            return 1;
        }

        try
        {
            value_outdatedDataBlockShortName = jobApi.createValue(14);
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting MCD value of nested parameter Param_DataBlockSHORTNAME.");
            logThrowable(e);
            return 1;
        }

        debug(true, new StringBuffer("Adding ").append(pOutDatedDataBlockShortName).toString());

        try
        {
            value_outdatedDataBlockShortName.setValueAsString(pOutDatedDataBlockShortName);
        }
        catch(final MCDException e)
        {
            fatal(true, "Error setting value of nested parameter Param_DataBlockSHORTNAME.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParam_outdatedDataBlockShortName.setValue(value_outdatedDataBlockShortName);
        }
        catch(MCDException e)
        {
            fatal(true, "Error setting MCD value of nested parameter Param_DataBlockSHORTNAME.");
            logThrowable(e);
            return 1;
        }

        return 0;
    }


    /**
     * Always returns 0, even for a null session or an unreadable short name; those cases only log.
     * On success it stores the session long name, or "", in the long-name map keyed by the
     * session.
     */
    private int readFlashSessionName(MCDDbFlashSession pDbFlashSession)
    {
        String dbFlashSessionShortName = null;
        String dbFlashSessionLongName = null;

        trace(true, "Entering readFlashSessionName(...).");

        if(pDbFlashSession == null)
        {
            error(true, "pDbFlashSession is null!");
        }
        else
        {
            try
            {
                dbFlashSessionShortName = pDbFlashSession.getShortName();
            }
            catch(final MCDException e)
            {
                error(true, "Error getting SHORT-NAME of SESSION.");
                logThrowable(e);
            }

            if(dbFlashSessionShortName != null)
            {
                dbFlashSessionLongName = pDbFlashSession.getLongName();

                if(dbFlashSessionLongName == null)
                {
                    dbFlashSessionLongName = "";
                }

                debug(true, new StringBuffer("Name of SESSION: ").append(dbFlashSessionShortName).append(" (").append(dbFlashSessionLongName).append(")").toString());

                programmableDbFlashDataBlockLongNames.put(pDbFlashSession, dbFlashSessionLongName);
            }
        }

        trace(true, "Leaving readFlashSessionName(...).");

        return 0;
    }


    /**
     * Rebuilds the name list and the type map on every call, but adds to the short-name and
     * long-name maps without clearing them. Stops at the first failing index and returns false,
     * keeping the entries read so far. Zero blocks gives an empty list and true.
     */
    private boolean readDataBlocks(MCDDbFlashSession pDbFlashSession)
    {
        trace(true, "Entering readDataBlocks(...).");

        try
        {
            dbFlashDataBlocks = pDbFlashSession.getDbDataBlocks();
        }
        catch(final MCDException e)
        {
            debug(true, "Error reading DATABLOCKS.");
            logThrowable(e);
            return false;
        }

        try
        {
            numberOfDbFlashDataBlocks = (int) dbFlashDataBlocks.getCount();
        }
        catch(MCDException e)
        {
            debug(true, "Error determining number of DATABLOCKS.");
            logThrowable(e);
            return false;
        }


        // Sized to the block count, the most entries the loop can add.
        programmableDbFlashDataBlockNames = new ArrayList((int) numberOfDbFlashDataBlocks);
        programmableDbFlashDataBlockTypes = new HashMap();

        // Read all data blocks of the flash session; stop at the first failure.
        for(int i = 0; i < numberOfDbFlashDataBlocks; i++)
        {
            debug(true, new StringBuffer("Reading DATABLOCK ").append(i).append(".").toString());

            if(!readDataBlockByIndex(i))
            {
                debug(true, new StringBuffer("Error reading DATABLOCK with index ").append(i).append(".").toString());
                return false;
            }
        }

        trace(true, "Leaving readDataBlocks(...).");

        return true;
    }


    /**
     * Returns false if the block, its short name or its type can't be read; a missing long name is
     * stored as "" and is not a failure.
     */
    private boolean readDataBlockByIndex(int pIndex)
    {
        MCDDbFlashDataBlock dbDataBlock = null;
        String dbDataBlockShortName = null;
        String dbDataBlockLongName = null;
        String dbDataBlockType = null;

        trace(true, "Entering readDataBlockByIndex(...).");

        try
        {
            dbDataBlock = dbFlashDataBlocks.getItemByIndex(pIndex);
        }
        catch(final MCDException e)
        {
            debug(true, new StringBuffer("Error reading DATABLOCK with index ").append(pIndex).append(".").toString());
            logThrowable(e);
            return false;
        }

        try
        {
            dbDataBlockShortName = dbDataBlock.getShortName();
            // Name and block are recorded before the long name and type are read. A later type
            // failure therefore returns false with this block already listed.
            programmableDbFlashDataBlockShortNames.put(dbDataBlockShortName, dbDataBlock);
            programmableDbFlashDataBlockNames.add(dbDataBlockShortName);

        }
        catch(MCDException e)
        {
            debug(true, new StringBuffer("Error getting SHORT-NAME DATABLOCK with index ").append(pIndex).append(".").toString());
            logThrowable(e);
            return false;
        }

        dbDataBlockLongName = dbDataBlock.getLongName();

        if(dbDataBlockLongName == null)
        {
            programmableDbFlashDataBlockLongNames.put(dbDataBlock, "");
            debug(true, new StringBuffer("Error getting LONG-NAME DATABLOCK with index ").append(pIndex).append(".").toString());
        }
        else
        {
            programmableDbFlashDataBlockLongNames.put(dbDataBlock, dbDataBlockLongName);
        }

        try
        {
            // Keyed by the data block object, like the long names.
            dbDataBlockType = dbDataBlock.getDataBlockType();
            programmableDbFlashDataBlockTypes.put(dbDataBlock, dbDataBlockType);
        }
        catch(MCDException e)
        {
            debug(true, new StringBuffer("Error determining TYPE of DATABLOCK with index ").append(pIndex).append(".").toString());
            logThrowable(e);
            return false;
        }

        trace(true, "Leaving readDataBlockByIndex(...).");

        return true;
    }

	/**
	 * Read all OWN-IDENTS of a flash data block.
	 *
	 * @param pDbFlashDataBlock
	 *            A database object that represents the flash data block.
	 * @return true, if no error occurred; otherwise false.
	 */
	private boolean readOwnIdents(MCDDbFlashDataBlock pDbFlashDataBlock) {
		final String METHOD_NAME = "readOwnIdents(...)";

		MCDDbFlashIdents currentDbOwnIdents = null;
		long currentNumberOfOwnIdents = 0x00000000;
		MCDDbFlashIdent currentDbOwnIdent = null;
		Set ownIdentsOfCurrentDataBlock = null;

		trace(true, "Entering " + METHOD_NAME + ".");
		// Get the database object list of all OWN-IDENTS of the current FLASH-DATA
		// object
		try
		{
			currentDbOwnIdents = pDbFlashDataBlock.getDbOwnIdents();
		} catch (MCDException e)
		{
			debug(true, "Error determining OWN-IDENTS of the DATA-BLOCK.");
			logThrowable(e);
			return false;
		}
		if (currentDbOwnIdents == null)
		{
			error(true, "MCDDbFlashDataBlock.getDbOwnIdents() returned null!");
			return false;
		}
		// Check, if the OWN-IDENTS list contains items
		try
		{
			currentNumberOfOwnIdents = currentDbOwnIdents.getCount();
		} catch (MCDException e)
		{
			debug(true, "Error determining number of OWN-IDENTS.");
			logThrowable(e);
			return false;
		}
		debug(true, "Got " + currentNumberOfOwnIdents + " OWN-IDENTS.");
		// An empty block counts as success. This differs from an OWN-IDENT with no IDENT-VALUES,
		// which readIdentValues treats as failure.
		if (currentNumberOfOwnIdents == 0x0000000000000000L)
		{
			// The current FLASH-DATA object does not contain any OWN-IDENTS
			// -> Add an empty entry to the map containing the OWN-IDENTS of all data
			// blocks of
			// the ECU.
			dbOwnIdents.put(pDbFlashDataBlock, null);
			return true;
		}
		// The loop index is an int while the count is a long. Capping the count at
		// Integer.MAX_VALUE keeps i++ from wrapping: with a count of 2^31, i would turn negative
		// after 2^31 - 1 and the loop would never reach the count.
		if (currentNumberOfOwnIdents > 0x000000007FFFFFFFL)
		{
			// Too many OWN-IDENTS for our job
			fatal(true, "The DATA-BLOCK contains " + currentNumberOfOwnIdents + " OWN-IDENTS. Only "
					+ Integer.MAX_VALUE + " are supported.");
			return false;
		}
		// The set is put into dbOwnIdents only after every OWN-IDENT has been read, so a failure
		// part way leaves no entry for the block. The name, DIAG-COMM and value maps may still
		// hold entries for the OWN-IDENTs read before the failure.
		ownIdentsOfCurrentDataBlock = new HashSet();
		for (int i = 0; i < currentNumberOfOwnIdents; i++)
		{
			// Loop through all OWN-IDENTS of the current FLASH-DATA object
			currentDbOwnIdent = readOwnIdent(currentDbOwnIdents, i);
			if (currentDbOwnIdent == null)
			{
				debug(true, "Error getting OWN-IDENT with index " + i + ".");
				return false;
			}
			// A HashSet folds database objects that are equal into a single entry.
			ownIdentsOfCurrentDataBlock.add(currentDbOwnIdent);
		}
		dbOwnIdents.put(pDbFlashDataBlock, ownIdentsOfCurrentDataBlock);
		trace(true, "Leaving " + METHOD_NAME + ".");
		return true;
	}

	/**
	 * Read an single OWN-IDENT of a flash data block.
	 *
	 * @param pDbFlashIdents
	 *            A database object list that represents all OWN-IDENTS of the
	 *            current flash data block.
	 * @param pIndex
	 *            The index of the own ident in the list.
	 * @return The database object of the OWN-IDENT if no error occurred;
	 *            otherwise null.
	 */
	private MCDDbFlashIdent readOwnIdent(MCDDbFlashIdents pDbFlashIdents, long pIndex) {
		// Works in this order: SHORT-NAME, LONG-NAME, IDENT-DESC, IDENT-VALUES. Name problems only
		// log and fall back to "". A failing IDENT-DESC or IDENT-VALUES returns null, which makes
		// readOwnIdents fail for the whole block.
		final String METHOD_NAME = "readOwnIdent(...)";

		MCDDbFlashIdent currentDbOwnIdent = null;
		String dbOwnIdentShortName = null;
		String dbOwnIdentLongName = null;

		trace(true, "Entering " + METHOD_NAME + ".");
		debug(true, "Reading OWN-IDENT with index " + pIndex + ".");
		try
		{
			// Get the database object of the current OWN-IDENT
			currentDbOwnIdent = pDbFlashIdents.getItemByIndex(pIndex);
		} catch (MCDException e)
		{
			debug(true, "Error getting OWN-IDENT with index " + pIndex + ".");
			logThrowable(e);
			return null;
		}
		if (currentDbOwnIdent == null)
		{
			error(true, "MCDDbFlashIdents.getItemByIndex() returned null!");
			return null;
		}
		// Determine the SHORT-NAME of the current OWN-IDENT object
		try
		{
			dbOwnIdentShortName = currentDbOwnIdent.getShortName();
		} catch (MCDException e)
		{
			debug(true, "Error determining SHORT-NAME of OWN-IDENT with index " + pIndex + ".");
			logThrowable(e);
			dbOwnIdentShortNames.put(currentDbOwnIdent, "");
		}
		// An empty string instead of null keeps the log messages and the short-name map free of
		// null values.
		if (dbOwnIdentShortName == null)
		{
			error(true, "MCDDbFlashIdent.getShortName() returned null!");
			dbOwnIdentShortName = "";
		}
		dbOwnIdentShortNames.put(currentDbOwnIdent, dbOwnIdentShortName);
		// Determine the LONG-NAME of the current OWN-IDENT object
		dbOwnIdentLongName = currentDbOwnIdent.getLongName();
		if (dbOwnIdentLongName == null)
		{
			dbOwnIdentLongName = "";
		}
		debug(true, "Name of OWN-IDENT: " + dbOwnIdentShortName + " (" + dbOwnIdentLongName + ")");
		dbOwnIdentLongNames.put(currentDbOwnIdent, dbOwnIdentLongName);
		// Read the IDENT-DESC object of the current OWN-IDENT
		debug(true, "Reading IDENT-DESC of " + dbOwnIdentShortName + ".");
		// The IDENT-DESC is read before the value. If readIdentValues then fails, the DIAG-COMM
		// and parameter maps already hold entries for this OWN-IDENT.
		if (!readIdentDescription(currentDbOwnIdent, dbOwnIdentShortName))
		{
			debug(true, "Error reading IDENT-DESC of " + dbOwnIdentShortName + ".");
			return null;
		}
		// Read the IDENT-VALUES object of the current OWN-IDENT
		// (array of values to be transmitted in the current request)
		debug(true, "Reading IDENT-VALUE of " + dbOwnIdentShortName + ".");
		if (!readIdentValues(currentDbOwnIdent, dbOwnIdentShortName))
		{
			debug(true, "Error reading IDENT-VALUE of " + dbOwnIdentShortName + ".");
			return null;
		}
		trace(true, "Leaving " + METHOD_NAME + ".");
		return currentDbOwnIdent;
	}

	/**
	 * Read the IDENT-DESC of an own ident object.
	 *
	 * @param pDbFlashIdent
	 *            A database object that represents the current own ident.
	 * @param pDbFlashIdentShortName
	 *            The SHORT-NAME of the OWN-IDENT (only used in error messages).
	 * @return true, if no error occurred; otherwise false.
	 */
	private boolean readIdentDescription(MCDDbFlashIdent pDbFlashIdent, String pDbFlashIdentShortName) {
		final String METHOD_NAME = "readIdentDescription(...)";

		MCDDbIdentDescription dbIdentDescription = null;
		DtsDbIdentDescription dtsDbIdentDescription = null;
		MCDDbIdentDescriptionImp prodisMcdDbIdentDescription = null;
		MCDDbDataPrimitive dbDataPrimitive = null;
		MCDDbResponseParameter dbResponseParameter = null;
		String dbResponseParameterShortName = null;
		Set dbRequestParametersOfDiagComm = null;

		trace(true, "Entering " + METHOD_NAME + ".");
		// Get the IDENT-DESC of the OWN-IDENT object
		try
		{
			// Returns the DIAG-COMM to use for Transmitting the OWN-IDENT and the
			// PARAM used for receiving the OWN-IDENT in the response
			dbIdentDescription = pDbFlashIdent.getReadDbIdentDescription();
		} catch (MCDException e)
		{
			debug(true, "Error determining IDENT-DESC of OWN-IDENT with the SHORT-NAME " + pDbFlashIdentShortName
					+ ".");
			logThrowable(e);
			return false;
		}
		if (dbIdentDescription == null)
		{
			error(true, "MCDDbFlashIdent.getReadDbIdentDescription() returned null!");
			return false;
		}
		// Two implementations are handled: DtsDbIdentDescription, and MCDDbIdentDescriptionImp
		// when it is also an AbstractMCDWrapper. With any other implementation both locals stay
		// null, and the method returns false further down without logging.
		if (dbIdentDescription instanceof com.softing.dts.DtsDbIdentDescription)
		{
			dtsDbIdentDescription = (DtsDbIdentDescription) dbIdentDescription;
		}
		else
		{
			if ((Object) dbIdentDescription instanceof MCDDbIdentDescriptionImp)
			{
				if ((Object) dbIdentDescription instanceof AbstractMCDWrapper)
				{
					// PRODIS
					prodisMcdDbIdentDescription = (MCDDbIdentDescriptionImp) (Object) dbIdentDescription;
				}
			}
		}
		// Get the DIAG-COMM to use for transmitting the OWN-IDENT
		try
		{
			if (dtsDbIdentDescription != null)
			{
				dbDataPrimitive = dtsDbIdentDescription.getDbDataPrimitive();
			}
			else
			{
				if (prodisMcdDbIdentDescription != null)
				{
					dbDataPrimitive = prodisMcdDbIdentDescription.getDbDataPrimitive();
				}
				else
				{
					return false;
				}
			}
		} catch (MCDException e)
		{
			debug(true,
					"Error determining the DIAG-COMM referenced by the IDENT-DESC of the OWN-IDENT with the SHORT-NAME "
							+ pDbFlashIdentShortName + ".");
			logThrowable(e);
			return false;
		}
		if (dbDataPrimitive == null)
		{
			error(true, "MCDDbIdentDescription.getDbDataPrimitive() returned null!");
			return false;
		}
		// Get the PARAM used for receiving the OWN-IDENT in the response
		try
		{
			if (dtsDbIdentDescription != null)
			{
				dbResponseParameter = (MCDDbResponseParameter) dtsDbIdentDescription.getDbResponseParameter();
			}
			else
			{
				if (prodisMcdDbIdentDescription != null)
				{
					// Only the wrapper path needs a location, so dbLocationOfLogicalLink must be
					// set before OWN-IDENTs are read through it.
					dbResponseParameter = prodisMcdDbIdentDescription
							.getDbResponseParameter(dbLocationOfLogicalLink);
				}
				else
				{
					return false;
				}
			}
		} catch (MCDException e)
		{
			debug(true,
					"Error determining the PARAM referenced by the IDENT-DESC of the OWN-IDENT with the SHORT-NAME "
							+ pDbFlashIdentShortName + ".");
			logThrowable(e);
			return false;
		}
		if (dbResponseParameter == null)
		{
			error(true, "MCDDbIdentDescription.getDbRequestParameter() returned null!");
			return false;
		}
		// Determine the SHORT-NAME of the response parameter
		try
		{
			dbResponseParameterShortName = dbResponseParameter.getShortName();
		} catch (MCDException e)
		{
			debug(true, "Error determining SHORT-NAME of database object of response parameter.");
			logThrowable(e);
			return false;
		}
		if (dbResponseParameterShortName == null)
		{
			error(true, "MCDDbResponseParameter.getShortName() returned null!");
			return false;
		}
		// Store the IDENT-DESC components, so they do not have to be read a second
		// time
		dbOwnIdentDiagComms.put(pDbFlashIdent, dbDataPrimitive);
		dbOwnIdentResponseParameters.put(pDbFlashIdent, dbResponseParameterShortName);
		// Groups response parameters by DIAG-COMM. For example, idents A and B on the same data
		// primitive with parameters P1 and P2 give {P1, P2}. A parameter name that occurs twice is
		// stored once.
		if (dbOwnIdentResponseParametersOfDiagComms.containsKey(dbDataPrimitive))
		{
			dbRequestParametersOfDiagComm = (Set) dbOwnIdentResponseParametersOfDiagComms.get(dbDataPrimitive);
		}
		else
		{
			dbRequestParametersOfDiagComm = new HashSet();
			dbOwnIdentResponseParametersOfDiagComms.put(dbDataPrimitive, dbRequestParametersOfDiagComm);
		}
		// Maintain a list of all PARAMS that are used to update the OWN-IDENTS of the
		// corresponding DIAG-COMM of them
		dbRequestParametersOfDiagComm.add(dbResponseParameterShortName);
		trace(true, "Leaving " + METHOD_NAME + ".");
		return true;
	}

	/**
	 * Read the IDENT-VALUES of an own ident object.
	 *
	 * @param pDbFlashIdent
	 *            A database object that represents the current own ident.
	 * @param pDbFlashIdentShortName
	 *            The SHORT-NAME of the OWN-IDENT (only used in error messages).
	 * @return true, if no error occurred; otherwise false.
	 */
	private boolean readIdentValues(MCDDbFlashIdent pDbFlashIdent, String pDbFlashIdentShortName) {
		final String METHOD_NAME = "readIdentValues(...)";

		MCDValues identMcdValues = null;
		long numberOfIdentValues = 0x00000000;
		String identValue = null;

		trace(true, "Entering " + METHOD_NAME + ".");
		try
		{
			// Get the IDENT-VALUES object of the OWN-IDENT
			identMcdValues = pDbFlashIdent.getIdentValues();
		} catch (MCDException e)
		{
			debug(true, "Error determining IDENT-VALUES of OWN-IDENT with the SHORT-NAME " + pDbFlashIdentShortName
					+ ".");
			logThrowable(e);
			return false;
		}
		if (identMcdValues == null)
		{
			error(true, "MCDDbFlashIdent.getIdentValues() returned null!");
			return false;
		}
		// Check, if the IDENT-VALUES object contains at least one entry
		try
		{
			numberOfIdentValues = identMcdValues.getCount();
			debug(true, "Found " + numberOfIdentValues + " IDENT-VALUES.");
		} catch (MCDException e)
		{
			debug(true, "Error determining number of IDENT-VALUES for OWN-IDENT with the SHORT-NAME "
					+ pDbFlashIdentShortName + ".");
			logThrowable(e);
			return false;
		}
		// Exactly one IDENT-VALUE is accepted. Zero or more than one fails, and only index 0 is
		// ever read.
		if (numberOfIdentValues == 0x0000000000000000L)
		{
			warn(true, "The OWN-IDENT with the SHORT-NAME " + pDbFlashIdentShortName + " does not contain any IDENT-VALUES!");
			return false;
		}
		// It is currently not possible to handle own idents with multiple items
		if (numberOfIdentValues > 1)
		{
			error(true,
					"The OWN-IDENT with the SHORT-NAME " + pDbFlashIdentShortName + "  contains " + numberOfIdentValues
							+ " IDENT-VALUES, but OWN-IDENTs may only have a single IDENT-VALUE.");
			return false;
		}
		// Read the value of the first ASAM ODX IDENT-VALUE of an OWN-IDENT
		identValue = readIdentValue(identMcdValues, 0x0000000000000000L);
		if (identValue == null)
		{
			debug(true, "Error getting String value of IDENT-VALUE with index 0.");
			return false;
		}
		identValues.put(pDbFlashIdent, identValue);
		trace(true, "Leaving " + METHOD_NAME + ".");
		return true;
	}

	/**
	 * Read an IDENT-VALUE of an own ident object.
	 *
	 * @param pMcdValues
	 *            A list of MCDValues that represents the IDENT-VALUES of an own
	 *            ident object.
	 * @param pIndex
	 *            The index of the IDENT-VALUE in pMcdValues.
	 * @return The String content of the IDENT-VALUE with the index pIndex if no
	 *            error occurred; otherwise null.
	 */
	private String readIdentValue(MCDValues pMcdValues, long pIndex) {
		final String METHOD_NAME = "readIdentValue(...)";

		MCDValue identMcdValue = null;
		String identValue = null;

		trace(true, "Entering " + METHOD_NAME + ".");
		try
		{
			// Get the MCDValues object of the IDENT-VALUE
			identMcdValue = pMcdValues.getItemByIndex(pIndex);
		} catch (MCDException e)
		{
			debug(true, "Error getting IDENT-VALUE with index " + pIndex + ".");
			logThrowable(e);
			return null;
		}
		if (identMcdValue == null)
		{
			error(true, "MCDValues.getItemByIndex() returned null!");
			return null;
		}
		try
		{
			// Get the String representation of the MCDValue object of the
			// IDENT-VALUE object of the current OWN-IDENT
			identValue = identMcdValue.getValueAsString();
		} catch (MCDException e)
		{
			debug(true, "Error getting String value of IDENT-VALUE with index " + pIndex + ".");
			logThrowable(e);
			return null;
		}
		// A null string is logged but still returned. readIdentValues treats null as failure.
		if (identValue == null)
		{
			error(true, "MCDValue.getValueAsString() returned null!");
		}
		trace(true, "Leaving " + METHOD_NAME + ".");
		return identValue;
	}

	/**
	 * Create and prepare protocol parameter set.
	 *
	 * @throws MCDException
	 *             If the protocol parameter set could not be created or read.
	 */
	private void prepareProtocolParameterSet () throws MCDException
	{
		final String METHOD_NAME = "prepareProtocolParameterSet(...)";

		MCDRequestParameter reqParam = null;
		MCDValue paramValue = null;
		String modifyTiming = null;

		trace(true, "Entering " + METHOD_NAME + ".");
		// logicalLink must already be set. The values are fetched from the interface before any of
		// them is read, so the saved count reflects the current setting.
		protocolParameterSet =
			(MCDProtocolParameterSet) logicalLink.createDiagComPrimitiveByType(1193);
		protocolParameterSet.fetchValuesFromInterface();

		// determine if PDU-API or EIDBSS is used.

		try {
			// The presence of "CP_ModifyTiming" decides the firmware. An MCDException thrown
			// anywhere in this block, including from getValue or getValueAsString after
			// isPduApiUsed has been set to true, resets it to false.
			reqParam =
				protocolParameterSet.getRequest().getRequestParameters().getItemByName(
					"CP_ModifyTiming");
			isPduApiUsed = true;
			info(true, "Using PDU-API firmware with ISO 22900-2 COMPARAMs.");

			paramValue = reqParam.getValue();
			modifyTiming = paramValue.getValueAsString();
			if (modifyTiming.equals("Enabled")) {
				info(true, "The PDU-API firmware will modify the session timings automatically.");
			} else {
				warn(true, "The PDU-API firmware will NOT modify the session timings automatically.");
				warn(true, "They will be modified by the job.");
			}

		} catch (MCDException mcde) {
			isPduApiUsed = false;
			info(true, "Using Softing EIDBSS firmware with proprietary COMPARAMs.");
		}

		// get current values

		debug(true, "Saving initial COMPARAM values.");

		// Must run after firmware detection, because the COMPARAM name depends on isPduApiUsed.
		if (isPduApiUsed) {
			savedNumberOfErrorRepetitions = getProtocolParameterUint32(protocolParameterSet, "CP_RepeatReqCountApp");
		} else {
			savedNumberOfErrorRepetitions = getProtocolParameterUint32(protocolParameterSet, "NumberOfErrorRepetitions");
		}

		trace(true, "Leaving " + METHOD_NAME + ".");
	}

	/**
	 * Create a start communication primitive.
	 *
	 * @param pLogicalLink
	 *            The ECU's logicallink
	 */
	private MCDStartCommunication startCommunication(MCDLogicalLink pLogicalLink) throws MCDException {
		final String METHOD_NAME = "startCommunication(...)";
		MCDStartCommunication startCommunicationTmp = null;

		trace(true, "Entering " + METHOD_NAME + ".");
		// Only creates the primitive. The caller decides when to execute it.
		startCommunicationTmp = (MCDStartCommunication) pLogicalLink
				.createDiagComPrimitiveByType(1201);
		trace(true, "Leaving " + METHOD_NAME + ".");
		return startCommunicationTmp;
	}

	/**
	 * Create a stop communication primitive.
	 *
	 * @param pLogicalLink
	 *            The ECU's logicallink
	 */
	private MCDStopCommunication stopCommunication(MCDLogicalLink pLogicalLink) throws MCDException {
		final String METHOD_NAME = "stopCommunication(...)";
		MCDStopCommunication stopCommunicationTmp = null;

		trace(true, "Entering " + METHOD_NAME + ".");
		// Only creates the primitive. The caller decides when to execute it.
		stopCommunicationTmp = (MCDStopCommunication) pLogicalLink
				.createDiagComPrimitiveByType(1202);
		trace(true, "Leaving " + METHOD_NAME + ".");
		return stopCommunicationTmp;
	}

	/**
	 * Create a MCDDataPrimitive object and initialize its internal structure by
	 * using an database object.
	 *
	 * @param pLogicalLink
	 *            The logical link.
	 * @param pDbDataPrimitive
	 *            The database object that represents the data primitive.
	 * @return A MCDDataPrimitive object if no error occurred; otherwise null.
	 */
	private MCDDataPrimitive createDataPrimitiveByDbObject(MCDLogicalLink pLogicalLink,
			MCDDbDataPrimitive pDbDataPrimitive) {
		// Returns null when creation fails, and callers must check for it. An object of another
		// type would make the cast throw ClassCastException, which is not caught here.
		MCDDataPrimitive dataPrimitive = null;

		try
		{
			// Create a MCDDataPrimitive object and initialize its internal structure by
			// using the database object
			dataPrimitive = (MCDDataPrimitive) pLogicalLink.createDiagComPrimitiveByDbObject(pDbDataPrimitive);
		} catch (MCDException e)
		{
			debug(true, "Error creating data primitive from database object.");
			logThrowable(e);
		}
		return dataPrimitive;
	}

	/**
	 * Create a MCDService object and initialize its internal structure by using the
	 * SHORT-NAME of the service.
	 *
	 * @param pLogicalLink
	 *            The logical link.
	 * @param pServiceShortName
	 *            The SHORT-NAME of the service.
	 * @return A MCDService object if no error occurred; otherwise null.
	 */
	private MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName) {
		// Returns null when creation fails, and callers must check for it. The cast throws
		// ClassCastException if the name resolves to something that is not an MCDService.
		MCDService service = null;

		try
		{
			// Create a MCDService object and initialize its internal structure by using
			// the SHORT-NAME of the service
			service = (MCDService) pLogicalLink.createDiagComPrimitiveByName(pServiceShortName);
		} catch (MCDException e)
		{
			debug(true, "Error creating service with SHORT-NAME: " + pServiceShortName);
			logThrowable(e);
		}
		return service;
	}

	/**
	 * Sets the value of a parameter of a request.
	 *
	 * @param pDiagComPrimitive
	 *            Data primitive representing the request.
	 * @param pRequestParameterName
	 *            Name of the parameter to set.
	 * @param pValue
	 *            Value to set.
	 * @throws IllegalArgumentException
	 *             If the value could not be converted to the parameters data type.
	 * @throws MCDException
	 *             If the value could not be set for some other reason.
	 */
	private void setRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName,
			Object pValue) throws IllegalArgumentException, MCDException {
		// The value is created from the parameter itself, so its data type is the parameter's
		// type. setValue is reached only after the conversion succeeded, so a thrown exception
		// leaves the parameter unchanged.
		final String METHOD_NAME = "setRequestParameter(...)";
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;
		int dataType = 0;

		trace(true, "Entering " + METHOD_NAME + ".");
		// Get the request parameter object by using the SHORT-NAME of the parameter
		requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);
		// Create a MCDValue object
		value = requestParameter.createValue();
		// Get the data type of the request parameter
		dataType = value.getDataType();
		// Set the value of the request parameter depending on its data type
		switch (dataType)
		{
		case 2:
			setValueBitField(value, pValue);
			break;

		case 19:
			setValueBoolean(value, pValue);
			break;

		case 3:
			setValueByteField(value, pValue);
			break;

		case 4:
			setValueFloat32(value, pValue);
			break;

		case 5:
			setValueFloat64(value, pValue);
			break;

		case 6:
			setValueInt16(value, pValue);
			break;

		case 7:
			setValueInt32(value, pValue);
			break;

		case 8:
			setValueInt64(value, pValue);
			break;

		case 9:
			setValueInt8(value, pValue);
			break;

		// These data types cannot be set from a single object and always throw.
		case 15:
		case 16:
		case 17:
		case 18:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 255:
			throw new IllegalArgumentException("Parameter of MCDDataType \"" + decodeMcdDataType(dataType)
					+ "\" is not directly assignable!");

		case 10:
			setValueUint16(value, pValue);
			break;

		case 11:
			setValueUint32(value, pValue);
			break;

		case 12:
			setValueUint64(value, pValue);
			break;

		case 13:
			setValueUint8(value, pValue);
			break;

		// Both codes take the string setter.
		case 1:
		case 14:
			setValueString(value, pValue);
			break;

		// Unknown codes are reported in upper-case hex. For example, 26 becomes "0x1A".
		default:
			throw new IllegalArgumentException("Parameter has unknown MCDDataType: 0x"
					+ Integer.toHexString(dataType).toUpperCase());
		}
		// Set the value of the request parameter
		requestParameter.setValue(value);
		trace(true, "Leaving " + METHOD_NAME + ".");
	}

	/**
	 * Set a bit field value an a MCDValue object from an object.
	 *
	 * @param pMcdValue
	 *            The MCDValue object to set the bit field value.
	 * @param pValue
	 *            An object representing the value to set.
	 * @throws IllegalArgumentException
	 *             If the value could not be converted to the parameters data type.
	 * @throws MCDException
	 *             If the value could not be set for some other reason.
	 */
	private void setValueBitField(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
		final String METHOD_NAME = "setValueBitField(...)";
		trace(true, "Entering " + METHOD_NAME + ".");
		// Accepts a byte[] or a String, and any other type throws IllegalArgumentException. A null
		// pValue matches neither check and throws NullPointerException at getClass().
		if (pValue instanceof byte[])
		{
			pMcdValue.setBitfield((byte[]) pValue);
		}
		else
		{
			if (pValue instanceof String)
			{
				pMcdValue.setValueAsString((String) pValue);
			}
			else
			{
				throw new IllegalArgumentException("Invalid object type for eA_BITFIELD assignment: "
						+ pValue.getClass().getName());
			}
		}
		trace(true, "Leaving " + METHOD_NAME + ".");
	}

	/**
	 * Set a boolean value an a MCDValue object from an object.
	 *
	 * @param pMcdValue
	 *            The MCDValue object to set the boolean value.
	 * @param pValue
	 *            An object representing the value to set.
	 * @throws IllegalArgumentException
	 *             If the value could not be converted to the parameters data type.
	 * @throws MCDException
	 *             If the value could not be set for some other reason.
	 */
	private void setValueBoolean(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
		final String METHOD_NAME = "setValueBoolean(...)";
		trace(true, "Entering " + METHOD_NAME + ".");
		// Accepts a Boolean or a String that the value parses itself. A null pValue throws
		// NullPointerException at getClass().
		if (pValue instanceof java.lang.Boolean)
		{
			pMcdValue.setBoolean(((Boolean) pValue).booleanValue());
		}
		else
		{
			if (pValue instanceof String)
			{
				pMcdValue.setValueAsString((String) pValue);
			}
			else
			{
				throw new IllegalArgumentException("Invalid object type for eA_BOOLEAN assignment: "
						+ pValue.getClass().getName());
			}
		}
		trace(true, "Leaving " + METHOD_NAME + ".");
	}

	/**
	 * Set a byte field value an a MCDValue object from an object.
	 *
	 * @param pMcdValue
	 *            The MCDValue object to set the byte field value.
	 * @param pValue
	 *            An object representing the value to set.
	 * @throws IllegalArgumentException
	 *             If the value could not be converted to the parameters data type.
	 * @throws MCDException
	 *             If the value could not be set for some other reason.
	 */
	private void setValueByteField(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
		final String METHOD_NAME = "setValueByteField(...)";
		trace(true, "Entering " + METHOD_NAME + ".");
		// Accepts a byte[] or a String, and any other type throws IllegalArgumentException. A null
		// pValue throws NullPointerException at getClass().
		if (pValue instanceof byte[])
		{
			pMcdValue.setBytefield((byte[]) pValue);
		}
		else
		{
			if (pValue instanceof String)
			{
				pMcdValue.setValueAsString((String) pValue);
			}
			else
			{
				throw new IllegalArgumentException("Invalid object type for eA_BYTEFIELD assignment: "
						+ pValue.getClass().getName());
			}
		}
		trace(true, "Leaving " + METHOD_NAME + ".");
	}

    /**
     * The setValue* helpers share one rule. A boxed number is converted with Java's primitive
     * conversion to the target width. A String goes unconverted to setValueAsString. Any other
     * type raises IllegalArgumentException. A null pValue fails every instanceof test and reaches
     * pValue.getClass(), so it throws NullPointerException instead.
     */
    private void setValueFloat32(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueFloat32(...).");
        if (pValue instanceof Float) {
            pMcdValue.setFloat32(((Float) pValue).floatValue());
        } else if (pValue instanceof Double) {
            // Double to float rounds, and magnitudes beyond float range become infinity: 1e40 is
            // stored as Infinity.
            pMcdValue.setFloat32(((Double) pValue).floatValue());
        } else if (pValue instanceof Long) {
            // A float holds only 24 bits of precision, so 16777217L is stored as 16777216.0.
            pMcdValue.setFloat32(((Long) pValue).floatValue());
        } else if (pValue instanceof Integer) {
            pMcdValue.setFloat32(((Integer) pValue).floatValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setFloat32(((Short) pValue).floatValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setFloat32(((Byte) pValue).floatValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_FLOAT32 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueFloat32(...).");
    }

    private void setValueFloat64(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueFloat64(...).");
        if (pValue instanceof Double) {
            pMcdValue.setFloat64(((Double) pValue).doubleValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setFloat64(((Float) pValue).doubleValue());
        } else if (pValue instanceof Long) {
            // A double holds 53 bits of precision, so longs above 2^53 may be rounded.
            pMcdValue.setFloat64(((Long) pValue).doubleValue());
        } else if (pValue instanceof Integer) {
            pMcdValue.setFloat64(((Integer) pValue).doubleValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setFloat64(((Short) pValue).doubleValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setFloat64(((Byte) pValue).doubleValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_FLOAT64 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueFloat64(...).");
    }

    private void setValueInt16(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueInt16(...).");
        if (pValue instanceof Short) {
            pMcdValue.setInt16(((Short) pValue).shortValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setInt16(((Byte) pValue).shortValue());
        } else if (pValue instanceof Integer) {
            // Narrowing keeps only the low 16 bits: 70000 becomes 4464.
            pMcdValue.setInt16(((Integer) pValue).shortValue());
        } else if (pValue instanceof Long) {
            pMcdValue.setInt16(((Long) pValue).shortValue());
        } else if (pValue instanceof Float) {
            // Float and Double go to int first (truncating toward zero, saturating, NaN to 0) and
            // then to short, so 40000.5f becomes 40000 and then -25536.
            pMcdValue.setInt16(((Float) pValue).shortValue());
        } else if (pValue instanceof Double) {
            pMcdValue.setInt16(((Double) pValue).shortValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_INT16 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueInt16(...).");
    }

    private void setValueInt32(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueInt32(...).");
        if (pValue instanceof Integer) {
            pMcdValue.setInt32(((Integer) pValue).intValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setInt32(((Byte) pValue).intValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setInt32(((Short) pValue).intValue());
        } else if (pValue instanceof Long) {
            // Only the low 32 bits survive: 4294967297L becomes 1.
            pMcdValue.setInt32(((Long) pValue).intValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setInt32(((Float) pValue).intValue());
        } else if (pValue instanceof Double) {
            // Out-of-range doubles saturate: 1e10 becomes 2147483647.
            pMcdValue.setInt32(((Double) pValue).intValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_INT32 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueInt32(...).");
    }

    private void setValueInt64(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueByteField(...).");
        if (pValue instanceof Long) {
            pMcdValue.setInt64(((Long) pValue).longValue());
        } else if (pValue instanceof Integer) {
            pMcdValue.setInt64(((Integer) pValue).longValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setInt64(((Short) pValue).longValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setInt64(((Byte) pValue).longValue());
        } else if (pValue instanceof Float) {
            // Fractions are truncated, and out-of-range values saturate at Long.MAX_VALUE or
            // Long.MIN_VALUE.
            pMcdValue.setInt64(((Float) pValue).longValue());
        } else if (pValue instanceof Double) {
            pMcdValue.setInt64(((Double) pValue).longValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_INT64 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueByteField(...).");
    }

    private void setValueInt8(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueInt8(...).");
        if (pValue instanceof Byte) {
            pMcdValue.setInt8(((Byte) pValue).byteValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setInt8(((Short) pValue).byteValue());
        } else if (pValue instanceof Integer) {
            // Only the low 8 bits are kept, so 200 becomes -56.
            pMcdValue.setInt8(((Integer) pValue).byteValue());
        } else if (pValue instanceof Long) {
            pMcdValue.setInt8(((Long) pValue).byteValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setInt8(((Float) pValue).byteValue());
        } else if (pValue instanceof Double) {
            pMcdValue.setInt8(((Double) pValue).byteValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_INT8 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueInt8(...).");
    }

    private void setValueUint16(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueUint16(...).");
        if (pValue instanceof Integer) {
            pMcdValue.setUint16(((Integer) pValue).intValue());
        } else if (pValue instanceof Byte) {
            // Byte is sign-extended, so (byte) 0xFF arrives as -1, not 255. No unsigned range
            // check is made here.
            pMcdValue.setUint16(((Byte) pValue).intValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setUint16(((Short) pValue).intValue());
        } else if (pValue instanceof Long) {
            // Long is narrowed to int first: 4294967297L reaches setUint16 as 1.
            pMcdValue.setUint16(((Long) pValue).intValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setUint16(((Float) pValue).intValue());
        } else if (pValue instanceof Double) {
            pMcdValue.setUint16(((Double) pValue).intValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_UINT16 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueUint16(...).");
    }

    private void setValueUint32(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueUint32(...).");
        if (pValue instanceof Long) {
            pMcdValue.setUint32(((Long) pValue).longValue());
        } else if (pValue instanceof Integer) {
            pMcdValue.setUint32(((Integer) pValue).longValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setUint32(((Short) pValue).longValue());
        } else if (pValue instanceof Byte) {
            // Byte is sign-extended, so (byte) 0xFF becomes -1L, not 255L.
            pMcdValue.setUint32(((Byte) pValue).longValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setUint32(((Float) pValue).longValue());
        } else if (pValue instanceof Double) {
            pMcdValue.setUint32(((Double) pValue).longValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_UINT32 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueUint32(...).");
    }

    private void setValueUint64(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueUint64(...).");
        if (pValue instanceof BigInteger) {
            pMcdValue.setUint64((BigInteger) pValue);
        } else if (pValue instanceof Long) {
            // Long is read as signed, so -1L becomes BigInteger -1, not 2^64-1.
            pMcdValue.setUint64(BigInteger.valueOf(((Long) pValue).longValue()));
        } else if (pValue instanceof Integer) {
            pMcdValue.setUint64(BigInteger.valueOf(((Integer) pValue).longValue()));
        } else if (pValue instanceof Short) {
            pMcdValue.setUint64(BigInteger.valueOf(((Short) pValue).longValue()));
        } else if (pValue instanceof Byte) {
            pMcdValue.setUint64(BigInteger.valueOf(((Byte) pValue).longValue()));
        } else if (pValue instanceof Float) {
            // Going through toString uses Java's decimal text of the value, not its exact binary
            // expansion. toBigInteger drops the fraction, so 2.75 gives 2 and 1.0E20 gives
            // 100000000000000000000. NaN and Infinity make the BigDecimal constructor throw
            // NumberFormatException.
            pMcdValue.setUint64(new BigDecimal(((Float) pValue).toString()).toBigInteger());
        } else if (pValue instanceof Double) {
            pMcdValue.setUint64(new BigDecimal(((Double) pValue).toString()).toBigInteger());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_UINT64 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueUint64(...).");
    }

    private void setValueUint8(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueUint8(...).");
        if (pValue instanceof Short) {
            pMcdValue.setUint8(((Short) pValue).shortValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setUint8(((Byte) pValue).shortValue());
        } else if (pValue instanceof Integer) {
            // setUint8 is given a short, so Integer 300 arrives as 300 and 70000 arrives as 4464.
            // No 0..255 check is made here.
            pMcdValue.setUint8(((Integer) pValue).shortValue());
        } else if (pValue instanceof Long) {
            pMcdValue.setUint8(((Long) pValue).shortValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setUint8(((Float) pValue).shortValue());
        } else if (pValue instanceof Double) {
            pMcdValue.setUint8(((Double) pValue).shortValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_UINT8 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueUint8(...).");
    }

    private void setValueString(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueString(...).");
        // Only a String is accepted; any Number is rejected.
        if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_UNICODE2STRING assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueString(...).");
    }

    /**
     * Depth-first lookup by name. Only when getItemByName fails with error code 0xc020 are the
     * parameters of type 17 searched recursively. Any other MCDException from getItemByName is
     * swallowed. The result is null when nothing matches at any depth.
     */
    private MCDRequestParameter getRequestParameter(MCDRequestParameters pRequestParameters,
            String pRequestParameterName) throws MCDException {
        trace(true, "Entering getRequestParameter(...).");
        MCDRequestParameter requestParameter = null;
        MCDRequestParameter currentRequestParameter = null;
        MCDRequestParameters requestSubParameters = null;
        long numberOfRequestParameters = 0;
        try {
            requestParameter = pRequestParameters.getItemByName(pRequestParameterName);
        } catch (MCDException e) {
            // Not found on this level: search the sub parameters of structured parameters
            if (e.getError().getCode() == 0xc020) {
                numberOfRequestParameters = pRequestParameters.getCount();
                // The loop ends as soon as a sub-search returns a parameter, so the first match in
                // index order wins.
                for (long i = 0; (i < numberOfRequestParameters) && (requestParameter == null); i++) {
                    currentRequestParameter = pRequestParameters.getItemByIndex(i);
                    if (currentRequestParameter.getType() == 17) {
                        requestSubParameters = currentRequestParameter.getParameters();
                        requestParameter = getRequestParameter(requestSubParameters, pRequestParameterName);
                    }
                }
            }
        }
        trace(true, "Leaving getRequestParameter(...).");
        return requestParameter;
    }

    /**
     * Looks the name up in the primitive's request parameters, including nested ones.
     */
    private MCDRequestParameter getRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName)
            throws MCDException {
        trace(true, "Entering getRequestParameter(...).");
        MCDRequestParameter requestParameter = getRequestParameter(pDiagComPrimitive.getRequest().getRequestParameters(),
                pRequestParameterName);
        trace(true, "Leaving getRequestParameter(...).");
        return requestParameter;
    }

    /**
     * Runs the set synchronously and only logs the outcome. Each MCDException is logged and ends
     * the method early, so none reaches the caller and the "Leaving" trace is skipped.
     */
    private void updateProtocolParameters(MCDProtocolParameterSet pProtocolParameterSet) {
        MCDErrors errors = null;
        long numberOfErrors = 0;
        MCDError error = null;
        MCDResult result = null;
        int diagComprimitiveState = 0;
        trace(true, "Entering updateProtocolParameters(...).");
        try {
            result = pProtocolParameterSet.executeSync();
        } catch (MCDException e) {
            error(true, "Error executing MCDProtocolParameterSet.");
            logThrowable(e);
            return;
        }
        try {
            // The set's error list is logged before the result is inspected, whether or not result
            // is null.
            errors = pProtocolParameterSet.getErrors();
            if (errors == null) {
                debug(true, "MCDProtocolParameterSet.getErrors() returned null!");
            } else {
                try {
                    numberOfErrors = errors.getCount();
                    debug(true,
                            new StringBuffer()
                                    .append("Protocol parameter set has ")
                                    .append(numberOfErrors)
                                    .append(" errors.")
                                    .toString());
                    for (int i = 0; (i < numberOfErrors); i++) {
                        try {
                            error = errors.getItemByIndex(i);
                            logMcdError(error);
                        } catch (MCDException e) {
                            error(true, "Error determining number of errors of protocol parameter set.");
                            logThrowable(e);
                            return;
                        }
                    }
                } catch (MCDException e) {
                    error(true, "Error determining number of errors of protocol parameter set.");
                    logThrowable(e);
                    return;
                }
            }
        } catch (MCDException e) {
            error(true, "Error determining errors of protocol parameter set.");
            logThrowable(e);
            return;
        }
        try {
            diagComprimitiveState = pProtocolParameterSet.getState();
        } catch (MCDException e) {
            error(true, "Error determining comprimitive state of protocol parameter set.");
            logThrowable(e);
            return;
        }
        info(true,
                new StringBuffer()
                        .append("Current state of protocol parameter set is: ")
                        .append(decodeMcdDiagComprimitiveState(diagComprimitiveState))
                        .toString());
        if (result != null) {
            boolean resultHasError = true;
            try {
                resultHasError = result.hasError();
            } catch (MCDException e) {
                error(true, "Error determining if result has an error.");
                logThrowable(e);
                return;
            }
            if (resultHasError == true) {
                error = null;
                debug(true, "Error updating protocol parameters: Result has error.");
                try {
                    error = result.getError();
                } catch (Exception e) {
                    error(true, "Error getting error from result.");
                    logThrowable(e);
                    return;
                }
                logMcdError(error);
            } else {
                int executionState = -1;
                try {
                    executionState = result.getResultState().getExecutionState();
                } catch (MCDException e) {
                    error(true, "Error getting execution state from result state.");
                    logThrowable(e);
                    return;
                }
                debug(true, "Success updating protocol parameters.");
                debug(true,
                        new StringBuffer()
                                .append("ResultState of MCDProtocolParameterSet: ")
                                .append(decodeMcdExecutionState(executionState))
                                .toString());
            }
        } else {
            // With no result, the set's error list is read again and logged as the only
            // diagnostic. Entries already logged above therefore appear a second time.
            errors = null;
            numberOfErrors = 0;
            error = null;
            debug(true, "Error updating protocol parameters: Result is null. This is caused by a DTS bug.");
            try {
                errors = pProtocolParameterSet.getErrors();
            } catch (MCDException e) {
                error(true, "Error getting errors from MCDProtocolParameterSet.");
                logThrowable(e);
                return;
            }
            try {
                numberOfErrors = errors.getCount();
            } catch (MCDException e) {
                error(true, "Error determining number of errors of MCDProtocolParameterSet.");
                logThrowable(e);
                return;
            }
            for (long i = 0; (i < numberOfErrors); i++) {
                try {
                    error = errors.getItemByIndex(i);
                } catch (MCDException e) {
                    error(true,
                            new StringBuffer()
                                    .append("Error getting error with index ")
                                    .append(i)
                                    .append(" from MCDProtocolParameterSet.")
                                    .toString());
                    logThrowable(e);
                    return;
                }
                logMcdError(error);
            }
        }
        trace(true, "Leaving updateProtocolParameters(...).");
    }

    /**
     * Which parameter name is written depends on isPduApiUsed. The value goes to the
     * protocolParameterSet field.
     */
    private void setRepeatRequestCounter(long pNumberOfRepetitions) {
        trace(true, "Entering setRepeatRequestCounter(...).");
        if (isPduApiUsed == true) {
            setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", pNumberOfRepetitions);
        } else {
            setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", pNumberOfRepetitions);
        }
        debug(true,
                new StringBuffer().append("RepeatRequestCounter set to: ").append(pNumberOfRepetitions).toString());
        trace(true, "Leaving setRepeatRequestCounter(...).");
    }

    /**
     * Builds an identifier from pPrefix plus each word of pLongname. Each word adds its first
     * letter upper-cased and then up to four more characters unchanged, so at most five characters
     * per word. With prefix "P", "engine speed_max" gives "PEnginSpeed", and a word "rpm" adds
     * "Rpm". An empty or all-separator name returns pPrefix alone.
     */
    private String longName2ShortName(String pPrefix, String pLongname) {
        String result = pPrefix;
        String longName = pLongname;
        trace(true, "Entering longName2ShortName(...).");
        // These two-character sequences must be replaced before the character filter below.
        // Otherwise the filter would turn both characters into spaces and split the word.
        longName = replaceAll(longName, "\u00c3\u00a4", "ae");
        longName = replaceAll(longName, "\u00c3\u00bc", "ue");
        longName = replaceAll(longName, "\u00c3\u00b6", "oe");
        longName = replaceAll(longName, "\u00c3\u201e", "Ae");
        longName = replaceAll(longName, "\u00c3\u0153", "Ue");
        longName = replaceAll(longName, "\u00c3\u2013", "Oe");
        longName = replaceAll(longName, "\u00c3\u0178", "ss");
        for (int i = 0; i < longName.length(); i++) {
            // Keeps only A-Z, a-z, 0-9 and '_'; every other character becomes a word separator.
            if (((longName.charAt(i) >= 65) && (longName.charAt(i) <= 90)) ||
                    ((longName.charAt(i) >= 97) && (longName.charAt(i) <= 122)) ||
                    ((longName.charAt(i) >= 48) && (longName.charAt(i) <= 57)) || (longName.charAt(i) == 95)) {
            } else {
                // String.replace swaps every occurrence of this character, not just the one at i.
                // The length is unchanged, so the loop index stays valid.
                longName = longName.replace(longName.charAt(i), (char) 32);
            }
        }
        // StringTokenizer returns no empty tokens, so runs of spaces count as one separator.
        StringTokenizer st = new StringTokenizer(longName, " ");
        String[] words = new String[st.countTokens()];
        for (int i = 0; i < words.length; i++) {
            int wordLength = 0;
            words[i] = st.nextToken();
            wordLength = words[i].length();
            if (wordLength == 0) {
                continue;
            }
            // Only the first character is upper-cased; the rest keep their case.
            result = new StringBuffer().append(result).append(words[i].substring(0, 1).toUpperCase()).toString();
            if (wordLength == 1) {
                continue;
            }
            if (wordLength <= 5) {
                result = new StringBuffer().append(result).append(words[i].substring(1)).toString();
            } else {
                result = new StringBuffer().append(result).append(words[i].substring(1, 5)).toString();
            }
        }
        trace(true, "Leaving longName2ShortName(...).");
        return result;
    }

    /**
     * Rescans from the start after each replacement, so a match formed across the edges of an
     * inserted replacement is replaced too. pStringToReplace must be non-empty and must not occur
     * in pReplacementString, otherwise the loop never ends.
     */
    private String replaceAll(String pTarget, String pStringToReplace, String pReplacementString) {
        String result = pTarget;
        int index = -1;
        trace(true, "Entering replaceAll(...).");
        while ((index = result.indexOf(pStringToReplace)) != -1) {
            result = new StringBuffer()
                    .append(result.substring(0, index))
                    .append(pReplacementString)
                    .append(result.substring(index + pStringToReplace.length(), result.length()))
                    .toString();
        }
        trace(true, "Leaving replaceAll(...).");
        return result;
    }

  /**
   * Executes the primitive until the status is 0 or attempts run out, then releases the last
   * result and optionally removes the primitive from the link. Returns 1 without executing if the
   * type, name or request PDU cannot be read.
   */
  private int executeDiagComPrimitiveSync(MCDLogicalLink pLogicalLink, MCDDiagComPrimitive pDiagComPrimitive, int pMaxNumberOfRepetitions, boolean pRemoveDiagComPrimitive)
  {
    int currentJobStatus = 0;
    MCDResult result = null;
    int diagComPrimitiveType = -1;
    String diagComPrimitiveName = null;
    MCDValue requestPdu = null;
    int diagComPrimitiveState = -1;
    MCDErrors errors = null;    
    
    trace(true, "Entering executeDiagComPrimitiveSync(...).");

    // Determine the diagComPrimitive's type.
    try
    {
      diagComPrimitiveType = pDiagComPrimitive.getObjectType();
    }
    catch (MCDException e)
    {
      debug(true, "Error determining type of diagComPrimitive.");
      logThrowable(e);
      return 1;        
    }
    debug(true, "Type of diagComPrimitive: " + decodeMcdObjectType(diagComPrimitiveType));
    
    // Determine the diagComPrimitive's name.  
    try
    {
      diagComPrimitiveName = pDiagComPrimitive.getDbObject().getShortName();
    }
    catch (MCDException e)
    {
      debug(true, "Error determining SHORT-NAME of diagComPrimitive.");
      logThrowable(e);
      return 1;
    }
    debug(true, "Name of diagComPrimitive: " + diagComPrimitiveName);
    
    // If logging is enabled and the diagComPrimitive is a service, log its request PDU.
    if (logLevel > 0)
    {
      // Only types 1190 and 1198 have their request PDU read, and only when logLevel is above 0. A
      // failure here returns 1 before anything is executed.
      if ((diagComPrimitiveType == 1190) || (diagComPrimitiveType == 1198))
      {
        try
        {
          requestPdu = pDiagComPrimitive.getRequest().getPDU();
          debug(true, "Request PDU of diagComPrimitive: " + requestPdu.getValueAsString());
        }
        catch (MCDException e)
        {
          debug(true, "Error getting request PDU of diagComPrimitive.");
          logThrowable(e);
          return 1;
        }
      }
    }
    
    // Repetitions are counted down before each execution. The loop runs again only while some
    // remain and the status is not 0. With pMaxNumberOfRepetitions 3 and a non-zero status each
    // time, the primitive is executed three times. A value of 0 or 1 still executes it once,
    // because the check comes after the body.
    int repetitions = pMaxNumberOfRepetitions;
    do
    {
      // The status is reset on each attempt, so a status from the previous pass does not decide
      // the retry.
      currentJobStatus = 0;
      
      debug(true, "Executing diagComPrimitive '" + diagComPrimitiveName + "'.");
      
      // Execute the diagComPrimitive.
      try
      {
        repetitions--;
        result = pDiagComPrimitive.executeSync();
      }
      catch (MCDException e)
      {
        debug(true, "Error executing diagComPrimitive.");
        logThrowable(e);
        // An exception from the API stops retrying at once, whatever repetitions remain.
        currentJobStatus = 1;
        break;
      }
      
      // Get the errors of the diagComPrimitive.
      debug(true, "Getting errors.");
      try
      {
        errors = pDiagComPrimitive.getErrors();
      }
      catch (MCDException e)
      {
        debug(true, "Error getting errors of diagComPrimitive.");
        logThrowable(e);
        currentJobStatus = 1;
        break;
      }
      
      // Handle the errors.
      debug(true, "Handling errors.");
      if (errors == null)
      {
        error(true, "MCDDiagComPrimitive.getErrors() returned null.");
      }
      else
      {
        currentJobStatus = handleErrors(errors);
      }

      // Get the state of the diagComPrimitive.
      debug(true, "Determining state of diagComPrimitive."); 
      try
      {
        diagComPrimitiveState = pDiagComPrimitive.getState();
      }
      catch (MCDException e)
      {
        debug(true, "Error determining state of diagComPrimitive.");
        logThrowable(e);
        currentJobStatus = 1;
        break;
      }
      debug(true, "State of diagComPrimitive: " + decodeMcdDiagComprimitiveState(diagComPrimitiveState));

      switch(diagComPrimitiveState)
      {
        case 25089:
          // Types 1201 and 1202 skip result handling. handleResult itself runs stopCommunication
          // and startCommunication through this method, so a primitive of any other type would
          // re-enter handleResult here.
          if ((currentJobStatus == 0) && (diagComPrimitiveType != 1201) && (diagComPrimitiveType != 1202))
          {
            currentJobStatus = handleResult(pDiagComPrimitive, diagComPrimitiveType, result);
            debug(true, "job status after handleResult(): " + currentJobStatus);
            if (currentJobStatus == 19)
            {
              debug(true, "Cancelling repetitions due to detection of wrong battery voltage.");
              // Status 19 comes from handleResult for the battery voltage vendor codes. Clearing
              // repetitions ends the loop after this pass even though the status is not 0.
              repetitions = 0;
            }
          }
          break;
        case 25090:
          try
          {
            pDiagComPrimitive.cancel();
            currentJobStatus = 2;
          }
          catch (MCDException e)
          {
            debug(true, "Error cancelling diagComPrimitive.");
            logThrowable(e);
            currentJobStatus = 1;
          }
          break;
        default:
          error(true, "*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
          break;
      }
    }
    while ((repetitions > 0) && (currentJobStatus != 0));
    
    debug(true, "Releasing result.");
    // This also runs when the loop was left by break, so a failure here turns any status into 1.
    try
    {
      job.releaseResult(result);
    }
    catch (MCDException e)
    {
      debug(true, "Error releasing result.");
      logThrowable(e);
      currentJobStatus = 1;
    }

    if (pRemoveDiagComPrimitive)
    {
      try
      {
        pLogicalLink.removeDiagComPrimitive(pDiagComPrimitive);
      }
      catch (MCDException e)
      {
        debug(true, "Error removing diagComPrimitive form logical link.");
        logThrowable(e);
        // A removal failure returns 1 regardless of the status from execution.
        return 1;
      }
    }
    
    trace(true, "Leaving executeDiagComPrimitiveSync(...).");

    return currentJobStatus;
  }

  /**
   * Turns a result into a status. Errors are mapped by code and vendor code; otherwise the
   * responses are evaluated unless the result is of type 1793.
   */
  private int handleResult(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, MCDResult pResult)
  {
    int currentJobStatus = 0;
    MCDRequest request = null;
    MCDRequestParameters requestParameters = null;
    boolean resultHasError = false;
    
    trace(true, "Entering handleResult(...).");

    // Get the request from the diagComPrimitive.
    try
    {
      request = pDiagComPrimitive.getRequest();
    }
    catch (MCDException mcde)
    {
      debug(true, "Error getting request from diagComPrimitive.");
      logThrowable(mcde);
      return 1;
    }
    
    // Get the request parameters from the request.
    try
    {
      requestParameters = request.getRequestParameters();
    }
    catch (MCDException e)
    {
      debug(true, "Error getting request parameters from request.");
      logThrowable(e);
      return 1;
    }
    
    // Determine if the result has an error.
    try
    {
      resultHasError = pResult.hasError();
    }
    catch (MCDException e)
    {
      debug(true, "Error determining if result has an error.");
      logThrowable(e);
      return 1;
    }
    if (resultHasError)
    {
      MCDError error = null;
      debug(true, "Result has error.");
      try
      {
        error = pResult.getError();
      }
      catch (Exception e)
      {
        debug(true, "Error getting error from result.");
        logThrowable(e);
        return 1;
      }
      // The branches are tested in order and the first match wins, so code 53327 with vendor code
      // 16 reaches only the fourth branch. Any other error is just logged and the status stays 0.
      if ((error.getCode() == 53327) && (error.getVendorCode() == 20))
      {
        warn(true, "CAN communication disturbed - probably error frames on bus!");
        logMcdError(error);
        currentJobStatus = 18;
      }
      else if (((error.getCode() == 53327)) && 
               ((error.getVendorCode() == 17) || (error.getVendorCode() == 25) || (error.getVendorCode() == 26) || (error.getVendorCode() == 42) || (error.getVendorCode() == 47)))
      {
        warn(true, "Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
        logMcdError(error);
        currentJobStatus = 19;          
      }
      else if ((error.getCode() == 53327) && (error.getVendorCode() == 27))
      {
        warn(true, "EDIC interface deadlock error detected - aborting execution!");
        logMcdError(error);
        currentJobStatus = 2;
      }
      else if (((error.getCode() == 53327) || (error.getCode() == 53315)) && (error.getVendorCode() == 16))
      {
        warn(true, "Command refused by EDIC interface - aborting execution!");
        logMcdError(error);
        currentJobStatus = 2;
      }
      else if ((error.getCode() == 58644) || ((error.getCode() == 53327)  && (((isPduApiUsed) && (error.getVendorCode() == 262)) || ((!isPduApiUsed && (error.getVendorCode() == 13))))))
      {
        warn(true, "Communication to VCI lost (possibly due to voltage drop - aborting execution!");
        logMcdError(error);
        currentJobStatus = 23;
      }
      else
      {
        logMcdError(error);
      }
      
      // The restart runs for every error in the result, whichever branch matched, and only without
      // the PDU API. Both calls use one attempt, keep the primitives on the link and discard their
      // status, so the status set above is what is returned.
      if (!isPduApiUsed)
      {
        // Restart communication by callling STOP_COMM, START_COMM.
        debug(true, "Restarting communication after timeout.");      
        executeDiagComPrimitiveSync(logicalLink, stopCommunication, 1, false);
        executeDiagComPrimitiveSync(logicalLink, startCommunication, 1, false);
      }        
    }
    else
    {
      String serviceShortName = null;
      int resultType = -1;
      MCDResponses responses = null;
      
      // Determine the SHORT-NAME of the result's service.
      try
      {
        serviceShortName = pResult.getServiceShortName();
      }
      catch (MCDException e)
      {
        debug(true, "Error determining service SHORT-NAME of result.");
        logThrowable(e);
        return 1;
      }
      debug(true, "Result for service: " + serviceShortName);

      // Determine the result's type.
      try
      {
        resultType = pResult.getType();
      }
      catch (MCDException e)
      {
        debug(true, "Error determining type of result.");
        logThrowable(e);
        return 1;
      }
      debug(true, "Result is of type: " + decodeMcdResultType(resultType));
      
      // Results of type 1793 are logged as eREQUEST and their responses are not evaluated, so the
      // status stays 0.
      if (resultType == 1793)
      {
        debug(true, "Omitting evaluation of responses for MCDResultType.eREQUEST.");
      }
      else
      {
        // Get result's responses.
        try
        {
          responses = pResult.getResponses();
        }
        catch (MCDException e)
        {
          debug(true, "Error getting responses from result.");
          logThrowable(e);
          return 1;
        }
      
        currentJobStatus = handleResponses(pDiagComPrimitive, pDiagComPrimitiveType, serviceShortName, requestParameters, responses);
        debug(true, "job status after handleResponses(): " + currentJobStatus);
      }

    }
    
    trace(true, "Leaving handleResult(...).");
    
    return currentJobStatus;
  }
  
  /**
   * Evaluates every response in order, but only responses located at the logical link or its
   * BASE-VARIANT set the returned status.
   */
  private int handleResponses(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponses pResponses)
  {
    int currentJobStatus = -1;
    long responseCount = 0;
    MCDResponse response = null;
    int currentStatus = 0;
    
    trace(true, "Entering handleResponses(...).");
    
    // Determine the number of responses.
    try
    {
      responseCount = pResponses.getCount();
    }
    catch (MCDException e)
    {
      debug(true, "Error determining number of responses.");
      logThrowable(e);
      return 1;
    }
    debug(true, "Number of responses: " + responseCount);

    // This is set only after the count has been read. With zero responses, or none at the link or
    // BASE-VARIANT location, 3 is returned. Otherwise the last matching response decides, and
    // earlier ones are overwritten.
    currentJobStatus = 3;
    
    for (long i = 0; i < responseCount; i++)
    {
      // Get the current response.
      try
      {
        response = pResponses.getItemByIndex(i);
      }
      catch (MCDException e)
      {
        debug(true, "Error getting response with index " + i + ".");
        logThrowable(e);
        return 1;
      }
      
      currentStatus = handleResponse(pDiagComPrimitive, pDiagComPrimitiveType, pServiceShortName, pRequestParameters, response);
      
      // Only responses located at the logical link or its BASE-VARIANT determine the job status.
      if (!responseLocationAccessKey.equals(dbLocationAccessKey) && !responseLocationAccessKey.equals(dbLocationAccessKeyBaseVariant))
      {
        debug(true, "dbLocation of response    : " + responseLocationAccessKey);
        debug(true, "dbLocation of BASE-VARIANT: " + dbLocationAccessKeyBaseVariant);
        debug(true, "dbLocation of LOGICAL-LINK: " + dbLocationAccessKey);
      }
      else
      {
        currentJobStatus = currentStatus;
      }
    }

    trace(true, "Leaving handleResponses(...).");
    
    return currentJobStatus;
  }
  
  private int handleResponse(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponse pResponse)
  {
    int currentJobStatus = 0;
    MCDAccessKey accessKeyOfLocation = null;
    int responseState = -1;

    trace(true, "Entering handleResponse(...).");
    
    try
    {
      accessKeyOfLocation = pResponse.getAccessKeyOfLocation();
    }
    catch (MCDException mcde)
    {
      debug(true, "Error determining access key of response location.");
      logThrowable(mcde);
      return 1;
    }
    
    // Check if the acquired access key is valid.
    if (accessKeyOfLocation == null)
    {
      debug(true, "MCDResponse.getAccessKeyOfLocation() returned null!");
      return 2;
    }
    
    // Try to get the location parameter access key's string.
    try
    {
      // The key is kept in a field rather than returned. handleResponses reads it after this call
      // to decide whether this response's status counts.
      responseLocationAccessKey = accessKeyOfLocation.getString();
    }
    catch (MCDException mcde)
    {
      debug(true, "Error getting string for access key of response location.");
      logThrowable(mcde);
      return 1;
    }
    debug(true, "DbLocation of response: " + responseLocationAccessKey);
     
    // If the diagComPrimitive is a service, print the response's PDU.
    switch (pDiagComPrimitiveType)
    {
      case 1190:
      case 1198:
        try
        {
          debug(true, "Response PDU: " + pResponse.getResponseMessage().getValueAsString());
        }
        catch (MCDException e)
        {
          debug(true, "Error getting response message by getValueAsString().");
          logThrowable(e);
          return 1;
        }
        break;
    }
    
    // Get the response's state.
    try
    {
      responseState = pResponse.getState();
    }
    catch (MCDException e)
    {
      debug(true, "Error determining response state.");
      logThrowable(e);
      return 1;
    }
    
    // States 26625 and 26626 go to the positive and negative handlers. Any other state gives 2.
    switch (responseState)
    {
      case 26625:
        currentJobStatus = handlePositiveResponse(pDiagComPrimitive, pDiagComPrimitiveType, pServiceShortName, pRequestParameters,pResponse);
        break;
      case 26626:
        currentJobStatus = handleNegativeResponse(pRequestParameters, pResponse);
        break;
      default:
        error(true, "Invalid MCDResponseState: " + responseState);
        currentJobStatus = 2;
        break;
    }

    trace(true, "Leaving handleResponse(...).");
    
    return currentJobStatus;
  }

  private int handlePositiveResponse(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponse pResponse)
  {
    int currentJobStatus = 0;

    trace(true, "Entering handlePositiveResponse(...).");

    debug(true, "Response is positive.");
    
    switch (pDiagComPrimitiveType)
    {
      case 1190:
      case 1198:
        currentJobStatus = handlePositiveServiceResponse((MCDService) pDiagComPrimitive, pServiceShortName, pRequestParameters, pResponse);
        break;
      case 1192:
      case 1197:
        currentJobStatus = handlePositiveJobResponse((MCDJob) pDiagComPrimitive, pServiceShortName, pResponse);
        break;
      // Type 1200 has no break, but it falls into default, which only breaks, so it ends like 1192
      // and 1197. All other types keep status 0.
      case 1200:
        currentJobStatus = handlePositiveJobResponse((MCDJob) pDiagComPrimitive, pServiceShortName, pResponse);
      default:
        break;
    }
    
    trace(true, "Leaving handlePositiveResponse(...).");
    
    return currentJobStatus;
  }
  
  private int handlePositiveJobResponse(MCDJob pJob, String pJobShortName, MCDResponse pResponse)
  {
    int currentJobStatus = 0;
    
    trace(true, "Entering handlePositiveJobResponse(...).");
    
    // No job responses are handled, so every job is reported as unknown.
    debug(true, "*** UNKNOWN job ***: " + pJobShortName);
    currentJobStatus = 2;
    
    trace(true, "Leaving handlePositiveJobResponse(...).");
    
    return currentJobStatus;
  }
  
  private int handlePositiveServiceResponse(MCDService pService, String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponse pResponse)
  {
    int currentJobStatus = 0;
    MCDDbDataPrimitive dbDataPrimitive = null;
    byte[] responseMessage = null;
    MCDResponseParameters responseParameters = null;
    byte responseServiceIdentifier = 0;
    
    trace(true, "Entering handlePositiveServiceResponse(...).");
    
    // Get the DbDataPrimitive of the response's service.
    try
    {
      dbDataPrimitive = (MCDDbDataPrimitive)pService.getDbObject();
    }
    catch (MCDException e)
    {
      debug(true, "Error getting database object of the service with the SHORT-NAME " + pServiceShortName + ".");          
      logThrowable(e);
      return 2;
    }
    if (dbDataPrimitive == null)
    {
      error(true, "MCDService.getDbObject() returned null!");
      return 2;
    }
    
    // Get the response's message.
    try
    {
      responseMessage = pResponse.getResponseMessage().getBytefield();
    }
    catch (MCDException e)
    {
      error(true, "Error getting response message from response.");
      logThrowable(e);
      return 1;
    }
    // Get the response service id to check if the stored response was really a positive one.
    if (responseMessage.length < 1)
    {
      error(true, "Error getting response service id from response with length of " + responseMessage.length + " bytes.");
      return 1;
    }
    responseServiceIdentifier = responseMessage[0];
    // Bit 0x40 of the first byte must be set. For example, 0x62 & 0x40 = 0x40 passes, while 0x22 &
    // 0x40 = 0 is rejected.
    if ((responseServiceIdentifier & 0x40 & 0xFF) == 0)
    {
      // The byte is signed, so it is masked before printing. Unmasked, byte 0x9E would print as
      // FFFFFF9E.
      error(true, "The extracted response service id (0x" + Integer.toHexString(responseServiceIdentifier & 0xFF).toUpperCase() + ") is not a positive response service identifier!");
      return 1;
    }
    
    // Get the response's response parameters.
    try
    {
      responseParameters = pResponse.getResponseParameters();
    }
    catch (MCDException e)
    {
      error(true, "Error getting response parameters.");
      logThrowable(e);
      return 1;
    }
        
    debug(true, "Storing response parameters for data primitive: " + pServiceShortName);
    // readResponseParameters starts as null and must hold a map before a positive service response
    // arrives. A later response for the same data primitive replaces the stored parameters.
    readResponseParameters.put(dbDataPrimitive, responseParameters);
    
    trace(true, "Leaving handlePositiveServiceResponse(...).");
    
    return currentJobStatus;
  }
  
  /**
   * Evaluates parameters by index and returns 2 when there are none or too many to index with an
   * int.
   */
  private int evaluateResponseParameters(MCDDbDataPrimitive pDbDataPrimitive, MCDResponseParameters pResponseParameters)
  {
    int currentJobStatus = 0;
    long numberOfResponseParameters = 0;
    int i = 0;
    
    trace(true, "Entering evaluateResponseParameters(...).");
    
    // Get the number of response parameters
    try
    {
      numberOfResponseParameters = pResponseParameters.getCount();
      debug(true, "Found " + numberOfResponseParameters + " response parameters.");
    }
    catch (MCDException e)
    {
      error(true, "Error determining number of response parameters.");
      logThrowable(e);
      return 1;
    }
    
    if (numberOfResponseParameters == 0)
    {
      error(true, "Ignoring response since it is not covered by a database response.");
    }
    
    if (numberOfResponseParameters == 0)
    {
      error(true, "Ignoring response since it is not covered by a database response.");
      return 2;
    }
    // The loop index is an int, so counts above Integer.MAX_VALUE are refused before the index
    // could overflow.
    if (numberOfResponseParameters > Integer.MAX_VALUE)
    {
      fatal(true, "Found " + numberOfResponseParameters + " response parameters. Only " + Integer.MAX_VALUE + " are supported.");
      return 2;
    }
    // Process each response parameter in turn
    while ((i < numberOfResponseParameters) && (currentJobStatus == 0))
    {
      currentJobStatus = evaluateResponseParameterByIndex(pDbDataPrimitive, pResponseParameters, i);
      i++;
    }
    
    trace(true, "Leaving evaluateResponseParameters(...).");
    
    return currentJobStatus;
  }
  
  private int evaluateResponseParameterByIndex(MCDDbDataPrimitive pDbDataPrimitive, MCDResponseParameters pResponseParameters, long pIndex)
  {
    int currentJobStatus = 0;
    MCDResponseParameter responseParameter = null;
    String responseParameterShortName = null;
    String value = null;
    Map readValuesOfCurrentDataPrimitive = null;          
    
    trace(true, "Entering evaluateResponseParameterByIndex(...).");
    
    // Get response parameter of response with the given index.
    try
    {
      responseParameter = pResponseParameters.getItemByIndex(pIndex);
    }
    catch (MCDException e)
    {
      debug(true, "Error getting response parameter with index " + pIndex + ".");
      logThrowable(e);
      return 2;
    }
    
    if (responseParameter == null)
    {
      error(true, "MCDResponseParameters.getItemByIndex() returned null!");
      return 2;
    }
    
    // Get the SHORT-NAME of the current response parameter.
    try
    {
      responseParameterShortName = getExpectedDbResponseParameterShortNameByResponseParameter(pDbDataPrimitive, responseParameter);
      debug(true, "SHORT-NAME of response parameter: " + responseParameterShortName);
    }
    catch (MCDException e)
    {
      error(true, "Error determining SHORT-NAME of response parameter with index " + pIndex + ".");
      return 2;
    }

    // A null SHORT-NAME skips the parameter without storing a value, and the status stays 0.
    if (responseParameterShortName != null)
    {
      // Get the value of the current response parameter.
      value = getResponseParameterValue(responseParameter);
      if (value == null)
      {
          error(true, "Error getting value of response parameter with index " + pIndex + ".");
          return 2;
      }
      debug(true, "The response parameter with the SHORT-NAME \"" + responseParameterShortName + "\" has the value: \"" + value + "\"");
      
      // Store the value read.
      readValuesOfCurrentDataPrimitive = (HashMap) readValues.get(pDbDataPrimitive);
      debug(true, "Storing value " + value + " for response parameter " + responseParameterShortName);
      readValuesOfCurrentDataPrimitive.put(responseParameterShortName, value);
      debug(true, "Map contains " + readValuesOfCurrentDataPrimitive.size() + " values.");
      debug(true, "Map of read values contains " + readValues.size() + " maps.");        
    }
    
    trace(true, "Leaving evaluateResponseParameterByIndex(...).");

    return currentJobStatus;
  }

	/**
	 * Extracts the programming states of the read response of the given data primitive and adds the logical software
	 * blocks with a state of "Correct Result" to the set {@link #validLogicalSoftwareBlockNumbers}.
	 * 
	 * @param pDataPrimitive
	 *            data primitive which read the programming states
	 */
	private int evaluateProgrammingStateOfLogicalSoftwareBlocks(final MCDDataPrimitive pDataPrimitive)
	{
		// Returns 0 on success, 1 when an MCD call throws, and 2 when the read response or its
		// structure is not what is expected.
		trace(true, "Entering evaluateProgrammingStateOfLogicalSoftwareBlocks(...).");

		int currentJobStatus = 0;

		final MCDDbDataPrimitive dbDataPrimitive;
		// readResponseParameters.get(dbDataPrimitive)
		final MCDResponseParameters responseParameters;
		// responseParameters.getItemByName("Param_DataRecor")
		final MCDResponseParameter dataRecord;
		// dataRecord.getParameters()
		final MCDResponseParameters wrapperStructure;
		// wrapperStructure.getCount()
		final long numberOfWrappedParameters;
		// wrapperStructure.getItemByIndex(0).getParameters()
		final MCDResponseParameters wrappedStructure;
		// wrappedStructure.getCount()
		final long numberOfFingerPrints;

		try
		{
			dbDataPrimitive = (MCDDbDataPrimitive) pDataPrimitive.getDbObject();
		}
		catch (final MCDException mcde)
		{
			debug(true, "Error determining database object of data primitive.");
			logThrowable(mcde);
			return 1;
		}

		// This only finds primitives whose responses were stored beforehand under the same
		// database object.
		if (!readResponseParameters.containsKey(dbDataPrimitive))
		{
			debug(true, "Error determining database object of data primitive.");
			return 2;
		}
		responseParameters = (MCDResponseParameters) readResponseParameters.get(dbDataPrimitive);

		try
		{
			dataRecord = responseParameters.getItemByName("Param_DataRecor");
		}
		catch (final MCDException mcde)
		{
			debug(true, "TODO.");
			logThrowable(mcde);
			return 1;
		}

		try
		{
			// Get parameters of Param_DataRecor.
			// -> array of structures
			wrapperStructure = dataRecord.getParameters();
		}
		catch (final MCDException mcde)
		{
			debug(true, "TODO.");
			logThrowable(mcde);
			return 1;
		}

		try
		{
			// Only a single structure within the array is expected.
			numberOfWrappedParameters = wrapperStructure.getCount();
		}
		catch (final MCDException mcde)
		{
			debug(true, "TODO.");
			logThrowable(mcde);
			return 1;
		}

		// The layout must be Param_DataRecor, then an array with exactly one structure, then one
		// structure per fingerprint. Any other count aborts with 2.
		if (numberOfWrappedParameters != 1)
		{
			debug(true, "Error determining database object of data primitive.");
			return 2;
		}

		try
		{
			wrappedStructure = wrapperStructure.getItemByIndex(0).getParameters();
		}
		catch (final MCDException mcde)
		{
			debug(true, "TODO.");
			logThrowable(mcde);
			return 1;
		}

		try
		{
			// One structure for each fingerprint and programming state.
			numberOfFingerPrints = wrappedStructure.getCount();
		}
		catch (final MCDException mcde)
		{
			debug(true, "TODO.");
			logThrowable(mcde);
			return 1;
		}

		debug(true, "Got " + numberOfFingerPrints + " fingerprints and programming states.");

		MCDResponseParameter fingerprintAndProgrammingState = null;
		MCDResponseParameters fingerprintAndProgrammingStateParameters = null;
		String paramShortName = null;
		// e.g. "Correct Result"
		String programmingState = null;
		int dataBlockNumber = 0;
		MCDResponseParameter respParam_programmingState = null;
		// An exception on any entry aborts with 1. Blocks already added by earlier entries stay in
		// the set.
		for (int i = 0; i < numberOfFingerPrints; i++)
		{
			try
			{
				fingerprintAndProgrammingState = wrappedStructure.getItemByIndex(i);
			}
			catch (final MCDException mcde)
			{
				debug(true, "Error getting fingerprint and programming state for index: " + i);
				logThrowable(mcde);
				return 1;
			}

			try
			{
				paramShortName = fingerprintAndProgrammingState.getShortName();
			}
			catch (final MCDException mcde)
			{
				debug(true, "Error getting parameter name of fingerprint and programming state for index: " + i);
				logThrowable(mcde);
				return 1;
			}

			try
			{
				fingerprintAndProgrammingStateParameters = fingerprintAndProgrammingState.getParameters();
			}
			catch (final MCDException mcde)
			{
				debug(true, "Error getting fingerprint and programming state parameters for: " + paramShortName);
				logThrowable(mcde);
				return 1;
			}

			try
			{
				respParam_programmingState = fingerprintAndProgrammingStateParameters.getItemByName("Param_ProgrState");
			}
			catch (final MCDException mcde)
			{
				debug(true, "Error getting programming state for: " + paramShortName);
				logThrowable(mcde);
				return 1;
			}

			programmingState = null;
			programmingState = getResponseParameterValue(respParam_programmingState);
			debug(true, "Programming state of " + paramShortName + ": " + programmingState);

			// The programming state is null if it could not be read.
			if ("Correct Result".equals(programmingState))
			{
				// The block number comes from the entry's short name. -1 means no number could be
				// derived, and that entry is skipped.
				dataBlockNumber = getDataBlockNumberFromParamShortName(paramShortName);
				if (dataBlockNumber != -1)
				{
					debug(true, "Adding DATABLOCK " + dataBlockNumber + " to the set of valid logical software blocks.");
					// The set is not cleared here, so repeated calls add to the same set. Adding
					// the same number twice has no effect.
					validLogicalSoftwareBlockNumbers.add(new Integer(dataBlockNumber));
				}
			}

		}

		trace(true, "Leaving evaluateProgrammingStateOfLogicalSoftwareBlocks(...).");

		// This is 0 on every path that reaches it.
		return currentJobStatus;
	}

	/**
	 * Gets the short name of the MCDDbParameter for the boundaries of the given MCDResponseParameter. If there is no
	 * value expected by the database, then "null" is returned.
	 * 
	 * @param pDbDataPrimitive
	 *            database object for this data primitive
	 * @param pResponseParameter
	 *            response parameter
	 * @return short name of the MCDDbParameter for the boundaries of the given MCDResponseParameter
	 */
	private String getExpectedDbResponseParameterShortNameByResponseParameter(
		final MCDDbDataPrimitive pDbDataPrimitive,
		final MCDResponseParameter pResponseParameter)
		throws MCDException, NullPointerException
	{
		String dbDataPrimitiveShortName = null;
		Set expectedDbParameters = null;
		String responseParameterShortName = null;

		// Returns null when the primitive has no expected parameters or this parameter is not
		// among them. Otherwise it returns the parameter's own short name.
		trace(true, "Entering getExpectedDbResponseParameterShortNameByResponseParameter(...).");

		try
		{
			dbDataPrimitiveShortName = pDbDataPrimitive.getShortName();
		}
		catch (final MCDException mcde)
		{
			debug(true, "Error determining SHORT-NAME of database object of data primitive.");
			logThrowable(mcde);
			// The primitive's name is used only in log text, so a failure falls back to "" instead
			// of aborting.
			dbDataPrimitiveShortName = "";
		}
		if (dbDataPrimitiveShortName == null)
		{
			error(true, "MCDDbDataPrimitive.getShortName() returned null!");
			dbDataPrimitiveShortName = "";
		}

		if (!dbOwnIdentResponseParametersOfDiagComms.containsKey(pDbDataPrimitive))
		{
			// It is not expected that the targeted data primitive has any response parameter,
			// which needs to be evaluated.
			debug(true, "No response parameters of the data primitive " + dbDataPrimitiveShortName + " are expected.");
			return null;
		}
		expectedDbParameters = (Set) dbOwnIdentResponseParametersOfDiagComms.get(pDbDataPrimitive);

		try
		{
			responseParameterShortName = pResponseParameter.getShortName();
		}
		catch (final MCDException mcde)
		{
			debug(true, "Error determining SHORT-NAME of response parameter.");
			logThrowable(mcde);
			// The parameter name is the lookup key, so a failure here is rethrown to the caller.
			throw mcde;
		}
		if (responseParameterShortName == null)
		{
			error(true, "MCDResponseParameter.getShortName() returned null!");
			throw new NullPointerException("MCDResponseParameter.getShortName() returned null!");
		}

		if (!expectedDbParameters.contains(responseParameterShortName))
		{
			// The response parameter is not expected.
			debug(true, "The response parameter " + responseParameterShortName + " of the data primitive " + dbDataPrimitiveShortName
				+ " is not expected.");
			trace(true, "Leaving getExpectedDbResponseParameterShortNameByResponseParameter(...).");
			return null;
		}

		debug(true, "The response parameter " + responseParameterShortName + " of the data primitive " + dbDataPrimitiveShortName
			+ " is expected.");
		return responseParameterShortName;
	}

	/**
	 * @return result of "MCDValue.getValueAsString()" on using "MCDResponseParameter.getValue()" on the given
	 * MCDResponseParameter; "null" on errors
	 */
	private String getResponseParameterValue(final MCDResponseParameter pResponseParameter)
	{
		MCDValue mcdValue = null;
		String value = null;

		// Every failure path returns null, so callers must handle null before using the value.
		trace(true, "Entering getResponseParameterValue(...).");

		try
		{
			mcdValue = pResponseParameter.getValue();
		}
		catch (final MCDException mcde)
		{
			debug(true, "Error getting MCD value of response parameter.");
			logThrowable(mcde);
			return null;
		}
		if (mcdValue == null)
		{
			error(true, "MCDResponseParameter.getValue() returned null!");
			return null;
		}

		try
		{
			value = mcdValue.getValueAsString();
		}
		catch (final MCDException mcde)
		{
			debug(true, "Error getting value of response parameter.");
			logThrowable(mcde);
			return null;
		}
		if (value == null)
		{
			error(true, "MCDValue.getValueAsString() returned null!");
			return null;
		}

		trace(true, "Leaving getResponseParameterValue(...).");

		return value;
	}

	/**
	 * Compares the read values of the own-idents of the given data block with the expected values.
	 * 
	 * @param pDbFlashDataBlock
	 *            data block to check
	 * 
	 * @return {@code true} if the read values of all own-idents of the given data block match the expected values;<br>
	 *         {@code false} if at least one error occurs while trying to check or if at least one value does not match
	 *         the expected value
	 */
	private boolean checkOwnIdents(final MCDDbFlashDataBlock pDbFlashDataBlock)
	{
		Set ownIdentsOfCurrentDataBlock = null;
		Iterator ownIdentIterator = null;
		MCDDbFlashIdent dbOwnIdent = null;

		// The check stops at the first own-ident that fails. A block whose own-ident set is empty
		// passes.
		trace(true, "Entering checkOwnIdents(...).");

		// Determine each own-ident.
		if (!dbOwnIdents.containsKey(pDbFlashDataBlock))
		{
			return false;
		}
		// The cast requires the stored sets to be HashSet instances; any other Set type throws
		// ClassCastException.
		ownIdentsOfCurrentDataBlock = (HashSet) dbOwnIdents.get(pDbFlashDataBlock);
		if (ownIdentsOfCurrentDataBlock == null)
		{
			return false;
		}
		ownIdentIterator = ownIdentsOfCurrentDataBlock.iterator();

		// Check each own-ident.
		while (ownIdentIterator.hasNext())
		{
			dbOwnIdent = (MCDDbFlashIdent) ownIdentIterator.next();

			if (!checkOwnIdent(dbOwnIdent))
			{
				return false;
			}
		}

		trace(true, "Leaving checkOwnIdents(...).");

		return true;
	}

	/**
	 * Compares the read value of the given own-ident with the expected value.
	 * 
	 * @param pDbOwnIdent
	 *            own-ident to check
	 * 
	 * @return {@code true} if the read values of the given own-ident matches the expected values;<br>
	 *         {@code false} if at least one error occurs while trying to check or if the read value does not match the
	 *         expected value
	 */
	private boolean checkOwnIdent(final MCDDbFlashIdent pDbOwnIdent)
	{
		// Determine the data primitive to access the value.
		MCDDbDataPrimitive dbDataPrimitive = null;
		// Determine the response parameter of the data primitive which contains the expected value.
		String dbResponseParameterShortName = null;
		// All read values of the data primitive.
		Map readValuesOfDataPrimitive = null;
		// The actual and expected values of the own-ident.
		String readValue = null;
		String expectedValue = null;

		// Every missing lookup (primitive, response parameter name, expected value, read values)
		// fails the check rather than skipping it.
		trace(true, "Entering checkOwnIdent(...).");

		debug(true, "Checking OWN-IDENT: " + (String) dbOwnIdentShortNames.get(pDbOwnIdent));

		if (!dbOwnIdentDiagComms.containsKey(pDbOwnIdent))
		{
			debug(true, "No data primitives were found for OWN-IDENT: " + (String) dbOwnIdentShortNames.get(pDbOwnIdent));
			return false;
		}

		if (!dbOwnIdentResponseParameters.containsKey(pDbOwnIdent))
		{
			debug(true, "No response parameters were found for OWN-IDENT: " + (String) dbOwnIdentShortNames.get(pDbOwnIdent));
			return false;
		}

		dbDataPrimitive = (MCDDbDataPrimitive) dbOwnIdentDiagComms.get(pDbOwnIdent);
		dbResponseParameterShortName = (String) dbOwnIdentResponseParameters.get(pDbOwnIdent);
		debug(true, "dbResponseParameterShortName: " + dbResponseParameterShortName);

		// Get expected value.
		if (!identValues.containsKey(pDbOwnIdent))
		{
			debug(true, "No expected value was found for OWN-IDENT: " + (String) dbOwnIdentShortNames.get(pDbOwnIdent));
			return false;
		}
		expectedValue = (String) identValues.get(pDbOwnIdent);

		// Get actual value.
		if (!readValues.containsKey(dbDataPrimitive))
		{
			debug(true, "No read values were found for the data primitive of the OWN-IDENT: "
				+ (String) dbOwnIdentShortNames.get(pDbOwnIdent));
			return false;
		}
		// Read values are keyed in two levels: first by database data primitive, then by response
		// parameter short name.
		readValuesOfDataPrimitive = (Map) readValues.get(dbDataPrimitive);
		if (!readValuesOfDataPrimitive.containsKey(dbResponseParameterShortName))
		{
			debug(true, "No read values were found for the response parameter " + dbResponseParameterShortName
				+ " of the OWN-IDENT: " + (String) dbOwnIdentShortNames.get(pDbOwnIdent));
			return false;
		}
		readValue = (String) readValuesOfDataPrimitive.get(dbResponseParameterShortName);

		// Compare actual and expected value.
		debug(true, "Comparing read value with expected value.");
		debug(true, "read value: \"" + readValue + "\"");
		debug(true, "expected value: \"" + expectedValue + "\"");
		// The comparison is exact string equality on the value text, with no trimming and no
		// numeric comparison.
		if (readValue.equals(expectedValue))
		{
			debug(true, "\"" + readValue + "\" matches \"" + expectedValue + "\".");
			return true;
		}
		debug(true, "\"" + readValue + "\" does NOT match \"" + expectedValue + "\".");

		trace(true, "Leaving checkOwnIdent(...).");

		return false;
	}

	/**
	 * Logs information about the negative response.
	 * 
	 * @return {@code 12} (negative response) on success; {@code 1} on a fatal error
	 */
	private int handleNegativeResponse(
		final MCDRequestParameters pRequestParameters,
		final MCDResponse pResponse)
	{
		// Default.
		int currentJobStatus = 0;

		// UDS service identifier of the request.
		byte requestServiceIdentifierRequest = (byte) 0x00;
		// UDS service identifier of the response.
		byte requestServiceIdentifierResponse = (byte) 0x00;
		// Negative response code of the response.
		String negativeResponseCode = null;
		// Negative response code.
		byte nrc = (byte) 0x00;
		// Response message.
		byte[] responseMessage = null;
		String responseMessageString = null;

		// Returns 12 whenever the response could be read, even if the SIDs differ or the length is
		// not 3. Returns 1 only when an MCD call throws or the data type is unexpected.
		trace(true, "Entering handleNegativeResponse(...).");

		// Response is negative.
		debug(true, "Response is negative.");

		try
		{
			responseMessage = pResponse.getResponseMessage().getBytefield();
		}
		catch (MCDException mcde)
		{
			error(true, "Error getting response message.");
			logThrowable(mcde);
			return 1;
		}

		// The three bytes are 7F, the SID and the NRC. So index 1 holds the SID and index 2 holds
		// the NRC.
		if (responseMessage.length == 3)
		{
			// Exactly three bytes (like 7F 11 XX).
			// Parse Service Id.
			// Get request service identifier used during request.
			try
			{
				// The first request parameter whose name ends with "RequeServiId" wins. If none
				// matches, the request SID stays 0x00 and the comparison below reports a mismatch.
				for (long i = 0; i < pRequestParameters.getCount(); i++)
				{
					if (pRequestParameters.getItemByIndex(i).getShortName().endsWith("RequeServiId"))
					{
						// The cast keeps only the low 8 bits, so 0x22 stays 0x22 and 0x122 also
						// becomes 0x22.
						requestServiceIdentifierRequest =
							(byte) (pRequestParameters.getItemByIndex(i).getValue().getUint32());
						break;
					}
				}
			}
			catch (MCDException mcde)
			{
				error(true, "Error getting request service identifier from request.");
				logThrowable(mcde);
				return 1;
			}

			// Get service identifier.
			try
			{
				debug(true, "Datatype of request SID: "
					+ decodeMcdDataType(pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent")
						.getValue().getDataType()));
				// Data type 3 takes the SID from the parameter's own byte field. Types 14 and 1
				// take it from byte 1 of the raw message instead.
				if (pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getDataType() == 3)
				{
					requestServiceIdentifierResponse = (byte) (pResponse.getResponseParameters()
						.getItemByName("Param_RequeServiIdent")
						.getValue()
						.getBytefield()[0] & 0xff);
				}
				else if (pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getDataType() == 14
					|| pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getDataType() == 1)
				{
					requestServiceIdentifierResponse =
						(byte) (pResponse.getResponseMessage().getBytefield()[1] & 0xFF);
				}
				else
				{
					// Unexpected data type.
					error(true, "Error getting request service identifier (Param_RequeServiIdent) from response.");

					requestServiceIdentifierResponse = (byte) 0x00;
					return 1;
				}
			}
			catch (MCDException mcde)
			{
				error(true, "Error getting request service identifier (Param_RequeServiIdent) from response.");
				logThrowable(mcde);
				return 1;
			}

			// Get negative response code.
			try
			{
				// negativeResponseCode stays null if no parameter is named Param_NegatRespoCode;
				// only the log text shows that.
				for (long i = 0; i < pResponse.getResponseParameters().getCount(); i++)
				{
					if (pResponse.getResponseParameters().getItemByIndex(i).getShortName().equals("Param_NegatRespoCode"))
					{
						negativeResponseCode =
							pResponse.getResponseParameters().getItemByIndex(i).getValue().getValueAsString();
						break;
					}
				}
			}
			catch (MCDException mcde)
			{
				error(true, "Error getting negative response code (Param_NegatRespoCode) from response.");
				logThrowable(mcde);
				return 1;
			}

			// Get negative response code.
			// (rather redundant to Param_NegatRespoCode above)
			try
			{
				nrc = pResponse.getResponseMessage().getBytefield()[2];
			}
			catch (MCDException mcde)
			{
				error(true, "Error getting negative response code (byte 2) from response.");
				logThrowable(mcde);
				return 1;
			}

			debug(true, "- Service ID: 0x" + Integer.toHexString(requestServiceIdentifierResponse));
			// Integer.toHexString sign-extends byte values of 0x80 or more, so an NRC of 0x91
			// prints as ffffff91.
			debug(true, "- NRC       : 0x" + Integer.toHexString(nrc) + " (" + negativeResponseCode + ")");

			// Check the request SID.
			if (requestServiceIdentifierResponse != requestServiceIdentifierRequest)
			{
				error(true, "Request service identifier of response does NOT match request: 0x"
					+ Integer.toHexString(requestServiceIdentifierRequest) + " / "
					+ Integer.toHexString(requestServiceIdentifierResponse));
			}
		}
		else
		{
			// The response does not contain exactly three bytes, but more or less.
			try
			{
				responseMessageString = pResponse.getResponseMessage().getValueAsString();
			}
			catch (MCDException mcde)
			{
				error(true, "Error getting response message as string.");
				logThrowable(mcde);
				return 1;
			}

			// An exact length of 3 is handled above, so only the shorter and longer cases reach
			// here.
			if (responseMessage.length < 3)
			{
				// Negative responses should/shall contain the three bytes 7F SID NRC, but
				// do not have 3 bytes.
				debug(true, "Negative response has invalid length of " + responseMessage.length + " bytes: "
					+ responseMessageString);
			}
			else if (responseMessage.length > 3)
			{
				// Negative responses should/shall contain the three bytes 7F SID NRC,
				// but have additional parameters.
				warn(true, "Unexpected additional response parameters: " + responseMessageString);
			}
		}

		currentJobStatus = 12;

		trace(true, "Leaving handleNegativeResponse(...).");

		return currentJobStatus;
	}

	/**
	 * Logs all errors.
	 */
	private int handleErrors(final MCDErrors pErrors)
	{
		MCDError error = null;
		long numberOfErrors = 0;

		// Returns 1 if the count or any error cannot be read, which stops logging at that index.
		// Returns 0 once all errors are logged, including when there are none.
		trace(true, "Entering handleErrors(...).");

		// Log all errors.

		try
		{
			numberOfErrors = pErrors.getCount();
		}
		catch (final MCDException mcde)
		{
			error(true, "Error determining number of errors.");
			logThrowable(mcde);
			return 1;
		}

		for (long i = 0; i < numberOfErrors; i++)
		{
			try
			{
				error = pErrors.getItemByIndex(i);
			}
			catch (final MCDException mcde)
			{
				error(true, "Error getting error with index " + i + ".");
				logThrowable(mcde);

				return 1;
			}

			logMcdError(error);
		}

		trace(true, "Leaving handleErrors(...).");

		return 0;
	}

	/**
	 * @return value of the given protocol parameter, interpreted as an UINT32 value; {@code -1} on errors
	 */
	private long getProtocolParameterUint32(
		final MCDProtocolParameterSet pProtocolParameterSet,
		final String pComParamName)
	{
		long value = -1;

		// A return of -1 means the fetch or the read failed, so callers must check for it before
		// using the value.
		trace(true, "Entering getProtocolParameterUint32(...).");

		try
		{
			final MCDValue comParamValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
			// The value is null if the protocol parameter could not be read.
			if (comParamValue != null)
			{
				value = comParamValue.getUint32();
			}
		}
		catch (final MCDException mcde)
		{
			debug(true, "Error getting UINT32 value of protocol parameter \"" + pComParamName + "\".");
			logThrowable(mcde);

			value = -1;
		}

		trace(true, "Leaving getProtocolParameterUint32(...).");

		return value;
	}

	/**
	 * @return value of the given protocol parameter; {@code null} on errors
	 */
	private MCDValue getProtocolParameterValue(
		final MCDProtocolParameterSet pProtocolParameterSet,
		final String pComParamName)
	{
		MCDValue comParamValue = null;

		trace(true, "Entering getProtocolParameterValue(...).");

		try
		{
			// Values are fetched from the interface first so the read below sees the current
			// settings. If the fetch fails, no read is attempted.
			pProtocolParameterSet.fetchValuesFromInterface();
		}
		catch (final MCDException mcde)
		{
			debug(true, "Error fetching protocol parameters from interface.");
			logThrowable(mcde);
			return null;
		}

		try
		{
			comParamValue = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName)
				.getValue();
		}
		catch (final MCDException mcde)
		{
			debug(true, "Error getting protocol parameter \"" + pComParamName + "\".");
			logThrowable(mcde);

			comParamValue = null;
		}

		trace(true, "Leaving getProtocolParameterValue(...).");

		return comParamValue;
	}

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
     * Requires determineAddResponseMethod to have set addResponseMethod. Otherwise an error is
     * logged and null is returned. Reflective failures are logged at debug level only and return
     * null.
     */
    private MCDResponse addResponse(MCDResponses pResponses,
                                    MCDDbLocation pDbLocation) {
        MCDResponse response = null;

        this.trace(true,"Entering addResponse( MCDResponses, MCDDbLocation )");

        if (this.addResponseMethod == null) {
            this.error(true,"MCDResponses.add(...) has not been determined.");
        } else if (this.isMcd20002Interface) {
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
        synchronized (traceTimeStampFormat) {
            return traceTimeStampFormat.format(jobRuntime);
        }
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
    } // private static String decodeMcdExecutionState(int pMcdExecutionState)
  
} // public class MCD3_CheckOwnIdent
