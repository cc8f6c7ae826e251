/*
 * Checks the online sleep-song screens against a StandInServer rule that holds station lists and a
 * local HTTP host that serves song and image files. One test lets the play screen fetch a station
 * and play its first song through shadow media players. The other lets the song chooser fetch its
 * list from the server and leave out songs already in the headset's slots.
 */
package com.draritra.n2.activity.sleepbeans;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.draritra.message.action.SongInfoMsgProto;
import com.draritra.message.action.StationInfoMsgProto;
import com.draritra.n2.ServiceHost;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.equalizer.SppHeadset;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.standin.StandInHeadset;
import com.priderio.life.R;
import com.priderio.network.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** Online sleep songs: the list comes from the server, the first song is fetched and played. */
@RunWith(RobolectricTestRunner.class)
public class SleepSongsOnlineTest {
    /**
     * The rule provides the station data the app fetches; tests add stations to it before building
     * a screen.
     */
    @Rule
    public StandInServer server = new StandInServer();
    private HttpServer songHost;
    private N2Service service;

    @After
    public void release() {
        // Each cleanup is guarded, so a test that fails early still releases whatever it started.
        if (service != null) service.onDestroy();
        if (songHost != null) songHost.stop(0);
    }

    @Test
    public void serverListIsFetchedAndTheFirstSongPlays() throws Exception {
        songHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers 200 with the path itself as the body, so both the image request and
        // the song request succeed.
        songHost.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        songHost.start();
        String host = "http://127.0.0.1:" + songHost.getAddress().getPort();
        // The station added under key "0" holds Rain, with image and song URLs pointing at the
        // local host.
        server.server.addStation("0", StationInfoMsgProto.StationInfoMsg.newBuilder().setId(1).setName("Night")
                .addSongSet(SongInfoMsgProto.SongInfoMsg.newBuilder().setId(21).setName("Rain").setNameEn("Rain")
                        .setImageUrl(host + "/rain.jpg").setSongUrl(host + "/rain.mp3")).build());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // A 60000 ms duration keeps the player playing while the test checks it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        service = ServiceHost.bindN2Service();

        SleepSongPlayAc screen = Robolectric.buildActivity(SleepSongPlayAc.class).setup().get();

        // Waits for the most recently created player to be playing, after which the shown title
        // must be Rain.
        StandInServer.await(() -> !players.isEmpty() && players.get(players.size() - 1).isReallyPlaying());
        assertEquals("Rain", ((TextView) screen.findViewById(R.id.sleep_song_play_name)).getText().toString());
    }

    @Test
    public void songsInTheHeadsetStayHiddenWhenTheChoiceListComesFromTheServer() throws Exception {
        // Neither song has URLs; only the list contents matter here.
        server.server.addStation("27", StationInfoMsgProto.StationInfoMsg.newBuilder().setId(1).setName("Night")
                .addSongSet(SongInfoMsgProto.SongInfoMsg.newBuilder().setId(21).setName("Rain"))
                .addSongSet(SongInfoMsgProto.SongInfoMsg.newBuilder().setId(22).setName("Waves")).build());
        service = SppHeadset.connect(ProductType.EH601.getType(), new StandInHeadset());
        Intent fromList = new Intent(N2Application.getInstance(), MusicChooseActivity.class)
                .putExtra("position", 2).putExtra("idlist", new byte[]{0, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        MusicChooseActivity choose = Robolectric.buildActivity(MusicChooseActivity.class, fromList).setup().get();

        // The server's songs land in alarmList once fetched, so the check waits for that first.
        StandInServer.await(() -> !N2Application.getInstance().alarmList.isEmpty());
        // Waves (22) appears in idlist, so only Rain is offered.
        assertEquals("Waves is in the headset", 1, choose.musicList.size());
        assertEquals("Rain", choose.musicList.get(0).getTitle());
    }
}
