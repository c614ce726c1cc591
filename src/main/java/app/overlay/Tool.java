/*
 * Nine tool constants in fixed order; NONE is last, at ordinal eight.
 */
package app.overlay;

public enum Tool {
    BRUSH,
    RECT,
    CIRCLE,
    ARROW,
    ERASER,
    TEXT,
    MOVE,
    LASER,
    NONE
}
