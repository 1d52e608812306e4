/*
 * Declares a store of FdsProject objects keyed by a long ECU id, with lookup by id, access to the
 * whole map and insertion. It also nests constant holders for the element names, attribute names
 * and attribute values of the FDS-PROJECTS format.
 */
package com.evrirel.mcd.joblibrary2.util.parsers.fds;

import java.util.Map;

public interface FDS {
    FdsProject getFdsProjectById(long ecuId);

    Map<Long, FdsProject> getFdsProjects();

    /**
     * Files fdsProject under ecuId, the same key getFdsProjectById takes; the interface sets no
     * rule for a repeated id.
     */
    void addFdsProject(long ecuId, FdsProject fdsProject);

    /**
     * Declared abstract so it is never instantiated; it only groups name constants.
     */
    abstract class XmlNames {
        public abstract static class Element {
            public static final String FDS_PROJECTS = "FDS-PROJECTS";
            public static final String GENERATION_DATE = "GENERATION-DATE";
            public static final String FDS_PROJECT = "FDS-PROJECT";

            public static final String FDS_SIGNATURES = "FDS-SIGNATURES";
            public static final String FDS_SIGNATURE = "FDS-SIGNATURE";
            public static final String FW_SIGNATURE = "FW-SIGNATURE";
            public static final String DATABLOCK_SNREF = "DATABLOCK-SNREF";
        }

        public abstract static class Attribute {
            public static final String VERSION = "VERSION";
            public static final String ID = "ID";
            public static final String ENCRYPT_ALG = "ENCRYPTALG";
            public static final String HASH_ALG = "HASHALG";

            public static final String SESSION_DESC_SNREF = "SESSION-DESC-SNREF";
            public static final String SESSION_SNREF = "SESSION-SNREF";
            public static final String TYPE = "TYPE";
        }
    }

    /**
     * Holds expected attribute values, kept apart from the names in XmlNames.
     */
    abstract class XmlAttributeValues {
        public static final String FDS_PROJECTS_VERSION = "3.0.0";
        public static final String ENCRYPT_ALG_RSA = "RSA";
        public static final String HASH_ALG_SHA1 = "SHA1";
        public static final String TYPE_E = "E";
        public static final String TYPE_S = "S";
    }
}
