/*
 * Checks how a click on each list row picks a player screen and a message, and how each player
 * behaves on the backend's streams. It covers retries with swapped addresses, failure dialogs, the
 * spinner, ad pacing, release on pause, the web page, libVLC and Cast. Every test starts from
 * App.reset with the notice marked as seen, so App.dialog only ever returns a player's dialog.
 * Clicks go through click, which settles background work and peeks the started intent without
 * consuming it, so App.next can still open it.
 */
package com.prinovex.tv4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;

/** Opening a channel from the list, and each player on the streams the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    /**
     * The backend's base address, from which the stream, logo and web addresses are built.
     */
    private static final String B = "http://tv-backend.example/pockettv/";

    @Before
    public void setUp() throws Exception {
        App.reset();
        // Marks the server notice as seen, so no notice dialog competes with the players' dialogs.
        common.aviso_visto = true;
    }

    @Test
    public void eachTipoOpensItsScreenWithTheChannelMessage() throws Exception {
        MainActivity main = App.start();
        // The message array holds the address, the name, the online figure, a second address and
        // the logo, in that order.
        assertArrayEquals(new String[] {B + "stream/la1.m3u8", "La 1", "1520", B + "stream/la1.m3u8", B + "logo/la1.png"},
                click(main, 0).getStringArrayExtra("MESSAGE"));
        assertEquals(webView.class.getName(), click(main, 2).getComponent().getClassName());
        // intentos is set high first, to show that opening video3 resets the retry count to 0.
        common.intentos = 5;
        assertEquals(video3.class.getName(), click(main, 3).getComponent().getClassName());
        assertEquals(0, common.intentos);
        // Row 4's address is followed through a redirect, so the intent carries the target. With
        // the backend unreachable, the address is empty.
        Intent redirected = click(main, 4);
        assertEquals(video5.class.getName(), redirected.getComponent().getClassName());
        assertEquals(B + "stream/tdp.m3u8", redirected.getStringArrayExtra("MESSAGE")[0]);
        App.proxyPort("1");
        assertEquals("", click(main, 4).getStringArrayExtra("MESSAGE")[0]);
        Backend.start();
        assertEquals(video5.class.getName(), click(main, 5).getComponent().getClassName());
        assertEquals(videoVLC.class.getName(), click(main, 6).getComponent().getClassName());
        // Row 7 opens a store listing by package instead of a player.
        Intent market = click(main, 7);
        assertEquals("com.android.vending", market.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=es.ejemplo.boing", market.getDataString());
        assertEquals(video.class.getName(), click(main, 8).getComponent().getClassName());
    }

    @Test
    public void videoRetriesWithSwappedAddressesAndHidesTheSpinnerWhenPrepared() throws Exception {
        MainActivity main = App.start();
        click(main, 1);
        video failing = (video) App.next(main);
        App.play((VideoView) failing.findViewById(R.id.tv));
        AlertDialog dialog = App.dialog();
        assertEquals("Vaya...", shadowOf(dialog).getTitle().toString());
        // The first stream fails. The dialog's positive button relaunches the player with the
        // addresses swapped, so the retry gets the antena3 address.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(failing::isFinishing);

        assertEquals(B + "stream/antena3.m3u8", shadowOf(failing).peekNextStartedActivity().getStringArrayExtra("MESSAGE")[0]);
        video retry = (video) App.next(failing);
        App.play((VideoView) retry.findViewById(R.id.tv));
        assertEquals(View.GONE, retry.findViewById(R.id.loadingPanel).getVisibility());
        assertTrue(App.logged("video"));
        // Starting playback also asks for group A's interstitial, which gets no fill.
        assertTrue(App.log("Ads").contains("interstitial big-a: no fill"));

        click(main, 8);
        video debug = (video) App.next(main);
        App.play((VideoView) debug.findViewById(R.id.tv));
        // On the debug channel, the negative button closes the player and raises finGetConfig.
        App.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.waitFor(debug::isFinishing);
        assertTrue(common.finGetConfig);
    }

    @Test
    public void video3RelaunchesThreeTimesWithSwappedAddressesThenShowsTheDialog() throws Exception {
        MainActivity main = App.start();
        // National row 3 first plays through to its spinner going away. Regional row 1 then fails
        // on both of its addresses.
        playing(main, 3);

        Activity attempt = autonomico(main, 1);
        // Each failure relaunches with the two addresses swapped, three times: backup, main, then
        // backup again.
        String[] addresses = {B + "stream/tv3-respaldo-caido.m3u8", B + "stream/tv3-caido.m3u8", B + "stream/tv3-respaldo-caido.m3u8"};
        for (String address : addresses) {
            Activity failed = attempt;
            App.waitFor(failed::isFinishing);
            assertEquals(address, shadowOf(failed).peekNextStartedActivity().getStringArrayExtra("MESSAGE")[0]);
            attempt = App.next(failed);
        }
        App.waitFor(() -> App.dialog() != null);
        // After three relaunches, the fourth failure shows the dialog, with intentos at 4.
        assertEquals(4, common.intentos);
    }

    @Test
    public void video5PlaysTheRedirectTargetAndReleasesThePlayerOnPause() throws Exception {
        MainActivity main = App.start();
        click(main, 4);
        // Built through a controller so that pause and resume can be driven.
        ActivityController<video5> player = Robolectric.buildActivity(video5.class, shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(App.log("ExoPlayer").contains("prepare " + B + "stream/tdp.m3u8"));
        App.waitFor(() -> App.log("ExoPlayer").contains("ready"));
        // Pausing releases the player and resuming prepares it again, so two prepare lines are
        // logged.
        player.pause().resume();
        assertTrue(App.log("ExoPlayer").contains("release"));
        assertEquals(2, App.log("ExoPlayer").stream().filter(m -> m.startsWith("prepare")).count());

        ShadowLog.clear();
        // Regional row 2 fails. The dialog shows and the player is still released.
        autonomico(main, 2);
        App.waitFor(() -> App.dialog() != null);
        assertEquals("El canal no está disponible en estos momentos", App.message(App.dialog()));
        assertTrue(App.log("ExoPlayer").contains("release"));
    }

    @Test
    public void video5AsksForAnAdAtMostOnceAMinute() throws Exception {
        MainActivity main = App.start();
        // The list asks for its banner at start.
        assertTrue(App.log("Ads").contains("banner: no fill"));
        click(main, 5);
        video5 player = (video5) App.next(main);
        assertEquals(1, App.log("Ads").stream().filter(m -> m.startsWith("interstitial")).count());
        long now = System.currentTimeMillis();
        // viewAds is given the time. 30 s after the first interstitial, nothing new goes out. At
        // 61 s, a second one does.
        player.viewAds(now + 30000);
        assertEquals(1, App.log("Ads").stream().filter(m -> m.startsWith("interstitial")).count());
        player.viewAds(now + 61000);
        assertEquals(2, App.log("Ads").stream().filter(m -> m.startsWith("interstitial")).count());

        // In group B the interstitial is asked for on placement 0. Its no fill leaves playback
        // running, with no dialog.
        common.grupo = "B";
        player.viewAds(now + 200000);
        assertTrue(App.log("DuAdNetwork").contains("interstitial 0: no fill"));
        App.waitFor(() -> App.log("ExoPlayer").contains("ready"));
        assertEquals(null, App.dialog());
    }

    @Test
    public void webViewShowsTheChannelPage() throws Exception {
        MainActivity main = App.start();
        click(main, 2);
        WebView web = App.next(main).findViewById(R.id.web);
        assertEquals(B + "web/clan.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void videoVLCPlaysAndShowsTheDialogOnError() throws Exception {
        MainActivity main = App.start();
        playing(main, 6);

        Activity failing = autonomico(main, 3);
        App.waitFor(() -> App.dialog() != null);
        App.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.waitFor(failing::isFinishing);
    }

    @Test
    public void whileCastingAChannelGoesToTheDeviceUntilItDisconnects() throws Exception {
        MainActivity main = App.start();
        View castButton = main.findViewById(R.id.media_route_button);
        assertEquals(View.VISIBLE, castButton.getVisibility());
        // Clicking the route button connects, so the next row goes to videoCast. Clicking it again
        // disconnects, which finishes that screen.
        castButton.performClick();
        click(main, 0);
        Activity cast = App.next(main);
        assertEquals(videoCast.class, cast.getClass());
        assertTrue(App.log("Casty").contains("playing " + B + "stream/la1.m3u8 \"La 1\" " + B + "logo/la1.png"));

        castButton.performClick();
        assertTrue(cast.isFinishing());
        // With no device connected, row 0 opens the plain video player again.
        assertEquals(video.class.getName(), click(main, 0).getComponent().getClassName());
    }

    /** Opens the channel at that position and waits until it plays (its spinner goes). */
    private static void playing(MainActivity main, int position) throws Exception {
        click(main, position);
        Activity player = App.next(main);
        // The spinner goes away only once the player starts playing, so this waits for real
        // playback.
        App.waitFor(() -> player.findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
    }

    /** Opens the regional list from the given one, and the channel at that position from it. */
    private static Activity autonomico(MainActivity main, int position) throws Exception {
        main.findViewById(R.id.autonomicos).performClick();
        MainActivity autonomicos = (MainActivity) App.next(main);
        click(autonomicos, position);
        return App.next(autonomicos);
    }

    /** Clicks a row of the list and hands back what it started. */
    private static Intent click(MainActivity main, int position) throws Exception {
        ListView list = main.findViewById(R.id.canalesList);
        // The id passed equals the position, as the list's adapter would pass it.
        list.performItemClick(null, position, position);
        App.settle();
        // Peeking leaves the intent queued, so App.next can still open it.
        return shadowOf(main).peekNextStartedActivity();
    }
}
