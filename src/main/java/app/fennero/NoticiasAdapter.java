/*
 * Backs several RecyclerView lists with one adapter class, where the type fixed at construction
 * decides the row layout, the holder class, how rows are filled and whether incoming lists are
 * sorted. setItems swaps in the data and calls notifyDataSetChanged; onCreateViewHolder then
 * inflates the layout for that type, and onBindViewHolder casts each item to the model class that
 * goes with the type. Because of these casts, the list handed to setItems must hold only objects
 * of the matching model class, or binding throws a ClassCastException. Each bound row gets an
 * ItemClickListener built from this adapter, a per-type code (2, 3, 4 or 6) and the bound item.
 */
package app.fennero;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OutlinedSteps;
import androidx.fragment.app.RowClickListener;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.R;
import com.jaldaren.app.chat.MessageComparator;
import app.circuits.stats.CircuitRow;
import com.jaldaren.app.circuits.stats.CircuitViewHolder;
import app.circuits.stats.MunicipioSummary;
import com.jaldaren.app.circuits.stats.MunicipioViewHolder;
import com.jaldaren.app.data.model.NoticiaFenneRo;
import com.jaldaren.app.data.model.NoticiaCubadebate;
import app.ui.adapters.ItemClickListener;
import com.jaldaren.app.functional.EventTimeComparator;
import com.google.android.material.progressindicator.LinearProgressIndicator;


import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

import app.functional.UnaryOperation;

/**
 * Adapter shared by several lists; {@link #type} selects what is shown:
 * - Type 0: NoticiaViewHolder (Canal Habana news items)
 * - Type 1: CircuitViewHolder (circuit list rows)
 * - Type 2: MunicipioViewHolder (municipality summary cards)
 * - Other: NoticiaViewHolder (Cubadebate news items)
 */
public final class NoticiasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Set once in the constructor; every switch in the adapter reads it, so one instance never
	 * changes layout or binding during its life.
	 */
	public final int type;
	/**
	 * Holds the click callback given to the constructor.
	 */
	public final UnaryOperation host;
	/**
	 * Starts as an empty list, so getItemCount returns 0 and nothing is bound until setItems is
	 * called.
	 */
	public List items;

	public NoticiasAdapter(int type, RowClickListener onItemClick) {
		this.type = type;
		this.host = onItemClick;
		items = CollectionsKt.emptyList();
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	/**
	 * Branches on the adapter's type, not on a per-row view type, so every row in one adapter is
	 * bound the same way.
	 */
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		switch (type) {
			case 0: {
				NoticiaViewHolder holder = (NoticiaViewHolder) viewHolder;
				final NoticiaFenneRo noticia = (NoticiaFenneRo) items.get(position);
				holder.titleView.setText(noticia.getTitulo());
				holder.summaryView.setText(noticia.getResumen());
				holder.timeView.setText(formatTimestamp(noticia.getTimestamp()));
				StringBuilder sb = new StringBuilder();
				sb.append(noticia.getVistas().length() > 0 ? noticia.getVistas() : "");
				holder.viewsView.setText(sb.toString());
				StringBuilder sb2 = new StringBuilder();
				// Counts of zero or below give empty text and hide the view, so a news item with 0
				// likes shows no likes badge at all.
				sb2.append(noticia.getLikes() > 0 ? String.valueOf(noticia.getLikes()) : "");
				holder.likesView.setText(sb2.toString());
				StringBuilder sb3 = new StringBuilder();
				sb3.append(noticia.getHearts() > 0 ? String.valueOf(noticia.getHearts()) : "");
				holder.heartsView.setText(sb3.toString());
				// 0 and 8 are the values of View.VISIBLE and View.GONE; GONE also removes the view
				// from layout, so hidden badges take no space.
				holder.viewsView.setVisibility(noticia.getVistas().length() > 0 ? 0 : 8);
				holder.likesView.setVisibility(noticia.getLikes() > 0 ? 0 : 8);
				holder.heartsView.setVisibility(noticia.getHearts() > 0 ? 0 : 8);
				holder.itemView.setOnClickListener(new ItemClickListener(this, 2, noticia));
				return;
			}
			case 1: {
				CircuitViewHolder holder = (CircuitViewHolder) viewHolder;
				final CircuitRow row = (CircuitRow) items.get(position);
				View itemView = holder.itemView;
				Context context = itemView.getContext();
				holder.nameView.setText(row.nombre);
				holder.descriptionView.setText(row.descripcion);
				// label and color for the circuit status
				kotlin.Pair status;
				// Any estado not listed here, such as a misspelled value, falls to the default and
				// shows DESCONOCIDO in the gray color.
				switch (row.estado) {
					case "via_libre":
						status = new kotlin.Pair("V\u00cdA LIBRE", Integer.valueOf(-26624)); // 0xFFFF9800
						break;
					case "afectacion_deficit":
						status = new kotlin.Pair("D\u00c9FICIT", Integer.valueOf(context.getColor(R.color.rojo_apagon)));
						break;
					case "trabajo_operativo":
						status = new kotlin.Pair("TRABAJO OPERATIVO", Integer.valueOf(-26624)); // 0xFFFF9800
						break;
					case "apagon":
						status = new kotlin.Pair("SIN SERVICIO", Integer.valueOf(context.getColor(R.color.rojo_apagon)));
						break;
					case "averia":
						status = new kotlin.Pair("AVER\u00cdA", Integer.valueOf(-26624)); // 0xFFFF9800
						break;
					case "conLuz":
						status = new kotlin.Pair("CON SERVICIO", Integer.valueOf(context.getColor(R.color.verde_con_luz)));
						break;
					case "disparo":
						status = new kotlin.Pair("DAF", Integer.valueOf(-6543440)); // 0xFF9C27B0
						break;
					default:
						status = new kotlin.Pair("DESCONOCIDO", Integer.valueOf(context.getColor(R.color.gris_desconocido)));
						break;
				}
				String label = (String) status.getFirst();
				// The same color is used for the status text and the side bar, so both always
				// match.
				int color = ((Number) status.getSecond()).intValue();
				holder.statusView.setText(label);
				holder.statusView.setTextColor(color);
				holder.statusBar.setBackgroundColor(color);
				// The percent label is built by OutlinedSteps.finish from row.porcentajeConLuz and
				// the "%" suffix.
				holder.percentView.setText(OutlinedSteps.finish(new StringBuilder(), row.porcentajeConLuz, "%"));
				itemView.setOnClickListener(new ItemClickListener(this, 3, row));
				return;
			}
			case 2: {
				MunicipioViewHolder holder = (MunicipioViewHolder) viewHolder;
				String[] counts = new String[2];
				final MunicipioSummary mun = (MunicipioSummary) items.get(position);
				holder.nameView.setText(mun.municipio);
				holder.circuitsView.setText(OutlinedSteps.finish(new StringBuilder(), mun.total, " circuitos"));
				counts[0] = OutlinedSteps.finish(new StringBuilder(), mun.conLuz, " con luz");
				counts[1] = OutlinedSteps.finish(new StringBuilder(), mun.sinLuz, " sin luz");
				// The list is mutable so that a third part can be added below; it always starts
				// with the con luz and sin luz entries in that order.
				List parts = CollectionsKt.mutableListOf(counts);
				int sinDatos = mun.desconocido;
				// The sin datos part appears only when desconocido is positive; with desconocido =
				// 2 the list gains "2 sin datos" as its last entry.
				if (sinDatos > 0) {
					parts.add(sinDatos + " sin datos");
				}
				// Joins the parts with " · " and no prefix or postfix; a limit of -1 means no
				// truncation, so the "..." marker is never used.
				holder.summaryView.setText(CollectionsKt.joinToString(parts, " \u00b7 ", "", "", -1, "...", null));
				// The extra view is always hidden in this branch.
				holder.extraView.setVisibility(8);
				int percent = mun.porcentaje;
				holder.percentView.setText(OutlinedSteps.finish(new StringBuilder(), percent, "%"));
				final LinearProgressIndicator linearProgressIndicator = holder.progressBar;
				linearProgressIndicator.setProgress(percent);
				View itemView = holder.itemView;
				Context context = itemView.getContext();
				int colorRes;
				// Thresholds are inclusive: 80 gives green, 79 and 50 give yellow, 49 gives red.
				if (percent >= 80) {
					colorRes = R.color.verde_con_luz;
				} else if (percent >= 50) {
					colorRes = R.color.amarillo_mantenimiento;
				} else {
					colorRes = R.color.rojo_apagon;
				}
				// setIndicatorColor takes an int array, so one color is put in a one-element array
				// and the same value also colors the percent text.
				int[] iArr = new int[1];
				holder.percentView.setTextColor(iArr[0] = context.getColor(colorRes));
				linearProgressIndicator.setIndicatorColor(iArr);
				itemView.setOnClickListener(new ItemClickListener(this, 4, mun));
				return;
			}
			// Any type other than 0, 1 or 2 binds NoticiaCubadebate items, using the same fields
			// as case 0 but click code 6.
			default: {
				NoticiaViewHolder holder = (NoticiaViewHolder) viewHolder;
				final NoticiaCubadebate noticia = (NoticiaCubadebate) items.get(position);
				holder.titleView.setText(noticia.getTitulo());
				holder.summaryView.setText(noticia.getResumen());
				holder.timeView.setText(formatTimestamp(noticia.getTimestamp()));
				StringBuilder sb = new StringBuilder();
				sb.append(noticia.getVistas().length() > 0 ? noticia.getVistas() : "");
				holder.viewsView.setText(sb.toString());
				StringBuilder sb2 = new StringBuilder();
				sb2.append(noticia.getLikes() > 0 ? String.valueOf(noticia.getLikes()) : "");
				holder.likesView.setText(sb2.toString());
				StringBuilder sb3 = new StringBuilder();
				sb3.append(noticia.getHearts() > 0 ? String.valueOf(noticia.getHearts()) : "");
				holder.heartsView.setText(sb3.toString());
				holder.viewsView.setVisibility(noticia.getVistas().length() > 0 ? 0 : 8);
				holder.likesView.setVisibility(noticia.getLikes() > 0 ? 0 : 8);
				holder.heartsView.setVisibility(noticia.getHearts() > 0 ? 0 : 8);
				holder.itemView.setOnClickListener(new ItemClickListener(this, 6, noticia));
				return;
			}
		}
	}

	/**
	 * viewType is ignored; the layout depends only on the adapter's type, and types 0 and default
	 * share the item_noticia_cubadebate layout with NoticiaViewHolder.
	 */
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (type) {
			case 0: {
				final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_noticia_cubadebate, parent, false);
				return new NoticiaViewHolder(view);
			}
			case 1: {
				final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circuito_lista, parent, false);
				return new CircuitViewHolder(view);
			}
			case 2: {
				final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_municipio, parent, false);
				return new MunicipioViewHolder(view);
			}
			default: {
				final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_noticia_cubadebate, parent, false);
				return new NoticiaViewHolder(view);
			}
		}
	}

	/**
	 * A timestamp of 0L returns empty text without formatting; any other value is read as
	 * milliseconds since the epoch and formatted in the es-CU locale.
	 */
	public final String formatTimestamp(long timestamp) {
		String formatted = "";
		if (timestamp != 0L) {
			// A new SimpleDateFormat is created on each call, so no formatter state is shared
			// between binds.
			formatted = new SimpleDateFormat("dd MMM, HH:mm", new Locale("es", "CU")).format(new Date(timestamp));
		}
		return formatted;
	}

	public final void setItems(List list) {
		// Types 1 and 2 keep the caller's list itself, so later changes to it show up in the
		// adapter. The other types store what sortedWith returns for their own comparator.
		switch (type) {
			case 0:
				// Type 0 rows are shown in the order given by EventTimeComparator(29), not in the
				// caller's order.
				items = CollectionsKt.sortedWith(list, new EventTimeComparator(29));
				notifyDataSetChanged();
				return;
			case 1:
				items = list;
				notifyDataSetChanged();
				return;
			case 2:
				items = list;
				notifyDataSetChanged();
				return;
			default:
				// Every type other than 0, 1 or 2 uses MessageComparator(4) to order its rows.
				items = CollectionsKt.sortedWith(list, new MessageComparator(4));
				notifyDataSetChanged();
				return;
		}
	}
}
