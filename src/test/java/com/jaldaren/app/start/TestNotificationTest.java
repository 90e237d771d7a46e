/*
 * Checks the drawer's test notification item against the notification permission. Each test opens
 * Inicio for La Habana in the @Before step. It then grants or denies POST_NOTIFICATIONS and
 * triggers the item. Finally it inspects the shadowed NotificationManager or the latest toast.
 */
package com.jaldaren.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.google.android.material.navigation.NavigationView;
import com.jaldaren.app.Phone;
import com.jaldaren.app.R;
import com.jaldaren.app.ui.inicio.InicioActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** "Probar notificación" in Inicio's drawer posts the test alert, only with the permission. */
@RunWith(RobolectricTestRunner.class)
public class TestNotificationTest {

    private InicioActivity inicio;
    private NotificationManager notifications;

    /**
     * The province is saved before building Inicio, so it stays open instead of redirecting to the
     * province list.
     */
    @Before
    public void openInicio() {
        Phone.province("La Habana");
        inicio = Robolectric.buildActivity(InicioActivity.class).setup().get();
        notifications = inicio.getSystemService(NotificationManager.class);
    }

    /**
     * performIdentifierAction runs the menu item's selection handling without opening the drawer.
     */
    private void tapTestItem() {
        NavigationView drawer = inicio.findViewById(R.id.navigationView);
        drawer.getMenu().performIdentifierAction(R.id.nav_probar_notif, 0);
    }

    @Test
    public void postsNotification7777ThatOpensInicio() {
        shadowOf((Application) inicio.getApplicationContext()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        tapTestItem();
        // 7777 is the notification id the test looks up; a null here would mean nothing was posted
        // under it.
        Notification posted = shadowOf(notifications).getNotification(7777);
        assertEquals("apagon_notifications", posted.getChannelId());
        assertEquals("Prueba de notificación", shadowOf(posted).getContentTitle().toString());
        // The tap target is checked through the PendingIntent's saved intent, which must point
        // back at InicioActivity.
        assertEquals(InicioActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void withoutThePermissionNothingIsPosted() {
        // Denying the permission explicitly keeps the outcome independent of the SDK level
        // Robolectric runs.
        shadowOf((Application) inicio.getApplicationContext()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        tapTestItem();
        assertNull(shadowOf(notifications).getNotification(7777));
        assertEquals("Permiso de notificaciones no concedido", ShadowToast.getTextOfLatestToast());
    }
}
