/*
 * Holds a width:height ratio reduced to lowest terms. of() keeps one instance per reduced pair in
 * a two-level cache, so parse, inverse and parcel reading all hand back the shared instance.
 * Ratios sort by their float value, and matches() reduces a CameraSize the same way before
 * comparing.
 */
package org.opencv.admin.camera;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;

public class AspectRatio implements Parcelable, Comparable{

    /**
     * The outer key is the reduced width and the inner key the reduced height. Entries are never
     * removed, so the cache grows by one per distinct ratio requested.
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> RATIO_CACHE = new SparseArrayCompat<>(16);

    private final int width;

    private final int height;

    /**
     * Reduces by the greatest common divisor before the lookup, so 1920x1080 (gcd 120) and
     * 1280x720 (gcd 80) both resolve to the same 16:9 instance.
     */
    public static AspectRatio of(int width, int height){
        int gcd = gcd(width, height);
        width /= gcd;
        height /= gcd;

        SparseArrayCompat<AspectRatio> arrayWidth =  RATIO_CACHE.get(width);
        AspectRatio ratio;
        if(arrayWidth == null){
            ratio = new AspectRatio(width, height);
            arrayWidth = new SparseArrayCompat<>();
            arrayWidth.put(height, ratio);
            RATIO_CACHE.put(width, arrayWidth);
        }else{
            ratio = arrayWidth.get(height);
            if(ratio == null){
                ratio = new AspectRatio(width, height);
                arrayWidth.put(height, ratio);
            }
        }
        return ratio;
    }

    /**
     * Splits at the first colon, so "4:3" gives of(4, 3). Text with no colon, or with a
     * non-numeric side, becomes an IllegalArgumentException that keeps the parse failure as its
     * cause.
     */
    public static AspectRatio parse(String s){
        int position = s.indexOf(':');
        if(position == -1){
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }
        try{
            int width = Integer.parseInt(s.substring(0, position));
            int height = Integer.parseInt(s.substring(position + 1));
            return AspectRatio.of(width, height);
        }catch (NumberFormatException e){
            throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
        }
    }

    private AspectRatio(int width, int height){
        this.width = width;
        this.height = height;
    }

    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }

    /**
     * Succeeds only when the size reduces to exactly this pair, so 1280x720 matches 16:9 but
     * 1280x721 does not.
     */
    public boolean matches(CameraSize size){
        int gcd = gcd(size.getWidth(), size.getHeight());
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        return width == x && height == y;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }else if(this == obj){
            return true;
        }else if(obj instanceof AspectRatio){
            AspectRatio ratio = (AspectRatio) obj;
            return width == ratio.width && height == ratio.height;
        }
        return false;
    }

    @Override
    public String toString() {
        return width + ":" + height;
    }

    public float toFloat(){
        return (float) width / height;
    }

    @Override
    public int hashCode() {
        // Swaps the two 16-bit halves of width before the XOR with height, so 16:9 and 9:16 hash
        // differently.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    /**
     * Equal ratios give 0; otherwise the sign of the float difference decides, so 4:3 (1.333)
     * ranks below 16:9 (1.777).
     */
    public int compareRatio(@NonNull final AspectRatio o) {
        if (equals(o)) {
            return 0;
        }
        return toFloat() - o.toFloat() > 0 ? 1 : -1;
    }

    public AspectRatio inverse() {
        return of(height, width);
    }

    /**
     * Euclid's algorithm: gcd(1920, 1080) steps through (1080, 840), (840, 240), (240, 120) and
     * (120, 0), then returns 120.
     */
    private static int gcd(int x, int y){
        while(y != 0){
            int z = x % y;
            x = y;
            y = z;
        }
        return x;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        AspectRatio ratio = (AspectRatio) another;
        return compareRatio(ratio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Width is written before height, and CREATOR reads them back in that order because Java
     * evaluates the two readInt() arguments left to right; it rebuilds through of() so the cached
     * instance is reused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(width);
        parcel.writeInt(height);
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel source) {
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };
}
