/*
 * Shows each Roll as a history row with four texts: the formula, the total, the individual values
 * and the time. Each bind reads the sort preference from SettingsService, so a changed setting
 * applies to rows the next time they are bound. The die values are copied into an array and may be
 * sorted there, and that array feeds both the total and the value list, so only the display order
 * changes and the roll itself does not.
 */
package com.welviza.rpgsimpledice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welviza.rpgsimpledice.R;
import com.welviza.rpgsimpledice.model.Roll;
import com.welviza.rpgsimpledice.service.SettingsService;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class RollAdapter extends RecyclerView.Adapter<RollAdapter.ViewHolder>
{
    private Context context;
    private List<Roll> rolls;

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView formulaTextView;
        private TextView resultTextView;
        private TextView valuesTextView;
        private TextView dateTextView;

        public ViewHolder(View itemView)
        {
            super(itemView);

            this.formulaTextView = itemView.findViewById(R.id.formula);
            this.resultTextView = itemView.findViewById(R.id.result);
            this.valuesTextView = itemView.findViewById(R.id.values);
            this.dateTextView = itemView.findViewById(R.id.date);
        }
    }

    public RollAdapter(Context context, List<Roll> rolls)
    {
        this.context = context;
        this.rolls = rolls;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dice_roll_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        Roll item = rolls.get(position);

        // Any value other than the two sort constants leaves the values in rolled order.
        String sort = SettingsService.getRollResultSort(context);
        int size = item.getResult().size();

        Integer[] array = new Integer[size];
        // Sorting this array copy leaves the Roll's own result list in its rolled order.
        item.getResult().toArray(array);

        if(sort.equals(SettingsService.ROLL_RESULT_SORT_DESCENDING))
        {
            Arrays.sort(array, new Comparator<Integer>()
            {
                @Override
                public int compare(Integer first, Integer second)
                {
                    // Reversed subtraction puts larger values first, e.g. 3, 6, 1 becomes 6, 3, 1.
                    return second - first;
                }
            });
        }
        else if(sort.equals(SettingsService.ROLL_RESULT_SORT_ASCENDING))
        {
            Arrays.sort(array, new Comparator<Integer>()
            {
                @Override
                public int compare(Integer first, Integer second)
                {
                    return first - second;
                }
            });
        }

        StringBuilder sb = new StringBuilder();
        // The formula is count, die name, then a signed modifier; with a die named d6 and 3 rolls,
        // modifier 2 gives "3d6+2", -2 gives "3d6-2", and 0 adds nothing.
        sb.append(String.valueOf(item.getNumberOfRolls()));
        sb.append(item.getDie().getName());

        if(item.getModifier() > 0)
        {
            // Positive numbers print without a sign, so the plus is added here; negative values
            // already carry their minus.
            sb.append("+");
            sb.append(String.valueOf(item.getModifier()));
        }
        else if(item.getModifier() < 0)
        {
            sb.append(String.valueOf(item.getModifier()));
        }

        holder.formulaTextView.setText(sb.toString());
        // Empties the builder so it can be reused for the value list.
        sb.setLength(0);

        // The total starts at the modifier and adds each value, e.g. values 4, 2, 5 with modifier
        // 1 give 12.
        Integer result = item.getModifier();
        for(int i = 0; i < size; ++i)
        {
            result += array[i];
        }

        holder.resultTextView.setText(String.valueOf(result));

        for(int i = 0; i < size; ++i)
        {
            sb.append(String.valueOf(array[i]));
            sb.append(", ");
        }
        // Drops the trailing ", " left by the loop, e.g. "4, 2, 5, " becomes "4, 2, 5".
        sb.delete(sb.length() - 2, sb.length());
        holder.valuesTextView.setText(sb.toString());

        String timeFormat;
        // Chooses a 24-hour clock or a 12-hour clock with an AM/PM marker to match the device
        // setting.
        if(DateFormat.is24HourFormat(context))
        {
            timeFormat = "HH:mm:ss";
        }
        else
        {
            timeFormat = "hh:mm:ss a";
        }
        // With no locale argument, SimpleDateFormat uses the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeFormat);
        String date = simpleDateFormat.format(item.getTime());
        holder.dateTextView.setText(date);
    }

    @Override
    public int getItemCount()
    {
        return rolls.size();
    }
}
