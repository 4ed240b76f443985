/*
 * Builds one photo page from its arguments Bundle. newInstance stores the asset path, title,
 * caption and caption flag, and onCreateView reads them back. The image comes at once from the
 * shared ImageLoader cache, or else an ImageLoadTask fills it in later, matched through the view's
 * tag. Each change to the caption flag is written back to the arguments, so a recreated page shows
 * the same state.
 */
package com.mivorio.dev740214.app1001656;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, fitted to the page, with its title and caption in a
 * panel that can be shown or hidden.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader imageLoader;
    private View captionPanel;

    /**
     * imageLoader is set on the field, not in the Bundle, so it is lost on recreation.
     * onCreateView then falls back to the shared instance.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        if (imageLoader == null) {
            // Restored by the platform after recreation
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        String assetPath = args.getString(ASSET_PATH);
        // The tag is set before loading so that the task can check the view still wants this path.
        // The tag is cleared when the cached image is shown at once, so a finished task cannot
        // replace that image.
        photo.setTag(assetPath);
        BitmapDrawable img = imageLoader.loadDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (img != null) {
            photo.setImageDrawable(img);
            photo.setTag(null);
        }
        // A long press on the photo opens the host's context menu.
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // The start state is applied without a fade.
        setCaptionVisible(args.getBoolean(CAPTIONS_VISIBLE), false);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is true.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Kept in the arguments, so a page restored after recreation keeps it
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        // Before onCreateView has run there is no panel yet; the flag is already stored for
        // onCreateView to pick up.
        if (captionPanel == null) {
            return;
        }
        final View panel = captionPanel;
        // Cancelling first stops any running fade-out, whose end action would otherwise hide a
        // panel that was just made visible.
        panel.animate().cancel();
        if (!animate) {
            // Alpha is reset to 1 because an interrupted fade may have left it partway.
            panel.setAlpha(1f);
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (visible) {
            panel.setAlpha(0f);
            panel.setVisibility(View.VISIBLE);
            panel.animate().alpha(1f);
        } else {
            // GONE is set only once the fade-out completes, so the panel stays laid out while it
            // fades.
            panel.animate().alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    panel.setVisibility(View.GONE);
                }
            });
        }
    }
}
