/*
 * Serves two screens with one item-click listener class; the constructor used fixes kind. Kind 0
 * belongs to the home screen. It reads the clicked adapter item as an "id - description" string,
 * selects the id in HomeViewModel and saves it as "circuito_id". Kind 1 belongs to the settings
 * screen. It saves the trimmed text of the autocomplete field as "provincia_seleccionada", shows
 * it in tvProvinciaActual and launches CircuitsLoadTask in the activity's lifecycle scope.
 */
package app.home;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaldaren.app.R;
import com.jaldaren.app.ui.home.HomeActivity;
import com.jaldaren.app.ui.settings.SettingsActivity;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.text.StringUtils;

import circuits.CircuitsLoadTask;

import app.collections.Lists;

import com.jaldaren.app.util.Checks;

import com.jaldaren.app.util.LifecycleScopes;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The value set by each constructor picks the branch in onItemClick; target and activity are
     * cast to the matching types there.
     */
    public final int kind;
    public final Object target;
    public final AppCompatActivity activity;
    public final SharedPreferences prefs;

    public ItemClickListener(ArrayAdapter target, HomeActivity activity, SharedPreferences prefs) {
        this.kind = 0;
        this.target = target;
        this.activity = activity;
        this.prefs = prefs;
    }

    public ItemClickListener(MaterialAutoCompleteTextView target, SharedPreferences prefs, SettingsActivity activity) {
        this.kind = 1;
        this.target = target;
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        Object target = this.target;
        AppCompatActivity activity = this.activity;
        SharedPreferences prefs = this.prefs;
        switch (this.kind) {
            case 0:
                ArrayAdapter adapter = (ArrayAdapter) target;
                HomeActivity homeActivity = (HomeActivity) activity;
                Checks.checkNotNullParameter(adapter, "$adapter");
                Checks.checkNotNullParameter(homeActivity, "this$0");
                // The item comes from the adapter at the clicked position; a null or non-String
                // item ends the click with no effect.
                Object item = adapter.getItem(i);
                String str = item instanceof String ? (String) item : null;
                if (str != null) {
                    // Example: "C12 - Centro" gives "C12", the text before the first separator.
                    String id = (String) Lists.firstOrNull(StringUtils.split(str, new String[]{" - "}));
                    if (id != null) {
                        HomeViewModel homeViewModel = homeActivity.viewModel;
                        // The home activity must have assigned its view model before the list is
                        // clickable, or an uninitialized-property error is thrown.
                        if (homeViewModel == null) {
                            Checks.throwUninitialized("viewModel");
                            throw null;
                        }
                        homeViewModel.selectCircuit(id);
                        ((SharedPreferences.Editor) prefs.edit().putString("circuito_id", id)).apply();
                    }
                    break;
                } else {
                    return;
                }
            case 1:
            // Any kind other than 0 takes the settings path, so the casts here assume a settings
            // listener.
            default:
                MaterialAutoCompleteTextView autoCompleteTextView = (MaterialAutoCompleteTextView) target;
                SettingsActivity settingsActivity = (SettingsActivity) activity;
                int defaultState = SettingsActivity.DEFAULT_STATE;
                Checks.checkNotNullParameter(settingsActivity, "this$0");
                String trim = StringUtils.trim(autoCompleteTextView.getText().toString()).toString();
                // Empty or all-blank text is ignored, so no empty province is saved and no load
                // starts.
                if (trim.length() > 0) {
                    ((SharedPreferences.Editor) prefs.edit().putString("provincia_seleccionada", trim)).apply();
                    ((TextView) settingsActivity.findViewById(R.id.tvProvinciaActual)).setText(trim);
                    // The load runs in the activity's lifecycle scope, which ties it to the
                    // settings screen's lifetime.
                    BuildersKt.launch(LifecycleScopes.getLifecycleScope(settingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CircuitsLoadTask(settingsActivity, null));
                }
                break;
        }
    }
}
