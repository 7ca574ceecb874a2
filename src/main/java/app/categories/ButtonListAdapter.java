/*
 * Feeds a list view with button rows built from content nodes, optionally preceded by one header
 * row that shows either an image or text. getView picks an image-button layout or a title/subtitle
 * layout for each node, then applies the node's ButtonStyle: a color, rounded-image or nine-patch
 * background, a status overlay, elevation and a rounded outline. The image helpers scale assets to
 * the fragment's measured width or to a fixed height, write the scaled PNG to a per-variant cache
 * file and reuse that file on later calls. When an asset is not yet on disk, they start an
 * asynchronous load with a callback runnable. When the width is still unknown, they post a retry
 * 100 ms later. Typefaces built from font files are kept in memory, keyed by asset file name.
 */
package app.categories;


import com.tornetec.tp.dakotashy.R;
import app.assets.AssetReference;
import app.common.FileLogger;
import layout.ButtonLayout;
import app.ui.ActionClickListener;
import app.ui.DoubleQuad;
import app.ui.FMSFragment;
import app.ui.PatchDrawable;
import app.ui2.TextStyle;
import app.util.DeviceUtils;
import app.util.StorageDirs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.fragments.CategoryOpenListener;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.ButtonStyle;
import com.zalnolin.touchpoint.model.CachedAsset;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * Rows are inflated fresh on every getView call; convertView is never reused, so per-row state set
 * by the helpers always lands on a new view.
 */
public final class ButtonListAdapter extends BaseAdapter implements ListAdapter {
    public final TPMainActivity activity;

    public final CategoryOpenListener fragment;

    public final LayoutInflater inflater;

    /**
     * Maps an asset file name to the Typeface created from that file, so each font file is parsed
     * at most once per adapter.
     */
    public final HashMap typefaceCache;

    /**
     * Must be non-null before the list asks for its count; a header, if present, is not stored
     * here.
     */
    public ContentNode[] items;

    /**
     * Used for the header row only when headerItem is null; a header image takes precedence over
     * text.
     */
    public String headerText;

    public CachedAsset headerItem;

    @Override
    public final int getCount() {
        // A header row, image or non-empty text, adds one to the count; for example, 5 items plus
        // a header gives 6.
        int length = this.items.length;
        return this.headerItem != null || !TextUtils.isEmpty(this.headerText)
                ? length + 1
                : length;
    }

    /**
     * Rows are not backed by objects. Each row's click listener carries its own ContentNode.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0, so the list cannot tell rows apart by id.
     */
    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CachedAsset image = null;
        LayoutInflater inflater = this.inflater;
        // Position 0 is the header only when a header exists; otherwise position 0 is the first
        // item.
        if (position == 0
                && (this.headerItem != null
                        || !TextUtils.isEmpty(this.headerText))
        ) {
            if (this.headerItem != null) {
                View headerLayout = (LinearLayout) inflater.inflate(R.layout.button_list_header_image, parent, false);
                ImageView imageView = (ImageView) headerLayout.findViewById(R.id.button_list_header);
                CachedAsset item = this.headerItem;
                // An image already on disk is shown at once; otherwise the header view is returned
                // empty and the load callback fills the ImageView later.
                if (CachedAsset.isCached(item)) {
                    imageView.setImageDrawable(Drawable.createFromPath(item.uri.getPath()));
                    return headerLayout;
                }
                item.load(4, new ThumbnailLoadRunnable(this, item, imageView, 9), null);
                return headerLayout;
            }
            View headerLayout = (LinearLayout) inflater.inflate(R.layout.button_list_header_text, parent, false);
            ((FMSTextView) headerLayout.findViewById(R.id.button_list_header)).setText(this.headerText);
            return headerLayout;
        }

        // Shifts positions past the header; with a header, position 1 maps to items[0].
        int index = this.headerItem != null || !TextUtils.isEmpty(this.headerText)
                ? position - 1
                : position;
        ContentNode item = this.items[index];
        ButtonStyle buttonStyle = item.getButtonStyle();
        float radius = buttonStyle.getRadius();
        ButtonLayout buttonLayout = buttonStyle.getBackground();
        int backgroundType = buttonLayout.getBackgroundType();
        GradientDrawable bg;
        // Background type 1 is a plain rounded rectangle filled with the style color and stroked
        // with the border. Types 2 and 3 build their backgrounds later from an image, so bg stays
        // null for them.
        if (backgroundType == 1) {
            bg = new GradientDrawable();
            bg.setShape(0);
            bg.setColor(buttonStyle.getBackground().getColor().argb);
            bg.setCornerRadius(radius);
            bg.setStroke(buttonStyle.getBorderWidth(), buttonStyle.getBorderColor().argb);
        } else {
            bg = null;
        }

        String itemTitle = item.title();
        String itemSubtitle = item.subtitle();
        AssetReference imageRef = buttonStyle.image;
        if (imageRef != null) {
            image = (CachedAsset) imageRef.value;
        }

        // Left gravity is the default; the alignment branches below may switch it to right or to
        // horizontally centered.
        int gravity = 3;
        LinearLayout itemLayout;
        if (image != null) {
            itemLayout = (LinearLayout) inflater.inflate(R.layout.button_list_image_item, parent, false);
            ImageView bgIV = (ImageView) itemLayout.findViewById(R.id.button_background);
            // The image row shows no title text, so the title becomes the background's content
            // description and is marked important for accessibility so screen readers still
            // announce the button.
            bgIV.setContentDescription(itemTitle);
            bgIV.setImportantForAccessibility(1);
            if (backgroundType == 1) {
                bgIV.setBackground(bg);
            } else if (backgroundType == 2) {
                this.applyRoundedBackground(buttonStyle, bgIV);
            } else if (backgroundType == 3) {
                this.applyResizableBackground(buttonStyle, bgIV, bgIV);
            }

            ImageView imageIV = (ImageView) itemLayout.findViewById(R.id.button_image);
            int alignment = buttonStyle.getImageAlignment();
            // Alignment 3 scales the image to the full available width and drops the row's
            // vertical padding so the image fills the row height. Alignment 0 keeps left, 1 goes
            // right, and any other value centers.
            if (alignment == 3) {
                this.loadFitImage(image, imageIV);
                itemLayout.setPadding(itemLayout.getPaddingLeft(), 0, itemLayout.getPaddingRight(), 0);
                gravity = 1;
            } else {
                this.loadButtonImage(image, imageIV);
                if (alignment != 0) {
                    if (alignment == 1) {
                        gravity = 5;
                    } else {
                        gravity = 1;
                    }
                }
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageIV.getLayoutParams();
            // Vertical centering is always ORed onto the chosen horizontal gravity.
            layoutParams.gravity = gravity | 0x10;
            imageIV.setLayoutParams(layoutParams);
        } else {
            itemLayout = (LinearLayout) inflater.inflate(R.layout.button_list_text_item, parent, false);
            TextStyle titleStyle = buttonStyle.getTitle();
            TextStyle subtitleStyle = buttonStyle.getSubtitle();
            View textLayout = (LinearLayout) itemLayout.findViewById(R.id.button_text_block);
            this.applyTextStyle((FMSTextView) itemLayout.findViewById(R.id.button_title), itemTitle, titleStyle);
            this.applyTextStyle((FMSTextView) itemLayout.findViewById(R.id.button_subtitle), itemSubtitle, subtitleStyle);
            ImageView iconIV = (ImageView) itemLayout.findViewById(R.id.button_icon);
            // When the thumbnail is hidden, the icon view is removed from layout entirely (GONE)
            // rather than left as blank space.
            if (!buttonStyle.getHideThumbnail()) {
                CachedAsset itemImage = item.thumbnail();
                if (itemImage != null) {
                    this.loadThumbnail(itemImage, iconIV);
                }
            } else {
                iconIV.setVisibility(View.GONE);
            }

            ImageView bgIV = (ImageView) itemLayout.findViewById(R.id.button_background);
            View paddingView = itemLayout.findViewById(R.id.button_padding);
            Context context = itemLayout.getContext();
            if (backgroundType == 1) {
                bgIV.setBackground(bg);
            } else if (backgroundType == 2) {
                this.applyRoundedBackground(buttonStyle, bgIV);
            } else if (backgroundType == 3) {
                // For nine-patch backgrounds, the content padding is the style's padding plus 3 dp
                // on each side; a left padding of 12 becomes 15 dp. Icon and text are then pinned
                // to the top of their RelativeLayout parent.
                DoubleQuad buttonPadding = buttonLayout.getPadding();
                paddingView.setPadding(
                        DeviceUtils.dpToPx(context, (float) buttonPadding.left + 3.0F),
                        DeviceUtils.dpToPx(context, (float) buttonPadding.top + 3.0F),
                        DeviceUtils.dpToPx(context, (float) buttonPadding.right + 3.0F),
                        DeviceUtils.dpToPx(context, (float) buttonPadding.bottom + 3.0F)
                );
                this.applyResizableBackground(buttonStyle, bgIV, paddingView);
                ((RelativeLayout.LayoutParams) iconIV.getLayoutParams()).addRule(10);
                ((RelativeLayout.LayoutParams) textLayout.getLayoutParams()).addRule(10);
            }

            // Non-nine-patch backgrounds get a fixed 15 dp horizontal and 10 dp vertical padding
            // instead.
            if (backgroundType != 3) {
                paddingView.setPadding(
                        DeviceUtils.dpToPx(context, 15.0F),
                        DeviceUtils.dpToPx(context, 10.0F),
                        DeviceUtils.dpToPx(context, 15.0F),
                        DeviceUtils.dpToPx(context, 10.0F)
                );
            }

            // The text layout draws its border on a separate view with a transparent fill (alpha
            // 0), so only the stroke shows over the background.
            int borderWidth = buttonStyle.getBorderWidth();
            if (borderWidth != 0) {
                GradientDrawable border = new GradientDrawable();
                border.setShape(0);
                border.setColor(16777215);
                border.setCornerRadius(radius);
                border.setStroke(borderWidth, buttonStyle.getBorderColor().argb);
                itemLayout.findViewById(R.id.button_border).setBackground(border);
            }
        }

        // The node travels with the listener, which is why getItem can return null.
        itemLayout.setOnClickListener(new ActionClickListener(5, this, item));
        int statusIcon;
        // Status is checked in priority order: unavailable wins over completed, and completed wins
        // over completable. A node with none of these gets no overlay.
        if (!item.isAvailable()) {
            statusIcon = R.drawable.status_unavailable;
        } else if (item.isCompleted()) {
            statusIcon = R.drawable.status_completed;
        } else if (item.isCompletable()) {
            statusIcon = R.drawable.status_completable;
        } else {
            statusIcon = 0;
        }

        if (statusIcon != 0) {
            Resources resources = this.activity.getResources();
            GradientDrawable bg3 = new GradientDrawable();
            bg3.setShape(0);
            // Keeps only the RGB part of the tint color. Unavailable rows get alpha 0xbb (187/255,
            // about 73% opaque) to dim them. The other statuses keep alpha 0, a transparent fill
            // that leaves only the stroke and icon visible.
            int tint = resources.getColor(R.color.tp_status_tint) & 0xffffff;
            // Unavailable items get a mostly opaque overlay
            bg3.setColor(statusIcon == R.drawable.status_unavailable
                    ? tint | 0xbb000000
                    : tint);
            bg3.setCornerRadius(radius);
            bg3.setStroke(buttonStyle.getBorderWidth(), buttonStyle.getBorderColor().argb);
            ((LinearLayout) itemLayout.findViewById(R.id.button_status_overlay)).setBackground(bg3);
            ImageView imageView = (ImageView) itemLayout.findViewById(R.id.button_status_icon);
            imageView.setImageResource(statusIcon);
            // Sizing of the status icon is deferred to a pre-draw listener, which runs once the
            // view has been measured.
            imageView.getViewTreeObserver().addOnPreDrawListener(new ImageFitOnPreDraw(imageView, resources));
        }

        if (buttonStyle.getDropShadow()) {
            itemLayout.setElevation(DeviceUtils.dpToPx(itemLayout.getContext(), 5.0F));
        } else {
            itemLayout.setElevation(0.0F);
        }

        // Clipping to a rounded outline keeps children, including image backgrounds, inside the
        // corners; rows with radius 0 are left unclipped.
        if (radius != 0.0F) {
            itemLayout.setOutlineProvider(new RoundedOutlineProvider(itemLayout, radius));
            itemLayout.setClipToOutline(true);
        }

        return itemLayout;
    }

    /**
     * Each scaled variant of an asset gets its own PNG in the image cache directory; asset "logo"
     * with postfix "fit" becomes logo_fit.png. This keeps the background, resizable, button and
     * fit versions from overwriting each other.
     */
    public static File cacheFile(CachedAsset asset, String postfix) {
        String fileName = asset.fileName + "_" + postfix + ".png";
        return new File(StorageDirs.getImageCacheDir(), fileName);
    }

    /**
     * Thumbnails are bounded to a 50 dp height with width kept in proportion. A 200x100 bitmap at
     * density 2 gets bounds 200x100 px (50 dp = 100 px, ratio 2).
     */
    public final void loadThumbnail(CachedAsset thumbnail, ImageView v) {
        if (CachedAsset.isCached(thumbnail)) {
            Drawable drawable = Drawable.createFromPath(thumbnail.uri.getPath());
            if (drawable != null) {
                if (drawable instanceof BitmapDrawable) {
                    Bitmap b = ((BitmapDrawable) drawable).getBitmap();
                    double ratio = (double) b.getWidth() / b.getHeight();
                    double buttonHeight = DeviceUtils.dpToPx(v.getContext(), 50.0F);
                    drawable.setBounds(0, 0, (int) (ratio * buttonHeight), (int) buttonHeight);
                }

                v.setImageDrawable(drawable);
            }
            return;
        }
        // The thumbnail is not on disk yet, so the load callback assigns it to the view once it
        // arrives.
        thumbnail.load(4, new ThumbnailLoadRunnable(this, thumbnail, v, 6), null);
    }

    /**
     * Empty or null text hides the view instead of leaving an empty line. Size appearance is
     * applied first and weight second, so the weight appearance overrides any attribute both
     * define.
     */
    public final void applyTextStyle(FMSTextView v, String text, TextStyle style) {
        if (TextUtils.isEmpty(text)) {
            v.setVisibility(View.GONE);
            return;
        }
        v.setTextColor(style.getColorValue());
        int sizeRes = style.getSizeRes();
        TPMainActivity activity = this.activity;
        v.setTextAppearance(activity, sizeRes);
        v.setTextAppearance(activity, style.getWeightRes());
        v.setText(text);
        // Only font style 2 loads a custom font file; other values keep the appearance's typeface.
        if (style.getFontStyle() == 2) {
            this.applyTypeface(style.getFont(), v);
        }

        int alignment = style.getAlignment();
        // Alignment 0 maps to left, 1 to right, and anything else to horizontal center, always
        // combined with vertical centering.
        v.setGravity((alignment == 0 ? 3 : alignment == 1 ? 5 : 1) | 0x10);
    }

    public final void applyTypeface(CachedAsset asset, FMSTextView v) {
        String fileName = asset.fileName;
        HashMap typefaceCache = this.typefaceCache;
        Typeface t = (Typeface) typefaceCache.get(fileName);
        // On a cache miss with the font not yet downloaded, the method returns without setting a
        // typeface. The TextRunnable callback is left to apply it after the load.
        if (t == null) {
            if (!CachedAsset.isCached(asset)) {
                asset.load(4, new TextRunnable(this, asset, v, 1), null);
                return;
            }

            t = Typeface.createFromFile(asset.uri.getPath());
            typefaceCache.put(fileName, t);
        }

        v.setTypeface(t);
    }

    /**
     * A width of 0 means the fragment has not been laid out yet. Callers treat 0 as "retry later",
     * so it is returned unchanged rather than made negative. Otherwise 20 dp is subtracted; with a
     * 1080 px layout at density 3, that is 1080 - 60 = 1020 px.
     */
    public final double getAvailableWidth() {
        double layoutWidth = ((FMSFragment) this.fragment).layoutWidth;
        return layoutWidth != 0.0
                ? layoutWidth - DeviceUtils.dpToPx(this.activity, 20.0F)
                : layoutWidth;
    }

    public final void applyRoundedBackground(ButtonStyle style, ImageView v) {
        CachedAsset bgImage = (CachedAsset) style.getBackground().getImageRef().value;
        File imageFile = cacheFile(bgImage, "background");
        double displayWidth = this.getAvailableWidth();
        // A cached rounded background is reused as-is, even if the available width has changed
        // since it was rendered.
        if (imageFile.exists()) {
            v.setImageDrawable(new BitmapDrawable(Application.getInstance().getResources(),
                    imageFile.getPath()));
            return;
        }
        if (CachedAsset.isCached(bgImage)) {
            // Rendering needs the target width, so the method re-runs through the runnable after
            // 100 ms until the fragment has been measured.
            if (displayWidth == 0.0) {
                v.postDelayed(new ThumbnailRunnable2(this, style, v, 0), 100L);
                return;
            }
            Drawable drawable = Drawable.createFromPath(bgImage.uri.getPath());
            if (drawable instanceof BitmapDrawable) {
                Bitmap srcBitmap = ((BitmapDrawable) drawable).getBitmap();
                // Scales the bitmap to the available width and keeps its aspect ratio; a 1000x500
                // source with width 700 becomes 700x350.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, (int) displayWidth,
                        (int) (displayWidth / ((double) srcBitmap.getWidth() / srcBitmap.getHeight())), true);
                Bitmap output = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(output);
                Paint paint = new Paint();
                Rect rect = new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
                RectF rectF = new RectF(rect);
                float radius = style.getRadius();
                paint.setAntiAlias(true);
                // Clears to transparent and draws an opaque rounded rect as a mask. SRC_IN then
                // keeps bitmap pixels only where the mask was drawn, which trims the corners.
                // Finally the border is stroked over the same rounded rect.
                bitmapCanvas.drawARGB(0, 0, 0, 0);
                bitmapCanvas.drawRoundRect(rectF, radius, radius, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                bitmapCanvas.drawBitmap(scaledBitmap, rect, rect, paint);
                float borderWidth = style.getBorderWidth();
                // Only the border width is converted from dp here; the corner radius from the
                // style is used directly in pixels.
                paint.setStrokeWidth(DeviceUtils.dpToPx(this.activity, borderWidth));
                paint.setColor(style.getBorderColor().argb);
                paint.setStyle(Paint.Style.STROKE);
                bitmapCanvas.drawRoundRect(rectF, radius, radius, paint);
                v.setImageDrawable(new BitmapDrawable(Application.getInstance().getResources(), output));

                // A failed write only loses the disk cache; the rendered bitmap is already shown
                // on the view.
                try (FileOutputStream stream = new FileOutputStream(imageFile)) {
                    output.compress(Bitmap.CompressFormat.PNG, 100, stream);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            return;
        }
        bgImage.load(4, new ThumbnailRunnable2(this, style, v, 1), null);
    }

    public final void applyResizableBackground(ButtonStyle style, ImageView ui, View viewToPad) {
        CachedAsset bgImage = (CachedAsset) style.getBackground().getImageRef().value;
        double displayWidth = this.getAvailableWidth();
        File imageFile = cacheFile(bgImage, "resizable");
        // The resizable variant is built in two passes. The first pass writes a density-scaled
        // copy to disk. The second pass, which needs the measured width, turns that copy into a
        // nine-patch.
        if (imageFile.exists()) {
            if (displayWidth == 0.0) {
                ui.postDelayed(new DualViewRunnable(this, style, ui, viewToPad, 1), 100L);
                return;
            }
            Resources resources = Application.getInstance().getResources();
            String path = imageFile.getPath();
            Bitmap bitmap = new BitmapDrawable(resources, path).getBitmap();
            double dw = bitmap.getWidth();
            double dh = bitmap.getHeight();
            double density = ui.getContext().getResources().getDisplayMetrics().density;
            DoubleQuad insets = style.getBackground().getCapInsets();
            // Cap insets are in dp and become pixel stretch bounds. Top and left are offsets from
            // the origin; bottom and right are measured back from the far edges. For a 120x90
            // bitmap at density 2 with all insets 10: top 20, left 20, bottom 70, right 100.
            double topEdge = insets.top * density;
            double leftEdge = insets.left * density;
            double bottomInset = insets.bottom;
            double bottomEdge = dh - bottomInset * density;
            double rightEdge = dw - insets.right * density;
            DoubleQuad computedEdges = new DoubleQuad(topEdge, leftEdge, bottomEdge, rightEdge);
            // Bounds are rounded to the nearest pixel by adding 0.5 before truncating.
            int iTop = (int) (topEdge + 0.5);
            int iBottom = (int) (bottomEdge + 0.5);
            int iLeft = (int) (leftEdge + 0.5);
            int iRight = (int) (rightEdge + 0.5);
            // An empty or inverted stretch area is only logged; the nine-patch is still built with
            // these bounds.
            if (iLeft >= iRight || iTop >= iBottom) {
                FileLogger.error("Bad computed edge insets for " + bgImage.fileName + ": " + insets + " -> "
                        + computedEdges + " -> {" + iTop + ", " + iLeft + ", " + iBottom + ", " + iRight + "}");
            }

            // Serialized nine-patch chunk: two x divs, two y divs, nine regions
            ByteBuffer bufIn = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
            bufIn.put((byte) 1);
            bufIn.put((byte) 2);
            bufIn.put((byte) 2);
            bufIn.put((byte) 9);
            bufIn.putInt(0);
            bufIn.putInt(0);
            bufIn.putInt(0);
            bufIn.putInt(0);
            bufIn.putInt(0);
            bufIn.putInt(0);
            bufIn.putInt(0);
            bufIn.putInt(iLeft);
            bufIn.putInt(iRight);
            bufIn.putInt(iTop);
            bufIn.putInt(iBottom);
            for (int i = 0; i < 9; i++) {
                bufIn.putInt(1);
            }

            byte[] chunkBytes = bufIn.array();
            NinePatch patch = new NinePatch(bitmap, chunkBytes);
            ui.setBackground(new PatchDrawable(patch));
            // The minimum height is the two vertical caps in dp, so the fixed top and bottom
            // slices are never squeezed; top 10 and bottom 10 give 20 dp.
            double viewHeight = insets.top + bottomInset;
            viewToPad.setMinimumHeight(DeviceUtils.dpToPx(ui.getContext(), (float) viewHeight));
            return;
        }
        if (CachedAsset.isCached(bgImage)) {
            Drawable drawable = Drawable.createFromPath(bgImage.uri.getPath());
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                double density = ui.getContext().getResources().getDisplayMetrics().density;
                // Resizes the source by density/3, so a 300 px wide image becomes 200 px at
                // density 2 and stays 300 px at density 3.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                        (int) (bitmap.getWidth() * density / 3.0 + 0.5),
                        (int) (bitmap.getHeight() * density / 3.0 + 0.5), true);

                try (FileOutputStream stream = new FileOutputStream(imageFile)) {
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // Returning on a write failure stops the recursive call below, which would
                    // otherwise find no cache file and start the same path again.
                    return;
                }

                // The cache file now exists, so this call takes the nine-patch branch, or waits
                // for a measured width first.
                this.applyResizableBackground(style, ui, viewToPad);
            }
            return;
        }
        bgImage.load(4, new DualViewRunnable(this, style, ui, viewToPad, 2), null);
    }

    public final void loadButtonImage(CachedAsset imageSrc, ImageView ui) {
        File imageFile = cacheFile(imageSrc, "button");
        // The cached button image is already scaled to a 60 dp height. If it is wider than the
        // available space, CENTER_CROP trims its sides instead of shrinking it.
        if (imageFile.exists()) {
            double displayWidth = this.getAvailableWidth();
            if (displayWidth == 0.0) {
                ui.postDelayed(new ThumbnailLoadRunnable(this, imageSrc, ui, 7), 100L);
                return;
            }
            BitmapDrawable d1 = new BitmapDrawable(Application.getInstance().getResources(),
                    imageFile.getPath());
            double dWidth = d1.getBitmap().getWidth();
            ui.setImageDrawable(d1);
            if (displayWidth < dWidth) {
                ui.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } else {
            if (!CachedAsset.isCached(imageSrc)) {
                imageSrc.load(4, new ThumbnailLoadRunnable(this, imageSrc, ui, 8), null);
                return;
            }
            Drawable d1 = Drawable.createFromPath(imageSrc.uri.getPath());
            if (d1 != null && d1 instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) d1).getBitmap();
                double aspectRatio = (double) bitmap.getWidth() / bitmap.getHeight();
                // Button images are scaled to a fixed 60 dp height with proportional width; a
                // 400x200 source at density 2 becomes 240x120 px.
                double buttonHeight = DeviceUtils.dpToPx(ui.getContext(), 60.0F);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (aspectRatio * buttonHeight),
                        (int) buttonHeight, true);
                BitmapDrawable scaledDrawable = new BitmapDrawable(Application.getInstance().getResources(),
                        scaledBitmap);

                try (FileOutputStream stream = new FileOutputStream(imageFile)) {
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                // When the source cannot be decoded as a bitmap, the unscaled drawable (possibly
                // null) is shown instead, and nothing is cached.
                d1 = scaledDrawable;
            }

            ui.setImageDrawable(d1);
        }
    }

    public final void loadFitImage(CachedAsset imageSrc, ImageView ui) {
        double displayWidth = this.getAvailableWidth();
        File imageFile = cacheFile(imageSrc, "fit");
        // A cached fit image is used without re-checking the width it was scaled for.
        if (imageFile.exists()) {
            ui.setImageDrawable(new BitmapDrawable(Application.getInstance().getResources(),
                    imageFile.getPath()));
            return;
        }
        if (CachedAsset.isCached(imageSrc)) {
            if (displayWidth == 0.0) {
                ui.postDelayed(new ThumbnailLoadRunnable(this, imageSrc, ui, 4), 100L);
                return;
            }
            Drawable d2 = Drawable.createFromPath(imageSrc.uri.getPath());
            if (d2 != null && d2 instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) d2).getBitmap();
                // Full-width fit: width equals the available width and height follows the aspect
                // ratio, as in applyRoundedBackground, but without masking or border.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) displayWidth,
                        (int) (displayWidth / ((double) bitmap.getWidth() / bitmap.getHeight())), true);
                BitmapDrawable scaledDrawable = new BitmapDrawable(Application.getInstance().getResources(),
                        scaledBitmap);

                try (FileOutputStream stream = new FileOutputStream(imageFile)) {
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                d2 = scaledDrawable;
            }

            ui.setImageDrawable(d2);
            return;
        }
        imageSrc.load(4, new ThumbnailLoadRunnable(this, imageSrc, ui, 5), null);
    }

    /**
     * The inflater is taken from the activity, so row layouts use the activity's theme; the font
     * cache starts empty for each adapter.
     */
    public ButtonListAdapter(TPMainActivity activity, CategoryOpenListener fragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(activity);
        this.typefaceCache = new HashMap<>();
    }
}
