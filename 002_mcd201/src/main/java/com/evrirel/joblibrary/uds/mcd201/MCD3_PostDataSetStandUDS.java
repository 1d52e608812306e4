/*
 * Writes four kinds of identification records to an ECU over one logical link, sends one raw hex
 * service, and reports a single numeric status as the job's final result. execute reads the job
 * inputs and calls writeZDCIdent, writeZDCVersion and writePRNr. When the optional configuration
 * inputs are present and enabled, it also calls writeVWEOLConfi; each of these builds the same
 * named write primitive, fills a nested parameter path and runs it synchronously. checkResult
 * judges each result, the shared m_Error keeps the status, and setResult sends it. Every method
 * logs through m_outWriter, which execute must open first and closes at the end.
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

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.LinkedList;

/**
 * The job runtime calls execute; every other method is a private helper that reads or writes the
 * instance fields below, so they are only meaningful inside one execute call.
 */
public class MCD3_PostDataSetStandUDS implements SingleEcuJobTemplate {
	
	// standard return values:
	// 0 = ok
	// 1 = failed to write a DID line
	// 3 = ecu reponded negative or an exception occurred
	private int m_Error = 0;
	/**
	 * Assigned at the start of execute and used by the helpers without a null check, so helpers
	 * may only run after execute has set it; closed in execute's finally block.
	 */
	private PrintWriter m_outWriter = null;
	
	/**
	 * Starts true and is cleared only when reading the optional configuration inputs throws; it
	 * and strVWEOLConfi together decide whether the configuration record is written.
	 */
	boolean bVWEOLConfi=true;
	/**
	 * Filled from the nested configuration inputs in execute; if a read fails part way, the values
	 * already read stay set but are ignored, because bVWEOLConfi is then false.
	 */
	String strHardwAssemGroup=null;
	String strHardwTypeCode=null;
	String strSoftwAssemGroup=null;
	String strVWEOLConfi=null;
	String strSoftwTypeCode=null;
	String strSoftwTypeVaria=null;
	
	
	
	/* (non-Javadoc)
	 * @see asam.job.SingleEcuJobTemplate#execute(asam.d.MCDRequestParameters, asam.d.MCDJobApi, asam.d.MCDLogicalLink, asam.d.MCDSingleEcuJob)
	 */
	public void execute(MCDRequestParameters inParams, MCDJobApi api, MCDLogicalLink ll, MCDSingleEcuJob ecujob) throws MCDException {
		try {
			// The log is named after the class and placed in the user's home directory;
			// FileOutputStream truncates any earlier log. If opening fails, the outer catch finds
			// m_outWriter null and substitutes a writer backed by a StringWriter.
			m_outWriter = new PrintWriter(new FileOutputStream(System.getProperty("user.home") + "\\" + getClass().getName() + ".log"));
			m_outWriter.print("started job \n");
			m_outWriter.flush();
			//Read input parameters...
            byte[] paramData = inParams.getItemByName("IPA_Refer").getValue().getBytefield();
            String identData = inParams.getItemByName("IPA_ZDCIdent").getValue().getAsciistring();
            String versionData = inParams.getItemByName("IPA_ZDCVersi").getValue().getAsciistring();
                               
          
            try
            {
            	// Any exception in this block, such as a missing item, only turns off the
            	// configuration write instead of failing the job.
            	strVWEOLConfi=inParams.getItemByName("IPA_WriteVWEOLConfi").getValue().getAsciistring();
            	MCDRequestParameters inparamsVWEOLConfi=inParams.getItemByName("IPA_VWEOLConfi").getParameters();
            	strHardwAssemGroup=inparamsVWEOLConfi.getItemByName("Param_HardwAssemGroup").getValue().getAsciistring();
            	strHardwTypeCode=inparamsVWEOLConfi.getItemByName("Param_HardwTypeCode").getValue().getAsciistring();
            	strSoftwAssemGroup=inparamsVWEOLConfi.getItemByName("Param_SoftwAssemGroup").getValue().getAsciistring();
                strSoftwTypeCode=inparamsVWEOLConfi.getItemByName("Param_SoftwTypeCode").getValue().getAsciistring();
            	strSoftwTypeVaria=inparamsVWEOLConfi.getItemByName("Param_SoftwTypeVaria").getValue().getAsciistring();           	
            }
            catch (Exception f)
            {
            	// VWEOLConfi wurde nicht angegeben
            	bVWEOLConfi=false;
            	m_outWriter.print("bVWEOLConfi=false\n");
            	m_outWriter.flush(); 
            }

      
            //Jetzt schreiben wir die Daten
            
            //Schreibe Ident
            MCDResult res = writeZDCIdent(ll, identData);
            // A null result means the primitive or a parameter level was missing, or the helper
            // caught an exception; both null and a negative response set status 1. The job goes on
            // to the next write either way, so one failed record does not stop the others.
            if (res != null) {
                if (!checkResult(res)) {
                    m_Error = 1;
                }
                    
            } else {
                m_Error = 1;
            }

            // Schreibe Version
            res = writeZDCVersion(ll, versionData);
            if (res != null) {
                if (!checkResult(res)) {
                    m_Error = 1;
                }
               
            } else {
                m_Error = 1;
            }
                
           
           //  Schreibe PR-Nr.
           res = writePRNr(ll, paramData);
            if (res != null) {
                if (!checkResult(res)) {
                    m_Error = 1;
                }
               
            } else {
                m_Error = 1;
            }              

            
            
             // The short-circuit keeps equals from running on a null strVWEOLConfi when the
             // optional block failed. The match is case-sensitive, so only "TRUE" enables the
             // write. A missing or negative result of writeVWEOLConfi sets m_Error to 1.
             if (bVWEOLConfi && strVWEOLConfi.equals("TRUE"))
             {
            	 
            	 // VW EOL Configuration schreiben
            	 res = writeVWEOLConfi(ll, strHardwAssemGroup, strHardwTypeCode, strSoftwAssemGroup,strSoftwTypeCode, strSoftwTypeVaria);
            	 if (res == null || !checkResult(res)) {
            		 m_Error = 1;
            	 }
            	 
             }
             
             // A one-byte payload 0x02 is sent with service id 0x11 through the raw hex path,
             // which the log labels as key on/off. It is sent even after failed writes, and its
             // failure sets 3, replacing any earlier 1.
             byte[] inData = new byte[1];
             inData[0] = 0x02;
             MCDResult res1 = sendHexService(ll, api, (byte) 0x11, inData);
             m_outWriter.print("key on/off gesendet\n");
             m_outWriter.flush();
             
             if (res1 != null) {
                 if (!checkResult(res1)) {
                     m_Error = 3;
                 }
             } else {
                 m_Error = 3;
             }    
                
        // Ergebnis zurückgeben
        setResult(api, ecujob, ll, m_Error);
		}
		catch (Exception ex)
        {
			// This path stores 3 and sends it as the final result. The log is closed in finally.
			if (m_outWriter == null) m_outWriter = new PrintWriter(new StringWriter());
			m_outWriter.print("catched exception\n");
			m_outWriter.print(ex.toString() + "\n");
			ex.printStackTrace(m_outWriter);
			// An MCDException carries an MCDError whose code and vendor descriptions are logged in
			// addition to the stack trace.
			if (ex instanceof MCDException) {
				MCDError error = ((MCDException)ex).getError();
				m_outWriter.print(error.getCodeDescription()+"\n");
				m_outWriter.print(error.getVendorCodeDescription()+"\n");
			}
			m_outWriter.flush();
            m_Error = 3;
            setResult(api, ecujob, ll, m_Error);
        }
		finally {
		 // After this close the helpers can no longer log, so every helper call must finish inside
		 // the try.
		 m_outWriter.close();
		}
		
	}
	
	/**
	 * Looks only at the first response. When its state equals 0x6802, it sets m_Error to 3 and
	 * looks up Param_NegatRespoCode. nrc starts at 0 and is never reassigned here, so the returned
	 * value is 0 on every path.
	 */
	private int isResultGlobalNegativeResponse(MCDResult result) throws MCDException {
        int nrc = 0x0000;
      
        MCDResponses responses = result.getResponses();

        // A null or empty response list skips every check, and 0 is returned.
        if(responses != null && responses.getCount() >= 1) {
            MCDResponse resp = responses.getItemByIndex(0);
            if(resp != null) {
                if(resp.getState() == 0x6802) {
                    //Global negative response, let's find out what's going on...
                    m_Error = 3;
                    MCDResponseParameters parameters = resp.getResponseParameters();
                    if (parameters != null)
                    {
                    	MCDResponseParameter param = parameters.getItemByName("Param_NegatRespoCode");
                    	if (param != null)
                    	{
                    		if (param.getValue().getDataType()==0x01)
                    		{
                    			// TODO: interpret result (0x0000-0xffff)
                    		}
                    	}
                    }
                } else {
                	m_outWriter.print("response state acknowledged\n");
                }
            }
        }
        return nrc;
    }
	
	//================================================================
	private void setResult(MCDJobApi comparam, MCDSingleEcuJob ecujob, 
			MCDLogicalLink ll, int Error) {
		try {
			// Builds a fresh result with these fixed arguments and adds one response at the link's
			// database location through addResponse. Error goes into OPA_OutParam as an unsigned
			// 32-bit value of type 0x000b, and the result is sent as the final result. An
			// MCDException is logged and swallowed, so in that case no final result is sent;
			// exceptions thrown by addResponse are not caught here.
			MCDResult mcdResult = ecujob.createResult(0x0703, 0xC000, "", 0, "", 0);

			MCDResponses responses = mcdResult.getResponses();
			MCDResponse response = addResponse(responses, ll.getDbObject().getDbLocation());
			MCDResponseParameters respParams = response.getResponseParameters();
			
			MCDResponseParameter param = respParams.getItemByName("OPA_OutParam");
			// Logged in hex, so for example status 3 is written as "m_Error = 3".
			m_outWriter.print("m_Error = " + Integer.toHexString(Error) + "\n");
			m_outWriter.flush();
			
			 MCDValue value = comparam.createValue(0x000b);
	         value.setUint32(Error);
			 param.setValue(value);
			 
			 comparam.sendFinalResult(mcdResult);
			
		} catch (MCDException e) {
			m_outWriter.print("exception\n");
		}

	}
	
	//================================================================
    private boolean setParameterValue(MCDRequestParameter param, Object  objVal) throws MCDException {
        // Chooses the encoding by the runtime type of objVal. String becomes unicode2string, Long
        // becomes uint32, and a LinkedList of Integer or a byte[] becomes a bytefield. Each branch
        // changes the parameter's current value and writes it back. A null argument or any other
        // type, for example an Integer, returns false, so the caller skips executing.
        if (param == null || objVal == null) {
            return false;
        }
        MCDValue oValue = param.getValue();

        if (objVal instanceof String) {
            oValue.setUnicode2string((String) objVal);
            param.setValue(oValue);
            return true;

        } else if (objVal instanceof Long) {
            oValue.setUint32((Long) objVal);
            param.setValue(oValue);
            return true;
        }
        else if (objVal instanceof LinkedList) {
        	 // Every element must be an Integer, or the cast throws ClassCastException into the
        	 // caller's catch. Each element keeps only its low 8 bits, for example 300 becomes
        	 // (byte)300 = 44.
        	 byte[] byteArray = new byte[((LinkedList) objVal).size()];
             for(int i=0; i < ((LinkedList) objVal).size(); i++) {
                 byteArray[i] = (byte) ((Integer) ((LinkedList) objVal).get(i)).intValue();
             }
        	 oValue.setBytefield(byteArray);
        	 param.setValue(oValue);
        	 return true;
        }
        else if (objVal instanceof byte[]) {
        	m_outWriter.print("setting bytefield byte[]\n");
        	oValue.setBytefield(((byte[]) objVal));
        	m_outWriter.print("\nsetting value to parameter \n");
        	param.setValue(oValue);
        	return true;
        }
        else {
        	m_outWriter.print("cannot cast parameter in setParameterValue\n");
        }
        return false;
    }
    
  //=========================================================================
    private MCDResult writeZDCIdent(MCDLogicalLink ll, String zdcIdent) throws MCDException {
    	try
    	{
	 		
			// A null link or identifier yields null, which execute counts as failure 1.
			if (ll == null || zdcIdent == null)
	            return null;
	
	        // Pad input to the fixed size of 11 characters:
	        if (zdcIdent.length() != 11) {
	            int padding = 11 - zdcIdent.length();
	            for(int i = 0; i < padding; i++) {
	                zdcIdent += " ";
	            }
	        }
	
	       
	        MCDResult result = null;
	
	        // Find the service
	        String primName = "DiagnServi_WriteDataByIdentECUIdent";
	        m_outWriter.print("trying to executeService (write ZDC Ident) " + primName + "\n");
	                
	        MCDDiagComPrimitive diagComPrim = null;
	        // The request is filled top-down. First Param_RecorDataIdent selects the record by its
	        // text name, then the code descends through Param_DataRecor, the table-row struct and
	        // its inner parameter. Only when every level is found and both values are set is the
	        // service run; otherwise result stays null.
	        diagComPrim = ll.createDiagComPrimitiveByName(primName);
	        
	        
	        
	        if (diagComPrim != null)
	        {
	        	m_outWriter.print("created diagcomprim\n");
	        	MCDRequest request = diagComPrim.getRequest();
	                        	
	        	// Get request parameters
	        	MCDRequestParameters reqParams = request.getRequestParameters();
	            if (reqParams != null) {
	            	m_outWriter.print("got request parameters\n");
	            	MCDRequestParameter param = reqParams.getItemByName("Param_RecorDataIdent");
	                        		                	
	                if (param != null) {
	                	m_outWriter.print("got fingerprint key\n");
	                	
	                	// The record identifier is chosen by its long text name through the String
	                	// branch of setParameterValue; a false return stops the descent.
	                	if (setParameterValue(param, "VW Data Set Number Or ECU Data Container Number")) {
	                		//Now get the data record param
	                		param = reqParams.getItemByName("Param_DataRecor");
	                		
	                		if(param != null) {
	                			//Let's get the Params of the data record
	                			reqParams = param.getParameters();
	                			
	                			if(reqParams != null) {
	                				m_outWriter.print("successfully set fingerprint key\n");
	                				param = reqParams.getItemByName("TABROW_VWDataSetNumbeOrECUDataContaNumbe");
	                				
	                				if(param != null) {
	                					m_outWriter.print("got struct param\n");
	                					reqParams = param.getParameters();
	                					if(reqParams != null) {
	                						m_outWriter.print("got inner params of struct\n");
	                						param = reqParams.getItemByName("Param_VWDataSetNumbeOrECUDataContaNumbe");
	                						
	                						if(param != null) {
	                							m_outWriter.print("get param data\n");
	                							
		                						if (setParameterValue(param, zdcIdent))
		                						{
		                							m_outWriter.print("execute Service\n");
		                							// executeSync blocks until the primitive completes;
		                							// execute then passes the result to checkResult.
		                							result = diagComPrim.executeSync();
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
	        return result;
    	}
		catch (Exception ex)
	    {
			// Any exception during the build or execution is logged here, and the method sets
			// status 1 and returns null, which execute also treats as failure 1.
			m_outWriter.print("catched exception\n");
			m_outWriter.flush();
			m_outWriter.print(ex.toString() + "\n");
			m_outWriter.flush();
	        ex.printStackTrace(m_outWriter);
			if (ex instanceof MCDException) {
			MCDError error = ((MCDException)ex).getError();
			m_outWriter.print(error.getCodeDescription()+"\n");
			m_outWriter.flush();
			m_outWriter.print(error.getVendorCodeDescription()+"\n");
			m_outWriter.flush();
			}
			m_Error = 1;
			return null;
		}		
}

  //=========================================================================
  private MCDResult writeZDCVersion(MCDLogicalLink ll, String zdcVersion) throws MCDException {
	  	try
    	{
	 		
  			// Mirrors writeZDCIdent with the version record and TABROW_VWDataSetVersiNumbe. The
  			// version string is sent as given, without padding.
  			if (ll == null || zdcVersion == null)
  	            return null;
  	                    	      	      
  	        MCDResult result = null;
  	
  	        // Find the service
  	        String primName = "DiagnServi_WriteDataByIdentECUIdent";
  	      
  	        
  	        MCDDiagComPrimitive diagComPrim = null;
  	        diagComPrim = ll.createDiagComPrimitiveByName(primName);

  	          	        
  	        if (diagComPrim != null)
  	        {
  	        	MCDRequest request = diagComPrim.getRequest();
  	                        	
  	        	// Get request parameters
  	        	MCDRequestParameters reqParams = request.getRequestParameters();
  	            if (reqParams != null) {
  	            	MCDRequestParameter param = reqParams.getItemByName("Param_RecorDataIdent");
  	            	
  	            	if (param != null) {
  	                	// Selects the version record by its text name before descending into its
  	                	// data record.
  	                	if (setParameterValue(param, "VW Data Set Version Number")) {
  	                		//Now get the data record param
  	                		param = reqParams.getItemByName("Param_DataRecor");
  	                		
  	                		if(param != null) {
  	                			//Let's get the Params of the data record
  	                			reqParams = param.getParameters();
  	                			
  	                			if(reqParams != null) {
  	                				
  	                				param = reqParams.getItemByName("TABROW_VWDataSetVersiNumbe");
  	                				
  	                				if(param != null) {
  	                					reqParams = param.getParameters();
  	                					if(reqParams != null) {
  	                						
  	                						param = reqParams.getItemByName("Param_VWDataSetVersiNumbe");
  	                						
  	                						if(param != null) {
  	                							m_outWriter.print("get param data\n");
  	                							
  		                						if (setParameterValue(param, zdcVersion))
  		                						{
  		                							m_outWriter.print("execute Service\n");
  		                							result = diagComPrim.executeSync();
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
  	        return result;
    	}
  		catch (Exception ex)
  	    {
  			// Same handling as in writeZDCIdent: log, set status 1, return null.
  			m_outWriter.print("catched exception\n");
  			m_outWriter.flush();
  			m_outWriter.print(ex.toString() + "\n");
  			m_outWriter.flush();
  	        ex.printStackTrace(m_outWriter);
  			if (ex instanceof MCDException) {
  			MCDError error = ((MCDException)ex).getError();
  			m_outWriter.print(error.getCodeDescription()+"\n");
  			m_outWriter.flush();
  			m_outWriter.print(error.getVendorCodeDescription()+"\n");
  			m_outWriter.flush();
  			}
  			m_Error = 1;
  			return null;
  		}
}     

  //=========================================================================
  private MCDResult writePRNr(MCDLogicalLink ll, Object prNumber) throws MCDException {
	  	try
    	{
	 		
  			// prNumber is taken as Object so that setParameterValue picks the encoding; execute
  			// passes a byte[].
  			if (ll == null || prNumber==null)
  	            return null;
  	              
  	        MCDResult result = null;
  	
  	        // Find the service
  	        String primName = "DiagnServi_WriteDataByIdentECUIdent";
  	        
  	                
  	        MCDDiagComPrimitive diagComPrim = null;
  	        diagComPrim = ll.createDiagComPrimitiveByName(primName);
  	        
  	       
  	        
  	        if (diagComPrim != null)
  	        {
  	        	MCDRequest request = diagComPrim.getRequest();
  	                        	
  	        	// Get request parameters
  	        	MCDRequestParameters reqParams = request.getRequestParameters();
  	            if (reqParams != null) {
  	            	m_outWriter.print("got request parameters\n");
  	            	MCDRequestParameter param = reqParams.getItemByName("Param_RecorDataIdent");
  	                        		                	
  	                if (param != null) {
  	                	m_outWriter.print("got fingerprint key\n");
  	                	
  	                	// Selects the PR-number combination record; the same name is used by
  	                	// getLengthPRRef to reach the same inner parameter.
  	                	if (setParameterValue(param, "Vehicle Equipment Code And PR Number Combination")) {
  	                		//Now get the data record param
  	                		param = reqParams.getItemByName("Param_DataRecor");
  	                		
  	                		if(param != null) {
  	                			//Let's get the Params of the data record
  	                			reqParams = param.getParameters();
  	                			
  	                			if(reqParams != null) {
  	                				m_outWriter.print("successfully set fingerprint key\n");
  	                				// Vehicle Equipment Code And PR Number Combination
  	                				param = reqParams.getItemByName("TABROW_VehicEquipCodeAndPRNumbeCombi");
  	                				
  	                				if(param != null) {
  	                					m_outWriter.print("got struct param\n");
  	                					reqParams = param.getParameters();
  	                					if(reqParams != null) {
  	                						m_outWriter.print("got inner params of struct\n");
  	                						param = reqParams.getItemByName("Param_VehicEquipCodeAndPRNumbeCombi");
  	                						
  	                						if(param != null) {
  	                							
  	                							// The PDU is logged right after the value is set and
  	                							// before valueSet is checked, so the log shows the
  	                							// request even when the value could not be set.
  	                							boolean valueSet = setParameterValue(param, prNumber);
  	                							printPDUOfService(diagComPrim);
  		                						if (valueSet)
  		                						{
  		                							m_outWriter.print("execute Service\n");
  		                							result = diagComPrim.executeSync();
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
  	        return result;
    	}
  		catch (Exception ex)
  	    {
  			// Same handling as the other write helpers: log, set status 1, return null.
  			m_outWriter.print("catched exception\n");
  			m_outWriter.flush();
  			m_outWriter.print(ex.toString() + "\n");
  			m_outWriter.flush();
  	        ex.printStackTrace(m_outWriter);
  			if (ex instanceof MCDException) {
  			MCDError error = ((MCDException)ex).getError();
  			m_outWriter.print(error.getCodeDescription()+"\n");
  			m_outWriter.flush();
  			m_outWriter.print(error.getVendorCodeDescription()+"\n");
  			m_outWriter.flush();
  			}
  			m_Error = 1;
  			return null;
  		}
  }     
  
  
	/**
	 * Not wrapped in a try block, so any exception, including a ClassCastException if the created
	 * primitive is not of the expected types, reaches execute's outer catch and gives status 3.
	 */
	private MCDResult sendHexService(MCDLogicalLink ll, MCDJobApi api, byte serviceId, byte[] data) throws MCDException {      
	    // 1190: object type of a hex service primitive
	    MCDHexService service = (MCDHexService) ll.createDiagComPrimitiveByType(1190);
	
	    DtsHexService dtsHexService = (DtsHexService) service;
	    // The service id is set through the DtsHexService view of the same object, while the
	    // payload goes in through the standard request below.
	    dtsHexService.setServiceID(serviceId);
	
	    MCDRequest request = service.getRequest();
	    // 3: byte field value type
	    MCDValue newPDU = api.createValue(3);
	
	    newPDU.setBytefield(data);
	
	    // Only the data bytes are entered as the PDU here.
	    request.enterPDU(newPDU);
	
	    return service.executeSync();
	}

	/**
	 * Returns true only when the first response message of the first response is non-empty and
	 * does not start with 0x7f. For example, bytes {0x7f, 0x2e, 0x31} give false, while a message
	 * starting with any other byte gives true. Only MCDException is caught and mapped to false;
	 * other exceptions reach the caller.
	 */
	private boolean checkResult(MCDResult result)
	{
		try
		{
			byte[] data = result.getResponses().getItemByIndex(0).getResponseMessage().getBytefield();
			if ((data==null) || (data.length==0)) return false;
			else if (data[0]==0x7f) return false;
			else return true;
		}
		catch(MCDException e)
		{
			m_outWriter.print("exception!\n");
			return false;
		}
	}
	
	private MCDResult writeVWEOLConfi(MCDLogicalLink ll, String strHardwAssemGroup, String strHardwTypeCode,
			String strSoftwAssemGroup, String strSoftwTypeCode, String strSoftwTypeVaria) throws MCDException {
		try
    	{
			
			// All five values must be non-null, or null is returned and execute sets status 1.
			if (ll == null || strHardwAssemGroup == null ||
					strHardwTypeCode == null ||
					strSoftwAssemGroup == null ||
					strSoftwTypeCode == null ||
					strSoftwTypeVaria == null)
  	            return null;
  	                    	      	      
  	        MCDResult result = null;
  	
  	        // Find the service
  	        String primName = "DiagnServi_WriteDataByIdentECUIdent";
  	      
  	        
  	        MCDDiagComPrimitive diagComPrim = null;
  	        diagComPrim = ll.createDiagComPrimitiveByName(primName);

  	          	        
  	        if (diagComPrim != null)
  	        {
  	        	MCDRequest request = diagComPrim.getRequest();
  	                        	
  	        	// Get request parameters
  	        	MCDRequestParameters reqParams = request.getRequestParameters();
  	            if (reqParams != null)
  	            {
  	            	MCDRequestParameter param = reqParams.getItemByName("Param_RecorDataIdent");
  	            	
  	            	if (param != null) {
  	                	if (setParameterValue(param, "VW EOL Configuration")) {
  	                		//Now get the data record param
  	                		param = reqParams.getItemByName("Param_DataRecor");
  	                		
  	                		if(param != null)
  	                		{
  	                			//Let's get the Params of the data record
  	                			reqParams = param.getParameters();
  	                			
  	                			if(reqParams != null) {
  	                				
  	                				param = reqParams.getItemByName("TABROW_VWEOLConfi");
  	                				
  	                				if(param != null) {
  	                					reqParams = param.getParameters();
  	                					if(reqParams != null) {
  	                						
  	                						param = reqParams.getItemByName("Param_HardwAssemGroup");
  	                						
  	                						if(param != null)
  	                						{
  		                						// valueSet is overwritten by each later call whose
  		                						// parameter is found. Every value is a non-null
  		                						// String, and the String branch of setParameterValue
  		                						// returns true, so valueSet is true whenever the
  		                						// first parameter exists. Missing later parameters
  		                						// are skipped rather than blocking the write.
  		                						boolean valueSet = setParameterValue(param, strHardwAssemGroup);
  		                						
  		                						param = reqParams.getItemByName("Param_HardwTypeCode");
  		                						
  		                						if(param != null)
  		                						{
  		                							valueSet = setParameterValue(param, strHardwTypeCode);
  		                						}
  		                						param = reqParams.getItemByName("Param_SoftwAssemGroup");
  		                						
  		                						if(param != null)
  		                						{
  		                							valueSet = setParameterValue(param, strSoftwAssemGroup);
  		                						}
  		                						param = reqParams.getItemByName("Param_SoftwTypeCode");
  		                						
  		                						if(param != null)
  		                						{
  		                							valueSet = setParameterValue(param, strSoftwTypeCode);
  		                						}
  		                						param = reqParams.getItemByName("Param_SoftwTypeVaria");
  		                						
  		                						if(param != null)
  		                						{
  		                							valueSet = setParameterValue(param, strSoftwTypeVaria);
  		                						}
  		                						if (valueSet)
  		                						{
  		                							result = diagComPrim.executeSync();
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
  	        return result;
    	}
	catch (MCDException e) {
		// Only MCDException is caught here, without logging and without setting m_Error. execute
		// then sets status 1 for the null result, while other exceptions reach execute's outer
		// catch and give 3.
		return null;
	}
	}

	/**
	 * Walks the same parameter path as writePRNr without executing the service and returns the
	 * length reported by the inner PR parameter's value. It returns 0 when the link is null, when
	 * any level is missing, or when an exception is caught.
	 */
	private int getLengthPRRef(MCDLogicalLink ll) throws MCDException {
	  	try
    	{
	 		
  			if (ll == null)
  	            return 0;
  	              
  	        MCDResult result = null;
  	
  	        // Find the service
  	        String primName = "DiagnServi_WriteDataByIdentECUIdent";
  	        m_outWriter.print("trying to executeService " + primName + "\n");
  	                
  	        MCDDiagComPrimitive diagComPrim = null;
  	        diagComPrim = ll.createDiagComPrimitiveByName(primName);
  	        
  	       
  	        
  	        if (diagComPrim != null)
  	        {
  	        	m_outWriter.print("created diagcomprim\n");
  	        	MCDRequest request = diagComPrim.getRequest();
  	                        	
  	        	// Get request parameters
  	        	MCDRequestParameters reqParams = request.getRequestParameters();
  	            if (reqParams != null) {
  	            	m_outWriter.print("got request parameters\n");
  	            	MCDRequestParameter param = reqParams.getItemByName("Param_RecorDataIdent");
  	                        		                	
  	                if (param != null) {
  	                	m_outWriter.print("got fingerprint key\n");
  	                	
  	                	
  	                	if (setParameterValue(param, "Vehicle Equipment Code And PR Number Combination")) {
  	                		//Now get the data record param
  	                		param = reqParams.getItemByName("Param_DataRecor");
  	                		
  	                		if(param != null) {
  	                			//Let's get the Params of the data record
  	                			reqParams = param.getParameters();
  	                			
  	                			if(reqParams != null) {
  	                				m_outWriter.print("successfully set fingerprint key\n");
  	                				// Vehicle Equipment Code And PR Number Combination
  	                				param = reqParams.getItemByName("TABROW_VehicEquipCodeAndPRNumbeCombi");
  	                				
  	                				if(param != null) {
  	                					m_outWriter.print("got struct param\n");
  	                					reqParams = param.getParameters();
  	                					if(reqParams != null) {
  	                						m_outWriter.print("got inner params of struct\n");
  	                						param = reqParams.getItemByName("Param_VehicEquipCodeAndPRNumbeCombi");
  	                						
  	                						if(param != null) {
  	                							
  	                							return param.getValue().getLength();
  	                						}
  	                					}
  	                				}
  	                				
  	                					
  	                			}
  	                			
  	                		}
  	                	}
  	                }
  	            }
  	        }
  	        return 0;
    	}
  		catch (Exception ex)
  	    {
  			m_outWriter.print("catched exception\n");
  			m_outWriter.flush();
  			m_outWriter.print(ex.toString() + "\n");
  			m_outWriter.flush();
  	        ex.printStackTrace(m_outWriter);
  			if (ex instanceof MCDException) {
  			MCDError error = ((MCDException)ex).getError();
  			m_outWriter.print(error.getCodeDescription()+"\n");
  			m_outWriter.flush();
  			m_outWriter.print(error.getVendorCodeDescription()+"\n");
  			m_outWriter.flush();
  			}
  			return 0;
  		}
	}
	private MCDResponse addResponse(MCDResponses responses,
			MCDDbLocation location) {
		try
        {
			// Finds the implementation's add method through reflection, so no fixed signature of
			// MCDResponses is needed at compile time; for the two-argument form it passes true as
			// the boolean.
			Method[] methods = responses.getClass().getMethods();
			
			// Locate the implementation's add method by its parameter types
			for (int i = 0; i < methods.length; i++) {
				Method method = methods[i];
				Class[] types = method.getParameterTypes();
				// Any two-parameter method whose types accept an MCDDbLocation and a Boolean
				// matches, and so does any one-parameter method returning an MCDResponse whose type
				// accepts an MCDDbLocation. The first match in the order getMethods returns wins.
				if (types.length==2 && types[0].isAssignableFrom(mcdDbLocationClass==null ? (mcdDbLocationClass=loadClass("asam.d.MCDDbLocation")) : mcdDbLocationClass) && 
					(types[1] == Boolean.TYPE || types[1].isAssignableFrom(booleanClass==null ? (booleanClass=loadClass("java.lang.Boolean")) : booleanClass))) {
					// setAccessible lets a public method declared on a non-public implementation
					// class be invoked without an IllegalAccessException.
					method.setAccessible(true);
					return (MCDResponse) method.invoke(responses,
							new Object[]{location, new Boolean(true)});
				} else if (types.length==1 && MCDResponse.class.isAssignableFrom(method.getReturnType()) && types[0].isAssignableFrom(mcdDbLocationClass==null ? (mcdDbLocationClass=loadClass("asam.d.MCDDbLocation")) : mcdDbLocationClass)) {
					method.setAccessible(true);
					return (MCDResponse) method.invoke(responses,
							new Object[]{location});
				}
			}
        }
		catch (Exception e)
        {
			// Any failure while searching or invoking becomes an IllegalArgumentException carrying
			// the original message; setResult does not catch it.
			throw new IllegalArgumentException("Can not MCDResponse#add(..) method! " + e.getMessage());
        }
        // Reached only when no method matches either shape.
        throw new IllegalArgumentException("Method MCDResponse#add(..) not found!");
	}
	/**
	 * Logs the request PDU length and each byte in hex. The 0xff mask keeps negative bytes
	 * positive, so (byte)0xae (-82) prints as "ae" rather than "ffffffae".
	 */
	private void printPDUOfService(MCDDiagComPrimitive diagComPrim)
	{
		try
		{
			m_outWriter.print("in printPDUOfService\n");
			if (diagComPrim != null)
			{
				MCDRequest request = diagComPrim.getRequest();
				if (request != null)
				{
					MCDValue pdu = request.getPDU();
					if (pdu != null)
					{
						m_outWriter.print("request pdu: ");
						byte[] ploc = pdu.getBytefield();
						m_outWriter.print("Length = " + Integer.toHexString(ploc.length));
						for (int i=0; i<ploc.length;i++)
						{
							m_outWriter.print("PDU " + Integer.toHexString(ploc[i]&0xff));
							if (i+1<ploc.length) m_outWriter.print(", ");
						}
						m_outWriter.print("\n");
					}
				}
			}
		}
		catch (MCDException e)
		{
			e.printStackTrace(m_outWriter); m_outWriter.print("\n");
		}
	}
	
	/**
	 * Filled lazily on first use by addResponse and then reused.
	 */
	static Class mcdDbLocationClass;
	static Class booleanClass;
	/**
	 * Wraps a ClassNotFoundException in a NoClassDefFoundError that keeps it as the cause, so
	 * callers need not catch a checked exception.
	 */
	static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }
}
