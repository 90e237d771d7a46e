/*
 * Feeds a RecyclerView with one of four row kinds, chosen once by the kind field: three alert
 * lists drawn on the item_averia layout and a chat list drawn on item_chat. setItems swaps in a
 * new list and redraws; getItemCount reports that list's size. onCreateViewHolder builds the
 * holder class that matches kind, and onBindViewHolder casts both the holder and the list element
 * to that kind's types. The elements passed to setItems must therefore match kind, or binding
 * throws ClassCastException.
 */
package app.averias;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.R;


import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;


import app.chat.ChatItem;
import app.chat.ChatViewHolder;

public final class OutageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 0 = averías, 1 = transformadores, 2 = vía libre, otherwise chat
    public final int kind;
    /**
     * This class only replaces the list as a whole and never changes its contents; it starts as
     * Kotlin's empty list.
     */
    public List items;

    /**
     * kind never changes after construction. Every kind starts with an empty list until setItems is
     * called.
     */
    public OutageAdapter(int kind) {
        this.kind = kind;
        // Every branch assigns the same empty list, so the result does not depend on kind. Kind 3,
        // like any value other than 0 to 2, later selects chat rows.
        List emptyList = CollectionsKt.emptyList();
        switch (kind) {
            case 1:
                this.items = emptyList;
                return;
            case 2:
                this.items = emptyList;
                return;
            case 3:
                this.items = emptyList;
                return;
            default:
                this.items = emptyList;
                return;
        }
    }

    @Override
    public final int getItemCount() {
        // Every branch returns the list size, so the count is the same for all kinds.
        switch (this.kind) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // This is the default color for bars and labels unless a branch replaces it; the int is
        // passed unchanged to setBackgroundColor and setTextColor.
        int color = -769226;
        String circuitosText = "";
        switch (this.kind) {
            case 0:
                AveriaViewHolder averiaViewHolder = (AveriaViewHolder) holder;
                AveriaItem item = (AveriaItem) this.items.get(i);
                averiaViewHolder.tvTexto.setText(item.texto);
                averiaViewHolder.tvHora.setText(item.hora);
                // Setting "" for an empty list matters because holders are recycled; without it, a
                // row would keep the circuits text of the item it showed before.
                if (item.circuitos.isEmpty()) {
                    circuitosText = "";
                } else {
                    // A non-empty list gets a "Circuitos: " label before the joinToString output, which
                    // uses ", " as separator.
                    circuitosText = "Circuitos: " + CollectionsKt.joinToString(item.circuitos, ", ", "", "", -1, "...", null);
                }
                averiaViewHolder.tvCircuitos.setText(circuitosText);
                // esAveria keeps the default color. Otherwise, esTrabajoOperativo selects -26624,
                // and an item with neither flag gets -9079435.
                int otherColor = item.esTrabajoOperativo ? -26624 : -9079435;
                if (!item.esAveria) {
                    color = otherColor;
                }
                averiaViewHolder.indicatorBar.setBackgroundColor(color);
                // esAveria is tested first, so an item with both flags set reads "AVERÍA" in the
                // default color.
                String str2 = item.esAveria ? "AVERÍA" : item.esTrabajoOperativo ? "TRABAJO OPERATIVO" : "AVISO";
                TextView textView = averiaViewHolder.tvTipo;
                textView.setText(str2);
                textView.setTextColor(color);
                break;
            case 1:
                TransformadorViewHolder transformadorViewHolder = (TransformadorViewHolder) holder;
                TransformadorItem transformadorItem = (TransformadorItem) this.items.get(i);
                transformadorViewHolder.tvTexto.setText(transformadorItem.texto);
                transformadorViewHolder.tvHora.setText(transformadorItem.hora);
                if (transformadorItem.circuitos.isEmpty()) {
                    circuitosText = "";
                } else {
                    circuitosText = "Circuitos: " + CollectionsKt.joinToString(transformadorItem.circuitos, ", ", "", "", -1, "...", null);
                }
                transformadorViewHolder.tvCircuitos.setText(circuitosText);
                // A transformador keeps the default color and the label "TRANSFORMADOR"; a false
                // flag gives -26624 and "AVERÍA GENERAL".
                if (!transformadorItem.esTransformador) {
                    color = -26624;
                }
                transformadorViewHolder.indicatorBar.setBackgroundColor(color);
                String str3 = transformadorItem.esTransformador ? "TRANSFORMADOR" : "AVERÍA GENERAL";
                TextView textView2 = transformadorViewHolder.tvTipo;
                textView2.setText(str3);
                textView2.setTextColor(color);
                break;
            case 2:
                ViaLibreViewHolder viaLibreViewHolder = (ViaLibreViewHolder) holder;
                ViaLibreItem viaLibreItem = (ViaLibreItem) this.items.get(i);
                viaLibreViewHolder.tvTexto.setText(viaLibreItem.texto);
                viaLibreViewHolder.tvHora.setText(viaLibreItem.hora);
                // circuitosText starts as "", so an empty list still clears the recycled field
                // without an else branch.
                if (!viaLibreItem.circuitos.isEmpty()) {
                    circuitosText = "Circuitos: " + CollectionsKt.joinToString(viaLibreItem.circuitos, ", ", "", "", -1, "...", null);
                }
                viaLibreViewHolder.tvCircuitos.setText(circuitosText);
                // Vía libre rows always use -26624 for both the bar and the label, whatever the
                // item holds.
                viaLibreViewHolder.indicatorBar.setBackgroundColor(-26624);
                TextView textView3 = viaLibreViewHolder.tvTipo;
                textView3.setText("VÍA LIBRE");
                textView3.setTextColor(-26624);
                break;
            default:
                ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
                ChatItem chatItem = (ChatItem) this.items.get(i);
                chatViewHolder.tvTexto.setText(chatItem.texto);
                chatViewHolder.tvHora.setText(chatItem.hora);
                // Flags are tested in the order restablecido, DAF, vía libre, apagón, avería, and
                // only the first true one sets the bubble, label and color. For example, an item
                // with esDaf and esAveria both true shows "DAF".
                boolean restablecido = chatItem.esRestablecido;
                View view = chatViewHolder.bubble;
                TextView textView4 = chatViewHolder.tvEstado;
                if (restablecido) {
                    view.setBackgroundResource(R.drawable.bubble_restablecido);
                    // 0 is View.VISIBLE; each labelled branch must show tvEstado again, since a
                    // recycled holder may have had it hidden.
                    textView4.setVisibility(0);
                    textView4.setText("RESTABLECIDO");
                    color = -11751600;
                } else if (chatItem.esDaf) {
                    view.setBackgroundResource(R.drawable.bubble_apagon);
                    textView4.setVisibility(0);
                    textView4.setText("DAF");
                    color = -6543440;
                } else if (chatItem.esViaLibre) {
                    view.setBackgroundResource(R.drawable.bubble_averia);
                    textView4.setVisibility(0);
                    textView4.setText("VÍA LIBRE");
                    color = -26624;
                } else if (chatItem.esApagon) {
                    view.setBackgroundResource(R.drawable.bubble_apagon);
                    textView4.setVisibility(0);
                    textView4.setText("APAGÓN");
                } else if (chatItem.esAveria) {
                    view.setBackgroundResource(R.drawable.bubble_averia);
                    textView4.setVisibility(0);
                    textView4.setText("AVERÍA");
                    color = -26624;
                } else {
                    view.setBackgroundResource(R.drawable.bubble_bg);
                    // 8 is View.GONE. The break skips setTextColor because the label is hidden.
                    textView4.setVisibility(8);
                    break;
                }
                textView4.setTextColor(color);
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        // The viewType i is ignored: the holder class comes from kind alone, so every row in one
        // adapter uses the same layout.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(recyclerView, "parent");
                // attachToRoot is false because the parent only supplies layout params;
                // RecyclerView attaches the view itself later.
                View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_averia, recyclerView, false);
                Intrinsics.checkNotNull(inflate);
                return new AveriaViewHolder(inflate);
            case 1:
                Intrinsics.checkNotNullParameter(recyclerView, "parent");
                View inflate2 = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_averia, recyclerView, false);
                Intrinsics.checkNotNull(inflate2);
                return new TransformadorViewHolder(inflate2);
            case 2:
                Intrinsics.checkNotNullParameter(recyclerView, "parent");
                View inflate3 = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_averia, recyclerView, false);
                Intrinsics.checkNotNull(inflate3);
                return new ViaLibreViewHolder(inflate3);
            default:
                Intrinsics.checkNotNullParameter(recyclerView, "parent");
                View inflate4 = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_chat, recyclerView, false);
                Intrinsics.checkNotNull(inflate4);
                return new ChatViewHolder(inflate4);
        }
    }

    /**
     * The list is kept by reference, not copied, and a null list throws from checkNotNullParameter
     * before items changes. notifyDataSetChanged rebinds every visible row, since no per-item diff
     * is done. Later edits to the passed list are shown only after another notify call.
     */
    public final void setItems(List list) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(list, "list");
                this.items = list;
                notifyDataSetChanged();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(list, "list");
                this.items = list;
                notifyDataSetChanged();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(list, "list");
                this.items = list;
                notifyDataSetChanged();
                return;
            default:
                Intrinsics.checkNotNullParameter(list, "list");
                this.items = list;
                notifyDataSetChanged();
                return;
        }
    }
}
