/*
 * Simulated D-server (a stand-in of the host program): an MCDValue of one MCDDataType.
 */
package sim;

import asam.d.MCDValue;

import java.math.BigInteger;

public class Value implements MCDValue {
    /** MCDDataType names by code, as the vehicle file writes them (index = code). */
    static final String[] TYPES = { "", "ascii", "bitfield", "bytefield", "float32", "float64", "int16", "int32",
            "int64", "int8", "uint16", "uint32", "uint64", "uint8", "unicode", "field", "mux", "structure",
            "texttable", "boolean", "dtc", "envdata", "endofpdu", "table", "envdatadesc", "key", "lengthkey" };

    private final int dataType;
    private String text = "";
    private byte[] bytes = new byte[0];
    private BigInteger number = BigInteger.ZERO;
    private double real;

    public Value(int pDataType) {
        dataType = pDataType;
    }

    static int typeCode(String pName) {
        for (int i = 1; i < TYPES.length; i++) {
            if (TYPES[i].equals(pName)) {
                return i;
            }
        }
        throw new IllegalArgumentException("unknown data type " + pName);
    }

    boolean isText() {
        return dataType == 1 || dataType == 14 || dataType == 18;
    }

    boolean isBytes() {
        return dataType == 2 || dataType == 3;
    }

    boolean isReal() {
        return dataType == 4 || dataType == 5;
    }

    Value copy() {
        Value v = new Value(dataType);
        v.text = text;
        v.bytes = bytes.clone();
        v.number = number;
        v.real = real;
        return v;
    }

    public void clear() {
        text = "";
        bytes = new byte[0];
        number = BigInteger.ZERO;
        real = 0;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * Any data type is read here through its text form, so a number comes back as its decimal
     * digits, whereas an ASAM MCD-3D value rejects an accessor that does not match its data type
     * with an exception.
     */
    public String getAsciistring() {
        return getValueAsString();
    }

    public String getUnicode2string() {
        return getValueAsString();
    }

    public byte[] getBytefield() {
        return bytes.clone();
    }

    public short getUint8() {
        return number.shortValue();
    }

    public int getUint16() {
        return number.intValue();
    }

    public long getUint32() {
        return number.longValue();
    }

    public int getLength() {
        return isBytes() ? bytes.length : getValueAsString().length();
    }

    public String getValueAsString() {
        if (isText()) {
            return text;
        }
        if (isBytes()) {
            return hex(bytes);
        }
        if (isReal()) {
            return String.valueOf(real);
        }
        if (dataType == 19) {
            return number.signum() != 0 ? "true" : "false";
        }
        return number.toString();
    }

    public void setValueAsString(String pValue) {
        if (isText()) {
            text = pValue;
        } else if (isBytes()) {
            bytes = bytes(pValue);
        } else if (isReal()) {
            real = Double.parseDouble(pValue.trim());
        } else if (dataType == 19) {
            number = Boolean.parseBoolean(pValue.trim()) || "1".equals(pValue.trim()) ? BigInteger.ONE : BigInteger.ZERO;
        } else {
            String s = pValue.trim();
            number = s.toLowerCase().startsWith("0x") ? new BigInteger(s.substring(2), 16) : new BigInteger(s);
        }
    }

    /**
     * There is no data type check, so the text is stored even on a numeric or byte value, where
     * getValueAsString never shows it, whereas an ASAM MCD-3D value throws on such a mismatch.
     */
    public void setAsciistring(String pValue) {
        text = pValue;
    }

    public void setUnicode2string(String pValue) {
        text = pValue;
    }

    public void setBitfield(byte[] pValue) {
        bytes = pValue.clone();
    }

    public void setBytefield(byte[] pValue) {
        bytes = pValue.clone();
    }

    public void setBoolean(boolean pValue) {
        number = pValue ? BigInteger.ONE : BigInteger.ZERO;
    }

    public void setFloat32(float pValue) {
        real = pValue;
    }

    public void setFloat64(double pValue) {
        real = pValue;
    }

    public void setInt8(byte pValue) {
        number = BigInteger.valueOf(pValue);
    }

    public void setInt16(short pValue) {
        number = BigInteger.valueOf(pValue);
    }

    public void setInt32(int pValue) {
        number = BigInteger.valueOf(pValue);
    }

    public void setInt64(long pValue) {
        number = BigInteger.valueOf(pValue);
    }

    public void setUint8(short pValue) {
        number = BigInteger.valueOf(pValue & 0xFF);
    }

    public void setUint16(int pValue) {
        number = BigInteger.valueOf(pValue & 0xFFFF);
    }

    public void setUint32(long pValue) {
        number = BigInteger.valueOf(pValue & 0xFFFFFFFFL);
    }

    public void setUint64(BigInteger pValue) {
        number = pValue;
    }

    public String toString() {
        return getValueAsString();
    }

    /** Bytes as upper-case hex pairs separated by blanks, e.g. "22 F1 5A". */
    static String hex(byte[] pBytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : pBytes) {
            sb.append(sb.length() > 0 ? " " : "").append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Parses hex pairs, with or without blanks and "0x" prefixes. */
    static byte[] bytes(String pHex) {
        String s = pHex.replaceAll("0[xX]", "").replaceAll("[\\s,]", "");
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
