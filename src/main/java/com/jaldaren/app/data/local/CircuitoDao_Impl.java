/*
 * Implements CircuitoDao on a Room database for the `circuitos` table. Writes go through an
 * insert-or-replace adapter and a shared delete statement, each wrapped in a transaction and run
 * as suspending calls through CoroutinesRoom.execute. Reads bind their argument into a pooled
 * RoomSQLiteQuery and turn each cursor row, looked up by column name, into a CircuitoEntity or a
 * plain value. One-shot reads release the query after a single run, while Flow reads keep it and
 * re-run it each time Room reports a change to `circuitos`. The database handle and the two
 * statement holders built in the constructor are the only state shared between calls.
 */
package com.jaldaren.app.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import kotlinx.coroutines.flow.Flow;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;

import com.jaldaren.app.util.Checks;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CircuitoDao_Impl implements CircuitoDao {
  // Database every statement, transaction and query here runs against; it is also passed to the
  // adapter and the shared statement so they compile against the same connection.
  private final RoomDatabase __db;

  // Builds the INSERT statement once and binds each entity into it; used by both insert and
  // insertAll, so changes to its SQL affect both.
  private final EntityInsertionAdapter<CircuitoEntity> __insertionAdapterOfCircuitoEntity;

  // Reusable DELETE statement; it is acquired and released around each deleteAll call rather than
  // compiled each time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CircuitoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Column order in the INSERT text fixes the placeholder positions used in bind, so adding or
    // reordering a column means changing both together.
    this.__insertionAdapterOfCircuitoEntity = new EntityInsertionAdapter<CircuitoEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique or primary key
        // replaces it instead of raising a constraint error, so re-inserting the same entity acts
        // as an update.
        return "INSERT OR REPLACE INTO `circuitos` (`id`,`nombre`,`descripcion`,`municipio`,`bloque`,`estadoActual`,`ultimaActualizacion`,`ultimoTipo`,`fuente`,`provincia`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based: position 1 is `id` and position 10 is `provincia`, matching the
      // column list above.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CircuitoEntity entity) {
        // Nullable String fields need an explicit bindNull, since bindString does not accept a
        // null value.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getNombre() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNombre());
        }
        if (entity.getDescripcion() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDescripcion());
        }
        if (entity.getMunicipio() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMunicipio());
        }
        // Positions 5 and 7 come from primitive getters, so they are bound straight with bindLong
        // and cannot be NULL; the int from getBloque widens to long.
        statement.bindLong(5, entity.getBloque());
        if (entity.getEstadoActual() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getEstadoActual());
        }
        statement.bindLong(7, entity.getUltimaActualizacion());
        if (entity.getUltimoTipo() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getUltimoTipo());
        }
        if (entity.getFuente() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFuente());
        }
        if (entity.getProvincia() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getProvincia());
        }
      }
    };
    // Takes no arguments, so the same compiled statement can be reused without rebinding; it
    // removes every row of the table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM circuitos";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction, so either every entity is written or, if any insert
  // throws, none are; an empty list commits a transaction that changes nothing.
  @Override
  public Object insertAll(final List<CircuitoEntity> circuitos,
      final Continuation<? super Unit> $completion) {
    // The true flag asks Room to run the callable in a transaction context; the Object return
    // follows the Kotlin suspend convention of either the result or a suspension marker.
    return CoroutinesRoom.execute(__db, true, () -> {
      CircuitoDao_Impl.this.__db.beginTransaction();
      try {
        __insertionAdapterOfCircuitoEntity.insert(circuitos);
        // Marking success before endTransaction is what makes the work commit; if an exception
        // skips this line, endTransaction rolls everything back.
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        // Runs on both success and failure so the transaction is never left open on the
        // connection.
        __db.endTransaction();
      }
    }, $completion);
  }

  // Same transaction pattern as insertAll but for one entity; a clash on key replaces the stored
  // row.
  @Override
  public Object insert(final CircuitoEntity circuito,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      CircuitoDao_Impl.this.__db.beginTransaction();
      try {
        __insertionAdapterOfCircuitoEntity.insert(circuito);
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    }, $completion);
  }

  // Clears the table inside a transaction; Flow queries on `circuitos` then re-emit, typically as
  // empty lists or null.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> {
      // Acquire hands out the shared compiled statement; it must be given back with release, which
      // the outer finally guarantees.
      final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
      try {
        // Transaction is nested inside the acquire block so that the statement is released even
        // when the transaction itself fails.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      } finally {
        __preparedStmtOfDeleteAll.release(_stmt);
      }
    }, $completion);
  }

  // Returns the distinct non-empty municipio values of one province, sorted ascending, as a
  // one-shot suspending read.
  @Override
  public Object getMunicipiosByProvincia(final String provincia,
      final Continuation<? super List<String>> $completion) {
    // A null provincia binds NULL, and `provincia = NULL` is never true in SQL, so it yields an
    // empty list. Rows whose municipio is NULL are dropped too, since `NULL != ''` is not true.
    // Example: rows (A,'Sur'), (A,''), (A,'Sur'), (A,'Este') give ['Este','Sur'].
    final String _sql = "SELECT DISTINCT municipio FROM circuitos WHERE provincia = ? AND municipio != '' ORDER BY municipio ASC";
    // The second argument is the number of `?` placeholders; it must match the SQL, here one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (provincia == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, provincia);
    }
    // Signal given to CoroutinesRoom.execute so that cancelling the calling coroutine can be tied
    // to this read.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        // Cursor from this call is read and then closed in the finally block below.
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          // Sized from the row count so the list does not regrow while filling.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // Column 0 is the only selected column; the null check is kept even though the WHERE
            // clause filters NULL municipio out.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // One-shot query: the pooled statement goes back to Room right after its single run, so
          // it must not be used again.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Emits the province's rows ordered by municipio then id, and emits again whenever `circuitos`
  // changes; a null provincia matches nothing and gives an empty list.
  @Override
  public Flow<List<CircuitoEntity>> getByProvincia(final String provincia) {
    // Sorting on id as a second key gives a stable order among rows sharing a municipio.
    final String _sql = "SELECT * FROM circuitos WHERE provincia = ? ORDER BY municipio ASC, id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (provincia == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, provincia);
    }
    // The table name array is what Room watches for invalidation; a write to `circuitos` through
    // any DAO method re-runs call and pushes a fresh list to collectors.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"circuitos"}, new Callable<List<CircuitoEntity>>() {
      @Override
      @NonNull
      public List<CircuitoEntity> call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          // Indexes are looked up once per run, by name, before the loop; getColumnIndexOrThrow
          // throws if the schema lacks a column, rather than reading the wrong one.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
          final int _cursorIndexOfDescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
          final int _cursorIndexOfMunicipio = CursorUtil.getColumnIndexOrThrow(_cursor, "municipio");
          final int _cursorIndexOfBloque = CursorUtil.getColumnIndexOrThrow(_cursor, "bloque");
          final int _cursorIndexOfEstadoActual = CursorUtil.getColumnIndexOrThrow(_cursor, "estadoActual");
          final int _cursorIndexOfUltimaActualizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimaActualizacion");
          final int _cursorIndexOfUltimoTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoTipo");
          final int _cursorIndexOfFuente = CursorUtil.getColumnIndexOrThrow(_cursor, "fuente");
          final int _cursorIndexOfProvincia = CursorUtil.getColumnIndexOrThrow(_cursor, "provincia");
          // Empty result sets give an empty list, not null, matching the @NonNull on call.
          final List<CircuitoEntity> _result = new ArrayList<CircuitoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CircuitoEntity _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpNombre;
            if (_cursor.isNull(_cursorIndexOfNombre)) {
              _tmpNombre = null;
            } else {
              _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
            }
            final String _tmpDescripcion;
            if (_cursor.isNull(_cursorIndexOfDescripcion)) {
              _tmpDescripcion = null;
            } else {
              _tmpDescripcion = _cursor.getString(_cursorIndexOfDescripcion);
            }
            final String _tmpMunicipio;
            if (_cursor.isNull(_cursorIndexOfMunicipio)) {
              _tmpMunicipio = null;
            } else {
              _tmpMunicipio = _cursor.getString(_cursorIndexOfMunicipio);
            }
            final int _tmpBloque;
            // `bloque` and `ultimaActualizacion` are read without a null check because the entity
            // takes primitives for them.
            _tmpBloque = _cursor.getInt(_cursorIndexOfBloque);
            final String _tmpEstadoActual;
            if (_cursor.isNull(_cursorIndexOfEstadoActual)) {
              _tmpEstadoActual = null;
            } else {
              _tmpEstadoActual = _cursor.getString(_cursorIndexOfEstadoActual);
            }
            final long _tmpUltimaActualizacion;
            _tmpUltimaActualizacion = _cursor.getLong(_cursorIndexOfUltimaActualizacion);
            final String _tmpUltimoTipo;
            if (_cursor.isNull(_cursorIndexOfUltimoTipo)) {
              _tmpUltimoTipo = null;
            } else {
              _tmpUltimoTipo = _cursor.getString(_cursorIndexOfUltimoTipo);
            }
            final String _tmpFuente;
            if (_cursor.isNull(_cursorIndexOfFuente)) {
              _tmpFuente = null;
            } else {
              _tmpFuente = _cursor.getString(_cursorIndexOfFuente);
            }
            final String _tmpProvincia;
            if (_cursor.isNull(_cursorIndexOfProvincia)) {
              _tmpProvincia = null;
            } else {
              _tmpProvincia = _cursor.getString(_cursorIndexOfProvincia);
            }
            // Constructor arguments follow the entity's field order, which differs from nothing
            // here only because the cursor reads are named; keep this argument order in step with
            // CircuitoEntity's constructor.
            _item = new CircuitoEntity(_tmpId,_tmpNombre,_tmpDescripcion,_tmpMunicipio,_tmpBloque,_tmpEstadoActual,_tmpUltimaActualizacion,_tmpUltimoTipo,_tmpFuente,_tmpProvincia);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Flow re-runs call on each change, so the statement cannot be released after one run; it is
      // released only when this callable object is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the row with the given id, or null when none exists, re-emitting after each change to
  // `circuitos`.
  @Override
  public Flow<CircuitoEntity> getById(final String id) {
    // If several rows shared one id only the first would be used, since call reads just the first
    // cursor row.
    final String _sql = "SELECT * FROM circuitos WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"circuitos"}, new Callable<CircuitoEntity>() {
      @Override
      @Nullable
      public CircuitoEntity call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
          final int _cursorIndexOfDescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
          final int _cursorIndexOfMunicipio = CursorUtil.getColumnIndexOrThrow(_cursor, "municipio");
          final int _cursorIndexOfBloque = CursorUtil.getColumnIndexOrThrow(_cursor, "bloque");
          final int _cursorIndexOfEstadoActual = CursorUtil.getColumnIndexOrThrow(_cursor, "estadoActual");
          final int _cursorIndexOfUltimaActualizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimaActualizacion");
          final int _cursorIndexOfUltimoTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoTipo");
          final int _cursorIndexOfFuente = CursorUtil.getColumnIndexOrThrow(_cursor, "fuente");
          final int _cursorIndexOfProvincia = CursorUtil.getColumnIndexOrThrow(_cursor, "provincia");
          final CircuitoEntity _result;
          // moveToFirst returns false on an empty cursor, which leads to the null result below.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpNombre;
            if (_cursor.isNull(_cursorIndexOfNombre)) {
              _tmpNombre = null;
            } else {
              _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
            }
            final String _tmpDescripcion;
            if (_cursor.isNull(_cursorIndexOfDescripcion)) {
              _tmpDescripcion = null;
            } else {
              _tmpDescripcion = _cursor.getString(_cursorIndexOfDescripcion);
            }
            final String _tmpMunicipio;
            if (_cursor.isNull(_cursorIndexOfMunicipio)) {
              _tmpMunicipio = null;
            } else {
              _tmpMunicipio = _cursor.getString(_cursorIndexOfMunicipio);
            }
            final int _tmpBloque;
            _tmpBloque = _cursor.getInt(_cursorIndexOfBloque);
            final String _tmpEstadoActual;
            if (_cursor.isNull(_cursorIndexOfEstadoActual)) {
              _tmpEstadoActual = null;
            } else {
              _tmpEstadoActual = _cursor.getString(_cursorIndexOfEstadoActual);
            }
            final long _tmpUltimaActualizacion;
            _tmpUltimaActualizacion = _cursor.getLong(_cursorIndexOfUltimaActualizacion);
            final String _tmpUltimoTipo;
            if (_cursor.isNull(_cursorIndexOfUltimoTipo)) {
              _tmpUltimoTipo = null;
            } else {
              _tmpUltimoTipo = _cursor.getString(_cursorIndexOfUltimoTipo);
            }
            final String _tmpFuente;
            if (_cursor.isNull(_cursorIndexOfFuente)) {
              _tmpFuente = null;
            } else {
              _tmpFuente = _cursor.getString(_cursorIndexOfFuente);
            }
            final String _tmpProvincia;
            if (_cursor.isNull(_cursorIndexOfProvincia)) {
              _tmpProvincia = null;
            } else {
              _tmpProvincia = _cursor.getString(_cursorIndexOfProvincia);
            }
            _result = new CircuitoEntity(_tmpId,_tmpNombre,_tmpDescripcion,_tmpMunicipio,_tmpBloque,_tmpEstadoActual,_tmpUltimaActualizacion,_tmpUltimoTipo,_tmpFuente,_tmpProvincia);
          } else {
            // Null is a normal emission here, for example after deleteAll or before the row is
            // inserted, so collectors must handle it.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot counterpart of getById: it suspends, returns the matching row or null, and releases
  // its statement afterwards instead of observing changes.
  @Override
  public Object getByIdOnce(final String id,
      final Continuation<? super CircuitoEntity> $completion) {
    final String _sql = "SELECT * FROM circuitos WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CircuitoEntity>() {
      @Override
      @Nullable
      public CircuitoEntity call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
          final int _cursorIndexOfDescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
          final int _cursorIndexOfMunicipio = CursorUtil.getColumnIndexOrThrow(_cursor, "municipio");
          final int _cursorIndexOfBloque = CursorUtil.getColumnIndexOrThrow(_cursor, "bloque");
          final int _cursorIndexOfEstadoActual = CursorUtil.getColumnIndexOrThrow(_cursor, "estadoActual");
          final int _cursorIndexOfUltimaActualizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimaActualizacion");
          final int _cursorIndexOfUltimoTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoTipo");
          final int _cursorIndexOfFuente = CursorUtil.getColumnIndexOrThrow(_cursor, "fuente");
          final int _cursorIndexOfProvincia = CursorUtil.getColumnIndexOrThrow(_cursor, "provincia");
          final CircuitoEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpNombre;
            if (_cursor.isNull(_cursorIndexOfNombre)) {
              _tmpNombre = null;
            } else {
              _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
            }
            final String _tmpDescripcion;
            if (_cursor.isNull(_cursorIndexOfDescripcion)) {
              _tmpDescripcion = null;
            } else {
              _tmpDescripcion = _cursor.getString(_cursorIndexOfDescripcion);
            }
            final String _tmpMunicipio;
            if (_cursor.isNull(_cursorIndexOfMunicipio)) {
              _tmpMunicipio = null;
            } else {
              _tmpMunicipio = _cursor.getString(_cursorIndexOfMunicipio);
            }
            final int _tmpBloque;
            _tmpBloque = _cursor.getInt(_cursorIndexOfBloque);
            final String _tmpEstadoActual;
            if (_cursor.isNull(_cursorIndexOfEstadoActual)) {
              _tmpEstadoActual = null;
            } else {
              _tmpEstadoActual = _cursor.getString(_cursorIndexOfEstadoActual);
            }
            final long _tmpUltimaActualizacion;
            _tmpUltimaActualizacion = _cursor.getLong(_cursorIndexOfUltimaActualizacion);
            final String _tmpUltimoTipo;
            if (_cursor.isNull(_cursorIndexOfUltimoTipo)) {
              _tmpUltimoTipo = null;
            } else {
              _tmpUltimoTipo = _cursor.getString(_cursorIndexOfUltimoTipo);
            }
            final String _tmpFuente;
            if (_cursor.isNull(_cursorIndexOfFuente)) {
              _tmpFuente = null;
            } else {
              _tmpFuente = _cursor.getString(_cursorIndexOfFuente);
            }
            final String _tmpProvincia;
            if (_cursor.isNull(_cursorIndexOfProvincia)) {
              _tmpProvincia = null;
            } else {
              _tmpProvincia = _cursor.getString(_cursorIndexOfProvincia);
            }
            _result = new CircuitoEntity(_tmpId,_tmpNombre,_tmpDescripcion,_tmpMunicipio,_tmpBloque,_tmpEstadoActual,_tmpUltimaActualizacion,_tmpUltimoTipo,_tmpFuente,_tmpProvincia);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released here, unlike the Flow versions, because this callable runs exactly once.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Emits every row ordered by id, re-emitting after each change to the table.
  @Override
  public Flow<List<CircuitoEntity>> getAll() {
    final String _sql = "SELECT * FROM circuitos ORDER BY id ASC";
    // Zero placeholders, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"circuitos"}, new Callable<List<CircuitoEntity>>() {
      @Override
      @NonNull
      public List<CircuitoEntity> call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
          final int _cursorIndexOfDescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "descripcion");
          final int _cursorIndexOfMunicipio = CursorUtil.getColumnIndexOrThrow(_cursor, "municipio");
          final int _cursorIndexOfBloque = CursorUtil.getColumnIndexOrThrow(_cursor, "bloque");
          final int _cursorIndexOfEstadoActual = CursorUtil.getColumnIndexOrThrow(_cursor, "estadoActual");
          final int _cursorIndexOfUltimaActualizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimaActualizacion");
          final int _cursorIndexOfUltimoTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimoTipo");
          final int _cursorIndexOfFuente = CursorUtil.getColumnIndexOrThrow(_cursor, "fuente");
          final int _cursorIndexOfProvincia = CursorUtil.getColumnIndexOrThrow(_cursor, "provincia");
          final List<CircuitoEntity> _result = new ArrayList<CircuitoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CircuitoEntity _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpNombre;
            if (_cursor.isNull(_cursorIndexOfNombre)) {
              _tmpNombre = null;
            } else {
              _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
            }
            final String _tmpDescripcion;
            if (_cursor.isNull(_cursorIndexOfDescripcion)) {
              _tmpDescripcion = null;
            } else {
              _tmpDescripcion = _cursor.getString(_cursorIndexOfDescripcion);
            }
            final String _tmpMunicipio;
            if (_cursor.isNull(_cursorIndexOfMunicipio)) {
              _tmpMunicipio = null;
            } else {
              _tmpMunicipio = _cursor.getString(_cursorIndexOfMunicipio);
            }
            final int _tmpBloque;
            _tmpBloque = _cursor.getInt(_cursorIndexOfBloque);
            final String _tmpEstadoActual;
            if (_cursor.isNull(_cursorIndexOfEstadoActual)) {
              _tmpEstadoActual = null;
            } else {
              _tmpEstadoActual = _cursor.getString(_cursorIndexOfEstadoActual);
            }
            final long _tmpUltimaActualizacion;
            _tmpUltimaActualizacion = _cursor.getLong(_cursorIndexOfUltimaActualizacion);
            final String _tmpUltimoTipo;
            if (_cursor.isNull(_cursorIndexOfUltimoTipo)) {
              _tmpUltimoTipo = null;
            } else {
              _tmpUltimoTipo = _cursor.getString(_cursorIndexOfUltimoTipo);
            }
            final String _tmpFuente;
            if (_cursor.isNull(_cursorIndexOfFuente)) {
              _tmpFuente = null;
            } else {
              _tmpFuente = _cursor.getString(_cursorIndexOfFuente);
            }
            final String _tmpProvincia;
            if (_cursor.isNull(_cursorIndexOfProvincia)) {
              _tmpProvincia = null;
            } else {
              _tmpProvincia = _cursor.getString(_cursorIndexOfProvincia);
            }
            _item = new CircuitoEntity(_tmpId,_tmpNombre,_tmpDescripcion,_tmpMunicipio,_tmpBloque,_tmpEstadoActual,_tmpUltimaActualizacion,_tmpUltimoTipo,_tmpFuente,_tmpProvincia);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Suspends and returns the number of rows in `circuitos`, read from the first column of the
  // single COUNT(*) row.
  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM circuitos";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          final Integer _result;
          // COUNT(*) yields one row even for an empty table, where the value is 0.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Same as count but limited to one province; a null provincia binds NULL, which matches no row,
  // so the result is 0.
  @Override
  public Object countByProvincia(final String provincia,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM circuitos WHERE provincia = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (provincia == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, provincia);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty because every column maps directly to String, int or long, so no type converter classes
  // are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
