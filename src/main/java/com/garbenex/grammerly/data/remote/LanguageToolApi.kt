package com.garbenex.grammerly.data.remote

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * LanguageTool's HTTP API; field names follow the JSON that LanguageTool sends.
 */
interface LanguageToolApi {
    @FormUrlEncoded
    @POST("v2/check")
    suspend fun check(@Field("text") text: String, @Field("language") language: String): CheckResponse
}

data class CheckResponse(val matches: List<Match>)

data class Match(
    val message: String,
    val shortMessage: String,
    val offset: Int,
    val length: Int,
    val replacements: List<Replacement>,
    val rule: Rule
)

data class Replacement(val value: String)

data class Rule(val category: Category)

data class Category(val id: String, val name: String)
