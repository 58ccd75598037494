package cn.rongcloud.im.ui.widget.linkpreview;

/**
 * What a link preview loads for one link, handed to LinkPreviewCallback.onPos when loading ends.
 */
public class SourceContent {
}
