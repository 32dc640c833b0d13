/*
 * Renders banks as selectable rows and filters them by bank name. updateList makes one
 * caller-supplied list the shown list, the filter source and the last filter result at once.
 * getFilter searches baseObjectList off the UI thread and publishResults swaps the shown list. Row
 * and chip taps send the Datum at the bound position to the registered OnItemClickListener.
 */
package com.nornerix.microbanking.loadFund.banklist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.databinding.ItemRowBindingBinding;
import com.nornerix.microbanking.loadFund.banklist.model.Datum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.MyViewHolder> implements Filterable {
    OnItemClickListener listener;
    /**
     * Created empty and not read or written anywhere in this adapter.
     */
    Map<String, Datum> integerDatumMap = new LinkedHashMap<>();
    ArrayList<Datum> banklistDataArrayList = new ArrayList<>();
    /**
     * Unfiltered source for searches; only updateList replaces it.
     */
    List<Datum> baseObjectList = new ArrayList<>();
    /**
     * Last filter result; when baseObjectList is empty a search leaves it unchanged and returns it
     * again.
     */
    List<Datum> filterarraylist = new ArrayList<>();
    /**
     * Declared with -1 but not used by any method here.
     */
    int prevSelectedPosition = -1;
    Context context;

    public BankListAdapter(Context context) {
        this.context = context;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(ItemRowBindingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.setIsRecyclable(true);
        holder.binding.tvBankname.setText(banklistDataArrayList.get(position).getBankName());
        Glide.with(context)
                .load(banklistDataArrayList.get(position).getImageUrl()).fitCenter()
                .into(holder.binding.tvImage);
        int version = android.os.Build.VERSION.SDK_INT;
        // The chip starts disabled on every bind, so a recycled holder never keeps the enabled
        // state of a checked row.
        holder.binding.chip2.setEnabled(false);
        if (banklistDataArrayList.get(position).isChecked()) {
            holder.binding.chip2.setEnabled(true);
            holder.binding.chip2.setChecked(true);

            // Below API 16 setBackground does not exist, so the older setBackgroundDrawable call
            // is used there.
            if (version < Build.VERSION_CODES.JELLY_BEAN) {
                holder.binding.rootLayout.setBackgroundDrawable(getDrawable(context, R.drawable.drawable_bank_list_choose));
            } else {
                holder.binding.rootLayout.setBackground(getDrawable(context, R.drawable.drawable_bank_list_choose));
            }
        } else {
            holder.binding.chip2.setChecked(false);
            if (version < Build.VERSION_CODES.JELLY_BEAN) {
                holder.binding.rootLayout.setBackgroundDrawable(getDrawable(context, R.drawable.drwaable_bank_list));
            } else {
                holder.binding.rootLayout.setBackground(getDrawable(context, R.drawable.drwaable_bank_list));
            }
        }
        holder.binding.chip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chip forwards a tap only while the row is checked; an unchecked chip is
                // disabled and gives nothing.
                if (banklistDataArrayList.get(position).isChecked()) {
                    if (listener != null) {
                        listener.onItemClick(banklistDataArrayList.get(position), position);
                    }
                }
            }
        });
        // The row forwards every tap; position is captured at bind time and indexes
        // banklistDataArrayList as it is then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(banklistDataArrayList.get(position), position);
                }
            }
        });
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                Filter.FilterResults filterResults = new Filter.FilterResults();
                String CharString = charSequence.toString();
                if (baseObjectList.size() > 0) {
                    if (CharString.isEmpty()) {
                        // An empty query returns the full source list itself, not a copy.
                        filterarraylist = baseObjectList;
                    } else {
                        ArrayList<Datum> filteredList = new ArrayList<>();
                        for (Datum s : baseObjectList) {
                            // Matching is case-insensitive substring: query "NAT" lowercases to
                            // "nat" and keeps "National Bank", whose lowercased name contains it.
                            if (s.getBankName().toLowerCase().contains(CharString.toLowerCase())) {
                                filteredList.add(s);
                            }
                        }
                        filterarraylist = filteredList;
                    }
                }
                filterResults.count = filterarraylist.size();
                filterResults.values = filterarraylist;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // Runs back on the UI thread; the shown list becomes the filter result, which may
                // be the same object as baseObjectList.
                banklistDataArrayList = (ArrayList<Datum>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public Drawable getDrawable(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        // From API 21 ContextCompat resolves the drawable; older versions use
        // Resources.getDrawable directly.
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            return ContextCompat.getDrawable(context, id);
        } else {
            return context.getResources().getDrawable(id);
        }
    }

    @Override
    public int getItemCount() {
        return banklistDataArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ItemRowBindingBinding binding;

        public MyViewHolder(@NonNull ItemRowBindingBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }


    }

    public void updateList(ArrayList<Datum> datum) {
        // These clear calls empty the lists passed in earlier, since the fields hold the caller's
        // reference, not a copy.
        banklistDataArrayList.clear();
        baseObjectList.clear();
        filterarraylist.clear();
        if (datum != null) {
            // All three fields then point at the same list, so filtering reads the list the caller
            // passed.
            banklistDataArrayList = datum;
            baseObjectList = datum;
            filterarraylist = datum;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Datum data, int position);
    }

}
