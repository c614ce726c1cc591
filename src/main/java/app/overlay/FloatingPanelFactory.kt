/*
 * Opens a floating text-entry window at a touch point given as two Float arguments. When no text
 * input is open, it inflates the layout and stores a TextInputBinding in the service. It then adds
 * the window through the service's window manager, focuses the field with the soft keyboard shown,
 * and wires the key, close and send listeners. When a binding already exists, the call does
 * nothing and returns Unit.
 */
package app.overlay

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.panel.TextInputBinding
import xyz.lannelix.drawix.pro.FloatingDrawService
import xyz.lannelix.drawix.pro.R
import xyz.lannelix.drawix.pro.ScreenshotAccessibilityService

class FloatingPanelFactory(val service: FloatingDrawService) : (Any?, Any?) -> Any? {

    override fun invoke(x: Any?, y: Any?): Any? {
        val touchX = x as Float
        val touchY = y as Float
        val drawService = service
        if (drawService.textInputBinding == null) {
            // Prefer the accessibility service as window context while it is running
            val inflate = LayoutInflater.from(ContextThemeWrapper(ScreenshotAccessibilityService.instance ?: drawService, R.style.Theme_DrubixFlow_Floating))
                .inflate(R.layout.floating_design_bottomsheetdialog, null as ViewGroup?, false)
            val editorBox = inflate.findViewById<View>(R.id.editor_box) as ImageView?
            val editorSendOff = inflate.findViewById<View>(R.id.editor_send_off) as ImageView?
            val inputText = inflate.findViewById<View>(R.id.input) as EditText?
            val textInfoLayout = inflate.findViewById<View>(R.id.linear_layout_text_info) as LinearLayout?
            if (editorBox != null && editorSendOff != null && inputText != null && textInfoLayout != null) {
                // The binding is stored before the window is added, so a later invocation sees it
                // and returns without opening a second window. The layout root must be a
                // RelativeLayout or this cast throws.
                drawService.textInputBinding = TextInputBinding(inflate as RelativeLayout, editorBox, editorSendOff, inputText)
                // The hint comes in the saved language, as the rest of the overlay's text.
                inputText.hint = drawService.locContext.getString(R.string.text_hint)
                val params = WindowManager.LayoutParams(-2, -2, drawService.overlayType, 235406112, -3)
                params.gravity = 8388659
                // The window sits up and to the left of the touch: a touch at (400, 600) places it
                // at (350, 450).
                params.x = touchX.toInt() - 50
                params.y = touchY.toInt() - 150
                FloatingDrawService.configureParams(params)
                val windowManager: ViewManager = drawService.windowManager
                val binding = drawService.textInputBinding!!
                windowManager.addView(binding.root, params)
                binding.input.requestFocus()
                (drawService.getSystemService("input_method") as InputMethodManager).showSoftInput(binding.input, InputMethodManager.SHOW_IMPLICIT)
                binding.editorBox.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                binding.editorSendOff.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                // One listener serves the keys and the keyboard's action key.
                val keyListener = TextKeyListener(drawService)
                binding.input.setOnKeyListener(keyListener)
                binding.input.setOnEditorActionListener(keyListener)
                binding.editorBox.setOnClickListener { drawService.dismissTextInput() }
                // The send icon's listener gets the original touch coordinates, not the window's
                // shifted position.
                binding.editorSendOff.setOnClickListener(TextPlacementListener(drawService, touchX, touchY))
                return Unit
            }
            val missingId = if (editorBox == null) R.id.editor_box else if (editorSendOff == null) R.id.editor_send_off else if (inputText == null) R.id.input else R.id.linear_layout_text_info
            throw NullPointerException("Missing required view with ID: ".plus(inflate.getResources().getResourceName(missingId)))
        }
        return Unit
    }
}
