// Stand-in for libpag's PAGImageView (com.tencent.tav:libpag): its native renderer has no host build, so it
// takes the composition and the play calls and draws nothing.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PAGImageView extends View {
    public PAGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComposition(PAGComposition composition, float maxFrameRate) {
    }

    public void setRepeatCount(int repeatCount) {
    }

    public void play() {
    }

    public void pause() {
    }
}
