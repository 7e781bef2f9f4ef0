/*
 * Checks the channel list screen and what surrounds it: genre buttons and row styling, the server
 * notice, how the config fills common, the connection checks, behaviour with a stalled or
 * unreachable backend, the about screen with the country choice, and deep link parsing. Every test
 * starts from App.reset, so the statics and the backend are fresh. Most tests open the app through
 * App.start, so the intro and the list load as they do from the launcher. Rows are compared as the
 * strings App.rows builds.
 */
package com.prinovex.tv4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.Backend;

/** The channel list, its genres, the connection checks, about, country, analytics and deep link. */
@RunWith(RobolectricTestRunner.class)
public class ListTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so no static set by one test, such as grupo or link, reaches the
        // next.
        App.reset();
    }

    @Test
    public void genreButtonsReopenTheListWithThatGenre() throws Exception {
        MainActivity main = App.start();
        main.findViewById(R.id.autonomicos).performClick();
        // The genre button starts a new MainActivity instead of filtering in place, so that new
        // activity is opened and read.
        MainActivity autonomicos = (MainActivity) App.next(main);
        assertEquals(Arrays.asList(
                "Telemadrid - Madrid | online 720 | Autonómico",
                "TV3 - Cataluña | online 540 | Autonómico",
                "Canal Sur - Andalucía | online 460 | Autonómico",
                "À Punt - Valencia | online 120 | Autonómico"), App.rows(autonomicos));

        // The regional part, from the dash, is drawn smaller.
        Spanned name = (Spanned) ((TextView) row(autonomicos, 0).findViewById(R.id.canalNombre)).getText();
        // The first RelativeSizeSpan must cover the name from the dash onward. "Telemadrid -
        // Madrid" gives "- Madrid".
        RelativeSizeSpan span = name.getSpans(0, name.length(), RelativeSizeSpan.class)[0];
        assertEquals("- Madrid", name.subSequence(name.getSpanStart(span), name.getSpanEnd(span)).toString());

        autonomicos.findViewById(R.id.nacionales).performClick();
        assertEquals("La 1 | online 1520 | Generalista", App.rows(App.next(autonomicos)).get(0));
    }

    @Test
    public void debugRowShowsDebugInRedBoldItalic() throws Exception {
        // Position 8 is the last national row, "Canal de pruebas", whose genre is debug. Row 0
        // checks that other genres stay white.
        View row = row(App.start(), 8);
        TextView genero = row.findViewById(R.id.genero);
        assertEquals("debug", genero.getText().toString());
        assertEquals(Color.RED, genero.getCurrentTextColor());
        assertEquals(Typeface.BOLD_ITALIC, genero.getTypeface().getStyle());
        assertEquals(Color.WHITE, ((TextView) row(App.start(), 0).findViewById(R.id.genero)).getCurrentTextColor());
    }

    @Test
    public void serverNoticeShowsOnceAndNotWhenItsTitleIsNo() throws Exception {
        MainActivity main = App.start();
        AlertDialog notice = App.dialog();
        assertEquals("Algunos canales solo se ven desde España.", App.message(notice));
        // After the notice is accepted, the list opened by the genre button shows no new dialog,
        // so the latest dialog is still the same object.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> !notice.isShowing());
        main.findViewById(R.id.nacionales).performClick();
        App.next(main);
        assertSame(notice, App.dialog());

        App.reset();
        // From a fresh reset, the title "no" is set with finGetConfig raised. This second start
        // must show no notice.
        common.finGetConfig = true;
        common.aviso_titulo = "no";
        App.start();
        // The single dialog shown in this test is the notice from the first half, so the second
        // start showed none.
        assertEquals(0, ShadowDialog.getShownDialogs().size() - 1);
    }

    @Test
    public void configCopiesTheServerValuesAndGroupBTakesBigB() throws Exception {
        // The installation id picks the group. "grupo-b" yields B and the big-b ad, and any other
        // id yields A and big-a.
        MainActivity.iid = "grupo-b";
        // execute().get() blocks until the task has finished, so the asserts see its results.
        new getConfig().execute().get();
        assertEquals("B", common.grupo);
        assertEquals("big-b", common.big_ad);
        assertEquals("admob-app", common.admob);
        assertEquals("banner-inferior", common.banner_inferior);
        assertEquals("Aviso", common.aviso_titulo);
        assertEquals("ES", config.getCountry());

        MainActivity.iid = "otro";
        new getConfig().execute().get();
        assertEquals("A", common.grupo);
        assertEquals("big-a", common.big_ad);
    }

    @Test
    public void unreachableBackendLeavesAnEmptyList() throws Exception {
        // Port 1 makes every backend request fail. Backend.start is called again afterwards, as
        // reset does.
        App.proxyPort("1");
        assertTrue(App.rows(App.start()).isEmpty());
        Backend.start();
    }

    @Test
    public void connectionChecks() throws Exception {
        App.wifi(false, false);
        MainActivity offline = App.start();
        AlertDialog error = App.dialog();
        assertEquals("La aplicación necesita conexión a Internet", App.message(error));
        // With no network at all, the error dialog's negative button is the way out, and it
        // finishes the activity.
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.waitFor(offline::isFinishing);

        App.wifi(false, true);
        App.start();
        // With only mobile connected, conexion becomes "mobile". The wifi advice counted below
        // must appear once across both starts, not once per start.
        assertEquals("mobile", common.conexion);
        App.start();
        int advice = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            advice += message.getText().toString().startsWith("Se recomienda el uso de wifi") ? 1 : 0;
        }
        assertEquals(1, advice);

        App.wifi(true, false);
        App.start();
        assertEquals("wifi", common.conexion);

        // A null wifi info is the case where connectivity cannot be determined, and it gets its
        // own message.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        App.start();
        assertEquals("No se ha podido determinar si hay conexión a Internet", App.message(App.dialog()));
    }

    @Test
    public void aStalledBackendFreezesNoScreen() throws Throwable {
        MainActivity main = App.start();
        // A one-element array lets the lambda hand a value out, because captured locals must be
        // effectively final.
        ListView[] list = new ListView[1];
        App.stalled(() -> {
            list[0] = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.canalesList);
            // While requests are held, the list has no adapter yet, which shows the screen was
            // built without waiting on the network.
            assertNull(list[0].getAdapter());
        });
        // Once the requests pass, the adapter appears with all nine national rows.
        App.waitFor(() -> list[0].getAdapter() != null && list[0].getAdapter().getCount() == 9);

        about[] settings = new about[1];
        App.stalled(() -> {
            main.findViewById(R.id.preferences).performClick();
            // The about screen is built directly from the started intent, so its creation runs
            // inside the stalled step.
            settings[0] = Robolectric.buildActivity(about.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // The title stays empty until the backend's texts arrive.
            assertEquals("", App.text(settings[0], R.id.titulo));
        });
        App.waitFor(() -> App.text(settings[0], R.id.titulo).equals("Acerca de"));

        App.stalled(() -> {
            ((ListView) main.findViewById(R.id.canalesList)).performItemClick(null, 4, 4);
            // Row 4 needs a backend reply before anything starts, so nothing is started while the
            // reply is held.
            assertNull(shadowOf(main).peekNextStartedActivity());
        });
        App.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
    }

    @Test
    public void aboutShowsTheBackendTextsAndChoosingMexicoReopensTheList() throws Exception {
        MainActivity main = App.start();
        main.findViewById(R.id.preferences).performClick();
        about settings = (about) App.next(main);
        assertEquals("Acerca de", App.text(settings, R.id.titulo));
        assertEquals("Elige tu país para ver sus canales.", App.text(settings, R.id.aboutText3));
        assertEquals("Gracias por usar la aplicación", App.text(settings, R.id.aboutTextFinal2));
        assertEquals("Versión 3.13", App.text(settings, R.id.versionTV));
        assertTrue(App.logged("about"));

        ((Spinner) settings.findViewById(R.id.paises)).setSelection(2);
        // Selection 2 picks Mexico. Idling runs the spinner's callback, which saves "MX" under
        // "pais" in the PocketTVFile preferences and starts the list again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MX", RuntimeEnvironment.getApplication().getSharedPreferences("PocketTVFile", Context.MODE_PRIVATE).getString("pais", "-"));
        // country is set back to ES so the next assert proves the reopened list sets MX by itself.
        common.country = "ES";
        MainActivity mexico = (MainActivity) App.next(settings);
        assertEquals("MX", common.country);
        assertEquals(Arrays.asList("Las Estrellas | online 860 | Generalista"), App.rows(mexico));
    }

    @Test
    public void deepLinkTextBetweenTheMarksGoesWithTheMainEvent() throws Exception {
        // The text between the two "qappq" marks becomes the link and is sent with the main
        // analytics event.
        App.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://enlace.example/?qappqPROMOqappq"),
                RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals("PROMO", MainActivity.link);
        assertTrue(App.logged("main") && App.log("FirebaseAnalytics").toString().contains("deeplink=PROMO"));

        // Without the marks, the link falls back to "desconocido".
        App.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://enlace.example/?promo"),
                RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals("desconocido", MainActivity.link);
    }

    private static View row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.canalesList);
        // Builds the row fresh from the adapter, as App.rows does.
        return list.getAdapter().getView(position, null, list);
    }
}
