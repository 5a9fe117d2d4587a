/*
 * Holds one lazily created AppLifeComponent that relays Activity and Application lifecycle
 * callbacks to an IAppLife obtained from ComponentFactory. bindAppLife must run first: until it
 * does, or if the factory yields null, appLife stays null and each dispatch method returns without
 * doing anything. Arguments are passed through unchanged, and nothing is returned or recorded
 * here.
 */
package com.velvinia.band.components;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.velvinia.band.face.IAppLife;
import com.velvinia.band.manager.ComponentFactory;

/** Forwards lifecycle events to the bound IAppLife implementation, if any. */
public class AppLifeComponent {

    /**
     * Created on the first getInstance call; later calls return that same object.
     */
    private static AppLifeComponent instance;

    private IAppLife appLife;

    public static AppLifeComponent getInstance(){
        if (instance == null)
            instance = new AppLifeComponent();
        return instance;
    }

    public void dispatchCreate(Activity activity) {
        if (appLife == null) return;

        appLife.onCreate(activity);
    }

    public void bindAppLife(){
        // Requests the component under key 5 and casts it. A null result leaves appLife null, and
        // an object not implementing IAppLife makes the cast throw ClassCastException. Calling
        // this again replaces the earlier binding.
        appLife = (IAppLife) ComponentFactory.getInstance().initComponent(5);
    }

    public void dispatchRestart(Activity activity) {
        if (appLife == null) return;

        appLife.onRestart(activity);
    }

    public void dispatchStart(Activity activity) {
        if (appLife == null) return;

        appLife.onStart(activity);
    }

    public void dispatchResume(Activity activity) {
        if (appLife == null) return;

        appLife.onResume(activity);
    }

    public void dispatchStop(Activity activity) {
        if (appLife == null) return;

        appLife.onStop(activity);
    }

    public void dispatchPause(Activity activity) {
        if (appLife == null) return;

        appLife.onPause(activity);
    }

    public void dispatchNewIntent(Activity activity, Intent intent) {
        if (appLife == null) return;

        appLife.onNewIntent(activity, intent);
    }

    public void dispatchDestroy(Activity activity) {
        if (appLife == null) return;

        appLife.onDestroy(activity);
    }

    /**
     * requestCode, resultCode and data are forwarded as received, with no filtering by code.
     */
    public void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (appLife == null) return;

        appLife.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void dispatchRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (appLife == null) return;

        appLife.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void dispatchBackPressed() {
        if (appLife == null) return;

        appLife.onBackPressed();
    }

    /**
     * Like the Activity dispatchers, this is silent when nothing is bound, so an early Application
     * callback is dropped rather than queued.
     */
    public void dispatchAppCreate(Application application) {
        if (appLife == null) return;

        appLife.appOnCreate(application);
    }

    public void dispatchAppAttachBaseContext(Application application, Context base) {
        if (appLife == null) return;

        appLife.appAttachBaseContext(application, base);
    }

    public void dispatchConfigurationChanged(Application application, Configuration newConfig){
        if (appLife == null) return;

        appLife.onConfigurationChanged(application, newConfig);
    }
}
