package com.draritra.n2.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draritra.n2.ServiceHost;
import com.priderio.life.R;
import com.priderio.life.config.ServerConfig;
import com.priderio.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the program under Robolectric as a phone would, from the launcher intent of its
 * manifest, with the stand-in server on this machine. It follows every screen the program opens
 * (tapping "agree" on the first-run consent, as a user does), prints what the last screen shows
 * and writes a picture of it to target/start-screen.png.
 *
 * <p>Run it with {@code mvn -q -B test -Dtest=Start}; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // The server starts first because the app reaches it at ServerConfig's host from its very
        // first screen.
        AppServer server = AppServer.start(ServerConfig.getServerHost());
        try {
            Application app = RuntimeEnvironment.getApplication();
            ServiceHost.bindN2Service();
            // The user allows each permission the app asks for, as at the system's prompt.
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // Matches MAIN with LAUNCHER inside this package only; null means the manifest
            // declares no launcher activity.
            ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
            assertNotNull("the manifest names no launcher activity", launcher);
            // Setting the class name makes the intent explicit, so open() can load the class from
            // its component.
            launch.setClassName(app.getPackageName(), launcher.activityInfo.name);

            Activity screen = open(launch);
            // Capping the walk at ten hops keeps two screens that start each other from looping
            // forever.
            for (int step = 0; step < 10; step++) {
                run(Duration.ofSeconds(5));
                // The tap sits between two idles: the first lets a consent dialog appear, the
                // second lets the screen that follows the agreement be started.
                tapAgree(screen);
                run(Duration.ofSeconds(5));
                Intent next = shadowOf(app).getNextStartedActivity();
                // An intent without a component, such as an implicit one, also ends the walk,
                // because open() needs a class name to build from.
                if (next == null || next.getComponent() == null) {
                    break;
                }
                System.out.println("-> " + next.getComponent().getShortClassName());
                screen = open(next);
            }
            report(screen);
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The component's class is loaded by name; setup() then creates, starts and resumes it as
        // a user would see it.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void run(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The first-run consent dialog waits for the user: agree, as a person starting the app does. */
    private static void tapAgree(Activity screen) {
        View dialog = dialogView(screen);
        if (dialog != null) {
            View agree = dialog.findViewById(R.id.agree_btn_agree);
            // Agree is pressed only when a dialog is showing and its button is actually shown, so
            // a screen without the consent dialog is left untouched.
            if (agree != null && agree.isShown()) {
                System.out.println("(agree)");
                agree.performClick();
            }
        }
    }

    private static View dialogView(Activity screen) {
        // Only a FragmentActivity has a support fragment manager, so any other screen is treated
        // as showing no dialog.
        if (!(screen instanceof FragmentActivity)) {
            return null;
        }
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            // The first DialogFragment whose dialog is showing wins, and its window's decor view
            // stands for the dialog.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    private static void report(Activity screen) throws Exception {
        View dialog = dialogView(screen);
        // The report covers the showing dialog if there is one, since it is what the user sees on
        // top; otherwise it covers the activity's window.
        View root = dialog != null ? dialog : screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + (dialog != null ? " (dialog)" : ""));
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }

        // A view not yet laid out reports 0. The fallback of 1080x1920 equals the configured
        // screen: 360 dp by 640 dp at xxhdpi's 3x is 1080 by 1920 pixels.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill keeps parts of the view that have no background from landing on
        // transparent pixels in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // The path is relative, so the file lands under the working directory's target folder.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false if the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Blank texts are dropped, and the rest are trimmed with newlines flattened, so
                // each text prints on one line.
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth-first in child order, so the texts print in the order of
            // the view tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
