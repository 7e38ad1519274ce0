/*
 * Checks that the Room database named OUModuleDatabase creates an OUModule table with six columns
 * in declaration order and returns a DAO. It then checks that a second database object can open
 * the same file after the first one is closed. Both opens go through open, which forces the file
 * to be created.
 */
package com.torrora.android.oudegreecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OUModuleDatabaseTest {

    /**
     * Building the Room object does not touch the file. Asking the open helper for a writable
     * database opens the file now, and creates the schema on first use.
     */
    private static OUModuleDatabase open(Context context) {
        OUModuleDatabase database = Room.databaseBuilder(context, OUModuleDatabase.class, "OUModuleDatabase").build();
        database.getOpenHelper().getWritableDatabase();
        return database;
    }

    @Test
    public void createsTheModuleTableAndReopensTheSameFile() {
        Context context = RuntimeEnvironment.getApplication();
        OUModuleDatabase database = open(context);
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.query("PRAGMA table_info(OUModule)")) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        assertEquals(Arrays.asList("id", "moduleCode", "moduleName", "numberOfCredits", "level", "gradeOfPass"), columns);
        assertNotNull(database.getOUModuleDAO());
        database.close();

        // This open finds the file the first one left behind; any exception it throws fails the
        // test.
        open(context).close();
    }
}
