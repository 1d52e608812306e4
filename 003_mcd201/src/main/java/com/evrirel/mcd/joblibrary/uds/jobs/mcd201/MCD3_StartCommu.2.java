package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import asam.d.MCDDataPrimitive;
import asam.d.MCDDbLocation;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDSingleEcuJob;
import asam.job.SingleEcuJobTemplate;
import java.io.PrintWriter;
import java.util.Map;

/**
 * Single-ECU job that starts communication with the ECU and can write a fingerprint. There are two
 * step sequences: executeJobLogic for a directly addressed ECU, and executeJobLogicBdm, which
 * first talks to the BDM and then readdresses the link to the ECU.
 */
public class MCD3_StartCommu implements SingleEcuJobTemplate
{
  protected static final String LINE_SEPARATOR = System.getProperty("line.separator");

  protected PrintWriter logWriter = null;

  protected int logLevel = 0;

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

  protected MCDJobApi jobApi = null;

  protected MCDLogicalLink logicalLink = null;

  protected MCDSingleEcuJob job = null;

  protected MCDDbLocation dbLocationOfLogicalLink = null;
  protected String dbLocationName;

  protected String dbLocationAccessKey = null;

  protected boolean isPduApiUsed = false;

  protected MCDDataPrimitive currentDataPrimitive = null;

  protected MCDJob writeFingerprint= null;

  protected MCDProtocolParameterSet protocolParameterSet = null;

  protected String[] startCommunicationRequestParameterNames = null;

  protected String[] startCommunicationRequestParameterValues = null;


  protected String fingerprintType = null;

  protected int vwDeviceNumber = 2097151;

  protected short importerNumber = 1023;

  protected int workshopNumber = 99999;

  protected byte year = 0;

  protected byte month = 0;

  protected byte day = 0;

  protected boolean targetEcuIsBdm = false;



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

          if(isPduApiUsed)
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
    // reached by then is skipped, including sending the result and finalizeLogging, which runs
    // last.
    try
    {
      // Call finalizeJob.
      finalizeJob();
    }
    catch (Exception e)
    {
      debug(true, "Caught exception in finalizeJob() method.");
      logThrowable(e);

      // We enforce job status to be error in this case.
      jobStatus = 1;
    }
    catch (Throwable t)
    {
      debug(true, "Caught throwable in finalizeJob() method.");
      logThrowable(t);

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

}
