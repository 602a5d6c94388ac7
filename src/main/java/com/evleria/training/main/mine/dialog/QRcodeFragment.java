/*
 * A dialog fragment that shows the user's head image, cropped to a circle, above a QR code drawn
 * from a given text. newInstance stores both strings as arguments. onCreate reads them back and
 * prefixes the image path with a fixed base address. onCreateView then starts the image load and
 * sets the bitmap that createQRCode builds.
 */
package com.evleria.training.main.mine.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evleria.training.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 证书二维码弹窗
 */
public class QRcodeFragment extends DialogFragment {
    /**
     * These are the argument keys that newInstance writes and onCreate reads.
     */
    private static final String ARG_FACE_IMAGE = "param1";
    private static final String ARG_QR_CONTENT = "param2";
    private static final int QR_SIZE = 400;

    private String mFaceImageUrl;
    private String mQrContent;

    /**
     * A fragment needs a public no-argument constructor so the framework can recreate it, and the
     * arguments Bundle carries the values across.
     */
    public QRcodeFragment() {
    }

    /**
     * @param faceImage the user's head image path (faceimage).
     * @param qrContent the text encoded in the QR code (the certificate page address).
     */
    public static QRcodeFragment newInstance(String faceImage, String qrContent) {
        QRcodeFragment fragment = new QRcodeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FACE_IMAGE, faceImage);
        args.putString(ARG_QR_CONTENT, qrContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Only the image argument gets the base prefix. The QR content is used exactly as
            // passed.
            mFaceImageUrl = "http://files.training.example:9092" + getArguments().getString(ARG_FACE_IMAGE);
            mQrContent = getArguments().getString(ARG_QR_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrcode, container, false);
        ImageView ivHead = view.findViewById(R.id.iv_head);
        ImageView ivQrCode = view.findViewById(R.id.iv_qr_code);
        // Glide loads into the view with a circle crop. If the load fails, the white head drawable
        // shows instead.
        Glide.with(this).load(mFaceImageUrl).error(R.mipmap.ic_head_white)
                .apply(RequestOptions.circleCropTransform()).into(ivHead);
        ivQrCode.setImageBitmap(createQRCode(mQrContent));
        return view;
    }

    /**
     * Encodes the text as a QR_SIZE by QR_SIZE bit matrix and copies it into a bitmap row by row.
     * Pixel (x, y) sits at y * 400 + x, so (3, 2) lands at index 803. If encoding fails the result
     * is null, and the image view then shows no image.
     */
    private static Bitmap createQRCode(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Set bits become opaque black and clear bits white.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
            // The stride equals the width, so each array row maps onto one bitmap row.
            bitmap.setPixels(pixels, 0, QR_SIZE, 0, 0, QR_SIZE, QR_SIZE);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
