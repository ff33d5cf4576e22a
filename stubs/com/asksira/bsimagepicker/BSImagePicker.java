/*
 * Stand-in, written for this project, for BSImagePicker of the BSImagePicker library, which
 * can't be had here. A headless DialogFragment: once shown it opens the system picker
 * (ACTION_GET_CONTENT for image/*, EXTRA_ALLOW_MULTIPLE when multi-select is on), keeps at
 * most the maximum count of the chosen images, and hands their content Uris, with this
 * fragment's tag, to the parent fragment or activity that implements
 * OnMultiImageSelectedListener. The system picker draws its own thumbnails and bars, so the
 * ImageLoaderDelegate is never called and the colour settings of the Builder have no effect.
 */
package com.asksira.bsimagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BSImagePicker extends DialogFragment {

    public interface OnMultiImageSelectedListener {
        void onMultiImageSelected(List<Uri> uriList, String tag);
    }

    public interface ImageLoaderDelegate {
        void loadImage(File imageFile, ImageView ivImage);
    }

    private static final String ARG_MULTI = "multiSelect";
    private static final String ARG_MIN = "minCount";
    private static final String ARG_MAX = "maxCount";
    private static final String ARG_OVER_MESSAGE = "overSelectionMessage";
    private static final String STATE_STARTED = "pickerStarted";
    private static final int REQUEST_PICK = 0x4b1;

    private boolean started;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(false);
        started = savedInstanceState != null && savedInstanceState.getBoolean(STATE_STARTED);
        if (!started) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, requireArguments().getBoolean(ARG_MULTI));
            try {
                startActivityForResult(intent, REQUEST_PICK);
                started = true;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(requireContext(), "No app can pick images", Toast.LENGTH_SHORT).show();
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_STARTED, started);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Bundle args = requireArguments();
        List<Uri> uris = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        int max = args.getBoolean(ARG_MULTI) ? args.getInt(ARG_MAX) : 1;
        if (uris.size() > max) {
            uris = new ArrayList<>(uris.subList(0, max));
            if (args.getBoolean(ARG_OVER_MESSAGE)) {
                Toast.makeText(requireContext(), "Only the first " + max + " images are used",
                        Toast.LENGTH_SHORT).show();
            }
        }
        int min = args.getBoolean(ARG_MULTI) ? args.getInt(ARG_MIN) : 1;
        if (!uris.isEmpty() && uris.size() < min) {
            Toast.makeText(requireContext(), "Select at least " + min + " images",
                    Toast.LENGTH_SHORT).show();
        } else if (!uris.isEmpty()) {
            Object host = getParentFragment() instanceof OnMultiImageSelectedListener
                    ? getParentFragment() : getActivity();
            if (host instanceof OnMultiImageSelectedListener) {
                ((OnMultiImageSelectedListener) host).onMultiImageSelected(uris, getTag());
            }
        }
        dismissAllowingStateLoss();
    }

    public static class Builder {

        private boolean multiSelect;
        private int minCount = 1;
        private int maxCount = Integer.MAX_VALUE;
        private boolean overSelectionMessage = true;

        /**
         * The FileProvider authority is for taking photos with the camera, which this
         * stand-in does not offer; it is accepted and not used.
         */
        public Builder(String fileProviderAuthority) {
        }

        public Builder isMultiSelect() {
            multiSelect = true;
            return this;
        }

        public Builder setMinimumMultiSelectCount(int count) {
            minCount = count;
            return this;
        }

        public Builder setMaximumMultiSelectCount(int count) {
            maxCount = count;
            return this;
        }

        /** No effect: the system picker draws its own selection bar. */
        public Builder setMultiSelectBarBgColor(int colorRes) {
            return this;
        }

        /** No effect: the system picker draws its own selection bar. */
        public Builder setMultiSelectTextColor(int colorRes) {
            return this;
        }

        /** No effect: the system picker draws its own selection bar. */
        public Builder setMultiSelectDoneTextColor(int colorRes) {
            return this;
        }

        /** No effect: the system picker draws its own selection bar. */
        public Builder setOverSelectTextColor(int colorRes) {
            return this;
        }

        /** Drops images beyond the maximum silently instead of saying so in a toast. */
        public Builder disableOverSelectionMessage() {
            overSelectionMessage = false;
            return this;
        }

        public BSImagePicker build() {
            Bundle args = new Bundle();
            args.putBoolean(ARG_MULTI, multiSelect);
            args.putInt(ARG_MIN, minCount);
            args.putInt(ARG_MAX, maxCount);
            args.putBoolean(ARG_OVER_MESSAGE, overSelectionMessage);
            BSImagePicker picker = new BSImagePicker();
            picker.setArguments(args);
            return picker;
        }
    }
}
