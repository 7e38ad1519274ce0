/*
 * Abstract RoomDatabase, built by the application at startup, whose only declared method returns
 * an OUModuleDAO.
 */
package com.torrora.android.oudegreecalculator;

import android.arch.persistence.room.RoomDatabase;

public abstract class OUModuleDatabase extends RoomDatabase {
    public abstract OUModuleDAO getOUModuleDAO();
}
