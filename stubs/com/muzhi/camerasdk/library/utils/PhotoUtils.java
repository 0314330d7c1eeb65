// Stand-in for CameraSDK's PhotoUtils (com.muzhi.camerasdk is not served): decodes a picture file.
package com.muzhi.camerasdk.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class PhotoUtils {

    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
