/*
 * Pairs SQL text with a way to bind its arguments onto a program.
 */
package app.database;

import androidx.room.b0_2;

public interface SupportQuery {
   String getSql();

   void bindTo(b0_2 program);
}
