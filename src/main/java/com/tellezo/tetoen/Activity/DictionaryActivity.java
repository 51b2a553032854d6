/*
 * Runs the word lookup screen: the user types or dictates a word, picks a direction with the swap
 * control, and the search button checks connectivity and calls performSearch. performSearch clears
 * the shared wordList and starts a TranslateTask, which fetches JSON for the current fromLangCode
 * and toLangCode and turns each "tuc" item that has a "phrase" into a WordEntry with numbered
 * meanings. onPostExecute then swaps those entries into wordList and the adapter. englishToOther,
 * lowerCaseQuery and the two language codes are set together by the swap listener and read later
 * by the task and the speech intent. Back and up both try the interstitial before leaving.
 */
package com.tellezo.tetoen.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tellezo.tetoen.AdCallbacks;
import com.tellezo.tetoen.AdIds;
import com.tellezo.tetoen.Helper.ContentStorage;
import com.tellezo.tetoen.Helper.NetworkUtils;
import com.tellezo.tetoen.R;
import com.tellezo.tetoen.adapter.WordListAdapter;
import com.tellezo.tetoen.animation.BounceInterpolator;
import com.tellezo.tetoen.network.TranslationApi;
import com.tellezo.tetoen.model.Meaning;
import com.tellezo.tetoen.model.WordEntry;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The animation callbacks required by this interface are all empty, so registering the activity on
 * both animations changes nothing beyond playing them.
 */
public class DictionaryActivity extends AppCompatActivity implements
        Animation.AnimationListener {

    /**
     * Passed to startActivityForResult by SpeechClickListener and matched in onActivityResult to
     * pick out the recognizer's reply.
     */
    private static final int SPEECH_REQUEST_CODE = 1;

    AdCallbacks.AdCallback adCallback;
    /**
     * Static, so results outlive the activity and are shared by all its instances; performSearch
     * clears it before each new lookup, and each lookup's results replace it when they arrive.
     */
    public static ArrayList<WordEntry> wordList = new ArrayList<>();
    /**
     * Written on the background thread in doInBackground and reassigned for every parsed item; it
     * only holds the entry being built.
     */
    WordEntry currentEntry;
    ArrayList<Meaning> meanings;
    Meaning meaning = new Meaning();
    TextView fromLangLabel, toLangLabel;
    WordListAdapter resultAdapter;
    RecyclerView resultList;

    AutoCompleteTextView searchInput;
    RelativeLayout langSelectLayout;
    AVLoadingIndicatorView loadingIndicator;
    ImageView searchButton, speakButton;
    /**
     * Re-read from the "keyboard_state" preference on every touch, with false as the default when
     * the key is unset.
     */
    Boolean keyboardState;
    String query;
    /**
     * Keeps the trimmed input with its case, for example "Water" where query becomes "water"; it
     * becomes the word shown in every result entry.
     */
    String originalQuery = "";
    /**
     * Once a connected network has been seen, this keeps isNetworkAvailable returning true until
     * SearchClickListener sets it back to false.
     */
    boolean networkFlag = false;
    /**
     * The default of true matches the starting codes below, from enCode to teCode;
     * SwapLanguageListener flips it together with the codes, the labels and lowerCaseQuery.
     */
    boolean englishToOther = true;
    boolean lowerCaseQuery = true;
    String fromLangCode = ContentStorage.enCode;
    String toLangCode = ContentStorage.teCode;
    Toolbar toolbar;
    TextView toolbarText;
    Animation rotateAnim, bounceAnim;
    BounceInterpolator bounceInterpolator;
    private InterstitialAd interstitialAd;

    /**
     * Starts from networkFlag and then scans every network, stopping at the first WIFI or MOBILE
     * one that is connected. A match sets both the result and networkFlag, so a stale true flag
     * makes this return true even with no connected network.
     */
    private boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetworkInfo = connectivityManager
                .getAllNetworkInfo();

        boolean networkAvailable = networkFlag;
        for (NetworkInfo netInfo : allNetworkInfo) {
            if ((netInfo.getTypeName().equalsIgnoreCase("WIFI") || netInfo
                    .getTypeName().equalsIgnoreCase("MOBILE"))
                    && netInfo.isConnected()) {
                networkAvailable = true;
                networkFlag = true;
                break;
            }
        }
        return networkAvailable;
    }

    /**
     * Keeps the touch gesture inside the search field and, on finger up, shows or hides the soft
     * keyboard. The keyboard is hidden only when the "keyboard_state" preference is true and the
     * direction is not English-to-other; every other case shows it.
     */
    class SearchTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            keyboardState = prefs.getBoolean("keyboard_state", false);
            // Stops parents such as a scrolling container from taking over the gesture; the flag
            // is released again on ACTION_UP just below.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // Masking drops the pointer-index bits, so ACTION_UP is matched for any pointer here,
            // while the check further down compares the unmasked action.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }

            //  Handle ClickEvent for the search input
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (keyboardState) {
                    if (englishToOther) {
                        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (mgr != null) {
                            mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            mgr.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                        }
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                    } else {
                        if (v != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                } else {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mgr != null) {
                        mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        mgr.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                }
                // Consuming the up event means the view's own onTouchEvent does not receive it, so
                // the keyboard handling above replaces the default tap behaviour.
                return true;
            }
            return false;
        }

    }

    /**
     * Flips the direction on each click, after clearing the input and hiding the keyboard. From
     * the start state, the first click sets fromLangCode to teCode and toLangCode to enCode,
     * clears lowerCaseQuery and englishToOther, and sets the matching labels. The second click
     * restores the start state. Any exception is printed and the click is otherwise ignored.
     */
    class SwapLanguageListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                langSelectLayout.startAnimation(rotateAnim);
                searchInput.setText("");
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                if (englishToOther) {
                    // lowerCaseQuery follows the direction: true for English-to-other, false for
                    // the other one.
                    lowerCaseQuery = false;
                    fromLangCode = ContentStorage.teCode;
                    toLangCode = ContentStorage.enCode;
                    fromLangLabel
                            .setText(getResources()
                                    .getString(
                                            R.string.txt_from_lang_if_case));
                    toLangLabel.setText(getResources().getString(
                            R.string.txt_to_lang_if_case));
                    englishToOther = false;
                } else if (!englishToOther) {
                    lowerCaseQuery = true;
                    fromLangCode = ContentStorage.enCode;
                    toLangCode = ContentStorage.teCode;
                    fromLangLabel
                            .setText(getResources()
                                    .getString(
                                            R.string.txt_from_lang_else_case));
                    toLangLabel.setText(getResources().getString(
                            R.string.txt_to_lang_else_case));
                    englishToOther = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resetting networkFlag after a successful check makes the next search scan the networks
     * again. The lowercased activity-level query is used only for performSearch's empty check,
     * because TranslateTask re-reads the input with its own case rule. For example, "  Water "
     * gives originalQuery "Water" and query "water".
     */
    class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            searchButton.startAnimation(bounceAnim);
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
            if (isNetworkAvailable(DictionaryActivity.this)) {
                networkFlag = false;
                query = searchInput.getText().toString().trim();
                originalQuery = query;
                query = query.toLowerCase();
                performSearch();
            } else {
                Toast.makeText(DictionaryActivity.this, "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Perform search for the input query, or focus the input if it is empty
    private void performSearch() {
        boolean cancel = false;
        View focusView = null;

        // A blank or whitespace-only input ends up empty after the caller's trim, so it only moves
        // focus to the field and no request is made.
        if (TextUtils.isEmpty(query)) {
            focusView = searchInput;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            View view = this.getCurrentFocus();
            // Hide keyboard
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // Check if we have internet connection
            if (NetworkUtils.isNetworkAvailable(this)) {
                // Old results are cleared and the adapter is told before the request starts, so
                // the previous list disappears while the new lookup loads.
                wordList.clear();
                resultAdapter.notifyDataSetChanged();

                // An AsyncTask instance can be executed only once, so every search needs a new
                // one; it takes no parameters.
                TranslateTask translator = new TranslateTask();
                translator.execute();
            }
        }
    }

    /**
     * Called once from onCreate. The listener's callbacks are all empty, so whether the ad loaded
     * is only checked later through isAdLoaded in finishWithAd.
     */
    private void loadInterstitialAd() {

        // Create the interstitial.
        this.interstitialAd = new InterstitialAd(this, AdIds.dictionaryFbPlacement);
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request the ad.
        this.interstitialAd.loadAd();

    }

    // Finishes the activity; finishWithAd shows the ad first when it is ready
    private void finishActivity(){
        finish();
    }
    /**
     * With no ad object, or an ad that has not loaded, this finishes at once; a loaded ad is shown
     * instead and finish is not called here. In both cases onBackPressed goes on to
     * super.onBackPressed.
     */
    private void finishWithAd() {
        if (this.interstitialAd == null) {
            finishActivity();
        }else if (this.interstitialAd.isAdLoaded()){
            this.interstitialAd.show();
        }else{
            finishActivity();
        }
    }

    /**
     * Routes the toolbar's up arrow through onBackPressed, so it gets the same keyboard hiding, ad
     * attempt and exit transition as the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SPEECH_REQUEST_CODE:
                // Only a successful reply with data is used. The first of up to five candidates
                // goes into the field and the cursor moves to its end; no search starts until the
                // user presses the button.
                if (resultCode == RESULT_OK && data != null) {
                    List<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    searchInput.setText(result.get(0));
                    searchInput.setSelection(searchInput.getText().length());
                }
                break;
        }
    }

    /**
     * Asks the recognizer for free-form speech in englishLocale or teluguLocale, whichever matches
     * the current direction, with at most five candidates. A device without a recognizer activity
     * gets a toast instead.
     */
    class SpeechClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            if (englishToOther) {
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, ContentStorage.englishLocale);
            } else {
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, ContentStorage.teluguLocale);
            }
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
            try {
                startActivityForResult(intent, SPEECH_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(DictionaryActivity.this, "Opps! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * An empty implementation of the marker interface; onCreate assigns it to adCallback.
     */
    class DictionaryAdListener implements AdCallbacks.AdCallback {
    }

    /**
     * Hides the keyboard first, then tries the interstitial, then lets the superclass handle back
     * and plays the reverse transition.
     */
    @Override
    public void onBackPressed() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        finishWithAd();
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_in,
                R.anim.activity_back_out);
    }

    /**
     * Finds every view before attaching the listeners at the end, since the listeners dereference
     * those fields. Any exception is printed, and the remaining setup steps are skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.dictionary_layout);
            loadInterstitialAd();
            bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.bounce);
            bounceInterpolator = new BounceInterpolator(0.2, 20.0);
            bounceAnim.setInterpolator(bounceInterpolator);
            bounceAnim.setAnimationListener(this);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbarText = (TextView) findViewById(R.id.toolbar_text);
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            speakButton = (ImageView) findViewById(R.id.speack);
            speakButton.setOnClickListener(new SpeechClickListener());
            searchInput = (AutoCompleteTextView) findViewById(R.id.autocomplete_search);
            searchButton = (ImageView) findViewById(R.id.btn_search);
            loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
            resultList = (RecyclerView) findViewById(R.id.dict_display_list_recycler);

            // The adapter wraps the static wordList itself, so it reflects every clear and addAll.
            // It is only attached to the RecyclerView in onPostExecute, when a search returns
            // entries.
            resultAdapter = new WordListAdapter(this, wordList);

            langSelectLayout = (RelativeLayout) findViewById(R.id.dict_rel_selecttranslate);
            fromLangLabel = (TextView) findViewById(R.id.dict_lbl_fromlang);
            toLangLabel = (TextView) findViewById(R.id.dict_lbl_tolang);
            adCallback = new DictionaryAdListener();
            rotateAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.rotate);
            rotateAnim.setAnimationListener(this);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            // Tells the RecyclerView that item changes do not alter its own size, so it can skip
            // re-measuring itself.
            resultList.setHasFixedSize(true);
            resultList.setLayoutManager(layoutManager);

            meanings = new ArrayList<>();

            // Stays hidden until TranslateTask.onPreExecute shows it, and onPostExecute hides it
            // again.
            loadingIndicator.setVisibility(View.GONE);

            searchInput.setOnTouchListener(new SearchTouchListener());
            searchButton.setOnClickListener(new SearchClickListener());
            langSelectLayout.setOnClickListener(new SwapLanguageListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    // Translate Task
    protected class TranslateTask extends AsyncTask<String, Void, String> {
        /**
         * Shadows the activity's query field; the request uses this copy.
         */
        String query;
        /**
         * Filled off the UI thread and handed to wordList only in onPostExecute, so the shared
         * list is never touched in the background.
         */
        ArrayList<WordEntry> entries = new ArrayList<>();

        /**
         * Runs on the UI thread, so reading the input view is allowed here. The case rule follows
         * lowerCaseQuery: "Water" is sent as "water" for English-to-other, and kept as typed for
         * the other direction.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingIndicator.setVisibility(View.VISIBLE);
            // Convert query to appropriate case
            if (lowerCaseQuery) {
                query = searchInput.getText().toString().trim().toLowerCase();
            } else {
                query = searchInput.getText().toString().trim();
            }
        }

        /**
         * Appends from, dest, format, the URL-encoded phrase and pretty to
         * ContentStorage.dictionaryUrl. It then parses the reply's "tuc" array, skipping items
         * that lack "phrase". For example, items [phrase a], [meanings only], [phrase b with
         * meanings m1, m2] give two entries at positions 1 and 3, the second with meaningsText "1.
         * m1\n2. m2\n".
         */
        @Override
        protected String doInBackground(String... params) {
            String response = null;
            String dictionaryUrl = ContentStorage.dictionaryUrl;
            TranslationApi translationApi = new TranslationApi();
            try {
                String url = dictionaryUrl + "from=" + fromLangCode + "&dest="
                        + toLangCode + "&format=json&phrase="
                        + URLEncoder.encode(query, "UTF-8") + "&pretty=true";
                response = translationApi.fetch(url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                response = null;
            }
            if (response != null) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray tucArray = obj.getJSONArray("tuc");
                    if (tucArray.length() > 0) {
                        for (int j = 0; j < tucArray.length(); j++) {
                            JSONObject tucObject = tucArray.optJSONObject(j);
                            if (tucObject.has("phrase")) {
                                JSONObject phraseObject = tucObject.getJSONObject("phrase");
                                String phraseText = phraseObject.optString("text");
                                currentEntry = new WordEntry();
                                // Taken from the item's index in "tuc", so items without a phrase
                                // leave gaps in the numbering.
                                currentEntry.position = j + 1;
                                // Every entry shows the typed word with its case, not the possibly
                                // lowercased text that was sent.
                                currentEntry.word = originalQuery.trim();
                                currentEntry.translation = phraseText.trim();
                                if (tucObject.has("meanings")) {
                                    JSONArray meaningArray = tucObject.optJSONArray("meanings");
                                    if (meaningArray.length() > 0) {
                                        ArrayList<Meaning> meaningList = new ArrayList<>();
                                        meaningList.clear();
                                        for (int k = 0; k < meaningArray.length(); k++) {
                                            JSONObject meaningObject = meaningArray.optJSONObject(k);
                                            String meaningText = meaningObject.optString("text");
                                            Meaning meaningItem = new Meaning();
                                            meaningItem.text = meaningText.trim();
                                            meaningList.add(meaningItem);
                                        }
                                        currentEntry.setMeanings(meaningList);
                                    }
                                    ArrayList<Meaning> entryMeanings = currentEntry.meanings;
                                    if (entryMeanings.size() > 0) {
                                        StringBuilder text = new StringBuilder();
                                        for (int i = 0; i < entryMeanings.size(); i++) {
                                            String output = (entryMeanings.get(i).text).trim();
                                            // Integer addition runs before the string
                                            // concatenation, so index 0 yields "1. " followed by
                                            // the trimmed meaning and a newline.
                                            text.append(i + 1 + ". ").append(output).append("\n");
                                        }
                                        currentEntry.meaningsText = text.toString();
                                    }
                                }
                                entries.add(currentEntry);
                            }
                        }
                    }
                } catch (final JSONException e) {
                }
                // Also reached after a JSONException, since the catch is empty; entries parsed
                // before the error are kept and treated as a normal result.
                response = "done";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingIndicator.setVisibility(View.GONE);
            // The shared list is changed here on the UI thread only, and holds this search's
            // entries alone.
            wordList.clear();
            wordList.addAll(entries);
            resultAdapter.notifyDataSetChanged();
            if ("done".equals(result)) {
                if (wordList.size() > 0) {
                    // Attaching the adapter here, only when entries exist, means the list view
                    // stays empty until the first search that returns results.
                    resultList.setAdapter(resultAdapter);
                } else {
                    Toast.makeText(
                            DictionaryActivity.this,
                            "There is No Word of Name " + searchInput.getText().toString().trim() + ".",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(
                        DictionaryActivity.this,
                        "There is No Word of Name " + searchInput.getText().toString().trim() + ".",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
