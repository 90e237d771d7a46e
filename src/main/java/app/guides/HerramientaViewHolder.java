/*
 * Keeps one tool card's container, icon, title and description views, found by id once when the
 * holder is built, so rebinding the row needs no further view lookups; an id absent from the item
 * layout leaves its field null.
 */
package app.guides;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.R;

public final class HerramientaViewHolder extends RecyclerView.ViewHolder {
    public final View card;
    public final TextView textoIcono;
    public final TextView textoTitulo;
    public final TextView textoDescripcion;

    public HerramientaViewHolder(View itemView) {
        super(itemView);
        this.card = itemView.findViewById(R.id.cardHerramienta);
        this.textoIcono = itemView.findViewById(R.id.tvIcono);
        this.textoTitulo = itemView.findViewById(R.id.tvTitulo);
        this.textoDescripcion = itemView.findViewById(R.id.tvDescripcion);
    }
}
