/*
 * Builds the circuit detail screen. It reads the circuit id from the intent, puts every view into
 * a public lateinit field, and starts CircuitDetailBinder with the activity in lifecycleScope. The
 * Guardar button stores the id in the mi_circuito preferences and disables itself.
 */
package com.jaldaren.app.ui.detalle

import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CircuitDetailBinder
import com.google.android.material.appbar.MaterialToolbar
import com.jaldaren.app.R
import kotlinx.coroutines.launch

/** One circuit (extra "circuito_id"): its state, the last 72 hours and its state history. */
class CircuitoDetalleActivity : AppCompatActivity() {

    /**
     * Set from the circuito_id extra in onCreate. A missing extra leaves it empty instead of null.
     */
    var circuitoId: String = ""

    /**
     * Public, so code handed the activity can reach these views. Each one is assigned in onCreate
     * before the binder is launched, since reading an unset lateinit throws.
     */
    lateinit var tvCircuitoId: TextView
    lateinit var tvDescripcion: TextView
    lateinit var tvMunicipio: TextView
    lateinit var tvEstadoActual: TextView
    lateinit var tvDesde: TextView
    lateinit var btnGuardar: Button
    lateinit var tvApagones72h: TextView
    lateinit var tvRestablecimientos72h: TextView
    lateinit var tvHorasApagon72h: TextView
    lateinit var progressConLuz: ProgressBar
    lateinit var tvPorcentajeConLuz: TextView
    lateinit var rvHistorial: RecyclerView
    lateinit var tvEmptyHistorial: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circuito_detalle)
        circuitoId = intent.getStringExtra("circuito_id") ?: ""

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        tvCircuitoId = findViewById(R.id.tvCircuitoId)
        tvDescripcion = findViewById(R.id.tvDescripcion)
        tvMunicipio = findViewById(R.id.tvMunicipio)
        tvEstadoActual = findViewById(R.id.tvEstadoActual)
        tvDesde = findViewById(R.id.tvDesde)
        btnGuardar = findViewById(R.id.btnGuardar)
        tvApagones72h = findViewById(R.id.tvApagones72h)
        tvRestablecimientos72h = findViewById(R.id.tvRestablecimientos72h)
        tvHorasApagon72h = findViewById(R.id.tvHorasApagon72h)
        progressConLuz = findViewById(R.id.progressConLuz)
        tvPorcentajeConLuz = findViewById(R.id.tvPorcentajeConLuz)
        rvHistorial = findViewById(R.id.rvHistorial)
        tvEmptyHistorial = findViewById(R.id.tvEmptyHistorial)
        // The history list shows no rows until it has a layout manager.
        rvHistorial.layoutManager = LinearLayoutManager(this)

        // Saving makes this circuit "mi circuito", the one the other screens preselect.
        btnGuardar.setOnClickListener {
            // apply writes in the background. The key circuito_id goes into the mi_circuito file,
            // the same file where TelegramLoginActivity stores tdlib_authorized.
            getSharedPreferences("mi_circuito", MODE_PRIVATE).edit().putString("circuito_id", circuitoId).apply()
            btnGuardar.text = "Guardado"
            // The button stays disabled until the activity is recreated, so a second tap in the
            // same visit does nothing.
            btnGuardar.isEnabled = false
        }

        // Launched last, after every view field is assigned, so the binder never meets an unset
        // lateinit.
        lifecycleScope.launch { CircuitDetailBinder(this@CircuitoDetalleActivity).bind() }
    }
}
