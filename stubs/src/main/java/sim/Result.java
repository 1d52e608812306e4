/*
 * Simulated D-server (a stand-in of the host program): the result of an executed primitive, with its
 * responses. A result created by a job gets a response per add(location), filled with the job's
 * output parameters.
 */
package sim;

import asam.d.MCDError;
import asam.d.MCDResult;
import asam.d.MCDResultState;
import com.google.gson.JsonElement;

public class Result implements MCDResult, MCDResultState {
    /** 2.0.1's "no error" code. */
    static final int NO_ERROR = 0xC000;

    private final int type;
    private final String serviceShortName;
    private MCDError error;
    private final Responses responses;

    Result(int pType, String pServiceShortName, MCDError pError, JsonElement pOutputs) {
        type = pType;
        serviceShortName = pServiceShortName;
        error = pError != null ? pError : Errors.error(NO_ERROR, "no error", 0, "", 0);
        responses = new Responses(this, pOutputs);
    }

    public int getType() {
        return type;
    }

    public String getServiceShortName() {
        return serviceShortName;
    }

    public boolean hasError() {
        return error.getCode() != 0 && error.getCode() != NO_ERROR;
    }

    public MCDError getError() {
        return error;
    }

    public void setError(MCDError pError) {
        error = pError;
    }

    public Responses getResponses() {
        return responses;
    }

    public MCDResultState getResultState() {
        return this;
    }

    /** eALL_POSITIVE (OK) when a response came, FAILED (25348) on an error. */
    public int getExecutionState() {
        return hasError() ? 25348 : 25345;
    }

    public String toString() {
        return responses.toString() + (hasError() ? " error " + error : "");
    }
}
