package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResult;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;
import java.math.BigInteger;
import java.util.StringTokenizer;

public class MCD3_StartCommu implements SingleEcuJobTemplate {

  /**
   * Must be set before prepareProtocolParameterSet is called; that method creates the protocol
   * parameter set from this link.
   */
  protected MCDLogicalLink logicalLink = null;
  /**
   * Written only by prepareProtocolParameterSet and read by updateSessionTimings, so prepare must
   * run first or the proprietary COMPARAM path is taken.
   */
  protected boolean isPduApiUsed = false;
  protected boolean isModifyTimingEnabled = false;
  protected MCDProtocolParameterSet protocolParameterSet = null;

  private void setValueUint32(MCDValue pMcdValue, Object pValue) throws java.lang.IllegalArgumentException, MCDException {
    trace(true,"Entering setValueUint32(...).");
    // Float and Double are truncated toward zero by longValue; a String is passed on unchanged for
    // the DIAG API to parse.
    if (pValue instanceof Long)         pMcdValue.setUint32(((Long)pValue).longValue());
    else if (pValue instanceof Integer) pMcdValue.setUint32(((Integer)pValue).longValue());
    else if (pValue instanceof Short)   pMcdValue.setUint32(((Short)pValue).longValue());
    else if (pValue instanceof Byte)    pMcdValue.setUint32(((Byte)pValue).longValue());
    else if (pValue instanceof Float)   pMcdValue.setUint32(((Float)pValue).longValue());
    else if (pValue instanceof Double)  pMcdValue.setUint32(((Double)pValue).longValue());
    else if (pValue instanceof String)  pMcdValue.setValueAsString((String)pValue);
    else                                throw new java.lang.IllegalArgumentException("Invalid object type for eA_UINT32 assignment: " + pValue.getClass().getName());
    trace(true,"Leaving setValueUint32(...).");
  }

  private void setValueUint64(MCDValue pMcdValue, Object pValue) throws java.lang.IllegalArgumentException, MCDException {
    trace(true,"Entering setValueUint64(...).");
    // Float and Double go through their decimal text, so the BigInteger is built from that text
    // rather than by truncation.
    if (pValue instanceof BigInteger)   pMcdValue.setUint64((BigInteger)pValue);
    else if (pValue instanceof Long)    pMcdValue.setUint64(BigInteger.valueOf(((Long)pValue).longValue()));
    else if (pValue instanceof Integer) pMcdValue.setUint64(BigInteger.valueOf(((Integer)pValue).longValue()));
    else if (pValue instanceof Short)   pMcdValue.setUint64(BigInteger.valueOf(((Short)pValue).longValue()));
    else if (pValue instanceof Byte)    pMcdValue.setUint64(BigInteger.valueOf(((Byte)pValue).longValue()));
    else if (pValue instanceof Float)   pMcdValue.setUint64(new BigInteger(((Float)pValue).toString()));
    else if (pValue instanceof Double)  pMcdValue.setUint64(new BigInteger(((Double)pValue).toString()));
    else if (pValue instanceof String)  pMcdValue.setValueAsString((String)pValue);
    else                                throw new java.lang.IllegalArgumentException("Invalid object type for eA_UINT64 assignment: " + pValue.getClass().getName());
    trace(true,"Leaving setValueUint64(...).");
  }

  private void setValueUint8(MCDValue pMcdValue, Object pValue) throws java.lang.IllegalArgumentException, MCDException {
    trace(true,"Entering setValueUint8(...).");
    // Every numeric type is narrowed with shortValue before setUint8; a String is handed to the
    // API as text.
    if (pValue instanceof Short)        pMcdValue.setUint8(((Short)pValue).shortValue());
    else if (pValue instanceof Byte)    pMcdValue.setUint8(((Byte)pValue).shortValue());
    else if (pValue instanceof Integer) pMcdValue.setUint8(((Integer)pValue).shortValue());
    else if (pValue instanceof Long)    pMcdValue.setUint8(((Long)pValue).shortValue());
    else if (pValue instanceof Float)   pMcdValue.setUint8(((Float)pValue).shortValue());
    else if (pValue instanceof Double)  pMcdValue.setUint8(((Double)pValue).shortValue());
    else if (pValue instanceof String)  pMcdValue.setValueAsString((String)pValue);
    else                                throw new java.lang.IllegalArgumentException("Invalid object type for eA_UINT8 assignment: " + pValue.getClass().getName());
    trace(true,"Leaving setValueUint8(...).");
  }

  private void setValueString(MCDValue pMcdValue, Object pValue) throws java.lang.IllegalArgumentException, MCDException {
    trace(true,"Entering setValueString(...).");
    // Only a String is accepted; any other type raises IllegalArgumentException before the value
    // is touched.
    if (pValue instanceof String) {
      pMcdValue.setValueAsString((String)pValue);
    }
    else {
      throw new java.lang.IllegalArgumentException("Invalid object type for eA_UNICODE2STRING assignment: " + pValue.getClass().getName());
    }
    trace(true,"Leaving setValueString(...).");
  }

   /**
   * Tries to find the specified request parameter in the specified
   * request parameters. If the specified parameters contain sub parameters,
   * these will be searched, too.
   *
   * @param  pRequestParameters      the request parameters list to search;
   *                                 must be valid and not null
   * @param  pRequestParameterName   the name of the request parameter to find;
   *                                 must not be null nor empty
   * @return                         The MCDRequestParameter instance of
   *                                 the specified request parameter
   *                                 if the specified parameter
   *                                 is found;
   *                                 null otherwise
   * @exception MCDException         If a DIAG API exception occurs.
   */
  protected MCDRequestParameter getRequestParameter(
    MCDRequestParameters pRequestParameters,
    String               pRequestParameterName ) throws MCDException {

    trace(true,"Entering getRequestParameter(...).");
    MCDRequestParameter  requestParameter         = null;
    MCDError             error                    = null;
    long                 i                        = 0;
    MCDRequestParameter  currentRequestParameter  = null;
    MCDRequestParameters requestSubParameters     = null;
    long                 numberOfRequestParameters = 0;

    debug(true,"Getting request parameter: " + pRequestParameterName);

    try {
      requestParameter = pRequestParameters.getItemByName(pRequestParameterName);
    }
    catch (MCDException mcde) {
      error = mcde.getError();
      // Only this error code triggers a search through nested parameters; any other error is
      // logged and the method returns null. Exceptions thrown during the nested search are not
      // caught and reach the caller.
      if (error.getCode() == 49184) {
        numberOfRequestParameters = pRequestParameters.getCount();
        // The search is depth-first in index order and stops at the first match, so with duplicate
        // names the outermost, lowest-index structure wins.
        while((i < numberOfRequestParameters) && (requestParameter == null)) {
          currentRequestParameter = pRequestParameters.getItemByIndex(i);
          if (currentRequestParameter.getType() == 17) {
            requestSubParameters = currentRequestParameter.getParameters();
            requestParameter = getRequestParameter(requestSubParameters, pRequestParameterName);
          }
          i++;
        }
      }
      else {
        logMcdError(error);
      }
    }
    trace(true,"Leaving getRequestParameter(...).");

    return requestParameter;
  }

  /**
   * Tries to find the specified request parameter in the specified
   * diag ComPrimitive instance. If the request of the specified diag ComPrimitive contains
   * sub parameters, these will be searched, too.
   *
   * @param  pDiagComPrimitive       the diag ComPrimitive instance in which to search for
   *                                 the specified request parameter; must be valid and not null
   * @param  pRequestParameterName   the name of the request parameter to find;
   *                                 must not be null nor empty
   * @return                         The MCDRequestParameter instance of
   *                                 the specified request parameter
   *                                 if the specified parameter
   *                                 is found;
   *                                 null otherwise
   * @exception MCDException         If a DIAG API exception occurs.
   */
  protected MCDRequestParameter getRequestParameter(
    MCDDiagComPrimitive pDiagComPrimitive,
    String              pRequestParameterName) throws MCDException {

    trace(true,"Entering getRequestParameter(...).");
    // This delegates to the list search on the request parameters of the given primitive, with the
    // same nested search and null result.
    MCDRequestParameter requestParameter = getRequestParameter(pDiagComPrimitive.getRequest().getRequestParameters(), pRequestParameterName);

    trace(true,"Leaving getRequestParameter(...).");
    return requestParameter;
  }

  /**
   * Tries to find the specified response parameter in the specified
   * response parameters. If the specified parameters contain sub parameters,
   * these will be searched, too.
   *
   * @param  pResponseParameters      the response parameters list to search;
   *                                  must be valid and not null
   * @param  pResponseParameterName   the name of the response parameter to find;
   *                                  must not be null nor empty
   * @return                          The MCDResponseParameter instance of
   *                                  the specified response parameter
   *                                  if the specified parameter
   *                                  is found;
   *                                  null otherwise
   * @exception MCDException          If a DIAG API exception occurs.
   */
  protected MCDResponseParameter getResponseParameter(
    MCDResponseParameters pResponseParameters,
    String                pResponseParameterName ) throws MCDException {

    trace(true,"Entering getResponseParameter(...).");
    MCDResponseParameter  responseParameter         = null;
    MCDResponseParameter  currentResponseParameter  = null;
    MCDResponseParameters responseSubParameters     = null;
    long                  numberOfResponseParameters = 0;

    try {
      responseParameter = pResponseParameters.getItemByName(pResponseParameterName);
    }
    catch (MCDException e) {
      // Unlike the request variant, other error codes are dropped without logging and null is
      // returned.
      if (e.getError().getCode() == 49184) {
        numberOfResponseParameters = pResponseParameters.getCount();
        // The loop stops at the first match found in any nested structure, so later duplicates are
        // never reached.
        for (long i=0; (i<numberOfResponseParameters) && (responseParameter == null); i++) {
          currentResponseParameter = pResponseParameters.getItemByIndex(i);
          if (currentResponseParameter.getType() == 17) {
            responseSubParameters = currentResponseParameter.getParameters();
            responseParameter = getResponseParameter(responseSubParameters, pResponseParameterName);
          }
        }
      }
    }
    trace(true,"Leaving getResponseParameter(...).");
    return responseParameter;
  }

  /**
   * Tries to find the specified response parameter in the specified
   * response. If the response contains sub parameters,
   * these will be searched, too.
   *
   * @param  pResponse                the response in which to search for
   *                                  the specified response parameter; must be valid and not null
   * @param  pResponseParameterName   the name of the response parameter to find;
   *                                  must not be null nor empty
   * @return                          The MCDResponseParameter instance of
   *                                  the specified response parameter
   *                                  if the specified parameter
   *                                  is found;
   *                                  null otherwise
   * @exception MCDException          If a DIAG API exception occurs.
   */
  protected MCDResponseParameter getResponseParameter(
    MCDResponse pResponse,
    String      pResponseParameterName) throws MCDException {

    trace(true,"Entering getResponseParameter(...).");
    // This delegates to the list search on the response's parameters, so a missing name gives null
    // here.
    MCDResponseParameter responseParameter = getResponseParameter(pResponse.getResponseParameters(), pResponseParameterName);

    trace(true,"Leaving getResponseParameter(...).");
    return responseParameter;
  }

  /**
   * Tries to find the specified response parameter in the specified
   * response and returns its value
   *
   * @param  pResponse                the response in which to search for
   *                                  the specified response parameter;
   *                                  must be valid and not null
   * @param  pResponseParameterName   the name of the response
   *                                  parameter to find;
   *                                  must not be null nor empty
   * @return                          The MCDValue instance of the value of
   *                                  the specified response parameter
   * @exception MCDException          If a DIAG API exception occurs.
   * @see #getResponseParameter(MCDResponse, String)
   */
  protected MCDValue getResponseParameterValue(
    MCDResponse pResponse,
    String      pResponseParameterName)  throws MCDException {

    MCDResponseParameter responseParameter      = null;
    MCDValue             responseParameterValue = null;

    trace(true,"Entering getResponseParameterValue(...).");
    responseParameter = getResponseParameter(pResponse.getResponseParameters(), pResponseParameterName);
    // getResponseParameter returns null when the name is not found anywhere, so the caller must
    // pass a name that exists in this response.
    responseParameterValue = responseParameter.getValue();
    trace(true,"Leaving getResponseParameterValue(...).");
    return responseParameterValue;
  }

  /**
   * Updates the protocol parameters.
   *
   * @param pProtocolParameterSet instance of MCDProtocolParameterSet
   *                              defining the parameters to update.
   */
  protected void updateProtocolParameters(MCDProtocolParameterSet pProtocolParameterSet) {

    MCDResult   result          = null;
    int         executionState  = -1;
    boolean     resultHasError  = true;

    trace(true,"Entering updateProtocolParameters(...).");
    try {
      // Every failure in this method logs and returns early, so the leaving trace only appears
      // when all steps completed.
      result = pProtocolParameterSet.executeSync();
    }
    catch (MCDException mcde) {
      error(true,"Error executing MCDProtocolParameterSet.");
      logThrowable(mcde);
      return;
    }

    try {
      pProtocolParameterSet.getState();
    }
    catch (MCDException mcde) {
      error(true,"Error determining comprimitive state of protocol parameter set.");
      logThrowable(mcde);
      return;
    }

    info(true,"Current state of protocol parameter set is: ");

    if (result != null) {
      try {
        resultHasError = result.hasError();
      }
      catch (MCDException mcde) {
        error(true,"Error determining if result has an error.");
        logThrowable(mcde);
        return;
      }
      if (resultHasError) {
        MCDError error = null;
        debug(true,"Error updating protocol parameters: Result has error.");
        // Exception rather than MCDException is caught here, so any runtime failure of getError is
        // also logged and ends the method.
        try {  // MCDResult::getError may throw an exception
          error = result.getError();
        }
        catch (Exception e) { // Exception only catches if MCDResult::getError throws an exception
          error(true,"Error getting error from result.");
          logThrowable(e);
          return;
        }
        logMcdError(error);
      }
      else {
        try {
          // The execution state is only read for a result without error, and only to log it.
          executionState = result.getResultState().getExecutionState();
        }
        catch (MCDException mcde) {
          error(true,"Error getting execution state from result state.");
          logThrowable(mcde);
          return;
        }
        debug(true,"Success updating protocol parameters.");
        debug(true,"ResultState of MCDProtocolParameterSet: " + decodeMcdExecutionState(executionState));
      }
    }
    else { /* result is null */
      // With no result object, the errors are read from the parameter set itself; each one is
      // logged and reading stops at the first index that cannot be fetched.
      MCDErrors errors              = null;
      long      numberOfErrors      = 0;
      MCDError  error               = null;
      debug(true,"Error updating protocol parameters: Result is null. This is caused by a DTS bug.");

      try {
        errors = pProtocolParameterSet.getErrors();
      }
      catch (MCDException mcde) {
        error(true,"Error getting errors from MCDProtocolParameterSet.");
        logThrowable(mcde);
        return;
      }
      try {
        numberOfErrors = errors.getCount();
      }
      catch (MCDException mcde) {
        error(true,"Error determining number of errors of MCDProtocolParameterSet.");
        logThrowable(mcde);
        return;
      }
      for (long i=0; i<numberOfErrors; i++) {
        try {
          error = errors.getItemByIndex(i);
        }
        catch (MCDException mcde) {
          error(true,"Error getting error with index " + i + " from MCDProtocolParameterSet.");
          logThrowable(mcde);
          return;
        }
        logMcdError(error);
      }
    }
    trace(true,"Leaving updateProtocolParameters(...).");
  }

  /**
   * Update session timings on the ECU.
   *
   * With PDU-API firmware and CP_ModifyTiming enabled the timings are
   * modified by the firmware itself and the calls are only for logging
   * purposes stating the current values.
   * With CP_ModifyTiming disabled the timings are set here, including
   * the CAN transmission time on top of the given values.
   * Without PDU-API firmware the proprietary COMPARAMs are set, including
   * the CAN transmission time read from the interface.
   *
   * @param pProtocolParameterSet the communication parameter set used to
   *                              set timing parameters
   * @param pStandTiminP2Serve    the new value for P2_CAN_Server in ms
   * @param pExtenTiminP2Serve    the new value for P2*_CAN_Server in ms
   * @return                      the state of the job; 0 for ok, 1 for error
   */
  protected int updateSessionTimings(MCDProtocolParameterSet pProtocolParameterSet,
                                     long pStandTiminP2Serve, long pExtenTiminP2Serve)
                                     {
    // Only a failed fetch returns 1; no later step changes this status, so parameter read or write
    // problems still return 0.
    int  currentJobStatus = 0;
    int  canTransmissionTime  = 0;
    int  p2CanServer          = 0;
    int  p2StarCanServer      = 0;
    
    trace(true,"Entering updateSessionTimings(...).");
    
    try {
      // The fetch runs first so that the "from" values logged below and the values read back come
      // from the interface.
      pProtocolParameterSet.fetchValuesFromInterface();
    }
    catch (MCDException mcde) {
      error(true,"Error fetching protocol parameter values from interface.");
      logThrowable(mcde);
      return 1;
    }

    if (isPduApiUsed) {
      
      // CP_P2Max and CP_P2Star are in µs, so the given ms values are multiplied by 1000 and the
      // 150 ms margin is added. For example, 50 ms gives 50 * 1000 + 150000 = 200000 µs, and 5000
      // ms gives 5150000 µs.
      if (!isModifyTimingEnabled) {
        canTransmissionTime = 150000; // CAN transmission time of 150 ms, in µs
        //A modification of the PDUAPI timings is only necessary if it is deactivated
        //(but for logging purposes the current values are retrieved in all cases)
        p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                                                      "CP_P2Max");
        p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                                                          "CP_P2Star");
  
        //Calculate new values
        debug(true,"Setting P2_CAN_Server " + "(" + "CP_P2Max" + ")" +
              " from " + p2CanServer + " µs to " +
              (pStandTiminP2Serve * 1000 + canTransmissionTime) + " µs.");
        /* Set the new value in thecom parameter set */
        setProtocolParameterValue(pProtocolParameterSet, "CP_P2Max",
                                  pStandTiminP2Serve * 1000 + canTransmissionTime);
        //Calculate new values
        debug(true,"Setting P2*_CAN_Server " + "(" + "CP_P2Star" + ")" +
              " from " + p2StarCanServer + " µs to " +
              (pExtenTiminP2Serve * 1000 + canTransmissionTime) + " µs.");
        /* Set the new value in thecom parameter set */
        setProtocolParameterValue(pProtocolParameterSet, "CP_P2Star",
                                  pExtenTiminP2Serve * 1000 + canTransmissionTime);
          
      }

      /* If CP_ModifyTiming is enabled, while NOT changing the values above,
         the current value will be read for logging purposes here */
      p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                                                    "CP_P2Max");
      // This read runs whether or not the values were set above, so the log always shows the
      // values held after this step.
      p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                                                        "CP_P2Star");

      debug(true,"P2_CAN_Server " + " (" + "CP_P2Max" + ") " +
            " is now set to " + p2CanServer + " µs.");

      debug(true,"P2*_CAN_Server " + "(" + "CP_P2Star" + ")" +
            " is now set to " + p2StarCanServer + " µs."); 
    }
    else { // Using proprietary COMPARAMs
      // In this branch every value is in ms and the transmission time comes from the interface,
      // not a constant. For example, with ComPar_CANTransTime 10 a 50 ms P2 becomes a
      // ResponseTimeout of 60.
      canTransmissionTime = (int)getProtocolParameterUint32
        (pProtocolParameterSet, "ComPar_CANTransTime");
      p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                                                    "ResponseTimeout");
      p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                                                        "RC78ResponseTimeout");

      debug(true,"Setting P2_CAN_Server " + "(" + "ResponseTimeout" + ")" +
            " from " + p2CanServer + " ms to " +
            (pStandTiminP2Serve + canTransmissionTime) + " ms.");
      /* Set the new value in thecom parameter set */
      setProtocolParameterValue(pProtocolParameterSet, "ResponseTimeout",
                                pStandTiminP2Serve + canTransmissionTime);

      debug(true,"Setting P2*_CAN_Server " + "(" + "RC78ResponseTimeout" + ")" +
            " from " + p2StarCanServer + " ms to " +
            (pExtenTiminP2Serve + canTransmissionTime) + " ms.");
      /* Set the new value in thecom parameter set */
      setProtocolParameterValue(pProtocolParameterSet, "RC78ResponseTimeout",
                                pExtenTiminP2Serve + canTransmissionTime);

      /* Read back the current values for logging purposes */
      p2CanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                                                    "ResponseTimeout");
      p2StarCanServer = (int)getProtocolParameterUint32(pProtocolParameterSet,
                                                        "RC78ResponseTimeout");

      debug(true,"P2_CAN_Server " + " (" + "ResponseTimeout" + ") " + "   " +
            " is now set to " + p2CanServer + " ms."); 

      debug(true,"P2*_CAN_Server " + "(" + "RC78ResponseTimeout" + ")" +
            " is now set to " + p2StarCanServer + " ms."); 
    }

    trace(true,"Leaving updateSessionTimings(...).");
    return currentJobStatus;
  }

  /**
   * Prepares the protocol parameter set for later usage.
   *
   * protected MCDProtocolParameterSet protocolParameterSet;
   *
   * will hold the prepared MCDProtocolParameterSet
   * isModifyTimingEnabled and isPduApiUsed will be set
   *
   * @exception MCDException
   *   Thrown if a DIAG API exception occurs.
   */
  protected void prepareProtocolParameterSet() throws MCDException {

    MCDRequestParameter reqParam;
    MCDValue paramValue;
    String modifyTiming;

    trace(true,"Entering prepareProtocolParameterSet(...).");
    // This dereferences logicalLink, so the link must be assigned before this method runs. An
    // exception here or in the fetch below is not caught and leaves the two flags unchanged.
    protocolParameterSet = (MCDProtocolParameterSet) logicalLink.createDiagComPrimitiveByType(1193);
    // Values are fetched before CP_ModifyTiming is looked up, so its value reflects the interface
    // rather than a default.
    protocolParameterSet.fetchValuesFromInterface();
    // Every MCDException in this block lands in the catch, including one from getValue or
    // getValueAsString after CP_ModifyTiming was found. isPduApiUsed is then reset to false even
    // though line 508 already set it.
    try {
     /* CP_ModifyTiming only exists with PDU-API firmware;
        if it is missing, proprietary COMPARAMs are used */

      reqParam = protocolParameterSet.getRequest().getRequestParameters().getItemByName("CP_ModifyTiming");
      // Only the presence of CP_ModifyTiming decides the firmware branch; its value is read next
      // and only decides isModifyTimingEnabled.
      isPduApiUsed = true;

      info(true,"Using PDU-API firmware with ISO 22900-2 COMPARAMs.");

      paramValue = reqParam.getValue();
      modifyTiming = paramValue.getValueAsString();
      info(false,"CP_ModifyTiming is set to " + modifyTiming + ": ");

      // The comparison is exact and case-sensitive: any value other than "Enabled" leaves the
      // timings to updateSessionTimings.
      if (modifyTiming.equals("Enabled")) {
        info(true,"session timings will be modified automatically by the PDUAPI firmware.");
        isModifyTimingEnabled = true;
      }
      else {
        /* Timers are modified manually by timeout handling routine */
        isModifyTimingEnabled = false;
        info(true,"session timings will be modified automatically by the PDUAPI firmware.");
      }
    }

    catch (MCDException mcde) {
      isPduApiUsed = false;
      info(true,"Using Softing EIDBSS firmware with proprietary COMPARAMs.");
      info(true,"Session timings will NOT be modified automatically by the firmware.");
    }
    trace(true,"Leaving prepareProtocolParameterSet(...).");

  }

  /**
   * Create a short name from a given long name.
   *
   * @param pPrefix   Prefix for the newly composed name,<br>
   *                  e.g. "Row" or "Tab"
   * @param pLongname the long name to be converted to a legal shortname
   * @return the short name
   */
  protected String longName2ShortName( String pPrefix, String pLongname ) {

      String     result      = pPrefix;
      String     longName    = pLongname;
      StringTokenizer st     = null;
      int wordLength         = 0;
      String []  words;

      trace(true,"Entering longName2ShortName(...).");

      // These replacements must run before the character filter below, which turns everything
      // outside A-Z, a-z, 0-9 and '_' into spaces.
      longName = replaceAll(longName, "Ã¤", "ae"); // a with diaresis
      longName = replaceAll(longName, "Ã¼", "ue"); // u with diaresis
      longName = replaceAll(longName, "Ã¶", "oe"); // o with diaresis
      longName = replaceAll(longName, "Ã„", "Ae"); // A with diaresis
      longName = replaceAll(longName, "Ãœ", "Ue"); // U with diaresis
      longName = replaceAll(longName, "Ã–", "Oe"); // O with diaresis
      longName = replaceAll(longName, "ÃŸ", "ss"); // small sharp s

      // Remove all special characters except '_'
      for (int i=0; i<longName.length(); i++ ) {
        if ((!(((longName.charAt(i) >= 'A') && (longName.charAt(i) <= 'Z'))
               || ((longName.charAt(i) >= 'a') && (longName.charAt(i) <= 'z'))
               || ((longName.charAt(i) >= '0') && (longName.charAt(i) <= '9'))))
            &&
            (longName.charAt(i) != '_')) {
          // The replacement is one char for one char, so the string length and the loop bound stay
          // the same.
          longName = longName.replace(longName.charAt(i), ' ');
        }
      }

      // Split name, upcase first character of each word and concat the words
      st = new StringTokenizer (longName, " ");
      // Each word adds its first letter in upper case plus at most four more characters, and '_'
      // survives inside a word. Prefix "Row" and "engine speed_value x" give "RowEnginSpeedX"; an
      // empty name gives just the prefix.
      words = new String [st.countTokens()];
      for (int i=0; i<words.length; i++) {
          words[i] = st.nextToken();
          wordLength = words[i].length();
          if ( wordLength != 0 ) { // don't process empty strings
              // upcase first character
              result += words[i].substring( 0, 1 ).toUpperCase();
              if ( wordLength != 1 ) { // only one char, already appended above
                if ( wordLength <= 5 ) { // append the whole word
                  result += words[i].substring( 1 );
                }
                else {                   // append only the 'interesting' part
                  result += words[i].substring( 1, 5 );
                }
              }
          }
        }

      trace(true,"Leaving longName2ShortName(...).");
      return result;
   }

   /**
    * Replace all occurrences of a string in a string.
    *
    * @param pTarget            the target string to examine
    * @param pStringToReplace   the string to be replaced
    * @param pReplacementString the string replacing all occurrences of pStringToReplace
    * @return the new (mofified) string
    */
   protected String  replaceAll(String pTarget, String pStringToReplace, String pReplacementString) {

      String        result     = pTarget;
      int           index      = -1;

      trace(true,"Entering replaceAll(...).");

      // The search restarts from the start of the already modified string after each replacement.
      // For example, ("a-b-c", "-", "+") gives "a+b+c".
      while ( (index = result.indexOf(pStringToReplace)) != -1 ) {
        result = result.substring(0, index) + pReplacementString + result.substring(index + pStringToReplace.length(), result.length());
      }

      trace(true,"Leaving replaceAll(...).");
      return result;
   }

  /**
   * Convert a byte to its BCD representation.
   *
   * @param pByte the byte to be converted
   * @return the BCD-coded given value
   */
   protected byte byte2BCD( byte pByte ) {

     byte bcdValue = 0;

     trace(true,"Entering byte2BCD(...).");
     // Tens go to the high nibble and units to the low nibble: 42 becomes 0x42. Only inputs 0 to
     // 99 yield two decimal digits.
     bcdValue = (byte)((pByte / 10) << 0x04 & 0xF0);
     bcdValue |= (byte)(pByte % 10);

     trace(true,"Leaving byte2BCD(...).");

     return bcdValue;
  }


  protected byte[] int2ByteArray(int pIntValue, int pArraySize) {
    trace(true,"Entering int2ByteArray(...).");

    int      i = 0;

    // Valid sizes are 1 to 4, one byte per byte of an int; zero is rejected here as well.
    if (pArraySize <= 0) {
      throw new IllegalArgumentException("int2ByteArray must not be called with negative byte size of "
                                         + pArraySize + "!");
    }
    if (pArraySize > 4) {
      throw new IllegalArgumentException("int2ByteArray must not be called arraySize set to values exceeding 4!");
    }

    byte[] retval = new byte[pArraySize];

    // first clear array
    for (i=0; i<pArraySize; i++) {
      retval[i] = 0;
    }

    // write in reverse order as most significand component is left to right
    for (i=(pArraySize); i>0; i--) {
      // The result is big-endian and only the low pArraySize bytes are kept: 0x01020304 with size
      // 4 gives {01, 02, 03, 04}, with size 2 gives {03, 04}.
      retval[i-1] =    (byte) ((pIntValue >> (8 * (pArraySize-i))) & 0xFFL);
    }

    trace(true,"Leaving int2ByteArray(...).");
    return retval;
  }
}
