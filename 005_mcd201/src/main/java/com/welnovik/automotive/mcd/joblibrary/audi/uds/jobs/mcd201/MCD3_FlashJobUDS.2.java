package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbFlashSession;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDFlashJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameters;
import asam.job.FlashJobTemplate;
import java.io.PrintWriter;

/**
 * Flash job whose execute runs preparation, then the job logic only when preparation returned 0,
 * then finalization. Logging and bus tracing go to the optional writers held in the fields below,
 * and that state stays on the instance between calls.
 */
public class MCD3_FlashJobUDS implements FlashJobTemplate
{

	//**************************************************************************
	// CONSTANTS
	//**************************************************************************
	protected final static String LINE_SEPARATOR = System.getProperty("line.separator");

	//**************************************************************************
	// CLASS FIELDS
	//**************************************************************************
	protected PrintWriter logWriter = null;
	/**
	 * While null, bus trace output is discarded.
	 */
	protected PrintWriter traceWriter = null;
	/**
	 * Zero keeps logging off until a positive level is set.
	 */
	protected int logLevel = 0;
	/**
	 * Stays null unless the job logic runs.
	 */
	protected String jobCompletionStatus = null;
	/**
	 * Stays -1 until preparation reports a status. A status of 0 lets the job logic run, and 24
	 * marks a null call parameter.
	 */
	protected int jobStatus = -1;

	//**************************************************************************
	// CLASS METHODS
	//**************************************************************************
	protected static String decodeMcdObjectType(int pMcdObjectType)
	{
		String mcdObjectType;

		// Maps the numeric object type to its name for log output. Values without a case,
		// including the gaps between the listed codes, fall to the default and return a marker
		// holding the raw number, so this never throws and never returns null.
		switch (pMcdObjectType) {
			case 1027:
				mcdObjectType = "MCDCOLLECTION";
				break;
			case 1028:
				mcdObjectType = "MCDCOMMUNICATIONEXCEPTION";
				break;
			case 1029:
				mcdObjectType = "MCDDATABASEEXCEPTION";
				break;
			case 1030:
				mcdObjectType = "MCDDBLOCATION";
				break;
			case 1031:
				mcdObjectType = "MCDDBLOCATIONS";
				break;
			case 1032:
				mcdObjectType = "MCDDBLOGICALLINK";
				break;
			case 1033:
				mcdObjectType = "MCDDBLOGICALLINKS";
				break;
			case 1034:
				mcdObjectType = "MCDDBPHYSICALVEHICLELINKORINTERFACE";
				break;
			case 1035:
				mcdObjectType = "MCDDBPHYSICALVEHICLELINKORINTERFACES";
				break;
			case 1036:
				mcdObjectType = "MCDDBPROJECT";
				break;
			case 1037:
				mcdObjectType = "MCDDBPROJECTDESCRIPTION";
				break;
			case 1038:
				mcdObjectType = "MCDDBPROJECTDESCRIPTIONS";
				break;
			case 1040:
				mcdObjectType = "MCDDBVEHICLEINFORMATION";
				break;
			case 1041:
				mcdObjectType = "MCDDBVEHICLEINFORMATIONS";
				break;
			case 1042:
				mcdObjectType = "MCDERROR";
				break;
			case 1043:
				mcdObjectType = "MCDEXCEPTION";
				break;
			case 1044:
				mcdObjectType = "MCDLOGICALLINK";
				break;
			case 1047:
				mcdObjectType = "MCDNAMEDCOLLECTION";
				break;
			case 1048:
				mcdObjectType = "MCDNAMEDOBJECT";
				break;
			case 1051:
				mcdObjectType = "MCDPARAMETERIZATIONEXCEPTION";
				break;
			case 1052:
				mcdObjectType = "MCDPROGRAMVIOLATIONEXCEPTION";
				break;
			case 1053:
				mcdObjectType = "MCDPROJECT";
				break;
			case 1054:
				mcdObjectType = "MCDRESPONSE";
				break;
			case 1055:
				mcdObjectType = "MCDRESPONSEPARAMETER";
				break;
			case 1056:
				mcdObjectType = "MCDRESPONSEPARAMETERS";
				break;
			case 1057:
				mcdObjectType = "MCDRESPONSES";
				break;
			case 1058:
				mcdObjectType = "MCDRESULT";
				break;
			case 1059:
				mcdObjectType = "MCDRESULTS";
				break;
			case 1060:
				mcdObjectType = "MCDSHAREEXCEPTION";
				break;
			case 1061:
				mcdObjectType = "MCDSYSTEM";
				break;
			case 1063:
				mcdObjectType = "MCDSYSTEMEXCEPTION";
				break;
			case 1064:
				mcdObjectType = "MCDVALUE";
				break;
			case 1065:
				mcdObjectType = "MCDVALUES";
				break;
			case 1066:
				mcdObjectType = "MCDVERSION";
				break;
			case 1067:
				mcdObjectType = "MCDDBPROJECTCONFIGURATION";
				break;
			case 1088:
				mcdObjectType = "MCDBUFFER";
				break;
			case 1090:
				mcdObjectType = "MCDCOLLECTEDOBJECT";
				break;
			case 1091:
				mcdObjectType = "MCDCOLLECTEDOBJECTS";
				break;
			case 1092:
				mcdObjectType = "MCDCOLLECTOR";
				break;
			case 1093:
				mcdObjectType = "MCDCOLLECTORDESCRIPTION";
				break;
			case 1095:
				mcdObjectType = "MCDCOLLECTORS";
				break;
			case 1098:
				mcdObjectType = "MCDDBMEASUREMENT";
				break;
			case 1099:
				mcdObjectType = "MCDDBMEASUREMENTS";
				break;
			case 1101:
				mcdObjectType = "MCDSCALARCOLLECTORDESCRIPTION";
				break;
			case 1102:
				mcdObjectType = "MCDSTORAGE";
				break;
			case 1103:
				mcdObjectType = "MCDSTORAGEAUSY";
				break;
			case 1104:
				mcdObjectType = "MCDSTORAGEFILE";
				break;
			case 1105:
				mcdObjectType = "MCDCURVECOLLECTORDESCRIPTION";
				break;
			case 1106:
				mcdObjectType = "MCDMAPCOLLECTORDESCRIPTION";
				break;
			case 1120:
				mcdObjectType = "MCDCHARACTERISTIC";
				break;
			case 1122:
				mcdObjectType = "MCDCHARACTERISTICS";
				break;
			case 1123:
				mcdObjectType = "MCDCURVECHARACTERISTIC";
				break;
			case 1124:
				mcdObjectType = "MCDDBAXISDESCRIPTION";
				break;
			case 1126:
				mcdObjectType = "MCDDBAXISPOINTS";
				break;
			case 1127:
				mcdObjectType = "MCDDBAXISPTS";
				break;
			case 1128:
				mcdObjectType = "MCDDBCHARACTERISTIC";
				break;
			case 1130:
				mcdObjectType = "MCDDBMAPCHARACTERISTIC";
				break;
			case 1131:
				mcdObjectType = "MCDDBCHARACTERISTICS";
				break;
			case 1132:
				mcdObjectType = "MCDDBSCALARCHARACTERISTIC";
				break;
			case 1133:
				mcdObjectType = "MCDDBCURVECHARACTERISTIC";
				break;
			case 1134:
				mcdObjectType = "MCDMAPCHARACTERISTIC";
				break;
			case 1135:
				mcdObjectType = "MCDMATRIXCHARACTERISTIC";
				break;
			case 1136:
				mcdObjectType = "MCDSCALARCHARACTERISTIC";
				break;
			case 1137:
				mcdObjectType = "MCDVECTORCHARACTERISTIC";
				break;
			case 1138:
				mcdObjectType = "MCDVALUEARRAY";
				break;
			case 1139:
				mcdObjectType = "MCDVALUEMATRIX";
				break;
			case 1140:
				mcdObjectType = "MCDVALUECURVE";
				break;
			case 1141:
				mcdObjectType = "MCDVALUEMAP";
				break;
			case 1152:
				mcdObjectType = "MCDDBPARAMETERS";
				break;
			case 1154:
				mcdObjectType = "MCDDBDIAGCOMPRIMITIVES";
				break;
			case 1156:
				mcdObjectType = "MCDDBECUBASEVARIANT";
				break;
			case 1157:
				mcdObjectType = "MCDDBECUBASEVARIANTS";
				break;
			case 1158:
				mcdObjectType = "MCDDBECUVARIANT";
				break;
			case 1159:
				mcdObjectType = "MCDDBECUVARIANTS";
				break;
			case 1160:
				mcdObjectType = "MCDDBFUNCTIONALCLASS";
				break;
			case 1161:
				mcdObjectType = "MCDDBFUNCTIONALCLASSES";
				break;
			case 1162:
				mcdObjectType = "MCDDBFUNCTIONALGROUP";
				break;
			case 1163:
				mcdObjectType = "MCDDBFUNCTIONALGROUPS";
				break;
			case 1167:
				mcdObjectType = "MCDDBHEXSERVICE";
				break;
			case 1168:
				mcdObjectType = "MCDDBMULTIPLEECUJOB";
				break;
			case 1170:
				mcdObjectType = "MCDDBPROTOCOLPARAMETER";
				break;
			case 1171:
				mcdObjectType = "MCDDBPROTOCOLPARAMETERSET";
				break;
			case 1172:
				mcdObjectType = "MCDDBREQUESTPARAMETER";
				break;
			case 1173:
				mcdObjectType = "MCDDBRESPONSE";
				break;
			case 1174:
				mcdObjectType = "MCDDBRESPONSEPARAMETER";
				break;
			case 1175:
				mcdObjectType = "MCDDBRESPONSEPARAMETERS";
				break;
			case 1176:
				mcdObjectType = "MCDDBRESPONSES";
				break;
			case 1177:
				mcdObjectType = "MCDDBSERVICE";
				break;
			case 1178:
				mcdObjectType = "MCDDBSERVICES";
				break;
			case 1179:
				mcdObjectType = "MCDDBSINGLEECUJOB";
				break;
			case 1180:
				mcdObjectType = "MCDDBSTARTCOMMUNICATION";
				break;
			case 1181:
				mcdObjectType = "MCDDBSTOPCOMMUNICATION";
				break;
			case 1182:
				mcdObjectType = "MCDDBVARIANTIDENTIFICATION";
				break;
			case 1183:
				mcdObjectType = "MCDDBVARIANTIDENTIFICATIONANDSELECTION";
				break;
			case 1184:
				mcdObjectType = "MCDDBVEHICLECONNECTOR";
				break;
			case 1185:
				mcdObjectType = "MCDDBVEHICLECONNECTORPIN";
				break;
			case 1186:
				mcdObjectType = "MCDDBVEHICLECONNECTORPINS";
				break;
			case 1190:
				mcdObjectType = "MCDHEXSERVICE";
				break;
			case 1191:
				mcdObjectType = "MCDJOBAPI";
				break;
			case 1192:
				mcdObjectType = "MCDMULTIPLEECUJOB";
				break;
			case 1193:
				mcdObjectType = "MCDPROTOCOLPARAMETERSET";
				break;
			case 1194:
				mcdObjectType = "MCDREQUESTPARAMETER";
				break;
			case 1195:
				mcdObjectType = "MCDREQUESTPARAMETERS";
				break;
			case 1196:
				mcdObjectType = "MCDRESULTSTATE";
				break;
			case 1197:
				mcdObjectType = "MCDFLASHJOB";
				break;
			case 1198:
				mcdObjectType = "MCDSERVICE";
				break;
			case 1200:
				mcdObjectType = "MCDSINGLEECUJOB";
				break;
			case 1201:
				mcdObjectType = "MCDSTARTCOMMUNICATION";
				break;
			case 1202:
				mcdObjectType = "MCDSTOPCOMMUNICATION";
				break;
			case 1203:
				mcdObjectType = "MCDTEXTTABLEELEMENT";
				break;
			case 1204:
				mcdObjectType = "MCDTEXTTABLEELEMENTS";
				break;
			case 1205:
				mcdObjectType = "MCDVARIANTIDENTIFICATION";
				break;
			case 1206:
				mcdObjectType = "MCDVARIANTIDENTIFICATIONANDSELECTION";
				break;
			case 1207:
				mcdObjectType = "MCDDBFLASHCHECKSUM";
				break;
			case 1208:
				mcdObjectType = "MCDDBFLASHCHECKSUMS";
				break;
			case 1209:
				mcdObjectType = "MCDDBFLASHDATA";
				break;
			case 1210:
				mcdObjectType = "MCDDBFLASHDATABLOCK";
				break;
			case 1211:
				mcdObjectType = "MCDDBFLASHDATABLOCKS";
				break;
			case 1212:
				mcdObjectType = "MCDDBFLASHFILTER";
				break;
			case 1213:
				mcdObjectType = "MCDDBFLASHFILTERS";
				break;
			case 1214:
				mcdObjectType = "MCDDBFLASHIDENT";
				break;
			case 1215:
				mcdObjectType = "MCDDBFLASHIDENTS";
				break;
			case 1216:
				mcdObjectType = "MCDDBFLASHJOB";
				break;
			case 1217:
				mcdObjectType = "MCDDBFLASHSECURITIES";
				break;
			case 1218:
				mcdObjectType = "MCDDBFLASHSECURITY";
				break;
			case 1219:
				mcdObjectType = "MCDDBFLASHSEGMENT";
				break;
			case 1220:
				mcdObjectType = "MCDDBFLASHSEGMENTS";
				break;
			case 1221:
				mcdObjectType = "MCDDBFLASHSESSION";
				break;
			case 1222:
				mcdObjectType = "MCDDBFLASHSESSIONCLASS";
				break;
			case 1223:
				mcdObjectType = "MCDDBFLASHSESSIONCLASSES";
				break;
			case 1224:
				mcdObjectType = "MCDDBFLASHSESSIONS";
				break;
			case 1225:
				mcdObjectType = "MCDDBVEHICLECONNECTORS";
				break;
			case 1226:
				mcdObjectType = "MCDACCESSKEY";
				break;
			case 1227:
				mcdObjectType = "MCDACCESSKEYS";
				break;
			case 1228:
				mcdObjectType = "MCDDBDIAGTROUBLECODE";
				break;
			case 1229:
				mcdObjectType = "MCDDBDIAGTROUBLECODES";
				break;
			case 1230:
				mcdObjectType = "MCDERRORS";
				break;
			case 1232:
				mcdObjectType = "MCDDBBINARIES";
				break;
			case 1233:
				mcdObjectType = "MCDDBBINARY";
				break;
			case 1234:
				mcdObjectType = "MCDDBCOMPUMETHOD";
				break;
			case 1235:
				mcdObjectType = "MCDDBCOMPUMETHODS";
				break;
			case 1236:
				mcdObjectType = "MCDDBCOMPUTAB";
				break;
			case 1237:
				mcdObjectType = "MCDDBCOMPUTABS";
				break;
			case 1238:
				mcdObjectType = "MCDDBCOMPUVTAB";
				break;
			case 1239:
				mcdObjectType = "MCDDBCOMPUVTABRANGE";
				break;
			case 1240:
				mcdObjectType = "MCDDBCOMPUVTABRANGES";
				break;
			case 1241:
				mcdObjectType = "MCDDBCOMPUVTABS";
				break;
			case 1242:
				mcdObjectType = "MCDDBFUNCTION";
				break;
			case 1243:
				mcdObjectType = "MCDDBFUNCTIONS";
				break;
			case 1244:
				mcdObjectType = "MCDDBGROUP";
				break;
			case 1245:
				mcdObjectType = "MCDDBGROUPS";
				break;
			case 1246:
				mcdObjectType = "MCDDBMODPAR";
				break;
			case 1247:
				mcdObjectType = "MCDRATEINFO";
				break;
			case 1248:
				mcdObjectType = "MCDRATEINFOS";
				break;
			case 1249:
				mcdObjectType = "MCDDBTAB";
				break;
			case 1250:
				mcdObjectType = "MCDDBTABS";
				break;
			case 1251:
				mcdObjectType = "MCDDBUNIT";
				break;
			case 1252:
				mcdObjectType = "MCDDBUNITS";
				break;
			case 1253:
				mcdObjectType = "MCDDBVTAB";
				break;
			case 1254:
				mcdObjectType = "MCDDBVTABRANGE";
				break;
			case 1255:
				mcdObjectType = "MCDDBVTABRANGES";
				break;
			case 1256:
				mcdObjectType = "MCDDBVTABS";
				break;
			case 1258:
				mcdObjectType = "MCDLOGICALLINKS";
				break;
			case 1260:
				mcdObjectType = "MCDTIMEDELAY";
				break;
			case 1263:
				mcdObjectType = "MCDDBCOMPUTABBASE";
				break;
			case 3200:
				mcdObjectType = "MCDDATAPRIMITIVE";
				break;
			case 3201:
				mcdObjectType = "MCDDIAGSERVICE";
				break;
			case 3202:
				mcdObjectType = "MCDDBDATAPRIMITIVE";
				break;
			case 3203:
				mcdObjectType = "MCDDBDIAGSERVICE";
				break;
			case 3204:
				mcdObjectType = "MCDCONTROLPRIMITIVE";
				break;
			case 3205:
				mcdObjectType = "MCDDBCONTROLPRIMITIVE";
				break;
			case 3206:
				mcdObjectType = "MCDDBDIAGVARIABLE";
				break;
			case 3207:
				mcdObjectType = "MCDDBDIAGVARIABLES";
				break;
			case 3209:
				mcdObjectType = "MCDDBREQUEST";
				break;
			case 3210:
				mcdObjectType = "MCDREQUEST";
				break;
			case 3211:
				mcdObjectType = "MCDDBECUMEM";
				break;
			case 3212:
				mcdObjectType = "MCDDBECUMEMS";
				break;
			case 3213:
				mcdObjectType = "MCDDBACCESSLEVEL";
				break;
			case 3214:
				mcdObjectType = "MCDDBREQUESTPARAMETERS";
				break;
			case 3215:
				mcdObjectType = "MCDDBDYNIDDEFINECOMPRIMITIVE";
				break;
			case 3216:
				mcdObjectType = "MCDDBDYNIDREADCOMPRIMITIVE";
				break;
			case 3217:
				mcdObjectType = "MCDDYNIDDEFINECOMPRIMITIVE";
				break;
			case 3218:
				mcdObjectType = "MCDDYNIDREADCOMPRIMITIVE";
				break;
			case 3220:
				mcdObjectType = "MCDDBDIAGSERVICES";
				break;
			case 3221:
				mcdObjectType = "MCDDBCONTROLPRIMITIVES";
				break;
			case 3222:
				mcdObjectType = "MCDDIAGCOMPRIMITIVES";
				break;
			case 3223:
				mcdObjectType = "MCDINTERVAL";
				break;
			case 3224:
				mcdObjectType = "MCDDBIDENTDESCRIPTION";
				break;
			case 3225:
				mcdObjectType = "MCDDBPHYSICALMEMORY";
				break;
			case 3226:
				mcdObjectType = "MCDDBPHYSICALMEMORIES";
				break;
			case 3227:
				mcdObjectType = "MCDDBPHYSICALSEGMENT";
				break;
			case 3228:
				mcdObjectType = "MCDDBPHYSICALSEGMENTS";
				break;
			case 3229:
				mcdObjectType = "MCDDBJOBS";
				break;
			case 3230:
				mcdObjectType = "MCDDBJOB";
				break;
			case 3231:
				mcdObjectType = "MCDDBUNITGROUPS";
				break;
			case 3232:
				mcdObjectType = "MCDDBUNITGROUP";
				break;
			case 3233:
				mcdObjectType = "MCDJOB";
				break;
			case 3234:
				mcdObjectType = "MCDDBDATAPRIMITIVES";
				break;
			case 3235:
				mcdObjectType = "MCDDBECU";
				break;
			case 3236:
				mcdObjectType = "A_ASCIISTRINGS";
				break;
			case 3237:
				mcdObjectType = "MCDDBDYNIDCLEARCOMPRIMITIVE";
				break;
			case 3238:
				mcdObjectType = "MCDDYNIDCLEARCOMPRIMITIVE";
				break;
			default:
				mcdObjectType = "*** UNKNOWN MCDObjectType ***: " + pMcdObjectType;
				break;
		}

		return mcdObjectType;
	}

	protected static String decodeMcdResultType(int pMcdResultType)
	{
		String mcdResultType;

		// As with object types, an unmatched value returns a marker text holding the number
		// instead of failing.
		switch (pMcdResultType) {
			case 1793:
				mcdResultType = "REQUEST";
				break;
			case 1794:
				mcdResultType = "REQUEST_AND_RESPONSE";
				break;
			case 1795:
				mcdResultType = "RESPONSE";
				break;
			default:
				mcdResultType = "*** UNKNOWN MCDResultType ***: " + pMcdResultType;
				break;
		}

		return mcdResultType;
	}

	protected static String decodeMcdSeverity(int pMcdSeverity)
	{
		String severity;

		// An unmatched severity returns a marker text holding the number, so logging an error with
		// an unexpected severity still works.
		switch (pMcdSeverity) {
			case 2049:
				severity = "MESSAGE";
				break;
			case 2050:
				severity = "WARNING";
				break;
			case 2051:
				severity = "ERROR";
				break;
			case 2052:
				severity = "FATAL_ERROR";
				break;
			case 2053:
				severity = "TERMINATE";
				break;
			default:
				severity = "*** UNKNOWN MCDSeverity ***: " + pMcdSeverity;
				break;
		}

		return severity;
	}

	protected static String decodeMcdTransmissionMode(int pMcdTransmissionMode)
	{
		String mcdTransmissionMode;

		// An unmatched mode returns a marker text holding the number instead of failing.
		switch (pMcdTransmissionMode) {
			case 27137:
				mcdTransmissionMode = "NO_TRANSMISSION";
				break;
			case 27138:
				mcdTransmissionMode = "RECEIVE";
				break;
			case 27139:
				mcdTransmissionMode = "SEND";
				break;
			case 27140:
				mcdTransmissionMode = "SEND_AND_RECEIVE";
				break;
			case 27141:
				mcdTransmissionMode = "SEND_OR_RECEIVE";
				break;
			default:
				mcdTransmissionMode = "*** UNKNOWN MCDTransmissionMode ***: " + pMcdTransmissionMode;
				break;
		}

		return mcdTransmissionMode;
	}

	//**************************************************************************
	// OBJECT METHODS
	//**************************************************************************
	public void execute(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDFlashJob pFlashJob, MCDDbFlashSession pDbFlashSession)
	{
		/*
		 * invoke prepareJob() method
		 */
		jobStatus = prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pFlashJob, pDbFlashSession);

		// This is only a request to the JVM, which may ignore it. It runs whatever status
		// preparation returned.
		System.gc();

		/*
		 * if the prepareJob() method did not set an error status (0), continue
		 * and invoke executeJobLogic() method
		 */
		if (jobStatus == 0) {
			debug(true, "prepareJob successful - executing job logic...");
			// Only reached with status 0, so when preparation does not succeed jobCompletionStatus
			// keeps its earlier value, which is null on a fresh instance.
			jobCompletionStatus = executeJobLogicGuarded();
		}

		/*
		 * status 24 means that at least one of the MCDObjects passed to the
		 * job is null
		 */
		if (jobStatus == 24) {
			// Throwing here leaves execute before finalizeJobGuarded and setJobProgress(100L) run,
			// so a null call parameter ends the run without finalizing and without reporting full
			// progress.
			throw new NullPointerException("At least one of the call parameters of the job is null!");
		}

		/*
		 * the execution of the job is finalized in any case
		 */
		finalizeJobGuarded();

		// Progress is set to 100 on every path that gets this far, including runs where prepareJob
		// returned a non-zero status and the job logic never ran.
		setJobProgress(100L);

		// Logged at trace level only, so it appears only when logLevel is 6, and it is never
		// reached when the null-parameter exception is thrown.
		trace(true, "Leaving execute(...).");
	}

	/*
	 * LOGGING SUPPORT METHODS
	 * levels: 1 fatal, 2 error, 3 warn, 4 info, 5 debug, 6 trace; 0 disables
	 * logging, and at level 6 every message is flushed immediately
	 */
	protected void log(int pLogLevel, boolean pNewLine, String pMessage)
	{
		// A message is written when the configured level is at least the message's level. A level
		// of zero or below, or a null writer, drops it silently. Example: at logLevel 3, fatal,
		// error and warn are written, while info, debug and trace are dropped.
		if (logLevel > 0 &&
			logLevel >= pLogLevel &&
			logWriter != null) {

			logWriter.print(pMessage);
			if (pNewLine)
				logWriter.print(LINE_SEPARATOR);
			// Below level 6 output stays in the writer's buffer until something else flushes it,
			// such as logThrowable.
			if (logLevel >= 6)
				logWriter.flush();
		}
	}

	protected void fatal(boolean pNewLine, String pMessage)
	{
		log(1, pNewLine, pMessage);
	}

	protected void error(boolean pNewLine, String pMessage)
	{
		log(2, pNewLine, pMessage);
	}

	protected void warn(boolean pNewLine, String pMessage)
	{
		log(3, pNewLine, pMessage);
	}

	protected void info(boolean pNewLine, String pMessage)
	{
		log(4, pNewLine, pMessage);
	}

	protected void debug(boolean pNewLine, String pMessage)
	{
		log(5, pNewLine, pMessage);
	}

	protected void trace(boolean pNewLine, String pMessage)
	{
		log(6, pNewLine, pMessage);
	}

	protected void logThrowable(Throwable pThrowable)
	{
		// Stack traces are written whenever a log writer exists, whatever logLevel is, and flushed
		// at once so they are not left in the buffer below level 6. The MCDError details go
		// through debug and so appear only at level 5 or higher.
		if (logWriter != null) {
			if (pThrowable instanceof MCDException) {
				logMcdError(((MCDException)pThrowable).getError());
			}
			pThrowable.printStackTrace(logWriter);
			logWriter.flush();
		}
	}

	protected void logMcdError(MCDError pError)
	{

		debug(true, "Details of MCDError are");
		debug(true, "- Severity             : " + decodeMcdSeverity(pError.getSeverity()));
		// Codes are printed as uppercase hex with no padding, for example 255 as "0xFF". A
		// negative code prints all 32 bits, so -1 becomes "0xFFFFFFFF".
		debug(true, "- Code                 : 0x" + Integer.toHexString(pError.getCode()).toUpperCase());
		debug(true, "- CodeDescription      : " + pError.getCodeDescription());
		debug(true, "- VendorCode           : 0x" + Integer.toHexString(pError.getVendorCode()).toUpperCase());
		debug(true, "- VendorCodeDescription: " + pError.getVendorCodeDescription());

	}

	/*
	 * BUS TRACING SUPPORT METHODS
	 */
	protected void busTrace(boolean pNewLine, String pMessage)
	{
		// Bus tracing ignores logLevel and is never flushed here; a null traceWriter turns it off.
		if (traceWriter != null) {
			traceWriter.print(pMessage);
			if (pNewLine)
				traceWriter.print(LINE_SEPARATOR);
		}
	}

	/*
	 * EXCEPTION HANDLING / GUARDED METHOD INVOCATIONS
	 */
	protected int prepareJobGuarded(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDFlashJob pFlashJob, MCDDbFlashSession pDbFlashSession)
	{
		int jobStatus = this.jobStatus;

		try {
			// Any Exception or Error thrown by prepareJob is caught and logged here, so execute
			// still goes on to the status checks and finalization.
			jobStatus = prepareJob(pRequestParameters, pJobApi, pLogicalLink, pFlashJob, pDbFlashSession);
		} catch (Exception e) {
			debug(true, "Caught Exception in prepareJob() method.");
			logThrowable(e);
			this.jobStatus = 1;
		} catch (Throwable t) {
			debug(true, "Caught Throwable in prepareJob() method.");
			logThrowable(t);
			this.jobStatus = 1;
		}

		return jobStatus;
	}

}
