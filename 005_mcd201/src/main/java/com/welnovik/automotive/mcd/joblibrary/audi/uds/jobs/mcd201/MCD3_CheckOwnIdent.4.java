package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashDataBlocks;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbLocation;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Job that reads the input parameters, loads the data blocks of a flash session and reports every
 * data block short name it read as an outdated data block. It also reports a completion status, a
 * status message and the runtime.
 */
public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate
{
    /**
     * Zero means logging is off; only a positive IPA_LogLevel value triggers prepareLogging().
     */
    private int logLevel = 0;
    private String dbFlashSessionName = null;
    private String jobCompletionStatus = null;
    private String jobMessage = null;
    /**
     * Stays -1 unless set elsewhere, which falls into the default branch of the message switch in
     * addOutputParameters.
     */
    private int jobStatus = -1;
    private MCDJobApi jobApi = null;
    private MCDSingleEcuJob job = null;
    private MCDDbFlashDataBlocks dbFlashDataBlocks = null;
    /**
     * Holds -1 until readDataBlocks has read the count; the count is cast to int before it is
     * stored here.
     */
    private long numberOfDbFlashDataBlocks = -1L;
    /**
     * Maps a data block short name to its data block; a duplicate short name keeps only the last
     * block. Must exist before readDataBlockByIndex runs.
     */
    private Map programmableDbFlashDataBlockShortNames = null;
    /**
     * Keyed by object, not name: holds both data block long names and the flash session long name,
     * with "" for a missing long name. Must exist before either reader runs.
     */
    private Map programmableDbFlashDataBlockLongNames = null;
    private Map programmableDbFlashDataBlockTypes = null;
    /**
     * Short names in index order. Every entry becomes one outdated data block in the response, so
     * duplicates are reported twice.
     */
    private ArrayList programmableDbFlashDataBlockNames = null;
    // Location used by addResponse(MCDResult) when adding a response to a result.
    private MCDDbLocation dbLocationOfLogicalLink = null;
    /**
     * Only logged by addResponse(MCDResult) as the current location; the location passed on is
     * dbLocationOfLogicalLink.
     */
    private String dbLocationAccessKey = null;


    /**
     * Returns null on failure; sendFinalResult then only logs an error and sends nothing.
     */
    private MCDResult createFinalResult()
    {
        MCDResult finalResult = null;

        try
        {
            // Creates the final result of the job; returns null if creation fails.
            finalResult = job.createResult(1794, 0, "", 0, "", 2049);
        }
        catch(MCDException e)
        {
            debug(true, "Error creating job result.");
            logThrowable(e);
        }

        return finalResult;
    }


    /**
     * Returns null if pResult is null or its responses can't be read; failures are logged, not
     * thrown.
     */
    private MCDResponse addResponse(MCDResult pResult)
    {
        MCDResponses result = null;
        MCDResponse response = null;

        trace(true, "Entering addResponse(...).");

        if(pResult == null)
        {
            error(true, "addResponse() called with null argument!");
        }
        else
        {
            debug(true, new StringBuffer("Current dbLocationOfLogicalLink: ").append(dbLocationAccessKey).toString());

            try
            {
                result = pResult.getResponses();
            }
            catch(MCDException mcde)
            {
                error(true, "Error getting responses from result.");
                logThrowable(mcde);
            }

            if(result == null)
            {
                error(true, "MCDResult.getResponses() returned null!");
            }
            else
            {
                // dbLocationOfLogicalLink must already be set, because it is passed on as it
                // stands.
                response = addResponse(result, dbLocationOfLogicalLink);
            }
        }

        trace(true, "Leaving addResponse(...).");

        return response;
    }


    /**
     * A null result or a failed send is logged and swallowed, so the caller can't tell whether the
     * result went out.
     */
    private void sendFinalResult(MCDResult pResult)
    {
        trace(true, "Entering sendFinalResult(...).");

        if(pResult == null)
        {
            error(true, "sendResult() called with null argument!");
        }
        else
        {
            debug(true, "Sending final job result.");

            try
            {
                jobApi.sendFinalResult(pResult);
            }
            catch(MCDException e)
            {
                error(true, "Error sending final job result.");
                logThrowable(e);
            }
        }

        trace(true, "Leaving sendFinalResult(...).");
    }


    /**
     * Returns 0 when all parameters were read, and 1 as soon as the count, an item, a short name
     * or the flash session name can't be read. An unknown parameter name throws
     * IllegalArgumentException instead of returning a status.
     */
    private int readInputParameters(MCDRequestParameters pRequestParameters)
    {
        // Initialise with OK as the job status!
        int currentJobStatus = 0;

        int numberOfInputParameters = 0;
        MCDRequestParameter inputParameter = null;
        String inputParameterName = null;
        MCDValue value = null;

        trace(true, "Entering readInputParameters(...).");

        try
        {
            // Getting job parameters from server
            numberOfInputParameters = (int) pRequestParameters.getCount();
        }
        catch(final MCDException e)
        {
            fatal(true, "Error determining number of job input parameters.");
            logThrowable(e);
            return 1;
        }

        info(true, new StringBuffer("Number of INPUT-PARAMETERS to read: ").append(numberOfInputParameters).toString());

        for(long i = 0L; i < numberOfInputParameters; i++)
        {
            try
            {
                // Getting job parameters from server
                inputParameter = pRequestParameters.getItemByIndex(i);
            }
            catch(final MCDException e)
            {
                fatal(true, new StringBuffer("Error getting job input parameter with index ").append(i).append(".").toString());
                logThrowable(e);
                return 1;
            }

            try
            {
                inputParameterName = inputParameter.getShortName();
                value = null; // Make sure no old value gets messed up with some new
            }
            catch(MCDException e)
            {
                fatal(true, new StringBuffer("Error getting SHORT-NAME of job input parameter with index ").append(i).append(".").toString());
                logThrowable(e);
                return 1;
            }

            try
            {
                // Getting job parameters from server
                value = inputParameter.getValue();
            }
            catch(MCDException e)
            {
                warn(true, new StringBuffer("Error getting MCD value of job input parameter \"IPA_LogLevel\" - " +
                                            "defaulting to ").append(logLevel).append(".").toString());
                logThrowable(e);
            }

            // A parameter whose value is null is skipped completely, including the name check, so
            // an unknown name without a value passes silently.
            if(value != null)
            {

                // The debug line below fetches the value from the server a second time. If that
                // second read throws, the catch resets logLevel to 0 even though the first read
                // already succeeded.
                if(inputParameterName.equals("IPA_LogLevel"))
                {
                    try
                    {
                        logLevel = (int) value.getUint32();

                        debug(true, new StringBuffer("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(inputParameter.getValue()
                                                                                                                                                            .getUint32())
                                                                                                                                                            .toString());
                    }
                    catch(MCDException e)
                    {
                        // Setting the log level to zero which means it is turned off.
                        logLevel = 0;

                        warn(true, new StringBuffer("Error getting value of job input parameter \"IPA_LogLevel\" - defaulting to ").append(logLevel).append(".").toString());
                        logThrowable(e);
                    }

                    // Zero, including the fallback after a read error, leaves logging unprepared.
                    if(logLevel > 0)
                    {
                        prepareLogging();
                    }

                }
                else
                {
                    // Unlike the log level, a failure here aborts with 1, because the session name
                    // has no fallback.
                    if(inputParameterName.equals("IPA_FlashSessiName"))
                    {
                        try
                        {
                            dbFlashSessionName = value.getValueAsString();

                            debug(true, new StringBuffer("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(inputParameter.getValue()
                                                                                                                                                                .getValueAsString())
                                                                                                                                                                .toString());
                        }
                        catch(MCDException e)
                        {
                            fatal(true, "Error getting value of job input parameter \"IPA_FlashSessiName\" - aborting.");
                            logThrowable(e);
                            return 1;
                        }
                    }
                    else
                    {
                        // Leaves the method at once, so any parameters after this one are never
                        // read.
                        throw new IllegalArgumentException(new StringBuffer("Unknown job input parameter: ").append(inputParameterName).toString());
                    }
                }
            }
        }
        trace(true, "Leaving readInputParameters(...).");
        return currentJobStatus;
    }


    /**
     * Returns 1 at the first lookup, creation or set failure. A null pResponse is only logged, and
     * the method still returns 0. Requires readDataBlocks to have created
     * programmableDbFlashDataBlockNames.
     */
    private int addOutputParameters(MCDResponse pResponse)
    {
        MCDResponseParameter respParam_jobCompletionStatus = null;
        MCDResponseParameter respParam_jobMessages = null;
        MCDResponseParameters respParam_jobMessageCollection = null;
        MCDResponseParameter respParam_outDatedDataBlocks = null;
        MCDResponseParameters respParam_outdatedDataBlockCollection = null;
        MCDValue value_jobCompletionStatus = null;

        if(pResponse == null)
        {
            error(true, "addOutputParameters() called with null argument!");
        }
        else
        {
            debug(true, "Retrieving response parameters.");

            try
            {
                respParam_jobCompletionStatus = pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu");
            }
            catch(MCDException e)
            {
                fatal(true, "Error getting job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
                logThrowable(e);
                return 1;
            }

            try
            {
                respParam_jobMessages = pResponse.getResponseParameters().getItemByName("OPA_JobMessa");
            }
            catch(MCDException e)
            {
                fatal(true, "Error getting job output parameter with SHORT-NAME \"OPA_JobMessa\".");
                logThrowable(e);
                return 1;
            }

            try
            {
                respParam_outDatedDataBlocks = pResponse.getResponseParameters().getItemByName("OPA_OutdaDataBlock");
            }
            catch(MCDException e)
            {
                fatal(true, "Error getting job output parameter with SHORT-NAME \"OPA_OutdaDataBlock\".");
                logThrowable(e);
                return 1;
            }

            debug(true, "Retrieving values.");

            try
            {
                // The status value is built here, but it is attached to its parameter only at the
                // very end. Any earlier return therefore leaves OPA_JobComplStatu without a value.
                value_jobCompletionStatus = jobApi.createValue(14);
            }
            catch(MCDException e)
            {
                fatal(true, "Error getting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
                logThrowable(e);
                return 1;
            }

            // Create collections of message and outdated data block response parameters
            try
            {
                respParam_jobMessageCollection = respParam_jobMessages.getParameters();
            }
            catch(MCDException e)
            {
                fatal(true, "Error getting collection of job output parameters for SHORT-NAME \"OPA_JobMessa\".");
                logThrowable(e);
                return 1;
            }

            try
            {
                respParam_outdatedDataBlockCollection = respParam_outDatedDataBlocks.getParameters();
            }
            catch(MCDException e)
            {
                fatal(true, "Error getting collection of job output parameters for SHORT-NAME \"OPA_OutdaDataBlock\".");
                logThrowable(e);
                return 1;
            }

            debug(true, "Setting values.");
            debug(true, new StringBuffer("Setting job completion status: ").append(jobCompletionStatus).toString());

            try
            {
                value_jobCompletionStatus.setValueAsString(jobCompletionStatus);
            }
            catch(MCDException e)
            {
                fatal(true, "Error setting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
                logThrowable(e);
                return 1;
            }

            // Adding messages according to job status.
            switch(jobStatus)
            {
                // Known failure states get a fixed "dynamic" text. Any other state, including the
                // initial -1, falls to the default branch and reports jobMessage as "static".
                case 3:
                {
                    addJobMessage(respParam_jobMessageCollection,
                                  "dynamic",
                                  "The ECU did not respond within the timeout period.");
                    break;
                }
                case 12:
                {
                    addJobMessage(respParam_jobMessageCollection,
                                  "dynamic",
                                  "The ECU returned a negative response.");
                    break;
                }
                case 18:
                {
                    addJobMessage(respParam_jobMessageCollection,
                                  "dynamic",
                                  "Communication disturbed (error frames on bus).");
                    break;
                }
                case 19:
                {
                    addJobMessage(respParam_jobMessageCollection,
                                  "dynamic",
                                  "The voltage on terminal 30 is invalid.");
                    break;
                }
                default:
                {
                    addJobMessage(respParam_jobMessageCollection,
                                  "static",
                                  jobMessage);
                }
            }

            // Added after the status message, so each response carries at least two messages, in
            // this order. The result of addJobMessage is ignored; a failed message is only logged.
            addJobMessage(respParam_jobMessageCollection,
                          "dynamic",
                          new StringBuffer("Job runtime: ").append(getCurrentJobRuntimeAsString()).toString());

            debug(true, new StringBuffer("Adding ").append(programmableDbFlashDataBlockNames.size()).append(" outdated data blocks.").toString());

            // Add the outdated data block name strings to response parameter.
            Iterator outdatedDataBlockIterator = programmableDbFlashDataBlockNames.iterator();

            // One element per short name that readDataBlocks stored. Example: with 5 blocks and a
            // type read that fails at index 2, names 0, 1 and 2 are already in the list, so 3
            // blocks are reported. addOutdatedDataBlock failures don't change this method's
            // result.
            while(outdatedDataBlockIterator.hasNext())
            {
                addOutdatedDataBlock(respParam_outdatedDataBlockCollection, (String) outdatedDataBlockIterator.next());
            }

            debug(true, "Setting output parameters.");

            try
            {
                respParam_jobCompletionStatus.setValue(value_jobCompletionStatus);
            }
            catch(MCDException e)
            {
                fatal(true, "Error setting parameter value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
                logThrowable(e);
                return 1;
            }
        }

        return 0;
    }


    /**
     * Builds one message element: its type goes into Param_MessaType, and its text goes into the
     * Param_Messa of the multiplexer branch selected by that same type. Returns 1 at the first
     * failure, and the element already added stays in the collection only partly filled.
     */
    private int addJobMessage(MCDResponseParameters pJobMessages,
                              String pMessageType,
                              String pMessage)
    {
        MCDResponseParameter respParam_jobMessage = null;
        MCDResponseParameters respParams_messageWrapper = null;
        MCDResponseParameters respParams_messageMuxBranchElements = null;
        MCDResponseParameters respParams_messageMux = null;
        MCDResponseParameter muxBranch = null;
        MCDResponseParameter respParam_messageType = null;
        MCDResponseParameter respParam_message = null;
        MCDValue value_messageType = null;
        MCDValue value_message = null;

        // Placeholder only; every path that reaches the debug output has overwritten it with the
        // parameter's type.
        int messageDataType = 0xFF;

        try
        {
            respParam_jobMessage = pJobMessages.addElement();
        }
        catch(MCDException e)
        {
            fatal(true, "Error adding job message to collection of job messages.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParams_messageWrapper = respParam_jobMessage.getParameters();
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting parameters from job message wrapper.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParam_messageType = getLastResponseParameterOfFieldByName(respParams_messageWrapper, "Param_MessaType");
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting of nested output parameter Param_MessaType.");
            logThrowable(e);
            return 1;
        }

        try
        {
            value_messageType = jobApi.createValue(14);
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting MCD value of nested parameter Param_MessaType.");
            logThrowable(e);
            return 1;
        }

        try
        {
            value_messageType.setValueAsString(pMessageType);
        }
        catch(MCDException e)
        {
            fatal(true, "Error setting value of nested parameter Param_MessaType.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParam_messageType.setValue(value_messageType);
        }
        catch(MCDException e)
        {
            fatal(true, "Error setting MCD value of nested parameter Param_MessaType.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParam_message = getLastResponseParameterOfFieldByName(respParams_messageWrapper, "Param_Messa");
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting nested output parameter Param_Messa.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParams_messageMux = respParam_message.getParameters();
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting nested parameters of multiplexer in Param_Messa.");
            logThrowable(e);
            return 1;
        }

        try
        {
            // The message type also picks the branch, so it must map to a case defined for
            // Param_Messa, for example "static" or "dynamic".
            muxBranch = respParams_messageMux.addMuxBranch(longName2ShortName("Case_", pMessageType));
        }
        catch(MCDException e)
        {
            fatal(true, "Error adding branch to multiplexer in Param_Messa.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParams_messageMuxBranchElements = muxBranch.getParameters();
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting nested parameters of multiplexer branch of Param_Messa.");
            logThrowable(e);
            return 1;
        }

        try
        {
            // Rebinds respParam_message from the multiplexer to the Param_Messa inside the branch;
            // the text is written to this inner parameter.
            respParam_message = respParams_messageMuxBranchElements.getItemByName("Param_Messa");
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting nested parameter Param_Messa from multiplexer branch.");
            logThrowable(e);
            return 1;
        }

        try
        {
            value_message = jobApi.createValue(14);
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting MCD value of nested parameter Param_Messa.");
            logThrowable(e);
            return 1;
        }

        try
        {
            // Read for the debug log only; the value is set as a string whatever type is reported.
            messageDataType = respParam_message.getType();
        }
        catch(MCDException e)
        {
            fatal(true, "Error determining MCD data type of nested output parameter Param_Messa.");
            logThrowable(e);
            return 1;
        }

        debug(true, new StringBuffer("MCDDataType of message: ").append(decodeMcdDataType(messageDataType)).toString());

        try
        {
            value_message.setValueAsString(pMessage);
        }
        catch(MCDException e)
        {
            fatal(true, "Error setting value of nested parameter Param_Messa.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParam_message.setValue(value_message);
        }
        catch(MCDException e)
        {
            fatal(true, "Error setting MCD value of nested parameter Param_Messa.");
            logThrowable(e);
            return 1;
        }

        return 0;
    }


    /**
     * Adds one element holding the given short name to the outdated data block field. Returns 1 at
     * the first failure, leaving the added element only partly filled.
     */
    private int addOutdatedDataBlock(MCDResponseParameters pOutdatedDataBlocks,
                                     String pOutDatedDataBlockShortName)
    {
        MCDResponseParameter respParam_outdatedDataBlock = null;
        MCDResponseParameters respParams_outdatedDataBlockWrapper = null;
        MCDResponseParameter respParam_outdatedDataBlockShortName = null;
        MCDValue value_outdatedDataBlockShortName = null;


        try
        {
            respParam_outdatedDataBlock = pOutdatedDataBlocks.addElement();
        }
        catch(MCDException e)
        {
            fatal(true, "Error adding outdated data block to collection of outdated data blocks.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParams_outdatedDataBlockWrapper = respParam_outdatedDataBlock.getParameters();
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting parameters from outdated data block wrapper.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParam_outdatedDataBlockShortName = getLastResponseParameterOfFieldByName(respParams_outdatedDataBlockWrapper, "Param_DataBlockSHORTNAME");
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting of nested output parameter Param_DataBlockSHORTNAME.");
            logThrowable(e);
            return 1;
        }

        try
        {
            value_outdatedDataBlockShortName = jobApi.createValue(14);
        }
        catch(MCDException e)
        {
            fatal(true, "Error getting MCD value of nested parameter Param_DataBlockSHORTNAME.");
            logThrowable(e);
            return 1;
        }

        debug(true, new StringBuffer("Adding ").append(pOutDatedDataBlockShortName).toString());

        try
        {
            value_outdatedDataBlockShortName.setValueAsString(pOutDatedDataBlockShortName);
        }
        catch(final MCDException e)
        {
            fatal(true, "Error setting value of nested parameter Param_DataBlockSHORTNAME.");
            logThrowable(e);
            return 1;
        }

        try
        {
            respParam_outdatedDataBlockShortName.setValue(value_outdatedDataBlockShortName);
        }
        catch(MCDException e)
        {
            fatal(true, "Error setting MCD value of nested parameter Param_DataBlockSHORTNAME.");
            logThrowable(e);
            return 1;
        }

        return 0;
    }


    /**
     * Always returns 0, even for a null session or an unreadable short name; those cases only log.
     * On success it stores the session long name, or "", in the long-name map keyed by the
     * session.
     */
    private int readFlashSessionName(MCDDbFlashSession pDbFlashSession)
    {
        String dbFlashSessionShortName = null;
        String dbFlashSessionLongName = null;

        trace(true, "Entering readFlashSessionName(...).");

        if(pDbFlashSession == null)
        {
            error(true, "pDbFlashSession is null!");
        }
        else
        {
            try
            {
                dbFlashSessionShortName = pDbFlashSession.getShortName();
            }
            catch(final MCDException e)
            {
                error(true, "Error getting SHORT-NAME of SESSION.");
                logThrowable(e);
            }

            if(dbFlashSessionShortName != null)
            {
                dbFlashSessionLongName = pDbFlashSession.getLongName();

                if(dbFlashSessionLongName == null)
                {
                    dbFlashSessionLongName = "";
                }

                debug(true, new StringBuffer("Name of SESSION: ").append(dbFlashSessionShortName).append(" (").append(dbFlashSessionLongName).append(")").toString());

                programmableDbFlashDataBlockLongNames.put(pDbFlashSession, dbFlashSessionLongName);
            }
        }

        trace(true, "Leaving readFlashSessionName(...).");

        return 0;
    }


    /**
     * Rebuilds the name list and the type map on every call, but adds to the short-name and
     * long-name maps without clearing them. Stops at the first failing index and returns false,
     * keeping the entries read so far. Zero blocks gives an empty list and true.
     */
    private boolean readDataBlocks(MCDDbFlashSession pDbFlashSession)
    {
        trace(true, "Entering readDataBlocks(...).");

        try
        {
            dbFlashDataBlocks = pDbFlashSession.getDbDataBlocks();
        }
        catch(final MCDException e)
        {
            debug(true, "Error reading DATABLOCKS.");
            logThrowable(e);
            return false;
        }

        try
        {
            numberOfDbFlashDataBlocks = (int) dbFlashDataBlocks.getCount();
        }
        catch(MCDException e)
        {
            debug(true, "Error determining number of DATABLOCKS.");
            logThrowable(e);
            return false;
        }


        // Sized to the block count, the most entries the loop can add.
        programmableDbFlashDataBlockNames = new ArrayList((int) numberOfDbFlashDataBlocks);
        programmableDbFlashDataBlockTypes = new HashMap();

        // Read all data blocks of the flash session; stop at the first failure.
        for(int i = 0; i < numberOfDbFlashDataBlocks; i++)
        {
            debug(true, new StringBuffer("Reading DATABLOCK ").append(i).append(".").toString());

            if(!readDataBlockByIndex(i))
            {
                debug(true, new StringBuffer("Error reading DATABLOCK with index ").append(i).append(".").toString());
                return false;
            }
        }

        trace(true, "Leaving readDataBlocks(...).");

        return true;
    }


    /**
     * Returns false if the block, its short name or its type can't be read; a missing long name is
     * stored as "" and is not a failure.
     */
    private boolean readDataBlockByIndex(int pIndex)
    {
        MCDDbFlashDataBlock dbDataBlock = null;
        String dbDataBlockShortName = null;
        String dbDataBlockLongName = null;
        String dbDataBlockType = null;

        trace(true, "Entering readDataBlockByIndex(...).");

        try
        {
            dbDataBlock = dbFlashDataBlocks.getItemByIndex(pIndex);
        }
        catch(final MCDException e)
        {
            debug(true, new StringBuffer("Error reading DATABLOCK with index ").append(pIndex).append(".").toString());
            logThrowable(e);
            return false;
        }

        try
        {
            dbDataBlockShortName = dbDataBlock.getShortName();
            // Name and block are recorded before the long name and type are read. A later type
            // failure therefore returns false with this block already listed.
            programmableDbFlashDataBlockShortNames.put(dbDataBlockShortName, dbDataBlock);
            programmableDbFlashDataBlockNames.add(dbDataBlockShortName);

        }
        catch(MCDException e)
        {
            debug(true, new StringBuffer("Error getting SHORT-NAME DATABLOCK with index ").append(pIndex).append(".").toString());
            logThrowable(e);
            return false;
        }

        dbDataBlockLongName = dbDataBlock.getLongName();

        if(dbDataBlockLongName == null)
        {
            programmableDbFlashDataBlockLongNames.put(dbDataBlock, "");
            debug(true, new StringBuffer("Error getting LONG-NAME DATABLOCK with index ").append(pIndex).append(".").toString());
        }
        else
        {
            programmableDbFlashDataBlockLongNames.put(dbDataBlock, dbDataBlockLongName);
        }

        try
        {
            // Keyed by the data block object, like the long names.
            dbDataBlockType = dbDataBlock.getDataBlockType();
            programmableDbFlashDataBlockTypes.put(dbDataBlock, dbDataBlockType);
        }
        catch(MCDException e)
        {
            debug(true, new StringBuffer("Error determining TYPE of DATABLOCK with index ").append(pIndex).append(".").toString());
            logThrowable(e);
            return false;
        }

        trace(true, "Leaving readDataBlockByIndex(...).");

        return true;
    }
}
