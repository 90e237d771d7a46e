/*
 * Shows solar generation for a chosen province: on load, any cached summary is drawn at once, then
 * a coroutine tied to the activity's lifecycle refreshes it. mostrarResumen is the single place
 * the screen is filled from a GeneracionSolarResumen: the summary card, the day/night label, the
 * park list and the seven-day bar chart. onCreate must run first because it binds every view
 * field, builds the adapter and styles the chart that mostrarResumen later writes into.
 * provinciaActual is shared state: swipe-to-refresh reloads it and the park list is filtered by
 * it.
 */
package com.jaldaren.app.ui.solar;

import androidx.core.content.ContextCompat;

import app.adapter.MultiViewAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OutlinedSteps;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.grid.catalog.SolarParkRepository;

import com.jaldaren.app.functional.EventTimeComparator;

import app.clima.SpinnerItemSelectedListener;

import com.jaldaren.app.R;
import com.jaldaren.app.data.model.GeneracionSolarDia;
import com.jaldaren.app.data.model.GeneracionSolarResumen;
import com.jaldaren.app.data.model.ParqueSolar;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;


import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.Triple;

import kotlin.collections.CollectionsKt;

import q2.BackNavigationListener;

import app.data.repository.SolarRepository;

import solar.ParkDetailsDialogFunction;
import solar.SolarRefreshTask;

import androidx.lifecycle.LifecycleOwnerKt;

public final class GeneracionSolarActivity extends AppCompatActivity {

    public SolarRepository solarRepository;
    public TextView tvCapacidadTotal, tvGeneracionHoy, tvRadiacionActual;
    public TextView tvEstadoSolar, tvConteoParques, tvSinDatos;
    public MaterialCardView cardResumen, cardGrafico;
    public ProgressBar progressSolar;
    public SwipeRefreshLayout swipeRefresh;
    public BarChart barChart;
    public RecyclerView rvParques;
    public MultiViewAdapter parqueAdapter;
    public Spinner spinnerProvincia;
    /**
     * Default province key; swipe refresh and the park filter in mostrarResumen both read this
     * field at the moment they run.
     */
    public String provinciaActual = "Todas";
    /**
     * Stays null until mostrarResumen runs and then holds the last summary shown, including an
     * empty one.
     */
    public GeneracionSolarResumen ultimoResumen = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generacion_solar);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar baseCallback = getSupportActionBar();
        if (baseCallback != null) baseCallback.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new BackNavigationListener(19, this));

        solarRepository = new SolarRepository(this);

        // Views
        spinnerProvincia = findViewById(R.id.spinnerProvincia);
        tvCapacidadTotal = findViewById(R.id.tvCapacidadTotal);
        tvGeneracionHoy = findViewById(R.id.tvGeneracionHoy);
        tvRadiacionActual = findViewById(R.id.tvRadiacionActual);
        tvEstadoSolar = findViewById(R.id.tvEstadoSolar);
        tvConteoParques = findViewById(R.id.tvConteoParques);
        tvSinDatos = findViewById(R.id.tvSinDatos);
        cardResumen = findViewById(R.id.cardResumen);
        cardGrafico = findViewById(R.id.cardGrafico);
        progressSolar = findViewById(R.id.progressSolar);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        barChart = findViewById(R.id.barChart);
        rvParques = findViewById(R.id.rvParques);

        // RecyclerView parques
        parqueAdapter = new MultiViewAdapter(new ParkDetailsDialogFunction(this));
        rvParques.setLayoutManager(new LinearLayoutManager(this));
        rvParques.setAdapter(parqueAdapter);

        // SwipeRefresh
        swipeRefresh.setColorSchemeResources(R.color.solar_accent, R.color.primary);
        // The lambda reads provinciaActual when the gesture fires, not when the listener is set,
        // so it reloads whatever province is current then.
        swipeRefresh.setOnRefreshListener(() -> cargarProvincia(provinciaActual));

        // Estilo gráfico barras
        barChart.getDescription().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        // With touch off the chart is display only, so no highlight or zoom can leave it out of
        // step with the data set in mostrarResumen.
        barChart.setTouchEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setFitBars(true);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 keeps one axis step per integer x, matching the bar indexes 0, 1, 2… that
        // mostrarResumen uses for the day labels.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.text_secondary));
        xAxis.setTextSize(11f);

        barChart.getAxisLeft().setTextColor(ContextCompat.getColor(this, R.color.text_secondary));
        barChart.getAxisLeft().setTextSize(11f);
        // Pinning the minimum at 0 makes bars start from zero instead of from the smallest day's
        // value.
        barChart.getAxisLeft().setAxisMinimum(0f);
        barChart.getAxisLeft().setGridColor(ContextCompat.getColor(this, R.color.divider));
        barChart.getAxisRight().setEnabled(false);

        // Poblar spinner con las provincias
        List<String> provincias = (List<String>) SolarParkRepository.parksFlow.getValue();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, provincias);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerProvincia.setAdapter(adapter);
        spinnerProvincia.setOnItemSelectedListener(new SpinnerItemSelectedListener(provincias, this, 1));
    }

    public final void cargarProvincia(String provincia) {
        // Mostrar caché instantáneamente
        GeneracionSolarResumen cached;
        try {
            // The cache key is the province name with a prefix, for example "solar_data_Todas".
            String key = "solar_data_".concat(provincia);
            String json = solarRepository.cache.getString(key, null);
            if (json != null) {
                cached = (GeneracionSolarResumen) solarRepository.solarSource.fromJson(json, GeneracionSolarResumen.class);
            } else {
                cached = null;
            }
        } catch (Exception e) {
            // Any failure while reading or parsing the cached JSON counts as no cache, so a
            // corrupt entry only costs the instant preview.
            cached = null;
        }
        // With a cache hit the old data stays visible while the refresh runs; with a miss only the
        // progress bar shows, and both cards and the no-data text are hidden until a result
        // arrives.
        if (cached != null) mostrarResumen(cached);
        else {
            progressSolar.setVisibility(View.VISIBLE);
            cardResumen.setVisibility(View.GONE);
            cardGrafico.setVisibility(View.GONE);
            tvSinDatos.setVisibility(View.GONE);
        }
        // Actualizar en background
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SolarRefreshTask(this, provincia, null));
    }

    public final void mostrarResumen(GeneracionSolarResumen resumen) {
        ultimoResumen = resumen;
        // An empty list hides the summary and chart cards, shows the no-data message and returns.
        if (resumen.getLista7Dias().isEmpty()) {
            cardResumen.setVisibility(View.GONE);
            cardGrafico.setVisibility(View.GONE);
            tvSinDatos.setVisibility(View.VISIBLE);
            return;
        }
        cardResumen.setVisibility(View.VISIBLE);
        cardGrafico.setVisibility(View.VISIBLE);
        tvSinDatos.setVisibility(View.GONE);

        // Capacity and today's generation are formatted with one decimal, for example 12.34
        // becomes "12.3 MW".
        OutlinedSteps.setFormatted(new Object[]{ resumen.getCapacidadTotalMW() }, 1, "%.1f MW", "format(...)", tvCapacidadTotal);
        OutlinedSteps.setFormatted(new Object[]{ resumen.getGeneracionHoyMWh() }, 1, "%.1f MWh", "format(...)", tvGeneracionHoy);
        // String.format without a Locale uses the device default, so the decimal mark follows the
        // device language; %.0f rounds, so 812.6 shows as "813 W/m²".
        tvRadiacionActual.setText(String.format("%.0f W/m²", new Object[]{ resumen.getRadiacionActualWm2() }));

        if (resumen.getEsDeDia()) {
            tvEstadoSolar.setText("\u2600\ufe0f Diurno");
            tvEstadoSolar.setTextColor(ContextCompat.getColor(this, R.color.solar_accent));
        } else {
            tvEstadoSolar.setText("\ud83c\udf19 Nocturno");
            tvEstadoSolar.setTextColor(ContextCompat.getColor(this, R.color.text_secondary));
        }

        // Parques de la provincia actual
        List<ParqueSolar> parques = SolarParkRepository.filterByProvince(provinciaActual);
        double capacidad = 0;
        for (ParqueSolar p : parques) capacidad += p.getCapacidadMW();
        // Example: three parks of 10, 20 and 5.5 MW give "3 parques | 35.5 MW totales".
        tvConteoParques.setText(parques.size() + " parques | " + OutlinedSteps.format(new Object[]{ capacidad }, 1, "%.1f", "format(...)") + " MW totales");

        // Actualizar RecyclerView
        List<Triple> parqueItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parques, 10));
        for (ParqueSolar p : parques) {
            // Every park uses the same first day of the list; the loop never advances through the
            // days.
            Object primary = CollectionsKt.firstOrNull(resumen.getLista7Dias());
            // Estimación: radiación máxima en kW/m² × capacidad × 0.8 × horas de sol del primer día
            Double generacion = primary == null ? 0.0 :
                    ((GeneracionSolarDia) primary).getRadiacionMaxWm2() / 1000.0 * p.getCapacidadMW()
                            * 0.8 * ((GeneracionSolarDia) primary).getHorasDia();
            // Hours are the first day's hours only while it is daytime; at night, or with no first
            // day, they are 0.
            Integer horas = (resumen.getEsDeDia() && (primary = CollectionsKt.firstOrNull(resumen.getLista7Dias())) != null)
                    ? ((GeneracionSolarDia) primary).getHorasDia() : 0;
            parqueItems.add(new Triple(p, generacion, horas));
        }
        // sortedWith returns a new sorted list rather than sorting parqueItems in place;
        // notifyDataSetChanged then rebinds every row, since no per-item diff is computed.
        parqueAdapter.setItems(CollectionsKt.sortedWith(parqueItems,
                new EventTimeComparator(7)));
        parqueAdapter.notifyDataSetChanged();

        // Gráfico barras
        List<GeneracionSolarDia> dias = resumen.getLista7Dias();
        List<BarEntry> entradas = new ArrayList<>();
        List<String> etiquetas = new ArrayList<>();
        int i = 0;
        for (GeneracionSolarDia dia : dias) {
            // The list position becomes the x value, so day i is drawn at x = i and
            // IndexAxisValueFormatter later maps it back to etiquetas.get(i).
            entradas.add(new BarEntry(i, (float) dia.getGeneracionEstimadaMWh()));
            etiquetas.add(dia.getDiaSemana());
            i++;
        }

        BarDataSet dataSet = new BarDataSet(entradas, "Generación MWh");
        dataSet.setColor(ContextCompat.getColor(this, R.color.solar_accent));
        dataSet.setValueTextColor(ContextCompat.getColor(this, R.color.text_primary));
        dataSet.setValueTextSize(10f);

        BarData barData = new BarData(new IBarDataSet[]{dataSet});
        barData.setBarWidth(0.6f);

        barChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(etiquetas));
        // One label per day, so with seven days the axis is asked for seven labels and none are
        // skipped.
        barChart.getXAxis().setLabelCount(etiquetas.size());
        barChart.setData(barData);
        // invalidate redraws with the new data; animateY then grows the bars over 500 ms.
        barChart.invalidate();
        barChart.animateY(500);
    }
}
