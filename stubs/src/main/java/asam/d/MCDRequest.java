/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDRequest {
    MCDValue createValue() throws MCDException;
    void enterPDU(MCDValue pPdu) throws MCDException;
    MCDValue getPDU() throws MCDException;
    MCDRequestParameters getRequestParameters() throws MCDException;
}
