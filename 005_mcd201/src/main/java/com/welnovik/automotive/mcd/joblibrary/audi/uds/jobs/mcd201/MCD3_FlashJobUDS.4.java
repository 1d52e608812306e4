package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDService;
import asam.d.MCDStartCommunication;
import asam.job.FlashJobTemplate;
import java.util.Map;
import java.util.Set;

/**
 * UDS update-programming flash job run as numbered steps. Steps 0 to 18 program the blocks, and
 * steps 19 to 27 reset the ECU and restore diagnostic settings. Statuses are ints where 0 means
 * success.
 */
public class MCD3_FlashJobUDS implements FlashJobTemplate {

	protected int logLevel = 0;

	protected String jobCompletionStatus = null;
	protected String jobMessage = null;
	protected String jobResult = null;
	protected int jobStatus = -1;

	protected MCDLogicalLink logicalLink = null;

	protected String dbFlashSessionName = null;

	/**
	 * Determines if a flash job using PDU API is used. With the PDU API the
	 * protocol parameters have different names and some of their values have a
	 * different format.
	 */
	protected boolean isPduApiUsed = false;

	/**
	 * The following variables define the allowed parameters for certain diagnostic
	 * services in the update programming procedure.
	 */
	protected byte LFID_EM;
	protected byte AFID_EM;
	protected byte LFID_RD;
	protected byte AFID_RD;
	protected byte LFID_CM;
	protected byte AFID_CM;
	/**
	 * -1 means step 17 sends the checksum's own length.
	 */
	protected short LI_CM = -1;

	protected boolean partialFlashProgrammingEnabled = true;

	protected int vwDeviceNumber = 2097151; // 0x1fffff
	protected short importerNumber = 1023; // 0x3ff
	protected int workshopNumber = 99999; // 0x1869f
	protected byte year = 0;
	protected byte month = 0;
	protected byte day = 0;

	protected boolean forceSTminLowerLimitAtJobStart = false;

	/**
	 * STmin limits in µs. Step 14 raises separationTimeRequest toward sTminUpperLimit and aborts
	 * once it is reached.
	 */
	protected long sTminLowerLimit = 0;
	protected long sTminUpperLimit = 2000;
	protected long separationTimeRequest;

	protected long savedNumberOfErrorRepetitions = 0;
	protected long savedP3CanClientFunc = 0;
	private long savedRequestTime = 0;

	protected MCDService currentService = null;

	protected MCDJob checkOwnIdents = null;
	protected MCDJob securityAccess = null;
	protected MCDJob writeFingerprint = null;
	protected MCDJob jobStartCommunication = null;

	protected byte[] m_securityAlgorithm = null;

	protected int numberOfDataBlocks = 0;
	private MCDDbFlashDataBlock[] dbDataBlocks = null;
	private Map dataBlockShortNames = null;
	protected String[] dataBlockType = null;
	protected Map flashwareChecksums = null;
	protected Map flashwareSignatures = null;
	protected byte[][] flashwareChecksum = (byte[][]) null;
	protected byte[][] flashwareSignature = (byte[][]) null;
	protected int[] numberOfFlashSegments = null;
	protected long[][] sourceStartAddress = (long[][]) null;
	protected long sourceStartAddressOfLogicalSoftwareBlock = 0;
	protected long[][] uncompressedSize = (long[][]) null;
	protected String[] compressionMethod = null;
	protected String[] encryptionMethod = null;

	protected MCDProtocolParameterSet protocolParameterSet = null;
	protected MCDStartCommunication startCommunication = null;

	protected int maximumNumberOfTransferDataRepetitions = 0;
	protected int currentFlashDataBlock = 0;
	private String currentFlashDataBlockShortName = null;
	protected int currentFlashSegment = 0;
	protected byte[][] binaryDataChunks = (byte[][]) null;

	protected int numberOfDataChunks = 0;
	protected int currentDataChunk = 0;
	/**
	 * Index of the chunk on the previous pass of step 14; an unchanged index counts as a
	 * repetition.
	 */
	protected int lastDataChunk = 0;

	protected byte currentBlockSequenceCounter = 0;
	protected int numberOfInitialRepetitions = 0;
	protected int numberOfTotalRepetitions = 0;
	protected int numberOfTransferDataRepetitions = 0;
	protected int numberOfRepetitionsWithCurrentSTmin = 0;
	/**
	 * Raised to 25 once STmin exceeds 1000 µs.
	 */
	protected int maximumNumberOfRepetitionsWithCurrentSTmin = 10;

	/**
	 * Makes numberOfInitialRepetitions count each chunk that needed at least one repetition only
	 * once.
	 */
	protected boolean initialRepetition = true;

	protected Set outdatedDataBlocks = null;

	protected String executeJobLogic() throws MCDException {

		int flashJobStatus = 0;
		int flashJobStatusPostProgramming = 0;

		setJobProgress(1L);

		// programming steps run from 0 to JOB_STEPS - 10, post-programming steps up to JOB_STEPS - 1
		int JOB_STEPS = 28;
		int currentJobStep = 0;
		// The loop runs programming steps 0 to 18 only while each step returns status 0. The one
		// exception is status 3 at step 14, which keeps TransferData going so step 14 can count
		// and repeat the chunk. Setting the step to JOB_STEPS - 9 (19) is how a step ends this
		// loop early.
		while ((currentJobStep < JOB_STEPS - 9) && (flashJobStatus == 0 || (currentJobStep == 14 && flashJobStatus == 3))) {
			debug(true, "Current flash job step: " + currentJobStep);
			debug(true, "Current flash job status: " + flashJobStatus);
			switch (currentJobStep) {
			case 0:
				// check OwnIdent
				try {
					// If creating the ident check throws NullPointerException, partial programming
					// is turned off and every block is flashed.
					checkOwnIdents = checkOwnIdents(logicalLink, logLevel, dbFlashSessionName);
				} catch (NullPointerException npe) {
					warn(true, "Error creating SinglJob_CheckOwnIdent - disabling partial programming.");
					partialFlashProgrammingEnabled = false;
				}

				// new created - as single job
				securityAccess = securityAccess(logicalLink, logLevel, "Bootloader", m_securityAlgorithm);

				// new created - as single job
				writeFingerprint = writeFingerprint(logicalLink, logLevel, "F15A update programming fingerprint", vwDeviceNumber,
						importerNumber, workshopNumber, year, month, day);

				// new created - as single job
				jobStartCommunication = startCommunication(logicalLink, logLevel, vwDeviceNumber, importerNumber, workshopNumber,
						year, month, day);

				// With the flag set, the job starts with STmin at sTminLowerLimit, from which step
				// 14 raises it.
				if (forceSTminLowerLimitAtJobStart == true) {
					separationTimeRequest = sTminLowerLimit;
					debug(true, "Forcing STmin to lower limit.");
					updateSeparationTimeRequest(protocolParameterSet, separationTimeRequest);
				}

				if (partialFlashProgrammingEnabled) {
					debug(true, "Checking OWN-IDENTS.");
					flashJobStatus = executeDiagComPrimitiveSync(logicalLink, checkOwnIdents, 1, true);
					debug(true, "Checked OWN-IDENTS.");
				}

				// When partial programming finds no outdated block, the job jumps to step 19,
				// which ends this loop. The post-programming steps are then skipped too, so
				// nothing more is sent to the ECU.
				if (partialFlashProgrammingEnabled && outdatedDataBlocks != null && outdatedDataBlocks.size() == 0) {
					currentJobStep = JOB_STEPS - 9;
					continue;
				}

				// Under the PDU API the extended session request goes out with functional
				// addressing, and physical addressing is restored right after it. A negative
				// response (status 12) is accepted here.
				if (isPduApiUsed) {
					setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Functional");
				}

				currentService = diagnosticSessionControl(logicalLink, Boolean.TRUE, "Extended Diagnostic Session",
						true);
				flashJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 1, true);

				if (isPduApiUsed) {
					setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Physical");
				}

				if (flashJobStatus == 12) {
					debug(true, "Got negative response.");
					flashJobStatus = 0;
				}

				setJobProgress(2L);
				currentJobStep++;
				break;

			case 1:
				currentService = diagnosticSessionControl(logicalLink, Boolean.FALSE, "Extended Diagnostic Session",
						false);
				flashJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 1, true);
				setJobProgress(3L);
				currentJobStep++;
				break;

			case 2:
				currentService = routineControlCheckProgrammingPreconditions(logicalLink);
				flashJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);
				setJobProgress(4L);
				currentJobStep++;
				break;

			case 3:
				// Functional addressing stays set across steps 3 and 4 and returns to physical
				// only after CommunicationControl in step 4. Status 12 is accepted in both steps.
				if (isPduApiUsed) {
					setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Functional");
				}
				currentService = controlDtcSetting(logicalLink, Boolean.TRUE, "Off");
				flashJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);

				if (flashJobStatus == 12) {
					flashJobStatus = 0;
				}

				setJobProgress(5L);
				currentJobStep++;
				break;

			case 4:
				currentService = communicationControl(logicalLink, Boolean.TRUE, "Enable Rx And Disable Tx",
						"Normal Communication Messages", "All Networks");
				flashJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);

				if (isPduApiUsed) {
					setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Physical");
				}

				if (flashJobStatus == 12) {
					flashJobStatus = 0;
				}

				setJobProgress(6L);
				currentJobStep++;
				break;

			case 5:
				currentService = diagnosticSessionControl(logicalLink, Boolean.FALSE, "Programming Session",
						false);
				flashJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);
				currentJobStep++;
				setJobProgress(7L);
				break;

			case 6:
				// Error repetitions are off only while SecurityAccess runs and are restored to the
				// saved value right after. Step 9 does the same for the fingerprint.
				if (isPduApiUsed) {
					setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", 0L);
				} else {
					setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", 0L);
				}

				flashJobStatus = executeDiagComPrimitiveSync(logicalLink, securityAccess, 1, true);

				if (isPduApiUsed) {
					setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp",
							savedNumberOfErrorRepetitions);
				} else {
					setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions",
							savedNumberOfErrorRepetitions);
				}

				setJobProgress(8L);
				// Goes straight to step 9; there are no steps 7 and 8.
				currentJobStep += 3;
				break;

			case 9:
				if (isPduApiUsed) {
					setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", 0L);
				} else {
					setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", 0L);
				}

				flashJobStatus = executeDiagComPrimitiveSync(logicalLink, writeFingerprint, 1, true);

				if (isPduApiUsed) {
					setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp",
							savedNumberOfErrorRepetitions);
				} else {
					setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions",
							savedNumberOfErrorRepetitions);
				}

				setJobProgress(9L);
				currentJobStep++;
				break;

			// Dispatcher for data blocks: ERASE blocks go to step 11, DRIVER and DATA blocks to
			// step 12, and once every block is handled the job goes to step 18. A DATA block with
			// one segment runs 10, 12, 13, 14 per chunk, 15, 16, 17 and back to 10.
			case 10:
				sourceStartAddressOfLogicalSoftwareBlock = 0;

				if (currentFlashDataBlock < numberOfDataBlocks) {
					debug(true, "Current flash data block: " + currentFlashDataBlock);
					currentFlashDataBlockShortName = (String) dataBlockShortNames.get(dbDataBlocks[currentFlashDataBlock]);
					debug(true, "SHORT-NAME of current flash data block: " + currentFlashDataBlockShortName);

					// With partial programming, a block whose SHORT-NAME is not in
					// outdatedDataBlocks gets neither erase nor download.
					if (partialFlashProgrammingEnabled && outdatedDataBlocks != null
							&& !outdatedDataBlocks.contains(currentFlashDataBlockShortName)) {
						info(true, "[PFL] Skipping data block " + currentFlashDataBlockShortName
								+ " since it is already up to date.");
						currentFlashDataBlock++;
						currentFlashSegment = 0;
						continue;
					}

					if (currentFlashSegment < numberOfFlashSegments[currentFlashDataBlock]) {
						debug(true, "Current flash segment   : " + currentFlashSegment);
						if (dataBlockType[currentFlashDataBlock].equalsIgnoreCase("ERASE")) {
							currentJobStep++;
						} else if (dataBlockType[currentFlashDataBlock].equalsIgnoreCase("DRIVER")
								|| dataBlockType[currentFlashDataBlock].equalsIgnoreCase("DATA")) {
							currentJobStep += 2;
						}
					} else {
						currentFlashDataBlock++;
						currentFlashSegment = 0;
					}
				} else {
					currentJobStep += 8;
				}

				break;

			case 11:
				currentService = routineControlEraseMemory(logicalLink, LFID_EM, AFID_EM,
						sourceStartAddress[currentFlashDataBlock][currentFlashSegment],
						uncompressedSize[currentFlashDataBlock][currentFlashSegment]);

				sourceStartAddressOfLogicalSoftwareBlock = sourceStartAddress[currentFlashDataBlock][currentFlashSegment];
				flashJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);

				currentFlashSegment++;
				// Back in step 10 the next segment of the same block is erased; step 10 moves to
				// the next block once all segments are done.
				currentJobStep--;
				break;

			case 12:
				currentService = requestDownload(logicalLink, compressionMethod[currentFlashDataBlock],
						encryptionMethod[currentFlashDataBlock], LFID_RD, AFID_RD,
						sourceStartAddress[currentFlashDataBlock][currentFlashSegment],
						uncompressedSize[currentFlashDataBlock][currentFlashSegment]);

				// Only the first segment's address is kept, because step 16 loops back here for
				// further segments without passing step 10. Step 17 checks memory from this
				// address.
				if (sourceStartAddressOfLogicalSoftwareBlock == 0) {
					sourceStartAddressOfLogicalSoftwareBlock = sourceStartAddress[currentFlashDataBlock][currentFlashSegment];
				}

				flashJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);
				currentJobStep++;
				break;

			// Error repetitions are switched off for TransferData and stay off until step 15 sets
			// them to 2. Each segment starts with block sequence counter 1 and a fresh repetition
			// count.
			case 13:
				if (isPduApiUsed) {
					setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", 0L);
				} else {
					setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", 0L);
				}

				currentBlockSequenceCounter = 1;
				currentService = transferData(logicalLink, currentBlockSequenceCounter, binaryDataChunks[currentDataChunk]);
				lastDataChunk = currentDataChunk;
				numberOfTransferDataRepetitions = 0;
				initialRepetition = true;
				flashJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 1, false);
				currentJobStep++;
				break;

			// A pass where currentDataChunk still equals lastDataChunk counts as a repetition of
			// that chunk. Going over either the per-chunk limit or the limit for the current STmin
			// raises STmin and clears both counters. Once STmin has reached sTminUpperLimit,
			// status 20 ends programming instead.
			case 14:
				debug(true, "Current data chunk: " + currentDataChunk);
				if (currentDataChunk == lastDataChunk) {
					if (initialRepetition == true) {
						initialRepetition = false;
						numberOfInitialRepetitions++;
					}

					numberOfTotalRepetitions++;
					numberOfTransferDataRepetitions++;
					numberOfRepetitionsWithCurrentSTmin++;

					debug(true, "Repetition counter of currentDataChunk: " + numberOfTransferDataRepetitions);

					if ((numberOfTransferDataRepetitions > maximumNumberOfTransferDataRepetitions)
							|| (numberOfRepetitionsWithCurrentSTmin > maximumNumberOfRepetitionsWithCurrentSTmin)) {
						debug(true, "Current/maximum STmin: " + separationTimeRequest + " / " + sTminUpperLimit + " \u00b5s");
						if (separationTimeRequest < sTminUpperLimit) {
							if (numberOfTransferDataRepetitions > maximumNumberOfTransferDataRepetitions) {
								debug(true, "Increasing STmin due to 3 repetitions of one block.");
							} else {
								debug(true, "Increasing STmin due to "
										+ maximumNumberOfRepetitionsWithCurrentSTmin
										+ " repetitions with current value of STmin.");
							}

							separationTimeRequest = increaseSeparationTimeRequest(separationTimeRequest);
							updateSeparationTimeRequest(protocolParameterSet, separationTimeRequest);
							numberOfTransferDataRepetitions = 0;
							numberOfRepetitionsWithCurrentSTmin = 0;

							// Above 1000 µs more repetitions are allowed per STmin value. At 800
							// µs the next raise comes on the 11th repetition, at 1200 µs only on
							// the 26th.
							if (separationTimeRequest <= 1000) {
								maximumNumberOfRepetitionsWithCurrentSTmin = 10;
							} else {
								maximumNumberOfRepetitionsWithCurrentSTmin = 25;
							}

						} else {
							flashJobStatus = 20;
							error(true, "Maximum STmin value has been reached - aborting due to too many repetitions!");
							currentJobStep = JOB_STEPS - 9;
						}
					}
				} else {
					lastDataChunk = currentDataChunk;
					initialRepetition = true;
				}

				if (flashJobStatus != 20) {
					// When every chunk has been sent, the TransferData primitive is removed from
					// the link and the chunk index is reset for the next segment. The job then
					// goes on to RequestTransferExit in step 15.
					if (currentDataChunk < binaryDataChunks.length) {
						debug(true, "Length of current data chunk: " + binaryDataChunks[currentDataChunk].length);

						if (currentService == null) {
							flashJobStatus = 2;
						} else {
							currentService.resetToDefaultValues();
						}

						setBlockSequenceCounter(currentService, currentBlockSequenceCounter);
						setTransferRequestParameterRecord(currentService, binaryDataChunks[currentDataChunk]);

						if (currentDataChunk < numberOfDataChunks - 1) {
							flashJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 1, false);
						} else {
							flashJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 1, false);
						}

					} else {
						try {
							logicalLink.removeDiagComPrimitive(currentService);
						} catch (MCDException e) {
							debug(true, "Error removing TransferData DiagComprimitive from logical link.");
							logThrowable(e);
						}
						currentService = null;
						currentDataChunk = 0;
						currentJobStep++;
					}
				}

				break;

			case 15:
				if (isPduApiUsed) {
					setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", 2L);
				} else {
					setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", 2L);
				}

				currentService = requestTransferExit(logicalLink);
				flashJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);

				currentFlashSegment++;
				currentJobStep++;
				break;

			case 16:
				// Step 15 has already counted the finished segment. Going back 4 steps repeats
				// RequestDownload (step 12) for the next segment; otherwise step 17 checks memory.
				if (currentFlashSegment < numberOfFlashSegments[currentFlashDataBlock] - 1) {
					currentJobStep -= 4;
				} else {
					currentJobStep++;
				}

				break;

			// check memory with checksum and/or signature
			case 17:
				// For uncompressed and unencrypted data, or when the block lacks either a checksum
				// or a signature, a single value is checked. That is the signature if present,
				// else the checksum, and no CheckMemory request is sent when neither exists. Only
				// compressed or encrypted blocks that have both get the concatenation below.
				debug(true, "current datablock: " + currentFlashDataBlockShortName);

				// Uncompressed and
				// Unencrypted or not both checksum and signature
				if (("Uncompressed".equals(compressionMethod[currentFlashDataBlock])
						&& "Unencrypted".equals(encryptionMethod[currentFlashDataBlock]))
						|| (!flashwareChecksums.containsKey(currentFlashDataBlockShortName) || !flashwareSignatures
						.containsKey(currentFlashDataBlockShortName))) {

					// signature is present
					if (flashwareSignatures.containsKey(currentFlashDataBlockShortName)) {
						flashwareSignature[currentFlashDataBlock] = (byte[]) (byte[]) flashwareSignatures
								.get(currentFlashDataBlockShortName);

						debug(true, "current signature: " + byteArray2String(flashwareSignature[currentFlashDataBlock]));

						currentService = routineControlCheckMemory(logicalLink, LFID_CM, AFID_CM,
								sourceStartAddressOfLogicalSoftwareBlock, uncompressedSize[currentFlashDataBlock][0],
								(short) flashwareSignature[currentFlashDataBlock].length,
								flashwareSignature[currentFlashDataBlock]);

						flashJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);
					}
					// checksum is present
					else if (flashwareChecksums.containsKey(currentFlashDataBlockShortName)) {
						debug(true, "current checksum: "
								+ byteArray2String(flashwareChecksum[currentFlashDataBlock]));
						// LI_CM of -1 sends the checksum's own length; any other value is sent as
						// the length instead.
						if (LI_CM == -1) {
							currentService = routineControlCheckMemory(logicalLink, LFID_CM, AFID_CM,
									sourceStartAddressOfLogicalSoftwareBlock, uncompressedSize[currentFlashDataBlock][0],
									(short) flashwareChecksum[currentFlashDataBlock].length,
									flashwareChecksum[currentFlashDataBlock]);
						} else {
							currentService = routineControlCheckMemory(logicalLink, LFID_CM, AFID_CM,
									sourceStartAddressOfLogicalSoftwareBlock, uncompressedSize[currentFlashDataBlock][0], LI_CM,
									flashwareChecksum[currentFlashDataBlock]);
						}

						flashJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);
					}

				} // Signature & Checksum
				else {
					// The request carries the signature followed by the checksum. A 256-byte
					// signature and a 4-byte checksum give 260 bytes, with the checksum at offsets
					// 256 to 259 and 260 sent as the length.
					byte[] signatureAndChecksum = null;

					flashwareSignature[currentFlashDataBlock] = (byte[]) (byte[]) flashwareSignatures
							.get(currentFlashDataBlockShortName);

					// concatenate checksum and signature
					// create memory storage for concatenated array
					signatureAndChecksum = new byte[flashwareSignature[currentFlashDataBlock].length
							+ flashwareChecksum[currentFlashDataBlock].length];

					// copy signature
					System.arraycopy(flashwareSignature[currentFlashDataBlock], 0, signatureAndChecksum, 0,
							flashwareSignature[currentFlashDataBlock].length);

					// copy checksum
					System.arraycopy(flashwareChecksum[currentFlashDataBlock], 0, signatureAndChecksum,
							flashwareSignature[currentFlashDataBlock].length, flashwareChecksum[currentFlashDataBlock].length);

					// display what happens
					debug(true, "current checksum : " + byteArray2String(flashwareChecksum[currentFlashDataBlock]));
					debug(true, "current signature: " + byteArray2String(flashwareSignature[currentFlashDataBlock]));
					debug(true, " -> concatenated : " + byteArray2String(signatureAndChecksum));

					currentService = routineControlCheckMemory(logicalLink, LFID_CM, AFID_CM,
							sourceStartAddressOfLogicalSoftwareBlock, uncompressedSize[currentFlashDataBlock][0],
							(short) signatureAndChecksum.length, signatureAndChecksum);

					flashJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);
				}

				// Returns to step 10, which moves on to the next segment or block.
				currentJobStep -= 7;
				break;

			case 18:
				currentService = routineControlCheckProgrammingDependencies(logicalLink);

				flashJobStatus = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);

				setJobProgress(90L);
				currentJobStep++;
				break;
			}
		}

		// jobStatus keeps the programming result; the post-programming status is merged in below.
		jobStatus = flashJobStatus;

		// Reset job status to be executed after all programming steps
		flashJobStatusPostProgramming = 0;

		// Post-programming runs unless steps 0 to 18 were skipped as up to date. It runs even
		// after a failed programming step, so the ECU is still reset and communication restored.
		// It stops at the first step whose status is not accepted.
		if (!partialFlashProgrammingEnabled || outdatedDataBlocks == null || outdatedDataBlocks.size() != 0) {
			int currentFlashJobStep = JOB_STEPS - 9;
			while ((currentFlashJobStep < JOB_STEPS)
					&& (flashJobStatusPostProgramming == 0)) {
				debug(true, "Current flash job step: " + currentFlashJobStep);
				debug(true, "Current flash job status: " + flashJobStatus);
				switch (currentFlashJobStep) {
				// hard reset of the ECU
				case 19:
					if (isPduApiUsed) {
						setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Physical");
					}

					currentService = ecuReset(logicalLink, Boolean.FALSE, "Hard Reset");
					flashJobStatusPostProgramming = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);

					// The hard reset also counts as done on status 12 or 18.
					if (flashJobStatusPostProgramming == 12
							|| flashJobStatusPostProgramming == 18) {
						flashJobStatusPostProgramming = 0;
					}

					setJobProgress(91L);
					currentFlashJobStep++;
					break;

				// change to extended diagnostic session
				case 20:
					// From here on addressing stays functional and error repetitions stay at 0
					// until step 25 restores them.
					if (isPduApiUsed) {
						setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Functional");
						setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", 0L);
					} else {
						setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", 0L);
					}

					currentService = diagnosticSessionControl(logicalLink, Boolean.TRUE,
							"Extended Diagnostic Session", true);
					flashJobStatusPostProgramming = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);

                    // the job also finishes successfully on these result codes (e.g. a negative response)
                    if (flashJobStatusPostProgramming == 12
                            || flashJobStatusPostProgramming == 18) {
						flashJobStatusPostProgramming = 0;
					}

					setJobProgress(92L);
					currentFlashJobStep++;
					break;

				// switch DTC setting off
				case 21:
					currentService = controlDtcSetting(logicalLink, Boolean.TRUE, "Off");
					flashJobStatusPostProgramming = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);

                    // the job also finishes successfully on these result codes (e.g. a negative response)
                    if (flashJobStatusPostProgramming == 12
                            || flashJobStatusPostProgramming == 18) {
						flashJobStatusPostProgramming = 0;
					}

					setJobProgress(93L);
					currentFlashJobStep++;
					break;

				// enable RX and disable TX
				case 22:
					currentService = communicationControl(logicalLink, Boolean.TRUE, "Enable Rx And Disable Tx",
							"Normal Communication Messages", "All Networks");

					flashJobStatusPostProgramming = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);

                    // the job also finishes successfully on these result codes (e.g. a negative response)
                    if (flashJobStatusPostProgramming == 12
                            || flashJobStatusPostProgramming == 18) {
						flashJobStatusPostProgramming = 0;
					}

					setJobProgress(94L);
					currentFlashJobStep++;
					break;

				// enable RX and TX
				case 23:
					currentService = communicationControl(logicalLink, Boolean.TRUE, "Enable Rx And Tx",
							"Normal Communication Messages", "All Networks");

					if (!isPduApiUsed) {
						// RequestTime is held at 500 for this request and restored from
						// savedRequestTime in step 24.
						setProtocolParameterValue(protocolParameterSet, "RequestTime", 500L);
					}

					flashJobStatusPostProgramming = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);
					// the job also finishes successfully on these result codes (e.g. a negative response)
					if (flashJobStatusPostProgramming == 12
							|| flashJobStatusPostProgramming == 18) {
						flashJobStatusPostProgramming = 0;
					}

					setJobProgress(95L);
					currentFlashJobStep++;
					break;

				case 24:
					// switch DTC-setting on
					currentService = controlDtcSetting(logicalLink, Boolean.TRUE, "On");

					if (!isPduApiUsed) {
						setProtocolParameterValue(protocolParameterSet, "RequestTime", savedRequestTime);
					} else {
						// Under the PDU API CP_P3Func is set to 500000 for the DTC request and
						// restored from savedP3CanClientFunc in step 25.
						setProtocolParameterValue(protocolParameterSet, "CP_P3Func", 500000L);
					}

					flashJobStatusPostProgramming = executeDiagComPrimitiveSync(logicalLink, currentService, 3, true);

					// the job also finishes successfully on these result codes (e.g. a negative response)
					if (flashJobStatusPostProgramming == 12
							|| flashJobStatusPostProgramming == 18) {
						flashJobStatusPostProgramming = 0;
					}

					setJobProgress(96L);
					currentFlashJobStep++;
					break;

				// restore protocol parameter values
				case 25:
					if (isPduApiUsed) {
						setProtocolParameterValue(protocolParameterSet, "CP_P3Func", savedP3CanClientFunc);
					}

					if (isPduApiUsed) {
						setProtocolParameterValue(protocolParameterSet, "CP_RequestAddrMode", "Physical");

						// revert old value of response counter for invalid responses
						setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp",
								savedNumberOfErrorRepetitions);
					} else {
						// revert old value of response counter for functional addresses
						setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions",
								savedNumberOfErrorRepetitions);
					}

					setJobProgress(97L);
					currentFlashJobStep++;
					break;

				// run job StartCommunication
				case 26:
					// Status 2 is accepted here as well as 12 and 18.
					flashJobStatusPostProgramming = executeDiagComPrimitiveSync(logicalLink, jobStartCommunication, 1, true);

                    // the job also finishes successfully on these result codes (e.g. a negative response)
                    if (flashJobStatusPostProgramming == 12
                            || flashJobStatusPostProgramming == 18
                            || flashJobStatusPostProgramming == 2) {
						flashJobStatusPostProgramming = 0;
					}

					setJobProgress(98L);
					currentFlashJobStep++;
					break;

				case 27:
					// nothing to do
					currentFlashJobStep++;
					break;
				}
			}
		}

		debug(true, "Final flash job status: " + flashJobStatus);

		setJobProgress(99L);

		// A programming failure takes precedence; the post-programming status only counts when
		// programming returned 0.
		if (flashJobStatus == 0) {
			flashJobStatus = flashJobStatusPostProgramming;
		}

		// Result texts and jobStatus are only set here on success; otherwise the
		// jobCompletionStatus already held is returned.
		if (flashJobStatus == 0) {
			jobCompletionStatus = "Job completed successfully";
			jobMessage = "Update programming finished successfully";
			jobResult = "Programming successful finished";
			jobStatus = 0;
		}

		return jobCompletionStatus;
	}

}
