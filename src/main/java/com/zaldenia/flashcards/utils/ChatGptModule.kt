/*
 * Sends a system prompt and a user prompt as one chat completion request over OkHttp and returns
 * the text of the first reply choice. Gson serializes GptParams as the body, and the bearer token
 * comes from Cryptography.decrypt with S as its IV. Any exception while building, sending or
 * parsing gives null.
 */
package com.zaldenia.flashcards.utils

import com.google.gson.Gson
import com.zaldenia.flashcards.data.GptMessage
import com.zaldenia.flashcards.data.GptParams
import com.zaldenia.flashcards.data.ResponseGpt
import com.zaldenia.flashcards.data.Role

import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class ChatGptModule {
    /**
     * Connect and read allow 60 seconds each and writes 120, so a slow reply ends in a timeout
     * exception, which the catch below turns into null.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    private fun buildRequest(params: GptParams): Request {

        val mediaType = "application/json; charset=utf-8".toMediaType()
        val body = Gson().toJson(params).toRequestBody(mediaType)

        return Request.Builder()
            .url(OPENAI_API_ENDPOINT)
            .addHeader("Content-Type", "application/json")
            .addHeader("Authorization", "Bearer ${Cryptography.decrypt(s = S)}")
            .post(body)
            .build()
    }

    suspend fun requestGptAutoFlashcardsDescription(
        systemPrompt: String,
        requestPrompt: String
    ): String? {
        val messages = mutableListOf<GptMessage>()

        messages.add(GptMessage(Role.SYSTEM.text, systemPrompt))
        messages.add(GptMessage(Role.USER.text, requestPrompt))

        val params = GptParams(
            messages = messages,
        )
        return try {
            // The key is decrypted while building the request, so its failure also maps to null.
            val request = buildRequest(params)
            // execute() blocks the calling thread even inside this suspend function, and use
            // closes the response once the body has been read.
            client.newCall(request).execute().use { response ->
                val body = response.body?.string()
                // A null body makes Gson return null, so the choices access throws and the catch
                // returns null, while an empty choices list also yields null.
                Gson().fromJson(body, ResponseGpt::class.java).choices.firstOrNull()?.message?.content
            }
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        const val OPENAI_API_ENDPOINT = "https://api.openai.com/v1/chat/completions"
        const val OPENAI_API_KEY = "YOUR_OPENAI_API_KEY"

        // IV used to decrypt the API key (placeholder)
        val S = ByteArray(16)
    }
}
