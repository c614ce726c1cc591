/*
 * Shows the files of the screenshot folder in a two-column grid, with the back button and the
 * bottom navigation wired. onCreate builds the views and listeners once. Every onResume calls
 * loadImages, which refills imageFiles and tells the adapter to redraw, so files saved while the
 * screen was away appear on return.
 */
package xyz.lannelix.drawix.pro

import android.os.Bundle
import android.os.Vibrator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.overlay.BaseActivity
import app.overlay.ContentInsetsHandler
import app.overlay.GalleryAdapter
import app.overlay.ImageFileFilter
import app.overlay.NavigationClickListener
import app.overlay.ScrollAnimationListener
import app.overlay.SortComparator
import app.overlay.VibratorSupplier
import app.panel.ActivityGalleryBinding
import java.io.File

/** The screenshots folder as a grid, newest first. */
class GalleryActivity : BaseActivity() {
    lateinit var binding: ActivityGalleryBinding
    @JvmField val imageFiles = ArrayList<File>()

    /**
     * Built on first access and then reused for the life of the activity.
     */
    override val hapticVibrator: Vibrator? by lazy { VibratorSupplier(this, 0).invoke() as Vibrator? }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        binding = ActivityGalleryBinding.bind(findViewById(R.id.root))
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ContentInsetsHandler(0, this))
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.adapter = GalleryAdapter(this)
        binding.recyclerView.setOnScrollChangeListener(ScrollAnimationListener(this, 1))
        binding.backButton.setOnClickListener(NavigationClickListener(this, 0))
        binding.navHome.setOnClickListener(NavigationClickListener(this, 1))
        binding.navGallery.setOnClickListener(NavigationClickListener(this, 2))
        binding.navPermissions.setOnClickListener(NavigationClickListener(this, 3))
        binding.navSettings.setOnClickListener(NavigationClickListener(this, 4))
    }

    override fun onResume() {
        super.onResume()
        loadImages()
    }

    /** Reads the folder again: png and jpg files, newest first. */
    fun loadImages() {
        // Cleared first so that repeated resumes do not pile up duplicate entries.
        imageFiles.clear()
        // listFiles returns null when the folder cannot be listed, and orEmpty turns that into an
        // empty array, so the grid just shows nothing.
        val files = ScreenshotAccessibilityService.screenshotDir(this).listFiles(ImageFileFilter()).orEmpty()
        @Suppress("UNCHECKED_CAST")
        imageFiles.addAll(files.sortedWith(SortComparator(0) as Comparator<File>))
        // A full rebind, because the whole list may have changed. The adapter is null only before
        // onCreate sets it.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    companion object {
        const val NO_FLAG = 0
    }
}
