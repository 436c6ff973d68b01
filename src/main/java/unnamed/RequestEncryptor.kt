/*
 * Encrypts a JSON string with AES-GCM for sending. The key is derived from a key string, and the
 * result is returned as one Base64 string.
 */
package unnamed

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts a request body: AES-GCM under the SHA-256 of the key, sent as Base64 of the 12-byte
 * IV followed by the ciphertext.
 */
object RequestEncryptor {
    fun encrypt(json: String, key: String): String {
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        // SHA-256 gives 32 bytes, so any key string yields an AES-256 key. toByteArray encodes the
        // string as UTF-8.
        val secret = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray()), "AES")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secret, GCMParameterSpec(128, iv))
        // For example, a 20-byte JSON body gives 12 + 20 + 16 = 48 bytes, which encode to 64
        // Base64 characters.
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(json.toByteArray(Charsets.UTF_8)))
    }
}
