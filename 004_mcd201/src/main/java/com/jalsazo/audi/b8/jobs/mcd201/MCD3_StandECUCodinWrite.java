/*
 * Runs a single-ECU diagnostic job that writes coding to a control unit through the ASAM MCD-3 job
 * API. execute builds a job result by reflection, then in a fixed order writes today's date, a
 * tester serial number and the coding bytes taken from the job's input parameter, and finally
 * triggers a key-off-on reset unless an input suppresses it. Each step records failures in the
 * shared jobStatus and mcdError fields. The date step only records a failure, while the later
 * steps throw on most failures to skip what remains. The final status code and text are written
 * into the job response and sent as the final result.
 */
package com.jalsazo.audi.b8.jobs.mcd201;

import asam.d.MCDDbLocation;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDResults;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class MCD3_StandECUCodinWrite implements SingleEcuJobTemplate {

	private static final boolean DEBUG = false;

	/**
	 * Each status pairs an Integer code at index 0 with its text at index 1; setStatus casts both
	 * positions, so new statuses must keep that layout.
	 */
	private static final Object[] JOB_SUCCESS = new Object[] { new Integer(0), new String("Job Completed Without Errors") };

	private static final Object[] KEY_OFF_ON_RESET_FAILED = new Object[] { new Integer(1), new String("Key Off On Reset Execution Failed") };

	private static final Object[] WRITING_CODE_FAILED = new Object[] { new Integer(2), new String("Write Coding Value Failed") };

	private static final Object[] WRITING_CODE_SERIAL_FAILED = new Object[] { new Integer(3), new String("Write Repair Shop Code Or Tester Serial Number Failed") };

	private static final Object[] WRITING_DATE_FAILED = new Object[] { new Integer(4), new String("Write Coding Date Failed") };

	private static final Object[] INCORRECT_IGNITION_STATUS = new Object[] { new Integer(12), new String("Incorrect Ignition Status Or Vehicle Condition") };

	private static final Object[] CODING_NOT_SUPPORTED = new Object[] { new Integer(13), new String("Coding Not Supported / Incorrect Diagnostic Session") };

	/**
	 * Starts as success and is only reassigned on failure paths, so the value left by the last
	 * failing step, or by setKnownErrors refining it, is what gets reported.
	 */
	private Object[] jobStatus = JOB_SUCCESS;

	/**
	 * Holds the first error captured by setErrorObject; later errors are ignored so the earliest
	 * cause is the one attached to the result.
	 */
	private MCDError mcdError;

	/**
	 * Filled at the start of execute; ecuReset reads the reset-suppression flag through
	 * myMCDRequestParameters rather than a parameter, so execute must assign it before the steps
	 * run.
	 */
	MCDRequestParameters myMCDRequestParameters;

	MCDJobApi myMCDJobApi;

	MCDLogicalLink myMCDLogicalLink;

	MCDSingleEcuJob myMCDSingleEcuJob;

	MCDResults myIntermediateResults;

	private PrintWriter m_outWriter;

	/**
	 * Cached Class objects, loaded on first use by addResponse through loadClass and reused by
	 * later calls.
	 */
	static Class responsesClass;

	static Class dbLocationClass;

	static Class booleanClass;

	public void execute(MCDRequestParameters mCDRequestParameters, MCDJobApi mCDJobApi, MCDLogicalLink mCDLogicalLink, MCDSingleEcuJob mCDSingleEcuJob) {

		try {

			myMCDRequestParameters = mCDRequestParameters;
			myMCDJobApi = mCDJobApi;
			myMCDLogicalLink = mCDLogicalLink;
			myMCDSingleEcuJob = mCDSingleEcuJob;

			MCDResult jobResult = null;
			// resTemp holds the new result at index 0 and the response created inside it at index
			// 1; if no matching add method exists, the IllegalArgumentException reaches the outer
			// catch and no final result is sent.
			Object[] resTemp = addResponse(mCDSingleEcuJob, myMCDLogicalLink.getDbObject().getDbLocation());
			jobResult = (MCDResult) resTemp[0];
			MCDResponse jobResponse = (MCDResponse) resTemp[1];

			try {
				// Order matters: the date write only records a failure and continues, while a
				// failed serial write throws and so skips both the coding write and the reset.
				writeDate(mCDLogicalLink);
				writeTesterSerialNumber(mCDLogicalLink, mCDRequestParameters);
				writeCodingValue(mCDLogicalLink, mCDRequestParameters);
				ecuReset(mCDLogicalLink);
			} catch (Exception ex) {
				// For a plain Exception thrown by the steps this adds nothing; only an
				// MCDException carrying an error, when none was stored yet, is recorded here.
				setErrorObject(null, ex);
				setStatus(jobResponse, jobStatus);
				myMCDJobApi.sendFinalResult(jobResult);
				return;
			}

			// Reached when all steps returned; jobStatus may still hold a date-write failure or a
			// reset failure flagged from the response bytes.
			setStatus(jobResponse, jobStatus);
			myMCDJobApi.sendFinalResult(jobResult);

		} catch (MCDException ex) {
			// Failures before the inner try, such as reading the database location, only print a
			// trace and send no final result.
			ex.printStackTrace();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void ecuReset(MCDLogicalLink mCDLogicalLink) throws Exception {

		MCDResult result = null;

		try {
			// Only the exact string "TRUE" skips the reset; a missing parameter or a read failure
			// is swallowed and the reset runs.
			String reset = myMCDRequestParameters.getItemByName("IPA_SupprECUResetAfterCodin").getValue().getUnicode2string();
			if ("TRUE".equals(reset)) {
				return;
			}
		} catch (Exception ex) {
		}

		try {
			MCDDiagComPrimitive wdbi = mCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_ECUResetKeyOffOnReset");

			result = wdbi.executeSync();

		} catch (Exception ex) {
			jobStatus = KEY_OFF_ON_RESET_FAILED;
			setErrorObject(result, ex);
			throw new Exception();
		}

		if (result.hasError()) {
			jobStatus = KEY_OFF_ON_RESET_FAILED;
			setErrorObject(null, result.getError());
			throw new Exception();
		}

		try {
			MCDResponse response = result.getResponses().getItemByIndex(0);
			byte[] responsePDU = response.getResponseMessage().getBytefield();

			// An empty or missing PDU, or a first byte of 0x7F, marks the status as failed but
			// does not throw, so execute still finishes normally and reports that status.
			if (responsePDU == null || responsePDU.length == 0 || responsePDU[0] == (byte) 0x7F) {
				jobStatus = KEY_OFF_ON_RESET_FAILED;
			}
		} catch (Exception ex) {
			jobStatus = KEY_OFF_ON_RESET_FAILED;
			throw new Exception();
		}

	}

	private void writeCodingValue(MCDLogicalLink mCDLogicalLink, MCDRequestParameters mCDRequestParameters) throws Exception {

		MCDResult result = null;

		try {
			MCDDiagComPrimitive wdbi = mCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_WriteDataByIdentVariaCodin");

			MCDRequestParameter tableKeyParam = wdbi.getRequest().getRequestParameters().getItemByName("Param_RecorDataIdent");
			MCDValue tableKeyParamVal = tableKeyParam.getValue();
			tableKeyParamVal.setUnicode2string("VW Coding Value");
			tableKeyParam.setValue(tableKeyParamVal);

			// Navigates the nested structure: the data record, then the coding table row, then its
			// raw-data field, which receives the caller's coding bytes.
			MCDRequestParameter paramToWrite = wdbi.getRequest().getRequestParameters().getItemByName("Param_DataRecor").getParameters().getItemByName("TABROW_VWCodinValue").getParameters().getItemByName("Param_RawData");
			MCDValue paramToWriteVal = paramToWrite.getValue();

			paramToWriteVal.setBytefield(mCDRequestParameters.getItemByName("IPA_VWCodinValue").getValue().getBytefield());

			paramToWrite.setValue(paramToWriteVal);
			result = wdbi.executeSync();

			// setKnownErrors may replace WRITING_CODE_FAILED with a more specific status chosen
			// from the response code.
			if (result.hasError() || responseNotAcknowledged(result)) {
				jobStatus = WRITING_CODE_FAILED;
				setKnownErrors(result);
				setErrorObject(result, null);
				// IllegalArgumentException signals that status and error are already set; the next
				// catch rethrows it untouched so the generic handler below does not overwrite
				// them.
				throw new IllegalArgumentException();
			}
		} catch (IllegalArgumentException iae) {
			throw iae;

		} catch (Exception ex) {
			jobStatus = WRITING_CODE_FAILED;
			setErrorObject(result, ex);
			throw ex;
		}

	}

	private void writeTesterSerialNumber(MCDLogicalLink mCDLogicalLink, MCDRequestParameters mCDRequestParameters) throws Exception {

		try {
			MCDDiagComPrimitive wdbi = mCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_WriteDataByIdentECUIdent");

			MCDRequestParameter tableKeyParam = wdbi.getRequest().getRequestParameters().getItemByName("Param_RecorDataIdent");
			MCDValue tableKeyParamVal = tableKeyParam.getValue();
			tableKeyParamVal.setUnicode2string("Repair Shop Code Or Tester Serial Number");
			tableKeyParam.setValue(tableKeyParamVal);

			MCDRequestParameters testerSerialNumber = wdbi.getRequest().getRequestParameters().getItemByName("Param_DataRecor").getParameters().getItemByName("TABROW_RepaiShopCodeOrTesteSeriaNumbe").getParameters();

			// The three separate numbers are tried first; only when they are missing or all zero
			// is the single value from IPA_Finge used, and if both fail the write is never sent.
			if (!setSerialNumberSingleValues(mCDRequestParameters, testerSerialNumber)) {
				if (!setSerialNumberByteValue(mCDRequestParameters, testerSerialNumber)) {
					throw new Exception("Failed to set TesterSerial Number!!");
				}

			}

			MCDResult result = wdbi.executeSync();

			if (result.hasError() || responseNotAcknowledged(result)) {
				jobStatus = WRITING_CODE_SERIAL_FAILED;
				setKnownErrors(result);
				setErrorObject(result, null);
				throw new IllegalArgumentException();
			}
		} catch (IllegalArgumentException ex) {
			throw ex;

		} catch (Exception ex) {
			// Unlike writeCodingValue, this path records only the status, not an MCD error.
			jobStatus = WRITING_CODE_SERIAL_FAILED;
			throw ex;
		}

	}

	private boolean setSerialNumberByteValue(MCDRequestParameters mCDRequestParameters, MCDRequestParameters testerSerialNumber) {

		MCDValue ipaSerialNumbe = null;

		try {
			ipaSerialNumbe = mCDRequestParameters.getItemByName("IPA_Finge").getValue();
			testerSerialNumber.getItemByName("Param_RepaiShopCodeOrTesteSeriaNumbe").setValue(ipaSerialNumbe);
			return true;
		} catch (Exception ex) {
		}

		return false;
	}

	private boolean setSerialNumberSingleValues(MCDRequestParameters mCDRequestParameters, MCDRequestParameters testerSerialNumber) {

		MCDValue ipaDeviceNumbe = null, ipaImportNumbe = null, ipaWorksNumbe = null;

		try {
			ipaDeviceNumbe = mCDRequestParameters.getItemByName("IPA_VWDevicNumbe").getValue();
			ipaImportNumbe = mCDRequestParameters.getItemByName("IPA_ImporNumbe").getValue();
			ipaWorksNumbe = mCDRequestParameters.getItemByName("IPA_WorksNumbe").getValue();

			// All three reading zero counts as not supplied, e.g. 0, 0, 0 returns false, while 0,
			// 0, 5 writes all three including the zeros.
			if (ipaDeviceNumbe.getUint32() == 0 && ipaImportNumbe.getUint32() == 0 && ipaWorksNumbe.getUint32() == 0) {
				return false;
			}

			testerSerialNumber.getItemByName("Param_VWDevicNumbe").setValue(ipaDeviceNumbe);
			testerSerialNumber.getItemByName("Param_ImporNumbe").setValue(ipaImportNumbe);
			testerSerialNumber.getItemByName("Param_WorksNumbe").setValue(ipaWorksNumbe);
			return true;

		} catch (Exception ex) {
		}

		return false;
	}

	private void writeDate(MCDLogicalLink mCDLogicalLink) {

		// The calendar uses the default time zone and is read once, so year, month and day come
		// from the same instant.
		GregorianCalendar calender = new GregorianCalendar();

		try {
			MCDDiagComPrimitive wdbin = mCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_WriteDataByIdentECUIdent");

			MCDRequestParameter tableKeyParamN = wdbin.getRequest().getRequestParameters().getItemByName("Param_RecorDataIdent");
			MCDValue value = tableKeyParamN.getValue();
			value.setUnicode2string("Programming Date");
			tableKeyParamN.setValue(value);

			MCDRequestParameter tableKeyStruct = wdbin.getRequest().getRequestParameters().getItemByName("Param_DataRecor").getParameters().getItemByName("TABROW_ProgrDate");

			MCDRequestParameters dateParams = tableKeyStruct.getParameters().getItemByName("Param_Date").getParameters();
			// Only the last two digits of the year are written: the decimal string drops its first
			// two characters, so a year ending in 07 becomes "07" and parses to 7.
			setDateParam(dateParams, "Param_Year", Integer.parseInt((calender.get(Calendar.YEAR) + "").substring(2)));
			// Calendar.MONTH counts from zero, so the third month reads 2 and is written as 3.
			setDateParam(dateParams, "Param_Month", calender.get(Calendar.MONTH) + 1);
			setDateParam(dateParams, "Param_Day", calender.get(Calendar.DAY_OF_MONTH));

			MCDResult resultDate = wdbin.executeSync();

			// Failure here sets the status without throwing, so the serial and coding writes still
			// run; a later failure overwrites this status.
			if (resultDate.hasError() || responseNotAcknowledged(resultDate)) {
				jobStatus = WRITING_DATE_FAILED;
				setKnownErrors(resultDate);
			}

		} catch (Exception ex) {
			jobStatus = WRITING_DATE_FAILED;
		}

	}

	private boolean setKnownErrors(MCDResult result) {
		try {
			// The third PDU byte is read as the response code; with fewer than three bytes no
			// specific status is chosen and the caller's status stays.
			byte[] pdu = result.getResponses().getItemByIndex(0).getResponseMessage().getBytefield();
			if (pdu.length < 3) {
				return false;
			}

			if (pdu[2] == 0x31) { // Request Out Of Range
				jobStatus = CODING_NOT_SUPPORTED;
				return true;
			}

			if (pdu[2] == 0x22) { // Conditions Not Correct
				jobStatus = INCORRECT_IGNITION_STATUS;
				return true;
			}

		} catch (Exception ex) {
		}
		return false;
	}

	private void setDateParam(MCDRequestParameters dateParams, String string, int i) throws MCDException {
		MCDRequestParameter param = dateParams.getItemByName(string);
		MCDValue value = param.getValue();
		value.setUint32(i);
		param.setValue(value);
	}

	private void printMCDResult(MCDResult result) {
		// created only for debug reasons
	}

	private void printException(Exception exception) {
		// created only for debug reasons
	}

	/**
	 * Opens a log file named after the class at the root of drive C, replacing any existing file,
	 * and writes a banner line.
	 */
	private void initDebugWriter() throws FileNotFoundException {
		m_outWriter = new PrintWriter(new FileOutputStream("c:\\" + this.getClass().getName() + ".log"));
		m_outWriter.println("-------------\nlog activated\n-------------");
	}

	/**
	 * Text and code are written in separate try blocks so one failing does not stop the other; if
	 * reading the response parameters fails, params stays null and the code write also fails
	 * silently.
	 */
	private void setStatus(MCDResponse jobResponse, Object[] objects) {

		MCDResponseParameters params = null;
		MCDResponseParameter param;
		MCDValue value;

		try {
			params = jobResponse.getResponseParameters();
			param = params.getItemByName("OPA_JobStatuInfor");
			value = param.getValue();
			value.setUnicode2string((String) objects[1]);
			param.setValue(value);
		} catch (Exception ex) {
		}

		try {
			param = params.getItemByName("OPA_JobStatuCode");
			value = param.getValue();
			value.setUint32(((Integer) objects[0]).longValue());
			param.setValue(value);
		} catch (Exception ex) {
		}

		try {
			// The stored error is attached to the enclosing result, reached by climbing from the
			// response to its collection and then to the result.
			if (mcdError != null) {
				((MCDResult) ((MCDResponses) jobResponse.getParent()).getParent()).setError(mcdError);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * A result error takes precedence over obj; obj is only used if it is an MCDException with an
	 * error or an MCDError itself, and other objects change nothing.
	 */
	private void setErrorObject(MCDResult result, Object obj) {
		if (mcdError != null) {
			return;
		} // found an error return immediately

		try {
			if (result != null && result.hasError()) {
				mcdError = result.getError();
				return;
			}
		} catch (MCDException ex) {
		}

		if (obj instanceof MCDException) {
			MCDError error = null;
			if ((error = ((MCDException) obj).getError()) != null) {
				mcdError = error;
			}
		} else if (obj instanceof MCDError) {
			mcdError = (MCDError) obj;
		}
	}

	private boolean responseNotAcknowledged(MCDResult result) {
		try {
			MCDResponses responses = null;
			MCDResponse response = null;
			// Counts as not acknowledged when there are no responses, the first is null, or its
			// state differs from 0x6801; an MCDException while reading also returns true.
			return ((responses = result.getResponses()) == null || responses.getCount() < 1 || (response = responses.getItemByIndex(0)) == null || response.getState() != 0x6801);
		} catch (MCDException mcde) {
			return true;
		}
	}

	/**
	 * Finds an add method on MCDResponses by signature rather than by name, taking the first one
	 * from getMethods that accepts a database location with or without a boolean; the two variants
	 * create the result with different second arguments to createResult.
	 */
	private Object[] addResponse(MCDSingleEcuJob singleEcuJob, MCDDbLocation dbLocation) {
		Object[] list = new Object[2];
		try {
			Method methods[] = (responsesClass == null ? (responsesClass = loadClass("asam.d.MCDResponses")) : responsesClass).getMethods();
			for (int i = 0; i < methods.length; i++) {
				Method method = methods[i];
				Class classes[] = method.getParameterTypes();
				if (classes.length == 2 && classes[0].isAssignableFrom((dbLocationClass == null ? (dbLocationClass = loadClass("asam.d.MCDDbLocation")) : dbLocationClass)) && (classes[1] == Boolean.TYPE || classes[1].isAssignableFrom((booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass)))) {
					method.setAccessible(true);
					MCDResult result = singleEcuJob.createResult(1795, 0, "", 0, "", 0);
					MCDResponses responses = result.getResponses();
					list[0] = result;
					list[1] = method.invoke(responses, new Object[] { dbLocation, new Boolean(true) });
					return list;
				} else if (classes.length == 1 && classes[0].isAssignableFrom((dbLocationClass == null ? (dbLocationClass = loadClass("asam.d.MCDDbLocation")) : dbLocationClass))) {
					method.setAccessible(true);
					MCDResult result = singleEcuJob.createResult(1795, 49152, "", 0, "", 0);
					MCDResponses responses = result.getResponses();
					list[0] = result;
					list[1] = method.invoke(responses, new Object[] { dbLocation });
					return list;
				}
			}
		} catch (Exception ex) {
			// Any failure while creating the result or invoking the method is wrapped with the
			// cause message.
			throw new IllegalArgumentException("Can not MCDResponse#add(..) method! " + ex.getMessage());
		}
		throw new IllegalArgumentException("Method MCDResponse#add(..) not found!");
	}

	private void printRequest(MCDDiagComPrimitive service) {
		// created only for debug reasons
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, which is an Error, so the catch blocks for
	 * Exception in addResponse and execute do not intercept it.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
