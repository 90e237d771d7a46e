package app.guides;

import android.view.View;
import android.widget.TextView;

import com.jaldaren.app.R;

public final class CabeceraViewHolder extends f1.r1_2 {
    public final TextView textoTitulo;

    public CabeceraViewHolder(View itemView) {
        super(itemView);
        // The inflated layout must hold a TextView with id tvHeader, or this cast fails.
        View viewFindViewById = itemView.findViewById(R.id.tvHeader);
        l5.c_2.y(viewFindViewById, "findViewById(...)");
        this.textoTitulo = (TextView) viewFindViewById;
    }
}
