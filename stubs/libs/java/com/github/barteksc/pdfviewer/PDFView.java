// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer.PDFView): a plain view that renders
// no pages. fromFile(file).onLoad(listener).load() reads the file (on the main thread, posted, so
// the answer comes after load() returns as with the real one), counts its page objects
// ("/Type /Page", not "/Pages"; pages kept in compressed object streams are not seen) and calls
// loadComplete(pageCount). A missing or unreadable file, or one without the PDF header, is a load
// error, logged as the real view does when no error listener is set; loadComplete is then not
// called.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final String TAG = "PDFView";
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void load(final File file, final OnLoadCompleteListener onLoad) {
        post(() -> {
            int pageCount;
            try {
                pageCount = countPages(file);
            } catch (IOException e) {
                Log.e(TAG, "load pdf error", e);
                return;
            }
            if (onLoad != null) onLoad.loadComplete(pageCount);
        });
    }

    private static int countPages(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        }
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) throw new IOException("not a PDF: " + file);
        Matcher matcher = PAGE.matcher(text);
        int count = 0;
        while (matcher.find()) count++;
        return count;
    }

    public class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public void load() {
            PDFView.this.load(file, onLoadCompleteListener);
        }
    }
}
