/*
 * One static accessor that returns the shared CipherConfig instance.
 */
package net.brimeza;

public class FieldIds {

    /**
     * The same shared instance CipherConfig.getInstance() gives.
     */
    public static CipherConfig get() {
        return CipherConfig.getInstance();
    }
}
