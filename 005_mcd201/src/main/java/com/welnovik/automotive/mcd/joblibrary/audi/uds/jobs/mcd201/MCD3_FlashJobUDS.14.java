package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDException;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.job.FlashJobTemplate;

/**
 * Handlers for positive responses in a UDS flash sequence. Each returns a status: 0 success; 1 a
 * parameter could not be read or the routine identifiers differ; 2 unknown routine, failed
 * (re)start of communication or a bit length that is not a multiple of 8; 4 unfulfilled
 * programming preconditions; 5 length format mismatch; 6 net block length below one byte; 7
 * routine control type mismatch; 8 erase failed; 9 checksum check failed; 10 programming
 * dependencies not fulfilled; 13 security access failed; 14 fingerprint write failed. Download
 * state lives in fields that each request download overwrites.
 */
public class MCD3_FlashJobUDS implements FlashJobTemplate
{
  /**
   * When true, Param_LengtFormaIdent is read as a bit length and converted to a byte length.
   */
  private boolean isMcd20002Interface  = false;

  /** True if the targetEcu is a BDM */
  protected boolean targetEcuIsBdm = false;

  /** Container for all binary files for flash */
  protected byte[][][] binaryData = null;

  /** The maximum size of a block to the underlying transport layer including overhead of the transport layer */
  protected long maximumBlockSizeTransportLayer = 0;

  /** Counter of the current Data Block to be programmed */
  protected int currentFlashDataBlock = 0;

  /** Counter of the current Data Segment of the current Data Block to be programmed */
  protected int currentFlashSegment = 0;

  /** The current maximum number of data bytes in transfer data requests as provided by the previous request download */
  protected long currentMaxNumberOfBlockLength = 0;

  /** Container for a byte array (chunk) containing the bytes of one instance of transferData */
  protected byte[][] binaryDataChunks = null;

  /** The current number of chunks of the binary file */
  protected int numberOfDataChunks = 0;

  /** The current Data Chunk */
  protected int currentDataChunk = 0;

  /**
   * handlePositiveResponseSecurityAccess(..)
   */
  protected int handlePositiveResponseSecurityAccess(MCDResponse pResponse)
  {
    int flashJobStatus = 0;
    String jobCompletionStatusSecurityAccess = null;

    trace(true, "Entering handlePositiveResponseSecurityAccess(...).");

    /*****************************************************************************
     * Get the OPA_JobComplStatu parameter from the response
     ****************************************************************************/

    try {
      // An MCDException anywhere along this chain of lookups returns status 1.
      jobCompletionStatusSecurityAccess = pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
    } catch (MCDException e) {
      error(true,"Error getting job completion status (OPA_JobComplStatu).");
      logThrowable(e);
      flashJobStatus = 1;
      return flashJobStatus;
    }

    /*****************************************************************************
     * Check job completion status
     ****************************************************************************/

    info(true,"Completion status of security access is: " + jobCompletionStatusSecurityAccess + ".");

    // Both completion texts count as success. Any other text, compared exactly and
    // case-sensitively, yields status 13.
    if ( (!jobCompletionStatusSecurityAccess.equals("Job completed successfully")) && (!jobCompletionStatusSecurityAccess.equals("Job completed with warnings")))
    {
      flashJobStatus = 13;
    }
    else
    {
      flashJobStatus = 0;
    }


    trace(true, "Leaving handlePositiveResponseSecurityAccess(...).");
    return flashJobStatus;
  }

  /**
   * handlePositiveResponseWriteFingerprint(..)
   */
  protected int handlePositiveResponseWriteFingerprint(MCDResponse pResponse)
  {
    int flashJobStatus = 0;
    String jobCompletionStatusWriteFingerprint = null;

    trace(true, "Entering handlePositiveResponseWriteFingerprint(...).");

    /*****************************************************************************
     * Get the OPA_JobComplStatu parameter from the response
     ****************************************************************************/

    try {
      jobCompletionStatusWriteFingerprint = pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
    } catch (MCDException e) {
      error(true,"Error getting job completion status (OPA_JobComplStatu).");
      logThrowable(e);
      flashJobStatus = 1;
      return flashJobStatus;
    }

    /*****************************************************************************
     * Check job completion status
     ****************************************************************************/

    info(true,"Completion status of writing fingerprint is: " + jobCompletionStatusWriteFingerprint + ".");

    // Both completion texts count as success. Any other text, compared exactly and
    // case-sensitively, yields status 14.
    if ( (!jobCompletionStatusWriteFingerprint.equals("Job completed successfully")) && (!jobCompletionStatusWriteFingerprint.equals("Job completed with warnings")))
    {
      flashJobStatus = 14;
    }
    else
    {
      flashJobStatus = 0;
    }

    trace(true, "Leaving handlePositiveResponseWriteFingerprint(...).");
    return flashJobStatus;
  }


  /**
   * handlePositiveResponseStartCommunication(..)
   */
  protected int handlePositiveResponseStartCommunication(MCDResponse pResponse)
  {
    int flashJobStatus = 0;
    String jobCompletionStatusStartCommunication = null;

    trace(true, "Entering handlePositiveResponseStartCommunication(...).");

    /*****************************************************************************
     * Get the OPA_JobComplStatu parameter from the response
     ****************************************************************************/

    try {
      jobCompletionStatusStartCommunication = pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
    } catch (MCDException e) {
      error(true,"Error getting job completion status (OPA_JobComplStatu).");
      logThrowable(e);
      flashJobStatus = 1;
      return flashJobStatus;
    }

    /*****************************************************************************
     * Check job completion status
     ****************************************************************************/

    info(true,"Completion status of (re)starting communication is: " + jobCompletionStatusStartCommunication + ".");

    // Both completion texts count as success. Any other text, compared exactly and
    // case-sensitively, yields status 2.
    if ( (!jobCompletionStatusStartCommunication.equals("Job completed successfully")) && (!jobCompletionStatusStartCommunication.equals("Job completed with warnings")))
    {
      flashJobStatus = 2;
    }
    else
    {
      flashJobStatus = 0;
    }

    trace(true, "Leaving handlePositiveResponseStartCommunication(...).");
    return flashJobStatus;
  }


  /**
   * handlePositiveResponseCommunicationControl(..)
   */
  protected int handlePositiveResponseCommunicationControl(MCDRequestParameters pRequestParameters, MCDResponse pResponse)
  {
    int flashJobStatus = 0;
    byte[] responseMessage = null;
    String responseMessageString = null;

    trace(true, "Entering handlePositiveResponseCommunicationControl(...).");

    /*****************************************************************************
     * Verify that there are no additional response parameters
     ****************************************************************************/

    try {
      responseMessage = pResponse.getResponseMessage().getBytefield();
    } catch (MCDException e) {
      error(true,"Error getting response message.");
      logThrowable(e);
      flashJobStatus = 1;
      return flashJobStatus;
    }

    // A positive communicationControl response is expected to be two bytes. Longer responses are
    // only logged as a warning, and the status stays 0.
    if ( responseMessage.length > 2 )
    {
      try {
        responseMessageString = pResponse.getResponseMessage().getValueAsString();
      } catch (MCDException e) {
        error(true,"Error getting response message as string.");
        logThrowable(e);
        flashJobStatus = 1;
        return flashJobStatus;
      }

      warn(true,"Unexpected additional response parameters: " + responseMessageString);
    }

    trace(true, "Leaving handlePositiveResponseCommunicationControl(...).");
    return flashJobStatus;
  }
  
  /**
   * handlePositiveResponseRoutineControl(..)
   */
  protected int handlePositiveResponseRoutineControl(MCDRequestParameters pRequestParameters, MCDResponse pResponse)
  {
    int flashJobStatus = 0;
    String routineControlTypeRequest = null;
    String routineControlTypeResponse = null;
    String routineIdentifierRequest = null;
    String routineIdentifierResponse = null;
    MCDResponseParameters responseParameters = null;

    trace(true, "Entering handlePositiveResponseRoutineControl(...).");

    /*****************************************************************************
     * Get the access to response parameters
     ****************************************************************************/

    try {
      responseParameters = pResponse.getResponseParameters();
    } catch (MCDException e) {
      error(true,"Error getting response parameters from response.");
      logThrowable(e);
      flashJobStatus = 1;
      return flashJobStatus;
    }

    /*****************************************************************************
     * Compare request and response routineControlType if exists
     * BDMs do not use this parameter
     ****************************************************************************/

    if ((!targetEcuIsBdm))
    {
      try {
        // Request and response must carry the same routine control type. A mismatch returns 7,
        // whereas an identifier mismatch below returns 1.
        routineControlTypeRequest = pRequestParameters.getItemByName("Param_RoutiContrType").getValue().getValueAsString();
      } catch (MCDException e) {
        error(true,"Error getting routine control type of request (Param_RoutiContrType).");
        logThrowable(e);
        flashJobStatus = 1;
        return flashJobStatus;
      }

      try {
        routineControlTypeResponse = responseParameters.getItemByName("Param_RoutiContrType").getValue().getValueAsString();
      } catch (MCDException e) {
        error(true,"Error getting routine control type of response (Param_RoutiContrType).");
        logThrowable(e);
        flashJobStatus = 1;
        return flashJobStatus;
      }

      if (!(routineControlTypeResponse.equals(routineControlTypeRequest)))
      {
        error(true,"routineControlType of response does NOT match request: " + routineControlTypeRequest + " / " + routineControlTypeResponse);
        flashJobStatus = 7;
        return flashJobStatus;
      }
    }

    /*****************************************************************************
     * Compare request and response routineIdentifier
     ****************************************************************************/

    try {
      // Read for both ECU kinds. For a BDM it alone selects the handler.
      routineIdentifierRequest = pRequestParameters.getItemByName("Param_RoutiIdent").getValue().getValueAsString();
    } catch (MCDException e) {
      error(true,"Error getting routine identifier of request (Param_RoutiIdent).");
      logThrowable(e);
      flashJobStatus = 1;
      return flashJobStatus;
    }

    /*****************************************************************************
     * Handle routine status by routineIdentifier
     * BDMs do not use this parameter
     ****************************************************************************/

    if (!targetEcuIsBdm)
    {

      /*****************************************************************************
       * Handle routine status by routineIdentifier
       ****************************************************************************/

      try {
        routineIdentifierResponse = responseParameters.getItemByName("Param_RoutiIdent").getValue().getValueAsString();
      } catch (MCDException e) {
        error(true,"Error getting routine identifier of response (Param_RoutiIdent).");
        logThrowable(e);
        flashJobStatus = 1;
        return flashJobStatus;
      }

      if (!(routineIdentifierResponse.equals(routineIdentifierRequest)))
      {
        error(true,"routineIdentifier of response does NOT match request: " + routineIdentifierRequest + " / " + routineIdentifierResponse);
        flashJobStatus = 1;
        return flashJobStatus;
      }

      // Dispatch is by the exact display text of the identifier. Any other text returns 2.
      if (routineIdentifierResponse.equals("Check Programming Preconditions"))
      {
        flashJobStatus = handleRoutineStatusCheckProgrammingPreconditions(responseParameters);
      }
      else if (routineIdentifierResponse.equals("Erase Memory"))
      {
        flashJobStatus = handleRoutineStatusEraseMemory(pResponse, responseParameters);
      }
      else if (routineIdentifierResponse.equals("Check Memory"))
      {
        flashJobStatus = handleRoutineStatusCheckMemory(pResponse, responseParameters);
      }
      else if (routineIdentifierResponse.equals("Check Programming Dependencies"))
      {
        flashJobStatus = handleRoutineStatusCheckProgrammingDependencies(pResponse, responseParameters);
      }
      else
      {
        error(true,"*** UNKNOWN routineIdentifier ***: " + routineIdentifierResponse);
        flashJobStatus = 2;
      }
    }
    else
    {
      /*****************************************************************************
       * For a BDM the routine is selected by the request's routineIdentifier,
       * without comparing it with the response parameter
       ****************************************************************************/
      if (routineIdentifierRequest.equals("Check Programming Dependencies"))
      {
        // A BDM accepts only this identifier here. All others return 2.
        flashJobStatus = bdmHandleRoutineStatusCheckMemory(pRequestParameters, pResponse, responseParameters);
      }
      else
      {
        error(true,"*** UNKNOWN routineIdentifier ***: " + routineIdentifierRequest);
        flashJobStatus = 2;
      }
    }

    trace(true, "Leaving handlePositiveResponseRoutineControl(...).");
    return flashJobStatus;
  }

  /**
   * handleRoutineStatusCheckProgrammingPreconditions(..)
   */
  protected int handleRoutineStatusCheckProgrammingPreconditions(MCDResponseParameters pResponseParameters)
  {
    int flashJobStatus = 0;
    MCDResponseParameters unfulfilledPreconditions = null;
    long numberOfUnfulfilledPreconditions = 0;
    String precondition = null;

    trace(true, "Entering handleRoutineStatusCheckProgrammingPreconditions(...).");

    /*****************************************************************************
     * Determine number of unfulfilled Preconditions
     ****************************************************************************/
    try {
      unfulfilledPreconditions = pResponseParameters.getItemByName("Param_ProgrPrecoList").getParameters();
    } catch (MCDException e) {
      error(true,"Error getting routine status (Param_ProgrPrecoList).");
      logThrowable(e);
      flashJobStatus = 1;
      return flashJobStatus;
    }

    try {
      // Zero unfulfilled preconditions leaves the status at 0.
      numberOfUnfulfilledPreconditions = unfulfilledPreconditions.getCount();
    } catch (MCDException e) {
      error(true,"Error determining number of unfulfilled preconditions.");
      logThrowable(e);
      flashJobStatus = 1;
      return flashJobStatus;
    }

    debug(true,"Number of unfulfilled preconditions: " + numberOfUnfulfilledPreconditions);

    /*****************************************************************************
     * Handle missing preconditions
     ****************************************************************************/
    if (numberOfUnfulfilledPreconditions > 0)
    {
      // Status 4 is set before listing, so the loop only logs. A read failure while logging
      // replaces it with 1.
      flashJobStatus = 4;
      for (long i=0; i < numberOfUnfulfilledPreconditions; i+=1)
        {
          try {
            precondition = unfulfilledPreconditions.getItemByName("Param_ProgrPreco").getValue().getValueAsString();
          } catch (MCDException e) {
            error(true,"Error getting unfulfilled preconditions (Param_ProgrPreco).");
            logThrowable(e);
            flashJobStatus = 1;
            return flashJobStatus;
          }

          info(true,"Unfulfilled precondition (" + (i+1) + "): " + precondition);
       }
    }

    trace(true, "Leaving handleRoutineStatusCheckProgrammingPreconditions(...).");
    return flashJobStatus;
  }

  /**
   * handleRoutineStatusEraseMemory(..)
   */
  protected int handleRoutineStatusEraseMemory(MCDResponse pResponse, MCDResponseParameters pResponseParameters)
  {
    int flashJobStatus = 0;
    String routineStatus = null;
    byte[] responseMessage = null;
    String responseMessageString = null;

    trace(true, "Entering handleRoutineStatusEraseMemory(...).");

    /*****************************************************************************
     * Check routine status
     ****************************************************************************/
    try {
      // Erase and check memory read the same nested status parameter.
      routineStatus = pResponseParameters.getItemByName("Param_RoutiStatu").getParameters().getItemByName("Param_RoutiStatuEraseOrCheckMemor").getValue().getValueAsString();
    } catch (MCDException e) {
      error(true,"Error getting routine status (Param_RoutiStatuEraseOrCheckMemor).");
      logThrowable(e);
      flashJobStatus = 1;
      return flashJobStatus;
    }

    // Only the exact text "Correct Result" passes. A failure returns 8 before the length check.
    if (!(routineStatus.equals("Correct Result")))
    {
      fatal(true,"The erase routine could NOT be executed successfully: " + routineStatus);
      flashJobStatus = 8;
      return flashJobStatus;
    }

    /*****************************************************************************
     * Verify that no additional parameters are received
     ****************************************************************************/
    try {
      responseMessage = pResponse.getResponseMessage().getBytefield();
    } catch (MCDException e) {
      error(true,"Error getting response message.");
      logThrowable(e);
      flashJobStatus = 1;
      return flashJobStatus;
    }

    // Five bytes are expected for this response. More bytes only cause a warning, and the status
    // remains 0.
    if ( responseMessage.length > 5 )
    {
      try {
        responseMessageString = pResponse.getResponseMessage().getValueAsString();
      } catch (MCDException e) {
        error(true,"Error getting response message as string.");
        logThrowable(e);
        flashJobStatus = 1;
        return flashJobStatus;
      }
      warn(true,"Unexpected additional response parameters: " + responseMessageString);
    }

    trace(true, "Leaving handleRoutineStatusEraseMemory(...).");
    return flashJobStatus;
  }

  /**
   * handleRoutineStatusCheckMemory(..)
   */
  protected int handleRoutineStatusCheckMemory(MCDResponse pResponse, MCDResponseParameters pResponseParameters)
  {
    int flashJobStatus = 0;
    String routineStatus = null;
    byte[] responseMessage = null;
    String responseMessageString = null;

    trace(true, "Entering handleRoutineStatusCheckMemory(...).");

    /*****************************************************************************
     * Check routine status
     ****************************************************************************/
    try {
      routineStatus = pResponseParameters.getItemByName("Param_RoutiStatu").getParameters().getItemByName("Param_RoutiStatuEraseOrCheckMemor").getValue().getValueAsString();
    } catch (MCDException e) {
      error(true,"Error getting routine status (Param_RoutiStatuEraseOrCheckMemor).");
      logThrowable(e);
      flashJobStatus = 1;
      return flashJobStatus;
    }

    // Same rule as for erase, but a failure returns 9.
    if (!(routineStatus.equals("Correct Result")))
    {
      fatal(true,"The checksum verification failed: " + routineStatus);
      flashJobStatus = 9;
      return flashJobStatus;
    }

    /*****************************************************************************
     * Verify that no additional parameters are received
     ****************************************************************************/
    try {
      responseMessage = pResponse.getResponseMessage().getBytefield();
    } catch (MCDException e) {
      error(true,"Error getting response message.");
      logThrowable(e);
      flashJobStatus = 1;
      return flashJobStatus;
    }

    if ( responseMessage.length > 5 )
    {
      try {
        responseMessageString = pResponse.getResponseMessage().getValueAsString();
      } catch (MCDException e) {
        error(true,"Error getting response message as string.");
        logThrowable(e);
        flashJobStatus = 1;
        return flashJobStatus;
      }
      warn(true,"Unexpected additional response parameters: " + responseMessageString);
    }

    trace(true, "Leaving handleRoutineStatusCheckMemory(...).");
    return flashJobStatus;
  }

  /**
   * handleRoutineStatusCheckProgrammingDependencies(..)
   */
  protected int handleRoutineStatusCheckProgrammingDependencies(MCDResponse pResponse, MCDResponseParameters pResponseParameters)
  {
    int flashJobStatus = 0;
    String routineStatus = null;
    byte[] responseMessage = null;
    String responseMessageString = null;

    trace(true, "Entering handleRoutineStatusCheckProgrammingDependencies(...).");

    /*****************************************************************************
     * Check routine status
     ****************************************************************************/
    try {
      routineStatus = pResponseParameters.getItemByName("Param_RoutiStatu").getParameters().getItemByName("Param_RoutiStatuCheckProgrDepen").getValue().getValueAsString();
    } catch (MCDException e) {
      error(true,"Error getting routine status (Param_RoutiStatuCheckProgrDepen).");
      logThrowable(e);
      flashJobStatus = 1;
      return flashJobStatus;
    }

    // Only the exact text "Correct Result" passes. A failure returns 10 before the length check.
    if (!(routineStatus.equals("Correct Result")))
    {
      fatal(true,"The programming dependencies of the ECU are NOT fulfilled - result of the routine: " + routineStatus);
      flashJobStatus = 10;
      return flashJobStatus;
    }

    /*****************************************************************************
     * Verify that no additional parameters are received
     ****************************************************************************/
    try {
      responseMessage = pResponse.getResponseMessage().getBytefield();
    } catch (MCDException e) {
      error(true,"Error getting response message.");
      logThrowable(e);
      flashJobStatus = 1;
      return flashJobStatus;
    }

    if ( responseMessage.length > 5 )
    {
      try {
        responseMessageString = pResponse.getResponseMessage().getValueAsString();
      } catch (MCDException e) {
        error(true,"Error getting response message as string.");
        logThrowable(e);
        flashJobStatus = 1;
        return flashJobStatus;
      }

      warn(true,"Unexpected additional response parameters: " + responseMessageString);
    }

    trace(true, "Leaving handleRoutineStatusCheckProgrammingDependencies(...).");
    return flashJobStatus;
  }

  /**
   * handlePositiveResponseRequestDownload(..)
   */
  protected int handlePositiveResponseRequestDownload(MCDResponse pResponse)
  {
    int flashJobStatus = 0;
    byte lengthFormatIdentifier  = 0x00;
    byte[] maxNumberOfBlockLength = null;
    byte[] responseMessage = null;
    String responseMessageString = null;

    trace(true, "Entering handlePositiveResponseRequestDownload(...).");

    /*****************************************************************************
     * Extract the lengthFormatIdentifier from the response
     ****************************************************************************/
    try {
      // Only the low 8 bits of the value are kept. Java bytes are signed, so values above 127
      // become negative.
      lengthFormatIdentifier = (byte)pResponse.getResponseParameters().getItemByName("Param_LengtFormaIdent").getValue().getUint32();
    } catch (MCDException e) {
      error(true,"Error getting length format identifier (Param_LengtFormaIdent).");
      logThrowable(e);
      flashJobStatus = 1;
      return flashJobStatus;
    }

    // On the MCD-2 interface the parameter carries a bit count. Otherwise it already is the byte
    // count of MaxNumberOfBlockLength.
    if (isMcd20002Interface)
    {
      /*****************************************************************************
       * Extract the byte length of lengthFormatIdentifier for MCD-2 interface
       * Assuming that a multiple of 8 bit is returned
       ****************************************************************************/
      if (lengthFormatIdentifier%8 != 0)
      {
        error(true,"Error calculating byte length of lengthFormatIdentifier with bit length " + lengthFormatIdentifier + " ( *NOT* a multiple of 8 )!");
        flashJobStatus = 2;
        return flashJobStatus;
      }
      // Example: 32 bits become 4 bytes, so MaxNumberOfBlockLength must then be a 4-byte field.
      lengthFormatIdentifier = (byte)((int)lengthFormatIdentifier/8);
    }

    /*****************************************************************************
     * Extract the MaxNumberOfBlockLength parameter from the response
     ****************************************************************************/
    try {
      // Its byte length must equal the length format identifier. A mismatch returns status 5
      // before any field is changed.
      maxNumberOfBlockLength = pResponse.getResponseParameters().getItemByName("Param_MaxNumbeOfBlockLengt").getValue().getBytefield();
    } catch (MCDException e) {
      error(true,"Error getting currentMaxNumberOfBlockLength (Param_MaxNumbeOfBlockLengt).");
      logThrowable(e);
      flashJobStatus = 1;
      return flashJobStatus;
    }

    /*****************************************************************************
     * Verify MaxNumberOfBlockLength parameter length with lengthFormatIdentifier
     ****************************************************************************/
    if (maxNumberOfBlockLength.length != (int)lengthFormatIdentifier)
    {
      error(true,"Byte size of currentMaxNumberOfBlockLength (" + maxNumberOfBlockLength.length + ") does NOT match length format identifier (" + (int)lengthFormatIdentifier + ").");
      flashJobStatus = 5;
      return flashJobStatus;
    }

    /*****************************************************************************
     * Convert MaxNumberOfBlockLength parameter
     ****************************************************************************/
    currentMaxNumberOfBlockLength = byteArray2Long(maxNumberOfBlockLength);

    /*****************************************************************************
     * Limit currentMaxNumberOfBlockLength to the biggest possible value used by
     * transport layer
     ****************************************************************************/
    if ( currentMaxNumberOfBlockLength > maximumBlockSizeTransportLayer )
    {
      info(true,"currentMaxNumberOfBlockLength (" + currentMaxNumberOfBlockLength + ") exceeds maximum block size of underlying transport layer (" + maximumBlockSizeTransportLayer + " bytes)!");
      info(true,"Limiting currentMaxNumberOfBlockLength to " + maximumBlockSizeTransportLayer + " bytes.");
      // The ECU's limit is capped by the transport layer limit, which includes transport overhead.
      // The 2-byte request header is subtracted only after this cap.
      currentMaxNumberOfBlockLength = maximumBlockSizeTransportLayer;
    }
    else
    {
      info(true,"currentMaxNumberOfBlockLength is: " + currentMaxNumberOfBlockLength + " bytes.");
    }

    /*****************************************************************************
     * Validate currentMaxNumberOfBlockLength need to be brutto value includes 2
     * bytes for header of request transferData
     ****************************************************************************/
    currentMaxNumberOfBlockLength = currentMaxNumberOfBlockLength -2;

    // The two header bytes of a transferData request have just been taken off, so this is the net
    // payload per chunk. Example: ECU allows 4095, transport limit 4095, net 4093. With
    // maximumBlockSizeTransportLayer still at its default of 0, the net value is -2 and every
    // download stops here with status 6. This check also ensures that each chunk holds at least
    // one byte, which the copy loop needs in order to end.
    if (currentMaxNumberOfBlockLength < 1)
    {
      error(true,"Netto value of currentMaxNumberOfBlockLength (" + currentMaxNumberOfBlockLength + ") MUST be at least 1 byte.");
      flashJobStatus = 6;
      return flashJobStatus;
    }

    /*****************************************************************************
     * Prepare chunks
     ****************************************************************************/

    // Determine the number of chunks
    int blockSize = binaryData[currentFlashDataBlock][currentFlashSegment].length;
    // Ceiling division of the current segment by the net chunk size. Example: 10000 bytes at 4093
    // per chunk gives 2 full chunks plus 1814 bytes, so 3 chunks. binaryData must be set, and
    // currentFlashDataBlock and currentFlashSegment must index an existing segment, or this
    // throws. An empty segment yields zero chunks, and the copy loop does not run.
    numberOfDataChunks = blockSize / (int)currentMaxNumberOfBlockLength;
    if (blockSize % (int)currentMaxNumberOfBlockLength != 0)
    {
      numberOfDataChunks++;
    }

    // Prepare one array for each chunk
    binaryDataChunks = new byte[numberOfDataChunks][];
    // Read position in the segment, carried on across chunks.
    int currentOffset = 0;
    int dataChunk = 0;

    // Copy all chunks to arrays
    while (blockSize >0)
    {
      if (blockSize>=currentMaxNumberOfBlockLength)
      {
        binaryDataChunks[dataChunk] = new byte[(int)currentMaxNumberOfBlockLength];
      }
      else
      {
        binaryDataChunks[dataChunk] = new byte[blockSize];
      }

      for (int i=0; i<binaryDataChunks[dataChunk].length; i++)
      {
        // The segment is copied into new arrays, so each chunk keeps its own bytes apart from
        // binaryData.
        binaryDataChunks[dataChunk][i] = binaryData[currentFlashDataBlock][currentFlashSegment][currentOffset];
        currentOffset++;
      }

      // Every chunk holds at least one byte, so blockSize strictly decreases and the loop ends.
      // The last chunk takes the remainder.
      blockSize = blockSize - binaryDataChunks[dataChunk].length;
      dataChunk++;
    }

    // Initialize current chunk to 0
    currentDataChunk = 0;

    /*****************************************************************************
     * Verify that no additional parameters are received
     ****************************************************************************/
    try {
      responseMessage = pResponse.getResponseMessage().getBytefield();
    } catch (MCDException e) {
      error(true,"Error getting response message.");
      logThrowable(e);
      flashJobStatus = 1;
      return flashJobStatus;
    }

    // A positive response holds the service byte, the lengthFormatIdentifier byte and N
    // MaxNumberOfBlockLength bytes, so 2 + N bytes are expected. Example: N = 4 gives 6. Extra
    // bytes only cause a warning. By now the chunks and the chunk counter are already rebuilt, so
    // a status 1 from here leaves them in place.
    if ( responseMessage.length > 2+lengthFormatIdentifier)
    {
      try {
        responseMessageString = pResponse.getResponseMessage().getValueAsString();
      } catch (MCDException e) {
        error(true,"Error getting response message as string.");
        logThrowable(e);
        flashJobStatus = 1;
        return flashJobStatus;
      }
      warn(true,"Unexpected additional response parameters: " + responseMessageString);
    }

    trace(true, "Leaving handlePositiveResponseRequestDownload(...).");
    return flashJobStatus;
  }
}
