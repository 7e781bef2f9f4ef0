/*
 * Checks the start of the app: the launch goes through the intro to the national channel list from
 * the backend, with the ad network initialised, and back skips the intro.
 */
package com.prinovex.tv4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The start: from the launcher, through the intro, to the channel list the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        App.reset();
    }

    @Test
    public void launcherOpensTheNationalChannelList() throws Exception {
        MainActivity main = App.start();

        List<String> rows = App.rows(main);
        for (String row : rows) {
            // The rows are printed so a mismatch can be read in the test output.
            System.out.println(row);
        }
        assertEquals(Arrays.asList(
                "La 1 | online 1520 | Generalista",
                "Antena 3 | online 980 | Generalista",
                "Clan | Infantil",
                "Neox | online 430 | Series",
                "Teledeporte | online 610 | Deportes",
                "24h | online 350 | Noticias",
                "Energy | online 210 | Series",
                "Boing | Infantil",
                "Canal de pruebas | online 3 | debug"), rows);
        // The ad network's init line must carry the interstitial config with placement 0.
        assertTrue(App.log("DuAdNetwork").contains("init {\"interstitial\":[{\"pid\":\"0\"}]}\n"));
    }

    @Test
    public void backSkipsTheIntroToTheList() throws Exception {
        Activity splash = App.launch();
        // The splash shows the version after "Versión: ", while the about screen shows it without
        // the colon.
        assertEquals("Versión: 3.13", App.text(splash, R.id.versionTV));
        // Back finishes the splash and still starts the list, without waiting for the intro to
        // end.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class, App.next(splash).getClass());
    }
}
