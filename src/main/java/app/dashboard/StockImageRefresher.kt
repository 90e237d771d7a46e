/*
 * Fetches the image at a URL on the IO dispatcher, then back on the caller's dispatcher either
 * shows it or hides the image and shows a waiting text, so it must be called from the main thread.
 */
package app.dashboard

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** Loads the SEN infographic of the channel post into the dashboard. */
object StockImageRefresher {
    private val client = OkHttpClient()

    suspend fun loadSenImage(url: String, imageView: ImageView, tvNoImage: TextView) {
        val bitmap = withContext(Dispatchers.IO) {
            try {
                // A failed status, missing body, bytes that do not decode or any thrown exception
                // each yield null and so the waiting text.
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (response.isSuccessful) response.body?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } else null
                }
            } catch (e: Exception) {
                null
            }
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
            imageView.visibility = View.VISIBLE
            tvNoImage.visibility = View.GONE
        } else {
            imageView.visibility = View.GONE
            tvNoImage.text = "Esperando imagen del SEN..."
            tvNoImage.visibility = View.VISIBLE
        }
    }
}
