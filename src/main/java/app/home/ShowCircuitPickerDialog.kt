/*
 * Builds and shows a searchable circuit picker. Circuits are loaded on IO and rendered as "id -
 * descripcion" rows in a ListView below an EditText, and CircuitFilterWatcher filters the rows as
 * the user types. The dialog is stored in activity.circuitDialog so that the row click handler can
 * dismiss it. A click extracts the id and passes it to SelectCircuitById in a new coroutine on the
 * activity's lifecycle scope.
 */
package app.home

import androidx.lifecycle.lifecycleScope
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope

class ShowCircuitPickerDialog(private val activity: HomeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val app = activity.application as JaldaRenApp
        val circuits = withContext(Dispatchers.IO) { FetchCircuitsFromApp(app).run() }
        // With no circuits, the method returns before building any view, so no dialog appears and
        // circuitDialog is left unchanged.
        if (circuits.isEmpty()) return

        // Build search field + list
        activity.layoutInflater.inflate(
            android.R.layout.simple_dropdown_item_1line, null
        )
        val searchEdit = android.widget.EditText(activity).apply {
            hint = "Buscar circuito..."
            setPadding(48, 32, 48, 32)
            textSize = 16f
        }

        // Row labels use the same "id - descripcion" format that the click handler splits and the
        // selector displays.
        val items = circuits.map { "${it.id} - ${it.descripcion}" }
        val adapter = android.widget.ArrayAdapter(
            activity, android.R.layout.simple_dropdown_item_1line, items
        )
        val listView = android.widget.ListView(activity).apply {
            this.adapter = adapter
            setOnItemClickListener { parent, view, position, id ->
                val selected = (parent.getItemAtPosition(position) as String).substringBefore(" - ")
                // The click listener is not a suspend context, so the selection runs in its own
                // coroutine tied to the activity's lifecycle.
                activity.lifecycleScope.launch {
                    SelectCircuitById(activity, selected).run()
                }
                // Clearing the field after dismissing keeps the activity from holding a closed
                // dialog.
                activity.circuitDialog?.dismiss()
                activity.circuitDialog = null
            }
        }

        // Wrap in a layout
        val container = android.widget.LinearLayout(activity).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(16, 16, 16, 0)
            addView(searchEdit)
            addView(listView)
        }

        // Filter as user types
        searchEdit.addTextChangedListener(CircuitFilterWatcher(circuits, adapter))

        // A null negative-button listener still closes the dialog, because AlertDialog buttons
        // dismiss by default, and back or outside taps cancel it. Neither of these paths clears
        // circuitDialog.
        val dialog = androidx.appcompat.app.AlertDialog.Builder(activity)
            .setTitle("Selecciona tu circuito")
            .setView(container)
            .setNegativeButton("Más tarde", null)
            .setCancelable(true)
            .create()
        // The dialog is stored before it is shown so that the row click handler, which reads
        // circuitDialog, can dismiss it.
        activity.circuitDialog = dialog
        dialog.show()

        // Focus search field after the list is laid out
        listView.post { searchEdit.requestFocus() }
    }

}
