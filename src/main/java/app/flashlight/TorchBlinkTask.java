/*
 * Runnable torch actions for the SOS screen, chosen by kind number: 0 turns the flash off, 1 runs
 * the SOS blink loop, and any other value turns the flash on. The loop runs on its own thread and
 * posts new off and on instances through runOnUiThread, sleeping between posts, so the torch calls
 * it triggers run on the main thread. The on and off actions use the activity's flashCameraId and
 * cameraManager and do nothing while either one is null.
 */
package app.flashlight;

import android.hardware.camera2.CameraManager;
import android.widget.Toast;

import com.jaldaren.app.ui.linterna.LinternaSosActivity;

import java.util.List;

import com.jaldaren.app.util.Checks;

public final class TorchBlinkTask implements Runnable {
    public final int kind;
    public final LinternaSosActivity activity;

    public TorchBlinkTask(LinternaSosActivity linternaSosActivity, int i) {
        this.kind = i;
        this.activity = linternaSosActivity;
    }

    @Override
    public final void run() {
        LinternaSosActivity linternaSosActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Turning off ignores every exception, so a failure here shows no message.
                try {
                    String str = linternaSosActivity.flashCameraId;
                    if (str != null) {
                        CameraManager cameraManager = linternaSosActivity.cameraManager;
                        if (cameraManager != null) {
                            cameraManager.setTorchMode(str, false);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 1:
                // Repeats three groups of three flashes until the thread is interrupted
                while (true) {
                    try {
                        // Interruption is the only stop signal. It is checked before each cycle,
                        // group and flash, and an interrupt that arrives between checks makes the
                        // next sleep throw and end the run.
                        if (!Thread.currentThread().isInterrupted()) {
                            // Reset every cycle; index 1 selects the long flash length for the
                            // middle group.
                            int group = 0;
                            for (Integer count : (List<Integer>) Checks.listOf(new Integer[]{3, 3, 3})) {
                                int intValue2 = count.intValue();
                                if (!Thread.currentThread().isInterrupted()) {
                                    int i = 0;
                                    while (i < intValue2 && !Thread.currentThread().isInterrupted()) {
                                        // The on action is posted rather than run, so the sleep
                                        // that follows times the flash from the post, not from the
                                        // moment the torch lights.
                                        linternaSosActivity.runOnUiThread(new TorchBlinkTask(linternaSosActivity, 2));
                                        // SOS: the middle group's flashes are held 450 ms, the
                                        // others 150 ms, each followed by 150 ms off, and each
                                        // group by a 350 ms pause. A cycle of three groups takes
                                        // 4650 ms.
                                        Thread.sleep(group == 1 ? 450L : 150L);
                                        linternaSosActivity.runOnUiThread(new TorchBlinkTask(linternaSosActivity, 0));
                                        Thread.sleep(150L);
                                        i++;
                                    }
                                    Thread.sleep(350L);
                                    group++;
                                } else {
                                    // Breaking out of the groups returns to the outer loop, whose
                                    // interrupt check then ends the run.
                                    break;
                                }
                            }
                        } else {
                            return;
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            default:
                // Turns the torch on. The loop posts it through runOnUiThread, which lets it show
                // toasts: a SecurityException reports a revoked permission, and any other failure
                // reports that the flash could not be turned on.
                try {
                    String str2 = linternaSosActivity.flashCameraId;
                    if (str2 != null) {
                        CameraManager cameraManager2 = linternaSosActivity.cameraManager;
                        if (cameraManager2 != null) {
                            cameraManager2.setTorchMode(str2, true);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (SecurityException e) {
                    Toast.makeText(linternaSosActivity, "Permiso de cámara revocado. Vuelve a concederlo.", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e) {
                    Toast.makeText(linternaSosActivity, "No se pudo encender el flash (¿cámara en uso?).", Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }
}
