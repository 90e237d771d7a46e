package com.jaldaren.app.chat

import app.chat.ChatItem

/** Chat items oldest first, so the newest message is the last position the chat scrolls to. */
class ChatItemComparator(val mode: Int = 0) : Comparator<ChatItem> {
    override fun compare(a: ChatItem, b: ChatItem) = a.timestamp.compareTo(b.timestamp)
}
