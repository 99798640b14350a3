/*
 * The pager's second page: the log of rolls, newest first. The rolls live in RollDao, so the log
 * survives the page's and the activity's recreation while the process lives, and a roll added
 * before the page has a view is kept too.
 */
package com.welviza.rpgsimpledice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welviza.rpgsimpledice.adapter.RollAdapter;
import com.welviza.rpgsimpledice.database.RollDao;
import com.welviza.rpgsimpledice.model.Roll;

import java.util.List;

public class HistoryFragment extends Fragment {

    private RollDao rollDao;
    private List<Roll> rolls;
    private RollAdapter rollAdapter;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rollDao = RollDao.getInstance(getActivity());
        rolls = rollDao.getAll();
        rollAdapter = new RollAdapter(getActivity(), rolls);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView historyRecyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_history, container, false);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyRecyclerView.setAdapter(rollAdapter);

        return historyRecyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // RollAdapter reads the sort setting on each bind, so a rebind applies a changed order.
        rollAdapter.notifyDataSetChanged();
    }

    public void addDiceRoll(Roll roll) {
        rolls.add(0, roll);
        rollDao.addAll(rolls);
        // A full rebind, unlike notifyItemInserted(0), keeps the new roll in view at the top.
        rollAdapter.notifyDataSetChanged();
    }

    public void clearRolls() {
        rolls.clear();
        rollDao.addAll(rolls);
        rollAdapter.notifyDataSetChanged();
    }
}
