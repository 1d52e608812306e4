package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDAccessKey;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequest;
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
import asam.job.SingleEcuJobTemplate;
import java.util.HashMap;
import java.util.Map;

/**
 * Single-ECU job that executes diag com primitives synchronously with retries and stores the
 * response parameters of positive service responses per data primitive. Status 0 ends retries, and
 * any other value is repeated while attempts remain.
 */
public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate
{
  // Log level.
  private int logLevel = 0;
  
  // Logical link to be used throughout this class.
  private MCDLogicalLink logicalLink = null;

  // The job being executed by this instance.
  private MCDSingleEcuJob job = null;
  
  // DbLocation access key of the logical link.
  private String dbLocationAccessKey = null;

  // DbLocation access key of the logical link's BASE-VARIANT.
  private String dbLocationAccessKeyBaseVariant = null;
  
  // DbLocation access key of the last handled response.
  private String responseLocationAccessKey = null;

  // Indicating if the PDU API is used by the current link.
  private boolean isPduApiUsed = false;
  
  // Response parameters read from the ECU, keyed by the MCDDbDataPrimitive instance.
  private Map readResponseParameters = null;

  // Map of maps of values read from the ECU. First map's key is the MCDDbDataPrimitive instance, second is the SHORT-NAME.
  private Map readValues = null;
  
  // MCDStartCommunication instance to be used for restarting the communication after timeout.
  private MCDStartCommunication startCommunication = null;

  // MCDStopCommunication instance to be used for restarting the communication after timeout.
  private MCDStopCommunication stopCommunication = null;

  /**
   * Executes the primitive until the status is 0 or attempts run out, then releases the last
   * result and optionally removes the primitive from the link. Returns 1 without executing if the
   * type, name or request PDU cannot be read.
   */
  private int executeDiagComPrimitiveSync(MCDLogicalLink pLogicalLink, MCDDiagComPrimitive pDiagComPrimitive, int pMaxNumberOfRepetitions, boolean pRemoveDiagComPrimitive)
  {
    int currentJobStatus = 0;
    MCDResult result = null;
    int diagComPrimitiveType = -1;
    String diagComPrimitiveName = null;
    MCDValue requestPdu = null;
    int diagComPrimitiveState = -1;
    MCDErrors errors = null;    
    
    trace(true, "Entering executeDiagComPrimitiveSync(...).");

    // Determine the diagComPrimitive's type.
    try
    {
      diagComPrimitiveType = pDiagComPrimitive.getObjectType();
    }
    catch (MCDException e)
    {
      debug(true, "Error determining type of diagComPrimitive.");
      logThrowable(e);
      return 1;        
    }
    debug(true, "Type of diagComPrimitive: " + decodeMcdObjectType(diagComPrimitiveType));
    
    // Determine the diagComPrimitive's name.  
    try
    {
      diagComPrimitiveName = pDiagComPrimitive.getDbObject().getShortName();
    }
    catch (MCDException e)
    {
      debug(true, "Error determining SHORT-NAME of diagComPrimitive.");
      logThrowable(e);
      return 1;
    }
    debug(true, "Name of diagComPrimitive: " + diagComPrimitiveName);
    
    // If logging is enabled and the diagComPrimitive is a service, log its request PDU.
    if (logLevel > 0)
    {
      // Only types 1190 and 1198 have their request PDU read, and only when logLevel is above 0. A
      // failure here returns 1 before anything is executed.
      if ((diagComPrimitiveType == 1190) || (diagComPrimitiveType == 1198))
      {
        try
        {
          requestPdu = pDiagComPrimitive.getRequest().getPDU();
          debug(true, "Request PDU of diagComPrimitive: " + requestPdu.getValueAsString());
        }
        catch (MCDException e)
        {
          debug(true, "Error getting request PDU of diagComPrimitive.");
          logThrowable(e);
          return 1;
        }
      }
    }
    
    // Repetitions are counted down before each execution. The loop runs again only while some
    // remain and the status is not 0. With pMaxNumberOfRepetitions 3 and a non-zero status each
    // time, the primitive is executed three times. A value of 0 or 1 still executes it once,
    // because the check comes after the body.
    int repetitions = pMaxNumberOfRepetitions;
    do
    {
      // The status is reset on each attempt, so a status from the previous pass does not decide
      // the retry.
      currentJobStatus = 0;
      
      debug(true, "Executing diagComPrimitive '" + diagComPrimitiveName + "'.");
      
      // Execute the diagComPrimitive.
      try
      {
        repetitions--;
        result = pDiagComPrimitive.executeSync();
      }
      catch (MCDException e)
      {
        debug(true, "Error executing diagComPrimitive.");
        logThrowable(e);
        // An exception from the API stops retrying at once, whatever repetitions remain.
        currentJobStatus = 1;
        break;
      }
      
      // Get the errors of the diagComPrimitive.
      debug(true, "Getting errors.");
      try
      {
        errors = pDiagComPrimitive.getErrors();
      }
      catch (MCDException e)
      {
        debug(true, "Error getting errors of diagComPrimitive.");
        logThrowable(e);
        currentJobStatus = 1;
        break;
      }
      
      // Handle the errors.
      debug(true, "Handling errors.");
      if (errors == null)
      {
        error(true, "MCDDiagComPrimitive.getErrors() returned null.");
      }
      else
      {
        currentJobStatus = handleErrors(errors);
      }

      // Get the state of the diagComPrimitive.
      debug(true, "Determining state of diagComPrimitive."); 
      try
      {
        diagComPrimitiveState = pDiagComPrimitive.getState();
      }
      catch (MCDException e)
      {
        debug(true, "Error determining state of diagComPrimitive.");
        logThrowable(e);
        currentJobStatus = 1;
        break;
      }
      debug(true, "State of diagComPrimitive: " + decodeMcdDiagComprimitiveState(diagComPrimitiveState));

      switch(diagComPrimitiveState)
      {
        case 25089:
          // Types 1201 and 1202 skip result handling. handleResult itself runs stopCommunication
          // and startCommunication through this method, so a primitive of any other type would
          // re-enter handleResult here.
          if ((currentJobStatus == 0) && (diagComPrimitiveType != 1201) && (diagComPrimitiveType != 1202))
          {
            currentJobStatus = handleResult(pDiagComPrimitive, diagComPrimitiveType, result);
            debug(true, "job status after handleResult(): " + currentJobStatus);
            if (currentJobStatus == 19)
            {
              debug(true, "Cancelling repetitions due to detection of wrong battery voltage.");
              // Status 19 comes from handleResult for the battery voltage vendor codes. Clearing
              // repetitions ends the loop after this pass even though the status is not 0.
              repetitions = 0;
            }
          }
          break;
        case 25090:
          try
          {
            pDiagComPrimitive.cancel();
            currentJobStatus = 2;
          }
          catch (MCDException e)
          {
            debug(true, "Error cancelling diagComPrimitive.");
            logThrowable(e);
            currentJobStatus = 1;
          }
          break;
        default:
          error(true, "*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
          break;
      }
    }
    while ((repetitions > 0) && (currentJobStatus != 0));
    
    debug(true, "Releasing result.");
    // This also runs when the loop was left by break, so a failure here turns any status into 1.
    try
    {
      job.releaseResult(result);
    }
    catch (MCDException e)
    {
      debug(true, "Error releasing result.");
      logThrowable(e);
      currentJobStatus = 1;
    }

    if (pRemoveDiagComPrimitive)
    {
      try
      {
        pLogicalLink.removeDiagComPrimitive(pDiagComPrimitive);
      }
      catch (MCDException e)
      {
        debug(true, "Error removing diagComPrimitive form logical link.");
        logThrowable(e);
        // A removal failure returns 1 regardless of the status from execution.
        return 1;
      }
    }
    
    trace(true, "Leaving executeDiagComPrimitiveSync(...).");

    return currentJobStatus;
  }

  /**
   * Turns a result into a status. Errors are mapped by code and vendor code; otherwise the
   * responses are evaluated unless the result is of type 1793.
   */
  private int handleResult(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, MCDResult pResult)
  {
    int currentJobStatus = 0;
    MCDRequest request = null;
    MCDRequestParameters requestParameters = null;
    boolean resultHasError = false;
    
    trace(true, "Entering handleResult(...).");

    // Get the request from the diagComPrimitive.
    try
    {
      request = pDiagComPrimitive.getRequest();
    }
    catch (MCDException mcde)
    {
      debug(true, "Error getting request from diagComPrimitive.");
      logThrowable(mcde);
      return 1;
    }
    
    // Get the request parameters from the request.
    try
    {
      requestParameters = request.getRequestParameters();
    }
    catch (MCDException e)
    {
      debug(true, "Error getting request parameters from request.");
      logThrowable(e);
      return 1;
    }
    
    // Determine if the result has an error.
    try
    {
      resultHasError = pResult.hasError();
    }
    catch (MCDException e)
    {
      debug(true, "Error determining if result has an error.");
      logThrowable(e);
      return 1;
    }
    if (resultHasError)
    {
      MCDError error = null;
      debug(true, "Result has error.");
      try
      {
        error = pResult.getError();
      }
      catch (Exception e)
      {
        debug(true, "Error getting error from result.");
        logThrowable(e);
        return 1;
      }
      // The branches are tested in order and the first match wins, so code 53327 with vendor code
      // 16 reaches only the fourth branch. Any other error is just logged and the status stays 0.
      if ((error.getCode() == 53327) && (error.getVendorCode() == 20))
      {
        warn(true, "CAN communication disturbed - probably error frames on bus!");
        logMcdError(error);
        currentJobStatus = 18;
      }
      else if (((error.getCode() == 53327)) && 
               ((error.getVendorCode() == 17) || (error.getVendorCode() == 25) || (error.getVendorCode() == 26) || (error.getVendorCode() == 42) || (error.getVendorCode() == 47)))
      {
        warn(true, "Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
        logMcdError(error);
        currentJobStatus = 19;          
      }
      else if ((error.getCode() == 53327) && (error.getVendorCode() == 27))
      {
        warn(true, "EDIC interface deadlock error detected - aborting execution!");
        logMcdError(error);
        currentJobStatus = 2;
      }
      else if (((error.getCode() == 53327) || (error.getCode() == 53315)) && (error.getVendorCode() == 16))
      {
        warn(true, "Command refused by EDIC interface - aborting execution!");
        logMcdError(error);
        currentJobStatus = 2;
      }
      else if ((error.getCode() == 58644) || ((error.getCode() == 53327)  && (((isPduApiUsed) && (error.getVendorCode() == 262)) || ((!isPduApiUsed && (error.getVendorCode() == 13))))))
      {
        warn(true, "Communication to VCI lost (possibly due to voltage drop - aborting execution!");
        logMcdError(error);
        currentJobStatus = 23;
      }
      else
      {
        logMcdError(error);
      }
      
      // The restart runs for every error in the result, whichever branch matched, and only without
      // the PDU API. Both calls use one attempt, keep the primitives on the link and discard their
      // status, so the status set above is what is returned.
      if (!isPduApiUsed)
      {
        // Restart communication by callling STOP_COMM, START_COMM.
        debug(true, "Restarting communication after timeout.");      
        executeDiagComPrimitiveSync(logicalLink, stopCommunication, 1, false);
        executeDiagComPrimitiveSync(logicalLink, startCommunication, 1, false);
      }        
    }
    else
    {
      String serviceShortName = null;
      int resultType = -1;
      MCDResponses responses = null;
      
      // Determine the SHORT-NAME of the result's service.
      try
      {
        serviceShortName = pResult.getServiceShortName();
      }
      catch (MCDException e)
      {
        debug(true, "Error determining service SHORT-NAME of result.");
        logThrowable(e);
        return 1;
      }
      debug(true, "Result for service: " + serviceShortName);

      // Determine the result's type.
      try
      {
        resultType = pResult.getType();
      }
      catch (MCDException e)
      {
        debug(true, "Error determining type of result.");
        logThrowable(e);
        return 1;
      }
      debug(true, "Result is of type: " + decodeMcdResultType(resultType));
      
      // Results of type 1793 are logged as eREQUEST and their responses are not evaluated, so the
      // status stays 0.
      if (resultType == 1793)
      {
        debug(true, "Omitting evaluation of responses for MCDResultType.eREQUEST.");
      }
      else
      {
        // Get result's responses.
        try
        {
          responses = pResult.getResponses();
        }
        catch (MCDException e)
        {
          debug(true, "Error getting responses from result.");
          logThrowable(e);
          return 1;
        }
      
        currentJobStatus = handleResponses(pDiagComPrimitive, pDiagComPrimitiveType, serviceShortName, requestParameters, responses);
        debug(true, "job status after handleResponses(): " + currentJobStatus);
      }

    }
    
    trace(true, "Leaving handleResult(...).");
    
    return currentJobStatus;
  }
  
  /**
   * Evaluates every response in order, but only responses located at the logical link or its
   * BASE-VARIANT set the returned status.
   */
  private int handleResponses(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponses pResponses)
  {
    int currentJobStatus = -1;
    long responseCount = 0;
    MCDResponse response = null;
    int currentStatus = 0;
    
    trace(true, "Entering handleResponses(...).");
    
    // Determine the number of responses.
    try
    {
      responseCount = pResponses.getCount();
    }
    catch (MCDException e)
    {
      debug(true, "Error determining number of responses.");
      logThrowable(e);
      return 1;
    }
    debug(true, "Number of responses: " + responseCount);

    // This is set only after the count has been read. With zero responses, or none at the link or
    // BASE-VARIANT location, 3 is returned. Otherwise the last matching response decides, and
    // earlier ones are overwritten.
    currentJobStatus = 3;
    
    for (long i = 0; i < responseCount; i++)
    {
      // Get the current response.
      try
      {
        response = pResponses.getItemByIndex(i);
      }
      catch (MCDException e)
      {
        debug(true, "Error getting response with index " + i + ".");
        logThrowable(e);
        return 1;
      }
      
      currentStatus = handleResponse(pDiagComPrimitive, pDiagComPrimitiveType, pServiceShortName, pRequestParameters, response);
      
      // Only responses located at the logical link or its BASE-VARIANT determine the job status.
      if (!responseLocationAccessKey.equals(dbLocationAccessKey) && !responseLocationAccessKey.equals(dbLocationAccessKeyBaseVariant))
      {
        debug(true, "dbLocation of response    : " + responseLocationAccessKey);
        debug(true, "dbLocation of BASE-VARIANT: " + dbLocationAccessKeyBaseVariant);
        debug(true, "dbLocation of LOGICAL-LINK: " + dbLocationAccessKey);
      }
      else
      {
        currentJobStatus = currentStatus;
      }
    }

    trace(true, "Leaving handleResponses(...).");
    
    return currentJobStatus;
  }
  
  private int handleResponse(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponse pResponse)
  {
    int currentJobStatus = 0;
    MCDAccessKey accessKeyOfLocation = null;
    int responseState = -1;

    trace(true, "Entering handleResponse(...).");
    
    try
    {
      accessKeyOfLocation = pResponse.getAccessKeyOfLocation();
    }
    catch (MCDException mcde)
    {
      debug(true, "Error determining access key of response location.");
      logThrowable(mcde);
      return 1;
    }
    
    // Check if the acquired access key is valid.
    if (accessKeyOfLocation == null)
    {
      debug(true, "MCDResponse.getAccessKeyOfLocation() returned null!");
      return 2;
    }
    
    // Try to get the location parameter access key's string.
    try
    {
      // The key is kept in a field rather than returned. handleResponses reads it after this call
      // to decide whether this response's status counts.
      responseLocationAccessKey = accessKeyOfLocation.getString();
    }
    catch (MCDException mcde)
    {
      debug(true, "Error getting string for access key of response location.");
      logThrowable(mcde);
      return 1;
    }
    debug(true, "DbLocation of response: " + responseLocationAccessKey);
     
    // If the diagComPrimitive is a service, print the response's PDU.
    switch (pDiagComPrimitiveType)
    {
      case 1190:
      case 1198:
        try
        {
          debug(true, "Response PDU: " + pResponse.getResponseMessage().getValueAsString());
        }
        catch (MCDException e)
        {
          debug(true, "Error getting response message by getValueAsString().");
          logThrowable(e);
          return 1;
        }
        break;
    }
    
    // Get the response's state.
    try
    {
      responseState = pResponse.getState();
    }
    catch (MCDException e)
    {
      debug(true, "Error determining response state.");
      logThrowable(e);
      return 1;
    }
    
    // States 26625 and 26626 go to the positive and negative handlers. Any other state gives 2.
    switch (responseState)
    {
      case 26625:
        currentJobStatus = handlePositiveResponse(pDiagComPrimitive, pDiagComPrimitiveType, pServiceShortName, pRequestParameters,pResponse);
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
  }

  private int handlePositiveResponse(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponse pResponse)
  {
    int currentJobStatus = 0;

    trace(true, "Entering handlePositiveResponse(...).");

    debug(true, "Response is positive.");
    
    switch (pDiagComPrimitiveType)
    {
      case 1190:
      case 1198:
        currentJobStatus = handlePositiveServiceResponse((MCDService) pDiagComPrimitive, pServiceShortName, pRequestParameters, pResponse);
        break;
      case 1192:
      case 1197:
        currentJobStatus = handlePositiveJobResponse((MCDJob) pDiagComPrimitive, pServiceShortName, pResponse);
        break;
      // Type 1200 has no break, but it falls into default, which only breaks, so it ends like 1192
      // and 1197. All other types keep status 0.
      case 1200:
        currentJobStatus = handlePositiveJobResponse((MCDJob) pDiagComPrimitive, pServiceShortName, pResponse);
      default:
        break;
    }
    
    trace(true, "Leaving handlePositiveResponse(...).");
    
    return currentJobStatus;
  }
  
  private int handlePositiveJobResponse(MCDJob pJob, String pJobShortName, MCDResponse pResponse)
  {
    int currentJobStatus = 0;
    
    trace(true, "Entering handlePositiveJobResponse(...).");
    
    // No job responses are handled, so every job is reported as unknown.
    debug(true, "*** UNKNOWN job ***: " + pJobShortName);
    currentJobStatus = 2;
    
    trace(true, "Leaving handlePositiveJobResponse(...).");
    
    return currentJobStatus;
  }
  
  private int handlePositiveServiceResponse(MCDService pService, String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponse pResponse)
  {
    int currentJobStatus = 0;
    MCDDbDataPrimitive dbDataPrimitive = null;
    byte[] responseMessage = null;
    MCDResponseParameters responseParameters = null;
    byte responseServiceIdentifier = 0;
    
    trace(true, "Entering handlePositiveServiceResponse(...).");
    
    // Get the DbDataPrimitive of the response's service.
    try
    {
      dbDataPrimitive = (MCDDbDataPrimitive)pService.getDbObject();
    }
    catch (MCDException e)
    {
      debug(true, "Error getting database object of the service with the SHORT-NAME " + pServiceShortName + ".");          
      logThrowable(e);
      return 2;
    }
    if (dbDataPrimitive == null)
    {
      error(true, "MCDService.getDbObject() returned null!");
      return 2;
    }
    
    // Get the response's message.
    try
    {
      responseMessage = pResponse.getResponseMessage().getBytefield();
    }
    catch (MCDException e)
    {
      error(true, "Error getting response message from response.");
      logThrowable(e);
      return 1;
    }
    // Get the response service id to check if the stored response was really a positive one.
    if (responseMessage.length < 1)
    {
      error(true, "Error getting response service id from response with length of " + responseMessage.length + " bytes.");
      return 1;
    }
    responseServiceIdentifier = responseMessage[0];
    // Bit 0x40 of the first byte must be set. For example, 0x62 & 0x40 = 0x40 passes, while 0x22 &
    // 0x40 = 0 is rejected.
    if ((responseServiceIdentifier & 0x40 & 0xFF) == 0)
    {
      // The byte is signed, so it is masked before printing. Unmasked, byte 0x9E would print as
      // FFFFFF9E.
      error(true, "The extracted response service id (0x" + Integer.toHexString(responseServiceIdentifier & 0xFF).toUpperCase() + ") is not a positive response service identifier!");
      return 1;
    }
    
    // Get the response's response parameters.
    try
    {
      responseParameters = pResponse.getResponseParameters();
    }
    catch (MCDException e)
    {
      error(true, "Error getting response parameters.");
      logThrowable(e);
      return 1;
    }
        
    debug(true, "Storing response parameters for data primitive: " + pServiceShortName);
    // readResponseParameters starts as null and must hold a map before a positive service response
    // arrives. A later response for the same data primitive replaces the stored parameters.
    readResponseParameters.put(dbDataPrimitive, responseParameters);
    
    trace(true, "Leaving handlePositiveServiceResponse(...).");
    
    return currentJobStatus;
  }
  
  /**
   * Evaluates parameters by index and returns 2 when there are none or too many to index with an
   * int.
   */
  private int evaluateResponseParameters(MCDDbDataPrimitive pDbDataPrimitive, MCDResponseParameters pResponseParameters)
  {
    int currentJobStatus = 0;
    long numberOfResponseParameters = 0;
    int i = 0;
    
    trace(true, "Entering evaluateResponseParameters(...).");
    
    // Get the number of response parameters
    try
    {
      numberOfResponseParameters = pResponseParameters.getCount();
      debug(true, "Found " + numberOfResponseParameters + " response parameters.");
    }
    catch (MCDException e)
    {
      error(true, "Error determining number of response parameters.");
      logThrowable(e);
      return 1;
    }
    
    if (numberOfResponseParameters == 0)
    {
      error(true, "Ignoring response since it is not covered by a database response.");
    }
    
    if (numberOfResponseParameters == 0)
    {
      error(true, "Ignoring response since it is not covered by a database response.");
      return 2;
    }
    // The loop index is an int, so counts above Integer.MAX_VALUE are refused before the index
    // could overflow.
    if (numberOfResponseParameters > Integer.MAX_VALUE)
    {
      fatal(true, "Found " + numberOfResponseParameters + " response parameters. Only " + Integer.MAX_VALUE + " are supported.");
      return 2;
    }
    // Process each response parameter in turn
    while ((i < numberOfResponseParameters) && (currentJobStatus == 0))
    {
      currentJobStatus = evaluateResponseParameterByIndex(pDbDataPrimitive, pResponseParameters, i);
      i++;
    }
    
    trace(true, "Leaving evaluateResponseParameters(...).");
    
    return currentJobStatus;
  }
  
  private int evaluateResponseParameterByIndex(MCDDbDataPrimitive pDbDataPrimitive, MCDResponseParameters pResponseParameters, long pIndex)
  {
    int currentJobStatus = 0;
    MCDResponseParameter responseParameter = null;
    String responseParameterShortName = null;
    String value = null;
    Map readValuesOfCurrentDataPrimitive = null;          
    
    trace(true, "Entering evaluateResponseParameterByIndex(...).");
    
    // Get response parameter of response with the given index.
    try
    {
      responseParameter = pResponseParameters.getItemByIndex(pIndex);
    }
    catch (MCDException e)
    {
      debug(true, "Error getting response parameter with index " + pIndex + ".");
      logThrowable(e);
      return 2;
    }
    
    if (responseParameter == null)
    {
      error(true, "MCDResponseParameters.getItemByIndex() returned null!");
      return 2;
    }
    
    // Get the SHORT-NAME of the current response parameter.
    try
    {
      responseParameterShortName = getExpectedDbResponseParameterShortNameByResponseParameter(pDbDataPrimitive, responseParameter);
      debug(true, "SHORT-NAME of response parameter: " + responseParameterShortName);
    }
    catch (MCDException e)
    {
      error(true, "Error determining SHORT-NAME of response parameter with index " + pIndex + ".");
      return 2;
    }

    // A null SHORT-NAME skips the parameter without storing a value, and the status stays 0.
    if (responseParameterShortName != null)
    {
      // Get the value of the current response parameter.
      value = getResponseParameterValue(responseParameter);
      if (value == null)
      {
          error(true, "Error getting value of response parameter with index " + pIndex + ".");
          return 2;
      }
      debug(true, "The response parameter with the SHORT-NAME \"" + responseParameterShortName + "\" has the value: \"" + value + "\"");
      
      // Store the value read.
      readValuesOfCurrentDataPrimitive = (HashMap) readValues.get(pDbDataPrimitive);
      debug(true, "Storing value " + value + " for response parameter " + responseParameterShortName);
      readValuesOfCurrentDataPrimitive.put(responseParameterShortName, value);
      debug(true, "Map contains " + readValuesOfCurrentDataPrimitive.size() + " values.");
      debug(true, "Map of read values contains " + readValues.size() + " maps.");        
    }
    
    trace(true, "Leaving evaluateResponseParameterByIndex(...).");

    return currentJobStatus;
  }

  
}
