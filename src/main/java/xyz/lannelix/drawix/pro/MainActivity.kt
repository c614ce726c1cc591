/*
 * Hosts the main panel. onCreate looks up every view into a PanelBinding, registers the result
 * launcher, applies window insets and wires the four icons. The switch and the status line mirror
 * FloatingDrawService.isRunning: they are refreshed without animation on each resume, and with a
 * fade when startOverlay starts the service. refreshState is the one place here that writes the
 * switch, and it detaches the switch's listener while doing so.
 */
package xyz.lannelix.drawix.pro

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.*
import androidx.core.widget.NestedScrollView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import app.overlay.BaseActivity
import app.overlay.CheckedChangeHandler
import app.overlay.MainActivityCallbacks
import app.overlay.VibratorSupplier
import app.panel.PanelBinding

/** The main screen: the overlay switch, its state and the navigation to the other screens. */
class MainActivity : BaseActivity() {
    lateinit var binding: PanelBinding
    lateinit var overlayLauncher: ActivityResultLauncher<Intent>

    /**
     * Built lazily on first access, then reused.
     */
    override val hapticVibrator: Vibrator? by lazy { VibratorSupplier(this, 1).invoke() as Vibrator? }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        binding = PanelBinding(v<RelativeLayout>(R.id.root), v<LinearLayout>(R.id.header), v<TextView>(R.id.labelA),
            v<TextView>(R.id.labelB), v<TextView>(R.id.labelC), v<LinearLayout>(R.id.sectionA),
            v<LinearLayout>(R.id.sectionB), v<TextView>(R.id.labelD), v<TextView>(R.id.labelE),
            v<LinearLayout>(R.id.sectionC), v<LinearLayout>(R.id.sectionD), v<LinearLayout>(R.id.sectionE),
            v<LinearLayout>(R.id.colorRow), v<LinearLayout>(R.id.colorPrimaryButton),
            v<LinearLayout>(R.id.colorSecondaryButton), v<FrameLayout>(R.id.switchA), v<ImageView>(R.id.colorIcon),
            v<ImageView>(R.id.iconA), v<ImageView>(R.id.iconB), v<ImageView>(R.id.iconC),
            v<LinearLayout>(R.id.radioA), v<LinearLayout>(R.id.radioB), v<LinearLayout>(R.id.radioC),
            v<LinearLayout>(R.id.radioD), v<LinearLayout>(R.id.seekA), v<LinearLayout>(R.id.seekB),
            v<LinearLayout>(R.id.seekC), v<ImageView>(R.id.iconD), v<ImageView>(R.id.switchB),
            v<ImageView>(R.id.switchC), v<ImageView>(R.id.switchD), v<LinearLayout>(R.id.seekD),
            v<NestedScrollView>(R.id.scrollView), v<Switch>(R.id.switchMain), v<TextView>(R.id.labelF),
            v<TextView>(R.id.labelG))
        // One callbacks object serves both as the result callback of overlayLauncher and as the
        // window-insets listener.
        val callbacks = MainActivityCallbacks(this)
        // registerForActivityResult has to run during onCreate, before the activity is started, so
        // the launcher is ready whenever it is used later.
        @Suppress("UNCHECKED_CAST")
        overlayLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            callbacks as ActivityResultCallback<ActivityResult>)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, callbacks)
        // iconA only calls vibrate, and unlike the other three icons it opens no screen.
        binding.iconA.setOnClickListener { vibrate(20L) }
        binding.iconB.setOnClickListener { open(GalleryActivity::class.java) }
        binding.iconC.setOnClickListener { open(PermissionsActivity::class.java) }
        binding.iconD.setOnClickListener { open(SettingsActivity::class.java) }
    }

    /**
     * Throws a NullPointerException if the id is not in the inflated layout. A wrong type
     * parameter fails with a ClassCastException where the result is used.
     */
    private fun <T : View> v(id: Int): T = findViewById<T>(id)!!

    private fun open(screen: Class<*>) {
        vibrate(20L)
        // REORDER_TO_FRONT brings an already running instance of the screen to the front instead
        // of stacking a second copy.
        navigate(Intent(this, screen).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
    }

    override fun onResume() {
        super.onResume()
        // Resyncs with the service's static flag, since the overlay may have been started or
        // stopped while this screen was hidden.
        refreshState(FloatingDrawService.isRunning, false)
    }

    fun startOverlay() {
        startService(Intent(this, FloatingDrawService::class.java))
        // The UI is set to running right away, without waiting for the service to report back.
        refreshState(true, true)
    }

    /** Shows whether the overlay runs: the switch (without firing it) and the status line. */
    fun refreshState(running: Boolean, animate: Boolean) {
        // Detaching first keeps the programmatic isChecked change from reaching the handler as if
        // the user had toggled the switch.
        binding.switchMain.setOnCheckedChangeListener(null)
        binding.switchMain.isChecked = running
        binding.switchMain.setOnCheckedChangeListener(CheckedChangeHandler(this, 0))
        binding.labelF.setText(if (running) R.string.main_status_running else R.string.main_status_stopped)
        binding.labelF.setTextColor(Color.parseColor(if (running) "#10B981" else "#6B7280"))
        if (animate) {
            // When animate is set, the status line fades in from fully transparent over 250 ms. On
            // plain refreshes the text changes at once.
            binding.labelF.alpha = 0f
            binding.labelF.animate().alpha(1f).setDuration(250L).start()
        }
    }

    companion object {
        const val NO_FLAG = 0
    }
}
