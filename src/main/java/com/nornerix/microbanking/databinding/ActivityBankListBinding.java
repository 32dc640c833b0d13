// Stands in for the class the data-binding generator would write for layout/activity_bank_list.xml.
package com.nornerix.microbanking.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.R;

/**
 * Holds the bank-list views, each found once by id under root in the constructor. A field is null
 * when the inflated layout has no view with that id.
 */
public class ActivityBankListBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final LinearLayout rootLayout;
    public final EditText etSearch;
    public final RecyclerView rvBankList;

    public ActivityBankListBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        rootLayout = root.findViewById(R.id.rootLayout);
        etSearch = root.findViewById(R.id.etSearch);
        rvBankList = root.findViewById(R.id.rvBankList);
    }
}
