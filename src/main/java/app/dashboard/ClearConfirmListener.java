package app.dashboard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.lifecycle.ViewModelKt;

import app.kwh.ConsumoInfo;
import app.kwh.KwhViewModel;
import com.jaldaren.app.ui.kwh.KwhActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Positive button of a confirmation dialog. Mode 0 (Inicio's battery dialog) opens the system
 * request to stop optimizing the battery for this app; mode 1 (kWh screen) deletes every stored
 * reading and resets the shown consumption; mode 3 closes the screen.
 */
public final class ClearConfirmListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final int mode;

    public ClearConfirmListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.parse("package:" + activity.getPackageName())));
                break;
            case 1:
                KwhViewModel viewModel = ((KwhActivity) activity).viewModel;
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> viewModel.lecturaDao.deleteAll(continuation));
                viewModel.consumoState.setValue(new ConsumoInfo(0.0, 0.0, "--", 0.0, 0.0, 0.0, 0.0));
                break;
            case 3:
                dialog.dismiss();
                activity.finish();
                break;
            default:
                break;
        }
    }
}
