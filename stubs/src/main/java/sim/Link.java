/*
 * Simulated D-server (a stand-in of the host program): the logical link to the one ECU of the
 * vehicle file, with its location, its protocol parameters and the simulated ECU behind it.
 */
package sim;

import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbLogicalLink;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Link implements MCDLogicalLink, MCDDbLogicalLink {
    final DbObject location;
    /** The link's protocol parameters (COMPARAMs) as they are now set. */
    public final Parameters comParams;
    public final Ecu ecu;

    public Link(JsonObject pVehicle) {
        location = new DbObject(pVehicle.getAsJsonObject("location"));
        comParams = Parameters.of(pVehicle.has("protocolParameters") ? pVehicle.get("protocolParameters") : new JsonArray());
        ecu = new Ecu(pVehicle);
    }

    public MCDDbLogicalLink getDbObject() {
        return this;
    }

    public DbObject getDbLocation() {
        return location;
    }

    Parameters protocolParameters() {
        Parameters copy = new Parameters(null);
        for (Parameter p : comParams.list) {
            copy.add(p.copy());
        }
        return copy;
    }

    public MCDDiagComPrimitive createDiagComPrimitiveByName(String pShortName) throws MCDException {
        for (String kind : new String[] { "services", "jobs" }) {
            if (location.json.has(kind)) {
                for (JsonElement e : location.json.getAsJsonArray(kind)) {
                    JsonObject def = e.getAsJsonObject();
                    if (def.get("shortName").getAsString().equals(pShortName)) {
                        return kind.equals("jobs") ? new Job(this, def) : new Service(this, def, 1198);
                    }
                }
            }
        }
        throw Errors.notFound(pShortName);
    }

    /** The primitive of the data primitive pDbObject names; its getDbObject() is pDbObject. */
    public MCDDiagComPrimitive createDiagComPrimitiveByDbObject(MCDDbDataPrimitive pDbObject) throws MCDException {
        Primitive primitive = (Primitive) createDiagComPrimitiveByName(pDbObject.getShortName());
        primitive.dbObject = (DbObject) pDbObject;
        return primitive;
    }

    public MCDDiagComPrimitive createDiagComPrimitiveByType(int pType) throws MCDException {
        switch (pType) {
        case 1190:
        case 1206:
            return new Service(this, new JsonObject(), pType);
        case 1193:
        case 1201:
        case 1202:
            return new Control(this, pType);
        default:
            throw Errors.exception(Errors.NOT_FOUND, "no primitive of type " + pType);
        }
    }

    /**
     * This stub ignores the primitive and keeps no list of primitives, unlike an ASAM MCD-3
     * D-server, whose removeDiagComPrimitive removes the primitive from the logical link and
     * releases it.
     */
    public void removeDiagComPrimitive(MCDDiagComPrimitive pPrimitive) {
    }

    /**
     * The result of a request that got pAnswer from the ECU: no response (null) is a timeout
     * error; "nrc" a negative response 7F SID NRC; else a positive response.
     */
    Result result(String pShortName, byte pSid, JsonObject pAnswer, Parameters pRequest) throws MCDException {
        if (pAnswer == null) {
            return new Result(1794, pShortName, Errors.error(Errors.TIMEOUT, "no response from the ECU",
                    Errors.TIMEOUT_VENDOR_CODE, "P2 timeout", 2), null);
        }
        Result result = new Result(1794, pShortName, null, null);
        Value message = new Value(3);
        Parameters params;
        int state = Response.POSITIVE;
        String name = pAnswer.has("response") ? pAnswer.get("response").getAsString() : "Resp_" + pShortName;
        if (pAnswer.has("nrc")) {
            state = Response.NEGATIVE;
            String negative = String.format("7F %02X %s", pSid & 0xFF, pAnswer.get("nrc").getAsString());
            message.setValueAsString(negative);
            name = pAnswer.has("response") ? name : "NR_" + pShortName;
            params = pAnswer.has("params") ? Ecu.responseParameters(pAnswer, pRequest)
                    : Parameters.of(com.google.gson.JsonParser.parseString("[{\"name\": \"Param_RequeServiIdent\", "
                            + "\"type\": \"bytefield\", \"value\": \"" + String.format("%02X", pSid & 0xFF)
                            + "\"}, {\"name\": \"Param_NegatRespoCode\", \"type\": \"bytefield\", \"value\": \""
                            + pAnswer.get("nrc").getAsString() + "\"}]"));
        } else {
            params = Ecu.responseParameters(pAnswer, pRequest);
            if (pAnswer.has("message")) {
                message.setBytefield(Ecu.message(pAnswer.get("message").getAsString(), pRequest));
            }
        }
        result.getResponses().list.add(new Response(result.getResponses(), name, params, state, message,
                location.getAccessKey()));
        return result;
    }
}
