/*
 * Wires the kWh screen to KwhViewModel. The previous and current reading inputs feed
 * KwhTextWatcher modes 0 and 1. Calcular and clear go to KwhButtonListener modes 1 and 2, and the
 * toolbar arrow goes to mode 0. Two coroutines collect the view model's consumo and lecturas flows
 * into KwhConsumoCollector modes 0 and 1, and PlantaLecturaAdapter lists the readings, with row
 * clicks going to RowClickListener mode 7.
 */
package com.jaldaren.app.ui.kwh

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.RowClickListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.kwh.KwhButtonListener
import app.kwh.KwhConsumoCollector
import app.kwh.KwhTextWatcher
import app.kwh.KwhViewModel
import app.support.KwhBinding
import app.ui.adapters.PlantaLecturaAdapter
import kotlinx.coroutines.launch

/**
 * kWh meter: the previous and current readings give the month's consumption and its bill by
 * tiers; each calculation stores the current reading, listed below with a delete button.
 */
class KwhActivity : AppCompatActivity() {
    lateinit var viewModel: KwhViewModel
    lateinit var binding: KwhBinding
    lateinit var adapter: PlantaLecturaAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = KwhBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener(KwhButtonListener(this, 0))

        // ViewModelProvider returns the same KwhViewModel after a configuration change, so the
        // flows collected below keep their state when the activity is recreated.
        viewModel = ViewModelProvider(this).get(KwhViewModel::class.java)
        adapter = PlantaLecturaAdapter(RowClickListener(7, this), 1)
        binding.lecturasRecycler.layoutManager = LinearLayoutManager(this)
        binding.lecturasRecycler.adapter = adapter

        binding.lecturaAnteriorInput.addTextChangedListener(KwhTextWatcher(this, 0))
        binding.lecturaActualInput.addTextChangedListener(KwhTextWatcher(this, 1))
        binding.calcularButton.setOnClickListener(KwhButtonListener(this, 1))
        binding.clearButton.setOnClickListener(KwhButtonListener(this, 2))

        lifecycleScope.launch { viewModel.consumo.collect(KwhConsumoCollector(this@KwhActivity, 0)) }
        lifecycleScope.launch { viewModel.lecturas.collect(KwhConsumoCollector(this@KwhActivity, 1)) }
    }
}
