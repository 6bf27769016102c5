/*
 * Each animateX call from RecyclerView only prepares the view and queues its holder. Returning
 * true asks RecyclerView to call runPendingAnimations, which starts every queued animation in one
 * pass. Starting an animation moves its holder from a pending list to the matching running list,
 * and each animation's end removes the holder and calls dispatchFinishedWhenDone, so the six lists
 * together hold the animator's whole state. endAnimation and endAnimations settle pending holders
 * without animating and cancel running ones.
 */
package com.solmevia.skydesign.swiperecyclerview.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;

/**
 * An item animator in the manner of DefaultItemAnimator whose remove animation subclasses replace:
 * removals run first (animateRemoveImpl), then moves and additions. Changes are not animated: the
 * item is rebound in place. Subclasses keep mRemoveAnimations current and call
 * dispatchFinishedWhenDone when a removal ends.
 */
public class DefaultBaseItemAnimator extends SimpleItemAnimator {

    private final ArrayList<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
    private final ArrayList<MoveInfo> mPendingMoves = new ArrayList<>();

    /**
     * Holds the running removals. It is protected so that a subclass replacing animateRemoveImpl
     * can add the holder before starting and remove it on end.
     */
    protected final ArrayList<RecyclerView.ViewHolder> mRemoveAnimations = new ArrayList<>();
    protected final ArrayList<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<>();
    protected final ArrayList<RecyclerView.ViewHolder> mMoveAnimations = new ArrayList<>();

    private static class MoveInfo {
        final RecyclerView.ViewHolder holder;
        final int fromX;
        final int fromY;
        final int toX;
        final int toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Stops an earlier animation on the same view so it cannot keep changing alpha or
        // translation after this one is queued.
        holder.itemView.animate().cancel();
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        // Keeps the row hidden until the fade-in starts, so it does not flash at full opacity in
        // its final place.
        holder.itemView.setAlpha(0f);
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        // Counting the current translation lets a row caught mid-move start from where it is
        // drawn. A row laid out at y 100 with translationY 20 and moving to y 300 gets fromY 120
        // and deltaY 180.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        holder.itemView.animate().cancel();
        final int deltaX = toX - fromX;
        final int deltaY = toY - fromY;
        // With nothing to animate, the finish is reported now, and false tells RecyclerView that
        // no pending run is needed for this row.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        // Shifting the row back by the delta keeps it drawn at its old place. animateMoveImpl then
        // slides the translation to 0, so in the example translationY goes from -180 to 0.
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        mPendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
            int fromLeft, int fromTop, int toLeft, int toTop) {
        // The old holder is reported with true and a distinct new one with false, so a change ends
        // at once and the new content simply appears.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        // Removals start first, then moves, then additions, all in this one pass without waiting
        // for each other. Each list is cleared after its loop.
        for (RecyclerView.ViewHolder holder : mPendingRemovals) {
            animateRemoveImpl(holder);
        }
        mPendingRemovals.clear();
        for (MoveInfo move : mPendingMoves) {
            animateMoveImpl(move.holder);
        }
        mPendingMoves.clear();
        for (RecyclerView.ViewHolder holder : mPendingAdditions) {
            animateAddImpl(holder);
        }
        mPendingAdditions.clear();
    }

    /** Fades the removed item out. */
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final ViewPropertyAnimator animation = holder.itemView.animate();
        mRemoveAnimations.add(holder);
        animation.setDuration(getRemoveDuration()).alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Detaching the listener keeps this callback off the view's shared animator when
                // the view is animated again.
                animation.setListener(null);
                // The holder's view can be recycled, so its alpha is restored before it is reused.
                holder.itemView.setAlpha(1f);
                dispatchRemoveFinished(holder);
                mRemoveAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    private void animateAddImpl(final RecyclerView.ViewHolder holder) {
        final ViewPropertyAnimator animation = holder.itemView.animate();
        mAddAnimations.add(holder);
        animation.alpha(1f).setDuration(getAddDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled fade-in leaves the row fully visible rather than part way.
                holder.itemView.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animation.setListener(null);
                dispatchAddFinished(holder);
                mAddAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    private void animateMoveImpl(final RecyclerView.ViewHolder holder) {
        final ViewPropertyAnimator animation = holder.itemView.animate();
        mMoveAnimations.add(holder);
        animation.translationX(0f).translationY(0f).setDuration(getMoveDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        dispatchMoveStarting(holder);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // A cancelled slide snaps to the laid-out position.
                        holder.itemView.setTranslationX(0f);
                        holder.itemView.setTranslationY(0f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animation.setListener(null);
                        dispatchMoveFinished(holder);
                        mMoveAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        final View view = item.itemView;
        view.animate().cancel();
        // Walks backwards so that removing index i does not skip the next entry. A pending item is
        // ended by setting its final values and reporting it finished.
        for (int i = mPendingMoves.size() - 1; i >= 0; i--) {
            if (mPendingMoves.get(i).holder == item) {
                view.setTranslationX(0f);
                view.setTranslationY(0f);
                dispatchMoveFinished(item);
                mPendingMoves.remove(i);
            }
        }
        if (mPendingRemovals.remove(item)) {
            view.setAlpha(1f);
            dispatchRemoveFinished(item);
        }
        if (mPendingAdditions.remove(item)) {
            view.setAlpha(1f);
            dispatchAddFinished(item);
        }
        // Reports overall completion here if this item was the last one queued or running.
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        for (int i = mPendingMoves.size() - 1; i >= 0; i--) {
            endAnimation(mPendingMoves.get(i).holder);
        }
        for (int i = mPendingRemovals.size() - 1; i >= 0; i--) {
            endAnimation(mPendingRemovals.get(i));
        }
        for (int i = mPendingAdditions.size() - 1; i >= 0; i--) {
            endAnimation(mPendingAdditions.get(i));
        }
        cancelAll(mRemoveAnimations);
        cancelAll(mMoveAnimations);
        cancelAll(mAddAnimations);
        dispatchAnimationsFinished();
    }

    private void cancelAll(ArrayList<RecyclerView.ViewHolder> holders) {
        // Cancelling runs each end callback, which removes the holder from the list being walked,
        // so the loop goes from the end.
        for (int i = holders.size() - 1; i >= 0; i--) {
            holders.get(i).itemView.animate().cancel();
        }
    }

    @Override
    public boolean isRunning() {
        // True while any holder is queued or animating in any of the six lists.
        return !mPendingRemovals.isEmpty() || !mPendingAdditions.isEmpty() || !mPendingMoves.isEmpty()
                || !mRemoveAnimations.isEmpty() || !mAddAnimations.isEmpty() || !mMoveAnimations.isEmpty();
    }

    /** Tells RecyclerView that all animations are over once none is left running. */
    protected void dispatchFinishedWhenDone() {
        // Each end calls this, so the finish is reported when the last queued or running animation
        // ends.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
