package com.zaldenia.flashcards.data

import androidx.annotation.Keep

//параметры запроса
@Keep
data class GptParams(
	val model: String = "gpt-4o-mini"
	, val messages: List<GptMessage>
	, val temperature: Double = 1.0
	, val max_tokens: Int = 256 // ! Максимальное число токенов для ответа
	, val top_p: Double = 1.0
	, val frequency_penalty: Int = 0
	, val presence_penalty: Int = 0
)
