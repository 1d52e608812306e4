/*
 * Simulated D-server (a stand-in of the host program): a service, a raw hex service or a variant
 * identification; executing it sends its request to the simulated ECU.
 */
package sim;

import asam.d.MCDException;
import asam.d.MCDService;
import asam.d.MCDVariantIdentificationAndSelection;
import com.google.gson.JsonObject;
import com.softing.dts.DtsHexService;

public class Service extends Primitive implements MCDService, DtsHexService, MCDVariantIdentificationAndSelection {
    private byte[] serviceId = new byte[0];

    Service(Link pLink, JsonObject pDef, int pObjectType) {
        super(pLink, pDef, pObjectType);
    }

    public Result executeSync() throws MCDException {
        if (request.pdu != null || objectType == 1190) {
            byte[] data = request.pdu != null ? request.pdu.getBytefield() : new byte[0];
            byte[] pdu = new byte[serviceId.length + data.length];
            System.arraycopy(serviceId, 0, pdu, 0, serviceId.length);
            System.arraycopy(data, 0, pdu, serviceId.length, data.length);
            return link.result(shortName(), pdu[0], link.ecu.answer(pdu), null);
        }
        byte sid = request.getPDU().getBytefield().length > 0 ? request.getPDU().getBytefield()[0] : 0;
        return link.result(shortName(), sid, link.ecu.answer(shortName(), request.parameters), request.parameters);
    }

    public void setServiceID(byte pServiceId) {
        serviceId = new byte[] { pServiceId };
    }

    public void resetToDefaultValues() {
        request = new Request(this);
    }

    /**
     * This stub ignores the mode, unlike an ASAM D-server, where it selects send only, receive
     * only or both; executeSync here still sends and answers.
     */
    public void setRuntimeTransmissionMode(int pMode) {
    }
}
