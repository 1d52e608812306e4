/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDResponses {
    int getCount() throws MCDException;
    MCDResponse getItemByIndex(long pIndex) throws MCDException;
    MCDResponse getItemByName(String pShortName) throws MCDException;
    MCDResult getParent() throws MCDException;
    MCDResponse add(MCDDbLocation pLocation) throws MCDException;
}
