/*
 * Stand-in for com.google.android.libraries.places.widget.AutocompleteActivity (Google Places SDK,
 * not served): the search screen. It has no place data, so the text typed in its field becomes the
 * place (ID, name and address, as far as they were asked for) and goes back as RESULT_OK; back
 * gives RESULT_CANCELED. Like the real one it refuses to open before Places.initialize.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;

import java.util.EnumMap;
import java.util.List;
import java.util.UUID;

public class AutocompleteActivity extends Activity {

    /**
     * This screen never sets it as its result.
     */
    public static final int RESULT_ERROR = 2;

    private EditText query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Places.isInitialized()) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        query = new EditText(this);
        query.setId(android.R.id.edit);
        query.setHint(getIntent().getSerializableExtra(Autocomplete.EXTRA_TYPE_FILTER) == TypeFilter.CITIES ? "Search a city" : "Search a place");
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_DONE);
        query.setOnEditorActionListener((v, actionId, event) -> select());
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("Select");
        done.setOnClickListener(v -> select());
        root.addView(query, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private boolean select() {
        String text = query.getText().toString().trim();
        if (text.isEmpty()) {
            return false;
        }
        @SuppressWarnings("unchecked")
        List<Place.Field> fields = (List<Place.Field>) getIntent().getSerializableExtra(Autocomplete.EXTRA_FIELDS);
        EnumMap<Place.Field, String> values = new EnumMap<>(Place.Field.class);
        for (Place.Field field : fields) {
            // ID gets a fresh random UUID on every selection, so the same text gives a new ID each
            // time, unlike the real SDK's stable place IDs. NAME and ADDRESS both get the typed
            // text.
            values.put(field, field == Place.Field.ID ? UUID.randomUUID().toString() : text);
        }
        setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, new Place(values)));
        finish();
        return true;
    }
}
