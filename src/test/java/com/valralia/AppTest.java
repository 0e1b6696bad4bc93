/*
 * Robolectric tests that drive MainActivity, ActivityHistory and InfiniteScrollAdapter against a
 * local Python script that answers the search requests. The script is started once for the whole
 * class. Searches run on real background threads, so rows polls the main looper until the list
 * gets its adapter. history reads tbHistory straight from the database the activities use. An
 * activity reached by a button is built from the intent that the previous activity started.
 */
package com.valralia;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.*;

import com.enucuzkitap.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/search_server.py").start();
        // This blocks until the script writes its first byte, so no test queries the script before
        // it is ready.
        server.getInputStream().read();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private static ListView rows(Activity main) throws Exception {
        ListView list = main.findViewById(R.id.listView);
        // This makes up to 99 rounds 50 ms apart, about five seconds, idling the main looper so
        // onPostExecute can run. The list is returned even if no adapter arrived.
        for (int i = 0; i < 99 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowMainLooper().idle();
        }
        return list;
    }

    private static MainActivity search(String title) {
        // setup takes the activity through create, start and resume, so the listeners set in
        // onCreate are in place.
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.editText)).setText(title);
        main.findViewById(R.id.btnAra).performClick();
        return main;
    }

    private static String history(Activity activity) {
        // group_concat joins the titles with commas and gives null for an empty table, which the
        // tests read as nothing recorded.
        return DatabaseUtils.stringForQuery(activity.openOrCreateDatabase("valraliaDB", 0, null),
                "SELECT group_concat(baslik) FROM tbHistory", null);
    }

    @Test
    public void searchShowsRowsInStepsAndRecordsTitleButNotAnEmptyOne() throws Exception {
        assertNull(history(search(" ")));
        assertEquals("Lütfen bir kitap adı yazın.", getTextOfLatestToast());
        MainActivity main = search("holmes");
        ListView list = rows(main);
        assertNull(getLatestAlertDialog());
        // The expected texts come from the second row the script returns for this title.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Kitapevi", ((TextView) row.findViewById(R.id.textView2)).getText());
        assertEquals("20 TL", ((TextView) row.findViewById(R.id.textViewCount)).getText());
        assertEquals("holmes", history(main));
        assertEquals(15, list.getCount());
        // Selecting the last of the 15 rows brings it into view, so onScroll calls showMore and
        // the count grows by one.
        list.setSelection(14);
        shadowMainLooper().idle();
        assertEquals(16, list.getCount());
    }

    @Test
    public void historyListsNewestFirstAndSearchesAgainOnTap() throws Exception {
        search("sefiller");
        MainActivity main = search("holmes");
        main.findViewById(R.id.btnGecmis).performClick();
        Activity history = buildActivity(ActivityHistory.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.listView1);
        // Position 1 holds the older title, so the list shows the newest first.
        assertEquals("sefiller", list.getItemAtPosition(1));
        // Tapping position 0 reruns the newest title. The final check shows that this rerun adds
        // no history entry.
        list.performItemClick(null, 0, 0);
        main = buildActivity(MainActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals(15, rows(main).getCount());
        assertEquals("sefiller,holmes", history(main));
    }

    @Test
    public void clearHistoryAsksAndDeletesOnlyOnYes() throws Exception {
        search("sefiller");
        Activity history = buildActivity(ActivityHistory.class).setup().get();
        View fab = history.findViewById(R.id.fab);
        // No comes first: the check at the top of the next round proves that No deleted nothing.
        for (int button : new int[] {BUTTON_NEGATIVE, BUTTON_POSITIVE}) {
            assertEquals("sefiller", history(history));
            fab.performClick();
            assertEquals("Arama geçmişi silinsin mi?", shadowOf(getLatestAlertDialog()).getMessage());
            getLatestAlertDialog().getButton(button).performClick();
            shadowMainLooper().idle();
        }
        assertEquals("Arama geçmişi silindi.", getTextOfLatestToast());
        assertNull(history(history));
        // With nothing stored, the button shows a toast instead of asking.
        fab.performClick();
        assertEquals("Arama geçmişiniz bulunmamaktadır.", getTextOfLatestToast());
    }

    @Test
    public void offlineStartShowsWarning() {
        // Having no active network makes the activity start as if offline.
        shadowOf((ConnectivityManager) getApplication().getSystemService("connectivity")).setActiveNetworkInfo(null);
        buildActivity(MainActivity.class).setup();
        assertEquals("İnternet Bağlantısı Bulunamadı!", shadowOf(getLatestAlertDialog()).getMessage());
    }

    @Test
    public void adapterShowsMoreInStepsUntilTheEnd() {
        // The arrays hold only nulls; the adapter is checked for counts, not texts.
        String[] forty = new String[40], none = {};
        InfiniteScrollAdapter<String> adapter = new InfiniteScrollAdapter<>(getApplication(), forty, forty, forty, forty);
        // showMore returns false while rows remain hidden. After the first call, 30 of the 40 rows
        // show, and the second call reports the end. The first call on an empty adapter also
        // reports the end.
        assertFalse(adapter.showMore());
        assertEquals(30, adapter.getCount());
        assertTrue(adapter.showMore());
        assertTrue(new InfiniteScrollAdapter<>(getApplication(), none, none, none, none).showMore());
    }
}
