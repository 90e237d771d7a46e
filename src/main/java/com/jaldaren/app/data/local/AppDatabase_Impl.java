/*
 * Backs AppDatabase with four SQLite tables and DAOs that are built lazily. Room calls
 * createOpenHelper to get the open helper. Its delegate creates the tables in a new file at schema
 * version 1 and drops them for a destructive migration. On open, it keeps the database handle and
 * starts invalidation tracking over the four tables named in createInvalidationTracker. Each DAO
 * getter builds its Impl on the first call and returns that same instance afterwards.
 * clearAllTables empties every table in one transaction, then checkpoints and vacuums the file.
 */
package com.jaldaren.app.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of AppDatabase, written in the form room-compiler gives it: the tables are
 * those the DAO implementations read and write, with columns typed and nullable as the entities
 * declare them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Written into room_master_table when the tables are created, and passed to RoomOpenHelper as
  // both the identity hash and the legacy hash. Room compares it with the stored row on open.
  private static final String IDENTITY_HASH = "6f1c2a9e0b7d4c3f8e5a1b2c3d4e5f60";

  // Volatile, so the unlocked null check in circuitoDao sees a reference another thread has fully
  // set. The other three DAO fields work the same way.
  private volatile CircuitoDao _circuitoDao;

  private volatile LecturaDao _lecturaDao;

  private volatile ReporteDao _reporteDao;

  private volatile SistemaDao _sistemaDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) gives schema version 1. A file at another version needs a migration, and with
    // none given, AppDatabase's fallbackToDestructiveMigration leads to dropAllTables and then
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `circuitos` (`id` TEXT NOT NULL, `nombre` TEXT NOT NULL, `descripcion` TEXT NOT NULL, `municipio` TEXT NOT NULL, `bloque` INTEGER NOT NULL, `estadoActual` TEXT NOT NULL, `ultimaActualizacion` INTEGER NOT NULL, `ultimoTipo` TEXT NOT NULL, `fuente` TEXT NOT NULL, `provincia` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // lecturas and reportes_pendientes number their rows with AUTOINCREMENT, so ids of deleted
        // rows are not reused. circuitos and sistema_sen take their keys from the caller.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lecturas` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fecha` INTEGER NOT NULL, `lectura` REAL NOT NULL, `costoPorKwh` REAL NOT NULL, `notas` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reportes_pendientes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `circuito` TEXT NOT NULL, `estado` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `latitud` REAL, `longitud` REAL, `sincronizado` INTEGER NOT NULL, `intentos` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sistema_sen` (`id` INTEGER NOT NULL, `disponibilidadMW` INTEGER NOT NULL, `demandaMW` INTEGER NOT NULL, `deficitMW` INTEGER NOT NULL, `afectacionPronosticadaMW` INTEGER NOT NULL, `ultimaActualizacion` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room keeps its identity in a single row with id 42. INSERT OR REPLACE overwrites that
        // row each time instead of adding a second one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `circuitos`");
        _db.execSQL("DROP TABLE IF EXISTS `lecturas`");
        _db.execSQL("DROP TABLE IF EXISTS `reportes_pendientes`");
        _db.execSQL("DROP TABLE IF EXISTS `sistema_sen`");
        // mCallbacks may be null, so the loop is guarded. onCreate and onOpen use the same guard.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored first, because the invalidation tracker and the callbacks below
        // both work on this open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps stay empty and the tracker watches
    // just the four named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "circuitos", "lecturas", "reportes_pendientes", "sistema_sen");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Either all four DELETEs commit or none does, because setTransactionSuccessful is reached
      // only when every statement has run.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `circuitos`");
      _db.execSQL("DELETE FROM `lecturas`");
      _db.execSQL("DELETE FROM `reportes_pendientes`");
      _db.execSQL("DELETE FROM `sistema_sen`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves pending changes into the main file before VACUUM shrinks it.
      // The cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped while an outer transaction is still
      // open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CircuitoDao.class, CircuitoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LecturaDao.class, LecturaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReporteDao.class, ReporteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SistemaDao.class, SistemaDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Double-checked lazy creation. The fast path skips the lock once the field is set, and the
  // second check inside synchronized stops two threads from each building a CircuitoDao_Impl.
  // lecturaDao, reporteDao and sistemaDao follow the same pattern.
  @Override
  public CircuitoDao circuitoDao() {
    if (_circuitoDao != null) {
      return _circuitoDao;
    }
    synchronized (this) {
      if (_circuitoDao == null) {
        _circuitoDao = new CircuitoDao_Impl(this);
      }
      return _circuitoDao;
    }
  }

  @Override
  public LecturaDao lecturaDao() {
    if (_lecturaDao != null) {
      return _lecturaDao;
    }
    synchronized (this) {
      if (_lecturaDao == null) {
        _lecturaDao = new LecturaDao_Impl(this);
      }
      return _lecturaDao;
    }
  }

  @Override
  public ReporteDao reporteDao() {
    if (_reporteDao != null) {
      return _reporteDao;
    }
    synchronized (this) {
      if (_reporteDao == null) {
        _reporteDao = new ReporteDao_Impl(this);
      }
      return _reporteDao;
    }
  }

  @Override
  public SistemaDao sistemaDao() {
    if (_sistemaDao != null) {
      return _sistemaDao;
    }
    synchronized (this) {
      if (_sistemaDao == null) {
        _sistemaDao = new SistemaDao_Impl(this);
      }
      return _sistemaDao;
    }
  }
}
