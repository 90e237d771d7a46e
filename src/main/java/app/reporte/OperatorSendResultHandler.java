/*
 * Handles the TDLib reply to one report message sent to an operator. A Message reply counts as a
 * success and increments the activity's sentCount. An Error is logged with its message. After
 * either one, pendingSends drops by one and a ReporteRetryRunnable of kind 2 is posted to the UI
 * thread; it calls onSendsCompleted once pendingSends is zero.
 */
package app.reporte;

import android.util.Log;

import com.jaldaren.app.ui.reporte.ReporteAveriaActivity;
import com.jaldaren.app.util.Checks;

import java.util.List;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;

/**
 * Records the result of sending the report to one operator and checks on the
 * UI thread whether all sends are done.
 */
public final class OperatorSendResultHandler implements Client.ResultHandler {

    public final String operatorUsername;
    public final ReporteAveriaActivity activity;
    public final int position;

    public OperatorSendResultHandler(String operatorUsername, ReporteAveriaActivity reporteAveriaActivity, int position) {
        this.operatorUsername = operatorUsername;
        this.activity = reporteAveriaActivity;
        this.position = position;
    }

    @Override
    public final void onResult(TdApi.Object object) {
        List<String> operadoras = ReporteAveriaActivity.OPERADORAS_VIRTUALES;
        String operatorUsername = this.operatorUsername;
        Checks.checkNotNullParameter(operatorUsername, "$operatorUsername");
        ReporteAveriaActivity reporteAveriaActivity = this.activity;
        Checks.checkNotNullParameter(reporteAveriaActivity, "this$0");
        if (object instanceof TdApi.Message) {
            Log.d("ReporteAveria", "Message sent to @" + operatorUsername + " successfully");
            reporteAveriaActivity.sentCount++;
        } else if (object instanceof TdApi.Error) {
            Log.e("ReporteAveria", "Send error to @" + operatorUsername + ": " + ((TdApi.Error) object).message);
        }
        // Decremented for every reply type, even one that is neither Message nor Error, so each
        // send lowers the count once. Starting from 4, the fourth reply takes it from 1 to 0.
        reporteAveriaActivity.pendingSends--;
        reporteAveriaActivity.runOnUiThread(new ReporteRetryRunnable(reporteAveriaActivity, this.position, 2));
    }
}
