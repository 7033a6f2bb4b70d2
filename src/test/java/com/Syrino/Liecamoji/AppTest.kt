/*
 * Drives the app's activities under Robolectric and checks which page each button or drawer item
 * opens, and whether a full-screen ad comes first. Each test builds an activity with start, acts
 * through tap or menu, and then reads opened. Because opened pops the shadow's next started
 * activity, each check sees only what was started since the last one. The stubbed SDK marks an ad
 * ready only once the main looper runs, so adReady = false leaves every action ungated, and
 * idleFor drives the looper where timing matters.
 */
package com.Syrino.Liecamoji

import android.app.Activity
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.core.view.GravityCompat.START
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Prefix of what opened returns for a page; tests add the number and ".html", as in
     * "${page}2.html".
     */
    private val page = "SingleWebActivity file:///android_asset/ujhgv_"

    /** Starts an activity as the app does; adReady = false stops before the first ad has loaded. */
    private fun <T : Activity> start(type: Class<T>, adReady: Boolean = true, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).run { if (adReady) setup() else create() }.get()

    /**
     * Gathers views matching text and clicks the first one. With a text search only a Button
     * qualifies, so a matching label elsewhere is skipped. If nothing matches, first throws
     * NoSuchElementException.
     */
    private fun tap(activity: Activity, text: String, flags: Int = View.FIND_VIEWS_WITH_TEXT) =
        ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, text, flags) }
            .first { flags != View.FIND_VIEWS_WITH_TEXT || it is Button }.performClick()

    /**
     * Returns performIdentifierAction's result, which is false when no item has that id or the app
     * leaves it unhandled.
     */
    private fun menu(activity: Activity, id: Int) =
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(id, 0)

    /** The activity that [activity] started last, with its "weburl", or null. */
    private fun opened(activity: Activity) = shadowOf(activity).nextStartedActivity
        ?.run { component!!.shortClassName.substringAfterLast('.') + " " + getStringExtra("weburl") }

    /**
     * Moves the main looper's clock on by millis and runs all work due by then; idleFor(0) runs
     * only work that is already due.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** With an ad ready, [go] shows it and opens nothing; closing it opens [expected]; a new ad loads. */
    private fun assertBehindAd(activity: Activity, expected: String, go: () -> Unit) = repeat(2) {
        // There are two rounds because the second passes only if a fresh ad was ready after the
        // first one closed.
        go()
        // The stub shows its ad as an AlertDialog, so the latest dialog is the ad.
        assertTrue(getLatestAlertDialog().isShowing)
        assertNull(opened(activity))
        // Close dismisses the dialog, whose listener calls onAdClosed; idleFor(0) lets work posted
        // by the close run before the check.
        getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        idleFor(0)
        assertEquals(expected, opened(activity))
    }

    @Test
    fun startShowsHomeAndHidesLoadingTextAfterThreeSeconds() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val home = start(HomeActivity::class.java, intent = intent)
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        val loading = home.findViewById<TextView>(R.id.txt_loading)
        // The stub banner reads "Ad" only after loadAd, so this shows the banner was asked to
        // load.
        assertEquals("Ad", home.findViewById<TextView>(R.id.adView).text)
        // The loading text must still show at 2900 ms and be gone by 3000 ms.
        idleFor(2900)
        assertEquals(View.VISIBLE, loading.visibility)
        idleFor(100)
        assertEquals(View.GONE, loading.visibility)
    }

    @Test
    fun homeFirstButtonOpensPageOneBehindAd() {
        val home = start(HomeActivity::class.java)
        assertBehindAd(home, "${page}1.html") { tap(home, "Page 1") }
    }

    @Test
    fun homeSecondButtonOpensSecondBehindAd() {
        val home = start(HomeActivity::class.java)
        assertBehindAd(home, "SecondActivity null") { tap(home, "More") }
    }

    @Test
    fun withNoAdReadyTheGatedJobsOpenAtOnce() {
        // The stub's isLoaded is still false here, so each gated action must open its page at
        // once.
        val home = start(HomeActivity::class.java, adReady = false)
        tap(home, "Page 1")
        assertEquals("${page}1.html", opened(home))
        tap(home, "More")
        assertEquals("SecondActivity null", opened(home))
        val second = start(SecondActivity::class.java, adReady = false)
        tap(second, "Page 2")
        assertEquals("${page}2.html", opened(second))
        menu(second, R.id.item_go_b)
        assertEquals("${page}2.html", opened(second))
    }

    @Test
    fun secondDrawerToggleOpensAndClosesDrawer() {
        val second = start(SecondActivity::class.java)
        val drawer = second.findViewById<DrawerLayout>(R.id.drawer)
        // Taps the toolbar toggle, found by its content description, first to open the drawer and
        // then to close it.
        for (open in listOf(true, false)) {
            tap(second, second.getString(R.string.app_name), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
            // Robolectric draws no frames: call what each frame's draw calls while the drawer slides.
            repeat(50) { drawer.computeScroll(); idleFor(20) }
            assertEquals(open, drawer.isDrawerVisible(START))
        }
    }

    @Test
    fun secondPageTwoOpensBehindAdFromButtonAndMenu() {
        val second = start(SecondActivity::class.java)
        assertBehindAd(second, "${page}2.html") { tap(second, "Page 2") }
        assertBehindAd(second, "${page}2.html") { menu(second, R.id.item_go_b) }
    }

    @Test
    fun secondPagesThreeAndFourOpenAtOnceAndOtherMenuItemsAreNotHandled() {
        val second = start(SecondActivity::class.java)
        for ((n, item) in listOf(3 to R.id.item_go_c, 4 to R.id.item_go_d)) {
            tap(second, "Page $n")
            assertEquals("$page$n.html", opened(second))
            // A true result means the app handled the item; it opens the same page as the button.
            assertTrue(menu(second, item))
            assertEquals("$page$n.html", opened(second))
        }
        // Pages 3 and 4 never show an ad.
        assertNull(getLatestAlertDialog())
        // An item the app does not know returns false and starts nothing.
        second.findViewById<NavigationView>(R.id.navigationView).menu.add(0, 1, 0, "Other")
        assertFalse(menu(second, 1))
        assertNull(opened(second))
    }

    @Test
    fun pageLoadsItsWebUrlFromTheAssets() {
        val url = "file:///android_asset/ujhgv_4.html"
        val web = start(SingleWebActivity::class.java, intent = Intent().putExtra("weburl", url))
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // open throws if an asset is missing, so this proves all four pages ship.
        for (n in 1..4) web.assets.open("ujhgv_$n.html").close()
    }
}
