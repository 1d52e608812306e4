/*
 * Simulated D-server (a stand-in of the host program): every database object the jobs read, backed
 * by its object of the vehicle file. Each getter reads the key of its name, e.g. getDbDataBlocks()
 * reads "dataBlocks" and getFlashKey() reads "flashKey"; lists are arrays of such objects.
 */
package sim;

import asam.d.MCDAccessKey;
import asam.d.MCDDbDiagTroubleCode;
import asam.d.MCDDbEcuBaseVariant;
import asam.d.MCDDbFlashData;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashFilter;
import asam.d.MCDDbFlashIdent;
import asam.d.MCDDbFlashSecurity;
import asam.d.MCDDbFlashSegment;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbFlashSessionClasses;
import asam.d.MCDDbFunctionalGroup;
import asam.d.MCDDbLocation;
import asam.d.MCDDbRequestParameter;
import asam.d.MCDDbResponseParameter;
import asam.d.MCDException;
import asam.d.MCDValues;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.softing.dts.DtsDbIdentDescription;

public class DbObject implements MCDDbLocation, MCDDbEcuBaseVariant, MCDDbFunctionalGroup, MCDDbDiagTroubleCode,
        MCDDbFlashSession, MCDDbFlashDataBlock, MCDDbFlashData, MCDDbFlashFilter, MCDDbFlashIdent,
        MCDDbFlashSecurity, MCDDbFlashSegment, MCDDbRequestParameter, MCDDbResponseParameter,
        DtsDbIdentDescription, MCDAccessKey, MCDDbFlashSessionClasses, asam.d.MCDDbDataPrimitive {
    final JsonObject json;
    /** The location the object belongs to: references to services are resolved in it. */
    private final JsonObject location;

    DbObject(JsonObject pJson) {
        this(pJson, pJson);
    }

    DbObject(JsonObject pJson, JsonObject pLocation) {
        json = pJson;
        location = pLocation;
    }

    private String text(String pKey) {
        return json.has(pKey) ? json.get(pKey).getAsString() : "";
    }

    private long number(String pKey) {
        return json.has(pKey) ? Long.decode(json.get(pKey).getAsString()) : 0;
    }

    private DbList list(String pKey) {
        return new DbList(json.has(pKey) ? json.getAsJsonArray(pKey) : null, location);
    }

    private DbObject object(String pKey) throws MCDException {
        if (!json.has(pKey)) {
            throw Errors.notFound(pKey);
        }
        return new DbObject(json.getAsJsonObject(pKey), location);
    }

    private Value value(String pKey, int pDataType) {
        Value v = new Value(pDataType);
        if (json.has(pKey)) {
            v.setValueAsString(json.get(pKey).getAsString());
        }
        return v;
    }

    public String getShortName() {
        return json.has("shortName") ? text("shortName") : text("name");
    }

    public String getLongName() {
        return json.has("longName") ? text("longName") : getShortName();
    }

    public int getObjectType() {
        return (int) number("objectType");
    }

    public int getTransmissionMode() {
        return json.has("transmissionMode") ? (int) number("transmissionMode") : 3;
    }

    // MCDDbLocation, MCDDbEcuBaseVariant, MCDDbFunctionalGroup

    public DbObject getAccessKey() throws MCDException {
        return object("accessKey");
    }

    public DbList getDbDTCs(int pLevel, int pAuthorizationLevel) {
        return list("dtcs");
    }

    /** The services and the jobs. */
    public DbList getDbDataPrimitives() {
        com.google.gson.JsonArray all = new com.google.gson.JsonArray();
        all.addAll(list("services").array);
        all.addAll(list("jobs").array);
        return new DbList(all, location);
    }

    public DbList getDbJobs() {
        return list("jobs");
    }

    public DbObject getDbECU() throws MCDException {
        return object("ecu");
    }

    public DbList getDbFlashSessions() {
        return list("flashSessions");
    }

    public DbList getDbLocations() {
        return list("locations");
    }

    public DbList getGroupMembers() {
        return list("groupMembers");
    }

    // MCDAccessKey

    public String getProtocol() {
        return text("protocol");
    }

    public String getFunctionalGroup() {
        return text("functionalGroup");
    }

    public String getEcuBaseVariant() {
        return text("ecuBaseVariant");
    }

    public String getString() {
        String s = "[Protocol]" + getProtocol();
        s += json.has("functionalGroup") ? ".[FunctionalGroup]" + getFunctionalGroup() : "";
        s += json.has("ecuBaseVariant") ? ".[EcuBaseVariant]" + getEcuBaseVariant() : "";
        return s + (json.has("ecuVariant") ? ".[EcuVariant]" + text("ecuVariant") : "");
    }

    // MCDDbDiagTroubleCode

    public long getTroubleCode() {
        return number("troubleCode");
    }

    public String getDisplayTroubleCode() {
        return text("displayTroubleCode");
    }

    public String getDTCText() {
        return text("text");
    }

    // MCDDbFlashSession

    public DbList getDbDataBlocks() {
        return list("dataBlocks");
    }

    public DbList getDbExpectedIdents() {
        return list("expectedIdents");
    }

    public DbObject getDbFlashJob() throws MCDException {
        return object("flashJob");
    }

    /**
     * The session object stands in as its own class collection, so its getCount counts the
     * "classes" array and no class can be read from it, unlike the MCD class collection, which
     * also hands out its items.
     */
    public DbObject getDbFlashSessionsClasses() {
        return this;
    }

    public int getCount() {
        return list("classes").getCount();
    }

    public DbList getDbSecurities() {
        return list("securities");
    }

    public String getFlashKey() {
        return text("flashKey");
    }

    public long getPriority() {
        return number("priority");
    }

    public boolean isDownload() {
        return !json.has("download") || json.get("download").getAsBoolean();
    }

    // MCDDbFlashDataBlock, MCDDbFlashData

    public String getDataBlockType() {
        return text("type");
    }

    public DbObject getDbFlashData() throws MCDException {
        return object("flashData");
    }

    public DbList getDbFlashFilters() {
        return list("filters");
    }

    public DbList getDbFlashSegments() {
        return list("segments");
    }

    public DbList getDbOwnIdents() {
        return list("ownIdents");
    }

    public int getDataFormat() {
        return (int) number("dataFormat");
    }

    public Value getEncryptionCompressionMethod() {
        return value("encryptionCompressionMethod", 3);
    }

    // MCDDbFlashIdent, DtsDbIdentDescription

    public MCDValues getIdentValues() {
        final DbList values = list("identValues");
        return new MCDValues() {
            public int getCount() {
                return values.getCount();
            }

            public Value getItemByIndex(long pIndex) throws MCDException {
                DbObject v = values.getItemByIndex(pIndex);
                return v.value("value", v.json.has("type") ? Value.typeCode(v.text("type")) : 1);
            }
        };
    }

    public DbObject getReadDbIdentDescription() throws MCDException {
        return object("readIdentDescription");
    }

    /** The service that reads the ident: {"shortName": ...}, the location's service of that name. */
    public DbObject getDbDataPrimitive() throws MCDException {
        return new DbObject(location).getDbDataPrimitives().getItemByName(object("service").getShortName());
    }

    /** The response parameter that holds the ident: {"shortName": ...}. */
    public DbObject getDbResponseParameter() throws MCDException {
        return object("responseParameter");
    }

    // MCDDbFlashSecurity

    public Value getSecurityMethod() {
        return value("securityMethod", 1);
    }

    public Value getValidity() {
        return value("validity", 1);
    }

    public Value getFlashwareChecksum() {
        return value("checksum", 3);
    }

    public Value getFlashwareSignature() {
        return value("signature", 3);
    }

    // MCDDbFlashSegment

    public byte[] getBinaryData() {
        return Value.bytes(text("data"));
    }

    public long getSourceStartAddress() {
        return number("sourceStartAddress");
    }

    public long getUncompressedSize() {
        return json.has("uncompressedSize") ? number("uncompressedSize") : getBinaryData().length;
    }

    public long getCompressedSize() {
        return json.has("compressedSize") ? number("compressedSize") : getBinaryData().length;
    }

    // MCDDbParameter

    public short getBitPos() {
        return (short) number("bitPos");
    }

    public long getBytePos() {
        return number("bytePos");
    }

    public int getParameterType() {
        return (int) number("parameterType");
    }

    public boolean equals(Object pOther) {
        return pOther instanceof DbObject && ((DbObject) pOther).json == json;
    }

    public int hashCode() {
        return System.identityHashCode(json);
    }

    public String toString() {
        return getShortName();
    }

    /** An array of the vehicle file as a database collection. */
    static class DbList implements asam.d.MCDDbDataPrimitives, asam.d.MCDDbDiagTroubleCodes,
            asam.d.MCDDbLocations, asam.d.MCDDbEcuBaseVariants, asam.d.MCDDbFlashSessions,
            asam.d.MCDDbFlashDataBlocks, asam.d.MCDDbFlashFilters, asam.d.MCDDbFlashIdents,
            asam.d.MCDDbFlashSecurities, asam.d.MCDDbFlashSegments {
        private final com.google.gson.JsonArray array;
        private final JsonObject location;

        DbList(com.google.gson.JsonArray pArray, JsonObject pLocation) {
            array = pArray != null ? pArray : new com.google.gson.JsonArray();
            location = pLocation;
        }

        public int getCount() {
            return array.size();
        }

        public DbObject getItemByIndex(long pIndex) throws MCDException {
            if (pIndex < 0 || pIndex >= array.size()) {
                throw Errors.exception(Errors.INDEX_OUT_OF_RANGE, "index " + pIndex + " out of range");
            }
            return new DbObject(array.get((int) pIndex).getAsJsonObject(), location);
        }

        public DbObject getItemByName(String pShortName) throws MCDException {
            for (JsonElement e : array) {
                DbObject o = new DbObject(e.getAsJsonObject(), location);
                if (o.getShortName().equals(pShortName)) {
                    return o;
                }
            }
            throw Errors.notFound(pShortName);
        }
    }
}
