/*
 * Drives a weather screen. A spinner of municipalities picks one, and loadWeather clears the
 * previous results and starts ClimaUpdater in a lifecycle coroutine; swipe-to-refresh is wired to
 * a ClimaPermissionCallback. On start the activity reads a saved circuit id from the "mi_circuito"
 * preferences and, when one is present, launches MunicipioSelector with the same sorted list the
 * spinner uses. An osmdroid map can show temperature pins built by addTemperatureMarker and, once
 * location permission is granted, the device position through an overlay created on first use; its
 * updates follow onResume and onPause. compassDirection turns a wind bearing in degrees into one
 * of eight compass labels.
 */
package com.jaldaren.app.ui.clima;

import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.clima.ClimaPermissionCallback;
import app.clima.ClimaUpdater;
import app.clima.MunicipioSelector;
import app.clima.SpinnerItemSelectedListener;

import kotlin.collections.CollectionsKt;

import com.jaldaren.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.util.List;

import com.jaldaren.app.util.LifecycleScopes;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import androidx.core.content.ContextCompat;

import app.data.repository.ApiClient;
import app.data.repository.WeatherRepository;

import com.jaldaren.app.util.Checks;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ClimaActivity extends AppCompatActivity {

    /**
     * Both data sources are created in onCreate before any coroutine is launched, so code handed
     * the activity finds them already set.
     */
    public WeatherRepository municipiosRepository;
    public ApiClient weatherService;
    public Spinner municipioSpinner;
    public MaterialCardView currentCard;
    public TextView tempActualText;
    public TextView descActualText;
    public TextView sensacionText;
    public TextView humedadText;
    public TextView vientoText;
    public TextView lluviaActualText;
    public TextView alertaLluviaText;
    public TextView sinClimaText;
    public LinearLayout pronosticoContainer;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout hourlyContainer;
    public TextView detalleVientoText;

    // Map
    public MapView mapView;
    /**
     * Stays null until startLocationTracking runs with permission and a map present; after that
     * the same overlay is re-enabled rather than rebuilt, and onResume and onPause act on it only
     * when it is set.
     */
    public MyLocationNewOverlay myLocationOverlay;
    public String selectedMunicipio = "";
    public boolean firstLoad = true;
    public boolean loadEnabled;

     @Override
    public final void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Configuración de osmdroid antes del layout
        Configuration.getInstance().setUserAgentValue(getPackageName());
        Configuration.getInstance().setOsmdroidBasePath(getCacheDir());
        // osmdroid reads this global configuration when the MapView is built, which is why it
        // comes before setContentView; tiles are cached in a "tiles_clima" folder under the app
        // cache directory, and the package name identifies the app to tile servers as its user
        // agent.
        Configuration.getInstance().setOsmdroidTileCache(new File(getCacheDir(), "tiles_clima"));

        setContentView(R.layout.activity_clima);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        municipiosRepository = new WeatherRepository(this);
        weatherService = new ApiClient();

        municipioSpinner = findViewById(R.id.spinnerMunicipio);
        currentCard = findViewById(R.id.cardActual);
        tempActualText = findViewById(R.id.tvTempActual);
        descActualText = findViewById(R.id.tvDescActual);
        sensacionText = findViewById(R.id.tvSensacion);
        humedadText = findViewById(R.id.tvHumedad);
        vientoText = findViewById(R.id.tvViento);
        lluviaActualText = findViewById(R.id.tvLluviaActual);
        alertaLluviaText = findViewById(R.id.tvAlertaLluvia);
        sinClimaText = findViewById(R.id.tvSinClima);



        pronosticoContainer = findViewById(R.id.llPronostico);
        progressBar = findViewById(R.id.progressClima);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        hourlyContainer = findViewById(R.id.llHourlyContainer);
        detalleVientoText = findViewById(R.id.tvDetalleViento);

        swipeRefreshLayout.setColorSchemeResources(
                R.color.rojo_apagon, R.color.amarillo_mantenimiento, R.color.verde_con_luz);

        // The refresh gesture goes to the same callback class that receives the location
        // permission result in startLocationTracking.
        swipeRefreshLayout.setOnRefreshListener(new ClimaPermissionCallback(this));

        // The keys of the static municipality map are copied and sorted alphabetically. This
        // single list instance backs the spinner, its listener and MunicipioSelector, so a spinner
        // position indexes the same entry for all three.
        List<String> municipiosList = CollectionsKt.sorted(CollectionsKt.toList(WeatherRepository.municipios.keySet()));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, municipiosList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        municipioSpinner.setAdapter(adapter);

        municipioSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(municipiosList, this, 0));
        SharedPreferences prefs = getSharedPreferences("mi_circuito", MODE_PRIVATE);
        // A missing preference yields ""; a null or blank id skips the launch, so without a saved
        // circuit this method makes no automatic municipality choice.
        String circuitoId = prefs.getString("circuito_id", "");

        if (circuitoId != null && !circuitoId.isBlank()) {
            // Coroutines:
            BuildersKt.launch(LifecycleScopes.lifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MunicipioSelector(this, municipiosList, circuitoId));
        }
    }

    //Loads current weather and forecast for the selected municipality
    public final void loadWeather(String municipio) {
        // Each earlier result is hidden or removed before the new request, so repeated calls do
        // not stack forecast or hourly rows, and a stale rain alert or no-data message does not
        // stay visible while loading.
        progressBar.setVisibility(View.VISIBLE);
        currentCard.setVisibility(View.GONE);
        pronosticoContainer.removeAllViews();
        hourlyContainer.removeAllViews();
        hourlyContainer.setVisibility(View.GONE);
        sinClimaText.setVisibility(View.GONE);
        alertaLluviaText.setVisibility(View.GONE);

        // ClimaUpdater receives the activity and the municipality name and runs in the scope
        // LifecycleScopes returns for this activity.
        BuildersKt.launch(LifecycleScopes.lifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClimaUpdater(this, municipio));

    }


    // MAPA METEOROLÓGICO

    /**
     * Dibuja un pin coloreado según la temperatura y lo añade al mapa como marcador.
     */
    public static final void addTemperatureMarker(ClimaActivity activity, MapView mapView, String titulo, Pair coordenadas, int temperatura) {
        // Six temperature bands pick the pin colour: at most 20, 24, 28, 31 and 34 degrees, then
        // anything hotter. For example, 30 fails the first three tests and takes the fourth
        // colour.
        int color = temperatura <= 20 ? -14776091
                : temperatura <= 24 ? -10044566 : temperatura <= 28 ? -4142541 : temperatura <= 31 ? -19712 : temperatura <= 34 ? -765666 : -2937041;
        // The pin is drawn in a 64 by 76 pixel bitmap. Four cubic curves run from the top at (32,
        // 8) down to the point at (32, 68), and a white circle of radius 14 centred at (32, 26)
        // holds the temperature text, whose baseline is at y 31.
        Bitmap bitmap = Bitmap.createBitmap(64, 76, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pinPaint.setColor(color);
        Path pin = new Path();
        pin.moveTo(32f, 8f);
        pin.cubicTo(52f, 8f, 58f, 24f, 50f, 38f);
        pin.cubicTo(44f, 50f, 32f, 68f, 32f, 68f);
        pin.cubicTo(32f, 68f, 20f, 50f, 14f, 38f);
        pin.cubicTo(6f, 24f, 12f, 8f, 32f, 8f);
        pin.close();
        canvas.drawPath(pin, pinPaint);
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.WHITE);
        canvas.drawCircle(32f, 26f, 14f, circlePaint);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(13f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setAntiAlias(true);
        canvas.drawText(temperatura + "°", 32f, 31f, textPaint);
        Marker marker = new Marker(mapView);
        // The pair is read as latitude first and longitude second, matching the GeoPoint
        // constructor order; each half is cast to Number, so Integer or Double values both work.
        marker.setPosition(new GeoPoint(((Number) coordenadas.getFirst()).doubleValue(), ((Number) coordenadas.getSecond()).doubleValue()));
        // Anchoring at the bottom centre puts the bitmap's bottom edge on the coordinate; the
        // drawn point sits 8 pixels above that edge.
        marker.setAnchor(0.5f, 1.0f);
        marker.setTitle(titulo);
        marker.setSnippet("Temperatura: " + temperatura + "°C");
        marker.setIcon(new BitmapDrawable(activity.getResources(), bitmap));
        mapView.getOverlays().add(marker);
    }

    /**
     * Activa la capa de ubicación en el mapa; si falta el permiso, lo solicita.
     */
    public final void startLocationTracking() {
        // Precise or approximate access will do. Otherwise only the request is launched and the
        // method returns without touching the map.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            // The key-based register call takes no lifecycle owner, so it can run after the
            // activity has started; the grant result goes to ClimaPermissionCallback.
            ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
            getActivityResultRegistry().register("clima_ubicacion", contract, new ClimaPermissionCallback(this))
                    .launch(new String[]{"android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"});
            return;
        }
        MapView map = mapView;
        // With no map view there is nothing to attach the overlay to, so the call ends quietly.
        if (map == null) {
            return;
        }
        MyLocationNewOverlay overlay = myLocationOverlay;
        if (overlay == null) {
            // On the first successful call the provider listens to both GPS and network fixes, and
            // the overlay draws an accuracy circle; it is added to the map's overlays only here.
            GpsMyLocationProvider provider = new GpsMyLocationProvider(this);
            provider.addLocationSource("gps");
            provider.addLocationSource("network");
            MyLocationNewOverlay newOverlay = new MyLocationNewOverlay(provider, map);
            newOverlay.enableMyLocation();
            newOverlay.setDrawAccuracyEnabled(true);
            myLocationOverlay = newOverlay;
            map.getOverlays().add(myLocationOverlay);
        } else {
            // Later calls reuse the stored overlay and only switch its updates back on.
            overlay.enableMyLocation();
        }
        // Redraws the map so the new or re-enabled overlay shows at once.
        map.invalidate();
    }



    //Obligatory lifecycle methods for osmdroid
    /*Lifecycle methods */
    @Override
    public final void onResume() {
        super.onResume();
        // MapView has to be resumed and paused together with the activity; location updates are
        // switched off in onPause and back on here, so the overlay receives no fixes while the
        // screen is hidden.
        if (mapView != null) mapView.onResume();
        if (myLocationOverlay != null) myLocationOverlay.enableMyLocation();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
        if (myLocationOverlay != null) myLocationOverlay.disableMyLocation();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public static String compassDirection( int grados) {
        String[] direcciones = {"N", "NE", "E", "SE", "S", "SO", "O", "NO"};
        // Adding 22.5 centres each 45-degree sector on its label before the division truncates.
        // For example, 350 gives 372.5 / 45 = 8.27, truncated to 8, and 8 % 8 = 0, which is "N";
        // 100 gives 2.72, index 2, which is "E". For 0 or more degrees the modulo keeps the index
        // in range and wraps 360 and above.
        int index = (int) ((grados + 22.5) / 45) % 8;
        return direcciones[index];
    }
}
