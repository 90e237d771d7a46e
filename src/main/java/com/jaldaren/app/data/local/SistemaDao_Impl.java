/*
 * Keeps one row of power-system figures (availability, demand, deficit, forecast impact and last
 * update) in `sistema_sen`, with a flow, a one-shot read and a replacing insert. Both reads ask
 * only for id 1, so only an entity stored with id 1 is ever seen. Writing that entity again
 * replaces the row, and the flow then emits the new values. If the row is missing, both reads give
 * null.
 */
package com.jaldaren.app.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import kotlinx.coroutines.flow.Flow;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;

import com.jaldaren.app.util.Checks;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SistemaDao_Impl implements SistemaDao {
  // Database that the insert, the observed read and the one-shot read all run against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SistemaEntity> __insertionAdapterOfSistemaEntity;

  public SistemaDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSistemaEntity = new EntityInsertionAdapter<SistemaEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a second insert with the same id overwrites the existing row instead of
        // failing. Every field is bound as given, including id, so no key is generated here.
        return "INSERT OR REPLACE INTO `sistema_sen` (`id`,`disponibilidadMW`,`demandaMW`,`deficitMW`,`afectacionPronosticadaMW`,`ultimaActualizacion`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final SistemaEntity entity) {
        // Parameter positions 1 to 6 follow the column order of the INSERT. None of the values can
        // be null, so no null branches are needed.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getDisponibilidadMW());
        statement.bindLong(3, entity.getDemandaMW());
        statement.bindLong(4, entity.getDeficitMW());
        statement.bindLong(5, entity.getAfectacionPronosticadaMW());
        statement.bindLong(6, entity.getUltimaActualizacion());
      }
    };
  }

  @Override
  public Object insert(final SistemaEntity sistema, final Continuation<? super Unit> $completion) {
    // Runs the upsert in its own transaction. If insert throws, endTransaction rolls it back and
    // the error reaches the caller.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSistemaEntity.insert(sistema);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<SistemaEntity> get() {
    // Fixed to id 1: the flow ignores any row stored under another id.
    final String _sql = "SELECT * FROM sistema_sen WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow watches `sistema_sen`, so each insert through this class runs the query again and
    // emits the current row, or null if id 1 is missing.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"sistema_sen"}, new Callable<SistemaEntity>() {
      @Override
      public SistemaEntity call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          // Column positions are resolved once per run. A renamed or missing column throws here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDisponibilidadMW = CursorUtil.getColumnIndexOrThrow(_cursor, "disponibilidadMW");
          final int _cursorIndexOfDemandaMW = CursorUtil.getColumnIndexOrThrow(_cursor, "demandaMW");
          final int _cursorIndexOfDeficitMW = CursorUtil.getColumnIndexOrThrow(_cursor, "deficitMW");
          final int _cursorIndexOfAfectacionPronosticadaMW = CursorUtil.getColumnIndexOrThrow(_cursor, "afectacionPronosticadaMW");
          final int _cursorIndexOfUltimaActualizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimaActualizacion");
          final SistemaEntity _result;
          // The id is unique, so at most one row matches and only the first is read.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpDisponibilidadMW;
            _tmpDisponibilidadMW = _cursor.getInt(_cursorIndexOfDisponibilidadMW);
            final int _tmpDemandaMW;
            _tmpDemandaMW = _cursor.getInt(_cursorIndexOfDemandaMW);
            final int _tmpDeficitMW;
            _tmpDeficitMW = _cursor.getInt(_cursorIndexOfDeficitMW);
            final int _tmpAfectacionPronosticadaMW;
            _tmpAfectacionPronosticadaMW = _cursor.getInt(_cursorIndexOfAfectacionPronosticadaMW);
            final long _tmpUltimaActualizacion;
            _tmpUltimaActualizacion = _cursor.getLong(_cursorIndexOfUltimaActualizacion);
            // Constructor arguments follow the same order as the columns bound by the insert.
            _result = new SistemaEntity(_tmpId,_tmpDisponibilidadMW,_tmpDemandaMW,_tmpDeficitMW,_tmpAfectacionPronosticadaMW,_tmpUltimaActualizacion);
          } else {
            // No row with id 1 gives null, for example before the first insert.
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
  public Object getOnce(final Continuation<? super SistemaEntity> $completion) {
    // Same query as get(), but runs once; the query is released in the finally block after the
    // cursor is closed.
    final String _sql = "SELECT * FROM sistema_sen WHERE id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SistemaEntity>() {
      @Override
      public SistemaEntity call() throws Exception {
        final Cursor _cursor = Checks.query(__db, _statement);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDisponibilidadMW = CursorUtil.getColumnIndexOrThrow(_cursor, "disponibilidadMW");
          final int _cursorIndexOfDemandaMW = CursorUtil.getColumnIndexOrThrow(_cursor, "demandaMW");
          final int _cursorIndexOfDeficitMW = CursorUtil.getColumnIndexOrThrow(_cursor, "deficitMW");
          final int _cursorIndexOfAfectacionPronosticadaMW = CursorUtil.getColumnIndexOrThrow(_cursor, "afectacionPronosticadaMW");
          final int _cursorIndexOfUltimaActualizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimaActualizacion");
          final SistemaEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpDisponibilidadMW;
            _tmpDisponibilidadMW = _cursor.getInt(_cursorIndexOfDisponibilidadMW);
            final int _tmpDemandaMW;
            _tmpDemandaMW = _cursor.getInt(_cursorIndexOfDemandaMW);
            final int _tmpDeficitMW;
            _tmpDeficitMW = _cursor.getInt(_cursorIndexOfDeficitMW);
            final int _tmpAfectacionPronosticadaMW;
            _tmpAfectacionPronosticadaMW = _cursor.getInt(_cursorIndexOfAfectacionPronosticadaMW);
            final long _tmpUltimaActualizacion;
            _tmpUltimaActualizacion = _cursor.getLong(_cursorIndexOfUltimaActualizacion);
            _result = new SistemaEntity(_tmpId,_tmpDisponibilidadMW,_tmpDemandaMW,_tmpDeficitMW,_tmpAfectacionPronosticadaMW,_tmpUltimaActualizacion);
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

  // Returns an empty list: no column here needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
