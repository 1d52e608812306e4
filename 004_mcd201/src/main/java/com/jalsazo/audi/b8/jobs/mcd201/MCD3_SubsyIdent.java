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

public class MCD3_SubsyIdent implements SingleEcuJobTemplate {
	private static final boolean DEBUG	=		false;

	// these structures definetly contais these values
	private static final Object[] JOB_SUCCESS			= new Object[] { new Integer(0),new String("Job Completed Without Errors")};
	private static final Object[] ERROR_CALCULATE_SUB_INFO= new Object[] { new Integer(2),	new String("Could Not Determine Sub System Information")};
	private static final Object[] ERROR_SLAVE_RESPONSE	= new Object[] { new Integer(4),	new String("Result Of Identified Slave Systems Response Contains Errors")};
	private static final Object[] ERROR_SERVICE_NOT_FOUND	= new Object[] { new Integer(5),	new String("Required Service Not Available")};
	private static final String SLAVE_NOT_PRESENT		= "Slave Not Present";
	private static final String SLAVE_UNKNOWN			= "unknown Slave";
	private static final String NOT_SUPPORTED_MESSAGE	= "NOT_SUPPORTED";
	private static final String NOT_AVAILABLE_MESSAGE	= "NOT_AVAILABLE";

	MCDRequestParameters myMCDRequestParameters;
	MCDJobApi myMCDJobApi;
	MCDLogicalLink myMCDLogicalLink;
	MCDSingleEcuJob myMCDSingleEcuJob;
	MCDResults myIntermediateResults;

	private PrintWriter m_outWriter;	// the output
	private Object[] jobStatus=JOB_SUCCESS;
	private MCDError mcdError;
	private MCDResult jobResult;
	private MCDResponse jobResponse;

public void execute(MCDRequestParameters mcdrequestparameters, MCDJobApi mcdjobapi, MCDLogicalLink mcdlogicallink, MCDSingleEcuJob mcdsingleecujob) {
	int slaveSystemCounter=0;
	try {	
		//-------------------------------
		//	setting class attributes
		//--------------------------------
		myMCDSingleEcuJob = mcdsingleecujob;
		myMCDLogicalLink = mcdlogicallink;
		myMCDJobApi = mcdjobapi;
	
		//-------------------------------
		//	retrieve responses
		//--------------------------------
		Object[] resTemp = addResponse(mcdsingleecujob, myMCDLogicalLink.getDbObject().getDbLocation());
		jobResult = (MCDResult) resTemp[0];
		jobResponse =(MCDResponse) resTemp[1];
		//--------------------------------
		//	get slave information
		//--------------------------------
		MCDResponseParameters slaveCollection=getSlaveSystems();
        // IllegalAccessException is used here as a control signal. It means jobStatus is already
        // set and the job should stop and report. Other exceptions become the job's error object.
        boolean error = false;
        for(int slaveIndex=0;slaveIndex<slaveCollection.getCount();slaveIndex++) {
            try {
                operateSlaveEntry(slaveCollection.getItemByIndex(slaveIndex));
                // Only entries processed without an exception are counted. A failed entry still
                // leaves its added element in OPA_JobResul.
                slaveSystemCounter++;
            } catch (Exception e) {
                // catches errors from operating the actual slave dataentry. as
                // no information about transmission sucess or object lifecycle have
                // been changed, only the current entry has to be skipped, which is
                // done in here. the overall information of how many entries are
                // sucessfully transmitted is not touched-
                // a failure in this location of the job is already anticipated during
                // implementation of the main structure
                error = true;
            }
        }
        jobStatus = error ? ERROR_SLAVE_RESPONSE : JOB_SUCCESS;
    } catch (IllegalAccessException iae) {
        // execution sucessfully but organization of hierarchies failed
    } catch (Exception ex) {
        setErrorObject(null, ex);
    } finally {
        // Each finally step has its own try, so a failure in one still lets the others run. The
        // slave count, the status and sendFinalResult are attempted on every path, including the
        // early exits made with IllegalAccessException.
        try {
            setNumberOfSlaves(jobResponse,slaveSystemCounter);
        } catch (Exception ex) {};
        try {
            setStatus(jobResponse, jobStatus);
        } catch (Exception ex) {};
        try {
            myMCDJobApi.sendFinalResult(jobResult);
        } catch (Exception ex) {}
    }
}
	/**
	*	handles one enty in the slave dataset collection
	*/
	private void operateSlaveEntry(MCDResponseParameter slave) throws IllegalAccessException {
        try {
		boolean unknownSlave=false;
		//-------------------------------------
		//	read the subsystem information
		//-------------------------------------
		MCDResponseParameters slaveParameters=slave.getParameters();
		MCDValue subsysInfoVal, slaveID;
		subsysInfoVal=slaveParameters.getItemByName("Param_SlaveSyste").getValue();
		slaveID		=slaveParameters.getItemByName("Param_SlaveID").getValue();
		String internalName;
		// The two marker strings mark the slave as unknown. All of its service reads are then
		// skipped and reported as NOT_SUPPORTED.
		if ((SLAVE_NOT_PRESENT.equals(internalName=subsysInfoVal.getValueAsString())) ||
			(SLAVE_UNKNOWN.equals(internalName))) {
			unknownSlave=true;
		}
		//-------------------------------------
		// get returnable structure
		//-------------------------------------
		MCDResponseParameter resultStructure=jobResponse.getResponseParameters().getItemByName("OPA_JobResul").getParameters().addElement();
		MCDResponseParameters resultStructureParams = resultStructure.getParameters();
		//	IDs are common goodness
		MCDResponseParameter  Param_SlaveID = resultStructureParams.getItemByName("Param_SlaveID");
		Param_SlaveID.setValue(slaveID);
		MCDResponseParameter internalNameParam=resultStructureParams.getItemByName("Param_SlaveSysteNameInter");
		if (unknownSlave) {
			MCDValue value=internalNameParam.getValue();
			value.setValueAsString(NOT_AVAILABLE_MESSAGE);			
			internalNameParam.setValue(value);
		}
		else
			internalNameParam.setValue(subsysInfoVal);
		
		//-------------------------------------
		// retrieve services
		//-------------------------------------
		executeSlaveServices(resultStructureParams, subsysInfoVal, unknownSlave);
	}
	catch (IllegalAccessException iae) { // pass on
		throw iae;
	}
	catch (Exception ex) {
		// The first error recorded wins, so later slave failures do not replace it.
		// IllegalAccessException tells execute to skip counting this entry.
		jobStatus=ERROR_SLAVE_RESPONSE;
		setErrorObject(null,ex);// this should give the output of no sucessfully assigned value...
		throw new IllegalAccessException(); // end a lower level
	}
	}
	
	
private MCDResponseParameters getSlaveSystems() throws IllegalAccessException {
	// first get list of slave systems
	MCDDiagComPrimitive service=null;
	MCDResult result=null;
	try {
		try {
			service = myMCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_ReadDataByIdentIdentSlaveSyste");
		} catch(MCDException e) {
			jobStatus=ERROR_SERVICE_NOT_FOUND;
			setErrorObject(null,e);
			throw new IllegalAccessException();
		}
		result = service.executeSync();
		if (result.hasError()) {
			throw new Exception();
		}
		// This is checked before the acknowledge test, so negative response code 0x31 takes
		// precedence and maps to ERROR_CALCULATE_SUB_INFO.
		if (checkNRC(result,0x31)) {// requeted out of range possible
			jobStatus=ERROR_CALCULATE_SUB_INFO;
			throw new IllegalAccessException();
		}
		if (responseNotAcknowledged(result)) {
			jobStatus=ERROR_SLAVE_RESPONSE;
			throw new IllegalAccessException();
		}
		MCDResponse response=result.getResponses().getItemByIndex(0);
		MCDResponseParameter dataRecor=response.getResponseParameters().getItemByName("Param_DataRecor");
		MCDResponseParameters slaveCollection;
		// dataRecor is not always a struct of struct, at some coding the ParamDatarecord contains all
		if (dataRecor.getType()==17) {
			slaveCollection=dataRecor.getParameters().getItemByIndex(0).getParameters();
        }
		else {
			slaveCollection=dataRecor.getParameters();
        }
		if (slaveCollection.getCount()==0) {
			jobStatus=JOB_SUCCESS;
			// An empty slave list is not an error. The job stops with JOB_SUCCESS and reports 0
			// slaves.
			throw new IllegalAccessException();
		}
		return slaveCollection;
	} catch (IllegalAccessException iae) {// pass on
		throw iae;
	} catch (Exception ex) {
		jobStatus=ERROR_SLAVE_RESPONSE;
		setErrorObject(result,ex);
		throw new IllegalAccessException();
	}
}
	
/**
 * Missing or empty responses, a null first response, a state other than 26625, or an MCDException
 * all count as not acknowledged.
 */
private boolean responseNotAcknowledged(MCDResult resultRead_SysteName) {
	try {// simple tests
		MCDResponses responses;
		MCDResponse response;
		if ( ((responses=resultRead_SysteName.getResponses()) ==null) ||
			(responses.getCount()<1)) {
			return true; // not acknowledged
		}
		else  if (
			((response=responses.getItemByIndex(0))==null) ||
			 (response.getState()!=26625) ) {
			return true; // not acknowledged
		}
		return false;
	} catch (MCDException exe) {// just in case
		return true;
	}
}
	
private boolean checkNRC(MCDResult resultRead_SysteName, long nrc) {
	try {
		// get response bytes
		byte[] pdu=resultRead_SysteName.getResponses().getItemByIndex(0).getResponseMessage().getBytefield();

		// In a negative response, byte 0 is 0x7F and byte 2 holds the code, so at least three
		// bytes are needed. Any exception while reading counts as no match.
		if (
			(pdu.length>=3) &&
			(pdu[0]==0x7f) &&
			(pdu[2]==nrc)
			) {
			return true;
		}
		return false; // response is positive, shorter than NRC, different service ...
	}catch(Exception ex) {// just in case
		return false;
	}
}
/**
*	set up slave subsystem
*/
	
private void executeSlaveServices(MCDResponseParameters structureParams, MCDValue subsysInfoVal, boolean unknownSlave) throws IllegalAccessException {
	// Each row pairs the target result parameter with the service that fills it. Rows run
	// independently, so one failed read does not stop the rest.
	String dataSet[][]={
		{"Param_SlaveSysteName","DiagnServi_ReadDataByIdentVWSlaveSysteName"},
		{"Param_VWSlaveSparePartNumbe","DiagnServi_ReadDataByIdentVWSlaveSparePartNumbe"},
		{"Param_VWSlaveHardwNumbe","DiagnServi_ReadDataByIdentVWSlaveHardwNumbe"},
		{"Param_VWSlaveSoftwVersiNumbe","DiagnServi_ReadDataByIdentVWSlaveSoftwVersiNumbe"},
		{"Param_VWSlaveHardwVersiNumbe","DiagnServi_ReadDataByIdentVWSlaveHardwVersiNumbe"},
		{"Param_VWSlaveSeriaNumbe","DiagnServi_ReadDataByIdentVWSlaveSeriaNumbe"},
		{"Param_VWSlaveCodinValue","DiagnServi_ReadDataByIdentVWSlaveCodinValue"},
		{"Param_SlaveFAZITIdentStrin","DiagnServi_ReadDataByIdentVWSlaveFAZITIdentStrin"},
	};
	for (int i=0; i<dataSet.length; i++) {	// iterate over all dataentries
		MCDResponseParameter targetParam=null;
		try {
			targetParam=structureParams.getItemByName(dataSet[i][0]);	// this param shall receive the info
			executeSlaveIdentDS(dataSet[i][1],															// name of ds to read
								subsysInfoVal,															// value to pass as parameter
								targetParam,														// container to hold the data
								unknownSlave);
		} catch (IllegalAccessException iae) { // slave problem: unknown or s.o.
		} catch (Exception ex) {
			// Here IllegalAccessException means the target already holds a failure string. Other
			// exceptions get NOT_AVAILABLE, but only if the target was found.
			if (targetParam!=null) {
				setFailureStringToParam(targetParam,NOT_AVAILABLE_MESSAGE);
            }// here not only a slave but also the job is organized unconclusvie
		}
	}
}
/**
*executes one single slave service
*/
	
public void executeSlaveIdentDS(String serviceName,MCDValue readFrom,MCDResponseParameter targetParam,boolean unknownSlave) throws IllegalAccessException {
	if (unknownSlave) { // all slave subdata is skipped
		setFailureStringToParam(targetParam,NOT_SUPPORTED_MESSAGE);
		throw new IllegalAccessException(); // nothing must be done
	}
	MCDDiagComPrimitive serviceRead_SysteName;
	//-------------------------------------
	// get and check service
	//-------------------------------------
	try {
		// getting the service
		serviceRead_SysteName=myMCDLogicalLink.createDiagComPrimitiveByName(serviceName);
	} catch (Exception ex) {
		// A service that cannot be created, or a request parameter that cannot be set, is reported
		// as NOT_SUPPORTED rather than NOT_AVAILABLE.
		setFailureStringToParam(targetParam,NOT_SUPPORTED_MESSAGE);
		throw new IllegalAccessException();
	}
	//-------------------------------------
	// execute and check service
	//-------------------------------------
	try {
		MCDRequestParameter tkParam=serviceRead_SysteName.getRequest().getRequestParameters().getItemByIndex(0); // ok as there is always only one
		try {
			tkParam.setValue(readFrom);
		} catch (Exception ex) {
			setFailureStringToParam(targetParam,NOT_SUPPORTED_MESSAGE);
			throw new IllegalAccessException();
		}
		MCDResult resultRead_SysteName=serviceRead_SysteName.executeSync();
		//----------------------------
		// analyze response
		//----------------------------
		byte[] responseByte=resultRead_SysteName.getResponses().getItemByIndex(0).getResponseMessage().getBytefield();
		// An empty byte array throws here and ends in the generic catch, which gives
		// NOT_AVAILABLE.
		if ((responseByte[0]==0x7f) || (resultRead_SysteName.hasError())) {
			// Code 0x31 gives NOT_SUPPORTED. Any other negative or erroneous result gives
			// NOT_AVAILABLE.
			if ((responseByte.length>=3) && (responseByte[2]==0x31)) {
				setFailureStringToParam(targetParam,NOT_SUPPORTED_MESSAGE);
            }
			else {
				setFailureStringToParam(targetParam,NOT_AVAILABLE_MESSAGE);
            }
			throw new IllegalAccessException();
		}
		// The read data is taken from response parameter index 1.
		MCDResponseParameter data=resultRead_SysteName.getResponses().getItemByIndex(0).getResponseParameters().getItemByIndex(1);
		try {
			// If the value cannot be read as a string, the exception is ignored and the data goes
			// on to the ASCII copy.
			if ("Request Out Of Range".equals(data.getValue().getValueAsString())) {
				setFailureStringToParam(targetParam,NOT_AVAILABLE_MESSAGE);
				throw new IllegalAccessException();
			}
		} catch(IllegalAccessException iae) {
			throw iae;
		} catch(Exception npe) {
			// has not been a ASCII string, no problem here
		}
		if (!setAndCheckASCII(targetParam,data.getParameters())) {
			setFailureStringToParam(targetParam,NOT_AVAILABLE_MESSAGE);
			throw new IllegalAccessException();
		}
	} catch (IllegalAccessException iae) {
		throw iae;
	}
	catch (Exception ex) {	// the slave errors are escaped, although they are serious !
		setFailureStringToParam(targetParam,NOT_AVAILABLE_MESSAGE);
		throw new IllegalAccessException();
	}
}
	
private void setFailureStringToParam(MCDResponseParameter target,String failure) {
	try {
		if (target==null) return;
		MCDValue value=target.getValue();
		// Type 1 and type 14 take the text. Type 3 takes a single zero byte. Other types are
		// written back unchanged, and any failure is ignored.
		if (value.getDataType()==1) value.setAsciistring(failure);
		else if (value.getDataType()==14) value.setUnicode2string(failure);
		else if (value.getDataType()==3) value.setBytefield(new byte[] {0x00});
		target.setValue(value);
	} catch (Exception ex) {
		// unable to set default
	}
}

/**
 * This writes to m_outWriter, which is set only by initDebugWriter.
 */
private void printAllResponsePDUs(MCDResult resultRead_SysteName,String title) {
	MCDResponses responses;
	try {
		responses=resultRead_SysteName.getResponses();
		for (long k=0; k<responses.getCount(); k++) {
			m_outWriter.println(title+" Response PDU: "+responses.getItemByIndex(k).getResponseMessage().getValueAsString() );
        }
	} catch (MCDException e) {
		e.printStackTrace();	// give up
	}
}
/**
* sets the object source into the target parameter, determines whether the string is returnable (contains allowed chars)
*/
	
private boolean setAndCheckASCII(MCDResponseParameter target,MCDResponseParameters source) throws MCDException {
	StringBuffer sb=new StringBuffer();
	String text;
	if ((target==null) || (source==null)) throw new IllegalArgumentException("Null value received!");
	int targetDataType, sourceDataType;
	try {
		targetDataType=target.getValue().getDataType();
	} catch (Exception npe) {
		// If the target type cannot be read, it is treated as a byte field.
		targetDataType=3;
	}
	long size=source.getCount();
	for (long k=0; k<size; k++) {
		// get element
		MCDResponseParameter param=source.getItemByIndex(k);
		MCDValue value=param.getValue();
		sourceDataType=value.getDataType();
		if (sourceDataType==1) { // ascii string
			text=value.getAsciistring();
		} else if (sourceDataType==14) { // utf-16 string
			text=value.getUnicode2string();
		} else if (sourceDataType==3) {//( bytefield)
			// A byte field going into a byte-field target is copied raw and returns at once. Any
			// later elements are not used.
			if (targetDataType==3) {// bytefeld: raw data required
				target.setValue(param.getValue());
				return true; // done here
			}
			try {	// string rep required
				text=value.getValueAsString();
			} catch (Exception ex) {
				target.setValue(param.getValue());
				return true; // done here
			}
		} else {//unspecified data type
			// An element of any other type adds the text "NULL".
			text="NULL";
		}
		char[] result=new char[text.length()];
		for (int i=0,sl=text.length(); i<sl; i++) {
			// replace all non printable chars
			char c=text.charAt(i);
			// Only 0x20 through 0x7E are kept. Every other character, including all non-ASCII
			// ones, becomes '?'.
			if ((c<0x20) || (c>0x7e)) {
				result[i]='?';
			} else {
				result[i]=c;
			}
		}
		sb.append(result);
	}
	// Only type 1 and type 14 targets get the joined text. Any other type is written back
	// unchanged.
	MCDValue value=target.getValue();
	if (value.getDataType()==1) {
		value.setAsciistring(sb.toString());
	} else if (value.getDataType()==14) {
		value.setUnicode2string(new String(sb.toString()));
	}
	target.setValue(value);
	return true;
}
private void catchResponseInfo(MCDResult resultRead_SysteName, Exception ex) {
}
	
private void printMCDResult(MCDResult result) {
}

private void printException(Exception exception) {
	try {
		exception.printStackTrace(m_outWriter);
		if ( !(exception instanceof MCDException) ) {
			return;
        }
		MCDException ex=(MCDException)exception;
		m_outWriter.println( "ErrorCode: " + ex.getError().getCode() + "\n" );
		m_outWriter.println( "ErrorCodeDesc: " + ex.getError().getCodeDescription() + "\n" );
		m_outWriter.println( "VendorErrorCode: " + ex.getError().getVendorCode() + "\n" );
		m_outWriter.println( "VendorErrorCodeDesc: " + ex.getError().getVendorCodeDescription() + "\n" );
        m_outWriter.println( ex.toString() );
	} catch (Exception ex) {
		ex.printStackTrace();
	}
}
/**
* sets up debug writer
*/

private void initDebugWriter() throws FileNotFoundException {
	final String file="c:\\"+this.getClass().getName()+".log";
	m_outWriter=new PrintWriter(new FileOutputStream(file));
	m_outWriter.println("-------------\nlog activated\n-------------");
}
	
private void setNumberOfSlaves( MCDResponse response, long number ) {
	try {
		MCDResponseParameter param =
			response.getResponseParameters().getItemByName( "OPA_NumbeOfIdentSubsy" );
		MCDValue val = param.getValue();
		try {
			// If the count cannot be set as uint32, 0 is written instead.
			val.setUint32( number );
		} catch ( MCDException mex ) {
			val.setUint32( 0 );
		}
		param.setValue( val );
	} catch ( MCDException ex ) {
	}
}
	
/**
 * item must be { Integer code, String text }, as in the status arrays above. The text and the code
 * are written in separate tries. If the response parameters cannot be read, params stays null and
 * the code write fails inside its own catch.
 */
private void setStatus(MCDResponse response, Object[] item) {
	MCDResponseParameters params=null;
	MCDResponseParameter param;
	MCDValue value;
	try {
		params=response.getResponseParameters();
		param=params.getItemByName("OPA_JobStatuInfor");
		value=param.getValue();
		value.setUnicode2string((String)item[1]);
		param.setValue(value);
	}
	catch (Exception ex) {
	};
	try {
		param=params.getItemByName("OPA_JobStatuCode");
		value = param.getValue();

		value.setUint32(((Integer)item[0]).longValue());
		param.setValue( value );
	}
	catch (Exception ex) {
	}
}
	
private void setErrorObject(MCDResult error,Object source) {
	// The first recorded error is kept. An error carried by the result is preferred over the
	// exception's error. A source that is neither MCDException nor MCDError leaves nothing
	// recorded.
	if (mcdError != null) return; // first error wins
	// retrieve error from result an overrides MCDException thrown error
	try {
		if ((error!= null) && (error.hasError())) {
			mcdError=error.getError();
			return;
		}
	} catch (MCDException ex) {
	}
	MCDError localError;
	if (source instanceof MCDException) {
		if ((localError=((MCDException)source).getError())!=null) mcdError=localError;
	}
	else if (source instanceof MCDError) {
		mcdError=(MCDError)source;
	}
}

/**
 * Obtains a fresh MCDResult and an MCDResponse added to it, returned as { result, response }. The
 * add method on MCDResponses is found by reflection and made accessible with setAccessible,
 * because it cannot be called directly from here.
 */
private Object[] addResponse(MCDSingleEcuJob singleEcuJob, MCDDbLocation dbLocation) {
	//	because of access rights a responses.add(...) has to be executed
	// in an accessible way
	Object[] list = new Object[2];
	try {
		Class responsesClass = mcdResponsesClass!=null?mcdResponsesClass:(mcdResponsesClass=classForName("asam.d.MCDResponses"));
		Method responsesClassMethods[] = responsesClass.getMethods();
		for (int i=0; i<responsesClassMethods.length; i++) {
			Method candidate = responsesClassMethods[i];
			Class params[] = candidate.getParameterTypes();
			// A method matches only on parameter types: (MCDDbLocation, Boolean) or
			// (MCDDbLocation). The second parameter must accept java.lang.Boolean or be a primitive
			// boolean. Whichever match getMethods lists first is used.
			if ((params.length==2) && params[0].isAssignableFrom(mcdDbLocationClass!=null?mcdDbLocationClass:(mcdDbLocationClass=classForName("asam.d.MCDDbLocation"))) && (params[1] == Boolean.TYPE || params[1].isAssignableFrom(booleanClass!=null?booleanClass:(booleanClass=classForName("java.lang.Boolean")))) ){
				candidate.setAccessible(true);
				// The two-argument branch builds its result with 0 as the second argument, and the
				// one-argument branch below with 49152. Keep each value paired with its own add
				// variant.
				MCDResult result = singleEcuJob.createResult(1795, 0, "", 0, "", 0);
				MCDResponses responses = result.getResponses();
				list[0] = result;
				list[1] =candidate.invoke(responses,new Object[] {dbLocation,new Boolean(true)});
				return list;
			} else if ((params.length==1) && params[0].isAssignableFrom(mcdDbLocationClass!=null?mcdDbLocationClass:(mcdDbLocationClass=classForName("asam.d.MCDDbLocation")))){
				candidate.setAccessible(true);
				MCDResult result = singleEcuJob.createResult(1795, 49152, "", 0, "", 0);
				MCDResponses responses = result.getResponses();
				list[0] = result;
				list[1] = candidate.invoke(responses, new Object[] {dbLocation});
				return list;
			}
		}
	} catch (Exception ex) {
		// Any reflection failure becomes IllegalArgumentException. In execute this is caught as a
		// general error, and jobResponse stays null.
		throw new IllegalArgumentException("Can not MCDResponse#add(..) method! "+ex.getMessage());
	}
	throw new IllegalArgumentException("Method MCDResponse#add(..) not found!");
}


private void printRequest(MCDDiagComPrimitive serviceRead_SysteName) {
}

static Class mcdResponsesClass;
static Class mcdDbLocationClass;
static Class booleanClass;
/**
 * Turns the checked ClassNotFoundException into NoClassDefFoundError. The static Class fields
 * above are filled lazily through this method.
 */
static Class classForName(String s){
	try {
		return Class.forName(s);
	}
	catch (ClassNotFoundException cur){
		throw new NoClassDefFoundError(cur.getMessage());
	}
}

     
}
