/*
 * A drawable that draws a play triangle or two pause bars depending on progress, and can animate
 * progress between 0 and 1 through an ObjectAnimator on the PROGRESS property. setToggled moves
 * the flag and progress together. The animated path changes only progress here and hands the end
 * of the animation to a ToggleListener.
 */
package com.veltenia.hisnulmuslim.prefs;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The play button's icon: a play triangle at progress 0 that turns into pause bars at progress 1.
 * toggled is true while the play icon shows.
 */
public class AnimatedToggle extends Drawable {
    private static final FloatProperty PROGRESS = new FloatProperty(Float.class, "progress");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    /**
     * Starts true with progress 0, so a new icon shows play.
     */
    boolean toggled = true;

    public AnimatedToggle() {
        paint.setColor(Color.WHITE);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
        setProgress(toggled ? 0 : 1);
    }

    public void showPlayIcon(boolean animate) {
        // Does nothing while toggled is already true.
        if (!toggled) {
            animateTo(0, animate);
        }
    }

    public void showPauseIcon(boolean animate) {
        if (toggled) {
            animateTo(1, animate);
        }
    }

    // The other version's names: the play icon shows; animate to pause.
    public boolean isPlayIcon() {
        return toggled;
    }

    public void showPauseIcon() {
        showPauseIcon(true);
    }

    private void animateTo(float target, boolean animate) {
        if (!animate) {
            // Without animation the icon jumps: target 0 sets toggled true and progress 0, and
            // target 1 sets toggled false and progress 1.
            setToggled(target == 0);
            return;
        }
        // Starts from the current progress, so a reversal mid-animation, say at 0.4, runs from 0.4
        // rather than from an end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, PROGRESS, progress, target);
        animator.setDuration(200);
        animator.addListener(new ToggleListener(this));
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The icon fills a centred square half the shorter side long. Bounds of 48 by 40 at the
        // origin give size 20 and a square from x 14 to 34 and y 10 to 30.
        float size = Math.min(b.width(), b.height()) / 2f;
        float left = b.exactCenterX() - size / 2, top = b.exactCenterY() - size / 2;
        // There is no in-between shape: the icon switches at progress 0.5, partway through the
        // animation.
        if (progress < 0.5f) {
            Path triangle = new Path();
            triangle.moveTo(left, top);
            triangle.lineTo(left + size, top + size / 2);
            triangle.lineTo(left, top + size);
            triangle.close();
            canvas.drawPath(triangle, paint);
        } else {
            // Each bar is a third of size wide, with a gap a third wide between them.
            canvas.drawRect(left, top, left + size / 3, top + size, paint);
            canvas.drawRect(left + 2 * size / 3, top, left + size, top + size, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Anti-aliased shapes leave partly transparent pixels, so the drawable reports
        // TRANSLUCENT.
        return PixelFormat.TRANSLUCENT;
    }
}
