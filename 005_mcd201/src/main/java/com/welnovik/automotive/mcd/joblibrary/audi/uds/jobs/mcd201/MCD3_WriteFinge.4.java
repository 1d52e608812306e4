package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDService;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;

import com.softing.dts.DtsParameter;
import com.softing.dts.DtsRequestParameter;
import java.util.StringTokenizer;

public class MCD3_WriteFinge implements SingleEcuJobTemplate {
	//-----------------------------------------------------------------
	// member variables
	//-----------------------------------------------------------------

	protected int vwDeviceNumber = (int) 0x001FFFFF;
	protected short importerNumber = (short) 0x0000003FF;
	protected int workshopNumber = 99999;
	/**
	 * Date fields default to 0, which BCD-encodes to 0x00.
	 */
	protected byte year = 0;
	protected byte month = 0;
	protected byte day = 0;

	//-----------------------------------------------------------------
	// protected methods
	//-----------------------------------------------------------------

	/**
	 * Creates a write data by identifier service and sets its data record parameters from the stored
	 * fingerprint values.
	 * 
	 * @param pLogicalLink
	 *          The logical link on which to add the service.
	 * @param pDataIdentifier
	 *          The name of the data identifier.
	 * @return The service or null in case of failure.
	 */
	protected MCDService writeDataByIdentifier(MCDLogicalLink pLogicalLink, String pDataIdentifier) {
		MCDService writeDataByIdentifier = null;
		MCDRequestParameter param_recordDataIdentifer = null;
		MCDValue recordDataIdentifier = null;
		MCDRequestParameter param_dataRecord = null;
		MCDRequestParameters params_tableRow = null;
		String tableRow = null;

		trace(true, "Entering writeDataByIdentifier(...).");
		// Create the service.
		writeDataByIdentifier = createService( pLogicalLink, "DiagnServi_WriteDataByIdentECUIdent");
		if (writeDataByIdentifier == null) {
			return writeDataByIdentifier;
		}
		// Try to dump all request parameters.
		try {
			// The parameter dump is diagnostic only; its failure is logged and the build
			// continues.
			listRequestParameters( writeDataByIdentifier.getRequest().getRequestParameters());
		} catch (MCDException e) {
			logThrowable( e);
		}
		// Get Param_RecorDataIdent
		try {
			param_recordDataIdentifer = writeDataByIdentifier.getRequest().getRequestParameters().getItemByName( "Param_RecorDataIdent");
		} catch (MCDException e) {
			fatal( true, "Error getting parameter with SHORT-NAME \"Param_RecorDataIdent\".");
			logThrowable( e);
			// Every failure after the service exists removes it from the logical link before
			// returning null, so the caller never gets a half-filled service.
			try {
				pLogicalLink.removeDiagComPrimitive( writeDataByIdentifier);
			} catch (MCDException e1) {
				fatal( true, "Error removing diagComPrimitive from logical link.");
				logThrowable( e1);
			}
			return null;
		}
		// Create value for Param_RecorDataIdent.
		try {
			recordDataIdentifier = param_recordDataIdentifer.createValue();
		} catch (MCDException e) {
			fatal( true, "Error creating parameter value for \"Param_RecorDataIdent\".");
			logThrowable( e);
			try {
				pLogicalLink.removeDiagComPrimitive( writeDataByIdentifier);
			} catch (MCDException e1) {
				fatal( true, "Error removing diagComPrimitive from logical link.");
				logThrowable( e1);
			}
			return null;
		}
		// Set value to Param_RecorDataIdent.
		try {
			// pDataIdentifier is a name here, not a numeric ID. It is set as text and is also the
			// source of the table row short name below.
			recordDataIdentifier.setValueAsString( pDataIdentifier);
		} catch (MCDException e) {
			fatal( true, "Error setting value to parameter \"Param_RecorDataIdent\".");
			logThrowable( e);
			try {
				pLogicalLink.removeDiagComPrimitive( writeDataByIdentifier);
			} catch (MCDException e1) {
				fatal( true, "Error removing diagComPrimitive from logical link.");
				logThrowable( e1);
			}
			return null;
		}
		// Set Param_RecorDataIdent in service.
		try {
			param_recordDataIdentifer.setValue( recordDataIdentifier);
		} catch (MCDException e) {
			fatal( true, "Error setting parameter value of \"Param_RecorDataIdent\".");
			logThrowable( e);
			try {
				pLogicalLink.removeDiagComPrimitive( writeDataByIdentifier);
			} catch (MCDException e1) {
				fatal( true, "Error removing diagComPrimitive from logical link.");
				logThrowable( e1);
			}
			return null;
		}
		// generate the short name of the TABLE-ROW
		tableRow = longName2ShortName( "TABROW_", pDataIdentifier);
		// get Param_DataRecor
		try {
			param_dataRecord = writeDataByIdentifier.getRequest().getRequestParameters().getItemByName( "Param_DataRecor");
		} catch (MCDException e) {
			fatal( true, "Error getting parameter with SHORT-NAME \"Param_DataRecor\".");
			logThrowable( e);
			try {
				pLogicalLink.removeDiagComPrimitive( writeDataByIdentifier);
			} catch (MCDException e1) {
				fatal( true, "Error removing diagComPrimitive from logical link.");
				logThrowable( e1);
			}
			return null;
		}
		debug(true, "Getting parameter types...");
		// Diagnostic output only. An MCDException here is logged and does not stop the build; the
		// actual lookup is repeated at 155.
		try {
			debug(true, "type of Param_DataRecor: " + decodeMcdDataType( param_dataRecord.getType()));
			debug(true, "PARAMs of Param_DataRecor:");
			listRequestParameters( param_dataRecord.getParameters());
			MCDRequestParameter param_tableRow = param_dataRecord.getParameters().getItemByName( tableRow);
			debug(true, "type of " + tableRow + ": " + decodeMcdDataType( param_tableRow.getType()));
			debug(true, "PARAMs of " + tableRow + ":");
			listRequestParameters( param_tableRow.getParameters());
			if (param_dataRecord instanceof DtsParameter) {
				debug(true, "Param_DataRecor is a DtsParameter.");
			}
			if (param_dataRecord instanceof DtsRequestParameter) {
				debug(true, "Param_DataRecor is a DtsRequestParameter.");
			}
		} catch (MCDException e) {
			logThrowable( e);
		}
		// get TABLE-ROW Param for Param_DataRecor
		try {
			params_tableRow = param_dataRecord.getParameters().getItemByName( tableRow).getParameters();
		} catch (MCDException e) {
			fatal( true, "Error getting TABLE-ROW parameters of \"Param_DataRecor\".");
			logThrowable( e);
			try {
				pLogicalLink.removeDiagComPrimitive( writeDataByIdentifier);
			} catch (MCDException e1) {
				fatal( true, "Error removing diagComPrimitive from logical link.");
				logThrowable( e1);
			}
			return null;
		}
		
		// set parameters in Param_DataRecor
		try {
			// Fills the row from the fields of this object, not from arguments.
			setDataRecordParameters( params_tableRow);
		} catch (MCDException e) {
			fatal( true, "Error setting parameters of \"Param_DataRecor\".");
			logThrowable( e);
			try {
				pLogicalLink.removeDiagComPrimitive( writeDataByIdentifier);
			} catch (MCDException e1) {
				fatal( true, "Error removing diagComPrimitive from logical link.");
				logThrowable( e1);
			}
			return null;
		}
		trace(true, "Leaving writeDataByIdentifier(...).");

		return writeDataByIdentifier;
	}

	/**
	 * Creates a write data by identifier service. The parameter dataRecord must be a byte array of correct
	 * size according to the identifier.
	 * 
	 * @param pLogicalLink
	 *          The logical link on which to add the service.
	 * @param pDataIdentifier
	 *          The value of the data identifier to be written.
	 * @param pDataRecord
	 *          The byte array with the data record.
	 * @return The service or null in case of failure.
	 */
	protected MCDService writeDataByIdentifier(MCDLogicalLink pLogicalLink, int pDataIdentifier, byte[] pDataRecord) throws MCDException {
		MCDService writeDataByIdentifier = null;

		trace(true, "Entering writeDataByIdentifier(...).");
		// Create the service.
		writeDataByIdentifier = createService( pLogicalLink, "DiagnServi_WriteDataByIdentGenerServi");
		// Fall back to the other service short name.
		if (writeDataByIdentifier == null) {
			writeDataByIdentifier = createService( pLogicalLink, "DiagnServi_WriteDataByIdent");
		}
		if (writeDataByIdentifier == null) {
			return writeDataByIdentifier;
		}
		// Set DID
		debug(true, "Setting DID: 0x" + Integer.toHexString( pDataIdentifier).toUpperCase());
		// Setter failures propagate as MCDException. Unlike the string overload, no removal from
		// the link is attempted here.
		setRequestParameterUint32( writeDataByIdentifier, "Param_RecorDataIdent", pDataIdentifier);
		// Set DATA-RECOR
		setRequestParameterBytefield( writeDataByIdentifier, "Param_DataRecor", pDataRecord);

		trace(true, "Leaving writeDataByIdentifier(...).");
		return writeDataByIdentifier;
	}

	/**
	 * Sets each data record parameter by its short name.
	 * 
	 * @param pDataRecordParameters
	 *          The data record parameters.
	 */
	protected void setDataRecordParameters(MCDRequestParameters pDataRecordParameters) throws MCDException {
		MCDRequestParameter param = null;

		trace(true, "Entering setDataRecordParameters(...).");

		// Each parameter of the row is dispatched by short name. A name not listed here throws
		// IllegalArgumentException, which is unchecked and is not caught by the MCDException
		// handlers of the caller.
		for (int i = 0; i < pDataRecordParameters.getCount(); i++) {
			param = pDataRecordParameters.getItemByIndex( i);
			// Use the values stored in the fields.
			if (param.getShortName().equals( "Param_ProgrDate")) {
				// Date structures are filled through their nested parameters, while Param_Year,
				// Param_Month and Param_Day at the top level are written into the same row set.
				setProgrammingDate( param.getParameters(), year, month, day);
			} else if (param.getShortName().equals( "Param_Date")) {
				setProgrammingDate( param.getParameters(), year, month, day);
			} else if (param.getShortName().equals( "Param_RepaiShopCodeOrTesteSeriaNumbe")) {
				// The nested repair shop fields are written only when getType() returns 17.
				// Otherwise this parameter is left unset.
				if (param.getType() == 17) {
					setRepairShopCodeOrTesterSerialNumber( param.getParameters(), vwDeviceNumber, importerNumber, workshopNumber);
				}
			} else if (param.getShortName().equals( "Param_Year")) {
				setYear( pDataRecordParameters, year);
			} else if (param.getShortName().equals( "Param_Month")) {
				setMonth( pDataRecordParameters, month);
			} else if (param.getShortName().equals( "Param_Day")) {
				setDay( pDataRecordParameters, day);
			} else if (param.getShortName().equals( "Param_VWDevicNumbe")) {
				setVwDeviceNumber( pDataRecordParameters, vwDeviceNumber);
			} else if (param.getShortName().equals( "Param_ImporNumbe")) {
				setImporterNumber( pDataRecordParameters, importerNumber);
			} else if (param.getShortName().equals( "Param_WorksNumbe")) {
				setWorkshopNumber( pDataRecordParameters, workshopNumber);
			} else {
				throw new IllegalArgumentException( "Unexpected dataRecord with short name: " + param.getShortName());
			}
		}

		trace(true, "Leaving setDataRecordParameters(...).");
	}

	/**
	 * Set the programming date.
	 * 
	 * @param pProgrammingDateParameters
	 *          The programming date parameters.
	 * @param pYear
	 *          The year value.
	 * @param pMonth
	 *          The month (1 - 12) value.
	 * @param pDay
	 *          The day value.
	 */
	protected void setProgrammingDate(MCDRequestParameters pProgrammingDateParameters, long pYear, long pMonth, long pDay) throws MCDException {
		trace(true, "Entering setProgrammingDate(...).");

		// Each value is written as uint32 into the named child of the given set; the set must
		// contain Param_Year, Param_Month and Param_Day.
		setYear( pProgrammingDateParameters, pYear);
		setMonth( pProgrammingDateParameters, pMonth);
		setDay( pProgrammingDateParameters, pDay);

		trace(true, "Leaving setProgrammingDate(...).");
	}

	/**
	 * Set the year.
	 * 
	 * @param pProgrammingDateParameters
	 *          The programming date parameters.
	 * @param pYear
	 *          The year value.
	 */
	protected void setYear(MCDRequestParameters pProgrammingDateParameters, long pYear) throws MCDException {
		trace(true, "Entering setYear(...).");

		setRequestParameterUint32( pProgrammingDateParameters, "Param_Year", pYear);

		trace(true, "Leaving setYear(...).");
	}

	/**
	 * Set the month.
	 * 
	 * @param pProgrammingDateParameters
	 *          The programming date parameters.
	 * @param pMonth
	 *          The month (1 - 12) value.
	 */
	protected void setMonth(MCDRequestParameters pProgrammingDateParameters, long pMonth) throws MCDException {
		trace(true, "Entering setMonth(...).");

		setRequestParameterUint32( pProgrammingDateParameters, "Param_Month", pMonth);

		trace(true, "Leaving setMonth(...).");
	}

	/**
	 * Set the day.
	 * 
	 * @param pProgrammingDateParameters
	 *          The programming date parameters.
	 * @param pDay
	 *          The day value.
	 */
	protected void setDay(MCDRequestParameters pProgrammingDateParameters, long pDay) throws MCDException {
		trace(true, "Entering setDay(...).");

		setRequestParameterUint32( pProgrammingDateParameters, "Param_Day", pDay);

		trace(true, "Leaving setDay(...).");
	}

	/**
	 * Sets vw device number, importer number and workshop number as the parameters repair shop code or
	 * tester serial number.
	 * 
	 * @param pRepairShopCodeOrTesterSerialNumberParameters
	 *          The repair shop code or tester serial number parameters.
	 * @param pVwDeviceNumber
	 *          The new VW device number value.
	 * @param pImporterNumber
	 *          The new importer number value.
	 * @param pWorkshopNumber
	 *          The new workshop number value.
	 */
	protected void setRepairShopCodeOrTesterSerialNumber(MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters, long pVwDeviceNumber, long pImporterNumber, long pWorkshopNumber) throws MCDException {

		trace(true, "Entering setRepairShopCodeOrTesterSerialNumber(...).");

		// The given set must contain Param_VWDevicNumbe, Param_ImporNumbe and Param_WorksNumbe.
		setVwDeviceNumber( pRepairShopCodeOrTesterSerialNumberParameters, pVwDeviceNumber);
		setImporterNumber( pRepairShopCodeOrTesterSerialNumberParameters, pImporterNumber);
		setWorkshopNumber( pRepairShopCodeOrTesterSerialNumberParameters, pWorkshopNumber);

		trace(true, "Leaving setRepairShopCodeOrTesterSerialNumber(...).");
	}

	/**
	 * Set the VW device number.
	 * 
	 * @param pRepairShopCodeOrTesterSerialNumberParameters
	 *          The repair shop code or tester serial number parameters.
	 * @param pVwDeviceNumber
	 *          The new VW device number value.
	 */
	protected void setVwDeviceNumber(MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters, long pVwDeviceNumber) throws MCDException {
		trace(true, "Entering setVwDeviceNumber(...).");

		setRequestParameterUint32( pRepairShopCodeOrTesterSerialNumberParameters, "Param_VWDevicNumbe", pVwDeviceNumber);

		trace(true, "Leaving setVwDeviceNumber(...).");
	}

	/**
	 * Set the importer number.
	 * 
	 * @param pRepairShopCodeOrTesterSerialNumberParameters
	 *          The repair shop code or tester serial number parameters.
	 * @param pImporterNumber
	 *          The new importer number value.
	 */
	protected void setImporterNumber(MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters, long pImporterNumber) throws MCDException {
		trace(true, "Entering setImporterNumber(...).");

		setRequestParameterUint32( pRepairShopCodeOrTesterSerialNumberParameters, "Param_ImporNumbe", pImporterNumber);

		trace(true, "Leaving setImporterNumber(...).");
	}

	/**
	 * Set the workshop number.
	 * 
	 * @param pRepairShopCodeOrTesterSerialNumberParameters
	 *          The repair shop code or tester serial number parameters.
	 * @param pWorkshopNumber
	 *          The new workshop number value.
	 */
	protected void setWorkshopNumber(MCDRequestParameters pRepairShopCodeOrTesterSerialNumberParameters, long pWorkshopNumber) throws MCDException {

		trace(true, "Entering setWorkshopNumber(...).");

		setRequestParameterUint32( pRepairShopCodeOrTesterSerialNumberParameters, "Param_WorksNumbe", pWorkshopNumber);

		trace(true, "Leaving setWorkshopNumber(...).");
	}

	/**
	 * Sets a request parameter to an unsigned integer value.
	 * 
	 * @param pRequestParameters
	 *          The parameter set.
	 * @param pRequestParameterName
	 *          The request parameter name.
	 * @param pValue
	 *          The new unsigned integer value (uint32).
	 */
	protected void setRequestParameterUint32(MCDRequestParameters pRequestParameters, String pRequestParameterName, long pValue) throws MCDException {
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		trace(true, "Entering setRequestParameterUint32(...).");

		// Each call creates a fresh value from the parameter and assigns it back, replacing any
		// earlier value.
		requestParameter = pRequestParameters.getItemByName( pRequestParameterName);
		value = requestParameter.createValue();
		value.setUint32( pValue);
		requestParameter.setValue( value);

		trace(true, "Leaving setRequestParameterUint32(...).");
	}

	/**
	 * Sets a request parameter to an unsigned integer value.
	 * 
	 * @param pDiagComPrimitive
	 *          The service.
	 * @param pRequestParameterName
	 *          The request parameter name.
	 * @param pValue
	 *          The new unsigned integer value (uint32).
	 */
	protected void setRequestParameterUint32(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, long pValue) throws MCDException {
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		trace(true, "Entering setRequestParameterUint32(...).");

		requestParameter = getRequestParameter( pDiagComPrimitive, pRequestParameterName);
		value = requestParameter.createValue();
		value.setUint32( pValue);
		requestParameter.setValue( value);

		trace(true, "Leaving setRequestParameterUint32(...).");
	}

	/**
	 * Sets a request parameter to a string value.
	 * 
	 * @param pRequestParameters
	 *          The parameter set.
	 * @param pRequestParameterName
	 *          The request parameter name.
	 * @param pValue
	 *          The new string value.
	 */
	protected void setRequestParameterString(MCDRequestParameters pRequestParameters, String pRequestParameterName, String pValue) throws MCDException {
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		trace(true, "Entering setRequestParameterString(...).");

		requestParameter = getRequestParameter( pRequestParameters, pRequestParameterName);
		value = requestParameter.createValue();
		value.setValueAsString( pValue);
		requestParameter.setValue( value);

		trace(true, "Leaving setRequestParameterString(...).");
	}

	/**
	 * Sets a request parameter to a string value.
	 * 
	 * @param pDiagComPrimitive
	 *          The service.
	 * @param pRequestParameterName
	 *          The request parameter name.
	 * @param pValue
	 *          The new string value.
	 */
	protected void setRequestParameterString(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, String pValue) throws MCDException {
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		trace(true, "Entering setRequestParameterString(...).");

		requestParameter = getRequestParameter( pDiagComPrimitive, pRequestParameterName);
		value = requestParameter.createValue();

		debug(true, "Setting parameter to: " + pValue);

		value.setValueAsString( pValue);
		requestParameter.setValue( value);

		trace(true, "Leaving setRequestParameterString(...).");
	}

	/**
	 * Sets a request parameter to a bytefield value.
	 * 
	 * @param pRequestParameters
	 *          The parameter set.
	 * @param pRequestParameterName
	 *          The request parameter name.
	 * @param pValue
	 *          The new bytefield value.
	 */
	protected void setRequestParameterBytefield(MCDRequestParameters pRequestParameters, String pRequestParameterName, byte[] pValue) throws MCDException {
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		trace(true, "Entering setRequestParameterBytefield(...).");

		requestParameter = getRequestParameter( pRequestParameters, pRequestParameterName);
		value = requestParameter.createValue();
		value.setBytefield( pValue);
		requestParameter.setValue( value);

		trace(true, "Leaving setRequestParameterBytefield(...).");
	}

	/**
	 * Sets a request parameter to a bytefield value.
	 * 
	 * @param pDiagComPrimitive
	 *          The service.
	 * @param pRequestParameterName
	 *          The request parameter name.
	 * @param pValue
	 *          The new bytefield value.
	 */
	protected void setRequestParameterBytefield(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, byte[] pValue) throws MCDException {
		MCDRequestParameter requestParameter = null;
		MCDValue value = null;

		trace(true, "Entering setRequestParameterBytefield(...).");

		requestParameter = getRequestParameter( pDiagComPrimitive, pRequestParameterName);
		value = requestParameter.createValue();
		value.setBytefield( pValue);
		requestParameter.setValue( value);

		trace(true, "Leaving setRequestParameterBytefield(...).");
	}

	/**
	 * Gets the request parameter with the specified name.
	 * 
	 * @param pRequestParameters
	 *          The parameter set.
	 * @param pRequestParameterName
	 *          The name of the requested parameter.
	 * @return The MCDRequestParameter object.
	 */
	protected MCDRequestParameter getRequestParameter(MCDRequestParameters pRequestParameters, String pRequestParameterName) throws MCDException {
		trace(true, "Entering getRequestParameter(...).");

		MCDRequestParameter requestParameter = pRequestParameters.getItemByName( pRequestParameterName);

		trace(true, "Leaving getRequestParameter(...).");
		return requestParameter;
	}

	/**
	 * Gets the request parameter with the specified name.
	 * 
	 * @param pDiagComPrimitive
	 *          The service.
	 * @param pRequestParameterName
	 *          The name of the requested parameter.
	 * @return The MCDRequestParameter object.
	 */
	protected MCDRequestParameter getRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName)
			throws MCDException {
		trace(true, "Entering getRequestParameter(...).");

		// Resolves the name against the request parameters of the primitive, so only top-level
		// parameters are reachable this way.
		MCDRequestParameter requestParameter = getRequestParameter( pDiagComPrimitive.getRequest().getRequestParameters(), pRequestParameterName);

		trace(true, "Leaving getRequestParameter(...).");

		return requestParameter;
	}

	/**
	 * Creates the fingerprint data record (programming date followed by repair shop code) as byte array.
	 */
	protected byte[] buildDataRecordFingerprint(long pVwDeviceNumber, short pImporterNumber, long pWorkshopNumber, byte pYear, byte pMonth, byte pDay) {
		// The final record length is taken from the two parts built below: 3 + 6 = 9 bytes.
		byte[] dataRecord = new byte[9];

		byte[] programmingDate = null;
		byte[] repairShopCodeOrTesterSerialNumber = null;

		// programming date
		programmingDate = buildDataRecordProgrammingDate( pYear, pMonth, pDay);

		// repair shop code (or Tester Serial Number)
		repairShopCodeOrTesterSerialNumber = buildDataRecordRepairShopCodeOrTesterSerialNumber( pVwDeviceNumber, pImporterNumber, pWorkshopNumber);

		// combine them
		dataRecord = new byte[programmingDate.length + repairShopCodeOrTesterSerialNumber.length];
		// Copies the 3 date bytes first and then the 6 repair shop bytes, giving a 9-byte record.
		for (int i = 0; i < dataRecord.length; i++) {
			if (i < programmingDate.length) {
				dataRecord[i] = programmingDate[i];
			} else {
				dataRecord[i] = repairShopCodeOrTesterSerialNumber[i - programmingDate.length];
			}
		}

		return dataRecord;
	}

	/**
	 * Creates the BCD coded programming date data record as byte array.
	 */
	protected byte[] buildDataRecordProgrammingDate(byte pYear, byte pMonth, byte pDay) {
		// One BCD byte each for year, month and day, in that order; year is the two-digit value
		// 0..99.
		byte[] dataRecord = new byte[3];

		dataRecord[0] = byte2BCD( pYear);
		dataRecord[1] = byte2BCD( pMonth);
		dataRecord[2] = byte2BCD( pDay);

		return dataRecord;
	}

	/**
	 * Creates the repair shop code (or tester serial number) data record as byte array.
	 */
	protected byte[] buildDataRecordRepairShopCodeOrTesterSerialNumber(long pVwDeviceNumber, short pImporterNumber, long pWorkshopNumber) {
		byte[] dataRecord = new byte[6];

		// The 6-byte record packs 21 bits of device number, 10 bits of importer number and 17 bits
		// of workshop number, most significant first (21 + 10 + 17 = 48 bits). Bytes 0 to 2 take
		// device bits 20..13, 12..5 and then 4..0 in the upper five bits of byte 2. With the
		// defaults (0x1FFFFF, 0x3FF, 99999 = 0x1869F) the result is FF FF FF FF 86 9F.
		dataRecord[0] = (byte) ((pVwDeviceNumber >>> 13) & 0xFFL);
		dataRecord[1] = (byte) ((pVwDeviceNumber >>> 5) & 0xFFL);
		dataRecord[2] = (byte) ((pVwDeviceNumber << 3) & 0xF8L);

		// The top 3 of the 10 importer bits fill the low three bits of byte 2 left free by the
		// device number.
		dataRecord[2] = (byte) (dataRecord[2] | ((pImporterNumber >>> 7) & 0x07));
		// The remaining 7 importer bits take the upper seven bits of byte 3. The mask keeps the
		// lowest bit free for the workshop number.
		dataRecord[3] = (byte) ((pImporterNumber << 1) & 0xFE);
		// Bit 16 of the workshop number goes into the last bit of byte 3. The lower 16 bits follow
		// in bytes 4 and 5, high byte first.
		dataRecord[3] = (byte) (dataRecord[3] | ((pWorkshopNumber >>> 16) & 0x01L));
		dataRecord[4] = (byte) ((pWorkshopNumber >>> 8) & 0xFFL);
		dataRecord[5] = (byte) (pWorkshopNumber & 0xFFL);

		return dataRecord;
	}

	/**
	 * TODO: Check if this is the correct way to do it. Converts a long name string to an short name string.
	 * 
	 * @param pPrefix
	 *          The prefix added to the short name.
	 * @param pLongname
	 *          The longname (title) of the service to convert.
	 * @return The short name to use.
	 */
	protected String longName2ShortName(String pPrefix, String pLongname) {
		// Builds the prefix followed by up to five characters per word. The first character is
		// upper-cased and the rest is kept as is. "Software version number" with prefix "TABROW_"
		// becomes "TABROW_SoftwVersiNumbe". An input with no letters, digits or '_' yields just
		// the prefix.
		String result = pPrefix;

		// String preparation
		String longName = pLongname;

		trace(true, "Entering longName2ShortName(...).");

		// replace special characters (Umlaute)
		longName = replaceAll( longName, "Ã¤", "ae");
		longName = replaceAll( longName, "Ã¼", "ue");
		longName = replaceAll( longName, "Ã¶", "oe");

		longName = replaceAll( longName, "Ã„", "Ae");
		longName = replaceAll( longName, "Ãœ", "Ue");
		longName = replaceAll( longName, "Ã–", "Oe");

		longName = replaceAll( longName, "ÃŸ", "ss");

		// replace all non ALPHANUMERIC
		for (int i = 0; i < longName.length(); i++) {
			if (((longName.charAt( i) >= 'A') && (longName.charAt( i) <= 'Z')) || ((longName.charAt( i) >= 'a') && (longName.charAt( i) <= 'z')) || ((longName.charAt( i) >= '0') && (longName.charAt( i) <= '9')) || (longName.charAt( i) == '_')) {
				continue;
			}
			// String.replace swaps every occurrence of this character at once, so later positions
			// holding it are already spaces when the loop reaches them. '_' is kept and stays part
			// of a word.
			longName = longName.replace( longName.charAt( i), ' ');
		}

		// split into the words
		StringTokenizer st = new StringTokenizer( longName, " ");

		String[] words = new String[st.countTokens()];
		for (int i = 0; i < words.length; i++) {
			int wordLength = 0;
			words[i] = st.nextToken();
			wordLength = words[i].length();
			// word length > 0
			if (wordLength != 0) {
				result += words[i].substring( 0, 1).toUpperCase(); // substring( beginIndex, endIndex)
				// word Length > 1
				if (wordLength != 1) {
					// Words of up to five characters are appended whole; longer ones are cut to
					// their first five.
					if (wordLength <= 5) {
						result += words[i].substring( 1);
					} else {
						result += words[i].substring( 1, 5);
					}
				}
			}
		}
		trace(true, "Leaving longName2ShortName(...).");

		return result;
	}

	/**
	 * Replaces all occurrences of pStringToReplace in pTarget with pReplacementString.
	 * 
	 * @param pTarget
	 *          The Target String.
	 * @param pStringToReplace
	 *          The String, that should be replaced.
	 * @param pReplacementString
	 *          The String inserted instead.
	 * @return The modified target String.
	 */
	protected String replaceAll(String pTarget, String pStringToReplace, String pReplacementString) {
		String result = pTarget;
		int index = -1;

		trace(true, "Entering replaceAll(...).");

		// The search restarts at index 0 after every replacement. pStringToReplace must be
		// non-empty, and the replacement must not contain it, or the loop never ends.
		while ((index = result.indexOf( pStringToReplace)) != -1) {
			result = result.substring( 0, index) + pReplacementString + result.substring( index + pStringToReplace.length(), result.length());
		}
		trace(true, "Leaving replaceAll(...).");
		return result;
	}

	/**
	 * Converts a decimal two digit number to its BCD representation.
	 * 
	 * @param pByte
	 *          Input byte.
	 * @return The BCD value of <code>pByte</code>.
	 */
	protected byte byte2BCD(byte pByte) {
		byte bcdValue = 0;

		trace(true, "Entering byte2BCD(...).");

		// Valid only for 0..99. The tens digit must fit in one nibble, so 25 gives 0x25, but 100
		// gives 0xA0, which is not BCD.
		bcdValue = (byte) (((pByte / 10) << 4) & 0xF0);
		bcdValue |= (byte) (pByte % 10);

		trace(true, "Leaving byte2BCD(...).");

		return bcdValue;
	}

	/**
	 * Converts an int value to a big endian byte array of the given size.
	 * 
	 * @param pIntValue
	 *          The value to convert.
	 * @param pArraySize
	 *          The array size (1 - 4).
	 * @return The byte array.
	 */
	protected byte[] int2ByteArray(int pIntValue, int pArraySize) {
		trace(true, "Entering int2ByteArray(...).");

		// A size of 0 is rejected as well as negative sizes.
		if (pArraySize <= 0) {
			throw new IllegalArgumentException( "int2ByteArray must not be called with negative byte size of "
					+ pArraySize + "!");
		}
		if (pArraySize > 4) {
			throw new IllegalArgumentException( "int2ByteArray must not be called arraySize set to values exceeding 4!");
		}
		byte[] retval = new byte[pArraySize];
		// init
		for (int i = 0; i < pArraySize; i++) {
			retval[i] = (byte) 0x00;
		}
		// Fills from the last element backwards, so the least significant byte ends up last (big
		// endian). 0x12345678 with size 2 gives {0x56, 0x78}; the higher bytes are dropped.
		for (int i = pArraySize; i > 0; i--) {
			retval[i - 1] = (byte) ((pIntValue >> (8 * (pArraySize - i))) & 0xff);
		}
		trace(true, "Leaving int2ByteArray(...).");

		return retval;
	}
}
