/*
 * Robolectric tests of the Mine tab and the screens it opens, including the six-page certificate
 * book. setUp only calls TestSupport.server(), and each test logs in itself, so different accounts
 * can be used; the "wangwu" test expects no certificate. Taps are followed by reading the intent
 * the activity started, and scan sends the capture activity's result back into main so the main
 * screen's result handling runs. Replacing the stored token forces login-expired failures for the
 * error views and the toast. Some checks reach inside widgets: decoding the QR bitmap with ZXing,
 * reading WebView shadows, and finding the fragments ViewPager2 adds under tags such as "f0".
 */
package com.evleria.training.main.mine;

import static com.evleria.training.TestSupport.waitRunning;
import static com.evleria.training.TestSupport.text;
import static com.evleria.training.TestSupport.logIn;
import static com.evleria.training.TestSupport.latestToast;
import static com.evleria.training.TestSupport.drain;
import static com.evleria.training.TestSupport.waitFor;
import static com.evleria.training.TestSupport.waitForStart;
import static com.evleria.training.TestSupport.count;
import static com.evleria.training.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.evleria.training.MainActivity;
import com.evleria.training.R;
import com.evleria.training.TestSupport;
import com.evleria.training.bean.Qualification;
import com.evleria.training.bean.User;
import com.evleria.training.db.UserDB;
import com.evleria.training.main.mine.book.FifthTrainRecordFragment;
import com.evleria.training.main.mine.book.FirstCoverFragment;
import com.evleria.training.main.mine.book.FourthEducationFragment;
import com.evleria.training.main.mine.book.SecondHomePageFragment;
import com.evleria.training.main.mine.book.SixthCertificateFragment;
import com.evleria.training.main.mine.book.ThirdBasicInfoFragment;
import com.evleria.training.main.mine.score.MineExamResultActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evleria.training.setting.QRCodeResultActivity;
import com.evleria.training.utils.SpUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The Mine tab and the screens it opens, the certificate book, the screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Shared by the QR code test and the certificate page test. Both must point at the first
     * certificate's page.
     */
    private static final String CERT_PAGE = "http://cert.training.example:9090/index.html?userId=1&certificateId=1";
    private MainActivity main;
    private View mine;

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** Logs in, starts the main screen and shows the Mine tab. */
    private void openMine(String account, String password) {
        // Login comes before MainActivity is built, so the tabs load with this account.
        logIn(account, password);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_mine);
        mine = main.getSupportFragmentManager().findFragmentByTag("mine").requireView();
        // The name label stays empty until the profile arrives, so a non-empty name marks a loaded
        // profile.
        waitFor("the profile", () -> text(mine, R.id.tv_name).length() > 0);
        drain(main);
    }

    private Intent tap(int id) {
        mine.findViewById(id).performClick();
        // Returns whatever waitForStart gives back for main after the click.
        return waitForStart(main);
    }

    @Test
    public void mineTabShowsTheProfileAndTheBadges() {
        openMine(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        assertEquals("张三", text(mine, R.id.tv_name));
        assertEquals("调车员", text(mine, R.id.tv_job_name));
        assertEquals("东站", text(mine, R.id.tv_station));
        assertEquals("调车一班", text(mine, R.id.tv_team));
        // The profile is expected to be stored locally as well, under user id 1.
        assertEquals("张三", new UserDB().queryUser(1L).getRealname());

        // The Train tab's fragment is added by the main screen too. Its badges are compared with
        // Mine's below.
        View train = main.getSupportFragmentManager().findFragmentByTag("train").requireView();
        waitFor("the badges", () -> mine.findViewById(R.id.tv_mine_certificate_number).getVisibility() == View.VISIBLE
                && train.findViewById(R.id.tv_exam_number).getVisibility() == View.VISIBLE);
        assertEquals("2", text(mine, R.id.tv_mine_certificate_number));
        // "my exams" counts the exams, as the Train tab's exam badge does, not the courses
        assertEquals(text(train, R.id.tv_exam_number), text(mine, R.id.tv_mine_exam_number));
        // This inequality makes the equality above meaningful: the two Train badges differ, so
        // matching the exam badge rules out matching the course badge.
        assertNotEquals(text(train, R.id.tv_course_number), text(mine, R.id.tv_mine_exam_number));
    }

    /** Scans the text with the camera stand-in and hands its answer back as the device would. */
    private Intent scan(String text) {
        mine.findViewById(R.id.ib_qr_code).performClick();
        // The scan is started for a result, and the shadow records the request so its answer can
        // be returned to main.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // Copies the recorded intent and adds EXTRA_STUB_SCAN_TEXT as the text the capture screen
        // reports.
        Intent in = new Intent(started.intent).putExtra(CaptureActivity.EXTRA_STUB_SCAN_TEXT, text);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, in).setup().get();
        // Passes the capture screen's result code and intent to main as the answer to its original
        // request.
        shadowOf(main).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void scannedUrlOpensTheWebPageAndOtherTextTheResultScreen() {
        openMine(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        // Text that is a URL opens the web page screen with the URL as "content".
        Intent web = scan("http://docs.example:81/");
        assertTrue(web.getComponent().getClassName().endsWith(".WebViewActivity"));
        assertEquals("http://docs.example:81/", web.getStringExtra("content"));

        // Text that is not a URL opens QRCodeResultActivity with the raw text instead.
        Intent other = scan("工号 A-1024");
        assertEquals(QRCodeResultActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("工号 A-1024", other.getStringExtra("content"));
    }

    @Test
    public void certificateQrCodeEncodesTheFirstCertificatesPage() throws Exception {
        openMine(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        mine.findViewById(R.id.tv_user_qrcode).performClick();
        // A one-element array lets the lambda keep the dialog it finds.
        DialogFragment[] dialog = new DialogFragment[1];
        waitFor("the QR code dialog", () -> (dialog[0] = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("qRcode")) != null && dialog[0].getDialog() != null && dialog[0].getDialog().isShowing());
        ImageView qr = dialog[0].getDialog().findViewById(R.id.iv_qr_code);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Copies the bitmap into ARGB ints, row by row, so ZXing can build a luminance source from
        // them.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // The decoded text must be exactly the certificate page URL.
        assertEquals(CERT_PAGE, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void certificatePageOpensInTheWebPageScreen() {
        openMine(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        Intent page = tap(R.id.tv_mine_certificate);
        assertTrue(page.getComponent().getClassName().endsWith(".WebViewActivity"));
        assertEquals(CERT_PAGE, page.getStringExtra("content"));
        assertEquals("我的证书", page.getStringExtra("title"));
    }

    /** Idles the app for a while (for answers that change nothing on screen). */
    private static void settle() {
        // Wall-clock time, so the wait lasts about 1.5 seconds, however often the condition is
        // checked.
        long end = System.currentTimeMillis() + 1500;
        waitFor("the app to settle", () -> System.currentTimeMillis() >= end);
    }

    @Test
    public void withoutCertificateNeitherQrCodeNorPageOpens() {
        // This account is expected to have no certificate, so both taps below must do nothing
        // visible.
        openMine("wangwu", "wangwu01");
        mine.findViewById(R.id.tv_user_qrcode).performClick();
        mine.findViewById(R.id.tv_mine_certificate).performClick();
        settle();
        // Neither the "qRcode" dialog nor a new activity appears after the pause.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("qRcode"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void jobCompetencyHandsTheServersDataToTheBundledPage() throws Exception {
        openMine(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        Intent page = tap(R.id.tv_mine_Quality);
        // The competency page is a bundled asset. The profile data travels separately as a JSON
        // string in "data".
        assertEquals("file:///android_asset/gwsrl/index.html", page.getStringExtra("content"));
        assertEquals("岗位胜任力", page.getStringExtra("title"));
        JSONObject data = new JSONObject(page.getStringExtra("data"));
        assertEquals("张三", data.getString("realname"));
        assertEquals("调车一班", data.getString("teamName"));

        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(page.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, page).setup().get();
        WebView web = screen.findViewById(R.id.wv_webview);
        assertEquals("file:///android_asset/gwsrl/index.html", shadowOf(web).getLastLoadedUrl());
        // The page-finished callback is called by hand with the loaded URL, because the shadow
        // does not finish loading pages.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // After the page finishes, the screen must call showData with JSON containing the user's
        // name.
        assertTrue(js, js.startsWith("showData(") && js.contains("张三"));
        // The \A delimiter makes the Scanner read the whole asset as one token.
        String html = new java.util.Scanner(screen.getAssets().open("gwsrl/index.html"), "UTF-8").useDelimiter("\\A").next();
        // The bundled page must define the function the screen calls.
        assertTrue(html.contains("function showData(json)"));
    }

    /** Pulls the list down again once the last refresh has settled. */
    private static void pull(MineMessageRvActivity screen) {
        SmartRefreshLayout layout = screen.findViewById(R.id.refresh_layout);
        // A new pull is started only once the layout is back to None, not while the previous
        // refresh is still running.
        waitRunning("the refresh to settle", () -> layout.getState() == RefreshState.None);
        layout.autoRefresh();
    }

    @Test
    public void messagesListAnnouncementsThenCircularsAndAnErrorShowsItsToast() {
        openMine(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        Intent open = tap(R.id.tv_user_message);
        assertEquals(MineMessageRvActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("张三", ((User) open.getSerializableExtra("user")).getRealname());
        MineMessageRvActivity messages = TestSupport.launch(MineMessageRvActivity.class, open);
        View list = messages.findViewById(R.id.rv_list);
        // Seven messages are expected. Row 0 is checked as an announcement and row 4 as a
        // circular.
        waitRunning("the messages", () -> count(list) == 7);
        assertEquals("公告", text(row(list, 0), R.id.title_tv));
        assertEquals("培训平台使用说明", text(row(list, 0), R.id.content_tv));
        assertEquals("2024-04-13 09:00:00", text(row(list, 0), R.id.time_tv));
        assertEquals("通报", text(row(list, 4), R.id.title_tv));
        assertEquals("东站运转车间四月份培训考核情况通报", text(row(list, 4), R.id.content_tv));
        assertEquals("2024-02-05 10:30:00", text(row(list, 4), R.id.time_tv));

        // With the token expired, the next pull must fail and show the login-expired toast.
        SpUtils.putString("token", "expired");
        pull(messages);
        waitRunning("the error toast", () -> "登录已过期，请重新登录".equals(latestToast()));
    }

    @Test
    public void creditHoursAndRankingSwitchTabsAndReload() {
        openMine(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        Intent open = tap(R.id.tv_credit_hours);
        // The credit hours screen receives id 1 in "id".
        assertEquals(1, open.getIntExtra("id", 0));
        MineScoreTimeActivity hours = TestSupport.launch(MineScoreTimeActivity.class, open);
        View list = hours.findViewById(R.id.rv_list);
        waitFor("the credit hours", () -> count(list) > 1);
        // Row 0 is the header row, so the data rows start at 1.
        assertEquals("科目", text(row(list, 0), R.id.tv1));
        assertEquals("调车员", text(row(list, 1), R.id.tv1));

        TestSupport.click(hours, R.id.sort_tv);
        // The ranking view has two rows, a header and the rank. The rank must parse as an integer
        // of at least 1.
        waitFor("the ranking", () -> count(list) == 2 && "排名范围".equals(text(row(list, 0), R.id.tv1)));
        assertTrue(Integer.parseInt(text(row(list, 1), R.id.tv1)) >= 1);
        // The selected tab's label turns white, and turns black again when the other tab is
        // chosen.
        assertEquals(hours.getColor(R.color.colorWhite), ((TextView) hours.findViewById(R.id.sort_tv)).getCurrentTextColor());

        TestSupport.click(hours, R.id.detail_tv);
        waitFor("the credit hours again", () -> "科目".equals(text(row(list, 0), R.id.tv1)));
        assertEquals(hours.getColor(R.color.colorBlack), ((TextView) hours.findViewById(R.id.sort_tv)).getCurrentTextColor());
    }

    @Test
    public void creditHoursWithoutTheProfileOpenNothing() {
        logIn(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        // The token is expired before MainActivity is built, so the profile never loads.
        SpUtils.putString("token", "expired");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        drain(main);
        main.getSupportFragmentManager().findFragmentByTag("mine").requireView().findViewById(R.id.tv_credit_hours).performClick();
        // Without a profile, the credit hours tap must start nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Shows the book's page and returns its fragment's view. */
    private static View page(FragmentActivity book, int position, Class<?> type) {
        ((ViewPager2) book.findViewById(R.id.viewpager2)).setCurrentItem(position, false);
        androidx.fragment.app.Fragment[] f = new androidx.fragment.app.Fragment[1];
        // FragmentStateAdapter tags each fragment "f" plus its item id, which equals the position
        // unless getItemId is overridden. The wait also needs the fragment's view to exist.
        waitFor("page " + position, () -> (f[0] = book.getSupportFragmentManager().findFragmentByTag("f" + position)) != null
                && f[0].getView() != null);
        assertEquals(type, f[0].getClass());
        return f[0].requireView();
    }

    @Test
    public void certificateBookListsTheCertificatesAndOpensTheirPages() {
        logIn(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        MineBookActivity books = TestSupport.launch(MineBookActivity.class, new Intent());
        View list = books.findViewById(R.id.rv_list);
        // Two certificates are expected. Row 0 opens the book for id 1.
        waitFor("the certificates", () -> count(list) == 2);
        row(list, 0).findViewById(R.id.item_root).performClick();
        Intent open = shadowOf(books).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("id", 0));

        MineBookDetailActivity book = TestSupport.launch(MineBookDetailActivity.class, open);
        ViewPager2 pager = book.findViewById(R.id.viewpager2);
        // The book always has six pages, one fragment type each, checked below in order.
        waitFor("the book", () -> pager.getAdapter().getItemCount() == 6);
        page(book, 0, FirstCoverFragment.class);
        View home = page(book, 1, SecondHomePageFragment.class);
        assertEquals("调车作业岗位培训合格证", text(home, R.id.title_tv));
        assertEquals("DZ-2023-0001", text(home, R.id.tv_no));
        View basic = page(book, 2, ThirdBasicInfoFragment.class).findViewById(R.id.rv_list);
        assertEquals("姓名", text(row(basic, 0), R.id.tv1_label));
        assertEquals("张三", text(row(basic, 0), R.id.tv1));
        View education = page(book, 3, FourthEducationFragment.class).findViewById(R.id.rv_list);
        assertEquals("交通职业技术学院", text(row(education, 1), R.id.university_tv));
        View training = page(book, 4, FifthTrainRecordFragment.class).findViewById(R.id.rv_list);
        assertEquals("调车作业标准化培训", text(row(training, 1), R.id.project_tv));
        // The score cell puts the theory and practical scores on two lines.
        assertEquals("理论92\n实作88", text(row(training, 1), R.id.score_tv));
        View certificate = page(book, 5, SixthCertificateFragment.class);
        assertTrue(text(certificate, R.id.tv_content).contains("自2022年5月1日至2022年5月20日,参加调车长资格培训培训"));
        View subjects = certificate.findViewById(R.id.rv_list);
        assertEquals("调车规章", text(row(subjects, 1), R.id.project_tv));
        assertEquals("发证日期：2022-05-20", text(row(subjects, 2), R.id.tv_time));

        // a subject without an implementing unit, bound to the row that showed one
        ((SixthCertificateFragment) book.getSupportFragmentManager().findFragmentByTag("f5")).setData(new Gson().fromJson(
                "{\"startDate\":\"2022-05-01\",\"endDate\":\"2022-05-20\",\"project\":\"调车长资格培训\","
                        + "\"seminarCertificateVOS\":[{\"subjectName\":\"调车规章\",\"score\":90,\"learnTime\":32}]}", Qualification.class));
        // Rebinding must clear the unit text left from the earlier binding, not keep it.
        assertEquals("", text(row(subjects, 1), R.id.unit_tv));
    }

    @Test
    public void failedBookLoadShowsTheErrorAndRetryLoadsAgain() {
        logIn(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        String token = SpUtils.getString("token");
        // The book is launched with an expired token to force the error view. The saved token is
        // restored before retry.
        SpUtils.putString("token", "expired");
        MineBookDetailActivity book = TestSupport.launch(MineBookDetailActivity.class,
                new Intent().putExtra(MineBookDetailActivity.ID, 1));
        waitFor("the error view", () -> "登录已过期，请重新登录".equals(TestSupport.text(book, R.id.load_text)));
        assertEquals("重试", TestSupport.text(book, R.id.load_retry));

        SpUtils.putString("token", token);
        TestSupport.click(book, R.id.load_retry);
        // After retry, the pages must load and the error text must be hidden.
        waitFor("the book", () -> ((ViewPager2) book.findViewById(R.id.viewpager2)).getAdapter().getItemCount() == 6
                && !book.findViewById(R.id.load_text).isShown());
    }

    @Test
    public void screensNothingStartsOpenByIntent() {
        logIn(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        // These screens are launched with empty intents.
        MineMessageActivity messages = TestSupport.launch(MineMessageActivity.class, new Intent());
        ViewPager pager = messages.findViewById(R.id.viewpager);
        // The message screen's pager has two pages with fixed titles.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("未读消息", pager.getAdapter().getPageTitle(0));
        assertEquals("全部消息", pager.getAdapter().getPageTitle(1));
        TestSupport.click(messages, R.id.iv_back);
        assertTrue(messages.isFinishing());

        MineExamResultActivity results = TestSupport.launch(MineExamResultActivity.class, new Intent());
        TestSupport.click(results, R.id.back_iv);
        assertTrue(results.isFinishing());
        // Launched with no extras, these two screens must not finish by themselves.
        assertFalse(TestSupport.launch(CertificateDetailActivity.class, new Intent()).isFinishing());
        assertFalse(TestSupport.launch(UserInfoHeadActivity.class, new Intent()).isFinishing());
    }
}
