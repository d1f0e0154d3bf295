package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quarotec.androidp2pclientwithlt.R;

import java.util.ArrayList;

/**
 * Lets the user pick one of ARG_ARRAY under the title ARG_TITLE, ARG_SELECTED_ITEM marked; the
 * pick comes back as RESULT_FIRST_USER with ARG_SELECT_RESULT, going back gives RESULT_CANCELED.
 */
public class SelectListActivity extends SettingBaseActivity {
    public static final String ARG_ARRAY = "ARG_ARRAY";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_SELECTED_ITEM = "ARG_SELECTED_ITEM";
    public static final String ARG_SELECT_RESULT = "ARG_SELECT_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        Intent intent = getIntent();
        initTitleBar(intent.getStringExtra(ARG_TITLE));
        final ArrayList<String> items = intent.getStringArrayListExtra(ARG_ARRAY);
        if (items == null) {
            finish();
            return;
        }

        ListView list = findViewById(R.id.select_list_view);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, items));
        int selected = items.indexOf(intent.getStringExtra(ARG_SELECTED_ITEM));
        if (selected >= 0) {
            list.setItemChecked(selected, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(ARG_SELECT_RESULT, items.get(position));
                setResult(Activity.RESULT_FIRST_USER, data);
                finish();
            }
        });
    }
}
