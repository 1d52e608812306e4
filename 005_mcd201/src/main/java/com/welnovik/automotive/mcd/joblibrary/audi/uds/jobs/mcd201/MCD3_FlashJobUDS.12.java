package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDFlashJob;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.d.MCDValue;
import asam.job.FlashJobTemplate;
import java.util.StringTokenizer;

/**
 * Flash job status values used in this class: 0 success, 1 a failed MCD call, 2 abort, 3 error
 * result, 18 disturbed CAN communication, 19 wrong battery voltage, 23 VCI lost.
 */
public class MCD3_FlashJobUDS implements FlashJobTemplate
{
	// flash job parameters
	protected int logLevel = 0;

	protected MCDLogicalLink logicalLink = null;
	protected MCDFlashJob job = null;
	
	protected boolean isPduApiUsed = false;
	protected boolean responseExpected = true;
	protected long savedStandTiminP2Serve = 0;
	
	protected boolean targetEcuIsBdm = false;
	/**
	 * This is indexed by bdmCurrentFlashPage, where -1 means no page is being flashed.
	 */
	protected boolean[] bdmPageSuccessfullyFlashed = null;
	protected short bdmCurrentFlashPage = -1;

	protected MCDProtocolParameterSet protocolParameterSet = null;
	
	protected MCDStartCommunication startCommunication = null;
	protected MCDStopCommunication stopCommunication = null;
	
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
	} // handleResult


}
