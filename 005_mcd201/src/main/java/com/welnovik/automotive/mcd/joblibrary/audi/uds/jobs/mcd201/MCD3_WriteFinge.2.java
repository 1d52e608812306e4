package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.d.MCDDbLocation;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResult;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.job.SingleEcuJobTemplate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Single-ECU job that writes a fingerprint over UDS. execute runs prepareJob, executeJobLogic and
 * finalizeJob in that order. Each step is wrapped so that a caught throwable is logged and becomes
 * status 1 instead of leaving the job.
 */
public class MCD3_WriteFinge implements SingleEcuJobTemplate
{
  /***** constants *****/
  protected static final String LINE_SEPARATOR = System.getProperty("line.separator");
  /**
   * This names a directory, not a file. prepareLogging creates it and puts one timestamped .log
   * file and one .asc file per run inside it.
   */
  protected static final String LOG_DIRECTORY_NAME = System.getProperty("user.home") + File.separator + "MCD3.log";
  /**
   * Not final and not assigned in this class; whatever it holds when prepareJob runs is what
   * checkRequiredDiagComms receives.
   */
  protected static String[] REQUIRED_DIAG_COMMS;

  /***** fingerprint related variables *****/
  protected int vwDeviceNumber = 2097151; /*0x1fffff*/
  /**
   * Together with vwDeviceNumber above, these defaults are all-ones patterns: 0x1fffff fills 21
   * bits, 0x3ff fills 10 bits, and 99999 is the largest five-digit number. They go into the F15A
   * and F198 records built in steps 1 and 5.
   */
  protected short importerNumber = 1023; /*0x3ff*/
  protected int workshopNumber = 99999; /*0x1869f*/
  /**
   * The date fields start at zero and feed the F15A and F199 records.
   */
  protected byte year = 0;
  protected byte month = 0;
  protected byte day = 0;
  /***** global variables (general) *****/
  protected MCDStartCommunication startCommunication = null;
  protected MCDStopCommunication stopCommunication = null;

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
      this.jobStatus = 1;
    }
    catch (Throwable t)
    {
      this.debug(true, "Caught throwable in prepareJob() method.");
      this.logThrowable(t);
      this.jobStatus = 1;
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

    // create final result
    this.debug(true, "Creating final job result.");
    finalResult = this.createFinalResult();

    // add final response
    this.debug(true, "Adding response.");
    finalResponse = this.addResponse(finalResult);

    // add output parameters to final response
    this.debug(true, "Adding job output parameters to response.");
    this.addOutputParameters(finalResponse);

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
  
  /***** global variables (used everywhere) *****/

  protected String logFileName = null;
  protected String traceFileName = null;

  // Facility to log diagnostic messages
  protected PrintWriter logWriter = null;
  protected PrintWriter traceWriter = null;

  // Log level, 0 means silent
  protected int logLevel = 0;
  
  protected String jobCompletionStatus = null;
  protected String jobMessage = null;
  /**
   * Stays -1 until prepareJob runs. After that, 0 means success, 1 a caught throwable, 2 a
   * failure, and 24 null call parameters.
   */
  protected int jobStatus = -1;
  protected long jobStartTime = 0;

  protected MCDJobApi jobApi = null;
  protected MCDLogicalLink logicalLink = null;
  protected MCDSingleEcuJob job = null;

  protected MCDDbLocation dbLocationOfLogicalLink = null;
  /**
   * -1 means the location type could not be read.
   */
  protected int dbLocationTypeOfLogicalLink = -1;

  protected String dbLocationName;
  protected String dbLocationAccessKey = null;
  protected String dbLocationAccessKeyFunctionalGroup = null;
  protected String dbLocationAccessKeyBaseVariant = null;
  protected boolean isPduApiUsed = false;
  protected String fingerprintType = null;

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
}
