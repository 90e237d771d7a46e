package com.jaldaren.app.data.local;

import flow.FetchTask;

import q5.e_2;

/**
 * Methods taking an e_2 return Object, while FetchTask methods take no e_2.
 */
public interface LecturaDao {

    Object insert(LecturaEntity lectura, e_2 c);

    Object delete(LecturaEntity lectura, e_2 c);

    FetchTask getAll();

    Object getUltimaLectura(e_2 c);

    Object getLecturasDesde(long desde, e_2 c);

    FetchTask countLecturasDesde(long desde);

    FetchTask getLecturasDesdeFlow(long desde);

    Object deleteAll(e_2 c);
}
