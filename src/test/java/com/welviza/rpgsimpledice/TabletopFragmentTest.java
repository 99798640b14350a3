/*
 * Robolectric tests drive the main dice activity through its views. Before each test the activity
 * is built and set up. The tests then press buttons, tap grid cells, and recreate, pause or resume
 * the activity, checking shown text, enabled state and stored rows. The helpers look each view up
 * on the controller's current activity, so they still work after recreate replaces it. Stored dice
 * and rolls are read through the DAO singletons.
 */
package com.welviza.rpgsimpledice;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welviza.rpgsimpledice.database.DBDieDao;
import com.welviza.rpgsimpledice.database.RollDao;
import com.welviza.rpgsimpledice.model.Die;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabletopFragmentTest extends AppTestBase {

    private ActivityController<RpgSimpleDiceActivity> controller;

    @Before
    public void startMainScreen() {
        // setup() moves the activity through create, start and resume until it is visible, so its
        // views are laid out before any test touches them.
        controller = Robolectric.buildActivity(RpgSimpleDiceActivity.class).setup();
    }

    private void click(int id) {
        controller.get().findViewById(id).performClick();
    }

    private void longClick(int id) {
        controller.get().findViewById(id).performLongClick();
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private boolean enabled(int id) {
        return controller.get().findViewById(id).isEnabled();
    }

    private RecyclerView grid() {
        return controller.get().findViewById(R.id.die_recycler_view);
    }

    @Test
    public void newInstallShowsTheSevenBuiltInDiceInAGrid() {
        List<String> stored = new ArrayList<>();
        // Checks that each stored die is not deletable, and keeps the names in the order the DAO
        // returns them.
        for (Die die : DBDieDao.getInstance(controller.get()).getAll()) {
            assertFalse(die.isDeletable());
            stored.add(die.getName());
        }
        List<String> shown = new ArrayList<>();
        // Reads the name from each adapter position, so the grid order can be compared with the
        // stored order.
        for (int i = 0; i < grid().getAdapter().getItemCount(); i++) {
            shown.add(rowText(grid(), i, R.id.die_name));
        }

        List<String> builtIn = Arrays.asList("d4", "d6", "d8", "d10", "d12", "d20", "d100");
        assertEquals(builtIn, stored);
        assertEquals(builtIn, shown);
        // 320dp across, 76dp a die.
        assertEquals(4, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
    }

    @Test
    public void diceCountStepsWithinOneToHundredAndSurvivesRecreation() {
        assertEquals("1d", text(R.id.roll_text_view));
        // The count starts at its lower bound of 1, so minus starts disabled.
        assertFalse(enabled(R.id.roll_minus_image_button));

        click(R.id.roll_plus_image_button);
        click(R.id.roll_plus_image_button);
        assertEquals("3d", text(R.id.roll_text_view));
        assertTrue(enabled(R.id.roll_minus_image_button));

        // From 3 a long press jumps straight to the upper bound of 100 rather than stepping.
        longClick(R.id.roll_plus_image_button);
        assertEquals("100d", text(R.id.roll_text_view));
        assertFalse(enabled(R.id.roll_plus_image_button));

        click(R.id.roll_minus_image_button);
        assertTrue(enabled(R.id.roll_plus_image_button));
        // After recreation the count must still be 99 instead of starting again at 1.
        controller.recreate();
        assertEquals("99d", text(R.id.roll_text_view));

        // A long press on minus jumps down to the lower bound of 1.
        longClick(R.id.roll_minus_image_button);
        assertEquals("1d", text(R.id.roll_text_view));
        assertFalse(enabled(R.id.roll_minus_image_button));
    }

    @Test
    public void modifierStepsWithinMinusToPlusHundredAndSurvivesRecreation() {
        assertEquals("+0", text(R.id.modifier_text_view));

        // Zero is shown with a plus sign as "+0". One step down gives "-1".
        click(R.id.modifier_minus_image_button);
        assertEquals("-1", text(R.id.modifier_text_view));
        // A long press against the sign first goes back to zero.
        longClick(R.id.modifier_plus_image_button);
        assertEquals("+0", text(R.id.modifier_text_view));
        // From zero a second long press goes all the way to the bound.
        longClick(R.id.modifier_plus_image_button);
        assertEquals("+100", text(R.id.modifier_text_view));
        assertFalse(enabled(R.id.modifier_plus_image_button));
        longClick(R.id.modifier_minus_image_button);
        assertEquals("+0", text(R.id.modifier_text_view));
        longClick(R.id.modifier_minus_image_button);
        assertEquals("-100", text(R.id.modifier_text_view));
        assertFalse(enabled(R.id.modifier_minus_image_button));

        // One step up from -100 gives -99, which is away from both bounds, so both buttons must be
        // enabled after recreation.
        click(R.id.modifier_plus_image_button);
        controller.recreate();
        assertEquals("-99", text(R.id.modifier_text_view));
        assertTrue(enabled(R.id.modifier_minus_image_button));
        assertTrue(enabled(R.id.modifier_plus_image_button));
    }

    @Test
    public void tapOnADieShowsTheRollAndHandsItToTheHistory() {
        click(R.id.roll_plus_image_button);
        click(R.id.roll_plus_image_button);
        click(R.id.modifier_plus_image_button);
        click(R.id.modifier_plus_image_button);

        // Child 1 is the d6, since d4 comes first. With the count at 3 and the modifier at +2, the
        // expected formula is 3d6+2.
        grid().getChildAt(1).performClick();
        // Runs the tasks posted on the main looper so the roll dialog is shown before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialogFragment = (DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("rpg_dice_roll_dialog_fragment_tag");
        Dialog dialog = dialogFragment.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("3d6+2", ((TextView) dialog.findViewById(R.id.formula)).getText().toString());
        String values = ((TextView) dialog.findViewById(R.id.values)).getText().toString();
        // The total starts at the modifier 2 and adds each face. For example, values "4, 1, 6"
        // must give a result of 13.
        int total = 2;
        for (String value : values.split(", ")) {
            int face = Integer.parseInt(value);
            assertTrue(face >= 1 && face <= 6);
            total += face;
        }
        assertEquals(3, values.split(", ").length);
        assertEquals(String.valueOf(total), ((TextView) dialog.findViewById(R.id.result)).getText().toString());

        RecyclerView history = controller.get().findViewById(R.id.history_recycler_view);
        // History row 0 must repeat the dialog's formula and values, and exactly one roll must be
        // stored.
        assertEquals("3d6+2", rowText(history, 0, R.id.formula));
        assertEquals(values, rowText(history, 0, R.id.values));
        assertEquals(1, RollDao.getInstance(controller.get()).getAll().size());
    }

    @Test
    public void tapPastTheEndOfAListThatShrankShowsAnErrorAndRollsNothing() {
        DBDieDao dieDao = DBDieDao.getInstance(controller.get());
        // The die is deleted while the activity is paused, so the list is reloaded when it
        // resumes.
        controller.pause();
        // Removes the seventh die, leaving six in the list.
        dieDao.delete(dieDao.getAll().get(6));
        // Back on screen the list is reloaded at once; the grid is laid out again only later.
        controller.resume().postResume();

        // The seventh cell from the old layout is still attached, but its position is now past the
        // end of the list. Tapping it must show the retry error and store no roll.
        grid().getChildAt(6).performClick();

        assertEquals(controller.get().getString(R.string.error_try_again), snackbarText(controller.get()));
        assertTrue(RollDao.getInstance(controller.get()).getAll().isEmpty());
    }
}
