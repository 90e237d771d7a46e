/*
 * Click handler that only dismisses the dialog whose button was pressed; it reads no other state.
 */
package solar;

import android.content.DialogInterface;

import com.jaldaren.app.ui.solar.GeneracionSolarActivity;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
