package app.reporte

import app.scraper.TdClientHolder
import com.jaldaren.app.ui.reporte.ReporteAveriaActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * Sends the report once the just-started TDLib client is authorized, polling once a second up to
 * 30 tries like the community reader; an operator that cannot be reached then counts as failed.
 */
class SendReportCoroutine(
    private val activity: ReporteAveriaActivity,
    private val nombre: String,
    private val telefono: String,
    private val direccion: String,
    private val referencia: String,
    private val tipo: String,
    private val descripcion: String
) : suspend (CoroutineScope) -> Unit {
    constructor(
        activity: ReporteAveriaActivity, nombre: String, telefono: String, direccion: String,
        referencia: String, tipo: String, descripcion: String, completion: Continuation<*>?
    ) : this(activity, nombre, telefono, direccion, referencia, tipo, descripcion)

    override suspend fun invoke(scope: CoroutineScope) {
        var attempts = 0
        while (!TdClientHolder.isReady() && attempts < 30) {
            delay(1000L)
            attempts++
        }
        activity.sendReport(nombre, telefono, direccion, referencia, tipo, descripcion)
    }
}
