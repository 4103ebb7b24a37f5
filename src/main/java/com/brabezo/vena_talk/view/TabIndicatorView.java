/*
 * Draws a colored indicator bar under the selected child of this LinearLayout, and a border across
 * the full bottom edge. Callers write selectedPosition and positionOffset, the fraction of the way
 * toward the next tab. On each pass onDraw reads them, then slides and color-blends the bar
 * between the selected tab and its neighbour by that offset. Colors come from customTabColorizer
 * when it is set, otherwise from the single-color default.
 */
package com.brabezo.vena_talk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab strip that draws an underline below the selected tab and a border along the bottom edge.
 */
public final class TabIndicatorView extends LinearLayout {
    public int selectedPosition;
    /**
     * Read as a fraction toward the next tab; 0 leaves the bar exactly under selectedPosition, and
     * larger values move it.
     */
    public float positionOffset;

    /**
     * Must be a SimpleTabColorizer when set, since onDraw casts to that class.
     */
    public TabIndicatorView.TabColorizer customTabColorizer;
    public final TabIndicatorView.SimpleTabColorizer defaultTabColorizer;

    public final int bottomBorderThickness;
    public final Paint bottomBorderPaint;

    public final int selectedIndicatorThickness;
    public final Paint selectedIndicatorPaint;

    public TabIndicatorView(final Context context) {
        super(context, null);
        // ViewGroups skip onDraw by default; without this the indicator and border would never be
        // painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int themeForegroundColor = outValue.data;

        // The border color is the theme foreground at alpha 38 of 255, so it is mostly
        // transparent.
        final int defaultBottomBorderColor = Color.argb(38, Color.red(themeForegroundColor),
                Color.green(themeForegroundColor), Color.blue(themeForegroundColor));

        defaultTabColorizer = new TabIndicatorView.SimpleTabColorizer();
        // There is only one color, so every tab gets the same bar and the blend step in onDraw
        // never runs with this default.
        defaultTabColorizer.indicatorColors = new int[]{-13388315};

        // Zero dp times density is 0, so the bottom border rectangle has no height.
        bottomBorderThickness = (int) (0.0f * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBottomBorderColor);

        // 3 dp is converted to pixels and truncated; at density 2.75 that gives 8 px.
        selectedIndicatorThickness = (int) (density * 3.0f);
        selectedIndicatorPaint = new Paint();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final TabIndicatorView.TabColorizer tabColorizer = customTabColorizer != null
                ? customTabColorizer
                : defaultTabColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            // selectedPosition must lie within the child range, because getChildAt returns null
            // otherwise and the next line fails.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int[] colors = ((SimpleTabColorizer) tabColorizer).indicatorColors;
            // Colors repeat by position: with 3 colors, tab 4 uses colors[1].
            int color = colors[selectedPosition % colors.length];

            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int[] nextColors = ((SimpleTabColorizer) tabColorizer).indicatorColors;
                final int nextColor = nextColors[(selectedPosition + 1) % nextColors.length];
                if (color != nextColor) {
                    // Blend the current and next indicator colors by the scroll offset
                    final float inverseRatio = 1f - positionOffset;
                    // Example: offset 0.25 blending from red 200 to red 100 gives 200*0.75 +
                    // 100*0.25 = 175.
                    final float r = (Color.red(color) * inverseRatio) + (Color.red(nextColor) * positionOffset);
                    final float g = (Color.green(color) * inverseRatio) + (Color.green(nextColor) * positionOffset);
                    final float b = (Color.blue(color) * inverseRatio) + (Color.blue(nextColor) * positionOffset);
                    color = Color.rgb((int) r, (int) g, (int) b);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Edges move linearly: with left 0, next left 200 and offset 0.25, left becomes
                // 50; the right edge follows the same rule.
                left = (int) (positionOffset * nextTitle.getLeft()
                        + (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight()
                        + (1.0f - positionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);

            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, selectedIndicatorPaint);
        }

        // Border along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    /**
     * Colors used for the selected tab indicator, applied cyclically by tab position.
     */
    public static final class SimpleTabColorizer implements TabIndicatorView.TabColorizer {
        public int[] indicatorColors;
    }

    /**
     * Supplies the indicator colours; SimpleTabColorizer is the one the view reads.
     */
    public interface TabColorizer {
    }
}
