/*
 * Gives Room access to the reportes table, which works as an outbox. Rows with sincronizado = 0
 * are pending and are read oldest first. A successful send marks a row 1, each failed attempt
 * bumps intentos, and cleanup deletes rows that were sent or are old.
 */
package com.jaldaren.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ReporteDao {

    @Insert
    suspend fun insert(reporte: ReporteEntity): Long

    @Query("SELECT * FROM reportes WHERE sincronizado = 0 ORDER BY timestamp ASC")
    suspend fun getPendientes(): List<ReporteEntity>

    /**
     * Same as getPendientes but capped at five rows by default, so a sync pass sends a bounded
     * batch.
     */
    @Query("SELECT * FROM reportes WHERE sincronizado = 0 ORDER BY timestamp ASC LIMIT :limit")
    suspend fun getPendientesParaSincronizar(limit: Int = 5): List<ReporteEntity>

    @Query("UPDATE reportes SET sincronizado = 1 WHERE id = :id")
    suspend fun marcarSincronizado(id: Long)

    /**
     * The sincronizado guard leaves the counter of already sent rows untouched.
     */
    @Query("UPDATE reportes SET intentos = intentos + 1 WHERE id = :id AND sincronizado = 0")
    suspend fun incrementarIntentos(id: Long)

    @Query("DELETE FROM reportes WHERE sincronizado = 1")
    suspend fun limpiarSincronizados()

    @Query("SELECT * FROM reportes ORDER BY timestamp DESC LIMIT :limit")
    suspend fun getUltimosReportesOnce(limit: Int = 50): List<ReporteEntity>

    /**
     * Not suspend: the Flow emits the count again whenever the table changes.
     */
    @Query("SELECT COUNT(*) FROM reportes WHERE sincronizado = 0")
    fun countPendientes(): Flow<Int>

    @Query("SELECT * FROM reportes WHERE circuito_id = :circuito ORDER BY timestamp DESC LIMIT 1")
    suspend fun getUltimoReporte(circuito: String): ReporteEntity?

    @Query("SELECT COUNT(*) FROM reportes WHERE circuito_id = :circuito AND timestamp > :desde AND tipo_reporte = :tipo")
    suspend fun countReportesRecientes(circuito: String, desde: Long, tipo: String): Int

    /**
     * Deletes by age alone, so pending rows older than cutoff are dropped too.
     */
    @Query("DELETE FROM reportes WHERE timestamp < :cutoff")
    suspend fun limpiarViejos(cutoff: Long)
}
