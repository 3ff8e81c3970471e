/*
 * Base screen that fixes the startup order for every activity built on it. onCreate removes the
 * window title, injects ARouter extras, sets the subclass layout, registers the exit broadcast
 * receiver and calls preInit. It then runs initViews, which creates the loading dialog, finds the
 * shared title-bar and empty-state views by id and creates the PermissionHelper. Only after that
 * does it call the subclass hooks initLayout, initData and initListeners, in that order. The
 * title-bar helpers do nothing when the layout has no title_bar. The receiver is unregistered in
 * onDestroy, and every touch is filtered so that tapping outside a focused EditText hides the
 * keyboard.
 */
package com.evsazo.lwblibrary.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evsazo.lwblibrary.R;
import com.evsazo.lwblibrary.app.AppConstants;
import com.evsazo.lwblibrary.permiss.PermissionHelper;
import com.evsazo.lwblibrary.utils.StatusBarUtils;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.evsazo.lwblibrary.widget.dialog.LoadingDialogs;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;

import me.jessyan.autosize.internal.CustomAdapt;

public abstract class BaseActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {

    /**
     * Acts as the guard for all title-bar helpers: they check only this field before touching
     * leftIcon, rightIcon and the text views, so a layout that includes title_bar must also
     * contain those child ids.
     */
    protected LinearLayout titleBar;//头部导航栏
    protected ImageView leftIcon, rightIcon;
    protected TextView titleText, subtitleText, rightText;
    /**
     * Created in initViews before initLayout runs, so subclasses can already use it in initLayout
     * and initData; it is still null inside preInit.
     */
    protected Dialog loadingDialog;//加载提示

    //数据加载提示
    protected LinearLayout loadingLayout;//加载提示布局
    /**
     * These stay null when the layout lacks the load_* ids, because findViewById returns null for
     * a missing id.
     */
    protected ImageView emptyImage;//图片提示
    protected TextView emptyText, emptyActionText;//文字提示

    /**
     * The three hooks below run in the order initLayout, initData, initListeners, after every
     * shared view has been looked up.
     */
    protected abstract void initLayout();//初始化内容view

    protected abstract void initData();//初始化数据

    protected abstract void initListeners();//初始化监听事件

    /**
     * Created just before initLayout, so it is not yet available in preInit.
     */
    protected PermissionHelper permissionHelper;//权限申请

    /**
     * 获取内容界面视图布局
     */
    public abstract int getLayoutId();

    /**
     * 设置成 true,则会以宽度做基准适配
     */
    @Override
    public boolean isBaseOnWidth() {
        // The design size from getSizeInDp is a width.
        return true;
    }

    /**
     * 适配设计稿width 750
     */
    @Override
    public float getSizeInDp() {
        // With width as the base, the screen width maps to 750 design units; a view sized 375 in
        // the layout spans half the screen on any device.
        return 750;
    }

    /**
     * Every registered BaseActivity gets this broadcast, so sending ACTION_EXIT closes all open
     * screens at once.
     */
    protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppConstants.ACTION_EXIT.equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView; Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Injection runs before the layout and the init hooks, so fields filled from the route
        // extras are already set in preInit and in initLayout.
        ARouter.getInstance().inject(this);
        setContentView(getLayoutId());
        // Registered here and unregistered in onDestroy, so the receiver's lifetime matches the
        // activity's.
        registerFinishReceiver();
        // Runs after the content view exists but before the shared fields are bound, so titleText,
        // loadingDialog and the other shared fields are still null here.
        preInit(savedInstanceState);
        initViews();
    }

    //注册广播
    protected void registerFinishReceiver() {
        // The null check lets a subclass that clears finishReceiver skip registration; onDestroy
        // makes the same check before unregistering.
        if (finishReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(AppConstants.ACTION_EXIT);
            // Only this app's own broadcast closes its screens.
            registerOwnReceiver(finishReceiver, filter);
        }
    }

    /**
     * Registers a receiver of this app's own broadcasts: not exported from Android 13 on; before
     * that, only senders holding the manifest's signature permission
     * (packageName.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION), that is this app, reach it.
     */
    protected void registerOwnReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // A null handler makes onReceive run on the main thread, where finish() is allowed.
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * 预处理方法，在初始化控件之前调用
     */
    protected void preInit(Bundle savedInstanceState) {
    }

    //初始化控件
    private void initViews() {

        //初始化加载dialog
        loadingDialog = LoadingDialogs.create(this, "数据加载中...");

        //初始化头部布局
        titleBar = findViewById(R.id.title_bar);
        leftIcon = findViewById(R.id.title_left_icon);
        rightIcon = findViewById(R.id.title_right_icon);
        titleText = findViewById(R.id.title_text);
        subtitleText = findViewById(R.id.title_subtitle);
        rightText = findViewById(R.id.title_right_text);

        //初始化数据设置布局
        loadingLayout = findViewById(R.id.load_layout);
        emptyImage = findViewById(R.id.load_image);
        emptyText = findViewById(R.id.load_text);
        emptyActionText = findViewById(R.id.load_action);

        // Created before the subclass hooks, so initLayout and initData can already request
        // permissions through it.
        permissionHelper = new PermissionHelper(this);

        //初始化其他布局
        initLayout();
        // initData runs before initListeners, so listeners are not yet attached while the first
        // data is applied.
        initData();
        initListeners();
    }

    /**
     * 显示返回按钮
     */
    public void showBackButton() {
        if (titleBar == null) {
            return;
        }
        leftIcon.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the right icon's space in the layout.
        rightIcon.setVisibility(View.INVISIBLE);
        // Routes through finishActivity, so a subclass that overrides finishActivity also changes
        // what the back arrow does.
        leftIcon.setOnClickListener(v -> onLeftClick(v));
    }

    //退出
    private void onLeftClick(View v) {
        finishActivity();
    }

    /**
     * 关闭当前界面
     */
    protected void finishActivity() {
        finish();
    }

    /**
     * Passing -1 keeps the current image. Clicks go to this activity's onClick, which a subclass
     * overrides, instead of closing the screen as showBackButton does.
     */
    public void showLeftIcon(int res) {
        if (titleBar == null) {
            return;
        }
        if (res != -1) {
            leftIcon.setImageResource(res);
        }
        leftIcon.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        leftIcon.setOnClickListener(this);
    }

    /**
     * Same -1 rule as showLeftIcon; clicks are delivered to onClick.
     */
    public void showRightIcon(int res) {
        if (titleBar == null) {
            return;
        }
        if (res != -1) {
            rightIcon.setImageResource(res);
        }
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(this);
    }

    /**
     * Empty by default; the title-bar clicks registered by showLeftIcon, showRightIcon and
     * setRightText all arrive here, so a subclass overrides this to handle them.
     */
    @Override
    public void onClick(View v) {
    }


    /**
     * Null is ignored. Once recycled, the bitmap must not be drawn again, because Android throws
     * when a recycled bitmap is used.
     */
    public void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * 设置标题
     */
    public void setTitleText(String s) {
        if (titleBar == null) {
            return;
        }
        titleText.setText(s);
    }

    /**
     * 设置副标题
     */
    public void setSubtitle(String s) {
        if (titleBar == null) {
            return;
        }
        subtitleText.setText(s);
        // The subtitle is only made visible once text is actually set.
        subtitleText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置文本按钮
     */
    public void setRightText(String title) {
        if (titleBar == null) {
            return;
        }
        rightText.setText(title);
        rightText.setVisibility(View.VISIBLE);

        // The text button takes the right icon's place, so only one of the two shows at a time.
        rightIcon.setVisibility(View.GONE);
        rightText.setOnClickListener(this);
    }


    /**
     * 获取焦点区域
     */
    public boolean isTouchOutside(View view, MotionEvent ev) {
        // Returns true only for an EditText touched outside its window bounds; null and any other
        // view type give false. Example: an EditText at left 40, top 200, 300 wide and 60 tall
        // counts as inside only when 40 < x < 340 and 200 < y < 260. A touch at (20, 230) is
        // therefore outside, and because the bounds are strict, a touch exactly on an edge is
        // outside too.
        if ((view != null) && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            return !((ev.getX() > left) && (ev.getX() < right)
                    && (ev.getY() > top) && (ev.getY() < bottom));
        }
        return false;
    }

    //点击输入框以外的区域时隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so moves and lifts of the same gesture do not trigger the
        // hide again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // A true result guarantees v is a non-null EditText, so v.getWindowToken() cannot fail
            // on null here.
            if (isTouchOutside(v, ev)) {
                //隐藏键盘操作
                hideKeyboard(v.getWindowToken());
            }
        }
        // Any exception thrown while dispatching is shown as a toast, and the event is reported as
        // consumed instead of being propagated.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            TCToastUtils.showToast(this, e.getMessage());
            return true;
        }
    }

    /**
     * 隐藏键盘方法
     */
    protected void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with a forced request.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBarColor(int color) {
        StatusBarUtils.isDarkColor(color);
        StatusBarUtils.setColor(this, color);
    }

    /**
     * 是否启用侧滑返回
     */
    protected void setSwipeBackEnabled(boolean enable) {
        if (enable) {
            // The swipe is not limited to the screen edge (edge false) and uses half sensitivity;
            // passing false detaches nothing, so an earlier attachment stays in place.
            Slidr.attach(this, new SlidrConfig.Builder().position(SlidrPosition.LEFT).edge(false).sensitivity(0.5f).build());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws when the receiver is not registered, for example if onCreate
        // failed before registering it; the catch keeps super.onDestroy from being skipped.
        try {
            if (finishReceiver != null) {
                unregisterReceiver(finishReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
