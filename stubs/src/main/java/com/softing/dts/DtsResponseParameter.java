/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package com.softing.dts;

import asam.d.MCDException;
import asam.d.MCDResponseParameter;

public interface DtsResponseParameter extends MCDResponseParameter, DtsParameter {
    DtsResponseParameters getResponseParametersAsDts() throws MCDException;
    String getValueTextID() throws MCDException;
}
