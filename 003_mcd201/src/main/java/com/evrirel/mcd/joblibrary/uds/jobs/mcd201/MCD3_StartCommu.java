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

/** 
 * MCD job implementation class.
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

  protected static Calendar calendar = Calendar.getInstance();
  private static SimpleDateFormat traceTimeStampFormat = new SimpleDateFormat("H:mm:ss.SSS");

  // list of obligatory diag-comms forming the interface of this job
  protected static String[] requiredDiagComms = new String[] { "SinglJob_WriteFinge" };

  // instance specific members
  protected int instance;

  // handling logging for this job
  protected String logFileName = null;
  protected PrintWriter logWriter = null;

  private boolean isMcd20002Interface = false;
  private Method addResponseMethod = null;

  protected int logLevel = 0;

  // holding information on the job execution
  protected String jobResult = null;
  protected String jobCompletionStatus = null;
  protected int jobStatus = -1;
  protected long jobStartTime = 0;
  private Date jobRuntime = null;
  protected MCDJobApi jobApi = null;
  protected MCDLogicalLink logicalLink = null;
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
  protected MCDProtocolParameterSet protocolParameterSet = null;

  protected MCDStartCommunication startCommunication = null;
  protected MCDStopCommunication stopCommunication = null;

  // wrapped service and its parameter details
  protected String startCommunicationServiceShortName = null;
  protected String[] startCommunicationRequestParameterNames = null;
  protected String[] startCommunicationRequestParameterValues = null;

  //fingerprint information
  protected String fingerprintType = null;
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
      this.instance = nextInstance++;
      instances++;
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
   * @return the return value of prepareJob - or the job status held before the call in case of an exception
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
      jobStatus = 1;
    }

    // catch any throwable occurred in prepareJob
    catch (Throwable t) {
      debug(true, "Caught throwable in prepareJob() method.");
      logThrowable(t);
      jobStatus = 1;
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
}
