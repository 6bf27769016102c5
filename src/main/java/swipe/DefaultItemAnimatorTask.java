/*
 * A Runnable that, when run, hands a captured list and DefaultBaseItemAnimator to one of three
 * static pending-animation runners, so the animator can post a batch of moves, changes or
 * additions to run later.
 */
package swipe;

import com.solmevia.skydesign.swiperecyclerview.anim.DefaultBaseItemAnimator;

import java.util.ArrayList;

public final class DefaultItemAnimatorTask implements Runnable {
    // selects which pending-animation runner this task invokes
    public final int type;
    public final DefaultBaseItemAnimator animator;
    public final ArrayList list;

    public DefaultItemAnimatorTask(ArrayList arrayList, DefaultBaseItemAnimator defaultBaseItemAnimator, int i) {
        this.type = i;
        this.list = arrayList;
        this.animator = defaultBaseItemAnimator;
    }

    @Override
    public final void run() {
        int i = this.type;
        DefaultBaseItemAnimator defaultBaseItemAnimator = this.animator;
        ArrayList arrayList = this.list;
        // 0 runs moves, 1 runs changes, and every other value runs additions; this numbering is
        // its own, so a type value meant for another item animator task would pick a different
        // runner.
        switch (i) {
            case 0:
                DefaultBaseItemAnimator.runPendingMoves(arrayList, defaultBaseItemAnimator);
                return;
            case 1:
                DefaultBaseItemAnimator.runPendingChanges(arrayList, defaultBaseItemAnimator);
                return;
            default:
                DefaultBaseItemAnimator.runPendingAdditions(arrayList, defaultBaseItemAnimator);
                return;
        }
    }
}
