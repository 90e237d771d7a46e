package app.fennero;

import android.view.View;
import android.widget.TextView;

import com.jaldaren.app.R;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for the item_noticia_cubadebate layout.
 * Binds title, summary, time, views, likes, hearts fields.
 * Used by NoticiasAdapter for Canal Habana news items.
 */
public final class NoticiaViewHolder extends RecyclerView.ViewHolder {
	public final TextView titleView;
	public final TextView summaryView;
	public final TextView timeView;
	public final TextView viewsView;
	public final TextView likesView;
	public final TextView heartsView;

	/**
	 * The inflated layout must contain all six ids as TextViews. A missing id leaves its field
	 * null, so a later setText fails; an id on another view type throws ClassCastException here.
	 */
	public NoticiaViewHolder(View view) {
		super(view);
		View v = view.findViewById(R.id.tvTituloNoticia);
		titleView = (TextView) v;
		View v2 = view.findViewById(R.id.tvResumenNoticia);
		summaryView = (TextView) v2;
		View v3 = view.findViewById(R.id.tvHoraNoticia);
		timeView = (TextView) v3;
		View v4 = view.findViewById(R.id.tvVistas);
		viewsView = (TextView) v4;
		View v5 = view.findViewById(R.id.tvLikes);
		likesView = (TextView) v5;
		View v6 = view.findViewById(R.id.tvHearts);
		heartsView = (TextView) v6;
	}
}
