/*
 * Click handler for one row of the solar park list. It keeps the park, its generation estimate and
 * its hours from when it was built. On click it passes them to the adapter's source, which must be
 * a TernaryOperation such as ParkDetailsDialogFunction.
 */
package solar;

import android.view.View;

import com.jaldaren.app.data.model.ParqueSolar;

import app.adapter.MultiViewAdapter;
import app.functional.TernaryOperation;

import com.jaldaren.app.util.Checks;

public final class ParqueClickListener implements View.OnClickListener {
    /**
     * These values are fixed at construction, so a click shows the numbers from when the listener
     * was created.
     */
    public final double generacion;
    public final int horas;
    public final MultiViewAdapter adapter;
    public final ParqueSolar parque;

    public ParqueClickListener(MultiViewAdapter multiViewAdapter, ParqueSolar parqueSolar, double d, int i) {
        this.adapter = multiViewAdapter;
        this.parque = parqueSolar;
        this.generacion = d;
        this.horas = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MultiViewAdapter multiViewAdapter = this.adapter;
        Checks.checkNotNullParameter(multiViewAdapter, "this$0");
        ParqueSolar parqueSolar = this.parque;
        Checks.checkNotNullParameter(parqueSolar, "$parque");
        ((TernaryOperation) multiViewAdapter.getSource()).combine(parqueSolar, this.generacion, Integer.valueOf(this.horas));
    }
}
