/*
 * Shows a live compass heading from the accelerometer and magnetometer next to the sun's current
 * azimuth and elevation, today's sunrise and sunset times and directions, and a suggested panel
 * tilt. onCreate wires the views and system services, computes everything once with the default
 * coordinates, then asks for a location. A fix, whether cached or from a single update, goes
 * through applyLocation, which stores it in latitude and longitude and recomputes with
 * updateSunPosition. Sensor listening runs only between onResume and onPause, and each reading
 * updates the compass heading.
 */
package com.jaldaren.app.ui.solar

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.jaldaren.app.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import solar.OrientacionClickListener
import solar.OrientacionLocationListener
import com.jaldaren.app.util.Checks

/**
 * Calculadora de Orientación Solar Óptima.
 * Usa brújula + ubicación + fecha para calcular la orientación óptima de
 * paneles solares en Cuba según las coordenadas del usuario.
 *
 * Requiere: permisos de ubicación (GPS o última ubicación conocida).
 */
class OrientacionSolarActivity : AppCompatActivity(), SensorEventListener {

    /**
     * Assigned in onCreate; onResume and onPause use it, so they rely on onCreate having run
     * first.
     */
    private lateinit var sensorManager: SensorManager
    lateinit var locationManager: LocationManager
    /**
     * Null when the device has no such sensor, because getDefaultSensor returns null then.
     */
    private var accelerometer: Sensor? = null
    private var magnetometer: Sensor? = null

    private lateinit var compassView: CompassView

    // Lecturas de sensores
    private val gravity = FloatArray(3)
    /**
     * These hold the latest three-axis reading of each sensor, so a rotation matrix can be rebuilt
     * whenever either one changes; both start at zero.
     */
    private val geomagnetic = FloatArray(3)

    // Ubicación actual (Habana por defecto)
    var latitude = 23.0
    /**
     * Public and mutable; applyLocation overwrites both, and every updateSunPosition call reads
     * them.
     */
    var longitude = -82.35

    // Permiso: lanzador de permisos
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val fineGranted = permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true
        // A missing or denied entry compares unequal to true, so either grant alone is enough to
        // continue.
        val coarseGranted = permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true
        if (fineGranted || coarseGranted) {
            // The permission check inside requestLocation now passes, so it goes on to query the
            // providers.
            requestLocation()
        } else {
            findViewById<TextView>(R.id.tvUbicacion).text = "Sin permiso de ubicación. Usando coordenadas de referencia."
        }
    }

    /**
     * Order matters: compassView and both services must be assigned before the final
     * updateSunPosition and requestLocation calls, which read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_orientacion_solar)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        compassView = findViewById(R.id.compassView)

        // Servicios del sistema
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Campo de inclinación: valor óptimo por defecto
        val etInclinacion = findViewById<TextInputEditText>(R.id.etInclinacion)
        // 18.18 lies inside the bounds 10 and 30, and the %.0f format shows it as 18.
        val optimalTilt = Checks.clamp(18.18, 10.0, 30.0)
        etInclinacion.setText(String.format(Locale.US, "%.0f", optimalTilt))

        // Botón calcular
        findViewById<MaterialButton>(R.id.btnCalcular).setOnClickListener {
            // Recomputes with the current time and coordinates before OrientacionClickListener,
            // built with this activity and 1, handles the click.
            updateSunPosition()
            OrientacionClickListener(this, 1).onClick(it)
        }

        // Calcular posición solar con ubicación por defecto
        updateSunPosition()

        // Solicitar ubicación
        requestLocation()
    }

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause limits sensor readings to the time the
        // screen is in the foreground; SENSOR_DELAY_UI is a rate suited to redrawing views.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onPause() {
        super.onPause()
        // Removes this listener from every sensor in one call.
        sensorManager.unregisterListener(this)
    }

    // ── Sensor de orientación ─────────────────────────────────────────────────

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            // Copies the values instead of keeping event.values, so each array keeps that sensor's
            // last reading after the event is gone.
            Sensor.TYPE_ACCELEROMETER -> System.arraycopy(event.values, 0, gravity, 0, event.values.size)
            Sensor.TYPE_MAGNETIC_FIELD -> System.arraycopy(event.values, 0, geomagnetic, 0, event.values.size)
        }

        // Proceeds once either array has a nonzero first component; if getRotationMatrix returns
        // false, the heading is left unchanged.
        if (gravity[0] != 0f || geomagnetic[0] != 0f) {
            val r = FloatArray(9)
            if (SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
                val orientation = FloatArray(3)
                SensorManager.getOrientation(r, orientation)
                // getOrientation gives azimuth in radians from -π to π, so the heading lies
                // between -180 and 180 degrees; for example, -1.5708 rad becomes -90.
                val azimuth = Math.toDegrees(orientation[0].toDouble()).toFloat()
                compassView.heading = azimuth
                compassView.invalidate()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * These public wrappers let callers outside this class reach requestLocation and
     * applyLocation.
     */
    fun obtenerUbicacion() = requestLocation()

    fun onLocationReceived(loc: Location) = applyLocation(loc)

    // ── Ubicación ─────────────────────────────────────────────────────────────

    private fun requestLocation() {
        val fineGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        if (!fineGranted && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Requests both permissions and stops; the launcher callback calls requestLocation
            // again if either is granted.
            permissionLauncher.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            )
            return
        }

        // Probar proveedor GPS, luego red
        val providers = mutableListOf<String>()
        // GPS is added first when precise access is granted, so when it is enabled it is the only provider queried.
        if (fineGranted && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) providers.add(LocationManager.GPS_PROVIDER)
        // Network is added whether or not GPS was, so it comes second when both are enabled.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) providers.add(LocationManager.NETWORK_PROVIDER)

        // With no enabled provider, the default or last applied coordinates stay in use.
        if (providers.isEmpty()) {
            findViewById<TextView>(R.id.tvUbicacion).text = "GPS no disponible. Usando coordenadas de referencia."
            return
        }

        // Intentar con última ubicación conocida primero
        val lastKnown = try {
            // A SecurityException here yields null, which leads to the single-update branch.
            locationManager.getLastKnownLocation(providers.first())
        } catch (e: SecurityException) {
            null
        }

        if (lastKnown != null) {
            // A cached fix is applied at once, and no new update is requested.
            applyLocation(lastKnown)
        } else {
            // Pedir nueva ubicación
            val listener = OrientacionLocationListener(this)
            try {
                // Asks for exactly one fix, delivered on the main looper. A SecurityException is
                // swallowed, and the current coordinates remain.
                locationManager.requestSingleUpdate(providers.first(), listener, Looper.getMainLooper())
            } catch (e: SecurityException) {}
        }
    }

    internal fun applyLocation(loc: Location) {
        // The coordinates are stored before recomputing, so updateSunPosition sees the new
        // location.
        latitude = loc.latitude
        longitude = loc.longitude
        findViewById<TextView>(R.id.tvUbicacion).text =
            String.format(Locale.US, "Ubicación: %.4f, %.4f", latitude, longitude)
        updateSunPosition()
    }

    // ── Cálculo solar ─────────────────────────────────────────────────────────

    private fun updateSunPosition() {
        // Uses the device's current date and time in the default time zone.
        val cal = Calendar.getInstance()
        val result = Checks.sunPosition(latitude, longitude, cal)

        // Actualizar brújula
        compassView.setSunAzimuth(result.azimuth.toFloat())

        // Mostrar azimut actual del sol
        findViewById<TextView>(R.id.tvAzimutSol).text =
            String.format(Locale.US, "%.0f°", result.azimuth)
        findViewById<TextView>(R.id.tvElevacion).text =
            String.format(Locale.US, "%.0f°", result.elevation)
        // Below the horizon the label reads Noche; otherwise compassDirection receives both
        // azimuth and elevation.
        findViewById<TextView>(R.id.tvDireccionSol).text =
            if (result.elevation < 0.0) "Noche" else Checks.compassDirection(result.azimuth, result.elevation)

        // Salida y puesta del sol (estimación simplificada para Cuba)
        val dayOfYear = cal.get(Calendar.DAY_OF_YEAR)
        val decl = Checks.solarDeclination(dayOfYear)
        val latRad = latitude * (Math.PI / 180.0)
        val declRad = decl * (Math.PI / 180.0)
        // Ángulo horario de salida/puesta y desviación del azimut respecto al sur, en grados
        val hourAngle = Math.acos(Checks.clamp(-Math.tan(latRad) * Math.tan(declRad), -1.0, 1.0)) * (180.0 / Math.PI)
        // This is the offset of the rise and set azimuth from due south. With declination 0,
        // -sin(0)/cos(lat) is 0 and acos gives 90, so sunrise lies at 180 - 90 = 90 and sunset at
        // 270.
        val azimuthOffset = Math.acos(Checks.clamp(-Math.sin(declRad) / Math.cos(latRad), -1.0, 1.0)) * (180.0 / Math.PI)
        // Each 15° of hour angle is one hour from 12:00. At declination 0, -tan(lat)·tan(0) is 0
        // and acos gives 90, so sunrise is 6.0 and sunset 18.0. Clamping keeps the acos argument
        // within -1 to 1.
        val sunriseHour = 12.0 - hourAngle / 15.0
        val sunsetHour = 12.0 + hourAngle / 15.0
        val sunriseAzimuth = Checks.normalizeAngle(180.0 - azimuthOffset)
        val sunsetAzimuth = Checks.normalizeAngle(180.0 + azimuthOffset)

        // Keeps today's date and replaces hour and minute; for example, 6.25 becomes 6:15, and
        // 6.999 truncates to 6:59. Seconds are left as they are, and HH:mm hides them.
        val calSunrise = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, sunriseHour.toInt())
            set(Calendar.MINUTE, ((sunriseHour - sunriseHour.toInt()) * 60).toInt())
        }
        val calSunset = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, sunsetHour.toInt())
            set(Calendar.MINUTE, ((sunsetHour - sunsetHour.toInt()) * 60).toInt())
        }

        // HH formats the hour in 24-hour time.
        val fmt = SimpleDateFormat("HH:mm", Locale("es"))
        findViewById<TextView>(R.id.tvSalida).text = fmt.format(calSunrise.time)
        findViewById<TextView>(R.id.tvPuesta).text = fmt.format(calSunset.time)
        // Passes null as the second argument, unlike the current-sun label, which passes the
        // elevation.
        findViewById<TextView>(R.id.tvSalidaDir).text = "Hacia ${Checks.compassDirection(sunriseAzimuth, null)}"
        findViewById<TextView>(R.id.tvPuestaDir).text = "Hacia ${Checks.compassDirection(sunsetAzimuth, null)}"

        // Orientación óptima para paneles en Cuba
        val optimalTilt = Checks.clamp(latitude * 0.9, 10.0, 30.0)
        // The tilt is latitude times 0.9, clamped between 10 and 30; at the default latitude of 23
        // this gives 20.7, shown as 21.
        findViewById<TextView>(R.id.tvOptimo).text =
            "Sur (180°) · Inclinación ${String.format("%.0f", optimalTilt)}°"
    }
}
