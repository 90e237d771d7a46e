/*
 * Inflates activity_plantas without a parent and finds the toolbar, pie chart, three summary
 * texts, progress bar and list once by id, so callers read fields instead of searching the view
 * tree again. getRoot hands the LinearLayout back as a plain View. An id missing from the layout
 * leaves its field null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.appbar.MaterialToolbar;
import com.jaldaren.app.R;

/** View binding of activity_plantas. */
public final class PlantasBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final PieChart pieChart;
    public final TextView totalText;
    public final TextView enLineaText;
    public final TextView fueraLineaText;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;

    private PlantasBinding(LinearLayout root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.pieChart = root.findViewById(R.id.pieChart);
        this.totalText = root.findViewById(R.id.totalText);
        this.enLineaText = root.findViewById(R.id.enLineaText);
        this.fueraLineaText = root.findViewById(R.id.fueraLineaText);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    public View getRoot() {
        return root;
    }

    public static PlantasBinding inflate(LayoutInflater inflater) {
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException at inflation.
        return new PlantasBinding((LinearLayout) inflater.inflate(R.layout.activity_plantas, null, false));
    }
}
