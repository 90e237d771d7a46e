/*
 * Filter behind DropdownAdapter that ignores the typed text and always yields the full option
 * list: tipo 0 takes the options of a CampoVista, and any other value takes a plain list.
 * performFiltering only reports that list and its size. publishResults refills the adapter from
 * the source itself rather than from the results, then notifies it, so the dropdown keeps showing
 * every option whatever is typed.
 */
package app.guides;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

public final class ListaFilter extends Filter {
    public final ArrayAdapter adaptador;
    public final int tipo;
    public final Object origen;

    /**
     * origen must be a CampoVista when tipo is 0 and a List otherwise, and adaptador must be a
     * DropdownAdapter, or the casts below throw ClassCastException.
     */
    public ListaFilter(Object obj, ArrayAdapter arrayAdapter, int i) {
        this.tipo = i;
        this.origen = obj;
        this.adaptador = arrayAdapter;
    }

    @Override // android.widget.Filter
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        switch (this.tipo) {
            case 0:
                Filter.FilterResults filterResults = new Filter.FilterResults();
                List<String> list = ((CampoVista) this.origen).opciones;
                filterResults.values = list;
                filterResults.count = list.size();
                return filterResults;
            default:
                Filter.FilterResults filterResults2 = new Filter.FilterResults();
                List<String> list2 = (List) this.origen;
                filterResults2.values = list2;
                filterResults2.count = list2.size();
                return filterResults2;
        }
    }

    /**
     * Clearing before addAll keeps options from being duplicated on each filter pass.
     */
    @Override // android.widget.Filter
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        switch (this.tipo) {
            case 0:
                DropdownAdapter dropdownAdapter = (DropdownAdapter) this.adaptador;
                dropdownAdapter.clear();
                dropdownAdapter.addAll(((CampoVista) this.origen).opciones);
                dropdownAdapter.notifyDataSetChanged();
                break;
            default:
                DropdownAdapter dropdownAdapter2 = (DropdownAdapter) this.adaptador;
                dropdownAdapter2.clear();
                dropdownAdapter2.addAll((List) this.origen);
                dropdownAdapter2.notifyDataSetChanged();
                break;
        }
    }
}
