/*
 * Writes a block of data into an ECU's memory through ASAM MCD diagnostic services and reports a
 * numeric outcome as the job's final result. execute reads the address, length, data and format
 * inputs, opens a log file and detects the MCD API flavour. It then hands off to
 * downloadDatablock, which runs requestDownload, transferData and exitDownload in that order,
 * followed by two raw hex services whose replies decide success. requestDownload must run before
 * transferData because it stores the ECU-reported block size in m_transferBlockSize, which
 * transferData uses to split the data. Every step writes progress to the shared m_outWriter, and
 * the outcome code m_Error is finally sent by setResult.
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

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

/**
 * Job class run by the MCD runtime through execute; one instance keeps its state in the fields
 * below between the steps of one download.
 */
public class MCD3_DataSetStandUDS implements SingleEcuJobTemplate {

	/**
	 * Usable payload bytes per transfer block, built by requestDownload from the ECU response and
	 * then read by transferData; it starts at zero and is ORed into, so it is only meaningful
	 * after one requestDownload.
	 */
	long					m_transferBlockSize	= 0;
	/**
	 * Outcome code sent as OPA_Resul: 0 success, 1 a step or ECU check failed, 2 an exception
	 * occurred, 3 the log file could not be opened.
	 */
	int						m_Error				= 0;

	/**
	 * Byte counts for the memory size and address fields of the download request; the defaults of
	 * 4 are replaced by the job inputs in execute.
	 */
	long					m_iLengthFormatIdentifier = 4;
	long					m_iAddressFormatIdentifier = 4;
	
	/**
	 * Log sink shared by every method; it is opened in execute and closed only after setResult, so
	 * no helper may run after that close.
	 */
	private PrintWriter		m_outWriter = null;
	
	int						countBlocks = 0;
	/**
	 * True when the responses' add method takes a location and a boolean; it selects the download
	 * service name and how the format identifiers are written.
	 */
	boolean                 bMCD202 = false;
	
    /**
     * The inputs are read outside the try block, so a missing or wrongly typed parameter
     * propagates as MCDException, and then no result is sent and no log is opened.
     */
    public void execute(MCDRequestParameters requestParameters, MCDJobApi apiJob, MCDLogicalLink apiObject, MCDSingleEcuJob apiJobInfo) throws MCDException 
    {
    	//Get input parameters:
		MCDRequestParameter inputStartAddressParameter = requestParameters.getItemByName("IPA_StartAddre");
		byte [] byteFieldStartAddress = inputStartAddressParameter.getValue().getBytefield();

		MCDRequestParameter inputSizeParameter = requestParameters.getItemByName("IPA_Lengt");
		long inputSize = inputSizeParameter.getValue().getUint32();
		
		MCDRequestParameter inputDataParameter = requestParameters.getItemByName("IPA_Data");
		byte [] byteFieldData = inputDataParameter.getValue().getBytefield();
		
		MCDRequestParameter inputAdressFormatIdentifier = requestParameters.getItemByName("IPA_AddreFormaIdent");
		m_iAddressFormatIdentifier = inputAdressFormatIdentifier.getValue().getUint32();
		
		MCDRequestParameter inputLengthFormatIdentifier = requestParameters.getItemByName("IPA_LengtFormaIdent");
		m_iLengthFormatIdentifier = inputLengthFormatIdentifier.getValue().getUint32();
    	
    	try
    	{
    		// Log path is the user home plus a backslash separator plus the class name, e.g.
    		// <home>\com.evrirel.joblibrary.uds.mcd201.MCD3_DataSetStandUDS.log.
    		m_outWriter = new PrintWriter(new FileOutputStream(
            		new StringBuffer().append(System.getProperty("user.home")).append("\\").append(getClass().getName()).append(".log").toString()));
			m_outWriter.print("started job\n");
			m_outWriter.flush();
			
			// Must run before downloadDatablock, because requestDownload reads bMCD202 to pick the
			// service and to scale the format identifiers.
			bMCD202 = checkMCD202(apiJobInfo);
			
			// Only a false return sets code 1; downloadDatablock may already have set m_Error
			// itself, for example to 2 after an exception, and then returns true, so that code is
			// kept.
			if(false == downloadDatablock(apiObject, apiJob, byteFieldStartAddress, inputSize, byteFieldData))
			{
				m_Error = 1;
			}
    	}
    	catch(FileNotFoundException io)
    	{
    		// Falls back to an in-memory writer so the later prints and close still work; the
    		// download is not attempted in this case.
    		m_outWriter = new PrintWriter(new StringWriter());
    		m_outWriter.print("catched file not found exception\n");
			m_outWriter.flush();
			m_Error = 3;
    	}
    	catch(Exception e)
    	{
    		m_outWriter.print("catched exception\n");
			m_outWriter.flush();
    		m_outWriter.print(e.toString() + "\n");
    		e.printStackTrace(m_outWriter);
    		
    		// Adds the MCD error's general and vendor descriptions when the exception carries one.
    		if (e instanceof MCDException)
    		{
    			MCDException f = (MCDException)e;
    			MCDError err = f.getError();
    			m_outWriter.print(err.getCodeDescription() + "\n");
    			m_outWriter.print(err.getVendorCodeDescription() + "\n");
    		}
    		
    		m_Error = 2;
    	}
		m_outWriter.print("end of execute\n");
		m_outWriter.flush();
    	
		// The finally block closes the log even when setResult throws an unchecked exception, such
		// as the IllegalArgumentException from addResponse.
		try
		{
			setResult(apiJob, apiJobInfo, apiObject, m_Error);
		}
		finally
		{
			m_outWriter.close();
		}
    }
    
    /**
     * Builds a fresh result, adds one response through the version-dependent addResponse, writes
     * result into its OPA_Resul parameter and sends it as the final result; an MCDException is
     * only logged, so then no final result is sent.
     */
    private void setResult(MCDJobApi j, MCDSingleEcuJob job, MCDLogicalLink apiObject, int result)
    {
        try
        {
        	// Same creation arguments as the probe result in checkMCD202.
        	MCDResult mcdResult = job.createResult(0x0703, 0xc000, "", 0, "", 0);
			MCDResponses responses = mcdResult.getResponses();
			MCDDbLocation dbLocation = apiObject.getDbObject().getDbLocation();
			// Goes through reflection because the add method's parameter list differs between API
			// versions, which a direct call could not cover in both.
			MCDResponse m_Response = addResponse(responses, dbLocation);
			
			MCDResponseParameters mcdResponseParameters = (m_Response).getResponseParameters();
			MCDResponseParameter mcdResponseParameterResult = mcdResponseParameters.getItemByName("OPA_Resul");
			MCDValue mcdValueResult = j.createValue(11);
			mcdValueResult.setUint32(result);
			mcdResponseParameterResult.setValue(mcdValueResult);
			j.sendFinalResult(mcdResult);
        }
        catch(MCDException mcdException)
        {
        	m_outWriter.print("exception\n");
        }
    }
    
	/**
	 * Creates the download-request primitive, fills the format identifiers, memory address and
	 * memory size, executes it, and derives m_transferBlockSize from the response. Returns false
	 * on any creation, configuration or execution failure.
	 */
	private boolean requestDownload ( MCDLogicalLink apiObject, byte [] byteFieldStartAddress, long inputSize)
	{
		m_outWriter.print("starting requestDownload\n");
		long paramUncompressedMemorySize = 0;
		MCDDiagComPrimitive primitive = null;
		try
		{
			// The service name depends on the API flavour; if creating the chosen name throws, the
			// catch below retries with DiagnServi_RequeDownl before giving up.
			if (!bMCD202) {
				String executionId = "DiagnServi_RequeDownlMCD20001"; 
				m_outWriter.print(executionId + ": service creation failed.\n");
				primitive = apiObject.createDiagComPrimitiveByName(executionId);
			}
			else {
				String executionId = "DiagnServi_RequeDownl"; 
				m_outWriter.print(executionId + ": service creation failed.\n");
				primitive = apiObject.createDiagComPrimitiveByName(executionId);
			}
			
		}
		catch(MCDException e)
		{
			String executionId = "DiagnServi_RequeDownl"; 
			m_outWriter.print(": service creation failed.\n");
			e.printStackTrace(m_outWriter);
			try
			{
				primitive = apiObject.createDiagComPrimitiveByName(executionId);
			}
			catch(MCDException e1)
			{
				e1.printStackTrace(m_outWriter);
				return false;
			}
		}
		m_outWriter.print("created service\n");
		
		try
		{
			MCDRequest mcdRequest = null;
			MCDRequestParameters mcdRequestParameters = null;
			MCDRequestParameter mcdRequestParameter = null;
			MCDValue mcdValue = null;
			
			mcdRequest = primitive.getRequest();
			mcdRequestParameters = mcdRequest.getRequestParameters();

			m_outWriter.print("setting parameter dataFormatIdentifier\n");
			mcdRequestParameter = mcdRequestParameters.getItemByName("Param_AddreFormaIdent");
			mcdValue = mcdRequestParameter.getValue();
			// With bMCD202 set, each format identifier is written multiplied by 8, e.g. 4 becomes
			// 32; otherwise the byte count is written as given.
			if (!bMCD202) {
				
				mcdValue.setUint32(m_iAddressFormatIdentifier);
			}
			else {
				mcdValue.setUint32(m_iAddressFormatIdentifier * 8);
			}	
			mcdRequestParameter.setValue(mcdValue);
			
			m_outWriter.print("setting parameter Param_LengtFormaIdent\n");
			mcdRequestParameter = mcdRequestParameters.getItemByName("Param_LengtFormaIdent");
			mcdValue = mcdRequestParameter.getValue();
			if (!bMCD202) {
				mcdValue.setUint32(m_iLengthFormatIdentifier);
			}
			else {
				mcdValue.setUint32(m_iLengthFormatIdentifier * 8);
			}			
			
			mcdRequestParameter.setValue(mcdValue);
			
			m_outWriter.print("done setting parameter\n");
			
			m_outWriter.print("setting parameter memoryAddress\n");
			mcdRequestParameter = mcdRequestParameters.getItemByName("Param_MemorAddre");
			mcdValue = mcdRequestParameter.getValue();		
            // Copies from the end of the four-byte start address into the end of an array sized by
            // the address format. With format 4, bytes 0..3 land in 0..3; with format 2, only
            // bytes 2 and 3 are kept; with format 5, index 0 stays zero. The start address must
            // hold at least four bytes.
            byte []  memAddress= new byte [(int)m_iAddressFormatIdentifier];
            int iCountTemp=(int)m_iAddressFormatIdentifier-1;
			for (int i=3;i>=0;i--){
			    memAddress[iCountTemp--]=byteFieldStartAddress[i];
			    if (iCountTemp<0)
				break;
			}

            mcdValue.setBytefield (memAddress);
            mcdRequestParameter.setValue(mcdValue);	
            //memory size, big endian
			byte [] bytefieldSize= new byte [(int)m_iLengthFormatIdentifier];
			// Writes inputSize big-endian into the last bytes first, e.g. 0x1234 with length
			// format 4 gives 00 00 12 34; with length format 2 any bits above 16 are dropped.
			for (int i=bytefieldSize.length-1;i>=0;i--){
				bytefieldSize[i] = (byte)(inputSize & 0xFF);
				inputSize = inputSize>>8;
			}
			m_outWriter.print("setting parameter unCompressedMemorySize\n");
			paramUncompressedMemorySize = 0;
			mcdRequestParameter = mcdRequestParameters.getItemByName("Param_MemorSize");
			mcdValue = mcdRequestParameter.getValue();
			mcdValue.setBytefield(bytefieldSize);
			mcdRequestParameter.setValue(mcdValue);
			
			m_outWriter.print("done setting parameter\n");
		}	
		catch(MCDException e)
		{
			m_outWriter.print(": service configuration failed, " + e.getError().getCodeDescription() + "\n");
			return false;
		}
		
		try
		{
			printPDUOfService(primitive);
			MCDResult result = primitive.executeSync();
			// check whether we have a positive response. If not, jumpt to the
		    // error handling code
		    printResponsePDU(result);
		    
			// 25345 is the execution state that every service check in this class treats as
			// success.
			if (result.getResultState().getExecutionState() != 25345)
			{
				m_outWriter.print(": service execution failed.\n");
				return false;
			}
			
			// get response parameter
		
			m_outWriter.print("try to get response parameters\n");
		
			MCDResponses mcdResponses = result.getResponses();
			MCDResponse m_Response = mcdResponses.getItemByIndex(0);
			MCDResponseParameters mcdResponseParameters = m_Response.getResponseParameters();
			m_outWriter.print("try to get response parameter transferResponseParameter\n");
			MCDResponseParameter mcdResponseParameter = mcdResponseParameters.getItemByName("Param_MaxNumbeOfBlockLengt");
			m_outWriter.print("try to get value from response parameter\n");
			MCDValue mcdValue = mcdResponseParameter.getValue();
			m_outWriter.print("try to get int from mcd value\n");
			byte [] byteFieldEncrEcuResp = mcdValue.getBytefield();
			//Use paramlengthFormatInfo get data from byteFieldEncrEcuResp
			m_outWriter.print("try to getparam length info\n");
			mcdResponseParameter = mcdResponseParameters.getItemByName("Param_LengtFormaIdent");
			m_outWriter.print("try to get value from response parameter Param_LengtFormaIdent\n");
			mcdValue =  mcdResponseParameter.getValue();
			m_outWriter.print("try to get 4bits from mcd value\n");
			long paramlengthInfo = mcdValue.getUint32();
			m_outWriter.print("paramlengthInfo=" + Long.toHexString(paramlengthInfo) + "\n");
			// Reads paramlengthInfo bytes of the max-block-length field big-endian, shifting after
			// every byte but the last; e.g. length 2 with bytes 04 02 gives 0x0402 = 1026, stored
			// as 1024 after the subtraction below.
			for (int i=0;i<paramlengthInfo;i++)
			{
				m_transferBlockSize |= byteFieldEncrEcuResp[i] & 0xFF;
				if (paramlengthInfo != i+1)				//shift left for the size of one byte
					m_transferBlockSize = m_transferBlockSize << 8;
			}
			
			// reported block length includes two bytes that are not payload
			m_transferBlockSize -= 2;
			return true;
		}
		catch(MCDException e)
		{
			m_outWriter.print(": service execution failed, " + e.getError().getCodeDescription() + "\n");
			return false;
		}

		
	}
    /**
     * Logs the request PDU as comma-separated hex and then as the API's string form; nulls at any
     * level silently skip output, and an MCDException is logged instead of thrown, so logging
     * never stops the download.
     */
    private void printPDUOfService(MCDDiagComPrimitive primitive)
    {
		try
		{
			m_outWriter.print("in printPDUOfService\n");
			if(null != primitive)
			{
				MCDRequest request = primitive.getRequest();
				if(null != request)
				{
					MCDValue v = request.getPDU();
					if(null != v)
					{
						m_outWriter.print("request pdu: ");
						byte[] payload = v.getBytefield();
						for(int i = 0; i < payload.length; i++)
						{
							// Hex is printed without zero padding, so 0x05 shows as "5" and 0xAB
							// as "ab".
							m_outWriter.print(Integer.toHexString(payload[i] & 0xFF));
							if((i + 1) < payload.length)
							{
								m_outWriter.print(", ");
							}
						}
						m_outWriter.print("\n");
						m_outWriter.print("pdu of selected service = " + v.getValueAsString() + "\n");
					}
				}
			}
		}
		catch(MCDException e)
		{
			e.printStackTrace(m_outWriter);
			m_outWriter.print("\n");
		}
	}
	
	/**
	 * Logs the first response's message bytes in the same hex format, but only for results without
	 * an error; a result with an error only logs a marker line.
	 */
	private void printResponsePDU(MCDResult result)
	{
		try
		{
			m_outWriter.print("in printResponsePDU\n");
			if(null != result)
	    	{
				if(result.hasError())
				{
					m_outWriter.print("result has error\n");
				}
				else
				{
					MCDResponses responses = result.getResponses();
					if (null != responses)
					{
						MCDResponse m_Response = responses.getItemByIndex(0);
						if(null != m_Response)
						{
							MCDValue v = m_Response.getResponseMessage();
							if(null != v)
							{
								m_outWriter.print("response pdu: ");
								byte[] payload = v.getBytefield();
								for(int i = 0; i < payload.length; i++)
								{
									m_outWriter.print(Integer.toHexString(payload[i] & 0xFF));
									if((i + 1) < payload.length)
									{
										m_outWriter.print(", ");
									}
								}
								m_outWriter.print("\n");
							}
						}
					}
				}
	    	}
		}
		catch(MCDException e)
		{
			e.printStackTrace(m_outWriter);
			m_outWriter.print("\n");
		}
	}
	
	/**
	 * Runs the three download services and then two raw hex services, setting m_Error along the
	 * way. The final verdict comes from the second hex reply, and an MCDException from the hex
	 * services sets code 2 but still returns true.
	 */
	private boolean downloadDatablock ( MCDLogicalLink Ecu, MCDJobApi apiJob, byte [] byteFieldStartAddress, long inputSize,  byte [] byteFieldData )
	{
		try
		{
			// The loop body runs exactly once and every path inside it returns, so the loop adds
			// no repetition.
			for (long i=0;i<1;i++){
				if(false == requestDownload(Ecu, byteFieldStartAddress, inputSize))
				{
					return false;
				}
				if(false == transferData(Ecu, inputSize, byteFieldData))
				{
					return false;
				}
				if(false == exitDownload(Ecu))
				{
					return false;
				}
				
				// The first hex reply sets m_Error to 0 or 1 by checkResult; if the later read
				// check passes, that value is what execute reports.
				byte []  post_flash_job ={0x01,0x02,(byte)0xEF,(byte)0x03,0x01,0x00 };
				MCDResult result_postflash = sendHexService(Ecu, apiJob, (byte)0x31, post_flash_job );
				
				if(null != result_postflash)
				{
					if(checkResult(result_postflash) == false ) m_Error = 1;
					else m_Error = 0;
				}
				else
				{
					m_Error = 1;
				}			
				
				// The second hex reply must be positive and carry 0xFF at both byte 5 and byte 6
				// for the method to return true; any other reply sets code 1 and returns false.
				byte[] StartRead_job = {0x03,0x02,(byte)0xEF};
				MCDResult result_StartRead = sendHexService(Ecu, apiJob, (byte)0x31, StartRead_job );
				
				if(result_StartRead == null)
					{
						m_Error = 1;
						return false;
					}
				else
					{
						if(checkResult(result_StartRead) == true){
							MCDResponses responses = result_StartRead.getResponses();
							if (null != responses){
							    printResponsePDU(result_StartRead);
								MCDResponse m_Response = responses.getItemByIndex(0);
								if(null != m_Response){
									MCDValue v = m_Response.getResponseMessage();
									if(null != v)
									{
										m_outWriter.print("response pdu: ");
										byte[] payload = v.getBytefield();
										// Expects a message of at least seven bytes; a shorter one
										// raises an index exception that the MCDException catch
										// does not handle.
										if( (payload[5] & 0xFF) ==255  && (payload[6] & 0xFF) ==255)
											return true;
										else m_Error = 1;
										return false;
										}
										
									}
							}
						}
					}
				// Reached when the read reply is negative, empty or missing its responses or
				// message.
				m_Error = 1;
				return false;
			}
		}
		catch(MCDException f)
		{
			// Code 2 is kept because the method then falls through to return true, so execute does
			// not overwrite it with 1.
			m_Error = 2;
			f.printStackTrace(m_outWriter);
    		MCDError err = f.getError();
    		m_outWriter.print("vendor code description: " + err.getVendorCodeDescription() + "\n");
		}
		return true;
	}
	
	/**
	 * Sends byteFieldData in consecutive chunks of at most m_transferBlockSize bytes, each with a
	 * one-byte block sequence counter. It stops with false at the first negative reply,
	 * non-success execution state or MCD exception. inputSize must not exceed
	 * byteFieldData.length.
	 */
	private boolean transferData ( MCDLogicalLink apiObject, long inputSize,  byte [] byteFieldData)
	{
		MCDDiagComPrimitive primitive = null;
		String executionId = null;
		String idMsg = null;
		try
		{
			executionId = "DiagnServi_TransData";
			idMsg = "downloadData/" + executionId;
			
			// get first service
			try
			{
				primitive = apiObject.createDiagComPrimitiveByName(executionId);
			}
			catch(MCDException e)
			{
				e.printStackTrace(m_outWriter);
				m_outWriter.print("\n" + idMsg + ": service creation failed,\n");
				return false;
			}
			
			try
			{
				// get request info
				MCDRequest mcdRequest = null;
				MCDRequestParameters mcdRequestParameters = null;
				MCDRequestParameter mcdRequestParameter = null;
				MCDValue mcdValue = null;

				mcdRequest = primitive.getRequest();
				mcdRequestParameters = mcdRequest.getRequestParameters();
				// set dataBlock
				//Firstly, set value of transferRequestParameter field 
				MCDRequestParameter sequenceParameter = mcdRequestParameters.getItemByName("Param_BlockSequeCount");
				MCDValue sequenceValue = sequenceParameter.getValue();
				int iBlockSequenceIdentifier = 0;								
				mcdRequestParameter = mcdRequestParameters.getItemByName("Param_TransRequeParamRecor");
				mcdValue = mcdRequestParameter.getValue();
				
				//secondly get information and calculate related info like blockSeq and blocklengt etc				
				long  iBytesSent = 0, iBytesLeft =0;
				
				iBytesSent=0;
				// The chunk is held as inclusive indices from iBytesSent to iBytesLeft. With block
				// size 1024 and inputSize 2500, the chunks are 0..1023, 1024..2047 and 2048..2499
				// (452 bytes). If inputSize is zero, no request is sent.
				iBytesLeft=m_transferBlockSize + 1 -2;
				
				if (iBytesLeft >= inputSize)
					iBytesLeft = inputSize-1;
				long iBytesTaken=iBytesLeft-iBytesSent+1;
				// The chunk buffer is reused for every full block and reallocated only once, for
				// the shorter last block.
				byte []  memAddress= new byte [(int)iBytesTaken];
				
				int NumberOfTransfer=0;
				int iStatus = 1;
				
				boolean data_sent=false;
				/*
				     * Send transferdata to ECU while sending request of transfer data
				*/
				while (iBytesSent<inputSize)
				{
					// Counter runs 1, 2, ..., 255 and then wraps to 0 on the 256th block, staying
					// within one byte.
					++iBlockSequenceIdentifier;
					if (iBlockSequenceIdentifier>0xFF)
						iBlockSequenceIdentifier=0;
					sequenceValue.setUint32(iBlockSequenceIdentifier);
					sequenceParameter.setValue(sequenceValue);
					for (long i=0;i< (iBytesLeft-iBytesSent+1)  ;i++){
					    memAddress[(int)i]=byteFieldData[(int)(i+iBytesSent)];
					}
				  // data_sent turns true when the last block's range is computed, so clear runs
				  // only before that final, shorter block is set.
				  if (data_sent)
				   {
					mcdValue.clear();		
				   }
					mcdValue.setBytefield(memAddress);
					mcdRequestParameter.setValue(mcdValue);
					try
					{
						printPDUOfService(primitive);
						MCDResult result = primitive.executeSync();
						
  					    if ( result.hasError()){
						    MCDError e = result.getError();
						    m_outWriter.print("error in transferdata: " + e.getVendorCodeDescription() + "\n");
					    }	
					    
						// check whether we have a positive response. If not, jumpt to the
				    	// error handling code
						printResponsePDU(result);
				    	
				    	// A negative first byte ends the transfer at once; the execution-state
				    	// check below catches other failures.
				    	if (!checkResult( result )) 
				    		return false; 
				    	
				    	iStatus = result.getResultState().getExecutionState();
				    	
						if (iStatus != 25345)
						{
							m_outWriter.print(idMsg + ": service execution failed.\n");
							return false;
						}
						
				    }//try execute
				    catch(MCDException e)
				    {
				    	e.printStackTrace(m_outWriter);
				    	m_outWriter.print("\n" + idMsg + ": service execution failed, " + e.getError().getCodeDescription() + "\n");
				    	return false;
				    }
				    catch(Exception e1)
				    {
				    	e1.printStackTrace(m_outWriter);
				    }
					// Advances by one block: the next chunk starts after the previous end and
					// spans m_transferBlockSize bytes, clipped to inputSize - 1.
					iBytesSent=iBytesLeft+1;
					iBytesLeft=iBytesSent+m_transferBlockSize-1;
					if (iBytesLeft >= inputSize){
						data_sent = true;
						iBytesLeft = inputSize-1;
						iBytesTaken=iBytesLeft-iBytesSent+1;
					    memAddress= new byte [(int)iBytesTaken];
					}
				}//while request transfer	
		
			}//try
			catch(MCDException e)
			{
				e.printStackTrace(m_outWriter);
				m_outWriter.print("\n" + idMsg + ", service execution failed.\n");
				return false;
			}
		}//try
		catch(Exception e1)
		{
			e1.printStackTrace(m_outWriter);
	    	m_outWriter.print("\n" );
			return false;
		}
		return true;
	}	

	/**
	 * Sends serviceID plus serviceArg as a raw PDU and returns the synchronous result.
	 * MCDException propagates to the caller, where downloadDatablock turns it into code 2.
	 */
	private MCDResult sendHexService (MCDLogicalLink apiObject, MCDJobApi apiJob, byte serviceID, byte [] serviceArg) throws MCDException
	{
		MCDResult result = null; 
		// The primitive is requested by the numeric type 1190 and then cast to the vendor
		// hex-service class, which is the only place the service ID can be set.
		MCDHexService hexService = (MCDHexService)apiObject.createDiagComPrimitiveByType(1190);
		DtsHexService dtsHexService = (DtsHexService)hexService;
		dtsHexService.setServiceID(serviceID);
		MCDRequest mcdRequest = null;
		mcdRequest = hexService.getRequest();
		MCDValue mcdValue = apiJob.createValue(3);
		mcdValue.setBytefield(serviceArg);
		mcdRequest.enterPDU(mcdValue);
		result =  hexService.executeSync();
		return result;
	}	
	
	/**
	 * Executes the transfer-exit service with its default request, without setting any parameters.
	 * It fails on creation, on an exception, or when the execution state is not 25345.
	 */
	private boolean exitDownload ( MCDLogicalLink apiObject)
	{
		m_outWriter.print("trying to start exit download\n");
		String executionId = "DiagnServi_RequeTransExit";
		String idMsg = "downloadData/" + executionId;
		
		MCDDiagComPrimitive primitive = null;
		try{
			m_outWriter.print("creating diag com primitive " + executionId + "\n");
			primitive = apiObject.createDiagComPrimitiveByName(executionId);
		}
		catch(MCDException e)
		{
			m_outWriter.print(idMsg + ": service creation failed.\n");
			return false;
		}
		try
		{
			printPDUOfService(primitive);
			MCDResult result = primitive.executeSync();
			int iStatus = result.getResultState().getExecutionState();
			if (iStatus != 25345)
			{
				m_outWriter.print(idMsg + ": service execution failed.\n");
				return false;
			}
		}
		catch(MCDException e)
		{
			m_outWriter.print(idMsg + ": service execution failed\n");
			e.printStackTrace(m_outWriter);
    		MCDError err = e.getError();
			m_outWriter.print("vendor code description: " + err.getVendorCodeDescription() + "\n");
			return false;
		}
		return true;
	}
	
	/**
	 * Returns true only when the first response message exists, is non-empty and its first byte
	 * differs from 0x7f; a missing message byte array, an empty one or an MCDException gives
	 * false.
	 */
	private boolean checkResult ( MCDResult result_StartRead )
	{
		MCDResponse response_r = null;
		MCDValue response_v = null;
		byte [] byteFieldEcuResp;
		try {
			MCDResponses responses = result_StartRead.getResponses();
			response_r = responses.getItemByIndex(0);
			response_v = response_r.getResponseMessage();
			byteFieldEcuResp = response_v.getBytefield();
	
			if (null == byteFieldEcuResp ||
				byteFieldEcuResp.length == 0){
				return false;
			}
			if ( byteFieldEcuResp[0] != 0x7f)
				return true;
			else return false;
		}
		catch(MCDException e)
		{
			m_outWriter.print("exception!\n");
		}
		return false; 
	}

	/*
	 * In MCD202 the add method of MCDResponses takes one more parameter than in MCD201,
	 * so the fitting add method is looked up by its signature and called via reflection.
	 * The returned object is used as usual.
	 */
	 static Class mcdDbLocationClass;
	 /**
	  * Finds the add method by signature, without regard to its name. A two-parameter method whose
	  * first parameter accepts MCDDbLocation and whose second is boolean or Boolean is called with
	  * true. A one-parameter method with such a first parameter and an MCDResponse return type is
	  * called with just the location. The first match in getMethods order wins, and a missing
	  * match or a reflection failure ends in IllegalArgumentException.
	  */
	 private MCDResponse addResponse(MCDResponses responses, MCDDbLocation location) {
		 try {
			 // get destination class bulk 
			 Method[] allMethods = responses.getClass().getMethods();
			 // scan all methods and find needed by signature
			 for (int i = 0; i < allMethods.length; i++) {
				 // get a method
				 Method method = allMethods[i];
				 // check method signature
				 Class[] paramTypes = method.getParameterTypes();
				 
				 // The nested conditionals load and cache the Class object in the static field on
				 // first use; later calls reuse the cached value.
				 if (paramTypes.length == 2 && 
						 paramTypes[0].isAssignableFrom((null != mcdDbLocationClass) ? mcdDbLocationClass 
								 : ( null != (mcdDbLocationClass = classForName("asam.d.MCDDbLocation")) ? mcdDbLocationClass : mcdDbLocationClass)) &&
						 (paramTypes[1] == Boolean.TYPE || paramTypes[1].isAssignableFrom((null != booleanClass) ? booleanClass
								 : (null != (booleanClass = classForName("java.lang.Boolean")) ? booleanClass : booleanClass )))) {
					 // it is a method for MCD 202
					 method.setAccessible(true);
					 return (MCDResponse) method.invoke (responses, new Object[] {location, new Boolean(true) });
				 }
				 
				 if (paramTypes.length == 1 && MCDResponse.class.isAssignableFrom(method.getReturnType()) &&
						 paramTypes[0].isAssignableFrom((null != mcdDbLocationClass) ? mcdDbLocationClass 
								 : ( null != (mcdDbLocationClass = classForName("asam.d.MCDDbLocation")) ? mcdDbLocationClass : mcdDbLocationClass))) {
					 // it is a method for MCD 201
					 method.setAccessible(true);
					 return (MCDResponse) method.invoke (responses, new Object[] {location});
				 }
			 }
		 } catch (Exception e) {
			 throw new IllegalArgumentException("Can not MCDResponse#add(..) method! " + e.getMessage());
		 }
		 
		 // Reached only when no public method of the responses object has either signature.
		 throw new IllegalArgumentException("Method MCDResponse#add(..) not found!");
	 }	
	 
	 /**
	  * Lazily filled class caches shared by all instances; they are read and set by addResponse
	  * and checkMCD202.
	  */
	 static Class booleanClass;
	 /**
	  * Applies addResponse's two-parameter signature test to a throwaway result's responses,
	  * without calling anything on them. True means the two-argument variant exists; any failure
	  * while probing is rethrown as IllegalArgumentException, which escapes execute's catch for
	  * Exception.
	  */
	 private boolean checkMCD202(MCDSingleEcuJob job) {
		 try {
			 MCDResult res = job.createResult(0x0703, 0xc000, "", 0, "", 0);
			 MCDResponses responses = (MCDResponses) res.getResponses();

			 // get destination class bulk 
			 Method[] allMethods = responses.getClass().getMethods();
			 // scan all methods and find needed by signature
			 for (int i = 0; i < allMethods.length; i++) {
				 // get a method
				 Method method = allMethods[i];
				 // check method signature
				 Class[] paramTypes = method.getParameterTypes();
				 
				 if (paramTypes.length == 2 && 
						 paramTypes[0].isAssignableFrom((null != mcdDbLocationClass) ? mcdDbLocationClass 
								 : ( null != (mcdDbLocationClass = classForName("asam.d.MCDDbLocation")) ? mcdDbLocationClass : mcdDbLocationClass)) &&
						 (paramTypes[1] == Boolean.TYPE || paramTypes[1].isAssignableFrom((null != booleanClass) ? booleanClass
								 : (null != (booleanClass = classForName("java.lang.Boolean")) ? booleanClass : booleanClass )))) {
					 // it is a method for MCD 202
					 return true;
				 }
			 }
		 } catch (Exception e) {
			 throw new IllegalArgumentException("Can not MCDResponse#check(..) method! " + e.getMessage());
		 }
		 return false;
	 }
	 
	 /**
	  * Converts a missing class into NoClassDefFoundError with the original exception as its
	  * cause, so callers need no checked-exception handling and the caches above are never left
	  * null after a successful return.
	  */
	 static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException nex) {
			NoClassDefFoundError error = new NoClassDefFoundError();
			error.initCause(nex);
			throw error;
		}
	}

}
