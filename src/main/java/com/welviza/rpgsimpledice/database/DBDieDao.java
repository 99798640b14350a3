/*
 * Stores dice in the SQLite dice table and turns rows back into Die objects. getInstance hands out
 * one instance per process, which holds a writable database from the DatabaseHelper singleton. All
 * three list queries go through the private getAll, which wraps a query in a DieCursorWrapper and
 * reads each row with getDie, and every write builds its column values with getContentValues.
 * getAllDefaultDice also supplies the seed rows that DatabaseHelper inserts when it creates the
 * database.
 */
package com.welviza.rpgsimpledice.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welviza.rpgsimpledice.R;
import com.welviza.rpgsimpledice.database.DatabaseSchema.DiceTable;
import com.welviza.rpgsimpledice.database.DatabaseSchema.DiceTable.Cols;
import com.welviza.rpgsimpledice.model.Die;

import java.util.ArrayList;

public class DBDieDao implements DieDao
{
    private static DBDieDao sDiceDao;

    private Context mContext;
    private SQLiteDatabase mDatabase;

    public static DBDieDao getInstance(Context context)
    {
        if(sDiceDao == null)
        {
            // The application context is used so the cached singleton never holds on to an
            // activity.
            sDiceDao = new DBDieDao(context.getApplicationContext());
        }

        return sDiceDao;
    }

    private DBDieDao(Context context)
    {
        this.mContext = context.getApplicationContext();
        this.mDatabase = DatabaseHelper.getInstance(mContext).getWritableDatabase();
    }

    @Override
    public ArrayList<Die> getAll()
    {
        // Null arguments select every row, including rows flagged deleted, in no set order.
        return getAll(null, null, null);
    }

    @Override
    public ArrayList<Die> getAllVisible()
    {
        // The bare column name acts as the where clause, so SQLite keeps only rows whose visible
        // value is nonzero.
        return getAll(Cols.VISIBLE, null, null);
    }

    @Override
    public ArrayList<Die> getAllDeletable()
    {
        // The same bare-column clause returns only rows whose deletable value is nonzero.
        return getAll(Cols.DELETABLE, null, null);
    }

    @Override
    public Die getById(int id)
    {
        try(DieCursorWrapper cursor = queryDice("_id = ?", new String[] {String.valueOf(id)}, null))
        {
            if(cursor.getCount() == 0)
            {
                // No row has this id.
                return null;
            }

            cursor.moveToFirst();
            return cursor.getDie();
        }
    }

    @Override
    public boolean existsBySides(int sides)
    {
        String query = "select count(*) from " + DiceTable.NAME
                + " where " + Cols.SIDES + " = " + String.valueOf(sides);

        try(Cursor cursor = mDatabase.rawQuery(query, null))
        {
            cursor.moveToFirst();
            // A count query gives one row, so this check only guards against an empty cursor.
            if(cursor.isAfterLast())
            {
                return false;
            }

            return cursor.getInt(0) > 0;
        }
    }

    @Override
    public void add(Die die)
    {
        // insert returns the new row id, or -1 on failure, and that value is written back into the
        // die.
        long id = mDatabase.insert(DiceTable.NAME, null, getContentValues(die));
        die.setId((int)id);
    }

    @Override
    public void update(Die die)
    {
        // Matches on the die's id; if no row has that id, nothing changes.
        mDatabase.update(DiceTable.NAME, getContentValues(die), "_id = ?",
                new String[] {String.valueOf(die.getId())});
    }

    @Override
    public void delete(Die die)
    {
        mDatabase.delete(DiceTable.NAME, "_id = ?",
                new String[] {String.valueOf(die.getId())});
    }

    private ArrayList<Die> getAll(String whereClause, String[] whereArgs, String orderBy)
    {
        ArrayList<Die> dice = new ArrayList<>();

        try(DieCursorWrapper cursor = queryDice(whereClause, whereArgs, orderBy))
        {
            // On an empty cursor, moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list comes back.
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                dice.add(cursor.getDie());
                cursor.moveToNext();
            }
        }

        return dice;
    }

    private DieCursorWrapper queryDice(String whereClause, String[] whereArgs, String orderBy)
    {
        Cursor cursor = mDatabase.query(DiceTable.NAME, null, whereClause, whereArgs,
                null, null, orderBy);

        return new DieCursorWrapper(cursor);
    }

    private ContentValues getContentValues(Die die)
    {
        // The id is left out, so SQLite assigns it on insert and update keeps the existing one.
        ContentValues values = new ContentValues();
        values.put(Cols.SIDES, die.getSides());
        values.put(Cols.IMAGE_RESOURCE_ID, die.getImageResourceId());
        // The booleans are stored as 1 or 0, which DieCursorWrapper reads back with nonzero
        // checks.
        values.put(Cols.VISIBLE, die.isVisible());
        values.put(Cols.DELETABLE, die.isDeletable());
        values.put(Cols.DELETED, die.isDeleted());

        return values;
    }

    public static ArrayList<Die> getAllDefaultDice()
    {
        ArrayList<Die> dice = new ArrayList<>();

        // -1 stands for an id not yet assigned; by the constructor order seen in DieCursorWrapper,
        // each seed die is visible, not deletable and not deleted.
        dice.add(new Die(-1, 4, R.drawable.d4_white, true, false, false));
        dice.add(new Die(-1, 6, R.drawable.d6_white, true, false, false));
        dice.add(new Die(-1, 8, R.drawable.d8_white, true, false, false));
        dice.add(new Die(-1, 10, R.drawable.d10_white, true, false, false));
        dice.add(new Die(-1, 12, R.drawable.d12_white, true, false, false));
        dice.add(new Die(-1, 20, R.drawable.d20_white, true, false, false));
        dice.add(new Die(-1, 100, R.drawable.d100_white, true, false, false));

        return dice;
    }
}
