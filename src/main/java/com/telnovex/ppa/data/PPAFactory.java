package com.telnovex.ppa.data;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the PPAService. The base URL is the system property "ppa.api.url" (the backend on this
 * machine by default), and callbacks are delivered on the main thread.
 */
public class PPAFactory {

    public static final String BASE_URL_PROPERTY = "ppa.api.url";
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    public static PPAService create() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
        return retrofit.create(PPAService.class);
    }
}
