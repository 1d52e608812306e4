/*
 * Reads three values from the ECU over the given logical link (the repair shop code or tester
 * serial number, the coding value and the coding date) and copies them into sub-parameters of the
 * "OPA_JobResul" parameter of a result the job builds itself. execute stores its arguments in
 * fields, gets a result and response pair from addResponse, then runs the three reads one after
 * another, each in its own try block so that one failure does not stop the later reads. A failed
 * read replaces jobStatus, so the last failing read decides the reported code. setErrorObject
 * keeps only the first MCDError, and setStatus writes the status and that error before execute
 * sends the final result.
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
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;

public class MCD3_StandECUCodinRead implements SingleEcuJobTemplate {
  private static final boolean DEBUG = false;
  
  /**
   * Each status pair holds an Integer code at index 0 and its text at index 1; setStatus casts by
   * that order.
   */
  private static final Object[] JOB_SUCCESS = 
  { new Integer(0), new String("Job Completed Without Errors") };
  private static final Object[] READ_CODE_SERIAL_FAILED = 
  { new Integer(5), new String("Read Repair Shop Code Or Tester Serial Number Failed")};
  private static final Object[] READ_CODE_FAILED = 
  { new Integer(6), new String("Read Coding Value Failed") };
  private static final Object[] READ_DATE_FAILED = 
  { new Integer(7), new String("Read Coding Date Failed") };


  /**
   * Starts as success and is only ever replaced by a failure pair during execute.
   */
  private Object[] jobStatus = JOB_SUCCESS;
  /**
   * First error captured by setErrorObject; setStatus attaches it to the job result.
   */
  private MCDError mcdError;
  MCDRequestParameters myMCDRequestParameters;
  MCDJobApi myMCDJobApi;
  MCDLogicalLink myMCDLogicalLink;
  MCDSingleEcuJob myMCDSingleEcuJob;
  private PrintWriter m_outWriter = null;


  /**
   * Hauptmethode für JOBs
   *
   * @param requestParameters
   *            enthält die übergebenen Parameter gefüllt in den
   * OPA_JobParam Parametern.
   */
  public void execute(MCDRequestParameters requestParameters, MCDJobApi jobApi, MCDLogicalLink logicalLink,
      MCDSingleEcuJob singleEcuJob) {

    // Any exception escaping this block, for example from addResponse, is swallowed, and
    // sendFinalResult is then never reached.
    try {
      // debug log is only opened when DEBUG is switched on
      if (DEBUG)
        initdebugWriter();

      myMCDRequestParameters = requestParameters;
      myMCDJobApi = jobApi;
      myMCDLogicalLink = logicalLink;
      myMCDSingleEcuJob = singleEcuJob;
      
      // create response
      Object[] resTemp = addResponse(singleEcuJob, myMCDLogicalLink.getDbObject().getDbLocation());
      // addResponse returns the created result at index 0 and its new response at index 1.
      MCDResult jobResult = (MCDResult)resTemp[0];
      MCDResponse jobResponse = (MCDResponse)resTemp[1];
      MCDResponseParameter jobResponseParam = jobResponse.getResponseParameters()
          .getItemByName("OPA_JobResul");

      // call services

      // read workshop code
      try {
        // A failure here only changes the status; unlike the coding value read, it records no
        // error object.
        readTesterSerialNumber(logicalLink, jobResponseParam.getParameters().
            getItemByName("Param_VWCodinRepaiShopCodeOrTesteSeriaNumbe"));
      } catch(Exception exc) {
        jobStatus = READ_CODE_SERIAL_FAILED;
      }

      // read coding value
      try {
        // setError is true, so an error on the service result is stored for setStatus; the value
        // is found by descending Param_DataRecor, then Param_VWCodinValueRAW, then Param_RawData.
        readOutServiceData("DiagnServi_ReadDataByIdentVariaCodin",
            "VW Coding Value",
            "Resp_ReadDataByIdentVariaCodin",
            new Object[] { "Param_VWCodinValueRAW", "Param_RawData" },
            logicalLink,
            jobResponseParam.getParameters().
            getItemByName("Param_VWCodinValue"),
            true);
      } catch(Exception exc) {
        jobStatus = READ_CODE_FAILED;
        setErrorObject(null, exc);
      }

      // read coding date
      try {
        // Uses the same service as the serial number read, but with a different record key and
        // only one path step.
        readOutServiceData("DiagnServi_ReadDataByIdentECUIdent",
            "VW Coding Date",
            "Resp_ReadDataByIdentECUIdent", new Object[] { "Param_Date" },
            logicalLink, 
            jobResponseParam.getParameters().
            getItemByName("Param_CodinDate"),
            false);
      } catch(Exception exc) {
        jobStatus = READ_DATE_FAILED;
      }

      // set job status
      setStatus(jobResponse, jobStatus);

      // send final result
      jobApi.sendFinalResult(jobResult);
    } catch (MCDException ex) {
    } catch (FileNotFoundException ex1) {
    } catch (Exception ex2) {
    }
  }

  /**
   * Runs the ECU identification service with the serial number record key and decodes three
   * numbers, either from a raw byte field or from three uint32 sub-parameters. It then writes the
   * numbers and the packed bytes into the target.
   */
  private void readTesterSerialNumber(MCDLogicalLink logicalLink, MCDResponseParameter targetParam) 
  throws Exception {
    MCDDiagComPrimitive service = logicalLink.
    createDiagComPrimitiveByName("DiagnServi_ReadDataByIdentECUIdent");
    
    MCDRequestParameter tableKeyParam = service.getRequest().getRequestParameters().
    getItemByName("Param_RecorDataIdent");
    MCDValue value = tableKeyParam.getValue();
    value.setUnicode2string("VW Coding Repair Shop Code Or Serial Number");
    tableKeyParam.setValue(value);
    
    MCDResult result = service.executeSync();
 
    MCDResponseParameter responseParam;
    try {
      // Asking for the response by name makes sure it exists; any error there is rethrown as
      // IllegalArgumentException.
      if(result.hasError()) {
        throw new IllegalArgumentException();
      }
      result.getResponses().getItemByName("Resp_ReadDataByIdentECUIdent");
    } catch(Exception ex) {
      throw new IllegalArgumentException(
          "Error received on result ");
    }
    responseParam = result.getResponses().
    getItemByName("Resp_ReadDataByIdentECUIdent").
    getResponseParameters().
    getItemByName("Param_DataRecor");

    try {
      // If this sub-parameter is missing, responseParam stays on Param_DataRecor and decoding goes
      // on from there.
      responseParam = responseParam.getParameters().
      getItemByName("Param_VWCodinRepaiShopCodeOrSeriaNumbe");
    } catch(Exception ex) {
      // ignored
    }

    // data type 3: value delivered as a byte field
    boolean isBytefield;
    try {
      // If the parameter has no readable value, getValue throws, and it is treated as a structure
      // of sub-parameters.
      isBytefield = (responseParam.getValue().getDataType() == 3);
    } catch(Exception ex) {
      isBytefield = false;
    }

    MCDResponseParameters responseParams = responseParam.getParameters();
    MCDResponseParameters targetParams = targetParam.getParameters();

    byte[] byteValue;
    long[] values;
    // Both arrays are filled on either branch, so the numeric and byte targets below always agree.
    if(isBytefield) {
      byteValue = responseParam.getValue().getBytefield();
      values = getTesterValues(byteValue);
    } else {
      values = new long[] {
        responseParams.getItemByName("Param_VWDevicNumbe").getValue().getUint32(),
        responseParams.getItemByName("Param_ImporNumbe").getValue().getUint32(),
        responseParams.getItemByName("Param_WorksNumbe").getValue().getUint32()
      };
      byteValue = getTesterByteValue(values);
    }

    MCDValue tempValue;
    MCDResponseParameter tempParam;
    (tempValue = (tempParam = targetParams.getItemByName("Param_VWDevicNumbe")).getValue()).setUint32(values[0]);
    tempParam.setValue(tempValue);

    (tempValue = (tempParam = targetParams.getItemByName("Param_ImporNumbe")).getValue()).setUint32(values[1]);
    tempParam.setValue(tempValue);

    (tempValue = (tempParam = targetParams.getItemByName("Param_WorksNumbe")).getValue()).setUint32(values[2]);
    tempParam.setValue(tempValue);
    
    // The byte field target is optional; if it is absent, the three numbers are still kept.
    try {
	    (tempValue = (tempParam = targetParams.getItemByName("Param_RepaiShopCodeOrTesteSeriaNumbe")).getValue()).setBytefield(byteValue);
	    tempParam.setValue(tempValue);
    } catch (Exception ex) {
        // ignored
    }

  }
  
  /**
   * Unpacks 48 bits, most significant first: device is 21 bits (8+8+5), the import number 10 bits
   * (3+7) and works 17 bits (1+8+8). For bytes 00 00 08 02 00 01, device = 8>>>3 = 1, import =
   * (8&7)<<7 | 2>>>1 = 1 and works = (2&1)<<16 | 1 = 1. Fewer than six bytes cause an index
   * exception.
   */
  private long[] getTesterValues(byte[] byteValue) {

		// Masking with 0xFF turns the signed bytes into 0..255 before shifting.
		long[] longValue = new long[byteValue.length];
		for (int i = 0; i < longValue.length; i++)
			longValue[i] = (byteValue[i] & 0xFF);

		long device = (longValue[0] << 13) | (longValue[1] << 5) | (longValue[2] >>> 3);
		long importNo = ((longValue[2] & 7) << 7) | (longValue[3] >>> 1);
		long works = ((longValue[3] & 1) << 16) | (longValue[4] << 8) | (longValue[5]);

		return new long[] { device, importNo, works };
  }

  /**
   * Inverse of getTesterValues: values 1, 1, 1 give 00 00 08 02 00 01. Bits above each field's
   * width are cut off by the byte casts.
   */
  private byte[] getTesterByteValue(long[] values) {

		byte[] result = new byte[] { 0, 0, 0, 0, 0, 0 };

		long device = values[0];
		long importNo = values[1];
		long works = values[2];

		result[0] = (byte)(device >>> 13);
		result[1] = (byte)((device >>> 5) & 0xFF);
		long temp = device & 0x1F;

		// The low 5 bits of device fill the top of byte 2, and importNo >>> 7 supplies its top 3
		// bits.
		result[2] = (byte)((temp << 3) | (importNo >>> 7));
		temp = importNo & 0x7F;

		result[3] = (byte)((temp << 1) | ((works >>> 16) & 0x1));
		result[4] = (byte)((works >>> 8) & 0xFF);
		result[5] = (byte)(works & 0xFF);

		return result;
  }

  /**
   * Runs the named service with key as the record identifier, walks responsePath down from
   * Param_DataRecor and stores the found data as a byte field in targetParam. Result errors become
   * IllegalArgumentException, after the error is stored when setError is true.
   */
  private void readOutServiceData(String serviceName, String key,
      String responseName, Object[] responsePath, 
      MCDLogicalLink logicalLink, MCDResponseParameter targetParam, boolean setError) throws MCDException {
    MCDDiagComPrimitive service = logicalLink.createDiagComPrimitiveByName(serviceName);
    MCDRequestParameter tableKeyParam = service.getRequest().getRequestParameters().
    getItemByName("Param_RecorDataIdent");
    MCDValue value = tableKeyParam.getValue();
    value.setUnicode2string(key);
    tableKeyParam.setValue(value);

    MCDResult result = service.executeSync();

    MCDResponseParameter responseParam;
    try {
      if(result.hasError()) {
        throw new IllegalArgumentException();
      }
      result.getResponses().getItemByName(responseName);
    } catch(Exception ex) {
      if(setError) {
        setErrorObject(result, ex);
      }
      throw new IllegalArgumentException(
          "Error received on result: "+key);
    }
    responseParam = result.getResponses().
    getItemByName(responseName).
    getResponseParameters().
    getItemByName("Param_DataRecor");

    if(responsePath != null) {
      // String steps select by name and Integer steps by index; steps of any other type are
      // skipped.
      for(int i = 0; i < responsePath.length; i++) {
        if(responsePath[i] instanceof String) {
          responseParam = responseParam.getParameters().getItemByName(
              (String)responsePath[i]);
        } else if(responsePath[i] instanceof Integer) {
          responseParam = responseParam.getParameters().getItemByIndex(
              ((Integer)responsePath[i]).longValue());
        }
      }
    }
    
    value = targetParam.getValue();
    // parameter type 17: composed of sub parameters
    if((responseParam.getType() == 17)) {
    	value.setBytefield(getBytefield(responseParam));
    } else {
    	value.setBytefield(responseParam.getValue().getBytefield());
    }
    
    targetParam.setValue(value);
  }
  
  /**
   * Each sub-parameter's uint32 is written out in decimal, read back as hexadecimal and cut to its
   * low byte: 12 becomes "0x12", which is 18. The array length is the sub-parameter count.
   */
  private byte[] getBytefield(MCDResponseParameter responseParam) throws MCDException
  {
    MCDResponseParameters params = responseParam.getParameters();
    byte[] result = new byte[(int)params.getCount()];
    for(long i = 0; i < params.getCount(); i+= 1) {result[(int)i] = Integer.decode("0x"+params.getItemByIndex(i).getValue().getUint32()).byteValue();}
    return result;
  }
  
  private void printMCDResult(MCDResult result) {
  }

  private void printException(Exception exception) {
  }

  private void initdebugWriter() throws FileNotFoundException {
    // The log goes to a file named after the class in the root of drive C; this only runs when
    // DEBUG is set.
    m_outWriter = new PrintWriter(new FileOutputStream("c:\\"
        + this.getClass().getName() + ".log"));
    m_outWriter.println("-------------\nlog activated\n-------------");
  }

  /**
   * Text, code and error are set in separate try blocks, so a failure in one does not skip the
   * others. If reading the parameters fails, params stays null, and the next block fails and is
   * ignored.
   */
  private void setStatus(MCDResponse jobResponse, Object[] objects) {
    MCDResponseParameter param;
    MCDResponseParameters params;
    MCDValue value;
    params = null;
    try {
      params = jobResponse.getResponseParameters();
      // create InfoParam
      param = params.getItemByName("OPA_JobStatuInfor");
      value = param.getValue();
      value.setUnicode2string((String) objects[1]);
      param.setValue(value);
    } catch (Exception ex) {
    }

    try {
      // create ErrorCode
      param = params.getItemByName("OPA_JobStatuCode");
      value = param.getValue();
      value.setUint32(((Integer) objects[0]).longValue());
      param.setValue(value);
    } catch (Exception ex) {
    }
    // try setError
    try {
      // The job result is reached through the parent chain from response to MCDResponses to
      // MCDResult.
      if (mcdError != null) {
        ((MCDResult) ((MCDResponses) jobResponse.getParent())
            .getParent()).setError(mcdError);
      }
    } catch (Exception ex) {
    }

  }

  /**
   * stores an exception or result as error object
   *
   * @param result
   * @param obj
   *            exception or error object
   */
  private void setErrorObject(MCDResult result, Object obj) {
    // The first stored error wins; later calls return at once. An error held by the result comes
    // before the given object, and execute passes a null result, so there only the exception path
    // applies.
    MCDError error = null;
    // oldest error is not overwritten
    if (mcdError != null)
      return;

    try {
      if (result != null) {
        if (result.hasError()) {
          mcdError = result.getError();
          return;
        }
      }
    } catch (MCDException ex) {
    }

    if (obj instanceof MCDException) {
      if ((error = ((MCDException) obj).getError()) != null) {
        mcdError = error;
      }
    } else if (obj instanceof MCDError) {
      mcdError = (MCDError) obj;
    }
  }

  // method to create response
  static Class responsesClass;
  static Class dbLocationClass;
  static Class booleanClass;

  /**
   * Finds a public method of MCDResponses whose parameters are (location, boolean) or (location)
   * and calls it on the responses of a new result. The first match in getMethods order is used.
   * The two shapes create the result with different second arguments.
   */
  private Object[] addResponse(MCDSingleEcuJob singleEcuJob,
      MCDDbLocation dbLocation) {
    Object[] list = new Object[2];
    try {
      // Class objects are loaded once and kept in static fields for later calls.
      responsesClass = (responsesClass == null ? loadClass("asam.d.MCDResponses")
          : responsesClass);
      Method[] method = responsesClass.getMethods();
      for (int j = 0; j < method.length; j++) {
        Method m = method[j];
        Class[] paramTypes = m.getParameterTypes();
        dbLocationClass = (dbLocationClass == null ? loadClass("asam.d.MCDDbLocation")
            : dbLocationClass);
        booleanClass = (booleanClass == null ? loadClass("java.lang.Boolean")
            : booleanClass);
        if ((paramTypes.length == 2 && paramTypes[0]
            .isAssignableFrom(dbLocationClass))
            && (paramTypes[1] == Boolean.TYPE || paramTypes[1].isAssignableFrom(booleanClass))) {
          m.setAccessible(true);
          MCDResult result = singleEcuJob.createResult(1795, 0,
              "", 0, "", 0);
          MCDResponses responses = result.getResponses();
          list[0] = result;
          list[1] = m.invoke(responses, new Object[] { dbLocation,
          new Boolean(true) });
          return list;
        } else if (paramTypes.length == 1 && paramTypes[0]
            .isAssignableFrom(dbLocationClass)) {
          m.setAccessible(true);
          MCDResult result = singleEcuJob.createResult(1795, 49152,
              "", 0, "", 0);
          MCDResponses responses = result.getResponses();
          list[0] = result;
          list[1] = m.invoke(responses, new Object[] { dbLocation });
          return list;
        }

      }
    } catch (Exception ex) {
      // Reflection failures, including those from invoke, are rethrown with the cause's message;
      // if no method matches, the loop ends and the exception below is thrown.
      throw new IllegalArgumentException(
          "Can not MCDResponse#add(..) method! " + ex.getMessage());
    }

    throw new IllegalArgumentException(
        "Method MCDResponse#add(..) not found!");
  }

  private void printRequest(MCDDiagComPrimitive service) {
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers need no throws
   * clause.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
