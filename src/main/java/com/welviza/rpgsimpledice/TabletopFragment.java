/*
 * Shows the saved dice in a grid plus two steppers, one for how many dice to throw and one for a
 * flat modifier, and rolls the tapped die with those values. Each roll is shown in a dialog
 * fragment and handed to the host through OnDiceRolledListener. Problems are reported through
 * OnErrorListener, and onAttach requires the host to implement both interfaces. The die list is
 * reloaded from the DAO on every resume, while the count and modifier survive recreation through
 * the saved-instance bundle. setRoll and setModifier must run after every change to redraw the
 * value and toggle the buttons that keep it in range.
 */
package com.welviza.rpgsimpledice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welviza.rpgsimpledice.adapter.DieAdapter;
import com.welviza.rpgsimpledice.base.ItemClickSupport;
import com.welviza.rpgsimpledice.database.DBDieDao;
import com.welviza.rpgsimpledice.database.DieDao;
import com.welviza.rpgsimpledice.model.Die;
import com.welviza.rpgsimpledice.model.Roll;
import com.welviza.rpgsimpledice.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class TabletopFragment extends Fragment {

    private static final String SAVED_ROLL_KEY = "roll";
    private static final String SAVED_MODIFIER_KEY = "modifier";

    /**
     * The count stays within 1..100 and the modifier within -100..100 because setRoll and
     * setModifier disable the stepper buttons at the bounds, not because values are clamped.
     */
    private static final int MINIMUM_NUMBER_OF_DICE = 1;
    private static final int MAXIMUM_NUMBER_OF_DICE = 100;
    private static final int MINIMUM_MODIFIER_VALUE = -100;
    private static final int MAXIMUM_MODIFIER_VALUE = 100;
    private static final int DEFAULT_MODIFIER = 0;

    private View rootView;

    private DieDao dieDao;
    private RecyclerView dieRecyclerView;
    private DieAdapter dieAdapter;
    private List<Die> dice;

    private ImageButton rollMinusImageButton;
    private ImageButton rollPlusImageButton;
    private TextView rollTextView;
    private ImageButton modifierMinusImageButton;
    private ImageButton modifierPlusImageButton;
    private TextView modifierTextView;

    /**
     * These are the current stepper values; roll is the number of dice passed to Die.roll, not a
     * result.
     */
    private int roll;
    private int modifier;

    private OnDiceRolledListener onDiceRolledListener;

    public static TabletopFragment newInstance() {
        return new TabletopFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tabletop, container, false);
        dieRecyclerView = rootView.findViewById(R.id.die_recycler_view);
        rollMinusImageButton = rootView.findViewById(R.id.roll_minus_image_button);
        rollPlusImageButton = rootView.findViewById(R.id.roll_plus_image_button);
        rollTextView = rootView.findViewById(R.id.roll_text_view);
        modifierMinusImageButton = rootView.findViewById(R.id.modifier_minus_image_button);
        modifierPlusImageButton = rootView.findViewById(R.id.modifier_plus_image_button);
        modifierTextView = rootView.findViewById(R.id.modifier_text_view);

        dieDao = DBDieDao.getInstance(getActivity());
        // Starts empty and is filled in onResume; it is cleared and refilled in place rather than
        // reassigned, because this is the list handed to DieAdapter.
        dice = new ArrayList<>();

        dieAdapter = new DieAdapter(getActivity(), dice);
        dieRecyclerView.setAdapter(dieAdapter);
        dieRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), UiUtils.calculateNumOfColumnsForDieRecyclerView(getActivity())));

        ItemClickSupport.addTo(dieRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {

            // Guards against a position past the end of the list, e.g. position 3 when the list
            // holds 3 dice (last index 2), by reporting an error and returning.
            if (position > dice.size() - 1) {

                if (onErrorListener != null) {
                    onErrorListener.onError(R.string.error_try_again);
                }

                return;
            }

            Die die = dice.get(position);
            // The die computes the result from the current count and modifier, e.g. 3 dice with
            // +2. The same Roll is shown in the dialog and then passed to the host.
            Roll newRoll = die.roll(roll, modifier);
            showDialogFragmentAllowingStateLoss(newRoll);

            if (onDiceRolledListener != null) {
                onDiceRolledListener.onDiceRolled(newRoll);
            }
        });

        setupPlusMinusRollButtonListener();
        setupPlusMinusModifierButtonListener();

        // Missing keys fall back to 1 die and a +0 modifier.
        if (savedInstanceState != null) {
            roll = savedInstanceState.getInt(SAVED_ROLL_KEY, MINIMUM_NUMBER_OF_DICE);
            modifier = savedInstanceState.getInt(SAVED_MODIFIER_KEY, DEFAULT_MODIFIER);

        } else {
            roll = MINIMUM_NUMBER_OF_DICE;
            modifier = DEFAULT_MODIFIER;
        }

        setRoll();
        setModifier();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume so the grid matches the DAO's current contents whenever the
        // fragment returns to the foreground.
        dice.clear();
        dice.addAll(dieDao.getAll());
        dieAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(SAVED_ROLL_KEY, roll);
        outState.putInt(SAVED_MODIFIER_KEY, modifier);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnDiceRolledListener) {
            onDiceRolledListener = (OnDiceRolledListener) context;

        } else {
            // Throwing here means both listener fields are set from attach until onDetach clears
            // them.
            throw new RuntimeException(context.toString() + " must implement OnDiceRolledListener");
        }

        if (context instanceof OnErrorListener) {
            onErrorListener = (OnErrorListener) context;

        } else {
            throw new RuntimeException(context.toString() + " must implement OnErrorListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onDiceRolledListener = null;
        onErrorListener = null;
    }

    private void setupPlusMinusRollButtonListener() {

        // Up to 100
        rollPlusImageButton.setOnClickListener(view -> {
            // No bound check is needed here because setRoll disables this button once roll reaches
            // 100.
            roll++;
            setRoll();
        });

        rollPlusImageButton.setOnLongClickListener(view -> {
            roll = MAXIMUM_NUMBER_OF_DICE;
            setRoll();
            return true;
        });

        // Down to 1
        rollMinusImageButton.setOnClickListener(view -> {
            roll--;
            setRoll();
        });

        rollMinusImageButton.setOnLongClickListener(view -> {
            roll = MINIMUM_NUMBER_OF_DICE;
            setRoll();
            return true;
        });
    }

    private void setupPlusMinusModifierButtonListener() {

        // Up to 100
        modifierPlusImageButton.setOnClickListener(view -> {
            modifier++;
            setModifier();
        });

        // A negative modifier is reset to the default first
        modifierPlusImageButton.setOnLongClickListener(view -> {
            // For example, -5 goes to 0, and 0 or any positive value goes to 100.
            modifier = modifier >= DEFAULT_MODIFIER ? MAXIMUM_MODIFIER_VALUE : DEFAULT_MODIFIER;
            setModifier();
            return true;
        });

        // Down to -100
        modifierMinusImageButton.setOnClickListener(view -> {
            modifier--;
            setModifier();
        });

        // A positive modifier is reset to the default first
        modifierMinusImageButton.setOnLongClickListener(view -> {
            // For example, 7 goes to 0, and 0 or any negative value goes to -100.
            modifier = modifier <= DEFAULT_MODIFIER ? MINIMUM_MODIFIER_VALUE : DEFAULT_MODIFIER;
            setModifier();
            return true;
        });
    }

    private void setRoll() {
        // Shows the count with a d suffix, e.g. 3 becomes "3d".
        rollTextView.setText(String.format("%dd", roll));

        // The first pair disables a button at its bound and the later checks re-enable any button
        // not at its bound. For example, roll 1 disables minus and enables plus, and roll 2
        // enables both.
        if (roll <= MINIMUM_NUMBER_OF_DICE) {
            rollMinusImageButton.setEnabled(false);

        } else if (roll >= MAXIMUM_NUMBER_OF_DICE) {
            rollPlusImageButton.setEnabled(false);
        }

        if (roll > MINIMUM_NUMBER_OF_DICE) {
            rollMinusImageButton.setEnabled(true);
        }

        if (roll < MAXIMUM_NUMBER_OF_DICE) {
            rollPlusImageButton.setEnabled(true);
        }
    }

    private void setModifier() {
        // "%+d" always prints a sign, e.g. 0 as "+0" and -5 as "-5".
        modifierTextView.setText(String.format("%+d", modifier));

        // Uses the same disable and re-enable scheme as setRoll over -100..100: at -100 minus is
        // off, at 100 plus is off, and anywhere between both are on.
        if (modifier <= MINIMUM_MODIFIER_VALUE) {
            modifierMinusImageButton.setEnabled(false);

        } else if (modifier >= MAXIMUM_MODIFIER_VALUE) {
            modifierPlusImageButton.setEnabled(false);
        }

        if (modifier > MINIMUM_MODIFIER_VALUE) {
            modifierMinusImageButton.setEnabled(true);
        }

        if (modifier < MAXIMUM_MODIFIER_VALUE) {
            modifierPlusImageButton.setEnabled(true);
        }
    }

    private void showDialogFragmentAllowingStateLoss(Roll roll) {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            final String RPG_DICE_ROLL_DIALOG_FRAGMENT_TAG = "rpg_dice_roll_dialog_fragment_tag";

            RpgDiceRollDialogFragment rpgDiceRollDialogFragment = RpgDiceRollDialogFragment.newInstance(roll);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.add(rpgDiceRollDialogFragment, RPG_DICE_ROLL_DIALOG_FRAGMENT_TAG);
            // commitAllowingStateLoss avoids the exception a plain commit throws after the
            // activity has saved its state, at the cost that this dialog may not be restored.
            fragmentTransaction.commitAllowingStateLoss();

        } else {

            if (onErrorListener != null) {
                onErrorListener.onError(R.string.error_try_again);
            }
        }
    }

    public interface OnDiceRolledListener {
        void onDiceRolled(Roll roll);
    }

    private OnErrorListener onErrorListener;

    /**
     * The two overloads let callers pass either a ready message or a string resource id; this
     * fragment uses only the resource form.
     */
    public interface OnErrorListener {
        void onError(String message);

        void onError(int messageResId);
    }
}
