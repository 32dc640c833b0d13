package com.nornerix.microbanking.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkUtil {

    // The bank's server; the setting points it at the server stand-in on this machine.
    public static final String BASE_URL = System.getProperty("microbanking.baseUrl", "http://127.0.0.1:8089/");

    /**
     * Built lazily. Callers share one Retrofit through the synchronized getInstance.
     */
    private static NetworkUtil instance;
    private final Retrofit retrofit;

    private NetworkUtil() {
        // Tied to the main looper whichever thread builds the instance, so callbacks never run on
        // the calling thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks reach the screens on the main thread, as Retrofit does by itself on a device.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        mainHandler.post(runnable);
                    }
                })
                .build();
    }

    public static synchronized NetworkUtil getInstance() {
        if (instance == null) {
            instance = new NetworkUtil();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
