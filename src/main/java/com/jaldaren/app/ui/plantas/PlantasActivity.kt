/*
 * Builds the thermal plant screen from three parts: a MessagesViewModel over the app's
 * termoelectricaRepository, a PlantaLecturaAdapter whose row clicks go to RowClickListener mode
 * 10, and a coroutine that collects the view model's messages into ListResultCollector mode 2.
 */
package com.jaldaren.app.ui.plantas

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.RowClickListener
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.data.repository.OutageViewModelFactory
import app.databinding.PlantasBinding
import app.home.ListResultCollector
import app.ui.adapters.PlantaLecturaAdapter
import com.jaldaren.app.JaldaRenApp
import flow2.MessagesViewModel
import kotlinx.coroutines.launch

/**
 * Thermal power plants: each plant with its units online, the MW totals and a pie of MW online
 * and offline, from the catalog and the unit states read from the channels.
 */
class PlantasActivity : AppCompatActivity() {
    lateinit var viewModel: MessagesViewModel
    lateinit var adapter: PlantaLecturaAdapter
    lateinit var binding: PlantasBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlantasBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // When the application has no termoelectricaRepository, an OutageViewModelFactory(null, 1)
        // is passed to MessagesViewModel instead.
        val repository = (application as JaldaRenApp).termoelectricaRepository ?: OutageViewModelFactory(null, 1)
        // A custom factory is needed because MessagesViewModel takes a constructor argument.
        // ViewModelProvider calls create only when this activity has no MessagesViewModel yet, so
        // after a rotation the first one and its repository are kept.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = MessagesViewModel(repository) as T
        }).get(MessagesViewModel::class.java)

        adapter = PlantaLecturaAdapter(RowClickListener(10, this))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        lifecycleScope.launch {
            viewModel.messages.collect(ListResultCollector(2, this@PlantasActivity))
        }
    }
}
