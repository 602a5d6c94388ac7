/*
 * Dialog showing the agreement text with a clickable link. Confirming dismisses the dialog and
 * then calls the ConfirmClick callback. Cancelling dismisses it and finishes the host activity.
 * The link opens WebViewActivity at a fixed address. newInstance stores two strings in the
 * arguments, and onCreate reads them back, prefixing the first with RES_URL.
 */
package com.evleria.training;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.evleria.training.main.home.announce.WebViewActivity;

/**
 * 安全协议弹窗
 */
public class PurviewFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private TextView orderConfirm;
    private TextView securityContent, orderCancel;
    /**
     * Null until setOnConfirmClick is called. It is held only in this field and not in the
     * arguments bundle.
     */
    private ConfirmClick confirmClick;

    interface ConfirmClick {
        void onConfirmClick();
    }

    public void setOnConfirmClick(ConfirmClick click) {
        confirmClick = click;
    }


    public PurviewFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PurviewFragment.
     */
    public static PurviewFragment newInstance(String param1, String param2) {
        // The values go into the arguments Bundle rather than fields, so they outlive recreation
        // of the fragment through the empty constructor.
        PurviewFragment fragment = new PurviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // For example, param1 "/a.html" becomes RES_URL followed by "/a.html". A missing
            // argument is concatenated as the text "null".
            mParam1 = BuildConfig.RES_URL + getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.secrecy_discount_content, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        orderConfirm = view.findViewById(R.id.orderConfirm);
        securityContent = view.findViewById(R.id.secrecyContent);
        orderCancel = view.findViewById(R.id.orderCancel);
        // initData and initEvent use the three views, so the findViewById calls must come first.
        initData();
        initEvent();
    }

    private void initEvent() {
        orderConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the callback may start another
                // activity or finish the host.
                dismiss();
                if (confirmClick != null) {
                    confirmClick.onConfirmClick();
                }
            }
        });

        orderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Cancelling closes the host activity as well, not just the dialog.
                getActivity().finish();
            }
        });
    }

    private void initData() {
        // The string is set first so the builder copies its text. That text must be at least 10
        // characters long, or the setSpan calls below throw IndexOutOfBoundsException.
        securityContent.setText(R.string.click_user_declaration_text);
        SpannableStringBuilder builder = new SpannableStringBuilder(securityContent.getText());
        //设置可点击文字的颜色

        securityContent.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("content", "http://docs.example:81/");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The underline is removed, so the link shows only through the colour span added
                // below.
                ds.setUnderlineText(false);
            }
        };
        // 设置这一段对点击事件的监听，同时指定SpannableString对应的区域
        builder.setSpan(clickableSpan, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The range 4 to 10 covers characters 4 through 9. EXCLUSIVE_EXCLUSIVE keeps text inserted
        // at either edge outside the span.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color0000ff)), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        securityContent.setText(builder);
    }
}
