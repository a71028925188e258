package com.drasarex.cartoonphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import project.android.imageprocessing.output.BitmapOutput;

/**
 * Receives frames from a BitmapOutput and shows them in a zoomable view; also tracks a rotation
 * target the way a rotating icon does.
 */
public class ImageViewTarget extends ImageViewTouch implements BitmapOutput.BitmapOutputCallback
{
    private static final String TAG = "RotateImageView";
    private static final int ANIMATION_SPEED = 540;  // 360 plus 50%

    private int mCurrentDegree = 0;
    private int mStartDegree = 0;
    private int mTargetDegree = 0;

    private boolean mClockwise = false;

    private long mAnimationStartTime = 0;
    private long mAnimationEndTime = 0;
	Activity activity;
	
    public ImageViewTarget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The cast requires the view to be inflated inside an Activity, because frames are posted
        // to its UI thread.
        activity=(Activity)context;
    }
    
    @Override
    public void bitmapCreated(final Bitmap bitmap) {
       
		// bitmapCreated can arrive off the UI thread, so all view changes are posted to the
		// activity's UI thread.
		activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				setImageBitmap(bitmap);
				setDisplayType(DisplayType.FIT_TO_SCREEN);
				ImageViewTarget.this.setAdjustViewBounds(true);
		        ImageViewTarget.this.setScaleType(ImageView.ScaleType.FIT_CENTER);
		     }
			});
		}

    public void setDegree(int degrees)
    {
        // Normalizes to 0..359; Java's % keeps the sign, so -90 % 360 is -90 and adding 360 gives
        // 270.
        if (degrees >= 0) {
            degrees = degrees % 360;
        } else {
            degrees = degrees % 360 + 360;
        }

        // A repeated request for the current target does nothing, so the bitmap is not rotated
        // twice.
        if (degrees != mTargetDegree) {
            mTargetDegree = degrees;

            // Animate the rotation
            mStartDegree = mCurrentDegree;
            mAnimationStartTime = AnimationUtils.currentAnimationTimeMillis();

            // The shortest way to the target.
            int diff = mTargetDegree - mCurrentDegree;
            if (diff < 0) diff += 360;
            // Picks the shorter way round: from 0 to 270 the diff is 270, which becomes -90.
            if (diff > 180) diff -= 360;

            mClockwise = (diff >= 0);

            // The time to rotate the remaining degrees.
            int duration = (Math.abs(diff) * 1000 / ANIMATION_SPEED);
            mAnimationEndTime = mAnimationStartTime + duration;
            // The bitmap shown is now turned to the target, so the next diff is measured from it.
            mCurrentDegree = mTargetDegree;

            // Assumes the drawable is a FastBitmapDrawable; any other drawable type throws
            // ClassCastException here.
            Bitmap old=((FastBitmapDrawable)getDrawable()).getBitmap();
            
            // create new matrix object                 
            Matrix matrix = new Matrix();
          
            /* rotate the Bitmap
            we need to subtract to always point upwards */        
            matrix.postRotate( -diff); 
           // Each call creates a new bitmap from the one already shown, turned by the difference
           // from the current degree.
           Bitmap rotated= Bitmap.createBitmap(old, 0, 0, old.getWidth(), old.getHeight(), matrix, true);
           setImageBitmap(rotated);
        }
    }

    public void setDegreeInstant(int degrees)
    {
        if (degrees >= 0) {
            degrees = degrees % 360;
        } else {
            degrees = degrees % 360 + 360;
        }

        // Same normalization and shortest-path rule as setDegree, and the shown bitmap is turned
        // the same way, with no animation time.
        if (degrees != mTargetDegree) {
            mTargetDegree = degrees;

            mStartDegree = mCurrentDegree;
            mAnimationStartTime = AnimationUtils.currentAnimationTimeMillis();

            // The shortest way to the target.
            int diff = mTargetDegree - mCurrentDegree;
            if (diff < 0) diff += 360;
            if (diff > 180) diff -= 360;

            mClockwise = (diff >= 0);

            // No animation: the rotation ends immediately.
            mAnimationEndTime = mAnimationStartTime ;
            mCurrentDegree = mTargetDegree;
            Bitmap old=((FastBitmapDrawable)getDrawable()).getBitmap();
            Matrix matrix = new Matrix();
            matrix.postRotate( -diff);
            setImageBitmap(Bitmap.createBitmap(old, 0, 0, old.getWidth(), old.getHeight(), matrix, true));
            invalidate();
        }
    }
   
}
