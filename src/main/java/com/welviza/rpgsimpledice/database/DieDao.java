/*
 * Declares the storage operations for dice, which DBDieDao carries out over SQLite.
 */
package com.welviza.rpgsimpledice.database;

import com.welviza.rpgsimpledice.model.Die;

import java.util.ArrayList;

public interface DieDao
{
    ArrayList<Die> getAll();
    ArrayList<Die> getAllVisible();
    ArrayList<Die> getAllDeletable();
    Die getById(int id);
    boolean existsBySides(int sides);
    void add(Die die);
    void update(Die die);
    void delete(Die die);
}
