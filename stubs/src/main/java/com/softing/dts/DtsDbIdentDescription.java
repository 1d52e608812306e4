/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package com.softing.dts;

import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbIdentDescription;
import asam.d.MCDDbResponseParameter;
import asam.d.MCDException;

public interface DtsDbIdentDescription extends MCDDbIdentDescription {
    MCDDbDataPrimitive getDbDataPrimitive() throws MCDException;
    MCDDbResponseParameter getDbResponseParameter() throws MCDException;
}
