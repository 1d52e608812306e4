package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDControlPrimitive;
import asam.d.MCDDbLocation;
import asam.d.MCDException;
import asam.d.MCDFlashJob;
import asam.d.MCDJob;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDResponse;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDService;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.d.MCDValue;
import asam.job.FlashJobTemplate;
import java.io.PrintWriter;

public class MCD3_FlashJobUDS implements FlashJobTemplate
{
	protected static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/* LogWriter and TraceWriter are used to write log and trace output into file */
	protected PrintWriter logWriter = null;
	protected PrintWriter traceWriter = null;
	private boolean isMcd20002Interface = false;

	/* Log level */
	protected int logLevel = 0;

	protected String jobCompletionStatus = null;
	protected String jobMessage = null;
	protected String jobResult = null;
	protected int jobStatus = -1;

	protected MCDLogicalLink logicalLink = null;
	protected MCDFlashJob job = null;
	protected MCDDbLocation dbLocationOfLogicalLink = null;
	protected String dbLocationName;
	protected boolean isPduApiUsed = false;

	protected static final byte BDM_PARTIAL_CHECKSUMS;

	/* Protocol parameter values kept by the job */
	protected long separationTimeRequest;
	protected long savedNumberOfErrorRepetitions = 0;
	protected long savedStandTiminP2Serve = 0;

	protected boolean targetEcuIsBdm = false;
	protected byte diagnosticAddress = 0;

	protected short bdmNumberOfFlashPages = 178;
	protected short bdmCurrentFlashPage = -1;
	protected byte[] bdmFlashPageState = null;
	protected boolean[] bdmFlashPageIsEmpty = null;
	/*
	 * Page states: 1 - Erased 2 - Downloaded 3 - Checksum done
	 */

	/* Information needed for handling checksum verifications */
	protected MCDService currentService = null;
	protected MCDControlPrimitive controlPrimitive = null;
	protected MCDJob securityAccess = null;
	protected short[] bdmPartialChecksumStartPages = null;
	protected byte[] bdmPartialChecksumNumberOfPages = null;
	protected byte bdmCurrentPartialChecksum = 0;
	protected short bdmNumberOfRepeatedPages = 0;
	protected short bdmEraseDelay = -1;

	/* Information needed for handling erase sequence */
	protected MCDService bdmEraseMemory = null;
	protected MCDRequest bdmEraseMemoryRequest = null;
	protected MCDValue eraseMemorybdmRequestPduValue = null;
	protected byte[] bdmEraseMemoryRequestPdu = null;

	/* Information needed for handling download sequence */
	protected MCDService bdmRequestDownload = null;
	protected MCDRequest bdmRequestDownloadRequest = null;
	protected MCDValue bdmRequestDownloadRequestPduValue = null;
	protected byte[] bdmRequestDownloadRequestPdu = null;
	protected MCDService bdmTransferData = null;
	protected MCDRequest bdmTransferDataRequest = null;
	protected MCDValue bdmTransferDataRequestPduValue = null;
	protected byte[] bdmTransferDataRequestPdu = null;

	/* Information needed for handling check memory */
	protected MCDService bdmCheckMemory = null;
	protected MCDRequestParameter bdmRequestParameterCheckMemoryIndexOfStartPage = null;
	protected MCDValue bdmCheckMemoryIndexOfStartPageValue = null;

	/* Information needed for handling download */
	protected byte[][][] binaryData = null;

	/* Information needed for retrieving the protocol parameters */
	protected MCDProtocolParameterSet protocolParameterSet = null;
	protected MCDStartCommunication startCommunication = null;
	protected MCDStopCommunication stopCommunication = null;

	protected int currentDataChunk = 0;

	/* Repetition counters */
	protected int numberOfInitialRepetitions = 0;
	protected int numberOfTotalRepetitions = 0;

	protected String executeJobLogicBdm() throws MCDException
	{

		int flashJobStatus = 0;
		int flashJobStatusPostProgramming = 0;
		int currentCheck=0;
		int currentDownload=0;
		short lastDownloadPage=0;

		/* Set initial progress */
		setJobProgress(1);

		int FLASHJOB_STEPS=21;
		int currentFlashJobStep = 0;

		// The loop ends as soon as any step leaves a nonzero status or the step counter passes the
		// last step, so a failed step never runs the ones after it.
		while ((currentFlashJobStep < FLASHJOB_STEPS) && (flashJobStatus == 0))
		{
			debug(true, "Current flash job step: " + currentFlashJobStep);
			debug(true, "Current flash job status: " + flashJobStatus);
			switch(currentFlashJobStep)
			{
			case 0: // get services, check ECU's state (Kernel/Application)
				this.bdmPrepareServices(this.logicalLink);
				this.securityAccess = this.securityAccess(this.logicalLink, this.logLevel, "BDM AU48X", null);
				if( this.isPduApiUsed)
				{
					this.setProtocolParameterValue(this.protocolParameterSet, "CP_P3Min", 11500);
				}

				// The address the ECU answered on picks the path: 0x47 runs the whole sequence
				// from step 1, 0x7F skips straight to NAD assignment at step 7, and any other
				// value ends the job with status 2.
				switch (this.diagnosticAddress)
				{
				case 0x47:
					debug(true, "Application active.");
					currentFlashJobStep++;
					break;
				case 0x7F:
					debug(true, "Kernel active.");
					currentFlashJobStep = 7;
					break;
				default:
					flashJobStatus = 2;
				}
				break;

			case 1: // session change to programming session
				debug(true, "Switching session.");
				currentService = this.diagnosticSessionControl(this.logicalLink, false, "Programming Session", false);
				flashJobStatus = executeDiagComPrimitiveSync(this.logicalLink, currentService, 3, true);
				currentFlashJobStep++;
				break;
			case 2: // security access
				// Security access is sent with no repeats; the saved repeat count is put back
				// right after so later requests keep their normal retry behavior.
				this.setRepeatRequestCounter(0);
				flashJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.securityAccess, 1, true);
				this.setRepeatRequestCounter(this.savedNumberOfErrorRepetitions);
				currentFlashJobStep++;
				break;

			case 3: // routine control erase memory
				if (this.dbLocationName.startsWith("EV_BDMLear"))
				{
					if(isPduApiUsed)
					{
						bdmSetResponseExpected(true, (int)savedStandTiminP2Serve);
					}
					else
					{
						bdmSetResponseExpected(true, 12);
					}
				}
				else
				{
					bdmSetResponseExpected(false, 12);
				}

				currentService = bdmRoutineControlEraseMemory(this.logicalLink, bdmGetPageIndexByNumber(0), (byte) 0x00);
				flashJobStatus = executeDiagComPrimitiveSync(this.logicalLink, currentService, 3, true);
				debug(true, "routineControlEraseMemory done.");
				currentFlashJobStep++;
				break;
			case 4: // communication Stop
				if( !this.isPduApiUsed)
				{
					this.controlPrimitive = this.stopCommunication(this.logicalLink);
					flashJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.controlPrimitive, 3, true);
					debug(true, "Communication stopped.");
				}
				// Adds two, from 4 to 6, because there is no step 5.
				currentFlashJobStep=currentFlashJobStep+2;
				break;
			// With the PDU API the address is changed through the extended CAN address parameters
			// and the link is not restarted; otherwise DiagnosticAddress is set and communication
			// is restarted so the new address takes effect.
			case 6: // communication start (addr: 0x7f)
				if( this.isPduApiUsed)
				{
					this.setProtocolParameterValue(this.protocolParameterSet, "CP_CanPhysReqExtAddr", 0x7F);
					this.setProtocolParameterValue(this.protocolParameterSet, "CP_CanRespUSDTExtAddr", 0x7F);
				}
				else
				{
					this.setProtocolParameterValue(this.protocolParameterSet, "DiagnosticAddress", 0x7F);
				}
				if( !this.isPduApiUsed)
				{
					this.controlPrimitive = this.startCommunication(this.logicalLink);
					flashJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.controlPrimitive, 3, true);
					debug(true, "Communication started.");
				}
				currentFlashJobStep++;
				break;
			case 7: // Assign NAD on Kernel (Address 0x7F)
				bdmSetResponseExpected(false, 24);
				if( this.isPduApiUsed)
				{
					this.setProtocolParameterValue(this.protocolParameterSet, "CP_CanPhysReqExtAddr", 0x7F);
					this.setProtocolParameterValue(this.protocolParameterSet, "CP_CanRespUSDTExtAddr", 0x7F);
				}
				else
				{
					this.setProtocolParameterValue(this.protocolParameterSet, "SupPosRspMsgHandling", "disabled");
					this.setProtocolParameterValue(this.protocolParameterSet, "DiagnosticAddress", 0x7F);
				}

				currentService = bdmAssignNAD(this.logicalLink, "Analog Devices Inc.", "ADuC7032", (byte) 0x47);
				int i=0;
				for(i=0;i<40;i++)
				{
					flashJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, currentService, 3, true);
				}
				debug(true, "NAD assigned.");
				currentFlashJobStep++;
				break;
			case 8: // communication stop
				if( !this.isPduApiUsed)
				{
					this.controlPrimitive = stopCommunication(this.logicalLink);
					flashJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.controlPrimitive, 3, true);
					debug(true, "Communication stopped.");
				}
				currentFlashJobStep++;
				break;
			case 9: // communication start (addr: 0x47)
				if( this.isPduApiUsed)
				{
					this.setProtocolParameterValue(this.protocolParameterSet, "CP_CanPhysReqExtAddr", 0x47);
					this.setProtocolParameterValue(this.protocolParameterSet, "CP_CanRespUSDTExtAddr", 0x47);
				}
				else
				{
					this.setProtocolParameterValue(this.protocolParameterSet, "DiagnosticAddress", 0x47);
				}
				if( !this.isPduApiUsed)
				{
					this.controlPrimitive = startCommunication(this.logicalLink);
					flashJobStatus = this.executeDiagComPrimitiveSync(this.logicalLink, this.controlPrimitive, 3, true);
					debug(true, "Communication started.");
				}
				// Page counters start at page 0 for the erase and download steps that follow.
				this.bdmCurrentFlashPage = 0;
				bdmNumberOfRepeatedPages = 0;
				currentFlashJobStep++;
				break;
			case 10: // BDM: "Erase dummy"
				// Step 17 jumps back here when a checksum fails, so the page counters are reset
				// again before the full erase.
				this.bdmCurrentFlashPage = 0;
				bdmNumberOfRepeatedPages = 0;
				currentFlashJobStep++;
				break;
			case 11: // BDM: "Erase hard"
				// The timeout grows with the page count, in integer arithmetic; for example 178
				// pages with an erase delay of 30 gives 178 * 30 / 3 = 1780.
				bdmSetResponseExpected(false, bdmNumberOfFlashPages * bdmEraseDelay / 3);
				// The page count goes into one byte of the request, so 178 is sent as 0xB2 and a
				// count above 255 would wrap.
				this.bdmEraseMemoryRequestPdu[4] = (byte) bdmNumberOfFlashPages;
				bdmRoutineControlEraseMemory(this.bdmEraseMemoryRequest, this.eraseMemorybdmRequestPduValue, this.bdmEraseMemoryRequestPdu, bdmGetPageIndexByNumber(0));
				if(isPduApiUsed)
				{
					bdmEraseMemory.setRuntimeTransmissionMode(27140);
				}
				this.bdmEraseMemory.executeSync();
				// After the full erase every page counts as erased (state 1), which lets step 12
				// skip erasing each page again.
				for (i = 0; i < bdmNumberOfFlashPages; i++)
				{
					this.bdmFlashPageState[i] = 1;
				}
				// Starts from the last page, 177 with 178 pages; step 12 treats -1 as the end of
				// the pages.
				bdmCurrentFlashPage = (short) (bdmNumberOfFlashPages - 1);
				bdmSetResponseExpected(false, 12);
				currentDownload = 0;
				currentFlashJobStep++;
				break;
			case 12: // BDM: "Erase empty pages"
				// -1 means no page is left: go to the partial checksum checks at step 17 (12 + 5).
				if (this.bdmCurrentFlashPage == -1)
				{
					debug(true, "Number of repeated pages: " + bdmNumberOfRepeatedPages);
					this.bdmCurrentFlashPage = 0;
					this.bdmCurrentPartialChecksum = 0;
					currentFlashJobStep = currentFlashJobStep +5;
					break;
				}
				debug(true, "flashPageState: " + bdmFlashPageState[bdmCurrentFlashPage]);
				// Only a page that is no longer in the erased state is erased again, one page at a
				// time, with the per-page delay as timeout.
				if (bdmFlashPageState[bdmCurrentFlashPage] != 1)
				{
					bdmSetResponseExpected(false, bdmEraseDelay);
					this.bdmEraseMemoryRequestPdu[4] = 1; // only 1 page at a time
					bdmRoutineControlEraseMemory(this.bdmEraseMemoryRequest, this.eraseMemorybdmRequestPduValue, this.bdmEraseMemoryRequestPdu, bdmGetPageIndexByNumber(bdmCurrentFlashPage));
					this.bdmEraseMemory.executeSync();
					bdmFlashPageState[bdmCurrentFlashPage] = 1;
					bdmSetResponseExpected(false, 12);
				}
				else
				{
					debug(true, "Skipping eraseMemory"); // EVENT: Skipping erase
				}
				currentDownload = 0;
				currentFlashJobStep++;
				break;

			case 13: // BDM: "Download"
				// The first pass sends RequestDownload and stays on this step; the second pass,
				// with currentDownload at 1, moves on to the transfer.
				if (currentDownload == 1)
				{
					currentFlashJobStep++;
					break;
				}
				// An empty page skips both download and transfer and goes straight to verify at
				// step 16.
				if (bdmFlashPageIsEmpty[bdmCurrentFlashPage])
				{
					debug(true, "Skipping empty page: " + bdmCurrentFlashPage); // EVENT: Skipping
					currentCheck=0;
					lastDownloadPage=bdmCurrentFlashPage;
					currentFlashJobStep=currentFlashJobStep+3;
					break;
				}
				debug(true, "RD: bdmCurrentFlashPage: " + bdmCurrentFlashPage);

				bdmRequestDownload(bdmRequestDownloadRequest, bdmRequestDownloadRequestPduValue, bdmRequestDownloadRequestPdu, bdmGetPageIndexByNumber(bdmCurrentFlashPage));
				bdmSetResponseExpected(false, 12);

				for (short y = 0; y < 1; y++) // runs only once
				{
					this.bdmRequestDownload.executeSync();
				}
				currentDownload++;
				this.currentDataChunk = 0;
				debug(true, "requestDownload done."); // EVENT: Running downloads
				break;
			case 14: // BDM: "Transfer"
				// Sends every chunk of the page's data (binaryData is indexed page, chunk, bytes),
				// then jumps over step 15 to verify at step 16.
				for (short y = 0; y < this.binaryData[bdmCurrentFlashPage].length; y++)
				{
					bdmTransferData(bdmTransferDataRequest, bdmTransferDataRequestPduValue, bdmTransferDataRequestPdu, this.binaryData[bdmCurrentFlashPage][y]);
					this.bdmTransferData.executeSync();
				}
				lastDownloadPage=bdmCurrentFlashPage;
				bdmFlashPageState[bdmCurrentFlashPage] = 2;
				currentFlashJobStep++;
				currentFlashJobStep++;
				break;

			case 15: // TDS execute single binary chunk
				debug(true, "Current flash page: " + bdmCurrentFlashPage);
				debug(true, "Current data chunk: " + this.currentDataChunk);
				// This step repeats once per chunk: each pass sends one chunk and stays here until
				// the chunk index reaches the chunk count.
				if (this.currentDataChunk < this.binaryData[bdmCurrentFlashPage].length)
				{
					debug(true, "Length of current data chunk: " + this.binaryData[bdmCurrentFlashPage][this.currentDataChunk].length);

					if (this.currentService == null)
					{
						flashJobStatus = 2;
					}
					else
					{
						// Reset currentService to its default values in case some parameters
						// may have changed in the previous iteration ...
						this.currentService.resetToDefaultValues();
					}
					setTransferRequestParameterRecord(this.currentService, this.binaryData[bdmCurrentFlashPage][this.currentDataChunk]);

					// Only the last chunk is executed with removal from the logical link, so the
					// same service object can be reused for every earlier chunk.
					if (this.currentDataChunk < (this.binaryData[bdmCurrentFlashPage].length - 1))
					{
						// This isn't the last data chunk, keep the service on the logical link
						flashJobStatus = executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, false);
						// Increase current data chunk
						this.currentDataChunk++;
						break;
					}

					// This is the last data chunk, remove the service from the logical link
					flashJobStatus = executeDiagComPrimitiveSync(this.logicalLink, this.currentService, 1, true);
					// Increase current data chunk
					this.currentDataChunk++;
					bdmFlashPageState[bdmCurrentFlashPage] = 2;
					break;
				}
				currentCheck=0;
				lastDownloadPage=bdmCurrentFlashPage;
				currentFlashJobStep++;
				break;

			case 16: // BDM: "Verify"
				// While this holds, the page is verified and the step repeats with currentCheck
				// counted up; otherwise control goes back 4 steps to step 12 with currentCheck
				// reset.
				if ((bdmCurrentFlashPage == lastDownloadPage) && ((bdmCurrentFlashPage != lastDownloadPage) || (bdmFlashPageState[bdmCurrentFlashPage] == 3) || (currentCheck != 1)))
				{
					if(isPduApiUsed)
					{
						bdmSetResponseExpected(true, (int)savedStandTiminP2Serve);
					}
					else
					{
						bdmSetResponseExpected(true, 12);
					}
					bdmSetIndexOfStartPageCheckMemory(bdmRequestParameterCheckMemoryIndexOfStartPage, bdmCheckMemoryIndexOfStartPageValue, bdmGetPageIndexByNumber(bdmCurrentFlashPage));
					flashJobStatus = executeDiagComPrimitiveSync(this.logicalLink, this.bdmCheckMemory, 1, false);
					currentCheck++;
					break;
				}
				currentCheck = 0;
				currentFlashJobStep=currentFlashJobStep-4;
				break;
			case 17: // routine control check memory for each partial checksum
				if (bdmCurrentPartialChecksum < BDM_PARTIAL_CHECKSUMS)
				{
					if(isPduApiUsed)
					{
						bdmSetResponseExpected(true, (int)savedStandTiminP2Serve);
					}
					else
					{
						bdmSetResponseExpected(true, 12);
					}
					this.currentService = bdmRoutineControlCheckMemory(
							this.logicalLink,
							bdmGetPageIndexByNumber(this.bdmPartialChecksumStartPages[this.bdmCurrentPartialChecksum]),
							this.bdmPartialChecksumNumberOfPages[this.bdmCurrentPartialChecksum]
					);
					flashJobStatus = executeDiagComPrimitiveSync(this.logicalLink, currentService, 3, true);
					// A checksum failure is reported through jobStatus 9 rather than
					// flashJobStatus; it is cleared and the whole sequence restarts at step 10.
					if(jobStatus==9)
					{
						// "CheckMemory" failed, so the whole flash has to be reprogrammed
						debug(true, "Checksum verification failed - reprogramming all pages."); // EVENT: Failed CS
						jobStatus = 0;
						currentFlashJobStep=10;
					}
					break;
				}
				currentFlashJobStep++;
				break;

			case 18: // BDM: "Both CS OK" 
				currentFlashJobStep++;
				break;

			case 19: // BDM "Hard Reset"
				bdmSetResponseExpected(false, 12);
				currentService = ecuReset(this.logicalLink, false, "Hard Reset");
				flashJobStatus = executeDiagComPrimitiveSync(this.logicalLink, currentService, 3, true);
				if(isPduApiUsed)
				{
					// The response expectation is put back after the reset so later requests use
					// the normal timing again.
					bdmSetResponseExpected(true, (int)savedStandTiminP2Serve);
				}
				else
				{
					bdmSetResponseExpected(true, 12);
				}
				debug(true, "ecuResetHardReset done.");
				currentFlashJobStep++;
				break;
			case 20: // Flash Job finished successfully
				currentFlashJobStep++;
				break;

			default:
			}
			// A status of 3 from the session change at step 1 is not treated as a failure: the
			// status is cleared and the step jumps from 2 to 4, skipping security access and the
			// erase request.
			if(currentFlashJobStep==2 && flashJobStatus==3)
			{
				// session change was not sent: go on and skip steps 2 and 3
				flashJobStatus=0;
				currentFlashJobStep++;
				currentFlashJobStep++;
			}
		} // end while

		debug(true, "Final flash job status: " + flashJobStatus);
		debug(true, "Final flash job status: " + flashJobStatus);
		setJobProgress(99);

		// Completion strings are set only on success; otherwise the method returns whatever
		// jobCompletionStatus held before, which may be null.
		if (flashJobStatus == 0)
		{
			flashJobStatus = flashJobStatusPostProgramming;
		}
		/* Set job completion status */
		if (flashJobStatus == 0)
		{
			this.jobCompletionStatus = "Job completed successfully";
			this.jobMessage = "Update programming finished successfully";
			this.jobResult = "Programming successful finished";
			this.jobStatus = 0;
		}

		return (this.jobCompletionStatus);
	}

	/**
	 * Any exception or error thrown while finalizing is logged and turns the job status into 1;
	 * nothing is rethrown to the caller.
	 */
	protected void finalizeJobGuarded()
	{
		try
		{
			finalizeJob();
		}
		catch(Exception e)
		{
			debug(true, "Caught Exception in finalizeJob() method.");
			logThrowable(e);
			this.jobStatus = 1;
		}
		catch(Throwable t)
		{
			debug(true, "Caught Throwable in finalizeJob() method.");
			logThrowable(t);
			this.jobStatus = 1;
		}
	}

	protected void finalizeJob()
	{
		MCDResult finalResult = null;
		MCDResponse finalResponse = null;
		debug(true, "Entering finalizeJob(...).");

		// The start and stop communication primitives are only used without the PDU API, so they
		// are only removed in that case. Each removal has its own try so that a failure in the
		// first still lets the second run.
		if (!this.isPduApiUsed)
		{
			debug(true, "Removing MCDStartCommunication from LogicalLink.");
			try
			{
				this.logicalLink.removeDiagComPrimitive(this.startCommunication);
			}
			catch(MCDException mcde)
			{
				debug(true, "Error removing MCDStartCommunication from logical link.");
				logThrowable(mcde);
			}
			debug(true, "Removing MCDStopCommunication from LogicalLink.");
			try
			{
				this.logicalLink.removeDiagComPrimitive(this.stopCommunication);
			}
			catch(MCDException mcde)
			{
				debug(true, "Error removing MCDStopCommunication from logical link.");
				logThrowable(mcde);
			}
		}

		// Set job status to OK if programming finished successfully
		if (this.jobMessage.equalsIgnoreCase("Update programming finished successfully"))
		{
			this.jobStatus = 0;
		}
		else if (this.jobStatus == 0)
		{
			this.jobStatus = 2;
		}

		debug(true, "Creating final job result.");
		finalResult = this.createFinalResult();

		debug(true, "Adding response.");
		finalResponse = addResponse(finalResult, true);

		debug(true, "Adding job output parameters to response.");
		this.addOutputParameters(finalResponse);

		// Logging is closed only after the result is sent, so every step up to and including the
		// send is still written to the log.
		this.sendFinalResult(finalResult);
		debug(true, "Final result sent." + LINE_SEPARATOR);
		this.finalizeLogging();
	}

	protected void finalizeLogging()
	{

		if (this.targetEcuIsBdm)
		{
			debug(true, "Number of flash pages   : " + bdmNumberOfFlashPages);
			debug(true, "Number of repeated pages: " + bdmNumberOfRepeatedPages);
		}
		else
		{
			debug(true, "Initial  repetitions: " + this.numberOfInitialRepetitions);
			debug(true, "Repeated repetitions: " + (this.numberOfTotalRepetitions - this.numberOfInitialRepetitions));
			debug(true, "Total    repetitions: " + this.numberOfTotalRepetitions);
			debug(true, "Last value of STmin : " + this.separationTimeRequest + " \u00b5s");
		}
		debug(true, "Logging stopped in finalizeLogging(...) on " + buildDateString() + " at " + buildTimeString() + ".");
		debug(true, "Job runtime: " + getCurrentJobRuntimeAsString());
		debug(true, "--------------------------------------------------------------------------------");
		debug(true,"End of log.");
		debug(true, "--------------------------------------------------------------------------------");
		busTrace(true,"");
		busTrace(true, "--------------------------------------------------------------------------------");
		busTrace(true,"End of trace.");
		busTrace(true, "--------------------------------------------------------------------------------");

		// Close log writer
		if (this.logWriter != null)
		{
			// Written before close because nothing can be logged once the writer is closed.
			debug(true, "Leaving finalizeLogging(...).");
			this.logWriter.close();
		}
		// Close trace writer
		if (this.traceWriter != null)
		{
			this.traceWriter.close();
		}
	}

	protected MCDResult createFinalResult()
	{
		// Returns null if the result cannot be created; addResponse handles a null result by
		// logging an error.
		MCDResult result = null;
		
		try
		{
			result = this.job.createResult(1795, 0, "", 0, "", 2049);
		}
		catch(MCDException e)
		{
			debug(true, "Error creating job result.");
			logThrowable(e);
		}
		return result;
	}

	protected MCDResponse addResponse(MCDResult pResult, boolean pIsPositiveResponse)
	{
		MCDResponses responses = null;
		MCDResponse response = null;

		trace(true, "Entering addResponse(...).");
		if (pResult == null)
		{
			error(true, "addResponse() called with null argument!");
		}
		else
		{
			try
			{
				responses = pResult.getResponses();
			}
			catch(MCDException mcde)
			{
				error(true, "Error getting responses from result.");
				logThrowable(mcde);
			}
			if(responses == null)
			{
				error(true, "MCDResult.getResponses() returned null!");
			}
			else
			{
				// Negative responses are refused on interfaces older than MCD 2.00.02, and null is
				// returned with no response added.
				if(!this.isMcd20002Interface && !pIsPositiveResponse)
				{
					fatal(true, "Negative responses are NOT supported with MCD 2.00.01 or earlier!");
					return null;
				}

				response = addResponse(responses, this.dbLocationOfLogicalLink, pIsPositiveResponse);
			}
		}
		trace(true, "Leaving addResponse(...).");
		return response;
	}

}
