/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDDiagComPrimitive {
    void cancel() throws MCDException;
    MCDResult executeSync() throws MCDException;
    MCDDbDataPrimitive getDbObject() throws MCDException;
    MCDErrors getErrors() throws MCDException;
    int getObjectType() throws MCDException;
    MCDRequest getRequest() throws MCDException;
    int getState() throws MCDException;
}
