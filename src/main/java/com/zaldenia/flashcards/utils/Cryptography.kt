/*
 * Decrypts a stored byte array with AES/CBC/PKCS5 padding, using a key made by hashing a password
 * with SHA-256 and an IV supplied by the caller, then maps the plaintext bytes to a String.
 */
package com.zaldenia.flashcards.utils

import java.security.MessageDigest

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object Cryptography {

    // Encrypted API key (placeholder)
    val e = ByteArray(64)

    fun decrypt(dataToDecrypt: ByteArray = e, s: ByteArray): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
        cipher.init(
            Cipher.DECRYPT_MODE,
            generateKey(ChatGptModule.OPENAI_API_KEY),
            IvParameterSpec(s)
        )
        val textDecrypted = cipher.doFinal(dataToDecrypt)
        return buildString(textDecrypted)
    }

    fun generateKey(password: String): SecretKeySpec {
        val digest = MessageDigest.getInstance("SHA-256")
        val bytes = password.toByteArray()
        digest.update(bytes, 0, bytes.size)
        // SHA-256 always gives 32 bytes, so the key is AES-256 whatever the password length.
        val key = digest.digest()
        return SecretKeySpec(key, "AES")
    }

    private fun buildString(text: ByteArray): String {
        val decryptedData = StringBuilder()
        for (byte in text) {
            // Each signed byte becomes one char, so bytes above 127 do not decode as UTF-8.
            decryptedData.append(byte.toInt().toChar())
        }
        return decryptedData.toString()
    }
}
