/*
 * Shows a looping loading animation: one inflated image jumps up and back and swaps its drawable
 * on each jump, while a second image shrinks and grows in step. The constructor starts one
 * AnimatorSet at once, and the attach and detach callbacks restart and cancel that same set.
 */
package com.other.chinalao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.other.chinalao.R;

public class LoadingLayout extends LinearLayout {
	
	private ImageView mIvLoading1,mIvLoading2;
	private int mResId;
	private int mCount;
	private AnimatorSet animSet;
	
	public LoadingLayout(Context context) {
		this(context, null);
	}

	public LoadingLayout(final Context context,AttributeSet attrs) {
		super(context, attrs);
		
		// Inflated without a parent, so addView supplies the params that make it fill this layout.
		View view = inflate(context, R.layout.layout_load_img, null);
		addView(view,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIvLoading1 = view.findViewById(R.id.loading_iv_1);
		mIvLoading2 = view.findViewById(R.id.loading_iv_2);
		
		mResId = R.drawable.loading_yuan;
		mIvLoading1.setImageResource(mResId);
		
		start();
		
	}
	
	private void start(){
		// 500 ms each way with REVERSE gives one 1000 ms shrink-and-grow cycle, matching one jump.
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mIvLoading2, "scaleX",1f,0.5f);
		scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
		scaleXAnimator.setDuration(500);
		
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mIvLoading2, "scaleY",1f,0.5f);
		scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
		scaleYAnimator.setDuration(500);
		
		// Pixels: up 60 and back in 1000 ms; with no repeat mode it restarts, firing
		// onAnimationRepeat once per jump.
		ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(mIvLoading1, "translationY",0f,-60,0f);
		translationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		translationAnimator.setDuration(1000);
		translationAnimator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator arg0) {}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
				// switch the bouncing image between circle and triangle on each bounce
				if(mResId == R.drawable.loading_yuan && (mCount % 2 == 0)){
					mResId = R.drawable.loading_sanjiao;
					mCount = 0;
				}else{
					mResId = R.drawable.loading_yuan;
				}
				// A final copy, so the posted task applies this repeat's choice. Trace: yuan with
				// count 0 gives sanjiao and count 1; then yuan and count 2; then sanjiao again,
				// count reset to 1.
				final int resId = mResId;
				mIvLoading1.post(new Runnable() {
					
					@Override
					public void run() {
						mIvLoading1.setImageResource(resId);
					}
				});
				mCount++;
				
			}
			
			@Override
			public void onAnimationEnd(Animator arg0) {}
			
			@Override
			public void onAnimationCancel(Animator arg0) {}
		});
		
        animSet = new AnimatorSet();
        animSet.playTogether(scaleXAnimator, scaleYAnimator, translationAnimator);
        animSet.start();
        
    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// shown again after a dismiss: run the animation again
		if (!animSet.isStarted()) {
			animSet.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// the animators repeat forever and would keep this view and its context
		animSet.cancel();
		super.onDetachedFromWindow();
	}

}
