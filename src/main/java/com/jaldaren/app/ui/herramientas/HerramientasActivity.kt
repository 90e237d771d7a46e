/*
 * Lists the tool catalog grouped by section. onCreate turns Herramientas.todas() into one flat
 * list of Cabecera and ItemHerramienta rows and gives it to a HerramientaAdapter. A click on a
 * tool opens HerramientaActivity with that tool's id.
 */
package com.jaldaren.app.ui.herramientas

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.MaterialToolbar
import com.jaldaren.app.R

import app.guides.Cabecera
import app.guides.Herramienta
import app.guides.HerramientaAdapter
import app.guides.ItemHerramienta

import catalogo.Herramientas

/** Catálogo de herramientas: una cabecera por sección y sus herramientas; cada una abre HerramientaActivity. */
class HerramientasActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_herramientas)
        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        val filas = ArrayList<Any>()
        // groupBy keeps sections in the order they first appear and keeps tools in catalog order.
        // So tools in sections A, B, A give header A with its two tools, then header B.
        for ((seccion, herramientas) in Herramientas.todas().groupBy { it.seccion }) {
            filas.add(Cabecera(seccion))
            herramientas.mapTo(filas) { ItemHerramienta(it) }
        }
        val adapter = HerramientaAdapter { h: Herramienta ->
            startActivity(Intent(this, HerramientaActivity::class.java).putExtra("id", h.id))
        }
        // The rows are set before the adapter is attached, so the first layout already has every
        // row.
        adapter.items = filas
        findViewById<RecyclerView>(R.id.rvHerramientas).apply {
            layoutManager = LinearLayoutManager(this@HerramientasActivity)
            this.adapter = adapter
        }
    }
}
