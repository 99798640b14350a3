/*
 * Wraps a cursor over the dice table and turns its current row into a Die; the caller positions
 * the cursor first and closes it when done.
 */
package com.welviza.rpgsimpledice.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.welviza.rpgsimpledice.database.DatabaseSchema.DiceTable.Cols;
import com.welviza.rpgsimpledice.model.Die;

public class DieCursorWrapper extends CursorWrapper
{
    public DieCursorWrapper(Cursor cursor)
    {
        super(cursor);
    }

    public Die getDie()
    {
        // Columns are found by name, so the query must return all six; getColumnIndex gives -1 for
        // a missing column.
        int id = getInt(getColumnIndex(Cols.ID));
        int sides = getInt(getColumnIndex(Cols.SIDES));
        int imageResourceId = getInt(getColumnIndex(Cols.IMAGE_RESOURCE_ID));
        int isVisible = getInt(getColumnIndex(Cols.VISIBLE));
        int isDeletable = getInt(getColumnIndex(Cols.DELETABLE));
        int isDeleted = getInt(getColumnIndex(Cols.DELETED));

        // Flags stored as integers become true for any nonzero value.
        return new Die(id, sides, imageResourceId, (isVisible != 0), (isDeletable != 0),
                (isDeleted != 0));
    }
}
