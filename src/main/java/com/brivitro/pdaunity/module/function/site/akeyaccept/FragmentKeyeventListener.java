/*
 * Lets a fragment see each key event and replace the activity's dispatch result.
 */
package com.brivitro.pdaunity.module.function.site.akeyaccept;

import android.view.KeyEvent;

public interface FragmentKeyeventListener {
    boolean onFragmentKeyEvent(KeyEvent event, boolean b);
}
