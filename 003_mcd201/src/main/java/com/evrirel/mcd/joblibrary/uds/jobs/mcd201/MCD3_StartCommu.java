package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;
import asam.d.MCDControlPrimitive;
import asam.d.MCDDataPrimitive;
import asam.d.MCDDbEcuBaseVariant;
import asam.d.MCDDbEcuBaseVariants;
import asam.d.MCDDbFunctionalGroup;
import asam.d.MCDDbLocation;
import asam.d.MCDDbLocations;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameters;
import asam.d.MCDService;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.job.SingleEcuJobTemplate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import java.util.Map;
import asam.d.MCDRequestParameter;
import asam.d.MCDResponseParameter;
import asam.d.MCDValue;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDErrors;
import java.math.BigInteger;
import java.util.StringTokenizer;
import asam.d.MCDAccessKey;
import asam.d.MCDRequest;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbDataPrimitives;
import asam.d.MCDExecutionState;
import java.lang.reflect.Field;

/** 
 * MCD job implementation class.
 *
 * Single-ECU job that starts communication with the ECU and can write a fingerprint. There are two
 * step sequences: executeJobLogic for a directly addressed ECU, and executeJobLogicBdm, which
 * first talks to the BDM and then readdresses the link to the ECU.
 *
 * A single-ECU job. readInputParameters gathers the start-communication service, its request
 * parameters and workshop identification, and addOutputParameters reports the outcome.
 *
 * A single ECU job template with helpers that add job messages and assign request parameters
 * according to their MCD data type.
 *
 * Single ECU job that evaluates MCD responses and reads or writes protocol parameters. The
 * handlers return int status codes: 0 when the response is accepted, and 1 when an MCD object
 * cannot be read.
 *
 * The startCommunication and stopCommunication helpers only return the primitives they create.
 * They never assign them to the fields of the same names, so a caller that wants the fields filled
 * must store the results itself.
 *
 * This is the single-ECU job for starting communication. Besides the job logic it holds a
 * reflection workaround for MCDResponses.add(...), whose parameter list differs between MCD-3 D
 * versions. It also holds nested constant tables with the short names and parameter values the job
 * uses.
 *
 * The constants of this job are split into nested groups: raw protocol and error values, values
 * private to the job, and defaults.
 * @version 1.0.20090616
 */
public class MCD3_StartCommu implements SingleEcuJobTemplate {

  // application revision information
  private static final String REVISION = "1.0.20090616";

  // static class members & constants
  protected static final String LINE_SEPARATOR = System.getProperty("line.separator");
  /**
   * A directory path, user.home plus separator plus "MCD3.log". prepareLogging creates log files
   * inside it.
   */
  protected static final String LOG_DIRECTORY_NAME = new StringBuffer(System.getProperty("user.home")).append(File.separator).append("MCD3.log").toString();


  protected static final byte POSITIVE_RESPONSE_SERVICE_IDENTIFIER_OFFSET = 0x40;
    
  // maximum timeout for response pending (0x78) handling
  protected static final int RC78_RESPONSE_TIMEOUT_MAX_EIDBSS = 0xFFDC;

  protected static int instances = 0;
  protected static int nextInstance = 0;

    /**
   * The calendar is static and shared by all instances. It is read only when a date input cannot
   * be read.
   */
  protected static Calendar calendar = Calendar.getInstance();
      
    // formatter for the job run time
    private static SimpleDateFormat traceTimeStampFormat = new SimpleDateFormat("H:mm:ss.SSS");

  // list of obligatory diag-comms forming the interface of this job
  protected static String[] requiredDiagComms = new String[] { "SinglJob_WriteFinge" };

  // instance specific members
  protected int instance;

  // handling logging for this job
  protected String logFileName = null;
  protected PrintWriter logWriter = null;
    
    /**
     * An addResponse() method is needed on certain versions of MCD-3 D. Its formal parameter list changed in 
     * Version 2.00.02 so that we have to deal with both variants... 
     */
    private boolean isMcd20002Interface = false;
    
    /**
     * Set only by determineAddResponseMethod(). It stays null until that method returns NO_ERROR,
     * and addResponse() adds no response and returns null while it is still null.
     */
    private Method addResponseMethod = null;

  protected int logLevel = 0;

  // holding information on the job execution
    /**
   * finalizeJob compares this with TRUE. The step sequences set it only when the final status is 0
   * or 14.
   */
  protected String jobResult = null;
  protected String jobCompletionStatus = null;

  /**
   * Stays -1 until a step sequence copies its final status here.
   */
  protected int jobStatus = -1;
    
    /**
     * This is the baseline for getCurrentJobRuntimeAsString(), which subtracts it from
     * System.currentTimeMillis(). Left at 0, the formatted runtime is the whole current wall-clock
     * value. Started 90500 ms earlier, the Date passed to the formatter is 90500 ms past the
     * epoch.
     */
    protected long jobStartTime = 0;
    
    /**
     * This must be assigned before getCurrentJobRuntimeAsString() is called. That method reuses
     * this one object through setTime() and does not create one.
     */
    private Date jobRuntime = null;
  protected MCDJobApi jobApi = null;

  /**
   * Must be set before prepareProtocolParameterSet is called; that method creates the protocol
   * parameter set from this link.
   */
  protected MCDLogicalLink logicalLink = null;
    
    /**
     * This must be non-null before determineAddResponseMethod(), which both creates and releases
     * the dummy result through it.
     */
    protected MCDSingleEcuJob job = null;

  // MCDAccessKey support
  protected MCDDbLocation dbLocationOfLogicalLink = null;
  protected int dbLocationTypeOfLogicalLink = -1;
  protected String dbLocationName;
  protected String dbLocationAccessKey = null;
  protected String dbLocationAccessKeyFunctionalGroup = null;
  protected String dbLocationAccessKeyBaseVariant = null;
  protected String responseLocationAccessKey = null;

  // boolean effectors and toggles
    /**
   * Written only by prepareProtocolParameterSet and read by updateSessionTimings, so prepare must
   * run first or the proprietary COMPARAM path is taken.
   */
  protected boolean isPduApiUsed = false;
  protected boolean isModifyTimingEnabled = false;

  // central data holders for current operation
  protected MCDDataPrimitive currentDataPrimitive = null;
  protected MCDService currentService = null;

  // global, cached control primitives used with all MCDLogicalLink/MCDDbFunctionalLink
  protected MCDControlPrimitive controlPrimitive = null;

  protected MCDJob writeFingerprint = null;

  /**
   *  Holding reference to <code>MCDProtocolParameterSet</code> for the current <code>MCDLogicalLink</code> and the <code>MCDControlPrimitive</code>
   *  needed for starting and stopping communication for the current <code>MCDLogicalLink</code>.
   */
      /**
     * Starts null. handlePositiveResponseDiagnosticSessionControl passes it to
     * updateSessionTimings as it is, so it has to be set beforehand for the timings to apply.
     */
    protected MCDProtocolParameterSet protocolParameterSet = null;
    /*-------------------------------------------------------------------------------------------------------------
    	Protected Member Variables
    	-------------------------------------------------------------------------------------------------------------*/

    /**
     * The start communication to use for this job.
     */
    protected MCDStartCommunication startCommunication = null;

    /**
     * The stop communication to use for this job.
     */
    protected MCDStopCommunication stopCommunication = null;

  // wrapped service and its parameter details
  protected String startCommunicationServiceShortName = null;
  protected String[] startCommunicationRequestParameterNames = null;
  protected String[] startCommunicationRequestParameterValues = null;

  //fingerprint information
  // Workshop-Identification Input:
  protected String fingerprintType = null;
  /**
   * These defaults serve as "not yet set" markers. readInputParameters compares against the same
   * literals, so a change here must be made there too.
   */
  protected int vwDeviceNumber = 0x1FFFFF;
  protected short importerNumber = 0x3FF;
  protected int workshopNumber = 99999;
  protected byte year = (byte) 0;
  protected byte month = (byte) 0;
  protected byte day = (byte) 0;
  
  protected boolean targetEcuIsBdm = false;  

  // common constants to be used in derived classes implementations
  public static final int BYTE_SIZE_INT = 4;
  public static final int BYTE_SIZE_LONG = 8;
  
  static {
    // Trace time stamps use GMT, while buildDateString and buildTimeString use
    // Calendar.getInstance() in the default time zone.
    traceTimeStampFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
  }

  /** 
   * <code>SingleEcuJob</code> implementation class constructor.
   * At runtime this class should be instantiated exactly once for a job routine/sequence. But be aware - you never can
   * be sure if this is always true!
   */
  public MCD3_StartCommu() {

    // The counters are static, so updating them locks the class object rather than the instance.
    synchronized (MCD3_StartCommu.class) {
      // keep track for debugging reasons all instances of this class
      this.instance = nextInstance++;
      instances++;
    }

    logLevel = 0;
    jobRuntime = new Date();

    synchronized (this) {
      logLevel = 0;
    }

  }

  protected static String buildTimestampFileName(String pPath, String pPrefix, String pExtension) {
    // The shared static calendar is replaced on every call, so the fields read reflect the time of
    // this call.
    calendar = Calendar.getInstance();
    StringBuffer name = new StringBuffer();
    name.append(pPath);
    name.append(pPrefix);
    name.append(calendar.get(Calendar.YEAR));
    // Pads to two digits by taking "0" only for a one-digit value: month 3 gives "0" + "3" = "03",
    // month 11 gives "" + "11". The name ends in yyyyMMdd_HHmmss.ext, for example hour 9, minute
    // 5, second 7 gives "_090507". This works only because each field has at most two digits; a
    // longer value makes substring throw.
    name.append("0".substring(0, 2-Integer.toString(calendar.get(Calendar.MONTH) + 1).length()));
    name.append(calendar.get(Calendar.MONTH) + 1);
    name.append("0".substring(0, 2-Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)).length()));
    name.append(calendar.get(Calendar.DAY_OF_MONTH));
    name.append("_");
    name.append("0".substring(0, 2-Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)).length()));
    name.append(calendar.get(Calendar.HOUR_OF_DAY));
    name.append("0".substring(0, 2-Integer.toString(calendar.get(Calendar.MINUTE)).length()));
    name.append(calendar.get(Calendar.MINUTE));
    name.append("0".substring(0, 2-Integer.toString(calendar.get(Calendar.SECOND)).length()));
    name.append(calendar.get(Calendar.SECOND));
    name.append(new StringBuffer(".").append(pExtension).toString());
    return name.toString();
  }

  /**
   * 	Returns the current date of system time.
   *
   *	@return system date in format dd/MM/yyyy
   */
  protected static String buildDateString() {
    calendar = Calendar.getInstance();
    StringBuffer date = new StringBuffer();
    // Same padding trick as the file name: day 4 gives "04". The year is appended unpadded.
    date.append("0".substring(0, 2-Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)).length()));
    date.append(calendar.get(Calendar.DAY_OF_MONTH));
    date.append("/");
    date.append("0".substring(0, 2-Integer.toString(calendar.get(Calendar.MONTH) + 1).length()));
    date.append(calendar.get(Calendar.MONTH) + 1);
    date.append("/");
    date.append(calendar.get(Calendar.YEAR));
    return date.toString();
  }

  /**
   * 		Returns the current time of system time.
   *
   *  @return system time in format hh:MM:ss.SSS
   */
  protected static String buildTimeString() {
    calendar = Calendar.getInstance();
    StringBuffer time = new StringBuffer();
    // HOUR_OF_DAY is the 24-hour field, so 21:05:09.030 comes out as "21:05:09.030".
    time.append("0".substring(0, 2-Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)).length()));
    time.append(calendar.get(Calendar.HOUR_OF_DAY));
    time.append(":");
    time.append("0".substring(0, 2-Integer.toString(calendar.get(Calendar.MINUTE)).length()));
    time.append(calendar.get(Calendar.MINUTE));
    time.append(":");
    time.append("0".substring(0, 2-Integer.toString(calendar.get(Calendar.SECOND)).length()));
    time.append(calendar.get(Calendar.SECOND));
    time.append(".");
    // Pads milliseconds to three digits: 7 gives "00" + "7" = "007", 45 gives "0" + "45" = "045",
    // 123 gives "" + "123".
    time.append("00".substring(0, 3-Integer.toString(calendar.get(Calendar.MILLISECOND)).length()));
    time.append(calendar.get(Calendar.MILLISECOND));
    return time.toString();
  }

  /** 
   * Entry point of the job.
   */  
  public void execute(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob) {

    // >>> guarded job preparation
    jobStatus = prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pJob);
    System.gc();
    // <<< guarded job preparation

    // >>> guarded job execution, if preparation was successful
    if (jobStatus == 0) {
      debug(true, "prepareJob successful - executing job logic...");
      jobCompletionStatus = executeJobLogicGuarded();
    }
    // a call parameter was null
    if (jobStatus == 24) {
      // The NullPointerException leaves execute at once, so finalizeJobGuarded and
      // setJobProgress(100) never run for a call with a null parameter.
      throw new NullPointerException("At least one of the call parameters of the job is null!");
    }
    // <<< guarded job execution, if preparation was successful

    // >>> guarded job finalization
    finalizeJobGuarded();
    // <<< guarded job finalization
    setJobProgress(100);
    trace(true, "Leaving execute(...).");
  }

  /**
   *  Logs job activity into a job specific log file - if available
   *  and logLevel greater than OFF.
   * 
   *  @param pLogLevel try to log passed level's messages
   *	@param pNewLine if line separator will be printed after message
   *  @param pMessage the message to log
   */
  protected void log(int pLogLevel, boolean pNewLine, String pMessage) {

    // right now default is log to file - if file is available
    if (logLevel > 0 && logLevel >= pLogLevel && logWriter != null) {    
      logWriter.print(pMessage);
      if (pNewLine) {
        logWriter.print(LINE_SEPARATOR);
      }
      // Only at trace level is every message flushed at once. At lower levels output stays
      // buffered until something flushes the writer.
      if (logLevel >= 6) {
        logWriter.flush();
      }
    }
  }

  /**
   *  Logs a fatal error into log file.
   *  1 Fatal: fatal errors
   * 
   *  @param pNewLine if line separator will be printed after message
   *  @param pMessage the error message to log
   */
  protected void fatal(boolean pNewLine, String pMessage) {
    log(1, pNewLine, pMessage);    
  }

  /**
   *  Logs an error into log file.
   *  2 Error: non-critical errors, if logging is not an overall failure (e.g stopping/starting communication failed, but communication is still performing to the ECU)
   * 
   *  @param pNewLine if line separator will be printed after message
   *  @param pMessage the error message to log
   */
 protected void error(boolean pNewLine, String pMessage) {
   log(2, pNewLine, pMessage);
 }

  /**
   *  Logs a warning into log file.
   *  3 Warn: only warnings that should make you think (e.g. protocol parameters not matching according to diag spec)
   * 
   *  @param pNewLine if line separator will be printed after message
   *  @param pMessage the warning message to log
   */
  protected void warn(boolean pNewLine, String pMessage) {
    log(3, pNewLine, pMessage);
  }

  /**
   *  Logs informational messages into log file.
   *  4 Info: informational messages related to the processing of the job (e.g. actual payload sent/received)
   * 
   *  @param pNewLine if line separator will be printed after message
   *  @param pMessage the information message to log
   */
  protected void info(boolean pNewLine, String pMessage) {
    log(4, pNewLine, pMessage);
  }

  /**
   *  Logs debug messages into log file.
   *  5 Debug: debug messages for debugging the job (e.g. messages sent, responses received)
   * 
   *  @param pNewLine if line separator will be printed after message
   *  @param pMessage the debug message to log
   */
  protected void debug(boolean pNewLine, String pMessage) {
    log(5, pNewLine, pMessage);
  }

  /**
   *  Logs trace messages into log file.
   *  6 Trace: most verbose (e.g. interfaces entered, left)
   * 
   *  @param pNewLine if line separator will be printed after message
   *  @param pMessage the trace message to log
   */
  protected void trace(boolean pNewLine, String pMessage) {
    log(6, pNewLine, pMessage);
  }

  /**
   *  Logs a complete stack trace into log file.
   * 
   *  @param pThrowable the throwable to log
   */
  protected void logThrowable(Throwable pThrowable) {
    // Ignores logLevel: a stack trace is written and flushed whenever a writer exists. The
    // MCDError details go through debug, so they appear only at level 5 or higher.
    if (logWriter != null) {
      if (pThrowable instanceof MCDException) {
        logMcdError(((MCDException) pThrowable).getError());
      }
      pThrowable.printStackTrace(logWriter);
      logWriter.flush();
    }
  }

  protected void logMcdError(MCDError e) {
    debug(true, "Details of MCDError are");
    debug(true, "- Severity             : " + decodeMcdSeverity(e.getSeverity()));
    // Codes are printed as uppercase hex, for example 255 gives "0xFF".
    debug(true, "- Code                 : 0x" + Integer.toHexString(e.getCode()).toUpperCase());
    debug(true, "- CodeDescription      : " + e.getCodeDescription());
    debug(true, "- VendorCode           : 0x" + Integer.toHexString(e.getVendorCode()).toUpperCase());
    debug(true, "- VendorCodeDescription: " + e.getVendorCodeDescription());    
  }

  /**
   * Guards the prepareJob method invocation with try/catch block.
   * 
   * @see #prepareJob(MCDRequestParameters, MCDJobApi, MCDLogicalLink, MCDSingleEcuJob)
   *  
   * @param pRequestParameters job parameters
   * @param pJobApi diagnostic bus
   * @param pLogicalLink route ECU
   * @param pJob current job needs reference for data interchange and requesting extensions
   *  
   * @return the return value of prepareJob - or 1 in case of an exception
   */
  protected int prepareJobGuarded(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob) {

    // build default return value
    int currentJobStatus = jobStatus;

    // initialize and create all necessary stuff with exception flow control
    try {
      currentJobStatus = prepareJob(pRequestParameters, pJobApi, pLogicalLink, pJob);
    }

    // catch any exception occurred in prepareJob
    catch (Exception e) {
      debug(true, "Caught exception in prepareJob() method.");
      logThrowable(e);
      currentJobStatus = 1;
    }

    // catch any throwable occurred in prepareJob
    catch (Throwable t) {
      debug(true, "Caught throwable in prepareJob() method.");
      logThrowable(t);
      currentJobStatus = 1;
    }

    return currentJobStatus;
  }

  /**
   * Prepares this job for execution.
   * Determines the database location, reads the input parameters, checks the required diag-comms
   * and prepares the protocol parameter set and the communication control primitives.
   * 
   * @param pRequestParameters job parameters
   * @param pJobApi diagnostic bus
   * @param pLogicalLink route ECU
   * @param pJob current job needs reference for data interchange and requesting extensions
   *  
   * @return the status set after this methods execution
   */
  protected int prepareJob(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob) throws MCDException {

    // setup all default values necessary for result determination
    this.jobStartTime = System.currentTimeMillis();
    // Defaults are set before any check, so every early return below leaves the result "FALSE" and
    // the abort text unless a later step overwrites them.
    this.jobResult = "FALSE";
    this.jobCompletionStatus = "Job aborted due to fatal errors";
    this.jobStatus = 2;

    // check passed parameters
    if (pRequestParameters == null || pJobApi == null || pLogicalLink == null || pJob == null) {
      // Returns before jobApi, logicalLink and job are stored, so those fields stay null. The
      // defaults set just above are already in place for this early return.
      return 24;
    }
    
    // save parameters locally for further use
    this.jobApi = pJobApi;
    this.logicalLink = pLogicalLink;
    this.job = pJob;

    // access of job progress - in percent
    setJobProgress(0);
    
    // perform special MCDAccessKey support
    try {
      // If anything in this block throws MCDException, preparation continues.
      // dbLocationTypeOfLogicalLink then stays -1, so both switches below fall to their default
      // branch.
      dbLocationOfLogicalLink = logicalLink.getDbObject().getDbLocation();
      dbLocationAccessKey = dbLocationOfLogicalLink.getAccessKey().getString();

      // Cuts the key at ".[EcuVariant]": "A.[EcuVariant]B" gives "A". A key without that marker is
      // used whole.
      if (dbLocationAccessKey.indexOf(".[EcuVariant]")!=-1) {
        dbLocationAccessKeyBaseVariant = dbLocationAccessKey.substring(0, dbLocationAccessKey.indexOf(".[EcuVariant]"));
      } else {
        dbLocationAccessKeyBaseVariant = dbLocationAccessKey;
      }
      
      dbLocationName = dbLocationOfLogicalLink.getShortName();
      // the battery diagnostic module is handled by its own job logic
      if(dbLocationName.startsWith("BV_BatteDiagnModul")) {
    	  targetEcuIsBdm = true;
      }
      dbLocationTypeOfLogicalLink = dbLocationOfLogicalLink.getDbECU().getObjectType();
      
      // debug information
      debug(false, "Running on ");
      switch (dbLocationTypeOfLogicalLink) {
      case 1156:  debug(false, "BASE-VARIANT: "); break;
      case 1158:  debug(false, "ECU-VARIANT: "); break;
      case 1162:  debug(false, "FUNCTIONAL-GROUP: "); break;
      default:    debug(false, "neither BV nor EV nor FG ?!?!"); break;
      }
      debug(true, dbLocationName);
      debug(true, "MCDAccessKey: " +dbLocationOfLogicalLink.getAccessKey().getString());
    } catch (MCDException e) {
      debug(true, "Error determining current dbLocation.");
      // Keeps dbLocationName non-null after a failed lookup.
      if (dbLocationName == null) {
        dbLocationName = "";
      }
    }

    // handle input parameters in read method - easier for derived classes with own input parameters
    jobStatus = readInputParameters(pRequestParameters);
    // Each step below runs only if every earlier step returned 0. The first non-zero status is
    // returned as is and skips the rest, including control primitive creation.
    if (jobStatus != 0) {
      return jobStatus;
    }

    // check of API and version
    jobStatus = determineMcdVersion();
    if (jobStatus != 0) {
      return jobStatus;
    }

    // determine the method for adding responses
    jobStatus = determineAddResponseMethod();
    if (jobStatus != 0) {
      return jobStatus;
    }

    
    try {
      // debug information
      debug(false, "Running on ");

      switch (dbLocationTypeOfLogicalLink) {
      // For the types labelled BASE-VARIANT and ECU-VARIANT, this replaces the base-variant key
      // cut from the string above with one built from the protocol and base variant. Only the
      // FUNCTIONAL-GROUP type sets the functional-group key.
      case 1156:  dbLocationAccessKeyBaseVariant = buildAccessKey(dbLocationOfLogicalLink.getAccessKey().getProtocol(), null, dbLocationOfLogicalLink.getAccessKey().getEcuBaseVariant(), null); debug(false, "BASE-VARIANT: "); break;
      case 1158:  debug(false, "ECU-VARIANT: "); dbLocationAccessKeyBaseVariant = buildAccessKey(dbLocationOfLogicalLink.getAccessKey().getProtocol(), null, dbLocationOfLogicalLink.getAccessKey().getEcuBaseVariant(), null); break;
      case 1162:  debug(false, "FUNCTIONAL-GROUP: "); dbLocationAccessKeyFunctionalGroup = buildAccessKey(dbLocationOfLogicalLink.getAccessKey().getProtocol(), dbLocationOfLogicalLink.getAccessKey().getFunctionalGroup(), null, null); break;
      default:    debug(false, "neither BV nor EV nor FG ?!?!"); break;
      }
      debug(true, dbLocationName);
      debug(true, "AccessKey of LOGICAL-LINK    : "+dbLocationAccessKey);
      debug(true, "AccessKey of FUNCTIONAL-GROUP: "+dbLocationAccessKeyFunctionalGroup);
      debug(true, "AccessKey of BASE-VARIANT    : "+dbLocationAccessKeyBaseVariant);
    } catch (MCDException e) {
      debug(true, "Error determining current dbLocationOfLogicalLink.");
    }

    // check for functional group
    if (dbLocationTypeOfLogicalLink == 1162) {
      info(true, "The database location "+dbLocationAccessKey+" is a FUNCTIONAL-GROUP.");
      warn(true, "No fingerprint will be written since functional addressing does NOT support segmented messages!");
      fingerprintType = "no fingerprint";
      // This loop only logs the group's members and their access keys. The "no fingerprint"
      // setting above is what makes the fingerprint check below skip the job lookup.
      MCDDbFunctionalGroup dbFunctionalGroup = (MCDDbFunctionalGroup) dbLocationOfLogicalLink.getDbECU();
      MCDDbEcuBaseVariants baseVariants = dbFunctionalGroup.getGroupMembers();
      debug(true, "The FUNCTIONAL-GROUP \""+dbFunctionalGroup.getShortName()+"\" has "+baseVariants.getCount()+" members.");
      for (int i=0; i<baseVariants.getCount(); i++) {
        MCDDbEcuBaseVariant dbEcubaseVariant = baseVariants.getItemByIndex(i);
        MCDDbLocations dbLocations = dbEcubaseVariant.getDbLocations();
        debug(true, "The BASE-VARIANT "+dbEcubaseVariant.getShortName()+" has "+dbLocations.getCount()+" database locations.");
        for (int j=0; j<dbLocations.getCount(); j++) {
          String accessKey = dbLocations.getItemByIndex(j).getAccessKey().getString();
          debug(true, "- "+accessKey);
        }
      }
    }

    // check for existence of required diagnostic services
    jobStatus = checkRequiredDiagComms(requiredDiagComms);
    if (jobStatus != 0) {
      return jobStatus;
    }

    // check for existence of the start communication service
    jobStatus = checkRequiredDiagComms(new String[]{startCommunicationServiceShortName});
    if (jobStatus != 0) {
      return jobStatus;
    }

    // check if the fingerprint can be written after starting a communication to the ECU
    if(!fingerprintType.equals("no fingerprint")) {
	    // A failed lookup disables fingerprint writing instead of failing preparation. Its stack
	    // trace goes to standard error, not the job log.
	    try {
	    	// check if job 'SinglJob_WriteFinge' is available to check if its possible to write the fingerprint
	    	dbLocationOfLogicalLink.getDbJobs().getItemByName("SinglJob_WriteFinge");
	    } catch (MCDException e) {
	    	fingerprintType = "no fingerprint";
	    	e.printStackTrace();
	    }
    }
    
    // prepare the protocol parameter set
    debug(true, "Preparing protocol parameter set.");
    try {
      prepareProtocolParameterSet();
      // jobStatus becomes 0 only here, after the protocol parameter set is prepared. A failure
      // returns 2.
      jobStatus = 0;
    } catch (MCDException e) {
    	debug(true, "Error preparing protocol parameter set.");
        if (logWriter != null) {
          e.printStackTrace(logWriter);
        }
        return 2;
    }

    // create the stop/start communication control primitives once
    if (!isPduApiUsed) {
      debug(true, "Preparing global control primitives.");
      try {
        stopCommunication = stopCommunication(logicalLink);
        startCommunication = startCommunication(logicalLink);
      } catch (MCDException e) {
        debug(true, "Error creating MCDStop/StartCommunication.");
        logThrowable(e);
        return 1;
      }
    }

    trace(true, "Leaving prepareJob(...).");
    return jobStatus;
  }

  /**
   * Prepares logging for this job.
   * Creates a time stamped log file for this job in the log directory.
   * 
   * @return 0
   */
  protected int prepareLogging() {

    // prepare logging in separate call
    String jobClassName = null;

    // make sure log directory exists and all logs are written into it
    File logDirectory = new File(LOG_DIRECTORY_NAME);
    // mkdir creates only the last level, a directory named MCD3.log under user.home.
    if (!logDirectory.exists()) {
      logDirectory.mkdir();
    }
    // Strips the package, so the file name starts with the simple class name, for example
    // MCD3_StartCommu_yyyyMMdd_HHmmss.log.
    jobClassName = this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1);
    logFileName = buildTimestampFileName(new StringBuffer(LOG_DIRECTORY_NAME).append(File.separator).toString(), new StringBuffer(jobClassName).append("_").toString(), "log");

    try {
      // Two jobs of the same class started within the same second get the same name, and
      // FileOutputStream truncates the existing file.
      logWriter = new PrintWriter(new FileOutputStream(logFileName));
    } catch (FileNotFoundException fnfe) {
      System.err.println("Error creating log file.");
      fnfe.printStackTrace();
      logWriter = null;
      // When the file cannot be created, logging is switched off, so the debug lines below write
      // nothing.
      logLevel = 0;
    }

    // print out some INFO into the log file
    debug(true, "--------------------------------------------------------------------------------");
    debug(true, "Logging activated: "+logFileName);
    debug(true, "Job revision: "+jobClassName+"-"+REVISION);
    debug(true, "--------------------------------------------------------------------------------");
    debug(true, "Logging started in prepareJob(...) on "+buildDateString()+" at "+buildTimeString()+".");
    return 0;    
  }

  /** 
   * Guards the executeJobLogic method invocation with try/catch block.
   * 
   * @see #executeJobLogic()
   *  
   * @return the job completion status set after this method execution
   */
  protected String executeJobLogicGuarded() {

    // build default return value
    String currentJobCompletionStatus = null;

    trace(true, "Entering executeJobLogicGuarded(...).");

    // >>> calling execute job logic
    try {
      if(!targetEcuIsBdm) {
    	  currentJobCompletionStatus = executeJobLogic();
      } else {
    	  currentJobCompletionStatus = executeJobLogicBdm();
      }
    }

    /**
     * catch any MCDException occurred in executeJobLogic 
     * - append stack trace of throwable into log
     */
    catch (MCDException e) {
      debug(true, "Caught MCD exception in executeJobLogic() method.");
      logThrowable(e);
      jobStatus = 1;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    }

    // catch any exception occurred in executeJobLogic
    catch (Exception e) {
    	debug(true, "Caught exception in executeJobLogic() method.");
        logThrowable(e);
        jobStatus = 1;
        currentJobCompletionStatus = "Job aborted due to fatal errors";
    }

    // catch any throwable occurred in executeJobLogic
    catch (Throwable t) {
    	debug(true, "Caught throwable in executeJobLogic() method.");
        logThrowable(t);
        jobStatus = 1;
        currentJobCompletionStatus = "Job aborted due to fatal errors";
    }
    // <<< calling execute job logic

    // return the completion status set by executeJobLogic
    trace(true, "Leaving executeJobLogicGuarded(...).");
    return currentJobCompletionStatus;
  }



  protected String executeJobLogic()
    throws MCDException
  {
  	int currentJobStatus = 0;

    trace(true, "Entering executeJobLogic(...).");

    // Total number of job steps.
    final int JOB_STEPS = 3;

    // Current job step.
    int currentJobStep = 0;

    // Job step loop. Continues until either all job steps have been executed or
    // the current job status is other than zero.
    while (currentJobStep < JOB_STEPS && currentJobStatus == 0)
    {
      // Log current job step number and status. Used always.
      debug(true, "Current job step : " + currentJobStep);
      debug(true, "Current job status: " + currentJobStatus);

      /*
       *   The job steps.
       */

      switch (currentJobStep)
      {
        case 0: //Create write fingerprint job
        {
          // "no fingerprint" is the value that skips creating the job. Step 2 checks the same
          // value for a non-BDM target, so nothing is sent then either.
          if (!fingerprintType.equals("no fingerprint"))
          {
            writeFingerprint= writeFingerprint(logicalLink, logLevel, fingerprintType,
          										vwDeviceNumber,importerNumber,workshopNumber,year,month,day);

          }
          currentJobStep++;
          break;
        }
        case 1: // Start Communication ECU
        {

          debug(true, "database location: " + dbLocationName);

          debug(true, "DbLocation is not a BDM");
          currentDataPrimitive= startCommunicationDataPrimitive(logicalLink,
          											startCommunicationRequestParameterNames,
          											startCommunicationRequestParameterValues);


          // A nonzero status here ends the loop, so the fingerprint in step 2 is only written
          // after Start Communication succeeded.
          currentJobStatus= executeDiagComPrimitiveSync(logicalLink, currentDataPrimitive, 1, true);

          if(dbLocationName.startsWith("BV_BatteDiagnModulKerneUDS"))
          	{
          	}

          setJobProgress(50);

          currentJobStep++;

          break;
        }
        case 2: //Write Fingerprint ECU
        {
          // A non-BDM target sends the job built in step 0. A BDM target skips step 0's job and
          // builds a fresh one after switching to functional addressing. That happens only with
          // the PDU API and regardless of fingerprintType.
          if (targetEcuIsBdm == false)
          {
            if (!fingerprintType.equals("no fingerprint"))
            {
	          	currentJobStatus= executeDiagComPrimitiveSync(logicalLink, writeFingerprint, 1, true);
            }
          }
          else
          {
            if(isPduApiUsed)
            {
              //set parameters for BDM and fingerprint
              setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Functional");
              // The addressing parameters must be set before the job is built and executed, so the
              // request goes out with them.
              setProtocolParameterValue(protocolParameterSet, "CP_CanFuncReqId", 1808l);
              writeFingerprint= writeFingerprint(logicalLink, logLevel, fingerprintType,
              									vwDeviceNumber,importerNumber,workshopNumber, year, month, day );

          	  currentJobStatus= executeDiagComPrimitiveSync(logicalLink, writeFingerprint, 1, true);
            }
          }
          setJobProgress(90);

          currentJobStep++;

          break;
        }
      }


    }

    /*
     *   Provide final job result.
     */
    debug(true, "Final job status: " + currentJobStatus);
    jobStatus= currentJobStatus;

    // Progress is set to 100 even when a step failed.
    jobApi.setProgress(logicalLink, job, (short) 100);
    // For any other status, jobResult and jobCompletionStatus keep their previous values, null
    // unless set earlier, and that value is returned.
    if (jobStatus == 0) //ok
      {
        jobResult = "TRUE";
        jobCompletionStatus = "Job completed successfully";
      }
      else if (jobStatus == 14) // warning
      {
        jobResult = "TRUE";
        jobCompletionStatus = "Job completed with warnings";
      }

    trace(true, "Leaving executeJobLogic(...).");
    return jobCompletionStatus;
  }

  protected String executeJobLogicBdm()
    throws MCDException
  {
  	int currentJobStatus = 0;

    trace(true, "Entering executeJobLogicBdm(...).");

    // Total number of job steps.
    final int JOB_STEPS = 6;

    // Current job step.
    int currentJobStep = 0;

    // Job step loop. Continues until either all job steps have been executed or
    // the current job status is other than zero.
    while (currentJobStep < JOB_STEPS && currentJobStatus == 0)
    {
      // Log current job step number and status. Used always.
      debug(true, "Current job step : " + currentJobStep);
      debug(true, "Current job status: " + currentJobStatus);

      /*
       *   The job steps.
       */

      switch (currentJobStep)
      {

        // The fingerprint job is only built here. Step 2 sends it once the BDM is in the extended
        // session.
        case 0: //Create write fingerprint job



          if (!fingerprintType.equals("no fingerprint"))
          {
            writeFingerprint= writeFingerprint(logicalLink, logLevel, fingerprintType,
          										vwDeviceNumber,importerNumber,workshopNumber,year,month,day);

          }

          currentJobStep++;

          break;



        // Steps 1 to 4 send requests or change parameters only when isPduApiUsed. Without it, only
        // step 5 sends anything, using the link's unchanged parameters.
        case 1: // Diagnosession Extended Bdm
        {
          //set parameters for BDM
          if(isPduApiUsed)
          {
            setProtocolParameterValue(protocolParameterSet, "CP_CanPhysReqFormat", "normal segmented 11-bit transmit with FC");
            setProtocolParameterValue(protocolParameterSet, "CP_CanRespUSDTFormat", "normal segmented 11-bit receive with FC");
            setProtocolParameterValue(protocolParameterSet, "CP_CanPhysReqId", 1808l);
            setProtocolParameterValue(protocolParameterSet, "CP_CanRespUSDTId", 1914l);

            //execute the diagnosession Control Extended
            currentDataPrimitive= diagnosticSessionControl( logicalLink, false,"Extended Diagnostic Session", false);
            // Status 3 is handled below. Any other nonzero status ends the loop.
            currentJobStatus = executeDiagComPrimitiveSync(logicalLink, currentDataPrimitive, 1, true);

            // On status 3 skip the fingerprint and LIN flash mode steps and disable tester present.
            if (currentJobStatus != 3)
            {
              currentJobStep++;
            }else{
              // Adding 3 moves from step 1 to step 4, so the ECU addressing is still set and step
              // 5 still starts communication. The status is cleared so the loop does not stop on
              // it.
              currentJobStep += 3;
              currentJobStatus=0;
              if(isPduApiUsed)
              {
                setProtocolParameterValue(protocolParameterSet, "CP_TesterPresentHandling", "Disabled");
              }else{
                setProtocolParameterValue(protocolParameterSet, "TesterPresentHandling", "Disabled");
              }
            }
          }
          else
          {
            currentJobStep++;//goto Fingerprint Extended Session
          }


          setJobProgress(15);

          break;
        }
        case 2: //Write Fingerprint
        {

          if(isPduApiUsed && writeFingerprint != null)
          {
            currentJobStatus= executeDiagComPrimitiveSync(logicalLink, writeFingerprint, 1, true);
          }

          setJobProgress(35);

          currentJobStep++;

          break;
        }
        case 3: //Switch LIN flash mode
        {
          if(isPduApiUsed)
          {
            currentDataPrimitive= writeDataByIdentifierCalibrationData(logicalLink,"switch lin flash mode");
            currentJobStatus= executeDiagComPrimitiveSync(logicalLink, currentDataPrimitive, 1, true);

          }

          setJobProgress(55);

          currentJobStep++;

          break;
        }
        // Replaces the BDM format and IDs set in step 1 with those used for the ECU. This must
        // precede step 5, which sends Start Communication with whatever parameters are current.
        case 4: // set Parameters for ECU communication
        {

          if(isPduApiUsed)
          {
            //set parameters for ECU communication
            setProtocolParameterValue(protocolParameterSet, "CP_CanPhysReqFormat", "extended segmented 11-bit transmit w/o FC");
            setProtocolParameterValue(protocolParameterSet, "CP_CanRespUSDTFormat", "extended segmented 11-bit receive w/o FC");
            setProtocolParameterValue(protocolParameterSet, "CP_CanPhysReqId", 1832l);
            setProtocolParameterValue(protocolParameterSet, "CP_CanRespUSDTId", 1938l);
          }

          currentJobStep++;


          setJobProgress(75);

          break;
        }

        case 5: // Start Communication ECU

        {

          currentDataPrimitive= startCommunicationDataPrimitive(logicalLink,
          											startCommunicationRequestParameterNames,
          											startCommunicationRequestParameterValues);
          currentJobStatus= executeDiagComPrimitiveSync(logicalLink, currentDataPrimitive, 1, true);

          setJobProgress(95);
          currentJobStep++;
          break;
        }
      }


    }

    /*
     *   Provide final job result.
     */
    debug(true, "Final job status: " + currentJobStatus);
    jobStatus= currentJobStatus;

    jobApi.setProgress(logicalLink, job, (short) 100);
    if (jobStatus == 0) //ok
      {
        jobResult = "TRUE";
        jobCompletionStatus = "Job completed successfully";
      }
      else if (jobStatus == 14) // warning
      {
        jobResult = "TRUE";
        jobCompletionStatus = "Job completed with warnings";
      }

    trace(true, "Leaving executeJobLogicBdm(...).");
    return jobCompletionStatus;
  }

  protected void finalizeJobGuarded()
  {
    trace(true, "Entering finalizeJobGuarded(...).");

    // Any exception or error from finalizeJob forces jobStatus to 1. Whatever finalizeJob had not
    // reached by then is skipped, including sending the result. The handlers then call
    // finalizeLogging, which finalizeJob runs last.
    try
    {
      // Call finalizeJob.
      finalizeJob();
    }
    catch (Exception e)
    {
      debug(true, "Caught exception in finalizeJob() method.");
      logThrowable(e);
      finalizeLogging();

      // We enforce job status to be error in this case.
      jobStatus = 1;
    }
    catch (Throwable t)
    {
      debug(true, "Caught throwable in finalizeJob() method.");
      logThrowable(t);
      finalizeLogging();

      // We enforce job status to be error in this case.
      jobStatus = 1;
    }

    trace(true, "Leaving finalizeJobGuarded(...).");
  }

  /**
   * Reconciles jobStatus with jobResult, then builds, fills and sends the final result. Each
   * helper returns early or null on a null input, so a failed earlier step does not throw here.
   */
  protected void finalizeJob()
  {
    MCDResult finalResult = null;
    MCDResponse finalResponse = null;

    trace(true, "Entering finalizeJob(...).");

    /*
      jobResult should have been set by the job implementation.
      If it said TRUE the job was executed successfully or has at least
      returned from execution without exceptions.
      However, the job status should be set accordingly.
    */
    if (jobResult.equalsIgnoreCase("TRUE"))
    {
      // A warning status of 14 also has jobResult TRUE and is reported as 0.
      jobStatus = 0;
    }
    else
    {
      // A nonzero error status is kept. Only 0 without TRUE is turned into 2.
      if (jobStatus == 0)
        jobStatus = 2;
    }


    /*
      Try to create final result, add response, and add output parameters.
    */
    debug(true, "Creating final job result.");
    finalResult = createFinalResult();

    debug(true, "Adding response.");

    finalResponse = addResponse(finalResult);


    debug(true, "Adding job output parameters to response.");
    addOutputParameters(finalResponse);

    /*
      Try to send final result to job server.
    */
    sendFinalResult(finalResult);

    debug(true, "Final result sent." + LINE_SEPARATOR);

    trace(true, "Leaving finalizeJob(...).");

    // Call finalizeLogging method to quit job log properly.
    finalizeLogging();
  }

  protected void finalizeLogging()
  {
    trace(true, "Entering finalizeLogging(...).");

    debug(true, "Logging stopped in finalizeLogging(...) on "
      + buildDateString() + " at " + buildTimeString() + ".");

    // Additionally, calculate and log the current job runtime.
    debug(true, "Job runtime: " + getCurrentJobRuntimeAsString());

    debug(true, "--------------------------------------------------------------------------------");
    debug(true, "End of log.");
    debug(true, "--------------------------------------------------------------------------------");

    // The last debug line is written before the writer is closed. Nothing can be logged to it
    // afterwards.
    if (logWriter != null)
    {
      debug(true, "Leaving finalizeLogging(...).");
      logWriter.close();
      return;
    }
  }

  /**
   * Returns null when createResult throws. addResponse and sendFinalResult both check for that.
   */
  protected MCDResult createFinalResult()
  {
    MCDResult result = null;

    trace(true, "Entering createFinalResult(...).");

    try
    {
      final int resultID = 1794;//0702h
      final int userID = 0;
      final String versionText = "";
      final int resultType = 2049;//0801h
      final int stationNumber = 0;

      result = job.createResult(resultID
                              , userID
                              , versionText
                              , stationNumber
                              , ""
                              , resultType
                               );
    }
    catch (MCDException e)
    {
      debug(true, "Error creating job result.");
      logThrowable(e);
    }

    trace(true, "Leaving createFinalResult(...).");

    // Return either result or null.
    return result;
  }

  /**
   * Returns null when pResult is null or its responses cannot be obtained. Otherwise delegates to
   * the overload with dbLocationOfLogicalLink.
   */
  protected MCDResponse addResponse(MCDResult pResult)
  {
    MCDResponses responses = null;
    MCDResponse response = null;

    trace(true, "Entering addResponse(...).");

    if (pResult == null)
    {
      error(true, "addResponse() called with null argument!");
      trace(true, "Leaving addResponse(...).");
      // Return.
      return response;
    }

    debug(true, "Current dbLocationOfLogicalLink: " + dbLocationAccessKey);

    /*
      Get responses from result.
    */
    try
    {
      responses = pResult.getResponses();
    }
    catch (MCDException mcde)
    {
      error(true, "Error getting responses from result.");
      logThrowable(mcde);
    }

    // In case getResponses() did not return an MCDResponses object...
    if (responses == null)
    {
      error(true, "MCDResult.getResponses() returned null!");
      trace(true, "Leaving addResponse(...).");
      // Return.
      return response;
    }

    response = addResponse(responses, dbLocationOfLogicalLink);

    trace(true, "Leaving addResponse(...).");

    // Return response.
    return response;
  }

  /**
   * Returns early when the response or its parameter collection is null. If getCount throws, the
   * count stays 0.
   */
  protected void addOutputParameters(MCDResponse pResponse, Map pOutputParameters)
  {
    MCDResponseParameters responseParameters = null;
    long numberOfResponseParameters = 0;

    trace(true, "Entering addOutputParameters(...).");

    if (pResponse == null)
    {
      error(true, "addResponse() called with null argument!");
      trace(true, "Leaving addOutputParameters(...).");
      // Return.
      return;
    }

    // Get response parameters from response.
    try
    {
      responseParameters = pResponse.getResponseParameters();
    }
    catch (MCDException e)
    {
      debug(true, "Error getting response parameters from response.");
      logThrowable(e);
    }


    if (responseParameters == null)
    {
      trace(true, "Leaving addOutputParameters(...).");
      // Return.
      return;
    }

    // Get number of response parameters.
    try
    {
      numberOfResponseParameters = responseParameters.getCount();
    }
    catch (MCDException e)
    {
      debug(true, "Error determining number of response parameters.");
      logThrowable(e);
    }

    if (!pOutputParameters.keySet().isEmpty())
    {
      for (long i = 0; i < numberOfResponseParameters; i++)
      {
      }
    }

    trace(true, "Leaving addOutputParameters(...).");
  }

  /**
   * A send failure is only logged. jobStatus is not changed and nothing is rethrown.
   */
  protected void sendFinalResult(MCDResult pResult)
  {
    trace(true, "Entering sendFinalResult(...).");

    if (pResult == null)
    {
      error(true, "sendResult() called with null argument!");
      trace(true, "Leaving sendFinalResult(...).");
      // Return.
      return;
    }

    debug(true, "Sending final job result.");

    try
    {
      jobApi.sendFinalResult(pResult);
    }
    catch (MCDException e)
    {
      error(true, "Error sending final job result.");
      logThrowable(e);
    }

    trace(true, "Leaving sendFinalResult(...).");
  }


// Helpers
  protected int readInputParameters(MCDRequestParameters pRequestParameters) {
    int currentJobStatus = 0;
    int numberOfInputParameters = 0;
    int numberOfRequestParameters = 0;
    MCDRequestParameter inputParameter = null;
    MCDRequestParameters nestedParameters = null;
    String inputParameterName = null;
    debug(true, "Entering readInputParameters(...).");
    try {
      numberOfInputParameters = (int) pRequestParameters.getCount();
    } catch (MCDException mcde) {
      fatal(true, "Error determining number of job input parameters.");
      logThrowable(mcde);
      return 1;
    }
    info(true, new StringBuffer().append("Number of INPUT-PARAMETERS to read: ").append(Integer.toString(numberOfInputParameters)).toString());
    // The index is a long because getItemByIndex is called with it. The loop bound is the int
    // count read above.
    for (long i = 0; i < numberOfInputParameters; i++) {
      try {
        inputParameter = pRequestParameters.getItemByIndex(i);
      } catch (MCDException mcde) {
        fatal(true, new StringBuffer().append("Error getting job input parameter with index ").append(i).append(".").toString());
        logThrowable(mcde);
        return 1;
      }
      try {
        inputParameterName = inputParameter.getShortName();
      } catch (MCDException mcde) {
        fatal(true, new StringBuffer().append("Error getting SHORT-NAME of job input parameter with index ").append(i).append(".").toString());
        logThrowable(mcde);
        return 1;
      }
      
      if (inputParameterName.equals("IPA_LogLevel")) {
        try {
          // If reading fails, logLevel falls back to 0 and prepareLogging is skipped, since it
          // only runs for a level above 0.
          logLevel = (int) (inputParameter.getValue()).getUint32();
          debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
        } catch (MCDException mcde) {
          fatal(true, "Error getting value of job input parameter \"IPA_LogLevel\" - defaulting to LOG_TRACE.");
          logThrowable(mcde);
          logLevel = 0;
        }
        if (logLevel > 0) {
          prepareLogging();
        }
      } else if (inputParameterName.equals("IPA_StartCommuDIAGCOMM")) {
        try {
          // The short name is stored as given. This method does not check whether such a service
          // exists.
          startCommunicationServiceShortName = (inputParameter.getValue()).getValueAsString();
          debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append((inputParameter.getValue()).getValueAsString()).toString());
        } catch (MCDException mcde) {
          fatal(true, "Error getting value of job input parameter \"IPA_StartCommuDIAGCOMM\".");
          logThrowable(mcde);
          return 1;
        }
      } else if (inputParameterName.equals("IPA_RequeParam")) {
        try {
          numberOfRequestParameters = (int) inputParameter.getParameters().getCount();
          // With a count of 0 the arrays are not allocated and keep their earlier value, and the
          // loop body never runs.
          if (numberOfRequestParameters > 0) {
            startCommunicationRequestParameterNames = new String[numberOfRequestParameters];
            startCommunicationRequestParameterValues = new String[numberOfRequestParameters];
          }
          for (int j = 0; j < numberOfRequestParameters; j++) {
            // getParameters() is looked up again for each name and value. Any failure ends the
            // whole group with 1.
            startCommunicationRequestParameterNames[j] = inputParameter.getParameters().getItemByIndex(j).getShortName();
            startCommunicationRequestParameterValues[j] = inputParameter.getParameters().getItemByIndex(j).getValue().getValueAsString();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\"[").append(j).append("] has request parameter name \"").append(startCommunicationRequestParameterNames[j]).append("\" and value: \"").append(startCommunicationRequestParameterValues[j]).append("\".").toString());
          }
        } catch (MCDException mcde) {
          fatal(true, "Error getting values of job input parameter \"IPA_StartCommuDIAGCOMM\".");
          logThrowable(mcde);
          return 1;
        }
      } else if (inputParameterName.equals("IPA_FingeType")) {
        try {
          fingerprintType = (inputParameter.getValue()).getValueAsString();
          debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append((inputParameter.getValue()).getValueAsString()).toString());
        } catch (MCDException mcde) {
          fatal(true, "Error getting value of job input parameter \"IPA_FingeType\".");
          logThrowable(mcde);
          return 1;
        }
      } else if (inputParameterName.equals("IPA_RepaiShopCodeOrTesteSeriaNumbe")) {
        try {
          nestedParameters = inputParameter.getParameters();
        } catch (MCDException mcde) {
          fatal(true, "Error getting nested parameters of job input parameter \"IPA_RepaiShopCodeOrTesteSeriaNumbe\".");
          logThrowable(mcde);
          return 1;
        }
        // The nested group is read by this same method, so names such as Param_Year or
        // Param_WorksNumbe inside it go through the branches below. A non-zero status from it is
        // returned at once, like the other read failures.
        currentJobStatus = readInputParameters(nestedParameters);
        if (currentJobStatus != 0) {
          return currentJobStatus;
        }
      } else if (inputParameterName.equals("IPA_ProgrDate")) {
        try {
          nestedParameters = inputParameter.getParameters();
        } catch (MCDException mcde) {
          fatal(true, "Error getting nested parameters of job input parameter \"IPA_ProgrDate\".");
          logThrowable(mcde);
          return 1;
        }
        currentJobStatus = readInputParameters(nestedParameters);
        if (currentJobStatus != 0) {
          return currentJobStatus;
        }
      } else if (inputParameterName.equals("Param_VWDevicNumbe")) {
        // The sentinel check means only the first value seen for the device number is kept.
        // Param_VWDevicNumbe and IPA_VWDevicNumbe write the same field, so whichever comes first
        // in parameter order wins. An input that equals the sentinel leaves the field open for a
        // later one.
        if (vwDeviceNumber == 0x1FFFFF) {
          try {
            vwDeviceNumber = (int) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            fatal(true, "Error getting value of job input parameter \"Param_VWDevicNumbe\".");
            logThrowable(mcde);
            return 1;
          }
        }
      } else if (inputParameterName.equals("Param_ImporNumbe")) {
        if (importerNumber == 0x3FF) {
          try {
            // The cast keeps only the low 16 bits of the uint32 value. The byte casts for year,
            // month and day keep the low 8 bits, so 200 becomes -56.
            importerNumber = (short) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            fatal(true, "Error getting value of job input parameter \"Param_ImporNumbe\".");
            logThrowable(mcde);
            return 1;
          }
        }
      } else if (inputParameterName.equals("Param_WorksNumbe")) {
        // A workshop number of 99999 counts as unset, so an input of exactly 99999 can be replaced
        // later.
        if (workshopNumber == 99999) {
          try {
            workshopNumber = (int) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            fatal(true, "Error getting value of job input parameter \"Param_WorksNumbe\".");
            logThrowable(mcde);
            return 1;
          }
        }
      } else if (inputParameterName.equals("Param_RepaiShopCodeOrTesteSeriaNumbe")) {
        // This parameter is accepted but ignored.
      } else if (inputParameterName.equals("Param_Year")) {
        // A value of 0 counts as unset. A later Param_Year or IPA_Year can still overwrite a 0
        // read from input.
        if (year == 0) {
          try {
            year = (byte) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            error(true, "Error getting value of job input parameter \"Param_Year\".");
            logThrowable(mcde);
            warn(true, "Using value from current system date for setting \"Param_Year\".");
            // This fallback reads the shared static calendar and keeps the last two decimal digits
            // of the year.
            year = (byte) (calendar.get(Calendar.YEAR) % 100); 
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has been set to: ").append(year).toString());
          }
        }
      } else if (inputParameterName.equals("Param_Month")) {
        if (month == 0) {
          try {
            month = (byte) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            error(true, "Error getting value of job input parameter \"Param_Month\".");
            logThrowable(mcde);
            warn(true, "Using value from current system date for setting \"Param_Month\".");
            // Calendar.MONTH counts from 0, so adding 1 gives the usual 1 to 12.
            month = (byte) (1 + calendar.get(Calendar.MONTH)); 
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has been set to: ").append(month).toString());
          }
        }
      } else if (inputParameterName.equals("Param_Day")) {
        if (day == 0) {
          try {
            day = (byte) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            error(true, "Error getting value of job input parameter \"Param_Day\".");
            logThrowable(mcde);
            warn(true, "Using value from current system date for setting \"Param_Day\".");
            // Calendar.DATE is the day of the month, 1 to 31.
            day = (byte) (calendar.get(Calendar.DATE));
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has been set to: ").append(day).toString());
          }
        }
      } else if (inputParameterName.equals("IPA_VWDevicNumbe")) {
        // This is the same rule as Param_VWDevicNumbe: the first value for either name wins.
        if (vwDeviceNumber == 0x1FFFFF) {
          try {
            vwDeviceNumber = (int) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            fatal(true, "Error getting value of job input parameter \"Param_VWDevicNumbe\".");
            logThrowable(mcde);
            return 1;
          }
        }
      } else if (inputParameterName.equals("IPA_ImporNumbe")) {
        if (importerNumber == 0x3FF) {
          try {
            importerNumber = (short) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            fatal(true, "Error getting value of job input parameter \"Param_ImporNumbe\".");
            logThrowable(mcde);
            return 1;
          }
        }
      } else if (inputParameterName.equals("IPA_WorksNumbe")) {
        if (workshopNumber == 99999) {
          try {
            workshopNumber = (int) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            fatal(true, "Error getting value of job input parameter \"Param_WorksNumbe\".");
            logThrowable(mcde);
            return 1;
          }
        }
      } else if (inputParameterName.equals("IPA_Year")) {
        // This is the same first-wins rule and date fallback as Param_Year, on the shared year
        // field.
        if (year == 0) {
          try {
            year = (byte) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            error(true, "Error getting value of job input parameter \"Param_Year\".");
            logThrowable(mcde);
            warn(true, "Using value from current system date for setting \"Param_Year\".");
            year = (byte) (calendar.get(Calendar.YEAR) % 100); 
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has been set to: ").append(year).toString());
          }
        }
      } else if (inputParameterName.equals("IPA_Month")) {
        if (month == 0) {
          try {
            month = (byte) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            error(true, "Error getting value of job input parameter \"Param_Month\".");
            logThrowable(mcde);
            warn(true, "Using value from current system date for setting \"Param_Month\".");
            month = (byte) (1 + calendar.get(Calendar.MONTH)); 
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has been set to: ").append(month).toString());
          }
        }
      } else if (inputParameterName.equals("IPA_Day")) {
        if (day == 0) {
          try {
            day = (byte) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            error(true, "Error getting value of job input parameter \"Param_Day\".");
            logThrowable(mcde);
            warn(true, "Using value from current system date for setting \"Param_Day\".");
            day = (byte) (calendar.get(Calendar.DATE));
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has been set to: ").append(day).toString());
          }
        }
      } else {
        // An unknown name throws an unchecked exception to the caller instead of returning 1. A
        // nested group with an unknown member throws the same way.
        throw new IllegalArgumentException(new StringBuffer().append("Unknown job input parameter: ").append(inputParameterName).toString());
      } 
    }
    
    debug(true, "Leaving readInputParameters(...).");
    return currentJobStatus;
  }

  /**
   * Fills OPA_CommuStartSucce, OPA_JobComplStatu and the OPA_JobMessa collection from the job
   * fields. Returns 0 on success or 1 at the first library failure.
   */
  protected int addOutputParameters(MCDResponse pResponse) {
    MCDResponseParameter respParam_jobResult = null;
    MCDResponseParameter respParam_jobCompletionStatus = null;
    MCDResponseParameter respParam_jobMessages = null;
    MCDResponseParameters respParam_jobMessageCollection = null;

    MCDValue value_jobResult = null;
    MCDValue value_jobCompletionStatus = null;
    
    trace(true, "Entering addOutputParameters(...).");
    
    debug(true, "Retrieving response parameters.");
    if (pResponse == null) {
      fatal(true, "addOutputParameters() called with null argument!");
      return 1;
    }
    try {
      respParam_jobResult = pResponse.getResponseParameters().getItemByName("OPA_CommuStartSucce");
    } catch (MCDException mcde) {
      fatal(true, "Error getting job out parameter with SHORT-NAME \"OPA_CommuStartSucce\".");
      logThrowable(mcde);
      return 1;
    }
    try {
      respParam_jobCompletionStatus = pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu");
    } catch (MCDException mcde) {
      fatal(true, "Error getting job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable(mcde);
      return 1;
    }

    try {
      respParam_jobMessages = pResponse.getResponseParameters().getItemByName("OPA_JobMessa");
    } catch (MCDException mcde) {
      fatal(true, "Error getting job out parameter with SHORT-NAME \"OPA_JobMessa\".");
      logThrowable(mcde);
      return 1;
    }
    
    debug(true, "Retrieving values.");
        
    try {
      // Both result values are created with the same type code and are filled from strings below.
      value_jobResult = jobApi.createValue(14);
    } catch (MCDException mcde) {
      fatal(true, "Error getting value of job output parameter with SHORT-NAME \"OPA_CommuStartSucce\".");
      logThrowable(mcde);
      return 1;
    }

    try {
      value_jobCompletionStatus = jobApi.createValue(14);
    } catch (MCDException mcde) {
      fatal(true, "Error getting value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable(mcde);
      return 1;
    }
    
    // All lookups and creations finish before any value is set. A failure up to this point returns
    // 1 without touching the response parameters.
    try {
      respParam_jobMessageCollection = respParam_jobMessages.getParameters();
    } catch (MCDException mcde) {
      fatal(true, "Error getting collection of job out parameters for SHORT-NAME \"OPA_JobMessa\".");
      logThrowable(mcde);
      return 1;
    }
    
    debug(true, "Setting values.");
    try {
      // jobResult and jobCompletionStatus start as null, and nothing shown here assigns them.
      value_jobResult.setValueAsString(jobResult);
    } catch (MCDException mcde) {
      fatal(true, "Error setting value of job out parameter with SHORT-NAME \"OPA_CommuStartSucce\".");
      logThrowable(mcde);
      return 1;
    }
    
    try {
      value_jobCompletionStatus.setValueAsString(jobCompletionStatus);
    } catch (MCDException mcde) {
      fatal(true, "Error setting value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable(mcde);
      return 1;
    }
    
    // Statuses 3, 12, 18 and 19 produce their own error message. Status 0 reports success, and
    // every other value reports the job completion status.
    switch (jobStatus) {
      case 3 :      addJobMessage(respParam_jobMessageCollection, "dynamic", "The ECU did not respond within the timeout period.");
                    break;
      case 12 :     addJobMessage(respParam_jobMessageCollection, "dynamic", "The ECU returned a negative response.");
                    break;
      case 18 :     addJobMessage(respParam_jobMessageCollection, "dynamic", "Communication disturbed (error frames on bus).");
                    break;
      case 19 :     addJobMessage(respParam_jobMessageCollection, "dynamic", "The voltage on terminal 30 is invalid.");
                    break;
      default :     if (jobStatus == 0) {
                      addJobMessage(respParam_jobMessageCollection, "static", "Communication started successfully");
                    } else {
                      addJobMessage(respParam_jobMessageCollection, "dynamic", jobCompletionStatus);
                    }
                    break;
    }
    // The runtime message is always added after the status message, so the collection holds two
    // entries in that order.
    addJobMessage(respParam_jobMessageCollection, "dynamic", new StringBuffer().append("Job runtime: ").append(this.getCurrentJobRuntimeAsString()).toString());
    
    debug(true, "Setting output parameters.");
    try {
      respParam_jobResult.setValue(value_jobResult);
    } catch (MCDException mcde) {
      fatal(true, "Error setting parameter value of job out parameter with SHORT-NAME \"OPA_CommuStartSucce\".");
      logThrowable(mcde);
      return 1;
    }
    // If this fails, OPA_CommuStartSucce has already been set and the job messages added, so the
    // response is partly filled when 1 is returned.
    try {
      respParam_jobCompletionStatus.setValue(value_jobCompletionStatus);
    } catch (MCDException mcde) {
      fatal(true, "Error setting parameter value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable(mcde);
      return 1;
    }
    
    trace(true, "Leaving addOutputParameters(...).");
    return 0;
  }

	/*
	 * adds a job message to the collection of messages of this job
	 */
	protected int addJobMessage( MCDResponseParameters pJobMessages, String pMessageType, String pMessage )
	{
		MCDResponseParameter        respParam_jobMessage                  = null;
		MCDResponseParameters       respParams_messageWrapper             = null;
		MCDResponseParameters       respParams_messageMuxBranchElements   = null;
		MCDResponseParameters       respParams_messageMux                 = null;
		MCDResponseParameter        muxBranch                             = null;
		MCDResponseParameter        respParam_messageType                 = null;
		MCDResponseParameter        respParam_message                     = null;
		MCDValue                    value_messageType                     = null;
		MCDValue                    value_message                         = null;

		// This initial value is never logged, because a failing getType() returns before the debug
		// line.
		int messageDataType = 255;

		try
		{
			// The new element stays in pJobMessages even if a later step fails and returns 1, so a
			// failed call can leave a partly filled message behind.
			respParam_jobMessage      = pJobMessages.addElement();
		}
		catch( MCDException e )
		{
			fatal( true, "Error adding job message to collection of job messages." );
			logThrowable( e );
			return 1;
		}

		try
		{
			respParams_messageWrapper = respParam_jobMessage.getParameters();
		}
		catch( MCDException e )
		{
			fatal( true, "Error getting parameters from job message wrapper." );
			logThrowable( e );
			return 1;
		}

		// part 1/2 - fill the messageType
		try
		{
			respParam_messageType       = getLastResponseParameterOfFieldByName( respParams_messageWrapper, "Param_MessaType" );
		}
		catch( MCDException e )
		{
			fatal( true, "Error getting of nested output parameter Param_MessaType." );
			logThrowable( e );
			return 1;
		}

		try
		{
			// Uses the same data type code that the setter switch routes to setValueString.
			value_messageType           = jobApi.createValue( 14 );
		}
		catch( MCDException e )
		{
			fatal( true, "Error getting MCD value of nested parameter Param_MessaType." );
			logThrowable( e );
			return 1;
		}

		try
		{
			value_messageType.setValueAsString( pMessageType );
		}
		catch( MCDException e )
		{
			fatal( true, "Error setting value of nested parameter Param_MessaType." );
			logThrowable( e );
			return 1;
		}

		try
		{
			respParam_messageType.setValue( value_messageType );
		}
		catch( MCDException e )
		{
			fatal( true, "Error setting MCD value of nested parameter Param_MessaType." );
			logThrowable( e );
			return 1;
		}

		// part 2/2 - fill the message according to its type
		try
		{
			respParam_message           = getLastResponseParameterOfFieldByName( respParams_messageWrapper, "Param_Messa" );
		}
		catch( MCDException e )
		{
			fatal( true, "Error getting nested output parameter Param_Messa." );
			logThrowable( e );
			return 1;
		}

		try
		{
			respParams_messageMux       = respParam_message.getParameters();
		}
		catch( MCDException e )
		{
			fatal( true, "Error getting nested parameters of multiplexer in Param_Messa." );
			logThrowable( e );
			return 1;
		}

		try
		{
			// The message type selects the multiplexer branch, so pMessageType must name a case
			// that exists in the multiplexer. It is also written unchanged into Param_MessaType
			// above, keeping the two consistent.
			muxBranch = respParams_messageMux.addMuxBranch( longName2ShortName( "Case_", pMessageType ) );
		}
		catch( MCDException e )
		{
			fatal( true, "Error adding branch to multiplexer in Param_Messa." );
			logThrowable( e );
			return 1;
		}

		try
		{
			respParams_messageMuxBranchElements = muxBranch.getParameters();
		}
		catch( MCDException e )
		{
			fatal( true, "Error getting nested parameters of multiplexer branch of Param_Messa." );
			logThrowable( e );
			return 1;
		}

		try
		{
			// This rebinds respParam_message from the outer multiplexer parameter to the
			// same-named parameter inside the branch. Everything after this point writes to the
			// inner one.
			respParam_message = respParams_messageMuxBranchElements.getItemByName( "Param_Messa" );
		}
		catch( MCDException e )
		{
			fatal( true, "Error getting nested parameter Param_Messa from multiplexer branch." );
			logThrowable( e );
			return 1;
		}

		try
		{
			value_message     = jobApi.createValue( 14 );
		}
		catch( MCDException e )
		{
			fatal( true, "Error getting MCD value of nested parameter Param_Messa." );
			logThrowable( e );
			return 1;
		}

		try
		{
			// The type is read only for the debug line. The message is always assigned as a
			// string, whatever type is reported.
			messageDataType = respParam_message.getType();
		}
		catch( MCDException e )
		{
			fatal( true, "Error determining MCD data type of nested output parameter Param_Messa." );
			logThrowable( e );
			return 1;
		}

		debug( true, "MCDDataType of message: " + decodeMcdDataType( messageDataType ) );

		try
		{
			value_message.setValueAsString( pMessage );
		}
		catch( MCDException e )
		{
			fatal( true, "Error setting value of nested parameter Param_Messa." );
			logThrowable( e );
			return 1;
		}

		try
		{
			respParam_message.setValue( value_message );
		}
		catch( MCDException e )
		{
			fatal( true, "Error setting MCD value of nested parameter Param_Messa." );
			logThrowable( e );
			return 1;
		}

		return 0;
	}

	/*
	 * creates the job SinglJob_WriteFinge and preassigns its parameters
	 */
	protected MCDSingleEcuJob writeFingerprint( MCDLogicalLink pLogicalLink, int pLogLevel, String pFingerprintType, long pVwDeviceNumber,
			short pImporterNumber, long pWorkshopNumber, byte pYear, byte pMonth, byte pDay )throws MCDException
	{
		MCDSingleEcuJob writeFingerprintTmp = null;

		//-------------------------------------------------------------------------------------------------------------
		trace( true, "Entering writeFingerprint(...)." );

		writeFingerprintTmp = createJob( pLogicalLink, "SinglJob_WriteFinge" );

		// Overload resolution picks the boxing: int gives Integer, long gives Long, short gives
		// Short and byte gives Byte, while the String goes straight to the Object version.
		// Changing a Java parameter type here changes which wrapper the setters see.
		setRequestParameter( writeFingerprintTmp, "IPA_LogLevel",            pLogLevel );
		setRequestParameter( writeFingerprintTmp, "IPA_FingeType",           pFingerprintType );
		setRequestParameter( writeFingerprintTmp, "Param_VWDevicNumbe",      pVwDeviceNumber );
		setRequestParameter( writeFingerprintTmp, "Param_ImporNumbe",        pImporterNumber );
		setRequestParameter( writeFingerprintTmp, "Param_WorksNumbe",        pWorkshopNumber );
		// A Byte is accepted by the numeric setters but rejected by the bit field and byte field
		// setters, which take only byte[] or String.
		setRequestParameter( writeFingerprintTmp, "Param_Year",              pYear );
		setRequestParameter( writeFingerprintTmp, "Param_Month",             pMonth );
		setRequestParameter( writeFingerprintTmp, "Param_Day",               pDay );

		trace( true, "Leaving writeFingerprint(...)." );
		//-------------------------------------------------------------------------------------------------------------

		return writeFingerprintTmp;
	}

	protected void setRequestParameter( MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, byte pValue )
		throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setRequestParameter(..., byte)." );

		setRequestParameter( pDiagComPrimitive, pRequestParameterName, new Byte( pValue ) );

		trace( true, "Leaving setRequestParameter(..., byte)." );
	}

	protected void setRequestParameter( MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, short pValue )
		throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setRequestParameter(..., short)." );

		setRequestParameter( pDiagComPrimitive, pRequestParameterName, new Short( pValue ) );

		trace( true, "Leaving setRequestParameter(..., short)." );
	}

	protected void setRequestParameter( MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, int pValue )
		throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setRequestParameter(..., int)." );

		setRequestParameter( pDiagComPrimitive, pRequestParameterName, new Integer( pValue ) );

		trace( true, "Leaving setRequestParameter(..., int)." );
	}

	protected void setRequestParameter( MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, long pValue )
		throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setRequestParameter(..., long)." );

		setRequestParameter( pDiagComPrimitive, pRequestParameterName, new Long( pValue ) );

		trace( true, "Leaving setRequestParameter(..., long)." );
	}

	/**
	 * Types in the first throw list are rejected as not directly assignable. The value is created
	 * from the parameter itself, so its data type matches the definition.
	 */
	protected void setRequestParameter( MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, Object pValue )
		throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setRequestParameter(...)." );

		MCDRequestParameter requestParameter  = getRequestParameter( pDiagComPrimitive, pRequestParameterName );
		MCDValue            value             = requestParameter.createValue();

		// The branch is chosen by the data type the parameter itself reports, not by the Java type
		// of pValue, so one boxed value can be widened, narrowed or parsed depending on the
		// parameter's definition.
		switch( value.getDataType() )
		{
			case 2:
				setValueBitField( value, pValue );
				break;
			case 19:
				setValueBoolean( value, pValue );
				break;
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
				throw new IllegalArgumentException( "Parameter of MCDDataType \"" +
					decodeMcdDataType( value.getDataType() ) + "\" is not directly assignable!" );
			case 3:
				setValueByteField( value, pValue );
				break;
			case 4:
				setValueFloat32( value, pValue );
				break;
			case 5:
				setValueFloat64( value, pValue );
				break;
			case 6:
				setValueInt16( value, pValue );
				break;
			case 7:
				setValueInt32( value, pValue );
				break;
			case 8:
				setValueInt64( value, pValue );
				break;
			case 9:
				setValueInt8( value, pValue );
				break;
			case 1:
			case 14:
				setValueString( value, pValue );
				break;
			case 10:
				setValueUint16( value, pValue );
				break;
			case 11:
				setValueUint32( value, pValue );
				break;
			case 12:
				setValueUint64( value, pValue );
				break;
			case 13:
				setValueUint8( value, pValue );
				break;
			default:
				// Any code not listed above ends here; for example, a data type of 26 gives the
				// message "0x1A".
				throw new IllegalArgumentException
					("Parameter has unknown MCDDataType: 0x" + Integer.toHexString( value.getDataType() ).toUpperCase() );
		}

		// Reached only after a setter succeeded, so a rejected type or conversion leaves the
		// request parameter unchanged.
		requestParameter.setValue( value );

		trace( true, "Leaving setRequestParameter(...)." );
	}

	/**
	 * Every scalar type is assigned through setValueAsString, so parsing is left to the MCD value.
	 * The reject list is the same one used by setRequestParameter(Object).
	 */
	protected void setRequestParameterFromString( MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, String pValue )
		throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setRequestParameterFromString(...)." );

		MCDRequestParameter requestParameter  = getRequestParameter( pDiagComPrimitive, pRequestParameterName );
		MCDValue            value             = requestParameter.createValue();

		switch( value.getDataType() )
		{
			case 1:
			case 2:
			case 19:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 14:
			case 10:
			case 11:
			case 12:
			case 13:
				value.setValueAsString( pValue );
				requestParameter.setValue( value );
				break;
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
				throw new IllegalArgumentException( "Parameter of MCDDataType \"" +
					decodeMcdDataType( value.getDataType() ) + "\" is not directly assignable!" );
			default:
				throw new IllegalArgumentException
					("Parameter has unknown MCDDataType: 0x" + Integer.toHexString( value.getDataType() ).toUpperCase() );
		}

		trace( true, "Leaving setRequestParameterFromString(...)." );
	}

	// value setters
	private void setValueBitField( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueBitField(...)." );

		// Only a byte[] or a String is accepted, so a boxed Byte is rejected.
		if( pValue instanceof byte[] )
		{
			pMcdValue.setBitfield( (byte[])pValue );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_BITFIELD assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueBitField(...)." );
	}

	private void setValueBoolean( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueBoolean(...)." );

		// Only a Boolean or a String is accepted. Numbers such as 0 or 1 are rejected.
		if( pValue instanceof Boolean )
		{
			pMcdValue.setBoolean( ((Boolean)pValue).booleanValue() );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_BOOLEAN assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueBoolean(...)." );
	}

	private void setValueByteField( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueByteField(...)." );

		if( pValue instanceof byte[] )
		{
			pMcdValue.setBytefield( (byte[])pValue );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_BYTEFIELD assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueByteField(...)." );
	}

	private void setValueFloat32( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueFloat32(...)." );

		if( pValue instanceof Float )
		{
			pMcdValue.setFloat32( ((Float)pValue).floatValue() );
		}
		else if( pValue instanceof Double )
		{
			pMcdValue.setFloat32( ((Double)pValue).floatValue() );
		}
		else if( pValue instanceof Long )
		{
			// Conversion to float rounds large longs; 16777217L becomes 16777216.0f. Likewise, a
			// Double loses precision.
			pMcdValue.setFloat32( ((Long)pValue).floatValue() );
		}
		else if( pValue instanceof Integer )
		{
			pMcdValue.setFloat32( ((Integer)pValue).floatValue() );
		}
		else if( pValue instanceof Short )
		{
			pMcdValue.setFloat32( ((Short)pValue).floatValue() );
		}
		else if( pValue instanceof Byte )
		{
			pMcdValue.setFloat32( ((Byte)pValue).floatValue() );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_FLOAT32 assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueFloat32(...)." );
	}

	private void setValueFloat64( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueFloat64(...)." );

		if( pValue instanceof Double )
		{
			pMcdValue.setFloat64( ((Double)pValue).doubleValue() );
		}
		else if( pValue instanceof Float )
		{
			pMcdValue.setFloat64( ((Float)pValue).doubleValue() );
		}
		else if( pValue instanceof Long )
		{
			// Longs above 2^53 are rounded, so 9007199254740993L becomes 9007199254740992.0.
			pMcdValue.setFloat64( ((Long)pValue).doubleValue() );
		}
		else if( pValue instanceof Integer )
		{
			pMcdValue.setFloat64( ((Integer)pValue).doubleValue() );
		}
		else if( pValue instanceof Short )
		{
			pMcdValue.setFloat64( ((Short)pValue).doubleValue() );
		}
		else if( pValue instanceof Byte )
		{
			pMcdValue.setFloat64( ((Byte)pValue).doubleValue() );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_FLOAT64 assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueFloat64(...)." );
	}

	private void setValueInt16( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueInt16(...)." );

		if( pValue instanceof Short )
		{
			pMcdValue.setInt16( ((Short)pValue).shortValue() );
		}
		else if( pValue instanceof Byte )
		{
			pMcdValue.setInt16( ((Byte)pValue).shortValue() );
		}
		else if( pValue instanceof Integer )
		{
			// Narrowing keeps only the low 16 bits; Integer 70000 becomes 4464.
			pMcdValue.setInt16( ((Integer)pValue).shortValue() );
		}
		else if( pValue instanceof Long )
		{
			pMcdValue.setInt16( ((Long)pValue).shortValue() );
		}
		else if( pValue instanceof Float )
		{
			// Fractions are truncated toward zero first, so 3.9f becomes 3. The result is then
			// narrowed to 16 bits, so 40000.0f becomes -25536.
			pMcdValue.setInt16( ((Float)pValue).shortValue() );
		}
		else if( pValue instanceof Double )
		{
			pMcdValue.setInt16( ((Double)pValue).shortValue() );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_INT16 assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueInt16(...)." );
	}

	private void setValueInt32( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueInt32(...)." );

		if( pValue instanceof Integer )
		{
			pMcdValue.setInt32( ((Integer)pValue).intValue() );
		}
		else if( pValue instanceof Byte )
		{
			pMcdValue.setInt32( ((Byte)pValue).intValue() );
		}
		else if( pValue instanceof Short )
		{
			pMcdValue.setInt32( ((Short)pValue).intValue() );
		}
		else if( pValue instanceof Long )
		{
			// Keeps only the low 32 bits. A Float or Double saturates at the int limits, and NaN
			// becomes 0.
			pMcdValue.setInt32( ((Long)pValue).intValue() );
		}
		else if( pValue instanceof Float )
		{
			pMcdValue.setInt32( ((Float)pValue).intValue() );
		}
		else if( pValue instanceof Double )
		{
			pMcdValue.setInt32( ((Double)pValue).intValue() );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_INT32 assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueInt32(...)." );
	}

	private void setValueInt64( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueByteField(...)." );

		if( pValue instanceof Long )
		{
			pMcdValue.setInt64( ((Long)pValue).longValue() );
		}
		else if( pValue instanceof Integer )
		{
			pMcdValue.setInt64( ((Integer)pValue).longValue() );
		}
		else if( pValue instanceof Short )
		{
			pMcdValue.setInt64( ((Short)pValue).longValue() );
		}
		else if( pValue instanceof Byte )
		{
			pMcdValue.setInt64( ((Byte)pValue).longValue() );
		}
		else if( pValue instanceof Float )
		{
			// Fractions are truncated toward zero; out-of-range values saturate at the long
			// limits.
			pMcdValue.setInt64( ((Float)pValue).longValue() );
		}
		else if( pValue instanceof Double )
		{
			pMcdValue.setInt64( ((Double)pValue).longValue() );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_INT64 assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueByteField(...)." );
	}

	private void setValueInt8( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueInt8(...)." );

		if( pValue instanceof Byte )
		{
			pMcdValue.setInt8( ((Byte)pValue).byteValue() );
		}
		else if( pValue instanceof Short )
		{
			pMcdValue.setInt8( ((Short)pValue).byteValue() );
		}
		else if( pValue instanceof Integer )
		{
			// Keeps only the low 8 bits; Integer 200 becomes -56.
			pMcdValue.setInt8( ((Integer)pValue).byteValue() );
		}
		else if( pValue instanceof Long )
		{
			pMcdValue.setInt8( ((Long)pValue).byteValue() );
		}
		else if( pValue instanceof Float )
		{
			pMcdValue.setInt8( ((Float)pValue).byteValue() );
		}
		else if( pValue instanceof Double )
		{
			pMcdValue.setInt8( ((Double)pValue).byteValue() );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_INT8 assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueInt8(...)." );
	}

	private void setValueUint16( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueUint16(...)." );

		if( pValue instanceof Integer )
		{
			pMcdValue.setUint16( ((Integer)pValue).intValue() );
		}
		else if( pValue instanceof Byte )
		{
			// Sign extension is kept: Byte -1 and Short -1 reach setUint16 as -1, not 255 or
			// 65535. Nothing here masks or range-checks the value.
			pMcdValue.setUint16( ((Byte)pValue).intValue() );
		}
		else if( pValue instanceof Short )
		{
			pMcdValue.setUint16( ((Short)pValue).intValue() );
		}
		else if( pValue instanceof Long )
		{
			// A Long is cut to its low 32 bits before it reaches setUint16.
			pMcdValue.setUint16( ((Long)pValue).intValue() );
		}
		else if( pValue instanceof Float )
		{
			pMcdValue.setUint16( ((Float)pValue).intValue() );
		}
		else if( pValue instanceof Double )
		{
			pMcdValue.setUint16( ((Double)pValue).intValue() );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_UINT16 assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueUint16(...)." );
	}

  private void setValueUint32(MCDValue pMcdValue, Object pValue) throws java.lang.IllegalArgumentException, MCDException {
    trace(true,"Entering setValueUint32(...).");
    // Float and Double are truncated toward zero by longValue; a String is passed on unchanged for
    // the DIAG API to parse.
    if (pValue instanceof Long)         pMcdValue.setUint32(((Long)pValue).longValue());
    else if (pValue instanceof Integer) pMcdValue.setUint32(((Integer)pValue).longValue());
    else if (pValue instanceof Short)   pMcdValue.setUint32(((Short)pValue).longValue());
    else if (pValue instanceof Byte)    pMcdValue.setUint32(((Byte)pValue).longValue());
    else if (pValue instanceof Float)   pMcdValue.setUint32(((Float)pValue).longValue());
    else if (pValue instanceof Double)  pMcdValue.setUint32(((Double)pValue).longValue());
    else if (pValue instanceof String)  pMcdValue.setValueAsString((String)pValue);
    else                                throw new java.lang.IllegalArgumentException("Invalid object type for eA_UINT32 assignment: " + pValue.getClass().getName());
    trace(true,"Leaving setValueUint32(...).");
  }

  private void setValueUint64(MCDValue pMcdValue, Object pValue) throws java.lang.IllegalArgumentException, MCDException {
    trace(true,"Entering setValueUint64(...).");
    // Float and Double go through their decimal text, so the BigInteger is built from that text
    // rather than by truncation.
    if (pValue instanceof BigInteger)   pMcdValue.setUint64((BigInteger)pValue);
    else if (pValue instanceof Long)    pMcdValue.setUint64(BigInteger.valueOf(((Long)pValue).longValue()));
    else if (pValue instanceof Integer) pMcdValue.setUint64(BigInteger.valueOf(((Integer)pValue).longValue()));
    else if (pValue instanceof Short)   pMcdValue.setUint64(BigInteger.valueOf(((Short)pValue).longValue()));
    else if (pValue instanceof Byte)    pMcdValue.setUint64(BigInteger.valueOf(((Byte)pValue).longValue()));
    else if (pValue instanceof Float)   pMcdValue.setUint64(new BigInteger(((Float)pValue).toString()));
    else if (pValue instanceof Double)  pMcdValue.setUint64(new BigInteger(((Double)pValue).toString()));
    else if (pValue instanceof String)  pMcdValue.setValueAsString((String)pValue);
    else                                throw new java.lang.IllegalArgumentException("Invalid object type for eA_UINT64 assignment: " + pValue.getClass().getName());
    trace(true,"Leaving setValueUint64(...).");
  }

  private void setValueUint8(MCDValue pMcdValue, Object pValue) throws java.lang.IllegalArgumentException, MCDException {
    trace(true,"Entering setValueUint8(...).");
    // Every numeric type is narrowed with shortValue before setUint8; a String is handed to the
    // API as text.
    if (pValue instanceof Short)        pMcdValue.setUint8(((Short)pValue).shortValue());
    else if (pValue instanceof Byte)    pMcdValue.setUint8(((Byte)pValue).shortValue());
    else if (pValue instanceof Integer) pMcdValue.setUint8(((Integer)pValue).shortValue());
    else if (pValue instanceof Long)    pMcdValue.setUint8(((Long)pValue).shortValue());
    else if (pValue instanceof Float)   pMcdValue.setUint8(((Float)pValue).shortValue());
    else if (pValue instanceof Double)  pMcdValue.setUint8(((Double)pValue).shortValue());
    else if (pValue instanceof String)  pMcdValue.setValueAsString((String)pValue);
    else                                throw new java.lang.IllegalArgumentException("Invalid object type for eA_UINT8 assignment: " + pValue.getClass().getName());
    trace(true,"Leaving setValueUint8(...).");
  }

  private void setValueString(MCDValue pMcdValue, Object pValue) throws java.lang.IllegalArgumentException, MCDException {
    trace(true,"Entering setValueString(...).");
    // Only a String is accepted; any other type raises IllegalArgumentException before the value
    // is touched.
    if (pValue instanceof String) {
      pMcdValue.setValueAsString((String)pValue);
    }
    else {
      throw new java.lang.IllegalArgumentException("Invalid object type for eA_UNICODE2STRING assignment: " + pValue.getClass().getName());
    }
    trace(true,"Leaving setValueString(...).");
  }

   /**
   * Tries to find the specified request parameter in the specified
   * request parameters. If the specified parameters contain sub parameters,
   * these will be searched, too.
   *
   * @param  pRequestParameters      the request parameters list to search;
   *                                 must be valid and not null
   * @param  pRequestParameterName   the name of the request parameter to find;
   *                                 must not be null nor empty
   * @return                         The MCDRequestParameter instance of
   *                                 the specified request parameter
   *                                 if the specified parameter
   *                                 is found;
   *                                 null otherwise
   * @exception MCDException         If a DIAG API exception occurs.
   */
  protected MCDRequestParameter getRequestParameter(
    MCDRequestParameters pRequestParameters,
    String               pRequestParameterName ) throws MCDException {

    trace(true,"Entering getRequestParameter(...).");
    MCDRequestParameter  requestParameter         = null;
    MCDError             error                    = null;
    long                 i                        = 0;
    MCDRequestParameter  currentRequestParameter  = null;
    MCDRequestParameters requestSubParameters     = null;
    long                 numberOfRequestParameters = 0;

    debug(true,"Getting request parameter: " + pRequestParameterName);

    try {
      requestParameter = pRequestParameters.getItemByName(pRequestParameterName);
    }
    catch (MCDException mcde) {
      error = mcde.getError();
      // Only this error code triggers a search through nested parameters; any other error is
      // logged and the method returns null. Exceptions thrown during the nested search are not
      // caught and reach the caller.
      if (error.getCode() == 49184) {
        numberOfRequestParameters = pRequestParameters.getCount();
        // The search is depth-first in index order and stops at the first match, so with duplicate
        // names the outermost, lowest-index structure wins.
        while((i < numberOfRequestParameters) && (requestParameter == null)) {
          currentRequestParameter = pRequestParameters.getItemByIndex(i);
          if (currentRequestParameter.getType() == 17) {
            requestSubParameters = currentRequestParameter.getParameters();
            requestParameter = getRequestParameter(requestSubParameters, pRequestParameterName);
          }
          i++;
        }
      }
      else {
        logMcdError(error);
      }
    }
    trace(true,"Leaving getRequestParameter(...).");

    return requestParameter;
  }

  /**
   * Tries to find the specified request parameter in the specified
   * diag ComPrimitive instance. If the request of the specified diag ComPrimitive contains
   * sub parameters, these will be searched, too.
   *
   * @param  pDiagComPrimitive       the diag ComPrimitive instance in which to search for
   *                                 the specified request parameter; must be valid and not null
   * @param  pRequestParameterName   the name of the request parameter to find;
   *                                 must not be null nor empty
   * @return                         The MCDRequestParameter instance of
   *                                 the specified request parameter
   *                                 if the specified parameter
   *                                 is found;
   *                                 null otherwise
   * @exception MCDException         If a DIAG API exception occurs.
   */
  protected MCDRequestParameter getRequestParameter(
    MCDDiagComPrimitive pDiagComPrimitive,
    String              pRequestParameterName) throws MCDException {

    trace(true,"Entering getRequestParameter(...).");
    // This delegates to the list search on the request parameters of the given primitive, with the
    // same nested search and null result.
    MCDRequestParameter requestParameter = getRequestParameter(pDiagComPrimitive.getRequest().getRequestParameters(), pRequestParameterName);

    trace(true,"Leaving getRequestParameter(...).");
    return requestParameter;
  }

  /**
   * Tries to find the specified response parameter in the specified
   * response parameters. If the specified parameters contain sub parameters,
   * these will be searched, too.
   *
   * @param  pResponseParameters      the response parameters list to search;
   *                                  must be valid and not null
   * @param  pResponseParameterName   the name of the response parameter to find;
   *                                  must not be null nor empty
   * @return                          The MCDResponseParameter instance of
   *                                  the specified response parameter
   *                                  if the specified parameter
   *                                  is found;
   *                                  null otherwise
   * @exception MCDException          If a DIAG API exception occurs.
   */
  protected MCDResponseParameter getResponseParameter(
    MCDResponseParameters pResponseParameters,
    String                pResponseParameterName ) throws MCDException {

    trace(true,"Entering getResponseParameter(...).");
    MCDResponseParameter  responseParameter         = null;
    MCDResponseParameter  currentResponseParameter  = null;
    MCDResponseParameters responseSubParameters     = null;
    long                  numberOfResponseParameters = 0;

    try {
      responseParameter = pResponseParameters.getItemByName(pResponseParameterName);
    }
    catch (MCDException e) {
      // Unlike the request variant, other error codes are dropped without logging and null is
      // returned.
      if (e.getError().getCode() == 49184) {
        numberOfResponseParameters = pResponseParameters.getCount();
        // The loop stops at the first match found in any nested structure, so later duplicates are
        // never reached.
        for (long i=0; (i<numberOfResponseParameters) && (responseParameter == null); i++) {
          currentResponseParameter = pResponseParameters.getItemByIndex(i);
          if (currentResponseParameter.getType() == 17) {
            responseSubParameters = currentResponseParameter.getParameters();
            responseParameter = getResponseParameter(responseSubParameters, pResponseParameterName);
          }
        }
      }
    }
    trace(true,"Leaving getResponseParameter(...).");
    return responseParameter;
  }

  /**
   * Tries to find the specified response parameter in the specified
   * response. If the response contains sub parameters,
   * these will be searched, too.
   *
   * @param  pResponse                the response in which to search for
   *                                  the specified response parameter; must be valid and not null
   * @param  pResponseParameterName   the name of the response parameter to find;
   *                                  must not be null nor empty
   * @return                          The MCDResponseParameter instance of
   *                                  the specified response parameter
   *                                  if the specified parameter
   *                                  is found;
   *                                  null otherwise
   * @exception MCDException          If a DIAG API exception occurs.
   */
  protected MCDResponseParameter getResponseParameter(
    MCDResponse pResponse,
    String      pResponseParameterName) throws MCDException {

    trace(true,"Entering getResponseParameter(...).");
    // This delegates to the list search on the response's parameters, so a missing name gives null
    // here.
    MCDResponseParameter responseParameter = getResponseParameter(pResponse.getResponseParameters(), pResponseParameterName);

    trace(true,"Leaving getResponseParameter(...).");
    return responseParameter;
  }

  /**
   * Tries to find the specified response parameter in the specified
   * response and returns its value
   *
   * @param  pResponse                the response in which to search for
   *                                  the specified response parameter;
   *                                  must be valid and not null
   * @param  pResponseParameterName   the name of the response
   *                                  parameter to find;
   *                                  must not be null nor empty
   * @return                          The MCDValue instance of the value of
   *                                  the specified response parameter
   * @exception MCDException          If a DIAG API exception occurs.
   * @see #getResponseParameter(MCDResponse, String)
   */
  protected MCDValue getResponseParameterValue(
    MCDResponse pResponse,
    String      pResponseParameterName)  throws MCDException {

    MCDResponseParameter responseParameter      = null;
    MCDValue             responseParameterValue = null;

    trace(true,"Entering getResponseParameterValue(...).");
    responseParameter = getResponseParameter(pResponse.getResponseParameters(), pResponseParameterName);
    // getResponseParameter returns null when the name is not found anywhere, so the caller must
    // pass a name that exists in this response.
    responseParameterValue = responseParameter.getValue();
    trace(true,"Leaving getResponseParameterValue(...).");
    return responseParameterValue;
  }

  /**
   * Updates the protocol parameters.
   *
   * @param pProtocolParameterSet instance of MCDProtocolParameterSet
   *                              defining the parameters to update.
   */
  protected void updateProtocolParameters(MCDProtocolParameterSet pProtocolParameterSet) {

    MCDResult   result          = null;
    int         executionState  = -1;
    boolean     resultHasError  = true;

    trace(true,"Entering updateProtocolParameters(...).");
    try {
      // Every failure in this method logs and returns early, so the leaving trace only appears
      // when all steps completed.
      result = pProtocolParameterSet.executeSync();
    }
    catch (MCDException mcde) {
      error(true,"Error executing MCDProtocolParameterSet.");
      logThrowable(mcde);
      return;
    }

    try {
      pProtocolParameterSet.getState();
    }
    catch (MCDException mcde) {
      error(true,"Error determining comprimitive state of protocol parameter set.");
      logThrowable(mcde);
      releaseProtocolParameterResult(result);
      return;
    }

    info(true,"Current state of protocol parameter set is: ");

    if (result != null) {
      try {
        resultHasError = result.hasError();
      }
      catch (MCDException mcde) {
        error(true,"Error determining if result has an error.");
        logThrowable(mcde);
        releaseProtocolParameterResult(result);
        return;
      }
      if (resultHasError) {
        MCDError error = null;
        debug(true,"Error updating protocol parameters: Result has error.");
        // Exception rather than MCDException is caught here, so any runtime failure of getError is
        // also logged and ends the method.
        try {  // MCDResult::getError may throw an exception
          error = result.getError();
        }
        catch (Exception e) { // Exception only catches if MCDResult::getError throws an exception
          error(true,"Error getting error from result.");
          logThrowable(e);
          releaseProtocolParameterResult(result);
          return;
        }
        logMcdError(error);
      }
      else {
        try {
          // The execution state is only read for a result without error, and only to log it.
          executionState = result.getResultState().getExecutionState();
        }
        catch (MCDException mcde) {
          error(true,"Error getting execution state from result state.");
          logThrowable(mcde);
          releaseProtocolParameterResult(result);
          return;
        }
        debug(true,"Success updating protocol parameters.");
        debug(true,"ResultState of MCDProtocolParameterSet: " + decodeMcdExecutionState(executionState));
      }
    }
    else { /* result is null */
      // With no result object, the errors are read from the parameter set itself; each one is
      // logged and reading stops at the first index that cannot be fetched.
      MCDErrors errors              = null;
      long      numberOfErrors      = 0;
      MCDError  error               = null;
      debug(true,"Error updating protocol parameters: Result is null. This is caused by a DTS bug.");

      try {
        errors = pProtocolParameterSet.getErrors();
      }
      catch (MCDException mcde) {
        error(true,"Error getting errors from MCDProtocolParameterSet.");
        logThrowable(mcde);
        return;
      }
      try {
        numberOfErrors = errors.getCount();
      }
      catch (MCDException mcde) {
        error(true,"Error determining number of errors of MCDProtocolParameterSet.");
        logThrowable(mcde);
        return;
      }
      for (long i=0; i<numberOfErrors; i++) {
        try {
          error = errors.getItemByIndex(i);
        }
        catch (MCDException mcde) {
          error(true,"Error getting error with index " + i + " from MCDProtocolParameterSet.");
          logThrowable(mcde);
          return;
        }
        logMcdError(error);
      }
    }
    releaseProtocolParameterResult(result);
    trace(true,"Leaving updateProtocolParameters(...).");
  }

  /**
   * Releases a result of the protocol parameter set, if there is one.
   */
  private void releaseProtocolParameterResult(MCDResult pResult) {
    if (pResult == null) {
      return;
    }
    try {
      job.releaseResult(pResult);
    }
    catch (MCDException mcde) {
      error(true,"Error releasing result of protocol parameter set.");
      logThrowable(mcde);
    }
  }

  /**
   * Update session timings on the ECU.
   *
   * With PDU-API firmware and CP_ModifyTiming enabled the timings are
   * modified by the firmware itself and the calls are only for logging
   * purposes stating the current values.
   * With CP_ModifyTiming disabled the timings are set here, including
   * the CAN transmission time on top of the given values.
   * Without PDU-API firmware the proprietary COMPARAMs are set, including
   * the CAN transmission time read from the interface.
   *
   * @param pProtocolParameterSet the communication parameter set used to
   *                              set timing parameters
   * @param pStandTiminP2Serve    the new value for P2_CAN_Server in ms
   * @param pExtenTiminP2Serve    the new value for P2*_CAN_Server in ms
   * @return                      the state of the job; 0 for ok, 1 for error
   */
  protected int updateSessionTimings(MCDProtocolParameterSet pProtocolParameterSet,
                                     long pStandTiminP2Serve, long pExtenTiminP2Serve)
                                     {
    // Only a failed fetch returns 1; no later step changes this status, so parameter read or write
    // problems still return 0.
    int  currentJobStatus = 0;
    int  canTransmissionTime  = 0;
    int  p2CanServer          = 0;
    int  p2StarCanServer      = 0;
    
    trace(true,"Entering updateSessionTimings(...).");
    
    try {
      // The fetch runs first so that the "from" values logged below and the values read back come
      // from the interface.
      pProtocolParameterSet.fetchValuesFromInterface();
    }
    catch (MCDException mcde) {
      error(true,"Error fetching protocol parameter values from interface.");
      logThrowable(mcde);
      return 1;
    }

    if (isPduApiUsed) {
      
      // CP_P2Max and CP_P2Star are in µs, so the given ms values are multiplied by 1000 and the
      // 150 ms margin is added. For example, 50 ms gives 50 * 1000 + 150000 = 200000 µs, and 5000
      // ms gives 5150000 µs.
      if (!isModifyTimingEnabled) {
        canTransmissionTime = 150000; // CAN transmission time of 150 ms, in µs
        //A modification of the PDUAPI timings is only necessary if it is deactivated
        //(but for logging purposes the current values are retrieved in all cases)
        p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                                                      "CP_P2Max");
        p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                                                          "CP_P2Star");
  
        //Calculate new values
        debug(true,"Setting P2_CAN_Server " + "(" + "CP_P2Max" + ")" +
              " from " + p2CanServer + " µs to " +
              (pStandTiminP2Serve * 1000 + canTransmissionTime) + " µs.");
        /* Set the new value in thecom parameter set */
        setProtocolParameterValue(pProtocolParameterSet, "CP_P2Max",
                                  pStandTiminP2Serve * 1000 + canTransmissionTime);
        //Calculate new values
        debug(true,"Setting P2*_CAN_Server " + "(" + "CP_P2Star" + ")" +
              " from " + p2StarCanServer + " µs to " +
              (pExtenTiminP2Serve * 1000 + canTransmissionTime) + " µs.");
        /* Set the new value in thecom parameter set */
        setProtocolParameterValue(pProtocolParameterSet, "CP_P2Star",
                                  pExtenTiminP2Serve * 1000 + canTransmissionTime);
          
      }

      /* If CP_ModifyTiming is enabled, while NOT changing the values above,
         the current value will be read for logging purposes here */
      p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                                                    "CP_P2Max");
      // This read runs whether or not the values were set above, so the log always shows the
      // values held after this step.
      p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                                                        "CP_P2Star");

      debug(true,"P2_CAN_Server " + " (" + "CP_P2Max" + ") " +
            " is now set to " + p2CanServer + " µs.");

      debug(true,"P2*_CAN_Server " + "(" + "CP_P2Star" + ")" +
            " is now set to " + p2StarCanServer + " µs."); 
    }
    else { // Using proprietary COMPARAMs
      // In this branch every value is in ms and the transmission time comes from the interface,
      // not a constant. For example, with ComPar_CANTransTime 10 a 50 ms P2 becomes a
      // ResponseTimeout of 60.
      canTransmissionTime = (int)getProtocolParameterUint32
        (pProtocolParameterSet, "ComPar_CANTransTime");
      p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                                                    "ResponseTimeout");
      p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                                                        "RC78ResponseTimeout");

      debug(true,"Setting P2_CAN_Server " + "(" + "ResponseTimeout" + ")" +
            " from " + p2CanServer + " ms to " +
            (pStandTiminP2Serve + canTransmissionTime) + " ms.");
      /* Set the new value in thecom parameter set */
      setProtocolParameterValue(pProtocolParameterSet, "ResponseTimeout",
                                pStandTiminP2Serve + canTransmissionTime);

      debug(true,"Setting P2*_CAN_Server " + "(" + "RC78ResponseTimeout" + ")" +
            " from " + p2StarCanServer + " ms to " +
            (pExtenTiminP2Serve + canTransmissionTime) + " ms.");
      /* Set the new value in thecom parameter set */
      setProtocolParameterValue(pProtocolParameterSet, "RC78ResponseTimeout",
                                pExtenTiminP2Serve + canTransmissionTime);

      /* Read back the current values for logging purposes */
      p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                                                    "ResponseTimeout");
      p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                                                        "RC78ResponseTimeout");

      debug(true,"P2_CAN_Server " + " (" + "ResponseTimeout" + ") " + "   " +
            " is now set to " + p2CanServer + " ms."); 

      debug(true,"P2*_CAN_Server " + "(" + "RC78ResponseTimeout" + ")" +
            " is now set to " + p2StarCanServer + " ms."); 
    }

    trace(true,"Leaving updateSessionTimings(...).");
    return currentJobStatus;
  }

  /**
   * Prepares the protocol parameter set for later usage.
   *
   * protected MCDProtocolParameterSet protocolParameterSet;
   *
   * will hold the prepared MCDProtocolParameterSet
   * isModifyTimingEnabled and isPduApiUsed will be set
   *
   * @exception MCDException
   *   Thrown if a DIAG API exception occurs.
   */
  protected void prepareProtocolParameterSet() throws MCDException {

    MCDRequestParameter reqParam;
    MCDValue paramValue;
    String modifyTiming;

    trace(true,"Entering prepareProtocolParameterSet(...).");
    // This dereferences logicalLink, so the link must be assigned before this method runs. An
    // exception here or in the fetch below is not caught and leaves the two flags unchanged.
    protocolParameterSet = (MCDProtocolParameterSet) logicalLink.createDiagComPrimitiveByType(1193);
    // Values are fetched before CP_ModifyTiming is looked up, so its value reflects the interface
    // rather than a default.
    protocolParameterSet.fetchValuesFromInterface();
    // Every MCDException in this block lands in the catch, including one from getValue or
    // getValueAsString after CP_ModifyTiming was found. isPduApiUsed is then reset to false even
    // though line 508 already set it.
    try {
     /* CP_ModifyTiming only exists with PDU-API firmware;
        if it is missing, proprietary COMPARAMs are used */

      reqParam = protocolParameterSet.getRequest().getRequestParameters().getItemByName("CP_ModifyTiming");
      // Only the presence of CP_ModifyTiming decides the firmware branch; its value is read next
      // and only decides isModifyTimingEnabled.
      isPduApiUsed = true;

      info(true,"Using PDU-API firmware with ISO 22900-2 COMPARAMs.");

      paramValue = reqParam.getValue();
      modifyTiming = paramValue.getValueAsString();
      info(false,"CP_ModifyTiming is set to " + modifyTiming + ": ");

      // The comparison is exact and case-sensitive: any value other than "Enabled" leaves the
      // timings to updateSessionTimings.
      if (modifyTiming.equals("Enabled")) {
        info(true,"session timings will be modified automatically by the PDUAPI firmware.");
        isModifyTimingEnabled = true;
      }
      else {
        /* Timers are modified manually by timeout handling routine */
        isModifyTimingEnabled = false;
        info(true,"session timings will be modified automatically by the PDUAPI firmware.");
      }
    }

    catch (MCDException mcde) {
      isPduApiUsed = false;
      info(true,"Using Softing EIDBSS firmware with proprietary COMPARAMs.");
      info(true,"Session timings will NOT be modified automatically by the firmware.");
    }
    trace(true,"Leaving prepareProtocolParameterSet(...).");

  }

  /**
   * Create a short name from a given long name.
   *
   * @param pPrefix   Prefix for the newly composed name,<br>
   *                  e.g. "Row" or "Tab"
   * @param pLongname the long name to be converted to a legal shortname
   * @return the short name
   */
  protected String longName2ShortName( String pPrefix, String pLongname ) {

      String     result      = pPrefix;
      String     longName    = pLongname;
      StringTokenizer st     = null;
      int wordLength         = 0;
      String []  words;

      trace(true,"Entering longName2ShortName(...).");

      // These replacements must run before the character filter below, which turns everything
      // outside A-Z, a-z, 0-9 and '_' into spaces.
      longName = replaceAll(longName, "Ã¤", "ae"); // a with diaresis
      longName = replaceAll(longName, "Ã¼", "ue"); // u with diaresis
      longName = replaceAll(longName, "Ã¶", "oe"); // o with diaresis
      longName = replaceAll(longName, "Ã„", "Ae"); // A with diaresis
      longName = replaceAll(longName, "Ãœ", "Ue"); // U with diaresis
      longName = replaceAll(longName, "Ã–", "Oe"); // O with diaresis
      longName = replaceAll(longName, "ÃŸ", "ss"); // small sharp s

      // Remove all special characters except '_'
      for (int i=0; i<longName.length(); i++ ) {
        if ((!(((longName.charAt(i) >= 'A') && (longName.charAt(i) <= 'Z'))
               || ((longName.charAt(i) >= 'a') && (longName.charAt(i) <= 'z'))
               || ((longName.charAt(i) >= '0') && (longName.charAt(i) <= '9'))))
            &&
            (longName.charAt(i) != '_')) {
          // The replacement is one char for one char, so the string length and the loop bound stay
          // the same.
          longName = longName.replace(longName.charAt(i), ' ');
        }
      }

      // Split name, upcase first character of each word and concat the words
      st = new StringTokenizer (longName, " ");
      // Each word adds its first letter in upper case plus at most four more characters, and '_'
      // survives inside a word. Prefix "Row" and "engine speed_value x" give "RowEnginSpeedX"; an
      // empty name gives just the prefix.
      words = new String [st.countTokens()];
      for (int i=0; i<words.length; i++) {
          words[i] = st.nextToken();
          wordLength = words[i].length();
          if ( wordLength != 0 ) { // don't process empty strings
              // upcase first character
              result += words[i].substring( 0, 1 ).toUpperCase();
              if ( wordLength != 1 ) { // only one char, already appended above
                if ( wordLength <= 5 ) { // append the whole word
                  result += words[i].substring( 1 );
                }
                else {                   // append only the 'interesting' part
                  result += words[i].substring( 1, 5 );
                }
              }
          }
        }

      trace(true,"Leaving longName2ShortName(...).");
      return result;
   }

   /**
    * Replace all occurrences of a string in a string.
    *
    * @param pTarget            the target string to examine
    * @param pStringToReplace   the string to be replaced
    * @param pReplacementString the string replacing all occurrences of pStringToReplace
    * @return the new (mofified) string
    */
   protected String  replaceAll(String pTarget, String pStringToReplace, String pReplacementString) {

      String        result     = pTarget;
      int           index      = -1;

      trace(true,"Entering replaceAll(...).");

      // The search restarts from the start of the already modified string after each replacement.
      // For example, ("a-b-c", "-", "+") gives "a+b+c".
      while ( (index = result.indexOf(pStringToReplace)) != -1 ) {
        result = result.substring(0, index) + pReplacementString + result.substring(index + pStringToReplace.length(), result.length());
      }

      trace(true,"Leaving replaceAll(...).");
      return result;
   }

  /**
   * Convert a byte to its BCD representation.
   *
   * @param pByte the byte to be converted
   * @return the BCD-coded given value
   */
   protected byte byte2BCD( byte pByte ) {

     byte bcdValue = 0;

     trace(true,"Entering byte2BCD(...).");
     // Tens go to the high nibble and units to the low nibble: 42 becomes 0x42. Only inputs 0 to
     // 99 yield two decimal digits.
     bcdValue = (byte)((pByte / 10) << 0x04 & 0xF0);
     bcdValue |= (byte)(pByte % 10);

     trace(true,"Leaving byte2BCD(...).");

     return bcdValue;
  }


  protected byte[] int2ByteArray(int pIntValue, int pArraySize) {
    trace(true,"Entering int2ByteArray(...).");

    int      i = 0;

    // Valid sizes are 1 to 4, one byte per byte of an int; zero is rejected here as well.
    if (pArraySize <= 0) {
      throw new IllegalArgumentException("int2ByteArray must not be called with negative byte size of "
                                         + pArraySize + "!");
    }
    if (pArraySize > 4) {
      throw new IllegalArgumentException("int2ByteArray must not be called arraySize set to values exceeding 4!");
    }

    byte[] retval = new byte[pArraySize];

    // first clear array
    for (i=0; i<pArraySize; i++) {
      retval[i] = 0;
    }

    // write in reverse order as most significand component is left to right
    for (i=(pArraySize); i>0; i--) {
      // The result is big-endian and only the low pArraySize bytes are kept: 0x01020304 with size
      // 4 gives {01, 02, 03, 04}, with size 2 gives {03, 04}.
      retval[i-1] =    (byte) ((pIntValue >> (8 * (pArraySize-i))) & 0xFFL);
    }

    trace(true,"Leaving int2ByteArray(...).");
    return retval;
  }
	
	/**
	 * Writes the low pArraySize bytes of pLongValue big endian and drops the higher bytes. Sizes 1
	 * to 8 are accepted and anything else throws IllegalArgumentException. For example, 0x1234
	 * gives {0x12, 0x34} with size 2 and {0x34} with size 1.
	 */
	protected byte[] long2ByteArray(long pLongValue, int pArraySize) {
		trace(true, "Entering long2ByteArray(...).");
		
		byte[] retval = null;
		
		if (pArraySize <= 0) {
			throw new IllegalArgumentException(
					"long2ByteArray must not be called with negative byte size of " + pArraySize + "!");
		}

		if (pArraySize > 8) {
			throw new IllegalArgumentException(
					"long2ByteArray must not be called with arraySize set to values exceeding 8!");
		}
		
		retval = new byte[pArraySize];

		for (int i=0; i<pArraySize; i++) {
			retval[i] = 0;
		}

		// Big endian: the last array element holds the least significant byte.
		for (int i=pArraySize; i>0; i--) {
			// When i equals pArraySize the shift is 0, so the last element takes bits 0..7 and
			// element 0 takes the highest requested byte. For example, 0x0A0B0C with size 3 gives
			// {0x0A, 0x0B, 0x0C}.
			retval[i-1]= (byte) ((pLongValue >> (8 * ((pArraySize - i)))) & 0xff);
		}		

		trace(true, "Leaving long2ByteArray(...).");

		return retval;
	}

	/**
	 * Combines the bytes big endian, with the last element least significant. An empty array
	 * throws IllegalArgumentException. For example, {0xFF, 0x01} gives 0xFF01 = 65281. In a
	 * four-byte array a leading byte of 0x80 or more gives a negative int.
	 */
	protected int byteArray2Int(byte[] pByteArray) {
		trace(true, "Entering byteArray2Int(...).");

		int retval = 0;

		if (pByteArray.length == 0) {
			throw new IllegalArgumentException("byteArray2Int must not be called with zero byte size.");
		}

		for (int i=pByteArray.length; i>0; i--) {
			// The byte is sign-extended when shifted, and the 0xffL mask keeps only its own eight
			// bits.
			retval = (int) (retval | ((pByteArray[i-1] << (8 * ((pByteArray.length - i)))) & (0xffL << (8 * ((pByteArray.length - i))))));
		}

		retval = (int) (retval & 0xffffffffL);

		trace(true, "Leaving byteArray2Int(...).");

		return retval;
	}

	/**
	 * Same big-endian combination into a long, and an empty array is rejected. For example, {0x01,
	 * 0x02, 0x03} gives 0x010203 = 66051.
	 */
	protected long byteArray2Long(byte[] pByteArray) {
		trace(true, "Entering byteArray2Long(...).");

		long retval = 0;

		if (pByteArray.length == 0) {
			throw new IllegalArgumentException("byteArray2Long must not be called with zero byte size.");
		}

		for (int i=pByteArray.length; i>0; i--) {
			retval = retval | (((long) (pByteArray[i-1] & 0xff)) << (8 * ((pByteArray.length - i))));
		}

		trace(true, "Leaving byteArray2Long(...).");

		return retval;
	}

	/**
	 * Executes a diagnostic primitive synchronously. The execution is repeated
	 * while it fails, up to the given maximum number of executions.
	 * 
	 * @param pLogicalLink
	 * @param pDiagComPrimitive
	 * @param pMaxNumberOfRepetitions
	 * @param pRemoveDiagComPrimitive
	 * @return int job status
	 */
	protected int executeDiagComPrimitiveSync(
			MCDLogicalLink pLogicalLink,
			MCDDiagComPrimitive pDiagComPrimitive,
			int pMaxNumberOfRepetitions,
			boolean pRemoveDiagComPrimitive) {
		int currentJobStatus = 0;
		MCDResult result = null;
		int diagComPrimitiveType = -1;
		String diagComPrimitiveName = null;
		MCDValue requestPdu = null;
		int diagComPrimitiveState = -1;
		MCDErrors errors = null;

		trace(true, "Entering executeDiagComPrimitiveSync(...).");
		
		// Get type of diagComPrimitive.
		try {
			diagComPrimitiveType = pDiagComPrimitive.getObjectType();
		} catch (MCDException e) {
			debug(true, "Error determining type of diagComPrimitive.");
			logThrowable(e);
			return 1;
		}
		debug(true, "Type of diagComPrimitive: " + decodeMcdObjectType(diagComPrimitiveType));

		// Get name of diagComPrimitive.
		try {
			diagComPrimitiveName = pDiagComPrimitive.getDbObject().getShortName();
		} catch (MCDException e) {
			debug(true, "Error determining SHORT-NAME of diagComPrimitive.");
			logThrowable(e);
			return 1;
		}
		debug(true, "Name of diagComPrimitive: " + diagComPrimitiveName);		
		
		// The returns above and here come before execution, so no result is released and the
		// primitive is not removed even if pRemoveDiagComPrimitive is true.
		if (logLevel > 0) {
			// For these primitive types the request PDU will be dumped into the log file.
			if (diagComPrimitiveType == 1190  ||
					diagComPrimitiveType == 1198) {
				// Get request PDU.
				try {
					requestPdu = pDiagComPrimitive.getRequest().getPDU();
					debug(true, "Request PDU of diagComPrimitive: " + requestPdu.getValueAsString());
				} catch (MCDException e) {
					debug(true, "Error getting request PDU of diagComPrimitive.");
					logThrowable(e);
					return 1;
				}
			}
		}

		// Now do actual execution, repeating it while it fails.
		int repetitions = pMaxNumberOfRepetitions;
		// repetitions counts total executions, and the do-while always runs at least once. A
		// maximum of 0 or 1 gives one execution and 3 gives at most three. Only a nonzero status
		// leads to another pass.
		do {
			// Execute diagComPrimitive.
			debug(true, "Executing diagComPrimitive.");
			try {
				// The counter is decremented before the call, so a throwing execution still
				// counts.
				repetitions--;
				result = pDiagComPrimitive.executeSync();
			} catch (MCDException e) {
				debug(true, "Error executing diagComPrimitive.");
				logThrowable(e);
				currentJobStatus = 1;
				// An exception ends the loop at once with status 1, and there is no retry.
				break;
			}
	
			// Get errors from diagComPrimitive.
			debug(true, "Getting errors.");
			try {
				errors = pDiagComPrimitive.getErrors();
			} catch (MCDException e) {
				debug(true, "Error getting errors of diagComPrimitive.");
				logThrowable(e);
				currentJobStatus = 1;
				break;
			}
	
			// Handle errors.
			debug(true, "Handling errors.");
			// With null errors the status keeps its previous value, which is 0 on the first pass.
			if (errors == null) {
				error(true, "MCDDiagComPrimitive.getErrors() returned null.");
			} else {
				currentJobStatus = handleErrors(errors);
			}
	
			// Get state.
			debug(true, "Determining state of diagComPrimitive.");
			try {
				diagComPrimitiveState = pDiagComPrimitive.getState();
			} catch (MCDException e) {
				debug(true, "Error determining state of diagComPrimitive.");
				logThrowable(e);
				currentJobStatus = 1;
				break;
			}
			debug(true, "State of diagComPrimitive: " + decodeMcdDiagComprimitiveState(diagComPrimitiveState));
	
			// Dependent on state take further action.
			switch (diagComPrimitiveState) {
			case 25089:
				// Only handle the result if the diagComPrimitive was executed without error.
				// Results of primitive types 1201 and 1202 are not evaluated.
				if (currentJobStatus == 0) {
					if (diagComPrimitiveType != 1201 &&
							diagComPrimitiveType != 1202) {
						currentJobStatus = handleResult(
								pDiagComPrimitive,
								diagComPrimitiveType,
								result);
						debug(true, "job status after handleResult(): " + currentJobStatus);
						// Status 19 comes from handleResult on a wrong battery voltage and ends
						// the loop after this pass.
						if (currentJobStatus == 19) {
							debug(true, "Cancelling repetitions due to detection of wrong battery voltage.");
							repetitions = 0;
						}
					}
				}
				break;
			case 25090:
				// Cancel the diagComPrimitive and abort.
				try {
					pDiagComPrimitive.cancel();
					// Status 2 is nonzero, so the primitive is executed again while repetitions
					// remain.
					currentJobStatus = 2;
				} catch (MCDException e) {
					debug(true, "Error cancelling diagComPrimitive.");
					logThrowable(e);
					currentJobStatus = 1;
				}
				break;
			default:
				// The status is left unchanged for any other state.
				error(true, "*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
				break;
			}
		} while (repetitions > 0 && currentJobStatus != 0);

		// Release result returned by executeSync... call.
		debug(true, "Releasing result.");
		try {
			// This runs after the loop, so only the result of the last executeSync reaches
			// job.releaseResult. A failure to release overrides the status with 1.
			job.releaseResult(result);
		} catch (MCDException e) {
			debug(true, "Error releasing result.");
			logThrowable(e);
			currentJobStatus = 1;
		}
		
		// Remove diagComPrimitive from the logical link.
		if (pRemoveDiagComPrimitive) {
			try {
				pLogicalLink.removeDiagComPrimitive(pDiagComPrimitive);
			} catch (MCDException e) {
				debug(true, "Error removing diagComPrimitive form logical link.");
				logThrowable(e);
				// A failed removal returns 1 whatever the execution status was.
				return 1;
			}
		}
		
		trace(true, "Leaving executeDiagComPrimitiveSync(...).");
		
		return currentJobStatus;
	}

	/**
	 * Evaluates the result of an executed diagComPrimitive.
	 * 
	 * @param pDiagComPrimitive
	 * @param pDiagComPrimitiveType
	 * @param pResult
	 * @return int job status
	 */
	protected int handleResult(
			MCDDiagComPrimitive pDiagComPrimitive,
			int pDiagComPrimitiveType,
			MCDResult pResult) {
		int currentJobStatus = 0;
		MCDRequest request = null;
		MCDRequestParameters requestParameters = null;
		boolean resultHasError = false;
		
		trace(true, "Entering handleResult(...).");
		
		// Request parameters are only fetched for type 1198. For other types requestParameters
		// stays null, and isPositiveResponseSuppressed never reads it for them.
		if (pDiagComPrimitiveType == 1198) {
			try {
				request = pDiagComPrimitive.getRequest();
			} catch (MCDException mcde) {
				debug(true, "Error getting request from diagComPrimitive.");
				logThrowable(mcde);
				return 1;
			}
			try {
				requestParameters = request.getRequestParameters();
			} catch (MCDException e) {
				debug(true, "Error getting request parameters from request.");
				logThrowable(e);
				return 1;
			}
		}

		// Check whether result has an error.
		try {
			resultHasError = pResult.hasError();
		} catch (MCDException e) {
			debug(true, "Error determining if result has an error.");
			logThrowable(e);
			return 1;
		}

		if (resultHasError) {
			// Error has occurred so do according handling.
			MCDError error = null;
			debug(true, "Result has error.");
			try {
				error = pResult.getError();
			} catch (Exception e) {
				debug(true, "Error getting error from result.");
				logThrowable(e);
				return 1;
			}
			// This check must come first. Without it a suppressed-response timeout without PDU API
			// (vendor code 19) would fall through to the final branch and give status 3 instead of
			// 0.
			if ((pDiagComPrimitiveType == 1198 &&
					isPduApiUsed &&
					isPositiveResponseSuppressed(pDiagComPrimitiveType, requestParameters) &&
					error.getCode() == 53327 &&
					error.getVendorCode() == 259) ||
					(pDiagComPrimitiveType == 1198 &&
					isPduApiUsed &&
					isPositiveResponseSuppressed(pDiagComPrimitiveType, requestParameters) &&
					error.getCode() == 53327 &&
					error.getVendorCode() == 5074) ||
					(pDiagComPrimitiveType == 1198 &&
					!isPduApiUsed &&
					isPositiveResponseSuppressed(pDiagComPrimitiveType, requestParameters) &&
					error.getCode() == 53327 &&
					error.getVendorCode() == 19)) {
				debug(true, "Ignoring P2 timeout since positive response has been suppressed.");
			} else if (error.getCode() == 53327 &&
					error.getVendorCode() == 20) {
				warn(true, "CAN communication disturbed - probably error frames on bus!");
				logMcdError(error);
				currentJobStatus = 18;
			} else if (error.getCode() == 53327 && 
					(error.getVendorCode() == 17 ||
					error.getVendorCode() == 25 ||
					error.getVendorCode() == 26 ||
					error.getVendorCode() == 42 ||
					error.getVendorCode() == 47)) {
				warn(true, "Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
				logMcdError(error);
				// Status 19 makes executeDiagComPrimitiveSync stop repeating.
				currentJobStatus = 19;
			} else if (error.getCode() == 53327 && 
					error.getVendorCode() == 27) {
				warn(true, "EDIC interface deadlock error detected - aborting execution!");
				logMcdError(error);
				currentJobStatus = 2;
			} else if ((error.getCode() == 53327 && 
					error.getVendorCode() == 16) ||
					(error.getCode() == 53315 &&
					error.getVendorCode() == 16)) {
				warn(true, "Command refused by EDIC interface - aborting execution!");
				logMcdError(error);
				currentJobStatus = 2;
			} else if (error.getCode() == 58644 ||
					(error.getCode() == 53327 &&
					(isPduApiUsed && error.getVendorCode() == 262 ||
					!isPduApiUsed && error.getVendorCode() == 13))) {
				warn(true, "Communication to VCI lost (possibly due to voltage drop - aborting execution!");
				logMcdError(error);
				currentJobStatus = 23;
			} else {
				logMcdError(error);
				// Errors with code 49152 are logged but leave the status at 0.
				if (error.getCode() != 49152) {
					if (isPduApiUsed && error.getCode() == 53327 &&
							error.getVendorCode() == 5076) {
						currentJobStatus = 2;
						setJobInfo("ERROR: No result received from called job!");
					} else {
						currentJobStatus = 3;
					}
				}
			}
			// This runs after every result error, including an ignored timeout. The nested
			// executions' statuses are discarded, and the status set above is returned.
			if (!isPduApiUsed) {
				debug(true, "Restarting communication after timeout.");
				// Without PDU API the communication is restarted after an error occurred.
				executeDiagComPrimitiveSync(logicalLink, stopCommunication, 1, false);
				executeDiagComPrimitiveSync(logicalLink, startCommunication, 1, false);
			}
		} else {
			String serviceShortName = null;
			int resultType = - 1;
			MCDResponses responses = null;

			// No error in result.
			// Get the name of the executed diagComPrimitive.
			try {
				serviceShortName = pResult.getServiceShortName();
			} catch (MCDException e) {
				debug(true, "Error determining service SHORT-NAME of result.");
				logThrowable(e);
				return 1;
			}
			debug(true, "Result for diagComPrimitive: " + serviceShortName);
			
			// Determine result type.
			try {
				resultType = pResult.getType();
			} catch (MCDException e) {
				debug(true, "Error determining type of result.");
				logThrowable(e);
				return 1;
			}
			debug(true, "Result is of type: " + decodeMcdResultType(resultType));
			
			// Type 1793 is MCDResultType.eREQUEST according to the message below, so the status
			// stays 0.
			if (resultType == 1793) {
				// Responses of MCDRequest-results are not evaluated.
				debug(true, "Omitting evaluation of responses for MCDResultType.eREQUEST.");
			} else {
				// Get responses.
				try {
					responses = pResult.getResponses();
				} catch (MCDException e) {
					debug(true, "Error getting responses from result.");
					logThrowable(e);
					return 1;
				}
	
				// Handle responses.
				currentJobStatus = handleResponses(
						pDiagComPrimitiveType,
						serviceShortName,
						requestParameters,
						responses);
				debug(true, "job status after handleResponses(): " + currentJobStatus);
			}
		}

		trace(true, "Leaving handleResult(...).");
		
		return currentJobStatus;
	}

	/**
	 * Evaluates all responses of a result.
	 * 
	 * @param pDiagComPrimitiveType
	 * @param pServiceShortName
	 * @param pRequestParameters
	 * @param pResponses
	 * @return int job status
	 */
	protected int handleResponses(
			int pDiagComPrimitiveType,
			String pServiceShortName,
			MCDRequestParameters pRequestParameters,
			MCDResponses pResponses) {
		int currentJobStatus = 0;
		long responseCount = 0;
		MCDResponse response = null;
		int currentStatus = 0;

		trace(true, "Entering handleResponses(...).");
		
		// Get number of responses.
		try {
			responseCount = pResponses.getCount();
		} catch (MCDException e) {
			debug(true, "Error determining number of responses.");
			logThrowable(e);
			return 1;
		}
		debug(true, "Number of responses: " + responseCount);

		// This is the baseline when no response matches. Zero responses give 3 unless the positive
		// response was suppressed.
		if (isPositiveResponseSuppressed(pDiagComPrimitiveType, pRequestParameters)) {
			currentJobStatus = 0;
		} else {
			// Without suppressed response there _should_ be at least one response (positive or negative)
			// if not it's an error.
			currentJobStatus = 3;
		}
			
		// Process responses if there are any.
		if (responseCount != 0) {
			// Scan responses.
			for (long i=0; i<responseCount; i++) {
				// Take the next response.
				try {
					response = pResponses.getItemByIndex(i);
				} catch (MCDException e) {
					debug(true, "Error getting response with index " + i + ".");
					logThrowable(e);
					return 1;
				}
	
				// Handle response appropriately.
				currentStatus = handleResponse(
						pDiagComPrimitiveType,
						pServiceShortName,
						pRequestParameters,
						response);
	
				//
				// Only take over the status of responses whose location matches the location
				// of the logical link, the functional group or the base variant.
				//
				if (responseLocationAccessKey.equals(dbLocationAccessKey) ||
						(dbLocationTypeOfLogicalLink == 1162 && responseLocationAccessKey.startsWith(dbLocationAccessKeyFunctionalGroup)) ||
						(dbLocationTypeOfLogicalLink == 1158 && responseLocationAccessKey.startsWith(dbLocationAccessKeyBaseVariant)))
					currentJobStatus = currentStatus;
				else {
					debug(true, "dbLocationOfLogicalLink of response        : " + responseLocationAccessKey);
					debug(true, "dbLocationOfLogicalLink of FUNCTIONAL-GROUP: " + dbLocationAccessKeyFunctionalGroup);
					debug(true, "dbLocationOfLogicalLink of LOGICAL-LINK    : " + dbLocationAccessKey);
				}
			}
		}
		
		trace(true, "Leaving handleResponses(...).");
		
		return currentJobStatus;
	}

	/**
	 * Determines whether the positive response has been suppressed by the request.
	 * 
	 * @param pDiagComPrimitiveType
	 * @param pRequestParameters
	 * @return boolean true if the positive response has been suppressed
	 */
	protected boolean isPositiveResponseSuppressed(
			int pDiagComPrimitiveType,
			MCDRequestParameters pRequestParameters) {
		// Only type 1198 reads the parameter. A missing parameter or an unreadable value counts as
		// not suppressed.
		MCDRequestParameter param_suppressPositiveResponseMessageIndicationBit = null;
		String suppressPositiveResponseMessageIndicationBit = null;

		trace(true, "Entering isPositiveResponseSuppressed(...).");

		// Only for primitive type 1198 the suppress indication is read from the request parameters.
		switch (pDiagComPrimitiveType) {
		case 1198:
			try {
				param_suppressPositiveResponseMessageIndicationBit =
						pRequestParameters.getItemByName("Param_SupprPositRespoMessaIndicBit");
				info(true, "Found Param_SupprPositRespoMessaIndicBit in request.");
				try {
					suppressPositiveResponseMessageIndicationBit =
							param_suppressPositiveResponseMessageIndicationBit.getValue().getValueAsString();
				} catch (MCDException e) {
					error(true, "Error getting value of Param_SupprPositRespoMessaIndicBit from request.");
					logThrowable(e);
					suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
				}
			} catch (MCDException e) {
				info(true, "No Param_SupprPositRespoMessaIndicBit found in request.");
				suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
			}
			break;
		case 1190:
		case 1192:
		case 1197:
		case 1200:
			suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
			break;
		default:
			suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
			break;
		}

		if (suppressPositiveResponseMessageIndicationBit.equalsIgnoreCase(Boolean.TRUE.toString())) {
			debug(true, "Response has been suppressed.");
		} else {
			debug(true, "Response has not been suppressed.");
		}

		trace(true, "Leaving isPositiveResponseSuppressed(...).");

		// Boolean.valueOf gives true only for "true" in any letter case, so a value such as "1"
		// counts as not suppressed.
		return Boolean.valueOf(suppressPositiveResponseMessageIndicationBit).booleanValue();
	}
	
	/**
	 * Evaluates a single response.
	 * 
	 * @param pDiagComPrimitiveType
	 * @param pServiceShortName
	 * @param pRequestParameters
	 * @param pResponse
	 * @return int job status
	 */
	protected int handleResponse(
			int pDiagComPrimitiveType,
			String pServiceShortName,
			MCDRequestParameters pRequestParameters,
			MCDResponse pResponse) {
		int currentJobStatus = 0;
		MCDAccessKey accessKeyOfLocation = null;
		int responseState = -1;

		trace(true, "Entering handleResponse(...).");

		//
		// Determine the location of the response; for some primitive types the stored
		// location of the logical link is used.
		//
		switch (pDiagComPrimitiveType) {
		case 1190:
		case 1198:
			try {
				accessKeyOfLocation = pResponse.getAccessKeyOfLocation();
			} catch (MCDException mcde) {
				debug(true, "Error determining access key of response location.");
				logThrowable(mcde);
				return 1;
			}
			if (accessKeyOfLocation == null) {
				debug(true, "MCDResponse.getAccessKeyOfLocation() returned null!");
				// Returns before the field is updated, so it keeps the previous response's key.
				return 2;
			} else {
				try {
					responseLocationAccessKey = accessKeyOfLocation.getString();
				} catch (MCDException mcde) {
					debug(true, "Error getting string for access key of response location.");
					logThrowable(mcde);
					return 1;
				}
			}
			break;
		case 1192:
		case 1197:
		case 1200:
			responseLocationAccessKey = dbLocationAccessKey;
			break;
		default:
			break;
		}
		debug(true, "DbLocation of response: " + responseLocationAccessKey);
		
		switch (pDiagComPrimitiveType) {
		case 1190:
		case 1198:
			// Get response message.
			try {
				debug(true, "Response PDU: " + pResponse.getResponseMessage().getValueAsString());
			} catch (MCDException e) {
				debug(true, "Error getting response message by getValueAsString().");
				logThrowable(e);
				return 1;
			}
			break;
		default:
			// Nothing to do here.
			break;
		}

		// Determine, if response is positive or negative.
		try {
			responseState = pResponse.getState();
		} catch (MCDException e) {
			debug(true, "Error determining response state.");
			logThrowable(e);
			return 1;
		}
		// By the handlers called, 26625 is a positive response and 26626 a negative one. Any other
		// state gives status 2.
		switch (responseState) {
		case 26625:
			currentJobStatus = handlePositiveResponse(
					pDiagComPrimitiveType,
					pServiceShortName,
					pRequestParameters,
					pResponse);
			break;
		case 26626:
			currentJobStatus = handleNegativeResponse(
					pRequestParameters,
					pResponse);
			break;
		default:
			error(true, "Invalid MCDResponseState: " + responseState);
			currentJobStatus = 2;
			break;
		}

		trace(true, "Leaving handleResponse(...).");

		return currentJobStatus;
	}

	/**
	 * Evaluates a positive response.
	 * 
	 * @param pDiagComPrimitiveType
	 * @param pServiceShortName
	 * @param pRequestParameters
	 * @param pResponse
	 * @return int job status
	 */
	protected int handlePositiveResponse(
			int pDiagComPrimitiveType,
			String pServiceShortName,
			MCDRequestParameters pRequestParameters,
			MCDResponse pResponse) {
		int currentJobStatus = 0;
		
		trace(true, "Entering handlePositiveResponse(...).");
		
		debug(true, "Response is positive.");

		// Handle service call, handle job call.
		switch (pDiagComPrimitiveType) {
		case 1190:
		case 1198:
			currentJobStatus = handlePositiveServiceResponse(pServiceShortName, pRequestParameters, pResponse);
			break;
		case 1192:
		case 1197:
			currentJobStatus = handlePositiveJobResponse(pServiceShortName, pResponse);
			break;
		case 1200:
			currentJobStatus = handlePositiveJobResponse(pServiceShortName, pResponse);
			break;
		default:
			// Nothing to do here.
			break;
		}

		trace(true, "Leaving handlePositiveResponse(...).");

		return currentJobStatus;
	}
    
    

    /**
     * Handle positive JOB response: Dispatcher method to analyse result message based on the job's short name.
     * 
     * @param pJobShortName Name of executed JOB. Must not be null.
     * @param pResponse Response object of the executed job.
     * @return Value indicating success according to MCD 3 status codes.
     */
    protected int handlePositiveJobResponse(String pJobShortName, MCDResponse pResponse) {
        int currentJobStatus = 0;

        trace(true, "Entering handlePositiveJobResponse(...).");

        // The job name must match exactly. Unknown jobs log a debug message and return 2, the same
        // code used for unknown services.
        if (pJobShortName.equals("SinglJob_WriteFinge")) {
            currentJobStatus = handlePositiveResponseWriteFingerprint(pResponse);
        } else {
            debug(true, "*** UNKNOWN job ***: " + pJobShortName);
            currentJobStatus = 2;
        }

        trace(true, "Leaving handlePositiveJobResponse(...).");

        return currentJobStatus;
    }
    
    /**
     * Handle positive SERVICE response: Dispatcher method to analyse result message based on the request service
     * identifier derived from the response.
     * 
     * @param pServiceShortName Short name of service executed. Must not be null.
     * @param pRequestParameters Request parameter object of the executed request message.
     * @param pResponse Response object of the executed service.
     * @return Value indicating success according to MCD 3 status codes.
     */
    protected int handlePositiveServiceResponse(String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
        int currentJobStatus = 0;
        long numberOfResponseParameters = 0;
        byte[] responseMessage = null;
        String responseMessageString = null;
        byte responseServiceIdentifier = 0x00;
        byte requestServiceIdentifier = 0x00;

        trace(true, "Entering handlePositiveServiceResponse(...).");

        // Catch invalid response.
        try {
            // The raw bytes are used for the SID checks, and the string form is used only in log
            // messages.
            responseMessage = pResponse.getResponseMessage().getBytefield();
            responseMessageString = pResponse.getResponseMessage().getValueAsString();
        } catch (MCDException mcde) {
            error(true, "Error getting response message from response.");
            logThrowable(mcde);
            return 1;
        }
        
        // An empty response message returns 1 before byte 0 is read.
        if (responseMessage.length < 1) {
            error(true, "Error getting response service id from response with length of " + responseMessage.length + " bytes."); 
            return 1;
        }
        
        // Get service id from first byte of response message.
        responseServiceIdentifier = responseMessage[0];

        // Only bit 0x40 of the first byte is tested; the other bits are not checked here. Masking
        // with 0xFF after 0x40 leaves the result unchanged.
        if ((responseServiceIdentifier  & 0x40 & 0xFF) == 0x00) {
            error(true, "The extracted response service id (0x" + Integer.toHexString((responseServiceIdentifier & 0xFF)).toUpperCase() + ") is not a positive response service identifier!"); 
            return 1;
        }
        
        // Derive request service id from the response service id.
        requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);
        
        // Determine number of response parameters: If it is zero, the response is not covered by the database.
        try {
            numberOfResponseParameters = pResponse.getResponseParameters().getCount();
        } catch (MCDException mcde) {
            error(true, "Error determining number of response parameters.");
            logThrowable(mcde);
            return 1;
        }
        
        // A response without database parameters only logs a warning and keeps status 0. The
        // per-service handlers are skipped entirely.
        if (numberOfResponseParameters == 0) {
            warn(true, "Ignoring response since it is not covered by a database response: " + responseMessageString);
        }

        // Else handle positive responses per service dispatched on request service identifier. 
        else {
            // Switching on a byte compares signed values, so any label at or above 0x80 must be
            // cast to byte to match.
            switch (requestServiceIdentifier) {
                case 0x10: currentJobStatus = handlePositiveResponseDiagnosticSessionControl(pRequestParameters, pResponse); break;
                case 0x2E: currentJobStatus = handlePositiveResponseWriteDataByIdentifier(pRequestParameters, pResponse); break;
                case (byte) 0xB2: currentJobStatus = handlePositiveResponseReadByIdentifier(pRequestParameters, pResponse); break;
                default: debug(true, "*** UNKNOWN service ***: " + pServiceShortName); currentJobStatus = 2; break;
            }
        }

        trace(true, "Leaving handlePositiveServiceResponse(...).");

        return currentJobStatus;
    }
    
    /**
     * Handle positive response to job SinglJob_WriteFinge. 
     * 
     * @param pResponse Response object of the executed job.
     * @return Value indicating success or failure according to MCD 3 status codes.
     */
    protected int handlePositiveResponseWriteFingerprint(MCDResponse pResponse) {
        int currentJobStatus = 0;
        String jobCompletionStatusWriteFingerprint = null;

        trace(true, "Entering handlePositiveResponseWriteFingerprint(...).");

        try {
            jobCompletionStatusWriteFingerprint = pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
        } catch (MCDException mcde) {
            error(true, "Error getting job completion status (OPA_JobComplStatu).");
            logThrowable(mcde);
            return 1;
        }

        info(true, "Completion status of writing fingerprint is: " + jobCompletionStatusWriteFingerprint + ".");

        // The comparison is exact and case-sensitive. Any other completion text gives status 14.
        if (jobCompletionStatusWriteFingerprint.equals("Job completed successfully")) {
            currentJobStatus = 0;
        } else {
            currentJobStatus = 14;
        }

        trace(true, "Leaving handlePositiveResponseWriteFingerprint(...).");

        return currentJobStatus;
    }

    /**
     * Handle positive response to request DiagnosticSessionControl. 
     * 
     * @param pRequestParameters
     * The request parameters object send along with the request. Must not be null.
     * 
     * @param pResponse Response object of the executed service.
     * @return Value indicating success or failure according to MCD 3 status codes.
     */
    protected int handlePositiveResponseDiagnosticSessionControl(MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
        int currentJobStatus = 0;
        String diagnosticSessionTypeRequest = null;
        String diagnosticSessionTypeResponse = null;
        MCDResponseParameters responseParameters = null;
        int p2CanServer = 0;
        int p2StarCanServer = 0;
        byte[] responseMessage = null;
        String responseMessageString = null;

        trace(true, "Entering handlePositiveResponseDiagnosticSessionControl(...).");

        try {
            diagnosticSessionTypeRequest = pRequestParameters.getItemByName("Param_DiagnSessiType").getValue().getValueAsString();
        } catch (MCDException mcde) {
            error(true, "Error getting diagnostic session type of request (Param_DiagnSessiType).");
            logThrowable(mcde);
            return 1;
        }
        
        try {
            diagnosticSessionTypeResponse = pResponse.getResponseParameters().getItemByName("Param_DiagnSessiType").getValue().getValueAsString();
        } catch (MCDException mcde) {
            error(true, "Error getting routine control type of response (Param_DiagnSessiType).");
            logThrowable(mcde);
            return 1;
        }
        
        // Request and response session types are compared as strings, and a mismatch returns 7
        // before any timing is read.
        if (!diagnosticSessionTypeResponse.equals(diagnosticSessionTypeRequest)) {
            error(true, "routineControlType of response does NOT match request: " + diagnosticSessionTypeRequest + " / " + diagnosticSessionTypeResponse); 
            return 7;
        }
        
        // Get response parameters.
        try {
            responseParameters = pResponse.getResponseParameters();
        } catch (MCDException mcde) {
            error(true, "Error getting response parameters.");
            logThrowable(mcde);
            return 1;
        }
        
        // Read P2_Server_Actual value.
        try {
            // If either timing read fails, only an error is logged and the value stays 0.
            // Processing continues, so updateSessionTimings can receive 0.
            p2CanServer = (int) responseParameters.getItemByName("Param_StandTiminP2Serve").getValue().getUint32();
        } catch (MCDException mcde) {
            error(true, "Error reading Param_StandTiminP2Serve from response.");
            logThrowable(mcde);
        }
        info(true, "Current value of P2_CAN_Server is: " + p2CanServer + " ms.");
        
        // Read P2Star_Server_Actual value.
        try {
            p2StarCanServer = (int) responseParameters.getItemByName("Param_ExtenTiminP2Serve").getValue().getUint32();
        } catch (MCDException mcde) {
            error(true, "Error reading Param_ExtenTiminP2Serve from response.");
            logThrowable(mcde);
        }
        // Limit the P2Star_Server_Actual to the maximum supported by the EIDBSS firmware: 65500 ms.
        if (p2StarCanServer > 65500) {
            warn(true, "Received P2*_CAN_Server is: " + p2StarCanServer + " ms.");
            warn(true, "Limiting P2*_CAN_Server to maximum of value supported by EIDBSS firmware: 65500 ms.");
            p2StarCanServer = 65500;
        } else {
            info(true, "Current value of P2*_CAN_Server is: " + p2StarCanServer + " ms.");
        }
        
        // Update the session timings with the received values.
        currentJobStatus = updateSessionTimings(protocolParameterSet, p2CanServer, p2StarCanServer);

        // Check additional response parameters in response message!
        try {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        } catch (MCDException mcde) {
            error(true, "Error getting response message.");
            logThrowable(mcde);
            return 1;
        } 
        // A positive response longer than 6 bytes only logs a warning and does not change the
        // status. The 6 bytes are the SID, the session type and two 2-byte timing values.
        if (responseMessage.length > 6) {
            try {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            } catch (MCDException mcde) {
                error(true, "Error getting response message as string.");
                logThrowable(mcde);
                return 1;
            }
            warn(true, "Unexpected additional response parameters: " + responseMessageString);
        }
        
        trace(true, "Leaving handlePositiveResponseDiagnosticSessionControl(...).");

        return currentJobStatus;
    }

    /**
     * Handle positive response to request ReadDataByIdentifier.
     * 
     * @param pRequestParameters
     * The request parameters object send along with the request. Must not be null.
     * 
     * @param pResponse Response object of the executed service.
     * @return Value indicating success according to MCD 3 status codes.
     */
    protected int handlePositiveResponseReadByIdentifier(MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
        int currentJobStatus = 0;
        byte[] responseMessage = null;
        String responseMessageString = null;

        trace(true, "Entering handlePositiveResponseReadByIdentifier(...).");

        // Check additional response parameters in response message!
        try {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        } catch (MCDException mcde) {
            error(true, "Error getting response message.");
            logThrowable(mcde);
            return 1;
        } 
        // Bytes beyond the first 6 are only reported as a warning. The status stays 0.
        if (responseMessage.length > 6) {
            try {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            } catch (MCDException mcde) {
                error(true, "Error getting response message as string.");
                logThrowable(mcde);
                return 1;
            }
            warn(true, "Unexpected additional response parameters: " + responseMessageString);
        }
        
        trace(true, "Leaving handlePositiveResponseReadByIdentifier(...).");

        return currentJobStatus;
    }

    /**
     * Handle positive response to request WriteDataByIdentifier.
     * 
     * @param pRequestParameters
     * The request parameters object send along with the request. Must not be null.
     * 
     * @param pResponse Response object of the executed service.
     * @return Value indicating success according to MCD 3 status codes.
     */
    protected int handlePositiveResponseWriteDataByIdentifier(MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
        int currentJobStatus = 0;
        byte[] responseMessage = null;
        String responseMessageString = null;
        
        trace(true, "Entering handlePositiveResponseWriteDataByIdentifier(...).");

        // Check additional response parameters in response message!
        try {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        } catch (MCDException mcde) {
            error(true, "Error getting response message.");
            logThrowable(mcde);
            return 1;
        } 
        // Bytes beyond the first 4 are only reported as a warning. The status stays 0.
        if (responseMessage.length > 4) {
            try {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            } catch (MCDException mcde) {
                error(true, "Error getting response message as string.");
                logThrowable(mcde);
                return 1;
            }
            warn(true, "Unexpected additional response parameters: " + responseMessageString);
        }
        
        trace(true, "Leaving handlePositiveResponseWriteDataByIdentifier(...).");

        return currentJobStatus;
    }

    /**
     * Handle negative initial or subsequent SERVICE response: Analyse SID and NRC and write error message.
     * 
     * @param pRequestParameters Request parameter object of the executed request message.
     * @param pResponse Response object of the executed service.
     * @return Status code for the negative response, or 1 on errors while reading it.
     */
    protected int handleNegativeResponse(MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
        int currentJobStatus = 0;
        byte requestServiceIdentifierRequest = 0x00;
        byte requestServiceIdentifierResponse = 0x00;
        String negativeResponseCode = null;
        byte nrc = 0x00;
        byte[] responseMessage = null;
        String responseMessageString = null;
        
        trace(true, "Entering handleNegativeResponse(...).");
        
        debug(true, "Response is negative.");

        // Catch invalid response.
        try {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        } catch (MCDException mcde) {
            error(true, "Error getting response message.");
            logThrowable(mcde);
            return 1;
        }
        
        // Only a response of exactly 3 bytes is analysed, so indexes 1 and 2 are always in range
        // below. Any other length is logged, and the method still returns 12.
        if (responseMessage.length == 3) {
            // Determine requestServiceIdentifier from request.
            try {
                // The request SID comes from the first request parameter whose short name ends
                // with "RequeServiId". If none matches, it stays 0x00, and the comparison below
                // then logs a mismatch.
                for (long i = 0; i < pRequestParameters.getCount(); i++) {
                    if (pRequestParameters.getItemByIndex(i).getShortName().endsWith("RequeServiId")) {
                        requestServiceIdentifierRequest = (byte) pRequestParameters.getItemByIndex(i).getValue().getUint32();
                        break;
                    }
                }
            } catch (MCDException mcde) {
                error(true, "Error getting request service identifier from request.");
                logThrowable(mcde);
                return 1;
            }
        
            // Determine requestServiceIdentifier from response.
            try {
                debug(true, "Datatype of request SID: " + decodeMcdDataType(pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getDataType()));
                
                // How the SID is read depends on the data type reported for Param_RequeServiIdent.
                // Any type other than 3, 14 or 1 returns 1.
                if (pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getDataType() == 3) {
                    requestServiceIdentifierResponse = (byte) (pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getBytefield()[0] & 0xFF);
                } else if ((pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getDataType() == 14) || (pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getDataType() == 1)) {
                    // Take the request service id from byte 1 of the raw response message.
                    requestServiceIdentifierResponse = (byte) (pResponse.getResponseMessage().getBytefield()[1] & 0xFF);
                } else {
                    error(true, "Error getting request service identifier (Param_RequeServiIdent) from response.");
                    requestServiceIdentifierResponse = 0x00;
                    return 1;
                }
            } catch (MCDException mcde) {
                error(true, "Error getting request service identifier (Param_RequeServiIdent) from response.");
                logThrowable(mcde);
                return 1;
            }
            
            // Determine negativeResponseCode.
            try {
                // If no parameter is named Param_NegatRespoCode, negativeResponseCode stays null
                // and appears as "null" in the log.
                for (long i = 0; i < pResponse.getResponseParameters().getCount(); i++) {
                    if (pResponse.getResponseParameters().getItemByIndex(i).getShortName().equals("Param_NegatRespoCode")) {
                        negativeResponseCode = pResponse.getResponseParameters().getItemByIndex(i).getValue().getValueAsString();
                        break;
                    }
                }
            } catch (MCDException mcde) {
                error(true, "Error getting negative response code (Param_NegatRespoCode) from response.");
                logThrowable(mcde);
                return 1;
            }
            
            // Get NRC (byte 2 of the negative response message) from response.
            try {
                // This is the raw NRC byte at index 2. The length of 3 checked above keeps the
                // index in range.
                nrc = pResponse.getResponseMessage().getBytefield()[2];
            } catch (MCDException mcde) {
                error(true, "Error getting negative response code (byte 2) from response.");
                logThrowable(mcde);
                return 1;
            }
            
            debug(true, "- Service ID: 0x" + Integer.toHexString(requestServiceIdentifierResponse));
            debug(true, "- NRC       : 0x" + Integer.toHexString(nrc) + " (" + negativeResponseCode + ")");
            
            // A SID mismatch is only logged. The status is still set to 12 below.
            if (requestServiceIdentifierResponse != requestServiceIdentifierRequest) {
                error(true, "Request service identifier of response does NOT match request: 0x" + 
                            Integer.toHexString(requestServiceIdentifierRequest) + " / " + Integer.toHexString(requestServiceIdentifierResponse)); 
            }
        } 
        // Invalid length - report the response message.
        else {
            try {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            } catch (MCDException mcde) {
                error(true, "Error getting response message as string.");
                logThrowable(mcde);
                return 1;
            }
            if (responseMessage.length < 3) {
                debug(true, "Negative response has invalid length of " + responseMessage.length + " bytes: " + responseMessageString);
            } else if (responseMessage.length > 3) {
                warn(true, "Unexpected additional response parameters: " + responseMessageString);
            }
        }

        // Every negative response that could be read ends with status 12, whatever its length, SID
        // or NRC.
        currentJobStatus = 12;
        
        trace(true, "Leaving handleNegativeResponse(...).");

        return currentJobStatus;
    }
    
    /**
     * Handle errors: Logs all errors reported by an MCDErrors object.
     * 
     * @param pErrors MCDErrors object received with the MCDResponse object.
     * @return 0 on success, 1 if the errors could not be read.
     */
    protected int handleErrors(MCDErrors pErrors) {
        long numberOfErrors = 0;
        MCDError error = null;
        
        trace(true, "Entering handleErrors(...).");
        
        try {
            numberOfErrors = pErrors.getCount();
        } catch (MCDException mcde) {
            error(true, "Error determining number of errors.");
            logThrowable(mcde);
            return 1;
        }
            
        // Log all errors reported by the MCDErrors object.
        for (long errorIndex = 0; errorIndex < numberOfErrors; errorIndex++) {
            try {
                error = pErrors.getItemByIndex(errorIndex);
            } catch (MCDException mcde) {
                error(true, "Error getting error wirh index " + errorIndex + ".");
                logThrowable(mcde);
                return 1;
            }
            logMcdError(error);
        }
        
        trace(true, "Leaving handleNegativeResponse(...).");

        return 0;
    }
    
   
    /**
     * Get the string value of a protocol parameter read from current protocol parameter set.
     * 
     * Note: This is just a wrapper for getProtocolParameterValue(...) for convenience.
     * 
     * @param pProtocolParameterSet
     * Protocol parameter set object to get protocol parameters from.
     * 
     * @param pComParamName
     * Parameter (short) name from current protocol parameter set.
     * 
     * @return
     * Requested string value or null in case of an error.  
     */
    protected String getProtocolParameterString(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) {
        String value = null;
        
        trace(true, "Entering getProtocolParameterString(...).");

        // Returns null both when the value cannot be fetched and when it cannot be converted to a
        // string.
        try {
            MCDValue comParamValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
            if (comParamValue != null) {
                value = comParamValue.getValueAsString();
            }
        } catch (MCDException mcde) {
            debug(true, "Error getting UNICODE2STRING value of protocol parameter \"" + pComParamName + "\".");
            logThrowable(mcde);
        }

        trace(true, "Leaving getProtocolParameterString(...).");

        return value;
    }

    
    
    /**
     * Get the uint32 value of a protocol parameter read from current protocol parameter set.
     * 
     * Note: This is just a wrapper for getProtocolParameterValue(...) for convenience.
     * 
     * @param pProtocolParameterSet
     * Protocol parameter set object to get protocol parameters from.
     * 
     * @param pComParamName
     * Parameter (short) name from current protocol parameter set.
     * 
     * @return
     * Requested uint32 value or -1 in case of an error.  
     */
    protected long getProtocolParameterUint32(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) {
        // The result is a long, so the whole uint32 range 0..4294967295 stays distinct from the -1
        // error value.
        long value = -1;
        
        trace(true, "Entering getProtocolParameterUint32(...).");

        
        try {
            // A null value from the lookup leaves -1, the same as a conversion failure.
            MCDValue comParamValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
            if (comParamValue != null) {
                value = comParamValue.getUint32();
            }
        } catch (MCDException mcde) {
            debug(true, "Error getting UINT32 value of protocol parameter \"" + pComParamName + "\".");
            logThrowable(mcde);
        }
        
        trace(true, "Leaving getProtocolParameterUint32(...).");

        return value;
    }

    /**
     * Get a protocol parameter read from current protocol parameter set.
     * 
     * @param pProtocolParameterSet
     * Protocol parameter set object to get protocol parameters from.
     * 
     * @param pComParamName
     * Parameter (short) name from current protocol parameter set.
     * 
     * @return
     * Requested MCDValue or null in case of an error.  
     */
    protected MCDValue getProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName) {
        MCDValue comParamValue = null;
        
        trace(true, "Entering getProtocolParameterValue(...).");

        
        // Refresh current com parameters with values from MCD interface.
        try {
            // Values are fetched from the interface on every call, so the result reflects the
            // interface rather than values cached in the set. If the fetch fails, no lookup is
            // attempted.
            pProtocolParameterSet.fetchValuesFromInterface();
        } catch (MCDException mcde) {
            debug(true, "Error fetching protocol parameters from interface.");
            logThrowable(mcde);
            return null;
        }
        try {
            // On failure the lookup only logs the error, and null is returned.
            comParamValue = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName).getValue();
        } catch (MCDException mcde) {
            debug(true, "Error getting protocol parameter \"" + pComParamName + "\".");
            logThrowable(mcde);
        }

        trace(true, "Leaving getProtocolParameterValue(...).");

        return comParamValue;
    }
    
    /**
     * Set String value for a (protocol handler) protocol parameter with a (short) parameter name from current
     * protocol parameter set. The new value is written to the interface.
     * 
     * @param pProtocolParameterSet
     * Protocol parameter set object to get protocol parameters from. Must not be null.
     * 
     * @param pComParamName
     * Parameter (short) name from current protocol parameter set.
     * 
     * @param pValue
     * String value to set for protocol parameter.
     * 
     * @return
     * Always null.
     */
    protected MCDResult setProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName, String pValue) {
        MCDRequestParameter comParam = null;
        MCDValue comParamValue = null;
        MCDResult result = null;
        String currentValue = null;

        trace(true, "Entering setProtocolParameterValue(...).");

        // Refresh current com parameters with values from MCD interface.
        try {
            // The current value is fetched first, so the logged "from" value matches the
            // interface.
            pProtocolParameterSet.fetchValuesFromInterface();
        } catch (MCDException mcde) {
            error(true, "Error fetching protocol parameter values from interface.");
            logThrowable(mcde);
            return null;
        }
        
        // Get protocol parameter corresponding to parameter name.
        try {
            comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
        } catch (MCDException mcde) {
            error(true, "Error getting protocol parameter \"" + pComParamName + "\".");
            logThrowable(mcde);
            return null;
        }
        
        // Get value of protocol parameter.
        try {
            comParamValue = comParam.getValue();
        } catch (MCDException mcde) {
            error(true, "Error getting value for protocol parameter \"" + pComParamName + "\".");
            logThrowable(mcde);
            return null;
        }

        // Get current value for debugging.
        try {
            currentValue = comParamValue.getValueAsString();
        } catch (MCDException mcde) {
            error(true, "Error getting current value of protocol parameter \"" + pComParamName + "\".");
            logThrowable(mcde);
            return null;
        }
        
        // Set new value for protocol parameter.
        debug(true, "Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");
        try {
            // The changed value object is written back into the parameter before the interface is
            // updated.
            comParamValue.setValueAsString(pValue);
            comParam.setValue(comParamValue);
        } catch (MCDException mcde) {
            error(true, "Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + ".");
            logThrowable(mcde);
            return null;
        }
        
        // Update protocol parameter at interface with new value.
        updateProtocolParameters(pProtocolParameterSet);
        
        // Refresh current com parameters from MCD interface.
        try {
            // From here on, failures are only logged. The new value has already been passed to
            // updateProtocolParameters.
            pProtocolParameterSet.fetchValuesFromInterface();
        } catch (MCDException mcde) {
            error(true, "Error fetching new protocol parameter values from interface.");
            logThrowable(mcde);
        }

        // Read new value of com parameter (mainly for debugging).
        try {
            debug(true, "New value of \"" + pComParamName + "\" is " +
                        pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName).getValue().getValueAsString());
        } catch (MCDException mcde) {
            error(true, "Error getting new value of \"" + pComParamName + "\".");
            logThrowable(mcde);
        }

        trace(true, "Leaving setProtocolParameterValue(...).");

        // result is never assigned, so every path returns null. Callers cannot tell success from
        // failure by the return value.
        return result;
    }

    /*-------------------------------------------------------------------------------------------------------------
    	Protected Methods
    	-------------------------------------------------------------------------------------------------------------*/

    /**
     * Set a protocol parameter value.
     *
     * @param	pProtocolParameterSet	The protocol parameter set.
     *
     * @param	pComParamName			The communication parameter name.
     *
     * @param	pValue					The new value of the communication parameter.
     *
     * @return	Always null.
     */
    protected MCDResult setProtocolParameterValue( MCDProtocolParameterSet pProtocolParameterSet, String pComParamName, long pValue )
    {
        MCDRequestParameter comParam = null;
        MCDValue comParamValue = null;
        // This stays null on every path, both after a failure and after success. Callers cannot
        // tell from the return value whether the parameter was changed; only the logged messages
        // show it.
        MCDResult result = null;
        // -1 is never logged. Every failure before the debug message returns early, so by then
        // currentValue holds the value read from the interface.
        long currentValue = -1;

        // The leaving trace is written only when the method runs to its end. Each early return
        // below skips it, so a missing leaving trace marks an aborted call.
        this.trace( true, "Entering setProtocolParameterValue(...)." );

        try
        {
            // The set is refreshed from the interface before anything is read, so the value logged
            // below as the current one is the one the interface holds. If this fetch fails, the
            // method stops before touching the parameter.
            pProtocolParameterSet.fetchValuesFromInterface();
        }
        catch ( MCDException e )
        {
            this.error( true, "Error fetching protocol parameter values from interface." );
            this.logThrowable( e );
            // Each step depends on the object obtained in the one before. Any failure therefore
            // ends the method at once, and the later steps, including the write, never run.
            return null;
        }

        try
        {
            // The parameter is looked up by its exact name among the request parameters of the
            // given set.
            comParam = pProtocolParameterSet.getRequest().getRequestParameters()
                    .getItemByName( pComParamName );
        }
        catch ( MCDException e )
        {
            this.error( true, "Error getting protocol parameter \"" + pComParamName + "\"." );
            this.logThrowable( e );
            return null;
        }

        try
        {
            comParamValue = comParam.getValue();
        }
        catch ( MCDException e )
        {
            // Reaching here means the name was found but its value could not be read. The logged
            // name tells which parameter it was.
            this.error( true, "Error getting value for protocol parameter \"" + pComParamName + "\"." );
            this.logThrowable( e );
            return null;
        }

        try
        {
            // The parameter is read as an unsigned 32-bit value, so it must be of a type getUint32
            // accepts. A long holds the full range of 0 to 4294967295, which a Java int cannot. A
            // type mismatch surfaces as an MCDException, and the method then leaves with null and
            // nothing changed.
            currentValue = comParamValue.getUint32();
        }
        catch ( MCDException e )
        {
            this.error( true, "Error getting current value of protocol parameter \"" + pComParamName + "\"." );
            this.logThrowable( e );
            return null;
        }

        // Old and new values are both printed as plain longs. An unsigned 32-bit value above
        // 2147483647 therefore shows as its true positive number, for example 4294967295.
        this.debug( true, "Setting value of protocol parameter \"" + pComParamName +
                "\" from " + currentValue + " to " + pValue + "." );

        try
        {
            // Both calls sit in one try block. If either throws, the method returns before
            // updateProtocolParameters runs, so no half-set value is pushed out.
            comParamValue.setUint32( pValue );
            comParam.setValue( comParamValue );
        }
        catch ( MCDException e )
        {
            // The logged target value is the requested one. Whether the parameter kept its old
            // value after this failure depends on which of the two calls threw.
            this.error( true, "Error setting value of protocol parameter \"" + pComParamName +
                    "\" to " + pValue + "." );
            this.logThrowable( e );
            return null;
        }

        // This runs only after the new value has been assigned to the parameter, because every
        // earlier failure has already returned.
        this.updateProtocolParameters( pProtocolParameterSet );
        try
        {
            // This second fetch reads back what the interface holds after the update. A failure
            // here is logged but does not abort, because the value has already been set and
            // pushed. The method still returns normally.
            pProtocolParameterSet.fetchValuesFromInterface();
        }
        catch ( MCDException e )
        {
            this.error( true, "Error fetching new protocol parameter values from interface." );
            this.logThrowable( e );
        }

        this.trace( true, "Leaving setProtocolParameterValue(...)." );

        return result;
    }

    /*-------------------------------------------------------------------------------------------------------------
    	Protected Static Methods
    	-------------------------------------------------------------------------------------------------------------*/

    /**
     * Convert a data type to string
     *
     * @param	pMcdDataType	The data type to convert.
     *
     * @return	Return the data type as string.
     */
    protected static String decodeMcdDataType( int pMcdDataType )
    {
        // Codes 1 to 26 and 255 are named. Any other value, such as 0 or 27 to 254, falls to the
        // default. The default returns a marker string carrying the raw number instead of
        // throwing, so the result can always be logged.
        switch ( pMcdDataType )
        {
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
            return "*** UNKNOWN MCDDataType ***: " + pMcdDataType;
        }
    }

    /**
     * Decode the diag com primitive state to string
     *
     * @param	pMcdDiagComPrimitiveState	The diag com primitive state to decode.
     *
     * @return	Return the diag com primitive state as string.
     */
    protected static String decodeMcdDiagComprimitiveState( int pMcdDiagComPrimitiveState )
    {
        // Only two states are named, 25089 and 25090. Every other value comes back as a marker
        // string with the raw number.
        switch ( pMcdDiagComPrimitiveState )
        {
        case 25089:
            return "IDLE";
        case 25090:
            return "PENDING";
        default:
            return "*** UNKNOWN MCDDiagComPrimitiveState ***: " + pMcdDiagComPrimitiveState;
        }
    }

    /**
     * Decode the execution state to string
     *
     * @param	pMcdExecutionState	The execution state to decode.
     *
     * @return	Return the execution state as string.
     */
    protected static String decodeMcdExecutionState( int pMcdExecutionState )
    {
        // The named codes run contiguously from 25345 to 25355. Values outside that range return
        // the marker string with the number appended.
        switch ( pMcdExecutionState )
        {
        case 25345:
            return "OK";
        case 25346:
            return "CANCELED_FROM_QUEUE";
        case 25347:
            return "CANCELED_DURING_EXECUTION";
        case 25348:
            return "FAILED";
        case 25349:
            return "REJECTED";
        case 25350:
            return "ALL_FAILED";
        case 25351:
            return "INVALID_RESPONSE";
        case 25352:
            return "ALL_INVALID_RESPONSE";
        case 25353:
            return "ALL_POSITIVE";
        case 25354:
            return "NEGATIVE";
        case 25355:
            return "ALL_NEGATIVE";
        default:
            return "*** UNKNOWN MCDExecutionState ***: " + pMcdExecutionState;
        }
    }

    /**
     * Decode the object type to string
     *
     * @param	pMcdObjectType	The object type to decode.
     *
     * @return	Return the object type as string.
     */
    protected static String decodeMcdObjectType( int pMcdObjectType )
    {
        // The table has gaps, such as 1039, 1045, 1046 and 1049 to 1050, and it has separate
        // blocks starting at 1088, 1120, 1152 and 3200. A value in a gap falls to the default and
        // is shown with its number. Cases 1201 and 1202 are the codes passed to
        // createDiagComPrimitiveByType below, so a change to either side must be made to both.
        switch ( pMcdObjectType )
        {
        case 1027:
            return "MCDCOLLECTION";
        case 1028:
            return "MCDCOMMUNICATIONEXCEPTION";
        case 1029:
            return "MCDDATABASEEXCEPTION";
        case 1030:
            return "MCDDBLOCATION";
        case 1031:
            return "MCDDBLOCATIONS";
        case 1032:
            return "MCDDBLOGICALLINK";
        case 1033:
            return "MCDDBLOGICALLINKS";
        case 1034:
            return "MCDDBPHYSICALVEHICLELINKORINTERFACE";
        case 1035:
            return "MCDDBPHYSICALVEHICLELINKORINTERFACES";
        case 1036:
            return "MCDDBPROJECT";
        case 1037:
            return "MCDDBPROJECTDESCRIPTION";
        case 1038:
            return "MCDDBPROJECTDESCRIPTIONS";
        case 1040:
            return "MCDDBVEHICLEINFORMATION";
        case 1041:
            return "MCDDBVEHICLEINFORMATIONS";
        case 1042:
            return "MCDERROR";
        case 1043:
            return "MCDEXCEPTION";
        case 1044:
            return "MCDLOGICALLINK";
        case 1047:
            return "MCDNAMEDCOLLECTION";
        case 1048:
            return "MCDNAMEDOBJECT";
        case 1051:
            return "MCDPARAMETERIZATIONEXCEPTION";
        case 1052:
            return "MCDPROGRAMVIOLATIONEXCEPTION";
        case 1053:
            return "MCDPROJECT";
        case 1054:
            return "MCDRESPONSE";
        case 1055:
            return "MCDRESPONSEPARAMETER";
        case 1056:
            return "MCDRESPONSEPARAMETERS";
        case 1057:
            return "MCDRESPONSES";
        case 1058:
            return "MCDRESULT";
        case 1059:
            return "MCDRESULTS";
        case 1060:
            return "MCDSHAREEXCEPTION";
        case 1061:
            return "MCDSYSTEM";
        case 1063:
            return "MCDSYSTEMEXCEPTION";
        case 1064:
            return "MCDVALUE";
        case 1065:
            return "MCDVALUES";
        case 1066:
            return "MCDVERSION";
        case 1067:
            return "MCDDBPROJECTCONFIGURATION";
        case 1088:
            return "MCDBUFFER";
        case 1090:
            return "MCDCOLLECTEDOBJECT";
        case 1091:
            return "MCDCOLLECTEDOBJECTS";
        case 1092:
            return "MCDCOLLECTOR";
        case 1093:
            return "MCDCOLLECTORDESCRIPTION";
        case 1095:
            return "MCDCOLLECTORS";
        case 1098:
            return "MCDDBMEASUREMENT";
        case 1099:
            return "MCDDBMEASUREMENTS";
        case 1101:
            return "MCDSCALARCOLLECTORDESCRIPTION";
        case 1102:
            return "MCDSTORAGE";
        case 1103:
            return "MCDSTORAGEAUSY";
        case 1104:
            return "MCDSTORAGEFILE";
        case 1105:
            return "MCDCURVECOLLECTORDESCRIPTION";
        case 1106:
            return "MCDMAPCOLLECTORDESCRIPTION";
        case 1120:
            return "MCDCHARACTERISTIC";
        case 1122:
            return "MCDCHARACTERISTICS";
        case 1123:
            return "MCDCURVECHARACTERISTIC";
        case 1124:
            return "MCDDBAXISDESCRIPTION";
        case 1126:
            return "MCDDBAXISPOINTS";
        case 1127:
            return "MCDDBAXISPTS";
        case 1128:
            return "MCDDBCHARACTERISTIC";
        case 1130:
            return "MCDDBMAPCHARACTERISTIC";
        case 1131:
            return "MCDDBCHARACTERISTICS";
        case 1132:
            return "MCDDBSCALARCHARACTERISTIC";
        case 1133:
            return "MCDDBCURVECHARACTERISTIC";
        case 1134:
            return "MCDMAPCHARACTERISTIC";
        case 1135:
            return "MCDMATRIXCHARACTERISTIC";
        case 1136:
            return "MCDSCALARCHARACTERISTIC";
        case 1137:
            return "MCDVECTORCHARACTERISTIC";
        case 1138:
            return "MCDVALUEARRAY";
        case 1139:
            return "MCDVALUEMATRIX";
        case 1140:
            return "MCDVALUECURVE";
        case 1141:
            return "MCDVALUEMAP";
        case 1152:
            return "MCDDBPARAMETERS";
        case 1154:
            return "MCDDBDIAGCOMPRIMITIVES";
        case 1156:
            return "MCDDBECUBASEVARIANT";
        case 1157:
            return "MCDDBECUBASEVARIANTS";
        case 1158:
            return "MCDDBECUVARIANT";
        case 1159:
            return "MCDDBECUVARIANTS";
        case 1160:
            return "MCDDBFUNCTIONALCLASS";
        case 1161:
            return "MCDDBFUNCTIONALCLASSES";
        case 1162:
            return "MCDDBFUNCTIONALGROUP";
        case 1163:
            return "MCDDBFUNCTIONALGROUPS";
        case 1167:
            return "MCDDBHEXSERVICE";
        case 1168:
            return "MCDDBMULTIPLEECUJOB";
        case 1170:
            return "MCDDBPROTOCOLPARAMETER";
        case 1171:
            return "MCDDBPROTOCOLPARAMETERSET";
        case 1172:
            return "MCDDBREQUESTPARAMETER";
        case 1173:
            return "MCDDBRESPONSE";
        case 1174:
            return "MCDDBRESPONSEPARAMETER";
        case 1175:
            return "MCDDBRESPONSEPARAMETERS";
        case 1176:
            return "MCDDBRESPONSES";
        case 1177:
            return "MCDDBSERVICE";
        case 1178:
            return "MCDDBSERVICES";
        case 1179:
            return "MCDDBSINGLEECUJOB";
        case 1180:
            return "MCDDBSTARTCOMMUNICATION";
        case 1181:
            return "MCDDBSTOPCOMMUNICATION";
        case 1182:
            return "MCDDBVARIANTIDENTIFICATION";
        case 1183:
            return "MCDDBVARIANTIDENTIFICATIONANDSELECTION";
        case 1184:
            return "MCDDBVEHICLECONNECTOR";
        case 1185:
            return "MCDDBVEHICLECONNECTORPIN";
        case 1186:
            return "MCDDBVEHICLECONNECTORPINS";
        case 1190:
            return "MCDHEXSERVICE";
        case 1191:
            return "MCDJOBAPI";
        case 1192:
            return "MCDMULTIPLEECUJOB";
        case 1193:
            return "MCDPROTOCOLPARAMETERSET";
        case 1194:
            return "MCDREQUESTPARAMETER";
        case 1195:
            return "MCDREQUESTPARAMETERS";
        case 1196:
            return "MCDRESULTSTATE";
        case 1197:
            return "MCDFLASHJOB";
        case 1198:
            return "MCDSERVICE";
        case 1200:
            return "MCDSINGLEECUJOB";
        case 1201:
            return "MCDSTARTCOMMUNICATION";
        case 1202:
            return "MCDSTOPCOMMUNICATION";
        case 1203:
            return "MCDTEXTTABLEELEMENT";
        case 1204:
            return "MCDTEXTTABLEELEMENTS";
        case 1205:
            return "MCDVARIANTIDENTIFICATION";
        case 1206:
            return "MCDVARIANTIDENTIFICATIONANDSELECTION";
        case 1207:
            return "MCDDBFLASHCHECKSUM";
        case 1208:
            return "MCDDBFLASHCHECKSUMS";
        case 1209:
            return "MCDDBFLASHDATA";
        case 1210:
            return "MCDDBFLASHDATABLOCK";
        case 1211:
            return "MCDDBFLASHDATABLOCKS";
        case 1212:
            return "MCDDBFLASHFILTER";
        case 1213:
            return "MCDDBFLASHFILTERS";
        case 1214:
            return "MCDDBFLASHIDENT";
        case 1215:
            return "MCDDBFLASHIDENTS";
        case 1216:
            return "MCDDBFLASHJOB";
        case 1217:
            return "MCDDBFLASHSECURITIES";
        case 1218:
            return "MCDDBFLASHSECURITY";
        case 1219:
            return "MCDDBFLASHSEGMENT";
        case 1220:
            return "MCDDBFLASHSEGMENTS";
        case 1221:
            return "MCDDBFLASHSESSION";
        case 1222:
            return "MCDDBFLASHSESSIONCLASS";
        case 1223:
            return "MCDDBFLASHSESSIONCLASSES";
        case 1224:
            return "MCDDBFLASHSESSIONS";
        case 1225:
            return "MCDDBVEHICLECONNECTORS";
        case 1226:
            return "MCDACCESSKEY";
        case 1227:
            return "MCDACCESSKEYS";
        case 1228:
            return "MCDDBDIAGTROUBLECODE";
        case 1229:
            return "MCDDBDIAGTROUBLECODES";
        case 1230:
            return "MCDERRORS";
        case 1232:
            return "MCDDBBINARIES";
        case 1233:
            return "MCDDBBINARY";
        case 1234:
            return "MCDDBCOMPUMETHOD";
        case 1235:
            return "MCDDBCOMPUMETHODS";
        case 1236:
            return "MCDDBCOMPUTAB";
        case 1237:
            return "MCDDBCOMPUTABS";
        case 1238:
            return "MCDDBCOMPUVTAB";
        case 1239:
            return "MCDDBCOMPUVTABRANGE";
        case 1240:
            return "MCDDBCOMPUVTABRANGES";
        case 1241:
            return "MCDDBCOMPUVTABS";
        case 1242:
            return "MCDDBFUNCTION";
        case 1243:
            return "MCDDBFUNCTIONS";
        case 1244:
            return "MCDDBGROUP";
        case 1245:
            return "MCDDBGROUPS";
        case 1246:
            return "MCDDBMODPAR";
        case 1247:
            return "MCDRATEINFO";
        case 1248:
            return "MCDRATEINFOS";
        case 1249:
            return "MCDDBTAB";
        case 1250:
            return "MCDDBTABS";
        case 1251:
            return "MCDDBUNIT";
        case 1252:
            return "MCDDBUNITS";
        case 1253:
            return "MCDDBVTAB";
        case 1254:
            return "MCDDBVTABRANGE";
        case 1255:
            return "MCDDBVTABRANGES";
        case 1256:
            return "MCDDBVTABS";
        case 1258:
            return "MCDLOGICALLINKS";
        case 1260:
            return "MCDTIMEDELAY";
        case 1263:
            return "MCDDBCOMPUTABBASE";
        case 3200:
            return "MCDDATAPRIMITIVE";
        case 3201:
            return "MCDDIAGSERVICE";
        case 3202:
            return "MCDDBDATAPRIMITIVE";
        case 3203:
            return "MCDDBDIAGSERVICE";
        case 3204:
            return "MCDCONTROLPRIMITIVE";
        case 3205:
            return "MCDDBCONTROLPRIMITIVE";
        case 3206:
            return "MCDDBDIAGVARIABLE";
        case 3207:
            return "MCDDBDIAGVARIABLES";
        case 3209:
            return "MCDDBREQUEST";
        case 3210:
            return "MCDREQUEST";
        case 3211:
            return "MCDDBECUMEM";
        case 3212:
            return "MCDDBECUMEMS";
        case 3213:
            return "MCDDBACCESSLEVEL";
        case 3214:
            return "MCDDBREQUESTPARAMETERS";
        case 3215:
            return "MCDDBDYNIDDEFINECOMPRIMITIVE";
        case 3216:
            return "MCDDBDYNIDREADCOMPRIMITIVE";
        case 3217:
            return "MCDDYNIDDEFINECOMPRIMITIVE";
        case 3218:
            return "MCDDYNIDREADCOMPRIMITIVE";
        case 3220:
            return "MCDDBDIAGSERVICES";
        case 3221:
            return "MCDDBCONTROLPRIMITIVES";
        case 3222:
            return "MCDDIAGCOMPRIMITIVES";
        case 3223:
            return "MCDINTERVAL";
        case 3224:
            return "MCDDBIDENTDESCRIPTION";
        case 3225:
            return "MCDDBPHYSICALMEMORY";
        case 3226:
            return "MCDDBPHYSICALMEMORIES";
        case 3227:
            return "MCDDBPHYSICALSEGMENT";
        case 3228:
            return "MCDDBPHYSICALSEGMENTS";
        case 3229:
            return "MCDDBJOBS";
        case 3230:
            return "MCDDBJOB";
        case 3231:
            return "MCDDBUNITGROUPS";
        case 3232:
            return "MCDDBUNITGROUP";
        case 3233:
            return "MCDJOB";
        case 3234:
            return "MCDDBDATAPRIMITIVES";
        case 3235:
            return "MCDDBECU";
        case 3236:
            return "A_ASCIISTRINGS";
        case 3237:
            return "MCDDBDYNIDCLEARCOMPRIMITIVE";
        case 3238:
            return "MCDDYNIDCLEARCOMPRIMITIVE";
        default:
            return "*** UNKNOWN MCDObjectType ***: " + pMcdObjectType;
        }
    }

    /**
     * Convert a result type to string
     *
     * @param	pMcdResultType	The result type to convert.
     *
     * @return	Return the result type as string.
     */
    protected static String decodeMcdResultType( int pMcdResultType )
    {
        // Only 1793 to 1795 are named. Other values return the marker string with the number.
        switch ( pMcdResultType )
        {
        case 1793:
            return "REQUEST";
        case 1794:
            return "REQUEST_AND_RESPONSE";
        case 1795:
            return "RESPONSE";
        default:
            return "*** UNKNOWN MCDResultType ***: " + pMcdResultType;
        }
    }

    /**
     * Convert a severity value to string
     *
     * @param	pMcdSeverity	The severity value to convert.
     *
     * @return	Return the severity value as string.
     */
    protected static String decodeMcdSeverity( int pMcdSeverity )
    {
        // Severities run from 2049 to 2053 in rising order. Values outside that range, including
        // 0, return the marker string with the number.
        switch ( pMcdSeverity )
        {
        case 2049:
            return "MESSAGE";
        case 2050:
            return "WARNING";
        case 2051:
            return "ERROR";
        case 2052:
            return "FATAL_ERROR";
        case 2053:
            return "TERMINATE";
        default:
            return "*** UNKNOWN MCDSeverity ***: " + pMcdSeverity;
        }
    }

    /**
     * Creates a start communication primitive on the given logical link.
     *
     * @param	pLogicalLink			The communication link.
     *
     * @return	Return the created start communication.
     *
     * @throws	MCDException			If the primitive cannot be created.
     */
    protected MCDStartCommunication startCommunication( MCDLogicalLink pLogicalLink ) throws MCDException
    {
        // The cast below throws a ClassCastException if the link returns an object of another
        // class. That exception is unchecked and propagates past the declared MCDException. The
        // type code must stay in step with the MCDSTARTCOMMUNICATION case in decodeMcdObjectType.
        MCDStartCommunication startCommunicationTmp = null;

        // The primitive is created on the link passed in and not cached. Each call yields a new
        // object, and a null link fails with a NullPointerException before any trace of leaving.
        this.trace( true, "Entering startCommunication(...)." );

        // 1201 is the object type of MCDSTARTCOMMUNICATION
        startCommunicationTmp = (MCDStartCommunication) pLogicalLink
                .createDiagComPrimitiveByType( 1201 );

        this.trace( true, "Leaving startCommunication(...)." );

        return startCommunicationTmp;
    }

    /**
     * Creates a stop communication primitive on the given logical link.
     *
     * @param	pLogicalLink			The communication link.
     *
     * @return	Return the created stop communication.
     *
     * @throws	MCDException			If the primitive cannot be created.
     */
    protected MCDStopCommunication stopCommunication( MCDLogicalLink pLogicalLink ) throws MCDException
    {
        // As in startCommunication, the cast can throw an unchecked ClassCastException. The type
        // code must match the MCDSTOPCOMMUNICATION case in decodeMcdObjectType.
        MCDStopCommunication stopCommunicationTmp = null;

        // As in startCommunication, each call creates a new primitive on the given link, and the
        // field stopCommunication is left as it was.
        this.trace( true, "Entering stopCommunication(...)." );

        // 1202 is the object type of MCDSTOPCOMMUNICATION
        stopCommunicationTmp = (MCDStopCommunication) pLogicalLink
                .createDiagComPrimitiveByType( 1202 );

        this.trace( true, "Leaving stopCommunication(...)." );

        return stopCommunicationTmp;
    }


    /**
     * Returns null after logging when the link rejects the name. A primitive of another type
     * raises ClassCastException, which is not caught.
     */
    protected MCDDataPrimitive createDataPrimitive(MCDLogicalLink pLogicalLink, String pDataPrimitiveShortName) {
        MCDDataPrimitive dataPrimitive = null;
        try {
            dataPrimitive = (MCDDataPrimitive)pLogicalLink.createDiagComPrimitiveByName(pDataPrimitiveShortName);
        }
        catch (MCDException e) {
            debug(true, "Error creating data primitive with SHORT-NAME: " + pDataPrimitiveShortName);
            logThrowable(e);
        }
        return dataPrimitive;
    }

    /**
     * Returns null after logging on MCDException. A primitive that is not a service raises
     * ClassCastException.
     */
    protected MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName) {
    	MCDService service = null;
        try {
            service = (MCDService)pLogicalLink.createDiagComPrimitiveByName(pServiceShortName);
        }
        catch (MCDException e) {
            debug(true, "Error creating service with SHORT-NAME: " + pServiceShortName);
            logThrowable(e);
        }
        return service;
    }

    /**
     * Returns null after logging on MCDException. A primitive that is not a single ECU job raises
     * ClassCastException.
     */
    protected MCDSingleEcuJob createJob(MCDLogicalLink pLogicalLink, String pJobShortName) {
        MCDSingleEcuJob singleEcuJob = null;
        try {
            singleEcuJob = (MCDSingleEcuJob)pLogicalLink.createDiagComPrimitiveByName(pJobShortName);
        }
        catch (MCDException e) {
            debug(true, "Error creating single ECU job with SHORT-NAME: " + pJobShortName);
            logThrowable(e);
        }
        return singleEcuJob;
    }


	/**
	 * The names and values arrays are paired by index, so values must be at least as long as
	 * names. The service SHORT-NAME comes from startCommunicationServiceShortName.
	 */
	protected MCDDataPrimitive startCommunicationDataPrimitive(MCDLogicalLink pLogicalLink,
																				String [] pRequestParameterNames,
																				String [] pRequestParameterValues)
		throws MCDException {

		MCDDataPrimitive startCommunicationDataPrimitive = null;

		trace(true, "Entering startCommunicationDataPrimitive(...).");

		startCommunicationDataPrimitive = createService(pLogicalLink, startCommunicationServiceShortName);
		for (int i = 0; pRequestParameterNames != null && i < pRequestParameterNames.length; ++i) {
			setRequestParameterString(startCommunicationDataPrimitive, pRequestParameterNames[i], pRequestParameterValues[i]);
		}

		trace(true, "Leaving startCommunicationDataPrimitive(...).");

		return startCommunicationDataPrimitive;
	}



    /**
     * Functional addressing selects the FUNCT variant of the service; otherwise the physical one
     * is used. pSuppressResponse must not be null.
     */
    protected MCDService diagnosticSessionControl(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pDiagnosticSessionType, boolean pUseFunctionalAddressing)
    	throws MCDException {

		MCDService diagnosticSessionControl = null;

		trace(true, "Entering diagnosticSessionControl(...).");

		if (pUseFunctionalAddressing) {
			diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContrFUNCT");
		} else {
			diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContr");
		}

		setSuppressPosRspMsgIndicationBit(diagnosticSessionControl, pSuppressResponse);
		setRequestParameterString(diagnosticSessionControl, "Param_DiagnSessiType", pDiagnosticSessionType);
		
		trace(true, "Leaving diagnosticSessionControl(...).");

		return diagnosticSessionControl;
	}

	
	/**
	 * Returns null when the service cannot be created or any parameter step fails. After a failed
	 * step the primitive is first removed from the link, so no half-filled primitive stays
	 * attached.
	 */
	protected MCDService writeDataByIdentifierCalibrationData(MCDLogicalLink pLogicalLink,
			     												String pDataIdentifier) {
		MCDService writeDataByIdentifierCalibrationData = null;

		trace(true, "Entering writeDataByIdentifierCalibrationData(...).");

		writeDataByIdentifierCalibrationData = createService(pLogicalLink, "DiagnServi_WriteDataByIdentCalibData");

		if (writeDataByIdentifierCalibrationData == null) {
			return writeDataByIdentifierCalibrationData;
		}

		// set data identifier parameter
		MCDRequestParameter param_recordDataIdentifer = null;
		try {
			param_recordDataIdentifer = writeDataByIdentifierCalibrationData.getRequest()
																		   .getRequestParameters()
																		   .getItemByName("Param_RecorDataIdent");
		} catch (MCDException e) {
			fatal(true, "Error getting parameter with SHORT-NAME \"" + "Param_RecorDataIdent" + "\".");
			logThrowable(e);
			try {
				pLogicalLink.removeDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException e2) {
				fatal(true, "Error removing diagComPrimitive from logical link.");
				logThrowable(e2);
			}
			return null;
		}

		MCDValue recordDataIdentifier = null;
		try {
			recordDataIdentifier = param_recordDataIdentifer.createValue();
		} catch (MCDException e) {
			fatal(true, "Error creating parameter value for \"" + "Param_RecorDataIdent" + "\".");
			logThrowable(e);
			try {
				pLogicalLink.removeDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException e2) {
				fatal(true, "Error removing diagComPrimitive from logical link.");
				logThrowable(e2);
			}
			return null;
		}

		try {
			recordDataIdentifier.setValueAsString(pDataIdentifier);
		} catch (MCDException e) {
			fatal(true, "Error setting value to parameter \"" + "Param_RecorDataIdent" + "\".");
			logThrowable(e);
			try {
				pLogicalLink.removeDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException e2) {
				fatal(true, "Error removing diagComPrimitive from logical link.");
				logThrowable(e2);
			}
			return null;
		}

		try {
			param_recordDataIdentifer.setValue(recordDataIdentifier);
		} catch (MCDException e) {
			fatal(true, "Error setting parameter value of \"" + "Param_RecorDataIdent" + "\".");
			logThrowable(e);
			try {
				pLogicalLink.removeDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException e2) {
				fatal(true, "Error removing diagComPrimitive from logical link.");
				logThrowable(e2);
			}
			return null;
		}

		// set parameters (TABLE-ROWs) of data record parameter
		String tableRow = longName2ShortName("TABROW_", pDataIdentifier);

		MCDRequestParameter param_dataRecord = null;
		try {
			param_dataRecord = writeDataByIdentifierCalibrationData.getRequest()
																 .getRequestParameters()
																 .getItemByName("Param_DataRecor");
		} catch (MCDException e) {
			fatal(true, "Error getting parameter with SHORT-NAME \"" + "Param_DataRecor" + "\".");
			logThrowable(e);
			try {
				pLogicalLink.removeDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException e2) {
				fatal(true, "Error removing diagComPrimitive from logical link.");
				logThrowable(e2);
			}
			return null;
		}

		MCDRequestParameters params_tableRow = null;
		try {
			// Throws NullPointerException, not MCDException, if getItemByName returns no item for
			// the derived row name.
			params_tableRow = param_dataRecord.getParameters().getItemByName(tableRow).getParameters();
		} catch (MCDException e) {
			fatal(true, "Error getting TABLE-ROW parameters of \"" + "Param_DataRecor" + "\".");
			logThrowable(e);
			try {
				pLogicalLink.removeDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException e2) {
				fatal(true, "Error removing diagComPrimitive from logical link.");
				logThrowable(e2);
			}
			return null;
		}

		try {
			setDataRecordParameters(params_tableRow);
		} catch (MCDException e) {
			fatal(true, "Error setting parameters of \"" + "Param_DataRecor" + "\".");
			logThrowable(e);
			try {
				pLogicalLink.removeDiagComPrimitive(writeDataByIdentifierCalibrationData);
			} catch (MCDException e2) {
				fatal(true, "Error removing diagComPrimitive from logical link.");
				logThrowable(e2);
			}
			return null;
		}

		trace(true, "Leaving writeDataByIdentifier(...).");

		return writeDataByIdentifierCalibrationData;
	}

	/**
	 * Only "Param_SwitcLinFlashMode" is accepted in the table row. Any other parameter throws
	 * IllegalArgumentException, which the MCDException handlers in the caller do not catch.
	 */
	protected void setDataRecordParameters(MCDRequestParameters pDataRecordParameters)
		throws MCDException {

		MCDRequestParameter param = null;

		trace(true, "Entering setDataRecordParameters(...).");

		for (long i = 0; i < pDataRecordParameters.getCount(); ++i) {
			param = pDataRecordParameters.getItemByIndex(i);
			if (param.getShortName().equals("Param_SwitcLinFlashMode")) {
				setLinFlashMode(pDataRecordParameters, "Flash_programming_state_LIN");
			} else {
				throw new IllegalArgumentException("Unexpected dataRecord with short name: " + param.getShortName());
			}
		}

		trace(true, "Leaving setDataRecordParameters(...).");
	}

	/**
	 * Writes the flash mode into the parameter set passed in, which is the table row of the data
	 * record.
	 */
	protected void setLinFlashMode(MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters,
									String pLinFlashMode)
		throws MCDException {

		trace(true, "Entering setLinFlashMode(...).");

		setRequestParameterString(pRepairShopCodeOrTesterSerialNumberParameters, "Param_SwitcLinFlashMode", pLinFlashMode);

		trace(true, "Leaving setLinFlashMode(...).");
	}

	

	/************************ protected methods **************************************/


	protected void setSuppressPosRspMsgIndicationBit(MCDService pService, Boolean pValue)
	throws MCDException {

		trace(true, "Entering setSuppressPosRspMsgIndicationBit(...).");

		// The Boolean is sent as "TRUE" or "FALSE"; a null value throws NullPointerException here.
		setRequestParameterString(pService, "Param_SupprPositRespoMessaIndicBit", pValue.toString().toUpperCase());

		trace(true, "Leaving setSuppressPosRspMsgIndicationBit(...).");
	}

	protected void setRequestParameterString(MCDRequestParameters pRequestParameters,
												String pRequestParameterName,
												String pValue)
		throws MCDException {

		trace(true, "Entering setRequestParameterString(...).");

		MCDRequestParameter requestParameter = getRequestParameter(pRequestParameters, pRequestParameterName);

		MCDValue value;
		// The new value only reaches the request once it is assigned back to the parameter, after
		// its string is set.
		value = requestParameter.createValue();
		value.setValueAsString(pValue);
		requestParameter.setValue(value);

		trace(true, "Leaving setRequestParameterString(...).");
	}

	protected void setRequestParameterString(MCDDiagComPrimitive pDiagComPrimitive,
												String pRequestParameterName,
												String pValue)
		throws MCDException {

		trace(true, "Entering setRequestParameterString(...).");

		MCDRequestParameter requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);

		MCDValue value;
		// The new value only reaches the request once it is assigned back to the parameter, after
		// its string is set.
		value = requestParameter.createValue();
		value.setValueAsString(pValue);
		requestParameter.setValue(value);

		trace(true, "Leaving setRequestParameterString(...).");
	}


	protected void setJobProgress(long pJobProgress) {
		try {
			// The cast keeps only the low 16 bits: 70000 becomes 4464. Failures are only logged,
			// so progress reporting never stops the job.
			jobApi.setProgress(logicalLink, job, (short)pJobProgress);
		} catch (MCDException e) {
			warn(true, "Error setting job progress.");
			logThrowable(e);
		}
	}

	protected void setJobInfo(String pJobInfo) {
		try {
			// Failures are only logged, so job info never stops the job.
			jobApi.setJobInfo(logicalLink, job, pJobInfo);
		} catch (MCDException e) {
			warn(true, "Error setting job info.");
			logThrowable(e);
		}
	}

	
	/************************ protected static methods **************************************/

	protected static MCDService bdmAssignNAD(MCDLogicalLink pLogicalLink,
											String pLinSupplierId,
											String pLinFunctionId,
											byte pNewNAD)
		throws MCDException {

		MCDService assignNAD = null;

		assignNAD = (MCDService)pLogicalLink.createDiagComPrimitiveByName("DiagnServi_AssigNAD");

    	if (pLinSupplierId != null) {
			MCDRequestParameter param_linSupplierId = assignNAD.getRequest()
															   .getRequestParameters()
															   .getItemByName("Param_LINSupplID");
			MCDValue linSupplierId = param_linSupplierId.createValue();
			linSupplierId.setValueAsString(pLinSupplierId);
			param_linSupplierId.setValue(linSupplierId);
    	}

		if (pLinFunctionId != null) {
			// The LIN function ID sits two structures deep: the first item of the outer structure
			// holds an inner parameter with the same SHORT-NAME.
			MCDRequestParameter requestParamLinFunctionId = assignNAD.getRequest().getRequestParameters().getItemByName("Param_LINFunctID");
			MCDRequestParameters outerStructParams = requestParamLinFunctionId.getParameters();
			MCDRequestParameter outerStructParamLinFunctionId = outerStructParams.getItemByIndex(0);
			MCDRequestParameters innerStructParams = outerStructParamLinFunctionId.getParameters();
			MCDRequestParameter param_linFunctionId = innerStructParams.getItemByName("Param_LINFunctID");
			MCDValue linFunctionId = param_linFunctionId.createValue();
			linFunctionId.setValueAsString(pLinFunctionId);
			param_linFunctionId.setValue(linFunctionId);
		}

		if (pNewNAD != 0) {
			MCDRequestParameter param_newNAD = assignNAD.getRequest()
														.getRequestParameters()
														.getItemByName("Param_NewNAD");
			MCDValue newNAD = param_newNAD.createValue();
			// pNewNAD is a signed byte and widens to int with sign extension before this call.
			newNAD.setUint32(pNewNAD);
			param_newNAD.setValue(newNAD);
		}

		return assignNAD;
	}

	/**
	 * Returns the jobStatus captured on entry when every name is found, and 1 when the database
	 * lookup fails. A missing mandatory name throws instead of returning.
	 */
	protected int checkRequiredDiagComms(String[] pRequiredDiagComms)
	throws MCDException {

		int currentJobStatus = jobStatus;
		MCDDbDataPrimitives dbDataPrimitives = null;
		int dbDataPrimitiveCount = 0;
		MCDDbDataPrimitive dbDataPrimitive = null;
		String dbDataPrimitiveShortName = null;
		boolean isDiagCommAvailable = false;
		MCDException mcdException = null;

		try {
			dbDataPrimitives = dbLocationOfLogicalLink.getDbDataPrimitives();
		} catch (MCDException e) {
			error(true, "Error getting available data primitives for database location \"" + dbLocationAccessKey + "\".");
			logThrowable(e);
			return 1;
		}

		try {
			// The count is narrowed to int for the index loop below.
			dbDataPrimitiveCount = (int)dbDataPrimitives.getCount();
		} catch (MCDException e) {
			error(true, "Error determining number of available data primitives for database location \"" + dbLocationAccessKey + "\".");
			logThrowable(e);
			return 1;
		}

			
		for (int i = 0; i < pRequiredDiagComms.length; ++i) {
			debug(true, "Checking availibility of DIAG-COMM \"" + pRequiredDiagComms[i] + "\".");

			isDiagCommAvailable = false;
			
			// The inner loop does not stop at a match; every database primitive is read, and any
			// read error ends the check with 1.
			for (int j = 0; j < dbDataPrimitiveCount; ++j) {
				try {
					dbDataPrimitive = dbDataPrimitives.getItemByIndex(j);
				} catch (MCDException e) {
					error(true, "Error getting data primitive with index " + j + " for database location \"" + dbLocationAccessKey + "\".");
					logThrowable(e);
					return 1;
				}

				try {
					dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
				} catch (MCDException e) {
					error(true, "Error getting SHORT-NAME of data primitive with index " + j + " for database location \"" + dbLocationAccessKey + "\".");
					logThrowable(e);
					return 1;
				}

				if (dbDataPrimitiveShortName.equals(pRequiredDiagComms[i])) {
					isDiagCommAvailable = true;
				}
			}

			if (!isDiagCommAvailable) {

				// there is only one exceptional case: SinglJob_WriteFinge
				// is NOT always available AND it is optional at the same time!
				if (pRequiredDiagComms[i].equals("SinglJob_WriteFinge")) {
					// this is ok, because this job is optional!

					if (fingerprintType.equals("no fingerprint") == false) {
						// disable fingerprint (because there is not necessarily a fingerprint to be written
						// if the job is not available!)
						warn(true, "SinglJob_WriteFinge is NOT available! No fingerprint will be written!");
						// Downgrading here means later steps see "no fingerprint" instead of
						// failing on the missing job.
						fingerprintType = "no fingerprint";
					}
				} else {
					// all other DIAG-COMM SHORT-NAMEs shall be available
					jobStatus = 2;
					try {
						mcdException = jobApi.createException(1029,
															57363,
															"eDB_OBJECT_NOT_FOUND",
															1,
															"AUDI-xxxx: The required DIAG-COMM with SHORT-NAME '" + pRequiredDiagComms[i] + "' is not available!",
															2052);
					} catch (MCDException e) {
						error(true, "Error creating MCDException for unavailable DIAG-COMM \"" + pRequiredDiagComms[i] + "\".");
						logThrowable(e);
						return 1;
					}
					throw mcdException;
				}
			}
		}

		return currentJobStatus;
	}

	/**
	 * The segment order is fixed: protocol, functional group, base variant, ECU variant. Null or
	 * empty optional names are skipped. ("UDS", null, "BV", "") gives
	 * "[Protocol]UDS.[EcuBaseVariant]BV".
	 */
	protected static String buildAccessKey(String pProtocolShortName, String pFunctionalGroupShortName, String pBaseVariantShortName, String pEcuVariantShortName) {
		String result = new String();

		// MCD_PIB_PROTOCOL
		result += "[Protocol]" + pProtocolShortName;
		// MCD_PIB_FUNCTIONAL_GROUP
		if ((pFunctionalGroupShortName != null) && (pFunctionalGroupShortName.length() > 0)) {
			result += ".[FunctionalGroup]" + pFunctionalGroupShortName;
		}
		// MCD_PIB_BASE_VARIANT
		if ((pBaseVariantShortName != null) && (pBaseVariantShortName.length() > 0)) {
			result += ".[EcuBaseVariant]" + pBaseVariantShortName;
		}
		// MCD_PIB_ECU_VARIANT
		if ((pEcuVariantShortName != null) && (pEcuVariantShortName.length() > 0)) {
			result += ".[EcuVariant]" + pEcuVariantShortName;
		}

		// e.g.: [Protocol]UDS_Special.[FunctionalGroup]Physical_LIN_Nwm.[EcuBaseVariant]MCD3DMaxim3_00_T_FL.[EcuVariant]MCD3DMaxim3_00_T_FL_KOMBI
		return result;
	}
	
	
    /**
     * Probes the loaded interface by reflection rather than by a version call. Sets
     * isMcd20002Interface only to true and never back, and always returns 0.
     */
    private final int determineMcdVersion() {
    	int currentJobStatus = 0;
    	Field[] fields = null;

		trace(true, "Entering determineMcdVersion()...");


//////////////////////////////////////////////////////////////////////////////
// use reflection to determine the MCD version supported by interface D.jar //
//////////////////////////////////////////////////////////////////////////////
		fields = MCDExecutionState.class.getDeclaredFields();

    	// this field does NOT exist in version prior to MCD 2.00.02
    	for (int i = 0; i < fields.length; ++i) {
    		if (fields[i].getName().equals("eALL_FAILED")) {
    			isMcd20002Interface = true;
    			break;
			}
		}

		if (isMcd20002Interface) {
			debug(true, "MCDExecutionState.eALL_FAILED exists => MCD version must be 2.00.02 or later.");
		} else {
			debug(true, "MCDExecutionState.eALL_FAILED does NOT exist => MCD version must be 2.00.01 or earlier.");
		}

		trace(true, "Leaving determineMcdVersion()...");

		return currentJobStatus;
    }
    
   
    /*
     * looks up the McdResponses.add() method matching the MCD interface version - the declaration of this method changed
     * in MCD-3 D Version 2.00.02
     */
    private int determineAddResponseMethod()
    {
        // The status starts as NO_ERROR and each failing step overwrites it with ERROR. The lookup
        // result is only used while it is still NO_ERROR.
        int currentJobStatus = Value.OutputParameter.This.JobStatus.NO_ERROR;
        MCDResult pdu_result = null;
        MCDResponses pdu_res = null;
        
        trace( true, "Entering determineAddResponseMethod()..." );
                
        // Any MCDException leaves pdu_result null, and the check below turns that into ERROR.
        try
        {
            /* dummy result needed to get hold of an MCDResponses instance */            
            pdu_result = job.createResult( 0x00000703, 0, "", 0, "", 0x00000801 );
        }
        catch( MCDException mcdExc )
        {
            debug( true, "Error creating dummy result." );
            logThrowable( mcdExc );
        }         
        
        // A null result here means the MCDException above was caught. Nothing was created, so no
        // release is attempted on this path.
        if( pdu_result == null )
        {
            /* internal error occured (already logged above) => no summary log necessary... */
            
            currentJobStatus = Value.OutputParameter.This.JobStatus.ERROR;
        }
        else
        {
            // Any MCDException leaves pdu_res null, and the next check turns that into ERROR.
            try
            {
                /* get MCDResponses instance */
                pdu_res = pdu_result.getResponses();
            }
            catch( MCDException mcdExc )
            {
                debug( true, "Error getting responses from dummy result." );
                logThrowable( mcdExc );                
            }
            
            // With no MCDResponses instance the add(...) lookup is skipped. The dummy result is
            // still released below.
            if( pdu_res == null )
            {
                /* internal error occured (already logged above) => no summary log necessary... */
                
                currentJobStatus = Value.OutputParameter.This.JobStatus.ERROR;
            }
            else
            {                  
                // The signature chosen here is fixed by isMcd20002Interface at lookup time. The
                // field defaults to false, so the one-argument add( MCDDbLocation ) is used unless
                // the flag is set before this method runs. addResponse() branches on the same flag
                // and needs the same value.
                if( isMcd20002Interface )
                {
                    /* MCD-3 D version 2.00.02 or later */
                    try
                    {
                        // getMethod searches only public methods, inherited ones included, of the
                        // runtime implementation class rather than the MCDResponses type. The
                        // primitive boolean.class must match exactly, so an add( MCDDbLocation,
                        // Boolean ) would not be found here.
                        addResponseMethod = pdu_res.getClass().getMethod( "add", MCDDbLocation.class, boolean.class );
                            
                        debug( true, "Found MCDResponses.add( MCDDbLocation, boolean ) matching the MCD3D 2.00.02 interface." );
                    }
                    catch( NoSuchMethodException nseExc )
                    {
                        /* indicates a bug in the MCD implementation */
                        
                        debug( true, "MCDResponses.add( MCDDbLocation, boolean ) was not found => MCD version must be 2.00.01 or earlier." );
                        // On failure addResponseMethod keeps its earlier value, which is null on a
                        // first call.
                        logThrowable( nseExc );
                        fatal( true, "MCD interface is inconsistent!" );
                        
                        currentJobStatus = Value.OutputParameter.This.JobStatus.ERROR;
                    } 
                }
                else
                {
                    /* MCD-3 D version 2.00.01 or earlier */
                    try
                    {
                        addResponseMethod = pdu_res.getClass().getMethod( "add", MCDDbLocation.class );
                            
                        debug( true, "Found MCDResponses.add( MCDDbLocation ) matching the MCD3D 2.00.01 (or older) interface." );
                    }
                    catch( NoSuchMethodException nseExc )
                    {
                        /* indicates a bug in the MCD implementation */
                        
                        debug( true, "MCDResponses.add( MCDDbLocation ) was not found => MCD version must be 2.00.02 or later." );
                        // Same handling as the two-argument case: the status becomes ERROR and
                        // addResponseMethod keeps its earlier value.
                        logThrowable( nseExc );
                        fatal( true, "MCD interface is inconsistent!" );
                        
                        currentJobStatus = Value.OutputParameter.This.JobStatus.ERROR;
                    }
                }
                    
                // addResponseMethod is only known to be non-null on this path. Its declaring class
                // is the implementation class and may not be public, and then invoke() would throw
                // IllegalAccessException even though add(...) itself is public. Enabling access
                // here prevents that.
                if( currentJobStatus == Value.OutputParameter.This.JobStatus.NO_ERROR )
                {
                    /* apparently ok */
                    if( !addResponseMethod.isAccessible() )
                    {
                        /* the method is not accessible per default => enable access... */
                        
                        debug( true, "MCDResponses.add(...) is not accessible - enabling access..." );
                        
                        /* this might cause a java.lang.SecurityException */
                        addResponseMethod.setAccessible( true );
                    }
                }
            }
                        
            // The dummy result is released whenever it was created, whether or not the responses
            // or the add(...) method were found. A failed release is only logged and does not
            // change the returned status.
            try
            {
                job.releaseResult( pdu_result );
                                    
                /* await GC... */
                pdu_result = null;
            }
            catch( MCDException mcdExc )
            {
                debug( true, "Error cleaning up dummy result." );
                logThrowable( mcdExc );    
            }
        }
        
        trace( true, "Leaving determineAddResponseMethod()..." );
        
        // Only NO_ERROR or ERROR is ever returned from here. A SecurityException from getMethod()
        // or setAccessible() is not caught and leaves the method instead.
        return currentJobStatus;
    }
    
    
    /**
     * workaround for having the same code compile against different MCD versions...
     * in: pResponses
     * in: pDbLocation
     * ret: the added response, null on error
     */
    private MCDResponse addResponse( MCDResponses pResponses, MCDDbLocation pDbLocation )
    {
        // This stays null on every caught failure, so callers must check for null before using the
        // response.
        MCDResponse result = null;
        
        trace( true, "Entering addResponse( MCDResponses, MCDDbLocation )" );
        if( addResponseMethod == null )
        {
            debug( true, "MCDResponses.add(...) was not determined - no response added." );
            trace( true, "Leaving addResponse( MCDResponses, MCDDbLocation )" );
            return result;
        }
        
        if( isMcd20002Interface )
        {
            /* MCD-3 D version 2.00.02 or later */
            try
            {
                // The argument count must match the signature looked up in
                // determineAddResponseMethod(). If isMcd20002Interface changed between lookup and
                // call, invoke gets one argument too many or too few. It then throws
                // IllegalArgumentException, which is logged below, and null is returned. The
                // Boolean is unboxed by reflection to the primitive boolean parameter.
                result = ( MCDResponse )addResponseMethod.invoke( pResponses, new Object[]{ pDbLocation, new Boolean( true ) } );
            }
            catch( java.lang.reflect.InvocationTargetException iteExc )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iteExc );            
            }
            catch( java.lang.IllegalArgumentException iaeExc )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iaeExc );            
            }
            catch( java.lang.IllegalAccessException iaeExc )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iaeExc );
            }
        }
        else
        {
            /* MCD-3 D version 2.00.01 or earlier */
            try
            {
                // This is the one-argument form matching the lookup with isMcd20002Interface
                // false. pResponses must be non-null, because invoke() throws NullPointerException
                // for a null target of an instance method, and that exception is not caught here.
                result = ( MCDResponse )addResponseMethod.invoke( pResponses, new Object[]{ pDbLocation } );
            }
            catch( java.lang.reflect.InvocationTargetException iteExc )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iteExc );            
            }
            catch( java.lang.IllegalArgumentException iaeExc )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iaeExc );            
            }
            catch( java.lang.IllegalAccessException iaeExc )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iaeExc );
            }
        }
        
        trace( true, "Leaving addResponse( MCDResponses, MCDDbLocation )" );
        
        return result;
    }   
    
    
    /**
     * retrieves a reference to the last occurrence of the response parameter in the given field
     * ( normally the response parameter should appear exactly once in this field )
     * in: pResponseParameters - the field to search
     * in: pShortName - name of the response parameter of interest
     */
    private MCDResponseParameter getLastResponseParameterOfFieldByName( MCDResponseParameters pResponseParameters, String pShortName )
        throws MCDException
    {     
        // Widened to long so that it can hold getCount() directly.
        long maxIdx = 0;    
        MCDResponseParameter responseParam = null;
        MCDResponseParameter tempResponseParam = null;
        String tempShortName = null;
        
        trace( true, "Entering getLastResponseParameterOfFieldByName()..." );
        
        try
        {                       
            // The count comes back as a long while the loop index is an int. On failure the
            // original MCDException is rethrown to the caller after a fatal log, and the leaving
            // trace is skipped.
            maxIdx = pResponseParameters.getCount();
        }
        catch( MCDException mcdExc )
        {            
            fatal( true, "Error getting number of response parameters in field." );
            throw mcdExc;
        } 
        
        // With a count of 0 the loop body never runs and null is returned. A null result therefore
        // means either an empty field or no matching short name.
        for( int i = 0; i < maxIdx; i++ )
        {
            try
            {
                tempResponseParam = pResponseParameters.getItemByIndex( i );
                
                try
                {
                    tempShortName = tempResponseParam.getShortName();
                    
                    // The match is exact and case-sensitive. A null pShortName never equals a
                    // name, so it yields null. Later matches overwrite earlier ones: for names X,
                    // Y, X at indices 0 to 2, the item at index 2 is returned.
                    if( tempShortName.equals( pShortName ) )
                    {
                        /* this is the last response parameter matching the given short name of the field so far */
                        responseParam = tempResponseParam;
                    }                        
                }
                catch( MCDException mcdExc )
                {
                    // Fatal is logged here, and the rethrow is caught again by the outer handler.
                    fatal( true, "Error getting SHORT-NAME of response parameter with index " + i + "." );
                    throw mcdExc;                    
                }                
            }
            catch( MCDException mcdExc )
            {
                // An MCDException rethrown by the inner SHORT-NAME handler is caught again here. A
                // failed getShortName() therefore logs both fatal lines before the exception
                // leaves the method.
                fatal( true, "Error getting response parameter with index " + i + " from field." );
                throw mcdExc;                
            }            
        }
        
        trace( true, "Leaving getLastResponseParameterOfFieldByName()..." );
        
        return responseParam;
    }   
    
    
    /**
     * Returns current job runtime as formated string.
     */
    private final String getCurrentJobRuntimeAsString()
    {
        /* get current job runtime... */
        jobRuntime.setTime( System.currentTimeMillis() - jobStartTime );
        
        /* ...and format it */
        synchronized( traceTimeStampFormat )
        {
            return( traceTimeStampFormat.format( jobRuntime ) );
        }
    }   
    
    
    /**
     * Wrapper class for parameter values used in this job class.
     */
    private static abstract class Value
    {
        /**
         * Values of com parameters
         */
        private static abstract class ComParam
        {
            /**
             * Value and its nested classes are abstract and hold only constants, so they act as
             * namespaces and are never instantiated.
             */
            private static abstract class ISO22900
            {
                /** Application layer com parameter values */
                private static abstract class Application
                {
                    /** values of CP_ModifyTiming */
                    private static abstract class ModifyTiming
                    {
                        /**
                         * These are the values for CP_ModifyTiming, whose short name is
                         * ShortName.ComParam.ISO22900.Application.MODIFY_TIMING.
                         */
                        private static final String DISABLED = "Disabled";
                        private static final String ENABLED = "Enabled";
                    }
                }
                
                /** Transport layer com parameter values */
                private static abstract class Transport
                {
                    /** values of CP_CanPhysReqFormat */
                    private abstract static class CanPhysReqFormat
                    {
                        /**
                         * These format values pair with CP_CanRespUSDTFormat: normal segmented
                         * with FC on both transmit and receive, or extended segmented without FC
                         * on both.
                         */
                        private static final String NORMAL_SEGMENTED_11_BIT_TRANSMIT_WITH_FC = "normal segmented 11-bit transmit with FC";
                        private static final String EXTENDED_SEGMENTED_11_BIT_TRANSMIT_WITHOUT_FC = "extended segmented 11-bit transmit w/o FC";            
                        
                    }
                    
                    /** values of CP_CanRespUSDTFormat */
                    private abstract static class CanRespUSDTFormat
                    {
                        private static final String NORMAL_SEGMENTED_11_BIT_RECEIVE_WITH_FC = "normal segmented 11-bit receive with FC";
                        private static final String EXTENDED_SEGMENTED_11_BIT_RECEIVE_WITHOUT_FC = "extended segmented 11-bit receive w/o FC";                            
                    }
                    
                    /** values of CP_RequestAddrMode */
                    private static abstract class RequestAddrMode
                    {    
                        private static final String FUNCTIONAL = "Functional";                        
                    }
                }
            }
        }
        
        /**
         * Values of request parameters
         */
        private static abstract class RequestParameter
        {
            /**
             * Service DiagnSessiContr
             *
             */
            private static abstract class DiagnSessiContr
            {
                /**
                 * Session Types
                 *
                 */ 
                private static abstract class DiagnosticSessionType
                {                    
                    private static final String EXTENDED_DIAGNOSTIC_SESSION = "Extended Diagnostic Session"; 
                }
            }

            /**
             * Handling of service WriteDataByIdentCalibData
             *
             */ 
            private static abstract class WriteDataByIdentCalibData
            {                    
                /**
                 * This is a non-static inner class, and such a class may only hold static fields
                 * that are compile-time constants. The static final String literal qualifies; a
                 * non-constant value here would need the class to be made static.
                 */
                private abstract class RecordDataIdentifier
                {
                    private static final String SWITCH_LIN_FLASH_MODE = "switch lin flash mode";
                }
                
                private abstract class DataRecor 
                {  
                    private abstract class SwitcLinFlashMode
                    {
                        private static final String FLASH_PROGRAMMING_STATE_LIN = "Flash_programming_state_LIN"; 
                    }
                }            
            }
        }
        
        /**
         * Values of input parameters
         * 
         */
        private static abstract class InputParameter
        {
            /**
             * Holds everything to WriteFinge() only
             *
             */
            private static abstract class WriteFinge
            {
                /**
                 * Holds default values
                 *
                 */
                private static abstract class FingerprintType
                {
                    /**
                     * This is the fingerprint type text for the WriteFinge job input
                     * IPA_FingeType.
                     */
                    private static final String NO_FINGERPRINT = "no fingerprint";
                }
            }
        }        
        

        /**
         * Values of output parameters
         * 
         */
        private static abstract class OutputParameter
        {
            /** Holds the most OPA_ vars of CommuStart() */
            private static abstract class This
            {
                /**
                 * JobCompletionStatus of the default job
                 */
                private static abstract class JobCompletionStatus     
                {                
                    /** this job finished without any errors */
                    private static final String COMPLETED_SUCCESSFULLY = "Job completed successfully"; // $NON-NLS-1$
                    
                    /** The job has finished but encountered some problem */
                    private static final String COMPLETED_WITH_WARNINGS = "Job completed with warnings"; // $NON-NLS-1$
                    
                    /** job failed due to fatal error */
                    private static final String ABORTED_DUE_TO_FATAL_ERRORS = "Job aborted due to fatal errors"; // $NON-NLS-1$
        
                }
                
                /**
                 * Output Parameter CommuStartSucce
                 *
                 */
                private static abstract class CommuStartSucce
                {
                    /**
                     * These are text values, not booleans, so they have to be compared with
                     * equals() and written exactly as "TRUE" or "FALSE".
                     */
                    private static final String TRUE = "TRUE"; // $NON-NLS-1$
                    private static final String FALSE = "FALSE"; // $NON-NLS-1$                 
                }
                
                /**
                 * JobStatus of the default job
                 */
                private static abstract class JobStatus     
                {                
                    /**
                     * This is the default value of the status, and determineAddResponseMethod()
                     * returns only this or ERROR. The codes are not contiguous, so they must be
                     * compared by value and not used as array indices.
                     */
                    private static final int NO_ERROR = 0x00000000;
        
                    /** error was caught as an exception */
                    private static final int EXCEPTION_CAUGHT = 0x00000001;
        
                    /** error occured */
                    private static final int ERROR = 0x00000002;
    
                    /** no response from TC */
                    private static final int NO_RESPONSE_FROM_TARGET_LOCATION = 0x00000003;    
                    
                    /** AC: middleware related error or mismatch of request parameters */
                    private static final int REQUEST_PARAMETER_MISMATCH = 0x00000007;
        
                    /** The TC responded with NRC and the Job returns. */
                    private static final int NEGATIVE_RESPONSE = 0x0000000C;
        
                    /** AC: Error writing Fingerprint */
                    private static final int ERROR_WRITING_FINGERPRINT = 0x0000000E;
        
                    /** During communication a disturbance error occurred */
                    private static final int COMMUNICATION_DISTURBED = 0x00000012;
        
                    /** AC: Ubatt is out of range */
                    private static final int WRONG_UBATT_DETECTED = 0x00000013;
                    
                    /** AC: Error communication between workstation and VCI is lost or disturbed */
                    private static final int COMMUNICATION_TO_VCI_LOST_OR_DISTURBED = 0x00000017;
    
                    /** AC: In case of a call of the job with null arguments this status is set.  */
                    private static final int JOB_STARTED_WITH_NULL_ARGUMENTS = 0x00000018;
                }
            }
            
            
            /** WriteFinge() Output parameters */
            private static abstract class WriteFinge
            {   
                /**
                 * This holds the same text as This.JobCompletionStatus.COMPLETED_SUCCESSFULLY, but
                 * as a separate constant.
                 */
                private static abstract class JobCompletionStatus     
                {                
                    /**  the job has successfully finished */
                    private static final String COMPLETED_SUCCESSFULLY = "Job completed successfully"; // $NON-NLS-1$
        
                }                
            }          
        } 
    }    
    
    /**
     * The class holds the global short name prefixes.
     * 
     */    
    private static abstract class ShortNamePrefix 
    {   
        /** Prefix for table rows */
        protected static final String TABLE_ROW = "TABROW_"; //$NON-NLS-1$
    }             

    
    /**
     * Wrapper class for short names 
     * 
     */
    private static abstract class ShortName
    {
        /**
         * Short names of com parameters
         * 
         */
        private static abstract class ComParam
        {
            /**
             * These constants are public, but the enclosing ShortName class is private. They can
             * therefore only be reached from within MCD3_StartCommu.
             */
            private static abstract class ISO22900
            {
                /** Application layer com parameters */
                private static abstract class Application
                {
                    public static final String CAN_TRANSMISSION_TIME = "CP_CanTransmissionTime";
                    public static final String CHANGE_SPEED_CONTROL = "CP_ChangeSpeedCtrl";
                    public static final String CHANGE_SPEED_MESSAGE = "CP_ChangeSpeedMessage";
                    public static final String CHANGE_SPEED_RATE = "CP_ChangeSpeedRate";
                    public static final String CHANGE_SPEED_RESISTOR_CONTROL = "CP_ChangeSpeedResCtrl";
                    public static final String CHANGE_SPEED_TX_DELAY = "CP_ChangeSpeedTxDelay";
                    public static final String CYCLIC_RESPONSE_TIMEOUT = "CP_CyclicRespTimeout";
                    public static final String ENABLE_PERFORMANCE_TEST = "CP_EnablePerformanceTest";
                    public static final String LOOPBACK = "CP_Loopback";
                    public static final String MODIFY_TIMING = "CP_ModifyTiming";
                    public static final String P2_MAX = "CP_P2Max";
                    public static final String P2_MAX_ECU = "CP_P2Max_Ecu";
                    public static final String P2_MIN = "CP_P2Min";
                    public static final String P2_STAR = "CP_P2Star";
                    public static final String P2_STAR_ECU = "CP_P2Star_Ecu";
                    public static final String P3_FUNCTIONAL = "CP_P3Func";
                    public static final String P3_PHYSICAL = "CP_P3Phys";
                    public static final String RC_21_COMPLETION_TIMEOUT = "CP_RC21CompletionTimeout";
                    public static final String RC_21_HANDLING = "CP_RC21Handling";
                    public static final String RC_21_REQUEST_TIME = "CP_RC21RequestTime";
                    public static final String RC_23_COMPLETION_TIMEOUT = "CP_RC23CompletionTimeout";
                    public static final String RC_23_HANDLING = "CP_RC23Handling";
                    public static final String RC_23_REQUEST_TIME = "CP_RC23RequestTime";
                    public static final String RC_78_COMPLETION_TIMEOUT = "CP_RC78CompletionTimeout";
                    public static final String RC_78_HANDLING = "CP_RC78Handling";
                    public static final String RC_78_REQUEST_TIME = "CP_RCByteOffset";
                    public static final String REPEAT_REQUEST_COUNTER_APP = "CP_RepeatReqCountApp";
                    public static final String SESSION_TIMING_ECU = "CP_SessionTiming_Ecu";
                    public static final String SESSION_TIMING_OVERRIDE = "CP_SessionTimingOverride";
                    public static final String START_MESSAGE_INDICATION_ENABLE = "CP_StartMsgIndEnable";
                    public static final String SUSPEND_QUEUE_ON_ERROR = "CP_SuspendQueueOnError";
                    public static final String SW_CAN_HIGH_VOLTAGE = "CP_SwCan_HighVoltage";
                    public static final String TESTER_PRESENT_ADDRESSING_MODE = "CP_TesterPresentAddrMode";
                    public static final String TESTER_PRESENT_EXPECTED_POSITIVE_RESPONSE = "CP_TesterPresentExpPosResp";
                    public static final String TESTER_PRESENT_EXPECTED_NEGATIVE_RESPONSE = "CP_TesterPresentExpNegResp";
                    public static final String TESTER_PRESENT_HANDLING = "CP_TesterPresentHandling";
                    public static final String TESTER_PRESENT_MESSAGE = "CP_TesterPresentMessage";
                    public static final String TESTER_PRESENT_REQUIRES_RESPONSE = "CP_TesterPresentReqRsp";
                    public static final String TESTER_PRESENT_SEND_TYPE = "CP_TesterPresentSendType";
                    public static final String TESTER_PRESENT_TIME = "CP_TesterPresentTime";
                    public static final String TESTER_PRESENT_TIME_ECU = "CP_TesterPresentTime_Ecu";
                    public static final String TRANSMIT_INDICATION_ENABLE = "CP_TransmitIndEnable";
                }
                
                /** Transport layer com parameters */
                private static abstract class Transport
                {
                    private static final String CAN_FUNCTIONAL_REQUEST_ID = "CP_CanFuncReqId";
                    private static final String CAN_PHYSICAL_REQUEST_FORMAT = "CP_CanPhysReqFormat";
                    private static final String CAN_PHYSICAL_REQUEST_ID = "CP_CanPhysReqId";
                    private static final String CAN_RESPONSE_USDT_FORMAT = "CP_CanRespUSDTFormat";
                    private static final String CAN_RESPONSE_USDT_ID = "CP_CanRespUSDTId";
                    private static final String REQUEST_ADDRESSING_MODE = "CP_RequestAddrMode";
                }
            }
        }
        
        
        /**
         * Short names of request parameters
         * 
         */
        private static abstract class RequestParameter
        {
            /**
             * This name sits directly under RequestParameter and not under a single service class.
             */
            private static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_INDICATION_BIT = "Param_SupprPositRespoMessaIndicBit";
            
            private static abstract class DiagnSessiContr
            {
                private static final String DIAGNOSTIC_SESSION_TYPE = "Param_DiagnSessiType";
            }
            
            private static abstract class AssigNAD
            {
                private static final String LIN_SUPPLIER_ID = "Param_LINSupplID";
                private static final String LIN_FUNCTION_ID = "Param_LINFunctID";
                private static final String NEW_NAD = "Param_NewNAD";
            }
            
            private static abstract class WriteDataByIdentCalibData
            {
                private static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
                private static final String DATA_RECORD = "Param_DataRecor";
                private static final String SWITCH_LIN_FLASH_MODE = "Param_SwitcLinFlashMode";
            }
        }
        
        
        /**
         * Short names of diagnostic services
         * 
         */
        private static abstract class Service
        {
            private static final String DIAGNOSTIC_SESSION_CONTROL = "DiagnServi_DiagnSessiContr";
            /**
             * This is the FUNCT variant of the session control service, next to the plain one
             * above. The Functional value for CP_RequestAddrMode is in Value.
             */
            private static final String DIAGNOSTIC_SESSION_CONTROL_FUNCTIONAL = "DiagnServi_DiagnSessiContrFUNCT";
            private static final String ASSIGN_NAD = "DiagnServi_AssigNAD";
            private static final String WRITE_DATA_BY_IDENTIFIER_CALIBRATION_DATA = "DiagnServi_WriteDataByIdentCalibData";
        }
        
        
        /**
         * This is the short name of the single job SinglJob_WriteFinge. Its input names are in
         * InputParameter.WriteFinge.
         */
        private static abstract class Job
        {
            /** write fingerprint */
            private static final String WRITE_FINGERPRINT = "SinglJob_WriteFinge";
        }  
        
        
        /**
         * Short names of response parameters
         * 
         */
        private static abstract class ResponseParameter
        {
            private static abstract class DiagnSessiContr
            {
                private static final String P2_CAN_SERVER = "Param_StandTiminP2Serve";
                private static final String P2_STAR_CAN_SERVER = "Param_ExtenTiminP2Serve";
            }
            
            private static abstract class NegatResp
            {
                private static final String REQUEST_SERVICE_IDENTIFIER = "Param_RequeServiIdent";
                private static final String NEGATIVE_RESPONSE_CODE = "Param_NegatRespoCode";
            }
        }
        
        
        /**
         * Wrapper class for InputParameter shortname resource keys 
         * 
         */
        private static abstract class InputParameter
        {                
            /**
             * Holds the InputParameter of the default job
             */
            private static abstract class This
            {
                /** IPA LogLevel */
                private static final String LOG_LEVEL = "IPA_LogLevel";
                
                /* Params of StartCommunication */
                /** the StartCommunication service short name */
                private static final String startCommunicationServiceShortName = "IPA_StartCommuDIAGCOMM";
                /**
                 * This is the input carrying the request parameters for the service named by
                 * IPA_StartCommuDIAGCOMM.
                 */
                private static final String startCommunicationRequestParameters = "IPA_RequeParam";
                
                /* Params of WriteFingerPrint. */
                /** fingerprint type */
                private static final String FINGERPRINT_TYPE = "IPA_FingeType";
                /** repair shop code / tester serial number */
                private static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER = "IPA_RepaiShopCodeOrTesteSeriaNumbe"; //$NON-NLS-1$
                /** programming date */
                private static final String PROGRAMMING_DATE = "IPA_ProgrDate"; //$NON-NLS-1$
                
                
                /* protocol specific params of WriteFingerPrint */
                /** VW device number (vdn) */
                private static final String VW_DEVICE_NUMBER = "Param_VWDevicNumbe";
                /** importer number (imp) */
                private static final String IMPORTER_NUMBER = "Param_ImporNumbe";
                /** workshop number (tag) */
                private static final String WORKSHOP_NUMBER = "Param_WorksNumbe";
                /**
                 * This is the Param_ counterpart of the IPA_RepaiShopCodeOrTesteSeriaNumbe name
                 * above; only the prefix differs.
                 */
                private static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_BYTEFIELD = "Param_RepaiShopCodeOrTesteSeriaNumbe"; //$NON-NLS-1$
                /** programming date - year */
                private static final String YEAR = "Param_Year"; //$NON-NLS-1$
                /** programming date - month */
                private static final String MONTH = "Param_Month"; //$NON-NLS-1$
                /** programming date - day */
                private static final String DAY = "Param_Day"; //$NON-NLS-1$
                
            }
            
            
            /**
             * Short names of the old input parameters
             *
             */
            private static abstract class Old
            {
                /** VW device number (vdn) */
                private static final String VW_DEVICE_NUMBER = "IPA_VWDevicNumbe";
                /** importer number (imp) */
                private static final String IMPORTER_NUMBER = "IPA_ImporNumbe";
                /** workshop number (tag) */
                private static final String WORKSHOP_NUMBER = "IPA_WorksNumbe";
                /** programming date - year */
                private static final String YEAR = "IPA_Year"; 
                /** programming date - month */
                private static final String MONTH = "IPA_Month";                     
                /** programming date - day */
                private static final String DAY = "IPA_Day";   
                
            }
            
            /**
             * This class repeats the Param_ names found in This as separate constants. Editing one
             * copy leaves the other unchanged.
             */
            private static abstract class WriteFinge
            {
                /** IPA LogLevel */
                private static final String LOG_LEVEL = "IPA_LogLevel";
                
                /** fingerprint type */
                private static final String FINGERPRINT_TYPE = "IPA_FingeType";
                
                /* protocol specific params of WriteFingerPrint */
                /** VW device number (vdn) */
                private static final String VW_DEVICE_NUMBER = "Param_VWDevicNumbe";
                /** importer number (imp) */
                private static final String IMPORTER_NUMBER = "Param_ImporNumbe";
                /** workshop number (tag) */
                private static final String WORKSHOP_NUMBER = "Param_WorksNumbe";
                /** programming date - year */
                private static final String YEAR = "Param_Year"; 
                /** programming date - month */
                private static final String MONTH = "Param_Month";                     
                /** programming date - day */
                private static final String DAY = "Param_Day";      
            }                
        }            
        
        
        /**
         * Wrapper class for OutputParameter shortname resource keys 
         * 
         */
        private static abstract class OutputParameter
        {   
            private static abstract class This 
            {
                private static final String COMMUNICATION_STARTED_SUCCESSFULLY = "OPA_CommuStartSucce";
                
                private static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
                
                private static final String JOB_MESSAGES = "OPA_JobMessa";
                
                private static abstract class JobMessages
                {
                    private static final String MESSAGE_TYPE = "Param_MessaType";   
                    
                    private static final String MESSAGE = "Param_Messa";
                }
            }    
            
            /**
             * This is the same short name as This.JOB_COMPLETION_STATUS, kept as a separate
             * constant.
             */
            private static abstract class WriteFinge
            {   
                private static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
            }                
        }
    }

	/**
	 * Never instantiated; this abstract class and the classes nested in it only group constants,
	 * so each value reads as a qualified name such as
	 * RawValue.ServiceId.DIAGNOSTIC_SESSION_CONTROL. Every constant below is a static final
	 * primitive set from a constant expression, so the compiler inlines it into each class that
	 * uses it, and a changed value only takes effect once those classes are rebuilt.
	 */
	protected abstract static class RawValue {

		// CHECKSTYLE:OFF : recursion
		protected abstract static class ErrorCode {

			/**
			 * Success in this table is 0xC000, not zero, so a result has to be compared with
			 * eNO_ERROR_2_00_01 rather than tested against 0. The PduApi table below reports
			 * success as 0x0000, so a raw int must be checked against the table it came from.
			 */
			protected abstract static class MCD {
				/** No error occurred during job execution. */
				public static final int eNO_ERROR_2_00_01 = 0xC000;

				protected abstract static class VendorSpecific {
					/**
					 * Vendor-specific codes, all between 0xC000 and 0xFFF0, in the same range as
					 * the 0xC000 success code above. The high byte follows the name prefix: ePAR_
					 * sits at 0xC0xx, eRT_ at 0xD0xx, eSYSTEM_ at 0xE5xx, eCOM_ at 0xEAxx,
					 * HAL_ERROR at 0xE0xx and SIGNAL_ at 0xF0xx. The list is not sorted by value,
					 * so look a code up by value, not by its place in the list.
					 */
					protected abstract static class SoftingDTS {
						/** the given parameters are inconsistent. possibly a parameter is calculated using invalid values of other parameters. */
						public static final int ePAR_INCONSISTENT_PARAMETERS = 0xC027;
						/** the requested object was not found in the internal internal configuration. */
						public static final int ePAR_OBJECT_NOT_FOUND = 0xC037;
						/** a call of a pdu api function failed. */
						public static final int eRT_PDU_API_CALL_FAILED = 0xD090;
						/** a subsystem function call failed. */
						public static final int eSYSTEM_SUBSYSTEM_FUNCTION_CALL_FAILED = 0xE51B;
						/** the method was not allowed to be executed in the corresponding activity state of the MainInstance. */
						public static final int eRT_NOT_ALLOWED_IN_ACTIVITY_STATE_SUSPENDED = 0xD04C;
						/** a call of a comp method failed. */
						public static final int eSYSTEM_COMPUMETHOD_FAILED = 0xE519;
						/** a trace file cannot be opened. check if it is empty or in use. */
						public static final int eSYSTEM_TRACE_FILE_OPEN_FAILED = 0xE525;
						/** a trace file cannot be started. */
						public static final int eSYSTEM_TRACE_FILE_START_FAILED = 0xE526;
						/** the debug manager cannot stop the trace. */
						public static final int eSYSTEM_TRACE_FILE_STOP_FAILED = 0xE527;
						/** a trace file cannot be closed. */
						public static final int eSYSTEM_TRACE_FILE_CLOSE_FAILED = 0xE528;
						/** configuration file cannot be accessed. */
						public static final int eSYSTEM_CONFIG_FILE_ACCESS_FAILED = 0xE529;
						/** file cannot be accessed. */
						public static final int eSYSTEM_FILE_ACCESS_FAILED = 0xE52A;
						/** an os specific error left the operation unsuccessful. */
						public static final int eSYSTEM_OS_ERROR_CODE = 0xE52B;
						/** the flash container cannot be accessed. */
						public static final int eSYSTEM_FLASH_CONTAINER_ACCESS_FAILED = 0xE52C;
						/** there is no LL available to start function execution. */
						public static final int eSYSTEM_NO_RUNTIME_LL_AVAILABLE = 0xE52D;
						/** the switch variable has no valid type for comp methods. */
						public static final int eSYSTEM_INVALID_SWITCH_TYPE = 0xE52E;
						/** an object cannot be created. */
						public static final int eSYSTEM_OBJECT_CREATE_FAILED = 0xE52F;
						/** an object is currently not available. try again later. */
						public static final int eSYSTEM_OBJECT_NOT_AVAILABLE = 0xE530;
						/** the requested feature is currently not implemented. */
						public static final int eSYSTEM_FEATURE_NOT_AVAILABLE = 0xE531;
						/** message to pass internal info through returnstates. */
						public static final int mSYSTEM_MESSAGE = 0xE532;
						/** the wrong queue was requested to insert an item. */
						public static final int eSYSTEM_QUEUE_ITEM_IN_WRONG_QUEUE = 0xE533;
						/** there is an internal error, something is wrong with the internal state. */
						public static final int eSYSTEM_INTERNAL_STATE_ERROR = 0xE534;
						/** there is an java internal error, something went wrong with execution on java side. */
						public static final int eSYSTEM_JAVA_INTERNAL_ERROR = 0xE535;
						/** there is an java interaction error, something went wrong with using the user handle. */
						public static final int eSYSTEM_JAVA_HANDLE_ERROR = 0xE536;
						/** the requested feature is not part of the actual license. */
						public static final int eSYSTEM_LICENSE_ERROR = 0xE537;
						/** downcast failed, something went wrong with using the pointer. */
						public static final int eSYSTEM_DOWNCAST_FAILED = 0xE578;
						/** object already exists, e.g. mc object with same name already in project tree. */
						public static final int eSYSTEM_OBJECT_ALREADY_EXISTS = 0xE579;
						/** deviceinterface cannot be accessed, something went wrong with device driver interaction. */
						public static final int eSYSTEM_HARDWARE_INTERFACE_ACCESS_FAILED = 0xE57A;
						/** job cannot be deleted because the object is locked by another instance. */
						public static final int eSYSTEM_UNRELEASED_OBJECT = 0xE57B;
						/** the monitor link is already created and sync with other hil-link makes no sense. */
						public static final int eSYSTEM_MONITOR_LINK_ALREADY_CREATED = 0xE57C;
						/** the interface is disabled, cannot execute jobs or services. */
						public static final int eSYSTEM_INTERFACE_DISABLED = 0xE57D;
						/** the interface link is not in virtual communication server, job or service execution is not possible. */
						public static final int eSYSTEM_INTERFACELINK_NOT_FOUND = 0xE57E;
						/** no interface is connected, job or service execution is not possible. */
						public static final int eSYSTEM_NO_ACTIVE_INTERFACE = 0xE57F;
						/** to many clients are connected, not possible to perform this action. */
						public static final int eSYSTEM_TO_MANY_CLIENTS = 0xE580;
						/** project was deselected, anyhow this unexpected behavior affects the customer. */
						public static final int eSYSTEM_PROJECT_WAS_DESELECTED = 0xE581;
						/** coinitialize was not successfully called, anyhow this unexpected behavior affects the customer. */
						public static final int eSYSTEM_COINITIALIZE_NOT_CALLED = 0xE582;
						/** failed to set variant because variant identifier is already set. */
						public static final int eSYSTEM_VARIANT_ALREADY_SET = 0xE583;
						/** no variant is available, but action needs active variant. */
						public static final int eSYSTEM_NO_VARIANT_AVAILABLE = 0xE584;
						/** a variant handling error occurred, please try again. */
						public static final int eSYSTEM_VARIANT_HANDLING = 0xE585;
						/** the ll queue is not empty. try to delete items. */
						public static final int eSYSTEM_LOGICALLINK_QUEUE_NOT_EMPTY = 0xE586;
						/** the selection of the project failed. */
						public static final int eRT_SELECT_PROJECT_FAILED = 0xD03E;
						/** the selection of vehicle information failed. */
						public static final int eRT_SELECT_VEHICLE_INFORMATION_FAILED = 0xD03F;
						/** the method was not allowed to be executed in the corresponding ll state of the mainInstance. */
						public static final int eRT_NOT_ALLOWED_IN_LL_STATE_SUSPENDED = 0xD040;
						/** the access phase was not found or could not be entered. */
						public static final int ePAR_ACCESS_KEY_NOT_AVAILABLE = 0xC027;
						/** the loaded parameters cannot be interpreted. */
						public static final int ePAR_INTERPRETATION_FAILED = 0xC028;
						/** the method was not allowed to be executed in the current state "uninitialized" of the mainInstance. */
						public static final int eRT_NOT_ALLOWED_IN_STATE_UNINITIALIZED = 0xD060;
						/** the method was not allowed to be executed in the current state "interfacePrepared" of the mainInstance. */
						public static final int eRT_NOT_ALLOWED_IN_STATE_INTERFACE_PREPARED = 0xD061;
						/** communication with other api failed, possibly the communication to the jobHost failed. */
						public static final int eCOM_COMMUNICATION_ERROR = 0xEA14;
						/** the service was rejected by the job host, may be cause of wrong state of the api. */
						public static final int eCOM_COMMUNICATION_SERVICE_REJECTED = 0xEA15;
						/** unexpected response by the server, may be unsupported version. */
						public static final int eCOM_COMMUNICATION_UNEXPECTED_RESPONSE = 0xEA16;
						/** no response by the server, may be cause by a wrong address. */
						public static final int eCOM_COMMUNICATION_NO_RESPONSE = 0xEA17;
						/** com proxy error. */
						public static final int SYSTEM_COM_PROXY = 0xE999;
						/** DCDI error occurred (see target message). */
						public static final int DCDI_ERROR = 0xE800;
						/** the haldc of jobhost did not get valid input data from dcdi (see target message). */
						public static final int HALDC_SUP_INVALID_DATA_FROM_DCDI = 0xE801;
						/** the haldc of jobhost did not get valid but not supported input data from dcdi (see target message). */
						public static final int HALDC_SUP_NOT_SUPPORTED_DATA_FROM_DCDI = 0xE802;
						/** dcdi function failed (see target message). */
						public static final int HALDC_SUP_DCDI_FUNCTION_FAILED = 0xE803;
						/** unhandled exception occurred in dcdi (see log file for details...). */
						public static final int HALDC_SUP_DCDI_UNHANDLED_EXCEPTION = 0xE804;
						/** an internal dcdi error occurred. */
						public static final int HALDC_SUP_DCDI_ASSERTION_FAILED = 0xE805;
						/** the edic component of jobhost returned an error and provides more error information in the target message. */
						public static final int EDIC_ERROR = 0xE810;
						/** the edic component has an internal error. the target message provides more information for debugging. */
						public static final int HALEDIC_COMP_ERROR = 0xE811;
						/** the edic component got an error from the (internet-) transport layer. maybe contains more info in target message. */
						public static final int HALEDIC_TPROT_ERROR = 0xE812;
						/** the edic component got an communication error from a lower layer. maybe contains more info in target message. */
						public static final int HALEDIC_COMMUNICATION_ERROR = 0xE813;
						/** the cx component of jobhost returned an error and provides more error information in the target message. */
						public static final int HALCX_ERROR = 0xE820;
						/** the cx component gave an error from dcdi interface. */
						public static final int HALCX_COMIF_ERROR = 0xE821;
						/** the cx component has got invalid data from dcdi interface. */
						public static final int HALCX_SUP_GOT_INVALID_DATA = 0xE822;
						/** the cx component got valid but not supported dat from dcdi interface. */
						public static final int HALCX_SUP_GOT_UNSUPPORTED_DATA = 0xE823;
						/** a function of the cx component failed. maybe contains more info in target message. */
						public static final int HALCX_SUP_FUNCTION_FAILED = 0xE824;
						/** the vecom component of the jobhost returned an error and provides more error information in the target message. */
						public static final int VECOM_ERROR = 0xE830;
						/** error from the hal component. */
						public static final int HAL_ERROR = 0xE000;
						/** the number of values sent by the api was not correct. */
						public static final int HAL_ERROR_INVALID_NO_OF_VALUES = 0xE001;
						/** the interfacelink used in communication does not exist anymore. */
						public static final int HAL_ERROR_USED_LOGICALLINK_CLOSED = 0xE002;
						/** the protocol is not supported (e.g., is not registered at the hal). */
						public static final int HAL_ERROR_PROTOCOL_NOT_SUPPORTED = 0xE003;
						/** the selected interface is not available within the project. */
						public static final int HAL_ERROR_INTERFACE_NOT_AVAILABLE = 0xE004;
						/** the selected interfacelink is not available within the project. */
						public static final int HAL_ERROR_INTERFACELINK_NOT_AVAILABLE = 0xE005;
						/** a feature is not supported - details are in the targetmessage. */
						public static final int HAL_ERROR_FEATURE_NOT_SUPPORTED = 0xE006;
						/** a operation was tried without having selected an interface. */
						public static final int HAL_ERROR_NO_INTERFACE_CONFIGURED = 0xE007;
						/** the interface could not be set to a given configuration. */
						public static final int HAL_ERROR_INVALID_INTERFACE_CONFIGURATION = 0xE008;
						/** the functionality is not supported. */
						public static final int HAL_ERROR_NOT_SUPPORTED = 0xE009;
						/** the configurationdata which has been set for the logicallink is not valid. */
						public static final int HAL_ERROR_INVALID_LOGICALLINK_CONFIG = 0xE00A;
						/** a variant could not be selected because multiple control units are connected (or multiple are supported). */
						public static final int HAL_ERROR_VARIANT_CANNOT_BE_SELECTED = 0xE00B;
						/** hal is currently not in the correct monitor link state. */
						public static final int HAL_ERROR_WRONG_MONITORLINK_STATE = 0xE00C;
						/** hal is currently not in the correct comprimitive state (fe. a comprimitive with this id has been started already). */
						public static final int HAL_ERROR_COMPRIMTIVE_STATE = 0xE00D;
						/** hal is currently not allowed to access the physical interface. */
						public static final int HAL_ERROR_NO_ACCESS_TO_INTERFACE = 0xE00E;
						/** hal is currently not in the correct logical link state. */
						public static final int HAL_ERROR_WRONG_LOGICALLINK_STATE = 0xE00F;
						/** hal is currently not in the correct overall state (fe. the jobfile has not been called yet). */
						public static final int HAL_ERROR_WRONG_STATE = 0xE010;
						/** hal is currently not in the corrct comprimitive state (fe. a comprimitive with this id is not in the correct state). */
						public static final int HAL_ERROR_WRONG_COMPRIMITIVE_STATE = 0xE011;
						/** a value is not valid or not plausible. */
						public static final int HAL_ERROR_INVALID_VALUE = 0xE012;
						/** an error from the tplayer. */
						public static final int HAL_ERROR_TPLAYER_ERROR = 0xE013;
						/** a parameter given to the pdxa script was malformed, maybe wrong out parameters from Pdxa scripts were set. */
						public static final int MCD_API_GENERATOR = 0xFF01;
						/**
						 * 0xFF02 comes right after MCD_API_GENERATOR (0xFF01), in the 0xFFxx block
						 * that also holds JOB_CREATED_ERROR (0xFFF0).
						 */
						public static final int JOB_WAS_CANCELED = 0xFF02;
						/** these error codes are vendor specific error codes coming from mcd3. this error code indicates the wrong use of the mcd3 api. */
						public static final int JOB_CREATED_ERROR = 0xFFF0;
						/** the softing job host receives a "sigabrt" signal from the job library. */
						public static final int SIGNAL_SIGABRT = 0xF000;
						/** the softing job host receives a "sigfpe" signal from the job library. */
						public static final int SIGNAL_SIGFPE = 0xF001;
						/** the softing job host receives a "sigill" signal from the job library. */
						public static final int SIGNAL_SIGILL = 0xF002;
						/** the softing job host receives a "sigint" signal from the job library. */
						public static final int SIGNAL_SIGINT = 0xF003;
						/** the softing job host receives a "sigsegv" signal from the job library. */
						public static final int SIGNAL_SIGSEGV = 0xF004;
						/** the softing job host receives a "sigterm" signal from the job library. */
						public static final int SIGNAL_SIGTERM = 0xF005;
						/** the softing job host receives an unknown signal from the job library. the signal is converted to an MCD exception of the jvm. */
						public static final int SIGNAL_UNKNOWN = 0xF006;
						/** unable to receive events. probably another application is registered as 'event listener'. */
						public static final int SYSTEM_EVENT_LISTENER = 0xF405;
						/** to avoid problems with polling job should no polling and no evi usage in parallel. */
						public static final int SYSTEM_NO_POLLING_WITH_EVENTLISTENER = 0xF408;
					}
				}
			}

			// CHECKSTYLE:OFF : recursion level
			protected abstract static class PduApi {

				// no error
				/** no error */
				public static final int PDU_STATUS_NOERROR = 0x0000;
				/** function failed */
				public static final int PDU_ERR_FCT_FAILED = 0x0001;

				// VCI
				/** device is not connected */
				public static final int PDU_ERR_DEVICE_NOT_CONNECTED = 0x0010;
				/** communication PC <-> VCI failed */
				public static final int PDU_ERR_COMM_PC_TO_VCI_FAILED = 0x0011;

				// PDU API
				/** PDUConstruct() not performed */
				public static final int PDU_ERR_PDUAPI_NOT_CONSTRUCTED = 0x0020;
				/** conflict with <b>&lt;nameFunction&gt;</b>; channel or object will be locked */
				public static final int PDU_ERR_SHARING_VIOLATION = 0x0021;

				// resource / module
				/** resource busy: Lock object(s) not possible */
				public static final int PDU_ERR_RESOURCE_BUSY = 0x0030;
				/** resource has changed (e.g. removed) */
				public static final int PDU_ERR_RESOURCE_TABLE_CHANGED = 0x0031;
				/** resource error (PC-resource) */
				public static final int PDU_ERR_RESOURCE_ERROR = 0x0032;

				// channel / logical link
				/** channel/logical link has no communication */
				public static final int PDU_ERR_CLL_NOT_CONNECTED = 0x0040;
				/** channel/logical link communication start not performed */
				public static final int PDU_ERR_CLL_NOT_STARTED = 0x0041;

				// API parameter
				/** invalid parameters <b>&lt;nameParameter&gt;</b> of <b>&lt;nameFunction&gt;</b> */
				public static final int PDU_ERR_INVALID_PARAMETERS = 0x0050;
				/** handle is invalid or NULL */
				public static final int PDU_ERR_INVALID_HANDLE = 0x0060;
				/** value of <b>&lt;nameParameter&gt;</b> not supported */
				public static final int PDU_ERR_VALUE_NOT_SUPPORTED = 0x0061;
				/** <b>&lt;nameParameter&gt;</b> at runtime not available [vendor specific] */
				public static final int PDU_ERR_ID_NOT_SUPPORTED = 0x0062;
				/** ComParam <b>&lt;nameComParam&gt;</b> not supported (e.g. not available or runtime change not possible) */
				public static final int PDU_ERR_COMPARAM_NOT_SUPPORTED = 0x0063;
				/** ComParam <b>&lt;nameComParam&gt;</b> not accessible (e.g. locked by other channel) */
				public static final int PDU_ERR_COMPARAM_LOCKED = 0x0064;

				// tx / rx / event
				/** no slot free in <b>&lt;nameQueue&gt;</b> queue */
				public static final int PDU_ERR_TX_QUEUE_FULL = 0x0070;
				/** event queue is empty */
				public static final int PDU_ERR_EVENT_QUEUE_EMPTY = 0x0071;

				// HW
				/** requested value <b>&lt;nameParameter&gt;</b> not supported by VCI */
				public static final int PDU_ERR_VOLTAGE_NOT_SUPPORTED = 0x0080;
				/** ressource <b>&lt;nameParameter&gt;</b> is not supported by VCI */
				public static final int PDU_ERR_MUX_RSC_NOT_SUPPORTED = 0x0081;
				/** cable (internal ID) is not defined, not known or not supported by the VCI */
				public static final int PDU_ERR_CABLE_UNKNOWN = 0x0082;
				/** cable is not detected */
				public static final int PDU_ERR_NO_CABLE_DETECTED = 0x0083;
				/** desired cable (inernal ID) is connected */
				public static final int PDU_ERR_CLL_CONNECTED = 0x0084;

				// Runtime
				/** temporary ComParam tried to use in runtime mode (or vice-versa) [vendor specific] */
				public static final int PDU_ERR_TEMPPARAM_NOT_ALLOWED = 0x0090;

				// VCI module
				/** module is locked by <b>&lt;nameCLL&gt;</b> or <b>&lt;nameProcessID&gt;</b> */
				public static final int PDU_ERR_RSC_LOCKED = 0x00A0;
				/** module is locked - either by another channel or <b>&lt;nameProcessID&gt;</b> */
				public static final int PDU_ERR_RSC_LOCKED_BY_OTHER_CLL = 0x00A1;
				/** no module is currently locked by receiving channel */
				public static final int PDU_ERR_RSC_NOT_LOCKED = 0x00A2;
				/** PDU module currently not connected */
				public static final int PDU_ERR_MODULE_NOT_CONNECTED = 0x00A3;
				/** MVCI API software is out of date for the current VM module */
				public static final int PDU_ERR_API_SW_OUT_OF_DATE = 0x00A4;
				/** VM module firmware is out of date for the current Application */
				public static final int PDU_ERR_MODULE_FW_OUT_OF_DATE = 0x00A5;

				/**
				 * Event codes start at 0x0100, above every function return code in PduApi (0x0000
				 * to 0x00A5), so the two groups never share a failure value. Both use 0x0000 for
				 * no error.
				 */
				protected abstract static class Event {
					/** no error */
					public static final int PDU_ERR_EVT_NOERROR = 0x0000;

					// Communication errors
					/** Error in tx frame structure */
					public static final int PDU_ERR_EVT_FRAME_STRUCT = 0x0100;
					/** frame not transmitted correctly */
					public static final int PDU_ERR_EVT_TX_ERROR = 0x0101;
					/** tester present not successfull */
					public static final int PDU_ERR_EVT_TESTER_PRESENT_ERROR = 0x0102;
					/** Wait for response timed out */
					public static final int PDU_ERR_EVT_RX_TIMEOUT = 0x0103;
					/** Error in rx frame structure */
					public static final int PDU_ERR_EVT_RX_ERROR = 0x0104;
					/** Protocol violation occured */
					public static final int PDU_ERR_EVT_PROT_ERR = 0x0105;
					/** communication between PDU Api and VCI gone */
					public static final int PDU_ERR_EVT_LOST_COMM_TO_VCI = 0x0106;
					/** error inside VCI hw (e.g. overtemperature) */
					public static final int PDU_ERR_EVT_VCI_HARDWARE_FAULT = 0x0107;
					/** re-initialization of the module or channel needed */
					public static final int PDU_ERR_EVT_INIT_ERROR = 0x0108;
				}
			}
			// CHECKSTYLE:ON

			protected abstract static class Proprietary {
				protected abstract static class DSA {
					/**
					 * Only two codes from this table are named here. A raw value between or around
					 * 0x13D2 and 0x13D4 is not decodable through this class.
					 */
					protected abstract static class ProdisMcd {
						/** execution of the service <b>&lt;nameService&gt;</b> failed (pdu error code <b>&lt;hexPduErrorCode&gt;</b>) */
						public static final int EXECUTION_OF_SERVICE_FAILED_WITH_PDU_ERROR_CODE = 0x13D2;
						/** execution of the job failed, because no final result was received */
						public static final int EXECUTION_OF_JOB_FAILED_NO_FINAL_RESULT_RECEIVED = 0x13D4;
					}
				}

				protected abstract static class Softing {
					/**
					 * The value is the number in the name plus 10. IFH_0000 is 0x000A (10), and
					 * IFH_0065 is 65 + 10 = 75 = 0x004B. This range overlaps the PduApi codes:
					 * 0x0010 is IFH_0006 here but PDU_ERR_DEVICE_NOT_CONNECTED there. A bare
					 * number therefore means nothing until its source table is known.
					 */
					protected abstract static class EIDBSS {
						/** internal error */
						public static final int IFH_0000_INTERNAL_ERROR = 0x000A;
						/** UART Interface error */
						public static final int IFH_0001_UART_ERROR = 0x000B;
						/** no response from interface */
						public static final int IFH_0002_NO_RESPONSE_FROM_INTERFACE = 0x000C;
						/** data transmission to interface disturbed */
						public static final int IFH_0003_DATATRANSMISSION_TO_INTERFACE_DISTURBED = 0x000D;
						/** error in interface command */
						public static final int IFH_0004_ERROR_IN_INTERFACE_COMMAND = 0x000E;
						/** internal interface error */
						public static final int IFH_0005_INTERNAL_INTERFACE_ERROR = 0x000F;
						/** command not accepted */
						public static final int IFH_0006_COMMAND_NOT_ACCEPTED = 0x0010;
						/** wrong ubatt */
						public static final int IFH_0007_WRONG_UBATT = 0x0011;
						/** controlunit connection error */
						public static final int IFH_0008_CONTROLUNIT_CONNECTION_ERROR = 0x0012;
						/** no response from controlunit */
						public static final int IFH_0009_NO_RESPONSE_FROM_CONTROLUNIT = 0x0013;
						/** data transmission to controlunit disturbed */
						public static final int IFH_0010_DATATRANSMISSION_TO_CONTROLUNIT_DISTURBED = 0x0014;
						/** unknown interface */
						public static final int IFH_0011_UNKNOWN_INTERFACE = 0x0015;
						/** buffer overflow in interface */
						public static final int IFH_0012_BUFFER_OVERFLOW = 0x0016;
						/** command not implemented */
						public static final int IFH_0013_COMMAND_NOT_IMPLEMENTED = 0x0017;
						/** communication concept not implemented */
						public static final int IFH_0014_CONCEPT_NOT_IMPLEMENTED = 0x0018;
						/** UBatt on/off not possible */
						public static final int IFH_0015_UBATT_ON_OFF_ERROR = 0x0019;
						/** ignition on/off not possible */
						public static final int IFH_0016_IGNITION_ON_OFF_ERROR = 0x001A;
						/** interface deadlock error */
						public static final int IFH_0017_INTERFACE_DEADLOCK_ERROR = 0x001B;
						/** error in communication initialization */
						public static final int IFH_0018_INITIALIZATION_ERROR = 0x001C;
						/** system error, access to the device failed */
						public static final int IFH_0019_DEVICE_ACCESS_ERROR = 0x001D;
						/** driver error */
						public static final int IFH_0020_DRIVER_ERROR = 0x001E;
						/** illegal port at initialization */
						public static final int IFH_0021_ILLEGAL_PORT = 0x001F;
						/** error in driver status */
						public static final int IFH_0022_DRIVER_STATUS_ERROR = 0x0020;
						/** error in interface status */
						public static final int IFH_0023_INTERFACE_STATUS_ERROR = 0x0021;
						/** break has been sent, but no BI received */
						public static final int IFH_0024_CANCEL_FAILED = 0x0022;
						/** interface application error */
						public static final int IFH_0025_INTERFACE_APPLICATION_ERROR = 0x0023;
						/** error in simulation module */
						public static final int IFH_0026_SIMULATION_ERROR = 0x0024;
						/** IFH.dll not found */
						public static final int IFH_0027_IFH_NOT_FOUND = 0x0025;
						/** illegal IFH.dll version, installed version too old */
						public static final int IFH_0028_ILLEGAL_IFH_VERSION = 0x0026;
						/** access denied (at shared ressources) */
						public static final int IFH_0029_ACCESS_DENIED = 0x0027;
						/** separate-Task communication error */
						public static final int IFH_0030_TASK_COMMUNICATION_ERROR = 0x0028;
						/** shared data area overflow */
						public static final int IFH_0031_DATA_OVERFLOW = 0x0029;
						/** power supply (ignition) is turned off */
						public static final int IFH_0032_IGNITION_IS_OFF = 0x002A;
						/** reserved */
						public static final int IFH_0033_RESERVED = 0x002B;
						/** configuration file not found */
						public static final int IFH_0034_CONFIGURATION_FILE_NOT_FOUND = 0x002C;
						/** configuration error */
						public static final int IFH_0035_CONFIGURATION_ERROR = 0x002D;
						/** program load error */
						public static final int IFH_0036_LOAD_ERROR = 0x002E;
						/** U-Batt too small for programming */
						public static final int IFH_0037_LOW_UBATT = 0x002F;
						/** Hardware or function not implemented */
						public static final int IFH_0038_INTERFACE_COMMAND_NOT_IMPLEMENTED = 0x0030;
						/** edicbc32.dll or ediccu32.dll not found */
						public static final int IFH_0039_EDIC_USER_INTERFACE_NOT_FOUND = 0x0031;
						/** illegal IFH-EDIC user interface version number */
						public static final int IFH_0040_ILLEGAL_EDIC_USER_INTERFACE_VERSION = 0x0032;
						/** illegal function or input parameter */
						public static final int IFH_0041_ILLEGAL_PARAMETERS = 0x0033;
						/** INI file contains wrong information about EDIC card installation */
						public static final int IFH_0042_EDICCARD_INSTALLATION_ERROR = 0x0034;
						/** error during configuration of communication line */
						public static final int IFH_0043_COMMUNICATION_TRACE_ERROR = 0x0035;
						/** error during programming of flash-EPROM */
						public static final int IFH_0044_FLASH_ERROR = 0x0036;
						/** general hardware initialization error */
						public static final int IFH_0045_HARDWARE_INITIALIZATION_ERROR = 0x0037;
						/** communication with interface API failed */
						public static final int IFH_0046_API_ACCESS_ERROR = 0x0038;
						/** operation already is executed by another thread */
						public static final int IFH_0047_PLUG_IN_ERROR = 0x0039;
						/** operation can't be executed by commented plugin */
						public static final int IFH_0048_PLUG_IN_FUNCTION_ERROR = 0x003A;
						/** Device for CSS could not be detected */
						public static final int IFH_0049_CSS_DEVICE_DETECTION_ERROR = 0x003B;
						/** error during protocol configuration running edic.xml or edicf.xml files */
						public static final int IFH_0050_DYNAMIC_PROTOCOL_CONFIGURATION_ERROR = 0x003C;
						/** interface DLL doesn't support dynamic protocol configuration running edic.xml or edicf.xml files */
						public static final int IFH_0051_DYNAMIC_PROTOCOL_INTERFACE_ERROR = 0x003D;
						/** selected concept is not in the list of loaded concept for the selected bus */
						public static final int IFH_0052_SELECTED_CONCEPT_NOT_AVAILABLE = 0x003E;
						/** illegal concept number */
						public static final int IFH_0053_ILLEGAL_CONCEPT_NUMBER = 0x003F;
						/** illegal input parameters */
						public static final int IFH_0054_ILLEGAL_PARAMETER = 0x0040;
						/** dynamic add concept failed */
						public static final int IFH_0055_DYNAMIC_ADD_CONCEPT_FAILURE = 0x0041;
						/** illegal channel parameter */
						public static final int IFH_0056_ILLEGAL_CHANNEL = 0x0042;
						/** error during IFH_DigitalInputRead  */
						public static final int IFH_0057_DIGITAL_INPUT_READ_ERROR = 0x0043;
						/** error during IFH_DigitalOutputWrite  */
						public static final int IFH_0058_DIGITAL_OUTPUT_WRITE_ERROR = 0x0044;
						/** error during IFH_AnalogInputRead  */
						public static final int IFH_0059_ANALOG_INPUT_READ_ERROR = 0x0045;
						/** resume after suspend state  */
						public static final int IFH_0060_RESUME_AFTER_SUSPEND_STATE = 0x0046;
						/** invalid ECU parameters format  */
						public static final int IFH_0061_INVALID_ECU_PARAMETERS_FORMAT = 0x0047;
						/** bad ECU parameters buffer  */
						public static final int IFH_0062_BAD_ECU_PARAMETERS_BUFFER = 0x0048;
						/** invalid bus configuration  */
						public static final int IFH_0063_INVALID_BUS_CONFIGURATION = 0x0049;
						/** invalid connection settings  */
						public static final int IFH_0064_INVALID_CONNECTION_SETTINGS = 0x004A;
						/** error during firmware update  */
						public static final int IFH_0065_FIRMWARE_UPDATE_ERROR = 0x004B;
					}
				}
			}
		}
		// CHECKSTYLE:ON

		protected abstract static class LogLevel {
			/**
			 * The levels rise by one from DISABLED (0) to TRACE (6), so the level names grow more
			 * detailed as the number grows, and any two levels can be compared as plain ints.
			 */
			protected static final int DISABLED = 0x0;
			protected static final int FATAL = 0x1;
			protected static final int ERROR = 0x2;
			protected static final int WARNING = 0x3;
			protected static final int INFO = 0x4;
			protected static final int DEBUG = 0x5;
			protected static final int TRACE = 0x6;
		}

		/**
		 * Held as bytes, not ints, so values of 0x80 and above need a cast and read back as
		 * negative numbers.
		 */
		protected abstract static class ServiceId {
			protected static final byte DIAGNOSTIC_SESSION_CONTROL = 0x10;
			protected static final byte WRITE_DATA_BY_IDENTIFIER = 0x2E;
			/**
			 * 0xB2 is 178, which is above the byte maximum of 127, so the cast is needed and the
			 * stored value is -78. To compare it with a byte read as an unsigned int, mask with
			 * 0xFF first, or the comparison fails. 0x10 and 0x2E fit in a byte without a cast.
			 */
			protected static final byte READ_BY_IDENTIFIER = (byte) 0xB2;
		}
	}

	/**
	 * Private, so these values can be used only inside this class and are not visible to
	 * subclasses, unlike the protected groups.
	 */
	private abstract static class BDM {
		private static final String BASE_VARIANT_SHORT_NAME_PREFIX = "BV_BatteDiagnModul";
		/**
		 * All four ids are below 0x800, inside the 11-bit CAN identifier range that ends at 0x7FF
		 * (2047). 0x792, for example, is 1938. Each request id is paired with the response id that
		 * follows it, so keep the pairs together when editing.
		 */
		private static final int CAN_PHYSICAL_REQUEST_ID_GATEWAY = 0x710;
		private static final int CAN_RESPONSE_USDT_ID_GATEWAY = 0x77A;
		private static final int CAN_PHYSICAL_REQUEST_ID_BDM = 0x728;
		private static final int CAN_RESPONSE_USDT_ID_BDM = 0x792;
	}

	/**
	 * Protected, so subclasses can read these defaults. They are all plain ints, so any range
	 * check falls to the code that uses them.
	 */
	protected abstract static class DefaultValue {
		/**
		 * Taken from LogLevel, not written as a literal, so it follows DISABLED (0) if the levels
		 * are ever renumbered.
		 */
		protected static final int LOG_LEVEL = RawValue.LogLevel.DISABLED;
		/**
		 * 0x1FFFFF is 2097151, which is every bit of a 21-bit field set.
		 */
		protected static final int VW_DEVICE_NUMBER = 0x1FFFFF;
		/**
		 * 0x3FF is 1023, which is every bit of a 10-bit field set.
		 */
		protected static final int IMPORTER_NUMBER = 0x3FF;
		/**
		 * 0x1869F is 99999, the largest five-digit decimal number.
		 */
		protected static final int WORKSHOP_NUMBER = 0x1869F;
	}
}
