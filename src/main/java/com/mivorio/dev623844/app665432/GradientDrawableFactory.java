/*
 * Builds one rectangular PaintDrawable whose shader is a top-to-bottom LinearGradient with twelve
 * colour stops. It keeps the drawable in a static LruCache under a single fixed key, so later
 * calls reuse it instead of building a new one.
 */
package com.mivorio.dev623844.app665432;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

/**
 * Builds and caches a vertical gradient that fades from transparent to dark.
 */
public final class GradientDrawableFactory {

    private static final LruCache<Integer, Drawable> cache = new LruCache<>(10);

    public static Drawable createGradientDrawable() {
        int key = -1526726204;
        Drawable drawable = cache.get(key);
        if (drawable == null) {
            // Math.max(12, 2) yields 12 stops, and stop i sits at position i/11 along the
            // gradient.
            int max = Math.max(12, 2);
            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());

            int[] colors = new int[max];
            int r = Color.red(-452984832);
            int g = Color.green(-452984832);
            int b = Color.blue(-452984832);
            int alpha = Color.alpha(-452984832);

            for (int i = 0; i < max; i++) {
                float x = i * 1.0f / (max - 1);
                // Opacity follows x cubed, so alpha rises slowly at first. At stop 6, x is about
                // 0.545 and opacity about 0.162; the last stop keeps the base colour's full alpha.
                float opacity = (float) Math.pow(x, 3.0f);

                // The clamp keeps opacity within 0 to 1 before it scales the alpha channel.
                opacity = Math.max(0.0f, Math.min(1.0f, opacity));
                colors[i] = Color.argb((int) (alpha * opacity), r, g, b);
            }

            final float startX;
            final float startY;
            final float endX;
            final float endY;
            final int[] gradientColors;
            startX = 0.0f;
            startY = 0.0f;
            endX = 0.0f;
            endY = 1.0f;
            gradientColors = colors;
            paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // The factory is called with the drawable's size, so fractional coordinates
                    // are scaled by width and height, giving a line from (0,0) to (0,height). With
                    // null positions the stops are spaced evenly, and CLAMP extends the end
                    // colours beyond the line.
                    return new LinearGradient(width * startX, height * startY, width * endX, height * endY, gradientColors, null, Shader.TileMode.CLAMP);
                }
            });

            drawable = paintDrawable;
            // Every caller shares this one instance while it stays cached, so bounds or state set
            // by one user affect the others.
            cache.put(key, drawable);
        }

        return drawable;
    }
}
