/*
 * Adapts a list of DataPackPackage to a spinner, one row per pack showing its name. Rows are
 * inflated through the ThemedSpinnerAdapter helper, so they follow the theme the spinner sets.
 * BaseAdapter's drop-down view falls back to getView, so the closed spinner and its list share one
 * row layout.
 */
package com.nornerix.microbanking.datapack;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ThemedSpinnerAdapter;

import com.nornerix.microbanking.R;
import com.nornerix.microbanking.datapack.pojo.DataPackPackage;

import java.util.ArrayList;

/**
 * Spinner adapter that shows the name of each data pack.
 */
public class DataPackageSpinnerAdapter extends BaseAdapter implements ThemedSpinnerAdapter {
    private final Helper mDropdownHelper;
    /**
     * The adapter reads this list live, with no copy of its own.
     */
    private final ArrayList<DataPackPackage> packages;

    public DataPackageSpinnerAdapter(ArrayList<DataPackPackage> packages, Context context) {
        this.packages = packages;
        this.mDropdownHelper = new Helper(context);
    }

    @Override
    public Resources.Theme getDropDownViewTheme() {
        return mDropdownHelper.getDropDownViewTheme();
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        mDropdownHelper.setDropDownViewTheme(theme);
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public DataPackPackage getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, e.g. the third pack has id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and a new row is inflated only when none is given.
        if (convertView == null) {
            convertView = mDropdownHelper.getDropDownViewInflater().inflate(R.layout.row_spinner_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.spinnerTextView)).setText(packages.get(position).getName());
        return convertView;
    }
}
