/*
 * Reads a Parcels-wrapped list of data packs from "DATAPACKLIST", loads the service icon, and
 * lists each pack's name over its price and description. Tapping a pack returns RESULT_OK and
 * finishes. The pack is wrapped under "data_pack_selected" inside a Bundle, which is put under
 * "selected_data_bundle", so the caller unwraps two levels.
 */
package com.nornerix.microbanking.datapack;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.datapack.pojo.DataPackPackage;
import com.nornerix.microbanking.network.NetworkUtil;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the data packs it is given; the tapped one is answered under "selected_data_bundle".
 */
public class SelectDatapackActivity extends AppCompatActivity {

    private List<DataPackPackage> packages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_datapack);
        // getExtras must not be null, so the caller must pass at least this extra.
        packages = Parcels.unwrap(getIntent().getExtras().getParcelable("DATAPACKLIST"));
        Glide.with(this)
                .load(NetworkUtil.BASE_URL + "mbank/serviceIcon/" + getIntent().getStringExtra("imageUrl"))
                .placeholder(R.drawable.mbank_logo)
                .error(R.drawable.mbank_logo)
                .into((ImageView) findViewById(R.id.ivDataPackIcon));

        List<Map<String, String>> rows = new ArrayList<>();
        for (DataPackPackage dataPackPackage : packages) {
            Map<String, String> row = new HashMap<>();
            row.put("name", dataPackPackage.getName());
            // E.g. amount 100 and description "Night pack" give "Rs. 100  Night pack", with two
            // spaces before the description.
            row.put("detail", "Rs. " + dataPackPackage.getAmount() + "  " + dataPackPackage.getDescription());
            rows.add(row);
        }
        ListView listView = findViewById(R.id.lvDataPacks);
        // simple_list_item_2 puts "name" in text1 and "detail" in text2.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The position matches the packages index, because the rows were built in list
                // order.
                bundle.putParcelable("data_pack_selected", Parcels.wrap(packages.get(position)));
                setResult(RESULT_OK, new Intent().putExtra("selected_data_bundle", bundle));
                finish();
            }
        });
    }
}
