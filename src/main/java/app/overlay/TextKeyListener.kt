package app.overlay

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import xyz.lannelix.drawix.pro.FloatingDrawService

/**
 * Keys in the text window: Enter and the keyboard's action key place the text like the send
 * control, Back closes the window.
 */
class TextKeyListener(val service: FloatingDrawService) : View.OnKeyListener, TextView.OnEditorActionListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_UP) {
            return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK
        }
        return when (keyCode) {
            KeyEvent.KEYCODE_ENTER -> send()
            KeyEvent.KEYCODE_BACK -> FloatingDrawTask(2, service).invoke() as Boolean
            else -> false
        }
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean = send()

    private fun send(): Boolean = service.textInputBinding?.editorSendOff?.performClick() ?: false
}
