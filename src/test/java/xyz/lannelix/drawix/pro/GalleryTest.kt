/*
 * Tests the screenshot gallery against real files. shots writes one-byte files with set
 * modification times into the app's screenshot folder. openGallery reaches GalleryActivity through
 * the main screen's nav icon. The list is laid out by hand so its rows exist to click. row fetches
 * a holder by adapter position to reach its thumbnail, share and delete buttons.
 */
package xyz.lannelix.drawix.pro

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Vibrator
import android.os.VibratorManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import app.overlay.DialogClickListener
import app.overlay.ImageViewHolder
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

class GalleryTest : AppTestBase() {

    private fun shots(vararg names: String): List<File> {
        val dir = ScreenshotAccessibilityService.screenshotDir(app)
        // Times are 1,000,000 ms times (i + 1), so each later name is newer: for five names the
        // times run from 1 to 5 million.
        return names.mapIndexed { i, name -> File(dir, name).apply { writeBytes(byteArrayOf(1)); setLastModified(1_000_000L * (i + 1)) } }
    }

    /** The gallery opened from the main screen's nav icon, laid out with its rows bound. */
    private fun openGallery(): GalleryActivity {
        val main = startMain()
        main.binding.iconB.performClick()
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        layout(gallery)
        return gallery
    }

    private fun layout(gallery: GalleryActivity) {
        val list = gallery.binding.recyclerView
        // RecyclerView binds no rows until it is measured and laid out, so this runs again after
        // any change. row's cast fails on a position with no bound holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 800)
    }

    private fun row(gallery: GalleryActivity, position: Int): ImageViewHolder =
        gallery.binding.recyclerView.findViewHolderForAdapterPosition(position) as ImageViewHolder

    @Test
    fun listsImagesNewestFirstAndReloads() {
        shots("old.png", "skip.txt", "mid.jpg", "skip.jpeg", "new.PNG")
        val gallery = openGallery()
        // Only .png and .jpg pass, in either case, so .txt and .jpeg drop out. Order is newest
        // first: 5, 3 and 1 million.
        assertEquals(listOf("new.PNG", "mid.jpg", "old.png"), gallery.imageFiles.map { it.name })
        assertEquals(3, gallery.binding.recyclerView.adapter!!.itemCount)
        // newest.jpg first gets 1,000,000. Setting 9,000,000 puts it ahead of new.PNG's 5,000,000
        // once loadImages reads the folder again.
        shots("newest.jpg")[0].setLastModified(9_000_000L)
        gallery.loadImages()
        assertEquals("newest.jpg", gallery.imageFiles.first().name)
    }

    @Test
    fun thumbnailOpensFullScreenAndATapCloses() {
        shots("a.png", "b.png")
        val gallery = openGallery()
        row(gallery, 0).thumbnail.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        (dialog.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ImageView).performClick()
        // A tap on the full-screen image, the first child of the dialog's content, dismisses the
        // dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun deleteAsksThenDeletesOrReportsFailure() {
        shots("a.png", "b.png")
        // A folder named like an image, with a file inside it. Its time of 0 sorts it last.
        val stuck = File(ScreenshotAccessibilityService.screenshotDir(app), "stuck.png").apply { mkdirs(); File(this, "inside").writeText("x") }
        stuck.setLastModified(0L)
        val gallery = openGallery()
        // Row 0 is b.png, the newer shot. Nothing is removed until the positive button is pressed.
        row(gallery, 0).deleteButton.performClick()
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.gallery_confirm_delete), shadowOf(ask).title)
        assertTrue(File(ScreenshotAccessibilityService.screenshotDir(app), "b.png").exists())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(File(ScreenshotAccessibilityService.screenshotDir(app), "b.png").exists())
        assertEquals(app.getString(R.string.img_deleted), lastToast())
        assertEquals(listOf("a.png", "stuck.png"), gallery.imageFiles.map { it.name })

        layout(gallery)
        // Row 1 is now stuck.png. Deleting a folder that is not empty fails, so it stays and the
        // failure toast shows.
        row(gallery, 1).deleteButton.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(stuck.exists())
        assertEquals(app.getString(R.string.delete_failed), lastToast())
    }

    @Test
    fun shareSendsThroughFileProviderOrToasts() {
        shots("a.png")
        val gallery = openGallery()
        row(gallery, 0).shareButton.performClick()
        val chooser = shadowOf(gallery).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("xyz.lannelix.drawix.pro.provider", uri.authority)
        // The chooser wraps the send intent. Its stream is a content Uri from the app's file
        // provider, with read permission granted.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // This file is in cacheDir rather than the screenshot folder, and sharing it ends in the
        // error toast instead of a chooser.
        gallery.imageFiles[0] = File(app.cacheDir, "elsewhere.png").apply { writeText("x") }
        gallery.binding.recyclerView.adapter!!.notifyItemChanged(0)
        layout(gallery)
        row(gallery, 0).shareButton.performClick()
        assertEquals(app.getString(R.string.gallery_share_error), lastToast())
    }

    @Test
    fun scrollingHidesBottomPanelInsetsNavAndHaptics() {
        shots(*Array(30) { "s$it.png" })
        val gallery = openGallery()
        val list = gallery.binding.recyclerView
        list.scrollBy(0, 300)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // Thirty rows give room to scroll. Scrolling down slides the bottom panel 250 pixels away,
        // and scrolling back returns it to 0, each after 400 ms of animation time.
        assertEquals(250f, gallery.binding.bottomPanel.translationY)
        list.scrollBy(0, -300)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(0f, gallery.binding.bottomPanel.translationY)

        assertPadsInsets(gallery.binding.root)
        assertOpens(gallery.binding.navHome to MainActivity::class.java, gallery.binding.navPermissions to PermissionsActivity::class.java,
            gallery.binding.navSettings to SettingsActivity::class.java)
        val vibrator = (app.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        gallery.binding.navGallery.performClick()
        // navGallery vibrates for 20 ms. Once haptic_enabled is false, Back does not vibrate, so
        // the last duration stays 20, and Back finishes the screen.
        assertEquals(20L, shadowOf(vibrator).milliseconds)
        prefs.edit().putBoolean("haptic_enabled", false).commit()
        gallery.binding.backButton.performClick()
        assertEquals(20L, shadowOf(vibrator).milliseconds)
        assertTrue(gallery.isFinishing)
    }

    @Test
    fun dropdownEndIconTogglesTheList() {
        val main = startMain()
        val field = TextInputLayout(main)
        val list = MaterialAutoCompleteTextView(field.context)
        list.setAdapter(ArrayAdapter(main, android.R.layout.simple_list_item_1, listOf("PNG", "JPG")))
        field.addView(list)
        main.addContentView(field, ViewGroup.LayoutParams(-1, -2))
        idle()
        val toggle = DialogClickListener(2, field)
        // The listener built with 2 toggles the dropdown: the first click shows the list and the
        // second hides it.
        toggle.onClick(field)
        assertTrue(list.isPopupShowing)
        toggle.onClick(field)
        assertFalse(list.isPopupShowing)
    }
}
