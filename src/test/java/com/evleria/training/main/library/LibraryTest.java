/*
 * Robolectric tests of the Library tab and its search, video and document screens. setUp switches
 * the bottom navigation to the library tab and waits for a 20-row first page. Most expected values
 * come from serverTitles, which asks the server for the same page through the app's API client, so
 * the list is compared with the server's answer rather than with fixed titles. Filters are chosen
 * in the ListPopupWindow menus through pick, and filtered waits until the shown titles equal the
 * server's answer for the combined filters. Some tests replace the stored token to force a
 * login-expired failure, then restore it before retrying.
 */
package com.evleria.training.main.library;

import static com.evleria.training.TestSupport.text;
import static com.evleria.training.TestSupport.waitRunning;
import static com.evleria.training.TestSupport.latestToast;
import static com.evleria.training.TestSupport.waitFor;
import static com.evleria.training.TestSupport.count;
import static com.evleria.training.TestSupport.pass;
import static com.evleria.training.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evleria.training.MainActivity;
import com.evleria.training.R;
import com.evleria.training.TestSupport;
import com.evleria.training.api.IApiService;
import com.evleria.training.bean.Library;
import com.evleria.training.controller.SearchType;
import com.evleria.training.main.home.LibraryDetailPdfActivity;
import com.evleria.training.main.home.LibraryDetailVideoActivity;
import com.evleria.training.main.home.LibrarySearchActivity;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.utils.Constant;
import com.evleria.training.utils.SpUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The Library tab with its filters, the search with its history, a video, a document. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private MainActivity main;
    private View library;
    /**
     * The tab's result list. titles() and count() read it after each load.
     */
    private RecyclerView list;
    /**
     * Drives load-more and refresh directly, instead of through swipe gestures.
     */
    private SmartRefreshLayout refresh;

    @Before
    public void setUp() {
        TestSupport.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_library);
        library = main.getSupportFragmentManager().findFragmentByTag("library").requireView();
        list = library.findViewById(R.id.recycler_view);
        refresh = library.findViewById(R.id.refresh_layout);
        // 20 matches the pageSize that serverTitles sends, so the first page is complete here.
        waitFor("the first page", () -> count(list) == 20);
        pass(1000);
    }

    /** The titles of the server's first page for these filters, as the app's own API client gets them. */
    private static List<String> serverTitles(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        // Arguments are read as key and value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key. For example,
        // ("commonCategoryId","1","specialCategoryId","11") gives two filters.
        for (int i = 0; i < keysAndValues.length; i += 2) params.put(keysAndValues[i], keysAndValues[i + 1]);
        // The page fields are added after the filters, so they override any pageIndex or pageSize
        // passed in.
        params.put("pageIndex", "1");
        params.put("pageSize", "20");
        List<String> titles = new ArrayList<>();
        // Blocks until the first response arrives, then keeps only the titles, in server order.
        for (Library item : HttpUtils.getInstance().create(IApiService.class).getLibrary(params).blockingFirst().getResult().getContent()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    private static List<String> titles(RecyclerView rows) {
        List<String> titles = new ArrayList<>();
        // Reads each row's tv_title in adapter order, so the result can be compared with
        // serverTitles using equals.
        for (int i = 0; i < count(rows); i++) titles.add(text(row(rows, i), R.id.tv_title));
        return titles;
    }

    /** Opens a category menu and picks the entry at that position. */
    private void pick(int menu, int position, String label) {
        // Keeps the previous popup so the wait below detects a newly shown one. Without it, a
        // popup left over from an earlier pick would satisfy the wait at once.
        ListPopupWindow before = ShadowListPopupWindow.getLatestListPopupWindow();
        library.findViewById(menu).performClick();
        waitFor("the menu", () -> ShadowListPopupWindow.getLatestListPopupWindow() != before);
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        // Builds the entry's view from the adapter, with no recycled view, to confirm the label
        // before clicking that position.
        assertEquals(label, text(popup.getListView().getAdapter().getView(position, null, popup.getListView()), R.id.tv_title));
        popup.performItemClick(position);
    }

    private void filtered(String what, List<String> expected) {
        // Order matters: the shown titles must equal the expected list element by element.
        waitFor(what, () -> titles(list).equals(expected));
    }

    @Test
    public void theListPagesInAndTheCategoryMenusFilterIt() {
        assertEquals(serverTitles(), titles(list));
        // The first row's time is expected to start with a fixed date.
        assertTrue(text(row(list, 0), R.id.tv_time).startsWith("2024-12-24"));
        refresh.autoLoadMore();
        // Each load-more appends a page: 20 becomes 40, then the third page adds only 8 rows,
        // giving 48.
        waitRunning("the second page", () -> count(list) == 40);
        pass(1000);
        refresh.autoLoadMore();
        waitRunning("the last page", () -> count(list) == 48);
        pass(1000);
        // Once the 48 rows are loaded, autoLoadMore returns false.
        assertFalse("no more pages", refresh.autoLoadMore());
        refresh.autoRefresh();
        // A refresh drops the extra pages and goes back to the first 20 rows.
        waitRunning("the refreshed first page", () -> count(list) == 20);
        pass(1000);

        // Each pick changes one filter, and the server query mirrors the filters now active:
        // common 1, then common 1 with special 11.
        pick(R.id.tv_common, 0, "规章制度");
        filtered("the common category", serverTitles("commonCategoryId", "1"));
        pick(R.id.tv_special, 0, "东站专区");
        filtered("both categories", serverTitles("commonCategoryId", "1", "specialCategoryId", "11"));
        // Position 4 of a menu clears that category. Its key disappears from the expected query,
        // leaving special 11 alone.
        pick(R.id.tv_common, 4, "无");
        filtered("the special category only", serverTitles("specialCategoryId", "11"));
        // The job menu adds jobId 2 next to special 11. Position 4 clears it again below.
        pick(R.id.tv_jop, 1, "列车员");
        filtered("the job and the special category", serverTitles("specialCategoryId", "11", "jobId", "2"));
        pick(R.id.tv_jop, 4, "无");
        filtered("the special category again", serverTitles("specialCategoryId", "11"));
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndRetryLoadsAgain() {
        // Saved so it can be restored after the forced failure. The retry depends on the restored
        // value.
        String token = SpUtils.getString("token");
        SpUtils.putString("token", "expired");
        refresh.autoRefresh();
        // load_text can be absent until the error view is added, so it is checked for null before
        // it is read.
        waitRunning("the error view", () -> library.findViewById(R.id.load_text) != null
                && library.findViewById(R.id.load_text).isShown()
                && "登录已过期，请重新登录".equals(text(library, R.id.load_text)));
        assertEquals("重试", text(library, R.id.load_retry));

        SpUtils.putString("token", token);
        library.findViewById(R.id.load_retry).performClick();
        // After the retry, the error text must be hidden and a full first page shown again.
        waitFor("the list again", () -> !library.findViewById(R.id.load_text).isShown() && count(list) == 20);
    }

    @Test
    public void searchShowsTheMatchesAndKeepsTheHistory() {
        library.findViewById(R.id.ib_option).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LibrarySearchActivity.class.getName(), intent.getComponent().getClassName());
        // The search screen receives SearchType.A as its "type" extra.
        assertEquals(SearchType.A, intent.getSerializableExtra("type"));
        LibrarySearchActivity search = TestSupport.launch(LibrarySearchActivity.class, intent);
        EditText field = search.findViewById(R.id.et_search);

        // Searching with an empty field only shows a toast.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("不能为空", latestToast());

        field.setText("第1讲");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> expected = serverTitles("keyword", "第1讲");
        // This keyword is expected to give exactly 12 matches on the first page.
        assertEquals(12, expected.size());
        // The result list is null until the result fragment's view exists, hence the null check
        // inside the wait.
        waitRunning("the matches", () -> search.findViewById(R.id.recycler_view) != null
                && titles(search.findViewById(R.id.recycler_view)).equals(expected));
        // A successful search adds the keyword to the "library" string set.
        assertTrue(SpUtils.getStringSet("library", new java.util.HashSet<>()).contains("第1讲"));
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // The same result list gives the first video row and the first non-video row, each opening
        // its own detail screen.
        Intent video = openFirst(search, results, true);
        assertEquals(LibraryDetailVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("title").contains("视频第1讲"));
        Intent document = openFirst(search, results, false);
        assertEquals(LibraryDetailPdfActivity.class.getName(), document.getComponent().getClassName());
        assertEquals("/files/2020/06/29/guide.pdf", document.getStringExtra("path"));

        // Clearing the field leaves the history visible. Its first entry is the keyword just
        // searched, and tapping it fills the field again.
        TestSupport.click(search, R.id.clear_key_iv);
        assertEquals("", field.getText().toString());
        RecyclerView history = search.findViewById(R.id.rv_list1);
        assertEquals("第1讲", text(row(history, 0), R.id.content_tv));
        row(history, 0).performClick();
        assertEquals("第1讲", field.getText().toString());

        // Clearing the history empties both the list and the stored set.
        TestSupport.click(search, R.id.clear_hr_iv);
        assertEquals(0, count(history));
        assertTrue(SpUtils.getStringSet("library", new java.util.HashSet<>()).isEmpty());

        // After showHistoryReocrd(false), the "record" fragment must be gone once pending work has
        // run.
        search.getViewModel().showHistoryReocrd(false);
        pass(0);
        assertNull("the history is taken off", search.getSupportFragmentManager().findFragmentByTag("record"));
    }

    @Test
    public void aRecreatedSearchResultStillShowsTheMatches() {
        // The search screen is built directly, with a LibraryListFragment added under the tag
        // "result" and given the keyword map. After recreate, the fragment found under that tag
        // must still query with the keyword, so the map has to survive the restore.
        ActivityController<LibrarySearchActivity> host = Robolectric.buildActivity(LibrarySearchActivity.class,
                new Intent().putExtra("type", SearchType.A)).setup();
        HashMap<String, String> keyword = new HashMap<>();
        keyword.put("keyword", "第1讲");
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LibraryListFragment.Companion.newInstance(keyword), "result").commitNow();
        host.recreate();
        View result = host.get().getSupportFragmentManager().findFragmentByTag("result").requireView();
        List<String> expected = serverTitles("keyword", "第1讲");
        waitRunning("the matches again", () -> titles(result.findViewById(R.id.recycler_view)).equals(expected));
    }

    /** Taps the first row of that file kind and returns the intent it starts. */
    private static Intent openFirst(Activity from, RecyclerView rows, boolean video) {
        // A row matches when its item's file type is "MP4" and video is true, or when the type is
        // anything else and video is false.
        for (int i = 0; i < count(rows); i++) {
            if (video == "MP4".equals(((LibraryAdapter) rows.getAdapter()).getItem(i).getFileType())) {
                row(rows, i).performClick();
                // The intent is read from the shadow of the activity that owns the list. If no row
                // matches, the loop ends and an AssertionError is thrown.
                return shadowOf(from).getNextStartedActivity();
            }
        }
        throw new AssertionError("no such row");
    }

    @Test
    public void aVideoRowOpensTheVideoAndHandsItsAddressToThePlayer() {
        Intent intent = openFirst(main, list, true);
        assertEquals(LibraryDetailVideoActivity.class.getName(), intent.getComponent().getClassName());
        LibraryDetailVideoActivity video = TestSupport.launch(LibraryDetailVideoActivity.class, intent);
        assertEquals(intent.getStringExtra("title"), TestSupport.text(video, R.id.title_tv));
        assertEquals(intent.getStringExtra("createDate"), TestSupport.text(video, R.id.time_tv));
        StandardGSYVideoPlayer player = video.findViewById(R.id.detail_player);
        // The player's "url" field is read by reflection and must equal a fixed host prefix
        // followed by the intent's path.
        assertEquals("http://video.example:9092" + intent.getStringExtra("path"), ReflectionHelpers.getField(player, "url"));
        player.getStartButton().performClick();
        pass(100);
        // After the start button is clicked and a short pause, the player must report a playing
        // state.
        assertTrue(player.isInPlayingState());

        // start(main) passes no extras, so the title shows as an empty string.
        LibraryDetailVideoActivity.start(main);
        LibraryDetailVideoActivity bare = TestSupport.launch(LibraryDetailVideoActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("", TestSupport.text(bare, R.id.title_tv));
    }

    @Test
    public void aDocumentRowDownloadsTheFileAndShowsItInThePdfView() throws Exception {
        Intent intent = openFirst(main, list, false);
        assertEquals(LibraryDetailPdfActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getIntExtra("id", 0) > 0);
        LibraryDetailPdfActivity pdf = TestSupport.launch(LibraryDetailPdfActivity.class, intent);
        assertEquals(intent.getStringExtra("title"), TestSupport.text(pdf, R.id.title_tv));
        assertEquals(intent.getStringExtra("createDate"), TestSupport.text(pdf, R.id.time_tv));
        // Each check first pauses 300 ms, then looks for the load-finished message in the "smallc"
        // log tag.
        waitFor("the document", () -> {
            pass(300);
            return ShadowLog.getLogsForTag("smallc").stream().anyMatch(l -> l.msg.equals("加载完成..共 1 页"));
        });
        assertFalse(pdf.findViewById(R.id.load_text).isShown());
        // The downloaded copy is stored under Constant.LIBRARY_FILE_DIR with the intent's path,
        // and must match the bytes of the file at that path under stubs/server/data.
        File file = new File(Constant.LIBRARY_FILE_DIR, intent.getStringExtra("path"));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/data" + intent.getStringExtra("path"))),
                Files.readAllBytes(file.toPath())));
        TestSupport.click(pdf, R.id.ic_back);
        assertTrue(pdf.isFinishing());
    }
}
