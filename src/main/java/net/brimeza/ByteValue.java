/*
 * Serializable holder of a public byte and an active flag; the one-argument constructor passes
 * false for active.
 */
package net.brimeza;

import java.io.Serializable;

public class ByteValue implements Serializable {

    public final byte value;
    private final String label;
    private final boolean enabled;
    private final boolean active;

    public ByteValue(final byte value) {
        this(value, false);
    }

    public ByteValue(final byte value, final boolean active) {
        this.value = value;
        this.enabled = false;
        this.label = null;
        this.active = active;
    }

}
