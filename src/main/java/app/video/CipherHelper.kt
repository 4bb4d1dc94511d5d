/*
 * Each instance builds one AES cipher and sets it up in the constructor for the given mode.
 */
package app.video

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The response cipher of the API protocol: AES/CBC/PKCS5Padding with the protocol's key and IV.
 * The no-arg form decrypts; the server side encrypts with the same key through mode.
 */
class CipherHelper(mode: Int = Cipher.DECRYPT_MODE) {
    val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
        // The key and IV are the UTF-8 bytes of the constants. AES needs a key of 16, 24 or 32
        // bytes and CBC needs a 16-byte IV, or init throws.
        init(mode, SecretKeySpec(KEY.toByteArray(), "AES"), IvParameterSpec(IV.toByteArray()))
    }

    private companion object {
        // Stand-in values: the real key is not in the source.
        const val KEY = "CIPHER_KEY_PLACE"
        const val IV = "CIPHER_IV_PLACE_"
    }
}
