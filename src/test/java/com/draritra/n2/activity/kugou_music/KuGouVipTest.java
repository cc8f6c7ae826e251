/*
 * Checks the music account's VIP state. Each test starts the licence server first and signs out
 * afterwards. The account page is built from the user info stored in SharedPrefs under
 * kg_user_info. The exchange screen sends a typed code and has to show the server's refusal while
 * staying open and usable.
 */
package com.draritra.n2.activity.kugou_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritra.n2.activity.BoundService;
import com.draritra.n2.activity.CoolCodeExChangeClass;
import com.draritra.n2.adapter.KuGouVipAdapter;
import com.priderio.common.SharedPrefs;
import com.priderio.kugoo.MusicAccount;
import com.priderio.kugoo.kgentities.UserVipMsgEntity;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The music account's VIP state: unpaid with the stand-ins, and VIP codes refused without a licence. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class KuGouVipTest {
    @Rule
    public StandInServer server = new StandInServer();
    @Rule
    public BoundService bound = new BoundService();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void licenceServer() throws Exception {
        MusicAccount.startMusicServer();
    }

    @After
    public void signOut() {
        MusicAccount.signOut();
    }

    @Test
    public void accountPageShowsNoVip() {
        // Signs in before the info is written and the page built, so the page opens for a
        // signed-in account.
        MusicAccount.signIn(false);
        // is_vip 0 is the unpaid state behind the hidden VIP icon, and the nickname comes from the
        // same data.
        SharedPrefs.getInstance().put(app, "kg_user_info", "{\"data\":{\"nickname\":\"Lena\",\"is_vip\":0}}");
        KuGouInfoActivity info = Robolectric.buildActivity(KuGouInfoActivity.class).setup().get();

        assertEquals("Lena", ((TextView) info.findViewById(R.id._kugou_info_name)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id._kugou_info_svip_icon).getVisibility());
        // only the membership row of the app: no VIP codes came with a licence
        RecyclerView vips = info.findViewById(R.id.kugou_svip_info_rv);
        // Exactly one row: the page adds its own membership row, and the refusal adds none.
        assertEquals(1, vips.getAdapter().getItemCount());
        UserVipMsgEntity row = ((KuGouVipAdapter) vips.getAdapter()).getData().get(0);
        assertTrue(row.getBetweenTime().startsWith("音乐会员#"));
    }

    @Test
    public void vipCodeIsRefusedWithoutALicence() {
        MusicAccount.signIn(false);
        CoolCodeExChangeClass exchange = Robolectric.buildActivity(CoolCodeExChangeClass.class).setup().get();
        ((EditText) exchange.findViewById(R.id.coolcode_edit)).setText("ABCDE-FGHIJ-KLMNO-PQRST");
        View redeem = exchange.findViewById(R.id.coolcode_exchange);
        // Enabled before the click for a full four-group code, and checked again after the refusal
        // so the user can try another code.
        assertTrue(redeem.isEnabled());
        redeem.performClick();

        // Waits for any toast and then compares it, so a wrong message fails on its text rather
        // than on a timeout.
        MusicAccount.await(() -> MusicAccount.toast(exchange) != null);
        assertEquals("no licence for this device", MusicAccount.toast(exchange));
        assertTrue(redeem.isEnabled());
        // A refused code keeps the exchange screen open.
        assertTrue(!exchange.isFinishing());
    }
}
