/*
 * Selects a drawing tool when its icon is clicked. It hands the shared tool state, the icon list,
 * the selected-index holder and the active tint to FloatingDrawService.selectTool. Each listener
 * is bound to one tool through kind.
 */
package app.overlay

import android.view.View
import android.widget.ImageView
import kotlin.jvm.internal.Ref
import xyz.lannelix.drawix.pro.FloatingDrawService

/**
 * toolState and selectedIndex are Ref holders, so listeners built with the same refs share one
 * current selection.
 */
class ToolClickListener(
    val service: FloatingDrawService,
    val toolState: Ref.ObjectRef<*>,
    val toolViews: List<*>,
    val selectedIndex: Ref.IntRef,
    val activeTint: Int,
    val kind: Int
) : View.OnClickListener {

    /**
     * The clicked view must be an ImageView, or the cast throws. Every tool passes activeTint
     * and -1.
     */
    override fun onClick(view: View?) {
        // Kinds 0 to 6 map to eraser, brush, laser, rectangle, circle, arrow and text. Any other
        // kind, such as 7, selects the move tool.
        when (kind) {
            0 -> FloatingDrawService.selectTool(service, toolState, toolViews, selectedIndex, activeTint, -1, view as ImageView, Tool.ERASER)
            1 -> FloatingDrawService.selectTool(service, toolState, toolViews, selectedIndex, activeTint, -1, view as ImageView, Tool.BRUSH)
            2 -> FloatingDrawService.selectTool(service, toolState, toolViews, selectedIndex, activeTint, -1, view as ImageView, Tool.LASER)
            3 -> FloatingDrawService.selectTool(service, toolState, toolViews, selectedIndex, activeTint, -1, view as ImageView, Tool.RECT)
            4 -> FloatingDrawService.selectTool(service, toolState, toolViews, selectedIndex, activeTint, -1, view as ImageView, Tool.CIRCLE)
            5 -> FloatingDrawService.selectTool(service, toolState, toolViews, selectedIndex, activeTint, -1, view as ImageView, Tool.ARROW)
            6 -> FloatingDrawService.selectTool(service, toolState, toolViews, selectedIndex, activeTint, -1, view as ImageView, Tool.TEXT)
            else -> FloatingDrawService.selectTool(service, toolState, toolViews, selectedIndex, activeTint, -1, view as ImageView, Tool.MOVE)
        }
    }
}
