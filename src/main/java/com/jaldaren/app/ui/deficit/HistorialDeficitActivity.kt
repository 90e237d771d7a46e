/*
 * Shows the stored SEN history. onCreate wires the toolbar back arrow, keeps the text view in
 * tvContenido, and then starts HistorialDeficitLoader in lifecycleScope with this activity.
 */
package com.jaldaren.app.ui.deficit

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.deficit.HistorialDeficitLoader
import com.google.android.material.appbar.MaterialToolbar
import com.jaldaren.app.R
import kotlinx.coroutines.launch

/** The SEN figures the app has stored, as the text report HistorialDeficitLoader writes. */
class HistorialDeficitActivity : AppCompatActivity() {
    lateinit var tvContenido: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_historial_deficit)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        // Assigned before the loader is launched, so code that reaches tvContenido through the
        // activity does not meet an unset lateinit.
        tvContenido = findViewById(R.id.tvContenido)
        lifecycleScope.launch { HistorialDeficitLoader(this@HistorialDeficitActivity).load() }
    }
}
