/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDDbLocation extends MCDDbObject {
    MCDAccessKey getAccessKey() throws MCDException;
    MCDDbDiagTroubleCodes getDbDTCs(int pLevel, int pAuthorizationLevel) throws MCDException;
    MCDDbDataPrimitives getDbDataPrimitives() throws MCDException;
    MCDDbObject getDbECU() throws MCDException;
    MCDDbFlashSessions getDbFlashSessions() throws MCDException;
    MCDDbDataPrimitives getDbJobs() throws MCDException;
}
