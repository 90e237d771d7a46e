/*
 * Item-click listener that ignores every click on an AdapterView entry, for places where a
 * listener object is required but no action is wanted.
 */
package app.guides;

import android.view.View;
import android.widget.AdapterView;

import com.jaldaren.app.ui.herramientas.HerramientaActivity;

public final class NoOpItemClickListener implements AdapterView.OnItemClickListener {
    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    }
}
