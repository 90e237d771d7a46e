/*
 * Builds, on demand, an hourly table for one forecast day inside the activity's shared
 * hourlyContainer, and toggles that table. The container's tag records which day index is on
 * screen. Clicking the same day again hides the table, and clicking a different day clears it and
 * rebuilds it for that day. The table is a title with the formatted date, followed either by a
 * placeholder line or by a header row and one row per ClimaHora, each row split into six equal
 * columns.
 */
package app.clima;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldaren.app.R;
import com.jaldaren.app.data.model.ClimaDia;
import com.jaldaren.app.data.model.ClimaHora;
import com.jaldaren.app.ui.clima.ClimaActivity;

import com.jaldaren.app.util.Checks;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class HourlyForecastClickListener implements View.OnClickListener {
    public final ClimaActivity activity;
    public final ClimaDia dia;
    public final int dayIndex;

    public HourlyForecastClickListener(ClimaActivity climaActivity, ClimaDia dia, int i) {
        this.activity = climaActivity;
        this.dia = dia;
        this.dayIndex = i;
    }

    @Override
    public final void onClick(View view) {
        String fecha;

        ClimaActivity climaActivity = this.activity;

        Checks.checkParameterNotNull(climaActivity, "this$0");
        ClimaDia dia = this.dia;

        Checks.checkParameterNotNull(dia, "$dia");
        // A second click on the day already shown hides the hourly table
        if (climaActivity.hourlyContainer.getVisibility() == 0 && Checks.areEqual(climaActivity.hourlyContainer.getTag(), this.dayIndex)) {
            // 8 is View.GONE. Clearing the tag means the next click on any day, this one included,
            // rebuilds the table.
            climaActivity.hourlyContainer.setVisibility(8);
            climaActivity.hourlyContainer.setTag(null);
            return;
        }
        // Old rows are removed first, so switching from one day to another does not append the new
        // rows below the previous ones.
        climaActivity.hourlyContainer.removeAllViews();
        climaActivity.hourlyContainer.setTag(Integer.valueOf(this.dayIndex));
        TextView textView = new TextView(climaActivity);
        // Dates are expected as yyyy-MM-dd and are shown as the weekday name plus day/month, using
        // the Spanish (Cuba) locale for the output.
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("EEEE dd/MM", new Locale("es", "CU"));
        try {
            Date parse = simpleDateFormat2.parse(dia.getFecha());

            Checks.checkNotNull(parse);
            fecha = simpleDateFormat3.format(parse);
        } catch (Exception e) {
            fecha = dia.getFecha();
        }
        textView.setText("Horario - " + fecha);
        textView.setTextSize(14.0f);
        textView.setTextColor(climaActivity.getColor(R.color.text_primary));
        textView.setPadding(0, 8, 0, 8);
        climaActivity.hourlyContainer.addView(textView);
        // A day with no hourly entries shows only the title and a placeholder line, with no header
        // row.
        if (dia.getHorarios().isEmpty()) {
            TextView textView2 = new TextView(climaActivity);
            textView2.setText("Sin datos horarios disponibles");
            textView2.setTextSize(12.0f);
            textView2.setTextColor(climaActivity.getColor(R.color.text_secondary));
            textView2.setPadding(0, 4, 0, 4);
            climaActivity.hourlyContainer.addView(textView2);
        } else {
            LinearLayout linearLayout = new LinearLayout(climaActivity);
            // 0 is HORIZONTAL. A weight sum of 6 with six children of width 0 and weight 1 gives
            // each column exactly one sixth of the width.
            linearLayout.setOrientation(0);
            linearLayout.setPadding(0, 4, 0, 4);
            linearLayout.setWeightSum(6.0f);
            // The sixth header is empty because that column holds each hour's icon.
            String[] strArr = {"Hora", "Temp", "Hum%", "Viento", "Lluvia", ""};
            for (String str : (List<String>) Checks.listOf(strArr)) {
                TextView textView3 = new TextView(climaActivity);
                textView3.setText(str);
                textView3.setTextSize(10.0f);
                textView3.setTextColor(climaActivity.getColor(R.color.text_hint));
                textView3.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                linearLayout.addView(textView3);
            }
            climaActivity.hourlyContainer.addView(linearLayout);
            for (ClimaHora climaHora : dia.getHorarios()) {
                LinearLayout linearLayout2 = new LinearLayout(climaActivity);
                linearLayout2.setOrientation(0);
                linearLayout2.setPadding(0, 2, 0, 2);
                linearLayout2.setWeightSum(6.0f);
                TextView textView4 = new TextView(climaActivity);
                textView4.setText(climaHora.getHora());
                textView4.setTextSize(11.0f);
                textView4.setTextColor(climaActivity.getColor(R.color.text_primary));
                textView4.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                linearLayout2.addView(textView4);
                TextView textView5 = new TextView(climaActivity);
                textView5.setText(climaHora.getTemp() + "°");
                textView5.setTextSize(11.0f);
                // Temperatures of 35 or more use the red colour. For example, 35 turns red while
                // 34 keeps text_primary.
                textView5.setTextColor(climaHora.getTemp() >= 35 ? climaActivity.getColor(R.color.rojo_apagon) : climaActivity.getColor(R.color.text_primary));
                textView5.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                linearLayout2.addView(textView5);
                TextView textView6 = new TextView(climaActivity);
                textView6.setText(climaHora.getHumedad() + "%");
                textView6.setTextSize(11.0f);
                textView6.setTextColor(climaActivity.getColor(R.color.text_secondary));
                textView6.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                linearLayout2.addView(textView6);
                TextView textView7 = new TextView(climaActivity);
                textView7.setText(String.valueOf(climaHora.getViento()));
                textView7.setTextSize(11.0f);
                // Wind values of 60 or more are highlighted in red.
                textView7.setTextColor(climaHora.getViento() >= 60 ? climaActivity.getColor(R.color.rojo_apagon) : climaActivity.getColor(R.color.text_secondary));
                textView7.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                linearLayout2.addView(textView7);
                TextView textView8 = new TextView(climaActivity);
                // Rain is shown only when positive, so 2.5 gives "2.5mm" and 0 gives "-". Red
                // applies strictly above 10, so exactly 10.0 stays secondary.
                textView8.setText(climaHora.getLluviaMm() > 0.0f ? climaHora.getLluviaMm() + "mm" : "-");
                textView8.setTextSize(11.0f);
                textView8.setTextColor(climaHora.getLluviaMm() > 10.0f ? climaActivity.getColor(R.color.rojo_apagon) : climaActivity.getColor(R.color.text_secondary));
                textView8.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                linearLayout2.addView(textView8);
                TextView textView9 = new TextView(climaActivity);
                textView9.setText(climaHora.getIcono());
                textView9.setTextSize(11.0f);
                textView9.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                linearLayout2.addView(textView9);
                climaActivity.hourlyContainer.addView(linearLayout2);
            }
        }
        // The container is made visible (0) only after every row has been added.
        climaActivity.hourlyContainer.setVisibility(0);
    }
}
