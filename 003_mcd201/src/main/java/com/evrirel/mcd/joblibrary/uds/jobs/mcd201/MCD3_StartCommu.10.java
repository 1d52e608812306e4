package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import asam.d.MCDDbLocation;
import asam.d.MCDException;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDSingleEcuJob;
import asam.job.SingleEcuJobTemplate;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This is the single-ECU job for starting communication. Besides the job logic it holds a
 * reflection workaround for MCDResponses.add(...), whose parameter list differs between MCD-3 D
 * versions. It also holds nested constant tables with the short names and parameter values the job
 * uses.
 */
public class MCD3_StartCommu implements SingleEcuJobTemplate
{
    
    // formatter for the job run time
    private static SimpleDateFormat traceTimeStampFormat;
    
    /**
     * An addResponse() method is needed on certain versions of MCD-3 D. Its formal parameter list changed in 
     * Version 2.00.02 so that we have to deal with both variants... 
     */
    private boolean isMcd20002Interface     = false;
    
    /**
     * Set only by determineAddResponseMethod(). It stays null until that method returns NO_ERROR,
     * and addResponse() invokes it without a null check, so the lookup must succeed first.
     */
    private Method addResponseMethod        = null;
    
    /**
     * This is the baseline for getCurrentJobRuntimeAsString(), which subtracts it from
     * System.currentTimeMillis(). Left at 0, the formatted runtime is the whole current wall-clock
     * value. Started 90500 ms earlier, the Date passed to the formatter is 90500 ms past the
     * epoch.
     */
    protected long jobStartTime             = 0;
    
    /**
     * This must be assigned before getCurrentJobRuntimeAsString() is called. That method reuses
     * this one object through setTime() and does not create one.
     */
    private Date jobRuntime                 = null;
    
    /**
     * This must be non-null before determineAddResponseMethod(), which both creates and releases
     * the dummy result through it.
     */
    protected MCDSingleEcuJob job           = null;
    
   
    /*
     * looks up the McdResponses.add() method matching the MCD interface version - the declaration of this method changed
     * in MCD-3 D Version 2.00.02
     */
    private int determineAddResponseMethod()
    {
        // The status starts as NO_ERROR and each failing step overwrites it with ERROR. The lookup
        // result is only used while it is still NO_ERROR.
        int currentJobStatus = Value.OutputParameter.This.JobStatus.NO_ERROR;
        MCDResult pdu_result = null;
        MCDResponses pdu_res = null;
        
        trace( true, "Entering determineAddResponseMethod()..." );
                
        // Any MCDException leaves pdu_result null, and the check below turns that into ERROR.
        try
        {
            /* dummy result needed to get hold of an MCDResponses instance */            
            pdu_result = job.createResult( 0x00000703, 0, "", 0, "", 0x00000801 );
        }
        catch( MCDException mcdExc )
        {
            debug( true, "Error creating dummy result." );
            logThrowable( mcdExc );
        }         
        
        // A null result here means the MCDException above was caught. Nothing was created, so no
        // release is attempted on this path.
        if( pdu_result == null )
        {
            /* internal error occured (already logged above) => no summary log necessary... */
            
            currentJobStatus = Value.OutputParameter.This.JobStatus.ERROR;
        }
        else
        {
            // Any MCDException leaves pdu_res null, and the next check turns that into ERROR.
            try
            {
                /* get MCDResponses instance */
                pdu_res = pdu_result.getResponses();
            }
            catch( MCDException mcdExc )
            {
                debug( true, "Error getting responses from dummy result." );
                logThrowable( mcdExc );                
            }
            
            // With no MCDResponses instance the add(...) lookup is skipped. The dummy result is
            // still released below.
            if( pdu_res == null )
            {
                /* internal error occured (already logged above) => no summary log necessary... */
                
                currentJobStatus = Value.OutputParameter.This.JobStatus.ERROR;
            }
            else
            {                  
                // The signature chosen here is fixed by isMcd20002Interface at lookup time. The
                // field defaults to false, so the one-argument add( MCDDbLocation ) is used unless
                // the flag is set before this method runs. addResponse() branches on the same flag
                // and needs the same value.
                if( isMcd20002Interface )
                {
                    /* MCD-3 D version 2.00.02 or later */
                    try
                    {
                        // getMethod searches only public methods, inherited ones included, of the
                        // runtime implementation class rather than the MCDResponses type. The
                        // primitive boolean.class must match exactly, so an add( MCDDbLocation,
                        // Boolean ) would not be found here.
                        addResponseMethod = pdu_res.getClass().getMethod( "add", MCDDbLocation.class, boolean.class );
                            
                        debug( true, "Found MCDResponses.add( MCDDbLocation, boolean ) matching the MCD3D 2.00.02 interface." );
                    }
                    catch( NoSuchMethodException nseExc )
                    {
                        /* indicates a bug in the MCD implementation */
                        
                        debug( true, "MCDResponses.add( MCDDbLocation, boolean ) was not found => MCD version must be 2.00.01 or earlier." );
                        // On failure addResponseMethod keeps its earlier value, which is null on a
                        // first call.
                        logThrowable( nseExc );
                        fatal( true, "MCD interface is inconsistent!" );
                        
                        currentJobStatus = Value.OutputParameter.This.JobStatus.ERROR;
                    } 
                }
                else
                {
                    /* MCD-3 D version 2.00.01 or earlier */
                    try
                    {
                        addResponseMethod = pdu_res.getClass().getMethod( "add", MCDDbLocation.class );
                            
                        debug( true, "Found MCDResponses.add( MCDDbLocation ) matching the MCD3D 2.00.01 (or older) interface." );
                    }
                    catch( NoSuchMethodException nseExc )
                    {
                        /* indicates a bug in the MCD implementation */
                        
                        debug( true, "MCDResponses.add( MCDDbLocation ) was not found => MCD version must be 2.00.02 or later." );
                        // Same handling as the two-argument case: the status becomes ERROR and
                        // addResponseMethod keeps its earlier value.
                        logThrowable( nseExc );
                        fatal( true, "MCD interface is inconsistent!" );
                        
                        currentJobStatus = Value.OutputParameter.This.JobStatus.ERROR;
                    }
                }
                    
                // addResponseMethod is only known to be non-null on this path. Its declaring class
                // is the implementation class and may not be public, and then invoke() would throw
                // IllegalAccessException even though add(...) itself is public. Enabling access
                // here prevents that.
                if( currentJobStatus == Value.OutputParameter.This.JobStatus.NO_ERROR )
                {
                    /* apparently ok */
                    if( !addResponseMethod.isAccessible() )
                    {
                        /* the method is not accessible per default => enable access... */
                        
                        debug( true, "MCDResponses.add(...) is not accessible - enabling access..." );
                        
                        /* this might cause a java.lang.SecurityException */
                        addResponseMethod.setAccessible( true );
                    }
                }
            }
                        
            // The dummy result is released whenever it was created, whether or not the responses
            // or the add(...) method were found. A failed release is only logged and does not
            // change the returned status.
            try
            {
                job.releaseResult( pdu_result );
                                    
                /* await GC... */
                pdu_result = null;
            }
            catch( MCDException mcdExc )
            {
                debug( true, "Error cleaning up dummy result." );
                logThrowable( mcdExc );    
            }
        }
        
        trace( true, "Leaving determineAddResponseMethod()..." );
        
        // Only NO_ERROR or ERROR is ever returned from here. A SecurityException from getMethod()
        // or setAccessible() is not caught and leaves the method instead.
        return currentJobStatus;
    }
    
    
    /**
     * workaround for having the same code compile against different MCD versions...
     * in: pResponses
     * in: pDbLocation
     * ret: the added response, null on error
     */
    private MCDResponse addResponse( MCDResponses pResponses, MCDDbLocation pDbLocation )
    {
        // This stays null on every caught failure, so callers must check for null before using the
        // response.
        MCDResponse result = null;
        
        trace( true, "Entering addResponse( MCDResponses, MCDDbLocation )" );
        
        if( isMcd20002Interface )
        {
            /* MCD-3 D version 2.00.02 or later */
            try
            {
                // The argument count must match the signature looked up in
                // determineAddResponseMethod(). If isMcd20002Interface changed between lookup and
                // call, invoke gets one argument too many or too few. It then throws
                // IllegalArgumentException, which is logged below, and null is returned. The
                // Boolean is unboxed by reflection to the primitive boolean parameter.
                result = ( MCDResponse )addResponseMethod.invoke( pResponses, new Object[]{ pDbLocation, new Boolean( true ) } );
            }
            catch( java.lang.reflect.InvocationTargetException iteExc )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iteExc );            
            }
            catch( java.lang.IllegalArgumentException iaeExc )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iaeExc );            
            }
            catch( java.lang.IllegalAccessException iaeExc )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iaeExc );
            }
        }
        else
        {
            /* MCD-3 D version 2.00.01 or earlier */
            try
            {
                // This is the one-argument form matching the lookup with isMcd20002Interface
                // false. pResponses must be non-null, because invoke() throws NullPointerException
                // for a null target of an instance method, and that exception is not caught here.
                result = ( MCDResponse )addResponseMethod.invoke( pResponses, new Object[]{ pDbLocation } );
            }
            catch( java.lang.reflect.InvocationTargetException iteExc )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iteExc );            
            }
            catch( java.lang.IllegalArgumentException iaeExc )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iaeExc );            
            }
            catch( java.lang.IllegalAccessException iaeExc )
            {
                debug( true, "Error adding response to result." );
                logThrowable( iaeExc );
            }
        }
        
        trace( true, "Leaving addResponse( MCDResponses, MCDDbLocation )" );
        
        return result;
    }   
    
    
    /**
     * retrieves a reference to the last occurrence of the response parameter in the given field
     * ( normally the response parameter should appear exactly once in this field )
     * in: pResponseParameters - the field to search
     * in: pShortName - name of the response parameter of interest
     */
    private MCDResponseParameter getLastResponseParameterOfFieldByName( MCDResponseParameters pResponseParameters, String pShortName )
        throws MCDException
    {     
        // Widened to long so that it can hold getCount() directly.
        long maxIdx = 0;    
        MCDResponseParameter responseParam = null;
        MCDResponseParameter tempResponseParam = null;
        String tempShortName = null;
        
        trace( true, "Entering getLastResponseParameterOfFieldByName()..." );
        
        try
        {                       
            // The count comes back as a long while the loop index is an int. On failure the
            // original MCDException is rethrown to the caller after a fatal log, and the leaving
            // trace is skipped.
            maxIdx = pResponseParameters.getCount();
        }
        catch( MCDException mcdExc )
        {            
            fatal( true, "Error getting number of response parameters in field." );
            throw mcdExc;
        } 
        
        // With a count of 0 the loop body never runs and null is returned. A null result therefore
        // means either an empty field or no matching short name.
        for( int i = 0; i < maxIdx; i++ )
        {
            try
            {
                tempResponseParam = pResponseParameters.getItemByIndex( i );
                
                try
                {
                    tempShortName = tempResponseParam.getShortName();
                    
                    // The match is exact and case-sensitive. A null pShortName never equals a
                    // name, so it yields null. Later matches overwrite earlier ones: for names X,
                    // Y, X at indices 0 to 2, the item at index 2 is returned.
                    if( tempShortName.equals( pShortName ) )
                    {
                        /* this is the last response parameter matching the given short name of the field so far */
                        responseParam = tempResponseParam;
                    }                        
                }
                catch( MCDException mcdExc )
                {
                    // Fatal is logged here, and the rethrow is caught again by the outer handler.
                    fatal( true, "Error getting SHORT-NAME of response parameter with index " + i + "." );
                    throw mcdExc;                    
                }                
            }
            catch( MCDException mcdExc )
            {
                // An MCDException rethrown by the inner SHORT-NAME handler is caught again here. A
                // failed getShortName() therefore logs both fatal lines before the exception
                // leaves the method.
                fatal( true, "Error getting response parameter with index " + i + " from field." );
                throw mcdExc;                
            }            
        }
        
        trace( true, "Leaving getLastResponseParameterOfFieldByName()..." );
        
        return responseParam;
    }   
    
    
    /**
     * Returns current job runtime as formated string.
     */
    private final String getCurrentJobRuntimeAsString()
    {
        /* get current job runtime... */
        jobRuntime.setTime( System.currentTimeMillis() - jobStartTime );
        
        /* ...and format it */
        return( traceTimeStampFormat.format( jobRuntime ) );        
    }   
    
    
    /**
     * Wrapper class for parameter values used in this job class.
     */
    private static abstract class Value
    {
        /**
         * Values of com parameters
         */
        private static abstract class ComParam
        {
            /**
             * Value and its nested classes are abstract and hold only constants, so they act as
             * namespaces and are never instantiated.
             */
            private static abstract class ISO22900
            {
                /** Application layer com parameter values */
                private static abstract class Application
                {
                    /** values of CP_ModifyTiming */
                    private static abstract class ModifyTiming
                    {
                        /**
                         * These are the values for CP_ModifyTiming, whose short name is
                         * ShortName.ComParam.ISO22900.Application.MODIFY_TIMING.
                         */
                        private static final String DISABLED = "Disabled";
                        private static final String ENABLED = "Enabled";
                    }
                }
                
                /** Transport layer com parameter values */
                private static abstract class Transport
                {
                    /** values of CP_CanPhysReqFormat */
                    private abstract static class CanPhysReqFormat
                    {
                        /**
                         * These format values pair with CP_CanRespUSDTFormat: normal segmented
                         * with FC on both transmit and receive, or extended segmented without FC
                         * on both.
                         */
                        private static final String NORMAL_SEGMENTED_11_BIT_TRANSMIT_WITH_FC = "normal segmented 11-bit transmit with FC";
                        private static final String EXTENDED_SEGMENTED_11_BIT_TRANSMIT_WITHOUT_FC = "extended segmented 11-bit transmit w/o FC";            
                        
                    }
                    
                    /** values of CP_CanRespUSDTFormat */
                    private abstract static class CanRespUSDTFormat
                    {
                        private static final String NORMAL_SEGMENTED_11_BIT_RECEIVE_WITH_FC = "normal segmented 11-bit receive with FC";
                        private static final String EXTENDED_SEGMENTED_11_BIT_RECEIVE_WITHOUT_FC = "extended segmented 11-bit receive w/o FC";                            
                    }
                    
                    /** values of CP_RequestAddrMode */
                    private static abstract class RequestAddrMode
                    {    
                        private static final String FUNCTIONAL = "Functional";                        
                    }
                }
            }
        }
        
        /**
         * Values of request parameters
         */
        private static abstract class RequestParameter
        {
            /**
             * Service DiagnSessiContr
             *
             */
            private static abstract class DiagnSessiContr
            {
                /**
                 * Session Types
                 *
                 */ 
                private static abstract class DiagnosticSessionType
                {                    
                    private static final String EXTENDED_DIAGNOSTIC_SESSION = "Extended Diagnostic Session"; 
                }
            }

            /**
             * Handling of service WriteDataByIdentCalibData
             *
             */ 
            private static abstract class WriteDataByIdentCalibData
            {                    
                /**
                 * This is a non-static inner class, and such a class may only hold static fields
                 * that are compile-time constants. The static final String literal qualifies; a
                 * non-constant value here would need the class to be made static.
                 */
                private abstract class RecordDataIdentifier
                {
                    private static final String SWITCH_LIN_FLASH_MODE = "switch lin flash mode";
                }
                
                private abstract class DataRecor 
                {  
                    private abstract class SwitcLinFlashMode
                    {
                        private static final String FLASH_PROGRAMMING_STATE_LIN = "Flash_programming_state_LIN"; 
                    }
                }            
            }
        }
        
        /**
         * Values of input parameters
         * 
         */
        private static abstract class InputParameter
        {
            /**
             * Holds everything to WriteFinge() only
             *
             */
            private static abstract class WriteFinge
            {
                /**
                 * Holds default values
                 *
                 */
                private static abstract class FingerprintType
                {
                    /**
                     * This is the fingerprint type text for the WriteFinge job input
                     * IPA_FingeType.
                     */
                    private static final String NO_FINGERPRINT = "no fingerprint";
                }
            }
        }        
        

        /**
         * Values of output parameters
         * 
         */
        private static abstract class OutputParameter
        {
            /** Holds the most OPA_ vars of CommuStart() */
            private static abstract class This
            {
                /**
                 * JobCompletionStatus of the default job
                 */
                private static abstract class JobCompletionStatus     
                {                
                    /** this job finished without any errors */
                    private static final String COMPLETED_SUCCESSFULLY = "Job completed successfully"; // $NON-NLS-1$
                    
                    /** The job has finished but encountered some problem */
                    private static final String COMPLETED_WITH_WARNINGS = "Job completed with warnings"; // $NON-NLS-1$
                    
                    /** job failed due to fatal error */
                    private static final String ABORTED_DUE_TO_FATAL_ERRORS = "Job aborted due to fatal errors"; // $NON-NLS-1$
        
                }
                
                /**
                 * Output Parameter CommuStartSucce
                 *
                 */
                private static abstract class CommuStartSucce
                {
                    /**
                     * These are text values, not booleans, so they have to be compared with
                     * equals() and written exactly as "TRUE" or "FALSE".
                     */
                    private static final String TRUE = "TRUE"; // $NON-NLS-1$
                    private static final String FALSE = "FALSE"; // $NON-NLS-1$                 
                }
                
                /**
                 * JobStatus of the default job
                 */
                private static abstract class JobStatus     
                {                
                    /**
                     * This is the default value of the status, and determineAddResponseMethod()
                     * returns only this or ERROR. The codes are not contiguous, so they must be
                     * compared by value and not used as array indices.
                     */
                    private static final int NO_ERROR = 0x00000000;
        
                    /** error was caught as an exception */
                    private static final int EXCEPTION_CAUGHT = 0x00000001;
        
                    /** error occured */
                    private static final int ERROR = 0x00000002;
    
                    /** no response from TC */
                    private static final int NO_RESPONSE_FROM_TARGET_LOCATION = 0x00000003;    
                    
                    /** AC: middleware related error or mismatch of request parameters */
                    private static final int REQUEST_PARAMETER_MISMATCH = 0x00000007;
        
                    /** The TC responded with NRC and the Job returns. */
                    private static final int NEGATIVE_RESPONSE = 0x0000000C;
        
                    /** AC: Error writing Fingerprint */
                    private static final int ERROR_WRITING_FINGERPRINT = 0x0000000E;
        
                    /** During communication a disturbance error occurred */
                    private static final int COMMUNICATION_DISTURBED = 0x00000012;
        
                    /** AC: Ubatt is out of range */
                    private static final int WRONG_UBATT_DETECTED = 0x00000013;
                    
                    /** AC: Error communication between workstation and VCI is lost or disturbed */
                    private static final int COMMUNICATION_TO_VCI_LOST_OR_DISTURBED = 0x00000017;
    
                    /** AC: In case of a call of the job with null arguments this status is set.  */
                    private static final int JOB_STARTED_WITH_NULL_ARGUMENTS = 0x00000018;
                }
            }
            
            
            /** WriteFinge() Output parameters */
            private static abstract class WriteFinge
            {   
                /**
                 * This holds the same text as This.JobCompletionStatus.COMPLETED_SUCCESSFULLY, but
                 * as a separate constant.
                 */
                private static abstract class JobCompletionStatus     
                {                
                    /**  the job has successfully finished */
                    private static final String COMPLETED_SUCCESSFULLY = "Job completed successfully"; // $NON-NLS-1$
        
                }                
            }          
        } 
    }    
    
    /**
     * The class holds the global short name prefixes.
     * 
     */    
    private static abstract class ShortNamePrefix 
    {   
        /** Prefix for table rows */
        protected static final String TABLE_ROW = "TABROW_"; //$NON-NLS-1$
    }             

    
    /**
     * Wrapper class for short names 
     * 
     */
    private static abstract class ShortName
    {
        /**
         * Short names of com parameters
         * 
         */
        private static abstract class ComParam
        {
            /**
             * These constants are public, but the enclosing ShortName class is private. They can
             * therefore only be reached from within MCD3_StartCommu.
             */
            private static abstract class ISO22900
            {
                /** Application layer com parameters */
                private static abstract class Application
                {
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
                
                /** Transport layer com parameters */
                private static abstract class Transport
                {
                    private static final String CAN_FUNCTIONAL_REQUEST_ID = "CP_CanFuncReqId";
                    private static final String CAN_PHYSICAL_REQUEST_FORMAT = "CP_CanPhysReqFormat";
                    private static final String CAN_PHYSICAL_REQUEST_ID = "CP_CanPhysReqId";
                    private static final String CAN_RESPONSE_USDT_FORMAT = "CP_CanRespUSDTFormat";
                    private static final String CAN_RESPONSE_USDT_ID = "CP_CanRespUSDTId";
                    private static final String REQUEST_ADDRESSING_MODE = "CP_RequestAddrMode";
                }
            }
        }
        
        
        /**
         * Short names of request parameters
         * 
         */
        private static abstract class RequestParameter
        {
            /**
             * This name sits directly under RequestParameter and not under a single service class.
             */
            private static final String SUPPRESS_POSITIVE_RESPONSE_MESSAGE_INDICATION_BIT = "Param_SupprPositRespoMessaIndicBit";
            
            private static abstract class DiagnSessiContr
            {
                private static final String DIAGNOSTIC_SESSION_TYPE = "Param_DiagnSessiType";
            }
            
            private static abstract class AssigNAD
            {
                private static final String LIN_SUPPLIER_ID = "Param_LINSupplID";
                private static final String LIN_FUNCTION_ID = "Param_LINFunctID";
                private static final String NEW_NAD = "Param_NewNAD";
            }
            
            private static abstract class WriteDataByIdentCalibData
            {
                private static final String RECORD_DATA_IDENTIFIER = "Param_RecorDataIdent";
                private static final String DATA_RECORD = "Param_DataRecor";
                private static final String SWITCH_LIN_FLASH_MODE = "Param_SwitcLinFlashMode";
            }
        }
        
        
        /**
         * Short names of diagnostic services
         * 
         */
        private static abstract class Service
        {
            private static final String DIAGNOSTIC_SESSION_CONTROL = "DiagnServi_DiagnSessiContr";
            /**
             * This is the FUNCT variant of the session control service, next to the plain one
             * above. The Functional value for CP_RequestAddrMode is in Value.
             */
            private static final String DIAGNOSTIC_SESSION_CONTROL_FUNCTIONAL = "DiagnServi_DiagnSessiContrFUNCT";
            private static final String ASSIGN_NAD = "DiagnServi_AssigNAD";
            private static final String WRITE_DATA_BY_IDENTIFIER_CALIBRATION_DATA = "DiagnServi_WriteDataByIdentCalibData";
        }
        
        
        /**
         * This is the short name of the single job SinglJob_WriteFinge. Its input names are in
         * InputParameter.WriteFinge.
         */
        private static abstract class Job
        {
            /** write fingerprint */
            private static final String WRITE_FINGERPRINT = "SinglJob_WriteFinge";
        }  
        
        
        /**
         * Short names of response parameters
         * 
         */
        private static abstract class ResponseParameter
        {
            private static abstract class DiagnSessiContr
            {
                private static final String P2_CAN_SERVER = "Param_StandTiminP2Serve";
                private static final String P2_STAR_CAN_SERVER = "Param_ExtenTiminP2Serve";
            }
            
            private static abstract class NegatResp
            {
                private static final String REQUEST_SERVICE_IDENTIFIER = "Param_RequeServiIdent";
                private static final String NEGATIVE_RESPONSE_CODE = "Param_NegatRespoCode";
            }
        }
        
        
        /**
         * Wrapper class for InputParameter shortname resource keys 
         * 
         */
        private static abstract class InputParameter
        {                
            /**
             * Holds the InputParameter of the default job
             */
            private static abstract class This
            {
                /** IPA LogLevel */
                private static final String LOG_LEVEL = "IPA_LogLevel";
                
                /* Params of StartCommunication */
                /** the StartCommunication service short name */
                private static final String startCommunicationServiceShortName = "IPA_StartCommuDIAGCOMM";
                /**
                 * This is the input carrying the request parameters for the service named by
                 * IPA_StartCommuDIAGCOMM.
                 */
                private static final String startCommunicationRequestParameters = "IPA_RequeParam";
                
                /* Params of WriteFingerPrint. */
                /** fingerprint type */
                private static final String FINGERPRINT_TYPE = "IPA_FingeType";
                /** repair shop code / tester serial number */
                private static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER = "IPA_RepaiShopCodeOrTesteSeriaNumbe"; //$NON-NLS-1$
                /** programming date */
                private static final String PROGRAMMING_DATE = "IPA_ProgrDate"; //$NON-NLS-1$
                
                
                /* protocol specific params of WriteFingerPrint */
                /** VW device number (vdn) */
                private static final String VW_DEVICE_NUMBER = "Param_VWDevicNumbe";
                /** importer number (imp) */
                private static final String IMPORTER_NUMBER = "Param_ImporNumbe";
                /** workshop number (tag) */
                private static final String WORKSHOP_NUMBER = "Param_WorksNumbe";
                /**
                 * This is the Param_ counterpart of the IPA_RepaiShopCodeOrTesteSeriaNumbe name
                 * above; only the prefix differs.
                 */
                private static final String REPAIR_SHOP_CODE_OR_TESTER_SERIAL_NUMBER_BYTEFIELD = "Param_RepaiShopCodeOrTesteSeriaNumbe"; //$NON-NLS-1$
                /** programming date - year */
                private static final String YEAR = "Param_Year"; //$NON-NLS-1$
                /** programming date - month */
                private static final String MONTH = "Param_Month"; //$NON-NLS-1$
                /** programming date - day */
                private static final String DAY = "Param_Day"; //$NON-NLS-1$
                
            }
            
            
            /**
             * Short names of the old input parameters
             *
             */
            private static abstract class Old
            {
                /** VW device number (vdn) */
                private static final String VW_DEVICE_NUMBER = "IPA_VWDevicNumbe";
                /** importer number (imp) */
                private static final String IMPORTER_NUMBER = "IPA_ImporNumbe";
                /** workshop number (tag) */
                private static final String WORKSHOP_NUMBER = "IPA_WorksNumbe";
                /** programming date - year */
                private static final String YEAR = "IPA_Year"; 
                /** programming date - month */
                private static final String MONTH = "IPA_Month";                     
                /** programming date - day */
                private static final String DAY = "IPA_Day";   
                
            }
            
            /**
             * This class repeats the Param_ names found in This as separate constants. Editing one
             * copy leaves the other unchanged.
             */
            private static abstract class WriteFinge
            {
                /** IPA LogLevel */
                private static final String LOG_LEVEL = "IPA_LogLevel";
                
                /** fingerprint type */
                private static final String FINGERPRINT_TYPE = "IPA_FingeType";
                
                /* protocol specific params of WriteFingerPrint */
                /** VW device number (vdn) */
                private static final String VW_DEVICE_NUMBER = "Param_VWDevicNumbe";
                /** importer number (imp) */
                private static final String IMPORTER_NUMBER = "Param_ImporNumbe";
                /** workshop number (tag) */
                private static final String WORKSHOP_NUMBER = "Param_WorksNumbe";
                /** programming date - year */
                private static final String YEAR = "Param_Year"; 
                /** programming date - month */
                private static final String MONTH = "Param_Month";                     
                /** programming date - day */
                private static final String DAY = "Param_Day";      
            }                
        }            
        
        
        /**
         * Wrapper class for OutputParameter shortname resource keys 
         * 
         */
        private static abstract class OutputParameter
        {   
            private static abstract class This 
            {
                private static final String COMMUNICATION_STARTED_SUCCESSFULLY = "OPA_CommuStartSucce";
                
                private static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
                
                private static final String JOB_MESSAGES = "OPA_JobMessa";
                
                private static abstract class JobMessages
                {
                    private static final String MESSAGE_TYPE = "Param_MessaType";   
                    
                    private static final String MESSAGE = "Param_Messa";
                }
            }    
            
            /**
             * This is the same short name as This.JOB_COMPLETION_STATUS, kept as a separate
             * constant.
             */
            private static abstract class WriteFinge
            {   
                private static final String JOB_COMPLETION_STATUS = "OPA_JobComplStatu";
            }                
        }
    }
    
}
