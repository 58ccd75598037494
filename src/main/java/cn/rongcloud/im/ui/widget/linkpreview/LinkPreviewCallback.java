/*
 * Two-stage callback: onPre signals the start, and onPos delivers a SourceContent result with an
 * isNull flag.
 */
package cn.rongcloud.im.ui.widget.linkpreview;

public interface LinkPreviewCallback {
    void onPre();
    void onPos( SourceContent result, boolean isNull);
}
