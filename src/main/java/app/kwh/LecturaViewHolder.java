/*
 * Holds one reading row's views, each looked up once by id in the constructor; an id missing from
 * the layout leaves its field null.
 */
package app.kwh;

import android.view.View;
import android.widget.TextView;

import com.jaldaren.app.R;

import androidx.recyclerview.widget.RecyclerView;

public final class LecturaViewHolder extends RecyclerView.ViewHolder {
	public final TextView valorView;
	public final TextView costoView;
	public final TextView fechaView;
	/**
	 * Typed as a plain View, so any view can serve as the delete control.
	 */
	public final View eliminarButton;

	public static final int DEFAULT_POSITION = 0;

	public LecturaViewHolder(View view) {
		super(view);

		this.fechaView = view.findViewById(R.id.tvLecturaFecha);

		this.valorView = view.findViewById(R.id.tvLecturaValor);

		this.costoView = view.findViewById(R.id.tvLecturaCosto);

		this.eliminarButton = view.findViewById(R.id.btnEliminarLectura);
	}
}
