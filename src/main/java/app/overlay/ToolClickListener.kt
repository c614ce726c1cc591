package app.overlay

import android.view.View
import android.widget.ImageView
import xyz.lannelix.drawix.pro.FloatingDrawService

/**
 * Kind maps to a tool: 0 eraser, 1 brush, 2 laser, 3 rect, 4 circle, 5 arrow, 6 text. Any other
 * kind selects move.
 */
class ToolClickListener(
    val service: FloatingDrawService,
    val toolState: u1.n_2,
    val toolViews: List<*>,
    val listener: u1.m_2,
    val index: Int,
    val kind: Int
) : View.OnClickListener {

    /**
     * The clicked view must be an ImageView, or the cast throws. Every tool passes the same index
     * and -1.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> FloatingDrawService.selectTool(service, toolState, toolViews, listener, index, -1, view as ImageView, DrawTool.ERASER)
            1 -> FloatingDrawService.selectTool(service, toolState, toolViews, listener, index, -1, view as ImageView, DrawTool.BRUSH)
            2 -> FloatingDrawService.selectTool(service, toolState, toolViews, listener, index, -1, view as ImageView, DrawTool.LASER)
            3 -> FloatingDrawService.selectTool(service, toolState, toolViews, listener, index, -1, view as ImageView, DrawTool.RECT)
            4 -> FloatingDrawService.selectTool(service, toolState, toolViews, listener, index, -1, view as ImageView, DrawTool.CIRCLE)
            5 -> FloatingDrawService.selectTool(service, toolState, toolViews, listener, index, -1, view as ImageView, DrawTool.ARROW)
            6 -> FloatingDrawService.selectTool(service, toolState, toolViews, listener, index, -1, view as ImageView, DrawTool.TEXT)
            else -> FloatingDrawService.selectTool(service, toolState, toolViews, listener, index, -1, view as ImageView, DrawTool.MOVE)
        }
    }
}
