/*
 * Holds the content library for the current session and keeps it in step with a downloaded JSON
 * index. The no-argument constructor, reached through sharedInstance, does four things: it
 * restores cached auth IDs, finds or creates the session's TPAppData in a shared registry, and may
 * start CachedIndexThread to load the index. updateLibraryWithJSON then rebuilds the library from
 * that index, and updateAuthIds saves changed IDs and notifies registered listeners through the
 * stored Handler. The other constructor fills the same Object fields with different types: an
 * Executor, a LibraryCallback, a profile file and a version byte array. dispatchEvent and
 * openAssetStream expect those types, so each method casts fields to whatever its constructor
 * stored.
 */
package app.dispatch2;


import com.tornetec.tp.dakotashy.R;
import app.ui.FragmentViewAnimator;

import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.touchpoint.fragments.ItemComparator;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.ButtonStyle;
import com.zalnolin.touchpoint.model.CachedIndexThread;
import com.zalnolin.touchpoint.model.DateReadConsumer;
import com.zalnolin.touchpoint.model.LinkRegistry;
import com.zalnolin.touchpoint.model.TPAppData;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.TPTag;

import session.AppSession;

import app.common.FileLogger;
import app.maps.MapCache;
import app.notification.NotificationPayload;
import app.util.AppLog;
import app.util.StorageDirs;
import app.util.StreamUtils;
import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertDialog;
import app.ui.BaseActivity;
import app.dispatch.CallbackAdapter;
import app.billing.ActionBarItems;
import documents.Document;
import app.toggle.ToggleHandler;

import account.AccountManager;
import auth.UserSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LibraryManager {
   /**
    * An Executor from the first constructor, or a NotificationPayload whose payload is the
    * session's folder under the cache directory from the no-argument one.
    */
   public final Object executor;
   /**
    * The profile version byte array from the first constructor, or a MapCache over the session
    * storage from the no-argument one.
    */
   public final Object encryptionKey;
   /**
    * The session's TPAppData; both static update methods cast it and synchronize on it while
    * changing it.
    */
   public Object library;
   /**
    * A File from the first constructor, or the Handler that updateAuthIds posts listener work to;
    * null if that Handler could not be created.
    */
   public final Object handler;
   /**
    * The name string from the first constructor, or the ArrayList of auth ID strings mirrored in
    * authids.json.
    */
   public Serializable authIds;
   /**
    * Set just before the no-argument constructor starts the mode-0 index load.
    */
   public boolean initialized = false;
   /**
    * The AppSession whose sessionId names the library folder and keys the first-run marker.
    */
   public Object settings;
   /**
    * A LibraryCallback from the first constructor, or a HashSet of ToggleHandler listeners from
    * the no-argument one.
    */
   public final Object listeners;
   /**
    * Set lazily by sharedInstance.
    */
   public static LibraryManager instance;

   /**
    * assetManager is not stored. The version switch maps SDK levels as follows: 24–25 to N, 26 to
    * O, 27 to O_MR1, 28–30 to P, and 31 and up to S. Below 24 the version is null, so on SDK 23
    * encryptionKey ends up null.
    */
   public LibraryManager(AssetManager assetManager, Executor executor, LibraryCallback callback, String name, File profileFile) {
      this.executor = executor;
      this.listeners = callback;
      this.authIds = name;
      this.handler = profileFile;
      int sdk = Build.VERSION.SDK_INT;
      byte[] version;
      // Pick the profile format version that matches the running platform.
      if (sdk >= 31) {
         version = ProfileWriter.PROFILE_VERSION_S;
      } else {
         switch (sdk) {
            case 24:
            case 25:
               version = ProfileWriter.PROFILE_VERSION_N;
               break;
            case 26:
               version = ProfileWriter.PROFILE_VERSION_O;
               break;
            case 27:
               version = ProfileWriter.PROFILE_VERSION_O_MR1;
               break;
            case 28:
            case 29:
            case 30:
               version = ProfileWriter.PROFILE_VERSION_P;
               break;
            default:
               version = null;
               break;
         }
      }
      this.encryptionKey = version;
   }

   /**
    * Restores cached auth IDs, binds to the session's library, and then decides whether to load
    * the index or warn. executor must be set before the new-library branch reads its payload
    * folder, and before MapCache is built from it.
    */
   public LibraryManager() {
      this.listeners = new HashSet();
      this.authIds = new ArrayList();
      File storageDir = StorageDirs.getStorageDir();
      File cacheFile = new File(storageDir, "authids.json");
      // A missing cache leaves the list empty; a read or parse failure is logged and keeps the IDs
      // read before it.
      if (cacheFile.exists()) {
         try {
            String content = StorageDirs.readString(cacheFile);
            JSONArray array = new JSONArray(content);
            for (int index = 0; index < array.length(); index++) {
               String authId = array.getString(index);
               ((ArrayList) this.authIds).add(authId);
            }
         } catch (Throwable t) {
            FileLogger.log("Failed to read cached authIds", 1, t);
         }
      }

      AppSession session = AppSession.getInstance();
      this.settings = session;
      String sessionId = (String) session.sessionId;
      File cacheDir = Application.getInstance().getCacheDir();
      // sessionId names the per-session folder, so each session keeps its own cache files.
      File libraryDir = new File(cacheDir, sessionId);
      libraryDir.mkdirs();
      this.executor = new NotificationPayload(23, libraryDir);
      // The shared NotificationPayload's payload is a map from session ID to library;
      // updateLibraryWithJSON puts the library there once it parses an index.
      this.library = (TPAppData) ((HashMap) NotificationPayload.getSharedInstance().payload).get(sessionId);
      // With no registered library, a fresh one gets one built-in category with a fixed identifier
      // and titles from string resources. Any failure while building that category is ignored, and
      // the library is kept without it.
      if (this.library == null) {
         TPAppData newLibrary = new TPAppData();
         newLibrary.settings = null;
         newLibrary.locations = new HashMap();
         newLibrary.id = sessionId;

         try {
            JSONObject categoryJson = new JSONObject();
            categoryJson.put("identifier", "5011F71A-D289-49A0-BA71-E304D466E279");
            categoryJson.put("title", Application.getInstance().getString(R.string.downloaded_audio_category_title));
            categoryJson.put("description", Application.getInstance().getString(R.string.downloaded_audio_category_description));
            categoryJson.put("metadata", new JSONObject());
            categoryJson.put("assets", new JSONObject());
            TPCategory category = (TPCategory) ContentNode.insertOrUpdateNode(categoryJson, null, newLibrary, TPCategory.class);
            if (newLibrary.extraCategories == null) {
               newLibrary.extraCategories = new LinkedHashSet();
            }
            newLibrary.extraCategories.add(category);
            category.setLocalLibrary(newLibrary);
            category.loadItems();
         } catch (Exception ignored) {
         }

         this.library = newLibrary;
         NotificationPayload storage = (NotificationPayload) this.executor;
         File baseDir = (File) storage.payload;
         File categoriesDir = new File(baseDir, "categories");
         if (!categoriesDir.exists()) {
            categoriesDir.mkdirs();
         }

         // CachedIndexThread in mode 1 starts only when a cached category.json is already present
         // under the session folder.
         if (new File(categoriesDir, "category.json").exists()) {
            (new CachedIndexThread(this, 1)).start();
         }
      }

      Handler mainHandler;
      // new Handler() binds to the calling thread's Looper and throws on a thread without one.
      // handler is then null, and updateAuthIds posts nothing to listeners.
      try {
         mainHandler = new Handler();
      } catch (Exception e) {
         mainHandler = null;
         e.printStackTrace();
      }
      this.handler = mainHandler;

      this.encryptionKey = new MapCache((NotificationPayload) this.executor);
      // When StreamUtils.isEnabled() is true, the mode-0 index load starts only for a signed-in
      // user; a signed-out user gets neither a load nor the dialog.
      if (StreamUtils.isEnabled()) {
         if (((UserSession) AccountManager.getInstance().session).isSignedIn() && !this.initialized) {
            this.initialized = true;
            (new CachedIndexThread(this, 0)).start();
         }
      } else {
         NotificationPayload storage = (NotificationPayload) this.executor;
         File baseDir = (File) storage.payload;
         File categoriesDir = new File(baseDir, "categories");
         if (!categoriesDir.exists()) {
            categoriesDir.mkdirs();
         }

         // When the flag is off and no cached index exists, the no-library-offline dialog is shown
         // on the current activity, if there is one. Its OK action is a CallbackAdapter in mode
         // 18.
         if (!new File(categoriesDir, "category.json").exists()) {
            BaseActivity activity = BaseActivity.currentActivity;
            if (activity != null) {
               AlertDialog dialog = new AlertDialog(activity, R.string.no_library_offline_title, R.string.no_library_offline_message);
               AlertActionStyle style = AlertActionStyle.FMSAlertActionStyleDefault;
               CallbackAdapter callback = new CallbackAdapter(18, activity);
               dialog.addAction(new AlertAction(R.string.ok, style, callback));
               dialog.show();
            }
         }
      }

   }

   /**
    * The first call builds the instance on the caller's thread, so its Handler binds to that
    * thread's Looper; later calls return the same object.
    */
   public static LibraryManager sharedInstance() {
      if (instance == null) {
         instance = new LibraryManager();
      }
      return instance;
   }

   /**
    * Works only on an instance from the no-argument constructor, where listeners is a HashSet;
    * adding the same listener twice keeps one entry.
    */
   public final void addListener(ToggleHandler listener) {
      ((HashSet) this.listeners).add(listener);
   }

   /**
    * Registers the listener and fetches the index again; the listener hears onUpdateFinished.
    */
   public final void loadLibrary(ToggleHandler listener) {
      addListener(listener);
      new CachedIndexThread(this, 0).start();
   }

   /**
    * Returns null instead of throwing when the asset is not found. If the exception message
    * contains "compressed", the LibraryCallback is told first. Other IOExceptions from openFd
    * propagate.
    */
   public FileInputStream openAssetStream(AssetManager assetManager, String path) throws IOException {
      FileInputStream stream;
      try {
         stream = assetManager.openFd(path).createInputStream();
      } catch (FileNotFoundException e) {
         String message = e.getMessage();
         int position;
         if (message != null) {
            position = message.indexOf("compressed");
         } else {
            position = -1;
         }

         if (position > -1) {
            ((LibraryCallback) this.listeners).onCompressedAsset();
         }

         stream = null;
      }

      return stream;
   }

   /**
    * Runs a ResultDispatchTask in mode 0 on the Executor from the first constructor; the call does
    * not wait for it.
    */
   public final void dispatchEvent(int eventType, Serializable payload) {
      ((Executor) this.executor).execute(new ResultDispatchTask(this, eventType, payload, 0));
   }

   /**
    * Replaces authIds with a new list and leaves the old list object untouched. Input that is not
    * a JSON array leaves the new list empty.
    */
   public final void loadAuthIdsFromJson(String json) {
      this.authIds = new ArrayList();
      try {
         JSONArray array = new JSONArray(json);
         for (int index = 0; index < array.length(); index++) {
            String authId = array.getString(index);
            ((ArrayList) this.authIds).add(authId);
         }
      } catch (Exception ignored) {
         // Malformed input keeps whatever was read so far.
      }
   }

   /**
    * Decides whether the auth IDs changed, stores and caches the new list if so, then tells every
    * listener. Example: current [b, a] and new [a, b] have equal sizes and both sort to [a, b], so
    * writeCache is false. Current [a] and new [a, c] differ in size, so writeCache stays true.
    */
   public static void updateAuthIds(LibraryManager lib, boolean flag, ArrayList authIdsArrayList) {
      boolean writeCache = true;
      if (((ArrayList) lib.authIds).isEmpty() && authIdsArrayList.isEmpty()) {
         writeCache = false;
      } else if (((ArrayList) lib.authIds).size() == authIdsArrayList.size()) {
         ((ArrayList) lib.authIds).sort(new ItemComparator(4));
         authIdsArrayList.sort(new ItemComparator(4));
         writeCache = false;
         for (int index = 0; index < authIdsArrayList.size(); index++) {
            if (!((String) ((ArrayList) lib.authIds).get(index)).contentEquals((CharSequence) authIdsArrayList.get(index))) {
               writeCache = true;
               break;
            }
         }
      }

      if (writeCache) {
         // The caller's list object itself becomes authIds, so later changes the caller makes to
         // it show here too.
         lib.authIds = authIdsArrayList;

         try {
            JSONArray ja = new JSONArray();
            ArrayList ids = (ArrayList) lib.authIds;
            int size = ids.size();
            for (int index = 0; index < size; index++) {
               ja.put((String) ids.get(index));
            }

            // A write failure is only logged; authIds has already been replaced in memory.
            StorageDirs.writeString(ja.toString(), new File(StorageDirs.getStorageDir(), "authids.json"));
         } catch (Throwable t) {
            FileLogger.log("Failed to cache authIds", 1, t);
         }
      }

      // Listeners hear flag and whether the list changed, even when nothing changed. Each runnable
      // runs 100 ms later on the handler, and none run if the handler is null.
      for (ToggleHandler l : (HashSet<ToggleHandler>) lib.listeners) {
         FragmentViewAnimator r = new FragmentViewAnimator(2, l, flag, writeCache);
         Handler h = (Handler) lib.handler;
         if (h != null) {
            h.postDelayed(r, 100L);
         }
      }
   }

   /**
    * thumbUri (the library's local folder, where its assets' copies go) is refreshed even when the
    * rebuild is skipped below. The index identifier is kept in
    * title, and an equal identifier skips everything, including the first-run pass.
    */
   public static void updateLibraryWithJSON(LibraryManager lib, JSONObject jsonObject) {
      ((TPAppData) lib.library).thumbUri = Uri.fromFile((File) ((NotificationPayload) lib.executor).payload);
      String identifier = jsonObject.optString("identifier");
      String currentIdentifier = ((TPAppData) lib.library).title;
      // A null title, as on a fresh library, always continues to the rebuild.
      if (currentIdentifier != null && currentIdentifier.equals(identifier)) {
         FileLogger.info("Not updating library because identifier hasn't changed.");
         return;
      }
      FileLogger.info("Updating library. Index identifier is " + identifier);
      TPAppData library = ((TPAppData) lib.library);
      // Other code that synchronizes on the same library waits until this rebuild finishes or
      // throws.
      synchronized (library) {
         try {
            // title is set before any parsing. If a later step throws, a repeat call with the same
            // identifier still returns early and the partly rebuilt library stays.
            library.title = jsonObject.getString("identifier");
            NotificationPayload registry = NotificationPayload.getSharedInstance();
            String libraryId = library.id;
            ((HashMap) registry.payload).put(libraryId, library);
            // language and asset-base-url are required: getString throws when either is missing,
            // and the catch below skips every later step.
            jsonObject.getString("language");
            library.imageUri = Uri.parse(jsonObject.getString("asset-base-url"));
            library.icon = jsonObject.optString("preamble");
            library.visible = jsonObject.optBoolean("allows-sharing", true);
            jsonObject.optBoolean("allows-library-sharing", false);
            library.enabled = jsonObject.optBoolean("category-notifications-enabled", true);
            library.subtitle = jsonObject.optString("title");
            // The collections are cleared before refilling, so entries absent from the new index
            // do not survive.
            library.categoryList = null;
            library.sortedItems = null;
            library.items = null;
            library.tags = null;
            library.categories = null;
            library.images = null;
            // asset-sizes defaults to an empty object, so the builders below always get a non-null
            // object.
            JSONObject assetSizes = jsonObject.optJSONObject("asset-sizes");
            if (assetSizes == null) {
               assetSizes = new JSONObject();
            }

            JSONObject appearance = jsonObject.optJSONObject("appearance");
            if (appearance != null) {
               JSONObject button = appearance.optJSONObject("button");
               if (button != null) {
                  library.state = new ButtonStyle(ButtonStyle.loadDefault(), button, library, assetSizes);
               }
            }

            // loaded is only ever set to true here; an index without completionCheckbox leaves it
            // as it was.
            JSONArray toolbarOptions = jsonObject.optJSONArray("document-toolbar-options");
            if (toolbarOptions != null) {
               for (int index = 0; index < toolbarOptions.length(); ++index) {
                  if (toolbarOptions.getString(index).contentEquals("completionCheckbox")) {
                     library.loaded = true;
                  }
               }
            }

            JSONObject alternates = jsonObject.optJSONObject("alternates");
            if (alternates != null) {
               Iterator<String> keys = alternates.keys();

               while (keys.hasNext()) {
                  String key = keys.next();
                  LinkRegistry link = LinkRegistry.getOrCreateLink(key, alternates.optString(key), library);
                  if (library.categoryList == null) {
                     library.categoryList = new LinkedHashSet();
                  }

                  library.categoryList.add(link);
               }
            }

            // This first pass creates or updates every category before documents, features, root
            // categories and item links look nodes up by identifier.
            JSONArray categoryArray = jsonObject.optJSONArray("categories");
            if (categoryArray != null) {
               for (int index = 0; index < categoryArray.length(); ++index) {
                  TPCategory.insertOrUpdateCategoryWithJSONObject(categoryArray.optJSONObject(index), assetSizes, library);
               }
            }

            JSONArray documents = jsonObject.optJSONArray("documents");
            if (documents != null) {
               for (int index = 0; index < documents.length(); ++index) {
                  Document.insertOrUpdateDocumentWithJSONObject(documents.optJSONObject(index), assetSizes, library);
               }
            }

            // A feature tag is added only if its document identifier resolves, which relies on the
            // documents pass above having run.
            JSONObject documentFeatures = jsonObject.optJSONObject("document-features");
            if (documentFeatures != null) {
               Iterator<String> keys = documentFeatures.keys();

               while (keys.hasNext()) {
                  String key = keys.next();
                  if (Document.documentWithIdentifier(documentFeatures.optString(key)) != null) {
                     TPTag.addTag(key, library);
                  }
               }
            }

            JSONObject staticFeatures = jsonObject.optJSONObject("static-features");
            if (staticFeatures != null) {
               library.parseImages(staticFeatures, assetSizes);
            }

            // Root identifiers that match no category are skipped rather than failing the update.
            JSONArray rootCategories = jsonObject.optJSONArray("root-categories");
            if (rootCategories != null) {
               for (int index = 0; index < rootCategories.length(); ++index) {
                  TPCategory category = TPCategory.categoryWithIdentifier(rootCategories.optString(index));
                  if (category != null) {
                     library.getCategories().add(category);
                  }
               }
            }

            // Second pass: link category items once all nodes exist.
            JSONArray categoryItems = jsonObject.optJSONArray("categories");
            if (categoryItems != null) {
               for (int index = 0; index < categoryItems.length(); ++index) {
                  JSONObject categoryJson = categoryItems.optJSONObject(index);
                  TPCategory category = TPCategory.categoryWithIdentifier(categoryJson.optString("identifier"));
                  if (category != null) {
                     JSONArray items = categoryJson.optJSONArray("items");
                     if (items != null) {
                        LinkedHashSet<ContentNode> itemSet = new LinkedHashSet<>();

                        for (int itemIndex = 0; itemIndex < items.length(); ++itemIndex) {
                           ContentNode item = ContentNode.nodeWithIdentifier(items.optString(itemIndex));
                           if (item != null) {
                              itemSet.add(item);
                           }
                        }

                        category.setItems(itemSet);
                     }
                  }
               }
            }

            JSONObject specialDocuments = jsonObject.optJSONObject("special-documents");
            if (specialDocuments != null) {
               library.lastUpdate = specialDocuments.optString("knowledge-base-welcome");
            }

            // settings and locations are reset, so an index without toolbar-chrome leaves settings
            // null. miscellaneous-assets is passed only when it is present and not JSON null.
            library.settings = null;
            library.locations = null;
            if (jsonObject.has("toolbar-chrome") && !jsonObject.isNull("toolbar-chrome")) {
               JSONObject miscAssets;
               if (jsonObject.has("miscellaneous-assets") && !jsonObject.isNull("miscellaneous-assets")) {
                  miscAssets = jsonObject.getJSONObject("miscellaneous-assets");
               } else {
                  miscAssets = null;
               }

               library.settings = ActionBarItems.fromJson(jsonObject.getJSONArray("toolbar-chrome"), miscAssets, assetSizes, library);
            }
         } catch (Exception e) {
            FileLogger.log("TPLibrary.updateWithJSON threw an exception", 1, e);
         }
      }

      // This runs once per session ID. The first pass past the identifier check applies
      // DateReadConsumer with the current time to every filtered item, then writes the notFirstRun
      // marker.
      if (!AppLog.read((String) ((AppSession) lib.settings).sessionId).contains("notFirstRun")) {
         TPAppData firstRunLibrary = ((TPAppData) lib.library);
         synchronized (firstRunLibrary) {
            Date now = new Date();
            firstRunLibrary.getFilteredItems().forEach(new DateReadConsumer(now));
         }

         AppLog.write((String) ((AppSession) lib.settings).sessionId, "notFirstRun");
      }
   }

}
