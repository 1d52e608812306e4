/*
 * Checks an ECU's identification and programming state against expected database values, and
 * collects helpers for negative responses, error lists, protocol parameters and job progress. The
 * check works through shared maps keyed by database objects: each flash data block maps to its
 * OWN-IDENTs, each OWN-IDENT maps to a data primitive, a response parameter short name and an
 * expected value, and each data primitive maps to the values read from it. checkOwnIdents compares
 * the read value with the expected value for every OWN-IDENT of a block.
 * evaluateProgrammingStateOfLogicalSoftwareBlocks reads a stored response structure and adds to a
 * shared set the numbers of blocks whose state is correct. All these maps and that set are
 * dereferenced without null checks, so they must be filled before these methods run.
 */
package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDataPrimitive;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashIdent;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResult;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate {
	
	private MCDJobApi jobApi                                           = null;
  private MCDLogicalLink logicalLink                                 = null;
	private MCDSingleEcuJob job                                        = null;
	/**
	 * Holds Integer block numbers whose programming state read "Correct Result"; being a Set, a
	 * number reported twice is kept once.
	 */
	private Set validLogicalSoftwareBlockNumbers                       = null;
	/**
	 * Maps an MCDDbFlashDataBlock to the set of its MCDDbFlashIdent objects; checkOwnIdents casts
	 * each value to HashSet.
	 */
	private Map dbOwnIdents                                            = null;
	/**
	 * Maps an MCDDbFlashIdent to its short name and is used only to build log messages.
	 */
	private Map dbOwnIdentShortNames                                   = null;
	/**
	 * Maps an MCDDbFlashIdent to the MCDDbDataPrimitive whose response carries its value.
	 */
	private Map dbOwnIdentDiagComms                                    = null;
	/**
	 * Maps an MCDDbFlashIdent to the short name of the response parameter that holds its value.
	 */
	private Map dbOwnIdentResponseParameters                           = null;
	/**
	 * Maps an MCDDbDataPrimitive to the set of response parameter short names that are expected
	 * from it.
	 */
	private Map dbOwnIdentResponseParametersOfDiagComms                = null;
	/**
	 * Maps an MCDDbFlashIdent to its expected value as a String.
	 */
	private Map identValues                                            = null;
	/**
	 * Maps an MCDDbDataPrimitive to the MCDResponseParameters stored for it.
	 */
	private Map readResponseParameters                                 = null;
	/**
	 * Maps an MCDDbDataPrimitive to a Map from response parameter short name to the read String
	 * value.
	 */
	private Map readValues                                             = null;
		
	/**
	 * Walks the stored response of the data primitive: Param_DataRecor, then its single wrapped
	 * item, then each child structure holding a fingerprint and a programming state. Returns 0
	 * when the walk completes, 1 when any MCD call throws, and 2 when no response is stored or the
	 * wrapper does not hold exactly one item.
	 */
	private int evaluateProgrammingStateOfLogicalSoftwareBlocks(final MCDDataPrimitive pDataPrimitive) {
		
		trace(true, "Entering evaluateProgrammingStateOfLogicalSoftwareBlocks(...).");
		
		int currentJobStatus                    = 0;		
		
		MCDDbDataPrimitive dbDataPrimitive        = null;		
		
		MCDResponseParameters responseParameters  = null;
		MCDResponseParameter dataRecord           = null;
		MCDResponseParameters wrapperStructure    = null;
		long numberOfWrappedParameters            = 0;
		MCDResponseParameters wrappedStructure    = null;
		long numberOfFingerPrints                 = 0;
				
		try {
			dbDataPrimitive = (MCDDbDataPrimitive)pDataPrimitive.getDbObject();
		} catch (MCDException e) {
			debug(true, "Error determining database object of data primitive.");
			logThrowable(e);
			return 1;
		}
		
		// A primitive with no stored response ends the evaluation with status 2 and adds no
		// blocks.
		if (false == readResponseParameters.containsKey(dbDataPrimitive)) {
			debug(true, "Error determining database object of data primitive.");
			return 2;
		}
		
		responseParameters = (MCDResponseParameters)readResponseParameters.get(dbDataPrimitive);
		
		try {
			dataRecord = responseParameters.getItemByName("Param_DataRecor");
		} catch (MCDException e) {
			debug(true, "TODO.");
			logThrowable(e);
			return 1;
		}
		
		try {
			wrapperStructure = dataRecord.getParameters();
		} catch (MCDException e) {
			debug(true, "TODO.");
			logThrowable(e);
			return 1;
		}
		
		try {
			numberOfWrappedParameters = wrapperStructure.getCount();
		} catch (MCDException e) {
			debug(true, "TODO.");
			logThrowable(e);
			return 1;
		}
		
		// Both an empty wrapper and a wrapper with two or more items are rejected, because the
		// list of fingerprints is taken only from index 0.
		if (numberOfWrappedParameters != 1) {
			debug(true, "Error determining database object of data primitive.");
			return 2;
		}
		
		try {
			wrappedStructure = wrapperStructure.getItemByIndex(0).getParameters();
		} catch (MCDException e) {
			debug(true, "TODO.");
			logThrowable(e);
			return 1;
		}
				
		try {
			numberOfFingerPrints = wrappedStructure.getCount();
		} catch (MCDException e) {
			debug(true, "TODO.");
			logThrowable(e);
			return 1;
		}
		
		debug(true, "Got " + numberOfFingerPrints + " fingerprints and programming states.");
				
		MCDResponseParameter fingerprintAndProgrammingState = null;
		MCDResponseParameters fingerprintAndProgrammingStateParameters = null;
		MCDResponseParameter respParam_programmingState = null;
		
		String paramShortName = null;
		String programmingState = null;
		
		// An exception in any iteration returns 1 at once, but block numbers added in earlier
		// iterations stay in the shared set.
		for (int i = 0; i < numberOfFingerPrints; i++) {
						
			try {
				fingerprintAndProgrammingState = wrappedStructure.getItemByIndex(i);
			} catch (MCDException e) {
				debug(true, "Error getting fingerprint and programming state for index: " + i);
				logThrowable(e);
				return 1;
			}
			
			try {
				paramShortName = fingerprintAndProgrammingState.getShortName();
			} catch (MCDException e) {
				debug(true, "Error getting parameter name of fingerprint and programming state for index: " + i);
				logThrowable(e);
				return 1;
			}
			
			try {
				fingerprintAndProgrammingStateParameters = fingerprintAndProgrammingState.getParameters();
			} catch (MCDException e) {
				debug(true, "Error getting fingerprint and programming state parameters for: " + paramShortName);
				logThrowable(e);
				return 1;
			}
			
			try {
				respParam_programmingState = fingerprintAndProgrammingStateParameters.getItemByName("Param_ProgrState");
			} catch (MCDException e) {
				debug(true, "Error getting programming state for: " + paramShortName);
				logThrowable(e);
				return 1;
			}
			
			programmingState = null;
			// A value that cannot be read comes back as null, so that entry is skipped instead of
			// ending the loop.
			programmingState = getResponseParameterValue(respParam_programmingState);
			debug(true, "Programming state of " + paramShortName + ": " + programmingState);
			
			// Only the exact string "Correct Result" counts. For example, a state read as
			// "Incorrect Result", or one that cannot be read, leaves the set unchanged.
			if (programmingState != null && programmingState.equals("Correct Result")) {
				
				int dataBlockNumber = getDataBlockNumberFromParamShortName(paramShortName);
				
				// A return of -1 means no block number was found in the short name, and the entry
				// is skipped.
				if (-1 != dataBlockNumber) {
					debug(true, "Adding DATABLOCK " + dataBlockNumber + " to the set of valid logical software blocks.");
					validLogicalSoftwareBlockNumbers.add(new Integer(dataBlockNumber));
				}				
			}
		}
		
		trace(true, "Leaving evaluateProgrammingStateOfLogicalSoftwareBlocks(...).");
		
		return currentJobStatus;
	} /* evaluateProgrammingStateOfLogicalSoftwareBlocks() */
	
	/**
	 * Returns the response parameter's short name when it is listed among the expected names for
	 * the data primitive, otherwise null. The primitive's own name is used only for logging, so
	 * failures reading it fall back to an empty string. A failure reading the parameter's name is
	 * passed on to the caller as MCDException or NullPointerException.
	 */
	private String getExpectedDbResponseParameterShortNameByResponseParameter(final MCDDbDataPrimitive pDbDataPrimitive,
																	   	   	  	  	  	  	  	  	  	  final MCDResponseParameter pResponseParameter)
		throws MCDException, NullPointerException {
		
		String dbDataPrimitiveShortName = null;		
				
		Set expectedDbParameters        = null;	
		
		String responseParameterShortName  = null;
		
		trace(true, "Entering getExpectedDbResponseParameterShortNameByResponseParameter(...).");
				
		// Get SHORT-NAME of data primitive.
		
		try {
			dbDataPrimitiveShortName = pDbDataPrimitive.getShortName();
		} catch (MCDException e) {
			debug(true, "Error determining SHORT-NAME of database object of data primitive.");
			logThrowable(e);
			dbDataPrimitiveShortName = "";
		}
		
		if (null == dbDataPrimitiveShortName) {
			error(true, "MCDDbDataPrimitive.getShortName() returned null!");
			dbDataPrimitiveShortName = "";
		}
		
		// Check if response parameters of current data primitive are expected.
		
		if (false == dbOwnIdentResponseParametersOfDiagComms.containsKey(pDbDataPrimitive)) {
			debug(true, "No response parameters of the data primitive " + dbDataPrimitiveShortName + " are expected.");
			return null;
		}
		
		// The expected names are compared with String equality, so the match is exact and
		// case-sensitive.
		expectedDbParameters = (Set)dbOwnIdentResponseParametersOfDiagComms.get(pDbDataPrimitive);
		
		try {
			responseParameterShortName = pResponseParameter.getShortName();
		} catch (MCDException e) {
			debug(true, "Error determining SHORT-NAME of response parameter.");
			logThrowable(e);
			throw e;
		}
		
		if (null == responseParameterShortName) {
			error(true, "MCDResponseParameter.getShortName() returned null!");
			throw new NullPointerException("MCDResponseParameter.getShortName() returned null!");
		}
		
		if (expectedDbParameters.contains(responseParameterShortName)) {
			
			debug(true, "The response parameter " + responseParameterShortName + " of the data primitive " + dbDataPrimitiveShortName + " is expected."); 
			return responseParameterShortName;
		}
		
		debug(true, "The response parameter " + responseParameterShortName + " of the data primitive " + dbDataPrimitiveShortName + " is not expected.");
		
		trace(true, "Leaving getExpectedDbResponseParameterShortNameByResponseParameter(...).");
		
		return null;
	} /* getExpectedDbResponseParameterShortNameByResponseParameter() */
	
	/**
	 * Returns the parameter value in string form. It returns null when reading the MCDValue or
	 * converting it to a string throws, or when either call yields null, so callers treat null as
	 * unreadable.
	 */
	private String getResponseParameterValue(final MCDResponseParameter pResponseParameter) {
		
		MCDValue mcdValue = null;
		String value      = null;
		
		trace(true, "Entering getResponseParameterValue(...).");
		
		try {
			mcdValue = pResponseParameter.getValue();
		} catch (MCDException e) {
			debug(true, "Error getting MCD value of response parameter.");
			logThrowable(e);
			return null;
		}
		
		if (null == mcdValue) {
			error(true, "MCDResponseParameter.getValue() returned null!");
			return null;
		}
		
		try {
			value = mcdValue.getValueAsString();
		} catch (MCDException e) {
			debug(true, "Error getting value of response parameter.");
			logThrowable(e);
			return null;
		}
		
		if (null == value) {
			error(true, "MCDValue.getValueAsString() returned null!");
			return null;
		}
		
		trace(true, "Leaving getResponseParameterValue(...).");
		
		return value;
	} /* getResponseParameterValue() */
	
	/**
	 * Returns true only when the block has an entry in dbOwnIdents and every one of its OWN-IDENTs
	 * passes checkOwnIdent. The first failing OWN-IDENT stops the loop. A block that is missing or
	 * maps to null gives false, while an empty set gives true because the loop never runs.
	 */
	private boolean checkOwnIdents(final MCDDbFlashDataBlock pDbFlashDataBlock) {
		
		Set ownIdentsOfCurrentDataBlock 					 = null;
		Iterator ownIdentIterator           			 = null;
		MCDDbFlashIdent dbOwnIdent						       = null;
				
		trace(true, "Entering checkOwnIdents(...).");	
		
		if (false == dbOwnIdents.containsKey(pDbFlashDataBlock)) {
			return false;
		}
		
		// The cast requires a HashSet value; any other Set implementation would throw
		// ClassCastException here.
		ownIdentsOfCurrentDataBlock = (HashSet)dbOwnIdents.get(pDbFlashDataBlock);
		
		if (null == ownIdentsOfCurrentDataBlock) {
			return false;
		}
		
		ownIdentIterator = ownIdentsOfCurrentDataBlock.iterator();
		
		while (ownIdentIterator.hasNext()) {
			
			dbOwnIdent = (MCDDbFlashIdent)ownIdentIterator.next();
			
			if (false == checkOwnIdent(dbOwnIdent)) {
				return false;
			}			
		}
		
		trace(true, "Leaving checkOwnIdents(...).");
		
		return true;
		
	} /* checkOwnIdents() */	
	
	/**
	 * Resolves the OWN-IDENT to its data primitive, its response parameter name and its expected
	 * value, then looks up readValues by primitive and then by parameter name. Any missing entry
	 * returns false.
	 */
	private boolean checkOwnIdent(final MCDDbFlashIdent pDbOwnIdent) {
		
		MCDDbDataPrimitive dbDataPrimitive 					  = null;
		String dbResponseParameterShortName 				  = null;
		String expectedValue                				  = null;
		String readValue                						  = null;
		Map readValuesOfDataPrimitive							  = null;
		
		
		trace(true, "Entering checkOwnIdent(...).");
		
		debug(true, "Checking OWN-IDENT: " + (String)dbOwnIdentShortNames.get(pDbOwnIdent));
		
		if (false == dbOwnIdentDiagComms.containsKey(pDbOwnIdent)) {			
			debug(true, "No data primitives were found for OWN-IDENT: " + (String)dbOwnIdentShortNames.get(pDbOwnIdent));			
			return false;
		}
		
		if (false == dbOwnIdentResponseParameters.containsKey(pDbOwnIdent)) {			
			debug(true, "No response parameters were found for OWN-IDENT: " + (String)dbOwnIdentShortNames.get(pDbOwnIdent));			
			return false;
		}

		dbDataPrimitive = (MCDDbDataPrimitive)dbOwnIdentDiagComms.get(pDbOwnIdent);
		dbResponseParameterShortName = (String)dbOwnIdentResponseParameters.get(pDbOwnIdent);
		
		debug(true, "dbResponseParameterShortName: " + dbResponseParameterShortName);
		
		if (false == identValues.containsKey(pDbOwnIdent)) {			
			debug(true, "No expected value was found for OWN-IDENT: " + (String)dbOwnIdentShortNames.get(pDbOwnIdent));			
			return false;
		}
		
		expectedValue = (String)identValues.get(pDbOwnIdent);	
		
		if (false == readValues.containsKey(dbDataPrimitive)) {			
			debug(true, "No read values were found for the data primitive of the OWN-IDENT: " + (String)dbOwnIdentShortNames.get(pDbOwnIdent));			
			return false;
		}
		
		// The read values are nested by primitive first, because one primitive's response can
		// carry values for several OWN-IDENTs.
		readValuesOfDataPrimitive = (Map)readValues.get(dbDataPrimitive);
		
		if (false == readValuesOfDataPrimitive.containsKey(dbResponseParameterShortName)) {			
			debug(true, "No read values were found for the response parameter " + dbResponseParameterShortName + " of the OWN-IDENT: " + (String)dbOwnIdentShortNames.get(pDbOwnIdent));			
			return false;
		}	
		
		readValue = (String)readValuesOfDataPrimitive.get(dbResponseParameterShortName);
		
		debug(true, "Comparing read value with expected value.");
		debug(true, "read value: \"" + readValue + "\"");
		debug(true, "expected value: \"" + expectedValue + "\"");
		
		// This is plain String equality with no trimming or numeric normalisation: "0001" matches
		// "0001", but "1" does not match "0001". The stored read value must not be null, since
		// equals is called on it, whereas a null expected value simply fails the comparison.
		if (readValue.equals(expectedValue)) {
			debug(true, "\"" + readValue + "\" matches \"" + expectedValue + "\".");			
			return true;
		}
		
		debug(true, "\"" + readValue + "\" does NOT match \"" + expectedValue + "\".");
		
		trace(true, "Leaving checkOwnIdent(...).");		
		
		return false;
	} /* checkOwnIdent(...) */
	
	/**
	 * Logs the details of a negative response. It returns 12 once the response bytes have been
	 * read, whether or not the service identifiers match, and returns 1 only when an MCD call
	 * throws. Service and code are extracted only for a message of exactly three bytes, the UDS
	 * negative response layout of 7F, the rejected service identifier and the response code.
	 */
	private int handleNegativeResponse(final MCDRequestParameters pRequestParameters, final MCDResponse pResponse) {
		
		int flashJobStatus = 0;
		String requestServiceIdentifierRequest  = null;
    String requestServiceIdentifierResponse = null;
    String negativeResponseCode = null;
		
		byte[] responseMessage      = null;
		String responseMessageString  = null;		
		
		trace(true, "Entering handleNegativeResponse(...).");
		
		debug(true, "Response is negative.");		
		
		try {
			responseMessage = pResponse.getResponseMessage().getBytefield();
		} catch (MCDException e) {
			error(true, "Error getting response message.");
			logThrowable(e);
			return 1;
		}
		
		if (responseMessage.length == 3) {
		
			try {
			  // Takes the first request parameter whose short name ends with "RequeServiId". If
			  // there is none, the request identifier stays null and the comparison below only
			  // logs a mismatch.
			  for(long i=0;i<pRequestParameters.getCount();i++){
			    if(pRequestParameters.getItemByIndex(i).getShortName().endsWith("RequeServiId")){
			      requestServiceIdentifierRequest = pRequestParameters.getItemByIndex(i).getValue().getUnicode2string();
			      break;
			    };
			  };      
			} catch (MCDException e) {
				error(true, "Error getting request service identifier from request.");		
				logThrowable(e);
				return 1;
			}
			
			// Take the request service identifier from the response parameter if its data type is 14,
			// otherwise from byte 1 of the response message.
			
			try {
			      debug(true,"Datatype of request sid: " + decodeMcdDataType(pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getDataType()));
			      if(pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getDataType()==14){
			        requestServiceIdentifierResponse=pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getValueAsString();
			      } else {
			        // The mask turns the signed byte into 0 to 255 before conversion. For example,
			        // byte 0x22 gives "22" and byte -1 gives "FF". There is no zero padding, so
			        // 0x05 gives "5".
			        requestServiceIdentifierResponse=Integer.toHexString(0xff & pResponse.getResponseMessage().getBytefield()[1]).toUpperCase();
			      }			
			} catch(MCDException e) {
				error(true, "Error getting request service identifier (Param_RequeServiIdent) from response.");		
				logThrowable(e);
				return 1;
			}
			
			try {
			  // The negative response code stays null, and is logged as null, when no parameter is
			  // named exactly "Param_NegatRespoCode".
			  for(long i=0;i<pResponse.getResponseParameters().getCount();i++){
			    if(pResponse.getResponseParameters().getItemByIndex(i).getShortName().equals("Param_NegatRespoCode")){
			      negativeResponseCode = pResponse.getResponseParameters().getItemByIndex(i).getValue().getUnicode2string();
			      break;
			    }
			  };
			} catch(MCDException e) {
				error(true, "Error getting negative response code (Param_NegatRespoCode) from response.");		
				logThrowable(e);
				return 1;
			}
			
			
			debug(true, "- Service: " + requestServiceIdentifierResponse);
			debug(true, "- NRC    : " + negativeResponseCode);
			
			// A mismatch is only logged as an error and does not change the returned status.
			if (false == requestServiceIdentifierResponse.equals(requestServiceIdentifierRequest)) {
				error(true, "Request service identifier of response does NOT match request: " + requestServiceIdentifierRequest + " / " + requestServiceIdentifierResponse);
			}
			
		} else {
			
			try {
				responseMessageString = pResponse.getResponseMessage().getValueAsString();
			} catch (MCDException e) {
				error(true, "Error getting response message as string.");
				logThrowable(e);
				return 1;
			}
			
			// Messages of other lengths are only logged at debug or warn level, and the status is
			// still 12.
			if (responseMessage.length < 3) {
				debug(true, "Negative response has invalid length of " + responseMessage.length + " bytes: " + responseMessageString);				
			} else if (responseMessage.length > 3) {
				warn(true, "Unexpected additional response parameters: " + responseMessageString);
			}
		}
		
		// Set in every branch that gets this far, so the caller sees the same status whatever the
		// message length.
		flashJobStatus = 12;
		
		trace(true, "Leaving handleNegativeResponse(...).");		
		
		return flashJobStatus;
	} /* handleNegativeResponse(...) */
	
	/**
	 * Logs each MCDError in order through logMcdError. Returns 0 when all were logged, including
	 * when there are none, and 1 when the count or an item cannot be fetched. Errors before the
	 * failing index have already been logged at that point.
	 */
	private int handleErrors(final MCDErrors pErrors) {
		
		long numberOfErrors = 0;
		MCDError error      = null;
		
		trace(true, "Entering handleErrors(...).");
		
		try {
			numberOfErrors = pErrors.getCount();
		} catch (MCDException e) {
			error(true, "Error determining number of errors.");
			logThrowable(e);
			return 1;
		}
		
		for (long i = 0; i < numberOfErrors; i++) {
			
			try {
				error = pErrors.getItemByIndex(i);
			} catch (MCDException e) {
				error(true, "Error getting error with index " + i + ".");
				logThrowable(e);
				return 1;
			}
			
			logMcdError(error);
		}
				
		trace(true, "Leaving handleErrors(...).");
		
		return 0;
	} /* handleErrors(...) */

  /**
   * Returns the UINT32 value of the named protocol parameter, or -1 when it cannot be fetched or
   * converted. The sentinel -1 cannot collide with any real UINT32 value, which is never negative
   * when held in a long.
   */
  private long getProtocolParameterUint32(final MCDProtocolParameterSet pProtocolParameterSet,
                                          final String pComParamName) {
    
    long value = -1;
    
    trace(true, "Entering getProtocolParameterUint32(...).");            
    
    try {
      MCDValue comParamValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
      if (comParamValue != null) {
        value = comParamValue.getUint32();
      }
    } catch (MCDException e) {
      debug(true, "Error getting UINT32 value of protocol parameter \"" + pComParamName + "\".");
      logThrowable(e);
    }                      
    
    trace(true, "Leaving getProtocolParameterUint32(...).");
      
    return value;
  } /* getProtocolParameterUint32(...) */
  
  /**
   * Values are fetched from the interface first, so the result reflects the interface's current
   * state rather than earlier values. A failed fetch or lookup yields null.
   */
  private MCDValue getProtocolParameterValue(final MCDProtocolParameterSet pProtocolParameterSet,
                                             final String pComParamName) {
    
    MCDValue comParamValue = null;                      
                      
    trace(true, "Entering getProtocolParameterValue(...).");
    
    try {
      pProtocolParameterSet.fetchValuesFromInterface();
    } catch (MCDException e) {
      debug(true, "Error fetching protocol parameters from interface.");
      logThrowable(e);
      return null;
    }
    
    try {            
      comParamValue = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName).getValue();
    } catch (MCDException e) {            
      debug(true, "Error getting protocol parameter \"" + pComParamName + "\".");
      logThrowable(e);
    }
    
    trace(true, "Leaving getProtocolParameterValue(...).");

    return comParamValue;
  } /* getProtocolParameterValue(...) */
	
	/**
	 * Sets the named protocol parameter to a UINT32 value: fetch from the interface, look up the
	 * parameter, read its current value, set the new one, then write back and fetch again. Any
	 * failure before the write-back logs an error and returns null without changing the parameter.
	 */
	private MCDResult setProtocolParameterValue(final MCDProtocolParameterSet pProtocolParameterSet,
	                                            final String pComParamName,
	                                            final long pValue) {
		
		MCDRequestParameter comParam = null;
		MCDValue comParamValue       = null;
		MCDResult result             = null;
		long currentValue            = -1;
		
		trace(true, "Entering setProtocolParameterValue(...).");
		
		try {
			pProtocolParameterSet.fetchValuesFromInterface();
		} catch (MCDException e) {
			error(true, "Error fetching protocol parameter values from interface.");
			logThrowable(e);
			return null;
		}		
		
		try {			
			comParam = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName);
		} catch (MCDException e) {			
			error(true, "Error getting protocol parameter \"" + pComParamName + "\".");
			logThrowable(e);
			return null;
		}
		
		try {
			comParamValue = comParam.getValue();
		} catch (MCDException e) {
			error(true, "Error getting value for protocol parameter \"" + pComParamName + "\".");
			logThrowable(e);
			return null;
		}
		
		try {
			// The current value is used only in the debug message below, yet a failure to read it
			// still aborts before anything is changed.
			currentValue = comParamValue.getUint32();
		} catch (MCDException e) {
			error(true, "Error getting current value of protocol parameter \"" + pComParamName + "\".");
			logThrowable(e);
			return null;
		}
		
		debug(true, "Setting value of protocol parameter \"" + pComParamName + "\" from " + currentValue + " to " + pValue + ".");
		
		try {
			// The MCDValue is modified first and then assigned back to the parameter, so the new
			// value is in place before the write-back below.
			comParamValue.setUint32(pValue);
			comParam.setValue(comParamValue);
		} catch (MCDException e) {
			error(true, "Error setting value of protocol parameter \"" + pComParamName + "\" to " + pValue + ".");
			logThrowable(e);
			return null;
		}
		
		// Write back modified protocol parameters.
    updateProtocolParameters(pProtocolParameterSet);
		
		// Fetching again after the write-back is only logged on failure and does not change the
		// outcome.
		try {
			pProtocolParameterSet.fetchValuesFromInterface();
		} catch (MCDException e) {
			error(true, "Error fetching new protocol parameter values from interface.");
			logThrowable(e);
		}
		
		trace(true, "Leaving setProtocolParameterValue(...).");
		
		return result;
	} /* setProtocolParameterValue(...) */
	
	/**
	 * Reports progress for this job on its logical link, narrowing the int to short, so jobApi,
	 * logicalLink and job must be set first. A failure is only logged as a warning, so progress
	 * reporting never aborts the job.
	 */
	private void setJobProgress(final int pJobProgress) {
		
		try {
			jobApi.setProgress(logicalLink, job, (short)pJobProgress);
		} catch (MCDException e) {
			warn(true, "Error setting job progress.");
			logThrowable(e);
		}	
	} /* setJobProgress(...) */
}
