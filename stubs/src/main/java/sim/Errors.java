/*
 * Simulated D-server (a stand-in of the host program): MCDError and the errors of a primitive.
 */
package sim;

import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;

import java.util.ArrayList;
import java.util.List;

public class Errors implements MCDErrors {
    /** A lookup by name that finds nothing. */
    static final int NOT_FOUND = 0xC020;
    static final int INDEX_OUT_OF_RANGE = 0xC021;
    /** The ECU did not answer (vendor code 19: P2 timeout). */
    static final int TIMEOUT = 0xD04F;
    static final int TIMEOUT_VENDOR_CODE = 19;

    final List<MCDError> list = new ArrayList<MCDError>();

    public int getCount() {
        return list.size();
    }

    /**
     * An index outside 0 to getCount()-1 throws Java's IndexOutOfBoundsException in this stub, not
     * the MCDException that ASAM D-server collections raise.
     */
    public MCDError getItemByIndex(long pIndex) {
        return list.get((int) pIndex);
    }

    static MCDError error(final int pCode, final String pDescription, final int pVendorCode,
            final String pVendorDescription, final int pSeverity) {
        return new MCDError() {
            public int getCode() {
                return pCode;
            }

            public String getCodeDescription() {
                return pDescription;
            }

            public int getSeverity() {
                return pSeverity;
            }

            public int getVendorCode() {
                return pVendorCode;
            }

            public String getVendorCodeDescription() {
                return pVendorDescription;
            }

            public String toString() {
                return "0x" + Integer.toHexString(pCode).toUpperCase() + " " + pDescription;
            }
        };
    }

    static MCDException exception(int pCode, String pDescription) {
        return new MCDException(error(pCode, pDescription, 0, "", 1));
    }

    static MCDException notFound(String pShortName) {
        return exception(NOT_FOUND, "no object named " + pShortName);
    }
}
