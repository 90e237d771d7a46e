package app.scraper

import android.content.Context
import com.jaldaren.app.data.telegram.TDLibClient

/** The app's one TDLib client, as reached through TDLibClient.Companion. */
abstract class TdClientHolder {
    fun getClient(context: Context): TDLibClient = TDLibClient.getInstance(context)

    fun start(context: Context) = getClient(context).start()

    companion object {
        /** True while the client is authorized; false before it exists. */
        @JvmStatic
        fun isReady(): Boolean = TDLibClient.instance?.isReady?.get() == true
    }
}
