/*
 * Base model for documents in the content tree. A static factory picks the concrete subclass from
 * a JSON "docType", stores the node through ContentNode.insertOrUpdateNode, and then fills this
 * class's fields with setAttributesFromJSONObject. That pass reads navigation, completion,
 * availability, view and privacy settings. It registers "document", "feature/…" and
 * "audio-background" assets, with sizes looked up by file name, and restores the read date saved
 * for the current user. Completion state lives in the shared TPDocumentCompletionTracker, which
 * isCompleted and setCompleted both lock before use.
 */
package documents;

import events.EventBus;
import events.NotificationEvent;

import session.AppSession;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnolin.touchpoint.fragments.ItemComparator;
import com.zalnolin.touchpoint.model.TPAppData;
import com.zalnolin.touchpoint.model.TPCategory;
import com.zalnolin.touchpoint.model.documents.TPAudioDocument;
import com.zalnolin.touchpoint.model.documents.TPEmbeddedDocument;
import com.zalnolin.touchpoint.model.documents.TPFileDocument;
import com.zalnolin.touchpoint.model.documents.TPFormDocument;
import com.zalnolin.touchpoint.model.documents.TPHTMLDocument;
import com.zalnolin.touchpoint.model.documents.TPImageDocument;
import com.zalnolin.touchpoint.model.documents.TPPDFDocument;
import com.zalnolin.touchpoint.model.documents.TPVideoDocument;
import com.zalnolin.touchpoint.model.LinkRegistry;
import com.zalnolin.touchpoint.model.CachedAsset;
import com.zalnolin.touchpoint.model.Bookmark;
import com.zalnolin.touchpoint.model.DateRangeDependency;
import com.zalnolin.touchpoint.model.Dependency;
import com.zalnolin.touchpoint.model.ContentNode;
import com.zalnolin.touchpoint.model.TPDocumentCompletionTracker;

import app.util.DateUtils;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Document extends ContentNode {

	/**
	 * Returns null both when no node has this id and when the node found is not a Document, since
	 * instanceof is false for null.
	 */
	public static Document documentWithIdentifier(String id) {
		ContentNode node = ContentNode.nodeWithIdentifier(id);
		if (node instanceof Document) {
			return (Document) node;
		}
		return null;
	}

	/**
	 * Matches by class-name suffix, for example "x.TPPDFDocument" ends with "PDFDocument" and
	 * gives "application/pdf"; a null name or an unmatched class such as TPImageDocument or
	 * TPFileDocument gives null.
	 */
	public static String mimeTypeForClassName(String className) {
		if (className != null) {
			if (className.endsWith("AudioDocument")) {
				return "audio/aac";
			} else if (className.endsWith("EmbeddedDocument")) {
				return "application/x-touchpoint-embedded-document";
			} else if (className.endsWith("FormDocument")) {
				return "application/x-touchpoint-embedded-form";
			} else if (className.endsWith("HTMLDocument")) {
				return "text/html";
			} else if (className.endsWith("PDFDocument")) {
				return "application/pdf";
			} else if (className.endsWith("VideoDocument")) {
				return "video/mp4";
			}
		}
		return null;
	}

	/**
	 * An unknown docType leaves nodeClass null and returns null; any exception, such as a missing
	 * "docType", is swallowed and returns whatever doc was assigned so far.
	 */
	public static Document insertOrUpdateDocumentWithJSONObject(JSONObject json, JSONObject attrs,
			TPAppData appData) {
		Document doc = null;
		try {
			String docType = json.getString("docType");
			Class nodeClass = null;
			if (docType.equals("file")) {
				nodeClass = TPFileDocument.class;
			} else if (docType.equals("document")) {
				nodeClass = TPEmbeddedDocument.class;
			} else if (docType.equals("image")) {
				nodeClass = TPImageDocument.class;
			} else if (docType.equals("pdf")) {
				nodeClass = TPPDFDocument.class;
			} else if (docType.equals("audio")) {
				nodeClass = TPAudioDocument.class;
			} else if (docType.equals("video")) {
				nodeClass = TPVideoDocument.class;
			} else if (docType.equals("html")) {
				nodeClass = TPHTMLDocument.class;
			} else if (docType.equals("form")) {
				nodeClass = TPFormDocument.class;
			}
			if (nodeClass != null) {
				doc = (Document) ContentNode.insertOrUpdateNode(json, attrs, appData, nodeClass);
				// Applies the attribute pass to the node that insertOrUpdateNode returned, so an
				// existing node is updated in place.
				doc.setAttributesFromJSONObject(json, attrs);
			}
		} catch (Exception ignored) {
		}
		return doc;
	}

	private String nextDoc;
	/**
	 * Holds PUSH or REPLACE, chosen from the navigation "nextAction" value.
	 */
	private int nextAction;
	private boolean showDone;
	private boolean completable;
	private String mimeType;
	/**
	 * Rebuilt from scratch on each attribute pass, unlike alternates and privacy, which only grow.
	 */
	private Set<String> completionMechanisms;
	private Date dateCreated;
	private Date dateRead;
	private boolean toolbarHidden;
	private boolean navigationBarHidden;
	/**
	 * Created lazily by alternates(), and never cleared, so links from repeated updates
	 * accumulate.
	 */
	private Set<LinkRegistry> alternates;
	private Bookmark bookmark;
	private Set<String> privacy;

	/**
	 * PUSH and REPLACE are the two values nextAction can take.
	 */
	public static final int PUSH = 0;
	public static final int REPLACE = 1;
	public static final String kCompletionMechanismDocument = "document";
	public static final String kCompletionMechanismScene = "scene";

	//region Asset access

	@SuppressWarnings("WeakerAccess")
	public CachedAsset content() {
		return assetWithName("document");
	}

	/**
	 * Collects only the thumbnail and the "audio-background" asset; the TreeSet orders them by
	 * CachedAsset's natural ordering, and the set is empty when neither exists.
	 */
	public Set<CachedAsset> localAssets() {
		TreeSet<CachedAsset> assets = new TreeSet<>();
		CachedAsset asset = thumbnail();
		if (asset != null) {
			assets.add(asset);
		}
		asset = assetWithName("audio-background");
		if (asset != null) {
			assets.add(asset);
		}
		return assets;
	}

	//endregion

	//region Mime type

	public String documentType() {
		// The base type is the empty string; documentContentType falls back to it, and that value
		// is stored as the content type of the "document" asset.
		return "";
	}

	public String documentContentType() {
		return documentType();
	}

	public String mimeType() {
		return mimeType;
	}

	//endregion

	// region Document navigation

	public String getNextDoc() {
		return nextDoc;
	}

	public int getNextAction() {
		return nextAction;
	}

	@SuppressWarnings("WeakerAccess")
	public boolean showDone() {
		return showDone;
	}

	//endregion

	//region Search

	public String searchSubtitle() {
		// Prefers the metadata "search-subtitle"; optString yields "" when the key is missing,
		// which triggers the category fallback.
		JSONObject meta = metadata();
		String subtitle = "";
		if (meta != null) {
			subtitle = meta.optString("search-subtitle");
		}
		if (TextUtils.isEmpty(subtitle)) {
			Set<TPCategory> categories = categories();
			if (!categories.isEmpty()) {
				// The set is known to be non-empty here, so cats[0] exists; it is the first
				// category in the set's iteration order.
				TPCategory[] cats = categories.toArray(new TPCategory[1]);
				subtitle = cats[0].title();
			}
		}
		return subtitle;
	}

	//endregion

	//region Features

	public CachedAsset imageForFeature(String feature) {
		return assetWithName("feature/" + feature);
	}

	//endregion

	//region Document completability

	@Override
	public boolean isCompletable() {
		return completable;
	}

	//endregion

	//region Document completion tracker

	@Override
	public boolean isCompleted() {
		// ensureLoaded runs under the tracker's lock before the read, so a lookup never sees an
		// unloaded tracker.
		TPDocumentCompletionTracker tracker = TPDocumentCompletionTracker.completionTracker();
		String id = identifier();
		boolean contains;
		synchronized (tracker) {
			tracker.ensureLoaded();
			contains = tracker.completedIds.contains(id);
		}
		return contains;
	}

	/**
	 * Moves the id between the completed and incomplete sets and marks it changed. It then saves,
	 * syncs and posts the change event, all while holding the tracker lock.
	 */
	public void setCompleted(boolean completed) {
		TPDocumentCompletionTracker tracker = TPDocumentCompletionTracker.completionTracker();
		String id = identifier();
		synchronized (tracker) {
			tracker.ensureLoaded();
			if (completed) {
				((HashSet) tracker.completedIds).add(id);
				((HashSet) tracker.incompleteIds).remove(id);
			} else {
				((HashSet) tracker.completedIds).remove(id);
				((HashSet) tracker.incompleteIds).add(id);
			}
			((HashSet) tracker.changedIds).add(id);
			tracker.save();
			tracker.syncChanges();
			EventBus.defaultBus().post(new NotificationEvent("TPDocumentCompletionTracker.documentCompletionStateDidChange",
					id, null, 11, false));
		}
	}

	//endregion

	//region Document Completion Mechanisms

	public Set<String> getCompletionMechanisms() {
		return completionMechanisms;
	}

	//endregion

	//region Timestamps

	@SuppressWarnings("WeakerAccess")
	public Date dateCreated() {
		// Lazily replaced with DateUtils.getMinDate(), so callers never receive null.
		if (dateCreated == null) {
			dateCreated = DateUtils.getMinDate();
		}
		return dateCreated;
	}

	public Date dateRead() {
		return dateRead;
	}

	//endregion

	//region View options

	@SuppressWarnings("WeakerAccess")
	public boolean isToolbarHidden() {
		return toolbarHidden;
	}

	@SuppressWarnings("WeakerAccess")
	public boolean isNavigationBarHidden() {
		return navigationBarHidden;
	}

	//endregion

	//region Read/unread

	@Override
	public boolean isRead() {
		// A document counts as read once it has a read date, and also whenever it is not visible.
		return dateRead != null || !isVisible();
	}

	@Override
	@SuppressWarnings("WeakerAccess")
	public boolean isUnread() {
		return !isRead();
	}

	//endregion

	//region Visibility

	@Override
	public boolean isVisible() {
		boolean isEnabledByDefault;
		// A behavior of 0 makes visibility follow isAvailable(); any other value makes the
		// document visible regardless of availability.
		if (getUnsatisfiedBehavior() == 0) {
			isEnabledByDefault = isAvailable();
		} else {
			isEnabledByDefault = true;
		}
		return isEnabledByDefault;
	}

	//endregion

	//region Alternates

	@SuppressWarnings("WeakerAccess")
	public Set<LinkRegistry> alternates() {
		if (alternates == null) {
			alternates = new LinkedHashSet<>();
		}
		return alternates;
	}

	@SuppressWarnings("WeakerAccess")
	public ArrayList<LinkRegistry> sortedAlternates() {
		// Copies into a TreeSet ordered by ItemComparator, so alternates that compare equal
		// collapse to one entry in the returned list.
		TreeSet<LinkRegistry> sortedSet = new TreeSet<>(new ItemComparator(9));
		sortedSet.addAll(alternates());
		return new ArrayList<>(sortedSet);
	}

	//endregion

	//region Bookmarks

	@SuppressWarnings("WeakerAccess")
	public Bookmark bookmark() {
		return bookmark;
	}

	/**
	 * Saved exactly when a bookmark is attached.
	 */
	public boolean isSaved() {
		return bookmark != null;
	}

	public void setBookmark(Bookmark bookmark) {
		this.bookmark = bookmark;
	}

	//endregion

	//region Sharing

	public Uri localDocumentURL() {
		// The base class has no local file, so activityItems returns an empty list unless a
		// subclass returns a URI here.
		return null;
	}

	public List<Uri> activityItems() {
		ArrayList<Uri> items = new ArrayList<>();
		Uri url = localDocumentURL();
		if (url != null) {
			items.add(url);
		}
		return items;
	}

	//endregion

	//region Setters

	public void setNavigationBarHidden(boolean navigationBarHidden) {
		this.navigationBarHidden = navigationBarHidden;
	}

	public void setToolbarHidden(boolean toolbarHidden) {
		this.toolbarHidden = toolbarHidden;
	}

	public void setDateRead(Date dateRead) {
		this.dateRead = dateRead;

		// Persists the read date under "<identifier>_dateRead" for the session user name;
		// setAttributesFromJSONObject reads the same key back.
		AppSession account = AppSession.getInstance();
		String userId = (String) account.userName;
		String key = identifier() + "_dateRead";
		AppLog.write(userId, key, DateUtils.formatIsoDate(dateRead));
	}

	//endregion

	public Set<String> privacy() {
		if (privacy == null) {
			privacy = new LinkedHashSet<>();
		}
		return privacy;
	}

	//region Updating

	public void setAttributesFromJSONObject(JSONObject json, JSONObject fileSizes) {
		try {
			// getString throws when "dateCreated" is missing, which aborts the rest of this method
			// through the outer catch; an unparsable value falls back to the current time.
			dateCreated = DateUtils.parseDateOrDefault(json.getString("dateCreated"), new Date());
			try {
				// A failed read or parse only resets dateRead to null and does not stop the
				// remaining attribute steps.
				AppSession account = AppSession.getInstance();
				String userId = (String) account.userName;
				String key = identifier() + "_dateRead";
				String dateString = AppLog.read(userId, key);
				dateRead = DateUtils.parseIsoDate(dateString);
			} catch (Exception e) {
				dateRead = null;
			}
			mimeType = json.optString("mimeType");
			// optString returns "" for a missing key; the class-name fallback can still leave
			// mimeType null.
			if (mimeType.isEmpty()) {
				mimeType = Document.mimeTypeForClassName(getClass().getCanonicalName());
			}

			JSONArray alternates = json.optJSONArray("alternates");
			if (alternates != null) {
				for (int i = 0; i < alternates.length(); i++) {
					String alternate = alternates.getString(i);
					// Each alternate string is resolved or created as a LinkRegistry in this
					// node's library and appended to the existing set.
					LinkRegistry link = LinkRegistry.getOrCreateLink(alternate, "", library());
					alternates().add(link);
				}
			}

			// Assets
			JSONObject assets = json.getJSONObject("assets");
			String assetFileName;
			long fileSize;

			// Document
			assetFileName = assets.optString("document");
			if (assetFileName.length() > 0) {
				// optLong yields 0 when the file name has no entry in the sizes object.
				fileSize = fileSizes.optLong(assetFileName);
				addAsset(CachedAsset.getOrCreate("document", documentContentType(), assetFileName,
						fileSize, library()));
			}

			// Feature images
			JSONObject features = assets.optJSONObject("features");
			if (features != null) {
				Iterator<String> it = features.keys();
				while (it.hasNext()) {
					String feature = it.next();
					assetFileName = features.getString(feature);
					fileSize = fileSizes.optLong(assetFileName);
					// A feature key "hero" becomes the asset name "feature/hero", the same name
					// that imageForFeature("hero") looks up.
					String cachedName = "feature/" + feature;
					addAsset(CachedAsset.getOrCreate(cachedName, "image", assetFileName, fileSize
							, library()));
				}
			}

			// Audio background image
			assetFileName = assets.optString("audio-background");
			if (assetFileName.length() > 0) {
				fileSize = fileSizes.optLong(assetFileName);
				addAsset(CachedAsset.getOrCreate("audio-background", "image", assetFileName,
						fileSize, library()));
			}

			completable = json.optBoolean("completable");
			JSONObject navigation = json.optJSONObject("navigation");
			// Without a navigation object, nextDoc, nextAction and showDone keep their previous
			// values.
			if (navigation != null) {
				nextDoc = navigation.optString("nextDoc");
				// An absent value defaults to "push", giving PUSH (0); any other string, for
				// example "replace", gives REPLACE (1).
				nextAction = (navigation.optString("nextAction", "push").contentEquals("push") ?
						PUSH : REPLACE);
				showDone = navigation.optBoolean("showDone");
			}

			// Completion mechanisms
			completionMechanisms = new HashSet<>();
			JSONArray mechanisms = json.optJSONArray("completion-mechanisms");
			if (mechanisms != null) {
				for (int i = 0; i < mechanisms.length(); i++) {
					String cm = mechanisms.optString(i, null);
					if (cm != null) {
						completionMechanisms.add(cm);
					}
				}
			} else {
				completionMechanisms.add(kCompletionMechanismScene);
			}

			JSONObject availability = json.optJSONObject("availability");
			if (availability != null) {
				// The date-range dependency is appended after existing dependencies, copied into a
				// new LinkedHashSet that keeps their order.
				DateRangeDependency dependency = new DateRangeDependency(availability);
				if (hasDependencies()) {
					Set<Dependency> dependencies = new LinkedHashSet<>(getDependencies());
					dependencies.add(dependency);
					setDependencies(dependencies);
				} else {
					Set<Dependency> dependencies = new LinkedHashSet<>();
					dependencies.add(dependency);
					setDependencies(dependencies);
				}
			}

			// View options
			toolbarHidden = json.optBoolean("toolbarHidden");
			navigationBarHidden = json.optBoolean("navigationBarHidden");

			// Privacy
			JSONArray privacyField = json.optJSONArray("privacy");
			// Privacy entries are added to the existing set and never cleared, so they accumulate
			// across updates.
			if (privacyField != null) {
				for (int i = 0; i < privacyField.length(); i++) {
					String field = privacyField.getString(i);
					privacy().add(field);
				}
			}
		} catch (Exception e) {
			// Any failure stops the pass at that point, and fields set before it keep their new
			// values.
			e.printStackTrace();
		}
	}

	//endregion

}
