// Stands in for the class the data-binding generator would write for layout/item_row_binding.xml.
package com.nornerix.microbanking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.Chip;
import com.nornerix.microbanking.R;

/**
 * Holds one bank row: its root layout, name text, image and a Material Chip.
 */
public class ItemRowBindingBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final TextView tvBankname;
    public final ImageView tvImage;
    /**
     * A Material Chip, so the layout must use a Material theme for it to inflate.
     */
    public final Chip chip2;

    public ItemRowBindingBinding(View root) {
        super(root);
        rootLayout = root.findViewById(R.id.rootLayout);
        tvBankname = root.findViewById(R.id.tvBankname);
        tvImage = root.findViewById(R.id.tvImage);
        chip2 = root.findViewById(R.id.chip2);
    }

    /**
     * Inflates item_row_binding through DataBindingUtil and returns its binding. attachToParent
     * decides whether the row is added to parent.
     */
    public static ItemRowBindingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_row_binding, parent, attachToParent);
    }
}
