package app.dashboard

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.Build
import android.view.MenuItem
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.android.material.navigation.NavigationView
import com.jaldaren.app.R
import com.jaldaren.app.ui.inicio.InicioActivity
import com.jaldaren.app.ui.provincia.ProvinciaSelectionActivity

/**
 * Inicio's drawer (kind 4 of the merged ActionCallback). Screens are named by class name, so the
 * drawer lists every item while their activities are brought in one by one.
 */
class InicioNavigationListener(private val activity: InicioActivity) : NavigationView.OnNavigationItemSelectedListener {

    /**
     * Drawer clicks: the drawer closes first for every item, including ids that fall through to
     * return false.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        activity.drawerLayout.closeDrawers()
        val id = menuItem.itemId
        val intent = when (id) {
            R.id.nav_mi_circuito      -> Intent().setClassName(activity, "com.jaldaren.app.ui.cylebex.CyleBexActivity")
            R.id.nav_circuitos        -> Intent().setClassName(activity, "com.jaldaren.app.ui.circuitos.CircuitosActivity")
            R.id.nav_termoelectricas  -> Intent().setClassName(activity, "com.jaldaren.app.ui.plantas.PlantasActivity")
            R.id.nav_chat_telegram    -> Intent().setClassName(activity, "com.jaldaren.app.ui.chat.TelegramChatActivity")
            R.id.nav_averias            -> Intent().setClassName(activity, "com.jaldaren.app.ui.averias.AveriasActivity")
            R.id.nav_averias_transformador -> Intent().setClassName(activity, "com.jaldaren.app.ui.averias.AveriasTransformadorActivity")
            R.id.nav_via_libre          -> Intent().setClassName(activity, "com.jaldaren.app.ui.averias.ViasLibresActivity")
            R.id.nav_daf                -> Intent().setClassName(activity, "com.jaldaren.app.ui.averias.DafActivity")
            R.id.nav_kwh                -> Intent().setClassName(activity, "com.jaldaren.app.ui.kwh.KwhActivity")
            R.id.nav_linterna -> {
                activity.startActivity(Intent().setClassName(activity, "com.jaldaren.app.ui.linterna.LinternaSosActivity"))
                return true
            }
            R.id.nav_clima               -> Intent().setClassName(activity, "com.jaldaren.app.ui.clima.ClimaActivity")
            R.id.nav_generacion_solar    -> Intent().setClassName(activity, "com.jaldaren.app.ui.solar.GeneracionSolarActivity")
            R.id.nav_inversion_solar     -> Intent().setClassName(activity, "com.jaldaren.app.ui.solar.InversionSolarActivity")
            R.id.nav_orientacion_solar   -> Intent().setClassName(activity, "com.jaldaren.app.ui.solar.OrientacionSolarActivity")
            R.id.nav_cubadebate          -> Intent().setClassName(activity, "com.jaldaren.app.ui.cubadebate.CubadebateActivity")
            R.id.nav_aguas               -> Intent().setClassName(activity, "com.jaldaren.app.ui.aguas.AguasActivity")
            R.id.nav_canal_habana        -> Intent().setClassName(activity, "com.jaldaren.app.ui.fennero.FenneRoActivity")
            R.id.nav_deficit_provincias  -> Intent().setClassName(activity, "com.jaldaren.app.ui.deficit.DeficitProvinciaActivity")
            // Finishing InicioActivity means Back from province selection does not return to the
            // home screen of the old province.
            R.id.nav_cambiar_provincia   -> {
                activity.startActivity(Intent(activity, ProvinciaSelectionActivity::class.java))
                activity.finish()
                return true
            }
            R.id.nav_comparativa         -> Intent().setClassName(activity, "com.jaldaren.app.ui.comparativa.ComparativaCircuitosActivity")
            R.id.nav_herramientas        -> Intent().setClassName(activity, "com.jaldaren.app.ui.herramientas.HerramientasActivity")
            R.id.nav_acerca_de           -> Intent().setClassName(activity, "com.jaldaren.app.ui.acerca.AcercaDeActivity")
            R.id.nav_reporte_averia      -> Intent().setClassName(activity, "com.jaldaren.app.ui.reporte.ReporteAveriaActivity")
            R.id.nav_ayuda             -> Intent().setClassName(activity, "com.jaldaren.app.ui.ayuda.AyudaActivity")
            R.id.nav_settings, R.id.nav_configuracion -> Intent().setClassName(activity, "com.jaldaren.app.ui.settings.SettingsActivity")
            R.id.nav_probar_notif -> {
                // En Android 13+ el permiso POST_NOTIFICATIONS debe estar concedido
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // Without the permission nothing is posted. The request is relaunched and the
                    // click still counts as handled.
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
                // A missing key gives an empty string, so a blank id falls back to the generic
                // title and text.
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

                val alartSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                val testIntent = Intent(activity, InicioActivity::class.java).apply {
                    // CLEAR_TOP clears activities above an existing InicioActivity in the task, so
                    // tapping returns to it rather than stacking a new one.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across taps.
                // FLAG_IMMUTABLE is required when targeting API 31+.
                val pendingIntent = PendingIntent.getActivity(
                    activity, 0, testIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )

                // On Android 8+ the notification shows only if this channel exists, and the
                // channel's own sound, vibration and importance take precedence over the setters
                // below.
                val notification = NotificationCompat.Builder(activity, "apagon_notifications").apply {
                    setSmallIcon(R.drawable.ic_con_luz)
                    setContentTitle(testTitle)
                    setContentText(testText)
                    setPriority(NotificationCompat.PRIORITY_HIGH)
                    setCategory(NotificationCompat.CATEGORY_ALARM)
                    setAutoCancel(true)
                    setContentIntent(pendingIntent)
                    // Pattern in ms: wait 0, vibrate 500, pause 200, vibrate 500, for 1200 ms in
                    // total.
                    setVibrate(longArrayOf(0, 500, 200, 500))
                    setSound(alartSound)
                }.build()

                // Repeated taps post with the same id, so each test notification replaces the
                // previous one instead of piling up.
                val nm = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // ID fijo para la notificación de prueba
                nm.notify(7777, notification)
                Toast.makeText(activity, "Notificación de prueba enviada", Toast.LENGTH_SHORT).show()
                return true
            }
            else -> return false
        }
        activity.startActivity(intent)
        return true
    }
}
