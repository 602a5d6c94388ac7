/*
 * Drives the settings screens one activity at a time against the stub server, with camera and
 * storage permissions granted before each test. Screens are built directly with Robolectric and
 * their buttons are clicked. Results are read from toasts, dialogs, started intents and the stored
 * preferences. clickOpens checks which activity a click starts and returns its intent, so the next
 * screen can be built from it. The password test then asks the server which password logs in, and
 * the feedback test searches the server's users data for the sent text.
 */
package com.evleria.training.setting;

import static com.evleria.training.TestSupport.latestToast;
import static com.evleria.training.TestSupport.text;
import static com.evleria.training.TestSupport.waitFor;
import static com.evleria.training.TestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.evleria.training.TestSupport.click;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evleria.stubserver.TrainingServer;
import com.evleria.training.R;
import com.evleria.training.TestSupport;
import com.evleria.training.login.LoginActivity;
import com.evleria.training.user.UserDetailActivity;
import com.evleria.training.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings and checking for an update, log out, change password, feedback, scanned text, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // granted up front, so the login screen's permission request starts no activity
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Robolectric records started activities without running them, so the returned intent is what
     * a test builds the next screen from. If the click starts nothing, next is null and the
     * assertion throws.
     */
    private static Intent clickOpens(Activity activity, int id, Class<?> screen) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void settingsShowTheVersionAndAnswerEveryRow() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("版本号：2.3.0", text(settings, R.id.tv_version_number));
        // The about and problem rows only show a toast, and the update check reports that the app
        // is current; the last two rows open screens.
        settings.findViewById(R.id.tv_about).performClick();
        assertEquals("开发中", latestToast());
        settings.findViewById(R.id.tv_check_update).performClick();
        assertEquals("你已经是最新版了", latestToast());
        settings.findViewById(R.id.tv_problem).performClick();
        assertEquals("开发中", latestToast());
        clickOpens(settings, R.id.tv_account_security, AccountSafeActivity.class);
        clickOpens(settings, R.id.tv_feedback, FeedbackActivity.class);
    }

    @Test
    public void logoutKeepsTheKeptPreferencesClearsTheRestAndOpensLogin() {
        // The token and user id must be cleared by logout, while the splash flag and the
        // remembered account and password must survive it.
        TestSupport.logIn();
        SpUtils.putBoolean("splash", false);
        SpUtils.putBoolean("account_remember", true);
        SpUtils.putString("account", "zhangsan");
        SpUtils.putString("password", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_logout).performClick();
        // The logout confirmation is read as the latest dialog, and its confirm button is what
        // carries the logout out.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认退出登录?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();

        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // A cleared token reads back as an empty string, and a cleared user id as 0.
        assertEquals("", SpUtils.getString("token"));
        assertEquals(0L, SpUtils.getLong("user_id"));
        // Passing true as the default means a removed key would read true, so reading false proves
        // the stored value was kept.
        assertFalse(SpUtils.getBoolean("splash", true));
        assertEquals("zhangsan", SpUtils.getString("account"));
        assertEquals("123456", SpUtils.getString("password"));
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheRepeatThenOpensLogin() {
        TestSupport.logIn();
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        Intent open = clickOpens(safe, R.id.tv_password, CheckOldPasswordActivity.class);
        CheckOldPasswordActivity check = Robolectric.buildActivity(CheckOldPasswordActivity.class, open).setup().get();
        // The next button is pressed with an empty field, then a wrong old password, then the
        // right one. The last press opens the reset screen with the old password as an extra.
        check.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入原密码", latestToast());
        type(check, R.id.et_old_password, "654321");
        check.findViewById(R.id.btn_next).performClick();
        assertEquals("原密码不正确", latestToast());
        type(check, R.id.et_old_password, "123456");
        Intent reset = clickOpens(check, R.id.btn_next, PasswordResetActivity.class);
        assertEquals("123456", reset.getStringExtra("password"));

        PasswordResetActivity resetScreen = Robolectric.buildActivity(PasswordResetActivity.class, reset).setup().get();
        type(resetScreen, R.id.et_new_password, "654321");
        // A confirmation that differs by one digit is refused with a toast.
        type(resetScreen, R.id.et_confirm_password, "654320");
        resetScreen.findViewById(R.id.btn_submit).performClick();
        assertEquals("两次输入的密码不一致", latestToast());
        type(resetScreen, R.id.et_confirm_password, "654321");
        resetScreen.findViewById(R.id.btn_submit).performClick();
        // A successful change starts the login screen, and afterwards the server accepts only the
        // new password.
        Intent login = waitForStart(resetScreen);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNotNull(TrainingServer.login("zhangsan", "654321"));
        assertNull(TrainingServer.login("zhangsan", "123456"));
    }

    @Test
    public void feedbackNeedsTitleAndContentCountsDownAndIsSent() {
        TestSupport.logIn();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The counter starts at 500 and drops by the content's length, so the 8-character text
        // below leaves 492.
        assertEquals("还可以输入500字", text(feedback, R.id.tv_max_input));
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入标题", latestToast());
        type(feedback, R.id.et_title, "课程建议");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", latestToast());
        type(feedback, R.id.et_content, "希望增加视频课程");
        assertEquals("还可以输入492字", text(feedback, R.id.tv_max_input));
        feedback.findViewById(R.id.btn_submit).performClick();
        // The success toast is awaited before checking that the screen finished and that the text
        // reached the server's users data.
        waitFor("the answer", () -> "提交成功".equals(latestToast()));
        assertTrue(feedback.isFinishing());
        assertTrue(TrainingServer.data("users").contains("希望增加视频课程"));
    }

    @Test
    public void scannedTextAboutAndUserDetailScreensOpenByIntent() {
        // The scanned text arrives as the content extra and is shown unchanged.
        Intent scanned = new Intent().putExtra("content", "工号 1024");
        QRCodeResultActivity result = Robolectric.buildActivity(QRCodeResultActivity.class, scanned).setup().get();
        assertEquals("工号 1024", text(result, R.id.tv_content));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about screen has the same 500-character counter, so three characters leave 497.
        assertEquals("还可以输入500字", text(about, R.id.tv_max_input));
        type(about, R.id.et_content, "abc");
        assertEquals("还可以输入497字", text(about, R.id.tv_max_input));

        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        // The user detail screen opens with no extras, and its back button finishes it.
        click(detail, R.id.ib_back);
        assertTrue(detail.isFinishing());
    }
}
