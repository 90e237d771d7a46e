package handlers;

import android.content.DialogInterface;

import com.jaldaren.app.ui.aguas.AguasActivity;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Item click of the municipio picker, by mode. 0: the water screen saves the picked municipio as
 * mi_municipio_agua and opens again with it.
 */
public final class MunicipioPickerListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final AguasActivity activity;
    public final Collection municipios;

    public MunicipioPickerListener(int mode, AguasActivity activity, Collection municipios) {
        this.mode = mode;
        this.activity = activity;
        this.municipios = municipios;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String municipio = (String) new ArrayList(municipios).get(which);
        activity.repository.getPreferences().edit().putString("mi_municipio_agua", municipio).apply();
        activity.recreate();
    }
}
