/*
 * Runs one diagnostic job against a single control unit. It reports the control unit's stored
 * trouble codes together with their status and freeze-frame environment data. execute creates the
 * job result and response, then calls four steps in a fixed order. collectDTCs loads the database
 * trouble-code catalogue. readOutStateMasks turns the job's status-mask input into targetState.
 * extractDTCAndStateMap runs one read-by-status-mask request per selected status bit and merges
 * the status per trouble code. readExtendedDTCInfo then requests extended data for each code,
 * applies the environment-data filter and fills the result structure. Errors are recorded in the
 * shared jobStatus and mcdError fields, and execute writes them into the response in its finally
 * block before sending it.
 */
package com.jalsazo.audi.b8.jobs.mcd201;

import asam.d.MCDDbDiagTroubleCode;
import asam.d.MCDDbDiagTroubleCodes;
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
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;

import com.softing.dts.DtsResponseParameter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class MCD3_ReadAllStandDTCFreezFrameFilte implements SingleEcuJobTemplate
{
	/**
	 * Each status entry is a pair: index 0 is the Integer code and index 1 is the text, and
	 * setStatus writes both. A later error overwrites an earlier jobStatus.
	 */
	private static final Object[] 	JOB_SUCCESS 				= {new Integer(0),new String("Job Completed Without Errors")};
	private static final Object[] 	ERROR_GET_ALL_DTCS 			= {new Integer(1),new String("Error Catch All DTCs")};
	private static final Object[] 	ERROR_READ_DTC_INFORMATION	= {new Integer(2),new String("Read DTC Information / Report DTC By Confirmed And Pending Status Failed")};
	private static final Object[] 	ERROR_DTC_NOT_FOUND			= {new Integer(3),new String("At Least One DTC Is Not Available")};
	private static final Object[] 	ERROR_READ_EXTENDED 		= {new Integer(4),new String("Read DTC Information / Report DTC Extended Data Record By DTC Number Failed")};
	
	/**
	 * Response parameter names for status bits 0 to 7, which getDTCStatus reads. Every per-bit
	 * array here is indexed by bit position.
	 */
	private static final String[] srvExtendedResponse	= {"Param_StatuOfDTCBit0","Param_StatuOfDTCBit1","Param_StatuOfDTCBit2","Param_StatuOfDTCBit3","Param_StatuOfDTCBit4","Param_StatuOfDTCBit5","Param_StatuOfDTCBit6","Param_StatuOfDTCBit7"};
	/**
	 * Default texts used for "don't care" inputs and when the mask input is absent. Only indices 2
	 * and 3 equal the matching on-text in onOffMapping, so only bits 2 and 3 (values 4 and 8)
	 * default to set.
	 */
	private static final String[] defaultValues			= {"passive","Test Not Failed This Operation Cycle","Pending DTC","Confirmed DTC","Test Completed Since Last Clear","Test Not Failed Since Last Clear","Test Completed This Monitoring Cycle","Warning Indicator Off"};
	/**
	 * For bit i, element [i][0] is the text meaning the bit is set and [i][1] the text meaning it
	 * is clear. Both decoding and request building compare or write these exact strings.
	 */
	private static final String[][] onOffMapping		= {{"active","passive"},{"Test Failed This Operation Cycle","Test Not Failed This Operation Cycle"},{"Pending DTC","Not Pending DTC"},{"Confirmed DTC","Not Confirmed DTC"},{"Test Not Completed Since Last Clear","Test Completed Since Last Clear"},{"Test Failed Since Last Clear","Test Not Failed Since Last Clear"},{"Test Not Completed This Monitoring Cycle","Test Completed This Monitoring Cycle"},{"Warning Indicator On","Warning Indicator Off"}};
	/**
	 * Request parameter names of the read-by-status-mask service, which setServiceInputStateBit
	 * writes.
	 */
	private static final String serviceBitNaming[]		= {"Param_DTCStatuMaskStatuOfDTCBit0","Param_DTCStatuMaskStatuOfDTCBit1","Param_DTCStatuMaskStatuOfDTCBit2","Param_DTCStatuMaskStatuOfDTCBit3","Param_DTCStatuMaskStatuOfDTCBit4","Param_DTCStatuMaskStatuOfDTCBit5","Param_DTCStatuMaskStatuOfDTCBit6","Param_DTCStatuMaskStatuOfDTCBit7"};
	/**
	 * Sub-parameter names under the IPA_DTCStatuMask job input, which readOutStateMasks reads.
	 */
	private static final String jobinputBitNaming[]		= {"Param_DTCStatuTestFaile","Param_DTCStatuTestFaileThisOperaCycle","Param_DTCStatuPendiDTC","Param_DTCStatuConfiDTC","Param_DTCStatuTestNotComplSinceLastClear","Param_DTCStatuTestFaileSinceLastClear","Param_DTCStatuTestNotComplThisOperaCycle","Param_DTCStatuWarniIndicReque"};
	private static final String on									= "on";
	private static final String dontCare							= "don't care";
	
		
	// MCDError structure buffer.
	private MCDError mcdError;
	private Object[] jobStatus 			= JOB_SUCCESS;
	
	/**
	 * Bits whose input was "don't care"; set to -1 when the mask input is absent.
	 */
	private long subMask;
	/**
	 * Bits that each get their own read-by-status-mask request in extractDTCAndStateMap. A value
	 * of -1 selects all eight.
	 */
	private long targetState;

	//hide no filter debugmessages
	private static final boolean DEBUG = false;
	private static final boolean FILTERACTIVE = true;
	private static final boolean DO_EXTENDED = true;

	/**
	 * Written as the text value of the extended-data-record number parameter in getExtendedResult.
	 */
	private static final String EXTENDED_DATA_RECORD_KEY				= "All Standard Freeze Frame And Standard DTC Information";
		
	// Used to access to the job parameters of the SingleEcuJob
	protected MCDRequestParameters myMCDRequestParameters;
	protected MCDJobApi myMCDJobApi;
	protected MCDLogicalLink myMCDLogicalLink;
	protected MCDSingleEcuJob myMCDSingleEcuJob;
	protected MCDResults myIntermediateResults;
	/**
	 * Display trouble codes already written during the current run. execute clears it at the
	 * start.
	 */
	private HashSet filterMap		= new HashSet();
	/**
	 * Maps a trouble code (as a Long) to its catalogue entry. collectDTCs fills it, and it
	 * supplies the display code and text.
	 */
	private HashMap dtcToDisplayCode = new HashMap();
	/**
	 * Maps a trouble code to the status-record parameters from the most recent read response that
	 * contained it. setDTCAndSet copies from these.
	 */
	private HashMap dtcToStruct		= new HashMap();
	private PrintWriter		m_outWriter;
	/**
	 * Holds the availability mask from the last read response that had one. It stays null if none
	 * did.
	 */
	private MCDValue availibilityMask;
	
	/**
	 * Returns false the first time a display code is seen and records it, and true on every later
	 * call. If two trouble codes share "P012300", only the first one iterated is reported.
	 */
	private boolean filtered(String s)
	{
		if(filterMap.contains(s))
			return true;
		filterMap.add(s);
		return false;
	}
	
	public void execute(MCDRequestParameters requestParameters, MCDJobApi jobApi, MCDLogicalLink logicalLink, MCDSingleEcuJob singleEcuJob)
	{
		MCDResult jobResult = null;
		MCDResponse jobResponse = null;
        
		try
        {
            // Reset the per-run state so that no result from an earlier run leaks into this one.
            availibilityMask = null;
            mcdError = null;
        	jobStatus 	= JOB_SUCCESS;
        	filterMap.clear();
			
			myMCDRequestParameters		= requestParameters;
			myMCDJobApi 				= jobApi;
			myMCDLogicalLink			= logicalLink;
			myMCDSingleEcuJob			= singleEcuJob;
		
			// The result and response are created through reflection. A failure there throws
			// IllegalArgumentException, which the generic catch turns into
			// ERROR_READ_DTC_INFORMATION with jobResult still null.
			Object[] resTemp 			= addResponse(singleEcuJob,myMCDLogicalLink.getDbObject().getDbLocation());
			jobResult 					= (MCDResult) resTemp[0];
			jobResponse 				= (MCDResponse) resTemp[1];
			MCDResponseParameter jobResultStructure = jobResponse.getResponseParameters().getItemByName("OPA_JobResul");
			
			// The order matters: the catalogue and targetState must exist before the reads, and
			// the reads fill availibilityMask and dtcToStruct before the extended step uses them.
			collectDTCs();
			readOutStateMasks();
			Map dtcList = extractDTCAndStateMap();
			readExtendedDTCInfo(jobResultStructure , dtcList, availibilityMask);			
        }
    	catch( IllegalAccessException iae){} // standard error object collected
    	catch( Exception ex) { jobStatus = ERROR_READ_DTC_INFORMATION;}
		finally
        {
			// The two calls are guarded separately, so the final result is still sent even if
			// writing the status fails.
			try{ setStatus(jobResponse,jobStatus);}catch( Exception ex ) {}
       		try{myMCDJobApi.sendFinalResult(jobResult);}catch( Exception ex ) {}
        }
	}
	private void printDTCResult(final Map dtcList)
	{
	}
	private Map extractDTCAndStateMap() throws IllegalAccessException
	{
		Map dtcList = new HashMap();
		// extract DTCs with States
        MCDDiagComPrimitive service19020C = null;
        MCDRequestParameters srvInput		= null;
        // bit always equals 1<<i, because it is shifted together with i.
        int bit = 1 ;
        try
        {
            service19020C	= myMCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_ReadDTCInforReporDTCByStatuMask");
            srvInput		= service19020C.getRequest().getRequestParameters();
        }
        catch(Exception e)
        {
        	 jobStatus = ERROR_READ_DTC_INFORMATION;
        	 setErrorObject(null,e);
        	 throw new IllegalAccessException();
    	}
        
		for(int i=0;i<serviceBitNaming.length;i++,bit=(bit<<1))
		{
			try
			{
				// Skips status bits not set in targetState. With targetState 8, only i = 3 sends a
				// request; with -1, all eight do.
				if((targetState & bit) != (1<<i))
					continue;
				
				//prepare Input Param
				setServiceInputStateBit(srvInput,i);
				// If one bit's request fails, only that bit is skipped: the catch below records
				// the error and the loop goes on to the next bit.
				MCDResponseParameters readDTCResultParameters = executeReadbyStatusMask(service19020C);//will throw exception

				MCDResponseParameters currentDTC = null;
				
			    long size = readDTCResultParameters.getCount();//get size for iteration
            			
            	for(long k=0;k<size;k++)
                {
            		currentDTC = readDTCResultParameters.getItemByIndex(k).getParameters();
            		//get DTC
            		Long dtcValue = new Long(currentDTC.getItemByName( "Param_DTCUDS" ).getValue().getUint32());
            		// A code seen in several responses keeps the record from the last of them.
            		dtcToStruct.put(dtcValue,currentDTC);
            		
            		//get state
            		long dtcState = getDTCStatus(currentDTC);
            		// A code reported under several requested bits gets the OR of its states. For
            		// example, 0x24 from one response and 0x0C from another give 0x2C.
            		if(dtcList.containsKey(dtcValue))
            			dtcState|=((Long)dtcList.get(dtcValue)).longValue();
            		dtcList.put(dtcValue, new Long(dtcState));
                }
            }
            catch(IllegalAccessException iae) {/*standard error object collected*/} 
            catch(Exception e)
            {
            	jobStatus = ERROR_READ_DTC_INFORMATION;
            	setErrorObject(null,e);
            }
		}
		try
		{
			// The single primitive is reused for every bit and removed only after the loop.
			myMCDLogicalLink.removeDiagComPrimitive(service19020C);
		}
		catch(Exception ex)
		{
		}
		return dtcList;
	}
	
	private MCDResponseParameters executeReadbyStatusMask(MCDDiagComPrimitive service19020C) throws IllegalAccessException
	{
		MCDResult result19020C;
		// execute Service
		try
		{
			// Progress is reported after each execution, even one that returns an error.
			result19020C = service19020C.executeSync();
			myMCDJobApi.setProgress(myMCDLogicalLink,myMCDSingleEcuJob,(short)10);
			if(result19020C.hasError())
			{
				jobStatus = ERROR_READ_DTC_INFORMATION;
				setErrorObject(null,result19020C.getError());
				throw new IllegalAccessException();
			}
			MCDResponse Resp_ReadDTCInforReporDTCByStatuMask = null;
			Resp_ReadDTCInforReporDTCByStatuMask = result19020C.getResponses().getItemByName("Resp_ReadDTCInforReporDTCByStatuMask" );
			// read Back Status Availibility for extended
			try
			{
				// Each successful response overwrites the mask. A missing mask parameter is
				// ignored.
				availibilityMask = Resp_ReadDTCInforReporDTCByStatuMask.getResponseParameters().getItemByName( "Param_DTCStatuAvailMask" ).getValue();
			}
			catch(Exception e){}
			
			return Resp_ReadDTCInforReporDTCByStatuMask.getResponseParameters().getItemByName( "Param_DTCAndStatuRecor" ).getParameters();
		}
		catch(Exception e)
		{
			jobStatus = ERROR_READ_DTC_INFORMATION;
			setErrorObject(null,e);
			throw new IllegalAccessException();
		}
		
	}
	private void setServiceInputStateBit(MCDRequestParameters srvInput,int bitIndex) throws Exception
	{
		MCDRequestParameter srvBitparam;
		// Writes all eight bits on every call. Only bitIndex gets its on-text and the rest get
		// their off-text, so each request asks for exactly one status bit.
		for(int i=0;i<serviceBitNaming.length;i++)
		{
			srvBitparam = srvInput.getItemByName(serviceBitNaming[i]);
			MCDValue value = srvBitparam.getValue();
			value.setUnicode2string((i==bitIndex)?onOffMapping[i][0]:onOffMapping[i][1]);
			srvBitparam.setValue(value);
		}
	}
	private void readExtendedDTCInfo(MCDResponseParameter jobResultStructure,Map dtcList, MCDValue availMask)  throws Exception
	{
		//extract extended Data
		long numberOfDTCs				= 0;
		MCDResponseParameter numOfDTCsValparam	= null;
		boolean withEnvDataFilter;
		boolean envDataFilter;
		try
		{
			// "all DTCs" turns the filter off. "DTCs with environment data only" keeps only codes
			// that have records. Any other value keeps only codes without records. A missing input
			// also turns the filter off.
			String filterKey = myMCDRequestParameters.getItemByName("IPA_FilteByReporEnvirData").getValue().getUnicode2string();
			if ( "all DTCs".equals(filterKey) )
			{
				withEnvDataFilter = false;
				envDataFilter = false;
			}
			else
			{
				envDataFilter				= true;
				withEnvDataFilter = "DTCs with environment data only".equals(filterKey);
			}
		}
		catch(MCDException mex)
		{
			withEnvDataFilter = false;
			envDataFilter = false;
		}
		try
		{
			// The count parameter is fetched before the loop, so the finally block can write
			// numberOfDTCs even if the loop stops early.
			numOfDTCsValparam	= jobResultStructure.getParameters().getItemByIndex(0);//Param_NumbOfDTCs
			setAvailibilityMask(jobResultStructure,availMask);
			// Iterates over a HashMap, so the output order, and which of two codes sharing a
			// display code survives, are not fixed.
			Iterator it = dtcList.entrySet().iterator();
			while(it.hasNext() == true)
			{
				Map.Entry dtcEntry		= (Map.Entry)it.next();
				long dtcValue			= ((Long)dtcEntry.getKey()).longValue();
				String displayTroubleCode		= "";
				try
				{
					// A code missing from the catalogue yields null, which throws. It is then
					// written as "P000000" with ERROR_DTC_NOT_FOUND. That placeholder never enters
					// filterMap, so every such code is still reported.
					displayTroubleCode		= ((MCDDbDiagTroubleCode)dtcToDisplayCode.get(new Long(dtcValue))).getDisplayTroubleCode();
					if(filtered(displayTroubleCode))
						continue;
				}
				catch(Exception e)
				{
					jobStatus = ERROR_DTC_NOT_FOUND;	
					displayTroubleCode = "P000000";				
				}
				try
				{
				
					MCDResponseParameters parameters = null;
					long completeDatasCounter =0;
					MCDResult result1906;
					long dtcState;

					result1906 = getExtendedResult(dtcValue);
					// With the "with environment data only" filter, a code whose extended read
					// failed is dropped.
					if(result1906 == null && envDataFilter && withEnvDataFilter)
					{
						continue;
					}
					if(result1906 != null)
					{
						MCDResponseParameters responseParams = result1906.getResponses().getItemByIndex(0).getResponseParameters();
						MCDResponseParameter param_DTCAndStatuRecor = responseParams.getItemByName("Param_DTCAndStatuRecor");				
						MCDResponseParameter param_DTCExtenDataRecorSTRUCT = responseParams.getItemByName("Param_DTCExtenDataRecor");				
						// When the extended read succeeded, the status from that response replaces
						// the merged status from the mask reads.
						dtcState = getDTCStatus(param_DTCAndStatuRecor.getParameters());
						// The environment data sit in the first child of the extended record;
						// completeDatasCounter is the number of records it holds.
						MCDResponseParameter eNVDAT_DTCExtenDataRecorFIELD = param_DTCExtenDataRecorSTRUCT.getParameters().getItemByIndex(0);
						parameters = eNVDAT_DTCExtenDataRecorFIELD.getParameters();
						completeDatasCounter = parameters.getCount();
						// Example: with filter "DTCs with environment data only" and 0 records,
						// the code is skipped. With any other filter value except "all DTCs" and 2
						// records, it is also skipped.
						if( envDataFilter && (withEnvDataFilter && completeDatasCounter <= 0 || !withEnvDataFilter && completeDatasCounter > 0))
						{
							continue;
						}
					}
					else
					{
						dtcState = ((Long)dtcEntry.getValue()).longValue();
					}
					//create space for struc
					MCDResponseParameter dtcInfoRecor = jobResultStructure.getParameters().getItemByName("Param_EOPFDTCInforParam").getParameters().addElement();
					//fill for struc
					setDTCSetInformation(dtcInfoRecor,displayTroubleCode,dtcValue,dtcState);
					setDTCAndSet(dtcInfoRecor,dtcValue);
					setActiveParam(dtcState,dtcInfoRecor.getParameters());
					numberOfDTCs++;
					// Such a code is still written, with its merged status and no environment
					// data. Only the unfiltered mode marks this as ERROR_READ_EXTENDED.
					if (result1906 == null)
					{
						if(!envDataFilter)
							jobStatus	= ERROR_READ_EXTENDED;
						continue;
					}
					//add existing child elements
					//get sub Fields
					MCDResponseParameter Param_EnvDatasCount = dtcInfoRecor.getParameters().getItemByName("Param_EnvDatasCount");				
					MCDResponseParameter Param_EnvDatasEOPF  = dtcInfoRecor.getParameters().getItemByName("Param_EnvDatas");
					
					//update datacounter
					MCDValue datasCountValue = Param_EnvDatasCount.getValue();
					// Param_EnvDatasCount receives the number of records. The loop below adds one
					// element per entry inside each record, so the two can differ.
					datasCountValue.setUint32(completeDatasCounter);
					Param_EnvDatasCount.setValue(datasCountValue);
							
					//create each single DataSet exist
					long dataID = 0;
			        for ( ;dataID < parameters.getCount(); dataID=dataID+1)
      				{
						MCDResponseParameter paramSTRUC_DTCExtenDataRecor = parameters.getItemByIndex(dataID);
						MCDResponseParameters param_STRUC_DTCExtenDataRecorCollection = paramSTRUC_DTCExtenDataRecor.getParameters();
						for (int envDataInd = 0; envDataInd < param_STRUC_DTCExtenDataRecorCollection.getCount(); envDataInd++)
    				   	{
	    				   	try
	    				   	{
	    				   		//create space for struc
	    				   		MCDResponseParameter envDataSTRUCT = Param_EnvDatasEOPF.getParameters().addElement();
			
								MCDResponseParameter param_EnvDataMUX = envDataSTRUCT.getParameters().getItemByIndex(0);
			                              
                    			MCDResponseParameter muxParamDTCExtenDataRecor = param_STRUC_DTCExtenDataRecorCollection.getItemByIndex(envDataInd);
                    			MCDResponseParameter caseBranch = muxParamDTCExtenDataRecor.getParameters().getItemByIndex(0);
	    				   		// Copies the selected multiplexer case by its short name, together
	    				   		// with its child values, into the multiplexer of the new element.
	    				   		// If one entry fails, ERROR_READ_EXTENDED is set and the next
	    				   		// entry is tried.
	    				   		param_EnvDataMUX.getParameters().addMuxBranchWithContent( caseBranch.getShortName(), caseBranch.getParameters() );
	    				   	}
	    				   	catch(Exception ex)
	    				   	{
	    				   		jobStatus = ERROR_READ_EXTENDED;	
	    				   	}
    				   	}
    				}
				}
				catch(Exception ex)
				{
			 		jobStatus = ERROR_READ_EXTENDED;	
				}
			}
		}
		catch(Exception ex)
		{
			jobStatus = ERROR_READ_DTC_INFORMATION;
			setErrorObject(null,ex);
		}
		finally
		{
			// Always writes the count of codes written so far, including after an exception.
			if(numOfDTCsValparam != null)
			{
				try
				{	
					MCDValue numOfDTCsVal = numOfDTCsValparam.getValue();
					numOfDTCsVal.setUint32(numberOfDTCs);
					numOfDTCsValparam.setValue(numOfDTCsVal);
				}
				catch(Exception ex){}
			}
		}
	}
	private void setAvailibilityMask(MCDResponseParameter jobResultStructure,MCDValue availMask)
	{
		try
		{
			// availMask may be null if no read response supplied a mask.
			jobResultStructure.getParameters().getItemByName("Param_DTCStatuAvailMask").setValue(availMask);
		}
		catch(Exception e){}
	}
	
	private void setDTCSetInformation(MCDResponseParameter dtcInfoRecor,String displayTroubleCode,long dtcValue,long dtcState) throws MCDException
	{
		MCDResponseParameter param = dtcInfoRecor.getParameters().getItemByName("Param_DisplTroubCode");
		MCDValue value = param.getValue();
		value.setUnicode2string(displayTroubleCode);
		param.setValue(value);
		
		param = dtcInfoRecor.getParameters().getItemByName("Param_TroubCodeValue");
		value = param.getValue();
		value.setUint32(dtcValue);
		param.setValue(value);
					
		param = dtcInfoRecor.getParameters().getItemByName("Param_DisplTroubCodeValue");
		value = param.getValue();
		// Param_DisplTroubCodeValue is the numeric form from toSae. For "P000000" this is 0.
		value.setUint32(toSae(displayTroubleCode));
		param.setValue(value);

		param = dtcInfoRecor.getParameters().getItemByName("Param_StatuOfDTC");
		value = param.getValue();
		value.setUint32(dtcState);
		param.setValue(value);
	}
	private void setDTCAndSet(MCDResponseParameter dtcInfoRecor,long dtcValue) throws MCDException
	{
		MCDResponseParameter sourceParam = null;	
		try
		{
			// Each child of the stored read record is copied into the field with the same short
			// name. Fields that have no match, or whose copy throws, are skipped one by one.
			MCDResponseParameters params = dtcInfoRecor.getParameters().getItemByName("Param_DTCAndStatuRecor").getParameters();
			MCDResponseParameters sourceParams = (MCDResponseParameters)dtcToStruct.get(new Long(dtcValue));
			long size = sourceParams.getCount();
			MCDResponseParameter param;
			for(long i=0;i<size;i++)
			{
				try
				{
					sourceParam = sourceParams.getItemByIndex(i);
					param = params.getItemByName(sourceParam.getShortName());
					param.setValue(sourceParam.getValue());
				}
				catch(Exception ex){}
			}
			MCDValue value;
			// fill DTCText
			try
			{
				param = dtcInfoRecor.getParameters().getItemByName("Param_DTCText");
				MCDDbDiagTroubleCode code = ((MCDDbDiagTroubleCode)dtcToDisplayCode.get(new Long(dtcValue)));
				value = param.getValue();
				value.setUnicode2string((code == null)?"not Available":code.getDTCText());
				param.setValue(value);
			}
			catch(Exception e){}
			try
			{
				param = dtcInfoRecor.getParameters().getItemByName("Param_DTCTextTI");
				MCDResponseParameter dtcParam = sourceParams.getItemByName("Param_DTCUDS");
				String ti;
				try
				{
					// The text ID is reached only through the Softing DTS interface. If the cast
					// or the lookup fails, the field gets "not Available".
					ti= ((DtsResponseParameter)dtcParam).getResponseParametersAsDts().getItemByNameAsDts("Text").getValueTextID();
				}
				catch(Exception ex){ti="not Available";}
				value = param.getValue();
				value.setUnicode2string((ti == null)?"not Available":ti);
				param.setValue(value);
			}
			catch(Exception ex){}
		}
		catch(Exception ex){}
	}
	private MCDResult getExtendedResult(final long dtcValue) throws MCDException
	{
		// Exceptions from creating or executing the service are thrown to readExtendedDTCInfo,
		// which sets ERROR_READ_EXTENDED and skips the code.
		MCDDiagComPrimitive service1906	= myMCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe");
		MCDRequest request1906	= null;
		request1906	= service1906.getRequest();
		MCDRequestParameter requestParam = request1906.getRequestParameters().getItemByName("Param_DTCMaskRecorGroupOfDTC");
		MCDValue value = requestParam.getValue();
		value.setUint32(dtcValue);
		requestParam.setValue(value);
		requestParam = request1906.getRequestParameters().getItemByName("Param_DTCExtenDataRecorNumbe");
		MCDValue val =  requestParam.getValue();
		val.setUnicode2string(EXTENDED_DATA_RECORD_KEY);
		requestParam.setValue(val);
		MCDResult result1906 = service1906.executeSync();
		try
		{
			// The primitive is removed before the result is inspected; the result is still read
			// afterwards.
			myMCDLogicalLink.removeDiagComPrimitive(service1906);
		}
		catch(Exception ex)
		{
		}
		// Callers treat null as "no extended data": an error result, or a first response with a
		// different short name.
		if(result1906.hasError())
		{		 
			return null;
		}
		MCDResponse 				response1906	= result1906.getResponses().getItemByIndex(0);
		if(!response1906.getShortName().equals("Resp_ReadDTCInforReporDTCExtenDataRecorByDTCNumbe"))					
		{
			return null;
		}
		return result1906;
	}
	private void readOutStateMasks()
	{
		boolean oldBehaviour = false;
		MCDRequestParameter ipaMask;
		MCDRequestParameters ipaMaskParams;
		try
		{
			ipaMask = myMCDRequestParameters.getItemByName("IPA_DTCStatuMask");
			ipaMaskParams = ipaMask.getParameters();
			// The input exists, so both masks start empty and only explicit inputs set bits.
			subMask 	= 0;
			targetState = 0;
		}
		catch(MCDException mex)
		{
			ipaMaskParams = null;
			oldBehaviour = true;
			// Without the input, targetState is -1 and every bit is already set, so the default
			// test in the loop adds nothing.
			subMask 	= -1;
			targetState = -1;
		}
		int bit = 1;
		for(int i=0;i<jobinputBitNaming.length;i++,bit=(bit<<1))
		{
			if(oldBehaviour)
			{
				if(defaultValues[i].equals(onOffMapping[i][0]))
					targetState |= bit;
			}
			else
			{
				try
				{
					// Example: "on" for Param_DTCStatuConfiDTC sets bit 3 in targetState only.
					// "don't care" for it sets bit 3 in subMask and, because its default matches
					// the on-text, in targetState too. Any other text leaves both masks clear, and
					// a missing sub-parameter is skipped.
					String temp =ipaMaskParams.getItemByName(jobinputBitNaming[i]).getValue().getUnicode2string();
					if(dontCare.equals(temp))
					{
						subMask |= bit;
						if(defaultValues[i].equals(onOffMapping[i][0]))
							targetState |= bit;
					}
					else if(on.equals(temp))
					{
						targetState |= bit;
					}
				}
				catch(MCDException mex)
				{}
			}
		}
	}
	private long getDTCStatus(MCDResponseParameters parameters)
	{
		int statusOfDTC  = 0;
		long mask	= 1;
		for(int i=0;i<srvExtendedResponse.length;i++)
		{
			try
			{
				// Bits are decoded by comparing texts, so a parameter that is missing or has an
				// unexpected text counts as clear. For example, "Pending DTC" and "Confirmed DTC"
				// with everything else clear give 12.
				if(onOffMapping[i][0].equals(parameters.getItemByName(srvExtendedResponse[i]).getValue().getUnicode2string()))
				{
					statusOfDTC |= mask;
				}
			}
			catch(Exception e){}
			mask = mask<<1;
		}
		return statusOfDTC;
	}
	private String getInfo(MCDResponseParameter param)
	{
		try
		{
			// Builds a debug line with the short name, whether a value exists and the child count.
			// It returns " [--]" if any call throws.
			return (new StringBuffer()).append(" \t").append(param.getShortName()).append(" \tHasValue:").append(param.getValue() != null).append(" \tHasChilds:").append(param.getParameters().getCount() ).toString();
	       
		}
		 catch( Exception ex ) {}
		 return " [--]";
	}
	private void collectDTCs() throws MCDException,IllegalAccessException
	{
    	try
        {
			// Any failure while loading the catalogue aborts the job with ERROR_GET_ALL_DTCS,
			// through the exception that execute catches.
			MCDDbDiagTroubleCodes dtcs = myMCDLogicalLink.getDbObject()
        											 .getDbLocation()
        											 .getDbDTCs(0,0);
        	for(int i = 0; i< dtcs.getCount(); i++){
				// Keyed by the numeric trouble code. If codes repeat, the last entry wins.
				dtcToDisplayCode.put(new Long(dtcs.getItemByIndex(i).getTroubleCode()),dtcs.getItemByIndex(i));
    		}
        }
    	catch(Exception ex)
    	{
    		jobStatus = ERROR_GET_ALL_DTCS;
    		setErrorObject(null,ex);
    		throw new IllegalAccessException();
    	}
	}
  	/**
  	 * The letter and first digit become one hex byte: P0-P3 to 00-03, C0-C3 to 04-07, B0-B3 to
  	 * 08-0B, U0-U3 to 0C-0F. The rest is read as hex, so "U012300" gives 0x0C12300 = 12657408.
  	 * Null, empty or other prefixes give 0. A one-character code or a non-hex rest throws.
  	 */
  	long toSae(String s)
	{
		if(s == null || "".equals(s))
			return 0;
		char[] ch = s.toCharArray();
		if(ch[0]=='P' && ch[1]=='0')
		{
			ch[0]='0';ch[1]='0';
		}
		else if(ch[0]=='P' && ch[1]=='1')
		{
			ch[0]='0';ch[1]='1';
		}
		else if(ch[0]=='P' && ch[1]=='2')
		{
			ch[0]='0';ch[1]='2';
		}
		else if(ch[0]=='P' && ch[1]=='3')
		{
			ch[0]='0';ch[1]='3';
		}
		
		else if(ch[0]=='U' && ch[1]=='0')
		{
			ch[0]='0';ch[1]='C';
		}
		else if(ch[0]=='U' && ch[1]=='1')
		{
			ch[0]='0';ch[1]='D';
		}
		else if(ch[0]=='U' && ch[1]=='2')
		{
			ch[0]='0';ch[1]='E';
		}
		else if(ch[0]=='U' && ch[1]=='3')
		{
			ch[0]='0';ch[1]='F';
		}
		
		else if(ch[0]=='B' && ch[1]=='0')
		{
			ch[0]='0';ch[1]='8';
		}
		else if(ch[0]=='B' && ch[1]=='1')
		{
			ch[0]='0';ch[1]='9';
		}
		else if(ch[0]=='B' && ch[1]=='2')
		{
			ch[0]='0';ch[1]='A';
		}
		else if(ch[0]=='B' && ch[1]=='3')
		{
			ch[0]='0';ch[1]='B';
		}
		
		else if(ch[0]=='C' && ch[1]=='0')
		{
			ch[0]='0';ch[1]='4';
		}
		else if(ch[0]=='C' && ch[1]=='1')
		{
			ch[0]='0';ch[1]='5';
		}
		else if(ch[0]=='C' && ch[1]=='2')
		{
			ch[0]='0';ch[1]='6';
		}
		else if(ch[0]=='C' && ch[1]=='3')
		{
			ch[0]='0';ch[1]='7';
		}
		
		else
		{
			return 0;
		}
		// Only the first two characters are replaced; the rest is parsed as written. For example,
		// "C2F0012" becomes "06F0012", which is 0x6F0012 = 7274514.
		return Long.parseLong(String.valueOf(ch),16);
	}
    private void printMCDResult(MCDResult result)
    {
	}
	private void printRequest(MCDDiagComPrimitive service)
	{
	}
	private void printException(Exception exception)
	{
	}
	private void setStatus(MCDResponse jobResponse,Object[]info)
	{
		// If jobResponse is null, both blocks throw and are ignored. The code is written even if
		// writing the text fails.
		MCDResponseParameters params = null;
		MCDResponseParameter param;
		MCDValue value;
		try
		{
			params = jobResponse.getResponseParameters();
			param = params.getItemByName("OPA_JobStatuInfor");
			value = param.getValue();
			value.setUnicode2string((String)info[1]);
			param.setValue(value);
		}
		catch( Exception ex ) {}
		try
		{
			param = params.getItemByName("OPA_JobStatuCode");
			value = param.getValue();
			value.setUint32(((Integer)info[0]).longValue());
			param.setValue(value);
		}
		catch( Exception ex ) {}
	}
	/**
    * Sets the error object that belongs to the last MCDException or MCDResult
    * object. If the error object of the result is initialized, this value will
    * be used. Otherwise the error object of the exception will be used.
    *
    * @param result The MCDResult object or null.
    * @param obj The MCDException or MCDError that has been caught or null.
    */
    private void setErrorObject(MCDResult result, Object obj)
    {
    	// The first recorded error wins; later calls leave mcdError unchanged.
    	if (mcdError != null)
           	return;
        try
        {
			if ((result != null) && (result.hasError() == true))
            {
            	mcdError = result.getError();
            	return;
            }
        }
        catch (MCDException ex)
        {}
       	if (obj instanceof MCDException)
       	{
           	MCDError error = null;
           	if ((error=((MCDException)obj).getError()) != null)
           		mcdError = error;
		}
        else if (obj instanceof MCDError)
           	mcdError = (MCDError)obj;
    }
	private void setActiveParam(final long dtcState ,MCDResponseParameters target)
	{
		try
		{
			MCDResponseParameter param = target.getItemByName("Param_Activ");
			MCDValue value = param.getValue();
			// Param_Activ receives status bit 0. A state of 9 gives 1, and a state of 12 gives 0.
			value.setUint32(dtcState &1);
			param.setValue(value);
		}
		catch( Exception ex ) {}
	}
	private void initDebugWriter() throws FileNotFoundException
	{
		// Creates or overwrites a log file in the root of drive C named after this class.
		// FileNotFoundException goes to the caller.
		m_outWriter	= new PrintWriter(new FileOutputStream("c:\\" + this.getClass().getName() + ".log"));
		m_outWriter.println("-------------\nlog activated\n-------------");
		
	}
	/*
	* Looks up the add(..) method of MCDResponses by reflection (taking an
	* MCDDbLocation, optionally followed by a Boolean) and invokes it on the
	* responses of a newly created result. Returns the result and the new response.
	*/
	private Object[] addResponse(MCDSingleEcuJob singleEcuJob,MCDDbLocation dbLocation)
	{
		Object[] list = new Object[2];
		try
		{
			// The Class objects are looked up once and cached in static fields shared by every
			// instance.
			Method[] methods = (classMCDResponses == null
						? classMCDResponses = classForName("asam.d.MCDResponses")
						: classMCDResponses).getMethods();
			MCDResult result;
			MCDResponses responses;
			for (int i = 0; i < methods.length; i++)
			{
				Method method = methods[i];
				Class[] classes = method.getParameterTypes();
				// A parameter matches if its type is MCDDbLocation or any supertype. The second
				// parameter may be the primitive or the boxed boolean. The first matching method
				// in getMethods order is used.
				if (classes.length == 2 && classes[0].isAssignableFrom(classMCDDbLocation == null
							? (classMCDDbLocation = classForName("asam.d.MCDDbLocation"))
								: classMCDDbLocation) && (classes[1] == Boolean.TYPE || classes[1].isAssignableFrom(classBoolean == null
										? (classBoolean = classForName("java.lang.Boolean"))
										:classBoolean)))
				{
					method.setAccessible(true);
					result = singleEcuJob.createResult(1795, 0,"",0,"", 0);
					responses = result.getResponses();
					list[0] = result;
					// The two-argument variant is called with true.
					list[1] = method.invoke(responses, new Object[] { dbLocation, new Boolean(true) });
					return list;
				}
				else if (classes.length == 1 && classes[0].isAssignableFrom(classMCDDbLocation == null
										? (classMCDDbLocation = classForName("asam.d.MCDDbLocation"))
										: classMCDDbLocation) )
				{
					method.setAccessible(true);
					// The one-argument variant creates the result with a different
					// fourth-from-last argument than the two-argument path.
					result = singleEcuJob.createResult(1795, 0xc000,"",0,"", 0);
					responses = result.getResponses();
					list[0] = result;
					list[1] = method.invoke(responses, new Object[] { dbLocation });
					return list;
				}
			}
		}
		catch (Exception ex)
		{
			// Any reflection failure is reported as IllegalArgumentException, which execute
			// catches as a general error.
			throw new IllegalArgumentException("Can not MCDResponse#add(..) method! " + ex.getMessage());
		}
		throw new IllegalArgumentException("Method MCDResponse#add(..) not found!");
	}
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// NoClassDefFoundError is an Error, so the catch (Exception) blocks in addResponse and
			// execute do not catch it.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Lazily filled caches for addResponse, assigned on first use.
	 */
	static Class classMCDResponses;
    static Class classMCDDbLocation;
	static Class classBoolean;
}
