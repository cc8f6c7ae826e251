package com.draritra.n2.activity;

import static com.priderio.network.StandInServer.await;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The FAQ list from the server, filtered on the phone by a search word. */
@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {
    @Rule
    public StandInServer stand = new StandInServer();
    @Rule
    public OpenPhone phone = new OpenPhone();

    @Test
    public void theListFromTheServerIsFilteredByTheSearchWord() {
        // The three questions share the first argument "0", and only one of them contains the
        // search word.
        stand.server.addFaq("0", "How do I pair the earbuds?", "Open the case near the phone.");
        stand.server.addFaq("0", "How do I charge?", "Use the USB cable.");
        stand.server.addFaq("0", "Does it work with WiFi?", "No, with Bluetooth.");
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        ListView list = faq.findViewById(R.id.activity_faq_view_listview);
        // The list fills once the server's answer arrives, so the test waits for the count instead
        // of asserting it right away.
        await(() -> list.getAdapter().getCount() == 3);

        EditText search = faq.findViewById(R.id.faq_search_edit);
        // The lowercase word "wifi" matches the question's "WiFi", so this filter ignores case.
        // The Enter key-up after the text is set is what starts the search.
        search.setText("wifi");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Does it work with WiFi?", ((FAQActivity.FAQItem) list.getAdapter().getItem(0)).question);

        faq.findViewById(R.id.faq_clear_btn).performClick();
        assertEquals(3, list.getAdapter().getCount());
    }
}
