/*
 * Declares a field-tagged codec. A writer opens a struct and writes each present field as begin,
 * value and end, then a stop marker and the struct end. A reader mirrors this, calling
 * readFieldBegin until it meets the stop marker. Lists are framed by a header that carries the
 * element type and the count, and every call can fail with ProtocolException.
 */
package net.brimeza;

/**
 * The read and write calls the data classes make on a wire encoder. The jobs send JSON (JsonUtils),
 * so no encoder ships with the app.
 */
public interface Protocol {

    void writeStructBegin(StructDescriptor struct) throws ProtocolException;

    void writeStructEnd() throws ProtocolException;

    void writeFieldBegin(FieldDescriptor field) throws ProtocolException;

    void writeFieldEnd() throws ProtocolException;

    /**
     * Must follow the last field and precede writeStructEnd, because readers end their field loop
     * only on this marker.
     */
    void writeFieldStop() throws ProtocolException;

    void writeListBegin(ListHeader list) throws ProtocolException;

    void writeListEnd() throws ProtocolException;

    void writeI32(int value) throws ProtocolException;

    void writeI64(long value) throws ProtocolException;

    void writeString(String value) throws ProtocolException;

    void writeBool(boolean value) throws ProtocolException;

    void readStructBegin() throws ProtocolException;

    void readStructEnd() throws ProtocolException;

    /**
     * The next field's type and id; type 0 is the stop marker.
     */
    FieldDescriptor readFieldBegin() throws ProtocolException;

    void readFieldEnd() throws ProtocolException;

    ListHeader readListBegin() throws ProtocolException;

    void readListEnd() throws ProtocolException;

    int readI32() throws ProtocolException;

    long readI64() throws ProtocolException;

    String readString() throws ProtocolException;

    boolean readBool() throws ProtocolException;
}
