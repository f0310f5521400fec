package com.ixlario.customer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ImageCompressorTest {

    @Before
    public void setUp() {
        // Robolectric keeps StoragePaths' statics from test to test: use the folder that this
        // test's app gets on a first start without an SD card
        StoragePaths.pictureDir = RuntimeEnvironment.getApplication().getCacheDir() + "/homeapp/picture";
    }

    /** A camera-sized JPEG of black and white noise, which compresses badly. */
    private static File photo(int width, int height) throws IOException {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        Random random = new Random(width);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextBoolean() ? 0xff000000 : 0xffffffff;
        }
        bm.setPixels(pixels, 0, width, 0, 0, width, height);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + width + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    private static String size(File jpeg) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpeg.getPath(), opts);
        return opts.outWidth + "x" + opts.outHeight;
    }

    @Test
    public void compressesAPhotoIntoThePictureFolder() throws IOException {
        File photo = photo(1000, 600);
        assertTrue(photo.length() > 1024 * 1024);
        // no SD card: nothing is saved
        assertNull(new ImageCompressor(photo.getPath(), "avatar").compress());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File saved = new ImageCompressor(photo.getPath(), "avatar").compress();
        assertEquals(new File(StoragePaths.pictureDir, "avatar.jpg"), saved);
        // a landscape photo comes down to a long side of about 480, and under 200 KB
        assertEquals("500x300", size(saved));
        assertTrue(saved.length() <= 200 * 1024);
        // a square one too
        assertEquals("480x480", size(new ImageCompressor(photo(2400, 2400).getPath(), "square").compress()));
    }

    @Test
    public void aPhotoOver200KbEvenAtLowestQualityIsStillSaved() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a portrait photo under 1600 high is not scaled down, and this one stays over 200 KB at quality 0
        File saved = new ImageCompressor(photo(1200, 1500).getPath(), "tall").compress();
        assertEquals("1200x1500", size(saved));
    }
}
