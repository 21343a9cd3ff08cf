/*
 * Creates the SQLite database and its single starcount table, with an integer primary key id, a
 * stars column declared TEXT and an integer rowid column. Any rise in DATABASE_VERSION makes
 * onUpgrade drop the table and rebuild it empty, losing every stored row.
 */
package com.telvatra.memory.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

private static final int DATABASE_VERSION = 1;
private static final String DATABASE_NAME = "SudoKu";
private static final String TABLE_DETAILS = "starcount";
private static final String KEY_ID = "id";
private static final String STARS = "stars";
/**
 * A column declared with the name rowid makes SQLite resolve rowid in queries to this column, not
 * to the built-in row identifier, which the id primary key aliases instead.
 */
private static final String ROWID = "rowid";

@Override
public void onCreate(SQLiteDatabase db) {

String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_DETAILS + "("
+ KEY_ID + " INTEGER PRIMARY KEY," + STARS + " TEXT,"
+ ROWID + " INTEGER)";
db.execSQL(CREATE_CONTACTS_TABLE);
}

@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
// Drop older table if existed
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_DETAILS);

// Create tables again
       onCreate(db);
}


// ///////////////////////////////////
// get SQL Lite Database
// ///////////////////////////////////
public SQLiteDatabase getSqlLiteDatabase() {
// The first call creates the file and runs onCreate.
return this.getWritableDatabase();
}



}
