package com.jaldaren.app

import app.data.repository.DataRepository

/** The repository as the Kotlin helpers reach it: `app.getDataRepo()` and `app.repository`. */
fun JaldaRenApp.getDataRepo(): DataRepository = dataRepo

val JaldaRenApp.repository: DataRepository
    get() = dataRepo
