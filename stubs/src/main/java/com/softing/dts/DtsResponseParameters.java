/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package com.softing.dts;

import asam.d.MCDException;
import asam.d.MCDResponseParameters;

public interface DtsResponseParameters extends MCDResponseParameters {
    DtsResponseParameter getItemByNameAsDts(String pShortName) throws MCDException;
}
