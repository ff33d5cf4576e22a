/*
 * An Application subclass that publishes itself through the static app() once onCreate runs, and
 * builds one API service and one navigator for the rest of the app to share.
 */
package com.telnovex.ppa.app;

import android.app.Application;

import com.telnovex.ppa.data.PPAFactory;
import com.telnovex.ppa.data.PPAService;
import com.telnovex.ppa.navigator.Navigator;
import com.telnovex.ppa.navigator.PPANavigator;

public class PPAApp extends Application {

    private static PPAApp context;
    private PPAService ppaService;
    private PPANavigator navigator;

    @Override
    public void onCreate() {
        super.onCreate();
        // app() returns null until this assignment has run.
        context = this;
        ppaService = PPAFactory.create();
        navigator = new Navigator();
    }

    public static PPAApp app() {
        return context;
    }

    public PPAService service() {
        // If the field is null, each call builds a fresh service instead of caching it.
        return ppaService == null ? PPAFactory.create() : ppaService;
    }

    public PPANavigator getNavigator() {
        return navigator;
    }
}
