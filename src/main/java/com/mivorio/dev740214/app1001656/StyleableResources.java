package com.mivorio.dev740214.app1001656;

/**
 * Attribute arrays of the app's custom views, in the order their constructors read them.
 */
public final class StyleableResources {

    private StyleableResources() {
    }

    public static final class AspectRatioStyleables {

        /** 0 resize flags, 1 parent height ratio, 2 parent view id, 3 parent width ratio. */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private AspectRatioStyleables() {
        }
    }
}
