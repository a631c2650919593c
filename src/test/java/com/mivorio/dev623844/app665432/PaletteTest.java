/*
 * Checks that photos become a Palette carrying the app's eight extra targets, and that a palette
 * survives Glide's cache form. One decoder reads both sources: a JPEG asset or an in-memory PNG,
 * and the bytes that PaletteResourceEncoder writes. The encoded form starts with a zero byte. A
 * zero-led stream that holds some other object is refused with an IOException. Two further tests
 * check the Glide module that the manifest registers, and PaletteTarget's size request and
 * callback handoff.
 */
package com.mivorio.dev623844.app665432;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics mode gives real bitmap compression, decoding and pixels, which palette
 * generation depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The decoder pairs a reader for the serialized cache form with Glide's stream bitmap decoder,
     * so image streams and cached palette streams go through the same call.
     */
    private final PaletteBitmapStreamDecoder decoder = new PaletteBitmapStreamDecoder(new PaletteSerializedDecoder(), new StreamBitmapDecoder(new BitmapPoolAdapter()));
    /**
     * assertEquals on lists compares order as well as contents. The palette must therefore report
     * exactly these eight targets, in this order.
     */
    private static final List<Target> EXTRA_TARGETS = Arrays.asList(PaletteTargets.EXTRA_TARGET_1, PaletteTargets.EXTRA_TARGET_2, PaletteTargets.EXTRA_TARGET_3, PaletteTargets.EXTRA_TARGET_4,
            PaletteTargets.EXTRA_TARGET_5, PaletteTargets.EXTRA_TARGET_6, PaletteTargets.EXTRA_TARGET_7, PaletteTargets.EXTRA_TARGET_8);

    private Palette decode(InputStream in) throws IOException {
        // The 100 by 100 size is passed through to the decoder. get() unwraps the resource so
        // tests see the Palette itself.
        return decoder.decode(in, 100, 100).get();
    }

    private Palette decodeAsset(String name) throws IOException {
        return decode(context.getAssets().open("Gallery102222/gallery_665432_623844_102222/" + name));
    }

    @Test
    public void glideFindsTheConfigurationInTheManifestAndItPrefersArgb8888() throws Exception {
        // ManifestParser builds the GlideModule instances listed in the manifest's meta-data.
        // Exactly one is expected.
        List<GlideModule> modules = new ManifestParser(context).parse();
        assertEquals(1, modules.size());
        GlideBuilder builder = new GlideBuilder(context);
        modules.get(0).applyOptions(context, builder);
        // The private decodeFormat field is read by reflection to see what the module's
        // applyOptions stored in the builder.
        Field format = GlideBuilder.class.getDeclaredField("decodeFormat");
        format.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.get(builder));
    }

    @Test
    public void anImageGivesSwatchesAndTheEightTargets() throws IOException {
        Palette palette = decodeAsset("photo_1.jpg");
        assertFalse(palette.getSwatches().isEmpty());
        // An exact list match also means none of Palette's own default targets remain in the list.
        assertEquals(EXTRA_TARGETS, palette.getTargets());
        // A swatch was chosen for at least one extra target on a real photo.
        assertNotNull(palette.getSwatchForTarget(PaletteTargets.EXTRA_TARGET_4));
    }

    @Test
    public void anImageTheDefaultFiltersEmptyIsGeneratedAgainWithoutThem() throws IOException {
        // The bitmap is all white. Palette's default filter discards near-white colours, so a
        // dominant swatch can exist only if generation ran again without filters.
        Bitmap white = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        white.compress(Bitmap.CompressFormat.PNG, 100, png);

        Palette palette = decode(new ByteArrayInputStream(png.toByteArray()));
        // Lightness is index 2 of the HSL array. Above 0.95 shows the dominant swatch really is
        // the white of the image.
        assertTrue(palette.getDominantSwatch().getHsl()[2] > 0.95f);
    }

    @Test
    public void theCacheFormReadsBackTheSameSwatchesAndSelections() throws IOException {
        Palette palette = decodeAsset("photo_4.jpg");
        ByteArrayOutputStream cache = new ByteArrayOutputStream();
        // encode must report success. The first byte of its output is the zero that marks the
        // cache form, not an image header.
        assertTrue(new PaletteResourceEncoder(new PaletteSerializedEncoder()).encode(new SimpleResource<>(palette), cache));
        assertEquals(0, cache.toByteArray()[0]);

        Palette read = decode(new ByteArrayInputStream(cache.toByteArray()));
        assertEquals(palette.getSwatches().size(), read.getSwatches().size());
        // Swatches are compared by index, so the cache must keep their order, their colours and
        // their populations.
        for (int i = 0; i < palette.getSwatches().size(); i++) {
            assertEquals(palette.getSwatches().get(i).getRgb(), read.getSwatches().get(i).getRgb());
            assertEquals(palette.getSwatches().get(i).getPopulation(), read.getSwatches().get(i).getPopulation());
        }
        assertEquals(EXTRA_TARGETS, read.getTargets());
        for (Target target : EXTRA_TARGETS) {
            // A fallback of 0 compares each target's chosen colour. A target with no selection on
            // both sides also passes.
            assertEquals(palette.getColorForTarget(target, 0), read.getColorForTarget(target, 0));
        }
    }

    @Test
    public void aMarkedStreamThatHoldsNoPaletteCannotBeRead() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The leading zero looks like the cache form, but the serialized object that follows is a
        // String, so the read must fail with this message.
        stream.write(0);
        new ObjectOutputStream(stream).writeObject("not a palette");
        try {
            decode(new ByteArrayInputStream(stream.toByteArray()));
            fail();
        } catch (IOException e) {
            assertEquals("Cannot read palette", e.getMessage());
        }
    }

    @Test
    public void theTargetAsksForTheOriginalSizeAndHandsOnThePalette() throws Exception {
        // One-element arrays let the lambdas below store results the test can read afterwards.
        final Palette[] loaded = new Palette[1];
        PaletteTarget target = new PaletteTarget(palette -> loaded[0] = palette);
        final int[] size = new int[2];
        // The public constructor asks Glide for SIZE_ORIGINAL in both dimensions.
        target.getSize((width, height) -> { size[0] = width; size[1] = height; });
        assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[0]);
        assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[1]);

        Palette palette = Palette.from(Arrays.asList(new Palette.Swatch(Color.RED, 1)));
        target.onResourceReady(palette, null);
        assertSame(palette, loaded[0]);
        // With the callback cleared, a second delivery must pass without throwing.
        target.callback = null;
        target.onResourceReady(palette, null);

        // The private constructor taking an int size is reached by reflection. A size of 0 is
        // neither positive nor SIZE_ORIGINAL, so Glide's size check throws from getSize before the
        // size callback can run.
        Constructor<PaletteTarget> sized = PaletteTarget.class.getDeclaredConstructor(PaletteCallback.class, int.class);
        sized.setAccessible(true);
        try {
            // Any exception from the constructor itself would arrive wrapped by reflection and not
            // be caught here. The caught exception therefore comes from getSize.
            sized.newInstance(null, 0).getSize((width, height) -> fail());
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().startsWith("Width and height must both be > 0 or Target#SIZE_ORIGINAL"));
        }
    }
}
