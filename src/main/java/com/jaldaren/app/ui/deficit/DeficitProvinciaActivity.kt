/*
 * Sets up the deficit-by-province screen: toolbar back arrow, a button to the history screen, and
 * a DeficitProvinciaLoader given the views it fills. The loader runs in lifecycleScope, so its
 * work is cancelled when the activity is destroyed.
 */
package com.jaldaren.app.ui.deficit

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.deficit.DeficitProvinciaLoader
import app.deficit.DeficitRepository
import com.google.android.material.appbar.MaterialToolbar
import com.jaldaren.app.R
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

/** The national deficit by province from the latest UNE report, with the way to the SEN history. */
class DeficitProvinciaActivity : AppCompatActivity() {
    lateinit var repository: DeficitRepository
    /**
     * Uses day/month and 24-hour time with Locale.US, so the digits do not follow the device's
     * locale.
     */
    val dateFormat = SimpleDateFormat("dd/MM HH:mm", Locale.US)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deficit_provincia)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        // repository is lateinit and is assigned before the loader is built and launched. Anything
        // reading it through this activity after that finds it set instead of throwing.
        repository = DeficitRepository(this)
        findViewById<View>(R.id.btnHistorial).setOnClickListener {
            startActivity(Intent(this, HistorialDeficitActivity::class.java))
        }
        val loader = DeficitProvinciaLoader(this, findViewById(R.id.tvSinDatos), findViewById(R.id.tvDeficitTotal),
            findViewById(R.id.tvUltimaActualizacion), findViewById(R.id.llProvincias))
        // load is a suspend call. Launching it lets onCreate return at once while the data loads.
        lifecycleScope.launch { loader.load() }
    }
}
