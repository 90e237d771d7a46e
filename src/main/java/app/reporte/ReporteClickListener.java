/*
 * Handles the buttons of the fault-report screen, chosen by the int given at construction: 0
 * closes the activity and any other value validates and confirms the report. Validation trims six
 * form fields and stops at the first empty one among name, phone, address and affectation type.
 * The failure is flagged on the field itself or, for the type, with a toast. When all pass, it
 * builds a multi-line summary and shows a confirmation dialog. The dialog's Enviar button hands
 * the trimmed values to ReporteConfirmListener, which does the sending.
 */
package app.reporte;

import android.view.View;
import android.widget.Toast;

import com.jaldaren.app.R;
import com.jaldaren.app.databinding.ActivityReporteBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.jaldaren.app.ui.reporte.ReporteAveriaActivity;
import com.jaldaren.app.util.Checks;
import app.util.text.StringUtils;

import java.util.List;

/**
 * Click handler of the report screen: kind 0 closes the screen, any other kind
 * validates the form and asks for confirmation before sending the report.
 */
public final class ReporteClickListener implements View.OnClickListener {

    /**
     * Selects the behaviour in onClick: 0 closes the screen, every other value runs the report
     * flow.
     */
    public final int position;
    public final ReporteAveriaActivity activity;

    public ReporteClickListener(ReporteAveriaActivity reporteAveriaActivity, int i) {
        this.position = i;
        this.activity = reporteAveriaActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.position;
        ReporteAveriaActivity reporteAveriaActivity = this.activity;
        switch (i) {
            case 0: {
                List<String> operadoras = ReporteAveriaActivity.OPERADORAS_VIRTUALES;
                Checks.checkNotNullParameter(reporteAveriaActivity, "this$0");
                reporteAveriaActivity.finish();
                return;
            }
            default: {
                List<String> operadoras = ReporteAveriaActivity.OPERADORAS_VIRTUALES;
                Checks.checkNotNullParameter(reporteAveriaActivity, "this$0");
                // A tap is ignored while the activity's sending flag says a report is already
                // going out.
                if (reporteAveriaActivity.sending.get()) return;

                ActivityReporteBinding activityReporteBinding = reporteAveriaActivity.binding;
                // A null binding means the view binding is not set yet. The helper is called to
                // report it and the method does not continue.
                if (activityReporteBinding == null) {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                // Each value is trimmed before the checks, so a field holding only spaces counts
                // as empty and is sent without surrounding spaces.
                String nombre = StringUtils.trim(String.valueOf(activityReporteBinding.nameInput.getText())).toString();
                String telefono = StringUtils.trim(String.valueOf(activityReporteBinding.phoneInput.getText())).toString();
                String direccion = StringUtils.trim(String.valueOf(activityReporteBinding.addressInput.getText())).toString();
                String referencia = StringUtils.trim(String.valueOf(activityReporteBinding.referenceInput.getText())).toString();
                String tipoAfectacion = StringUtils.trim(activityReporteBinding.affectationInput.getText().toString()).toString();
                String descripcion = StringUtils.trim(String.valueOf(activityReporteBinding.descriptionInput.getText())).toString();

                // Checks run in form order and return at the first failure, so only one error
                // shows per tap. Reference and description are optional.
                if (nombre.length() == 0) {
                    activityReporteBinding.nameInput.setError("Campo obligatorio");
                    return;
                }
                // The field always keeps its "+535" prefix, so the prefix alone counts as empty.
                if (telefono.length() == 0 || telefono.equals("+535")) {
                    activityReporteBinding.phoneInput.setError("Campo obligatorio");
                    return;
                }
                if (direccion.length() == 0) {
                    activityReporteBinding.addressInput.setError("Campo obligatorio");
                    return;
                }
                // The affectation type gets no setError here. A toast reports it instead.
                if (tipoAfectacion.length() == 0) {
                    Toast.makeText(reporteAveriaActivity, "Selecciona el tipo de afectaci\u00f3n", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The summary is the heading, then name, phone and address lines, an optional
                // reference line, the type line, an optional description line, and a closing line.
                // With blank reference and description it has exactly four field lines.
                StringBuilder sb = new StringBuilder("Tu reporte ser\u00e1 enviado a las 4 operadoras de la Empresa El\u00e9ctrica:\n\n");
                sb.append("\ud83d\udc64 Nombre: ".concat(nombre));
                sb.append('\n');
                sb.append("\ud83d\udcf1 Tel\u00e9fono: ".concat(telefono));
                sb.append('\n');
                sb.append("\ud83d\udccd Direcci\u00f3n: ".concat(direccion));
                sb.append('\n');
                // Optional lines are added only when the trimmed value is not blank.
                if (!StringUtils.isBlank(referencia)) {
                    sb.append("\ud83d\udccc Referencia: ".concat(referencia));
                    sb.append('\n');
                }
                sb.append("\u26a0\ufe0f Tipo: ".concat(tipoAfectacion));
                sb.append('\n');
                if (!StringUtils.isBlank(descripcion)) {
                    sb.append("\ud83d\udcdd Descripci\u00f3n: ".concat(descripcion));
                    sb.append('\n');
                }
                // These operator handles are fixed text and are not built from
                // OPERADORAS_VIRTUALES.
                sb.append("\nSe enviar\u00e1 a @OperadoraVirtual_1, @OperadoraVirtual_2, @OperadoraVirtual_3 y @OperadoraVirtual_4\n");
                String summary = sb.toString();
                Checks.checkNotNullExpressionValue(summary, "toString(...)");

                MaterialAlertDialogBuilder materialAlertDialog = new MaterialAlertDialogBuilder(reporteAveriaActivity, R.style.DialogTheme_WhiteButtons);
                materialAlertDialog.setTitle("Confirmar Reporte");
                materialAlertDialog.setMessage(summary);

                // The listener keeps the trimmed strings, so what gets sent matches the summary
                // even if the fields are edited while the dialog is open.
                ReporteConfirmListener reporteConfirmListener = new ReporteConfirmListener(reporteAveriaActivity, nombre, telefono, direccion, referencia, tipoAfectacion, descripcion);
                materialAlertDialog.setPositiveButton("Enviar", reporteConfirmListener);

                // A null listener makes Cancelar only dismiss the dialog.
                materialAlertDialog.setNegativeButton("Cancelar", null);

                materialAlertDialog.show();
                return;
            }
        }
    }
}
