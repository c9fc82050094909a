/*
 * A compact, draggable assistant badge whose background switches to a red variant while a test
 * target exists. Touch handling tells a drag from a tap using the inherited touch slop. A move
 * past the slop moves the root so the finger keeps its grab point. A release close to the press
 * point switches to the other layout.
 */
package com.brivitro.pdaunity.component.support.assistant.layout;

import android.view.MotionEvent;
import android.widget.TextView;

import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.assistant.AssistantFloatLayout;

public class MiniLayout extends Layout {

    private final TextView mTxtMsg;

    /**
     * Touch point inside the view at ACTION_DOWN, subtracted from raw coordinates while dragging
     * so the badge does not jump under the finger.
     */
    private int mMotionX;
    private int mMotionY;

    /**
     * Raw screen point at ACTION_DOWN, compared on release to decide whether the gesture was a
     * tap.
     */
    private int mLastX;
    private int mLastY;

    public MiniLayout(AssistantFloatLayout rootLayout) {
        super(rootLayout);
        mTxtMsg = getView().findViewById(R.id.msg);
    }

    @Override
    int getContentView() {
        return R.layout.layout_assistant_mini;
    }

    @Override
    public void refresh() {
        super.refresh();
        if (getTestTarget() == null) {
            mTxtMsg.setBackgroundResource(R.drawable.assistant_mini_box);
        } else {
            mTxtMsg.setBackgroundResource(R.drawable.assistant_mini_box_red);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMotionX = (int) ev.getX();
                mMotionY = (int) ev.getY();
                mLastX = (int) ev.getRawX();
                mLastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                int motionX = x - mMotionX;
                int motionY = y - mMotionY;
                // Example: down at local (10,8) with slop 8, then a move to local (25,8) gives
                // motionX 15 > 8. With the raw point (300,500), the new position is (290,492).
                if (Math.abs(motionX) > mTouchSlop || Math.abs(motionY) > mTouchSlop) {
                    x = (int) ev.getRawX();
                    y = (int) ev.getRawY();
                    setPosition(x - mMotionX, y - mMotionY);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                x = (int) ev.getRawX();
                y = (int) ev.getRawY();
                motionX = x - mLastX;
                motionY = y - mLastY;
                // A tap needs raw movement strictly under the slop on both axes, so a badge that
                // was dragged does not also switch.
                if (Math.abs(motionX) < mTouchSlop && Math.abs(motionY) < mTouchSlop) {
                    switchLayout();
                    return false;
                }
                break;
        }
        // Returned for ACTION_DOWN, moves within the slop and releases after a drag. The drag and
        // tap branches above return false instead.
        return true;
    }
}
