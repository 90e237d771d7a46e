/*
 * Runs on a worker thread, stepping through the timeline and posting torch changes to the UI
 * thread. Whether the loop finishes, sees the interrupt flag or catches an interrupted sleep, the
 * final block always resets the torch and the button on the UI thread.
 */
package androidx.emoji2.text;

import com.google.android.material.button.MaterialButton;
import com.jaldaren.app.ui.linterna.LinternaSosActivity;

import java.util.List;

import app.flashlight.SosClickListener;
import app.flashlight.TorchBlinkTask;

/**
 * Kind 6: plays a Morse timeline on the torch ('.' one unit on, '-' three units on, ' ' one unit
 * off) with a vibration per flash, then gives the button back its SOS role.
 */
public final class MorseTimelinePlayer implements Runnable {
    public static final long UNIDAD_MS = 200L;

    public final List<Character> timeline;
    public final LinternaSosActivity activity;
    public final MaterialButton button;
    public final int kind;

    public MorseTimelinePlayer(List<Character> timeline, LinternaSosActivity activity, MaterialButton button, int kind) {
        this.timeline = timeline;
        this.activity = activity;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            for (Character c : timeline) {
                // The flag is checked before each symbol, so an interrupt that arrives between
                // sleeps stops playback at the next symbol.
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                if (c == ' ') {
                    Thread.sleep(UNIDAD_MS);
                    continue;
                }
                // A dot stays on 200 ms and a dash 600 ms, and a symbol follows the previous one
                // with no dark gap unless a space sits between them.
                long on = c == '.' ? UNIDAD_MS : 3 * UNIDAD_MS;
                activity.runOnUiThread(new TorchBlinkTask(activity, 2));
                activity.vibrate(on);
                Thread.sleep(on);
                activity.runOnUiThread(new TorchBlinkTask(activity, 0));
            }
        } catch (InterruptedException e) {
            // stopped from the button or onPause
        }
        // The thread is captured here because the lambda runs on the UI thread, where
        // currentThread would return a different thread.
        Thread self = Thread.currentThread();
        activity.runOnUiThread(() -> {
            new TorchBlinkTask(activity, 0).run();
            // Clearing only when the field still points at this thread keeps a newer playback's
            // reference intact.
            if (activity.morseThread == self) {
                activity.morseThread = null;
            }
            button.setText("Encender SOS");
            button.setOnClickListener(new SosClickListener(activity, 3));
        });
    }
}
