/*
 * Checks that BootReceiver schedules the circuit status work only for the boot-completed
 * broadcast. The work is cancelled first so that any ENQUEUED entry afterwards must come from the
 * receiver.
 */
package com.jaldaren.app.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.jaldaren.app.notifications.BootReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After a reboot the circuit status watcher is scheduled again; other broadcasts change nothing. */
@RunWith(RobolectricTestRunner.class)
public class BootRescheduleTest {

    /**
     * A cancelled run stays listed under the unique name with state CANCELLED, so the check looks
     * for any ENQUEUED entry rather than a non-empty list.
     */
    private static boolean scheduled(WorkManager work) throws Exception {
        List<WorkInfo> infos = work.getWorkInfosForUniqueWork("circuito_status_worker").get();
        return infos.stream().anyMatch(i -> i.getState() == WorkInfo.State.ENQUEUED);
    }

    @Test
    public void bootCompletedSchedulesTheStatusWatcher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WorkManager work = WorkManager.getInstance(app);
        // Waiting on the cancel result makes the cancellation complete before the first check.
        work.cancelUniqueWork("circuito_status_worker").getResult().get();

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertFalse(scheduled(work));

        // Unlike the direct onReceive call above, sendBroadcast is dispatched on the main looper,
        // so the looper is idled before checking.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scheduled(work));
    }
}
