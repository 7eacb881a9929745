/*
 * Wires the app's objects together by hand: one Room database, one Retrofit client for the
 * LanguageTool API, and one repository that combines them with a network monitor. The three use
 * cases all share that one repository, so every read, write and network call goes through the same
 * DAO and API instance. Each container builds its own database handle and HTTP client.
 */
package com.garbenex.grammerly.di

import android.content.Context

import androidx.room.Room

import com.garbenex.grammerly.core.NetworkMonitor
import com.garbenex.grammerly.data.local.AppDatabase
import com.garbenex.grammerly.data.local.WritingDao
import com.garbenex.grammerly.data.remote.LanguageToolApi
import com.garbenex.grammerly.data.repository.WritingRepositoryImpl
import com.garbenex.grammerly.domain.repository.WritingRepository
import com.garbenex.grammerly.domain.usecase.AnalyzeWritingUseCase
import com.garbenex.grammerly.domain.usecase.RewriteTextUseCase
import com.garbenex.grammerly.domain.usecase.SaveHistoryUseCase

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AppContainer(context: Context) {
    /**
     * If the schema version changes and no migration is given, Room drops and recreates the
     * tables, so saved data is lost instead of the app crashing.
     */
    private val db = Room.databaseBuilder(
        context,
        AppDatabase::class.java,
        "polish.db"
    ).fallbackToDestructiveMigration().build()

    /**
     * Calls wait up to 20 seconds to connect and 30 seconds to read; BASIC logging records request
     * lines and response codes, not bodies. The system property grammerly.languagetool.url can point
     * it at another LanguageTool server, such as one on this machine.
     */
    private val api: LanguageToolApi = Retrofit.Builder()
        .baseUrl(System.getProperty("grammerly.languagetool.url", "https://api.languagetool.org/"))
        .client(
            OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC })
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(LanguageToolApi::class.java)

    /**
     * The monitor gets the same context the container was given.
     */
    val repository: WritingRepository = WritingRepositoryImpl(
        dao = db.writingDao(),
        api = api,
        networkMonitor = NetworkMonitor(context)
    )
    /**
     * Kotlin initializes properties in declaration order, so these must stay below repository;
     * moved above it, they would receive null.
     */
    val analyzeWriting = AnalyzeWritingUseCase(repository)
    val rewriteText = RewriteTextUseCase(repository)
    val saveHistory = SaveHistoryUseCase(repository)
}
