/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDParameter {
    String getShortName() throws MCDException;
    int getType() throws MCDException;
    MCDValue getValue() throws MCDException;
    MCDDbParameter getDbObject() throws MCDException;
}
