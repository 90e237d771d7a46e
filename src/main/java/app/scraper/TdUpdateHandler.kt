package app.scraper

import com.jaldaren.app.data.telegram.TDLibClient
import org.drinkless.tdlib.Client
import org.drinkless.tdlib.TdApi

/**
 * Receives every TDLib update: records and handles authorization changes, then hands the update to
 * the screen's handler, if one is set.
 */
class TdUpdateHandler(private val tdClient: TDLibClient) : Client.ResultHandler {
    override fun onResult(update: TdApi.Object) {
        if (update is TdApi.UpdateAuthorizationState) {
            tdClient.authorizationState.set(update.authorizationState)
            tdClient.handleAuthorizationState(update.authorizationState)
        }
        tdClient.updateHandler.get()?.invoke(update)
    }
}
