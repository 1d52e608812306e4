package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDataPrimitive;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashIdent;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Compares expected own-ident values of flash data blocks against values read from the ECU, and
 * records which logical software blocks report "Correct Result". Every set and map below starts as
 * null and must be assigned before any method here runs, because none of them is null-checked.
 * Lookups are keyed by database objects, so they depend on those objects' equals and hashCode.
 */
public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate
{
	// The data block numbers of those logical software blocks, which have a programming state of "Correct Result".
	private Set validLogicalSoftwareBlockNumbers = null;

	// Maps each data block to its own-idents.
	private Map dbOwnIdents = null;
	// Maps each own-ident to its short name.
	private Map dbOwnIdentShortNames = null;
	// Maps each own-ident to the data primitive which is used to read the value defined by the own-ident.
	private Map dbOwnIdentDiagComms = null;
	// Maps each own-ident to the name of the response parameter which contains the value defined by the own-ident.
	private Map dbOwnIdentResponseParameters = null;
	// Maps each data primitive to a set of all response parameter names, which shall contain a value.
	private Map dbOwnIdentResponseParametersOfDiagComms = null;
	// Maps each own-ident to the expected value.
	private Map identValues = null;

	// Maps each data primitive to its response parameters.
	private Map readResponseParameters = null;
	// Maps each data primitive to its response parameter values.
	// The result of "Map.get(Object)" of the returned map is another map.
	// This map maps each response parameter of the data primitive to its value.
	private Map readValues = null;

	/**
	 * Extracts the programming states of the read response of the given data primitive and adds the logical software
	 * blocks with a state of "Correct Result" to the set {@link #validLogicalSoftwareBlockNumbers}.
	 * 
	 * @param pDataPrimitive
	 *            data primitive which read the programming states
	 */
	private int evaluateProgrammingStateOfLogicalSoftwareBlocks(final MCDDataPrimitive pDataPrimitive)
	{
		// Returns 0 on success, 1 when an MCD call throws, and 2 when the read response or its
		// structure is not what is expected.
		trace(true, "Entering evaluateProgrammingStateOfLogicalSoftwareBlocks(...).");

		int currentJobStatus = 0;

		final MCDDbDataPrimitive dbDataPrimitive;
		// readResponseParameters.get(dbDataPrimitive)
		final MCDResponseParameters responseParameters;
		// responseParameters.getItemByName("Param_DataRecor")
		final MCDResponseParameter dataRecord;
		// dataRecord.getParameters()
		final MCDResponseParameters wrapperStructure;
		// wrapperStructure.getCount()
		final long numberOfWrappedParameters;
		// wrapperStructure.getItemByIndex(0).getParameters()
		final MCDResponseParameters wrappedStructure;
		// wrappedStructure.getCount()
		final long numberOfFingerPrints;

		try
		{
			dbDataPrimitive = (MCDDbDataPrimitive) pDataPrimitive.getDbObject();
		}
		catch (final MCDException mcde)
		{
			debug(true, "Error determining database object of data primitive.");
			logThrowable(mcde);
			return 1;
		}

		// This only finds primitives whose responses were stored beforehand under the same
		// database object.
		if (!readResponseParameters.containsKey(dbDataPrimitive))
		{
			debug(true, "Error determining database object of data primitive.");
			return 2;
		}
		responseParameters = (MCDResponseParameters) readResponseParameters.get(dbDataPrimitive);

		try
		{
			dataRecord = responseParameters.getItemByName("Param_DataRecor");
		}
		catch (final MCDException mcde)
		{
			debug(true, "TODO.");
			logThrowable(mcde);
			return 1;
		}

		try
		{
			// Get parameters of Param_DataRecor.
			// -> array of structures
			wrapperStructure = dataRecord.getParameters();
		}
		catch (final MCDException mcde)
		{
			debug(true, "TODO.");
			logThrowable(mcde);
			return 1;
		}

		try
		{
			// Only a single structure within the array is expected.
			numberOfWrappedParameters = wrapperStructure.getCount();
		}
		catch (final MCDException mcde)
		{
			debug(true, "TODO.");
			logThrowable(mcde);
			return 1;
		}

		// The layout must be Param_DataRecor, then an array with exactly one structure, then one
		// structure per fingerprint. Any other count aborts with 2.
		if (numberOfWrappedParameters != 1)
		{
			debug(true, "Error determining database object of data primitive.");
			return 2;
		}

		try
		{
			wrappedStructure = wrapperStructure.getItemByIndex(0).getParameters();
		}
		catch (final MCDException mcde)
		{
			debug(true, "TODO.");
			logThrowable(mcde);
			return 1;
		}

		try
		{
			// One structure for each fingerprint and programming state.
			numberOfFingerPrints = wrappedStructure.getCount();
		}
		catch (final MCDException mcde)
		{
			debug(true, "TODO.");
			logThrowable(mcde);
			return 1;
		}

		debug(true, "Got " + numberOfFingerPrints + " fingerprints and programming states.");

		MCDResponseParameter fingerprintAndProgrammingState = null;
		MCDResponseParameters fingerprintAndProgrammingStateParameters = null;
		String paramShortName = null;
		// e.g. "Correct Result"
		String programmingState = null;
		int dataBlockNumber = 0;
		MCDResponseParameter respParam_programmingState = null;
		// An exception on any entry aborts with 1. Blocks already added by earlier entries stay in
		// the set.
		for (int i = 0; i < numberOfFingerPrints; i++)
		{
			try
			{
				fingerprintAndProgrammingState = wrappedStructure.getItemByIndex(i);
			}
			catch (final MCDException mcde)
			{
				debug(true, "Error getting fingerprint and programming state for index: " + i);
				logThrowable(mcde);
				return 1;
			}

			try
			{
				paramShortName = fingerprintAndProgrammingState.getShortName();
			}
			catch (final MCDException mcde)
			{
				debug(true, "Error getting parameter name of fingerprint and programming state for index: " + i);
				logThrowable(mcde);
				return 1;
			}

			try
			{
				fingerprintAndProgrammingStateParameters = fingerprintAndProgrammingState.getParameters();
			}
			catch (final MCDException mcde)
			{
				debug(true, "Error getting fingerprint and programming state parameters for: " + paramShortName);
				logThrowable(mcde);
				return 1;
			}

			try
			{
				respParam_programmingState = fingerprintAndProgrammingStateParameters.getItemByName("Param_ProgrState");
			}
			catch (final MCDException mcde)
			{
				debug(true, "Error getting programming state for: " + paramShortName);
				logThrowable(mcde);
				return 1;
			}

			programmingState = null;
			programmingState = getResponseParameterValue(respParam_programmingState);
			debug(true, "Programming state of " + paramShortName + ": " + programmingState);

			// The programming state is null if it could not be read.
			if ("Correct Result".equals(programmingState))
			{
				// The block number comes from the entry's short name. -1 means no number could be
				// derived, and that entry is skipped.
				dataBlockNumber = getDataBlockNumberFromParamShortName(paramShortName);
				if (dataBlockNumber != -1)
				{
					debug(true, "Adding DATABLOCK " + dataBlockNumber + " to the set of valid logical software blocks.");
					// The set is not cleared here, so repeated calls add to the same set. Adding
					// the same number twice has no effect.
					validLogicalSoftwareBlockNumbers.add(new Integer(dataBlockNumber));
				}
			}

		}

		trace(true, "Leaving evaluateProgrammingStateOfLogicalSoftwareBlocks(...).");

		// This is 0 on every path that reaches it.
		return currentJobStatus;
	}

	/**
	 * Gets the short name of the MCDDbParameter for the boundaries of the given MCDResponseParameter. If there is no
	 * value expected by the database, then "null" is returned.
	 * 
	 * @param pDbDataPrimitive
	 *            database object for this data primitive
	 * @param pResponseParameter
	 *            response parameter
	 * @return short name of the MCDDbParameter for the boundaries of the given MCDResponseParameter
	 */
	private String getExpectedDbResponseParameterShortNameByResponseParameter(
		final MCDDbDataPrimitive pDbDataPrimitive,
		final MCDResponseParameter pResponseParameter)
		throws MCDException, NullPointerException
	{
		String dbDataPrimitiveShortName = null;
		Set expectedDbParameters = null;
		String responseParameterShortName = null;

		// Returns null when the primitive has no expected parameters or this parameter is not
		// among them. Otherwise it returns the parameter's own short name.
		trace(true, "Entering getExpectedDbResponseParameterShortNameByResponseParameter(...).");

		try
		{
			dbDataPrimitiveShortName = pDbDataPrimitive.getShortName();
		}
		catch (final MCDException mcde)
		{
			debug(true, "Error determining SHORT-NAME of database object of data primitive.");
			logThrowable(mcde);
			// The primitive's name is used only in log text, so a failure falls back to "" instead
			// of aborting.
			dbDataPrimitiveShortName = "";
		}
		if (dbDataPrimitiveShortName == null)
		{
			error(true, "MCDDbDataPrimitive.getShortName() returned null!");
			dbDataPrimitiveShortName = "";
		}

		if (!dbOwnIdentResponseParametersOfDiagComms.containsKey(pDbDataPrimitive))
		{
			// It is not expected that the targeted data primitive has any response parameter,
			// which needs to be evaluated.
			debug(true, "No response parameters of the data primitive " + dbDataPrimitiveShortName + " are expected.");
			return null;
		}
		expectedDbParameters = (Set) dbOwnIdentResponseParametersOfDiagComms.get(pDbDataPrimitive);

		try
		{
			responseParameterShortName = pResponseParameter.getShortName();
		}
		catch (final MCDException mcde)
		{
			debug(true, "Error determining SHORT-NAME of response parameter.");
			logThrowable(mcde);
			// The parameter name is the lookup key, so a failure here is rethrown to the caller.
			throw mcde;
		}
		if (responseParameterShortName == null)
		{
			error(true, "MCDResponseParameter.getShortName() returned null!");
			throw new NullPointerException("MCDResponseParameter.getShortName() returned null!");
		}

		if (!expectedDbParameters.contains(responseParameterShortName))
		{
			// The response parameter is not expected.
			debug(true, "The response parameter " + responseParameterShortName + " of the data primitive " + dbDataPrimitiveShortName
				+ " is not expected.");
			trace(true, "Leaving getExpectedDbResponseParameterShortNameByResponseParameter(...).");
			return null;
		}

		debug(true, "The response parameter " + responseParameterShortName + " of the data primitive " + dbDataPrimitiveShortName
			+ " is expected.");
		return responseParameterShortName;
	}

	/**
	 * @return result of "MCDValue.getValueAsString()" on using "MCDResponseParameter.getValue()" on the given
	 * MCDResponseParameter; "null" on errors
	 */
	private String getResponseParameterValue(final MCDResponseParameter pResponseParameter)
	{
		MCDValue mcdValue = null;
		String value = null;

		// Every failure path returns null, so callers must handle null before using the value.
		trace(true, "Entering getResponseParameterValue(...).");

		try
		{
			mcdValue = pResponseParameter.getValue();
		}
		catch (final MCDException mcde)
		{
			debug(true, "Error getting MCD value of response parameter.");
			logThrowable(mcde);
			return null;
		}
		if (mcdValue == null)
		{
			error(true, "MCDResponseParameter.getValue() returned null!");
			return null;
		}

		try
		{
			value = mcdValue.getValueAsString();
		}
		catch (final MCDException mcde)
		{
			debug(true, "Error getting value of response parameter.");
			logThrowable(mcde);
			return null;
		}
		if (value == null)
		{
			error(true, "MCDValue.getValueAsString() returned null!");
			return null;
		}

		trace(true, "Leaving getResponseParameterValue(...).");

		return value;
	}

	/**
	 * Compares the read values of the own-idents of the given data block with the expected values.
	 * 
	 * @param pDbFlashDataBlock
	 *            data block to check
	 * 
	 * @return {@code true} if the read values of all own-idents of the given data block match the expected values;<br>
	 *         {@code false} if at least one error occurs while trying to check or if at least one value does not match
	 *         the expected value
	 */
	private boolean checkOwnIdents(final MCDDbFlashDataBlock pDbFlashDataBlock)
	{
		Set ownIdentsOfCurrentDataBlock = null;
		Iterator ownIdentIterator = null;
		MCDDbFlashIdent dbOwnIdent = null;

		// The check stops at the first own-ident that fails. A block whose own-ident set is empty
		// passes.
		trace(true, "Entering checkOwnIdents(...).");

		// Determine each own-ident.
		if (!dbOwnIdents.containsKey(pDbFlashDataBlock))
		{
			return false;
		}
		// The cast requires the stored sets to be HashSet instances; any other Set type throws
		// ClassCastException.
		ownIdentsOfCurrentDataBlock = (HashSet) dbOwnIdents.get(pDbFlashDataBlock);
		if (ownIdentsOfCurrentDataBlock == null)
		{
			return false;
		}
		ownIdentIterator = ownIdentsOfCurrentDataBlock.iterator();

		// Check each own-ident.
		while (ownIdentIterator.hasNext())
		{
			dbOwnIdent = (MCDDbFlashIdent) ownIdentIterator.next();

			if (!checkOwnIdent(dbOwnIdent))
			{
				return false;
			}
		}

		trace(true, "Leaving checkOwnIdents(...).");

		return true;
	}

	/**
	 * Compares the read value of the given own-ident with the expected value.
	 * 
	 * @param pDbOwnIdent
	 *            own-ident to check
	 * 
	 * @return {@code true} if the read values of the given own-ident matches the expected values;<br>
	 *         {@code false} if at least one error occurs while trying to check or if the read value does not match the
	 *         expected value
	 */
	private boolean checkOwnIdent(final MCDDbFlashIdent pDbOwnIdent)
	{
		// Determine the data primitive to access the value.
		MCDDbDataPrimitive dbDataPrimitive = null;
		// Determine the response parameter of the data primitive which contains the expected value.
		String dbResponseParameterShortName = null;
		// All read values of the data primitive.
		Map readValuesOfDataPrimitive = null;
		// The actual and expected values of the own-ident.
		String readValue = null;
		String expectedValue = null;

		// Every missing lookup (primitive, response parameter name, expected value, read values)
		// fails the check rather than skipping it.
		trace(true, "Entering checkOwnIdent(...).");

		debug(true, "Checking OWN-IDENT: " + (String) dbOwnIdentShortNames.get(pDbOwnIdent));

		if (!dbOwnIdentDiagComms.containsKey(pDbOwnIdent))
		{
			debug(true, "No data primitives were found for OWN-IDENT: " + (String) dbOwnIdentShortNames.get(pDbOwnIdent));
			return false;
		}

		if (!dbOwnIdentResponseParameters.containsKey(pDbOwnIdent))
		{
			debug(true, "No response parameters were found for OWN-IDENT: " + (String) dbOwnIdentShortNames.get(pDbOwnIdent));
			return false;
		}

		dbDataPrimitive = (MCDDbDataPrimitive) dbOwnIdentDiagComms.get(pDbOwnIdent);
		dbResponseParameterShortName = (String) dbOwnIdentResponseParameters.get(pDbOwnIdent);
		debug(true, "dbResponseParameterShortName: " + dbResponseParameterShortName);

		// Get expected value.
		if (!identValues.containsKey(pDbOwnIdent))
		{
			debug(true, "No expected value was found for OWN-IDENT: " + (String) dbOwnIdentShortNames.get(pDbOwnIdent));
			return false;
		}
		expectedValue = (String) identValues.get(pDbOwnIdent);

		// Get actual value.
		if (!readValues.containsKey(dbDataPrimitive))
		{
			debug(true, "No read values were found for the data primitive of the OWN-IDENT: "
				+ (String) dbOwnIdentShortNames.get(pDbOwnIdent));
			return false;
		}
		// Read values are keyed in two levels: first by database data primitive, then by response
		// parameter short name.
		readValuesOfDataPrimitive = (Map) readValues.get(dbDataPrimitive);
		if (!readValuesOfDataPrimitive.containsKey(dbResponseParameterShortName))
		{
			debug(true, "No read values were found for the response parameter " + dbResponseParameterShortName
				+ " of the OWN-IDENT: " + (String) dbOwnIdentShortNames.get(pDbOwnIdent));
			return false;
		}
		readValue = (String) readValuesOfDataPrimitive.get(dbResponseParameterShortName);

		// Compare actual and expected value.
		debug(true, "Comparing read value with expected value.");
		debug(true, "read value: \"" + readValue + "\"");
		debug(true, "expected value: \"" + expectedValue + "\"");
		// The comparison is exact string equality on the value text, with no trimming and no
		// numeric comparison.
		if (readValue.equals(expectedValue))
		{
			debug(true, "\"" + readValue + "\" matches \"" + expectedValue + "\".");
			return true;
		}
		debug(true, "\"" + readValue + "\" does NOT match \"" + expectedValue + "\".");

		trace(true, "Leaving checkOwnIdent(...).");

		return false;
	}

	/**
	 * Logs information about the negative response.
	 * 
	 * @return {@code 12} (negative response) on success; {@code 1} on a fatal error
	 */
	private int handleNegativeResponse(
		final MCDRequestParameters pRequestParameters,
		final MCDResponse pResponse)
	{
		// Default.
		int currentJobStatus = 0;

		// UDS service identifier of the request.
		byte requestServiceIdentifierRequest = (byte) 0x00;
		// UDS service identifier of the response.
		byte requestServiceIdentifierResponse = (byte) 0x00;
		// Negative response code of the response.
		String negativeResponseCode = null;
		// Negative response code.
		byte nrc = (byte) 0x00;
		// Response message.
		byte[] responseMessage = null;
		String responseMessageString = null;

		// Returns 12 whenever the response could be read, even if the SIDs differ or the length is
		// not 3. Returns 1 only when an MCD call throws or the data type is unexpected.
		trace(true, "Entering handleNegativeResponse(...).");

		// Response is negative.
		debug(true, "Response is negative.");

		try
		{
			responseMessage = pResponse.getResponseMessage().getBytefield();
		}
		catch (MCDException mcde)
		{
			error(true, "Error getting response message.");
			logThrowable(mcde);
			return 1;
		}

		// The three bytes are 7F, the SID and the NRC. So index 1 holds the SID and index 2 holds
		// the NRC.
		if (responseMessage.length == 3)
		{
			// Exactly three bytes (like 7F 11 XX).
			// Parse Service Id.
			// Get request service identifier used during request.
			try
			{
				// The first request parameter whose name ends with "RequeServiId" wins. If none
				// matches, the request SID stays 0x00 and the comparison below reports a mismatch.
				for (long i = 0; i < pRequestParameters.getCount(); i++)
				{
					if (pRequestParameters.getItemByIndex(i).getShortName().endsWith("RequeServiId"))
					{
						// The cast keeps only the low 8 bits, so 0x22 stays 0x22 and 0x122 also
						// becomes 0x22.
						requestServiceIdentifierRequest =
							(byte) (pRequestParameters.getItemByIndex(i).getValue().getUint32());
						break;
					}
				}
			}
			catch (MCDException mcde)
			{
				error(true, "Error getting request service identifier from request.");
				logThrowable(mcde);
				return 1;
			}

			// Get service identifier.
			try
			{
				debug(true, "Datatype of request SID: "
					+ decodeMcdDataType(pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent")
						.getValue().getDataType()));
				// Data type 3 takes the SID from the parameter's own byte field. Types 14 and 1
				// take it from byte 1 of the raw message instead.
				if (pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getDataType() == 3)
				{
					requestServiceIdentifierResponse = (byte) (pResponse.getResponseParameters()
						.getItemByName("Param_RequeServiIdent")
						.getValue()
						.getBytefield()[0] & 0xff);
				}
				else if (pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getDataType() == 14
					|| pResponse.getResponseParameters().getItemByName("Param_RequeServiIdent").getValue().getDataType() == 1)
				{
					requestServiceIdentifierResponse =
						(byte) (pResponse.getResponseMessage().getBytefield()[1] & 0xFF);
				}
				else
				{
					// Unexpected data type.
					error(true, "Error getting request service identifier (Param_RequeServiIdent) from response.");

					requestServiceIdentifierResponse = (byte) 0x00;
					return 1;
				}
			}
			catch (MCDException mcde)
			{
				error(true, "Error getting request service identifier (Param_RequeServiIdent) from response.");
				logThrowable(mcde);
				return 1;
			}

			// Get negative response code.
			try
			{
				// negativeResponseCode stays null if no parameter is named Param_NegatRespoCode;
				// only the log text shows that.
				for (long i = 0; i < pResponse.getResponseParameters().getCount(); i++)
				{
					if (pResponse.getResponseParameters().getItemByIndex(i).getShortName().equals("Param_NegatRespoCode"))
					{
						negativeResponseCode =
							pResponse.getResponseParameters().getItemByIndex(i).getValue().getValueAsString();
						break;
					}
				}
			}
			catch (MCDException mcde)
			{
				error(true, "Error getting negative response code (Param_NegatRespoCode) from response.");
				logThrowable(mcde);
				return 1;
			}

			// Get negative response code.
			// (rather redundant to Param_NegatRespoCode above)
			try
			{
				nrc = pResponse.getResponseMessage().getBytefield()[2];
			}
			catch (MCDException mcde)
			{
				error(true, "Error getting negative response code (byte 2) from response.");
				logThrowable(mcde);
				return 1;
			}

			debug(true, "- Service ID: 0x" + Integer.toHexString(requestServiceIdentifierResponse));
			// Integer.toHexString sign-extends byte values of 0x80 or more, so an NRC of 0x91
			// prints as ffffff91.
			debug(true, "- NRC       : 0x" + Integer.toHexString(nrc) + " (" + negativeResponseCode + ")");

			// Check the request SID.
			if (requestServiceIdentifierResponse != requestServiceIdentifierRequest)
			{
				error(true, "Request service identifier of response does NOT match request: 0x"
					+ Integer.toHexString(requestServiceIdentifierRequest) + " / "
					+ Integer.toHexString(requestServiceIdentifierResponse));
			}
		}
		else
		{
			// The response does not contain exactly three bytes, but more or less.
			try
			{
				responseMessageString = pResponse.getResponseMessage().getValueAsString();
			}
			catch (MCDException mcde)
			{
				error(true, "Error getting response message as string.");
				logThrowable(mcde);
				return 1;
			}

			// An exact length of 3 is handled above, so only the shorter and longer cases reach
			// here.
			if (responseMessage.length < 3)
			{
				// Negative responses should/shall contain the three bytes 7F SID NRC, but
				// do not have 3 bytes.
				debug(true, "Negative response has invalid length of " + responseMessage.length + " bytes: "
					+ responseMessageString);
			}
			else if (responseMessage.length > 3)
			{
				// Negative responses should/shall contain the three bytes 7F SID NRC,
				// but have additional parameters.
				warn(true, "Unexpected additional response parameters: " + responseMessageString);
			}
		}

		currentJobStatus = 12;

		trace(true, "Leaving handleNegativeResponse(...).");

		return currentJobStatus;
	}

	/**
	 * Logs all errors.
	 */
	private int handleErrors(final MCDErrors pErrors)
	{
		MCDError error = null;
		long numberOfErrors = 0;

		// Returns 1 if the count or any error cannot be read, which stops logging at that index.
		// Returns 0 once all errors are logged, including when there are none.
		trace(true, "Entering handleErrors(...).");

		// Log all errors.

		try
		{
			numberOfErrors = pErrors.getCount();
		}
		catch (final MCDException mcde)
		{
			error(true, "Error determining number of errors.");
			logThrowable(mcde);
			return 1;
		}

		for (long i = 0; i < numberOfErrors; i++)
		{
			try
			{
				error = pErrors.getItemByIndex(i);
			}
			catch (final MCDException mcde)
			{
				error(true, "Error getting error with index " + i + ".");
				logThrowable(mcde);

				return 1;
			}

			logMcdError(error);
		}

		trace(true, "Leaving handleErrors(...).");

		return 0;
	}

	/**
	 * @return value of the given protocol parameter, interpreted as an UINT32 value; {@code -1} on errors
	 */
	private long getProtocolParameterUint32(
		final MCDProtocolParameterSet pProtocolParameterSet,
		final String pComParamName)
	{
		long value = -1;

		// A return of -1 means the fetch or the read failed, so callers must check for it before
		// using the value.
		trace(true, "Entering getProtocolParameterUint32(...).");

		try
		{
			final MCDValue comParamValue = getProtocolParameterValue(pProtocolParameterSet, pComParamName);
			// The value is null if the protocol parameter could not be read.
			if (comParamValue != null)
			{
				value = comParamValue.getUint32();
			}
		}
		catch (final MCDException mcde)
		{
			debug(true, "Error getting UINT32 value of protocol parameter \"" + pComParamName + "\".");
			logThrowable(mcde);

			value = -1;
		}

		trace(true, "Leaving getProtocolParameterUint32(...).");

		return value;
	}

	/**
	 * @return value of the given protocol parameter; {@code null} on errors
	 */
	private MCDValue getProtocolParameterValue(
		final MCDProtocolParameterSet pProtocolParameterSet,
		final String pComParamName)
	{
		MCDValue comParamValue = null;

		trace(true, "Entering getProtocolParameterValue(...).");

		try
		{
			// Values are fetched from the interface first so the read below sees the current
			// settings. If the fetch fails, no read is attempted.
			pProtocolParameterSet.fetchValuesFromInterface();
		}
		catch (final MCDException mcde)
		{
			debug(true, "Error fetching protocol parameters from interface.");
			logThrowable(mcde);
			return null;
		}

		try
		{
			comParamValue = pProtocolParameterSet.getRequest().getRequestParameters().getItemByName(pComParamName)
				.getValue();
		}
		catch (final MCDException mcde)
		{
			debug(true, "Error getting protocol parameter \"" + pComParamName + "\".");
			logThrowable(mcde);

			comParamValue = null;
		}

		trace(true, "Leaving getProtocolParameterValue(...).");

		return comParamValue;
	}
}
