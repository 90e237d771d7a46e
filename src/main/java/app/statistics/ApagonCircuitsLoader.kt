package app.statistics

import com.jaldaren.app.JaldaRenApp

/** Loads the official circuit list from the app's data repository. */
suspend fun JaldaRenApp.loadCampaignCircuits() = dataRepo.getAllCircuits()
