/*
 * Supplies images for Html-formatted text in a TextView. Each request at once gets a placeholder
 * URLDrawable that shows the default icon at 100 by 100, while an AsyncTask loads the real bitmap
 * with Glide on a background thread. When the task ends, the placeholder's inner drawable is
 * swapped for the loaded one and the TextView's text is set again so the image is laid out and
 * drawn. Weak references keep the getter and the task from holding the TextView or the placeholder
 * alive.
 */
package com.evleria.training.exam.answer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.evleria.training.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

public class AnswerImageGetter implements Html.ImageGetter {
    WeakReference<TextView> mTextViewReference;

    public AnswerImageGetter(TextView textView) {
        this.mTextViewReference = new WeakReference<>(textView);
    }

    @Override
    public Drawable getDrawable(String url) {
        // No placeholder is made and no load is started once the TextView has been collected.
        if (mTextViewReference.get() == null)
            return null;

        URLDrawable urlDrawable = new URLDrawable(mTextViewReference.get().getContext());
        ImageGetterAsyncTask getterTask = new ImageGetterAsyncTask(urlDrawable);
        getterTask.execute(url);
        return urlDrawable;
    }

    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        WeakReference<URLDrawable> drawableWeakReference;

        public ImageGetterAsyncTask(URLDrawable drawable) {
            this.drawableWeakReference = new WeakReference<>(drawable);
        }

        @Override
        public Drawable doInBackground(String... params) {
            String source = params[0];
            if (mTextViewReference.get() == null) {
                return null;
            }
            try {
                // submit().get() blocks this background thread until Glide delivers the bitmap; an
                // interruption or a failed load lands in the catch and yields null, which leaves
                // the placeholder in place.
                Bitmap bitmap = Glide.with(mTextViewReference.get().getContext()).asBitmap().load(source).submit().get();
                BitmapDrawable drawable = new BitmapDrawable(mTextViewReference.get().getResources(), bitmap);
                // Both the placeholder and the loaded drawable take the bitmap's pixel size, so a
                // 640 by 480 image replaces the 100 by 100 placeholder bounds.
                Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                if (drawableWeakReference.get() != null) {
                    drawableWeakReference.get().setBounds(rect);
                }
                drawable.setBounds(rect);
                return drawable;
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            if (result == null)
                return;
            if (drawableWeakReference.get() != null) {
                drawableWeakReference.get().drawable = result;
            }
            if (mTextViewReference.get() != null) {
                TextView textView = mTextViewReference.get();
                // Setting the same text again makes the TextView measure and draw the image spans
                // again with their new bounds.
                textView.setText(textView.getText());
            }
        }
    }

    public static class URLDrawable extends BitmapDrawable {
        protected Drawable drawable;

        public URLDrawable(Context context) {
            Rect boundsRect = new Rect(0, 0, 100, 100);
            this.setBounds(boundsRect);
            drawable = ContextCompat.getDrawable(context,R.mipmap.ic_default);
            if (drawable != null) {
                drawable.setBounds(boundsRect);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null)
                drawable.draw(canvas);
        }
    }
}
