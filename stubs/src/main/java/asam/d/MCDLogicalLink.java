/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDLogicalLink {
    MCDDiagComPrimitive createDiagComPrimitiveByDbObject(MCDDbDataPrimitive pDbObject) throws MCDException;
    MCDDiagComPrimitive createDiagComPrimitiveByName(String pShortName) throws MCDException;
    MCDDiagComPrimitive createDiagComPrimitiveByType(int pType) throws MCDException;
    MCDDbLogicalLink getDbObject() throws MCDException;
    void removeDiagComPrimitive(MCDDiagComPrimitive pPrimitive) throws MCDException;
}
