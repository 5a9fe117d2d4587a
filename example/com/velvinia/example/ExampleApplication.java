/*
 * Forwards the host Application's attach, create and configuration-change hooks to the matching
 * FilmApi methods. Each one calls the platform's super method first, so FilmApi is handed an
 * Application whose base context is already attached.
 */
package com.velvinia.example;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.velvinia.band.sdk.FilmApi;

/** The example host's Application: it hands its start to the SDK. */
public class ExampleApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        FilmApi.filmAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FilmApi.filmAppOnCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FilmApi.filmOnConfigurationChanged(this, newConfig);
    }
}
