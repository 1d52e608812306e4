/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDDbDataPrimitives {
    int getCount() throws MCDException;
    MCDDbDataPrimitive getItemByIndex(long pIndex) throws MCDException;
    MCDDbDataPrimitive getItemByName(String pShortName) throws MCDException;
}
