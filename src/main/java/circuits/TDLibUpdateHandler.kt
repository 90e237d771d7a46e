package circuits

import com.jaldaren.app.ui.settings.SettingsActivity
import org.drinkless.tdlib.TdApi

/** Refreshes the settings Telegram card on every authorization change. */
class TDLibUpdateHandler(private val activity: SettingsActivity) : (TdApi.Object) -> Unit {
    override fun invoke(update: TdApi.Object) {
        if (update is TdApi.UpdateAuthorizationState) {
            activity.runOnUiThread { activity.updateTelegramStatus() }
        }
    }
}
