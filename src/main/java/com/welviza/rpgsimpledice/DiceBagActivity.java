/*
 * Keeps the dice that the tabletop shows. A die is added from the number of sides the user types,
 * once the input passes validateSides; a tap on a die removes it unless it is built in. The
 * tabletop reloads its dice when it resumes, so it shows the change on return.
 */
package com.welviza.rpgsimpledice;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welviza.rpgsimpledice.adapter.DieAdapter;
import com.welviza.rpgsimpledice.base.ItemClickSupport;
import com.welviza.rpgsimpledice.database.DBDieDao;
import com.welviza.rpgsimpledice.database.DieDao;
import com.welviza.rpgsimpledice.model.Die;
import com.welviza.rpgsimpledice.utils.UiUtils;
import com.welviza.rpgsimpledice.validation.ValidationLetter;

import java.util.List;

public class DiceBagActivity extends AppCompatActivity {

    /**
     * Anchor view for every snackbar this activity shows.
     */
    private LinearLayout linearLayout;
    private EditText sidesEditText;

    private DieDao dieDao;
    private List<Die> dice;
    private DieAdapter dieAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dice_bag);

        linearLayout = findViewById(R.id.dice_bag_linear_layout);
        sidesEditText = findViewById(R.id.sides_edit_text);
        RecyclerView dieRecyclerView = findViewById(R.id.dice_bag_recycler_view);

        dieDao = DBDieDao.getInstance(this);
        dice = dieDao.getAll();
        dieAdapter = new DieAdapter(this, dice);
        dieRecyclerView.setAdapter(dieAdapter);
        dieRecyclerView.setLayoutManager(new GridLayoutManager(this, UiUtils.calculateNumOfColumnsForDieRecyclerView(this)));

        findViewById(R.id.add_die_button).setOnClickListener(view -> addDie());
        ItemClickSupport.addTo(dieRecyclerView).setOnItemClickListener((recyclerView, position, v) -> removeDie(position));
    }

    private void addDie() {
        ValidationLetter validationLetter = validateSides(sidesEditText.getText().toString());
        if (!validationLetter.isValid()) {
            UiUtils.makeSnackbar(linearLayout, validationLetter.getMessage(), Snackbar.LENGTH_SHORT).show();
            return;
        }

        Die die = Die.createDefaultDie();
        die.setSides((Integer) validationLetter.getSubject());
        dieDao.add(die);

        dice.add(die);
        dieAdapter.notifyItemInserted(dice.size() - 1);
        sidesEditText.setText("");
    }

    /**
     * The subject of a valid letter is the number of sides.
     */
    private ValidationLetter validateSides(String text) {
        if (text.isEmpty()) {
            return new ValidationLetter(false, text, getString(R.string.error_sides_empty));
        }

        int sides;
        try {
            sides = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // Only digits can be typed, so this is a number too long for an int.
            sides = Integer.MAX_VALUE;
        }

        if (sides < Die.SIDES_MIN_VALUE || sides > Die.SIDES_MAX_VALUE) {
            return new ValidationLetter(false, sides,
                    getString(R.string.error_sides_range, Die.SIDES_MIN_VALUE, Die.SIDES_MAX_VALUE));
        }

        if (dieDao.existsBySides(sides)) {
            return new ValidationLetter(false, sides, getString(R.string.error_sides_exists, sides));
        }

        return new ValidationLetter(true, sides, null);
    }

    private void removeDie(int position) {
        // As on the tabletop, a tap before the next layout can report a position past the end.
        if (position > dice.size() - 1) {
            UiUtils.makeSnackbar(linearLayout, R.string.error_try_again, Snackbar.LENGTH_SHORT).show();
            return;
        }

        Die die = dice.get(position);
        if (!die.isDeletable()) {
            UiUtils.makeSnackbar(linearLayout, R.string.error_die_not_deletable, Snackbar.LENGTH_SHORT).show();
            return;
        }

        dieDao.delete(die);
        dice.remove(position);
        dieAdapter.notifyItemRemoved(position);
    }
}
