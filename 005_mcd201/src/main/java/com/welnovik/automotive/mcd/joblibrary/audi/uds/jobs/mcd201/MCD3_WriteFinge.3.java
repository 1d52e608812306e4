package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbLocation;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDService;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;
import java.util.Map;

/**
 * All job state lives in fields: readInputParameters fills them, and addOutputParameters reads
 * jobStatus, jobMessage and jobCompletionStatus back. The "not yet set" checks only hold on fields
 * still at their initial values, so a reused instance keeps the first values it read.
 */
public class MCD3_WriteFinge implements SingleEcuJobTemplate {
  protected int logLevel = 0;

  protected String jobCompletionStatus = null;

  protected String jobMessage = null;

  /**
   * The initial -1 is not one of the codes handled in addOutputParameters, so it selects the
   * static jobMessage.
   */
  protected int jobStatus = -1;

  protected MCDJobApi jobApi = null;

  protected MCDLogicalLink logicalLink = null;

  protected MCDDbLocation dbLocationOfLogicalLink = null;

  protected String dbLocationAccessKey = null;

  /**
   * Set only by prepareProtocolParameterSet, so it stays false until that method has run.
   */
  protected boolean isPduApiUsed = false;

  protected String fingerprintType = null;

  // 2097151, 1023 and 99999 mark "not yet set"
  protected int vwDeviceNumber = 2097151;

  protected short importerNumber = 1023;

  protected int workshopNumber = 99999;

  /**
   * 0 marks year, month and day as not yet set, so a date input of 0 cannot be told apart from a
   * missing one.
   */
  protected byte year = (byte) 0;

  protected byte month = (byte) 0;

  protected byte day = (byte) 0;

  protected MCDProtocolParameterSet protocolParameterSet = null;

  /**************************************************************************************/

  /**
   * Prepares the parameters of the next {@link MCDResponse} of the job and adds it to the
   * {@link MCDResult} given as the method parameter.
   * 
   * @param pResult of the job; if null, an error is logged
   * @return the new {@link MCDResponse} object, or null on error
   */
  protected MCDResponse addResponse(MCDResult pResult) {
    MCDResponses responses = null;
    MCDResponse response = null;

    trace(true, "Entering addResponse(...).");
    if (pResult == null) {
      error(true, "addResponse() called with null argument!");
    }
    else {
      debug(true, "Current dbLocationOfLogicalLink: " + this.dbLocationAccessKey);
      try {
        responses = pResult.getResponses();
      }
      catch (MCDException mcde) {
        error(true, "Error getting responses from result.");
        logThrowable(mcde);
      }
      if (responses == null) {
        error(true, "MCDResult.getResponses() returned null!");
      }
      else {
        response = addResponse(responses, this.dbLocationOfLogicalLink);
      }
    }
    trace(true, "Leaving addResponse(...).");
    return response;
  }


  /**************************************************************************************/

  protected void addOutputParameters(MCDResponse pResponse, Map pOutputParameters) {
    MCDResponseParameters responseParameters = null;
    long numberOfResponseParameters = 0;

    if (pResponse == null) {
      error(true, "addResponse() called with null argument!");
    }
    else {
      try {
        responseParameters = pResponse.getResponseParameters();
      }
      catch (MCDException e) {
        debug(true, "Error getting response parameters from response.");
        logThrowable(e);

      }
      if (responseParameters != null) {

        try {
          numberOfResponseParameters = responseParameters.getCount();
        }
        catch (MCDException e) {
          debug(true, "Error determining number of response parameters.");
          logThrowable(e);

        }

        if (pOutputParameters.keySet().isEmpty() == false) {

          for (long i = 0; i < numberOfResponseParameters; i++) {
            // no output parameter is set here
          }
        }

      }
    }

  }

  /**************************************************************************************/

  /**
   * Sends the job result to the client.
   * 
   * @param pResult of the job; if null, an error is logged
   */
  protected void sendFinalResult(MCDResult pResult) {
    trace(true, "Entering sendFinalResult(...).");
    if (pResult == null) {
      error(true, "sendResult() called with null argument!");
    }
    else {
      debug(true, "Sending final job result.");
      try {
        // jobApi starts as null and must be assigned before this call. Send errors are only
        // logged, never rethrown.
        this.jobApi.sendFinalResult(pResult);
      }
      catch (MCDException e) {
        error(true, "Error sending final job result.");
        logThrowable(e);
      }
    }
    trace(true, "Leaving sendFinalResult(...).");
  }

  /**************************************************************************************/
  /**************************************************************************************/
  /**************************************************************************************/

  /**
   * Reads the values of all INPUT-PARAM (incl. nested ones) and stores them properly.
   * 
   * @param pRequestParameters extracted from the original job request
   * @return 0 on success, 1 on error
   */
  protected int readInputParameters(MCDRequestParameters pRequestParameters) {
    int currentJobStatus = 0;
    int numberOfInputParameters = 0;
    MCDRequestParameter inputParameter = null;
    MCDRequestParameters nestedParameters = null;
    String inputParameterName = null;

    trace(true, "Entering readInputParameters(...).");
    // get the number of INPUT-PARAMETERS
    try {
      // The count is narrowed to int. If it cannot be read, nothing has been processed yet and 1
      // is returned.
      numberOfInputParameters = (int) pRequestParameters.getCount();
    }
    catch (MCDException e) {
      fatal(true, "Error determining number of job input parameters.");
      logThrowable(e);
      return 1;
    }
    info(true, "Number of INPUT-PARAMETERS to read: " + numberOfInputParameters);

    // Parameters are handled in index order, and nested groups are read recursively in place.
    // Since the number and date fields keep the first value they get, this order decides which of
    // two twin parameters wins.
    for (long inputParameterIndex = 0; inputParameterIndex < numberOfInputParameters; inputParameterIndex++) {
      // actually read the INPUT-PARAMETER with the given index
      try {
        inputParameter = pRequestParameters.getItemByIndex(inputParameterIndex);
      }
      catch (MCDException e) {
        fatal(true, "Error getting job input parameter with index " + inputParameterIndex + ".");
        logThrowable(e);
        return 1;
      }
      // retrieve the SHORT-NAME of the INPUT-PARAMETER
      try {
        inputParameterName = inputParameter.getShortName();
      }
      catch (MCDException e) {
        fatal(true, "Error getting SHORT-NAME of job input parameter with index " + inputParameterIndex
            + ".");
        logThrowable(e);
        return 1;
      }
      // select the right action based on the SHORT-NAME of the just read INPUT-PARAMETER
      if (inputParameterName.equals("IPA_LogLevel")) {
        // retrieve the value of the Basic INPUT-PARAMETER
        try {
          // A uint32 above Integer.MAX_VALUE turns negative after the int cast; for example,
          // 4294967295 becomes -1. A negative level then skips prepareLogging, just as 0 does.
          this.logLevel = (int) inputParameter.getValue().getUint32();
          debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
              + inputParameter.getValue().getUint32());
        }
        catch (MCDException e) {
          fatal(true,
              "Error getting value of job input parameter \"IPA_LogLevel\" - defaulting to LOG_TRACE.");
          logThrowable(e);
          this.logLevel = 0;
        }
        // Level 0, which is also the fallback after a read error, leaves logging untouched; only
        // positive levels call prepareLogging.
        if (this.logLevel > 0) {
          prepareLogging();
        }
      }
      else if (inputParameterName.equals("IPA_FingeType")) {
        try {
          this.fingerprintType = inputParameter.getValue().getValueAsString();
          debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
              + inputParameter.getValue().getValueAsString());
        }
        catch (MCDException e) {
          fatal(true, "Error getting value of job input parameter \"IPA_FingeType\".");
          logThrowable(e);
          return 1;
        }
      }
      else if (inputParameterName.equals("IPA_RepaiShopCodeOrTesteSeriaNumbe")) {
        // retrieve the NestedParameters of the actual INPUT-PARAMETER
        try {
          nestedParameters = inputParameter.getParameters();
        }
        catch (MCDException e) {
          fatal(true,
              "Error getting nested parameters of job input parameter \"IPA_RepaiShopCodeOrTesteSeriaNumbe\".");
          logThrowable(e);
          return 1;
        }
        // The nested result is stored in the field jobStatus, not in currentJobStatus, so this
        // call's own return value is unaffected. addOutputParameters later switches on jobStatus,
        // and the 0 or 1 stored here falls to its default branch.
        jobStatus = readInputParameters(nestedParameters);
      }
      else if (inputParameterName.equals("IPA_ProgrDate")) {
        // retrieve the NestedParameters of the actual INPUT-PARAMETER
        try {
          nestedParameters = inputParameter.getParameters();
        }
        catch (MCDException e) {
          fatal(true, "Error getting nested parameters of job input parameter \"IPA_ProgrDate\".");
          logThrowable(e);
          return 1;
        }
        // Same as for the shop code group: the date group's nested result overwrites whatever
        // jobStatus an earlier nested read left behind.
        jobStatus = readInputParameters(nestedParameters);
      }
      else if (inputParameterName.equals("Param_VWDevicNumbe")) {
        // First value wins. Param_VWDevicNumbe and IPA_VWDevicNumbe both fill vwDeviceNumber only
        // while it still holds 2097151, so whichever comes first in reading order is kept. A
        // supplied 2097151 leaves the field open for its twin.
        if (this.vwDeviceNumber == 2097151) {
          try {
            this.vwDeviceNumber = (int) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_VWDevicNumbe\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("Param_ImporNumbe")) {
        // The short cast keeps only the low 16 bits, so an input above 32767 turns negative; for
        // example, 40000 becomes -25536. An input of 1023 leaves the field open for the IPA_ twin.
        if (this.importerNumber == 1023) {
          try {
            this.importerNumber = (short) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_ImporNumbe\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("Param_WorksNumbe")) {
        if (this.workshopNumber == 99999) {
          try {
            this.workshopNumber = (int) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_WorksNumbe\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("Param_RepaiShopCodeOrTesteSeriaNumbe")) {
        // not used here
      }
      else if (inputParameterName.equals("Param_Year")) {
        // The byte cast keeps only the low 8 bits: 200 becomes -56, and 256 becomes 0. A result of
        // 0 leaves year open, so a later IPA_Year can still fill it.
        if (this.year == 0) {
          try {
            this.year = (byte) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_Year\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("Param_Month")) {
        // Same low-8-bit cast and first-value-wins rule as for the year; 0 keeps month open.
        if (this.month == 0) {
          try {
            this.month = (byte) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_Month\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("Param_Day")) {
        // Same low-8-bit cast and first-value-wins rule as for the year; 0 keeps day open.
        if (this.day == 0) {
          try {
            this.day = (byte) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_Day\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("IPA_VWDevicNumbe")) {
        if (this.vwDeviceNumber == 2097151) {
          try {
            this.vwDeviceNumber = (int) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_VWDevicNumbe\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("IPA_ImporNumbe")) {
        if (this.importerNumber == 1023) {
          try {
            this.importerNumber = (short) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_ImporNumbe\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("IPA_WorksNumbe")) {
        if (this.workshopNumber == 99999) {
          try {
            this.workshopNumber = (int) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_WorksNumbe\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("IPA_Year")) {
        if (this.year == 0) {
          try {
            this.year = (byte) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_Year\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("IPA_Month")) {
        if (this.month == 0) {
          try {
            this.month = (byte) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_Month\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else if (inputParameterName.equals("IPA_Day")) {
        if (this.day == 0) {
          try {
            this.day = (byte) inputParameter.getValue().getUint32();
            debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
                + inputParameter.getValue().getUint32());
          }
          catch (MCDException e) {
            fatal(true, "Error getting value of job input parameter \"Param_Day\".");
            logThrowable(e);
            return 1;
          }
        }
      }
      else {
        // Any SHORT-NAME not listed above throws IllegalArgumentException instead of returning 1,
        // so it escapes this method's 0/1 status convention. This includes names inside the
        // recursively read nested groups.
        throw new IllegalArgumentException("Unknown job input parameter: " + inputParameterName);
      }
    }
    trace(true, "Leaving readInputParameters(...).");
    return currentJobStatus;
  }

  /**************************************************************************************/

  /**
   * Sets the job completion status and the job messages of the given response.
   * 
   * @param pResponse target of sent data
   * @return 0 on success, 1 on error
   */
  protected int addOutputParameters(MCDResponse pResponse) {
    MCDResponseParameter respParam_jobCompletionStatus = null;
    MCDResponseParameter respParam_jobMessages = null;
    MCDResponseParameters respParam_jobMessageCollection = null;

    MCDValue value_jobCompletionStatus = null;

    debug(true, "Retrieving response parameters.");
    // pResponse is not checked for null; a null argument throws NullPointerException here rather
    // than returning 1.
    try {
      respParam_jobCompletionStatus =
          pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu");
    }
    catch (MCDException e) {
      fatal(true, "Error getting job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable(e);
      return 1;
    }
    try {
      respParam_jobMessages = pResponse.getResponseParameters().getItemByName("OPA_JobMessa");
    }
    catch (MCDException e) {
      fatal(true, "Error getting job out parameter with SHORT-NAME \"OPA_JobMessa\".");
      logThrowable(e);
      return 1;
    }

    debug(true, "Retrieving values.");
    try {
      // 14: string value type
      value_jobCompletionStatus = this.jobApi.createValue(14);
    }
    catch (MCDException e) {
      fatal(true,
          "Error getting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable(e);
      return 1;
    }
    try {
      respParam_jobMessageCollection = respParam_jobMessages.getParameters();
    }
    catch (MCDException e) {
      fatal(true, "Error getting collection of job output parameters for SHORT-NAME \""
          + "OPA_JobMessa" + "\".");
      logThrowable(e);
      return 1;
    }
    debug(true, "Setting values.");

    debug(true, "Setting job completion status: " + this.jobCompletionStatus);
    try {
      value_jobCompletionStatus.setValueAsString(this.jobCompletionStatus);
    }
    catch (MCDException e) {
      fatal(true,
          "Error setting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable(e);
      return 1;
    }

    // Only the codes 3, 12, 18 and 19 get a fixed text. Every other jobStatus, including the
    // initial -1 and the 0 or 1 left by a nested read, sends jobMessage as a static message.
    switch (this.jobStatus) {
      case 3:
        addJobMessage(respParam_jobMessageCollection, "dynamic",
            "The ECU did not respond within the timeout period.");
        break;

      case 12:
        addJobMessage(respParam_jobMessageCollection, "dynamic",
            "The ECU returned a negative response.");
        break;

      case 18:
        addJobMessage(respParam_jobMessageCollection, "dynamic",
            "Communication disturbed (error frames on bus).");
        break;

      case 19:
        addJobMessage(respParam_jobMessageCollection, "dynamic",
            "The voltage on terminal 30 is invalid.");
        break;

      default:
        addJobMessage(respParam_jobMessageCollection, "static", this.jobMessage);
    }
    // The runtime line is always added after the status message, so each call adds two entries to
    // OPA_JobMessa.
    addJobMessage(respParam_jobMessageCollection, "dynamic",
        "Job runtime: " + getCurrentJobRuntimeAsString());

    debug(true, "Setting output parameters.");
    try {
      // The completion status is attached only after both messages. If this last step fails, the
      // messages stay in the response without a completion status value.
      respParam_jobCompletionStatus.setValue(value_jobCompletionStatus);
    }
    catch (MCDException e) {
      fatal(true,
          "Error setting parameter value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable(e);
      return 1;
    }

    return 0;
  }

  /**************************************************************************************/

  /**
   * Adds a job message to the given collection of job messages.
   * 
   * @param pJobMessages collection of job messages
   * @param pMessageType either static or dynamic, selects the multiplexer branch
   * @param pMessage text of the message
   * @return 0 on success, 1 on error
   */
  protected int addJobMessage(MCDResponseParameters pJobMessages, String pMessageType,
      String pMessage) {
    MCDResponseParameter respParam_jobMessage = null;
    MCDResponseParameters respParams_messageWrapper = null;
    MCDResponseParameters respParams_messageMuxBranchElements = null;
    MCDResponseParameters respParams_messageMux = null;
    MCDResponseParameter muxBranch = null;
    MCDResponseParameter respParam_messageType = null;
    MCDResponseParameter respParam_message = null;
    MCDValue value_messageType = null;
    MCDValue value_message = null;
    int messageDataType = 0xFF;

    // add a job message to the collection of job messages
    try {
      // The element is added before any of its contents are filled, so a later return 1 leaves
      // this element in the collection partly set.
      respParam_jobMessage = pJobMessages.addElement();
    }
    catch (MCDException e) {
      fatal(true, "Error adding job message to collection of job messages.");
      logThrowable(e);
      return 1;
    }

    // the message type and the message text are contained within the wrapper
    try {
      // get subordinate wrapper parameters
      respParams_messageWrapper = respParam_jobMessage.getParameters();
    }
    catch (MCDException e) {
      fatal(true, "Error getting parameters from job message wrapper.");
      logThrowable(e);
      return 1;
    }

    // handle MCDParameter of "string" type (here: Param_MessaType)
    try {
      respParam_messageType =
          getLastResponseParameterOfFieldByName(respParams_messageWrapper, "Param_MessaType");
    }
    catch (MCDException e) {
      fatal(true, "Error getting of nested output parameter Param_MessaType.");
      logThrowable(e);
      return 1;
    }

    // MCD value of Param_MessaType (14: string value type)
    try {
      value_messageType = this.jobApi.createValue(14);
    }
    catch (MCDException e) {
      fatal(true, "Error getting MCD value of nested parameter Param_MessaType.");
      logThrowable(e);
      return 1;
    }

    // set value
    try {
      value_messageType.setValueAsString(pMessageType);
    }
    catch (MCDException e) {
      fatal(true, "Error setting value of nested parameter Param_MessaType.");
      logThrowable(e);
      return 1;
    }
    try {
      respParam_messageType.setValue(value_messageType); // set value of nested output parameter
    }
    catch (MCDException e) {
      fatal(true, "Error setting MCD value of nested parameter Param_MessaType.");
      logThrowable(e);
      return 1;
    }

    // handle MCDParameter of variant type (Param_Messa)

    try {
      respParam_message =
          getLastResponseParameterOfFieldByName(respParams_messageWrapper, "Param_Messa");
    }
    catch (MCDException e) {
      fatal(true, "Error getting nested output parameter Param_Messa.");
      logThrowable(e);
      return 1;
    }
    try {
      respParams_messageMux = respParam_message.getParameters(); // get parameters of multiplexer
    }
    catch (MCDException e) {
      fatal(true, "Error getting nested parameters of multiplexer in Param_Messa.");
      logThrowable(e);
      return 1;
    }

    // create new MUX branch
    try {
      debug(true, "Adding MUX branch.");
      // The branch name is derived from "Case_" and pMessageType; this class only passes "static"
      // or "dynamic".
      muxBranch = respParams_messageMux.addMuxBranch(longName2ShortName("Case_", pMessageType));
    }
    catch (MCDException e) {
      fatal(true, "Error adding branch to multiplexer in Param_Messa.");
      logThrowable(e);
      return 1;
    }
    try {// get access to its parameters
      respParams_messageMuxBranchElements = muxBranch.getParameters();
    }
    catch (MCDException e) {
      fatal(true, "Error getting nested parameters of multiplexer branch of Param_Messa.");
      logThrowable(e);
      return 1;
    }
    // and get wrapper parameter
    try {
      // respParam_message is rebound from the multiplexer parameter to the Param_Messa inside the
      // new branch. The text value is set on that inner parameter.
      respParam_message = respParams_messageMuxBranchElements.getItemByName("Param_Messa");
    }
    catch (MCDException e) {
      fatal(true, "Error getting nested parameter Param_Messa from multiplexer branch.");
      logThrowable(e);
      return 1;
    }

    // MCD value of Param_Messa (14: string value type)
    try {
      value_message = this.jobApi.createValue(14);
    }
    catch (MCDException e) {
      fatal(true, "Error getting MCD value of nested parameter Param_Messa.");
      logThrowable(e);
      return 1;
    }

    try {
      // The data type only feeds the debug line below; it does not change how the value is set. On
      // failure the method returns before 0xFF could be logged.
      messageDataType = respParam_message.getType();
    }
    catch (MCDException e) {
      fatal(true, "Error determining MCD data type of nested output parameter Param_Messa.");
      logThrowable(e);
      return 1;
    }
    debug(true, "MCDDataType of message: " + decodeMcdDataType(messageDataType));

    // set value of Param_Messa
    try {
      value_message.setValueAsString(pMessage);
    }
    catch (MCDException e) {
      fatal(true, "Error setting value of nested parameter Param_Messa.");
      logThrowable(e);
      return 1;
    }
    try {
      respParam_message.setValue(value_message); // set value of nested output parameter
    }
    catch (MCDException e) {
      fatal(true, "Error setting MCD value of nested parameter Param_Messa.");
      logThrowable(e);
      return 1;
    }

    return 0;
  }

  /**
   * Requires logicalLink to be set. Failures while creating or fetching the parameter set
   * propagate to the caller; only the CP_ModifyTiming probe is caught.
   */
  protected void prepareProtocolParameterSet() throws MCDException {
    trace(true, "Entering prepareProtocolParameterSet(...).");
    // 1193: diag com primitive type of the protocol parameter set
    this.protocolParameterSet =
        (MCDProtocolParameterSet) this.logicalLink
            .createDiagComPrimitiveByType(1193);
    this.protocolParameterSet.fetchValuesFromInterface();
    // Any MCDException anywhere in this lookup chain counts as CP_ModifyTiming being absent and
    // selects the proprietary COMPARAM mode.
    try {
      // CP_ModifyTiming is only found with the ISO 22900-2 COMPARAMs
      this.protocolParameterSet
          .getRequest()
          .getRequestParameters()
          .getItemByName("CP_ModifyTiming");
      this.isPduApiUsed = true;
      info(true, "Using PDU-API firmware with ISO 22900-2 COMPARAMs.");
    }
    catch (MCDException mcde) {
      this.isPduApiUsed = false;
      info(true, "Using Softing EIDBSS firmware with proprietary COMPARAMs.");
    }
    trace(true, "Leaving prepareProtocolParameterSet(...).");
  }

  /**************************************************************************************/

  protected MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName) {
    MCDService service = null;
    try {
      service = (MCDService) pLogicalLink.createDiagComPrimitiveByName(pServiceShortName);
    }
    catch (MCDException e) {
      debug(true, "Error creating service with SHORT-NAME: " + pServiceShortName);
      logThrowable(e);
    }

    return service;
  }

  /**************************************************************************************/

}
