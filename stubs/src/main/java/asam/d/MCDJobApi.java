/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDJobApi {
    MCDException createException(int pExceptionType, int pErrorCode, String pCodeDescription, int pVendorCode, String pVendorCodeDescription, int pSeverity) throws MCDException;
    MCDValue createValue(int pDataType) throws MCDException;
    void sendFinalResult(MCDResult pResult) throws MCDException;
    void setJobInfo(MCDLogicalLink pLink, MCDJob pJob, String pInfo) throws MCDException;
    void setProgress(MCDLogicalLink pLink, MCDJob pJob, short pProgress) throws MCDException;
}
