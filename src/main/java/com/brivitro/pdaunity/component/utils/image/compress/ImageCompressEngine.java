/*
 * Compresses one image file into a new JPEG. The constructor checks the source, keeps EXIF data
 * only for files that look like JPEGs, reads just the pixel bounds and picks a subsampling factor.
 * Each compress call then decodes at that factor, rotates by the EXIF orientation, encodes to
 * memory and writes the bytes to outDir under a millisecond timestamp name, returning that path.
 * Failures surface as IllegalArgumentException, except that ExifInterface may throw IOException
 * from the constructor.
 */
package com.brivitro.pdaunity.component.utils.image.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;

public class ImageCompressEngine {

    private ImageCompressConfig mCompressConfig;
    /**
     * Null for files that fail the JPEG check, which makes rotatingImage return the bitmap
     * untouched.
     */
    private ExifInterface mExifInterface;
    private String mSrcPath;
    /**
     * After computeSize these hold the even-rounded shorter side (width) and longer side (height),
     * not the real orientation.
     */
    private int mSrcWidth;
    private int mSrcHeight;
    /**
     * BitmapFactory rounds this down to a power of two when decoding, so 3 decodes like 2.
     */
    private int mSampleSize;

    public ImageCompressEngine(ImageCompressConfig config, String filePath) throws IOException {
        this.mCompressConfig = config;
        this.mSrcPath = filePath;
        init();
    }

    private void init() throws IOException {
        // Path checks come first so a missing file fails with a clear message before any decoding.
        if (TextUtils.isEmpty(mSrcPath)) {
            throw new IllegalArgumentException("Src path is empty.");
        }
        File srcFile = new File(mSrcPath);
        if (!srcFile.exists()) {
            throw new IllegalArgumentException("Src file is not exist.");
        }
        //非jpg图片不支持获取方向 使用isJpgFile()判断是否是jpg的优化
        if (isJpgFile(srcFile)) {
            mExifInterface = new ExifInterface(mSrcPath);
        }

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        newOpts.inJustDecodeBounds = true;
        newOpts.inSampleSize = 1;
        BitmapFactory.decodeFile(mSrcPath, newOpts);
        mSrcWidth = newOpts.outWidth;
        mSrcHeight = newOpts.outHeight;
        computeSize();
    }

    /**
     * 判断是不是jpg文件
     */
    private boolean isJpgFile(File srcFile) {
        boolean result = false;
        try {
            // Compares the first two and last two bytes with the JPEG start-of-image and
            // end-of-image markers; any exception just yields false.
            FileInputStream fileInputStream = new FileInputStream(srcFile);
            int[] streams = new int[4];
            streams[0] = fileInputStream.read();
            streams[1] = fileInputStream.read();
            // After two reads, available() is the count of bytes left, so skipping two fewer lands
            // on the last two: a 100-byte file skips 96 and then reads bytes 98 and 99.
            fileInputStream.skip(fileInputStream.available() - 2);
            streams[2] = fileInputStream.read();
            streams[3] = fileInputStream.read();
            fileInputStream.close();
            if (streams[0] == 0xFF && streams[1] == 0xD8 && streams[2] == 0xFF && streams[3] == 0xD9) {
                result = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 处理图片大小+精度
     */
    private void computeSize() {
        // Odd sides round up to even: 3001 becomes 3002.
        mSrcWidth = mSrcWidth % 2 == 1 ? mSrcWidth + 1 : mSrcWidth;
        mSrcHeight = mSrcHeight % 2 == 1 ? mSrcHeight + 1 : mSrcHeight;
        // Afterwards width holds the shorter side and height the longer side:
        // 3000×4000 stays, while 4000×3000 → 3000×4000.
        int shortSide = mSrcWidth > mSrcHeight ? mSrcHeight : mSrcWidth;
        mSrcHeight = mSrcWidth > mSrcHeight ? mSrcWidth : mSrcHeight;
        mSrcWidth = shortSide;

        // scale is short side over long side, so it lies in (0, 1].
        double scale = ((double) mSrcWidth / (double) mSrcHeight);
        if (scale <= 1.0 && scale > 0.5625) {//宽高比 >0.5625<=1
            // E.g. 3000×4000 gives 0.75 and a long side of 4000, so the factor is 2.
            if (mSrcHeight < 1664) {
                mSampleSize = 1;
            } else if (mSrcHeight >= 1664 && mSrcHeight < 4990) {
                mSampleSize = 2;
            } else if (mSrcHeight >= 4990 && mSrcHeight < 10240) {
                mSampleSize = 4;
            } else {
                // Very tall near-square images use long side / 1280: 12800 gives 10.
                mSampleSize = mSrcHeight / 1280 == 0 ? 1 : mSrcHeight / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {//宽高比 >0.5<=0.5625
            // E.g. 1080×1920 gives exactly 0.5625 and lands here with 1920 / 1280 = 1.
            mSampleSize = mSrcHeight / 1280 == 0 ? 1 : mSrcHeight / 1280;
        } else {//宽高比 <=0.5
            // This equals ceil(short side / 1280): 2000×8000 gives 8000 / 5120 = 1.5625, rounded
            // up to 2.
            mSampleSize = (int) Math.ceil(mSrcHeight / (1280.0 / scale));
        }
    }

    /**
     * 处理旋转了手机拍照图片方向
     *
     * @param bitmap
     */
    private Bitmap rotatingImage(Bitmap bitmap, ExifInterface exifInterface) {
        if (exifInterface == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        int angle = 0;
        // A missing tag reads as ORIENTATION_NORMAL.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        // Only the three plain rotations set an angle; mirrored and other values leave it at 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                break;
        }
        matrix.postRotate(angle);
        // With 90 or 270 the result swaps width and height; filtering smooths the resampled
        // pixels.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * 质量压缩+采样压缩
     */
    public String compress(int ImageCompressQuality) {
        // ImageCompressQuality is the 0–100 JPEG quality passed to Bitmap.compress; each call
        // decodes the source again.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = mSampleSize;
        Bitmap tagBitmap = BitmapFactory.decodeFile(mSrcPath, options);
        if (tagBitmap == null) {
            throw new IllegalArgumentException("Image decoder error.");
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Bitmap.compress writes no EXIF orientation, so the turn is applied to the pixels before
        // encoding.
        tagBitmap = rotatingImage(tagBitmap, mExifInterface);
        tagBitmap.compress(Bitmap.CompressFormat.JPEG, ImageCompressQuality, stream);
        // The encoded bytes are already in stream, so the pixel memory can be freed.
        tagBitmap.recycle();

        return saveImage(stream);
    }

    /**
     * 以质量50压缩+采样压缩，返回保存后的图像路径
     *
     * @return
     */
    public String compress() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = mSampleSize;
        Bitmap tagBitmap = BitmapFactory.decodeFile(mSrcPath, options);
        if (tagBitmap == null) {
            throw new IllegalArgumentException("Image decoder error.");
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        tagBitmap = rotatingImage(tagBitmap, mExifInterface);
        // Same steps as compress(int), with the quality fixed at 50.
        tagBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        tagBitmap.recycle();

        return saveImage(stream);
    }

    /**
     * the image path after compress.
     */
    @SuppressWarnings("StringBuilderReplaceableByString")
    private String getOutFilePath() {
        StringBuilder fileName = new StringBuilder();
        fileName.append(System.currentTimeMillis()).append(".jpg");
        // Yields <outDir>/<currentTimeMillis>.jpg; outDir must already exist, since
        // FileOutputStream creates no directories.
        return String.format("%s/%s", mCompressConfig.outDir, fileName.toString());
    }

    /**
     * 保存图像
     */
    private String saveImage(ByteArrayOutputStream byteArrayOutputStream) {
        String imagePath = getOutFilePath();

        FileOutputStream fos = null;
        try {
            // A missing directory surfaces here as FileNotFoundException and is rethrown as "Image
            // file not found."
            fos = new FileOutputStream(imagePath);
            byte[] myByte = byteArrayOutputStream.toByteArray();
            fos.write(myByte);

        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException("Image file not found.");
        } catch (IOException e) {
            throw new IllegalArgumentException("Image file io exception.");
        } finally {
            // Flush and close run on success and on failure; this method also closes the passed
            // stream, so callers must not reuse it.
            safeFlush(fos);
            safeClose(fos);
            safeClose(byteArrayOutputStream);
        }
        return imagePath;
    }


    /**
     * Flush the stream.
     *
     * @param stream Java.io.Flushable implementation.
     */
    private void safeFlush(Flushable stream) {
        // fos stays null when opening fails, so null is tolerated.
        if (stream == null) {
            return;
        }
        try {
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Close the stream.
     *
     * @param stream Java.io.Closeable implementation.
     */
    private void safeClose(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
