/*
 * Checks the die database through the schema upgrade and through the die DAO's operations.
 * writeDatabase builds an old-format file where the app's database lives before any helper exists,
 * so the first getInstance has to upgrade that file. AppTestBase drops the singletons, so each
 * test opens its database anew. A fresh database holds seven built-in dice and none of them is
 * deletable, as the DAO test's counts show.
 */
package com.welviza.rpgsimpledice;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welviza.rpgsimpledice.database.DBDieDao;
import com.welviza.rpgsimpledice.database.DatabaseHelper;
import com.welviza.rpgsimpledice.database.DieDao;
import com.welviza.rpgsimpledice.model.Die;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DatabaseTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes an old database with the built-in d4 twice, as some version 1 installs had it.
     */
    private void writeDatabase(int version) {
        // Written before DatabaseHelper is created, so the helper finds a file at the stored
        // version and upgrades it instead of creating a new one.
        File file = context.getDatabasePath("ComCcpRpgSimpleDice.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        database.execSQL("create table dice (_id integer primary key autoincrement, sides, image_resource_id, "
                + "visible default 1, deletable default 1, deleted default 0)");
        // Four rows, two of them d4, all marked not deletable as built-in dice are.
        for (int sides : new int[] {4, 4, 6, 8}) {
            ContentValues values = new ContentValues();
            values.put("sides", sides);
            values.put("deletable", false);
            database.insert("dice", null, values);
        }
        // The version stored here decides which upgrade steps run when the helper opens the file.
        database.setVersion(version);
        database.close();
    }

    private int d4Count() {
        int count = 0;
        for (Die die : DBDieDao.getInstance(context).getAll()) {
            count += die.getSides() == 4 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void upgradeFromVersionOneLeavesOneBuiltInD4() {
        writeDatabase(1);

        // Four rows go in and the upgrade from version 1 drops one d4, which leaves one d4, three
        // dice and a file at version 3.
        assertEquals(1, d4Count());
        assertEquals(3, DatabaseHelper.getInstance(context).getReadableDatabase().getVersion());
        assertEquals(3, DBDieDao.getInstance(context).getAll().size());
    }

    @Test
    public void upgradeFromVersionTwoChangesNoData() {
        writeDatabase(2);

        // From version 2 both d4 rows remain, so removing the duplicate belongs only to the step
        // from version 1.
        assertEquals(2, d4Count());
        assertEquals(3, DatabaseHelper.getInstance(context).getReadableDatabase().getVersion());
    }

    @Test
    public void dieDaoStoresFindsUpdatesAndDeletesDice() {
        DieDao dieDao = DBDieDao.getInstance(context);
        Die die = Die.createDefaultDie();
        die.setSides(7);

        dieDao.add(die);
        // Seven dice exist before the add, and only the new one is deletable.
        assertEquals(8, dieDao.getAll().size());
        assertTrue(dieDao.existsBySides(7));
        assertEquals(7, dieDao.getById(die.getId()).getSides());
        assertEquals(1, dieDao.getAllDeletable().size());
        assertEquals(8, dieDao.getAllVisible().size());

        die.setVisible(false);
        dieDao.update(die);
        // Hiding a die takes it out of getAllVisible, but getById still returns it with isVisible
        // false.
        assertEquals(7, dieDao.getAllVisible().size());
        assertFalse(dieDao.getById(die.getId()).isVisible());

        dieDao.delete(die);
        assertFalse(dieDao.existsBySides(7));
        assertNull(dieDao.getById(die.getId()));
        // Delete removes the row, so getById returns null and the count falls back to seven.
        assertEquals(7, dieDao.getAll().size());
    }
}
