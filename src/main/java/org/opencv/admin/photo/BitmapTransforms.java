package org.opencv.admin.photo;

import android.graphics.Bitmap;

/**
 * Transform types the scenes and layouts hand to BitmapTransform and PhotoComposer.
 */
public class BitmapTransforms {

    /**
     * A transform written as apply; it is also a BitmapTransform.Transformer, so the decoders
     * take it directly.
     */
    public interface BitmapTransform extends org.opencv.admin.photo.BitmapTransform.Transformer {
        /**
         * The outer BitmapTransform is named in full because this nested type shares its simple
         * name.
         */
        Bitmap apply(Bitmap bitmap);

        @Override
        default Bitmap transform(Bitmap source) {
            return apply(source);
        }
    }
}
