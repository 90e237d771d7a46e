/*
 * RecyclerView adapter for the tool list, which mixes section headers (Cabecera) and tool entries
 * (ItemHerramienta) in one items list. The view type chosen for each position picks the layout and
 * holder. Binding copies either the header title or the tool's icon, title and description, and a
 * tap on a tool card passes its Herramienta to alSeleccionar.
 */
package app.guides;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.R;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class HerramientaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final kotlin.jvm.functions.Function1 alSeleccionar;
    /**
     * Starts empty and is replaced from outside. getItemCount, getItemViewType and
     * onBindViewHolder all read this same list, so a replacement needs a matching notify call on
     * the adapter.
     */
    public List<? extends Object> items;

    public HerramientaAdapter(kotlin.jvm.functions.Function1 alSeleccionar) {
        this.alSeleccionar = alSeleccionar;
        this.items = kotlin.collections.CollectionsKt.emptyList();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // 0 marks a header; every other item is type 1 and gets the tool layout.
        return this.items.get(i) instanceof Cabecera ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Object obj = this.items.get(i);
        if (obj instanceof Cabecera) {
            CabeceraViewHolder cabeceraViewHolder = (CabeceraViewHolder) holder;
            String titulo = ((Cabecera) obj).titulo;
            Intrinsics.checkNotNullParameter(titulo, "titulo");
            cabeceraViewHolder.textoTitulo.setText(titulo);
            return;
        }
        if (obj instanceof ItemHerramienta) {
            HerramientaViewHolder herramientaViewHolder = (HerramientaViewHolder) holder;
            Herramienta herramienta = ((ItemHerramienta) obj).herramienta;
            Intrinsics.checkNotNullParameter(herramienta, "h");
            herramientaViewHolder.textoIcono.setText(herramienta.icono);
            // The float overload of setTextSize uses scaled pixels, so the icon is 20sp.
            herramientaViewHolder.textoIcono.setTextSize(20.0f);
            herramientaViewHolder.textoTitulo.setText(herramienta.titulo);
            herramientaViewHolder.textoDescripcion.setText(herramienta.descripcion);
            // The listener is set on every bind, replacing the one left on a recycled holder by
            // its previous item.
            herramientaViewHolder.card.setOnClickListener(v -> this.alSeleccionar.invoke(herramienta));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(parent.getContext());
        // View type 0 inflates the header layout and any other type the tool layout, mirroring
        // getItemViewType.
        if (i == 0) {
            View viewInflate = layoutInflaterFrom.inflate(R.layout.item_herramienta_header, parent, false);
            Intrinsics.checkNotNullExpressionValue(viewInflate, "inflate(...)");
            return new CabeceraViewHolder(viewInflate);
        }
        View viewInflate2 = layoutInflaterFrom.inflate(R.layout.item_herramienta_tool, parent, false);
        Intrinsics.checkNotNullExpressionValue(viewInflate2, "inflate(...)");
        return new HerramientaViewHolder(viewInflate2);
    }
}
