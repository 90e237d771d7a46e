package com.jaldaren.app.chat

import android.text.Editable
import android.text.TextWatcher
import com.jaldaren.app.ui.chat.TelegramChatActivity

/** Shows the loaded messages whose text holds the search box's text; an empty box shows them all. */
class SearchTextWatcher(private val activity: TelegramChatActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val query = s?.toString()?.trim().orEmpty()
        activity.adapter.setItems(
            if (query.isEmpty()) activity.messages
            else activity.messages.filter { it.texto.contains(query, ignoreCase = true) }
        )
    }
}
