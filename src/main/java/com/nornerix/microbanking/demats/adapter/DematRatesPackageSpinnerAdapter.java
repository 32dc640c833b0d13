/*
 * Renders a list of DematRates as spinner rows, each showing the rate's type in one text view.
 * BaseAdapter's default drop-down view delegates to getView, so the closed spinner and its open
 * list share the same row code. The rows are inflated through the ThemedSpinnerAdapter.Helper, so
 * they follow whatever drop-down theme was last set on it.
 */
package com.nornerix.microbanking.demats.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ThemedSpinnerAdapter;

import com.nornerix.microbanking.R;
import com.nornerix.microbanking.demats.pojo.dematDetails.DematRates;

import java.util.ArrayList;
import java.util.List;

public class DematRatesPackageSpinnerAdapter extends BaseAdapter implements ThemedSpinnerAdapter {
    /**
     * Holds the drop-down theme; its inflater builds every row, so theme changes made through
     * setDropDownViewTheme affect rows inflated afterwards.
     */
    private final Helper mDropdownHelper;

    List<DematRates> dematRates = new ArrayList<>();
    OnClickRate onClickRate;

    public DematRatesPackageSpinnerAdapter(List<DematRates> buyRateList, Context context) {
        // The caller's list replaces the empty default and is used directly, so getCount and
        // getView see later changes to that list; a null list makes getCount throw.
        this.dematRates = buyRateList;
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
        return dematRates.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, so a selection has to be mapped back to a rate through its
        // position in the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getSpinnerView(position, convertView, parent);
    }

    private View getSpinnerView(int position, View convertView, ViewGroup parent) {
        final DematRates dematRate = dematRates.get(position);
        final ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, which skips both inflation and
        // the findViewById lookup.
        if (convertView == null) {
            final LayoutInflater inflater = mDropdownHelper.getDropDownViewInflater();
            convertView = inflater.inflate(R.layout.row_spinner_text, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the rate's type is shown; position 0 shows dematRates.get(0).getType().
        viewHolder.textView.setText(dematRate.getType());

        return convertView;
    }

    public void setRateOnclickListner(OnClickRate onClickRate) {
        this.onClickRate = onClickRate;
    }

    private class ViewHolder {
        TextView textView;

        public ViewHolder(View convertView) {
            textView = convertView.findViewById(R.id.spinnerTextView);
        }
    }

    public interface OnClickRate {
        void onRateClickListner(DematRates dematRate);
    }
}
