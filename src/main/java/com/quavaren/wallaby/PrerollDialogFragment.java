package com.quavaren.wallaby;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.android.volley.toolbox.NetworkImageView;
import com.quavaren.volley.VolleyProvider;
import com.sagacom.theriver981.R;

/**
 * The splash ad: an image on the whole screen, with a line of link text where the ad has one, and
 * a close button.
 */
public class PrerollDialogFragment extends DialogFragment {

    /**
     * Closing without a click gives onPrerollDialogClosed; a click gives onImageClicked and
     * suppresses the close call.
     */
    public interface PrerollDialogListener {
        void onImageClicked();

        void onPrerollDialogClosed();
    }

    /**
     * The listener is not kept in the arguments, so after the fragment is re-created it stays null
     * until set again.
     */
    public PrerollDialogListener _listener;
    public boolean _imageClicked;

    public static PrerollDialogFragment newInstance(String imageLink, String webLinkText) {
        final Bundle args = new Bundle(2);
        args.putString("imageLink", imageLink);
        args.putString("webLinkText", webLinkText);
        final PrerollDialogFragment fragment = new PrerollDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setPrerollDialogListener(PrerollDialogListener listener) {
        _listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen black theme with no title, so the ad covers the whole screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout layout = new FrameLayout(inflater.getContext());
        final NetworkImageView image = new NetworkImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The application must implement VolleyProvider, or this cast throws ClassCastException.
        image.setImageUrl(requireArguments().getString("imageLink"), ((VolleyProvider) requireActivity().getApplication()).getImageLoader());
        image.setOnClickListener(v -> onImageClick());
        layout.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final String webLinkText = requireArguments().getString("webLinkText");
        // A null or empty link text adds no text line; the image alone remains clickable.
        if (!TextUtils.isEmpty(webLinkText)) {
            final TextView text = new TextView(inflater.getContext());
            text.setText(webLinkText);
            text.setTextColor(Color.WHITE);
            // Clicking the link text counts the same as clicking the image.
            text.setOnClickListener(v -> onImageClick());
            layout.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        final ImageView close = new ImageView(inflater.getContext());
        close.setImageResource(R.drawable.ic_close);
        close.setContentDescription(getString(R.string.menu_close));
        // Closing does not set _imageClicked, so onDismiss reports it as a close.
        close.setOnClickListener(v -> dismiss());
        layout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return layout;
    }

    public void onImageClick() {
        // Set before dismissing, so onDismiss does not also report a close.
        _imageClicked = true;
        if (_listener != null) {
            _listener.onImageClicked();
        }
        // State loss is allowed so that a click arriving after the state was saved does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!_imageClicked && _listener != null) {
            _listener.onPrerollDialogClosed();
        }
    }
}
