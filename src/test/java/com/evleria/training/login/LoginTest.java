/*
 * Covers the login screen against the test server: toasts for empty fields, a rejected password
 * that stores no token and starts nothing, and a good login that stores the token, user id and
 * user row, opens MainActivity and refills the fields on the next launch when remember is ticked.
 * It follows the privacy dialog's agreement link and the privacy button into WebViewActivity, and
 * checks the retrieve-password screen's dial intent and its mail intent with and without a mail
 * app. A 401 caused by an expired token makes the app start the login action from the application.
 * setUp grants camera and storage first, so no permission request ends up in the started-activity
 * queue the tests read.
 */
package com.evleria.training.login;

import static com.evleria.training.TestSupport.latestToast;
import static com.evleria.training.TestSupport.text;
import static com.evleria.training.TestSupport.waitFor;
import static com.evleria.training.TestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evleria.training.MainActivity;
import com.evleria.training.PurviewFragment;
import com.evleria.training.R;
import com.evleria.training.TestSupport;
import com.evleria.training.bean.User;
import com.evleria.training.db.UserDB;
import com.evleria.training.main.home.announce.WebViewActivity;
import com.evleria.training.user.edit.UserEditActivity;
import com.evleria.training.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in and being remembered, the agreement and privacy pages, retrieve password, a 401. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Only the server is started here; each test logs in itself, if it logs in at all.
        TestSupport.server();
        // granted up front, so the login screen's permission request starts no activity
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private LoginActivity login(String account, String password) {
        // setup() runs create, start and resume, so the fields exist before text is put in them.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.et_account)).setText(account);
        ((TextView) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void emptyFieldsShowTheirHintsAndAWrongPasswordTheServersMessage() {
        // The empty-field toasts are read without waiting, unlike the server's answer further
        // down.
        login("", "");
        assertEquals("请输入账号", latestToast());
        login("zhangsan", "");
        assertEquals("请输入密码", latestToast());
        LoginActivity activity = login("zhangsan", "wrong");
        waitFor("the server's answer", () -> "用户名或密码错误".equals(latestToast()));
        // A failed login leaves the token empty and starts no screen.
        assertEquals("", SpUtils.getString("token"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rightPasswordStoresUserAndTokenOpensMainAndIsRememberedNextTime() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("版本号：2.3.0", text(activity, R.id.tv_version_info));
        ((TextView) activity.findViewById(R.id.et_account)).setText(TestSupport.ACCOUNT);
        ((TextView) activity.findViewById(R.id.et_password)).setText(TestSupport.PASSWORD);
        ((CheckBox) activity.findViewById(R.id.cb_remember)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();

        // With the permissions granted up front, the first started intent is the main screen
        // rather than a permission request.
        Intent main = waitForStart(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNotEquals("", SpUtils.getString("token"));
        // The signed-in account is user 1, which is also the key the stored user row is looked up
        // by.
        assertEquals(1L, SpUtils.getLong("user_id"));
        User stored = new UserDB().queryUser(1L);
        assertEquals("张三", stored.getRealname());

        // A fresh login screen must restore the account, the password and the ticked box.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(TestSupport.ACCOUNT, text(next, R.id.et_account));
        assertEquals(TestSupport.PASSWORD, text(next, R.id.et_password));
        assertTrue(((CheckBox) next.findViewById(R.id.cb_remember)).isChecked());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirPagesInTheWebPageScreen() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Shown with an empty tag, which is how it is looked up again below.
        new PurviewFragment().show(activity.getSupportFragmentManager(), "");
        // Idling the main looper commits the dialog fragment's transaction, so its dialog and
        // views exist.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PurviewFragment dialog = (PurviewFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        TextView content = dialog.getDialog().findViewById(R.id.secrecyContent);
        Spanned spanned = (Spanned) content.getText();
        // Takes the first clickable span and checks its text range before clicking it.
        ClickableSpan link = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
        assertEquals("《用户协议》", spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
        // onClick is called directly because a span has no view of its own to click.
        link.onClick(content);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get();
        // The web screen was asked to load the agreement's page.
        assertEquals("http://docs.example:81/", shadowOf((WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl());

        activity.findViewById(R.id.privacy_protection).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // The title extra is put on the intent by the test itself, so this checks only that the
        // screen shows the title it receives.
        page = Robolectric.buildActivity(WebViewActivity.class, privacy.putExtra("title", "隐私保护政策")).setup().get();
        assertEquals("http://help.example:81/", shadowOf((WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl());
        assertEquals("隐私保护政策", text(page, R.id.tv_title));
    }

    @Test
    public void retrievePasswordDialsTheNumberAndMailsTheAddress() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_forgot_password).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        RetrievePasswordActivity retrieve = Robolectric.buildActivity(RetrievePasswordActivity.class, open).setup().get();

        retrieve.findViewById(R.id.tv_telephone).performClick();
        Intent dial = shadowOf(retrieve).getNextStartedActivity();
        // ACTION_DIAL with a tel: URI of the shown number only opens the dialer, so no call
        // permission is involved.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + text(retrieve, R.id.tv_telephone), dial.getDataString());

        retrieve.findViewById(R.id.tv_email_number).performClick();
        // With no app able to handle the mailto intent, the screen toasts and starts nothing.
        assertEquals("手机中没有安装邮箱应用", latestToast());
        assertEquals(null, shadowOf(retrieve).getNextStartedActivity());

        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + text(retrieve, R.id.tv_email_number)));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "Mail";
        // Registering a handler for exactly this intent makes the same click start it this time.
        shadowOf(retrieve.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        retrieve.findViewById(R.id.tv_email_number).performClick();
        Intent sent = shadowOf(retrieve).getNextStartedActivity();
        assertEquals(mail.getData(), sent.getData());
        assertEquals("找回密码", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aReplyWith401OpensTheLoginScreenAndTheStoredUserShows() {
        // logIn stores a signed-in user; the token is then overwritten so the profile screen's
        // request is answered with 401.
        TestSupport.logIn();
        SpUtils.putString("token", "expired");
        UserEditActivity profile = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] opened = new Intent[1];
        // The login intent is started from the application, not from the profile activity, so it
        // is read from the application's shadow.
        waitFor("the login action", () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.evleria.training.login", opened[0].getAction());
        // The intent carries only an action; resolveActivity checks that the action resolves to
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), opened[0].resolveActivity(app.getPackageManager()).getClassName());
        // The name still comes from the stored user, even though the request failed.
        assertEquals("张三", text(profile, R.id.tv_name));
    }
}
