/*
 * Keeps one star value per numbered row of the starcount table that DatabaseHandler creates. The
 * context, helper, open database and shared instance sit in static fields, so every instance and
 * getInstance use one connection, and each new construction replaces it. InitializeDataBase
 * inserts rows 1 to 100 with zero stars, updateLevel rewrites one row and GetAllValues reads them
 * back in rowid order.
 */
package com.telvatra.memory.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MySQLiteHandler {

static Context cnt = null;
static MySQLiteHandler myhandler = null;
static DatabaseHandler dbhandler = null;
static SQLiteDatabase database = null;
private final String TABLE_DETAILS;
private final String STARS;
private final String ROWID;

public MySQLiteHandler(Context context) {
        TABLE_DETAILS = "starcount";
        STARS = "stars";
        ROWID = "rowid";
        // cnt is static, so any construction changes the context that createDataBase and later
        // getInstance calls use.
        cnt = context;
        createDataBase();
}


public void createDataBase() {
try {

dbhandler = new DatabaseHandler(cnt);
database = dbhandler.getWritableDatabase();

} catch (Exception e) {
e.printStackTrace();
}

}


public static MySQLiteHandler getInstance(Context context) {
cnt = context;

// Only the first call constructs the handler; later calls refresh cnt and reopen the helper or
// database only if either is still null.
if (myhandler == null) {
myhandler = new MySQLiteHandler(cnt);
}

if (dbhandler == null)
dbhandler = new DatabaseHandler(cnt);

if (database == null)
database = dbhandler.getWritableDatabase();

return myhandler;

}


/**
 * Returns true only for a positive new row id; any Exception or Error, such as a constraint
 * failure, is swallowed and gives false.
 */
public boolean insertToTable(String tablename, String nullColumnHack, ContentValues initialValues) {
boolean transact = false;
try {
if (database != null) {
long inserted = database.insertOrThrow(tablename, nullColumnHack, initialValues);
if (inserted > 0)
transact = true;
else
transact = false;
} else
transact = false;

} catch (Exception | Error e) {

}
return transact;
}




public int getContactsCount() {
String countQuery = "SELECT  * FROM " + TABLE_DETAILS;
        Cursor cursor = database.rawQuery(countQuery, null);
int count = cursor.getCount();
        cursor.close();
        return count;
        }


public int[] GetAllValues() {

 // Fixed 100 slots: missing rows leave zeros and rows past the hundredth are skipped, so three
 // rows with stars 2, 0, 3 give {2, 0, 3, 0, ...}.
 int stars[] = new int[100];

String countQuery = "SELECT  * FROM " + TABLE_DETAILS + " order by " + ROWID;
        Cursor cursor = database.rawQuery(countQuery, null);
int i = 0;
if (cursor != null && cursor.moveToFirst()) {
                do {
                if (i < 100) {
                stars[i] = cursor.getInt(cursor.getColumnIndex(STARS));
                i++;
                }
                } while (cursor.moveToNext());
        }
        if (cursor != null)
        cursor.close();
        return stars;

}


public void DeleteAll() {

String countQuery = "DELETE  FROM " + TABLE_DETAILS;
        database.execSQL(countQuery);

}

public void InitializeDataBase() {

boolean success = false;
 int stars = 0;
        Log.e("Initialize database", "initialize");
        // Running this again without DeleteAll adds another 100 rows, since rowid carries no
        // unique constraint.
        for (int i = 1; i < 101; i++) {
        success = WriteAllData(stars, i);
        Log.e("Success", "" + success);
        }
        }


public boolean WriteAllData(int stars, int rowid) {

boolean transact;
        ContentValues initialValues = new ContentValues();
        initialValues.put(STARS, stars);
        initialValues.put(ROWID, rowid);
        // Unlike insertToTable, a failed insert here throws SQLException out through
        // InitializeDataBase.
        long inserted = database.insertOrThrow(TABLE_DETAILS, null, initialValues);

if (inserted > 0)
        transact = true;
        else
        transact = false;
        return transact;

}


public void updateLevel(int rowid, int level) {

// Both values are ints joined into the SQL; if no row has this rowid nothing changes.
String countQuery = "UPDATE " + TABLE_DETAILS + " SET "
        + STARS + " = " + level
        + " where " + ROWID + " = " + rowid;

database.execSQL(countQuery);

}

}
