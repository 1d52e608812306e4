/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDDbFlashData extends MCDDbObject {
    int getDataFormat() throws MCDException;
    MCDValue getEncryptionCompressionMethod() throws MCDException;
}
