/*
 * Declares the storage operations for LecturaEntity records: suspending insert, delete, clear-all,
 * a single-record read and a read bounded by a long value, plus Flow queries that emit lists and
 * counts again as the data changes.
 */
package com.jaldaren.app.data.local;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import java.util.List;

/**
 * Methods taking a Continuation return Object, while the Flow methods take none.
 */
public interface LecturaDao {

    Object insert(LecturaEntity lectura, Continuation<? super Unit> c);

    Object delete(LecturaEntity lectura, Continuation<? super Unit> c);

    Flow<List<LecturaEntity>> getAll();

    Object getUltimaLectura(Continuation<? super LecturaEntity> c);

    Object getLecturasDesde(long desde, Continuation<? super List<LecturaEntity>> c);

    Flow<Integer> countLecturasDesde(long desde);

    Flow<List<LecturaEntity>> getLecturasDesdeFlow(long desde);

    Object deleteAll(Continuation<? super Unit> c);
}
