/*
 * Closeable target that binds double, blob, long, string or null values to positional parameters
 * by index.
 */
package app.database;

import java.io.Closeable;

public interface SupportProgram extends Closeable {
   void bindDouble(int index, double value);

   void bindBlob(int index, byte[] value);

   void bindLong(int index, long value);

   void bindString(int index, String value);

   void bindNull(int index);
}
