/*
 * Gives each thread its own lazily created AES/GCM-SIV cipher, since one Cipher instance is not
 * safe to share across threads.
 */
package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public final class CipherThreadLocal extends ThreadLocal {

    public static final Cipher createCipher() {
        try {
            return (Cipher) CryptoRegistry.CIPHER.getInstance("AES/GCM-SIV/NoPadding");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final Object initialValue() {
        return createCipher();
    }
}
