/*
 * Robolectric tests drive the profile screen against the stub training server. Each test starts
 * from a logged-in profile that shows the server's user, opens an editor by clicking a row, and
 * checks what the editor returns and what the server then holds. open() records the editor's start
 * request in the shared field opened, and save() and the tests use it to route the editor's result
 * back into the profile, so open must run before save. The head-photo tests register Gallery under
 * the authority test.gallery so a picked content URI resolves to the file path held in the static
 * Gallery.path.
 */
package com.evleria.training.user;

import static com.evleria.training.TestSupport.latestToast;
import static com.evleria.training.TestSupport.text;
import static com.evleria.training.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evleria.stubserver.TrainingServer;
import com.evleria.training.R;
import com.evleria.training.TestSupport;
import com.evleria.training.db.UserDB;
import com.evleria.training.user.edit.EditUserAdderActivity;
import com.evleria.training.user.edit.EditUserEmailActivity;
import com.evleria.training.user.edit.EditUserNameActivity;
import com.evleria.training.user.edit.EditUserPhoneActivity;
import com.evleria.training.user.edit.EditUserSexActivity;
import com.evleria.training.user.edit.UserEditActivity;
import com.evleria.training.widget.SystemPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Viewing the profile, edit its fields, change the head photo. */
@RunWith(RobolectricTestRunner.class)
public class UserEditTest {
    /**
     * The profile activity every test works on; it is built fresh in setUp after log-in.
     */
    private UserEditActivity profile;

    @Before
    public void setUp() {
        TestSupport.server();
        // granted up front, so the login screen's permission request starts no activity
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.logIn();
        profile = Robolectric.buildActivity(UserEditActivity.class).setup().get();
        // The user's data arrives after setup() returns, so the test waits for the server's name
        // instead of asserting at once.
        waitFor("the profile", () -> "张三".equals(text(profile, R.id.tv_name)));
    }

    /**
     * Start request of the editor last opened by open(). The editor's result is handed back under
     * this intent so that receiveResult matches the profile's pending request.
     */
    private ShadowActivity.IntentForResult opened;

    /** Taps the row and starts the editor it opens, with the intent it is given. */
    private <T extends Activity> T open(int row, Class<T> editor) {
        profile.findViewById(row).performClick();
        // This takes the oldest start-for-result still queued on the profile, and the class-name
        // check below fails if that is not the editor the row opens.
        opened = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(editor.getName(), opened.intent.getComponent().getClassName());
        // The editor is built from the very intent the profile sent, so extras such as the current
        // value reach it as they do in the app.
        return Robolectric.buildActivity(editor, opened.intent).setup().get();
    }

    /** Types the value, saves, and hands the editor's result back to the profile. */
    private void save(Activity screen, int field, String value) {
        ((TextView) screen.findViewById(field)).setText(value);
        // Clicking tv_option saves, and the test takes the editor finishing as the sign that the
        // save is done.
        screen.findViewById(R.id.tv_option).performClick();
        waitFor("the change to be saved", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Robolectric does not deliver the result by itself. receiveResult feeds the editor's
        // result intent to the profile's onActivityResult for the request recorded in opened.
        shadowOf(profile).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    @Test
    public void profileShowsEveryRowFromTheServer() {
        assertEquals("13800000001", text(profile, R.id.tv_phone));
        assertEquals("zhangsan@example.com", text(profile, R.id.tv_email));
        assertEquals("东站宿舍3号楼", text(profile, R.id.tv_address));
        assertEquals("东站-运转车间-调车一班", text(profile, R.id.tv_unit_part_content));
        assertEquals("调车员", text(profile, R.id.tv_station_content));
        assertEquals("学员", text(profile, R.id.tv_role_content));
        assertEquals("参加培训的职工", text(profile, R.id.tv_leibie_content));
        assertEquals("高级工", text(profile, R.id.tv_grade_content));
        assertEquals("110101199005120011", text(profile, R.id.tv_id_content));
        // The sex icon is checked by the drawable resource it was created from. Stored sex 1, as
        // the sex test reads from the intent, shows R.drawable.man.
        assertEquals(R.drawable.man, shadowOf(((ImageView) profile.findViewById(R.id.img_user_sex)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void namePhoneEmailAndAddressAreSavedAndShownAgain() {
        save(open(R.id.fl_name, EditUserNameActivity.class), R.id.et_name, "张三丰");
        waitFor("the new name", () -> "张三丰".equals(text(profile, R.id.tv_name)));

        EditUserPhoneActivity phone = open(R.id.fl_phone, EditUserPhoneActivity.class);
        // The phone editor is preloaded with the current number from the profile's intent.
        assertEquals("13800000001", text(phone, R.id.et_phone));
        ((TextView) phone.findViewById(R.id.et_phone)).setText("12345");
        phone.findViewById(R.id.tv_option).performClick();
        // An invalid number (12345) is refused with a toast and the editor stays open, so save()
        // can go on with the same screen.
        assertEquals("\u624b\u673a\u53f7\u683c\u5f0f\u4e0d\u6b63\u786e", latestToast());
        save(phone, R.id.et_phone, "13911112222");
        waitFor("the new phone", () -> "13911112222".equals(text(profile, R.id.tv_phone)));

        EditUserEmailActivity email = open(R.id.fl_email, EditUserEmailActivity.class);
        ((TextView) email.findViewById(R.id.et_email)).setText("zs.example.com");
        email.findViewById(R.id.tv_option).performClick();
        // An address without @ is refused with its own toast, and the same editor is then saved
        // with a valid one.
        assertEquals("\u90ae\u7bb1\u683c\u5f0f\u4e0d\u6b63\u786e", latestToast());
        save(email, R.id.et_email, "zs@example.com");
        waitFor("the new e-mail", () -> "zs@example.com".equals(text(profile, R.id.tv_email)));

        EditUserAdderActivity address = open(R.id.ll_address, EditUserAdderActivity.class);
        assertEquals("东站宿舍3号楼", text(address, R.id.et_address));
        save(address, R.id.et_address, "西站公寓");
        waitFor("the new address", () -> "西站公寓".equals(text(profile, R.id.tv_address)));

        // The server's stored users come back as JSON text. Matching each field proves that all
        // four edits reached the server and not only the screen.
        String users = TrainingServer.data("users");
        assertTrue(users.contains("\"realname\":\"张三丰\"") && users.contains("\"mobile\":\"13911112222\"")
                && users.contains("\"email\":\"zs@example.com\"") && users.contains("\"address\":\"西站公寓\""));
    }

    @Test
    public void sexEditorPreselectsTheStoredSexAndSavesTheOther() {
        EditUserSexActivity sex = open(R.id.fl_sex, EditUserSexActivity.class);
        // The profile passes the stored sex as the int extra "sex". With a default of -1, a
        // missing extra fails the check instead of reading as 0.
        assertEquals(1, opened.intent.getIntExtra("sex", -1));
        assertTrue(((RadioButton) sex.findViewById(R.id.rb_boy)).isChecked());
        ((RadioButton) sex.findViewById(R.id.rb_girl)).setChecked(true);
        // Sex has no text field, so save() does not fit and its steps are written out here.
        sex.findViewById(R.id.tv_option).performClick();
        waitFor("the change to be saved", sex::isFinishing);
        shadowOf(profile).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(sex).getResultIntent());
        // The profile keeps the sex code as tv_sex's tag. Integer.valueOf(2).equals also copes
        // with a null tag while the wait polls.
        waitFor("the new sex", () -> Integer.valueOf(2).equals(profile.findViewById(R.id.tv_sex).getTag()));
        assertEquals(R.drawable.woman, shadowOf(((ImageView) profile.findViewById(R.id.img_user_sex)).getDrawable()).getCreatedFromResId());
        assertTrue(TrainingServer.data("users").contains("\"sex\":2"));
    }

    /** The gallery: answers the picked image's file path, as the media store does. */
    public static class Gallery extends ContentProvider {
        /**
         * Path returned for any query. It is static, so each photo test sets it before creating
         * the provider. Null yields an empty cursor.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column is offered, whatever projection is asked for, and each query
            // yields at most one row.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (path != null) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report 0 rows
         * changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void headPhotoIsPickedCompressedUploadedAndStored() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 40x40 JPEG at quality 90 is written, so the picker returns a path to a
            // decodable image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = image.getAbsolutePath();
        // Registers Gallery under test.gallery, the authority of the URI picked below.
        Robolectric.buildContentProvider(Gallery.class).create("test.gallery");

        while (shadowOf(profile).getNextStartedActivityForResult() != null) {
            continue; // forgets the log-in's start, so only the picker's starts are left below
        }
        SystemPhotoActivity photo = open(R.id.fl_head, SystemPhotoActivity.class);
        // Type 1 is the gallery pick; type 0 is the camera, as the last test shows.
        assertEquals(1, opened.intent.getIntExtra("type", 0));
        ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick is the only start, with no camera or crop alongside it.
        assertNull(shadowOf(photo).getNextStartedActivityForResult());
        // The picked content URI resolves through Gallery to the JPEG's path. With no crop
        // started, the photo screen finishes at once with that path.
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
        assertTrue(photo.isFinishing());
        assertEquals(image.getAbsolutePath(), shadowOf(photo).getResultIntent().getStringExtra("path"));

        shadowOf(profile).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(photo).getResultIntent());
        // String.valueOf turns a null faceimage into "null", so the wait keeps polling rather than
        // throwing until user 1 in the local UserDB holds the uploaded /files/upload/ path.
        waitFor("the stored head photo", () -> String.valueOf(new UserDB().queryUser(1L).getFaceimage()).startsWith("/files/upload/"));
        assertTrue(TrainingServer.data("users").contains("\"faceimage\":\"/files/upload/"));
    }

    @Test
    public void aPickWithoutAPathClosesWithNoResult() {
        // The static path must be reset because it is shared with the upload test; null makes the
        // query return no row.
        Gallery.path = null;
        Robolectric.buildContentProvider(Gallery.class).create("test.gallery");
        SystemPhotoActivity photo = open(R.id.fl_head, SystemPhotoActivity.class);
        ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
        assertTrue(photo.isFinishing());
        // With no path the photo screen cancels, so the profile gets nothing to upload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(photo).getResultCode());
    }

    @Test
    public void typeZeroTakesAPhotoAndTheCropMayWriteItsOutput() {
        // Type 0 with show_crop set starts the camera first and then the crop.
        Intent start = new Intent(profile, SystemPhotoActivity.class).putExtra("type", 0).putExtra("show_crop", true);
        SystemPhotoActivity photo = Robolectric.buildActivity(SystemPhotoActivity.class, start).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera answers with no data intent, and the crop is still started after it.
        shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Intent crop = shadowOf(photo).getNextStartedActivityForResult().intent;
        // The crop's output is a content URI, also placed in ClipData with a write grant, so the
        // crop app may write to the location the URI names.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals(output, crop.getClipData().getItemAt(0).getUri());
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }
}
