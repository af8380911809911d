/*
 * Feeds a RecyclerView with TotalBean rows: each row inflates item_qd, and binding writes the
 * bean's name and value into its two text views. The adapter keeps the caller's list reference
 * rather than a copy, so the row count is always that list's current size, and the caller must
 * notify the adapter after changing the list.
 */
package com.talrotro.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrotro.mall.bean.TotalBean;

import java.util.List;

/**
 * The totals of a receipt, one row (name, value) each.
 */
public class QdAdapter extends RecyclerView.Adapter<QdAdapter.ViewHolder> {

    private final Context context;
    private final List<TotalBean> list;

    public QdAdapter(Context context, List<TotalBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_qd, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TotalBean totalBean = list.get(position);
        holder.tv_name.setText(totalBean.name);
        holder.tv_value.setText(totalBean.value);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the two text views once per row view, so binding does no findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_value;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_value = itemView.findViewById(R.id.tv_value);
        }
    }
}
