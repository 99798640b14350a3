/*
 * Shows one roll in a dialog, through the same row and binding as the history log. The roll
 * travels in the fragment's arguments, so the dialog survives recreation.
 */
package com.welviza.rpgsimpledice;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.welviza.rpgsimpledice.adapter.RollAdapter;
import com.welviza.rpgsimpledice.model.Roll;

import java.util.Collections;

public class RpgDiceRollDialogFragment extends DialogFragment {

    private static final String ARG_ROLL = "roll";

    /**
     * Use this factory rather than the constructor, because onCreateDialog reads the roll from the
     * arguments and needs them to be set.
     */
    public static RpgDiceRollDialogFragment newInstance(Roll roll) {
        Bundle args = new Bundle();
        // The arguments bundle is kept across recreation and handed to the new fragment, so the
        // dialog can rebuild the same roll.
        args.putSerializable(ARG_ROLL, roll);

        RpgDiceRollDialogFragment fragment = new RpgDiceRollDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Roll roll = (Roll) getArguments().getSerializable(ARG_ROLL);

        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A one-item list lets RollAdapter bind the roll exactly as a history row, including the
        // sort setting it reads on each bind.
        recyclerView.setAdapter(new RollAdapter(getActivity(), Collections.singletonList(roll)));

        // OK has no listener because AlertDialog dismisses itself on a button press.
        return new AlertDialog.Builder(getActivity())
                .setView(recyclerView)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
