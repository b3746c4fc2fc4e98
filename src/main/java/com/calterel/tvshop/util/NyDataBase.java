/*
 * Stores category and amount pairs as text in one SQLite table, with insert, read-all,
 * update-by-id, delete-by-id and clear operations. The table is created on first open through
 * onCreate. When the version passed to the constructor rises, onUpgrade drops and recreates it,
 * losing all stored rows. Callers pass row ids as strings.
 */
package com.calterel.tvshop.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NyDataBase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "MY_DATABASE";
    private static final String TABLE_NAME = "MY_TABLE";

    private static final String ID = "ID";
    private static final String CATEGORY = "CATEGORY";
    private static final String AMOUNT = "AMOUNT";

    public NyDataBase(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows, and AMOUNT is TEXT, so
        // amounts are stored and sorted as strings rather than numbers.
        db.execSQL("create table " + TABLE_NAME + "(ID INTEGER PRIMARY KEY AUTOINCREMENT, CATEGORY TEXT, AMOUNT TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Dropping before recreating discards every existing row on any version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public Boolean insertData(String CATEGORY1, String AMOUNT1) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CATEGORY, CATEGORY1);
        contentValues.put(AMOUNT, AMOUNT1);
        long result = sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
        // insert returns -1 on failure and otherwise the new row id, so any id counts as success.
        if (result != -1)
            return true;
        else
            return false;
    }

    public Cursor getData() {
        SQLiteDatabase SQ = this.getReadableDatabase();
        // The null selection and order arguments return every row in no guaranteed order, and the
        // caller owns the returned cursor and must close it.
        return SQ.query(TABLE_NAME,
                new String[]{ID, CATEGORY, AMOUNT},
                null, null, null, null, null);
    }

    public boolean deleteLink(String id) {
        SQLiteDatabase DB = this.getWritableDatabase();
        // delete returns the number of rows removed, so this is false when no row has that id.
        return DB.delete(TABLE_NAME,
                ID + " = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public boolean updateAmount(String ID1, String AMOUNT1, String CATEGORY1) {
        SQLiteDatabase mylink = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(AMOUNT, AMOUNT1);
        cv.put(CATEGORY, CATEGORY1);
        // Both columns are overwritten together, and the result is false when no row matches ID1.
        long result = mylink.update(TABLE_NAME, cv, ID + " = ? ",
                new String[]{ID1});
        if (result > 0)
            return true;
        else
            return false;
    }
    public void del() {
        SQLiteDatabase mylink = this.getWritableDatabase();
        // Removes all rows but keeps the table, and the autoincrement counter is not reset, so new
        // ids continue past the old ones.
        mylink.execSQL("delete from " + TABLE_NAME);

    }
}
