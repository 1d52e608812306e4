/*
 * Implements the single-ECU job template and supplies its helpers for logging and diagnostic text.
 * Static methods format the current time into zero-padded file names, date strings and time
 * strings, and turn integer MCD codes (data types, primitive states, execution states, object
 * types, result types, severities) into readable names, with a marked fallback text for any code
 * they do not list. The constructor counts created instances in two static counters while holding
 * the lock on the class object. Each time helper replaces the shared static calendar before
 * reading it, so each result reflects the moment of that call. Instance fields hold log settings,
 * job status and MCD objects, starting as null, -1 or zero.
 */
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;

public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate {

	/**
	 * Platform line ending, read once when the class loads: "\n" on Unix-like systems, "\r\n" on
	 * Windows.
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	/**
	 * Full path built from the user's home directory, the platform separator and "MCD3.log"; for
	 * example, a home of "/home/user" gives "/home/user/MCD3.log".
	 */
	private static final String LOG_DIRECTORY_NAME = new StringBuffer().append(System.getProperty("user.home")).append(File.separator).append("MCD3.log").toString();
	/**
	 * UDS positive responses carry the request service identifier plus 0x40 (64); for example, a
	 * 0x22 request is answered with 0x62.
	 */
	private static final byte POSITIVE_RESPONSE_SERVICE_IDENTIFIER_OFFSET = (byte)64;

	/**
	 * Incremented together with nextInstance in the constructor under the class lock; shared by
	 * all instances.
	 */
	private static int instances = 0;
	private static int nextInstance = 0;

	/**
	 * Shared by all instances and reassigned by every time helper before use, so it holds the time
	 * of the latest helper call rather than the time the class loaded.
	 */
	private static Calendar calendar = Calendar.getInstance();

	private String logFileName = null;
	private PrintWriter logWriter = null;
	/**
	 * Starts at 0; the constructor sets it to 0 again.
	 */
	private int logLevel = 0;
	private String dbFlashSessionName = null;
	private String jobCompletionStatus = null;
	private String jobMessage = null;
	/**
	 * Holds -1 until a status is assigned.
	 */
	private int jobStatus = -1;
	private long jobStartTime = 0L;

	// MCD API objects and data used while the job runs
	private MCDJobApi jobApi = null;
	private MCDLogicalLink logicalLink = null;
	private MCDSingleEcuJob job = null;
	private MCDDbFlashSession dbFlashSession = null;
	private MCDDbFlashDataBlocks dbFlashDataBlocks = null;
	/**
	 * Holds -1 until the flash data blocks have been counted.
	 */
	private long numberOfDbFlashDataBlocks = -1L;
	private Map programmableDbFlashDataBlockShortNames = null;
	private Map programmableDbFlashDataBlockLongNames = null;
	private Map programmableDbFlashDataBlockTypes = null;
	private ArrayList programmableDbFlashDataBlockNames = null;
	private Set validLogicalSoftwareBlockNumbers = null;
	private MCDDbLocation dbLocation = null;
	private String dbLocationName;
	private String dbLocationAccessKey = null;
	private String responseLocationAccessKey = null;
	private boolean isPduApiUsed = false;
	private long savedNumberOfErrorRepetitions = 0L;

	private Map dbOwnIdents = null;
	private Map dbOwnIdentShortNames = null;
	private Map dbOwnIdentLongNames = null;
	private Map dbOwnIdentDiagComms = null;
	private Map dbOwnIdentResponseParameters = null;
	private Map dbOwnIdentResponseParametersOfDiagComms = null;
	private Map identValues = null;
	private Map readResponseParameters = null;
	private Map readValues = null;
	private Set diagComms = null;
	private MCDProtocolParameterSet protocolParameterSet = null;
	private MCDStartCommunication startCommunication = null;
	private MCDStopCommunication stopCommunication = null;


	/**
	 * Registers the new instance in the static counters; no MCD objects are created here.
	 */
	public MCD3_CheckOwnIdent() {

		// The counters are static and can be reached from several threads at once, so both
		// increments run under the class-object lock; otherwise concurrent constructions could
		// lose an increment.
		synchronized (MCD3_CheckOwnIdent.class) {
			nextInstance++;
			instances++;

			//... initialize the log level
			logLevel = 0;
		}
	}

	/**
	 * Concatenates pPath, pPrefix, then yyyyMMdd_HHmmss, then "." and pExtension. No separator is
	 * inserted between path and prefix, so pPath must already end with one. For example, path
	 * "/tmp/", prefix "job_" and extension "txt" give "/tmp/job_" followed by the 15-character
	 * stamp and ".txt".
	 */
	private static String buildTimestampFileName(String pPath, String pPrefix, String pExtension) {

		// A fresh calendar is taken on every call; reusing the static one would repeat the time it
		// was created.
		calendar = Calendar.getInstance();

		StringBuffer name = new StringBuffer();

		name.append(pPath);
		name.append(pPrefix);
		// The year is appended unpadded, so it keeps its natural four digits.
		name.append(calendar.get(Calendar.YEAR));
		// Padding idiom used throughout: "0".substring(0, 2 - len) yields "0" for a one-digit
		// value and "" for a two-digit value. Calendar.MONTH counts from 0, hence the 1 +. For
		// example, index 2 becomes 3, then "0" + "3" = "03". A three-digit value would make the
		// end index negative and throw, but these fields never exceed two digits.
		name.append("0".substring(0, 2 - Integer.toString(1 + calendar.get(Calendar.MONTH)).length()));
		name.append(1 + calendar.get(Calendar.MONTH));
		name.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.DATE)).length()));
		name.append(calendar.get(Calendar.DATE));
		// The underscore separates the date part from the time part of the stamp.
		name.append("_");
		// HOUR_OF_DAY gives 0 to 23, so hours come out in 24-hour form.
		name.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)).length()));
		name.append(calendar.get(Calendar.HOUR_OF_DAY));
		name.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.MINUTE)).length()));
		name.append(calendar.get(Calendar.MINUTE));
		name.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.SECOND)).length()));
		name.append(calendar.get(Calendar.SECOND));
		// The dot is added here, so pExtension should be passed without one.
		name.append(new StringBuffer().append(".").append(pExtension).toString());

		return name.toString();
	}


	/**
	 * Formats today's date as dd/MM/yyyy, with day first and year unpadded.
	 */
	private static String buildDateString() {

		calendar = Calendar.getInstance();

		StringBuffer date = new StringBuffer();

		date.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.DATE)).length()));
		date.append(calendar.get(Calendar.DATE));
		date.append("/");
		// Zero-based month index plus one, padded; for example, index 10 gives "11" with no
		// padding.
		date.append("0".substring(0, 2 - Integer.toString(1 + calendar.get(Calendar.MONTH)).length()));
		date.append(1 + calendar.get(Calendar.MONTH));
		date.append("/");
		date.append(calendar.get(Calendar.YEAR));

		return date.toString();
	}


	/**
	 * Formats the current time as HH:mm:ss.SSS with every field zero-padded.
	 */
	private static String buildTimeString() {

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
		// Milliseconds need three digits, so "00" is cut to 3 - len characters. For example, 7
		// gives "00" + "7" = "007", 45 gives "0" + "45" = "045", and 123 gives "" + "123".
		// MILLISECOND stays within 0 to 999, so the end index never goes negative.
		time.append("00".substring(0, 3 - Integer.toString(calendar.get(Calendar.MILLISECOND)).length()));
		time.append(calendar.get(Calendar.MILLISECOND));

		return time.toString();
	}


	/**
	 * Returns the name for data-type codes 1 to 26 and 255. Any other value returns a marker text
	 * carrying the number; for example, 27 gives "*** UNKNOWN MCDDataType ***: 27". The method
	 * never returns null.
	 */
	private static String decodeMcdDataType(int pMcdDataType) {

		switch (pMcdDataType) {
			case 1 : return "A_ASCIISTRING";
			case 2 : return "A_BITFIELD";
			case 3 : return "A_BYTEFIELD";
			case 4 : return "A_FLOAT32";
			case 5 : return "A_FLOAT64";
			case 6 : return "A_INT16";
			case 7 : return "A_INT32";
			case 8 : return "A_INT64";
			case 9 : return "A_INT8";
			case 10 : return "A_UINT16";
			case 11 : return "A_UINT32";
			case 12 : return "A_UINT64";
			case 13 : return "A_UINT8";
			case 14 : return "A_UNICODE2STRING";
			case 15 : return "FIELD";
			case 16 : return "MULTIPLEXER";
			case 17 : return "STRUCTURE";
			case 18 : return "TEXTTABLE";
			case 19 : return "A_BOOLEAN";
			case 20 : return "DTC";
			case 21 : return "ENVDATA";
			case 22 : return "END_OF_PDU";
			case 23 : return "TABLE";
			case 24 : return "ENVDATADESC";
			case 25 : return "KEY";
			case 26 : return "LENGTHKEY";
			case 255 : return "NO_TYPE";
			// Building the fallback text instead of throwing lets log output continue for codes
			// this table does not know.
			default : return new StringBuffer().append("*** UNKNOWN MCDDataType ***: ").append(pMcdDataType).toString();
		}
	}


	/**
	 * Only the two listed state codes get names; every other integer falls through to the marker
	 * text with its value appended.
	 */
	private static String decodeMcdDiagComprimitiveState(int pMcdDiagComPrimitiveState) {

		switch (pMcdDiagComPrimitiveState) {
			case 25089 : return "IDLE";
			case 25090 : return "PENDING";
			default : return new StringBuffer().append("*** UNKNOWN MCDDiagComPrimitiveState ***: ").append(pMcdDiagComPrimitiveState).toString();
		}
	}


	/**
	 * Maps the eleven consecutive codes 25345 to 25355 to execution-state names; values outside
	 * that range return the marker text.
	 */
	private static String decodeMcdExecutionState(int pMcdExecutionState) {

		switch (pMcdExecutionState) {
			case 25345 : return "OK";
			case 25346 : return "CANCELED_FROM_QUEUE";
			case 25347 : return "CANCELED_DURING_EXECUTION";
			case 25348 : return "FAILED";
			case 25349 : return "REJECTED";
			case 25350 : return "ALL_FAILED";
			case 25351 : return "INVALID_RESPONSE";
			case 25352 : return "ALL_INVALID_RESPONSE";
			case 25353 : return "ALL_POSITIVE";
			case 25354 : return "NEGATIVE";
			case 25355 : return "ALL_NEGATIVE";
			default : return new StringBuffer().append("*** UNKNOWN MCDExecutionState ***: ").append(pMcdExecutionState).toString();
		}
	}


	/**
	 * Gaps in the numbering, such as 1039, 1045 and 1046, are not listed and therefore fall
	 * through to the default branch along with any other unlisted value. The codes form two
	 * separate blocks, one from 1027 upward and one from 3200 upward.
	 */
	private static String decodeMcdObjectType(int pMcdObjectType) {

		switch (pMcdObjectType) {
			case 1027 : return "MCDCOLLECTION";
			case 1028 : return "MCDCOMMUNICATIONEXCEPTION";
			case 1029 : return "MCDDATABASEEXCEPTION";
			case 1030 : return "MCDDBLOCATION";
			case 1031 : return "MCDDBLOCATIONS";
			case 1032 : return "MCDDBLOGICALLINK";
			case 1033 : return "MCDDBLOGICALLINKS";
			case 1034 : return "MCDDBPHYSICALVEHICLELINKORINTERFACE";
			case 1035 : return "MCDDBPHYSICALVEHICLELINKORINTERFACES";
			case 1036 : return "MCDDBPROJECT";
			case 1037 : return "MCDDBPROJECTDESCRIPTION";
			case 1038 : return "MCDDBPROJECTDESCRIPTIONS";
			case 1040 : return "MCDDBVEHICLEINFORMATION";
			case 1041 : return "MCDDBVEHICLEINFORMATIONS";
			case 1042 : return "MCDERROR";
			case 1043 : return "MCDEXCEPTION";
			case 1044 : return "MCDLOGICALLINK";
			case 1047 : return "MCDNAMEDCOLLECTION";
			case 1048 : return "MCDNAMEDOBJECT";
			case 1051 : return "MCDPARAMETERIZATIONEXCEPTION";
			case 1052 : return "MCDPROGRAMVIOLATIONEXCEPTION";
			case 1053 : return "MCDPROJECT";
			case 1054 : return "MCDRESPONSE";
			case 1055 : return "MCDRESPONSEPARAMETER";
			case 1056 : return "MCDRESPONSEPARAMETERS";
			case 1057 : return "MCDRESPONSES";
			case 1058 : return "MCDRESULT";
			case 1059 : return "MCDRESULTS";
			case 1060 : return "MCDSHAREEXCEPTION";
			case 1061 : return "MCDSYSTEM";
			case 1063 : return "MCDSYSTEMEXCEPTION";
			case 1064 : return "MCDVALUE";
			case 1065 : return "MCDVALUES";
			case 1066 : return "MCDVERSION";
			case 1067 : return "MCDDBPROJECTCONFIGURATION";
			case 1088 : return "MCDBUFFER";
			case 1090 : return "MCDCOLLECTEDOBJECT";
			case 1091 : return "MCDCOLLECTEDOBJECTS";
			case 1092 : return "MCDCOLLECTOR";
			case 1093 : return "MCDCOLLECTORDESCRIPTION";
			case 1095 : return "MCDCOLLECTORS";
			case 1098 : return "MCDDBMEASUREMENT";
			case 1099 : return "MCDDBMEASUREMENTS";
			case 1101 : return "MCDSCALARCOLLECTORDESCRIPTION";
			case 1102 : return "MCDSTORAGE";
			case 1103 : return "MCDSTORAGEAUSY";
			case 1104 : return "MCDSTORAGEFILE";
			case 1105 : return "MCDCURVECOLLECTORDESCRIPTION";
			case 1106 : return "MCDMAPCOLLECTORDESCRIPTION";
			case 1120 : return "MCDCHARACTERISTIC";
			case 1122 : return "MCDCHARACTERISTICS";
			case 1123 : return "MCDCURVECHARACTERISTIC";
			case 1124 : return "MCDDBAXISDESCRIPTION";
			case 1126 : return "MCDDBAXISPOINTS";
			case 1127 : return "MCDDBAXISPTS";
			case 1128 : return "MCDDBCHARACTERISTIC";
			case 1130 : return "MCDDBMAPCHARACTERISTIC";
			case 1131 : return "MCDDBCHARACTERISTICS";
			case 1132 : return "MCDDBSCALARCHARACTERISTIC";
			case 1133 : return "MCDDBCURVECHARACTERISTIC";
			case 1134 : return "MCDMAPCHARACTERISTIC";
			case 1135 : return "MCDMATRIXCHARACTERISTIC";
			case 1136 : return "MCDSCALARCHARACTERISTIC";
			case 1137 : return "MCDVECTORCHARACTERISTIC";
			case 1138 : return "MCDVALUEARRAY";
			case 1139 : return "MCDVALUEMATRIX";
			case 1140 : return "MCDVALUECURVE";
			case 1141 : return "MCDVALUEMAP";
			case 1152 : return "MCDDBPARAMETERS";
			case 1154 : return "MCDDBDIAGCOMPRIMITIVES";
			case 1156 : return "MCDDBECUBASEVARIANT";
			case 1157 : return "MCDDBECUBASEVARIANTS";
			case 1158 : return "MCDDBECUVARIANT";
			case 1159 : return "MCDDBECUVARIANTS";
			case 1160 : return "MCDDBFUNCTIONALCLASS";
			case 1161 : return "MCDDBFUNCTIONALCLASSES";
			case 1162 : return "MCDDBFUNCTIONALGROUP";
			case 1163 : return "MCDDBFUNCTIONALGROUPS";
			case 1167 : return "MCDDBHEXSERVICE";
			case 1168 : return "MCDDBMULTIPLEECUJOB";
			case 1170 : return "MCDDBPROTOCOLPARAMETER";
			case 1171 : return "MCDDBPROTOCOLPARAMETERSET";
			case 1172 : return "MCDDBREQUESTPARAMETER";
			case 1173 : return "MCDDBRESPONSE";
			case 1174 : return "MCDDBRESPONSEPARAMETER";
			case 1175 : return "MCDDBRESPONSEPARAMETERS";
			case 1176 : return "MCDDBRESPONSES";
			case 1177 : return "MCDDBSERVICE";
			case 1178 : return "MCDDBSERVICES";
			case 1179 : return "MCDDBSINGLEECUJOB";
			case 1180 : return "MCDDBSTARTCOMMUNICATION";
			case 1181 : return "MCDDBSTOPCOMMUNICATION";
			case 1182 : return "MCDDBVARIANTIDENTIFICATION";
			case 1183 : return "MCDDBVARIANTIDENTIFICATIONANDSELECTION";
			case 1184 : return "MCDDBVEHICLECONNECTOR";
			case 1185 : return "MCDDBVEHICLECONNECTORPIN";
			case 1186 : return "MCDDBVEHICLECONNECTORPINS";
			case 1190 : return "MCDHEXSERVICE";
			case 1191 : return "MCDJOBAPI";
			case 1192 : return "MCDMULTIPLEECUJOB";
			case 1193 : return "MCDPROTOCOLPARAMETERSET";
			case 1194 : return "MCDREQUESTPARAMETER";
			case 1195 : return "MCDREQUESTPARAMETERS";
			case 1196 : return "MCDRESULTSTATE";
			case 1197 : return "MCDFLASHJOB";
			case 1198 : return "MCDSERVICE";
			case 1200 : return "MCDSINGLEECUJOB";
			case 1201 : return "MCDSTARTCOMMUNICATION";
			case 1202 : return "MCDSTOPCOMMUNICATION";
			case 1203 : return "MCDTEXTTABLEELEMENT";
			case 1204 : return "MCDTEXTTABLEELEMENTS";
			case 1205 : return "MCDVARIANTIDENTIFICATION";
			case 1206 : return "MCDVARIANTIDENTIFICATIONANDSELECTION";
			case 1207 : return "MCDDBFLASHCHECKSUM";
			case 1208 : return "MCDDBFLASHCHECKSUMS";
			case 1209 : return "MCDDBFLASHDATA";
			case 1210 : return "MCDDBFLASHDATABLOCK";
			case 1211 : return "MCDDBFLASHDATABLOCKS";
			case 1212 : return "MCDDBFLASHFILTER";
			case 1213 : return "MCDDBFLASHFILTERS";
			case 1214 : return "MCDDBFLASHIDENT";
			case 1215 : return "MCDDBFLASHIDENTS";
			case 1216 : return "MCDDBFLASHJOB";
			case 1217 : return "MCDDBFLASHSECURITIES";
			case 1218 : return "MCDDBFLASHSECURITY";
			case 1219 : return "MCDDBFLASHSEGMENT";
			case 1220 : return "MCDDBFLASHSEGMENTS";
			case 1221 : return "MCDDBFLASHSESSION";
			case 1222 : return "MCDDBFLASHSESSIONCLASS";
			case 1223 : return "MCDDBFLASHSESSIONCLASSES";
			case 1224 : return "MCDDBFLASHSESSIONS";
			case 1225 : return "MCDDBVEHICLECONNECTORS";
			case 1226 : return "MCDACCESSKEY";
			case 1227 : return "MCDACCESSKEYS";
			case 1228 : return "MCDDBDIAGTROUBLECODE";
			case 1229 : return "MCDDBDIAGTROUBLECODES";
			case 1230 : return "MCDERRORS";
			case 1232 : return "MCDDBBINARIES";
			case 1233 : return "MCDDBBINARY";
			case 1234 : return "MCDDBCOMPUMETHOD";
			case 1235 : return "MCDDBCOMPUMETHODS";
			case 1236 : return "MCDDBCOMPUTAB";
			case 1237 : return "MCDDBCOMPUTABS";
			case 1238 : return "MCDDBCOMPUVTAB";
			case 1239 : return "MCDDBCOMPUVTABRANGE";
			case 1240 : return "MCDDBCOMPUVTABRANGES";
			case 1241 : return "MCDDBCOMPUVTABS";
			case 1242 : return "MCDDBFUNCTION";
			case 1243 : return "MCDDBFUNCTIONS";
			case 1244 : return "MCDDBGROUP";
			case 1245 : return "MCDDBGROUPS";
			case 1246 : return "MCDDBMODPAR";
			case 1247 : return "MCDRATEINFO";
			case 1248 : return "MCDRATEINFOS";
			case 1249 : return "MCDDBTAB";
			case 1250 : return "MCDDBTABS";
			case 1251 : return "MCDDBUNIT";
			case 1252 : return "MCDDBUNITS";
			case 1253 : return "MCDDBVTAB";
			case 1254 : return "MCDDBVTABRANGE";
			case 1255 : return "MCDDBVTABRANGES";
			case 1256 : return "MCDDBVTABS";
			case 1258 : return "MCDLOGICALLINKS";
			case 1260 : return "MCDTIMEDELAY";
			case 1263 : return "MCDDBCOMPUTABBASE";
			case 3200 : return "MCDDATAPRIMITIVE";
			case 3201 : return "MCDDIAGSERVICE";
			case 3202 : return "MCDDBDATAPRIMITIVE";
			case 3203 : return "MCDDBDIAGSERVICE";
			case 3204 : return "MCDCONTROLPRIMITIVE";
			case 3205 : return "MCDDBCONTROLPRIMITIVE";
			case 3206 : return "MCDDBDIAGVARIABLE";
			case 3207 : return "MCDDBDIAGVARIABLES";
			case 3209 : return "MCDDBREQUEST";
			case 3210 : return "MCDREQUEST";
			case 3211 : return "MCDDBECUMEM";
			case 3212 : return "MCDDBECUMEMS";
			case 3213 : return "MCDDBACCESSLEVEL";
			case 3214 : return "MCDDBREQUESTPARAMETERS";
			case 3215 : return "MCDDBDYNIDDEFINECOMPRIMITIVE";
			case 3216 : return "MCDDBDYNIDREADCOMPRIMITIVE";
			case 3217 : return "MCDDYNIDDEFINECOMPRIMITIVE";
			case 3218 : return "MCDDYNIDREADCOMPRIMITIVE";
			case 3220 : return "MCDDBDIAGSERVICES";
			case 3221 : return "MCDDBCONTROLPRIMITIVES";
			case 3222 : return "MCDDIAGCOMPRIMITIVES";
			case 3223 : return "MCDINTERVAL";
			case 3224 : return "MCDDBIDENTDESCRIPTION";
			case 3225 : return "MCDDBPHYSICALMEMORY";
			case 3226 : return "MCDDBPHYSICALMEMORIES";
			case 3227 : return "MCDDBPHYSICALSEGMENT";
			case 3228 : return "MCDDBPHYSICALSEGMENTS";
			case 3229 : return "MCDDBJOBS";
			case 3230 : return "MCDDBJOB";
			case 3231 : return "MCDDBUNITGROUPS";
			case 3232 : return "MCDDBUNITGROUP";
			case 3233 : return "MCDJOB";
			case 3234 : return "MCDDBDATAPRIMITIVES";
			case 3235 : return "MCDDBECU";
			case 3236 : return "A_ASCIISTRINGS";
			case 3237 : return "MCDDBDYNIDCLEARCOMPRIMITIVE";
			case 3238 : return "MCDDYNIDCLEARCOMPRIMITIVE";
			default : return new StringBuffer().append("*** UNKNOWN MCDObjectType ***: ").append(pMcdObjectType).toString();
		}
	}


	/**
	 * Recognises three consecutive codes, 1793 to 1795; anything else returns the marker text with
	 * the number.
	 */
	private static String decodeMcdResultType(int pMcdResultType) {

		switch (pMcdResultType) {
			case 1793 : return "REQUEST";
			case 1794 : return "REQUEST_AND_RESPONSE";
			case 1795 : return "RESPONSE";
			default : return new StringBuffer().append("*** UNKNOWN MCDResultType ***: ").append(pMcdResultType).toString();
		}
	}


	/**
	 * Maps severity codes 2049 to 2053 in rising order from MESSAGE to TERMINATE; unlisted values
	 * return the marker text with the number.
	 */
	private static String decodeMcdSeverity(int pMcdSeverity) {

		switch (pMcdSeverity) {
			case 2049 : return "MESSAGE";
			case 2050 : return "WARNING";
			case 2051 : return "ERROR";
			case 2052 : return "FATAL_ERROR";
			// TERMINATE is the highest code this table names; a value of 2054 or above reaches the
			// default branch.
			case 2053 : return "TERMINATE";
			default : return new StringBuffer().append("*** UNKNOWN MCDSeverity ***: ").append(pMcdSeverity).toString();
		}
	}

}
