/*
 * Home screen that first checks for a province stored in the "mi_circuito" preferences and, if
 * there is none, sends the user to province selection. Once a province is set it builds the
 * toolbar, drawer and sync indicator, requests notification permission when missing, offers the
 * battery-optimization dialog, registers an internet network callback and launches two coroutines
 * in lifecycleScope. The sync indicator views are shared state: setSyncStatus sets them from fixed
 * status strings, and refreshSyncStatus sets them from lastSyncTime and the live network. onResume
 * calls refreshSyncStatus every time the screen comes back, and onDestroy unregisters the network
 * callback that onCreate stored.
 */
package com.jaldaren.app.ui.inicio

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import app.inputconnection.ActionCallback
import com.jaldaren.app.R
import com.jaldaren.app.ui.provincia.ProvinciaSelectionActivity
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.contract.ActivityResultContracts
import app.dashboard.ClearConfirmListener
import app.dashboard.DashboardRefreshCoroutine
import dashboard.InicioClickListener
import app.dashboard.SyncCoroutine
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.home.NavigationHandler
import kotlinx.coroutines.launch
import app.network.CircuitNetworkCallback
import app.scraper.Province
import support.PermissionContract
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class InicioActivity : AppCompatActivity() {

    /**
     * These lateinit views are assigned only after the province check in onCreate passes, so
     * touching them on the redirect path would throw UninitializedPropertyAccessException.
     */
    lateinit var drawerLayout: DrawerLayout
    lateinit var tvSyncStatus: TextView
    lateinit var syncDot: View
    lateinit var progressSync: ProgressBar
    val handler = Handler(Looper.getMainLooper())
    /**
     * Epoch milliseconds handed to Date when formatting the label; 0 is treated as never synced.
     */
    var lastSyncTime = 0L
    var syncStarted = false
    /**
     * Kept so onDestroy can unregister exactly the callback registered in onCreate; it stays null
     * when onCreate returned early.
     */
    private var networkCallback: CircuitNetworkCallback? = null

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; it is launched later from onCreate.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(), PermissionContract(2)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val provincia = getSharedPreferences("mi_circuito", MODE_PRIVATE)
            .getString("provincia_seleccionada", null)
        // A missing or blank province opens ProvinciaSelectionActivity and finishes this activity
        // before setContentView, so no view field is assigned and onResume does not run for this
        // instance.
        if (provincia == null || provincia.isBlank()) {
            startActivity(Intent(this, com.jaldaren.app.ui.provincia.ProvinciaSelectionActivity::class.java))
            finish()
            return
        }

        setContentView(R.layout.activity_inicio)

        drawerLayout = findViewById(R.id.drawerLayout)
        tvSyncStatus = findViewById(R.id.tvSyncStatus)
        syncDot = findViewById(R.id.syncDot)
        progressSync = findViewById(R.id.progressSync)
        val ivLinterna = findViewById<ImageView>(R.id.ivLinterna)

        ivLinterna.setOnClickListener(InicioClickListener(this, 0))

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        val headerTitle = Province.fromName(provincia ?: "").displayName
        supportActionBar?.title = "Inicio - $headerTitle"

        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size)
        toolbar.setNavigationOnClickListener(InicioClickListener(this, 1))

        tvSyncStatus.setOnClickListener(InicioClickListener(this, 2))
        syncDot.setOnClickListener(InicioClickListener(this, 3))

        val navigationView = findViewById<NavigationView>(R.id.navigationView)

        val prefs = getSharedPreferences("mi_circuito", MODE_PRIVATE)
        val provinciaActual = prefs.getString("provincia_seleccionada", "La Habana") ?: "La Habana"

        // This is an exact string comparison: only the stored value "La Habana" keeps these four
        // drawer entries, and any other province hides them.
        if (provinciaActual != "La Habana") {
            navigationView.menu.findItem(R.id.nav_chat_telegram)?.isVisible = false
            navigationView.menu.findItem(R.id.nav_reporte_averia)?.isVisible = false
            navigationView.menu.findItem(R.id.nav_aguas)?.isVisible = false
            navigationView.menu.findItem(R.id.nav_canal_habana)?.isVisible = false
        }

        navigationView.setNavigationItemSelectedListener(ActionCallback(4, this))

        val drawerToggle = NavigationHandler(navigationView, 1)
        drawerLayout.addDrawerListener(drawerToggle)

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
            val sp = getSharedPreferences("app_prefs", MODE_PRIVATE)
            // The flag is written right after show(), whichever button is pressed, so the dialog
            // appears at most once while app_prefs keeps it, even if the exemption is never
            // granted.
            if (!sp.getBoolean("battery_opt_dialog_shown", false)) {
                MaterialAlertDialogBuilder(this, 0)
                    .setTitle("Optimización de batería")
                    .setMessage("Para recibir alertas de apagones en tiempo real, necesitas desactivar la optimización de batería para esta app.\n\nEn Honor/Xiaomi: Ajustes → Batería → Sin restricciones.\nEn otros: Ajustes → Aplicaciones → Sin restricciones.")
                    .setPositiveButton("Abrir Ajustes", ClearConfirmListener(this, 0))
                    .setNegativeButton("Ahora no", null)
                    .show()
                sp.edit().putBoolean("battery_opt_dialog_shown", true).apply()
            }
        }

        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = CircuitNetworkCallback(3, this)
        // The callback stays registered with ConnectivityManager until it is unregistered, which
        // is why the reference is saved below for onDestroy.
        cm.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            callback
        )
        networkCallback = callback

        // Because onResume follows onCreate, refreshSyncStatus soon replaces this label and hides
        // the progress bar.
        setSyncStatus("Sincronizando...")

        // startSync launches DashboardRefreshCoroutine, and SyncCoroutine is launched separately;
        // both run in lifecycleScope and are cancelled when the activity is destroyed.
        if (!syncStarted) {
            startSync()
            lifecycleScope.launch(block = SyncCoroutine(this))
        }
    }

    /**
     * Colors the dot by exact text. "Sincronizando..." gives yellow with the spinner shown, "Sin
     * conexión" gives red, and any other string, for example "Listo", gives green; both of the
     * last two hide the spinner.
     */
    fun setSyncStatus(status: String) {
        tvSyncStatus.text = status
        when (status) {
            "Sincronizando..." -> {
                syncDot.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.amarillo_mantenimiento))
                progressSync.visibility = View.VISIBLE
            }
            "Sin conexión" -> {
                syncDot.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.rojo_apagon))
                progressSync.visibility = View.GONE
            }
            else -> {
                syncDot.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.verde_con_luz))
                progressSync.visibility = View.GONE
            }
        }
    }

    /**
     * Label and color are chosen separately. With no network and lastSyncTime 0, the text reads
     * "Sin sincronizar" while the dot is red. With a network and a nonzero time, the text is
     * "Sincronizado " plus the time in HH:mm dd/MM and the dot is green.
     */
    fun refreshSyncStatus() {
        progressSync.visibility = View.GONE
        val fmt = SimpleDateFormat("HH:mm dd/MM", Locale("es"))
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = cm.activeNetwork
        // Having no active network or no capabilities both count as offline.
        val caps = if (net != null) cm.getNetworkCapabilities(net) else null
        val hasNet = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

        val label = when {
            !hasNet && lastSyncTime > 0 -> "Sin conexión · Última: ${fmt.format(Date(lastSyncTime))}"
            lastSyncTime == 0L -> "Sin sincronizar"
            else -> "Sincronizado ${fmt.format(Date(lastSyncTime))}"
        }
        tvSyncStatus.text = label

        val colorRes = when {
            !hasNet -> R.color.rojo_apagon
            lastSyncTime == 0L -> R.color.gris_desconocido
            else -> R.color.verde_con_luz
        }
        syncDot.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, colorRes))
    }

    fun startSync() {
        lifecycleScope.launch(block = DashboardRefreshCoroutine(this))
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Skipped when onCreate redirected early, since no callback was registered then.
     */
    override fun onDestroy() {
        networkCallback?.let {
            (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
        }
        networkCallback = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        refreshSyncStatus()
    }
}
