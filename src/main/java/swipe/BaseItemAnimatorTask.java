/*
 * A Runnable that, when run, hands a captured list and BaseItemAnimator to one of three static
 * pending-animation runners, so the animator can post a batch of changes, additions or moves to
 * run later.
 */
package swipe;

import com.solmevia.skydesign.swiperecyclerview.anim.BaseItemAnimator;

import java.util.ArrayList;

public final class BaseItemAnimatorTask implements Runnable {
    // selects which pending-animation runner this task invokes
    public final int type;
    public final BaseItemAnimator animator;
    public final ArrayList list;

    public BaseItemAnimatorTask(ArrayList arrayList, BaseItemAnimator baseItemAnimator, int i) {
        this.type = i;
        this.list = arrayList;
        this.animator = baseItemAnimator;
    }

    @Override
    public final void run() {
        int i = this.type;
        BaseItemAnimator baseItemAnimator = this.animator;
        ArrayList arrayList = this.list;
        // 0 runs changes, 1 runs additions, and every other value runs moves; this numbering
        // differs from the other item animator tasks, so type values cannot be carried between
        // them.
        switch (i) {
            case 0:
                BaseItemAnimator.runPendingChanges(arrayList, baseItemAnimator);
                return;
            case 1:
                BaseItemAnimator.runPendingAdditions(arrayList, baseItemAnimator);
                return;
            default:
                BaseItemAnimator.runPendingMoves(arrayList, baseItemAnimator);
                return;
        }
    }
}
