package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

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
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResult;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import asam.d.MCDRequestParameter;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDService;
import asam.d.MCDValue;
import java.util.Map;
import com.softing.dts.DtsParameter;
import com.softing.dts.DtsRequestParameter;
import java.util.StringTokenizer;
import asam.d.MCDAccessKey;
import asam.d.MCDErrors;
import asam.d.MCDRequest;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbDataPrimitives;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import asam.d.MCDDbParameter;
import asam.d.MCDDbRequestParameter;
import com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201.MCD3_WriteFinge.Value.OutputParameter.This.JobStatus;

/**
 * Job class that implements SingleEcuJobTemplate. It holds the state of one job run (MCD objects,
 * database location keys, log and trace writers, fingerprint values) and static helpers that build
 * timestamps and turn MCD integer codes into readable names for logging.
 *
 * Single-ECU job that writes a fingerprint over UDS. execute runs prepareJob, executeJobLogic and
 * finalizeJob in that order. Each step is wrapped so that a caught throwable is logged and becomes
 * status 1 instead of leaving the job.
 *
 * All job state lives in fields: readInputParameters fills them, and addOutputParameters reads
 * jobStatus, jobMessage and jobCompletionStatus back. The "not yet set" checks only hold on fields
 * still at their initial values, so a reused instance keeps the first values it read.
 *
 * Single ECU job that drives diagnostic primitives and turns their errors and responses into an
 * int job status. The fields logicalLink, job, the db-location access keys and, without the
 * PDUAPI, startCommunication and stopCommunication have to be set before
 * executeDiagComPrimitiveSync() is used, because the result handling reads them directly.
 *
 * Single-ECU job template for UDS WriteDataByIdentifier. Helpers return a status code: 0 on
 * success, 1 when an MCD call throws, 2 for missing prerequisites, 7 for an identifier mismatch
 * and 12 for a negative response.
 *
 * Job class whose shown code holds only the short-name strings, in nested groups. Every constant
 * has a literal initializer, so Java copies its text into each class that uses it at compile time.
 * After changing a value, recompile every user, or it keeps the old text.
 *
 * Nested constant holder classes for error codes, log levels, request and
 * response parameters, service identifiers and default values.
 */
public class MCD3_WriteFinge implements SingleEcuJobTemplate {	
	/* *************************************************************************************************************************
	 * CONSTANTS																												*
	 * *************************************************************************************************************************/
	
	/* Revision of the MCD3 class */
	private static final String REVISION = "1.1.20090616";

	/* Line separator */
	  /***** constants *****/
  protected static final String LINE_SEPARATOR = System.getProperty("line.separator");
	
	/* Log file directory */
	  /**
   * This names a directory, not a file. prepareLogging creates it and puts one timestamped .log
   * file and one .asc file per run inside it.
   */
  protected static final String LOG_DIRECTORY_NAME = new StringBuffer().append(System.getProperty("user.home"))			// User home directory
																		 .append(File.separator)						// File separator
																		 .append("MCD3.log")							// MCD3 subdirectory for log files
																		 .toString();									 
	
	/* Positive response identifier offset */
	protected static final byte POSITIVE_RESPONSE_SERVICE_IDENTIFIER_OFFSET = 0x40;
	
	/* Required diagnostic comprimitives */
	  /**
   * Not final and not assigned in this class; whatever it holds when prepareJob runs is what
   * checkRequiredDiagComms receives.
   */
  protected static String[] REQUIRED_DIAG_COMMS = new String[] {
																	   	"DiagnServi_WriteDataByIdentECUIdent",					
																	   	"DiagnServi_WriteDataByIdentGenerServi"
																	  };

	/* Instances */
	protected static int instances = 0;
	/**
	 * Within this class, nextInstance and instances are only ever incremented, so instance numbers
	 * start at 0 and are never reused while the class stays loaded.
	 */
	protected static int nextInstance = 0;
	
	/* Calendar */
	protected static Calendar calendar = Calendar.getInstance();
	
	/* Trace timestamp formatter */ 	
	    /**
     * Shared by every instance of this class; every caller of getCurrentJobRuntimeAsString formats
     * through this one object.
     */
    private static SimpleDateFormat traceTimeStampFormat = new SimpleDateFormat("H:mm:ss.SSS");				// Common SimpleDateFormat for all instances

	static {
			// With GMT there is no local offset, so a Date built from a plain millisecond count
			// prints as that count. For example, new Date(3723456) formats as "1:02:03.456". The
			// "H" pattern does not pad the hour, unlike buildTimeString.
			traceTimeStampFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	};

	/* *************************************************************************************************************************
	 * VARIABLES																												*
	 * *************************************************************************************************************************/

	/* Instance in case of multiple instances */
	protected int instance;
	
	/* Logging */
	  
  /***** global variables (used everywhere) *****/

  protected String logFileName = null;
	protected String traceFileName = null;

  // Facility to log diagnostic messages
  protected PrintWriter logWriter = null;
	protected PrintWriter traceWriter = null;
//--------------------------------------------------------------------------------------------------------------------------------------------------------------
//  IMPLEMENTATION
//--------------------------------------------------------------------------------------------------------------------------------------------------------------
// internal stuff
    private boolean isMcd20002Interface = false;
    /**
     * Set only by determineAddResponseMethod(). addResponse() calls it without a null check, so
     * that lookup must have succeeded first.
     */
    private Method addResponseMethod = null;
	
	/* Log level */
	  // Log level, 0 means silent
  	/**
	 * The current logging level; request and response PDUs are logged for values above <code>0</code>.
	 */
	protected int logLevel = 0;
	
	/* Job completion status */ 			// single value
	protected String jobCompletionStatus = null;
	protected String jobMessage = null;
	
	/* Job status */ 					// single value
	  /**
   * Stays -1 until prepareJob runs. After that, 0 means success, 1 a caught throwable, 2 a
   * failure, and 24 null call parameters.
   */
    /**
   * The initial -1 is not one of the codes handled in addOutputParameters, so it selects the
   * static jobMessage.
   */
  // inherited stuff
    protected int jobStatus = -1;
	    /**
     * Start of the job in milliseconds since the epoch, as returned by System.currentTimeMillis().
     * It is the base from which the job runtime is measured.
     */
    protected long jobStartTime = 0;

    /**
     * One Date that getCurrentJobRuntimeAsString overwrites on every call, rather than creating a
     * new Date each time.
     */
    private Date jobRuntime = null;
	
	/* MCD-Objects */						// single value
	protected MCDJobApi jobApi = null;

	/**
	 * Member for storing a reference to the MCDLogicalLink that the current job is bound to.
	 */
	protected MCDLogicalLink logicalLink = null;

	/**
	 * Member for storing a reference to the MCDSingleEcuJob that the current job is implemented for.
	 */
	protected MCDSingleEcuJob job = null;
	
	/* Database location of the logical link */			// single value
	protected MCDDbLocation dbLocationOfLogicalLink = null;
	
	/* Database location type */ // single value
	  /**
   * -1 means the location type could not be read.
   */
  	/**
	 * Member for storing the LINK-TYPE of the logical link the current job is bound to.
	 */
	protected int dbLocationTypeOfLogicalLink = -1;
	
	/* Database location name and access keys */	// single value
	protected String dbLocationName;

	/**
	 * Member for storing the ASAM MCD-3 access key of the current active database layer.
	 */
	protected String dbLocationAccessKey = null;

	/**
	 * Member for storing the ASAM MCD-3 access key of the FunctionalGroup (not necessarily used).
	 */
	protected String dbLocationAccessKeyFunctionalGroup = null;

	/**
	 * Member for storing the ASAM MCD-3 access key of the BaseVariant (not necessarily used).
	 */
	protected String dbLocationAccessKeyBaseVariant = null;

	/**
	 * Member for storing the ASAM MCD-3 access key of the response's location.
	 */
	protected String responseLocationAccessKey = null;	
	
	/* Additional Flash Job relevant values */
	  /**
   * Set only by prepareProtocolParameterSet, so it stays false until that method has run.
   */
  	/**
	 * Flag for indicating whether the PDUAPI is used by the current job.
	 */
	protected boolean isPduApiUsed = false;
	
	/* Finger print type */
	protected String fingerprintType = null;
	
	/* Additional fingerprint relevant values */
	  /***** fingerprint related variables *****/
    // 2097151, 1023 and 99999 mark "not yet set"
  	//-----------------------------------------------------------------
	// member variables
	//-----------------------------------------------------------------

	protected int vwDeviceNumber = 0x1FFFFF;	
	 /*0x1fffff*/
  /**
   * Together with vwDeviceNumber above, these defaults are all-ones patterns: 0x1fffff fills 21
   * bits, 0x3ff fills 10 bits, and 99999 is the largest five-digit number. They go into the F15A
   * and F198 records built in steps 1 and 5.
   */
  protected short importerNumber = 0x3FF; /*0x3ff*/
  protected int workshopNumber = 99999;
	/**
	 * A Java byte holds only -128 to 127, so a four-digit year cannot be stored in these fields as
	 * is.
	 */
	 /*0x1869f*/
  /**
   * The date fields start at zero and feed the F15A and F199 records.
   */
    /**
   * 0 marks year, month and day as not yet set, so a date input of 0 cannot be told apart from a
   * missing one.
   */
  	/**
	 * Date fields default to 0, which BCD-encodes to 0x00.
	 */
	protected byte year = 0;
	protected byte month = 0;
	protected byte day = 0;
	
	/* Protocol parameter set */
	protected MCDProtocolParameterSet protocolParameterSet = null;
	
	/* Start and stop communication */
	  /***** global variables (general) *****/
  	/**
	 * Member for storing a reference to the MCDStartCommunication.
	 */
	protected MCDStartCommunication startCommunication = null;

	/**
	 * Member for storing a reference to the MCDStopCommunication.
	 */
	protected MCDStopCommunication stopCommunication = null;
	
	/* *************************************************************************************************************************
	 * CONSTANTS																												*
	 * *************************************************************************************************************************/
	
	public static final int BYTE_SIZE_INT = 4;
	/**
	 * These match Java's fixed primitive sizes, which are the same on every platform: int is 4
	 * bytes and long is 8 bytes.
	 */
	public static final int BYTE_SIZE_LONG = 8;	
	
	/**
	 * MCD3 class constructor
	 */
	public MCD3_WriteFinge() {
		// Lock on the class object so that two constructors running at the same time cannot read
		// the same nextInstance value or lose an increment of instances.
		synchronized(MCD3_WriteFinge.class) {
		this.instance = MCD3_WriteFinge.nextInstance++;
		instances++;
		}
		this.logLevel = 0;
		// The runtime date is taken once, at construction, not when the job starts.
		this.jobRuntime = new Date();		
	}
	
	/* *************************************************************************************************************************
	 * STATIC METHODS																											*
	 * *************************************************************************************************************************/

	/**
	 * Builds a file name with a timestamp like suffix.
	 * 
	 * @return (String) - File name with timestamp like suffix.
	 * 
	 */
	protected static String buildTimestampFileName(String pPath, String pPrefix, String pExtension) {
		// The shared static calendar is replaced with a fresh one, so the fields below reflect the
		// time of this call rather than an earlier one.
		calendar = Calendar.getInstance();
		StringBuffer name = new StringBuffer();
		
		// pPath is appended exactly as given with no separator inserted, so it must already end
		// with one.
		name.append(pPath);				// Path (e.g. E:\MCD3\Logs\)
		name.append(pPrefix);			// Prefix (e.g. MCD3_Trace_ or MCD3_Log_)																 				
		name.append(calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, hence the 1 +. "0".substring(0, 2 - n) adds "0" for a
		// one-digit value and "" for a two-digit one, so March gives 3, then "0", then "03". These
		// fields never exceed two digits, which keeps the end index from going negative. A
		// three-digit value here would throw StringIndexOutOfBoundsException.
		name.append("0".substring(0, 2 - Integer.toString(1 + calendar.get(Calendar.MONTH)).length())); 
		name.append(1 + calendar.get(Calendar.MONTH));
		name.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.DATE)).length()));
		name.append(calendar.get(Calendar.DATE));
		name.append("_");
		name.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)).length())); 
		name.append(calendar.get(Calendar.HOUR_OF_DAY));
		name.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.MINUTE)).length())); 
		name.append(calendar.get(Calendar.MINUTE));
		name.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.SECOND)).length()));
		name.append(calendar.get(Calendar.SECOND));
		// The result is pPath + pPrefix + yyyyMMdd_HHmmss + "." + pExtension. An extension passed
		// with its own leading dot ends up with two dots.
		name.append(new StringBuffer().append(".")
									   .append(pExtension)
									   .toString());
		
		return name.toString();
	}
	
	/**
	 * Builds a date like String based on the current date.
	 * 
	 * @return (String) - Date like String.
	 * 
	 */
	protected static String buildDateString() {
		// Produces dd/MM/yyyy in the default time zone, with day and month padded to two digits.
		calendar = Calendar.getInstance();
		StringBuffer date = new StringBuffer();
		
		date.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.DATE)).length()));
		date.append(calendar.get(Calendar.DATE));							
		date.append("/");	
		date.append("0".substring(0, 2 - Integer.toString(1 + calendar.get(Calendar.MONTH)).length())); 
		date.append(1 + calendar.get(Calendar.MONTH));
		date.append("/");
		// The year is appended without padding.
		date.append(calendar.get(Calendar.YEAR));
		
		return date.toString();
	}
	
	/**
	 * Builds a time like String based on the current time.
	 * 
	 * @return (String) - Time like String.
	 * 
	 */
	protected static String buildTimeString() {											// HH:MM:SS.mmm
		// Uses the default time zone and pads the hour, whereas traceTimeStampFormat uses GMT and
		// leaves the hour unpadded, so the two can show different hours for the same moment.
		calendar = Calendar.getInstance();
		StringBuffer time = new StringBuffer();
		
		time.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)).length())); 
		time.append(calendar.get(Calendar.HOUR_OF_DAY));
		time.append(":");
		time.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.MINUTE)).length())); 
		time.append(calendar.get(Calendar.MINUTE));
		time.append(":");
		time.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.SECOND)).length()));
		time.append(calendar.get(Calendar.SECOND));
		time.append(".");
		// Milliseconds run from 0 to 999, so "00".substring(0, 3 - n) adds "00", "0" or "" to give
		// three digits. For example, 7 becomes "007", 45 becomes "045" and 123 stays "123".
		time.append("00".substring(0, 3 - Integer.toString(calendar.get(Calendar.MILLISECOND)).length())); 
		time.append(calendar.get(Calendar.MILLISECOND));
		
		return time.toString();
	}

	/**
	 * Decodes a MCD data type to a human readable String.
	 * 
	 * @param pMcdDataType (int) - MCD data type.
	 * 
	 * @return (String) - Decoded MCD data type.
	 */
	protected static String decodeMcdDataType(int pMcdDataType) {
		// Every path through the switch assigns result, so this initial value is never returned.
		String result = "";
		
		// MCDDataType values
		switch(pMcdDataType) {
			case 1:
				result = "A_ASCIISTRING";	
				break;
			case 2:
				result = "A_BITFIELD";
				break;
			case 3:
				result = "A_BYTEFIELD";
				break;
			case 4:
				result = "A_FLOAT32";
				break;
			case 5:
				result = "A_FLOAT64";
				break;
			case 6:
				result = "A_INT16";
				break;
			case 7:
				result = "A_INT32";
				break;
			case 8:
				result = "A_INT64";
				break;
			case 9:
				result = "A_INT8";
				break;
			case 10:
				result = "A_UINT16";
				break;
			case 11:
				result = "A_UINT32";
				break;
			case 12:
				result = "A_UINT64";
				break;
			case 13:
				result = "A_UINT8";
				break;
			case 14:
				result = "A_UNICODE2STRING";
				break;				
			case 15:
				result = "FIELD";
				break;
			case 16:
				result = "MULTIPLEXER";
				break;
			case 17:
				result = "STRUCTURE";
				break;
			case 18:
				result = "TEXTTABLE";
				break;	
			case 19:
				result = "A_BOOLEAN";
				break;	
			case 20:
				result = "DTC";
				break;	
			case 21:
				result = "ENVDATA";
				break;
			case 22:
				result = "END_OF_PDU";
				break;
			case 23:
				result = "TABLE";
				break;
			case 24:
				result = "ENVDATADESC";
				break;
			case 25:
				result = "KEY";
				break;	
			case 26:
				result = "LENGTHKEY";
				break;	
			// 255 is the only code listed above 26. Codes 27 to 254 fall through to the default
			// branch.
			case 255:
				result = "NO_TYPE";
				break;
			// Unlisted codes return a marked string that includes the raw number instead of
			// throwing, so logging a new or unexpected type does not abort the job.
			default:
				result = new StringBuffer().append("*** UNKNOWN MCDDataType ***: ")
										   .append(pMcdDataType)
										   .toString();
		}
		
		return result;
	}
	
	/**
	 * Decodes a MCD diagnostic comprimitive state to a human readable String.
	 * 
	 * @param pMcdDiagComPrimitiveState (int) - MCD diagnostic comprimitive state.
	 * 
	 * @return (String) - Decoded MCD diagnostic comprimitive state.
	 */	
	protected static String decodeMcdDiagComprimitiveState(
															int pMcdDiagComPrimitiveState
														  ) {
		String result = "";
		
		// MCDDiagComPrimitiveState values
		switch(pMcdDiagComPrimitiveState) {
			// Only these two states are named here. Any other code is reported through the default
			// branch with its number.
			case 25089:
				result = "IDLE";	
				break;
			case 25090:
				result = "PENDING";
				break;
			default:
				result = new StringBuffer().append("*** UNKNOWN MCDDiagComPrimitiveState ***: ")
										   .append(pMcdDiagComPrimitiveState)
										   .toString();					
		}
		
		return result;															  	
	}
	
	/**
	 * Decodes a MCD execution state to a human readable String.
	 * 
	 * @param pMcdExecutionState (int) - MCD execution state.
	 *  
	 * @return (String) - Decoded MCD execution state.
	 */	
	protected static String decodeMcdExecutionState(
													 int pMcdExecutionState
												   ) {
		String result = "";
		
		// MCDExecutionState values
		switch(pMcdExecutionState) {
			// The codes are consecutive from 25345 to 25355. Adding a state outside that range
			// needs its own case.
			case 25345:
				result = "OK";	
				break;
			case 25346:
				result = "CANCELED_FROM_QUEUE";
				break;
			case 25347:
				result = "CANCELED_DURING_EXECUTION";
				break;
			case 25348:
				result = "FAILED";
				break;
			case 25349:
				result = "REJECTED";
				break;
			case 25350:
				result = "ALL_FAILED";
				break;
			case 25351:
				result = "INVALID_RESPONSE";
				break;
			case 25352:
				result = "ALL_INVALID_RESPONSE";
				break;
			case 25353:
				result = "ALL_POSITIVE";
				break;	
			case 25354:
				result = "NEGATIVE";
				break;	
			case 25355:
				result = "ALL_NEGATIVE";
				break;				
			default:
				result = new StringBuffer().append("*** UNKNOWN MCDExecutionState ***: ")
										   .append(pMcdExecutionState)
										   .toString();					
		}
		
		return result;															  	
	}		
	
	/**
	 * Decodes a MCD object type integer value to a human readable String.
	 *
	 * @param pMcdObjectType (int) - MCD object type.
	 *
	 * @return (String) - Decoded MCD object type.
	 */
	protected static String decodeMcdObjectType(int pMcdObjectType) {
		String result = "";
		
		// MCDObjectType values
		switch(pMcdObjectType) {
			case 1027:
				result = "MCDCOLLECTION";
				break;
			case 1028:
				result = "MCDCOMMUNICATIONEXCEPTION";
				break;
			case 1029:
				result = "MCDDATABASEEXCEPTION";
				break;
			case 1030:
				result = "MCDDBLOCATION";
				break;				
			case 1031:	
				result = "MCDDBLOCATIONS";
				break;
			case 1032:
				result = "MCDDBLOGICALLINK";
				break;
			case 1033:
				result = "MCDDBLOGICALLINKS";
				break;
			case 1034:
				result = "MCDDBPHYSICALVEHICLELINKORINTERFACE";
				break;
			case 1035:
				result = "MCDDBPHYSICALVEHICLELINKORINTERFACES";
				break;
			case 1036:
				result = "MCDDBPROJECT";
				break;
			case 1037:
				result = "MCDDBPROJECTDESCRIPTION";
				break;
			case 1038:
				result = "MCDDBPROJECTDESCRIPTIONS";
				break;										
			// Case labels need not be in numeric order. Java rejects a duplicate label at compile
			// time, so adding a code that is already listed somewhere in this long switch breaks
			// the build rather than shadowing the earlier case.
			case 1067:
				result = "MCDDBPROJECTCONFIGURATION";	
				break;
			case 1040:
				result = "MCDDBVEHICLEINFORMATION";
				break;
			case 1041:
				result = "MCDDBVEHICLEINFORMATIONS";
				break;
			case 1042:
				result = "MCDERROR";
				break;	
			case 1043:
				result = "MCDEXCEPTION";
				break;	
			case 1044:
				result = "MCDLOGICALLINK";
				break;
			case 1047:
				result = "MCDNAMEDCOLLECTION";
				break;
			case 1048:
				result = "MCDNAMEDOBJECT";
				break;				
			// The numbering has gaps, for example 1039, 1045, 1046, 1049 and 1050. Those codes
			// reach the default branch and come out as UNKNOWN.
			case 1051:							
				result = "MCDPARAMETERIZATIONEXCEPTION";
				break;
			case 1052:
				result = "MCDPROGRAMVIOLATIONEXCEPTION";
				break;
			case 1053:
				result = "MCDPROJECT";	
				break;
			case 1054:
				result = "MCDRESPONSE";
				break;
			case 1055:
				result = "MCDRESPONSEPARAMETER";
				break;
			case 1056:
				result = "MCDRESPONSEPARAMETERS";
				break;	
			case 1057:
				result = "MCDRESPONSES";
				break;	
			case 1058:
				result = "MCDRESULT"; 
				break;
			case 1059:
				result = "MCDRESULTS";
				break;
			case 1060:
				result = "MCDSHAREEXCEPTION";
				break;
			case 1061:
				result = "MCDSYSTEM";
				break;
			case 1063:
				result = "MCDSYSTEMEXCEPTION";
				break;															
			case 1064:
				result = "MCDVALUE";
				break;															
			case 1065:
				result = "MCDVALUES";
				break;
			case 1066:
				result = "MCDVERSION";
				break;
			case 1088:
				result = "MCDBUFFER";
				break;
			case 1090:
				result = "MCDCOLLECTEDOBJECT";
				break;
			case 1091:
				result = "MCDCOLLECTEDOBJECTS";
				break;
			case 1092:
				result = "MCDCOLLECTOR";							
				break;
				
			case 1093:
				result = "MCDCOLLECTORDESCRIPTION";
				break;
			case 1095:
				result = "MCDCOLLECTORS";
				break;
			case 1098:
				result = "MCDDBMEASUREMENT";
				break;
			case 1099:
				result = "MCDDBMEASUREMENTS";
				break;		
			case 1101:
				result = "MCDSCALARCOLLECTORDESCRIPTION";
				break;
			case 1102:
				result = "MCDSTORAGE";
				break;
			case 1103:
				result = "MCDSTORAGEAUSY";
				break;		
			case 1104:
				result = "MCDSTORAGEFILE";
				break;
			case 1105:
				result = "MCDCURVECOLLECTORDESCRIPTION";							
				break;			
			case 1106:
				result = "MCDMAPCOLLECTORDESCRIPTION";
				break;						
			case 1120:
				result = "MCDCHARACTERISTIC";
				break;
			case 1122:
				result = "MCDCHARACTERISTICS";
				break;
			case 1123:
				result = "MCDCURVECHARACTERISTIC";							
				break;
			case 1124:
				result = "MCDDBAXISDESCRIPTION";
				break;
			case 1126:
				result = "MCDDBAXISPOINTS";
				break;		
			case 1127:
				result = "MCDDBAXISPTS";
				break;
			case 1128:
				result = "MCDDBCHARACTERISTIC";
				break;
			case 1131:
				result = "MCDDBCHARACTERISTICS";
				break;			
			case 1133:
				result = "MCDDBCURVECHARACTERISTIC";
				break;						
			// 1130 is listed after 1133, while 1129 is absent and so decodes as unknown.
			case 1130:
				result = "MCDDBMAPCHARACTERISTIC";
				break;
			case 1132:
				result = "MCDDBSCALARCHARACTERISTIC";
				break;
			case 1134:
				result = "MCDMAPCHARACTERISTIC";		
				break;
			case 1135:
				result = "MCDMATRIXCHARACTERISTIC";							
				break;			
			case 1136:
				result = "MCDSCALARCHARACTERISTIC";
				break;						
			case 1137:
				result = "MCDVECTORCHARACTERISTIC";
				break;
			case 1138:
				result = "MCDVALUEARRAY";
				break;
			case 1139:
				result = "MCDVALUEMATRIX";
				break;
			case 1140:
				result = "MCDVALUECURVE";
				break;						
			case 1141:
				result = "MCDVALUEMAP";
				break;
			case 1152:
				result = "MCDDBPARAMETERS";
				break;	
			case 1154:
				result = "MCDDBDIAGCOMPRIMITIVES";
				break;	
			case 1156:
				result = "MCDDBECUBASEVARIANT";
				break;
			case 1157:
				result = "MCDDBECUBASEVARIANTS";
				break;
			case 1158:
				result = "MCDDBECUVARIANT";
				break;
			case 1159:
				result = "MCDDBECUVARIANTS";
				break;
			case 1160:
				result = "MCDDBFUNCTIONALCLASS";				
				break;
			case 1161:
				result = "MCDDBFUNCTIONALCLASSES";
				break;
			case 1162:
				result = "MCDDBFUNCTIONALGROUP";
				break;	
			case 1163:
				result = "MCDDBFUNCTIONALGROUPS";	
				break;
			case 1167:
				result = "MCDDBHEXSERVICE";
				break;
			case 1168:
				result = "MCDDBMULTIPLEECUJOB";
				break;															
			case 1170:
				result = "MCDDBPROTOCOLPARAMETER";
				break;
			case 1171:
				result = "MCDDBPROTOCOLPARAMETERSET";
				break;
			case 1172:
				result = "MCDDBREQUESTPARAMETER";
				break;
				
			case 1173:
				result = "MCDDBRESPONSE";
				break;
			case 1174:
				result = "MCDDBRESPONSEPARAMETER";
				break;
			case 1175:
				result = "MCDDBRESPONSEPARAMETERS";
				break;
			case 1176:
				result = "MCDDBRESPONSES";
				break;
			case 1177:
				result = "MCDDBSERVICE";
				break;
			case 1178:
				result = "MCDDBSERVICES";
				break;															
			case 1179:
				result = "MCDDBSINGLEECUJOB"; 
				break;
			case 1180:
				result = "MCDDBSTARTCOMMUNICATION";
				break;			
			case 1181:
				result = "MCDDBSTOPCOMMUNICATION";			
				break;
			case 1182:
				result = "MCDDBVARIANTIDENTIFICATION";
				break;			
			case 1183:
				result = "MCDDBVARIANTIDENTIFICATIONANDSELECTION";
				break;
			case 1184:
				result = "MCDDBVEHICLECONNECTOR";
				break;
			case 1185:
				result = "MCDDBVEHICLECONNECTORPIN";
				break;		
			case 1186:
				result = "MCDDBVEHICLECONNECTORPINS";		
				break;
			case 1190:
				result = "MCDHEXSERVICE";					
				break;
			case 1191:
				result = "MCDJOBAPI";
				break;															
			case 1192:
				result = "MCDMULTIPLEECUJOB";
				break;
			case 1193:
				result = "MCDPROTOCOLPARAMETERSET";
				break;
			case 1194:
				result = "MCDREQUESTPARAMETER";
				break;
			case 1195:
				result = "MCDREQUESTPARAMETERS";
				break;
			case 1196:
				result = "MCDRESULTSTATE";
				break;
			case 1197:
				result = "MCDFLASHJOB";				
				break;
			case 1198:
				result = "MCDSERVICE";
				break;
			case 1200:
				result = "MCDSINGLEECUJOB";							
				break;			
			case 1201:
				result = "MCDSTARTCOMMUNICATION";
				break;														
			case 1202:
				result = "MCDSTOPCOMMUNICATION";
				break;															
			case 1203:
				result = "MCDTEXTTABLEELEMENT";
				break;			
			case 1204:
				result = "MCDTEXTTABLEELEMENTS";
				break;
			case 1205:
				result = "MCDVARIANTIDENTIFICATION";
				break;															
			case 1206:
				result = "MCDVARIANTIDENTIFICATIONANDSELECTION";
				break;
			case 1207:
				result = "MCDDBFLASHCHECKSUM";
				break;											
			case 1208:
				result = "MCDDBFLASHCHECKSUMS";
				break;																												
			case 1209:
				result = "MCDDBFLASHDATA";
				break;
			case 1210:
				result = "MCDDBFLASHDATABLOCK";
				break;
			case 1211:
				result = "MCDDBFLASHDATABLOCKS";
				break;
			case 1212:
				result = "MCDDBFLASHFILTER";
				break;
			case 1213:
				result = "MCDDBFLASHFILTERS";
				break;															
			case 1214:
				result = "MCDDBFLASHIDENT";
				break;			
			case 1215:
				result = "MCDDBFLASHIDENTS";
				break;
			case 1216:
				result = "MCDDBFLASHJOB";
				break;
			case 1217:
				result = "MCDDBFLASHSECURITIES";
				break;			
			case 1218:
				result = "MCDDBFLASHSECURITY";
				break;
			case 1219:
				result = "MCDDBFLASHSEGMENT";
				break;
			case 1220:
				result = "MCDDBFLASHSEGMENTS";
				break;															
			case 1221:
				result = "MCDDBFLASHSESSION";
				break;																												
			case 1222:
				result = "MCDDBFLASHSESSIONCLASS";
				break;			
			case 1223:
				result = "MCDDBFLASHSESSIONCLASSES";
				break;
			case 1224:
				result = "MCDDBFLASHSESSIONS";
				break;
			case 1225:
				result = "MCDDBVEHICLECONNECTORS";
				break;															
			case 1226:
				result = "MCDACCESSKEY"; 
				break;			
			case 1227:
				result = "MCDACCESSKEYS";
				break;			
			case 1228:
				result = "MCDDBDIAGTROUBLECODE";
				break;																												
			case 1229:
				result = "MCDDBDIAGTROUBLECODES";
				break;			
			case 1230:
				result = "MCDERRORS";
				break;
			case 1232:
				result = "MCDDBBINARIES";
				break;
			case 1233:
				result = "MCDDBBINARY";
				break;															
			case 1234:
				result = "MCDDBCOMPUMETHOD";
				break;			
			case 1235:
				result = "MCDDBCOMPUMETHODS";
				break;
			case 1236:
				result = "MCDDBCOMPUTAB";
				break;
			case 1237:
				result = "MCDDBCOMPUTABS";
				break;			
			case 1238:
				result = "MCDDBCOMPUVTAB";
				break;			
			case 1239:
				result = "MCDDBCOMPUVTABRANGE";
				break;			
			case 1240:
				result = "MCDDBCOMPUVTABRANGES";
				break;
			case 1241:
				result = "MCDDBCOMPUVTABS";
				break;															
			case 1242:
				result = "MCDDBFUNCTION";
				break;
			case 1243:
				result = "MCDDBFUNCTIONS";
				break;			
			case 1244:
				result = "MCDDBGROUP";
				break;													
			case 1245:
				result = "MCDDBGROUPS";
				break;															
			case 1246:
				result = "MCDDBMODPAR";											
				break;
			case 1247:
				result = "MCDRATEINFO";
				break;
			case 1248:
				result = "MCDRATEINFOS";
				break;															
			case 1249:
				result = "MCDDBTAB";
				break;															
			case 1250:
				result = "MCDDBTABS";
				break;																												
			case 1251:
				result = "MCDDBUNIT";
				break;			
			case 1252:
				result = "MCDDBUNITS";											
				break;
			case 1253:
				result = "MCDDBVTAB";
				break;																												
			case 1254:
				result = "MCDDBVTABRANGE";
				break;															
			case 1255:
				result = "MCDDBVTABRANGES";											
				break;			
			case 1256:
				result = "MCDDBVTABS";
				break;														
			case 1258:
				result = "MCDLOGICALLINKS";											
				break;			
			case 1260:
				result = "MCDTIMEDELAY";											
				break;			
			case 1263:
				result = "MCDDBCOMPUTABBASE";			
				break;															
			case 3200:
				result = "MCDDATAPRIMITIVE";			
				break;			
			case 3201:
				result = "MCDDIAGSERVICE";
				break;			
			case 3202:
				result = "MCDDBDATAPRIMITIVE";
				break;
			case 3203:
				result = "MCDDBDIAGSERVICE";
				break;			
			case 3204:
				result = "MCDCONTROLPRIMITIVE";
				break;			
			case 3205:
				result = "MCDDBCONTROLPRIMITIVE";
				break;
				
			case 3206:
				result = "MCDDBDIAGVARIABLE";
				break;			
			case 3207:
				result = "MCDDBDIAGVARIABLES";
				break;
			case 3209:
				result = "MCDDBREQUEST";
				break;
			case 3210:
				result = "MCDREQUEST";
				break;
			case 3211:
				result = "MCDDBECUMEM";
				break;
			case 3212:
				result = "MCDDBECUMEMS";
				break;			
			case 3213:
				result = "MCDDBACCESSLEVEL";
				break;			
			case 3214:
				result = "MCDDBREQUESTPARAMETERS";
				break;
			case 3215:
				result = "MCDDBDYNIDDEFINECOMPRIMITIVE";
				break;			
			case 3216:
				result = "MCDDBDYNIDREADCOMPRIMITIVE";
				break;			
			case 3217:
				result = "MCDDYNIDDEFINECOMPRIMITIVE";
				break;			
			case 3218:
				result = "MCDDYNIDREADCOMPRIMITIVE";
				break;
			case 3220:
				result = "MCDDBDIAGSERVICES";
				break;
			case 3221:
				result = "MCDDBCONTROLPRIMITIVES";
				break;
			case 3222:
				result = "MCDDIAGCOMPRIMITIVES";
				break;
			case 3223:
				result = "MCDINTERVAL";
				break;
			case 3224:
				result = "MCDDBIDENTDESCRIPTION";
				break;			
			case 3225:
				result = "MCDDBPHYSICALMEMORY";
				break;			
			case 3226:
				result = "MCDDBPHYSICALMEMORIES";
				break;			
			case 3227:
				result = "MCDDBPHYSICALSEGMENT";
				break;			
			case 3228:
				result = "MCDDBPHYSICALSEGMENTS";
				break;			
			case 3229:
				result = "MCDDBJOBS";
				break;
			case 3230:
				result = "MCDDBJOB";
				break;			
			case 3231:
				result = "MCDDBUNITGROUPS";
				break;			
			case 3232:
				result = "MCDDBUNITGROUP";
				break;			
			case 3233:
				result = "MCDJOB";
				break;
			case 3234:
				result = "MCDDBDATAPRIMITIVES";
				break;			
			case 3235:
				result = "MCDDBECU";
				break;			
			case 3236:
				result = "A_ASCIISTRINGS";
				break;			
			case 3237:
				result = "MCDDBDYNIDCLEARCOMPRIMITIVE";
				break;			
			case 3238:
				result = "MCDDYNIDCLEARCOMPRIMITIVE";
				break;			
			// Unknown object types return a readable marker with the number appended, so callers
			// can log them without a separate null or exception check.
			default:
				result = new StringBuffer().append("*** UNKNOWN MCDObjectType ***: ")
										   .append(pMcdObjectType)
										   .toString();
		}

		return result;
	}

	/**
	 * Decodes a MCD result type to a human readable String.
	 *
	 * @param pMcdResultType (int) - MCD result type.
	 * 
	 * @return (String) - Decoded MCD result type String.
	 */	
	protected static String decodeMcdResultType(int pMcdResultType) {
		String result = "";
		
		// MCDResultType values
		switch(pMcdResultType) {
			// Only the three codes 1793 to 1795 are named. Any other value returns the UNKNOWN
			// marker with its number.
			case 1793:
				result = "REQUEST";
				break;
			case 1794:
				result = "REQUEST_AND_RESPONSE";
				break;
			case 1795:
				result = "RESPONSE";
				break;
			default:
				result = new StringBuffer().append("*** UNKNOWN MCDResultType ***: ")
										   .append(pMcdResultType)
										   .toString();
		}
		
		return result;
	}

  /**
   * Maps MCDError severity codes to names for the log. An unmatched value is kept in the text, so
   * it can still be identified.
   */
  protected static String decodeMcdSeverity(int pMcdSeverity)
  {
    switch (pMcdSeverity)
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
   * Levels run from 1 (fatal) to 6 (trace). A message is written when logLevel is at least its
   * level, and logLevel 0 silences everything, which also covers a log file that could not be
   * opened. Output is flushed only at level 6, so on lower levels lines may appear only once the
   * writer is closed.
   */
  protected void log(int pLogLevel, boolean pNewLine, String pMessage)
  {
    if ((this.logLevel > 0) && (this.logLevel >= pLogLevel) && (this.logWriter != null))
    {
      this.logWriter.print(pMessage);
      if (pNewLine)
      {
        this.logWriter.print(LINE_SEPARATOR);
      }
      // flush immediately on the most verbose level
      if (this.logLevel >= 6)
      {
        this.logWriter.flush();
      }
    }
  }

  protected void fatal(boolean pNewLine, String pMessage)
  {
    this.log(1, pNewLine, pMessage);
  }

  protected void error(boolean pNewLine, String pMessage)
  {
    this.log(2, pNewLine, pMessage);
  }

  protected void warn(boolean pNewLine, String pMessage)
  {
    this.log(3, pNewLine, pMessage);
  }

  protected void info(boolean pNewLine, String pMessage)
  {
    this.log(4, pNewLine, pMessage);
  }

  protected void debug(boolean pNewLine, String pMessage)
  {
    this.log(5, pNewLine, pMessage);
  }

  protected void trace(boolean pNewLine, String pMessage)
  {
    this.log(6, pNewLine, pMessage);
  }

  /**
   * Unlike log, this ignores logLevel and writes whenever a writer exists, then flushes so that
   * the stack trace survives an abnormal end. The MCDError details go through debug, so they only
   * appear at level 5 or higher.
   */
  protected void logThrowable(Throwable pThrowable)
  {
    if (this.logWriter != null)
    {
      if (pThrowable instanceof MCDException)
      { // MCD Exceptions get some additional handling
        MCDException myMcdException = (MCDException)pThrowable;
        this.logMcdError(myMcdException.getError());
      }
      pThrowable.printStackTrace(this.logWriter);
      this.logWriter.flush();
    }
  }

  protected void logMcdError(MCDError pError)
  {
    this.debug(true, "Details of MCDError are");
    this.debug(true, "- Severity             : " + decodeMcdSeverity(pError.getSeverity()));
    this.debug(true, "- Code                 : 0x" + Integer.toHexString(pError.getCode()).toUpperCase());
    this.debug(true, "- CodeDescription      : " + pError.getCodeDescription());
    this.debug(true, "- VendorCode           : 0x" + Integer.toHexString(pError.getVendorCode()).toUpperCase());
    this.debug(true, "- VendorCodeDescription: " + pError.getVendorCodeDescription());
  }

  /**
   * The bus trace has no level; it writes whenever the trace file could be opened.
   */
  protected void busTrace(boolean pNewLine, String pMessage)
  {
    if (this.traceWriter != null)
    {
      this.traceWriter.print(pMessage);
      if (pNewLine)
      {
        this.traceWriter.print(LINE_SEPARATOR);
      }
    }
  }

  protected int prepareJobGuarded(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob)
  {
    int currentJobStatus = this.jobStatus;

    try
    {
      currentJobStatus = this.prepareJob(pRequestParameters, pJobApi, pLogicalLink, pJob);
    }
    catch (Exception e)
    {
      this.debug(true, "Caught exception in prepareJob() method.");
      this.logThrowable(e);
      currentJobStatus = this.jobStatus = 1;
    }
    catch (Throwable t)
    {
      this.debug(true, "Caught throwable in prepareJob() method.");
      this.logThrowable(t);
      currentJobStatus = this.jobStatus = 1;
    }

    return currentJobStatus;
  }

  /**
   * Returns 0 when the job may proceed. The failure texts and status 2 are set first, so every
   * early return below already leaves a pessimistic result for finalizeJob; only executeJobLogic
   * replaces them. Any null argument returns 24, which execute turns into a NullPointerException.
   */
  protected int prepareJob(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob)
  {
    // Prepare job member variables
    this.jobStartTime = System.currentTimeMillis();
    this.jobCompletionStatus = "Job aborted due to fatal errors";
    this.jobMessage = "Error writing fingerprint";
    this.jobStatus = 2;

    if ((pRequestParameters != null) && (pJobApi != null) && (pLogicalLink != null) && (pJob != null))
    {
      this.jobApi = pJobApi;
      this.logicalLink = pLogicalLink;
      this.job = pJob;
    }
    else
    {
      return 24;
    }

    this.setJobProgress(0L);

    // determine DbLocation of LogicalLink
    try
    {
      this.dbLocationOfLogicalLink = this.logicalLink.getDbObject().getDbLocation();
      this.dbLocationAccessKey = this.dbLocationOfLogicalLink.getAccessKey().getString();
      // For a key such as "A.[EcuVariant]B" the base-variant key becomes "A"; a key without the
      // marker is used as is. For base and ECU variants the second switch below replaces this
      // value with a key from buildAccessKey.
      if (this.dbLocationAccessKey.indexOf(".[EcuVariant]") != -1)
      {
        this.dbLocationAccessKeyBaseVariant = this.dbLocationAccessKey.substring(0, this.dbLocationAccessKey.indexOf(".[EcuVariant]"));
      }
      else
      {
        this.dbLocationAccessKeyBaseVariant = this.dbLocationAccessKey;
      }
      this.dbLocationName = this.dbLocationOfLogicalLink.getShortName();
      // The type is assigned after the other lookups, so if any of them throws, it stays -1. The
      // second switch then takes its default branch and does not touch the access key.
      this.dbLocationTypeOfLogicalLink = this.dbLocationOfLogicalLink.getDbECU().getObjectType();
      this.debug(false, "Running on ");
      // Only the codes 1156, 1158 and 1162 are told apart; the printed labels show which one is
      // base variant, ECU variant and functional group.
      switch (this.dbLocationTypeOfLogicalLink)
      {
      case 1156:
        this.debug(false, "BASE-VARIANT: ");
        break;
      case 1158:
        this.debug(false, "ECU-VARIANT: ");
        break;
      case 1162:
        this.debug(false, "FUNCTIONAL-GROUP: ");
        break;
      default:
        this.debug(false, "neither BV nor EV nor FG ?!?!");
      }
      this.debug(true, this.dbLocationName);
      this.debug(true, "MCDAccessKey: " + this.dbLocationOfLogicalLink.getAccessKey().getString());
    }
    catch (MCDException e)
    {
      this.debug(true, "Error determining current dbLocation.");
      // Filled only when nothing was read, so a name obtained before the failure is kept.
      if (this.dbLocationName == null)
      {
        // Fall back to an empty location name
        this.dbLocationName = "";
      }
    }

    // read input parameters
    this.jobStatus = this.readInputParameters(pRequestParameters);
    // Each of these steps returns 0 on success; any other value stops preparation and is passed on
    // unchanged as the job status.
    if (this.jobStatus != 0)
    {
      return this.jobStatus;
    }
    
    // determine MCD version
    this.jobStatus = this.determineMcdVersion();
    if (this.jobStatus != 0)
    {
      return this.jobStatus;
    }

    // determine use of addResponse(...)
    this.jobStatus = this.determineAddResponseMethod();
    if (this.jobStatus != 0)
    {
      return this.jobStatus;
    }

    // calculate accessKeys for determining current dbLocation
    try
    {
      this.debug(false, "Running on ");
      switch (this.dbLocationTypeOfLogicalLink)
      {
        case 1156:
        {
          // ATTENTION: Job is running on LogicalLink within a BASE-VARIANT
          this.dbLocationAccessKeyBaseVariant = MCD3_WriteFinge.buildAccessKey(this.dbLocationOfLogicalLink.getAccessKey().getProtocol(), null, this.dbLocationOfLogicalLink.
              getAccessKey().getEcuBaseVariant(), null);
          this.debug(false, "BASE-VARIANT: ");
          break;
        }
        case 1158:
        {
          // ATTENTION: Job is running on LogicalLink within an ECU-VARIANT!
          this.debug(false, "ECU-VARIANT: ");
          this.dbLocationAccessKeyBaseVariant = MCD3_WriteFinge.buildAccessKey(this.dbLocationOfLogicalLink.getAccessKey().getProtocol(), null, this.dbLocationOfLogicalLink.
              getAccessKey().getEcuBaseVariant(), null);
          break;
        }
        case 1162:
        {
          // ATTENTION: Job is running on LogicalLink within a FUNCTIONAL-GROUP!
          this.debug(false, "FUNCTIONAL-GROUP: ");
          this.dbLocationAccessKeyFunctionalGroup = MCD3_WriteFinge.buildAccessKey(this.dbLocationOfLogicalLink.getAccessKey().getProtocol(),
              this.dbLocationOfLogicalLink.getAccessKey().getFunctionalGroup(), null, null);
          break;
        }
        default:
        {
          // ATTENTION: Job is running on LogicalLink of unknown type (neither BV/EV/FG)!
          this.debug(false, "neither BV nor EV nor FG ?!?!");
        }
      }

      this.debug(true, this.dbLocationName);
      this.debug(true, "AccessKey of LOGICAL-LINK    : " + this.dbLocationAccessKey);
      this.debug(true, "AccessKey of FUNCTIONAL-GROUP: " + this.dbLocationAccessKeyFunctionalGroup);
      this.debug(true, "AccessKey of BASE-VARIANT    : " + this.dbLocationAccessKeyBaseVariant);
    }
    catch (MCDException e)
    {
      this.debug(true, "Error determining current dbLocationOfLogicalLink.");
    }

    // Check for functional group -> no fingerprint on functional addressing
    if (this.dbLocationTypeOfLogicalLink == 1162)
    {
      // A functional group skips the diag-comm check, the protocol parameters and the start/stop
      // primitives. "no fingerprint" makes executeJobLogic jump straight to its end, so the job
      // reports status 0 and the success message without any write.
      this.info(true, "The database location " + this.dbLocationAccessKey + " is a FUNCTIONAL-GROUP.");
      this.warn(true, "No fingerprint will be written since functional addressing does NOT support segmented messages!");

      this.fingerprintType = "no fingerprint";

      return this.jobStatus;
    }

    // Check for required diagnostic functionalities
    this.jobStatus = this.checkRequiredDiagComms(MCD3_WriteFinge.REQUIRED_DIAG_COMMS);
    if (this.jobStatus != 0)
    {
      return this.jobStatus;
    }

    // prepare ProtocolParameterSet
    this.debug(true, "Preparing protocol parameter set.");
    try
    {
      this.prepareProtocolParameterSet();
      // Reset to 0 after the parameter set is prepared, so only a failure here ends preparation,
      // and that failure is returned as status 2.
      this.jobStatus = 0;
    }
    catch (MCDException e)
    {
      this.debug(true, "Error preparing protocol parameter set.");
      if (logWriter != null)
      {
        e.printStackTrace(this.logWriter);
      }
      return 2;
    }

    if (!this.isPduApiUsed)
    {
      // Global MCDStart/StopCommunication are only needed when the PDU API is not used
      this.debug(true, "Preparing global control primitives.");
      try
      {
        this.stopCommunication = this.stopCommunication(this.logicalLink);
        this.startCommunication = this.startCommunication(this.logicalLink);
      }
      catch (MCDException e)
      {
        debug(true, "Error creating MCDStop/StartCommunication.");
        this.logThrowable(e);
        return 1;
      }
    }

    // Increase default priority of current Thread to 10
    Thread.currentThread().setPriority(10);

    // everything went fine
    this.trace(true, "Leaving prepareJob(...).");
    return this.jobStatus;
  }

  protected int prepareLogging()
  {
    String jobClassName = null;

    // Create log directory if it does not exist
    File logDirectory = new File(MCD3_WriteFinge.LOG_DIRECTORY_NAME);
    // mkdir creates only the last directory level, and its result is ignored. If the directory
    // cannot be made, opening the log file fails below and logging is switched off.
    if (!logDirectory.exists())
    {
      logDirectory.mkdir();
    }

    // Uses the simple class name, so a subclass gets its own file prefix.
    jobClassName = this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1);

    // Build full name of log file
    this.logFileName = buildTimestampFileName(MCD3_WriteFinge.LOG_DIRECTORY_NAME + File.separator, jobClassName + "_", "log");

    this.traceFileName = buildTimestampFileName(MCD3_WriteFinge.LOG_DIRECTORY_NAME + File.separator, jobClassName + "_", "asc");

    // Error stream to file
    try
    {
      // A log file that cannot be opened turns logging off by setting logLevel to 0. A trace file
      // that cannot be opened only nulls the trace writer. The job runs on in both cases, and this
      // method always returns 0.
      this.logWriter = new PrintWriter(new FileOutputStream(this.logFileName));
    }
    catch (FileNotFoundException fnfe)
    {
      System.err.println("Error creating log file.");
      fnfe.printStackTrace();
      this.logWriter = null;
      this.logLevel = 0;
    }

    try
    {
      this.traceWriter = new PrintWriter(new FileOutputStream(this.traceFileName));
    }
    catch (FileNotFoundException fnfe)
    {
      System.err.println("Error creating trace file.");
      fnfe.printStackTrace();
      this.traceWriter = null;
    }

    this.debug(true, "--------------------------------------------------------------------------------");
    this.debug(true, "Logging activated: " + this.logFileName);
    this.debug(true, "Job revision: " + jobClassName + "-" + "1.1.20090616");
    this.debug(true, "--------------------------------------------------------------------------------");
    this.debug(true, "Logging started in prepareJob(...) on " + MCD3_WriteFinge.buildDateString() + " at " + MCD3_WriteFinge.buildTimeString() + ".");

    this.busTrace(true, "--------------------------------------------------------------------------------");
    this.busTrace(true, "Trace activated: " + this.traceFileName);
    this.busTrace(true, "--------------------------------------------------------------------------------");
    this.busTrace(true, "Tracing started at " + MCD3_WriteFinge.buildTimeString() + ".");
    this.busTrace(true, "");

    return 0;
  }

  /**
   * All three catches have the same outcome; MCDException comes first only to log a more precise
   * message.
   */
  protected String executeJobLogicGuarded()
  {
    String currentJobCompletionStatus = null;

    try
    {
      currentJobCompletionStatus = this.executeJobLogic();
    }
    catch (MCDException e)
    {
      this.debug(true, "Caught MCDException in executeJobLogic() method.");
      this.logThrowable(e);
      this.jobStatus = 1;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    }
    catch (Exception e)
    {
      this.debug(true, "Caught Exception in executeJobLogic() method.");
      this.logThrowable(e);
      this.jobStatus = 1;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    }
    catch (Throwable t)
    {
      this.debug(true, "Caught Throwable in executeJobLogic() method.");
      this.logThrowable(t);
      this.jobStatus = 1;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    }

    return currentJobCompletionStatus;
  }

  /**
   * Main logic of the job, implemented as a state machine.
   */
  protected String executeJobLogic() throws MCDException
  {
    MCDDiagComPrimitive diagComPrimitive = null;
    int currentJobStatus = 0;
    // Steps run from 0 to 5, and reaching 6 or any nonzero status ends the loop. Steps 0, 2 and 4
    // address a service by name, while steps 1, 3 and 5 write the data by raw identifier (F15A,
    // F199, F198). A failed named write therefore falls through to its raw counterpart via
    // currentJobStep++.
    final int JOB_STEPS = 6;
    int currentJobStep = 0;

    while ((currentJobStep < JOB_STEPS) && (currentJobStatus == 0))
    {
      this.debug(true, "Current job step: " + currentJobStep);
      this.debug(true, "Current job status: " + currentJobStatus);

      switch (currentJobStep)
      {
      // The fingerprint type chooses the entry step: 2 for date plus shop code, 4 for shop code
      // only, 6 for none. Any other type starts with the full fingerprint. continue goes back to
      // the loop test, so 6 ends the loop at once.
      case 0:
        // Write fingerprint/programming date
        if (this.fingerprintType.equals("F199/F198 programming date and repair shop code"))
        {
          currentJobStep = 2;
          continue;
        }
        if (this.fingerprintType.equals("F198 repair shop code only"))
        {
          currentJobStep = 4;
          continue;
        }
        if (this.fingerprintType.equals("no fingerprint"))
        {
          currentJobStep = 6;
          continue;
        }

        // The second service name is tried only when the first lookup returns null.
        diagComPrimitive = this.writeDataByIdentifier(this.logicalLink, "Fingerprint");
        if (diagComPrimitive == null)
        {
          // try the alternative service name
          diagComPrimitive = this.writeDataByIdentifier(this.logicalLink, "Fingerprint And Programming Date");
        }

        currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, diagComPrimitive, 3, true);
        if (currentJobStatus == 0)
        {
          currentJobStep = 6;
          this.debug(true, "Current job step: " + currentJobStep);
          this.jobApi.setProgress(this.logicalLink, this.job, (short)95);
        }
        else
        {
          // A failure is not final here: the status is cleared and step 1 retries with the raw
          // F15A record.
          currentJobStatus = 0;
          currentJobStep++;
          this.debug(true, "Current job step: " + currentJobStep);
        }
        break;
      case 1:
        // Write programming fingerprint (F15A)
        diagComPrimitive = this.writeDataByIdentifier(this.logicalLink, 0xF15A, this.buildDataRecordFingerprint(this.vwDeviceNumber, this.importerNumber, this.workshopNumber, this.year, this.month,
            this.day));
        currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, diagComPrimitive, 3, true);
        if (currentJobStatus == 0)
        {
          currentJobStep = 6;
          this.jobApi.setProgress(this.logicalLink, this.job, (short)95);
        }
        else
        {
          // If F15A also fails, the job goes on with the programming date and shop code from step
          // 2 onwards.
          currentJobStatus = 0;
          currentJobStep++;
        }
        break;
      case 2:
        // Write programming date (F199)
        diagComPrimitive = this.writeDataByIdentifier(this.logicalLink, "Programming Date");
        currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, diagComPrimitive, 3, true);
        if (currentJobStatus == 0)
        {
          currentJobStatus = 0;
          this.jobApi.setProgress(this.logicalLink, this.job, (short)50);
          // Success skips step 3, which would write the same date by raw identifier.
          currentJobStep = currentJobStep + 2;
        }
        else
        {
          currentJobStatus = 0;
          currentJobStep++;
        }
        break;
      case 3:
        // Write programming date (F199)
        diagComPrimitive = this.writeDataByIdentifier(this.logicalLink, 0xF199, this.buildDataRecordProgrammingDate(this.year, this.month, this.day));
        currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, diagComPrimitive, 3, true);

        // Only the date-and-shop-code type tolerates a failure here. For every other type, a
        // nonzero status ends the loop before the shop code is written.
        this.jobApi.setProgress(this.logicalLink, this.job, (short)50);

        // a failure is tolerated for this fingerprint type
        if (this.fingerprintType.equals("F199/F198 programming date and repair shop code") && (currentJobStatus != 0))
        {
          // reset status to keep the job going
          currentJobStatus = 0;
          this.jobApi.setProgress(this.logicalLink, this.job, (short)50);
        }
        currentJobStep++;
        break;
      case 4:
        // Write repair shop code or tester serial number (F198)
        diagComPrimitive = this.writeDataByIdentifier(this.logicalLink, "Repair Shop Code Or Tester Serial Number");
        currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, diagComPrimitive, 3, true);
        if (currentJobStatus == 0)
        {
          this.jobApi.setProgress(this.logicalLink, this.job, (short)95);
          // Success skips step 5, which would write the same code by raw identifier.
          currentJobStep = currentJobStep + 2;
        }
        else
        {
          currentJobStatus = 0;
          currentJobStep++;
        }
        break;
      case 5:
        // Write Repair Shop Code Or Tester Serial Number (F198)
        diagComPrimitive = this.writeDataByIdentifier(this.logicalLink, 0xF198, this.buildDataRecordRepairShopCodeOrTesterSerialNumber(this.vwDeviceNumber, this.importerNumber, this.workshopNumber));
        currentJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, diagComPrimitive, 3, true);
        // As in step 3, only the date-and-shop-code type turns a failure into 0. For the
        // shop-code-only type this status is the final one.
        this.jobApi.setProgress(this.logicalLink, this.job, (short)95);
        // a failure is tolerated for this fingerprint type
        if (this.fingerprintType.equals("F199/F198 programming date and repair shop code") && (currentJobStatus != 0))
        {
          // reset status to keep the job going
          currentJobStatus = 0;
        }
        currentJobStep++;
        break;
      } //switch (currentJobStep)
    }
    this.debug(true, "Final job status: " + currentJobStatus);
    this.jobStatus = currentJobStatus;
    this.jobApi.setProgress(this.logicalLink, this.job, (short)100);
    // On failure, the F15A update type keeps the texts set in prepareJob ("Job aborted due to
    // fatal errors"); every other type reports completion with warnings.
    if (this.jobStatus == 0)
    {
      this.jobCompletionStatus = "Job completed successfully";
      this.jobMessage = "Fingerprint written successfully";
    }
    else
    {
      if (!this.fingerprintType.equals("F15A update programming fingerprint"))
      {
        this.jobCompletionStatus = "Job completed with warnings";
        this.jobMessage = "Error writing fingerprint";
      }
    }

    return this.jobCompletionStatus;
  }

  protected void finalizeJobGuarded()
  {

    try
    {
      this.finalizeJob();
    }
    catch (Exception e)
    {
      this.debug(true, "Caught Exception in finalizeJob() method.");
      this.logThrowable(e);
      this.jobStatus = 1;
    }
    catch (Throwable t)
    {
      this.debug(true, "Caught Throwable in finalizeJob() method.");
      this.logThrowable(t);
      this.jobStatus = 1;
    }
  }

  protected void finalizeJob()
  {
    MCDResult finalResult = null;
    MCDResponse finalResponse = null;

    if (!this.isPduApiUsed)
    {
      // Remove global start/stop primitives only when the PDU API is not used
      this.debug(true, "Removing MCDStartCommunication from LogicalLink.");
      try
      {
        this.logicalLink.removeDiagComPrimitive(this.startCommunication);
      }
      catch (MCDException e)
      {
        this.debug(true, "Error removing MCDStartCommunication from logical link.");
        this.logThrowable(e);
      }
      this.debug(true, "Removing MCDStopCommunication from LogicalLink.");
      try
      {
        this.logicalLink.removeDiagComPrimitive(this.stopCommunication);
      }
      catch (MCDException e)
      {
        this.debug(true, "Error removing MCDStopCommunication from logical link.");
        this.logThrowable(e);
      }
    }

    if (this.protocolParameterSet != null)
    {
      this.debug(true, "Removing MCDProtocolParameterSet from LogicalLink.");
      try
      {
        this.logicalLink.removeDiagComPrimitive(this.protocolParameterSet);
        this.protocolParameterSet = null;
      }
      catch (MCDException e)
      {
        this.debug(true, "Error removing MCDProtocolParameterSet from logical link.");
        this.logThrowable(e);
      }
    }

    // The success message, not the status, decides the reported status: the message forces 0, and
    // a 0 without it becomes 2.
    if (this.jobMessage.equalsIgnoreCase("Fingerprint written successfully"))
    {
      this.jobStatus = 0;
    }
    else if (this.jobStatus == 0)
    {
      this.jobStatus = 2;
    }

    // preparation may have stopped before the add method was looked up
    if (this.addResponseMethod == null)
    {
      this.determineMcdVersion();
      this.determineAddResponseMethod();
    }

    // create final result
    this.debug(true, "Creating final job result.");
    finalResult = this.createFinalResult();

    try
    {
      // add final response
      this.debug(true, "Adding response.");
      finalResponse = this.addResponse(finalResult);

      // add output parameters to final response
      this.debug(true, "Adding job output parameters to response.");
      this.addOutputParameters(finalResponse);
    }
    catch (RuntimeException e)
    {
      this.debug(true, "Error adding response or job output parameters.");
      this.logThrowable(e);
      this.jobStatus = 1;
    }

    this.sendFinalResult(finalResult);
    this.debug(true, "Final result sent." + MCD3_WriteFinge.LINE_SEPARATOR);

    // Logging is closed only after the result has been sent, so every step up to here reaches the
    // log.
    this.finalizeLogging();
  }

  protected void finalizeLogging()
  {
    // output some runtime information
    this.debug(true, "Logging stopped in finalizeLogging(...) on " + MCD3_WriteFinge.buildDateString() + " at " + MCD3_WriteFinge.buildTimeString() + ".");
    this.debug(true, "Job runtime: " + this.getCurrentJobRuntimeAsString());

    this.debug(true, "--------------------------------------------------------------------------------");
    this.debug(true, "End of log.");
    this.debug(true, "--------------------------------------------------------------------------------");

    this.busTrace(true, "");
    this.busTrace(true, "--------------------------------------------------------------------------------");
    this.busTrace(true, "End of trace.");
    this.busTrace(true, "--------------------------------------------------------------------------------");

    // finally close log writer
    if (this.logWriter != null)
    {
      this.debug(true, "Leaving finalizeLogging(...).");
      this.logWriter.close();
    }
    
    if(this.traceWriter != null)
    {
    	this.traceWriter.close();
    }
  }

  /**
   * Returns null if the result cannot be created. 2049 is the severity that decodeMcdSeverity
   * names MESSAGE.
   */
  protected MCDResult createFinalResult()
  {
    MCDResult result = null;

    try
    {
      result = this.job.createResult(1794, 0, "", 0, "", 2049);
    }
    catch (MCDException e)
    {
      this.debug(true, "Error creating job result.");
      this.logThrowable(e);
    }

    return result;
  }

  /**
   * Status 24 is checked after the logic step and throws before finalizeJobGuarded. For null
   * parameters, no final result is sent and the log is not closed.
   */
  public void execute(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDSingleEcuJob pJob)
  {
    this.jobStatus = this.prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pJob);

    System.gc();

    if(this.jobStatus == 0)
    {
      this.debug(true, "prepareJob successful - executing job logic...");
      this.jobCompletionStatus = this.executeJobLogicGuarded();
    }
    if(this.jobStatus == 24)
    {
      throw new NullPointerException("At least one of the call parameters of the job is null!");
    }
    this.finalizeJobGuarded();
    
	// Report the job as fully progressed
	this.setJobProgress(100L);
    
    this.trace(true, "Leaving execute(...).");
  }

  /**************************************************************************************/

  /**
   * Prepares the parameters of the next {@link MCDResponse} of the job and adds it to the
   * {@link MCDResult} given as the method parameter.
   * 
   * @param pResult of the job; if null, an error is logged
   * @return the new {@link MCDResponse} object, or null on error
   */
  protected MCDResponse addResponse(MCDResult pResult) {
    MCDResponses responses = null;
    MCDResponse response = null;

    trace(true, "Entering addResponse(...).");
    if (pResult == null) {
      error(true, "addResponse() called with null argument!");
    }
    else {
      debug(true, "Current dbLocationOfLogicalLink: " + this.dbLocationAccessKey);
      try {
        responses = pResult.getResponses();
      }
      catch (MCDException mcde) {
        error(true, "Error getting responses from result.");
        logThrowable(mcde);
      }
      if (responses == null) {
        error(true, "MCDResult.getResponses() returned null!");
      }
      else {
        response = addResponse(responses, this.dbLocationOfLogicalLink);
      }
    }
    trace(true, "Leaving addResponse(...).");
    return response;
  }


  /**************************************************************************************/

  protected void addOutputParameters(MCDResponse pResponse, Map pOutputParameters) {
    MCDResponseParameters responseParameters = null;
    long numberOfResponseParameters = 0;

    if (pResponse == null) {
      error(true, "addResponse() called with null argument!");
    }
    else {
      try {
        responseParameters = pResponse.getResponseParameters();
      }
      catch (MCDException e) {
        debug(true, "Error getting response parameters from response.");
        logThrowable(e);

      }
      if (responseParameters != null) {

        try {
          numberOfResponseParameters = responseParameters.getCount();
        }
        catch (MCDException e) {
          debug(true, "Error determining number of response parameters.");
          logThrowable(e);

        }

        if (pOutputParameters.keySet().isEmpty() == false) {

          for (long i = 0; i < numberOfResponseParameters; i++) {
            // no output parameter is set here
          }
        }

      }
    }

  }

  /**************************************************************************************/

  /**
   * Sends the job result to the client.
   * 
   * @param pResult of the job; if null, an error is logged
   */
  protected void sendFinalResult(MCDResult pResult) {
    trace(true, "Entering sendFinalResult(...).");
    if (pResult == null) {
      error(true, "sendResult() called with null argument!");
    }
    else {
      debug(true, "Sending final job result.");
      try {
        // jobApi starts as null and must be assigned before this call. Send errors are only
        // logged, never rethrown.
        this.jobApi.sendFinalResult(pResult);
      }
      catch (MCDException e) {
        error(true, "Error sending final job result.");
        logThrowable(e);
      }
    }
    trace(true, "Leaving sendFinalResult(...).");
  }

  /**************************************************************************************/
  /**************************************************************************************/
  /**************************************************************************************/

  /**
   * Reads the values of all INPUT-PARAM (incl. nested ones) and stores them properly.
   * 
   * @param pRequestParameters extracted from the original job request
   * @return 0 on success, 1 on error
   */
  protected int readInputParameters(MCDRequestParameters pRequestParameters) {
    int currentJobStatus = 0;
    int numberOfInputParameters = 0;
    MCDRequestParameter inputParameter = null;
    MCDRequestParameters nestedParameters = null;
    String inputParameterName = null;

    trace(true, "Entering readInputParameters(...).");
    // get the number of INPUT-PARAMETERS
    try {
      // The count is narrowed to int. If it cannot be read, nothing has been processed yet and 1
      // is returned.
      numberOfInputParameters = (int) pRequestParameters.getCount();
    }
    catch (MCDException e) {
      fatal(true, "Error determining number of job input parameters.");
      logThrowable(e);
      return 1;
    }
    info(true, "Number of INPUT-PARAMETERS to read: " + numberOfInputParameters);

    // Parameters are handled in index order, and nested groups are read recursively in place.
    // Since the number and date fields keep the first value they get, this order decides which of
    // two twin parameters wins.
    for (long inputParameterIndex = 0; inputParameterIndex < numberOfInputParameters; inputParameterIndex++) {
      // actually read the INPUT-PARAMETER with the given index
      try {
        inputParameter = pRequestParameters.getItemByIndex(inputParameterIndex);
      }
      catch (MCDException e) {
        fatal(true, "Error getting job input parameter with index " + inputParameterIndex + ".");
        logThrowable(e);
        return 1;
      }
      // retrieve the SHORT-NAME of the INPUT-PARAMETER
      try {
        inputParameterName = inputParameter.getShortName();
      }
      catch (MCDException e) {
        fatal(true, "Error getting SHORT-NAME of job input parameter with index " + inputParameterIndex
            + ".");
        logThrowable(e);
        return 1;
      }
      // select the right action based on the SHORT-NAME of the just read INPUT-PARAMETER
      if (inputParameterName.equals("IPA_LogLevel")) {
        // retrieve the value of the Basic INPUT-PARAMETER
        try {
          // A uint32 above Integer.MAX_VALUE turns negative after the int cast; for example,
          // 4294967295 becomes -1. A negative level then skips prepareLogging, just as 0 does.
          this.logLevel = (int) inputParameter.getValue().getUint32();
          debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
              + inputParameter.getValue().getUint32());
        }
        catch (MCDException e) {
          fatal(true,
              "Error getting value of job input parameter \"IPA_LogLevel\" - defaulting to LOG_TRACE.");
          logThrowable(e);
          this.logLevel = 0;
        }
        // Level 0, which is also the fallback after a read error, leaves logging untouched; only
        // positive levels call prepareLogging.
        if (this.logLevel > 0) {
          prepareLogging();
        }
      }
      else if (inputParameterName.equals("IPA_FingeType")) {
        try {
          this.fingerprintType = inputParameter.getValue().getValueAsString();
          debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
              + inputParameter.getValue().getValueAsString());
        }
        catch (MCDException e) {
          fatal(true, "Error getting value of job input parameter \"IPA_FingeType\".");
          logThrowable(e);
          return 1;
        }
      }
      else if (inputParameterName.equals("IPA_RepaiShopCodeOrTesteSeriaNumbe")) {
        // retrieve the NestedParameters of the actual INPUT-PARAMETER
        try {
          nestedParameters = inputParameter.getParameters();
        }
        catch (MCDException e) {
          fatal(true,
              "Error getting nested parameters of job input parameter \"IPA_RepaiShopCodeOrTesteSeriaNumbe\".");
          logThrowable(e);
          return 1;
        }
        // A failed nested read ends this call with the nested result.
        currentJobStatus = readInputParameters(nestedParameters);
        if (currentJobStatus != 0) {
          return currentJobStatus;
        }
      }
      else if (inputParameterName.equals("IPA_ProgrDate")) {
        // retrieve the NestedParameters of the actual INPUT-PARAMETER
        try {
          nestedParameters = inputParameter.getParameters();
        }
        catch (MCDException e) {
          fatal(true, "Error getting nested parameters of job input parameter \"IPA_ProgrDate\".");
          logThrowable(e);
          return 1;
        }
        // Same as for the shop code group: a failed nested read ends this call.
        currentJobStatus = readInputParameters(nestedParameters);
        if (currentJobStatus != 0) {
          return currentJobStatus;
        }
      }
      else if (inputParameterName.equals("Param_VWDevicNumbe")) {
        // First value wins. Param_VWDevicNumbe and IPA_VWDevicNumbe both fill vwDeviceNumber only
        // while it still holds 2097151, so whichever comes first in reading order is kept. A
        // supplied 2097151 leaves the field open for its twin.
        if (this.vwDeviceNumber == 2097151) {
          try {
            this.vwDeviceNumber = (int) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_VWDevicNumbe\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("Param_ImporNumbe")) {
        // The short cast keeps only the low 16 bits, so an input above 32767 turns negative; for
        // example, 40000 becomes -25536. An input of 1023 leaves the field open for the IPA_ twin.
        if (this.importerNumber == 1023) {
          try {
            this.importerNumber = (short) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_ImporNumbe\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("Param_WorksNumbe")) {
        if (this.workshopNumber == 99999) {
          try {
            this.workshopNumber = (int) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_WorksNumbe\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("Param_RepaiShopCodeOrTesteSeriaNumbe")) {
        // not used here
      }
      else if (inputParameterName.equals("Param_Year")) {
        // The byte cast keeps only the low 8 bits: 200 becomes -56, and 256 becomes 0. A result of
        // 0 leaves year open, so a later IPA_Year can still fill it.
        if (this.year == 0) {
          try {
            this.year = (byte) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_Year\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("Param_Month")) {
        // Same low-8-bit cast and first-value-wins rule as for the year; 0 keeps month open.
        if (this.month == 0) {
          try {
            this.month = (byte) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_Month\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("Param_Day")) {
        // Same low-8-bit cast and first-value-wins rule as for the year; 0 keeps day open.
        if (this.day == 0) {
          try {
            this.day = (byte) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_Day\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("IPA_VWDevicNumbe")) {
        if (this.vwDeviceNumber == 2097151) {
          try {
            this.vwDeviceNumber = (int) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_VWDevicNumbe\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("IPA_ImporNumbe")) {
        if (this.importerNumber == 1023) {
          try {
            this.importerNumber = (short) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_ImporNumbe\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("IPA_WorksNumbe")) {
        if (this.workshopNumber == 99999) {
          try {
            this.workshopNumber = (int) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_WorksNumbe\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("IPA_Year")) {
        if (this.year == 0) {
          try {
            this.year = (byte) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_Year\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("IPA_Month")) {
        if (this.month == 0) {
          try {
            this.month = (byte) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_Month\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("IPA_Day")) {
        if (this.day == 0) {
          try {
            this.day = (byte) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_Day\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else {
        // Any SHORT-NAME not listed above throws IllegalArgumentException instead of returning 1,
        // so it escapes this method's 0/1 status convention. This includes names inside the
        // recursively read nested groups.
        throw new IllegalArgumentException("Unknown job input parameter: " + inputParameterName);
      }
    }
    trace(true, "Leaving readInputParameters(...).");
    return currentJobStatus;
  }

  /**************************************************************************************/

  /**
   * Sets the job completion status and the job messages of the given response.
   * 
   * @param pResponse target of sent data
   * @return 0 on success, 1 on error
   */
  protected int addOutputParameters(MCDResponse pResponse) {
    MCDResponseParameter respParam_jobCompletionStatus = null;
    MCDResponseParameter respParam_jobMessages = null;
    MCDResponseParameters respParam_jobMessageCollection = null;

    MCDValue value_jobCompletionStatus = null;

    debug(true, "Retrieving response parameters.");
    if (pResponse == null) {
      fatal(true, "addOutputParameters() called with null argument!");
      return 1;
    }
    try {
      respParam_jobCompletionStatus =
          pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu");
    }
    catch (MCDException e) {
      fatal(true, "Error getting job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable(e);
      return 1;
    }
    try {
      respParam_jobMessages = pResponse.getResponseParameters().getItemByName("OPA_JobMessa");
    }
    catch (MCDException e) {
      fatal(true, "Error getting job out parameter with SHORT-NAME \"OPA_JobMessa\".");
      logThrowable(e);
      return 1;
    }

    debug(true, "Retrieving values.");
    try {
      // 14: string value type
      value_jobCompletionStatus = this.jobApi.createValue(14);
    }
    catch (MCDException e) {
      fatal(true,
          "Error getting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable(e);
      return 1;
    }
    try {
      respParam_jobMessageCollection = respParam_jobMessages.getParameters();
    }
    catch (MCDException e) {
      fatal(true, "Error getting collection of job output parameters for SHORT-NAME \""
          + "OPA_JobMessa" + "\".");
      logThrowable(e);
      return 1;
    }
    debug(true, "Setting values.");

    debug(true, "Setting job completion status: " + this.jobCompletionStatus);
    try {
      value_jobCompletionStatus.setValueAsString(this.jobCompletionStatus);
    }
    catch (MCDException e) {
      fatal(true,
          "Error setting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable(e);
      return 1;
    }

    // Only the codes 3, 12, 18 and 19 get a fixed text. Every other jobStatus, including the
    // initial -1, sends jobMessage as a static message.
    switch (this.jobStatus) {
      case 3:
        addJobMessage(respParam_jobMessageCollection, "dynamic",
            "The ECU did not respond within the timeout period.");
        break;

      case 12:
        addJobMessage(respParam_jobMessageCollection, "dynamic",
            "The ECU returned a negative response.");
        break;

      case 18:
        addJobMessage(respParam_jobMessageCollection, "dynamic",
            "Communication disturbed (error frames on bus).");
        break;

      case 19:
        addJobMessage(respParam_jobMessageCollection, "dynamic",
            "The voltage on terminal 30 is invalid.");
        break;

      default:
        addJobMessage(respParam_jobMessageCollection, "static", this.jobMessage);
    }
    // The runtime line is always added after the status message, so each call adds two entries to
    // OPA_JobMessa.
    addJobMessage(respParam_jobMessageCollection, "dynamic",
        "Job runtime: " + getCurrentJobRuntimeAsString());

    debug(true, "Setting output parameters.");
    try {
      // The completion status is attached only after both messages. If this last step fails, the
      // messages stay in the response without a completion status value.
      respParam_jobCompletionStatus.setValue(value_jobCompletionStatus);
    }
    catch (MCDException e) {
      fatal(true,
          "Error setting parameter value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable(e);
      return 1;
    }

    return 0;
  }

  /**************************************************************************************/

  /**
   * Adds a job message to the given collection of job messages.
   * 
   * @param pJobMessages collection of job messages
   * @param pMessageType either static or dynamic, selects the multiplexer branch
   * @param pMessage text of the message
   * @return 0 on success, 1 on error
   */
  protected int addJobMessage(MCDResponseParameters pJobMessages, String pMessageType,
      String pMessage) {
    MCDResponseParameter respParam_jobMessage = null;
    MCDResponseParameters respParams_messageWrapper = null;
    MCDResponseParameters respParams_messageMuxBranchElements = null;
    MCDResponseParameters respParams_messageMux = null;
    MCDResponseParameter muxBranch = null;
    MCDResponseParameter respParam_messageType = null;
    MCDResponseParameter respParam_message = null;
    MCDValue value_messageType = null;
    MCDValue value_message = null;
    int messageDataType = 0xFF;

    // add a job message to the collection of job messages
    try {
      // The element is added before any of its contents are filled, so a later return 1 leaves
      // this element in the collection partly set.
      respParam_jobMessage = pJobMessages.addElement();
    }
    catch (MCDException e) {
      fatal(true, "Error adding job message to collection of job messages.");
      logThrowable(e);
      return 1;
    }

    // the message type and the message text are contained within the wrapper
    try {
      // get subordinate wrapper parameters
      respParams_messageWrapper = respParam_jobMessage.getParameters();
    }
    catch (MCDException e) {
      fatal(true, "Error getting parameters from job message wrapper.");
      logThrowable(e);
      return 1;
    }

    // handle MCDParameter of "string" type (here: Param_MessaType)
    try {
      respParam_messageType =
          getLastResponseParameterOfFieldByName(respParams_messageWrapper, "Param_MessaType");
    }
    catch (MCDException e) {
      fatal(true, "Error getting of nested output parameter Param_MessaType.");
      logThrowable(e);
      return 1;
    }

    // MCD value of Param_MessaType (14: string value type)
    try {
      value_messageType = this.jobApi.createValue(14);
    }
    catch (MCDException e) {
      fatal(true, "Error getting MCD value of nested parameter Param_MessaType.");
      logThrowable(e);
      return 1;
    }

    // set value
    try {
      value_messageType.setValueAsString(pMessageType);
    }
    catch (MCDException e) {
      fatal(true, "Error setting value of nested parameter Param_MessaType.");
      logThrowable(e);
      return 1;
    }
    try {
      respParam_messageType.setValue(value_messageType); // set value of nested output parameter
    }
    catch (MCDException e) {
      fatal(true, "Error setting MCD value of nested parameter Param_MessaType.");
      logThrowable(e);
      return 1;
    }

    // handle MCDParameter of variant type (Param_Messa)

    try {
      respParam_message =
          getLastResponseParameterOfFieldByName(respParams_messageWrapper, "Param_Messa");
    }
    catch (MCDException e) {
      fatal(true, "Error getting nested output parameter Param_Messa.");
      logThrowable(e);
      return 1;
    }
    try {
      respParams_messageMux = respParam_message.getParameters(); // get parameters of multiplexer
    }
    catch (MCDException e) {
      fatal(true, "Error getting nested parameters of multiplexer in Param_Messa.");
      logThrowable(e);
      return 1;
    }

    // create new MUX branch
    try {
      debug(true, "Adding MUX branch.");
      // The branch name is derived from "Case_" and pMessageType; this class only passes "static"
      // or "dynamic".
      muxBranch = respParams_messageMux.addMuxBranch(longName2ShortName("Case_", pMessageType));
    }
    catch (MCDException e) {
      fatal(true, "Error adding branch to multiplexer in Param_Messa.");
      logThrowable(e);
      return 1;
    }
    try {// get access to its parameters
      respParams_messageMuxBranchElements = muxBranch.getParameters();
    }
    catch (MCDException e) {
      fatal(true, "Error getting nested parameters of multiplexer branch of Param_Messa.");
      logThrowable(e);
      return 1;
    }
    // and get wrapper parameter
    try {
      // respParam_message is rebound from the multiplexer parameter to the Param_Messa inside the
      // new branch. The text value is set on that inner parameter.
      respParam_message = respParams_messageMuxBranchElements.getItemByName("Param_Messa");
    }
    catch (MCDException e) {
      fatal(true, "Error getting nested parameter Param_Messa from multiplexer branch.");
      logThrowable(e);
      return 1;
    }

    // MCD value of Param_Messa (14: string value type)
    try {
      value_message = this.jobApi.createValue(14);
    }
    catch (MCDException e) {
      fatal(true, "Error getting MCD value of nested parameter Param_Messa.");
      logThrowable(e);
      return 1;
    }

    try {
      // The data type only feeds the debug line below; it does not change how the value is set. On
      // failure the method returns before 0xFF could be logged.
      messageDataType = respParam_message.getType();
    }
    catch (MCDException e) {
      fatal(true, "Error determining MCD data type of nested output parameter Param_Messa.");
      logThrowable(e);
      return 1;
    }
    debug(true, "MCDDataType of message: " + decodeMcdDataType(messageDataType));

    // set value of Param_Messa
    try {
      value_message.setValueAsString(pMessage);
    }
    catch (MCDException e) {
      fatal(true, "Error setting value of nested parameter Param_Messa.");
      logThrowable(e);
      return 1;
    }
    try {
      respParam_message.setValue(value_message); // set value of nested output parameter
    }
    catch (MCDException e) {
      fatal(true, "Error setting MCD value of nested parameter Param_Messa.");
      logThrowable(e);
      return 1;
    }

    return 0;
  }

  /**
   * Requires logicalLink to be set. Failures while creating or fetching the parameter set
   * propagate to the caller; only the CP_ModifyTiming probe is caught.
   */
  protected void prepareProtocolParameterSet() throws MCDException {
    trace(true, "Entering prepareProtocolParameterSet(...).");
    // 1193: diag com primitive type of the protocol parameter set
    this.protocolParameterSet =
        (MCDProtocolParameterSet) this.logicalLink
            .createDiagComPrimitiveByType(1193);
    this.protocolParameterSet.fetchValuesFromInterface();
    // Any MCDException anywhere in this lookup chain counts as CP_ModifyTiming being absent and
    // selects the proprietary COMPARAM mode.
    try {
      // CP_ModifyTiming is only found with the ISO 22900-2 COMPARAMs
      this.protocolParameterSet
          .getRequest()
          .getRequestParameters()
          .getItemByName("CP_ModifyTiming");
      this.isPduApiUsed = true;
      info(true, "Using PDU-API firmware with ISO 22900-2 COMPARAMs.");
    }
    catch (MCDException mcde) {
      this.isPduApiUsed = false;
      info(true, "Using Softing EIDBSS firmware with proprietary COMPARAMs.");
    }
    trace(true, "Leaving prepareProtocolParameterSet(...).");
  }

  /**************************************************************************************/

  protected MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName) {
    MCDService service = null;
    try {
      service = (MCDService) pLogicalLink.createDiagComPrimitiveByName(pServiceShortName);
    }
    catch (MCDException e) {
      debug(true, "Error creating service with SHORT-NAME: " + pServiceShortName);
      logThrowable(e);
    }

    return service;
  }

	//-----------------------------------------------------------------
	// protected methods
	//-----------------------------------------------------------------

	/**
	 * Creates a write data by identifier service and sets its data record parameters from the stored
	 * fingerprint values.
	 * 
	 * @param pLogicalLink
	 *          The logical link on which to add the service.
	 * @param pDataIdentifier
	 *          The name of the data identifier.
	 * @return The service or null in case of failure.
	 */
	protected MCDService writeDataByIdentifier(MCDLogicalLink pLogicalLink, String pDataIdentifier) {
		MCDService writeDataByIdentifier = null;
		MCDRequestParameter param_recordDataIdentifer = null;
		MCDValue recordDataIdentifier = null;
		MCDRequestParameter param_dataRecord = null;
		MCDRequestParameters params_tableRow = null;
		String tableRow = null;

		trace(true, "Entering writeDataByIdentifier(...).");
		// Create the service.
		writeDataByIdentifier = createService( pLogicalLink, "DiagnServi_WriteDataByIdentECUIdent");
		if (writeDataByIdentifier == null) {
			return writeDataByIdentifier;
		}
		// Try to dump all request parameters.
		try {
			// The parameter dump is diagnostic only; its failure is logged and the build
			// continues.
			listRequestParameters( writeDataByIdentifier.getRequest().getRequestParameters());
		} catch (MCDException e) {
			logThrowable( e);
		}
		// Get Param_RecorDataIdent
		try {
			param_recordDataIdentifer = writeDataByIdentifier.getRequest().getRequestParameters().getItemByName( "Param_RecorDataIdent");
		} catch (MCDException e) {
			fatal( true, "Error getting parameter with SHORT-NAME \"Param_RecorDataIdent\".");
			logThrowable( e);
			// Every failure after the service exists removes it from the logical link before
			// returning null, so the caller never gets a half-filled service.
			try {
				pLogicalLink.removeDiagComPrimitive( writeDataByIdentifier);
			} catch (MCDException e1) {
				fatal( true, "Error removing diagComPrimitive from logical link.");
				logThrowable( e1);
			}
			return null;
		}
		// Create value for Param_RecorDataIdent.
		try {
			recordDataIdentifier = param_recordDataIdentifer.createValue();
		} catch (MCDException e) {
			fatal( true, "Error creating parameter value for \"Param_RecorDataIdent\".");
			logThrowable( e);
			try {
				pLogicalLink.removeDiagComPrimitive( writeDataByIdentifier);
			} catch (MCDException e1) {
				fatal( true, "Error removing diagComPrimitive from logical link.");
				logThrowable( e1);
			}
			return null;
		}
		// Set value to Param_RecorDataIdent.
		try {
			// pDataIdentifier is a name here, not a numeric ID. It is set as text and is also the
			// source of the table row short name below.
			recordDataIdentifier.setValueAsString( pDataIdentifier);
		} catch (MCDException e) {
			fatal( true, "Error setting value to parameter \"Param_RecorDataIdent\".");
			logThrowable( e);
			try {
				pLogicalLink.removeDiagComPrimitive( writeDataByIdentifier);
			} catch (MCDException e1) {
				fatal( true, "Error removing diagComPrimitive from logical link.");
				logThrowable( e1);
			}
			return null;
		}
		// Set Param_RecorDataIdent in service.
		try {
			param_recordDataIdentifer.setValue( recordDataIdentifier);
		} catch (MCDException e) {
			fatal( true, "Error setting parameter value of \"Param_RecorDataIdent\".");
			logThrowable( e);
			try {
				pLogicalLink.removeDiagComPrimitive( writeDataByIdentifier);
			} catch (MCDException e1) {
				fatal( true, "Error removing diagComPrimitive from logical link.");
				logThrowable( e1);
			}
			return null;
		}
		// generate the short name of the TABLE-ROW
		tableRow = longName2ShortName( "TABROW_", pDataIdentifier);
		// get Param_DataRecor
		try {
			param_dataRecord = writeDataByIdentifier.getRequest().getRequestParameters().getItemByName( "Param_DataRecor");
		} catch (MCDException e) {
			fatal( true, "Error getting parameter with SHORT-NAME \"Param_DataRecor\".");
			logThrowable( e);
			try {
				pLogicalLink.removeDiagComPrimitive( writeDataByIdentifier);
			} catch (MCDException e1) {
				fatal( true, "Error removing diagComPrimitive from logical link.");
				logThrowable( e1);
			}
			return null;
		}
		debug(true, "Getting parameter types...");
		// Diagnostic output only. An MCDException here is logged and does not stop the build; the
		// actual lookup is repeated at 155.
		try {
			debug(true, "type of Param_DataRecor: " + decodeMcdDataType( param_dataRecord.getType()));
			debug(true, "PARAMs of Param_DataRecor:");
			listRequestParameters( param_dataRecord.getParameters());
			MCDRequestParameter param_tableRow = param_dataRecord.getParameters().getItemByName( tableRow);
			debug(true, "type of " + tableRow + ": " + decodeMcdDataType( param_tableRow.getType()));
			debug(true, "PARAMs of " + tableRow + ":");
			listRequestParameters( param_tableRow.getParameters());
			if (param_dataRecord instanceof DtsParameter) {
				debug(true, "Param_DataRecor is a DtsParameter.");
			}
			if (param_dataRecord instanceof DtsRequestParameter) {
				debug(true, "Param_DataRecor is a DtsRequestParameter.");
			}
		} catch (MCDException e) {
			logThrowable( e);
		}
		// get TABLE-ROW Param for Param_DataRecor
		try {
			params_tableRow = param_dataRecord.getParameters().getItemByName( tableRow).getParameters();
		} catch (MCDException e) {
			fatal( true, "Error getting TABLE-ROW parameters of \"Param_DataRecor\".");
			logThrowable( e);
			try {
				pLogicalLink.removeDiagComPrimitive( writeDataByIdentifier);
			} catch (MCDException e1) {
				fatal( true, "Error removing diagComPrimitive from logical link.");
				logThrowable( e1);
			}
			return null;
		}
		
		// set parameters in Param_DataRecor
		try {
			// Fills the row from the fields of this object, not from arguments.
			setDataRecordParameters( params_tableRow);
		} catch (MCDException e) {
			fatal( true, "Error setting parameters of \"Param_DataRecor\".");
			logThrowable( e);
			try {
				pLogicalLink.removeDiagComPrimitive( writeDataByIdentifier);
			} catch (MCDException e1) {
				fatal( true, "Error removing diagComPrimitive from logical link.");
				logThrowable( e1);
			}
			return null;
		}
		trace(true, "Leaving writeDataByIdentifier(...).");

		return writeDataByIdentifier;
	}

	/**
	 * Creates a write data by identifier service. The parameter dataRecord must be a byte array of correct
	 * size according to the identifier.
	 * 
	 * @param pLogicalLink
	 *          The logical link on which to add the service.
	 * @param pDataIdentifier
	 *          The value of the data identifier to be written.
	 * @param pDataRecord
	 *          The byte array with the data record.
	 * @return The service or null in case of failure.
	 */
	protected MCDService writeDataByIdentifier(MCDLogicalLink pLogicalLink, int pDataIdentifier, byte[] pDataRecord) throws MCDException {
		MCDService writeDataByIdentifier = null;

		trace(true, "Entering writeDataByIdentifier(...).");
		// Create the service.
		writeDataByIdentifier = createService( pLogicalLink, "DiagnServi_WriteDataByIdentGenerServi");
		// Fall back to the other service short name.
		if (writeDataByIdentifier == null) {
			writeDataByIdentifier = createService( pLogicalLink, "DiagnServi_WriteDataByIdent");
		}
		if (writeDataByIdentifier == null) {
			return writeDataByIdentifier;
		}
		// Set DID
		debug(true, "Setting DID: 0x" + Integer.toHexString( pDataIdentifier).toUpperCase());
		// Setter failures propagate as MCDException after the service is removed from the link.
		try {
			setRequestParameterUint32( writeDataByIdentifier, "Param_RecorDataIdent", pDataIdentifier);
			// Set DATA-RECOR
			setRequestParameterBytefield( writeDataByIdentifier, "Param_DataRecor", pDataRecord);
		} catch (MCDException e) {
			try {
				pLogicalLink.removeDiagComPrimitive( writeDataByIdentifier);
			} catch (MCDException e1) {
				fatal( true, "Error removing diagComPrimitive from logical link.");
				logThrowable( e1);
			}
			throw e;
		}

		trace(true, "Leaving writeDataByIdentifier(...).");
		return writeDataByIdentifier;
	}

	/**
	 * Sets each data record parameter by its short name.
	 * 
	 * @param pDataRecordParameters
	 *          The data record parameters.
	 */
	protected void setDataRecordParameters(MCDRequestParameters pDataRecordParameters) throws MCDException {
		MCDRequestParameter param = null;

		trace(true, "Entering setDataRecordParameters(...).");

		// Each parameter of the row is dispatched by short name. A name not listed here throws
		// IllegalArgumentException, which is unchecked and is not caught by the MCDException
		// handlers of the caller.
		for (int i = 0; i < pDataRecordParameters.getCount(); i++) {
			param = pDataRecordParameters.getItemByIndex( i);
			// Use the values stored in the fields.
			if (param.getShortName().equals( "Param_ProgrDate")) {
				// Date structures are filled through their nested parameters, while Param_Year,
				// Param_Month and Param_Day at the top level are written into the same row set.
				setProgrammingDate( param.getParameters(), year, month, day);
			} else if (param.getShortName().equals( "Param_Date")) {
				setProgrammingDate( param.getParameters(), year, month, day);
			} else if (param.getShortName().equals( "Param_RepaiShopCodeOrTesteSeriaNumbe")) {
				// The nested repair shop fields are written only when getType() returns 17.
				// Otherwise this parameter is left unset.
				if (param.getType() == 17) {
					setRepairShopCodeOrTesterSerialNumber( param.getParameters(), vwDeviceNumber, importerNumber, workshopNumber);
				}
			} else if (param.getShortName().equals( "Param_Year")) {
				setYear( pDataRecordParameters, year);
			} else if (param.getShortName().equals( "Param_Month")) {
				setMonth( pDataRecordParameters, month);
			} else if (param.getShortName().equals( "Param_Day")) {
				setDay( pDataRecordParameters, day);
			} else if (param.getShortName().equals( "Param_VWDevicNumbe")) {
				setVwDeviceNumber( pDataRecordParameters, vwDeviceNumber);
			} else if (param.getShortName().equals( "Param_ImporNumbe")) {
				setImporterNumber( pDataRecordParameters, importerNumber);
			} else if (param.getShortName().equals( "Param_WorksNumbe")) {
				setWorkshopNumber( pDataRecordParameters, workshopNumber);
			} else {
				throw new IllegalArgumentException( "Unexpected dataRecord with short name: " + param.getShortName());
			}
		}

		trace(true, "Leaving setDataRecordParameters(...).");
	}

	/**
	 * Set the programming date.
	 * 
	 * @param pProgrammingDateParameters
	 *          The programming date parameters.
	 * @param pYear
	 *          The year value.
	 * @param pMonth
	 *          The month (1 - 12) value.
	 * @param pDay
	 *          The day value.
	 */
	protected void setProgrammingDate(MCDRequestParameters pProgrammingDateParameters, long pYear, long pMonth, long pDay) throws MCDException {
		trace(true, "Entering setProgrammingDate(...).");

		// Each value is written as uint32 into the named child of the given set; the set must
		// contain Param_Year, Param_Month and Param_Day.
		setYear( pProgrammingDateParameters, pYear);
		setMonth( pProgrammingDateParameters, pMonth);
		setDay( pProgrammingDateParameters, pDay);

		trace(true, "Leaving setProgrammingDate(...).");
	}

	/**
	 * Set the year.
	 * 
	 * @param pProgrammingDateParameters
	 *          The programming date parameters.
	 * @param pYear
	 *          The year value.
	 */
	protected void setYear(MCDRequestParameters pProgrammingDateParameters, long pYear) throws MCDException {
		trace(true, "Entering setYear(...).");

		setRequestParameterUint32( pProgrammingDateParameters, "Param_Year", pYear);

		trace(true, "Leaving setYear(...).");
	}

	/**
	 * Set the month.
	 * 
	 * @param pProgrammingDateParameters
	 *          The programming date parameters.
	 * @param pMonth
	 *          The month (1 - 12) value.
	 */
	protected void setMonth(MCDRequestParameters pProgrammingDateParameters, long pMonth) throws MCDException {
		trace(true, "Entering setMonth(...).");

		setRequestParameterUint32( pProgrammingDateParameters, "Param_Month", pMonth);

		trace(true, "Leaving setMonth(...).");
	}

	/**
	 * Set the day.
	 * 
	 * @param pProgrammingDateParameters
	 *          The programming date parameters.
	 * @param pDay
	 *          The day value.
	 */
	protected void setDay(MCDRequestParameters pProgrammingDateParameters, long pDay) throws MCDException {
		trace(true, "Entering setDay(...).");

		setRequestParameterUint32( pProgrammingDateParameters, "Param_Day", pDay);

		trace(true, "Leaving setDay(...).");
	}

	/**
	 * Sets vw device number, importer number and workshop number as the parameters repair shop code or
	 * tester serial number.
	 * 
	 * @param pRepairShopCodeOrTesterSerialNumberParameters
	 *          The repair shop code or tester serial number parameters.
	 * @param pVwDeviceNumber
	 *          The new VW device number value.
	 * @param pImporterNumber
	 *          The new importer number value.
	 * @param pWorkshopNumber
	 *          The new workshop number value.
	 */
	protected void setRepairShopCodeOrTesterSerialNumber(MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters, long pVwDeviceNumber, long pImporterNumber, long pWorkshopNumber) throws MCDException {

		trace(true, "Entering setRepairShopCodeOrTesterSerialNumber(...).");

		// The given set must contain Param_VWDevicNumbe, Param_ImporNumbe and Param_WorksNumbe.
		setVwDeviceNumber( pRepairShopCodeOrTesterSerialNumberParameters, pVwDeviceNumber);
		setImporterNumber( pRepairShopCodeOrTesterSerialNumberParameters, pImporterNumber);
		setWorkshopNumber( pRepairShopCodeOrTesterSerialNumberParameters, pWorkshopNumber);

		trace(true, "Leaving setRepairShopCodeOrTesterSerialNumber(...).");
	}

	/**
	 * Set the VW device number.
	 * 
	 * @param pRepairShopCodeOrTesterSerialNumberParameters
	 *          The repair shop code or tester serial number parameters.
	 * @param pVwDeviceNumber
	 *          The new VW device number value.
	 */
	protected void setVwDeviceNumber(MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters, long pVwDeviceNumber) throws MCDException {
		trace(true, "Entering setVwDeviceNumber(...).");

		setRequestParameterUint32( pRepairShopCodeOrTesterSerialNumberParameters, "Param_VWDevicNumbe", pVwDeviceNumber);

		trace(true, "Leaving setVwDeviceNumber(...).");
	}

	/**
	 * Set the importer number.
	 * 
	 * @param pRepairShopCodeOrTesterSerialNumberParameters
	 *          The repair shop code or tester serial number parameters.
	 * @param pImporterNumber
	 *          The new importer number value.
	 */
	protected void setImporterNumber(MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters, long pImporterNumber) throws MCDException {
		trace(true, "Entering setImporterNumber(...).");

		setRequestParameterUint32( pRepairShopCodeOrTesterSerialNumberParameters, "Param_ImporNumbe", pImporterNumber);

		trace(true, "Leaving setImporterNumber(...).");
	}

	/**
	 * Set the workshop number.
	 * 
	 * @param pRepairShopCodeOrTesterSerialNumberParameters
	 *          The repair shop code or tester serial number parameters.
	 * @param pWorkshopNumber
	 *          The new workshop number value.
	 */
	protected void setWorkshopNumber(MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters, long pWorkshopNumber) throws MCDException {

		trace(true, "Entering setWorkshopNumber(...).");

		setRequestParameterUint32( pRepairShopCodeOrTesterSerialNumberParameters, "Param_WorksNumbe", pWorkshopNumber);

		trace(true, "Leaving setWorkshopNumber(...).");
	}

	/**
	 * Sets a request parameter to an unsigned integer value.
	 * 
	 * @param pRequestParameters
	 *          The parameter set.
	 * @param pRequestParameterName
	 *          The request parameter name.
	 * @param pValue
	 *          The new unsigned integer value (uint32).
	 */
	protected void setRequestParameterUint32(MCDRequestParameters pRequestParameters, String pRequestParameterName, long pValue) throws MCDException {
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		trace(true, "Entering setRequestParameterUint32(...).");

		// Each call creates a fresh value from the parameter and assigns it back, replacing any
		// earlier value.
		requestParameter = pRequestParameters.getItemByName( pRequestParameterName);
		value = requestParameter.createValue();
		value.setUint32( pValue);
		requestParameter.setValue( value);

		trace(true, "Leaving setRequestParameterUint32(...).");
	}

	/**
	 * Sets a request parameter to an unsigned integer value.
	 * 
	 * @param pDiagComPrimitive
	 *          The service.
	 * @param pRequestParameterName
	 *          The request parameter name.
	 * @param pValue
	 *          The new unsigned integer value (uint32).
	 */
	protected void setRequestParameterUint32(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, long pValue) throws MCDException {
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		trace(true, "Entering setRequestParameterUint32(...).");

		requestParameter = getRequestParameter( pDiagComPrimitive, pRequestParameterName);
		value = requestParameter.createValue();
		value.setUint32( pValue);
		requestParameter.setValue( value);

		trace(true, "Leaving setRequestParameterUint32(...).");
	}

	/**
	 * Sets a request parameter to a string value.
	 * 
	 * @param pRequestParameters
	 *          The parameter set.
	 * @param pRequestParameterName
	 *          The request parameter name.
	 * @param pValue
	 *          The new string value.
	 */
	protected void setRequestParameterString(MCDRequestParameters pRequestParameters, String pRequestParameterName, String pValue) throws MCDException {
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		trace(true, "Entering setRequestParameterString(...).");

		requestParameter = getRequestParameter( pRequestParameters, pRequestParameterName);
		value = requestParameter.createValue();
		value.setValueAsString( pValue);
		requestParameter.setValue( value);

		trace(true, "Leaving setRequestParameterString(...).");
	}

	/**
	 * Sets a request parameter to a string value.
	 * 
	 * @param pDiagComPrimitive
	 *          The service.
	 * @param pRequestParameterName
	 *          The request parameter name.
	 * @param pValue
	 *          The new string value.
	 */
	protected void setRequestParameterString(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, String pValue) throws MCDException {
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		trace(true, "Entering setRequestParameterString(...).");

		requestParameter = getRequestParameter( pDiagComPrimitive, pRequestParameterName);
		value = requestParameter.createValue();

		debug(true, "Setting parameter to: " + pValue);

		value.setValueAsString( pValue);
		requestParameter.setValue( value);

		trace(true, "Leaving setRequestParameterString(...).");
	}

	/**
	 * Sets a request parameter to a bytefield value.
	 * 
	 * @param pRequestParameters
	 *          The parameter set.
	 * @param pRequestParameterName
	 *          The request parameter name.
	 * @param pValue
	 *          The new bytefield value.
	 */
	protected void setRequestParameterBytefield(MCDRequestParameters pRequestParameters, String pRequestParameterName, byte[] pValue) throws MCDException {
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		trace(true, "Entering setRequestParameterBytefield(...).");

		requestParameter = getRequestParameter( pRequestParameters, pRequestParameterName);
		value = requestParameter.createValue();
		value.setBytefield( pValue);
		requestParameter.setValue( value);

		trace(true, "Leaving setRequestParameterBytefield(...).");
	}

	/**
	 * Sets a request parameter to a bytefield value.
	 * 
	 * @param pDiagComPrimitive
	 *          The service.
	 * @param pRequestParameterName
	 *          The request parameter name.
	 * @param pValue
	 *          The new bytefield value.
	 */
	protected void setRequestParameterBytefield(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, byte[] pValue) throws MCDException {
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		trace(true, "Entering setRequestParameterBytefield(...).");

		requestParameter = getRequestParameter( pDiagComPrimitive, pRequestParameterName);
		value = requestParameter.createValue();
		value.setBytefield( pValue);
		requestParameter.setValue( value);

		trace(true, "Leaving setRequestParameterBytefield(...).");
	}

	/**
	 * Gets the request parameter with the specified name.
	 * 
	 * @param pRequestParameters
	 *          The parameter set.
	 * @param pRequestParameterName
	 *          The name of the requested parameter.
	 * @return The MCDRequestParameter object.
	 */
	protected MCDRequestParameter getRequestParameter(MCDRequestParameters pRequestParameters, String pRequestParameterName) throws MCDException {
		trace(true, "Entering getRequestParameter(...).");

		MCDRequestParameter requestParameter = pRequestParameters.getItemByName( pRequestParameterName);

		trace(true, "Leaving getRequestParameter(...).");
		return requestParameter;
	}

	/**
	 * Gets the request parameter with the specified name.
	 * 
	 * @param pDiagComPrimitive
	 *          The service.
	 * @param pRequestParameterName
	 *          The name of the requested parameter.
	 * @return The MCDRequestParameter object.
	 */
	protected MCDRequestParameter getRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName)
			throws MCDException {
		trace(true, "Entering getRequestParameter(...).");

		// Resolves the name against the request parameters of the primitive, so only top-level
		// parameters are reachable this way.
		MCDRequestParameter requestParameter = getRequestParameter( pDiagComPrimitive.getRequest().getRequestParameters(), pRequestParameterName);

		trace(true, "Leaving getRequestParameter(...).");

		return requestParameter;
	}

	/**
	 * Creates the fingerprint data record (programming date followed by repair shop code) as byte array.
	 */
	protected byte[] buildDataRecordFingerprint(long pVwDeviceNumber, short pImporterNumber, long pWorkshopNumber, byte pYear, byte pMonth, byte pDay) {
		// The final record length is taken from the two parts built below: 3 + 6 = 9 bytes.
		byte[] dataRecord = new byte[9];

		byte[] programmingDate = null;
		byte[] repairShopCodeOrTesterSerialNumber = null;

		// programming date
		programmingDate = buildDataRecordProgrammingDate( pYear, pMonth, pDay);

		// repair shop code (or Tester Serial Number)
		repairShopCodeOrTesterSerialNumber = buildDataRecordRepairShopCodeOrTesterSerialNumber( pVwDeviceNumber, pImporterNumber, pWorkshopNumber);

		// combine them
		dataRecord = new byte[programmingDate.length + repairShopCodeOrTesterSerialNumber.length];
		// Copies the 3 date bytes first and then the 6 repair shop bytes, giving a 9-byte record.
		for (int i = 0; i < dataRecord.length; i++) {
			if (i < programmingDate.length) {
				dataRecord[i] = programmingDate[i];
			} else {
				dataRecord[i] = repairShopCodeOrTesterSerialNumber[i - programmingDate.length];
			}
		}

		return dataRecord;
	}

	/**
	 * Creates the BCD coded programming date data record as byte array.
	 */
	protected byte[] buildDataRecordProgrammingDate(byte pYear, byte pMonth, byte pDay) {
		// One BCD byte each for year, month and day, in that order; year is the two-digit value
		// 0..99.
		byte[] dataRecord = new byte[3];

		dataRecord[0] = byte2BCD( pYear);
		dataRecord[1] = byte2BCD( pMonth);
		dataRecord[2] = byte2BCD( pDay);

		return dataRecord;
	}

	/**
	 * Creates the repair shop code (or tester serial number) data record as byte array.
	 */
	protected byte[] buildDataRecordRepairShopCodeOrTesterSerialNumber(long pVwDeviceNumber, short pImporterNumber, long pWorkshopNumber) {
		byte[] dataRecord = new byte[6];

		// The 6-byte record packs 21 bits of device number, 10 bits of importer number and 17 bits
		// of workshop number, most significant first (21 + 10 + 17 = 48 bits). Bytes 0 to 2 take
		// device bits 20..13, 12..5 and then 4..0 in the upper five bits of byte 2. With the
		// defaults (0x1FFFFF, 0x3FF, 99999 = 0x1869F) the result is FF FF FF FF 86 9F.
		dataRecord[0] = (byte) ((pVwDeviceNumber >>> 13) & 0xFFL);
		dataRecord[1] = (byte) ((pVwDeviceNumber >>> 5) & 0xFFL);
		dataRecord[2] = (byte) ((pVwDeviceNumber << 3) & 0xF8L);

		// The top 3 of the 10 importer bits fill the low three bits of byte 2 left free by the
		// device number.
		dataRecord[2] = (byte) (dataRecord[2] | ((pImporterNumber >>> 7) & 0x07));
		// The remaining 7 importer bits take the upper seven bits of byte 3. The mask keeps the
		// lowest bit free for the workshop number.
		dataRecord[3] = (byte) ((pImporterNumber << 1) & 0xFE);
		// Bit 16 of the workshop number goes into the last bit of byte 3. The lower 16 bits follow
		// in bytes 4 and 5, high byte first.
		dataRecord[3] = (byte) (dataRecord[3] | ((pWorkshopNumber >>> 16) & 0x01L));
		dataRecord[4] = (byte) ((pWorkshopNumber >>> 8) & 0xFFL);
		dataRecord[5] = (byte) (pWorkshopNumber & 0xFFL);

		return dataRecord;
	}

	/**
	 * TODO: Check if this is the correct way to do it. Converts a long name string to an short name string.
	 * 
	 * @param pPrefix
	 *          The prefix added to the short name.
	 * @param pLongname
	 *          The longname (title) of the service to convert.
	 * @return The short name to use.
	 */
	protected String longName2ShortName(String pPrefix, String pLongname) {
		// Builds the prefix followed by up to five characters per word. The first character is
		// upper-cased and the rest is kept as is. "Software version number" with prefix "TABROW_"
		// becomes "TABROW_SoftwVersiNumbe". An input with no letters, digits or '_' yields just
		// the prefix.
		String result = pPrefix;

		// String preparation
		String longName = pLongname;

		trace(true, "Entering longName2ShortName(...).");

		// replace special characters (Umlaute)
		longName = replaceAll( longName, "Ã¤", "ae");
		longName = replaceAll( longName, "Ã¼", "ue");
		longName = replaceAll( longName, "Ã¶", "oe");

		longName = replaceAll( longName, "Ã„", "Ae");
		longName = replaceAll( longName, "Ãœ", "Ue");
		longName = replaceAll( longName, "Ã–", "Oe");

		longName = replaceAll( longName, "ÃŸ", "ss");

		// replace all non ALPHANUMERIC
		for (int i = 0; i < longName.length(); i++) {
			if (((longName.charAt( i) >= 'A') && (longName.charAt( i) <= 'Z')) || ((longName.charAt( i) >= 'a') && (longName.charAt( i) <= 'z')) || ((longName.charAt( i) >= '0') && (longName.charAt( i) <= '9')) || (longName.charAt( i) == '_')) {
				continue;
			}
			// String.replace swaps every occurrence of this character at once, so later positions
			// holding it are already spaces when the loop reaches them. '_' is kept and stays part
			// of a word.
			longName = longName.replace( longName.charAt( i), ' ');
		}

		// split into the words
		StringTokenizer st = new StringTokenizer( longName, " ");

		String[] words = new String[st.countTokens()];
		for (int i = 0; i < words.length; i++) {
			int wordLength = 0;
			words[i] = st.nextToken();
			wordLength = words[i].length();
			// word length > 0
			if (wordLength != 0) {
				result += words[i].substring( 0, 1).toUpperCase(); // substring( beginIndex, endIndex)
				// word Length > 1
				if (wordLength != 1) {
					// Words of up to five characters are appended whole; longer ones are cut to
					// their first five.
					if (wordLength <= 5) {
						result += words[i].substring( 1);
					} else {
						result += words[i].substring( 1, 5);
					}
				}
			}
		}
		trace(true, "Leaving longName2ShortName(...).");

		return result;
	}

	/**
	 * Replaces all occurrences of pStringToReplace in pTarget with pReplacementString.
	 * 
	 * @param pTarget
	 *          The Target String.
	 * @param pStringToReplace
	 *          The String, that should be replaced.
	 * @param pReplacementString
	 *          The String inserted instead.
	 * @return The modified target String.
	 */
	protected String replaceAll(String pTarget, String pStringToReplace, String pReplacementString) {
		String result = pTarget;
		int index = -1;

		trace(true, "Entering replaceAll(...).");

		// The search restarts at index 0 after every replacement. pStringToReplace must be
		// non-empty, and the replacement must not contain it, or the loop never ends.
		while ((index = result.indexOf( pStringToReplace)) != -1) {
			result = result.substring( 0, index) + pReplacementString + result.substring( index + pStringToReplace.length(), result.length());
		}
		trace(true, "Leaving replaceAll(...).");
		return result;
	}

	/**
	 * Converts a decimal two digit number to its BCD representation.
	 * 
	 * @param pByte
	 *          Input byte.
	 * @return The BCD value of <code>pByte</code>.
	 */
	protected byte byte2BCD(byte pByte) {
		byte bcdValue = 0;

		trace(true, "Entering byte2BCD(...).");

		// Valid only for 0..99. The tens digit must fit in one nibble, so 25 gives 0x25, but 100
		// gives 0xA0, which is not BCD.
		bcdValue = (byte) (((pByte / 10) << 4) & 0xF0);
		bcdValue |= (byte) (pByte % 10);

		trace(true, "Leaving byte2BCD(...).");

		return bcdValue;
	}

	/**
	 * Converts an int value to a big endian byte array of the given size.
	 * 
	 * @param pIntValue
	 *          The value to convert.
	 * @param pArraySize
	 *          The array size (1 - 4).
	 * @return The byte array.
	 */
	protected byte[] int2ByteArray(int pIntValue, int pArraySize) {
		trace(true, "Entering int2ByteArray(...).");

		// A size of 0 is rejected as well as negative sizes.
		if (pArraySize <= 0) {
			throw new IllegalArgumentException( "int2ByteArray must not be called with negative byte size of "
					+ pArraySize + "!");
		}
		if (pArraySize > 4) {
			throw new IllegalArgumentException( "int2ByteArray must not be called arraySize set to values exceeding 4!");
		}
		byte[] retval = new byte[pArraySize];
		// init
		for (int i = 0; i < pArraySize; i++) {
			retval[i] = (byte) 0x00;
		}
		// Fills from the last element backwards, so the least significant byte ends up last (big
		// endian). 0x12345678 with size 2 gives {0x56, 0x78}; the higher bytes are dropped.
		for (int i = pArraySize; i > 0; i--) {
			retval[i - 1] = (byte) ((pIntValue >> (8 * (pArraySize - i))) & 0xff);
		}
		trace(true, "Leaving int2ByteArray(...).");

		return retval;
	}

	/**
	 * Long to byte array conversion: Returns the last <code>pArraySize</code> bytes of a long, most significant byte
	 * first.
	 *
	 * @param pLongValue
	 *            Java long containing the bitstring to convert.
	 * @param pArraySize
	 *            Number of bytes to return (<code>1</code> to <code>8</code>).
	 *
	 * @return Byte array containing last <code>pArraySize</code> bytes of <code>pLongValue</code>.
	 *
	 * @throws IllegalArgumentException
	 *             If <code>pArraySize</code> is not positive or greater than eight bytes.
	 */
	protected byte[] long2ByteArray(final long pLongValue, final int pArraySize) {
		// Worked example: pLongValue 0x12345678 with pArraySize 3 gives {0x34, 0x56, 0x78}. The
		// bytes above the requested size are dropped.
		trace(true, "Entering long2ByteArray(...).");

		// check arguments
		if (pArraySize <= 0) {
			throw new IllegalArgumentException("long2ByteArray must not be called with negative byte size of "
					+ pArraySize + "!");
		}
		if (pArraySize > 8) {
			throw new IllegalArgumentException(
					"long2ByteArray must not be called with arraySize set to values exceeding 8!");
		}

		// return byte array containing last pArraySize bytes of pLongValue (MSB first!)
		final byte[] retval = new byte[pArraySize];

		for (int i = 0; i < pArraySize; i++) {
			retval[i] = 0;
		}
		// Filling runs from the last index backwards. The last element takes the least significant
		// byte (shift 0), and each earlier index is shifted 8 bits further.
		for (int i = pArraySize; i > 0; i--) {
			retval[i - 1] = (byte) ((pLongValue >> (8 * (pArraySize - i))) & 255);
		}

		trace(true, "Leaving long2ByteArray(...).");
		return retval;
	} // long2ByteArray()

	/**
	 * Byte array to integer conversion: Converts <code>pByteArray</code> to an integer, considering the first byte as
	 * most significant byte (MSB-first).
	 *
	 * @param pByteArray
	 *            Byte array to get value from.
	 *
	 * @return Integer value represented by <code>pByteArray</code>.
	 *
	 * @throws IllegalArgumentException
	 *             If some illegal parameter value is detected.
	 */
	protected int byteArray2Int(final byte[] pByteArray) {
		trace(true, "Entering byteArray2Int(...).");

		// check arguments
		if (pByteArray.length == 0) {
			throw new IllegalArgumentException("byteArray2Int must not be called with zero byte size.");
		}

		// calculate integer from byte array (mask and cast necessary due to sign bits!)
		int retval = 0;
		for (int i = pByteArray.length; i > 0; i--) {
			// The long mask 0xFFL strips the sign bits that a negative byte spreads when it is
			// promoted. Example: {0x01, 0x02} gives 0x0102 = 258. The cast to int keeps only the
			// low 32 bits, so only the last four bytes contribute, and a leading byte of 0x80 or
			// more among those four gives a negative int.
			retval = (int) (retval | ((pByteArray[i - 1] << (8 * (pByteArray.length - i)) & (0xFFL << (8 * (pByteArray.length - i))))));
		}
		retval &= 0xFFFFFFFF;

		trace(true, "Leaving byteArray2Int(...).");
		return retval;
	} // byteArray2Int()

	/**
	 * Byte array to long conversion: Converts <code>pByteArray</code> to a long, considering the first byte as most
	 * significant byte (MSB-first).
	 *
	 * @param pByteArray
	 *            Byte array to get value from.
	 *
	 * @return Long value represented by <code>pByteArray</code>.
	 *
	 * @throws IllegalArgumentException
	 *             If some illegal parameter value is detected.
	 */
	protected long byteArray2Long(final byte[] pByteArray) {
		trace(true, "Entering byteArray2Long(...).");

		// check arguments
		if (pByteArray.length == 0) {
			throw new IllegalArgumentException("byteArray2Long must not be called with zero byte size.");
		}

		// calculate long int from byte array
		long retval = 0;
		// Example: {0x01, 0x02, 0x03} gives 0x010203 = 66051.
		for (int i = pByteArray.length; i > 0; i--) {
			retval |= ((long) (pByteArray[i - 1] & 0xFF)) << (8 * (pByteArray.length - i));
		}

		trace(true, "Leaving byteArray2Long(...).");
		return retval;
	} // byteArray2Long()

	/**
	 * Executes a {@link MCDDiagComPrimitive} by calling {@link MCDDiagComPrimitive#executeSync()} and handling any
	 * errors or the result of the execution.
	 *
	 * @param pLogicalLink
	 *            The {@link MCDLogicalLink} to remove the primitive from.
	 * @param pDiagComPrimitive
	 *            The {@link MCDDiagComPrimitive} to be executed.
	 * @param pMaxNumberOfRepetitions
	 *            The maximum number of repetitions for the execution of the current primitive.
	 * @param pRemoveDiagComPrimitive
	 *            If the {@link MCDDiagComPrimitive} shall be removed from the logical link after its execution.
	 *
	 * @return The status code to be returned as the job status.
	 */
	protected int executeDiagComPrimitiveSync(final MCDLogicalLink pLogicalLink,
			final MCDDiagComPrimitive pDiagComPrimitive, final int pMaxNumberOfRepetitions,
			final boolean pRemoveDiagComPrimitive) {
		int currentJobStatus = 0;
		MCDResult result = null;
		int diagComPrimitiveType = -1;
		String diagComPrimitiveName = null;
		MCDValue requestPdu = null;
		int diagComPrimitiveState = -1;
		MCDErrors errors = null;

		trace(true, "Entering executeDiagComPrimitiveSync(...).");

		// A null primitive returns 2 at once, before anything is logged or executed and without
		// any removal from the link.
		if (pDiagComPrimitive == null) {
			currentJobStatus = 2;
			return currentJobStatus;
		}

		// determining the type of the current primitive and the name of it
		try {
			diagComPrimitiveType = pDiagComPrimitive.getObjectType();
		} catch (final MCDException e) {
			debug(true, "Error determining type of diagComPrimitive.");
			logThrowable(e);
			return 1;
		}
		debug(true, "Type of diagComPrimitive: " + decodeMcdObjectType(diagComPrimitiveType));

		try {
			diagComPrimitiveName = pDiagComPrimitive.getDbObject().getShortName();
		} catch (final MCDException e) {
			debug(true, "Error determining SHORT-NAME of diagComPrimitive.");
			logThrowable(e);
			return 1;
		}
		debug(true, "Name of diagComPrimitive: " + diagComPrimitiveName);

		// log transmitted request
		if (logLevel > 0
				&& (diagComPrimitiveType == 1190 || diagComPrimitiveType == 1198)) {
			try {
				requestPdu = pDiagComPrimitive.getRequest().getPDU();
				debug(true, "Request PDU of diagComPrimitive: " + requestPdu.getValueAsString());
				// The literal is 8 characters long. Cutting it by the hex length right-aligns the
				// byte count inside the brackets. For example, a 3-byte PDU gives " -> [  3] " and
				// a 26-byte PDU gives " -> [ 1A] ".
				busTrace(true, getCurrentJobRuntimeAsString()
						+ " -> [   ".substring(0, 8 - Integer.toHexString(requestPdu.getBytefield().length).length())
						+ Integer.toHexString(requestPdu.getBytefield().length).toUpperCase() + "] "
						+ requestPdu.getValueAsString());
			} catch (final MCDException e) {
				debug(true, "Error getting request PDU of diagComPrimitive.");
				logThrowable(e);
				return 1;
			}
		}

		// execute primitive and handle errors or the result
		int repetitions = pMaxNumberOfRepetitions;
		// The loop always runs at least once, even for pMaxNumberOfRepetitions of 0 or less. It
		// repeats only while attempts remain and the status is not 0, so a value of 1 means a
		// single execution and 3 means up to three.
		do {
			debug(true, "Executing diagComPrimitive.");
			try {
				// The counter is decremented before executeSync() so that the while-condition sees
				// the attempts still left after this one.
				repetitions--;
				result = pDiagComPrimitive.executeSync();
			} catch (final MCDException e) {
				debug(true, "Error executing diagComPrimitive.");
				logThrowable(e);
				currentJobStatus = 1;
				break;
			}

			debug(true, "Getting errors.");
			try {
				errors = pDiagComPrimitive.getErrors();
			} catch (final MCDException e) {
				debug(true, "Error getting errors of diagComPrimitive.");
				logThrowable(e);
				currentJobStatus = 1;
				break;
			}

			debug(true, "Handling errors.");
			// A null error list is only logged. currentJobStatus keeps the value from the previous
			// attempt, which is 0 on the first pass.
			if (errors == null) {
				error(true, "MCDDiagComPrimitive.getErrors() returned null.");
			} else {
				currentJobStatus = handleErrors(errors);
			}

			debug(true, "Determining state of diagComPrimitive.");
			try {
				diagComPrimitiveState = pDiagComPrimitive.getState();
			} catch (final MCDException e) {
				debug(true, "Error determining state of diagComPrimitive.");
				logThrowable(e);
				currentJobStatus = 1;
				break;
			}

			debug(true, "State of diagComPrimitive: " + decodeMcdDiagComprimitiveState(diagComPrimitiveState));

			switch (diagComPrimitiveState) {
				case 25089:
					// Result handling runs only when handleErrors() reported 0. For object types
					// 1201 and 1202 it is skipped, so their status stays 0 on success.
					if ((currentJobStatus == 0)
							&& !((diagComPrimitiveType == 1201) || (diagComPrimitiveType == 1202))) {
						currentJobStatus = handleResult(pDiagComPrimitive, diagComPrimitiveType, result);
						debug(true, "job status after handleResult(): " + currentJobStatus);

						// Status 19 (wrong battery voltage) ends the loop at once, because
						// repeating the execution cannot succeed without a voltage change.
						if (currentJobStatus == 19) {
							debug(true,
									"Cancelling repetitions due to detection of wrong battery voltage.");
							repetitions = 0;
						}
					}

					break;

				case 25090:
					// a primitive that is still pending after the synchronous execution is cancelled
					try {
						pDiagComPrimitive.cancel();
						currentJobStatus = 2;
					} catch (final MCDException e) {
						debug(true, "Error cancelling diagComPrimitive.");
						logThrowable(e);
						currentJobStatus = 1;
					}
					break;

				default:
					error(true, "*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
					break;
			} // switch()

		} while ((repetitions > 0) && (currentJobStatus != 0)); // do (...)

		// releasing the result
		debug(true, "Releasing result.");
		// Only the result of the last executed attempt is released, and this happens before the
		// primitive is removed from the link.
		try {
			job.releaseResult(result);
		} catch (final MCDException e) {
			debug(true, "Error releasing result.");
			logThrowable(e);
			currentJobStatus = 1;
		}

		// removing the diagComPrimitive
		if (pRemoveDiagComPrimitive) {
			// A failure to remove the primitive returns 1 and replaces whatever status the
			// execution produced.
			try {
				pLogicalLink.removeDiagComPrimitive(pDiagComPrimitive);
			} catch (final MCDException e) {
				debug(true, "Error removing diagComPrimitive form logical link.");
				logThrowable(e);
				return 1;
			}
		}

		trace(true, "Leaving executeDiagComPrimitiveSync(...).");
		return currentJobStatus;
	} // executeDiagComPrimitiveSync()

	/**
	 * Helper routine for handling the result and determining the result status by decoding the particular service
	 * responses and any other service related data.
	 *
	 * @param pDiagComPrimitive
	 *            Diagnostic communication primitive the result belongs to.
	 * @param pDiagComPrimitiveType
	 *            Object type of the communication primitive.
	 * @param pResult
	 *            The {@link MCDResult} object to get results from.
	 *
	 * @return An int reflecting the current job status.
	 */
	protected int handleResult(final MCDDiagComPrimitive pDiagComPrimitive, final int pDiagComPrimitiveType,
			final MCDResult pResult) {
		int currentJobStatus = 0;
		MCDRequest request = null;
		MCDRequestParameters requestParameters = null;
		boolean resultHasError = false;

		trace(true, "Entering handleResult(...).");

		// getting the request and the request's parameters such as the service id from the diagComPrimitive
		try {
			request = pDiagComPrimitive.getRequest();
		} catch (final MCDException mcde) {
			debug(true, "Error getting request from diagComPrimitive.");
			logThrowable(mcde);
			return 1;
		}

		try {
			requestParameters = request.getRequestParameters();
		} catch (final MCDException e) {
			debug(true, "Error getting request parameters from request.");
			logThrowable(e);
			return 1;
		}

		// handling the result - errors vs. responses
		try {
			resultHasError = pResult.hasError();
		} catch (final MCDException e) {
			debug(true, "Error determining if result has an error.");
			logThrowable(e);
			return 1;
		}

		if (resultHasError) {
			MCDError error = null;

			debug(true, "Result has error.");

			try {
				error = pResult.getError();
			} catch (Exception e) {
				debug(true, "Error getting error from result.");
				logThrowable(e);
				return 1;
			}

			// A P2 timeout (53327:259 with PDUAPI, 53327:19 otherwise) is ignored if the positive response has been
			// suppressed on the request.
			if (((isPduApiUsed
					&& (isPositiveResponseSuppressed(pDiagComPrimitiveType, requestParameters))
					&& (error.getCode() == 53327) && (error.getVendorCode() == 259))
					|| (!isPduApiUsed && (isPositiveResponseSuppressed(pDiagComPrimitiveType, requestParameters))
							&& (error.getCode() == 53327) && (error.getVendorCode() == 19)))) {
				debug(true, "Ignoring P2 timeout since positive response has been suppressed.");
			} else if ((error.getCode() == 53327) && (error.getVendorCode() == 20)) {
				warn(true, "CAN communication disturbed - probably error frames on bus!");
				logMcdError(error);

				currentJobStatus = 18;
			} else if ((error.getCode() == 53327)
					&& ((error.getVendorCode() == 17) || (error.getVendorCode() == 25)
							|| (error.getVendorCode() == 26)
							|| (error.getVendorCode() == 42) || (error.getVendorCode() == 47))) {
				warn(true, "Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
				logMcdError(error);

				currentJobStatus = 19;
			} else if ((error.getCode() == 53327)
					&& (error.getVendorCode() == 27)) {
				warn(true, "EDIC interface deadlock error detected - aborting execution!");
				logMcdError(error);

				currentJobStatus = 2;
			} else if (((error.getCode() == 53327)
					&& (error.getVendorCode() == 16))
					|| ((error.getCode() == 53315) && (error.getVendorCode() == 16))) {
				warn(true, "Command refused by EDIC interface - aborting execution!");
				logMcdError(error);

				currentJobStatus = 2;
			} else if ((error.getCode() == 0xE514)
					|| ((error.getCode() == 53327)
							&& ((isPduApiUsed && (error.getVendorCode() == 262))
									|| (!isPduApiUsed && (error.getVendorCode() == 13))))) {
				warn(true,
						"Communication to VCI lost (possibly due to voltage drop - aborting execution!");
				logMcdError(error);

				currentJobStatus = 23;
			} else {
				logMcdError(error);
			}

			// Without the PDUAPI, communication is stopped and restarted after every result error,
			// including an ignored P2 timeout. Each step gets one attempt and keeps the primitive
			// on the link. Their returned statuses are discarded, so this method's status does not
			// reflect them.
			if (!isPduApiUsed) {
				debug(true, "Restarting communication after timeout.");
				executeDiagComPrimitiveSync(logicalLink, stopCommunication, 1, false);
				executeDiagComPrimitiveSync(logicalLink, startCommunication, 1, false);
			}
		} else {
			String serviceShortName = null;
			int resultType = -1;
			MCDResponses responses = null;

			try {
				serviceShortName = pResult.getServiceShortName();
			} catch (final MCDException e) {
				debug(true, "Error determining service SHORT-NAME of result.");
				logThrowable(e);
				return 1;
			}

			debug(true, "Result for service: " + serviceShortName);

			try {
				resultType = pResult.getType();
			} catch (final MCDException e) {
				debug(true, "Error determining type of result.");
				logThrowable(e);
				return 1;
			}

			debug(true, "Result is of type: " + decodeMcdResultType(resultType));

			// Only request PDUs are present in this result type, so the status stays 0.
			if (resultType == 1793) {
				/*
				 * Don't try to decode the responses if all we get is the request PDU.
				 */
				debug(true, "Omitting evaluation of responses for MCDResultType.eREQUEST.");
			} else {
				try {
					responses = pResult.getResponses();
				} catch (final MCDException e) {
					debug(true, "Error getting responses from result.");
					logThrowable(e);
					return 1;
				}

				currentJobStatus = handleResponses(pDiagComPrimitiveType, serviceShortName, requestParameters,
						responses);
				debug(true, "job status after handleResponses(): " + currentJobStatus);
			}
		}

		trace(true, "Leaving handleResult(...).");
		return currentJobStatus;
	} // handleResult()

	/**
	 * Handles the given responses of the current diagnostic communication primitive.
	 *
	 * @param pDiagComPrimitiveType
	 *            Object type of the communication primitive.
	 * @param pServiceShortName
	 *            The name of the service being processed.
	 * @param pRequestParameters
	 *            The {@link MCDRequestParameters} being contained within the request.
	 * @param pResponses
	 *            The {@link MCDResponses} to be decoded.
	 *
	 * @return An int reflecting the current job status.
	 */
	protected int handleResponses(final int pDiagComPrimitiveType, final String pServiceShortName,
			final MCDRequestParameters pRequestParameters, final MCDResponses pResponses) {

		// The initial values settle the outcome when no response counts. Without suppression the
		// status defaults to 3, which is also what zero responses return. With suppression and
		// zero responses it is 0. With suppression and only responses at other locations it stays
		// -1.
		int currentJobStatus = -1;
		long responseCount = 0;
		MCDResponse response = null;
		int currentStatus = 0;

		trace(true, "Entering handleResponses(...).");

		try {
			responseCount = pResponses.getCount();
		} catch (final MCDException e) {
			debug(true, "Error determining number of responses.");
			logThrowable(e);
			return 1;
		}

		debug(true, "Number of responses: " + responseCount);

		if (!isPositiveResponseSuppressed(pDiagComPrimitiveType, pRequestParameters)) {
			currentJobStatus = 3;
		} else {
			if (responseCount == 0) {
				currentJobStatus = 0;
			}
		}

		for (long i = 0; i < responseCount; i++) {

			// getting the response
			try {
				response = pResponses.getItemByIndex(i);
			} catch (final MCDException e) {
				debug(true, "Error getting response with index " + i + ".");
				logThrowable(e);
				return 1;
			}

			// handleResponse() stores the location key of this response in
			// responseLocationAccessKey. It must run before the location check below, which reads
			// that field. The field is cleared first, so a response without a key leaves it null.
			responseLocationAccessKey = null;
			currentStatus = handleResponse(pDiagComPrimitiveType, pServiceShortName, pRequestParameters, response);

			/*
			 * Only a response located at the layer of the logical link (or, for a functional group or base variant,
			 * at a layer whose access key starts with that layer's key) determines the job status.
			 */
			if ((responseLocationAccessKey != null) && (responseLocationAccessKey.equals(dbLocationAccessKey)
					|| ((dbLocationTypeOfLogicalLink == 1162) && responseLocationAccessKey
							.startsWith(dbLocationAccessKeyFunctionalGroup))
					|| ((dbLocationTypeOfLogicalLink == 1158) && responseLocationAccessKey
							.startsWith(dbLocationAccessKeyBaseVariant)))) {
				currentJobStatus = currentStatus;
			}

		} // for (...)

		trace(true, "Leaving handleResponses(...).");
		return currentJobStatus;
	} // handleResponses()

	/**
	 * Helper function for getting the value of flag named "Param_SupprPositRespoMessaIndicBit" from the
	 * {@link MCDRequestParameters}.
	 *
	 * @param pDiagComPrimitiveType
	 *            Object type of the communication primitive.
	 * @param pRequestParameters
	 *            The {@link MCDRequestParameters} being contained within the request.
	 *
	 * @return <code>true</code> if a positive response has been suppressed on the given request, otherwise
	 *         <code>false</code>.
	 */
	protected boolean isPositiveResponseSuppressed(final int pDiagComPrimitiveType,
			final MCDRequestParameters pRequestParameters) {
		MCDRequestParameter suppressPositiveResponseParam = null;
		String suppressPositiveResponseMessageIndicationBit = null;

		trace(true, "Entering isPositiveResponseSuppressed(...).");

		// Only object type 1198 reads the suppress bit from the request. Every other type is
		// treated as not suppressed.
		switch (pDiagComPrimitiveType) {
			case 1190:
			case 1192:
			case 1197:
			case 1200:
				/*
				 * Positive responses are never treated as suppressed for these primitive types.
				 */
				suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
				break;

			case 1198:
				try {
					// A missing parameter surfaces as an MCDException, which the outer catch turns
					// into "not suppressed".
					suppressPositiveResponseParam = pRequestParameters
							.getItemByName("Param_SupprPositRespoMessaIndicBit");

					info(true, "Found Param_SupprPositRespoMessaIndicBit in request.");

					try {
						suppressPositiveResponseMessageIndicationBit = suppressPositiveResponseParam.getValue()
								.getValueAsString();
					} catch (final MCDException e) {
						error(true,
								"Error getting value of Param_SupprPositRespoMessaIndicBit from request.");
						logThrowable(e);
						suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
					}
				} catch (final MCDException e) {
					info(true, "No Param_SupprPositRespoMessaIndicBit found in request.");
					suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
				}
				break;

			default:
				suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
				break;
		}

		// Both this check and Boolean.valueOf() ignore case, so "TRUE" and "true" both count as
		// suppressed. Any other string counts as not suppressed.
		if (suppressPositiveResponseMessageIndicationBit.equalsIgnoreCase(Boolean.TRUE.toString())) {
			debug(true, "Response has been suppressed.");
		} else {
			debug(true, "Response has not been suppressed.");
		}

		trace(true, "Leaving isPositiveResponseSuppressed(...).");
		return Boolean.valueOf(suppressPositiveResponseMessageIndicationBit).booleanValue();
	}

	/**
	 * Handles a single response of the current diagnostic communication primitive.
	 *
	 * @param pDiagComPrimitiveType
	 *            Object type of the communication primitive.
	 * @param pServiceShortName
	 *            The name of the service being processed.
	 * @param pRequestParameters
	 *            The {@link MCDRequestParameters} being contained within the request.
	 * @param pResponse
	 *            The {@link MCDResponse} to be decoded.
	 *
	 * @return An int reflecting the current job status.
	 */
	protected int handleResponse(final int pDiagComPrimitiveType, final String pServiceShortName,
			final MCDRequestParameters pRequestParameters, final MCDResponse pResponse) {
		int currentJobStatus = 0;
		int responseState = -1;
		MCDAccessKey accessKeyOfLocation = null;

		trace(true, "Entering handleResponse(...).");

		// determining response location (check if diagnostic response, and which DB-Location receives it)
		try {
			accessKeyOfLocation = pResponse.getAccessKeyOfLocation();
		} catch (final MCDException mcde) {
			debug(true, "Error determining access key of response location.");
			logThrowable(mcde);
			return 1;
		}

		// With a null location key, responseLocationAccessKey is left as it was and the response
		// gets status 2.
		if (accessKeyOfLocation == null) {
			debug(true, "MCDResponse.getAccessKeyOfLocation() returned null!");
			return 2;
		}

		try {
			responseLocationAccessKey = accessKeyOfLocation.getString();
		} catch (final MCDException mcde) {
			debug(true, "Error getting string for access key of response location.");
			logThrowable(mcde);
			return 1;
		}

		debug(true, "DbLocation of response: " + responseLocationAccessKey);

		// log received response
		switch (pDiagComPrimitiveType) {
			case 1190:
			case 1198:
				try {
					debug(true, "Response PDU: " + pResponse.getResponseMessage().getValueAsString());
					// Same padding as for the request trace, with "<-" marking the received
					// direction.
					busTrace(true, getCurrentJobRuntimeAsString()
							+ " <- [   "
									.substring(
											0,
											8 - Integer
													.toHexString(pResponse.getResponseMessage().getBytefield().length)
													.length())
							+ Integer.toHexString(pResponse.getResponseMessage().getBytefield().length).toUpperCase()
							+ "] " + pResponse.getResponseMessage().getValueAsString());
				} catch (final MCDException e) {
					debug(true, "Error getting response message by getValueAsString().");
					logThrowable(e);
					return 1;
				}
				break;

			default:
				// nothing to do!
				break;
		} // switch()

		try {
			responseState = pResponse.getState();
		} catch (final MCDException e) {
			debug(true, "Error determining response state.");
			logThrowable(e);
			return 1;
		}

		// 26625 dispatches to positive handling and 26626 to negative handling. Any other state
		// yields status 2.
		switch (responseState) {
			case 26625:
				currentJobStatus = handlePositiveResponse(pDiagComPrimitiveType, pServiceShortName,
						pRequestParameters, pResponse);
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
	} // handleResponse()

	/**
	 * Handles a single positive response of the current diagnostic communication primitive.
	 *
	 * @param pDiagComPrimitiveType
	 *            Object type of the communication primitive.
	 * @param pServiceShortName
	 *            The name of the service being processed.
	 * @param pRequestParameters
	 *            The {@link MCDRequestParameters} being contained within the request.
	 * @param pResponse
	 *            The {@link MCDResponse} to be decoded.
	 *
	 * @return An int reflecting the current job status.
	 */
	protected int handlePositiveResponse(final int pDiagComPrimitiveType, final String pServiceShortName,
			final MCDRequestParameters pRequestParameters, final MCDResponse pResponse) {
		int currentJobStatus = 0;

		trace(true, "Entering handlePositiveResponse(...).");

		debug(true, "Response is positive.");

		// Only object types 1190 and 1198 are evaluated. Positive responses of other types return
		// 0.
		switch (pDiagComPrimitiveType) {
			case 1190:
			case 1198:
				currentJobStatus = handlePositiveServiceResponse(pServiceShortName, pRequestParameters, pResponse);
				break;
			default:
				// nothing to do!
				break;
		} // switch()

		trace(true, "Leaving handlePositiveResponse(...).");
		return currentJobStatus;
	} // handlePositiveResponse()

	/**
	 * Handles a single positive service response of the current diagnostic communication primitive.
	 *
	 * @param pServiceShortName
	 *            The name of the service being processed.
	 * @param pRequestParameters
	 *            The {@link MCDRequestParameters} being contained within the request.
	 * @param pResponse
	 *            The {@link MCDResponse} to be decoded.
	 *
	 * @return An int reflecting the current job status.
	 */
	protected int handlePositiveServiceResponse(final String pServiceShortName,
			final MCDRequestParameters pRequestParameters, final MCDResponse pResponse) {
		int currentJobStatus = 0;
		long numberOfResponseParameters = 0;
		byte[] responseMessage = null;
		String responseMessageString = null;
		byte responseServiceIdentifier = 0;
		byte requestServiceIdentifier = 0;

		trace(true, "Entering handlePositiveServiceResponse(...).");

		// getting service identifier by first byte of response message
		try {
			responseMessage = pResponse.getResponseMessage().getBytefield();
			responseMessageString = pResponse.getResponseMessage().getValueAsString();
		} catch (final MCDException e) {
			error(true, "Error getting response message from response.");
			logThrowable(e);
			return 1;
		}

		if (responseMessage.length < 1) {
			error(true, "Error getting response service id from response with length of "
					+ responseMessage.length + " bytes.");
			return 1;
		}
		// Only the first byte is read, and the check above guarantees that at least one byte
		// exists.
		responseServiceIdentifier = responseMessage[0];
		// a positive response service id is the request service id plus 0x40
		if ((responseServiceIdentifier & 0x40 & 0xFF) == 0) {
			error(true, "The extracted response service id (0x"
					+ Integer.toHexString(responseServiceIdentifier & 0xFF).toUpperCase()
					+ ") is not a positive response service identifier!");
			return 1;
		}
		// Example: a response SID of 0x6E gives a request SID of 0x2E. The byte subtraction keeps
		// the result within a byte.
		requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);

		try {
			numberOfResponseParameters = pResponse.getResponseParameters().getCount();
		} catch (final MCDException e) {
			error(true, "Error determining number of response parameters.");
			logThrowable(e);
			return 1;
		}

		// A response without decoded parameters is skipped with status 0, so only the raw message
		// string is logged.
		if (numberOfResponseParameters == 0) {
			/*
			 * Ignore the current response since it is not covered by a response parameter.
			 */
			warn(true,
					"Ignoring response since it is not covered by a database response: "
							+ responseMessageString);
		} else {
			// Only WriteDataByIdentifier is dispatched. Every other service id yields status 2.
			switch (requestServiceIdentifier) {
				case 0x2E: // WriteDataByIdentifier
					currentJobStatus = handlePositiveResponseWriteDataByIdentifier(pRequestParameters,
							pResponse);
					break;

				default:
					debug(true, "*** UNKNOWN service ***: " + pServiceShortName);
					currentJobStatus = 2;
					break;
			} // switch()
		}

		trace(true, "Leaving handlePositiveServiceResponse(...).");
		return currentJobStatus;
	}

// cached class objects for the reflective interface lookups
    static Class class$asam$d$MCDExecutionState;
    static Class class$asam$d$MCDDbLocation;

//--------------------------------------------------------------------------------------------------------------------------------------------------------------
//  PROTECTED
//--------------------------------------------------------------------------------------------------------------------------------------------------------------
    protected int handlePositiveResponseWriteDataByIdentifier( MCDRequestParameters pRequestParameters,
                                                               MCDResponse pResponse )
    {
        int currentJobStatus = 0;

        int recordDataIdentifierDataType = -1;
        String recordDataIdentifierRequest = null;
        String recordDataIdentifierResponse = null;
        short recordDataIdentifierRequestRawValue = -1;
        short recordDataIdentifierResponseRawValue = -1;
        byte[] responseMessage = null;
        String responseMessageString = null;

        trace( true, "Entering handlePositiveResponseWriteDataByIdentifier(...)." );

// get record data identifier from request parameters and response message

        try
        {
            recordDataIdentifierDataType =
                    pRequestParameters.getItemByName( "Param_RecorDataIdent" ).getValue().getDataType();
        }
        catch ( MCDException e )
        {
            error( true, "Error getting data type of record data identifier of request (Param_RecorDataIdent)." );
            logThrowable( e );

            return 1;
        }

        // Data types 1 and 14 are compared as strings and type 11 as a narrowed numeric value. Any
        // other data type skips the identifier check entirely.
        switch ( recordDataIdentifierDataType )
        {
            case 1:
            case 14:
                try
                {
                    recordDataIdentifierRequest =
                            pRequestParameters.getItemByName( "Param_RecorDataIdent" ).getValue().getValueAsString();
                }
                catch ( MCDException e )
                {
                    error( true, "Error getting record data identifier of request (Param_RecorDataIdent)." );
                    logThrowable( e );

                    return 1;
                }
                
                try
                {
                    recordDataIdentifierResponse =
                            pResponse.getResponseParameters().getItemByName( "Param_RecorDataIdent" ).getValue().getValueAsString();
                }
                catch ( MCDException e )
                {
                    error( true, "Error getting record data identifier of response (Param_RecorDataIdent)." );
                    logThrowable( e );

                    return 1;
                }
                
                if ( !recordDataIdentifierResponse.equals( recordDataIdentifierRequest ) )
                {
                    error( true, "recordDataIdentifier of response does NOT match request: " + recordDataIdentifierRequest + " / " + recordDataIdentifierResponse );

                    return 7;
                }
                
                break;

            case 11:
                try
                {
                    // The 32-bit value is narrowed to short, so only the low 16 bits are compared.
                    // For example, 0x1F1A0 and 0xF1A0 both become 0xF1A0 and count as equal.
                    recordDataIdentifierRequestRawValue =
                            ( short ) pRequestParameters.getItemByName( "Param_RecorDataIdent" ).getValue().getUint32();
                }
                catch ( MCDException e )
                {
                    error( true, "Error getting record data identifier of request (Param_RecorDataIdent)." );
                    logThrowable( e );

                    return 1;
                }
                
                try
                {
                	recordDataIdentifierResponseRawValue =
                        ( short ) pResponse.getResponseParameters().getItemByName( "Param_RecorDataIdent" ).getValue().getUint32();
                }
                catch ( MCDException e )
                {
                    error( true, "Error getting record data identifier of response (Param_RecorDataIdent)." );
                    logThrowable( e );

                    return 1;
                }

                if ( ( recordDataIdentifierResponseRawValue != recordDataIdentifierRequestRawValue ) )
                {
                    // Identifiers from 0x8000 are negative as short and print sign-extended. For
                    // example, 0xF1A0 is logged as 0xFFFFF1A0.
                    error( true, "recordDataIdentifier of response does NOT match request: 0x" +
                                  Integer.toHexString( recordDataIdentifierRequestRawValue ).toUpperCase() + " / 0x" +
                                  Integer.toHexString( recordDataIdentifierResponseRawValue ).toUpperCase() );

                    return 7;
                }

                break;
            default:
                break;
        }

        try
        {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        }
        catch ( MCDException e )
        {
            error( true, "Error getting response message." );
            logThrowable( e );

            return 1;
        }

        // A positive response here is the response SID plus a 2-byte identifier, 3 bytes in total.
        // Extra bytes only produce a warning and do not change the status.
        if ( responseMessage.length > 3 )
        {
            try
            {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            }
            catch ( MCDException e )
            {
                error( true, "Error getting response message as string." );
                logThrowable( e );

                return 1;
            }

            warn( true, "Unexpected additional response parameters: " + responseMessageString );
        }

        trace( true, "Leaving handlePositiveResponseWriteDataByIdentifier(...)." );

        return currentJobStatus;
    }

    /**
     * Same check as above, but always numeric regardless of the parameter's data type.
     */
    protected int handlePositiveResponseWriteDataByIdentifierGeneric( MCDRequestParameters pRequestParameters,
                                                                      MCDResponse pResponse )
    {
        int currentJobStatus = 0;

        short recordDataIdentifierRequest = 0;
        short recordDataIdentifierResponse = 0;

        byte[] responseMessage = null;
        String responseMessageString = null;

        trace( true, "Entering handlePositiveResponseWriteDataByIdentifierGeneric(...)." );

// get record data identifier from request parameters and response message

        try
        {
            recordDataIdentifierRequest =
                    ( short ) pRequestParameters.getItemByName( "Param_RecorDataIdent" ).getValue().getUint32();
        }
        catch ( MCDException e )
        {
            error( true, "Error getting record data identifier of request (Param_RecorDataIdent)." );
            logThrowable( e );

            return 1;
        }
        
        try
        {
            recordDataIdentifierResponse =
                    ( short ) pResponse.getResponseParameters().getItemByName( "Param_RecorDataIdent" ).getValue().getUint32();
        }
        catch ( MCDException e )
        {
            error( true, "Error getting record data identifier of response (Param_RecorDataIdent)." );
            logThrowable( e );

            return 1;
        }

        // The comparison uses the low 16 bits of each value, as in the type-11 branch above.
        if ( recordDataIdentifierResponse != recordDataIdentifierRequest )
        {
            error( true, "recordDataIdentifier of response does NOT match request: 0x" +
                          Integer.toHexString( recordDataIdentifierRequest ).toUpperCase() + " / " +
                          Integer.toHexString( recordDataIdentifierResponse ).toUpperCase() );

            return 7;
        }

        try
        {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        }
        catch ( MCDException e )
        {
            error( true, "Error getting response message." );
            logThrowable( e );

            return 1;
        }

        if ( responseMessage.length > 3 )
        {
            try
            {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            }
            catch ( MCDException e )
            {
                error( true, "Error getting response message as string." );
                logThrowable( e );

                return 1;
            }

            warn( true, "Unexpected additional response parameters: " + responseMessageString );
        }

        trace( true, "Leaving handlePositiveResponseWriteDataByIdentifierGeneric(...)." );

        return currentJobStatus;
    }

    /**
     * Always returns 12 unless reading the message or a parameter throws, in which case it returns
     * 1. An invalid length or a SID mismatch is only logged.
     */
    protected int handleNegativeResponse( MCDRequestParameters pRequestParameters,
                                          MCDResponse pResponse )
    {
        int currentJobStatus = 0;

        byte requestServiceIdentifierRequest = ( byte ) 0x00;
        byte requestServiceIdentifierResponse = ( byte ) 0x00;
        String negativeResponseCode = null;
        byte nrc = ( byte ) 0x00;
        byte[] responseMessage = null;
        String responseMessageString = null;

        trace( true, "Entering handleNegativeResponse(...)." );
        debug( true, "Response is negative." );

        try
        {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        }
        catch ( MCDException e )
        {
            error( true, "Error getting response message." );
            logThrowable( e );

            return 1;
        }

        // A negative response has exactly 3 bytes, and the code reads byte 1 as the request SID
        // and byte 2 as the NRC. Only this branch indexes into the message, so those reads stay in
        // bounds.
        if ( responseMessage.length == 3 )
        {
// negative response is valid

// get request service identifier from request parameters

            try
            {
                // The first request parameter whose short name ends in "RequeServiId" wins. If
                // none matches, the value stays 0x00 and the comparison below reports a mismatch.
                for ( long i = 0; i < pRequestParameters.getCount(); i++ )
                {
                    if ( pRequestParameters.getItemByIndex( i ).getShortName().endsWith( "RequeServiId" ) )
                    {
                        requestServiceIdentifierRequest =
                            ( byte ) pRequestParameters.getItemByIndex( i ).getValue().getUint32();
                        break;
                    }
                }
            }
            catch ( MCDException e )
            {
                error( true, "Error getting request service identifier from request." );
                logThrowable( e );

                return 1;
            }

// get request service identifier from response

            try
            {
            	debug(true, "Datatype of request SID: " + decodeMcdDataType(pResponse.getResponseParameters().getItemByName( "Param_RequeServiIdent" ).getValue().getDataType() ));
            	
            	// For data type 3 the SID is taken from the parameter's own byte field. Types 14
            	// and 1 read byte 1 of the raw message instead, and any other type returns 1.
            	if ( pResponse.getResponseParameters().getItemByName( "Param_RequeServiIdent" ).getValue().getDataType() == 3 )
            		requestServiceIdentifierResponse =
            			(byte) ( pResponse.getResponseParameters().getItemByName( "Param_RequeServiIdent" ).getValue().getBytefield()[0] & 0xff );
            	else if ( pResponse.getResponseParameters().getItemByName( "Param_RequeServiIdent" ).getValue().getDataType() == 14 ||
            			  pResponse.getResponseParameters().getItemByName( "Param_RequeServiIdent" ).getValue().getDataType() == 1 )
            		requestServiceIdentifierResponse =
            			( byte ) ( pResponse.getResponseMessage().getBytefield()[1] & 0xff );
            	else
            	{
            		error( true, "Error getting request service identifier (Param_RequeServiIdent) from response." );
            		requestServiceIdentifierResponse = ( byte ) 0x00;

            		return 1;
            	}
            }
            catch ( MCDException e )
            {
                error( true, "Error getting request service identifier (Param_RequeServiIdent) from response." );
                logThrowable( e );

                return 1;
            }

// get negative response code from response parameters

            try
            {
                // If no Param_NegatRespoCode parameter exists, negativeResponseCode stays null and
                // the debug line prints "null".
                for ( long i = 0; i < pResponse.getResponseParameters().getCount(); i++ )
                {
                    if ( pResponse.getResponseParameters().getItemByIndex( i ).getShortName().equals( "Param_NegatRespoCode" ) )
                    {
                    	negativeResponseCode = pResponse.getResponseParameters().getItemByIndex( i ).getValue().getValueAsString();
                        break;
                    }
                }
            }
            catch ( MCDException e )
            {
                error( true, "Error getting negative response code (Param_NegatRespoCode) from response." );
                logThrowable( e );

                return 1;
            }

            try
            {
                nrc =  pResponse.getResponseMessage().getBytefield()[2];
            }
            catch ( MCDException e )
            {
                error( true, "Error getting negative response code (byte 2) from response." );
                logThrowable( e );

                return 1;
            }

            debug( true, "- Service ID: 0x" + Integer.toHexString( requestServiceIdentifierResponse ) );
            debug( true, "- NRC       : 0x" + Integer.toHexString( nrc ) + " (" + negativeResponseCode + ")" );

            // A mismatch is logged only; the method still returns 12.
            if ( requestServiceIdentifierResponse != requestServiceIdentifierRequest )
            {
                error( true, "Request service identifier of response does NOT match request: 0x" +
                              Integer.toHexString( requestServiceIdentifierRequest ) + " / " +
                              Integer.toHexString( requestServiceIdentifierResponse ) );
            }
        }
        else
        {
            try
            {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            }
            catch ( MCDException e )
            {
                error( true, "Error getting response message as string." );
                logThrowable( e );

                return 1;
            }

            if ( responseMessage.length < 3 )
            {
                debug( true, "Negative response has invalid length of " + responseMessage.length + " bytes: " + responseMessageString );
            }
            else if ( responseMessage.length > 3 )
            {
                warn( true, "Unexpected additional response parameters: " + responseMessageString );
            }
        }

        currentJobStatus = 12;

        trace( true, "Leaving handleNegativeResponse(...)." );

        return currentJobStatus;
    }

    /**
     * Logs every error in order. The first failed lookup returns 1, and any errors after it are
     * not logged.
     */
    protected int handleErrors( MCDErrors pErrors )
    {
        long numberOfErrors = 0;
        MCDError error = null;

        trace( true, "Entering handleErrors(...)." );

        try
        {
            numberOfErrors = pErrors.getCount();
        }
        catch ( MCDException e )
        {
            error( true, "Error determining number of errors." );
            logThrowable( e );

            return 1;
        }

        for ( long i = 0; i < numberOfErrors; i++ )
        {
            try
            {
                error = pErrors.getItemByIndex( i );
            }
            catch ( MCDException e )
            {
                error( true, "Error getting error wirh index " + i + "." );
                logThrowable( e );

                return 1;
            }

            logMcdError( error );
        }

        trace( true, "Leaving handleErrors(...)." );

        return 0;
    }

    /**
     * Only creates the primitive; nothing is executed here. The caller owns the returned object.
     */
    protected MCDStartCommunication startCommunication( MCDLogicalLink pLogicalLink )
        throws MCDException
    {
        MCDStartCommunication startCommunicationTmp = null;

        trace( true, "Entering startCommunication(...)." );

        startCommunicationTmp = ( MCDStartCommunication ) pLogicalLink.createDiagComPrimitiveByType( 1201 );

        trace( true, "Leaving startCommunication(...)." );

        return startCommunicationTmp;
    }

    protected MCDStopCommunication stopCommunication( MCDLogicalLink pLogicalLink )
        throws MCDException
    {
        MCDStopCommunication stopCommunicationTmp = null;

        trace( true, "Entering stopCommunication(...)." );

        stopCommunicationTmp = ( MCDStopCommunication ) pLogicalLink.createDiagComPrimitiveByType( 1202 );

        trace( true, "Leaving stopCommunication(...)." );

        return stopCommunicationTmp;
    }

    /**
     * The long is narrowed to short, so values above 32767 wrap. For example, 40000 becomes
     * -25536. Failures only produce a warning.
     */
    protected void setJobProgress( long pJobProgress )
    {
        try
        {
            jobApi.setProgress( logicalLink, job, ( short ) pJobProgress );
        }
        catch ( MCDException e )
        {
            warn( true, "Error setting job progress." );
            logThrowable( e );
        }
    }

    protected void setJobInfo( String pJobInfo )
    {
        try
        {
            jobApi.setJobInfo( logicalLink, job, pJobInfo );
        }
        catch ( MCDException e )
        {
            warn( true, "Error setting job info." );
            logThrowable( e );
        }
    }

    /**
     * Compares each required name against every SHORT-NAME at the link's database location, so the
     * cost is required × available lookups. A missing entry sets the jobStatus field to 2 and
     * returns 2. Otherwise the returned value is the jobStatus read on entry.
     */
    protected int checkRequiredDiagComms( String[] pRequiredDiagComms )
    {
        int currentJobStatus = jobStatus;

        MCDDbDataPrimitives dbDataPrimitives = null;
        int dbDataPrimitiveCount = 0;
        MCDDbDataPrimitive dbDataPrimitive = null;
        String dbDataPrimitiveShortName = null;
        boolean isDiagCommAvailable = false;

        try
        {
// get all available DIAG-COMMs for database location of logical link
            dbDataPrimitives = dbLocationOfLogicalLink.getDbDataPrimitives();
        }
        catch ( MCDException e )
        {
            error( true, "Error getting available data primitives for database location \"" +
                    dbLocationAccessKey + "\"." );
            logThrowable( e );

            return 1;
        }

        try
        {
// get number of available DIAG-COMMs
            dbDataPrimitiveCount = ( int ) dbDataPrimitives.getCount();
        }
        catch ( MCDException e )
        {
            error( true, "Error determining number of available data primitives for database location \"" +
                    dbLocationAccessKey + "\"." );
            logThrowable( e );

            return 1;
        }

// loop over all required DIAG-COMMs
        for ( int i = 0; i < pRequiredDiagComms.length; i++ )
        {
            debug( false, "Checking availability of DIAG-COMM \"" + pRequiredDiagComms[i] + "\"... " );
            isDiagCommAvailable = false;

// loop over all available DIAG-COMMs
            for ( int j = 0; j < dbDataPrimitiveCount; j++ )
            {
                try
                {
                    dbDataPrimitive = dbDataPrimitives.getItemByIndex( j );
                }
                catch ( MCDException e )
                {
                    error( true, "Error getting data primitive with index " + j + " for database location \"" + dbLocationAccessKey + "\"." );
                    logThrowable( e );

                    return 1;
                }

                try
                {
                    dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
                }
                catch ( MCDException e )
                {
                    error( true, "Error getting SHORT-NAME of data primitive with index " + j + " for database location \"" +
                            dbLocationAccessKey + "\"." );
                    logThrowable( e );

                    return 1;
                }

// check for match
                if ( dbDataPrimitiveShortName.equals( pRequiredDiagComms[i] ) )
                {
                    isDiagCommAvailable = true;
                    debug( true, "OK." );
                }
            }

            if ( !isDiagCommAvailable )
            {
                debug( true, "*** MISSING ***." );
                currentJobStatus = jobStatus = 2;
            }
        }

        return currentJobStatus;
    }

    /**
     * Builds a dot-separated access key. The protocol part is always present, even when null
     * ("[Protocol]null"). Null or empty parts after it are skipped. For example, ("P", "", "BV",
     * null) gives "[Protocol]P.[EcuBaseVariant]BV".
     */
    protected static String buildAccessKey( String pProtocolShortName,
                                            String pFunctionalGroupShortName,
                                            String pBaseVariantShortName,
                                            String pEcuVariantShortName )
    {
// build accessKey
        String result = new String();
        result = result + "[Protocol]" + pProtocolShortName;

        if ( pFunctionalGroupShortName != null && pFunctionalGroupShortName.length() > 0 )
        {
            result = result + "." + "[FunctionalGroup]" + pFunctionalGroupShortName;
        }

        if ( pBaseVariantShortName != null && pBaseVariantShortName.length() > 0 )
        {
            result = result + "." + "[EcuBaseVariant]" + pBaseVariantShortName;
        }

        if ( pEcuVariantShortName != null && pEcuVariantShortName.length() > 0 )
        {
            result = result + "." + "[EcuVariant]" + pEcuVariantShortName;
        }

        return result;
    }

    /**
     * Detects the interface layout from whether MCDExecutionState declares eALL_FAILED. The flag
     * is only ever set to true, never reset. Run this before determineAddResponseMethod() and
     * addResponse(), which branch on the flag. Always returns 0.
     */
    private final int determineMcdVersion()
    {
        int currentJobStatus = 0;

        Field[] fields = null;

        trace( true, "Entering determineMcdVersion()..." );

        // The Class object is looked up on first use and cached in the static field, so later
        // calls skip the lookup.
        fields = ( ( class$asam$d$MCDExecutionState == null ) ? ( class$asam$d$MCDExecutionState = class$( "asam.d.MCDExecutionState" ) ) : class$asam$d$MCDExecutionState ).getDeclaredFields();

        for ( int i = 0; i < fields.length; i++ )
        {
            if ( fields[i].getName().equals( "eALL_FAILED" ) )
            {
                isMcd20002Interface = true;
                break;
            }
        }

        if ( isMcd20002Interface )
        {
            debug( true, "MCDExecutionState.eALL_FAILED exists => MCD version must be 2.00.02 or later." );
        }
        else
        {
            debug( true, "MCDExecutionState.eALL_FAILED does NOT exist => MCD version must be 2.00.01 or earlier." );
        }

        trace( true, "Leaving determineMcdVersion()..." );

        return currentJobStatus;
    }

    private int determineAddResponseMethod()
    {
        int currentJobStatus = 0;

        MCDResult result = null;
        MCDResponses responses = null;

        trace( true, "Entering determineAddResponseMethod()..." );

        try
        {
            // This dummy result exists only to obtain a concrete MCDResponses instance for the
            // reflective lookup. It is released again below.
            result = job.createResult( 1795, 0, "", 0, "", 2049 );
        }
        catch ( MCDException e )
        {
            debug( true, "Error creating dummy result." );
            logThrowable( e );
        }

        // Without a result or responses object, addResponseMethod stays null and the status is 2.
        if ( result == null )
        {
            currentJobStatus = 2;
        }
        else
        {
            try
            {
                responses = result.getResponses();
            }
            catch ( MCDException mcde )
            {
                debug( true, "Error getting responses from dummy result." );
                logThrowable( mcde );
            }

            if ( responses == null )
            {
                currentJobStatus = 2;
            }
            else
            {
// look up the add method matching the MCD version
                if ( isMcd20002Interface )
                {
                    try
                    {
                        // The lookup uses the runtime class of the responses object. The
                        // two-argument add signature exists only on the interface that
                        // determineMcdVersion() detected.
                        addResponseMethod = responses.getClass().getMethod( "add",
                                new Class[] { ( class$asam$d$MCDDbLocation == null ) ? ( class$asam$d$MCDDbLocation = class$( "asam.d.MCDDbLocation" ) ) : class$asam$d$MCDDbLocation,
                                              Boolean.TYPE } );

                        debug( true, "Found MCDResponses.add( MCDDbLocation, boolean ) matching the MCD3D 2.00.02 interface." );
                    }
                    catch ( NoSuchMethodException nse )
                    {
                        debug( true, "MCDResponses.add( MCDDbLocation, boolean ) was not found => MCD version must be 2.00.01 or earlier." );
                        logThrowable( nse );
                        fatal( true, "MCD interface is inconsistent!" );

                        currentJobStatus = 2;
                    }
                }
                else
                {
                    try
                    {
                        addResponseMethod = responses.getClass().getMethod( "add",
                                new Class[] { ( class$asam$d$MCDDbLocation == null ) ? ( class$asam$d$MCDDbLocation = class$( "asam.d.MCDDbLocation" ) ) : class$asam$d$MCDDbLocation } );

                        debug( true, "Found MCDResponses.add( MCDDbLocation ) matching the MCD3D 2.00.01 (or older) interface." );
                    }
                    catch ( NoSuchMethodException nse )
                    {
                        debug( true, "MCDResponses.add( MCDDbLocation ) was not found => MCD version must be 2.00.02 or later." );
                        logThrowable( nse );
                        fatal( true, "MCD interface is inconsistent!" );

                        currentJobStatus = 2;
                    }
                }

                // getMethod() on a non-public implementation class can return a public method that
                // still fails in invoke() with IllegalAccessException. Enabling access avoids
                // that.
                if ( addResponseMethod != null && !addResponseMethod.isAccessible() )
                {
                    debug( true, "MCDResponses.add(...) is not accessible - enabling access..." );
                    addResponseMethod.setAccessible( true );
                }
            }

            // This runs whenever a result was created, even if the lookup failed, so the dummy
            // never outlives this method.
            try
            {
                job.releaseResult( result );
                result = null;
            }
            catch ( MCDException mcde )
            {
                debug( true, "Error cleaning up dummy result." );
                logThrowable( mcde );
            }
        }

        trace( true, "Leaving determineAddResponseMethod()..." );

        return currentJobStatus;
    }

    private MCDResponse addResponse( MCDResponses pResponses, MCDDbLocation pDbLocation )
    {
        MCDResponse response = null;

        trace( true, "Entering addResponse( MCDResponses, MCDDbLocation )" );

        if ( addResponseMethod == null )
        {
            error( true, "MCDResponses.add(...) has not been determined." );
        }
        else if ( isMcd20002Interface )
        {
            try
            {
                // The 2.00.02 form takes a second boolean argument, which is always passed as true
                // here. Any reflection failure is logged and leaves the result null, so callers
                // must check the returned response.
                response = ( MCDResponse ) addResponseMethod.invoke( pResponses, new Object[] { pDbLocation, new Boolean( true ) } );
            }
            catch ( InvocationTargetException ite )
            {
                debug( true, "Error adding response to result." );
                logThrowable( ite );
            }
            catch ( IllegalArgumentException iare )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iare );
            }
            catch ( IllegalAccessException iace )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iace );
            }
        }
        else
        {
            try
            {
                response = ( MCDResponse ) addResponseMethod.invoke( pResponses, new Object[] { pDbLocation } );
            }
            catch ( InvocationTargetException ite )
            {
                debug( true, "Error adding response to result." );
                logThrowable( ite );
            }
            catch ( IllegalArgumentException iare )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iare );
            }
            catch ( IllegalAccessException iace )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iace );
            }
        }

        trace( true, "Leaving addResponse( MCDResponses, MCDDbLocation )" );

        return response;
    }

    // Returns the last parameter in the field whose SHORT-NAME matches, or null if none does.
    private MCDResponseParameter getLastResponseParameterOfFieldByName (
        MCDResponseParameters pResponseParameters,
        String pShortName) throws MCDException {

        long numberOfParameters                         = 0L;
        MCDResponseParameter responseParameter          = null;
        MCDResponseParameter currentResponseParameter   = null;
        String responseParameterName                    = null;

        trace (true, "Entering getLastResponseParameterOfFieldByName()...");
        try {
            numberOfParameters = pResponseParameters.getCount();
        } catch (MCDException mcde) {
            fatal (true, "Error getting number of response parameters in field.");
            throw mcde;
        }

        // The loop does not stop at the first match, so a later parameter with the same SHORT-NAME
        // replaces an earlier one and the last match wins. With zero parameters the loop body
        // never runs.
        for (int i = 0; i < numberOfParameters; i++) {
            try {
                currentResponseParameter = pResponseParameters.getItemByIndex(i);
                try {
                    responseParameterName = currentResponseParameter.getShortName();
                    // The match is exact and case-sensitive.
                    if (responseParameterName.equals(pShortName)) {
                        responseParameter = currentResponseParameter;
                    }
                } catch (MCDException mcde) {
                    fatal(true, "Error getting SHORT-NAME of response parameter with index " + i + ".");
                    throw mcde;
                }
            } catch (MCDException mcde) {
                fatal (true, "Error getting response parameter with index " + i + " from field.");
                throw mcde;
            }
        }
        trace (true, "Leaving getLastResponseParameterOfFieldByName()...");
        return responseParameter;
    }


    private final String getCurrentJobRuntimeAsString() {
        // The elapsed span is stored as a Date counted from the epoch. The text therefore reads as
        // a duration only when the format's time zone adds no offset. For example, 1500 ms elapsed
        // formatted as mm:ss.SSS in UTC gives 00:01.500. If jobStartTime is still 0, the result is
        // the current time since the epoch, not a job duration.
        jobRuntime.setTime (System.currentTimeMillis() - jobStartTime);
        synchronized (traceTimeStampFormat) {
            return traceTimeStampFormat.format(jobRuntime);
        }
    }


    protected int listRequestParameters (MCDRequestParameters pRequestParameters) {
        // This stays NO_ERROR. Failures are reported only through the early returns below.
        int currentJobStatus                      = JobStatus.NO_ERROR;
		long numberOfRequestParameters = 0L;
        MCDDbRequestParameter dbRequestParameter  = null;

        trace (true, "Entering listRequestParameters(...).");
		try {
			numberOfRequestParameters = pRequestParameters.getCount();
		} catch (MCDException e) {
			error(true, "Error getting request parameters.");
			logThrowable(e);
			// Parameters are listed in index order. A failure at index i returns at once, so
			// indexes before i have already been logged and the later ones are skipped.
			return JobStatus.EXCEPTION_CAUGHT;
		}

        for (long i = 0; i < numberOfRequestParameters; i++) {

			try {
				dbRequestParameter = (MCDDbRequestParameter)pRequestParameters.getItemByIndex(i).getDbObject();
			} catch (MCDException e) {
				error (true, "Error getting database request parameter with index " + i + ".");
				logThrowable(e);
				return JobStatus.EXCEPTION_CAUGHT;
			}

			// The index header is written only after the database object was fetched, so every
			// header in the log is followed by that parameter's details.
			debug (true, "Parameter with index " + i);
			// The status returned by listDbParameter is not used. A failure inside it does not
			// change what this method returns.
			this.listDbParameter(dbRequestParameter);
		}
        trace (true, "Leaving listRequestParameters(...).");
        return currentJobStatus;
    }


    /**
     * Logs name, type, byte and bit position of one database parameter. All four values are read
     * before anything is printed, so a failed read returns EXCEPTION_CAUGHT with nothing logged
     * for this parameter. The -1 start values are therefore never printed.
     */
    protected int listDbParameter (MCDDbParameter pDbParameter) {
        int currentJobStatus  = JobStatus.NO_ERROR;
        String parameterName  = null;
        int parameterType     = -1;
        long bytePosition     = -1L;
        short bitPosition     = -1;

        trace (true, "Entering listDbParameter(...).");
        try {
            parameterName = pDbParameter.getShortName();
        } catch (MCDException e) {
            error (true, "Error getting SHORT-NAME of database parameter.");
            logThrowable(e);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            parameterType = pDbParameter.getParameterType();
        } catch (MCDException e) {
            error (true, "Error getting parameter type of database parameter.");
            logThrowable(e);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            bytePosition = pDbParameter.getBytePos();
        } catch (MCDException e) {
            error (true, "Error getting BYTE-POSITION of database.");
            logThrowable(e);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        try {
            bitPosition = pDbParameter.getBitPos();
        } catch (MCDException e) {
            error (true, "Error getting BIT-POSITION of database parameter.");
            logThrowable(e);
            return JobStatus.EXCEPTION_CAUGHT;
        }

        debug (true, "- parameter name: " + parameterName);
        debug (true, "- parameter type: " + decodeMcdDataType(parameterType));
        debug (true, "- BYTE-POSITION : " + bytePosition);
        debug (true, "- BIT-POSITION  : " + bitPosition);

        trace (true, "Leaving listDbParameter(...).");
        return currentJobStatus;
	}


    /**
     * Abstract holder for SHORT-NAME prefix strings. It only groups constants and cannot be
     * instantiated.
     */
    protected abstract static class ShortNamePrefix {
        protected static final String DIAG_SERVICE    = "DiagnServi_";
        protected static final String SINGLE_ECU_JOB  = "SinglJob_";
        protected static final String INPUT_PARAM     = "IPA_";
        protected static final String OUTPUT_PARAM    = "OPA_";
        protected static final String TABLE_ROW       = "TABROW_";
        protected static final String PARAM           = "Param_";
    }


    /**
     * The nesting of these holder classes gives each constant a qualified path, such as
     * Value.OutputParameter.This.JobStatus, which the import at the top shortens to JobStatus.
     */
    protected abstract static class Value {

        protected abstract static class RequestParameter {

            protected abstract static class WriteDataByIdent {

                abstract static class RecordDataIdentifier {
                    /**
                     * These texts are compared as strings, so any change in spelling, spacing or
                     * case makes them a different value.
                     */
                    protected static final String FINGERPRINT = "Fingerprint";
                    protected static final String FINGERPRINT_OLD = "Fingerprint And Programming Date";
                    protected static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER = "Repair Shop Code Or Tester Serial Number";
                    protected static final String PROGRAMMING_DATE = "Programming Date";
                }
            }
        }


        protected abstract static class ComParam {

            protected abstract static class ISO22900 {

                protected abstract static class Application {

                    protected abstract static class ModifyTiming {
                        /**
                         * This holder uses "Enabled"/"Disabled", while
                         * Softing.SupPosRspMsgHandling uses lower-case "enabled"/"disabled". The
                         * two sets are not interchangeable under an exact string match.
                         */
                        protected static final String ENABLED = "Enabled";
                        protected static final String DISABLED = "Disabled";
                    }
                }


                protected abstract static class Transport {

                    protected abstract static class RequestAddrMode {
                        protected static final String PHYSICAL   = "Physical";
                        protected static final String FUNCTIONAL = "Functional";
                    }
                }
            }


            protected abstract static class Softing {

                protected abstract static class InitializationMode {
                    protected static final String PHYSICAL_INITIALIZATION   = "Physical Initialization";
                    protected static final String FUNCTIONAL_INITIALIZATION = "Functional Initialization";
                }

                protected abstract static class SupPosRspMsgHandling {
                    protected static final String ENABLED  = "enabled";
                    protected static final String DISABLED = "disabled";
                }

                protected abstract static class ResponseRequired {
                    protected static final String REQUIRED					= "required";
                    protected static final String NOT_REQUIRED				= "not required";
                    protected static final String NOT_REQUIRED_FOR_START_STOP	= "not required for Start/Stop";
                }

                protected abstract static class SeparationTime {
                    /**
                     * Values run from 0xF1 to 0xF9 in step with the names: the low nibble n goes
                     * with n × 100 µS. For example, 0xF4 is the 400 µS constant.
                     */
                    protected static final long _100_ÂµS = 0xF1;
                    protected static final long _200_ÂµS = 0xF2;
                    protected static final long _300_ÂµS = 0xF3;
                    protected static final long _400_ÂµS = 0xF4;
                    protected static final long _500_ÂµS = 0xF5;
                    protected static final long _600_ÂµS = 0xF6;
                    protected static final long _700_ÂµS = 0xF7;
                    protected static final long _800_ÂµS = 0xF8;
                    protected static final long _900_ÂµS = 0xF9;
                }

                protected abstract static class SeparationTimeHandling {
                    protected static final String USE_SEPARATION_TIME_REQUEST   = "use SeparationTimeRequest";
                    protected static final String USE_ECU_VALUE                 = "use ECU value";
                }
            }

        }


        protected abstract static class ResponseParameter {

            protected abstract static class NegatResp {

                protected abstract static class NegativeResponseCodeDescription {
                    /**
                     * The hex digits in each constant name give the negative response code. The
                     * value is the description text, which has to match character for character,
                     * including "throttle/PedalTooHigh" and the long text of code 8F.
                     */
                    protected static final String NRC_DESC_10_GENERAL_REJECT                                    = "generalReject";
                    protected static final String NRC_DESC_11_SERVICE_NOT_SUPPORTED                             = "serviceNotSupported";
                    protected static final String NRC_DESC_12_SUBFUNCTION_NOT_SUPPORTED                         = "subFunctionNotSupported";
                    protected static final String NRC_DESC_13_INCORRECT_MESSAGE_LENGTH_OR_INVALID_FORMAT        = "incorrectMessageLengthOrInvalidFormat";
                    protected static final String NRC_DESC_14_RESPONSE_TOO_LONG                                 = "responseTooLong";
                    protected static final String NRC_DESC_21_BUSY_REPEAT_REQUEST                               = "busyRepeatRequest";
                    protected static final String NRC_DESC_22_CONDITIONS_NOT_CORRECT                            = "conditionsNotCorrect";
                    protected static final String NRC_DESC_24_REQUEST_SEQUENCE_ERROR                            = "requestSequenceError";
                    protected static final String NRC_DESC_25_NO_RESPONSE_FROM_SUBNET_COMPONENT                 = "noResponseFromSubnetComponent";
                    protected static final String NRC_DESC_26_FAILURE_PREVENTS_EXECUTION_OF_REQUESTED_ACTION    = "failurePreventsExecutionOfRequestedAction";
                    protected static final String NRC_DESC_31_REQUEST_OUT_OF_RANGE                              = "requestOutOfRange";
                    protected static final String NRC_DESC_33_SECURITY_ACCESS_DENIED                            = "securityAccessDenied";
                    protected static final String NRC_DESC_35_INVALID_KEY                                       = "invalidKey";
                    protected static final String NRC_DESC_36_EXCEED_NUMBER_OF_ATTEMPTS                         = "exceedNumberOfAttempts";
                    protected static final String NRC_DESC_37_REQUIRED_TIME_DELAY_NOT_EXPIRED                   = "requiredTimeDelayNotExpired";
                    protected static final String NRC_DESC_70_UPLOAD_DOWNLOAD_NOT_ACCEPTED                      = "uploadDownloadNotAccepted";
                    protected static final String NRC_DESC_71_TRANSFER_DATA_SUSPENDED                           = "transferDataSuspended";
                    protected static final String NRC_DESC_72_GENERAL_PROGRAMMING_FAILURE                       = "generalProgrammingFailure";
                    protected static final String NRC_DESC_73_WRONG_BLOCK_SEQUENCE_COUNTER                      = "wrongBlockSequenceCounter";
                    protected static final String NRC_DESC_78_REQUEST_CORRECTLY_RECEIVED_RESPONSE_PENDING       = "requestCorrectlyReceived-ResponsePending";
                    protected static final String NRC_DESC_7E_SUBFUNCTION_NOT_SUPPORTED_IN_ACTIVE_SESSION       = "subFunctionNotSupportedInActiveSession";
                    protected static final String NRC_DESC_7F_SERVICE_NOT_SUPPORTED_IN_ACTIVE_SESSION           = "serviceNotSupportedInActiveSession";
                    protected static final String NRC_DESC_81_RPM_TOO_HIGH                                      = "rpmTooHigh";
                    protected static final String NRC_DESC_82_RPM_TOO_LOW                                       = "rpmTooLow";
                    protected static final String NRC_DESC_83_ENGINE_IS_RUNNING                                 = "engineIsRunning";
                    protected static final String NRC_DESC_84_ENGINE_IS_NOT_RUNNING                             = "engineIsNotRunning";
                    protected static final String NRC_DESC_85_ENGINE_RUNTIME_TOO_LOW                            = "engineRunTimeTooLow";
                    protected static final String NRC_DESC_86_TEMPERATURE_TOO_HIGH                              = "temperatureTooHigh";
                    protected static final String NRC_DESC_87_TEMPERATURE_TOO_LOW                               = "temperatureTooLow";
                    protected static final String NRC_DESC_88_VEHICLE_SPEED_TO_HIGH                             = "vehicleSpeedTooHigh";
                    protected static final String NRC_DESC_89_VEHICLE_SPEED_TOO_LOW                             = "vehicleSpeedTooLow";
                    protected static final String NRC_DESC_8A_THROTTLE_PEDAL_TOO_HIGH                           = "throttle/PedalTooHigh";
                    protected static final String NRC_DESC_8B_THROTTLE_PEDAL_TOO_LOW                            = "throttle/PedalTooLow";
                    protected static final String NRC_DESC_8C_TRANSMISSION_RANGE_NOT_IN_NEUTRAL                 = "transmissionRangeNotInNeutral";
                    protected static final String NRC_DESC_8D_TRANSMISSION_RANGE_NOT_IN_GEAR                    = "transmissionRangeNotInGear";
                    protected static final String NRC_DESC_8F_BRAKE_SWITCHES_NOT_CLOSED                         = "brakeSwitch(es)NotClosed (Brake Pedal not pressed or not applied)";
                    protected static final String NRC_DESC_90_SHIFTER_LEVER_NOT_IN_PARK                         = "shifterLeverNotInPark";
                    protected static final String NRC_DESC_91_TORQUE_CONVERTER_CLUTCH_LOCKED                    = "torqueConverterClutchLocked";
                    protected static final String NRC_DESC_92_VOLTAGE_TOO_HIGH                                  = "voltageTooHigh";
                    protected static final String NRC_DESC_93_VOLTAGE_TOO_LOW                                   = "voltageTooLow";
                }

            }
        }


        protected abstract static class InputParameter {

            protected abstract static class This {

                protected abstract static class FingerprintType {
                    /**
                     * The selector is matched on the full text, including the leading identifiers
                     * and the slash in "F199/F198".
                     */
                    protected static final String F15A_UPDATE_PROGRAMMING_FINGERPRINT    = "F15A update programming fingerprint";
                    protected static final String F199_F198_PROGRAMMING_DATE_AND_REPAIR_SHOP_CODE   = "F199/F198 programming date and repair shop code";
                    protected static final String F198_REPAIR_SHOP_CODE_ONLY            = "F198 repair shop code only";
                    protected static final String NO_FINGERPRINT                        = "no fingerprint";
                }

            }
        }


        protected abstract static class OutputParameter {

            protected abstract static class This {

                protected abstract static class JobStatus {
                    /**
                     * Codes are not contiguous. 4 to 6 and 8 to 11 are not defined here. From 12
                     * on, each value is written as n - 1, so the stored code is one less than the
                     * written number. For example, NEGATIVE_RESPONSE = 13 - 1 = 12, and
                     * JOB_STARTED_WITH_NULL_ARGUMENTS = 25 - 1 = 24. Every value must stay
                     * distinct, because statuses are passed and compared as plain ints.
                     */
                    protected static final int NO_ERROR                             			   = 0;
                    protected static final int EXCEPTION_CAUGHT                     			   = 1;
                    protected static final int ERROR                                			   = 2;
                    protected static final int NO_RESPONSE_FROM_TARGET_LOCATION     			   = 3;
                    protected static final int REQUEST_PARAMETER_MISMATCH                          = 7;
                    protected static final int NEGATIVE_RESPONSE                                   = 13 - 1;
                    protected static final int WRITE_FINGERPRINT_NEXT_STATE                        = 18 - 1;
                    protected static final int COMMUNICATION_DISTURBED               		       = 19 - 1;
                    protected static final int WRONG_UBATT_DETECTED                      		   = 20 - 1;
                    protected static final int COMMUNICATION_TO_VCI_LOST_OR_DISTURBED              = 24 - 1;
					/**
					 * Being private, this is visible only inside MCD3_WriteFinge and its nested
					 * classes, not in subclasses declared elsewhere.
					 */
					private static final    int JOB_STARTED_WITH_NULL_ARGUMENTS     			       = 25 - 1;
                }

                /**
                 * Completion texts are plain strings. Code that tests for one of them compares the
                 * whole text.
                 */
                protected abstract static class JobCompletionStatus {
                    protected static final String COMPLETED_SUCCESSFULLY        = "Job completed successfully";
                    protected static final String COMPLETED_WITH_ERRORS         = "Job completed with errors";
                    protected static final String COMPLETED_WITH_WARNINGS       = "Job completed with warnings";
                    protected static final String ABORTED_DUE_TO_FATAL_ERRORS   = "Job aborted due to fatal errors";
                }

                protected abstract static class JobMessages {
                    protected static final String FINGERPRINT_WRITTEN_SUCCESSFULLY = "Fingerprint written successfully";
					protected static final String ERROR_WRITING_FINGERPRINT = "Error writing fingerprint";
                }

            }
        }

    }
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


	/**
	 * @name RawValue
	 * @{This section covers the <a href="#Raw value range">raw value range</a>
	 *     excerpt for all parameters.}
	 */
	protected static abstract class RawValue {

		/**
		 * @name ErrorCode
		 * @{This section covers the error codes on the lower level.}
		 */
		protected static abstract class ErrorCode {

			/**
			 * @name PduApi
			 */
			protected static abstract class PduApi {

				/**
				 * PDU: Operation finished without an error
				 */
				public static final int PDU_STATUS_NOERROR = 0x0000;

				/**
				 * PDU: Unspecified error
				 */
				public static final int PDU_ERR_FCT_FAILED = 0x0001;

				/**
				 * PDU: The PDU_ID refers to a device that is not accessible by
				 * the hardware.
				 */
				public static final int PDU_ERR_DEVICE_NOT_CONNECTED = 0x0010;

				/**
				 * PDU: Problem in communication between the API and the VCI
				 * device
				 */
				public static final int PDU_ERR_COMM_PC_TO_VCI_FAILED = 0x0011;

				/**
				 * PDU: This error code has to be returned by all API functions
				 * if the runtime system was not constructed before the function
				 * call.
				 */
				public static final int PDU_ERR_PDUAPI_NOT_CONSTRUCTED = 0x0020;

				/**
				 * PDU: A PDUConstruct call is not be possible in this shared
				 * environment
				 */
				public static final int PDU_ERR_SHARING_VIOLATION = 0x0021;

				/**
				 * PDU: The PDUStartComPrimitive is not accepted to prevent
				 * overrun of the number of allowed entries in the PDU group
				 */
				public static final int PDU_ERR_RESOURCE_BUSY = 0x0030;

				/**
				 * PDU: The PDUModuleConnect sequence for a specific module
				 * cannot be started because the resource table for a specific
				 * module is already changed by another PDUModuleConnect or
				 * PDUIoCtl call.
				 */
				public static final int PDU_ERR_RESOURCE_TABLE_CHANGED = 0x0031;

				/**
				 * PDU: It was impossible to reserve the requested resources
				 * during the PDUModuleConnect call. In that case nothing is
				 * locked. No entry does exist anymore at the location of reply
				 * parameter “ModuleStatus". This is the order the location
				 * entry of “ModuleStatus” is filled:
				 * <ul>
				 * <li>PDU_MS_RESOURCE_BUSY</li>
				 * <li>PDU_MS_SP_HDW_AND_FW_VERSION_MISSMATCH</li>
				 * <li>PDU_MS_MODULE_OUT_OF_DEVICE</li>
				 * </ul>
				 */
				public static final int PDU_ERR_RESOURCE_ERROR = 0x0032;

				/**
				 * PDU: An API function was called, whereas for this function a
				 * logical communication link is needed but not yet connected.
				 */
				public static final int PDU_ERR_CLL_NOT_CONNECTED = 0x0040;

				/**
				 * PDU: The underlying link (described by the logical
				 * communication link) is not yet started. At many API functions
				 * a running logical communications link is required and checked
				 * against this error.
				 */
				public static final int PDU_ERR_CLL_NOT_STARTED = 0x0041;

				/**
				 * PDU: An API function was called with invalid parameters.
				 */
				public static final int PDU_ERR_INVALID_PARAMETERS = 0x0050;

				/**
				 * PDU: An API function was called with an invalid handle.
				 */
				public static final int PDU_ERR_INVALID_HANDLE = 0x0060;

				/**
				 * PDU: A value for a parameter that is not out of range is
				 * changed to an unsupported value.
				 */
				public static final int PDU_ERR_VALUE_NOT_SUPPORTED = 0x0061;

				/**
				 * PDU: Access of a in the API not supported PDU_COP_ID
				 * communication parameter access functions.
				 */
				public static final int PDU_ERR_ID_NOT_SUPPORTED = 0x0062;

				/**
				 * PDU: The COM parameter is not supported.
				 */
				public static final int PDU_ERR_COMPARAM_NOT_SUPPORTED = 0x0063;

				/**
				 * PDU: A protocol protection or write protection for this
				 * COMPARAM was set.
				 */
				public static final int PDU_ERR_COMPARAM_LOCKED = 0x0064;

				/**
				 * PDU: The Transmit Queue of the IS is full.
				 */
				public static final int PDU_ERR_TX_QUEUE_FULL = 0x0070;

				/**
				 * PDU: The Event Queue is empty.
				 */
				public static final int PDU_ERR_EVENT_QUEUE_EMPTY = 0x0071;

				/**
				 * PDU: A PDUIoCtl call was done with a voltage that is not
				 * supported or is not in the specified voltage range.
				 */
				public static final int PDU_ERR_VOLTAGE_NOT_SUPPORTED = 0x0080;

				/**
				 * PDU: At PDUIoCtlcall, a specified multiplexer resources was
				 * not supported.
				 */
				public static final int PDU_ERR_MUX_RSC_NOT_SUPPORTED = 0x0081;

				/**
				 * PDU: The cable is unknown. This may be caused if the
				 * PDUIoCtl call is used and the cable ID is out of range.
				 */
				public static final int PDU_ERR_CABLE_UNKNOWN = 0x0082;

				/**
				 * PDU: At PDUIoCtl call, the function was used for detecting
				 * the cable id but no cable is detected.
				 */
				public static final int PDU_ERR_NO_CABLE_DETECTED = 0x0083;

				/**
				 * PDU: An API function was called, which not allowed in the
				 * case that a LogicalCommunicationLink is already connected.
				 */
				public static final int PDU_ERR_CLL_CONNECTED = 0x0084;

				/**
				 * PDU: The COMParam data is not for these Module Support the
				 * HardwareCOMParam or KD2Comparam. This Parameter is only for
				 * CAN and KWP2000 module.
				 */
				public static final int PDU_ERR_TEMPPARAM_NOT_ALLOWED = 0x0090;

				/**
				 * PDU: The specified resources are locked.
				 */
				public static final int PDU_ERR_RSC_LOCKED = 0x00a0;

				/**
				 * PDU: The specified resources are already locked by another
				 * logical communication link.
				 */
				public static final int PDU_ERR_RSC_LOCKED_BY_OTHER_CLL = 0x00a1;

				/**
				 * PDU: The specified resources are not locked by a logical
				 * communication link.
				 */
				public static final int PDU_ERR_RSC_NOT_LOCKED = 0x00a2;

				/**
				 * PDU: PDUModuleConnect call returns the board status
				 * PDU_MS_DEC_MODULE_NOT_CONNECTED by the
				 * PDUGetLastError-Function.
				 */
				public static final int PDU_ERR_MODULE_NOT_CONNECTED = 0x00a3;

				/**
				 * PDU: Hardware modules and devices require enhanced software.
				 * They stop functioning if these functions are found to be out
				 * of date.
				 */
				public static final int PDU_ERR_API_SW_OUT_OF_DATE = 0x00a4;

				/**
				 * PDU: Module firmware too old
				 */
				public static final int PDU_ERR_MODULE_FW_OUT_OF_DATE = 0x00a5;

				/**
				 * @name Event
				 */
				protected static abstract class Event {

					/**
					 * PDU: Operation finished without an error
					 */
					public static final int PDU_ERR_EVT_NOERROR = 0x0000;

					/**
					 * PDU: Invalid frame structure.
					 */
					public static final int PDU_ERR_EVT_FRAME_STRUCT = 0x0100;

					/**
					 * PDU: The transmission of an submitted CAN message on the
					 * CAN Bus failed because at least one CAN controller is in
					 * Bus Off state.
					 */
					public static final int PDU_ERR_EVT_TX_ERROR = 0x0101;

					/**
					 * PDU: Sending the Tester Present message failed.
					 */
					public static final int PDU_ERR_EVT_TESTER_PRESENT_ERROR = 0x0102;

					/**
					 * PDU: Receiving a response from an ECU timed out.
					 */
					public static final int PDU_ERR_EVT_RX_TIMEOUT = 0x0103;

					/**
					 * PDU: A Rx queue error event was received.
					 */
					public static final int PDU_ERR_EVT_RX_ERROR = 0x0104;

					/**
					 * PDU: Protocol error.
					 */
					public static final int PDU_ERR_EVT_PROT_ERR = 0x0105;

					/**
					 * PDU: Communication between the PC and the VCI not
					 * possible.
					 */
					public static final int PDU_ERR_EVT_LOST_COMM_TO_VCI = 0x0106;

					/**
					 * PDU: The VCI detects a missing or defect hardware
					 * component.
					 */
					public static final int PDU_ERR_EVT_VCI_HARDWARE_FAULT = 0x0107;

					/**
					 * PDU: The hardware initialization of the VCI failed.
					 */
					public static final int PDU_ERR_EVT_INIT_ERROR = 0x0108;

				}//Event

			}//PduApi

			/**
			 * @name Proprietary
			 */
			protected static abstract class Proprietary {

				/**
				 * @name Softing
				 */
				protected static abstract class Softing {

					/**
					 * @name EIDBSS
					 */
					protected static abstract class EIDBSS {

						/**
						 * Ifh0000: Internal error
						 */
						public static final int IFH_0000_INTERNAL_ERROR = 0x000a;

						/**
						 * Ifh0001: UART error
						 */
						public static final int IFH_0001_UART_ERROR = 0x000b;

						/**
						 * Ifh0002: No response from interface
						 */
						public static final int IFH_0002_NO_RESPONSE_FROM_INTERFACE = 0x000c;

						/**
						 * Ifh0003: Data transmission to interface disturbed
						 */
						public static final int IFH_0003_DATATRANSMISSION_TO_INTERFACE_DISTURBED = 0x000d;

						/**
						 * Ifh0004: Error in interface command
						 */
						public static final int IFH_0004_ERROR_IN_INTERFACE_COMMAND = 0x000e;

						/**
						 * Ifh0005: Internal interface error
						 */
						public static final int IFH_0005_INTERNAL_INTERFACE_ERROR = 0x000f;

						/**
						 * Ifh0006: Command not accepted
						 */
						public static final int IFH_0006_COMMAND_NOT_ACCEPTED = 0x0010;

						/**
						 * Ifh0007: Wrong Ubatt
						 */
						public static final int IFH_0007_WRONG_UBATT = 0x0011;

						/**
						 * Ifh0008: Control unit connection error
						 */
						public static final int IFH_0008_CONTROLUNIT_CONNECTION_ERROR = 0x0012;

						/**
						 * Ifh0009: No response from control unit
						 */
						public static final int IFH_0009_NO_RESPONSE_FROM_CONTROLUNIT = 0x0013;

						/**
						 * Ifh0010: Data transmission to control unit disturbed
						 */
						public static final int IFH_0010_DATATRANSMISSION_TO_CONTROLUNIT_DISTURBED = 0x0014;

						/**
						 * Ifh0011: Unknown interface
						 */
						public static final int IFH_0011_UNKNOWN_INTERFACE = 0x0015;

						/**
						 * Ifh0012: Buffer overflow
						 */
						public static final int IFH_0012_BUFFER_OVERFLOW = 0x0016;

						/**
						 * Ifh0013: Command not implemented
						 */
						public static final int IFH_0013_COMMAND_NOT_IMPLEMENTED = 0x0017;

						/**
						 * Ifh0014: Concept not implemented
						 */
						public static final int IFH_0014_CONCEPT_NOT_IMPLEMENTED = 0x0018;

						/**
						 * Ifh0015: UBATT ON/OFF error
						 */
						public static final int IFH_0015_UBATT_ON_OFF_ERROR = 0x0019;

						/**
						 * Ifh0016: Ignition ON/OFF error
						 */
						public static final int IFH_0016_IGNITION_ON_OFF_ERROR = 0x001a;

						/**
						 * Ifh0017: Interface deadlock error
						 */
						public static final int IFH_0017_INTERFACE_DEADLOCK_ERROR = 0x001b;

						/**
						 * Ifh0018: Initialization error
						 */
						public static final int IFH_0018_INITIALIZATION_ERROR = 0x001c;

						/**
						 * Ifh0019: Device access error
						 */
						public static final int IFH_0019_DEVICE_ACCESS_ERROR = 0x001d;

						/**
						 * Ifh0020: Driver error
						 */
						public static final int IFH_0020_DRIVER_ERROR = 0x001e;

						/**
						 * Ifh0021: Illegal port
						 */
						public static final int IFH_0021_ILLEGAL_PORT = 0x001f;

						/**
						 * Ifh0022: Driver status error
						 */
						public static final int IFH_0022_DRIVER_STATUS_ERROR = 0x0020;

						/**
						 * Ifh0023: Interface status error
						 */
						public static final int IFH_0023_INTERFACE_STATUS_ERROR = 0x0021;

						/**
						 * Ifh0024: Cancel failed
						 */
						public static final int IFH_0024_CANCEL_FAILED = 0x0022;

						/**
						 * Ifh0025: Interface application error
						 */
						public static final int IFH_0025_INTERFACE_APPLICATION_ERROR = 0x0023;

						/**
						 * Ifh0026: Simulation error
						 */
						public static final int IFH_0026_SIMULATION_ERROR = 0x0024;

						/**
						 * Ifh0027: Ifh not found
						 */
						public static final int IFH_0027_IFH_NOT_FOUND = 0x0025;

						/**
						 * Ifh0028: Illegal Ifh version
						 */
						public static final int IFH_0028_ILLEGAL_IFH_VERSION = 0x0026;

						/**
						 * Ifh0029: Access denied
						 */
						public static final int IFH_0029_ACCESS_DENIED = 0x0027;

						/**
						 * Ifh0030: Task communication error
						 */
						public static final int IFH_0030_TASK_COMMUNICATION_ERROR = 0x0028;

						/**
						 * Ifh0031: Data Data overflow
						 */
						public static final int IFH_0031_DATA_OVERFLOW = 0x0029;

						/**
						 * Ifh0032: Ignition is off
						 */
						public static final int IFH_0032_IGNITION_IS_OFF = 0x002a;

						/**
						 * Ifh0033: Reserved
						 */
						public static final int IFH_0033_RESERVED = 0x002b;

						/**
						 * Ifh0034: Configuration file not found
						 */
						public static final int IFH_0034_CONFIGURATION_FILE_NOT_FOUND = 0x002c;

						/**
						 * Ifh0035: Configuration error
						 */
						public static final int IFH_0035_CONFIGURATION_ERROR = 0x002d;

						/**
						 * Ifh0036: Load error
						 */
						public static final int IFH_0036_LOAD_ERROR = 0x002e;

						/**
						 * Ifh0037: Low Ubatt
						 */
						public static final int IFH_0037_LOW_UBATT = 0x002f;

						/**
						 * Ifh0038: EIDBSS command not implemented
						 */
						public static final int IFH_0038_INTERFACE_COMMAND_NOT_IMPLEMENTED = 0x0030;

						/**
						 * Ifh0039: EDIC user interface not found
						 */
						public static final int IFH_0039_EDIC_USER_INTERFACE_NOT_FOUND = 0x0031;

						/**
						 * Ifh0040: Illegal EDIC user interface version
						 */
						public static final int IFH_0040_ILLEGAL_EDIC_USER_INTERFACE_VERSION = 0x0032;

						/**
						 * Ifh0041: Illegal parameters
						 */
						public static final int IFH_0041_ILLEGAL_PARAMETERS = 0x0033;

						/**
						 * Ifh0042: EDIC card installation error
						 */
						public static final int IFH_0042_EDICCARD_INSTALLATION_ERROR = 0x0034;

						/**
						 * Ifh0043: Communication trace error
						 */
						public static final int IFH_0043_COMMUNICATION_TRACE_ERROR = 0x0035;

						/**
						 * Ifh0044: Flash error
						 */
						public static final int IFH_0044_FLASH_ERROR = 0x0036;

						/**
						 * Ifh0045: Hardware initialization error
						 */
						public static final int IFH_0045_HARDWARE_INITIALIZATION_ERROR = 0x0037;

						/**
						 * Ifh0046: API access error
						 */
						public static final int IFH_0046_API_ACCESS_ERROR = 0x0038;

						/**
						 * Ifh0047: Plug in error
						 */
						public static final int IFH_0047_PLUG_IN_ERROR = 0x0039;

						/**
						 * Ifh0048: Plug in function error
						 */
						public static final int IFH_0048_PLUG_IN_FUNCTION_ERROR = 0x003a;

						/**
						 * Ifh0049: CSS device detection error
						 */
						public static final int IFH_0049_CSS_DEVICE_DETECTION_ERROR = 0x003b;

						/**
						 * Ifh0050: Dynamic protocol configuration error
						 */
						public static final int IFH_0050_DYNAMIC_PROTOCOL_CONFIGURATION_ERROR = 0x003c;

						/**
						 * Ifh0051: Dynamic protocol interface error
						 */
						public static final int IFH_0051_DYNAMIC_PROTOCOL_INTERFACE_ERROR = 0x003d;

						/**
						 * Ifh0052: Selected concept not available
						 */
						public static final int IFH_0052_SELECTED_CONCEPT_NOT_AVAILABLE = 0x003e;

						/**
						 * Ifh0053: Illegal concept number
						 */
						public static final int IFH_0053_ILLEGAL_CONCEPT_NUMBER = 0x003f;

						/**
						 * Ifh0054: Illegal parameter
						 */
						public static final int IFH_0054_ILLEGAL_PARAMETER = 0x0040;

						/**
						 * Ifh0055: Dynamic add concept failure
						 */
						public static final int IFH_0055_DYNAMIC_ADD_CONCEPT_FAILURE = 0x0041;

						/**
						 * Ifh0056: Illegal channel
						 */
						public static final int IFH_0056_ILLEGAL_CHANNEL = 0x0042;

						/**
						 * Ifh0057: Digital input read error
						 */
						public static final int IFH_0057_DIGITAL_INPUT_READ_ERROR = 0x0043;

						/**
						 * Ifh0058: Digital output write error
						 */
						public static final int IFH_0058_DIGITAL_OUTPUT_WRITE_ERROR = 0x0044;

						/**
						 * Ifh0059: Analog input read error
						 */
						public static final int IFH_0059_ANALOG_INPUT_READ_ERROR = 0x0045;

						/**
						 * Ifh0060: Resume after suspend state
						 */
						public static final int IFH_0060_RESUME_AFTER_SUSPEND_STATE = 0x0046;

						/**
						 * Ifh0061: Invalid ECU parameters format
						 */
						public static final int IFH_0061_INVALID_ECU_PARAMETERS_FORMAT = 0x0047;

						/**
						 * Ifh0062: Bad ECU parameters buffer
						 */
						public static final int IFH_0062_BAD_ECU_PARAMETERS_BUFFER = 0x0048;

						/**
						 * Ifh0063: Invalid bus configuration
						 */
						public static final int IFH_0063_INVALID_BUS_CONFIGURATION = 0x0049;

						/**
						 * Ifh0064: Invalid connection settings
						 */
						public static final int IFH_0064_INVALID_CONNECTION_SETTINGS = 0x004a;

						/**
						 * Ifh0065: Firmware update error
						 */
						public static final int IFH_0065_FIRMWARE_UPDATE_ERROR = 0x004b;

					}//EIDBSS

				}//Softing

			}//Proprietary

			/**
			 * @name MCD
			 */
			protected static abstract class MCD {

				/**
				 * @name VendorSpecific
				 */
				protected static abstract class VendorSpecific {

					/**
					 * @name SoftingDTS
					 */
					protected static abstract class SoftingDTS {

						/**
						 * The parameter value(s) are inconsistent to each
						 * other.
						 */
						public static final int ePAR_INCONSISTENT_PARAMETERS = 0xc027;

						/**
						 * One or more parameter(s) are referencing an object
						 * that is not existing.
						 */
						public static final int ePAR_OBJECT_NOT_FOUND = 0xc037;

						/**
						 * The call of a called PDU-API function failed.
						 */
						public static final int eRT_PDU_API_CALL_FAILED = 0xd090;

						/**
						 * An according called SYSTEM-SS-function returns an
						 * error.
						 */
						public static final int eSYSTEM_SUBSYSTEM_FUNCTION_CALL_FAILED = 0xe51b;

						/**
						 * Executing in activity state SUSPENDED is not allowed.
						 */
						public static final int eRT_NOT_ALLOWED_IN_ACTIVITY_STATE_SUSPENDED = 0xd04c;

						/**
						 * Calculating a compu method failed with an error.
						 */
						public static final int eSYSTEM_COMPUMETHOD_FAILED = 0xe519;

						/** Failed to open trace file. */
						public static final int eSYSTEM_TRACE_FILE_OPEN_FAILED = 0xe525;

						/** Failed to start file based trace. */
						public static final int eSYSTEM_TRACE_FILE_START_FAILED = 0xe526;

						/**
						 * Failed to stop file based trace or the trace file was
						 * not properly created.
						 */
						public static final int eSYSTEM_TRACE_FILE_STOP_FAILED = 0xe527;

						/** Failed to close trace file. */
						public static final int eSYSTEM_TRACE_FILE_CLOSE_FAILED = 0xe528;

						/** Interface configuration file could not be accessed. */
						public static final int eSYSTEM_CONFIG_FILE_ACCESS_FAILED = 0xe529;

						/**
						 * File operation failed in the operating system.
						 */
						public static final int eSYSTEM_FILE_ACCESS_FAILED = 0xe52a;

						/**
						 * A system error (LastError) in the operating system
						 * occurred.
						 */
						public static final int eSYSTEM_OS_ERROR_CODE = 0xe52b;

						/**
						 * An xml file could not be stored or an invalid access
						 * was detected.
						 */
						public static final int eSYSTEM_FLASH_CONTAINER_ACCESS_FAILED = 0xe52c;

						/**
						 * The feature "Runtime" of the SYSTEM-SS is active but
						 * there is no Runtime-Support-Library available.
						 */
						public static final int eSYSTEM_NO_RUNTIME_LL_AVAILABLE = 0xe52d;

						/** An unsupported switch type is used in a calculation. */
						public static final int eSYSTEM_INVALID_SWITCH_TYPE = 0xe52e;

						/**
						 * An object, e.g.a server object, could not be created.
						 */
						public static final int eSYSTEM_OBJECT_CREATE_FAILED = 0xe52f;

						/**
						 * An object is not available, e.g.the MCD-SS is not
						 * available for default persistence.
						 */
						public static final int eSYSTEM_OBJECT_NOT_AVAILABLE = 0xe530;

						/**
						 * A feature of the SYSTEM-SS ist not available.
						 */
						public static final int eSYSTEM_FEATURE_NOT_AVAILABLE = 0xe531;

						/**
						 * A message that has been created coordinated by the
						 * message handler of the SYSTEM-SS. The VisualBasic API
						 * uses this error for error messages that ar to be
						 * returned by thread safe exceptions. The text passed
						 * to an error object will hold the error message.
						 */
						public static final int mSYSTEM_MESSAGE = 0xe532;

						/**
						 * An queue item appeared in a different queue than it
						 * should.
						 */
						public static final int eSYSTEM_QUEUE_ITEM_IN_WRONG_QUEUE = 0xe533;

						/**
						 * An internal SYSTEM-SS-error appeared, e.g.a
						 * conversion error in the message handler.
						 */
						public static final int eSYSTEM_INTERNAL_STATE_ERROR = 0xe534;

						/**
						 * An internal error in JAVA occurred.
						 */
						public static final int eSYSTEM_JAVA_INTERNAL_ERROR = 0xe535;

						/**
						 * An handle error in JAVA occurred.
						 */
						public static final int eSYSTEM_JAVA_HANDLE_ERROR = 0xe536;

						/**
						 * A call of a License was not successfully
						 */
						public static final int eSYSTEM_LICENSE_ERROR = 0xe537;

						/**
						 * A casting to an interface was not successfully
						 */
						public static final int eSYSTEM_DOWNCAST_FAILED = 0xe578;

						/**
						 * A new object was not created, because the objects
						 * already exists.
						 */
						public static final int eSYSTEM_OBJECT_ALREADY_EXISTS = 0xe579;

						/**
						 * The electronic hardware interface cannot be accessed.
						 */
						public static final int eSYSTEM_HARDWARE_INTERFACE_ACCESS_FAILED = 0xe57a;

						/** Released object usage (server, sensor). */
						public static final int eSYSTEM_UNRELEASED_OBJECT = 0xe57b;

						/**
						 * The monitor link to a sensor was already created.
						 */
						public static final int eSYSTEM_MONITOR_LINK_ALREADY_CREATED = 0xe57c;

						/**
						 * The used interface is disabled.
						 */
						public static final int eSYSTEM_INTERFACE_DISABLED = 0xe57d;

						/**
						 * The communication interface link was not found.
						 */
						public static final int eSYSTEM_INTERFACELINK_NOT_FOUND = 0xe57e;

						/**
						 * The multi-socket server has no active interface.
						 */
						public static final int eSYSTEM_NO_ACTIVE_INTERFACE = 0xe57f;

						/**
						 * There are too many clients connected to one
						 * interface-socket (each interface socket allow the
						 * connection of one client as maximum).
						 */
						public static final int eSYSTEM_TO_MANY_CLIENTS = 0xe580;

						/** The selected serialisation project was deselected. */
						public static final int eSYSTEM_PROJECT_WAS_DESELECTED = 0xe581;

						/**
						 * The CoInitialize() or CoInitializeEx() Method must be
						 * called on the Application/Thread.
						 */
						public static final int eSYSTEM_COINITIALIZE_NOT_CALLED = 0xe582;

						/** It does not make sense to set the Variant again. */
						public static final int eSYSTEM_VARIANT_ALREADY_SET = 0xe583;

						/** There is no Variant in the Datapool available. */
						public static final int eSYSTEM_NO_VARIANT_AVAILABLE = 0xe584;

						/**
						 * It was not successfully to select the Variant in the
						 * Datapool
						 */
						public static final int eSYSTEM_VARIANT_HANDLING = 0xe585;

						/**
						 * The MCD Logical Link Queue keeps up some Elements but
						 * has to be empty.
						 */
						public static final int eSYSTEM_LOGICALLINK_QUEUE_NOT_EMPTY = 0xe586;

						/**
						 * Select the project failed, project could not be
						 * opened.
						 */
						public static final int eRT_SELECT_PROJECT_FAILED = 0xd03e;

						/**
						 * Select the vehicle information failed, project does
						 * not has more elements.
						 */
						public static final int eRT_SELECT_VEHICLE_INFORMATION_FAILED = 0xd03f;

						/** Executing in this state is not allowed. */
						public static final int eRT_NOT_ALLOWED_IN_LL_STATE_SUSPENDED = 0xd040;

						/**
						 * A read/write operation on the authorized access key
						 * was called but the access key is not avaliable
						 */
						public static final int ePAR_ACCESS_KEY_NOT_AVAILABLE = 0xc027;

						/**
						 * An interpretation fails. Can be a parsing or running
						 * error.
						 */
						public static final int ePAR_INTERPRETATION_FAILED = 0xc028;

						/** The API is in state UNINITIALIZED. */
						public static final int eRT_NOT_ALLOWED_IN_STATE_UNINITIALIZED = 0xd060;

						/**
						 * Method was called before the interface was opened.
						 */
						public static final int eRT_NOT_ALLOWED_IN_STATE_INTERFACE_PREPARED = 0xd061;

						/**
						 * The communication with the ECU produced an error.
						 * Example: scheduling error in queue.
						 */
						public static final int eCOM_COMMUNICATION_ERROR = 0xea14;

						/**
						 * The service request sent to device was not accepted.
						 * The cause may be explained by parameter values or
						 * status of the device.
						 */
						public static final int eCOM_COMMUNICATION_SERVICE_REJECTED = 0xea15;

						/**
						 * The response telegram has unexpected sequence, length
						 * or data.
						 */
						public static final int eCOM_COMMUNICATION_UNEXPECTED_RESPONSE = 0xea16;

						/**
						 * The request has not been answered by any electronic
						 * device.
						 */
						public static final int eCOM_COMMUNICATION_NO_RESPONSE = 0xea17;

						/**
						 * This value stands alone, outside the grouped blocks that follow. The
						 * grouped blocks cover 0xe800 to 0xe83f, and 0xe999 lies above them all.
						 */
						public static final int SYSTEM_COM_PROXY = 0xe999;

						/**@addtogroup GroupRangeDcdi
						 * @{*/

						public static final int DCDI_ERROR = 0xe800;

						/**
						 * Each group below reserves a block of 0x10 values. The base value is the
						 * general group code, and the specific codes count up from it, so this is
						 * DCDI_ERROR 0xe800 plus one.
						 */
						public static final int HALDC_SUP_INVALID_DATA_FROM_DCDI = 0xe801;

						/**
						 * At 0xe802 this is separate from 0xe801, so not-supported data from DCDI
						 * can be told apart from invalid data by value alone.
						 */
						public static final int HALDC_SUP_NOT_SUPPORTED_DATA_FROM_DCDI = 0xe802;

						/**
						 * At 0xe803 a failed DCDI function call gets its own value instead of
						 * reusing the group base 0xe800.
						 */
						public static final int HALDC_SUP_DCDI_FUNCTION_FAILED = 0xe803;

						/**
						 * At 0xe804 an unhandled exception keeps a value separate from the plain
						 * function failure at 0xe803.
						 */
						public static final int HALDC_SUP_DCDI_UNHANDLED_EXCEPTION = 0xe804;

						/**
						 * 0xe805 is the highest value used in this group. New codes can take
						 * 0xe806 up to 0xe80f before they reach EDIC_ERROR at 0xe810.
						 */
						public static final int HALDC_SUP_DCDI_ASSERTION_FAILED = 0xe805;

						/** @} */ //end of GroupRangeDcdi

						/**@addtogroup GroupRangeHalEdic
						 * @{*/

						public static final int EDIC_ERROR = 0xe810;

						/**
						 * This is the first specific code after the group base EDIC_ERROR, that is
						 * 0xe810 plus one.
						 */
						public static final int HALEDIC_COMP_ERROR = 0xe811;

						/**
						 * At 0xe812 this value is separate from both neighbours, 0xe811 and
						 * 0xe813, so each HALEDIC case stays identifiable on its own.
						 */
						public static final int HALEDIC_TPROT_ERROR = 0xe812;

						/**
						 * 0xe813 is the highest value used in this group. Room remains from 0xe814
						 * to 0xe81f before HALCX_ERROR at 0xe820.
						 */
						public static final int HALEDIC_COMMUNICATION_ERROR = 0xe813;

						/** @} */ //end of GroupRangeHalEdic

						/**@addtogroup GroupRangeHalCx
						 * @{*/

						public static final int HALCX_ERROR = 0xe820;

						/**
						 * This is the group base HALCX_ERROR 0xe820 plus one, the first specific
						 * code of the block.
						 */
						public static final int HALCX_COMIF_ERROR = 0xe821;

						/**
						 * The DCDI group has the same invalid/unsupported pair, but at offsets +1
						 * and +2 (0xe801, 0xe802). Here the pair sits at +2 and +3. The offset
						 * inside a block therefore does not name the kind of fault across groups.
						 */
						public static final int HALCX_SUP_GOT_INVALID_DATA = 0xe822;

						/**
						 * At 0xe823 this is the unsupported-data half of the pair. It differs from
						 * the invalid-data value 0xe822 by one.
						 */
						public static final int HALCX_SUP_GOT_UNSUPPORTED_DATA = 0xe823;

						/**
						 * 0xe824 is the highest value used in this group. Codes 0xe825 to 0xe82f
						 * stay free before VECOM_ERROR at 0xe830.
						 */
						public static final int HALCX_SUP_FUNCTION_FAILED = 0xe824;

						/** @} */ //end of GroupRangeHalCx

						/**@addtogroup GroupRangeVecom
						 * @{*/

						public static final int VECOM_ERROR = 0xe830;

						/** @} */ //end of GroupRangeVecom

						/**@addtogroup GroupRangeHal
						 * @{*/

						public static final int HAL_ERROR = 0xe000;

						/**
						 * The HAL group counts up by one from its base HAL_ERROR 0xe000, so this
						 * is offset 1. The whole range 0xe000 to 0xe013 lies below the 0xe8xx
						 * group blocks.
						 */
						public static final int HAL_ERROR_INVALID_NO_OF_VALUES = 0xe001;

						/**
						 * At 0xe002 a closed logical link has its own value. It is kept apart from
						 * the logical link configuration code 0xe00a and the logical link state
						 * code 0xe00f.
						 */
						public static final int HAL_ERROR_USED_LOGICALLINK_CLOSED = 0xe002;

						/**
						 * At 0xe003 this is one of three separate "not supported" codes in this
						 * group, together with 0xe006 and 0xe009. They are not interchangeable in
						 * a comparison.
						 */
						public static final int HAL_ERROR_PROTOCOL_NOT_SUPPORTED = 0xe003;

						/**
						 * At 0xe004 an interface that is not available is distinct from the
						 * missing interface link at 0xe005 and the denied interface access at
						 * 0xe00e.
						 */
						public static final int HAL_ERROR_INTERFACE_NOT_AVAILABLE = 0xe004;

						/**
						 * At 0xe005 this concerns the interface link rather than the interface
						 * itself, which uses 0xe004.
						 */
						public static final int HAL_ERROR_INTERFACELINK_NOT_AVAILABLE = 0xe005;

						/**
						 * This is 0xe006, a feature that is not supported. It differs from both
						 * the protocol case 0xe003 and the general case 0xe009.
						 */
						public static final int HAL_ERROR_FEATURE_NOT_SUPPORTED = 0xe006;

						/**
						 * At 0xe007 no configured interface is a separate case from a
						 * configuration that is present but invalid, which is 0xe008.
						 */
						public static final int HAL_ERROR_NO_INTERFACE_CONFIGURED = 0xe007;

						/**
						 * At 0xe008 this is the counterpart of 0xe007, for an interface
						 * configuration that exists but is invalid.
						 */
						public static final int HAL_ERROR_INVALID_INTERFACE_CONFIGURATION = 0xe008;

						/**
						 * At 0xe009 this is the general "not supported" code of the group. It
						 * still differs from the more specific values 0xe003 and 0xe006.
						 */
						public static final int HAL_ERROR_NOT_SUPPORTED = 0xe009;

						/**
						 * 0xe00a concerns the logical link configuration. The closed-link case at
						 * 0xe002 and the wrong-state case at 0xe00f have their own values.
						 */
						public static final int HAL_ERROR_INVALID_LOGICALLINK_CONFIG = 0xe00a;

						/**
						 * At 0xe00b a variant that cannot be selected has its own HAL value. It is
						 * separate from the vendor variant codes in the 0xe58x range.
						 */
						public static final int HAL_ERROR_VARIANT_CANNOT_BE_SELECTED = 0xe00b;

						/**
						 * 0xe00c is the monitor link state code. The logical link state code is
						 * 0xe00f and the general state code is 0xe010, three distinct values.
						 */
						public static final int HAL_ERROR_WRONG_MONITORLINK_STATE = 0xe00c;

						/**
						 * This value is 0xe00d, while HAL_ERROR_WRONG_COMPRIMITIVE_STATE is
						 * 0xe011. Despite the similar names they are two different codes, and a
						 * check for one does not match the other.
						 */
						public static final int HAL_ERROR_COMPRIMTIVE_STATE = 0xe00d;

						/**
						 * At 0xe00e a denied interface access is kept separate from the
						 * unavailable interface at 0xe004.
						 */
						public static final int HAL_ERROR_NO_ACCESS_TO_INTERFACE = 0xe00e;

						/**
						 * 0xe00f is the logical link state code. It sits between the monitor link
						 * state code 0xe00c and the general state code 0xe010.
						 */
						public static final int HAL_ERROR_WRONG_LOGICALLINK_STATE = 0xe00f;

						/**
						 * At 0xe010 this is the general wrong-state code. The link and primitive
						 * state codes keep their own values, 0xe00c, 0xe00f and 0xe011.
						 */
						public static final int HAL_ERROR_WRONG_STATE = 0xe010;

						/**
						 * This is 0xe011, which is not the same value as
						 * HAL_ERROR_COMPRIMTIVE_STATE at 0xe00d.
						 */
						public static final int HAL_ERROR_WRONG_COMPRIMITIVE_STATE = 0xe011;

						/**
						 * At 0xe012 an invalid value is distinct from the invalid number of values
						 * at 0xe001.
						 */
						public static final int HAL_ERROR_INVALID_VALUE = 0xe012;

						/**
						 * 0xe013 is the highest value used in the HAL group, so the next new HAL
						 * code would take 0xe014.
						 */
						public static final int HAL_ERROR_TPLAYER_ERROR = 0xe013;

						/** @} */ //end of GroupRangeHal

						public static final int MCD_API_GENERATOR = 0xff01;

						/**
						 * At 0xff02 this directly follows MCD_API_GENERATOR at 0xff01. A canceled
						 * job keeps a value distinct from JOB_CREATED_ERROR.
						 */
						public static final int JOB_WAS_CANCELED = 0xff02;

						/**
						 * 0xfff0 sits near the top of the 0xffxx range. This leaves 0xff03 to
						 * 0xffef free between it and the cancel code.
						 */
						public static final int JOB_CREATED_ERROR = 0xfff0;

						/**
						 * The signal codes start at 0xf000 and count up in the order listed:
						 * SIGABRT 0, SIGFPE 1, SIGILL 2, SIGINT 3, SIGSEGV 4, SIGTERM 5. The low
						 * digit is the position in this list, not the platform's signal number, so
						 * adding a raw signal number to 0xf000 does not give the matching code.
						 */
						public static final int SIGNAL_SIGABRT = 0xf000;

						/**
						 * Position 1 in the signal sequence gives 0xf001.
						 */
						public static final int SIGNAL_SIGFPE = 0xf001;

						/**
						 * Position 2 in the signal sequence gives 0xf002.
						 */
						public static final int SIGNAL_SIGILL = 0xf002;

						/**
						 * Position 3 in the signal sequence gives 0xf003.
						 */
						public static final int SIGNAL_SIGINT = 0xf003;

						/**
						 * Position 4 in the signal sequence gives 0xf004.
						 */
						public static final int SIGNAL_SIGSEGV = 0xf004;

						/**
						 * Position 5 gives 0xf005, the last of the named signals.
						 */
						public static final int SIGNAL_SIGTERM = 0xf005;

						/**
						 * At 0xf006 this follows the six named signals. A further named signal
						 * cannot take 0xf006 without clashing with this constant, so it needs
						 * 0xf007 or a later free value.
						 */
						public static final int SIGNAL_UNKNOWN = 0xf006;

						/** The Listener is in a State where he is not callable. */
						public static final int SYSTEM_EVENT_LISTENER = 0xf405;

						/**
						 * If a Event-Listener is active, the Coordinated Polling
						 * was not allowed, but was tried. The internal
						 * Coordinated Polling was not sent, but only Forward.
						 */
						public static final int SYSTEM_NO_POLLING_WITH_EVENTLISTENER = 0xf408;

					}//SoftingDTS

				}//VendorSpecific

			}//MCD

		}//ErrorCode

		/**
		 * @name LogLevel
		 */
		protected static abstract class LogLevel {

			/**
			 *  0: No logging.
			 */
			protected static final int DISABLED = 0;

			/**
			 *  1: Just log the fatal messages.
			 */
			protected static final int FATAL = 1;

			/**
			 *  2: Just log the error messages.
			 */
			protected static final int ERROR = 2;

			/**
			 *  3: Just log the warn messages.
			 */
			protected static final int WARNING = 3;

			/**
			 *  4: Just log the info messages.
			 */
			protected static final int INFO = 4;

			/**
			 *  5: Just log the debug messages.
			 */
			protected static final int DEBUG = 5;

			/**
			 *  6: Just log the trace messages (everything).
			 */
			protected static final int TRACE = 6;

		}//LogLevel

		/**
		 * @name RequestParameter
		 */
		protected static abstract class RequestParameter {

			/**
			 * @name WriteDataByIdent
			 */
			protected static abstract class WriteDataByIdent {

				/**
				 * @name RecordDataIdentifier
				 */
				abstract static class RecordDataIdentifier {

					/** Hexadecimal value of the fingerprint identifier. */
					protected static final int FINGERPRINT = 0xf15a;

					/**
					 * Hexadecimal value of the repair shop code or tester
					 * serial number
					 */
					protected static final int REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER = 0xf198;

					/**
					 * Hexadecimal value of the bcd coded programming date
					 */
					protected static final int PROGRAMMING_DATE = 0xf199;

				}//RecordDataIdentifier

			}//WriteDataByIdent

		}//RequestParameter

		/**
		 * @name ResponseParameter
		 */
		protected static abstract class ResponseParameter {

			/**
			 * @name NegatResp
			 */
			protected static abstract class NegatResp {

				/**
				 * @name NegativeResponseCode
				 * Hexadecimal values of the NegativeResponseCode.
				 * 0x10: ISO standard defined NR-code.
				 * 0x11: ISO standard defined NR-code.
				 * 0x12: ISO standard defined NR-code.
				 * 0x13: ISO standard defined NR-code.
				 * 0x14: ISO standard defined NR-code.
				 * 0x21: ISO standard defined NR-code.
				 * 0x22: ISO standard defined NR-code.
				 * 0x24: ISO standard defined NR-code.
				 * 0x25: ISO standard defined NR-code.
				 * 0x26: ISO standard defined NR-code.
				 * 0x31: ISO standard defined NR-code.
				 * 0x33: ISO standard defined NR-code.
				 * 0x35: ISO standard defined NR-code.
				 * 0x36: ISO standard defined NR-code.
				 * 0x37: ISO standard defined NR-code.
				 * 0x70: ISO standard defined NR-code.
				 * 0x71: ISO standard defined NR-code.
				 * 0x72: ISO standard defined NR-code.
				 * 0x73: ISO standard defined NR-code.
				 * 0x78: ISO standard defined NR-code.
				 * 0x7e: ISO standard defined NR-code.
				 * 0x7f: ISO standard defined NR-code.
				 * 0x81: Other OEM defined NR-codes.
				 * 0x82: Other OEM defined NR-codes.
				 * 0x83: Other OEM defined NR-codes.
				 * 0x84: Other OEM defined NR-codes.
				 * 0x85: Other OEM defined NR-codes.
				 * 0x86: Other OEM defined NR-codes.
				 * 0x87: Other OEM defined NR-codes.
				 * 0x88: Other OEM defined NR-codes.
				 * 0x89: Other OEM defined NR-codes.
				 * 0x8a: Other OEM defined NR-codes.
				 * 0x8b: Other OEM defined NR-codes.
				 * 0x8c: Other OEM defined NR-codes.
				 * 0x8d: Other OEM defined NR-codes.
				 * 0x8f: Other OEM defined NR-codes.
				 * 0x90: Other OEM defined NR-codes.
				 * 0x91: Other OEM defined NR-codes.
				 * 0x92: Other OEM defined NR-codes.
				 * 0x93: Other OEM defined NR-codes.
				 */
				protected static abstract class NegativeResponseCode {

					/** ISO standard defined NR-code. */
					protected static final byte NRC_10_GENERAL_REJECT = (byte) 0x10;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_11_SERVICE_NOT_SUPPORTED = (byte) 0x11;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_12_SUBFUNCTION_NOT_SUPPORTED = (byte) 0x12;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_13_INCORRECT_MESSAGE_LENGTH_OR_INVALID_FORMAT = (byte) 0x13;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_14_RESPONSE_TOO_LONG = (byte) 0x14;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_21_BUSY_REPEAT_REQUEST = (byte) 0x21;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_22_CONDITIONS_NOT_CORRECT = (byte) 0x22;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_24_REQUEST_SEQUENCE_ERROR = (byte) 0x24;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_25_NO_RESPONSE_FROM_SUBNET_COMPONENT = (byte) 0x25;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_26_FAILURE_PREVENTS_EXECUTION_OF_REQUESTED_ACTION = (byte) 0x26;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_31_REQUEST_OUT_OF_RANGE = (byte) 0x31;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_33_SECURITY_ACCESS_DENIED = (byte) 0x33;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_35_INVALID_KEY = (byte) 0x35;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_36_EXCEED_NUMBER_OF_ATTEMPTS = (byte) 0x36;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_37_REQUIRED_TIME_DELAY_NOT_EXPIRED = (byte) 0x37;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_70_UPLOAD_DOWNLOAD_NOT_ACCEPTED = (byte) 0x70;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_71_TRANSFER_DATA_SUSPENDED = (byte) 0x71;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_72_GENERAL_PROGRAMMING_FAILURE = (byte) 0x72;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_73_WRONG_BLOCK_SEQUENCE_COUNTER = (byte) 0x73;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_78_REQUEST_CORRECTLY_RECEIVED_RESPONSE_PENDING = (byte) 0x78;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_7E_SUBFUNCTION_NOT_SUPPORTED_IN_ACTIVE_SESSION = (byte) 0x7e;

					/** ISO standard defined NR-code. */
					protected static final byte NRC_7F_SERVICE_NOT_SUPPORTED_IN_ACTIVE_SESSION = (byte) 0x7f;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_81_RPM_TOO_HIGH = (byte) 0x81;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_82_RPM_TOO_LOW = (byte) 0x82;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_83_ENGINE_IS_RUNNING = (byte) 0x83;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_84_ENGINE_IS_NOT_RUNNING = (byte) 0x84;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_85_ENGINE_RUNTIME_TOO_LOW = (byte) 0x85;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_86_TEMPERATURE_TOO_HIGH = (byte) 0x86;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_87_TEMPERATURE_TOO_LOW = (byte) 0x87;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_88_VEHICLE_SPEED_TO_HIGH = (byte) 0x88;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_89_VEHICLE_SPEED_TOO_LOW = (byte) 0x89;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_8A_THROTTLE_PEDAL_TOO_HIGH = (byte) 0x8a;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_8B_THROTTLE_PEDAL_TOO_LOW = (byte) 0x8b;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_8C_TRANSMISSION_RANGE_NOT_IN_NEUTRAL = (byte) 0x8c;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_8D_TRANSMISSION_RANGE_NOT_IN_GEAR = (byte) 0x8d;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_8F_BRAKE_SWITCHES_NOT_CLOSED = (byte) 0x8f;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_90_SHIFTER_LEVER_NOT_IN_PARK = (byte) 0x90;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_91_TORQUE_CONVERTER_CLUTCH_LOCKED = (byte) 0x91;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_92_VOLTAGE_TOO_HIGH = (byte) 0x92;

					/** Other OEM defined NR-codes. */
					protected static final byte NRC_93_VOLTAGE_TOO_LOW = (byte) 0x93;

				}//NegativeResponseCode

			}//NegatResp

		}//ResponseParameter

		/**
		 * @name ServiceId
		 * Hexadecimal values of the service identification.
		 * &nbsp;
		 * 0x2e: UDS service name is WriteDataByIdentifier.
		 */
		protected static abstract class ServiceId {

			/** UDS service name is WriteDataByIdentifier. */
			protected static final byte WRITE_DATA_BY_IDENTIFIER = (byte) 0x2e;

		}//ServiceId

	}//RawValue

	/** Default value(s) of the request parameter(s). */
	protected static abstract class DefaultValue {

		/**
		 * Log level.
		 * 
		 * @see LogLevel
		 */
		protected static final int LOG_LEVEL = 0;

		/** The VW device number. */
		protected static final int VW_DEVICE_NUMBER = 0x1fffff;

		/** The importer number. */
		protected static final int IMPORTER_NUMBER = 0x03ff;

		/** The workshop number. */
		protected static final int WORKSHOP_NUMBER = 0x1869f;

	}

    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
