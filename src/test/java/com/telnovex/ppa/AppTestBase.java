package com.telnovex.ppa;

import com.telnovex.ppa.backend.StandInBackend;
import com.telnovex.ppa.data.PPAFactory;
import com.telnovex.ppa.utils.UserPreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app under Robolectric against the stand-in backend, started in-process on a free port
 * before the app is created (PPAApp builds its service from the ppa.api.url setting).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInBackend backend;

    @BeforeClass
    public static void startBackend() {
        backend = StandInBackend.start(0);
        System.setProperty(PPAFactory.BASE_URL_PROPERTY, backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(PPAFactory.BASE_URL_PROPERTY);
    }

    /**
     * Leaves the app logged in as a seeded user, as a past login would have.
     */
    protected static void signIn(String login) {
        UserPreferences.saveUserToken(backend.tokenFor(login));
        UserPreferences.userLoggedIn(true);
    }
}
