/*
 * Immutable bundle of what opening a database needs: the context, the database name, the factory
 * for the open helper, and flags for multi-instance use and destructive migration, all fixed at
 * construction.
 */
package app.database;

import android.content.Context;

public final class DatabaseConfig {
   public final Context context;
   public final String name;
   public final c4.c_2 openHelperFactory;
   public final boolean multiInstance;
   public final boolean allowDestructiveMigration;

   public DatabaseConfig(Context context, String name, c4.c_2 openHelperFactory, boolean multiInstance, boolean allowDestructiveMigration) {
      this.context = context;
      this.name = name;
      this.openHelperFactory = openHelperFactory;
      this.multiInstance = multiInstance;
      this.allowDestructiveMigration = allowDestructiveMigration;
   }
}
