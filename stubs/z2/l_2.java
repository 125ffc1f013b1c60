// Replacement for the tour bubble sequence: b() queues a bubble, c() shows the queued bubbles one after another.
package z2;

import java.util.ArrayList;

public class l_2 {
    private final ArrayList<j_2> queue = new ArrayList<>();

    public l_2 b(j_2 builder) {
        queue.add(builder);
        return this;
    }

    public void c() {
        if (!queue.isEmpty()) {
            queue.remove(0).show(this::c);
        }
    }
}
