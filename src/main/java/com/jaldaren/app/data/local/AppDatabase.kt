package com.jaldaren.app.data.local

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The app's Room database: circuitos, lecturas, reportes_pendientes and sistema_sen. Its
 * implementation is AppDatabase_Impl, which Room finds by name.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun circuitoDao(): CircuitoDao

    abstract fun lecturaDao(): LecturaDao

    abstract fun reporteDao(): ReporteDao

    abstract fun sistemaDao(): SistemaDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "jaldaren.db")
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { instance = it }
            }
    }
}
