/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDDbFlashSessions {
    int getCount() throws MCDException;
    MCDDbFlashSession getItemByIndex(long pIndex) throws MCDException;
    MCDDbFlashSession getItemByName(String pShortName) throws MCDException;
}
