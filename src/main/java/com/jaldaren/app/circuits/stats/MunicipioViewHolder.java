/*
 * Holds the views of one municipality card. They are found once in the constructor, so code that
 * fills a recycled card reads the fields directly instead of searching the layout.
 */
package com.jaldaren.app.circuits.stats;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.jaldaren.app.R;

/** Card of item_municipio: name, circuit count, states, extra line, percent with luz and its bar. */
public final class MunicipioViewHolder extends RecyclerView.ViewHolder {
	public final TextView nameView;
	public final TextView circuitsView;
	public final TextView summaryView;
	public final TextView extraView;
	public final TextView percentView;
	/**
	 * Typed as Material's LinearProgressIndicator, so code filling the card can use that class's
	 * own progress methods, not just those of View.
	 */
	public final LinearProgressIndicator progressBar;

	/**
	 * A field is null when its id is missing from the inflated view, so the view passed in must be
	 * an item_municipio card.
	 */
	public MunicipioViewHolder(View view) {
		super(view);
		nameView = view.findViewById(R.id.tvNombreMunicipio);
		circuitsView = view.findViewById(R.id.tvCircuitosMunicipio);
		summaryView = view.findViewById(R.id.tvEstadosMunicipio);
		extraView = view.findViewById(R.id.tvExtraMunicipio);
		percentView = view.findViewById(R.id.tvPorcentajeConLuz);
		progressBar = view.findViewById(R.id.progressConLuz);
	}
}
