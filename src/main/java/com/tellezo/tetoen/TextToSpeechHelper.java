/*
 * Wraps the platform TextToSpeech engine. initialize creates the engine with lower pitch and rate,
 * and the init listener marks it ready after setting a fixed "hi"/"IN" locale. speak only speaks
 * once ready; a failed init opens the engine's voice-data install screen through the stored
 * context.
 */
package com.tellezo.tetoen;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TextToSpeechHelper {



    /**
     * Set only from the engine's asynchronous init callback, so speak calls made just after
     * initialize are dropped silently.
     */
    private boolean ready = false;
    Context context;
    String language;
    private TextToSpeech tts = null;
    private TextToSpeech.OnInitListener initListener = new TtsInitListener();
    /**
     * stop, isSpeaking and shutdown need initialize to have run first, because tts stays null until then.
     */
    public void stop() {
        tts.stop();
    }
    public void initialize(Context context,String language) {
        try {
            this.context = context;
            this.language = language;
            this.tts = new TextToSpeech(context, this.initListener);
            // Both values are below the normal 1.0, giving deeper and slower speech.
            this.tts.setPitch(0.80f);
            this.tts.setSpeechRate(0.70f);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * QUEUE_FLUSH drops any speech in progress or queued, so each call replaces the previous text.
     */
    public void speak(String text) {
        if(ready)
            this.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    public boolean isSpeaking(){
        return tts.isSpeaking();
    }

    public void shutdown() {
        tts.shutdown();
    }
    class TtsInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
                tts.setLanguage(new Locale("hi", "IN"));
                ready = true;
            }
            else {
                Intent intent = new Intent();
                intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                context.startActivity(intent);
            }
        }

    }
}
