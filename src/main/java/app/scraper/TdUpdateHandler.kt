package app.scraper

import com.jaldaren.app.data.telegram.TDLibClient
import org.drinkless.tdlib.Client
import org.drinkless.tdlib.TdApi

/** Receives the client's updates: keeps the authorization state and hands every update on. */
class TdUpdateHandler(private val tdLibClient: TDLibClient) : Client.ResultHandler {
    override fun onResult(obj: TdApi.Object) {
        if (obj is TdApi.UpdateAuthorizationState) {
            tdLibClient.authorizationState.set(obj.authorizationState)
            tdLibClient.handleAuthorizationState(obj.authorizationState)
        }
        tdLibClient.updateHandler.get()?.invoke(obj)
    }
}
