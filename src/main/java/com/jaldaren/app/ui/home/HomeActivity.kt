/*
 * Drives the home screen. It inflates the layout, wires the toolbar, drawer and buttons to
 * listener objects, and launches coroutine blocks that load, sync and observe circuit state. The
 * chosen circuit id lives in the "mi_circuito" preferences under "circuito_id". When that id is
 * blank, the activity asks for location permission, tries for a location fix and then falls back
 * to the circuit picker. setStatus and updateLastSyncLabel both write the status text and
 * indicator tint, so whichever runs last wins. A timed refresh is posted on each resume and
 * removed on pause, and the network callback registered in onCreate is unregistered in onDestroy.
 */
package com.jaldaren.app.ui.home

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.widget.TextView
import androidx.activity.TimedRefresh
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog
import app.databinding.ActivityHomeBinding
import app.home.CheckConnectionCoroutine
import app.home.HomeClickListener
import app.home.HomeNavigationListener
import app.home.HomeViewModel
import app.home.LoadCyleBexCoroutine
import app.home.NavigationHandler
import app.home.ObserveHomeStateA
import app.home.ObserveHomeStateB
import app.home.ObserveHomeStateC
import app.home.ObserveHomeStateD
import app.home.SelectCircuitAfterFetch
import app.home.SelectCircuitById
import app.home.ShowCircuitPickerDialog
import app.home.SyncCircuitsWithTimestamp
import app.network.CircuitNetworkCallback
import androidx.lifecycle.ViewModelProvider
import app.ui.shape.AppContextProvider
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.R
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.launch

/**
 * HomeActivity — Pantalla principal de la app.
 *
 * Funcionalidad:
 * - Muestra el estado actual del circuito (con luz / apagón / sin datos).
 * - Drawer de navegación.
 * - Permisos dinámicos de ubicación y notificaciones push.
 * - Refresco en foreground cada 2 minutos.
 * - Detección de cambio de red.
 */
class HomeActivity : AppCompatActivity() {

    lateinit var binding: ActivityHomeBinding
    lateinit var viewModel: HomeViewModel
    lateinit var drawerLayout: androidx.drawerlayout.widget.DrawerLayout

    /**
     * Gates requestLocationUpdate. It is set from the permission result, or from the FINE check in
     * loadCircuit.
     */
    var locationPermissionGranted = false
    var networkCallback: CircuitNetworkCallback? = null
    /**
     * Milliseconds since the epoch of the last sync. 0 means never synced, which
     * updateLastSyncLabel shows as "Sin sincronizar".
     */
    var lastSyncTime = 0L

    /**
     * Exposed as a plain field without accessors. showCircuitDialog reads it so a second picker is
     * not opened while one is showing.
     */
    @JvmField var circuitDialog: AlertDialog? = null

    /**
     * Main-thread handler shared by the periodic refresh and the 10-second location timeout.
     * onPause removes only the refresh runnable.
     */
    val handler = Handler(Looper.getMainLooper())
    val refreshRunnable = TimedRefresh(15, this)
    
    /**
     * 2 × 60 × 1000 = 120000 ms, the delay before refreshRunnable runs after each resume.
     */
    val refreshIntervalMs = 2 * 60 * 1000L

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. Either fine or coarse counts as granted, and a denial sends
     * the user to the manual circuit picker.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        val granted = result[Manifest.permission.ACCESS_FINE_LOCATION] == true ||
                     result[Manifest.permission.ACCESS_COARSE_LOCATION] == true
        locationPermissionGranted = granted
        if (granted) {
            requestLocationUpdate()
        } else {
            showCircuitDialog()
        }
    }

    /**
     * The answer is only logged; neither outcome changes what the screen does.
     */
    val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        Log.d("HomeActivity", "Permiso de notificaciones: $granted")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters here: binding must be inflated before any setup method touches its views,
        // and the view model must exist before loadCircuit calls selectCircuit on it.
        try {
            binding = ActivityHomeBinding.inflate(layoutInflater)
            setContentView(binding.root)

            drawerLayout = findViewById(R.id.drawerLayout)

            viewModel = ViewModelProvider(this, AppContextProvider(1))
                .get(HomeViewModel::class.java)

            // Cargar IDs de círculo
            loadCircuit()

            setupToolbar()
            setupNavigationDrawer()

            // Cargar datos de "Mi Circuíto"
            lifecycleScope.launch(block = LoadCyleBexCoroutine(this))

            setupClickListeners()
            observeFlows()
            loadBanner()
            
            // Pedir permiso de notificaciones en Android 13+ (POST_NOTIFICATIONS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) 
                    != PackageManager.PERMISSION_GRANTED) {
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }

            // Sincronizar círculos
            lifecycleScope.launch(block = SyncCircuitsWithTimestamp(this))

            // Network callback
            registerNetworkCallback()

        } catch (e: Exception) {
            // Any exception during setup replaces the whole screen with a text view showing the
            // message and stack trace.
            Log.e("HomeActivity", "Error en onCreate", e)
            val errorView = TextView(this).apply {
                text = "Error: ${e.message}\n\n${e.stackTraceToString()}"
                textSize = 14f
                setPadding(32, 32, 32, 32)
                gravity = Gravity.CENTER
            }
            setContentView(errorView)
        }
    }

    override fun onResume() {
        super.onResume()
        val prefs = getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)
        val savedId = prefs.getString("circuito_id", "")

        // Solo actualizar el ViewModel si hay un círculo guardado.
        if (!savedId.isNullOrBlank()) {
            // This runs on every resume, so a circuit saved to preferences from another screen is
            // picked up here.
            viewModel.selectCircuit(savedId)
            val savedName = binding.searchInput.text?.toString() ?: ""
            // The lookup is skipped when the search field already begins with the saved id. With
            // id "C5", the text "C5 Centro" skips it, while an empty field launches
            // SelectCircuitById.
            if (!savedName.startsWith(savedId)) {
                lifecycleScope.launch(block = SelectCircuitById(this, savedId))
            }
        }

        // Posted afresh on every resume. onPause removes any pending post, so no refresh runs
        // while paused.
        handler.postDelayed(refreshRunnable, refreshIntervalMs)
        updateLastSyncLabel()
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(refreshRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null when onCreate failed before registration, in which case there is nothing to
        // unregister.
        networkCallback?.let {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.unregisterNetworkCallback(it)
        }
    }

    override fun onBackPressed() {
        // An open drawer is closed first, so only a second back press leaves the activity.
        if (drawerLayout.isDrawerOpen(android.view.Gravity.START)) {
            drawerLayout.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    fun setupToolbar() {
        binding.toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size)
        // Each listener gets the activity plus a distinct integer: 0 to 2 here, and 3 and 4 in
        // setupClickListeners.
        binding.toolbar.setNavigationOnClickListener(HomeClickListener(this, 0))
        binding.statusText.setOnClickListener(HomeClickListener(this, 1))
        binding.statusIndicator.setOnClickListener(HomeClickListener(this, 2))
        updateLastSyncLabel()
    }

    fun setupNavigationDrawer() {
        val navView = findViewById<NavigationView>(R.id.navigationView)

        // Ocultar funciones exclusivas de La Habana si no somos La Habana
        val prefs = getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)
        // A missing key defaults to "La Habana", so the items below are hidden only when another
        // province has been saved.
        val provinciaActual = prefs.getString("provincia_seleccionada", "La Habana") ?: "La Habana"
        
        if (provinciaActual != "La Habana") {
            // Buscar y ocultar canal de telegram
            navView.menu.findItem(R.id.nav_chat_telegram)?.isVisible = false
            // Ocultar reporte de averías si no es La Habana
            navView.menu.findItem(R.id.nav_reporte_averia)?.isVisible = false

            // Ocultar la pestaña de Aguas y el Canal Habana fuera de La Habana
            navView.menu.findItem(R.id.nav_aguas)?.isVisible = false
            navView.menu.findItem(R.id.nav_canal_habana)?.isVisible = false
        }

        navView.setNavigationItemSelectedListener(HomeNavigationListener(this))
        drawerLayout.addDrawerListener(NavigationHandler(navView, 0))
    }

    fun setupClickListeners() {
        binding.refreshButton.setOnClickListener(HomeClickListener(this, 3))
        binding.reportButton.setOnClickListener(HomeClickListener(this, 4))
    }

    fun observeFlows() {
        lifecycleScope.launch(block = ObserveHomeStateA(this))
        lifecycleScope.launch(block = ObserveHomeStateB(this))
        lifecycleScope.launch(block = ObserveHomeStateC(this))
        lifecycleScope.launch(block = ObserveHomeStateD(this))
    }


    fun setStatus(estado: String) {
        binding.statusText.text = estado
        // Exact string match: "Sincronizando..." is amber, "Desconectado" is red, and every other
        // text is green.
        val colorRes = when {
            estado == "Sincronizando..." -> R.color.amarillo_mantenimiento
            estado == "Desconectado" -> R.color.rojo_apagon
            else -> R.color.verde_con_luz
        }
        val color = ContextCompat.getColor(this, colorRes)
        binding.statusIndicator.backgroundTintList = ColorStateList.valueOf(color)
    }

    fun updateLastSyncLabel() {
        val now = System.currentTimeMillis()
        val fmt = java.text.SimpleDateFormat("HH:mm dd/MM", java.util.Locale("es"))
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Verificar conectividad con NetworkCapabilities
        val activeNetwork = cm.activeNetwork
        val capabilities = activeNetwork?.let { cm.getNetworkCapabilities(it) }
        // False when there is no active network or when it lacks the internet capability.
        val isConnected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

        // Offline with a past sync shows the last time as hour:minute day/month. A zero
        // lastSyncTime shows "Sin sincronizar" whether online or not.
        val text = when {
            !isConnected && lastSyncTime > 0L -> 
                "Sin conexión · Última: ${fmt.format(java.util.Date(lastSyncTime))}"
            lastSyncTime == 0L -> "Sin sincronizar"
            else -> "Sincronizado ${fmt.format(java.util.Date(lastSyncTime))}"
        }
        binding.statusText.text = text
        // Connectivity wins over sync state. With lastSyncTime 0 and no network, the text reads
        // "Sin sincronizar" but the tint is red, not grey.
        val colorRes = when {
            !isConnected -> R.color.rojo_apagon
            lastSyncTime == 0L -> R.color.gris_desconocido
            else -> R.color.verde_con_luz
        }
        binding.statusIndicator.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(this, colorRes)
        )
    }

    fun loadBanner() {
        lifecycleScope.launch(block = CheckConnectionCoroutine(this))
    }

    fun loadCircuit() {
        val savedCircuit = getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)
            .getString("circuito_id", "")
        // A saved circuit skips the whole location flow.
        if (!savedCircuit.isNullOrBlank()) {
            viewModel.selectCircuit(savedCircuit)
            val finalApp = application as JaldaRenApp
            lifecycleScope.launch(block = SelectCircuitAfterFetch(this, savedCircuit, finalApp))
            return
        }
        // Only FINE is checked here. With just COARSE granted the launcher is shown again, and its
        // callback accepts COARSE.
        val hasFine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (hasFine) {
            locationPermissionGranted = true
            requestLocationUpdate()
        } else {
            permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }
    }

    fun requestLocationUpdate() {
        if (!locationPermissionGranted) return

        val prefs = getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)
        val currentCircuito = prefs.getString("circuito_id", "")
        // Returns when a circuit is already saved, since location only serves to reach the picker.
        if (!currentCircuito.isNullOrBlank()) return

        val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var lastLocation: Location? = null
        try {
            // The network fix is preferred over GPS. A SecurityException is swallowed and leaves
            // lastLocation null, which falls through to live updates.
            lastLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                ?: lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        } catch (e: SecurityException) { }

        if (lastLocation != null) {
            handleLocation(lastLocation)
            return
        }

        // Enabled providers are listed in preference order, network before GPS. With none enabled,
        // the picker opens at once.
        val providers = mutableListOf<String>()
        if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) providers.add(LocationManager.NETWORK_PROVIDER)
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) providers.add(LocationManager.GPS_PROVIDER)
        if (providers.isEmpty()) {
            showCircuitDialog()
            return
        }

        // Marca si ya se atendió la ubicación o venció la espera
        var resolved = false
        // resolved is shared by this listener and the timeout below. Both run on the main looper,
        // so whichever comes first acts and the other returns.
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                if (resolved) return
                resolved = true
                // Removes the listener so no further updates arrive.
                lm.removeUpdates(this)
                handleLocation(location)
            }
        }

        try {
            // Only the first provider in the list is asked for a single fix.
            lm.requestSingleUpdate(providers.first(), listener, Looper.getMainLooper())
            // After 10000 ms without a fix the picker opens. This timeout is not cancelled when a
            // fix arrives, but resolved turns it into a no-op.
            handler.postDelayed({
                if (!resolved) {
                    resolved = true
                    showCircuitDialog()
                }
            }, 10_000)
        } catch (e: SecurityException) {
            showCircuitDialog()
        }
    }

    /** Maneja la ubicación obtenida: si no hay circuito guardado, muestra el selector */
    fun handleLocation(location: Location) {
        // The location itself is not read. The preferences are checked again because a circuit may
        // have been saved while the fix was pending, and in that case nothing happens.
        val prefs = getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)
        val currentCircuito = prefs.getString("circuito_id", "")
        if (!currentCircuito.isNullOrBlank()) return

        showCircuitDialog()
    }

    fun showCircuitDialog() {
        // Stops a second picker from stacking on one already visible. A dialog that was created
        // and then dismissed does not block a new one.
        if (circuitDialog?.isShowing == true) return
        lifecycleScope.launch(block = ShowCircuitPickerDialog(this))
    }

    fun registerNetworkCallback() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        
        var isConnected = false
        cm.activeNetwork?.let {
            isConnected = cm.getNetworkCapabilities(it)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }

        // The callback is notified for networks with the internet capability. It is kept in
        // networkCallback so onDestroy can unregister it.
        val req = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        networkCallback = CircuitNetworkCallback(2, this)
        cm.registerNetworkCallback(req, networkCallback!!)
    }
}
