/*
 * Gets crypto engines by name; CIPHER forwards to Cipher.getInstance, which throws for an unknown
 * algorithm name.
 */
package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * Creates crypto engine instances by algorithm name; CIPHER makes {@link Cipher}s.
 */
public interface CryptoRegistry {
    CryptoRegistry CIPHER = Cipher::getInstance;

    Object getInstance(String algorithm) throws GeneralSecurityException;
}
