/*
 * Draws its image rotated and turns it toward a target angle at a fixed speed. setDegree records
 * the start angle, target angle, direction and end time. onDraw then works out the current angle
 * from the elapsed time and keeps requesting redraws until the end time, when it snaps to the
 * target. setDegreeInstant jumps straight to an angle with no animation.
 */
package com.drasarex.cartoonphotoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * An ImageView whose drawing turns to a given degree (drawn at -degree, so an icon stays upright
 * when the device turns by that degree), animated the shortest way round.
 */
public class RotateImageView extends ImageView {
    private static final int ANIMATION_SPEED = 540; // degrees per second

    private int mCurrentDegree = 0;
    private int mStartDegree = 0;
    private int mTargetDegree = 0;
    private boolean mClockwise = false;
    private long mAnimationStartTime = 0;
    private long mAnimationEndTime = 0;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Java's % keeps the sign, so a negative input gets 360 added to its remainder: -90 gives 270.
     */
    private static int normalize(int degrees) {
        return degrees >= 0 ? degrees % 360 : degrees % 360 + 360;
    }

    public void setDegree(int degrees) {
        degrees = normalize(degrees);
        if (degrees == mTargetDegree) return;
        mTargetDegree = degrees;
        // Starting from the angle currently shown means a new target set mid-turn continues from
        // where the image is.
        mStartDegree = mCurrentDegree;
        mAnimationStartTime = AnimationUtils.currentAnimationTimeMillis();
        // Picks the shortest turn: from 350 to 10, diff is -340 + 360 = 20, clockwise; from 10 to
        // 350, diff is 340 - 360 = -20, counterclockwise.
        int diff = mTargetDegree - mCurrentDegree;
        if (diff < 0) diff += 360;
        if (diff > 180) diff -= 360;
        mClockwise = diff >= 0;
        // Duration comes from the speed: a 90 degree turn lasts 90 * 1000 / 540 = 166 ms.
        mAnimationEndTime = mAnimationStartTime + Math.abs(diff) * 1000 / ANIMATION_SPEED;
        invalidate();
    }

    public void setDegreeInstant(int degrees) {
        mCurrentDegree = mStartDegree = mTargetDegree = normalize(degrees);
        mAnimationEndTime = AnimationUtils.currentAnimationTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurrentDegree != mTargetDegree) {
            long time = AnimationUtils.currentAnimationTimeMillis();
            if (time < mAnimationEndTime) {
                // The angle moved so far grows with elapsed time: after 100 ms it is 54 degrees.
                int delta = (int) (time - mAnimationStartTime) * ANIMATION_SPEED / 1000;
                mCurrentDegree = normalize(mStartDegree + (mClockwise ? delta : -delta));
                // Asks for another frame so the animation keeps running; once the end time passes,
                // the else branch stops it.
                invalidate();
            } else {
                mCurrentDegree = mTargetDegree;
            }
        }
        int save = canvas.save();
        // Rotates about the view's centre; save/restoreToCount undoes the rotation for anything
        // drawn after this view.
        canvas.rotate(-mCurrentDegree, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
