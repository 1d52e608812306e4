/*
 * Simulated D-server (a stand-in of the host program): start communication, stop communication and
 * the protocol parameter set. Executing the set writes its values into the link's protocol
 * parameters; start and stop reach no ECU.
 */
package sim;

import asam.d.MCDException;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import com.google.gson.JsonObject;

public class Control extends Primitive implements MCDStartCommunication, MCDStopCommunication, MCDProtocolParameterSet {
    Control(Link pLink, int pObjectType) {
        super(pLink, new JsonObject(), pObjectType);
    }

    public Result executeSync() throws MCDException {
        if (objectType == 1193) {
            for (Parameter p : request.parameters.list) {
                link.comParams.getItemByName(p.getShortName()).setValue(p.getValue().copy());
            }
        }
        return new Result(1794, shortName(), null, null);
    }

    public Value fetchValueFromInterface(String pShortName) throws MCDException {
        return link.comParams.getItemByName(pShortName).getValue().copy();
    }

    /** Sets the request's values to the link's current ones. */
    public void fetchValuesFromInterface() throws MCDException {
        for (Parameter p : request.parameters.list) {
            p.setValue(link.comParams.getItemByName(p.getShortName()).getValue().copy());
        }
    }
}
