/*
 * Staged Runnable that fills a thumbnail ImageView, with the stage number choosing the work.
 * Stages 0 and 1 move to the UI thread by posting a copy of the task as stage 2 or stage 3 through
 * the activity. Stage 2 decodes the cached thumbnail file and may overlay a badge from resourceId.
 * On phones, when showPlaceholder is false, it also draws a second image near the right edge, then
 * shows the result. Stage 3, and any other number, hides the progress bar and hands the work back
 * to the adapter's loadThumbnail.
 */
package app.categories;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.model.CachedAsset;

import androidx.core.content.ContextCompat;

import java.io.File;

public final class ThumbnailLoadTask implements Runnable {
    public final CategoryAdapter owner;
    public final CachedAsset thumbnail;
    public final ProgressBar progressBar;
    public final ImageView imageView;
    public final int stage;
    public final int resourceId;
    public final boolean showPlaceholder;

    public ThumbnailLoadTask(CategoryAdapter owner, ProgressBar progressBar,
                             CachedAsset thumbnail, ImageView imageView, boolean showPlaceholder, int resourceId,
                             int stage) {
        this.stage = stage;
        this.owner = owner;
        this.progressBar = progressBar;
        this.thumbnail = thumbnail;
        this.imageView = imageView;
        this.showPlaceholder = showPlaceholder;
        this.resourceId = resourceId;
    }

    /**
     * Differs from the other constructor only in taking imageView before thumbnail; stage 1 uses
     * this one.
     */
    public ThumbnailLoadTask(CategoryAdapter owner, ProgressBar progressBar,
                             ImageView imageView, CachedAsset thumbnail, boolean showPlaceholder,
                             int resourceId, int stage) {
        this.stage = stage;
        this.owner = owner;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.thumbnail = thumbnail;
        this.showPlaceholder = showPlaceholder;
        this.resourceId = resourceId;
    }

    @Override
    public void run() {
        CachedAsset thumbnail;
        CategoryAdapter adapter;
        ProgressBar progressBar;
        ImageView imageView;
        boolean showPlaceholder;
        int resourceId;

        switch (this.stage) {
            case 0:
                // Copies every field into a new task, so the run on the UI thread sees the same
                // inputs with stage 2.
                this.owner.activity.runOnUiThread(new ThumbnailLoadTask(this.owner, this.progressBar,
                        this.thumbnail, this.imageView, this.showPlaceholder, this.resourceId, 2));
                break;
            case 1:
                progressBar = this.progressBar;
                adapter = this.owner;
                thumbnail = this.thumbnail;
                imageView = this.imageView;
                showPlaceholder = this.showPlaceholder;
                resourceId = this.resourceId;
                this.owner.activity.runOnUiThread(new ThumbnailLoadTask(adapter, progressBar, imageView, thumbnail, showPlaceholder, resourceId, 3));
                break;
            case 2:

                // The progress bar is hidden before any early exit, so a null thumbnail or a
                // missing file leaves the view with no new image and no spinner.
                this.progressBar.setVisibility(View.GONE);
                Context ctx = this.owner.activity;
                Bitmap bitmap = null;
                if (this.thumbnail == null) {
                    break;
                }

                // Returns when the file is absent or its path cannot be read, leaving the
                // ImageView unchanged.
                try {
                    File file = new File(this.thumbnail.uri.getPath());
                    if (!file.exists()) {
                        return;
                    }
                } catch (Exception e) {
                    return;
                }

                Bitmap target = null;
                // decodeFile may give null for an unreadable file. The overlay steps below then
                // throw inside their try blocks and are skipped.
                bitmap = BitmapFactory.decodeFile(this.thumbnail.uri.getPath());
                if (this.resourceId != 0) {

                    try {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap badge = BitmapFactory.decodeResource(ctx.getResources(),
                                this.resourceId);
                        if (badge == null) {
                            // Fall back to a drawable resource rendered onto a bitmap
                            Drawable drawable = ContextCompat.getDrawable(Application.getInstance(), this.resourceId);
                            if (drawable == null) {
                                badge = null;
                            } else {
                                badge = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                                        drawable.getIntrinsicHeight(), options.inPreferredConfig);
                                Canvas drawableCanvas = new Canvas(badge);
                                drawable.setBounds(0, 0, drawableCanvas.getWidth(), drawableCanvas.getHeight());
                                drawable.draw(drawableCanvas);
                            }
                        }
                        // The badge is scaled against the thumbnail's height and drawn at the
                        // top-left corner over a same-sized copy of the thumbnail. Any exception
                        // here leaves bitmap as the plain decoded image.
                        badge = CategoryAdapter.scaleBitmap(badge, bitmap.getHeight());
                        target = Bitmap.createBitmap(bitmap.getWidth(),
                                bitmap.getHeight(), options.inPreferredConfig);
                        Canvas canvas = new Canvas(target);
                        canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
                        Paint paint = new Paint();
                        canvas.drawBitmap(badge, 0.0F, 0.0F, paint);
                        bitmap = target;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // isTablet comes from a boolean resource. The second overlay is drawn only on
                // non-tablet devices, and only when showPlaceholder is false.
                boolean isTablet = Application.getInstance().getResources().getBoolean(R.bool.isTablet);
                if (!this.showPlaceholder&&!isTablet) {
                    try {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap sticky = BitmapFactory.decodeResource(ctx.getResources(),
                                R.drawable.newfeblue);
                        sticky = CategoryAdapter.scaleBitmap(sticky,
                                bitmap.getHeight() / 2);
                        target = Bitmap.createBitmap(bitmap.getWidth(),
                                bitmap.getHeight(), options.inPreferredConfig);
                        Canvas canvas = new Canvas(target);
                        canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
                        Paint paint = new Paint();
                        // The overlay's left edge sits at width minus half the height. For a 200 x
                        // 120 thumbnail, the overlay is scaled against 60 and drawn from x = 140,
                        // y = 0.
                        canvas.drawBitmap(sticky, bitmap.getWidth() - bitmap.getHeight() / 2,
                                0.0F, paint);
                        bitmap = target;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This branch skips a null result, while the branch below passes bitmap to the
                    // ImageView even when it is null.
                    if (bitmap != null) {
                        this.imageView.setImageBitmap(bitmap);
                    }
                    break;
                } else {
                    this.imageView.setImageBitmap(bitmap);
                    break;
                }
            // Stage 3, and any stage outside 0 to 2, hides the progress bar and calls
            // loadThumbnail with resourceId as its last argument.
            default:
                progressBar = this.progressBar;
                progressBar.setVisibility(View.GONE);
                adapter = this.owner;
                thumbnail = this.thumbnail;
                imageView = this.imageView;
                showPlaceholder = this.showPlaceholder;
                resourceId = this.resourceId;
                adapter.loadThumbnail(imageView, progressBar, thumbnail, showPlaceholder, resourceId);
                break;
        }

    }
}
