/*
 * Stand-in for the D-server host API (ASAM MCD-3 D 2.0.1): only the members the jobs call.
 */
package asam.d;

public interface MCDValue {
    void clear() throws MCDException;
    String getAsciistring() throws MCDException;
    byte[] getBytefield() throws MCDException;
    int getDataType() throws MCDException;
    int getUint16() throws MCDException;
    long getUint32() throws MCDException;
    short getUint8() throws MCDException;
    String getUnicode2string() throws MCDException;
    String getValueAsString() throws MCDException;
    void setAsciistring(String pValue) throws MCDException;
    void setBitfield(byte[] pValue) throws MCDException;
    void setBoolean(boolean pValue) throws MCDException;
    void setBytefield(byte[] pValue) throws MCDException;
    void setFloat32(float pValue) throws MCDException;
    void setFloat64(double pValue) throws MCDException;
    void setInt16(short pValue) throws MCDException;
    void setInt32(int pValue) throws MCDException;
    void setInt64(long pValue) throws MCDException;
    void setInt8(byte pValue) throws MCDException;
    void setUint16(int pValue) throws MCDException;
    void setUint32(long pValue) throws MCDException;
    void setUint64(java.math.BigInteger pValue) throws MCDException;
    void setUint8(short pValue) throws MCDException;
    void setUnicode2string(String pValue) throws MCDException;
    void setValueAsString(String pValue) throws MCDException;
    int getLength() throws MCDException;
}
