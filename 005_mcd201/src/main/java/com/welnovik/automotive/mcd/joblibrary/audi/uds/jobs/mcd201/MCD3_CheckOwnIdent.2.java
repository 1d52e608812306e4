package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameters;
import asam.d.MCDSingleEcuJob;
import asam.job.SingleEcuJobTemplate;
import java.io.PrintWriter;

/**
 * Single-ECU job that runs in three guarded steps: prepareJob, the job logic and finalization.
 * Status and log settings live in instance fields, so one instance holds the state of one run.
 */
public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate {

  // Fields ============================================================================================================
  private static final String LINE_SEPARATOR = System.getProperty("line.separator");
  /**
   * While logWriter is null, log() and logThrowable() write nothing, so logging calls are harmless
   * before a writer exists.
   */
  private PrintWriter logWriter           = null;
  /**
   * A level of 0 or below turns off all level-based logging (see log()); higher values let more
   * detail through.
   */
  private int         logLevel            = 0;
  private String      jobCompletionStatus = null;
  /**
   * execute() branches on this status: 0 means preparation succeeded and 24 means a call parameter
   * was null.
   */
  private int         jobStatus           = -1;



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
      jobStatus = 1;
    } catch (Throwable t) {
      debug(true, "Caught Throwable in prepareJob() method.");
      logThrowable(t);
      jobStatus = 1;
    }
    return currentJobStatus;
  }
}
