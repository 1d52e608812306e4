/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public class MCDException extends Exception {
    private final MCDError error;

    public MCDException(MCDError pError) {
        super(pError.getCodeDescription());
        error = pError;
    }

    public MCDError getError() {
        return error;
    }
}
