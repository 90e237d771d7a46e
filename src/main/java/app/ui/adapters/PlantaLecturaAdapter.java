/*
 * Backs a RecyclerView in one of two modes, fixed by the constructor that is used. Mode 0 shows a
 * list of Termoelectrica plants with optional per-plant stats. Mode 1 shows LecturaEntity readings
 * held in an AsyncListDiffer. The fields items, statsMap and listener change meaning with the
 * mode, and getItemCount, onCreateViewHolder and onBindViewHolder each switch on it to cast them.
 * Clicks go through ItemClickListener, with code 0 for a plant row and 7 for a reading's delete
 * button, and either one hands the item back to listener.
 */
package app.ui.adapters;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OutlinedSteps;
import androidx.fragment.app.RowClickListener;
import androidx.fragment.app.LecturaDiffCallback;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaren.app.R;
import com.jaldaren.app.data.local.LecturaEntity;
import com.jaldaren.app.data.model.Termoelectrica;
import com.jaldaren.app.data.model.UnidadTermica;
import app.data.repository.DataRepository.TermicaPlantStats;
import app.functional.UnaryOperation;
import app.kwh.LecturaViewHolder;
import app.solar.DateFormats;

import java.text.NumberFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.jaldaren.app.util.Checks;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class PlantaLecturaAdapter extends RecyclerView.Adapter {
    // 0: power plant list, 1: meter reading list
    public int mode;

    /**
     * In mode 0 this is a List of Termoelectrica. In mode 1 it is the AsyncListDiffer, whose
     * current list supplies both the count and the bound items.
     */
    public Object items;

    /**
     * Holds the plant click callback in mode 0 and the delete callback in mode 1.
     */
    public final UnaryOperation listener;
    /**
     * In mode 0 this maps a plant id to its TermicaPlantStats. In mode 1 it holds the list
     * listener registered on the differ.
     */
    public Object statsMap;

    /**
     * Mode 0 constructor. The list and map are stored as given, and this class never replaces them
     * afterwards.
     */
    public PlantaLecturaAdapter(List items, Map map, UnaryOperation onClick) {
        this.mode = 0;
        Checks.checkNotNullParameter(items, "plantas");
        Checks.checkNotNullParameter(map, "statsMap");
        Checks.checkNotNullParameter(onClick, "onClick");
        this.items = items;
        this.statsMap = map;
        this.listener = onClick;
    }

    /**
     * Any mode other than 0 is treated as the differ mode.
     */
    public final int getItemCount() {
        switch (mode) {
            case 0:
                return ((List) this.items).size();
            default:
                return ((AsyncListDiffer) this.items).getCurrentList().size();
        }
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        int currentMode = mode;
        UnaryOperation callback = this.listener;
        switch (currentMode) {
            case 0:
                PlantaViewHolder plantaViewHolder = (PlantaViewHolder) recyclerViewHolder;
                Termoelectrica termoelectrica = (Termoelectrica) ((List) this.items).get(position);
                // Stats are looked up by plant id and are null when the map has no entry for it; a
                // null entry only drops the outage suffix below.
                TermicaPlantStats termicaPlantStats = (TermicaPlantStats) ((Map) this.statsMap).get(((Termoelectrica) ((List) this.items).get(position)).getId());
                Checks.checkNotNullParameter(termoelectrica, "planta");
                Checks.checkNotNullParameter(callback, "onClick");
                plantaViewHolder.nameView.setText(termoelectrica.getNombre());
                plantaViewHolder.locationView.setText(termoelectrica.getUbicacion());
                // For example, values 120 and 250 give "120/250 MW".
                plantaViewHolder.powerView.setText(termoelectrica.getEnLineaMW() + "/" + termoelectrica.getTotalMW() + " MW");
                Collection values = termoelectrica.getUnidades().values();
                int onlineCount = 0;
                // Counts the units flagged as online. An empty unit map skips the loop and leaves
                // the count at 0, and the overflow check throws if the count ever wraps negative.
                if (!(values instanceof Collection) || !values.isEmpty()) {
                    Iterator it = values.iterator();
                    int count = 0;
                    while (it.hasNext()) {
                        if (((UnidadTermica) it.next()).getEstaEnLinea() && (count = count + 1) < 0) {
                            Checks.throwCountOverflow();
                            throw null;
                        }
                    }
                    onlineCount = count;
                }
                int size = termoelectrica.getUnidades().size();
                StringBuilder sb = new StringBuilder();
                // For example, 2 of 3 units online gives "2/3 unidades en línea". A stats entry
                // with 4 outages appends " · Salio 4x en 30d", while a missing entry or 0 outages
                // adds nothing.
                sb.append(onlineCount + "/" + size + " unidades en línea");
                if (termicaPlantStats != null && termicaPlantStats.getTimesOutOfService() > 0) {
                    sb.append(" · Salio " + termicaPlantStats.getTimesOutOfService() + "x en 30d");
                }
                String status = sb.toString();
                Checks.checkNotNullExpressionValue(status, "toString(...)");
                plantaViewHolder.statusView.setText(status);
                // Text and indicator get the same color, chosen only by whether at least one unit
                // is online, so 1/3 and 3/3 look alike.
                plantaViewHolder.statusView.setTextColor(onlineCount > 0 ? -11751600 : -769226);
                Drawable background = plantaViewHolder.indicatorView.getBackground();
                // Only a GradientDrawable background is recolored; any other background is left as
                // it is.
                GradientDrawable gradientDrawable = background instanceof GradientDrawable ? (GradientDrawable) background : null;
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(onlineCount > 0 ? -11751600 : -769226);
                }
                // A new listener is made on every bind, so a click always passes the plant now
                // shown at this position.
                plantaViewHolder.itemView.setOnClickListener(new ItemClickListener(callback, 0, termoelectrica));
                return;
            default:
                LecturaViewHolder lecturaViewHolder = (LecturaViewHolder) recyclerViewHolder;
                Object item = ((AsyncListDiffer) this.items).getCurrentList().get(position);
                Checks.checkNotNullExpressionValue(item, "getItem(...)");
                LecturaEntity lecturaEntity = (LecturaEntity) item;
                Checks.checkNotNullParameter(callback, "onDelete");
                // Uses the US locale with at most two fraction digits, so 1234.567 becomes
                // "1,234.57" and 24.5 stays "24.5".
                NumberFormat numberInstance = NumberFormat.getNumberInstance(Locale.US);
                numberInstance.setMaximumFractionDigits(2);
                // The reading's fecha is taken as epoch milliseconds for Date.
                String format = DateFormats.dateTimeFormat.format(new Date(lecturaEntity.getFecha()));
                Checks.checkNotNullExpressionValue(format, "format(...)");
                lecturaViewHolder.fechaView.setText(format);
                lecturaViewHolder.valorView.setText(OutlinedSteps.concat(numberInstance.format(lecturaEntity.getLectura()), " kWh"));
                lecturaViewHolder.costoView.setText(OutlinedSteps.concat(numberInstance.format(lecturaEntity.getCostoPorKwh()), " CUP/kWh"));
                // Action 7 makes a click pass this LecturaEntity to the delete callback.
                lecturaViewHolder.eliminarButton.setOnClickListener(new ItemClickListener(callback, 7, lecturaEntity));
                return;
        }
    }

    /**
     * viewType is ignored, so the layout depends only on the mode. Views are inflated with
     * attachToRoot false because RecyclerView adds them itself.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        switch (mode) {
            case 0:
                Checks.checkNotNullParameter(recyclerView, "parent");
                View plantaView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_planta, recyclerView, false);
                Checks.checkNotNull(plantaView);
                return new PlantaViewHolder(plantaView);
            default:
                Checks.checkNotNullParameter(recyclerView, "parent");
                View lecturaView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_lectura, recyclerView, false);
                Checks.checkNotNull(lecturaView);
                return new LecturaViewHolder(lecturaView);
        }
    }

    /**
     * Mode 0 constructor, filled with emptyList() and emptyMap() as the list and
     * stats map.
     */
    public PlantaLecturaAdapter(RowClickListener onClick) {
        this(CollectionsKt.emptyList(), MapsKt.emptyMap(), onClick);
    }

    /**
     * Mode 1 constructor. AdapterListUpdateCallback turns each diff the differ computes into
     * notify calls on this adapter, and LecturaDiffCallback decides which readings count as the
     * same item.
     */
    public PlantaLecturaAdapter(RowClickListener onDelete, int i) {
        this.mode = 1;
        LecturaDiffCallback itemCallback = new LecturaDiffCallback();
        // A no-op list listener is kept in statsMap, which mode 1 does not otherwise use, and is
        // registered on the differ below.
        this.statsMap = (AsyncListDiffer.ListListener) (previousList, currentList) -> { };
        AsyncListDiffer listDiffer = new AsyncListDiffer(new AdapterListUpdateCallback(this), new AsyncDifferConfig.Builder(itemCallback).build());
        this.items = listDiffer;
        AsyncListDiffer.ListListener changeCallback = (AsyncListDiffer.ListListener) this.statsMap;
        listDiffer.addListListener(changeCallback);
        this.listener = onDelete;
    }
}
