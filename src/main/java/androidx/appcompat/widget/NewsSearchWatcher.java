/*
 * Live filter for the news screens: after each edit it rebuilds the visible list from the
 * activity's full list of loaded items, so deleting characters widens the results again. Only
 * afterTextChanged does any work.
 */
package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaldaren.app.data.model.NoticiaCubadebate;
import com.jaldaren.app.data.model.NoticiaFenneRo;
import com.jaldaren.app.ui.cubadebate.CubadebateActivity;
import com.jaldaren.app.ui.fennero.FenneRoActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * Search box of the news screens, chosen by mode. 1: Canal Habana, 3: Cubadebate; the list shows
 * the loaded news whose title or summary holds the typed text (all of them for a blank text).
 */
public final class NewsSearchWatcher implements TextWatcher {

    public final Object activity;
    public final int mode;

    public NewsSearchWatcher(Object activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Leading and trailing spaces are dropped, so a query of only spaces counts as empty and
        // shows every item.
        String query = StringsKt.trim(String.valueOf(s)).toString();
        List filtered = new ArrayList();
        if (mode == 1) {
            FenneRoActivity screen = (FenneRoActivity) activity;
            for (Object o : screen.articles) {
                NoticiaFenneRo n = (NoticiaFenneRo) o;
                if (matches(n.getTitulo(), n.getResumen(), query)) filtered.add(n);
            }
            screen.newsAdapter.setItems(filtered);
        } else {
            CubadebateActivity screen = (CubadebateActivity) activity;
            for (Object o : screen.noticias) {
                NoticiaCubadebate n = (NoticiaCubadebate) o;
                if (matches(n.getTitulo(), n.getResumen(), query)) filtered.add(n);
            }
            screen.newsAdapter.setItems(filtered);
        }
    }

    private static boolean matches(String titulo, String resumen, String query) {
        // Matching ignores case; for example "luz" matches a title that contains "LUZ".
        return query.isEmpty() || StringsKt.contains(titulo, query, true) || StringsKt.contains(resumen, query, true);
    }
}
