/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDSingleEcuJob extends MCDJob {
    MCDResult createResult(int pType, int pErrorCode, String pCodeDescription, int pVendorCode, String pVendorCodeDescription, int pSeverity) throws MCDException;
    void releaseResult(MCDResult pResult) throws MCDException;
}
