/*
 * Full-screen dialog that blocks the screen until the user unlocks it in two steps. Holding the
 * lock button on the default panel swaps to the unlock panel, where the user can cancel back or
 * confirm. The mLock flag is set by lock() and cleared by unlock(), which dismisses the dialog
 * only while it is showing and its activity is not finishing. A delayed runnable on the decor view
 * returns to the default panel unless cancel or unlock removes it first. Key presses go first to
 * the scan driver singleton, and only keys it does not consume reach the dialog's own handling.
 */
package com.brivitro.pdaunity.component.support.scan.look;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.scan.look.view.LockButton;

public class LockScreenDialog extends Dialog {

    /**
     * Kept so unlock() can cast it to Activity and check whether the activity is finishing before
     * dismissing.
     */
    private Context context;
    private LayoutDefault mLayoutDefault;
    private LayoutUnlock mLayoutUnlock;

    public LockScreenDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lock_screen);

        // Makes the window fill the screen and strips the decor padding, so the lock layout covers
        // the display edge to edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        // Together with setCancelable(false), neither outside touches nor the back key can close
        // the dialog; in this code only unlock() dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Both panels come from the same content layout, and every transition shows one panel and
        // hides the other.
        mLayoutDefault = new LayoutDefault(findViewById(R.id.layout_default));
        mLayoutUnlock = new LayoutUnlock(findViewById(R.id.layout_unlock));
        mLayoutDefault.setCallback(new LayoutDefault.Callback() {
            @Override
            public void complete() {
                mLayoutDefault.hide();
                mLayoutUnlock.show();

                // Fall back to the default layout if nothing is chosen within 5 seconds
                getWindow().getDecorView().postDelayed(mTimeOut, 5000L);
            }
        });

        mLayoutUnlock.setCallback(new LayoutUnlock.Callback() {
            @Override
            public void cancel() {
                // Removes any pending timeout so it cannot later re-run on a panel the user has
                // already left.
                getWindow().getDecorView().removeCallbacks(mTimeOut);

                mLayoutDefault.show();
                mLayoutUnlock.hide();
            }

            @Override
            public void unlock() {
                // Drop the timeout before closing so it does not run while the window is closed.
                getWindow().getDecorView().removeCallbacks(mTimeOut);
                // Return to the default panel for the next lock, then clear the flag and dismiss.
                mLayoutDefault.show();
                mLayoutUnlock.hide();
                // The qualified call reaches the dialog's unlock(), not this callback's own
                // unlock(), which would call itself forever.
                LockScreenDialog.this.unlock();
            }
        });

        // Initial state on first show: the default panel is visible and the unlock panel is
        // hidden.
        mLayoutDefault.show();
        mLayoutUnlock.hide();
    }

    /**
     * True from lock() until unlock() clears it; it ignores repeat lock calls and stops unlock
     * from acting on a dialog that is not locked.
     */
    private boolean mLock;

    /**
     * Does nothing when not locked or not showing, so the flag stays set in those cases. Once past
     * those checks, the flag is cleared even if the context is null or the activity is finishing
     * and dismiss() is skipped.
     */
    public void unlock() {
        if (!mLock) return;
        if (!isShowing()) return;
        mLock = false;
        if(context != null) {
            Activity a = (Activity)context;
            if(a != null && !a.isFinishing()) {
                dismiss();
            }
        }
    }

    public boolean isLook() {
        return mLock;
    }

    /**
     * Sets the flag before show(), so a second call while locked returns early and show() runs
     * once per lock cycle; onCreate runs on the first show.
     */
    public void lock(String resourceId) {
        if (mLock) return;

        mLock = true;
        show();
    }

    /**
     * Does the same panel swap as cancel, but skips removing itself because it has already fired.
     */
    Runnable mTimeOut = new Runnable() {
        @Override
        public void run() {
            mLayoutDefault.show();
            mLayoutUnlock.hide();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true when the scan driver handles the key stops the dialog's default key
        // handling for that press.
        if(PDAScanDrive.getInstance().keyDown(keyCode, event)){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * hide() uses GONE rather than INVISIBLE, so the hidden panel takes no layout space.
     */
    private static class Layout {
        View mRoot;

        public Layout(View root) {
            mRoot = root;
        }

        protected <T extends View> T findViewById(int id) {
            return mRoot.<T>findViewById(id);
        }

        public void show() {
            mRoot.setVisibility(View.VISIBLE);
        }

        public void hide() {
            mRoot.setVisibility(View.GONE);
        }

        public View getRoot() {
            return mRoot;
        }
    }

    /**
     * Turns a completed hold on the LockButton into Callback.complete(); a completed hold before
     * setCallback is ignored.
     */
    private static class LayoutDefault extends Layout {
        private final LockButton mBtnLock;
        Callback mCallback;


        public LayoutDefault(View root) {
            super(root);

            mBtnLock = findViewById(R.id.btn_lock);
            mBtnLock.setUnlockCallback(new LockButton.OnUnlockCallback() {
                @Override
                public void unlock() {
                    if (mCallback != null) {
                        mCallback.complete();
                    }
                }
            });
        }

        public void setCallback(Callback callback) {
            mCallback = callback;
        }

        public interface Callback {
            void complete();
        }
    }

    /**
     * Forwards clicks on the cancel and unlock buttons to the callback; clicks are ignored while
     * no callback is set.
     */
    private static class LayoutUnlock extends Layout {
        private final View mBtnCancel;
        private final View mBtnUnlock;
        Callback mCallback;

        public interface Callback {
            void cancel();

            void unlock();
        }

        public LayoutUnlock(View root) {
            super(root);

            mBtnCancel = findViewById(R.id.btn_cancel);
            mBtnUnlock = findViewById(R.id.btn_unlock);

            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.cancel();
                    }
                }
            });

            mBtnUnlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.unlock();
                    }
                }
            });
        }

        @Override
        public void show() {
            super.show();
        }

        public void setCallback(Callback callback) {
            mCallback = callback;
        }
    }
}
