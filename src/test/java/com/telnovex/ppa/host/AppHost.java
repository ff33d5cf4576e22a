package com.telnovex.ppa.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;

import com.telnovex.ppa.AppDriver;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.users.LoginActivity;
import com.telnovex.ppa.backend.StandInBackend;
import com.telnovex.ppa.data.PPAFactory;
import com.telnovex.ppa.device.DeviceCalendarProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here, run by the README's start command (not one of the tests): starts the
 * stand-in backend, then the app under Robolectric as a device would, PPAApp and then the
 * manifest's launcher activity, followed to the screen it settles on. It prints that screen's
 * visible texts and writes a PNG of it. -Dppa.login=user:password logs in on the login screen;
 * -Dppa.screen names the PNG (default target/screen.png); -Dppa.backend.port fixes the port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() {
        backend = StandInBackend.start(Integer.getInteger(StandInBackend.PORT_PROPERTY, 0));
        System.setProperty(PPAFactory.BASE_URL_PROPERTY, backend.baseUrl());
        System.out.println("Stand-in backend on " + backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void run() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(DeviceCalendarProvider.class, CalendarContract.AUTHORITY);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = settleOn(AppDriver.start(launch, backend));
        String login = System.getProperty("ppa.login");
        if (login != null && screen instanceof LoginActivity) {
            String[] credentials = login.split(":", 2);
            ((EditText) screen.findViewById(R.id.username_edit)).setText(credentials[0]);
            ((EditText) screen.findViewById(R.id.pass_edit)).setText(credentials.length > 1 ? credentials[1] : "");
            screen.findViewById(R.id.login_btn).performClick();
            screen = settleOn(screen);
        }
        AppDriver.settle(2000);
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppDriver.visibleTexts(screen)) {
            System.out.println("  " + text.replace("\n", "\n  "));
        }
        File png = new File(System.getProperty("ppa.screen", "target/screen.png"));
        writePng(screen.getWindow().getDecorView(), png);
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Follows the activities the app starts until one stays for five seconds.
     */
    private static Activity settleOn(Activity screen) {
        for (int waited = 0; waited < 5000; waited += 100) {
            if (shadowOf(screen).peekNextStartedActivity() != null) {
                return settleOn(AppDriver.follow(screen, backend));
            }
            AppDriver.settle(100);
        }
        return screen;
    }

    private static void writePng(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
