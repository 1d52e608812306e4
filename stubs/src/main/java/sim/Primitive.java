/*
 * Simulated D-server (a stand-in of the host program): a diag com primitive of the logical link,
 * created from its definition in the vehicle file (services, jobs) or by its object type.
 */
package sim;

import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDRequest;
import asam.d.MCDValue;
import com.google.gson.JsonObject;

public abstract class Primitive implements MCDDiagComPrimitive {
    /** MCDDiagComPrimitiveState eIDLE: the simulation executes synchronously only. */
    static final int IDLE = 25089;

    final Link link;
    final JsonObject def;
    final int objectType;
    Request request;
    /** The database object the primitive was created from by createDiagComPrimitiveByDbObject. */
    DbObject dbObject;

    Primitive(Link pLink, JsonObject pDef, int pObjectType) {
        link = pLink;
        def = pDef;
        objectType = pDef.has("objectType") ? pDef.get("objectType").getAsInt() : pObjectType;
        request = new Request(this);
    }

    String shortName() {
        return def.has("shortName") ? def.get("shortName").getAsString() : "";
    }

    public DbObject getDbObject() {
        return dbObject != null ? dbObject : new DbObject(def);
    }

    public int getObjectType() {
        return objectType;
    }

    public Request getRequest() {
        return request;
    }

    public int getState() {
        return IDLE;
    }

    public Errors getErrors() {
        return new Errors();
    }

    public void cancel() {
    }

    /** The request of a primitive: its parameters and, for raw requests, the entered PDU. */
    static class Request implements MCDRequest {
        private final Primitive primitive;
        final Parameters parameters;
        Value pdu;

        Request(Primitive pPrimitive) {
            primitive = pPrimitive;
            JsonObject def = pPrimitive.def;
            parameters = pPrimitive.objectType == 1193 ? pPrimitive.link.protocolParameters()
                    : Parameters.of(def.has("request") ? def.get("request") : def.get("inputs"));
        }

        public Parameters getRequestParameters() {
            return parameters;
        }

        public Value createValue() {
            return new Value(3);
        }

        public void enterPDU(MCDValue pPdu) {
            pdu = (Value) pPdu;
        }

        /** The entered PDU, else the service's request PDU prefix of the vehicle file. */
        public Value getPDU() {
            if (pdu != null) {
                return pdu;
            }
            Value v = new Value(3);
            v.setValueAsString(primitive.def.has("pdu") ? primitive.def.get("pdu").getAsString() : "");
            return v;
        }
    }
}
