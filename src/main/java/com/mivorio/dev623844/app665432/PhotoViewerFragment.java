/*
 * Builds one viewer page from its arguments: it asks ImageLoader for the asset, with the photo
 * view's tag marking the path it waits for, and fills in the title and caption. Caption visibility
 * lives in one field, fed by the arguments, the saved state and setCaptionVisible. That field is
 * applied to the panel without animation when the view is made, and with the requested animation
 * afterwards. The loader passed to newInstance is kept only in memory, so a re-created page falls
 * back to the shared singleton.
 */
package com.mivorio.dev623844.app665432;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the viewer: the photo, with its title and caption in a sliding panel at the bottom.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String STATE_CAPTION_VISIBLE = "captionVisible";

    private ImageLoader imageLoader;
    private SlidingPanel captionPanel;
    private boolean captionVisible;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        // Stored under the saved-state key, so onCreate reads the arguments and the saved state
        // the same way.
        args.putBoolean(STATE_CAPTION_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Not in the bundle, so it is lost when the system re-creates the fragment; onCreate
        // covers that case.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created page keeps the state it had, not the one it was made with.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        // Visible when neither bundle holds the flag.
        captionVisible = state.getBoolean(STATE_CAPTION_VISIBLE, true);
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();

        String path = args.getString(ARG_PATH);
        PhotoView photo = (PhotoView)view.findViewById(R.id.photo);
        // The tag names the path the view waits for, as PhotoViewTarget checks.
        photo.setTag(path);
        // A long press on the photo opens the viewer's context menu.
        registerForContextMenu(photo);
        // On a miss this returns null and the target gets the drawable later, on the main thread.
        BitmapDrawable drawable = imageLoader.loadImage(path, new PhotoViewTarget(photo, path));
        // A cache hit is shown at once and the tag is cleared, so the view no longer counts as
        // waiting.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }

        ((TextView)view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView)view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));

        captionPanel = (SlidingPanel)view.findViewById(R.id.caption_panel);
        captionPanel.setBackgroundDrawable(GradientDrawableFactory.createGradientDrawable());
        captionPanel.setPanelVisible(captionVisible, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the panel dropped, setCaptionVisible on a page without a view only records the
        // flag, which the next onCreateView applies.
        captionPanel = null;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        // Recorded even without a view, so a later view and onSaveInstanceState both see it.
        captionVisible = visible;
        if (captionPanel != null) {
            captionPanel.setPanelVisible(visible, animate);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_CAPTION_VISIBLE, captionVisible);
    }
}
