/*
 * Defers one of two static BaseLoadMoreModule calls, both taking the layout manager and then the
 * module. The constructor used fixes the call: passing the module first gives kind 0, and passing
 * the layout manager first gives kind 1. Both fields are final, so run() repeats the same call
 * each time.
 */
package app.callbacks;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

// Runs one of two load-more checks; the constructor's argument order picks which.
public final class LoadMoreRunnable implements Runnable {

    public final int kind;
    public final RecyclerView.LayoutManager layoutManager;
    public final BaseLoadMoreModule loadMoreModule;

    public LoadMoreRunnable(BaseLoadMoreModule baseLoadMoreModule, RecyclerView.LayoutManager layoutManager) {
        this.kind = 0;
        this.loadMoreModule = baseLoadMoreModule;
        this.layoutManager = layoutManager;
    }

    public LoadMoreRunnable(RecyclerView.LayoutManager layoutManager, BaseLoadMoreModule baseLoadMoreModule) {
        this.kind = 1;
        this.layoutManager = layoutManager;
        this.loadMoreModule = baseLoadMoreModule;
    }

    @Override
    public final void run() {
        int selectedKind = this.kind;
        RecyclerView.LayoutManager layoutManager = this.layoutManager;
        BaseLoadMoreModule baseLoadMoreModule = loadMoreModule;
        // Kind is only ever 0 or 1 here, so the default branch is the second constructor's case.
        switch (selectedKind) {
            case 0:
                BaseLoadMoreModule.c(layoutManager, baseLoadMoreModule);
                return;
            default:
                BaseLoadMoreModule.b(layoutManager, baseLoadMoreModule);
                return;
        }
    }
}
