/*
 * Exercises the EH601 sleep-earbud screens against a StandInHeadset reached over the SPP link, and
 * against local HTTP servers that serve song archives. Each test seeds tracks into the
 * application's alarmList, sets the headset's slots, connects the service and builds one screen.
 * It then waits on headset or screen state, because replies arrive off the main thread. The
 * headset object records the frames it receives and keeps its own fields (timer, slots, play
 * state, playing song), so assertions read these directly; tests that alter replies subclass it
 * and override answerSpp. Choosing a song downloads a zip, previews its mp3 with shadow media
 * players and hands the track to the transfer screen, which sends both sides to the chosen slot.
 */
package com.draritra.n2.activity.sleepbeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritra.equalizer.view.DeleteSongDialog;
import com.draritra.n2.ServiceHost;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.equalizer.SppHeadset;
import com.draritra.n2.model.TrackInfo;
import com.draritra.n2.services.N2Service;
import com.draritra.n2.standin.StandInHeadset;
import com.lorvevel.standin.BluetoothStandIn;
import com.priderio.common.SharedPrefs;
import com.priderio.common.StoragePaths;
import com.priderio.kugoo.MusicAccount;
import com.priderio.life.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Sleep earbuds (EH601) on the SPP link: timer, song slots, playing, a song chosen, downloaded and sent to a slot. */
@RunWith(RobolectricTestRunner.class)
public class SleepEarbudsTest {
    /**
     * JUnit builds a new test instance for every test, so slot and timer values set here never
     * carry over between tests.
     */
    private final StandInHeadset headset = new StandInHeadset();
    private N2Service service;

    /**
     * Closes the SPP link before destroying the service; the null check covers a test that fails
     * before it connects.
     */
    @After
    public void release() {
        if (service != null) {
            service.closeSpp();
            service.onDestroy();
        }
    }

    @Test
    public void sleepTimerReachesTheHeadset() throws Exception {
        service = SppHeadset.connect(ProductType.EH601.getType(), headset);
        TimeSettingActivity timer = Robolectric.buildActivity(TimeSettingActivity.class).setup().get();

        timer.findViewById(R.id.beans_set_time_btn).performClick();

        // Waits for the timer screen to finish before reading what the headset received.
        BluetoothStandIn.await(timer::isFinishing);
        // The headset gets 2, and the saved count-down is 2 × 15 min × 60 s × 1000 ms = 1,800,000
        // ms.
        assertEquals(2, headset.sleepTimer);
        assertEquals(2L * 15 * 60 * 1000, SharedPrefs.getInstance().get(N2Application.getInstance(), "sp_saved_count_down", 0L));
    }

    @Test
    public void songListShowsTheSongsInTheHeadsetsSlots() throws Exception {
        N2Application.getInstance().alarmList.add(new TrackInfo(1, 11, "Rain", "", "", "", false, false, false, false));
        N2Application.getInstance().alarmList.add(new TrackInfo(2, 12, "Waves", "", "", "", false, false, false, false));
        // Slots hold track indexes, which are the second TrackInfo argument: 12 is Waves, 11 is
        // Rain and 0 is an empty slot.
        headset.songSlots = new int[]{12, 11, 0, 0, 0, 0};
        service = SppHeadset.connect(ProductType.EH601.getType(), headset);
        SleepBeansMainActivity main = Robolectric.buildActivity(SleepBeansMainActivity.class).setup().get();

        // The list fills after the headset answers, with one entry per slot, so six entries in
        // slot order.
        BluetoothStandIn.await(() -> main.beanList.size() == 6);
        assertEquals("Waves", main.beanList.get(0).getTitle());
        assertEquals("Rain", main.beanList.get(1).getTitle());
        // An empty slot (0) still gets an entry, with an empty title.
        assertEquals("", main.beanList.get(2).getTitle());
    }

    @Test
    public void refusedDeleteIsToldAsFailedAndCanBeTriedAgain() throws Exception {
        N2Application.getInstance().alarmList.add(new TrackInfo(1, 11, "Rain", "", "", "", false, false, false, false));
        N2Application.getInstance().alarmList.add(new TrackInfo(2, 12, "Waves", "", "", "", false, false, false, false));
        // Passes every reply through unchanged except one whose byte 3 is 0x49, which gets byte 9
        // zeroed; the length check keeps index 9 in range.
        StandInHeadset refusing = new StandInHeadset() {
            @Override
            public synchronized byte[] answerSpp(byte[] frame) {
                byte[] answer = super.answerSpp(frame);
                if (answer != null && answer.length > 9 && answer[3] == 0x49) answer[9] = 0; // the slot is not freed
                return answer;
            }
        };
        refusing.songSlots = new int[]{12, 11, 0, 0, 0, 0};
        service = SppHeadset.connect(ProductType.EH601.getType(), refusing);
        SleepBeansMainActivity main = Robolectric.buildActivity(SleepBeansMainActivity.class).setup().get();
        BluetoothStandIn.await(() -> main.beanList.size() == 6);
        RecyclerView list = main.findViewById(R.id.sleeps_main_lv);

        // Tapping slot 0 (Waves) opens the delete dialog. Idling the main looper lets the dialog
        // show before its OK button is pressed.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.beans_delete_ok).performClick();

        // Polls until the toast reads send_failed, because the refused reply arrives off the main
        // thread.
        BluetoothStandIn.await(() -> main.getString(R.string.send_failed).equals(MusicAccount.toast(main)));
        // Tapping the same row again must open a new delete dialog, so the failed attempt has to
        // leave the row usable.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a second delete is offered", MusicAccount.showing(main, DeleteSongDialog.class));
    }

    @Test
    public void playScreenStartsTheSongInTheFirstSlot() throws Exception {
        TrackInfo rain = new TrackInfo(1, 11, "Rain", "", "", "", false, false, false, false);
        rain.setLyricUrl("Rain");
        N2Application.getInstance().alarmList.add(rain);
        // Slot 0 is empty and Rain (11) sits in slot 1, so the only song listed is in slot 1, and
        // playingSong is expected to be 1.
        headset.songSlots = new int[]{0, 11, 0, 0, 0, 0};
        service = SppHeadset.connect(ProductType.EH601.getType(), headset);
        SleepPlayActivity play = Robolectric.buildActivity(SleepPlayActivity.class).setup().get();
        // play.songs holds only filled slots, hence a size of 1.
        BluetoothStandIn.await(() -> play.songs.size() == 1);

        play.findViewById(R.id.beans_playing_play_icon).performClick();

        // Waits until the headset reports playState 1 and the play icon is enabled before checking
        // the song and its name.
        BluetoothStandIn.await(() -> headset.playState == 1 && play.findViewById(R.id.beans_playing_play_icon).isEnabled());
        assertEquals("the song's slot", 1, headset.playingSong);
        assertEquals("Rain", play.binding.sleepPlayName.getText().toString());
    }

    @Test
    public void chosenSongGoesToTheHeadsetsSlotBothSides() throws Exception {
        // The fourth argument, "rain", matches the rain_L.bin and rain_R.bin files written below.
        TrackInfo rain = new TrackInfo(1, 21, "Rain", "rain", "", "", false, false, false, false);
        File beans = new File(StoragePaths.getBeansDir(N2Application.getInstance()));
        beans.mkdirs();
        // The two sides differ in size, 450 and 320 bytes of zeros, and both go into the beans
        // directory.
        Files.write(new File(beans, "rain_L.bin").toPath(), new byte[450]);
        Files.write(new File(beans, "rain_R.bin").toPath(), new byte[320]);
        service = SppHeadset.connect(ProductType.EH601.getType(), headset);
        // Extras as the chooser sends them: target slot 2 and the track to send.
        Intent fromChooser = new Intent(N2Application.getInstance(), SleepBeansFileTransportActivity.class)
                .putExtra("position", 2).putExtra("bean", rain);
        SleepBeansFileTransportActivity transfer = Robolectric.buildActivity(SleepBeansFileTransportActivity.class, fromChooser).setup().get();

        // a pause of 3 s between the sides, and 3 s before the screen closes
        for (int i = 0; i < 2000 && !transfer.isFinishing(); i++) {
            // Each pass advances looper time by 10 ms and sleeps 20 ms of real time so work off
            // the main thread can progress. The 6 s of pauses need at least 600 passes, and 2000
            // passes allow up to 20 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
        assertTrue(transfer.isFinishing());
        // Slot 2 now holds index 21, and the progress label has reached 100%.
        assertEquals(21, headset.songSlots[2]);
        assertEquals("100%", ((TextView) transfer.findViewById(R.id.beans_transport_progress_tv)).getText().toString());
    }

    @Test
    public void songIsSentWhenAnotherFrameComesBeforeTheReadyReply() throws Exception {
        // Answers as usual, but when a frame with byte 3 equal to 0x4E arrives it sends the
        // handshake first, so an extra frame reaches the app ahead of the reply the app waits for.
        StandInHeadset greeting = new StandInHeadset() {
            @Override
            public synchronized byte[] answerSpp(byte[] frame) {
                if (frame.length > 3 && frame[3] == 0x4E) { // the headset greets before it answers
                    try {
                        handshake();
                    } catch (java.io.IOException e) {
                        // answerSpp declares no checked exception, so an IOException from
                        // handshake is rethrown as an AssertionError and fails the test.
                        throw new AssertionError(e);
                    }
                }
                return super.answerSpp(frame);
            }
        };
        File beans = new File(StoragePaths.getBeansDir(N2Application.getInstance()));
        beans.mkdirs();
        Files.write(new File(beans, "rain_L.bin").toPath(), new byte[450]);
        Files.write(new File(beans, "rain_R.bin").toPath(), new byte[320]);
        service = SppHeadset.connect(ProductType.EH601.getType(), greeting);
        Intent fromChooser = new Intent(N2Application.getInstance(), SleepBeansFileTransportActivity.class)
                .putExtra("position", 2).putExtra("bean", new TrackInfo(1, 21, "Rain", "rain", "", "", false, false, false, false));
        // No screen handle is kept; success is judged only by the frames the headset receives.
        Robolectric.buildActivity(SleepBeansFileTransportActivity.class, fromChooser).setup();

        // Passes once any received frame longer than 9 bytes has 0x71 at byte 3.
        BluetoothStandIn.await(() -> greeting.received().stream().anyMatch(f -> f.length > 9 && f[3] == 0x71));
    }

    /** Serves the archive as /rain.zip on this machine, as the song server does. */
    private static HttpServer serveSongArchive(byte[] archive) throws java.io.IOException {
        // Port 0 asks for any free loopback port, which callers read back through getAddress(); a
        // backlog of 0 takes the system default.
        HttpServer songHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        songHost.createContext("/rain.zip", exchange -> {
            // The length is sent up front, so the body is exactly the given bytes, and a cut
            // archive is served cut.
            exchange.sendResponseHeaders(200, archive.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(archive);
            }
        });
        songHost.start();
        return songHost;
    }

    @Test
    public void chosenSongIsDownloadedPreviewedAndHandedToTheTransfer() throws Exception {
        // Builds a zip holding the song and both side files, 100 zero bytes each.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : new String[]{"Rain.mp3", "rain_L.bin", "rain_R.bin"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(new byte[100]);
            }
        }
        HttpServer songHost = serveSongArchive(zip.toByteArray());
        try {
            String url = "http://127.0.0.1:" + songHost.getAddress().getPort() + "/rain.zip";
            // Both tracks point at the same archive; only the index and the names differ.
            N2Application.getInstance().alarmList.add(new TrackInfo(1, 21, "Rain", "rain", "", url, false, false, false, false));
            N2Application.getInstance().alarmList.add(new TrackInfo(1, 22, "Waves", "waves", "", url, false, false, false, false));
            List<ShadowMediaPlayer> players = new ArrayList<>();
            // Every source lasts 1000 ms with no preparation delay.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
            service = ServiceHost.bindN2Service();
            // slot 2 of the headset is chosen; Waves (22) is already in slot 0
            Intent fromList = new Intent(N2Application.getInstance(), MusicChooseActivity.class)
                    .putExtra("position", 2).putExtra("idlist", new byte[]{0, 22, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            MusicChooseActivity choose = Robolectric.buildActivity(MusicChooseActivity.class, fromList).setup().get();
            RecyclerView list = choose.findViewById(R.id.beans_music_choose_rv);
            // Only Rain is listed, because index 22 appears in idlist.
            assertEquals("songs in the headset are not offered", 1, list.getAdapter().getItemCount());

            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The first created player playing shows that the downloaded mp3 is being previewed.
            BluetoothStandIn.await(() -> !players.isEmpty() && players.get(0).isReallyPlaying());
            // Advancing looper time by 1100 ms passes the 1000 ms duration, so the preview ends
            // before the dialog's start button is pressed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            ShadowDialog.getLatestDialog().findViewById(R.id.beans_trasport_start).performClick();

            // The next started activity must be the transfer screen with slot 2 and track index
            // 21, and rain_R.bin must be unpacked into the beans directory.
            Intent next = shadowOf(choose).getNextStartedActivity();
            assertEquals(SleepBeansFileTransportActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(2, next.getIntExtra("position", -1));
            assertEquals(21, ((TrackInfo) next.getSerializableExtra("bean")).getIndex());
            assertTrue(new File(StoragePaths.getBeansDir(N2Application.getInstance()), "rain_R.bin").exists());
        } finally {
            // Stops the server at once, even when an assertion has failed.
            songHost.stop(0);
        }
    }

    @Test
    public void brokenSongArchiveLeavesTheListFreeForAnotherChoice() throws Exception {
        byte[] song = new byte[2000];
        // Random bytes barely compress, so the entry stays near 2000 bytes and a 200-byte cut
        // falls inside its data; seed 1 makes every run identical.
        new java.util.Random(1).nextBytes(song);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("Rain.mp3"));
            out.write(song);
        }
        byte[] cut = java.util.Arrays.copyOf(zip.toByteArray(), 200); // the archive ends inside its song
        HttpServer songHost = serveSongArchive(cut);
        try {
            String url = "http://127.0.0.1:" + songHost.getAddress().getPort() + "/rain.zip";
            N2Application.getInstance().alarmList.add(new TrackInfo(1, 21, "Rain", "rain", "", url, false, false, false, false));
            service = ServiceHost.bindN2Service();
            Intent fromList = new Intent(N2Application.getInstance(), MusicChooseActivity.class).putExtra("position", 2);
            MusicChooseActivity choose = Robolectric.buildActivity(MusicChooseActivity.class, fromList).setup().get();
            RecyclerView list = choose.findViewById(R.id.beans_music_choose_rv);

            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Polls until the entry no longer reports isLocal() after the broken archive is
            // fetched; then the loading dialog must be closed.
            BluetoothStandIn.await(() -> !choose.musicList.get(0).isLocal());
            assertFalse("loading dialog closed", ShadowDialog.getLatestDialog().isShowing());
            // A second tap must be handled right away, so isLocal() reads true immediately after
            // the click.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertTrue("a later click is taken", choose.musicList.get(0).isLocal());
        } finally {
            songHost.stop(0);
        }
    }

    @Test
    public void songMissingFromItsArchiveIsNotPreviewedAsTheSongBefore() throws Exception {
        ByteArrayOutputStream rainZip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(rainZip)) {
            out.putNextEntry(new ZipEntry("Rain.mp3"));
            out.write(new byte[100]);
        }
        ByteArrayOutputStream wavesZip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(wavesZip)) {
            out.putNextEntry(new ZipEntry("waves_L.bin")); // no song named Waves
            out.write(new byte[100]);
        }
        HttpServer rainHost = serveSongArchive(rainZip.toByteArray());
        // Two servers on separate ports give each track its own archive, although both paths are
        // /rain.zip.
        HttpServer wavesHost = serveSongArchive(wavesZip.toByteArray());
        try {
            String rainUrl = "http://127.0.0.1:" + rainHost.getAddress().getPort() + "/rain.zip";
            String wavesUrl = "http://127.0.0.1:" + wavesHost.getAddress().getPort() + "/rain.zip";
            N2Application.getInstance().alarmList.add(new TrackInfo(1, 21, "Rain", "rain", "", rainUrl, false, false, false, false));
            N2Application.getInstance().alarmList.add(new TrackInfo(1, 22, "Waves", "waves", "", wavesUrl, false, false, false, false));
            List<ShadowMediaPlayer> players = new ArrayList<>();
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
            service = ServiceHost.bindN2Service();
            Intent fromList = new Intent(N2Application.getInstance(), MusicChooseActivity.class).putExtra("position", 2);
            MusicChooseActivity choose = Robolectric.buildActivity(MusicChooseActivity.class, fromList).setup().get();
            RecyclerView list = choose.findViewById(R.id.beans_music_choose_rv);
            // Previews Rain, lets it run past its 1000 ms and cancels the transfer dialog, so one
            // player already exists for Rain.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            BluetoothStandIn.await(() -> !players.isEmpty() && players.get(0).isReallyPlaying());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            ShadowDialog.getLatestDialog().findViewById(R.id.beans_trasport_cancel).performClick();

            // Waves' archive has no mp3. Once its entry stops being local, the single Rain player
            // must still be the only one.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            BluetoothStandIn.await(() -> !choose.musicList.get(1).isLocal());
            assertEquals("Rain is not previewed for Waves", 1, players.size());
        } finally {
            rainHost.stop(0);
            wavesHost.stop(0);
        }
    }

    @Test
    public void volumeTapReachesTheHeadset() throws Exception {
        service = SppHeadset.connect(ProductType.EH601.getType(), headset);
        SleepPlayActivity play = Robolectric.buildActivity(SleepPlayActivity.class).setup().get();
        View add = play.findViewById(R.id.volume_add);

        // A raw down/up pair at (0,0) is used instead of performClick, so any touch listener on
        // the button sees the tap as well.
        add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        // Passes once the headset receives a frame longer than 9 bytes with 0x4C at byte 3.
        BluetoothStandIn.await(() -> headset.received().stream().anyMatch(f -> f.length > 9 && f[3] == 0x4C));
    }
}
