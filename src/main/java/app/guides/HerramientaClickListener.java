/*
 * Runs one of several actions on the owning HerramientaActivity, chosen by the accion index fixed
 * at construction: 0 closes the activity, 1 opens the voltage dropdown, 2 runs the tool's
 * calculation and shows the result, 3 and any other value toggle the SOS flash, and 4 asks for the
 * camera permission. The calculation path reads field values from the activity, renders rows and
 * alerts, and reveals the result cards. For tools that keep history, it also appends the reading
 * to a ";"-separated list in SharedPreferences and reloads the history view.
 */
package app.guides;

import android.content.Context;
import android.view.View;

import com.jaldaren.app.R;
import com.jaldaren.app.ui.herramientas.HerramientaActivity;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import androidx.core.app.ActivityCompat;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class HerramientaClickListener implements View.OnClickListener {
    /**
     * Fixed for each instance, so every button gets its own listener carrying its action number.
     */
    public final int accion;
    public final HerramientaActivity actividad;

    public HerramientaClickListener(HerramientaActivity herramientaActivity, int i) {
        this.accion = i;
        this.actividad = herramientaActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HerramientaActivity activity = this.actividad;
        switch (this.accion) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // actVoltaje is a late-initialised field; reading it before the activity sets it
                // throws instead of yielding null.
                MaterialAutoCompleteTextView materialAutoCompleteTextView = activity.actVoltaje;
                if (materialAutoCompleteTextView != null) {
                    materialAutoCompleteTextView.showDropDown();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("actVoltaje");
                    throw null;
                }
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Herramienta herramienta = activity.herramienta;
                if (herramienta == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("herramienta");
                    throw null;
                }
                // Only tools in CALCULAR mode react, and the calculando flag skips a press that
                // arrives while a calculation is still marked as running.
                if (herramienta.modo == Modo.CALCULAR && !activity.calculando) {
                    activity.calculando = true;
                    CalculationResult resultado;
                    try {
                        resultado = (CalculationResult) herramienta.calcular.invoke(activity.leerValores());
                    } catch (Exception unused) {
                        // Fallback result: one "Error" row and one PELIGRO alert that asks the
                        // user to check the numbers.
                        resultado = new CalculationResult(CollectionsKt.listOf(new FilaResultado("Error", "No se pudo calcular con esos valores.")), CollectionsKt.listOf(new Alerta("Revisa que los números sean válidos.", Nivel.PELIGRO)), 4);
                    } finally {
                        // Cleared in finally, so the flag is reset even when the tool's function
                        // throws.
                        activity.calculando = false;
                    }
                    activity.mostrarFilas(resultado);
                    List list = resultado.alertas;
                    // The result card is always made visible (0 is View.VISIBLE), while the alerts
                    // card is hidden (8, View.GONE) when there are no alerts.
                    activity.mostrarAlertas(list);
                    ((MaterialCardView) activity.findViewById(R.id.cardResultado)).setVisibility(0);
                    ((MaterialCardView) activity.findViewById(R.id.cardAlertas)).setVisibility(list.isEmpty() ? 8 : 0);
                    Herramienta herramienta3 = activity.herramienta;
                    if (herramienta3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("herramienta");
                        throw null;
                    }
                    if (herramienta3.almacenaHistorial) {
                        // The history stores the value of the "registro" field. A missing entry
                        // counts as empty, and an empty value skips saving altogether.
                        String str = (String) activity.leerValores().get("registro");
                        if (str == null) {
                            str = "";
                        }
                        if (str.length() > 0) {
                            Herramienta herramienta4 = activity.herramienta;
                            if (herramienta4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("herramienta");
                                throw null;
                            }
                            // Each tool keeps its own list under "registro_" plus its id, inside
                            // the herramientas_historial preferences file.
                            String str2 = "registro_" + herramienta4.id;
                            // Entry format is the device-locale day/month and time, then "@", the
                            // value and " V", for example "dd/MM HH:mm @ 230 V".
                            String str3 = new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault()).format(new Date()) + " @ " + str + " V";
                            String string = activity.getSharedPreferences("herramientas_historial", Context.MODE_PRIVATE).getString(str2, "");
                            List nuevaLectura = CollectionsKt.listOf(str3);
                            // Splitting on ";" and dropping blank parts means an empty or unset
                            // stored string gives an empty list rather than one blank entry.
                            Iterable partes = kotlin.text.StringsKt.split(string == null ? "" : string, new String[]{";"}, false, 0);
                            ArrayList<String> arrayList = new ArrayList<>();
                            for (Object parte : partes) {
                                if (!kotlin.text.StringsKt.isBlank((String) parte)) {
                                    arrayList.add((String) parte);
                                }
                            }
                            // Keep at most the 15 most recent entries.
                            List listTakeLast = CollectionsKt.takeLast(CollectionsKt.plus(arrayList, nuevaLectura), 15);
                            // A limit of -1 joins every kept entry, so with 15 stored readings a
                            // new one drops the oldest and the list stays at 15. apply() writes in
                            // the background, and cargarHistorial then refreshes the shown list.
                            activity.getSharedPreferences("herramientas_historial", Context.MODE_PRIVATE).edit().putString(str2, CollectionsKt.joinToString(listTakeLast, ";", "", "", -1, "...", null)).apply();
                            activity.cargarHistorial();
                        }
                    }
                }
                break;
            case 3:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.toggleSos();
                break;
            case 4:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // 1001 is the request code that the activity's permission callback receives for
                // this request.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 1001);
                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.toggleSos();
                break;
        }
    }
}
