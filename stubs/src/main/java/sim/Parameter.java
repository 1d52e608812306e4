/*
 * Simulated D-server (a stand-in of the host program): one request or response parameter, built from
 * a parameter definition of the vehicle file:
 *   {"name": "Param_X", "type": "uint32", "value": 5}               a value (default or answer)
 *   {"name": "Param_S", "type": "structure", "params": [...]}       a structure with its children
 *   {"name": "Param_F", "type": "field", "element": {...}, "params": [...]}
 *                                                                   a field: element template, elements
 *   {"name": "Param_M", "type": "mux", "branches": [...], "params": [...]}
 *                                                                   a multiplexer: branches, branch set
 */
package sim;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.softing.dts.DtsRequestParameter;
import com.softing.dts.DtsResponseParameter;

public class Parameter implements DtsRequestParameter, DtsResponseParameter {
    final JsonObject def;
    private final int type;
    private Value value;
    private final Parameters children;

    Parameter(JsonObject pDef) {
        def = pDef;
        type = pDef.has("type") ? Value.typeCode(pDef.get("type").getAsString()) : 17;
        value = new Value(type);
        // an answer's value "=Param_X" is taken from the request (Ecu.responseParameters)
        if (pDef.has("value") && !pDef.get("value").getAsString().startsWith("=")) {
            JsonElement v = pDef.get("value");
            value.setValueAsString(v.getAsString());
        }
        children = new Parameters(this);
        if (pDef.has("params")) {
            for (JsonElement child : pDef.getAsJsonArray("params")) {
                children.add(new Parameter(child.getAsJsonObject()));
            }
        }
    }

    /** A deep copy, values included. */
    Parameter copy() {
        Parameter p = new Parameter(def);
        p.value = value.copy();
        p.children.clear();
        for (Parameter child : children.list) {
            p.children.add(child.copy());
        }
        return p;
    }

    public String getShortName() {
        return def.get("name").getAsString();
    }

    public int getType() {
        return type;
    }

    public Value getValue() {
        return value;
    }

    public Value createValue() {
        return new Value(type);
    }

    public void setValue(asam.d.MCDValue pValue) {
        value = (Value) pValue;
    }

    public Parameters getParameters() {
        return children;
    }

    public Parameters getResponseParametersAsDts() {
        return children;
    }

    public DbObject getDbObject() {
        return new DbObject(def);
    }

    /** Adds pCount elements of the field's element template. */
    public Parameters addParameters(long pCount) throws asam.d.MCDException {
        for (long i = 0; i < pCount; i++) {
            children.addElement();
        }
        return children;
    }

    /** The text id of a text-table value: the vehicle file's "textId", else the text itself. */
    public String getValueTextID() {
        return def.has("textId") ? def.get("textId").getAsString() : value.getValueAsString();
    }

    /** The value, or the children in braces for a structured parameter. */
    public String toString() {
        return children.list.isEmpty() ? value.toString() : children.toString();
    }
}
