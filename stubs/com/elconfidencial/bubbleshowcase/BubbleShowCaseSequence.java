// Replacement for the tour bubble sequence: addShowCase queues a bubble, show shows the queued bubbles one after another.
package com.elconfidencial.bubbleshowcase;

import java.util.ArrayList;

public class BubbleShowCaseSequence {
    private final ArrayList<BubbleShowCaseBuilder> queue = new ArrayList<>();

    public BubbleShowCaseSequence addShowCase(BubbleShowCaseBuilder builder) {
        queue.add(builder);
        return this;
    }

    public void show() {
        if (!queue.isEmpty()) {
            queue.remove(0).show(this::show);
        }
    }
}
