/*
 * Feeds a list of StatItem buckets into a RecyclerView, inflating stat_item rows that show each
 * bucket's label, count and money total. Row taps go to an OnStatItemClick callback. A remove
 * button appears only on hour-level rows, and its taps go to an OnStatItemLongClick callback.
 * Either callback may be null, in which case that listener is never set. The list is kept by
 * reference, not copied, so the caller must call the adapter's notify methods after changing it.
 */
package com.welroro.smokefin.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.welroro.smokefin.R;
import com.welroro.smokefin.Utils;

import java.util.List;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.StatViewHolder> {
    private List<StatItem> statItemList;
    private Context mContext;
    private OnStatItemClick onStatItemClick;
    private OnStatItemLongClick onClickBtnRemove;


    public StatisticsAdapter(List<StatItem> statItemList, Context mContext, OnStatItemClick onStatItemClick, OnStatItemLongClick onClickBtnRemove) {
        this.statItemList = statItemList;
        this.mContext = mContext;
        this.onStatItemClick = onStatItemClick;
        this.onClickBtnRemove = onClickBtnRemove;
    }

    @NonNull
    @Override
    public StatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stat_item, parent, false);
        return new StatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StatViewHolder holder, int position) {
        final StatItem item = statItemList.get(position);
        holder.tvTimeString.setText(item.getTimeString());
        // Holders are recycled, so visibility is set in both branches; setting it only for hour
        // items would leave a visible button on a reused non-hour row.
        if (item.getType()!=StatItem.TYPE_HOUR){
            holder.btnRemove.setVisibility(View.GONE);
        } else {
            holder.btnRemove.setVisibility(View.VISIBLE);
        }
        // count_cig_short is used as a format string that takes the count as its only argument.
        holder.tvCount.setText(String.format(mContext.getString(R.string.count_cig_short), item.getCount()));
        holder.tvPrice.setText(Utils.getMoneyString(item.getPrice()));
        // The callbacks are fixed at construction, so either every row gets a listener or none
        // does. Rebinding replaces the listener from the holder's previous item, so a click
        // reports the item now shown.
        if (onStatItemClick != null) {
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStatItemClick.onStatItemClickListener(item);
                }
            });
        }
        if(onClickBtnRemove!=null){
            holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This fires on a plain click of the remove button.
                    onClickBtnRemove.onStatItemLongClickListener(item);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return statItemList.size();
    }

    /**
     * Looks up the row's child views once, so binding reuses them instead of calling findViewById
     * on every bind.
     */
    public class StatViewHolder extends RecyclerView.ViewHolder {
        View mView;
        final TextView tvTimeString, tvCount, tvPrice;
        final AppCompatImageButton btnRemove;

        public StatViewHolder(View view) {
            super(view);
            mView = view;
            this.tvTimeString = view.findViewById(R.id.tvTimeString);
            this.tvCount = view.findViewById(R.id.tvStatCount);
            this.tvPrice = view.findViewById(R.id.tvStatPrice);
            this.btnRemove = view.findViewById(R.id._btnRemove);
        }
    }

    public interface OnStatItemClick {
        void onStatItemClickListener(StatItem item);
    }

    public interface OnStatItemLongClick{
        void onStatItemLongClickListener(StatItem item);
    }
}
