/*
 * Inflates the activity_kwh layout and keeps typed references to its reading inputs, calculate and
 * clear buttons, summary card, result texts and readings list, each looked up once by id. Callers
 * build it only through inflate, then pass getRoot() to setContentView or attach it themselves,
 * since it is inflated without a parent. The fields are final and filled in the constructor, so
 * code that uses them never searches the view tree again.
 */
package app.support;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.jaldaren.app.R;

/** View binding of activity_kwh. */
public final class KwhBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final EditText lecturaAnteriorInput;
    public final EditText lecturaActualInput;
    public final MaterialButton calcularButton;
    public final MaterialCardView resumenCard;
    public final TextView mesText;
    public final TextView consumoKwhText;
    public final TextView costoTotalText;
    public final TextView kwhBasicoText;
    public final TextView costoBasicoText;
    public final TextView kwhExcedenteText;
    public final TextView costoExcedenteText;
    public final TextView consumoMensualText;
    public final TextView consumoAnualText;
    public final TextView costoAnualText;
    public final MaterialButton clearButton;
    /**
     * Only the view is found here; no adapter or layout manager is set in this class.
     */
    public final RecyclerView lecturasRecycler;

    /**
     * Each findViewById searches the root's subtree and returns null for an id that layout lacks,
     * so a field can be null if the layout and these ids drift apart.
     */
    private KwhBinding(LinearLayout root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.lecturaAnteriorInput = root.findViewById(R.id.lecturaAnteriorInput);
        this.lecturaActualInput = root.findViewById(R.id.lecturaActualInput);
        this.calcularButton = root.findViewById(R.id.calcularButton);
        this.resumenCard = root.findViewById(R.id.resumenCard);
        this.mesText = root.findViewById(R.id.mesText);
        this.consumoKwhText = root.findViewById(R.id.consumoKwhText);
        this.costoTotalText = root.findViewById(R.id.costoTotalText);
        this.kwhBasicoText = root.findViewById(R.id.kwhBasicoText);
        this.costoBasicoText = root.findViewById(R.id.costoBasicoText);
        this.kwhExcedenteText = root.findViewById(R.id.kwhExcedenteText);
        this.costoExcedenteText = root.findViewById(R.id.costoExcedenteText);
        this.consumoMensualText = root.findViewById(R.id.consumoMensualText);
        this.consumoAnualText = root.findViewById(R.id.consumoAnualText);
        this.costoAnualText = root.findViewById(R.id.costoAnualText);
        this.clearButton = root.findViewById(R.id.clearButton);
        this.lecturasRecycler = root.findViewById(R.id.lecturasRecycler);
    }

    public View getRoot() {
        return root;
    }

    /**
     * The cast requires the layout's top element to be a LinearLayout, or inflation ends in
     * ClassCastException; a null parent with attachToRoot false leaves attaching the view to the
     * caller.
     */
    public static KwhBinding inflate(LayoutInflater inflater) {
        return new KwhBinding((LinearLayout) inflater.inflate(R.layout.activity_kwh, null, false));
    }
}
