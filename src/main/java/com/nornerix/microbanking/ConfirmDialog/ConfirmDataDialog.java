/*
 * Inflates the confirm layout, loads the icon from the server base URL plus iconPath with Glide,
 * and adds one two-column row per map entry. Proceed calls the listener and then dismisses, while
 * Cancel only dismisses. The data and icon come from the two-argument constructor and the listener
 * from setOnProceedListener. All three are held in fields that onCreateView reads, so they must be
 * set before the dialog is shown.
 */
package com.nornerix.microbanking.ConfirmDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.network.NetworkUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists the payment's details, one row per entry in the map's order, under the service icon, and
 * reports Proceed to the listener.
 */
public class ConfirmDataDialog extends DialogFragment {

    /**
     * The LinkedHashMap's insertion order is the order of the rows on screen.
     */
    private LinkedHashMap<String, String> datas;
    private String iconPath;
    /**
     * onClick calls this without a null check, so it must be set before Proceed is tapped.
     */
    private ProceedListener listener;

    public ConfirmDataDialog() {
    }

    public ConfirmDataDialog(LinkedHashMap<String, String> datas, String iconPath) {
        this.datas = datas;
        this.iconPath = iconPath;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_data, container, false);
        // The logo shows while the icon loads and stays if the load fails.
        Glide.with(this)
                .load(NetworkUtil.BASE_URL + iconPath)
                .placeholder(R.drawable.mbank_logo)
                .error(R.drawable.mbank_logo)
                .into((ImageView) view.findViewById(R.id.ivConfirmIcon));
        LinearLayout rows = view.findViewById(R.id.confirmRows);
        for (Map.Entry<String, String> entry : datas.entrySet()) {
            LinearLayout row = new LinearLayout(getContext());
            TextView key = new TextView(getContext());
            key.setText(entry.getKey());
            // A width of 0 with weight 1 on both the key and the value splits each row into two
            // equal halves.
            row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView value = new TextView(getContext());
            value.setText(entry.getValue());
            row.addView(value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            rows.addView(row);
        }
        view.findViewById(R.id.btnConfirmProceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it can act while the dialog is still
                // attached.
                listener.onProceedClicked();
                dismiss();
            }
        });
        view.findViewById(R.id.btnConfirmCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public void setOnProceedListener(ProceedListener listener) {
        this.listener = listener;
    }

    public interface ProceedListener {
        void onProceedClicked();
    }
}
