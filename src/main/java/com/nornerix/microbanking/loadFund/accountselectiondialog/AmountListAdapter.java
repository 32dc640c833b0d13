/*
 * Shows a horizontal strip of preset amounts with data binding and reports taps to a listener. A
 * row's look depends only on its model's checked flag: checked rows get white text and the
 * drawable drwaable_item_amount_unselected, unchecked rows get black text and
 * drwaable_item_amount_selected. The adapter never changes check state itself. Its owner flips the
 * flags on a tap and hands the list back through updatePrice, which redraws every row.
 */
package com.nornerix.microbanking.loadFund.accountselectiondialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.R;
import com.nornerix.microbanking.databinding.ItemRowAmountBinding;

import java.util.ArrayList;

public class AmountListAdapter extends RecyclerView.Adapter<AmountListAdapter.MyViewHolder> {
    /**
     * Owned by the adapter; updatePrice refills it from the caller's list.
     */
    ArrayList<AmountModel> amountModelArrayList = new ArrayList<>();
    OnAmountSelectedListener listener;
    Context context;

    public AmountListAdapter(Context context) {
        this.context=context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(
                ItemRowAmountBinding.inflate(
                        LayoutInflater.from(viewGroup.getContext()),viewGroup
                ,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int i) {
        // Decides which background setter to use: setBackgroundDrawable below API 16,
        // setBackground from API 16 on.
        int sdk = Build.VERSION.SDK_INT;
        myViewHolder.binding.tvAmount.setText(amountModelArrayList.get(i).getAmount());
        if(amountModelArrayList.get(i).isChecked()){
            myViewHolder.binding.tvAmount.setTextColor(Color.WHITE);
            if(sdk<Build.VERSION_CODES.JELLY_BEAN) {
                myViewHolder.binding.lvAmount.setBackgroundDrawable(getDrawable(context,R.drawable.drwaable_item_amount_unselected));
            } else {
                myViewHolder.binding.lvAmount.setBackground(getDrawable(context,R.drawable.drwaable_item_amount_unselected));
            }


        }else{
            myViewHolder.binding.tvAmount.setTextColor(Color.BLACK);
            if(sdk<Build.VERSION_CODES.JELLY_BEAN) {
                myViewHolder.binding.lvAmount.setBackgroundDrawable(getDrawable(context,R.drawable.drwaable_item_amount_selected));
            } else {
                myViewHolder.binding.lvAmount.setBackground(getDrawable(context,R.drawable.drwaable_item_amount_selected));
            }
        }

        // The listener must be set before any row is tapped, because a tap with no listener throws
        // NullPointerException; the tap reports the model at the position bound here.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(amountModelArrayList.get(i));
            }
        });
    }

    /**
     * Uses ContextCompat on API 21 and later, and falls back to Resources.getDrawable(int) below
     * that.
     */
    public Drawable getDrawable(Context context, int id){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            return ContextCompat.getDrawable(context,id);
        }else{
            return context.getResources().getDrawable(id);
        }
    }

    @Override
    public int getItemCount() {
        return amountModelArrayList.size();
    }

    /**
     * Clears first, so a null list leaves the strip empty; the models are the caller's objects, so
     * flag changes made by the caller show after the next refresh.
     */
    public void updatePrice(ArrayList<AmountModel> priceArrayList) {
        amountModelArrayList.clear();
        if(priceArrayList != null){
            amountModelArrayList.addAll(priceArrayList);
        }
        notifyDataSetChanged();
    }


    public void setOnAmountSelectedListener(OnAmountSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnAmountSelectedListener{
        void onClick(AmountModel amountModel);
    }

    /**
     * Keeps the generated binding so rows reach tvAmount and lvAmount without lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ItemRowAmountBinding binding;

        public MyViewHolder(final ItemRowAmountBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }
}
