/*
 * Base fragment for paged screens that builds its view once and loads data whenever it is shown.
 * The first onCreateView inflates the layout, binds the loading views, and runs initView and
 * initListener; later calls return that same cached view. initData is never called from view
 * creation. It runs on each setUserVisibleHint(true), which can arrive before the view exists, so
 * it must not assume the bound views are set.
 */
package com.evsazo.lwblibrary.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evsazo.lwblibrary.R;
import com.evsazo.lwblibrary.widget.dialog.LoadingDialogs;

public abstract class BaseUserFragment extends Fragment implements View.OnClickListener {

    protected boolean viewCreated = false;
    protected boolean userVisible = false;
    protected Activity hostActivity;
    private View rootView;

    protected Dialog loadingDialog;//加载提示
    protected LinearLayout loadingLayout;
    protected ImageView emptyImage;
    protected TextView emptyText;
    protected Button emptyActionButton;

    //设置页面布局
    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected void bindViews(View view) {
        // Uses hostActivity from onAttach, which runs before onCreateView.
        loadingDialog = LoadingDialogs.create(hostActivity, "数据加载中...");
        loadingLayout = view.findViewById(R.id.load_layout);
        emptyImage = view.findViewById(R.id.load_image);
        emptyText = view.findViewById(R.id.load_text);
        emptyActionButton = view.findViewById(R.id.load_action);
    }

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewCreated = true;
        // Injects route extras on every onCreateView call, not only the first.
        ARouter.getInstance().inject(this);
        // The cached view skips inflation and binding, so initView and initListener run only once
        // per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            bindViews(rootView);
            initView(rootView);
            initListener();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every visible hint runs initData again; a hidden hint changes nothing here.
        if (isVisibleToUser) {
            userVisible = isVisibleToUser;
            initData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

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
