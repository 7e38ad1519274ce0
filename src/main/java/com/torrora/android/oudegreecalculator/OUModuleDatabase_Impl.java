/*
 * Implements the Room database for the OUModule table. createOpenHelper wraps a delegate that
 * creates, drops, checks and opens the version 1 schema in a RoomOpenHelper, then hands it to the
 * helper factory from the configuration. onOpen keeps the opened database and starts invalidation
 * tracking, and getOUModuleDAO lazily builds one DAO bound to this database.
 */
package com.torrora.android.oudegreecalculator;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class OUModuleDatabase_Impl extends OUModuleDatabase {
  /**
   * Volatile so that the unlocked first check in getOUModuleDAO sees a fully built DAO published
   * by another thread.
   */
  private volatile OUModuleDAO _oUModuleDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version is 1, and the identity hash passed at the end matches the one written
    // into room_master_table, so RoomOpenHelper can check a stored schema against this one on
    // open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OUModule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `moduleCode` TEXT, `moduleName` TEXT, `numberOfCredits` INTEGER NOT NULL, `level` INTEGER NOT NULL, `gradeOfPass` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the hash, and INSERT OR REPLACE keeps that single row when tables are
        // created again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ea9f25a9d0b480d5cee1d0841d57bce5\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only OUModule is dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `OUModule`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered; otherwise each one runs in list
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before tracker setup and before callbacks, so both act on this
        // connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsOUModule = new HashMap<String, TableInfo.Column>(6);
        // Arguments are name, type, not-null flag and primary-key position: id is NOT NULL and key
        // column 1, while moduleCode is nullable with 0, meaning it is not in the key.
        _columnsOUModule.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOUModule.put("moduleCode", new TableInfo.Column("moduleCode", "TEXT", false, 0));
        _columnsOUModule.put("moduleName", new TableInfo.Column("moduleName", "TEXT", false, 0));
        _columnsOUModule.put("numberOfCredits", new TableInfo.Column("numberOfCredits", "INTEGER", true, 0));
        _columnsOUModule.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        _columnsOUModule.put("gradeOfPass", new TableInfo.Column("gradeOfPass", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOUModule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOUModule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOUModule = new TableInfo("OUModule", _columnsOUModule, _foreignKeysOUModule, _indicesOUModule);
        final TableInfo _existingOUModule = TableInfo.read(_db, "OUModule");
        // Any difference in columns, foreign keys or indices between the expected and the on-disk
        // table fails the open with both shown.
        if (! _infoOUModule.equals(_existingOUModule)) {
          throw new IllegalStateException("Migration didn't properly handle OUModule(com.torrora.android.oudegreecalculator.OUModule).\n"
                  + " Expected:\n" + _infoOUModule + "\n"
                  + " Found:\n" + _existingOUModule);
        }
      }
    }, "ea9f25a9d0b480d5cee1d0841d57bce5");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The kind of SQLite helper comes from the factory in the configuration, not from this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the OUModule table is watched for changes.
    return new InvalidationTracker(this, "OUModule");
  }

  @Override
  public OUModuleDAO getOUModuleDAO() {
    if (_oUModuleDAO != null) {
      return _oUModuleDAO;
    } else {
      // The second null check under the lock means two threads that both passed the first check
      // still create just one DAO.
      synchronized(this) {
        if(_oUModuleDAO == null) {
          _oUModuleDAO = new OUModuleDAO_Impl(this);
        }
        return _oUModuleDAO;
      }
    }
  }
}
