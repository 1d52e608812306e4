/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDResult {
    MCDError getError() throws MCDException;
    MCDResponses getResponses() throws MCDException;
    MCDResultState getResultState() throws MCDException;
    String getServiceShortName() throws MCDException;
    int getType() throws MCDException;
    boolean hasError() throws MCDException;
    void setError(MCDError pError) throws MCDException;
}
