/*
 * Holds one row of the solar park list. It looks up the row's four text views once, when the
 * holder is created, so binding code can set them without repeated findViewById calls.
 */
package solar;

import android.view.View;
import android.widget.TextView;

import com.jaldaren.app.R;

import androidx.recyclerview.widget.RecyclerView;
import com.jaldaren.app.util.Checks;

public final class ParqueViewHolder extends RecyclerView.ViewHolder {
    public final TextView nombreView;
    public final TextView provinciaView;
    public final TextView capacidadView;
    public final TextView generacionView;

    public ParqueViewHolder(View view) {
        super(view);
        // Each lookup is null-checked before the cast. A row layout missing one of these ids
        // therefore fails when the holder is created rather than during binding.
        View findViewById = view.findViewById(R.id.tvNombreParque);
        Checks.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.nombreView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tvProvinciaParque);
        Checks.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.provinciaView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tvCapacidadParque);
        Checks.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.capacidadView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tvGeneracionParque);
        Checks.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.generacionView = (TextView) findViewById4;
    }
}
