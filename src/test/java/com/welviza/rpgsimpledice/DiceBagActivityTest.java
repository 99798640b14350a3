/*
 * Runs DiceBagActivity through its add and remove paths and checks the adapter and the stored dice
 * afterwards. add types the text and presses the add button, so every call goes through
 * validateSides. Positions 0 to 6 hold the seven built-in dice, so a new die lands at position 7.
 */
package com.welviza.rpgsimpledice;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.welviza.rpgsimpledice.database.DBDieDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiceBagActivityTest extends AppTestBase {

    private static RecyclerView bag(DiceBagActivity activity) {
        return activity.findViewById(R.id.dice_bag_recycler_view);
    }

    private static void add(DiceBagActivity activity, String sides) {
        ((EditText) activity.findViewById(R.id.sides_edit_text)).setText(sides);
        activity.findViewById(R.id.add_die_button).performClick();
    }

    @Test
    public void addedDieShowsInTheBagAndOnTheTabletopAndATapRemovesIt() {
        ActivityController<RpgSimpleDiceActivity> main = Robolectric.buildActivity(RpgSimpleDiceActivity.class).setup();
        // The bag is opened from the main screen's menu and the started intent is reused, so the
        // bag launches the way the app launches it.
        shadowOf(main.get()).clickMenuItem(R.id.menu_dice_bag);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DiceBagActivity.class.getName(), intent.getComponent().getClassName());
        main.pause().stop();
        ActivityController<DiceBagActivity> diceBag = Robolectric.buildActivity(DiceBagActivity.class, intent).setup();

        add(diceBag.get(), "7");
        assertEquals("d7", rowText(bag(diceBag.get()), 7, R.id.die_name));
        diceBag.pause().stop().destroy();
        // Restarting the paused main screen runs its resume, which reloads the dice, so the d7
        // from the bag shows at position 7 there too.
        main.restart().resume().postResume();
        assertEquals("d7", rowText((RecyclerView) main.get().findViewById(R.id.die_recycler_view), 7, R.id.die_name));

        // A new bag reads the d7 back from the database at position 7, and the view at that index
        // is tapped.
        diceBag = Robolectric.buildActivity(DiceBagActivity.class, intent).setup();
        View removed = bag(diceBag.get()).getChildAt(7);
        removed.performClick();
        // Taps on the removed die while it fades out, before and after the next layout, remove nothing.
        removed.performClick();
        // The second tap comes before the next layout and still carries position 7, one past the
        // end of the seven remaining dice, so removeDie shows the try-again snackbar. snackbarText
        // idles the looper, and after that layout the third tap has no position and is dropped.
        assertEquals(diceBag.get().getString(R.string.error_try_again), snackbarText(diceBag.get()));
        removed.performClick();
        // Only the first tap removed a die, and the adapter and the database both hold the seven
        // built-ins again.
        assertEquals(7, bag(diceBag.get()).getAdapter().getItemCount());
        assertEquals(7, DBDieDao.getInstance(diceBag.get()).getAll().size());
        assertFalse(DBDieDao.getInstance(diceBag.get()).existsBySides(7));
    }

    @Test
    public void refusedSidesAndBuiltInDiceLeaveTheBagAsItWas() {
        DiceBagActivity activity = Robolectric.buildActivity(DiceBagActivity.class).setup().get();

        add(activity, "");
        assertEquals(activity.getString(R.string.error_sides_empty), snackbarText(activity));
        add(activity, "1");
        // The expected message carries 2 and 100, so these must match Die.SIDES_MIN_VALUE and
        // SIDES_MAX_VALUE.
        assertEquals(activity.getString(R.string.error_sides_range, 2, 100), snackbarText(activity));
        add(activity, "6");
        // 6 is in range, but a d6 is already in the bag, so existsBySides refuses it.
        assertEquals(activity.getString(R.string.error_sides_exists, 6), snackbarText(activity));
        add(activity, "101");
        // 101 is one past the maximum and gets the same range message as 1.
        assertEquals(activity.getString(R.string.error_sides_range, 2, 100), snackbarText(activity));

        // Position 0 holds a built-in die, so removeDie keeps it and shows the not-deletable
        // message.
        bag(activity).getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.error_die_not_deletable), snackbarText(activity));
        assertEquals(7, bag(activity).getAdapter().getItemCount());
        assertEquals(7, DBDieDao.getInstance(activity).getAll().size());
        assertTrue(DBDieDao.getInstance(activity).getAllDeletable().isEmpty());
    }
}
