/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d.imp;

import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbIdentDescription;
import asam.d.MCDDbLocation;
import asam.d.MCDDbResponseParameter;
import asam.d.MCDException;

public abstract class MCDDbIdentDescriptionImp extends AbstractMCDWrapper implements MCDDbIdentDescription {
    public abstract MCDDbDataPrimitive getDbDataPrimitive() throws MCDException;

    public abstract MCDDbResponseParameter getDbResponseParameter(MCDDbLocation pLocation) throws MCDException;
}
