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

/**
 * Reads the coding value of every slave system reported behind this ECU. Internally
 * IllegalAccessException is only an early-exit signal: whoever throws it has already set jobStatus
 * (and, where relevant, the failure text), so catchers rethrow it rather than overwrite the
 * status.
 */
public class MCD3_SubsyCodinRead implements SingleEcuJobTemplate {

  private static final boolean DEBUG = false;

  //Job Status
  private static final Object[] JOB_SUCCESS = new Object[] { new Integer(0),
    new String("Job Completed Without Errors") };
  private static final Object[] ERROR_CALCULATE_SUB_INFO = new Object[] {
    new Integer(2), new String("Could Not Determine Sub System Information") };
  private static final Object[] ERROR_SLAVE_RESPONSE = new Object[] {
    new Integer(9),
    new String("Result Of Identified Slave Systems Response Contains Errors") };
  private static final Object[] CODING_NOT_SUPPORTED = new Object[] {
    new Integer(13),
    new String("Coding Not Supported / Incorrect Diagnostic Session") };

  // Informations We Can Block Out While Executing through Gateway
  private static final String SLAVE_NOT_PRESENT = "Slave Not Present";
  private static final String SLAVE_UNKNOWN = "unknown Slave";

  private Object[] jobStatus;
  // Used For Plausibilisation And Status Information
  private MCDError mcdError;

  // Variables For Communication
  private MCDJobApi myMCDJobApi;
  private MCDLogicalLink myMCDLogicalLink;

  //Job Response Object
  private MCDResult jobResult;
  private MCDResponse jobResponse;


  //Debug Writer
  private PrintWriter m_outWriter;

  // Cached Class Objects For Reflective Method Lookup
  static Class mcdResponsesClass;
  static Class mcdDbLocationClass;
  static Class booleanClass;

  /**
   * Status defaults to success so that finally always has a valid status array to write.
   */
  public MCD3_SubsyCodinRead() {
    // Initialize Local Variables (If StartParameters Set Faulty)
    jobStatus = JOB_SUCCESS;
  }

  public void execute(MCDRequestParameters requestParameters,
      MCDJobApi jobApi, MCDLogicalLink logicalLink,
      MCDSingleEcuJob singleEcuJob) {
    // Counting How Many Slaves Coding Was Successfully Read
    int slaveSystemCounter = 0;

    try {
      // Set Communication Member Variables
      myMCDLogicalLink = logicalLink;
      myMCDJobApi = jobApi;

      // Generate Job Response
      // result[0] -> MCDResult ; result[1] -> MCDResponse
      Object[] resTemp = addResponse(
        singleEcuJob,
        myMCDLogicalLink.getDbObject()
            .getDbLocation());

      // Both entries are set together; addResponse either fills both or throws.
      jobResult = (MCDResult) resTemp[0];
      jobResponse = (MCDResponse) resTemp[1];

      // ##################################################################
      // JOB IS USING FUNCTION GROUP "0xFF" --> NO SYSTEM / NO PART
      // ##################################################################

      // Get DiagComPrimitive 22.06.06 --> Reading Slave System Identification
      MCDDiagComPrimitive dsSlaveIdent = ensureService("DiagnServi_ReadDataByIdentIdentSlaveSyste"); // 22.06.06

      // Get DiagComPrimitive 22.61.87 --> Reading Slave Coding Value
      MCDDiagComPrimitive dsSlaveCoding = ensureService("DiagnServi_ReadDataByIdentVWSlaveCodinValue"); // 22.61.87

      // Read Slave Identification Information
      MCDResponseParameters slaveCollection = getSlaveSystems(dsSlaveIdent);

      // Check If Slave Identification Information Collection Contains
      // "Not Present" or "Unknown" States
      // --> If So Job Will Return "Coding Not Supported / Incorrect
      // Diagnostic Session"
      ensureValidSlaveCollection(slaveCollection);

      // Catch If There Were Too Many Errors While Operating Sub Systems
      boolean error = false;

      //Operate And Read Coding Values For All Slave Systems
      for (int i = 0; i < slaveCollection.getCount(); i++) {
        // A failing slave does not stop the loop. Its coding parameter carries the failure text,
        // but the job status ends up as ERROR_SLAVE_RESPONSE, not CODING_NOT_SUPPORTED. For
        // example, 3 slaves with 1 failure give a count of 2 and error status 9.
        try {
          // Read All Slave Coding Information For Current Slave
          operateSlaveEntry(slaveCollection.getItemByIndex(i),
              dsSlaveCoding);

          slaveSystemCounter++;
        } catch (Exception ex) {
          error = true;
        }
      }

      //At least one Slave Couldn't Be Read --> Job Status = "Error While Reading Sub Systems"
      jobStatus = error ? ERROR_SLAVE_RESPONSE : JOB_SUCCESS;

    } catch (IllegalAccessException iae) {
      // DataBlock Method Threw IllegalAccessException To Return Early
      // (Like finally -Block)
    } catch (Exception ex) {
      setErrorObject(null, ex);
    } finally {
      //The Number Of Successfully Read Slave Coding Value Will Be Returned In This Parameter
      try {
        // The order matters: setNumberOfSlaves may change jobStatus to ERROR_CALCULATE_SUB_INFO,
        // so it must run before setStatus for that status to reach the response. If addResponse
        // failed, jobResponse is null and both steps fail silently.
        setNumberOfSlaves(jobResponse, slaveSystemCounter);
      } catch (Exception mcdEx) {
      }

      //Set Status Object To Response
      try {
        setStatus(jobResponse, jobStatus);
      } catch (Exception mcdEx) {
      }

      //Send Job Results
      try {
        // The result is always sent, even after an early exit. Every step in finally has its own
        // try so one failure cannot skip the send.
        myMCDJobApi.sendFinalResult(jobResult);
      } catch (Exception ex) {
      }
    }
  }

  // This Entry Will Operate A Slave Coding Read Operation
  private void operateSlaveEntry(MCDResponseParameter slave,
      MCDDiagComPrimitive dsSlaveCoding) throws IllegalAccessException {
    try {
      // Read Slave System Identification Information
      MCDResponseParameters slaveParameters = slave.getParameters();

      //--> ParamSlaveSyste - Int.Name As Slave Identifier
      MCDValue subsysInfoVal = slaveParameters.getItemByName(
        "Param_SlaveSyste").getValue();

      //--> ParamSlaveID - Actually Containing The Slave System Address
      MCDValue slaveID = slaveParameters.getItemByName(
        "Param_SlaveID").getValue();

      // Prepare Result Structure To Recieve Slave Response Parameters
      MCDResponseParameter resultStructure =
        jobResponse.getResponseParameters()
          .getItemByName("OPA_JobResul")
          .getParameters()
          .addElement();

      MCDResponseParameters resultStructureParams =
        resultStructure.getParameters();

      try {
        //--> Param_SlaveID - Slave System Address
        MCDResponseParameter Param_SlaveID = resultStructureParams
          .getItemByName("Param_SlaveID");
        Param_SlaveID.setValue(slaveID);
      } catch (Exception ex) {
      }

      try {
        //--> Param_SlaveSysteName - Slave System Internal Name
        MCDResponseParameter internalNameParam = resultStructureParams
          .getItemByName("Param_SlaveSysteName");
        internalNameParam.setValue(subsysInfoVal);
      } catch (Exception ex) {
      }

      // Prepare Comby Complex Object To Read Coding And Place In
      MCDResponseParameter targetParam = resultStructure
        .getParameters()
        .getItemByName("Param_VWSlaveCodinValue");

      // Give Informations To Read Coding Of System To Our
      // RequestService Parameters, And Read Coding Into Target
      // Parameter
      executeSlaveIdentDS(dsSlaveCoding, subsysInfoVal, targetParam);

    } catch (IllegalAccessException iae) {
      // Rethrown untouched, so the generic catch below does not record a second error.
      throw iae;
    } catch (Exception ex) {
      //Set Job Status Information To "Error While Executing SubSystem"
      jobStatus = ERROR_SLAVE_RESPONSE;
      // A failure before the coding read (missing parameter names, no result structure) also ends
      // up here.
      setErrorObject(null, ex);

      //Throw Local Exception
      throw new IllegalAccessException();
    }
  }

  // This Method Is Used To Operate Read Operation On A Slave System With
  // Given Request Parameters To Set Up Direct Addressing. Result Will Be
  // Placed Inside MCDValue target Parameter If Execution Fails
  // Replacement Failure Status For ComplexObjects Will Be Placed Instead
  public void executeSlaveIdentDS(
      MCDDiagComPrimitive serviceRead_SysteName, MCDValue readFrom,
      MCDResponseParameter targetParam)
      throws IllegalAccessException {
    try {
      // Only the first request parameter is set; it receives the slave's internal-name value,
      // which selects the slave to address.
      MCDRequestParameter tkParam = serviceRead_SysteName.getRequest()
          .getRequestParameters().getItemByIndex(0);

      // Try Setting Request Parameters For "unknown Slave" Faulty
      // Message Out Of Range
      try {
        // Set Parameters To Address Slave System On The Bus Directly
        tkParam.setValue(readFrom);
      } catch (Exception ex) {
        // --> Troubleshooting Quits With "Incorrect Diagnostic
        // Session" Set This Status For Coding Value
        setFailureStringToParam(targetParam,
          (String) CODING_NOT_SUPPORTED[1]);
        // A value the request parameter rejects (e.g. an entry that is out of range) is reported
        // on the slave's coding parameter as "Coding Not Supported".
        throw new IllegalAccessException();
      }

      // Read System Informations
      MCDResult resultRead_SysteName = serviceRead_SysteName
        .executeSync();

      // Check Return State Of Read Operation
      byte[] responseByte = resultRead_SysteName.getResponses()
        .getItemByIndex(0).getResponseMessage().getBytefield();

      // 0x7F as the first byte is the UDS negative-response identifier. An empty bytefield throws,
      // and the outer catch maps that to the same failure text.
      if (responseByte[0] == (byte) 0x7F
          || resultRead_SysteName.hasError()) {
        // --> Troubleshooting Quits With "Incorrect Diagnostic
        // Session" Set This Status For Coding Value
        setFailureStringToParam(targetParam,
          (String) CODING_NOT_SUPPORTED[1]);
        throw new IllegalAccessException();
      }

      // Reference The Actual Data Parameter
      MCDResponseParameter data = resultRead_SysteName.getResponses()
        .getItemByIndex(0).getResponseParameters()
        .getItemByIndex(1).getParameters().getItemByIndex(0);

      // Actually We Would Be Finished We Did Read Coding Informations
      // From Slave System Directly --> Yet We Should Check If This
      // Still Works ... Check Output Of Message To Check If No
      // "Request Out Of Range" Occurs While Being Connected Through
      // Gateway
      try {
        // A negative answer can still arrive as a normal response whose data reads "Request Out Of
        // Range", so the text is compared exactly. When the data has no readable value, the value
        // is assigned anyway below.
        if ("Request Out Of Range".equals(data.getValue()
          .getValueAsString()))
        // --> Troubleshooting Quits With "Incorrect Diagnostic
        // Session" Set This Status For Coding Value
        {
          setFailureStringToParam(targetParam,
            (String) CODING_NOT_SUPPORTED[1]);
          throw new IllegalAccessException();
        }
      } catch (IllegalAccessException iae) {
        throw iae;
      } catch (NullPointerException npe) {
        //! Nothgin To Do --> Try To Go On, Value Is Assigned As
        // Read Even So It Is Considered It May Be Complex Object
        // Or Something Like That
      } catch (Exception notMCDTypedException) {
        //! Nothgin To Do --> If We Reached Here We Have Also Read
        // Anyway, So Let's Asign It To Our Value Object
      }

      // Assign Read Coding Value For This Slave System To Target
      // Parameter Value
      targetParam.setValue(data.getValue());

    } catch (IllegalAccessException iae) {
      throw iae;
    } catch (Exception ex) {
      // --> Troubleshooting Quits With "Incorrect Diagnostic
      // Session" Set This Status For Coding Value

      setFailureStringToParam(targetParam,
        (String) CODING_NOT_SUPPORTED[1]);
      throw new IllegalAccessException();
    }
  }

  private void setFailureStringToParam(MCDResponseParameter target,
      String failure) {
    try {
      if (target == null) {
        return;
      }
      MCDValue value = target.getValue();
      // Only type codes 1 (ASCII), 14 (Unicode) and 3 (bytefield) are changed. Any other type is
      // written back unchanged, and all errors are swallowed.
      switch (value.getDataType()) {
      case 1: {
        value.setAsciistring(failure);
        break;
      }
      case 14: {
        value.setUnicode2string(failure);
        break;
      }
      case 3: {
        // A bytefield cannot hold the text, so a single zero byte marks the failure.
        value.setBytefield(new byte[] { 0x00 });
        break;
      }
      }

      target.setValue(value);
    } catch (Exception ex) {

    }
  }

  // This Entry Will Ensure There Are No "Slave Not Present" or "unknown
  // Slave" Entries -> If So Job Will Return With CODING_NOT_SUPPORTED
  // states
  private void ensureValidSlaveCollection(MCDResponseParameters slaveCollection)
      throws IllegalAccessException {
    try {
      // Every entry is checked before any coding is read. One "Slave Not Present" or "unknown
      // Slave" (exact, case-sensitive match) rejects the whole job with status 13 and a count of
      // 0.
      long size = slaveCollection.getCount();

      for (long i = 0; i < size; i++) {
        String internalName = slaveCollection.getItemByIndex(i)
            .getParameters().getItemByName("Param_SlaveSyste")
            .getValue().getValueAsString();

        if (SLAVE_NOT_PRESENT.equals(internalName)
            || SLAVE_UNKNOWN.equals(internalName)) {
          //Set Job Status Information To
          // "Coding Not Supported / Incorrect Diagnostic Session"
          jobStatus = CODING_NOT_SUPPORTED;

          //Throw Local Exception
          throw new IllegalAccessException();
        }
      }

    } catch (IllegalAccessException iae) {
      throw iae;
    } catch (Exception ex) {
      //Set Job Status Information To
      // "Coding Not Supported / Incorrect Diagnostic Session"
      jobStatus = CODING_NOT_SUPPORTED;

      //Throw Local Exception
      throw new IllegalAccessException();
    }
  }

  // This Entry Will Attempt To Execute Service 22.06.06 Read Slave System
  // Identification Information
  // Using Other Return States To Return "Coding Not Supported /
  // Incorrect Diagnostic Session" As Job status Information
  private MCDResponseParameters getSlaveSystems(
      MCDDiagComPrimitive service220606)
      throws IllegalAccessException {
    MCDResult result220606 = null;
    try {

      //Execute Service 22.06.06
      result220606 = service220606.executeSync();
      // Any error, missing response or first-response state other than 0x6801 goes to the catch
      // below, giving CODING_NOT_SUPPORTED.
      if (result220606.hasError() || responseNotAcknowledged(result220606)) {
        throw new Exception();
      }
      MCDResponse response220606 = result220606.getResponses()
          .getItemByIndex(0);

      //Retrieve Slave List By CObby (Complex) Value
      MCDResponseParameter dataRecor = response220606
          .getResponseParameters().getItemByName("Param_DataRecor");

      //Analyze What We Have Recieved As Messageblock
      MCDResponseParameters slaveCollection = null;

      // With type 17 the slave list sits one level deeper, under the first child of
      // Param_DataRecor.
      if (dataRecor.getType() == 17) {
        slaveCollection = dataRecor.getParameters()
            .getItemByIndex(0).getParameters();
      } else {
        // An empty list counts as "Coding Not Supported", not as a success with zero slaves.
        slaveCollection = dataRecor.getParameters();
      }
      //Check If We Have Read Valid Slave Count
      if (slaveCollection.getCount() == 0) {
        //Set Job Status Information To
        // "Coding Not Supported / Incorrect Diagnostic Session"
        jobStatus = CODING_NOT_SUPPORTED;
        //Throw Local Exception
        throw new IllegalAccessException();
      }

      //Return Collection Of Identified Slave Systems
      return slaveCollection;

    } catch (IllegalAccessException iae) {
      throw iae;
    } catch (Exception ex) {
      //Set Job Status Information To
      // "Coding Not Supported / Incorrect Diagnostic Session"
      jobStatus = CODING_NOT_SUPPORTED;

      // result220606 is still null if executeSync threw. The exception itself is then inspected
      // instead.
      setErrorObject(result220606, ex);

      //Throw Local Exception
      throw new IllegalAccessException();
    }
  }

  // This Entry Will Create The Service With The Given Name On The Logical Link
  private MCDDiagComPrimitive ensureService(String service)
      throws IllegalAccessException {
    // Only MCDException is mapped to CODING_NOT_SUPPORTED. Other exceptions reach execute's
    // generic catch with jobStatus unchanged.
    try {
      //Try To Reference Service
      MCDDiagComPrimitive DSSlaveIdent = myMCDLogicalLink
        .createDiagComPrimitiveByName(service);
      return DSSlaveIdent;
    } catch (MCDException ex) {
      //Set Status Incorrect Diagnostic Session
      jobStatus = CODING_NOT_SUPPORTED;

      //Throw Local Exception
      throw new IllegalAccessException();
    }
  }

  // This Entry Will Validate Result-Code Of Service
  // Returns True If There Is No Valid Response Acknowledged Message
  // Available
  private boolean responseNotAcknowledged(MCDResult result) {
    try {
      MCDResponses responses = result.getResponses();

      // A null or empty response list counts as not acknowledged, as does any MCDException.
      if (responses != null && responses.getCount() >= 1) {
        MCDResponse response220606 = responses.getItemByIndex(0);
        if (response220606 == null
            || response220606.getState() != 0x6801) {
          return true;
        }
      } else {
        return true;
      }
    } catch (MCDException ex) {
      return true;
    }
    return false;
  }

  private void catchResponseInfo(MCDResult result, Exception ex) {
  }

  private void printException(Exception exception) {
  }

  private void printMCDResult(MCDResult result) {
  }

  private void initdebugWriter()
      throws FileNotFoundException {
    // Not called in this class. The file name is built from the fully qualified class name on
    // drive C.
    m_outWriter = new PrintWriter(
      new FileOutputStream("c:\\"
          + getClass().getName() + ".log"));

    m_outWriter.println(
      "-------------\n"
          + "log activated\n"
        + "-------------");
  }

  // This Entry Will Set The Number Of Slave System Coding Values That Have
  // Been Read
  private void setNumberOfSlaves(MCDResponse jobResponse,
      long count) {
    // The count is assumed to be response parameter 1. If the value rejects the count, 0 is
    // written instead.
    try {
      MCDResponseParameter number = jobResponse
          .getResponseParameters().getItemByIndex(1);
      MCDValue numberValue = number.getValue();

      try {
        //Set Number Of Slave Systems Coding Value Read To Job Response
        numberValue.setUint32(count);
      } catch (MCDException mex) {
        //Try To Set Number Set To 0
        numberValue.setUint32(0);
      }
      //Do Assignment
      number.setValue(numberValue);

    } catch (MCDException ex) {
      //Set Status Information To "Could Not Determine Sub System Information"
      jobStatus = ERROR_CALCULATE_SUB_INFO;
    }
  }

  // This Entry Will Set The Status Information Object To Job Response
  // Object
  private void setStatus(MCDResponse jobResponse, Object[] statusInfo) {
    // If reading the parameters fails, params stays null, and the code block below fails silently
    // as well.
    MCDResponseParameters params = null;
    MCDResponseParameter param;
    MCDValue value;
    try {
      params = jobResponse.getResponseParameters();
      param = params.getItemByName("OPA_JobStatuInfor");
      value = param.getValue();
      //Set Status Information Message To Job Response
      value.setUnicode2string(
        (String)(statusInfo[1]));
      param.setValue(value);
    } catch (Exception ex) {
    }

    // Message and code are set independently, so a failure on one still lets the other be written.
    try {
      param = params.getItemByName("OPA_JobStatuCode");
      value = param.getValue();
      //Set Status Information Code To Job Response
      value.setUint32(
          ((Integer)(statusInfo[0])).longValue());
      param.setValue(value);
    } catch (Exception ex) {
    }
  }

  // This Entry Is Used To Print Out All Response PDU Messages Out Of A
  // Result Object
  private void printAllResponsePDUs(MCDResult result, String title) {
    try {
      MCDResponses responses = result.getResponses();
      for (long k = 0; k < responses.getCount(); k++) {
        m_outWriter
            .println(title
                + " Response PDU: "
                + responses.getItemByIndex(k)
                    .getResponseMessage().getValueAsString());
      }
    } catch (MCDException e) {
      e.printStackTrace();
    }
  }

  // This Entry Is Used To Assign Status Information Objects To The
  // Execution Process For Debug And Status Information Return
  private void setErrorObject(MCDResult result, Object obj) {
    // Objects Was Already Set
    // ---> To OverWrite This Method Needs To Be Called Upon
    // mcdError = null; First
    if (mcdError != null) {
      // mcdError is never cleared in this class, so only the first error recorded by this instance
      // is kept.
      return;
    }

    try {
      // Try To Access A MCDErrorInfo Object If Called With A
      // MCDResult Containing Information If Result State Has Error
      if (result != null) {
        // An error carried by the result takes precedence over the passed exception.
        if (result.hasError()) {
          mcdError = result.getError();
          return;
        }
      }
    } catch (MCDException ex) {
    }

    // Object Is MCDException That May Contain A useable MCDError Object
    // (B)
    if (obj instanceof MCDException) {
      MCDError error = null;
      if ((error = ((MCDException) obj).getError()) != null) {
        mcdError = error;
      }
    }
    //Object Is MCDError That May Be Assigned To Debug Object (C)
    else if (obj instanceof MCDError) {
      mcdError = (MCDError) obj;
    }
  }

  /**
   * Finds the add method of MCDResponses reflectively. It takes the first public method in
   * getMethods order that accepts either (MCDDbLocation, Boolean) or (MCDDbLocation), and returns
   * {MCDResult, MCDResponse}. The two branches create the result with different arguments.
   */
  private Object[] addResponse(MCDSingleEcuJob singleEcuJob,
      MCDDbLocation dbLocation) {
    Object[] list = new Object[2];
    try {
      // The first call resolves the class objects and caches them in the static fields; later
      // calls reuse them.
      final Method methods[] =
        mcdResponsesClass
              == null
            ? (mcdResponsesClass = classForName("asam.d.MCDResponses")).getMethods()
            : mcdResponsesClass.getMethods();
      for (int i = 0; i < methods.length; i++) {
        Method method = methods[i];
        Class[] classes = method.getParameterTypes();
        // isAssignableFrom means the declared parameter types only need to accept an MCDDbLocation
        // and a Boolean, not match them exactly.
        if ((classes.length == 2)
            && classes[0].isAssignableFrom((mcdDbLocationClass
                == null
                  ? (mcdDbLocationClass = classForName("asam.d.MCDDbLocation"))
                  : mcdDbLocationClass))
            && (classes[1] == Boolean.TYPE || classes[1].isAssignableFrom((booleanClass == null
                ? (booleanClass = classForName("java.lang.Boolean"))
                : booleanClass)))) {
          method.setAccessible(true);
          MCDResult result = singleEcuJob.createResult(1795,
              0, "", 0, "", 0);

          MCDResponses responses = result.getResponses();
          list[0] = result;
          list[1] = method.invoke(responses,
            new Object[] { dbLocation, new Boolean(true) }
          );
          return list;
        }
        if ((classes.length == 1)
            && classes[0].isAssignableFrom((mcdDbLocationClass
              == null
            ? (mcdDbLocationClass = classForName("asam.d.MCDDbLocation"))
            : mcdDbLocationClass))) {
          method.setAccessible(true);
          MCDResult result = singleEcuJob.createResult(1795,
              49152, "", 0, "", 0);
          MCDResponses responses = result.getResponses();
          list[0] = result;
          list[1] = method.invoke(responses, new Object[] { dbLocation });
          return list;
        }
      }
    } catch (Exception ex) {
      // Any reflective or MCD failure becomes IllegalArgumentException. execute only hands it to
      // setErrorObject, so jobResponse stays null.
      throw new IllegalArgumentException("Can not MCDResponse#add(..) method! " + ex.getMessage());
    }
    throw new IllegalArgumentException("Method MCDResponse#add(..) not found!");
  }

  private void printRequest(MCDDiagComPrimitive service) {
  }

  // Does The Same As Class.forName
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // The checked exception becomes an Error, so callers need no throws clause.
      throw new NoClassDefFoundError( e.getMessage());
    }
  }

}
