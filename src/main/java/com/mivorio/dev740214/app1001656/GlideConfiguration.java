package com.mivorio.dev740214.app1001656;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // Prefers ARGB_8888 decoding: 4 bytes per pixel, keeping alpha and full color depth.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }
}
