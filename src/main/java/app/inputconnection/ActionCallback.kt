package app.inputconnection

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.jaldaren.app.R
import com.jaldaren.app.ui.fennero.FenneRoActivity
import com.jaldaren.app.ui.cubadebate.CubadebateActivity
import com.jaldaren.app.ui.linterna.LinternaSosActivity
import com.jaldaren.app.ui.solar.GeneracionSolarActivity
import com.jaldaren.app.ui.solar.OrientacionSolarActivity
import androidx.core.view.inputmethod.InputContentInfoCompat as r0_2
import androidx.core.view.ContentInfoCompat.Builder as e_2
import androidx.core.view.ContentInfoCompat.Builder as f_2
import androidx.core.view.ContentInfoCompat.Builder as g_2
import androidx.core.view.ViewCompat as z0_2
import androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener as d_2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener as j_2

/**
 * Single callback for several interfaces. Each method casts target to the type it expects, so a
 * mismatched kind/target pair throws ClassCastException.
 */
class ActionCallback(
    val kind: Int,
    val target: Any?
) : j_2, ActivityResultCallback<Any?>, d_2 {

    /**
     * kind 5 is a single-permission request and delivers a Boolean. Every other kind is assumed to
     * be a multi-permission request that delivers a Map.
     */
    override fun onActivityResult(obj: Any?) {
        when(kind) {
            5 -> {
                // Manejo de linterna SOS Cámara
                val activity = target as LinternaSosActivity
                val isGranted = obj as Boolean
                if (isGranted) {
                    activity.sosButton?.text = "Encender SOS"
                    Toast.makeText(activity, "Permiso concedido. Pulsa Encender SOS.", Toast.LENGTH_SHORT).show()
                } else {
                    activity.sosButton?.text = "Permiso de cámara requerido"
                    Toast.makeText(activity, "Sin permiso de cámara no se puede usar la linterna.", Toast.LENGTH_LONG).show()
                }
            }
            else -> {
                val activity = target as OrientacionSolarActivity
                val result = obj as Map<*, *>
                // Basta con que uno de los permisos de ubicación esté concedido
                val anyGranted = result.values.any { it as Boolean }
                if (anyGranted) {
                    activity.obtenerUbicacion()
                } else {
                    activity.findViewById<TextView>(R.id.tvUbicacion).text =
                        "Permiso de ubicación denegado. Usando coordenadas de referencia."
                }
            }
        }
    }

    /**
     * Pull-to-refresh dispatch: kinds 2 and 3 reload news, and any other kind reloads solar data
     * for the province already shown.
     */
    override fun onRefresh() {
        when(kind) {
            2 -> {
                // Manejo de actualización (Canal Habana)
                val activity = target as FenneRoActivity
                activity.refreshNews()
            }
            3 -> {
                // Manejo de actualización (Noticias Cubadebate)
                val activity = target as CubadebateActivity
                activity.loadNews()
            }
            else -> {
                // Manejo de actualización (Generación Solar)
                val activity = target as GeneracionSolarActivity
                activity.cargarProvincia(activity.provinciaActual)
            }
        }
    }

    // Contenido enviado por el teclado (IME): se entrega a la vista como ContentInfo
    override fun onCommitContent(
        inputContentInfo: r0_2,
        flags: Int,
        bundle: Bundle?
    ): Boolean {
        val view = target as View
        var extras = bundle
        // Bit 1: el IME concede permiso de lectura sobre la URI del contenido
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            // If the read permission cannot be obtained, the content is refused rather than passed
            // on without access.
            try {
                inputContentInfo.requestPermission()
            } catch (ex: Exception) {
               Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", ex)
                return false
            }
            val contentInfo = inputContentInfo.unwrap() as Parcelable
            // Copying keeps the caller's Bundle unchanged while the extra key is added.
            val bundle2 = if (extras == null) Bundle() else Bundle(extras)
            bundle2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo)
            extras = bundle2
        }
        val clipData = ClipData(
            inputContentInfo.description,
            ClipData.Item(inputContentInfo.contentUri)
        )
        val build: f_2
        // Both branches build from the same ClipData with source 2. Only the builder differs on
        // API 31+.
        if (Build.VERSION.SDK_INT >= 31) {
            build = e_2(clipData, 2)
        } else {
            build = g_2(clipData, 2)
        }
        build.setLinkUri(inputContentInfo.linkUri)
        build.setExtras(extras)
        // Reports success only when z0_2.i returns null.
        return z0_2.performReceiveContent(view, build.build()) == null
    }
}
