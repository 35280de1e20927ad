/*
 * A LinearLayout that grows to 115% around its centre when touched and shrinks back when the touch
 * ends or is cancelled, each over 200 ms. It keeps the click listener itself and calls it on touch
 * up instead of using the view's standard click handling.
 */
package huawei.mossel.winenote.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

/**
 * 自定义颜色选择栏
 *  
 */
public class MyColorLayout extends LinearLayout{

	/**
	 * Set through the overridden setOnClickListener; while null, touches only animate.
	 */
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
		//创建放大动画
		final Animation scaleAnimation = new ScaleAnimation(1.0f, 1.15f, 1.0f,
				1.15f, ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
		//创建缩小动画
		final Animation endAnimation=new ScaleAnimation(1.15f, 1.0f, 1.15f,
				1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
		//设置动画持续时间
		scaleAnimation.setDuration(200);
		// Fill-after holds the enlarged size until the shrink animation replaces it.
		scaleAnimation.setFillAfter(true);
		endAnimation.setDuration(200);
		endAnimation.setFillAfter(true);
		switch (event.getAction()) {
		//按下屏幕开启放大动画
		case MotionEvent.ACTION_DOWN:
			this.startAnimation(scaleAnimation);
			break;
		//抬起屏幕响应点击事件，开启恢复动画
		case MotionEvent.ACTION_UP:
			this.startAnimation(endAnimation);
			if (listener != null) {
				// Runs on every touch up, wherever the finger is lifted.
				listener.onClick(MyColorLayout.this);
			}
			break;
		//取消事件开启恢复动画
		case MotionEvent.ACTION_CANCEL:
			this.startAnimation(endAnimation);
			break;
		default:
			break;
		}
		// Claiming every event keeps the later up and cancel events coming to this view.
		return true;
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// super is not called, so the view's own click listener stays unset and only onTouchEvent
		// fires this one.
		listener = l;
	}

}
