package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.d.MCDDataPrimitive;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashIdent;
import asam.d.MCDDbFlashIdents;
import asam.d.MCDDbIdentDescription;
import asam.d.MCDDbLocation;
import asam.d.MCDDbResponseParameter;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDService;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.d.MCDValue;
import asam.d.MCDValues;
import asam.d.imp.AbstractMCDWrapper;
import asam.d.imp.MCDDbIdentDescriptionImp;
import asam.job.SingleEcuJobTemplate;

import com.softing.dts.DtsDbIdentDescription;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reads the OWN-IDENTs of flash data blocks into maps keyed by database object. The maps,
 * logicalLink and dbLocationOfLogicalLink must be set before any read method runs, because the
 * read methods write into the maps without null checks.
 */
public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate {
	// Members that are needed throughout the job
	private MCDLogicalLink logicalLink = null;

	private MCDDbLocation dbLocationOfLogicalLink = null;

	// determines which firmware is used
	private boolean isPduApiUsed = false;
	/**
	 * Filled by prepareProtocolParameterSet from "CP_RepeatReqCountApp" or
	 * "NumberOfErrorRepetitions", depending on isPduApiUsed.
	 */
	private long savedNumberOfErrorRepetitions = 0x00000000;

	/**
	 * Maps a flash data block to a Set of its MCDDbFlashIdent objects. A null value means the
	 * block was read and has no OWN-IDENTs, so use containsKey to tell it apart from a block that
	 * was never read.
	 */
	private Map dbOwnIdents = null;
	private Map dbOwnIdentShortNames = null;
	private Map dbOwnIdentLongNames = null;
	private Map dbOwnIdentDiagComms = null;
	private Map dbOwnIdentResponseParameters = null;
	/**
	 * Maps an MCDDbDataPrimitive to the Set of response parameter short names read through it.
	 * OWN-IDENTs that share a DIAG-COMM end up in one set.
	 */
	private Map dbOwnIdentResponseParametersOfDiagComms = null;
	/**
	 * Maps an OWN-IDENT to the string of its only IDENT-VALUE.
	 */
	private Map identValues = null;
	private MCDProtocolParameterSet protocolParameterSet = null;
	private MCDStartCommunication startCommunication = null;
	private MCDStopCommunication stopCommunication = null;

	/**
	 * Read all OWN-IDENTS of a flash data block.
	 *
	 * @param pDbFlashDataBlock
	 *            A database object that represents the flash data block.
	 * @return true, if no error occurred; otherwise false.
	 */
	private boolean readOwnIdents(MCDDbFlashDataBlock pDbFlashDataBlock) {
		final String METHOD_NAME = "readOwnIdents(...)";

		MCDDbFlashIdents currentDbOwnIdents = null;
		long currentNumberOfOwnIdents = 0x00000000;
		MCDDbFlashIdent currentDbOwnIdent = null;
		Set ownIdentsOfCurrentDataBlock = null;

		trace(true, "Entering " + METHOD_NAME + ".");
		// Get the database object list of all OWN-IDENTS of the current FLASH-DATA
		// object
		try
		{
			currentDbOwnIdents = pDbFlashDataBlock.getDbOwnIdents();
		} catch (MCDException e)
		{
			debug(true, "Error determining OWN-IDENTS of the DATA-BLOCK.");
			logThrowable(e);
			return false;
		}
		if (currentDbOwnIdents == null)
		{
			error(true, "MCDDbFlashDataBlock.getDbOwnIdents() returned null!");
			return false;
		}
		// Check, if the OWN-IDENTS list contains items
		try
		{
			currentNumberOfOwnIdents = currentDbOwnIdents.getCount();
		} catch (MCDException e)
		{
			debug(true, "Error determining number of OWN-IDENTS.");
			logThrowable(e);
			return false;
		}
		debug(true, "Got " + currentNumberOfOwnIdents + " OWN-IDENTS.");
		// An empty block counts as success. This differs from an OWN-IDENT with no IDENT-VALUES,
		// which readIdentValues treats as failure.
		if (currentNumberOfOwnIdents == 0x0000000000000000L)
		{
			// The current FLASH-DATA object does not contain any OWN-IDENTS
			// -> Add an empty entry to the map containing the OWN-IDENTS of all data
			// blocks of
			// the ECU.
			dbOwnIdents.put(pDbFlashDataBlock, null);
			return true;
		}
		// The loop index is an int while the count is a long. Capping the count at
		// Integer.MAX_VALUE keeps i++ from wrapping: with a count of 2^31, i would turn negative
		// after 2^31 - 1 and the loop would never reach the count.
		if (currentNumberOfOwnIdents > 0x000000007FFFFFFFL)
		{
			// Too many OWN-IDENTS for our job
			fatal(true, "The DATA-BLOCK contains " + currentNumberOfOwnIdents + " OWN-IDENTS. Only "
					+ Integer.MAX_VALUE + " are supported.");
			return false;
		}
		// The set is put into dbOwnIdents only after every OWN-IDENT has been read, so a failure
		// part way leaves no entry for the block. The name, DIAG-COMM and value maps may still
		// hold entries for the OWN-IDENTs read before the failure.
		ownIdentsOfCurrentDataBlock = new HashSet();
		for (int i = 0; i < currentNumberOfOwnIdents; i++)
		{
			// Loop through all OWN-IDENTS of the current FLASH-DATA object
			currentDbOwnIdent = readOwnIdent(currentDbOwnIdents, i);
			if (currentDbOwnIdent == null)
			{
				debug(true, "Error getting OWN-IDENT with index " + i + ".");
				return false;
			}
			// A HashSet folds database objects that are equal into a single entry.
			ownIdentsOfCurrentDataBlock.add(currentDbOwnIdent);
		}
		dbOwnIdents.put(pDbFlashDataBlock, ownIdentsOfCurrentDataBlock);
		trace(true, "Leaving " + METHOD_NAME + ".");
		return true;
	}

	/**
	 * Read an single OWN-IDENT of a flash data block.
	 *
	 * @param pDbFlashIdents
	 *            A database object list that represents all OWN-IDENTS of the
	 *            current flash data block.
	 * @param pIndex
	 *            The index of the own ident in the list.
	 * @return The database object of the OWN-IDENT if no error occurred;
	 *            otherwise null.
	 */
	private MCDDbFlashIdent readOwnIdent(MCDDbFlashIdents pDbFlashIdents, long pIndex) {
		// Works in this order: SHORT-NAME, LONG-NAME, IDENT-DESC, IDENT-VALUES. Name problems only
		// log and fall back to "". A failing IDENT-DESC or IDENT-VALUES returns null, which makes
		// readOwnIdents fail for the whole block.
		final String METHOD_NAME = "readOwnIdent(...)";

		MCDDbFlashIdent currentDbOwnIdent = null;
		String dbOwnIdentShortName = null;
		String dbOwnIdentLongName = null;

		trace(true, "Entering " + METHOD_NAME + ".");
		debug(true, "Reading OWN-IDENT with index " + pIndex + ".");
		try
		{
			// Get the database object of the current OWN-IDENT
			currentDbOwnIdent = pDbFlashIdents.getItemByIndex(pIndex);
		} catch (MCDException e)
		{
			debug(true, "Error getting OWN-IDENT with index " + pIndex + ".");
			logThrowable(e);
			return null;
		}
		if (currentDbOwnIdent == null)
		{
			error(true, "MCDDbFlashIdents.getItemByIndex() returned null!");
			return null;
		}
		// Determine the SHORT-NAME of the current OWN-IDENT object
		try
		{
			dbOwnIdentShortName = currentDbOwnIdent.getShortName();
		} catch (MCDException e)
		{
			debug(true, "Error determining SHORT-NAME of OWN-IDENT with index " + pIndex + ".");
			logThrowable(e);
			dbOwnIdentShortNames.put(currentDbOwnIdent, "");
		}
		// An empty string instead of null keeps the log messages and the short-name map free of
		// null values.
		if (dbOwnIdentShortName == null)
		{
			error(true, "MCDDbFlashIdent.getShortName() returned null!");
			dbOwnIdentShortName = "";
		}
		dbOwnIdentShortNames.put(currentDbOwnIdent, dbOwnIdentShortName);
		// Determine the LONG-NAME of the current OWN-IDENT object
		dbOwnIdentLongName = currentDbOwnIdent.getLongName();
		if (dbOwnIdentLongName == null)
		{
			dbOwnIdentLongName = "";
		}
		debug(true, "Name of OWN-IDENT: " + dbOwnIdentShortName + " (" + dbOwnIdentLongName + ")");
		dbOwnIdentLongNames.put(currentDbOwnIdent, dbOwnIdentLongName);
		// Read the IDENT-DESC object of the current OWN-IDENT
		debug(true, "Reading IDENT-DESC of " + dbOwnIdentShortName + ".");
		// The IDENT-DESC is read before the value. If readIdentValues then fails, the DIAG-COMM
		// and parameter maps already hold entries for this OWN-IDENT.
		if (!readIdentDescription(currentDbOwnIdent, dbOwnIdentShortName))
		{
			debug(true, "Error reading IDENT-DESC of " + dbOwnIdentShortName + ".");
			return null;
		}
		// Read the IDENT-VALUES object of the current OWN-IDENT
		// (array of values to be transmitted in the current request)
		debug(true, "Reading IDENT-VALUE of " + dbOwnIdentShortName + ".");
		if (!readIdentValues(currentDbOwnIdent, dbOwnIdentShortName))
		{
			debug(true, "Error reading IDENT-VALUE of " + dbOwnIdentShortName + ".");
			return null;
		}
		trace(true, "Leaving " + METHOD_NAME + ".");
		return currentDbOwnIdent;
	}

	/**
	 * Read the IDENT-DESC of an own ident object.
	 *
	 * @param pDbFlashIdent
	 *            A database object that represents the current own ident.
	 * @param pDbFlashIdentShortName
	 *            The SHORT-NAME of the OWN-IDENT (only used in error messages).
	 * @return true, if no error occurred; otherwise false.
	 */
	private boolean readIdentDescription(MCDDbFlashIdent pDbFlashIdent, String pDbFlashIdentShortName) {
		final String METHOD_NAME = "readIdentDescription(...)";

		MCDDbIdentDescription dbIdentDescription = null;
		DtsDbIdentDescription dtsDbIdentDescription = null;
		MCDDbIdentDescriptionImp prodisMcdDbIdentDescription = null;
		MCDDbDataPrimitive dbDataPrimitive = null;
		MCDDbResponseParameter dbResponseParameter = null;
		String dbResponseParameterShortName = null;
		Set dbRequestParametersOfDiagComm = null;

		trace(true, "Entering " + METHOD_NAME + ".");
		// Get the IDENT-DESC of the OWN-IDENT object
		try
		{
			// Returns the DIAG-COMM to use for Transmitting the OWN-IDENT and the
			// PARAM used for receiving the OWN-IDENT in the response
			dbIdentDescription = pDbFlashIdent.getReadDbIdentDescription();
		} catch (MCDException e)
		{
			debug(true, "Error determining IDENT-DESC of OWN-IDENT with the SHORT-NAME " + pDbFlashIdentShortName
					+ ".");
			logThrowable(e);
			return false;
		}
		if (dbIdentDescription == null)
		{
			error(true, "MCDDbFlashIdent.getReadDbIdentDescription() returned null!");
			return false;
		}
		// Two implementations are handled: DtsDbIdentDescription, and MCDDbIdentDescriptionImp
		// when it is also an AbstractMCDWrapper. With any other implementation both locals stay
		// null, and the method returns false further down without logging.
		if (dbIdentDescription instanceof com.softing.dts.DtsDbIdentDescription)
		{
			dtsDbIdentDescription = (DtsDbIdentDescription) dbIdentDescription;
		}
		else
		{
			if ((Object) dbIdentDescription instanceof MCDDbIdentDescriptionImp)
			{
				if ((Object) dbIdentDescription instanceof AbstractMCDWrapper)
				{
					// PRODIS
					prodisMcdDbIdentDescription = (MCDDbIdentDescriptionImp) (Object) dbIdentDescription;
				}
			}
		}
		// Get the DIAG-COMM to use for transmitting the OWN-IDENT
		try
		{
			if (dtsDbIdentDescription != null)
			{
				dbDataPrimitive = dtsDbIdentDescription.getDbDataPrimitive();
			}
			else
			{
				if (prodisMcdDbIdentDescription != null)
				{
					dbDataPrimitive = prodisMcdDbIdentDescription.getDbDataPrimitive();
				}
				else
				{
					return false;
				}
			}
		} catch (MCDException e)
		{
			debug(true,
					"Error determining the DIAG-COMM referenced by the IDENT-DESC of the OWN-IDENT with the SHORT-NAME "
							+ pDbFlashIdentShortName + ".");
			logThrowable(e);
			return false;
		}
		if (dbDataPrimitive == null)
		{
			error(true, "MCDDbIdentDescription.getDbDataPrimitive() returned null!");
			return false;
		}
		// Get the PARAM used for receiving the OWN-IDENT in the response
		try
		{
			if (dtsDbIdentDescription != null)
			{
				dbResponseParameter = (MCDDbResponseParameter) dtsDbIdentDescription.getDbResponseParameter();
			}
			else
			{
				if (prodisMcdDbIdentDescription != null)
				{
					// Only the wrapper path needs a location, so dbLocationOfLogicalLink must be
					// set before OWN-IDENTs are read through it.
					dbResponseParameter = prodisMcdDbIdentDescription
							.getDbResponseParameter(dbLocationOfLogicalLink);
				}
				else
				{
					return false;
				}
			}
		} catch (MCDException e)
		{
			debug(true,
					"Error determining the PARAM referenced by the IDENT-DESC of the OWN-IDENT with the SHORT-NAME "
							+ pDbFlashIdentShortName + ".");
			logThrowable(e);
			return false;
		}
		if (dbResponseParameter == null)
		{
			error(true, "MCDDbIdentDescription.getDbRequestParameter() returned null!");
			return false;
		}
		// Determine the SHORT-NAME of the response parameter
		try
		{
			dbResponseParameterShortName = dbResponseParameter.getShortName();
		} catch (MCDException e)
		{
			debug(true, "Error determining SHORT-NAME of database object of response parameter.");
			logThrowable(e);
			return false;
		}
		if (dbResponseParameterShortName == null)
		{
			error(true, "MCDDbResponseParameter.getShortName() returned null!");
			return false;
		}
		// Store the IDENT-DESC components, so they do not have to be read a second
		// time
		dbOwnIdentDiagComms.put(pDbFlashIdent, dbDataPrimitive);
		dbOwnIdentResponseParameters.put(pDbFlashIdent, dbResponseParameterShortName);
		// Groups response parameters by DIAG-COMM. For example, idents A and B on the same data
		// primitive with parameters P1 and P2 give {P1, P2}. A parameter name that occurs twice is
		// stored once.
		if (dbOwnIdentResponseParametersOfDiagComms.containsKey(dbDataPrimitive))
		{
			dbRequestParametersOfDiagComm = (Set) dbOwnIdentResponseParametersOfDiagComms.get(dbDataPrimitive);
		}
		else
		{
			dbRequestParametersOfDiagComm = new HashSet();
			dbOwnIdentResponseParametersOfDiagComms.put(dbDataPrimitive, dbRequestParametersOfDiagComm);
		}
		// Maintain a list of all PARAMS that are used to update the OWN-IDENTS of the
		// corresponding DIAG-COMM of them
		dbRequestParametersOfDiagComm.add(dbResponseParameterShortName);
		trace(true, "Leaving " + METHOD_NAME + ".");
		return true;
	}

	/**
	 * Read the IDENT-VALUES of an own ident object.
	 *
	 * @param pDbFlashIdent
	 *            A database object that represents the current own ident.
	 * @param pDbFlashIdentShortName
	 *            The SHORT-NAME of the OWN-IDENT (only used in error messages).
	 * @return true, if no error occurred; otherwise false.
	 */
	private boolean readIdentValues(MCDDbFlashIdent pDbFlashIdent, String pDbFlashIdentShortName) {
		final String METHOD_NAME = "readIdentValues(...)";

		MCDValues identMcdValues = null;
		long numberOfIdentValues = 0x00000000;
		String identValue = null;

		trace(true, "Entering " + METHOD_NAME + ".");
		try
		{
			// Get the IDENT-VALUES object of the OWN-IDENT
			identMcdValues = pDbFlashIdent.getIdentValues();
		} catch (MCDException e)
		{
			debug(true, "Error determining IDENT-VALUES of OWN-IDENT with the SHORT-NAME " + pDbFlashIdentShortName
					+ ".");
			logThrowable(e);
			return false;
		}
		if (identMcdValues == null)
		{
			error(true, "MCDDbFlashIdent.getIdentValues() returned null!");
			return false;
		}
		// Check, if the IDENT-VALUES object contains at least one entry
		try
		{
			numberOfIdentValues = identMcdValues.getCount();
			debug(true, "Found " + numberOfIdentValues + " IDENT-VALUES.");
		} catch (MCDException e)
		{
			debug(true, "Error determining number of IDENT-VALUES for OWN-IDENT with the SHORT-NAME "
					+ pDbFlashIdentShortName + ".");
			logThrowable(e);
			return false;
		}
		// Exactly one IDENT-VALUE is accepted. Zero or more than one fails, and only index 0 is
		// ever read.
		if (numberOfIdentValues == 0x0000000000000000L)
		{
			warn(true, "The OWN-IDENT with the SHORT-NAME " + pDbFlashIdentShortName + " does not contain any IDENT-VALUES!");
			return false;
		}
		// It is currently not possible to handle own idents with multiple items
		if (numberOfIdentValues > 1)
		{
			error(true,
					"The OWN-IDENT with the SHORT-NAME " + pDbFlashIdentShortName + "  contains " + numberOfIdentValues
							+ " IDENT-VALUES, but OWN-IDENTs may only have a single IDENT-VALUE.");
			return false;
		}
		// Read the value of the first ASAM ODX IDENT-VALUE of an OWN-IDENT
		identValue = readIdentValue(identMcdValues, 0x0000000000000000L);
		if (identValue == null)
		{
			debug(true, "Error getting String value of IDENT-VALUE with index 0.");
			return false;
		}
		identValues.put(pDbFlashIdent, identValue);
		trace(true, "Leaving " + METHOD_NAME + ".");
		return true;
	}

	/**
	 * Read an IDENT-VALUE of an own ident object.
	 *
	 * @param pMcdValues
	 *            A list of MCDValues that represents the IDENT-VALUES of an own
	 *            ident object.
	 * @param pIndex
	 *            The index of the IDENT-VALUE in pMcdValues.
	 * @return The String content of the IDENT-VALUE with the index pIndex if no
	 *            error occurred; otherwise null.
	 */
	private String readIdentValue(MCDValues pMcdValues, long pIndex) {
		final String METHOD_NAME = "readIdentValue(...)";

		MCDValue identMcdValue = null;
		String identValue = null;

		trace(true, "Entering " + METHOD_NAME + ".");
		try
		{
			// Get the MCDValues object of the IDENT-VALUE
			identMcdValue = pMcdValues.getItemByIndex(pIndex);
		} catch (MCDException e)
		{
			debug(true, "Error getting IDENT-VALUE with index " + pIndex + ".");
			logThrowable(e);
			return null;
		}
		if (identMcdValue == null)
		{
			error(true, "MCDValues.getItemByIndex() returned null!");
			return null;
		}
		try
		{
			// Get the String representation of the MCDValue object of the
			// IDENT-VALUE object of the current OWN-IDENT
			identValue = identMcdValue.getValueAsString();
		} catch (MCDException e)
		{
			debug(true, "Error getting String value of IDENT-VALUE with index " + pIndex + ".");
			logThrowable(e);
			return null;
		}
		// A null string is logged but still returned. readIdentValues treats null as failure.
		if (identValue == null)
		{
			error(true, "MCDValue.getValueAsString() returned null!");
		}
		trace(true, "Leaving " + METHOD_NAME + ".");
		return identValue;
	}

	/**
	 * Create and prepare protocol parameter set.
	 *
	 * @throws MCDException
	 *             If the protocol parameter set could not be created or read.
	 */
	private void prepareProtocolParameterSet () throws MCDException
	{
		final String METHOD_NAME = "prepareProtocolParameterSet(...)";

		MCDRequestParameter reqParam = null;
		MCDValue paramValue = null;
		String modifyTiming = null;

		trace(true, "Entering " + METHOD_NAME + ".");
		// logicalLink must already be set. The values are fetched from the interface before any of
		// them is read, so the saved count reflects the current setting.
		protocolParameterSet =
			(MCDProtocolParameterSet) logicalLink.createDiagComPrimitiveByType(1193);
		protocolParameterSet.fetchValuesFromInterface();

		// determine if PDU-API or EIDBSS is used.

		try {
			// The presence of "CP_ModifyTiming" decides the firmware. An MCDException thrown
			// anywhere in this block, including from getValue or getValueAsString after
			// isPduApiUsed has been set to true, resets it to false.
			reqParam =
				protocolParameterSet.getRequest().getRequestParameters().getItemByName(
					"CP_ModifyTiming");
			isPduApiUsed = true;
			info(true, "Using PDU-API firmware with ISO 22900-2 COMPARAMs.");

			paramValue = reqParam.getValue();
			modifyTiming = paramValue.getValueAsString();
			if (modifyTiming.equals("Enabled")) {
				info(true, "The PDU-API firmware will modify the session timings automatically.");
			} else {
				warn(true, "The PDU-API firmware will NOT modify the session timings automatically.");
				warn(true, "They will be modified by the job.");
			}

		} catch (MCDException mcde) {
			isPduApiUsed = false;
			info(true, "Using Softing EIDBSS firmware with proprietary COMPARAMs.");
		}

		// get current values

		debug(true, "Saving initial COMPARAM values.");

		// Must run after firmware detection, because the COMPARAM name depends on isPduApiUsed.
		if (isPduApiUsed) {
			savedNumberOfErrorRepetitions = getProtocolParameterUint32(protocolParameterSet, "CP_RepeatReqCountApp");
		} else {
			savedNumberOfErrorRepetitions = getProtocolParameterUint32(protocolParameterSet, "NumberOfErrorRepetitions");
		}

		trace(true, "Leaving " + METHOD_NAME + ".");
	}

	/**
	 * Create a start communication primitive.
	 *
	 * @param pLogicalLink
	 *            The ECU's logicallink
	 */
	private MCDStartCommunication startCommunication(MCDLogicalLink pLogicalLink) throws MCDException {
		final String METHOD_NAME = "startCommunication(...)";
		MCDStartCommunication startCommunicationTmp = null;

		trace(true, "Entering " + METHOD_NAME + ".");
		// Only creates the primitive. The caller decides when to execute it.
		startCommunicationTmp = (MCDStartCommunication) pLogicalLink
				.createDiagComPrimitiveByType(1201);
		trace(true, "Leaving " + METHOD_NAME + ".");
		return startCommunicationTmp;
	}

	/**
	 * Create a stop communication primitive.
	 *
	 * @param pLogicalLink
	 *            The ECU's logicallink
	 */
	private MCDStopCommunication stopCommunication(MCDLogicalLink pLogicalLink) throws MCDException {
		final String METHOD_NAME = "stopCommunication(...)";
		MCDStopCommunication stopCommunicationTmp = null;

		trace(true, "Entering " + METHOD_NAME + ".");
		// Only creates the primitive. The caller decides when to execute it.
		stopCommunicationTmp = (MCDStopCommunication) pLogicalLink
				.createDiagComPrimitiveByType(1202);
		trace(true, "Leaving " + METHOD_NAME + ".");
		return stopCommunicationTmp;
	}

	/**
	 * Create a MCDDataPrimitive object and initialize its internal structure by
	 * using an database object.
	 *
	 * @param pLogicalLink
	 *            The logical link.
	 * @param pDbDataPrimitive
	 *            The database object that represents the data primitive.
	 * @return A MCDDataPrimitive object if no error occurred; otherwise null.
	 */
	private MCDDataPrimitive createDataPrimitiveByDbObject(MCDLogicalLink pLogicalLink,
			MCDDbDataPrimitive pDbDataPrimitive) {
		// Returns null when creation fails, and callers must check for it. An object of another
		// type would make the cast throw ClassCastException, which is not caught here.
		MCDDataPrimitive dataPrimitive = null;

		try
		{
			// Create a MCDDataPrimitive object and initialize its internal structure by
			// using the database object
			dataPrimitive = (MCDDataPrimitive) pLogicalLink.createDiagComPrimitiveByDbObject(pDbDataPrimitive);
		} catch (MCDException e)
		{
			debug(true, "Error creating data primitive from database object.");
			logThrowable(e);
		}
		return dataPrimitive;
	}

	/**
	 * Create a MCDService object and initialize its internal structure by using the
	 * SHORT-NAME of the service.
	 *
	 * @param pLogicalLink
	 *            The logical link.
	 * @param pServiceShortName
	 *            The SHORT-NAME of the service.
	 * @return A MCDService object if no error occurred; otherwise null.
	 */
	private MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName) {
		// Returns null when creation fails, and callers must check for it. The cast throws
		// ClassCastException if the name resolves to something that is not an MCDService.
		MCDService service = null;

		try
		{
			// Create a MCDService object and initialize its internal structure by using
			// the SHORT-NAME of the service
			service = (MCDService) pLogicalLink.createDiagComPrimitiveByName(pServiceShortName);
		} catch (MCDException e)
		{
			debug(true, "Error creating service with SHORT-NAME: " + pServiceShortName);
			logThrowable(e);
		}
		return service;
	}

	/**
	 * Sets the value of a parameter of a request.
	 *
	 * @param pDiagComPrimitive
	 *            Data primitive representing the request.
	 * @param pRequestParameterName
	 *            Name of the parameter to set.
	 * @param pValue
	 *            Value to set.
	 * @throws IllegalArgumentException
	 *             If the value could not be converted to the parameters data type.
	 * @throws MCDException
	 *             If the value could not be set for some other reason.
	 */
	private void setRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName,
			Object pValue) throws IllegalArgumentException, MCDException {
		// The value is created from the parameter itself, so its data type is the parameter's
		// type. setValue is reached only after the conversion succeeded, so a thrown exception
		// leaves the parameter unchanged.
		final String METHOD_NAME = "setRequestParameter(...)";
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;
		int dataType = 0;

		trace(true, "Entering " + METHOD_NAME + ".");
		// Get the request parameter object by using the SHORT-NAME of the parameter
		requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);
		// Create a MCDValue object
		value = requestParameter.createValue();
		// Get the data type of the request parameter
		dataType = value.getDataType();
		// Set the value of the request parameter depending on its data type
		switch (dataType)
		{
		case 2:
			setValueBitField(value, pValue);
			break;

		case 19:
			setValueBoolean(value, pValue);
			break;

		case 3:
			setValueByteField(value, pValue);
			break;

		case 4:
			setValueFloat32(value, pValue);
			break;

		case 5:
			setValueFloat64(value, pValue);
			break;

		case 6:
			setValueInt16(value, pValue);
			break;

		case 7:
			setValueInt32(value, pValue);
			break;

		case 8:
			setValueInt64(value, pValue);
			break;

		case 9:
			setValueInt8(value, pValue);
			break;

		// These data types cannot be set from a single object and always throw.
		case 15:
		case 16:
		case 17:
		case 18:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 255:
			throw new IllegalArgumentException("Parameter of MCDDataType \"" + decodeMcdDataType(dataType)
					+ "\" is not directly assignable!");

		case 10:
			setValueUint16(value, pValue);
			break;

		case 11:
			setValueUint32(value, pValue);
			break;

		case 12:
			setValueUint64(value, pValue);
			break;

		case 13:
			setValueUint8(value, pValue);
			break;

		// Both codes take the string setter.
		case 1:
		case 14:
			setValueString(value, pValue);
			break;

		// Unknown codes are reported in upper-case hex. For example, 26 becomes "0x1A".
		default:
			throw new IllegalArgumentException("Parameter has unknown MCDDataType: 0x"
					+ Integer.toHexString(dataType).toUpperCase());
		}
		// Set the value of the request parameter
		requestParameter.setValue(value);
		trace(true, "Leaving " + METHOD_NAME + ".");
	}

	/**
	 * Set a bit field value an a MCDValue object from an object.
	 *
	 * @param pMcdValue
	 *            The MCDValue object to set the bit field value.
	 * @param pValue
	 *            An object representing the value to set.
	 * @throws IllegalArgumentException
	 *             If the value could not be converted to the parameters data type.
	 * @throws MCDException
	 *             If the value could not be set for some other reason.
	 */
	private void setValueBitField(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
		final String METHOD_NAME = "setValueBitField(...)";
		trace(true, "Entering " + METHOD_NAME + ".");
		// Accepts a byte[] or a String, and any other type throws IllegalArgumentException. A null
		// pValue matches neither check and throws NullPointerException at getClass().
		if (pValue instanceof byte[])
		{
			pMcdValue.setBitfield((byte[]) pValue);
		}
		else
		{
			if (pValue instanceof String)
			{
				pMcdValue.setValueAsString((String) pValue);
			}
			else
			{
				throw new IllegalArgumentException("Invalid object type for eA_BITFIELD assignment: "
						+ pValue.getClass().getName());
			}
		}
		trace(true, "Leaving " + METHOD_NAME + ".");
	}

	/**
	 * Set a boolean value an a MCDValue object from an object.
	 *
	 * @param pMcdValue
	 *            The MCDValue object to set the boolean value.
	 * @param pValue
	 *            An object representing the value to set.
	 * @throws IllegalArgumentException
	 *             If the value could not be converted to the parameters data type.
	 * @throws MCDException
	 *             If the value could not be set for some other reason.
	 */
	private void setValueBoolean(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
		final String METHOD_NAME = "setValueBoolean(...)";
		trace(true, "Entering " + METHOD_NAME + ".");
		// Accepts a Boolean or a String that the value parses itself. A null pValue throws
		// NullPointerException at getClass().
		if (pValue instanceof java.lang.Boolean)
		{
			pMcdValue.setBoolean(((Boolean) pValue).booleanValue());
		}
		else
		{
			if (pValue instanceof String)
			{
				pMcdValue.setValueAsString((String) pValue);
			}
			else
			{
				throw new IllegalArgumentException("Invalid object type for eA_BOOLEAN assignment: "
						+ pValue.getClass().getName());
			}
		}
		trace(true, "Leaving " + METHOD_NAME + ".");
	}

	/**
	 * Set a byte field value an a MCDValue object from an object.
	 *
	 * @param pMcdValue
	 *            The MCDValue object to set the byte field value.
	 * @param pValue
	 *            An object representing the value to set.
	 * @throws IllegalArgumentException
	 *             If the value could not be converted to the parameters data type.
	 * @throws MCDException
	 *             If the value could not be set for some other reason.
	 */
	private void setValueByteField(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
		final String METHOD_NAME = "setValueByteField(...)";
		trace(true, "Entering " + METHOD_NAME + ".");
		// Accepts a byte[] or a String, and any other type throws IllegalArgumentException. A null
		// pValue throws NullPointerException at getClass().
		if (pValue instanceof byte[])
		{
			pMcdValue.setBytefield((byte[]) pValue);
		}
		else
		{
			if (pValue instanceof String)
			{
				pMcdValue.setValueAsString((String) pValue);
			}
			else
			{
				throw new IllegalArgumentException("Invalid object type for eA_BYTEFIELD assignment: "
						+ pValue.getClass().getName());
			}
		}
		trace(true, "Leaving " + METHOD_NAME + ".");
	}
}
