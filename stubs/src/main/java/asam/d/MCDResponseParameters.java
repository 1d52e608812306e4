/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDResponseParameters {
    int getCount() throws MCDException;
    MCDResponseParameter getItemByIndex(long pIndex) throws MCDException;
    MCDResponseParameter getItemByName(String pShortName) throws MCDException;
    MCDResponseParameter addElement() throws MCDException;
    MCDResponseParameter addMuxBranch(String pBranchName) throws MCDException;
    MCDResponseParameter addMuxBranchWithContent(String pBranchName, MCDResponseParameters pContent) throws MCDException;
}
