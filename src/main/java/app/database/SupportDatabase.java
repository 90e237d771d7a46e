/*
 * Closeable database abstraction. It covers transactions, raw and SupportQuery queries with
 * optional cancellation, SQL execution with or without bind arguments, and compiling a
 * SupportStatement. It also reports status such as path, open state, write-ahead logging and
 * attached databases.
 */
package app.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SupportDatabase extends Closeable {
   void beginTransactionNonExclusive();

   void beginTransaction();

   Cursor rawQuery(String sql);

   String getPath();

   boolean isWriteAheadLoggingEnabled();

   Cursor query(SupportQuery query);

   void execSQL(String sql);

   void endTransaction();

   void setTransactionSuccessful();

   Cursor queryWithSignal(SupportQuery query, CancellationSignal cancellationSignal);

   boolean isOpen();

   List getAttachedDbs();

   boolean inTransaction();

   void execSQLWithArgs(String sql, Object[] bindArgs);

   SupportStatement compileStatement(String sql);
}
