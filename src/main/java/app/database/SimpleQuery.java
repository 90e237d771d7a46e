/*
 * SupportQuery that holds raw SQL text and optional positional arguments. The one-argument
 * constructor passes null arguments, and bindTo hands the arguments to i_2.a together with the
 * given program.
 */
package app.database;

import androidx.room.b0_2;

import d1.i_2;

public final class SimpleQuery implements SupportQuery {
   public final String sql;
   public final Object[] bindArgs;

   public SimpleQuery(String query) {
      this(query, null);
   }

   public SimpleQuery(String query, Object[] bindArgs) {
      this.sql = query;
      this.bindArgs = bindArgs;
   }

   @Override
   public final void bindTo(b0_2 program) {
      i_2.a(program, this.bindArgs);
   }

   @Override
   public final String getSql() {
      return this.sql;
   }
}
