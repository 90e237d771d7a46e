/*
 * Finds the report form's input views once under the root layout and exposes them as public final
 * fields, so helpers can read the form without calling findViewById themselves.
 */
package com.jaldaren.app.databinding;

import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.jaldaren.app.R;

/**
 * View binding of activity_reporte_averia, written by hand, under the names the report helpers
 * (app.reporte) read; databinding.ActivityReporteAveriaBinding adds the names the activity reads.
 */
public class ActivityReporteBinding {
    public final LinearLayout root;
    public final TextInputEditText nameInput;
    public final TextInputEditText phoneInput;
    public final TextInputEditText addressInput;
    public final TextInputEditText referenceInput;
    public final AutoCompleteTextView affectationInput;
    public final TextInputEditText descriptionInput;

    /**
     * Protected, so an instance comes only from a subclass or this package. root must already
     * contain the form, since every field is found under it and is null when its id is missing.
     */
    protected ActivityReporteBinding(LinearLayout root) {
        this.root = root;
        nameInput = root.findViewById(R.id.etNombre);
        phoneInput = root.findViewById(R.id.etTelefono);
        addressInput = root.findViewById(R.id.etDireccion);
        referenceInput = root.findViewById(R.id.etReferencia);
        // affectationInput is an AutoCompleteTextView, read from actvTipo, while the other inputs
        // are TextInputEditText fields.
        affectationInput = root.findViewById(R.id.actvTipo);
        descriptionInput = root.findViewById(R.id.etDescripcion);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
