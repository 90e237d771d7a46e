/*
 * Holds the five views of one item_planta row, found once when RecyclerView creates the holder, so
 * binding in PlantaLecturaAdapter only sets text and colors. Each lookup is checked for null, so a
 * layout missing one of these ids fails when the holder is created rather than later during
 * binding.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.TextView;

import com.jaldaren.app.R;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.util.Checks;

public final class PlantaViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView locationView;
    public final TextView powerView;
    public final TextView statusView;
    /**
     * Kept as a plain View because binding only recolors its background.
     */
    public final View indicatorView;

    public PlantaViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.tvNombrePlanta);
        Checks.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.nameView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tvUbicacion);
        Checks.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.locationView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tvPotencia);
        Checks.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.powerView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tvEstado);
        Checks.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.statusView = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.indicatorEstado);
        Checks.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.indicatorView = findViewById5;
    }
}
