// Stands in for the class the data-binding generator would write for layout/activity_charge.xml.
package com.nornerix.microbanking.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.R;
import com.nornerix.microbanking.topupAll.selectAccount.CustomAccountSpinner;

/**
 * Each final field is set once, by an id lookup under root. A field is null if the layout lacks
 * that id. If the view at an id is not the field's type, the implied cast throws
 * ClassCastException when the binding is built.
 */
public class ActivityChargeBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final LinearLayout rootLayout;
    /**
     * Typed as the app's CustomAccountSpinner, so the view at this id must be one.
     */
    public final CustomAccountSpinner customerSpinner;
    public final LinearLayout ltbankk;
    public final EditText etbankname;
    public final EditText etAmounts;
    public final EditText etRemarks;
    public final Button lvAdd;
    public final LinearLayout lvCharge;
    public final TextView schemecharge;
    public final RecyclerView rvStaticPrice;
    /**
     * rvInfo holds a LinearLayout, not a RecyclerView.
     */
    public final LinearLayout rvInfo;
    /**
     * tvInfo holds a WebView, not a TextView.
     */
    public final WebView tvInfo;

    public ActivityChargeBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        rootLayout = root.findViewById(R.id.rootLayout);
        customerSpinner = root.findViewById(R.id.customerSpinner);
        ltbankk = root.findViewById(R.id.ltbankk);
        etbankname = root.findViewById(R.id.etbankname);
        etAmounts = root.findViewById(R.id.etAmounts);
        etRemarks = root.findViewById(R.id.etRemarks);
        lvAdd = root.findViewById(R.id.lvAdd);
        lvCharge = root.findViewById(R.id.lvCharge);
        schemecharge = root.findViewById(R.id.schemecharge);
        rvStaticPrice = root.findViewById(R.id.rvStaticPrice);
        rvInfo = root.findViewById(R.id.rvInfo);
        tvInfo = root.findViewById(R.id.tvInfo);
    }
}
