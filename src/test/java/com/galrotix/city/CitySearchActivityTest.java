/*
 * Fills the city search history with ten entries, opens CitySearchActivity, and submits queries
 * through the search field's IME action. Each time it checks the comma-joined history stored by
 * PreferenceHelper. A query already in the history leaves it unchanged. A new query goes to the
 * front and the oldest entry drops off, so ten entries remain.
 */
package com.galrotix.city;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galrotix.util.PreferenceHelper;
import com.trt.c.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city search, as CityList's search bar opens it: each query is kept in the search history. */
@RunWith(RobolectricTestRunner.class)
public class CitySearchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aRepeatedQueryKeepsAFullHistory() {
        // Ten entries, each followed by a comma, the last one included.
        String full = "a,b,c,d,e,f,g,h,i,j,";
        PreferenceHelper.setCitySearchHistory(app, full);
        CitySearchActivity activity = Robolectric.buildActivity(CitySearchActivity.class,
                new Intent(app, CitySearchActivity.class)).setup().get();

        EditText query = (EditText) activity.findViewById(R.id.auto_edit);
        query.setText("c");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "c" is already stored, so neither its position nor the order changes.
        assertEquals(full, PreferenceHelper.getCitySearchHistory(app, ""));

        query.setText("k");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "k" goes to the front and "j" falls off the end, keeping ten entries.
        assertEquals("k,a,b,c,d,e,f,g,h,i,", PreferenceHelper.getCitySearchHistory(app, ""));
    }
}
