package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDLogicalLink;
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
import asam.job.SingleEcuJobTemplate;
import java.util.HashMap;
import java.util.Map;

/**
 * Single ECU job whose private helpers execute diagnostic primitives synchronously and reduce each
 * outcome to an integer job status, with 0 meaning success.
 */
public class MCD3_CheckOwnIdent
  implements SingleEcuJobTemplate
{
  private MCDLogicalLink logicalLink = null; //!< the logical link the single ecu job is running on
  private MCDSingleEcuJob job = null; //!< this single ecu job
  private String dbLocationAccessKey = null; //!< the access key string of the dbLocation of the logical link 
  /**
   * Overwritten by handleResponse for every response, and read right afterwards by handleResponses
   * to decide whether that response's status counts.
   */
  private String responseLocationAccessKey = null; //!< the access key string of the dbLocation of the response
  //! Key: DbDataPrimitive, Value: MCDResponseParameters of positive responses:
  private Map readResponseParameters = null;
  //! Key: DbDataPrimitive, Value: Map(Key: responseParamShortName, Value: positive response value)
  private Map readValues = null;
  /**
   * Both communication primitives are run by handleResult after any result error, so they must be
   * set before a primitive whose result can fail is executed.
   */
  private MCDStartCommunication startCommunication = null;
  private MCDStopCommunication stopCommunication = null;
 
  // ***************************************************************************************
  /*
   * Executes the given MCDDiagComPrimitive synchronously. This method handles
   * the result of the execution including the MCDResponses and all its
   * MCDResponseParameter(s). The MCDDiagComPrimitive is optionally removed from
   * the MCDLogicalLink at the end.
   * 
   * @return Returns the job status (0 on success)
   * 
   * @param pLogicalLink the MCDLogicalLink
   * 
   * @param pDiagComPrimitive the MCDDiagComPrimitive to execute
   * 
   * @param pMaxNumberOfRepetitions the maximum number of executions; the primitive is executed at least once and
   *          executed again while the job status is not 0 and executions are left
   * 
   * @param pRemoveDiagComPrimitive if this is true the MCDDiagComPrimitive is removed from the logical link, otherwise
   *          (if this is false) this method does not remove the MCDDiagComPrimitive
   */
  private int executeDiagComPrimitiveSync(
    MCDLogicalLink pLogicalLink,
    MCDDiagComPrimitive pDiagComPrimitive,
    int pMaxNumberOfRepetitions,
    boolean pRemoveDiagComPrimitive )
  {
    int flashJobStatus = 0;
    MCDResult result = null;
    int diagComPrimitiveType = -1;
    String diagComPrimitiveName = null;
    String requestPdu = null;
    int diagComPrimitiveState = -1;
    MCDErrors errors = null;    
    
    trace(true, "Entering executeDiagComPrimitiveSync(...).");
    
    // get the type of the diagComPrimitive
    try
    {
      diagComPrimitiveType = pDiagComPrimitive.getObjectType();
    }
    catch( MCDException e )
    {
      debug(true, "Error determining type of diagComPrimitive.");
      logThrowable( e );
      return( 1 );
    }
    debug(true, "Type of diagComPrimitive: " + decodeMcdObjectType(diagComPrimitiveType) );
    
    // get the SHORT-NAME of the MCDDiagComPrimitive
    try
    {
      diagComPrimitiveName = pDiagComPrimitive.getDbObject().getShortName();
    }
    catch( MCDException e )
    {
      debug(true, "Error determining SHORT-NAME of diagComPrimitive.");
      logThrowable( e );
      return( 1 );
    }
    debug(true, "Name of diagComPrimitive: " + diagComPrimitiveName);

    // get the request PDU of the MCDDiagComPrimitive
    if( ( diagComPrimitiveType == 1190 ) || ( diagComPrimitiveType == 1198 ) )
    {
      try
      {
        requestPdu = pDiagComPrimitive.getRequest().getPDU().getValueAsString();
      }
      catch( MCDException e )
      {
        debug(true, "Error getting request PDU of diagComPrimitive.");
        logThrowable( e );
        return( 1 );
      }
      debug(true, "Request PDU of diagComPrimitive: " + requestPdu);
    }
    
    
    // A do-while runs at least once, so 0 or a negative count still executes once. A count of 3
    // allows up to 3 executions while the status stays non-zero.
    int repetitions = pMaxNumberOfRepetitions;
    do
    {
      // call execute on the MCDDiagComPrimitive to execute it synchronously:
      flashJobStatus = 0;
      debug(true, "Executing diagComPrimitive '" + diagComPrimitiveName + "'." );
      try
      {
        // Decremented before executing, so a count of 1 gives exactly one execution even when
        // executeSync throws.
        repetitions--;
        result = pDiagComPrimitive.executeSync(); // generate a MCDResult object
      }
      catch( MCDException e )
      {
        debug(true, "Error executing diagComPrimitive.");
        logThrowable( e );
        flashJobStatus = 1;
        // Ends all repetitions, but the result is still released and the primitive still removed
        // below.
        break;
      }    
      
      // determine if the MCDDiagComPrimitive successfully executed i.g. if
      // there are no errors associated with it
      debug(true, "Getting errors.");
      try
      {
        errors = pDiagComPrimitive.getErrors();
      }
      catch( MCDException e )
      {
        debug(true, "Error getting errors of diagComPrimitive.");
        logThrowable( e );
        flashJobStatus = 1;
        break;
      }    
      
      debug(true, "Handling errors.");
      if( errors == null )
      {
        error(true, "MCDDiagComPrimitive.getErrors() returned null.");
      } // if
      else
      {
        flashJobStatus = handleErrors(errors);
      } // else
  
      debug(true, "Determining state of diagComPrimitive.");
      try
      {
        diagComPrimitiveState = pDiagComPrimitive.getState();
      }
      catch( MCDException e )
      {
        debug(true, "Error determining state of diagComPrimitive.");
        logThrowable( e );
        flashJobStatus = 1;
        break;
      }
      debug(true, "State of diagComPrimitive: "+ decodeMcdDiagComprimitiveState(diagComPrimitiveState));

      switch( diagComPrimitiveState )
      {
        case 25089:
        {
          // The result is only evaluated when handleErrors reported no error. Types 1201 and 1202
          // skip evaluation and keep status 0.
          if( flashJobStatus == 0 )
          {
            if( ( diagComPrimitiveType != 1201 )
            && ( diagComPrimitiveType != 1202 ) )
            {
              // check the result after execution:
              // if there are errors in the result those became handled
              flashJobStatus = handleResult( pDiagComPrimitive, diagComPrimitiveType, result );
              debug(true, "flash job status after handleResult(): " + flashJobStatus );
  
              // status 19: wrong battery voltage
              if( flashJobStatus == 19 )
              {
                debug(true, "Cancelling repetitions due to detection of wrong battery voltage.");
                // Status 19 ends the loop and is returned as is, since retrying cannot help.
                repetitions = 0;
              }
            } // if
          }
          break;
        }
  
        // Status 2 after a successful cancel is non-zero, so the loop retries while repetitions
        // remain.
        case 25090:
        {
          try
          {
            pDiagComPrimitive.cancel(); 
            flashJobStatus = 2;
          }
          catch( MCDException e )
          {
            debug(true, "Error cancelling diagComPrimitive.");
            logThrowable( e );
            flashJobStatus = 1;
          }      
          break;
        }
        
        
        default:
          // Status is left as handleErrors set it, so an unknown state with no errors ends the
          // loop as a success.
          error(true, "*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState );
          break;
      } // switch
    } while ( ( repetitions > 0 ) && ( flashJobStatus != 0 ) );
    
    // release result by calling MCDJob.releaseResult(MCDResult)
    debug( true, "Releasing result.");
    try
    {
      job.releaseResult( result );
    }
    catch( MCDException e )
    {
      debug( true, "Error releasing result.");
      logThrowable( e );
      // A release failure replaces whatever status the loop produced.
      flashJobStatus = 1;
    }

    // in case removeDiagComPrimitive is true ..
    if( pRemoveDiagComPrimitive == true )
    {
      // .. remove the MCDDiagComPrimitive by call of MCDLogicalLink.removeDiagComPrimitive(..)
      try
      {
        pLogicalLink.removeDiagComPrimitive(pDiagComPrimitive);
      }
      catch( MCDException e )
      {
        debug(true, "Error removing diagComPrimitive form logical link.");
        logThrowable( e );
        // Returns before the leaving trace and discards the loop's status.
        return( 1 );
      }
    } // if
    
    trace(true, "Leaving executeDiagComPrimitiveSync(...).");
    
    return flashJobStatus;
  }

  // ***************************************************************************************
  /**
   * Handles the result of a single execution of a MCDDiagComPrimitive.
   * 
   * @return Returns the job status (0 on success)
   * 
   * @param pDiagComPrimitive the MCDDiagComPrimitive
   * 
   * @param pDiagComPrimitiveType the type of the MCDDiagComPrimitive
   * 
   * @param pResult the MCDResult
   */
  private int handleResult(
    MCDDiagComPrimitive pDiagComPrimitive,
    int pDiagComPrimitiveType,
    MCDResult pResult )
  {
    int currentJobStatus = 0;
    boolean resultHasError = false;
    MCDRequestParameters requestParameters = null;
    
    trace(true,"Entering handleResult(...).");
    
    // get the request parameters
    try
    {
      // Fetched before hasError, so a failure here returns 1 even for results that carry an error.
      requestParameters = pResult.getRequestParameters();
    }
    catch( MCDException e )
    {
      debug(true, "Error getting request parameters from result.");
      logThrowable( e );
      return( 1 );
    }
    
    // Check if the result has an error
    try
    {
      resultHasError = pResult.hasError();
    }
    catch( MCDException e )
    {
      debug(true, "Error determining if result has an error.");
      logThrowable( e );
      return( 1 );
    }
    
    if( resultHasError )
    {
      // get the resulting error:
      MCDError error = null;
  
      debug(true, "Result has error.");
      
      try
      {
        error = pResult.getError(); // get the resulting error
      }
      catch( MCDException e )
      {
        debug(true, "Error getting error from result.");
        logThrowable( e );
        return( 1 ); 
      }
      
      // Only error code 53327 is mapped by vendor code: 20 gives 18, 16 or 27 gives 2, and 17, 25,
      // 26, 42 or 47 gives 19. Any other error is only logged and the status stays 0.
      if( ( error.getCode() == 53327 )
        && ( error.getVendorCode() == 20 ) )
      {
        warn(true, "CAN communication disturbed - probably error frames on bus!" );
        logMcdError( error );
        currentJobStatus = 18;       
      }
      else if ( ( error.getCode() == 53327 )
            &&  ( ( error.getVendorCode() == 16 )
            ||    ( error.getVendorCode() == 27 ) ) )
      {
        error( true, "EDIC firmware error - no further communincation will be possible!" );
        logMcdError( error );
        currentJobStatus = 2;
      }
      else if ( ( error.getCode() == 53327 )
              &&  ( ( error.getVendorCode() == 17 )
              ||  ( error.getVendorCode() == 25 )
              ||  ( error.getVendorCode() == 26 )
              ||  ( error.getVendorCode() == 42 )
              ||  ( error.getVendorCode() == 47 ) ) )
      {
        // wrong battery voltage case
        warn(true, "Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!" );
        logMcdError( error );
        currentJobStatus = 19;
      }
      else
      {
        logMcdError( error );
      }
      
      // Runs after every result error, not only after the cases above. The statuses of both calls
      // are discarded, and the primitives stay on the link. Both calls go back through
      // executeDiagComPrimitiveSync and handleResponse, so they overwrite
      // responseLocationAccessKey.
      debug(true, "Restarting communication after timeout.");
      executeDiagComPrimitiveSync( logicalLink,
        stopCommunication,
        1,
        false );
      executeDiagComPrimitiveSync( logicalLink,
        startCommunication,
        1,
        false );
    } // if
    else
    {
      // the result has no error i.e. the execution was okay
      
      String serviceShortName = null;
      int resultType = -1;
      MCDResponses responses = null;
  
      // get the SHORT-NAME of the service:
      try
      {
        serviceShortName = pResult.getServiceShortName();
      }
      catch( MCDException e )
      {
        debug(true, "Error determining service SHORT-NAME of result.");
        logThrowable( e );
        return( 1 );
      }
      debug(true, "Result for service: " + serviceShortName);
      
      // get the type of result
      try
      {
        resultType = pResult.getType();
      }
      catch( MCDException e )
      {
        debug(true, "Error determining type of result.");
        logThrowable( e );
        return( 1 );
      }
      debug(true, "Result is of type: " + decodeMcdResultType(resultType));
      
      // The request PDU is only logged for services. A failure while reading it still returns 1.
      switch( resultType )
      {
        case 1793:
        case 1794:
        {
          // this is a result of a service execution
          if( pDiagComPrimitive instanceof MCDService )
          {
            // get the request message
            try
            {
              debug(true, "Request PDU: " + pResult.getRequestMessage().getValueAsString());
            }
            catch( MCDException e )
            {
              debug(true, "Error getting request message by getValueAsString().");
              logThrowable( e );
              return( 1 ); 
            }
          }
          break;
        }
        
        default:
        {
          break;
        }
      } // switch    
      
      // 1793: MCDResultType.eREQUEST
      if( resultType == 1793 )
      {
        debug(true, "Omitting evaluation of responses for MCDResultType.eREQUEST.");
      } // if
      else
      {
        // determine the MCDResponse(s)
        try
        {
          responses = pResult.getResponses();
        }
        catch( MCDException e )
        {
          debug(true, "Error getting responses from result.");
          logThrowable( e );
          return( 1 );
        }
        
        // and handle it:
        currentJobStatus = handleResponses( pDiagComPrimitive,
                                            pDiagComPrimitiveType,
                                            serviceShortName,
                                            requestParameters,
                                            responses);
  
        debug(true, "job status after handleResponses(): " + currentJobStatus );
      } // else
    } // else

    trace(true,"Leaving handleResult(...).");
    
    return currentJobStatus;
  }

    
  // ***************************************************************************************
  /**
   * Handles all MCDResponse(s) of the given MCDResponses object.
   * 
   * @return Returns the job status of the last response from the logical link's dbLocation,
   *         or 3 if there is none
   * 
   * @param pDiagComPrimitive the MCDDiagComPrimitive
   * 
   * @param pDiagComPrimitiveType the type of the MCDDiagComPrimitive
   * 
   * @param pRequestParameters the MCDRequestParameters of the service
   * 
   * @param pResponses the MCDResponses object of the service
   */
  private int handleResponses(
    MCDDiagComPrimitive pDiagComPrimitive,
    int pDiagComPrimitiveType,
    String pServiceShortName,
    MCDRequestParameters pRequestParameters,
    MCDResponses pResponses )
  {
    int flashJobStatus = -1;
    long responseCount = 0;
    MCDResponse response = null;
    int currentStatus = 0;
    
    trace( true, "Entering handleResponses(...)." );

    // Stays 3 when there are no responses or none come from the logical link's dbLocation.
    flashJobStatus = 3;
    
    // get the number of responses of result: 
    try
    {
      responseCount = pResponses.getCount();
    }
    catch( MCDException e )
    {
      debug(true, "Error determining number of responses.");
      logThrowable( e );
      return( 1 );
    }
    debug(true, "Number of responses: " + responseCount);
    
    // iterate over all responses:
    for( long i = 0; i < responseCount; i++ )
    {
      try
      {
        response = pResponses.getItemByIndex(i); // get ith response
      }
      catch( MCDException e )
      {
        debug(true, "Error getting response with index " + i + "." );
        logThrowable( e );
        return( 1 );
      }

      currentStatus = handleResponse( pDiagComPrimitive,
                                      pDiagComPrimitiveType,
                                      pServiceShortName,
                                      pRequestParameters,
                                      response );

      // Must come after handleResponse, which sets responseLocationAccessKey for this response.
      // Only responses from the logical link's own dbLocation set the status, and the last such
      // response wins. Responses from other locations are only logged.
      if( responseLocationAccessKey.equals(dbLocationAccessKey) )
      {
        flashJobStatus = currentStatus;
      }
      else
      {
        debug(true, "dbLocation of response    : " + responseLocationAccessKey );
        debug(true, "dbLocation of LOGICAL-LINK: " + dbLocationAccessKey );
      }
    } // for
    
    trace(true,"Leaving handleResponses(...).");
    
    return( flashJobStatus );
  }

    
  // ***************************************************************************************
  /**
   * Handles one single MCDResponse.
   * 
   * @return Returns the job status (0 on success)
   * 
   * @param pDiagComPrimitive the MCDDiagComPrimitive
   * 
   * @param pDiagComPrimitiveType the type of the MCDDiagComPrimitive
   * 
   * @param pRequestParameters the MCDRequestParameters of the service
   * 
   * @param pResponse the current MCDResponse
   */
  private int handleResponse(
    MCDDiagComPrimitive pDiagComPrimitive,
    int pDiagComPrimitiveType,
    String pServiceShortName,
    MCDRequestParameters pRequestParameters,
    MCDResponse pResponse )
  {
    int flashJobStatus = 0;
    int responseState = -1;

    trace(true, "Entering handleResponse(...).");
    
    // get the access key of the dbLocation of the response
    try
    {
      // Set first so handleResponses compares the location of this response. An early return here
      // leaves the value from the previous response in the field.
      responseLocationAccessKey = pResponse.getAccessKeyOfLocation().getString();
    }
    catch( MCDException e )
    {
      debug(true, "Error determining access key of response location.");
      logThrowable( e );
      return( 1 );
    }
    debug(true, "DbLocation of response: " + responseLocationAccessKey);

    // get the response message
    switch( pDiagComPrimitiveType )
    {
      case 1190:
      case 1198:
      {
        try
        {
          debug(true, "Response PDU: " + pResponse.getResponseMessage().getValueAsString());
        }
        catch( MCDException e2 )
        {
          debug(true, "Error getting response message by getValueAsString().");
          logThrowable( e2 );
          return( 1 );
        }
      }
    } 

    // check if the response is positive:
    try
    {
      responseState = pResponse.getState();
    }
    catch( MCDException e )
    {
      debug(true, "Error determining response state.");
      logThrowable( e );
      return( 1 );
    }
    
    // States other than positive or negative give status 2.
    switch( responseState )
    {
      case 26625:
      {
        // response is positive, handle accordingly:
        flashJobStatus =
          handlePositiveResponse( pDiagComPrimitive,
            pDiagComPrimitiveType,
            pServiceShortName,
            pRequestParameters,
            pResponse );
        break;
      }

      case 26626:
      {
        // response is negative, handle accordingly:
        flashJobStatus =
          handleNegativeResponse( pRequestParameters,
            pResponse );
        break;
      }

      default:
      {
        error( true, "Invalid MCDResponseState: " + responseState );
        flashJobStatus = 2;
        break;
      } // default    
    } // switch
    
    trace(true, "Leaving handleResponse(...).");

    return flashJobStatus;
  }

  // ***************************************************************************************
  /**
   * Handles all positive MCDResponse(s) of the given MCDDiagComPrimitive.
   * 
   * @return Returns the job status (0 on success)
   * 
   * @param pDiagComPrimitive the MCDDiagComPrimitive
   * 
   * @param pDiagComPrimitiveType the type of the MCDDiagComPrimitive
   * 
   * @param pRequestParameters the MCDRequestParameters of the service
   * 
   * @param pResponse the current MCDResponse
   */
  private int handlePositiveResponse( MCDDiagComPrimitive pDiagComPrimitive,
    int pDiagComPrimitiveType,
    String pServiceShortName,
    MCDRequestParameters pRequestParameters,
    MCDResponse pResponse )
  {
    int flashJobStatus = 0;

    trace( true, "Entering handlePositiveResponse(...)." );    
    
    debug( true, "Response is positive." );
    
    // The casts rely on the type code. A primitive that does not implement MCDService or MCDJob
    // for its code throws ClassCastException. Unlisted types return 0 without evaluating anything.
    switch( pDiagComPrimitiveType )
    {
      case 1190:
      case 1198:
      {
        // handle positive service response accordingly:
        flashJobStatus =
          handlePositiveServiceResponse( (MCDService)pDiagComPrimitive,
            pServiceShortName,
            pRequestParameters,
            pResponse );
        break;
      }

      case 1192:
      case 1197:
      {
        // handle positive job response accordingly:
        flashJobStatus =
          handlePositiveJobResponse( (MCDJob)pDiagComPrimitive,
            pServiceShortName,            
            pResponse );
        break;
      }

      case 1200:
      {
        // handle positive job response accordingly:
        flashJobStatus =
          handlePositiveJobResponse( (MCDJob)pDiagComPrimitive,
            pServiceShortName,
            pResponse );
        break;
      }
      
      default:
      {
        break;
      } // default
    } // switch

    trace(true, "Leaving handlePositiveResponse(...).");
  
  return flashJobStatus;
  }

  // ***************************************************************************************
  /**
   * Handles all positive MCDResponse(s) of the given MCDJob.
   * 
   * @return Returns the job status; always 2 since no job is known here
   * 
   * @param pJob the MCDJob
   * 
   * @param pJobShortName the SHORT-NAME of the MCDJob
   * 
   * @param pResponse the current MCDResponse
   */
  private int handlePositiveJobResponse( MCDJob pJob,
                                         String pJobShortName,
                                         MCDResponse pResponse )
  {
    int flashJobStatus = 0;
    
    trace(true, "Entering handlePositiveJobResponse(...)." );

    // No job is handled here, so every positive job response yields status 2.
    debug(true, "*** UNKNOWN job ***: " + pJobShortName );
    flashJobStatus = 2;

    trace(true, "Leaving handlePositiveJobResponse(...)." );

    return flashJobStatus;
  }

  
  // ***************************************************************************************
  /**
   * Handles all positive MCDResponse(s) of the given MCDService.
   * 
   * @return Returns the job status (0 on success)
   * 
   * @param pService the MCDService
   * 
   * @param pServiceShortName the SHORT-NAME of the MCDService
   * 
   * @param pRequestParameters the MCDRequestParameters of the service
   * 
   * @param pResponse the current MCDResponse
   */
  private int handlePositiveServiceResponse( MCDService pService,
                                             String pServiceShortName,
                                             MCDRequestParameters pRequestParameters,
                                             MCDResponse pResponse )
  {
    int flashJobStatus = 0;
    MCDDbDataPrimitive dbDataPrimitive = null;
    byte[] responseMessage = null;        
    MCDResponseParameters responseParameters = null;
    byte responseServiceIdentifier = 0;
    
    trace(true, "Entering handlePositiveServiceResponse(...)." );

    // get the database object of the service:
    try
    {
      dbDataPrimitive = (MCDDbDataPrimitive)pService.getDbObject();
    }
    catch( MCDException e )
    {
      debug(true, "Error getting database object of the service with the SHORT-NAME " + pServiceShortName + ".");
      logThrowable( e );
      // Database object failures return 2, while failures on the response message below return 1.
      return( 2 );
    }
    if( dbDataPrimitive == null )
    {
       error(true, "MCDService.getDbObject() returned null!");
       return( 2 );
    } // if

    // get the response message
    try
    {
       responseMessage = pResponse.getResponseMessage().getBytefield();
    }
    catch( MCDException e )
    {
       error(true, "Error getting response message from response.");
       logThrowable(e);
       return( 1 );
    }
 
    // check length of response
    if( responseMessage.length < 1 )
    {
       error(true, "Error getting response service id from response with length of " + responseMessage.length + " bytes." );
       return( 1 );
    }
 
    // extract response service id
    responseServiceIdentifier = responseMessage[0];
    // check if it is a positive response service id             
    if( (responseServiceIdentifier & 0x40 & 0xFF) == 0 )
    {
       // Masking with 0xFF avoids sign extension. A byte 0x9E is -98 and would print as FFFFFF9E
       // without the mask.
       error( true,
        "The extracted response service id (0x"
          + Integer.toHexString(responseServiceIdentifier & 0xFF).toUpperCase()
          + ") is not a positive response service identifier!" );
       return( 1 );
    }         
     
    // get the MCDResponseParameters
    try
    {
       responseParameters = pResponse.getResponseParameters();
    }
    catch( MCDException e )
    {
       error(true, "Error getting response parameters.");
       logThrowable(e);
       return( 1 );
    }

    // store the response parameters in a map
    debug(true, "Storing response parameters for data primitive: " + pServiceShortName );
    // The map must already exist. A later positive response for the same data primitive replaces
    // the stored parameters.
    readResponseParameters.put( dbDataPrimitive, responseParameters );
    
    trace(true, "Leaving handlePositiveServiceResponse(...)." );

    return( flashJobStatus );
  }

  // ***************************************************************************************
  /**
   * Evaluates the given response parameters one by one until one of them fails.
   */
  private int evaluateResponseParameters( MCDDbDataPrimitive pDbDataPrimitive,
    MCDResponseParameters pResponseParameters )
  {
    int currentJobStatus = 0;
    long numberOfResponseParameters = 0;
    
    trace(true, "Entering evaluateResponseParameters(...)." );

    // get the number of response paramters
    try
    {
      numberOfResponseParameters = pResponseParameters.getCount();
      debug(true, "Found " + numberOfResponseParameters + " response parameters.");      
    }
    catch( MCDException e )
    {
      error(true, "Error determining number of response parameters.");
      logThrowable( e );
      return (1);
    }

    // is the response not covered by the database?
    if( numberOfResponseParameters == 0 )
    {
      error(true, "Ignoring response since it is not covered by a database response.");
    } // if
    // Zero parameters always returns 2, after the message is logged twice.
    if( numberOfResponseParameters == 0 )
    {
      error(true, "Ignoring response since it is not covered by a database response.");
      return( 2 );
    } // if
    
    // check if there are more then 2147483647 response parameters:
    if( numberOfResponseParameters > 2147483647 )
    {
      fatal(true, "Found " + numberOfResponseParameters + " response parameters. " +
        "Only " + Integer.MAX_VALUE + " are supported.");
      return( 2 );
    } // if

    
    // iterate over all response parameters
    for( int i = 0; i < (int)numberOfResponseParameters; i++ )
    {
      // Checked before each call, so evaluation stops after the first non-zero status and that
      // status is returned.
      if( currentJobStatus != 0 )
      {
        break;
      }
      currentJobStatus = evaluateResponseParameterByIndex( pDbDataPrimitive, pResponseParameters, i );
    } // for

    trace(true, "Leaving evaluateResponseParameters(...)." );

    return( currentJobStatus );
  }

  // ***************************************************************************************
  /**
   * Reads the value of the response parameter with the given index and stores it
   * in the map of read values of the given data primitive.
   */
  private int evaluateResponseParameterByIndex( MCDDbDataPrimitive pDbDataPrimitive,
    MCDResponseParameters pResponseParameters,
    long pIndex )
  {
    int currentJobStatus = 0;    
    MCDResponseParameter responseParameter = null;
    String responseParameterShortName = null;
    String value = null;
    Map readValuesOfCurrentDataPrimitive = null;
    
    trace(true, "Entering evaluateResponseParameterByIndex(...)." );

    // get the MCDResponseParameter with the given index
    try
    {
      responseParameter = pResponseParameters.getItemByIndex( pIndex );
    }
    catch( MCDException e )
    {
      debug( true, "Error getting response parameter with index " + pIndex + "." );
      logThrowable(e);
      return( 2 );
    }
    if( responseParameter == null )
    {
      error(true, "MCDResponseParameters.getItemByIndex() returned null!");
      return( 2 );
    } // if

    // get the SHORT-NAME of the response parameter
    try
    {
      // Failures here return 2 without logging the exception.
      responseParameterShortName = getExpectedDbResponseParameterShortNameByResponseParameter(pDbDataPrimitive, responseParameter);
      debug(true, "SHORT-NAME of response parameter: " + responseParameterShortName);
    }
    catch( MCDException e )
    {
      error(true, "Error determining SHORT-NAME of response parameter with index " + pIndex + ".");
      return( 2 );
    }

    // A null SHORT-NAME skips the parameter with status 0, so it never stops the loop in
    // evaluateResponseParameters.
    if( responseParameterShortName != null )
    {
      // get the value of the response parameter
      value = getResponseParameterValue( responseParameter );
      if( value == null )
      {
        error(true, "Error getting value of response parameter with index " + pIndex + ".");
        return( 2 );
      }
      
      debug(true, "The response parameter with the SHORT-NAME \"" + responseParameterShortName +
        "\" has the value: \"" + value + "\"" );

      // put the value into a map
      readValuesOfCurrentDataPrimitive = (HashMap)readValues.get(pDbDataPrimitive);
      debug(true, "Storing value " + value + " for response parameter " + responseParameterShortName);
      // A repeated SHORT-NAME overwrites the value stored earlier for it.
      readValuesOfCurrentDataPrimitive.put( responseParameterShortName, value );
      debug(true, "Map contains " + readValuesOfCurrentDataPrimitive.size() + " values.");
      debug(true, "Map of read values contains " + readValues.size() + " maps.");
    } // if

    trace(true, "Leaving evaluateResponseParameterByIndex(...)." );
    
    return( currentJobStatus );
  }
  
}
