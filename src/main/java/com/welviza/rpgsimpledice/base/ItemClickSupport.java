package com.welviza.rpgsimpledice.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports a tap on an item view of a RecyclerView with the item's layout position, which may run
 * past the end of a list that changed since the last layout. A tap on a view that has no position,
 * such as a removed item that is still fading out, is not reported.
 */
public class ItemClickSupport
{
    private OnItemClickListener onItemClickListener;

    private ItemClickSupport(RecyclerView recyclerView)
    {
        View.OnClickListener onClickListener = view -> {
            int position = recyclerView.getChildLayoutPosition(view);
            if(onItemClickListener != null && position != RecyclerView.NO_POSITION)
            {
                onItemClickListener.onItemClicked(recyclerView, position, view);
            }
        };

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener()
        {
            @Override
            public void onChildViewAttachedToWindow(View view)
            {
                view.setOnClickListener(onClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view)
            {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView)
    {
        return new ItemClickSupport(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener
    {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
