/*
 * Looks up the four views of one history row once, when the holder is built, so an adapter's bind
 * can fill them without searching the row again.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.R;

/** Row of item_historial_estado: colour bar, state, date and age of one circuit state. */
public final class ChannelMessageRecord extends RecyclerView.ViewHolder {

    public final View colorView;
    public final TextView estadoView;
    public final TextView fechaView;
    public final TextView tiempoView;

    /**
     * Each lookup yields null when the row lacks that id, so the view passed in must come from the
     * layout holding all four.
     */
    public ChannelMessageRecord(View view) {
        super(view);
        colorView = view.findViewById(R.id.viewColorEstado);
        estadoView = view.findViewById(R.id.tvEstadoHistorial);
        fechaView = view.findViewById(R.id.tvFechaHistorial);
        tiempoView = view.findViewById(R.id.tvTiempoHistorial);
    }
}
