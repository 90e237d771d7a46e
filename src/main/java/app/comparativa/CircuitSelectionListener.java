/*
 * Handles list item clicks for one of two screens, chosen by type. Types 0 and 1 take the clicked
 * adapter string and keep the text before the first " - ", trimmed. They store it as the first or
 * second circuit name on the comparison activity and update its result text. Any other type treats
 * obj as the home screen's list of official circuits. It saves the chosen id in shared
 * preferences, passes it to the view model, shows it in the dropdown and municipality fields, and
 * closes the circuit dialog if one is set.
 */
package app.comparativa;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaldaren.app.data.model.CircuitoOficial;
import com.jaldaren.app.ui.comparativa.ComparativaCircuitosActivity;
import com.jaldaren.app.ui.home.HomeActivity;

import kotlin.collections.CollectionsKt;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.databinding.ActivityHomeBinding;

import app.home.HomeViewModel;

import com.jaldaren.app.util.Checks;

import app.util.text.StringUtils;

import java.util.List;

public final class CircuitSelectionListener implements AdapterView.OnItemClickListener {

    //<editor-fold desc="DECLARATIONS">
    public final int type;

    /**
     * Untyped so one class fits both uses: an ArrayAdapter for types 0 and 1, and a List of
     * CircuitoOficial otherwise. If it does not match type, the first click fails with
     * ClassCastException.
     */
    public final Object obj;
    public final AppCompatActivity activityHost;

    //</editor-fold>

    //<editor-fold desc="CONSTRUCTORS">
    public CircuitSelectionListener(int type, AppCompatActivity activityHost, Object obj) {
        this.type = type;
        this.obj = obj;
        this.activityHost = activityHost;
    }

    //</editor-fold>

    //<editor-fold desc="METHODS">
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        switch (type) {
            case 0: {
                ArrayAdapter obj1 = ((ArrayAdapter) obj);
                ComparativaCircuitosActivity host = (ComparativaCircuitosActivity) activityHost;

                final String tag = "Presiona Comparar";

                Object value = obj1.getItem(i);
                String item = null;
                // Items that are not Strings leave the click with no effect.
                if (value instanceof String) {
                    item = (String) value;
                }
                if (item != null) {
                    // Example: "C12 - Centro" splits into "C12" and "Centro", and the first part
                    // is kept and then trimmed. A string with no separator is kept whole.
                    String str2 = (String) CollectionsKt.firstOrNull(StringUtils.split(item, new String[]{" - "}));
                    host.circuito1Name = str2 != null ? StringUtils.trim(str2).toString() : null;
                    TextView textView = (host.resultText);
                    // resultText must already be set by the activity; if it is null, the click
                    // throws instead of updating the text.
                    if (textView == null) {
                        Checks.throwUninitializedPropertyAccessException("tvResultado");
                        throw null;
                    }
                    // Both names are checked after every click, so the text switches to the
                    // compare hint only once both lists have a choice, made in either order.
                    textView.setText((host.circuito1Name == null || host.circuito2Name == null) ? "Selecciona ambos circuitos" : tag);
                }
                break;
            }
            case 1: {
                ArrayAdapter obj1 = ((ArrayAdapter) obj);
                ComparativaCircuitosActivity host = (ComparativaCircuitosActivity) activityHost;

                final String tag = "Presiona Comparar";

                Object value = obj1.getItem(i);
                String item = null;
                if (value instanceof String) {
                    item = (String) value;
                }
                if (item != null) {
                    String str2 = (String) CollectionsKt.firstOrNull(StringUtils.split(item, new String[]{" - "}));
                    host.circuito2Name = str2 != null ? StringUtils.trim(str2).toString() : null;
                    TextView textView = (host.resultText);
                    if (textView == null) {
                        Checks.throwUninitializedPropertyAccessException("tvResultado");
                        throw null;
                    }
                    textView.setText((host.circuito1Name == null || host.circuito2Name == null) ? "Selecciona ambos circuitos" : tag);
                }
                break;
            }
            default: {
                List<CircuitoOficial> list = (List<CircuitoOficial>) obj;
                HomeActivity host = (HomeActivity) activityHost;

                // Position i indexes the list directly, so the list must be in the same order as
                // the items shown.
                CircuitoOficial selected = list.get(i);
                SharedPreferences sharedPrefs = host.getSharedPreferences("mi_circuito", Context.MODE_PRIVATE);
                // apply updates the stored id in memory at once and writes it to disk in the
                // background.
                sharedPrefs.edit().putString("circuito_id", selected.getId()).apply();

                HomeViewModel viewModel = host.viewModel;
                if (viewModel == null) {
                    Checks.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.selectCircuit(selected.getId());

                ActivityHomeBinding binding = host.binding;
                if (binding == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Shows "id - descripcion", using the same " - " separator that the comparison
                // cases split on.
                binding.circuitoDropdown.setText(selected.getId() + " - " + selected.getDescripcion(), false);

                binding = host.binding;
                if (binding == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.municipioText.setText(selected.getMunicipio());

                // The dialog may not exist, so it is dismissed only when set.
                AlertDialog circuitDialog = ((HomeActivity) activityHost).circuitDialog;
                if (circuitDialog != null) {
                    circuitDialog.dismiss();
                }
                break;
            }
        }
    }

    //</editor-fold>
}
