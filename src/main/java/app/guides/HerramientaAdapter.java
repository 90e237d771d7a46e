package app.guides;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.R;

import java.util.List;

/**
 * Shows one flat list that mixes Cabecera headers with ItemHerramienta rows.
 */
public final class HerramientaAdapter extends f1.s0_2 {
    public final x5.l_2 alSeleccionar;
    public List<? extends Object> items;

    public HerramientaAdapter(androidx.fragment.app.j_2 alSeleccionar) {
        this.alSeleccionar = alSeleccionar;
        this.items = n5.q_2.g;
    }

    @Override
    public final int a() {
        return this.items.size();
    }

    @Override
    public final int c(int i) {
        // View type 0 marks a header and every other item is type 1. f relies on these same
        // numbers to choose a layout.
        return this.items.get(i) instanceof Cabecera ? 0 : 1;
    }

    @Override
    public final void e(f1.r1_2 holder, int i) {
        Object obj = this.items.get(i);
        if (obj instanceof Cabecera) {
            CabeceraViewHolder cabeceraViewHolder = (CabeceraViewHolder) holder;
            String titulo = ((Cabecera) obj).titulo;
            l5.c_2.z(titulo, "titulo");
            cabeceraViewHolder.textoTitulo.setText(titulo);
            return;
        }
        // Rows that are neither Cabecera nor ItemHerramienta get a tool holder but are left
        // unbound.
        if (obj instanceof ItemHerramienta) {
            HerramientaViewHolder herramientaViewHolder = (HerramientaViewHolder) holder;
            Herramienta herramienta = ((ItemHerramienta) obj).herramienta;
            z1.b_2 alPulsar = new z1.b_2(this, 1, obj);
            l5.c_2.z(herramienta, "h");
            herramientaViewHolder.textoIcono.setText(herramienta.icono);
            herramientaViewHolder.textoIcono.setTextSize(20.0f);
            herramientaViewHolder.textoTitulo.setText(herramienta.titulo);
            herramientaViewHolder.textoDescripcion.setText(herramienta.descripcion);
            herramientaViewHolder.card.setOnClickListener(new q2.a_2(15, alPulsar));
        }
    }

    /**
     * Type 0 inflates the header layout. Any other type gets the tool layout and holder, matching
     * the types from c.
     */
    @Override
    public final f1.r1_2 f(RecyclerView parent, int i) {
        l5.c_2.z(parent, "parent");
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(parent.getContext());
        if (i == 0) {
            View viewInflate = layoutInflaterFrom.inflate(R.layout.item_herramienta_header, parent, false);
            l5.c_2.y(viewInflate, "inflate(...)");
            return new CabeceraViewHolder(viewInflate);
        }
        View viewInflate2 = layoutInflaterFrom.inflate(R.layout.item_herramienta_tool, parent, false);
        l5.c_2.y(viewInflate2, "inflate(...)");
        return new HerramientaViewHolder(viewInflate2);
    }
}
