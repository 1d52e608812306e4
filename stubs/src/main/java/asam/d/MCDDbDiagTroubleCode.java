/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDDbDiagTroubleCode extends MCDDbObject {
    String getDTCText() throws MCDException;
    String getDisplayTroubleCode() throws MCDException;
    long getTroubleCode() throws MCDException;
}
