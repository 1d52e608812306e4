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

/**
 * This is the MCD3 implementation of a flash job for UDS ECUs.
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
    protected static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Name of the directory to perform a job trace.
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
    private static SimpleDateFormat traceTimeStampFormat = null;
    /**
     * Each build*String/FileName method replaces this with a fresh Calendar, so it always holds
     * the time of the most recent build call, whichever instance made it.
     */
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

    protected PrintWriter logWriter = null;
    protected PrintWriter traceWriter = null;

    private boolean isMcd20002Interface = false;
    private Method addResponseMethod = null;

    protected int logLevel = 0;

    /*
    *********************************************************************
    * Variables required to support MCD job completion information.
    *********************************************************************
    */
    protected String jobCompletionStatus = null;
    protected String jobMessage = null;
    protected String jobResult = null;
    /**
     * -1 is the initial value, before any status is set.
     */
    protected int jobStatus = -1;

    /*
    *********************************************************************
    * Variables required to determine the runtime of a job.
    *********************************************************************
    */
    protected long jobStartTime = 0;
    /**
     * Set to the construction time in the constructor, so it is never null after construction.
     */
    private Date jobRuntime = null;

    /*
    *********************************************************************
    * Variables required to access the MCD runtime.
    *********************************************************************
    */
    protected MCDJobApi jobApi = null;
    protected MCDLogicalLink logicalLink = null;
    protected asam.d.MCDFlashJob job = null;
    protected MCDDbFlashSession dbFlashSession = null;

    /*
    *********************************************************************
    * Variables required to support the Flash Key.
    *********************************************************************
    */
    protected String dbFlashSessionName = null;
    protected String flashKey = null;

    /*
    *********************************************************************
    * Variables required to determine the location which has been selected
    * prior to the current flash job.
    *********************************************************************
    */
    protected MCDDbLocation dbLocationOfLogicalLink = null;
    /**
     * -1 until a location type is stored.
     */
    protected int dbLocationTypeOfLogicalLink = -1;
    protected String dbLocationName;
    protected String dbLocationAccessKey = null;
    protected String dbLocationAccessKeyBaseVariant = null;
    protected String responseLocationAccessKey = null;

    /*
    *********************************************************************
    * Variables required to determine if PDU-API is used
    *********************************************************************
    */
    protected boolean isPduApiUsed = false;

    /*
    *********************************************************************
    * The following variables must be set by the job developer in order
    * to use MCD job timing modifications.
    *********************************************************************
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
    protected byte LFID_EM; protected byte AFID_EM;
    protected byte LFID_RD; protected byte AFID_RD;
    protected byte LFID_CM; protected byte AFID_CM;
    /**
     * (short)0xFFFF is -1 as a signed Java short; mask with 0xFFFF to read it as 65535.
     */
    protected short LI_CM = (short)0xFFFF;

    protected boolean partialFlashProgrammingEnabled = true;

    /**
     * 0x1FFFFF is 2097151, the largest 21-bit value; 0x03FF below is 1023, the largest 10-bit
     * value. These defaults stand unless an MCD attribute sets the field, as the flags further
     * down record.
     */
    protected int vwDeviceNumber = 0x1FFFFF;
    protected short importerNumber = 0x03FF;
    protected int workshopNumber = 99999;
    /**
     * Zero until set. The matching isInputParamProgrammingDate*Set flags tell a set value apart
     * from this default.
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
    protected boolean forceSTminLowerLimitAtJobStart = false;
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
    protected long cpSTminOverride = -1;

    /*
    *********************************************************************
    * Variables required to determine the value of the separation time
    * to be used for flashing.
    *********************************************************************
    */
    protected String separationTimeHandling = null;
    /**
     * No initializer, so Java sets it to 0.
     */
    protected long separationTimeRequest;

    /*
    *********************************************************************
    * Variables required to support the modification of STmin within this
    * job.
    *********************************************************************
    */
    protected long savedNumberOfErrorRepetitions = 0;
    protected long savedStandTiminP2Serve = 0;
    protected long savedExtenTiminP2Serve = 0;
    protected long savedP3CanClientPhys = 0;
    protected long savedP3CanClientFunc = 0;
    protected long savedCanTransmissionTime = 0;

    /*
    ***********************************************************************
    * Request time
    ***********************************************************************
    */
    private long savedRequestTime = 0;

    /*
    *********************************************************************
    * Variables required by jobs which flash BDM data.
    *********************************************************************
    */
    protected boolean targetEcuIsBdm = false;
    protected byte diagnosticAddress = 0;

    protected int[] bdmFlashPageChecksums = null;
    /**
     * Per the constant BDM_PARTIAL_CHECKSUMS, (byte)Math.pow(2,2) = 4 partial checksums belong to
     * each download block.
     */
    protected int[] bdmPartialChecksums = null;
    protected boolean[] bdmPageSuccessfullyFlashed= null;

    /**
     * Default page count. The per-page arrays below are null here and carry no length until they
     * are assigned.
     */
    protected short bdmNumberOfFlashPages = 178;
    /**
     * -1 means no page has been selected yet; valid page indices start at 0.
     */
    protected short bdmCurrentFlashPage = -1;
    protected byte[] bdmFlashPageState = null;
    protected boolean[] bdmFlashPageIsEmpty = null;

    /*
    *********************************************************************
    * Variables required to execute the Control Primitive for each page
    *********************************************************************
    */
    protected MCDService currentService = null;
    protected MCDControlPrimitive controlPrimitive = null;

    protected asam.d.MCDJob flashPostProgramming = null;
    protected asam.d.MCDJob flashPreProgramming = null;
    protected asam.d.MCDJob checkOwnIdents = null;
    protected asam.d.MCDJob securityAccess = null;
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
    protected short bdmRequestSeparationTime = -1;
    protected short bdmEraseDelay = -1;

    protected MCDService bdmEraseMemory = null;
    protected MCDRequest bdmEraseMemoryRequest = null;
    protected MCDValue eraseMemorybdmRequestPduValue = null;
    protected byte[] bdmEraseMemoryRequestPdu = null;

    protected MCDService bdmRequestDownload = null;
    protected MCDRequest bdmRequestDownloadRequest = null;
    protected MCDValue bdmRequestDownloadRequestPduValue = null;
    protected byte[] bdmRequestDownloadRequestPdu = null;

    protected MCDService bdmTransferData = null;
    protected MCDRequest bdmTransferDataRequest = null;
    protected MCDValue bdmTransferDataRequestPduValue = null;
    protected byte[] bdmTransferDataRequestPdu = null;

    protected MCDService bdmCheckMemory = null;
    protected MCDRequestParameter bdmRequestParameterCheckMemoryIndexOfStartPage = null;
    protected MCDValue bdmCheckMemoryIndexOfStartPageValue = null;

    /*
    ***********************************************************************
    * Variables required for the computation of security access keys.
    ***********************************************************************
    */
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
    protected long numberOfExpectedIdents = 0;
    protected MCDDbFlashIdents dbExpectedIdents = null;
    protected MCDDbIdentDescription[] dbExpectedIdentDescription = null;

    /*
    ***********************************************************************
    * Variables required to support flashdata values in general.
    ***********************************************************************
    */
    protected int numberOfDataBlocks = 0;
    private MCDDbFlashDataBlock[] dbDataBlocks = null;
    private Map dataBlockShortNames = null;
    protected String[] dataBlockType = null;

    /*
    ***********************************************************************
    * Variables required to support flashdata own idents by their values.
    ***********************************************************************
    */
    protected MCDDbFlashIdents[] dbOwnIdents = null;
    protected MCDDbFlashIdent[][] dbOwnIdent = null;
    protected MCDDbIdentDescription[][] dbOwnIdentDescription = null;

    /*
    ***********************************************************************
    * Variables required to support flashdata filters by their values.
    ***********************************************************************
    */
    protected Map flashwareChecksums = null;
    protected Map flashwareSignatures = null;

    protected byte[][] flashwareChecksum = null;
    protected byte[][] flashwareSignature = null;
    protected MCDDbFlashFilters[] dbFlashFilters = null;
    protected MCDDbFlashFilter[][] dbFlashFilter = null;
    protected long[][] dbFlashFilterStart = null;
    protected long[][] dbFlashFilterSize = null;

    /*
    ***********************************************************************
    * Variables required to support flashdata segments by their values.
    ***********************************************************************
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
    protected long[][] compressedSize = null;

    /*
    ***********************************************************************
    * Variables required to support flashdata values by their values.
    ***********************************************************************
    */
    protected MCDDbFlashData[] dbFlashData = null;
    protected int[] flashDataFormat = null;
    protected String[] compressionMethod = null;
    protected String[] encryptionMethod = null;
    protected byte[][][] binaryData = null;

    /*
    ***********************************************************************
    * Variables required to support the flash progress information.
    ***********************************************************************
    */
    protected int totalNumberOfBytesToTransfer = 0;
    protected int totalNumberOfBytesTransferred = 0;

    /*
    ***********************************************************************
    * Variables required for the modification of the protocol
    * parameter set.
    ***********************************************************************
    */
    protected asam.d.MCDProtocolParameterSet protocolParameterSet = null;
    private MCDRequestParameters protocolParameters = null;

    /*
    ***********************************************************************
    * Variables required for communication control and the Tester Present
    * service.
    ***********************************************************************
    */
    protected MCDStartCommunication startCommunication = null;
    protected MCDStopCommunication stopCommunication = null;
    protected MCDService testerPresent = null;

    /*
    ***********************************************************************
    * Variables required to support the dynamic adaptation of transport
    * layer parameters.
    ***********************************************************************
    */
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
    protected int currentFlashDataBlock = 0;
    private String currentFlashDataBlockShortName = null;
    protected int currentFlashSegment = 0;
    protected long currentMaxNumberOfBlockLength = 0;
    protected byte[][] binaryDataChunks = null;
    protected int numberOfDataChunks = 0;
    protected int currentDataChunk = 0;
    protected int lastDataChunk = 0;
    /**
     * Java bytes are signed, so incrementing past 127 gives -128. Read it as unsigned with & 0xFF,
     * for example (byte)0x80 & 0xFF = 128.
     */
    protected byte currentBlockSequenceCounter = 0;

    /*
    ***********************************************************************
    * Variables required for the modification of the STmin value.
    ***********************************************************************
    */
    protected int numberOfInitialRepetitions = 0;
    protected int numberOfTotalRepetitions = 0;
    protected int numberOfTransferDataRepetitions = 0;
    protected int numberOfRepetitionsWithCurrentSTmin = 0;
    /**
     * Default limit of 10 repetitions at one STmin value.
     */
    protected int maximumNumberOfRepetitionsWithCurrentSTmin = 10;
    protected boolean initialRepetition = true;

    /*
    ***********************************************************************
    * Variables required to store the Short Names of outdated Flash
    * Data blocks.
    ***********************************************************************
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


} // MCD3_FlashJobUDS
