package com.zaldenia.flashcards.data

import androidx.annotation.Keep

//ответ сервера
@Keep
data class ResponseGpt(
	val choices: List<Choice> = listOf()
	, val error: ResponseError? = null
	, val usage: Usage
)
