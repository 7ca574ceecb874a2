/*
 * Opens a PDF passed by a view intent, turning media-store content URIs into file paths, and shows
 * its pages in a ReaderGestureListener fed by a PageAdapter over the same PdfCore. A layout
 * overlay adds a slide-in thumbnail panel with a horizontal RecyclerView, a page indicator and a
 * fading bottom bar. Showing the panel starts a 3-second auto-hide timer. In two-page mode, each
 * orientation change recomputes a zoom factor from the first page's aspect ratio and reapplies the
 * current scale through a delayed PageLayoutTask. onCreate must finish building pageView,
 * pageGeometry and thumbnailAdapter before the configuration and control methods run. Back and
 * destroy both close the core and release the thumbnail adapter.
 */
package com.zalnolin.jreader.activity;


import com.tornetec.tp.dakotashy.R;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ipc.support.MessengerResponseHandler;

import reader.AnimationVisibilityListener;
import reader.PageLayoutTask;
import reader.ReaderGestureListener;
import reader.ReaderTimerTask;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.recyclerview.widget.RecyclerView;


import app.pdfpreview.PageAdapter;
import app.pdfpreview.ThumbnailAdapter;

import app.dispatch.CallbackAdapter;
import app.dispatch.UiUpdateTask;

import app.tasks.ConfigurationTask;

import readerview.ReaderLayoutRunnable;


import java.util.Timer;

import pdfcore.PdfCore;

import menu.MenuController;

import editor.EditorSession;

import app.actions.PendingAction;

public class PdfReaderActivity extends AppCompatActivity {

   /**
    * Null until onCreate opens the document, and set back to null after close in onBackPressed and
    * onDestroy, so the teardown code null-checks it.
    */
   public PdfCore core;
   public Timer timer;
   /**
    * Full physical display size from getRealMetrics, system bars included; it stays 0 if the
    * window service is unavailable.
    */
   public int screenHeight;
   public int screenWidth;

   public LinearLayout bottomBar;
   public TextView pageIndicator;

   public View pageOverlay;
   public RecyclerView thumbnailList;
   public FrameLayout thumbnailPanel;

   public ThumbnailAdapter thumbnailAdapter;
   public PageAdapter pageGeometry;

   public MenuController menuController;

   /**
    * Cleared or set as soon as an animation starts, not when it ends, so a second call during the
    * animation is a no-op.
    */
   public boolean controlsVisible = false;
   public boolean bottomBarVisible = false;

   /**
    * Replaced by a new Timer each time the controls are shown, so only the latest 3-second hide is
    * pending.
    */
   public Timer autoHideTimer;

   final public Handler handler = new Handler(
         new MessengerResponseHandler(1, this));
   final public PendingAction pendingAction = new PendingAction(1, this);

   /**
    * Comes from the "isLandscapeTwoPage" extra, but onCreate forces it off for one-page documents;
    * only this mode recalculates zoom on rotation.
    */
   public boolean twoPageMode=false;

   /**
    * The landscape branch recomputes this only while it still equals 1, so otherwise it reuses the
    * stored value, including one written by the portrait branch.
    */
   public float zoomFactor=1;
   /**
    * Usable height from getMetrics at creation, which leaves out system decorations, unlike
    * screenHeight.
    */
   public int displayHeight=0;


   public PdfReaderActivity()
   {
      // AppCompatActivity's constructor registers its saved-state provider and context listener
      super();
   }

   public void postUiUpdate() {
      // Can be called from any thread, because the UiUpdateTask always runs on the UI thread.
      runOnUiThread(new UiUpdateTask(2));
   }

   public ReaderGestureListener pageView;

   public void hideControls() {
      if (controlsVisible) {

         // Slides the panel down by its own height, from 0 to getHeight(), over 200 ms.
         TranslateAnimation anim = new TranslateAnimation(0, 0, 0,
               thumbnailPanel.getHeight());

         anim.setDuration(200);
         anim.setAnimationListener(new AnimationVisibilityListener(this,1));
         thumbnailPanel.startAnimation(anim);
         controlsVisible = false;
      }
   }

   public void  hideBottomBar() {
      if (bottomBarVisible) {

         Animation fadeDown = new AlphaAnimation(1,0);
         fadeDown.setDuration(500);
         // Fill-after keeps the bar at alpha 0 after the fade; the view still keeps its visibility
         // and layout space.
         fadeDown.setFillAfter(true);
         bottomBar.startAnimation(fadeDown);
         bottomBarVisible = false;

      }
   }

   @Override
   public void onBackPressed() {
      // Cleanup runs after super; onDestroy repeats it, but the nulled fields make the second pass
      // skip it.
      super.onBackPressed();
      if (core != null) {
         core.close();
      }
      core = null;
      if (thumbnailAdapter != null) {
         thumbnailAdapter.tasks.clear();
         thumbnailAdapter.placeholder.recycle();
      }
      thumbnailAdapter = null;

      System.gc();
   }

   @Override
   public void onConfigurationChanged(android.content.res.Configuration newConfig){

      hideBottomBar();
      if(twoPageMode ) {


         float scale = pageView.getScaleValue();
         Log.v("scale", "" +scale);
         // s is the current scale clamped to at least 1.
         float s =1;
         if(scale<1)
            s=1;
         else s=scale;
         boolean zoomed = false;
         if(newConfig.orientation == 2)
         {
            if(zoomFactor==1) {
               PointF pointF = (PointF) pageGeometry.pageSizes.get(0);
               // Gives the height of the first page when it is fitted to the shorter screen side.
               // Example: 1080 px short side and a 600x800 page give 1080*800/600 = 1440.
               final float resolution = Math.min(screenHeight, screenWidth) * pointF.y / (pointF.x);

               DisplayMetrics dm = new DisplayMetrics();
               getWindowManager().getDefaultDisplay().getMetrics(dm);
               int currentHeight = dm.heightPixels;
               final int minDimension = Math.min(displayHeight, currentHeight);
               final int maxDimension = Math.max(displayHeight, currentHeight);
               // Divides by the current height minus the gap between the two heights. Example:
               // displayHeight 2200, current height 1000, pageView height 2000 give
               // 1000-(2200-2000)=800, so zoomFactor = 1440/800 = 1.8.
               zoomFactor = (float) resolution / (float)
                     (minDimension
                           - (maxDimension - pageView.getHeight()));
            }
            // Only a zoomed-in scale is carried over; a scale of 1 stays 1.
            if(s>1)
               s *= zoomFactor;
            zoomed =true;
         }
         else{
            PointF pointF = (PointF) pageGeometry.pageSizes.get(0);
            // In portrait the page width is halved, which doubles the height. Example:
            // 1080*800/300 = 2880; over a 1920 px view that is zoomFactor 1.5, so scale 3 becomes
            // 2.
            final float resolution = Math.min(screenHeight, screenWidth) * pointF.y / (pointF.x/2);
            zoomFactor = resolution / pageView.getHeight();
            if(s>1)
               s /= zoomFactor;
         }

         // Dividing can drop below 1 (1.2/1.5 = 0.8), so the scale is clamped again.
         if(s < 1)
            s=1;
         pageGeometry.document = core;
         final Handler h= new Handler();
         final boolean zoom = zoomed;
         // The 50 ms delay lets the rotated layout settle before the scale and landscape flag are
         // applied.
         h.postDelayed(new PageLayoutTask(this,s,zoom), 50);
      }
      // One layout pass runs right away and a second after 1000 ms, with modes 0 and 1.
      pageView.post(new ReaderLayoutRunnable(pageView, 0));
      pageView.postDelayed(new ReaderLayoutRunnable(pageView, 1), 1000);
      runOnUiThread(new ConfigurationTask(18,this));
      // Relies on onCreate having built pageView and thumbnailAdapter; this line runs on every
      // configuration change, in any mode.
      thumbnailAdapter.notifyDataSetChanged();
      super.onConfigurationChanged(newConfig);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if(savedInstanceState!=null)
         Log.v("savedInstanceState","not null");
      core = null;
      final Intent launchIntent = getIntent();
      // Only a VIEW intent with data can open a document; any other launch leaves core null and
      // finishes below.
      if (Intent.ACTION_VIEW.equals(launchIntent.getAction())) {
         Uri uri = launchIntent.getData();
         if (uri != null) {
            // The decoded URI path is the default. For media-store file URIs it is replaced by the
            // first row's DATA column, and an empty cursor keeps the default.
            String path = Uri.decode(uri.getEncodedPath());
            if (uri.toString().startsWith("content://media/external/file")) {
               ContentResolver cr = getContentResolver();
               if (cr != null) {
                  Cursor cursor = cr.query(uri, new String[]{MediaStore.Files.FileColumns.DATA}, null, null, null);
                  if (cursor != null) {
                     if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                     }
                     cursor.close();
                  }
               }
            }
            android.util.Log.d("PdfActivity", "Trying to open " + path);
            try {
               core = new PdfCore(path, this);
            } catch (Throwable t) {
               android.util.Log.e("PdfActivity", "get core failed", t);
               core = null;
            }
         }
      }
      if (core == null) {

         // Returning here means nothing below that dereferences core runs, and onDestroy's null
         // checks cover the fields left unset.
         finish();
         return;
      }
      Bundle extras = getIntent().getExtras();
      if (extras != null && extras.containsKey("isLandscapeTwoPage")) {
         twoPageMode = extras.getBoolean("isLandscapeTwoPage");
      }
      if(core.getPageCount() == 1 )
         twoPageMode = false;
      final int currentOrientation = getResources().getConfiguration().orientation;

      if (core != null) {

         pageView = new ReaderGestureListener(this, this, 0);
         pageGeometry = new PageAdapter(this, core);
         pageView.setAdapter(pageGeometry);


         // overlay holding the thumbnail panel, the page indicator and the bottom bar
         pageOverlay = getLayoutInflater().inflate(R.layout.pdf_reader_overlay, null);


         menuController = new MenuController(this, pageOverlay, this);


         // These ids live in the overlay, so lookups go through pageOverlay rather than the
         // activity.
         thumbnailPanel = pageOverlay.findViewById(R.id.pdf_thumbnail_panel);
         pageIndicator = pageOverlay.findViewById(R.id.pdf_page_indicator);

         bottomBar = pageOverlay.findViewById(R.id.pdf_bottom_bar);


         thumbnailList = new RecyclerView(this);
         thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
         FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
               FrameLayout.LayoutParams.WRAP_CONTENT);
         thumbnailList.setLayoutParams(lp);
         thumbnailAdapter = new ThumbnailAdapter(this, core, new CallbackAdapter(11,this));
         thumbnailList.setAdapter(thumbnailAdapter);




         thumbnailPanel.addView(thumbnailList);

         // INVISIBLE rather than GONE keeps the panel's measured height, which the show and hide
         // animations use as their travel distance.
         thumbnailPanel.setVisibility(View.INVISIBLE);


         pageView.setDisplayedViewIndex(0);


         RelativeLayout layout = new RelativeLayout(this);

         // The page view is added before the overlay, so the overlay is drawn above it.
         layout.addView(pageView);

         layout.addView(pageOverlay);

         layout.setBackgroundResource(R.drawable.pdf_reader_background);

         final ActionBar actionBar = getSupportActionBar();
         if(actionBar != null) {

            View v = LayoutInflater.from(actionBar.getThemedContext()).
                  inflate(R.layout.pdf_reader_title, null, false);
            actionBar.setCustomView(v);
            // turn on display option 0x10 so the custom header view is shown
            ActionBar toolbar = actionBar;
            // & binds tighter than |, so the bit is cleared and then set, and every other display
            // option stays as it was.
            toolbar.setDisplayOptions(toolbar.getDisplayOptions() & ~0x10 | 0x10);
            Drawable drawable = getResources().getDrawable(R.drawable.pdf_action_bar_background);
            actionBar.setBackgroundDrawable(drawable);
         }

         setContentView(layout);
         Point size = new Point();
         WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
         if (wm != null) {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            // Real metrics include the status and navigation bars, unlike displayHeight below.
            display.getRealMetrics(metrics);

            size.x = metrics.widthPixels;
            size.y = metrics.heightPixels;

         }
         screenHeight = size.y;
         screenWidth = size.x;

         DisplayMetrics dm = new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(dm);
         displayHeight = dm.heightPixels;

         // Without a "name" extra, the title is left untouched.
         String title = getIntent().getStringExtra("name");
         if (title != null) {
            setTitle(title);
         }
      }
   }

   @Override
   public void onDestroy() {
      // All three timers are cancelled so that no scheduled task reaches this destroyed activity.
      super.onDestroy();
      if (autoHideTimer != null) {
         autoHideTimer.cancel();
         autoHideTimer = null;
      }
      if (timer != null) {
         timer.cancel();
      }
      if (menuController != null && menuController.timer != null) {
         menuController.timer.cancel();
      }
      // The shared session is cleared only if it belongs to this activity, so a newer activity's
      // session is left alone.
      if (EditorSession.instance != null && EditorSession.instance.activity == this) {
         EditorSession.instance = null;
      }
      if (core != null) {
         core.close();
      }
      core = null;
      if (thumbnailAdapter != null) {
         thumbnailAdapter.tasks.clear();
         thumbnailAdapter.placeholder.recycle();
      }
      thumbnailAdapter = null;

      System.gc();
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      menuController.prepareMenu();
      return super.onPrepareOptionsMenu(menu);
   }

   /**
    * Showing refreshes the thumbnails, restarts the auto-hide timer and slides the panel up from
    * its height to 0. Either way, when hidden, the menu controller's timer is cancelled; that
    * happens even if core is null.
    */
   public void toggleControls() {
      if (!controlsVisible) {
         if (core != null) {
            if (thumbnailAdapter != null) {
               thumbnailAdapter.notifyDataSetChanged();
            }
            controlsVisible = true;
            if (autoHideTimer != null) {
               autoHideTimer.cancel();
            }
            autoHideTimer = new Timer();
            // The task runs on the Timer's own thread, not the UI thread.
            autoHideTimer.schedule(new ReaderTimerTask(this,0), 3000);
            syncThumbnailSelection();
            TranslateAnimation anim = new TranslateAnimation(0, 0,
                  thumbnailPanel.getHeight(), 0);
            anim.setDuration(200);
            anim.setAnimationListener(new AnimationVisibilityListener(this,0));
            thumbnailPanel.startAnimation(anim);
         }

         Timer topBarTimer =(Timer) menuController.timer;
         if (topBarTimer != null) {
            topBarTimer.cancel();
         }

      } else {
         hideControls();
      }
   }

   public void updatePageIndicator() {
      // The indicator is 1-based, so view index 0 shows "1".
      pageIndicator.setText(String.valueOf(pageView.getDisplayedViewIndex() + 1));
   }

   public void syncThumbnailSelection() {
      // only reads the displayed page and the first thumbnail's width; nothing is changed
      pageView.getDisplayedViewIndex();
      if (thumbnailList.getChildCount() > 0) {
         thumbnailList.getChildAt(0).getMeasuredWidth();
      }
   }

   @Override
   public void setTitle(CharSequence title) {
      // Looks up the custom title view that onCreate installs into the action bar, then gives its
      // grandparent the action bar background.
      TextView titleView = findViewById(R.id.pdf_title_text);
      ViewGroup vg = (ViewGroup) titleView.getParent();
      ((View) vg.getParent()).setBackgroundResource(R.drawable.pdf_action_bar_background);
      titleView.setText(title);
   }

    public static final int kNoNetwork = 0;
}
