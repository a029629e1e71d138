/*
 * The one checked exception used for failures while encoding and decoding.
 */
package net.brimeza;

/**
 * Wraps whatever failed while a data class was written or read.
 */
public class ProtocolException extends Exception {

    public ProtocolException(Throwable cause) {
        super(cause);
    }
}
