package com.brivitro.quickspan;

import android.view.View;

/**
 * Called when a clickable segment of a QuickSpan text is tapped.
 */
public interface OnClickListener {

    void onClick(View widget);
}
