/*
 * Checks the translator's drawer, dialogs and settings as a user meets them. Drawer items open the
 * app's screens or hand intents to other apps. A low rating is mailed and the rating is offered
 * only once. The chosen text size reaches the panes and the history rows. The keyboard preference
 * keeps the soft keyboard shut while Telugu is the source. find searches a dialog's views by type
 * and text, and touch sends a single ACTION_UP.
 */
package com.tellezo.tetoen.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tellezo.tetoen.R;
import com.tellezo.tetoen.launcher.AppLauncher;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class NavigationTest extends AppTestBase {

    /**
     * Depth-first search for the first view of the given type whose text, when text is given,
     * equals it; null when nothing matches. Matching on text casts to TextView, so text suits only
     * TextView types.
     */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void drawerOpensTheScreensAndSharesAndMails() throws Exception {
        startApp();
        assertEquals(DictionaryActivity.class, fromDrawer(R.id.dictionary_nav).get().getClass());
        // startNext pauses and stops the translator each time; the dictionary and history screens
        // are left open.
        assertEquals(TranslatorHistory.class, fromDrawer(R.id.history_nav).get().getClass());
        ActivityController<? extends Activity> settings = fromDrawer(R.id.setting_nav);
        assertEquals(SettingsActivity.class, settings.get().getClass());
        back(settings, false);
        assertTrue(settings.get().isFinishing());

        // Share and feedback start activities outside the app, so startNext returns null and their
        // intents are read from the translator's shadow.
        fromDrawer(R.id.share);
        Intent chooser = shadowOf(translator).getNextStartedActivity();
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.tellezo.tetoen"));
        fromDrawer(R.id.feedback);
        assertEquals("mailto:feedback@example.com", shadowOf(translator).getNextStartedActivity().getDataString());
    }

    @Test
    public void lowRatingSendsTheFeedbackWithTheDeviceAndIsNotAskedAgain() throws Exception {
        startApp();
        fromDrawer(R.id.rate_us);
        // The rating dialog is the latest one shown. Its bar and field are found by type and its
        // button by its text.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, RatingBar.class, null).setRating(2);
        find(dialog, EditText.class, null).setText("More words please");
        find(dialog, TextView.class, "Submit").performClick();
        Intent mail = shadowOf(translator).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        // The mail body is the typed feedback, a blank line, then the device details.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("More words please\n\nDevice Manufacturer : "));

        // Once feedback has been submitted, picking rate us again only shows a toast.
        fromDrawer(R.id.rate_us);
        assertEquals("Already Submitted", toast());
    }

    @Test
    public void chosenTextSizeIsWrittenBackAndSizesThePanesAndHistoryRows() throws Exception {
        startApp();
        translate("hello");
        ActivityController<? extends Activity> settings = fromDrawer(R.id.setting_nav);
        SettingsActivity.textSizePreference.setValue("26");
        // Idles so what the preference change posted has run before the stored value and the
        // summary are read.
        idle();
        assertEquals("26", PreferenceManager.getDefaultSharedPreferences(translator).getString("listPref", ""));
        assertEquals("26", SettingsActivity.textSizePreference.getSummary().toString());
        back(settings, false);
        // The stored size is in sp, so the expected pixel size is 26 times scaledDensity. The
        // panes are checked after back has resumed the translator.
        float size = 26 * translator.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(size, ((TextView) translator.findViewById(R.id.translate_txt)).getTextSize(), 0.01);
        assertEquals(size, ((TextView) translator.findViewById(R.id.result_txt)).getTextSize(), 0.01);

        // The earlier translation of "hello" put one row in the history, at position 0, and its
        // input text must have the same size.
        click(translator, R.id.history_relative);
        Activity history = AppLauncher.startNext(app).get();
        View row = ((RecyclerView) history.findViewById(R.id.recycle)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(size, ((TextView) row.findViewById(R.id.input_txt_history)).getTextSize(), 0.01);
    }

    @Test
    public void keyboardPreferenceKeepsTheKeyboardShutForTelugu() throws Exception {
        startApp();
        InputMethodManager keyboard = (InputMethodManager) translator.getSystemService(Context.INPUT_METHOD_SERVICE);
        touch(translator.findViewById(R.id.translate_txt));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        // commit writes synchronously, so the preference is in place before the next touch.
        PreferenceManager.getDefaultSharedPreferences(translator).edit().putBoolean("keyboard_state", true).commit();
        // With the preference on, swapping to Telugu as the source keeps the keyboard shut on
        // touch; swapping back to English shows it again.
        click(translator, R.id.translator_rel_selecttranslate);
        touch(translator.findViewById(R.id.translate_txt));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        click(translator, R.id.translator_rel_selecttranslate);
        touch(translator.findViewById(R.id.translate_txt));
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }

    static void touch(View view) {
        // Down time and event time are equal, and the point (1, 1) is in the view's coordinates.
        // Idling afterwards lets what the touch posted run.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }
}
