/*
 * Keeps references to the five views of one inflated row, looked up once by id so that
 * OutageAdapter can set text and colors on every bind without searching the layout again. The
 * other two row holders look up the same ids, so all three work with the item_averia layout.
 */
package app.averias;

import android.view.View;
import android.widget.TextView;

import com.jaldaren.app.R;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class AveriaViewHolder extends RecyclerView.ViewHolder {

    public final TextView tvTexto;

    public final TextView tvHora;

    public final TextView tvCircuitos;

    public final TextView tvTipo;

    public final View indicatorBar;

    /**
     * Each checkNotNullExpressionValue throws if its id is absent from the inflated layout, so a
     * missing view fails when the holder is built rather than when a row is bound. indicatorBar is
     * kept as a plain View because only its background is set.
     */
    public AveriaViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.tvTextoAveria);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.tvTexto = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tvHoraAveria);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.tvHora = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tvCircuitosAveria);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.tvCircuitos = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tvTipoAveria);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.tvTipo = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.indicatorBar);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.indicatorBar = findViewById5;
    }
}
