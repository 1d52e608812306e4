package com.jalsazo.audi.b8.jobs.mcd201;

import asam.d.MCDDbLocation;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDResults;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDSystemException;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;

/**
 * Single ECU job that writes the tester fingerprint, then the slave coding value, then the
 * programming date. The outcome goes into OPA_JobStatuInfor and OPA_JobStatuCode of one response,
 * and that result is sent as the final result.
 */
public class MCD3_SubsyCodinWrite implements SingleEcuJobTemplate
{

	/**
	 * Debug switch
	 */
	private static final boolean DEBUG = false;
	/**
	 * Object array used to return a SUCCESS message. The <b>Integer Object</b>
	 * within the Object array is used as <b>Error Code</b> The <b>String</b>
	 * Object within the Object array is used as the <b>Error Text</b>
	 */
	private static final Object[] JOB_SUCCESS = { new Integer(0),
												new String("Job Completed Without Errors") };
	private static final Object[] ERROR_GET_SUB_INFO = { new Integer(1),
														new String(
																"Error While Retrieving Sub System Information") };
	private static final Object[] ERROR_CALCULATE_SUB_INFO = { new Integer(2),
																new String(
																		"Could Not Determine Sub System Information") };
	private static final Object[] MASTER_ERROR = { new Integer(3), new String(
																"Could Not Evaluate Identified Slave System Response From Master-ECU") };
	private static final Object[] ERROR_SERVICE_NOT_FOUND = {
			new Integer(5),
			new String("Required Service Not Available") };
	private static final Object[] ERROR_FINGERPRINT = { new Integer(9),
														new String("Write Repair Shop Code Or Tester Serial Number Failed") };
	private static final Object[] ERROR_SET_CODING = {new Integer(10), 
														new String("Write Coding Value Failed") };
	private static final Object[] ERROR_SET_DATE = {new Integer(11), 
													new String("Write Coding Date Failed") };

	private static final Object[] INCORRECT_IGNITION_STATUS = {new Integer(12),
														new String("Incorrect Ignition Status Or Vehicle Condition")};

	private static final Object[] CODING_NOT_SUPPORTED = {new Integer(13),
														new String("Coding Not Supported / Incorrect Diagnostic Session")};
	/**
	 * Placeholder slave name. If the request carries this name (or an empty
	 * name) in IPA_SlaveSysteName, the slave name is read from the ECU with
	 * the service DiagnServi_ReadDataByIdentIdentSlaveSyste
	 */
	private static final Object UNKNOWN_SLAVE = "unknown Slave";
	/**
	 * default error is set to be success
	 */
	private Object[] jobStatus = JOB_SUCCESS;
	/**
	 * First MCD error recorded during the job; it is set on the job result
	 * in setStatus
	 */
	private MCDError mcdError;
	MCDRequestParameters myMCDRequestParameters;
	MCDJobApi myMCDJobApi;
	MCDResults myIntermediateResults;
	private PrintWriter m_outWriter = null;

    public MCD3_SubsyCodinWrite() {
	}

	
    /**
     * RUN METHOD
     */
	public void execute(MCDRequestParameters mCDRequestParameters, 
                        MCDJobApi mCDJobApi, 
                        MCDLogicalLink mCDLogicalLink, 
                        MCDSingleEcuJob mCDSingleEcuJob) {
		try {
			// The instance keeps jobStatus and mcdError between calls, so both are reset before each run.
			jobStatus = JOB_SUCCESS;
			mcdError = null;
			/**
			 * the result object which will contain all responses from this job
			 * it is used to return the result to the jobAnchor
			 */
			Object[] resTemp = addResponse(mCDSingleEcuJob,
					mCDLogicalLink.getDbObject()
							.getDbLocation());
			MCDResult jobResult = (MCDResult) resTemp[0];
			/**
			 * This response is written to the MCDResults and is used to return
			 * the job status
			 */
			MCDResponse jobResponse = (MCDResponse) resTemp[1];
			// Each step sets jobStatus before throwing IllegalArgumentException. That exception is
			// caught below without touching the status, so the step's own code is the one
			// reported.
			try { // catches all undetermined errors of the job steps
				/**
				 * read the parameters of the request
				 */
				MCDValue codingValue = mCDRequestParameters.getItemByName("IPA_VWSlaveCodinValue").getValue();
				MCDValue slave = mCDRequestParameters.getItemByName("IPA_SlaveSysteName").getParameters()
																.getItemByName("Param_SlaveSysteName").getValue();
				MCDValue slaveID = mCDRequestParameters.getItemByName("IPA_SlaveID").getValue();
				/**
				 * test if the slave Name has been set in the ParameterSet
				 * from the request file
				 */
				String slaveEntry;
				try{slaveEntry = slave.getValueAsString();} catch (Exception ex){slaveEntry = null;}
				// removeAll strips spaces, so a name made only of blanks counts as empty and the
				// name is looked up by slaveID instead.
				if( slaveEntry == null
					|| removeAll(slaveEntry,' ').length() == 0 
					|| slaveEntry.equals(UNKNOWN_SLAVE))
				{
					slave = extractSlaveName(mCDLogicalLink, slaveID.getUint32());
				}
                if (slave == null || codingValue == null)
                {
                    jobStatus = ERROR_CALCULATE_SUB_INFO;
                    throw new IllegalArgumentException((String)ERROR_CALCULATE_SUB_INFO[1]);
                }
				// Order matters. A failed fingerprint write throws, so neither the coding nor the
				// date is written.
				this.setTesterFingerPrint(mCDLogicalLink,mCDRequestParameters);
				this.writeCoding(mCDLogicalLink, slave, codingValue);
				try
				{
					this.writeProgrammingDate(mCDLogicalLink);
				} catch(IllegalArgumentException jex)
				{
					/**
					 * the job status has already been set by writeProgrammingDate
					 */
				} catch(Exception ex)
				{
					jobStatus = ERROR_SET_DATE;
				}
			} 
			/**
			 * Catch all inner errors; the job status has already been set
			 */
			catch (IllegalArgumentException ex) {}
			/**
			 * Catch unexpected errors or exceptions, record the error and
			 * report a general failure
			 */
			catch (Exception ex) {
				// setErrorObject keeps only the first error, so an error recorded earlier by a
				// step is not replaced here.
				this.setErrorObject(null, ex);
				this.jobStatus = ERROR_GET_SUB_INFO;
			}
			/**
			 * write the job status and return the result
			 */
			this.setStatus(jobResponse, jobStatus);
			// The result is sent on failure too; the failure is carried in the status parameters
			// and in the result error.
			mCDJobApi.sendFinalResult(jobResult);
		}/**
		 * catch all end-end errors which we cannot set
		 */
		catch (Exception ex) {
		}
	}

	/**
	 * Extracts the slave name that is necessary for the Write-Coding-Value-Method.
	 * The service DiagnServi_ReadDataByIdentIdentSlaveSyste is sent; its response 
	 * contains a list of slave names identified by a slaveID. The slave name 
	 * matching the given slaveID is returned. 
	 * @param mCDLogicalLink the logical link used to create the service
	 * @param slaveID the slave id used to find the slave name
	 * @throws Exception if something on the service failed, an error is thrown
	 */
	private MCDValue extractSlaveName(MCDLogicalLink mCDLogicalLink, long slaveID) throws Exception
	{
		MCDDiagComPrimitive service220606;
		MCDResult result220606;
		MCDResponse response220606;
		MCDResponseParameters EOPDUF_IdentSlaveSyste;

		try
		{
			service220606 = mCDLogicalLink
							.createDiagComPrimitiveByName(
											"DiagnServi_ReadDataByIdentIdentSlaveSyste");
			result220606 = service220606.executeSync();
			
			if(result220606.hasError())
			{
				this.printMCDResult(result220606);
				this.jobStatus = ERROR_SERVICE_NOT_FOUND;
				// This IllegalArgumentException is not an MCDException, so it passes the catch
				// below unchanged and execute keeps ERROR_SERVICE_NOT_FOUND.
				throw new IllegalArgumentException("Service not available DiagnServi_ReadDataByIdentIdentSlaveSyste");
			}
			
			// A plain Exception carries no job status, so execute reports it as
			// ERROR_GET_SUB_INFO.
			if (responseNotAcknowledged(result220606))
				throw new Exception();
			
			/**
			 * retrieve Response Messages / anzahl Slaves...
			 */
			response220606 = result220606.getResponses().getItemByIndex(0);

			MCDResponseParameter dataRecor = response220606.getResponseParameters().
				getItemByName("Param_DataRecor");
			
			// type 17: the slave list is wrapped in one more level
			EOPDUF_IdentSlaveSyste = (dataRecor.getType() == 17) ?
					dataRecor.getParameters().getItemByIndex(0).getParameters() : 
					dataRecor.getParameters();
							
			/**
			 * Now we must decode all STRUC_SlaveSyste entries to look for 
			 * the Slave identified by slaveID
			 */
		}
		catch(MCDException mex)
		{
			// MCDExceptions are turned into a plain Exception, which execute maps to
			// ERROR_GET_SUB_INFO.
			throw new Exception();
		}

		// Entries that cannot be read are skipped. The first entry whose Param_SlaveID matches
		// wins.
		for (long i = 0; i < EOPDUF_IdentSlaveSyste.getCount(); i++)
		{
			try{
				final MCDResponseParameters STRUC_SlaveSyste = 
												EOPDUF_IdentSlaveSyste
													.getItemByIndex(i)
													.getParameters();
				/**
				 * compare quick by using the long value of the slave ID
				 */
				if (
						STRUC_SlaveSyste.getItemByName("Param_SlaveID").getValue()
														.getUint32() == slaveID)
				{
					return STRUC_SlaveSyste.getItemByName("Param_SlaveSyste").getValue();
				}
			}catch(Exception ex){}
		}
        // Thrown as IllegalArgumentException so that execute keeps ERROR_GET_SUB_INFO.
        jobStatus = ERROR_GET_SUB_INFO;
		throw new IllegalArgumentException("No matching SlaveID found!");
	}

	/**
	 * Returns true when there is no response or the first response is not in the expected state.
	 * An MCDException while checking also counts as not acknowledged.
	 */
	private boolean responseNotAcknowledged(MCDResult result220606)
	{
		MCDResponses responses;
		/**
		 * retrieve Response Messages / anzahl Slaves...
		 */
		MCDResponse response220606;
		/**
		 * check diagnostic response for errors; 26625 is the expected response state
		 */
		try{
			return (
				(responses = result220606.getResponses()) == null || 
				(responses.getCount() < 1) ||
				(response220606 = responses.getItemByIndex(0L)) == null ||
				response220606.getState() != 26625);
		}catch(MCDException ex){}
		return true;
	}

	private void writeProgrammingDate(MCDLogicalLink mCDLogicalLink) throws IllegalArgumentException, MCDException
	{
		MCDDiagComPrimitive wdbin = null;
		MCDResult resultDate;

		/**
		 * Create the service and fill in the programming date
		 */
		try
		{
			// The date is taken from the tester's clock in the default time zone at the moment the
			// job runs.
			GregorianCalendar calender = new GregorianCalendar();
			wdbin = mCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_WriteDataByIdentECUIdent");
			/**
			 * Set Param_RecorDataIdent to wanted Data Identifier -> String
			 */
			MCDRequestParameter tableKeyParamN = wdbin.getRequest()
						        				.getRequestParameters()
						        				.getItemByName("Param_RecorDataIdent");
			MCDValue value = tableKeyParamN.getValue();
			value.setUnicode2string("Programming Date");
			tableKeyParamN.setValue(value);
			/**
			 * Set Param_DataRecor -> TABROW_ProgrDate -> Param_Date -> 
			 * 			Param_Year, Param_Month, Param_Day
			 */
			MCDRequestParameter tableKeyStruct = 
									wdbin.getRequest()
										.getRequestParameters()
										.getItemByName("Param_DataRecor")
										.getParameters()
										.getItemByName("TABROW_ProgrDate");
			MCDRequestParameters dateParams = 
											tableKeyStruct.getParameters()
															.getItemByName("Param_Date")
															.getParameters();
			// two-digit year
			setDateParam(dateParams.getItemByName("Param_Year"), Integer.parseInt((calender.get(Calendar.YEAR)+"").substring(2)));
			// Calendar.MONTH is zero-based, so January is 0 and is sent as 1.
			setDateParam(dateParams.getItemByName("Param_Month"), calender.get(Calendar.MONTH)+1);
			setDateParam(dateParams.getItemByName("Param_Day"), calender.get(Calendar.DATE));
		}catch(Exception ex){
			this.jobStatus = ERROR_SET_DATE;
			throw new IllegalArgumentException((String)ERROR_SET_DATE[1]);
		}
		
		/**
		 * Execute the diagnostic service
		 */
        if ((resultDate = wdbin.executeSync()) == null || resultDate.hasError() || responseNotAcknowledged(resultDate)) 
           {
            this.jobStatus = ERROR_SET_DATE; 
            // setKnownErrors may replace the status with a more specific one. It then throws
            // itself, and the throw below is not reached.
            this.setKnownErrors(resultDate);
            throw new IllegalArgumentException((String)ERROR_SET_DATE[1]);
           }
       
		return;
	}

	private void writeCoding(MCDLogicalLink mCDLogicalLink, MCDValue slave, MCDValue codingValue) 
																	throws IllegalArgumentException, MCDException
	{
		MCDDiagComPrimitive service2E;
		MCDResult resultservice2E;
		MCDRequest request;
		MCDRequestParameters params;
		MCDRequestParameter param;
		/** 
		 * NOW DO!!! SERVICE WRITE SLAVE CODING VALUE
		 *  Param_RecorDataIdent takes the slave name, Param_DataRecor the
		 *  raw coding data of that slave.
		 */
		try
		{
			/** 
			 * Create the diag comm. primitive
			 */
			service2E = mCDLogicalLink
											.createDiagComPrimitiveByName(
																		"DiagnServi_WriteDataByIdentVWSlaveCodinValue");
		}
		catch(MCDSystemException ex)
		{
			this.jobStatus = MASTER_ERROR;
			this.setErrorObject(null, ex);
			throw new IllegalArgumentException((String)MASTER_ERROR[1]);
		}
	
		// The request must have exactly two parameters: the record identifier and the data record.
		if ((request = service2E.getRequest()) == null || 
												(params =
												request.getRequestParameters()) == null ||
			params.getCount() != 2)
		{
			this.jobStatus = ERROR_SET_CODING;
			throw new IllegalArgumentException((String)ERROR_SET_CODING[1]);
		}
		
		try
		{
			/**
			 * Store the slaveName to Param_RecorDataIdent
			 */
			if ((param = params.getItemByName("Param_RecorDataIdent")) == null)
			{
				this.jobStatus = ERROR_SET_CODING;
				throw new IllegalArgumentException((String)ERROR_SET_CODING[1]);
			}
			param.setValue(slave);
			
		} catch(Exception ex)
		{
			this.jobStatus = ERROR_SET_CODING;
			this.setErrorObject(null, ex);
			throw new IllegalArgumentException((String)ERROR_SET_CODING[1]);
		}
		/** 
		 * in the next step, we must select the TABROW of the slave within Param_DataRecor
		 * and then the Param_RawData must be set to the codingValue
		 */
		if ((param = params.getItemByName("Param_DataRecor")) == null || codingValue == null)
		{
			this.jobStatus = ERROR_CALCULATE_SUB_INFO;
			throw new IllegalArgumentException((String)ERROR_CALCULATE_SUB_INFO[1]);
		}

		// The TABROW name is derived from the slave name. If no row of that name exists, the
		// lookup fails here and is reported as ERROR_SET_CODING.
		try
		{
			/**
			 * Get the TABROW according to the selected slave in
			 * the ParameterSet Param_DataRecor
			 */
			param = param
							.getParameters()
							.getItemByName(this.extractTabROWName(slave.getUnicode2string()));

			/**
			 * Get Param_RawData within the TABROW
			 */
			param = param
						.getParameters()
						.getItemByName("Param_RawData");
		}
		catch(Exception ex)
		{
			this.jobStatus = ERROR_SET_CODING;
			throw new IllegalArgumentException((String)ERROR_SET_CODING[1]);
		}
		/**
		 * Store the rawData to Param_RawData
		 */
		param.setValue(codingValue);
		
		/**
		 * Execute the diagnostic service
		 */
        if ((resultservice2E = service2E.executeSync()) == null || resultservice2E.hasError() || responseNotAcknowledged(resultservice2E)) 
           {
            this.jobStatus = ERROR_SET_CODING;
			this.setKnownErrors(resultservice2E);
			this.setErrorObject(resultservice2E,null);
            throw new IllegalArgumentException((String)ERROR_SET_CODING[1]);
           }
        
		return;
	}

	/**
	 * Builds "TABROW_" followed by each space-separated word, cut to its first CHARACTER_COUNT + 1
	 * (five) characters. For example, "Engine Control Unit" gives "TABROW_EnginContrUnit". Empty
	 * words from double spaces add nothing.
	 */
	private String extractTabROWName(String longName)
	{
		int CHARACTER_COUNT = 4;
        String TAB_PREFIX = "TABROW_";

        StringBuffer buffer = new StringBuffer(TAB_PREFIX);
        
        Collection list = this.split(longName, ' ');
        Iterator iter = list.iterator();
        /**
         * run through iterator and take every word starting from the left end,
         * cut to at most five characters
         */
        while(iter.hasNext())
        {
            String element = (String) iter.next();
            buffer.append(element.length() > CHARACTER_COUNT 
                                ? element.substring(0, CHARACTER_COUNT + 1)
                                : element);
        }
        return buffer.toString();
	}

	/**
	 * Each delimiter ends a word, so "a  b" gives ["a", "", "b"]. A trailing delimiter adds no
	 * empty word, and empty text gives an empty list.
	 */
	private Collection split(String text, char delimiter)
    {
        StringBuffer sb = new StringBuffer();
        ArrayList list = new ArrayList();
        int l = text.length();
        for(int i = 0; i < l; i++)
        {
            if(text.charAt(i) == delimiter)
            {
                list.add(sb.toString());
                sb = new StringBuffer();
            }
        else
            {
                sb.append(text.charAt(i));
            }
        }
        if(sb.length() > 0)
            {
            list.add(sb.toString());
            }
        return list;
    }

    private String removeAll(String text, char sign)
    {
        StringBuffer sb = new StringBuffer();
        int l = text.length();
        for (int i = 0; i < l; i++)
        {
            if (text.charAt(i) != sign)
                sb.append(text.charAt(i));
        }
        return sb.toString();
    }

	/**
	 * Looks only at the third byte of the first response. Two known values set their own status
	 * and throw IllegalArgumentException, which skips the caller's throw. A shorter PDU or an
	 * MCDException leaves the caller's status unchanged.
	 */
	private void setKnownErrors(MCDResult result)
	{
		try
        {
            byte[] pdu = result.getResponses().getItemByIndex(0).getResponseMessage().getBytefield();
			if(pdu.length < 3)return;
			if(pdu[2] == (byte)0x31)
			{
                this.jobStatus = CODING_NOT_SUPPORTED;
                throw new IllegalArgumentException((String)CODING_NOT_SUPPORTED[1]);
			}
			if(pdu[2] == (byte)0x22)
			{
                this.jobStatus = INCORRECT_IGNITION_STATUS;
                throw new IllegalArgumentException((String)INCORRECT_IGNITION_STATUS[1]);
			}
        } catch (MCDException mex) { }
	}

	private void setTesterFingerPrint(MCDLogicalLink mCDLogicalLink, MCDRequestParameters mCDRequestParameters)
																		throws IllegalArgumentException, MCDException
	{
		MCDDiagComPrimitive service2EF198 = null;
		MCDRequest request;
		MCDResult result2EF198;
		MCDRequestParameters params;
		MCDRequestParameter fingerParam;
		MCDRequestParameters testerSerialNumber;
		MCDValue ipaDeviceNumbe = null;
		MCDValue ipaImportNumbe = null;
		MCDValue ipaWorksNumbe = null;
		MCDValue ipaSerialNumbe = null;
		/** 
		 * NOW DO!!! SERVICE WRITE TESTER FINGERPRINT (TABLE)
		 *  Param_RecorDataIdent selects the record, Param_DataRecor takes
		 *  the repair shop code or the tester serial number.
		 */
		try
		{
			service2EF198 = mCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_WriteDataByIdentECUIdent");
		}catch(MCDSystemException ex)
		{
			jobStatus = ERROR_FINGERPRINT;
			this.setErrorObject(null, ex);
			throw new IllegalArgumentException((String)ERROR_FINGERPRINT[1]);
		}
		
		if ((request = service2EF198.getRequest()) == null || 
												(params =
												request.getRequestParameters()) == null ||
			params.getCount() != 2)
		{
			this.jobStatus = ERROR_FINGERPRINT;
			throw new IllegalArgumentException((String)ERROR_FINGERPRINT[1]);
		}
		
		try
		{
			/**
			 * Select the record "Repair Shop Code Or Tester Serial Number"
			 */
			MCDRequestParameter keyParam = params.getItemByName("Param_RecorDataIdent");
			MCDValue key = keyParam.getValue();
			key.setUnicode2string("Repair Shop Code Or Tester Serial Number");
			keyParam.setValue(key);
		}catch(Exception ex)
		{
			this.jobStatus = ERROR_FINGERPRINT;
			this.setErrorObject(null, ex);
			throw new IllegalArgumentException((String)ERROR_FINGERPRINT[1]);
		}

		fingerParam = params.getItemByName("Param_DataRecor");
		
		testerSerialNumber = fingerParam.getParameters().getItemByName("TABROW_RepaiShopCodeOrTesteSeriaNumbe").getParameters();

		// finger1 turns false if any of the three repair shop numbers is missing. finger2 turns
		// false if the serial number is missing.
		boolean finger1 = true;
		boolean finger2 = true;
		try{
			ipaDeviceNumbe = mCDRequestParameters.getItemByName("IPA_VWDevicNumbe").getValue();
			ipaImportNumbe = mCDRequestParameters.getItemByName("IPA_ImporNumbe").getValue();
			ipaWorksNumbe = mCDRequestParameters.getItemByName("IPA_WorksNumbe").getValue();
		}catch(Exception ex){ finger1 = false;}
		try{
			ipaSerialNumbe = mCDRequestParameters.getItemByName("IPA_Finge").getValue();
		}catch(Exception ex){ finger2 = false;}
		try{
			// the serial number is used when the repair shop numbers are missing or all zero
			if(finger2 && (!finger1 || (	ipaDeviceNumbe.getUint32() == 0x0 &&
											ipaImportNumbe.getUint32() == 0x0 &&
											ipaWorksNumbe.getUint32() == 0x0)))
			{
				testerSerialNumber
							.getItemByName("Param_RepaiShopCodeOrTesteSeriaNumbe")
							.setValue(ipaSerialNumbe);
			}else
			{
				if(finger1)
				{
					testerSerialNumber
								.getItemByName("Param_VWDevicNumbe")
								.setValue(ipaDeviceNumbe);
					testerSerialNumber
								.getItemByName("Param_ImporNumbe")
								.setValue(ipaImportNumbe);
					testerSerialNumber
								.getItemByName("Param_WorksNumbe")
								.setValue(ipaWorksNumbe);
				}else{
					this.jobStatus = ERROR_FINGERPRINT;
					throw new IllegalArgumentException((String)ERROR_FINGERPRINT[1]);
				}
			}
		}catch(MCDException ex){
			testerSerialNumber
						.getItemByName("Param_VWDevicNumbe")
						.setValue(ipaDeviceNumbe);
			testerSerialNumber
						.getItemByName("Param_ImporNumbe")
						.setValue(ipaImportNumbe);
			testerSerialNumber
						.getItemByName("Param_WorksNumbe")
						.setValue(ipaWorksNumbe);
		}
		
		/**
		 * Execute the diagnostic service
		 */        
        if ((result2EF198 = service2EF198.executeSync()) == null || result2EF198.hasError() || responseNotAcknowledged(result2EF198)) 
           {
            this.jobStatus = ERROR_FINGERPRINT;
			this.setKnownErrors(result2EF198);
			this.setErrorObject(result2EF198,null);
            throw new IllegalArgumentException((String)ERROR_FINGERPRINT[1]);
           }
        
		return;
		
	}

	private void setDateParam(MCDRequestParameter param, int i) throws MCDException
	{
		MCDValue value = param.getValue();
		value.setUint32(i);
		param.setValue(value);
	}

	/**
	 * Requires initDebugWriter to have been called first; otherwise m_outWriter is null.
	 */
	private void addDebug(String text)
	{
		m_outWriter.println(text);
	}

	private void initDebugWriter() throws FileNotFoundException
	{
		// The log file is named after the class and placed at the root of drive C.
		m_outWriter = new PrintWriter(new FileOutputStream("c:\\" + this.getClass().getName() + ".log"));
		m_outWriter.println("-------------\n"+
							"log activated\n"+
							"-------------");
	}

	private void printMCDResult(MCDResult result)
	{
	}

	private void printException(Exception exception)
	{
	}

	/**
	 * Each part is set on its own, so a missing status parameter does not stop the others from
	 * being set.
	 */
	private void setStatus(MCDResponse jobResponse, Object[] jobStatus)
	{
		MCDResponseParameters params = null;
		MCDResponseParameter param;
		MCDValue value;
		try
		{
			params = jobResponse.getResponseParameters();
			param = params.getItemByName("OPA_JobStatuInfor");
			value = param.getValue();
			value.setUnicode2string((String)jobStatus[1]);
			param.setValue(value);
		}
		/**
		 * if this single parameter can not be accessed we set the other stuff nevertheless
		 */
		catch(Exception ex){}
		try
		{
			param = params.getItemByName("OPA_JobStatuCode");
			value = param.getValue();
			value.setUint32(((Integer)jobStatus[0]).longValue());
			param.setValue(value);
		}
		/**
		 * if this single parameter can not be accessed we set the other stuff nevertheless
		 */
		catch(Exception ex){}
		try
		{
			/**
			 * try to set error && result -> result status
			 */
			if(mcdError != null)
				((MCDResult)(((MCDResponses)jobResponse.getParent()).getParent())).setError(mcdError);
		}catch(Exception ex){}
	}

	/**
	 * Only the first error is kept. A result error is preferred over obj. obj is used only if it
	 * is an MCDException carrying an error or is an MCDError; any other type is ignored.
	 */
	private void setErrorObject(MCDResult result, Object obj)
	{
		/**
		 * if error already set exit because error has already been catched the first time
		 */
		if(mcdError != null)
		{
			return;
		}
		try
		{
			if(result != null) 
			{
				if(result.hasError()) 
				{
					mcdError = result.getError();
					return;
				}
			}
		}catch(MCDException ex)
		{
			// fall through to the given error object
		}

		if (obj instanceof MCDException)
		{
			MCDError error;
			if ((error = ((MCDException)obj).getError()) != null)
			{
				this.mcdError = error;
			}
		}else if (obj instanceof MCDError)
		{
			this.mcdError = (MCDError)obj;
		}
		return;
	}

	/**
	 * Method to invoke the add method of an MCDResponses object
	 * independent of the API version in use: depending on the version the
	 * method takes (MCDDbLocation) or (MCDDbLocation, boolean).
	 * @param singleEcuJob the singleEcuJobImpl Object
	 * @param dbLocation the location of the MDX/PDX Database Object
	 * @return an array of Size 2. [0] = the result itself, [1] the added response
	 */
    private Object[] addResponse(MCDSingleEcuJob singleEcuJob, MCDDbLocation dbLocation)
    {
        MCDResponses results;
		Method[] methods;
		Object[] list = new Object[2];
		try
		{
			// The Class objects are cached lazily in static fields. A concurrent first use may
			// load a class twice, but it yields the same Class either way.
			methods = (mcdResponsesClass == null ? mcdResponsesClass = classForName("asam.d.MCDResponses")
												: mcdResponsesClass).getMethods();
			for(int i=0; i < methods.length; i++)
			{
				Method method = methods[i];
				Class[] classes = method.getParameterTypes();
				if(classes.length == 2)
				{
					if(classes[0]
						.isAssignableFrom((mcdDbLocationClass == null 
												? mcdDbLocationClass = classForName("asam.d.MCDDbLocation") 
												: mcdDbLocationClass)))
					{
						// The second parameter must accept a java.lang.Boolean or a primitive boolean.
						if(classes[1] == Boolean.TYPE || classes[1]
							.isAssignableFrom((booleanClass == null 
												? booleanClass = classForName("java.lang.Boolean") 
												: booleanClass)))
						{
							method.setAccessible(true);
							MCDResult result = singleEcuJob.createResult(1795, 0x00, "", 0, "", 0);
							results = result.getResponses();
							list[0] = result;
							list[1] = method.invoke(results, 
													new Object[]{dbLocation,new Boolean(true)});
							return list;
						}
					}
				}else if (classes.length == 1)
				{
					if(classes[0].isAssignableFrom((mcdDbLocationClass == null 
													? mcdDbLocationClass = classForName("asam.d.MCDDbLocation") 
													: mcdDbLocationClass)))
					{
						method.setAccessible(true);
						MCDResult result = singleEcuJob.createResult(1795, 0xC000, "", 0, "", 0);
						results = result.getResponses();
						list[0] = result;
						list[1] = method.invoke(results, 
												new Object[]{dbLocation});
						return list;
					}
				}
			}
		} catch(Exception ex)
		{
			// Reflection or invocation failures escape as IllegalArgumentException, which the
			// catch in execute swallows, so no result is sent.
			throw new IllegalArgumentException("Can not MCDResponse#add(..) method! "
												+ ex.getMessage());
		}

		throw new IllegalArgumentException("Method MCDResponse#add(..) not found!");
    }

	private void printRequest(MCDDiagComPrimitive service)
	{
	}

    static Class mcdResponsesClass;
    /**
     * A missing class surfaces as NoClassDefFoundError. It is an Error, so it passes every catch
     * (Exception) in this class.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }catch (ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static Class mcdDbLocationClass;

    static Class booleanClass;

}
