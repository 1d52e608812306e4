/*
 * Runs a single-ECU diagnostic job that writes parameter data sets from an XML file to a control
 * unit over an ASAM MCD-3 logical link, and reports one numeric result code. execute reads the
 * job's request parameters. When the file name is anything other than "empty", it parses the file
 * once per PARAMETER_DATA element. Before the first element it runs the preparation sequence in
 * loopPreDataSet: session, timing parameters, seed/key login, fingerprint and date writes, memory
 * erase. Each element goes out through SinglJob_DataSet, followed by SinglJob_PostDataSet and
 * SinglJob_StartCommu; with "empty" only the preparation sequence runs. All methods share instance
 * fields (m_Error as result code, m_outWriter as log, and the data set fields that getXMLData
 * fills before execute and loopPreDataSet read them), and setResult sends m_Error as the final
 * response through the reflective lookup in addResponse.
 */
package com.evrirel.joblibrary.uds.mcd201;

import asam.d.MCDDbLocation;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDHexService;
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
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;

import com.softing.dts.DtsHexService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Implements the job template whose execute method is called with the request parameters, the job
 * API, the logical link to the ECU and the job object; all working state lives in instance fields
 * that execute fills as it goes.
 */
public class MCD3_PreDataSetStandUDS implements SingleEcuJobTemplate{
  /**
   * Result code sent by setResult: 0 for success, 1 or 2 for generic failures, and the ERROR_*
   * constants for data set and programming steps. Each step assigns it directly, so the value
   * holding when setResult runs is the one reported.
   */
  private int m_Error = 0;
  /**
   * Index of the next PARAMETER_DATA element to load; it is incremented after each successful
   * getXMLData, and the data set loop in execute ends once it equals the element count that call
   * returned.
   */
  private int m_iNumberOfDataSet = 0;
  /**
   * Fingerprint numbers read from IPA_VWDevicNumbe, IPA_ImporNumbe and IPA_WorksNumbe;
   * writeFingerprint writes them to the ECU and execute sends them again with SinglJob_StartCommu.
   */
  private long lVWDeviceNumber = 0;
  private long lImporterNumber = 0;
  private long lWorkshopNumber = 0;
  /**
   * Current month, day and year as BCD-style values computed in loopPreDataSet; they stay 0 if
   * that method never reaches the date step, and execute passes them unchanged to
   * SinglJob_StartCommu.
   */
  private int iMonth = 0;
  private int iDay = 0;
  private int iYear = 0;
  /**
   * Data set file path from IPA_FileName; the exact string "empty" selects the mode without data
   * sets, and the field stays "" if reading the request parameters fails before this one.
   */
  String m_strFileName = "";
  String resultString = "";
  /**
   * Attributes of the most recently parsed PARAMETER_DATA element, overwritten by each getXMLData
   * call; execute expects START_ADDRESS with a two-character prefix such as "0x", and
   * loopPreDataSet parses LOGIN as a decimal number.
   */
  String m_strStartAddress = "";
  String m_strPRIndex = "";
  String m_strZDCName = "";
  String m_strZDCVersion = "";
  String m_strLogin = "";
  /**
   * Payload bytes of the current data set and their count (m_iLength), both set together by
   * getXMLData and sent as IPA_Data and IPA_Lengt.
   */
  byte[] m_bData = null;
  byte[] m_bStartAddr = { 0, 0, 0, 0 };
  /**
   * Packed form of PR_IDX sent as IPA_Refer; its byte count comes from getLengthPRRef.
   */
  byte[] m_bRefer;
  long m_iLength = 0;
  /**
   * Set once a data set file is given; it switches many failures to the ERROR_* codes instead of
   * 1, and makes loopPreDataSet take the login from the LOGIN attribute rather than from
   * IPA_Login.
   */
  boolean m_bKD = false;
  public static final int DAY_OF_MONTH = 0;

  /**
   * Result codes for setResult, grouped into data set steps (100 to 110) and programming steps
   * (121 to 130); setResult logs them in hex, so 103 appears as 67.
   */
  public static final int ERROR_DATABASE_STEP_0 = 100;
  public static final int ERROR_DATABASE_STEP_1 = 101;
  public static final int ERROR_DATABASE_STEP_2 = 102;
  public static final int ERROR_DATABASE_STEP_3 = 103;
  public static final int ERROR_DATABASE_STEP_4 = 104;
  public static final int ERROR_DATABASE_STEP_5 = 105;
  public static final int ERROR_DATABASE_STEP_6 = 106;
  public static final int ERROR_DATABASE_STEP_7 = 107;
  public static final int ERROR_DATABASE_STEP_8 = 108;
  public static final int ERROR_DATABASE_STEP_9 = 109;
  public static final int ERROR_DATABASE_STEP_10 = 110;

  public static final int ERROR_PROGRAMMING_STEP_1 = 121;
  public static final int ERROR_PROGRAMMING_STEP_2 = 122;
  public static final int ERROR_PROGRAMMING_STEP_3 = 123;
  public static final int ERROR_PROGRAMMING_STEP_4 = 124;
  public static final int ERROR_PROGRAMMING_STEP_5 = 125;
  public static final int ERROR_PROGRAMMING_STEP_6 = 126;
  public static final int ERROR_PROGRAMMING_STEP_7 = 127;
  public static final int ERROR_PROGRAMMING_STEP_8 = 128;
  public static final int ERROR_PROGRAMMING_STEP_9 = 129;
  public static final int ERROR_PROGRAMMING_STEP_10 = 130;
  /**
   * Log sink shared by every method; execute assigns it first, so every other method must run only
   * after that assignment.
   */
  private PrintWriter m_outWriter = null;

  
  /**
   * Every path that leaves the outer try without a further exception calls setResult with the
   * current m_Error; exceptions from the body are logged and mapped to a code first, and MCD
   * errors additionally log their code and vendor descriptions.
   */
  public void execute(MCDRequestParameters requestParameters, MCDJobApi job, MCDLogicalLink userDataObject, MCDSingleEcuJob singleJob) throws MCDException{
	  // get parameters from diagnose kernel
	  int pos = 0;
	  int index = 0;
	  // Stays 1 only when every IPA_VWEOLConfi field was read; a missing parameter drops it to 0,
	  // and the configuration is then left out of SinglJob_PostDataSet. Values read before the
	  // failing call keep what they got, and the rest stay at their defaults.
	  int i_getVWEOLConfig = 1;
	  String hardwAssemGroup = null; // Param_HardwAssemGroup
	  String hardwTypeCode = null; // Param_HardwTypeCode
	  String softwAssemGroup = null; // Param_SoftwAssemGroup
	  String softwTypeCode = null; // Param_SoftwTypeCode
	  String softwTypeVaria = null; // Param_SoftwTypeVaria
	  
	  String writeVWEOLConfig = null;
	    try {
	    	
	      // The log file sits in the user's home directory and is named after the class, with a
	      // backslash separator as on Windows. If it cannot be created, the FileNotFoundException
	      // handler at the end takes over.
	      m_outWriter = new PrintWriter(new FileOutputStream(System.getProperty("user.home") + "\\" + getClass().getName()+".log"));
	      m_outWriter.print("started job \n");
	      m_outWriter.flush();
	      try {
	        lVWDeviceNumber = requestParameters.getItemByName("IPA_VWDevicNumbe").getValue().getUint32();	        
	        lImporterNumber = requestParameters.getItemByName("IPA_ImporNumbe").getValue().getUint32();	        
	        lWorkshopNumber = requestParameters.getItemByName("IPA_WorksNumbe").getValue().getUint32();	        
	        m_strFileName = requestParameters.getItemByName("IPA_FileName").getValue().getAsciistring();
	        writeVWEOLConfig = requestParameters.getItemByName("IPA_WriteVWEOLConfi").getValue().getAsciistring();
	      
	        MCDRequestParameters ProgConf = requestParameters.getItemByName("IPA_VWEOLConfi").getParameters();
	        hardwAssemGroup = ProgConf.getItemByName("Param_HardwAssemGroup").getValue().getAsciistring();
	        hardwTypeCode = ProgConf.getItemByName("Param_HardwTypeCode").getValue().getAsciistring();
	        softwAssemGroup = ProgConf.getItemByName("Param_SoftwAssemGroup").getValue().getAsciistring();
	        softwTypeCode = ProgConf.getItemByName("Param_SoftwTypeCode").getValue().getAsciistring();
	        softwTypeVaria = ProgConf.getItemByName("Param_SoftwTypeVaria").getValue().getAsciistring();
	      }
	      catch (Exception e) {
	    	i_getVWEOLConfig = 0;
	      }
	      // Holds the element count from the last getXMLData call; starting at -1 ensures the
	      // loop's first exit test fails, since the data set counter starts at 0.
	      int i = -1;
	      // Becomes true after loopPreDataSet has run, so the preparation sequence happens once,
	      // before the first data set is sent.
	      boolean bToolbar = false;

	      // Only the side effect is used: the call fills the cached mcdDbLocationClass and
	      // booleanClass, and its boolean is discarded. A failed probe throws
	      // IllegalArgumentException, which the outer catch reports as a generic error.
	      checkMCD202(singleJob);

	      // Any value other than the exact string "empty" is taken as a data set file path.
	      if (m_strFileName.compareTo("empty") != 0) {
	        m_bKD = true;
	        m_outWriter.print("lVWDeviceNumber="+Long.toString( lVWDeviceNumber)+"\n");
	        m_outWriter.flush();
	        m_outWriter.print("lImporterNumber="+Long.toString( lImporterNumber)+"\n");
	        m_outWriter.flush();
	        m_outWriter.print("lWorkshopNumbe="+Long.toString( lWorkshopNumber)+"\n");
	        m_outWriter.flush();
	   
	        
	        // Example with two elements: counter 0, getXMLData gives 2, counter 1, send; counter 1
	        // differs from 2, getXMLData gives 2, counter 2, send; counter 2 equals 2, exit. A
	        // file with one element therefore sends one data set.
	        while (true) {
	          if (m_iNumberOfDataSet == i)
	            break;
	          try {
	            // The file is parsed again on every pass; the call refreshes the start address,
	            // payload, PR index, ZDC and login fields, and returns -1 after logging a parse or
	            // I/O failure with m_Error already set to ERROR_DATABASE_STEP_0.
	            i = getXMLData(m_iNumberOfDataSet, m_strFileName);

	            if (i == -1) {
	              break;
	            }
	            m_iNumberOfDataSet += 1;
	            if (!bToolbar) {
	              // Runs after the first getXMLData so that m_strLogin is already loaded; a false
	              // return stops the loop with whatever code loopPreDataSet set.
	              boolean bReturn = loopPreDataSet(userDataObject, job, requestParameters);
	              if (!bReturn)
	                break;
	              bToolbar = true;
	            }
	            // Each data set goes through its own SinglJob_DataSet primitive, carrying the
	            // payload length, the payload bytes and a four-byte start address.
	            MCDDiagComPrimitive dcp = userDataObject.createDiagComPrimitiveByName("SinglJob_DataSet");
	            MCDRequestParameters reqPara = dcp.getRequest().getRequestParameters();

	            MCDRequestParameter reqParam = reqPara.getItemByName("IPA_Lengt");
	           
	            MCDValue value = reqParam.getValue();
	            value.setUint32(m_iLength);
	            reqParam.setValue(value);	            

	            MCDRequestParameter param = reqPara.getItemByName("IPA_Data");
	            MCDValue mcdValue = param.getValue();
	            mcdValue.setBytefield(m_bData);
	            param.setValue(mcdValue);

	            byte[] bStartAddr = new byte[4];
	            // Strips the two-character prefix, parses the rest as hex and stores it
	            // big-endian. Example: "0x0001A000" gives 0x0001A000 and bytes 00 01 A0 00; only
	            // the low 32 bits fit, and more than eight hex digits lose the higher ones.
	            long l = Hex2Dec(m_strStartAddress.substring(2), m_strStartAddress.length() - 2);
	            for (index = 0; index < 4; index++) {
	              bStartAddr[(3 - index)] = (byte)(int)(l & 0xFF);
	              l >>= 8;
	            }
	            MCDRequestParameter param1 = reqPara.getItemByName("IPA_StartAddre");
	            MCDValue mcdValue1 = param1.getValue();
	            mcdValue1.setBytefield(bStartAddr);
	            param1.setValue(mcdValue1);
	            MCDResult result2 = dcp.executeSync();

	            // A result error records a code but does not leave the loop by itself; the
	            // OPA_Resul check below decides whether the loop stops.
	            if (result2.hasError()) {
	              m_Error = 1;
	              if (m_bKD) {
	                m_Error = ERROR_DATABASE_STEP_3;
	              }
	            }
	            // Reads OPA_Resul from the first response; any non-zero value ends the loop with
	            // ERROR_DATABASE_STEP_3, so the post steps are skipped.
	            MCDValue resultValue2 = result2.getResponses().getItemByIndex(0L).getResponseParameters().getItemByName("OPA_Resul").getValue();
	            if (resultValue2.getUint32() != 0L) {
	            	m_Error = ERROR_DATABASE_STEP_3;
	            	break;
	            }
	          }
	          catch
	            (MCDException m) {
	        	  // An MCD failure on any data set is logged with its code and vendor descriptions
	        	  // and ends the whole loop with ERROR_DATABASE_STEP_0.
	        	  m_outWriter.print("catched exception\n");
	        	  m_outWriter.print(m.toString()+"\n");
	        	  m.printStackTrace(m_outWriter);
	        	  MCDError error = m.getError();
	        	  m_outWriter.print(error.getCodeDescription()+"\n");    		  
	        	  m_outWriter.print(error.getVendorCodeDescription()+"\n");
	        	  m_outWriter.flush();
	        	  m_Error = ERROR_DATABASE_STEP_0;
	            break;
	          }
	        }
	        // The post steps run only when neither the preparation nor any data set left a
	        // non-zero code.
	        if (m_Error == 0)
	        {
	          // Str2ByteArr takes len*2 hex digits of PR_IDX and packs them into len bytes.
	          // Example: len 2 and PR_IDX "3A5" give 0x03, 0xA5; a len of 0 gives an empty array.
	          int len = getLengthPRRef(userDataObject);
	          m_outWriter.print("PRNr.Index iLength="+Integer.toString(len)+"\n");
	          m_outWriter.flush();
	          m_bRefer = new byte[len];
	          m_bRefer = Str2ByteArr(m_strPRIndex, len * 2);

	          // PR_IDX, ZDC_NAME and ZDC_VERSION come from the last data set that getXMLData
	          // parsed.
	          MCDDiagComPrimitive dcp = userDataObject.createDiagComPrimitiveByName("SinglJob_PostDataSet");

	          MCDRequestParameters reqPara = dcp.getRequest().getRequestParameters();

	          MCDRequestParameter param = reqPara.getItemByName("IPA_Refer");
	          MCDValue mcdValue = param.getValue();
	          mcdValue.setBytefield(m_bRefer);
	          param.setValue(mcdValue);

	          param = reqPara.getItemByName("IPA_ZDCIdent");
	          mcdValue = param.getValue();
	          mcdValue.setAsciistring(m_strZDCName);
	          param.setValue(mcdValue);

	          param = reqPara.getItemByName("IPA_ZDCVersi");
	          mcdValue = param.getValue();
	          mcdValue.setAsciistring(m_strZDCVersion);
	          param.setValue(mcdValue);
	          
	          // The configuration values read at the start are copied only when all of them were
	          // read; otherwise these parameters keep their defaults.
	          if(i_getVWEOLConfig == 1){
	          	param = reqPara.getItemByName("IPA_WriteVWEOLConfi");
	          	mcdValue = param.getValue();
	          	mcdValue.setAsciistring(writeVWEOLConfig);
	          	param.setValue(mcdValue);
	          	MCDRequestParameters ProgConf = reqPara.getItemByName("IPA_VWEOLConfi").getParameters();
	          	param = ProgConf.getItemByName("Param_HardwAssemGroup");
	          	mcdValue = param.getValue();
	          	mcdValue.setAsciistring(hardwAssemGroup);
	          	param.setValue(mcdValue);
	          	
	          	param = ProgConf.getItemByName("Param_HardwTypeCode");
	          	mcdValue = param.getValue();
	          	mcdValue.setAsciistring(hardwTypeCode);
	          	param.setValue(mcdValue);
	          	
	          	param = ProgConf.getItemByName("Param_SoftwAssemGroup");
	          	mcdValue = param.getValue();
	          	mcdValue.setAsciistring(softwAssemGroup);
	          	param.setValue(mcdValue);
	          	
	          	param = ProgConf.getItemByName("Param_SoftwTypeCode");
	          	mcdValue = param.getValue();
	          	mcdValue.setAsciistring(softwTypeCode);
	          	param.setValue(mcdValue);
	          	
	          	param = ProgConf.getItemByName("Param_SoftwTypeVaria");
	          	mcdValue = param.getValue();
	          	mcdValue.setAsciistring(softwTypeVaria);
	          	param.setValue(mcdValue);
	          }
	          m_outWriter.print("Param_SoftwTypeVaria = "+softwTypeVaria+"\n");
	          m_outWriter.flush();
	          
	          MCDResult result2 = null;
	          result2 = dcp.executeSync();
	          // A result error and a non-zero OPA_OutParam both give ERROR_DATABASE_STEP_3, but
	          // communication start below is still sent in either case.
	          if (result2.hasError()) {
	            m_Error = ERROR_DATABASE_STEP_3;
	            m_outWriter.print("result ist == null \n");
	            m_outWriter.flush();
	          }
	          else
	          {
	            MCDValue resultValue2 = result2.getResponses().getItemByIndex(0L).getResponseParameters().getItemByName("OPA_OutParam").getValue();
	            if (resultValue2.getUint32() != 0L) {
	              m_Error = ERROR_DATABASE_STEP_3;
	            }
	          }

	          // Sends the fingerprint numbers, the date fields computed in loopPreDataSet and a
	          // fixed log level of 1. Its outcome is only logged and does not change m_Error.
	          MCDDiagComPrimitive dcp_Start = userDataObject.createDiagComPrimitiveByName("SinglJob_StartCommu");

	          MCDRequest requestStart = dcp_Start.getRequest();

	          MCDRequestParameter param_VWDevicNumbe = requestStart.getRequestParameters().getItemByName("IPA_VWDevicNumbe");
	          
	          MCDValue mcdValuelVWDeviceNumber = param_VWDevicNumbe.getValue();
	          mcdValuelVWDeviceNumber.setUint32(lVWDeviceNumber);
	          param_VWDevicNumbe.setValue(mcdValuelVWDeviceNumber);
	          
	          MCDRequestParameter param_ImporNumbe = requestStart.getRequestParameters().getItemByName("IPA_ImporNumbe");
	          
	          MCDValue mcdValuelImporterNumber = param_ImporNumbe.getValue();
	          mcdValuelImporterNumber.setUint32(lImporterNumber);
	          param_ImporNumbe.setValue(mcdValuelImporterNumber);
	          
	          MCDRequestParameter param_WorksNumb = requestStart.getRequestParameters().getItemByName("IPA_WorksNumbe");	
	          
	          MCDValue mcdValuelWorkshopNumber = param_WorksNumb.getValue();
	          mcdValuelWorkshopNumber.setUint32(lWorkshopNumber);
	          param_WorksNumb.setValue(mcdValuelWorkshopNumber);
	          
	          MCDRequestParameter cParam = requestStart.getRequestParameters().getItemByName("IPA_Year");
	          MCDValue mcdValue2 = cParam.getValue();
	          mcdValue2.setUint32((long)iYear);
	          cParam.setValue(mcdValue2);
	          
	          cParam = requestStart.getRequestParameters().getItemByName("IPA_Month");
	          mcdValue2 = cParam.getValue();
	          mcdValue2.setUint32((long)iMonth);
	          cParam.setValue(mcdValue2);
	          
	          cParam = requestStart.getRequestParameters().getItemByName("IPA_Day");
	          mcdValue2 = cParam.getValue();
	          mcdValue2.setUint32((long)iDay);
	          cParam.setValue(mcdValue2);
	          
	          cParam = requestStart.getRequestParameters().getItemByName("IPA_LogLevel");
	          mcdValue2 = cParam.getValue();
	          mcdValue2.setUint32(1);
	          cParam.setValue(mcdValue2);
	                    
	          MCDResult resultStart = null;
	          resultStart = dcp_Start.executeSync();
	          if (resultStart.hasError()) {
	          	m_outWriter.print("StartCommu: result ist == null \n");
	          }
	          m_outWriter.flush();
	          
	        }
	      } 
	      else
	      {
	        // Without a data set file only the preparation sequence runs; its boolean return is
	        // not used, and m_Error carries its outcome to setResult.
	        loopPreDataSet(userDataObject, job, requestParameters);
	      }
	      
	      // Reached only when nothing was thrown. The catch blocks below set m_Error, log and send
	      // it as the final result.
	      setResult(job, singleJob, userDataObject, m_Error);
	    }
	    catch (FileNotFoundException e)
	    {
	    	// When the log file cannot be created, m_outWriter has not been assigned yet, so an
	    	// in-memory writer takes its place to keep the log calls below and in setResult from
	    	// failing on null.
	    	m_outWriter = new PrintWriter(new StringWriter());
	    	m_outWriter.print("catched file not found exception\n");
	    	m_outWriter.flush();
	      m_Error = 2;	    
	      setResult(job, singleJob, userDataObject, m_Error);
	    } catch (Exception e)
	    {
	    	m_outWriter.print("catched exception\n");
	    	m_outWriter.print(e.toString()+"\n");
	    	e.printStackTrace(m_outWriter);
	    	if (e instanceof MCDException) {
	    	MCDError error = ((MCDException) e).getError();
	    	m_outWriter.print(error.getCodeDescription()+"\n");
	    	m_outWriter.print(error.getVendorCodeDescription()+"\n");
	    	}
	    	m_outWriter.flush();
	      // Generic code 1, or ERROR_DATABASE_STEP_0 once a data set file was selected.
	      m_Error = 1;
	      if (m_bKD)
	        m_Error = ERROR_DATABASE_STEP_0;
	      setResult(job, singleJob, userDataObject, m_Error);
	    }
	    m_outWriter.close();
	  }
	  

  /**
   * Prepares the ECU for data sets. It returns false only when no session result is obtained, no
   * send-key result is obtained, or the key is rejected. Other failures, including exceptions, are
   * recorded in m_Error, and true is returned.
   */
  private boolean loopPreDataSet(MCDLogicalLink userDataObject, MCDJobApi job, MCDRequestParameters requestParameters) throws MCDException
  {
    // Read before the try, so a missing IPA_Login throws MCDException to execute's outer catch; in
    // file mode the value is replaced just below.
    long lLoginNumber = requestParameters.getItemByName("IPA_Login").getValue().getUint32();
	  
    MCDResult result3 = null;
    byte[] bFuellData = null;
    long lIterationKey = 0;
    boolean bISO = false;
    
    try
    {
      byte[] buffer = new byte[6];

      // In file mode the login comes from the LOGIN attribute as a decimal number; a non-numeric
      // value throws NumberFormatException into this method's catch.
      if (m_bKD)
        lLoginNumber = new Long(m_strLogin).longValue();
    
      // Opens the session; null means the service or parameter was missing, the value could not be
      // set, or execution threw.
      result3 = executeService1(userDataObject, "DiagnServi_DiagnSessiContrVWEndOfLineSessi", "Param_DiagnSessiType", "VW End Of Line (EoL)-Session");
      
      // Timing values are taken only from a non-null session result whose first response byte
      // passes checkResult.
      if ((result3 != null) && checkResult(result3)) {
        // Auslesen der Timings aus der Preconfig
        Object timingObj = getResultParameter(result3, "Param_StandTiminP2Serve");
        if(timingObj != null)
        {
	      // The cast holds because getResultParameter returns a Long for type 11; any other mapped
	      // type throws ClassCastException into the catch at the end.
	      Long timing = (Long) timingObj;
	      // When checkISOCP reports CP_ModifyTiming as "Enabled", the timings are left as they are
	      // and only a note is logged.
	      bISO = checkISOCP(userDataObject,job);
	      MCDDiagComPrimitive dcp22 = userDataObject.createDiagComPrimitiveByType(1193);
	      if(!bISO)
	      {		      
		      // check for Timeout Parameter	      
		      MCDRequest request2 = dcp22.getRequest();
		      MCDRequestParameters reqPar2 = request2.getRequestParameters();
		      MCDValue mcdValue;
		       
		      MCDRequestParameter param2 = reqPar2.getItemByName("ResponseTimeout");
		      mcdValue = param2.getValue();
		      // Response timeout is P2 plus 150 and request time P2 plus 155; a P2 of 50 gives 200
		      // and 205. Each value is executed separately on the same communication parameter
		      // primitive.
		      mcdValue.setUint32((timing + 150));
		      param2.setValue(mcdValue);
		      
		      dcp22.executeSync();
		      
		      m_outWriter.print(("[Softing CP]Response Timeout gesetzt auf: "+timing.toString())+"+150ms"+"\n");
		     
		      param2 = reqPar2.getItemByName("RequestTime");
		      mcdValue = param2.getValue();
		      mcdValue.setUint32(timing + 155);
		      param2.setValue(mcdValue);
		      
		      dcp22.executeSync();
		      
		      m_outWriter.print(("[Softing]T3 gesetzt auf: "+timing.toString())+"+155ms"+"\n");
	      }else
	      {
	    	  m_outWriter.print(("[iso comparams set]")+"\n");
	      }
        }
        // The extended timing goes unchanged into RC78ResponseTimeout, again only when checkISOCP
        // returned false.
        Object extenedTimingObj = getResultParameter(result3, "Param_ExtenTiminP2Serve");
        if(extenedTimingObj != null)
        {
    	  Long extenedTiming = (Long) extenedTimingObj;
    	  if(!bISO)
	      {		    
    		  MCDRequest request2 = null;
    		  MCDRequestParameters reqPar2 = null;
    		  MCDDiagComPrimitive dcp22 = null;
    		  MCDValue mcdValue;
		      dcp22 = userDataObject.createDiagComPrimitiveByType(1193);
		      request2 = dcp22.getRequest();
		      reqPar2 = request2.getRequestParameters();
		      MCDRequestParameter param2 = reqPar2.getItemByName("RC78ResponseTimeout");
		      mcdValue = param2.getValue();
		      mcdValue.setUint32((extenedTiming));
		      param2.setValue(mcdValue);
		      
		      dcp22.executeSync();
		      m_outWriter.print(("[Softing]Response Timeout extended gesetzt auf: "+extenedTiming.toString())+"\n");
	      }else
	      {
	    	  m_outWriter.print(("[iso comparams]")+"\n");
	      }
        }
      }

      // CP Setzten STOP
      
      if (result3 == null) 
      {
        // Without any session result the sequence stops here; a negative session response still
        // continues to the login step.
        if (m_bKD)
          m_Error = ERROR_DATABASE_STEP_3;
        else {
          m_Error = 1;
        }
        return false;
      }

      long lSeed = 0L;

      result3 = executeService1(userDataObject, "DiagnServi_SecurAccesRequeSeedLogin", "Param_SecurAccesType", "Request Seed Login");
      
      if (result3 != null) {
        lSeed = getSeedFromResult(result3);
      }

      // A seed of -1 means none could be read and skips the key exchange, and a seed of 0 sends no
      // key either. Otherwise the key is seed plus login: seed 1000 and login 20103 give 21103,
      // passed as a Long so setParameterValue writes it as uint32.
      if (lSeed != -1L)
      {
        long iKey = lSeed + lLoginNumber;
        if (lSeed != 0L)
        {
          result3 = executeService1(userDataObject, "DiagnServi_SecurAccesSendKeyLogin", "Param_SecurAccesKey", new Long(iKey));
          
          if (result3 == null) {
            return false;
          }

          if (!checkResult(result3))
          {
            m_Error = ERROR_PROGRAMMING_STEP_1;

            return false;
          }
        }
      }

      // The fingerprint result is not checked here; writeFingerprint logs its own failures.
      writeFingerprint(userDataObject,lVWDeviceNumber,lImporterNumber,lWorkshopNumber);
      Calendar cal = Calendar.getInstance();
      byte[] bRecord = new byte[5];
      // Calendar fields 2, 5 and 1 are month (zero-based, hence +1), day and year. Division and
      // multiplication bind left to right, so month 11 gives 1*16+1 = 0x11, day 7 gives 0x07, and
      // a year offset of 25 gives 0x25.
      this.iMonth = ((cal.get(2)+1) / 10*16 + (cal.get(2)+1) % 10);
      this.iDay = (cal.get(5) / 10*16 + cal.get(5) % 10);
      this.iYear = ((cal.get(1)-2000) / 10*16 + (cal.get(1)-2000) % 10);
      
      // Two fixed leading bytes followed by the BCD year, month and day, sent as a raw hex service
      // with service ID 46.
      bRecord[0] = -15;
      bRecord[1] = -103;
      bRecord[2] = ( (byte)(iYear) );
      bRecord[3] = ( (byte)(iMonth) );
      bRecord[4] = ( (byte)(iDay) );
      
      result3 = sendHexService(userDataObject, job, (byte)46, bRecord);
      if ((result3 != null) && !checkResult(result3)) {
        if (m_bKD)
          m_Error = 0;
        else {
          m_Error = 0;
        }
      }
      else
      {
        m_Error = 0;
      }

      // A null result means the named erase service could not be built, configured or run, and
      // that case switches to the raw hex services in the else branch.
      result3 = clearFlashMemory(userDataObject); //--- Clear Flash Memory durchführen
      if (result3 != null)
      {
        if (!checkResult(result3))
        {
          if (m_bKD)
            m_Error = 0;
          else 
            m_Error = 0;
        }
        else
        {
          //Status2ClearFlashMemory
          result3 = StatusClearFlashMemory(userDataObject);
          // StatusClearFlashMemory catches nothing, so an MCD exception there lands in this
          // method's catch.
          if (result3 != null)
          {
            if (!checkResult(result3))
            {
              if (m_bKD)
                m_Error = 0;
              else 
                m_Error = 0;
              //След. шаг выполнять все равно.
            }
            m_Error = 0;
          }
        }
      }
      else
      {
        // Fallback path: the erase request and then the status request are sent as fixed byte
        // sequences with service ID 0x31.
        m_outWriter.print("send hexservice clearmemory..."+"\n");
        byte[] bClearMem = new byte[6];
        bClearMem[0] = 0x01; 
        bClearMem[1] = 0x03;
        bClearMem[2] = 0x00;
        bClearMem[3] = 0x03;
        bClearMem[4] = 0x01;
        bClearMem[5] = 0x00;
        
        result3 = sendHexService(userDataObject, job, (byte)0x31, bClearMem);
        if (result3 != null)
        {
          if (!checkResult(result3))
          {
            if(m_bKD)
              m_Error = 0;
            else
              m_Error = 0;
          }
          else
          {
            // The erase response is logged before the status request is sent.
            printResponsePDU(result3);
            m_outWriter.print("send hexservice Statusclearmemory..."+"\n");
            byte[] bClearMemStatus = new byte[3];
            bClearMemStatus[0] = 0x03;
            bClearMemStatus[1] = 0x03;
            bClearMemStatus[2] = 0x00;
            result3 = sendHexService(userDataObject, job, (byte)0x31, bClearMemStatus);
            if (result3 != null)
            {
              if (!checkResult(result3))
              {
                if(m_bKD)
                  m_Error = ERROR_PROGRAMMING_STEP_3;
                else
                  m_Error = 1;
              }
              else 
              {
                MCDResponses reps = result3.getResponses();
                if (reps != null)
                {	                   		
                  MCDResponse rep = reps.getItemByIndex(0L);
                  if (rep != null)
                  {
                    MCDValue val = rep.getResponseMessage();
                    if (val != null)
                    {
                      m_outWriter.print("status clear flasmemory: "+"\n");
                      printResponsePDU(result3);
                      byte[] bTmpResp = val.getBytefield();
                      // The status counts as good only when response bytes 5 and 6 are both 0xFF;
                      // a response shorter than seven bytes throws ArrayIndexOutOfBoundsException
                      // into the catch below.
                      if( ((bTmpResp[5]&0xFF)!= 0xFF) ||  ((bTmpResp[6]&0xFF)!= 0xFF))
                      {
                        if(m_bKD)
                          m_Error = ERROR_PROGRAMMING_STEP_3;
                        else
                          m_Error = 1;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    catch (Exception e)
    {
    	// Any exception in the sequence, including the cast and parse failures above, is logged
    	// and recorded in m_Error, and the method then still returns true.
    	m_outWriter.print("catched exception\n");
    	m_outWriter.flush();
    	m_outWriter.print(e.toString()+"\n");
    	m_outWriter.flush();
    	e.printStackTrace(m_outWriter);
    	if (e instanceof MCDException) {
    	MCDError error2 = ((MCDException) e).getError();
    	m_outWriter.print(error2.getCodeDescription()+"\n");
    	m_outWriter.flush();
    	m_outWriter.print(error2.getVendorCodeDescription()+"\n");
    	m_outWriter.flush();
    	}
      if (m_bKD)
        m_Error = ERROR_DATABASE_STEP_0;
      else
        m_Error = 1;
    }
    return true;
  }
  
  /**
   * Builds the job's final result with one response and writes the code into OPA_Resul. The
   * parameter shadows the field, so the argument is what gets sent. Only MCDException is caught
   * here; the IllegalArgumentException from addResponse reaches the caller.
   */
  private void setResult(MCDJobApi job, MCDSingleEcuJob singleJob, MCDLogicalLink userDataObject, int m_Error)
  {
	  try {
			MCDResult result_OPA = singleJob.createResult (1795,49152,
			"",0,"",0);
			MCDResponse rsp = addResponse(result_OPA.getResponses(), userDataObject.getDbObject().getDbLocation());
			MCDResponseParameter rsp1 = rsp.getResponseParameters().getItemByName(
			"OPA_Resul");
			
			// Value type 11 is the code getResultParameter reads as uint32.
			MCDValue mcdValue2 = job.createValue (11);
			mcdValue2.setUint32(m_Error);
			rsp1.setValue(mcdValue2);
			job.sendFinalResult(result_OPA);
			m_outWriter.print("m_Error = "+ Integer.toHexString(m_Error)+"\n");
	  }
	  catch
	  (MCDException e)
	  {
		  m_outWriter.print("exception\n");
	  }		  	
  }
  
  /**
   * Creates a named service, sets one request parameter and runs it synchronously. It returns null
   * when an argument is null, the service or parameter is missing, the value cannot be set, or
   * anything throws. A non-null result can still carry an error or a negative response, which
   * callers test separately.
   */
  private MCDResult executeService1(MCDLogicalLink userDataObject, String strService, String strParameter, Object parameter)
  {
    // catch null pointer
    if(strService== null || strParameter== null || parameter== null)
      return null;

    MCDResult result = null;
    MCDRequestParameters reqPara = null;
    MCDRequestParameter reqParam = null;

    MCDDiagComPrimitive dcPrimitive = null;

    try
    {
      // create the DiagComPrimitive of the service
      dcPrimitive = userDataObject.createDiagComPrimitiveByName(strService);
      if(dcPrimitive== null)
        return null;
      
      // get the list of parameters of the service
      reqPara = dcPrimitive.getRequest().getRequestParameters();
      
      // find the parameter with the desired name
      reqParam = reqPara.getItemByName(strParameter);
      if(reqParam== null)
        return null;
        
      // set the value of the parameter
      if(setParameterValue(reqParam,parameter)== false)
        return null;
      // The request PDU is logged after the parameter is set, so the log shows the bytes actually
      // sent.
      printPDUOfService(dcPrimitive);
      result = dcPrimitive.executeSync();
    }
    catch(Exception e)
    {	    	
    	e.printStackTrace(m_outWriter);
      return null;
    }
    return result;
  }

  /**
   * Maps a Java value onto the parameter: String as ASCII, Long as uint32, LinkedList of Integer
   * as a bytefield where byteValue keeps the low 8 bits (255 and -1 both give 0xFF). Any other
   * type returns false, and an exception, such as a non-Integer list element, is logged and also
   * returns false.
   */
  private boolean setParameterValue(MCDRequestParameter reqParam, Object parameter) throws MCDException
  {
    boolean valueset = false;
    try
    {
      // catch null pointer
      if(reqParam== null || parameter== null)
        return valueset;
      
      MCDValue mcdData = reqParam.getValue();

      if(parameter instanceof String)
      {
        mcdData.setAsciistring((String) parameter);
        reqParam.setValue(mcdData);
        valueset = true;
      }
      else if(parameter instanceof Long)
      {
        mcdData.setUint32( ((Long) parameter).longValue() );
        reqParam.setValue(mcdData);
        valueset = true;
      }    
      else if(parameter instanceof LinkedList)
      {
        LinkedList temp = (LinkedList) parameter;
        byte[] bytes = new byte[temp.size()];
        
        for (int i = 0; i < temp.size(); i++)
          bytes[i] = ((Integer)temp.get(i)).byteValue();
        
        mcdData.setBytefield(bytes);
        reqParam.setValue(mcdData);
        valueset = true;
      }
    }
    catch (Exception e)
    {	    	
    	m_outWriter.print("catched exception\n");
    	m_outWriter.flush();
    	m_outWriter.print(e.toString()+"\n");
    	m_outWriter.flush();
    	e.printStackTrace(m_outWriter);
    	if (e instanceof MCDException) {
    	MCDError error2 = ((MCDException) e).getError();
    	m_outWriter.print(error2.getCodeDescription()+"\n");
    	m_outWriter.flush();
    	m_outWriter.print(error2.getVendorCodeDescription()+"\n");
    	m_outWriter.flush();
    	}
      return valueset;
    }
    return valueset;
  }
  
  /**
   * Searches every response and every parameter for the short name; if several match, the last one
   * wins, and null means no match. Types 1, 14 and 18 map to String, 11 to Long, and 3 to a
   * LinkedList of signed Integers (0xFF becomes -1), the forms setParameterValue accepts. Any
   * other type code throws.
   */
  private Object getResultParameter(MCDResult result, String strParaName) throws MCDException, Exception
  {
    // catch null pointer
    if(result== null || strParaName== null)
      return null;

    Object obj = null;
    byte[] bytes = null;
    MCDResponses responses = null;
    MCDResponse response = null;
    MCDResponseParameters rsps = null;
    MCDResponseParameter rsp = null;

    // get the list of responses
    responses = result.getResponses();
    // iterate over the responses
    for(int i= 0; i< responses.getCount(); i++)
    {
      response = responses.getItemByIndex(i);
      rsps = response.getResponseParameters();
      // iterate over the response parameters
      for(int j= 0; j< rsps.getCount(); j++)
      {
        rsp = rsps.getItemByIndex(j);
        // check for correct paraname
        if(strParaName.equals(rsp.getShortName()))
        {
          int type = rsp.getType();
          switch(type)
          {
          // string types
          case 1:
          case 14:
          case 18:
            obj = rsp.getValue().getAsciistring();
            break;
          // uint32
          case 11:
            obj = new Long(rsp.getValue().getUint32());
            break;
          // bytefield
          case 3:
            bytes = rsp.getValue().getBytefield();
            LinkedList temp = new LinkedList();
            for (int k = 0; k < bytes.length; k++)
          	  temp.add(new Integer(bytes[k]));
            obj = (Object) temp;
            break;
          default:
            throw new Exception("cannot map datatype " + Integer.toString(type) + " in param " + strParaName + "\n");
          }
        }
      }
    }
    return obj;
  }

  /**
   * Returns Param_SecurAccesSeed from the last response of an error-free result, or -1 when no
   * seed could be read. For an error result the error code and descriptions are logged instead,
   * and an MCDException is logged with its stack trace.
   */
  private long getSeedFromResult(MCDResult result) throws MCDException, Exception
  {
    long lSeed = -1L;
    m_outWriter.print("starting getSeedFromResult\n");
    if (result == null)
      return -1;
    try {
      if (!result.hasError()) {
        MCDResponses reps = result.getResponses();
        for (int i = 0; i < reps.getCount(); i++) {
          m_outWriter.print("get response number "+Long.toString((long)reps.getCount())+"\n");
          MCDResponse rsp = reps.getItemByIndex(i);
          MCDValue mcdValue = rsp.getResponseParameters().getItemByName("Param_SecurAccesSeed").getValue();
          lSeed = mcdValue.getUint32();
        }
      } else {
    	  m_outWriter.print("result with seed has error\n");
    	  MCDError error = result.getError();
    	  if(error != null)
    	  {
    	  m_outWriter.print("Error.Code = "+Integer.toString(error.getCode())+"\n");
    	  m_outWriter.print("Error.CodeDescription = "+error.getCodeDescription()+"\n");
    	  m_outWriter.print("Error.VendorCodeDescription = "+error.getVendorCodeDescription()+"\n");
    	  
    	  }
      }
    } catch (MCDException e) {
    	e.printStackTrace(m_outWriter);
    	m_outWriter.print("\n");
    }
    return lSeed;
  }

  /**
   * Logs the request PDU length and bytes in hex without zero padding or a separator after the
   * length; bytes 0x10, 0x03 log as "request pdu: Length = 2PDU 10, PDU 3". A null primitive,
   * request or PDU logs only the entry line.
   */
  private void printPDUOfService(MCDDiagComPrimitive dcPrim)
  {
    // catch null pointer
    try
    {
    	m_outWriter.print("in printPDUOfService\n");
    	if(dcPrim== null)
    		return;
    	MCDRequest request = dcPrim.getRequest();
    	if(request== null){
    		return;
    	}else{
    		MCDValue pdu = request.getPDU();
    		if(pdu== null){
    			return;
    		}else{
    			m_outWriter.print("request pdu: ");
    			byte bytes[] = pdu.getBytefield();
    			m_outWriter.print("Length = "+Integer.toHexString(bytes.length));
    			for(int i= 0; i< bytes.length; i++){
    				m_outWriter.print("PDU "+Integer.toHexString((bytes[i]&0xff)));
    				if(i+ 1< bytes.length)
    					m_outWriter.print(", ");
    			}
    			m_outWriter.print("\n");
    		}
    	}
    } catch (MCDException e) {
    	e.printStackTrace(m_outWriter);
    	m_outWriter.print("\n");
    }
  }
  
  /**
   * Logs only the first response's message as comma-separated hex without padding, so 0x50, 0x03
   * log as "50, 3". Null results, missing responses or messages log only the entry line, and error
   * results add "result has error".
   */
  private void printResponsePDU(MCDResult result) throws MCDException
  {
    // catch null pointer
    try
    {
    	m_outWriter.print("in printResponsePDU\n");
    	if(result== null)
    		return;
    	if(result.hasError()){
    		m_outWriter.print("result has error\n");
    		return;
    	}
    	MCDResponses rsps = result.getResponses();
    	if(rsps== null)
    		return;
    	MCDResponse rsp = rsps.getItemByIndex(0L);
    	if(rsp== null)
    		return;
    	MCDValue response = rsp.getResponseMessage();
    	if(response== null)
    		return;
    	m_outWriter.print("response pdu: ");
    	byte bytes[] = response.getBytefield();
    	for(int i= 0; i< bytes.length; i++){
    		m_outWriter.print(Integer.toHexString((bytes[i]&0xff)));
    		if(i+ 1< bytes.length)
        	m_outWriter.print(", ");
    	}
    	m_outWriter.print("\n");
	} catch (MCDException e) {
    	e.printStackTrace(m_outWriter);
    	m_outWriter.print("\n");
	}
}
  
  /**
   * Fills the nested request of the ECU identification write: record identifier, data record,
   * table row, then the three numbers. The parameters shadow the fields of the same name. It
   * returns the execution result, or null when any level is missing, the identifier cannot be set,
   * or an exception is logged.
   */
  private MCDResult writeFingerprint(MCDLogicalLink userDataObject, long lVWDeviceNumber, long lImporterNumber, long lWorkshopNumber) throws MCDException
  {
    /*
     * Schreibt den Fingerprint auf das Steuergerät
     */
    MCDRequestParameter reqParamParamRecordKey = null;
    MCDRequestParameter reqParamParamRecordSet = null;
    MCDRequestParameter reqParamParamTabrow = null;
    MCDRequestParameter reqParamVWNr = null;
    MCDRequestParameter reqParamIMPNr = null;
    MCDRequestParameter reqParamWRGNr = null;
    MCDDiagComPrimitive dcPrimitive = null;
    MCDResult result = null;
    String strServiceName = "DiagnServi_WriteDataByIdentECUIdent";
    MCDRequestParameters paraSet = null;
    MCDRequestParameters paraSet1 = null;
    try
    {
    	m_outWriter.print("lVWDeviceNumber="+Long.toString( lVWDeviceNumber)+"\n");
    	m_outWriter.flush();
    	m_outWriter.print("lImporterNumber="+Long.toString( lImporterNumber)+"\n");
    	m_outWriter.flush();
    	m_outWriter.print("lWorkshopNumbe="+Long.toString( lWorkshopNumber)+"\n");
    	m_outWriter.flush();
    if (userDataObject == null)
      return null;
    m_outWriter.print("trying to executeService "+strServiceName+"\n");
    dcPrimitive = userDataObject.createDiagComPrimitiveByName(strServiceName);

    if (dcPrimitive != null)
    {
    	m_outWriter.print("created diagcomprim\n");
      MCDRequest request = dcPrimitive.getRequest();
      paraSet = request.getRequestParameters();
      if (paraSet != null)
      {
    	  m_outWriter.print("got request parameters\n");
        reqParamParamRecordKey = paraSet.getItemByName("Param_RecorDataIdent");
        if (reqParamParamRecordKey != null)
        {
        	m_outWriter.print("got fingerprint key\n");
          boolean bDone = setParameterValue(reqParamParamRecordKey, "Repair Shop Code Or Tester Serial Number");
          if (bDone)
          {
            reqParamParamRecordSet = paraSet.getItemByName("Param_DataRecor");
            if (reqParamParamRecordSet != null)
            {
              paraSet1 = reqParamParamRecordSet.getParameters();
              if (paraSet1 != null)
              {
            	  m_outWriter.print("successfully set fingerprint key\n");
                reqParamParamTabrow = paraSet1.getItemByName("TABROW_RepaiShopCodeOrTesteSeriaNumbe");

                if (reqParamParamTabrow != null)
                {
                  paraSet = reqParamParamTabrow.getParameters();
                  if (paraSet != null)
                  {
                	  m_outWriter.print("got inner params of struct\n");
                    reqParamVWNr = paraSet.getItemByName("Param_VWDevicNumbe");
                    if (reqParamVWNr != null) {
                      bDone = setParameterValue(reqParamVWNr, new Long(lVWDeviceNumber));
                    }

                    reqParamIMPNr = paraSet.getItemByName("Param_ImporNumbe");
                    if (reqParamIMPNr != null) {
                      bDone = setParameterValue(reqParamIMPNr, new Long(lImporterNumber));
                    }

                    reqParamWRGNr = paraSet.getItemByName("Param_WorksNumbe");
                    if (reqParamWRGNr != null) {
                      bDone = setParameterValue(reqParamWRGNr, new Long(lWorkshopNumber));
                    }

                    // bDone holds the outcome of the last setParameterValue call that ran, so the
                    // request is sent when the last number present was set, or when only the
                    // identifier was set because no number parameter exists.
                    if (bDone) {
                      // execute the request
                      printPDUOfService(dcPrimitive);
                      result = dcPrimitive.executeSync();
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    }
    catch (Exception e)
    {	    	    	
      m_outWriter.print("catched exception\n");
      m_outWriter.flush();
      m_outWriter.print(e.toString()+"\n");
      m_outWriter.flush();
      e.printStackTrace(m_outWriter);
      if (e instanceof MCDException) {
      MCDError error2 = ((MCDException) e).getError();
      m_outWriter.print(error2.getCodeDescription()+"\n");
      m_outWriter.flush();
      m_outWriter.print(error2.getVendorCodeDescription()+"\n");
      m_outWriter.flush();
      }
      return result;
    }
    return result;
  }


  /**
   * Parses the whole file and loads element iDataset into the shared fields, returning the total
   * PARAMETER_DATA count. Parse, configuration and I/O failures return -1 with m_Error set to
   * ERROR_DATABASE_STEP_0, while other exceptions propagate to the caller.
   */
  private int getXMLData(int iDataset, String strFile) throws SAXException, Exception
  {
    int j = 0;
    int i = 0;
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // do not resolve external entities or DTDs of the data set file
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      DocumentBuilder db = dbf.newDocumentBuilder();
      Document doc = db.parse(new File(strFile));
      if (doc == null)
      {
        return -1;
      }
      // getElementsByTagName collects matches anywhere in the document in document order, so
      // iDataset counts PARAMETER_DATA elements regardless of nesting.
      NodeList nList = doc.getElementsByTagName("PARAMETER_DATA");

      // item returns null when iDataset is not below the count, and the attribute reads then throw
      // NullPointerException, which is not caught here; a missing attribute fails the same way.
      Node nNode = nList.item(iDataset);

      i = nList.getLength();

      NamedNodeMap newNNMap = nNode.getAttributes();

      Node attr = newNNMap.getNamedItem("START_ADDRESS");
      m_strStartAddress = attr.getNodeValue();

      attr = newNNMap.getNamedItem("PR_IDX");
      m_strPRIndex = attr.getNodeValue();

      attr = newNNMap.getNamedItem("ZDC_NAME");
      m_strZDCName = attr.getNodeValue();

      attr = newNNMap.getNamedItem("ZDC_VERSION");
      m_strZDCVersion = attr.getNodeValue();

      attr = newNNMap.getNamedItem("LOGIN");
      m_strLogin = attr.getNodeValue();

      
      // The payload must be the element's first child node; a leading comment or child element
      // would be read instead of the text.
      String tmpString = nNode.getFirstChild().getNodeValue();
      
      StringBuffer cleanedBuffer = new StringBuffer((tmpString.length() + 2) * 2 / 3);
      
      int index = 0;
      int start = 0;
      // Collects every "0x" token with exactly two following characters. Example: "0x1A,
      // 0x2B,0x03" becomes "0x1A0x2B0x03" and later bytes 0x1A, 0x2B, 0x03; a token "0x5," is
      // copied as is and fails to decode.
      while ((index = tmpString.indexOf("0x", start)) != -1) {
        cleanedBuffer.append(tmpString.substring(index, index+4));
        start = index +4 ;
      }

      m_bData = new byte[cleanedBuffer.length() / 4];
      for (int k = 0; k < m_bData.length; k++) {
        try {
          // Short.decode reads the 0x prefix and byteValue keeps the low 8 bits, so "0xFF" becomes
          // -1; a token that fails to decode is logged and leaves that byte 0.
          m_bData[k] = Short.decode(cleanedBuffer.substring(k * 4, k * 4 + 4)).byteValue();
        }
        catch (NumberFormatException nfe) {
        	nfe.printStackTrace(m_outWriter);
            m_outWriter.flush();
        }
      }

      m_iLength = m_bData.length; 
      // Returns the element count, not the index, so execute can stop once its counter reaches it.
      j = i;

      return j;
    } catch (SAXParseException err) {
    	Exception x = err;

    	if (err.getException() != null) {
    		x = err.getException();
    	}
    	x.printStackTrace();
        m_outWriter.print("\n** Parsing error" + ", line " + err.getLineNumber() + ", uri " + err.getSystemId());
    	m_outWriter.flush();
    	m_outWriter.print("   " + err.getMessage());
    	m_outWriter.flush();
   	  m_Error = ERROR_DATABASE_STEP_0;
   	  j = -1;
    }
    catch (ParserConfigurationException pce) {
    	pce.printStackTrace();
    	m_outWriter.print("Exception in ParserConfig" + "\n   ");
    	m_outWriter.flush();
    	m_Error = ERROR_DATABASE_STEP_0;
    	j = -1;
    }
    catch (IOException ioe) {
    	ioe.printStackTrace();
    	m_outWriter.print("Exception in IO" + "\n   ");
    	m_outWriter.flush();
    	m_Error = ERROR_DATABASE_STEP_0;
    	j = -1;
    }
    return j;
  }

  /**
   * Writes the object's text to the log unless the object is null or its text is blank after
   * trimming.
   */
  private void printObjIfVisible(String labelText , Object anyObject) {
    if (null == anyObject) return;
    String objString =  anyObject.toString();
    if (null == objString || 0 >= objString.trim().length() || objString.trim().equals("\n")) return ;
    m_outWriter.print(objString);
}

  /**
   * Logs a separator with the label, then the node's type, names, value, attributes, children and
   * siblings, each only when its text is non-blank; a null node gives just the two separator
   * lines.
   */
  public void printNodeInfos(String labelText, Node anyNode) {
	  m_outWriter.print("\n---------------------- " + labelText) ;
	  if (null != anyNode)
	  {
	  printObjIfVisible("getNodeType()        = ", "" + anyNode.getNodeType() );
	  printObjIfVisible("getNodeName()        = ", anyNode.getNodeName() );
	  printObjIfVisible("getLocalName()       = ", anyNode.getLocalName() );
	  printObjIfVisible("getNodeValue()       = ", anyNode.getNodeValue()) ;
	  if (anyNode.hasAttributes() ) {
	  // Pointer to attributes
	  printObjIfVisible("getAttributes()      = ", anyNode.getAttributes() );
	  }
	  if (anyNode.hasChildNodes() ) {
	  printObjIfVisible("getChildNodes()      = ", anyNode.getChildNodes() );
	  // Pointer to the subtree->first node
	  printObjIfVisible("getFirstChild()      = ", anyNode.getFirstChild() );
	  }
	  printObjIfVisible("getPreviousSibling() = ", anyNode.getPreviousSibling() ) ;
	  printObjIfVisible("getNextSibling()     = ", anyNode.getNextSibling() );
	  }
	  m_outWriter.print("----------------------\n") ;
}

/**
 * Logs every node of the list in order, labelled with its index.
 */
public void printNodesFromList(NodeList ndList) {
  for(int e = 0;  e<ndList.getLength();  e++) {
    printNodeInfos("ndList.item(" + e + ")", ndList.item(e) );
  }
}

/**
 * Only the first response's message is inspected, and result must be non-null; a null result
 * throws NullPointerException, since only MCDException is caught and turned into false.
 */
private boolean checkResult(MCDResult result) throws MCDException
  {
	  /**
	   * Prueft ob die Aktion des Steuergeräts erfolgreich war oder nicht.
	   * Wenn ja dann wird true zurückgegeben, war's nicht erfolgreich dann false.
	   */
	  byte[] bytes;	  
	  try
	  {
		  bytes = result.getResponses().getItemByIndex(0L).getResponseMessage().getBytefield();
		  if( bytes == null )
			  return false;
		  if( bytes.length == 0 )
			  return false;
		  // 0x7F marks a negative response
		  if( bytes[0] == 0x7F ) {
			  return false;
		  }	    
	  } catch ( MCDException e ) {
	 // error handling
	  return false;
	 }
	  return true;
  }

/**
 * The primitive created by type 1190 is cast both to the ASAM hex service and to the vendor class
 * to set the service ID. createValue(3) uses the type code getResultParameter reads as a
 * bytefield. Exceptions pass to the caller.
 */
private MCDResult sendHexService(MCDLogicalLink userDataObject, MCDJobApi job, byte bHexService, byte[] bData) throws MCDException
  {
	  MCDHexService hex = (MCDHexService) userDataObject.createDiagComPrimitiveByType(1190);
		
		// set the ServiceId which will be sent
		((DtsHexService)hex).setServiceID(bHexService);
		
		// enter the data which will be sent to the ECU
		MCDRequest request = hex.getRequest();
		MCDValue data = job.createValue(3);
		data.setBytefield(bData);
		request.enterPDU(data);
		
		// execute the service, read the data from the ECU and return
		return hex.executeSync();
  }
  
  /**
   * Reads CP_ModifyTiming from a primitive created by type 1193, the same type loopPreDataSet uses
   * to write timings, and returns true only for the exact string "Enabled". A null value, any
   * other string or any exception gives false.
   */
  private boolean checkISOCP(MCDLogicalLink userDataObject, MCDJobApi job)
          throws MCDException
    {
        String sISOCP = "";
        try
        {
        	MCDDiagComPrimitive CP = userDataObject.createDiagComPrimitiveByType(1193);	
    		MCDRequest req = CP.getRequest();	
    		MCDRequestParameters reqparams = req.getRequestParameters();
    		MCDRequestParameter param3 = reqparams.getItemByName("CP_ModifyTiming");
    		MCDValue val = param3.getValue();
    		if(val == null)
    		{    			
    			return false;
    	    }
    		String tmpval = val.getAsciistring();
    		if(!"Enabled".equals(tmpval))
    		{
    			m_outWriter.print("Disabled!"+"\n");
    			return false;
    		}else
    		{            		       			
    			m_outWriter.print("Enabled");
    			return true;
    		}            		
    	}
    	catch (Exception e)
    	{	    	
    		m_outWriter.print("catched exception\n");
    		m_outWriter.flush();
    		m_outWriter.print(e.toString()+"\n");
    		m_outWriter.flush();
    		e.printStackTrace(m_outWriter);
    		if (e instanceof MCDException) {
    		MCDError error2 = ((MCDException) e).getError();
    		m_outWriter.print(error2.getCodeDescription()+"\n");
    		m_outWriter.flush();
    		m_outWriter.print(error2.getVendorCodeDescription()+"\n");
    		m_outWriter.flush();
    		}
    		return false;
    	}
    }
  
  /**
   * Walks the same service as writeFingerprint but selects the PR number combination record, then
   * reads the length of its innermost parameter's current value; nothing is executed.
   */
  private int getLengthPRRef(MCDLogicalLink userDataObject) throws MCDException{
	    /*
	     * Returns the length of the PR number combination parameter, or 0 if it is not available.
	     */
	    MCDRequestParameter reqParamParamRecordKey = null;
	    MCDRequestParameter reqParamParamRecordSet = null;
	    MCDRequestParameter reqParamParamTabrow = null;
	    MCDRequestParameter reqParamVWNr = null;
	    MCDDiagComPrimitive dcPrimitive = null;
	    String strServiceName = "DiagnServi_WriteDataByIdentECUIdent";
	    MCDRequestParameters paraSet = null;
	    MCDRequestParameters paraSet1 = null;
	    	if (userDataObject == null)
	    		return 0;
	    try
	    {
	    	Object obj = null;
	    	dcPrimitive = userDataObject.createDiagComPrimitiveByName(strServiceName);

	    	if (dcPrimitive != null){	    	      
	    		MCDRequest request = dcPrimitive.getRequest();
	    		paraSet = request.getRequestParameters();
	    		if (paraSet != null)
	    		{
	    			reqParamParamRecordKey = paraSet.getItemByName("Param_RecorDataIdent");
	    			if (reqParamParamRecordKey != null)
	    			{
	    				boolean bDone = setParameterValue(reqParamParamRecordKey, "Vehicle Equipment Code And PR Number Combination");
	    				if (bDone)
	    				{
	    					reqParamParamRecordSet = paraSet.getItemByName("Param_DataRecor");
	    					if (reqParamParamRecordSet != null)
	    					{
	    						paraSet1 = reqParamParamRecordSet.getParameters();
	    						if (paraSet1 != null){
	    							reqParamParamTabrow = paraSet1.getItemByName("TABROW_VehicEquipCodeAndPRNumbeCombi");
	    							if(reqParamParamTabrow != null)
	    							{
	    								paraSet = reqParamParamTabrow.getParameters();
	    								if (paraSet != null)
	    								{
	    									reqParamVWNr = paraSet.getItemByName("Param_VehicEquipCodeAndPRNumbeCombi");
	    									if(reqParamVWNr!= null)
	    									{
	    										// The long length is narrowed to int because execute
	    										// uses it as an array size and a digit count.
	    										return (int)reqParamVWNr.getValue().getLength();	    										
	    									}else
	    										return 0;
	    								}
	    								else
	    									return 0;
	    							}else
	    								return 0;
	    						}
	    						else
	    							return 0;
	    					}else
	    						return 0;
	    				}else
	    					return 0;
	    			}else
	    				return 0;
	    		}
	    		else
	    			return 0;
	    	}else
	    		return 0;
	    }
	    catch (Exception e)
	    {	    	    	
	      m_outWriter.print("catched exception\n");
	      m_outWriter.flush();
	      m_outWriter.print(e.toString()+"\n");
	      m_outWriter.flush();
	      e.printStackTrace(m_outWriter);
	      if (e instanceof MCDException) {
	      MCDError error2 = ((MCDException) e).getError();
	      m_outWriter.print(error2.getCodeDescription()+"\n");
	      m_outWriter.flush();
	      m_outWriter.print(error2.getVendorCodeDescription()+"\n");
	      m_outWriter.flush();
	      }
	      return 0;
	    }    
	}
  
  /**
   * Runs the named routine service with the routine identifier and the option record value set by
   * their text names. It returns null when the link, service, a parameter or a value is missing,
   * or on any logged exception, which sends loopPreDataSet to the raw fallback. A non-null result
   * is logged and may still be negative.
   */
  private MCDResult clearFlashMemory(MCDLogicalLink userDataObject) throws MCDException
  {
	    MCDRequestParameter reqParamParamRecordKey = null;
	    MCDRequestParameter reqParamParamRecordSet = null;
	    MCDRequestParameter reqParamParamTabrow = null;
	    MCDDiagComPrimitive dcPrimitive = null;
	    MCDResult result = null;
	    String strServiceName = "DiagnServi_RoutiContrStartRoutiDataSet";
	    
	    MCDRequestParameters paraSet = null;
	    try
	    {
	    	if (userDataObject == null)
	    		return null;
	    	m_outWriter.print("trying to executeService "+strServiceName+"\n");
	    	m_outWriter.flush();
	    	dcPrimitive = userDataObject.createDiagComPrimitiveByName(strServiceName);
	    	if (dcPrimitive != null){
	    		m_outWriter.print("created diagcomprim\n");
	    		m_outWriter.flush();
	    		MCDRequest request = dcPrimitive.getRequest();
	    		paraSet = request.getRequestParameters();
	    		if (paraSet != null)
	    		{
	    			m_outWriter.print("got request parameters\n");
	    			m_outWriter.flush();
	    			reqParamParamRecordKey = paraSet.getItemByName("Param_RoutiIdent");
	    			if (reqParamParamRecordKey != null){
	    				m_outWriter.print("got fingerprint key\n");
	    				m_outWriter.flush();
	    				boolean bDone = setParameterValue(reqParamParamRecordKey, "Erase VW memory");
	    				if (bDone)
	    				{
	    					m_outWriter.print("got request parameters\n");
	    					m_outWriter.flush();
	    					reqParamParamRecordSet = paraSet.getItemByName("Param_RoutiContrOptioRecor");
	    					if (reqParamParamRecordSet != null)	{	    						
	    						reqParamParamTabrow = reqParamParamRecordSet.getParameters().getItemByName("Param_VWCalibAndAppliData");
	    						if(reqParamParamTabrow != null)
	    						{
	    							bDone = setParameterValue(reqParamParamTabrow, "VW Calibration and Application Data #0");
	    							if(bDone)
	    							{						    									    							
	    								printPDUOfService(dcPrimitive);
	    								m_outWriter.print("trying to executesync service\n");
	    								m_outWriter.flush();
	    								result = dcPrimitive.executeSync();
	    								if (result != null){
	    									m_outWriter.print("execute Sync, fertig");
	    									m_outWriter.flush();
	    									printResponsePDU(result);
	    									    									
	    								}
	    							}	    							
	    						}	    						
	    					}
	    				}
	    			}
	    		}
	    	}
	    }
	    catch (Exception e)
	    {	    	
	      m_outWriter.print("catched exception ClearFlashMemory()\n");
	      m_outWriter.flush();
	      m_outWriter.print(e.toString()+"\n");
	      m_outWriter.flush();
	      e.printStackTrace(m_outWriter);
	      if (e instanceof MCDException) {
	      MCDError error2 = ((MCDException) e).getError();
	      m_outWriter.print(error2.getCodeDescription()+"\n");
	      m_outWriter.flush();
	      m_outWriter.print(error2.getVendorCodeDescription()+"\n");
	      m_outWriter.flush();
	      }
	      return null;
	    }    
	    return result;
	}

  /**
   * Requests the routine results for the same identifier and logs the response. It returns null
   * when the link, service or parameter is missing or the value cannot be set, and has no catch,
   * so MCD exceptions pass to the caller.
   */
  private MCDResult StatusClearFlashMemory(MCDLogicalLink userDataObject) throws MCDException
  {
	
	MCDResult result = null;		
	MCDRequestParameters paraSet = null;
	MCDRequestParameter reqParamParamRecordKey = null;
	MCDDiagComPrimitive dcPrimitive = null;
	
	if (userDataObject == null)
		return null;
	String strServiceName = "DiagnServi_RoutiContrRequeRoutiResulDataSet";
	dcPrimitive = userDataObject.createDiagComPrimitiveByName(strServiceName);
	if (dcPrimitive != null){
		MCDRequest request = dcPrimitive.getRequest();
		paraSet = request.getRequestParameters();
		if (paraSet != null)
		{
			reqParamParamRecordKey = paraSet.getItemByName("Param_RoutiIdent");
			if (reqParamParamRecordKey != null){
				boolean bDone = setParameterValue(reqParamParamRecordKey, "Erase VW memory");
				if (bDone)
				{
					printPDUOfService(dcPrimitive);
					result = dcPrimitive.executeSync();
					if (result != null)
    				{
						printResponsePDU(result);
    				}
				}
			}
		}
	}
	return result;
}
  
  /**
   * Reads the first strlength characters as hex digits, shifting 4 bits between digits, so "1A2B"
   * gives 0x1A2B = 6699. Lowercase a to f reach the default branch, where
   * Character.getNumericValue also yields 10 to 15. Any character below '0' returns -1 at once,
   * and strlength must not exceed the string length.
   */
  private long Hex2Dec(String s, int strlength)
  {
    byte b = 0;
    long result = 0;
    s.toUpperCase();

    for (int i = 0; i < strlength; i++) {
      char c = s.charAt(i);
      if (c < '0')
        return -1L;
      switch (c) {
      case 'A':
        b = 10;
        break;
      case 'B':
        b = 11;
        break;
      case 'C':
        b = 12;
        break;
      case 'D':
        b = 13;
        break;
      case 'E':
        b = 14;
        break;
      case 'F':
        b = 15;
        break;
      default:
        b = (byte)Character.getNumericValue(c);
      }

      byte zw = b;
      zw = (byte)(zw & 0xF);
      result |= zw;
      if (i < strlength - 1)
        result <<= 4;
    }
    return result;
  }

  /**
   * Packs strlength hex digits into strlength/2 bytes, left-padding short input with zeros.
   * Example: "3A5" with strlength 4 becomes "03A5", and the result is 0x03, 0xA5. A character
   * below '0' returns the array filled so far.
   */
  private byte[] Str2ByteArr(String s, int strlength)
  {
    byte z = 0;
    int k = 0;

    m_outWriter.print(s + "\n");
    m_outWriter.flush();

    s.toUpperCase();
    if (s.length() < strlength) {
      if ((s.length() % 2) != 0) {
        s = "0" + s;
      }
      // The loop can add more zeros than needed, which does no harm because only the last
      // strlength characters are read below.
      for (int i = s.length(); i <= strlength; i++) {
        s = "00" + s;
      }
    }
    byte[] result = new byte[strlength / 2];
    for (int i = 0; i < strlength; i++) {
      // Reads from the tail of the string, so a longer input loses its leading characters:
      // "123456" with strlength 4 gives 0x34, 0x56.
      char c = s.charAt(s.length() - strlength + i);
      if (c < '0') {
        return result;
      }

      int nibble;
      switch (c) {
      case 'A':
        nibble = 10;
        break;
      case 'B':
        nibble = 11;
        break;
      case 'C':
        nibble = 12;
        break;
      case 'D':
        nibble = 13;
        break;
      case 'E':
        nibble = 14;
        break;
      case 'F':
        nibble = 15;
        break;
      default:
        nibble = Character.getNumericValue(c);
      }

      byte zw = (byte)nibble;
      zw = (byte)(zw & 0xF);

      // The byte cast after each shift drops the older nibble, so each byte holds only its own two
      // digits: for "A5", z becomes 0x0A, then 0xA0, then 0xA5.
      z |= zw;

      if ((i + 1) % 2 == 0) {
        result[k] = z;
        k++;
      } else {
        result[k] = z;
      }
      if (i < strlength - 1)
        z = (byte)(z << 4);
    }
    return result;
  }

  /**
   * Finds an add method on the responses object by reflection, in the order getMethods returns
   * them. A two-argument method taking a location and a boolean is called with true, and a
   * one-argument method taking a location and returning MCDResponse is called with the location.
   * setAccessible allows calls on non-public implementation classes, and a missing or failing
   * method raises IllegalArgumentException.
   */
  private MCDResponse addResponse(MCDResponses responses, MCDDbLocation location)
  {

    try
    {
      Method[] methods = responses.getClass().getMethods();
      for (int i = 0; i < methods.length; i++) 
      {
        Method method = methods[i];
        Class[] parameterTypes = method.getParameterTypes();

        if (parameterTypes.length == 2 && parameterTypes[0].isAssignableFrom( (mcdDbLocationClass != null) ? mcdDbLocationClass : (mcdDbLocationClass = loadClass("asam.d.MCDDbLocation")))     // mcdDbLocationClass     = MCDDbLocation.class
                                       && (parameterTypes[1] == Boolean.TYPE || parameterTypes[1].isAssignableFrom( (booleanClass        != null) ? booleanClass        : (booleanClass        = loadClass("java.lang.Boolean")) ))       // booleanClass           = Boolean.class
            ) { 
          // This is implementation MCD-3 D version 2.0.2
          method.setAccessible(true);
          return (MCDResponse) method.invoke(responses, new Object[] {
              location,
              new Boolean(true)
          });
        } 
        else if (parameterTypes.length == 1 && MCDResponse.class.isAssignableFrom(method.getReturnType())     // mcdDbLocationClass     = MCDDbLocation.class
            && parameterTypes[0].isAssignableFrom((mcdDbLocationClass != null) ? mcdDbLocationClass : (mcdDbLocationClass = loadClass("asam.d.MCDDbLocation")))) 
        { 
          method.setAccessible(true);
          return (MCDResponse) method.invoke(responses, new Object[] {
              location
          });
        }
      }
    } catch (Exception e) {
      throw new IllegalArgumentException("Can not MCDResponse#add(..) method! " + e.getMessage());
    }
    throw new IllegalArgumentException("Method MCDResponse#add(..) not found!");
  }
  /**
   * Applies the same two-argument test as addResponse to the responses of a result created only
   * for inspection, and returns whether such a method exists; probing failures become
   * IllegalArgumentException.
   */
  private boolean checkMCD202(MCDSingleEcuJob singleEcuJob)
  {
    try
    {
      Method[] methods = singleEcuJob.createResult (1795,49152,
            "",0,"",0).getResponses().getClass().getMethods();

      for (int i = 0; i < methods.length; i++) 
      {
        Method method = methods[i];
        Class[] parameterTypes = method.getParameterTypes();

        if (parameterTypes.length == 2
            && parameterTypes[0].isAssignableFrom((mcdDbLocationClass != null) ? mcdDbLocationClass : (mcdDbLocationClass = loadClass("asam.d.MCDDbLocation")))    // mcdDbLocationClass     = MCDDbLocation.class
            && (parameterTypes[1] == Boolean.TYPE || parameterTypes[1].isAssignableFrom((booleanClass        != null) ? booleanClass        : (booleanClass        = loadClass("java.lang.Boolean"))))      // booleanClass           = Boolean.class
          ) 
        {
          // This is implementation MCD-3 D version 2.0.2
          return true;
        } 
      }
    } catch (Exception e) {
      throw new IllegalArgumentException("Can not MCDResponse#check(..) method! " + e.getMessage());
    }
    return false;
  }

  /**
   * Loads a class by name; ClassNotFoundException is wrapped in a NoClassDefFoundError with the
   * original as its cause and rethrown unchecked.
   */
  static Class loadClass(String className) {
    try {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException cnfe) {
        throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(cnfe);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The unchecked generic cast lets any throwable, checked or not, leave without a throws clause,
   * and the RuntimeException return type lets callers write "throw rethrow(t)" so the compiler
   * sees the path end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t)
          throws T {
    throw ((T) (t));
  }
  /**
   * Class objects cached on first use by addResponse and checkMCD202, shared by all instances.
   */
  static Class mcdDbLocationClass;
  static Class booleanClass;
}
