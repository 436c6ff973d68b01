/*
 * Contract for an AEAD cipher that holds no key: the key, nonce and associated data come in on
 * every encrypt call.
 */
package unnamed;

import java.security.GeneralSecurityException;

/**
 * Authenticated encryption with a raw key and an explicit nonce.
 */
public interface AeadPrimitive {
    /** Identifier bytes of the algorithm, put in front of its outputs. */
    byte[] getOutputPrefix();

    byte[] encrypt(byte[] keyData, byte[] nonce, byte[] aadBytes, byte[] plaintext) throws GeneralSecurityException;

    /** Key length in bytes. */
    int getKeySize();
}
