/*
 * Routes UI callbacks from several screens through one listener object: drawer menu selections,
 * swipe-to-refresh gestures, permission results and content committed by a keyboard. The
 * constructor's target is cast to the concrete activity or view each callback expects, and kind
 * picks the branch in onActivityResult and onRefresh. Most drawer items just open another screen.
 * One item builds and posts a test notification, after first checking the notification permission.
 * Content from the keyboard is wrapped into a ContentInfoCompat and handed to the target view's
 * receive-content pipeline.
 */
package app.inputconnection

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.jaldaren.app.R
import com.jaldaren.app.ui.acerca.AcercaDeActivity
import com.jaldaren.app.ui.aguas.AguasActivity
import com.jaldaren.app.ui.averias.AveriasActivity
import com.jaldaren.app.ui.averias.AveriasTransformadorActivity
import com.jaldaren.app.ui.averias.DafActivity
import com.jaldaren.app.ui.averias.ViasLibresActivity
import com.jaldaren.app.ui.ayuda.AyudaActivity
import com.jaldaren.app.ui.fennero.FenneRoActivity
import com.jaldaren.app.ui.chat.TelegramChatActivity
import com.jaldaren.app.ui.circuitos.CircuitosActivity
import com.jaldaren.app.ui.clima.ClimaActivity
import com.jaldaren.app.ui.comparativa.ComparativaCircuitosActivity
import com.jaldaren.app.ui.cubadebate.CubadebateActivity
import com.jaldaren.app.ui.deficit.DeficitProvinciaActivity
import com.jaldaren.app.ui.herramientas.HerramientasActivity
import com.jaldaren.app.ui.inicio.InicioActivity
import com.jaldaren.app.ui.kwh.KwhActivity
import com.jaldaren.app.ui.linterna.LinternaSosActivity
import com.jaldaren.app.ui.cylebex.CyleBexActivity
import com.jaldaren.app.ui.plantas.PlantasActivity
import com.jaldaren.app.ui.provincia.ProvinciaSelectionActivity
import com.jaldaren.app.ui.reporte.ReporteAveriaActivity
import com.jaldaren.app.ui.settings.SettingsActivity
import com.jaldaren.app.ui.solar.GeneracionSolarActivity
import com.jaldaren.app.ui.solar.InversionSolarActivity
import com.jaldaren.app.ui.solar.OrientacionSolarActivity
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.navigation.NavigationView

/**
 * Only onActivityResult and onRefresh read kind. onNavigationItemSelected always casts target to
 * InicioActivity and onCommitContent casts it to View. Each instance must therefore be built with
 * a kind and target that match the callback it is registered for, or the cast throws
 * ClassCastException.
 */
class ActionCallback(
    val kind: Int,
    val target: Any?
) : NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<Any?>,
    InputConnectionCompat.OnCommitContentListener {

    /**
     * The drawer closes before any branch runs. Most ids yield an Intent that falls through to the
     * single startActivity at the end. The linterna, cambiar provincia and probar notif branches
     * act themselves and return early. Unrecognised ids return false, so the selection is reported
     * as not handled.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val activity = target as InicioActivity
        activity.drawerLayout.closeDrawers()
        val id = menuItem.itemId
        val intent = when (id) {
            R.id.nav_mi_circuito      -> Intent(activity, CyleBexActivity::class.java)
            R.id.nav_circuitos        -> Intent(activity, CircuitosActivity::class.java)
            R.id.nav_termoelectricas  -> Intent(activity, PlantasActivity::class.java)
            R.id.nav_chat_telegram    -> Intent(activity, TelegramChatActivity::class.java)
            R.id.nav_averias            -> Intent(activity, AveriasActivity::class.java)
            R.id.nav_averias_transformador -> Intent(activity, AveriasTransformadorActivity::class.java)
            R.id.nav_via_libre          -> Intent(activity, ViasLibresActivity::class.java)
            R.id.nav_daf                -> Intent(activity, DafActivity::class.java)
            R.id.nav_kwh                -> Intent(activity, KwhActivity::class.java)
            R.id.nav_linterna -> {
                activity.startActivity(Intent(activity, LinternaSosActivity::class.java))
                return true
            }
            R.id.nav_clima               -> Intent(activity, ClimaActivity::class.java)
            R.id.nav_generacion_solar    -> Intent(activity, GeneracionSolarActivity::class.java)
            R.id.nav_inversion_solar     -> Intent(activity, InversionSolarActivity::class.java)
            R.id.nav_orientacion_solar   -> Intent(activity, OrientacionSolarActivity::class.java)
            R.id.nav_cubadebate          -> Intent(activity, CubadebateActivity::class.java)
            R.id.nav_aguas               -> Intent(activity, AguasActivity::class.java)
            R.id.nav_canal_habana        -> Intent(activity, FenneRoActivity::class.java)
            R.id.nav_deficit_provincias  -> Intent(activity, DeficitProvinciaActivity::class.java)
            R.id.nav_cambiar_provincia   -> {
                activity.startActivity(Intent(activity, ProvinciaSelectionActivity::class.java))
                // Finishing InicioActivity takes it off the back stack, so pressing back from
                // province selection does not return to the previous home screen.
                activity.finish()
                return true
            }
            R.id.nav_comparativa         -> Intent(activity, ComparativaCircuitosActivity::class.java)
            R.id.nav_herramientas        -> Intent(activity, HerramientasActivity::class.java)
            R.id.nav_acerca_de           -> Intent(activity, AcercaDeActivity::class.java)
            R.id.nav_reporte_averia      -> Intent(activity, ReporteAveriaActivity::class.java)
            R.id.nav_ayuda             -> Intent(activity, AyudaActivity::class.java)
            // Both settings ids open the same screen.
            R.id.nav_settings, R.id.nav_configuracion -> Intent(activity, SettingsActivity::class.java)
            R.id.nav_probar_notif -> {
                // En Android 13+ el permiso POST_NOTIFICATIONS debe estar concedido
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // When the permission is missing, the toast and the permission request take
                    // the place of the notification. Nothing is posted on this tap, and the user
                    // must select the item again after granting.
                    Toast.makeText(
                        activity,
                        "Permiso de notificaciones no concedido",
                        Toast.LENGTH_LONG
                    ).show()
                    // Re-pedir el permiso directamente
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        activity.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                    return true
                }

                // Construir y lanzar una notificación de prueba inmediatamente
                val prefs = activity.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)
                // A missing key returns the default "", so localCircuito is never null, and a
                // blank id selects the generic texts. For example, a stored id "12" gives the
                // title "Prueba - Circuito 12".
                val localCircuito = prefs.getString("circuito_id", "") ?: ""
                
                val testTitle = if (!localCircuito.isNullOrBlank()) {
                    "Prueba - Circuito $localCircuito"
                } else {
                    "Prueba de notificación"
                }
                
                val testText = if (!localCircuito.isNullOrBlank()) {
                    "Tu circuito $localCircuito está funcionando correctamente"
                } else {
                    "Las notificaciones están activadas correctamente"
                }

                // On API 26 and later the sound, vibration and importance come from the
                // notification channel, so these builder values only take effect on older
                // versions.
                val alartSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                val testIntent = Intent(activity, InicioActivity::class.java).apply {
                    // CLEAR_TOP removes any activities above an existing InicioActivity in the
                    // task when the notification is tapped.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                // A fixed request code of 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent
                // across taps. FLAG_IMMUTABLE satisfies the mutability flag required on API 31 and
                // later.
                val pendingIntent = PendingIntent.getActivity(
                    activity, 0, testIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )

                // On API 26 and later this channel id must already exist, or the system drops the
                // notification.
                val notification = NotificationCompat.Builder(activity, "apagon_notifications").apply {
                    setSmallIcon(R.drawable.ic_con_luz)
                    setContentTitle(testTitle)
                    setContentText(testText)
                    setPriority(NotificationCompat.PRIORITY_HIGH)
                    setCategory(NotificationCompat.CATEGORY_ALARM)
                    setAutoCancel(true)
                    setContentIntent(pendingIntent)
                    // The pattern reads as 0 ms delay, 500 ms vibrate, 200 ms pause, 500 ms
                    // vibrate.
                    setVibrate(longArrayOf(0, 500, 200, 500))
                    setSound(alartSound)
                }.build()

                // Because the id is fixed, each new test notification replaces the previous one
                // instead of adding another.
                val nm = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // ID fijo para la notificación de prueba
                nm.notify(7777, notification)
                Toast.makeText(activity, "Notificación de prueba enviada", Toast.LENGTH_SHORT).show()
                return true
            }
            else -> return false
        }
        // Reached only by branches that evaluated to an Intent.
        activity.startActivity(intent)
        return true
    }

    /**
     * The type of obj depends on kind. Kind 5 expects the Boolean of a single-permission request,
     * and every other kind expects the Map of a multiple-permission request. A null or differently
     * typed result makes the cast throw.
     */
    override fun onActivityResult(obj: Any?) {
        when(kind) {
            5 -> {
                // Manejo de linterna SOS Cámara
                val activity = target as LinternaSosActivity
                val isGranted = obj as Boolean
                if (isGranted) {
                    activity.sosButton?.text = "Encender SOS"
                    Toast.makeText(activity, "Permiso concedido. Pulsa Encender SOS.", Toast.LENGTH_SHORT).show()
                } else {
                    activity.sosButton?.text = "Permiso de cámara requerido"
                    Toast.makeText(activity, "Sin permiso de cámara no se puede usar la linterna.", Toast.LENGTH_LONG).show()
                }
            }
            else -> {
                val activity = target as OrientacionSolarActivity
                val result = obj as Map<*, *>
                // Basta con que uno de los permisos de ubicación esté concedido
                val anyGranted = result.values.any { it as Boolean }
                if (anyGranted) {
                    activity.obtenerUbicacion()
                } else {
                    // On denial no location request is made. Only the label changes, telling the
                    // user that reference coordinates are in use.
                    activity.findViewById<TextView>(R.id.tvUbicacion).text =
                        "Permiso de ubicación denegado. Usando coordenadas de referencia."
                }
            }
        }
    }

    /**
     * Kinds 2 and 3 select the news screens, and any other kind is treated as the solar generation
     * screen, so an instance with a different target fails at the cast.
     */
    override fun onRefresh() {
        when(kind) {
            2 -> {
                // Manejo de actualización (Canal Habana)
                val activity = target as FenneRoActivity
                activity.refreshNews()
            }
            3 -> {
                // Manejo de actualización (Noticias Cubadebate)
                val activity = target as CubadebateActivity
                activity.loadNews()
            }
            else -> {
                // Manejo de actualización (Generación Solar)
                val activity = target as GeneracionSolarActivity
                // Reloads the province the activity already holds, so a refresh never changes
                // which province is shown.
                activity.cargarProvincia(activity.provinciaActual)
            }
        }
    }

    // Contenido enviado por el teclado (IME): se entrega a la vista como ContentInfo
    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        bundle: Bundle?
    ): Boolean {
        // The target must be the view that should receive the committed content.
        val view = target as View
        var extras = bundle
        // Bit 1: el IME concede permiso de lectura sobre la URI del contenido
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            try {
                // On failure the method logs and returns false, which tells the keyboard the
                // commit was not accepted.
                inputContentInfo.requestPermission()
            } catch (ex: Exception) {
               Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", ex)
                return false
            }
            // The unwrapped platform object is stored under the extras key so the receiving view
            // can reach the keyboard's original content info.
            val contentInfo = inputContentInfo.unwrap() as Parcelable
            // The caller's bundle is copied rather than modified. A null bundle starts from an
            // empty one.
            val bundle2 = if (extras == null) Bundle() else Bundle(extras)
            bundle2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo)
            extras = bundle2
        }
        // A single-item ClipData carries the content URI, labelled with the keyboard's description
        // of the content.
        val clipData = ClipData(
            inputContentInfo.description,
            ClipData.Item(inputContentInfo.contentUri)
        )
        // performReceiveContent returns whatever part of the payload the view did not consume. A
        // null result means the view took all of it.
        val build: ContentInfoCompat.Builder
        // Both branches build from the same ClipData with source 2; the builder picks its API 31+
        // form itself.
        if (Build.VERSION.SDK_INT >= 31) {
            build = ContentInfoCompat.Builder(clipData, 2)
        } else {
            build = ContentInfoCompat.Builder(clipData, 2)
        }
        // linkUri may be null. extras is also null when no permission was requested and the
        // keyboard sent no bundle.
        build.setLinkUri(inputContentInfo.linkUri)
        build.setExtras(extras)
        // Reports success only when performReceiveContent returns null.
        return ViewCompat.performReceiveContent(view, build.build()) == null
    }
}
