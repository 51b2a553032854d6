/*
 * Tests the translator screen end to end against the servers AppTestBase starts. It covers the
 * launcher's timed hand-off, translations filling the output and leading the history, and the key
 * refresh after a refusal. It also covers server failures, empty input, lost network, the daily
 * character quota and its reset, JSON parsing, the direction swap, speech out and in, and copy,
 * paste, clear and share. Two tests send requests to their own HttpServer by changing a
 * ContentStorage URL, and restore it in finally.
 */
package com.tellezo.tetoen.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.tellezo.tetoen.Helper.ContentStorage;
import com.tellezo.tetoen.Helper.NetworkUtils;
import com.tellezo.tetoen.PrefUtils;
import com.tellezo.tetoen.R;
import com.tellezo.tetoen.launcher.AppLauncher;
import com.tellezo.tetoen.model.HistoryItem;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class TranslatorActivityTest extends AppTestBase {

    @Test
    public void launcherLeavesForTheTranslatorThreeSecondsAfterTheAdFailsUnlessLeftBefore() throws Exception {
        // Builds the manifest's launcher activity directly, not through AppLauncher, so the clock
        // can be stepped by hand.
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends android.app.Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        // At 2.9 seconds nothing has been started; 0.2 seconds more, 3.1 in all, and the
        // translator has been asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(application).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(TranslatorActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());

        // The first run's request was taken off the queue above, so the null check below sees only
        // what this second launcher, left with back and destroyed, starts in fifteen seconds.
        ActivityController<? extends android.app.Activity> splash = Robolectric.buildActivity(launcher, launch).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNull(shadowOf(application).peekNextStartedActivity());
    }

    @Test
    public void translationComesBackInTheOutputAndLeadsTheHistory() throws Exception {
        startApp();
        assertEquals("English", text(translator, R.id.translator_lbl_fromlang));
        assertEquals("Telugu", text(translator, R.id.translator_lbl_tolang));
        assertEquals("నమస్కారం ప్రపంచం", translate("Hello World"));
        assertEquals("నేను ఇల్లు", translate("i house"));
        // The newest translation comes first. HistoryItem equality compares both texts and the
        // flag, which is true for these English-to-Telugu translations.
        assertEquals(Arrays.asList(new HistoryItem("i house", "నేను ఇల్లు", true),
                new HistoryItem("Hello World", "నమస్కారం ప్రపంచం", true)), TranslatorActivity.history);
    }

    @Test
    public void refusedKeyIsRefreshedAndTheRetrySucceeds() throws Exception {
        startApp();
        String keyId = ContentStorage.keyId;
        // The server refuses this key. TranslationApi.fetch turns the non-200 status into "error",
        // and a new key id and key are fetched before the retry succeeds.
        ContentStorage.apiKey = "expired";
        assertEquals("మంచి ఉదయం", translate("good morning"));
        assertNotEquals(keyId, ContentStorage.keyId);
        assertNotEquals("expired", ContentStorage.apiKey);
    }

    @Test
    public void withTheServersDownTheKeyFetchFailsAndTheTranslatorSaysSo() throws Exception {
        // With the servers stopped before launch the key fetch fails. Clearing the flag keeps
        // stopServers from stopping them again.
        servers.stop();
        serversRunning = false;
        startApp();
        assertEquals("", translate("hello"));
        assertEquals("Something Wrong With Server.", toast());
        assertTrue(TranslatorActivity.history.isEmpty());
    }

    @Test
    public void aBrokenOrTwiceRefusedTranslationIsReportedNotTakenForTheLastOne() throws Exception {
        // A one-element array lets the handler lambda read a status that the test changes later.
        int[] status = {200};
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String address = ContentStorage.serverUrl;
        try {
            startApp();
            // A first good translation, whose result must stay in the output and be the only
            // history entry.
            translate("hello");
            // From here the translation server answers with HTML. With status 200 the body cannot
            // be parsed, so the output keeps the earlier result and a server error is shown.
            ContentStorage.serverUrl = "http://localhost:" + server.getAddress().getPort() + "/?";
            assertEquals("నమస్కారం", translate("tree"));
            assertEquals("Something Wrong With Server.", toast());
            ShadowToast.reset();
            // A 401 refuses both the request and its retry after a key refresh; that is reported
            // as a server error too.
            status[0] = 401;
            translate("water");
            assertEquals("Something Wrong With Server.", toast());
        } finally {
            ContentStorage.serverUrl = address;
            server.stop(0);
        }
        assertEquals(Arrays.asList(new HistoryItem("hello", "నమస్కారం", true)), TranslatorActivity.history);
    }

    @Test
    public void emptyInputAndNoNetworkAreRefused() throws Exception {
        startApp();
        // Whitespace-only input counts as empty.
        translate("   ");
        assertEquals("Write Something to Translate.", toast());
        // Marks both WIFI and MOBILE disconnected.
        AppLauncher.setNetwork(false);
        translate("hello");
        assertEquals("Please Check Your Internet Connection...!!", toast());
        assertTrue(TranslatorActivity.history.isEmpty());
    }

    @Test
    public void dailyQuotaRefusesATextPastItAndResetsOnANewDate() throws Exception {
        startApp();
        // Starting the count at 4989, "hello world" (11 characters) is allowed and brings it to
        // exactly 5000. "tree" (4 more) would go past 5000, so it is refused and the output keeps
        // the earlier result.
        PrefUtils.saveInt("TRANSLATE_CHARACTER_COUNT", 4989, translator);
        assertEquals("నమస్కారం ప్రపంచం", translate("hello world"));
        assertEquals(5000, PrefUtils.getInt("TRANSLATE_CHARACTER_COUNT", translator));
        translate("tree");
        assertEquals("Character limit per day is 5000 characters.\n Daily Limit Exceeded..!!", toast());
        assertEquals("నమస్కారం ప్రపంచం", text(translator, R.id.result_txt));

        closeApp();
        // A stored date other than today, read at the next launch, resets the count to 0 and
        // stores today's date. The date uses the format NetworkUtils.formattedDate holds after
        // getCurrentDateTime.
        PrefUtils.saveString("TODAY_DATE", "01-Jan-2000", translator);
        startApp();
        assertEquals(0, PrefUtils.getInt("TRANSLATE_CHARACTER_COUNT", translator));
        NetworkUtils.getCurrentDateTime();
        assertEquals(NetworkUtils.formattedDate, PrefUtils.getString("TODAY_DATE", translator));
        assertEquals("చెట్టు", translate("tree"));
    }

    @Test
    public void translationParseTakesTheFirstTextAndRejectsBrokenJson() throws Exception {
        startApp();
        // The first entry of the text array is returned; an empty array gives an empty string, and
        // JSON without the code and lang fields gives null.
        assertEquals("a", translator.parseTranslation("{\"code\":200,\"lang\":\"en-te\",\"text\":[\"a\",\"b\"]}"));
        assertEquals("", translator.parseTranslation("{\"code\":200,\"lang\":\"en-te\",\"text\":[]}"));
        assertNull(translator.parseTranslation("{\"text\":[\"a\"]}"));
    }

    @Test
    public void swapFlipsTheLabelsClearsThePanesAndTranslatesTheOtherWay() throws Exception {
        startApp();
        translate("hello");
        // The swap flips both labels and clears both panes. Translation then runs from Telugu to
        // English, and a second swap puts English back as the source.
        click(translator, R.id.translator_rel_selecttranslate);
        assertEquals("Telugu", text(translator, R.id.translator_lbl_fromlang));
        assertEquals("English", text(translator, R.id.translator_lbl_tolang));
        assertEquals("", text(translator, R.id.translate_txt));
        assertEquals("", text(translator, R.id.result_txt));
        assertEquals("hello world", translate("నమస్కారం ప్రపంచం"));
        click(translator, R.id.translator_rel_selecttranslate);
        assertEquals("English", text(translator, R.id.translator_lbl_fromlang));
        assertEquals("నీరు", translate("water"));
    }

    @Test
    public void speakerReadsTheInputAndTheIconTogglesSpeakingNewResults() throws Exception {
        startApp();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        ImageView icon = translator.findViewById(R.id.translator_img_output_speech);
        // The engine AppLauncher sent the successful init to; its language is set to hi_IN.
        assertEquals(new Locale("hi", "IN"), tts.getCurrentLanguage());
        // Before any result, the output speaker only shows a toast.
        click(translator, R.id.translator_img_output_speech);
        assertEquals("There is no translated text for speak.", toast());

        translate("hello");
        click(translator, R.id.translator_rel_input_speack);
        assertEquals("hello", tts.getLastSpokenText());
        // The first tap turns auto-speaking on (the result_mic_on icon), so the next result is
        // spoken. The second tap turns it off, so the following result is not spoken and the
        // cleared text stays null.
        click(translator, R.id.translator_img_output_speech);
        assertEquals(R.drawable.result_mic_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        translate("tree");
        assertEquals("చెట్టు", tts.getLastSpokenText());
        click(translator, R.id.translator_img_output_speech);
        assertEquals(R.drawable.result_mic_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tts.clearLastSpokenText();
        translate("water");
        assertNull(tts.getLastSpokenText());
    }

    @Test
    public void recognizerListensInTheSourceLanguageAndItsFirstResultFillsTheInput() throws Exception {
        startApp();
        click(translator, R.id.translator_rel_input_speech);
        ShadowActivity.IntentForResult asked = shadowOf(translator).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals("en_US", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("good morning", "good mourning")));
        // The first of the returned candidates fills the input. After a swap the recognizer is
        // asked for te-IN.
        shadowOf(translator).receiveResult(asked.intent, android.app.Activity.RESULT_OK, heard);
        assertEquals("good morning", text(translator, R.id.translate_txt));

        click(translator, R.id.translator_rel_selecttranslate);
        click(translator, R.id.translator_rel_input_speech);
        assertEquals("te-IN", shadowOf(translator).getNextStartedActivityForResult().intent
                .getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void copyPasteClearAndShare() throws Exception {
        startApp();
        translate("hello");
        click(translator, R.id.translator_rel_output_share);
        Intent chooser = shadowOf(translator).getNextStartedActivity();
        // The share text is the title, a blank line, the input, the result, then two line breaks.
        assertEquals("Telugu English Translator\n\nhello\nనమస్కారం\n\n",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // Copy puts the result on the clipboard. The clear button empties both panes, copying
        // empty input shows a toast, and paste brings the copied result back.
        click(translator, R.id.translator_rel_output_copy);
        ClipboardManager clipboard = (ClipboardManager) translator.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("నమస్కారం", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(translator, R.id.translator_rel_input_help);
        assertEquals("", text(translator, R.id.translate_txt));
        assertEquals("", text(translator, R.id.result_txt));
        click(translator, R.id.translator_rel_input_copy);
        assertEquals("Nothing to Copy", toast());
        click(translator, R.id.translator_rel_input_paste);
        assertEquals("నమస్కారం", text(translator, R.id.translate_txt));
        // A clip holding only a URI is pasted as the URI's text.
        clipboard.setPrimaryClip(ClipData.newRawUri("Link", Uri.parse("https://example.com/tree")));
        click(translator, R.id.translator_rel_input_help);
        click(translator, R.id.translator_rel_input_paste);
        assertEquals("https://example.com/tree", text(translator, R.id.translate_txt));
    }
}
