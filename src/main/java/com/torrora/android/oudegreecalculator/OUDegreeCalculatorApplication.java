/*
 * At startup, builds the Room database, opens it for writing so it exists on disk, closes it, then
 * constructs an SQLiteXRayServer with the application context.
 */
package com.torrora.android.oudegreecalculator;

import android.app.Application;
import android.arch.persistence.room.Room;

import com.welsalio.sqlite.xray.SQLiteXRayServer;

public class OUDegreeCalculatorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OUModuleDatabase database = Room.databaseBuilder(this, OUModuleDatabase.class, "OUModuleDatabase").build();
        database.getOpenHelper().getWritableDatabase();
        database.close();
        new SQLiteXRayServer(this);
    }
}
