package com.belsaren.young;

import android.app.AlarmManager;

import com.belsaren.young.ac.base.SplashScreen;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.io.InputStream;

import yuku.afw.App;
import yuku.alkitab.model.Version;

public class MyApplication extends App {
    /**
     * The bundled version in src/main/assets.
     */
    static final String VERSION_ASSET = "kjv.txt";

    @Override
    public void onCreate() {
        super.onCreate();
        // The daily reminders' alarm service, there also when a reminder opens the app in a new process.
        SplashScreen.amVerse = (AlarmManager) getSystemService(ALARM_SERVICE);
        // What the libraries' init providers do where manifests are merged.
        FacebookSdk.sdkInitialize(this);
        FirebaseApp.initializeApp(this);
        try (InputStream in = getAssets().open(VERSION_ASSET)) {
            S.activeVersion = Version.read(in);
        } catch (IOException e) {
            throw new RuntimeException("cannot read " + VERSION_ASSET, e);
        }
    }
}
