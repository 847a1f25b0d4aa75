// Stand-in for androidx's ConstraintLayout: a FrameLayout that layouts can inflate; no constraint
// solver, children are placed by their FrameLayout gravity and margins.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
