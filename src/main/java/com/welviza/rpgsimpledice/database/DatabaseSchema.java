/*
 * Holds the table and column names that the helper, the DAO and the cursor wrapper share, so SQL
 * text and ContentValues keys stay in step.
 */
package com.welviza.rpgsimpledice.database;

public class DatabaseSchema
{
    public static final class DiceTable
    {
        public static final String NAME = "dice";

        public static final class Cols
        {
            public static final String ID = "_id";
            public static final String SIDES = "sides";
            public static final String IMAGE_RESOURCE_ID = "image_resource_id";
            public static final String VISIBLE = "visible";
            public static final String DELETABLE = "deletable";
            public static final String DELETED = "deleted";

            /**
             * Not among the columns that createTables builds.
             */
            @Deprecated
            public static final String NAME = "name";
        }
    }
}
