package progress;

import com.solmevia.skydesign.progress.SkyCircleLoadingProgress;

/**
 * Type 0 stands for the start runnable that onAttachedToWindow posts, and every other value for the
 * one initCircleAnim builds; both run onStartAnim on the progress view given at construction.
 */
public final class CircleProgressTask implements Runnable {
    // selects which progress callback this task runs
    public final int type;
    public final SkyCircleLoadingProgress progress;

    public CircleProgressTask(SkyCircleLoadingProgress skyCircleLoadingProgress, int i) {
        this.type = i;
        this.progress = skyCircleLoadingProgress;
    }

    @Override
    public final void run() {
        int i = this.type;
        SkyCircleLoadingProgress skyCircleLoadingProgress = this.progress;
        switch (i) {
            case 0:
                skyCircleLoadingProgress.onStartAnim();
                return;
            default:
                skyCircleLoadingProgress.onStartAnim();
                return;
        }
    }
}
