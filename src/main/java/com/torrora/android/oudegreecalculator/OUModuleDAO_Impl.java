/*
 * Implements OUModuleDAO by holding the RoomDatabase passed to its constructor; it adds no other
 * behaviour.
 */
package com.torrora.android.oudegreecalculator;

import android.arch.persistence.room.RoomDatabase;

public class OUModuleDAO_Impl implements OUModuleDAO {
  private final RoomDatabase __db;

  public OUModuleDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
