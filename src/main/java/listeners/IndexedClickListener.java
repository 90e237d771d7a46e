package listeners;

import android.view.View;

import com.jaldaren.app.ui.provincia.ProvinciaSelectionActivity;

import app.scraper.Province;

/**
 * Click listener chosen by index. 18: "decide later" on the province screen keeps La Habana, the
 * province every reader falls back to, and goes on to Inicio.
 */
public final class IndexedClickListener implements View.OnClickListener {

    public final int index;
    public final Object host;

    public IndexedClickListener(int index, Object host) {
        this.index = index;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (index == 18) {
            ((ProvinciaSelectionActivity) host).saveProvincia(Province.LA_HABANA);
        }
    }
}
