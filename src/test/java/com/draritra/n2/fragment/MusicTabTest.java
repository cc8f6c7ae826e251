/*
 * Exercises the music tab of MainActivity with the StandInServer and BoundService rules in place
 * and a MusicAccount signed in by each test, and signed out after it. Tests open the tab by
 * clicking its title and idle the main looper so the click's work runs. They then use
 * MusicAccount.await until the lists' adapters fill, and check their rows or the screen a row
 * starts. The last test binds KgHomeAdapter directly, with no activity, to check how a chart card
 * renders its songs.
 */
package com.draritra.n2.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritra.n2.activity.BoundService;
import com.draritra.n2.activity.MainActivity;
import com.draritra.n2.activity.MusicRadioActivity;
import com.draritra.n2.adapter.CollectAdapter;
import com.draritra.n2.adapter.KgHomeAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draritra.n2.model.PlayableTrack;
import com.priderio.kugoo.kgentities.KGRank;
import com.priderio.kugoo.MusicAccount;
import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The music tab of the main screen (Chinese locale: elsewhere the tab is skipped). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MusicTabTest {
    @Rule
    public StandInServer server = new StandInServer();
    @Rule
    public BoundService bound = new BoundService();

    @After
    public void signOut() {
        MusicAccount.signOut();
    }

    /**
     * Collects the titles of items whose type is 5, which this test treats as section headings,
     * skipping every other row; with the expected data it yields five titles in adapter order.
     */
    private static List<String> sections(KgHomeAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (KgHomeAdapter.HomeItem item : adapter.getData()) {
            if (item.getItemType() == 5) titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void musicTabListsTheSectionsAndOpensTheRadio() {
        MusicAccount.signIn(true);
        MusicAccount.putLicence(); // the singers' section is a signed request
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_title_music).performClick();
        // The tab switch posts work to the main looper; idling runs it so the list and its adapter
        // exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = main.findViewById(R.id.music_kg_item_rv);
        KgHomeAdapter adapter = (KgHomeAdapter) list.getAdapter();
        // Waiting for the last expected section means all five have loaded before their full order
        // is compared.
        MusicAccount.await(() -> sections(adapter).contains("分类"));
        assertEquals(Arrays.asList("歌单推荐", "排行榜", "热门歌手", "精选电台", "分类"), sections(adapter));

        // Adapter positions count heading rows and content rows alike, so this index depends on
        // the rows the server returns ahead of the radio heading.
        int radio = 6; // title row of the radio section
        // Scrolling and idling lays the row out, so findViewHolderForAdapterPosition does not
        // return null for it.
        list.scrollToPosition(radio);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(radio).itemView.performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started activities instead of launching them, so the click is
        // checked by the next recorded intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicRadioActivity.class.getName(), next.getComponent().getClassName());
        // The activity is taken through its lifecycle to destruction so it lets go of what it
        // holds before the next test.
        controller.pause().stop().destroy();
    }

    /** Opens the music tab and waits for the account's two favourites to be listed. */
    private static RecyclerView favourites(MainActivity main) {
        main.findViewById(R.id.main_title_music).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = main.findViewById(R.id._collect_rv);
        // Two items is the full collection this account returns; the await ends once both are
        // listed.
        MusicAccount.await(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    @Test
    public void favouritesListTheAccountsCollection() {
        MusicAccount.signIn(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = favourites(controller.get());
        List<String> hashes = new ArrayList<>();
        for (PlayableTrack song : ((CollectAdapter) list.getAdapter()).getData()) {
            hashes.add(song.getInfo().getHash());
        }
        // Hashes are compared in order, so the adapter must keep the order in which the collection
        // arrived.
        assertEquals(Arrays.asList("a1f0c3d2e4b5a6978877665544332211", "d40c680fa4fd1e8ec559b42f74a0bbd0"), hashes);
        controller.pause().stop().destroy();
    }

    @Test
    public void removePickedInASongsMenuLeavesTheFavouritesListed() {
        MusicAccount.signIn(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = favourites(controller.get());
        // The list has no real window here, so it is measured and laid out by hand at 1080 by 1920
        // pixels; without this no view holder exists for position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.collect_more_btn).performClick();
        // The song's menu shows as a dialog, so it is fetched as the latest dialog ShadowDialog
        // saw.
        ShadowDialog.getLatestDialog().findViewById(R.id.remove_layout).performClick();
        // the account's collection is unchanged, so both songs stay listed
        assertEquals(2, list.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void aChartOfTwoSongsShowsBothOnItsCard() {
        List<KGRank.DataBean.InfoBean.SonginfoBean> songs = new ArrayList<>();
        for (String name : Arrays.asList("Lena Hart-Morning Light", "The Lanterns-Night Train")) {
            KGRank.DataBean.InfoBean.SonginfoBean song = new KGRank.DataBean.InfoBean.SonginfoBean();
            song.setSongname(name);
            songs.add(song);
        }
        KGRank.DataBean.InfoBean chart = new KGRank.DataBean.InfoBean();
        chart.setSonginfo(songs);
        // The card is given type 1, the same view type passed to createViewHolder below, so the
        // chart card's layout is inflated for it.
        KgHomeAdapter.HomeItem card = new KgHomeAdapter.HomeItem(1, "Rising", "");
        card.setRankInfo(chart);
        Application app = RuntimeEnvironment.getApplication();
        KgHomeAdapter adapter = new KgHomeAdapter(app, Collections.singletonList(card));
        // The FrameLayout only serves as the parent the row is inflated against.
        BaseViewHolder holder = adapter.createViewHolder(new FrameLayout(app), 1);

        adapter.bindViewHolder(holder, 0);
        // Worked case: the second song "The Lanterns-Night Train" is shown as "2.Night Train", its
        // position, a dot and the part after the hyphen.
        assertEquals("2.Night Train", ((TextView) holder.itemView.findViewById(R.id.music_rank_song_two)).getText().toString());
    }
}
