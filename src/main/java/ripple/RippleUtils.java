/*
 * Helpers for ripple colors and drawables. RippleBackground.create builds an oval RippleDrawable
 * tinted with the theme's colorControlHighlight. resolveColor picks a list's color for a state set
 * and doubles its alpha on Lollipop and above. validateRippleColor replaces null with transparent
 * and, on API 22 to 27, logs a warning for a transparent default. isEnabledInteractive tests a
 * state set for enabled plus an interactive state. The methods share no state beyond the constant
 * state arrays, and only STATE_ENABLED_PRESSED is read here.
 */
package ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import com.brabezo.vena_talk.R;

import com.google.android.material.resources.MaterialAttributes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.ColorUtils;

/** Utils class for ripple. */
public final class RippleUtils {
  public static final String TAG = RippleUtils.class.getSimpleName();

  public static final boolean SUPPORTS_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

  public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
  public static final int[] STATE_HOVERED_FOCUSED =
      new int[] {android.R.attr.state_hovered, android.R.attr.state_focused};
  public static final int[] STATE_FOCUSED = new int[] {android.R.attr.state_focused};
  public static final int[] STATE_HOVERED = new int[] {android.R.attr.state_hovered};
  public static final int[] STATE_SELECTED_PRESSED =
      new int[] {android.R.attr.state_selected, android.R.attr.state_pressed};
  public static final int[] STATE_SELECTED_HOVERED_FOCUSED =
      new int[] {
          android.R.attr.state_selected, android.R.attr.state_hovered, android.R.attr.state_focused
      };
  public static final int[] STATE_SELECTED_FOCUSED =
      new int[] {android.R.attr.state_selected, android.R.attr.state_focused};
  public static final int[] STATE_SELECTED_HOVERED =
      new int[] {android.R.attr.state_selected, android.R.attr.state_hovered};
  public static final int[] STATE_SELECTED = new int[] {android.R.attr.state_selected};
  /**
   * Read by validateRippleColor to get the enabled-and-pressed color.
   */
  public static final int[] STATE_ENABLED_PRESSED =
      new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};

  /** Creates oval ripple drawables tinted with the theme's highlight color. */
  public static final class RippleBackground {

    /**
     * The mask is an oval inset by inset pixels on each side, so the ripple is clipped to that
     * smaller oval; the mask's color only serves to make it opaque.
     */
    private static Drawable createRippleDrawable(Context context, int inset) {
      GradientDrawable baseMask = new GradientDrawable();
      baseMask.setColor(Color.WHITE);
      baseMask.setShape(GradientDrawable.OVAL);
      InsetDrawable mask =
          new InsetDrawable(baseMask, inset, inset, inset, inset);

      // Get ripple color from theme attributes
      ColorStateList sList = ColorStateList.valueOf(Color.TRANSPARENT);
      // colorControlHighlight may resolve to a color resource or to a raw color in data. If it
      // does not resolve, or either path gives null, transparent is used.
      TypedValue value = MaterialAttributes.resolve(context, R.attr.colorControlHighlight);
      ColorStateList rippleColor;
      if (value != null) {
        if (value.resourceId != 0) {
          rippleColor = AppCompatResources.getColorStateList(context, value.resourceId);
        } else {
          rippleColor = ColorStateList.valueOf(value.data);
        }
      } else {
        rippleColor = null;
      }

      if (rippleColor == null) rippleColor = sList;

      // With no content drawable, only the ripple inside the mask is drawn.
      return new RippleDrawable(rippleColor, null, mask);
    }

    public static Drawable create(Context context, int inset) {
      return createRippleDrawable(context, inset);
    }
  }

  /**
   * Resolves the color for the given state set and, on Lollipop and above, doubles its alpha
   * (capped at 255).
   */
  public static int resolveColor(
      ColorStateList color,
      int[] stateSet) {
    // A null list gives 0, which is fully transparent, and the alpha step leaves it at 0.
    int resolvedColor = color != null ? color.getColorForState(stateSet, color.getDefaultColor()) : 0;

    // Example: alpha 96 doubles to 192, while alpha 144 would give 288 and is capped at 255.
    if (SUPPORTS_LOLLIPOP) {
      return ColorUtils.setAlphaComponent(
              resolvedColor, Math.min(2 * Color.alpha(resolvedColor), 255));
    }

    return resolvedColor;
  }

  /** Returns the given ripple color, or a transparent one when it is null. */
  public static ColorStateList validateRippleColor(ColorStateList rippleColor) {
    if (rippleColor != null) {
      // On API 22 to 27, warn about a transparent default color
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
          && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        int defaultColor = rippleColor.getDefaultColor();
        int enabledPressedTransparent =
            rippleColor.getColorForState(STATE_ENABLED_PRESSED, Color.TRANSPARENT);
        // Warns only when the default color is fully transparent but the enabled-pressed color is
        // not; the same list is returned either way.
        if (Color.alpha(defaultColor) == 0 /* fully transparent */
            && Color.alpha(enabledPressedTransparent) != 0 /* enabled pressed state has alpha */) {
          Log.w(
              TAG,
              "Use a non-transparent color for the default color as it will be used"
                  + " to finish ripple animations.");
        }
      }
      return rippleColor;
    } else {
      // Null becomes a new transparent list, so the result is never null.
      return ColorStateList.valueOf(Color.TRANSPARENT);
    }
  }

  /**
   * Returns true only when states contains state_enabled and at least one of focused, pressed or
   * hovered, in any order; states must not be null. Example: enabled plus pressed gives true,
   * while pressed alone or an empty array gives false.
   */
  public static boolean isEnabledInteractive(int[] states) {
    boolean stateEnabledSet = false;
    boolean stateInteractiveSet = false;

    int state = 0;
    while (state < states.length){
      if (states[state] == android.R.attr.state_enabled) stateEnabledSet = true;
      else if (states[state] == android.R.attr.state_focused || 
               states[state] == android.R.attr.state_pressed || 
               states[state] == android.R.attr.state_hovered) stateInteractiveSet = true; 
      state++;
    }

    return (stateEnabledSet && stateInteractiveSet);
  }
}
