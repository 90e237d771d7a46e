/*
 * Runnable that performs one flashlight step on the activity's torch, chosen by accion: 0 turns
 * the torch off, 1 runs the endless SOS flashing loop, and any other value turns it on. The loop
 * sleeps between steps and posts new LinternaTask instances with 2 and 0 to the UI thread to
 * switch the torch, so it has to run on a separate thread and ends when that thread is
 * interrupted. Torch calls need both the activity's flashCameraId and its cameraManager, and
 * nothing happens when either is null.
 */
package app.guides;

import android.hardware.camera2.CameraManager;

import com.jaldaren.app.ui.herramientas.HerramientaActivity;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class LinternaTask implements Runnable {
    public final int accion;
    public final HerramientaActivity actividad;

    public LinternaTask(HerramientaActivity herramientaActivity, int i) {
        this.accion = i;
        this.actividad = herramientaActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i;
        CameraManager cameraManager;
        CameraManager cameraManager2;
        int i2 = this.accion;
        HerramientaActivity activity = this.actividad;
        switch (i2) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                try {
                    String str = activity.flashCameraId;
                    // Any exception from setTorchMode is caught and ignored, leaving the torch as
                    // it was.
                    if (str != null && (cameraManager2 = activity.cameraManager) != null) {
                        cameraManager2.setTorchMode(str, false);
                        break;
                    }
                } catch (Exception unused) {
                }
                break;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                try {
                    // Flashes the torch in groups until the thread is interrupted.
                    while (true) {
                        int group = 0;
                        // Three groups of three flashes; the group index picks out the long middle
                        // group.
                        for (Object obj : (List) CollectionsKt.listOf(new Integer[]{3, 3, 3})) {
                            int count = ((Number) obj).intValue();
                            for (int i5 = 0; i5 < count; i5++) {
                                // On and off are posted as separate tasks, so the torch is
                                // switched on the UI thread while this thread does the timing.
                                activity.runOnUiThread(new LinternaTask(activity, 2));
                                // SOS: the flashes of the first and last groups stay lit 150 ms,
                                // those of the middle group 450 ms, with 150 ms dark after each
                                // and a 350 ms gap after each group, so a full cycle of three
                                // groups lasts 4650 ms.
                                if (group != 1) {
                                    i = 150;
                                } else {
                                    i = 450;
                                }
                                Thread.sleep(i);
                                activity.runOnUiThread(new LinternaTask(activity, 0));
                                Thread.sleep(150L);
                            }
                            Thread.sleep(350L);
                            group++;
                        }
                    }
                } catch (InterruptedException unused2) {
                    // Interruption during any of the sleeps is the only way out of the loop.
                    return;
                }
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                try {
                    String str2 = activity.flashCameraId;
                    if (str2 != null && (cameraManager = activity.cameraManager) != null) {
                        cameraManager.setTorchMode(str2, true);
                        break;
                    }
                } catch (Exception unused3) {
                }
                break;
        }
    }
}
