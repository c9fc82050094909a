/*
 * A collapsible panel. A header row shows a bill code and type, and clicking it slides a container
 * of rows open or shut while an arrow turns. setData fills the header and appends the rows built
 * by an ExpandBuilder. toogle picks a direction from whether the container is GONE, rotates the
 * arrow, then animates the container's height between 0 and its measured height. The container's
 * visibility is the only open or closed state, and both the arrow and the height animation read
 * it.
 */
package com.brivitro.pdaunity.module.query.search.detail.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.pdaunity.module.query.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

public class ExpandView extends FrameLayout {

    private LinearLayout ll_header;
    private LinearLayout ll_scanInfo;
    private ImageView arrow;
    private TextView txt_bill;
    private TextView txt_type;

    public ExpandView(Context context) {
        super(context);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated and the child views found here; the other methods read the fields
        // this fills.
        init(context);
    }

    public ExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_expand_view, this);
        ll_scanInfo = (LinearLayout) findViewById(R.id.ll_scan_info);
        ll_header = (LinearLayout) findViewById(R.id.ll_header);
        arrow = (ImageView) findViewById(R.id.ig_expand);
        txt_bill = (TextView) findViewById(R.id.tv_bill);
        txt_type = (TextView) findViewById(R.id.tv_type);
        ll_header.setOnClickListener(new OnClickListener() {
            // Built once per listener and reused for every click.
            private final JoinPoint.StaticPart clickPart = makeClickPart();

            private JoinPoint.StaticPart makeClickPart() {
                Factory factory = new Factory("ExpandView.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.brivitro.pdaunity.module.query.search.detail.widget.ExpandView$1",
                                "android.view.View", "v", "", "void"), 59);
            }

            @Override
            public void onClick(View v) {
                // 上报点击给点击采集切面
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                ViewClickAOP.aspectOf().onViewClick(point);
                toogle();
            }
        });
    }

    /**
     * startAnimation must run before openAnim: it reads the container's visibility to pick the
     * arrow's direction, and openAnim sets it VISIBLE at once. While closing, the container stays
     * VISIBLE until the shrink ends, so a click during the shrink starts another close from the
     * current height.
     */
    public void toogle() {
        if (ll_scanInfo.getVisibility() == View.GONE) {
            startAnimation();
            openAnim(ll_scanInfo);
        } else {
            startAnimation();
            closeAnimate(ll_scanInfo);
        }
    }

    /**
     * 设置数据
     *
     * @param builder
     */
    public void setData(ExpandBuilder builder) {
        // Without a header nothing changes, not even visibility. Rows are appended to those
        // already in the container, so a second call adds to them.
        if (builder.isEmpty()) {
            return;
        }

        setVisibility(View.VISIBLE);

        txt_bill.setText(builder.getHeader().getCode());
        txt_type.setText(builder.getHeader().getType());

        List<View> listView = builder.build(getContext());
        for (View v : listView) {
            ll_scanInfo.addView(v);
        }
    }

    /**
     * 开个箭头旋转的动画
     */
    private void startAnimation() {
        RotateAnimation openAnimation;
        // An open panel turns the arrow back from 180 to 0 degrees and a closed one turns it from
        // 0 to 180, around its center. fillAfter keeps the end angle after the 30 ms run.
        if (ll_scanInfo.getVisibility() == View.VISIBLE) {
            openAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            openAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        openAnimation.setDuration(30);
        openAnimation.setInterpolator(new LinearInterpolator());
        openAnimation.setRepeatMode(Animation.REVERSE);
        openAnimation.setFillAfter(true);
        //启动
        arrow.startAnimation(openAnimation);
    }


    /**
     * 开一个拉下的动画，view从隐藏到显示状态
     *
     * @param view
     */
    private void openAnim(final View view) {
        // The container is made visible before it is measured, so it takes part in layout at once
        // while its height grows frame by frame from 0.
        view.setVisibility(View.VISIBLE);
        activeMeasure();
        // activeMeasure uses an unspecified height spec, so this is the content height even after
        // a previous close left layoutParams.height at 0.
        final int measuredHeight = view.getMeasuredHeight();
        ValueAnimator valueAnimator = createDropAnimator(view, 0, measuredHeight);
        valueAnimator.start();
    }

    /**
     * 关闭一个view的高度逐渐收缩的动画
     *
     * @param view
     */
    private void closeAnimate(final View view) {
        // The shrink starts from the current on-screen height. The container is set to GONE only
        // once the height reaches 0, and GONE is what the next toogle checks.
        final int origHeight = view.getHeight();
        ValueAnimator valueAnimator = createDropAnimator(view, origHeight, 0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();
    }

    /**
     * 相对于openAnim，多了end和start的值传入，可用于高度逐渐增加也可是高度逐渐减少的动画
     *
     * @param view
     * @param start
     * @param end
     * @return
     */
    private ValueAnimator createDropAnimator(final View view, int start, int end) {
        // The animator keeps ValueAnimator's default duration. Each frame writes the value into
        // the view's layout params and reapplies them, so the parent lays out again; opening to
        // 240 px passes through rising heights from 0 up to 240.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return valueAnimator;
    }

    /**
     * 通过主动测量，获取到view原始的高度，测量出来的
     */
    private void activeMeasure() {
        //原始的，没有压缩过的size传入
        View parent = (View) ll_scanInfo.getParent();
        // Example: a 720 px parent with 16 px padding on each side and a container with 8 px side
        // margins gives 720 - 32 - 16 = 672 px.
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = ll_scanInfo.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            width -= ((ViewGroup.MarginLayoutParams) lp).leftMargin
                    + ((ViewGroup.MarginLayoutParams) lp).rightMargin;
        }
        // Width is fixed to the space the panel gets in its parent, so text wraps and weights
        // resolve as they will on screen. Before the parent is laid out it stays unconstrained.
        int widthMeasureSpec = width > 0
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ll_scanInfo.measure(widthMeasureSpec, heightMeasureSpec);
    }
}
