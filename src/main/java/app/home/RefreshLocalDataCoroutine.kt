package app.home

/** Refresca los datos locales. */
internal class RefreshLocalDataCoroutine(private val viewModel: HomeViewModel) {
    internal suspend fun run() {
        // Returns only once the repository's refresh call completes.
        viewModel.repository.refreshLocalData()
    }
}
