/*
 * Inflates activity_reporte_averia and exposes its views under a second set of names. Some fields
 * reuse the views the superclass already found, and others are looked up by id in the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.jaldaren.app.R;
import com.jaldaren.app.databinding.ActivityReporteBinding;

/** View binding of activity_reporte_averia, written by hand, under the names ReporteAveriaActivity reads. */
public final class ActivityReporteAveriaBinding extends ActivityReporteBinding {
    /**
     * etNombre through actvTipo point at the same views as the inherited nameInput, phoneInput,
     * addressInput and affectationInput.
     */
    public final TextInputEditText etNombre;
    public final TextInputEditText etTelefono;
    public final TextInputEditText etDireccion;
    public final AutoCompleteTextView actvTipo;
    public final TextView tvInfo;
    public final ProgressBar progressBar;
    public final MaterialButton btnEnviar;

    private ActivityReporteAveriaBinding(LinearLayout root) {
        super(root);
        etNombre = nameInput;
        etTelefono = phoneInput;
        etDireccion = addressInput;
        actvTipo = affectationInput;
        // findViewById returns null when the layout has no view with this id.
        tvInfo = root.findViewById(R.id.tvInfo);
        progressBar = root.findViewById(R.id.progressBar);
        btnEnviar = root.findViewById(R.id.btnEnviar);
    }

    public static ActivityReporteAveriaBinding inflate(LayoutInflater inflater) {
        // The cast requires the layout's root to be a LinearLayout. With no parent, the root's XML
        // layout params are not applied until the view is attached.
        return new ActivityReporteAveriaBinding((LinearLayout) inflater.inflate(R.layout.activity_reporte_averia, null, false));
    }
}
