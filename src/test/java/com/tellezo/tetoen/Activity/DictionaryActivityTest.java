/*
 * Drives the dictionary screen, opened from the translator's drawer, through searching, the rows
 * shown, empty and unknown queries, the direction swap with speech input, and leaving. Rows are
 * read from the RecyclerView's view holders and checked against the static
 * DictionaryActivity.wordList. One test answers the search from its own HttpServer. It points
 * ContentStorage.dictionaryUrl at that server and restores the URL afterwards.
 */
package com.tellezo.tetoen.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tellezo.tetoen.Helper.ContentStorage;
import com.tellezo.tetoen.R;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class DictionaryActivityTest extends AppTestBase {
    Activity dictionary;

    /**
     * While AppLauncher's inline executor is in place, the lookup has finished when click returns.
     */
    void search(String word) {
        ((TextView) dictionary.findViewById(R.id.autocomplete_search)).setText(word);
        click(dictionary, R.id.btn_search);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so asking for
     * such a position throws a NullPointerException.
     */
    String row(int position, int id) {
        View item = ((RecyclerView) dictionary.findViewById(R.id.dict_display_list_recycler))
                .findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsEachTranslationWithItsNumberedMeanings() throws Exception {
        startApp();
        dictionary = fromDrawer(R.id.dictionary_nav).get();
        search("World");
        assertEquals(2, DictionaryActivity.wordList.size());
        assertEquals("World", row(0, R.id.edit_text));
        assertEquals("ప్రపంచం", row(0, R.id.phrase_text));
        assertEquals("1. the earth with all its people and countries", row(0, R.id.meaning_text));
        assertEquals("లోకం", row(1, R.id.phrase_text));

        // two more searches, the second tapped before the first has come back
        List<Runnable> pending = new ArrayList<>();
        // Queues the AsyncTask work instead of running it, so both searches start before either
        // returns. Running the queue in order shows that the list ends up with the later word's
        // two rows, not rows from both searches.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        search("tree");
        search("water");
        pending.forEach(Runnable::run);
        idle();
        assertEquals(2, DictionaryActivity.wordList.size());
        assertEquals("water", row(0, R.id.edit_text));
        assertEquals("నీళ్ళు", row(1, R.id.phrase_text));
    }

    @Test
    public void entriesWithoutAPhraseAreSkippedAndMeaningsAreNumbered() throws Exception {
        // Port 0 lets the system pick a free port. The handler sends the same body whatever path
        // or query it gets.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Three entries: one with no phrase, one with a padded phrase and two meanings (one of
            // them padded), and one with a phrase but no meanings.
            byte[] body = ("{\"tuc\":[{\"meanings\":[{\"text\":\"no phrase\"}]},"
                    + "{\"phrase\":{\"text\":\" పెద్ద \"},\"meanings\":[{\"text\":\" large \"},{\"text\":\"great\"}]},"
                    + "{\"phrase\":{\"text\":\"ఘనమైన\"}}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Restored in finally, so the changed static URL cannot carry into later tests even if
        // launching or searching throws.
        String address = ContentStorage.dictionaryUrl;
        ContentStorage.dictionaryUrl = "http://localhost:" + server.getAddress().getPort() + "/?";
        try {
            startApp();
            dictionary = fromDrawer(R.id.dictionary_nav).get();
            search("big");
        } finally {
            ContentStorage.dictionaryUrl = address;
            server.stop(0);
        }
        // The phrase-less entry is dropped, leaving two rows. position keeps each entry's place in
        // the response counted from one, so the rows hold 2 and 3, not 0 and 1.
        assertEquals(2, DictionaryActivity.wordList.size());
        assertEquals(2, DictionaryActivity.wordList.get(0).position);
        assertEquals("పెద్ద", row(0, R.id.phrase_text));
        // Phrases and meanings are trimmed, and meanings are numbered one per line: " large " and
        // "great" become "1. large\n2. great".
        assertEquals("1. large\n2. great", row(0, R.id.meaning_text));
        assertEquals(3, DictionaryActivity.wordList.get(1).position);
        // A row whose entry has no meanings hides its meaning view.
        assertEquals(View.GONE, ((RecyclerView) dictionary.findViewById(R.id.dict_display_list_recycler))
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.meaning_text).getVisibility());
    }

    @Test
    public void emptyQueryFocusesTheInputAndAnUnknownWordIsReported() throws Exception {
        startApp();
        dictionary = fromDrawer(R.id.dictionary_nav).get();
        // A whitespace-only query counts as empty: no search is made and the input takes focus.
        search("  ");
        assertTrue(dictionary.findViewById(R.id.autocomplete_search).hasFocus());
        search("xyz");
        assertEquals("There is No Word of Name xyz.", toast());
        assertTrue(DictionaryActivity.wordList.isEmpty());
    }

    @Test
    public void swapLooksUpTeluguWordsAndSpeechInFollowsTheDirection() throws Exception {
        startApp();
        dictionary = fromDrawer(R.id.dictionary_nav).get();
        // Before any swap, speech input asks the recognizer for en_US.
        click(dictionary, R.id.speack);
        assertEquals("en_US", shadowOf(dictionary).getNextStartedActivityForResult().intent
                .getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        click(dictionary, R.id.dict_rel_selecttranslate);
        assertEquals("Telugu", text(dictionary, R.id.dict_lbl_fromlang));
        assertEquals("English", text(dictionary, R.id.dict_lbl_tolang));
        click(dictionary, R.id.speack);
        ShadowActivity.IntentForResult asked = shadowOf(dictionary).getNextStartedActivityForResult();
        assertEquals("te-IN", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // The first recognizer candidate fills the search box and the second is ignored. Searching
        // then looks the word up from Telugu.
        shadowOf(dictionary).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("చెట్టు", "చెట్లు"))));
        assertEquals("చెట్టు", text(dictionary, R.id.autocomplete_search));
        click(dictionary, R.id.btn_search);
        assertEquals("tree", row(0, R.id.phrase_text));
    }

    @Test
    public void leavingReturnsToTheTranslator() throws Exception {
        startApp();
        ActivityController<? extends Activity> screen = fromDrawer(R.id.dictionary_nav);
        // After backing out of the dictionary, the translator still translates.
        back(screen, false);
        assertTrue(screen.get().isFinishing());
        assertEquals("చెట్టు", translate("tree"));
    }
}
