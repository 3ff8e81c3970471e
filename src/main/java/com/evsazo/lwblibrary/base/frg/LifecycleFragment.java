package com.evsazo.lwblibrary.base.frg;

import androidx.fragment.app.Fragment;

/**
 * 生命周期基类
 */
public class LifecycleFragment extends Fragment {
}
