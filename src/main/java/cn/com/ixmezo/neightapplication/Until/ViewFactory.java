/*
 * Builds an ImageView that crops its image to fill it and starts loading the URL into it through
 * the shared ImageLoader instance.
 */
package cn.com.ixmezo.neightapplication.Until;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图片：由ImageLoader按url加载的ImageView
 */
public class ViewFactory {

    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(url, imageView);
        return imageView;
    }
}
