// Stands in for the class the data-binding generator would write for layout/item_row_amount.xml.
package com.nornerix.microbanking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nornerix.microbanking.R;

/**
 * Holds one amount row: its LinearLayout and the TextView inside it.
 */
public class ItemRowAmountBinding extends ViewDataBinding {
    public final LinearLayout lvAmount;
    public final TextView tvAmount;

    public ItemRowAmountBinding(View root) {
        super(root);
        lvAmount = root.findViewById(R.id.lvAmount);
        tvAmount = root.findViewById(R.id.tvAmount);
    }

    /**
     * DataBindingUtil.inflate inflates item_row_amount and returns its binding. With
     * attachToParent true, the row is also added to parent.
     */
    public static ItemRowAmountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_row_amount, parent, attachToParent);
    }
}
