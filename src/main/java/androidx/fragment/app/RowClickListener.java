/*
 * Shared click handler for several list screens: adapters call it with the tapped item as a Kotlin
 * function or through apply, and the mode picks the action. host must be the activity of that mode
 * and the item must be that mode's type, or the casts throw ClassCastException. Every mode returns
 * Unit, and unknown modes do nothing.
 */
package androidx.fragment.app;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelKt;

import com.jaldaren.app.data.local.LecturaEntity;
import com.jaldaren.app.data.model.Termoelectrica;
import com.jaldaren.app.data.model.UnidadTermica;
import com.jaldaren.app.ui.circuitos.CircuitosPorMunicipioActivity;
import com.jaldaren.app.ui.detalle.CircuitoDetalleActivity;
import com.jaldaren.app.ui.provincia.ProvinciaSelectionActivity;
import com.jaldaren.app.ui.telegram.TelegramLoginActivity;

import app.flashlight.TelegramAuth;
import app.kwh.KwhViewModel;
import com.jaldaren.app.ui.kwh.KwhActivity;
import app.functional.UnaryOperation;
import app.scraper.Province;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Row click of the lists, chosen by mode. 10: a thermal plant of PlantasActivity, shown with its
 * units. 9: the province picked in ProvinciaSelectionActivity;
 * La Habana is read from the public channel, any other province needs the Telegram session, so
 * without one the choice waits in pendingProvincia while the login screen is open.
 */
public final class RowClickListener implements Function1, UnaryOperation {

    public final int mode;
    public final Object host;

    public RowClickListener(int mode, Object host) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public Unit invoke(Object item) {
        switch (mode) {
            // 3: a municipality opens its circuit list; 4: a circuit opens its detail.
            case 3: {
                android.app.Activity activity = (android.app.Activity) host;
                activity.startActivity(new android.content.Intent(activity, CircuitosPorMunicipioActivity.class).putExtra("municipio", (String) item));
                break;
            }
            case 4: {
                android.app.Activity activity = (android.app.Activity) host;
                activity.startActivity(new android.content.Intent(activity, CircuitoDetalleActivity.class).putExtra("circuito_id", (String) item));
                break;
            }
            case 9: {
                ProvinciaSelectionActivity activity = (ProvinciaSelectionActivity) host;
                Province provincia = (Province) item;
                // The || short-circuits, so La Habana is saved without ever calling
                // TelegramAuth.isAuthorized.
                if (provincia == Province.LA_HABANA || TelegramAuth.isAuthorized(activity)) {
                    activity.saveProvincia(provincia);
                } else {
                    // On this path saveProvincia is not called; the choice is only kept on the
                    // activity while the login screen opens.
                    activity.pendingProvincia = provincia;
                    activity.startActivity(new android.content.Intent(activity, TelegramLoginActivity.class));
                }
                break;
            }
            case 10: {
                Context activity = (Context) host;
                Termoelectrica planta = (Termoelectrica) item;
                StringBuilder unidades = new StringBuilder();
                // Units come in the iteration order of the map's values, one line each with name,
                // MW and state text joined by middle dots.
                for (UnidadTermica unidad : planta.getUnidades().values()) {
                    unidades.append(unidad.getNombre()).append(" · ").append(unidad.getMw()).append(" MW · ")
                            .append(unidad.getEstadoTexto()).append('\n');
                }
                // trim drops the final newline, so a plant with no units gets an empty message;
                // the Cerrar button has no listener and only dismisses the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle(planta.getNombre() + " (" + planta.getResumen() + ")")
                        .setMessage(unidades.toString().trim())
                        .setPositiveButton("Cerrar", null)
                        .show();
                break;
            }
            // 2 and 5: a Canal Habana or Cubadebate post, opened at its t.me link.
            case 2:
            case 5: {
                android.app.Activity activity = (android.app.Activity) host;
                // Any item that is not a NoticiaFenneRo is cast to NoticiaCubadebate.
                String url = item instanceof com.jaldaren.app.data.model.NoticiaFenneRo
                        ? ((com.jaldaren.app.data.model.NoticiaFenneRo) item).getUrl()
                        : ((com.jaldaren.app.data.model.NoticiaCubadebate) item).getUrl();
                activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)));
                break;
            }
            // 7: the delete button of a stored kWh reading.
            case 7: {
                KwhViewModel viewModel = ((KwhActivity) host).viewModel;
                // The delete runs in the view model's coroutine scope, so invoke returns before
                // the row is removed.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> viewModel.lecturaDao.delete((LecturaEntity) item, continuation));
                break;
            }
            default:
                break;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object apply(Object target) {
        // Lets callers that expect a UnaryOperation reuse the same dispatch, and the result is
        // always Unit.
        return invoke(target);
    }
}
