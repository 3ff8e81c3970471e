/*
 * A single Robolectric run that navigates the main route with no context and builds MainActivity
 * from the intent the application recorded. It waits for the home pager and then two more seconds.
 * It then prints the screen's visible texts and writes a PNG drawn from the decor view.
 */
package com.caltavex.guobao

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start: the shop-server stand-in, then the app as Android would start it behind the
 * launcher (App, then MainActivity through its route). Prints the texts on the screen and saves
 * target/screens/main.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        println("shop server at " + ShopStub.server.apiBaseUrl())
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/guobao/main/activity").navigation()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val home = main.findViewById<View>(R.id.view_pager)
        // A view_pager that is not a ViewPager, or has no adapter yet, counts as 0, since ?: binds
        // before >.
        ShopStub.waitUntil { (home as? ViewPager)?.adapter?.count ?: 0 > 0 }
        val until = System.currentTimeMillis() + 2000
        // Keeps pumping the main looper for two more seconds so late answers and images can reach
        // the screen.
        ShopStub.waitUntil { System.currentTimeMillis() > until }
        texts(main.window.decorView).forEach { println(it) }
        val root = main.window.decorView
        // NATIVE graphics mode makes draw render real pixels into this bitmap. The bitmap is sized
        // to the decor view at the configured screen.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/main.png")
        file.parentFile!!.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved to $file")
    }

    /**
     * Collects texts depth first, in child order. A view that is not VISIBLE hides its whole
     * subtree, and blank texts are dropped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
