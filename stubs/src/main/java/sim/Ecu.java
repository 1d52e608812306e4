/*
 * Simulated ECU (a stand-in of the device): answers each executed service from the vehicle file's
 * "answers" (by service short name) and raw hex requests from its "hexAnswers", and records every
 * request it gets. An answer is the first one whose "when" matches:
 *   {"when": {"Param_A": "1", "Param_S.Param_B": "x"}, "response": "Resp_X", "params": [...], "message": "62 F1 5A"}
 *   {"when": {...}, "nrc": "31"}                              a negative response 7F SID NRC
 *   {"pdu": "31 01 FF 00", "message": "71 01 FF 00"}         in "hexAnswers": by the request's leading bytes
 * "when" compares the request values as text (bytefields as "0A 1B"); a number in its path is the index
 * of a field element ("Param_F.0.Param_Y"); a parameter value or a message byte written "=Param_X" is
 * taken from the request. A request that no answer matches gets no response.
 */
package sim;

import asam.d.MCDException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Ecu {
    private final JsonObject answers;
    private final JsonArray hexAnswers;
    /** Every request, in order: the service short name with its values, or "PDU" and the raw bytes. */
    public final List<String> log = new ArrayList<String>();

    Ecu(JsonObject pVehicle) {
        answers = pVehicle.has("answers") ? pVehicle.getAsJsonObject("answers") : new JsonObject();
        hexAnswers = pVehicle.has("hexAnswers") ? pVehicle.getAsJsonArray("hexAnswers") : new JsonArray();
    }

    /** The answer to service pShortName with the request pRequest, or null for no response. */
    JsonObject answer(String pShortName, Parameters pRequest) throws MCDException {
        log.add(pShortName + " " + pRequest);
        if (answers.has(pShortName)) {
            for (JsonElement e : answers.getAsJsonArray(pShortName)) {
                JsonObject answer = e.getAsJsonObject();
                if (matches(answer, pRequest)) {
                    return answer;
                }
            }
        }
        return null;
    }

    /** The answer to the raw request pPdu, or null for no response. */
    JsonObject answer(byte[] pPdu) {
        String pdu = Value.hex(pPdu);
        log.add("PDU " + pdu);
        for (JsonElement e : hexAnswers) {
            JsonObject answer = e.getAsJsonObject();
            if (pdu.startsWith(Value.hex(Value.bytes(answer.get("pdu").getAsString())))) {
                return answer;
            }
        }
        return null;
    }

    private static boolean matches(JsonObject pAnswer, Parameters pRequest) throws MCDException {
        if (pAnswer.has("when")) {
            for (Map.Entry<String, JsonElement> when : pAnswer.getAsJsonObject("when").entrySet()) {
                Parameter p = find(pRequest, when.getKey());
                if (p == null || !p.getValue().getValueAsString().equalsIgnoreCase(when.getValue().getAsString())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The request parameter at the dotted path pPath (numbers index field elements), or null. */
    static Parameter find(Parameters pRequest, String pPath) {
        Parameter p = null;
        for (String name : pPath.split("\\.")) {
            try {
                Parameters params = p == null ? pRequest : p.getParameters();
                p = name.matches("\\d+") ? params.getItemByIndex(Integer.parseInt(name)) : params.getItemByName(name);
            } catch (MCDException e) {
                return null;
            }
        }
        return p;
    }

    /** The answer's response parameters, with "=Param_X" values taken from the request. */
    static Parameters responseParameters(JsonObject pAnswer, Parameters pRequest) {
        Parameters params = Parameters.of(pAnswer.get("params"));
        resolve(params, pRequest);
        return params;
    }

    private static void resolve(Parameters pParams, Parameters pRequest) {
        for (Parameter p : pParams.list) {
            String v = p.def.has("value") ? p.def.get("value").getAsString() : "";
            if (v.startsWith("=") && pRequest != null) {
                Parameter source = find(pRequest, v.substring(1));
                p.getValue().setValueAsString(source != null ? source.getValue().getValueAsString() : "");
            }
            resolve(p.getParameters(), pRequest);
        }
    }

    /** The answer's message bytes, with "=Param_X" tokens taken from the request. */
    static byte[] message(String pMessage, Parameters pRequest) {
        StringBuilder hex = new StringBuilder();
        for (String token : pMessage.trim().split("\\s+")) {
            if (token.startsWith("=")) {
                Parameter source = pRequest != null ? find(pRequest, token.substring(1)) : null;
                Value v = source != null ? source.getValue() : new Value(3);
                token = v.isBytes() ? v.getValueAsString() : String.format("%02X", v.getUint32() & 0xFF);
            }
            hex.append(token).append(' ');
        }
        return Value.bytes(hex.toString());
    }
}
