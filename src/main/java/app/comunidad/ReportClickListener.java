/*
 * Handles clicks on the community report screen, with one listener instance per action code fixed
 * at construction. Codes 0 to 2 close the screen or set the conLuz choice and refresh the vote
 * buttons. Code 3 validates and sends a report. Code 4 and any other code launch the join or leave
 * coroutine on the activity's lifecycle scope. Each launching path shows a progress view and
 * disables its button before launching. A required view or field that is null ends in an
 * uninitialised-property error.
 */
package app.comunidad;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jaldaren.app.R;
import com.jaldaren.app.ui.comunidad.ReporteComunidadActivity;

import app.community.CommunityReportSource;

import com.jaldaren.app.util.LifecycleScopes;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.jaldaren.app.util.Checks;

import app.util.text.StringUtils;

public final class ReportClickListener implements View.OnClickListener {
    /**
     * Selects the branch onClick runs: 3 falls through to the send path after the switch, and any
     * value outside 0 to 4 takes the leave path.
     */
    public final int action;
    public final ReporteComunidadActivity activity;

    public ReportClickListener(ReporteComunidadActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ReporteComunidadActivity reporteComunidadActivity = this.activity;
        switch (action) {
            case 0:
                Checks.checkNotNullParameter(reporteComunidadActivity, "this$0");
                reporteComunidadActivity.finish();
                // Called after finish so the closing screen plays the right-sliding exit while the
                // previous one slides in from the left.
                reporteComunidadActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
            case 1:
                Checks.checkNotNullParameter(reporteComunidadActivity, "this$0");
                // conLuz is a nullable Boolean; null means no choice has been made yet, which the
                // send path rejects.
                reporteComunidadActivity.conLuz = true;
                reporteComunidadActivity.updateVoteButtons();
                return;
            case 2:
                Checks.checkNotNullParameter(reporteComunidadActivity, "this$0");
                reporteComunidadActivity.conLuz = false;
                reporteComunidadActivity.updateVoteButtons();
                return;
            case 3:
                // Leaves the switch and continues to the send path below it.
                break;
            case 4:
                Checks.checkNotNullParameter(reporteComunidadActivity, "this$0");
                View view2 = reporteComunidadActivity.progressGrupo;
                if (view2 != null) {
                    view2.setVisibility(0);
                    View button = reporteComunidadActivity.btnUnirse;
                    if (button != null) {
                        button.setEnabled(false);
                        BuildersKt.launch(LifecycleScopes.lifecycleScope(reporteComunidadActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new JoinGroup(reporteComunidadActivity, null));
                        return;
                    }
                    Checks.throwUninitializedPropertyAccess("btnUnirse");
                    throw null;
                }
                Checks.throwUninitializedPropertyAccess("progressGrupo");
                throw null;
            // Any code other than 0 to 4 takes this path, which mirrors the join path but uses
            // btnSalir and LeaveGroup.
            default:
                Checks.checkNotNullParameter(reporteComunidadActivity, "this$0");
                View view3 = reporteComunidadActivity.progressGrupo;
                if (view3 != null) {
                    view3.setVisibility(0);
                    View button2 = reporteComunidadActivity.btnSalir;
                    if (button2 != null) {
                        button2.setEnabled(false);
                        BuildersKt.launch(LifecycleScopes.lifecycleScope(reporteComunidadActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LeaveGroup(reporteComunidadActivity, null));
                        return;
                    }
                    Checks.throwUninitializedPropertyAccess("btnSalir");
                    throw null;
                }
                Checks.throwUninitializedPropertyAccess("progressGrupo");
                throw null;
        }
        Checks.checkNotNullParameter(reporteComunidadActivity, "this$0");
        // Checks run in order, so a blank circuito is reported even if conLuz is also unset. A
        // null message means both choices are present.
        String message = StringUtils.isBlank(reporteComunidadActivity.circuito) ? "Selecciona un circuito primero" : reporteComunidadActivity.conLuz == null ? "Selecciona si tienes luz o estás en apagón" : null;
        if (message != null) {
            Toast.makeText(reporteComunidadActivity, message, Toast.LENGTH_SHORT).show();
            return;
        }
        CommunityReportSource sender = reporteComunidadActivity.sender;
        if (sender == null) {
            Checks.throwUninitializedPropertyAccess("sender");
            throw null;
        }
        // Any non-zero cooldown blocks sending and only refreshes the cooldown display; only zero
        // lets a report go out now.
        if (sender.getCooldownMs() != 0L) {
            reporteComunidadActivity.updateCooldownUi();
            return;
        }
        // conLuz was checked non-null above, so unboxing cannot throw at this point.
        boolean booleanValue = reporteComunidadActivity.conLuz.booleanValue();
        View view4 = reporteComunidadActivity.progressEnvio;
        if (view4 != null) {
            view4.setVisibility(0);
            View button3 = reporteComunidadActivity.btnEnviar;
            if (button3 != null) {
                button3.setEnabled(false);
                EditText editText = reporteComunidadActivity.etComentario;
                if (editText == null) {
                    Checks.throwUninitializedPropertyAccess("etComentario");
                    throw null;
                }
                Editable editable = editText.getText();
                // A null Editable gives a null string, which later becomes an empty comment rather
                // than null.
                String entered = editable != null ? editable.toString() : null;
                String comment = entered != null ? StringUtils.trim(entered).toString() : null;
                if (comment == null) {
                    comment = "";
                }
                // The conLuz choice and the trimmed comment are captured at click time, so later
                // edits do not change a report already launched.
                BuildersKt.launch(LifecycleScopes.lifecycleScope(reporteComunidadActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendReport(reporteComunidadActivity, booleanValue, comment, null));
                return;
            }
            Checks.throwUninitializedPropertyAccess("btnEnviar");
            throw null;
        }
        Checks.throwUninitializedPropertyAccess("progressEnvio");
        throw null;
    }
}
