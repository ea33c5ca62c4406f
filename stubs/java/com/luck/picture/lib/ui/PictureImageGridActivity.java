// Stand-in for PictureSelector 1.x (com.luck.picture.lib): the picker screen. It shows the device's images
// (MediaStore, newest first) in a grid, with a camera cell when asked; a tap picks (single mode) or toggles the
// image (up to the maximum, numbered); Done hands the picked ones on, through the crop screen when cropping is asked.
package com.luck.picture.lib.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PictureImageGridActivity extends Activity {
    private static final int REQUEST_CAMERA = 67;
    private final List<String> images = new ArrayList<>();
    private final List<String> selected = new ArrayList<>();
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private FunctionOptions options;
    private Button done;
    private GridView grid;
    private Adapter adapter;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = PictureConfig.options();
        for (LocalMedia m : options.selectMedia) {
            if (m.getPath() != null) {
                selected.add(m.getPath());
            }
        }
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.DKGRAY);
        Button back = new Button(this);
        back.setText("返回");
        TextView title = new TextView(this);
        title.setText("图片");
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        done = new Button(this);
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done);
        grid = new GridView(this);
        grid.setNumColumns(Math.max(1, options.imageSpanCount));
        grid.setVerticalSpacing(4);
        grid.setHorizontalSpacing(4);
        adapter = new Adapter();
        grid.setAdapter(adapter);
        root.addView(bar);
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    choose(new ArrayList<>(selected));
                }
            }
        });
        done.setVisibility(single() ? View.GONE : View.VISIBLE);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (options.showCamera && position == 0) {
                    openCamera();
                } else {
                    tap(images.get(position - (options.showCamera ? 1 : 0)));
                }
            }
        });
        showCount();
    }

    private boolean single() {
        return options.selectMode == FunctionOptions.MODE_SINGLE;
    }

    /**
     * Every image goes into one flat list; PictureSelector also groups the images into album
     * folders that the user can switch between.
     */
    private void loadImages() {
        images.clear();
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no media store: only the camera is offered
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private void tap(String path) {
        if (single()) {
            List<String> one = new ArrayList<>();
            one.add(path);
            choose(one);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < options.maxSelectNum) {
            selected.add(path);
        } else {
            Toast.makeText(this, "你最多可以选择" + options.maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
        }
        showCount();
        adapter.notifyDataSetChanged();
    }

    private void showCount() {
        done.setText("完成(" + selected.size() + "/" + options.maxSelectNum + ")");
        done.setEnabled(!selected.isEmpty());
    }

    private void choose(List<String> paths) {
        if (options.enableCrop && paths.size() == 1) {
            File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            UCrop crop = UCrop.of(Uri.fromFile(new File(paths.get(0))), Uri.fromFile(out));
            UCrop.Options o = new UCrop.Options();
            float[] ratio = ratio(options.copyMode);
            if (ratio != null) {
                o.withAspectRatio(ratio[0], ratio[1]);
            }
            if (options.cropW > 0 && options.cropH > 0) {
                o.withMaxResultSize(options.cropW, options.cropH);
            }
            crop.withOptions(o);
            Intent intent = crop.getIntent(this);
            intent.putExtra(UCropActivity.EXTRA_FROM_PICKER, true);
            startActivity(intent);
            finish();
            return;
        }
        List<LocalMedia> result = new ArrayList<>();
        for (String p : paths) {
            LocalMedia m = new LocalMedia();
            m.setPath(p);
            result.add(m);
        }
        PictureConfig.getInstance().deliver(this, result);
        finish();
    }

    private static float[] ratio(int copyMode) {
        switch (copyMode) {
            case FunctionOptions.CROP_MODEL_1_1:
                return new float[]{1, 1};
            case FunctionOptions.CROP_MODEL_3_4:
                return new float[]{3, 4};
            case FunctionOptions.CROP_MODEL_3_2:
                return new float[]{3, 2};
            case FunctionOptions.CROP_MODEL_16_9:
                return new float[]{16, 9};
            default:
                return null;
        }
    }

    private void openCamera() {
        cameraFile = FileUtils.createCameraFile(this, 1);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            images.add(0, cameraFile.getAbsolutePath());
            adapter.notifyDataSetChanged();
            tap(cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        decoder.shutdownNow();
        super.onDestroy();
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (options.showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / Math.max(1, options.imageSpanCount) : 200;
            FrameLayout cell = new FrameLayout(PictureImageGridActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            if (options.showCamera && position == 0) {
                TextView camera = new TextView(PictureImageGridActivity.this);
                camera.setText("拍摄照片");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.LTGRAY);
                cell.addView(camera);
                return cell;
            }
            final String path = images.get(position - (options.showCamera ? 1 : 0));
            final ImageView image = new ImageView(PictureImageGridActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.GRAY);
            cell.addView(image);
            int index = selected.indexOf(path);
            if (!single()) {
                TextView check = new TextView(PictureImageGridActivity.this);
                check.setText(index >= 0 ? String.valueOf(index + 1) : "");
                check.setTextColor(Color.WHITE);
                check.setGravity(Gravity.CENTER);
                check.setBackgroundColor(index >= 0 ? 0xFF2E7D32 : 0x66000000);
                cell.addView(check, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.RIGHT));
            }
            final int target = size;
            decoder.execute(new Runnable() {
                @Override
                public void run() {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, o);
                    o.inJustDecodeBounds = false;
                    o.inSampleSize = 1;
                    while (o.outWidth / (o.inSampleSize * 2) >= target && o.outHeight / (o.inSampleSize * 2) >= target) {
                        o.inSampleSize *= 2;
                    }
                    final Bitmap thumb = BitmapFactory.decodeFile(path, o);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(thumb);
                        }
                    });
                }
            });
            return cell;
        }
    }
}
