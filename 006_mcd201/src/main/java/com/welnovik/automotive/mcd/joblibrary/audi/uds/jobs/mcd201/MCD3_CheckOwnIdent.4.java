/*
 * Reads a single-ECU job's input parameters and flash-session data, then builds, fills and sends
 * the job's final result. readInputParameters stores the log level and flash-session name, and
 * turns on logging when the level is above zero. readDataBlocks fills the name list and the type
 * map for one flash session. finalizeJob then derives the job status, creates a result with one
 * response, and writes three output parameters from the stored fields: completion status, a job
 * message, and one outdated-data-block entry per stored name. It sends the result and closes the
 * log. Because the fields are written by the earlier steps, they must run before finalizeJob.
 */
package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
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
import asam.d.MCDResult;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * All job state lives in instance fields, so data flows between methods through these fields
 * rather than through parameters.
 */
public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate
{
	/** Line separator is platform-specific. */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/** File handle for log file. */
	private PrintWriter logWriter = null;

	/** Log level input parameter. */
	private int logLevel = 0;

	/** FLASH-SESSION name. */
	private String dbFlashSessionName = null;

	/** Completion status for job output parameter. */
	private String jobCompletionStatus = null;

	/** Job message for job output parameter messages wrapper. */
	private String jobMessage = null;

	/** Job status. */
	private int jobStatus = -1;

	/** Start time of job. */
	private long jobStartTime = 0;

	/** Job API object. */
	private MCDJobApi jobApi = null;

	/** Job object. */
	private MCDSingleEcuJob job = null;

	/** DB-FLASH-DATA-BLOCKS object. */
	private MCDDbFlashDataBlocks dbFlashDataBlocks = null;

	/** Number of DATABLOCK items. */
	private long numberOfDbFlashDataBlocks = -1;

	/** Map with display names of the flash data blocks. */
	private Map programmableDbFlashDataBlockLongNames = null;

	/** Map with flash data block types. */
	private Map programmableDbFlashDataBlockTypes = null;

	/** List of relevant flash data block names. */
	private ArrayList programmableDbFlashDataBlockNames = null;

	/** DB location the response is added for. */
	private MCDDbLocation dbLocation = null;

	/**
	 * Any exception or error from finalizeJob is logged and ends in jobStatus 1 rather than
	 * leaving this method. The Exception catch must come before the Throwable catch, because Java
	 * rejects a subclass catch that follows its superclass.
	 */
	private void finalizeJobGuarded()
	{
		try
		{
			finalizeJob();
		}
		catch (Exception e)
		{
			debug(true, "Caught exception in finalizeJob() method.");

			logThrowable(e);

			this.jobStatus = 1;
		}
		catch (Throwable t)
		{
			debug(true, "Caught throwable in finalizeJob() method.");

			logThrowable(t);

			this.jobStatus = 1;
		}
	}

	/**
	 * The status is decided first because addOutputParameters reads jobStatus. The response must
	 * exist before its parameters can be filled, and sending comes after filling. Logging is
	 * finalized last so that the log writer is closed only after every debug line.
	 */
	private void finalizeJob()
	{

		MCDResult finalResult = null;
		MCDResponse finalResponse = null;

		debug(true, "Entering finalizeJob(...).");

		// For example, a message of "own-idents CHECKED successfully" also matches, because the
		// comparison ignores case, and gives status 0.
		if (this.jobMessage.equalsIgnoreCase("OWN-IDENTS checked successfully"))
		{
			this.jobStatus = 0;
		}
		else
		{
			// A run that still reads 0 but lacks the success text is reported as 2. Any other
			// code, including -1, is left unchanged.
			if (this.jobStatus == 0)
			{
				this.jobStatus = 2;
			}
		}

		// create final result
		createFinalResult();

		// create final result object
		debug(true, "Creating final job result.");
		// May be null when creation failed; addResponse and sendFinalResult both check for null
		// and only log it.
		finalResult = createFinalResult();

		// attach response
		debug(true, "Adding response.");
		// Null when the result is null or the add fails, in which case addOutputParameters logs an
		// error and writes nothing.
		finalResponse = addResponse(finalResult);

		// add job output parameters
		debug(true, "Adding job output parameters to response.");
		addOutputParameters(finalResponse);

		// send result
		sendFinalResult(finalResult);

		debug(true, "Final result sent." + LINE_SEPARATOR);

		// remember end time and calculate diagnostic job runtime
		finalizeLogging();
	}

	private void finalizeLogging()
	{
		long jobEndTime = 0;
		long jobRunTime = 0;

		jobEndTime = System.currentTimeMillis();
		// Runtime is in milliseconds. For example, a start at 1000 and an end at 13345 gives 12345
		// ms, printed below as "12.345".
		jobRunTime = jobEndTime - this.jobStartTime;

		debug(true, "Logging stopped in finalizeLogging(...) on " + buildDateString() + " at "
				+ buildTimeString() + ".");
		debug(true, "Job runtime: " + (jobRunTime / 1000) + "." + (jobRunTime % 1000)
				+ " seconds");
		debug(true,
				"--------------------------------------------------------------------------------");
		debug(true, "End of log.");
		debug(true,
				"--------------------------------------------------------------------------------");

		// The closing debug line is written before close() so that it still reaches the log file.
		if (this.logWriter != null)
		{
			debug(true, "Leaving finalizeLogging(...).");

			this.logWriter.close();
		}
	}

	private MCDResult createFinalResult()
	{

		MCDResult result = null;

		try
		{
			// All arguments are fixed constants. On MCDException this logs the error and returns
			// null instead of throwing.
			result = this.job.createResult(1795, 0xC000, "", 0, "", 2049);
		}
		catch (MCDException e)
		{
			debug(true, "Error creating job result.");

			logThrowable(e);
		}

		return result;
	}

	private MCDResponse addResponse(final MCDResult pResult)
	{

		MCDResponse response = null;

		if (pResult == null)
		{
			error(true, "addResponse() called with null argument!");
		}
		else
		{
			try
			{
				// Adds the response for the stored dbLocation to the result's response collection.
				response = pResult.getResponses().add(this.dbLocation);
			}
			catch (MCDException e)
			{
				debug(true, "Error adding response to result.");

				logThrowable(e);
			}
		}

		return response;
	}

	/**
	 * A null result, or a failure while sending, is only logged; jobStatus is not changed here.
	 */
	private void sendFinalResult(final MCDResult pResult)
	{

		trace(true, "Entering sendFinalResult(...).");

		if (pResult == null)
		{
			error(true, "sendResult() called with null argument!");
		}
		else
		{
			debug(true, "Sending final job result.");

			try
			{
				this.jobApi.sendFinalResult(pResult);
			}
			catch (MCDException e)
			{
				error(true, "Error sending final job result.");

				logThrowable(e);
			}
		}

		trace(true, "Leaving sendFinalResult(...).");
	}

	/**
	 * Returns 1 as soon as the count, a parameter, its name, or the flash-session value cannot be
	 * read, and 0 otherwise. Only the two known names are accepted; any other name throws
	 * IllegalArgumentException, which this method does not catch.
	 */
	private int readInputParameters(final MCDRequestParameters pRequestParameters)
	{

		int currentJobStatus = 0;
		int numberOfInputParameters = 0;
		MCDRequestParameter inputParameter = null;
		String inputParameterName = null;

		trace(true, "Entering readInputParameters(...).");

		try
		{
			// The count is cast to int and bounds the loop below.
			numberOfInputParameters = (int) pRequestParameters.getCount();
		}
		catch (MCDException e)
		{
			fatal(true, "Error determining number of job input parameters.");

			logThrowable(e);

			return 1;
		}

		info(true, "Number of INPUT-PARAMETERS to read: " + numberOfInputParameters);

		for (long i = 0; i < numberOfInputParameters; i++)
		{

			// get complete parameter
			try
			{
				inputParameter = pRequestParameters.getItemByIndex(i);
			}
			catch (MCDException e)
			{
				fatal(true, "Error getting job input parameter with index " + i + ".");

				logThrowable(e);

				return 1;
			}

			// get parameter name
			try
			{
				inputParameterName = inputParameter.getShortName();
			}
			catch (MCDException e)
			{
				fatal(true, "Error getting SHORT-NAME of job input parameter with index " + i + ".");

				logThrowable(e);

				return 1;
			}

			// get parameter value
			MCDValue value = null;

			try
			{
				value = inputParameter.getValue();
			}
			catch (MCDException e)
			{
				// A missing value is fatal only for the flash-session name. For any other name the
				// value stays null, and the null check below skips that parameter.
				if (inputParameterName.equals("IPA_FlashSessiName"))
				{
					fatal(true, "Error getting MCD value of job input parameter \"IPA_FlashSessiName\" - aborting.");

					logThrowable(e);

					return 1;
				}

				warn(true, "Error getting MCD value of job input parameter \"IPA_LogLevel\" - defaulting to "
						+ this.logLevel + ".");

				logThrowable(e);
			}

			// avoid null pointers
			if (value != null)
			{

				if (inputParameterName.equals("IPA_LogLevel"))
				{

					try
					{
						// The unsigned 32-bit value is cast to int before the check against zero
						// below.
						this.logLevel = (int) value.getUint32();

						debug(true, "INPUT-PARAM \"" + inputParameterName + "\" has value: "
								+ inputParameter.getValue().getUint32());
					}
					catch (MCDException e)
					{
						this.logLevel = 0;

						warn(true, "Error getting value of job input parameter \"IPA_LogLevel\" - defaulting to "
								+ this.logLevel + ".");

						logThrowable(e);
					}

					// Logging is prepared only for a positive level, so a level of 0, or a value
					// that failed to read, leaves logging unprepared.
					if (this.logLevel > 0)
					{
						prepareLogging();
					}
				}
				else if (inputParameterName.equals("IPA_FlashSessiName"))
				{

					try
					{
						// Later stored in the job state as the session name; on failure the whole
						// read aborts with 1.
						this.dbFlashSessionName = value.getUnicode2string();

						debug(true,
								"INPUT-PARAM \"" + inputParameterName + "\" has value: "
										+ inputParameter.getValue().getUnicode2string());
					}
					catch (MCDException e)
					{
						fatal(true, "Error getting value of job input parameter \"IPA_FlashSessiName\" - aborting.");

						logThrowable(e);

						return 1;
					}
				}
				else
				{
					// Any name besides the two handled above stops input parsing with an unchecked
					// exception.
					throw new IllegalArgumentException(
							"Unknown job input parameter: " + inputParameterName);
				}
			}
		}

		trace(true, "Leaving readInputParameters(...).");

		// This value is never reassigned, so reaching this point always returns 0.
		return currentJobStatus;
	}

	/**
	 * Uses a get, modify, set-back sequence for each output parameter. It returns 1 at the first
	 * failing step, leaving later parameters unwritten. It returns 0 on success and also for a
	 * null response, which is only logged.
	 */
	private int addOutputParameters(final MCDResponse pResponse)
	{

		MCDResponseParameter respParam_jobCompletionStatus = null;
		MCDResponseParameter respParam_jobMessages = null;
		MCDResponseParameters respParam_jobMessageCollection = null;
		MCDResponseParameter respParam_outDatedDataBlocks = null;
		MCDResponseParameters respParam_outdatedDataBlockCollection = null;
		MCDValue value_jobCompletionStatus = null;
		MCDValue value_jobMessages = null;
		MCDValue value_outdatedDataBlocks = null;

		// abort if response is invalid
		if (pResponse == null)
		{
			error(true, "addOutputParameters() called with null argument!");
		}
		else
		{
			// get response parameters
			debug(true, "Retrieving response parameters.");

			try
			{
				respParam_jobCompletionStatus = pResponse.getResponseParameters()
						.getItemByName("OPA_JobComplStatu");
			}
			catch (MCDException e)
			{
				fatal(true, "Error getting job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");

				logThrowable(e);

				return 1;
			}

			try
			{
				respParam_jobMessages = pResponse.getResponseParameters()
						.getItemByName("OPA_JobMessa");
			}
			catch (MCDException e)
			{
				fatal(true, "Error getting job out parameter with SHORT-NAME \"OPA_JobMessa\".");

				logThrowable(e);

				return 1;
			}

			try
			{
				respParam_outDatedDataBlocks = pResponse.getResponseParameters()
						.getItemByName("OPA_OutdaDataBlock");
			}
			catch (MCDException e)
			{
				fatal(true, "Error getting job out parameter with SHORT-NAME \"OPA_OutdaDataBlock\".");

				logThrowable(e);

				return 1;
			}

			debug(true, "Retrieving values.");

			try
			{
				value_jobCompletionStatus = respParam_jobCompletionStatus.getValue();
			}
			catch (MCDException e)
			{
				fatal(true, "Error getting value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");

				logThrowable(e);

				return 1;
			}

			try
			{
				// This collection is where message elements are appended. The parameter's own
				// value is read separately and written back at the end.
				respParam_jobMessageCollection = respParam_jobMessages.getParameters();
			}
			catch (MCDException e)
			{
				fatal(true, "Error getting collection of job out parameters for SHORT-NAME \"OPA_JobMessa\".");

				logThrowable(e);

				return 1;
			}

			try
			{
				value_jobMessages = respParam_jobMessages.getValue();
			}
			catch (MCDException e)
			{
				fatal(true, "Error getting value of job out parameter with SHORT-NAME \"OPA_JobMessa\".");

				logThrowable(e);

				return 1;
			}

			try
			{
				respParam_outdatedDataBlockCollection = respParam_outDatedDataBlocks
						.getParameters();
			}
			catch (MCDException e)
			{
				fatal(true, "Error getting collection of job out parameters for SHORT-NAME \"OPA_OutdaDataBlock\".");

				logThrowable(e);

				return 1;
			}

			try
			{
				value_outdatedDataBlocks = respParam_outDatedDataBlocks.getValue();
			}
			catch (MCDException e)
			{
				fatal(true, "Error getting value of job out parameter with SHORT-NAME \"OPA_OutdaDataBlock\".");

				logThrowable(e);

				return 1;
			}

			// set value of the job completion status
			debug(true, "Setting values.");
			debug(true, "Setting job completion status: " + this.jobCompletionStatus);

			try
			{
				// Changes only the local value copy; it reaches the parameter through setValue
				// further down.
				value_jobCompletionStatus.setUnicode2string(this.jobCompletionStatus);
			}
			catch (MCDException e)
			{
				fatal(true, "Error setting value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");

				logThrowable(e);

				return 1;
			}

			Iterator outdatedDataBlockIterator;

			// For example, jobStatus 12 sends the dynamic "negative response" text, while 0, 1, 2
			// or -1 fall to default and send the stored jobMessage as a static message.
			switch (this.jobStatus)
			{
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

			// add relevant outdated data block items
			outdatedDataBlockIterator = this.programmableDbFlashDataBlockNames.iterator();

			// Adds one entry per stored block name. The int results of this call and of
			// addJobMessage are ignored, so a failed entry neither stops the loop nor changes the
			// return value.
			while (outdatedDataBlockIterator.hasNext())
			{
				addOutdatedDataBlock(respParam_outdatedDataBlockCollection,
						(String) outdatedDataBlockIterator.next());
			}

			// set parameter values
			debug(true, "Setting output parameters.");

			try
			{
				// Writes the modified values back in the same order they were read: completion
				// status, messages, then outdated blocks.
				respParam_jobCompletionStatus.setValue(value_jobCompletionStatus);
			}
			catch (MCDException e)
			{
				fatal(true, "Error setting parameter value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");

				logThrowable(e);

				return 1;
			}

			try
			{
				respParam_jobMessages.setValue(value_jobMessages);
			}
			catch (MCDException e)
			{
				fatal(true, "Error setting parameter value of job out parameter with SHORT-NAME \"OPA_JobMessa\".");

				logThrowable(e);

				return 1;
			}

			try
			{
				respParam_outDatedDataBlocks.setValue(value_outdatedDataBlocks);
			}
			catch (MCDException e)
			{
				fatal(true, "Error setting parameter value of job out parameter with SHORT-NAME \"OPA_OutdaDataBlock\".");

				logThrowable(e);

				return 1;
			}
		}

		return 0;
	}

	/**
	 * Walks the nested structure step by step. It appends a wrapper element and sets its type
	 * parameter. It then adds a multiplexer branch chosen by the type and writes the text into
	 * that branch's inner parameter. Returns 1 at the first failing step and 0 once the final
	 * value is set.
	 */
	private int addJobMessage(final MCDResponseParameters pJobMessages, final String pMessageType,
			final String pMessage)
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
		// Placeholder type that is either overwritten by getType before use or never used, because
		// the method returns first.
		int messageDataType = 0xFF;

		// get the next blank entry in the DATA-OBJECT-PROP collection
		try
		{
			respParam_jobMessage = pJobMessages.addElement();
		}
		catch (MCDException e)
		{
			fatal(true, "Error adding job message to collection of job messages.");

			logThrowable(e);

			return 1;
		}

		// get parameters of wrapper element
		try
		{
			respParams_messageWrapper = respParam_jobMessage.getParameters();
		}
		catch (MCDException e)
		{
			fatal(true, "Error getting parameters from job message wrapper.");

			logThrowable(e);

			return 1;
		}

		// get nested message type parameter
		try
		{
			// if we have a pointer to the job message wrapper, get the nested values of the message
			// nested parameters
			respParam_messageType = respParams_messageWrapper
					.getItemByName("Param_MessaType");
		}
		catch (MCDException e)
		{
			fatal(true, "Error getting of nested output parameter Param_MessaType.");

			logThrowable(e);

			return 1;
		}

		// get value of nested message type parameter
		try
		{
			value_messageType = respParam_messageType.getValue();
		}
		catch (MCDException e)
		{
			fatal(true, "Error getting MCD value of nested parameter Param_MessaType.");

			logThrowable(e);

			return 1;
		}

		// set value of nested message type parameter
		try
		{
			// The same type string written here also selects the multiplexer branch below, so the
			// two always agree.
			value_messageType.setUnicode2string(pMessageType);
		}
		catch (MCDException e)
		{
			fatal(true, "Error setting value of nested parameter Param_MessaType.");

			logThrowable(e);

			return 1;
		}

		// set parameter value of nested message type parameter
		try
		{
			respParam_messageType.setValue(value_messageType);
		}
		catch (MCDException e)
		{
			fatal(true, "Error setting MCD value of nested parameter Param_MessaType.");

			logThrowable(e);

			return 1;
		}

		// get nested message parameter
		try
		{
			respParam_message = respParams_messageWrapper.getItemByName("Param_Messa");
		}
		catch (MCDException e)
		{
			fatal(true, "Error getting of nested output parameter Param_Messa.");

			logThrowable(e);

			return 1;
		}

		// get WRAPPER of multiplexer
		try
		{
			respParams_messageMux = respParam_message.getParameters();
		}
		catch (MCDException e)
		{
			fatal(true, "Error getting nested parameters of multiplexer in Param_Messa.");

			logThrowable(e);

			return 1;
		}

		// add the MUX_CASE element
		try
		{
			// The branch short name is built from the "Case_" prefix and the message type, so
			// "dynamic" and "static" land in different cases.
			muxBranch = respParams_messageMux
					.addMuxBranch(longName2ShortName("Case_", pMessageType));
		}
		catch (MCDException e)
		{
			fatal(true, "Error adding branch to multiplexer in Param_Messa.");

			logThrowable(e);

			return 1;
		}

		// get WRAPPER of MUX_CASE
		try
		{
			respParams_messageMuxBranchElements = muxBranch.getParameters();
		}
		catch (MCDException e)
		{
			fatal(true, "Error getting nested parameters of multiplexer branch of Param_Messa.");

			logThrowable(e);

			return 1;
		}

		// get nested value parameter
		try
		{
			// The variable is reused, so from here on the method works on the parameter inside the
			// branch, not on the outer multiplexer parameter.
			respParam_message = respParams_messageMuxBranchElements
					.getItemByName("Param_Messa");
		}
		catch (MCDException e)
		{
			fatal(true, "Error getting nested parameter Param_Messa from multiplexer branch.");

			logThrowable(e);

			return 1;
		}

		// get value of nested value parameter
		try
		{
			value_message = respParam_message.getValue();
		}
		catch (MCDException e)
		{
			fatal(true, "Error getting MCD value of nested parameter Param_Messa.");

			logThrowable(e);

			return 1;
		}

		// determine MCD data type of value parameter
		try
		{
			// The reported type decides which string setter is used below.
			messageDataType = respParam_message.getType();
		}
		catch (MCDException e)
		{
			fatal(true, "Error determining MCD data type of nested output parameter Param_Messa.");

			logThrowable(e);

			return 1;
		}

		// The decoded type name is used only in this log line.
		debug(true, "MCDDataType of message: " + decodeMcdDataType(messageDataType));

		try
		{
			// data type 1 is an ASCII string, everything else is set as unicode string
			if (messageDataType == 1)
			{
				value_message.setAsciistring(pMessage);
			}
			else
			{
				value_message.setUnicode2string(pMessage);
			}
		}
		catch (MCDException e)
		{
			fatal(true, "Error setting value of nested parameter Param_Messa.");

			logThrowable(e);

			return 1;
		}

		// set parameter value of nested value parameter
		try
		{
			respParam_message.setValue(value_message);

			return 0;
		}
		catch (MCDException e)
		{
			fatal(true, "Error setting MCD value of nested parameter Param_Messa.");

			logThrowable(e);

			return 1;
		}
	}

	/**
	 * Appends one wrapper element and sets only its nested short-name parameter to the given block
	 * name, as a unicode string. Returns 1 at the first failing step and 0 once the value is set.
	 */
	private int addOutdatedDataBlock(final MCDResponseParameters pOutdatedDataBlocks,
			final String pOutDatedDataBlockShortName)
	{

		MCDResponseParameter respParam_outdatedDataBlock = null;
		MCDResponseParameters respParams_outdatedDataBlockWrapper = null;
		MCDResponseParameter respParam_outdatedDataBlockShortName = null;
		MCDValue value_outdatedDataBlockShortName = null;

		// get the next blank entry in the DATA-OBJECT-PROP collection
		try
		{
			respParam_outdatedDataBlock = pOutdatedDataBlocks.addElement();
		}
		catch (MCDException e)
		{
			fatal(true, "Error adding outdated data block to collection of outdated data blocks.");

			logThrowable(e);

			return 1;
		}

		// get parameters of wrapper element
		try
		{
			respParams_outdatedDataBlockWrapper = respParam_outdatedDataBlock.getParameters();
		}
		catch (MCDException e)
		{
			fatal(true, "Error getting parameters from outdated data block wrapper.");

			logThrowable(e);

			return 1;
		}

		// get nested parameter
		try
		{
			respParam_outdatedDataBlockShortName = respParams_outdatedDataBlockWrapper
					.getItemByName("Param_DataBlockSHORTNAME");
		}
		catch (MCDException e)
		{
			fatal(true, "Error getting of nested output parameter Param_DataBlockSHORTNAME.");

			logThrowable(e);

			return 1;
		}

		// get value of nested parameter
		try
		{
			value_outdatedDataBlockShortName = respParam_outdatedDataBlockShortName.getValue();
		}
		catch (MCDException e)
		{
			fatal(true, "Error getting MCD value of nested parameter Param_DataBlockSHORTNAME.");

			logThrowable(e);

			return 1;
		}

		// set value of nested parameter
		try
		{
			value_outdatedDataBlockShortName.setUnicode2string(pOutDatedDataBlockShortName);
		}
		catch (MCDException e)
		{
			fatal(true, "Error setting value of nested parameter Param_DataBlockSHORTNAME.");

			logThrowable(e);

			return 1;
		}

		// set parameter value of nested parameter
		try
		{
			respParam_outdatedDataBlockShortName.setValue(value_outdatedDataBlockShortName);

			return 0;
		}
		catch (MCDException e)
		{
			fatal(true, "Error setting MCD value of nested parameter Param_DataBlockSHORTNAME.");

			logThrowable(e);

			return 1;
		}
	}

	/**
	 * Returns 0 on every path; a null session or a failure to read its short name is only logged,
	 * and nothing is stored in that case.
	 */
	private int readFlashSessionName(final MCDDbFlashSession pDbFlashSession)
	{

		String dbFlashSessionShortName = null;
		String dbFlashSessionLongName = null;

		trace(true, "Entering readFlashSessionName(...).");

		if (pDbFlashSession == null)
		{
			error(true, "pDbFlashSession is null!");
		}
		else
		{
			// get SHORT-NAME of FLASH-SESSION
			try
			{
				dbFlashSessionShortName = pDbFlashSession.getShortName();
			}
			catch (MCDException e)
			{
				error(true, "Error getting SHORT-NAME of SESSION.");

				logThrowable(e);
			}

			// The session is recorded only when its short name was read successfully.
			if (dbFlashSessionShortName != null)
			{
				dbFlashSessionLongName = pDbFlashSession.getLongName();

				if (dbFlashSessionLongName == null)
				{
					// A null long name becomes an empty string, so neither the log line nor the
					// stored map value is ever null.
					dbFlashSessionLongName = "";
				}

				debug(true, "Name of SESSION: " + dbFlashSessionShortName + " (" + dbFlashSessionLongName
						+ ")");

				// The key is the session object and the value is its long name, in the map that is
				// otherwise used for data block display names.
				this.programmableDbFlashDataBlockLongNames.put(pDbFlashSession, dbFlashSessionLongName);
			}
		}

		trace(true, "Leaving readFlashSessionName(...).");

		return 0;
	}

	/**
	 * Returns false at the first failure and true once every index has been read. Each call
	 * replaces the name list and the type map with new empty ones, so entries from an earlier call
	 * are dropped.
	 */
	private boolean readDataBlocks(final MCDDbFlashSession pDbFlashSession)
	{

		trace(true, "Entering readDataBlocks(...).");

		// get dbFlashDataBlocks object
		try
		{
			this.dbFlashDataBlocks = pDbFlashSession.getDbDataBlocks();
		}
		catch (MCDException e)
		{
			debug(true, "Error reading DATABLOCKS.");

			logThrowable(e);

			return false;
		}

		// get number of DATABLOCKS
		try
		{
			// The count is cast to int, then widened back into the long field, and it sizes the
			// list and bounds the loop.
			this.numberOfDbFlashDataBlocks = (int) this.dbFlashDataBlocks.getCount();
		}
		catch (MCDException e)
		{
			debug(true, "Error determining number of DATABLOCKS.");

			logThrowable(e);

			return false;
		}

		// create array to hold relevant DATABLOCK names
		this.programmableDbFlashDataBlockNames = new ArrayList((int) this.numberOfDbFlashDataBlocks);

		// create map to hold relevant DATABLOCK types
		this.programmableDbFlashDataBlockTypes = new HashMap();

		// read each DATABLOCK
		for (int i = 0; i < this.numberOfDbFlashDataBlocks; i++)
		{

			debug(true, "Reading DATABLOCK " + i + ".");

			// The first index that fails stops the loop, so the remaining indices are not read.
			if (!readDataBlockByIndex(i))
			{
				debug(true, "Error reading DATABLOCK with index " + i + ".");

				return false;
			}
		}

		trace(true, "Leaving readDataBlocks(...).");

		return true;
	}
}
