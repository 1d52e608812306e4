package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResult;
import asam.d.MCDService;
import asam.d.MCDValue;
import asam.job.FlashJobTemplate;

public class MCD3_FlashJobUDS implements FlashJobTemplate
{
	// Private
	private boolean isMcd20002Interface = false;
	
	// Protected
	protected boolean isPduApiUsed = false;
	/**
	 * When true, updateSessionTimings leaves the PDU API P2 values unchanged and only logs them.
	 */
	protected boolean isModifyTimingEnabled = false;
	/**
	 * Stays -1 until updateSeparationTimeRequest succeeds on the PDU API path.
	 */
	protected long cpSTminOverride = -1L;
	/**
	 * Null until first read by updateSeparationTimeRequest, and cached from then on.
	 */
	protected String separationTimeHandling = null;
	/**
	 * Set only on the non-PDU path, from the value read back after writing.
	 */
	protected long separationTimeRequest;
	/**
	 * When true, updateSessionTimings uses a fixed CAN transmission time on the PDU API path.
	 */
	protected boolean targetEcuIsBdm = false;
	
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
	
}
