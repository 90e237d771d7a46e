/*
 * Stores, removes and reads rows of the `lecturas` table through a Room database, mapping each row
 * to a LecturaEntity with the columns id, fecha, lectura, costoPorKwh and notas. Writes run as
 * suspending calls inside a transaction. One-shot reads run as suspending calls and free their
 * query when done. The Flow reads re-run their query whenever Room reports a change to `lecturas`,
 * so they emit a fresh list or count after every insert, delete or deleteAll made through this
 * database. The adapters and the shared delete statement are built once in the constructor and
 * reused by every call.
 */
package com.jaldaren.app.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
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
public final class LecturaDao_Impl implements LecturaDao {
  // Database that owns every statement below; all calls run against it and use its transactions.
  private final RoomDatabase __db;

  // Built once and reused for every insert, so the SQL string is compiled only when first needed
  // rather than on each call.
  private final EntityInsertionAdapter<LecturaEntity> __insertionAdapterOfLecturaEntity;

  private final EntityDeletionOrUpdateAdapter<LecturaEntity> __deletionAdapterOfLecturaEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // The anonymous adapters are created inside the constructor and capture the enclosing instance,
  // which is why the warning about `this` escaping is suppressed.
  @SuppressWarnings("this-escape")
  public LecturaDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLecturaEntity = new EntityInsertionAdapter<LecturaEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so a new entity with id 0 lets the database assign
        // the key, while a nonzero id is stored as given; with OR REPLACE, a row that clashes on a
        // unique key such as an existing id is replaced instead of raising an error.
        return "INSERT OR REPLACE INTO `lecturas` (`id`,`fecha`,`lectura`,`costoPorKwh`,`notas`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LecturaEntity entity) {
        // Placeholders are 1-based and follow the column order in the query above; keep the two in
        // step when adding a column.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getFecha());
        statement.bindDouble(3, entity.getLectura());
        statement.bindDouble(4, entity.getCostoPorKwh());
        // notas is the only nullable column here, so it needs an explicit bindNull; the primitive
        // fields are bound directly.
        if (entity.getNotas() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getNotas());
        }
      }
    };
    this.__deletionAdapterOfLecturaEntity = new EntityDeletionOrUpdateAdapter<LecturaEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id takes part in matching, so the other fields of the entity passed in are
        // ignored; an id with no row deletes nothing and raises no error.
        return "DELETE FROM `lecturas` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LecturaEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // One pooled statement shared by all deleteAll calls; acquire and release must pair up so it
    // returns to the pool.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM lecturas";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final LecturaEntity lectura, final Continuation<? super Unit> $completion) {
    // The `true` flag asks Room to run the callable as a write transaction, off the caller's
    // thread, and resume the coroutine with Unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLecturaEntity.insert(lectura);
          // Without this mark, endTransaction in the finally block rolls the insert back; an
          // exception from insert skips it, so a failed insert leaves the table unchanged.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final LecturaEntity lectura, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity's id into the DELETE and runs it inside the transaction opened
          // just above.
          __deletionAdapterOfLecturaEntity.handle(lectura);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction begins and released in the outer
        // finally, so it goes back to the pool even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // Removes every row at once; observers of `lecturas` are notified after the
            // transaction ends, so open flows then emit an empty list or a zero count.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<LecturaEntity>> getAll() {
    // Newest fecha first; rows that share a fecha come back in whatever order the database returns
    // them.
    final String _sql = "SELECT * FROM lecturas ORDER BY fecha DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlow runs the callable once on collection and again each time `lecturas` is
    // invalidated, so the same acquired statement serves many runs and is not released after each
    // one.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"lecturas"}, new Callable<List<LecturaEntity>>() {
      @Override
      @Nullable
      public List<LecturaEntity> call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          // Column positions are looked up by name once per run, before the row loop; a missing
          // column throws instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
          final int _cursorIndexOfLectura = CursorUtil.getColumnIndexOrThrow(_cursor, "lectura");
          final int _cursorIndexOfCostoPorKwh = CursorUtil.getColumnIndexOrThrow(_cursor, "costoPorKwh");
          final int _cursorIndexOfNotas = CursorUtil.getColumnIndexOrThrow(_cursor, "notas");
          // getCount presizes the list; an empty table gives an empty list, never null.
          final List<LecturaEntity> _result = new ArrayList<LecturaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LecturaEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFecha;
            _tmpFecha = _cursor.getLong(_cursorIndexOfFecha);
            final double _tmpLectura;
            _tmpLectura = _cursor.getDouble(_cursorIndexOfLectura);
            final double _tmpCostoPorKwh;
            _tmpCostoPorKwh = _cursor.getDouble(_cursorIndexOfCostoPorKwh);
            final String _tmpNotas;
            if (_cursor.isNull(_cursorIndexOfNotas)) {
              _tmpNotas = null;
            } else {
              _tmpNotas = _cursor.getString(_cursorIndexOfNotas);
            }
            _item = new LecturaEntity(_tmpId,_tmpFecha,_tmpLectura,_tmpCostoPorKwh,_tmpNotas);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is freed only when the callable itself is garbage collected, because the
      // flow may still need to re-run the query until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getLecturasDesde(final long desde,
      final Continuation<? super List<LecturaEntity>> $completion) {
    // Example: with desde = 1000, a row with fecha 1000 or 1500 is returned and one with fecha 999
    // is left out, newest first.
    final String _sql = "SELECT * FROM lecturas WHERE fecha >= ? ORDER BY fecha DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, desde);
    // The signal lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LecturaEntity>>() {
      @Override
      @NonNull
      public List<LecturaEntity> call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
          final int _cursorIndexOfLectura = CursorUtil.getColumnIndexOrThrow(_cursor, "lectura");
          final int _cursorIndexOfCostoPorKwh = CursorUtil.getColumnIndexOrThrow(_cursor, "costoPorKwh");
          final int _cursorIndexOfNotas = CursorUtil.getColumnIndexOrThrow(_cursor, "notas");
          final List<LecturaEntity> _result = new ArrayList<LecturaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LecturaEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFecha;
            _tmpFecha = _cursor.getLong(_cursorIndexOfFecha);
            final double _tmpLectura;
            _tmpLectura = _cursor.getDouble(_cursorIndexOfLectura);
            final double _tmpCostoPorKwh;
            _tmpCostoPorKwh = _cursor.getDouble(_cursorIndexOfCostoPorKwh);
            final String _tmpNotas;
            if (_cursor.isNull(_cursorIndexOfNotas)) {
              _tmpNotas = null;
            } else {
              _tmpNotas = _cursor.getString(_cursorIndexOfNotas);
            }
            _item = new LecturaEntity(_tmpId,_tmpFecha,_tmpLectura,_tmpCostoPorKwh,_tmpNotas);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the Flow readers, this query runs just once, so the pooled statement is
          // released together with the cursor.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Same filter and order as getLecturasDesde, but re-emits whenever `lecturas` changes; the bound
  // desde stays fixed for the life of the flow.
  @Override
  public Flow<List<LecturaEntity>> getLecturasDesdeFlow(final long desde) {
    final String _sql = "SELECT * FROM lecturas WHERE fecha >= ? ORDER BY fecha DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, desde);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"lecturas"}, new Callable<List<LecturaEntity>>() {
      @Override
      @Nullable
      public List<LecturaEntity> call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
          final int _cursorIndexOfLectura = CursorUtil.getColumnIndexOrThrow(_cursor, "lectura");
          final int _cursorIndexOfCostoPorKwh = CursorUtil.getColumnIndexOrThrow(_cursor, "costoPorKwh");
          final int _cursorIndexOfNotas = CursorUtil.getColumnIndexOrThrow(_cursor, "notas");
          final List<LecturaEntity> _result = new ArrayList<LecturaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LecturaEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFecha;
            _tmpFecha = _cursor.getLong(_cursorIndexOfFecha);
            final double _tmpLectura;
            _tmpLectura = _cursor.getDouble(_cursorIndexOfLectura);
            final double _tmpCostoPorKwh;
            _tmpCostoPorKwh = _cursor.getDouble(_cursorIndexOfCostoPorKwh);
            final String _tmpNotas;
            if (_cursor.isNull(_cursorIndexOfNotas)) {
              _tmpNotas = null;
            } else {
              _tmpNotas = _cursor.getString(_cursorIndexOfNotas);
            }
            _item = new LecturaEntity(_tmpId,_tmpFecha,_tmpLectura,_tmpCostoPorKwh,_tmpNotas);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getUltimaLectura(final Continuation<? super LecturaEntity> $completion) {
    // LIMIT 1 with descending fecha picks the row with the largest fecha; if several rows share
    // it, which one comes back is not fixed by this query.
    final String _sql = "SELECT * FROM lecturas ORDER BY fecha DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LecturaEntity>() {
      @Override
      @Nullable
      public LecturaEntity call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fecha");
          final int _cursorIndexOfLectura = CursorUtil.getColumnIndexOrThrow(_cursor, "lectura");
          final int _cursorIndexOfCostoPorKwh = CursorUtil.getColumnIndexOrThrow(_cursor, "costoPorKwh");
          final int _cursorIndexOfNotas = CursorUtil.getColumnIndexOrThrow(_cursor, "notas");
          final LecturaEntity _result;
          // moveToFirst is false on an empty table, so the result is null rather than an
          // exception.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFecha;
            _tmpFecha = _cursor.getLong(_cursorIndexOfFecha);
            final double _tmpLectura;
            _tmpLectura = _cursor.getDouble(_cursorIndexOfLectura);
            final double _tmpCostoPorKwh;
            _tmpCostoPorKwh = _cursor.getDouble(_cursorIndexOfCostoPorKwh);
            final String _tmpNotas;
            if (_cursor.isNull(_cursorIndexOfNotas)) {
              _tmpNotas = null;
            } else {
              _tmpNotas = _cursor.getString(_cursorIndexOfNotas);
            }
            _result = new LecturaEntity(_tmpId,_tmpFecha,_tmpLectura,_tmpCostoPorKwh,_tmpNotas);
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

  @Override
  public Flow<Integer> countLecturasDesde(final long desde) {
    // Counts rows with fecha at or after desde; e.g. rows with fecha 500, 1000 and 2000 and desde
    // 1000 give a count of 2.
    final String _sql = "SELECT COUNT(*) FROM lecturas WHERE fecha >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, desde);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"lecturas"}, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          final Integer _result;
          // The count is read from column 0 of the first row; a missing row or a NULL value yields
          // null instead of 0.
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
        }
      }

      // Released on garbage collection for the same reason as in getAll: the flow re-runs this
      // statement after each change to `lecturas`.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because every column shown here maps to a long, double or String that
  // Room binds directly, with no type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
