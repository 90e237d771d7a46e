/*
 * Holds the title TextView of a section-header row, looked up once by R.id.tvHeader at
 * construction so that each later bind only sets its text.
 */
package app.guides;

import android.view.View;
import android.widget.TextView;

import com.jaldaren.app.R;
import kotlin.jvm.internal.Intrinsics;

public final class CabeceraViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView textoTitulo;

    public CabeceraViewHolder(View itemView) {
        super(itemView);
        View viewFindViewById = itemView.findViewById(R.id.tvHeader);
        // Fails at once if the inflated layout has no view with that id.
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.textoTitulo = (TextView) viewFindViewById;
    }
}
