package app.dashboard

import app.data.repository.ResultListener

/** The sync's progress as the dashboard shows it; the repository reports a percentage. */
interface SyncProgressListener : ResultListener {
    fun onSyncProgress(scraped: Int, total: Int, municipality: String)

    override fun onResult(resCode: Int, resMsg: String) = onSyncProgress(resCode, 100, resMsg)
}
