/*
 * Simulated D-server (a stand-in of the host program): one response, positive or negative.
 */
package sim;

import asam.d.MCDAccessKey;
import asam.d.MCDResponse;

public class Response implements MCDResponse {
    static final int POSITIVE = 26625;
    static final int NEGATIVE = 26626;

    private final Responses parent;
    private final String shortName;
    private final Parameters parameters;
    private final int state;
    private final Value message;
    private final MCDAccessKey accessKey;

    Response(Responses pParent, String pShortName, Parameters pParameters, int pState, Value pMessage,
            MCDAccessKey pAccessKey) {
        parent = pParent;
        shortName = pShortName;
        parameters = pParameters;
        state = pState;
        message = pMessage;
        accessKey = pAccessKey;
    }

    public Responses getParent() {
        return parent;
    }

    public String getShortName() {
        return shortName;
    }

    public Parameters getResponseParameters() {
        return parameters;
    }

    public int getState() {
        return state;
    }

    public Value getResponseMessage() {
        return message;
    }

    public MCDAccessKey getAccessKeyOfLocation() {
        return accessKey;
    }

    public String toString() {
        return shortName + (state == NEGATIVE ? " (negative)" : "") + " " + parameters;
    }
}
