/*
 * Dialog fragment that shows a JPEG given as bytes and closes on a tap. newInstance puts the bytes
 * in the fragment arguments, so they are still there when the fragment is recreated. onCreateView
 * builds a plain ImageView from them.
 */
package com.milavan.station.checkin.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Shows the picture a check-in was recognised from (JPEG bytes) over the form; a tap closes it.
 */
public class InPackagePreviewFragment extends DialogFragment {
    public static final String TAG = "InPackagePreviewFragment";
    private static final String KEY_IMAGE = "image";

    public static InPackagePreviewFragment newInstance(byte[] jpeg) {
        InPackagePreviewFragment fragment = new InPackagePreviewFragment();
        Bundle args = new Bundle();
        args.putByteArray(KEY_IMAGE, jpeg);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setAdjustViewBounds(true);
        // Missing arguments or missing bytes leave the image empty. Bytes that fail to decode give
        // a null bitmap, so the view shows nothing.
        byte[] jpeg = getArguments() != null ? getArguments().getByteArray(KEY_IMAGE) : null;
        if (jpeg != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            imageView.setImageBitmap(bitmap);
        }
        // dismissAllowingStateLoss lets the tap close the dialog even after the activity's state
        // was saved, where plain dismiss would throw.
        imageView.setOnClickListener(v -> dismissAllowingStateLoss());
        return imageView;
    }
}
