/*
 * Base for plain fragments. onCreateView inflates layoutView without attaching it, because the
 * fragment manager adds the returned view to the container itself. onViewCreated then runs
 * initView before initData, so data setup finds the views already bound.
 */
package com.evleria.training.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutView(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        initData();
    }

    /**
     * 加载布局
     */
    public abstract int layoutView();

    /**
     * 初始化布局
     */
    public abstract void initView(View view, Bundle savedInstanceState);

    /**
     * 数据设置
     */
    public abstract void initData();
}
