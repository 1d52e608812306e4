/*
 * Switches an ECU to the diagnostic session named by a text input parameter, then writes the
 * session reply's P2 server timings, plus a fixed latency, into the link's response-timeout
 * comparams. execute builds the job result and response through addResponse and maps the input
 * text to a service and response name pair through a static table. It runs that service and hands
 * the two timings to setComparams. Failures set jobStatus and record the first MCDError through
 * setErrorObject, then throw IllegalAccessException back to execute. execute writes the status
 * with setStatus and sends the final result.
 */
package com.jalsazo.audi.b8.jobs.mcd201;

import asam.d.MCDDbLocation;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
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
import java.util.HashMap;

/**
 * Entry point for the single-ECU job; an instance holds the link and the status and error state of
 * a run.
 */
public class MCD3_ChangDiagnSessi implements SingleEcuJobTemplate {
	private static final boolean DEBUG = false;
	private MCDLogicalLink myMCDLogicalLink;
	//Job status constants
	private static final Object[] NO_ERROR = new Object[] {new Integer(0), new String("Job Completed Without Errors")};
	/**
	 * Each status array pairs an Integer code at index 0 with a text at index 1; setStatus writes
	 * both, and the thrown exceptions reuse the text as their message.
	 */
	private static final Object[] ERROR_IPA = new Object[] {new Integer(2), new String("Input Parameter Does Not Match Texttable Definition")};
	private static final Object[] ERROR_SERVICE = new Object[] {new Integer(1), new String("Service Diagnostic Session Control Has Errors")};
	private static final Object[] ERROR_SET_COMPARAMS = new Object[] {new Integer(3), new String("Can Not Set Communication Parameter Values")};
	private static final Object[] ERROR_EXECUTE_COMPARAMS = new Object[] {new Integer(4), new String("Error While Updating Communication Parameter")};
	private static final Object[] ERROR_NO_COMPARAMS = new Object[] {new Integer(5), new String("Communication Parameter Not Found")};
	private static final Object[] ERROR_SERVICE_NOT_FOUND = new Object[] {new Integer(6), new String("Required Service Not Available")};

	//JOB Variables
	private static HashMap iPAToDiagCom = new HashMap();
	/**
	 * Compared by reference in sendErrorResult, so it must only ever hold one of the status arrays
	 * above.
	 */
	private Object[] jobStatus = NO_ERROR;
	private PrintWriter m_outWriter;
	/**
	 * First error recorded in a run; setErrorObject ignores later ones and setStatus attaches it
	 * to the job result.
	 */
	private MCDError mcdError = null;

	// Added to the P2 server timings before they are written as response timeout comparams
	private static final long LATENCY = 150L;

	static {
		// Maps exact input text to {service short name, response short name}; for example
		// "Extended Diagnostic Session" selects DiagnServi_DiagnSessiContrExtenSessi and reads
		// Resp_DiagnSessiContr.
		iPAToDiagCom.put("OBDII And VW Default Diagnostic Session", new String[]{"DiagnServi_DiagnSessiContrOBDIIAndVWDefauSessi", "Resp_DiagnSessiContr"});
		iPAToDiagCom.put("Extended Diagnostic Session", new String[]{"DiagnServi_DiagnSessiContrExtenSessi", "Resp_DiagnSessiContr"});
		iPAToDiagCom.put("VW End Of Line (EoL)-Session", new String[]{"DiagnServi_DiagnSessiContrVWEndOfLineSessi", "Resp_DiagnSessiContr"});
		iPAToDiagCom.put("Programming Session", new String[]{"DiagnServi_DiagnSessiContrECUProgrSessi", "Resp_DiagnSessiContr"});
		iPAToDiagCom.put("Development Session", new String[]{"DiagnServi_DiagnSessiContrDevelSessi", "Resp_DiagnSessiContr"});
		iPAToDiagCom.put("IO Test Session", new String[]{"DiagnServi_DiagnSessiContrIOTestSessi", "Resp_DiagnSessiContr"});
	}
	
	
	/* (non-Javadoc)
	 * @see asam.job.SingleEcuJobTemplate#execute(asam.d.MCDRequestParameters, asam.d.MCDJobApi, asam.d.MCDLogicalLink, asam.d.MCDSingleEcuJob)
	 */
	public void execute(MCDRequestParameters requestParameters, MCDJobApi jobApi, MCDLogicalLink logicalLink, MCDSingleEcuJob singleEcuJob) {
		// Kept in a field because setComparams creates its own primitive on the same link.
		myMCDLogicalLink = logicalLink;
		MCDResult jobResult = null;
		MCDResponse jobResponse = null;
		
		try {
			// If no add method is found, the IllegalArgumentException reaches the last catch with
			// jobResult still null, so nothing is sent.
			Object[] resTemp = addResponse(singleEcuJob, myMCDLogicalLink.getDbObject().getDbLocation());
			
			jobResult = (MCDResult) resTemp[0];
        	jobResponse = (MCDResponse) resTemp[1];
			
			try {
				//Take operation according to IPA
				MCDValue sessionType = null;
				String inputString;
				try {
					// Any failure in this chain, such as a missing parameter, is reported as
					// ERROR_IPA.
					sessionType = requestParameters.getItemByName("IPA_DiagnSessiType").getParameters().getItemByName("Param_DiagnSessiTypes").getValue();
					inputString = sessionType.getUnicode2string();
				} catch(Exception ex) {
					jobStatus = ERROR_IPA;
                    setErrorObject(null, ex);
					throw new IllegalAccessException((String) ERROR_IPA[1]);
				}
				// Text outside the table, such as "Safety Session", ends with ERROR_IPA before any
				// service is created.
				if(!iPAToDiagCom.containsKey(inputString)) {
					jobStatus = ERROR_IPA;
					throw new IllegalAccessException((String) ERROR_IPA[1]);
				}
				String[] currentData = (String[]) iPAToDiagCom.get(inputString);
				
				//Check if required service is available
				//Take corresponding diag comprim 
				MCDDiagComPrimitive sessionService;
				try {
					// Unlike the other failures, this one sends the final result itself and
					// returns instead of throwing.
					sessionService = myMCDLogicalLink.createDiagComPrimitiveByName(currentData[0]);
				} catch(Exception ex) {
					jobStatus = ERROR_SERVICE_NOT_FOUND;
                    setErrorObject(null, ex);
					setStatus(jobResponse, jobStatus);
					jobApi.sendFinalResult(jobResult);
					return;
				}
				
				// An MCDException here bypasses the inner catch and reaches sendErrorResult, which
				// reports ERROR_SERVICE because jobStatus is still NO_ERROR.
				MCDResult sessionServiceResult = sessionService.executeSync();
				
				//Parse result
				MCDResponse response;
				try {
					// Selects the response by the second name from the table entry.
					response = sessionServiceResult.getResponses().getItemByName(currentData[1]);
				} catch(Exception ex) {
                    setErrorObject(sessionServiceResult, ex);
					jobStatus = ERROR_SERVICE;
					throw new IllegalAccessException((String) ERROR_SERVICE[1]);
				}
				
				//Read P2 server timings from the response
                MCDValue standartTiming;
                MCDValue extendTiming;
                try {
                    // Both timings must exist; only MCDException is mapped to ERROR_NO_COMPARAMS
                    // here.
                    standartTiming = response.getResponseParameters().getItemByName("Param_StandTiminP2Serve").getValue();
                    extendTiming = response.getResponseParameters().getItemByName("Param_ExtenTiminP2Serve").getValue();
                } catch (MCDException ex) {
                    setErrorObject(null, ex);
                    jobStatus = ERROR_NO_COMPARAMS;
                    throw new IllegalAccessException((String) ERROR_NO_COMPARAMS[1]);
                }
                
				// Names and values pair by index: a standard timing of 50 and an extended timing
				// of 5000 become 200 for ResponseTimeout and 5150 for RC78ResponseTimeout.
				setComparams( 
						new String[]{ "ResponseTimeout", "RC78ResponseTimeout"}, 
						new long[]{ standartTiming.getUint32() + LATENCY, extendTiming.getUint32() + LATENCY}
				);
				
			}  catch(IllegalAccessException ex) {
			} 
			
			// Reached both on success and after any IllegalAccessException, so the status already
			// set by the failing step is what gets sent.
			setStatus(jobResponse, jobStatus);
			jobApi.sendFinalResult(jobResult);
		} catch (MCDException e1) {
			sendErrorResult(jobApi, jobResult, jobResponse, e1);
		} catch (Exception e1) {
			sendErrorResult(jobApi, jobResult, jobResponse, e1);
		}
	}
	
	/**
	 * Fallback for exceptions that escaped the inner flow; it sends the final result at most once
	 * and swallows a failure to send.
	 */
	private void sendErrorResult(MCDJobApi jobApi, MCDResult jobResult, MCDResponse jobResponse, Exception cause) {
		// Without a result there is nothing to send.
		if (jobResult == null) return;
		// Keeps a more specific status set earlier and only replaces the success status.
		if (jobStatus == NO_ERROR) jobStatus = ERROR_SERVICE;
		setErrorObject(null, cause);
		setStatus(jobResponse, jobStatus);
		try {
			jobApi.sendFinalResult(jobResult);
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Writes each values[i] into the comparam named strings[i]; strings.length drives the loop, so
	 * values must be at least as long.
	 */
	private void setComparams(String[] strings, long[] values) throws IllegalAccessException, MCDException {
		MCDProtocolParameterSet parameterSet;
		boolean isoFlag = false;
		try {
			// fetchValuesFromInterface loads the link's current values first, so only the named
			// parameters change when the set is executed.
			parameterSet = (MCDProtocolParameterSet) myMCDLogicalLink.createDiagComPrimitiveByType(1193);
			parameterSet.fetchValuesFromInterface();

			MCDRequestParameters requestParams = parameterSet.getRequest().getRequestParameters();
			try {
				//Timings are not set when CP_ModifyTiming is present
				MCDRequestParameter tempParam = requestParams.getItemByName("CP_ModifyTiming");
				if (tempParam != null) {
					isoFlag = true;
				}
			} catch (Exception e) {
				// parameter not available
			}
			
			// Returns before executing the set, so no timing changes and jobStatus stays as it
			// was.
			if (isoFlag) {
				return;
			}
			
			for (int i=0; i<strings.length; i++) {
				MCDRequestParameter timingValue = requestParams.getItemByName(strings[i]);
				MCDValue mcdValue = timingValue.getValue();
				mcdValue.setUint32(values[i]);
				timingValue.setValue(mcdValue);
			}
		} catch (MCDException e) {
			jobStatus = ERROR_SET_COMPARAMS;
			throw new IllegalAccessException((String) ERROR_SET_COMPARAMS[1]);
		}
		// This runs outside the try above; an MCDException here is reported as
		// ERROR_EXECUTE_COMPARAMS.
		MCDResult comparamResult;
		try {
			// Applies the modified parameter set to the link.
			comparamResult = parameterSet.executeSync();
		} catch (MCDException e) {
			setErrorObject(null, e);
			jobStatus = ERROR_EXECUTE_COMPARAMS;
			throw new IllegalAccessException((String) ERROR_EXECUTE_COMPARAMS[1]);
		}
		if(comparamResult != null) {
            try {
                // A result error with this code sets ERROR_EXECUTE_COMPARAMS. The exception it
                // throws is caught just below and only records the error, so the method returns
                // normally and execute reports that status.
                if(comparamResult == null || (comparamResult.hasError() && comparamResult.getError().getCode() == 0xD054) ) {
                    jobStatus = ERROR_EXECUTE_COMPARAMS;
                    throw new IllegalAccessException((String) ERROR_EXECUTE_COMPARAMS[1]);
                }
            } catch (Exception e) {
                setErrorObject(comparamResult, e);
            }
		}
	}
	
	private void printMCDResult(MCDResult result) {
	}
	
	private void printException(Exception e) {
	}

	/**
	 * Opens a log file named after the class and writes a header; the writer is kept in
	 * m_outWriter.
	 */
	private void initDebugWriter() throws FileNotFoundException {
		m_outWriter = new PrintWriter(new FileOutputStream("c:\\" + this.getClass().getName()+".log"));
		m_outWriter.println("-------------" + "\n" + "log activated" + "\n" + "-------------");
	}

	/**
	 * Each step has its own try so that a failure in one does not skip the others; if
	 * getResponseParameters fails, responseParameters stays null and the code step fails silently
	 * too.
	 */
	private void setStatus(MCDResponse jobResponse, Object[] status) {
		MCDResponseParameters responseParameters = null;
		MCDResponseParameter outResponseParam;
		MCDValue mcdValue;
		
		try {
			responseParameters = jobResponse.getResponseParameters();
			outResponseParam = responseParameters.getItemByName("OPA_JobStatuInfor");
			mcdValue = outResponseParam.getValue();
			mcdValue.setUnicode2string((String) status[1]);
			outResponseParam.setValue(mcdValue);
		} catch(Exception ex) {
		}
		
		try {
			outResponseParam = responseParameters.getItemByName("OPA_JobStatuCode");
			mcdValue = outResponseParam.getValue();
			mcdValue.setUint32(((Integer) status[0]).longValue());
			outResponseParam.setValue(mcdValue);
		} catch(Exception ex) {
		}
		try {
			// Walks from the response to its collection and then to the owning result, and
			// attaches the stored error there.
			if(mcdError != null) {
				((MCDResult) ((MCDResponses) jobResponse.getParent()).getParent()).setError(mcdError);
			}
		} catch(Exception ex) {
		}
	}
	
	/**
	 * Keeps only the first error. A result's own error takes precedence over the one carried by
	 * cause.
	 */
	private void setErrorObject(MCDResult result, Object cause) {
		if(mcdError != null) return;
		
		//Extract from MCDResult if there is a MCDError
		try {
			if(result != null && result.hasError()) {
				mcdError = result.getError();
				return;
			}
		} catch(MCDException ex) {}
		
		MCDError error;
		// Other Throwables leave mcdError null, so only the status code and text report them.
		if(cause instanceof MCDException) {
			if((error = ((MCDException) cause).getError()) != null) {
				mcdError = error;
			}
		} else if(cause instanceof MCDError) {
			mcdError = (MCDError) cause;
		}
	}

    /**
     * Class objects loaded lazily on first use and shared by all instances.
     */
    private static Class mcdResponsesClass = null;
    private static Class mcdDbLocationClass = null;
    private static Class booleanClass = null;
    
    /**
     * Finds an add method on MCDResponses by reflection, taking either (MCDDbLocation, Boolean) or
     * (MCDDbLocation), and returns {result, new response}. The first match in getMethods order
     * wins.
     */
    private Object[] addResponse(MCDSingleEcuJob singleEcuJob, MCDDbLocation dbLocation) {
        Object[] resultAndResponse = new Object[2];
        
        try {
            //Find method add(MCDDbLocation, Boolean) or add(MCDDbLocation) by reflection
            Method[] methods = (mcdResponsesClass != null ? mcdResponsesClass : (mcdResponsesClass = loadClass("asam.d.MCDResponses"))).getMethods();
            
            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];
                
                Class[] parameterTypes = method.getParameterTypes();
                
                if (parameterTypes.length == 2 
                        && parameterTypes[0].isAssignableFrom(mcdDbLocationClass != null ? mcdDbLocationClass : (mcdDbLocationClass = loadClass("asam.d.MCDDbLocation")))
                        && (parameterTypes[1] == Boolean.TYPE || parameterTypes[1].isAssignableFrom(booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean"))))) {
                    
                    method.setAccessible(true);
                    
                    // The two branches pass different second arguments to createResult; the values
                    // are passed through as given.
                    MCDResult result = singleEcuJob.createResult(1795, 0, "" , 0, "",0); 
                                       
                    MCDResponses responses = result.getResponses();
                    resultAndResponse[0] = result;
                    // invoke returns the newly added response; execute casts it to MCDResponse.
                    resultAndResponse[1] = method.invoke(responses, new Object[] { dbLocation, new Boolean(true) });
                    
                    return resultAndResponse;
                } else if (parameterTypes.length == 1 
                        && parameterTypes[0].isAssignableFrom(mcdDbLocationClass != null ? mcdDbLocationClass : (mcdDbLocationClass = loadClass("asam.d.MCDDbLocation")))) {
                    
                    method.setAccessible(true);
                    
                    MCDResult result = singleEcuJob.createResult(1795, 0xC000, "", 0, "", 0);
                                       
                    MCDResponses responses = result.getResponses();
                    resultAndResponse[0] = result;
                    resultAndResponse[1] = method.invoke(responses, new Object[] { dbLocation });
                    
                    return resultAndResponse;
                }
            }
            
        } catch (Exception ex) {
            // Wraps every reflection or result-creation failure in the same exception type that is
            // thrown when no method matches.
            throw new IllegalArgumentException("Can not MCDResponse#add(..) method! " + ex.getMessage());
        }  
        
        throw new IllegalArgumentException("Method MCDResponse#add(..) not found!");
      
    }
    
    private void printRequest(MCDDiagComPrimitive service) {
    }
    
    /**
     * Turns a checked ClassNotFoundException into an unchecked error so that it can be used inside
     * the expressions above.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
