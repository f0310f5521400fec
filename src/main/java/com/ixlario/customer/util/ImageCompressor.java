/*
 * Shrinks a photo for upload in three passes. decodeSampled reads only the image bounds to pick a
 * sample size and decodes a smaller bitmap. compressToLimit then re-encodes it as JPEG at falling
 * quality until it fits about 200KB. Finally saveFile writes the result as a quality-70 JPEG,
 * named after the given file name, in the picture directory. Each step recycles the bitmap it no
 * longer needs, so a bitmap handed down must not be used afterward.
 */
package com.ixlario.customer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    private String sourcePath;
    private String fileName;

    /**
     * construct image compressor;<br/>
     * 
     * @param path
     *            the full path of the image;<br/>
     * @param saveFileName
     *            the new file name without suffix;<br/>
     */
    public ImageCompressor(String path, String saveFileName) {
        this.sourcePath = path;
        this.fileName = saveFileName;
    }

    /**
     * compress the bm as JPEG until it is at most 200KB, or quality 0 is reached;<br/>
     * 
     * @param bm
     *            the bitmap;<br/>
     * @return the compressed bitmap;<br/>
     */
    private Bitmap compressToLimit(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Size is counted in whole kilobytes by integer division, so 205,823 bytes counts as 200
        // and stops the loop. Quality steps through 100, 90 and on down to 0; after 0 is tried it
        // becomes -10, and the loop ends even if the image is still larger.
        while (baos.toByteArray().length / 1024 > 200 && quality >= 0) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap compressed = BitmapFactory.decodeStream(isBm, null, null);
        // The input bitmap is recycled here, which is why decodeSampled checks isRecycled before
        // recycling it again.
        if (!bm.isRecycled()) {
            bm.recycle();
        }
        return compressed;
    }

    /**
     * compress the bitmap to limited size:<br/>
     * String path:the path of image file;<br/>
     * 
     * @return
     */
    private Bitmap decodeSampled(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true; // 设为true,不占用内存空间
        Bitmap bm = BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false; // 设置成false,再去decodeFile()

        // 按长边缩小:横图及方图长边上限480,竖图长边上限800
        int inSampleSize = 1;
        // Example: 1920x1080 is landscape, and 1920/480 requests sample size 4, about 480x270.
        // 1080x2400 is portrait, and 2400/800 requests 3, about 360x800. Images within the limits
        // keep size 1.
        if (opts.outWidth >= opts.outHeight && opts.outWidth > 480.0F) {
            inSampleSize = (int) (opts.outWidth / 480.0F);
        } else if (opts.outWidth < opts.outHeight
                && opts.outHeight > 800.0F) {
            inSampleSize = (int) (opts.outHeight / 800.0F);
        }

        // 采样率至少为1
        inSampleSize = (inSampleSize > 0) ? inSampleSize : 1;
        opts.inSampleSize = inSampleSize;

        // 缩小
        Bitmap resizeBmp = BitmapFactory.decodeFile(path, opts);

        // 回收
        if ((bm != null) && !bm.isRecycled()) {
            bm.recycle();
        }
        Bitmap newBm = compressToLimit(resizeBmp);
        // 回收
        if ((resizeBmp != null) && !resizeBmp.isRecycled()) {
            resizeBmp.recycle();
        }
        return newBm;
    }

    /**
     * save the compressed bitmap to the picture directory;<br/>
     * 
     * @param bitmap
     *            the image to save;<br/>
     * @param fileName
     *            the file name without suffix and directory;<br/>
     * @return the saved file, or null if nothing was saved;<br/>
     * @throws IOException
     */
    public static File saveFile(Bitmap bitmap, String fileName) throws IOException {
        File file = null;
        // A null bitmap or name, or external storage that isn't mounted, returns null without
        // writing anything.
        if (null != bitmap && null != fileName) {
            String sdCardState = Environment.getExternalStorageState();
            if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
                File dir = new File(StoragePaths.pictureDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                    dir.createNewFile();
                }
                // The name always gets .jpg, and an existing file is overwritten because the
                // stream is opened without append.
                file = new File(StoragePaths.pictureDir + "/" + fileName + ".jpg");
                file.createNewFile();
                BufferedOutputStream os = new BufferedOutputStream(
                        new FileOutputStream(StoragePaths.pictureDir + "/" + fileName
                                + ".jpg"));
                // This write re-encodes at quality 70, so the saved file's size differs from the
                // size reached in compressToLimit.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
                os.flush();
                os.close();
            }
        }
        return file;
    }

    /**
     * compress the original image;<br/>
     * 
     * @return the compressed file;<br/>
     */
    public File compress() {
        // Returns null when saving is skipped or fails; an IOException is only printed.
        Bitmap bm = decodeSampled(sourcePath);
        File file = null;
        try {
            file = saveFile(bm, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 回收
        if ((bm != null) && !bm.isRecycled()) {
            bm.recycle();
        }
        return file;
    }

}
