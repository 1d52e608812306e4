/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

/** The 2.0.1 layout: no eALL_FAILED, so the jobs detect MCD version 2.00.01. */
public interface MCDExecutionState {
}
