/*
 * Shows one catalog tool on a single screen, chosen by the "id" intent extra, and builds the help
 * text, the inputs and the result area from that tool's declared fields and mode. In CALCULAR mode
 * the button is handed to HerramientaClickListener, which can read the inputs back through
 * leerValores and paint output through mostrarFilas and mostrarAlertas. The other modes hide the
 * inputs and paint live accelerometer or ambient-temperature readings, or a one-off battery
 * temperature, or drive the torch through an SOS thread. The sensorListening flag and the
 * sosThread field are shared by the lifecycle callbacks: onPause stops both, onResume re-registers
 * the sensor, and onDestroy also switches the torch off. History lines come from SharedPreferences
 * and are painted only for tools that store history.
 */
package com.jaldaren.app.ui.herramientas

import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.BatteryManager
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.jaldaren.app.R

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import androidx.appcompat.app.AppCompatActivity

import app.guides.Alerta
import app.guides.CalculationResult
import app.guides.DropdownAdapter
import app.guides.EmptyTextWatcher
import app.guides.FilaResultado
import app.guides.Herramienta
import app.guides.Modo
import app.guides.Nivel
import app.guides.LinternaTask
import app.guides.HerramientaClickListener
import app.guides.VoltajeItemListener
import app.guides.TipoCampo

import app.flashlight.TelegramAuth

import catalogo.Herramientas

import java.util.Locale

import kotlin.math.abs
import kotlin.math.atan2

/**
 * Activity genérica que renderiza cualquier Herramienta del catálogo: pinta los inputs según
 * sus campos, calcula y pinta el resultado + alertas.
 * Las que declaran un Modo distinto de CALCULAR usan su camino sensor/SOS.
 */
class HerramientaActivity : AppCompatActivity(), SensorEventListener {

    /**
     * Assigned in onCreate only after the catalog lookup succeeds; if the lookup fails the
     * activity finishes first and this field is never set.
     */
    lateinit var herramienta: Herramienta
    private lateinit var contenedorInputs: LinearLayout
    private lateinit var contenedorResultado: LinearLayout
    private lateinit var contenedorAlertas: LinearLayout
    private lateinit var contenedorHistorial: LinearLayout
    /**
     * The text of the chosen option is all that leerValores uses: a "220" prefix means 220 V and
     * anything else means 110 V.
     */
    lateinit var actVoltaje: MaterialAutoCompleteTextView
    @JvmField var calculando = false

    // Sensores / flash (modos no CALCULAR). sensorManager cubre acelerómetro (NIVEL) y
    // temperatura ambiente (TEMP_AMBIENTE); cameraManager + flashCameraId mandan el SOS.
    private var sensorManager: SensorManager? = null
    @JvmField var cameraManager: CameraManager? = null
    /**
     * Stays null when no camera reports FLASH_INFO_AVAILABLE, and setFlash then returns without
     * doing anything.
     */
    @JvmField var flashCameraId: String? = null
    /**
     * Non-null only between starting SOS in toggleSos and the next stop in toggleSos, onPause or
     * onDestroy.
     */
    private var sosThread: Thread? = null
    // Sensor escuchandose (inclinometro o temperatura). ON solo mientras la pantalla es visible.
    private var sensorListening = false

    private companion object {
        /**
         * Used both when asking for the camera permission and when matching the reply in
         * onRequestPermissionsResult.
         */
        const val REQ_CAMERA_SOS = 1001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_herramienta)

        // A missing extra or an id that matches no tool in Herramientas.todas() ends the activity
        // before any view is wired.
        val id = intent.getStringExtra("id")
        val h = if (id == null) null else Herramientas.todas().firstOrNull { it.id == id }
        if (h == null) { finish(); return }
        herramienta = h

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        // For example, numero 5 and titulo "Nivel" give the title "#5 · Nivel".
        toolbar.title = "#${herramienta.numero} · ${herramienta.titulo}"
        toolbar.setNavigationOnClickListener { finish() }

        findViewById<TextView>(R.id.tvTitulo).text = herramienta.titulo
        findViewById<TextView>(R.id.tvDescripcion).text = herramienta.descripcion

        // Guía de "cómo se usa", generada desde los campos declarados de la herramienta
        // (orden, label, tipo y unidad).
        val cardComoFunciona = findViewById<MaterialCardView>(R.id.cardComoFunciona)
        val tvComoFunciona = findViewById<TextView>(R.id.tvComoFunciona)
        // Campos que el USUARIO llena (los de voltaje no tienen textbox, se eligen en el selector de voltaje).
        val textoCampos = herramienta.inputs.filterNot { it.tipo == TipoCampo.VOLT }
        val textoAyuda = buildString {
            append("🔹 ¿Qué es?\n"); append(herramienta.descripcion); append("\n\n")
            append("🔹 ¿Cómo se usa?\n")
            // The first branch applies only to input-free calculation guides. A tool whose inputs
            // are all VOLT fields matches neither branch, so no how-to lines are added for it.
            when {
                herramienta.inputs.isEmpty() && herramienta.modo == Modo.CALCULAR ->
                    append("Es una guía informativa: lee los puntos y aplícalos. No requiere valores de entrada.")
                textoCampos.isNotEmpty() -> {
                    append("Llena los campos y pulsa el botón Calcular para ver el resultado")
                    if (herramienta.tieneVoltaje()) append(" (según el voltaje de tu casa: 110V o 220V)")
                    append(".\n\n")
                    for (c in textoCampos) {
                        append("• ").append(c.label)
                        append(
                            when (c.tipo) {
                                TipoCampo.SELECCION -> " → elige una de las opciones."
                                TipoCampo.TEXTO -> " → escribe el texto."
                                else -> buildString {
                                    append(" → escribe el número")
                                    if (c.unidad.isNotEmpty()) append(" (${c.unidad})")
                                    append(".")
                                }
                            }
                        ).append("\n")
                    }
                    append("\nPulsa el botón para verlo y, si aplica, guardar el registro.")
                }
            }
            when (herramienta.modo) {
                Modo.CALCULAR -> { }
                Modo.NIVEL ->
                    append("\nApoya el teléfono contra la superficie a medir: el ángulo aparece al instante.")
                Modo.TEMP_AMBIENTE ->
                    append("\nLa lectura se actualiza en vivo. Si no hay sensor ambiental se usa la batería.")
                Modo.SOS_FLASH ->
                    append("\nPulsa el botón para encender el flash con patrón SOS. Requiere permiso de cámara.")
            }
        }
        if (textoAyuda.trim().isNotEmpty()) {
            // Trimming removes the trailing newlines left by the last field line or by the mode
            // line.
            tvComoFunciona.text = textoAyuda.trim()
            cardComoFunciona.visibility = android.view.View.VISIBLE
        } else {
            cardComoFunciona.visibility = android.view.View.GONE
        }

        contenedorInputs = findViewById(R.id.contenedorInputs)
        contenedorResultado = findViewById(R.id.contenedorResultado)
        contenedorAlertas = findViewById(R.id.contenedorAlertas)
        contenedorHistorial = findViewById(R.id.contenedorHistorial)
        actVoltaje = findViewById(R.id.actVoltaje)
        val cardInputs = findViewById<MaterialCardView>(R.id.cardInputs)
        val cardVoltaje = findViewById<MaterialCardView>(R.id.cardVoltaje)
        val btnCalcular = findViewById<MaterialButton>(R.id.btnCalcular)

        if (herramienta.tieneVoltaje()) {
            cardVoltaje.visibility = android.view.View.VISIBLE
            // The order matters: index 0 is the 110 V option and index 1 is the 220 V option, and
            // leerValores tells them apart by the "220" prefix.
            val opciones = listOf("110V (estándar en Cuba)", "220V (opcional para equipos de alto consumo)")
            actVoltaje.setAdapter(DropdownAdapter(this, opciones))
            // Voltaje guardado en SharedPreferences: solo 220 selecciona la segunda opción,
            // cualquier otro valor (o el 110 por defecto) la primera.
            val volt = if (getSharedPreferences("voltaje_prefs", MODE_PRIVATE)
                    .getInt("voltaje_seleccionado", 110) == 220) 220.0 else 110.0
            // volt can only be 110.0 or 220.0 here, so this picks index 1 exactly when the stored
            // value was 220.
            actVoltaje.setText(if (volt >= 220) opciones[1] else opciones[0], false)
            actVoltaje.setOnClickListener { actVoltaje.showDropDown() }
            actVoltaje.onItemClickListener = VoltajeItemListener(this)
        } else {
            cardVoltaje.visibility = android.view.View.GONE
        }

        // Los campos de voltaje (TipoCampo.VOLT) NO llevan campo de texto (solo el selector).
        // Se excluyen aquí, igual que en leerValores, para que el ÍNDICE de cada child
        // coincida con el i-ésimo campo que no es de voltaje.
        contenedorInputs.removeAllViews()
        // The children are added in the same order as the non-VOLT fields, and leerValores relies
        // on that positional match.
        for (campo in herramienta.inputs) {
            if (campo.tipo == TipoCampo.VOLT) continue
            // TextInputLayout con el label flotante de Material, estilo OutlinedBox.
            val til = TextInputLayout(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { topMargin = dp(8) }
                val unidad = if (campo.unidad.isNotEmpty()) " (${campo.unidad})" else ""
                hint = campo.label + unidad
                boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_OUTLINE
            }
            // Selection fields get a dropdown with TYPE_NULL, so the keyboard cannot type into
            // them and only listed options end up as values.
            val editText = if (campo.tipo == TipoCampo.SELECCION) {
                MaterialAutoCompleteTextView(this).apply {
                    inputType = android.text.InputType.TYPE_NULL
                    val opciones = campo.opciones
                    setAdapter(DropdownAdapter(this@HerramientaActivity, campo, opciones))
                    // The default is valorDefecto when it appears in the options, otherwise the
                    // last option, otherwise "". For example, options [A, B, C] with default Z
                    // show C.
                    val def = opciones.firstOrNull { it == campo.valorDefecto } ?: opciones.lastOrNull() ?: ""
                    setText(def, false)
                    setOnClickListener { showDropDown() }
                    // Opening on focus as well as on click lets keyboard or accessibility focus
                    // reach the list.
                    setOnFocusChangeListener { _, f -> if (f) showDropDown() }
                    // Picking an item only sets the text; the value is read later by leerValores.
                    setOnItemClickListener { _, _, _, _ -> }
                }
            } else {
                TextInputEditText(this).apply {
                    // Numeric fields accept decimal input; a comma typed as the separator is
                    // turned into a point in leerValores.
                    inputType = if (campo.tipo == TipoCampo.TEXTO)
                        android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    else
                        android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
                    setText(campo.valorDefecto)
                    addTextChangedListener(EmptyTextWatcher())
                }
            }
            til.addView(editText)
            contenedorInputs.addView(til)
        }

        // A tool with no inputs loses the input card, and its button reads "Ver guía" instead of
        // "Calcular".
        if (herramienta.inputs.isEmpty()) {
            cardInputs.visibility = android.view.View.GONE
            btnCalcular.text = "Ver guía"
        } else {
            btnCalcular.text = "Calcular"
        }

        // Las herramientas con un Modo distinto de CALCULAR usan el camino sensor/SOS en vez del botón Calcular.
        if (herramienta.modo != Modo.CALCULAR) {
            // Sensor and SOS tools never show inputs or the voltage card, even if they declare
            // fields.
            cardInputs.visibility = android.view.View.GONE
            cardVoltaje.visibility = android.view.View.GONE
            btnCalcular.visibility = android.view.View.GONE
            // Each non-CALCULAR tool is first calculated with no values, which paints its starting
            // rows before any live data arrives.
            val vacios = emptyMap<String, String>()
            when (herramienta.modo) {
                Modo.NIVEL -> {
                    mostrarResultado(herramienta.calcular(vacios))
                    sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
                    val acel = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                    // Without an accelerometer, the message replaces the starting rows and
                    // sensorListening stays false. onResume then looks the sensor up again, finds
                    // nothing and returns.
                    if (acel == null) mostrarMensaje("Tu teléfono no tiene acelerómetro.")
                    else { sensorListening = true; sensorManager?.registerListener(this, acel, SensorManager.SENSOR_DELAY_UI) }
                }
                Modo.TEMP_AMBIENTE -> {
                    mostrarResultado(herramienta.calcular(vacios))
                    sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
                    val amb = sensorManager?.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE)
                    if (amb != null) {
                        // Hay sensor ambiental: se lee en vivo por onSensorChanged.
                        sensorListening = true
                        // Temperature uses a slower delay than the inclinometer, which updates at
                        // UI rate.
                        sensorManager?.registerListener(this, amb, SensorManager.SENSOR_DELAY_NORMAL)
                    } else {
                        // Sin sensor ambiental: se usa la batería como referencia.
                        val bat = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                        // Int.MIN_VALUE marks a missing extra or a missing intent, and either case
                        // moves on to the BatteryManager property.
                        val raw = bat?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE) ?: Int.MIN_VALUE
                        var temp = if (bat == null || raw == Int.MIN_VALUE) {
                            try {
                                val bm = getSystemService(BATTERY_SERVICE) as BatteryManager
                                // An Int.MIN_VALUE reply or any exception yields NaN, which the
                                // check below reports as no reading. Any other value is divided by
                                // 10, the same as the intent extra.
                                val microC = bm.getIntProperty(7)
                                if (microC == Int.MIN_VALUE) Double.NaN else microC / 10.0
                            } catch (e: Exception) { Double.NaN }
                        } else raw / 10.0
                        // Lecturas de -50 °C o menos se tratan como "sin lectura".
                        if (temp <= -50.0 || temp.isNaN()) {
                            mostrarMensaje("No se pudo leer la temperatura de la batería.")
                        } else {
                            // Locale.US keeps the decimal point, so 31.2 is shown as "31.2 °C"
                            // whatever the device language.
                            val txt = "%.1f".format(Locale.US, temp) + " °C"
                            val filas = listOf(FilaResultado("Temperatura de la batería", txt))
                            val alertas = listOf(
                                Alerta("Sin sensor ambiental, se usa la temperatura de la batería (siempre un poco más alta)."))
                            // This is a single reading with no listener behind it, so the value
                            // does not refresh while the screen is open.
                            mostrarFilas(CalculationResult(filas, alertas))
                            mostrarAlertas(alertas)
                            findViewById<MaterialCardView>(R.id.cardResultado).visibility = android.view.View.VISIBLE
                            // The alerts card is shown unconditionally here because the alert list
                            // just built always holds one entry.
                            findViewById<MaterialCardView>(R.id.cardAlertas).visibility = android.view.View.VISIBLE
                        }
                    }
                }
                Modo.SOS_FLASH -> {
                    mostrarResultado(herramienta.calcular(vacios))
                    cameraManager = getSystemService(CAMERA_SERVICE) as CameraManager
                    // The first camera that reports a flash is chosen. A missing characteristic
                    // counts as having no flash.
                    flashCameraId = cameraManager?.cameraIdList?.firstOrNull { id ->
                        cameraManager?.getCameraCharacteristics(id)
                            ?.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
                    }
                    if (flashCameraId == null) {
                        mostrarMensaje("Tu teléfono no tiene flash.")
                    } else {
                        val tieneCam = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                            PackageManager.PERMISSION_GRANTED
                        if (!tieneCam) {
                            // The permission is requested right away, and the button stays
                            // available to ask again if the dialog is dismissed or refused.
                            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQ_CAMERA_SOS)
                            btnCalcular.visibility = android.view.View.VISIBLE
                            btnCalcular.text = "Pedir permiso de cámara"
                            btnCalcular.setOnClickListener { pedirPermisoCamera() }
                        } else {
                            btnCalcular.visibility = android.view.View.VISIBLE
                            btnCalcular.text = "Encender SOS"
                            btnCalcular.setOnClickListener { toggleSos() }
                        }
                    }
                }
                Modo.CALCULAR -> mostrarMensaje("Herramienta de sensor no disponible.")
            }
        } else {
            // In CALCULAR mode the button's work is done entirely by HerramientaClickListener.
            btnCalcular.setOnClickListener(HerramientaClickListener(this, 2))
        }

        // History is loaded once at start, and only for tools that store it.
        if (herramienta.almacenaHistorial) cargarHistorial()
    }

    /**
     * History is one string per tool, stored under "registro_<id>" with entries separated by ";".
     * Blank pieces are dropped, so "a;;b;" gives two lines, a and b.
     */
    fun cargarHistorial() {
        val prefs = getSharedPreferences("herramientas_historial", MODE_PRIVATE)
        val registros = prefs.getString("registro_${herramienta.id}", "") ?: ""
        val lineas = registros.split(";").filter { it.isNotBlank() }

        // Clearing first means that calling this method again redraws the history instead of
        // appending duplicates.
        contenedorHistorial.removeAllViews()

        val tvTitulo = TextView(this).apply {
            text = herramienta.historialLabel
            textSize = 13f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(ContextCompat.getColor(this@HerramientaActivity, R.color.text_secondary))
        }
        contenedorHistorial.addView(tvTitulo)

        for (linea in lineas) {
            contenedorHistorial.addView(TextView(this).apply {
                text = linea
                textSize = 13f
                setTextColor(ContextCompat.getColor(this@HerramientaActivity, R.color.text_secondary))
            })
        }

        findViewById<MaterialCardView>(R.id.cardHistorial).apply {
            // The title is always added, but the whole card stays hidden when there are no history
            // lines.
            visibility = if (lineas.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
        }
    }

    /**
     * Replaces the rows and alerts together, and shows the alerts card only when there is
     * something in it.
     */
    private fun mostrarResultado(resultado: CalculationResult) {
        mostrarFilas(resultado)
        mostrarAlertas(resultado.alertas)
        findViewById<MaterialCardView>(R.id.cardResultado).visibility = android.view.View.VISIBLE
        // Sensor readings carry no alerts, so each live update hides the alerts card again.
        findViewById<MaterialCardView>(R.id.cardAlertas).visibility =
            if (resultado.alertas.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
    }

    /**
     * Only repaints the alert texts; callers decide whether the alerts card is visible.
     */
    fun mostrarAlertas(alertas: List<Alerta>) {
        contenedorAlertas.removeAllViews()
        for (a in alertas) {
            // Cada alerta se pinta con el color de su nivel; INFO queda neutro (secundario).
            val color = when (a.nivel) {
                Nivel.INFO -> R.color.text_secondary
                Nivel.BUENO -> R.color.verde_con_luz
                Nivel.AVISO -> R.color.amarillo_mantenimiento
                Nivel.PELIGRO -> R.color.rojo_apagon
            }
            contenedorAlertas.addView(TextView(this).apply {
                text = a.mensaje; textSize = 14f
                setTextColor(ContextCompat.getColor(this@HerramientaActivity, color))
                setPadding(dp(4), dp(6), dp(4), dp(6))
                setLineSpacing(0f, 1.2f)
            })
        }
    }

    /**
     * Replaces any result rows with a single line of text and makes the result card visible. The
     * alerts container is left as it was.
     */
    private fun mostrarMensaje(texto: String) {
        findViewById<MaterialCardView>(R.id.cardResultado).visibility = android.view.View.VISIBLE
        contenedorResultado.removeAllViews()
        contenedorResultado.addView(TextView(this).apply {
            text = texto; textSize = 14f
            setTextColor(ContextCompat.getColor(this@HerramientaActivity, R.color.text_primary))
        })
    }

    /**
     * Clears the result area, then adds one horizontal row per FilaResultado followed by an
     * optional QR image.
     */
    fun mostrarFilas(resultado: CalculationResult) {
        contenedorResultado.removeAllViews()
        for (fila in resultado.filas) {
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { topMargin = dp(6) }
            }
            row.addView(TextView(this).apply {
                text = fila.label; textSize = 13f
                setTextColor(ContextCompat.getColor(this@HerramientaActivity, R.color.text_secondary))
                // Zero width with weight 1 makes the label fill the remaining space, which pushes
                // the value against the right edge.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            })
            row.addView(TextView(this).apply {
                text = fila.valor; textSize = 13f
                typeface = Typeface.DEFAULT_BOLD
                setTextColor(ContextCompat.getColor(this@HerramientaActivity, R.color.text_primary))
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            })
            contenedorResultado.addView(row)
        }
        // Si el resultado trae un código QR, se genera localmente y se muestra debajo de las filas.
        resultado.codigoQr?.let { datos ->
            try {
                val lado = dp(220)
                // La matriz de bits del QR se pinta a un Bitmap de 512x512 en blanco y negro.
                val matrix = TelegramAuth.generarMatriz(datos)
                val px = IntArray(512 * 512) { i ->
                    val x = i % 512
                    val y = i / 512
                    // Bits are packed 32 per Int, row by row with palabrasPorFila words per row,
                    // lowest bit first. For example, x = 37 reads word 1 of the row, bit 5.
                    val bit = (matrix.bits[y * matrix.palabrasPorFila + (x shr 5)]
                        ushr (x and 31)) and 1
                    if (bit != 0) Color.BLACK else Color.WHITE
                }
                // RGB_565 is enough for pure black and white and uses half the memory of
                // ARGB_8888.
                val bmp = Bitmap.createBitmap(512, 512, Bitmap.Config.RGB_565)
                bmp.setPixels(px, 0, 512, 0, 0, 512, 512)
                val iv = ImageView(this).apply {
                    // Filtering is off so the modules keep hard edges when scaled to 220 dp.
                    setImageBitmap(Bitmap.createScaledBitmap(bmp, lado, lado, false))
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply { topMargin = dp(12); gravity = android.view.Gravity.CENTER }
                }
                contenedorResultado.addView(iv)
            } catch (e: Exception) {
                contenedorResultado.addView(TextView(this).apply {
                    text = "No se pudo generar el QR."
                    setTextColor(ContextCompat.getColor(this@HerramientaActivity, R.color.rojo_apagon))
                })
            }
        }
    }

    /**
     * Converts dp to pixels with truncation: at density 2.75, dp(8) gives 22.
     */
    private fun dp(px: Int): Int = (px * resources.displayMetrics.density).toInt()

    // Lee los valores de los campos en orden: el voltaje sale del selector, el resto del
    // i-ésimo TextInputLayout (las comas decimales se cambian por punto).
    fun leerValores(): LinkedHashMap<String, String> {
        // A LinkedHashMap keeps the fields in their declared order.
        val valores = LinkedHashMap<String, String>()
        // i counts only non-VOLT fields, so it matches the child index. With inputs [VOLT, A, B],
        // A reads child 0 and B reads child 1.
        var i = 0
        for (campo in herramienta.inputs) {
            if (campo.tipo == TipoCampo.VOLT) {
                // Stored as "220.0" or "110.0", the same textual form as any other numeric value.
                valores[campo.id] = (if (actVoltaje.text.toString().startsWith("220")) 220.0 else 110.0).toString()
                continue
            }
            // Every child is a TextInputLayout built in onCreate, one per non-VOLT field, so the
            // cast holds as long as that loop and this one skip the same fields.
            val editText = (contenedorInputs.getChildAt(i) as TextInputLayout).editText
            val valor = when (editText) {
                is MaterialAutoCompleteTextView -> editText.text?.toString() ?: ""
                is TextInputEditText -> editText.text?.toString()?.replace(",", ".") ?: ""
                else -> ""
            }
            valores[campo.id] = valor
            i++
        }
        return valores
    }

    // ─── sensores + SOS ───

    override fun onDestroy() {
        super.onDestroy()
        sensorListening = false
        // Unregistering covers both sensor modes; for the other modes sensorManager is null and
        // nothing happens.
        sensorManager?.unregisterListener(this)
        sosThread?.interrupt(); sosThread = null
        // Called from the main thread, runOnUiThread runs the block at once, so the torch is
        // switched off before the activity is gone.
        runOnUiThread { setFlash(false) }  // apaga el LED al salir, no lo dejar encendido
    }

    override fun onResume() {
        super.onResume()
        // Al volver a la pantalla se reanuda la escucha del sensor cortada en onPause.
        val sm = sensorManager ?: return
        // onCreate has already registered the listener and set the flag, so the first onResume
        // returns here and does not register it twice.
        if (sensorListening) return
        // Only NIVEL and TEMP_AMBIENTE have a sensor to resume; any other mode ends at the null
        // check.
        val (sensor, delay) = when (herramienta.modo) {
            Modo.NIVEL -> sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) to SensorManager.SENSOR_DELAY_UI
            Modo.TEMP_AMBIENTE -> sm.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE) to SensorManager.SENSOR_DELAY_NORMAL
            else -> null to SensorManager.SENSOR_DELAY_NORMAL
        }
        if (sensor == null) return
        sensorListening = true
        sm.registerListener(this, sensor, delay)
    }

    override fun onPause() {
        super.onPause()
        // Al salir de la pantalla se corta el SOS y se apaga el flash.
        sensorListening = false
        // onResume registers the listener again because the flag is cleared here.
        sensorManager?.unregisterListener(this)
        sosThread?.interrupt(); sosThread = null
        // The SOS thread is interrupted before the torch is set off, and the button label is left
        // unchanged.
        runOnUiThread { setFlash(false) }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent) {
        // Drops events that may still arrive after onPause or onDestroy has cleared the flag.
        if (!sensorListening) return  // ignora lecturas fuera de la escucha activa
        val vacios = emptyList<Alerta>()
        val resultado = when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                val x = event.values[0]; val y = event.values[1]; val z = event.values[2]
                // The tilt is measured in the X–Z plane and the sign is dropped. For example, x =
                // 0 and z = 9.81 gives 0°, and x equal to z gives 45°.
                val ang = abs(Math.toDegrees(atan2(x, z).toDouble()).toFloat())
                val inc = "%.1f".format(Locale.US, ang) + "°"
                // El tono solo depende del ángulo.
                val tono = when {
                    // The bands are half-open: 4.9° is NIVELADO, 29.9° is Inclinado and 30° is Muy
                    // inclinado.
                    ang < 5f -> "NIVELADO"
                    ang < 30f -> "Inclinado"
                    else -> "Muy inclinado"
                }
                CalculationResult(listOf(FilaResultado("Inclinación", inc), FilaResultado("Orientación", tono)), vacios)
            }
            Sensor.TYPE_AMBIENT_TEMPERATURE -> {
                // The ambient temperature sensor reports degrees Celsius in values[0].
                val temp = event.values[0]
                val txt = "%.1f".format(Locale.US, temp) + " °C"
                CalculationResult(listOf(FilaResultado("Temperatura ambiente", txt)), vacios)
            }
            else -> return
        }
        // Every accepted event repaints the whole result area.
        mostrarResultado(resultado)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the SOS camera request is handled; other request codes go only to the superclass.
        if (requestCode == REQ_CAMERA_SOS) {
            val btn = findViewById<MaterialButton>(R.id.btnCalcular)
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permiso concedido. Pulsa Encender SOS.", Toast.LENGTH_SHORT).show()
                btn.text = "Encender SOS"
                // The listener from onCreate, which asks for permission, is replaced here so the
                // button now toggles SOS.
                btn.setOnClickListener { toggleSos() }
            } else {
                // After a refusal only the label is reset, and the existing listener can ask
                // again.
                btn.text = "Pedir permiso de cámara"
                Toast.makeText(this, "Sin permiso de cámara no se puede usar la linterna.", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun pedirPermisoCamera() {
        // Uses the same request code as onCreate, so the reply takes the same path in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQ_CAMERA_SOS)
    }

    /**
     * A tap stops SOS when a live thread exists and starts it otherwise. A thread that has already
     * ended counts as stopped, so the next tap starts a new one.
     */
    fun toggleSos() {
        val btn = findViewById<MaterialButton>(R.id.btnCalcular)
        val corriendo = sosThread != null && sosThread!!.isAlive
        if (corriendo) {
            // Interrupting is the only stop signal sent to the blinking thread; the reference is
            // cleared so the next tap starts a fresh thread.
            sosThread?.interrupt(); sosThread = null
            runOnUiThread { setFlash(false) }   // restaura el LED a apagado (no queda encendido)
            btn.text = "Encender SOS"
        } else {
            btn.text = "Apagar SOS"
            // The thread is started with this activity passed in; the blinking pattern itself
            // lives in LinternaTask.
            sosThread = Thread(LinternaTask(this, 1)).also { it.start() }  // el parpadeo está en LinternaTask
        }
    }

    // Enciende o apaga el LED del flash.
    private fun setFlash(on: Boolean) {
        try {
            // With no flash camera the method does nothing. Any error from setTorchMode is
            // swallowed, so a busy or missing torch never crashes the screen.
            val id = flashCameraId ?: return
            cameraManager?.setTorchMode(id, on)
        } catch (e: Exception) {
            // ignorar: el LED puede estar ocupado o sin flash útil
        }
    }
}
