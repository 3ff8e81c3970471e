/*
 * Base fragment whose host must be a BaseActivity. On every onCreateView it inflates the layout,
 * binds the shared loading views, then calls initView, initData and initListener in that order.
 * Because nothing is cached, a recreated view repeats all four steps, including the data load.
 */
package com.evsazo.lwblibrary.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.evsazo.lwblibrary.R;
import com.evsazo.lwblibrary.widget.dialog.LoadingDialogs;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected BaseActivity activity;
    private View rootView;
    protected Dialog loadingDialog;//加载提示
    protected LinearLayout loadingLayout;
    protected TextView emptyText;
    protected AppCompatImageView emptyImage;
    protected TextView emptyActionText;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts the host, so attaching to an activity that does not extend BaseActivity throws
        // ClassCastException.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh view is built on each call, so returning from the back stack reruns initData.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initCommonViews();
        initView(rootView);
        initData();
        initListener();
        return rootView;
    }

    protected void initCommonViews() {
        //初始化加载dialog
        loadingDialog = LoadingDialogs.create(activity, "加载中...");

        loadingLayout = rootView.findViewById(R.id.load_layout);
        emptyText = rootView.findViewById(R.id.load_text);
        emptyImage = rootView.findViewById(R.id.load_image);
        emptyActionText = rootView.findViewById(R.id.load_action);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
