/*
 * Builds the settings screen in onCreate from four try blocks (toolbar, preference switches, saved
 * province with the Telegram card and dropdown, and the TDLib status section), each catching and
 * logging its own failure so the later blocks still run. Switch states and the chosen province are
 * read from two private SharedPreferences files, and the listeners are given those same preference
 * objects. The TDLib block stores the status TextView in statusView and then calls
 * updateTelegramStatus, which reads the shared client's status and last error to set the label,
 * its color and which Telegram buttons show. A TDLibUpdateHandler built with this activity is
 * registered on the shared client before the client is started.
 */
package com.jaldaren.app.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import kotlin.NoWhenBranchMatchedException;

import com.jaldaren.app.R;
import com.jaldaren.app.data.telegram.TDLibClient;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.home.ItemClickListener;

import app.scraper.Province;
import app.scraper.TdClientHolder;
import app.scraper.TDLibStatus;

import com.jaldaren.app.util.Checks;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import kotlin.Pair;

import java.util.Iterator;

import kotlin.enums.EnumEntries;

import circuits.SwitchChangeListener;
import circuits.TDLibUpdateHandler;
import circuits.ClickListener;
import circuits.ProvinceRepository;
import circuits.CircuitsLoadTask;

import app.flashlight.TelegramAuth;

import com.jaldaren.app.util.LifecycleScopes;

import java.util.ArrayList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SettingsActivity extends AppCompatActivity {
    public final String TAG = "SettingsActivity";
    /**
     * Stays null until the last block of onCreate finds the view; updateTelegramStatus returns
     * early while it is null, so any earlier call does nothing.
     */
    public TextView statusView;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(this.TAG, "onCreate START");
        this.setContentView(R.layout.activity_settings);
        // Each block catches Throwable and only logs it, so a missing view or a failing call in
        // one block leaves the other blocks to run.
        try {
            MaterialToolbar toolbar = this.findViewById(R.id.toolbar);
            this.setSupportActionBar(toolbar);
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            ActionBar titleBar = this.getSupportActionBar();
            if (titleBar != null) {
                titleBar.setTitle("Ajustes");
            }
            toolbar.setNavigationOnClickListener(new ClickListener(SettingsActivity.this, 3));
        } catch (Throwable e) {
            Log.e(this.TAG, "toolbar error", e);
        }
        try {
            // The same zero is the private mode for getSharedPreferences and the first argument of
            // the notifications switch listener; the detection switch listener gets 1 instead.
            byte line = 0;

            SwitchMaterial switchNot = (SwitchMaterial)this.findViewById(R.id.switchNotificaciones);
            SharedPreferences prefs = this.getSharedPreferences("apagon_prefs", line);
            // Notifications default to on when the key has never been written.
            switchNot.setChecked(prefs.getBoolean("notificaciones_activas", true));
            switchNot.setOnCheckedChangeListener(new SwitchChangeListener(line, prefs));
            SwitchMaterial switchDet = (SwitchMaterial)this.findViewById(R.id.switchDeteccion);
            // Automatic detection defaults to off.
            switchDet.setChecked(prefs.getBoolean("deteccion_automatica", false));
            switchDet.setOnCheckedChangeListener(new SwitchChangeListener(1, prefs));
            SwitchMaterial switchOscuro = (SwitchMaterial)this.findViewById(R.id.switchModoOscuro);
            // The dark-mode switch is forced on and disabled, so it reads no preference and the
            // user cannot toggle it.
            switchOscuro.setChecked(true);
            switchOscuro.setEnabled(false);
        } catch (Throwable e) {
            Log.e(this.TAG, "switches error", e);
        }
        try {
            byte mode = 0;

            String owner = "mi_circuito";
            SharedPreferences circuitoPrefs = this.getSharedPreferences(owner, mode);
            Province defaultProvince = Province.LA_HABANA;
            // This label and setupProvinceDropdown read the same key from the same file with the
            // LA_HABANA display name as default, so both show the same province on first launch.
            String provinciaActual = circuitoPrefs.getString("provincia_seleccionada", defaultProvince.displayName);
            // Falls back to the same default if getString still yields null.
            if (provinciaActual == null) {
                provinciaActual = defaultProvince.displayName;
            }
            TextView textView = (TextView)this.findViewById(R.id.tvProvinciaActual);
            textView.setText(provinciaActual);
            textView = (TextView)this.findViewById(R.id.tvVersion);
            textView.setText("Versión 1.1.2");
            View telegramCard = this.findViewById(R.id.cardTelegram);
            // 0 is View.VISIBLE, so the Telegram card is always shown.
            telegramCard.setVisibility(0);
            TextView tvPwd = (TextView)this.findViewById(R.id.tvTelegramStatus);
            String statusText;
            // The card's subtitle depends only on TelegramAuth.isConnected, separately from the
            // TDLib status label that updateTelegramStatus fills in.
            if (TelegramAuth.isConnected(this)) {
                statusText = "✅ Cuenta de Telegram conectada";
                tvPwd.setText(statusText);
            } else {
                statusText = "Necesario para datos en tiempo real de provincias";
                tvPwd.setText(statusText);
            }

            MaterialButton btnConectar = (MaterialButton)this.findViewById(R.id.btnConectarTelegram);
            btnConectar.setOnClickListener(new ClickListener(this, 0));
            // Runs inside this try, so an exception while building the dropdown is logged here as
            // the initial-data error.
            this.setupProvinceDropdown();
        } catch (Throwable e) {
            Log.e(this.TAG, "datos iniciales error", e);
        }

        try {
            View estadoView = this.findViewById(R.id.tvTelegramEstadoTdlib);
            // Must be set before updateTelegramStatus below, which returns early while statusView
            // is null.
            this.statusView = (TextView) estadoView;
            MaterialButton btnReiniciar = (MaterialButton)this.findViewById(R.id.btnReiniciarTelegram);
            btnReiniciar.setOnClickListener(new ClickListener(SettingsActivity.this, 1));
            MaterialButton btnDesconectar = (MaterialButton)this.findViewById(R.id.btnDesconectarTelegram);
            btnDesconectar.setOnClickListener(new ClickListener(SettingsActivity.this, 2));
            // Draws the status once from whatever the shared client reports before start is
            // called.
            this.updateTelegramStatus();
            TdClientHolder holder = TDLibClient.Companion;
            TDLibClient client = holder.getClient(this);
            // The handler is registered before start, so it is in place for anything start
            // triggers.
            client.setUpdateHandler(new TDLibUpdateHandler(this));
            holder.start(this);
        } catch (Throwable e) {
            Log.e(this.TAG, "configurarTelegramTdlib error", e);
        }

        Log.d(this.TAG, "onCreate DONE");
    }

    /**
     * Turns the shared client's status into a label and color, appends the last error for broken
     * sessions and sets which Telegram buttons are visible; any exception, including an unmatched
     * status, stops the update and is only logged.
     */
    public final void updateTelegramStatus() {
        try {
            if (this.statusView == null) {
                return;
            }

            TDLibClient client = TDLibClient.Companion.getClient(this);
            TDLibStatus status = client.getStatus();
            String errorText = client.getLastErrorText();
            // Texto y color de la etiqueta según el estado de TDLib
            Pair labelAndColor;
            // The switch keys on ordinal, so the cases follow TDLibStatus's declaration order;
            // reordering the enum changes which label each state gets, and an ordinal above 7
            // throws and ends in the catch below.
            switch (status.ordinal()) {
                case 0:
                    labelAndColor = new Pair("● TDLib: Desconectado", Integer.valueOf(this.getColor(R.color.gris_desconocido)));
                    break;
                case 1:
                    labelAndColor = new Pair("● TDLib: Conectando...", Integer.valueOf(this.getColor(R.color.amarillo_mantenimiento)));
                    break;
                case 2:
                    labelAndColor = new Pair("● TDLib: Conectado", Integer.valueOf(this.getColor(R.color.verde_con_luz)));
                    break;
                case 3:
                    labelAndColor = new Pair("● TDLib: Esperando código", Integer.valueOf(this.getColor(R.color.amarillo_mantenimiento)));
                    break;
                case 4:
                    labelAndColor = new Pair("● TDLib: Esperando contraseña 2FA", Integer.valueOf(this.getColor(R.color.amarillo_mantenimiento)));
                    break;
                case 5:
                    labelAndColor = new Pair("● TDLib: Confirmar desde otro dispositivo", Integer.valueOf(this.getColor(R.color.amarillo_mantenimiento)));
                    break;
                case 6:
                    labelAndColor = new Pair("● TDLib: Mal conectado (sesión inválida)", Integer.valueOf(this.getColor(R.color.rojo_apagon)));
                    break;
                case 7:
                    labelAndColor = new Pair("● TDLib: Bloqueado por Telegram", Integer.valueOf(this.getColor(R.color.rojo_apagon)));
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            // The label is the pair's first value and the color its second, as built above.
            String label = (String) labelAndColor.getFirst();
            int color = ((Number) labelAndColor.getSecond()).intValue();
            TextView statusView = this.statusView;
            // El error solo se muestra en los estados de sesión rota
            statusView.setText(errorText != null && ArraysKt.contains(new TDLibStatus[]{TDLibStatus.BLOQUEADO, TDLibStatus.MAL_CONECTADO}, status)
                    ? label + "\n  Error: " + errorText : label);
            this.statusView.setTextColor(color);
            MaterialButton btnReiniciar = (MaterialButton)this.findViewById(R.id.btnReiniciarTelegram);
            MaterialButton btnDesconectar = (MaterialButton)this.findViewById(R.id.btnDesconectarTelegram);
            MaterialButton btnConectar = (MaterialButton)this.findViewById(R.id.btnConectarTelegram);
            boolean conectado = status == TDLibStatus.CONECTADO;
            // 8 is View.GONE. The connect button always stays visible, restart shows only for
            // BLOQUEADO or MAL_CONECTADO, and disconnect only for CONECTADO.
            btnConectar.setVisibility(0);
            btnReiniciar.setVisibility(status != TDLibStatus.BLOQUEADO && status != TDLibStatus.MAL_CONECTADO ? 8 : 0);
            btnDesconectar.setVisibility(conectado ? 0 : 8);
            // Uses the same CONECTADO check as the disconnect button, so the managing text and the
            // disconnect button appear together.
            btnConectar.setText(conectado ? "Gestionar cuenta" : "Conectar con Telegram");
        } catch (Throwable e) {
            Log.e(this.TAG, "actualizarEstadoTelegram error", e);
        }
    }

    /**
     * Fills the dropdown with each entry's display name in ProvinceRepository.provinces order,
     * preselects the saved province and launches CircuitsLoadTask in this activity's lifecycle
     * scope.
     */
    public final void setupProvinceDropdown() {
        EnumEntries provinces = ProvinceRepository.provinces;
        // The initial capacity is the entry count, since EnumEntries is a collection; 10 is used
        // only for iterables of unknown size.
        ArrayList provinceNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(provinces, 10));
        Iterator iterator = provinces.iterator();
        while (iterator.hasNext()) {
            Province it = (Province) iterator.next();
            provinceNames.add(it.displayName);
        }

        MaterialAutoCompleteTextView dropdown = (MaterialAutoCompleteTextView)this.findViewById(R.id.actProvincia);
        dropdown.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, provinceNames));
        String prefsName = "mi_circuito";
        int mode = 0;
        SharedPreferences prefs = this.getSharedPreferences(prefsName, mode);
        String saved = prefs.getString("provincia_seleccionada", Province.LA_HABANA.displayName);
        if (saved == null) {
            saved = Province.LA_HABANA.displayName;
        }

        // Passing false sets the text without filtering, so the suggestion list does not pop open
        // when the screen loads.
        dropdown.setText(saved, false);
        // The listener gets the dropdown and the same "mi_circuito" preferences object read above.
        dropdown.setOnItemClickListener(new ItemClickListener(dropdown, prefs, this));
        // Launched with the default context and start mode in the scope from
        // LifecycleScopes.scopeOf, so the task outlives this method and its lifetime follows that
        // scope.
        BuildersKt.launch(LifecycleScopes.scopeOf(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CircuitsLoadTask(this, null));
    }

    public static final int DEFAULT_STATE = 0;
}
