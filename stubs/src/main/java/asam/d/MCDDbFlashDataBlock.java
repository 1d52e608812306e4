/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDDbFlashDataBlock extends MCDDbObject {
    String getDataBlockType() throws MCDException;
    MCDDbFlashData getDbFlashData() throws MCDException;
    MCDDbFlashFilters getDbFlashFilters() throws MCDException;
    MCDDbFlashSegments getDbFlashSegments() throws MCDException;
    MCDDbFlashIdents getDbOwnIdents() throws MCDException;
}
