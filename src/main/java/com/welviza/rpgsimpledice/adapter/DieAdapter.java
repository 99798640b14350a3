/*
 * Binds a list of Die objects to RecyclerView rows. onCreateViewHolder inflates one die_list_item
 * layout per row and keeps its image and name views in a ViewHolder, and onBindViewHolder fills
 * those views from the die at the given position. The adapter stores the list reference it was
 * given, not a copy, so changes to that list show once the RecyclerView is told to refresh.
 */
package com.welviza.rpgsimpledice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welviza.rpgsimpledice.R;
import com.welviza.rpgsimpledice.model.Die;

import java.util.List;

public class DieAdapter extends RecyclerView.Adapter<DieAdapter.ViewHolder>
{
    private Context context;
    private List<Die> dice;

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView resourceImageView;
        private TextView nameTextView;

        public ViewHolder(View itemView)
        {
            super(itemView);

            // Views are looked up once per holder, so binding a recycled row needs no more
            // findViewById calls.
            this.resourceImageView = itemView.findViewById(R.id.die_image_view);
            this.nameTextView = itemView.findViewById(R.id.die_name);
        }
    }

    public DieAdapter(Context context, List<Die> dice)
    {
        this.context = context;
        this.dice = dice;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed only so the layout params resolve against it.
        View view = inflater.inflate(R.layout.die_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        Die item = dice.get(position);

        holder.resourceImageView.setImageResource(item.getImageResourceId());
        holder.nameTextView.setText(item.getName());
    }

    @Override
    public int getItemCount()
    {
        // The row count follows the size of the shared list at the moment of the call.
        return dice.size();
    }
}
