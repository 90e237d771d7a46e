package app.chat

import com.jaldaren.app.repository
import com.jaldaren.app.chat.ChatItemComparator
import android.view.View
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.ui.chat.TelegramChatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("SpellCheckingInspection")
internal class ChatScreenLoadCoroutine(
    private val activity: TelegramChatActivity,
) {
    /**
     * Syncs the repository and loads the channel messages off the main thread, loading them
     * again without the sync if anything fails. The messages are mapped to ChatItem objects
     * with formatted times and sorted.
     *
     * If the list is not empty, it is submitted to the adapter and the chat scrolls to the
     * last message. The progress indicator is hidden afterwards.
     */
    suspend operator fun invoke() {
        val app = activity.application as JaldaRenApp
        // The sync, load, mapping and sort all run on IO, and the view updates below resume on the
        // caller's context.
        val messages = withContext(Dispatchers.IO) {
            try {
                // If the sync or the first load throws, the messages are loaded again without
                // syncing. A failure there escapes invoke before the progress is hidden.
                app.repository.syncCurrentProvince()
                app.repository.loadChannelMessages()
                    .map {
                        ChatItem(
                            text = it.text,
                            time = activity.formatTimestamp(it.timestamp),
                            timestamp = it.timestamp,
                            isBlackout = it.isBlackout,
                            isRestored = it.isRestored,
                            isFault = it.isFault,
                            isDaf = it.isDaf,
                            isClearPath = it.isClearPath,
                        )
                    }
                    .sortedWith(ChatItemComparator(1))
            } catch (e: Exception) {
                // On any error, load the messages without syncing
                app.repository.loadChannelMessages()
                    .map {
                        // Keep this mapping identical to the one above so both paths yield the
                        // same items.
                        ChatItem(
                            text = it.text,
                            time = activity.formatTimestamp(it.timestamp),
                            timestamp = it.timestamp,
                            isBlackout = it.isBlackout,
                            isRestored = it.isRestored,
                            isFault = it.isFault,
                            isDaf = it.isDaf,
                            isClearPath = it.isClearPath,
                        )
                    }
                    .sortedWith(ChatItemComparator(2))
            }
        }

        // An empty result keeps the messages already shown.
        if (messages.isNotEmpty()) {
            activity.messages = messages
            activity.adapter.setItems(messages)
            // The last index is size minus one, so 20 messages scroll to position 19.
            activity.rvMensajes.scrollToPosition(messages.size - 1)
        }
        activity.progress.visibility = View.GONE
    }
}
