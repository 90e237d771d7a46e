/*
 * A single View.OnClickListener serves many kinds of rows and buttons. Each instance stores an
 * action code, a target and a payload, and onClick switches on the code to cast both objects to
 * the types that case needs before acting. Callers pick the code when they build the listener, as
 * PlantaLecturaAdapter does with 0 for a plant row and 7 for a reading's delete button. A code
 * that does not match its objects only fails, with a ClassCastException, when the view is clicked.
 * Any code outside 0 to 9 falls to the default case.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.jaldaren.app.JaldaRenApp;
import app.adapter.MultiViewAdapter;
import app.fennero.NoticiasAdapter;
import app.circuits.stats.CircuitRow;
import app.circuits.stats.MunicipioSummary;
import app.comparativa.ComparativaTableLoader;
import com.jaldaren.app.data.local.LecturaEntity;
import com.jaldaren.app.data.model.CircuitoOficial;
import com.jaldaren.app.data.model.NoticiaFenneRo;
import com.jaldaren.app.data.model.NoticiaCubadebate;
import com.jaldaren.app.data.model.Termoelectrica;
import app.flashlight.SosClickListener;
import app.flashlight.TorchBlinkTask;
import app.functional.UnaryOperation;
import app.kwh.LecturaViewHolder;
import app.scraper.Province;
import com.jaldaren.app.ui.ayuda.AyudaActivity;
import com.jaldaren.app.ui.comparativa.ComparativaCircuitosActivity;
import com.jaldaren.app.ui.linterna.LinternaSosActivity;
import com.jaldaren.app.ui.cylebex.CyleBexActivity;

import com.google.android.material.button.MaterialButton;

import com.jaldaren.app.util.Checks;

import com.jaldaren.app.util.LifecycleScopes;

import kotlin.jvm.internal.Ref;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. It is fixed at construction, so one listener always performs
     * the same action.
     */
    public final int action;
    /**
     * Receiver of the action, such as a callback, adapter or activity. The type it must have
     * depends on action.
     */
    public final Object target;
    /**
     * Item or view captured when the listener was built and used by the target at click time.
     */
    public final Object payload;

    /**
     * The action code sits between the two objects here, unlike the field order.
     */
    public ItemClickListener(Object target, int action, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Copies the fields into locals and switches on the action. Every branch returns or throws, so
     * nothing runs after the switch.
     */
    public final void onClick(View view) {
        int action = this.action;
        int visibility = 0;
        Object payload = this.payload;
        Object target = this.target;
        switch(action) {
            // Passes the bound Termoelectrica to the row callback.
            case 0:
                UnaryOperation onClick = (UnaryOperation) target;
                Termoelectrica termoelectrica = (Termoelectrica) payload;
                Checks.checkNotNullParameter(onClick, "$onClick");
                Checks.checkNotNullParameter(termoelectrica, "$planta");
                onClick.apply(termoelectrica);
                return;
            case 1:
                Ref.BooleanRef abierto = (Ref.BooleanRef) target;
                TextView tvDetalle = (TextView) payload;
                int noSelection = AyudaActivity.NO_SELECTION;
                Checks.checkNotNullParameter(abierto, "$abierto");
                Checks.checkNotNullParameter(tvDetalle, "$tvDetalle");
                // Flips the shared BooleanRef, then shows the detail text when the flag becomes
                // true and hides it with 8 (View.GONE) otherwise. Because the flag lives in the
                // Ref and not in this listener, clicks alternate: false to true shows the text,
                // and the next click hides it.
                boolean expanded = !abierto.element;
                abierto.element = expanded;
                if (!expanded) {
                    visibility = 8;
                }
                tvDetalle.setVisibility(visibility);
                return;
            // Cases 2, 3, 4 and 6 all go through the adapter's host callback. Cases 3 and 4 pass
            // only a string from the row (nombre or municipio), not the whole item.
            case 2:
                NoticiasAdapter afiliadoAdapter = (NoticiasAdapter) target;
                NoticiaFenneRo galeriaPrivada = (NoticiaFenneRo) payload;
                Checks.checkNotNullParameter(afiliadoAdapter, "this$0");
                Checks.checkNotNullParameter(galeriaPrivada, "$item");
                afiliadoAdapter.host.apply(galeriaPrivada);
                return;
            case 3:
                NoticiasAdapter afiliadoAdapter2 = (NoticiasAdapter) target;
                CircuitRow circuitRow = (CircuitRow) payload;
                Checks.checkNotNullParameter(afiliadoAdapter2, "this$0");
                Checks.checkNotNullParameter(circuitRow, "$item");
                afiliadoAdapter2.host.apply(circuitRow.nombre);
                return;
            case 4:
                NoticiasAdapter afiliadoAdapter3 = (NoticiasAdapter) target;
                MunicipioSummary municipioSummary = (MunicipioSummary) payload;
                Checks.checkNotNullParameter(afiliadoAdapter3, "this$0");
                Checks.checkNotNullParameter(municipioSummary, "$item");
                afiliadoAdapter3.host.apply(municipioSummary.municipio);
                return;
            case 5:
                // A comparison starts only when both selected circuit names are set and differ. In
                // every other case a hint is written to resultText.
                ComparativaCircuitosActivity comparativaCircuitosActivity = (ComparativaCircuitosActivity) target;
                JaldaRenApp app = (JaldaRenApp) payload;
                String str = comparativaCircuitosActivity.circuito1Name;
                if (str != null) {
                    String str2 = comparativaCircuitosActivity.circuito2Name;
                    if (str2 != null) {
                        // Choosing the same circuit twice stops here with the "different circuits"
                        // message, so a circuit is never compared with itself.
                        if (Checks.areEqual(str, str2)) {
                            TextView resultText = comparativaCircuitosActivity.resultText;
                            if (resultText != null) {
                                resultText.setText("Selecciona dos circuitos diferentes");
                                return;
                            } else {
                                // If resultText was never set, this raises the
                                // uninitialized-property error instead of skipping the message.
                                Checks.throwUninitializedPropertyAccessException("tvResultado");
                                throw null;
                            }
                        }
                        // The names are read again into new locals before launching. The coroutine
                        // lambda captures these locals, so later changes to the activity's fields
                        // do not alter a comparison already started.
                        String str3 = comparativaCircuitosActivity.circuito1Name;
                        if (str3 == null) {
                            return;
                        }
                        String str4 = comparativaCircuitosActivity.circuito2Name;
                        if (str4 == null) {
                            return;
                        }
                        // Runs the table load in the activity's lifecycle scope, which ties the
                        // coroutine to the activity's lifecycle and not to this listener.
                        BuildersKt.launch(LifecycleScopes.getLifecycleScope(comparativaCircuitosActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ComparativaTableLoader.INSTANCE.load(str3, str4, comparativaCircuitosActivity, app, continuation));
                        return;
                    }
                }
                // Reached when either circuit name is still null.
                TextView resultText2 = comparativaCircuitosActivity.resultText;
                if (resultText2 != null) {
                    resultText2.setText("Selecciona ambos circuitos primero");
                    return;
                } else {
                    Checks.throwUninitializedPropertyAccessException("tvResultado");
                    throw null;
                }
            case 6:
                NoticiasAdapter afiliadoAdapter4 = (NoticiasAdapter) target;
                NoticiaCubadebate noticiaCubadebate = (NoticiaCubadebate) payload;
                Checks.checkNotNullParameter(afiliadoAdapter4, "this$0");
                Checks.checkNotNullParameter(noticiaCubadebate, "$item");
                afiliadoAdapter4.host.apply(noticiaCubadebate);
                return;
            case 7:
                UnaryOperation onDelete = (UnaryOperation) target;
                LecturaEntity lecturaEntity = (LecturaEntity) payload;
                int defaultPosition = LecturaViewHolder.DEFAULT_POSITION;
                Checks.checkNotNullParameter(onDelete, "$onDelete");
                Checks.checkNotNullParameter(lecturaEntity, "$lectura");
                onDelete.apply(lecturaEntity);
                return;
            case 8:
                LinternaSosActivity linternaSosActivity = (LinternaSosActivity) target;
                MaterialButton materialButton = (MaterialButton) payload;
                Checks.checkNotNullParameter(linternaSosActivity, "this$0");
                Checks.checkNotNullParameter(materialButton, "$btn");
                // Stops a running sequence: the thread is interrupted, and the field is cleared so
                // a later start finds no old thread.
                Thread thread = linternaSosActivity.morseThread;
                if (thread != null) {
                    thread.interrupt();
                }
                linternaSosActivity.morseThread = null;
                // Posts a TorchBlinkTask with argument 0 to the UI thread.
                linternaSosActivity.runOnUiThread(new TorchBlinkTask(linternaSosActivity, 0));
                materialButton.setText("Encender SOS");
                // Replaces this stop listener with a SosClickListener using code 3, so the next
                // click on the same button is handled there, matching the restored label.
                materialButton.setOnClickListener(new SosClickListener(linternaSosActivity, 3));
                return;
            case 9:
                CyleBexActivity cyleBexActivity = (CyleBexActivity) target;
                CircuitoOficial circuitoOficial = (CircuitoOficial) payload;
                int privateMode = CyleBexActivity.PRIVATE_MODE;
                Checks.checkNotNullParameter(cyleBexActivity, "this$0");
                // The details are shown first, and then the selector text is replaced with the
                // name and description joined by " - ". Passing false to setText stops
                // AutoCompleteTextView from filtering and opening its suggestion list for the new
                // text.
                cyleBexActivity.showCircuitDetails(circuitoOficial);
                AutoCompleteTextView circuitSelector = cyleBexActivity.circuitSelector;
                if (circuitSelector == null) {
                    Checks.throwUninitializedPropertyAccessException("actCyleBex");
                    throw null;
                } else {
                    circuitSelector.setText(circuitoOficial.getNombre() + " - " + circuitoOficial.getDescripcion(), false);
                    return;
                }
            // Any other code lands here, and this branch assumes a MultiViewAdapter target with a
            // Province payload.
            default:
                MultiViewAdapter multiViewAdapter = (MultiViewAdapter) target;
                Province province = (Province) payload;
                Checks.checkNotNullParameter(multiViewAdapter, "this$0");
                Checks.checkNotNullParameter(province, "$prov");
                ((kotlin.jvm.functions.Function1) multiViewAdapter.getItems()).invoke(province);
                return;
        }
    }
}
