package com.welviza.rpgsimpledice;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welviza.rpgsimpledice.database.DBDieDao;
import com.welviza.rpgsimpledice.database.DatabaseHelper;
import com.welviza.rpgsimpledice.database.RollDao;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts as a new process would: Robolectric keeps the app's static singletons from one
 * test to the next, so they are dropped here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startAsNewProcess() throws Exception {
        for (Field field : new Field[] {DatabaseHelper.class.getDeclaredField("sDatabaseHelper"),
                DBDieDao.class.getDeclaredField("sDiceDao")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        RollDao.getInstance(RuntimeEnvironment.getApplication()).addAll(new ArrayList<>());
    }

    /**
     * The text of the newest snackbar on the activity's screen, or null when none shows.
     */
    static String snackbarText(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text, found);
        return found.isEmpty() ? null : found.get(found.size() - 1).getText().toString();
    }

    /**
     * The text of the view with the given id inside the RecyclerView's row at that position.
     */
    static String rowText(RecyclerView recyclerView, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = recyclerView.findViewHolderForLayoutPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void collect(View view, int id, List<TextView> found) {
        if (view.getId() == id && view.isShown()) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
