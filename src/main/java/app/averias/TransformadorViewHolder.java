/*
 * Keeps references to the five views of one transformador row, looked up once by id so that
 * OutageAdapter can set text and colors on every bind without searching again. It uses the same
 * ids as the other alert holders, so it relies on the item_averia layout.
 */
package app.averias;

import android.view.View;
import android.widget.TextView;

import com.jaldaren.app.R;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class TransformadorViewHolder extends RecyclerView.ViewHolder {

    public final TextView tvTexto;

    public final TextView tvHora;

    public final TextView tvCircuitos;

    public final TextView tvTipo;

    public final View indicatorBar;

    /**
     * Each checkNotNullExpressionValue throws if its id is missing from the inflated layout, so a
     * wrong layout fails when the holder is built. indicatorBar stays a plain View because only
     * its background color is set.
     */
    public TransformadorViewHolder(View view) {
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
