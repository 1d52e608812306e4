/*
 * Reads a series of identification records from an ECU through one read-by-identifier service and
 * writes each one into a named sub-parameter of the job's "OPA_JobResul" structure. execute first
 * builds the job result and response through addResponse. It then reuses one service primitive for
 * every record, rewriting the "Param_RecorDataIdent" request value with each record key before
 * each synchronous call. A mandatory record that is missing or fails, or a failed coding-value
 * read, sets the shared jobStatus field to NOT_COMPLETE_SERVICE_MISSING, and setStatus writes that
 * status into the response before the final result is sent. Any exception that escapes execute
 * goes through sendFailure, which still sends whatever result exists.
 */
package com.jalsazo.audi.b8.jobs.mcd201;

import asam.d.MCDDbLocation;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDParameterizationException;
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

/**
 * Single ECU job that reads the ECU identification data.
 */
public class MCD3_StandECUIdent implements SingleEcuJobTemplate
{

  // ============================================================================
  // flag for debug - version
private static final boolean DEBUG = false;
/**
 * Status pairs are {Integer code, String text}. setStatus reads index 0 as the status code and
 * index 1 as the text, so both elements must keep these types.
 */
private static final Object[] JOB_SUCCESS =
{
	new Integer(0), new String("Job Completed Without Errors")
};
private static final Object[] NOT_COMPLETE_SERVICE_MISSING =
{
	new Integer(9), new String("Result Not Complete / Service Missing")
};
/**
 * Starts at success and is only ever set to NOT_COMPLETE_SERVICE_MISSING. execute never resets it,
 * so on a reused instance a downgrade from an earlier run carries over.
 */
private Object[] jobStatus = JOB_SUCCESS;
/**
 * Set only when execute catches an MCDException. setStatus then attaches it to the result that
 * owns the job response.
 */
private MCDError mcdError = null;
  // ============================================================================

/** The MCDRequestParameters object passed to the "execute" method. */
MCDRequestParameters myMCDRequestParameters = null;

/**
 * Kept in a field so getAsciiResult and sendFailure can create values and send results; both need
 * execute to have stored it first.
 */
MCDJobApi myMCDJobApi = null;

/** The MCDLogicalLink object passed to the "execute" method. */
MCDLogicalLink myMCDLogicalLink = null;

/** The MCDSingleEcuJob object passed to the "execute" method. */
MCDSingleEcuJob myMCDSingleEcuJob = null;

MCDResults myIntermediateResults = null;

  // ============================================================================
  // debug log writer
  private PrintWriter m_outWriter = null;
  // ============================================================================


  // constants
  private static final String[][] IDENT_TABLE =
  {
    { "Param_VWSparePartNumbe", "VW Spare Part Number" , " " , "true" },
    { "Param_VWAppliSoftwVersiNumbe", "VW Application Software Version Number", " ", "true" },
    { "Param_VWECUHardwNumbe", "VW ECU Hardware Number", " ", "true" },
    { "Param_VWECUHardwVersiNumbe", "VW ECU Hardware Version Number", " ", "true" },
    { "Param_ASAMODXFileIdent", "ASAM ODX File Identifier", " " , "true" },
    { "Param_ASAMODXFileVersi", "ASAM ODX File Version", " ", "true" },
    { "Param_VWDataSetNumbeOrECUDataContaNumbe", "VW Data Set Number Or ECU Data Container Number", " ", "true" },
    { "Param_VWDataSetVersiNumbe", "VW Data Set Version Number", " ", "true" },
    { "Param_VWWorksSysteName", "VW Workshop System Name", " " , "true" },
    { "Param_ECUProgrInfor", "ECU Programming Information", " ", "false" },
    { "Param_VWSysteNameOrEnginType", "VW System Name Or Engine Type", " ", "true" },
    { "Param_VehicIdentNumbe", "Vehicle Identification Number", " ", "true" },
    { "Param_VWFAZITIdentStrin", "VW FAZIT Identification String", "", "true" },
    { "Param_ECUSeriaNumbe", "ECU Serial Number", " ", "true" },
    { "Param_EnginCodeLette", "Engine Code Letters", " ", "true" },
  };

  /**
   * In each group, the first row holds the record key sent as the request value. Each later row
   * maps a service sub-parameter name (index 0) to a result parameter name (index 1), and
   * setDataConsiParam skips row 0 when copying.
   */
  private static final String[][][] IDENT_TABLE_SUBPARAMS =
  {
    {
      { "ECU Data Programming Information" },
      { "Param_DataConsi", "Param_DataConsi" },
      { "Param_DataProgr", "Param_DataProgr" }
    },
    {
      { "ECU Programming Information" },
      { "Param_ProgrConsi", "Param_ProgrConsi" },
      { "Param_Progr", "Param_Progr" }
    }
  };


  public void execute(MCDRequestParameters mCDRequestParameters,
      MCDJobApi mCDJobApi, MCDLogicalLink mCDLogicalLink,
      MCDSingleEcuJob mCDSingleEcuJob)
  {
    MCDResult jobResult = null;
    MCDResponse jobResponse = null;
    try
    {
      // The arguments are stored before any other call, so getAsciiResult and sendFailure have the
      // job API even if a later step throws.
      myMCDRequestParameters = mCDRequestParameters;
      myMCDJobApi = mCDJobApi;
      myMCDLogicalLink = mCDLogicalLink;
      myMCDSingleEcuJob = mCDSingleEcuJob;

      // The result is created first, so a failure below still has a response to report it in.
      Object[] resTemp = addResponse(mCDSingleEcuJob, myMCDLogicalLink.getDbObject().getDbLocation() );
      // addResponse returns the pair {MCDResult, MCDResponse}.
      jobResult = (MCDResult) resTemp[0];
      jobResponse = (MCDResponse) resTemp[1];

      // service: the MCDDiagComPrimitive object that is currently being executed
      MCDDiagComPrimitive DiagnServi = mCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_ReadDataByIdentECUIdent");

      // This one request parameter serves every read. Its value is overwritten with a new key
      // before each executeSync, so the request always carries the key set last.
      MCDRequestParameter tableKeyParam = (MCDRequestParameter) DiagnServi.getRequest().getRequestParameters().getItemByName("Param_RecorDataIdent");
      // id is fetched once and changed in place for each key.
      MCDValue id = tableKeyParam.getValue();

      MCDResult intermediateResult = null;

   	  MCDResponseParameter STRUC_ECUIdentInfoSTRUC = (MCDResponseParameter) jobResponse .getResponseParameters().getItemByName("OPA_JobResul");

      // IDENT_TABLE columns are: 0 the result parameter name, 1 the record key sent to the ECU, 2
      // the delimiter between joined values, 3 "true" if a missing value downgrades the job
      // status.
      for (int j = 0; j < IDENT_TABLE.length; j++)
      {
        MCDResponseParameter jobResultParam = null;
        boolean currIDFailed = false;
        MCDValue result = null;
        try
        {
         // search the corresponding result-object
         jobResultParam = (MCDResponseParameter) STRUC_ECUIdentInfoSTRUC.getParameters().getItemByName(IDENT_TABLE[j][0]);
        }
        catch(Exception ex)
        {
          // If the result structure has no parameter of this name, the row is skipped entirely: no
          // service call, no progress update and no status change, even for a mandatory row.
          continue;
        }

        try
        {
          // Progress is the percentage of rows reached, truncated by integer division. With 15
          // rows, j = 0 gives 1*100/15 = 6 and the last row gives 100.
          mCDJobApi .setProgress(mCDLogicalLink, mCDSingleEcuJob , (short) ((j + 1) * 100 / IDENT_TABLE.length));

          try
          {
            id.setUnicode2string(IDENT_TABLE[j][1]);
            tableKeyParam.setValue( id);
          }
          catch(MCDException ex)
          {
            // If the key is rejected, the call is skipped and result stays null, so the record is
            // handled as missing below.
            currIDFailed = true;
          }

          if(!currIDFailed)
          {
            intermediateResult = (MCDResult) DiagnServi.executeSync();

            try
            {
              // Lookup used only as a probe. If no response of this name exists, the record counts
              // as failed before the cast further down.
              intermediateResult.getResponses().getItemByName("Resp_ReadDataByIdentECUIdent");
            }
            catch (Exception ex)
            {
              currIDFailed = true;
            }

            if(!currIDFailed && !intermediateResult.hasError())
            {

              MCDResponse serviceResponse = (MCDResponse) intermediateResult.getResponses().getItemByName("Resp_ReadDataByIdentECUIdent") ;

              byte[] responsePDU = serviceResponse .getResponseMessage().getBytefield();

              // A null or empty PDU leaves the record missing.
              if (responsePDU != null && responsePDU.length > 0)
              {
                // validate the response
                if (responsePDU[0] == (byte) 0x7F)
                {
                  // A negative response is still a non-null result, so it writes text but does not
                  // downgrade jobStatus. The third byte is reported as a decimal NRC when it
                  // exists.
                  if (responsePDU.length > 2)
                  {
                    // Converting to hex and parsing back yields responsePDU[2] & 0xFF. For
                    // example, byte 0x31 becomes "31" and then 49, giving "NRC: 49".
                    String errorCode = Integer.toHexString(responsePDU[2] & 0xFF);
                    int ret = Integer.parseInt(errorCode, 16);
                    result = getAsciiResult("NRC: " + ret);
                  }
                  else
                  {
                    result = getAsciiResult("Negative Response received. Could not determine NRC!");
                  }
                }
                else
                {
                  try
                  {
                    String temp = "";
	            // The FAZIT row has an empty delimiter, so its values are joined with no
	            // separator.
	            String delimiter = IDENT_TABLE[j][2];

	            boolean found = false;

	            MCDResponseParameters serviceParams = ((MCDResponseParameter) serviceResponse.getResponseParameters().getItemByName( "Param_DataRecor" )).getParameters();
	            // Sub-parameters of "Param_DataRecor" are appended in index order into one string.
	            for (long i = 0; i < serviceParams.getCount(); i++)
	            {
	              MCDResponseParameter serviceParam = serviceParams.getItemByIndex(i);
 	              MCDValue currentValue = serviceParam.getValue();
 	              try
 	              {
 	                // byte field values are written as hex bytes
 	                if(currentValue.getDataType() == 3)
 	                {
 	                  temp += convertBytesToAscii(currentValue, delimiter);
 	                }
 	                else
 	                {
 	                  String dataVal = checkMCDValue(currentValue);
                          temp += dataVal;
                        }
 	                // found becomes true once any parameter converts without an exception. A
 	                // parameter whose conversion throws is silently left out of the string.
 	                found = true;
 	                // A delimiter follows only string-typed values (types 1 and 14), never the
 	                // last one. For example, "A" and "B" with " " give "A B". Byte fields put the
 	                // delimiter only between their own bytes, not after themselves.
 	                if ((i + 1) < serviceParams.getCount() &&
 	                  (currentValue.getDataType() == 1 || currentValue.getDataType() == 14))
 	                {
 	                  temp += delimiter;
                        }
 	              }
 	              catch(MCDException msre)
 	              {
 	              }
 	              catch (Exception ex)
 	              {
 	              }
	            }
	            if(found)
	            {
 	              result = getAsciiResult(temp);
	            }
	            else
	            {
	               // No sub-parameter converted, so the record counts as missing.
	               result = null;
                    }
                  }
                  catch (MCDParameterizationException mde)
                  {
                  }
                }
              }
              else
              {
                result = null;
              }
            }
            else
            {
              result = null;
            }
	  }
        }
        catch(Exception ex)
        {
          // Any exception, including one from executeSync, makes this record missing instead of
          // ending the job.
          result = null;
        }
        if(result == null)
        {
          // Only rows whose column 3 is "true" downgrade the status. In this table that is every
          // row except ECU Programming Information.
          if( "true".equals(IDENT_TABLE[j][3]))
          {
		    jobStatus = NOT_COMPLETE_SERVICE_MISSING;
          }
          // Missing values are written as the text "NULL", so every row that reaches this point
          // gives its result parameter a value.
          jobResultParam.setValue( getAsciiResult("NULL"));
        }
        else
        {
        	jobResultParam.setValue( result);
        }
      }

  	  // The follow-up reads reuse the primitive and request parameter, overwriting the key left by
  	  // the last table row. Of these reads, only setCodingValue can change jobStatus.
  	  setPRNumbeCombi(DiagnServi, tableKeyParam, STRUC_ECUIdentInfoSTRUC.getParameters());

      // Read the combination datas
      setDataConsiParam(DiagnServi, tableKeyParam, STRUC_ECUIdentInfoSTRUC.getParameters(), IDENT_TABLE_SUBPARAMS[0]);
      setDataConsiParam(DiagnServi, tableKeyParam, STRUC_ECUIdentInfoSTRUC.getParameters(), IDENT_TABLE_SUBPARAMS[1]);
  
      // changeJobState is false, so a failure here only writes "NULL" and leaves the status
      // unchanged.
      setTesterCodingInformation(mCDLogicalLink, STRUC_ECUIdentInfoSTRUC, false);
      setCodingValue(mCDLogicalLink, STRUC_ECUIdentInfoSTRUC);

      // The status is written after all reads, so it reflects every downgrade made above.
      setStatus(jobResponse, jobStatus);

      mCDJobApi.sendFinalResult(jobResult);
    }
    catch (MCDException mde)
    {
      // The error is kept so that setStatus, called from sendFailure, attaches it to the result.
      mcdError = mde.getError();
      sendFailure(jobResponse, jobResult);
    }
    catch (Exception ex)
    {
      sendFailure(jobResponse, jobResult);
    }
  }

  /**
   * Sends the result, as far as it is filled, with NOT_COMPLETE_SERVICE_MISSING after execute
   * failed. Without a result (addResponse failed) null is sent.
   */
  private void sendFailure(MCDResponse jobResponse, MCDResult jobResult)
  {
    // setStatus catches its own exceptions, so this step also copes with a null response.
    setStatus(jobResponse, NOT_COMPLETE_SERVICE_MISSING);
    try
    {
      // Exceptions from sending are discarded; nothing is left to report them through.
      myMCDJobApi.sendFinalResult(jobResult);
    }
    catch (Exception e)
    {}
  }


  /**
   * Reads the record whose key is interfaces[0][0] and copies the named sub-parameters of its
   * "Param_DataRecor" into result parameters. A failure before copying sets every target to
   * "NULL". It never changes jobStatus.
   */
  private void setDataConsiParam(MCDDiagComPrimitive service, MCDRequestParameter tableKeyParam, MCDResponseParameters intermediateResult2, String[][] interfaces)
  {
    MCDResponseParameter resultParam = null;
    MCDResponse resultResponse = null;
    MCDResponseParameters serviceParameters = null;
    String tableID = interfaces[0][0];

    try
    {
      MCDValue id = tableKeyParam.getValue();
      id.setUnicode2string(tableID);
      tableKeyParam.setValue(id);
      // A result with an error writes "NULL" to all targets and returns.
      MCDResult result = service.executeSync();
      if (result.hasError())
      {
        try
        {
          for (int i = 1; i < interfaces.length; i++)
          {
            intermediateResult2.getItemByName(interfaces[i][1]) .setValue(getAsciiResult("NULL"));
          }
        }
        catch (Exception ex1)
        {}
        return;
      }

      try
      {
         resultResponse = ((MCDResponse) result.getResponses().getItemByName( "Resp_ReadDataByIdentECUIdent"));
         serviceParameters = ((MCDResponseParameter) resultResponse .getResponseParameters().getItemByName(
             "Param_DataRecor")).getParameters();
      }
      catch (Exception ex)
      {
        try
        {
          for (int i = 1; i < interfaces.length; i++)
          {
            intermediateResult2.getItemByName(interfaces[i][1]) .setValue(getAsciiResult("NULL"));
          }
        }
        catch (Exception ex1)
        {
        }
        return;
      }
      // Each pair is copied on its own. A missing source sets only its own target to "NULL".
      for (int i = 1; i < interfaces.length; i++)
      {
        try
        {
          String[] inOutput = interfaces[i];
          // resultParam is reset so the catch writes "NULL" only when the target lookup succeeded;
          // an unknown target receives nothing.
          resultParam = null;
          resultParam = (MCDResponseParameter) intermediateResult2.getItemByName(inOutput[1]);
          // The service value is copied as it is, without conversion to a string.
          resultParam.setValue(((MCDResponseParameter) serviceParameters.getItemByName(inOutput[0])).getValue());
        } catch (Exception ex)
          {
            if(resultParam != null)
            {
              try
              {
                 resultParam.setValue(getAsciiResult("NULL"));
              } catch (Exception ex1)
              {}
            }
          }
      }
    } catch (Exception ex)
    {
      // Covers failures while setting the key or running the service; every target gets "NULL".
      try
      {
        for (int i = 1; i < interfaces.length; i++)
        {
          intermediateResult2.getItemByName(interfaces[i][1]) .setValue(getAsciiResult("NULL"));
        }
      }
      catch (Exception ex1)
      {
      }
    }
  }


  /**
   * Reads the PR-number combination record and copies the first sub-parameter of its data record
   * into "Param_VehicEquipCodeAndPRNumbeCombi". Unlike the other readers, it writes nothing on
   * failure, and the status is never changed.
   */
  private void setPRNumbeCombi(MCDDiagComPrimitive service, MCDRequestParameter tableKeyParam, MCDResponseParameters intermediateResult2)
  {
    String tableID = "Vehicle Equipment Code And PR Number Combination";

    MCDValue id;
    MCDResponseParameter resultParam = null;
    MCDResponse resultResponse = null;
    MCDResponseParameters serviceParameters = null;

    try
    {
      // The target is looked up before the key is set. If it is missing, the method returns before
      // the service runs.
      resultParam = (MCDResponseParameter) intermediateResult2.getItemByName("Param_VehicEquipCodeAndPRNumbeCombi");
      id = tableKeyParam.getValue();
      id.setUnicode2string(tableID);
      tableKeyParam.setValue( id);
    } catch (Exception ex)
    {
      return;
    }

    try
    {
      MCDResult result = service.executeSync();
      if (result.hasError())
      {
        return;
      }

      try
      {
         resultResponse = ((MCDResponse) result.getResponses().getItemByName( "Resp_ReadDataByIdentECUIdent"));
         serviceParameters = resultResponse.getResponseParameters().getItemByName(  "Param_DataRecor").getParameters();
      }
      catch (Exception ex)
      {
        return;
      }

      // Only index 0 of the data record is used.
      resultParam.setValue( ( (MCDResponseParameter) serviceParameters.getItemByIndex(0)).getValue());

    }
    catch (Exception ex)
    {
    }
  }

  private void setCodingValue(MCDLogicalLink mCDLogicalLink,
      MCDResponseParameter STRUC_ECUIdentInfoSTRUC)
  {
    // Path walked inside "Param_DataRecor": first "Param_VWCodinValueRAW", then "Param_RawData"
    // within it.
    Object[] currObjects = new Object[]
      {
        "Param_VWCodinValueRAW" ,
        "Param_RawData"
      };
    try
    {
      // convertToAscii is false, so the raw value is copied unchanged into "Param_VWCodinValue".
      readOutServiceData("DiagnServi_ReadDataByIdentVariaCodin",
          "VW Coding Value" , "Resp_ReadDataByIdentVariaCodin" ,
          currObjects, mCDLogicalLink,
          (MCDResponseParameter) STRUC_ECUIdentInfoSTRUC.getParameters().getItemByName("Param_VWCodinValue"), " " , false);
    }
    catch (Exception ex2)
    {
      // Unlike the tester coding read, a failure here always downgrades the job status.
      jobStatus = NOT_COMPLETE_SERVICE_MISSING;
      try
      {
        ( (MCDResponseParameter) STRUC_ECUIdentInfoSTRUC .getParameters().getItemByName("Param_VWCodinValue"))
            .setValue( getAsciiResult("NULL"));
      } catch (Exception ex5)
      {}
    }
  }

  private void setTesterCodingInformation( MCDLogicalLink mCDLogicalLink,
      MCDResponseParameter STRUC_ECUIdentInfoSTRUC, boolean changeJobState)
  {
    // A one-step path inside "Param_DataRecor". The same service as the coding value is read,
    // keyed "VW Tester Coding Information", and the value is converted to a string.
    Object[] currObjects = new Object[]
       {
         "Param_LengtOfCodinValue"
       };
    try
    {
      readOutServiceData("DiagnServi_ReadDataByIdentVariaCodin",
          "VW Tester Coding Information" , "Resp_ReadDataByIdentVariaCodin" ,
          currObjects, mCDLogicalLink,
          (MCDResponseParameter) STRUC_ECUIdentInfoSTRUC.getParameters().getItemByName("Param_VWTesteCodinInfor"), " " , true);
    }
    catch (Exception ex2)
    {
      // Status is downgraded only on request; execute passes false.
      if(changeJobState) jobStatus = NOT_COMPLETE_SERVICE_MISSING;
      try
      {
        ( (MCDResponseParameter) STRUC_ECUIdentInfoSTRUC .getParameters().getItemByName("Param_VWTesteCodinInfor"))
            .setValue( getAsciiResult("NULL"));
      }
      catch (Exception ex5)
      {}
    }
  }

  /**
   * Writes each byte as lowercase hex without zero padding, joined by the delimiter. For example,
   * {0x0A, 0xF3} with " " gives "a f3", and an empty byte field gives "".
   */
  private String convertBytesToAscii(MCDValue serviceParamVal, String delimiter)
      throws
      MCDException
  {
    StringBuffer sb = new StringBuffer();
    byte[] bytes = serviceParamVal.getBytefield();
    for (int b = 0; b < bytes.length; b++)
    {
      // A negative byte is sign-extended to an int: 0xF3 becomes "fffffff3", and the next line
      // cuts it to "f3".
      String val = Integer.toHexString(bytes[b]);
      // strip the sign extension of negative bytes
      if(val.startsWith("ffffff")) val = val.substring(6);
      if(val.startsWith("FFFFFF")) val = val.substring(6);
      sb.append(val);
      if ( (b + 1) < bytes.length)
      {
        sb.append(delimiter);
      }
    }
    return sb.toString();
  }

  /**
   * Creates a new primitive, sets the key, runs it and then walks responsePath from
   * "Param_DataRecor". String elements select by name, Integer elements by index, and other types
   * are skipped. The final value, converted to a string if requested, is written into targetParam.
   */
  private void readOutServiceData(String serviceName, String key, String responseName,
                                  Object[] responsePath, MCDLogicalLink mCDLogicalLink,
                                  MCDResponseParameter targetParam, String delimiter,
                                  boolean convertToAscii) throws
      MCDException
  {
    MCDDiagComPrimitive service = mCDLogicalLink
        .createDiagComPrimitiveByName(serviceName);
    MCDRequestParameter tableKeyParam = (MCDRequestParameter)
        service.getRequest().
        getRequestParameters().getItemByName("Param_RecorDataIdent");
    MCDValue value = tableKeyParam.getValue();
    value.setUnicode2string(key);
    tableKeyParam.setValue(value);
    MCDResult result = service.executeSync();
    try
    {
      if (result.hasError())
      {
        // Thrown only to be caught below, so an error result and a missing response both end in
        // the same exception naming the key.
        throw new IllegalArgumentException();
      }
      result.getResponses().getItemByName(responseName);
    }
    catch(Exception ex)
    {
      throw new IllegalArgumentException("Error received on result: " + key);
    }

    MCDResponseParameter responseParam = (MCDResponseParameter)
        ( (MCDResponse) result.getResponses().getItemByName(
            responseName)).getResponseParameters().getItemByName("Param_DataRecor");
    // A null path uses "Param_DataRecor" itself as the value source.
    if (responsePath != null)
    {
      for (int i = 0; i < responsePath.length; i++)
      {
        if (responsePath[i] instanceof String)
        {
          responseParam = (MCDResponseParameter)
              responseParam.getParameters().getItemByName( ( (String) responsePath[i]));
        }
        else if (responsePath[i] instanceof Integer)
        {
          responseParam = (MCDResponseParameter) responseParam.getParameters().getItemByIndex(
              ( (Integer) responsePath[i]).intValue());
        }
      }
    }
    value = responseParam.getValue();
    if (convertToAscii)
    {
      // getValueAsString is rewrapped in a type 1 value, the type checkMCDValue reads as a string.
      value = getAsciiResult(value.getValueAsString());
    }
    targetParam.setValue(value);
  }

  /**
   * Generates an Object of type <code>MCDValue</code> with the given String as
   * unicode value.
   *
   * @param string String
   * @return MCDValue
   * @throws MCDException
   */
  private MCDValue getAsciiResult(String string) throws
      MCDException
  {
    // Needs myMCDJobApi, so it works only after execute has stored the job API.
    MCDValue result = myMCDJobApi.createValue(1);
    result.setUnicode2string(string);
    return result;
  }

  private void printMCDResult(MCDResult result)
  {
  }

  /**
   * Checks and converts the given value.
   *
   * @param source MCDValue
   * @return String
   * @throws MCDException
   */
  private String checkMCDValue(MCDValue source) throws
      MCDException
  {
    String text;
    try
    {
      // Only types 1 and 14 give text; any other type, or a failed read, returns "NULL".
      if (source.getDataType()
          == 1)
      {
        text = source.getUnicode2string();
      }
      else if (source.getDataType()
               == 14)
      {
        text = source.getUnicode2string();
      }
      else
      {
        return "NULL";
      }
    }
    catch (Exception ex)
    {
      printException(ex);
      return "NULL";
    }
    // Characters outside printable ASCII (0x20 to 0x7E) become '?'. For example, "A\tB" becomes
    // "A?B".
    char[] result = new char[ text.length()];
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if(c >= 0x20 && c <= 0x7E)
      {
        result[i] = c;
      }
      else
      {
        result[i] = '?';
      }
    }
    return new String(result);
  }

  private void printException(Exception exception)
  {
  }

  /**
   * Logs the given MCDError.
   * @param error MCDError
   */
  private void printError(MCDError error)
  {
  	// Every exception is swallowed here, including one from a writer that was never opened.
  	try
  	{
	    m_outWriter.println("Has MCDerror:");
	    m_outWriter.print("ErrorCode: " + error.getCode() + "\n");
	    m_outWriter.print("ErrorCodeDesc: " + error.getCodeDescription() + "\n");
	    m_outWriter.print("VendorErrorCode: " + error.getVendorCode() + "\n");
	    m_outWriter.print("VendorErrorCodeDesc: " + error.getVendorCodeDescription() + "\n");
  	}
  	catch(Exception exx)
  	{
    }
  }

  /**
   * Debug - Writer.
   * @throws FileNotFoundException
   */
  private void initdebugWriter() throws FileNotFoundException
  {
    // m_outWriter stays null until this method opens the log file named after the class.
    m_outWriter = new PrintWriter(new FileOutputStream("c:\\" + getClass().getName() + ".log"));
    m_outWriter.println("-------------\nlog activated\n-------------");
  }

  /**
   * Sets the job status in the result
   * @param jobResponse MCDResponse
   * @param objects Object[]
   */
  private void setStatus(MCDResponse jobResponse, Object[] objects)
  {
    MCDResponseParameters params = null;
    MCDResponseParameter param;
    MCDValue value;
    // The three steps are wrapped separately, so one failing step does not prevent the others.
    try
    {
      params = jobResponse.getResponseParameters();
      param = params.getItemByName("OPA_JobStatuInfor");
      value = param.getValue();
      // objects[1] becomes the status text.
      value.setUnicode2string( (String) objects[1]);
      param.setValue(value);
    }
    catch (Exception e)
    {}
    try
    {
      param = params.getItemByName("OPA_JobStatuCode");
      value = param.getValue();
      // objects[0] becomes the status code as uint32.
      value.setUint32( ((Integer) objects[0]).longValue());
      param.setValue(value);
    }
    catch (Exception e)
    {}
    try
    {
      // The error goes on the MCDResult that owns the responses list containing this response.
      if (this.mcdError != null)
      {
        ( (MCDResult) ( (MCDResponses) jobResponse.getParent()).getParent())
            .setError(mcdError);
      }
    }
    catch (Exception e)
    {}
  }

  private void printRequest(MCDDiagComPrimitive service)
  {
  }


  /**
   * Finds by reflection the MCDResponses method that takes either (location, Boolean) or
   * (location) and uses the first match in getMethods order. isAssignableFrom accepts any
   * parameter type that MCDDbLocation or Boolean can be assigned to, so an Object parameter also
   * matches. Returns {MCDResult, MCDResponse}; if no method is found or the call fails, it throws
   * IllegalArgumentException, and execute then has no result to send.
   */
  private Object[] addResponse(MCDSingleEcuJob singleEcuJob, MCDDbLocation dbLocation)
  {
    Object[] list = new Object[2];

    try
    {
      // find the add method of MCDResponses, taking a location and optionally a Boolean
      Method createMethod = null;
      Method[] methods = MCDResponses.class.getMethods();
      for (int i = 0; i < methods.length; i++)
      {
          Method method = methods[i];
          Class[] par = method.getParameterTypes();
          if(par.length == 2
                  && par[0].isAssignableFrom(MCDDbLocation.class)
                  && (par[1] == Boolean.TYPE || par[1].isAssignableFrom(Boolean.class))){
              createMethod = method;
              break;
          }else if(par.length == 1
                  && par[0].isAssignableFrom(MCDDbLocation.class)){
              createMethod = method;
              break;
          }
      }
      if (createMethod != null)
      {
        // The method is made accessible before it is invoked reflectively.
        createMethod.setAccessible(true);
        // The parameter count selects both the second createResult argument and the form of the
        // invoke call below.
        int pc = createMethod.getParameterTypes().length;

        MCDResult jobResult = singleEcuJob.createResult(1795,
                pc == 1 ? 49152 : 0, "", 0,
                "", 0);

        MCDResponses mcdResponses = jobResult.getResponses();

        list[0] = jobResult;
        if(pc == 1) list[1] = createMethod.invoke(mcdResponses, dbLocation);
        else list[1] = createMethod.invoke(mcdResponses, dbLocation, new Boolean(true));
        return list;
      }
    }
    catch (Exception ex)
    {
        // Reflection and creation failures are wrapped so the caller sees one exception type.
        throw new IllegalArgumentException("Can not MCDResponse#add(..) method! " +
                ex.getMessage());
    }
    // Reached only when no MCDResponses method matches either signature.
    throw new IllegalArgumentException("Method MCDResponse#add(..) not found!");
  }
}
