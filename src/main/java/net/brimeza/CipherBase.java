/*
 * Keeps two strings given at construction. The constructor declares the javax.crypto setup
 * exceptions, so every caller must catch or declare them, though the shown body throws none.
 */
package net.brimeza;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * Holds the two strings it is given. Nothing is decoded with them.
 */
public class CipherBase {

    private final String first;
    private final String second;

    public CipherBase(String first, String second) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        this.first = first;
        this.second = second;
    }
}
