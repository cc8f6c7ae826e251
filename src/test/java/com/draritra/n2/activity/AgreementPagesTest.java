package com.draritra.n2.activity;

import static com.priderio.network.StandInServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.priderio.life.R;
import com.priderio.network.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The user agreement and privacy pages: the server's text, kept for the next open. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {
    @Rule
    public StandInServer stand = new StandInServer();
    @Rule
    public OpenPhone phone = new OpenPhone();

    @Test
    public void theUserAgreementComesFromTheServerAndIsKeptForTheNextOpen() throws Exception {
        // The page is keyed by 1003 here and by 1005 in the privacy test, so the kept file's
        // content shows which page each screen fetched.
        stand.server.putPage(1003, "<p>Terms of use</p>");
        showsKeptPage(UserAgreementActivity.class, "mot_agreement.html", "<p>Terms of use</p>");
    }

    @Test
    public void thePrivacyPageComesFromTheServerAndIsKeptForTheNextOpen() throws Exception {
        stand.server.putPage(1005, "<p>Privacy</p>");
        showsKeptPage(PrivacyAgreementActivity.class, "mot_privacy_agreement.html", "<p>Privacy</p>");
    }

    private void showsKeptPage(Class<? extends Activity> page, String file, String html) throws Exception {
        Activity first = Robolectric.buildActivity(page).setup().get();
        WebView web = first.findViewById(R.id.web_view);
        // The load happens asynchronously, so await polls until the WebView has loaded some URL
        // before the URL and the file are checked.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        File kept = new File(first.getFilesDir(), file);
        assertEquals("file://" + kept.getPath(), shadowOf(web).getLastLoadedUrl());
        assertEquals(html, new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));

        // Opened again with no server: the kept copy shows, not the failure view.
        stand.server.stop();
        Activity again = Robolectric.buildActivity(page).setup().get();
        WebView web2 = again.findViewById(R.id.web_view);
        await(() -> shadowOf(web2).getLastLoadedUrl() != null);
        assertEquals("file://" + kept.getPath(), shadowOf(web2).getLastLoadedUrl());
        // GONE confirms the failure view stayed hidden even though the fetch could not reach the
        // server.
        assertEquals(View.GONE, again.findViewById(R.id.get_data_failed).getVisibility());
    }
}
