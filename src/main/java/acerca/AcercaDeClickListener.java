/*
 * Handles taps on the about screen, where one listener class serves several buttons and the mode
 * fixed at construction picks the action when onClick runs.
 */
package acerca;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jaldaren.app.ui.acerca.AcercaDeActivity;

/**
 * Clicks of the about screen, by mode: 0 closes it, 1 opens a mail to contact, 2 opens WhatsApp.
 */
public final class AcercaDeClickListener implements View.OnClickListener {
    public final AcercaDeActivity activity;
    public final int mode;

    public AcercaDeClickListener(AcercaDeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                // A SENDTO intent with a bare mailto: URI is answered only by mail apps, and the
                // chooser asks the user to pick one each time.
                activity.startActivity(Intent.createChooser(
                        new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                                .putExtra(Intent.EXTRA_SUBJECT, "JaldaRen"), "Contactar"));
                return;
            // Any mode other than 0 or 1 lands here and opens the wa.me link.
            default:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/")));
        }
    }
}
