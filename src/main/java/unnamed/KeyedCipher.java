/*
 * Encrypts with AES-GCM under one fixed key. Each encrypt call builds a fresh Cipher, initialises
 * it with the caller's nonce, adds associated data when given, and returns ciphertext with the tag
 * appended.
 */
package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with one key and a nonce given on each call; the output is the ciphertext followed by the
 * 16-byte tag.
 */
public final class KeyedCipher {
    private final SecretKeySpec key;

    public KeyedCipher(byte[] key) {
        // The key length picks AES-128, -192 or -256 (16, 24 or 32 bytes). Any other length fails
        // when the cipher is initialised.
        this.key = new SecretKeySpec(key, "AES");
    }

    public byte[] encrypt(byte[] nonce, byte[] aad, byte[] plaintext) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128 is the tag length in bits, so the output is 16 bytes longer than the input; for
        // example, a 10-byte plaintext gives 26 bytes.
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
        if (aad != null) {
            cipher.updateAAD(aad);
        }
        return cipher.doFinal(plaintext);
    }
}
