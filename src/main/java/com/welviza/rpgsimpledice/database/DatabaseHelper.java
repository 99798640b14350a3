/*
 * Creates, seeds and migrates the SQLite database that holds the dice table. SQLiteOpenHelper
 * calls onCreate for a new database, which builds the table and inserts the default dice from
 * DBDieDao. It calls onUpgrade when the stored version is below DATABASE_VERSION, and that method
 * runs the per-version steps in order, so going from version 1 to 3 applies the version 2 step and
 * then the version 3 step. getInstance keeps one helper per process.
 */
package com.welviza.rpgsimpledice.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welviza.rpgsimpledice.database.DatabaseSchema.DiceTable;
import com.welviza.rpgsimpledice.database.DatabaseSchema.DiceTable.Cols;
import com.welviza.rpgsimpledice.model.Die;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, so
     * onUpgrade needs a branch for the new version pair.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "ComCcpRpgSimpleDice.db";

    private static DatabaseHelper sDatabaseHelper;

    /**
     * synchronized so two first calls at the same time cannot build two helpers.
     */
    public static synchronized DatabaseHelper getInstance(Context context)
    {
        if(sDatabaseHelper == null)
        {
            sDatabaseHelper = new DatabaseHelper(context.getApplicationContext());
        }

        return sDatabaseHelper;
    }

    private DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        // The table must exist before the seed rows are inserted.
        createTables(sqLiteDatabase);
        addInitialData(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        // Only these three version pairs do any work; any other pair leaves the data unchanged.
        if(oldVersion == 1 && newVersion == 2)
        {
            updateDataDbV2(sqLiteDatabase);
        }
        else if(oldVersion == 1 && newVersion == 3)
        {
            updateDataDbV2(sqLiteDatabase);
            updateDataDbV3(sqLiteDatabase);
        }
        else if(oldVersion == 2 && newVersion == 3)
        {
            updateDataDbV3(sqLiteDatabase);
        }
    }

    private void createTables(SQLiteDatabase sqLiteDatabase)
    {
        StringBuilder query = new StringBuilder();
        query.append("create table " + DiceTable.NAME + " (");
        // The other columns have no declared type, so SQLite keeps whatever type each stored value
        // has.
        query.append(Cols.ID + " integer primary key autoincrement, ");
        query.append(Cols.SIDES + ", ");
        query.append(Cols.IMAGE_RESOURCE_ID + ", ");
        // Defaults apply only to inserts that leave a column out; the seed rows set every flag
        // themselves.
        query.append(Cols.VISIBLE + " default 1, ");
        query.append(Cols.DELETABLE + " default 1, ");
        query.append(Cols.DELETED + " default 0");
        query.append(")");

        sqLiteDatabase.execSQL(query.toString());
    }

    private void addInitialData(SQLiteDatabase sqLiteDatabase)
    {
        for(Die die: DBDieDao.getAllDefaultDice())
        {
            ContentValues values = new ContentValues();
            values.put(Cols.SIDES, die.getSides());
            values.put(Cols.IMAGE_RESOURCE_ID, die.getImageResourceId());
            values.put(Cols.VISIBLE, die.isVisible());
            values.put(Cols.DELETABLE, die.isDeletable());
            values.put(Cols.DELETED, die.isDeleted());

            sqLiteDatabase.insert(DiceTable.NAME, null, values);
        }
    }

    private void updateDataDbV2(SQLiteDatabase sqLiteDatabase)
    {
        // Selects four-sided dice that are not deletable, such as the d4 seed row.
        String whereClause = "not(" + Cols.DELETABLE + ") and " + Cols.SIDES + " = " + 4;
        Cursor cursor = sqLiteDatabase.query(DiceTable.NAME, null, whereClause, null,
                null, null, null);

        DieCursorWrapper dieCursorWrapper = new DieCursorWrapper(cursor);

        ArrayList<Die> nonDeletableD4 = new ArrayList<>();

        try
        {
            dieCursorWrapper.moveToFirst();
            while (!dieCursorWrapper.isAfterLast())
            {
                nonDeletableD4.add(dieCursorWrapper.getDie());
                dieCursorWrapper.moveToNext();
            }
        }
        finally
        {
            if(!dieCursorWrapper.isClosed())
            {
                dieCursorWrapper.close();
            }
        }

        // Acts only when exactly two such rows exist; with zero, one or more than two, nothing is
        // deleted.
        if(nonDeletableD4.size() != 2)
        {
            return;
        }

        // Deletes the last row read and keeps the first; with no order clause, the order is
        // whatever SQLite returns.
        sqLiteDatabase.delete(DiceTable.NAME, "_id = ?",
                new String[] {String.valueOf(nonDeletableD4.get(nonDeletableD4.size() - 1).getId())});
    }

    private void updateDataDbV3(SQLiteDatabase sqLiteDatabase)
    {
        // Returns without touching the database, so reaching version 3 changes only the stored
        // version number.
        return;
    }
}
