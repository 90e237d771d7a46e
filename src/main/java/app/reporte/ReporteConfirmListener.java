/*
 * Runs when the user confirms the report dialog and starts delivery to each operator in
 * ReporteAveriaActivity.OPERADORAS_VIRTUALES. It claims the activity's sending flag and switches
 * the UI to its sending state. It also resets the counters that OperatorSendResultHandler updates
 * per reply and ReporteRetryRunnable checks. If the shared TDLib client is ready it calls
 * sendReport at once. Otherwise it starts the client and launches a SendReportCoroutine with the
 * same values.
 */
package app.reporte;

import android.content.DialogInterface;

import com.jaldaren.app.data.telegram.TDLibClient;
import app.scraper.TdClientHolder;
import com.jaldaren.app.ui.reporte.ReporteAveriaActivity;
import com.jaldaren.app.util.Checks;
import com.jaldaren.app.util.LifecycleScopes;

import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Confirm button of the report dialog: starts sending the report to the operators.
 */
public final class ReporteConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The six strings are the trimmed form values captured when the dialog was built. All must be
     * non-null, as checked at the start of onClick.
     */
    public final String name;
    public final ReporteAveriaActivity activity;
    public final String descripcion;
    public final String phone;
    public final String direccion;
    public final String tipoAfectacion;
    public final String referencia;

    public ReporteConfirmListener(ReporteAveriaActivity reporteAveriaActivity, String nombre, String telefono, String direccion, String referencia, String tipoAfectacion, String descripcion) {
        this.activity = reporteAveriaActivity;
        this.name = nombre;
        this.phone = telefono;
        this.direccion = direccion;
        this.referencia = referencia;
        this.tipoAfectacion = tipoAfectacion;
        this.descripcion = descripcion;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        List<String> operadoras = ReporteAveriaActivity.OPERADORAS_VIRTUALES;
        ReporteAveriaActivity reporteAveriaActivity = this.activity;
        Checks.checkNotNullParameter(reporteAveriaActivity, "this$0");
        String nombre = this.name;
        Checks.checkNotNullParameter(nombre, "$nombre");
        String telefono = this.phone;
        Checks.checkNotNullParameter(telefono, "$telefono");
        String direccion = this.direccion;
        Checks.checkNotNullParameter(direccion, "$direccion");
        String referencia = this.referencia;
        Checks.checkNotNullParameter(referencia, "$referencia");
        String tipoAfectacion = this.tipoAfectacion;
        Checks.checkNotNullParameter(tipoAfectacion, "$tipoAfectacion");
        String descripcion = this.descripcion;
        Checks.checkNotNullParameter(descripcion, "$descripcion");

        // compareAndSet lets only one confirmation start a send. If sending is already true, a
        // repeated tap does nothing and the counters are left as they are.
        if (reporteAveriaActivity.sending.compareAndSet(false, true)) {
            reporteAveriaActivity.setSendingState(true);
            // pendingSends starts at the operator count and drops once per reply. With four
            // operators it goes 4, 3, 2, 1, 0, and onSendsCompleted runs after it reaches 0.
            reporteAveriaActivity.pendingSends = ReporteAveriaActivity.OPERADORAS_VIRTUALES.size();
            // Reset so successes counted for an earlier report do not carry over.
            reporteAveriaActivity.sentCount = 0;

            TdClientHolder tdClientHolder = TDLibClient.Companion;
            tdClientHolder.getClient(reporteAveriaActivity);
            // The ready check decides between sending on this call and deferring to the coroutine.
            if (TdClientHolder.isReady()) {
                reporteAveriaActivity.sendReport(nombre, telefono, direccion, referencia, tipoAfectacion, descripcion);
            } else {
                tdClientHolder.start(reporteAveriaActivity);

                // client not ready yet: start it and send from a coroutine in the activity's lifecycle scope
                SendReportCoroutine runnable = new SendReportCoroutine(reporteAveriaActivity, nombre, telefono, direccion, referencia, tipoAfectacion, descripcion, null);
                // Launched with an empty context and default start, so it uses the scope's own
                // context and is scheduled right away.
                BuildersKt.launch(LifecycleScopes.getLifecycleScope(reporteAveriaActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, runnable);
            }
        }
    }
}
