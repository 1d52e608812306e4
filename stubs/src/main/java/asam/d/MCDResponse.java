/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDResponse {
    MCDAccessKey getAccessKeyOfLocation() throws MCDException;
    MCDResponses getParent() throws MCDException;
    MCDValue getResponseMessage() throws MCDException;
    MCDResponseParameters getResponseParameters() throws MCDException;
    String getShortName() throws MCDException;
    int getState() throws MCDException;
}
