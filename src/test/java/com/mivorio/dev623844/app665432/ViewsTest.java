/*
 * Builds the app's custom views and helpers directly on a bare Activity, passing XML attribute
 * values through Robolectric's AttributeSetBuilder. Each test then measures, draws or advances the
 * main looper and checks the outcome. Timing-dependent behaviour, such as the sliding panel's
 * animation and the grid's column count, is driven with idle and idleFor.
 */
package com.mivorio.dev623844.app665432;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Native graphics mode lets the tests read real pixels from what drawables and icons draw.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * pairs alternates attribute ids and string values, so it must have an even length.
     */
    private AttributeSet attributes(Object... pairs) {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            builder.addAttribute((Integer)pairs[i], (String)pairs[i + 1]);
        }
        return builder.build();
    }

    private AspectRatioImageView measured(String adjust, int widthSpec, int heightSpec) {
        AspectRatioImageView view = new AspectRatioImageView(activity, attributes(R.attr.adjust, adjust));
        // A 600 by 400 drawable gives the 3:2 ratio the expected sizes below derive from.
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
        view.measure(widthSpec, heightSpec);
        return view;
    }

    @Test
    public void aspectRatioImageViewFollowsItsDrawableInEachModeAndCapsAtTheNamedAncestor() {
        // In width mode the exact width 300 gives a height of 300 × 400 / 600 = 200.
        AspectRatioImageView width = measured("width", MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, width.getMeasuredWidth());
        assertEquals(200, width.getMeasuredHeight());
        // In height mode the exact height 100 gives a width of 100 × 600 / 400 = 150.
        AspectRatioImageView height = measured("height", MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        assertEquals(150, height.getMeasuredWidth());
        // In both mode with 300 by 300 at most, the 3:2 image fits as 300 by 200.
        AspectRatioImageView both = measured("both", MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST));
        assertEquals(300, both.getMeasuredWidth());
        assertEquals(200, both.getMeasuredHeight());
        // In both mode an unbounded height acts like width mode: 300 wide gives 200 high.
        AspectRatioImageView scrolling = measured("both", MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(200, scrolling.getMeasuredHeight());

        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
        FrameLayout parent = new FrameLayout(activity);
        ancestor.addView(parent);
        // parentId points at the ancestor with id pager, 400 px in size, and widthRatio is 0.5.
        AspectRatioImageView capped = new AspectRatioImageView(activity, attributes(R.attr.adjust, "width", R.attr.parentId, "@id/pager", R.attr.widthRatio, "0.5"));
        capped.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
        parent.addView(capped);
        capped.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The expected 133 equals half the ancestor's 400 px, 200, times 400 / 600, truncated.
        assertEquals(133, capped.getMeasuredHeight());
    }

    @Test
    public void tintableImageViewTintsWithAColourOrAStatefulList() {
        TintableImageView plain = new TintableImageView(activity, attributes(R.attr.tint, "#FF0000"));
        // A plain colour becomes a PorterDuffColorFilter of exactly that colour.
        assertEquals(Color.RED, ((PorterDuffColorFilter)plain.getColorFilter()).getColor());

        ColorStateList list = activity.getResources().getColorStateList(R.color.abc_primary_text_material_dark, null);
        TintableImageView stateful = new TintableImageView(activity, attributes(R.attr.tint, "@color/abc_primary_text_material_dark"));
        // A colour state list is applied when the drawable state refreshes. Disabling the view
        // switches the filter to the colour for a state set without the enabled flag.
        stateful.refreshDrawableState();
        assertEquals(list.getDefaultColor(), ((PorterDuffColorFilter)stateful.getColorFilter()).getColor());
        stateful.setEnabled(false);
        assertEquals(list.getColorForState(new int[0], 0), ((PorterDuffColorFilter)stateful.getColorFilter()).getColor());
    }

    @Test
    public void slidingPanelShowsAtTheBottomAndHidesWithSlideAndFade() {
        RelativeLayout root = new RelativeLayout(activity);
        SlidingPanel panel = new SlidingPanel(activity, attributes(R.attr.duration, "120"));
        panel.setMinimumHeight(50);
        root.addView(panel);
        activity.setContentView(root);

        // Showing without animation makes the panel visible at once and aligns it to the parent's
        // bottom.
        panel.setPanelVisible(true, false);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams)panel.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        shadowOf(Looper.getMainLooper()).idle();

        // Hiding with animation runs an AnimationSet taking its 120 ms from the duration
        // attribute, with an alpha fade as its first part.
        panel.setPanelVisible(false, true);
        AnimationSet hide = (AnimationSet)panel.getAnimation();
        assertEquals(120, hide.getDuration());
        assertEquals(2, hide.getAnimations().size());
        assertTrue(hide.getAnimations().get(0) instanceof AlphaAnimation);
        // A second hide while the first runs keeps the same animation. The panel stays visible
        // until it ends.
        panel.setPanelVisible(false, true);
        assertSame(hide, panel.getAnimation());
        assertEquals(View.VISIBLE, panel.getVisibility());
        // After 500 ms, well past 120 ms, the panel is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, panel.getVisibility());

        panel.setPanelVisible(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A show right after a hide must win. The panel is still visible once the hide's time has
        // passed.
        panel.setPanelVisible(false, true);
        panel.setPanelVisible(true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void textureProbesDrawOnce() {
        FrameLayout parent = new FrameLayout(activity);
        MaxTextureSizeView view = new MaxTextureSizeView(activity, null);
        parent.addView(view);
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(activity, null);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        layout.draw(canvas);
        assertEquals(0, parent.getChildCount());
        assertTrue(layout.willNotDraw());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void adaptiveColumnsWaitForLayoutThenTakeTheCountNearestTheDisplayTarget() {
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutParams(new FrameLayout.LayoutParams(1600, 400));
        recycler.setLayoutManager(new ColumnGridLayoutManager(activity, 2));
        FrameLayout root = new FrameLayout(activity);
        root.addView(recycler);
        activity.setContentView(root);
        assertEquals(2, ((GridLayoutManager)recycler.getLayoutManager()).getSpanCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((GridLayoutManager)recycler.getLayoutManager()).getSpanCount());
        root.removeView(recycler);
        root.addView(recycler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((GridLayoutManager)recycler.getLayoutManager()).getSpanCount());

        Rect offsets = new Rect();
        // The spacing decoration gives each item 6 px on every side. The recycler's top padding is
        // expected to be 6 px as well.
        new GridSpacingDecoration(activity).getItemOffsets(offsets, new View(activity), recycler, new RecyclerView.State());
        assertEquals(new Rect(6, 6, 6, 6), offsets);
        assertEquals(6, recycler.getPaddingTop());
    }

    @Test
    public void theCaptionGradientIsOneCachedFadeFromClearToDark() {
        Drawable gradient = GradientDrawableFactory.createGradientDrawable();
        // Repeated calls return the same drawable instance.
        assertSame(gradient, GradientDrawableFactory.createGradientDrawable());
        Bitmap bitmap = Bitmap.createBitmap(4, 100, Bitmap.Config.ARGB_8888);
        gradient.setBounds(0, 0, 4, 100);
        gradient.draw(new Canvas(bitmap));
        // The top row is fully transparent and the bottom row is mostly opaque.
        assertEquals(0, Color.alpha(bitmap.getPixel(1, 0)));
        assertTrue(Color.alpha(bitmap.getPixel(1, 99)) > 200);
    }

    @Test
    public void menuIconTinterTintsAnIconAndLeavesAnItemWithoutOne() {
        MenuBuilder menu = new MenuBuilder(activity);
        Bitmap white = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        MenuItem item = menu.add("icon").setIcon(new BitmapDrawable(activity.getResources(), white));
        // A white icon tinted blue draws pure blue, so the tint replaces the icon's colour.
        MenuIconTinter.tint(item, Color.BLUE);
        Bitmap drawn = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        item.getIcon().setBounds(0, 0, 4, 4);
        item.getIcon().draw(new Canvas(drawn));
        assertEquals(Color.BLUE, drawn.getPixel(2, 2));

        MenuItem bare = menu.add("bare");
        // Tinting an item that has no icon must not give it one.
        MenuIconTinter.tint(bare, Color.BLUE);
        assertNull(bare.getIcon());
    }

    @Test
    public void visibilityAnimationListenerHidesItsViewAtTheEnd() {
        View view = new View(activity);
        activity.setContentView(view);
        Animation fade = new AlphaAnimation(1, 0);
        fade.setDuration(100);
        fade.setAnimationListener(new VisibilityAnimationListener(view));
        view.startAnimation(fade);
        // 300 ms covers the 100 ms fade, after which the listener has set the view to GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, view.getVisibility());
    }
}
