/*
 * Stores the running Application in a static field when the process creates it, so code without a
 * Context can reach it; the field stays null until onCreate has run.
 */
package com.talrotro.mall;

import android.app.Application;

/**
 * The app's Application; MainActivity binds the drawer service through it.
 */
public class MyApplication extends Application {

    public static MyApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
