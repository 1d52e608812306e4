package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbDataPrimitives;
import asam.d.MCDDbLocation;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.job.SingleEcuJobTemplate;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Single-ECU job template for UDS WriteDataByIdentifier. Helpers return a status code: 0 on
 * success, 1 when an MCD call throws, 2 for missing prerequisites, 7 for an identifier mismatch
 * and 12 for a negative response.
 */
public class MCD3_WriteFinge
    implements SingleEcuJobTemplate
{
//--------------------------------------------------------------------------------------------------------------------------------------------------------------
//  IMPLEMENTATION
//--------------------------------------------------------------------------------------------------------------------------------------------------------------
// internal stuff
    private boolean isMcd20002Interface = false;
    /**
     * Set only by determineAddResponseMethod(). addResponse() calls it without a null check, so
     * that lookup must have succeeded first.
     */
    private Method addResponseMethod = null;

// inherited stuff
    protected int jobStatus = -1;
    protected MCDJobApi jobApi = null;
    protected MCDLogicalLink logicalLink = null;
    protected MCDSingleEcuJob job = null;
    protected MCDDbLocation dbLocationOfLogicalLink = null;
    protected String dbLocationAccessKey = null;
    protected MCDStartCommunication startCommunication = null;
    protected MCDStopCommunication stopCommunication = null;

// cached class objects for the reflective interface lookups
    static Class class$asam$d$MCDExecutionState;
    static Class class$asam$d$MCDDbLocation;

//--------------------------------------------------------------------------------------------------------------------------------------------------------------
//  PROTECTED
//--------------------------------------------------------------------------------------------------------------------------------------------------------------
    protected int handlePositiveResponseWriteDataByIdentifier( MCDRequestParameters pRequestParameters,
                                                               MCDResponse pResponse )
    {
        int currentJobStatus = 0;

        int recordDataIdentifierDataType = -1;
        String recordDataIdentifierRequest = null;
        String recordDataIdentifierResponse = null;
        short recordDataIdentifierRequestRawValue = -1;
        short recordDataIdentifierResponseRawValue = -1;
        byte[] responseMessage = null;
        String responseMessageString = null;

        trace( true, "Entering handlePositiveResponseWriteDataByIdentifier(...)." );

// get record data identifier from request parameters and response message

        try
        {
            recordDataIdentifierDataType =
                    pRequestParameters.getItemByName( "Param_RecorDataIdent" ).getValue().getDataType();
        }
        catch ( MCDException e )
        {
            error( true, "Error getting data type of record data identifier of request (Param_RecorDataIdent)." );
            logThrowable( e );

            return 1;
        }

        // Data types 1 and 14 are compared as strings and type 11 as a narrowed numeric value. Any
        // other data type skips the identifier check entirely.
        switch ( recordDataIdentifierDataType )
        {
            case 1:
            case 14:
                try
                {
                    recordDataIdentifierRequest =
                            pRequestParameters.getItemByName( "Param_RecorDataIdent" ).getValue().getValueAsString();
                }
                catch ( MCDException e )
                {
                    error( true, "Error getting record data identifier of request (Param_RecorDataIdent)." );
                    logThrowable( e );

                    return 1;
                }
                
                try
                {
                    recordDataIdentifierResponse =
                            pResponse.getResponseParameters().getItemByName( "Param_RecorDataIdent" ).getValue().getValueAsString();
                }
                catch ( MCDException e )
                {
                    error( true, "Error getting record data identifier of response (Param_RecorDataIdent)." );
                    logThrowable( e );

                    return 1;
                }
                
                if ( !recordDataIdentifierResponse.equals( recordDataIdentifierRequest ) )
                {
                    error( true, "recordDataIdentifier of response does NOT match request: " + recordDataIdentifierRequest + " / " + recordDataIdentifierResponse );

                    return 7;
                }
                
                break;

            case 11:
                try
                {
                    // The 32-bit value is narrowed to short, so only the low 16 bits are compared.
                    // For example, 0x1F1A0 and 0xF1A0 both become 0xF1A0 and count as equal.
                    recordDataIdentifierRequestRawValue =
                            ( short ) pRequestParameters.getItemByName( "Param_RecorDataIdent" ).getValue().getUint32();
                }
                catch ( MCDException e )
                {
                    error( true, "Error getting record data identifier of request (Param_RecorDataIdent)." );
                    logThrowable( e );

                    return 1;
                }
                
                try
                {
                	recordDataIdentifierResponseRawValue =
                        ( short ) pResponse.getResponseParameters().getItemByName( "Param_RecorDataIdent" ).getValue().getUint32();
                }
                catch ( MCDException e )
                {
                    error( true, "Error getting record data identifier of response (Param_RecorDataIdent)." );
                    logThrowable( e );

                    return 1;
                }

                if ( ( recordDataIdentifierResponseRawValue != recordDataIdentifierRequestRawValue ) )
                {
                    // Identifiers from 0x8000 are negative as short and print sign-extended. For
                    // example, 0xF1A0 is logged as 0xFFFFF1A0.
                    error( true, "recordDataIdentifier of response does NOT match request: 0x" +
                                  Integer.toHexString( recordDataIdentifierRequestRawValue ).toUpperCase() + " / 0x" +
                                  Integer.toHexString( recordDataIdentifierResponseRawValue ).toUpperCase() );

                    return 7;
                }

                break;
            default:
                break;
        }

        try
        {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        }
        catch ( MCDException e )
        {
            error( true, "Error getting response message." );
            logThrowable( e );

            return 1;
        }

        // A positive response here is the response SID plus a 2-byte identifier, 3 bytes in total.
        // Extra bytes only produce a warning and do not change the status.
        if ( responseMessage.length > 3 )
        {
            try
            {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            }
            catch ( MCDException e )
            {
                error( true, "Error getting response message as string." );
                logThrowable( e );

                return 1;
            }

            warn( true, "Unexpected additional response parameters: " + responseMessageString );
        }

        trace( true, "Leaving handlePositiveResponseWriteDataByIdentifier(...)." );

        return currentJobStatus;
    }

    /**
     * Same check as above, but always numeric regardless of the parameter's data type.
     */
    protected int handlePositiveResponseWriteDataByIdentifierGeneric( MCDRequestParameters pRequestParameters,
                                                                      MCDResponse pResponse )
    {
        int currentJobStatus = 0;

        short recordDataIdentifierRequest = 0;
        short recordDataIdentifierResponse = 0;

        byte[] responseMessage = null;
        String responseMessageString = null;

        trace( true, "Entering handlePositiveResponseWriteDataByIdentifierGeneric(...)." );

// get record data identifier from request parameters and response message

        try
        {
            recordDataIdentifierRequest =
                    ( short ) pRequestParameters.getItemByName( "Param_RecorDataIdent" ).getValue().getUint32();
        }
        catch ( MCDException e )
        {
            error( true, "Error getting record data identifier of request (Param_RecorDataIdent)." );
            logThrowable( e );

            return 1;
        }
        
        try
        {
            recordDataIdentifierResponse =
                    ( short ) pResponse.getResponseParameters().getItemByName( "Param_RecorDataIdent" ).getValue().getUint32();
        }
        catch ( MCDException e )
        {
            error( true, "Error getting record data identifier of response (Param_RecorDataIdent)." );
            logThrowable( e );

            return 1;
        }

        // The comparison uses the low 16 bits of each value, as in the type-11 branch above.
        if ( recordDataIdentifierResponse != recordDataIdentifierRequest )
        {
            error( true, "recordDataIdentifier of response does NOT match request: 0x" +
                          Integer.toHexString( recordDataIdentifierRequest ).toUpperCase() + " / " +
                          Integer.toHexString( recordDataIdentifierResponse ).toUpperCase() );

            return 7;
        }

        try
        {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        }
        catch ( MCDException e )
        {
            error( true, "Error getting response message." );
            logThrowable( e );

            return 1;
        }

        if ( responseMessage.length > 3 )
        {
            try
            {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            }
            catch ( MCDException e )
            {
                error( true, "Error getting response message as string." );
                logThrowable( e );

                return 1;
            }

            warn( true, "Unexpected additional response parameters: " + responseMessageString );
        }

        trace( true, "Leaving handlePositiveResponseWriteDataByIdentifierGeneric(...)." );

        return currentJobStatus;
    }

    /**
     * Always returns 12 unless reading the message or a parameter throws, in which case it returns
     * 1. An invalid length or a SID mismatch is only logged.
     */
    protected int handleNegativeResponse( MCDRequestParameters pRequestParameters,
                                          MCDResponse pResponse )
    {
        int currentJobStatus = 0;

        byte requestServiceIdentifierRequest = ( byte ) 0x00;
        byte requestServiceIdentifierResponse = ( byte ) 0x00;
        String negativeResponseCode = null;
        byte nrc = ( byte ) 0x00;
        byte[] responseMessage = null;
        String responseMessageString = null;

        trace( true, "Entering handleNegativeResponse(...)." );
        debug( true, "Response is negative." );

        try
        {
            responseMessage = pResponse.getResponseMessage().getBytefield();
        }
        catch ( MCDException e )
        {
            error( true, "Error getting response message." );
            logThrowable( e );

            return 1;
        }

        // A negative response has exactly 3 bytes, and the code reads byte 1 as the request SID
        // and byte 2 as the NRC. Only this branch indexes into the message, so those reads stay in
        // bounds.
        if ( responseMessage.length == 3 )
        {
// negative response is valid

// get request service identifier from request parameters

            try
            {
                // The first request parameter whose short name ends in "RequeServiId" wins. If
                // none matches, the value stays 0x00 and the comparison below reports a mismatch.
                for ( long i = 0; i < pRequestParameters.getCount(); i++ )
                {
                    if ( pRequestParameters.getItemByIndex( i ).getShortName().endsWith( "RequeServiId" ) )
                    {
                        requestServiceIdentifierRequest =
                            ( byte ) pRequestParameters.getItemByIndex( i ).getValue().getUint32();
                        break;
                    }
                }
            }
            catch ( MCDException e )
            {
                error( true, "Error getting request service identifier from request." );
                logThrowable( e );

                return 1;
            }

// get request service identifier from response

            try
            {
            	debug(true, "Datatype of request SID: " + decodeMcdDataType(pResponse.getResponseParameters().getItemByName( "Param_RequeServiIdent" ).getValue().getDataType() ));
            	
            	// For data type 3 the SID is taken from the parameter's own byte field. Types 14
            	// and 1 read byte 1 of the raw message instead, and any other type returns 1.
            	if ( pResponse.getResponseParameters().getItemByName( "Param_RequeServiIdent" ).getValue().getDataType() == 3 )
            		requestServiceIdentifierResponse =
            			(byte) ( pResponse.getResponseParameters().getItemByName( "Param_RequeServiIdent" ).getValue().getBytefield()[0] & 0xff );
            	else if ( pResponse.getResponseParameters().getItemByName( "Param_RequeServiIdent" ).getValue().getDataType() == 14 ||
            			  pResponse.getResponseParameters().getItemByName( "Param_RequeServiIdent" ).getValue().getDataType() == 1 )
            		requestServiceIdentifierResponse =
            			( byte ) ( pResponse.getResponseMessage().getBytefield()[1] & 0xff );
            	else
            	{
            		error( true, "Error getting request service identifier (Param_RequeServiIdent) from response." );
            		requestServiceIdentifierResponse = ( byte ) 0x00;

            		return 1;
            	}
            }
            catch ( MCDException e )
            {
                error( true, "Error getting request service identifier (Param_RequeServiIdent) from response." );
                logThrowable( e );

                return 1;
            }

// get negative response code from response parameters

            try
            {
                // If no Param_NegatRespoCode parameter exists, negativeResponseCode stays null and
                // the debug line prints "null".
                for ( long i = 0; i < pResponse.getResponseParameters().getCount(); i++ )
                {
                    if ( pResponse.getResponseParameters().getItemByIndex( i ).getShortName().equals( "Param_NegatRespoCode" ) )
                    {
                    	negativeResponseCode = pResponse.getResponseParameters().getItemByIndex( i ).getValue().getValueAsString();
                        break;
                    }
                }
            }
            catch ( MCDException e )
            {
                error( true, "Error getting negative response code (Param_NegatRespoCode) from response." );
                logThrowable( e );

                return 1;
            }

            try
            {
                nrc =  pResponse.getResponseMessage().getBytefield()[2];
            }
            catch ( MCDException e )
            {
                error( true, "Error getting negative response code (byte 2) from response." );
                logThrowable( e );

                return 1;
            }

            debug( true, "- Service ID: 0x" + Integer.toHexString( requestServiceIdentifierResponse ) );
            debug( true, "- NRC       : 0x" + Integer.toHexString( nrc ) + " (" + negativeResponseCode + ")" );

            // A mismatch is logged only; the method still returns 12.
            if ( requestServiceIdentifierResponse != requestServiceIdentifierRequest )
            {
                error( true, "Request service identifier of response does NOT match request: 0x" +
                              Integer.toHexString( requestServiceIdentifierRequest ) + " / " +
                              Integer.toHexString( requestServiceIdentifierResponse ) );
            }
        }
        else
        {
            try
            {
                responseMessageString = pResponse.getResponseMessage().getValueAsString();
            }
            catch ( MCDException e )
            {
                error( true, "Error getting response message as string." );
                logThrowable( e );

                return 1;
            }

            if ( responseMessage.length < 3 )
            {
                debug( true, "Negative response has invalid length of " + responseMessage.length + " bytes: " + responseMessageString );
            }
            else if ( responseMessage.length > 3 )
            {
                warn( true, "Unexpected additional response parameters: " + responseMessageString );
            }
        }

        currentJobStatus = 12;

        trace( true, "Leaving handleNegativeResponse(...)." );

        return currentJobStatus;
    }

    /**
     * Logs every error in order. The first failed lookup returns 1, and any errors after it are
     * not logged.
     */
    protected int handleErrors( MCDErrors pErrors )
    {
        long numberOfErrors = 0;
        MCDError error = null;

        trace( true, "Entering handleErrors(...)." );

        try
        {
            numberOfErrors = pErrors.getCount();
        }
        catch ( MCDException e )
        {
            error( true, "Error determining number of errors." );
            logThrowable( e );

            return 1;
        }

        for ( long i = 0; i < numberOfErrors; i++ )
        {
            try
            {
                error = pErrors.getItemByIndex( i );
            }
            catch ( MCDException e )
            {
                error( true, "Error getting error wirh index " + i + "." );
                logThrowable( e );

                return 1;
            }

            logMcdError( error );
        }

        trace( true, "Leaving handleErrors(...)." );

        return 0;
    }

    /**
     * Only creates the primitive; nothing is executed here. The caller owns the returned object.
     */
    protected MCDStartCommunication startCommunication( MCDLogicalLink pLogicalLink )
        throws MCDException
    {
        MCDStartCommunication startCommunicationTmp = null;

        trace( true, "Entering startCommunication(...)." );

        startCommunicationTmp = ( MCDStartCommunication ) pLogicalLink.createDiagComPrimitiveByType( 1201 );

        trace( true, "Leaving startCommunication(...)." );

        return startCommunicationTmp;
    }

    protected MCDStopCommunication stopCommunication( MCDLogicalLink pLogicalLink )
        throws MCDException
    {
        MCDStopCommunication stopCommunicationTmp = null;

        trace( true, "Entering stopCommunication(...)." );

        stopCommunicationTmp = ( MCDStopCommunication ) pLogicalLink.createDiagComPrimitiveByType( 1202 );

        trace( true, "Leaving stopCommunication(...)." );

        return stopCommunicationTmp;
    }

    /**
     * The long is narrowed to short, so values above 32767 wrap. For example, 40000 becomes
     * -25536. Failures only produce a warning.
     */
    protected void setJobProgress( long pJobProgress )
    {
        try
        {
            jobApi.setProgress( logicalLink, job, ( short ) pJobProgress );
        }
        catch ( MCDException e )
        {
            warn( true, "Error setting job progress." );
            logThrowable( e );
        }
    }

    protected void setJobInfo( String pJobInfo )
    {
        try
        {
            jobApi.setJobInfo( logicalLink, job, pJobInfo );
        }
        catch ( MCDException e )
        {
            warn( true, "Error setting job info." );
            logThrowable( e );
        }
    }

    /**
     * Compares each required name against every SHORT-NAME at the link's database location, so the
     * cost is required × available lookups. A missing entry sets the jobStatus field to 2. The
     * returned value is the jobStatus read on entry.
     */
    protected int checkRequiredDiagComms( String[] pRequiredDiagComms )
    {
        int currentJobStatus = jobStatus;

        MCDDbDataPrimitives dbDataPrimitives = null;
        int dbDataPrimitiveCount = 0;
        MCDDbDataPrimitive dbDataPrimitive = null;
        String dbDataPrimitiveShortName = null;
        boolean isDiagCommAvailable = false;

        try
        {
// get all available DIAG-COMMs for database location of logical link
            dbDataPrimitives = dbLocationOfLogicalLink.getDbDataPrimitives();
        }
        catch ( MCDException e )
        {
            error( true, "Error getting available data primitives for database location \"" +
                    dbLocationAccessKey + "\"." );
            logThrowable( e );

            return 1;
        }

        try
        {
// get number of available DIAG-COMMs
            dbDataPrimitiveCount = ( int ) dbDataPrimitives.getCount();
        }
        catch ( MCDException e )
        {
            error( true, "Error determining number of available data primitives for database location \"" +
                    dbLocationAccessKey + "\"." );
            logThrowable( e );

            return 1;
        }

// loop over all required DIAG-COMMs
        for ( int i = 0; i < pRequiredDiagComms.length; i++ )
        {
            debug( false, "Checking availability of DIAG-COMM \"" + pRequiredDiagComms[i] + "\"... " );
            isDiagCommAvailable = false;

// loop over all available DIAG-COMMs
            for ( int j = 0; j < dbDataPrimitiveCount; j++ )
            {
                try
                {
                    dbDataPrimitive = dbDataPrimitives.getItemByIndex( j );
                }
                catch ( MCDException e )
                {
                    error( true, "Error getting data primitive with index " + j + " for database location \"" + dbLocationAccessKey + "\"." );
                    logThrowable( e );

                    return 1;
                }

                try
                {
                    dbDataPrimitiveShortName = dbDataPrimitive.getShortName();
                }
                catch ( MCDException e )
                {
                    error( true, "Error getting SHORT-NAME of data primitive with index " + j + " for database location \"" +
                            dbLocationAccessKey + "\"." );
                    logThrowable( e );

                    return 1;
                }

// check for match
                if ( dbDataPrimitiveShortName.equals( pRequiredDiagComms[i] ) )
                {
                    isDiagCommAvailable = true;
                    debug( true, "OK." );
                }
            }

            if ( !isDiagCommAvailable )
            {
                debug( true, "*** MISSING ***." );
                jobStatus = 2;
            }
        }

        return currentJobStatus;
    }

    /**
     * Builds a dot-separated access key. The protocol part is always present, even when null
     * ("[Protocol]null"). Null or empty parts after it are skipped. For example, ("P", "", "BV",
     * null) gives "[Protocol]P.[EcuBaseVariant]BV".
     */
    protected static String buildAccessKey( String pProtocolShortName,
                                            String pFunctionalGroupShortName,
                                            String pBaseVariantShortName,
                                            String pEcuVariantShortName )
    {
// build accessKey
        String result = new String();
        result = result + "[Protocol]" + pProtocolShortName;

        if ( pFunctionalGroupShortName != null && pFunctionalGroupShortName.length() > 0 )
        {
            result = result + "." + "[FunctionalGroup]" + pFunctionalGroupShortName;
        }

        if ( pBaseVariantShortName != null && pBaseVariantShortName.length() > 0 )
        {
            result = result + "." + "[EcuBaseVariant]" + pBaseVariantShortName;
        }

        if ( pEcuVariantShortName != null && pEcuVariantShortName.length() > 0 )
        {
            result = result + "." + "[EcuVariant]" + pEcuVariantShortName;
        }

        return result;
    }

    /**
     * Detects the interface layout from whether MCDExecutionState declares eALL_FAILED. The flag
     * is only ever set to true, never reset. Run this before determineAddResponseMethod() and
     * addResponse(), which branch on the flag. Always returns 0.
     */
    private final int determineMcdVersion()
    {
        int currentJobStatus = 0;

        Field[] fields = null;

        trace( true, "Entering determineMcdVersion()..." );

        // The Class object is looked up on first use and cached in the static field, so later
        // calls skip the lookup.
        fields = ( ( class$asam$d$MCDExecutionState == null ) ? ( class$asam$d$MCDExecutionState = class$( "asam.d.MCDExecutionState" ) ) : class$asam$d$MCDExecutionState ).getDeclaredFields();

        for ( int i = 0; i < fields.length; i++ )
        {
            if ( fields[i].getName().equals( "eALL_FAILED" ) )
            {
                isMcd20002Interface = true;
                break;
            }
        }

        if ( isMcd20002Interface )
        {
            debug( true, "MCDExecutionState.eALL_FAILED exists => MCD version must be 2.00.02 or later." );
        }
        else
        {
            debug( true, "MCDExecutionState.eALL_FAILED does NOT exist => MCD version must be 2.00.01 or earlier." );
        }

        trace( true, "Leaving determineMcdVersion()..." );

        return currentJobStatus;
    }

    private int determineAddResponseMethod()
    {
        int currentJobStatus = 0;

        MCDResult result = null;
        MCDResponses responses = null;

        trace( true, "Entering determineAddResponseMethod()..." );

        try
        {
            // This dummy result exists only to obtain a concrete MCDResponses instance for the
            // reflective lookup. It is released again below.
            result = job.createResult( 1795, 0, "", 0, "", 2049 );
        }
        catch ( MCDException e )
        {
            debug( true, "Error creating dummy result." );
            logThrowable( e );
        }

        // Without a result or responses object, addResponseMethod stays null and the status is 2.
        if ( result == null )
        {
            currentJobStatus = 2;
        }
        else
        {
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
// look up the add method matching the MCD version
                if ( isMcd20002Interface )
                {
                    try
                    {
                        // The lookup uses the runtime class of the responses object. The
                        // two-argument add signature exists only on the interface that
                        // determineMcdVersion() detected.
                        addResponseMethod = responses.getClass().getMethod( "add",
                                new Class[] { ( class$asam$d$MCDDbLocation == null ) ? ( class$asam$d$MCDDbLocation = class$( "asam.d.MCDDbLocation" ) ) : class$asam$d$MCDDbLocation,
                                              Boolean.TYPE } );

                        debug( true, "Found MCDResponses.add( MCDDbLocation, boolean ) matching the MCD3D 2.00.02 interface." );
                    }
                    catch ( NoSuchMethodException nse )
                    {
                        debug( true, "MCDResponses.add( MCDDbLocation, boolean ) was not found => MCD version must be 2.00.01 or earlier." );
                        logThrowable( nse );
                        fatal( true, "MCD interface is inconsistent!" );

                        currentJobStatus = 2;
                    }
                }
                else
                {
                    try
                    {
                        addResponseMethod = responses.getClass().getMethod( "add",
                                new Class[] { ( class$asam$d$MCDDbLocation == null ) ? ( class$asam$d$MCDDbLocation = class$( "asam.d.MCDDbLocation" ) ) : class$asam$d$MCDDbLocation } );

                        debug( true, "Found MCDResponses.add( MCDDbLocation ) matching the MCD3D 2.00.01 (or older) interface." );
                    }
                    catch ( NoSuchMethodException nse )
                    {
                        debug( true, "MCDResponses.add( MCDDbLocation ) was not found => MCD version must be 2.00.02 or later." );
                        logThrowable( nse );
                        fatal( true, "MCD interface is inconsistent!" );

                        currentJobStatus = 2;
                    }
                }

                // getMethod() on a non-public implementation class can return a public method that
                // still fails in invoke() with IllegalAccessException. Enabling access avoids
                // that.
                if ( addResponseMethod != null && !addResponseMethod.isAccessible() )
                {
                    debug( true, "MCDResponses.add(...) is not accessible - enabling access..." );
                    addResponseMethod.setAccessible( true );
                }
            }

            // This runs whenever a result was created, even if the lookup failed, so the dummy
            // never outlives this method.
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
        }

        trace( true, "Leaving determineAddResponseMethod()..." );

        return currentJobStatus;
    }

    private MCDResponse addResponse( MCDResponses pResponses, MCDDbLocation pDbLocation )
    {
        MCDResponse response = null;

        trace( true, "Entering addResponse( MCDResponses, MCDDbLocation )" );

        if ( isMcd20002Interface )
        {
            try
            {
                // The 2.00.02 form takes a second boolean argument, which is always passed as true
                // here. Any reflection failure is logged and leaves the result null, so callers
                // must check the returned response.
                response = ( MCDResponse ) addResponseMethod.invoke( pResponses, new Object[] { pDbLocation, new Boolean( true ) } );
            }
            catch ( InvocationTargetException ite )
            {
                debug( true, "Error adding response to result." );
                logThrowable( ite );
            }
            catch ( IllegalArgumentException iare )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iare );
            }
            catch ( IllegalAccessException iace )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iace );
            }
        }
        else
        {
            try
            {
                response = ( MCDResponse ) addResponseMethod.invoke( pResponses, new Object[] { pDbLocation } );
            }
            catch ( InvocationTargetException ite )
            {
                debug( true, "Error adding response to result." );
                logThrowable( ite );
            }
            catch ( IllegalArgumentException iare )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iare );
            }
            catch ( IllegalAccessException iace )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iace );
            }
        }

        trace( true, "Leaving addResponse( MCDResponses, MCDDbLocation )" );

        return response;
    }
}
