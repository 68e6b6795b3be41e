/*
 * A radio button that can tint itself from the Material theme. The constructor reads a button tint
 * and a flag from styled attributes. When the flag is set and no tint exists, attaching to a
 * window applies a tint built from the theme's activated, surface and on-surface colors. That tint
 * is built once and cached.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.t_2;

import c6.s_2;

import com.karumi.dexter.R;

import d8.w1_2;

import g6.c_2;

import n6.a_2;

public class MaterialRadioButton extends t_2 {
  private static final int DEF_STYLE_RES =
          zenriMex.MilaLor.LocalZest.R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
  /**
   * Row order must match the indices of the colors array filled in getMaterialThemeColorsTintList:
   * enabled checked, enabled unchecked, disabled checked, disabled unchecked.
   */
  public static final int[][] STATE_COLORS =
          new int[][] {
                  new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
                  new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
                  new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
                  new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
          };
  @Nullable public ColorStateList materialTintList;
  public boolean useMaterialThemeColors;

  public MaterialRadioButton(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(a_2.a(context, attrs, R.attr.radioButtonStyle, DEF_STYLE_RES), attrs, R.attr.radioButtonStyle);

    // The attributes are resolved against the view's own context, which is what super received
    // from a_2.a, rather than against the argument.
    context = getContext();
    TypedArray attributes =
    		s_2.d(
            context,
            attrs,
                w1_2.K,
            R.attr.radioButtonStyle,
            DEF_STYLE_RES);
    // index 0: button tint
    if (attributes.hasValue(0)) {
      setButtonTintList(
              c_2.a(
              context,
                      attributes,
              0));
    }
    // index 1: whether to use the material theme colors
    useMaterialThemeColors = attributes.getBoolean(1, false);
    // Recycling must come after both attribute reads; the TypedArray may not be used afterwards.
    attributes.recycle();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A tint set explicitly, from the attribute or through code, is kept; theme colors only fill
    // in when no tint list exists.
    if (useMaterialThemeColors && getButtonTintList() == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    // Passing false clears the button tint to null instead of restoring any tint set earlier.
    setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

  @NonNull
  private ColorStateList getMaterialThemeColorsTintList() {
    // Built once and cached, so theme colors read here are not refreshed if the theme changes
    // later.
    if (materialTintList == null) {
      int colorControlActivated = d8.t_2.r(this, R.attr.colorControlActivated);
      int colorOnSurface = d8.t_2.r(this, zenriMex.MilaLor.LocalZest.R.attr.colorOnSurface);
      int colorSurface = d8.t_2.r(this, zenriMex.MilaLor.LocalZest.R.attr.colorSurface);

      int[] colors = new int[STATE_COLORS.length];
      // Each entry pairs colorSurface with a second color and a fraction: 1 with the activated
      // color for enabled checked, and on-surface at 0.54 for enabled unchecked and at 0.38 for
      // both disabled states.
      colors[0] = d8.t_2.t(colorSurface, colorControlActivated, 1f);
      colors[1] = d8.t_2.t(colorSurface, colorOnSurface, 0.54f);
      colors[2] = d8.t_2.t(colorSurface, colorOnSurface, 0.38f);
      colors[3] = d8.t_2.t(colorSurface, colorOnSurface, 0.38f);

      materialTintList = new ColorStateList(STATE_COLORS, colors);
    }

    return materialTintList;
  }
}
