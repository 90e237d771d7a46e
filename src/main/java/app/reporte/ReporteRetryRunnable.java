/*
 * Posted to the UI thread after a send reply. It calls the activity's onSendsCompleted with the
 * stored position only when pendingSends has reached zero, and does nothing otherwise. The kind
 * value picks a branch, but all three branches run the same check and call and differ only in the
 * label given to the null check. OperatorSendResultHandler posts it with kind 2, which falls into
 * the default branch.
 */
package app.reporte;

import com.jaldaren.app.ui.reporte.ReporteAveriaActivity;
import com.jaldaren.app.util.Checks;

import java.util.List;

/**
 * Notifies the activity once no sends are pending.
 */
public final class ReporteRetryRunnable implements Runnable {

    /**
     * Any value other than 0 or 1 uses the default branch.
     */
    public final int kind;
    public final ReporteAveriaActivity activity;
    public final int position;

    public ReporteRetryRunnable(ReporteAveriaActivity reporteAveriaActivity, int position, int kind) {
        this.kind = kind;
        this.activity = reporteAveriaActivity;
        this.position = position;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int position = this.position;
        ReporteAveriaActivity reporteAveriaActivity = this.activity;
        switch (kind) {
            case 0: {
                List<String> operadoras = ReporteAveriaActivity.OPERADORAS_VIRTUALES;
                Checks.checkNotNullParameter(reporteAveriaActivity, "$this_run");
                // A runnable that sees pendingSends at 1 or more returns without effect.
                if (reporteAveriaActivity.pendingSends == 0) {
                    reporteAveriaActivity.onSendsCompleted(position);
                }
                return;
            }
            case 1: {
                List<String> operadoras = ReporteAveriaActivity.OPERADORAS_VIRTUALES;
                Checks.checkNotNullParameter(reporteAveriaActivity, "this$0");
                if (reporteAveriaActivity.pendingSends == 0) {
                    reporteAveriaActivity.onSendsCompleted(position);
                }
                return;
            }
            default: {
                List<String> operadoras = ReporteAveriaActivity.OPERADORAS_VIRTUALES;
                Checks.checkNotNullParameter(reporteAveriaActivity, "this$0");
                if (reporteAveriaActivity.pendingSends == 0) {
                    reporteAveriaActivity.onSendsCompleted(position);
                }
                return;
            }
        }
    }
}
