/*
 * Fetches national deficit data and renders a bar row per province into the given container.
 * load() runs the fetch on Dispatchers.IO, then fills the summary texts and builds one horizontal
 * row per province. If the fetch returns null, only mwView is made visible. A row holds a name
 * label and a bar container, and a bar's width and color come from that province's MW value.
 */
package app.deficit

import android.graphics.Color
import com.jaldaren.app.functional.EventTimeComparator
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.jaldaren.app.ui.deficit.DeficitProvinciaActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

class DeficitProvinciaLoader(private val activity: DeficitProvinciaActivity,
    private val mwView:TextView,
    private val mwText:TextView,
    private val updatedText:TextView,
    private val listContainer:LinearLayout) {

    suspend fun load() {
        val ns = withContext(Dispatchers.IO) {
            DeficitNacionalFetcher(activity.repository).invoke()
        }
        // On null data the list and texts are left untouched and only the mwView is made visible.
        if(ns == null) { mwView.visibility = View.VISIBLE; return }
        mwText.text = "${ns.totalMW} MW"
        updatedText.text = "Última actualización: "+activity.dateFormat.format(Date(ns.timestamp))
        // Bars are scaled against the last entry of the sorted list (at least 1 MW)
        val ordered = ns.provincias.sortedWith(EventTimeComparator(5)); val maxMw = ordered.lastOrNull()?.mw?.coerceAtLeast(1)?:1
        for(p in ordered){
            val provincia=p.provincia;val mw=p.mw
            val row=LinearLayout(activity);row.orientation=LinearLayout.HORIZONTAL;row.gravity=android.view.Gravity.CENTER_VERTICAL
            row.setPadding(0,8,0,8)
            val label=TextView(activity);label.text=provincia;label.textSize=13f;label.setTextColor(Color.parseColor("#E0E0E0"))
            // The label (weight 1) and the bar container (weight 1.5) both use width 0, so the
            // row's width is split 2:3 between them.
            label.layoutParams=LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1f)
            val barContainer=LinearLayout(activity)
            barContainer.orientation=LinearLayout.HORIZONTAL;barContainer.gravity=android.view.Gravity.CENTER_VERTICAL
            barContainer.layoutParams=LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1.5f)
            barContainer.setPadding(8,0,8,0)
            // For example, mw 150 against a maxMw of 300 gives (150/300)*120 = 60 px, and any
            // result under 4 is raised to 4 so a bar always shows.
            val barWidth=((mw.toFloat()/maxMw)*120).toInt().coerceAtLeast(4)
            // The first matching threshold wins: 150 gives the second color, and 0 or a negative
            // value gives the last.
            val barColor=when{mw>200->"#F44336";mw>100->"#FF9800";mw>0->"#4CAF50";else->"#9E9E9E"}
            val bar=View(activity);bar.layoutParams=LinearLayout.LayoutParams(barWidth,16);bar.setBackgroundColor(Color.parseColor(barColor))
            barContainer.addView(bar)
            // Non-positive values show "Sin info" instead of a number, in the same color as the
            // bar.
            val mwLabel=TextView(activity);mwLabel.text=if(mw>0)"$mw MW" else "Sin info";mwLabel.textSize=12f;mwLabel.setTextColor(Color.parseColor(barColor));mwLabel.setPadding(8,0,0,0);mwLabel.layoutParams=LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            barContainer.addView(mwLabel)
            row.addView(label);row.addView(barContainer)
            listContainer.addView(row)
        }
    }
}
