package app.averias;

import android.view.View;
import android.widget.TextView;

import com.jaldaren.app.R;

import f1.r1_2;

import l5.c_2;

/**
 * Holds the views of one item_averia row for the transformadores list. It binds the same ids as
 * AveriaViewHolder.
 */
public final class TransformadorViewHolder extends r1_2 {

    public final TextView tvTexto;

    public final TextView tvHora;

    public final TextView tvCircuitos;

    public final TextView tvTipo;

    public final View indicatorBar;

    /**
     * Every id is looked up in item_averia, because that is what f inflates for kind 1.
     */
    public TransformadorViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.tvTextoAveria);
        c_2.y(findViewById, "findViewById(...)");
        this.tvTexto = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tvHoraAveria);
        c_2.y(findViewById2, "findViewById(...)");
        this.tvHora = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tvCircuitosAveria);
        c_2.y(findViewById3, "findViewById(...)");
        this.tvCircuitos = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tvTipoAveria);
        c_2.y(findViewById4, "findViewById(...)");
        this.tvTipo = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.indicatorBar);
        c_2.y(findViewById5, "findViewById(...)");
        // Only the background color is set, so a plain View is enough.
        this.indicatorBar = findViewById5;
    }
}
