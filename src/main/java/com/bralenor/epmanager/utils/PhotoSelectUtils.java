package com.bralenor.epmanager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.bralenor.matecommon.commondialog.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择照片：拍照（请求码 100）或从相册选（请求码 200）。
 * 结果在调用者的 onActivityResult 里读取：拍照用 set100()/setF100()，相册用 set200()/setF200()。
 */
public class PhotoSelectUtils {

    /** 拍照的请求码 */
    private static final int REQUEST_CAMERA = 100;
    /** 相册的请求码 */
    private static final int REQUEST_ALBUM = 200;
    /** 显示用的图片长边不超过这个像素数，原图文件照旧上传 */
    private static final int MAX_SIZE = 800;

    /** 最近一次拍照写入的文件 */
    private static File mCameraFile;

    /**
     * 弹出选择框：拍照或从相册选择
     */
    public static void SelectType(final Activity activity) {
        new ActionSheetDialog(activity).builder()
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        takePhoto(activity);
                    }
                })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        activity.startActivityForResult(intent, REQUEST_ALBUM);
                    }
                }).show();
    }

    /**
     * 打开相机，照片写到一个新文件里（每张照片一个文件）
     */
    private static void takePhoto(Activity activity) {
        File dir = new File(Constant.STORAGE_ROOT_PATH, "epmanager");
        dir.mkdirs();
        mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 拍照结果的图片，每次调用都重新读取一张
     */
    public static Bitmap set100() {
        return decode(mCameraFile.getAbsolutePath());
    }

    /**
     * 拍照结果的文件
     */
    public static File setF100() {
        return mCameraFile;
    }

    /**
     * 相册选中的图片，每次调用都重新读取一张
     */
    public static Bitmap set200(Intent data, Context context) {
        File file = setF200(data, context);
        if (file == null) {
            return null;
        }
        return decode(file.getAbsolutePath());
    }

    /**
     * 相册选中的图片文件。file:// 直接用原文件；content:// 复制到应用自己的文件夹
     */
    public static File setF200(Intent data, Context context) {
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // 同一张图片对应同一个文件名
        File file = new File(context.getFilesDir(), "PICK_" + Integer.toHexString(uri.toString().hashCode()) + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e("PhotoSelectUtils", "读取图片失败：" + uri, e);
            return null;
        } finally {
            close(in);
            close(out);
        }
        return file;
    }

    /**
     * 按 MAX_SIZE 缩小读取图片
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= MAX_SIZE || options.outHeight / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("PhotoSelectUtils", "关闭文件失败", e);
            }
        }
    }
}
