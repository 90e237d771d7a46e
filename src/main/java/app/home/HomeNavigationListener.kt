/*
 * Serves the home screen's side menu and its multi-permission result. A selected item closes the
 * drawer and maps its id to a destination activity, which is then started with a slide transition.
 * Two items take their own path, and unknown ids are reported as not handled. The permission
 * callback records whether every requested permission was granted. It then either requests a
 * location update or, if no circuit id is saved in the "mi_circuito" preferences, shows the
 * circuit dialog.
 */
package app.home

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.activity.result.ActivityResultCallback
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
import com.jaldaren.app.ui.clima.ClimaActivity
import com.jaldaren.app.ui.comparativa.ComparativaCircuitosActivity
import com.jaldaren.app.ui.cubadebate.CubadebateActivity
import com.jaldaren.app.ui.deficit.DeficitProvinciaActivity
import com.jaldaren.app.ui.herramientas.HerramientasActivity
import com.jaldaren.app.ui.home.HomeActivity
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
import com.google.android.material.navigation.NavigationView
import kotlin.reflect.KClass

/** Navegación del menú lateral y resultado de la solicitud de permisos. */
internal class HomeNavigationListener(private val activity: HomeActivity) :
    NavigationView.OnNavigationItemSelectedListener,
    ActivityResultCallback<Map<String, Boolean>> {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        with(activity) {
            // The drawer closes for every item, including unknown ids that return false.
            drawerLayout.closeDrawers()

            // Each branch yields the class to open; branches that return directly skip the shared
            // start and transition below.
            val dest: KClass<out Any> = when (item.itemId) {
                R.id.nav_inicio -> InicioActivity::class
                R.id.nav_mi_circuito -> CyleBexActivity::class
                R.id.nav_termoelectricas -> PlantasActivity::class
                R.id.nav_chat_telegram -> TelegramChatActivity::class
                R.id.nav_averias -> AveriasActivity::class
                R.id.nav_averias_transformador -> AveriasTransformadorActivity::class
                R.id.nav_via_libre -> ViasLibresActivity::class
                R.id.nav_daf -> DafActivity::class
                R.id.nav_reporte_averia -> ReporteAveriaActivity::class
                R.id.nav_kwh -> KwhActivity::class
                // LinternaSosActivity opens without the slide transition used by the shared path.
                R.id.nav_linterna -> {
                    startActivity(Intent(this, LinternaSosActivity::class.java))
                    return true
                }
                R.id.nav_clima -> ClimaActivity::class
                R.id.nav_generacion_solar -> GeneracionSolarActivity::class
                R.id.nav_inversion_solar -> InversionSolarActivity::class
                R.id.nav_orientacion_solar -> OrientacionSolarActivity::class
                R.id.nav_cubadebate -> CubadebateActivity::class
                R.id.nav_aguas -> AguasActivity::class
                R.id.nav_canal_habana -> FenneRoActivity::class
                R.id.nav_deficit_provincias -> DeficitProvinciaActivity::class
                // Starts the selection screen with the slide transition, then finishes this
                // activity so it leaves the back stack.
                R.id.nav_cambiar_provincia -> {
                    startActivity(Intent(this, ProvinciaSelectionActivity::class.java))
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    finish()
                    return true
                }
                R.id.nav_comparativa -> ComparativaCircuitosActivity::class
                R.id.nav_herramientas -> HerramientasActivity::class
                R.id.nav_ayuda -> AyudaActivity::class
                R.id.nav_acerca_de -> AcercaDeActivity::class
                // Both settings ids lead to the same screen.
                R.id.nav_settings, R.id.nav_configuracion -> SettingsActivity::class
                else -> return false
            }

            // dest.java converts the Kotlin class to the Class that the Intent needs.
            startActivity(Intent(this, dest.java))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            return true
        }
    }

    /**
     * Receives a map from each permission name to its granted flag.
     */
    override fun onActivityResult(result: Map<String, Boolean>) {
        // all on an empty map is true, so an empty result counts as granted.
        activity.locationPermissionGranted = result.values.all { it }
        if (activity.locationPermissionGranted) {
            activity.requestLocationUpdate()
        } else if (activity.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)
                .getString("circuito_id", "").isNullOrBlank()
        ) {
            // Reached only when some permission was denied and no non-blank circuit id is saved.
            // With permission denied but a circuit saved, nothing further happens.
            activity.showCircuitDialog()
        }
    }
}
