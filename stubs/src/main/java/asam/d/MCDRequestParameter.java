/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDRequestParameter extends MCDParameter {
    MCDRequestParameters addParameters(long pCount) throws MCDException;
    MCDValue createValue() throws MCDException;
    MCDRequestParameters getParameters() throws MCDException;
    void setValue(MCDValue pValue) throws MCDException;
}
