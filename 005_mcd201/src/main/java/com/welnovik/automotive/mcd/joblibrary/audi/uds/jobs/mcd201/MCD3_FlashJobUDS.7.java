package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbFlashIdents;
import asam.d.MCDDbFlashSecurities;
import asam.d.MCDDbFlashSecurity;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbIdentDescription;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDValue;
import asam.job.FlashJobTemplate;
import java.util.HashMap;
import java.util.Map;

/**
 * Flash job that reads a download SESSION's structure from the flash database and keeps what it
 * found in the fields below. It writes completion status, result, status and job messages into the
 * job response.
 */
public class MCD3_FlashJobUDS implements FlashJobTemplate
{

  /* MCDJobEngine job status *************************************************/
    protected String jobCompletionStatus = null;    // Current job completion status
    protected String jobMessage = null;             // Current job message

  /* MCD 2.0.1 job status ****************************************************/
    protected String jobResult = null;              // Current job result
    /**
     * Stays -1 until assigned. That is not one of the codes with a fixed message, so jobMessage is
     * reported instead.
     */
    protected int jobStatus = -1;                   // Current job status

  /* MCD 2.0.1 JOB API *******************************************************/
    /* This is the job API. */
    protected MCDJobApi jobApi = null;
    
  /* MCD 2.0.1 INPUT PARAMETERS **********************************************/
    /* Currently used SESSION of the flash. */
    protected String dbFlashSessionName = null;
    /* Flash key for download. */
    protected String flashKey = null;

    /* MCD 2.0.1 OUTPUT PARAMETERS SEMIAUTOMATIC ******************************/
    protected long separationTimeRequest;  // Last value of STmin in microseconds.

  /* UDS GLOBAL PARAMETERS ***************************************************/
    protected byte[] m_securityAlgorithm = null;

    /**
     * Set by readExpectedIdents and not reset between SESSIONs. readEcuMemConnector only queries
     * EXPECTED-IDENTS when it is above zero.
     */
    protected long numberOfExpectedIdents = 0;
    protected MCDDbFlashIdents dbExpectedIdents = null;
    protected MCDDbIdentDescription[] dbExpectedIdentDescription = null;
    protected Map flashwareChecksums = null;
    protected Map flashwareSignatures = null;

  /* OUTPUT PARAMETERS *******************************************************/
    protected int numberOfInitialRepetitions = 0;
    /**
     * Both repetition counters are only reported as job messages.
     */
    protected int numberOfTotalRepetitions   = 0;


  /* MCD 2.0.1 ***************************************************************/
  /* ***************************************************************************/
	/**
	 * Add the job's output parameters to the response.
	 * Do this each time while running the job if the job outputs change while
	 * it is running.
	 *
	 * @return  job result
	 *          0: no errors
	 *          1: fatal error
	 */
	protected int addOutputParameters (final MCDResponse pResponse)
	{
    /* Return value. */
    int retValue = 0;


    /* Some MCD temporary data for retrieving objects from MCD. */
    MCDResponseParameter respParam_jobCompletionStatus = null;
    MCDResponseParameter respParam_jobMessages         = null;
    MCDResponseParameters respParam_jobMessageCollection = null;
    MCDResponseParameter respParam_jobResult           = null;
    MCDResponseParameter respParam_jobStatus           = null;

    /* Some MCD temporary data for setting values. */
    MCDValue value_jobCompletionStatus = null;
    MCDValue value_jobResult = null;
    MCDValue value_jobStatus = null;


    // Nothing is written for a null response.
    if (pResponse == null)
    {
      error (true, "addOutputParameters() called with null argument!");
      return retValue;
    }


    /* Get all required output parameters. */
    debug (true, "Retrieving response parameters.");

    // All four response parameters and their values are obtained before anything is added to the
    // response. A lookup failure therefore returns 1 with the response untouched. Failures after
    // the messages are added leave those messages in place.
    try
    {
      respParam_jobCompletionStatus = pResponse.getResponseParameters().getItemByName ("OPA_JobComplStatu");
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error getting job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable (e);
      return retValue;
    }

    try
    {
      respParam_jobMessages = pResponse.getResponseParameters().getItemByName("OPA_JobMessa");
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error getting job out parameter with SHORT-NAME \"OPA_JobMessa\".");
      logThrowable (e);
      return retValue;
    }

    try
    {
      respParam_jobResult = pResponse.getResponseParameters().getItemByName("OPA_JobResul");
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error getting job out parameter with SHORT-NAME \"OPA_JobResul\".");
      logThrowable (e);
      return retValue;
    }

    try
    {
      respParam_jobStatus = pResponse.getResponseParameters().getItemByName("OPA_JobStatu");
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error getting job out parameter with SHORT-NAME \"OPA_JobStatu\".");
      logThrowable (e);
      return retValue;
    }

    debug(true, "Retrieving values.");

    try
    {
      value_jobCompletionStatus = jobApi.createValue (14);
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error getting value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable (e);
      return retValue;
    }

    try
    {
      respParam_jobMessageCollection = respParam_jobMessages.getParameters();
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error getting collection of job output parameters for SHORT-NAME \"OPA_JobMessa\".");
      logThrowable (e);
      return retValue;
    }

    try
    {
      value_jobResult = jobApi.createValue (14);
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error getting value of job output parameter with SHORT-NAME \"OPA_JobResul\".");
      logThrowable (e);
      return retValue;
    }

    try
    {
      // Job status gets a value with its own type code because it is written with setUint32 below,
      // while the other outputs are set from strings.
      value_jobStatus = jobApi.createValue (11);
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error getting value of job output parameter with SHORT-NAME \"OPA_JobStatu\".");
      logThrowable (e);
      return retValue;
    }


    /* Set all values. */
    debug(true, "Setting values.");

    debug(true, new StringBuffer().append("Setting job completion status: ").append(jobCompletionStatus).toString());
    try
    {
      value_jobCompletionStatus.setValueAsString (jobCompletionStatus);
    }
    catch (MCDException e1)
    {
      retValue = 1;
      fatal (true, "Error setting value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable (e1);
      return retValue;
    }


    // Status codes 3, 12, 18 and 19 get a fixed "dynamic" text instead of jobMessage. Any other
    // value, including the initial -1, reports jobMessage as a "static" message.
    switch (jobStatus)
    {
      case 3:   // communication timeout
        addJobMessage (respParam_jobMessageCollection, "dynamic", "The ECU did not respond within the timeout period.");
        break;
      case 12:  // negative response
        addJobMessage (respParam_jobMessageCollection, "dynamic", "The ECU returned a negative response.");
        break;
      case 18:  // communication disturbed
        addJobMessage (respParam_jobMessageCollection, "dynamic", "Communication disturbed (error frames on bus).");
        break;
      case 19:  // invalid terminal 30 voltage
        addJobMessage (respParam_jobMessageCollection, "dynamic", "The voltage on terminal 30 is invalid.");
        break;
      default:
        addJobMessage (respParam_jobMessageCollection, "static", jobMessage);
        break;
    }
    // These four messages are appended for every status, after the status message. For example,
    // separationTimeRequest 1500 gives "Last value of STmin: 1500 µs".
    addJobMessage (respParam_jobMessageCollection, "dynamic", new StringBuffer().append("Job runtime: ").append(getCurrentJobRuntimeAsString()).toString());
    addJobMessage (respParam_jobMessageCollection, "dynamic", new StringBuffer().append("Initial repetitions: ").append(numberOfInitialRepetitions).toString());
    addJobMessage (respParam_jobMessageCollection, "dynamic", new StringBuffer().append("Total   repetitions: ").append(numberOfTotalRepetitions).toString());
    addJobMessage (respParam_jobMessageCollection, "dynamic", new StringBuffer().append("Last value of STmin: ").append(separationTimeRequest).append(" \u00B5s").toString());


    debug(true, new StringBuffer().append("Setting job result: ").append(jobResult).toString());
    try
    {
      value_jobResult.setValueAsString (jobResult);
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error setting value of job output parameter with SHORT-NAME \"OPA_JobResul\".");
      logThrowable (e);
      return retValue;
    }

    debug(true, new StringBuffer().append("Setting job status: ").append(jobStatus).toString());
    try
    {
      value_jobStatus.setUint32 (jobStatus);
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error setting value of job output parameter with SHORT-NAME \"OPA_JobStatu\".");
      logThrowable (e);
      return retValue;
    }


    /* Now set output parameter values. */
    debug(true, "Setting output parameters.");

    try
    {
      respParam_jobCompletionStatus.setValue (value_jobCompletionStatus);
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error setting parameter value of job output parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable (e);
      return retValue;
    }

    try
    {
      respParam_jobResult.setValue (value_jobResult);
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error setting parameter value of job output parameter with SHORT-NAME \"OPA_JobResul\".");
      logThrowable (e);
      return retValue;
    }

    try
    {
      respParam_jobStatus.setValue (value_jobStatus);
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error setting parameter value of job output parameter with SHORT-NAME \"OPA_JobStatu\".");
      logThrowable (e);
      return retValue;
    }

    return retValue;
	}


  /* ***************************************************************************/
	/**
   * Add a job message to the job message collection.
	 *
	 * @return  job result
	 *          0: no errors
	 *          1: fatal error
	 */
  protected int addJobMessage (final MCDResponseParameters pJobMessages, final String pMessageType, final String pMessage)
  {
    /* Return values. */
    int retValue = 0;

    /* Variables for accessing parameters. */
    MCDResponseParameter      respParam_jobMessage = null;
    MCDResponseParameters respParams_messageWrapper = null;
    MCDResponseParameters respParams_messageMuxBranchElements = null;
    MCDResponseParameters respParams_messageMux = null;
    MCDResponseParameter muxBranch = null;
    MCDResponseParameter respParam_messageType = null;
    MCDResponseParameter respParam_message = null;

    MCDValue value_messageType = null;
    MCDValue value_message = null;

    int messageDataType = 255;


    // Adds a single job message to the passed job message collection
    // and returns the newly created job message collection item.
    try
    {
      // Every call appends a new element, so messages accumulate in call order.
      // addOutputParameters adds five per run.
      respParam_jobMessage = pJobMessages.addElement();
    }
    catch (MCDException e1)
    {
      retValue = 1;
      fatal (true, "Error adding job message to collection of job messages.");
      logThrowable (e1);
      return retValue;
    }


    // Use this element to access the elements.
    try
    {
      respParams_messageWrapper = respParam_jobMessage.getParameters();
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error getting parameters from job message wrapper.");
      logThrowable (e);
      return retValue;
    }

    // Get the multiplexer selector.
    try
    {
      respParam_messageType = getLastResponseParameterOfFieldByName (respParams_messageWrapper, "Param_MessaType");
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error getting nested output parameter Param_MessaType.");
      logThrowable (e);
      return retValue;
    }

    // Set the mux selector.
    try
    {
      value_messageType = jobApi.createValue (14);
    }
    catch (MCDException mcde)
    {
      retValue = 1;
      fatal (true, "Error getting MCD value of nested parameter Param_MessaType.");
      logThrowable (mcde);
      return retValue;
    }

    try
    {
      value_messageType.setValueAsString(pMessageType);
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error setting value of nested parameter Param_MessaType.");
      logThrowable (e);
      return retValue;
    }

    //    Set the output parameter's value using our own MCDValue.
    try
    {
      respParam_messageType.setValue(value_messageType);
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error setting MCD value of nested parameter Param_MessaType.");
      logThrowable (e);
      return retValue;
    }


    // Get the message string.
    try
    {
      respParam_message = getLastResponseParameterOfFieldByName (respParams_messageWrapper, "Param_Messa");
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error getting nested output parameter Param_Messa.");
      logThrowable (e);
      return retValue;
    }


    // Retrieve the mux of the message string.
    try
    {
      respParams_messageMux = respParam_message.getParameters();
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error getting nested parameters of multiplexer in Param_Messa.");
      logThrowable (e);
      return retValue;
    }


    try
    {
      // Add one branch into the multiplexer.
      debug(true, "Adding MUX branch.");
      // The message type string fills Param_MessaType and also names the multiplexer branch
      // through longName2ShortName with the "Case_" prefix. Every type passed in ("static",
      // "dynamic") therefore has to select a branch that exists in the multiplexer.
      muxBranch = respParams_messageMux.addMuxBranch(longName2ShortName("Case_", pMessageType));
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error adding branch to multiplexer in Param_Messa.");
      logThrowable (e);
      return retValue;
    }
    
    
    try
    {
      // Get the output parameters of the multiplexer branch.
      respParams_messageMuxBranchElements = muxBranch.getParameters();
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error getting nested parameters of multiplexer branch of Param_Messa.");
      logThrowable (e);
      return retValue;
    }


    // Get the output parameter Param_Messa (PARAMETER) from the list
    // of nested elements.
    try
    {
      // respParam_message is reused here. Before this line it held the multiplexer field; from
      // here on it is the string parameter of the chosen branch, which receives the text.
      respParam_message = respParams_messageMuxBranchElements.getItemByName ("Param_Messa");
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error getting nested parameter Param_Messa from multiplexer branch.");
      logThrowable (e);
      return retValue;
    }


    // Create a MCD value for the message string.
    try
    {
      value_message = jobApi.createValue (14);
    }
    catch (MCDException mcde)
    {
      retValue = 1;
      fatal (true, "Error getting MCD value of nested parameter Param_Messa.");
      logThrowable (mcde);
      return retValue;
    }


    // Check the MCD data type that the parameter object has.
    try
    {
      // The data type is only logged. The message is written as a string whatever type is
      // reported.
      messageDataType = respParam_message.getType();
    }
    catch (MCDException e1)
    {
      retValue = 1;
      fatal (true, "Error determining MCD data type of nested output parameter Param_Messa.");
      logThrowable(e1);
      return retValue;
    }

    debug(true, new StringBuffer().append("MCDDataType of message: ").append(decodeMcdDataType(messageDataType)).toString());

    // The message is always set as a string.
        try
        {
          value_message.setValueAsString (pMessage);
        }
        catch (MCDException e)
        {
          retValue = 1;
          fatal (true, "Error setting value of nested parameter Param_Messa.");
          logThrowable (e);
          return retValue;
        }

    // This last failure is logged without an early return; the method still ends with 1.
    try
    {
      respParam_message.setValue(value_message);
    }
    catch (MCDException e)
    {
      retValue = 1;
      fatal (true, "Error setting MCD value of nested parameter Param_Messa.");
      logThrowable (e);
    }


    return retValue;
  }



  /* ***************************************************************************/
	/**
   * Read the database structure of a Flash.
   * <p><pre>
   *    FLASH ::= {
   *                SESSION
   *              }
   * </pre></p>
	 *
	 * @return  job result
	 *          0: no errors
	 *          1: fatal error
	 *          2: other error
	 */
	protected int readFlash (final MCDDbFlashSession pDbFlashSession)
	{
    trace(true, "Entering readFlash(...).");


    try
    {
      dbFlashSessionName = pDbFlashSession.getShortName();
    }
    catch (MCDException e)
    {
      error (true, "Error getting SHORT-NAME of SESSION.");
      logThrowable (e);
      return 1;
    }

    // The flash key is read only after the short name was obtained. Either failure returns 1,
    // while structural errors below return 2.
    try
    {
      flashKey = pDbFlashSession.getFlashKey();
    }
    catch (MCDException e)
    {
      error (true, "Error getting flash key of SESSION.");
      logThrowable (e);
      return 1;
    }

    info(true, new StringBuffer().append("Found SESSION: ").append(dbFlashSessionName).append(" (FlashKey: ").append(flashKey).append(").").toString());


    // readEcuMem has to run before readEcuMemConnector. Through readMem and readSession it reaches
    // readExpectedIdents, which sets numberOfExpectedIdents. readEcuMemConnector checks that field
    // before it touches EXPECTED-IDENTS.
    if (!readEcuMem (pDbFlashSession))
    {
      debug(true, "Error reading ECU-MEM.");
      return 2;
    }

    if (!readEcuMemConnector (pDbFlashSession))
    {
      debug(true, "Error reading ECU-MEM-CONNECTOR.");
      return 2;
    }


    trace(true, "Leaving readFlash(...).");
    return 0;
	}

  /* ***************************************************************************/
	/**
   * <p><pre>
   *    ECU-MEM ::= (MEM, PHYS-MEM)
   * </pre></p>
	 *
	 * @return  true   no errors
	 *          false  error
	 */
	protected boolean readEcuMem (final MCDDbFlashSession pDbFlashSession)
	{
    /* ---------------------------------------------------------------------- */
    trace(true, "Entering readEcuMem(...).");


    // MEM is read before PHYS-MEM; a MEM failure skips PHYS-MEM entirely.
    if (!readMem (pDbFlashSession))
    {
      debug(true, "Error reading MEM.");
      return false;
    }

    if (!readPhysMem (pDbFlashSession))
    {
      debug(true, "Error reading PHYS-MEM.");
      return false;
    }


    trace(true, "Leaving readEcuMem(...).");
    return true;
	}

  /* ***************************************************************************/
	/**
   * <p><pre>
   *    ECU-MEM-CONNECTOR ::= (SESSION)
   * </pre></p>
	 *
	 * @return  true   no errors
	 *          false  SESSION is not a download SESSION
	 */
	protected boolean readEcuMemConnector (final MCDDbFlashSession pDbFlashSession)
	{
    /* Return value. */
    boolean retValue = true;


    /* Used to check attributes. */
    boolean isDownloadSession = false;


    /* ---------------------------------------------------------------------- */
    trace(true, "Entering readEcuMemConnector(...).");


    /* Check for DIRECTION of SESSION. */
    try
    {
      // If DIRECTION cannot be read, isDownloadSession stays false and the SESSION is treated as
      // not a download.
      isDownloadSession = pDbFlashSession.isDownload();
    }
    catch (MCDException e)
    {
      debug(true, "Error determining DIRECTION of SESSION.");
      logThrowable (e);
    }
    if (!isDownloadSession)
    {
      debug(true, "DIRECTION of SESSION is *not* \"DOWNLOAD\".");
      return false;
    }


    /* Read FLASH-SESSION-CLASSES of SESSION. */
    try
    {
      // The results of these reads are discarded and their failures are only logged. They never
      // change the return value.
      pDbFlashSession.getDbFlashSessionsClasses();
    }
    catch (MCDException e)
    {
      debug(true, "Error determining FLASH-SESSION-CLASSES of SESSION.");
      logThrowable (e);
    }


    /* Read PRIORITY of SESSION. */
    try
    {
      pDbFlashSession.getPriority();
    }
    catch (MCDException e)
    {
      debug(true, "Error determining PRIORITY of SESSION.");
      logThrowable (e);
    }


    /* Read the "flash job" for downloading the SESSION (DIAG-COMM-SNREF). */
    try
    {
      pDbFlashSession.getDbFlashJob();
    }
    catch (MCDException e)
    {
      debug(true, "Error determining flash job (DIAG-COMM-SNREF) for downloading the SESSION.");
      logThrowable (e);
    }


    /* Read EXPECTED-IDENTS of SESSION. */
    if (numberOfExpectedIdents > 0)
    {
      try
      {
        // Only the first EXPECTED-IDENT is consulted, and a failure here is only logged.
        pDbFlashSession.getDbExpectedIdents().getItemByIndex(0).getReadDbIdentDescription();
      }
      catch (MCDException e)
      {
        debug(true, "Error determining IDENT-DESCS for checking the IDENTS of the SESSION.");
        logThrowable (e);
      }
    }


    trace(true, "Leaving readEcuMemConnector(...).");
    return retValue;
	}



  /* ***************************************************************************/
	/**
   * Read the database structure of a Flash.
   * <p><pre>
   *    MEM ::= (SESSION)
   * </pre></p>
	 *
	 * @return  true   no errors
	 *          false  error
	 */
	protected boolean readMem (final MCDDbFlashSession pDbFlashSession)
	{
    /* Return value. */
    boolean retValue = true;


    /* ---------------------------------------------------------------------- */
    trace(true, "Entering readMem(...).");


    if (!readSession (pDbFlashSession))
    {
      debug(true, "Error reading SESSION.");
      return false;
    }


    trace(true, "Leaving readMem(...).");
    return retValue;
	}

  /* ***************************************************************************/
	/**
   * <p><pre>
   *    PHYS-MEM ::= (PHYS-SEGMENT)
   * </pre></p>
	 *
	 * @return  always true
	 */
	protected boolean readPhysMem (final MCDDbFlashSession pDbFlashSession)
	{
    /* Return value. */
    boolean retValue = true;


    /* ---------------------------------------------------------------------- */
    trace(true, "Entering readPhysMem(...).");


    // This reader and readChecksums always return true, so they never end the read chain.
    pDbFlashSession.hashCode();


    trace(true, "Leaving readPhysMem(...).");
    return retValue;
	}

  /* ***************************************************************************/
	/**
   * Read the database structure of a Flash.
   * <p><pre>
   *    SESSION ::= (
   *                  / CAN-ID, CAN-ID-LOGICAL, EXPECTED-IDENTS, FLASH-CHECKSUMS, FLASH-SECURITYS, FLASH-DATAS, FLASH-SIGNATURES, LOGICAL-BLOCKS        /DO-CAN
   *                  / CP-ID, CP-ID-LOGICAL, CP-MAX-STMIN, CP-MIN-STMIN, CP-XON, EXPECTED-IDENTS, FLASH-CHECKSUMS, FLASH-SECURITYS, FLASH-DATAS, FLASH-SIGNATURES, LOGICAL-BLOCKS
   *                  / IP-ADDRESS, IP-PORT, EXPECTED-IDENTS, FLASH-CHECKSUMS, FLASH-SECURITYS, FLASH-DATAS, FLASH-SIGNATURES, LOGICAL-BLOCKS  /DO-IP
   *                  / PHYS-SEGMENT                                                                                                                 /STD
   *                )
   * </pre></p>
	 *
	 * @return  true   no errors
	 *          false  error
	 */
	protected boolean readSession (final MCDDbFlashSession pDbFlashSession)
	{
    /* Return value. */
    boolean retValue = true;


    /* ---------------------------------------------------------------------- */
    trace(true, "Entering readSession(...).");


    // The sections are read in this order and the first failure stops the chain. Fields already
    // set by earlier sections keep their new values.
    if (!readExpectedIdents (pDbFlashSession))
    {
      // error message inside readExpectedIdents(...).
      return false;
    }

    if (!readChecksums (pDbFlashSession))
    {
      // error message inside readChecksums(...).
      return false;
    }

		 if (!readSecurities (pDbFlashSession))
		 {
		   // error message inside readSecurities(...).
		   return false;
		 }

   if (!readDataBlocks (pDbFlashSession))
   {
     // error message inside readDataBlocks(...).
     return false;
   }


    trace(true, "Leaving readSession(...).");
    return retValue;
	}


  //----------------------------------------------------------------------------
	/**
   * Read the EXPECTED-IDENTS of the SESSION.
   * <p><pre>
   *    EXPECTED-IDENTS ::=
   * </pre></p>
	 *
	 * @return  true   no errors (also if the EXPECTED-IDENTS cannot be determined)
	 *          false  error
	 */
	protected boolean readExpectedIdents (final MCDDbFlashSession pDbFlashSession)
	{
    /* Return value. */
    boolean retValue = true;


    /* ---------------------------------------------------------------------- */
    trace(true, "Entering readExpectedIdents(...).");


    try
    {
      dbExpectedIdents = pDbFlashSession.getDbExpectedIdents();
    }
    catch (MCDException e)
    {
      debug(true, "Error determining EXPECTED-IDENTS of the SESSION.");
      logThrowable (e);
      // A SESSION whose EXPECTED-IDENTS cannot be read is still accepted. numberOfExpectedIdents
      // then keeps its earlier value, which is 0 on first use.
      return true;
    }


    try
    {
      numberOfExpectedIdents = dbExpectedIdents.getCount();
    }
    catch (MCDException e)
    {
      debug(true, "Error determining number of EXPECTED-IDENTS.");
      logThrowable (e);
      // Unlike a missing EXPECTED-IDENTS list, a list whose size cannot be read rejects the
      // SESSION.
      return false;
    }


    /* Get the parameters from all EXPECTED-IDENTS. */
    if (numberOfExpectedIdents > 0)
    {
      // The array has one slot per EXPECTED-IDENT, sized by casting the long count to int.
      dbExpectedIdentDescription = new MCDDbIdentDescription[(int) numberOfExpectedIdents];


      try
      {
        // Only the first EXPECTED-IDENT's IDENT-VALUES are read here. A failure rejects the
        // SESSION.
        dbExpectedIdents.getItemByIndex(0).getIdentValues();
      }
      catch (MCDException e)
      {
        debug(true, "Error determining IDENT-VALUES of EXPECTED-IDENTS.");
        logThrowable (e);
        return false;
      }
    } // if (numberOfExpectedIdents > 0)
    
    
    trace(true, "Leaving readExpectedIdents(...).");
    return retValue;
	}

  /* ***************************************************************************/
	/**
   * Read CHECKSUMS defined in FLASH-CHECKSUMS.FLASH-CHECKSUM.
   * <p><pre>
   *    FLASH-CHECKSUMS ::= (FLASH-CHECKSUM)
   * </pre></p>
	 *
	 * @return  always true
	 */
	protected boolean readChecksums (final MCDDbFlashSession pDbFlashSession)
	{
    /* Return value. */
    boolean retValue = true;


    /* ---------------------------------------------------------------------- */
    trace(true, "Entering readChecksums(...).");


    pDbFlashSession.hashCode();


    trace(true, "Leaving readChecksums(...).");
    return retValue;
	}

  /* ***************************************************************************/
	/**
   * Read list of SECURITYs.
   * <p><pre>
   *    FLASH-SECURITYS ::= (FLASH-SECURITY)
   * </pre></p>
	 *
	 * This data corresponds to FLASH.MODIFICATION.ECU-GATEWAY.ECU.ECU-MEM.MEM.SESSION.SESSION.FLASH-SECURITYS.
	 *
	 * @param   pDbFlashSession                             SESSION container holding a SESSION within FLASH.MODIFICATION.ECU-GATEWAY.ECU.ECU-MEM.MEM.SESSION.SESSION
	 *
	 * @return  true   no errors
	 *          false  fatal error
	 */
	protected boolean readSecurities (final MCDDbFlashSession pDbFlashSession)
	{
    /* Return value. */
    boolean retValue = true;


    /* Used to retrieve data from the flash database. */
    MCDDbFlashSecurities dbFlashSecurities = null;


    /* ---------------------------------------------------------------------- */
    trace(true, "Entering readSecurities(...).");


    // Without the SECURITYS list nothing further is read. The SA2 record must be found before
    // ALFIDs, checksums and signatures are read.
    try
    {
      dbFlashSecurities = pDbFlashSession.getDbSecurities();
    }
    catch (MCDException e)
    {
      fatal (true, "Error determining SECURITYS of SESSION.");
      logThrowable (e);
      return false;
    }

    // Get the SA2 record.
    if (!readSecurityAccessAlgorithm (dbFlashSecurities))
    {
      fatal (true, "Error reading SA2 record.");
      return false;
    }


    // Get the Address And Length Format Identifiers.
    if (!readAddressAndLengthFormatIdentifiers (dbFlashSecurities))
    {
      fatal (true, "Error reading addressAndLengthFormatIdentfiers (ALFIDs).");
      return false;
    }


    // Get FW-CHECKSUMS from SESSION.
    flashwareChecksums = new HashMap(); // hashtable<name, result>
    if (!readFlashwareChecksums (dbFlashSecurities))
    {
      fatal (true, "Error reading FW-CHECKSUMS.");
      return false;
    }


    // Get FW-SIGNATURES from SESSION.
    flashwareSignatures = new HashMap(); // hashtable<name, result>
    if (!readFlashwareSignatures (dbFlashSecurities))
    {
      fatal (true, "Error reading FW-SIGNATURES.");
      return false;
    }


    trace(true, "Leaving readSecurities(...).");
    return retValue;
	}


  /* ***************************************************************************/
	/**
   * Read security access algorithm used to calculate seed key functions.
   *
   * <p><pre>
   *   /FLASH/MODIFICATION/ECU-GATEWAY/ECU/ECU-MEM/MEM/SESSION/SESSION/FLASH-SECURITYS/FLASH-SECURITY
   * </pre></p>
   *
	 *
	 * @return  true   no error
	 *          false  error
	 */
	protected boolean readSecurityAccessAlgorithm (final MCDDbFlashSecurities pDbFlashSecurities)
	{
    boolean retValue = true;

    long   numberOfDbFlashSecurities = 0;
    MCDDbFlashSecurity dbFlashSecurity = null;
    MCDValue securityMethodValue = null;
    int securityMethodDataType = -1;
    String securityMethod = null;
    MCDValue sa2FlashWareSignature = null;
    int sa2FlashWareSignatureDataType = -1;
    byte[] sa2FlashWareSignatureBytes = null;
    String securityAlgorithm = null;


    trace(true, "Entering readSecurityAccessAlgorithm(...).");


    // MCDDbFlashSecurities contains one or many securities.
    try
    {
      numberOfDbFlashSecurities = pDbFlashSecurities.getCount();
    }
    catch (MCDException e)
    {
      fatal (true, "Error determining number of SECURITYS.");
      logThrowable (e);
      return false;
    }


    // Loop over all securities until the one with SECURITY-METHOD "SA2" is found.
    for (int i = 0; (i < numberOfDbFlashSecurities) && (dbFlashSecurity == null); i++)
    {
      try
      {
        dbFlashSecurity = pDbFlashSecurities.getItemByIndex (i);
      }
      catch (MCDException e)
      {
        fatal (true, new StringBuffer().append("Error reading SECURITY with index ").append(i).append(".").toString());
        logThrowable (e);
        return false;
      }

      // The SECURITY-METHOD is in "SA2".
      try
      {
        securityMethodValue = dbFlashSecurity.getSecurityMethod();
      }
      catch (MCDException e)
      {
        fatal (true, new StringBuffer().append("Error determining MCD value of SECURITY-METHOD of SECURITY with index ").append(i).append(".").toString());
        logThrowable (e);
        return false;
      }

      try
      {
        securityMethodDataType = securityMethodValue.getDataType();
      }
      catch (MCDException e1)
      {
        fatal (true, "Error getting data type of SECURITY-METHOD.");
        logThrowable (e1);
        return false;
      }

      // This type check runs for every security visited, not only the SA2 one. A single earlier
      // entry with another SECURITY-METHOD data type aborts the whole search.
      if (securityMethodDataType != 1)
      {
        fatal (true, new StringBuffer().append("Expected data type of SECURITY-METHOD is: ").append(decodeMcdDataType(1)).toString());
        fatal (true, new StringBuffer().append("Current  data type of SECURITY-METHOD is: ").append(decodeMcdDataType(securityMethodDataType)).toString());
        return false;
      }

      try
      {
        securityMethod = securityMethodValue.getValueAsString();
      }
      catch (MCDException e)
      {
        fatal (true, new StringBuffer().append("Error determining value of SECURITY-METHOD of SECURITY with index ").append(i).append(".").toString());
        logThrowable (e);
        return false;
      }

      // Non-matching entries are cleared so that the loop condition keeps searching.
      if (!securityMethod.equalsIgnoreCase("SA2"))
      {
        // This security is not SA2.
        dbFlashSecurity = null;
      }

    }

    if (dbFlashSecurity == null)
    {
      // No SA2 security found.
      fatal (true, "Error locating SA2 record.");
      return false;
    }


    // The FlashwareSignature record holds the SA2 record.
    try
    {
      sa2FlashWareSignature = dbFlashSecurity.getFlashwareSignature();
    }
    catch (MCDException e)
    {
      fatal (true, "Error reading SA2 record (FW-SIGNATURE) from SECURITY.");
      logThrowable (e);
      return false;
    }


    try
    {
      sa2FlashWareSignatureDataType = sa2FlashWareSignature.getDataType();
    }
    catch (MCDException e1)
    {
      fatal (true, "Error getting data type of FW-SIGNATURE.");
      logThrowable (e1);
      return false;
    }


    // Only this data type is accepted before the bytefield is taken as the security algorithm.
    if (sa2FlashWareSignatureDataType != 3)
    {
      fatal (true, new StringBuffer().append("Expected data type of FW-SIGNATURE is: ").append(decodeMcdDataType(3)).toString());
      fatal (true, new StringBuffer().append("Current  data type of FW-SIGNATURE is: ").append(decodeMcdDataType(sa2FlashWareSignatureDataType)).toString());
      return false;
    }

    try
    {
      sa2FlashWareSignatureBytes = sa2FlashWareSignature.getBytefield();
    }
    catch (MCDException e)
    {
      fatal (true, "Error reading SA2 record (byte[]) from SECURITY.");
      logThrowable(e);
      return false;
    }

    // The field is assigned before the string form is read. If getValueAsString fails, the method
    // returns false while m_securityAlgorithm already holds the new bytes.
    m_securityAlgorithm = sa2FlashWareSignatureBytes;

    try
    {
      securityAlgorithm = sa2FlashWareSignature.getValueAsString();
    }
    catch (MCDException e)
    {
      fatal (true, "Error reading SA2 record (String) from SECURITY.");
      logThrowable (e);
      return false;
    }

    fatal (true, new StringBuffer().append("SA2 algorithm is: ").append(securityAlgorithm).toString());


    /* ---------------------------------------------------------------------- */
    trace(true, "Leaving readSecurityAccessAlgorithm(...).");
    return retValue;
	}

}
