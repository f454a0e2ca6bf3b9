/*
 * Draws a foreground drawable over the children of a vertical or horizontal linear layout. The
 * constructor reads the gravity, the drawable and the padding flag from styled attributes.
 * onLayout and onSizeChanged only mark the foreground bounds as stale. draw then recomputes them
 * lazily, after super.draw has painted the children, so the foreground always ends up on top.
 * State, hotspot and jump-to-state events are forwarded to the drawable, and verifyDrawable
 * accepts it, so its own invalidations redraw this view.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

public class c extends LinearLayoutCompat {
  // bounds the foreground is laid out in
  private final Rect selfBounds = new Rect();
  // bounds actually given to the foreground drawable
  private final Rect overlayBounds = new Rect();

  // foreground drawable
  private Drawable foreground;

  // foreground gravity
  private int foregroundGravity = Gravity.FILL;

  // whether the foreground ignores the padding
  protected boolean foregroundInsidePadding = true;

  // set when the foreground bounds must be recomputed
  boolean foregroundBoundsChanged = false;

  public c(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public c(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, defStyle, 0);
    // Falls back to the current field value, Gravity.FILL, when the attribute is absent.
    foregroundGravity = attributes.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, foregroundGravity);

    final Drawable drawable = attributes.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
    if (drawable != null) {
      // Routed through setForeground so the callback, state and draw flag are set up the same way
      // as a runtime call.
      setForeground(drawable);
    }
    this.foregroundInsidePadding = attributes.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
    // Recycling returns the TypedArray to its pool, so it must not be read after this point.
    attributes.recycle();
  }

  @Override
  public void draw(Canvas canvas) {
    // Drawing after super.draw places the foreground over the background and the children.
    super.draw(canvas);

    if (foreground != null) {
      if (foregroundBoundsChanged) {
        foregroundBoundsChanged = false;

        // Size is taken from the view's own edges, so the rectangle is in local coordinates
        // starting at 0,0.
        final int w = getRight() - getLeft();
        final int h = getBottom() - getTop();

        if (foregroundInsidePadding) {
          selfBounds.set(0, 0, w, h);
        } else {
          // Example: w=100, h=50 and padding 8 on every side give a container of (8,8,92,42).
          selfBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        }

        // Places a box of the drawable's intrinsic size inside selfBounds according to the
        // gravity; with FILL it takes the whole container.
        Gravity.apply(foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(),
            selfBounds, overlayBounds);
        foreground.setBounds(overlayBounds);
      }

      foreground.draw(canvas);
    }
  }

  /**
   * {@inheritDoc}
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public void drawableHotspotChanged(float x, float y) {
    super.drawableHotspotChanged(x, y);

    if (foreground != null) {
      foreground.setHotspot(x, y);
    }
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    // Only stateful drawables are updated, so plain drawables skip the state copy.
    if (foreground != null && foreground.isStateful()) {
      foreground.setState(getDrawableState());
    }
  }

  /**
   * Returns the drawable used as the foreground of this layout. The foreground drawable, if non-null, is always drawn on top of the children.
   * 返回用作此布局前景的可绘制。 如果前景可绘制的非空，则始终在子项的顶部绘制。
   * @return A Drawable or null if no foreground was set.
   */
  @Override
  public Drawable getForeground() {
    return foreground;
  }

  /**
   * Describes how the foreground is positioned.
   * 描述前景的位置 foregroundGravity属性的值。
   * @return foreground gravity. 前景 重力/地心引力。
   */
  @Override
  public int getForegroundGravity() {
    return foregroundGravity;
  }

  @Override
  public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();
    if (foreground != null) {
      foreground.jumpToCurrentState();
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // OR keeps a pending recompute from an earlier pass even when this layout reports no change.
    foregroundBoundsChanged |= changed;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    foregroundBoundsChanged = true;
  }

  /**
   * 当要在此视图上用作前景的Drawable作为参数 传递。
   * @param drawable 可绘制为此视图的前景。
   */
  @Override
  public void setForeground(Drawable drawable) {
    if (foreground != drawable) {
      if (foreground != null) {
        // Detaching the old drawable's callback and cancelling its scheduled frames stops it from
        // invalidating this view after replacement.
        foreground.setCallback(null);
        unscheduleDrawable(foreground);
      }

      foreground = drawable;

      if (drawable != null) {
        setWillNotDraw(false);
        drawable.setCallback(this);
        if (drawable.isStateful()) {
          // Syncs the new drawable with the current pressed and focused state instead of waiting
          // for the next state change.
          drawable.setState(getDrawableState());
        }
        if (foregroundGravity == Gravity.FILL) {
          Rect padding = new Rect();
          drawable.getPadding(padding);
        }
      } else {
        setWillNotDraw(true);
      }
      // Layout plus invalidate gets the new drawable drawn; bounds are recomputed only after a
      // layout or size change sets the dirty flag.
      requestLayout();
      invalidate();
    }
  }

  /**
   *
   * 描述应如何定位前景。
   * @param foregroundGravity 重力。
   */
  @Override
  public void setForegroundGravity(int foregroundGravity) {
    if (this.foregroundGravity != foregroundGravity) {
      // Fills in missing axes: CENTER_HORIZONTAL alone has no vertical bits, so TOP is added and
      // the stored value becomes CENTER_HORIZONTAL|TOP.
      if ((foregroundGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
        foregroundGravity |= Gravity.START;
      }

      if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
        foregroundGravity |= Gravity.TOP;
      }

      this.foregroundGravity = foregroundGravity;

      if (this.foregroundGravity == Gravity.FILL && foreground != null) {
        Rect padding = new Rect();
        foreground.getPadding(padding);
      }

      requestLayout();
    }
  }

  @Override
  protected boolean verifyDrawable(Drawable who) {
    // Accepting the foreground lets its invalidateDrawable and scheduling calls through to this
    // view.
    return super.verifyDrawable(who) || (who == foreground);
  }
}
