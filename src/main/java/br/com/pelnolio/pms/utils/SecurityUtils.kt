/*
 * Encrypts text to bytes with AES/CBC under a fixed key, and decrypts it again.
 */
package br.com.pelnolio.pms.utils

import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts exported state reports (AES, the random IV first) so that only the app reads them.
 */
object SecurityUtils {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_SIZE = 16

    /**
     * The SHA-256 digest of a fixed string serves as a 32-byte AES key, the same for both
     * directions.
     */
    private val key = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest("br.com.pelnolio.pms".toByteArray()), "AES")

    fun encrypt(json: String): ByteArray {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv)) }
        // Output is 16 random IV bytes followed by the CBC ciphertext of the UTF-8 text.
        return iv + cipher.doFinal(json.toByteArray(Charsets.UTF_8))
    }

    fun decrypt(bytes: ByteArray): String {
        val cipher = Cipher.getInstance(TRANSFORMATION).apply {
            init(Cipher.DECRYPT_MODE, key, IvParameterSpec(bytes.copyOfRange(0, IV_SIZE)))
        }
        // Decrypts everything after the IV prefix; input whose length or padding does not fit
        // makes doFinal throw.
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
    }
}
