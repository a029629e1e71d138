/*
 * Used by readers that meet a field they do not handle. skip consumes that value from the stream
 * so the next readFieldBegin lines up, and it recurses through nested structs and lists.
 */
package net.brimeza;

public class ProtocolUtil {

    /**
     * Reads past one value of the given type code (2 bool, 8 int, 10 long, 11 string, 12 struct,
     * 15 list) and drops it.
     */
    public static void skip(Protocol protocol, byte type) throws ProtocolException {
        switch (type) {
            case 2:
                protocol.readBool();
                break;
            case 8:
                protocol.readI32();
                break;
            case 10:
                protocol.readI64();
                break;
            case 11:
                protocol.readString();
                break;
            case 12:
                protocol.readStructBegin();
                // Nested struct: fields are consumed until the stop marker, each one skipped
                // recursively, so the nesting depth is bounded only by the call stack.
                while (true) {
                    FieldDescriptor field = protocol.readFieldBegin();
                    if (field.type == 0) {
                        break;
                    }
                    skip(protocol, field.type);
                    protocol.readFieldEnd();
                }
                protocol.readStructEnd();
                break;
            case 15:
                ListHeader list = protocol.readListBegin();
                // Example: a list header with elemType 8 and size 3 leads to three readI32 calls.
                // A size of zero or less reads no elements, and only the list end is consumed.
                for (int i = 0; i < list.size; i++) {
                    skip(protocol, list.elemType);
                }
                protocol.readListEnd();
                break;
            default:
                // No reader exists for any other type code.
                throw new ProtocolException(new IllegalArgumentException("type " + type));
        }
    }
}
