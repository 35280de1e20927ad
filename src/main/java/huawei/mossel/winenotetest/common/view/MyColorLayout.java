/*
 * A LinearLayout that grows to 115% around its center on touch down, shrinks back on up or cancel,
 * and fires its click listener on up.
 */
package huawei.mossel.winenotetest.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

/**
 * 点击缩放动画
 */
public class MyColorLayout extends LinearLayout {

	private View.OnClickListener listener;

	public MyColorLayout(Context context) {
		super(context);
	}
	
	public MyColorLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyColorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float fromX = 1.0f;
		float toX = 1.15f;
		float fromY = 1.0f;
		float toY = 1.15f;

		final Animation scaleAnimation = new ScaleAnimation(fromX,toX,fromY,toY,
				Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);// 缩放动画
		final Animation endAnimation = new ScaleAnimation(toX, fromX, toY, fromY,
				Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);// 缩放动画
		
		scaleAnimation.setDuration(200);
		scaleAnimation.setFillAfter(true);
		endAnimation.setDuration(200);
		endAnimation.setFillAfter(true);
		// Both animations run for 200ms and keep their end state, so the view stays enlarged until
		// up or cancel.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			startAnimation(scaleAnimation);
		} break;

		case MotionEvent.ACTION_CANCEL:{
			startAnimation(endAnimation);
		} break;
		// The click fires on any up, without checking whether the finger is still inside the view.
		case MotionEvent.ACTION_UP: {
			startAnimation(endAnimation);
			if (listener != null) {
				listener.onClick(this);
			}
		} break;
		}
		// Consuming every event makes the later moves and the up arrive here, and the base touch
		// handling never runs.
		return true; 
	} 
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		this.listener = l;
	}
}
