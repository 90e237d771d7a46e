/*
 * Shows channel messages as a chat list, filled first from the locally stored copy and then
 * refreshed through ChatScreenLoadCoroutine. onCreate wires the views and maps cached records into
 * sorted ChatItem entries. It then starts a fetch when a network with internet capability is
 * present, or adds a plain info text beside the list when there is no network and no cache.
 * Fetches come from the refresh button, from onCreate, or from a delayed runnable posted on each
 * resume and removed on pause.
 */
package com.jaldaren.app.ui.chat

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldaren.app.JaldaRenApp
import com.jaldaren.app.R
import app.averias.OutageAdapter
import app.chat.ChatItem
import com.jaldaren.app.chat.ChatItemComparator
import app.chat.ChatScreenLoadCoroutine
import com.jaldaren.app.chat.SearchTextWatcher
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Activity showing Telegram channel messages in a chat-style RecyclerView.
 */
class TelegramChatActivity : AppCompatActivity() {

    /**
     * Creates a new formatter on each call with a Spanish locale, and the output is day/month plus
     * 24-hour time with no year.
     */
    internal fun formatTimestamp(millis: Long): String {
        val sdf = SimpleDateFormat("dd/MM HH:mm", Locale("es"))
        return sdf.format(Date(millis))
    }

    internal lateinit var rvMensajes: RecyclerView
    internal lateinit var adapter: OutageAdapter
    internal lateinit var progress: CircularProgressIndicator

    private val refreshHandler = Handler(Looper.getMainLooper())
    private val refreshIntervalMs = 60000L
    /**
     * Stays empty when the cache is empty, which is what decides whether the offline info text
     * appears.
     */
    internal var messages: List<ChatItem> = emptyList()
    private lateinit var etBuscar: EditText
    private val refreshRunnable = Runnable { fetchMessages() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        rvMensajes = findViewById(R.id.rvMensajes)
        progress = findViewById(R.id.progressChat)
        etBuscar = findViewById(R.id.etBuscar)

        adapter = OutageAdapter(3)
        // reverseLayout stacks items from the bottom of the list upward.
        val layoutManager = LinearLayoutManager(this).apply { reverseLayout = true }
        rvMensajes.layoutManager = layoutManager
        rvMensajes.adapter = adapter

        etBuscar.addTextChangedListener(SearchTextWatcher(this))

        findViewById<View>(R.id.btnActualizar).setOnClickListener { fetchMessages() }

        // Shows cached messages first
        val cached = (application as JaldaRenApp).dataRepo.loadChannelMessages()
        if (cached.isNotEmpty()) {
            // Each cached record keeps its timestamp and status flags and gains a display time
            // string, and the list is then ordered by ChatItemComparator.
            messages = cached.map {
                ChatItem(
                    text = it.text,
                    time = formatTimestamp(it.timestamp),
                    timestamp = it.timestamp,
                    isBlackout = it.isBlackout,
                    isRestored = it.isRestored,
                    isFault = it.isFault,
                    isDaf = it.isDaf,
                    isClearPath = it.isClearPath
                )
            }.sortedWith(ChatItemComparator())
            adapter.setItems(messages)
            rvMensajes.scrollToPosition(messages.size - 1)
        }

        // With a network the fetch runs even if cached messages were shown. Without one, cached
        // messages stay as they are, and the info text is added only when there is nothing to
        // show.
        if (isNetworkAvailable()) {
            fetchMessages()
        } else if (messages.isEmpty()) {
            // Shows an info message when there's no network and nothing cached
            val info = TextView(this).apply {
                text = "Sin conexión a internet.\nLos mensajes se guardan automáticamente al sincronizar.\nConéctate y pulsa actualizar."
                textSize = 14f
                setPadding(32, 64, 32, 32)
                gravity = Gravity.CENTER
                setTextColor(0xFF757575.toInt())
            }
            (rvMensajes.parent as? ViewGroup)?.addView(info)
        }
    }

    /**
     * The indicator is made visible before the coroutine starts. The coroutine runs in
     * lifecycleScope, so it is cancelled if the activity is destroyed.
     */
    private fun fetchMessages() {
        progress.visibility = View.VISIBLE
        // Loads the messages asynchronously
        lifecycleScope.launch {
            ChatScreenLoadCoroutine(this@TelegramChatActivity)()
        }
    }

    private fun isNetworkAvailable(): Boolean {
        val connectivity = getSystemService(ConnectivityManager::class.java)
        // Having no active network and having no capabilities both count as offline. Only the
        // INTERNET capability is checked, not whether the network is validated.
        val network = connectivity.activeNetwork ?: return false
        val caps = connectivity.getNetworkCapabilities(network) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    override fun onResume() {
        super.onResume()
        // Schedules the auto-refresh while the screen is visible
        refreshHandler.postDelayed(refreshRunnable, refreshIntervalMs)
    }

    override fun onPause() {
        super.onPause()
        // Removing the pending runnable stops a refresh from firing while the screen is not in the
        // foreground.
        refreshHandler.removeCallbacks(refreshRunnable)
    }
}
