package ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import host.ActivityHost;

/**
 * The speech of long presses (setting longPressSpeach): each ActivityHost holds one, made by
 * ActivitySetup, and releases it when it goes. With the setting off the activity holds the empty one,
 * which says nothing.
 */
public class LongPressSpeech implements TextToSpeech.OnInitListener {

    /**
     * Speaks for views of activities that hold no LongPressSpeech of their own, such as the home screen.
     */
    private static LongPressSpeech shared;

    private final Context context;
    private final TextToSpeech speech;
    private boolean ready;
    private CharSequence pending;

    public LongPressSpeech(Context context) {
        this.context = context;
        speech = new TextToSpeech(context, this);
    }

    private LongPressSpeech() {
        context = null;
        speech = null;
    }

    public static LongPressSpeech empty() {
        return new LongPressSpeech();
    }

    /**
     * Reads the text aloud through the LongPressSpeech of the activity that shows the view.
     */
    public static void speak(View view, CharSequence text) {
        Context context = view.getContext();
        while (!(context instanceof ActivityHost) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof ActivityHost) {
            ((ActivityHost) context).getSpeech().speak(text);
        } else {
            if (shared == null) {
                shared = new LongPressSpeech(view.getContext().getApplicationContext());
            }
            shared.speak(text);
        }
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready) {
            // The app's language, which LocaleUtils has put into the resources.
            speech.setLanguage(context.getResources().getConfiguration().getLocales().get(0));
            if (pending != null) {
                speak(pending);
            }
        }
    }

    public void speak(CharSequence text) {
        if (speech == null) {
            return;
        }
        if (ready) {
            speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "longPress");
        } else {
            // The engine starts in the background; the latest text is read once it is ready.
            pending = text;
        }
    }

    public void release() {
        if (speech != null) {
            speech.shutdown();
        }
    }
}
