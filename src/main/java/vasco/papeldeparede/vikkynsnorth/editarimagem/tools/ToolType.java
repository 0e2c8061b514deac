/*
 * Names the editor's tools; ToolAdapter lists them in this declared order.
 */
package vasco.papeldeparede.vikkynsnorth.editarimagem.tools;

public enum ToolType {
    BRUSH,
    TEXT,
    ERASER,
    EMOJI,
    STICKER
}
