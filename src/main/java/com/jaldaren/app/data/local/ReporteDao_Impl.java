/*
 * Stores report rows in the `reportes_pendientes` table and reads them back through suspend calls
 * and one observable count, so reports can wait locally until they are sent. The constructor
 * prepares one insertion adapter and four reusable update/delete statements. Each write runs
 * through CoroutinesRoom.execute inside its own transaction that commits only if the statement
 * finishes. Each read binds a RoomSQLiteQuery, walks the cursor into ReporteEntity objects and
 * releases the query in a finally block. The `sincronizado` flag and the `intentos` counter carry
 * each row from pending, through retries, to synced and then deleted.
 */
package com.jaldaren.app.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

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
public final class ReporteDao_Impl implements ReporteDao {
  // Database that every statement, query and transaction in this class runs against.
  private final RoomDatabase __db;

  // Writes one ReporteEntity per insert call, using the SQL and binding defined in the
  // constructor.
  private final EntityInsertionAdapter<ReporteEntity> __insertionAdapterOfReporteEntity;

  // The update and delete statements are shared objects: a caller must acquire one, bind it and
  // release it. Every method below releases its statement in a finally block so the next call can
  // reuse it.
  private final SharedSQLiteStatement __preparedStmtOfMarcarSincronizado;

  private final SharedSQLiteStatement __preparedStmtOfIncrementarIntentos;

  private final SharedSQLiteStatement __preparedStmtOfLimpiarSincronizados;

  private final SharedSQLiteStatement __preparedStmtOfLimpiarViejos;

  public ReporteDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReporteEntity = new EntityInsertionAdapter<ReporteEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entity with id 0 is stored without an
        // explicit id and the database picks one; any other id is written as given. OR ABORT makes
        // a clash with an existing id throw instead of overwriting the row.
        return "INSERT OR ABORT INTO `reportes_pendientes` (`id`,`circuito`,`estado`,`timestamp`,`latitud`,`longitud`,`sincronizado`,`intentos`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ReporteEntity entity) {
        // Parameter positions 1 to 8 must stay in the same order as the column list in the INSERT
        // above.
        statement.bindLong(1, entity.getId());
        // Null strings are bound as SQL NULL, because bindString cannot take null.
        if (entity.getCircuito() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCircuito());
        }
        if (entity.getEstado() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getEstado());
        }
        statement.bindLong(4, entity.getTimestamp());
        // Latitude and longitude are boxed Doubles, so a missing position is stored as NULL rather
        // than 0.0.
        if (entity.getLatitud() == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.getLatitud());
        }
        if (entity.getLongitud() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.getLongitud());
        }
        // The boolean is stored as 1 or 0. The readers below turn any non-zero value back into
        // true.
        final int _tmp = entity.getSincronizado() ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.getIntentos());
      }
    };
    this.__preparedStmtOfMarcarSincronizado = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matching no row is not an error: the update changes zero rows and the call still
        // completes normally.
        final String _query = "UPDATE reportes_pendientes SET sincronizado = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementarIntentos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The increment happens inside SQL, so no read-then-write gap exists. For example, a row
        // with intentos 2 becomes 3, which drops it out of getPendientesParaSincronizar(3).
        final String _query = "UPDATE reportes_pendientes SET intentos = intentos + 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfLimpiarSincronizados = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every synced row whatever its age. Unsynced rows stay.
        final String _query = "DELETE FROM reportes_pendientes WHERE sincronizado = 1";
        return _query;
      }
    };
    this.__preparedStmtOfLimpiarViejos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The cutoff is strict and applies only to synced rows. With cutoff 1000, a synced row at
        // 999 is deleted, while a synced row at 1000 and an unsynced row at 999 both stay.
        final String _query = "DELETE FROM reportes_pendientes WHERE timestamp < ? AND sincronizado = 1";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final ReporteEntity reporte, final Continuation<? super Long> $completion) {
    // The true flag runs the callable on the executor's transaction path. The result reaches the
    // caller through $completion.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the id of the new row. If the insert throws, setTransactionSuccessful is
          // skipped and endTransaction rolls the insert back.
          final Long _result = __insertionAdapterOfReporteEntity.insertAndReturnId(reporte);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object marcarSincronizado(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the outer try, and the outer finally releases it even
        // when the update or the transaction fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarcarSincronizado.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // The count of affected rows is ignored, so callers cannot tell whether the id
            // existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarcarSincronizado.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object incrementarIntentos(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementarIntentos.acquire();
        int _argIndex = 1;
        // Binds the report id to the only placeholder before the transaction opens.
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfIncrementarIntentos.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object limpiarSincronizados(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // This statement has no parameters, so it is executed as acquired.
        final SupportSQLiteStatement _stmt = __preparedStmtOfLimpiarSincronizados.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfLimpiarSincronizados.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object limpiarViejos(final long cutoff, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfLimpiarViejos.acquire();
        int _argIndex = 1;
        // The cutoff is compared in the same units as the stored timestamp column.
        _stmt.bindLong(_argIndex, cutoff);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfLimpiarViejos.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<Integer> countPendientes() {
    // Counts only the rows still waiting to be sent.
    final String _sql = "SELECT COUNT(*) FROM reportes_pendientes WHERE sincronizado = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow watches `reportes_pendientes`, so each insert, update or delete in this class makes
    // it run the query again and emit a fresh count. The false flag means the query does not run
    // inside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"reportes_pendientes"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          final Integer _result;
          // COUNT(*) returns exactly one row, so the first row holds the count.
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

      // The query is shared by every emission, so it is only released once this callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object countReportesRecientes(final String circuito, final long desde, final String estado,
      final Continuation<? super Integer> $completion) {
    // Counts unsynced rows that match both the circuit and the state and are newer than `desde`.
    // With desde 500, a row at 500 is not counted and a row at 501 is.
    final String _sql = "SELECT COUNT(*) FROM reportes_pendientes WHERE sincronizado = 0 AND circuito = ? AND timestamp > ? AND estado = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Binding null produces `circuito = NULL`, which matches no row in SQL, so a null circuit or
    // state gives a count of 0.
    if (circuito == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, circuito);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, desde);
    _argIndex = 3;
    if (estado == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, estado);
    }
    // Handed to the executor together with the callable, so cancelling the coroutine can reach the
    // query.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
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
          // The query is released only after the cursor is closed, and then only once, because
          // this read runs a single time.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getPendientesParaSincronizar(final int maxIntentos,
      final Continuation<? super List<ReporteEntity>> $completion) {
    // Returns unsynced rows whose attempts are below the limit, oldest first. With maxIntentos 3,
    // rows with 0, 1 or 2 attempts come back. A limit of 0 or less returns an empty list.
    final String _sql = "SELECT * FROM reportes_pendientes WHERE sincronizado = 0 AND intentos < ? ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, maxIntentos);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ReporteEntity>>() {
      @Override
      public List<ReporteEntity> call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          // Column positions are looked up once per query instead of once per row. A missing
          // column throws, so the table and the entity must agree.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCircuito = CursorUtil.getColumnIndexOrThrow(_cursor, "circuito");
          final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfLatitud = CursorUtil.getColumnIndexOrThrow(_cursor, "latitud");
          final int _cursorIndexOfLongitud = CursorUtil.getColumnIndexOrThrow(_cursor, "longitud");
          final int _cursorIndexOfSincronizado = CursorUtil.getColumnIndexOrThrow(_cursor, "sincronizado");
          final int _cursorIndexOfIntentos = CursorUtil.getColumnIndexOrThrow(_cursor, "intentos");
          // The list is sized to the cursor's row count, so an empty result gives an empty list,
          // not null.
          final List<ReporteEntity> _result = new ArrayList<ReporteEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ReporteEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCircuito;
            // Columns that allow nulls are checked with isNull first, so a NULL reads back as null
            // and not as an empty string or 0.
            if (_cursor.isNull(_cursorIndexOfCircuito)) {
              _tmpCircuito = null;
            } else {
              _tmpCircuito = _cursor.getString(_cursorIndexOfCircuito);
            }
            final String _tmpEstado;
            if (_cursor.isNull(_cursorIndexOfEstado)) {
              _tmpEstado = null;
            } else {
              _tmpEstado = _cursor.getString(_cursorIndexOfEstado);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final Double _tmpLatitud;
            if (_cursor.isNull(_cursorIndexOfLatitud)) {
              _tmpLatitud = null;
            } else {
              _tmpLatitud = _cursor.getDouble(_cursorIndexOfLatitud);
            }
            final Double _tmpLongitud;
            if (_cursor.isNull(_cursorIndexOfLongitud)) {
              _tmpLongitud = null;
            } else {
              _tmpLongitud = _cursor.getDouble(_cursorIndexOfLongitud);
            }
            final boolean _tmpSincronizado;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSincronizado);
            // Reverses the 1/0 encoding that bind() uses for the flag.
            _tmpSincronizado = _tmp != 0;
            final int _tmpIntentos;
            _tmpIntentos = _cursor.getInt(_cursorIndexOfIntentos);
            // The constructor takes the columns in the same order as the INSERT column list.
            _item = new ReporteEntity(_tmpId,_tmpCircuito,_tmpEstado,_tmpTimestamp,_tmpLatitud,_tmpLongitud,_tmpSincronizado,_tmpIntentos);
            _result.add(_item);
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
  public Object getPendientes(final Continuation<? super List<ReporteEntity>> $completion) {
    // Same as getPendientesParaSincronizar but with no limit on attempts, so rows that have used
    // up their retries are still returned.
    final String _sql = "SELECT * FROM reportes_pendientes WHERE sincronizado = 0 ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ReporteEntity>>() {
      @Override
      public List<ReporteEntity> call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCircuito = CursorUtil.getColumnIndexOrThrow(_cursor, "circuito");
          final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfLatitud = CursorUtil.getColumnIndexOrThrow(_cursor, "latitud");
          final int _cursorIndexOfLongitud = CursorUtil.getColumnIndexOrThrow(_cursor, "longitud");
          final int _cursorIndexOfSincronizado = CursorUtil.getColumnIndexOrThrow(_cursor, "sincronizado");
          final int _cursorIndexOfIntentos = CursorUtil.getColumnIndexOrThrow(_cursor, "intentos");
          final List<ReporteEntity> _result = new ArrayList<ReporteEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ReporteEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCircuito;
            if (_cursor.isNull(_cursorIndexOfCircuito)) {
              _tmpCircuito = null;
            } else {
              _tmpCircuito = _cursor.getString(_cursorIndexOfCircuito);
            }
            final String _tmpEstado;
            if (_cursor.isNull(_cursorIndexOfEstado)) {
              _tmpEstado = null;
            } else {
              _tmpEstado = _cursor.getString(_cursorIndexOfEstado);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final Double _tmpLatitud;
            if (_cursor.isNull(_cursorIndexOfLatitud)) {
              _tmpLatitud = null;
            } else {
              _tmpLatitud = _cursor.getDouble(_cursorIndexOfLatitud);
            }
            final Double _tmpLongitud;
            if (_cursor.isNull(_cursorIndexOfLongitud)) {
              _tmpLongitud = null;
            } else {
              _tmpLongitud = _cursor.getDouble(_cursorIndexOfLongitud);
            }
            final boolean _tmpSincronizado;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSincronizado);
            _tmpSincronizado = _tmp != 0;
            final int _tmpIntentos;
            _tmpIntentos = _cursor.getInt(_cursorIndexOfIntentos);
            _item = new ReporteEntity(_tmpId,_tmpCircuito,_tmpEstado,_tmpTimestamp,_tmpLatitud,_tmpLongitud,_tmpSincronizado,_tmpIntentos);
            _result.add(_item);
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
  public Object getUltimosReportesOnce(final int limit,
      final Continuation<? super List<ReporteEntity>> $completion) {
    // Newest first, synced or not. In SQLite a limit of 0 returns nothing and a negative limit
    // means no limit.
    final String _sql = "SELECT * FROM reportes_pendientes ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ReporteEntity>>() {
      @Override
      public List<ReporteEntity> call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCircuito = CursorUtil.getColumnIndexOrThrow(_cursor, "circuito");
          final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfLatitud = CursorUtil.getColumnIndexOrThrow(_cursor, "latitud");
          final int _cursorIndexOfLongitud = CursorUtil.getColumnIndexOrThrow(_cursor, "longitud");
          final int _cursorIndexOfSincronizado = CursorUtil.getColumnIndexOrThrow(_cursor, "sincronizado");
          final int _cursorIndexOfIntentos = CursorUtil.getColumnIndexOrThrow(_cursor, "intentos");
          final List<ReporteEntity> _result = new ArrayList<ReporteEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ReporteEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCircuito;
            if (_cursor.isNull(_cursorIndexOfCircuito)) {
              _tmpCircuito = null;
            } else {
              _tmpCircuito = _cursor.getString(_cursorIndexOfCircuito);
            }
            final String _tmpEstado;
            if (_cursor.isNull(_cursorIndexOfEstado)) {
              _tmpEstado = null;
            } else {
              _tmpEstado = _cursor.getString(_cursorIndexOfEstado);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final Double _tmpLatitud;
            if (_cursor.isNull(_cursorIndexOfLatitud)) {
              _tmpLatitud = null;
            } else {
              _tmpLatitud = _cursor.getDouble(_cursorIndexOfLatitud);
            }
            final Double _tmpLongitud;
            if (_cursor.isNull(_cursorIndexOfLongitud)) {
              _tmpLongitud = null;
            } else {
              _tmpLongitud = _cursor.getDouble(_cursorIndexOfLongitud);
            }
            final boolean _tmpSincronizado;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSincronizado);
            _tmpSincronizado = _tmp != 0;
            final int _tmpIntentos;
            _tmpIntentos = _cursor.getInt(_cursorIndexOfIntentos);
            _item = new ReporteEntity(_tmpId,_tmpCircuito,_tmpEstado,_tmpTimestamp,_tmpLatitud,_tmpLongitud,_tmpSincronizado,_tmpIntentos);
            _result.add(_item);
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
  public Object getUltimoReporte(final String circuito,
      final Continuation<? super ReporteEntity> $completion) {
    // Picks the single newest row for the circuit. If no row matches, including when circuito is
    // null, the result is null.
    final String _sql = "SELECT * FROM reportes_pendientes WHERE circuito = ? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (circuito == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, circuito);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ReporteEntity>() {
      @Override
      public ReporteEntity call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCircuito = CursorUtil.getColumnIndexOrThrow(_cursor, "circuito");
          final int _cursorIndexOfEstado = CursorUtil.getColumnIndexOrThrow(_cursor, "estado");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfLatitud = CursorUtil.getColumnIndexOrThrow(_cursor, "latitud");
          final int _cursorIndexOfLongitud = CursorUtil.getColumnIndexOrThrow(_cursor, "longitud");
          final int _cursorIndexOfSincronizado = CursorUtil.getColumnIndexOrThrow(_cursor, "sincronizado");
          final int _cursorIndexOfIntentos = CursorUtil.getColumnIndexOrThrow(_cursor, "intentos");
          final ReporteEntity _result;
          // Only the first row is read. With no row, the method returns null instead of throwing.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCircuito;
            if (_cursor.isNull(_cursorIndexOfCircuito)) {
              _tmpCircuito = null;
            } else {
              _tmpCircuito = _cursor.getString(_cursorIndexOfCircuito);
            }
            final String _tmpEstado;
            if (_cursor.isNull(_cursorIndexOfEstado)) {
              _tmpEstado = null;
            } else {
              _tmpEstado = _cursor.getString(_cursorIndexOfEstado);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final Double _tmpLatitud;
            if (_cursor.isNull(_cursorIndexOfLatitud)) {
              _tmpLatitud = null;
            } else {
              _tmpLatitud = _cursor.getDouble(_cursorIndexOfLatitud);
            }
            final Double _tmpLongitud;
            if (_cursor.isNull(_cursorIndexOfLongitud)) {
              _tmpLongitud = null;
            } else {
              _tmpLongitud = _cursor.getDouble(_cursorIndexOfLongitud);
            }
            final boolean _tmpSincronizado;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSincronizado);
            _tmpSincronizado = _tmp != 0;
            final int _tmpIntentos;
            _tmpIntentos = _cursor.getInt(_cursorIndexOfIntentos);
            _result = new ReporteEntity(_tmpId,_tmpCircuito,_tmpEstado,_tmpTimestamp,_tmpLatitud,_tmpLongitud,_tmpSincronizado,_tmpIntentos);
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

  // Returns an empty list: no column in this table needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
