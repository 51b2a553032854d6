/*
 * Runs a two-way text translator screen where the user types, pastes or dictates text and sends it
 * to a remote translation service. A key task fetches an API key into ContentStorage's static
 * fields. A translate tap checks the network, the key and a daily character budget kept through
 * PrefUtils, then starts TranslateTask. That task calls the service and, on an "error" reply,
 * refreshes the key and retries once. The result is shown and put at the front of the static
 * history list, which is loaded in onCreate and saved in onPause and onDestroy. The isFromSource
 * flag picks the language pair, the speech locale and the direction labels, and it is restored
 * when a history entry comes back under request code 100.
 */
package com.tellezo.tetoen.Activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.tellezo.tetoen.AdIds;
import com.tellezo.tetoen.Font.CustomTypefaceSpan;
import com.tellezo.tetoen.Helper.ContentStorage;
import com.tellezo.tetoen.Helper.NetworkUtils;
import com.tellezo.tetoen.PrefUtils;
import com.tellezo.tetoen.R;
import com.tellezo.tetoen.TextToSpeechHelper;
import com.tellezo.tetoen.animation.BounceInterpolator;
import com.tellezo.tetoen.AdCallbacks.AdCallback;
import com.tellezo.tetoen.model.HistoryItem;
import com.tellezo.tetoen.network.TranslationApi;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity handles navigation drawer picks and listens to its own rotate and bounce
 * animations, whose callbacks are all empty.
 */
public class TranslatorActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, Animation.AnimationListener {
    /**
     * Newest-first list of past translations, static so it outlives any one instance. It is stored
     * under "LIST_DATA_KEY", and the "pos" index returned by the history screen is looked up in
     * it.
     */
    public static ArrayList<HistoryItem> history;
    /**
     * Created in onCreate and shut down in onDestroy. It speaks the input on request and, when
     * auto-speak is on, each new result.
     */
    public static TextToSpeechHelper speechHelper = null;
    /**
     * Raw text-size setting read from "listPref". onCreate and onResume parse it as an integer
     * size.
     */
    public static String textSizePref;
    EditText inputText;
    TextView outputText;
    TextView fromLangLabel;
    TextView toLangLabel;
    Toolbar toolbar;
    TextView toolbarText;
    ImageView translateButton;
    ImageView outputSpeakIcon;
    RelativeLayout historyLayout;
    RelativeLayout outputSpeakLayout;
    RelativeLayout swapLanguageLayout;
    RelativeLayout translateLayout;
    RelativeLayout inputSpeakLayout;
    RelativeLayout pasteLayout;
    RelativeLayout inputSpeechLayout;
    RelativeLayout clearLayout;
    RelativeLayout copyInputLayout;
    RelativeLayout copyOutputLayout;
    RelativeLayout shareLayout;
    Animation rotateAnim;
    Animation bounceAnim;

    /**
     * Interpolator applied to bounceAnim.
     */
    BounceInterpolator bounceInterpolator;
    /**
     * Reloaded from the "keyboard_state" preference on every touch of the input box, so a change
     * in settings takes effect on the next tap.
     */
    Boolean keyboardState;
    DrawerLayout drawer;
    Context activityContext;
    AdCallback noOpListener;
    AVLoadingIndicatorView loadingIndicator;
    /**
     * Untrimmed input captured on a keyed translate tap. Its length, spaces included, is what is
     * added to the daily count.
     */
    String lastInput;
    ArrayList<HistoryItem> tempList = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Today's date string, taken from NetworkUtils.formattedDate and compared against savedDate to
     * decide whether the daily count resets.
     */
    String currentDate = "";
    String savedDate = "";
    /**
     * This field and the next two are written by parseTranslation from the service reply.
     * responseCode is also overwritten with "401" before a key refresh.
     */
    String translatedText = "";
    String responseCode = "";
    String responseLang = "";
    /**
     * Running daily total of characters sent, including the current request. It is persisted under
     * "TRANSLATE_CHARACTER_COUNT".
     */
    int charCount = 0;
    /**
     * The limit test is a strict greater-than, so a total of exactly 5000 is still allowed and
     * 5001 is refused.
     */
    int dailyCharLimit = 5000;
    int lastCount = 0;
    int totalCount = 0;
    /**
     * Translation direction. True selects ContentStorage.enToTePair, the English speech locale and
     * the "else_case" labels. The swap listener flips it, and a history pick resets it.
     */
    boolean isFromSource = true;
    boolean isLangSwapped = true;
    /**
     * Auto-speak toggle driven by the output speaker icon. showResult speaks each new result only
     * while it is true.
     */
    boolean speakEnabled = false;
    /**
     * Set to true by a copy or a successful paste, and only ever set to true here. After the first
     * copy or paste, every later paste also shows the clear and output buttons.
     */
    boolean hasInputChanged = false;
    boolean hasNetwork = false;
    private String TAG = TranslatorActivity.class.getSimpleName();
    String ratingMessage = "If you enjoy using Telugu English Translator, would you mind taking a moment to rate it? It won’t take more than a minute.";
    String playStoreUrl = "https://play.google.com/store/apps/details?id=com.tellezo.tetoen";
    /**
     * Set when a translate tap finds no usable key. KeyFetchTask.onPostExecute clears it and then
     * continues that translation once the key fetch finishes.
     */
    public boolean pendingKeyTranslate = false;

    /**
     * Returns true as soon as any WIFI or MOBILE network reports connected, and records that in
     * hasNetwork. Otherwise it returns false.
     */
    private boolean isNetworkAvailable(Context context) {
        // Network type names are matched case-insensitively, so only WIFI and MOBILE entries
        // count. hasNetwork is set to true here but never set to false.
        for (NetworkInfo networkInfo : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            if ((networkInfo.getTypeName().equalsIgnoreCase("WIFI") || networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) && networkInfo.isConnected()) {
                this.hasNetwork = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the whole title of one menu item in a span carrying the asset font. The font is loaded
     * again from assets on each call.
     */
    private void applyTitleFont(MenuItem menuItem) {
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "Limerick-Regular.ttf"));
        SpannableString spannableString = new SpannableString(menuItem.getTitle());
        spannableString.setSpan(typefaceSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(spannableString);
    }

    /**
     * Shows the rating dialog unless the private preference "shownever" is already true, in which
     * case it only shows a toast. That flag is written only when the feedback form is submitted,
     * so users who never submit the form keep seeing the dialog from the drawer item.
     */
    private void showRateDialog() {
        final SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("com.tellezo.tetoen", MODE_PRIVATE);
        RatingDialog ratingDialog = new RatingDialog.Builder(this).session(1).title("").threshold(4.0f).title(this.ratingMessage).icon(getResources().getDrawable(R.mipmap.ic_launcher)).titleTextColor(R.color.black).negativeButtonText("Never").positiveButtonTextColor(R.color.colorPrimary).negativeButtonTextColor(R.color.colorPrimary).formTitle("Submit Feedback").formHint("Tell us where we can improve").formSubmitText("Submit").formCancelText("Cancel").ratingBarColor(R.color.colorAccent).playstoreUrl(this.playStoreUrl).onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            public void onFormSubmitted(String feedback) {


                // Submitted feedback is first handed to the mail intent and only then is the flag
                // stored. commit writes it synchronously before the callback returns.
                TranslatorActivity.this.sendSuggestionEmail(feedback);

                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean("shownever", true);
                edit.commit();
            }
        }).build();
        if (sharedPreferences.getBoolean("shownever", false)) {
            Toast.makeText(this, "Already Submitted", Toast.LENGTH_SHORT).show();
        } else {
            ratingDialog.show();
        }
    }

    /**
     * Null until loadAd runs in onCreate. Each reload replaces it with a new ad object.
     */
    private InterstitialAd interstitialAd;
    /**
     * Creates a fresh interstitial for the AdIds placement and starts loading it. Every listener
     * callback is empty, so load success or failure has no effect until showInterstitialAd checks
     * isAdLoaded.
     */
    private void loadAd() {
        interstitialAd = new InterstitialAd(this, AdIds.translatorFbPlacement);
        interstitialAd.setAdListener(new InterstitialAdListener() {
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
        interstitialAd.loadAd();
    }

    private void reloadAd() {
        // Reload the ad.
        loadAd();
    }


    /**
     * Shows the ad only if the current object has finished loading. Otherwise it starts a new load
     * so that a later call may find one ready. After a show, nothing is reloaded here.
     */
    private void showInterstitialAd() {
        if (interstitialAd==null) {
            reloadAd();
        } else if (interstitialAd.isAdLoaded()) {
            // Ad is loaded, show the ad.
            interstitialAd.show();

        } else {
            // Ad isn't loaded, reload the ad.
            reloadAd();
        }
    }

    /**
     * Opens a mailto view with the feedback text followed by the device maker, model and OS
     * release. Request code 9 is not matched in onActivityResult, so the result falls to its
     * default branch. Any failure, such as no mail app, is only logged.
     */
    public void sendSuggestionEmail(String feedback) {
        try {
            String androidVersion = Build.VERSION.RELEASE;
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Your Suggestion - " + TranslatorActivity.this.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, feedback + "\n\nDevice Manufacturer : " + manufacturer + "\nDevice Model : " + model + "\nAndroid Version : " + androidVersion);
            startActivityForResult(intent, 9);
        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }

    /**
     * Dictionary and settings open with plain startActivity. History uses request code 100 so the
     * pick comes back to onActivityResult. The drawer is closed and true is returned for every
     * item, including ids not matched here.
     */
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.dictionary_nav) {
            startActivity(new Intent(this, DictionaryActivity.class));
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        } else if (itemId == R.id.history_nav) {
            startActivityForResult(new Intent(this, TranslatorHistory.class), 100);
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        } else if (itemId == R.id.setting_nav) {
            startActivity(new Intent(this, SettingsActivity.class));
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

        } else if (itemId == R.id.rate_us) {
            showRateDialog();
        } else if (itemId == R.id.share) {
            shareApp();
        } else if (itemId == R.id.feedback) {
            sendFeedbackEmail();
        }
        this.drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Both callers pass trimmed text, so whitespace-only input counts as empty and shows "Nothing
     * to Copy". Older platforms use the legacy text clipboard, and newer ones store a plain-text
     * ClipData labelled "Clip".
     */
    public void copyToClipboard(String text) {
        if (text.length() == 0) {
            Toast.makeText(this, "Nothing to Copy", Toast.LENGTH_SHORT).show();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
            Toast.makeText(this, "Text Copied", Toast.LENGTH_SHORT).show();
            this.hasInputChanged = true;
        } else {
            ((android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Clip", text));
            Toast.makeText(this, "Text Copied", Toast.LENGTH_SHORT).show();
            this.hasInputChanged = true;
        }
    }

    /**
     * Expects a JSON object with a "text" array, a "code" and a "lang". For
     * {"code":200,"lang":"x","text":["hi"]} it stores "200" in responseCode and returns "hi". An
     * empty array yields "" through optString. A missing field throws and gives null. Both
     * branches return the same text, so the code value does not change the result. It runs on
     * TranslateTask's background thread.
     */
    protected String parseTranslation(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray textArray = jsonObject.getJSONArray("text");
            this.responseCode = jsonObject.getString("code");
            this.responseLang = jsonObject.getString("lang");
            this.translatedText = textArray.optString(0);
            if (this.responseCode.equals(String.valueOf(200))) {
                return this.translatedText;
            }
            return this.translatedText;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * onBackPressed finishes the screen with the back transition before the superclass handles the
     * up action.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Opens a mailto view addressed to the R.string.email_us resource with a fixed subject and
     * prompt. Failures are only logged.
     */
    public void sendFeedbackEmail() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + getString(R.string.email_us)));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Your Suggestion - " + TranslatorActivity.this.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "Kindly give us your precious feedback. \n If you have any query then let us know.\nTo : " + getString(R.string.app_name) + "  \n");
            startActivity(intent);
        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }

    /**
     * Shares a plain-text blurb built from the app name, the from and to language strings and a
     * store link for this package, through a chooser.
     */
    public void shareApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "\n" + getString(R.string.app_name) + "\nFree " + getString(R.string.from_txt) + " to " + getString(R.string.to_txt) + " Translator is completely free and can translate word sentences from " + getString(R.string.from_txt) + " to " + getString(R.string.to_txt) +
                    " (తెలుగు ఇంగ్లీష్ అనువాదకుడు) and From " + getString(R.string.to_txt) + " to " + getString(R.string.from_txt) + " (ఇంగ్లీష్ తెలుగు అనువాదకుడు)." + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            Log.d("", e.toString());
        }
    }


    /**
     * Shares the trimmed input and output on separate lines under the app name. There is no
     * emptiness check, so empty fields are sent as blank lines.
     */
    protected void shareTranslation() {
        String appName = getResources().getString(R.string.app_name);
        String inputStr = inputText.getText().toString().trim();
        String outputStr = outputText.getText().toString().trim();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, appName + "\n\n" + inputStr + "\n" + outputStr + "\n\n");
        startActivity(Intent.createChooser(intent, "Share Via"));
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Request code 1 is the speech recognizer. Only RESULT_OK with data fills the
                // input, taking the first of up to five candidates and placing the cursor at the
                // end.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    inputText.setText(results.get(0));
                    inputText.setSelection(inputText.getText().length());
                    return;
                }
                return;
            // Request code 100 comes from the history screen. "pos" defaults to 0 and "boolean"
            // defaults to false when absent, and the position must be a valid index into history.
            case 100:
                if (data != null) {
                    int position = data.getIntExtra("pos", 0);
                    this.isFromSource = data.getBooleanExtra("boolean", false);
                    // The label choice matches the swap listener: true shows the "else_case"
                    // strings and false the "if_case" strings.
                    if (this.isFromSource) {
                        fromLangLabel.setText(getResources().getString(R.string.txt_from_lang_else_case));
                        toLangLabel.setText(getResources().getString(R.string.txt_to_lang_else_case));
                    } else {
                        fromLangLabel.setText(getResources().getString(R.string.txt_from_lang_if_case));
                        toLangLabel.setText(getResources().getString(R.string.txt_to_lang_if_case));
                    }
                    // Setting both texts fires the text watchers, so the clear, copy, speak and
                    // share buttons become visible.
                    inputText.setText(history.get(position).getInputText());
                    outputText.setText(history.get(position).getResultText());
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * These three callbacks are required by Animation.AnimationListener and do nothing.
     */
    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    /**
     * The transition override is applied after super so it governs the finishing animation of this
     * screen.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    /**
     * Order matters here. The first try block sets up the ad, the toolbar, the drawer and the menu
     * fonts, and a failure there is only printed. Then come the key fetch, the daily reset and the
     * rest of the views and listeners. The history list is loaded last.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            this.activityContext = this;
            setContentView(R.layout.activity_main);

            loadAd();

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbarText = (TextView) findViewById(R.id.toolbar_text);
            toolbar.setTitle("");
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The drawer toggle subclass also hides the soft keyboard whenever the drawer opens,
            // if any view has focus.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, this.drawer, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                public void onDrawerOpened(View view) {
                    super.onDrawerOpened(view);
                    View currentFocus = TranslatorActivity.this.getCurrentFocus();
                    if (currentFocus != null) {
                        ((InputMethodManager) TranslatorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                }
            };
            this.drawer.addDrawerListener(toggle);
            toggle.syncState();
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            Menu menu = navigationView.getMenu();
            // For each top-level item, any submenu items get the font first, and then the item
            // itself does.
            for (int i = 0; i < menu.size(); i++) {
                SubMenu subMenu;
                MenuItem item = menu.getItem(i);
                if (item.getSubMenu() != null) {
                    subMenu = item.getSubMenu();
                    if (subMenu.size() > 0) {
                        for (int j = 0; j < subMenu.size(); j++) {
                            applyTitleFont(subMenu.getItem(j));
                        }
                    }
                }
                applyTitleFont(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // At startup pendingKeyTranslate is false, so this key fetch only stores the key and
            // does not translate.
            hasNetwork = isNetworkAvailable(this);
            if (hasNetwork) {
                new KeyFetchTask().execute(new Void[0]);
            } else {
                Toast.makeText(this, "Please Check Your Internet Connection...!!", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The value compared is the static NetworkUtils.formattedDate read after
        // getCurrentDateTime runs. The returned string is overwritten on the next line.
        this.currentDate = NetworkUtils.getCurrentDateTime();
        this.currentDate = NetworkUtils.formattedDate.trim();
        this.savedDate = PrefUtils.getString("TODAY_DATE", this);
        // Reset the daily character count when the day changes.
        if (!this.currentDate.equalsIgnoreCase(this.savedDate)) {
            this.charCount = 0;
            // The zeroed count and the new date are both saved, so a second launch on the same day
            // keeps the stored count.
            PrefUtils.saveInt("TRANSLATE_CHARACTER_COUNT", this.charCount, this);
            PrefUtils.saveString("TODAY_DATE", this.currentDate, this);
        }
        this.rotateAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        this.rotateAnim.setAnimationListener(this);
        this.bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        this.bounceInterpolator = new BounceInterpolator(0.2d, 20.0d);
        this.bounceAnim.setInterpolator(this.bounceInterpolator);
        this.bounceAnim.setAnimationListener(this);
        speechHelper = new TextToSpeechHelper();
        speechHelper.initialize(getApplicationContext(), "");
        this.loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        // Kept hidden until TranslateTask.onPreExecute shows it for a request.
        this.loadingIndicator.setVisibility(View.GONE);
        this.inputText = (EditText) findViewById(R.id.translate_txt);
        this.outputText = (TextView) findViewById(R.id.result_txt);
        // Lets a long translation scroll inside the result view instead of being cut off.
        this.outputText.setMovementMethod(new ScrollingMovementMethod());
        this.fromLangLabel = (TextView) findViewById(R.id.translator_lbl_fromlang);
        this.toLangLabel = (TextView) findViewById(R.id.translator_lbl_tolang);
        this.translateButton = (ImageView) findViewById(R.id.button);
        this.historyLayout = (RelativeLayout) findViewById(R.id.history_relative);
        this.swapLanguageLayout = (RelativeLayout) findViewById(R.id.translator_rel_selecttranslate);
        this.translateLayout = (RelativeLayout) findViewById(R.id.translator_rel_translate);
        this.inputSpeakLayout = (RelativeLayout) findViewById(R.id.translator_rel_input_speack);
        this.pasteLayout = (RelativeLayout) findViewById(R.id.translator_rel_input_paste);
        this.inputSpeechLayout = (RelativeLayout) findViewById(R.id.translator_rel_input_speech);
        this.copyOutputLayout = (RelativeLayout) findViewById(R.id.translator_rel_output_copy);
        this.outputSpeakIcon = (ImageView) findViewById(R.id.translator_img_output_speech);
        this.outputSpeakLayout = (RelativeLayout) findViewById(R.id.translator_rel_output_speech);
        this.shareLayout = (RelativeLayout) findViewById(R.id.translator_rel_output_share);
        this.clearLayout = (RelativeLayout) findViewById(R.id.translator_rel_input_help);
        this.copyInputLayout = (RelativeLayout) findViewById(R.id.translator_rel_input_copy);
        this.noOpListener = new NoOpListener();
        this.swapLanguageLayout.setOnClickListener(new SwapLanguageClickListener());
        this.translateButton.setOnClickListener(new TranslateClickListener());
        this.inputSpeakLayout.setOnClickListener(new SpeakClickListener());
        this.pasteLayout.setOnClickListener(new PasteClickListener());
        this.inputSpeechLayout.setOnClickListener(new SpeechClickListener());
        // The input box's touch handling decides whether the soft keyboard is shown, based on a
        // preference.
        this.inputText.setOnTouchListener(new KeyboardTouchListener());
        // Opens the same history screen as the toolbar and drawer items, with the same request
        // code 100.
        this.historyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(TranslatorActivity.this, TranslatorHistory.class);
                TranslatorActivity.this.startActivityForResult(intent, 100);
                TranslatorActivity.this.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        });



        try {
            // A missing preference gives "" and the literal "null" is also skipped. For example,
            // "18" sets both views to 18 scaled pixels, while a non-numeric value is caught and
            // sizes stay as they are.
            textSizePref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("listPref", "");
            Log.e("prefTextSize", textSizePref);
            if (textSizePref != null && !textSizePref.isEmpty() && !textSizePref.equals("null")) {
                inputText.setTextSize(Integer.parseInt(textSizePref));
                outputText.setTextSize(Integer.parseInt(textSizePref));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Any change to the output, even to empty, makes copy, speak and share visible.
        this.outputText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TranslatorActivity.this.copyOutputLayout.setVisibility(View.VISIBLE);
                TranslatorActivity.this.outputSpeakLayout.setVisibility(View.VISIBLE);
                TranslatorActivity.this.shareLayout.setVisibility(View.VISIBLE);
            }
        });
        this.inputText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Any change to the input, even clearing it, shows the clear button.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TranslatorActivity.this.clearLayout.setVisibility(View.VISIBLE);
            }
        });

        this.clearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The texts are cleared before the buttons are hidden. Clearing fires both
                // watchers, which set the buttons visible, and the GONE calls after that override
                // them.
                inputText.setText("");
                outputText.setText("");
                copyOutputLayout.setVisibility(View.GONE);
                outputSpeakLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);
                clearLayout.setVisibility(View.GONE);
            }
        });
        this.copyInputLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TranslatorActivity.this.copyToClipboard(TranslatorActivity.this.inputText.getText().toString().trim());
            }
        });
        this.copyOutputLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TranslatorActivity.this.copyToClipboard(TranslatorActivity.this.outputText.getText().toString().trim());
            }
        });
        // The speaker icon toggles auto-speak and its image without speaking now. It requires
        // non-empty trimmed output, and it does nothing when the helper is null.
        this.outputSpeakIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (TranslatorActivity.this.outputText.getText().toString().trim().length() <= 0) {
                    Toast.makeText(TranslatorActivity.this, "There is no translated text for speak.", Toast.LENGTH_SHORT).show();
                } else if (TranslatorActivity.speechHelper == null) {
                } else {
                    if (TranslatorActivity.this.speakEnabled) {
                        TranslatorActivity.this.speakEnabled = false;
                        TranslatorActivity.this.outputSpeakIcon.setImageResource(R.drawable.result_mic_off);
                        return;
                    }
                    TranslatorActivity.this.speakEnabled = true;
                    TranslatorActivity.this.outputSpeakIcon.setImageResource(R.drawable.result_mic_on);
                }
            }
        });
        this.shareLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TranslatorActivity.this.shareTranslation();
            }
        });
        try {
            // A missing stored list starts a new empty one. If loading throws, history keeps
            // whatever the static field already held, which is null on first start.
            history = PrefUtils.getList("LIST_DATA_KEY", this);
            if (history == null) {
                history = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history_menu, menu);
        return true;
    }


    /**
     * Saves history and releases the speech engine as the activity is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        PrefUtils.saveList("LIST_DATA_KEY", history, this);
        speechHelper.shutdown();
    }


    /**
     * Only the toolbar's history item is handled here. Others go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != R.id.history) {
            return super.onOptionsItemSelected(menuItem);
        }
        Intent intent = new Intent(this, TranslatorHistory.class);
        startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        return true;
    }

    /**
     * Saving on every pause keeps the stored list current whenever this screen loses the
     * foreground.
     */
    protected void onPause() {
        super.onPause();
        PrefUtils.saveList("LIST_DATA_KEY", history, this);
    }

    protected void onResume() {
        super.onResume();
        try {
            // Re-reading the size here applies a change made on the settings screen when the user
            // returns.
            textSizePref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("listPref", "");
            Log.e("onResume", textSizePref);
            if (textSizePref != null && !textSizePref.isEmpty() && !textSizePref.equals("null")) {
                inputText.setTextSize(Integer.parseInt(textSizePref));
                outputText.setTextSize(Integer.parseInt(textSizePref));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches a fresh key off the UI thread, then on the UI thread resumes a translate tap that
     * had to wait for the key.
     */
    public class KeyFetchTask extends AsyncTask<Void, Integer, String> {

        protected String doInBackground(Void... params) {
            TranslationApi translationApi = new TranslationApi();
            // ContentStorage.keyServerUrl plus "get_key" is the key endpoint. A null response
            // leaves the stored key fields unchanged.
            String url = ContentStorage.keyServerUrl + "get_key";
            String response = translationApi.fetch(url);
            if (response != null) {
                try {
                    JSONArray dataArray = new JSONObject(response).getJSONArray("data");
                    if (dataArray.length() > 0) {
                        int i = 0;
                        // Each "data" element may set keyId and apiKey, and later elements
                        // overwrite earlier ones, so the last element carrying each field wins.
                        while (i < dataArray.length()) {
                            JSONObject jsonObject = dataArray.getJSONObject(i);
                            if (jsonObject.has("id")) {
                                ContentStorage.keyId = jsonObject.getString("id");
                            }
                            if (jsonObject.has("keys")) {
                                ContentStorage.apiKey = jsonObject.getString("keys");
                            }
                            i++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The result is always null. The task's effect is the static ContentStorage fields.
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Acts only when a translate tap is waiting, and clears the flag first so the work
            // runs once per tap.
            if (TranslatorActivity.this.pendingKeyTranslate) {
                TranslatorActivity.this.pendingKeyTranslate = false;
                TranslatorActivity.this.charCount = PrefUtils.getInt("TRANSLATE_CHARACTER_COUNT", TranslatorActivity.this) + TranslatorActivity.this.inputText.getText().length();
                // A JSON null read by getString comes back as the text "null", so that string is
                // treated as missing along with null and empty.
                if (ContentStorage.apiKey == null || ContentStorage.apiKey.isEmpty() || ContentStorage.apiKey.equals("null") || ContentStorage.keyId == null || ContentStorage.keyId.isEmpty() || ContentStorage.keyId.equals("null")) {
                    Toast.makeText(TranslatorActivity.this, "Something Wrong With Server.", Toast.LENGTH_SHORT).show();
                } else if (TranslatorActivity.this.charCount > TranslatorActivity.this.dailyCharLimit) {
                    Toast.makeText(TranslatorActivity.this, "Character limit per day is " + TranslatorActivity.this.dailyCharLimit + " characters.\n" + "Daily Limit Exceeded..!!", Toast.LENGTH_SHORT).show();
                } else if (TranslatorActivity.this.inputText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(TranslatorActivity.this, "Write Something to Translate.", Toast.LENGTH_SHORT).show();
                } else {
                    // The new total is saved only when the translation actually starts, so refused
                    // taps do not use up the budget.
                    PrefUtils.saveInt("TRANSLATE_CHARACTER_COUNT", TranslatorActivity.this.charCount, TranslatorActivity.this);
                    new TranslateTask().execute(new Void[0]);
                }
            }
        }
    }
    /**
     * Pastes clipboard text onto the end of the input instead of replacing it.
     */
    class PasteClickListener implements View.OnClickListener {
        PasteClickListener() {
        }

        public void onClick(View view) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                inputText.append(((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
                hasInputChanged = true;
            } else {
                android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager.hasPrimaryClip()) {
                    // Only the first clip item is used, as text: a non-text clip such as a URI gives
                    // its textual form.
                    inputText.append(clipboardManager.getPrimaryClip().getItemAt(0).coerceToText(TranslatorActivity.this).toString());
                    hasInputChanged = true;
                } else {
                    Toast.makeText(TranslatorActivity.this, "Nothing to Paste", Toast.LENGTH_SHORT).show();
                }
            }
            // The cursor moves to the end even when nothing was pasted.
            inputText.setSelection(inputText.getText().length());
            if (hasInputChanged) {
                clearLayout.setVisibility(View.VISIBLE);
                copyOutputLayout.setVisibility(View.VISIBLE);
                outputSpeakLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Sends the trimmed input to the translation service. On an "error" reply it refreshes the key
     * with the last response code and tries once more.
     */
    class TranslateTask extends AsyncTask<Void, Integer, String> {
        protected String doInBackground(Void... params) {
            String langPair;
            TranslationApi translationApi = new TranslationApi();
            // true selects enToTePair and false selects teToEnPair.
            if (TranslatorActivity.this.isFromSource) {
                langPair = ContentStorage.enToTePair;
            } else {
                langPair = ContentStorage.teToEnPair;
            }
            String sourceText = inputText.getText().toString().trim();
            String response;
            try {
                // Only the text is URL-encoded. For example, "how are you" is sent as
                // "how+are+you", while the key and the pair are appended as they are.
                response = translationApi.fetch(ContentStorage.serverUrl + "key=" + ContentStorage.apiKey + "&text=" + URLEncoder.encode(sourceText, "UTF-8") + "&lang=" + langPair);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                response = null;
            }
            if (response != null) {
                try {
                    // On an error response, refresh the API key and retry once.
                    if (response.equals("error")) {
                        // This code is sent to the key server as res_code, so "error" replies are
                        // reported as 401.
                        TranslatorActivity.this.responseCode = "401";
                    } else {
                        return parseTranslation(response);
                    }
                    // For example, keyId "7" gives keyByIdPath + "?kid=7&res_code=401". If the
                    // fetch returns null, the old key fields stay and the retry below uses them.
                    String keyUrl = ContentStorage.keyByIdPath + "?kid=" + ContentStorage.keyId + "&res_code=" + TranslatorActivity.this.responseCode;
                    String keyResponse = translationApi.fetch(keyUrl);
                    if (keyResponse != null) {
                        try {
                            JSONArray dataArray = new JSONObject(keyResponse).getJSONArray("data");
                            if (dataArray.length() > 0) {
                                int i = 0;
                                while (i < dataArray.length()) {
                                    JSONObject jsonObject = dataArray.getJSONObject(i);
                                    if (jsonObject.has("id")) {
                                        ContentStorage.keyId = jsonObject.getString("id");
                                    }
                                    if (jsonObject.has("keys")) {
                                        ContentStorage.apiKey = jsonObject.getString("keys");
                                    }
                                    i++;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                    // The retry happens at most once and only when both key fields are non-empty.
                    if (!ContentStorage.keyId.isEmpty() && !ContentStorage.apiKey.isEmpty()) {
                        String retryResponse = translationApi.fetch(ContentStorage.serverUrl + "key=" + ContentStorage.apiKey + "&text=" + URLEncoder.encode(sourceText, "UTF-8") + "&lang=" + langPair);
                        if (retryResponse == null) {
                            return null;
                        }
                        // The retry's "error" test ignores case, unlike the exact match above. An
                        // error on the retry falls through to null.
                        if (!retryResponse.equalsIgnoreCase("error")) {
                            return parseTranslation(retryResponse);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The request or its retry failed without a parse.
            return null;
        }

        /**
         * Both callers reject blank input before starting the task, so the indicator is shown for
         * each run.
         */
        protected void onPreExecute() {
            if (!TranslatorActivity.this.inputText.getText().toString().isEmpty()) {
                TranslatorActivity.this.loadingIndicator.setVisibility(View.VISIBLE);
                TranslatorActivity.this.loadingIndicator.show();
            }
        }

        /**
         * Runs on the UI thread, so showResult may touch views.
         */
        protected void onPostExecute(String result) {
            showResult(result);
        }

        /**
         * Hides the loading indicator, shows the result, records it in history and then either
         * speaks it or stops speech.
         */
        protected void showResult(String result) {
            loadingIndicator.setVisibility(View.GONE);
            loadingIndicator.hide();
            // A null result means the request, the key refresh or its retry failed, or parsing
            // threw. The previous output text is left as it was.
            if (result == null) {
                Toast.makeText(TranslatorActivity.this, "Something Wrong With Server.", Toast.LENGTH_SHORT).show();
            } else {
                outputText.setText(result);
                // The history entry keeps the untrimmed input and the output as displayed, with
                // the current direction.
                String inputStr = inputText.getText().toString();
                String outputStr = outputText.getText().toString();
                HistoryItem historyItem = new HistoryItem(inputStr, outputStr, TranslatorActivity.this.isFromSource);
                // Duplicates are decided by HistoryItem's equals. New entries go to index 0, so
                // the list stays newest-first.
                if (!TranslatorActivity.history.contains(historyItem)) {
                    TranslatorActivity.history.add(0, historyItem);
                }
                // With auto-speak on, the trimmed result is spoken. Otherwise speech is stopped,
                // and if it is still speaking it is stopped again and auto-speak stays off.
                if (TranslatorActivity.this.speakEnabled) {
                    String spokenText = outputText.getText().toString().trim();
                    speechHelper.speak(spokenText);
                } else {
                    speechHelper.stop();
                    if (speechHelper.isSpeaking()) {
                        speechHelper.stop();
                        speakEnabled = false;
                    }
                }
            }
        }
    }

    /**
     * Decides the keyboard behaviour when the input box is tapped, based on a preference and the
     * direction.
     */
    class KeyboardTouchListener implements View.OnTouchListener {
        KeyboardTouchListener() {
        }

        public boolean onTouch(View view, MotionEvent motionEvent) {
            InputMethodManager inputMethodManager;
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(TranslatorActivity.this.getApplicationContext());
            TranslatorActivity.this.keyboardState = defaultSharedPreferences.getBoolean("keyboard_state", false);
            // Events other than finger-up return false so the EditText still handles them.
            // Returning true on the up event below consumes it, so the view's own handling of that
            // event is skipped.
            if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                return false;
            } else if (TranslatorActivity.this.keyboardState) {
                // With the preference on, the keyboard is shown when isFromSource is true and
                // hidden when it is false.
                if (TranslatorActivity.this.isFromSource) {
                    inputMethodManager = (InputMethodManager) TranslatorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else if (view == null) {
                } else {
                    ((InputMethodManager) TranslatorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } else {
                // When the preference is off, the keyboard is forced open and the window is set to
                // show it when it gets focus.
                inputMethodManager = (InputMethodManager) TranslatorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    inputMethodManager.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
                }
                TranslatorActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            return true;
        }
    }

    /**
     * Speaks the trimmed input. The length test uses the raw text, so whitespace-only input passes
     * and an empty string is spoken.
     */
    class SpeakClickListener implements View.OnClickListener {
        SpeakClickListener() {
        }

        public void onClick(View view) {
            if (TranslatorActivity.this.inputText.getText().length() > 0) {
                String text = TranslatorActivity.this.inputText.getText().toString().trim();
                TranslatorActivity.speechHelper.speak(text);
            }
        }
    }

    /**
     * Launches the speech recognizer in the current direction's locale. The reply comes back under
     * request code 1.
     */
    class SpeechClickListener implements View.OnClickListener {
        SpeechClickListener() {
        }

        public void onClick(View view) {
            try {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                if (isFromSource) {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, ContentStorage.englishLocale);
                } else {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, ContentStorage.teluguLocale);
                }
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // Up to five candidates are requested, and onActivityResult uses only the first.
                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
                try {
                    TranslatorActivity.this.startActivityForResult(intent, 1);
                    // Both texts are cleared right after launch, before any result arrives. If no
                    // recognizer exists, the exception skips these lines and the texts stay.
                    TranslatorActivity.this.inputText.setText("");
                    TranslatorActivity.this.outputText.setText(null);
                    inputText.setSelection(inputText.getText().length());
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(TranslatorActivity.this, "Opps! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flips the translation direction, clears both texts and hides the keyboard.
     */
    class SwapLanguageClickListener implements View.OnClickListener {
        SwapLanguageClickListener() {
        }

        public void onClick(View view) {
            try {
                swapLanguageLayout.startAnimation(rotateAnim);
                inputText.setText("");
                outputText.setText("");
                // Hidden after clearing so the input watcher's VISIBLE does not stay. The output
                // watcher still leaves copy, speak and share visible.
                clearLayout.setVisibility(View.GONE);
                inputText.requestFocus();
                View currentFocus = TranslatorActivity.this.getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) TranslatorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                // true becomes false with the "if_case" labels, and false becomes true with the
                // "else_case" labels. isLangSwapped is set to the opposite of the new direction.
                if (isFromSource) {
                    TranslatorActivity.this.isLangSwapped = false;
                    fromLangLabel.setText(getResources().getString(R.string.txt_from_lang_if_case));
                    toLangLabel.setText(getResources().getString(R.string.txt_to_lang_if_case));
                    isFromSource = false;
                } else if (!isFromSource) {
                    isLangSwapped = true;
                    fromLangLabel.setText(getResources().getString(R.string.txt_from_lang_else_case));
                    toLangLabel.setText(getResources().getString(R.string.txt_to_lang_else_case));
                    isFromSource = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a translate tap, running the network check, the key check, the ad pacing, the daily
     * limit check and the blank-input check in that order.
     */
    class TranslateClickListener implements View.OnClickListener {
        TranslateClickListener() {
        }

        public void onClick(View view) {
            try {
                translateLayout.startAnimation(bounceAnim);
                // The output buttons are shown before any check, so they appear even when the tap
                // is refused.
                copyOutputLayout.setVisibility(View.VISIBLE);
                outputSpeakLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                if (isNetworkAvailable(TranslatorActivity.this)) {
                    if (ContentStorage.apiKey != null && !ContentStorage.apiKey.isEmpty() && !ContentStorage.apiKey.equals("null") && ContentStorage.keyId != null && !ContentStorage.keyId.isEmpty() && !ContentStorage.keyId.equals("null")) {

                        // Periodically show an interstitial ad.
                        if (AdIds.interstitialCounter >=4){
                            AdIds.interstitialCounter = 0;
                            showInterstitialAd();
                        }
                        AdIds.interstitialCounter++;
                        // Cleared after each keyed tap; isNetworkAvailable looks at the networks
                        // again on every call.
                        TranslatorActivity.this.hasNetwork = false;

                        View currentFocus = TranslatorActivity.this.getCurrentFocus();
                        if (currentFocus != null) {
                            ((InputMethodManager) TranslatorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                        TranslatorActivity.this.lastInput = TranslatorActivity.this.inputText.getText().toString();
                        int length = lastInput.length();
                        // The limit test uses the total with this input, which is saved only when
                        // the translation runs. For example, with 4990 stored and 20 characters
                        // typed, 5010 is past the limit and the tap is refused. The untrimmed
                        // length is counted, so spaces count too.
                        charCount = PrefUtils.getInt("TRANSLATE_CHARACTER_COUNT", TranslatorActivity.this) + length;
                        if (TranslatorActivity.this.charCount > TranslatorActivity.this.dailyCharLimit) {
                            Toast.makeText(TranslatorActivity.this, "Character limit per day is " + TranslatorActivity.this.dailyCharLimit + " characters.\n Daily Limit Exceeded..!!", Toast.LENGTH_SHORT).show();
                        } else if (TranslatorActivity.this.inputText.getText().toString().trim().isEmpty()) {
                            Toast.makeText(TranslatorActivity.this, "Write Something to Translate.", Toast.LENGTH_SHORT).show();
                        } else {
                            // The count is saved before the task runs, so a failed request still
                            // uses up its characters.
                            PrefUtils.saveInt("TRANSLATE_CHARACTER_COUNT", charCount, TranslatorActivity.this);
                            new TranslateTask().execute(new Void[0]);
                        }
                    } else {
                        // The missing key is fetched first, and KeyFetchTask.onPostExecute repeats
                        // these checks and starts the translation.
                        TranslatorActivity.this.pendingKeyTranslate = true;
                        new KeyFetchTask().execute(new Void[0]);
                    }
                    return;
                }
                // Reached only when no WIFI or MOBILE network is connected.
                Toast.makeText(TranslatorActivity.this, "Please Check Your Internet Connection...!!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Passed as an AdCallback and declares no members of its own.
     */
    class NoOpListener implements AdCallback {
        NoOpListener() {
        }


    }

}
