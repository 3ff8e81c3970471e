/*
 * The view properties that kotlin-android-extensions generated for fragment_home_goods.xml (the
 * plugin no longer exists): one extension property per view id, over findViewById.
 */
package kotlinx.android.synthetic.main.fragment_home_goods

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.caltavex.guobao.R
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.stx.xhb.xbanner.XBanner

/**
 * Every property here reads through requireView(), so it throws IllegalStateException when the
 * fragment has no view yet or after its view was destroyed. That is why the tests wait for view !=
 * null before touching rvGoods or tv1Title. The lookup runs again on every access, and nothing is
 * cached.
 */
val Fragment.rvGoods: LRecyclerView get() = requireView().findViewById(R.id.rvGoods)
val Fragment.mAppbarLayout: AppBarLayout get() = requireView().findViewById(R.id.mAppbarLayout)
/**
 * The found view is cast to the declared type, so an id bound to a different widget class fails
 * with ClassCastException when the property is read, not when the layout is inflated.
 */
val Fragment.xBanner: XBanner get() = requireView().findViewById(R.id.xBanner)
val Fragment.xBannerShoppingCard: XBanner get() = requireView().findViewById(R.id.xBannerShoppingCard)
val Fragment.iconEditor2: ImageView get() = requireView().findViewById(R.id.iconEditor2)
val Fragment.ivBg: ImageView get() = requireView().findViewById(R.id.ivBg)
/**
 * rlCardNews, rlModule1 and rl2 to rl4 are typed as RelativeLayout, so the layout must use that
 * class or a subclass for these ids.
 */
val Fragment.rlCardNews: RelativeLayout get() = requireView().findViewById(R.id.rlCardNews)
val Fragment.rlModule1: RelativeLayout get() = requireView().findViewById(R.id.rlModule1)
val Fragment.rl2: RelativeLayout get() = requireView().findViewById(R.id.rl2)
val Fragment.rl3: RelativeLayout get() = requireView().findViewById(R.id.rl3)
val Fragment.rl4: RelativeLayout get() = requireView().findViewById(R.id.rl4)
/**
 * findViewById searches the fragment's whole view depth first and returns the first match. If an
 * included layout repeats an id such as tvTitle, the property gives the first one found in that
 * order.
 */
val Fragment.tvTitle: TextView get() = requireView().findViewById(R.id.tvTitle)
val Fragment.tvContent: TextView get() = requireView().findViewById(R.id.tvContent)
/**
 * tv1Title through tvSubTitle1 begin four groups of seven properties. The groups differ only by
 * the digit 1 to 4 in their names and ids, and each group has the same view types in the same
 * order.
 */
val Fragment.tv1Title: TextView get() = requireView().findViewById(R.id.tv1Title)
val Fragment.tv1Text1: TextView get() = requireView().findViewById(R.id.tv1Text1)
val Fragment.tv1Text2: TextView get() = requireView().findViewById(R.id.tv1Text2)
val Fragment.iv1img1: ImageView get() = requireView().findViewById(R.id.iv1img1)
val Fragment.iv1img2: ImageView get() = requireView().findViewById(R.id.iv1img2)
val Fragment.ivIcon1: ImageView get() = requireView().findViewById(R.id.ivIcon1)
val Fragment.tvSubTitle1: TextView get() = requireView().findViewById(R.id.tvSubTitle1)
val Fragment.tv2Title: TextView get() = requireView().findViewById(R.id.tv2Title)
val Fragment.tv2Text1: TextView get() = requireView().findViewById(R.id.tv2Text1)
val Fragment.tv2Text2: TextView get() = requireView().findViewById(R.id.tv2Text2)
val Fragment.iv2img1: ImageView get() = requireView().findViewById(R.id.iv2img1)
val Fragment.iv2img2: ImageView get() = requireView().findViewById(R.id.iv2img2)
val Fragment.ivIcon2: ImageView get() = requireView().findViewById(R.id.ivIcon2)
val Fragment.tvSubTitle2: TextView get() = requireView().findViewById(R.id.tvSubTitle2)
val Fragment.tv3Title: TextView get() = requireView().findViewById(R.id.tv3Title)
val Fragment.tv3Text1: TextView get() = requireView().findViewById(R.id.tv3Text1)
val Fragment.tv3Text2: TextView get() = requireView().findViewById(R.id.tv3Text2)
val Fragment.iv3img1: ImageView get() = requireView().findViewById(R.id.iv3img1)
val Fragment.iv3img2: ImageView get() = requireView().findViewById(R.id.iv3img2)
val Fragment.ivIcon3: ImageView get() = requireView().findViewById(R.id.ivIcon3)
val Fragment.tvSubTitle3: TextView get() = requireView().findViewById(R.id.tvSubTitle3)
/**
 * The fourth group closes the set; an id renamed in fragment_home_goods.xml must be renamed here
 * too, or the property fails when it is read.
 */
val Fragment.tv4Title: TextView get() = requireView().findViewById(R.id.tv4Title)
val Fragment.tv4Text1: TextView get() = requireView().findViewById(R.id.tv4Text1)
val Fragment.tv4Text2: TextView get() = requireView().findViewById(R.id.tv4Text2)
val Fragment.iv4img1: ImageView get() = requireView().findViewById(R.id.iv4img1)
val Fragment.iv4img2: ImageView get() = requireView().findViewById(R.id.iv4img2)
val Fragment.ivIcon4: ImageView get() = requireView().findViewById(R.id.ivIcon4)
val Fragment.tvSubTitle4: TextView get() = requireView().findViewById(R.id.tvSubTitle4)
