package com.evsazo.lwblibrary.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsazo.lwblibrary.base.frg.LifecycleFragment;
import com.evsazo.lwblibrary.widget.dialog.LoadingDialogs;

/**
 * Lazy-loading base: initData runs once, when the page is both visible and has its view, and
 * loadData runs on every resume.
 */
public abstract class CoreKotFragment extends LifecycleFragment implements View.OnClickListener {
    protected Activity hostActivity;
    protected Activity mActivity;
    protected View rootView;
    protected boolean userVisible = false;
    protected boolean viewCreated = false;
    /**
     * Once the state reaches 1 it never changes again, so initData runs at most once per instance.
     */
    protected int lazyState = 0;   //懒加载状态   0初始化   1：已执行懒加载  2：首次回调为不可见
    public Dialog loadingDialog;//加载提示

    //初始化加载dialog
    public void initLoadingDialog() {
        // Called from onCreate and by a host before it shows the fragment; a dialog dropped after a
        // failed dismiss is rebuilt only then.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.create(hostActivity, "加载中...");
        }
    }

    //展示loading dialog
    public void showLoading() {
        if (loadingDialog != null) {
            // The dialog is not shown while the host is finishing, since adding a window to a
            // closing activity can throw.
            if (null != hostActivity && !hostActivity.isFinishing()) {
                loadingDialog.show();
            }
        }
    }

    //隐藏loading dialog
    public void dismissLoading() {
        try {
            if (loadingDialog != null) {
                if (null != hostActivity && !hostActivity.isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure the dialog is dropped, so later show and dismiss calls do nothing.
            loadingDialog = null;
        }
    }

    //获取屏幕布局
    public abstract int getLayoutId();

    //初始化界面布局
    protected abstract void initView(View view);

    //初始化数据
    protected abstract void initData();

    //onResume时加载数据
    public abstract void loadData();

    //初始化监听事件
    protected abstract void initListener();

    //控件点击事件
    public void onClick(View view) {
    }

    /**
     * 获取到fragment的生命周期回调，此时子控件还没有初始化，此时不能更新ui
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the context is not an Activity.
        this.hostActivity = (Activity) context;
        this.mActivity = hostActivity;
    }

    /**
     * 能获取到从Activity传递过来的参数,能获取到savedInstanceState.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 一般做一些初始化工作.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadingDialog();
    }

    /**
     * 绑定自己的视图布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container, so the root element's layout parameters apply.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    /**
     * 进行数据刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, including the first, so it may run before or after initData.
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up here rather than in onCreateView, once the view is built.
        viewCreated = true;
        initView(view);
        initListener();
        // A page told it is visible before its view existed loads now.
        if (userVisible && lazyState != 1) {
            lazyState = 1;
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
            // State 2 means the first hint was invisible; the next visible hint still triggers the
            // one load. Without a view yet, onViewCreated runs it.
            if ((lazyState == 0 || lazyState == 2) && viewCreated) {
                lazyState = 1;
                initData();
            }
        } else {
            if (lazyState == 0) {
                lazyState = 2;
            }
            userVisible = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The runnable is never run.
     */
    public void runAfterInit(Runnable r) {

    }
}
