/*
 * Shows a list of provinces and keeps the user on this screen until one is saved, because back
 * presses only show a toast. Saving writes the choice to the "mi_circuito" preferences and
 * replaces the task with InicioActivity. A selection held in pendingProvincia is used once on the
 * next resume, and only if TelegramAuth authorizes the activity.
 */
package com.jaldaren.app.ui.provincia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiViewAdapter;
import app.flashlight.TelegramAuth;
import androidx.appcompat.app.AppCompatActivity;
import listeners.IndexedClickListener;
import app.scraper.Province;

import com.jaldaren.app.R;
import com.jaldaren.app.ui.inicio.InicioActivity;

public final class ProvinciaSelectionActivity extends AppCompatActivity {

    /**
     * Selection held until onResume; it is cleared there before the authorization check, so it is
     * used at most once.
     */
    public Province pendingProvincia;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provincia_selection);

        RecyclerView recycler = findViewById(R.id.rvProvincias);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The row click listener gets this activity; the adapter is attached right away and then
        // told its data changed.
        MultiViewAdapter adapter = new MultiViewAdapter(new androidx.fragment.app.RowClickListener(9, this));
        recycler.setAdapter(adapter);
        RecyclerView.Adapter rvAdapter = recycler.getAdapter();
        rvAdapter.notifyDataSetChanged();

        // The "change later" view gets its own click listener, which also receives this activity.
        findViewById(R.id.tvCambiarDespues).setOnClickListener(new IndexedClickListener(18, this));
    }

    /**
     * Stores the display name in "mi_circuito", the form every reader expects, and opens InicioActivity in a fresh task, so this screen is
     * removed from the back stack.
     */
    public final void saveProvincia(Province provincia) {
        getSharedPreferences("mi_circuito", Context.MODE_PRIVATE)
                .edit()
                .putString("provincia_seleccionada", provincia.displayName)
                .apply();

        Intent intent = new Intent(this, InicioActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onBackPressed() {
        Toast.makeText(this, "Selecciona una provincia para continuar", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (pendingProvincia == null) return;
        Province pending = pendingProvincia;
        // Cleared before the check, so if authorization fails the selection is dropped and a later
        // resume does not retry it.
        pendingProvincia = null;
        // The pending selection is only saved once the check passes
        if (TelegramAuth.isAuthorized(this)) {
            saveProvincia(pending);
        }
    }
}
