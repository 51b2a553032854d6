/*
 * Base class for the app's Robolectric tests. Before each test it clears the held key id and API
 * key and starts the StandInServer servers; after each test it stops them unless a test already
 * has. startApp launches through AppLauncher and sets app and translator. The helpers that act on
 * the screen idle the main looper, so work the action posted has run before the test reads a view.
 */
package com.tellezo.tetoen.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.tellezo.tetoen.Helper.ContentStorage;
import com.tellezo.tetoen.R;
import com.tellezo.tetoen.launcher.AppLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Starts the stand-in servers and the app as AppLauncher does, and acts as its user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    StandInServer servers;
    /**
     * A test that stops the servers itself clears this flag, so stopServers does not stop them a
     * second time.
     */
    boolean serversRunning;
    ActivityController<? extends Activity> app;
    TranslatorActivity translator;

    @Before
    public void startServers() throws Exception {
        // Cleared before each launch so the app starts without a key id or API key held.
        ContentStorage.keyId = null;
        ContentStorage.apiKey = null;
        servers = new StandInServer().start();
        serversRunning = true;
    }

    @After
    public void stopServers() {
        if (serversRunning) servers.stop();
        serversRunning = false;
    }

    /**
     * Must run before any helper that reads app or translator. If the launch lands on another
     * activity, the cast throws. If the launch starts none, app is null and get throws.
     */
    TranslatorActivity startApp() throws Exception {
        app = AppLauncher.startApp();
        return translator = (TranslatorActivity) app.get();
    }

    /** Closes the app as the system does, history saved on the way. */
    void closeApp() {
        app.pause().stop().destroy();
    }

    /**
     * Runs what is due on the main looper now without moving the clock, so delayed messages stay
     * queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * AppLauncher runs AsyncTask work inline, so the request and its result are done before
     * click's idle returns.
     */
    String translate(String input) {
        ((TextView) translator.findViewById(R.id.translate_txt)).setText(input);
        click(translator, R.id.button);
        return text(translator, R.id.result_txt);
    }

    /** Picks a drawer item and starts the screen it asks for, if any. */
    ActivityController<? extends Activity> fromDrawer(int itemId) throws Exception {
        ((NavigationView) translator.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        idle();
        // startNext returns null when the item asked for no activity of the app. The intent stays
        // queued for the test to read.
        return AppLauncher.startNext(app);
    }

    /** Back on a screen the translator started: it finishes, its result goes back, the translator resumes. */
    void back(ActivityController<? extends Activity> screen, boolean forResult) {
        Activity activity = screen.get();
        // Skips the back press when the screen has already finished itself, so onBackPressed is
        // not sent twice.
        if (!activity.isFinishing()) activity.onBackPressed();
        screen.pause();
        if (forResult) {
            Intent request = activity.getIntent();
            // Hands the screen's result code and data to the translator, matched to the intent
            // that started the screen.
            shadowOf(translator).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        // The translator restarts and resumes before the finished screen is stopped and destroyed.
        app.restart().resume();
        screen.stop().destroy();
        idle();
    }
}
