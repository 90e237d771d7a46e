package com.jaldaren.app.data.local;

import flow.FetchTask;

import async.Completion;

/**
 * Access to the sistema_sen row at id 1, streamed or read once.
 */
public interface SistemaDao {
    FetchTask get();

    Object getOnce(Completion $completion);

    Object insert(SistemaEntity entity, Completion $completion);
}
