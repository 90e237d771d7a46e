/*
 * Wraps a single TDLib client for the app: the companion keeps one shared TDLibClient, start
 * creates the native client, and handleAuthorizationState answers each authorization step while
 * sendPhoneNumber, sendCode and sendPassword push user input. A phone number given before TDLib
 * asks for one is queued in pendingPhoneNumber and sent on the WaitPhoneNumber step. Auth failures
 * are kept in lastError, and getStatus combines them with authorizationState into a TDLibStatus.
 * Chat calls wrap one TDLib request each and report the answer through a callback; while client is
 * null nothing is sent and the callback never runs. logout and resetConnections drop the shared
 * instance so getInstance builds a fresh one.
 */
package com.jaldaren.app.data.telegram

import android.content.Context
import android.util.Log
import app.scraper.TDLibStatus
import app.scraper.TdClientHolder
import app.scraper.TdUpdateHandler
import org.drinkless.tdlib.Client
import org.drinkless.tdlib.TdApi
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * TDLibClient - Wrapper thread-safe para TDLib.
 */
class TDLibClient(private val context: Context) {

    companion object : TdClientHolder() {
        private const val TAG = "TDLibClient"
        private const val TD_DB_DIR = "tdlib_db"

        @Volatile
        @JvmField var instance: TDLibClient? = null

        /**
         * Double-checked locking: the fast path reads the volatile instance without a lock, and
         * the second null check inside synchronized stops two threads that both passed the first
         * check from building two clients. The application context is stored, so the singleton
         * does not hold on to the caller's own context.
         */
        fun getInstance(context: Context): TDLibClient {
            return instance ?: synchronized(this) {
                instance ?: TDLibClient(context.applicationContext).also {
                    instance = it
                }
            }
        }

        /** The answer to a SearchPublicChat for @[username]: the chat, or null on an error. */
        @JvmStatic
        fun onSearchPublicChatResult(callback: (TdApi.Chat?) -> Unit, username: String, obj: TdApi.Object) {
            // Mirrors the reply handling of searchPublicChat, for callers that already hold the
            // reply object.
            when (obj) {
                is TdApi.Chat -> callback(obj)
                is TdApi.Error -> {
                    Log.e(TAG, "Search error for @$username: ${obj.message}")
                    callback(null)
                }
            }
        }
    }

    // Core state
    @JvmField var client: Client? = null
    /**
     * Set on AuthorizationStateReady and cleared on logging out, close, logout and
     * resetConnections; isAuthorized reads it.
     */
    @JvmField val isReady = AtomicBoolean(false)
    @JvmField val authorizationState = AtomicReference<TdApi.AuthorizationState?>(null)
    /**
     * Single screen-side listener, replaced by setUpdateHandler; it also receives the states
     * handed back by start, sendCode and sendPassword.
     */
    @JvmField val updateHandler = AtomicReference<((TdApi.Object) -> Unit)?>(null)
    /**
     * Holds at most one phone number given before TDLib asked for it; a newer call overwrites an
     * older one.
     */
    private val pendingPhoneNumber = AtomicReference<String?>(null)
    @JvmField val lastError = AtomicReference<String?>(null)  // last TDLib auth error, read by getStatus()

    // ── Authorization state handler ──────────────────

    fun handleAuthorizationState(state: TdApi.AuthorizationState) {
        // Only the parameters step and the phone-number step send a request; the other steps just
        // log or flip isReady.
        when (state) {
            is TdApi.AuthorizationStateWaitTdlibParameters -> {
                Log.d(TAG, "Sending TDLib parameters...")
                val params = TdApi.SetTdlibParameters().apply {
                    // Same path that start creates with mkdirs, so TDLib's database sits in an
                    // existing directory under the app's private files.
                    databaseDirectory = context.filesDir.absolutePath + File.separator + TD_DB_DIR
                    apiId = 0
                    apiHash = "YOUR_TELEGRAM_API_HASH"
                    useMessageDatabase = true
                    useSecretChats = false
                    systemLanguageCode = "es"
                    deviceModel = "JaldaRen"
                    applicationVersion = "1.0"
                }
                client?.send(params) { result ->
                    if (result is TdApi.Error) {
                        Log.e(TAG, "TDLib params error: ${result.message}")
                    }
                }
            }
            is TdApi.AuthorizationStateWaitPhoneNumber -> {
                Log.d(TAG, "TDLib ready for phone number")
                // getAndSet takes and clears the queued number in one step, so a repeated
                // WaitPhoneNumber update cannot send it twice.
                pendingPhoneNumber.getAndSet(null)?.let { phone ->
                    Log.d(TAG, "Sending pending phone number")
                    sendPhoneNumberInternal(phone)
                }
            }
            is TdApi.AuthorizationStateWaitCode -> {
                Log.d(TAG, "Waiting for code")
            }
            is TdApi.AuthorizationStateWaitPassword -> {
                Log.d(TAG, "Waiting for 2FA password")
            }
            is TdApi.AuthorizationStateReady -> {
                Log.d(TAG, "Authorization complete!")
                isReady.set(true)
            }
            is TdApi.AuthorizationStateLoggingOut -> {
                Log.d(TAG, "Logging out")
                isReady.set(false)
            }
            is TdApi.AuthorizationStateClosed -> {
                Log.d(TAG, "TDLib closed")
            }
            else -> {
                Log.d(TAG, "Unhandled auth state: ${state::class.simpleName}")
            }
        }
    }

    // ── Error detection ──────────────────────

    private fun isErrorBloqueo(message: String?): Boolean {
        // Matches by substring after upper-casing, so "flood_wait_30" counts as a block, while
        // null or "PHONE_CODE_EXPIRED" do not.
        if (message == null) return false
        val msg = message.uppercase()
        return msg.contains("PHONE_NUMBER_BANNED") ||
               msg.contains("PHONE_CODE_INVALID") ||
               msg.contains("PASSWORD_HASH_INVALID") ||
               msg.contains("SMS_CODE_CREATE_FAILED") ||
               msg.contains("FLOOD_WAIT") ||
               msg.contains("AUTH_KEY_BANNED")
    }

    fun esMiembro(chatId: Long, callback: (Boolean) -> Unit) {
        val getChat = TdApi.GetChat(chatId)
        // Reports true whenever GetChat returns the chat for the id and false for any other reply.
        client?.send(getChat) { obj ->
            callback(obj is TdApi.Chat)
        }
    }

    fun getChatHistory(
        chatId: Long,
        limit: Int = 50,
        callback: (List<TdApi.Message>) -> Unit
    ) {
        val getHistory = TdApi.GetChatHistory()
        getHistory.chatId = chatId
        getHistory.limit = limit
        // A Messages reply with a null array yields an empty list, and an Error also yields an
        // empty list after logging.
        client?.send(getHistory) { obj ->
            val messages = when (obj) {
                is TdApi.Messages -> obj.messages?.toList().orEmpty()
                is TdApi.Error -> {
                    Log.e(TAG, "History error: ${obj.message}")
                    emptyList()
                }
                else -> return@send
            }
            callback(messages)
        }
    }

    /**
     * Ready and the code, password and confirmation waits map straight to a status; otherwise the
     * result depends on whether TDLib is starting up and what lastError holds. Example:
     * WaitPhoneNumber with lastError "PHONE_NUMBER_INVALID" is starting up, not blocking and not
     * null, so MAL_CONECTADO; a null state is not a start-up state, so with no error it gives
     * CONECTANDO.
     */
    fun getStatus(): TDLibStatus {
        val auth = authorizationState.get()

        if (auth is TdApi.AuthorizationStateReady) return TDLibStatus.CONECTADO
        if (auth is TdApi.AuthorizationStateWaitCode) return TDLibStatus.ESPERANDO_CODIGO
        if (auth is TdApi.AuthorizationStateWaitPassword) return TDLibStatus.ESPERANDO_PASSWORD
        if (auth is TdApi.AuthorizationStateWaitOtherDeviceConfirmation) return TDLibStatus.ESPERANDO_CONFIRMACION

        val isStartingUp = auth is TdApi.AuthorizationStateClosed ||
                auth is TdApi.AuthorizationStateWaitPhoneNumber ||
                auth is TdApi.AuthorizationStateWaitTdlibParameters
        val error = lastError.get()
        val errorDetected = isErrorBloqueo(error)

        // Both branches return BLOQUEADO for a blocking error and differ only when no error is
        // stored.
        if (isStartingUp) {
            if (errorDetected) return TDLibStatus.BLOQUEADO
            if (error == null) return TDLibStatus.DESCONECTADO
        } else {
            if (errorDetected) return TDLibStatus.BLOQUEADO
            if (error == null) return TDLibStatus.CONECTANDO
        }

        // Reached whenever a stored error is not one of the blocking ones.
        return TDLibStatus.MAL_CONECTADO
    }

    fun joinChatByInviteLink(inviteLink: String, callback: (TdApi.Chat?) -> Unit) {
        val join = TdApi.JoinChatByInviteLink()
        join.inviteLink = inviteLink
        // Any reply other than a Chat, including a non-error one, gives null.
        client?.send(join) { obj ->
            if (obj is TdApi.Chat) {
                callback(obj)
            } else {
                if (obj is TdApi.Error) Log.e(TAG, "Join by invite error: ${obj.message}")
                callback(null)
            }
        }
    }

    fun leaveChat(chatId: Long, callback: (Boolean) -> Unit) {
        val leave = TdApi.LeaveChat(chatId)
        // Only a TdApi.Ok counts as success.
        client?.send(leave) { obj ->
            if (obj is TdApi.Ok) {
                Log.i(TAG, "Chat abandonado: $chatId")
                callback(true)
            } else {
                if (obj is TdApi.Error) Log.e(TAG, "Leave chat error: ${obj.message}")
                callback(false)
            }
        }
    }

    fun searchPublicChat(username: String, callback: (TdApi.Chat?) -> Unit) {
        val search = TdApi.SearchPublicChat(username)
        client?.send(search) { obj ->
            when (obj) {
                is TdApi.Chat -> callback(obj)
                is TdApi.Error -> {
                    Log.e(TAG, "Search error for @$username: ${obj.message}")
                    callback(null)
                }
            }
        }
    }

    fun sendMessage(chatId: Long, text: String, callback: (TdApi.Message?) -> Unit) {
        val send = TdApi.SendMessage()
        send.chatId = chatId
        // The text is sent without formatting entities, and clearDraft empties the chat's draft.
        send.inputMessageContent = TdApi.InputMessageText().apply {
            this.text = TdApi.FormattedText(text, null)
            clearDraft = true
        }
        client?.send(send) { obj ->
            if (obj is TdApi.Message) {
                callback(obj)
            } else {
                if (obj is TdApi.Error) Log.e(TAG, "Send error: ${obj.message}")
                callback(null)
            }
        }
    }

    fun setUpdateHandler(handler: (TdApi.Object) -> Unit) {
        updateHandler.set(handler)
    }

    /**
     * Clears client but leaves instance in place, so a later start on this same object creates a
     * new client.
     */
    fun close() {
        client?.send(TdApi.Close()) {}
        client = null
        isReady.set(false)
        pendingPhoneNumber.set(null)
    }

    fun getAuthorizationState() = authorizationState.get()

    fun getLastErrorText(): String? = lastError.get()

    /**
     * Photos yield their caption; other content types and missing text give null.
     */
    fun getMessageContentText(message: TdApi.Message): String? {
        return when (val content = message.content) {
            is TdApi.MessageText -> content.text?.text
            is TdApi.MessagePhoto -> content.caption?.text
            else -> null
        }
    }

    fun isAuthorized() = isReady.get()

    fun logout() {
        // Reset everything before logging out
        lastError.set(null)
        isReady.set(false)
        pendingPhoneNumber.set(null)

        // The fields are cleared before the request, so isAuthorized is already false even if the
        // logout then fails.
        client?.send(TdApi.LogOut()) { result ->
            if (result is TdApi.Error) {
                Log.e(TAG, "Logout error: ${result.message}")
            } else {
                Log.d(TAG, "Logged out. Resetting client.")
                // Only after a successful logout is the client destroyed and the shared instance
                // dropped, so the next getInstance makes a new TDLibClient.
                client?.send(TdApi.Destroy(), null)
                client = null
                instance = null
            }
        }
    }

    fun resetConnections() {
        lastError.set(null)
        isReady.set(false)
        pendingPhoneNumber.set(null)
        // Unlike logout, this destroys the client at once without logging out first, and drops the
        // shared instance as well.
        client?.send(TdApi.Destroy(), null)
        client = null
        instance = null
    }

    /** Hands [state] to the screen's handler as an update, as TDLib does when the state changes. */
    private fun handOnAuthorizationState(state: TdApi.AuthorizationState?) {
        // A null state is wrapped as it is.
        updateHandler.get()?.invoke(TdApi.UpdateAuthorizationState(state))
    }

    fun sendCode(code: String) {
        client?.send(TdApi.CheckAuthenticationCode(code)) { result ->
            if (result is TdApi.Error) {
                // Auth errors are kept for getStatus and cleared by the next successful step. The
                // screen gets the current step again, to show it with the error.
                lastError.set(result.message)
                Log.e(TAG, "Code error: ${result.message}")
                handOnAuthorizationState(authorizationState.get())
            } else {
                // A success clears the error, so getStatus stops reporting MAL_CONECTADO or
                // BLOQUEADO for it.
                lastError.set(null)
                Log.d(TAG, "Code verified OK")
            }
        }
    }

    fun sendPassword(password: String) {
        client?.send(TdApi.CheckAuthenticationPassword(password)) { result ->
            if (result is TdApi.Error) {
                // Same handling as sendCode: the error is stored and the current step is handed
                // back to the screen.
                lastError.set(result.message)
                Log.e(TAG, "Password error: ${result.message}")
                handOnAuthorizationState(authorizationState.get())
            } else {
                lastError.set(null)
                Log.d(TAG, "Password verified OK")
            }
        }
    }

    private fun sendPhoneNumberInternal(phone: String) {
        val request = TdApi.SetAuthenticationPhoneNumber().apply {
            phoneNumber = phone
            settings = null
        }
        client?.send(request) { result ->
            if (result is TdApi.Error) {
                // Unlike code and password errors, a phone error is stored but not handed back to
                // the screen; getStatus reports it while the state is a start-up one.
                lastError.set(result.message)
                Log.e(TAG, "Phone error: ${result.message}")
            } else {
                lastError.set(null)
                Log.d(TAG, "Phone sent OK")
            }
        }
    }

    fun sendPhoneNumber(phone: String) {
        val state = authorizationState.get()
        // A number given in any other state, including null before the first state arrives, waits
        // in pendingPhoneNumber until handleAuthorizationState sees WaitPhoneNumber.
        if (state is TdApi.AuthorizationStateWaitPhoneNumber) {
            Log.d(TAG, "TDLib ready, sending phone now")
            sendPhoneNumberInternal(phone)
        } else {
            Log.d(TAG, "TDLib not ready yet, queuing phone number (state: ${state?.javaClass?.simpleName})")
            pendingPhoneNumber.set(phone)
        }
    }

    fun start() {
        // Repeated calls never create a second client; they only ask for the authorization state
        // again, hand it on as an update and ignore any exception.
        if (client != null) {
            Log.d(TAG, "TDLib client already exists, re-requesting authorization state")
            // Re-request auth state
            try {
                client?.send(TdApi.GetAuthorizationState()) { state ->
                    if (state is TdApi.AuthorizationState) handOnAuthorizationState(state)
                }
            } catch (_: Exception) {}
            return
        }

        val dbDir = context.filesDir.absolutePath + File.separator + TD_DB_DIR
        // The result of mkdirs is ignored; a directory that already exists is fine.
        File(dbDir).mkdirs()

        val handler = TdUpdateHandler(this@TDLibClient)

        try {
            client = Client.create(handler, null, null)
            Log.d(TAG, "TDLib client created, waiting for initialization...")
            // Re-request auth state
            client?.send(TdApi.GetAuthorizationState(), null)
        } catch (e: Throwable) {
            // Throwable also covers Errors, not only exceptions, so any failure while creating the
            // client ends up logged here.
            Log.e(TAG, "Fallo al crear el cliente TDLib", e)
            // Report a parameters-wait state to the update handler instead of crashing
            updateHandler.get()?.let {
                val errUpdate = TdApi.UpdateAuthorizationState().apply {
                    authorizationState = TdApi.AuthorizationStateWaitTdlibParameters()
                }
                it(errUpdate)
            }
        }
    }
}
