/*
 * Writes a component list to an ECU through a write-by-identifier diagnostic service and reports
 * the outcome in the job's response. execute first builds the job result and response with
 * addResponse, then reads yes/no flags with getCodedBits, then writeBits packs them eight per byte
 * into the request and runs it synchronously. The helpers signal failure by setting the shared
 * jobStatus, recording the first error in mcdError, and throwing IllegalAccessException. In every
 * path the finally block writes the status code and text with setStatus and then sends the final
 * result.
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

public class MCD3_CompoListWrite implements SingleEcuJobTemplate {

    private static final boolean DEBUG = false;

    private static final String YES = "yes";
    private static final String NO = "no";

    /**
     * Each status pair holds the numeric code at index 0 and the text at index 1, the layout that
     * setStatus casts to Integer and String.
     */
    private static final Object[] JOB_SUCCESS = new Object[] {new Integer(0), new String("Job Completed Without Errors")};
    private static final Object[] ERROR_DETERMINE_LIST = new Object[] {new Integer(2), new String("Could Not Determine Component List Information")};
    private static final Object[] ERROR_WRITE_COMPONENT_LIST = new Object[] {new Integer(10), new String("Write Component List Failed")};

    private PrintWriter m_outWriter;

    private Object[] jobStatus = JOB_SUCCESS;
    /**
     * Holds only the first error recorded, because setErrorObject returns early once this is set.
     */
    private MCDError mcdError;
    protected MCDLogicalLink myMCDLogicalLink;


    public void execute(MCDRequestParameters inputs, MCDJobApi jobHandler, MCDLogicalLink link, MCDSingleEcuJob apiJobObject) throws MCDException {
        MCDResult jobResult = null;
        MCDResponse jobResponse = null;
        myMCDLogicalLink = link;
        
        try {
            Object[] resTemp = addResponse(apiJobObject, myMCDLogicalLink.getDbObject().getDbLocation());
            jobResult = (MCDResult) resTemp[0];
            jobResponse = (MCDResponse) resTemp[1];

            // On any read failure, getCodedBits sets ERROR_DETERMINE_LIST before it throws, so the
            // write step never runs.
            boolean[] codedBits = getCodedBits(inputs.getItemByName("IPA_CompoListInput"));
            writeBits(codedBits);
            jobStatus = JOB_SUCCESS;
        } catch (IllegalAccessException iae) {
            // status already set by getCodedBits or writeBits
        } catch (Exception ex) {
            jobStatus = ERROR_WRITE_COMPONENT_LIST;
        } finally {
            // A failure to write the status does not stop the final result, and a failure to send
            // that is passed on. If addResponse threw, jobResponse is still null here.
            try {
                setStatus(jobResponse, jobStatus);
            } catch (Exception e) {
            }
            jobHandler.sendFinalResult(jobResult);
        }
    }

    private void writeBits(boolean[] codedBits) throws IllegalAccessException {
        // The first flag of each group of eight goes to the parameter named Bit7 and the eighth
        // goes to Bit0, in the order of this array.
        String[] codedParams = {"Param_ECUCodedBit7", "Param_ECUCodedBit6", "Param_ECUCodedBit5", "Param_ECUCodedBit4", "Param_ECUCodedBit3", "Param_ECUCodedBit2", "Param_ECUCodedBit1", "Param_ECUCodedBit0"};
        try {
            MCDDiagComPrimitive service = myMCDLogicalLink.createDiagComPrimitiveByName("DiagnServi_WriteDataByIdentGatewCompoList");
            if (DEBUG) { printRequest(service); }
            MCDRequestParameters params = service.getRequest().getRequestParameters();
            MCDRequestParameter param = params.getItemByName("Param_RecorDataIdent");
            MCDValue value = param.getValue();
            value.setUnicode2string("Gateway Component List");
            param.setValue(value);

            // set coded Values
            param = params.getItemByName("Param_DataRecor");
            param = param.getParameters().getItemByName("TABROW_Gatew");
            MCDRequestParameter fieldStructure = param.getParameters().getItemByName("Param_ECUCoded");
            // Example: 10 flags give ceil(1.25) = 2 field structures, and the second one holds
            // flags 8 and 9 followed by six "no" values. With 0 flags, no structures are added.
            long bytes = (long) Math.ceil(codedBits.length / 8.);
            // The field is created with one entry per byte, and those entries are then fetched by
            // index.
            fieldStructure.addParameters(bytes);
            MCDRequestParameters fieldStructures = fieldStructure.getParameters();
            int count = 0;
            for (int i = 0; i < bytes; i++) {
                param = fieldStructures.getItemByIndex(i);
                params = param.getParameters();
                for (int j = 0; j < codedParams.length; j++) {
                    param = params.getItemByName(codedParams[j]);
                    value = param.getValue();
                    // count runs across all bytes, so the padding "no" values appear only after
                    // the last input flag.
                    if (count < codedBits.length) {
                        value.setUnicode2string(codedBits[count++] ? YES: NO);
                    } else {
                        value.setUnicode2string(NO);
                    }
                    param.setValue(value);
                }
            }

            // execute this request synchronously
            MCDResult result = service.executeSync();
            if (DEBUG) { printMCDResult(result); }
            // The write counts as failed if the result reports an error or if the first response's
            // state is not 0x6801; a missing or empty response list also counts as failure.
            if (result.hasError() || responseNotAcknowledged(result)) {
                jobStatus = ERROR_WRITE_COMPONENT_LIST;
                setErrorObject(result, null);
                // This throw carries the status already set here past the generic catch below,
                // which would otherwise overwrite it and record the exception.
                throw new IllegalAccessException();
            }
        } catch (IllegalAccessException jae) {
            throw jae;
        } catch (Exception ex) {
            jobStatus = ERROR_WRITE_COMPONENT_LIST;
            // Only an MCDException carries an error object here; any other exception leaves
            // mcdError unchanged.
            setErrorObject(null, ex);
            throw new IllegalAccessException();
        }
    }

    private boolean[] getCodedBits(MCDRequestParameter inputStruct) throws IllegalAccessException {
        try {
            // The input is expected to hold a list in its first item, and each entry's first child
            // holds the flag text. Only an exact, case-sensitive "yes" reads as true.
            MCDRequestParameters params = inputStruct.getParameters().getItemByIndex(0).getParameters();
            long size = params.getCount();
            boolean[] result = new boolean[(int) size];
            for (int k = 0; k < size; k++) {
                try {
                    MCDRequestParameter param = params.getItemByIndex(k).getParameters().getItemByIndex(0);
                    result[k] = YES.equals(param.getValue().getUnicode2string());
                } catch (Exception ex) {
                    result[k] = false;
                    // One unreadable entry fails the whole read, and the partial array is
                    // discarded.
                    throw ex;
                }
            }

            return result;
        } catch (Exception ex) {
            jobStatus = ERROR_DETERMINE_LIST;
            setErrorObject(null, ex);
            throw new IllegalAccessException();
        }
    }

    private boolean responseNotAcknowledged(MCDResult result) {
        try {
            MCDResponses responses = result.getResponses();
            MCDResponse response;
            // The assignment inside the condition runs only after the count check passes, so
            // getItemByIndex(0) is never called on an empty list.
            return (responses == null || responses.getCount() < 1 || (response = responses.getItemByIndex(0)) == null || response.getState() != 0x6801);
        } catch (MCDException e) {
            return true;
        }
    }

    private void initDebugWriter() throws FileNotFoundException {
        m_outWriter = new PrintWriter(new FileOutputStream("c:\\" + getClass().getName() + ".log"));
        m_outWriter.println("-------------\nlog activated\n-------------");
    }

    private void printMCDResult(MCDResult result) {
    }

    private void printException(Exception exception) {
    }

    /**
     * The text and the code are written in separate try blocks, so a failure on one does not stop
     * the other. If jobResponse is null, params stays null, both blocks swallow the exception, and
     * nothing is written.
     */
    private void setStatus(MCDResponse jobResponse, Object[] status) {
        MCDResponseParameters params = null;
        try {
            params = jobResponse.getResponseParameters();
            MCDResponseParameter param = params.getItemByName("OPA_JobStatuInfor");
            MCDValue value = param.getValue();
            value.setUnicode2string((String)status[1]);
            param.setValue(value);
        } catch (Exception ex) {
        }
        try {
            MCDResponseParameter param = params.getItemByName("OPA_JobStatuCode");
            MCDValue value = param.getValue();
            value.setUint32(((Integer)status[0]).longValue());
            param.setValue(value);
        } catch (Exception ex) {
        }
    }

    /**
     * Priority goes to the error in result; only if there is none is the error taken from obj,
     * either from an MCDException or directly from an MCDError.
     */
    private void setErrorObject(MCDResult result, Object obj) {
        if (mcdError != null) {
            return;
        }
        try {
            if (result != null && result.hasError()) {
                mcdError = result.getError();
                return;
            }
        } catch (MCDException ex) { }
        if (obj instanceof MCDException) {
            MCDError error;
            if ((error = ((MCDException)obj).getError()) != null) {
                mcdError = error;
            }
        } else if (obj instanceof MCDError) {
            mcdError = (MCDError)obj;
        }
    }

    /**
     * Uses reflection to find a public MCDResponses method that takes a database location plus an
     * optional boolean. It invokes that method on the responses of a newly created result and
     * returns the result at index 0 and the new response at index 1. The first match in getMethods
     * order is used, and that order is not defined by Java.
     */
    private Object[] addResponse(MCDSingleEcuJob singleEcuJob, MCDDbLocation dbLocation) {
        Object[] results = new Object[2];
        try {
            Method[] methods = MCDResponses.class.getMethods();
            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];
                Class[] paramTypes = method.getParameterTypes();
                // isAssignableFrom accepts a parameter declared as MCDDbLocation or as any of its
                // supertypes, and the second parameter may be either a primitive boolean or a
                // Boolean.
                if (paramTypes.length == 2 && paramTypes[0].isAssignableFrom(MCDDbLocation.class) && (paramTypes[1] == Boolean.TYPE || paramTypes[1].isAssignableFrom(Boolean.class))) { 
                    method.setAccessible(true);
                    // The two branches create the result with different second arguments, 0 here
                    // and 0xC000 in the one-argument branch.
                    MCDResult result = singleEcuJob.createResult(0x703, 0, "", 0, "", 0);
                    MCDResponses responses = result.getResponses();
                    results[0] = result;
                    results[1] = method.invoke(responses, new Object[] {dbLocation, new Boolean(true)});
                    return results;
                } else if (paramTypes.length == 1 && paramTypes[0].isAssignableFrom(MCDDbLocation.class)) {
                    method.setAccessible(true);
                    MCDResult result = singleEcuJob.createResult(0x703, 0xC000, "", 0, "", 0);
                    MCDResponses responses = result.getResponses();
                    results[0] = result;
                    results[1] = method.invoke(responses, new Object[] {dbLocation}); 
                    return results;
                }
            }
        } catch (Exception ex) {
            // Any failure during the lookup or the invoke becomes an IllegalArgumentException,
            // which execute reports as a failed write.
            throw new IllegalArgumentException("Can not MCDResponse#add(..) method! " + ex.getMessage());
        }
        throw new IllegalArgumentException("Method MCDResponse#add(..) not found!");
    }

    private void printRequest(MCDDiagComPrimitive service) {
    }

    /**
     * Loads a class by name and turns a missing class into a NoClassDefFoundError.
     */
    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
