/*
 * Simulated D-server (a stand-in of the host program): the ordered parameters of a request, a
 * response, a structure, a field (its elements) or a multiplexer (its branch). They hold the
 * parameters the database defines, in order, and no others.
 */
package sim;

import asam.d.MCDException;
import asam.d.MCDResponseParameters;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.softing.dts.DtsResponseParameters;

import java.util.ArrayList;
import java.util.List;

public class Parameters implements asam.d.MCDRequestParameters, DtsResponseParameters {
    final List<Parameter> list = new ArrayList<Parameter>();
    private final Parameter owner;

    Parameters(Parameter pOwner) {
        owner = pOwner;
    }

    static Parameters of(JsonElement pDefs) {
        Parameters p = new Parameters(null);
        if (pDefs != null) {
            for (JsonElement def : pDefs.getAsJsonArray()) {
                p.add(new Parameter(def.getAsJsonObject()));
            }
        }
        return p;
    }

    void add(Parameter pParameter) {
        pParameter.holder = this;
        list.add(pParameter);
    }

    void clear() {
        list.clear();
    }

    public int getCount() {
        return list.size();
    }

    public Parameter getItemByIndex(long pIndex) throws MCDException {
        if (pIndex < 0 || pIndex >= list.size()) {
            throw Errors.exception(Errors.INDEX_OUT_OF_RANGE, "index " + pIndex + " out of range");
        }
        return list.get((int) pIndex);
    }

    public Parameter getItemByName(String pShortName) throws MCDException {
        for (Parameter p : list) {
            if (p.getShortName().equals(pShortName)) {
                return p;
            }
        }
        throw Errors.notFound(pShortName);
    }

    public Parameter getItemByNameAsDts(String pShortName) throws MCDException {
        return getItemByName(pShortName);
    }

    /** Adds one element of the owning field's element template. */
    public Parameter addElement() throws MCDException {
        if (owner == null || !owner.def.has("element")) {
            throw Errors.exception(Errors.NOT_FOUND, "no field element template");
        }
        Parameter element = new Parameter(owner.def.getAsJsonObject("element"));
        add(element);
        return element;
    }

    /** Sets the branch pBranchName of the owning multiplexer and returns it. */
    public Parameter addMuxBranch(String pBranchName) throws MCDException {
        if (owner != null && owner.def.has("branches")) {
            for (JsonElement branch : owner.def.getAsJsonArray("branches")) {
                JsonObject def = branch.getAsJsonObject();
                if (def.get("name").getAsString().equals(pBranchName)) {
                    Parameter p = new Parameter(def);
                    clear();
                    add(p);
                    return p;
                }
            }
        }
        throw Errors.notFound(pBranchName);
    }

    /** Sets the branch pBranchName of the owning multiplexer with a copy of pContent. */
    public Parameter addMuxBranchWithContent(String pBranchName, MCDResponseParameters pContent) throws MCDException {
        JsonObject def = new JsonObject();
        def.addProperty("name", pBranchName);
        def.addProperty("type", "structure");
        Parameter p = new Parameter(def);
        for (Parameter child : ((Parameters) pContent).list) {
            p.getParameters().add(child.copy());
        }
        clear();
        add(p);
        return p;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Parameter p : list) {
            sb.append(sb.length() > 1 ? ", " : "").append(p.getShortName()).append('=').append(p);
        }
        return sb.append('}').toString();
    }
}
