/*
 * The table holds the scorer's name and email: addUser inserts a row, getUserDetails reads back
 * the first row a plain query returns, and deleteUsers empties the table. SQLiteOpenHelper creates
 * the table on first use.
 */
package com.dalnedor.scoreapp_supremephysiosolutions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Keeps the logged-in user's name and email in one SQLite row, for the screens after Login.
 */
public class SQLiteHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "scoreapp";
    private static final String TABLE_USER = "user";

    public SQLiteHandler(Context context) {
        // Version 1; raising it runs onUpgrade, which drops the table together with the stored
        // user.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USER + " (id INTEGER PRIMARY KEY, name TEXT, email TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    public void addUser(String name, String email) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("email", email);
        // Each call inserts a new row without clearing older ones.
        getWritableDatabase().insert(TABLE_USER, null, values);
    }

    /**
     * Returns the stored row as "name" and "email"; the map is empty when no one is logged in.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        // With no selection the query returns every row, but only the first is read.
        Cursor cursor = getReadableDatabase().query(TABLE_USER, new String[]{"name", "email"}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            user.put("name", cursor.getString(0));
            user.put("email", cursor.getString(1));
        }
        cursor.close();
        return user;
    }

    public void deleteUsers() {
        // A null where clause deletes all rows, which is how logout forgets the user.
        getWritableDatabase().delete(TABLE_USER, null, null);
    }
}
