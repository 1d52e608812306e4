package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDataPrimitive;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashDataBlocks;
import asam.d.MCDDbFlashIdent;
import asam.d.MCDDbFlashIdents;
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
import asam.job.SingleEcuJobTemplate;

import com.softing.dts.DtsDbIdentDescription;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Collects the DATA-BLOCKS, their OWN-IDENTS, the DIAG-COMMs and PARAMs that read each OWN-IDENT,
 * and its expected IDENT-VALUE. The results go into maps keyed by the database objects.
 */
public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate {
	/**
	 * Must be set before prepareProtocolParameterSet or any primitive is created.
	 */
	private MCDLogicalLink logicalLink = null;

	// 1.2 DATA-BLOCKS (Flash Containers) of the current variant.
	private MCDDbFlashDataBlocks dbFlashDataBlocks = null;

	// Programmable reprogrammable DATA-BLOCKS.
	private Map programmableDbFlashDataBlockShortNames = null;
	/**
	 * This map and the TYPE map are keyed by the DATA-BLOCK object. The SHORT-NAME map is keyed by
	 * the name.
	 */
	private Map programmableDbFlashDataBlockLongNames = null;
	private Map programmableDbFlashDataBlockTypes = null;
	/**
	 * SHORT-NAMEs in the order the blocks were read. Duplicates are kept.
	 */
	private ArrayList programmableDbFlashDataBlockNames = null;

	// If true, the job will assume that the PDU-API firmware using ISO 22900-2
	// COMPARAMs is used,
	// else that the proprietary Softing EIDBSS firmware is used.
	private boolean isPduApiUsed = false;

	// Save the current value of the parameter NumberOfErrorRepetitions.
	private long savedNumberOfErrorRepetitions = 0;

	// Own-Idents of all DATA-BLOCKS.
	private Map dbOwnIdents = null;

	// Database object references of the short names of the OWN-IDENTS.
	private Map dbOwnIdentShortNames = null;

	// Database object references of the long names of the OWN-IDENTS.
	private Map dbOwnIdentLongNames = null;

	// Database object references of the DIAG-COMM that can be used to read the
	// OWN-IDENTS.
	private Map dbOwnIdentDiagComms = null;

	// SHORT-NAMEs of the response PARAMs that hold the OWN-IDENTS.
	private Map dbOwnIdentResponseParameters = null;

	// Database object references of the PARAMs that can be used to read the OWN-IDENTS.
	// The database object references of the parameters refer to DIAG-COMM that are
	// used to read the OWN-IDENTs.
	private Map dbOwnIdentResponseParametersOfDiagComms = null;

	// Read OWN-IDENT values.
	private Map identValues = null;

	private MCDProtocolParameterSet protocolParameterSet = null;

	private MCDStartCommunication startCommunication = null;

	private MCDStopCommunication stopCommunication = null;

	/**
	 * Returns false on the first failing step. The SHORT-NAME entries are already stored when a
	 * later TYPE lookup fails. dbFlashDataBlocks and the name and type collections start null and
	 * must be created before this is called.
	 */
	private boolean readDataBlockByIndex(int pIndex) {
		MCDDbFlashDataBlock dbDataBlock = null;
		String dbDataBlockShortName = null;
		String dbDataBlockLongName = null;
		String dbDataBlockType = null;

		trace(true, "Entering readDataBlockByIndex(...).");

		// 1.2.1 Read the DATA-BLOCK from the database.
		try {
			dbDataBlock = dbFlashDataBlocks.getItemByIndex(pIndex);
		} catch (MCDException e1) {
			debug(true, "Error reading DATABLOCK with index " + pIndex + ".");
			logThrowable(e1);
			return false;
		}

		// 1.2.2 Determine the SHORT-NAME of the DATA-BLOCK.
		try {
			dbDataBlockShortName = dbDataBlock.getShortName();
			// This map is keyed by SHORT-NAME, so a later block with the same name replaces the
			// earlier one here. The list below keeps both.
			programmableDbFlashDataBlockShortNames.put(dbDataBlockShortName, dbDataBlock);
			programmableDbFlashDataBlockNames.add(dbDataBlockShortName);
		} catch (MCDException e1) {
			debug(true, "Error getting SHORT-NAME DATABLOCK with index " + pIndex + ".");
			logThrowable(e1);
			return false;
		}

		// 1.2.3 Determine the LONG-NAME of the DATA-BLOCK.
		dbDataBlockLongName = dbDataBlock.getLongName();
		if (dbDataBlockLongName == null) {
			// A missing LONG-NAME does not fail the read. "" is stored in its place.
			programmableDbFlashDataBlockLongNames.put(dbDataBlock, "");
			debug(true, "Error getting LONG-NAME DATABLOCK with index " + pIndex + ".");
		} else {
			programmableDbFlashDataBlockLongNames.put(dbDataBlock, dbDataBlockLongName);
		}

		// 1.2.4 Determine the TYPE of the DATA-BLOCK.
		try {
			dbDataBlockType = dbDataBlock.getDataBlockType();
			programmableDbFlashDataBlockTypes.put(dbDataBlock, dbDataBlockType);
		} catch (MCDException e1) {
			debug(true, "Error determining TYPE of DATABLOCK with index " + pIndex + ".");
			logThrowable(e1);
			return false;
		}

		trace(true, "Leaving readDataBlockByIndex(...).");
		return true;
	}

	/** Read the OWN-IDENT of the DATA-BLOCK. */
	private boolean readOwnIdents(MCDDbFlashDataBlock pDbFlashDataBlock) {
		MCDDbFlashIdents currentDbOwnIdents = null;
		long currentNumberOfOwnIdents = 0;
		MCDDbFlashIdent currentDbOwnIdent = null;
		Set ownIdentsOfCurrentDataBlock = null;

		trace(true, "Entering readOwnIdents(...).");

		// 1.2.1 Read OWN-IDENTs of the DATA-BLOCK.
		try {
			currentDbOwnIdents = pDbFlashDataBlock.getDbOwnIdents();
		} catch (MCDException e) {
			debug(true, "Error determining OWN-IDENTS of the DATA-BLOCK.");
			logThrowable(e);
			return false;
		}

		if (currentDbOwnIdents == null) {
			error(true, "MCDDbFlashDataBlock.getDbOwnIdents() returned null!");
			return false;
		}

		// 1.2.2 Determine the number of OWN-IDENTs of the DATA-BLOCK.
		try {
			// The count is a long, so it is checked against Integer.MAX_VALUE before the int loop.
			currentNumberOfOwnIdents = currentDbOwnIdents.getCount();
		} catch (MCDException e) {
			debug(true, "Error determining number of OWN-IDENTS.");
			logThrowable(e);
			return false;
		}
		debug(true, "Got " + currentNumberOfOwnIdents + " OWN-IDENTS.");

		// No OWN-IDENTS: store null for the DATA-BLOCK.
		if (currentNumberOfOwnIdents == 0) {
			// A null value means the DATA-BLOCK was read and has no OWN-IDENTS. A block whose read
			// failed gets no key at all, so use containsKey to tell the two apart.
			dbOwnIdents.put(pDbFlashDataBlock, null);
			return true;
		}
		// The loop below uses an int index.
		if (currentNumberOfOwnIdents > Integer.MAX_VALUE) {
			fatal(true, "The DATA-BLOCK contains " + currentNumberOfOwnIdents + " OWN-IDENTS. Only "
					+ Integer.MAX_VALUE + " are supported.");
			return false;
		}

		ownIdentsOfCurrentDataBlock = new HashSet();

		// 1.2.3 READ EACH OWN-IDENT.
		for (int i = 0; i < currentNumberOfOwnIdents; i++) {
			// The int index widens to the long parameter. The first failing OWN-IDENT aborts the
			// loop, and no dbOwnIdents entry is made for this block. Entries already written to
			// the name, DIAG-COMM, PARAM and value maps for earlier idents remain.
			currentDbOwnIdent = readOwnIdent(currentDbOwnIdents, i);
			if (currentDbOwnIdent == null) {
				debug(true, "Error getting OWN-IDENT with index " + i + ".");
				return false;
			}
			// The set keeps no index order.
			ownIdentsOfCurrentDataBlock.add(currentDbOwnIdent);
		}

		/* The OWN-IDENTS of the current DATA-BLOCK. */
		dbOwnIdents.put(pDbFlashDataBlock, ownIdentsOfCurrentDataBlock);

		trace(true, "Leaving readOwnIdents(...).");
		return true;
	}

	/**
	 * Returns null on failure. On success the short name, long name, DIAG-COMM, response PARAM and
	 * value maps all hold an entry for the returned object.
	 */
	private MCDDbFlashIdent readOwnIdent(MCDDbFlashIdents pDbFlashIdents, long pIndex) {
		MCDDbFlashIdent currentDbOwnIdent = null;
		String dbOwnIdentShortName = null;
		String dbOwnIdentLongName = null;

		trace(true, "Entering readOwnIdent(...).");

		// 1.2.3.1 Read the OWN-IDENT.
		debug(true, "Reading OWN-IDENT with index " + pIndex + ".");
		try {
			currentDbOwnIdent = pDbFlashIdents.getItemByIndex(pIndex);
		} catch (MCDException e1) {
			debug(true, "Error getting OWN-IDENT with index " + pIndex + ".");
			logThrowable(e1);
			return null;
		}
		if (currentDbOwnIdent == null) {
			error(true, "MCDDbFlashIdents.getItemByIndex() returned null!");
			return null;
		}

		// 1.2.3.2 Determine the SHORT-NAME of the OWN-IDENT.
		try {
			dbOwnIdentShortName = currentDbOwnIdent.getShortName();
		} catch (MCDException e1) {
			debug(true, "Error determining SHORT-NAME of OWN-IDENT with index " + pIndex + ".");
			logThrowable(e1);
			// dbOwnIdentShortName is still null here, so the null check below also runs. The entry
			// is then written again as "".
			dbOwnIdentShortNames.put(currentDbOwnIdent, "");
		}
		// A missing SHORT-NAME does not abort the read. "" is used as the key text in the logs and
		// maps instead.
		if (dbOwnIdentShortName == null) {
			error(true, "MCDDbFlashIdent.getShortName() returned null!");
			dbOwnIdentShortName = "";
		}
		dbOwnIdentShortNames.put(currentDbOwnIdent, dbOwnIdentShortName);

		// 1.2.3.3 Determine the LONG-NAME of the OWN-IDENT.
		// The LONG-NAME can be null!
		dbOwnIdentLongName = currentDbOwnIdent.getLongName();
		if (dbOwnIdentLongName == null) {
			dbOwnIdentLongName = "";
		}
		debug(true, "Name of OWN-IDENT: " + dbOwnIdentShortName + " (" + dbOwnIdentLongName + ")");
		dbOwnIdentLongNames.put(currentDbOwnIdent, dbOwnIdentLongName);

		// 1.2.3.4 Determine the IDENT-DESC of the OWN-IDENT.
		// 1.2.3.4.1 Read the IDENT-DESC.
		debug(true, "Reading IDENT-DESC of " + dbOwnIdentShortName + ".");
		// The IDENT-DESC is read before the IDENT-VALUE. If it fails, the short and long names
		// stored above remain in their maps.
		if (!readIdentDescription(currentDbOwnIdent, dbOwnIdentShortName)) {
			debug(true, "Error reading IDENT-DESC of " + dbOwnIdentShortName + ".");
			return null;
		}

		// 1.2.3.5 Determine the IDENT-VALUE.
		debug(true, "Reading IDENT-VALUE of " + dbOwnIdentShortName + ".");
		if (!readIdentValues(currentDbOwnIdent, dbOwnIdentShortName)) {
			debug(true, "Error reading IDENT-VALUE of " + dbOwnIdentShortName + ".");
			return null;
		}

		trace(true, "Leaving readOwnIdent(...).");
		return currentDbOwnIdent;
	}

	/**
	 * The three maps are written only after every lookup has succeeded. A failure therefore leaves
	 * none of them changed for this OWN-IDENT.
	 */
	private boolean readIdentDescription(MCDDbFlashIdent pDbFlashIdent, String pDbFlashIdentShortName) {
		DtsDbIdentDescription dbIdentDescription = null;
		MCDDbDataPrimitive dbDataPrimitive = null;
		MCDDbResponseParameter dbResponseParameter = null;
		String dbResponseParameterShortName = null;
		Set dbRequestParametersOfDiagComm = null;

		trace(true, "Entering readIdentDescription(...).");

		// 1.2.3.4.2 Determine the database object of the IDENT-DESC.
		try {
			// The cast fails with ClassCastException if the server returns another implementation.
			// The MCDException handler below does not catch that.
			dbIdentDescription = (DtsDbIdentDescription) pDbFlashIdent.getReadDbIdentDescription();
		} catch (MCDException e) {
			debug(true, "Error determining IDENT-DESC of OWN-IDENT with the SHORT-NAME " + pDbFlashIdentShortName
					+ ".");
			logThrowable(e);
			return false;
		}

		if (dbIdentDescription == null) {
			error(true, "MCDDbFlashIdent.getReadDbIdentDescription() returned null!");
			return false;
		}

		// 1.2.3.4.3 Determine the DIAG-COMM referenced by the IDENT-DESC.
		try {
			dbDataPrimitive = dbIdentDescription.getDbDataPrimitive();
		} catch (MCDException e) {
			debug(true, "Error determining the DIAG-COMM referenced by the IDENT-DESC of the "
					+ "OWN-IDENT with the SHORT-NAME " + pDbFlashIdentShortName + ".");
			logThrowable(e);
			return false;
		}

		if (dbDataPrimitive == null) {
			error(true, "MCDDbIdentDescription.getDbDataPrimitive() returned null!");
			return false;
		}

		// 1.2.3.4.4 Determine the PARAM referenced by the IDENT-DESC.
		try {
			dbResponseParameter = (MCDDbResponseParameter) dbIdentDescription.getDbResponseParameter();
		} catch (MCDException e) {
			debug(true, "Error determining the PARAM referenced by the IDENT-DESC of the "
					+ "OWN-IDENT with the SHORT-NAME " + pDbFlashIdentShortName + ".");
			logThrowable(e);
			return false;
		}

		if (dbResponseParameter == null) {
			error(true, "MCDDbIdentDescription.getDbRequestParameter() returned null!");
			return false;
		}

		// 1.2.3.4.5 Determine the SHORT-NAME of the RESPONSE-PARAM.
		try {
			dbResponseParameterShortName = dbResponseParameter.getShortName();
		} catch (MCDException e) {
			debug(true, "Error determining SHORT-NAME of database object of response parameter.");
			logThrowable(e);
			return false;
		}

		if (dbResponseParameterShortName == null) {
			error(true, "MCDDbResponseParameter.getShortName() returned null!");
			return false;
		}

		// Save the DIAG-COMM of the OWN-IDENT.
		dbOwnIdentDiagComms.put(pDbFlashIdent, dbDataPrimitive);

		// Save the response PARAM name of the OWN-IDENT.
		dbOwnIdentResponseParameters.put(pDbFlashIdent, dbResponseParameterShortName);

		// If the DIAG-COMM is already stored, use the same hash set!
		if (dbOwnIdentResponseParametersOfDiagComms.containsKey(dbDataPrimitive)) {
			// There is one set per DIAG-COMM. Every OWN-IDENT read through the same DIAG-COMM adds
			// its PARAM name to the shared set, and equal names collapse into one entry.
			dbRequestParametersOfDiagComm = (Set) dbOwnIdentResponseParametersOfDiagComms.get(dbDataPrimitive);
		} else {
			dbRequestParametersOfDiagComm = new HashSet();
			dbOwnIdentResponseParametersOfDiagComms.put(dbDataPrimitive, dbRequestParametersOfDiagComm);
		}

		// Save PARAM names referring to the current DIAG-COMM.
		dbRequestParametersOfDiagComm.add(dbResponseParameterShortName);

		trace(true, "Leaving readIdentDescription(...).");
		return true;
	}

	/**
	 * Stores the single IDENT-VALUE of the OWN-IDENT as a string. Returns false on any failure, or
	 * when the count is not exactly one.
	 */
	private boolean readIdentValues(MCDDbFlashIdent pDbFlashIdent, String pDbFlashIdentShortName) {
		MCDValues identMcdValues = null;
		long numberOfIdentValues = 0;
		String identValue = null;

		trace(true, "Entering readIdentValues(...).");

		// 1.2.3.5.1 Determine the IDENT-VALUES of the OWN-IDENT.
		try {
			identMcdValues = pDbFlashIdent.getIdentValues();
		} catch (MCDException e) {
			debug(true, "Error determining IDENT-VALUES of OWN-IDENT with the SHORT-NAME " + pDbFlashIdentShortName
					+ ".");
			logThrowable(e);
			return false;
		}

		if (identMcdValues == null) {
			error(true, "MCDDbFlashIdent.getIdentValues() returned null!");
			return false;
		}

		// 1.2.3.5.2 Determine the number of IDENT-VALUES.
		try {
			numberOfIdentValues = identMcdValues.getCount();
			debug(true, "Found " + numberOfIdentValues + " IDENT-VALUES.");
		} catch (MCDException e) {
			debug(true, "Error determining number of IDENT-VALUES for " + "OWN-IDENT with the SHORT-NAME "
					+ pDbFlashIdentShortName + ".");
			logThrowable(e);
			return false;
		}

		// Exactly one IDENT-VALUE is accepted. Zero or more than one returns false, which makes
		// readOwnIdent return null and readOwnIdents fail for the whole DATA-BLOCK.
		if (numberOfIdentValues == 0) {
			warn(true, "The OWN-IDENT with the SHORT-NAME " + pDbFlashIdentShortName + " does not contain any "
					+ "IDENT-VALUES!");
			return false;
		} else if (numberOfIdentValues > 1) {
			error(true, "The OWN-IDENT with the SHORT-NAME " + pDbFlashIdentShortName + "  contains "
					+ numberOfIdentValues + " IDENT-VALUES, "
					+ "but OWN-IDENTs may only have a single IDENT-VALUE.");
			return false;
		}

		// 1.2.3.5.3 Read the IDENT-VALUE.
		// The number of IDENT-VALUES is always one!
		identValue = readIdentValue(identMcdValues, 0);
		// Null here covers both an exception in readIdentValue and a null string from
		// getValueAsString().
		if (identValue == null) {
			debug(true, "Error getting String value of IDENT-VALUE with index 0.");
			return false;
		}

		/* IDENT-VALUES of the OWN-IDENTS (at most one). */
		identValues.put(pDbFlashIdent, identValue);

		trace(true, "Leaving readIdentValues(...).");
		return true;
	}

	/**
	 * Returns null on any failure, and also when the server returns a null string.
	 */
	private String readIdentValue(MCDValues pMcdValues, long pIndex) {
		MCDValue identMcdValue = null;
		String identValue = null;

		trace(true, "Entering readIdentValue(...).");

		// 1.2.3.5.3.1 Get IDENT-VALUE from database.
		try {
			identMcdValue = pMcdValues.getItemByIndex(pIndex);
		} catch (MCDException e1) {
			debug(true, "Error getting IDENT-VALUE with index " + pIndex + ".");
			logThrowable(e1);
			return null;
		}

		if (identMcdValue == null) {
			error(true, "MCDValues.getItemByIndex() returned null!");
			return null;
		}

		// 1.2.3.5.3.2 Get String value of IDENT-VALUE.
		try {
			identValue = identMcdValue.getValueAsString();
		} catch (MCDException e1) {
			debug(true, "Error getting String value of IDENT-VALUE with index " + pIndex + ".");
			logThrowable(e1);
			return null;
		}

		// The null is still returned, and the caller treats it as a failure.
		if (identValue == null) {
			error(true, "MCDValue.getValueAsString() returned null!");
		}

		trace(true, "Leaving readIdentValue(...).");
		return identValue;
	}

	/**
	 * Detects the firmware from the presence of CP_ModifyTiming and then saves the current
	 * repetition count. An MCDException from creation, fetching or reading the saved count
	 * propagates to the caller. Each call replaces protocolParameterSet.
	 */
	private void prepareProtocolParameterSet() throws MCDException {
		MCDRequestParameter reqParam = null;
		MCDValue paramValue = null;
		String modifyTiming = null;

		trace(true, "Entering prepareProtocolParameterSet(...).");

		// 1193: primitive type of the protocol parameter set.
		protocolParameterSet = (MCDProtocolParameterSet) logicalLink.createDiagComPrimitiveByType(1193);

		// Fetch all COMPARAM values from the D-Server firmware into the
		// current data cache of the interface.
		protocolParameterSet.fetchValuesFromInterface();

		// Try to read ISO 22900-2 parameter CP_ModifyTiming.
		try {
			// Only this lookup throws when CP_ModifyTiming is absent, so isPduApiUsed is set to
			// true after it succeeds. Any MCDException later in this block, from getValue() or
			// getUnicode2string(), also lands in the catch and sets the flag back to false.
			reqParam = protocolParameterSet.getRequest().getRequestParameters().getItemByName("CP_ModifyTiming");
			// If the parameter was not found, MCDException will be thrown.
			// In this case the Softing Firmware is used.

			// PDU-API firmware with ISO 22900-2 COMPARAMs.
			isPduApiUsed = true;
			info(true, "Using PDU-API firmware with ISO 22900-2 COMPARAMs.");

			paramValue = reqParam.getValue();
			modifyTiming = paramValue.getUnicode2string();
			// Only the exact, case-sensitive string "Enabled" counts as enabled. Every other value
			// takes the warning branch.
			if (modifyTiming.equals("Enabled")) {
				info(true, "The PDU-API firmware will modify the session timings " + "automatically.");
			} else {
				warn(true, "The PDU-API firmware will NOT modify the session timings " + "automatically.");
				warn(true, "They will be modified by the job.");
			}
		} catch (MCDException mcde) {
			// Proprietary Softing EIDBSS firmware.
			isPduApiUsed = false;
			info(true, "Using Softing EIDBSS firmware with proprietary COMPARAMs.");
		}

		debug(true, "Saving initial COMPARAM values.");
		// The saved repetition count is read from a different COMPARAM depending on the firmware,
		// so this must stay after the detection above.
		if (isPduApiUsed) {
			// The PDU-API firmware uses CP_RepeatReqCountApp instead of the
			// COMPARAM NumberOfErrorRepetitions.
			savedNumberOfErrorRepetitions = getProtocolParameterUint32(protocolParameterSet, "CP_RepeatReqCountApp");
		} else {
			savedNumberOfErrorRepetitions = getProtocolParameterUint32(protocolParameterSet,
					"NumberOfErrorRepetitions");
		}

		trace(true, "Leaving prepareProtocolParameterSet(...).");
	}

	/**
	 * This only creates the primitive; nothing here executes it.
	 */
	private MCDStartCommunication startCommunication(MCDLogicalLink pLogicalLink) throws MCDException {
		MCDStartCommunication startCommunicationTmp = null;

		trace(true, "Entering startCommunication(...).");
		// 1201: primitive type of StartCommunication.
		startCommunicationTmp = (MCDStartCommunication) pLogicalLink.createDiagComPrimitiveByType(1201);
		trace(true, "Leaving startCommunication(...).");
		return startCommunicationTmp;
	}

	/**
	 * This only creates the primitive; nothing here executes it.
	 */
	private MCDStopCommunication stopCommunication(MCDLogicalLink pLogicalLink) throws MCDException {
		MCDStopCommunication stopCommunicationTmp = null;

		trace(true, "Entering stopCommunication(...).");
		// 1202: primitive type of StopCommunication.
		stopCommunicationTmp = (MCDStopCommunication) pLogicalLink.createDiagComPrimitiveByType(1202);
		trace(true, "Leaving stopCommunication(...).");
		return stopCommunicationTmp;
	}

	/**
	 * Returns null instead of throwing when creation fails, so callers must check the result.
	 */
	private MCDDataPrimitive createDataPrimitiveByDbObject(MCDLogicalLink pLogicalLink,
			MCDDbDataPrimitive pDbDataPrimitive) {
		MCDDataPrimitive dataPrimitive = null;
		try {
			dataPrimitive = (MCDDataPrimitive) pLogicalLink.createDiagComPrimitiveByDbObject(pDbDataPrimitive);
		} catch (MCDException e) {
			debug(true, "Error creating data primitive from database object.");
			logThrowable(e);
		}
		return dataPrimitive;
	}

	/**
	 * Returns null instead of throwing when no service with this SHORT-NAME can be created.
	 */
	private MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName) {
		MCDService service = null;
		try {
			service = (MCDService) pLogicalLink.createDiagComPrimitiveByName(pServiceShortName);
		} catch (MCDException e) {
			debug(true, "Error creating service with SHORT-NAME: " + pServiceShortName);
			logThrowable(e);
		}
		return service;
	}

	/**
	 * Sets the value of the request parameter with the given name. The method decodes the type of the parameter and
	 * assigns the passed value object according to that type.
	 */
	private void setRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, Object pValue)
			throws IllegalArgumentException, MCDException {
		trace(true, "Entering setRequestParameter(...).");

		// Get request parameter.
		MCDRequestParameter requestParameter = getRequestParameter(pDiagComPrimitive, pRequestParameterName);
		// The value object is changed in place by the setters below. It only reaches the primitive
		// through setValue at the end, so that call must stay after the switch.
		MCDValue value = requestParameter.getValue();
		// Dispatch on the numeric MCDDataType code of the value.
		switch (value.getDataType()) {
		case 1:
			setValueAsciiString(value, pValue);
			break;
		case 2:
			setValueBitField(value, pValue);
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
		case 14:
			setValueUnicode2String(value, pValue);
			break;
		case 19:
			setValueBoolean(value, pValue);
			break;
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
		// These known codes are rejected by name. Any other code falls to the default branch.
		case 255:
			throw new IllegalArgumentException(
					"Parameter of MCDDataType \"" + decodeMcdDataType(value.getDataType()) + "\" is not directly "
							+ "assignable!");
		default:
			// The code is shown in upper-case hex; for example, 26 is reported as "0x1A".
			throw new IllegalArgumentException(
					"Parameter has unknown MCDDataType: 0x" + Integer.toHexString(value.getDataType()).toUpperCase());
		}
		// Write the parameter back to the diagnostic primitive
		requestParameter.setValue(value);

		trace(true, "Leaving setRequestParameter(...).");
	}

	private void setValueAsciiString(MCDValue pMcdValue, Object pValue)
			throws IllegalArgumentException, MCDException {
		trace(true, "Entering setValueAsciiString(...).");
		// A null pValue fails instanceof, and pValue.getClass() then throws NullPointerException
		// rather than IllegalArgumentException.
		if (pValue instanceof String) {
			pMcdValue.setAsciistring((String) pValue);
		} else {
			throw new IllegalArgumentException(
					"Invalid object type for eA_ASCIISTRING assignment: " + pValue.getClass().getName());
		}
		trace(true, "Leaving setValueAsciiString(...).");
	}

	private void setValueBitField(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
		trace(true, "Entering setValueBitField(...).");
		// A byte[] is set as raw bits. A String is handed to setValueAsString for the server to
		// convert.
		if (pValue instanceof byte[]) {
			pMcdValue.setBitfield((byte[]) pValue);
		} else if (pValue instanceof String) {
			pMcdValue.setValueAsString((String) pValue);
		} else {
			throw new IllegalArgumentException(
					"Invalid object type for eA_BITFIELD assignment: " + pValue.getClass().getName());
		}
		trace(true, "Leaving setValueBitField(...).");
	}

}
