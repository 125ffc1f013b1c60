// Replacement for the tour bubble listener; the close image calls onCloseActionImageClick.
package com.elconfidencial.bubbleshowcase;

public interface BubbleShowCaseListener {
    void onBackgroundDimClick(BubbleShowCase showCase);

    void onBubbleClick(BubbleShowCase showCase);

    void onCloseActionImageClick(BubbleShowCase showCase);

    void onTargetClick(BubbleShowCase showCase);
}
