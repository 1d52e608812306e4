/*
 * Writes fingerprint data to one ECU through the ASAM MCD-3 API: a programming date and a packed
 * device, importer and workshop code. Database-defined write services are tried first, and raw
 * data-identifier writes serve as fallbacks. execute runs three phases in a fixed order:
 * prepareJob, then executeJobLogic only if preparation returned NO_ERROR, then finalizeJob. Each
 * phase sits behind a guard that turns any Throwable into EXCEPTION_CAUGHT. Input values read
 * during preparation are kept in instance fields, and those fields later feed both structured
 * request parameters and raw byte records. Every request goes through executeDiagComPrimitiveSync,
 * which passes its result down a chain of handlers (result, responses, response, positive or
 * negative) that reduces everything to one JobStatus; inherited fields such as isPduApiUsed,
 * currentRequestServiceIdentifier and responseLocationAccessKey carry context between those calls.
 */
package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDAccessKey;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbDataPrimitives;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDService;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.d.MCDValue;

import com.evrirel.mcd.joblibrary2.constants.value.DefaultValue;
import com.evrirel.mcd.joblibrary2.jobs.AbstractJob;
import com.evrirel.mcd.joblibrary2.jobs.impl.AbstractSingleEcuJobImpl;
import com.evrirel.mcd.joblibrary2.util.Conversions;
import com.evrirel.mcd.joblibrary2.util.McdEnumDecoder;
import com.evrirel.mcd.joblibrary2.util.dserver.DServerVendor;
import com.evrirel.mcd.joblibrary2.util.dserver.VendorSpecific;
import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MCD3_WriteFinge extends AbstractSingleEcuJobImpl
{
   /**
    * Handed to the AbstractSingleEcuJobImpl constructor in MCD3_WriteFinge(); no other shown code
    * reads it.
    */
   private static final String REVISION = "1.1.20160704";

   /**
    * Class-wide counter shared by every instance. It is only read and advanced inside the
    * synchronized block of the constructor, so two jobs built at the same time still receive
    * distinct numbers.
    */
   private static int nextInstance = 0;
   /**
    * Sequence number of this object, copied from nextInstance during construction: the first
    * object built gets 0, the second gets 1, and so on.
    */
   protected int instance;

   /**
    * Short names of the services that must exist at the logical link's database location.
    * checkRequiredDiagComms fails preparation with ERROR if either one is missing. The
    * second-choice service DiagnServi_WriteDataByIdent, used by the numeric writeDataByIdentifier
    * overload, is not in this list, so whether it exists does not affect preparation.
    */
   protected static String[] REQUIRED_DIAG_COMMS = {
         "DiagnServi_WriteDataByIdentECUIdent",
         "DiagnServi_WriteDataByIdentGenerServi"
   };

   /**
    * Text written to OPA_JobComplStatu by addOutputParameters. prepareJob presets the abort text
    * so that any early return reports it, and executeJobLogic replaces it when the job logic ends
    * normally.
    */
   protected String jobCompletionStatus = null;
   /**
    * Message reported as the static job message. finalizeJob also uses it to decide the final
    * jobStatus: only the exact success text, compared ignoring case, yields NO_ERROR.
    */
   protected String jobMessage = null;

   /**
    * Selects the write strategy. It is set from IPA_FingeType, or forced to "no fingerprint" for a
    * functional-group location. executeJobLogic compares it with fixed strings, and any text it
    * does not name takes the bootloader-fingerprint path.
    */
   protected String fingerprintType = null;
   /**
    * The initial values also serve as "not yet set" markers: readInputParameters only assigns a
    * field while it still holds its initial value. 2097151 is 2^21 - 1, the largest value of the
    * 21-bit device field packed by buildDataRecordRepairShopCodeOrTesterSerialNumber.
    */
   protected int    vwDeviceNumber = 2097151;  // = 0x1F_FFFF: default value
   /**
    * 1023 is 2^10 - 1, which fills the 10-bit importer field of the packed code; a short is wide
    * enough to hold it.
    */
   protected short  importerNumber = 1023;     // = 0x03_FF:    default value
   /**
    * 99999 needs exactly 17 bits (65536 <= 99999 < 131072), matching the 17-bit workshop field of
    * the packed code.
    */
   protected int    workshopNumber = 99999;    // = 0x01_869F:  default value
   /**
    * The date parts stay 0 until an input sets them. Since 0 is also the marker
    * readInputParameters checks, an input of 0 leaves the field open for a later parameter with
    * the same meaning. Inputs above 127 wrap when cast to byte; for example, 300 becomes 44.
    */
   protected byte   year = 0;
   protected byte   month = 0;
   protected byte   day = 0;

   /**
    * Created once in prepareProtocolParameterSet and kept for the lifetime of the job.
    * protocolParameters holds the set's request parameters and is probed there to decide
    * isPduApiUsed.
    */
   protected MCDProtocolParameterSet protocolParameterSet = null;
   protected MCDRequestParameters protocolParameters = null;

   /**
    * Passes the revision to the base class, then takes an instance number under the class lock so
    * that concurrent construction cannot hand out the same number twice.
    */
   public MCD3_WriteFinge()
   {
      super(REVISION);

      synchronized(MCD3_WriteFinge.class){
         instance = nextInstance;
         nextInstance += 1;
      }
   }

   /**
    * Entry point for the diagnostic server. Each of the three phases is wrapped so it cannot
    * throw; the one exception is the deliberate NullPointerException when preparation reports null
    * arguments. finalizeJob runs even after a failed preparation, so a final status is always
    * derived.
    */
   @Override
   public void execute(MCDRequestParameters pRequestParameters,
                       MCDJobApi pJobApi,
                       MCDLogicalLink pLogicalLink,
                       MCDSingleEcuJob pJob)
   {
      logger.trace("Entering execute(...).");

      // Any exception during preparation comes back as EXCEPTION_CAUGHT. That status skips the job
      // logic below but still lets finalizeJobGuarded run.
      jobStatus = prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pJob);
      if(jobStatus == JobStatus.JOB_STARTED_WITH_NULL_ARGUMENTS){
         throw new NullPointerException("At least one of the call parameters of the job is null!");
      }

      if(jobStatus == JobStatus.NO_ERROR){
         logger.debug("prepareJob successful - executing job logic...");
         // Reached only when preparation ended with NO_ERROR. The guarded call stores its text in
         // jobCompletionStatus, which is the value later placed in the completion output
         // parameter.
         jobCompletionStatus = executeJobLogicGuarded();
      }

      // Runs on every path, so finalizeJob can map jobMessage to the final jobStatus even when
      // preparation returned early with its preset abort texts.
      finalizeJobGuarded();

      logger.trace("Leaving execute(...).");
   }

   /**
    * Wraps the actual prepareJob() call in a global try-catch.
    */
   protected AbstractJob.JobStatus prepareJobGuarded(MCDRequestParameters pRequestParameters,
                                                     MCDJobApi pJobApi,
                                                     MCDLogicalLink pLogicalLink,
                                                     MCDSingleEcuJob pJob)
   {
      AbstractJob.JobStatus currentJobStatus;

      // Defaults in case of exceptions:
      currentJobStatus = jobStatus;

      // Exception is caught first and Throwable second, so runtime faults and Errors both end as
      // EXCEPTION_CAUGHT instead of escaping to the server. This includes the
      // IllegalArgumentException readInputParameters throws for an unknown input name.
      try{
         currentJobStatus = prepareJob(pRequestParameters, pJobApi, pLogicalLink, pJob);
      }catch(Exception e){
         logger.debug("Caught exception in prepareJob() method.");
         logger.logThrowable(e);
         currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
      }catch(Throwable t){               // also catches errors
         logger.debug("Caught throwable in prepareJob() method.");
         logger.logThrowable(t);
         currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
      }

      return currentJobStatus;
   }

   /**
    * Preparation runs in this order: read inputs, classify the logical link's database location,
    * check the required services, prepare the protocol parameters and, without PDU-API, build the
    * start and stop communication primitives. Any step returning something other than NO_ERROR
    * ends preparation at once, and the texts preset at the top are then what the outputs show.
    */
   @Override
   protected AbstractJob.JobStatus prepareJob(MCDRequestParameters pRequestParameters,
                                              MCDJobApi pJobApi,
                                              MCDLogicalLink pLogicalLink,
                                              MCDSingleEcuJob pJob)
   {
      //Defaults in case of early return:
      jobStatus = super.prepareJob(pRequestParameters, pJobApi, pLogicalLink, pJob);
      // Set before any step can fail. After an early return the outputs carry these abort texts,
      // and finalizeJob, which does not find the success message, turns a NO_ERROR jobStatus into
      // ERROR.
      jobCompletionStatus = "Job aborted due to fatal errors";
      jobMessage          = "Error writing fingerprint";

      jobStatus = JobStatus.ERROR;
      // The status from the inherited setup is replaced here, so whether preparation continues
      // depends only on the result of reading the input parameters.
      jobStatus = readInputParameters(pRequestParameters);
      if(jobStatus != JobStatus.NO_ERROR){ return jobStatus; }

      // Data base locations:
      try{
         logMessage = "Running on ";
         // Each case matches the label logged for it. Base-variant and ECU-variant links both get
         // a key holding only protocol and base variant; for example, buildAccessKey("P", null,
         // "BV", null) gives "[Protocol]P.[EcuBaseVariant]BV". handleResponses uses that key as a
         // prefix for ECU-variant links. A functional-group link gets a protocol-plus-group key
         // used for the same prefix test.
         switch(dbLocationTypeOfLogicalLink){
            case 1156:
               logMessage = logMessage + "BASE-VARIANT: ";
               dbLocationAccessKeyBaseVariant = buildAccessKey(dbLocationOfLogicalLink.getAccessKey().getProtocol(),
                                                               null,
                                                               dbLocationOfLogicalLink.getAccessKey().getEcuBaseVariant(),
                                                               null);
               break;
            case 1158:
               logMessage = logMessage + "ECU-VARIANT: ";
               dbLocationAccessKeyBaseVariant = buildAccessKey(dbLocationOfLogicalLink.getAccessKey().getProtocol(),
                                                               null,
                                                               dbLocationOfLogicalLink.getAccessKey().getEcuBaseVariant(),
                                                               null);
               break;
            case 1162:
               logMessage = logMessage + "FUNCTIONAL-GROUP: ";
               dbLocationAccessKeyFunctionalGroup = buildAccessKey(dbLocationOfLogicalLink.getAccessKey().getProtocol(),
                                                                   dbLocationOfLogicalLink.getAccessKey().getFunctionalGroup(),
                                                                   null,
                                                                   null);
               break;
            default:
               logMessage = logMessage + "neither BV nor EV nor FG ?!?! ";
               break;
         }
         // The location name is appended after the label, so a single debug line records both the
         // kind of location and the ECU name.
         logMessage = logMessage + dbEcuName;
         logger.debug(logMessage);
         logger.debug("AccessKey of LOGICAL-LINK    : " + dbLocationAccessKey);
         logger.debug("AccessKey of FUNCTIONAL-GROUP: " + dbLocationAccessKeyFunctionalGroup);
         logger.debug("AccessKey of BASE-VARIANT    : " + dbLocationAccessKeyBaseVariant);
      }catch (MCDException mcde){
         // A failure while reading the access keys is only logged. Preparation continues with
         // whichever keys were already assigned, and those are later used for the location test in
         // handleResponses.
         logger.debug("Error determining current dbLocationOfLogicalLink.");
      }

      // For a functional-group location, fingerprintType is forced to "no fingerprint" and the
      // NO_ERROR from input reading is returned. The job logic therefore still runs, goes straight
      // to DONE and reports success without sending any request. The required-service check and
      // the protocol setup below are skipped.
      if(dbLocationTypeOfLogicalLink == 1162){
         logger.info("The database location " + dbLocationAccessKey + " is a FUNCTIONAL-GROUP.");
         logger.warn("No fingerprint will be written since functional addressing does NOT support segmented messages!");
         fingerprintType = "no fingerprint";
         return jobStatus;
      }

      // Check availability of needed DiagComms in current database:
      jobStatus = checkRequiredDiagComms(REQUIRED_DIAG_COMMS);
      // A missing service returns ERROR here, before any protocol parameter set or communication
      // primitive has been created.
      if(jobStatus != JobStatus.NO_ERROR){ return jobStatus; }

      logger.debug("Preparing protocol parameter set.");
      // Must run before the control-primitive block below, because it sets isPduApiUsed, and that
      // flag decides whether those primitives are needed at all.
      jobStatus = prepareProtocolParameterSet();
      if(jobStatus != JobStatus.NO_ERROR){ return jobStatus; }

      // Global control primitives are only needed without PDU-API:
      if(!isPduApiUsed){
         logger.debug("Preparing global control primitives.");
         try {
            // handleResult restarts communication with these two objects after a failed result
            // whenever PDU-API is not used. They must therefore exist exactly when isPduApiUsed is
            // false. A creation failure aborts preparation with EXCEPTION_CAUGHT.
            stopCommunication  = stopCommunication(logicalLink);
            startCommunication = startCommunication(logicalLink);
         }catch(MCDException mcde){
            logger.debug("Error creating MCDStop/StartCommunication.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
         }
      }

      // Set job priority:
      Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

      logger.trace("Leaving prepareJob(...).");

      // NO_ERROR at this point in practice, because every failing step above has already returned
      // its own status.
      return jobStatus;
   }

   /**
    * Wraps the executeJobLogic() call in a global try-catch.
    *
    * @see #executeJobLogic()
    */
   protected String executeJobLogicGuarded()
   {
      String currentJobCompletionStatus = null;

      // Every failure path records EXCEPTION_CAUGHT in the shared jobStatus and also returns the
      // abort text, so finalizeJob and the outputs agree. The numeric writeDataByIdentifier
      // overload throws MCDException instead of returning null; such an exception lands here and
      // ends all remaining write steps.
      try{
         currentJobCompletionStatus = executeJobLogic();
      }catch(MCDException mcde){
         logger.debug("Caught MCDException in executeJobLogic() method.");
         logger.logThrowable(mcde);
         jobStatus = JobStatus.EXCEPTION_CAUGHT;
         currentJobCompletionStatus = "Job aborted due to fatal errors";
      }catch(Exception e){
         logger.debug("Caught Exception in executeJobLogic() method.");
         logger.logThrowable(e);
         jobStatus = JobStatus.EXCEPTION_CAUGHT;
         currentJobCompletionStatus = "Job aborted due to fatal errors";
      }catch(Throwable t){               // also catches errors
         logger.debug("Caught Throwable in executeJobLogic() method.");
         logger.logThrowable(t);
         jobStatus = JobStatus.EXCEPTION_CAUGHT;
         currentJobCompletionStatus = "Job aborted due to fatal errors";
      }

      return currentJobCompletionStatus;
   }

   /**
    * Performs the job logic.
    *
    * @return the job completion status
    *
    * @throws MCDException in case of error
    */
   protected String executeJobLogic() throws MCDException
   {
      // Runs a state machine over JobStep. Each step either sends one write and chooses the next
      // step from its outcome, or jumps directly. When a database-defined write fails, its status
      // is reset to NO_ERROR and the matching generic write runs next. Only the generic F199 and
      // F198 steps can carry an error into the final status, and the combined F199/F198 type drops
      // even those.
      MCDDiagComPrimitive diagComPrimitive = null;
      JobStatus currentJobStatus = JobStatus.NO_ERROR;
      // Starts at WRITE_BOOTLOADER_FINGERPRINT, the first entry of JobStep.values. The loop runs
      // while the step orders before DONE according to the ordinal comparison in
      // JobStep.compareTo, and while the status is NO_ERROR.
      JobStep currentJobStep = JobStep.values[0];

      while( currentJobStep.compareTo(JobStep.DONE) < 0
             && currentJobStatus == JobStatus.NO_ERROR){

            logger.debug("Current job step  : " + currentJobStep);
            logger.debug("Current job status: " + currentJobStatus);

            // Write bootloader fingerprint:
            if(currentJobStep == JobStep.WRITE_BOOTLOADER_FINGERPRINT){

               // Check if the fingerprint should be written:
               if( fingerprintType.equals("F199/F198 programming date and repair shop code")
                   || fingerprintType.equals("F198 repair shop code only")){

                  // Both F198-based types skip the bootloader write. Trace for the combined type:
                  // the repair shop code succeeds (progress 50), then the programming date
                  // succeeds (progress 95), then DONE. If a named write fails, the generic write
                  // runs instead and its error is ignored. fingerprintType must be set here; a
                  // null value throws at equals, and the guard reports that as EXCEPTION_CAUGHT.
                  currentJobStep = JobStep.WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER;
                  continue;

               }else if(fingerprintType.equals("no fingerprint")){

                  // Ends the loop with NO_ERROR, so the job reports success although nothing was
                  // sent to the ECU.
                  currentJobStep = JobStep.DONE;
                  continue;
               }

               // The record named "Fingerprint" is tried first. writeDataByIdentifier returns null
               // when the service or that table entry cannot be set up, and then the combined
               // "Fingerprint And Programming Date" record is tried. If that also yields null,
               // executeDiagComPrimitiveSync returns ERROR, which leads to the generic fallback
               // below.
               diagComPrimitive = writeDataByIdentifier(logicalLink, "Fingerprint");
               if(diagComPrimitive == null){
                  diagComPrimitive = writeDataByIdentifier(logicalLink, "Fingerprint And Programming Date");
               }
               // One attempt (repetitions 1), and the primitive is removed afterwards. Every write
               // in this loop does the same, so each step builds a fresh primitive.
               currentJobStatus = executeDiagComPrimitiveSync(logicalLink, diagComPrimitive, 1, true);

               if(currentJobStatus == JobStatus.NO_ERROR){

                  currentJobStep = JobStep.DONE;
                  logger.debug("Current job step  : " + currentJobStep);
                  setJobProgress(95);

               }else{

                  // The error is dropped so that the while condition keeps the loop running into
                  // the generic fingerprint write.
                  currentJobStatus = JobStatus.NO_ERROR;
                  currentJobStep = JobStep.WRITE_BOOTLOADER_FINGERPRINT_GENERIC_SERVICE;
                  logger.debug("Current job step  : " + currentJobStep);
               }

               continue;
            }

            if(currentJobStep == JobStep.WRITE_BOOTLOADER_FINGERPRINT_GENERIC_SERVICE){

               // Sends the raw 9-byte record to DID 0xF15A: three date bytes followed by the six
               // packed code bytes. With the initial field values, the code part is FF FF FF FF 86
               // 9F.
               diagComPrimitive = writeDataByIdentifier(logicalLink,
                                                        0xF15A,
                                                        buildDataRecordFingerprint(vwDeviceNumber,
                                                                                   importerNumber,
                                                                                   workshopNumber,
                                                                                   year,
                                                                                   month,
                                                                                   day));
               currentJobStatus = executeDiagComPrimitiveSync(logicalLink, diagComPrimitive, 1, true);

               if(currentJobStatus == JobStatus.NO_ERROR){
                  currentJobStep = JobStep.DONE;
               }else{
                  currentJobStatus = JobStatus.NO_ERROR;
                  // A failed generic fingerprint write falls back to writing only the programming
                  // date, first through the named record and then generically.
                  currentJobStep = JobStep.WRITE_PROGRAMMING_DATE;
                  continue;
               }
               setJobProgress(95);

               continue;
            }

            // Write programming date:
            if(currentJobStep == JobStep.WRITE_PROGRAMMING_DATE){

               // Named database record "Programming Date". Its fields are filled by
               // setDataRecordParameters from year, month and day.
               diagComPrimitive = writeDataByIdentifier(logicalLink, "Programming Date");
               currentJobStatus = executeDiagComPrimitiveSync(logicalLink, diagComPrimitive, 1, true);

               if(currentJobStatus == JobStatus.NO_ERROR){
                  setJobProgress(95);
                  currentJobStep = JobStep.DONE;
               }else{
                  currentJobStatus = JobStatus.NO_ERROR;
                  currentJobStep = JobStep.WRITE_PROGRAMMING_DATE_GENERIC_SERVICE;
                  continue;
               }

               continue;
            }

            if(currentJobStep == JobStep.WRITE_PROGRAMMING_DATE_GENERIC_SERVICE){

               // Writes the three-byte date record to DID 0xF199. This is the last fallback for
               // the date, so the step moves to DONE whatever the outcome.
               diagComPrimitive = writeDataByIdentifier(logicalLink,
                                                        0xF199,
                                                        buildDataRecordProgrammingDate(year, month, day));
               currentJobStatus = executeDiagComPrimitiveSync(logicalLink, diagComPrimitive, 1, true);
               setJobProgress(95);

               // Accept errors for the combined F199/F198 fingerprint type:
               if( fingerprintType.equals("F199/F198 programming date and repair shop code")
                   && currentJobStatus != JobStatus.NO_ERROR){

                  currentJobStatus = JobStatus.NO_ERROR;
               }

               // For every type except the combined one, a failure stays in currentJobStatus.
               // Because the step is DONE either way, the loop ends and that error becomes the
               // final status; on the bootloader path this is the only way an error survives.
               currentJobStep = JobStep.DONE;
               continue;
            }

            if(currentJobStep == JobStep.WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER){

               // Named database record for the repair shop code. setDataRecordParameters fills the
               // device, importer and workshop numbers, either as flat fields or inside a nested
               // structure.
               diagComPrimitive = writeDataByIdentifier(logicalLink, "Repair Shop Code Or Tester Serial Number");
               currentJobStatus = executeDiagComPrimitiveSync(logicalLink, diagComPrimitive, 1, true);

               if(currentJobStatus == JobStatus.NO_ERROR){
                  setJobProgress(50);
                  // The F198-only type stops after this write, while the combined type continues
                  // with the programming date.
                  if(fingerprintType.equals("F198 repair shop code only")){
                     currentJobStep = JobStep.DONE;
                     continue;
                  }
                  currentJobStep = JobStep.WRITE_PROGRAMMING_DATE;
               }else{
                  currentJobStatus = JobStatus.NO_ERROR;
                  // A failed named write switches to the generic F198 write instead of ending the
                  // job.
                  currentJobStep = JobStep.WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_GENERIC_SERVICE;
               }

               continue;
            }

            if(currentJobStep == JobStep.WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_GENERIC_SERVICE){

               // Sends the raw six-byte packed code to DID 0xF198. Progress is set to 50 whatever
               // the outcome.
               diagComPrimitive = writeDataByIdentifier(logicalLink,
                                                        0xF198,
                                                        buildDataRecordRepairShopCodeOrTesterSerialNumber(vwDeviceNumber,
                                                                                                          importerNumber,
                                                                                                          workshopNumber));
               currentJobStatus = executeDiagComPrimitiveSync(logicalLink, diagComPrimitive, 1, true);
               setJobProgress(50);

               // Accept errors for the combined F199/F198 fingerprint type:
               if( fingerprintType.equals("F199/F198 programming date and repair shop code")
                   && currentJobStatus != JobStatus.NO_ERROR){

                  currentJobStatus = JobStatus.NO_ERROR;
               }

               // For the F198-only type a kept error ends the loop here with that status. The
               // combined type has had any error reset above and goes on to the date.
               if(fingerprintType.equals("F198 repair shop code only")){
                  currentJobStep = JobStep.DONE;
               }else{
                  currentJobStep = JobStep.WRITE_PROGRAMMING_DATE;
               }

               continue;
            }

            // Every step before DONE has a branch above that ends in continue, so this log line
            // only fires for a step without a handler.
            if(currentJobStep != JobStep.DONE){
               logger.error("*** UNKNOWN job step ***: " + currentJobStep);
            }
      }

      logger.debug("Final job status: " + currentJobStatus);

      // The loop's status becomes the shared jobStatus, which finalizeJob and addOutputParameters
      // read.
      jobStatus = currentJobStatus;

      //Set job completion status:
      if(jobStatus == JobStatus.NO_ERROR){
         jobCompletionStatus = "Job completed successfully";
         jobMessage          = "Fingerprint written successfully";
      }else if(!fingerprintType.equals("F15A update programming fingerprint")){
         jobCompletionStatus = "Job completed with warnings";
         jobMessage          = "Error writing fingerprint";
      }

      return jobCompletionStatus;
   }

   /**
    * Wraps the actual finalizeJob() method call in a global try-catch.
    */
   protected void finalizeJobGuarded()
   {
      // Mirrors the other guards so that a failure during finalizing cannot escape execute; its
      // only effect is setting jobStatus to EXCEPTION_CAUGHT.
      try{
         finalizeJob();
      }catch(Exception e){
         logger.debug("Caught Exception in finalizeJob() method.");
         logger.logThrowable(e);
         jobStatus = JobStatus.EXCEPTION_CAUGHT;
      }catch(Throwable t){               // also catches errors
         logger.debug("Caught Throwable in finalizeJob() method.");
         logger.logThrowable(t);
         jobStatus = JobStatus.EXCEPTION_CAUGHT;
      }
   }

   /**
    * Derives the final status from the message. The success text forces NO_ERROR. Any other text
    * turns NO_ERROR into ERROR and leaves an existing error status unchanged. For example, a
    * functional-group run ends with the success text and NO_ERROR, while a failed F198-only write
    * keeps its error status alongside the warning text.
    */
   @Override
   protected void finalizeJob()
   {
      if(jobMessage.equalsIgnoreCase("Fingerprint written successfully")){
         jobStatus = JobStatus.NO_ERROR;
      }else if(jobStatus == JobStatus.NO_ERROR) {
         jobStatus = JobStatus.ERROR;
      }

      // Logging is shut down last, after the inherited finalizing step, and receives the current
      // runtime as text.
      super.finalizeJob();

      // Shutdown logging:
      logger.finalize(getCurrentJobRuntimeAsString());
   }

   /**
    * Add output parameters to response.
    *
    * @param pResponse          the response to add the responses parameters to
    * @param pOutputParameters  the dynamic output parameters
    */
   protected void addOutputParameters(MCDResponse pResponse, Map<String, String> pOutputParameters)
   {
      // A null response is logged and the method returns at once. Failures while fetching the
      // parameters or their count are only logged and leave null or 0, so the method never throws
      // MCDException.
      MCDResponseParameters responseParameters = null;
      long numberOfResponseParameters = 0;

      if(pResponse == null){
         logger.error("addResponse() called with null argument!");
         return;
      }

      // Get response parameters:
      try {
         responseParameters = pResponse.getResponseParameters();
      } catch (MCDException mcde) {
         logger.debug("Error getting response parameters from response.");
         logger.logThrowable(mcde);
      }

      // Predefined data base response parameters:
      if(responseParameters != null){
         try {
            numberOfResponseParameters = responseParameters.getCount();
         } catch (MCDException mcde) {
            logger.debug("Error determining number of response parameters.");
            logger.logThrowable(mcde);
         }

         if(!pOutputParameters.keySet().isEmpty()){
            for(long i = 0; i < numberOfResponseParameters; i++){
               // Dynamic output parameters are not added yet.
            }
         }
      }
   }

   /*
    * This method is intended to convert a list of (ShortName, value) pairs to data object
    * and store them in an internal data structure.
    */
   @Override
   protected JobStatus readInputParameters(MCDRequestParameters pRequestParameters)
   {
      // Walks the collection by index and dispatches on each SHORT-NAME. The two structure inputs,
      // IPA_RepaiShopCodeOrTesteSeriaNumbe and IPA_ProgrDate, recurse into their nested
      // parameters, so values arrive either at top level under IPA_ names or nested under Param_
      // names. The first failure returns at once and skips the remaining parameters.
      JobStatus currentJobStatus = JobStatus.NO_ERROR;
      int numberOfInputParameters = 0;
      MCDRequestParameter inputParameter = null;
      MCDRequestParameters nestedParameters = null;
      String inputParameterName = null;
      int logLevelAsInteger = -1;
      Logger.LogLevel logLevel = Logger.LogLevel.OFF;

      logger.trace("Entering readInputParameters(...).");

      // Get number of predefined input parameters:
      try {
         // The count is narrowed to int, while the loop below compares it with a long index.
         numberOfInputParameters = (int) (pRequestParameters.getCount());
      } catch (MCDException mcde) {
         logger.fatal("Error determining number of job input parameters.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      logger.info("Number of INPUT-PARAMETERS to read: " + numberOfInputParameters);

      // Iterate and check predefined input parameters:
      for(long i = 0; i < numberOfInputParameters; i++){

         try {
            inputParameter = pRequestParameters.getItemByIndex(i);
         } catch (MCDException mcde) {
            logger.fatal("Error getting job input parameter with index " + i + ".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
         }
         try {
            inputParameterName = inputParameter.getShortName();
         } catch (MCDException mcde) {
            logger.fatal("Error getting SHORT-NAME of job input parameter with index " + i + ".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
         }

         // Handled first among the names, but it takes effect only when it appears in the
         // collection; parameters read before it are logged at the previous level.
         if(inputParameterName.equals("IPA_LogLevel")){

            // Set (global) log level (before doing any logging):
              try {
               logLevelAsInteger = (int) (inputParameter.getValue().getUint32());
               logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
            } catch (MCDException mcde) {
               logger.fatal("Error getting value of job input parameter \"IPA_LogLevel\" - defaulting to LOG_TRACE.");
               logger.logThrowable(mcde);
               logLevel = DefaultValue.Common.LOG_LEVEL;
            }
            // Only the low three bits are kept. For example, an input of 9 gives 1, and an input
            // of 7 stays 7. Logger.LogLevel.valueOf then maps that integer to a level.
            logLevelAsInteger = logLevelAsInteger & 0b0111;
            logLevel = Logger.LogLevel.valueOf(logLevelAsInteger);

            // Configure log manager:
            if(logger.isConfiguredByPropertiesFile()){
               logger.debug("Ignoring "+ inputParameterName + " since logger has already been configured by properties file.");
            } else {
               if(logLevel.compareTo(Logger.LogLevel.OFF) > 0){
                  logger.init(dbEcuName, logLevel);
               }
            }

         } else if(inputParameterName.equals("IPA_FingeType")){
            try {
               // Stored as text. executeJobLogic compares it with fixed strings, so the exact
               // wording received here selects the write path.
               fingerprintType = inputParameter.getValue().getValueAsString();
               logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getValueAsString());
            } catch (MCDException mcde) {
               logger.fatal("Error getting value of job input parameter \"IPA_FingeType\".");
               logger.logThrowable(mcde);
               return JobStatus.EXCEPTION_CAUGHT;
            }
         } else if(inputParameterName.equals("IPA_RepaiShopCodeOrTesteSeriaNumbe")){
            try {
               nestedParameters = inputParameter.getParameters();
            } catch (MCDException mcde) {
               logger.fatal("Error getting nested parameters of job input parameter \"IPA_RepaiShopCodeOrTesteSeriaNumbe\".");
               logger.logThrowable(mcde);
               return JobStatus.EXCEPTION_CAUGHT;
            }
            // The recursion uses the same dispatch, so nested Param_ names fill the same fields as
            // the top-level IPA_ names. An error from the nested call ends reading immediately.
            currentJobStatus = readInputParameters(nestedParameters);
            if(currentJobStatus != JobStatus.NO_ERROR){ return currentJobStatus; }
         } else if(inputParameterName.equals("IPA_ProgrDate")){
            try {
               nestedParameters = inputParameter.getParameters();
            } catch (MCDException mcde) {
               logger.fatal("Error getting nested parameters of job input parameter \"IPA_ProgrDate\".");
               logger.logThrowable(mcde);
               return JobStatus.EXCEPTION_CAUGHT;
            }
            currentJobStatus = readInputParameters(nestedParameters);
            if(currentJobStatus != JobStatus.NO_ERROR){ return currentJobStatus; }
         } else if(inputParameterName.equals("Param_VWDevicNumbe")){
            // Assigned only while the field still holds its initial value. Whichever of
            // Param_VWDevicNumbe and IPA_VWDevicNumbe comes first therefore wins, and later
            // duplicates are ignored. The unsigned 32-bit value is narrowed to int. Values stay in
            // the fields, so a second read on the same object would keep the earlier values.
            if(vwDeviceNumber == 2097151){
               try {
                  vwDeviceNumber = (int) (inputParameter.getValue().getUint32());
                  logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
               } catch (MCDException mcde) {
                  logger.fatal("Error getting value of job input parameter \"Param_VWDevicNumbe\".");
                  logger.logThrowable(mcde);
                  return JobStatus.EXCEPTION_CAUGHT;
               }
            }
         } else if(inputParameterName.equals("Param_ImporNumbe")){
            if(importerNumber == 1023){
               try {
                  // Narrowed to short; for example, an input of 70000 becomes 4464 (70000 -
                  // 65536). Only the low 10 bits matter later, when the code is packed.
                  importerNumber = (short) (int) (inputParameter.getValue().getUint32());
                  logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
               } catch (MCDException mcde) {
                  logger.fatal("Error getting value of job input parameter \"Param_ImporNumbe\".");
                  logger.logThrowable(mcde);
                  return JobStatus.EXCEPTION_CAUGHT;
               }
            }
         } else if(inputParameterName.equals("Param_WorksNumbe")){
            // Same first-wins guard, keyed on 99999. The value is narrowed to int, and only its
            // low 17 bits are used by the packed record.
            if(workshopNumber == 99999){
               try {
                  workshopNumber = (int) (inputParameter.getValue().getUint32());
                  logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
               } catch (MCDException mcde) {
                  logger.fatal("Error getting value of job input parameter \"Param_WorksNumbe\".");
                  logger.logThrowable(mcde);
                  return JobStatus.EXCEPTION_CAUGHT;
               }
            }
         } else if(inputParameterName.equals("Param_RepaiShopCodeOrTesteSeriaNumbe")){
            // Ignored.
         } else if(inputParameterName.equals("Param_Year")){
            // 0 marks "unset", so an explicit 0 does not block a later year value. The cast to
            // byte keeps only the low eight bits.
            if(year == 0){
               try {
                  year = (byte) (int) (inputParameter.getValue().getUint32());
                  logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
               } catch (MCDException mcde) {
                  logger.fatal("Error getting value of job input parameter \"Param_Year\".");
                  logger.logThrowable(mcde);
                  return JobStatus.EXCEPTION_CAUGHT;
               }
            }
         } else if(inputParameterName.equals("Param_Month")){
            // Same guard and byte narrowing as the year; the date builders later read all three
            // parts together.
            if(month == 0){
            try {
               month = (byte) (int) (inputParameter.getValue().getUint32());
               logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
            } catch (MCDException mcde) {
               logger.fatal("Error getting value of job input parameter \"Param_Month\".");
               logger.logThrowable(mcde);
               return JobStatus.EXCEPTION_CAUGHT;
            }
            }
         } else if(inputParameterName.equals("Param_Day")){
            if(day == 0){
               try {
                  day = (byte) (int) (inputParameter.getValue().getUint32());
                  logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
               } catch (MCDException mcde) {
                  logger.fatal("Error getting value of job input parameter \"Param_Day\".");
                  logger.logThrowable(mcde);
                  return JobStatus.EXCEPTION_CAUGHT;
               }
            }
         } else if(inputParameterName.equals("IPA_VWDevicNumbe")){
            // Top-level counterpart of Param_VWDevicNumbe, with the same first-wins guard. Its
            // failure message still names the Param_ variant.
            if(vwDeviceNumber == 2097151){
               try {
                  vwDeviceNumber = (int) (inputParameter.getValue().getUint32());
                  logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
               } catch (MCDException mcde) {
                  logger.fatal("Error getting value of job input parameter \"Param_VWDevicNumbe\".");
                  logger.logThrowable(mcde);
                  return JobStatus.EXCEPTION_CAUGHT;
               }
            }
         } else if(inputParameterName.equals("IPA_ImporNumbe")){
            // Top-level counterpart of Param_ImporNumbe; the same narrowing to short applies.
            if(importerNumber == 1023){
               try {
                  importerNumber = (short) (int) (inputParameter.getValue().getUint32());
                  logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
               } catch (MCDException mcde) {
                  logger.fatal("Error getting value of job input parameter \"Param_ImporNumbe\".");
                  logger.logThrowable(mcde);
                  return JobStatus.EXCEPTION_CAUGHT;
               }
            }
         } else if(inputParameterName.equals("IPA_WorksNumbe")){
            if(workshopNumber == 99999){
               try {
                  workshopNumber = (int) (inputParameter.getValue().getUint32());
                  logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
               } catch (MCDException mcde) {
                  logger.fatal("Error getting value of job input parameter \"Param_WorksNumbe\".");
                  logger.logThrowable(mcde);
                  return JobStatus.EXCEPTION_CAUGHT;
               }
            }
         } else if(inputParameterName.equals("IPA_Year")){
            // Top-level counterparts of the date parts follow; each uses the same 0-marker guard,
            // so a nested date and a top-level date never overwrite each other.
            if(year == 0){
               try {
                  year = (byte) (int) (inputParameter.getValue().getUint32());
                  logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
               } catch (MCDException mcde) {
                  logger.fatal("Error getting value of job input parameter \"Param_Year\".");
                  logger.logThrowable(mcde);
                  return JobStatus.EXCEPTION_CAUGHT;
               }
            }
         } else if(inputParameterName.equals("IPA_Month")){
            if(month == 0){
            try {
               month = (byte) (int) (inputParameter.getValue().getUint32());
               logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
            } catch (MCDException mcde) {
               logger.fatal("Error getting value of job input parameter \"Param_Month\".");
               logger.logThrowable(mcde);
               return JobStatus.EXCEPTION_CAUGHT;
            }
            }
         } else if(inputParameterName.equals("IPA_Day")){
            if(day == 0){
               try {
                  day = (byte) (int) (inputParameter.getValue().getUint32());
                  logger.debug("INPUT-PARAM \"" + inputParameterName + "\" has value: " + inputParameter.getValue().getUint32());
               } catch (MCDException mcde) {
                  logger.fatal("Error getting value of job input parameter \"Param_Day\".");
                  logger.logThrowable(mcde);
                  return JobStatus.EXCEPTION_CAUGHT;
               }
            }
         } else {
            // Unexpected/unknown input parameter - throw exception:
            throw new IllegalArgumentException("Unknown job input parameter: " + inputParameterName);
         }
      }

      logger.trace("Leaving readInputParameters(...).");

      // Always NO_ERROR here, because every failure above returns earlier.
      return currentJobStatus;
   }

   /**
    * Adds output parameters to the response.
    *
    * @param pResponse the response to add the output parameters to
    *
    * @return the job status
    */
   @Override
   protected JobStatus addOutputParameters(MCDResponse pResponse)
   {
      // Fills the two output parameters. OPA_JobComplStatu receives jobCompletionStatus as a
      // string. OPA_JobMessa receives one status message followed by a runtime message. A failure
      // finding or setting the completion parameter returns EXCEPTION_CAUGHT, while the statuses
      // returned by addJobMessage are not checked.
      MCDResponseParameter respParam_jobCompletionStatus = null;
      MCDResponseParameter respParam_jobMessages = null;
      MCDValue value_jobCompletionStatus = null;

      logger.debug("Retrieving response parameters.");
      try {
         respParam_jobCompletionStatus = pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu");
      } catch (MCDException mcde) {
         logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      try {
         respParam_jobMessages = pResponse.getResponseParameters().getItemByName("OPA_JobMessa");
      } catch (MCDException mcde) {
         logger.fatal("Error getting job out parameter with SHORT-NAME \"OPA_JobMessa\".");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }

      logger.debug("Retrieving values.");
      try {
         // The value object comes from the object manager rather than from the parameter. It is
         // assigned to the completion parameter only at the end, after the messages have been
         // added.
         value_jobCompletionStatus = mcdObjectManager.createManagedValue(14);
      } catch (MCDException mcde) {
         logger.fatal("Error getting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }

      logger.debug("Setting values.");

      logger.debug("Setting job completion status: " + jobCompletionStatus);
      try {
         value_jobCompletionStatus.setValueAsString(jobCompletionStatus);
      } catch (MCDException mcde) {
         logger.fatal("Error setting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }

      // Some statuses replace jobMessage with a fixed dynamic text. For example, after
      // NEGATIVE_RESPONSE the output says the ECU returned a negative response instead of showing
      // the stored message.
      if(jobStatus == JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION){
         addJobMessage(respParam_jobMessages, "dynamic", "The ECU did not respond within the timeout period.");
      } else if(jobStatus == JobStatus.NEGATIVE_RESPONSE){
         addJobMessage(respParam_jobMessages, "dynamic", "The ECU returned a negative response.");
      } else if(jobStatus == JobStatus.WRONG_UBATT_DETECTED){
         addJobMessage(respParam_jobMessages, "dynamic", "The voltage on terminal 30 is invalid.");
      } else if(jobStatus == JobStatus.COMMUNICATION_DISTURBED){
         addJobMessage(respParam_jobMessages, "dynamic", "Communication disturbed (error frames on bus).");
      } else {
         addJobMessage(respParam_jobMessages, "static", jobMessage);
      }
      // Always appended as a further field element, after the status message.
      addJobMessage(respParam_jobMessages, "dynamic", "Job runtime: " + getCurrentJobRuntimeAsString());

      logger.debug("Setting output parameters.");
      try {
         respParam_jobCompletionStatus.setValue(value_jobCompletionStatus);
      } catch (MCDException mcde) {
         logger.fatal("Error setting parameter value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }

      return JobStatus.NO_ERROR;
   }

   /**
    *  Adds a new job message to a response.
    *
    * @param pJobMessages  a collection of job messages
    * @param pMessageType  type of this message (maybe <code>static</code> or <code>dynamic</code>)
    * @param pMessage      text of the job message
    *
    * @return the job status
    */
   protected JobStatus addJobMessage(MCDResponseParameter pJobMessages, String pMessageType, String pMessage)
   {
      // Adds one element to the message field and fills it in two parts. The type goes into
      // Param_MessaType of the new element, and the text goes into a multiplexer branch selected
      // by that type. Each MCD failure is logged and returns EXCEPTION_CAUGHT, which can leave a
      // partly filled element behind.
      MCDResponseParameters fieldElements = null;
      MCDResponseParameter respParam_jobMessage = null;
      MCDResponseParameters respParams_messageMuxBranchElements = null;
      MCDResponseParameters respParams_messageMux = null;
      MCDResponseParameter muxBranch = null;
      MCDResponseParameter respParam_messageType = null;
      MCDResponseParameter respParam_message = null;
      MCDValue value_messageType = null;
      MCDValue value_message = null;

      // Only read for the debug log below; the message text is always set as a string, whatever
      // type the parameter reports.
      int messageDataType = 255;

      try {
         fieldElements = pJobMessages.getParameters();
      } catch (MCDException mcde) {
         logger.fatal("Error getting collection of job messages.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }

      try {
         respParam_jobMessage = fieldElements.addElement();
      } catch (MCDException mcde) {
         logger.fatal("Error adding job message to collection of job messages.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      try {
         // Looks up Param_MessaType inside the element just added, using the name matching of
         // getLastResponseParameterOfFieldByName.
         respParam_messageType = getLastResponseParameterOfFieldByName(respParam_jobMessage, "Param_MessaType");
      } catch (MCDException mcde) {
         logger.fatal("Error getting of nested output parameter Param_MessaType.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      try {
         value_messageType = mcdObjectManager.createManagedValue(14);
      } catch (MCDException mcde) {
         logger.fatal("Error getting MCD value of nested parameter Param_MessaType.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      try {
         value_messageType.setValueAsString(pMessageType);
      } catch (MCDException mcde) {
         logger.fatal("Error setting value of nested parameter Param_MessaType.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      try {
         respParam_messageType.setValue(value_messageType);
      } catch (MCDException mcde) {
         logger.fatal("Error setting MCD value of nested parameter Param_MessaType.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }

      try {
         // Searches Param_Messa across the whole field. When the elements are structures, the
         // helper takes it from the last element, which is the one added above.
         respParam_message = getLastResponseParameterOfFieldByName(pJobMessages, "Param_Messa");
      } catch (MCDException mcde) {
         logger.fatal("Error getting nested output parameter Param_Messa.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      try {
         respParams_messageMux = respParam_message.getParameters();
      } catch (MCDException mcde) {
         logger.fatal("Error getting nested parameters of multiplexer in Param_Messa.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      try {
         logger.debug("Adding MUX branch.");
         // The branch name is derived from the message type with the "Case_" prefix by
         // Conversions.longName2ShortName, so "static" and "dynamic" select different branches.
         muxBranch = respParams_messageMux.addMuxBranch(Conversions.longName2ShortName("Case_", pMessageType));
      } catch (MCDException mcde) {
         logger.fatal("Error adding branch to multiplexer in Param_Messa.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      try {
         respParams_messageMuxBranchElements = muxBranch.getParameters();
      } catch (MCDException mcde) {
         logger.fatal("Error getting nested parameters of multiplexer branch of Param_Messa.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      try {
         // Rebinds respParam_message to the parameter inside the chosen branch; the value is
         // written there, not on the multiplexer itself.
         respParam_message = respParams_messageMuxBranchElements.getItemByName("Param_Messa");
      } catch (MCDException mcde) {
         logger.fatal("Error getting nested parameter Param_Messa from multiplexer branch.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }

      try {
         value_message = mcdObjectManager.createManagedValue(14);
      } catch (MCDException mcde) {
         logger.fatal("Error getting MCD value of nested parameter Param_Messa.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }

      try {
         messageDataType = respParam_message.getType();
      } catch (MCDException mcde) {
         logger.fatal("Error determining MCD data type of nested output parameter Param_Messa.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      logger.debug("MCDDataType of message: " + McdEnumDecoder.decodeMcdDataType(messageDataType));

      try {
         value_message.setValueAsString(pMessage);
      } catch (MCDException mcde) {
         logger.fatal("Error setting value of nested parameter Param_Messa.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      try {
         respParam_message.setValue(value_message);
      } catch (MCDException mcde) {
         logger.fatal("Error setting MCD value of nested parameter Param_Messa.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }

      return JobStatus.NO_ERROR;
   }

   /**
    * Creates the protocol parameter set, optionally refreshes it from the interface, and probes
    * for CP_ModifyTiming to decide isPduApiUsed. prepareJob, handleResult and isComParamVolatile
    * all read that flag, so this must run before any communication.
    */
   protected JobStatus prepareProtocolParameterSet()
   {
      MCDRequest protocolParameterSetRequest = null;

      logger.trace("Entering prepareProtocolParameterSet(...).");

      logger.debug("Creating protocol parameter set.");
      try{
         protocolParameterSet = (MCDProtocolParameterSet) mcdObjectManager.createManagedDiagComPrimitiveByType(1193);
      }catch(MCDException mcde){
         logger.debug("Error creating ProtocolParameterSet!");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }

      // Fetch the values from interface - only for a Siemens D-server without MCD-300 interface:
      if(VendorSpecific.getServerVendor() == DServerVendor.SIEMENS && !isMcd300Interface){
         logger.debug("Fetching values from interface.");
         try{
            protocolParameterSet.fetchValuesFromInterface();
         }catch(MCDException mcde){
            logger.error("Error fetching COMPARAM values from interface!");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
         }
      }

      try{
         protocolParameterSetRequest = protocolParameterSet.getRequest();
      }catch(MCDException mcde){
         logger.debug("Error getting request of ProtocolParameterSet!");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      try{
         protocolParameters = protocolParameterSetRequest.getRequestParameters();
      }catch(MCDException mcde){
         logger.debug("Error getting COMPARAMs from ProtocolParameterSet request!");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      // A presence test only: if getItemByName throws MCDException, the parameter is absent. That
      // selects the non-PDU-API rules, such as different error codes in handleResult and manual
      // communication restarts.
      try{
         protocolParameters.getItemByName("CP_ModifyTiming");
         isPduApiUsed = true;
         logger.info("Using PDU-API firmware with ISO 22900-2 COMPARAMs.");
      }catch (MCDException mcde) {
         isPduApiUsed = false;
         logger.info("Using Softing EIDBSS firmware with proprietary COMPARAMs.");
      }

      logger.trace("Leaving prepareProtocolParameterSet(...).");

      return JobStatus.NO_ERROR;
   }

   /**
    * Failures are logged and yield null instead of an exception. Callers treat null as "service
    * not available" and use it to try an alternative.
    */
   protected MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName)
   {
      MCDService service = null;

      try{
         service = (MCDService) mcdObjectManager.createManagedDiagComPrimitiveByName(pServiceShortName);
      } catch (MCDException mcde) {
         logger.debug("Error creating service with SHORT-NAME: " + pServiceShortName);
         logger.logThrowable(mcde);
      }

      return service;
   }

   /**
    * Builds a database-defined write. The identifier is set by its text name, for example
    * "Programming Date". Then the data record structure with the same name is selected as a table
    * entry and filled by setDataRecordParameters. Any MCD failure removes the primitive again and
    * returns null, so the caller never receives a partly built request.
    */
   protected MCDService writeDataByIdentifier(MCDLogicalLink pLogicalLink,
                                              String pDataIdentifier)
   {
      MCDService writeDataByIdentifier = null;
      MCDRequest request = null;
      MCDRequestParameters requestParameters = null;
      MCDRequestParameter param_recordDataIdentifer = null;
      MCDValue value_recordDataIdentifier = null;
      MCDRequestParameter param_dataRecord = null;
      MCDRequestParameters params_dataRecord = null;

      logger.trace("Entering writeDataByIdentifier(...).");

      // Create diag comm.:
      writeDataByIdentifier = createService(pLogicalLink, "DiagnServi_WriteDataByIdentECUIdent");
      // Null means the service could not be created, so there is nothing to remove.
      if(writeDataByIdentifier == null){ return writeDataByIdentifier; }
      try{
         request = writeDataByIdentifier.getRequest();
      }catch(MCDException mcde){
         logger.fatal("Error getting request of service \"DiagnServi_WriteDataByIdentECUIdent\".");
         logger.logThrowable(mcde);
         try {
            mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
         } catch (MCDException mcde1) {
            logger.fatal("Error removing diagComPrimitive from logical link.");
            logger.logThrowable(mcde1);
         }
         return null;
      }

      try{
         requestParameters = request.getRequestParameters();
      }catch(MCDException mcde){
         logger.fatal("Error getting request parameters of service \"DiagnServi_WriteDataByIdentECUIdent\".");
         logger.logThrowable(mcde);
         try {
            mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
         } catch (MCDException mcde1) {
            logger.fatal("Error removing diagComPrimitive from logical link.");
            logger.logThrowable(mcde1);
         }
         return null;
      }

      try{
         param_recordDataIdentifer = requestParameters.getItemByName("Param_RecorDataIdent");
      } catch (MCDException mcde) {
         logger.fatal("Error getting parameter with SHORT-NAME \"Param_RecorDataIdent\".");
         logger.logThrowable(mcde);
         try {
            mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
         } catch (MCDException mcde1) {
            logger.fatal("Error removing diagComPrimitive from logical link.");
            logger.logThrowable(mcde1);
         }
         return null;
      }
      try{
         value_recordDataIdentifier = param_recordDataIdentifer.createValue();
      } catch (MCDException mcde) {
         logger.fatal("Error creating parameter value for \"Param_RecorDataIdent\".");
         logger.logThrowable(mcde);
         try {
            mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
         } catch (MCDException mcde1) {
            logger.fatal("Error removing diagComPrimitive from logical link.");
            logger.logThrowable(mcde1);
         }
         return null;
      }
      try{
         value_recordDataIdentifier.setValueAsString(pDataIdentifier);
      } catch (MCDException mcde) {
         logger.fatal("Error setting value to parameter \"Param_RecorDataIdent\".");
         logger.logThrowable(mcde);
         try {
            mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
         } catch (MCDException mcde1) {
            logger.fatal("Error removing diagComPrimitive from logical link.");
            logger.logThrowable(mcde1);
         }
         return null;
      }
      try{
         param_recordDataIdentifer.setValue(value_recordDataIdentifier);
      } catch (MCDException mcde) {
         logger.fatal("Error setting parameter value of \"Param_RecorDataIdent\".");
         logger.logThrowable(mcde);
         try {
            mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
         } catch (MCDException mcde1) {
            logger.fatal("Error removing diagComPrimitive from logical link.");
            logger.logThrowable(mcde1);
         }
         return null;
      }

      // The table structure is chosen using the same identifier text as its key, so the data
      // record layout matches the identifier set above.
      try{
         param_dataRecord = vendorSpecific.getTableStructParameterByTableKeyValue(requestParameters,
                                                                                  "Param_DataRecor",
                                                                                  pDataIdentifier);
      }catch(MCDException mcde){
         logger.fatal("Error getting parameter with SHORT-NAME \"Param_DataRecor\".");
         logger.logThrowable(mcde);
         try {
            mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
         } catch (MCDException mcde1) {
            logger.fatal("Error removing diagComPrimitive from logical link.");
            logger.logThrowable(mcde1);
         }
         return null;
      }
      try{
         params_dataRecord = param_dataRecord.getParameters();
      }catch(MCDException mcde){
         logger.fatal("Error getting parameters of \"Param_DataRecor\".");
         logger.logThrowable(mcde);
         try {
            mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
         } catch (MCDException mcde1) {
            logger.fatal("Error removing diagComPrimitive from logical link.");
            logger.logThrowable(mcde1);
         }
         return null;
      }
      // Only MCDException is caught here. An IllegalArgumentException for an unexpected field name
      // passes on through executeJobLogic to its guard.
      try{
         setDataRecordParameters(params_dataRecord);
      }catch(MCDException mcde){
         logger.fatal("Error setting parameters of \"Param_DataRecor\".");
         logger.logThrowable(mcde);
         try {
            mcdObjectManager.removeManagedDiagComPrimitive(writeDataByIdentifier);
         } catch (MCDException mcde1) {
            logger.fatal("Error removing diagComPrimitive from logical link.");
            logger.logThrowable(mcde1);
         }
         return null;
      }

      logger.trace("Leaving writeDataByIdentifier(...).");
      return writeDataByIdentifier;
   }

   /**
    * Generic write: the identifier is a number and the record is a raw byte array. Unlike the text
    * overload, MCD failures while setting the parameters propagate to the caller instead of
    * producing null.
    */
   protected MCDService writeDataByIdentifier(MCDLogicalLink pLogicalLink,
                                              int pDataIdentifier,
                                              byte[] pDataRecord) throws MCDException
   {
      MCDService writeDataByIdentifier = null;

      logger.trace("Entering writeDataByIdentifier(...).");

      writeDataByIdentifier = createService(pLogicalLink, "DiagnServi_WriteDataByIdentGenerServi");
      // Falls back to a second service name when the generic one cannot be created. If both yield
      // null, nothing is sent and executeDiagComPrimitiveSync reports ERROR.
      if(writeDataByIdentifier == null){
         writeDataByIdentifier = createService(pLogicalLink, "DiagnServi_WriteDataByIdent");
      }
      if(writeDataByIdentifier == null){ return writeDataByIdentifier; }

      // For example, 0xF15A is logged as "Setting DID: 0xF15A".
      logger.debug("Setting DID: 0x" + Integer.toHexString(pDataIdentifier).toUpperCase());
      setRequestParameterUint32(writeDataByIdentifier, "Param_RecorDataIdent", pDataIdentifier);
      setRequestParameterBytefield(writeDataByIdentifier, "Param_DataRecor", pDataRecord);

      logger.trace("Leaving writeDataByIdentifier(...).");
      return writeDataByIdentifier;
   }

   /**
    * Fills every field of the selected data record by SHORT-NAME. Nested date and code structures
    * get their own three sub-fields, while flat fields are set directly on the record collection.
    * An unknown name throws IllegalArgumentException, so the database record must use only the
    * names handled here.
    */
   protected void setDataRecordParameters(MCDRequestParameters pDataRecordParameters) throws MCDException
   {
      MCDRequestParameter param = null;

      logger.trace("Entering setDataRecordParameters(...).");

      for(int i = 0; i < pDataRecordParameters.getCount(); i++){

         param = pDataRecordParameters.getItemByIndex(i);

         if(param.getShortName().equals("Param_ProgrDate")){
            setProgrammingDate(param.getParameters(), year, month, day);
         }else if(param.getShortName().equals("Param_Date")){
            setProgrammingDate(param.getParameters(), year, month, day);
         }else if(param.getShortName().equals("Param_RepaiShopCodeOrTesteSeriaNumbe")){
            // Filled only when getType() returns 17, the same type value
            // getLastResponseParameterOfFieldByName checks before reading nested parameters; any
            // other type leaves this parameter unset.
            if(param.getType() == 17){
               setRepairShopCodeOrTesterSerialNumber(param.getParameters(),
                                                     vwDeviceNumber,
                                                     importerNumber,
                                                     workshopNumber);
            }
         }else if(param.getShortName().equals("Param_Year")){
            // Flat fields are set on pDataRecordParameters itself, which is the collection that
            // contains them.
            setYear(pDataRecordParameters, year);
         }else if(param.getShortName().equals("Param_Month")){
            setMonth(pDataRecordParameters, month);
         }else if(param.getShortName().equals("Param_Day")){
            setDay(pDataRecordParameters, day);
         }else if(param.getShortName().equals("Param_VWDevicNumbe")){
            setVwDeviceNumber(pDataRecordParameters, vwDeviceNumber);
         }else if(param.getShortName().equals("Param_ImporNumbe")){
            setImporterNumber(pDataRecordParameters, importerNumber);
         }else if(param.getShortName().equals("Param_WorksNumbe")){
            setWorkshopNumber(pDataRecordParameters, workshopNumber);
         }else{
            throw new IllegalArgumentException("Unexpected dataRecord with short name: " + param.getShortName());
         }
      }

      logger.trace("Leaving setDataRecordParameters(...).");
   }

   /**
    * Writes Param_Year, Param_Month and Param_Day of the given collection in that order. A missing
    * name stops at the first MCDException, leaving the later parts unset.
    */
   protected void setProgrammingDate(MCDRequestParameters pProgrammingDateParameters,
                                     long pYear,
                                     long pMonth,
                                     long pDay) throws MCDException
   {
      logger.trace("Entering setProgrammingDate(...).");

      setYear(pProgrammingDateParameters, pYear);
      setMonth(pProgrammingDateParameters, pMonth);
      setDay(pProgrammingDateParameters, pDay);

      logger.trace("Leaving setProgrammingDate(...).");
   }

   /**
    * setYear, setMonth and setDay are thin wrappers over setRequestParameterUint32, so the date
    * parts go through one shared path.
    */
   protected void setYear(MCDRequestParameters pProgrammingDateParameters,
                          long pYear) throws MCDException
   {
      logger.trace("Entering setYear(...).");

      setRequestParameterUint32(pProgrammingDateParameters, "Param_Year", pYear);

      logger.trace("Leaving setYear(...).");
   }

   protected void setMonth(MCDRequestParameters pProgrammingDateParameters,
                           long pMonth) throws MCDException
   {
      logger.trace("Entering setMonth(...).");

      setRequestParameterUint32(pProgrammingDateParameters, "Param_Month", pMonth);

      logger.trace("Leaving setMonth(...).");
   }

   protected void setDay(MCDRequestParameters pProgrammingDateParameters,
                         long pDay) throws MCDException
   {
      logger.trace("Entering setDay(...).");

      setRequestParameterUint32(pProgrammingDateParameters, "Param_Day", pDay);

      logger.trace("Leaving setDay(...).");
   }

   /**
    * Stores the three numbers as separate unsigned values. The bit packing of
    * buildDataRecordRepairShopCodeOrTesterSerialNumber is used only for the raw generic write.
    */
   protected void setRepairShopCodeOrTesterSerialNumber(MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters,
                                                        long pVwDeviceNumber,
                                                        long pImporterNumber,
                                                        long pWorkshopNumber) throws MCDException
   {
      logger.trace("Entering setRepairShopCodeOrTesterSerialNumber(...).");

      setVwDeviceNumber(pRepairShopCodeOrTesterSerialNumberParameters, pVwDeviceNumber);
      setImporterNumber(pRepairShopCodeOrTesterSerialNumberParameters, pImporterNumber);
      setWorkshopNumber(pRepairShopCodeOrTesterSerialNumberParameters, pWorkshopNumber);

      logger.trace("Leaving setRepairShopCodeOrTesterSerialNumber(...).");
   }

   protected void setVwDeviceNumber(MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters,
                                    long pVwDeviceNumber) throws MCDException
   {
      logger.trace("Entering setVwDeviceNumber(...).");

      setRequestParameterUint32(pRepairShopCodeOrTesterSerialNumberParameters, "Param_VWDevicNumbe", pVwDeviceNumber);

      logger.trace("Leaving setVwDeviceNumber(...).");
   }

   protected void setImporterNumber(MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters,
                                    long pImporterNumber) throws MCDException
   {
      logger.trace("Entering setImporterNumber(...).");

      setRequestParameterUint32(pRepairShopCodeOrTesterSerialNumberParameters, "Param_ImporNumbe", pImporterNumber);

      logger.trace("Leaving setImporterNumber(...).");
   }

   protected void setWorkshopNumber(MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters,
                                    long pWorkshopNumber) throws MCDException
   {
      logger.trace("Entering setWorkshopNumber(...).");

      setRequestParameterUint32(pRepairShopCodeOrTesterSerialNumberParameters, "Param_WorksNumbe", pWorkshopNumber);

      logger.trace("Leaving setWorkshopNumber(...).");
   }

   /**
    * Creates a fresh value from the parameter so that its type matches, sets it, and assigns it
    * back. getItemByName throws MCDException for a missing name, and that exception propagates to
    * the caller.
    */
   protected void setRequestParameterUint32(MCDRequestParameters pRequestParameters,
                                            String pRequestParameterName,
                                            long pValue) throws MCDException
   {
      MCDRequestParameter requestParameter = null;
      MCDValue value = null;

      logger.trace("Entering setRequestParameterUint32(...).");

      requestParameter = pRequestParameters.getItemByName(pRequestParameterName);
      value = requestParameter.createValue();
      value.setUint32(pValue);
      requestParameter.setValue(value);

      logger.trace("Leaving setRequestParameterUint32(...).");
   }

   /**
    * Same steps as the collection overload, but reaches the parameter through the request of the
    * primitive.
    */
   protected void setRequestParameterUint32(MCDDiagComPrimitive pDiagComPrimitive,
                                            String pRequestParameterName,
                                            long pValue) throws MCDException
   {
      MCDRequestParameter requestParameter = null;
      MCDValue value = null;

      logger.trace("Entering setRequestParameterUint32(...).");

      requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);
      value = requestParameter.createValue();
      value.setUint32(pValue);
      requestParameter.setValue(value);

      logger.trace("Leaving setRequestParameterUint32(...).");
   }

   /**
    * Text counterpart of setRequestParameterUint32. The value's parsing of the string is left to
    * setValueAsString.
    */
   protected void setRequestParameterString(MCDRequestParameters pRequestParameters,
                                            String pRequestParameterName,
                                            String pValue) throws MCDException
   {
      MCDRequestParameter requestParameter = null;
      MCDValue value = null;

      logger.trace("Entering setRequestParameterString(...).");

      requestParameter = getRequestParameter(pRequestParameters, pRequestParameterName);
      value = requestParameter.createValue();
      value.setValueAsString(pValue);
      requestParameter.setValue(value);

      logger.trace("Leaving setRequestParameterString(...).");
   }

   /**
    * Text setter by primitive; it additionally logs the value before setting it.
    */
   protected void setRequestParameterString(MCDDiagComPrimitive pDiagComPrimitive,
                                            String pRequestParameterName,
                                            String pValue) throws MCDException
   {
      MCDRequestParameter requestParameter = null;
      MCDValue value = null;

      logger.trace("Entering setRequestParameterString(...).");

      requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);
      value = requestParameter.createValue();
      logger.debug("Setting parameter to: " + pValue);
      value.setValueAsString(pValue);
      requestParameter.setValue(value);

      logger.trace("Leaving setRequestParameterString(...).");
   }

   /**
    * The whole array becomes the parameter's value, for example the 9-byte fingerprint or the
    * 3-byte date.
    */
   protected void setRequestParameterBytefield(MCDRequestParameters pRequestParameters,
                                               String pRequestParameterName,
                                               byte[] pValue) throws MCDException
   {
      MCDRequestParameter requestParameter = null;
      MCDValue value = null;

      logger.trace("Entering setRequestParameterBytefield(...).");

      requestParameter = getRequestParameter(pRequestParameters, pRequestParameterName);
      value = requestParameter.createValue();
      value.setBytefield(pValue);
      requestParameter.setValue(value);

      logger.trace("Leaving setRequestParameterBytefield(...).");
   }

   /**
    * Bytefield setter by primitive, used by the numeric writeDataByIdentifier for Param_DataRecor.
    */
   protected void setRequestParameterBytefield(MCDDiagComPrimitive pDiagComPrimitive,
                                               String pRequestParameterName,
                                               byte[] pValue) throws MCDException
   {
      MCDRequestParameter requestParameter = null;
      MCDValue value = null;

      logger.trace("Entering setRequestParameterBytefield(...).");

      requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);
      value = requestParameter.createValue();
      value.setBytefield(pValue);
      requestParameter.setValue(value);

      logger.trace("Leaving setRequestParameterBytefield(...).");
   }

   /**
    * Kept as a separate step so that both lookup paths end in one getItemByName call.
    */
   protected MCDRequestParameter getRequestParameter(MCDRequestParameters pRequestParameters,
                                                     String pRequestParameterName) throws MCDException
   {
      MCDRequestParameter   requestParameter = null;

      logger.trace("Entering getRequestParameter(...).");

      requestParameter = pRequestParameters.getItemByName(pRequestParameterName);

      logger.trace("Leaving getRequestParameter(...).");

      return requestParameter;
   }

   /**
    * Calls getRequest().getRequestParameters() on every use, so each call reads the primitive's
    * current request.
    */
   protected MCDRequestParameter getRequestParameter(MCDDiagComPrimitive pDiagComPrimitive,
                                                     String pRequestParameterName) throws MCDException
   {
      MCDRequestParameter requestParameter = null;

      logger.trace("Entering getRequestParameter(...).");

      requestParameter = getRequestParameter(pDiagComPrimitive.getRequest().getRequestParameters(),
                                             pRequestParameterName);

      logger.trace("Leaving getRequestParameter(...).");

      return requestParameter;
   }

   /**
    * Combines the date record and the code record into one array, date first.
    */
   protected static byte[] buildDataRecordFingerprint(long pVwDeviceNumber,
                                                      short pImporterNumber,
                                                      long pWorkshopNumber,
                                                      byte pYear,
                                                      byte pMonth,
                                                      byte pDay)
   {
      // The array allocated here is replaced below by one sized from the two parts, 3 + 6 = 9
      // bytes.
      byte[] dataRecord = new byte[9];
      byte[] programmingDate = null;
      byte[] repairShopCodeOrTesterSerialNumber = null;

      // Compute programming date bytes:
      programmingDate = buildDataRecordProgrammingDate(pYear, pMonth, pDay);

      // Compute repair shop code or tester serial number bytes:
      repairShopCodeOrTesterSerialNumber = buildDataRecordRepairShopCodeOrTesterSerialNumber(pVwDeviceNumber,
                                                                                             pImporterNumber,
                                                                                             pWorkshopNumber);

      // Merge programming date bytes and repair shop code or tester serial number bytes into output byte array:
      dataRecord = new byte[programmingDate.length + repairShopCodeOrTesterSerialNumber.length];
      // Copies the date bytes to indices 0 to 2 and the code bytes to indices 3 to 8, shifting the
      // second part by programmingDate.length.
      for(int i = 0; i < dataRecord.length; i++){
         if(i < programmingDate.length){
            dataRecord[i] = programmingDate[i];
         }else{
            dataRecord[i] = repairShopCodeOrTesterSerialNumber[i - programmingDate.length];
         }
      }

      return dataRecord;
   }

   /**
    * Year, month and day each become one byte through Conversions.byte2BCD, in that order.
    */
   protected static byte[] buildDataRecordProgrammingDate(byte pYear,
                                                          byte pMonth,
                                                          byte pDay)
   {
      byte[] dataRecord = new byte[3];

      dataRecord[0] = Conversions.byte2BCD(pYear);
      dataRecord[1] = Conversions.byte2BCD(pMonth);
      dataRecord[2] = Conversions.byte2BCD(pDay);

      return dataRecord;
   }

   protected static byte[] buildDataRecordRepairShopCodeOrTesterSerialNumber(long pVwDeviceNumber,
                                                                             short pImporterNumber,
                                                                             long pWorkshopNumber)
   {
      // Trace with the initial values 2097151 (0x1FFFFF), 1023 and 99999 (0x1869F). Byte 0:
      // 0x1FFFFF >>> 13 = 0xFF. Byte 1: (0x1FFFFF >>> 5) & 0xFF = 0xFF. Byte 2: the low five
      // device bits shifted left by 3 give 0xF8, plus 1023 >>> 7 = 7, giving 0xFF. Byte 3: 0x7F <<
      // 1 = 0xFE, plus 99999 >>> 16 = 1, giving 0xFF. Byte 4 is 0x86 and byte 5 is 0x9F.
      byte[] dataRecord = new byte[6];

      // Bit packing: 21 bits device number, 10 bits importer number, 17 bits workshop number:
      dataRecord[0] = (byte) ((pVwDeviceNumber >>> 13) & 0xFFL);
      dataRecord[1] = (byte) ((pVwDeviceNumber >>>  5) & 0xFFL);
      // Masks cut off bits beyond each field's width, so a device number wider than 21 bits loses
      // its top bits instead of spilling into the importer bits.
      dataRecord[2] = (byte) (((pVwDeviceNumber << 3) & 0xF8L) | ((pImporterNumber >>> 7) & 0x07L));
      dataRecord[3] = (byte) (((pImporterNumber << 1) & 0xFEL) | ((pWorkshopNumber >>> 16) & 0x01L));
      dataRecord[4] = (byte) ((pWorkshopNumber >>> 8) & 0xFFL);
      dataRecord[5] = (byte) (pWorkshopNumber & 0xFFL);

      return dataRecord;
   }

   /**
    * Executes a MCDDiagComPrimitive synchronously.
    *
    * The request PDU of service primitives is logged, errors and the result are handled and the
    * execution is repeated while the job status is erroneous and repetitions are left.
    *
    * @param pLogicalLink             the current logical link
    * @param pDiagComPrimitive        the MCDDiagComPrimitive instance to execute
    * @param pMaxNumberOfRepetitions  the maximum number of repetitions (number of attempts)
    * @param pRemoveDiagComPrimitive  indicates if the comm. primitive has to be removed from logical link
    *
    * @return job status
    */
   protected JobStatus executeDiagComPrimitiveSync(MCDLogicalLink pLogicalLink,
                                                   MCDDiagComPrimitive pDiagComPrimitive,
                                                   int pMaxNumberOfRepetitions,
                                                   boolean pRemoveDiagComPrimitive)
   {
      // Executes the primitive up to pMaxNumberOfRepetitions times while the status stays an
      // error. It then releases the result and, if requested, removes the primitive. Every path
      // returns a status rather than throwing MCDException.
      JobStatus currentJobStatus = JobStatus.NO_ERROR;
      MCDResult result = null;                                    // for sync execution
      int diagComPrimitiveType = -1;
      String diagComPrimitiveName = null;
      MCDValue requestPdu = null;
      byte[] requestPduAsBytefield = null;
      String requestPduAsString = null;
      int diagComPrimitiveState = -1;
      MCDErrors errors = null;

      logger.trace("Entering executeDiagComPrimitiveSync(...).");

      // A null primitive, for example from a failed writeDataByIdentifier, counts as ERROR so that
      // the caller's fallback applies; nothing is executed, released or removed.
      if(pDiagComPrimitive == null){
         currentJobStatus = JobStatus.ERROR;
         return currentJobStatus;
      }

      // Get type of comm. primitive:
      try{
         // The type decides, further down, whether the request PDU is traced and whether result
         // handling runs at all.
         diagComPrimitiveType = pDiagComPrimitive.getObjectType();
      }catch(MCDException mcde){
         logger.debug("Error determining type of diagComPrimitive.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      logger.debug("Type of diagComPrimitive: " + McdEnumDecoder.decodeMcdObjectType(diagComPrimitiveType));

      // Get name of comm. primitive:
      try{
         diagComPrimitiveName = pDiagComPrimitive.getDbObject().getShortName();
      }catch(MCDException mcde){
         logger.debug("Error determining SHORT-NAME of diagComPrimitive.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      logger.debug("Name of diagComPrimitive: " + diagComPrimitiveName);

      // Get and trace request PDU:
      if(   diagComPrimitiveType == 1190
         || diagComPrimitiveType == 1198){

         // Only done for the two types that handleResponse also treats as services. The first
         // request byte is stored in currentRequestServiceIdentifier, and handleNegativeResponse
         // later compares it with the service byte of a negative response.
         try{
            requestPdu = pDiagComPrimitive.getRequest().getPDU();
            requestPduAsBytefield = requestPdu.getBytefield();
            if(requestPduAsBytefield.length > 0){
               currentRequestServiceIdentifier = requestPduAsBytefield[0];
            }
            if(logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0){
               requestPduAsString = vendorSpecific.pduValue2String(requestPdu);
               // The debug text is cut at 256 characters and a marker is appended.
               if(requestPduAsString.length() > 256){
                  requestPduAsString = requestPduAsString.substring(0, 256) + " ... (truncated for logging)";
               }
               logger.debug("Request PDU of diagComPrimitive: " + requestPduAsString);
               if(logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0){
                  // The length is right-aligned by trimming the 8-character prefix " -> [   ". A
                  // 9-byte PDU has hex length "9", keeps 7 characters and prints " -> [  9] ". A
                  // 26-byte PDU gives "1A" and " -> [ 1A] ".
                  logger.busTrace(getCurrentJobRuntimeAsString()
                                  + " -> [   ".substring(0, 8 - (Integer.toHexString(requestPdu.getBytefield().length).length()))
                                  + Integer.toHexString(requestPdu.getBytefield().length).toUpperCase()
                                  + "] "
                                  + vendorSpecific.pduValue2String(requestPdu));
               }
            }
         }catch (MCDException mcde) {
            logger.debug("Error getting request PDU of diagComPrimitive.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
         }
      }

      // repetitions is decremented before each attempt, so pMaxNumberOfRepetitions of 1, which
      // every caller in this class passes, means exactly one execution.
      int repetitions = pMaxNumberOfRepetitions;
      do{

         // Execution of comm. primitive:
         logger.debug("Executing diagComPrimitive.");
         try{
            repetitions = repetitions - 1;
            result = pDiagComPrimitive.executeSync();
         }catch(MCDException mcde){
            logger.debug("Error executing diagComPrimitive.");
            logger.logThrowable(mcde);
            currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
            // An exception ends the loop with no further attempts. result then keeps whatever the
            // previous attempt returned, or null on the first attempt.
            break;
         }

         // Errors handling:
         logger.debug("Getting errors.");
         try{
            errors = pDiagComPrimitive.getErrors();
         }catch(MCDException mcde){
            logger.debug("Error getting errors of diagComPrimitive.");
            logger.logThrowable(mcde);
            currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
            break;
         }
         logger.debug("Handling errors.");
         if(errors == null){
            logger.error("MCDDiagComPrimitive.getErrors() returned null.");
         }else{
            // handleErrors only logs and returns NO_ERROR unless reading the errors fails. Errors
            // listed on the primitive therefore do not fail the call by themselves; the outcome
            // comes from the state and result checks below.
            currentJobStatus = handleErrors(errors);
         }

         if(currentJobStatus != JobStatus.NO_ERROR){
            // No special error handling.
         }

         logger.debug("Determining state of diagComPrimitive.");
         try{
            diagComPrimitiveState = pDiagComPrimitive.getState();
         }catch(MCDException mcde){
            logger.debug("Error determining state of diagComPrimitive.");
            logger.logThrowable(mcde);
            currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
            break;
         }
         logger.debug("State of diagComPrimitive: " + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComPrimitiveState));

         // The state decides how the outcome is judged. One value leads to result handling,
         // another cancels the primitive and reports ERROR, and any other value is only logged and
         // keeps the current status.
         switch(diagComPrimitiveState){
            case 25089:
               // Types 1201 and 1202, which are the types startCommunication and stopCommunication
               // create, skip result handling. This also keeps the restart calls made inside
               // handleResult from recursing into handleResult again.
               if(currentJobStatus == JobStatus.NO_ERROR
                  && diagComPrimitiveType != 1201
                  && diagComPrimitiveType != 1202){

                  // Handle result, except for start/stop communication primitives:
                  currentJobStatus = handleResult(pDiagComPrimitive, diagComPrimitiveType, result);
                  logger.debug("job status after handleResult(): " + currentJobStatus);
                  if(currentJobStatus == JobStatus.WRONG_UBATT_DETECTED){
                     logger.debug("Cancelling repetitions due to detection of wrong battery voltage.");
                     // Setting repetitions to 0 ends the do-while after this pass, so no further
                     // attempt is made while the voltage is reported as wrong.
                     repetitions = 0;
                  }
               }
               break;

            case 25090:
               try {
                  pDiagComPrimitive.cancel();
               } catch (MCDException mcde) {
                  logger.debug("Error cancelling diagComPrimitive.");
                  logger.logThrowable(mcde);
                  currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
                  break;
               }
               currentJobStatus = JobStatus.ERROR;
               break;

            default:
               logger.error("*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
               break;
         }
      }while(repetitions > 0 && currentJobStatus != JobStatus.NO_ERROR);

      // Release the MCDResult:
      logger.debug("Releasing result.");
      try {
         // Releases, through the inherited job object, whatever result the last attempt left, even
         // after a failure. A release error overrides the status with EXCEPTION_CAUGHT.
         job.releaseResult(result);
      } catch (MCDException mcde) {
         logger.debug("Error releasing result.");
         logger.logThrowable(mcde);
         currentJobStatus = JobStatus.EXCEPTION_CAUGHT;
      }

      // The restart calls in handleResult pass false because they reuse the same start and stop
      // objects, while the writes pass true because each builds a new primitive. A removal failure
      // returns EXCEPTION_CAUGHT and discards the execution status.
      if(pRemoveDiagComPrimitive){
         try{
            mcdObjectManager.removeManagedDiagComPrimitive(pDiagComPrimitive);
         }catch(MCDException mcde){
            logger.debug("Error removing diagComPrimitive form logical link.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
         }
      }

      logger.trace("Leaving executeDiagComPrimitiveSync(...).");

      return currentJobStatus;
   }

   /**
    * Handles an MCDResult.
    *
    * @param pDiagComPrimitive         the comm. primitive of this result
    * @param pDiagComPrimitiveType     type of the comm. primitive
    * @param pResult                   result of the comm. primitive
    *
    * @return job status
    */
   protected JobStatus handleResult(MCDDiagComPrimitive pDiagComPrimitive,
                                    int pDiagComPrimitiveType,
                                    MCDResult pResult)
   {
      // Turns one result into a status. An error result is classified by its error code and vendor
      // code. A result without error goes to handleResponses unless it is a request-only result.
      // Errors not matched by any branch are only logged and keep NO_ERROR.
      JobStatus currentJobStatus = JobStatus.NO_ERROR;
      MCDRequest request = null;
      MCDRequestParameters requestParameters = null;
      boolean resultHasError = false;

      logger.trace("Entering handleResult(...).");

      try{
         request = pDiagComPrimitive.getRequest();
      }catch(MCDException mcde){
         logger.debug("Error getting request from diagComPrimitive.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      try{
         requestParameters = request.getRequestParameters();
      }catch(MCDException mcde){
         logger.debug("Error getting request parameters from request.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }

      try{
         resultHasError = pResult.hasError();
      }catch(MCDException mcde){
         logger.debug("Error determining if result has an error.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      if(resultHasError){

         MCDError error = null;
         boolean isPositiveResponseSuppressed = false;

         logger.debug("Result has error.");
         try{
            error = pResult.getError();
         }catch(Exception e){
            logger.debug("Error getting error from result.");
            logger.logThrowable(e);
            return JobStatus.EXCEPTION_CAUGHT;
         }

         // Needed for the first test below: certain timeout and transmission errors are expected
         // when the request told the ECU not to send a positive response.
         isPositiveResponseSuppressed = isPositiveResponseSuppressed(pDiagComPrimitiveType, requestParameters);

         // Ignore timeout and transmission errors if the positive response has been suppressed:
         if(  (pDiagComPrimitiveType == 1198
               && isPduApiUsed
               && isPositiveResponseSuppressed
               && error.getCode() == 53392
               && error.getVendorCode() == 259)
            || (pDiagComPrimitiveType == 1198
                  && isPduApiUsed
                  && isPositiveResponseSuppressed
                  && error.getCode() == 53327
                  && error.getVendorCode() == 5074)
            || (pDiagComPrimitiveType == 1198
                  && isPduApiUsed
                  && isPositiveResponseSuppressed
                  && error.getCode() == 53315
                  && error.getVendorCode() == 20480)
            || (pDiagComPrimitiveType == 1198
                   && !isPduApiUsed
                   && isPositiveResponseSuppressed
                   && error.getCode() == 53327
                   && error.getVendorCode() == 19)){

            // The four code and vendor-code pairs above are ignored only for type 1198 with a
            // suppressed positive response: three pairs apply with PDU-API and one without. The
            // status stays NO_ERROR.
            logger.debug("Ignoring P2 timeout since positive response has been suppressed.");

         }else if(   error.getCode() == 53327
                  && error.getVendorCode() == 20){

            logger.warn("CAN communication disturbed - probably error frames on bus!");
            logger.logMcdError(error);
            // A disturbed bus is reported with its own status, which addOutputParameters turns
            // into a fixed error-frame message.
            currentJobStatus = JobStatus.COMMUNICATION_DISTURBED;

         }else if(   error.getCode() == 53327
                  && (error.getVendorCode() == 17
                      || error.getVendorCode() == 25
                      || error.getVendorCode() == 26
                      || error.getVendorCode() == 42
                      || error.getVendorCode() == 47)){

            logger.warn("Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
            logger.logMcdError(error);
            // Several vendor codes map to this status, and executeDiagComPrimitiveSync then stops
            // repeating the request.
            currentJobStatus = JobStatus.WRONG_UBATT_DETECTED;

         }else if(   error.getCode() == 53327
                  && error.getVendorCode() == 27){

            logger.warn("EDIC interface deadlock error detected - aborting execution!");
            logger.logMcdError(error);
            currentJobStatus = JobStatus.ERROR;

         }else if(   (error.getCode() == 53327 && error.getVendorCode() == 16)
                  || (error.getCode() == 53315 && error.getVendorCode() == 16)){

            logger.warn("Command refused by EDIC interface - aborting execution!");
            logger.logMcdError(error);
            currentJobStatus = JobStatus.ERROR;

         }else if(   error.getCode() != 59921
                  && error.getCode() != 59925
                  && error.getCode() != 59920
                  && error.getCode() != 53385
                  && error.getCode() != 53272
                  && error.getCode() != 53273
                  && error.getCode() != 53274
                  && error.getCode() != 53426
                  && error.getCode() != 58644
                  && (error.getCode() != 53327
                      || ((!isPduApiUsed || error.getVendorCode() != 262)
                          && (isPduApiUsed || error.getVendorCode() != 13)))){

            // Any other error is only logged:
            logger.logMcdError(error);

         }else{

            // Reached for the nine listed codes, or for the shared code 53327 with vendor code 262
            // under PDU-API or vendor code 13 without it. For example, 53327 with vendor code 13
            // is only logged under PDU-API but reports a lost connection without it.
            logger.warn("Communication to VCI lost (possibly due to voltage drop) - aborting execution!");
            logger.logMcdError(error);
            currentJobStatus = JobStatus.COMMUNICATION_TO_VCI_LOST_OR_DISTURBED;
         }

         // Runs after every error result on the non-PDU-API path, including the ignored timeouts.
         // It uses the primitives built in prepareJob, and their own statuses are not checked.
         if(!isPduApiUsed){           // Restart communication manually only if DServer is used:
            logger.debug("Restarting communication after timeout.");
            executeDiagComPrimitiveSync(logicalLink, stopCommunication, 1, false);
            executeDiagComPrimitiveSync(logicalLink, startCommunication, 1, false);
         }

      }else{

         String serviceShortName = null;
         int resultType = -1;
         MCDResponses responses = null;

         // Determine the service short name from result:
         try{
            serviceShortName = pResult.getServiceShortName();
         }catch(MCDException mcde){
            logger.debug("Error determining service SHORT-NAME of result.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
         }
         logger.debug("Result for service: " + serviceShortName);

         // Determine type of result:
         try{
            resultType = pResult.getType();
         }catch(MCDException mcde){
            logger.debug("Error determining type of result.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
         }
         logger.debug("Result is of type: " + McdEnumDecoder.decodeMcdResultType(resultType));

         // Get generic responses:
         if(resultType == 1793){
            // A result of this type carries no responses to inspect, so the status stays NO_ERROR.
            logger.debug("Omitting evaluation of responses for MCDResultType.eREQUEST.");
         }else{
            try{
               responses = pResult.getResponses();
            }catch(MCDException mcde){
               logger.debug("Error getting responses from result.");
               logger.logThrowable(mcde);
               return JobStatus.EXCEPTION_CAUGHT;
            }
            currentJobStatus = handleResponses(pDiagComPrimitiveType, serviceShortName, requestParameters, responses);
            logger.debug("job status after handleResponses(): " + currentJobStatus);
         }
      }

      logger.trace("Leaving handleResult(...).");

      return currentJobStatus;
   }

   /**
    * Handles an MCDResponses.
    *
    * Only responses of the addressed database location determine the returned job status.
    *
    * @param pDiagComPrimitiveType     type of the comm. primitive
    * @param pServiceShortName         SHORT-NAME of the service
    * @param pRequestParameters        request parameters of the comm. primitive
    * @param pResponses                the responses to handle
    *
    * @return job status
    */
   protected JobStatus handleResponses(int pDiagComPrimitiveType,
                                       String pServiceShortName,
                                       MCDRequestParameters pRequestParameters,
                                       MCDResponses pResponses)
   {
      // Reduces all responses to one status. Each response is handled in order, but only those
      // from the addressed location overwrite the status, so the last matching response decides.
      // If the positive response was expected and none matches, NO_RESPONSE_FROM_TARGET_LOCATION
      // remains.
      JobStatus currentJobStatus = null;
      long responseCount = 0;                       // raw responses
      MCDResponse response = null;                  // raw responses
      JobStatus currentStatus = JobStatus.NO_ERROR;
      
      logger.trace("Entering handleResponses(...).");

      try{
         responseCount = pResponses.getCount();
      }catch(MCDException mcde){
         logger.debug("Error determining number of responses.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      logger.debug("Number of responses: " + responseCount);

      if(!isPositiveResponseSuppressed(pDiagComPrimitiveType, pRequestParameters)){
         // Remains set if no response of the addressed location is received:
         currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
      }else{
         if(responseCount == 0){
            // A suppressed response does not result in a response entry:
            currentJobStatus = JobStatus.NO_ERROR;
         }
      }

      // Iterate responses:
      for(long i = 0; i < responseCount; i++){
         try{
            response = pResponses.getItemByIndex(i);
         }catch(MCDException mcde){
            logger.debug("Error getting response with index " + i + ".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
         }

         // Handle current response:
         currentStatus = handleResponse(pDiagComPrimitiveType, pServiceShortName, pRequestParameters, response);

         // Only take the status of responses of the addressed database location:
         if( responseLocationAccessKey.equals(dbLocationAccessKey)
             || ((dbLocationTypeOfLogicalLink == 1162)
                  && responseLocationAccessKey.startsWith(dbLocationAccessKeyFunctionalGroup))
             || ((dbLocationTypeOfLogicalLink == 1158)
                  && responseLocationAccessKey.startsWith(dbLocationAccessKeyBaseVariant))){

            // A match is either an exact key or, for functional-group and ECU-variant links, a key
            // beginning with the group or base-variant key built in prepareJob. For example, on an
            // ECU-variant link whose base-variant key is "[Protocol]P.[EcuBaseVariant]BV", any
            // response key starting with that text counts.
            currentJobStatus = currentStatus;
         }

      } // end of for(long i = 0; i < responseCount; i++){
      
      logger.trace("Leaving handleResponses(...).");

      return currentJobStatus;
   }

   /**
    * Return boolean indicating if the positive response has been suppressed.
    *
    * @param pDiagComPrimitiveType     type of the comm. primitive the isPositiveResponseSuppressed is called for
    * @param pRequestParameters        returned boolean will be TRUE only if the service has the param and it is set
    *
    * @see #handleResponses(int, String, MCDRequestParameters, MCDResponses)
    *
    * @return <code>true</code> if the positive response has been suppressed
    */
   protected boolean isPositiveResponseSuppressed(int pDiagComPrimitiveType,
                                               MCDRequestParameters pRequestParameters){

      // Only type 1198 can report suppression, and only if its request has
      // Param_SupprPositRespoMessaIndicBit with a value whose text is "true" ignoring case.
      // Boolean.valueOf returns false for anything else, for example "1" or "TRUE " with a
      // trailing space. Every other type, and any lookup failure, gives false.
      String[] parameterNames = null;
      MCDRequestParameter param_suppressPositiveResponseMessageIndicationBit = null;
      String suppressPositiveResponseMessageIndicationBit = null;
      
      logger.trace("Entering isPositiveResponseSuppressed(...).");

      switch(pDiagComPrimitiveType){
         case 1190:
         case 1192:
         case 1197:
         case 1200:
            suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
            break;

         case 1198:
            try{
                  parameterNames = pRequestParameters.getNames();
                  // The names are scanned first so that a missing parameter is recognized without
                  // relying on an exception from getItemByName.
                  for(int i = 0; i < parameterNames.length; i++){
                     if(parameterNames[i].equals("Param_SupprPositRespoMessaIndicBit")){
                        param_suppressPositiveResponseMessageIndicationBit = pRequestParameters.getItemByName("Param_SupprPositRespoMessaIndicBit");
                        logger.info("Found Param_SupprPositRespoMessaIndicBit in request.");
                        try{
                           suppressPositiveResponseMessageIndicationBit = param_suppressPositiveResponseMessageIndicationBit.getValue().getValueAsString();
                        }catch(MCDException mcde){
                           logger.error("Error getting value of Param_SupprPositRespoMessaIndicBit from request.");
                           logger.logThrowable(mcde);
                           suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
                        }
                     }
                  }
                  if(suppressPositiveResponseMessageIndicationBit == null){
                     suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
                  }
            }catch(MCDException mcde){
                  logger.info("No Param_SupprPositRespoMessaIndicBit found in request.");
                  suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
            }
            break;

         default:
            suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
      }

      if(suppressPositiveResponseMessageIndicationBit.equalsIgnoreCase(Boolean.TRUE.toString())){
         logger.debug("Response has been suppressed.");
      }else{
         logger.debug("Response has not been suppressed.");
      }

      logger.trace("Leaving isPositiveResponseSuppressed(...).");
      
      return Boolean.valueOf(suppressPositiveResponseMessageIndicationBit);
   }
   
   /**
    * Handles an MCDResponse.
    *
    * @param pDiagComPrimitiveType     type of the comm. primitive
    * @param pServiceShortName         SHORT-NAME of the service
    * @param pRequestParameters        request parameters of the comm. primitive
    * @param pResponse                 the response to handle
    *
    * @see #handleResponses(int, String, MCDRequestParameters, MCDResponses)
    *
    * @return status of processed service
    */
   protected JobStatus handleResponse(int pDiagComPrimitiveType,
                                      String pServiceShortName,
                                      MCDRequestParameters pRequestParameters,
                                      MCDResponse pResponse)
   {
      // Records which location answered, logs the PDU for the two service types, and dispatches on
      // the response state to the positive or the negative handler; any other state yields ERROR.
      JobStatus currentJobStatus = JobStatus.NO_ERROR;
      MCDAccessKey accessKeyOfLocation = null;
      int responseState = -1;

      logger.trace("Entering handleResponse(...).");

      // Handle access key - what ECU answered?:
      try{
         accessKeyOfLocation = pResponse.getAccessKeyOfLocation();
      }catch(MCDException mcde){
         logger.debug("Error determining access key of response location.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      // Returns before responseLocationAccessKey is updated, so handleResponses runs its location
      // test on the previous response's key for this response.
      if(accessKeyOfLocation == null){
         logger.debug("MCDResponse.getAccessKeyOfLocation() returned null!");
         return JobStatus.ERROR;
      }
      try{
         // Stored in the shared inherited field rather than returned; handleResponses reads it
         // right after this call.
         responseLocationAccessKey = accessKeyOfLocation.getString();
      }catch(MCDException mcde){
         logger.debug("Error getting string for access key of response location.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      logger.debug("DbLocation of response: " + responseLocationAccessKey);

      // Handle response message - the actual PDU of the response:
      switch(pDiagComPrimitiveType){
         case 1190:
         case 1198:
            try{
               logger.debug("Response PDU: " + vendorSpecific.pduValue2String(pResponse.getResponseMessage()));
               if(logger.getLogLevel().compareTo(Logger.LogLevel.TRACE) >= 0){
                  logger.busTrace(getCurrentJobRuntimeAsString()
                                  + " <- [   ".substring(0, 8
                                                    - (Integer.toHexString(pResponse.getResponseMessage().getBytefield().length).length()))
                                  + Integer.toHexString(pResponse.getResponseMessage().getBytefield().length).toUpperCase()
                                  + "] "
                                  + vendorSpecific.pduValue2String(pResponse.getResponseMessage()));
               }
            }catch(MCDException mcde){
               logger.debug("Error getting response message by getValueAsString().");
               logger.logThrowable(mcde);
               return JobStatus.EXCEPTION_CAUGHT;
            }
            break;
            
         default:
            break;
      }

      try{
         responseState = pResponse.getState();
      }catch(MCDException mcde){
         logger.debug("Error determining response state.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }

      // The two state values handled select the positive and the negative handler respectively;
      // any other state is logged and becomes ERROR.
      switch(responseState){
         case 26625:
            currentJobStatus = handlePositiveResponse(pDiagComPrimitiveType,
                                                      pServiceShortName,
                                                      pRequestParameters,
                                                      pResponse);
            break;
            
         case 26626:
            currentJobStatus = handleNegativeResponse(pRequestParameters, pResponse);
            break;
            
         default:
            logger.error("Invalid MCDResponseState: " + responseState);
            currentJobStatus = JobStatus.ERROR;
            break;
      }

      logger.trace("Leaving handleResponse(...).");
      
      return currentJobStatus;
   }

   /**
    * Handles a positive response.
    *
    * @param pDiagComPrimitiveType     type of the comm. primitive
    * @param pServiceShortName         SHORT-NAME of the service
    * @param pRequestParameters        request parameters of the comm. primitive
    * @param pResponse                 the positive response
    *
    * @see #handleResponses(int, String, MCDRequestParameters, MCDResponses)
    *
    * @return job status
    */
   protected JobStatus handlePositiveResponse(int pDiagComPrimitiveType,
                                              String pServiceShortName,
                                              MCDRequestParameters pRequestParameters,
                                              MCDResponse pResponse){
      
      JobStatus currentJobStatus = JobStatus.NO_ERROR;
      
      logger.trace("Entering handlePositiveResponse(...).");

      logger.debug("Response is positive.");
      // Only the two service types are examined further; any other primitive type accepts a
      // positive response as NO_ERROR.
      switch(pDiagComPrimitiveType){
      case 1190:
      case 1198:
         currentJobStatus = handlePositiveServiceResponse(pServiceShortName,
                                                          pRequestParameters,
                                                          pResponse);
         break;
      default:
         break;
   }

      logger.trace("Leaving handlePositiveResponse(...).");
      
      return currentJobStatus;
   }

   /**
    * Handles a positive service response.
    *
    * If the response is not covered by a database response it will be ignored.
    *
    * @param pServiceShortName   SHORT-NAME of the service
    * @param pRequestParameters  request parameters of the service
    * @param pResponse           the positive response
    *
    * @return job status
    */
   protected JobStatus handlePositiveServiceResponse(String pServiceShortName,
                                                     MCDRequestParameters pRequestParameters,
                                                     MCDResponse pResponse)
   {
      // Derives the request service byte from the first response byte and routes by it. Only
      // write-by-identifier responses have a handler; responses to any other service return ERROR.
      JobStatus currentJobStatus = JobStatus.NO_ERROR;
      long numberOfResponseParameters = 0;
      byte[] responseMessage = null;
      String responseMessageString = null;
      byte responseServiceIdentifier = 0x00;
      byte requestServiceIdentifier = 0x00;

      logger.trace("Entering handlePositiveServiceResponse(...).");

      try{
         responseMessage = pResponse.getResponseMessage().getBytefield();
         responseMessageString = vendorSpecific.pduValue2String(pResponse.getResponseMessage());
      }catch(MCDException mcde){
         logger.error("Error getting response message from response.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      if(responseMessage.length < 1){
         logger.error("Error getting response service id from response with length of " + responseMessage.length + " bytes.");
         return JobStatus.EXCEPTION_CAUGHT;
      }
      responseServiceIdentifier = responseMessage[0];
      // A positive service byte has bit 0x40 set, and the request byte is obtained by subtracting
      // 0x40; for example, 0x6E gives 0x2E. An empty message, or a first byte without that bit,
      // returns EXCEPTION_CAUGHT.
      if((responseServiceIdentifier & 0x40 & 0xFF) == 0){
         logger.error("The extracted response service id (0x" + Integer.toHexString(responseServiceIdentifier & 0xFF).toUpperCase() + ") is not a positive response service identifier!");
         return JobStatus.EXCEPTION_CAUGHT;
      }
      requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);

      try{
         numberOfResponseParameters = pResponse.getResponseParameters().getCount();
      }catch(MCDException mcde){
         logger.error("Error determining number of response parameters.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      // A response with no decoded parameters is logged and accepted as NO_ERROR without looking
      // at its service byte.
      if(numberOfResponseParameters == 0){
         logger.warn("Ignoring response since it is not covered by a database response: " + responseMessageString);
         
      }else{
         
         switch(requestServiceIdentifier){
			case (byte)0x2E:
				currentJobStatus = handlePositiveResponseWriteDataByIdentifier(pRequestParameters, pResponse);
				break;
			default:
				logger.debug("*** UNKNOWN service ***: " + pServiceShortName);
            currentJobStatus = JobStatus.ERROR;
         }
      }

      logger.trace("Leaving handlePositiveServiceResponse(...).");
      
      return currentJobStatus;
   }

   protected JobStatus handlePositiveResponseWriteDataByIdentifier(MCDRequestParameters pRequestParameters,
         															MCDResponse pResponse)	{

		// Checks that the response echoes the request's identifier. The comparison follows the
		// data type of the request parameter, and for types other than the three handled no
		// comparison is made. A mismatch returns REQUEST_PARAMETER_MISMATCH.
		JobStatus currentJobStatus = JobStatus.NO_ERROR;
		int recordDataIdentifierDataType = -1;
		String recordDataIdentifierRequest  = null;
		String recordDataIdentifierResponse = null;
		short  recordDataIdentifierRequestRawValue  = -1;
		short  recordDataIdentifierResponseRawValue = -1;
		byte[] responseMessage = null;
		String responseMessageString = null;

		logger.trace("Entering handlePositiveResponseWriteDataByIdentifier(...).");

		// Compare record data identifier:
		try {
			recordDataIdentifierDataType = pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getDataType();
		} catch (MCDException mcde) {
			logger.error("Error getting data type of record data identifier of request (Param_RecorDataIdent).");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		switch(recordDataIdentifierDataType){
   		case 1:
   		case 14:
			try {
				recordDataIdentifierRequest = pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getValueAsString();
			} catch (MCDException mcde) {
				logger.error("Error getting record data identifier of request (Param_RecorDataIdent).");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			try {
				recordDataIdentifierResponse = pResponse.getResponseParameters().getItemByName("Param_RecorDataIdent").getValue().getValueAsString();
			} catch (MCDException mcde) {
				logger.error("Error getting record data identifier of response (Param_RecorDataIdent).");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			if(!recordDataIdentifierResponse.equals(recordDataIdentifierRequest)){
				logger.error("recordDataIdentifier of response does NOT match request: " + recordDataIdentifierRequest + " / " + recordDataIdentifierResponse);
				currentJobStatus = JobStatus.REQUEST_PARAMETER_MISMATCH;
				return currentJobStatus;
			}
			break;
   		case 11:
			try {
				// Both sides are narrowed to short in the same way, so 0xF198 becomes -3688 on
				// both and still compares equal. The mismatch log would print such a value as
				// FFFFF198, because Integer.toHexString widens the negative short.
				recordDataIdentifierRequestRawValue = (short) pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getUint32();
			} catch (MCDException mcde) {
				logger.error("Error getting record data identifier of request (Param_RecorDataIdent).");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			try {
				recordDataIdentifierResponseRawValue = (short) pResponse.getResponseParameters().getItemByName("Param_RecorDataIdent").getValue().getUint32();
			} catch (MCDException mcde) {
				logger.error("Error getting record data identifier of response (Param_RecorDataIdent).");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			if(recordDataIdentifierResponseRawValue != recordDataIdentifierRequestRawValue){
				logger.error("recordDataIdentifier of response does NOT match request: 0x"
						       + Integer.toHexString(recordDataIdentifierRequestRawValue).toUpperCase() + " / 0x" + Integer.toHexString(recordDataIdentifierResponseRawValue).toUpperCase());
				currentJobStatus = JobStatus.REQUEST_PARAMETER_MISMATCH;
				return currentJobStatus;
			}
			break;
   		default:
   			break;
       }
		try {
			responseMessage = pResponse.getResponseMessage().getBytefield();
		} catch (MCDException mcde) {
			logger.error("Error getting response message.");
			logger.logThrowable(mcde);
			return JobStatus.EXCEPTION_CAUGHT;
		}
		// A positive write response is expected to be three bytes: the response service byte and
		// the two identifier bytes, for example 6E F1 98. Longer responses are only logged as a
		// warning.
		if(responseMessage.length > 3){
			try {
				responseMessageString = vendorSpecific.pduValue2String(pResponse.getResponseMessage());
			} catch (MCDException mcde) {
				logger.error("Error getting response message as string.");
				logger.logThrowable(mcde);
				return JobStatus.EXCEPTION_CAUGHT;
			}
			logger.warn("Unexpected additional response parameters: " + responseMessageString);
		}

		logger.trace("Leaving handlePositiveResponseWriteDataByIdentifier(...).");

		return currentJobStatus;
	}

   /**
    * Same check as handlePositiveResponseWriteDataByIdentifier, but always compares the identifier
    * as an unsigned 32-bit value narrowed to short.
    */
   protected JobStatus handlePositiveResponseWriteDataByIdentifierGeneric(MCDRequestParameters pRequestParameters,
                                                                          MCDResponse pResponse){

      JobStatus currentJobStatus = JobStatus.NO_ERROR;
      short recordDataIdentifierRequest  = 0;
      short recordDataIdentifierResponse = 0;
      byte[] responseMessage = null;
      String responseMessageString = null;

      logger.trace("Entering handlePositiveResponseWriteDataByIdentifierGeneric(...).");

      // Compare record data identifier:
      try{
         recordDataIdentifierRequest = (short) pRequestParameters.getItemByName("Param_RecorDataIdent").getValue().getUint32();
      }catch(MCDException mcde){
         logger.error("Error getting record data identifier of request (Param_RecorDataIdent).");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      try{
         recordDataIdentifierResponse = (short) pResponse.getResponseParameters().getItemByName("Param_RecorDataIdent").getValue().getUint32();
      }catch(MCDException mcde){
         logger.error("Error getting record data identifier of response (Param_RecorDataIdent).");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      if(recordDataIdentifierResponse != recordDataIdentifierRequest){
         logger.error("recordDataIdentifier of response does NOT match request: 0x"
                      + Integer.toHexString(recordDataIdentifierRequest).toUpperCase()
                      + " / " + Integer.toHexString(recordDataIdentifierResponse).toUpperCase());
         currentJobStatus = JobStatus.REQUEST_PARAMETER_MISMATCH;
         return currentJobStatus;
      }

      try{
         responseMessage = pResponse.getResponseMessage().getBytefield();
      }catch(MCDException mcde){
         logger.error("Error getting response message.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      if(responseMessage.length > 3){
         try{
            responseMessageString = vendorSpecific.pduValue2String(pResponse.getResponseMessage());
         }catch(MCDException mcde){
            logger.error("Error getting response message as string.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
         }
         logger.warn("Unexpected additional response parameters: " + responseMessageString);
      }

      logger.trace("Leaving handlePositiveResponseWriteDataByIdentifierGeneric(...).");
      
      return currentJobStatus;
   }
   
   /**
    * A three-byte negative response is checked against the last request sent. Byte 1 must equal
    * currentRequestServiceIdentifier, stored by executeDiagComPrimitiveSync; otherwise the
    * response is ignored by returning NO_RESPONSE_FROM_TARGET_LOCATION. Any other length is only
    * logged and still counts as NEGATIVE_RESPONSE.
    */
   protected JobStatus handleNegativeResponse(MCDRequestParameters pRequestParameters, MCDResponse pResponse){
      
      JobStatus currentJobStatus = JobStatus.NO_ERROR;
      byte requestServiceIdentifierResponse = 0x00;
      String negativeResponseCode = null;
      byte nrc = 0x00;
      byte[] responseMessage = null;
      String responseMessageString = null;
      MCDResponseParameters responseParameters = null;
      long numberOfResponseParameters = 0;

      logger.trace("Entering handleNegativeResponse(...).");

      logger.debug("Response is negative.");

      // Response message - the actual PDU of the answer:
      try{
         responseMessage = pResponse.getResponseMessage().getBytefield();
      }catch(MCDException mcde){
         logger.error("Error getting response message.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      if(responseMessage.length == 3){
         // Get response parameters:
         try{
            responseParameters = pResponse.getResponseParameters();
         }catch(MCDException mcde){
            logger.error("Error getting response parameters from response!");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
         }
         try{
            numberOfResponseParameters = responseParameters.getCount();
            logger.debug("Number of response parameters: " + numberOfResponseParameters);
         }catch(MCDException mcde){
            logger.error("Error determining number of response parameters.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
         }
         // Byte 0 is not checked; byte 1 is the service byte and byte 2 the code. For example,
         // after a request starting with 0x2E, a response 7F 2E nn gives NEGATIVE_RESPONSE, while
         // 7F 22 nn is ignored.
         requestServiceIdentifierResponse = responseMessage[1];
         try{
            for(long i = 0; i < numberOfResponseParameters; i++){
               // The text of the named code parameter is used only for the log line below.
               if(responseParameters.getItemByIndex(i).getShortName().equals("Param_NegatRespoCode")){
                  negativeResponseCode = responseParameters.getItemByIndex(i).getValue().getValueAsString();
                  break;
               }
            }
         }catch(MCDException mcde){
            logger.error("Error getting negative response code (Param_NegatRespoCode) from response.");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
         }
         nrc = responseMessage[2];
         logger.debug("- Service ID: 0x" + Integer.toHexString(requestServiceIdentifierResponse & 0xFF).toUpperCase());
         logger.debug("- NRC       : 0x" + Integer.toHexString(nrc & 0xFF).toUpperCase() + " (" + negativeResponseCode + ")");
         if(requestServiceIdentifierResponse != currentRequestServiceIdentifier){
            logger.warn("Request service identifier of response does NOT match request: 0x"
                        + Integer.toHexString(currentRequestServiceIdentifier & 0xFF).toUpperCase()
                        + " / 0x" + Integer.toHexString(requestServiceIdentifierResponse & 0xFF).toUpperCase()
                        + "... ignoring negative response.");
            // Ignore the negative response:
            currentJobStatus = JobStatus.NO_RESPONSE_FROM_TARGET_LOCATION;
            return currentJobStatus;
         }
      }else{
          try{
             responseMessageString = vendorSpecific.pduValue2String(pResponse.getResponseMessage());
          }catch(MCDException mcde){
             logger.error("Error getting response message as string.");
             logger.logThrowable(mcde);
             return JobStatus.EXCEPTION_CAUGHT;
          }
         if(responseMessage.length < 3){
            logger.debug("Negative response has invalid length of " + responseMessage.length + " bytes: " + responseMessageString);
         }else if(responseMessage.length > 3){
            logger.warn("Unexpected additional response parameters: " + responseMessageString);
         }
      }
      currentJobStatus = JobStatus.NEGATIVE_RESPONSE;

      logger.trace("Leaving handleNegativeResponse(...).");
      
      return currentJobStatus;
   }
   
   /**
    * Logs every error of the primitive and returns NO_ERROR. Only a failure reading the collection
    * yields EXCEPTION_CAUGHT, so these errors never fail a call by themselves.
    */
   protected JobStatus handleErrors(MCDErrors pErrors){

      long numberOfErrors = 0;
      MCDError error = null;

      logger.trace("Entering handleErrors(...).");

      try{
         numberOfErrors = pErrors.getCount();
      }catch(MCDException mcde){
         logger.error("Error determining number of errors.");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      
      for(long i = 0; i < numberOfErrors; i++){
         try{
            error = pErrors.getItemByIndex(i);
         }catch(MCDException mcde){
            logger.error("Error getting error wirh index " + i + ".");
            logger.logThrowable(mcde);
            return JobStatus.EXCEPTION_CAUGHT;
         }

         logger.logMcdError(error);
      }

      logger.trace("Leaving handleNegativeResponse(...).");

      return JobStatus.NO_ERROR;
   }
   
   /**
    * Returns null when the value cannot be read; the failure is only logged.
    */
   protected String getProtocolParameterString(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName){

      String value = null;

      logger.trace("Entering getProtocolParameterString(...).");

      try{
         value = getProtocolParameterValue(pProtocolParameterSet, pComParamName).getValueAsString();
      }catch(MCDException mcde){
         logger.debug("Error getting UNICODE2STRING value of protocol parameter \"" + pComParamName + "\".");
         logger.logThrowable(mcde);
      }

      logger.trace("Leaving getProtocolParameterString(...).");

      return value;
   }

   /**
    * Returns -1 when the read fails, which lies outside the unsigned 32-bit range a successful
    * read yields.
    */
   protected long getProtocolParameterUint32(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName){

      long value = -1;

      logger.trace("Entering getProtocolParameterUint32(...).");

      try{
         value = getProtocolParameterValue(pProtocolParameterSet, pComParamName).getUint32();
      }catch(MCDException mcde){
         logger.debug("Error getting UINT32 value of protocol parameter \"" + pComParamName + "\".");
         logger.logThrowable(mcde);
      }

      logger.trace("Leaving getProtocolParameterUint32(...).");

      return value;
   }

   /**
    * Volatile parameters are refreshed from the interface first, and a failed refresh returns null
    * without reading the possibly stale value. A failed lookup is also logged and yields null.
    */
   protected MCDValue getProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet, String pComParamName){

      MCDValue comParamValue = null;

      logger.trace("Entering getProtocolParameterValue(...).");

      if(isComParamVolatile(pComParamName)){
         try{
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);
         }catch(MCDException mcde){
            logger.debug("Error fetching protocol parameters from interface.");
            logger.logThrowable(mcde);
            return null;
         }
      }

      try{
         comParamValue = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName).getValue();
      }catch(MCDException mcde){
         logger.debug("Error getting protocol parameter \"" + pComParamName + "\".");
         logger.logThrowable(mcde);
      }

      logger.trace("Leaving getProtocolParameterValue(...).");

      return comParamValue;
   }

   /**
    * Always refreshes the parameter first, unlike the numeric overload, so the old value in the
    * log is current. Every failure returns null, and since result is never assigned, success also
    * returns null; the effect is visible only in the log.
    */
   protected MCDResult setProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet,
                                                 String pComParamName,
                                                 String pValue){

      MCDRequestParameter comParam = null;
      MCDValue comParamValue = null;
      MCDResult result = null;
      String currentValue = null;

      logger.trace("Entering setProtocolParameterValue(...).");

      try{
         pProtocolParameterSet.fetchValueFromInterface(pComParamName);
      }catch(MCDException mcde){
         logger.error("Error fetching protocol parameter values from interface.");
         logger.logThrowable(mcde);
         return null;
      }

      try{
         comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
      }catch(MCDException mcde){
         logger.error("Error getting protocol parameter \"" + pComParamName + "\".");
         logger.logThrowable(mcde);
         return null;
      }
      try{
         comParamValue = comParam.getValue();
      }catch(MCDException mcde){
         logger.error("Error getting value for protocol parameter \"" + pComParamName + "\".");
         logger.logThrowable(mcde);
         return null;
      }
      try{
         currentValue = comParamValue.getValueAsString();
      }catch(MCDException mcde){
         logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\".");
         logger.logThrowable(mcde);
         return null;
      }

      logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");

      try{
         // Writes into the value object obtained from the parameter and assigns it back. Nothing
         // reaches the interface until updateProtocolParameters executes the set.
         comParamValue.setValueAsString(pValue);
         comParam.setValue(comParamValue);
      }catch(MCDException mcde){
         logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + ".");
         logger.logThrowable(mcde);
         return null;
      }

      // Update protocol parameter set:
      updateProtocolParameters(pProtocolParameterSet);

      // Log the new value:
      if(logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0){
         try{
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);
         }catch(MCDException mcde){
            logger.error("Error fetching new protocol parameter values from interface.");
            logger.logThrowable(mcde);
         }
         try{
            logger.debug("New value of \"" + pComParamName + "\" is " + pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName).getValue().getValueAsString());
         }catch(MCDException mcde){
            logger.error("Error getting new value of \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
         }
      }

      logger.trace("Leaving setProtocolParameterValue(...).");

      return result;
   }

   /**
    * Same sequence as the string overload, except that the pre-read is skipped for non-volatile
    * parameters and values are handled as unsigned 32-bit numbers.
    */
   protected MCDResult setProtocolParameterValue(MCDProtocolParameterSet pProtocolParameterSet,
                                                 String pComParamName,
                                                 long pValue){
      MCDRequestParameter comParam = null;
      MCDValue comParamValue = null;
      MCDResult result = null;
      long currentValue = -1;

      logger.trace("Entering setProtocolParameterValue(...).");

      if(isComParamVolatile(pComParamName)){
         try{
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);
         }catch(MCDException mcde){
            logger.error("Error fetching protocol parameter values from interface.");
            logger.logThrowable(mcde);
            return null;
         }
      }

      try{
         comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
      }catch(MCDException mcde){
         logger.error("Error getting protocol parameter \"" + pComParamName + "\".");
         logger.logThrowable(mcde);
         return null;
      }
      try{
         comParamValue = comParam.getValue();
      }catch(MCDException mcde){
         logger.error("Error getting value for protocol parameter \"" + pComParamName + "\".");
         logger.logThrowable(mcde);
         return null;
      }
      try{
         currentValue = comParamValue.getUint32();
      }catch(MCDException mcde){
         logger.error("Error getting current value of protocol parameter \"" + pComParamName + "\".");
         logger.logThrowable(mcde);
         return null;
      }
      logger.debug("Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");
      try{
         comParamValue.setUint32(pValue);
         comParam.setValue(comParamValue);
      }catch(MCDException mcde){
         logger.error("Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + ".");
         logger.logThrowable(mcde);
         return null;
      }

      // Update protocol parameter set:
      updateProtocolParameters(pProtocolParameterSet);

      if(logger.getLogLevel().compareTo(Logger.LogLevel.DEBUG) >= 0){
         try{
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);
         }catch(MCDException mcde){
            logger.error("Error fetching new protocol parameter values from interface.");
            logger.logThrowable(mcde);
         }
         try{
            logger.debug("New value of \"" + pComParamName + "\" is " + pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName).getValue().getUint32());
         }catch(MCDException mcde){
            logger.error("Error getting new value of \"" + pComParamName + "\".");
            logger.logThrowable(mcde);
         }
      }

      logger.trace("Leaving setProtocolParameterValue(...).");

      return result;
   }

   /**
    * Created by type through the object manager. prepareJob keeps the object for the communication
    * restart in handleResult, and executeDiagComPrimitiveSync skips result handling for its type.
    */
   protected MCDStartCommunication startCommunication(MCDLogicalLink pLogicalLink) throws MCDException
   {
      MCDStartCommunication startCommunicationTmp = null;

      logger.trace("Entering startCommunication(...).");

      startCommunicationTmp = (MCDStartCommunication) mcdObjectManager.createManagedDiagComPrimitiveByType(1201);

      logger.trace("Leaving startCommunication(...).");

      return startCommunicationTmp;
   }
   
   /**
    * Counterpart of startCommunication. handleResult runs it before the start primitive when
    * restarting.
    */
   protected MCDStopCommunication stopCommunication(MCDLogicalLink pLogicalLink) throws MCDException
   {
      MCDStopCommunication stopCommunicationTmp = null;

      logger.trace("Entering stopCommunication(...).");

      stopCommunicationTmp = (MCDStopCommunication) mcdObjectManager.createManagedDiagComPrimitiveByType(1202);

      logger.trace("Leaving stopCommunication(...).");

      return stopCommunicationTmp;
   }

   /**
    * Executes the parameter set so the changed values take effect, and reports the outcome only
    * through the log, returning no status. When the result is null, the errors stored on the set
    * itself are logged instead.
    */
   protected void updateProtocolParameters(MCDProtocolParameterSet pProtocolParameterSet)
   {

      //Defaults:
      MCDResult result = null;

      logger.trace("Entering updateProtocolParameters(...).");

      try{
         result = pProtocolParameterSet.executeSync();
      }catch(MCDException mcde){
         logger.error("Error executing MCDProtocolParameterSet.");
         logger.logThrowable(mcde);
         return;
      }

      int diagComprimitiveState = 0;

      try{
         diagComprimitiveState = pProtocolParameterSet.getState();
      }catch(MCDException mcde){
         logger.error("Error determining comprimitive state of protocol parameter set.");
         logger.logThrowable(mcde);
         return;
      }

      logger.info("Current state of protocol parameter set is: " + McdEnumDecoder.decodeMcdDiagComPrimitiveState(diagComprimitiveState));

      if(result != null){
         boolean resultHasError = true;
         try{
            resultHasError = result.hasError();
         }catch(MCDException mcde){
            logger.error("Error determining if result has an error.");
            logger.logThrowable(mcde);
            return;
         }

         if(resultHasError){
            MCDError error = null;
            logger.debug("Error updating protocol parameters: Result has error.");
            try{
               error = result.getError();
            }catch(Exception e){
               logger.error("Error getting error from result.");
               logger.logThrowable(e);
               return;
            }
            logger.logMcdError(error);
         }else{
            int executionState = -1;
            try{
               executionState = result.getResultState().getExecutionState();
            }catch(MCDException mcde){
               logger.error("Error getting execution state from result state.");
               logger.logThrowable(mcde);
               return;
            }
            logger.debug("Success updating protocol parameters.");
            logger.debug("ResultState of MCDProtocolParameterSet: " + McdEnumDecoder.decodeMcdExecutionState(executionState));
         }
      }else{
         MCDErrors errors = null;
         long numberOfErrors = 0;
         MCDError error = null;
         logger.debug("Error updating protocol parameters: Result is null. This is caused by a DTS bug.");
         try{
            errors = pProtocolParameterSet.getErrors();
         }catch(MCDException mcde){
            logger.error("Error getting errors from MCDProtocolParameterSet.");
            logger.logThrowable(mcde);
            return;
         }
         try{
            numberOfErrors = errors.getCount();
         }catch(MCDException mcde){
            logger.error("Error determining number of errors of MCDProtocolParameterSet.");
            logger.logThrowable(mcde);
            return;
         }
         for(long i = 0; i < numberOfErrors; i++){
            try{
               error = errors.getItemByIndex(i);
            }catch(MCDException mcde){
               logger.error("Error getting error with index " + i + " from MCDProtocolParameterSet.");
               logger.logThrowable(mcde);
               return;
            }
            logger.logMcdError(error);
         }
      }

      logger.trace("Leaving updateProtocolParameters(...).");
   }
   
   /**
    * Starts from the shared jobStatus. Every required name is checked, even after one is found
    * missing, so all missing services are logged before ERROR is returned. Each name costs a full
    * scan of the location's data primitives.
    */
   protected JobStatus checkRequiredDiagComms(String[] pRequiredDiagComms)
   {
      // Defaults:
      JobStatus currentJobStatus = jobStatus;

      MCDDbDataPrimitives dbDataPrimitives = null;
      int dbDataPrimitiveCount = 0;
      MCDDbDataPrimitive dbDataPrimitive = null;
      String dbDataPrimitiveShortName = null;
      boolean isDiagCommAvailable = false;

      try{
         dbDataPrimitives = dbLocationOfLogicalLink.getDbDataPrimitives();
      }catch(MCDException mcde){
         logger.error("Error getting available data primitives for database location \"" + dbLocationAccessKey + "\".");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      try{
         dbDataPrimitiveCount = (int) dbDataPrimitives.getCount();
      }catch(MCDException mcde){
         logger.error("Error determining number of available data primitives for database location \"" + dbLocationAccessKey + "\".");
         logger.logThrowable(mcde);
         return JobStatus.EXCEPTION_CAUGHT;
      }
      
      for(int i = 0; i < pRequiredDiagComms.length; i++){
         logMessage = "Checking availability of DIAG-COMM \"" + pRequiredDiagComms[i] + "\"... ";

         isDiagCommAvailable = false;
         for(int j = 0; j < dbDataPrimitiveCount; j++){
            try{
               dbDataPrimitive = dbDataPrimitives.getItemByIndex(j);
            }catch(MCDException mcde){
               logger.error("Error getting data primitive with index " + j + " for database location \"" + dbLocationAccessKey + "\".");
               logger.logThrowable(mcde);
               return JobStatus.EXCEPTION_CAUGHT;
            }
            try{
               dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
            }catch(MCDException mcde){
               logger.error("Error getting SHORT-NAME of data primitive with index " + j + " for database location \"" + dbLocationAccessKey + "\".");
               logger.logThrowable(mcde);
               return JobStatus.EXCEPTION_CAUGHT;
            }
            if(dbDataPrimitiveShortName.equals(pRequiredDiagComms[i])){
               isDiagCommAvailable = true;
               logMessage = logMessage + "OK.";
               logger.debug(logMessage);
            }
         } // end of: for(int j = 0; j < dbDataPrimitiveCount; j++){
         if(!isDiagCommAvailable){
            logMessage = logMessage + "*** MISSING ***.";
            logger.fatal(logMessage);
            // Sets both the shared jobStatus and the value returned, so prepareJob and later
            // readers see the same result.
            currentJobStatus = jobStatus = JobStatus.ERROR;
         }
      }

      return currentJobStatus;
   }

   /**
    * Builds an access key string for a database location.
    *
    * @param pProtocolShortName         the protocol SHORT-NAME
    * @param pFunctionalGroupShortName  the functional group SHORT-NAME (maybe null)
    * @param pBaseVariantShortName      the base variant SHORT-NAME (maybe null)
    * @param pEcuVariantShortName       the ECU variant SHORT-NAME (maybe null)
    *
    * @return the access key string
    */
   protected static String buildAccessKey(String pProtocolShortName,
                                          String pFunctionalGroupShortName,
                                          String pBaseVariantShortName,
                                          String pEcuVariantShortName){

      // Joins the parts with '.' in a fixed order and leaves out null or empty parts. For example,
      // ("P", "FG", null, "") gives "[Protocol]P.[FunctionalGroup]FG". The protocol part is always
      // added, so a null protocol yields "[Protocol]null".
      String result = new String();

      result = result + "[Protocol]" + pProtocolShortName;
      if(pFunctionalGroupShortName != null
         && pFunctionalGroupShortName.length() > 0){

         result = result + '.' + "[FunctionalGroup]" + pFunctionalGroupShortName;
      }
      if(pBaseVariantShortName != null
         && pBaseVariantShortName.length() > 0){

         result = result + '.' + "[EcuBaseVariant]" + pBaseVariantShortName;
      }
      if(pEcuVariantShortName != null
         && pEcuVariantShortName.length() > 0){

         result = result + '.' + "[EcuVariant]" + pEcuVariantShortName;
      }

      return result;
   }

   /**
    * Returns the last MCDResponseParameter of a field with the given SHORT-NAME.
    *
    * If an element of the field is a structure, the parameter with the given SHORT-NAME is taken
    * from the last element of the field. Otherwise the element itself is compared by SHORT-NAME,
    * with runtime generated names ("#RtGen_..._n") reduced to the original name.
    *
    * @param pResponseParameter  the MCDResponseParameter representing the field
    * @param pShortName          SHORT-NAME of the nested response parameter to get
    *
    * @return MCDResponseParameter instance of the determined parameter
    * @throws MCDException
    */
   private MCDResponseParameter getLastResponseParameterOfFieldByName(MCDResponseParameter pResponseParameter,
                                                                      String pShortName)
      throws MCDException
   {
      long numberFieldElements = 0;
      MCDResponseParameters fieldElements = null;
      MCDResponseParameter responseParameter = null;            // for returning
      MCDResponseParameter currentResponseParameter = null;     // temporary
      String responseParameterName = null;                      // temporary
      
      logger.trace("Entering getLastResponseParameterOfFieldByName()...");

      try{
         fieldElements = pResponseParameter.getParameters();
      }catch(MCDException mcde){
         logger.fatal("Error getting elements of field.");
         throw mcde;
      }
      try{
         numberFieldElements = fieldElements.getCount();
      }catch(MCDException mcde){
         logger.fatal("Error getting number of response parameters in field.");
         throw mcde;
      }

      // Every element is visited and each match overwrites the previous one, so the last matching
      // element wins, and null is returned if none matches. For example, "#RtGen_Param_Messa_3"
      // loses its prefix and everything from the last underscore onwards, leaving "Param_Messa".
      for(int i = 0; i < numberFieldElements; i++){
         try{
            currentResponseParameter = fieldElements.getItemByIndex(i);
            if(currentResponseParameter.getType() == 17){
               // For a structure-typed element, the lookup always goes to the last element,
               // whatever index is being visited. In addJobMessage this reaches the element added
               // most recently.
               responseParameter = fieldElements.getItemByIndex(numberFieldElements - 1).getParameters().getItemByName(pShortName);
            }else{
               try{
                  responseParameterName = currentResponseParameter.getShortName();
                  if(responseParameterName.startsWith("#RtGen_")){
                     responseParameterName = responseParameterName.replaceFirst("#RtGen_", "");
                     responseParameterName = responseParameterName.substring(0, responseParameterName.lastIndexOf("_"));
                  }
               }catch(MCDException mcde){
                  logger.fatal("Error getting SHORT-NAME of response parameter with index " + i + ".");
                  throw mcde;
               }
               if(responseParameterName != null
                  && responseParameterName.equals(pShortName)){
                  responseParameter = currentResponseParameter;
               }
            }
         }catch(MCDException mcde){
            logger.fatal("Error getting response parameter with index " + i + " from field.");
            throw mcde;
         }
      } // end of: for(int i = 0; i < numberFieldElements; i++){
      
      logger.trace("Leaving getLastResponseParameterOfFieldByName()...");

      return responseParameter;
   }

   /**
    * Determines whether the given parameter is a volatile ComParam, i.e. its value has to be
    * fetched from the interface before reading it.
    *
    * @param pComParamName  the name of the ComParam (short name)
    *
    * @return <code>true</code> if in the context of the given name the ComParam is volatile
    */
   private final boolean isComParamVolatile(String pComParamName)
   {
      // Every parameter counts as volatile except one repetition-count parameter per firmware
      // kind, chosen by isPduApiUsed: CP_RepeatReqCountApp with PDU-API, NumberOfErrorRepetitions
      // otherwise.
      boolean result = true;                                    // temporary

      logger.trace("Entering isComParamVolatile()...");

      if(isPduApiUsed){
         if(pComParamName.equals("CP_RepeatReqCountApp")){
            result = false;
         }else{
            result = true;
         }
      }else{
         if(pComParamName.equals("NumberOfErrorRepetitions")){
            result = false;
         }else{
            result = true;
         }
      }

      logger.trace("Leaving isComParamVolatile()...");
      
      return result;
   }

   /**
    * Type safe enum pattern JobStep.
    */
   public static final class JobStep implements Comparable<JobStep>
   {
      /**
       * The declaration order fixes the ordinals. DONE must compare greater than every other step,
       * because executeJobLogic loops only while the current step orders before DONE.
       */
      public static final JobStep WRITE_BOOTLOADER_FINGERPRINT =
         new JobStep("WRITE_BOOTLOADER_FINGERPRINT");
      public static final JobStep WRITE_BOOTLOADER_FINGERPRINT_GENERIC_SERVICE =
            new JobStep("WRITE_BOOTLOADER_FINGERPRINT_GENERIC_SERVICE");
      public static final JobStep WRITE_PROGRAMMING_DATE =
         new JobStep("WRITE_PROGRAMMING_DATE");
      public static final JobStep WRITE_PROGRAMMING_DATE_GENERIC_SERVICE =
            new JobStep("WRITE_PROGRAMMING_DATE_GENERIC_SERVICE");
      public static final JobStep WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER =
            new JobStep("WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER");
      public static final JobStep WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_GENERIC_SERVICE =
            new JobStep("WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_GENERIC_SERVICE");
      public static final JobStep DONE =
         new JobStep("DONE");

      /**
       * Static initializers run in text order. The seven constants above are therefore built while
       * nextOrdinal still holds its default 0, and they receive ordinals 0 to 6; this initializer
       * then sets the counter back to 0. The private constructor prevents any further instances.
       */
      private static int nextOrdinal = 0;

      /**
       * Listed in declaration order, so values[i] has ordinal i; executeJobLogic starts at
       * values[0].
       */
      static final JobStep[] values = {WRITE_BOOTLOADER_FINGERPRINT,
                                       WRITE_BOOTLOADER_FINGERPRINT_GENERIC_SERVICE,
                                       WRITE_PROGRAMMING_DATE,
                                       WRITE_PROGRAMMING_DATE_GENERIC_SERVICE,
                                       WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER,
                                       WRITE_REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_GENERIC_SERVICE,
                                       DONE};

      /**
       * Read-only view over values, used by valueOf for lookup by name.
       */
      public static final List<JobStep> VALUES = Collections.unmodifiableList(Arrays.asList(values));

      /**
       * Assigned from the shared counter when each instance is created, before the constructor
       * body runs.
       */
      private final int ordinal = nextOrdinal++;

      private final String name;

      private JobStep(String pName)
      {
         name = pName;
      }

      /**
       * Find the JobStep instance by name.
       *
       * @param pName the name of the JobStep to find
       *
       * @return the JobStep instance with name equal to given name
       * @throws IllegalArgumentException if there is no JobStep for the given name
       */
      public static final JobStep valueOf(String pName) throws IllegalArgumentException
      {
         // Linear search by name. A null pName throws NullPointerException at equals, and an
         // unknown name throws IllegalArgumentException.
         JobStep jobStep = null;                                   // temporary

         Iterator<JobStep> jobStepIterator = JobStep.VALUES.iterator();
         while(jobStepIterator.hasNext()){

            jobStep = jobStepIterator.next();
            if(pName.equals(jobStep.toString())){
               return jobStep;
            }
         }

         throw new IllegalArgumentException("Cannot parse '" + pName + "' into an element of JobStep!");
      }

      @Override
      public final int compareTo(JobStep pJobStep)
      {
         // Returns the difference of the ordinals, which is negative, zero or positive like
         // Enum.compareTo; with ordinals 0 to 6 the subtraction cannot overflow.
         return this.ordinal - pJobStep.ordinal;
      }

      /**
       * Gets the enum constant as an integer.
       *
       * @return the integer value of the enum constant
       */
      public final int intValue()
      {
         return ordinal;
      }

      @Override
      public final String toString()
      {
         return name;
      }

   } // end of: public static final class JobStep ...

}
