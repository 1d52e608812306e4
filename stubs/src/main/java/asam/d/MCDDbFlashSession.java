/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDDbFlashSession extends MCDDbObject {
    MCDDbFlashDataBlocks getDbDataBlocks() throws MCDException;
    MCDDbFlashIdents getDbExpectedIdents() throws MCDException;
    MCDDbDataPrimitive getDbFlashJob() throws MCDException;
    MCDDbFlashSessionClasses getDbFlashSessionsClasses() throws MCDException;
    MCDDbFlashSecurities getDbSecurities() throws MCDException;
    String getFlashKey() throws MCDException;
    long getPriority() throws MCDException;
    boolean isDownload() throws MCDException;
}
