/*
 * Checks that GlideConfiguration.applyOptions sets the GlideBuilder's decode format to
 * PREFER_ARGB_8888. Because the builder offers no getter for it, the test reads its private
 * decodeFormat field by reflection.
 */
package com.mivorio.dev740214.app1001656;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {

    @Test
    public void setsTheBuilderToArgb8888() throws Exception {
        GlideBuilder builder = new GlideBuilder(RuntimeEnvironment.getApplication());
        new GlideConfiguration().applyOptions(RuntimeEnvironment.getApplication(), builder);
        // getDeclaredField throws NoSuchFieldException if GlideBuilder has no field of this name,
        // so the test would then fail before its assertion.
        Field decodeFormat = GlideBuilder.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(builder));
    }
}
