/*
 * AEAD primitive that accepts only 32-byte keys and builds a new KeyedCipher for each encrypt
 * call. It reports AeadConstants.OUTPUT_PREFIX as its output prefix.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

public final class KeyedAeadFactory implements AeadPrimitive {
    @Override
    public final byte[] getOutputPrefix() {
        return AeadConstants.OUTPUT_PREFIX;
    }

    @Override
    public final byte[] encrypt(byte[] keyData, byte[] nonce, byte[] aadBytes, byte[] plaintext) throws GeneralSecurityException {
        // Any other key length throws before a cipher is made; the message states the expected
        // length, not the one received.
        if (keyData.length != 32) {
            throw new InvalidAlgorithmParameterException("Unexpected key length: 32");
        }

        return new KeyedCipher(keyData).encrypt(nonce, aadBytes, plaintext);
    }

    @Override
    public final int getKeySize() {
        return 32;
    }
}
