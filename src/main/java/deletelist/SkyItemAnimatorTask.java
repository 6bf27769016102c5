/*
 * A Runnable that, when run, hands a captured list and SolmeViaItemAnimator to one of three static
 * pending-animation runners, so the animator can post a batch of additions, moves or changes to
 * run later.
 */
package deletelist;

import com.solmevia.skydesign.deletelist.SolmeViaItemAnimator;

import java.util.ArrayList;

public final class SkyItemAnimatorTask implements Runnable {
    // selects which pending-animation runner this task invokes
    public final int type;
    public final SolmeViaItemAnimator animator;
    public final ArrayList list;

    public SkyItemAnimatorTask(ArrayList arrayList, SolmeViaItemAnimator solmeViaItemAnimator, int i) {
        this.type = i;
        this.list = arrayList;
        this.animator = solmeViaItemAnimator;
    }

    @Override
    public final void run() {
        int i = this.type;
        SolmeViaItemAnimator solmeViaItemAnimator = this.animator;
        ArrayList arrayList = this.list;
        // 0 runs additions, 1 runs moves, and every other value runs changes; the list reference
        // is handed over as stored, with no copy taken here.
        switch (i) {
            case 0:
                SolmeViaItemAnimator.runPendingAdditions(arrayList, solmeViaItemAnimator);
                return;
            case 1:
                SolmeViaItemAnimator.runPendingMoves(arrayList, solmeViaItemAnimator);
                return;
            default:
                SolmeViaItemAnimator.runPendingChanges(arrayList, solmeViaItemAnimator);
                return;
        }
    }
}
