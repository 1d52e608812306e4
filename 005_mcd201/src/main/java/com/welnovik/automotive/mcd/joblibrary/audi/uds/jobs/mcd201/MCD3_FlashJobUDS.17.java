package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbDataPrimitives;
import asam.d.MCDDbLocation;
import asam.d.MCDDbParameter;
import asam.d.MCDException;
import asam.d.MCDFlashJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDParameter;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDService;
import asam.d.MCDValue;
import asam.job.FlashJobTemplate;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps the prepared BDM services and the results of MCD interface detection as instance state.
 * addResponse relies on determineMcdVersion and determineAddResponseMethod having run first,
 * because both the branch it takes and the Method it invokes come from them.
 */
public class MCD3_FlashJobUDS implements FlashJobTemplate 
{

    // --- Other private members ---

    /** Definition of the date/time format used for output in the runtime
     *  dependent trace strings. */
    private static SimpleDateFormat traceTimeStampFormat;

    /** True if the interface is compatible with MCD 2.00.02 or
     *  later. This flag is also for indicating that the new method
     *  MCDResponses.add( MCDDbLocation, boolean ) must be called instead of
     *  the old add( MCDDbLocation ) method. */
    private boolean isMcd20002Interface = false;

    /** Reference to MCDResponses.add( MCDDbLocation, boolean ) (MCD2 2.00.02
     *  interface) or MCDResponses.add( MCDDbLocation ) (MCD2 2.00.01 or
     *  earlier), depending on the supported interface version. */
    private Method addResponseMethod = null;


    // --- Protected members ---

    /** Log level. Supported values are: none=0, fatal=1, error=2, warn=3,
     *  info=4, debug=5, trace=6. */
    protected int logLevel = 0;

    /** Job status. */
    protected int jobStatus = -1;

    /** Time when the job was started. */
    protected long jobStartTime = 0;

    /** The runtime of the job expressed as a <EM>Date</EM>. */
    private Date jobRuntime = null;

    /** Reference to the global <EM>MCDJobApi</EM> interface
     *  implementation. */
    protected MCDJobApi jobApi = null;

    /** Reference to the <EM>MCDLogicalLink</EM> object used (across
     *  <EM>MCDFlashJob.exec()</EM> calls). */
    protected MCDLogicalLink logicalLink = null;

    /** Reference to the <EM>MCDFlashJob</EM> object (contained in the
     *  <EM>MCDLogicalLink</EM> class). */
    protected MCDFlashJob job = null;

    /** Reference to the MCD2 database location of the currently logically
     *  linked ECU. */
    protected MCDDbLocation dbLocationOfLogicalLink = null;

    /** The access key of the database location, used to display the
     *  location in log messages. */
    protected String dbLocationAccessKey = null;

    /** Total number of EEPROM pages. */
    protected short bdmNumberOfFlashPages = 178;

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
    protected byte bdmEraseMemoryRequestPdu[] = null;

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
    protected byte bdmRequestDownloadRequestPdu[] = null;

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
    protected byte bdmTransferDataRequestPdu[] = null;


    /** Reference to the "DiagnServi_RoutiContrCheckMemor" service of the
     *  BDM Base Variant of the ECU database used. */
    protected MCDService bdmCheckMemory = null;
    /** Reference to the parameter
     <EM>	DiagnServi_RoutiContrCheckMemor \ Param_IndexOfStartPage
     of the "DiagnServi_RoutiContrCheckMemor" service of the BDM Base
     Variant of the ECU database used. */
    protected MCDRequestParameter
        bdmRequestParameterCheckMemoryIndexOfStartPage = null;
    /** Reference to the value of the parameter
     <EM>	DiagnServi_RoutiContrCheckMemor \ Param_IndexOfStartPage
     of the "DiagnServi_RoutiContrCheckMemor" service of the BDM Base
     Variant of the ECU database used. */
    protected MCDValue bdmCheckMemoryIndexOfStartPageValue = null;

    /** Cached class object of asam.d.MCDExecutionState. */
    static Class class$asam$d$MCDExecutionState;

    /** Cached class object of asam.d.MCDDbLocation. */
    static Class class$asam$d$MCDDbLocation;

    // --- Static class initializer ---

    /************************************************************************/
    /** Static initializer of MCD3_FlashJobUDS. This is the place where
     *  the time format for the run-time dependent output in the trace
     *  messages is set up. */
    /************************************************************************/
    static
    {
        // Special contract of SimpleDateFormat:
        // 1.) MM is the month and mm is the minute.
        // 2.) Millisecond has to preceded by decimal point
        traceTimeStampFormat = new SimpleDateFormat( "(mm:ss.SSS) " );
    } // end of block executed when class is loaded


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
     * @return  Status of job execution: the job status at entry, or 1 on
     *          error.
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
                // A missing entry is recorded only in the jobStatus field. The returned value is
                // still the status captured at entry, so callers must read jobStatus to see it.
                jobStatus = 2;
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

        // Precondition: addResponseMethod must have been set by determineAddResponseMethod. A null
        // reference leads to a NullPointerException from invoke, which is not caught here.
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
       return( traceTimeStampFormat.format( jobRuntime ) );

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

	} // end of convertStMinToEIDBSS( long )


}
