/*
 * ArrayAdapter for a one-line dropdown whose filter always hands back the full option list. The
 * two constructors set modo, which tells getFilter whether datos is a CampoVista (0) or a plain
 * list (1).
 */
package app.guides;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.jaldaren.app.ui.herramientas.HerramientaActivity;

import java.util.List;

public final class DropdownAdapter extends ArrayAdapter<String> {
    public final Object datos;
    public final int modo;

    /**
     * In mode 0 the adapter starts with list, but filtering reloads it from campo.opciones
     * instead.
     */
    public DropdownAdapter(Context context, CampoVista campo, List list) {
        super(context, android.R.layout.simple_dropdown_item_1line, list);
        this.modo = 0;
        this.datos = campo;
    }

    public DropdownAdapter(HerramientaActivity activity, List list) {
        super(activity, android.R.layout.simple_dropdown_item_1line, list);
        this.modo = 1;
        this.datos = list;
    }

    /**
     * Builds a new ListaFilter on every call, passing the mode on as the filter's tipo.
     */
    @Override // android.widget.ArrayAdapter, android.widget.Filterable
    public final Filter getFilter() {
        switch (this.modo) {
            case 0:
                return new ListaFilter((CampoVista) this.datos, this, 0);
            default:
                return new ListaFilter((List) this.datos, this, 1);
        }
    }
}
