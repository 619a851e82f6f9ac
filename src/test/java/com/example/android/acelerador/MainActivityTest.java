/*
 * Drives MainActivity under Robolectric against the local ContentServer and checks the ad calls
 * through the messages the ad stubs log. The helpers build an activity through its full lifecycle
 * and then poll fields that background work fills in. fetched waits for mostrar, while boost
 * clicks the button and waits for ratingDialog, idling the main looper so that posted updates run.
 * Dialogs are read through shadows, and a button click is always followed by an idle so that its
 * listener has finished before the test asserts. The proxy port and the server root are changed
 * only inside try/finally, so later tests get them back.
 */
package com.example.android.acelerador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import game.booster.speed.up.acelerador.juegos.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Locale;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs once per class and leaves the server running. It binds the port held in the
     * http.proxyPort system property, so that property has to be set.
     */
    @BeforeClass
    public static void serve() throws Exception {
        ContentServer.start();
    }

    /**
     * setup creates, starts and resumes the activity; work it began in the background may still be
     * running when this returns.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, and returns even if mostrar is still
     * null, so the caller's assertions report the failure. It is package-private so that Start can
     * reuse it.
     */
    static MainActivity fetched() throws InterruptedException {
        MainActivity activity = start();
        for (int i = 0; i < 100 && activity.mostrar == null; i++) {
            Thread.sleep(50);
        }
        return activity;
    }

    /**
     * Up to 200 rounds of 100 ms, about 20 seconds; each round drains the main looper so that
     * progress updates posted from the background are run.
     */
    private static MainActivity boost() throws InterruptedException {
        MainActivity activity = start();
        activity.button.performClick();
        for (int i = 0; i < 200 && activity.ratingDialog == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * Each message is followed by a semicolon, so one string compares the whole ordered sequence,
     * for example "banner loaded;interstitial loaded;".
     */
    private static String logs(String tag) {
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logs.append(item.msg).append(';');
        }
        return logs.toString();
    }

    private static String text(AlertDialog dialog, int button) {
        return dialog.getButton(button).getText().toString();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs whatever the listener posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsBoostAndReadsTheServersLines() throws Exception {
        // The assertions only hold if the fetch finished within fetched's wait.
        MainActivity activity = fetched();
        assertEquals("Boost", activity.button.getText().toString());
        assertEquals("Prueba nuestro nuevo juego gratis", activity.spanishText);
        assertEquals("Try our new free game", activity.englishText);
        assertEquals("https://games.booster.example/new", activity.promoUrl);
        assertEquals("si", activity.mostrar);
        assertEquals("banner loaded;interstitial loaded;", logs("AdMob"));
    }

    @Test
    public void startDoesNotWaitForASilentServer() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Port 0 picks a free port, and the app's connection is queued in the backlog of 4 but
        // never gets an answer.
        ServerSocket silent = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
        // Closes the socket after 10 seconds, so the app's pending request ends instead of
        // hanging.
        new Thread(() -> {
            try {
                Thread.sleep(10000);
                silent.close();
            } catch (Exception e) {
            }
        }).start();
        try {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            // start returns while the request is still waiting, which shows that the fetch does
            // not block onCreate.
            assertNull(start().mostrar);
            // Shows the check ran within the 10 seconds, while the request could still be waiting
            // rather than refused.
            assertFalse(silent.isClosed());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void boostClimbsTo100ThenDoneAndContinueShowsTheFacebookAd() throws Exception {
        // boost has returned only once ratingDialog exists, and by then the progress dialog has
        // reached 100 and closed.
        MainActivity activity = boost();
        assertEquals("Improving your games performance ...", shadowOf(activity.progressBar).getMessage());
        assertEquals(100, activity.progressBar.getProgress());
        assertFalse(activity.progressBar.isShowing());
        // Index 1 in the list of shown dialogs is the one shown after the progress dialog.
        AlertDialog done = (AlertDialog) ShadowDialog.getShownDialogs().get(1);
        assertEquals("Done!!", shadowOf(done).getTitle());
        assertEquals("Your games is faster now!!", shadowOf(done).getMessage());
        // The positive button continues to the Facebook interstitial, and its log shows one load
        // followed by one show.
        click(done, AlertDialog.BUTTON_POSITIVE);
        assertEquals("interstitial loaded;interstitial shown;", logs("FacebookAds"));
    }

    @Test
    public void ratingYesIsRememberedAndOpensTheStoreNoAsksAgain() throws Exception {
        MainActivity activity = boost();
        assertEquals("Help Me. Give us 5 Stars", shadowOf(activity.ratingDialog).getMessage());
        // No, the negative button, starts nothing and stores nothing, so dialog() still shows the
        // prompt.
        click(activity.ratingDialog, AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.dialog();
        assertTrue(activity.ratingDialog.isShowing());
        // Yes stores MEM2 = 1 in the activity's private preferences and opens the store page;
        // dialog() shows nothing after that.
        click(activity.ratingDialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, activity.getPreferences(MainActivity.MODE_PRIVATE).getInt("MEM2", 0));
        assertEquals("market://details?id=game.booster.speed.up.acelerador.juegos", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.dialog();
        assertFalse(activity.ratingDialog.isShowing());
        // This flow shows the AdMob interstitial twice, and each show is followed by a reload
        // because the stub closes the ad at once.
        assertEquals("banner loaded;interstitial loaded;interstitial shown;interstitial loaded;interstitial shown;interstitial loaded;", logs("AdMob"));
    }

    @Test
    public void facebookErrorShowsTheAdMobInterstitialWhichIsRequestedAgainWhenClosed() {
        MainActivity activity = start();
        // Called by hand with null arguments, so this passes only while onError does not use them.
        activity.onError(null, null);
        // The stub marks itself unloaded when shown, so true here means a new load followed the
        // close.
        assertTrue(activity.mInterstitialAd.isLoaded());
        assertEquals("banner loaded;interstitial loaded;interstitial shown;interstitial loaded;", logs("AdMob"));
    }

    @Test
    public void infoMenuOpensInformAndShowsTheInterstitial() {
        MainActivity activity = start();
        // Runs the options-item handler; the started Inform intent is recorded, not launched.
        shadowOf(activity).clickMenuItem(R.id.inform);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Inform.class.getName(), intent.getComponent().getClassName());
        // Inform is built from the recorded intent to check the screen that the menu opens.
        Inform inform = Robolectric.buildActivity(Inform.class, intent).setup().get();
        assertEquals(inform.getString(R.string.info), ((TextView) inform.findViewById(R.id.info)).getText().toString());
        assertTrue(logs("AdMob").contains("interstitial shown"));
    }

    @Test
    public void backShowsThePromoInTheDevicesLanguage() throws Exception {
        // The promo language follows the default locale, so it is set before the activity is
        // built.
        Locale.setDefault(new Locale("es"));
        MainActivity activity = fetched();
        activity.onBackPressed();
        AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Prueba nuestro nuevo juego gratis", ((TextView) promo.findViewById(R.id.textView)).getText().toString());
        ImageView image = (ImageView) promo.findViewById(R.id.imageView);
        // The image arrives in the background; each of up to 100 rounds sleeps 50 ms and advances
        // the looper by 100 ms.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(image.getDrawable());
        // The positive button declines and the negative button accepts, and the Spanish accept
        // label ends in a space.
        assertEquals("No", text(promo, AlertDialog.BUTTON_POSITIVE));
        assertEquals("Si ", text(promo, AlertDialog.BUTTON_NEGATIVE));
        // Accepting opens promoUrl and finishes the activity.
        click(promo, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("https://games.booster.example/new", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        Locale.setDefault(Locale.ENGLISH);
        activity = fetched();
        activity.onBackPressed();
        promo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Try our new free game", ((TextView) promo.findViewById(R.id.textView)).getText().toString());
        assertEquals("Yes", text(promo, AlertDialog.BUTTON_NEGATIVE));
        // Declining starts nothing but still finishes.
        click(promo, AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutThePromoTellsStartAppAndCloses() {
        // With no files to serve, mostrar is null when Back is pressed, so Back only calls
        // StartApp's handler and closes.
        ContentServer.root = new File("missing");
        try {
            MainActivity activity = start();
            activity.onBackPressed();
            assertNull(activity.mostrar);
            assertEquals("back pressed;", logs("StartApp"));
            assertTrue(activity.isFinishing());
        } finally {
            ContentServer.root = new File("stubs/content");
        }
    }
}
