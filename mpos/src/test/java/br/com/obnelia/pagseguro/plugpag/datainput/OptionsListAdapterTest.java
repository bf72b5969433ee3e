/*
 * Robolectric test that renders OptionsListAdapter in a RecyclerView. It checks that each option
 * becomes one row showing its text, and that clicking a row reports that row's index.
 */
package br.com.obnelia.pagseguro.plugpag.datainput;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.telnelin.mpos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptionsListAdapterTest {

    @Test
    public void eachOptionIsARowAndAClickTellsItsIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicked = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // clicked::add serves as the OptionsListClickListener, so every reported position is
        // collected in order.
        list.setAdapter(new OptionsListAdapter(activity, new String[]{"Credit", "Debit", "Voucher"}, clicked::add));
        activity.setContentView(list);
        // Running the pending main-looper work lets the RecyclerView lay out its rows before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.textview_option_item);
            assertEquals(new String[]{"Credit", "Debit", "Voucher"}[i], text.getText().toString());
        }
        // The click goes to the row's container view, so the listener must be wired there. The
        // second row must report exactly index 1, once.
        list.getChildAt(1).findViewById(R.id.container).performClick();
        assertEquals(Collections.singletonList(1), clicked);
    }
}
