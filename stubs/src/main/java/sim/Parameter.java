/*
 * Simulated D-server (a stand-in of the host program): one request or response parameter, built from
 * a parameter definition of the vehicle file:
 *   {"name": "Param_X", "type": "uint32", "value": 5}               a value (default or answer)
 *   {"name": "Param_S", "type": "structure", "params": [...]}       a structure with its children
 *   {"name": "Param_F", "type": "field", "element": {...}, "params": [...]}
 *                                                                   a field: element template, elements
 *   {"name": "Param_M", "type": "mux", "branches": [...], "params": [...]}
 *                                                                   a multiplexer: branches, branch set
 *   {"name": "Param_M", "type": "mux", "switch": "Param_K", "branches": [{"name": ..., "case": "text", ...}]}
 *                                                                   its branch follows the value of the
 *                                                                   parameter Param_K beside it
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
    /** The parameters that hold this one (set when added), where a multiplexer finds its switch. */
    Parameters holder;

    Parameter(JsonObject pDef) {
        def = pDef;
        type = pDef.has("type") ? Value.typeCode(pDef.get("type").getAsString()) : 17;
        value = createValue();
        // a value "=Param_X" is the request's, set by the ECU when it answers
        if (pDef.has("value") && !pDef.get("value").getAsString().startsWith("=")) {
            value.setValueAsString(pDef.get("value").getAsString());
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

    /** A value of the parameter's data type; a text table's value is its text (A_UNICODE2STRING). */
    public Value createValue() {
        return new Value(type == 18 ? 14 : type);
    }

    public void setValue(asam.d.MCDValue pValue) {
        value = (Value) pValue;
    }

    public Parameters getParameters() {
        selectCase();
        return children;
    }

    /** A multiplexer with a "switch" takes the branch whose "case" is the switch parameter's value. */
    private void selectCase() {
        if (!def.has("switch") || holder == null) {
            return;
        }
        Parameter key = Ecu.find(holder, def.get("switch").getAsString());
        for (JsonElement e : def.getAsJsonArray("branches")) {
            JsonObject branch = e.getAsJsonObject();
            boolean chosen = key != null && branch.has("case")
                    && branch.get("case").getAsString().equals(key.getValue().getValueAsString());
            if (chosen && (children.getCount() != 1 || children.list.get(0).def != branch)) {
                children.clear();
                children.add(new Parameter(branch));
            }
        }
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

    /** The value, or the children in braces for a structured parameter (a field, mux or structure). */
    public String toString() {
        return children.list.isEmpty() && (type < 15 || type > 17) ? value.toString() : children.toString();
    }
}
