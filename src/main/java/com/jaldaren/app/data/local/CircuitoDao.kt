/*
 * Declares the queries on circuitos. Suspend calls return one result per call, while each Flow
 * emits again whenever Room sees the table change.
 */
package com.jaldaren.app.data.local

import kotlinx.coroutines.flow.Flow

/**
 * Access to the circuitos table; the SQL lives in CircuitoDao_Impl.
 */
interface CircuitoDao {
    suspend fun insertAll(circuitos: List<CircuitoEntity>)

    suspend fun insert(circuito: CircuitoEntity)

    suspend fun deleteAll()

    suspend fun getMunicipiosByProvincia(provincia: String): List<String>

    fun getByProvincia(provincia: String): Flow<List<CircuitoEntity>>

    fun getById(id: String): Flow<CircuitoEntity?>

    /**
     * Unlike getById, this returns a single snapshot, or null when no row has that id.
     */
    suspend fun getByIdOnce(id: String): CircuitoEntity?

    fun getAll(): Flow<List<CircuitoEntity>>

    suspend fun count(): Int?

    suspend fun countByProvincia(provincia: String): Int?
}
