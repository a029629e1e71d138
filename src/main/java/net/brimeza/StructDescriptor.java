/*
 * Names a struct for Protocol.writeStructBegin. The name is only stored here.
 */
package net.brimeza;

public class StructDescriptor {

    private final String name;

    public StructDescriptor(String name) {
        this.name = name;
    }
}
