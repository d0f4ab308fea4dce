/*
 * Adds an ImageView as its child during init and, when the metadata view model holds a watermark
 * image, has Glide load that image's URL into it.
 */
package com.alletec.doris.custom.ui.view.components.common.watermark;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.media3.ui.AspectRatioFrameLayout;

import com.alletec.doris.custom.ui.entity.watermark.WatermarkImage;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;
import com.bumptech.glide.Glide;

/**
 * Shows the content's watermark image, if the metadata has one when the view is built.
 */
public class DorisWatermarkImageView extends BaseView {

    public DorisWatermarkImageView(ViewGroup rootView, AspectRatioFrameLayout contentView, @NonNull DorisViewModel viewModel) {
        super(rootView, viewModel);
    }

    @Override
    public void init() {
        ImageView imageView = new ImageView(getContext());
        // Added even when there is no watermark, so the view then holds an empty ImageView.
        addView(imageView);
        WatermarkImage watermarkImage = viewModel.metadataViewModel.watermarkImage;
        if (watermarkImage != null) {
            // Glide loads asynchronously and scopes the request to the activity or fragment
            // hosting imageView.
            Glide.with(imageView).load(watermarkImage.getUrl()).into(imageView);
        }
    }
}
