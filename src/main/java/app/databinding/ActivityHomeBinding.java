/*
 * Inflates activity_home without a parent and finds every view once by id, keeping each in a
 * public final field that screen code reads directly. Several fields are second names for one
 * widget: circuitSelector, searchInput and circuitoDropdown hold the same object as
 * autoCompleteCircuito, municipioText the same as textMunicipio, and refreshButton the same as
 * btnRefresh. A listener or text set through one name therefore shows through all of them. An id
 * the layout lacks leaves its field null, and every alias of that field is null too.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.jaldaren.app.R;

/**
 * View binding of activity_home, written by hand. The circuit field is read as autoCompleteCircuito,
 * circuitSelector, searchInput and circuitoDropdown, the municipality as textMunicipio and municipioText, and the refresh button as btnRefresh and refreshButton.
 */
public final class ActivityHomeBinding {
    public final DrawerLayout root;
    public final MaterialToolbar toolbar;
    public final TextView statusText;
    public final View statusIndicator;
    public final MaterialAutoCompleteTextView autoCompleteCircuito;
    public final MaterialAutoCompleteTextView circuitSelector;
    public final MaterialAutoCompleteTextView searchInput;
    public final MaterialAutoCompleteTextView circuitoDropdown;
    public final TextView textCircuit;
    public final TextView textMunicipio;
    public final TextView municipioText;
    public final TextView textEstado;
    public final TextView textHours;
    public final TextView textReportCount;
    public final View indicatorOffline;
    public final TextView textPending;
    public final MaterialButton btnSincronizar;
    public final MaterialButton btnRefresh;
    public final MaterialButton refreshButton;
    public final MaterialButton reportButton;

    /**
     * Each alias line must stay after the lookup it copies, because Java rejects reading a blank
     * final field before it is assigned.
     */
    private ActivityHomeBinding(DrawerLayout root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        statusText = root.findViewById(R.id.statusText);
        statusIndicator = root.findViewById(R.id.statusIndicator);
        autoCompleteCircuito = root.findViewById(R.id.autoCompleteCircuito);
        circuitSelector = autoCompleteCircuito;
        searchInput = autoCompleteCircuito;
        circuitoDropdown = autoCompleteCircuito;
        textCircuit = root.findViewById(R.id.textCircuit);
        textMunicipio = root.findViewById(R.id.textMunicipio);
        municipioText = textMunicipio;
        textEstado = root.findViewById(R.id.textEstado);
        textHours = root.findViewById(R.id.textHours);
        textReportCount = root.findViewById(R.id.textReportCount);
        indicatorOffline = root.findViewById(R.id.indicatorOffline);
        textPending = root.findViewById(R.id.textPending);
        btnSincronizar = root.findViewById(R.id.btnSincronizar);
        btnRefresh = root.findViewById(R.id.btnRefresh);
        refreshButton = btnRefresh;
        reportButton = root.findViewById(R.id.reportButton);
    }

    public static ActivityHomeBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the layout's own root, which
        // is cast to DrawerLayout; a layout with any other root type throws ClassCastException
        // here.
        return new ActivityHomeBinding((DrawerLayout) inflater.inflate(R.layout.activity_home, null, false));
    }
}
