package com.tellezo.tetoen.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import standin.StandInServer;

/**
 * Not a test: starts the app as Android would, under Robolectric, with the stand-in servers
 * running, and prints the texts on the screen it lands on. Run with: mvn -q test-compile exec:exec@launch
 * Its static methods play the host's part for the tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StandInServer servers = new StandInServer().start();
        try {
            Activity landed = startApp().get();
            System.out.println("Landed on " + landed.getClass().getName());
            printScreen();
        } finally {
            servers.stop();
        }
    }

    /**
     * The device's part and the system's: a connected WIFI network with its type name, the
     * manifest's MAIN/LAUNCHER activity started, its delays passed on the clock, the activity it
     * starts started in turn, the speech engine's init delivered. AsyncTask work runs inline.
     */
    public static ActivityController<? extends Activity> startApp() throws Exception {
        setNetwork(true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<? extends Activity> splash = start(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        ActivityController<? extends Activity> landed = startNext(splash);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        return landed;
    }

    /**
     * Starts the activity the app last asked for, as the system would: the one that asked is
     * paused, then stopped, and destroyed if it finished. Null if it asked for none of its own
     * (what it asks of other apps stays for the caller to read).
     */
    public static ActivityController<? extends Activity> startNext(ActivityController<? extends Activity> from)
            throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(application).peekNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        shadowOf(application).getNextStartedActivity();
        from.pause();
        ActivityController<? extends Activity> started = start(next);
        from.stop();
        if (from.get().isFinishing()) from.destroy();
        return started;
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Connects the device to a WIFI network with its type name, or drops every network. */
    public static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                    type, 0, true, state);
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(cm).setNetworkInfo(type, info);
        }
    }

    /** Prints the texts shown in every window, hints marked. */
    public static void printScreen() {
        WindowManagerGlobal wmg = WindowManagerGlobal.getInstance();
        for (String name : wmg.getViewRootNames()) {
            View root = wmg.getRootView(name);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            System.out.println("--- " + (lp.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? "activity" : "dialog")
                    + " window " + lp.getTitle());
            print(root);
        }
    }

    private static void print(View v) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (tv.length() > 0) System.out.println(tv.getText());
            else if (tv.getHint() != null) System.out.println("[hint] " + tv.getHint());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
        }
    }
}
