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

public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate {

  private final static String REVISION = "1.0.20090616";

  // Since line separators are platform specific,
  // get them from the System properties and save them locally:
  private final static String LINE_SEPARATOR =
          System.getProperty("line.separator");

  // Define the name of the file where logging shall be done:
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

  private String logFileName = null;
  private PrintWriter logWriter = null;

  // Are we using an MCD-3 interface with extended functionality?
  private boolean isMcd20002Interface = false;
  private java.lang.reflect.Method addResponseMethod = null;

  // Which level of logging do we use?
  private int logLevel = 0;

  // Name of the FlashSession to be used:
  private String dbFlashSessionName = null;

  // How did this job end?
  private String jobCompletionStatus = null;
  private String jobMessage = null;
  private int jobStatus = -1;

  // How long did this job's execution take?
  private long jobStartTime = 0;

  // When did this job run?
  private Date jobRuntime = null;

  // The MCD application where we're executing:
  private MCDJobApi jobApi = null;

  // This is our logical link:
  private MCDLogicalLink logicalLink = null;

  // MCD job that we are running so far:
  private MCDSingleEcuJob job = null;

  // The DbFlashSession used:
  private MCDDbFlashSession dbFlashSession = null;

  // The set of DbFlashDataBlocks in the DbFlashSession:
  private MCDDbFlashDataBlocks dbFlashDataBlocks = null;
  private long numberOfDbFlashDataBlocks = -1;

  // Definition of each DbFlashDataBlock in the DbFlashSession:
  private Map programmableDbFlashDataBlockShortNames = null;
  private Map programmableDbFlashDataBlockLongNames = null;
  private Map programmableDbFlashDataBlockTypes = null;
  private ArrayList programmableDbFlashDataBlockNames = null;

  // Logical Software Block Numbers found in the flash session:
  private Set validLogicalSoftwareBlockNumbers = null;

  // The DbLocation of the MCDLogicalLink's variant:
  private MCDDbLocation dbLocationOfLogicalLink = null;

  // The DbLocationType of the MCDLogicalLink's variant:
  private int dbLocationTypeOfLogicalLink = -1;
  private String dbLocationName;
  
  // Access keys of the MCD logical link's variant and the current response:
  private String dbLocationAccessKey = null;
  private String dbLocationAccessKeyBaseVariant = null;
  private String responseLocationAccessKey = null;

  // Are we using PDU-API?
  private boolean isPduApiUsed = false;

  // Save the number of error repetitions while we are running this job:
  private long savedNumberOfErrorRepetitions = 0;

  // Own idents from the database:
  private Map dbOwnIdents = null;
  private Map dbOwnIdentShortNames = null;
  private Map dbOwnIdentLongNames = null;
  private Map dbOwnIdentDiagComms = null;
  private Map dbOwnIdentResponseParameters = null;
  private Map dbOwnIdentResponseParametersOfDiagComms = null;

  // MCDValues of own ident data of this controller (for each Own Ident):
  private Map identValues = null;

  // MCDResponseParameters read from the ECU (for each Own Ident):
  private Map readResponseParameters = null;

  // MCDValues read from the ECU:
  private Map readValues = null;

  // All DiagComms that have been executed:
  private Set diagComms = null;

  // The MCDProtocolParameterSet that we have modified:
  private MCDProtocolParameterSet protocolParameterSet = null;

  // The object responsible for preparing DCOM as well as for releasing it
  // after the job has been completed:
  private MCDStartCommunication startCommunication = null;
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

  } // private static String decodeMcdExecutionState(int pMcdExecutionState)
  
} // public class MCD3_CheckOwnIdent
