package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.d.MCDControlPrimitive;
import asam.d.MCDDbFlashData;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashFilter;
import asam.d.MCDDbFlashFilters;
import asam.d.MCDDbFlashIdent;
import asam.d.MCDDbFlashIdents;
import asam.d.MCDDbFlashSegment;
import asam.d.MCDDbFlashSegments;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbIdentDescription;
import asam.d.MCDDbLocation;
import asam.d.MCDFlashJob;
import asam.d.MCDJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDService;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.d.MCDValue;
import asam.job.FlashJobTemplate;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import asam.d.MCDError;
import asam.d.MCDException;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import asam.d.MCDResponse;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDResponseParameters;
import asam.d.MCDDbFlashSecurities;
import asam.d.MCDDbFlashSecurity;
import asam.d.MCDResponseParameter;
import java.util.HashMap;
import java.util.Iterator;
import asam.d.MCDDbFlashDataBlocks;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDVariantIdentificationAndSelection;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDErrors;
import java.util.StringTokenizer;
import asam.d.MCDAccessKey;
import java.util.HashSet;
import asam.d.MCDDbRequestParameter;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbDataPrimitives;
import asam.d.MCDDbParameter;
import asam.d.MCDParameter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 * This is the MCD3 implementation of a flash job for UDS ECUs.
 *
 * Flash job whose execute runs preparation, then the job logic only when preparation returned 0,
 * then finalization. Logging and bus tracing go to the optional writers held in the fields below,
 * and that state stays on the instance between calls.
 *
 * Flash job base. prepareJob validates the inputs and fills the shared fields, prepareLogging
 * opens the log and trace writers, and executeJobLogicGuarded runs the normal or the BDM job logic
 * so that nothing is thrown out of it.
 *
 * UDS update-programming flash job run as numbered steps. Steps 0 to 18 program the blocks, and
 * steps 19 to 27 reset the ECU and restore diagnostic settings. Statuses are ints where 0 means
 * success.
 *
 * Flash job for UDS that collects its configuration from the job's input parameters and posts the
 * final result through the job API.
 *
 * Flash job that reads a download SESSION's structure from the flash database and keeps what it
 * found in the fields below. It writes completion status, result, status and job messages into the
 * job response.
 *
 * This class keeps the per-service address and length format identifiers, along with checksum and
 * signature maps keyed by data block name. The readers below fill them from the SECURITY objects.
 *
 * Flash job state shared by its helpers. readDataBlocks fills the per-block arrays below, each
 * sized to the DATABLOCK count and indexed by block; segment arrays are then indexed by block and
 * segment. prepareProtocolParameterSet saves the COMPARAM values to be restored later. A failed
 * read ends with a false return or 1, and whatever was filled before the failure stays set.
 *
 * UDS flash job. Builds the UDS diagnostic services and jobs used during flashing,
 * logs protocol parameters, and selects the format identifiers from the variant short name.
 *
 * Flash job status values used in this class: 0 success, 1 a failed MCD call, 2 abort, 3 error
 * result, 18 disturbed CAN communication, 19 wrong battery voltage, 23 VCI lost.
 *
 * Evaluates the responses of the diag com primitives run by a flash job and reduces them to one
 * integer flash job status. The database location of the last handled response is kept in a field
 * shared between handler methods.
 *
 * Handlers for positive responses in a UDS flash sequence. Each returns a status: 0 success; 1 a
 * parameter could not be read or the routine identifiers differ; 2 unknown routine, failed
 * (re)start of communication or a bit length that is not a multiple of 8; 4 unfulfilled
 * programming preconditions; 5 length format mismatch; 6 net block length below one byte; 7
 * routine control type mismatch; 8 erase failed; 9 checksum check failed; 10 programming
 * dependencies not fulfilled; 13 security access failed; 14 fingerprint write failed. Download
 * state lives in fields that each request download overwrites.
 *
 * UDS flash job helpers. Handlers return 0 when the response is accepted. They return 1 when a
 * value cannot be read from the MCD objects, 11 when the block sequence counter does not match,
 * and 12 for any negative response. Transfer progress and block counting are kept in the fields
 * below across calls.
 *
 * Keeps the prepared BDM services and the results of MCD interface detection as instance state.
 * addResponse runs determineMcdVersion and determineAddResponseMethod first if they have not run,
 * because both the branch it takes and the Method it invokes come from them.
 *
 * Implements FlashJobTemplate. Besides the constants grouped under Value, the code here converts
 * STmin bytes to microseconds.
 *
 * Holds the short names a UDS flash job uses to address MCD services, single ECU jobs,
 * communication parameters and request and response parameters. Each value is a short name, so it
 * must match the diagnostic database spelling exactly, abbreviated word stems included; any change
 * in spelling names a different object.
 *
 * Holds only the short names and raw values used by the flash job. The nested groups are named
 * after the job methods so that each method finds its own names.
 *
 * Every member below is a compile-time constant, so other classes copy the values in when
 * compiled. Changing a value only takes effect once the classes that use it are compiled again.
 */
public class MCD3_FlashJobUDS implements FlashJobTemplate {

    /***************************************************************************
    *
    * Private/Protected class constants
    *
    ***************************************************************************/

    /**
     * Revision string.
     */
    private static final String REVISION = "1.2.20090616";

    /**
     * Platform dependent line separator.
     */
    	//**************************************************************************
	// CONSTANTS
	//**************************************************************************
	protected static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Name of the directory to perform a job trace.
     */
      /**
   * This path names a directory under the user's home, not a file. The log and trace files are
   * created inside it.
   */
  protected static final String LOG_DIRECTORY_NAME = new StringBuffer()
                                                       .append(System.getProperty("user.home"))
                                                       .append(File.separator)
                                                       .append("MCD3.log")
                                                       .toString();

    /**
     * Offset to determine positive response service identifier.
     */
    protected static final byte POSITIVE_RESPONSE_SERVICE_IDENTIFIER_OFFSET = 0x40;

    /**
     * Maximum response timeout for the case that STmin follows EiDBSS.
     */
    protected static final int RC78_RESPONSE_TIMEOUT_MAX_EIDBSS = 0xFFDC;

    /**
     * Maximum size of an edic buffer.
     */
    protected static final int EDIC_BUFFER_LIMIT = 1012;


    /***************************************************************************
    *
    * Private/Protected class variables
    *
    ***************************************************************************/

    protected static int instances = 0;
    /**
     * Read together with the constructor: nextInstance hands out ids starting at 0, and in the
     * shown code instances is only ever incremented, never decremented.
     */
    protected static int nextInstance = 0;

    /**
     * This one formatter is static and shared by every job object. SimpleDateFormat keeps mutable
     * state, so two threads formatting at the same time need outside synchronisation.
     */
        // --- Other private members ---

    /** Definition of the date/time format used for output in the runtime
     *  dependent trace strings. */
    private static SimpleDateFormat traceTimeStampFormat = null;
    /**
     * Each build*String/FileName method replaces this with a fresh Calendar, so it always holds
     * the time of the most recent build call, whichever instance made it.
     */
    	// Variables:

	// Calendar used for defaulting the programming date:
	protected static Calendar calendar = Calendar.getInstance();

    /**
     * Runs once at class load, before any constructor, so the formatter is ready for the first
     * job.
     */
    static
    {
        // "H" prints the hour without padding, unlike "HH"; minutes, seconds and milliseconds are
        // padded to 2, 2 and 3 digits.
        traceTimeStampFormat = new SimpleDateFormat("H:mm:ss.SSS");
        // In GMT a Date of 3723004 ms formats as "1:02:03.004", so an elapsed millisecond count
        // reads as a duration. In a local zone the zone offset would be added to the hour.
        traceTimeStampFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Diagnostic services and jobs required for flashing.
     */
    protected static final String[] REQUIRED_DIAG_COMMS = {
        "DiagnServi_CommuContrEnablRxAndDisabTxNormaCommuMessa",
        "DiagnServi_CommuContrEnablRxAndTxNormaCommuMessa",
        "DiagnServi_ContrDTCSetti",
        "DiagnServi_DiagnSessiContr",
        "DiagnServi_DiagnSessiContrFUNCT",
        "DiagnServi_ECUResetHardReset",
        "DiagnServi_RequeDownl",
        "DiagnServi_RequeTransExit",
        "DiagnServi_RoutiContrCheckMemor",
        "DiagnServi_RoutiContrCheckProgrDepen",
        "DiagnServi_RoutiContrCheckProgrPreco",
        "DiagnServi_RoutiContrEraseMemor",
        "DiagnServi_TransData",
        "SinglJob_SecurAcces",
        "DiagnServi_SecurAccesRequeSeed",
        "DiagnServi_SecurAccesSendKey",
        "SinglJob_StartCommu",
        "SinglJob_WriteFinge",
        "DiagnServi_WriteDataByIdentECUIdent",
        "DiagnServi_WriteDataByIdentGenerServi"
    };

    /**
     * Diagnostic services and jobs required for flashing BDM data.
     */
    protected static final String[] BDM_REQUIRED_DIAG_COMMS = {
        "DiagnServi_DiagnSessiContr",
        "DiagnServi_ECUResetHardReset",
        "DiagnServi_RequeDownl",
        "DiagnServi_RoutiContrCheckMemor",
        "DiagnServi_RoutiContrEraseMemor",
        "DiagnServi_TransData",
        "SinglJob_SecurAcces"
    };

    /**
     * Number of required partial checksums associated with each Diag Download Block
     */
    protected static final byte BDM_PARTIAL_CHECKSUMS = (byte)Math.pow(2,2);


    /***************************************************************************
    *
    * Private/Protected instance variables
    *
    ***************************************************************************/

    protected int instance;

    protected String logFileName = null;
    protected String traceFileName = null;

	//**************************************************************************
	// CLASS FIELDS
	//**************************************************************************
		/* LogWriter and TraceWriter are used to write log and trace output into file */
	protected PrintWriter logWriter = null;
	/**
	 * While null, bus trace output is discarded.
	 */
	protected PrintWriter traceWriter = null;

    /** Indicates if the given interface is MCD 2.0002. */
    	// Private
	  /**
   * When true, Param_LengtFormaIdent is read as a bit length and converted to a byte length.
   */
      /** True if the interface is compatible with MCD 2.00.02 or
     *  later. This flag is also for indicating that the new method
     *  MCDResponses.add( MCDDbLocation, boolean ) must be called instead of
     *  the old add( MCDDbLocation ) method. */
    private boolean isMcd20002Interface = false;

    /** Reference to MCDResponses.add( MCDDbLocation, boolean ) (MCD2 2.00.02
     *  interface) or MCDResponses.add( MCDDbLocation ) (MCD2 2.00.01 or
     *  earlier), depending on the supported interface version. */
    private Method addResponseMethod = null;
	/**
	 * Zero keeps logging off until a positive level is set.
	 */
		/* Log level */
		// Job infrastructure:
	  
  /*#######################################################################*/
  /*                                                                       */
  /*------------------------------ Variables ------------------------------*/
  /*                                                                       */
  /*#######################################################################*/
  
  	// flash job parameters
	    // used global members
        // --- Protected members ---

    /** Log level. Supported values are: none=0, fatal=1, error=2, warn=3,
     *  info=4, debug=5, trace=6. */
    protected int logLevel = 0;

    /*
    *********************************************************************
    * Variables required to support MCD job completion information.
    *********************************************************************
    */
    	/**
	 * Stays null unless the job logic runs.
	 */
	                                            // 0 -> inactive.
    /* MCDJobEngine job status *************************************************/
    protected String jobCompletionStatus = null;    // Current job completion status
    protected String jobMessage = null;             // Current job message

  /* MCD 2.0.1 job status ****************************************************/
    protected String jobResult = null;
    /**
     * -1 is the initial value, before any status is set.
     */
    	/**
	 * Stays -1 until preparation reports a status. A status of 0 lets the job logic run, and 24
	 * marks a null call parameter.
	 */
		/**
	 * This field is overwritten by every nested readInputParameters call, so after reading it
	 * holds the status of the last structured parameter read, not a job-wide status. It starts at
	 * -1 until the first nested read.
	 */
	              // Current job result
    /**
     * Stays -1 until assigned. That is not one of the codes with a fixed message, so jobMessage is
     * reported instead.
     */
        // Current job status.
    	/**
	 * -1 until a status is set. The bdm read and checksum methods return it unchanged on success.
	 */
	    /** Job status. */
    protected int jobStatus = -1;

    /*
    *********************************************************************
    * Variables required to determine the runtime of a job.
    *********************************************************************
    */
        /** Time when the job was started. */
    protected long jobStartTime = 0;
    /**
     * Set to the construction time in the constructor, so it is never null after construction.
     */
        /** The runtime of the job expressed as a <EM>Date</EM>. */
    private Date jobRuntime = null;

    /*
    *********************************************************************
    * Variables required to access the MCD runtime.
    *********************************************************************
    */
                       // Current job status

  /* MCD 2.0.1 JOB API *******************************************************/
    /* This is the job API. */
        /** Reference to the global <EM>MCDJobApi</EM> interface
     *  implementation. */
    protected MCDJobApi jobApi = null;

    /** Reference to the <EM>MCDLogicalLink</EM> object used (across
     *  <EM>MCDFlashJob.exec()</EM> calls). */
    protected MCDLogicalLink logicalLink = null;
        /** Reference to the <EM>MCDFlashJob</EM> object (contained in the
     *  <EM>MCDLogicalLink</EM> class). */
    protected asam.d.MCDFlashJob job = null;
    protected MCDDbFlashSession dbFlashSession = null;

    /*
    *********************************************************************
    * Variables required to support the Flash Key.
    *********************************************************************
    */
        
  /* MCD 2.0.1 INPUT PARAMETERS **********************************************/
    /* Currently used SESSION of the flash. */
        // Database flash session Name.
    protected String dbFlashSessionName = null;
    /* Flash key for download. */
    protected String flashKey = null;

    /*
    *********************************************************************
    * Variables required to determine the location which has been selected
    * prior to the current flash job.
    *********************************************************************
    */
        /** Reference to the MCD2 database location of the currently logically
     *  linked ECU. */
    protected MCDDbLocation dbLocationOfLogicalLink = null;
    /**
     * -1 until a location type is stored.
     */
    protected int dbLocationTypeOfLogicalLink = -1;
	
	// MCD-2D database/ECU
	//-----------------------------
	
	  /**
     * Location name of MCD-2D database loaded for this ECU variant
     */
    protected String dbLocationName;
	
	/**
	 * Access key for location of default variant CAN logical link in MCD-3D database.
	 */
	    /** The access key of the database location, used to display the
     *  location in log messages. */
    protected String dbLocationAccessKey = null;
	
	/**
	 * Access key for location of enclosing base variant of default variant in MCD-3D database.
	 */
	protected String dbLocationAccessKeyBaseVariant = null;
	
	/**
	 * Access key for location of last response in MCD-3D database.
	 */
	protected String responseLocationAccessKey = null;

    /*
    *********************************************************************
    * Variables required to determine if PDU-API is used
    *********************************************************************
    */
    	/**
	 * Determines if a flash job using PDU API is used. With the PDU API the
	 * protocol parameters have different names and some of their values have a
	 * different format.
	 */
		
	/**
	 * Is set to <code>true</code> if the PDU-API firmware with ISO 22900-2 COMPARAMs
	 * is used. It is set to <code>false</code> if the EIDBSS firmware with proprietary
	 * COMPARAMs is used.
	 */
		
	// Protected
		
	/**
	 * PDU-API mode of operation.
	 * 
	 * If true, MCD-3D Layer uses PDU-API for communication with ECU.
	 */
	protected boolean isPduApiUsed = false;

    /*
    *********************************************************************
    * The following variables must be set by the job developer in order
    * to use MCD job timing modifications.
    *********************************************************************
    */
    	
	/**
	 * Is set to <code>true</code> if the COMPARAM CP_ModifyTiming has the value
	 * "Enabled", <code>false</code> otherwise.
	 */
		/**
	 * When true, updateSessionTimings leaves the PDU API P2 values unchanged and only logs them.
	 */
	protected boolean isModifyTimingEnabled = false;
    protected boolean responseExpected = true;

    /*
    *********************************************************************
    * The following variables must be set by the job developer in order
    * to use these job parameters as the parameters will not be handled by
    * the MCD runtime.
    * EM, RD and CM denote three different microcontroller types.
    *********************************************************************
    */
    	/**
	 * The following variables define the allowed parameters for certain diagnostic
	 * services in the update programming procedure.
	 */
		// Length and address format identifiers (erase memory, request download, check memory):
	  // for RoutineControl/eraseMemory:
      
    //
    // Format identifier definitions.
    //

    /** Implementation defined - Length format identifier definition - Ecu memory (EM). */
    protected byte LFID_EM;
    
    /** Implementation defined - Address format identifier definition - Ecu memory (EM). */
    protected byte AFID_EM;
  // for RequestDownload:
      /** Implementation defined - Length format identifier definition - Flash drivers (RD). */
    protected byte LFID_RD;
    
    /** Implementation defined - Address format identifier definition - Flash drivers (RD). */
    protected byte AFID_RD;
  // for RoutineControl/checkMemory:
      /** Implementation defined - Length format identifier definition - Codingmatrix (CM). */
    protected byte LFID_CM;
    
    /** Implementation defined - Address format identifier definition - Codingmatrix (CM). */
    protected byte AFID_CM;
    /**
     * (short)0xFFFF is -1 as a signed Java short; mask with 0xFFFF to read it as 65535.
     */
    	/**
	 * -1 means step 17 sends the checksum's own length.
	 */
	  // lengthInformation for RoutineControl/checkMemory, -1 if not known:
      
    /** Implementation defined - Length parameter (byte or double byte) for Codingmatrix */
    protected short LI_CM = (short)0xFFFF;

/** The job's configuration members: **/

	// Basic configuration:
		
	/**
	 * If true, partial flash programming is enabled.
	 */
	protected boolean partialFlashProgrammingEnabled = true;

    /**
     * 0x1FFFFF is 2097151, the largest 21-bit value; 0x03FF below is 1023, the largest 10-bit
     * value. These defaults stand unless an MCD attribute sets the field, as the flags further
     * down record.
     */
    	/**
	 * These values remain only while the matching input is absent. A top-level read that returns 0
	 * has always replaced all three.
	 */
	protected int vwDeviceNumber = 0x1FFFFF;
     // 0x1fffff
	protected short importerNumber = 0x03FF; // 0x3ff
	protected int workshopNumber = 99999;
    /**
     * Zero until set. The matching isInputParamProgrammingDate*Set flags tell a set value apart
     * from this default.
     */
     // 0x1869f
		/**
	 * A date left at 0 is replaced by the calendar date at top level unless all three parts were
	 * read.
	 */
	protected byte year = 0;
    protected byte month = 0;
    protected byte day = 0;

    /*
    *********************************************************************
    * Derive STmin from EiDBSS by using a calibrateable lower and upper
    * threshold
    *********************************************************************
    */
    	// Advanced configuration:
	protected boolean forceSTminLowerLimitAtJobStart = false;

	/**
	 * STmin limits in µs. Step 14 raises separationTimeRequest toward sTminUpperLimit and aborts
	 * once it is reached.
	 */
	protected long sTminLowerLimit = 0;
    /**
     * Together with sTminLowerLimit this gives the range 0..2000 used to derive STmin from EiDBSS,
     * as the block comment above says.
     */
    protected long sTminUpperLimit = 2000;

    /*
    * Indicate if any of the above required input parameters have been set
    * through MCD attributes.
    */
    	// Input parameters' gathered state:
	boolean isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet = false;
    boolean isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet = false;
    boolean isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet = false;
    boolean isInputParamProgrammingDateYearSet = false;
    boolean isInputParamProgrammingDateMonthSet = false;
    boolean isInputParamProgrammingDateDaySet = false;

    /*
    *********************************************************************
    * Variables required to perform the calibration of the STmin value.
    *********************************************************************
    */
    	/**
	 * Stays -1 until updateSeparationTimeRequest succeeds on the PDU API path.
	 */
	protected long cpSTminOverride = -1;

    /*
    *********************************************************************
    * Variables required to determine the value of the separation time
    * to be used for flashing.
    *********************************************************************
    */
    	/**
	 * Null until first read by updateSeparationTimeRequest, and cached from then on.
	 */
	protected String separationTimeHandling = null;
    /**
     * No initializer, so Java sets it to 0.
     */
    	/* Protocol parameter values kept by the job */
	    /* MCD 2.0.1 OUTPUT PARAMETERS SEMIAUTOMATIC ******************************/
    	/**
	 * Set only on the non-PDU path, from the value read back after writing.
	 */
	protected long separationTimeRequest;

    /*
    *********************************************************************
    * Variables required to support the modification of STmin within this
    * job.
    *********************************************************************
    */
        
    
    // COMPARAMs and TELs
    //-----------------------------
    
    /**
     * Old value of number of error repetitions which is saved at the beginning and
     * restored at the end of a flash job. It is set to zero initially.
     */
    protected long savedNumberOfErrorRepetitions = 0;
    
    /**
     * Old value of the standard timing parameter P2, which is saved at the beginning
     * and restored at the end of a flash job. It is set to zero initially.
     */
    protected long savedStandTiminP2Serve = 0;
    
    /**
     * Old value of the extended timing parameter P2*, which is saved at the beginning
     * and restored at the end of a flash job. It is set to zero initially.
     */
    protected long savedExtenTiminP2Serve = 0;
    
    /**
     * Old value of CAN P3 timer parameter P3_Client_Phys, which is saved at the
     * beginning and restored at the end of a flash job. It is set to zero initially.
     */
    protected long savedP3CanClientPhys = 0;
    
    /**
     * Old value of CAN P3 timer parameter P3_Client_Func, which is saved at the
     * beginning and restored at the end of a flash job. It is set to zero initially.
     */
    protected long savedP3CanClientFunc = 0;
    
    
    /**
     * Old value of CAN transmission time, which is saved at the beginning
     * and restored at the end of a flash job. It is set to zero initially.
     */
    	
	/**
	 * Saved CAN transmission time, used to limit P2*_CAN_Server for the Softing EIDBSS firmware.
	 */
	protected long savedCanTransmissionTime = 0;

    /*
    ***********************************************************************
    * Request time
    ***********************************************************************
    */
        
    /**
     * Old value of the EIDBSS COMPARAM RequestTime.
     */
    private long savedRequestTime = 0;

    /*
    *********************************************************************
    * Variables required by jobs which flash BDM data.
    *********************************************************************
    */
        
    
    // Variables for storing parameters, jobs and info from the ECU description file
    //--------------------------------------------------------------------------------

    /**
     * Is set to <code>true</code> if the BDM will be flashed and <code>false</code>
     * if a normal ECU will be flashed.
     */
	  	/**
	 * When true, updateSessionTimings uses a fixed CAN transmission time on the PDU API path.
	 */
	  /** True if the targetEcu is a BDM */
  protected boolean targetEcuIsBdm = false;
    	  
	  /**
	   * Diagnostic address of target ECU
	   */
	  protected byte diagnosticAddress = 0;

	// BDM specific

	protected int[] bdmFlashPageChecksums = null;
    /**
     * Per the constant BDM_PARTIAL_CHECKSUMS, (byte)Math.pow(2,2) = 4 partial checksums belong to
     * each download block.
     */
    protected int[] bdmPartialChecksums = null;
	/**
	 * This is indexed by bdmCurrentFlashPage, where -1 means no page is being flashed.
	 */
	protected boolean[] bdmPageSuccessfullyFlashed= null;

    /**
     * Default page count. The per-page arrays below are null here and carry no length until they
     * are assigned.
     */
        /** Total number of EEPROM pages. */
    protected short bdmNumberOfFlashPages = 178;
    /**
     * -1 means no page has been selected yet; valid page indices start at 0.
     */
    	/**
	 * -1 means no page is selected. bdmHandleRoutineStatusCheckMemory indexes the page arrays with
	 * this value and decrements it, so it must point at a valid page while single-page checks run.
	 */
	protected short bdmCurrentFlashPage = -1;
    protected byte[] bdmFlashPageState = null;
    protected boolean[] bdmFlashPageIsEmpty = null;

    /*
    *********************************************************************
    * Variables required to execute the Control Primitive for each page
    *********************************************************************
    */
    	/*
	 * Page states: 1 - Erased 2 - Downloaded 3 - Checksum done
	 */

	/* Information needed for handling checksum verifications */
	protected MCDService currentService = null;
    protected MCDControlPrimitive controlPrimitive = null;

            

    /** MCD Job <b>SinglJob_FlashPostProgr</b>. */
    protected asam.d.MCDJob flashPostProgramming = null;
        /** MCD Job <b>SinglJob_FlashPreProgr</b>. */
    protected asam.d.MCDJob flashPreProgramming = null;
        /** MCD Job <b>SinglJob_CheckOwnIdent</b>. */
    protected asam.d.MCDJob checkOwnIdents = null;
        /** MCD Job <b>SinglJob_SecurAcces</b>. */
    protected asam.d.MCDJob securityAccess = null;
        /** MCD Job <b>SinglJob_WriteFinge</b>. */
    protected asam.d.MCDJob writeFingerprint = null;
    protected asam.d.MCDJob jobStartCommunication = null;

    /*
    ***********************************************************************
    * Temporary variables required to initialize additional service
    * parameters during the initialization of BDM variant specific jobs.
    ***********************************************************************
    */
    protected int bdmPagesToProgram;
    protected short[] bdmPartialChecksumStartPages = null;
    protected byte[] bdmPartialChecksumNumberOfPages = null;
    /**
     * This is a byte, so counting past 127 wraps to -128.
     */
    protected byte bdmCurrentPartialChecksum = 0;
    protected short bdmNumberOfRepeatedPages = 0;
    /**
     * -1 is the initial value of both this field and bdmEraseDelay, before any value is assigned.
     */
    	// Diagnostic Device Manager properties:
	protected short bdmRequestSeparationTime = -1;
    protected short bdmEraseDelay = -1;

	/* Information needed for handling erase sequence */
	    // --- Pointers to required diagnostic communications ---

    /** Reference to the "DiagnServi_RoutiContrEraseMemor" service of the
     *  BDM Base Variant of the ECU database used. */
    protected MCDService bdmEraseMemory = null;
    /** Reference to the DiagnRequ of the
     *  "DiagnServi_RoutiContrEraseMemor" service of the BDM Base
     *  Variant of the ECU database used. */
    protected MCDRequest bdmEraseMemoryRequest = null;
    /** Reference to the PDU of the DiagnRequ of the
     *  "DiagnServi_RoutiContrEraseMemor" service of the BDM Base
     *  Variant of the ECU database used. */
    protected MCDValue eraseMemorybdmRequestPduValue = null;
        /** Holds the PDU of the DiagnRequ of the
     *  "DiagnServi_RoutiContrEraseMemor" diagnostic communication.
     *  The PDU has to set to:
     *      { 0xFF, 0x00, 0x00, 0x00, <NUMBER_OF_FLASH_PAGES> }
     *
     *  where <NUMBER_OF_FLASH_PAGES> is the number of flash pages to erase.
     */
    protected byte[] bdmEraseMemoryRequestPdu = null;

	/* Information needed for handling download sequence */
		// services used by this job
	
	    /** Reference to the "DiagnServi_RequeDownl" service of the BDM Base
     *  Variant of the ECU database used. */
    protected MCDService bdmRequestDownload = null;
    /** Reference to the DiagnRequ of the "DiagnServi_RequeDownl" service
     *  of the BDM Base Variant of the ECU database used. */
    protected MCDRequest bdmRequestDownloadRequest = null;
    /** Reference to the PDU of the DiagnRequ of the
     *  "DiagnServi_RequeDownl" service of the BDM Base Variant of the ECU
     *  database used. */
    protected MCDValue bdmRequestDownloadRequestPduValue = null;
        /** Holds the PDU of the DiagnRequ of the "DiagnServi_RequeDownl"
     *  diagnostic communication. The PDU is set to:
     *      { 0x00, 0x00, 0x01 }
     */
    protected byte[] bdmRequestDownloadRequestPdu = null;

    /** Reference to the "DiagnServi_TransData" service of the BDM Base
     *  Variant of the ECU database used. */
    protected MCDService bdmTransferData = null;
    /** Reference to the DiagnRequ of the "DiagnServi_TransData" service of
     *  the BDM Base Variant of the ECU database used. */
    protected MCDRequest bdmTransferDataRequest = null;
    /** Reference to the PDU of the DiagnRequ of the
     *  "DiagnServi_TransData" service of the BDM Base Variant of the ECU
     *  database used. */
    protected MCDValue bdmTransferDataRequestPduValue = null;
        /** Holds the 4-byte PDU of the DiagnRequ of the "DiagnServi_TransData"
     *  diagnostic communication. */
    protected byte[] bdmTransferDataRequestPdu = null;

	/* Information needed for handling check memory */
	    /** Reference to the "DiagnServi_RoutiContrCheckMemor" service of the
     *  BDM Base Variant of the ECU database used. */
    protected MCDService bdmCheckMemory = null;
    /** Reference to the parameter
     <EM>	DiagnServi_RoutiContrCheckMemor \ Param_IndexOfStartPage
     of the "DiagnServi_RoutiContrCheckMemor" service of the BDM Base
     Variant of the ECU database used. */
    protected MCDRequestParameter bdmRequestParameterCheckMemoryIndexOfStartPage = null;
    /** Reference to the value of the parameter
     <EM>	DiagnServi_RoutiContrCheckMemor \ Param_IndexOfStartPage
     of the "DiagnServi_RoutiContrCheckMemor" service of the BDM Base
     Variant of the ECU database used. */
    protected MCDValue bdmCheckMemoryIndexOfStartPageValue = null;

    /*
    ***********************************************************************
    * Variables required for the computation of security access keys.
    ***********************************************************************
    */
      // Last value of STmin in microseconds.

  /* UDS GLOBAL PARAMETERS ***************************************************/
    protected byte[] m_securityAlgorithm = null;

    /*
    ***********************************************************************
    * Variables required to support ident check.
    * This check allows to verify that identifications provided via
    * the "SinglJob_ChecOwnIdent" job to corresponds to the expected
    * identifications defined in flash data.
    * If both differ it is possible that the User tries to flash a
    * different application onto the ECU.
    ***********************************************************************
    */
        /**
     * Set by readExpectedIdents and not reset between SESSIONs. readEcuMemConnector only queries
     * EXPECTED-IDENTS when it is above zero.
     */
    protected long numberOfExpectedIdents = 0;
	  
    
    /**
     * Specified list of IDENTs expected to be found on the ECU
     */
    protected MCDDbFlashIdents dbExpectedIdents = null;
    protected MCDDbIdentDescription[] dbExpectedIdentDescription = null;

    /*
    ***********************************************************************
    * Variables required to support flashdata values in general.
    ***********************************************************************
    */
        
    
    /**
     * Number of datablocks in this MCD-2D database. It is set during initialization.
     */
    protected int numberOfDataBlocks = 0;
        
    
    /**
     * Parsed DATABLOCKS. Datablocks are read during initialization.
     */
    private MCDDbFlashDataBlock[] dbDataBlocks = null;
    /**
     * Maps each DATABLOCK object to its SHORT-NAME; it is filled in readDataBlockByIndex.
     */
    private Map dataBlockShortNames = null;
    
    
    /**
     * Datablock types. They are read during initialization.
     */
    protected String[] dataBlockType = null;

    /*
    ***********************************************************************
    * Variables required to support flashdata own idents by their values.
    ***********************************************************************
    */
        
    
    /**
     * Parsed OWN-IDENTs of the datablocks. They are read during initialization.
     */
    protected MCDDbFlashIdents[] dbOwnIdents = null;
    protected MCDDbFlashIdent[][] dbOwnIdent = null;
    protected MCDDbIdentDescription[][] dbOwnIdentDescription = null;

    /*
    ***********************************************************************
    * Variables required to support flashdata filters by their values.
    ***********************************************************************
    */
      /**
   * Keys are VALIDITY-FOR strings (data block names) and values are byte arrays; the field starts
   * as null.
   */
      
    
    
    /**
     * Maps with Short Name keys and byte array values containing parsed FW-CHECKSUMs or
     * FW-SIGNATUREs for datablocks. They are read during initialization.
     */
    protected Map flashwareChecksums = null;
    /**
     * Both maps must be non-null before readDataBlocks runs, because DRIVER and DATA blocks look
     * their SHORT-NAME up in them.
     */
    protected Map flashwareSignatures = null;
    
    /**
     * Flashware Checksums and Signatures of the datablocks matching the data blocks. They
     * are read during initialization and are in turn read from the flashwareChecksums and
     * flashwareSignatures by ShortName of the data blocks.
     * 
     * WARNING: May be null or contain null values if an error is encountered or a checksum
     * or signature is not found in the ODX database!
     */
    protected byte[][] flashwareChecksum = null;
    /**
     * readDataBlockByIndex stores signatures in flashwareChecksum as well, so that array holds
     * whichever value was found; this array is allocated there but never filled.
     */
    protected byte[][] flashwareSignature = null;
    
    
    
    /**
     * Parsed FILTERS of the datablocks. They are read during initialization.
     * */
    protected MCDDbFlashFilters[] dbFlashFilters = null;
    protected MCDDbFlashFilter[][] dbFlashFilter = null;
    protected long[][] dbFlashFilterStart = null;
    /**
     * Only the outer, per-block dimension is allocated in readDataBlocks.
     */
    protected long[][] dbFlashFilterSize = null;

    /*
    ***********************************************************************
    * Variables required to support flashdata segments by their values.
    ***********************************************************************
    */
        
    
    /**
     * Parsed SEGMENTS and binary data of the datablocks. They are read during initialization.
     */
    protected int[] numberOfFlashSegments = null;
    protected MCDDbFlashSegments[] dbFlashSegments = null;
    protected MCDDbFlashSegment[][] dbFlashSegment = null;
    protected long[][] sourceStartAddress = null;
    /*
     * For logical soft- and data blocks this value is added to the physical addresses
     * in order to determine the logical position within the different ROMs
     */
    protected long sourceStartAddressOfLogicalSoftwareBlock = 0;
    protected long[][] uncompressedSize = null;
    /**
     * An inner array here exists only for non-ERASE blocks whose compression method is not
     * "Uncompressed"; otherwise it is null.
     */
    protected long[][] compressedSize = null;

    /*
    ***********************************************************************
    * Variables required to support flashdata values by their values.
    ***********************************************************************
    */
    protected MCDDbFlashData[] dbFlashData = null;
    /** The data formats of the datablocks; only the BINARY format is supported */
    protected int[] flashDataFormat = null;

    /** The compression method of the datablocks */
    protected String[] compressionMethod = null;
    /** The encryption method of the datablocks */
    protected String[] encryptionMethod = null;

	/* Information needed for handling download */
		  /**
	   * Indexed by block, segment and byte; null for ERASE blocks.
	   */
	    /** Container for all binary files for flash */
  	// binary flash data: [page][TD request][byte]
    protected byte[][][] binaryData = null;

    /*
    ***********************************************************************
    * Variables required to support the flash progress information.
    ***********************************************************************
    */
        
    
    /**
     * Sum of stored segment byte lengths over all non-ERASE blocks.
     */
        // This is the divisor of the progress formula in handlePositiveResponseTransferData. Set it
    // before the first Transfer Data response is handled.
    protected int totalNumberOfBytesToTransfer = 0;
    // Grows by the data length of each Transfer Data request whose response echoes the matching
    // block counter.
    protected int totalNumberOfBytesTransferred = 0;

    /*
    ***********************************************************************
    * Variables required for the modification of the protocol
    * parameter set.
    ***********************************************************************
    */
    	/* Information needed for retrieving the protocol parameters */
	    // ISO 22900-2 API Variables
    //-----------------------------
    
    		
	/**
	 * Protocol parameter set containing parameters relevant for all logical links.
	 */
	protected asam.d.MCDProtocolParameterSet protocolParameterSet = null;

    /**
     * Set by prepareProtocolParameterSet; it lists the request parameters of the protocol
     * parameter set.
     */
        // Protocol parameter lookups go through this list, not through the set passed in. It must be
    // non-null before any get or set of a protocol parameter.
    private MCDRequestParameters protocolParameters = null;

    /*
    ***********************************************************************
    * Variables required for communication control and the Tester Present
    * service.
    ***********************************************************************
    */
        /** Stores the current start communication service. */
    protected MCDStartCommunication startCommunication = null;

    /** Stores the current stop communication service. */
    protected MCDStopCommunication stopCommunication = null;
    protected MCDService testerPresent = null;

    /*
    ***********************************************************************
    * Variables required to support the dynamic adaptation of transport
    * layer parameters.
    ***********************************************************************
    */
    	/**
	 * These stay 0 when the parameter is absent, because no top-level default is applied to them.
	 * Only a failed read sets 4095 bytes and 50 repetitions.
	 */
	    /** Maximum transfer data block length of the transport layer */
      /** The maximum size of a block to the underlying transport layer including overhead of the transport layer */
  protected long maximumBlockSizeTransportLayer = 0;
    protected int maximumNumberOfTransferDataRepetitions = 0;

    /*
    ***********************************************************************
    * Variables required for the modification of the STmin value.
    ***********************************************************************
    */
    protected long lastTesterPresentTime = 0;
    protected long maxStandTiminP2Serve = 0;
    protected long maxExtenTiminP2Serve = 0;

    /*
    ***********************************************************************
    * Variables describing the current flash data block, segment and
    * data chunk.
    ***********************************************************************
    */
      /** Counter of the current Data Block to be programmed */
  protected int currentFlashDataBlock = 0;
    private String currentFlashDataBlockShortName = null;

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
	 * Index of the chunk on the previous pass of step 14; an unchanged index counts as a
	 * repetition.
	 */
	protected int lastDataChunk = 0;
    /**
     * Java bytes are signed, so incrementing past 127 gives -128. Read it as unsigned with & 0xFF,
     * for example (byte)0x80 & 0xFF = 128.
     */
        // Held as a byte, so increments wrap after 127 into negative values, and the cycle repeats
    // every 256 blocks.
    protected byte currentBlockSequenceCounter = 0;

    /*
    ***********************************************************************
    * Variables required for the modification of the STmin value.
    ***********************************************************************
    */
    	/* Repetition counters */
	  /* OUTPUT PARAMETERS *******************************************************/
    protected int numberOfInitialRepetitions = 0;
    /**
     * Both repetition counters are only reported as job messages.
     */
    protected int numberOfTotalRepetitions = 0;
    // Set back to 0 each time a Transfer Data block is confirmed.
    protected int numberOfTransferDataRepetitions = 0;
    protected int numberOfRepetitionsWithCurrentSTmin = 0;
    /**
     * Default limit of 10 repetitions at one STmin value.
     */
    	/**
	 * Raised to 25 once STmin exceeds 1000 µs.
	 */
	protected int maximumNumberOfRepetitionsWithCurrentSTmin = 10;

	/**
	 * Makes numberOfInitialRepetitions count each chunk that needed at least one repetition only
	 * once.
	 */
	protected boolean initialRepetition = true;

    /*
    ***********************************************************************
    * Variables required to store the Short Names of outdated Flash
    * Data blocks.
    ***********************************************************************
    */
    	
	/**
	 * Short names of the outdated data blocks reported by SinglJob_CheckOwnIdent. It stays null
	 * until a check completes successfully and is replaced by a new set on each successful check.
	 */
	protected Set outdatedDataBlocks = null;


    /***************************************************************************
     *
     * Public constants related to the MCD3 job interface.
     *
     ***************************************************************************/

    /**
     * Number of bytes occupied by an INT
     */
    public static final int BYTE_SIZE_INT = 4;

    /**
     * Number of bytes occupied by an LONG
     */
    public static final int BYTE_SIZE_LONG = 8;


    /**
     * Default Constructor.
     *
     */
    public MCD3_FlashJobUDS() {
        // The class lock keeps the two counters consistent when jobs are built on several threads.
        // Without it, two constructors could read the same nextInstance and get the same id.
        synchronized(MCD3_FlashJobUDS.class) {
            instances++;
            instance = nextInstance++;
        }

        logLevel = 0;

        // Captures the construction time; jobStartTime is a separate field.
        jobRuntime = new Date();
    }

    /***************************************************************************
    *
    * Private/Protected class methods
    *
    ***************************************************************************/

    /*
     ***********************************************************************
     * Utility methods
     ***********************************************************************
     */



    /**
     * This method is used to build the file name of a log or trace file
     * that needs to be augmented by a time stamp.
     *
     * @param pPath         The path where the file shall be created.
     * @param pPrefix       The prefix of the file to be created.
     * @param pExtension    The extension of the file to be created.
     *
     * @return              The name of the log or trace file.
     */
    protected static String buildTimestampFileName(String pPath, String pPrefix, String pExtension)
    {
        // Output pattern: pPath + pPrefix + yyyyMMdd_HHmmss + "." + pExtension. pPath is appended
        // as given, so it needs its own trailing separator or the prefix runs into the directory
        // name.
        StringBuffer name;

        // A single Calendar snapshot supplies every field, so the fields cannot straddle a second
        // boundary between reads.
        calendar = Calendar.getInstance();

        name = new StringBuffer();
        name.append(pPath);
        name.append(pPrefix);

        name.append(calendar.get(Calendar.YEAR));

        // Zero padding: "0".substring(0, 2 - len) yields "0" for a 1-digit value and "" for a
        // 2-digit one. Calendar.MONTH is zero-based, hence the 1+, so MONTH 8 becomes "9", then
        // "09". A value of 3 or more digits would make the end index negative and throw, which
        // cannot happen for month, day, hour, minute or second.
        name.append("0".substring(0, 2 - Integer.toString(1+calendar.get(Calendar.MONTH)).length()));
        name.append(1+calendar.get(Calendar.MONTH));

        // Calendar.DATE is the same field as DAY_OF_MONTH, range 1..31.
        name.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.DATE)).length()));
        name.append(calendar.get(Calendar.DATE));
        name.append("_");

        // HOUR_OF_DAY gives 0..23, so the name uses a 24-hour clock with no AM/PM ambiguity.
        name.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)).length()));
        name.append(calendar.get(Calendar.HOUR_OF_DAY));

        name.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.MINUTE)).length()));
        name.append(calendar.get(Calendar.MINUTE));

        name.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.SECOND)).length()));
        name.append(calendar.get(Calendar.SECOND));

        // The dot is added here, so pExtension must be passed without a leading dot.
        name.append(new StringBuffer().append(".").append(pExtension).toString());

        return name.toString();
    }


    /**
     * Build a String containing the date in format dd/mm/yyyy.
     */
    protected static String buildDateString() {
        // Produces dd/mm/yyyy with day and month padded to two digits. Like the other builders, it
        // overwrites the shared static calendar.
        calendar = Calendar.getInstance();

        StringBuffer date = new StringBuffer();
        date.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)   ).length()));
        date.append(calendar.get(Calendar.DAY_OF_MONTH));
        date.append("/");
        // MONTH is zero-based, hence the 1+ before padding.
        date.append("0".substring(0, 2 - Integer.toString(1+calendar.get(Calendar.MONTH)).length()));
        date.append(1 + calendar.get(Calendar.MONTH));
        date.append("/");
        date.append(calendar.get(Calendar.YEAR));

        return date.toString();
    }


    /**
     * Build a String containing the time in format hh:mm:ss.SSS.
     */
    protected static String buildTimeString() {
        // Produces HH:mm:ss.SSS in the local zone from a fresh Calendar. This differs from
        // traceTimeStampFormat, which uses GMT and an unpadded hour.
        calendar = Calendar.getInstance();

        StringBuffer time = new StringBuffer();
        time.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)).length()));
        time.append(calendar.get(Calendar.HOUR_OF_DAY));
        time.append(":");
        time.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.MINUTE)).length()));
        time.append(calendar.get(Calendar.MINUTE));
        time.append(":");
        time.append("0".substring(0, 2 - Integer.toString(calendar.get(Calendar.SECOND)).length()));
        time.append(calendar.get(Calendar.SECOND));
        time.append(".");
        // Milliseconds need three digits: "00".substring(0, 3 - len) gives "00" for 5 ("005"), "0"
        // for 45 ("045") and "" for 123 ("123").
        time.append("00".substring(0, 3 - Integer.toString(calendar.get(Calendar.MILLISECOND)).length()));
        time.append(calendar.get(Calendar.MILLISECOND));

        return time.toString();
    }


    /**
     * This utility method is used to map the compression method
     * into the corresponding String representation.
     *
     * @param   pCompressionMethod  Compression method as byte value.
     *
     * @return  String representation of the compression method.
     */
    protected static String decodeCompressionMethod(byte pCompressionMethod) throws IllegalArgumentException {
        String compressionMethod = null;

        // Only 0x0..0xF are accepted. Any byte from 0x10 to 0x7F, and any negative byte, reaches
        // the default branch and throws.
        switch (pCompressionMethod) {
            case 0x0:  compressionMethod = "Uncompressed";        break;
            case 0x1:  compressionMethod = "Compression Method 1";  break;
            case 0x2:  compressionMethod = "Compression Method 2";  break;
            case 0x3:  compressionMethod = "Compression Method 3";  break;
            case 0x4:  compressionMethod = "Compression Method 4";  break;
            case 0x5:  compressionMethod = "Compression Method 5";  break;
            case 0x6:  compressionMethod = "Compression Method 6";  break;
            case 0x7:  compressionMethod = "Compression Method 7";  break;
            case 0x8:  compressionMethod = "Compression Method 8";  break;
            case 0x9:  compressionMethod = "Compression Method 9";  break;
            case 0xA: compressionMethod = "Compression Method 10"; break;
            case 0xB: compressionMethod = "Compression Method 11"; break;
            case 0xC: compressionMethod = "Compression Method 12"; break;
            case 0xD: compressionMethod = "Compression Method 13"; break;
            case 0xE: compressionMethod = "Compression Method 14"; break;
            case 0xF: compressionMethod = "Compression Method 15"; break;
            default:
                // The byte is widened to int before toHexString, so a negative value is
                // sign-extended. (byte)0x80 is reported as "FFFFFF80" and 0x10 as "10".
                throw new IllegalArgumentException(
                    new StringBuffer()
                    .append("COMPRESS-METHOD has an invalid value: ")
                    .append(Integer.toHexString(pCompressionMethod).toUpperCase())
                    .toString()
                );
        } // switch()

        return compressionMethod;
    } // decodeCompressionMethod()


    /**
     * This utility method is used to map the encryption method
     * into the corresponding String representation.
     *
     * @param   pEncryptionMethod  Encryption method as byte value.
     *
     * @return  String representation of the encryption method.
     */
    protected static String decodeEncryptionMethod(byte pEncryptionMethod) throws IllegalArgumentException {
        String encryptionMethod = null;

        // Same rule as decodeCompressionMethod: only 0x0..0xF map to a name, and everything else
        // throws IllegalArgumentException.
        switch (pEncryptionMethod) {
            case 0x0: encryptionMethod = "Unencrypted";         break;
            case 0x1: encryptionMethod = "Encryption Method 1";   break;
            case 0x2: encryptionMethod = "Encryption Method 2";   break;
            case 0x3: encryptionMethod = "Encryption Method 3";   break;
            case 0x4: encryptionMethod = "Encryption Method 4";   break;
            case 0x5: encryptionMethod = "Encryption Method 5";   break;
            case 0x6: encryptionMethod = "Encryption Method 6";   break;
            case 0x7: encryptionMethod = "Encryption Method 7";   break;
            case 0x8: encryptionMethod = "Encryption Method 8";   break;
            case 0x9: encryptionMethod = "Encryption Method 9";   break;
            case 0xA: encryptionMethod = "Encryption Method 10";  break;
            case 0xB: encryptionMethod = "Encryption Method 11";  break;
            case 0xC: encryptionMethod = "Encryption Method 12";  break;
            case 0xD: encryptionMethod = "Encryption Method 13";  break;
            case 0xE: encryptionMethod = "Encryption Method 14";  break;
            case 0xF: encryptionMethod = "Encryption Method 15";  break;
            default:
                // A negative byte is sign-extended here as well, so (byte)0xF0 appears in the
                // message as "FFFFFFF0".
                throw new IllegalArgumentException(
                    new StringBuffer()
                    .append("ENCRYPT-METHOD has an invalid value: ")
                    .append(Integer.toHexString(pEncryptionMethod).toUpperCase())
                    .toString()
                );
        } // switch()

        return encryptionMethod;
    } // decodeEncryptionMethod()


    /**
     * This utility method is used to merge the MCDDataType into the
     * corresponding String representation.
     *
     * @param   pMcdDataType    MCDDataType as integer value.
     *
     * @return  String representation of the MCDDataType.
     */
    protected static String decodeMcdDataType(int pMcdDataType) {
        String mcdDataType = null;

        // The cases are not in numeric order; 19 (A_BOOLEAN) sits between 1 and 2. Unlike the
        // compression and encryption decoders, an unknown code does not throw but returns text
        // that includes the number, so this is safe to call while logging.
        switch (pMcdDataType) {
            case 1:  mcdDataType = "A_ASCIISTRING";   break;
            case 19: mcdDataType = "A_BOOLEAN";       break;
            case 2:  mcdDataType = "A_BITFIELD";      break;
            case 3:  mcdDataType = "A_BYTEFIELD";     break;
            case 4:  mcdDataType = "A_FLOAT32";       break;
            case 5:  mcdDataType = "A_FLOAT64";       break;
            case 6:  mcdDataType = "A_INT16";         break;
            case 7:  mcdDataType = "A_INT32";         break;
            case 8:  mcdDataType = "A_INT64";         break;
            case 9:  mcdDataType = "A_INT8";          break;
            case 10: mcdDataType = "A_UINT16";        break;
            case 11: mcdDataType = "A_UINT32";        break;
            case 12: mcdDataType = "A_UINT64";        break;
            case 13: mcdDataType = "A_UINT8";         break;
            case 14: mcdDataType = "A_UNICODE2STRING";    break;
            case 15: mcdDataType = "FIELD";           break;
            case 16: mcdDataType = "MULTIPLEXER";     break;
            case 17: mcdDataType = "STRUCTURE";       break;
            case 18: mcdDataType = "TEXTTABLE";       break;
            case 20: mcdDataType = "DTC";             break;
            case 21: mcdDataType = "ENVDATA";         break;
            case 22: mcdDataType = "END_OF_PDU";      break;
            case 23: mcdDataType = "TABLE";           break;
            case 24: mcdDataType = "ENVDATADESC";     break;
            case 25: mcdDataType = "KEY";             break;
            case 26: mcdDataType = "LENGTHKEY";       break;
            // 255 is handled separately from the contiguous range 1..26.
            case 255: mcdDataType = "NO_TYPE";        break;
            default: mcdDataType = "*** UNKNOWN MCDDataType ***: " + pMcdDataType;
        }

        return mcdDataType;
    }


    /**
     * This utility method is used to merge the MCDDiagComPrimitiveState
     * (IDLE / PENDING) into the corresponding String representation.
     *
     * @param   pMcdDiagComPrimitiveState MCDDiagCommPrimitiveState as integer
     *                                    value.
     *
     * @return  String representation of the MCDDiagCommPrimitiveState.
     */
    protected static String decodeMcdDiagComprimitiveState(int pMcdDiagComPrimitiveState) {
        String mcdDiagComPrimitiveState = null;

        // Only 25089 (0x6201) and 25090 (0x6202) are named. Any other value returns descriptive
        // text instead of throwing.
        switch (pMcdDiagComPrimitiveState) {
            case 25089: mcdDiagComPrimitiveState = "IDLE";      break;
            case 25090: mcdDiagComPrimitiveState = "PENDING";   break;
            default:
                mcdDiagComPrimitiveState =
                    "*** UNKNOWN MCDDiagComPrimitiveState ***: " +
                    pMcdDiagComPrimitiveState;
        }

        return mcdDiagComPrimitiveState;
    }


    /**
     * This utility method is used to merge the MCDExecutionState into the
     * corresponding String representation.
     *
     * @param   pMcdExecutionState  MCDExecutionState as integer value.
     *
     * @return  String representation of the MCDExecutionState.
     */
    protected static String decodeMcdExecutionState(int pMcdExecutionState) {
        String mcdExecutionState = null;

        // The codes run from 25345 (0x6301) to 25355 (0x630B) and are listed out of numeric order.
        // Any value outside them returns text that names the number, with no exception.
        switch (pMcdExecutionState) {
            case 25345: mcdExecutionState = "OK";           break;
            case 25349: mcdExecutionState = "REJECTED";     break;
            case 25350: mcdExecutionState = "ALL_FAILED";   break;
            case 25346: mcdExecutionState = "CANCELED_FROM_QUEUE"; break;
            case 25347: mcdExecutionState = "CANCELED_DURING_EXECUTION";   break;
            case 25348: mcdExecutionState = "FAILED";       break;
            case 25351: mcdExecutionState = "INVALID_RESPONSE";     break;
            case 25352: mcdExecutionState = "ALL_INVALID_RESPONSE"; break;
            case 25353: mcdExecutionState = "ALL_POSITIVE";         break;
            case 25354: mcdExecutionState = "NEGATIVE";             break;
            case 25355: mcdExecutionState = "ALL_NEGATIVE";         break;
            default:
              mcdExecutionState =
                  "*** UNKNOWN MCDExecutionState ***: " +
                  pMcdExecutionState;
        }

        return mcdExecutionState;
    }

	//**************************************************************************
	// CLASS METHODS
	//**************************************************************************
	protected static String decodeMcdObjectType(int pMcdObjectType)
	{
		String mcdObjectType;

		// Maps the numeric object type to its name for log output. Values without a case,
		// including the gaps between the listed codes, fall to the default and return a marker
		// holding the raw number, so this never throws and never returns null.
		switch (pMcdObjectType) {
			case 1027:
				mcdObjectType = "MCDCOLLECTION";
				break;
			case 1028:
				mcdObjectType = "MCDCOMMUNICATIONEXCEPTION";
				break;
			case 1029:
				mcdObjectType = "MCDDATABASEEXCEPTION";
				break;
			case 1030:
				mcdObjectType = "MCDDBLOCATION";
				break;
			case 1031:
				mcdObjectType = "MCDDBLOCATIONS";
				break;
			case 1032:
				mcdObjectType = "MCDDBLOGICALLINK";
				break;
			case 1033:
				mcdObjectType = "MCDDBLOGICALLINKS";
				break;
			case 1034:
				mcdObjectType = "MCDDBPHYSICALVEHICLELINKORINTERFACE";
				break;
			case 1035:
				mcdObjectType = "MCDDBPHYSICALVEHICLELINKORINTERFACES";
				break;
			case 1036:
				mcdObjectType = "MCDDBPROJECT";
				break;
			case 1037:
				mcdObjectType = "MCDDBPROJECTDESCRIPTION";
				break;
			case 1038:
				mcdObjectType = "MCDDBPROJECTDESCRIPTIONS";
				break;
			case 1040:
				mcdObjectType = "MCDDBVEHICLEINFORMATION";
				break;
			case 1041:
				mcdObjectType = "MCDDBVEHICLEINFORMATIONS";
				break;
			case 1042:
				mcdObjectType = "MCDERROR";
				break;
			case 1043:
				mcdObjectType = "MCDEXCEPTION";
				break;
			case 1044:
				mcdObjectType = "MCDLOGICALLINK";
				break;
			case 1047:
				mcdObjectType = "MCDNAMEDCOLLECTION";
				break;
			case 1048:
				mcdObjectType = "MCDNAMEDOBJECT";
				break;
			case 1051:
				mcdObjectType = "MCDPARAMETERIZATIONEXCEPTION";
				break;
			case 1052:
				mcdObjectType = "MCDPROGRAMVIOLATIONEXCEPTION";
				break;
			case 1053:
				mcdObjectType = "MCDPROJECT";
				break;
			case 1054:
				mcdObjectType = "MCDRESPONSE";
				break;
			case 1055:
				mcdObjectType = "MCDRESPONSEPARAMETER";
				break;
			case 1056:
				mcdObjectType = "MCDRESPONSEPARAMETERS";
				break;
			case 1057:
				mcdObjectType = "MCDRESPONSES";
				break;
			case 1058:
				mcdObjectType = "MCDRESULT";
				break;
			case 1059:
				mcdObjectType = "MCDRESULTS";
				break;
			case 1060:
				mcdObjectType = "MCDSHAREEXCEPTION";
				break;
			case 1061:
				mcdObjectType = "MCDSYSTEM";
				break;
			case 1063:
				mcdObjectType = "MCDSYSTEMEXCEPTION";
				break;
			case 1064:
				mcdObjectType = "MCDVALUE";
				break;
			case 1065:
				mcdObjectType = "MCDVALUES";
				break;
			case 1066:
				mcdObjectType = "MCDVERSION";
				break;
			case 1067:
				mcdObjectType = "MCDDBPROJECTCONFIGURATION";
				break;
			case 1088:
				mcdObjectType = "MCDBUFFER";
				break;
			case 1090:
				mcdObjectType = "MCDCOLLECTEDOBJECT";
				break;
			case 1091:
				mcdObjectType = "MCDCOLLECTEDOBJECTS";
				break;
			case 1092:
				mcdObjectType = "MCDCOLLECTOR";
				break;
			case 1093:
				mcdObjectType = "MCDCOLLECTORDESCRIPTION";
				break;
			case 1095:
				mcdObjectType = "MCDCOLLECTORS";
				break;
			case 1098:
				mcdObjectType = "MCDDBMEASUREMENT";
				break;
			case 1099:
				mcdObjectType = "MCDDBMEASUREMENTS";
				break;
			case 1101:
				mcdObjectType = "MCDSCALARCOLLECTORDESCRIPTION";
				break;
			case 1102:
				mcdObjectType = "MCDSTORAGE";
				break;
			case 1103:
				mcdObjectType = "MCDSTORAGEAUSY";
				break;
			case 1104:
				mcdObjectType = "MCDSTORAGEFILE";
				break;
			case 1105:
				mcdObjectType = "MCDCURVECOLLECTORDESCRIPTION";
				break;
			case 1106:
				mcdObjectType = "MCDMAPCOLLECTORDESCRIPTION";
				break;
			case 1120:
				mcdObjectType = "MCDCHARACTERISTIC";
				break;
			case 1122:
				mcdObjectType = "MCDCHARACTERISTICS";
				break;
			case 1123:
				mcdObjectType = "MCDCURVECHARACTERISTIC";
				break;
			case 1124:
				mcdObjectType = "MCDDBAXISDESCRIPTION";
				break;
			case 1126:
				mcdObjectType = "MCDDBAXISPOINTS";
				break;
			case 1127:
				mcdObjectType = "MCDDBAXISPTS";
				break;
			case 1128:
				mcdObjectType = "MCDDBCHARACTERISTIC";
				break;
			case 1130:
				mcdObjectType = "MCDDBMAPCHARACTERISTIC";
				break;
			case 1131:
				mcdObjectType = "MCDDBCHARACTERISTICS";
				break;
			case 1132:
				mcdObjectType = "MCDDBSCALARCHARACTERISTIC";
				break;
			case 1133:
				mcdObjectType = "MCDDBCURVECHARACTERISTIC";
				break;
			case 1134:
				mcdObjectType = "MCDMAPCHARACTERISTIC";
				break;
			case 1135:
				mcdObjectType = "MCDMATRIXCHARACTERISTIC";
				break;
			case 1136:
				mcdObjectType = "MCDSCALARCHARACTERISTIC";
				break;
			case 1137:
				mcdObjectType = "MCDVECTORCHARACTERISTIC";
				break;
			case 1138:
				mcdObjectType = "MCDVALUEARRAY";
				break;
			case 1139:
				mcdObjectType = "MCDVALUEMATRIX";
				break;
			case 1140:
				mcdObjectType = "MCDVALUECURVE";
				break;
			case 1141:
				mcdObjectType = "MCDVALUEMAP";
				break;
			case 1152:
				mcdObjectType = "MCDDBPARAMETERS";
				break;
			case 1154:
				mcdObjectType = "MCDDBDIAGCOMPRIMITIVES";
				break;
			case 1156:
				mcdObjectType = "MCDDBECUBASEVARIANT";
				break;
			case 1157:
				mcdObjectType = "MCDDBECUBASEVARIANTS";
				break;
			case 1158:
				mcdObjectType = "MCDDBECUVARIANT";
				break;
			case 1159:
				mcdObjectType = "MCDDBECUVARIANTS";
				break;
			case 1160:
				mcdObjectType = "MCDDBFUNCTIONALCLASS";
				break;
			case 1161:
				mcdObjectType = "MCDDBFUNCTIONALCLASSES";
				break;
			case 1162:
				mcdObjectType = "MCDDBFUNCTIONALGROUP";
				break;
			case 1163:
				mcdObjectType = "MCDDBFUNCTIONALGROUPS";
				break;
			case 1167:
				mcdObjectType = "MCDDBHEXSERVICE";
				break;
			case 1168:
				mcdObjectType = "MCDDBMULTIPLEECUJOB";
				break;
			case 1170:
				mcdObjectType = "MCDDBPROTOCOLPARAMETER";
				break;
			case 1171:
				mcdObjectType = "MCDDBPROTOCOLPARAMETERSET";
				break;
			case 1172:
				mcdObjectType = "MCDDBREQUESTPARAMETER";
				break;
			case 1173:
				mcdObjectType = "MCDDBRESPONSE";
				break;
			case 1174:
				mcdObjectType = "MCDDBRESPONSEPARAMETER";
				break;
			case 1175:
				mcdObjectType = "MCDDBRESPONSEPARAMETERS";
				break;
			case 1176:
				mcdObjectType = "MCDDBRESPONSES";
				break;
			case 1177:
				mcdObjectType = "MCDDBSERVICE";
				break;
			case 1178:
				mcdObjectType = "MCDDBSERVICES";
				break;
			case 1179:
				mcdObjectType = "MCDDBSINGLEECUJOB";
				break;
			case 1180:
				mcdObjectType = "MCDDBSTARTCOMMUNICATION";
				break;
			case 1181:
				mcdObjectType = "MCDDBSTOPCOMMUNICATION";
				break;
			case 1182:
				mcdObjectType = "MCDDBVARIANTIDENTIFICATION";
				break;
			case 1183:
				mcdObjectType = "MCDDBVARIANTIDENTIFICATIONANDSELECTION";
				break;
			case 1184:
				mcdObjectType = "MCDDBVEHICLECONNECTOR";
				break;
			case 1185:
				mcdObjectType = "MCDDBVEHICLECONNECTORPIN";
				break;
			case 1186:
				mcdObjectType = "MCDDBVEHICLECONNECTORPINS";
				break;
			case 1190:
				mcdObjectType = "MCDHEXSERVICE";
				break;
			case 1191:
				mcdObjectType = "MCDJOBAPI";
				break;
			case 1192:
				mcdObjectType = "MCDMULTIPLEECUJOB";
				break;
			case 1193:
				mcdObjectType = "MCDPROTOCOLPARAMETERSET";
				break;
			case 1194:
				mcdObjectType = "MCDREQUESTPARAMETER";
				break;
			case 1195:
				mcdObjectType = "MCDREQUESTPARAMETERS";
				break;
			case 1196:
				mcdObjectType = "MCDRESULTSTATE";
				break;
			case 1197:
				mcdObjectType = "MCDFLASHJOB";
				break;
			case 1198:
				mcdObjectType = "MCDSERVICE";
				break;
			case 1200:
				mcdObjectType = "MCDSINGLEECUJOB";
				break;
			case 1201:
				mcdObjectType = "MCDSTARTCOMMUNICATION";
				break;
			case 1202:
				mcdObjectType = "MCDSTOPCOMMUNICATION";
				break;
			case 1203:
				mcdObjectType = "MCDTEXTTABLEELEMENT";
				break;
			case 1204:
				mcdObjectType = "MCDTEXTTABLEELEMENTS";
				break;
			case 1205:
				mcdObjectType = "MCDVARIANTIDENTIFICATION";
				break;
			case 1206:
				mcdObjectType = "MCDVARIANTIDENTIFICATIONANDSELECTION";
				break;
			case 1207:
				mcdObjectType = "MCDDBFLASHCHECKSUM";
				break;
			case 1208:
				mcdObjectType = "MCDDBFLASHCHECKSUMS";
				break;
			case 1209:
				mcdObjectType = "MCDDBFLASHDATA";
				break;
			case 1210:
				mcdObjectType = "MCDDBFLASHDATABLOCK";
				break;
			case 1211:
				mcdObjectType = "MCDDBFLASHDATABLOCKS";
				break;
			case 1212:
				mcdObjectType = "MCDDBFLASHFILTER";
				break;
			case 1213:
				mcdObjectType = "MCDDBFLASHFILTERS";
				break;
			case 1214:
				mcdObjectType = "MCDDBFLASHIDENT";
				break;
			case 1215:
				mcdObjectType = "MCDDBFLASHIDENTS";
				break;
			case 1216:
				mcdObjectType = "MCDDBFLASHJOB";
				break;
			case 1217:
				mcdObjectType = "MCDDBFLASHSECURITIES";
				break;
			case 1218:
				mcdObjectType = "MCDDBFLASHSECURITY";
				break;
			case 1219:
				mcdObjectType = "MCDDBFLASHSEGMENT";
				break;
			case 1220:
				mcdObjectType = "MCDDBFLASHSEGMENTS";
				break;
			case 1221:
				mcdObjectType = "MCDDBFLASHSESSION";
				break;
			case 1222:
				mcdObjectType = "MCDDBFLASHSESSIONCLASS";
				break;
			case 1223:
				mcdObjectType = "MCDDBFLASHSESSIONCLASSES";
				break;
			case 1224:
				mcdObjectType = "MCDDBFLASHSESSIONS";
				break;
			case 1225:
				mcdObjectType = "MCDDBVEHICLECONNECTORS";
				break;
			case 1226:
				mcdObjectType = "MCDACCESSKEY";
				break;
			case 1227:
				mcdObjectType = "MCDACCESSKEYS";
				break;
			case 1228:
				mcdObjectType = "MCDDBDIAGTROUBLECODE";
				break;
			case 1229:
				mcdObjectType = "MCDDBDIAGTROUBLECODES";
				break;
			case 1230:
				mcdObjectType = "MCDERRORS";
				break;
			case 1232:
				mcdObjectType = "MCDDBBINARIES";
				break;
			case 1233:
				mcdObjectType = "MCDDBBINARY";
				break;
			case 1234:
				mcdObjectType = "MCDDBCOMPUMETHOD";
				break;
			case 1235:
				mcdObjectType = "MCDDBCOMPUMETHODS";
				break;
			case 1236:
				mcdObjectType = "MCDDBCOMPUTAB";
				break;
			case 1237:
				mcdObjectType = "MCDDBCOMPUTABS";
				break;
			case 1238:
				mcdObjectType = "MCDDBCOMPUVTAB";
				break;
			case 1239:
				mcdObjectType = "MCDDBCOMPUVTABRANGE";
				break;
			case 1240:
				mcdObjectType = "MCDDBCOMPUVTABRANGES";
				break;
			case 1241:
				mcdObjectType = "MCDDBCOMPUVTABS";
				break;
			case 1242:
				mcdObjectType = "MCDDBFUNCTION";
				break;
			case 1243:
				mcdObjectType = "MCDDBFUNCTIONS";
				break;
			case 1244:
				mcdObjectType = "MCDDBGROUP";
				break;
			case 1245:
				mcdObjectType = "MCDDBGROUPS";
				break;
			case 1246:
				mcdObjectType = "MCDDBMODPAR";
				break;
			case 1247:
				mcdObjectType = "MCDRATEINFO";
				break;
			case 1248:
				mcdObjectType = "MCDRATEINFOS";
				break;
			case 1249:
				mcdObjectType = "MCDDBTAB";
				break;
			case 1250:
				mcdObjectType = "MCDDBTABS";
				break;
			case 1251:
				mcdObjectType = "MCDDBUNIT";
				break;
			case 1252:
				mcdObjectType = "MCDDBUNITS";
				break;
			case 1253:
				mcdObjectType = "MCDDBVTAB";
				break;
			case 1254:
				mcdObjectType = "MCDDBVTABRANGE";
				break;
			case 1255:
				mcdObjectType = "MCDDBVTABRANGES";
				break;
			case 1256:
				mcdObjectType = "MCDDBVTABS";
				break;
			case 1258:
				mcdObjectType = "MCDLOGICALLINKS";
				break;
			case 1260:
				mcdObjectType = "MCDTIMEDELAY";
				break;
			case 1263:
				mcdObjectType = "MCDDBCOMPUTABBASE";
				break;
			case 3200:
				mcdObjectType = "MCDDATAPRIMITIVE";
				break;
			case 3201:
				mcdObjectType = "MCDDIAGSERVICE";
				break;
			case 3202:
				mcdObjectType = "MCDDBDATAPRIMITIVE";
				break;
			case 3203:
				mcdObjectType = "MCDDBDIAGSERVICE";
				break;
			case 3204:
				mcdObjectType = "MCDCONTROLPRIMITIVE";
				break;
			case 3205:
				mcdObjectType = "MCDDBCONTROLPRIMITIVE";
				break;
			case 3206:
				mcdObjectType = "MCDDBDIAGVARIABLE";
				break;
			case 3207:
				mcdObjectType = "MCDDBDIAGVARIABLES";
				break;
			case 3209:
				mcdObjectType = "MCDDBREQUEST";
				break;
			case 3210:
				mcdObjectType = "MCDREQUEST";
				break;
			case 3211:
				mcdObjectType = "MCDDBECUMEM";
				break;
			case 3212:
				mcdObjectType = "MCDDBECUMEMS";
				break;
			case 3213:
				mcdObjectType = "MCDDBACCESSLEVEL";
				break;
			case 3214:
				mcdObjectType = "MCDDBREQUESTPARAMETERS";
				break;
			case 3215:
				mcdObjectType = "MCDDBDYNIDDEFINECOMPRIMITIVE";
				break;
			case 3216:
				mcdObjectType = "MCDDBDYNIDREADCOMPRIMITIVE";
				break;
			case 3217:
				mcdObjectType = "MCDDYNIDDEFINECOMPRIMITIVE";
				break;
			case 3218:
				mcdObjectType = "MCDDYNIDREADCOMPRIMITIVE";
				break;
			case 3220:
				mcdObjectType = "MCDDBDIAGSERVICES";
				break;
			case 3221:
				mcdObjectType = "MCDDBCONTROLPRIMITIVES";
				break;
			case 3222:
				mcdObjectType = "MCDDIAGCOMPRIMITIVES";
				break;
			case 3223:
				mcdObjectType = "MCDINTERVAL";
				break;
			case 3224:
				mcdObjectType = "MCDDBIDENTDESCRIPTION";
				break;
			case 3225:
				mcdObjectType = "MCDDBPHYSICALMEMORY";
				break;
			case 3226:
				mcdObjectType = "MCDDBPHYSICALMEMORIES";
				break;
			case 3227:
				mcdObjectType = "MCDDBPHYSICALSEGMENT";
				break;
			case 3228:
				mcdObjectType = "MCDDBPHYSICALSEGMENTS";
				break;
			case 3229:
				mcdObjectType = "MCDDBJOBS";
				break;
			case 3230:
				mcdObjectType = "MCDDBJOB";
				break;
			case 3231:
				mcdObjectType = "MCDDBUNITGROUPS";
				break;
			case 3232:
				mcdObjectType = "MCDDBUNITGROUP";
				break;
			case 3233:
				mcdObjectType = "MCDJOB";
				break;
			case 3234:
				mcdObjectType = "MCDDBDATAPRIMITIVES";
				break;
			case 3235:
				mcdObjectType = "MCDDBECU";
				break;
			case 3236:
				mcdObjectType = "A_ASCIISTRINGS";
				break;
			case 3237:
				mcdObjectType = "MCDDBDYNIDCLEARCOMPRIMITIVE";
				break;
			case 3238:
				mcdObjectType = "MCDDYNIDCLEARCOMPRIMITIVE";
				break;
			default:
				mcdObjectType = "*** UNKNOWN MCDObjectType ***: " + pMcdObjectType;
				break;
		}

		return mcdObjectType;
	}

	protected static String decodeMcdResultType(int pMcdResultType)
	{
		String mcdResultType;

		// As with object types, an unmatched value returns a marker text holding the number
		// instead of failing.
		switch (pMcdResultType) {
			case 1793:
				mcdResultType = "REQUEST";
				break;
			case 1794:
				mcdResultType = "REQUEST_AND_RESPONSE";
				break;
			case 1795:
				mcdResultType = "RESPONSE";
				break;
			default:
				mcdResultType = "*** UNKNOWN MCDResultType ***: " + pMcdResultType;
				break;
		}

		return mcdResultType;
	}

	protected static String decodeMcdSeverity(int pMcdSeverity)
	{
		String severity;

		// An unmatched severity returns a marker text holding the number, so logging an error with
		// an unexpected severity still works.
		switch (pMcdSeverity) {
			case 2049:
				severity = "MESSAGE";
				break;
			case 2050:
				severity = "WARNING";
				break;
			case 2051:
				severity = "ERROR";
				break;
			case 2052:
				severity = "FATAL_ERROR";
				break;
			case 2053:
				severity = "TERMINATE";
				break;
			default:
				severity = "*** UNKNOWN MCDSeverity ***: " + pMcdSeverity;
				break;
		}

		return severity;
	}

	protected static String decodeMcdTransmissionMode(int pMcdTransmissionMode)
	{
		String mcdTransmissionMode;

		// An unmatched mode returns a marker text holding the number instead of failing.
		switch (pMcdTransmissionMode) {
			case 27137:
				mcdTransmissionMode = "NO_TRANSMISSION";
				break;
			case 27138:
				mcdTransmissionMode = "RECEIVE";
				break;
			case 27139:
				mcdTransmissionMode = "SEND";
				break;
			case 27140:
				mcdTransmissionMode = "SEND_AND_RECEIVE";
				break;
			case 27141:
				mcdTransmissionMode = "SEND_OR_RECEIVE";
				break;
			default:
				mcdTransmissionMode = "*** UNKNOWN MCDTransmissionMode ***: " + pMcdTransmissionMode;
				break;
		}

		return mcdTransmissionMode;
	}

	//**************************************************************************
	// OBJECT METHODS
	//**************************************************************************
	public void execute(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDFlashJob pFlashJob, MCDDbFlashSession pDbFlashSession)
	{
		/*
		 * invoke prepareJob() method
		 */
		jobStatus = prepareJobGuarded(pRequestParameters, pJobApi, pLogicalLink, pFlashJob, pDbFlashSession);

		// This is only a request to the JVM, which may ignore it. It runs whatever status
		// preparation returned.
		System.gc();

		/*
		 * if the prepareJob() method did not set an error status (0), continue
		 * and invoke executeJobLogic() method
		 */
		if (jobStatus == 0) {
			debug(true, "prepareJob successful - executing job logic...");
			// Only reached with status 0, so when preparation does not succeed jobCompletionStatus
			// keeps its earlier value, which is null on a fresh instance.
			jobCompletionStatus = executeJobLogicGuarded();
		}

		/*
		 * status 24 means that at least one of the MCDObjects passed to the
		 * job is null
		 */
		if (jobStatus == 24) {
			// Throwing here leaves execute before finalizeJobGuarded and setJobProgress(100L) run,
			// so a null call parameter ends the run without finalizing and without reporting full
			// progress.
			throw new NullPointerException("At least one of the call parameters of the job is null!");
		}

		/*
		 * the execution of the job is finalized in any case
		 */
		finalizeJobGuarded();

		// Progress is set to 100 on every path that gets this far, including runs where prepareJob
		// returned a non-zero status and the job logic never ran.
		setJobProgress(100L);

		// Logged at trace level only, so it appears only when logLevel is 6, and it is never
		// reached when the null-parameter exception is thrown.
		trace(true, "Leaving execute(...).");
	}

	/*
	 * LOGGING SUPPORT METHODS
	 * levels: 1 fatal, 2 error, 3 warn, 4 info, 5 debug, 6 trace; 0 disables
	 * logging, and at level 6 every message is flushed immediately
	 */
	protected void log(int pLogLevel, boolean pNewLine, String pMessage)
	{
		// A message is written when the configured level is at least the message's level. A level
		// of zero or below, or a null writer, drops it silently. Example: at logLevel 3, fatal,
		// error and warn are written, while info, debug and trace are dropped.
		if (logLevel > 0 &&
			logLevel >= pLogLevel &&
			logWriter != null) {

			logWriter.print(pMessage);
			if (pNewLine)
				logWriter.print(LINE_SEPARATOR);
			// Below level 6 output stays in the writer's buffer until something else flushes it,
			// such as logThrowable.
			if (logLevel >= 6)
				logWriter.flush();
		}
	}

	protected void fatal(boolean pNewLine, String pMessage)
	{
		log(1, pNewLine, pMessage);
	}

	protected void error(boolean pNewLine, String pMessage)
	{
		log(2, pNewLine, pMessage);
	}

	protected void warn(boolean pNewLine, String pMessage)
	{
		log(3, pNewLine, pMessage);
	}

	protected void info(boolean pNewLine, String pMessage)
	{
		log(4, pNewLine, pMessage);
	}

	protected void debug(boolean pNewLine, String pMessage)
	{
		log(5, pNewLine, pMessage);
	}

	protected void trace(boolean pNewLine, String pMessage)
	{
		log(6, pNewLine, pMessage);
	}

	protected void logThrowable(Throwable pThrowable)
	{
		// Stack traces are written whenever a log writer exists, whatever logLevel is, and flushed
		// at once so they are not left in the buffer below level 6. The MCDError details go
		// through debug and so appear only at level 5 or higher.
		if (logWriter != null) {
			if (pThrowable instanceof MCDException) {
				logMcdError(((MCDException)pThrowable).getError());
			}
			pThrowable.printStackTrace(logWriter);
			logWriter.flush();
		}
	}

	protected void logMcdError(MCDError pError)
	{

		debug(true, "Details of MCDError are");
		debug(true, "- Severity             : " + decodeMcdSeverity(pError.getSeverity()));
		// Codes are printed as uppercase hex with no padding, for example 255 as "0xFF". A
		// negative code prints all 32 bits, so -1 becomes "0xFFFFFFFF".
		debug(true, "- Code                 : 0x" + Integer.toHexString(pError.getCode()).toUpperCase());
		debug(true, "- CodeDescription      : " + pError.getCodeDescription());
		debug(true, "- VendorCode           : 0x" + Integer.toHexString(pError.getVendorCode()).toUpperCase());
		debug(true, "- VendorCodeDescription: " + pError.getVendorCodeDescription());

	}

	/*
	 * BUS TRACING SUPPORT METHODS
	 */
	protected void busTrace(boolean pNewLine, String pMessage)
	{
		// Bus tracing ignores logLevel and is never flushed here; a null traceWriter turns it off.
		if (traceWriter != null) {
			traceWriter.print(pMessage);
			if (pNewLine)
				traceWriter.print(LINE_SEPARATOR);
		}
	}

	/*
	 * EXCEPTION HANDLING / GUARDED METHOD INVOCATIONS
	 */
	protected int prepareJobGuarded(MCDRequestParameters pRequestParameters, MCDJobApi pJobApi, MCDLogicalLink pLogicalLink, MCDFlashJob pFlashJob, MCDDbFlashSession pDbFlashSession)
	{
		int jobStatus = this.jobStatus;

		try {
			// Any Exception or Error thrown by prepareJob is caught and logged here, so execute
			// still goes on to the status checks and finalization.
			jobStatus = prepareJob(pRequestParameters, pJobApi, pLogicalLink, pFlashJob, pDbFlashSession);
		} catch (Exception e) {
			debug(true, "Caught Exception in prepareJob() method.");
			logThrowable(e);
			jobStatus = 1;
		} catch (Throwable t) {
			debug(true, "Caught Throwable in prepareJob() method.");
			logThrowable(t);
			jobStatus = 1;
		}

		return jobStatus;
	}

  // Protected methods for job
  protected int prepareJob( final MCDRequestParameters pRequestParameters, final MCDJobApi pJobApi,
                            final MCDLogicalLink pLogicalLink, final MCDFlashJob pFlashJob,
                            final MCDDbFlashSession pDbFlashSession ) {
    // Failure texts and status 2 are set first, so any early return below leaves a failure result
    // rather than stale values.
    jobStartTime = System.currentTimeMillis();
    jobCompletionStatus = "Job aborted due to fatal errors";
    jobMessage = "Error during update programming";
    jobResult = "unknown Failure - Programming aborted";
    jobStatus = 2;

    if ( ( pRequestParameters == null ) ||
         ( pJobApi == null ) ||
         ( pLogicalLink == null ) ||
         ( pFlashJob == null ) ||
         ( pDbFlashSession == null ) ) {
      // A null argument returns 24 before any field is assigned, so jobApi, logicalLink and the
      // others keep their previous values.
      return 24;
    }
    jobApi = pJobApi;
    logicalLink = pLogicalLink;
    job = pFlashJob;
    dbFlashSession = pDbFlashSession;
    setJobProgress( 0 );

    try {
      dbLocationOfLogicalLink = logicalLink.getDbObject().getDbLocation();
      dbLocationAccessKey = dbLocationOfLogicalLink.getAccessKey().getString();
      // Strips the variant suffix to get the base-variant key, e.g. "A.[EcuVariant]B" gives "A". A
      // key without the marker is used unchanged.
      if ( dbLocationAccessKey.indexOf( ".[EcuVariant]" ) != - 1 ) {
        dbLocationAccessKeyBaseVariant = dbLocationAccessKey.substring( 0, dbLocationAccessKey.indexOf( ".[EcuVariant]" ) );
      } else {
        dbLocationAccessKeyBaseVariant = dbLocationAccessKey;
      }
      dbLocationName = dbLocationOfLogicalLink.getShortName();
      // BDM targets are recognised only by this short-name prefix. That choice selects the
      // required services, the flash reading path and the job logic.
      if ( dbLocationName.startsWith( "EV_BDM" ) ) {
        targetEcuIsBdm = true;
      }
      dbLocationTypeOfLogicalLink = dbLocationOfLogicalLink.getDbECU().getObjectType();
      debug( false, "Running on " );
      // The debug text labels 1156 as base variant, 1158 as ECU variant and 1162 as functional
      // group. Any other code is only logged.
      switch ( dbLocationTypeOfLogicalLink ) {
      case 1156: {
        debug( false, "BASE-VARIANT: " );
      }; break;
      case 1158: {
        debug( false, "ECU-VARIANT: " );
      }; break;
      case 1162: {
        debug( false, "FUNCTIONAL-GROUP: " );
      }; break;
      default: {
        debug( false, "neither BV nor EV nor FG ?!?!" );
      }
      }
      debug( true, dbLocationName );
      debug( true, new StringBuffer().append( "MCDAccessKey: " ).append( dbLocationOfLogicalLink.getAccessKey().getString() ).toString() );
    } catch ( final MCDException mcde ) {
      debug( true, "Error determining current dbLocation." );
      if ( dbLocationName == null ) {
        dbLocationName = "";
      }
    }

    // Read input parameters.
    jobStatus = readInputParameters( pRequestParameters, null );
    if ( jobStatus != 0 ) {
      return jobStatus;
    }

    // Determine MCD version.
    jobStatus = determineMcdVersion();
    if ( jobStatus != 0 ) {
      return jobStatus;
    }

    // Determine add response method.
    jobStatus = determineAddResponseMethod();
    if ( jobStatus != 0 ) {
      return jobStatus;
    }

    // Always disable partial flash programming if not EV.
    if ( ( dbLocationTypeOfLogicalLink != 1158 ) &&
         ( partialFlashProgrammingEnabled ) ) {
      info( true, new StringBuffer().append( "Disabling partial flash programming since database location is " ).append( decodeMcdObjectType( dbLocationTypeOfLogicalLink ) ).toString() );
      partialFlashProgrammingEnabled = false;
    }

    // Validate required diagnostic communications.
    if ( targetEcuIsBdm ) {
      jobStatus = checkRequiredDiagComms( BDM_REQUIRED_DIAG_COMMS );
    } else {
      jobStatus = checkRequiredDiagComms( REQUIRED_DIAG_COMMS );
    }
    if ( jobStatus != 0 ) {
      return jobStatus;
    }

    // Prepare protocol parameter set.
    debug( true, "Preparing protocol parameter set." );
    jobStatus = prepareProtocolParameterSet();
    if ( jobStatus != 0 ) {
      return jobStatus;
    }

    // Start and stop communication primitives are created only without the PDU API. With it, both
    // fields stay null.
    if ( ! isPduApiUsed ) {
      // Prepare global control primitives.
      debug( true, "Preparing global control primitives." );
      try {
        stopCommunication = stopCommunication( logicalLink );
        startCommunication = startCommunication( logicalLink );
      } catch ( final MCDException pe ) {
        debug( true, "Error creating MCDStop/StartCommunication." );
        logThrowable( pe );
        return 1;
      }
    }

    // Read FLASH
    if ( jobStatus == 0 ) {
      debug( true, "Reading ODX FLASH container." );
      if ( ! targetEcuIsBdm ) {
        jobStatus = readFlash( dbFlashSession );
        if ( jobStatus != 0 ) {
          debug( true, "Error reading ODX FLASH container." );
        }
      } else {
        jobStatus = bdmReadFlashData( dbFlashSession );
        if ( jobStatus != 0 ) {
          debug( true, "Error reading ODX FLASH container." );
        }
        jobStatus = bdmCalculateChecksums( binaryData );
        if ( jobStatus != 0 ) {
          debug( true, "Error calculating flash page checksums." );
        }
        // One entry per flash page (178 unless changed before this point). Every page starts as
        // not flashed.
        bdmFlashPageState = new byte[ bdmNumberOfFlashPages ];
        bdmPageSuccessfullyFlashed = new boolean[ bdmNumberOfFlashPages ];
        for ( int page=0; page < bdmNumberOfFlashPages; page++ ) {
          bdmPageSuccessfullyFlashed[ page ] = false;
        }
      }
    }

    // Set the priority of the current thread to max.
    Thread.currentThread().setPriority( Thread.MAX_PRIORITY );

    trace( true, "Leaving prepareJob(...)." );
    return jobStatus;
  }

  /**
   * Always returns 0. If the directory or the log file cannot be created, logging is switched off
   * (logLevel 0, logWriter null) but the job goes on. If only the trace file fails, traceWriter is
   * null and logging continues.
   */
  protected int prepareLogging() {
    boolean isLogDirectoryCreated = false;
    String jobClassName = null;
    final File logDirectory = new File( LOG_DIRECTORY_NAME );
    if ( ! logDirectory.exists() ) {
      try {
        isLogDirectoryCreated = logDirectory.mkdirs();
      } catch ( final SecurityException se ) {
        System.err.println( "Error creating log directory." );
        se.printStackTrace();
        logWriter = null;
        logLevel = 0;
        return 0;
      }
      // mkdirs can return false without throwing, for example on a race or a permission problem.
      // That case is handled the same way as the exception.
      if ( ! isLogDirectoryCreated ) {
        System.err.println( "Error creating log directory." );
        logWriter = null;
        logLevel = 0;
        return 0;
      }
    }
    // Takes the simple class name. With no dot, lastIndexOf gives -1, so the whole name is kept.
    jobClassName = this.getClass().getName().substring( this.getClass().getName().lastIndexOf( "." ) + 1 );
    logFileName = buildTimestampFileName( new StringBuffer().append( LOG_DIRECTORY_NAME ).append( File.separator ).toString(),
                                          new StringBuffer().append( jobClassName ).append( "_" ).toString(),
                                          "log" );
    // Same directory and prefix as the log file. Only the extension "asc" tells the trace file
    // apart.
    traceFileName = buildTimestampFileName( new StringBuffer().append( LOG_DIRECTORY_NAME ).append( File.separator ).toString(),
                                            new StringBuffer().append( jobClassName ).append( "_" ).toString(),
                                            "asc" );

    try {
      logWriter = new PrintWriter( new FileOutputStream( logFileName ) );
    } catch ( final FileNotFoundException fnfe ) {
      System.err.println( "Error creating log file." );
      fnfe.printStackTrace();
      logWriter = null;
      logLevel = 0;
      return 0;
    }
    try {
      traceWriter = new PrintWriter( new FileOutputStream( traceFileName ) );
    } catch ( final FileNotFoundException fnfe ) {
      System.err.println( "Error creating trace file." );
      fnfe.printStackTrace();
      traceWriter = null;
    }
    debug( true, "--------------------------------------------------------------------------------" );
    debug( true, new StringBuffer().append( "Logging activated: " ).append( logFileName ).toString() );
    debug( true, new StringBuffer().append( "Job revision: " ).append( jobClassName ).append( "-" ).append( "1.2.20090616" ).toString() );
    debug( true, "--------------------------------------------------------------------------------" );
    debug( true, new StringBuffer().append( "Logging started in prepareJob(...) on " ).append( buildDateString() ).append( " at " ).append( buildTimeString() ).append( "." ).toString() );
    busTrace( true, "--------------------------------------------------------------------------------" );
    busTrace( true, new StringBuffer().append( "Trace activated: " ).append( traceFileName ).toString() );
    busTrace( true, "--------------------------------------------------------------------------------" );
    busTrace( true, new StringBuffer().append( "Tracing started at " ).append( buildTimeString() ).append( "." ).toString() );
    busTrace( true, "" );
    return 0;
  } // prepareLogging


  /**
   * Returns a completion status in every case. Any Throwable, including Errors, becomes jobStatus
   * 1 with the fatal-error text.
   */
  protected String executeJobLogicGuarded() {
    String currentJobCompletionStatus = null;
    try {
      if ( ! targetEcuIsBdm ) {
        currentJobCompletionStatus = executeJobLogic();
      } else {
        currentJobCompletionStatus = executeJobLogicBdm();
      }
    } catch ( final MCDException e ) {
      debug( true, "Caught MCDException in executeJobLogic() method." );
      logThrowable( e );
      jobStatus = 1;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    } catch ( final Exception e ) {
      debug( true, "Caught Exception in executeJobLogic() method." );
      logThrowable( e );
      jobStatus = 1;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    } catch ( final Throwable t ) {
      debug( true, "Caught Throwable in executeJobLogic() method." );
      logThrowable( t );
      jobStatus = 1;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    }
    return currentJobCompletionStatus;
  }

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
				if (currentFlashSegment < numberOfFlashSegments[currentFlashDataBlock]) {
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
						flashwareSignature[currentFlashDataBlock] = (byte[]) flashwareSignatures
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

					flashwareSignature[currentFlashDataBlock] = (byte[]) flashwareSignatures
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


	// Methods:

	/* Helper method: Add this job's output parameters using the given response: */
	protected void addOutputParameters(MCDResponse response, Map outputParameters)
	{
		// Get response parameters container:
		MCDResponseParameters responseParameters                      = null;

		long                  i;
		long                  numberOfResponseParameters              = 0;

		// A null response only logs an error and returns normally.
		if (response == null) {
			error(true, "addResponse() called with null argument!");
		}
		else {
			// Get parameters:
			try {
				responseParameters = response.getResponseParameters();
			} catch (MCDException e) {
				// Error getting response parameters from response!
				debug(true, "Error getting response parameters from response.");
				logThrowable(e);
			}
			// If fetching the parameters failed, they stay null and nothing further happens; such
			// failures are logged at debug level only.
			if (responseParameters != null) {
				// Get response parameters' number:
				try {
					numberOfResponseParameters = responseParameters.getCount();
				} catch (MCDException e) {
					// Error determining number of response parameters.
					debug(true, "Error determining number of response parameters.");
					// A failed count leaves the count at 0.
					logThrowable(e);
				}
				// outputParameters must not be null, since its key set is read even when the
				// response has no parameters.
				if (!outputParameters.keySet().isEmpty()) {
					// Response values are not transferred to the output parameters:
					for (i = 0; i < numberOfResponseParameters; i++ ) {
					} // end for (i)
				}  // end if
			} // end if
		} // end else

	} // end method addOutputParameters(...)


	/* Helper method: Post the job's final (pre-computed) result to the ODX-MCD interface: */
	protected void sendFinalResult(MCDResult result)
	{
		trace(true, "Entering sendFinalResult(...).");

		// At first, check nullity:
		if (result == null) {
			// Wrong usage: Cannot send final result!
			error(true, "sendResult() called with null argument!");
		}
		else {
			// Send result to ODX-MCD interface:
			debug(true, "Sending final job result.");
			try {
				// jobApi starts null and must be assigned before this is called. Only MCDException
				// is caught, so a NullPointerException would escape.
				jobApi.sendFinalResult(result);
			} catch (MCDException mcde) {
				// Error sending final job result!
				error(true, "Error sending final job result.");
				logThrowable(mcde);
			} // end catch
		}

		trace(true, "Leaving sendFinalResult(...).");
	} // end method sendFinalResult(...)


	/* Helper method: Recursive method for reading input parameters: */
	protected int readInputParameters(MCDRequestParameters requestParameters, String wrappingParameterName)
	{
		// Nothing below changes this value, so reaching the end of the method always returns 0.
		int                   currentJobStatus    = 0;
		// Input parameters' number:
		long                  numberOfInputParameters = 0;
		// Input parameter object instance:
		MCDRequestParameter   inputParameter      = null;
		// Nested parameters:
		MCDRequestParameters  nestedParameters    = null;
		// Name of input parameter:
		String                inputParameterName  = null;

		// Reads one level of input parameters into the configuration fields. The method calls
		// itself for PARAM-STRUCT entries. A null wrappingParameterName marks the top level, and
		// only there are completeness checks and defaults applied. It returns 0 on success and 1
		// when a value or structure cannot be read. It returns 2 when a name is not recognised or
		// a struct is set incompletely, and unknown names return 2 without a log line. A nested
		// non-zero status is passed up unchanged. The flags and fields are instance state and are
		// never reset here, so a second call starts from the values of the first.
		trace(true, "Entering readInputParameters(...).");

		// Get input parameters' number:
		try {
			// requestParameters must not be null; only MCDException is caught here.
			numberOfInputParameters = requestParameters.getCount();
		} catch (MCDException mcde) {
			// Error determining number of input parameters.
			// Job cannot continue processing!
			if (wrappingParameterName == null) {
				fatal(true, "Error determining number of job input parameters.");
			}
			else {
				fatal(true, "Error determining number of parameters for structured INPUT-PARAM \""+wrappingParameterName+"\".");
			}
			logThrowable(mcde);
			return 1;
		} // end catch

		// Process the input parameters:
		if (wrappingParameterName == null) {
			info(true, "Number of INPUT-PARAMETERS to read: "+numberOfInputParameters);
		}
		else {
			info(true, "Number of PARAMS to read for INPUT-PARAM \""+wrappingParameterName+"\": "+numberOfInputParameters);
		}
		// Each name is handled by the first matching branch, so a name appears in only one branch.
		for (long i = 0; i < numberOfInputParameters; i++ ) {

			// Get i-th input parameter:
			try {
				inputParameter = requestParameters.getItemByIndex(i);
			} catch (MCDException mcde) {
				// Error getting job input parameter!
				fatal(true, "Error getting job input parameter with index "+i+".");
				logThrowable(mcde);
				return 1;
			} // end catch
			try {
				inputParameterName  = inputParameter.getShortName();
			} catch (MCDException mcde) {
				// Error getting name of i-th input parameter!
				fatal(true, "Error getting SHORT-NAME of job input parameter with index "+i+".");
				logThrowable(mcde);
				return 1;
			} // end catch

/** Step 1 - General infrastructure parameters: **/

			// Set log level or trigger log initialization when log level > 0:
			if (inputParameterName.equals("IPA_LogLevel")) {
				try {
					// IPA_LogLevel only affects parameters read after it: entries earlier in the
					// list are processed at the previous level, which starts at 0. Debug lines for
					// values need level 5 or more. A read failure only warns and falls back to 0,
					// and reading continues.
					logLevel = getParameterValueUint32AsInteger(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+logLevel);
					}
				}
				catch (Exception e) {
					logLevel = 0;
					warn(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+logLevel+".");
					logThrowable(e);
				}
				if (logLevel > 0) {
					prepareLogging();
				}
			}


/** Step 2 - Specific configuration parameters: **/

			// PARAM-STRUCT: "AddressAndLengthFormatIdentifier":
			else if (inputParameterName.equals("IPA_AddreAndLengtFormaIdent")) {

				// Get PARAM-STRUCT's parameters:
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					// Error getting nested parameters of job input parameter!
					fatal(true, "Error getting nested parameters of job input parameter \""+inputParameterName+"\".");
					logThrowable(mcde);
					return 1;
				} // end catch

				// Recursive call into structured parameter:
				jobStatus = readInputParameters(nestedParameters, inputParameterName);
				// The nested status is stored in the shared jobStatus field before being checked.
				if (jobStatus != 0) {
					// Error reading nested parameters of job input parameter!
					// Job cannot continue processing!
					fatal(true, "Error reading PARAMs of structured INPUT-PARAM \""+inputParameterName+"\"!");
					return jobStatus;
				} // end if
			}

			// PARAM-STRUCT: "AddressAndLengthFormatIdentifier" synonym:
			else if (inputParameterName.equals("Param_AddreAndLengtFormaIdent")) {

				// Get PARAM-STRUCT's parameters:
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					// Error getting nested parameters of job input parameter!
					fatal(true, "Error getting nested parameters of job input parameter \""+inputParameterName+"\".");
					logThrowable(mcde);
					return 1;
				} // end catch

				// Recursive call into structured parameter:
				jobStatus = readInputParameters(nestedParameters, inputParameterName);
				if (jobStatus != 0) {
					// Error reading nested parameters of job input parameter!
					// Job cannot continue processing!
					fatal(true, "Error reading PARAMs of structured INPUT-PARAM \""+inputParameterName+"\"!");
					return jobStatus;
				} // end if
			}

			// "RoutineControlEraseMemoryLengthFormatIdentifier" synonyms:
			else if (inputParameterName.equals("Param_RoutiContrEraseMemorLengtFormaIdent") ||
					 inputParameterName.equals("IPA_RoutiContrEraseMemorLengtFormaIdent")) {
				// Get parameter value:
				try {
					// The format identifiers are required to be readable. On failure the value
					// named in the log is assigned, but the read stops with 1.
					LFID_EM = getParameterValueUint32AsByte(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+LFID_EM);
					}
				}
				catch (Exception e) {
					LFID_EM = 0;
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+LFID_EM+".");
					logThrowable(e);
					return 1;
				}
			}

			// "RoutineControlEraseMemoryAddressFormatIdentifier" synonyms:
			else if (inputParameterName.equals("Param_RoutiContrEraseMemorAddreFormaIdent") ||
					 inputParameterName.equals("IPA_RoutiContrEraseMemorAddreFormaIdent")) {
				// Get parameter value:
				try {
					AFID_EM = getParameterValueUint32AsByte(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+AFID_EM);
					}
				}
				catch (Exception e) {
					AFID_EM = 1;
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+AFID_EM+".");
					logThrowable(e);
					return 1;
				}
			}

			// "RequestDownloadLengthFormatIdentifier" synonyms:
			else if (inputParameterName.equals("Param_RequeDownlLengtFormaIdent") ||
					 inputParameterName.equals("IPA_RequeDownlLengtFormaIdent")) {
				// Get parameter value:
				try {
					LFID_RD = getParameterValueUint32AsByte(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+LFID_RD);
					}
				}
				catch (Exception e) {
					LFID_RD = 4;
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+LFID_RD+".");
					logThrowable(e);
					return 1;
				}
			}

			// "RequestDownloadAddressFormatIdentifier" synonyms:
			else if (inputParameterName.equals("Param_RequeDownlAddreFormaIdent") ||
					 inputParameterName.equals("IPA_RequeDownlAddreFormaIdent")) {
				// Get parameter value:
				try {
					AFID_RD = getParameterValueUint32AsByte(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+AFID_RD);
					}
				}
				catch (Exception e) {
					AFID_RD = 1;
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+AFID_RD+".");
					logThrowable(e);
					return 1;
				}
			}

			// "RoutineControlCheckMemoryLengthFormatIdentifier" synonyms:
			else if (inputParameterName.equals("Param_RoutiContrCheckMemorLengtFormaIdent") ||
					 inputParameterName.equals("IPA_RoutiContrCheckMemorLengtFormaIdent")) {
				// Get parameter value:
				try {
					LFID_CM = getParameterValueUint32AsByte(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+LFID_CM);
					}
				}
				catch (Exception e) {
					LFID_CM = 0;
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+LFID_CM+".");
					logThrowable(e);
					return 1;
				}
			}

			// "RoutineControlCheckMemoryAddressFormatIdentifier" synonyms:
			else if (inputParameterName.equals("Param_RoutiContrCheckMemorAddreFormaIdent") ||
					 inputParameterName.equals("IPA_RoutiContrCheckMemorAddreFormaIdent")) {
				// Get parameter value:
				try {
					AFID_CM = getParameterValueUint32AsByte(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+AFID_CM);
					}
				}
				catch (Exception e) {
					AFID_CM = 1;
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+AFID_CM+".");
					logThrowable(e);
					return 1;
				}
			}


/** Step 3 - Advanced parameters: **/

			// "PartialFlashProgrammingEnabled":
			else if (inputParameterName.equals("IPA_PFLEnabl")) {
				// Get parameter value:
				try {
					// Boolean.valueOf gives true only for "true" in any letter case. Any other
					// text, including null, yields false.
					partialFlashProgrammingEnabled = Boolean.valueOf(getParameterValueAsString(inputParameter)).booleanValue();
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+String.valueOf(partialFlashProgrammingEnabled));
					}
				}
				catch (Exception e) {
					// The default is assigned and logged, but the read still ends with 1, so the
					// default only shows in the message.
					partialFlashProgrammingEnabled = Boolean.valueOf("TRUE").booleanValue();
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+"TRUE"+".");
					logThrowable(e);
					return 1;
				}
			}

			// PARAM-STRUCT: "RepairShopCodeOrTesterSerialNumber":
			else if (inputParameterName.equals("IPA_RepaiShopCodeOrTesteSeriaNumbe")) {

				// Get PARAM-STRUCT's parameters:
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					// Error getting nested parameters of job input parameter!
					fatal(true, "Error getting nested parameters of job input parameter \""+inputParameterName+"\".");
					logThrowable(mcde);
					return 1;
				} // end catch

				// Recursive call into structured parameter:
				jobStatus = readInputParameters(nestedParameters, inputParameterName);
				if (jobStatus != 0) {
					// Error reading nested parameters of job input parameter!
					// Job cannot continue processing!
					fatal(true, "Error reading PARAMs of structured INPUT-PARAM \""+inputParameterName+"\"!");
					return jobStatus;
				} // end if

				// Determine completeness:
				if ( (!isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet || !isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet || !isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet) &&
					 ( isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet || isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet || isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet) ) {
					fatal(true, "RepairShopCodeOrTesterSerialNumber has been set incompletely!");
					return 2;
				}
			}

			// PARAM-STRUCT: "ProgrammingDate":
			else if (inputParameterName.equals("IPA_ProgrDate")) {

				// Get PARAM-STRUCT's parameters:
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					// Error getting nested parameters of job input parameter!
					fatal(true, "Error getting nested parameters of job input parameter \""+inputParameterName+"\".");
					logThrowable(mcde);
					return 1;
				} // end catch

				// Recursive call into structured parameter:
				jobStatus = readInputParameters(nestedParameters, inputParameterName);
				if (jobStatus != 0) {
					// Error reading nested parameters of job input parameter!
					// Job cannot continue processing!
					fatal(true, "Error reading PARAMs of structured INPUT-PARAM \""+inputParameterName+"\"!");
					return jobStatus;
				} // end if

				// Determine completeness:
				if ( (!isInputParamProgrammingDateYearSet || !isInputParamProgrammingDateMonthSet || !isInputParamProgrammingDateDaySet) &&
				     ( isInputParamProgrammingDateYearSet || isInputParamProgrammingDateMonthSet || isInputParamProgrammingDateDaySet) ) {
					fatal(true, "Programming date has been set incompletely!");
					return 2;
				}
			}

			// "VWDeviceNumber":
			else if (inputParameterName.equals("Param_VWDevicNumbe")) {
				// Get parameter value:
				try {
					// A failure here is logged as fatal but does not return. Reading goes on with
					// the flag still false. The job then ends with 2 at the struct or top-level
					// completeness check, unless an IPA_ fallback supplies the value.
					vwDeviceNumber = getParameterValueUint32AsInteger(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+vwDeviceNumber);
					}
					isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet = true;
				}
				catch (Exception e) {
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
					logThrowable(e);
				}
			}

			// "ImporterNumber":
			else if (inputParameterName.equals("Param_ImporNumbe")) {
				// Get parameter value:
				try {
					importerNumber = getParameterValueUint32AsShort(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+importerNumber);
					}
					isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet = true;
				}
				catch (Exception e) {
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
					logThrowable(e);
				}
			}

			// "WorkshopNumber":
			else if (inputParameterName.equals("Param_WorksNumbe")) {
				// Get parameter value:
				try {
					workshopNumber = getParameterValueUint32AsInteger(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+workshopNumber);
					}
					isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet = true;
				}
				catch (Exception e) {
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
					logThrowable(e);
				}
			}

			// "RepairShopCodeOrTesterSerialNumber" synonym:
			else if (inputParameterName.equals("Param_RepaiShopCodeOrTesteSeriaNumbe")) {
				// Not to be configured at this time!
			}

			// "ProgrammingDate" (Year):
			else if (inputParameterName.equals("Param_Year")) {
				// Get parameter value:
				try {
					// Date parts are optional. A failure only warns and leaves the flag false, so
					// the top-level step replaces the whole date from the calendar.
					year = getParameterValueUint32AsByte(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+year);
					}
					isInputParamProgrammingDateYearSet = true;
				}
				catch (Exception e) {
					warn(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
					logThrowable(e);
				}
			}

			// "ProgrammingDate" (Month):
			else if (inputParameterName.equals("Param_Month")) {
				// Get parameter value:
				try {
					month = getParameterValueUint32AsByte(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+month);
					}
					isInputParamProgrammingDateMonthSet = true;
				}
				catch (Exception e) {
					warn(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
					logThrowable(e);
				}
			}

			// "ProgrammingDate" (Day):
			else if (inputParameterName.equals("Param_Day")) {
				// Get parameter value:
				try {
					day = getParameterValueUint32AsByte(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+day);
					}
					isInputParamProgrammingDateDaySet = true;
				}
				catch (Exception e) {
					warn(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
					logThrowable(e);
				}
			}

			// "MaximumBlockSizeTransportLayer":
			else if (inputParameterName.equals("IPA_MaximBuffeSizeTransLayer")) {
				// Get parameter value:
				try {
					// This is the only numeric input read through the plain 32-bit getter and kept
					// as a long.
					maximumBlockSizeTransportLayer = getParameterValueUint32(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+maximumBlockSizeTransportLayer);
					}
				}
				catch (Exception e) {
					maximumBlockSizeTransportLayer = 4095;
					warn(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+maximumBlockSizeTransportLayer+" bytes.");
					logThrowable(e);
				}
			}

			// "MaximumNumberOfTransferDataRepetitions":
			else if (inputParameterName.equals("IPA_MaximNumbeOfTransDataRepet")) {
				// Get parameter value:
				try {
					maximumNumberOfTransferDataRepetitions = getParameterValueUint32AsInteger(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+maximumNumberOfTransferDataRepetitions);
					}
				}
				catch (Exception e) {
					maximumNumberOfTransferDataRepetitions = 50;
					warn(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+maximumNumberOfTransferDataRepetitions+".");
					logThrowable(e);
				}
			}

			// PARAM-STRUCT: "STminHandling":
			else if (inputParameterName.equals("IPA_STminHandl")) {

				// Get PARAM-STRUCT's parameters:
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					// Error getting nested parameters of job input parameter!
					fatal(true, "Error getting nested parameters of job input parameter \""+inputParameterName+"\".");
					logThrowable(mcde);
					return 1;
				} // end catch

				// Recursive call into structured parameter:
				jobStatus = readInputParameters(nestedParameters, inputParameterName);
				if (jobStatus != 0) {
					// Error reading nested parameters of job input parameter!
					// Job cannot continue processing!
					fatal(true, "Error reading PARAMs of structured INPUT-PARAM \""+inputParameterName+"\"!");
					return jobStatus;
				} // end if
			}

			// PARAM-STRUCT: "STminHandling" synonym:
			else if (inputParameterName.equals("Param_STminHandl")) {

				// Get PARAM-STRUCT's parameters:
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					// Error getting nested parameters of job input parameter!
					fatal(true, "Error getting nested parameters of job input parameter \""+inputParameterName+"\".");
					logThrowable(mcde);
					return 1;
				} // end catch

				// Recursive call into structured parameter:
				jobStatus = readInputParameters(nestedParameters, inputParameterName);
				if (jobStatus != 0) {
					// Error reading nested parameters of job input parameter!
					// Job cannot continue processing!
					fatal(true, "Error reading PARAMs of structured INPUT-PARAM \""+inputParameterName+"\"!");
					return jobStatus;
				} // end if
			}

			// "ForceSTminLowerLimitAtJobStart" (BOOL) synonyms:
			else if (inputParameterName.equals("Param_ForceSTminLowerLimitAtJobStart") ||
					 inputParameterName.equals("IPA_ForceSTminLowerLimitAtJobStart")) {
				// Get parameter value:
				try {
					forceSTminLowerLimitAtJobStart = Boolean.valueOf(getParameterValueAsString(inputParameter)).booleanValue();
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+String.valueOf(forceSTminLowerLimitAtJobStart));
					}
				}
				catch (Exception e) {
					forceSTminLowerLimitAtJobStart = Boolean.valueOf("FALSE").booleanValue();
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+forceSTminLowerLimitAtJobStart+".");
					logThrowable(e);
					return 1;
				}
			}

			// "STminLowerLimit" synonyms:
			else if (inputParameterName.equals("Param_STminLowerLimit") ||
			         inputParameterName.equals("IPA_STminLowerLimit")) {
				// Get parameter value:
				try {
					// Unlike the upper limit, a failure here does not stop reading. The lower
					// limit stays 0.
					sTminLowerLimit = getParameterValueUint32AsInteger(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+sTminLowerLimit);
					}
				}
				catch (Exception e) {
					sTminLowerLimit = 0;
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+sTminLowerLimit+".");
					logThrowable(e);
				}
			}

			// "STminUpperLimit" synonyms:
			else if (inputParameterName.equals("Param_STminUpperLimit") ||
					 inputParameterName.equals("IPA_STminUpperLimit")) {
				// Get parameter value:
				try {
					sTminUpperLimit = getParameterValueUint32AsInteger(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+sTminUpperLimit);
					}
				}
				catch (Exception e) {
					sTminUpperLimit = 2000;
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+sTminUpperLimit+".");
					logThrowable(e);
					return 1;
				}
			}

			// Erase delay:
			else if (inputParameterName.equals("IPA_EraseTime")) {
				// Get parameter value:
				try {
					// An input value replaces the -1 marker, so the top-level default of 80 then
					// no longer applies.
					bdmEraseDelay = getParameterValueUint32AsShort(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+bdmEraseDelay);
					}
				}
				catch (Exception e) {
					bdmEraseDelay = 80;
					warn(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+bdmEraseDelay+".");
					logThrowable(e);
				}
			}

			// Request separation time:
			else if (inputParameterName.equals("IPA_RequeTime")) {
				// Get parameter value:
				try {
					bdmRequestSeparationTime = getParameterValueUint32AsShort(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+bdmRequestSeparationTime);
					}
				}
				catch (Exception e) {
					bdmRequestSeparationTime = 12;
					warn(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+bdmRequestSeparationTime+".");
					logThrowable(e);
				}
			}


/** Step 4 - Fallback parameters: **/

			// "VWDeviceNumber":
			else if (inputParameterName.equals("IPA_VWDevicNumbe")) {
				// Only use value when no more verbose parameters were defined:
				if (isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet == false) {
					// Get parameter value:
					try {
						// The IPA_ fallbacks only apply when the Param_ value has not been read
						// yet. If the IPA_ entry comes first, a later Param_ entry still
						// overwrites it, because the Param_ branches never check the flag. So the
						// Param_ value wins in either order. Unlike the Param_ branch, a failure
						// here stops the read with 1.
						vwDeviceNumber = getParameterValueUint32AsInteger(inputParameter);
						if (logLevel >= 5) {
							debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+vwDeviceNumber);
						}
						isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet = true;
					}
					catch (Exception e) {
						fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
						logThrowable(e);
						return 1;
					}
				}
			}

			// "ImporterNumber":
			else if (inputParameterName.equals("IPA_ImporNumbe")) {
				// Only use value when no more verbose parameters were defined:
				if (isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet == false) {
					// Get parameter value:
					try {
						importerNumber = getParameterValueUint32AsShort(inputParameter);
						if (logLevel >= 5) {
							debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+importerNumber);
						}
						isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet = true;
					}
					catch (Exception e) {
						fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
						logThrowable(e);
						return 1;
					}
				}
			}

			// "WorkshopNumber":
			else if (inputParameterName.equals("IPA_WorksNumbe")) {
				// Only use value when no more verbose parameters were defined:
				if (isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet == false) {
					// Get parameter value:
					try {
						workshopNumber = getParameterValueUint32AsInteger(inputParameter);
						if (logLevel >= 5) {
							debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+workshopNumber);
						}
						isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet = true;
					}
					catch (Exception e) {
						fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
						logThrowable(e);
						return 1;
					}
				}
			}

			// "ProgrammingDate" (Year):
			else if (inputParameterName.equals("IPA_Year")) {
				// Only use value when no more verbose parameters were defined:
				if (isInputParamProgrammingDateYearSet == false) {
					// Get parameter value:
					try {
						year = getParameterValueUint32AsByte(inputParameter);
						if (logLevel >= 5) {
							debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+year);
						}
						isInputParamProgrammingDateYearSet = true;
					}
					catch (Exception e) {
						warn(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
						logThrowable(e);
					}
				}
			}

			// "ProgrammingDate" (Month):
			else if (inputParameterName.equals("IPA_Month")) {
				// Only use value when no more verbose parameters were defined:
				if (isInputParamProgrammingDateMonthSet == false) {
					// Get parameter value:
					try {
						month = getParameterValueUint32AsByte(inputParameter);
						if (logLevel >= 5) {
							debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+month);
						}
						isInputParamProgrammingDateMonthSet = true;
					}
					catch (Exception e) {
						warn(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
						logThrowable(e);
					}
				}
			}

			// "ProgrammingDate" (Day):
			else if (inputParameterName.equals("IPA_Day")) {
				// Only use value when no more verbose parameters were defined:
				if (isInputParamProgrammingDateDaySet == false) {
					// Get parameter value:
					try {
						day = getParameterValueUint32AsByte(inputParameter);
						if (logLevel >= 5) {
							debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+day);
						}
						isInputParamProgrammingDateDaySet = true;
					}
					catch (Exception e) {
						warn(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
						logThrowable(e);
					}
				}
			}

/** Unknown input parameter? **/
			else {
				// Unknown input parameter!
				return 2;
			} // end else

		} // end for (i)


/** Step 5 - Default unspecified values: **/

		// WARNING: Don't set default values in recursive call (would overwrite
		//          recently read values), but on top recursion level!
		if (wrappingParameterName == null) {

			// Check completeness of repair shop code or tester serial number:
			if ( (!isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet || !isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet || !isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet) ) {
				// At top level all three numbers must be set by now, either through the Param_
				// entries inside the struct or through the IPA_ fallbacks. Otherwise the read
				// returns 2, so the field defaults for these three numbers never survive a read
				// that returns 0.
				fatal(true, "RepairShopCodeOrTesterSerialNumber has been set incompletely!");
				return 2;
			}

			// Complete or default programming date:
			if ( (!isInputParamProgrammingDateYearSet || !isInputParamProgrammingDateMonthSet || !isInputParamProgrammingDateDaySet) ) {
				// Set defaults from current calendar date:
				warn(true, "Programming date has been set incompletely!");
				// The static calendar is never assigned here. It has to be set before a top-level
				// read that lacks a full date, or this line throws a NullPointerException. All
				// three fields are replaced, even those that were given. YEAR minus 2000 gives a
				// two-digit year for years 2000 to 2099. MONTH is zero-based, so a MONTH of 2 is
				// stored as 3.
				year  = (byte)(calendar.get(Calendar.YEAR)-2000);
				month = (byte)(calendar.get(Calendar.MONTH)+1);
				day   = (byte)(calendar.get(Calendar.DAY_OF_MONTH));
				warn(true, "- Defaulting to current year : "+year);
				warn(true, "- Defaulting to current month: "+month);
				warn(true, "- Defaulting to current day  : "+day);
			}

			// Recover default values for unspecified parameters:
			if (bdmEraseDelay == -1) {
				bdmEraseDelay = 80;
			}
			if (bdmRequestSeparationTime == -1) {
				bdmRequestSeparationTime = 12;
			}
		}


/** Finally, return status: **/
		trace(true, "Leaving readInputParameters(...).");
		return currentJobStatus;

	}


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


  /*#######################################################################*/
  /*                                                                       */
  /*------------------------ DATABASE READERS -----------------------------*/
  /*                                                                       */
  /*#######################################################################*/

  /**
   * Sets the Address/Length Format identifiers according to the parameter.
   * The parameter <tt>pDbFlashSecurities</tt> must not be <tt>null</tt>.
   * It must be a list of all SECURITY objects found in DB.
   *
   * <br> - check for Flash SECURITY with SECURITY-METHOD = ALFID
   * <br> - if it exists read out the ALFIDs from its FW-SIGNATURE,
   *        otherwise set them by the short name of the DB location
   * <br> - initialize instance variables 
   *          {@link #LFID_EM},
   *          {@link #AFID_EM},
   *          {@link #LFID_RD},
   *          {@link #AFID_RD},
   *          {@link #LFID_CM},
   *          {@link #AFID_CM},
   * <br> - initialize <tt>LI_CM</tt>
   *
   * @param pDbFlashSecurities
   *    a list of SECURITY objects of that section.
   * @return <tt>true</tt> if everything could be done successfully. <br>
   *         <tt>false</tt>, otherwise.
   */
  protected boolean readAddressAndLengthFormatIdentifiers(
      MCDDbFlashSecurities pDbFlashSecurities)
  {
    MCDDbFlashSecurity dbFlashSecurity =
      null;

    MCDValue securityMethodValue = null;
    int securityMethodDataType = -1;
    String securityMethod = null;
    MCDValue alfidFlashWareSignature = null;
    int alfidFlashWareSignatureDataType = -1;
    byte[] addressAndLengthFormatIdentifiers = null;
    String addressAndLengthFormatIdentifiersAsString = null;

    trace(true, "Entering readAddressAndLengthFormatIdentifiers(...).");
    long numberOfDbFlashSecurities;
    try
    {
      numberOfDbFlashSecurities = pDbFlashSecurities.getCount();
    }
    catch( MCDException e )
    {
      fatal(true, "Error determining number of SECURITYS.");
      logThrowable(e);
      return false;
    }

    // The loop ends at the first SECURITY whose method is ALFID, because dbFlashSecurity stays
    // non-null only for that match. Every SECURITY before it must still pass the type checks, or
    // the whole read fails.
    for ( long i = 0;
          i < numberOfDbFlashSecurities && dbFlashSecurity == null;
          i++ )
    {
      try
      {
        dbFlashSecurity = pDbFlashSecurities.getItemByIndex(i);
      }
      catch( MCDException e )
      {
        fatal(true, "Error reading SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      
      try
      {
        securityMethodValue = dbFlashSecurity.getSecurityMethod();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining MCD value of SECURITY-METHOD of "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      try
      {
        securityMethodDataType = securityMethodValue.getDataType();
      }
      catch( MCDException e )
      {
        fatal(true, "Error getting data type of SECURITY-METHOD.");
        logThrowable(e);
        return false;
      }
      
      // The method value must have data type code 1 before it can be read as a string.
      // decodeMcdDataType turns the code into readable text only for the log.
      if ( securityMethodDataType
           != 1 )
      {
        fatal(true, "Expected data type of SECURITY-METHOD"
                  + " is: " + decodeMcdDataType(1));
        fatal(true, "Current  data type of SECURITY-METHOD"
                  + " is: " + decodeMcdDataType(securityMethodDataType));
        return false;
      }

      try
      {
        securityMethod = securityMethodValue.getValueAsString();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining value of SECURITY-METHOD of "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }

      // Any other method resets the candidate to null so the loop goes on. After the loop, a
      // non-null value therefore means an ALFID SECURITY was found. The comparison ignores case,
      // so "alfid" also matches.
      if ( false == securityMethod.equalsIgnoreCase("ALFID") )
      {
        dbFlashSecurity = null;
      }
    }

    // This is also the path taken when the count is zero. The fallback only logs a warning and
    // carries on, so this branch never returns false.
    if ( dbFlashSecurity == null )
    {
      // no ALFID SECURITY found: derive the ALFIDs from the DB location
      warn(true, "Error locating addressAndLengthFormatIdentifiers " +
                  "(ALFIDs).");
      setALFIDbyShortName(dbLocationName);
    }
    else
    {
      try
      {
        alfidFlashWareSignature = dbFlashSecurity.getFlashwareSignature();
      }
      catch( MCDException e )
      {
        fatal(true, "Error reading ALFIDs (FW-SIGNATURE) from SECURITY.");
        logThrowable(e);
        return false;
      }
      try
      {
        alfidFlashWareSignatureDataType =
          alfidFlashWareSignature.getDataType();
      }
      catch( MCDException e )
      {
        fatal(true, "Error getting data type of FW-SIGNATURE.");
        logThrowable(e);
        return false;
      }

      // The ALFIDs are read as a byte field, so the FW-SIGNATURE must have data type code 3.
      if ( alfidFlashWareSignatureDataType
           != 3 )
      {
        fatal(true, "Expected data type of FW-SIGNATURE"
                  + " is: " + decodeMcdDataType(3));
        fatal(true, "Current  data type of FW-SIGNATURE"
                  + " is: " + decodeMcdDataType(alfidFlashWareSignatureDataType));
        return false;
      }
      
      try
      {
        addressAndLengthFormatIdentifiers =
          alfidFlashWareSignature.getBytefield();
      }
      catch( MCDException e )
      {
        fatal(true, "Error reading ALFIDs (byte[]) from SECURITY.");
        logThrowable(e);
        return false;
      }

      try
      {
        addressAndLengthFormatIdentifiersAsString =
          alfidFlashWareSignature.getValueAsString();
      }
      catch( MCDException e )
      {
        fatal(true, "Error reading ALFIDs (String) from SECURITY.");
        logThrowable(e);
        return false;
      }

      // The string form is read only to be logged; the field values come from the byte array.
      fatal(true, "ALFIDs are: " + addressAndLengthFormatIdentifiersAsString);

      // The FW-SIGNATURE holds exactly one byte per service, in the order eraseMemory,
      // RequestDownload, checkMemory. For example, a first byte of 0x24 gives LFID_EM 2 and
      // AFID_EM 4. On a wrong length the method returns before any field is assigned, so earlier
      // values stay.
      if ( addressAndLengthFormatIdentifiers.length != 3 )
      {
        warn(true, "Expected length of ALFIDs is: 3");
        warn(true, "Current  length of ALFIDs is: "
                   + addressAndLengthFormatIdentifiers.length);
        return false;
      }

      // high nibble: lengthFormatIdentifier, low nibble: addressFormatIdentifier
      LFID_EM = (byte)((addressAndLengthFormatIdentifiers[0] >> 4) & 0x0F);
      AFID_EM = (byte)(addressAndLengthFormatIdentifiers[0] & 0x0F);
      // The mask after the shift is needed because a byte is sign-extended before shifting. For
      // example, 0xF4 is -12, and -12 >> 4 gives -1; masking with 0x0F turns that into 15, while
      // the low nibble gives 4.
      LFID_RD = (byte)((addressAndLengthFormatIdentifiers[1] >> 4) & 0x0F);
      AFID_RD = (byte)(addressAndLengthFormatIdentifiers[1] & 0x0F);
      LFID_CM = (byte)((addressAndLengthFormatIdentifiers[2] >> 4) & 0x0F);
      AFID_CM = (byte)(addressAndLengthFormatIdentifiers[2] & 0x0F);
      // Resetting LI_CM to -1 means readFlashwareChecksums stores every checksum at its read
      // length. The fallback branch leaves LI_CM at whatever value it already had.
      LI_CM = -1;
    }

    // The resulting identifiers are logged only at log level 5 or higher.
    if ( logLevel >= 5 )
    {
      debug(true, "lengthFormatIdentifier  for RoutineControl/eraseMemory: "
                    + LFID_EM );
      debug(true, "addressFormatIdentifier for RoutineControl/eraseMemory: "
                    + AFID_EM );
      debug(true, "lengthFormatIdentifier  for RequestDownload           : "
                    + LFID_RD );
      debug(true, "addressFormatIdentifier for RequestDownload           : "
                    + AFID_RD );
      debug(true, "lengthFormatIdentifier  for RoutineControl/checkMemory: "
                    + LFID_CM );
      debug(true, "addressFormatIdentifier for RoutineControl/checkMemory: "
                    + AFID_CM );
      debug(true, "lengthInformation       for RoutineControl/checkMemory: "
                    + LI_CM );
    }
    trace(true, "Leaving readAddressAndLengthFormatIdentifiers(...).");
    return true;
  }


  /**
   * Reads all FW-CHECKSUM codes of corresponding MCD-2 flash SECURITYS.
   * Adds all read FW-CHECKSUMs to {@link #flashwareChecksums} after
   * they got adapted to LI_CM.
   * 
   * @param pDbFlashSecurities
   *    contains all SECURITY objects defined in database.
   * @return <tt>true</tt> if everything was ok.
   *         <tt>false</tt>, otherwise.
   */
  protected boolean readFlashwareChecksums(MCDDbFlashSecurities pDbFlashSecurities)
  {
    long numberOfDbFlashSecurities = 0;
    MCDDbFlashSecurity dbFlashSecurity = null;
    MCDValue securityMethodValue = null;
    int securityMethodDataType = -1;
    String securityMethod = null;
    MCDValue validityForValue = null;
    int validityForDataType = -1;
    String dataBlockName = null;
    MCDValue flashWareChecksumValue = null;
    int flashWareChecksumDataType = -1;
    byte[] currentFlashwareChecksum = null;

    trace(true, "Entering readFlashwareChecksums(...).");
    try
    {
      numberOfDbFlashSecurities = pDbFlashSecurities.getCount();
    }
    catch( MCDException e )
    {
      fatal(true, "Error determining number of SECURITYS.");
      logThrowable(e);
      // On any failure the method returns false at once. Entries already added to
      // flashwareChecksums remain in the map.
      return false;
    }

    for ( long i = 0; i < numberOfDbFlashSecurities; i++ )
    {
      try
      {
        dbFlashSecurity = pDbFlashSecurities.getItemByIndex(i);
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining SECURITY-METHOD of "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      try
      {
        securityMethodValue = dbFlashSecurity.getSecurityMethod();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining MCD value of SECURITY-METHOD of "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      try
      {
        securityMethodDataType = securityMethodValue.getDataType();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining data type of SECURITY-METHOD "
                  + "for SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      
      if ( securityMethodDataType != 1 )
      {
        fatal(true, "Expected data type of SECURITY-METHOD"
                  + " is: " + decodeMcdDataType(1));
        fatal(true, "Current  data type of SECURITY-METHOD"
                  + " is: " + decodeMcdDataType(securityMethodDataType));
        return false;
      }
      try
      {
        securityMethod = securityMethodValue.getValueAsString();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining value of SECURITY-METHOD of "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
  
      // SA2 and ALFID SECURITYs carry no data-block checksum and are skipped, ignoring case. Every
      // other method, SIG ones included, goes on to read VALIDITY-FOR and a checksum.
      if (   !(securityMethod.equalsIgnoreCase("SA2"))
          && !(securityMethod.equalsIgnoreCase("ALFID")) )
      {
        try
        {
          validityForValue = dbFlashSecurity.getValidity();
        }
        catch( MCDException e )
        {
          fatal(true, "Error determining MCD value of VALIDITY-FOR for "
                    + "SECURITY with index " + i + ".");
          logThrowable(e);
          return false;
        }
        try
        {
          validityForDataType = validityForValue.getDataType();
        }
        catch( MCDException e )
        {
          fatal(true, "Error determining data type of VALIDITY-FOR for "
                    + "SECURITY with index " + i + ".");
          logThrowable(e);
          return false;
        }
        
        if ( validityForDataType != 1 )
        {
          fatal(true, "Expected data type of VALIDITY-FOR"
                    + " is: " + decodeMcdDataType(1));
          fatal(true, "Current  data type of VALIDITY-FOR"
                    + " is: " + decodeMcdDataType(validityForDataType));
          return false;
        }
        try
        {
          dataBlockName = validityForValue.getValueAsString();
        }
        catch( MCDException e )
        {
          fatal(true, "Error determining value of VALIDITY-FOR for "
                    + "SECURITY with index " + i + ".");
          logThrowable(e);
          return false;
        }

        debug(true, "Found SECURITY for DATABLOCK \"" + dataBlockName + "\".");

        // signed data blocks do not necessarily need a FW-CHECKSUM
        try
        {
          flashWareChecksumValue = dbFlashSecurity.getFlashwareChecksum();
          debug(true, "Found FW-CHECKSUM for DATABLOCK \"" + dataBlockName + "\".");

          try
          {
            flashWareChecksumDataType = flashWareChecksumValue.getDataType();
          }
          catch( MCDException e )
          {
            // Setting -1 forces the type-mismatch branch below. That branch is only reached for
            // SIG methods, because non-SIG methods have already returned. It logs the mismatch and
            // keeps the empty checksum.
            flashWareChecksumDataType = -1;
            warn( true, "Found no FW-CHECKSUM"
                        + " for SECURITY with index " + i + "." );

            // Only the first three characters are compared, ignoring case, so any method name that
            // begins with SIG counts as signed.
            if ( !(securityMethod.substring(0,3).equalsIgnoreCase("SIG")) )
            {
              fatal( true,
                     "Error determining data type"
                         + " of FW-CHECKSUM"
                         + " for unsigned data block \"" + dataBlockName + "\"."
                   );
              logThrowable(e);
              return false;
            }
            else
            {
              debug( true,
                     "Ignoring missing FW-CHECKSUM"
                         + " for signed data block \"" + dataBlockName + "\""
                         + " since it does not neccessarily need one."
                   );
              currentFlashwareChecksum = new byte[0];
            }
          }

          // A FW-CHECKSUM is read as a byte field only when its data type code is 3.
          if ( flashWareChecksumDataType != 3 )
          {
            warn(true, "TYPE of FW-CHECKSUM does not match expected TYPE!");
            warn(true, "- expected data type of FW-CHECKSUM is: " +
                       decodeMcdDataType(3));
            warn(true, "- current  data type of FW-CHECKSUM is: "
                       + decodeMcdDataType(flashWareChecksumDataType));

            if ( !(securityMethod.substring(0,3).equalsIgnoreCase("SIG")) )
            {
              fatal( true,
                     "Error determining data type of FW-CHECKSUM"
                         + " for unsigned data block \"" + dataBlockName + "\""
                         + " due to TYPE mismatch of the FW-CHECKSUM."
                   );
              return false;
            }
            else
            {
              debug( true,
                       "Ignoring data type mismatch of FW-CHECKSUM"
                         + " for signed data block \"" + dataBlockName + "\""
                         + " since it does not neccessarily need a FW-CHECKSUM."
                   );
              currentFlashwareChecksum = new byte[0];
            }
          }
          else
          {
            try
            {
              currentFlashwareChecksum = flashWareChecksumValue.getBytefield();
            }
            catch( MCDException e )
            {
              fatal(true, "Error reading value of FW-CHECKSUM "
                        + "for SECURITY with index " + i + ".");
              logThrowable(e);
              return false;
            }
          }
        }
        catch (MCDException e)
        {
          // A missing FW-CHECKSUM is only tolerated for SIG methods. For them, an empty array is
          // stored under the block name, so the block still gets a map entry.
          if ( !(securityMethod.substring(0,3).equalsIgnoreCase("SIG")) )
          {
            fatal( true,
                   "Error reading MCD value of FW-CHECKSUM"
                       + " for SECURITY with index " + i + "."
                 );
            logThrowable(e);
            return false;
          }
          else
          {
            warn( true,
                   "Found no FW-CHECKSUM"
                     + " for SECURITY with index " + i + "."
                );
            currentFlashwareChecksum = new byte[0];
          }
        }

        debug(true, "currentFlashwareChecksum.length: " +
                    currentFlashwareChecksum.length);
        debug(true, "lengthInformation: " + LI_CM);
        // The padding uses the value LI_CM has when this method runs. With -1 every checksum is
        // stored as read, including the empty arrays kept for SIG blocks.
        if ( LI_CM != -1 )
        {
          if ( currentFlashwareChecksum.length != LI_CM )
          {
            warn(true, "Adapting FW-CHECKSUM to lengthInformation " +
                       "- check your ECU-MEM container for correct length!!!");
    
            // right-align the checksum in a zero-filled array of length LI_CM
            byte[] newFlashwareChecksum = null;
            newFlashwareChecksum = new byte[LI_CM];
            for ( int j = 0; j < LI_CM; j++ )
            {
              newFlashwareChecksum[j] = 0;
            }
            // The copy works backwards from the last byte. With LI_CM 4 and checksum {0xAB, 0xCD},
            // the result is {0, 0, 0xAB, 0xCD}. A 6-byte checksum keeps only its last 4 bytes, so
            // the leading bytes are dropped.
            for ( int j = 0;
                      (j < newFlashwareChecksum.length)
                   && (j < currentFlashwareChecksum.length);
                  j++ )
            {
              newFlashwareChecksum[newFlashwareChecksum.length - 1 - j] =
              currentFlashwareChecksum[currentFlashwareChecksum.length - 1 - j];
            }
  
            // add FW checksum to structure
            flashwareChecksums.put(dataBlockName, newFlashwareChecksum);
          }
          else
          {
            flashwareChecksums.put(dataBlockName, currentFlashwareChecksum);
          }
        } // if lI exists
        else
        {
          // flashwareChecksums starts as null and must hold a map before this method runs. A
          // second SECURITY with the same VALIDITY-FOR replaces the earlier entry.
          flashwareChecksums.put(dataBlockName, currentFlashwareChecksum);
        }
      }

      // This listing sits inside the SECURITY loop, so it logs the whole map again after each
      // SECURITY.
      Iterator iterator = flashwareChecksums.keySet().iterator();
      while( iterator.hasNext() )
      {
        debug(true, "FW-CHECKSUM map contains DATABLOCK: "
                      + ((String)(iterator.next())));
      }
    }

    trace(true, "Leaving readFlashwareChecksums(...).");
    return true;
  }


  /**
   * Reads all FW-SIGNATURE codes of corresponding MCD-2 flash SECURITYS.
   * Adds all read FW-SIGNATUREs to {@link #flashwareSignatures}.
   *
   * @param pDbFlashSecurities
   *    contains all SECURITY objects defined in database.
   * @return <tt>true</tt> if everything was ok.
   *         <tt>false</tt>, otherwise.
   */
  protected boolean readFlashwareSignatures(MCDDbFlashSecurities pDbFlashSecurities)
  {
    long numberOfDbFlashSecurities = 0;
    MCDDbFlashSecurity dbFlashSecurity = null;
    MCDValue securityMethodValue = null;
    int securityMethodDataType = -1;
    String securityMethod = null;
    MCDValue validityForValue = null;
    int validityForDataType = -1;
    String dataBlockName = null;
    MCDValue flashWareSignatureValue = null;
    int flashWareSignatureDataType = -1;
    byte[] currentFlashwareSignature = null;

    trace(true, "Entering readFlashwareSignatures(...).");
    try
    {
      numberOfDbFlashSecurities = pDbFlashSecurities.getCount();
    }
    catch( MCDException e )
    {
      fatal(true, "Error determining number of SECURITYS.");
      logThrowable(e);
      // On any failure the method returns false at once. Signatures already added to
      // flashwareSignatures remain in the map.
      return false;
    }

    for ( long i = 0; i < numberOfDbFlashSecurities; i++ )
    {
      try
      {
        dbFlashSecurity = pDbFlashSecurities.getItemByIndex(i);
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining SECURITY-METHOD of "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }

      try
      {
        securityMethodValue = dbFlashSecurity.getSecurityMethod();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining MCD value of SECURITY-METHOD "
                  + "of SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      try
      {
        securityMethodDataType = securityMethodValue.getDataType();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining data type of SECURITY-METHOD for "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      
      if ( securityMethodDataType != 1 )
      {
        fatal(true, "Expected data type of SECURITY-METHOD"
                  + " is: " + decodeMcdDataType(1));
        fatal(true, "Current  data type of SECURITY-METHOD"
                  + " is: " + decodeMcdDataType(securityMethodDataType));
        return false;
      }
      try
      {
        securityMethod = securityMethodValue.getValueAsString();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining value of SECURITY-METHOD of "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }

      // Unlike the checksum reader, only SIG methods are read here. For them a FW-SIGNATURE is
      // mandatory: if it is missing or has the wrong type, the whole read fails instead of storing
      // an empty array.
      if ( !(securityMethod.substring(0,3).equalsIgnoreCase("SIG")) )
      {
        continue;
      }

      // only SIG methods carry a FW-SIGNATURE to be read into our list
      try
      {
        validityForValue = dbFlashSecurity.getValidity();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining MCD value of VALIDITY-FOR for "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      try
      {
        validityForDataType = validityForValue.getDataType();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining data type of VALIDITY-FOR for "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      
      // VALIDITY-FOR must have data type code 1 before it can be read as the block name.
      if ( validityForDataType != 1 )
      {
        fatal(true, "Expected data type of VALIDITY-FOR"
                  + " is: " + decodeMcdDataType(1));
        fatal(true, "Current  data type of VALIDITY-FOR"
                  + " is: " + decodeMcdDataType(validityForDataType));
        return false;
      }
      try
      {
        dataBlockName = validityForValue.getValueAsString();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining value of VALIDITY-FOR for "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }

      debug(true, "Found SECURITY for DATABLOCK \"" + dataBlockName + "\".");
      try
      {
        flashWareSignatureValue = dbFlashSecurity.getFlashwareSignature();
        debug(true, "Found FW-SIGNATURE for DATABLOCK \"" + dataBlockName + "\".");
      }
      catch( MCDException e )
      {
        fatal(true, "Error reading MCD value of FW-SIGNATURE for "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      try
      {
        flashWareSignatureDataType = flashWareSignatureValue.getDataType();
      }
      catch( MCDException e )
      {
        fatal(true, "Error determining data type of FW-SIGNATURE "
                  + "for SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }

      if ( flashWareSignatureDataType != 3 )
      {
        fatal(true, "Expected data type of FW-SIGNATURE is: " +
                    decodeMcdDataType(3));
        fatal(true, "Current  data type of FW-SIGNATURE is: "
                    + decodeMcdDataType(flashWareSignatureDataType));
        return false;
      }
      try
      {
        currentFlashwareSignature = flashWareSignatureValue.getBytefield();
      }
      catch( MCDException e )
      {
        fatal(true, "Error reading value of FW-SIGNATURE for "
                  + "SECURITY with index " + i + ".");
        logThrowable(e);
        return false;
      }
      
      debug(true, "Length of FW-SIGNATURE is "
                  + currentFlashwareSignature.length + ".");

      // add FW signature to structure
      flashwareSignatures.put(dataBlockName, currentFlashwareSignature);
    }

    Iterator iterator = flashwareSignatures.keySet().iterator();
    while( iterator.hasNext() )
    {
      debug(true, "FW-SIGNATURE map contains DATABLOCK: "
                    + ((String)(iterator.next())));
    }

    trace(true, "Leaving readFlashwareSignatures(...).");
    return true;
  }
    
    
    /**
     * Read data blocks from ECU Description File during initialization.
     * 
     * Note that it needs the FW-CHECKSUMS and FW-SIGNATURES, which must have
     * already been parsed and saved in the flashwareChecksums and flashwareSignatures
     * maps.
     */
    protected boolean readDataBlocks(MCDDbFlashSession pDbFlashSession)
    {
      // Fills the per-block arrays in block order and stops at the first block that fails. With
      // zero DATABLOCKs it allocates empty arrays and returns true.
      MCDDbFlashDataBlocks dbFlashDataBlocks = null;

      trace(true, "Entering readDataBlocks(...).");
      
      
      // Read root node DATABLOCKS
      //--------------------------------------
      
      // Get root node DATABLOCKS from MCD-2D database
      try {
        dbFlashDataBlocks = pDbFlashSession.getDbDataBlocks();
      } catch (MCDException mcde) {
        debug(true, "Error reading DATABLOCKS.");
        logThrowable(mcde);
        return false;
      }
      
      // Determine number of DATABLOCKS
      try {
        // The long count is narrowed to int because it sizes every per-block array.
        numberOfDataBlocks = (int)dbFlashDataBlocks.getCount();
      } catch (MCDException mcde) {
        debug(true, "Error determining number of DATABLOCKS.");
        logThrowable(mcde);
        return false;
      }
      
      // Initialize all internal fields indexed by datablocks
      
      // Data block to Short Name mapping
      dataBlockShortNames = new HashMap();
      // Parsed Data Blocks indexed by data block
      dbDataBlocks = new MCDDbFlashDataBlock[numberOfDataBlocks];
      // Data block types read from Data Blocks
      dataBlockType = new String[numberOfDataBlocks];
      // Parsed DATA fields indexed by data block
      dbFlashData = new MCDDbFlashData[numberOfDataBlocks];
      // Flash data parsed for formatting information indexed by data block
      flashDataFormat = new int[numberOfDataBlocks];
      // Counts of flash segments indexed by data block
      numberOfFlashSegments = new int[numberOfDataBlocks];
      // Compression methods indexed by data block
      compressionMethod = new String[numberOfDataBlocks];
      // Encryption methods indexed by data block
      encryptionMethod = new String[numberOfDataBlocks];
      // Data block filters indexed by data block
      dbFlashFilters = new MCDDbFlashFilters[numberOfDataBlocks];
      // Data block filter data indexed by data block and filter index
      dbFlashFilter = new MCDDbFlashFilter[numberOfDataBlocks][];
      dbFlashFilterStart = new long[numberOfDataBlocks][];
      dbFlashFilterSize = new long[numberOfDataBlocks][];
      // Flash segments indexed by data block
      dbFlashSegments = new MCDDbFlashSegments[numberOfDataBlocks];
      // Flash segment data indexed by data block and segment index
      dbFlashSegment = new MCDDbFlashSegment[numberOfDataBlocks][];
      sourceStartAddress = new long[numberOfDataBlocks][];
      uncompressedSize = new long[numberOfDataBlocks][];
      compressedSize = new long[numberOfDataBlocks][];
      // Flash segment binary data indexed by data block and segment index
      binaryData = new byte[numberOfDataBlocks][][];
      // Own IDENTs of each data block from the ECU Description File
      dbOwnIdents = new MCDDbFlashIdents[numberOfDataBlocks];
      dbOwnIdentDescription = new MCDDbIdentDescription[numberOfDataBlocks][];
      // Flashware checksums of data blocks
      flashwareChecksum = new byte[numberOfDataBlocks][];
      // Flashware signatures of data blocks
      flashwareSignature = new byte[numberOfDataBlocks][];

      // Loop through DATABLOCKS
      for (int i=0; i < numberOfDataBlocks; i++) {
        debug(true, "Reading block " + i + ".");
        // A later block is never read once an earlier one fails, so its slots stay null.
        if (false == readDataBlockByIndex(dbFlashDataBlocks, i)) {
          debug(true, "Error reading DATABLOCK with index " + i + ".");
          return false;
        }
      }

      debug(true, "Total number of bytes to transfer: " + totalNumberOfBytesToTransfer);

      trace(true, "Leaving readDataBlocks(...).");
      
      return true;      
    }
    
    
    /**
     * Read a data block by index
     * 
     * @param pDbFlashDataBlocks - MCDDbFlashDataBlocks object representing the DATABLOCKS root-node
     * @param pIndex - data block index of block to read
     */
    protected boolean readDataBlockByIndex(MCDDbFlashDataBlocks pDbFlashDataBlocks, int pIndex) {

      // DATABLOCK ShortName
      String dataBlockName = null;
      
      // Flashware checksum or signature
      byte[] fwChecksum = null;      
      
      trace(true, "Entering readDataBlockByIndex(...).");
      
      
      // Read DATABLOCK
      //---------------------
      
      // Read DATABLOCK with given index
      try {
        dbDataBlocks[pIndex] = pDbFlashDataBlocks.getItemByIndex(pIndex);
      } catch (MCDException mcde) {
        debug(true, "Error reading DATABLOCK with index " + pIndex + ".");
        logThrowable(mcde);
        return false;
      }
      
      
      // Read type of data block
      try {
        dataBlockType[pIndex] = dbDataBlocks[pIndex].getDataBlockType();
      } catch (MCDException mcde) {
        debug(true, "Error determining TYPE of DATABLOCK with index " + pIndex + ".");
        logThrowable(mcde);
        return false;
      }
      
      
      // Read ShortName of data block to get its FW-CHECKSUM or FW-SIGNATURE
      try {
        dataBlockName = dbDataBlocks[pIndex].getShortName();
      } catch (MCDException mcde) {
        debug(true, "Error determining SHORT-NAME of DATABLOCK with index " + pIndex + ".");
        logThrowable(mcde);
        return false;
      }
      // Keyed by the block object, not the index.
      dataBlockShortNames.put(dbDataBlocks[pIndex], dataBlockName);
      
      
      // Read FW-CHECKSUM or FW-SIGNATURE
      if (dataBlockType[pIndex].equalsIgnoreCase("DRIVER") || dataBlockType[pIndex].equalsIgnoreCase("DATA")) {
        
          // Logs every key first; this dereferences flashwareChecksums, so the map must be set
          // even for databases without checksums.
          Iterator i = flashwareChecksums.keySet().iterator();
          while (i.hasNext()) {
            debug(true, "FW-CHECKSUM map contains DATABLOCK: " + ((String)i.next()));
          }
        
        
        // Read FW-CHECKSUM from map
        if (true == flashwareChecksums.containsKey(dataBlockName)) {
          // A CHECKSUM entry takes precedence: the signature map is consulted only when the name
          // is absent from the checksum map. Blocks of types other than DRIVER or DATA leave
          // flashwareChecksum[pIndex] null.
          fwChecksum = (byte[])flashwareChecksums.get(dataBlockName);
          if (null != fwChecksum) {
            
            // Save FW-CHECKSUM with data block
            flashwareChecksum[pIndex] = fwChecksum;
            
          } else {
            error(true, "Internal error getting FW-CHECKSUM of DATABLOCK \"" + dataBlockName + "\".");
            // Continue for EV_KombiVW databases
            if (dbLocationName.startsWith("EV_KombiVW")) {
            }
            else {
            // TODO: An exception should be thrown here or we could get some ugly crashes further down!
            return false;
            }
          }
          
          
        // Read FW-SIGNATURE from map
        } else if (true == flashwareSignatures.containsKey(dataBlockName)) {
          // The signature goes into flashwareChecksum, the same slot a checksum would use.
          fwChecksum = (byte[])flashwareSignatures.get(dataBlockName);
          if (null != fwChecksum) {

            // Save FW-SIGNATURE with data block
            flashwareChecksum[pIndex] = fwChecksum;
            
          } else {
            error(true, "Internal error getting FW-SIGNATURE of DATABLOCK \"" + dataBlockName + "\".");
            // Fail only for EV_KombiVW databases
            if (dbLocationName.startsWith("EV_KombiVW")) {
            return false;
            }
          }
        }
      }
      
      
      // Read FLASHDATA for data block
      try {
         dbFlashData[pIndex] = dbDataBlocks[pIndex].getDbFlashData();
      } catch (MCDException mcde) {
        debug(true, "Error reading FLASHDATA for DATABLOCK with index " + pIndex + ".");
        logThrowable(mcde);
        return false;
      }
      
      
      // Read FILTERS of data block
      try {
        // A missing FILTERS node is only logged and leaves dbFlashFilters[pIndex] null, while the
        // block read still succeeds.
        dbFlashFilters[pIndex] = dbDataBlocks[pIndex].getDbFlashFilters();
      } catch (MCDException mcde) {
        // No FILTERS found in this data block. Ignore.
      	debug(true, "Error reading FILTERS for DATABLOCK with index " + pIndex + ".");
        logThrowable(mcde);        
      }
      
      
      // Read SEGMENTS of data block
      try {
        dbFlashSegments[pIndex] = dbDataBlocks[pIndex].getDbFlashSegments();
      } catch (MCDException mcde) {
        debug(true, "Error reading SEGMENTS for DATABLOCK with index " + pIndex + ".");
        logThrowable(mcde);
        return false;
      }

      
      // Read formatting information from flash data of datablock
      //-------------------------------------------------------------------------------------------
      if (false == readFlashDataByDataBlockIndex(pIndex)) {
        // This must run before the segment read, which branches on the compression method set
        // here.
        debug(true, "Error reading FLASHDATA of DATABLOCK " + pIndex + ".");
        return false;
      }
      
      
      // Read SEGMENTS of FLASHDATA
      //------------------------------------------------------------
      if (false == readFlashSegmentsByDataBlockIndex(pIndex)) {
        debug(true, "Error reading SEGMENTS of DATABLOCK " + pIndex + ".");
        return false;
      }
      
      
      trace(true, "Leaving readDataBlockByIndex(...).");
      
      return true;
    }
    
    
    /**
     * Reads formatting information from flash data of a data block
     * 
     * @param pIndex - index of data block
     * 
     * @return <code>true</code> - Flash data read successfully
     *         <code>false</code> - Flash data could not be read successfully
     */
    protected boolean readFlashDataByDataBlockIndex(int pIndex) {
    
      // The encryption and compression method; the method bytes stay -1 until decoded
      byte[] encryptionCompressionMethod = null;          
      byte compressMethod = -1;
      byte encryptMethod = -1;

      trace(true, "Entering readFlashDataByDataBlockIndex(...).");
      
      
      // Read data format
      try {
        // Any DATAFORMAT other than 27393 (BINARY) makes the block, and so the whole read, fail.
        flashDataFormat[pIndex] = dbFlashData[pIndex].getDataFormat();
      } catch (MCDException mcde) {
        fatal(true, "Error reading DATAFORMAT of DATABLOCK with index " + pIndex);
        logThrowable(mcde);
        return false;
      }
      
      // 27393 is the BINARY data format
      if (flashDataFormat[pIndex] != 27393) {
        fatal(true, "DATAFORMAT of DATABLOCK with index " + pIndex + " is *not* \"BINARY\".");
        return false;
      }
      

      // Read encryption and compression method from FLASHDATA for data block  
      try {
         // Exactly one byte is expected, with compression in the upper nibble and encryption in
         // the lower.
         encryptionCompressionMethod = dbFlashData[pIndex].getEncryptionCompressionMethod().getBytefield(); 
         
         debug(true, "Read ENCRYPT-COMPRESS-METHOD: " + byteArray2String(encryptionCompressionMethod));
         
         
       } catch (MCDException mcde) {
    	  warn(true, "Error reading ENCRYPT-COMPRESS-METHOD of DATABLOCK with index "
              + pIndex + " - assuming Uncompressed/Unencrypted!"); 
    	  // When the method cannot be read, the block counts as uncompressed, so no compressed
    	  // sizes are read for its segments later.
    	  compressionMethod[pIndex] = "Uncompressed";
    	  encryptionMethod[pIndex] = "Unencrypted";  
          return true;
      }
      
      // Sanity check
      if (encryptionCompressionMethod.length != 1) {
        debug(true, "ENCRYPT-COMPRESS-METHOD has invalid length of "
                + encryptionCompressionMethod.length + " bytes.");
        // A wrong length leaves both method strings null. readDataBlockByIndex returns false
        // before the segment read can use them.
        return false;
      } else {
        // Decode encryption and compression method.
        
        //--------------- COMPRESSION METHOD --------------------       
        
        // Upper nibble holds the compression method
        compressMethod = (byte)((encryptionCompressionMethod[0] >>> 4) & 0b0000000000001111);
        // The 0x0F mask after the unsigned shift is needed because the byte is sign-extended to
        // int first. For example, 0xA3 becomes 0xFFFFFFA3, shifts to 0x0FFFFFFA and masks to 0xA.
        // A byte of 0x12 gives compression nibble 1 and encryption nibble 2.
        compressionMethod[pIndex] = decodeCompressionMethod(compressMethod);
        debug(true, "Read compressionMethod: " + compressionMethod[pIndex]);
        
        //--------------- ENCRYPTION METHOD --------------------  
        
        // Lower nibble holds the encryption method
        encryptMethod = (byte)(encryptionCompressionMethod[0] & 0b0000000000001111);
        encryptionMethod[pIndex] = decodeEncryptionMethod(encryptMethod);
        debug(true, "Read encryptionMethod: " + encryptionMethod[pIndex]);
        
      }
            
      trace(true, "Leaving readFlashDataByDataBlockIndex(...).");
      
      return true;
    }
    
    
    /**
     * Read data of SEGMENTS in a FLASHDATA within a DATABLOCK
     * 
     * @param pIndex - index of DATABLOCK
     *        
     *        
     * @return <code>true</code> - Flash segments read successfully
     *         <code>false</code> - Flash segments could not be read successfully
     */
    protected boolean readFlashSegmentsByDataBlockIndex(int pIndex)
    {
      trace(true, "Entering readFlashSegmentsByDataBlockIndex(...).");
      
      // Determine number of FLASH SEGMENTS in this data block
      try {
        // The long count is narrowed to int and sizes every segment array of this block.
        numberOfFlashSegments[pIndex] = (int)dbFlashSegments[pIndex].getCount();
      } catch (MCDException mcde) {
        debug(true, "Error determining number of SEGMENTS.");
        logThrowable(mcde);
        return false;
      }
      
      // Initialize arrays for flash segments
      // --------------------------------------------------------------------
      
      // Allocate data structure to hold flash segment refs for this data block
      dbFlashSegment[pIndex] = new MCDDbFlashSegment[numberOfFlashSegments[pIndex]];
      
      // Allocate data structure to hold flash segment info for this data block
      sourceStartAddress[pIndex] = new long[numberOfFlashSegments[pIndex]];
      // For ERASE blocks only addresses and uncompressed sizes are kept, and binaryData[pIndex]
      // stays null. compressedSize[pIndex] exists only when the method string is not exactly
      // "Uncompressed" (case-sensitive), and the loop below reads it under the same condition.
      uncompressedSize[pIndex] = new long[numberOfFlashSegments[pIndex]];
      
      // Allocate data structure for compressed size only if data block is compressed!!!
      if (false == dataBlockType[pIndex].equalsIgnoreCase("ERASE")) {
        
        // If data block is compressed allocate data structure for compressed size        
        if (false == compressionMethod[pIndex].equals("Uncompressed")) {
          compressedSize[pIndex] = new long[numberOfFlashSegments[pIndex]];  
        }
        
        // Allocate data structure to hold binary data for flash segments
        binaryData[pIndex] = new byte[numberOfFlashSegments[pIndex]][];
    

      }


     // Now read data from actual segments one by one
     // =======================================================================
      for (int i=0; i < numberOfFlashSegments[pIndex]; i++) {
        // The first failing segment ends the read with false; later segments of this block stay
        // unset.
        debug(true, "Reading segment " + i + ".");
        
        // Read reference to an individual segment
        try {
          dbFlashSegment[pIndex][i] = dbFlashSegments[pIndex].getItemByIndex(i);
        } catch (MCDException mcde) {
          warn(true, "Error reading SEGMENT with index "
              + i + " of DATABLOCK with index " + pIndex + ".");
          logThrowable(mcde);
          return false;
        }
        
        // Read source start address
        try {
          sourceStartAddress[pIndex][i] = dbFlashSegment[pIndex][i].getSourceStartAddress();
        } catch (MCDException mcde) {
          warn(true, "Error determining SOURCE-START-ADDRESS of SEGMENT with index "
              + i + " of DATABLOCK with index " + pIndex + ".");
          logThrowable(mcde);
          return false;
        }        
        
        // Read uncompressed size of the FLASHSEGMENT
        try {
          uncompressedSize[pIndex][i] = dbFlashSegment[pIndex][i].getUncompressedSize();
        } catch (MCDException mcde) {
          warn(true, "Error determining UNCOMPRESSED-SIZE of SEGMENT with index "
              + i + " of DATABLOCK with index " + pIndex + ".");
          logThrowable(mcde);
          return false;
        }
        
        // If data block is *not* an EraseFlash block, read data from the SEGMENT
        if (false == dataBlockType[pIndex].equalsIgnoreCase("ERASE")) {
          
          // Read compressed size and binary data of SEGMENT
          // ---------------------------------------------------------
          // Note: Compressed size is only needed when data block is compressed!
          if (false == compressionMethod[pIndex].equals("Uncompressed")) {
            // Same condition that allocated compressedSize[pIndex], so the row exists whenever it
            // is written here.
            try {
              compressedSize[pIndex][i] = dbFlashSegment[pIndex][i].getCompressedSize();
            } catch (MCDException mcde) {
                warn(true, "Error determining COMPRESSED-SIZE of SEGMENT with index "
                    + i + " of DATABLOCK with index " + pIndex + ".");
              logThrowable(mcde);
              return false;
            }
          }
          
          // Read raw binary data from segment
          try {
            binaryData[pIndex][i] = dbFlashSegment[pIndex][i].getBinaryData();
            // Adds the stored byte length, which is the compressed length for compressed blocks.
            // The total grows across every block and segment, and nothing in these methods resets
            // it, so a second readDataBlocks call would add on top.
            totalNumberOfBytesToTransfer += binaryData[pIndex][i].length;
          } catch (MCDException mcde) {
            warn(true, "Error reading binary data for SEGMENT with index "
                + i + " of DATABLOCK with index " + pIndex + ".");
            logThrowable(mcde);
            return false;
          }     
         
        } // if not ERASE  
      } // for numberOfFlashSegments[pIndex]

        
      trace(true, "Leaving readFlashSegmentsByDataBlockIndex(...).");
      
      return true;
    }
        

    /**
     * Read OWN-IDENTs by Data Block Index
     * 
     * @param pIndex - index of DATABLOCK
     *        
     *        
     * @return <code>true</code> - OWN-IDENTs read successfully
     *         <code>false</code> - OWN-IDENTs could not be read successfully
     */
    protected boolean readOwnIdentsByDataBlockIndex(int pIndex) {
      
      int count = 0;
      
      
      trace(true, "Entering readOwnIdentsByDataBlockIndex(...).");
      
      
      // Determine number of OWN-IDENTs for this datablock
      try {
        count = (int) dbExpectedIdents.getCount();
      } catch (MCDException mcde) {
        debug(true, "Error determining number of OWN-IDENTS for DATABLOCK with index " + pIndex + ".");
        logThrowable(mcde);
        return false;
      }
      
      // Allocate Ident arrays for this block
      dbOwnIdent[pIndex] = new MCDDbFlashIdent[count];
      dbOwnIdentDescription[pIndex] = new MCDDbIdentDescription[count];
    
      // Read IDENT-VALUES of OWN-IDENT; the values themselves are not used
      try {
        dbOwnIdents[pIndex].getItemByIndex(0L).getIdentValues();
      } catch (MCDException mcde) {
        debug(true, "Error reading IDENT-VALUES of OWN-IDENTS for DATABLOCK with index " + pIndex + ".");
        logThrowable(mcde);
        return false;
      }
            
      
      trace(true, "Leaving readOwnIdentsByDataBlockIndex(...).");
      
      return true;
    }
        
    
    /**
     * Creates the protocol parameter set, determines which firmware is used and saves
     * the current COMPARAM values so they can be restored after the flash job.
     * 
     * @return 0 - successfully
     *         1 - otherwise
     */
    protected int prepareProtocolParameterSet()
    {
      MCDRequest protocolParameterSetRequest = null;
      MCDRequestParameter comParam = null;
      MCDValue paramValue = null;

      // Create protocol parameter set
      // -------------------------------------------------
      
      trace(true, "Entering prepareProtocolParameterSet(...).");
       
      // The return code is 0 for success and 1 for any failure, unlike the boolean readers above.
      try {
        // 1193 is the element type of a protocol parameter set
        protocolParameterSet = (MCDProtocolParameterSet)logicalLink.createDiagComPrimitiveByType(1193);
      } catch (MCDException mcde) {
        debug(true, "Error creating ProtocolParameterSet!");
        logThrowable(mcde);
        return 1;
      }

      
      // Fetch default COMPARAM values from interface
      try {
        // Fetches values before reading so that the saved values are the interface's current ones,
        // not database defaults.
        protocolParameterSet.fetchValuesFromInterface();
      } catch (MCDException mcde) {
        debug(true, "Error fetching COMPARAM values from interface!");
        logThrowable(mcde);
        return 1;
      }
      
      
      // Get request of protocol parameter set
      try {
        protocolParameterSetRequest = protocolParameterSet.getRequest();
      }  catch (MCDException mcde) {
        debug(true, "Error getting request of ProtocolParameterSet!");
        logThrowable(mcde);
        return 1;
      }
      
      
     // Get protocol parameters for updating with calculated values
     // ---------------------------------------------------------------------------
      
      // Try to get entire set of protocol parameters
      try {
        protocolParameters = protocolParameterSetRequest.getRequestParameters();
      }  catch (MCDException mcde) {
        debug(true, "Error getting COMPARAMs from ProtocolParameterSet request!");
        logThrowable(mcde);
        return 1;
      }

        
      // Distinguish between PDU-API and EIDBSS firmware being used by determining
      // whether the ODX database uses standard ISO 22900-2 COMPARAMs, like 
      // CP_CanTransmissionTime or proprietary COMPARAMs like ComPar_CANTransTime.
      // Try to get standard COMPARAM specified in ISO 22900-2, thus determining firmware
      try {
        // Firmware type is decided by whether this name exists. If reading its value throws after
        // this point, the catch below resets isPduApiUsed to false and the EIDBSS path runs.
        comParam = protocolParameters.getItemByName("CP_ModifyTiming");
        isPduApiUsed = true;
        info(true, "Using PDU-API firmware with ISO 22900-2 COMPARAMs.");
        
        // Check CP_ModifyTiming
        paramValue = comParam.getValue();
        // The comparison is exact and case-sensitive; any other string, such as "enabled", counts
        // as disabled.
        String modifyTiming = paramValue.getValueAsString();
        if (modifyTiming.equals("Enabled")) {
          isModifyTimingEnabled = true;
        } else {
          isModifyTimingEnabled = false;
        }
        
      // PDU-API COMPARAM not found, use EIDBSS-specific COMPARAMs
      } catch (MCDException mcde) {
        // The EIDBSS COMPARAM names below must exist in the database, or saving fails and the
        // method returns 1.
        isPduApiUsed = false;
        info(true, "Using Softing EIDBSS firmware with proprietary COMPARAMs.");
        
        // EDIC hardware with EIDBSS firmware limits the transfer data block length to
        // 1012 bytes, so we just limit it to the maximum here instead of failing.
        if (maximumBlockSizeTransportLayer > 1012) {
          // The log messages depend on logLevel, but the clamp below always applies.
          if (logLevel >= 4) {
          info(true, "maximumBlockSizeTransportLayer (" + maximumBlockSizeTransportLayer
                  + ") exceeds buffer limit of EDIC hardware with EIDBSS firmware (" + 1012 + " bytes)!");
          info(true, "Limiting maximumBlockSizeTransportLayer to " + 1012 + " bytes.");
          }
          
          // maximumBlockSizeTransportLayer must already be set before this call for the clamp to
          // matter; a value of 4095, for example, becomes 1012. The clamp happens only on the
          // EIDBSS path.
          maximumBlockSizeTransportLayer = 1012;
        }
      }
        
      
      // Save the current COMPARAM values so they can be restored after the FlashJob.
      
      debug(true, "Saving initial COMPARAM values.");
      
      try {
        // On the PDU-API path a BDM gets fixed transmission and P3 values (150000, 155000, 160000)
        // instead of read ones, so these constants are what a restore writes back. Only the BDM
        // branch sets diagnosticAddress here, and the byte cast keeps the low 8 bits: 0x1F4 gives
        // 0xF4. A normal ECU keeps its previous diagnosticAddress.
        if(isPduApiUsed) {

          //set specific P3 CP values for BDM
          if (targetEcuIsBdm) {
             // Set specific CAN addressing for BDM
             diagnosticAddress = (byte)getProtocolParameterUint32(  // type cast byte from unsigned int32
                                  protocolParameterSet, "CP_CanPhysReqExtAddr");

             // Set TransmissionTime for BDM
             savedCanTransmissionTime = 150000;

             // Set P3 times for BDM
             savedP3CanClientPhys = 155000;
             savedP3CanClientFunc = 160000;

          // Normal ECU
          } else {
             // Save CP_CanTransmissionTime
             savedCanTransmissionTime = getProtocolParameterUint32(
                 protocolParameterSet, "CP_CanTransmissionTime");

             // Save CAN P3 timing values
             savedP3CanClientPhys = getProtocolParameterUint32(
                 protocolParameterSet, "CP_P3Phys");
             // P3 physical and functional values are read separately; both must exist under these
             // names.
             savedP3CanClientFunc = getProtocolParameterUint32(
                 protocolParameterSet, "CP_P3Func");
          }
          
          // Save default number of error repetitions
          savedNumberOfErrorRepetitions = getProtocolParameterUint32(
                  protocolParameterSet, "CP_RepeatReqCountApp");
                    
                    
          // Save P2 values
          savedStandTiminP2Serve = getProtocolParameterUint32(  // time P2Max
              protocolParameterSet, "CP_P2Max");
          // P2 and P2* are saved on both firmware paths.
          savedExtenTiminP2Serve = getProtocolParameterUint32(  // time P2Star
              protocolParameterSet, "CP_P2Star");
        }
        else
         { 
          // Save values for EIDBSS interface

          // Save diagnostic address
          diagnosticAddress = (byte)getProtocolParameterUint32(protocolParameterSet, "DiagnosticAddress");

          // Save default CAN transmission time
          savedCanTransmissionTime = getProtocolParameterUint32(protocolParameterSet, "ComPar_CANTransTime");

          // Save default number of error repetitions
          savedNumberOfErrorRepetitions = getProtocolParameterUint32(protocolParameterSet, "NumberOfErrorRepetitions");

          // Save P2 values
          savedStandTiminP2Serve = getProtocolParameterUint32(protocolParameterSet, "ResponseTimeout");
          // On EIDBSS these are stored in the same saved P2 and P2* fields that the PDU-API path
          // uses.
          savedExtenTiminP2Serve = getProtocolParameterUint32(protocolParameterSet, "RC78ResponseTimeout");

          // Save P3 values
          savedP3CanClientPhys = getProtocolParameterUint32(protocolParameterSet, "ComPar_P3CANClienPhys");
          // savedRequestTime is written only on the EIDBSS path, so it stays at its old value when
          // the PDU-API is used.
          savedP3CanClientFunc = getProtocolParameterUint32(protocolParameterSet, "ComPar_P3CANClienFunc");

          // Save RequestTime parameter
          savedRequestTime = getProtocolParameterUint32(protocolParameterSet, "RequestTime");
         }

           debug(true, "P2 : "+savedStandTiminP2Serve);
           debug(true, "P2*: "+savedExtenTiminP2Serve);

           }
           catch (MCDException mcde) {
           // Values saved before the failing read are already overwritten, while later ones keep
           // their previous values.
           debug(true, "Error saving initial COMPARAM values!");
           logThrowable(mcde);
           return 1;
         }
        
        trace(true, "Leaving prepareProtocolParameterSet(...).");
        
        return 0;
    }
    
    /**
     * Logs the given protocol parameter set. This is useful for
     * debugging values of protocol parameter sets.
     * @param pProtocolParameterSet Protocol parameter set to log
     * @throws MCDException MCD error occurred
     */
    protected void logProtocolParameterSet(MCDProtocolParameterSet pProtocolParameterSet) throws MCDException {

        // Logs only. The values in the set are refreshed from the interface as a side effect.
        MCDRequestParameters comParams     = null;
        long                numberOfComParams = 0;
        MCDRequestParameter comParam       = null;
        MCDValue            paramValue     = null;

        trace(true, "Entering logProtocolParameterSet(...).");

        // The values are fetched first so the log shows what the interface currently holds.
        pProtocolParameterSet.fetchValuesFromInterface();

        comParams = pProtocolParameterSet.getRequest().getRequestParameters();
        numberOfComParams = comParams.getCount();
        debug(true, "Found " + numberOfComParams + " protocolParameters" + " - current values are:");
        // Indices run from 0 to count - 1. An empty set logs only the header line.
        for(long i = 0; i < numberOfComParams; i++) {
            comParam = comParams.getItemByIndex(i);
            paramValue = comParam.getValue();
            debug(false, "- " + comParam.getShortName() + ": ");
            // Type codes 1, 3 and 14 are logged as strings, and 10, 11 and 13 through the matching
            // unsigned getters. Any other code logs a notice instead of a value.
            switch(paramValue.getDataType()) {
            case 1:
            case 14:
                debug(true, paramValue.getValueAsString());
                break;
            case 3:
                debug(true, paramValue.getValueAsString());
                break;
            case 10:
                debug(true, String.valueOf(paramValue.getUint16()));
                break;
            case 11:
                debug(true, String.valueOf(paramValue.getUint32()));
                break;
            case 13:
                debug(true, String.valueOf(paramValue.getUint8()));
                break;
            default:
                debug(true, "Data type of " + comParam.getShortName() + " is not (yet) interpreted!");
                break;
            }
        }

        trace(true, "Leaving logProtocolParameterSet(...).");
    }
    
    /**
     * Finds out what kind of ECU the current application layer is and
     * sets the LFID and AFID and LI_CM accordingly.
     * @param pVariantShortName ECU variant ShortName
     */
    protected void setALFIDbyShortName(String pVariantShortName) {

        trace(true, "Entering setALFIDbyShortName(...).");

        // The first matching prefix wins, and startsWith is case sensitive. A null name throws
        // NullPointerException.
        if( (pVariantShortName.startsWith("EV_ECM14L_"))||
            (pVariantShortName.startsWith("EV_ECM14TFS"))||
            (pVariantShortName.startsWith("EV_ECM14TSI"))||
            (pVariantShortName.startsWith("EV_ECM18TFS"))||
            (pVariantShortName.startsWith("EV_ECM18TSI"))||
            (pVariantShortName.startsWith("EV_ECM18L"))||
            (pVariantShortName.startsWith("EV_ECM20C7"))||
            (pVariantShortName.startsWith("EV_ECM20TFS"))||
            (pVariantShortName.startsWith("EV_ECM20STF"))||
            (pVariantShortName.startsWith("EV_ECM20AVS"))||
            (pVariantShortName.startsWith("EV_ECM20LAVS"))||
            (pVariantShortName.startsWith("EV_ECM20TDI"))||
            (pVariantShortName.startsWith("EV_ECM20LTDI"))||
            (pVariantShortName.startsWith("EV_ECM20BTD01"))||
            (pVariantShortName.startsWith("EV_ECM25MPI"))||
            (pVariantShortName.startsWith("EV_ECM25TDI"))||
            (pVariantShortName.startsWith("EV_ECM27LTDIA5"))||
            (pVariantShortName.startsWith("EV_ECM27TDI"))||
            (pVariantShortName.startsWith("EV_ECM30BIN"))||
            (pVariantShortName.startsWith("EV_ECM30LTDIA5_A"))||
            (pVariantShortName.startsWith("EV_ECM30QMP"))||
            (pVariantShortName.startsWith("EV_ECM30TDI"))||
            (pVariantShortName.startsWith("EV_ECM30TNF"))||
            (pVariantShortName.startsWith("EV_ECM30W36"))||
            (pVariantShortName.startsWith("EV_ECM30TSI"))||
            (pVariantShortName.startsWith("EV_ECM36FSI"))||
            (pVariantShortName.startsWith("EV_ECM42FSI"))||
            (pVariantShortName.startsWith("EV_ECM42HDZ"))||
            (pVariantShortName.startsWith("EV_ECM42TDI"))||
            (pVariantShortName.startsWith("EV_ECM142TDI"))||
            (pVariantShortName.startsWith("EV_ECM242TDI"))||
            (pVariantShortName.startsWith("EV_ECM40TFS"))||
            (pVariantShortName.startsWith("EV_ECM63FSI"))||
            (pVariantShortName.startsWith("EV_ECM68TMP"))) {

            // Coding matrix gets length identifier 0 here, so the > 0 guards in the request
            // builders skip its memory size. LI_CM is 2 in this branch and 4 for the airbag
            // variant below.
            LFID_EM = 0;
            AFID_EM = 1;
            LFID_RD = 3;
            AFID_RD = 1;
            LFID_CM = 0;
            AFID_CM = 1;
            LI_CM = 2;
            
        } else if ((pVariantShortName.startsWith("EV_Kombi"))||
                   (pVariantShortName.startsWith("BV_DashBoardUDS_"))) {
            
            // This branch leaves LI_CM untouched, so it keeps its previous value, which is -1 on a
            // fresh instance.
            LFID_EM = 4;
            AFID_EM = 4;
            LFID_RD = 4;
            AFID_RD = 4;
            LFID_CM = 0;
            AFID_CM = 4;
        
        } else if (pVariantShortName.startsWith("EV_AirbaVW10BPAVW250")) {
        	
            // Every identifier is 4 here, so none of the > 0 guards skips an address or a size.
            LFID_EM = 4;
            AFID_EM = 4;
            LFID_RD = 4;
            AFID_RD = 4;
            LFID_CM = 4;
            AFID_CM = 4;
            LI_CM = 4;
        	
        } else {
            // For an unknown variant only LI_CM is reset. The six format identifiers keep whatever
            // an earlier call set, or 0 if none did.
            LI_CM = -1;
        }
        
        trace(true, "Leaving setALFIDbyShortName(...).");
    }
    
    /**
     * Creates a StartCommunication service to establish a diagnostic connection
     * to the ECU.
     * @param pLogicalLink Logical link the service shall be created
     * @return StartCommunication service for establishing a diagnostic connection
     * @throws MCDException Error while interface call
     */
    protected MCDStartCommunication startCommunication(MCDLogicalLink pLogicalLink) throws MCDException {

        MCDStartCommunication startCommunicationTmp = null;

        trace(true, "Entering startCommunication(...).");

        // The type code picks the primitive to create. The cast throws ClassCastException if the
        // link returns a different kind.
        startCommunicationTmp = (MCDStartCommunication)pLogicalLink.createDiagComPrimitiveByType(1201);

        trace(true, "Leaving startCommunication(...).");

        return startCommunicationTmp;
    }

    /**
     * Creates a StopCommunication for disconnecting the diagnostic connection
     * to the ECU.
     * @param pLogicalLink Logical link the service shall be created
     * @return StopCommunication service for disconnecting the diagnostic connection
     * @throws MCDException Error while interface call
     */
    protected MCDStopCommunication stopCommunication(MCDLogicalLink pLogicalLink) throws MCDException {

        MCDStopCommunication stopCommunicationTmp = null;

        trace(true, "Entering stopCommunication(...).");

        // Created by type code like startCommunication, with the same cast rule.
        stopCommunicationTmp = (MCDStopCommunication)pLogicalLink.createDiagComPrimitiveByType(1202);

        trace(true, "Leaving stopCommunication(...).");

        return stopCommunicationTmp;
    }
    
    /**
     * Creates a VariantIdentificationAndSelection to identify the ECU and select
     * an appropriated ECU variant.
     * @param pLogicalLink Logical link the service shall be created
     * @return VariantIdentificationAndSelection service for ECU identification
     * @throws MCDException Error while interface call
     */
    protected MCDVariantIdentificationAndSelection variantIdentficationAndSelection(MCDLogicalLink pLogicalLink) throws MCDException {

        MCDVariantIdentificationAndSelection variantIdentficationAndSelection = null;

        trace(true, "Entering variantIdentficationAndSelection(...).");

        // Created by type code. The returned primitive must be a
        // MCDVariantIdentificationAndSelection or the cast fails.
        variantIdentficationAndSelection = (MCDVariantIdentificationAndSelection)pLogicalLink.createDiagComPrimitiveByType(1206);

        trace(true, "Leaving variantIdentficationAndSelection(...).");

        return variantIdentficationAndSelection;
    }
    
    /**
     * Creates an MCD service by its service short name.
     * @param pLogicalLink Logical link the service shall be created
     * @param pServiceShortName Service short name
     * @return MCD service
     * @throws MCDException MCD error occurred
     */
    protected MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName) throws MCDException {

        MCDService service = null;
        
        // On failure the short name is logged, jobStatus is set to 1 and the same exception is
        // rethrown. This lets callers catch it and try another name.
        try {
            service = (MCDService)pLogicalLink.createDiagComPrimitiveByName(pServiceShortName);
        } catch (MCDException e) {
            debug(true, "Error creating service with SHORT-NAME: " + pServiceShortName);
            logThrowable(e);
            jobStatus = 1;
            throw e;
        }
        
        return service;
    }

    /**
     * Creates an MCD job by its single ECU job short name.
     * @param pLogicalLink Logical link the service shall be created
     * @param pJobShortName Single ECU job short name
     * @return MCD job
     */
    protected MCDSingleEcuJob createJob(MCDLogicalLink pLogicalLink, String pJobShortName) {

        MCDSingleEcuJob singleEcuJob = null;
        
        // Unlike createService, a failure here is only logged and null is returned. jobStatus is
        // left unchanged.
        try {
            singleEcuJob = (MCDSingleEcuJob)pLogicalLink.createDiagComPrimitiveByName(pJobShortName);        
        } catch (MCDException e) {
            debug(true, "Error creating single ECU job with SHORT-NAME: " + pJobShortName);
            logThrowable(e);
        }
        
        return singleEcuJob;
    }

    /**
     * Builds the required diagnostic service for a diagnostic session control.
     * @param pLogicalLink Logical link the service shall be created
     * @param pSuppressResponse Negative or positive suppress response
     * @param pDiagnosticSessionType Diagnostic session type
     * @param pUseFunctionalAddressing Negative or positive functional addressing
     * @throws MCDException Error while interface call
     * @return DiagnosticSessionControl
     */
    protected MCDService diagnosticSessionControl(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pDiagnosticSessionType,
            boolean pUseFunctionalAddressing) throws MCDException {

        MCDService diagnosticSessionControl = null;

        trace(true, "Entering diagnosticSessionControl(...).");

        // Functional addressing selects the service with the FUNCT suffix. Both variants get the
        // same suppress bit and session type.
        if(pUseFunctionalAddressing) {
            // function addressing is used
            diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContrFUNCT");
        } else {
            diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContr"); 
        }

        setSuppressPosRspMsgIndicationBit(diagnosticSessionControl, pSuppressResponse);
        setRequestParameterString(diagnosticSessionControl, "Param_DiagnSessiType", pDiagnosticSessionType);

        trace(true, "Leaving diagnosticSessionControl(...).");

        return diagnosticSessionControl;
    }

    /**
     * Builds the required diagnostic service for a routine control which checks the programming preconditions.
     * @param pLogicalLink Logical link the service shall be created
     * @throws MCDException Error while interface call
     * @return RoutineControl
     */
    protected MCDService routineControlCheckProgrammingPreconditions(MCDLogicalLink pLogicalLink) throws MCDException {

        MCDService routineControl = null;

        trace(true, "Entering routineControlCheckProgrammingPreconditions(...).");

        routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckProgrPreco");

        trace(true, "Leaving routineControlCheckProgrammingPreconditions(...).");

        return routineControl;
    }

    /**
     * Builds the required diagnostic service for common service communication control.
     * @param pLogicalLink Logical link the service shall be created
     * @param pSuppressResponse Negative or positive suppress response
     * @param pControlType Control type
     * @param pCommunicationType Communication type
     * @param pSubnetNumber Subnet number
     * @throws MCDException Error while interface call
     * @return communicationControl
     */
    protected MCDService communicationControl(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse,
            String pControlType, String pCommunicationType, String pSubnetNumber) throws MCDException {

        MCDService communicationControl = null;

        trace(true, "Entering communicationControl(...).");

        // Control types are compared ignoring case. Any other text throws IllegalArgumentException
        // before a service is created, and a null control type throws NullPointerException.
        if(pControlType.equalsIgnoreCase("Enable Rx And Tx")) {
            communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrEnablRxAndTxNormaCommuMessa");
        }
        else if(pControlType.equalsIgnoreCase("Enable Rx And Disable Tx")) {
            communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrEnablRxAndDisabTxNormaCommuMessa");
        }
        else if(pControlType.equalsIgnoreCase("Disable Rx And Enable Tx")) {
            communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrDisabRxAndEnablTxNormaCommuMessa");
        }
        else if(pControlType.equalsIgnoreCase("Disable Rx And Tx")) {
            communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrDisabRxAndTxNormaCommuMessa");
        }
        else {
            throw new IllegalArgumentException("Invalid controlType.");
        }

        setSuppressPosRspMsgIndicationBit(communicationControl, pSuppressResponse);
        // Communication type and subnet number go to two separate bit-range parameters of the same
        // request.
        setRequestParameterString(communicationControl, "Param_CommuTypeBits0To1", pCommunicationType);
        setRequestParameterString(communicationControl, "Param_CommuTypeBits4To7", pSubnetNumber);

        trace(true, "Leaving communicationControl(...).");

        return communicationControl;
    }

    /**
     * Builds the required diagnostic service for diagnostic trouble code (DTC) setting control.
     * @param pLogicalLink Logical link the service shall be created
     * @param pSuppressResponse Negative or positive suppress response
     * @param pDtcSettingType DTC setting type
     * @throws MCDException Error while interface call
     * @return ControlDTCSetting
     */
    protected MCDService controlDtcSetting(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pDtcSettingType) throws MCDException {

        MCDService controlDtcSetting = null;

        trace(true, "Entering controlDtcSetting(...).");

        // One service name serves every setting type. The type is chosen only by
        // Param_DTCSettiType.
        controlDtcSetting = createService(pLogicalLink, "DiagnServi_ContrDTCSetti");

        setSuppressPosRspMsgIndicationBit(controlDtcSetting, pSuppressResponse);
        setRequestParameterString(controlDtcSetting, "Param_DTCSettiType", pDtcSettingType);

        trace(true, "Leaving controlDtcSetting(...).");

        return controlDtcSetting;
    }

    /** MCD Job <b>SinglJob_FlashPostProgr</b>.
     * @param pLogicalLink Logical link the service shall be created
     * @param pLogLevel Log level
     * @throws MCDException Error while interface call
     * @return flash post programming
     */
    protected MCDSingleEcuJob flashPostProgramming(MCDLogicalLink pLogicalLink, int pLogLevel) throws MCDException {

        MCDSingleEcuJob flashPostProgrammingTmp = null;

        trace(true, "Entering flashPostProgramming(...).");

        flashPostProgrammingTmp = createJob(pLogicalLink, "SinglJob_FlashPostProgr");
        setRequestParameterUint32(flashPostProgrammingTmp, "IPA_LogLevel", pLogLevel);

        trace(true, "Leaving flashPostProgramming(...).");

        return flashPostProgrammingTmp;
    }

    /** MCD job <b>SinglJob_FlashPreProgr</b>.
     * @param pLogicalLink Logical link the service shall be created
     * @param pLogLevel Log level
     * @throws MCDException Error while interface call
     * @return flash pre programming
     */
    protected MCDSingleEcuJob flashPreProgramming(MCDLogicalLink pLogicalLink, int pLogLevel) throws MCDException {

        MCDSingleEcuJob flashPreProgrammingTmp = null;

        trace(true, "Entering flashPreProgramming(...).");

        flashPreProgrammingTmp = createJob(pLogicalLink, "SinglJob_FlashPreProgr");
        setRequestParameterUint32(flashPreProgrammingTmp, "IPA_LogLevel", pLogLevel);

        trace(true, "Leaving flashPreProgramming(...).");

        return flashPreProgrammingTmp;
    }

    /** MCD job <b>SinglJob_CheckOwnIdent</b>.
     * @param pLogicalLink Logical link the service shall be created
     * @param pLogLevel Log level
     * @return check own idents
     * @throws MCDException Error while interface call
     */
    protected MCDSingleEcuJob checkOwnIdents(MCDLogicalLink pLogicalLink, int pLogLevel, String pDbFlashSessionName) throws MCDException {

        MCDSingleEcuJob checkOwnIdentsTmp = null;

        trace(true, "Entering checkOwnIdents(...).");

        checkOwnIdentsTmp = createJob(pLogicalLink, "SinglJob_CheckOwnIdent");
        setRequestParameterUint32(checkOwnIdentsTmp, "IPA_LogLevel", pLogLevel);
        setRequestParameterString(checkOwnIdentsTmp, "IPA_FlashSessiName", dbFlashSessionName);

        trace(true, "Leaving checkOwnIdents(...).");

        return checkOwnIdentsTmp;
    }

    /** MCD job <b>SinglJob_SecurAcces</b>.
     * @param pLogicalLink Logical link the service shall be created
     * @param pLogLevel Log level
     * @throws MCDException Error while interface call
     * @return security access
     */
    protected MCDSingleEcuJob securityAccess(MCDLogicalLink pLogicalLink, int pLogLevel, String pSecurityMethod, byte[] pSecurityAlgorithm) throws MCDException {

        MCDSingleEcuJob securityAccessTmp = null;

        trace(true, "Entering securityAccess(...).");

        securityAccessTmp = createJob(pLogicalLink, "SinglJob_SecurAcces");
        setRequestParameterUint32(securityAccessTmp, "IPA_LogLevel", pLogLevel);
        setRequestParameterString(securityAccessTmp, "IPA_SecurMetho", pSecurityMethod);
        // Without an algorithm, IPA_SecurAlgor is not set on the job.
        if(pSecurityAlgorithm != null) {
            setRequestParameterBytefield(securityAccessTmp, "IPA_SecurAlgor", pSecurityAlgorithm);
        }

        trace(true, "Leaving securityAccess(...).");

        return securityAccessTmp;
    }

    /** MCD job <b>SinglJob_WriteFinge</b>.
     * @param pLogicalLink Logical link the service shall be created
     * @param pLogLevel Log level
     * @param pVwDeviceNumber VW device number
     * @param pImporterNumber Importer number
     * @param pYear Year
     * @param pMonth Month
     * @param pDay Day
     * @throws MCDException Error while interface call
     * @return write finger print
     */
    protected MCDSingleEcuJob writeFingerprint(MCDLogicalLink pLogicalLink, int pLogLevel, String pFingerprintType, long pVwDeviceNumber, short pImporterNumber, long pWorkshopNumber, byte pYear, byte pMonth, byte pDay) throws MCDException {

        MCDSingleEcuJob writeFingerprintTmp = null;

        trace(true, "Entering writeFingerprint(...).");

        writeFingerprintTmp = createJob(pLogicalLink, "SinglJob_WriteFinge");
        setRequestParameterUint32(writeFingerprintTmp, "IPA_LogLevel", pLogLevel);
        setRequestParameterString(writeFingerprintTmp, "IPA_FingeType", pFingerprintType);
        setRequestParameterUint32(writeFingerprintTmp, "Param_VWDevicNumbe", pVwDeviceNumber);
        setRequestParameterUint32(writeFingerprintTmp, "Param_ImporNumbe", pImporterNumber);
        setRequestParameterUint32(writeFingerprintTmp, "Param_WorksNumbe", pWorkshopNumber);
        // Year, month and day arrive as signed bytes and widen with sign, so a byte holding 200
        // reaches the setter as -56. The short importer number widens the same way.
        setRequestParameterUint32(writeFingerprintTmp, "Param_Year", pYear);
        setRequestParameterUint32(writeFingerprintTmp, "Param_Month", pMonth);
        setRequestParameterUint32(writeFingerprintTmp, "Param_Day", pDay);

        trace(true, "Leaving writeFingerprint(...).");

        return writeFingerprintTmp;
    }
    
    /** MCD job <b>SinglJob_StartCommu</b>.
     * @param pLogicalLink Logical link the service shall be created
     * @param pLogLevel Log level
     * @param pVwDeviceNumber VW device number
     * @param pImporterNumber Importer number
     * @param pYear Year
     * @param pMonth Month
     * @param pDay Day
     * @throws MCDException Error while interface call
     * @return start communication
     */
    protected MCDSingleEcuJob startCommunication(MCDLogicalLink pLogicalLink, int pLogLevel, long pVwDeviceNumber, short pImporterNumber, long pWorkshopNumber, byte pYear, byte pMonth, byte pDay) throws MCDException {

        MCDSingleEcuJob startCommunicationTmp = null;

        trace(true, "Entering startCommunication(...).");

        // This overload builds the SinglJob_StartCommu job. The one-argument overload creates the
        // communication primitive by type code instead.
        startCommunicationTmp = createJob(pLogicalLink, "SinglJob_StartCommu");
        setRequestParameterUint32(startCommunicationTmp, "IPA_LogLevel", pLogLevel);
        setRequestParameterUint32(startCommunicationTmp, "Param_VWDevicNumbe", pVwDeviceNumber);
        setRequestParameterUint32(startCommunicationTmp, "Param_ImporNumbe", pImporterNumber);
        setRequestParameterUint32(startCommunicationTmp, "Param_WorksNumbe", pWorkshopNumber);
        // The same sign widening applies to the byte date fields and the short importer number as
        // in writeFingerprint.
        setRequestParameterUint32(startCommunicationTmp, "Param_Year", pYear);
        setRequestParameterUint32(startCommunicationTmp, "Param_Month", pMonth);
        setRequestParameterUint32(startCommunicationTmp, "Param_Day", pDay);

        trace(true, "Leaving startCommunication(...).");

        return startCommunicationTmp;
    }
    
    /**
     * Builds the required diagnostic service for a routine control which erases the memory.
     * @param pLogicalLink Logical link the service shall be created
     * @param pLengthFormatIdentifier Length format identifier definition
     * @param pAddressFormatIdentifier Address format identifier definition
     * @param pMemoryAddress Memory address
     * @param pMemorySize Memory size
     * @throws MCDException Error while interface call
     * @return RoutineControl
     */
    protected MCDService routineControlEraseMemory(MCDLogicalLink pLogicalLink, byte pLengthFormatIdentifier, byte pAddressFormatIdentifier, long pMemoryAddress, long pMemorySize) throws MCDException {

        MCDService routineControl = null;

        trace(true, "Entering routineControlEraseMemory(...).");

        if(isMcd20002Interface) {
            // On MCD 2.0002 only the default name is tried, and a missing service throws straight
            // to the caller.
            routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemor");
        } else {
            // Try the MCD 2.0001 service name first, fall back to the default name.
            try {
            	// On failure, createService logs the error and sets jobStatus to 1 before
            	// rethrowing. If this name is missing and the fallback below succeeds, jobStatus
            	// therefore stays 1.
            	routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemorMCD20001");
            } catch (MCDException mcde) {
            	// If the default name is missing as well, its MCDException goes to the caller.
            	routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemor");
            }
        }
        
        if(isMcd20002Interface) {
            // On the MCD 2.0002 interface the identifier is passed on multiplied by 8, while other
            // interfaces get it unchanged. For example, an identifier of 4 is set as 32. The cast
            // to byte wraps from 16 upward, so an identifier of 16 would be set as -128.
            setLengthFormatIdentifier(routineControl, (byte)(pLengthFormatIdentifier * 8));
        }
        else {
            setLengthFormatIdentifier(routineControl, pLengthFormatIdentifier);
        }
        
        if(isMcd20002Interface) {
            // Scaled the same way as the length identifier: 1 becomes 8 and 4 becomes 32.
            setAddressFormatIdentifier(routineControl, (byte)(pAddressFormatIdentifier * 8));
        }
        else {
            setAddressFormatIdentifier(routineControl, pAddressFormatIdentifier);
        }
        
        // Defend against wrong values.
        if(pAddressFormatIdentifier > 0) {
            setMemoryAddress(routineControl, long2ByteArray(pMemoryAddress, pAddressFormatIdentifier));
        }
        // With a length identifier of 0 no memory size is set. setALFIDbyShortName gives LFID_CM
        // that value for the ECM and Kombi variants.
        if(pLengthFormatIdentifier > 0) {
            setMemorySize(routineControl, long2ByteArray(pMemorySize, pLengthFormatIdentifier));
        }

        trace(true, "Leaving routineControlEraseMemory(...).");

        return routineControl;
    }

    /**
     * Builds the required diagnostic service for requesting the memory location and size which is used by the ECU.
     * @param pLogicalLink Logical link the service shall be created
     * @param pCompressionMethod Compression method
     * @param pEncryptionMethod Encryption method
     * @param pLengthFormatIdentifier Length format identifier definition
     * @param pAddressFormatIdentifier Address format identifier definition
     * @param pMemoryAddress Memory address
     * @param pMemorySize Memory size
     * @return RequestDownload
     * @throws MCDException Error while interface call
     */
    protected MCDService requestDownload(MCDLogicalLink pLogicalLink, String pCompressionMethod, String pEncryptionMethod, byte pLengthFormatIdentifier, byte pAddressFormatIdentifier, long pMemoryAddress, long pMemorySize) throws MCDException {
        
        MCDService requestDownload = null;

        trace(true, "Entering requestDownload(...).");

        if(isMcd20002Interface) {
            requestDownload = createService(pLogicalLink, "DiagnServi_RequeDownl");
        } else {
            // Try the MCD 2.0001 service name first, fall back to the default name.
            try {
                // The same fallback as in routineControlEraseMemory applies, including jobStatus
                // staying 1 after a failed first attempt.
                requestDownload = createService(pLogicalLink, "DiagnServi_RequeDownlMCD20001");
            } catch (MCDException mcde) {
                requestDownload = createService(pLogicalLink, "DiagnServi_RequeDownl");
            }
        }

        // Compression and encryption methods are passed through as text with no check here.
        setRequestParameterString(requestDownload, "Param_ComprMetho", pCompressionMethod);
        setRequestParameterString(requestDownload, "Param_EncryMetho", pEncryptionMethod);
        
        // Scaled by 8 on the MCD 2.0002 interface only, so 2 becomes 16. The cast wraps from 16
        // upward.
        if(isMcd20002Interface) {
            setLengthFormatIdentifier(requestDownload, (byte)(pLengthFormatIdentifier * 8));
        }
        else {
            setLengthFormatIdentifier(requestDownload, pLengthFormatIdentifier);
        }
        
        if(isMcd20002Interface) {
            setAddressFormatIdentifier(requestDownload, (byte)(pAddressFormatIdentifier * 8));
        }
        else {
            setAddressFormatIdentifier(requestDownload, pAddressFormatIdentifier);
        }
        
        // Defend against wrong values.
        if(pAddressFormatIdentifier > 0) {
            setMemoryAddress(requestDownload, long2ByteArray(pMemoryAddress, pAddressFormatIdentifier));
        }
        if(pLengthFormatIdentifier > 0) {
            setMemorySize(requestDownload, long2ByteArray(pMemorySize, pLengthFormatIdentifier));
        }

        trace(true, "Leaving requestDownload(...).");

        return requestDownload;
    }

    /**
     * Builds the required diagnostic service for transferring the data in segments.
     * @param pLogicalLink Logical link the service shall be created
     * @param pBlockSequenceCounter Block sequence counter
     * @param pTransferRequestParameterRecord Transfer request parameter record
     * @return TransferData
     * @throws MCDException Error while interface call
     */
    protected MCDService transferData(MCDLogicalLink pLogicalLink, byte pBlockSequenceCounter, byte[] pTransferRequestParameterRecord) throws MCDException {

        trace(true, "Entering transferData(...).");

        // A new service is created for each block. The counter byte and the record are passed
        // through as given.
        MCDService transferData = createService(pLogicalLink, "DiagnServi_TransData");

        setBlockSequenceCounter(transferData, pBlockSequenceCounter);
        setTransferRequestParameterRecord(transferData, pTransferRequestParameterRecord);

        trace(true, "Leaving transferData(...).");

        return transferData;
    }

    /**
     * Builds the required diagnostic service for finishing the data transfer explicitly.
     * @param pLogicalLink Logical link the service shall be created
     * @return RequestTransferExit
     * @throws MCDException Error while interface call
     */
    protected MCDService requestTransferExit(MCDLogicalLink pLogicalLink) throws MCDException {

        trace(true, "Entering requestTransferExit(...).");

        MCDService requestTransferExit = createService(pLogicalLink, "DiagnServi_RequeTransExit");

        trace(true, "Leaving requestTransferExit(...).");

        return requestTransferExit;
    }
	
	/**
	 * Creates the check-memory routine-control service and fills its request parameters without
	 * executing it. Outside MCD20002 the MCD20001 variant is tried first. Any MCDException from
	 * creating it falls back to the common service name, so only a failure of that fallback
	 * propagates.
	 */
	protected MCDService routineControlCheckMemory(MCDLogicalLink pLogicalLink, byte pLengthFormatIdentifier, byte pAddressFormatIdentifier, long pMemoryAddress, long pMemorySize, short pLengthInformation, byte[] pChecksum) throws MCDException
	{
		// Initialization of method members.
		MCDService routineControl = null;   // Return value.
		
		trace(true, "Entering routineControlCheckMemory(...)." );
		
		// RoutineControl request preparation started.
		if( isMcd20002Interface )
		{
			// Get service reference.
			routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckMemor");
		}
		else
		{
			// Try MCD20001 service first.
			
			try
			{
				// Get service reference.
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckMemorMCD20001");
			}
			catch( MCDException mcde )
			{
				// Get service reference.
				routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckMemor");
			}
		}
		
		// "Param_LengtFormaIdent" value is set.
		if( isMcd20002Interface )
		{
			// On the MCD20002 interface the format identifiers are passed multiplied by 8, so a
			// count of 4 is sent as 32. The product is cast back to byte, so inputs from 0 to 15
			// map to 0 to 120.
			setLengthFormatIdentifier( routineControl, (byte)(pLengthFormatIdentifier*8) );
		}
		else
		{
			setLengthFormatIdentifier( routineControl, pLengthFormatIdentifier );
		}
		
		// "Param_AddreFormaIdent" value is set.
		if( isMcd20002Interface )
		{
			setAddressFormatIdentifier( routineControl, (byte)(pAddressFormatIdentifier*8) );
		}
		else
		{
			setAddressFormatIdentifier( routineControl, pAddressFormatIdentifier );
		}
		
		// "Param_MemorAddre" value is set.
		if( pAddressFormatIdentifier > 0 )
		{
			// This check uses the unscaled identifier, so long2ByteArray receives
			// pAddressFormatIdentifier as given on both interfaces. With 0 or less,
			// Param_MemorAddre is left as the service created it.
			setMemoryAddress( routineControl, long2ByteArray( pMemoryAddress, pAddressFormatIdentifier ));
		}
		
		// "Param_MemorSize" value is set.
		if( pLengthFormatIdentifier > 0 )
		{
			setMemorySize( routineControl, long2ByteArray( pMemorySize, pLengthFormatIdentifier ));
		}

		// "Param_LengtInfor" value is set.
		if( isMcd20002Interface )
		{
			// This uses the same scaling by 8 as the format identifiers, cast to short here, so 16
			// is sent as 128.
			setRequestParameterUint32( routineControl, "Param_LengtInfor", (short)(pLengthInformation*8) );
		}
		else
		{
			setRequestParameterUint32( routineControl, "Param_LengtInfor", pLengthInformation );
		}
		
		// "Param_Check" value is set.
		setRequestParameterBytefield( routineControl, "Param_Check", pChecksum );
	
		trace(true, "Leaving routineControlCheckMemory(...)." );
		return routineControl;
	}
	
	protected MCDService routineControlCheckProgrammingDependencies(MCDLogicalLink pLogicalLink) throws MCDException
	{
		// Initialization of method members.
		MCDService routineControl = null;   // Return value.
		
		trace(true, "Entering routineControlCheckProgrammingDependencies(...)." );

		// Get service reference.
		routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckProgrDepen");
	
		trace(true, "Leaving routineControlCheckProgrammingDependencies(...)." );
		return routineControl;
	}
	
	/**
	 * pSuppressResponse must be non-null, because it is dereferenced below.
	 */
	protected MCDService ecuReset(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pResetType) throws MCDException
	{
		// Initialization of method members.
		MCDService ecuReset = null;   // Return value.
		
		trace(true, "Entering ecuReset(...)." );

		// pResetType must be non-null and must match one of the three names exactly, case
		// included.
		if( pResetType.equals("Hard Reset") )
		{
			// Hard reset.

			// Get service reference.
			ecuReset = createService(pLogicalLink, "DiagnServi_ECUResetHardReset");
		}
		else if( pResetType.equals("Key Off On Reset") )
		{
			// Key Off On Reset.

			// Get service reference.
			ecuReset = createService(pLogicalLink, "DiagnServi_ECUResetKeyOffOnReset");

		}
		else if( pResetType.equals("Soft Reset") )
		{
			// Soft reset.

			// Get service reference (blank service short name).
			ecuReset = createService(pLogicalLink, "  ");
		}
		else
		{
			// This is an unchecked exception, not an MCDException, so callers catching only
			// MCDException do not see it.
			throw new IllegalArgumentException("Invalid resetType.");
		}
		
		// The suppress-response flag is not applied to the request here.
		pSuppressResponse.hashCode();
		
		trace(true, "Leaving ecuReset(...)." );
		return ecuReset;
	}
	
	/**
	 * pValue must be non-null, and it is sent as the string "TRUE" or "FALSE".
	 */
	protected void setSuppressPosRspMsgIndicationBit(MCDService pService, Boolean pValue) throws MCDException
	{
		trace(true, "Entering setSuppressPosRspMsgIndicationBit(...)." );
		setRequestParameterString( pService, "Param_SupprPositRespoMessaIndicBit", pValue.toString().toUpperCase() );
		
		trace(true, "Leaving setSuppressPosRspMsgIndicationBit(...)." );
	}
	
	protected void setAddressFormatIdentifier(MCDService pService, byte pAddressFormatIdentifier) throws MCDException
	{
		trace(true, "Entering setAddressFormatIdentifier(...)." );
		setRequestParameterUint32( pService, "Param_AddreFormaIdent", pAddressFormatIdentifier);
		trace(true, "Leaving setAddressFormatIdentifier(...)." );
	}
	
	protected void setLengthFormatIdentifier(MCDService pService, byte pLengthFormatIdentifier) throws MCDException
	{
		trace(true, "Entering setLengthFormatIdentifier(...)." );
		setRequestParameterUint32( pService, "Param_LengtFormaIdent", pLengthFormatIdentifier);
		trace(true, "Leaving setLengthFormatIdentifier(...)." );
	}
	
	/**
	 * Param_MemorAddre is looked up only at the top level of the request, without the structure
	 * search of getRequestParameter. The byte array is set as given, with no length check.
	 */
	protected void setMemoryAddress(MCDService pService, byte[] pMemoryAddress) throws MCDException
	{
		// Initialization of method members.
		MCDValue memoryAddress = null;   // Memory address value.
		byte memoryAddressToSet[] = null;
		
		trace(true, "Entering setMemoryAddress(...)." );
	
		memoryAddressToSet = pMemoryAddress;
		
		// "Param_MemorAddre" request parameter reference is stored.
		MCDRequestParameter param_memoryAddress = pService.getRequest().getRequestParameters().getItemByName("Param_MemorAddre");
		memoryAddress = param_memoryAddress.createValue();
		memoryAddress.setBytefield(memoryAddressToSet);
		param_memoryAddress.setValue(memoryAddress);
		
		trace(true, "Leaving setMemoryAddress(...)." );
	}
	
	/**
	 * This has the same top-level-only lookup as setMemoryAddress, here for Param_MemorSize.
	 */
	protected void setMemorySize(MCDService pService, byte[] pMemorySize) throws MCDException
	{
		// Initialization of method members.
		MCDValue memorySize = null;   // Memory size value.
		byte memorySizeToSet[] = null;
		
		trace(true, "Entering setMemorySize(...)." );
	
		memorySizeToSet = pMemorySize;
		
		// "Param_MemorSize" request parameter reference is stored.
		MCDRequestParameter param_memorySize = pService.getRequest().getRequestParameters().getItemByName("Param_MemorSize");
		memorySize = param_memorySize.createValue();
		memorySize.setBytefield(memorySizeToSet);
		param_memorySize.setValue(memorySize);
		
		trace(true, "Leaving setMemorySize(...)." );
	}
	
	/**
	 * A counter above 127 held in the byte reaches setUint32 sign-extended as a negative long.
	 */
	protected void setBlockSequenceCounter(MCDService pService, byte pBlockSequenceCounter) throws MCDException
	{
		trace(true, "Entering setBlockSequenceCounter(...)." );
		setRequestParameterUint32( pService, "Param_BlockSequeCount", pBlockSequenceCounter);
		trace(true, "Leaving setBlockSequenceCounter(...)." );
	}
	
	protected void setTransferRequestParameterRecord(MCDService pService, byte[] pTransferRequestParameterRecord) throws MCDException
	{
		trace(true, "Entering setTransferRequestParameterRecord(...)." );
		setRequestParameterBytefield( pService, "Param_TransRequeParamRecor", pTransferRequestParameterRecord );
		trace(true, "Leaving setTransferRequestParameterRecord(...)." );
	}
	
	/**
	 * Unlike the MCDDiagComPrimitive overload, this looks the name up only at the top level,
	 * without the structure search. A missing name throws from getItemByName.
	 */
	protected void setRequestParameterUint32(MCDRequestParameters pRequestParameters, String pRequestParameterName, long pValue) throws MCDException
	{
		// Initialization of method members.
	    MCDRequestParameter requestParameter = null;   // Reference to the request parameter.
	    MCDValue value = null;                         // Buffer for MCDValue.
	
	    // Start of method.
		trace(true, "Entering setRequestParameterUint32(...)." );
	    
	    // Request parameter is set.
	    requestParameter = pRequestParameters.getItemByName( pRequestParameterName );
	    value = requestParameter.createValue();
	    value.setUint32(pValue);
	    requestParameter.setValue(value);
	
	    // Exiting normally.
		trace(true, "Leaving setRequestParameterUint32(...)." );
	}
	
	protected void setRequestParameterUint32(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, long pValue) throws MCDException
	{
		// Initialization of method members.
	    MCDRequestParameter requestParameter = null;   // Reference to the request parameter.
	    MCDValue value = null;                         // Buffer for MCDValue.
	
	    // Start of method.
		trace(true, "Entering setRequestParameterUint32(...)." );
	    
	    // Request parameter is set.
	    requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);
	    value = requestParameter.createValue();
	    value.setUint32(pValue);
	    requestParameter.setValue(value);
	
	    // Exiting normally.
		trace(true, "Leaving setRequestParameterUint32(...)." );
	}
	
	/**
	 * This overload goes through getRequestParameter, so it does search nested structures, unlike
	 * the Uint32 overload taking MCDRequestParameters.
	 */
	protected void setRequestParameterString(MCDRequestParameters pRequestParameters, String pRequestParameterName, String pValue) throws MCDException
	{
		// Initialization of method members.
	    MCDRequestParameter requestParameter = null;   // Reference to the request parameter.
	    MCDValue value = null;                         // Buffer for MCDValue.
	
	    // Start of method.
		trace(true, "Entering setRequestParameterString(...)." );
	    
	    // Request parameter is set.
	    requestParameter = getRequestParameter(pRequestParameters, pRequestParameterName);
	    value = requestParameter.createValue();
	    value.setValueAsString(pValue);
	    requestParameter.setValue(value);
	
	    // Exiting normally.
		trace(true, "Leaving setRequestParameterString(...)." );
	}
	
	protected void setRequestParameterString(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, String pValue) throws MCDException
	{
		// Initialization of method members.
	    MCDRequestParameter requestParameter = null;   // Reference to the request parameter.
	    MCDValue value = null;                         // Buffer for MCDValue.
	
	    // Start of method.
		trace(true, "Entering setRequestParameterString(...)." );
	    
	    // Request parameter is set.
	    requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);
	    value = requestParameter.createValue();
	    debug(true, "Setting parameter to: " + pValue);
	    value.setValueAsString(pValue);
	    requestParameter.setValue(value);
	
	    // Exiting normally.
		trace(true, "Leaving setRequestParameterString(...)." );
	}
	
	protected void setRequestParameterBytefield(MCDRequestParameters pRequestParameters, String pRequestParameterName, byte[] pValue) throws MCDException
	{
		// Initialization of method members.
	    MCDRequestParameter requestParameter = null;   // Reference to the request parameter.
	    MCDValue value = null;                         // Buffer for MCDValue.
	
	    // Start of method.
		trace(true, "Entering setRequestParameterBytefield(...)." );
	    
	    // Request parameter is set.
	    requestParameter = getRequestParameter(pRequestParameters, pRequestParameterName);
	    value = requestParameter.createValue();
	    value.setBytefield(pValue);
	    requestParameter.setValue(value);
	
	    // Exiting normally.
		trace(true, "Leaving setRequestParameterBytefield(...)." );
	}
	
	protected void setRequestParameterBytefield(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, byte[] pValue) throws MCDException
	{
		// Initialization of method members.
	    MCDRequestParameter requestParameter = null;   // Reference to the request parameter.
	    MCDValue value = null;                         // Buffer for MCDValue.
	
	    // Start of method.
		trace(true, "Entering setRequestParameterBytefield(...)." );
	    
	    // Request parameter is set.
	    requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);
	    value = requestParameter.createValue();
	    value.setBytefield(pValue);
	    requestParameter.setValue(value);
	
	    // Exiting normally.
		trace(true, "Leaving setRequestParameterBytefield(...)." );
	}

	/**
	 * Looks the name up among these parameters. Only when that lookup fails with error code 49184
	 * does it search every parameter of type 17, depth-first in index order, and the first match
	 * wins. Any other MCDException from the lookup is swallowed and null is returned, as it is
	 * when no structure holds the name. The setters here call createValue on the result directly,
	 * so a missing name ends there in a NullPointerException. Exceptions thrown while walking the
	 * structures propagate.
	 */
	protected MCDRequestParameter getRequestParameter( MCDRequestParameters pRequestParameters, String pRequestParameterName) throws MCDException
	{
		// Initialization of method members.
	    MCDRequestParameter requestParameter = null;   // Reference to the request parameter, which is returned.
	    MCDRequestParameter currentRequestParameter = null;
	    MCDRequestParameters requestSubParameters = null;
	    long numberOfRequestParameters = 0;
    
	    // Start of method.
		trace(true, "Entering getRequestParameter(...)." );
		
	    // Request parameter is searched for.
		debug(true, "Getting request parameter: " + pRequestParameterName );
	    try
	    {
	    	requestParameter = pRequestParameters.getItemByName(pRequestParameterName);
	    }
	    catch( MCDException e )
	    {
	        // 49184: parameter not found by name.
	        if( e.getError().getCode() == 49184 )
	        {
	            // Parameter couldn't be found by name.
	            // Inspect this parameters type, if it's a structure, then search for the parameter within the sub parameters.
		        numberOfRequestParameters =  pRequestParameters.getCount();
		        for( long i = 0; i< numberOfRequestParameters; i++ )
		        {
		            // After a match the remaining indexes are still iterated but no longer read.
		            if( requestParameter == null )
		            {
	                    // Request parameter isn't already found by previous iterations.
		            	currentRequestParameter = pRequestParameters.getItemByIndex(i);
		            	
		            	// Type 17: structure.
		            	if( currentRequestParameter.getType() == 17 )
		            	{
		            		// Current request parameter is a structure, so look inside.
		            		requestSubParameters = currentRequestParameter.getParameters();
		            		// The nested call applies the same rule, so structures are searched to
		            		// any depth.
		            		requestParameter = getRequestParameter(requestSubParameters, pRequestParameterName);
		            	}
		            }
		        }
	        	
	        }
	    }
	    
	    // Exiting normally.
	    trace(true, "Leaving getRequestParameter(...)." );
	    return requestParameter;
	}
	
	protected MCDRequestParameter getRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName) throws MCDException
	{
		// Initialization of method members.
	    MCDRequestParameter requestParameter = null;   // Reference to the request parameter, which is returned.
    
	    // Start of method.
		trace(true, "Entering getRequestParameter(...)." );
		
		requestParameter = getRequestParameter(pDiagComPrimitive.getRequest().getRequestParameters(), pRequestParameterName);
	    
	    // Exiting normally.
	    trace(true, "Leaving getRequestParameter(...)." );
	    return requestParameter;
	}
	
	/**
	 * This never throws. Every failure is logged and the method returns early, skipping the
	 * leaving trace, and the caller gets no status back. A result flagged with an error is only
	 * logged.
	 */
	protected void updateProtocolParameters( MCDProtocolParameterSet pProtocolParameterSet )
	{
		// Initialization of method members.
		MCDResult result = null;
		int executionState = -1;
		MCDErrors errors = null;
		MCDError error = null;
		long numberOfErrors = 0;
		boolean resultHasError = true;
	
		// Start of method.
		trace(true, "Entering updateProtocolParameters(...)." );
		
		// MCDProtocolParameterSet is executed.
		try
		{
			result = pProtocolParameterSet.executeSync();
		}
		catch( MCDException e )
		{
			error(true, "Error executing MCDProtocolParameterSet.");
			logThrowable(e);
			// Aborting method.
			return;
		}
		
		// State of MCDProtocolParameterSet is queried; the value is not used.
		try
		{
			// The call only serves to abort the method when the state cannot be read.
			pProtocolParameterSet.getState();
		}
		catch( MCDException e )
		{
			error(true, "Error determining comprimitive state of protocol parameter set.");
			logThrowable(e);
			// Aborting method.
			return;
		}
		
		info(true, "Current state of protocol parameter set is: ");
	
		// A null result is handled by logging the errors held by the parameter set itself.
		if( result != null )
		{
			// Result is available, proceed with error checking.
			
			//
			// Check for errors.
			//
			try
			{
				resultHasError = result.hasError();
			}
			catch( MCDException e )
			{
				error(true, "Error determining if result has an error.");
				logThrowable(e);
				// Aborting method.
				return;
			}
			if( resultHasError == true )
			{
				// Print error: Error is caught and logged.
				debug(true, "Error updating protocol parameters: Result has error." );
				// Getting error.
				try
				{
					error = result.getError();
				}
				catch (Exception e)
				{
					error(true, "Error getting error from result.");
					logThrowable(e);
					// Aborting method.
					return;
				}
				logMcdError(error);
			}
			else
			{
				// MCDProtocolParameterSet could be updated.
				
				// Determine result state.
				try
				{
					// The execution state is read only for the debug output.
					executionState = result.getResultState().getExecutionState();
				}
				catch( MCDException e )
				{
					error(true, "Error getting execution state from result state.");
					logThrowable(e);
					// Aborting method.
					return;
				}
				debug(true, "Success updating protocol parameters.");
				
				debug(true, "ResultState of MCDProtocolParameterSet: " + decodeMcdExecutionState(executionState));
			
			}
		}
		else
		{
			// No result is available, but we can check for errors.
	
			//
			// Check for errors.
			//
			debug(true, "Error updating protocol parameters: Result is null. This is caused by a DTS bug.");
			// Getting errors.
			try
			{
				errors = pProtocolParameterSet.getErrors();
			}
			catch( MCDException e )
			{
				error(true, "Error getting errors from MCDProtocolParameterSet.");
				logThrowable(e);
				// Aborting method.
				return;
			}
			try
			{
				numberOfErrors = errors.getCount();
			}
			catch( MCDException e )
			{
				error(true, "Error determining number of errors of MCDProtocolParameterSet.");
				logThrowable(e);
				// Aborting method.
				return;
			}
			// The loop stops at the first error that cannot be read, so later errors are not
			// logged.
			for( long i=0; i<numberOfErrors; i++ )
			{
				// Getting and catching next error.
				try
				{
					error = errors.getItemByIndex(i);
				}
				catch( MCDException e )
				{
					error(true, "Error getting error with index " + i + " from MCDProtocolParameterSet.");
					logThrowable(e);
					// Aborting method.
					return;
				}
				// Logging error.
				logMcdError(error);
			}
		}
		
		// Exiting normally.
		trace(true, "Leaving updateProtocolParameters(...)." );
	}

	
	/**
	 * Raises the P2 and P2* timeouts by the CAN transmission time. It returns 1 only when fetching
	 * values fails. MCDExceptions from reading or writing single parameters propagate to the
	 * caller. Fetching first makes the "from" values logged below the interface's current ones.
	 */
	protected int updateSessionTimings(MCDProtocolParameterSet pProtocolParameterSet, long pStandTiminP2Serve, long pExtenTiminP2Serve) throws MCDException
	{
		// Initialization of method members.
		int flashJobStatus = 0;                  // Status returned on success.
		int canTransmissionTime = 0;             // CAN transmission time.
		int p2CanServer = 0;                     // P2 server timing.
		int p2StarCanServer = 0;                 // P2* server timing.
	
		// Update protocol parameters.
		trace(true, "Entering updateSessionTimings(...)." );
	
		// The current CP values are read from the interface.
		try
		{
			pProtocolParameterSet.fetchValuesFromInterface();
		}
		catch( MCDException e )
		{
			error(true, "Error fetching protocol parameter values from interface.");
			logThrowable(e);
			return 1;
		}

		if(isPduApiUsed)
		{
			// With timing modification enabled, the PDU API path writes nothing and only reads
			// back and logs.
			if(!isModifyTimingEnabled)
			{
				if(!targetEcuIsBdm)
				{
					canTransmissionTime = (int) getProtocolParameterUint32(pProtocolParameterSet, "CP_CanTransmissionTime");
				}
				else
				{
					// A BDM target uses this fixed value instead of reading
					// CP_CanTransmissionTime.
					canTransmissionTime = 150000;
				}
				p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "CP_P2Max");
				p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "CP_P2Star");
				
				// Modifying CP_P2Max [\u00B5s].
				debug(true, "Setting P2_CAN_Server (CP_P2Max) from " + p2CanServer + " \u00B5s to " + ((pStandTiminP2Serve * 1000 + canTransmissionTime)) + " \u00B5s." );
				// The PDU API parameters are in µs while the inputs are multiplied by 1000. For
				// example, 50 with a transmission time of 1000 µs gives 51000 µs, and 50 with the
				// BDM value gives 200000 µs.
				setProtocolParameterValue(pProtocolParameterSet, "CP_P2Max", ((pStandTiminP2Serve * 1000 + canTransmissionTime)));
		
				// Modifying CP_P2Star [\u00B5s].
				debug(true, "Setting P2*_CAN_Server (CP_P2Star) from " + p2StarCanServer + " \u00B5s to " + ((pExtenTiminP2Serve * 1000 + canTransmissionTime)) + " \u00B5s." );
				setProtocolParameterValue(pProtocolParameterSet, "CP_P2Star", ((pExtenTiminP2Serve * 1000 + canTransmissionTime)));
			}
		
			// P2max/P2star are read back.
			p2CanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "CP_P2Max");
			p2StarCanServer = (int) getProtocolParameterUint32(pProtocolParameterSet, "CP_P2Star");
			debug(true, "P2_CAN_Server  (CP_P2Max)  is now set to " + p2CanServer  + " \u00B5s." );
			debug(true, "P2*_CAN_Server (CP_P2Star) is now set to " + p2StarCanServer + " \u00B5s." );
		}
		else
		{
			canTransmissionTime = (int) getProtocolParameterUint32(pProtocolParameterSet, "ComPar_CANTransTime" );
			p2CanServer = (int) getProtocolParameterUint32( pProtocolParameterSet, "ResponseTimeout" );
			p2StarCanServer = (int) getProtocolParameterUint32( pProtocolParameterSet, "RC78ResponseTimeout" );
	
			// Modifying ResponseTimeout [ms].
			debug(true, "Setting P2_CAN_Server (ResponseTimeout) from " + p2CanServer + " ms to "+ ((pStandTiminP2Serve + canTransmissionTime)) + " ms." );
			// Here inputs and parameters are in ms with no scaling, so 50 plus a transmission time
			// of 2 gives 52.
			setProtocolParameterValue(pProtocolParameterSet, "ResponseTimeout", ((pStandTiminP2Serve + canTransmissionTime)));
	
			// Modifying RC78ResponseTimeout [ms].
			debug(true, "Setting P2*_CAN_Server (RC78ResponseTimeout) from " + p2StarCanServer + " ms to "+ ((pExtenTiminP2Serve + canTransmissionTime)) + " ms." );
			setProtocolParameterValue(pProtocolParameterSet, "RC78ResponseTimeout", ((pExtenTiminP2Serve + canTransmissionTime)));
	
			// P2max/P2star are read back.
			p2CanServer = (int) getProtocolParameterUint32( pProtocolParameterSet, "ResponseTimeout" );
			p2StarCanServer = (int) getProtocolParameterUint32( pProtocolParameterSet, "RC78ResponseTimeout" );
	
			debug(true, "P2_CAN_Server  (ResponseTimeout)     is now set to " + p2CanServer  + " ms." );
			debug(true, "P2*_CAN_Server (RC78ResponseTimeout) is now set to " + p2StarCanServer + " ms." );
		}		
	
		// Exiting method.
		trace(true, "Leaving updateSessionTimings(...)." );
		return flashJobStatus;
	}

	/**
	 * Sets STmin from pSeparationTimeRequest, which is logged as µs. It returns 1 when fetching
	 * fails or any MCDException occurs in the block below. The read-back value is kept in
	 * cpSTminOverride on the PDU API path and in separationTimeRequest otherwise.
	 */
	protected int updateSeparationTimeRequest( MCDProtocolParameterSet pProtocolParameterSet, long pSeparationTimeRequest)
	{
		// Initialization of method members.
		int flashJobStatus = 0; // Status returned on success.

		long currentSeparationTimeRequest = 0;
	
		// Start of method.
		trace(true, "Entering updateSeparationTimeRequest(...)." );
	
		// The current CP values are read from the interface.
		try
		{
			pProtocolParameterSet.fetchValuesFromInterface();
		}
		catch( MCDException e)
		{
			error(true, "Error fetching protocol parameter values from interface.");
			logThrowable(e);
			return 1;
		}
		
		try
		{
			if( isPduApiUsed )
			{
				currentSeparationTimeRequest = (int) getProtocolParameterUint32(pProtocolParameterSet, "CP_StMinOverride");
				debug(true, "Setting STmin (CP_StMinOverride) from " + currentSeparationTimeRequest + " \u00B5s to " + pSeparationTimeRequest + " \u00B5s." );
			
				setProtocolParameterValue(pProtocolParameterSet, "CP_StMinOverride", pSeparationTimeRequest);
				
				// The value is read back so the field holds what the interface accepted, not what
				// was requested.
				cpSTminOverride = getProtocolParameterUint32(pProtocolParameterSet, "CP_StMinOverride");
				debug(true, "CP_StMinOverride is now set to: " + cpSTminOverride + "." );
			
			}
			else
			{
				// The handling mode is read from the interface only while the field is null, and
				// later calls on this object reuse the cached value.
				if(separationTimeHandling == null)
				{
					separationTimeHandling = getProtocolParameterString(pProtocolParameterSet, "SeparationTimeHandling");
				}
				
				// Only the exact string "use ECU value" triggers the switch, and any other mode is
				// left as it is.
				if(separationTimeHandling.equals("use ECU value"))
				{
					debug(true, "Switching SeparationTimeHandling from " + "use ECU value" + " to use SeparationTimeRequest." );
					setProtocolParameterValue( pProtocolParameterSet, "SeparationTimeHandling", "use SeparationTimeRequest");
					separationTimeHandling = getProtocolParameterString(pProtocolParameterSet, "SeparationTimeHandling");
					debug( true, "SeparationTimeHandling is now set to: " + separationTimeHandling + ".");
				}
				
				currentSeparationTimeRequest = convertStMinFromEIDBSS( (int) getProtocolParameterUint32(pProtocolParameterSet, "SeparationTimeRequest") );
				debug(true, "Setting STmin (SeparationTimeRequest) from " + currentSeparationTimeRequest + " \u00B5s to " + pSeparationTimeRequest + " \u00B5s." );
			
				// The value is written through convertStMinToEIDBSS and read back through
				// convertStMinFromEIDBSS, so the field and the log hold the same unit as
				// pSeparationTimeRequest.
				setProtocolParameterValue(pProtocolParameterSet, "SeparationTimeRequest", convertStMinToEIDBSS(pSeparationTimeRequest) );
				separationTimeRequest = convertStMinFromEIDBSS( getProtocolParameterUint32(pProtocolParameterSet, "SeparationTimeRequest") );
				debug( true, "SeparationTimeRequest is now set to: " + separationTimeRequest + ".");
			}
		}
		catch( MCDException mcde )
		{
			error(true, "Error updating STmin." );
			logThrowable( mcde );
			return 1;
		}
		
		// Exiting method.
		trace(true, "Leaving updateSeparationTimeRequest(...)." );
		return flashJobStatus;
	}
	
	/**
	 * Values are treated as microseconds. Above 127000 the result is capped at 127000. From 2000
	 * to 127000 it drops by 1000, so 2000 becomes 1000. From 100 to 1000 it drops by 100, so 1000
	 * becomes 900 and 100 becomes 0. Any other input gives 0.
	 */
	protected long decreaseSeparationTimeRequest(long pSeparationTimeRequest)
	{
		long newSeparationTimeRequest = -1;

		trace(true, "Entering decreaseSeparationTimeRequest(...).");

		if (pSeparationTimeRequest > 127000)
		{
			newSeparationTimeRequest = 127000; // maximum is 127 ms
		}
		else if (pSeparationTimeRequest >= 2000)
		{
			newSeparationTimeRequest = pSeparationTimeRequest - 1000; // 2-127 ms: subtract 1 ms
		}
		else if ((pSeparationTimeRequest >= 100) && (pSeparationTimeRequest <= 1000))
		{
			newSeparationTimeRequest = pSeparationTimeRequest - 100; // 100 - 1000 us: subtract 100 us
		}
		else
		{
			newSeparationTimeRequest = 0; // disabled after reaching zero!
		}

		// done
		trace(true, "Leaving decreaseSeparationTimeRequest(...).");

		return newSeparationTimeRequest;
	} // decreaseSeparationTimeRequest

	/**
	 * Up to 900 the value rises by 100, so 0 becomes 100 and 900 becomes 1000. From 1000 to 126000
	 * it rises by 1000, so 126000 becomes 127000. Every other input gives the 127000 cap.
	 */
	protected long increaseSeparationTimeRequest(long pSeparationTimeRequest)
	{
		long newSeparationTimeRequest = -1;

		trace(true, "Entering increaseSeparationTimeRequest(...).");

		if (pSeparationTimeRequest <= 900)
		{
			newSeparationTimeRequest = pSeparationTimeRequest + 100; // 100 - 900 us: add 100 us
		}
		else if ((pSeparationTimeRequest >= 1000) && (pSeparationTimeRequest <= 126000))
		{
			newSeparationTimeRequest = pSeparationTimeRequest + 1000; // add 1 ms
		}
		else
		{
			// value > 126 ms, maximum is 127 ms
			newSeparationTimeRequest = 127000;
		}

		// done
		trace(true, "Leaving increaseSeparationTimeRequest(...).");

		return newSeparationTimeRequest;
	} // increaseSeparationTimeRequest

	protected void bdmSetResponseExpected(boolean pValue, int pRequestDelay) throws MCDException
	{
		trace(true, "Entering bdmSetResponseExpected(...).");

		// The flag is stored before the COMPARAMs are written, so it holds the new value even if
		// the update throws. handleResult reads it to decide which P2 timeouts to ignore.
		responseExpected = pValue;

		try
		{
			if (pValue == false) // response not expected?
			{
				if (isPduApiUsed)
				{
					// For example, a delay of 50 gives 50500.
					setProtocolParameterValue(protocolParameterSet, "CP_P2Max", (pRequestDelay * 1000) + 500); // longer than expected delay to avoid P2 timeout
					setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", 0L); // don't repeat request because communication may be disconnected during execution
				}
				else // old API (UDSC2)
				{
					setProtocolParameterValue(protocolParameterSet, "ResponseRequired", "not required"); // don't expect response
					setProtocolParameterValue(protocolParameterSet, "RequestTime", pRequestDelay); // wait for recommended delay time value
				}
			}
			else // reset to default values
			{
				if (isPduApiUsed)
				{
					// This restores the value held in savedStandTiminP2Serve, which must be saved
					// before the first call with false.
					setProtocolParameterValue(protocolParameterSet, "CP_P2Max", savedStandTiminP2Serve); // reset CP_P2Max
					setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", 2L); // set to retry in case of transmission errors
				}
				else // old API (UDSC2)
				{
					setProtocolParameterValue(protocolParameterSet, "ResponseRequired", "required"); // expect response
					setProtocolParameterValue(protocolParameterSet, "RequestTime", pRequestDelay); // remember original request delay
				}
			}
		}
		catch (MCDException mcde)
		{
			error(true, "Error updating COMPARAMs!");
			throw mcde;
		}

		debug(true, "Set ResponseExpected to: " + pValue + " - requestDelay = " + pRequestDelay + " ms.");

		// done
		trace(true, "Leaving bdmSetResponseExpected(...).");

	} // bdmSetResponseExpected

	protected void setRepeatRequestCounter(long pNumberOfRepetitions) throws MCDException
	{
		trace(true, "Entering setRepeatRequestCounter(...).");

		try
		{
			if (isPduApiUsed)
			{
				setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", pNumberOfRepetitions);
			}
			else // old API (UDSC2)
			{
				setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", pNumberOfRepetitions); // number of repetitions
			}
		}
		catch (MCDException mcde)
		{
			error(true, "Error updating the repetition counter!");
			throw mcde;
		}

		debug(true, "RepeatRequestCounter set to: " + pNumberOfRepetitions);

		// done
		trace(true, "Leaving setRepeatRequestCounter(...).");
	} // setRepeatRequestCounter

	/**
	 * Converts a long name into a short name: German umlauts and sharp s are
	 * transcribed, every character other than a letter, a digit or an underscore
	 * separates words, and each word is appended with its first character in
	 * upper case and with at most five characters.
	 * @param pPrefix prefix of the short name
	 * @param pLongname long name to convert
	 * @return the short name
	 */
	protected String longName2ShortName(String pPrefix, String pLongname)
		{
		String result = pPrefix;
		String longName = pLongname;
		
		trace(true, "Entering longName2ShortName(...).");

		/*
		 *  assemble target string (short name of parameter)
		 *  
		 *  build a temporary string which is converted to an array of strings
		 *  containing only isolated words. Words are separated by
		 *  character 0x20.
		 *  
		 *  After assembly of each word, it is concatenated to the future short
		 *  name (a valid subset of chars is allowed).
		 *  
		 */
		longName = replaceAll(longName, "\u00e4", "ae");
		longName = replaceAll(longName, "\u00fc", "ue");
		longName = replaceAll(longName, "\u00f6", "oe");
		longName = replaceAll(longName, "\u00c4", "Ae");
		longName = replaceAll(longName, "\u00dc", "Ue");
		longName = replaceAll(longName, "\u00d6", "Oe");
		longName = replaceAll(longName, "\u00df", "ss");
		
		// This runs after transcription, so umlauts and sharp s stay part of a word, while any
		// other non-ASCII character becomes a separator.
		for(int i = 0; i< longName.length(); i++)
		{
			if( (((longName.charAt(i)>= 'A') && (longName.charAt(i)<= 'Z')) ||
			     ((longName.charAt(i)>= 'a') && (longName.charAt(i)<= 'z')) ||
				 ((longName.charAt(i)>= '0') && (longName.charAt(i)<= '9')) ||
				  (longName.charAt(i) == '_')
			   ) == false
			 )
			{
				// String.replace swaps every occurrence of this character at once.
				longName = longName.replace(longName.charAt(i),' ');
			}
		}//for
		
		final StringTokenizer st = new StringTokenizer(longName, " ");
		final String[] words = new String[st.countTokens()];
		
		for(int i = 0; i < words.length; i++)
		{
			int wordLength=0;
			
			words[i]=st.nextToken();
			wordLength = words[i].length();
			
			//take the first character and convert it to uppercase
			if(wordLength!=0)
			{
				result += words[i].substring(0, 1).toUpperCase();
				if(wordLength!=1)
				{
					// append the other letters...
					if(wordLength<=5)
					{
						result += words[i].substring(1);
					}
					else //no more than 5 characters
					{
						// For example, prefix "P" with "Länge des Blocks" gives "PLaengDesBlock".
						result += words[i].substring(1, 5);
					}
				}
			}//if wordlength
		
		}//for all different words without any separator
		
		
		trace(true, "Leaving longName2ShortName(...).");
		return(result);
	}//longName2ShortName

	protected String replaceAll(String pTarget, String pStringToReplace, String pReplacementString)
	{
		String result = pTarget;
		int index = -1;

		trace(true, "Entering replaceAll(...).");

		// Each pass searches again from the start. pStringToReplace must therefore not be empty,
		// and pReplacementString must not contain it, or the loop never ends.
		while ((index = result.indexOf(pStringToReplace)) != -1)
		{
			result = result.substring(0, index) +
			pReplacementString +
			result.substring(index + pStringToReplace.length(),
					result.length());
		}
		trace(true, "Leaving replaceAll(...).");

		return result;
	} // replaceAll

	protected byte[] int2ByteArray(int pIntValue, int pArraySize)
	{
		trace(true, "Entering int2ByteArray(...).");

		// Only sizes 1 to 4 are accepted; anything else throws before allocation.
		if (pArraySize <= 0)
		{
			throw new IllegalArgumentException("int2ByteArray must not be called with negative byte size of " + pArraySize + "!");
		}
		else if (pArraySize > 4)
		{
			throw new IllegalArgumentException("int2ByteArray must not be called arraySize set to values exceeding 4!");
		}

		byte[] retval = new byte[pArraySize];
		for (int i = 0; i < pArraySize; i++)
		{
			retval[i] = 0x00;
		}
		for (int i = pArraySize; i > 0; i--)
		{
			// The result is big-endian and keeps only the lowest pArraySize bytes: 0x1234 with
			// size 3 gives {0x00, 0x12, 0x34}, and 0x12345678 with size 2 gives {0x56, 0x78}.
			retval[i - 1] = (byte)((pIntValue >> (8 * (pArraySize - i))) & 0x000000FF);
		}

		trace(true, "Leaving int2ByteArray(...).");

		return retval;
	} // int2ByteArray

	protected byte[] long2ByteArray(long pLongValue, int pArraySize)
	{
		trace(true, "Entering long2ByteArray(...).");

		if (pArraySize <= 0)
		{
			throw new IllegalArgumentException("long2ByteArray must not be called with negative byte size of " + pArraySize + "!");
		}
		else if (pArraySize > 8)
		{
			throw new IllegalArgumentException("long2ByteArray must not be called with arraySize set to values exceeding 8!");
		}

		byte[] retval = new byte[pArraySize];
		for (int i = 0; i < pArraySize; i++)
		{
			retval[i] = 0x00;
		}
		for (int i = pArraySize; i > 0; i--)
		{
			// The result is big-endian and keeps the lowest pArraySize bytes: 0x0102030405 with
			// size 4 gives {0x02, 0x03, 0x04, 0x05}.
			retval[i - 1] = (byte)((pLongValue >> (8 * (pArraySize - i))) & 0x00000000000000FF);
		}

		trace(true, "Leaving long2ByteArray(...).");

		return retval;
	} // long2ByteArray

	protected int byteArray2Int(byte[] pByteArray)
	{
		trace(true, "Entering byteArray2Int(...).");

		if (pByteArray.length == 0)
		{
			throw new IllegalArgumentException("byteArray2Int must not be called with zero byte size.");
		}

		int retval = 0;
		for (int i = pByteArray.length; i > 0; i--)
		{
			// Each byte is sign-extended when promoted to int, and the long mask keeps only its
			// own eight bits. The last element is least significant: {0x12, 0xFF} gives 0x12FF
			// (4863), while four bytes starting with 0x80 give a negative int.
			retval = (int) (retval | ((pByteArray[i - 1] << (8 * (pByteArray.length - i))) & (0x000000FFL << (8 * (pByteArray.length - i)))));
		}
		retval =  (retval) & 0xFFFFFFFF;


		trace(true, "Leaving byteArray2Int(...).");

		return retval;
	} // byteArray2Int

	protected long byteArray2Long(byte[] pByteArray)
	{
		trace(true, "Entering byteArray2Long(...).");

		if (pByteArray.length == 0)
		{
			throw new IllegalArgumentException("byteArray2Long must not be called with zero byte size.");
		}

		long retval = 0;
		
		// shift as long to cover all eight bytes without sign extension
		for (int i = pByteArray.length; i > 0; i--)
		{
			// For example, {0x80, 0x00} gives 32768. Only eight bytes with the top bit set give a
			// negative long.
			retval = retval | ((((long) pByteArray[i - 1]) << (8 * (pByteArray.length - i))) & (0x00000000000000FFL << (8 * (pByteArray.length - i))));
		}

		trace(true, "Leaving byteArray2Long(...).");

		return retval;
	} // byteArray2Long

	protected int executeDiagComPrimitiveSync(MCDLogicalLink pLogicalLink, MCDDiagComPrimitive pDiagComPrimitive, int pMaxNumberOfRepetitions, boolean pRemoveDiagComPrimitive)
	{
		int flashJobStatus = 0;
		MCDResult result = null;
		int diagComPrimitiveType = -1;
		int transmissionMode = -1;
		String diagComPrimitiveName = null;
		MCDValue requestPdu = null;
		String requestPduAsString = null;
		int diagComPrimitiveState = -1;
		MCDErrors errors = null;

		trace(true, "Entering executeDiagComPrimitiveSync(...).");

		try
		{
			diagComPrimitiveType = pDiagComPrimitive.getObjectType();
		}
		catch (MCDException e)
		{
			// A failure to read the primitive's metadata returns 1 before any execution, and the
			// primitive is neither released nor removed.
			debug(true, "Error determining type of diagComPrimitive.");
			logThrowable(e);
			return 1;
		}
		debug(true, "Type of diagComPrimitive: " + decodeMcdObjectType(diagComPrimitiveType));
		
		try
		{
			transmissionMode = pDiagComPrimitive.getDbObject().getTransmissionMode();
		}
		catch (MCDException e)
		{
			debug(true, "Error determining transmission mode of diagComPrimitive.");
			logThrowable(e);
			return 1;
		}
		debug(true, "Transmission mode of diagComPrimitive: " + decodeMcdTransmissionMode(transmissionMode));
		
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

		if ( (logLevel > 0) &&  
			 ((diagComPrimitiveType == 1190) || (diagComPrimitiveType == 1198)) )
		{
			try
			{
				// The PDU is only read for logging, but a failure here still returns 1 and skips
				// the execution.
				requestPdu = pDiagComPrimitive.getRequest().getPDU();
				requestPduAsString = requestPdu.getValueAsString();
				// limit request PDU length in log to avoid overflow
				if (requestPduAsString.length() > 256)
				{
					requestPduAsString = requestPduAsString.substring(0, 256) + " ... (truncated for logging)";
				}
				debug(true, "Request PDU of diagComPrimitive: " + requestPduAsString);
				// The bracket prefix is cut by the number of hex digits, so the byte count always
				// ends in the same column: 26 bytes give " -> [ 1A] ", 416 bytes give " -> [1A0]
				// ".
				busTrace(true, getCurrentJobRuntimeAsString() + " -> [   ".substring(0, 8 - Integer.toHexString(requestPdu.getBytefield().length).length()) + Integer.toHexString(requestPdu.getBytefield().length).toUpperCase()+ "] " + requestPdu.getValueAsString());
			}
			catch (MCDException e)
			{
				debug(true, "Error getting request PDU of diagComPrimitive.");
				logThrowable(e);
				return 1;
			}
		}

		int repetitions = pMaxNumberOfRepetitions;
		// Another attempt runs only while the status is nonzero and attempts remain. Exceptions
		// from the MCD calls below break out at once, without a retry.
		do
		{
			flashJobStatus = 0;
			debug(true, "Executing diagComPrimitive '" + diagComPrimitiveName + "'.");
			try
			{
				// The counter drops before each attempt, so pMaxNumberOfRepetitions is the total
				// number of attempts, and any value of 1 or less gives exactly one.
				--repetitions;
				result = pDiagComPrimitive.executeSync();
			}
			catch (MCDException e) 
			{
				debug(true, "Error executing diagComPrimitive.");
				logThrowable(e);
				flashJobStatus = 1;
				break;
			}      

			debug(true, "Getting errors.");
			
			try
			{
				errors = pDiagComPrimitive.getErrors();
			}
			catch (MCDException e) 
			{
				debug(true, "Error getting errors of diagComPrimitive.");
				logThrowable(e);
				flashJobStatus = 1;
				break;
			}

			if (errors == null)
			{
				error(true, "MCDDiagComPrimitive.getErrors() returned null.");
			}
			else
			{
				debug(true, "Handling errors.");
				flashJobStatus = handleErrors(errors);
			}

			debug(true, "Determining state of diagComPrimitive.");
			try
			{
				diagComPrimitiveState = pDiagComPrimitive.getState();
			}
			catch (MCDException e) 
			{
				debug(true, "Error determining state of diagComPrimitive.");
				logThrowable(e);
				flashJobStatus = 1;
				break;
			}            
			debug(true, "State of diagComPrimitive: " + decodeMcdDiagComprimitiveState(diagComPrimitiveState));
			switch (diagComPrimitiveState)
			{

			case 25089 :
				// no result handling for diagComPrimitive types 1201 and 1202
				if ((flashJobStatus == 0) && (diagComPrimitiveType != 1201) && (diagComPrimitiveType != 1202))
				{
					// This is skipped when handleErrors has already set a nonzero status.
					flashJobStatus = handleResult(pDiagComPrimitive, diagComPrimitiveType, result);
					debug(true, "flash job status after handleResult(): " + flashJobStatus);
					if (flashJobStatus == 19)
					{
						debug(true, "Cancelling repetitions due to detection of wrong battery voltage.");
						// The loop ends after this attempt, and status 19 is still returned.
						repetitions = 0; // cancel repetitions of running communication in case of wrong battery voltage (maybe clamp 30 or 15 is off)
					}
				}
				break;

			case 25090 :
				try
				{
					// A cancelled attempt yields status 2, which is retried while attempts remain.
					pDiagComPrimitive.cancel();
					// XXX: clarify in which cases this should be regarded as ABORTED or ERROR?
					flashJobStatus = 2;
				}
				catch (MCDException e) 
				{
					debug(true, "Error cancelling diagComPrimitive.");
					logThrowable(e);
					flashJobStatus = 1;
				}
				break;

			default :
				// An unknown state leaves the status from handleErrors unchanged, so a status of 0
				// ends the loop.
				error(true, "*** UNKNOWN MCDDiagComPrimitiveState ***: " + diagComPrimitiveState);
				break;
			} // switch (diagComPrimitiveState)

		} while ((repetitions > 0) && (flashJobStatus != 0));

		debug(true, "Releasing result.");
		try
		{
			// A failure here replaces the status with 1, even after a successful run.
			job.releaseResult(result);
		}
		catch (MCDException e)
		{
			debug(true, "Error releasing result.");
			logThrowable(e);
			flashJobStatus = 1;
		}

		if (pRemoveDiagComPrimitive == true) // remove diagComPrimitive?
		{
			try
			{
				pLogicalLink.removeDiagComPrimitive(pDiagComPrimitive);
			}
			catch (MCDException e)
			{
				debug(true, "Error removing diagComPrimitive from logical link.");
				logThrowable(e);
				// A removal failure returns 1, whatever the execution status was.
				return 1;
			}
		}

		// done
		trace(true, "Leaving executeDiagComPrimitiveSync(...).");

		return flashJobStatus;
	} // executeDiagComPrimitiveSync

	protected int handleResult(MCDDiagComPrimitive pDiagComPrimitive, int pDiagComPrimitiveType, MCDResult pResult)
	{
		int flashJobStatus = 0;
		MCDRequest request = null;
		MCDRequestParameters requestParameters = null;
		boolean resultHasError = false; // false = result has no error, true = result has error

		trace(true, "Entering handleResult(...).");

		// Request parameters are read only for type 1198. For other types, null is passed to
		// isPositiveResponseSuppressed and handleResponses.
		if (pDiagComPrimitiveType == 1198)
		{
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
		}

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

		if (resultHasError) // result has an error?
		{
			// The checks below run in this order, so the two ignored timeout cases win over every
			// later category. Only codes that match none of them reach the unspecific branch.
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

			// suppress notification of "timeout" in case of suppressPositiveResponse = true
			if ( ((pDiagComPrimitiveType == 1198) && (isPduApiUsed == true) && (isPositiveResponseSuppressed(pDiagComPrimitiveType, requestParameters) == true) && (error.getCode() == 0x0000D04F) && (error.getVendorCode() == 0x00000103)) || 
				 ((pDiagComPrimitiveType == 1198) && (isPduApiUsed == true) && (isPositiveResponseSuppressed(pDiagComPrimitiveType, requestParameters) == true) && (error.getCode() == 0x0000D04F) && (error.getVendorCode() == 0x000013D2)) || 
				 ((pDiagComPrimitiveType == 1198) && (isPduApiUsed == false) && (isPositiveResponseSuppressed(pDiagComPrimitiveType, requestParameters) == true) && (error.getCode() == 0x0000D04F) && (error.getVendorCode() == 0x00000013)) )
			{
				debug(true, "Ignoring P2 timeout since positive response has been suppressed.");
			}
			else if ( ((responseExpected == false) && ( ( (isPduApiUsed == false) && (error.getCode() == 0x0000D04F) && (error.getVendorCode() == 19) ) || ( (isPduApiUsed == true) && (error.getCode() == 0x0000D090) && (error.getVendorCode() == 0x00000103) )) ) )
			{
				debug(true, "Ignoring P2 timeout since no response has been expected.");
			}
			else if ( ((error.getCode() == 0x0000D04F) && (error.getVendorCode() == 0x00000014)) ) // CAN error frames?
			{
				warn(true, "CAN communication disturbed - probably error frames on bus!");
				logMcdError(error);
				flashJobStatus = 18;
			}
			else if ( ((error.getCode() == 0x0000D04F) && ((error.getVendorCode() == 0x11) || (error.getVendorCode() == 0x19) || (error.getVendorCode() == 0x1A) || (error.getVendorCode() == 0x2A) || (error.getVendorCode() == 0x2F))) ) // wrong battery voltage detected?
			{
				warn(true, "Wrong battery voltage detected - probably due to an interruption of clamp 30 or 15!");
				logMcdError(error);
				flashJobStatus = 19;
			}
			else if ( ((error.getCode() == 0x0000D04F) && (error.getVendorCode() == 0x0000001B)) ) // EDIC interface deadlock?
			{
				warn(true, "EDIC interface deadlock error detected - aborting execution!");
				logMcdError(error);
				flashJobStatus = 2;
			}
			else if ( ((error.getCode() == 0x0000D04F) && (error.getVendorCode() == 0x00000010)) ||
					  (((error.getCode() == 0x0000D043) && (error.getVendorCode() == 0x00000010)) ) // command refused by interface?
					) 
			{
				warn(true, "Command refused by EDIC interface - aborting execution!");
				logMcdError(error);
				flashJobStatus = 2;
			}
			else if ( ((error.getCode() == 0x0000E514) ) || 
					  ((error.getCode() == 0x0000D04F) && ( (isPduApiUsed == true) && (error.getVendorCode() == 0x00000106) || (isPduApiUsed == false) && (error.getVendorCode() == 0x0000000D) )) )
			{
				warn(true, "Communication to VCI lost (possibly due to voltage drop - aborting execution!");
				logMcdError(error);
				flashJobStatus = 23;
			}
			else // unspecific error
			{
				logMcdError(error);
				// mark the current BDM page as not successfully flashed
				if (targetEcuIsBdm == true && responseExpected == true)
				{
					if (bdmCurrentFlashPage != -1)
					{
						// The page flag is cleared only while a response is expected and a page is
						// set; -1 means no page.
						bdmPageSuccessfullyFlashed[bdmCurrentFlashPage] = false;
					}
					flashJobStatus = 3;
				}
				// Code 0x0000C000 keeps the status set so far: 0 in general, or 3 for a BDM target
				// that expects a response.
				if (error.getCode() != 0x0000C000)
				{
					if( (isPduApiUsed == true) && (error.getCode() == 0x0000D04F) && (error.getVendorCode() == 0x000013D4) ) // job result not registered?
					{
						// stop execution regardless of this error code here...
						flashJobStatus = 2;
						setJobInfo("ERROR: No result received from called job!");
					}
					else
					{
						flashJobStatus = 3;
					}
				}
			}

			// On the old API, while a response is expected, this runs after every error result,
			// including a timeout that was ignored above.
			if (responseExpected && !isPduApiUsed)
			{
				debug(true, "Restarting communication after timeout.");
				if (error.getCode() != 0x0000C000)
				{
					// stop and restart communication in case of bad result
					executeDiagComPrimitiveSync(logicalLink, stopCommunication, 1, false);
					// Each restart call makes one attempt and keeps the primitive on the link. Its
					// status is not used.
					executeDiagComPrimitiveSync(logicalLink, startCommunication, 1, false);
				}
			}
		}//if result hasError
		else // no error in result-object
		{
			String serviceShortName = null;
			int resultType = -1;
			MCDResponses responses = null;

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
			debug(true, "Result for diagComPrimitive: " + serviceShortName);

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
			debug(true, "Result is of type: " +  decodeMcdResultType(resultType));

			// No responses are read here, so the status stays 0.
			if (resultType == 1793) // MCDResultType.eREQUEST
			{
				debug(true, "Omitting evaluation of responses for MCDResultType.eREQUEST.");
			}
			else
			{
				// get all (one) response messages for handling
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

				flashJobStatus = handleResponses(pDiagComPrimitiveType, serviceShortName, requestParameters, responses);
				debug(true, "flash job status after handleResponses(): " + flashJobStatus);
			}

		}
		trace(true, "Leaving handleResult(...).");

		return flashJobStatus;
	}


	/**
	 * Returns the status of the last response whose location matches the logical link or its base
	 * variant; earlier statuses are overwritten. Returns 1 if the count or any item cannot be
	 * read.
	 */
	protected int handleResponses(int pDiagComPrimitiveType,
			String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponses pResponses) {
		
		// Stays -1 only when a positive response was suppressed and every received response came
		// from another database location.
		int flashJobStatus = -1;
		long responseCount = 0;
		MCDResponse response = null;
		int currentStatus = 0;
		
		trace(true, "Entering handleResponses(...).");
		
		// get number of responses
		try {
			responseCount = pResponses.getCount();
		} catch (MCDException e) {
			debug(true, "Error determining number of responses.");
			logThrowable(e);
			return 1;
		}
		
		debug(true, "Number of responses: " + responseCount);
		
		// determine default job completion status
		if (!isPositiveResponseSuppressed(pDiagComPrimitiveType, pRequestParameters)) {
			// suppression of positive response NOT requested
			flashJobStatus = 3;
		} else {
			// With suppression requested, receiving no response at all counts as status 0; without
			// suppression the default is 3, even when no response arrives.
			if (responseCount == 0) {
				flashJobStatus = 0;
			}
		}
		
		// iterate over the responses
		for (long i=0; i<responseCount; i++) {
			
			// get response
			try {
				response = pResponses.getItemByIndex(i);
			} catch (MCDException e) {
				debug(true, "Error getting response with index " + i + ".");
				logThrowable(e);
				return 1;
			}
			
			// handle the response
			currentStatus = handleResponse(pDiagComPrimitiveType, pServiceShortName, pRequestParameters, response);
			
			// ignore responses stemming from wrong location in DB
			if (!responseLocationAccessKey.equals(dbLocationAccessKey) &&
				!responseLocationAccessKey.equals(dbLocationAccessKeyBaseVariant)) {
				
				// handleResponse has already run for this response, side effects included, and
				// only its status is dropped here. The location compared is the
				// responseLocationAccessKey field that handleResponse sets; for primitive types it
				// does not list, the field keeps the value from the previous call.
				debug(true, "dbLocation of response    : " + responseLocationAccessKey);
				debug(true, "dbLocation of BASE-VARIANT: " + dbLocationAccessKeyBaseVariant);
				debug(true, "dbLocation of LOGICAL-LINK: " + dbLocationAccessKey);
				continue; 
			}
						
			// handle return value of processing this response
			flashJobStatus = currentStatus;
		}
		
		trace(true, "Leaving handleResponses(...).");
		
		return flashJobStatus;
	}
	
	
	/**
	 * Check, whether a positive response from ECU has been suppressed.
	 * 
	 * @param pDiagComPrimitiveType The type of the processed diag com primitive.
	 * @param pRequestParameters The parameters of the processed request.
	 * @return true if a positive response from ECU has been suppressed, false otherwise.
	 */
	protected boolean isPositiveResponseSuppressed(int pDiagComPrimitiveType, MCDRequestParameters pRequestParameters) {
		
		MCDRequestParameter param_suppressPositiveResponseMessageIndicationBit = null;
		String suppressPositiveResponseMessageIndicationBit = null;
		
		trace(true, "Entering isPositiveResponseSuppressed(...).");
		
		// only service requests are relevant for this function!
		switch (pDiagComPrimitiveType) {
			case 1198:
				// get value of suppressPositiveResponseMessageIndicationBit of request
				try {
					// getItemByName throws when the request lacks this parameter; that case, like
					// an unreadable value, counts as not suppressed.
					param_suppressPositiveResponseMessageIndicationBit = pRequestParameters.getItemByName("Param_SupprPositRespoMessaIndicBit");
					info(true, "Found Param_SupprPositRespoMessaIndicBit in request.");					
					try {
						suppressPositiveResponseMessageIndicationBit = param_suppressPositiveResponseMessageIndicationBit.getValue().getValueAsString();
					} catch (MCDException e) {
						error(true, "Error getting value of Param_SupprPositRespoMessaIndicBit from request.");
						logThrowable(e);
						suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
					}
				} catch (MCDException e) {
					info(true, "No Param_SupprPositRespoMessaIndicBit found in request.");
					suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
				}
				break;
				
			case 1190:
			case 1192:
			case 1197:
			case 1200:
			// The listed types share the default branch, so only type 1198 can ever report
			// suppression.
			default:
				suppressPositiveResponseMessageIndicationBit = Boolean.FALSE.toString().toUpperCase();
				break;	
		}
		
		if (suppressPositiveResponseMessageIndicationBit.equalsIgnoreCase(Boolean.TRUE.toString())) {
			debug(true, "Response has been suppressed.");	
		} else {
			debug(true, "Response has not been suppressed.");
		}
		
		trace(true, "Leaving isPositiveResponseSuppressed(...).");
		
		// Boolean.valueOf ignores case, so "TRUE" and "true" both give true; any other text, e.g.
		// "1", gives false.
		return Boolean.valueOf(suppressPositiveResponseMessageIndicationBit).booleanValue();		
	}
	
	
	/**
	 * Handles the (positive or negative) response sent to a previously processed request.
	 * 
	 * @param pDiagComPrimitiveType The type of the processed diag com primitive.
	 * @param pServiceShortName The short name of the service the request was based on.
	 * @param pRequestParameters The parameters of the processed request.
	 * @param pResponse The response to be handled.
	 * @return The flash job status resulting from handling the response.
	 */
	protected int handleResponse(int pDiagComPrimitiveType, String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
		
		// Sets responseLocationAccessKey as a side effect before the response state is evaluated,
		// and handleResponses relies on it. Returns 1 on MCD errors and 2 for a null location or
		// an unknown response state.
		int flashJobStatus = 0;
		MCDAccessKey accessKeyOfLocation = null;
		int responseState = -1;
		
		trace(true, "Entering handleResponse(...).");
		
		// get location of response in DB
		// - must be relevant CAN logical link or enclosing base variant!
		switch (pDiagComPrimitiveType) {
			case 1190:
			case 1198:
				// determine access key of location where response was found
				try {
					accessKeyOfLocation = pResponse.getAccessKeyOfLocation();
				} catch (MCDException mcde) {
					debug(true, "Error determining access key of response location.");
					logThrowable(mcde);
					return 1;
				}
				if (accessKeyOfLocation == null) {
					debug(true, "MCDResponse.getAccessKeyOfLocation() returned null!");
					return 2;
				}
				try {
					responseLocationAccessKey = accessKeyOfLocation.getString();
				} catch (MCDException mcde) {
					debug(true, "Error getting string for access key of response location.");
					logThrowable(mcde);
					return 1;
				}
				break;
				
			case 1192:
			case 1197:
			case 1200:
				// These types carry no location of their own, so they are attributed to the
				// logical link and always pass the location filter in handleResponses.
				responseLocationAccessKey = dbLocationAccessKey;
				break;
				
			default:
				break;
		}
		debug(true, "DbLocation of response: " + responseLocationAccessKey);
		
		switch (pDiagComPrimitiveType) {
			case 1190:
			case 1198:
				try {
					debug(true, "Response PDU: " + pResponse.getResponseMessage().getValueAsString());
					// The 8-character prefix loses one character per hex digit of the PDU length,
					// so prefix and digits together always span 8 characters; e.g. a 26-byte PDU
					// gives " <- [ 1A] " and a 500-byte one " <- [1F4] ".
					busTrace(true, getCurrentJobRuntimeAsString() + " <- [   ".substring(0,8-Integer.toHexString(pResponse.getResponseMessage().getBytefield().length).length())  + Integer.toHexString(pResponse.getResponseMessage().getBytefield().length).toUpperCase() + "] " + pResponse.getResponseMessage().getValueAsString());
				} catch (MCDException e) {
					debug(true, "Error getting response message by getValueAsString().");
					logThrowable(e);
					return 1;
				}
				break;
				
			case 1200:
			    
			    // Type 1200 has no response PDU here, so only a pointer to a separate trace file
			    // is written.
			    if (pServiceShortName.equals("SinglJob_SecurAcces")) {
			        busTrace(true, "");
			        busTrace(true, "See MCD3_SecurAcces_*.asc for trace of SinglJob_SecurAcces.");
			        busTrace(true, "");
			    } else if (pServiceShortName.equals("SinglJob_WriteFinge")) {
			        busTrace(true, "");
			        busTrace(true, "See MCD3_WriteFinge_*.asc for trace of SinglJob_WriteFinge.");
			        busTrace(true, "");
			    } else {
			        busTrace(true, "");
			        busTrace(true, "No trace available for SinglJob_SecurAcces - messages might be missing.");
			        busTrace(true, "");
			    }
				break;
				
			default:
				break;
		}
		
		// get state of response
		try {
			responseState = pResponse.getState();
		} catch (MCDException e) {
			debug(true, "Error determining response state.");
			logThrowable(e);
			return 1;
		}
		
		// valid values for responseState are:
		// 	26625 = MCDResponseState_POSITIVE
		//	26626 = MCDResponseState_NEGATIVE
		
		// handle the response depending on the state
		switch (responseState) {
			
			case 26625:
				flashJobStatus = handlePositiveResponse(pDiagComPrimitiveType, pServiceShortName, pRequestParameters, pResponse);
				break;
				
			case 26626:
				flashJobStatus = handleNegativeResponse(pRequestParameters, pResponse);
				break;
				
			default:
				error(true, "Invalid MCDResponseState: " + responseState);
				flashJobStatus = 2;
				break;
		}
		
		trace(true, "Leaving handleResponse(...).");
		
		return flashJobStatus;	
	}

	
	/**
	 * Handle a positive response.
	 * 
	 * @param pDiagComPrimitiveType The type of the processed diag com primitive.
	 * @param pServiceShortName The short name of the service or job the request was based on.
	 * @param pRequestParameters The parameters of the processed request.
	 * @param pResponse The response to be handled.
	 * @return The flash job status resulting from handling the positive response.
	 */
	protected int handlePositiveResponse(int pDiagComPrimitiveType, String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
		
		// Routes positive responses by primitive type; types not listed yield 0.
		int flashJobStatus = 0;
		
		trace(true, "Entering handlePositiveResponse(...).");
		
		debug(true, "Response is positive.");
		
		switch (pDiagComPrimitiveType) {
			
			case 1190:
			case 1198:
				flashJobStatus = handlePositiveServiceResponse(pServiceShortName, pRequestParameters, pResponse);
				break;
				
			case 1192:
			case 1197:
				flashJobStatus = handlePositiveJobResponse(pServiceShortName, pResponse);
				break;
				
			case 1200:
				flashJobStatus = handlePositiveJobResponse(pServiceShortName, pResponse);
				break;
				
			default:
				// ignore
		}
		
		trace(true, "Leaving handlePositiveResponse(...).");
		
		return flashJobStatus;
	}
	
	/**
	 * Dispatches on the exact job short name; any other name yields 2.
	 */
	protected int handlePositiveJobResponse(String pJobShortName, MCDResponse pResponse) {
		
		int flashJobStatus = 0;
		
		trace(true, "Entering handlePositiveJobResponse(...).");
		
		if (pJobShortName.equals("SinglJob_CheckOwnIdent")) {
			flashJobStatus = handlePositiveResponseCheckOwnIdents(pResponse);
		} else if (pJobShortName.equals("SinglJob_SecurAcces")) {
			flashJobStatus = handlePositiveResponseSecurityAccess(pResponse);
		} else if (pJobShortName.equals("SinglJob_WriteFinge")) {
			flashJobStatus = handlePositiveResponseWriteFingerprint(pResponse);
		} else if (pJobShortName.equals("SinglJob_StartCommu")) {
			flashJobStatus = handlePositiveResponseStartCommunication(pResponse);
		}
		else
		{
			debug(true, "*** UNKNOWN job ***: " + pJobShortName);
			flashJobStatus = 2;
		}
		
		trace(true, "Leaving handlePositiveJobResponse(...).");
		
		return flashJobStatus;
	}

	
	/**
	 * Derives the request service id from the first byte of the response PDU and dispatches on it.
	 * An empty PDU or an id without the positive bit yields 1, and an unlisted id yields 2.
	 */
	protected int handlePositiveServiceResponse(String pServiceShortName, MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
		
		int flashJobStatus = 0;
		long numberOfResponseParameters = 0;
		byte[] responseMessage = null;
		String responseMessageString = null;
		byte responseServiceIdentifier = 0;
		byte requestServiceIdentifier  = 0;
		
		trace(true, "Entering handlePositiveServiceResponse(...).");
		
		// get response message
		try {
			responseMessage = pResponse.getResponseMessage().getBytefield();
			responseMessageString = pResponse.getResponseMessage().getValueAsString();
		} catch (MCDException e) {
			error(true, "Error getting response message from response.");
			logThrowable(e);
			return 1;
		}
		
		// positive response contains at least a service identifier
		if (responseMessage.length < 1) {
			error(true, "Error getting response service id from response with length of " + responseMessage.length + " bytes.");
			return 1;
		}
		responseServiceIdentifier = responseMessage[0];
		
		// check response service id
		if (((responseServiceIdentifier & 0x0040) & 0x00FF) == 0) {
			error(true, "The extracted response service id (0x" + Integer.toHexString(responseServiceIdentifier & 0x00FF).toUpperCase() + ") is not a positive response service identifier!");
			return 1;
		}
		// A positive response id is the request id plus 0x40; e.g. 0x50 gives 0x10, and 0xC5 gives
		// 0x85, which as a signed byte is negative.
		requestServiceIdentifier = (byte) (responseServiceIdentifier - 0x40);
		
		
		// a response not covered by the database has no response parameters
		try {
			numberOfResponseParameters = pResponse.getResponseParameters().getCount();
		} catch (MCDException e) {
			error(true, "Error determining number of response parameters.");
			logThrowable(e);
			return 1;
		}
		
		// A response without parameters only triggers a warning and leaves status 0.
		if (numberOfResponseParameters == 0) {
			warn(true, "Ignoring response since it is not covered by a database response: " + responseMessageString);
		} else {
			// dispatch by request service id
			switch (requestServiceIdentifier) {
				case 0x10: // DiagnosticSessionControl
					flashJobStatus = handlePositiveResponseDiagnosticSessionControl(pRequestParameters, pResponse);
					break;
					
				case 0x11: // EcuReset
					flashJobStatus = handlePositiveResponseEcuReset(pRequestParameters, pResponse);
					break;
					
				case 0x28: // CommunicationControl
					flashJobStatus = handlePositiveResponseCommunicationControl(pRequestParameters, pResponse);
					break;
									
				case 0x31: // RoutineControl
					flashJobStatus = handlePositiveResponseRoutineControl(pRequestParameters, pResponse);
					break;

				case 0x34: // RequestDownload
					flashJobStatus = handlePositiveResponseRequestDownload(pResponse);
					break;
					
				case 0x36: // TransferData
					flashJobStatus = handlePositiveResponseTransferData(pRequestParameters, pResponse);
					break;
					
				case 0x37: // RequestTransferExit
					flashJobStatus = handlePositiveResponseRequestTransferExit(pResponse);
					break;
				
				// The cast is required because the switch is on a signed byte and 0x85 is outside
				// its range; it becomes -123, the same value the subtraction above yields for
				// 0xC5.
				case (byte) 0x85: // ControlDTCSetting
					flashJobStatus = handlePositiveResponseControlDTCSetting(pRequestParameters, pResponse);
					break;
				
				default:
					debug(true, "*** UNKNOWN service ***: " + pServiceShortName);
					flashJobStatus = 2;
			}
		}
		
		trace(true, "Leaving handlePositiveServiceResponse(...).");
		
		return flashJobStatus;
	}
	
	protected int handlePositiveResponseDiagnosticSessionControl(MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
		
		int flashJobStatus = 0;
		
		String diagnosticSessionTypeRequest = null;
		String diagnosticSessionTypeResponse = null;
		
		MCDResponseParameters responseParameters = null;
		long p2CanServer = 0;
		long p2StarCanServer = 0;
		
		byte[] responseMessage = null;
		String responseMessageString = null;
		
		trace(true, "Entering handlePositiveResponseDiagnosticSessionControl(...).");
		
		// get diagnostic session type from request
		try {
			diagnosticSessionTypeRequest = pRequestParameters.getItemByName("Param_DiagnSessiType").getValue().getValueAsString();
		} catch (MCDException e) {
			error(true, "Error getting diagnostic session type of request (Param_DiagnSessiType).");
			logThrowable(e);
			return 1;
		}
		
		// get diagnostic session type from response
		try {
			diagnosticSessionTypeResponse = pResponse.getResponseParameters().getItemByName("Param_DiagnSessiType").getValue().getValueAsString();
		} catch (MCDException e) {
			error(true, "Error getting diagnostic session type of response (Param_DiagnSessiType).");
			logThrowable(e);
			return 1;
		}
		
		// consistency check
		if (!diagnosticSessionTypeResponse.equals(diagnosticSessionTypeRequest)) {
			error(true, "diagnosticSessionType of response does NOT match request: " + diagnosticSessionTypeRequest + " / " + diagnosticSessionTypeResponse);
			return 7;
		}
		
		
		// get response parameters
		try {
			responseParameters = pResponse.getResponseParameters();
		} catch (MCDException e) {
			error(true, "Error getting response parameters.");
			logThrowable(e);
			return 1;
		}
		
		
		// get P2CanServer from response
		try {
			// Failing to read either timing ends the handler with status 0, so the session change
			// counts as successful and the previous timings stay in force.
			p2CanServer = responseParameters.getItemByName("Param_StandTiminP2Serve").getValue().getUint32();
		} catch (MCDException e) {
			error(true, "Error reading Param_StandTiminP2Serve from response.");
			logThrowable(e);
			warn(true, "Leaving session timings untouched since new timings could not be extracted from response!");
			return 0;
		}
		info(true, "Current value of P2_CAN_Server is: " + p2CanServer + " ms.");
		
		// get P2*CanServer from response
		try {
			p2StarCanServer  = responseParameters.getItemByName("Param_ExtenTiminP2Serve").getValue().getUint32();
		} catch (MCDException e) {
			error(true, "Error reading Param_ExtenTiminP2Serve from response.");
			logThrowable(e);
			warn(true, "Leaving session timings untouched since new timings could not be extracted from response!");
			return 0;
		}
		info(true, "Current value of P2*_CAN_Server is: " + p2StarCanServer + " ms.");
		
		// P2* is capped only when the PDU-API is not used; e.g. with a saved transmission time of
		// 500 ms the cap is 65000 ms.
		if (!isPduApiUsed && p2StarCanServer > 65500 - savedCanTransmissionTime) {
			warn(true, "Provided value of P2*_CAN_Server exceeds maximum timeout supported by Softing EIDBSS firmware (" + (65500 - savedCanTransmissionTime) + " ms)...");
			warn(true, "... limiting P2*_CAN_Server to maximum supported value.");
			p2StarCanServer = (int) (65500 - savedCanTransmissionTime);
			info(true, "Current value of P2*_CAN_Server is now: " + p2StarCanServer + " ms.");
		}
		
		try {
			flashJobStatus = updateSessionTimings(this.protocolParameterSet, p2CanServer, p2StarCanServer);
		} catch (MCDException mcde) {
			error(true, "Error updating session timings.");
			logThrowable(mcde);
			return 1;
		}	
		
		// was the update of P2_CanServer timing successful?
		if (flashJobStatus != 0)
			return flashJobStatus;
		
		
		// remaining bytes in response?
		try {
			responseMessage = pResponse.getResponseMessage().getBytefield();
		} catch (MCDException e) {
			error(true, "Error getting response message.");
			logThrowable(e);
			return 1;
		}
		// Service id, session type and four bytes for the two timings make six bytes; anything
		// longer is only logged, not treated as an error.
		if (responseMessage.length > (1 + 1 + 4)) {
			try {
				responseMessageString = pResponse.getResponseMessage().getValueAsString();
			} catch (MCDException e) {
				error(true, "Error getting response message as string.");
				logThrowable(e);
				return 1;
			}
			warn(true, "Unexpected additional response parameters: " + responseMessageString);
		}
		
		trace(true, "Leaving handlePositiveResponseDiagnosticSessionControl(...).");
		
		return flashJobStatus;
	}
	
	protected int handlePositiveResponseEcuReset(MCDRequestParameters pRequestParameters, MCDResponse pResponse) {
		
		int flashJobStatus = 0;
		
		String resetTypeRequest = null;
		String resetTypeResponse = null;
		
		byte[] responseMessage = null;
		String responseMessageString = null;
		
		trace(true, "Entering handlePositiveResponseEcuReset(...).");
		
		// get reset type from request
		try {
			resetTypeRequest = pRequestParameters.getItemByName("Param_ResetType").getValue().getValueAsString();
		} catch (MCDException e) {
			error(true, "Error getting reset type of request (Param_ResetType).");
			logThrowable(e);
			return 1;
		}
		
		// get reset type from response
		try {
			resetTypeResponse = pResponse.getResponseParameters().getItemByName("Param_ResetType").getValue().getValueAsString();
		} catch (MCDException e) {
			error(true, "Error getting reset type of response (Param_ResetType).");
			logThrowable(e);
			return 1;
		}
		
		// consistency check
		if (!resetTypeResponse.equals(resetTypeRequest)) {
			error(true, "resetType of response does NOT match request: " + resetTypeRequest + " / " + resetTypeResponse);
			return 7;
		}
		
		// remaining bytes in response?
		try {
			responseMessage = pResponse.getResponseMessage().getBytefield();
		} catch (MCDException e) {
			error(true, "Error getting response message.");
			logThrowable(e);
			return 1;
		}
		// Service id plus reset type make two bytes; longer responses are only logged.
		if (responseMessage.length > (1 + 1)) {
			try {
				responseMessageString = pResponse.getResponseMessage().getValueAsString();
			} catch (MCDException e) {
				error(true, "Error getting response message as string.");
				logThrowable(e);
				return 1;
			}
			warn(true, "Unexpected additional response parameters: " + responseMessageString);
		}
		
		trace(true, "Leaving handlePositiveResponseEcuReset(...).");
		
		return flashJobStatus;
	}
	
	
	/**
	 * Takes the completion status and the list of outdated data blocks from the
	 * SinglJob_CheckOwnIdent response. Each block is read as a structure with
	 * Param_DataBlockSHORTNAME, falling back to its plain value.
	 */
	protected int handlePositiveResponseCheckOwnIdents(MCDResponse pResponse) {
		
		int flashJobStatus = 0;
		String jobCompletionStatusCheckOwnIdents = null;
		
		MCDResponseParameters outDatedDataBlocks = null;
		String dataBlockName = null;
		
		trace(true, "Entering handlePositiveResponseCheckOwnIdents(...).");
		
		// get job completion status
		try {
			jobCompletionStatusCheckOwnIdents = pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu").getValue().getValueAsString();
		} catch (MCDException e) {
			error(true, "Error getting job completion status (OPA_JobComplStatu).");
			logThrowable(e);
			return 1;
		}
		info(true, "Completion status of Check OWN-IDENTS is: " + jobCompletionStatusCheckOwnIdents + ".");
		// Exact string comparison; any other status text disables partial programming, yet 0 is
		// returned so the flash job continues and outdatedDataBlocks keeps its previous content.
		if (!jobCompletionStatusCheckOwnIdents.equals("Job completed successfully")) {
			debug(true, "Disabling partial programming due to errors during OWN-IDENT check!");
			partialFlashProgrammingEnabled = false;	
			flashJobStatus = 0;
		} else {
			// allocate container to store data block SHORTNAMES
			outdatedDataBlocks = new HashSet();
			// get outdated data blocks
			try {
				// A fresh set has just replaced the previous one. If reading fails partway, the
				// set keeps the names gathered so far and 1 is returned.
				outDatedDataBlocks = pResponse.getResponseParameters().getItemByName("OPA_OutdaDataBlock").getParameters();
				
				debug(true, "Got " + outDatedDataBlocks.getCount() + " outdated data blocks.");
				
				for (int i = 0; i < outDatedDataBlocks.getCount(); i++) {
					try {
						// data block given as structure with SHORTNAME parameter
						dataBlockName = outDatedDataBlocks.getItemByIndex(i).getParameters().getItemByName("Param_DataBlockSHORTNAME").getValue().getValueAsString();
					} catch (MCDException mcde) {
						// data block given as plain value
						dataBlockName = outDatedDataBlocks.getItemByIndex(i).getValue().getValueAsString();						
					}
					debug(true, "outdated data block: " + dataBlockName);
					// Duplicate names collapse into one entry.
					outdatedDataBlocks.add(dataBlockName);
				}
			} catch (MCDException e) {
				error(true, "Error getting outdated data blocks (OPA_OutdaDataBlock).");
				logThrowable(e);
				return 1;
			}
			
			flashJobStatus = 0;
		}
		
		trace(true, "Leaving handlePositiveResponseCheckOwnIdents(...).");
		
		return flashJobStatus;
	}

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

    /**
     * Handles responses to UDS Transfer Data service.
     *
     * @param pRequestParameters parameter records to send
     * @param pResponse          response
     *
     * @return flash job status (0: ok; >0: error)
     */
    protected int handlePositiveResponseTransferData(final MCDRequestParameters pRequestParameters,
            final MCDResponse pResponse) {
        // declarations
        int flashJobStatus = 0;
        byte blockSequenceCounterRequest = 0;
        byte blockSequenceCounterResponse = 0;
        int transferRequestParameterRecordLength = 0;
        byte[] responseMessage = null;
        String responseMessageString = null;

        // trace log
        trace(true, "Entering handlePositiveResponseTransferData(...).");

        // get current block sequence counter in request
        try {
            // Only the low 8 bits of the UINT32 value are kept. The response value gets the same
            // cast, so request and response are compared as bytes.
            blockSequenceCounterRequest =
                (byte)pRequestParameters.getItemByName("Param_BlockSequeCount").getValue().getUint32();
        } catch (MCDException e) {
            error(true, "Error getting block sequence counter of request (Param_BlockSequeCount).");
            logThrowable(e);
            return 1;
        }

        // check current block sequence counter in response
        try {
            blockSequenceCounterResponse =
                (byte)pResponse.getResponseParameters().getItemByName("Param_BlockSequeCount").getValue().getUint32();
        } catch (MCDException e) {
            error(true, "Error getting block sequence counter of response (Param_BlockSequeCount).");
            logThrowable(e);
            return 1;
        }
        // On a mismatch, return before any counter changes, so the chunk, the block counter and
        // the repetition count stay where they were and the caller sees status 11.
        if (blockSequenceCounterResponse != blockSequenceCounterRequest) {
            error(true, "blockSequenceCounter of response does NOT match request: " + blockSequenceCounterRequest
                + " / " + blockSequenceCounterResponse);
            return 11;
        }

        // determine length of transfer request parameter record in bytes
        try {
            // The length of the data bytes actually sent in this request is added to the total,
            // not a planned chunk size, so the last, shorter block is counted correctly.
            transferRequestParameterRecordLength =
                pRequestParameters.getItemByName("Param_TransRequeParamRecor").getValue().getBytefield().length;
        } catch (MCDException e) {
            error(true, "Error getting length of transfer request parameter record of request "
                + "(Param_TransRequeParamRecor).");
            logThrowable(e);
            return 1;
        }

        // update total bytes counter
        totalNumberOfBytesTransferred = totalNumberOfBytesTransferred + transferRequestParameterRecordLength;

        // switch to next block sequence counter
        currentBlockSequenceCounter++;

        // switch to next data chunk
        currentDataChunk++;

        // reset number of transfer data repetitions
        numberOfTransferDataRepetitions = 0;

        // debug output
        debug(true, "totalNumberOfBytesTransferred: " + totalNumberOfBytesTransferred);
        debug(true, "totalNumberOfBytesToTransfer: " + totalNumberOfBytesToTransfer);

        // update job progress info
        setJobProgress(10 + (long)(totalNumberOfBytesTransferred * 80) / totalNumberOfBytesToTransfer);

        // test for unexpected additional response parameters
        try {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        } catch (MCDException e) {
            error(true, "Error getting response message.");
            logThrowable(e);
            return 1;
        }
        // Two bytes are expected here: the response service ID and the echoed block counter. A
        // longer message only raises a warning and the status stays 0.
        if (responseMessage.length > 2) {
            try {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            } catch (MCDException e) {
                error(true, "Error getting response message as string.");
                logThrowable(e);
                return 1;
            }
            warn(true, "Unexpected additional response parameters: " + responseMessageString);
        }

        // trace log
        trace(true, "Leaving handlePositiveResponseTransferData(...).");

        return flashJobStatus;
    }

    /**
     * Handles responses to UDS Request Transfer Exit service.
     *
     * @param pResponse response
     *
     * @return flash job status (0: ok; >0: error)
     */
    protected int handlePositiveResponseRequestTransferExit(final MCDResponse pResponse) {
        // declarations
        int flashJobStatus = 0;
        byte[] responseMessage = null;
        String responseMessageString = null;

        // trace log
        trace(true, "Entering handlePositiveResponseRequestTransferExit(...).");

        // test for unexpected additional response parameters
        try {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        } catch (MCDException e) {
            error(true, "Error getting response message.");
            logThrowable(e);
            return 1;
        }
        // Only the response service ID byte is expected, so anything past one byte triggers the
        // warning. The status stays 0.
        if (responseMessage.length > 1) {
            try {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            } catch (MCDException e) {
                error(true, "Error getting response message as string.");
                logThrowable(e);
                return 1;
            }
            warn(true, "Unexpected additional response parameters: " + responseMessageString);
        }

        // trace log
        trace(true, "Leaving handlePositiveResponseRequestTransferExit(...).");

        return flashJobStatus;
    }

    /**
     * Handles responses to UDS Control DTC Setting service.
     *
     * @param pRequestParameters parameter records to send
     * @param pResponse          response
     *
     * @return flash job status (0: ok; >0: error)
     */
    protected int handlePositiveResponseControlDTCSetting(final MCDRequestParameters pRequestParameters,
            final MCDResponse pResponse) {
        // declarations
        int flashJobStatus = 0;
        byte[] responseMessage = null;
        String responseMessageString = null;

        // trace log
        trace(true, "Entering handlePositiveResponseControlDTCSetting(...).");

        // test for unexpected additional response parameters
        try {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        } catch (MCDException e) {
            error(true, "Error getting response message.");
            logThrowable(e);
            return 1;
        }
        // Two bytes are expected: the response service ID and one echoed byte. Extra bytes only
        // raise a warning.
        if (responseMessage.length > 2) {
            try {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            } catch (MCDException e) {
                error(true, "Error getting response message as string.");
                logThrowable(e);
                return 1;
            }
            warn(true, "Unexpected additional response parameters: " + responseMessageString);
        }

        // trace log
        trace(true, "Leaving handlePositiveResponseControlDTCSetting(...).");

        return flashJobStatus;
    }

    /**
     * Handles negative responses.
     *
     * @param pRequestParameters parameter records to send
     * @param pResponse          response
     *
     * @return flash job status (>0: error)
     */
    protected int handleNegativeResponse(final MCDRequestParameters pRequestParameters, final MCDResponse pResponse) {
        // declarations
        int flashJobStatus = 0;
        byte requestServiceIdentifierRequest = 0;
        byte requestServiceIdentifierResponse = 0;
        String negativeResponseCode = null;
        byte nrc = 0;
        byte[] responseMessage = null;
        String responseMessageString = null;
        long i = 0;

        // trace log
        trace(true, "Entering handleNegativeResponse(...).");
        debug(true, "Response is negative.");

        // check response length
        try {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        } catch (MCDException e) {
            error(true, "Error getting response message.");
            logThrowable(e);
            return 1;
        }
        // Only in the three-byte case are the service ID and NRC extracted. Other lengths are just
        // logged as a string.
        if (responseMessage.length == 3) // service ID (for reflection), SID_NR and NRC are there
        {
            // get request service identifier from request parameters for later comparison
            try {
                // The first request parameter whose short name ends in "RequeServiId" is used. If
                // none matches, the request value stays 0.
                for (i = 0; i < pRequestParameters.getCount(); i++) {
                    if (pRequestParameters.getItemByIndex(i).getShortName().endsWith("RequeServiId")) {
                        requestServiceIdentifierRequest =
                            (byte)pRequestParameters.getItemByIndex(i).getValue().getUint32();
                        break;
                    }
                }
            } catch (MCDException e) {
                error(true, "Error getting request service identifier from request.");
                logThrowable(e);
                return 1;
            }

            // get request service identifier from response parameters for later comparison
            try {
                debug(true, "Datatype of request SID: " +
                    decodeMcdDataType(pResponse
                                        .getResponseParameters()
                                        .getItemByName("Param_RequeServiIdent")
                                        .getValue()
                                        .getDataType()));
                // Where the service ID is read from depends on the value's MCD data type. For type
                // 3 it is the first byte of the parameter's own bytefield. For types 14 and 1 it
                // is byte 1 of the raw message. Any other type ends the handler with status 1.
                if (pResponse
                        .getResponseParameters()
                        .getItemByName("Param_RequeServiIdent")
                        .getValue()
                        .getDataType() == 3) {
                    requestServiceIdentifierResponse =
                        (byte)(pResponse
                                   .getResponseParameters()
                                   .getItemByName("Param_RequeServiIdent")
                                   .getValue()
                                   .getBytefield()[0] & 0x00FF);
                } else if (pResponse
                               .getResponseParameters()
                               .getItemByName("Param_RequeServiIdent")
                               .getValue()
                               .getDataType() ==
                    14
                    ||
                    pResponse
                        .getResponseParameters()
                        .getItemByName("Param_RequeServiIdent")
                        .getValue()
                        .getDataType() ==
                    1) {
                    requestServiceIdentifierResponse = (byte)(pResponse.getResponseMessage().getBytefield()[1] & 0x00FF);
                } else {
                    error(true,
                          "Error getting request service identifier (Param_RequeServiIdent) from response.");
                    requestServiceIdentifierResponse = 0;
                    return 1;
                }
            } catch (MCDException e) {
                error(true, "Error getting request service identifier (Param_RequeServiIdent) from response.");
                logThrowable(e);
                return 1;
            }

            // get response parameter negative response code from response parameters
            try {
                // The NRC text is looked up by exact short name. If no parameter matches, it stays
                // null and the debug line shows "null".
                for (i = 0; i < pResponse.getResponseParameters().getCount(); i++) {
                    if (pResponse
                            .getResponseParameters()
                            .getItemByIndex(i)
                            .getShortName()
                            .equals("Param_NegatRespoCode")) {
                        negativeResponseCode = pResponse.getResponseParameters().getItemByIndex(i).getValue().getValueAsString();
                        break;
                    }
                }
            } catch (MCDException e) {
                error(true, "Error getting negative response code (Param_NegatRespoCode) from response.");
                logThrowable(e);
                return 1;
            }

            // get negative response code from response
            try {
                // The NRC byte is read from the raw message at index 2. This is safe because this
                // branch only runs for three-byte messages.
                nrc = pResponse.getResponseMessage().getBytefield()[2];
            } catch (MCDException e) {
                error(true, "Error getting negative response code (byte 2) from response.");
                logThrowable(e);
                return 1;
            }

            // debug output
            debug(true, "- Service ID: 0x" + Integer.toHexString(requestServiceIdentifierResponse & 0x00FF));
            debug(true, "- NRC       : 0x" + Integer.toHexString(nrc) + " (" + negativeResponseCode + ")");

            // check service identifier
            if (requestServiceIdentifierResponse != requestServiceIdentifierRequest) {
                error(true,
                      "Request service identifier of response does NOT match request: 0x" +
                          Integer.toHexString(requestServiceIdentifierRequest) +
                          " / " +
                          Integer.toHexString(requestServiceIdentifierResponse));
            }
        } else {
            try {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            } catch (MCDException e) {
                error(true, "Error getting response message as string.");
                logThrowable(e);
                return 1;
            }
            // Messages shorter than three bytes are logged only at debug level. Longer ones raise
            // a warning. Both fall through to status 12.
            if (responseMessage.length < 3) {
                debug(true,
                      "Negative response has invalid length of " + responseMessage.length + " bytes: " +
                          responseMessageString);
            } else if (responseMessage.length > 3) {
                warn(true, "Unexpected additional response parameters: " + responseMessageString);
            }
        }

        // all NRCs lead to the same job status
        flashJobStatus = 12;

        // trace log
        trace(true, "Leaving handleNegativeResponse(...).");

        return flashJobStatus;
    }

    /**
     * Handles errors returned by current DiagComPrimitive.
     *
     * @param pErrors error collection
     *
     * @return flash job status (0: ok; >0: error)
     */
    protected int handleErrors(final MCDErrors pErrors) {
        // declarations
        long numberOfErrors = 0;
        long i = 0;
        MCDError error = null;

        // trace log
        trace(true, "Entering handleErrors(...).");

        // get number of errors
        try {
            numberOfErrors = pErrors.getCount();
        } catch (MCDException e) {
            error(true, "Error determining number of errors.");
            logThrowable(e);
            return 1;
        }

        // output all errors contained in diagComPrimitive error collection
        debug(true, "diagComPrimitive has " + numberOfErrors + " errors.");
        // An empty collection is not an error. The method returns 0 in that case and also when
        // errors are listed. It returns 1 only if the collection itself cannot be read.
        if (numberOfErrors == 0) {
            debug(true, "Collection of errors is empty - NO errors occured.");
        } else {
            // The index is a long because the MCD collection uses long counts and indexes.
            for (i = 0; i < numberOfErrors; i++) {
                // get error from collection
                try {
                    // If one entry cannot be read, the method stops there with status 1, and the
                    // remaining errors are not logged.
                    error = pErrors.getItemByIndex(i);
                } catch (MCDException e) {
                    error(true, "Error getting error with index " + i + ".");
                    logThrowable(e);
                    return 1;
                }

                // decode individual error and show content
                logMcdError(error);
            }
        }

        // trace log
        trace(true, "Leaving handleErrors(...).");

        return 0;
    }

    /**
     * Determines Negative Response Code (NRC) message from byte value.
     *
     * @param bNRC NRC byte value
     *
     * @return text representation of NRC
     */
    protected String getNrcDescription(final byte bNRC) {
        // choose depending on NRC
        trace(true, "Entering getNrcDescription(...).");
        // The switch is on a signed byte, so every case label is cast to byte. Codes from 0x80
        // upward become negative values and still match.
        switch (bNRC) {
            case (byte)0x10:
                return "generalReject";
            case (byte)0x11:
                return "serviceNotSupported";
            case (byte)0x12:
                return "subFunctionNotSupported";
            case (byte)0x13:
                return "incorrectMessageLengthOrInvalidFormat";
            case (byte)0x14:
                return "responseTooLong";
            case (byte)0x21:
                return "busyRepeatRequest";
            case (byte)0x22:
                return "conditionsNotCorrect";
            case (byte)0x24:
                return "requestSequenceError";
            case (byte)0x25:
                return "noResponseFromSubnetComponent";
            case (byte)0x26:
                return "failurePreventsExecutionOfRequestedAction";
            case (byte)0x31:
                return "requestOutOfRange";
            case (byte)0x33:
                return "securityAccessDenied";
            case (byte)0x35:
                return "invalidKey";
            case (byte)0x36:
                return "exceedNumberOfAttempts";
            case (byte)0x37:
                return "requiredTimeDelayNotExpired";
            case (byte)0x70:
                return "uploadDownloadNotAccepted";
            case (byte)0x71:
                return "transferDataSuspended";
            case (byte)0x72:
                return "generalProgrammingFailure";
            case (byte)0x73:
                return "wrongBlockSequenceCounter";
            case (byte)0x78:
                return "requestCorrectlyReceived-ResponsePending";
            case (byte)0x7E:
                return "subFunctionNotSupportedInActiveSession";
            case (byte)0x7F:
                return "serviceNotSupportedInActiveSession";
            case (byte)0x81:
                return "rpmTooHigh";
            case (byte)0x82:
                return "rpmTooLow";
            case (byte)0x83:
                return "engineIsRunning";
            case (byte)0x84:
                return "engineIsNotRunning";
            case (byte)0x85:
                return "engineRunTimeTooLow";
            case (byte)0x86:
                return "temperatureTooHigh";
            case (byte)0x87:
                return "temperatureTooLow";
            case (byte)0x88:
                return "vehicleSpeedTooHigh";
            case (byte)0x89:
                return "vehicleSpeedTooLow";
            case (byte)0x8A:
                return "throttle/PedalTooHigh";
            case (byte)0x8B:
                return "throttle/PedalTooLow";
            case (byte)0x8C:
                return "transmissionRangeNotInNeutral";
            case (byte)0x8D:
                return "transmissionRangeNotInGear";
            case (byte)0x8F:
                return "brakeSwitch(es)NotClosed (Brake Pedal not pressed or not applied)";
            case (byte)0x90:
                return "shifterLeverNotInPark";
            case (byte)0x91:
                return "torqueConverterClutchLocked";
            case (byte)0x92:
                return "voltageTooHigh";
            case (byte)0x93:
                return "voltageTooLow";
            // Any code not listed above falls back to a marker text followed by its hex value.
            default:
                return "*** UNKNOWN NRC ***: " + Integer.toHexString(bNRC).toUpperCase();
        }
    }

    /**
     * Retrieves a protocol parameter as string from a protocol parameter set.
     *
     * @param pProtocolParameterSet protocol parameter set
     * @param pComParamName         SHORT-NAME of parameter
     *
     * @return value of requested protocol parameter as string
     *
     * @throws MCDException ASAM MCD3 exception
     */
    protected String getProtocolParameterString(final MCDProtocolParameterSet pProtocolParameterSet,
            final String pComParamName)
        throws MCDException {
        // declarations
        MCDValue mcdValue = null;
        String value = null;

        // trace log
        trace(true, "Entering getProtocolParameterString(...).");

        // get MCDValue of specified protocol parameter
        try {
            // Failures are logged only at debug level and rethrown unchanged, so the caller
            // decides how to report them.
            mcdValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
        } catch (MCDException mcde) {
            debug(true, "Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }

        // get required information from MCDValue of specified protocol parameter
        try {
            value = mcdValue.getValueAsString();
        } catch (MCDException mcde) {
            debug(true, "Error getting UNICODE2STRING value of protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }

        // trace log
        trace(true, "Leaving getProtocolParameterString(...).");

        return value;
    }

    /**
     * Retrieves an unsigned integer protocol parameter value from a protocol parameter set.
     *
     * @param pProtocolParameterSet protocol parameter set
     * @param pComParamName         SHORT-NAME of parameter
     *
     * @return value of requested protocol parameter as integer
     *
     * @throws MCDException ASAM MCD3 exception
     */
    protected long getProtocolParameterUint32(final MCDProtocolParameterSet pProtocolParameterSet,
            final String pComParamName)
        throws MCDException {
        // declarations
        MCDValue mcdValue = null;
        // This -1 is never returned. The method either returns the read value or throws.
        long value = -1;

        // trace log
        trace(true, "Entering getProtocolParameterUint32(...).");

        // get MCDValue of specified protocol parameter
        try {
            mcdValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
        } catch (MCDException mcde) {
            debug(true, "Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }

        // get required information from MCDValue of specified protocol parameter
        try {
            value = mcdValue.getUint32();
        } catch (MCDException mcde) {
            debug(true, "Error getting UINT32 value of protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }

        // trace log
        trace(true, "Leaving getProtocolParameterUint32(...).");

        return value;
    }

    /**
     * Retrieves a protocol parameter value from a protocol parameter set.
     *
     * @param pProtocolParameterSet protocol parameter set
     * @param pComParamName         SHORT-NAME of parameter
     *
     * @return value of requested protocol parameter
     *
     * @throws MCDException ASAM MCD3 exception
     */
    protected MCDValue getProtocolParameterValue(final MCDProtocolParameterSet pProtocolParameterSet,
            final String pComParamName)
        throws MCDException {
        // declarations
        MCDValue comParamValue = null;
        MCDRequestParameter comParam = null;

        // trace log
        trace(true, "Entering getProtocolParameterValue(...).");

        // refetch protocol parameters from interface
        try {
            // The value is fetched from the interface first, so the lookup below reads the
            // interface's current value rather than an older one.
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);
        } catch (MCDException mcde) {
            debug(true,
                  "Error fetching protocol parameter with SHORT-NAME \"" + pComParamName + "\" from interface.");
            throw mcde;
        }

        // get protocol parameter from list of protocol parameters
        try {
            // The lookup uses the protocolParameters field, so the name must exist in that list as
            // well as in the set.
            comParam = protocolParameters.getItemByName(pComParamName);
        } catch (MCDException mcde) {
            debug(true, "Error getting protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }

        // get value of protocol parameter
        try {
            comParamValue = comParam.getValue();
        } catch (MCDException mcde) {
            debug(true, "Error getting MCDValue of protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }

        // trace log
        trace(true, "Leaving getProtocolParameterValue(...).");

        return comParamValue;
    }

    /**
     * Sets a protocol parameter of a protocol parameter set.
     *
     * @param pProtocolParameterSet protocol parameter set
     * @param pComParamName         the SHORT-NAME of the protocol parameter to set
     * @param pValue                the STRING value to set the protocol parameter to
     *
     * @return result result object
     *
     * @throws MCDException ASAM MCD3 exception
     */
    protected MCDResult setProtocolParameterValue(final MCDProtocolParameterSet pProtocolParameterSet,
            final String pComParamName, final String pValue)
        throws MCDException {
        // declarations
        MCDRequestParameter comParam = null;
        MCDValue comParamValue = null;
        MCDResult result = null;
        String currentValue = null;

        // trace log
        trace(true, "Entering setProtocolParameterValue(...).");

        // refetch protocol parameters from interface
        try {
            // Fetch first, so the "from" value logged below is the interface's current value.
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);
        } catch (MCDException mcde) {
            error(true,
                  "Error fetching protocol parameter with SHORT-NAME \"" + pComParamName + "\" from interface!");
            logThrowable(mcde);
            throw mcde;
        }

        // get protocol parameter from list of protocol parameters
        try {
            comParam = protocolParameters.getItemByName(pComParamName);
        } catch (MCDException mcde) {
            error(true, "Error getting protocol parameter \"" + pComParamName + "\".");
            logThrowable(mcde);
            throw mcde;
        }

        // get current value of protocol parameter
        try {
            comParamValue = comParam.getValue();
        } catch (MCDException mcde) {
            error(true, "Error getting value for protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }
        try {
            currentValue = comParamValue.getValueAsString();
        } catch (MCDException mcde) {
            error(true,
                  "Error getting current value of protocol parameter \"" + pComParamName +
                      "\".");
            throw mcde;
        }

        // debug information
        debug(true,
              "Setting value of protocol parameter \"" + pComParamName + "\" from " +
                  currentValue +
                  " to " + pValue + ".");

        try {
            // The value object is changed first and then assigned back to the parameter. Both
            // steps are needed for the parameter to hold the new string.
            comParamValue.setValueAsString(pValue);
            comParam.setValue(comParamValue);
        } catch (MCDException mcde) {
            error(true,
                  "Error setting value of protocol parameter \"" + pComParamName + "\" to " +
                      pValue +
                      ".");
            throw mcde;
        }

        // update list of protocol parameters
        updateProtocolParameters(pProtocolParameterSet);

        // verify update
        if (logLevel >= 5) {
            try {
                pProtocolParameterSet.fetchValueFromInterface(pComParamName);
            } catch (MCDException mcde) {
                error(true, "Error fetching new protocol parameter value of \"" + pComParamName + "\" from interface!");
                throw mcde;
            }
            try {
                debug(true, "New value of \"" + pComParamName + "\" is " +
                    protocolParameters.getItemByName(pComParamName).getValue().getValueAsString());
            } catch (MCDException mcde) {
                error(true, "Error getting new value of \"" + pComParamName + "\".");
                throw mcde;
            }
        }

        // trace log
        trace(true, "Leaving setProtocolParameterValue(...).");

        return result;
    }

    /**
     * Sets a protocol parameter of a protocol parameter set.
     *
     * @param pProtocolParameterSet protocol parameter set
     * @param pComParamName         the SHORT-NAME of the protocol parameter to set
     * @param pValue                the integer value to set the protocol parameter to
     *
     * @return result result object
     *
     * @throws MCDException ASAM MCD3 exception
     */
    protected MCDResult setProtocolParameterValue(final MCDProtocolParameterSet pProtocolParameterSet,
            final String pComParamName, final long pValue)
        throws MCDException {
        // declarations
        MCDRequestParameter comParam = null;
        MCDValue comParamValue = null;
        MCDResult result = null;
        long currentValue = -1;

        // trace log
        trace(true, "Entering setProtocolParameterValue(...).");

        // refetch protocol parameters from interface
        try {
            // Same order as the string overload: fetch, look up, read the current value, write,
            // then update the set.
            pProtocolParameterSet.fetchValueFromInterface(pComParamName);
        } catch (MCDException mcde) {
            error(true, "Error fetching protocol parameter values from interface.");
            throw mcde;
        }

        // get protocol parameter from list of protocol parameters
        try {
            comParam = protocolParameters.getItemByName(pComParamName);
        } catch (MCDException mcde) {
            error(true, "Error getting protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }

        // get current value of protocol parameter
        try {
            comParamValue = comParam.getValue();
        } catch (MCDException mcde) {
            error(true, "Error getting value for protocol parameter \"" + pComParamName + "\".");
            throw mcde;
        }
        try {
            currentValue = comParamValue.getUint32();
        } catch (MCDException mcde) {
            error(true,
                  "Error getting current value of protocol parameter \"" + pComParamName +
                      "\".");
            throw mcde;
        }

        // debug information
        debug(true,
              "Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue +
                  " to " +
                  pValue + ".");

        try {
            // The new value is written as UINT32 from a long argument, so the range the MCD value
            // accepts applies.
            comParamValue.setUint32(pValue);
            // Assigning the value object back to the parameter is what makes the change take
            // effect before the update call.
            comParam.setValue(comParamValue);
        } catch (MCDException mcde) {
            error(true,
                  "Error setting value of protocol parameter \"" + pComParamName + "\" to " +
                      pValue +
                      ".");
            throw mcde;
        }

        // update list of protocol parameters
        updateProtocolParameters(pProtocolParameterSet);

        // trace log
        trace(true, "Leaving setProtocolParameterValue(...).");

        return result;
    }
    
	/**
	 * Reads flash data.
	 *  
	 * @param	MCDDbFlashSession	pDbFlashSession		The database flash session.
	 * @return  int the job status value (0: OK).
	 */
    protected int bdmReadFlashData(MCDDbFlashSession pDbFlashSession)
	{
		// On success the method returns jobStatus as it was on entry, so an earlier status passes
		// through. A return of 1 means the database data could not be read.
		int currentJobStatus = jobStatus;
        MCDDbFlashDataBlock dbFlashDataBlock;
        byte[] flashData;

		//
		// get binary data
		//
		try
		{
			// Only the first data block and its first segment are read, and any others in the
			// session are ignored.
			dbFlashDataBlock = pDbFlashSession.getDbDataBlocks().getItemByIndex(0);
		}
		catch (MCDException e)
		{
			error(true, "Error getting first (and only) DATABLOCK of SESSION.");
			logThrowable(e);
			return 1;
		}
		try
		{
            flashData = dbFlashDataBlock.getDbFlashSegments().getItemByIndex(0).
                            getBinaryData();
		}
		catch (MCDException e)
		{
			error(true, "Error getting binary data from DATABLOCK.");
			logThrowable(e);
			return 1;
		}

		debug(true, "got binary data - length = " +
						flashData.length);

		//
		// calculate number of flash pages
		//

		// divide flash data size by size of one page
		bdmNumberOfFlashPages = (short) (flashData.length/512);
		debug(true, "BDM_NUMBER_OF_FLASH_PAGES: " +
				bdmNumberOfFlashPages);

		// check if data size is divisible by size of one page
		if (flashData.length % 512 != 0)
		{
			bdmNumberOfFlashPages++;
		}

		//
		// create partial checksum arrays
		//
		bdmPartialChecksumStartPages = new short[BDM_PARTIAL_CHECKSUMS];
		bdmPartialChecksumNumberOfPages = new byte[BDM_PARTIAL_CHECKSUMS];
		short numberOfFlashPagesToCheck = bdmNumberOfFlashPages;
		short tmpNumberOfFlashPages = bdmNumberOfFlashPages;
		// Rounds the page count up so it divides evenly by the partial checksum count, one power
		// of two at a time. With the default 178 pages and four partial checksums: 178 is even,
		// 178 % 4 = 2, so 2 is added, giving 180.
		for (int i=1; (byte)Math.pow(2.0,i)<=BDM_PARTIAL_CHECKSUMS; i++)
		{
			if (tmpNumberOfFlashPages % (byte) Math.pow(2.0,i) != 0)
			{
				tmpNumberOfFlashPages = (short) (tmpNumberOfFlashPages+(byte)(Math.pow(2.0,i-1)));
			}
			debug(true, "tmpNumberOfFlashPages: " +
							tmpNumberOfFlashPages);
		}
		// Splits the rounded count into equal slices, and the last slice takes what remains of the
		// real pages. For 178 pages rounded to 180 with four slices, the starts are 0, 45, 90, 135
		// and the sizes are 45, 45, 45, 43.
		for (int i=0; i<BDM_PARTIAL_CHECKSUMS; i++)
		{
			bdmPartialChecksumStartPages[i] = 
				(short) (tmpNumberOfFlashPages/BDM_PARTIAL_CHECKSUMS*i);
			if (numberOfFlashPagesToCheck >=
				(tmpNumberOfFlashPages/BDM_PARTIAL_CHECKSUMS))
			{
				// Slice sizes are stored as bytes, so a slice of more than 127 pages would wrap to
				// a negative count.
				bdmPartialChecksumNumberOfPages[i] = 
					(byte) (tmpNumberOfFlashPages/BDM_PARTIAL_CHECKSUMS);
			}
			else
			{
				bdmPartialChecksumNumberOfPages[i] = 
					(byte) numberOfFlashPagesToCheck;
			}
			debug(true, "this.bdmPartialChecksumNumberOfPages[" +
							i + 
							"]: " +
							bdmPartialChecksumNumberOfPages[i]);
			numberOfFlashPagesToCheck = (short) 
				(numberOfFlashPagesToCheck - 
					(short) bdmPartialChecksumNumberOfPages[i]);
		}
		debug(true, "Number of partial checksums: " +
						BDM_PARTIAL_CHECKSUMS);
		// list the pages covered by each partial checksum
		for (int i=0; i<BDM_PARTIAL_CHECKSUMS; i++)
		{
			debug(true, "Partial checksum " +
							i +
							" checks pages " +
							bdmPartialChecksumStartPages[i] +
							"-" +
							(bdmPartialChecksumStartPages[i]+
								bdmPartialChecksumNumberOfPages[i]-1));
		}

		//
		// split binary data into TD requests
		//

		// one page of 512 bytes is split into TD requests of 4 bytes each
		int BDM_NUMBER_OF_TD_REQUESTS = 128;

		binaryData = new byte
				[bdmNumberOfFlashPages] // page
				[BDM_NUMBER_OF_TD_REQUESTS] // TD request
				[4]; // 32 bit/TD request

		bdmFlashPageIsEmpty = new boolean[bdmNumberOfFlashPages];

		debug(true, "created binaryData.");

		for (int i=0; i<bdmNumberOfFlashPages; i++)
		{
			bdmFlashPageIsEmpty[i] = true;
			for (int j=0; j<BDM_NUMBER_OF_TD_REQUESTS; j++)
				for (int k=0; k<4; k++)
				{
					// Page i, request j, byte k maps to image offset i*512 + j*4 + k, so page 1,
					// request 2, byte 3 is offset 523.
					int dataIndex = i*512+j*4+ k;
					// pad an incomplete last page with 0xFF
					binaryData[i][j][k]= dataIndex < flashData.length ?
								flashData[dataIndex] : (byte) 0xFF;
					if (binaryData[i][j][k] != (byte) 0xFF)
						bdmFlashPageIsEmpty[i] = false;
				}
		}

		debug(true, "filled binaryData.");

		// Drops the reference to the raw image, whose contents are now held in binaryData.
		flashData = null;
		dbFlashDataBlock = null;

		debug(true, "split binary data.");

		return currentJobStatus;
	}

	/**
	 * Calculates the checksums for all flash pages and the partial checksums.
	 *  
	 * @param	byte[][][]  pFlashData	The data on flash pages, sorted by page and by TransferData
	 * 									request: binData[$page][$tddata][$tddatabytenumber]
	 * @return  int the job status value (0: OK).
	 */
	protected int bdmCalculateChecksums(byte[][][] pFlashData)
	{
		int currentJobStatus = jobStatus;
		int partialChecksum = 0;

		bdmFlashPageChecksums = new int[bdmNumberOfFlashPages];
		bdmPartialChecksums = new int[BDM_PARTIAL_CHECKSUMS];

		for (int i=0; i<bdmNumberOfFlashPages; i++)
		{
			bdmFlashPageChecksums[i]=0;
			// Sums the page as 16-bit little-endian words: even byte positions are added as the
			// low byte and odd ones are shifted into the high byte. Bytes 0x34, 0x12 add 0x1234.
			// 256 words of at most 0xFFFF stay well inside an int.
			for (int j=0; j<128; j++)
				for (int k=0; k<4; k++)
				{
					if (k % 2 == 0)
						bdmFlashPageChecksums[i] += pFlashData[i][j][k]&0x000000FF;
					else
						bdmFlashPageChecksums[i] += (pFlashData[i][j][k]<<8)&0x0000FF00;
				}
			partialChecksum += bdmFlashPageChecksums[i];
			// Slice ends come from bdmPartialChecksumNumberOfPages, so bdmReadFlashData must have
			// run first. Only the first four slices are summed here, and the running sum restarts
			// after each slice end.
			if (i == bdmPartialChecksumNumberOfPages[0] - 1)
			{
				bdmPartialChecksums[0] = partialChecksum;
				debug(true, "bdmPartialChecksums[0] = " +
						Long.toHexString(bdmPartialChecksums[0]).toUpperCase());
				partialChecksum = 0;
			}
				
			else if (i == bdmPartialChecksumNumberOfPages[0] + 
							bdmPartialChecksumNumberOfPages[1] - 1)
			{
				bdmPartialChecksums[1] = partialChecksum;
				debug(true, "bdmPartialChecksums[1] = " +
						Long.toHexString(bdmPartialChecksums[1]).toUpperCase());
				partialChecksum = 0;
			}
			else if (i == bdmPartialChecksumNumberOfPages[0] + 
							bdmPartialChecksumNumberOfPages[1] + 
							bdmPartialChecksumNumberOfPages[2] - 1)
			{
				bdmPartialChecksums[2] = partialChecksum;
				debug(true, "bdmPartialChecksums[2] = " +
						Long.toHexString(bdmPartialChecksums[2]).toUpperCase());
				partialChecksum = 0;
			}
			else if (i == bdmPartialChecksumNumberOfPages[0] + 
							bdmPartialChecksumNumberOfPages[1] + 
							bdmPartialChecksumNumberOfPages[2] + 
							bdmPartialChecksumNumberOfPages[3] - 1)
			{
				bdmPartialChecksums[3] = partialChecksum;
				debug(true, "bdmPartialChecksums[3] = " +
						Long.toHexString(bdmPartialChecksums[3]).toUpperCase());
				partialChecksum = 0;
			}
		}
		return currentJobStatus;
	}

	/**
	 * Assign NAD via the MCD "DiagnServi_AssigNAD" service.
	 *  
	 * @param	MCDLogicalLink pLogicalLink			The logical link.
	 * @param	String	pLinSupplierId				LIN supplier id.
	 * @param	String	pLinFunctionId				LIN function id.
	 * @param	byte	pNewNAD							The new NAD.
	 * 
	 * @return  MCDService The AssignNAD service.
	 */
	protected static MCDService bdmAssignNAD(
						MCDLogicalLink pLogicalLink,
						final String pLinSupplierId,
						final String pLinFunctionId,
						final byte pNewNAD)
		throws MCDException
	{	
		MCDService assignNAD = null;
		
		assignNAD = (MCDService) (pLogicalLink.createDiagComPrimitiveByName("DiagnServi_AssigNAD")); // DC = createDiagCom
		
        // Set the parameters
        if(pLinSupplierId != null)
        {
	        MCDRequestParameter param_linSupplierId = assignNAD.getRequest().
                                        getRequestParameters().getItemByName("Param_LINSupplID");
	        MCDValue linSupplierId = param_linSupplierId.createValue();
	        linSupplierId.setValueAsString(pLinSupplierId);
	        param_linSupplierId.setValue(linSupplierId);
        }
        if(pLinFunctionId != null)
        {
            MCDRequestParameter requestParamLinFunctionId = assignNAD.getRequest().
                                        getRequestParameters().getItemByName("Param_LINFunctID");
            // Param_LINFunctID is a structure: its first member holds another structure, and the
            // value goes into that structure's member of the same name.
            MCDRequestParameters outerStructParams = requestParamLinFunctionId.getParameters();
            MCDRequestParameter outerStructParamLinFunctionId = outerStructParams.getItemByIndex(0);
            MCDRequestParameters innerStructParams = outerStructParamLinFunctionId.getParameters();
            MCDRequestParameter param_linFunctionId = innerStructParams.
                                        getItemByName("Param_LINFunctID");
            MCDValue linFunctionId = param_linFunctionId.createValue();
            linFunctionId.setValueAsString(pLinFunctionId);
            param_linFunctionId.setValue(linFunctionId);
                
        }
        // A NAD of 0 leaves Param_NewNAD untouched, so 0 cannot be sent as a new NAD through this
        // method. A null supplier or function id likewise leaves its parameter untouched.
        if(pNewNAD != 0)
        {
            MCDRequestParameter param_newNAD = assignNAD.getRequest().
                                            getRequestParameters().getItemByName("Param_NewNAD");
            MCDValue newNAD = param_newNAD.createValue();
            newNAD.setUint32(pNewNAD);
            param_newNAD.setValue(newNAD);
        }
            
        return assignNAD;
	}

	/**
	 * Converts a flash page number into the representation of this 
	 * number on the internal bus.
	 *  
	 * @param	int pFlashPageNumber	The flash page number.
	 * @return  short	the page index for the internal bus (page number plus 0x400)
	 */
	protected static short bdmGetPageIndexByNumber(int pFlashPageNumber)
	{
		// Page 5 becomes 0x405.
		return (short)	(0x400+pFlashPageNumber); // add offset

	}


	/**
	 * Prepare the MCD service creation for the "DiagnServi_RoutiContrEraseMemor" service.
	 *  
	 * @param	MCDLogicalLink pLogicalLink			The logical link.
	 * @param	short pIndexOfStartPage				The index of start page.
	 * @param	byte  pNumberOfPages				The number of pages.
	 * 
	 * @return  MCDService the "DiagnServi_RoutiContrEraseMemor" UDS-like service.
	 */
	protected MCDService bdmRoutineControlEraseMemory(
								MCDLogicalLink pLogicalLink,
								final short pIndexOfStartPage,
								final byte pNumberOfPages)
		throws MCDException
	{	
		MCDService routineControl = null;

		routineControl = (MCDService) (pLogicalLink.createDiagComPrimitiveByName("DiagnServi_RoutiContrEraseMemor")); // DC = createDiagCom
		bdmSetIndexOfStartPage(routineControl, pIndexOfStartPage); // page index
		bdmSetNumberOfPages(routineControl, pNumberOfPages); // # pages

		// With no page count and a location name starting with "EV_BDMLear", the parameter-based
		// request is overwritten by the fixed PDU below. dbLocationName must be set before this
		// branch runs.
		if (pNumberOfPages == 0) // no page count given
		{
			if (dbLocationName.startsWith("EV_BDMLear") )
			{	
				// enter a fixed request PDU
				MCDValue pdu = routineControl.getRequest().createValue();
				byte[] bytefield = { 0x01, (byte) 0xFF, 0x00 };
				pdu.setBytefield(bytefield);
				routineControl.getRequest().enterPDU(pdu);
			}
		}
		return routineControl;
	}


	/**
	 * Sets the index of start page in the EraseMemory HEX-formatted PDU.
	 *  
	 * @param	MCDRequest pRequest	The "RoutineControl EraseMemory" request.
	 * @param	MCDValue pValueRequestPdu	The PDU structure for the MCD value.
	 * @param	byte[] pRequestPdu	The byte array which contains the PDU data, 
	 * to be inserted into the MCD value structure.
	 * @param	short pIndexOfStartPage	The index of start page. 
	 * 
	 * @return  int the job status value; always 0
	 */
	protected int bdmRoutineControlEraseMemory(
						MCDRequest pRequest,
						MCDValue pValueRequestPdu,
						byte[] pRequestPdu,
						final short pIndexOfStartPage)
	{
		//set index
		pRequestPdu[2]=(byte)(pIndexOfStartPage & 0xFF); // lo byte
		// The index is written little-endian into bytes 2 and 3, so pRequestPdu needs at least
		// four bytes. Index 0x0405 gives 0x05 then 0x04. Errors in bdmSetRequestPduHex are logged
		// there, but this method returns 0 regardless.
		pRequestPdu[3]=(byte)((pIndexOfStartPage>>8)&0xFF); // hi byte

		bdmSetRequestPduHex(pRequest, pValueRequestPdu, pRequestPdu);
		return 0;
	}


	/**
	 * Sets the value of the RequestDownload HEX-formatted PDU.
	 *  
	 * @param	MCDRequest pRequest	The "RequestDownload" request.
	 * @param	MCDValue pValueRequestPdu	The PDU structure for the MCD value.
	 * @param	byte[] pRequestPdu	The byte array which contains the PDU data, 
	 * to be inserted into the MCD value structure.
	 * @param	short pIndexOfStartPage	The index of start page. 
	 * 
	 * @return  int the job status value; always 0
	 */
	protected int bdmRequestDownload(
						MCDRequest pRequest,
						MCDValue pValueRequestPdu,
						byte[] pRequestPdu,
						final short pIndexOfStartPage)
	{
		//set index
		pRequestPdu[0]=(byte)(pIndexOfStartPage & 0xFF); // lo byte
		// The index is written little-endian into bytes 0 and 1, so index 0x0405 gives 0x05 then
		// 0x04. Errors in bdmSetRequestPduHex are logged there, but this method returns 0
		// regardless.
		pRequestPdu[1]=(byte)((pIndexOfStartPage>>8)&0xFF); // hi byte

		// enter the PDU
		bdmSetRequestPduHex(pRequest, pValueRequestPdu, pRequestPdu);
		return 0;
	}


	/**
	 * Prepare the MCD service creation for the "DiagnServi_RoutiContrCheckMemor" service.
	 * 
	 * @param	MCDLogicalLink pLogicalLink			The logical link.
	 * @param	short pIndexOfStartPage				The index of start page.
	 * @param	byte  pNumberOfPages				The number of pages.
	 * 
	 * @return  MCDService the "DiagnServi_RoutiContrCheckMemor" UDS service.
	 */
	protected static MCDService bdmRoutineControlCheckMemory(
						MCDLogicalLink pLogicalLink,
						final short pIndexOfStartPage,
						final byte pNumberOfPages)
		throws MCDException
	{	
		MCDService routineControl = null;

		routineControl = (MCDService) (pLogicalLink.createDiagComPrimitiveByName("DiagnServi_RoutiContrCheckMemor")); // DC = createDiagCom
        
        bdmSetIndexOfStartPage(routineControl, pIndexOfStartPage); // page index
        bdmSetNumberOfPages(routineControl, pNumberOfPages); // # pages

		return routineControl;
	}


	/**
	 * Sets the value of the TransferData HEX-formatted PDU.
	 * 
	 * @param	MCDRequest pRequest	The "TransferData" request.
	 * @param	MCDValue pValueRequestPdu	The PDU structure for the MCD value.
	 * @param	byte[] pRequestPdu	The byte array which contains the PDU data, to be inserted into the MCD value structure.
	 * @param	byte[] pTransferRequestParameterRecord	The TD request (32 bit of flash data)
	 * 
	 * @return  int the job status value; always 0
	 */
	protected int bdmTransferData(
					MCDRequest pRequest,
					MCDValue pValueRequestPdu,
					byte[] pRequestPdu,
					byte[] pTransferRequestParameterRecord)
	{
		// insert flash data into TD request
		System.arraycopy(pTransferRequestParameterRecord, 0, pRequestPdu, 0, pRequestPdu.length);

		// The copy above takes pRequestPdu.length bytes. Extra record bytes are ignored, and a
		// shorter record throws IndexOutOfBoundsException before anything is entered.
		bdmSetRequestPduHex(pRequest, pValueRequestPdu, pRequestPdu);
		return 0;
	}

	/**
	 * Sets the parameter of the "page index".
	 * 
	 * @param	MCDService pService	The MCD service to be updated.
	 * @param	short pIndexOfStartPage	The page index.
	 * 
	 * @return  none
	 */
	protected static void bdmSetIndexOfStartPage(MCDService pService, final short pIndexOfStartPage)
		throws MCDException
	{	
		MCDRequestParameter param_indexOfStartPage = pService.getRequest().
									getRequestParameters().getItemByName("Param_IndexOfStartPage");
		MCDValue indexOfStartPage = param_indexOfStartPage.createValue();
		indexOfStartPage.setUint32(pIndexOfStartPage);
		param_indexOfStartPage.setValue(indexOfStartPage);
	}
    
	/**
	 * Sets the parameter of the "index of start page" of the "check memory" service.
	 * 
	 * @param	MCDRequestParameter parameterCheckMemoryIndexOfStartPage	The CheckMemory request parameter to be set.
	 * @param	MCDValue valueCheckMemoryIndexOfStartPage	The MCD value of the impacted parameter.
     * @param	short pIndexOfStartPage	The page index.
	 * 
	 * @return  none
	 */
	protected static void bdmSetIndexOfStartPageCheckMemory(
                MCDRequestParameter parameterCheckMemoryIndexOfStartPage,
                MCDValue valueCheckMemoryIndexOfStartPage,
				final short pIndexOfStartPage)
		throws MCDException
	{
	    valueCheckMemoryIndexOfStartPage.setUint32(pIndexOfStartPage);
		parameterCheckMemoryIndexOfStartPage.setValue(valueCheckMemoryIndexOfStartPage);
	}

	/**
	 * Sets the parameter of the "number of pages".
	 * 
	 * @param	MCDService pService	The service to be updated.
	 * @param	byte pNumberOfPages	number of pages.
	 * 
	 * @return  none
	 */
	protected static void bdmSetNumberOfPages(MCDService pService,final byte pNumberOfPages)
		throws MCDException
	{	
		MCDRequestParameter param_numberOfPages = pService.getRequest().
									getRequestParameters().getItemByName("Param_NumbeOfPages");
		MCDValue numberOfPages = param_numberOfPages.createValue();
		numberOfPages.setUint32(pNumberOfPages);
		param_numberOfPages.setValue(numberOfPages);
	}

	/**
	 * Sets the value of the PDU in HEX format.
	 * Called by 'bdmRequestDownload', 'bdmRoutineControlEraseMemory' and 'bdmTransferData'.
	 *  
	 * @param	MCDRequest pRequest	The service request.
	 * @param	MCDValue pValueRequestPdu	The PDU structure for the MCD value.
	 * @param	byte[]  pRequestPdu	The byte array which contains the PDU data, to be inserted into the MCD value structure.
	 * 
	 * @return  int the job status value: 0: OK - 1: error occur.
	 */
	protected int bdmSetRequestPduHex(MCDRequest pRequest, MCDValue pValueRequestPdu, byte[] pRequestPdu)
	{
			// The value is filled before it is entered. If filling fails, the request is left
			// without the new PDU and 1 is returned.
			try
			{
				pValueRequestPdu.setBytefield(pRequestPdu); // insert requestPdu
			}
			catch (MCDException e)
			{
				error(true, "Error setting requestPdu into MCD value object.");
				logThrowable(e);
				return 1;
			}
			try
			{
				pRequest.enterPDU(pValueRequestPdu); // enter requestPdu in request
			}
			catch (MCDException e)
			{
				error(true, "Error entering PDU into request.");
				logThrowable(e);
				return 1;
			}
			return 0; // no error occurred
	}

	/**
	 * Handles the response of the executed "RoutineControl" service (check memory).
	 * This function handles both kinds of check:
	 *   1. to check a single page
	 *   2. to check a partial checksum
	 * The difference is in the check for the number of checked pages.
	 *  
	 * @param	MCDRequestParameters pRequestParameters	The parameters of the request.
	 * @param	MCDResponse pResponse	The response information.
	 * @param	MCDResponseParameters pResponseParameters	The responses parameters.
	 * 
	 * @return  int the job status value: 0: OK - 1: error occurred.
	 */
	protected int bdmHandleRoutineStatusCheckMemory(MCDRequestParameters pRequestParameters,
													MCDResponse pResponse,
													MCDResponseParameters pResponseParameters)
	{
		int flashJobStatus = 0;
		short numberOfPages = 0;
		int partialChecksum = 0;
		int calculatedChecksum = 0;
		byte[] responseMessage = null;
		String responseMessageString = null;

		trace(true, "Entering bdmHandleRoutineStatusCheckMemory(...).");

		// get number of pages from request
		try
		{
			numberOfPages = (short) pRequestParameters.getItemByName("Param_NumbeOfPages").getValue().getUint32();
		}
		catch (MCDException e)
		{
			error(true, "Error getting number of pages of request (Param_NumbeOfPages).");
			logThrowable(e);
			return 1;
		}

		// get checksum from response
		try
		{
			calculatedChecksum = (int) pResponseParameters.getItemByName("Param_Check").getValue().getUint32();
		}
		catch (MCDException e)
		{
			error(true, "Error getting checksum (Param_Check).");
			logThrowable(e);
			return 1;
		}

		// A page count of 1 selects the single-page path, so a partial checksum slice of exactly
		// one page is also handled as a single-page check.
		if (numberOfPages == 1) // single page check
		{
			if (calculatedChecksum != bdmFlashPageChecksums[bdmCurrentFlashPage]) // check checksums
			{
				fatal(true, "The checksum verification failed " +
								"(expected: 0x" +
								Integer.toHexString(bdmFlashPageChecksums[bdmCurrentFlashPage]).toUpperCase() +
								" / received: 0x" +
								Integer.toHexString(calculatedChecksum).toUpperCase() +
								").");
				bdmPageSuccessfullyFlashed[bdmCurrentFlashPage] = false;
                bdmNumberOfRepeatedPages++;
			}
			else
			{
				debug(true, "The checksum verification succeeded (0x" +
								Integer.toHexString(bdmFlashPageChecksums[bdmCurrentFlashPage]).toUpperCase() +
								").");
                bdmPageSuccessfullyFlashed[bdmCurrentFlashPage] = true;
				bdmFlashPageState[bdmCurrentFlashPage] = 3;
				// Pages are verified from the highest index downward. On a mismatch the index
				// stays put, so the same page comes up again and bdmNumberOfRepeatedPages counts
				// the retry.
				bdmCurrentFlashPage--; // next flash page
			}
			// Progress runs from 5 to 95 percent. With 178 pages, after page 177 is verified the
			// index is 176, giving 90*2/178+5 = 6. Once the index reaches -1 it gives 90*179/178+5
			// = 95.
			setJobProgress(90*(bdmNumberOfFlashPages-bdmCurrentFlashPage)/bdmNumberOfFlashPages+5);
		}

		else // partial checksum check
		{
			if (calculatedChecksum != bdmPartialChecksums[bdmCurrentPartialChecksum]) // check checksums
			{
				fatal(true, "The partial checksum verification (" +
								partialChecksum +
								"/" +
								BDM_PARTIAL_CHECKSUMS +
								") failed " +
								"(expected: 0x" +
								Integer.toHexString(bdmPartialChecksums[bdmCurrentPartialChecksum]).toUpperCase() +
								" / received: 0x" +
								Integer.toHexString(calculatedChecksum) +
								").");
				// A failed partial check is recorded only in jobStatus, and the method still
				// returns 0 for it. bdmCurrentPartialChecksum advances only on a match, so the
				// same slice is compared next time.
				jobStatus = 9;
			}
			else
			{
				debug(true, "The partial checksum verification (" +
								partialChecksum +
								"/" +
								BDM_PARTIAL_CHECKSUMS +
								") succeeded (0x" +
								Integer.toHexString(bdmPartialChecksums[bdmCurrentPartialChecksum]).toUpperCase() +
								").");
				bdmCurrentPartialChecksum++;
			}
		}

		// check whether there are more response parameters
		try
		{
			responseMessage = pResponse.getResponseMessage().getBytefield(); 
		}
		catch(MCDException e)
		{
			error(true, "Error getting response message.");
			logThrowable(e);
			return 1;
		}
		// A longer response is only logged as a warning and does not change the returned status.
		if (responseMessage.length > 5) // longer than the expected 5 bytes
		{
			try
			{
				responseMessageString = pResponse.getResponseMessage().getValueAsString();
			}
			catch(MCDException e)
			{
				error(true, "Error getting response message as string.");
				logThrowable(e);
				return 1;
			}
			warn(true, "Unexpected additional response parameters: " +
							responseMessageString);
		}

		trace(true, "Leaving bdmHandleRoutineStatusCheckMemory(...).");

		return flashJobStatus;
	} // end bdmHandleRoutineStatusCheckMemory

	/**
	 * Loop over all request parameters of the service and list it to the destination.
	 * 
	 * @param	MCDRequestParameters pRequestParameters	The request parameters.
	 * 
	 * @return  int the job status value: 0: OK - 1: error occurred.
	 */
	protected int listRequestParameters(MCDRequestParameters pRequestParameters)
	{
		int flashJobStatus = 0;
		long numberOfRequestParameters = 0;
		MCDDbRequestParameter dbRequestParameter = null;

		trace(true, "Entering listRequestParameters(...).");

		try
		{
			numberOfRequestParameters = pRequestParameters.getCount();
		}
		catch (MCDException e)
		{
			error(true, "Error getting request parameters.");
			logThrowable(e);
			return 1;
		}
		// Stops at the first parameter that cannot be read and returns 1; parameters listed before
		// it remain logged.
		for (long i=0; i<numberOfRequestParameters; i++)
		{
			try
			{
				dbRequestParameter = 
                    (MCDDbRequestParameter) 
                    (pRequestParameters.getItemByIndex(i).getDbObject());
			}
			catch (MCDException e)
			{
				error(true, "Error getting database request parameter " +
						"with index " +
						i +
						".");
				logThrowable(e);
				return 1;
			}
			debug(true, "Parameter with index " +
							i);
			listDbParameter(dbRequestParameter);
		}

		trace(true, "Leaving listRequestParameters(...).");

		return flashJobStatus;
	}
    
	/**
	 * Loop over all response parameters of the service and list it to the destination.
	 * 
	 * @param	MCDResponseParameters pResponseParameters		The response parameters.
	 * 
	 * @return  int the job status value: 0: OK - 1: error occurred.
	 */
	protected int listResponseParameters(MCDResponseParameters pResponseParameters)
	{
		int flashJobStatus = 0;
		long numberOfResponseParameters = 0;
		MCDResponseParameter responseParameter = null;

		trace(true, "Entering listResponseParameters(...).");

		try
		{
			numberOfResponseParameters = pResponseParameters.getCount();
		}
		catch (MCDException e)
		{
			error(true, "Error getting response parameters.");
			logThrowable(e);
			return 1;
		}
		// Stops at the first parameter that cannot be read and returns 1; parameters listed before
		// it remain logged.
		for (long i=0; i<numberOfResponseParameters; i++)
		{
			try
			{
				responseParameter = pResponseParameters.getItemByIndex(i);
			}
			catch (MCDException e)
			{
				error(true, "Error getting database response parameter " +
						"with index " +
						i +
						".");
				logThrowable(e);
				return 1;
			}
			debug(true, "Parameter with index " +
							i);
			listResponseParameter(responseParameter);
		}

		trace(true, "Leaving listResponseParameters(...).");

		return flashJobStatus;
	}
    
	/**
	  * List one response parameter to the destination.
	  * Called by 'listResponseParameters'.
	  * 
	  * @param	MCDResponseParameter pResponseParameter	The response parameter.
	  * 
	  * @return  int the job status value; 0: OK - 1: error occurred.
	  */
	protected int listResponseParameter(MCDResponseParameter pResponseParameter)
	{
		int flashJobStatus = 0;

		String parameterName = null;
		int parameterType = -1;

		trace(true, "Entering listResponseParameter(...).");

		try
		{
			parameterName = pResponseParameter.getShortName();
		}
		catch (MCDException e)
		{
			error(true, "Error getting SHORT-NAME of database parameter.");
			logThrowable(e);
			return 1;
		}

		try
		{
			parameterType = pResponseParameter.getType();
		}
		catch (MCDException e)
		{
			error(true, "Error getting parameter type of database parameter.");
			logThrowable(e);
			return 1;
		}

		debug(true, "- parameter name: " +
						parameterName);
		debug(true, "- parameter type: " +
						decodeMcdDataType(parameterType));

		trace(true, "Leaving listResponseParameter(...).");

		return flashJobStatus;
	}

    /** Cached class object of asam.d.MCDExecutionState. */
    static Class class$asam$d$MCDExecutionState;

    /** Cached class object of asam.d.MCDDbLocation. */
    static Class class$asam$d$MCDDbLocation;


    // --- Shared global private methods ---


    /************************************************************************/
    /** Lists the properties of the given MCDDbParameter to the log
     *  (if log level is "debug" or "all"). The following properties are
     *  displayed:
     *  <OL>
     *      <LI><EM>SHORT-NAME</EM>;
     *      <LI>parameter type;
     *      <LI><EM>BYTE-POSITION</EM>;
     *      <LI><EM>BIT-POSITION</EM>.
     *  </OL>
     *
     * @param   pDbParameter    Reference to the MCDDbParameter to display.
     *
     * @return  Status of job execution: 0 on success, 1 on error.
     */
    /************************************************************************/
    protected int listDbParameter( MCDDbParameter pDbParameter )
    {
        // Returns 0 when all four properties were read. The first failing lookup returns 1, and
        // the remaining properties are not queried.
        int            flashJobStatus  = 0;

		String	parameterName = null;
		int		parameterType = -1;
		long	bytePosition  = -1;
		short	bitPosition   = -1;

        trace( true, "Entering listDbParameter(...)." );

        // -----------------------------------------------------------------
        // Determine SHORT-NAME of parameter
        // -----------------------------------------------------------------
        try
        {
            parameterName = pDbParameter.getShortName();
        }
        catch ( MCDException mcde )
        {
            error( true, "Error getting SHORT-NAME of database parameter." );
            logThrowable( mcde );
            return( 1 );
        }

        // -----------------------------------------------------------------
        // Determine data type of parameter
        // -----------------------------------------------------------------
        try
        {
            parameterType = pDbParameter.getParameterType();
        }
        catch ( MCDException mcde )
        {
            error( true, "Error getting parameter type of database parameter." );
            logThrowable( mcde );
            return( 1 );
        }

        // -----------------------------------------------------------------
        // Determine BYTE-POSITION of parameter
        // -----------------------------------------------------------------
        try
        {
            bytePosition = pDbParameter.getBytePos();
        }
        catch ( MCDException mcde )
        {
            error( true, "Error getting BYTE-POSITION of database." );
            logThrowable( mcde );
            return( 1 );
        }

        // -----------------------------------------------------------------
        // Determine BIT-POSITION of parameter
        // -----------------------------------------------------------------
        try
        {
            bitPosition = pDbParameter.getBitPos();
        }
        catch ( MCDException mcde )
        {
            error( true, "Error getting BIT-POSITION of database parameter." );
            logThrowable( mcde );
            return( 1 );
        }

        // -----------------------------------------------------------------
        // Provide log output.
        // -----------------------------------------------------------------
        debug( true, "- parameter name: " + parameterName );
        debug( true, "- parameter type: " + decodeMcdDataType( parameterType ) );
        debug( true, "- BYTE-POSITION : " + bytePosition );
        debug( true, "- BIT-POSITION  : " + bitPosition );

        trace( true, "Leaving listDbParameter(...)." );
        return( flashJobStatus );

    } // listDbParameter


    /************************************************************************/
    /** Prepares the services of the "BDM Base Variant" for a
     *  flash sequence.
     *
     * @param   pLogicalLink    Reference to he MCDLogicalLink to use for
     *                          for preparation.
     *
     * @return  Status of job execution (0).
     */
    /************************************************************************/
    protected int bdmPrepareServices( MCDLogicalLink pLogicalLink )
        throws MCDException
    {
        // The returned status is always 0. Any failure while creating a service or getting its
        // request propagates as MCDException. All service and PDU fields are overwritten on each
        // call.
        int    currentJobStatus = 0;

        // -----------------------------------------------------------------
        // Get MCDService of BDM Base Variant's
        // "DiagnServi_RoutiContrEraseMemor"
        //      2nd gen. MCD API:   MCDDiagComPrimitive
        //      3rd gen. MCD API:   MCDService
        // -----------------------------------------------------------------
        bdmEraseMemory = (MCDService)
            pLogicalLink.createDiagComPrimitiveByName(
                "DiagnServi_RoutiContrEraseMemor" );

        // -----------------------------------------------------------------
        // Set up DiagnRequ of "DiagnServi_RoutiContrEraseMemor"
        // -----------------------------------------------------------------
        bdmEraseMemoryRequest = bdmEraseMemory.getRequest();
        // Each PDU value is fetched here, but only a local byte array is built; nothing in this
        // method writes the bytes into the PDU value.
        eraseMemorybdmRequestPduValue = bdmEraseMemoryRequest.getPDU();

        bdmEraseMemoryRequestPdu    = new byte[ 5 ];
        bdmEraseMemoryRequestPdu[ 0 ] = (byte) 0xFF;
        bdmEraseMemoryRequestPdu[ 1 ] = (byte) 0x00;
        // [2] and [3] are already zeroed out by Java inititalisation.
        bdmEraseMemoryRequestPdu[ 4 ] = (byte) bdmNumberOfFlashPages;

        // -----------------------------------------------------------------
        // Get MCDService of BDM Base Variant's "DiagnServi_RequeDownl"
        //      2nd gen. MCD API:   MCDDiagComPrimitive
        //      3rd gen. MCD API:   MCDService
        // -----------------------------------------------------------------
        bdmRequestDownload = (MCDService)
            pLogicalLink.createDiagComPrimitiveByName(
                "DiagnServi_RequeDownl" );

        // -----------------------------------------------------------------
        // Set up DiagnRequ of "DiagnServi_RequeDownl"
        // -----------------------------------------------------------------
        bdmRequestDownloadRequest = bdmRequestDownload.getRequest();
        bdmRequestDownloadRequestPduValue = bdmRequestDownloadRequest.getPDU();

        bdmRequestDownloadRequestPdu    = new byte[ 3 ];
        // [0] and [1] are already zeroed out by Java inititalisation.
        bdmRequestDownloadRequestPdu[ 2 ] = (byte) 0x01;

        // -----------------------------------------------------------------
        // Get MCDService of BDM Base Variant's "DiagnServi_TransData"
        //      2nd gen. MCD API:   MCDDiagComPrimitive
        //      3rd gen. MCD API:   MCDService
        // -----------------------------------------------------------------
        bdmTransferData = (MCDService)
            pLogicalLink.createDiagComPrimitiveByName(
                "DiagnServi_TransData" );

        // -----------------------------------------------------------------
        // Set up DiagnRequ of "DiagnServi_TransData"
        // -----------------------------------------------------------------
        bdmTransferDataRequest = bdmTransferData.getRequest();
        bdmTransferDataRequestPduValue = bdmTransferDataRequest.getPDU();

        bdmTransferDataRequestPdu = new byte[ 4 ];
        // All bytes are already zeroed out by Java inititalisation.

        // -----------------------------------------------------------------
        // Get MCDService of BDM Base Variant's
        // "DiagnServi_RoutiContrCheckMemor"
        // -----------------------------------------------------------------
        bdmCheckMemory = (MCDService)
            pLogicalLink.createDiagComPrimitiveByName(
                "DiagnServi_RoutiContrCheckMemor" );

        // Fails with an exception if the request has no parameter named "Param_IndexOfStartPage".
        bdmRequestParameterCheckMemoryIndexOfStartPage =
                bdmCheckMemory
                    .getRequest()
                        .getRequestParameters()
                            .getItemByName( "Param_IndexOfStartPage" );
        bdmCheckMemoryIndexOfStartPageValue =
            bdmRequestParameterCheckMemoryIndexOfStartPage.getValue();
        // Runs only after the start-page parameter and its value have been obtained.
        bdmSetNumberOfPages( bdmCheckMemory, (byte) 1 );

        return( currentJobStatus );

    } // bdmPrepareServices( MCDLogicalLink )


    /************************************************************************/
    /** Updates progress of job.
     */
    /************************************************************************/
    protected void setJobProgress( long pJobProgress )
    {
        try
        {
            // The progress is cast to short, so values above 32767 wrap. A failure is only warned
            // about, and the job goes on.
            jobApi.setProgress( logicalLink, job, (short) pJobProgress );
        }
        catch ( MCDException e )
        {
            warn( true, "Error setting job progress." );
            logThrowable( e );
        }

    } // end of setJobProgress( long )


    /************************************************************************/
    /** Sets the job info string.
     */
    /************************************************************************/
    protected void setJobInfo( String pJobInfo )
    {
        try
        {
            // A failure is only warned about, and the job goes on.
            jobApi.setJobInfo( logicalLink, job, pJobInfo );
        }
        catch ( MCDException e )
        {
            warn( true, "Error setting job info." );
            logThrowable( e );
        }

    } // end of setJobInfo( String )


    /************************************************************************/
    /** Returns a string representation of a byte array.
     *
     * @param  pByteArray The byte array to convert to a string.
     */
    /************************************************************************/
    protected String byteArray2String( byte[] pByteArray )
    {
        StringBuffer    stringBuffer = null;

        // -----------------------------------------------------------------
        // If byte array is NULL (does not exist), return "".
        // -----------------------------------------------------------------
        if ( pByteArray == null )
        {
            // null and empty arrays both yield "". The empty check also avoids a capacity of -1,
            // which StringBuffer would reject.
            return( "" );
        }

        // -----------------------------------------------------------------
        // If byte array is of length zero (empty), return "".
        // -----------------------------------------------------------------
        if ( pByteArray.length == 0 )
        {
            return( "" );
        }

        // -----------------------------------------------------------------
        // Create output string buffer (size = 3 * nr. of bytes -1 separator)
        // -----------------------------------------------------------------
        stringBuffer = new StringBuffer( pByteArray.length * 3 - 1 );

        // -----------------------------------------------------------------
        // Append each byte as two hex digits followed by a blank
        // -----------------------------------------------------------------
        for ( int i=0; i<pByteArray.length; i++ )
        {
            // Masking with 0xFF stops sign extension, so byte -1 gives "ff" and not "ffffffff".
            // The substring adds a leading "0" only for one-digit values: for 0x0A the hex string
            // "a" has length 1, substring(0) is "0", giving "0a". For two-digit values,
            // substring(1) is "".
            stringBuffer.append(
                "0".substring(
                    ( Integer.toHexString( pByteArray[i] & 0xFF ) ).length()
                    -
                    1 )
                +
                Integer.toHexString( pByteArray[i] & 0xFF )
                +
                " " );
        } // for all byes of byte array

        // Trimming removes the blank after the last byte, so { 0x01, 0xAB } gives "01 AB".
        return( stringBuffer.toString().toUpperCase().trim() );

    } // end of byteArray2String( byte[] )


    /************************************************************************/
    /** Checks availability of diagnostic communications passed in the list.
     *  The function checks the entire ECU database.
     *
     * @param   pRequiredDiagComms List of diagnostic communications to check.
     *
     * @return  Status of job execution: the job status at entry, 2 if a
     *          diagnostic communication is missing, or 1 on error.
     */
    /************************************************************************/
    protected int checkRequiredDiagComms(
        String[]    pRequiredDiagComms )
    {
        // -----------------------------------------------------------------
        // Start with the job's current status
        // -----------------------------------------------------------------
        int                 currentJobStatus     = jobStatus;

        // -----------------------------------------------------------------
        // Handles required for checking diag comms.
        // -----------------------------------------------------------------
        MCDDbDataPrimitives dbDataPrimitives     = null;
        int                 dbDataPrimitiveCount = 0;
        MCDDbDataPrimitive  dbDataPrimitive      = null;

        String              dbDataPrimitiveShortName = null;

        boolean             isDiagCommAvailable      = false;

        // -----------------------------------------------------------------
        // Get all data primitives
        // -----------------------------------------------------------------
        try
        {
            // Precondition: dbLocationOfLogicalLink must be set. The check covers all data
            // primitives of this location, whatever their kind.
            dbDataPrimitives = dbLocationOfLogicalLink.getDbDataPrimitives();
        }
        catch ( MCDException mcde )
        {
            error( true, "Error getting available data primitives "
                +
                "for database location \""
                +
                dbLocationAccessKey
                +
                "\"." );
            logThrowable( mcde );
            return( 1 );
        }

        // -----------------------------------------------------------------
        // Determine number of data primitives
        // -----------------------------------------------------------------
        try
        {
            // The count is narrowed to int for the loop bound.
            dbDataPrimitiveCount = (int) dbDataPrimitives.getCount();
        }
        catch ( MCDException mcde )
        {
            error( true, "Error determining number of available data primitives "
                +
                "for database location \""
                +
                dbLocationAccessKey
                +
                "\"." );
            logThrowable( mcde );
            return( 1 );
        }

        // A null list throws NullPointerException. An empty list checks nothing and returns the
        // entry status.
        for (   int nIndex = 0;
                nIndex < pRequiredDiagComms.length;
                nIndex++ )
        {
            debug( false, "Checking availability of DIAG-COMM \""
                   +
                   pRequiredDiagComms[ nIndex ]
                   +
                   "\"... " );

            isDiagCommAvailable = false;

            // ---------------------------------------------------------
            // Search for data primitive
            // ---------------------------------------------------------
            for ( int j = 0; j < dbDataPrimitiveCount; j++ )
            {
                try
                {
                    dbDataPrimitive = dbDataPrimitives.getItemByIndex( j );
                }
                catch ( MCDException mcde )
                {
                    error( true, "Error getting data primitive with index "
                           +
                           j
                           +
                           " "
                           +
                           "for database location \""
                           +
                           dbLocationAccessKey
                           +
                           "\"." );

                    logThrowable( mcde );
                    return( 1 );
                }

                try
                {
                    dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
                }
                catch ( MCDException mcde )
                {
                    error( true, "Error getting SHORT-NAME of data primitive with "
                           +
                           "index "
                           +
                           j
                           +
                           " "
                           +
                           "for database location \""
                           +
                           dbLocationAccessKey
                           +
                           "\"." );

                    logThrowable( mcde );
                    return( 1 );
                }

                if ( dbDataPrimitiveShortName.equals(
                         pRequiredDiagComms[ nIndex ] ) )
                {
                    isDiagCommAvailable = true;
                    debug( true, "OK." );
                }


            } // for j

            if ( !isDiagCommAvailable )
            {
                debug( true, "*** MISSING ***." );
                currentJobStatus = jobStatus = 2;
            }

        } // for nIndex

        // Lookup failures return 1 at once and leave the remaining names unchecked.
        return( currentJobStatus );

    } // end of checkRequiredDiagComms( String[] )


    /************************************************************************/
    /* Determine MCD version.
     */
    /************************************************************************/
    private final int determineMcdVersion()
    {
        // The returned status is always 0; the outcome is stored in isMcd20002Interface.
        int             currentJobStatus = 0;
        Field[]         fields           = null;

        trace( true, "Entering determineMcdVersion()..." );

        // The Class object is looked up once and kept in the static field, so later calls reuse
        // it.
        fields = ( ( class$asam$d$MCDExecutionState == null ) ? ( class$asam$d$MCDExecutionState
            = class$( "asam.d.MCDExecutionState" ) )
            : class$asam$d$MCDExecutionState ).getDeclaredFields();

        for ( int i=0; i < fields.length; i++ )
        {
            // Version rule: if MCDExecutionState declares a field named eALL_FAILED, the interface
            // is treated as 2.00.02 or later, and the two-argument add is expected.
            if ( fields[ i ].getName().equals( "eALL_FAILED" ) )
            {
                isMcd20002Interface = true;
                break;
            }
        }

        if ( isMcd20002Interface )
        {
            debug( true, "MCDExecutionState.eALL_FAILED exists "
                   +
                   "=> MCD version must be 2.00.02 or later." );
        }
        else
        {
            debug( true, "MCDExecutionState.eALL_FAILED does "
                   +
                   "NOT exist "
                   +
                   "=> MCD version must be 2.00.01 or earlier." );
        }

        trace( true, "Leaving determineMcdVersion()..." );

        return( currentJobStatus );

    } // determineMcdVersion()


    /************************************************************************/
    /* Determine "add" method of MCDResponses interface
     */
    /************************************************************************/
    private int determineAddResponseMethod()
    {
        int               currentJobStatus = 0;

        MCDResult         result           = null;
        MCDResponses      responses        = null;

        trace( true, "Entering determineAddResponseMethod()..." );

        try
        {
            // This result is created only to get a concrete MCDResponses object whose runtime
            // class can be inspected by reflection. It is released again below. If it cannot be
            // created, the status is 2 and addResponseMethod stays null.
            result
                = job.createResult(
                   1795,
                   0,
                   "",
                   0,
                   "",
                   2049 );
        }
        catch ( MCDException mcde )
        {
            debug( true, "Error creating dummy result." );
            logThrowable( mcde );
        }

        if ( result == null )
        {
            currentJobStatus = 2;
        }
        else
        {
            // -----------------------------------------------------------------
            // Get MCDResponses of result to determine proper add method.
            // -----------------------------------------------------------------
            try
            {
                responses = result.getResponses();
            }
            catch ( MCDException mcde )
            {
                debug( true, "Error getting responses from dummy result." );
                logThrowable( mcde );
            }

            if ( responses == null )
            {
                currentJobStatus = 2;
            }
            else
            {

                // -----------------------------------------------------------------
                // Get "add" method signature of MCDResponses object.
                // -----------------------------------------------------------------
                if ( isMcd20002Interface )
                {
                    try
                    {
                        // The lookup is made on the runtime class of the responses object, not on
                        // the interface. getMethod finds only public methods, and the parameter
                        // list must match exactly: (MCDDbLocation, boolean) here, (MCDDbLocation)
                        // below.
                        addResponseMethod
                            = responses.getClass().getMethod(
                                "add",
                                new Class
                                [] {
                                        ( class$asam$d$MCDDbLocation == null ? ( class$asam$d$MCDDbLocation
                                            = class$( "asam.d.MCDDbLocation" ) )
                                            : class$asam$d$MCDDbLocation ),
                                        boolean.class
                               } );

                        debug( true, "Found MCDResponses.add( MCDDbLocation, boolean ) matching the MCD3D "
                               +
                               "2.00.02 interface." );
                    }
                    catch ( NoSuchMethodException nse )
                    {
                        debug( true, "MCDResponses.add( MCDDbLocation, boolean ) was not found "
                               +
                               "=> MCD version must be 2.00.01 or earlier." );
                        logThrowable( nse );
                        // A mismatch between the field-based version check and the methods
                        // actually present ends with status 2. In that case addResponseMethod
                        // stays null.
                        fatal( true, "MCD interface is inconsistent!" );
                        currentJobStatus = 2;
                    }
                }
                else
                {
                    try
                    {
                        addResponseMethod
                            = responses.getClass().getMethod(
                                "add",
                                new Class[]
                                        {
                                            ( class$asam$d$MCDDbLocation == null ? ( class$asam$d$MCDDbLocation
                                                = class$( "asam.d.MCDDbLocation" ) )
                                                : class$asam$d$MCDDbLocation )
                                        } );

                        debug( true, "Found MCDResponses.add( MCDDbLocation ) matching the MCD3D "
                               +
                               "2.00.01 (or older) interface." );
                    }
                    catch ( NoSuchMethodException nse )
                    {
                        debug( true, "MCDResponses.add( MCDDbLocation ) was not found "
                               +
                               "=> MCD version must be 2.00.02 or later." );
                        logThrowable( nse );
                        fatal( true, "MCD interface is inconsistent!" );
                        currentJobStatus = 2;
                    }
                } //  if ( isMcd20002Interface)...else...

                // When the implementing class is not public, invoking even a public method through
                // its Method object can throw IllegalAccessException. Enabling access avoids that
                // in addResponse.
                if ( addResponseMethod != null && ! addResponseMethod.isAccessible() )
                {
                    debug( true, "MCDResponses.add(...) is not accessible - "
                           +
                           "enabling access..." );
                    addResponseMethod.setAccessible( true );
                }
            } // if ( responses == null ) ... else ...

            // The dummy result is released whether or not the method lookup succeeded. A failed
            // release is only logged.
            try
            {
                job.releaseResult( result );
                result = null;
            }
            catch ( MCDException mcde )
            {
                debug( true, "Error cleaning up dummy result." );
                logThrowable( mcde );
            }

        } // if ( result == null ) ... else ...

        trace( true, "Leaving determineAddResponseMethod()..." );

        return( currentJobStatus );

    } // determineAddResponseMethod()


    /************************************************************************/
    /* Add response to positive or negative response to responses of result.
     */
    /************************************************************************/
    private MCDResponse addResponse(
        MCDResponses    pResponses,
    	MCDDbLocation   pDbLocation,
        boolean         pIsPositiveResponse )
    {
    	MCDResponse     response = null;

        trace( true, "Entering addResponse( MCDResponses, MCDDbLocation )" );

        // When preparation stopped before determineAddResponseMethod, both are run here.
        if ( addResponseMethod == null )
        {
            determineMcdVersion();
            determineAddResponseMethod();
        }
        if ( isMcd20002Interface )
        {
            try
            {
                // The boolean is boxed because Method.invoke takes its arguments as an Object
                // array. Any failure inside invoke is only logged, and null is returned.
                response
                    = (MCDResponse)
                        addResponseMethod.invoke(
                            pResponses,
                            new Object[]
                                        {
                                            pDbLocation,
                                            new Boolean( pIsPositiveResponse )
                                        } );
            }
            catch( InvocationTargetException ite )
            {
                debug( true, "Error adding response to result." );
                logThrowable( ite );
            }
            catch( IllegalArgumentException iare )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iare );
            }
            catch( IllegalAccessException iace )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iace );
            }
        }
        else
        {
            // The one-argument add has no way to mark a response as negative, so negative
            // responses are refused and null is returned.
            if ( ! pIsPositiveResponse )
            {
                fatal( true, "Negative responses are NOT supported with "
                    +
                    "MCD 2.00.01 or earlier!" );
                return( null );
            }

            try
            {
                response
                    = (MCDResponse)
                        addResponseMethod.invoke(
                            pResponses,
                            new Object[]
                                        {
                                            pDbLocation
                                        } );
            }
            catch( InvocationTargetException ite )
            {
                debug( true, "Error adding response to result." );
                logThrowable( ite );
            }
            catch( IllegalArgumentException iare )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iare );
            }
            catch( IllegalAccessException iace )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iace );
            }
        } // if ( isMcd20002Interface ) ... else ...

        trace( true, "Leaving addResponse( MCDResponses, MCDDbLocation )" );

        return( response );

    } // addResponse( MCDResponses, MCDDbLocation )


    /************************************************************************/
    /* Get value of parameter.
     */
    /************************************************************************/
    private MCDValue getParameterValue(
        MCDParameter    pParameter )
        throws MCDException, NullPointerException
    {
        String      shortName        = null;
        int         parameterDataType = -1;
        int         valueDataType     = -1;
        MCDValue    value            = null;

        trace( true, "Entering getParameterValue(...)." );

        // Level 5 is "debug". The name and type lookups exist only for log output and are skipped
        // below that level.
        if ( logLevel >= 5 )
        {
            try
            {
                shortName = pParameter.getShortName();
            }
            catch( MCDException mcde )
            {
                debug( true, "Error getting SHORT-NAME of parameter." );
                logThrowable( mcde );
            }

            // If getShortName failed, shortName is still null and the message shows "null".
            debug( true, "Getting value of parameter: " + shortName );

            try
            {
                parameterDataType = pParameter.getType();
                debug( true, "MCDDataType of MCDParameter: "
                    +
                    decodeMcdDataType( parameterDataType ) );
            }
            catch( MCDException mcde )
            {
                debug( true, "Error determining data type of parameter \""
                       +
                       shortName
                       +
                       "\"." );
            }
        }

        // -----------------------------------------------------------------
        // Get value of given parameter
        // -----------------------------------------------------------------
        try
        {
            // Failures to read the value are logged and rethrown to the caller.
            value = pParameter.getValue();
        }
        catch( MCDException mcde )
        {
            if ( logLevel >= 5 )
            {
                error( true, "Error getting value of parameter \""
                       +
                       shortName
                       +
                       "\"."  );
            }
            else
            {
                error( true, "Error getting value of parameter." );
            }

            throw mcde;
        }

        // A null value is turned into an exception, so callers never receive null from this
        // method.
        if ( value == null )
        {
            error( true, "MCDParameter.getValue() returned null!" );
            throw new NullPointerException(
                "MCDParameter.getValue() returned null!" );
        }

        if ( logLevel >= 5 )
        {
            try
            {
                // At debug level a failure to read the value's data type aborts the call. Below
                // that level this lookup is skipped and the value is returned.
                valueDataType = value.getDataType();
                debug( true, "MCDDataType of MCDValue: "
                    +
                    decodeMcdDataType( valueDataType ) );
            }
            catch( MCDException mcde )
            {
                debug( true, "Error determining data type of value." );
                throw mcde;
            }
        }

        trace( true, "Leaving getParameterValue(...)." );

        return( value );

    } // getParameterValue


    /************************************************************************/
    /* Get value of a parameter as long.
     */
    /************************************************************************/
    private long getParameterValueUint32(
    	MCDParameter    pParameter )
        throws MCDException, NullPointerException
    {
        MCDValue    mcdValue = null;
        long        value    = 0;

        trace( true, "Entering getParameterValueUint32(...)." );

        // -----------------------------------------------------------------
        // Get value of given parameter
        // -----------------------------------------------------------------
        mcdValue = getParameterValue( pParameter );

        // -----------------------------------------------------------------
        // Get long value of given result of parameter value.
        // -----------------------------------------------------------------
        try
        {
            // getUint32 delivers the unsigned 32-bit value in a long. The narrowing helpers below
            // check it against the target type.
            value = mcdValue.getUint32();
        }
        catch( MCDException mcde )
        {
            error( true, "Error getting A_UINT32 value from MCDValue." );
            throw mcde;
        }

        trace( true, "Leaving getParameterValueUint32(...)." );

		return( value );

    } // getParameterValueUint32


    /************************************************************************/
    /* Get value as UNS32 type as Java int.
     */
    /************************************************************************/
    private int getParameterValueUint32AsInteger(
    	MCDParameter    pParameter )
        throws IllegalArgumentException, MCDException, NullPointerException
    {
        long    longValue = 0;
        int     value     = 0;

        trace( true, "Entering getParameterValueUint32AsInteger(...)." );

        // -----------------------------------------------------------------
        // Get value of parameter as Java long indicating an UNS32 value.
        // -----------------------------------------------------------------
        longValue = getParameterValueUint32( pParameter );

        // Only the upper bound is checked. For example, 3000000000 is rejected, while 2147483647
        // is returned unchanged.
        if ( longValue > 2147483647L ) // Integer.MAX_VALUE
        {
            throw new IllegalArgumentException( "The value "
                                                + longValue
                                                + " exceeds the maximum 'int' value of "
                                                + Integer.MAX_VALUE
                                                + "!" );
        }

        value = (int) longValue;

        trace( true, "Leaving getParameterValueUint32AsInteger(...)." );

        return( value );

    } // getParameterValueUint32AsInteger


    /************************************************************************/
    /* Get value as UNS32 type as Java short.
     */
    /************************************************************************/
	private short getParameterValueUint32AsShort(
    	MCDParameter    pParameter )
        throws IllegalArgumentException, MCDException, NullPointerException
    {
        long    longValue = 0;
        short   value     = 0;

        trace( true, "Entering getParameterValueUint32AsShort(...)." );

        // -----------------------------------------------------------------
        // Get value of parameter as Java long indicating an UNS32 value.
        // -----------------------------------------------------------------
        longValue = getParameterValueUint32( pParameter );

        // For example, 40000 is rejected, while 32767 is returned unchanged.
        if ( longValue > Short.MAX_VALUE )
        {
            throw new IllegalArgumentException( "The value "
                                              + longValue
                                              + " exceeds the maximum 'short' value of "
                                              + Short.MAX_VALUE
                                              + "!" );
        }

        value = (short) longValue;

        trace( true, "Leaving getParameterValueUint32AsShort(...)." );

        return( value );

    } // getParameterValueUint32AsShort


    /************************************************************************/
    /* Get value as UNS32 type as Java byte.
     */
    /************************************************************************/
    private byte getParameterValueUint32AsByte(
    	MCDParameter    pParameter )
        throws IllegalArgumentException, MCDException, NullPointerException
    {
        long    longValue = 0;
        byte    value     = 0;

        trace( true, "Entering getParameterValueUint32AsByte(...)." );

        // -----------------------------------------------------------------
        // Get value of parameter as Java long indicating an UNS32 value.
        // -----------------------------------------------------------------
        longValue = getParameterValueUint32( pParameter );

        // For example, 128 is rejected, while 127 is returned unchanged.
        if ( longValue > Byte.MAX_VALUE )
        {
            throw new IllegalArgumentException( "The value "
                                              + longValue
                                              + " exceeds the maximum 'byte' value of "
                                              + Byte.MAX_VALUE
                                              + "!" );
        }

        value = (byte) longValue;

        trace( true, "Leaving getParameterValueUint32AsByte(...)." );

        return( value );

    } // getParameterValueUint32AsByte


    /************************************************************************/
    /* Get value of parameter as String.
     */
    /************************************************************************/
    private String getParameterValueAsString(
    	MCDParameter    pParameter )
        throws MCDException, NullPointerException
    {
        MCDValue    mcdValue = null;
        String      value    = null;

        trace( true, "Entering getParameterValueAsString(...)." );

        // -----------------------------------------------------------------
        // Get value of given parameter
        // -----------------------------------------------------------------
        mcdValue = getParameterValue( pParameter );

        // -----------------------------------------------------------------
        // Get string value of given result of parameter value.
        // -----------------------------------------------------------------
        try
        {
            value = mcdValue.getValueAsString();
        }
        catch( MCDException mcde )
        {
            error( true, "Error getting A_UNICODE2STRING value from MCDValue." );
            throw mcde;
        }

        // A null string is turned into an exception, so callers never receive null.
        if ( value == null )
        {
            error( true, "MCDValue.getValueAsString() returned null!" );
            throw new NullPointerException(
                "MCDValue.getValueAsString() returned null!" );
        }

        trace( true, "Leaving getParameterValueAsString(...)." );

        return( value );

    } // getParameterValueAsString


    /************************************************************************/
    /* Find the *last* response parameter in a response parameter field
     *  matching a given SHORT-NAME.
     */
    /************************************************************************/
    private MCDResponseParameter getLastResponseParameterOfFieldByName(
    	MCDResponseParameters   pResponseParameters,
    	String                  pShortName )
        throws MCDException
    {
        long                numberOfParameters            = 0;
        MCDResponseParameter  responseParameter             = null;
        MCDResponseParameter  currentResponseParameter      = null;
        String              responseParameterName         = null;

        trace( true, "Entering getLastResponseParameterOfFieldByName()..." );

        try
        {
            numberOfParameters = pResponseParameters.getCount();
        }
        catch ( MCDException mcde )
        {
            fatal( true, "Error getting number of response parameters in field." );
            throw mcde;
        }

        // The loop never stops early, so a later match overwrites an earlier one and the last
        // parameter with the name wins. If no parameter matches, null is returned.
        for ( int i = 0; i < numberOfParameters; i++ )
        {
            try
            {
                currentResponseParameter
                    = pResponseParameters.getItemByIndex( i );

                try
                {
                    responseParameterName
                        = currentResponseParameter.getShortName();

                    if ( responseParameterName.equals( pShortName ) )
                    {
                        responseParameter = currentResponseParameter;
                    }
                }
                catch ( MCDException mcde )
                {
                    // This exception is also caught by the outer handler below. A failing
                    // getShortName is therefore logged twice before it propagates.
                    fatal( true, "Error getting SHORT-NAME of response parameter "
                           +
                           "with index "
                           +
                           i
                           +
                           "." );
                    throw mcde;
                }
            }
            catch ( MCDException mcde )
            {
                fatal( true, "Error getting response parameter with index "
                       +
                       i
                       +
                       " from field." );
                throw mcde;
            }
        } // for

        trace( true, "Leaving getLastResponseParameterOfFieldByName()..." );

        return( responseParameter );

    } // getLastResponseParameterOfFieldByName


    // --- Private helper methods ---


    /************************************************************************/
    /** Returns the current runtime of the job for use with tracing. The
     *  format of the time stamp depends on the format defined in
     *  <EM>traceTimeStampFormat</EM>.
     *
     * @return  String Contains the current runtime of the job.
     */
    /************************************************************************/
    private final String getCurrentJobRuntimeAsString()
    {
       // Precondition: jobRuntime and jobStartTime must be set before tracing. The elapsed
       // milliseconds are formatted as a date, so only minutes, seconds and milliseconds appear
       // and whole hours are dropped. For example, 3725500 ms gives "(02:05.500) ".
       jobRuntime.setTime( System.currentTimeMillis() - jobStartTime );
       synchronized( traceTimeStampFormat )
       {
           return( traceTimeStampFormat.format( jobRuntime ) );
       }

    } // end of getCurrentJobRuntimeAsString()

	/**
	 * Convert STmin value (in microseconds) to EIDBSS internal hex value.
	 *
     * @param   pStMin	A long indicating the current ("actual") value of
     *                  STmin in microseconds.
     *
     * @return  A long indicating internal EIDBSS STmin value.
	 */
	private final long convertStMinToEIDBSS( long pStMin )
	{
		// Maps STmin in microseconds to one byte. For example: 0 → 0x00, 200000 → 0x7F, 5000 →
		// 0x05, 1500 → 0x02, 300 → 0xF3, 350 → 0xF4, 950 → 0x01. The order of the branches
		// matters: 1000 is caught by the whole-millisecond test and gives 0x01, never 0xFA.
		long result         = 0;

        trace( true, "Entering convertStMinToEIDBSS()..." );

        // -----------------------------------------------------------------
        // Write actual STmin value to logger
        // -----------------------------------------------------------------
        debug( true, "STmin value to convert: " + pStMin + " \u00b5s" );

        // -----------------------------------------------------------------
        // Convert actual STmin value to EIDBSS internal value
        // -----------------------------------------------------------------
        if ( pStMin == 0 )
        {
        	result = 0x00;
        }
        else if ( pStMin > 127000 )
    	{
			// Values above 127000 µs are capped at 127 ms, the largest value in the millisecond
			// range.
			result = 127;
    	}
        else if ( ( pStMin % 1000 ) == 0)
        {
			// Whole milliseconds pass through unchanged, e.g. 5000 µs → 5 and 1000 µs → 1.
			result = pStMin / 1000;
        }
        else if ( pStMin > 1000 )
        {
			// Values above 1 ms that are not whole milliseconds are rounded up to the next
			// millisecond. For example, 1500 → 2 and 126500 → 127.
			result = 1 + ( ( pStMin ) / 1000 );
        }
        else if ( ( pStMin % 100 ) == 0 )
        {
        	// Exact multiples of 100 µs below 1000 µs map onto 0xF1..0xF9, e.g. 300 µs → 3 + 0xF0
        	// = 0xF3.
        	result = pStMin / 100;
        	result += 0xf0;
        }
        else
        {
        	// Other values below 1000 µs are rounded up to the next 100 µs step. For example, 350
        	// → 3 + 0xF1 = 0xF4 (400 µs), and 50 → 0 + 0xF1 = 0xF1 (100 µs).
        	result = pStMin / 100;
        	if ( result < 9 )
        	{
            	result += 0xf1;
        	}
        	else
            {
            	// 901..999 µs divide to 9, and rounding up would reach 1000 µs, so 1 ms (0x01) is
            	// used instead of a value past 0xF9.
            	result = 0x01;
            }
        }

        // -----------------------------------------------------------------
        // Write EIDBSS internal value to logger
        // -----------------------------------------------------------------
        debug( true, "EIDBSS internal value : 0x" + Long.toHexString( result ).toUpperCase() );

        trace( true, "Leaving convertStMinToEIDBSS()..." );

		return( result );

	}

	/**
	 * Every class in Value is abstract, static and holds no state, so none can be instantiated
	 * directly. The nesting path, such as Value.OutputParameter.This.JobStatus, only groups
	 * constants. All fields are compile-time constants, which the compiler copies into the classes
	 * that use them, so after changing a value those classes must be recompiled too.
	 */
	protected abstract static class Value {
		protected abstract static class InputParameter {
			protected abstract static class This {
				protected abstract static class PFLEnabled {
					/**
					 * Flags are held as the upper-case texts TRUE and FALSE, not as booleans.
					 * CommuStartSucce uses the same two texts.
					 */
					protected static final String TRUE = "TRUE";
					protected static final String FALSE = "FALSE";
				}
			}
			
			protected abstract static class WriteFinge {
				protected abstract static class FingerprintType {
					/**
					 * Identifiers such as F15A, F199 and F198 are part of the text value itself.
					 */
					protected static final String NO_FINGERPRINT = "no fingerprint";
					protected static final String F15A_UPDATE_PROGRAMMING_FINGERPRINT = "F15A update programming fingerprint";
					protected static final String F199_F198_PROGRAMMING_DATE_AND_REPAIR_SHOP_CODE = "F199/F198 programming date and repair shop code";
					protected static final String F198_REPAIR_SHOP_CODE_ONLY = "F198 repair shop code only";
				}
			}
			
			protected abstract static class SecurAcces {
				protected abstract static class SecurityMethod {
					protected static final String LOGIN = "Login";
					protected static final String SYSTEM_SPECIFIC = "System Specific";
					protected static final String BOOTLOADER = "Bootloader";
					protected static final String AIRBAG_DEPLOYMENT = "Airbag Deployment";
					protected static final String BDM_AU48X = "BDM AU48X";
				}
			}
		}
		
		protected abstract static class OutputParameter {
			protected abstract static class This {
				protected abstract static class JobCompletionStatus {
					protected static final String COMPLETED_SUCCESSFULLY = "Job completed successfully";
					protected static final String COMPLETED_WITH_WARNINGS = "Job completed with warnings";
					protected static final String COMPLETED_WITH_ERRORS = "Job completed with errors";
					protected static final String ABORTED_DUE_TO_FATAL_ERRORS = "Job aborted due to fatal errors";
				}
				
				protected abstract static class JobMessages {
					protected static final String UPDATE_PROGRAMMING_FINISHED_SUCCESSFULLY = "Update programming finished successfully";
					protected static final String ERROR_DURING_UPDATE_PROGRAMMING = "Error during update programming";
				}
				
				protected abstract static class JobResult {
					/**
					 * The text is kept exactly as given, including "successful finished" and the
					 * lower-case "unknown". Rewording it changes the value wherever the constant
					 * is used.
					 */
					protected static final String _0_PROGRAMMING_SUCCESSFULLY_FINISHED = "Programming successful finished";
					protected static final String _1_UNKNOWN_FAILURE = "unknown Failure - Programming aborted";
				}
				
				/**
				 * These numeric status codes are not contiguous: 15 to 17, 21 and 22 are unused.
				 * Treat each one as a fixed identifier, never as an array index or a dense range.
				 */
				protected abstract static class JobStatus {
					protected static final int NO_ERROR = 0;
					protected static final int EXCEPTION_CAUGHT = 1;
					protected static final int ERROR = 2;
					protected static final int NO_RESPONSE_FROM_TARGET_LOCATION = 3;
					protected static final int UNFULFILLED_PRECONDITIONS = 4;
					protected static final int FORMAT_IDENTIFIER_MISMATCH = 5;
					protected static final int INVALID_MAX_NUMBER_OF_BLOCK_LENGTH = 6;
					protected static final int REQUEST_PARAMETER_MISMATCH = 7;
					protected static final int ERASE_ERROR = 8;
					protected static final int CHECKSUM_ERROR = 9;
					protected static final int UNFULFILLED_PROGRAMMING_DEPENDENCIES = 10;
					protected static final int BLOCK_SEQUENCE_COUNTER_MISMATCH = 11;
					protected static final int NEGATIVE_RESPONSE = 12;
					protected static final int SECURITY_ACCESS_FAILED = 13;
					protected static final int ERROR_WRITING_FINGERPRINT = 14;
					protected static final int COMMUNICATION_DISTURBED = 18;
					protected static final int WRONG_UBATT_DETECTED = 19;
					protected static final int EXCEEDED_NUMBER_OF_REPETITIONS = 20;
					protected static final int COMMUNICATION_TO_VCI_LOST_OR_DISTURBED = 23;
					/**
					 * This is private, unlike its siblings, so only code inside MCD3_FlashJobUDS
					 * can read it. Subclasses and the rest of the package cannot.
					 */
					private static final int JOB_STARTED_WITH_NULL_ARGUMENTS = 24;
				}
			}
			
			protected abstract static class StartCommu {
				/**
				 * These are the same four completion texts as
				 * OutputParameter.This.JobCompletionStatus, but they are separate constants.
				 * Editing one set, here or under WriteFinge or SecurAcces, leaves the others
				 * unchanged.
				 */
				protected abstract static class JobCompletionStatus {
					protected static final String COMPLETED_SUCCESSFULLY = "Job completed successfully";
					protected static final String COMPLETED_WITH_WARNINGS = "Job completed with warnings";
					protected static final String COMPLETED_WITH_ERRORS = "Job completed with errors";
					protected static final String ABORTED_DUE_TO_FATAL_ERRORS = "Job aborted due to fatal errors";
				}
				
				protected abstract static class CommuStartSucce {
					protected static final String TRUE = "TRUE";
					protected static final String FALSE = "FALSE";
				}
			}
			
			protected abstract static class WriteFinge {
				protected abstract static class JobCompletionStatus {
					protected static final String COMPLETED_SUCCESSFULLY = "Job completed successfully";
					protected static final String COMPLETED_WITH_WARNINGS = "Job completed with warnings";
					protected static final String COMPLETED_WITH_ERRORS = "Job completed with errors";
					protected static final String ABORTED_DUE_TO_FATAL_ERRORS = "Job aborted due to fatal errors";
				}
				
				protected abstract static class JobMessages {
					protected static final String FINGERPRINT_WRITTEN_SUCCESSFULLY = "Fingerprint written successfully";
					protected static final String ERROR_WRITING_FINGERPRINT = "Error writing fingerprint";
				}
			}
			
			protected abstract static class SecurAcces {
				protected abstract static class JobCompletionStatus {
					protected static final String COMPLETED_SUCCESSFULLY = "Job completed successfully";
					protected static final String COMPLETED_WITH_WARNINGS = "Job completed with warnings";
					protected static final String COMPLETED_WITH_ERRORS = "Job completed with errors";
					protected static final String ABORTED_DUE_TO_FATAL_ERRORS = "Job aborted due to fatal errors";
				}
				
				protected abstract static class JobMessages {
					/**
					 * All texts in this group begin "SecurityAccess"; the three "denied" variants
					 * differ only in the reason given in brackets.
					 */
					protected static final String SECURITY_ACCESS_GRANTED = "SecurityAccess granted";
					protected static final String SECURITY_ACCESS_DENIED_INVALID_KEY = "SecurityAccess denied (invalid security key)";
					protected static final String SECURITY_ACCESS_DENIED_EXCEEDED_NUMBER_OF_ATTEMPTS = "SecurityAccess denied (exceeded number of attempts)";
					protected static final String SECURITY_ACCESS_DENIED_REQUIRED_TIME_DELAY_NOT_EXPIRED = "SecurityAccess denied (required time delay not expired)";
					protected static final String SECURITY_ACCESS_FAILED = "SecurityAccess failed";
					protected static final String ERROR_DURING_SECURITY_ACCESS = "Error during SecurityAccess";
				}
			}
		
			/**
			 * Private nesting limits this to MCD3_FlashJobUDS itself. Subclasses that can use the
			 * protected groups cannot reach it.
			 */
			private abstract static class CheckOwnIdent {
				/**
				 * Only the successful completion text is defined for this group.
				 */
				private abstract static class JobCompletionStatus {
					private static final String COMPLETED_SUCCESSFULLY = "Job completed successfully";
				}
			}
		}

		protected abstract static class ResponseParameter {
			protected abstract static class RoutiContr {
				protected abstract static class RoutineStatus {
					protected static final String CORRECT_RESULT = "Correct Result";
					protected static final String INCORRECT_RESULT = "Incorrect Result";
					protected static final String INCORRECT_RESULT_ERROR_SW_HW = "Incorrect Result error SW - HW";
					protected static final String INCORRECT_RESULT_ERROR_SW_SW = "Incorrect Result error SW - SW";
				}
			}

			protected abstract static class NegatResp {
				protected abstract static class NegativeResponseCodeDescription {
					/**
					 * Each name carries a UDS negative response code in hex followed by its
					 * description, so NRC_DESC_10 holds the text for 0x10. Codes not listed, such
					 * as 0x8E, have no entry here.
					 */
					protected static final String NRC_DESC_10_GENERAL_REJECT = "generalReject";
					protected static final String NRC_DESC_11_SERVICE_NOT_SUPPORTED = "serviceNotSupported";
					protected static final String NRC_DESC_12_SUBFUNCTION_NOT_SUPPORTED = "subFunctionNotSupported";
					protected static final String NRC_DESC_13_INCORRECT_MESSAGE_LENGTH_OR_INVALID_FORMAT = "incorrectMessageLengthOrInvalidFormat";
					protected static final String NRC_DESC_14_RESPONSE_TOO_LONG = "responseTooLong";
					protected static final String NRC_DESC_21_BUSY_REPEAT_REQUEST = "busyRepeatRequest";
					protected static final String NRC_DESC_22_CONDITIONS_NOT_CORRECT = "conditionsNotCorrect";
					protected static final String NRC_DESC_24_REQUEST_SEQUENCE_ERROR = "requestSequenceError";
					protected static final String NRC_DESC_25_NO_RESPONSE_FROM_SUBNET_COMPONENT = "noResponseFromSubnetComponent";
					protected static final String NRC_DESC_26_FAILURE_PREVENTS_EXECUTION_OF_REQUESTED_ACTION = "failurePreventsExecutionOfRequestedAction";
					protected static final String NRC_DESC_31_REQUEST_OUT_OF_RANGE = "requestOutOfRange";
					protected static final String NRC_DESC_33_SECURITY_ACCESS_DENIED = "securityAccessDenied";
					protected static final String NRC_DESC_35_INVALID_KEY = "invalidKey";
					protected static final String NRC_DESC_36_EXCEED_NUMBER_OF_ATTEMPTS = "exceedNumberOfAttempts";
					protected static final String NRC_DESC_37_REQUIRED_TIME_DELAY_NOT_EXPIRED = "requiredTimeDelayNotExpired";
					protected static final String NRC_DESC_70_UPLOAD_DOWNLOAD_NOT_ACCEPTED = "uploadDownloadNotAccepted";
					protected static final String NRC_DESC_71_TRANSFER_DATA_SUSPENDED = "transferDataSuspended";
					protected static final String NRC_DESC_72_GENERAL_PROGRAMMING_FAILURE = "generalProgrammingFailure";
					protected static final String NRC_DESC_73_WRONG_BLOCK_SEQUENCE_COUNTER = "wrongBlockSequenceCounter";
					/**
					 * Code 0x78 means the request was received and the answer will follow later.
					 * It is not a final rejection, unlike the other codes in this list.
					 */
					protected static final String NRC_DESC_78_REQUEST_CORRECTLY_RECEIVED_RESPONSE_PENDING = "requestCorrectlyReceived-ResponsePending";
					protected static final String NRC_DESC_7E_SUBFUNCTION_NOT_SUPPORTED_IN_ACTIVE_SESSION = "subFunctionNotSupportedInActiveSession";
					protected static final String NRC_DESC_7F_SERVICE_NOT_SUPPORTED_IN_ACTIVE_SESSION = "serviceNotSupportedInActiveSession";
					protected static final String NRC_DESC_81_RPM_TOO_HIGH = "rpmTooHigh";
					protected static final String NRC_DESC_82_RPM_TOO_LOW = "rpmTooLow";
					protected static final String NRC_DESC_83_ENGINE_IS_RUNNING = "engineIsRunning";
					protected static final String NRC_DESC_84_ENGINE_IS_NOT_RUNNING = "engineIsNotRunning";
					protected static final String NRC_DESC_85_ENGINE_RUNTIME_TOO_LOW = "engineRunTimeTooLow";
					protected static final String NRC_DESC_86_TEMPERATURE_TOO_HIGH = "temperatureTooHigh";
					protected static final String NRC_DESC_87_TEMPERATURE_TOO_LOW = "temperatureTooLow";
					protected static final String NRC_DESC_88_VEHICLE_SPEED_TO_HIGH = "vehicleSpeedTooHigh";
					protected static final String NRC_DESC_89_VEHICLE_SPEED_TOO_LOW = "vehicleSpeedTooLow";
					protected static final String NRC_DESC_8A_THROTTLE_PEDAL_TOO_HIGH = "throttle/PedalTooHigh";
					protected static final String NRC_DESC_8B_THROTTLE_PEDAL_TOO_LOW = "throttle/PedalTooLow";
					protected static final String NRC_DESC_8C_TRANSMISSION_RANGE_NOT_IN_NEUTRAL = "transmissionRangeNotInNeutral";
					protected static final String NRC_DESC_8D_TRANSMISSION_RANGE_NOT_IN_GEAR = "transmissionRangeNotInGear";
					protected static final String NRC_DESC_8F_BRAKE_SWITCHES_NOT_CLOSED = "brakeSwitch(es)NotClosed (Brake Pedal not pressed or not applied)";
					protected static final String NRC_DESC_90_SHIFTER_LEVER_NOT_IN_PARK = "shifterLeverNotInPark";
					protected static final String NRC_DESC_91_TORQUE_CONVERTER_CLUTCH_LOCKED = "torqueConverterClutchLocked";
					protected static final String NRC_DESC_92_VOLTAGE_TOO_HIGH = "voltageTooHigh";
					protected static final String NRC_DESC_93_VOLTAGE_TOO_LOW = "voltageTooLow";
				}
			}
		}

		protected abstract static class RequestParameter {
			protected abstract static class DiagnSessiContr {
				protected abstract static class DiagnosticSessionType {
					/**
					 * The constant name is short, but its value is the full text "OBDII And VW
					 * Default Diagnostic Session".
					 */
					protected static final String DEFAULT_SESSION = "OBDII And VW Default Diagnostic Session";
					protected static final String PROGRAMMING_SESSION = "Programming Session";
					protected static final String EXTENDED_DIAGNOSTIC_SESSION = "Extended Diagnostic Session";
					protected static final String SAFETY_SYSTEM_DIAGNOSTIC_SESSION = "Safety System Diagnostic Session";
					protected static final String VW_END_OF_LINE_SESSION = "VW End Of Line (EoL)-Session";
					protected static final String IO_TEST_SESSION = "IO Test Session";
					protected static final String DEVELOPMENT_SESSION = "Development Session";
				}
			}
			
			protected abstract static class EcuReset {
				protected abstract static class ResetType {
					protected static final String HARD_RESET = "Hard Reset";
					protected static final String KEY_OFF_ON_RESET = "Key Off On Reset";
					protected static final String SOFT_RESET = "Soft Reset";
				}
			}
			
			protected abstract static class CommuContr {
				protected abstract static class ControlType {
					protected static final String ENABLE_RX_AND_TX = "Enable Rx And Tx";
					protected static final String ENABLE_RX_AND_DISABLE_TX = "Enable Rx And Disable Tx";
					protected static final String DISABLE_RX_AND_ENABLE_TX = "Disable Rx And Enable Tx";
					protected static final String DISABLE_RX_AND_TX = "Disable Rx And Tx";
				}
				
				protected abstract static class CommunicationType {
					protected static final String NORMAL_COMMUNICATION_MESSAGES = "Normal Communication Messages";
					protected static final String NETWORK_MANAGEMENT_COMMUNICATION_MESSAGES = "Network Management Communication Messages";
					protected static final String NORMAL_AND_NETWORK_MANAGEMENT_COMMUNICATION_MESSAGES = "Normal And Network Management Communication Messages";
				}
				
				protected abstract static class SubnetNumber {
					/**
					 * This holds sixteen entries: All Networks, fourteen numbered subnets and Main
					 * Network, in that order.
					 */
					protected static final String ALL_NETWORKS = "All Networks";
					protected static final String SUB_NETWORK_1 = "Sub Network #1";
					protected static final String SUB_NETWORK_2 = "Sub Network #2";
					protected static final String SUB_NETWORK_3 = "Sub Network #3";
					protected static final String SUB_NETWORK_4 = "Sub Network #4";
					protected static final String SUB_NETWORK_5 = "Sub Network #5";
					protected static final String SUB_NETWORK_6 = "Sub Network #6";
					protected static final String SUB_NETWORK_7 = "Sub Network #7";
					protected static final String SUB_NETWORK_8 = "Sub Network #8";
					protected static final String SUB_NETWORK_9 = "Sub Network #9";
					protected static final String SUB_NETWORK_10 = "Sub Network #10";
					protected static final String SUB_NETWORK_11 = "Sub Network #11";
					protected static final String SUB_NETWORK_12 = "Sub Network #12";
					protected static final String SUB_NETWORK_13 = "Sub Network #13";
					protected static final String SUB_NETWORK_14 = "Sub Network #14";
					protected static final String MAIN_NETWORK = "Main Network";
				}
			}
			
			protected abstract static class ContrDTCSetti {
				protected abstract static class DtcSettingType {
					protected static final String ON = "On";
					protected static final String OFF = "Off";
				}
			}
			
			protected abstract static class RoutiContr {
				protected abstract static class RoutineIdentifier {
					protected static final String ERASE_MEMORY = "Erase Memory";
					protected static final String CHECK_PROGRAMMING_PRECONDITIONS = "Check Programming Preconditions";
					protected static final String CHECK_MEMORY = "Check Memory";
					protected static final String CHECK_PROGRAMMING_DEPENDENCIES = "Check Programming Dependencies";
				}
			}

			protected abstract static class RequeDownl {
				protected abstract static class CompressionMethod {
					/**
					 * There are sixteen entries, Uncompressed plus methods 1 to 15, which is the
					 * count one 4-bit value can hold. EncryptionMethod below has the same shape.
					 */
					protected static final String UNCOMPRESSED = "Uncompressed";
					protected static final String COMPRESSION_METHOD_1 = "Compression Method 1";
					protected static final String COMPRESSION_METHOD_2 = "Compression Method 2";
					protected static final String COMPRESSION_METHOD_3 = "Compression Method 3";
					protected static final String COMPRESSION_METHOD_4 = "Compression Method 4";
					protected static final String COMPRESSION_METHOD_5 = "Compression Method 5";
					protected static final String COMPRESSION_METHOD_6 = "Compression Method 6";
					protected static final String COMPRESSION_METHOD_7 = "Compression Method 7";
					protected static final String COMPRESSION_METHOD_8 = "Compression Method 8";
					protected static final String COMPRESSION_METHOD_9 = "Compression Method 9";
					protected static final String COMPRESSION_METHOD_10 = "Compression Method 10";
					protected static final String COMPRESSION_METHOD_11 = "Compression Method 11";
					protected static final String COMPRESSION_METHOD_12 = "Compression Method 12";
					protected static final String COMPRESSION_METHOD_13 = "Compression Method 13";
					protected static final String COMPRESSION_METHOD_14 = "Compression Method 14";
					protected static final String COMPRESSION_METHOD_15 = "Compression Method 15";
				}
				
				protected abstract static class EncryptionMethod {
					protected static final String UNENCRYPTED = "Unencrypted";
					protected static final String ENCRYPTION_METHOD_1 = "Encryption Method 1";
					protected static final String ENCRYPTION_METHOD_2 = "Encryption Method 2";
					protected static final String ENCRYPTION_METHOD_3 = "Encryption Method 3";
					protected static final String ENCRYPTION_METHOD_4 = "Encryption Method 4";
					protected static final String ENCRYPTION_METHOD_5 = "Encryption Method 5";
					protected static final String ENCRYPTION_METHOD_6 = "Encryption Method 6";
					protected static final String ENCRYPTION_METHOD_7 = "Encryption Method 7";
					protected static final String ENCRYPTION_METHOD_8 = "Encryption Method 8";
					protected static final String ENCRYPTION_METHOD_9 = "Encryption Method 9";
					protected static final String ENCRYPTION_METHOD_10 = "Encryption Method 10";
					protected static final String ENCRYPTION_METHOD_11 = "Encryption Method 11";
					protected static final String ENCRYPTION_METHOD_12 = "Encryption Method 12";
					protected static final String ENCRYPTION_METHOD_13 = "Encryption Method 13";
					protected static final String ENCRYPTION_METHOD_14 = "Encryption Method 14";
					protected static final String ENCRYPTION_METHOD_15 = "Encryption Method 15";
				}
			}
		}

		protected abstract static class ComParam {
			protected abstract static class Softing {
				protected abstract static class InitializationMode {
					protected static final String FUNCTIONAL_INITIALIZATION = "Functional Initialization";
					protected static final String PHYSICAL_INITIALIZATION = "Physical Initialization";
				}
	
				protected abstract static class ResponseRequired {
					protected static final String NOT_REQUIRED = "not required";
					protected static final String REQUIRED = "required";
					protected static final String NOT_REQUIRED_FOR_START_STOP = "not required for Start/Stop";
				}
	
				protected abstract static class SeparationTimeHandling {
					protected static final String USE_ECU_VALUE = "use ECU value";
					protected static final String USE_SEPARATION_TIME_REQUEST = "use SeparationTimeRequest";
				}
	
				protected abstract static class SeparationTime {
					/**
					 * Each name gives the delay its byte stands for: 0xF0 plus n names n * 100 µs,
					 * so 0xF3 is 300 µs. The fields are typed long, the same as the parameter of
					 * convertStMinFromEIDBSS.
					 */
					protected static final long _0_µS = 0xF0;
					protected static final long _100_µS = 0xF1;
					protected static final long _200_µS = 0xF2;
					protected static final long _300_µS = 0xF3;
					protected static final long _400_µS = 0xF4;
					protected static final long _500_µS = 0xF5;
					protected static final long _600_µS = 0xF6;
					protected static final long _700_µS = 0xF7;
					protected static final long _800_µS = 0xF8;
					protected static final long _900_µS = 0xF9;
				}
	
				protected abstract static class SupPosRspMsgHandling {
					protected static final String DISABLED = "disabled";
					protected static final String ENABLED = "enabled";
				}
			}

			protected abstract static class ISO22900 {
				protected abstract static class Transport {
					protected abstract static class RequestAddrMode {
						protected static final String PHYSICAL = "Physical";
						protected static final String FUNCTIONAL = "Functional";
					}
				}
				
				protected abstract static class Application {
					protected abstract static class ModifyTiming {
						protected static final String DISABLED = "Disabled";
						protected static final String ENABLED = "Enabled";
					}
				}
			}
		}
		
		protected abstract static class DataBlockType {
			/**
			 * Block types are upper-case single words, unlike the mixed-case texts elsewhere in
			 * Value.
			 */
			protected static final String ERASE = "ERASE";
			protected static final String DRIVER = "DRIVER";
			protected static final String DATA = "DATA";
		}
		
		protected abstract static class SecurityMethod {
			/**
			 * These are short tags, not display texts, and the field names describe them
			 * differently from their values: SIGNATURE_PREFIX holds "SIG" and
			 * ADDRESS_AND_LENGTH_FORMAT_IDENTIFIERS holds "ALFID".
			 */
			protected static final String SA2_ALGORITHM = "SA2";
			protected static final String ADDRESS_AND_LENGTH_FORMAT_IDENTIFIERS = "ALFID";
			protected static final String SIGNATURE_PREFIX = "SIG";
		}
	}
	
	// Converts an STmin byte (0xF1..0xF9: 100..900 µs, 0x01..0x7F: milliseconds) to microseconds
	private final long convertStMinFromEIDBSS(long pStMin) {
		long result = 0L;
		
		trace(true, "Entering convertStMinFromEIDBSS()...");
		// Prints the raw byte in upper-case hex, so 241 shows as 0xF1. A negative input prints as
		// sixteen hex digits.
		debug(true, "EIDBSS internal value: 0x" + Long.toHexString(pStMin).toUpperCase());
		// Zero lies in neither range below, so it is tested first and maps straight to 0 µs.
		if (pStMin == 0) {
			result = 0;
		} else if ((pStMin >= 0xF1) && (pStMin <= 0xF9)) {
			// Values 0xF1..0xF9 count in 100 µs steps above 0xF0. For example, 0xF4 gives 4 * 100
			// = 400 µs and 0xF9 gives 900 µs.
			result = pStMin - 0xF0;
			result = result * 100;
		} else if ((pStMin >= 0x01) && (pStMin <= 0x7F)) {
			// Values 0x01..0x7F are whole milliseconds, scaled by 1000. For example, 0x32 (50)
			// gives 50000 µs, and the top value 0x7F gives 127000 µs, well within a long.
			result = pStMin * 1000;
		} else {
			result = (0x7F);
		}
		debug(true, "Converted STmin value: " + result + " \u00b5s");
		trace(true, "Leaving convertStMinFromEIDBSS()...");
		return result;
	}
	
	/**
	 * prefixes for MCD2 flashjob short names
	 */
	protected static abstract class ShortNamePrefix {
		
		private static final String CASE = "Case_";
		/**
		 * The short names below write these prefixes out inside each literal rather than building
		 * them from these constants. Changing a prefix here therefore leaves every existing name
		 * unchanged, and the two must be kept in step by hand.
		 */
		protected static final String DIAG_SERVICE = "DiagnServi_";
		protected static final String SINGLE_ECU_JOB = "SinglJob_";
		protected static final String INPUT_PARAM = "IPA_";
		protected static final String OUTPUT_PARAM = "OPA_";
		protected static final String TABLE_ROW = "TABROW_";
		protected static final String PARAM = "Param_";
	}

    /**
     * *
     * Constants holding short names for parameters and fields used by the
     * MCD3 Flash Job UDS.
     */
    
	
	/**
	 * short names for MCD2 flashjobs
	 */
	protected static abstract class ShortName {
		
		/**
		 * The nested classes are abstract and hold only static constants, so they act as
		 * namespaces: a name reads as ComParam.ISO22900.Transport.ST_MIN and cannot be
		 * instantiated directly.
		 */
		protected static abstract class ComParam {
			protected static abstract class ISO22900 {
				/**
				 * Each "_Ecu" entry is a separate short name from its plain counterpart, for
				 * example CP_SyncJumpWidth and CP_SyncJumpWidth_Ecu. Setting one does not set the
				 * other.
				 */
				protected static abstract class Physical {
					public static final String BAUDRATE = "CP_Baudrate";
					public static final String BIT_SAMPLE_POINT = "CP_BitSamplePoint";
					public static final String BIT_SAMPLE_POINT_ECU = "CP_BitSamplePoint_Ecu";
					public static final String CAN_BAUDRATE_RECORD = "CP_CanBaudrateRecord";
					public static final String LISTEN_ONLY = "CP_ListenOnly";
					public static final String SAMPLES_PER_BIT = "CP_SamplesPerBit";
					public static final String SAMPLES_PER_BIT_ECU = "CP_SamplesPerBit_Ecu";
					public static final String SYNC_JUMP_WIDTH = "CP_SyncJumpWidth";
					public static final String SYNC_JUMP_WIDTH_ECU = "CP_SyncJumpWidth_Ecu";
					public static final String TERMINATION_TYPE = "CP_TerminationType";
					public static final String TERMINATION_TYPE_ECU = "CP_TerminationType_Ecu";
				}

				/**
				 * Transport-layer communication parameters. Entries ending in "_Ecu" or "Override"
				 * are distinct names from the base entry, such as CP_StMin, CP_StMin_Ecu and
				 * CP_StMinOverride.
				 */
				protected static abstract class Transport {
					public static final String AR = "CP_Ar";
					public static final String AR_ECU = "CP_Ar_Ecu";
					public static final String AS = "CP_As";
					public static final String AS_ECU = "CP_As_Ecu";
					public static final String BLOCK_SIZE = "CP_BlockSize";
					public static final String BLOCK_SIZE_ECU = "CP_BlockSize_Ecu";
					public static final String BLOCK_SIZE_OVERRIDE = "CP_BlockSizeOverride";
					public static final String BR = "CP_Br";
					public static final String BR_ECU = "CP_Br_Ecu";
					public static final String BS = "CP_Bs";
					public static final String BS_ECU = "CP_Bs_Ecu";
					public static final String CAN_DATA_SIZE_OFFSET = "CP_CanDataSizeOffset";
					public static final String CAN_FILLER_BYTE = "CP_CanFillerByte";
					public static final String CAN_FILLER_BYTE_HANDLING = "CP_CanFillerByteHandling";
					public static final String CAN_FIRST_CONSECUTIVE_FRAME_VALUE = "CP_CanFirstConsecutiveFrameValue";
					public static final String CAN_FUNCTIONAL_REQUEST_EXTENDED_ADDRESS = "CP_CanFuncReqExtAddr";
					public static final String CAN_FUNCTIONAL_REQUEST_FORMAT = "CP_CanFuncReqFormat";
					public static final String CAN_FUNCTIONAL_REQUEST_ID = "CP_CanFuncReqId";
					public static final String CAN_MAXIMUM_NUMBER_OF_WAIT_FRAMES = "CP_CanMaxNumWaitFrames";
					public static final String CAN_PHYSICAL_REQUEST_EXTENDED_ADDRESS = "CP_CanPhysReqExtAddr";
					public static final String CAN_PHYSICAL_REQUEST_FORMAT = "CP_CanPhysReqFormat";
					public static final String CAN_PHYSICAL_REQUEST_ID = "CP_CanPhysReqId";
					public static final String CAN_RESPONSE_USDT_EXTENDED_ADDRESS = "CP_CanRespUSDTExtAddr";
					public static final String CAN_RESPONSE_USDT_FORMAT = "CP_CanRespUSDTFormat";
					public static final String CAN_RESPONSE_USDT_ID = "CP_CanRespUSDTId";
					public static final String CAN_RESPONSE_UUDT_EXTENDED_ADDRESS = "CP_CanRespUUDTExtAddr";
					public static final String CAN_RESPONSE_UUDT_FORMAT = "CP_CanRespUUDTFormat";
					public static final String CAN_RESPONSE_UUDT_ID = "CP_CanRespUUDTId";
					public static final String CR = "CP_Cr";
					public static final String CR_ECU = "CP_Cr_Ecu";
					public static final String CS = "CP_Cs";
					public static final String CS_ECU = "CP_Cs_Ecu";
					public static final String REPEAT_REQUEST_COUNTER_TRANS = "CP_RepeatReqCountTrans";
					public static final String REQUEST_ADDRESSING_MODE = "CP_RequestAddrMode";
					public static final String SEND_REMOTE_FRAME = "CP_SendRemoteFrame";
					public static final String ST_MIN = "CP_StMin";
					public static final String ST_MIN_ECU = "CP_StMin_Ecu";
					public static final String ST_MIN_OVERRIDE = "CP_StMinOverride";
				}

				/**
				 * Application-layer communication parameters. CAN_TRANSMISSION_TIME exists both
				 * here and in the sibling class below with different values, so it must always be
				 * qualified by its class.
				 */
				protected static abstract class Application {
					public static final String CAN_TRANSMISSION_TIME = "CP_CanTransmissionTime";
					public static final String CHANGE_SPEED_CONTROL = "CP_ChangeSpeedCtrl";
					public static final String CHANGE_SPEED_MESSAGE = "CP_ChangeSpeedMessage";
					public static final String CHANGE_SPEED_RATE = "CP_ChangeSpeedRate";
					public static final String CHANGE_SPEED_RESISTOR_CONTROL = "CP_ChangeSpeedResCtrl";
					public static final String CHANGE_SPEED_TX_DELAY = "CP_ChangeSpeedTxDelay";
					public static final String CYCLIC_RESPONSE_TIMEOUT = "CP_CyclicRespTimeout";
					public static final String ENABLE_PERFORMANCE_TEST = "CP_EnablePerformanceTest";
					public static final String LOOPBACK = "CP_Loopback";
					public static final String MODIFY_TIMING = "CP_ModifyTiming";
					public static final String P2_MAX = "CP_P2Max";
					public static final String P2_MAX_ECU = "CP_P2Max_Ecu";
					public static final String P2_MIN = "CP_P2Min";
					public static final String P2_STAR = "CP_P2Star";
					public static final String P2_STAR_ECU = "CP_P2Star_Ecu";
					public static final String P3_FUNCTIONAL = "CP_P3Func";
					public static final String P3_PHYSICAL = "CP_P3Phys";
					public static final String RC_21_COMPLETION_TIMEOUT = "CP_RC21CompletionTimeout";
					public static final String RC_21_HANDLING = "CP_RC21Handling";
					public static final String RC_21_REQUEST_TIME = "CP_RC21RequestTime";
					public static final String RC_23_COMPLETION_TIMEOUT = "CP_RC23CompletionTimeout";
					public static final String RC_23_HANDLING = "CP_RC23Handling";
					public static final String RC_23_REQUEST_TIME = "CP_RC23RequestTime";
					public static final String RC_78_COMPLETION_TIMEOUT = "CP_RC78CompletionTimeout";
					public static final String RC_78_HANDLING = "CP_RC78Handling";
					public static final String RC_78_REQUEST_TIME = "CP_RCByteOffset";
					public static final String REPEAT_REQUEST_COUNTER_APP = "CP_RepeatReqCountApp";
					public static final String SESSION_TIMING_ECU = "CP_SessionTiming_Ecu";
					public static final String SESSION_TIMING_OVERRIDE = "CP_SessionTimingOverride";
					public static final String START_MESSAGE_INDICATION_ENABLE = "CP_StartMsgIndEnable";
					public static final String SUSPEND_QUEUE_ON_ERROR = "CP_SuspendQueueOnError";
					public static final String SW_CAN_HIGH_VOLTAGE = "CP_SwCan_HighVoltage";
					public static final String TESTER_PRESENT_ADDRESSING_MODE = "CP_TesterPresentAddrMode";
					public static final String TESTER_PRESENT_EXPECTED_POSITIVE_RESPONSE = "CP_TesterPresentExpPosResp";
					public static final String TESTER_PRESENT_EXPECTED_NEGATIVE_RESPONSE = "CP_TesterPresentExpNegResp";
					public static final String TESTER_PRESENT_HANDLING = "CP_TesterPresentHandling";
					public static final String TESTER_PRESENT_MESSAGE = "CP_TesterPresentMessage";
					public static final String TESTER_PRESENT_REQUIRES_RESPONSE = "CP_TesterPresentReqRsp";
					public static final String TESTER_PRESENT_SEND_TYPE = "CP_TesterPresentSendType";
					public static final String TESTER_PRESENT_TIME = "CP_TesterPresentTime";
					public static final String TESTER_PRESENT_TIME_ECU = "CP_TesterPresentTime_Ecu";
					public static final String TRANSMIT_INDICATION_ENABLE = "CP_TransmitIndEnable";
				}
			}

			/**
			 * These names follow no common prefix, unlike the CP_ names above. They sit in their
			 * own class so they cannot be confused with the ISO 22900 set.
			 */
			protected static abstract class Softing {
				protected static final String CAN_TRANSMISSION_TIME 		= "ComPar_CANTransTime";
				protected static final String INITIALIZATION_MODE 			= "InitializationMode";
				protected static final String NUMBER_OF_ERROR_REPETITIONS 	= "NumberOfErrorRepetitions";
				protected static final String P3_CAN_CLIENT_FUNC 			= "ComPar_P3CANClienFunc";
				protected static final String P3_CAN_CLIENT_PHYS 			= "ComPar_P3CANClienPhys";
				protected static final String REQUEST_TIME 					= "RequestTime";
				protected static final String RESPONSE_REQUIRED 			= "ResponseRequired";
				protected static final String RESPONSE_TIMEOUT 				= "ResponseTimeout";
				protected static final String RC78_RESPONSE_TIMEOUT			= "RC78ResponseTimeout";
				protected static final String DIAGNOSTIC_ADDRESS			= "DiagnosticAddress";
				protected static final String SEPARATION_TIME_HANDLING		= "SeparationTimeHandling";
				protected static final String SEPARATION_TIME_REQUEST		= "SeparationTimeRequest";
				protected static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_HANDLING 	= "SupPosRspMsgHandling";
				protected static final String TIME_TESTER_PRESENT 			= "TimeTesterPresent";
			}
		}

		/**
		 * Every service name carries the "DiagnServi_" prefix inside the literal. Request and
		 * response parameter names for a service live in the RequestParameter and
		 * ResponseParameter classes under a class named after the service stem.
		 */
		protected static abstract class Service {
			protected static final String DIAGNOSTIC_SESSION_CONTROL																= "DiagnServi_DiagnSessiContr";
			protected static final String DIAGNOSTIC_SESSION_CONTROL_FUNCTIONAL														= "DiagnServi_DiagnSessiContrFUNCT";
			protected static final String ROUTINE_CONTROL_CHECK_PROGRAMMING_PRECONDITIONS											= "DiagnServi_RoutiContrCheckProgrPreco";
			protected static final String CONTROL_DTC_SETTING																		= "DiagnServi_ContrDTCSetti";
			protected static final String COMMUNICATION_CONTROL_ENABLE_RX_AND_TX													= "DiagnServi_CommuContrEnablRxAndTxNormaCommuMessa";
			protected static final String COMMUNICATION_CONTROL_ENABLE_RX_AND_DISABLE_TX											= "DiagnServi_CommuContrEnablRxAndDisabTxNormaCommuMessa";
			protected static final String COMMUNICATION_CONTROL_DISABLE_RX_AND_ENABLE_TX											= "DiagnServi_CommuContrDisabRxAndEnablTxNormaCommuMessa";
			protected static final String COMMUNICATION_CONTROL_DISABLE_RX_AND_TX													= "DiagnServi_CommuContrDisabRxAndTxNormaCommuMessa";
			private static final String SECURITY_ACCESS_REQUEST_SEED																= "DiagnServi_SecurAccesRequeSeed";
			private static final String SECURITY_ACCESS_SEND_KEY																	= "DiagnServi_SecurAccesSendKey";
			private static final String WRITE_DATA_BY_IDENTIFIER_ECU_IDENTIFICATION													= "DiagnServi_WriteDataByIdentECUIdent";
			private static final String WRITE_DATA_BY_IDENTIFIER_GENERIC															= "DiagnServi_WriteDataByIdentGenerServi";
			protected static final String ROUTINE_CONTROL_ERASE_MEMORY																= "DiagnServi_RoutiContrEraseMemor";
			/**
			 * Entries with the MCD_2_00_01 suffix are separate services whose short names end in
			 * "MCD20001". They sit beside the plain variants rather than replacing them, so either
			 * spelling can be addressed.
			 */
			protected static final String ROUTINE_CONTROL_ERASE_MEMORY_MCD_2_00_01													= "DiagnServi_RoutiContrEraseMemorMCD20001";
			protected static final String REQUEST_DOWNLOAD																			= "DiagnServi_RequeDownl";
			protected static final String REQUEST_DOWNLOAD_MCD_2_00_01																= "DiagnServi_RequeDownlMCD20001";
			protected static final String TRANSFER_DATA																				= "DiagnServi_TransData";
			protected static final String ROUTINE_CONTROL_CHECK_MEMORY																= "DiagnServi_RoutiContrCheckMemor";
			protected static final String ROUTINE_CONTROL_CHECK_MEMORY_MCD_2_00_01													= "DiagnServi_RoutiContrCheckMemorMCD20001";
			protected static final String REQUEST_TRANSFER_EXIT																	    = "DiagnServi_RequeTransExit";
			protected static final String ROUTINE_CONTROL_CHECK_PROGRAMMING_DEPENDENCIES											= "DiagnServi_RoutiContrCheckProgrDepen";
			protected static final String ECU_RESET_HARD_RESET																		= "DiagnServi_ECUResetHardReset";
			protected static final String ECU_RESET_KEY_OFF_ON_RESET																= "DiagnServi_ECUResetKeyOffOnReset";
			protected static final String ECU_RESET_SOFT_RESET																		= "  ";
			protected static final String ECU_RESET_ENABLE_RAPID_POWER_SHUTDOWN														= "DiagnServi_ECUResetEnablRapidPowerShutd";
			protected static final String ECU_RESET_DISABLE_RAPID_POWER_SHUTDOWN													= "DiagnServi_ECUResetDisabRapidPowerShutd";
			protected static final String ASSIGN_NAD																				= "DiagnServi_AssigNAD";
		}

		/**
		 * Single ECU job names, each starting with "SinglJob_" to match SINGLE_ECU_JOB.
		 */
		protected static abstract class Job {
			protected static final String FLASH_PRE_PROGRAMMING		= "SinglJob_FlashPreProgr";
			protected static final String FLASH_POST_PROGRAMMING 	= "SinglJob_FlashPostProgr";
			protected static final String CHECK_OWN_IDENTS 			= "SinglJob_CheckOwnIdent";
			protected static final String SECURITY_ACCESS 			= "SinglJob_SecurAcces";
			protected static final String WRITE_FINGERPRINT 		= "SinglJob_WriteFinge";
			protected static final String START_COMMUNICATION 		= "SinglJob_StartCommu";
		}
		
		
		/**
		 * Request parameters are grouped by service. Several literals, such as
		 * "Param_SupprPositRespoMessaIndicBit", are repeated in more than one service class on
		 * purpose. Each copy is an independent constant, so editing one leaves the others
		 * unchanged.
		 */
		protected static abstract class RequestParameter {
			protected static final String REQUEST_SERVICE_ID 													= "Param_RequeServiId";
			
			protected static abstract class DiagnSessiContr	{
				protected static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_INDICATION_BIT 	= "Param_SupprPositRespoMessaIndicBit";
				protected static final String DIAGNOSTIC_SESSION_TYPE 								= "Param_DiagnSessiType";
			}
			
			protected static abstract class EcuReset {
				protected static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_INDICATION_BIT 	= "Param_SupprPositRespoMessaIndicBit";
				protected static final String RESET_TYPE 											= "Param_ResetType";
			}
			
			protected static abstract class CommuContr {
				protected static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_INDICATION_BIT		= "Param_SupprPositRespoMessaIndicBit";
				protected static final String CONTROL_TYPE 											= "Param_ContrType";
				/**
				 * The short names mark bit ranges of a single communication type byte, as in UDS
				 * CommunicationControl. COMMUNICATION_TYPE is bits 0 to 1 and SUBNET_NUMBER is
				 * bits 4 to 7, so the two constants address two fields of one byte.
				 */
				protected static final String COMMUNICATION_TYPE 									= "Param_CommuTypeBits0To1";
				protected static final String SUBNET_NUMBER 										= "Param_CommuTypeBits4To7";
			}
			
			protected static abstract class RoutiContr {
				protected static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_INDICATION_BIT		= "Param_SupprPositRespoMessaIndicBit";
				protected static final String ROUTINE_CONTROL_TYPE 									= "Param_RoutiContrType";
				protected static final String ROUTINE_IDENTIFIER 									= "Param_RoutiIdent";
				/**
				 * These two format identifier names are spelled the same as in RequeDownl. Each of
				 * them sits under the service it belongs to.
				 */
				protected static final String ADDRESS_FORMAT_IDENTIFIER 							= "Param_AddreFormaIdent";
				protected static final String LENGTH_FORMAT_IDENTIFIER 								= "Param_LengtFormaIdent";
				protected static final String MEMORY_ADDRESS 										= "Param_MemorAddre";
				protected static final String MEMORY_SIZE 											= "Param_MemorSize";
				protected static final String LENGTH_INFORMATION 									= "Param_LengtInfor";
				protected static final String CHECKSUM                                              = "Param_Check";
			}
			
			/**
			 * Page-based parameter names, spelled the same as in RequeDownlBDM. The two classes
			 * are separate, so a rename in one does not reach the other.
			 */
			protected static abstract class RoutiContrBDM {
				protected static final String INDEX_OF_START_PAGE 									= "Param_IndexOfStartPage";
				protected static final String NUMBER_OF_PAGES 										= "Param_NumbeOfPages";
			}
			
			protected static abstract class RequeDownl {
				protected static final String ENCRYPTION_METHOD 									= "Param_EncryMetho";
				protected static final String COMPRESSION_METHOD 									= "Param_ComprMetho";
				protected static final String ADDRESS_FORMAT_IDENTIFIER 							= "Param_AddreFormaIdent";
				protected static final String LENGTH_FORMAT_IDENTIFIER 								= "Param_LengtFormaIdent";
				protected static final String MEMORY_ADDRESS 										= "Param_MemorAddre";
				protected static final String MEMORY_SIZE 											= "Param_MemorSize";
			}
			
			protected static abstract class RequeDownlBDM {
				protected static final String INDEX_OF_START_PAGE 									= "Param_IndexOfStartPage";
				protected static final String NUMBER_OF_PAGES 										= "Param_NumbeOfPages";
			}
			
			protected static abstract class TransData {
				protected static final String BLOCK_SEQUENCE_COUNTER 								= "Param_BlockSequeCount";
				protected static final String TRANSFER_REQUEST_PARAMETER_RECORD 					= "Param_TransRequeParamRecor";
			}
			
			protected static abstract class ContrDTCSetti {
				protected static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_INDICATION_BIT 	= "Param_SupprPositRespoMessaIndicBit";
				protected static final String DTC_SETTING_TYPE 										= "Param_DTCSettiType";
			}
			
			protected static abstract class AssigNAD {
				protected static final String LIN_SUPPLIER_ID 										= "Param_LINSupplID";
				protected static final String LIN_FUNCTION_ID 										= "Param_LINFunctID";
				protected static final String NEW_NAD 												= "Param_NewNAD";
			}
		}
		
		
		/**
		 * Response parameters are grouped by service in the same way as the request side. Some
		 * literals, such as "Param_DiagnSessiType" and "Param_RoutiIdent", are identical to their
		 * request-side counterparts but are kept as separate constants.
		 */
		protected static abstract class ResponseParameter {
			protected static abstract class DiagnSessiContr {
				protected static final String DIAGNOSTIC_SESSION_TYPE 								= "Param_DiagnSessiType";
				/**
				 * The constant names refer to the P2 server timings, while the short names use the
				 * stems "StandTimin" and "ExtenTimin". The constant name and the literal are not
				 * spelled alike.
				 */
				protected static final String P2_CAN_SERVER 										= "Param_StandTiminP2Serve";
				protected static final String P2_STAR_CAN_SERVER 									= "Param_ExtenTiminP2Serve";
			}
			
			protected static abstract class RoutiContr {
				protected static final String ROUTINE_CONTROL_TYPE 									= "Param_RoutiContrType";
				protected static final String ROUTINE_IDENTIFIER 									= "Param_RoutiIdent";
				protected static final String ROUTINE_STATUS 										= "Param_RoutiStatu";
				protected static final String PROGRAMMING_PRECONDITIONS_LIST 						= "Param_ProgrPrecoList";
				protected static final String ERASE_OR_CHECK_MEMORY 								= "Param_RoutiStatuEraseOrCheckMemor";
				protected static final String CHECK_PROGRAMMING_PRECONDITIONS 						= "Param_ProgrPreco";
				protected static final String CHECK_PROGRAMMING_DEPENDENCIES 						= "Param_RoutiStatuCheckProgrDepen";
				protected static final String CHECKSUM                                              = "Param_Check";
			}
			
			protected static abstract class RequeDownl {
				protected static final String LENGTH_FORMAT_IDENTIFIER 								= "Param_LengtFormaIdent";
				protected static final String MAX_NUMBER_OF_BLOCK_LENGTH 							= "Param_MaxNumbeOfBlockLengt";
			}
			
			protected static abstract class TransData {
				protected static final String BLOCK_SEQUENCE_COUNTER 								= "Param_BlockSequeCount";
			}
			
			/**
			 * REQUEST_SERVICE_ID and REQUEST_SERVICE_IDENTIFIER are two different short names,
			 * "Param_RequeServiId" and "Param_RequeServiIdent". They are not aliases, and one
			 * cannot stand in for the other.
			 */
			protected static abstract class NegatResp {
				protected static final String REQUEST_SERVICE_ID 									= "Param_RequeServiId";
				protected static final String REQUEST_SERVICE_IDENTIFIER							= "Param_RequeServiIdent";
				protected static final String RESPONSE_SERVICE_ID 									= "Param_RespoServiId";
				protected static final String NEGATIVE_RESPONSE_CODE 								= "Param_NegatRespoCode";
			}
		}
        /**
         * *
         * Constants containing the paths to the input parameter used by the
         * MCD3 Flash Job UDS.
         */
        protected static abstract class InputParameter {
            /**
             * *
             * Constants containing the paths to the input parameter used by
             * the Job method
             */
            protected static abstract class This {

                /**
                 * All values are exact short names matched as strings. Renaming a constant is
                 * harmless, but changing a string breaks every lookup that uses it.
                 */
                protected static final String LOG_LEVEL = "IPA_LogLevel";

                // Address and length format identifiers
                protected static final String ADDRESS_AND_LENGTH_FORMAT_IDENTIFIERS_WRAPPER = "IPA_AddreAndLengtFormaIdent";
                /**
                 * The wrapper is an IPA_ name and the identifiers are Param_ names. The only other
                 * IPA_ versions of the per-service identifiers are in Old.
                 */
                protected static final String ADDRESS_AND_LENGTH_FORMAT_IDENTIFIERS = "Param_AddreAndLengtFormaIdent";

                //Erase request 
                protected static final String ROUTINE_CONTROL_ERASE_MEMORY_LFID = "Param_RoutiContrEraseMemorLengtFormaIdent";
                protected static final String ROUTINE_CONTROL_ERASE_MEMORY_AFID = "Param_RoutiContrEraseMemorAddreFormaIdent";

                //Request Download 
                protected static final String REQUEST_DOWNLOAD_LFID = "Param_RequeDownlLengtFormaIdent";
                protected static final String REQUEST_DOWNLOAD_AFID = "Param_RequeDownlAddreFormaIdent";

                //Check Memory
                protected static final String ROUTINE_CONTROL_CHECK_MEMORY_LFID = "Param_RoutiContrCheckMemorLengtFormaIdent";
                protected static final String ROUTINE_CONTROL_CHECK_MEMORY_AFID = "Param_RoutiContrCheckMemorAddreFormaIdent";

                // PFL
                protected static final String PFL_ENABLED = "IPA_PFLEnabl";
                protected static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER = "IPA_RepaiShopCodeOrTesteSeriaNumbe";
                protected static final String PROGRAMMING_DATE = "IPA_ProgrDate";

                // Finger Print
                protected static final String VW_DEVICE_NUMBER = "Param_VWDevicNumbe";
                protected static final String IMPORTER_NUMBER = "Param_ImporNumbe";
                protected static final String WORKSHOP_NUMBER = "Param_WorksNumbe";
                /**
                 * Shares its stem with the IPA_ name for the same field in the PFL group. The IPA_
                 * and Param_ prefixes keep the two distinct, so neither constant can replace the
                 * other.
                 */
                protected static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_BYTEFIELD = "Param_RepaiShopCodeOrTesteSeriaNumbe";
                protected static final String YEAR = "Param_Year";
                protected static final String MONTH = "Param_Month";
                protected static final String DAY = "Param_Day";

                // Transport layer buffer size and transfer data repetitions
                protected static final String MAXIMUM_BUFFER_SIZE_TRANSPORT_LAYER = "IPA_MaximBuffeSizeTransLayer";
                protected static final String MAXIMUM_NUMBER_OF_TRANSFER_DATA_REPETITIONS = "IPA_MaximNumbeOfTransDataRepet";

                // STminHandling
                protected static final String STMIN_HANDLING_WRAPPER = "IPA_STminHandl";
                /**
                 * The handling switch and both limits are Param_ names listed beside the IPA_
                 * wrapper name. Old holds IPA_ versions of the limits and the force flag, but none
                 * of the switch itself.
                 */
                protected static final String STMIN_HANDLING = "Param_STminHandl";
                protected static final String FORCE_STMIN_LOWER_LIMIT_AT_JOB_START = "Param_ForceSTminLowerLimitAtJobStart";
                protected static final String STMIN_LOWER_LIMIT = "Param_STminLowerLimit";
                protected static final String STMIN_UPPER_LIMIT = "Param_STminUpperLimit";

                protected static final String ERASE_DELAY = "IPA_EraseTime";

                protected static final String REQUEST_SEPARATION_TIME = "IPA_RequeTime";
            }
            /**
             * *
             * Constants containing the paths to the input parameter used by
             * the FlashPostProgr method.
             */
            protected static abstract class FlashPostProgr {

                /**
                 * Same value as the other LOG_LEVEL constants. Each method group keeps its own
                 * copy, so they must be changed together.
                 */
                protected static final String LOG_LEVEL = "IPA_LogLevel";
            }

            /**
             * *
             * Constants containing the paths to the input parameter used by
             * the FlashPreProgr method.
             */
            protected static abstract class FlashPreProgr {

                protected static final String LOG_LEVEL = "IPA_LogLevel";

            }

            /**
             * *
             * Constants containing the paths to the input parameter used by
             * the CheckOwnIdent method.
             */
            private static abstract class CheckOwnIdent {
                /**
                 * Private unlike its siblings, so subclasses cannot read these names, but Java
                 * still lets any code inside MCD3_FlashJobUDS use them, private nesting included.
                 */
                private static final String LOG_LEVEL = "IPA_LogLevel";
                private static final String FLASH_SESSION_NAME = "IPA_FlashSessiName";
            }  
            
            /**
             * *
             * Constants containing the older paths to the input parameter used by
             * the Job method
             */
            protected static abstract class Old {

                //Erase request 
                protected static final String ROUTINE_CONTROL_ERASE_MEMORY_LFID = "IPA_RoutiContrEraseMemorLengtFormaIdent";
                /**
                 * Same constant names as in This but with the IPA_ prefix, so a caller can try the
                 * current Param_ name and then this older top-level name. Old has no entry for the
                 * wrapper, PFL, buffer, repetition, delay, timing or STmin handling switch names.
                 */
                protected static final String ROUTINE_CONTROL_ERASE_MEMORY_AFID = "IPA_RoutiContrEraseMemorAddreFormaIdent";
                //Request Download 
                protected static final String REQUEST_DOWNLOAD_LFID = "IPA_RequeDownlLengtFormaIdent";
                protected static final String REQUEST_DOWNLOAD_AFID = "IPA_RequeDownlAddreFormaIdent";
                //Check Memory
                protected static final String ROUTINE_CONTROL_CHECK_MEMORY_LFID = "IPA_RoutiContrCheckMemorLengtFormaIdent";
                protected static final String ROUTINE_CONTROL_CHECK_MEMORY_AFID = "IPA_RoutiContrCheckMemorAddreFormaIdent";
                // Finger Print
                protected static final String VW_DEVICE_NUMBER = "IPA_VWDevicNumbe";
                protected static final String IMPORTER_NUMBER = "IPA_ImporNumbe";
                protected static final String WORKSHOP_NUMBER = "IPA_WorksNumbe";
                protected static final String YEAR = "IPA_Year";
                protected static final String MONTH = "IPA_Month";
                protected static final String DAY = "IPA_Day";
                // STminHandling
                protected static final String FORCE_STMIN_LOWER_LIMIT_AT_JOB_START = "IPA_ForceSTminLowerLimitAtJobStart";
                protected static final String STMIN_LOWER_LIMIT = "IPA_STminLowerLimit";
                protected static final String STMIN_UPPER_LIMIT = "IPA_STminUpperLimit";
            }
            /**
             * *
             * Constants containing the paths to the input parameter used by
             * the SecurAcces method
             */
            protected static abstract class SecurAcces {

                protected static final String LOG_LEVEL = "IPA_LogLevel";
                /**
                 * Method, algorithm and code are read only under SecurAcces. No other group
                 * declares them.
                 */
                protected static final String SECURITY_METHOD = "IPA_SecurMetho";
                protected static final String SECURITY_ALGORITHM = "IPA_SecurAlgor";
                protected static final String SECURITY_CODE = "IPA_SecurCode";
            }
                        
            /**
             * *
             * Constants containing the paths to the input parameter used by
             * the WriteFinge method
             */
            protected static abstract class WriteFinge {

                protected static final String LOG_LEVEL = "IPA_LogLevel";
                /**
                 * The fingerprint type is declared only for WriteFinge and StartCommu, alongside
                 * the same Param_ fingerprint fields as This.
                 */
                protected static final String FINGERPRINT_TYPE = "IPA_FingeType";
                protected static final String VW_DEVICE_NUMBER = "Param_VWDevicNumbe";
                protected static final String IMPORTER_NUMBER = "Param_ImporNumbe";
                protected static final String WORKSHOP_NUMBER = "Param_WorksNumbe";
                protected static final String YEAR = "Param_Year";
                protected static final String MONTH = "Param_Month";
                protected static final String DAY = "Param_Day";
            }                                                                
            
            /**
             * * 
             * Constants containing the paths to the input parameter used by 
             * the StartCommu method 
             */
            protected static abstract class StartCommu {

                protected static final String LOG_LEVEL = "IPA_LogLevel";
                protected static final String FINGERPRINT_TYPE = "IPA_FingeType";
                protected static final String VW_DEVICE_NUMBER = "Param_VWDevicNumbe";
                protected static final String IMPORTER_NUMBER = "Param_ImporNumbe";
                protected static final String WORKSHOP_NUMBER = "Param_WorksNumbe";
                protected static final String YEAR = "Param_Year";
                protected static final String MONTH = "Param_Month";
                protected static final String DAY = "Param_Day";
            }   
        }        
        /**
         * *
         * Constants containing the paths to the output parameter used by the
         * MCD3 Flash Job UDS.
         */
        protected static abstract class OutputParameter {

            /**
             * *
             * Constants containing the paths to the output parameter used by
             * the Job method.
             */
            protected static abstract class This {

                // Flash
                protected static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
                /**
                 * The output names and the JobMessages record fields repeat with the same values
                 * in SecurAcces, WriteFinge, StartCommu and CheckOwnIdent. A change to one string
                 * must be made in every group.
                 */
                protected static final String JOB_MESSAGES = "OPA_JobMessa";
                protected static final String JOB_RESULT = "OPA_JobResul";
                protected static final String JOB_STATUS = "OPA_JobStatu";

                /**
                 * *
                 * Constants containing the short names of the SYSTEM-PROPERTIES defined for the fields that
                 * constitute the MCD-3 DT record <i>Message</i>.
                 *
                 */
                protected static abstract class JobMessages {

                    /**
                     * These name the fields of each entry in the JobMessages output list. They do
                     * not name top-level parameters.
                     */
                    protected static final String MESSAGE_TYPE = "Param_MessaType";
                    protected static final String MESSAGE = "Param_Messa";
                }
            }
            /**
             * *
             * Constants containing the paths to the output parameter used by the
             * FlashPostProgr method.
             */
            protected static abstract class FlashPostProgr {

                /**
                 * FlashPostProgr and FlashPreProgr each report only a job result, with no
                 * completion status or message list.
                 */
                protected static final String JOB_RESULT = "OPA_JobResul";
            }
            /**
             * *
             * Constants containing the paths to the output parameter used by the
             * FlashPreProgr method.
             */
            protected static abstract class FlashPreProgr {

                protected static final String JOB_RESULT = "OPA_JobResul";
            }
            /**
             * *
             * Constants containing the paths to the output parameter used by
             * the SecurAcces method
             */
            protected static abstract class SecurAcces {

                protected static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
                protected static final String JOB_MESSAGES = "OPA_JobMessa";

                /**
                 * *
                 * Constants containing the short names of the SYSTEM-PROPERTIES defined for the fields that
                 * constitute the MCD-3 DT record <i>Message</i>.
                 *
                 */
                protected static abstract class JobMessages {

                    protected static final String MESSAGE_TYPE = "Param_MessaType";
                    protected static final String MESSAGE = "Param_Messa";
                }
            }

            /**
             * *
             * Constants containing the paths to the output parameter used by
             * the WriteFinge method
             */
            protected static abstract class WriteFinge {

                protected static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
                protected static final String JOB_MESSAGES = "OPA_JobMessa";

                /**
                 * *
                 * Constants containing the short names of the SYSTEM-PROPERTIES defined for the fields that
                 * constitute the MCD-3 DT record <i>Message</i>.
                 *
                 */
                protected static abstract class JobMessages {

                    protected static final String MESSAGE_TYPE = "Param_MessaType";
                    protected static final String MESSAGE = "Param_Messa";
                }
            }
                       
            /**
             * * 
             * Constants containing the paths to the output parameter used by 
             * the StartCommu method 
             */
            protected static abstract class StartCommu {

                protected static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
                protected static final String JOB_MESSAGES = "OPA_JobMessa";

                /**
                 * 
                 * Constants containing the paths to the output parameter used by 
                 the MCD3 DT block Message 
                 */
                protected static abstract class JobMessages {
                    protected static final String MESSAGE_TYPE = "Param_MessaType";
                    protected static final String MESSAGE = "Param_Messa";
                }
            }
            /**
             * *
             * Constants containing the paths to the output parameter used by
             * the CheckOwnIdent method
             */
            protected static abstract class CheckOwnIdent {

                protected static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
                protected static final String JOB_MESSAGES = "OPA_JobMessa";
                /**
                 * Private, so only this class can read the data block list name. The public
                 * siblings stay open to subclasses.
                 */
                private static final String OUTDATED_DATA_BLOCKS = "OPA_OutdaDataBlock";
                
                /**
                 * *
                 * Constants containing the short names of the SYSTEM-PROPERTIES defined for the fields that
                 * constitute the MCD-3 DT record <i>Message</i>.
                 *
                 */
                protected static abstract class JobMessages {

                    protected static final String MESSAGE_TYPE = "Param_MessaType";
                    protected static final String MESSAGE = "Param_Messa";
                }
                
                /**
                 * Holds the field name for each entry of the outdated data block list above. Like
                 * that list name, it is private to this class.
                 */
                private static abstract class OutdatedDataBlocks {
                    private static final String DATA_BLOCK_SHORT_NAME = "Param_DataBlockSHORTNAME";
                }
            }            
        }
	}
	
	/**
	 * Nested constant holders that group error codes, log levels and routine identifiers
	 * used by the flash job.
	 */
	

    // Abstract nested holders are used only as constant namespaces; the nested classes under a
    // protected class are themselves protected.
    
    /**
     * *
     * Raw Value Constants of the MCD3 Flash Job UDS.
     *
     */
    protected static abstract class RawValue {

        // No length information known at design time; the length is determined by the application
        private static final int LENGTH_INFORMATION_DYNAMIC = -1;
        /**
         * A count held as an int, kept next to LENGTH_INFORMATION_DYNAMIC. It is a length, not a
         * protocol byte.
         */
        private static final int LENGTH_OF_ALFIDS = 3;        
        /**
         * *
         * Delay in milliseconds after performing controlDTCSetting, to wait until the ECU reactivates the DFs.
         */
        private static final int CONTROL_DTC_SETTING_ON_DELAY_TIME = 500; // In miliseconds
		/**
		 * The abstract holders are never instantiated and only group names. Protected nesting
		 * limits access to this package and to subclasses of MCD3_FlashJobUDS.
		 */
		@SuppressWarnings("boxing")
		protected abstract static class RequestParameter{
			@SuppressWarnings("boxing")
			protected abstract static class RoutiContr{
				@SuppressWarnings("boxing")
				protected abstract static class RoutineIdentifier{
					/**
					 * The (short) cast keeps the 16-bit pattern but makes the value negative:
					 * 0xFF00 becomes -256, not 65280. Comparing it with an int read from a
					 * response only matches if that int is sign-extended or both sides are masked
					 * with & 0xFFFF.
					 */
					protected static final short ERASE_MEMORY = (short)0xFF00;
					/**
					 * This value and CHECK_MEMORY fit in a short's positive range, so unlike the
					 * 0xFFxx identifiers they keep their numeric value when widened to int.
					 */
					protected static final short CHECK_PROGRAMMING_PRECONDITIONS = (short)0x0203;
					protected static final short CHECK_MEMORY = (short)0x0202;
					/**
					 * Same sign effect: 0xFF01 as a short is -255. The int MCD_API_GENERATOR below
					 * is also written 0xFF01 but equals 65281, so the two never compare equal
					 * without masking.
					 */
					protected static final short CHECK_PROGRAMMING_DEPENDENCIES = (short)0xFF01;
				}
			}
		}
		@SuppressWarnings("boxing")
		protected abstract static class LogLevel{
			/**
			 * Levels rise with verbosity from DISABLED = 0 to TRACE = 6. Threshold checks of the
			 * form level <= configured depend on this order, so new levels must keep the sequence.
			 */
			protected static final int DISABLED = 0;
			protected static final int FATAL = 1;
			protected static final int ERROR = 2;
			protected static final int WARNING = 3;
			protected static final int INFO = 4;
			protected static final int DEBUG = 5;
			protected static final int TRACE = 6;
		}
		
		@SuppressWarnings("boxing")
		protected abstract static class ErrorCode{
			@SuppressWarnings("boxing")
			protected abstract static class PduApi{
				protected abstract static class Event{
					/**
					 * Event codes sit in 0x0100 to 0x0108, apart from the status codes below. Both
					 * groups use 0 for "no error", so zero alone does not say which group it came
					 * from.
					 */
					public static final int PDU_ERR_EVT_NOERROR			= 0x0000;
					public static final int PDU_ERR_EVT_FRAME_STRUCT	= 0x0100;
					public static final int PDU_ERR_EVT_TX_ERROR		= 0x0101;
					public static final int PDU_ERR_EVT_TESTER_PRESENT_ERROR = 0x0102;
					public static final int PDU_ERR_EVT_RX_TIMEOUT		= 0x0103;
					public static final int PDU_ERR_EVT_RX_ERROR		= 0x0104;
					public static final int PDU_ERR_EVT_PROT_ERR		= 0x0105;
					public static final int PDU_ERR_EVT_LOST_COMM_TO_VCI = 0x0106;
					public static final int PDU_ERR_EVT_VCI_HARDWARE_FAULT = 0x0107;
					public static final int PDU_ERR_EVT_INIT_ERROR		= 0x0108;
				}
				/**
				 * Status codes are grouped by their high nibble, for example 0x1x, 0x2x and 0x3x,
				 * and leave gaps inside each group. Values not listed here are not covered by
				 * these names.
				 */
				public static final int PDU_STATUS_NOERROR				= (0x00);
				public static final int PDU_ERR_FCT_FAILED				= (0x01);
				public static final int PDU_ERR_DEVICE_NOT_CONNECTED	= (0x10);
				public static final int PDU_ERR_COMM_PC_TO_VCI_FAILED	= (0x11);
				public static final int PDU_ERR_PDUAPI_NOT_CONSTRUCTED	= (0x20);
				public static final int PDU_ERR_SHARING_VIOLATION		= (0x21);
				public static final int PDU_ERR_RESOURCE_BUSY			= (0x30);
				public static final int PDU_ERR_RESOURCE_TABLE_CHANGED	= (0x31);
				public static final int PDU_ERR_RESOURCE_ERROR			= (0x32);
				public static final int PDU_ERR_CLL_NOT_CONNECTED		= (0x40);
				public static final int PDU_ERR_CLL_NOT_STARTED			= (0x41);
				public static final int PDU_ERR_INVALID_PARAMETERS		= (0x50);
				
				public static final int PDU_ERR_INVALID_HANDLE			= (0x60);
				public static final int PDU_ERR_VALUE_NOT_SUPPORTED		= (0x61);
				public static final int PDU_ERR_ID_NOT_SUPPORTED		= (0x62);
				public static final int PDU_ERR_COMPARAM_NOT_SUPPORTED	= (0x63);
				public static final int PDU_ERR_COMPARAM_LOCKED			= (0x64);
				public static final int PDU_ERR_TX_QUEUE_FULL			= (0x70);
				public static final int PDU_ERR_EVENT_QUEUE_EMPTY		= (0x71);
				
				public static final int PDU_ERR_VOLTAGE_NOT_SUPPORTED	= (0x80);
				public static final int PDU_ERR_MUX_RSC_NOT_SUPPORTED	= (0x81);
				public static final int PDU_ERR_CABLE_UNKNOWN			= (0x82);
				public static final int PDU_ERR_NO_CABLE_DETECTED		= (0x83);
				
				public static final int PDU_ERR_CLL_CONNECTED			= (0x84);
				public static final int PDU_ERR_TEMPPARAM_NOT_ALLOWED	= (0x90);
				public static final int PDU_ERR_RSC_LOCKED				= (0xA0);
				public static final int PDU_ERR_RSC_LOCKED_BY_OTHER_CLL	= (0xA1);
				public static final int PDU_ERR_RSC_NOT_LOCKED			= (0xA2);
				public static final int PDU_ERR_MODULE_NOT_CONNECTED	= (0xA3);
				public static final int PDU_ERR_API_SW_OUT_OF_DATE		= (0xA4);
				public static final int PDU_ERR_MODULE_FW_OUT_OF_DATE	= (0xA5);
			}
			@SuppressWarnings("boxing")
			protected abstract static class MCD{
				/**
				 * Vendor codes below start at 0xC027, above this value, so they cannot collide
				 * with it.
				 */
				public static final int eNO_ERROR_2_00_01			= (0xC000);
				@SuppressWarnings("boxing")
				protected abstract static class VendorSpecific{
					protected abstract static class SoftingDTS{
						public static final int ePAR_INCONSISTENT_PARAMETERS = 0xC027;
						/**
						 * This shares 0xC027 with ePAR_INCONSISTENT_PARAMETERS. A received 0xC027
						 * cannot tell the two apart, and a switch may use only one of them as a
						 * case label.
						 */
						public static final int ePAR_ACCESS_KEY_NOT_AVAILABLE  = 0xC027;
						public static final int ePAR_INTERPRETATION_FAILED = 0xC028;  //interpretation of the instance failed
						public static final int ePAR_OBJECT_NOT_FOUND      = 0xC037;    /* searching for an object failed */
						/**
						 * This vendor holder mixes D-, E- and F-range values. Keep every new code
						 * within 16 bits so it fits the same int comparisons as the rest.
						 */
						public static final int eRT_PDU_API_CALL_FAILED			= (0xD090);
						public static final int eSYSTEM_SUBSYSTEM_FUNCTION_CALL_FAILED	= (0xE51B);
						public static final int eRT_NOT_ALLOWED_IN_ACTIVITY_STATE_SUSPENDED  = (0xD04C);
						public static final int eRT_NOT_ALLOWED_IN_STATE_UNINITIALIZED   = (0xD060);
						public static final int eRT_NOT_ALLOWED_IN_STATE_INTERFACE_PREPARED   = (0xD061);
						public static final int eRT_NOT_ALLOWED_IN_LL_STATE_SUSPENDED        = (0xD040);
						public static final int eSYSTEM_COMPUMETHOD_FAILED = (0xE519);
						public static final int eRT_SELECT_PROJECT_FAILED = (0xD03E);
						public static final int eRT_SELECT_VEHICLE_INFORMATION_FAILED = (0xD03F);
						public static final int eCOM_COMMUNICATION_ERROR       = (0xEA14);
						public static final int eCOM_COMMUNICATION_SERVICE_REJECTED   = (0xEA15);
						public static final int eCOM_COMMUNICATION_UNEXPECTED_RESPONSE       = (0xEA16);
						public static final int eCOM_COMMUNICATION_NO_RESPONSE  = (0xEA17);
						public static final int SYSTEM_COM_PROXY               = (0xE999);
						public static final int eSYSTEM_LICENSE_ERROR          = (0xE537);  
						public static final int DCDI_ERROR                     = (0xE800);
						public static final int HALDC_SUP_INVALID_DATA_FROM_DCDI = (0xE801);
						public static final int HALDC_SUP_NOT_SUPPORTED_DATA_FROM_DCDI = (0xE802);
						public static final int HALDC_SUP_DCDI_FUNCTION_FAILED = (0xE803);
						public static final int HALDC_SUP_DCDI_UNHANDLED_EXCEPTION = (0xE804);
						public static final int HALDC_SUP_DCDI_ASSERTION_FAILED = (0xE805);
						public static final int EDIC_ERROR                     = (0xE810);
						public static final int HALEDIC_COMP_ERROR             = (0xE811);
						public static final int HALEDIC_TPROT_ERROR            = (0xE812);
						public static final int HALEDIC_COMMUNICATION_ERROR    = (0xE813);
						public static final int HALCX_ERROR                    = (0xE820);
						public static final int HALCX_COMIF_ERROR = (0xE821);
						public static final int HALCX_SUP_GOT_INVALID_DATA = (0xE822);
						public static final int HALCX_SUP_GOT_UNSUPPORTED_DATA = (0xE823);
						public static final int HALCX_SUP_FUNCTION_FAILED = (0xE824);
						public static final int VECOM_ERROR                    = (0xE830);
						public static final int HAL_ERROR                      = (0xE000);
						public static final int HAL_ERROR_INVALID_NO_OF_VALUES = (0xE001);  // invalid number of values per IFcomf/ call
						public static final int HAL_ERROR_USED_LOGICALLINK_CLOSED     = (0xE002);
						public static final int HAL_ERROR_PROTOCOL_NOT_SUPPORTED = (0xE003);
						public static final int HAL_ERROR_INTERFACE_NOT_AVAILABLE = (0xE004);
						public static final int HAL_ERROR_INTERFACELINK_NOT_AVAILABLE = (0xE005);
						public static final int HAL_ERROR_FEATURE_NOT_SUPPORTED = (0xE006);
						public static final int HAL_ERROR_NO_INTERFACE_CONFIGURED  = (0xE007);
						public static final int HAL_ERROR_INVALID_INTERFACE_CONFIGURATION  = (0xE008);  
						public static final int HAL_ERROR_NOT_SUPPORTED            = (0xE009);
						/**
						 * Lower-case hex gives the same value as upper case; 0xE00a equals 0xE00A.
						 */
						public static final int HAL_ERROR_INVALID_LOGICALLINK_CONFIG = (0xE00a);
						public static final int HAL_ERROR_VARIANT_CANNOT_BE_SELECTED = (0xE00b); 
						public static final int eSYSTEM_NO_RUNTIME_LL_AVAILABLE  = (0xE52D);
						public static final int eSYSTEM_INVALID_SWITCH_TYPE = (0xE52E);  
						public static final int eSYSTEM_OBJECT_CREATE_FAILED = (0xE52F);
						public static final int eSYSTEM_OBJECT_NOT_AVAILABLE = (0xE530);
						public static final int eSYSTEM_FEATURE_NOT_AVAILABLE = (0xE531);
						public static final int mSYSTEM_MESSAGE = (0xE532);  
						public static final int eSYSTEM_QUEUE_ITEM_IN_WRONG_QUEUE = (0xE533);
						public static final int eSYSTEM_INTERNAL_STATE_ERROR = (0xE534);
						public static final int eSYSTEM_JAVA_INTERNAL_ERROR = (0xE535);
						public static final int eSYSTEM_JAVA_HANDLE_ERROR = (0xE536);
						public static final int eSYSTEM_TO_MANY_CLIENTS = (0xE580);  
						public static final int eSYSTEM_PROJECT_WAS_DESELECTED = (0xE581);
						public static final int eSYSTEM_COINITIALIZE_NOT_CALLED = (0xE582);
						public static final int eSYSTEM_VARIANT_ALREADY_SET = (0xE583);
						public static final int eSYSTEM_NO_VARIANT_AVAILABLE = (0xE584);
						public static final int eSYSTEM_VARIANT_HANDLING =  (0xE585);
						public static final int eSYSTEM_LOGICALLINK_QUEUE_NOT_EMPTY =  (0xE586);
						/**
						 * The HAL_ERROR series resumes here after the eSYSTEM block, and values do
						 * not follow declaration order. Check the whole class for an existing
						 * value before adding a code.
						 */
						public static final int HAL_ERROR_WRONG_MONITORLINK_STATE = (0xE00c);
						public static final int HAL_ERROR_COMPRIMTIVE_STATE = (0xE00d);
						public static final int HAL_ERROR_NO_ACCESS_TO_INTERFACE = (0xE00e);
						public static final int HAL_ERROR_WRONG_LOGICALLINK_STATE = (0xE00f);  
						public static final int HAL_ERROR_WRONG_STATE = (0xE010); 
						public static final int HAL_ERROR_WRONG_COMPRIMITIVE_STATE = (0xE011);
						public static final int HAL_ERROR_INVALID_VALUE = (0xE012);
						public static final int HAL_ERROR_TPLAYER_ERROR = (0xE013);
						public static final int eSYSTEM_DOWNCAST_FAILED = (0xE578);
						public static final int eSYSTEM_OBJECT_ALREADY_EXISTS = (0xE579);
						public static final int eSYSTEM_HARDWARE_INTERFACE_ACCESS_FAILED = (0xE57A); 
						public static final int eSYSTEM_UNRELEASED_OBJECT = (0xE57B);
						public static final int eSYSTEM_INTERFACELINK_NOT_FOUND = (0xE57E); 
						public static final int eSYSTEM_NO_ACTIVE_INTERFACE = (0xE57F);
						public static final int eSYSTEM_MONITOR_LINK_ALREADY_CREATED = (0xE57C); 
						public static final int eSYSTEM_INTERFACE_DISABLED =(0xE57D); 
						public static final int eSYSTEM_TRACE_FILE_OPEN_FAILED = (0xE525);
						public static final int eSYSTEM_TRACE_FILE_START_FAILED = (0xE526);
						public static final int eSYSTEM_TRACE_FILE_STOP_FAILED = (0xE527);
						public static final int eSYSTEM_TRACE_FILE_CLOSE_FAILED = (0xE528);
						public static final int eSYSTEM_CONFIG_FILE_ACCESS_FAILED = (0xE529);
						public static final int eSYSTEM_FILE_ACCESS_FAILED = (0xE52A);
						public static final int eSYSTEM_OS_ERROR_CODE = (0xE52B);
						public static final int eSYSTEM_FLASH_CONTAINER_ACCESS_FAILED = (0xE52C);
						
						/**
						 * These sit above the E-range codes. JOB_WAS_CANCELED = 0xFF02 immediately
						 * follows MCD_API_GENERATOR = 0xFF01.
						 */
						public static final int MCD_API_GENERATOR              = (0xFF01);
						public static final int JOB_WAS_CANCELED               = (0xFF02);
						public static final int JOB_CREATED_ERROR              = (0xFFF0);
						
						/**
						 * The signal codes are consecutive from 0xF000 to 0xF006. SIGNAL_UNKNOWN
						 * takes the next value after SIGTERM, so a new signal must go before it or
						 * renumber it.
						 */
						public static final int SIGNAL_SIGABRT=(0xf000);
						public static final int SIGNAL_SIGFPE=(0xf001);
						public static final int SIGNAL_SIGILL=(0xf002);
						public static final int SIGNAL_SIGINT=(0xf003);
						public static final int SIGNAL_SIGSEGV=(0xf004);
						public static final int SIGNAL_SIGTERM=(0xf005);
						public static final int SIGNAL_UNKNOWN=(0xf006);
						
						/**
						 * These are the only undecorated hex values in this holder. They are plain
						 * ints like the rest, and the missing parentheses do not change the value.
						 */
						public static final int SYSTEM_EVENT_LISTENER = 0xF405;
						public static final int SYSTEM_NO_POLLING_WITH_EVENTLISTENER = 0xF408;
						
					}
				}
			}
			@SuppressWarnings("boxing")
			protected abstract static class Proprietary{
				@SuppressWarnings("boxing")
				protected abstract static class DSA{
					@SuppressWarnings("boxing")
					protected abstract static class ProdisMcd{
						/**
						 * These two codes are not adjacent; 0x13D3 has no name here. They sit far
						 * below the MCD vendor range, so they cannot be confused with it.
						 */
						public static final int EXECUTION_OF_SERVICE_FAILED_WITH_PDU_ERROR_CODE = 0x13D2;
						public static final int EXECUTION_OF_JOB_FAILED_NO_FINAL_RESULT_RECEIVED = 0x13D4;
					}  
				}
				@SuppressWarnings("boxing")
				protected abstract static class Softing{
					@SuppressWarnings("boxing")
					protected abstract static class EIDBSS{
						/**
						 * Each value is the number in the name plus 0x0A. For example, IFH_0041 is
						 * 41 + 10 = 51 = 0x33, and IFH_0065 is 65 + 10 = 75 = 0x4B. New entries
						 * must keep that offset.
						 */
						public static final int IFH_0000_INTERNAL_ERROR = 0x000A;
						public static final int IFH_0001_UART_ERROR = 0x000B;
						public static final int IFH_0002_NO_RESPONSE_FROM_INTERFACE = 0x000C;
						public static final int IFH_0003_DATATRANSMISSION_TO_INTERFACE_DISTURBED = 0x000D;
						public static final int IFH_0004_ERROR_IN_INTERFACE_COMMAND = 0x000E;
						public static final int IFH_0005_INTERNAL_INTERFACE_ERROR = 0x000F;
						public static final int IFH_0006_COMMAND_NOT_ACCEPTED = 0x0010;
						public static final int IFH_0007_WRONG_UBATT = 0x0011;
						public static final int IFH_0008_CONTROLUNIT_CONNECTION_ERROR = 0x0012;
						public static final int IFH_0009_NO_RESPONSE_FROM_CONTROLUNIT = 0x0013;
						public static final int IFH_0010_DATATRANSMISSION_TO_CONTROLUNIT_DISTURBED = 0x0014;
						public static final int IFH_0011_UNKNOWN_INTERFACE = 0x0015;
						public static final int IFH_0012_BUFFER_OVERFLOW = 0x0016;
						public static final int IFH_0013_COMMAND_NOT_IMPLEMENTED = 0x0017;
						public static final int IFH_0014_CONCEPT_NOT_IMPLEMENTED = 0x0018;
						public static final int IFH_0015_UBATT_ON_OFF_ERROR = 0x0019;
						public static final int IFH_0016_IGNITION_ON_OFF_ERROR = 0x001A;
						public static final int IFH_0017_INTERFACE_DEADLOCK_ERROR = 0x001B;
						public static final int IFH_0018_INITIALIZATION_ERROR = 0x001C;
						public static final int IFH_0019_DEVICE_ACCESS_ERROR = 0x001D;
						public static final int IFH_0020_DRIVER_ERROR = 0x001E;
						public static final int IFH_0021_ILLEGAL_PORT = 0x001F;
						public static final int IFH_0022_DRIVER_STATUS_ERROR = 0x0020;
						public static final int IFH_0023_INTERFACE_STATUS_ERROR = 0x0021;
						public static final int IFH_0024_CANCEL_FAILED = 0x0022;
						public static final int IFH_0025_INTERFACE_APPLICATION_ERROR = 0x0023;
						public static final int IFH_0026_SIMULATION_ERROR = 0x0024;
						public static final int IFH_0027_IFH_NOT_FOUND = 0x0025;
						public static final int IFH_0028_ILLEGAL_IFH_VERSION = 0x0026;
						public static final int IFH_0029_ACCESS_DENIED = 0x0027;
						public static final int IFH_0030_TASK_COMMUNICATION_ERROR = 0x0028;
						public static final int IFH_0031_DATA_OVERFLOW = 0x0029;
						public static final int IFH_0032_IGNITION_IS_OFF = 0x002A;
						public static final int IFH_0033_RESERVED = 0x002B;
						public static final int IFH_0034_CONFIGURATION_FILE_NOT_FOUND = 0x002C;
						public static final int IFH_0035_CONFIGURATION_ERROR = 0x002D;
						public static final int IFH_0036_LOAD_ERROR = 0x002E;
						public static final int IFH_0037_LOW_UBATT = 0x002F;
						public static final int IFH_0038_INTERFACE_COMMAND_NOT_IMPLEMENTED = 0x0030;
						public static final int IFH_0039_EDIC_USER_INTERFACE_NOT_FOUND = 0x0031;
						public static final int IFH_0040_ILLEGAL_EDIC_USER_INTERFACE_VERSION = 0x0032;
						public static final int IFH_0041_ILLEGAL_PARAMETERS = 0x0033;
						public static final int IFH_0042_EDICCARD_INSTALLATION_ERROR = 0x0034;
						public static final int IFH_0043_COMMUNICATION_TRACE_ERROR = 0x0035;
						public static final int IFH_0044_FLASH_ERROR = 0x0036;
						public static final int IFH_0045_HARDWARE_INITIALIZATION_ERROR = 0x0037;
						public static final int IFH_0046_API_ACCESS_ERROR = 0x0038;
						public static final int IFH_0047_PLUG_IN_ERROR = 0x0039;
						public static final int IFH_0048_PLUG_IN_FUNCTION_ERROR = 0x003A;
						public static final int IFH_0049_CSS_DEVICE_DETECTION_ERROR = 0x003B;
						public static final int IFH_0050_DYNAMIC_PROTOCOL_CONFIGURATION_ERROR = 0x003C;
						public static final int IFH_0051_DYNAMIC_PROTOCOL_INTERFACE_ERROR = 0x003D;
						public static final int IFH_0052_SELECTED_CONCEPT_NOT_AVAILABLE = 0x003E;
						public static final int IFH_0053_ILLEGAL_CONCEPT_NUMBER = 0x003F;
						public static final int IFH_0054_ILLEGAL_PARAMETER = 0x0040;
						public static final int IFH_0055_DYNAMIC_ADD_CONCEPT_FAILURE = 0x0041;
						public static final int IFH_0056_ILLEGAL_CHANNEL = 0x0042;
						public static final int IFH_0057_DIGITAL_INPUT_READ_ERROR = 0x0043;
						public static final int IFH_0058_DIGITAL_OUTPUT_WRITE_ERROR = 0x0044;
						public static final int IFH_0059_ANALOG_INPUT_READ_ERROR = 0x0045;
						public static final int IFH_0060_RESUME_AFTER_SUSPEND_STATE = 0x0046;
						public static final int IFH_0061_INVALID_ECU_PARAMETERS_FORMAT = 0x0047;
						public static final int IFH_0062_BAD_ECU_PARAMETERS_BUFFER = 0x0048;
						public static final int IFH_0063_INVALID_BUS_CONFIGURATION = 0x0049;
						public static final int IFH_0064_INVALID_CONNECTION_SETTINGS = 0x004A;
						public static final int IFH_0065_FIRMWARE_UPDATE_ERROR = 0x004B;
					}
				}
			}
		}
        protected abstract static class ServiceId {
            protected static final byte DIAGNOSTIC_SESSION_CONTROL = 0x10;
            protected static final byte ECU_RESET = 0x11;
            protected static final byte COMMUNICATION_CONTROL = 0x28;
            protected static final byte ROUTINE_CONTROL = 0x31;
            protected static final byte REQUEST_DOWNLOAD = 0x34;
            protected static final byte TRANSFER_DATA = 0x36;
            protected static final byte REQUEST_TRANSFER_EXIT = 0x37;
            /**
             * 0x85 does not fit in a signed byte, so it is written as -0x7B, which has the same
             * bit pattern (256 - 123 = 133 = 0x85).
             */
            protected static final byte CONTROL_DTC_SETTING = -0x7B;
        }

        protected abstract static class ResponseParameter {
            // CHECKSTYLE:OFF
            protected abstract static class NegatResp {
                protected abstract static class NegativeResponseCode {
                    protected static final byte NRC_10_GENERAL_REJECT = 0x10;
                    protected static final byte NRC_11_SERVICE_NOT_SUPPORTED = 0x11;
                    protected static final byte NRC_12_SUBFUNCTION_NOT_SUPPORTED = 0x12;
                    protected static final byte NRC_13_INCORRECT_MESSAGE_LENGTH_OR_INVALID_FORMAT =
                            0x13;
                    protected static final byte NRC_14_RESPONSE_TOO_LONG = 0x14;
                    protected static final byte NRC_21_BUSY_REPEAT_REQUEST = 0x21;
                    protected static final byte NRC_22_CONDITIONS_NOT_CORRECT = 0x22;
                    protected static final byte NRC_24_REQUEST_SEQUENCE_ERROR = 0x24;
                    protected static final byte NRC_25_NO_RESPONSE_FROM_SUBNET_COMPONENT = 0x25;
                    protected static final byte NRC_26_FAILURE_PREVENTS_EXECUTION_OF_REQUESTED_ACTION
                            = 0x26;
                    protected static final byte NRC_31_REQUEST_OUT_OF_RANGE = 0x31;
                    protected static final byte NRC_33_SECURITY_ACCESS_DENIED = 0x33;
                    protected static final byte NRC_35_INVALID_KEY = 0x35;
                    protected static final byte NRC_36_EXCEED_NUMBER_OF_ATTEMPTS = 0x36;
                    protected static final byte NRC_37_REQUIRED_TIME_DELAY_NOT_EXPIRED = 0x37;
                    protected static final byte NRC_70_UPLOAD_DOWNLOAD_NOT_ACCEPTED = 0x70;
                    protected static final byte NRC_71_TRANSFER_DATA_SUSPENDED = 0x71;
                    protected static final byte NRC_72_GENERAL_PROGRAMMING_FAILURE = 0x72;
                    protected static final byte NRC_73_WRONG_BLOCK_SEQUENCE_COUNTER = 0x73;
                    protected static final byte
                            NRC_78_REQUEST_CORRECTLY_RECEIVED_RESPONSE_PENDING = 0x78;
                    protected static final byte NRC_7E_SUBFUNCTION_NOT_SUPPORTED_IN_ACTIVE_SESSION
                            = 0x7E;
                    protected static final byte NRC_7F_SERVICE_NOT_SUPPORTED_IN_ACTIVE_SESSION =
                            0x7F;
                    /**
                     * Codes from 0x80 upward need the cast and end up negative (0x81 becomes
                     * -127), so compare them against the response byte as a byte, not as an
                     * unsigned int.
                     */
                    protected static final byte NRC_81_RPM_TOO_HIGH = (byte) 0x81;
                    protected static final byte NRC_82_RPM_TOO_LOW = (byte) 0x82;
                    protected static final byte NRC_83_ENGINE_IS_RUNNING = (byte) 0x83;
                    protected static final byte NRC_84_ENGINE_IS_NOT_RUNNING = (byte) 0x84;
                    protected static final byte NRC_85_ENGINE_RUNTIME_TOO_LOW = (byte) 0x85;
                    protected static final byte NRC_86_TEMPERATURE_TOO_HIGH = (byte) 0x86;
                    protected static final byte NRC_87_TEMPERATURE_TOO_LOW = (byte) 0x87;
                    protected static final byte NRC_88_VEHICLE_SPEED_TO_HIGH = (byte) 0x88;
                    protected static final byte NRC_89_VEHICLE_SPEED_TOO_LOW = (byte) 0x89;
                    protected static final byte NRC_8A_THROTTLE_PEDAL_TOO_HIGH = (byte) 0x8A;
                    protected static final byte NRC_8B_THROTTLE_PEDAL_TOO_LOW = (byte) 0x8B;
                    protected static final byte NRC_8C_TRANSMISSION_RANGE_NOT_IN_NEUTRAL =
                            (byte) 0x8C;
                    protected static final byte NRC_8D_TRANSMISSION_RANGE_NOT_IN_GEAR = (byte) 0x8D;
                    protected static final byte NRC_8F_BRAKE_SWITCHES_NOT_CLOSED = (byte) 0x8F;
                    protected static final byte NRC_90_SHIFTER_LEVER_NOT_IN_PARK = (byte) 0x90;
                    protected static final byte NRC_91_TORQUE_CONVERTER_CLUTCH_LOCKED = (byte) 0x91;
                    protected static final byte NRC_92_VOLTAGE_TOO_HIGH = (byte) 0x92;
                    protected static final byte NRC_93_VOLTAGE_TOO_LOW = (byte) 0x93;
                }
            }
            // CHECKSTYLE:ON
        }
                
    }

    @SuppressWarnings({"UnusedDeclaration", "PublicInnerClass"})
    protected abstract static class DefaultValue {
        protected abstract static class ComParam {
            protected abstract static class Softing {
                protected static final long P3_CAN_CLIENT_PHYS = 155;
                protected static final long P3_CAN_CLIENT_FUNC = 160;
                protected static final long TIME_TESTER_PRESENT = 2000;
                protected static final long NUMBER_OF_ERROR_REPETITIONS = 2;

                protected static final String SEPARATION_TIME_HANDLING = "use ECU value";
                protected static final long SEPARATION_TIME_REQUEST = 0;
                protected static final long CAN_TRANSMISSION_TIME = 150;
                protected static final String RESPONSE_REQUIRED = "required";
                protected static final long RESPONSE_TIMEOUT = 200;

                protected static final long REQUEST_TIME = 0;

                protected static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_HANDLING = "enabled";
            }

            protected abstract static class ISO22900 {

                protected abstract static class Application {
                    protected static final String MODIFY_TIMING = "Enabled";

                    // Number of repetitions for a sent request message (the initial transmission is not
                    // considered a repetition).
                    protected static final int REPEAT_REQUEST_COUNTER_APP = 2;
                }

                protected abstract static class Transport {
                }
            }
        }

        // Flags are kept as the strings "TRUE"/"FALSE" rather than booleans.
        protected static final String FORCE_STMIN_LOWER_LIMIT_AT_JOB_START = "FALSE";

        protected static final short STMIN_LOWER_LIMIT = 0;

        // STMIN global upper limit
        protected static final short STMIN_UPPER_LIMIT = 2000;
        protected static final short ERASE_DELAY = 80;
        // 0xC is 12 decimal; BDM keeps its own copy of the same value.
        protected static final short REQUEST_SEPARATION_TIME = 0xC;

        protected static final byte ROUTINE_CONTROL_ERASE_MEMORY_LFID = 0x0;
        protected static final byte ROUTINE_CONTROL_ERASE_MEMORY_AFID = 0x1;

        protected static final byte REQUEST_DOWNLOAD_LFID = 0x4;
        protected static final byte REQUEST_DOWNLOAD_AFID = 0x1;
        protected static final byte ROUTINE_CONTROL_CHECK_MEMORY_LFID = 0x0;
        protected static final byte ROUTINE_CONTROL_CHECK_MEMORY_AFID = 0x1;

        protected static final String PFL_ENABLED = "TRUE";
        protected static final int LOG_LEVEL = 0;
        // 0x1FFFFF is 2097151, all 21 low bits set.
        protected static final int VW_DEVICE_NUMBER = 0x1FFFFF;
        // 0x3FF is 1023, all 10 low bits set.
        protected static final int IMPORTER_NUMBER = 0x3FF;
        // 99999 is the largest five-digit decimal number.
        protected static final int WORKSHOP_NUMBER = 99999;

        // 0xFFF is 4095, the largest 12-bit value.
        private static final int MAXIMUM_BUFFER_SIZE_TRANSPORT_LAYER = 0xFFF;

        protected static final int MAX_NUMBER_OF_TRANSFER_DATA_REPETITIONS = 50;
        // Separate repetition limits apply depending on whether STmin is below or above 1.
        protected static final int MAX_NUMBER_OF_REPETITIONS_FOR_STMIN_BELOW_1 = 10;
        protected static final int MAX_NUMBER_OF_REPETITIONS_FOR_STMIN_ABOVE_1 = 25;
    }

    @SuppressWarnings({"UnusedDeclaration", "PublicInnerClass"})
    protected abstract static class BDM {

        protected static final String ECU_VARIANT_SHORT_NAME_PREFIX = "EV_BDM";
        // This prefix begins with ECU_VARIANT_SHORT_NAME_PREFIX, so a prefix match on the shorter
        // one also accepts these variants; test the longer one first to tell them apart.
        protected static final String ECU_VARIANT_SHORT_NAME_PREFIX_LEAR = "EV_BDMLear";
        protected static final String LIN_SUPPLIER_ID = "Analog Devices Inc.";
        protected static final String LIN_FUNCTION_ID = "ADuC7032";
        // NAD 0x7F addresses all LIN nodes at once, unlike the single node NAD.
        protected static final byte NAD_BROADCAST = 0x7F;

        protected static final int NUMBER_OF_BYTES_PER_FLASH_PAGE = 512;
        // With 512 bytes per page and 4 bytes per request, one page takes 128 TransferData
        // requests.
        protected static final int NUMBER_OF_BYTES_PER_TD_REQUEST = 4;

        protected static final byte NAD = 0x47;

        protected static final long P2_CAN_SERVER_DEFAULT = 50;
        // P2* bounds the wait after a response-pending NRC 0x78, so it is far longer than P2.
        protected static final long P2_STAR_CAN_SERVER_DEFAULT = 4500;

        // States rise in the order a page passes through them: erased, then programmed, then
        // checked.
        protected abstract static class FlashPageState {
            protected static final byte ERASED = 1;
            protected static final byte PROGRAMMED = 2;
            protected static final byte CHECKED = 3;
        }

        // 0x400 is 1024.
        protected static final short FLASH_PAGE_INDEX_OFFSET = 0x400;

        protected static final short PAGE_ERASE_DELAY = 80;
        protected static final short REQUEST_SEPARATION_TIME = 0xC;

        protected static final short NUMBER_OF_ASSIGN_NAD_REQUESTS = 40;
    }

    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
} // MCD3_FlashJobUDS
