/*
 * Hosts two child fragments in a two-tab layout and switches between them by toggling the
 * visibility of their content containers and restyling each tab's title and indicator. initView
 * looks up both children through childFragmentManager, starts the recommend child and styles the
 * first tab as selected; initListener then wires clicks on the two tab frames. Opening the second
 * tab needs a non-empty token in UserInfoCache; without one the login screen opens and the current
 * tab stays shown. The selected tab gets a bold 18sp title and a visible indicator, the other a
 * normal 16sp title and an invisible indicator.
 */
package com.caltavex.guobao.ui.measurement

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.caltavex.guobao.AppResources.ViewIds
import com.caltavex.guobao.R
import com.caltavex.guobao.navigation.Router

class MeasurementFragment : CoreKotFragment() {
    private var focusOnFragment: FocusOnFragment? = null
    private var recommendFragment: RecommendFragment? = null

    override fun getLayoutId(): Int = R.layout.frag_measurement

    override fun loadData() {

    }

    /**
     * Each time the fragment becomes visible it calls initData, which is empty here, so becoming
     * visible currently changes nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            //当前Fragment为可见状态
            initData()
        }
    }

    override fun initView(view: View) {
        // Both lookups cast to nullable types, so a child missing from the layout leaves its field
        // null and the later runAfterInit calls are simply skipped.
        focusOnFragment =
            childFragmentManager.findFragmentById(R.id.talent) as FocusOnFragment?
        recommendFragment =
            childFragmentManager.findFragmentById(R.id.main_fragment) as RecommendFragment?
        recommendFragment?.runAfterInit(null)
        // the fragment's root view, not the parameter
        this.view?.findViewById<MediumBoldTextView>(ViewIds.firstTabTitle)?.typeface =
            Typeface.defaultFromStyle(Typeface.BOLD)
        this.view?.findViewById<MediumBoldTextView>(ViewIds.firstTabTitle)?.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            18f
        )
        // Only the first tab's indicator and content are shown here; the second tab's title,
        // indicator and content keep their layout defaults until a tab is clicked.
        this.view?.findViewById<AppCompatImageView>(ViewIds.firstTabIndicator)?.visibility =
            View.VISIBLE
        this.view?.findViewById<LinearLayout>(ViewIds.firstTabContent)?.visibility =
            View.VISIBLE

    }

    override fun initData() {
    }

    override fun initListener() {
        view?.findViewById<FrameLayout>(ViewIds.firstTab)?.setOnClickListener { v ->
            showFirstTab(v)
        }
        view?.findViewById<FrameLayout>(ViewIds.secondTab)?.setOnClickListener { v ->
            showSecondTab(v)
        }
    }

    /**
     * Switches back with no login check; v is unused. Every view is looked up again on each call,
     * and each step is skipped silently when the fragment's view is null.
     */
    private fun showFirstTab(v: View?) {
        view?.findViewById<LinearLayout>(ViewIds.firstTabContent)?.visibility =
            View.VISIBLE
        view?.findViewById<LinearLayout>(ViewIds.secondTabContent)?.visibility =
            View.GONE
        view?.findViewById<MediumBoldTextView>(ViewIds.firstTabTitle)?.typeface =
            Typeface.defaultFromStyle(Typeface.BOLD)
        view?.findViewById<MediumBoldTextView>(ViewIds.firstTabTitle)?.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            18f
        )
        view?.findViewById<AppCompatImageView>(ViewIds.firstTabIndicator)?.visibility =
            View.VISIBLE
        view?.findViewById<MediumBoldTextView>(ViewIds.secondTabTitle)?.typeface =
            Typeface.defaultFromStyle(Typeface.NORMAL)
        view?.findViewById<MediumBoldTextView>(ViewIds.secondTabTitle)?.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            16f
        )
        view?.findViewById<AppCompatImageView>(ViewIds.secondTabIndicator)?.visibility = View.INVISIBLE
    }

    private fun showSecondTab(v: View?) {
        // not logged in: open the login page instead
        if (UserInfoCache.getToken(hostActivity) == "") {
            Router.startLogin(hostActivity)
            // Returning here leaves the first tab's content and styling exactly as they were.
            return
        }
        // The second child is started only when a logged-in user opens this tab, and runAfterInit
        // is called again on every switch to it.
        focusOnFragment?.runAfterInit(null)
        view?.findViewById<LinearLayout>(ViewIds.firstTabContent)?.visibility =
            View.GONE
        view?.findViewById<LinearLayout>(ViewIds.secondTabContent)?.visibility =
            View.VISIBLE
        view?.findViewById<MediumBoldTextView>(ViewIds.secondTabTitle)?.typeface =
            Typeface.defaultFromStyle(Typeface.BOLD)
        view?.findViewById<MediumBoldTextView>(ViewIds.secondTabTitle)?.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            18f
        )
        view?.findViewById<AppCompatImageView>(ViewIds.secondTabIndicator)?.visibility =
            View.VISIBLE
        view?.findViewById<MediumBoldTextView>(ViewIds.firstTabTitle)?.typeface =
            Typeface.defaultFromStyle(Typeface.NORMAL)
        view?.findViewById<MediumBoldTextView>(ViewIds.firstTabTitle)?.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            16f
        )
        view?.findViewById<AppCompatImageView>(ViewIds.firstTabIndicator)?.visibility = View.INVISIBLE
    }
}
