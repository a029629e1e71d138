/*
 * Describes one serialized field: its JSON key, a type code and an id. The write methods hand it
 * to the protocol, and the read loops test the type and id of the one they get back.
 */
package net.brimeza;

/**
 * A field's wire name, type code and id. The name is kept exactly as given: it is also the field's
 * JSON key.
 */
public class FieldDescriptor {

    private final String name;
    /**
     * Type 0 is the stop marker. The data classes use 8 for int, 11 for string and 12 for a nested
     * struct.
     */
    public final byte type;
    public final short id;

    public FieldDescriptor(String name, byte type, short id, CipherConfig cipher) {
        this.name = name;
        this.type = type;
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
