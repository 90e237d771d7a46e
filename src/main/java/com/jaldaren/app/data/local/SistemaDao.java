/*
 * Declares the reads and the replacing write for the single system-status row.
 */
package com.jaldaren.app.data.local;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SistemaDao {
    Flow<SistemaEntity> get();

    Object getOnce(Continuation<? super SistemaEntity> $completion);

    Object insert(SistemaEntity entity, Continuation<? super Unit> $completion);
}
