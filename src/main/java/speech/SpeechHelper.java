package speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/** Announces the goal milestones through TextToSpeech while speaking is on. */
public class SpeechHelper {
    private static SpeechHelper instance;
    private boolean speak;
    private TextToSpeech textToSpeech;

    public static SpeechHelper getInstance() {
        if (instance == null)
            instance = new SpeechHelper();
        return instance;
    }

    public void setSpeak(boolean speak) {
        this.speak = speak;
    }

    /** Level 1 is half the goal, 2 three quarters and 3 the whole goal. */
    public static void notifyGoalProgress(Context context, int steps, int level) {
        SpeechHelper helper = getInstance();
        if (!helper.speak)
            return;
        String milestone = level == 1 ? "half of your goal" : level == 2 ? "three quarters of your goal" : "your goal";
        helper.say(context, steps + " steps. You have reached " + milestone + ".");
    }

    private void say(Context context, final String text) {
        if (textToSpeech != null) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
            return;
        }
        // The engine starts asynchronously, so the first text is spoken once it is ready.
        textToSpeech = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS)
                    textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
            }
        });
    }
}
