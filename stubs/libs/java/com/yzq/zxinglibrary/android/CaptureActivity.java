// Stand-in for zxinglibrary (com.yzq.zxinglibrary.android.CaptureActivity): there is no camera to
// scan with, so the "scanned" text is the one given to it in its launching intent under the extra
// "stub_scan_text". With that extra it finishes at once with RESULT_OK and the text under
// "codedContent" (the key the real scanner answers with); without it, it finishes with
// RESULT_CANCELED and no data, as when the user leaves the real scanner without scanning.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    /** Extra of the launching intent holding the text to return as scanned (stand-in only). */
    public static final String EXTRA_STUB_SCAN_TEXT = "stub_scan_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_STUB_SCAN_TEXT);
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
