/*
 * Keeps the roll history in memory only: getAll returns a copy of the held rolls, and addAll
 * replaces the whole history with the given list. The list is static, so it lasts as long as the
 * process does.
 */
package com.welviza.rpgsimpledice.database;

import android.content.Context;

import com.welviza.rpgsimpledice.model.Roll;

import java.util.ArrayList;
import java.util.List;

public class RollDao
{
    private static RollDao sRollDao;

    /**
     * Static, so every caller shares it whichever instance they hold.
     */
    private static List<Roll> sRolls = new ArrayList<>();

    public static RollDao getInstance(Context context)
    {
        if(sRollDao == null)
        {
            sRollDao = new RollDao(context);
        }

        return sRollDao;
    }

    private RollDao(Context context)
    {

    }

    public ArrayList<Roll> getAll()
    {
        // Returns a copy, so callers can change their list without touching the stored history.
        return new ArrayList<>(sRolls);
    }

    public void addAll(List<Roll> rolls)
    {
        // Clearing first makes addAll replace the history rather than append to it.
        sRolls.clear();
        sRolls.addAll(rolls);
    }
}
