/*
 * Checks the history page through the main screen, and RollAdapter by itself. The first two tests
 * tap dice on the tabletop grid and read the history rows, which are bound even while the tabletop
 * page is showing. The last two bind one hand-made roll into a detached holder. That roll is three
 * d6 showing 4, 2 and 6, so the text depends only on the roll, its modifier and the sort setting.
 */
package com.welviza.rpgsimpledice;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welviza.rpgsimpledice.adapter.RollAdapter;
import com.welviza.rpgsimpledice.database.RollDao;
import com.welviza.rpgsimpledice.model.Die;
import com.welviza.rpgsimpledice.model.Roll;
import com.welviza.rpgsimpledice.service.SettingsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HistoryFragmentTest extends AppTestBase {

    private static RecyclerView history(ActivityController<RpgSimpleDiceActivity> controller) {
        return controller.get().findViewById(R.id.history_recycler_view);
    }

    private static RecyclerView grid(ActivityController<RpgSimpleDiceActivity> controller) {
        return controller.get().findViewById(R.id.die_recycler_view);
    }

    @Test
    public void rollsShowNewestFirstAndSurviveRecreation() {
        ActivityController<RpgSimpleDiceActivity> controller = Robolectric.buildActivity(RpgSimpleDiceActivity.class).setup();
        // Grid position 0 is the d4 and position 5 is the d20, as the formulas checked below
        // confirm; each tap rolls one die.
        grid(controller).getChildAt(0).performClick();
        grid(controller).getChildAt(5).performClick();
        // The d20 values are saved before recreation so the check can show that the same roll
        // comes back, not a reroll.
        String d20Values = rowText(history(controller), 0, R.id.values);

        // Recreation builds a new fragment, but the rolls are read from RollDao, so both survive
        // and the newer d20 roll stays at the top.
        controller.recreate();

        assertEquals(2, history(controller).getAdapter().getItemCount());
        assertEquals("1d20", rowText(history(controller), 0, R.id.formula));
        assertEquals(d20Values, rowText(history(controller), 0, R.id.values));
        // With one die and no modifier, the result equals the single value.
        assertEquals(d20Values, rowText(history(controller), 0, R.id.result));
        assertEquals("1d4", rowText(history(controller), 1, R.id.formula));
    }

    @Test
    public void clearLogEmptiesTheHistoryAndSaysSo() {
        ActivityController<RpgSimpleDiceActivity> controller = Robolectric.buildActivity(RpgSimpleDiceActivity.class).setup();
        grid(controller).getChildAt(0).performClick();

        // Clearing from the menu empties both the adapter's list and RollDao and confirms with a
        // snackbar.
        shadowOf(controller.get()).clickMenuItem(R.id.menu_clear_log);

        assertEquals(0, history(controller).getAdapter().getItemCount());
        assertTrue(RollDao.getInstance(controller.get()).getAll().isEmpty());
        assertEquals(controller.get().getString(R.string.btn_clear_click), snackbarText(controller.get()));
    }

    private static TextView[] bind(Roll roll) {
        Context context = RuntimeEnvironment.getApplication();
        RollAdapter adapter = new RollAdapter(context, Arrays.asList(roll));
        // A plain FrameLayout is enough as the parent for inflating the row, so no RecyclerView is
        // needed.
        RollAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        // Returned in the order formula, result, values, which the tests read as indexes 0, 1 and
        // 2.
        return new TextView[] {holder.itemView.findViewById(R.id.formula),
                holder.itemView.findViewById(R.id.result), holder.itemView.findViewById(R.id.values)};
    }

    private static Roll roll(int modifier) {
        // Three six-sided dice showing 4, 2 and 6, which sum to 12 before the modifier.
        return new Roll(new Die(1, 6, true, false, false), 3, modifier, Arrays.asList(4, 2, 6), new Date());
    }

    @Test
    public void rollAdapterOrdersTheValuesByTheSetting() {
        Context context = RuntimeEnvironment.getApplication();
        String key = context.getString(R.string.roll_result_sort_key);

        // Before any sort choice is written, the values keep the order they were rolled in.
        assertEquals("4, 2, 6", bind(roll(0))[2].getText().toString());
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(key, SettingsService.ROLL_RESULT_SORT_ASCENDING).commit();
        assertEquals("2, 4, 6", bind(roll(0))[2].getText().toString());
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(key, SettingsService.ROLL_RESULT_SORT_DESCENDING).commit();
        assertEquals("6, 4, 2", bind(roll(0))[2].getText().toString());
    }

    @Test
    public void rollAdapterWritesTheFormulaAndTheTotalWithTheModifier() {
        // Worked totals: 4 + 2 + 6 = 12, then 12 + 2 = 14 and 12 - 1 = 11. A zero modifier puts no
        // sign in the formula.
        assertEquals("3d6+2", bind(roll(2))[0].getText().toString());
        assertEquals("14", bind(roll(2))[1].getText().toString());
        assertEquals("3d6", bind(roll(0))[0].getText().toString());
        assertEquals("12", bind(roll(0))[1].getText().toString());
        assertEquals("3d6-1", bind(roll(-1))[0].getText().toString());
        assertEquals("11", bind(roll(-1))[1].getText().toString());
    }
}
