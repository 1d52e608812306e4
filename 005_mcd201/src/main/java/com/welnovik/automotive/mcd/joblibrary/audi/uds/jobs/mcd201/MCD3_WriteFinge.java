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

/**
 * Job class that implements SingleEcuJobTemplate. It holds the state of one job run (MCD objects,
 * database location keys, log and trace writers, fingerprint values) and static helpers that build
 * timestamps and turn MCD integer codes into readable names for logging.
 */
public class MCD3_WriteFinge implements SingleEcuJobTemplate {	
	/* *************************************************************************************************************************
	 * CONSTANTS																												*
	 * *************************************************************************************************************************/
	
	/* Revision of the MCD3 class */
	private static final String REVISION = "1.1.20090616";

	/* Line separator */
	protected static final String LINE_SEPARATOR = System.getProperty("line.separator");
	
	/* Log file directory */
	protected static final String LOG_DIRECTORY_NAME = new StringBuffer().append(System.getProperty("user.home"))			// User home directory
																		 .append(File.separator)						// File separator
																		 .append("MCD3.log")							// MCD3 subdirectory for log files
																		 .toString();									 
	
	/* Positive response identifier offset */
	protected static final byte POSITIVE_RESPONSE_SERVICE_IDENTIFIER_OFFSET = 0x40;
	
	/* Required diagnostic comprimitives */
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
	protected String logFileName = null;
	protected String traceFileName = null;
	protected PrintWriter logWriter = null;
	protected PrintWriter traceWriter = null;
	
	private boolean isMcd20002Interface = false;
	private Method addResponseMethod = null;
	
	/* Log level */
	protected int logLevel = 0;
	
	/* Job completion status */ 			// single value
	protected String jobCompletionStatus = null;
	protected String jobMessage = null;
	
	/* Job status */ 					// single value
	protected int jobStatus = -1;
	protected long jobStartTime = 0;
	private Date jobRuntime = null;
	
	/* MCD-Objects */						// single value
	protected MCDJobApi jobApi = null;
	protected MCDLogicalLink logicalLink = null;
	protected MCDSingleEcuJob job = null;
	
	/* Database location of the logical link */			// single value
	protected MCDDbLocation dbLocationOfLogicalLink = null;
	
	/* Database location type */ // single value
	protected int dbLocationTypeOfLogicalLink = -1;
	
	/* Database location name and access keys */	// single value
	protected String dbLocationName;
	protected String dbLocationAccessKey = null;
	protected String dbLocationAccessKeyFunctionalGroup = null;
	protected String dbLocationAccessKeyBaseVariant = null;
	protected String responseLocationAccessKey = null;	
	
	/* Additional Flash Job relevant values */
	protected boolean isPduApiUsed = false;
	
	/* Finger print type */
	protected String fingerprintType = null;
	
	/* Additional fingerprint relevant values */
	protected int vwDeviceNumber = 0x1FFFFF;	
	protected short importerNumber = 0x3FF;
	protected int workshopNumber = 99999;
	/**
	 * A Java byte holds only -128 to 127, so a four-digit year cannot be stored in these fields as
	 * is.
	 */
	protected byte year = 0;
	protected byte month = 0;
	protected byte day = 0;
	
	/* Protocol parameter set */
	protected MCDProtocolParameterSet protocolParameterSet = null;
	
	/* Start and stop communication */
	protected MCDStartCommunication startCommunication = null;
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
	
}
