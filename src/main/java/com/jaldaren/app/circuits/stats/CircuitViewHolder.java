/*
 * Holds the views of one circuit row. They are looked up once when the holder is built, so filling
 * a recycled row never searches the layout again.
 */
package com.jaldaren.app.circuits.stats;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.R;

/** Row of item_circuito_lista: circuit, description, state label with its colour bar and percent. */
public final class CircuitViewHolder extends RecyclerView.ViewHolder {
	public final TextView nameView;
	public final TextView descriptionView;
	public final TextView statusView;
	public final View statusBar;
	public final TextView percentView;

	/**
	 * Each lookup gives null if the inflated view has no such id, so this holder must only be
	 * built over item_circuito_lista.
	 */
	public CircuitViewHolder(View view) {
		super(view);
		nameView = view.findViewById(R.id.tvNombreCircuito);
		descriptionView = view.findViewById(R.id.tvDescripcionCircuito);
		statusView = view.findViewById(R.id.tvEstadoCircuito);
		statusBar = view.findViewById(R.id.viewEstadoCircuito);
		percentView = view.findViewById(R.id.tvPorcentajeCircuito);
	}
}
