// Stand-in for uCrop (com.yalantis.ucrop), written from the app's calls.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops without asking: the largest centred part of the image with the asked aspect ratio, scaled
 * down to the maximum size, written to the output Uri in the asked format. Finishes with RESULT_OK
 * and the output Uri, or RESULT_ERROR when the image cannot be read or written.
 */
public class UCropActivity extends Activity {
    public static final int ALL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream((Uri) intent.getParcelableExtra(UCrop.EXTRA_INPUT))) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            float aspectX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0), aspectY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0);
            if (aspectX > 0 && aspectY > 0) {
                if (width * aspectY > height * aspectX)
                    width = Math.round(height * aspectX / aspectY);
                else
                    height = Math.round(width * aspectY / aspectX);
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
            }
            float scale = Math.min(1f, Math.min((float) intent.getIntExtra(UCrop.EXTRA_MAX_WIDTH, width) / width,
                    (float) intent.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, height) / height));
            if (scale < 1f)
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            String format = intent.getStringExtra(UCrop.EXTRA_FORMAT);
            try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
                bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                        intent.getIntExtra(UCrop.EXTRA_QUALITY, 90), out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR);
        }
        finish();
    }
}
