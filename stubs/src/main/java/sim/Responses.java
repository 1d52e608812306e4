/*
 * Simulated D-server (a stand-in of the host program): the responses of a result. As in the 2.0.1
 * layout, add(MCDDbLocation) is its one public add method, found by the jobs through reflection.
 */
package sim;

import asam.d.MCDDbLocation;
import asam.d.MCDException;
import asam.d.MCDResponses;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class Responses implements MCDResponses {
    private final Result parent;
    private final JsonElement outputs;
    final List<Response> list = new ArrayList<Response>();

    Responses(Result pParent, JsonElement pOutputs) {
        parent = pParent;
        outputs = pOutputs;
    }

    /** Adds a positive response for pLocation that holds the job's output parameters. */
    public Response add(MCDDbLocation pLocation) throws MCDException {
        Response r = new Response(this, parent.getServiceShortName(), Parameters.of(outputs), Response.POSITIVE,
                new Value(3), pLocation.getAccessKey());
        list.add(r);
        return r;
    }

    public int getCount() {
        return list.size();
    }

    public Response getItemByIndex(long pIndex) throws MCDException {
        if (pIndex < 0 || pIndex >= list.size()) {
            throw Errors.exception(Errors.INDEX_OUT_OF_RANGE, "index " + pIndex + " out of range");
        }
        return list.get((int) pIndex);
    }

    public Response getItemByName(String pShortName) throws MCDException {
        for (Response r : list) {
            if (r.getShortName().equals(pShortName)) {
                return r;
            }
        }
        throw Errors.notFound(pShortName);
    }

    public Result getParent() {
        return parent;
    }

    public String toString() {
        return list.toString();
    }
}
