/*
 * Drives the app in Robolectric as a user would and reads back what it shows. reset returns the
 * backend, the network state and the app's static fields to a known start. start, launch, next and
 * open build activities from the intents the app itself fires, and each ends with settle so
 * background tasks finish. stalled and proxyPort move the app's HTTP traffic between the backend
 * and a holding socket. play answers a VideoView from the HTTP status of its address, and the
 * remaining helpers read dialogs, list rows, log lines and analytics events.
 */
package com.prinovex.tv4;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Runs the app as its user does, from the launcher, against the backend stand-in. */
final class App {

    /** A fresh start: the backend up, wifi on, and the app's statics as a new process has them. */
    static void reset() throws Exception {
        // Statics survive between tests in one JVM, so each one is set back here. Otherwise a
        // value left by an earlier test, such as the filled channel list, would carry over.
        Backend.start();
        wifi(true, true);
        MainActivity.canales.clear();
        MainActivity.link = " ";
        common.finGetConfig = false;
        common.aviso_visto = false;
        common.genero = "nacionales";
        common.country = "ES";
        common.grupo = "A";
        // Clearing the log means log and logged only see entries from this test.
        ShadowLog.clear();
    }

    static void wifi(boolean wifi, boolean mobile) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are set on every call, so a later call fully replaces the earlier
        // state.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, mobile));
    }

    private static NetworkInfo network(int type, boolean connected) {
        // The connected flag picks both the detailed and the coarse state, so the two always
        // agree. The true argument marks the network available even when it is disconnected.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** Launches the launcher activity, ends its intro as the device would, and opens what it opens. */
    static MainActivity start() throws Exception {
        Activity splash = launch();
        VideoView intro = splash.findViewById(R.id.splashVideo);
        // Robolectric does not play the intro, so its completion listener is called by hand, as
        // the end of the video would call it.
        shadowOf(intro).getOnCompletionListener().onCompletion(null);
        return (MainActivity) next(splash);
    }

    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is the intent the launcher uses, so the manifest decides which activity opens
        // first.
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Opens the activity that the given one started last. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each started
        // activity is opened once.
        return open(shadowOf(from).getNextStartedActivity());
    }

    static Activity open(Intent intent) throws Exception {
        // The intent must name a component. The class to build is taken from it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, postCreate, resume and visible, so the activity is fully
        // shown before settle runs.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the background loads started so far end and hand their results to the main thread. */
    static void settle() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this marker only runs after every
        // AsyncTask queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
        // Idling the main looper then delivers the results those tasks posted back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the step while the backend holds its answers, as on a stalled network, and then lets
     * them through; after ten seconds they go through anyway, so a step that waits for them ends.
     */
    static void stalled(ThrowingRunnable step) throws Throwable {
        // Port 0 takes a free port on loopback. Nothing accepts connections until the step ends,
        // so the app's requests wait in the backlog of 50.
        ServerSocket stall = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Holds the backend's port, both to restore it later and to forward held connections to
        // it.
        String backend = System.getProperty("http.proxyPort");
        proxyPort(String.valueOf(stall.getLocalPort()));
        CountDownLatch stepDone = new CountDownLatch(1);
        daemon(() -> {
            // Waits for the step or for ten seconds, whichever comes first, so a step that blocks
            // on a reply still gets one.
            stepDone.await(10, TimeUnit.SECONDS);
            // New requests go straight to the backend again. The ones already held are piped
            // through below, one accepted connection at a time.
            proxyPort(backend);
            while (true) {
                Socket app = stall.accept();
                Socket server = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(backend));
                // One thread per direction, so the request and its response can flow at the same
                // time.
                daemon(() -> app.getInputStream().transferTo(server.getOutputStream()));
                daemon(() -> server.getInputStream().transferTo(app.getOutputStream()));
            }
        });
        try {
            step.run();
        } finally {
            // The countdown also runs when the step throws, so the held requests are released at
            // once instead of after the full ten seconds.
            stepDone.countDown();
        }
    }

    /** Where the app's requests go, its HTTPS ones too. */
    static void proxyPort(String port) {
        // Tests pass "1" here to make the backend unreachable, and stalled passes its holding
        // port.
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyPort", port);
    }

    private static void daemon(Callable<?> work) {
        Thread thread = new Thread(() -> {
            try {
                // Any exception ends the thread quietly. The pipes end this way when either side
                // closes.
                work.call();
            } catch (Exception e) {
                // The connection ended.
            }
        });
        // As daemons, these threads never keep the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
    }

    /** The device's part for a platform VideoView, which Robolectric does not play: 2xx is prepared. */
    static void play(VideoView view) throws Exception {
        ShadowVideoView video = shadowOf(view);
        String address = video.getVideoURIString();
        MediaPlayer player = new MediaPlayer();
        // Dividing by 100 sorts statuses into classes. For example, 204 gives 2 and is prepared,
        // while 404 gives 4 and goes to the error listener.
        if (((HttpURLConnection) new URL(address).openConnection()).getResponseCode() / 100 == 2) {
            // Media info is registered for the address first, so ShadowMediaPlayer can take it as
            // a data source and prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo());
            player.setDataSource(address);
            player.prepare();
            // The view's own prepared listener receives the player, as the platform would call it.
            video.getOnPreparedListener().onPrepared(player);
        } else {
            video.getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    static AlertDialog dialog() {
        // The most recently shown dialog, or null if none has been shown. ListTest compares it by
        // identity to tell whether a new dialog appeared.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** What each row of the channel list shows: name, online figure (when shown) and genre. */
    static List<String> rows(Activity main) {
        ListView list = main.findViewById(R.id.canalesList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView builds each row fresh, so rows that would be off screen are read
            // too.
            View row = list.getAdapter().getView(i, null, list);
            TextView stats = row.findViewById(R.id.stats);
            // Name, then " | " and the stats text only when it is visible, then " | " and the
            // genre. For example, "Clan | Infantil" has no online figure.
            rows.add(text(row, R.id.canalNombre)
                    + (stats.getVisibility() == View.VISIBLE ? " | " + stats.getText() : "")
                    + " | " + text(row, R.id.genero));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the main thread run until the condition holds, as stand-ins answer from other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about five seconds, idling the main looper each round
        // so posted results are handled. The assert then fails if the condition still does not
        // hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Whether the "custom" analytics event went out for the given pantalla. */
    static boolean logged(String pantalla) {
        for (String event : log("FirebaseAnalytics")) {
            // The pantalla value must be followed by a comma or a closing brace, so asking for
            // "video" does not match an event for "video5".
            if (event.startsWith("custom ") && event.matches(".*pantalla=" + pantalla + "[,}].*")) {
                return true;
            }
        }
        return false;
    }

    /** The messages the given stand-in wrote to the log, analytics events among them. */
    static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
