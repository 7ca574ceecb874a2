package com.zalnolin.touchpoint.model;

import android.util.Log;

import androidx.annotation.Keep;

import com.tornetec.tp.dakotashy.Application;

import documents.Document;
import session.AppSession;
import app.util.AppLog;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A content node holding an ordered set of child nodes. Only the saved and downloaded-audio
 * categories persist their items, as files named "<prefix><identifier>".
 */
@Keep
public class TPCategory extends ContentNode {

    /**
     * Categories with these two identifiers are the only ones that save and load their items
     * through files; see saveItems and loadItems.
     */
    public static final String kDownloadedAudioCategoryIdentifier = "5011F71A-D289-49A0-BA71-E304D466E279";
    public static final String kSavedCategoryIdentifier = "345C5840-3000-441A-A6EF-BC405463467C";

    public static final int TPCategoryPresentationModeDefault = 0;
    public static final int TPCategoryPresentationModeGallery = 1;
    public static final int TPCategoryPresentationModeList = 2;

    private boolean autoOpen = false;
    private boolean isOpen = false;
    private boolean shownFirst = true;
    private LinkedHashSet<ContentNode> items = new LinkedHashSet<>();
    /**
     * Final and set to the minimum date, so unreadItemsSinceLastOpen counts every unread document
     * created after that date.
     */
    private final Date dateLastOpened = DateUtils.getMinDate();
    private int presentation;

    boolean requireAllComplete;
    ArrayList<String> completionRequirements;

    private TPAppData localLibrary;
    private TPAppData rootLibrary;

    static TPCategory asCategoryNode(ContentNode node) {
        return (TPCategory) node;
    }

    static boolean isCategoryNode(ContentNode node) {
        return (node instanceof TPCategory);
    }

    public static TPCategory categoryWithIdentifier(String identifier) {
        ContentNode node = ContentNode.nodeWithIdentifier(identifier);
        return isCategoryNode(node) ? (TPCategory) node : null;
    }

    public static TPCategory downloadedAudioCategory() {
        return categoryWithIdentifier(kDownloadedAudioCategoryIdentifier);
    }

    static Document asVisibleDocument(ContentNode node) {
        return (Document) node;
    }

    static boolean isVisibleDocument(ContentNode node) {
        return (node instanceof Document);
    }

    static Document asDocumentNode(ContentNode node) {
        return (Document) node;
    }

    static boolean isDocumentNode(ContentNode node) {
        return (node instanceof Document);
    }

    /**
     * Absent fields are handled step by step: auto-open and completion requirements keep their
     * previous values, while presentation and require-all-complete fall back to defaults.
     */
    public static void insertOrUpdateCategoryWithJSONObject(JSONObject json, JSONObject timestamps, TPAppData library) {
        TPCategory category = (TPCategory) ContentNode.insertOrUpdateNode(
                json, timestamps, library, TPCategory.class
        );

        JSONObject assetsJson = json.optJSONObject("assets");
        if (assetsJson != null) {
            String sponsor = assetsJson.optString("sponsor");
            if (sponsor.length() > 0) {
                try {
                    // getLong throws when timestamps has no numeric entry for the sponsor name;
                    // the catch then logs it and no sponsor asset is added.
                    long timestamp = timestamps.getLong(sponsor);
                    CachedAsset sponsorAsset = CachedAsset.getOrCreate(
                            "sponsor",
                            "image",
                            sponsor,
                            timestamp,
                            library
                        );
                    category.addAsset(sponsorAsset);
                } catch (Exception e) {
                    Log.d(Application.appId, "Error creating a sponsor asset " +
                            sponsor + " on Category " + category.identifier());
                }
            }
        }
        // Checked explicitly so a missing or null value keeps the current auto-open setting
        // instead of resetting it to false.
        if ((json.has("auto-open") && !json.isNull("auto-open"))) {
            category.setAutoOpen(json.optBoolean("auto-open"));
        }
        String presentation = json.optString("presentation");
        // Any other value, including a missing key (optString gives ""), maps to the default mode.
        switch (presentation) {
            case "gallery":
                category.presentation = TPCategoryPresentationModeGallery;
                break;

            case "list":
                category.presentation = TPCategoryPresentationModeList;
                break;

            default:
                category.presentation = TPCategoryPresentationModeDefault;
                break;
        }
        category.requireAllComplete = json.optBoolean("require-all-complete", false);
        JSONArray completionRequirementsJsonArray = json.optJSONArray("completion-requirements");
        // Without the array the previous list is kept; an empty array makes the category not
        // completable.
        if (completionRequirementsJsonArray != null) {
            category.completionRequirements = new ArrayList<>();
            for (int i = 0; i < completionRequirementsJsonArray.length(); i++) {
                String completionRequirement =
                        completionRequirementsJsonArray.optString(i);
                if (completionRequirement != null) {
                    category.completionRequirements.add(completionRequirement);
                }
            }
        }
    }

    /**
     * Comparator for dateOfOldestUnreadItemSinceLastOpen. Each argument must be a TPCategory or a
     * Document, or the cast throws ClassCastException. Subcategories are ranked by their own
     * oldest unread date, recursively.
     */
    public static int compareOldestUnreadDates(Object o1, Object o2) {
        Date date1 = (o1 instanceof TPCategory) ? ((TPCategory) o1).dateOfOldestUnreadItemSinceLastOpen() :
                ((Document) o1).dateCreated();
        Date date2 = (o2 instanceof TPCategory) ? ((TPCategory) o2).dateOfOldestUnreadItemSinceLastOpen() :
                ((Document) o2).dateCreated();
        return date1.compareTo(date2);
    }

    public TPCategory() {
    }

    public void addItem(ContentNode node) {
        items().add(node);
        saveItems();
    }

    // Keeps the stored "<prefix><identifier>" entries in step with the current items.
    private void saveItems() {
        String prefix = null;
        // Only these two categories are mirrored to storage; all others return without touching
        // files.
        if (identifier().equals(kSavedCategoryIdentifier)) {
            prefix = "saved_";
        } else if (identifier().equals(kDownloadedAudioCategoryIdentifier)) {
            prefix = "downloadedAudio_";
        }
        if (prefix == null) return;
        String folder = (String) AppSession.current().lastImportance;
        TreeSet<String> files = AppLog.listMatching(folder, prefix + ".*");
        TreeSet<String> existing = new TreeSet<>();
        TreeSet<String> toAdd = new TreeSet<>();
        // Strips the prefix to recover stored identifiers; replaceFirst reads the prefix as a
        // regex, and neither prefix holds special characters.
        for (String file : files) {
            existing.add(file.replaceFirst(prefix, ""));
        }
        // Afterwards existing holds only identifiers no longer in items and toAdd only new ones,
        // so unchanged entries are neither deleted nor recreated.
        for (ContentNode item : items()) {
            String identifier = item.identifier();
            if (existing.contains(identifier)) {
                existing.remove(identifier);
            } else {
                toAdd.add(identifier);
            }
        }
        for (String file : existing) {
            AppLog.deleteFile(folder, prefix + file);
        }
        for (String file : toAdd) {
            AppLog.createFile(folder, prefix + file);
        }
    }

    public LinkedHashSet<TPCategory> allCategories() {
        return items().stream()
                .filter(TPCategory::isCategoryNode)
                .map(TPCategory::asCategoryNode)
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    public LinkedHashSet<Document> allDocuments() {
        return items().stream()
                .filter(TPCategory::isDocumentNode)
                .map(TPCategory::asDocumentNode)
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    /**
     * Oldest creation date among documents unread since the last open, descending into
     * subcategories. Returns DateUtils.getMinDate() when nothing qualifies. Items with equal dates
     * collapse in the TreeSet, which leaves the first date unchanged.
     */
    public Date dateOfOldestUnreadItemSinceLastOpen() {
        TreeSet<ContentNode> sortedItems =
                new TreeSet<>(TPCategory::compareOldestUnreadDates);
        sortedItems.addAll(unreadItemsSinceLastOpen());
        if (sortedItems.isEmpty()) {
            return DateUtils.getMinDate();
        }
        ContentNode topItem = sortedItems.first();
        if (topItem instanceof TPCategory) {
            TPCategory asCategory = (TPCategory) topItem;
            return asCategory.dateOfOldestUnreadItemSinceLastOpen();
        } else {
            return ((Document)topItem).dateCreated();
        }
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    @Override
    public boolean isCompletable() {
        return completionRequirements != null && !completionRequirements.isEmpty();
    }

    @Override
    public boolean isCompleted() {
        // A category that is not completable is never completed. With requireAllComplete every
        // listed node must be completed; otherwise one is enough.
        if (isCompletable()) {
            if (requireAllComplete) {
                for (String completionRequirement : completionRequirements) {
                    if (!ContentNode.nodeWithIdentifier(completionRequirement).isCompleted()) {
                        return false;
                    }
                }
                return true;
            } else {
                for (String completionRequirement : completionRequirements) {
                    if (ContentNode.nodeWithIdentifier(completionRequirement).isCompleted()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isOpen() {
        // Auto-open applies only on the first call, since each call clears shownFirst; later calls
        // return the stored state, which stays true until setOpen(false).
        boolean showOpen = (shownFirst && isAutoOpen());
        shownFirst = false;
        if (showOpen) isOpen = true;
        return isOpen;
    }

    @Override
    public boolean isRead() {
        // A category with no visible items counts as read, since allMatch on an empty stream is
        // true.
        boolean allStreamMatch =
                visibleItems().stream().allMatch(ContentNode::isRead);
        return allStreamMatch;
    }

    @Override
    public boolean isVisible() {
        boolean stream;
        stream = items().stream().anyMatch(ContentNode::isVisible);
        // Needs at least one visible child, and then either availability or a nonzero unsatisfied
        // behavior.
        return stream && (isAvailable() || getUnsatisfiedBehavior() != 0);
    }

    public LinkedHashSet<ContentNode> items() {
        return items;
    }

    /**
     * Adds nodes listed in storage without clearing items first; the set drops repeats.
     * Identifiers with no matching node are skipped, and each loaded node gets this category as a
     * parent.
     */
    public void loadItems() {
        String prefix = null;
        if (identifier().equals(kSavedCategoryIdentifier)) {
            prefix = "saved_";
        } else if (identifier().equals(kDownloadedAudioCategoryIdentifier)) {
            prefix = "downloadedAudio_";
        }
        if (prefix == null) return;
        TreeSet<String> files = AppLog.listMatching((String) AppSession.current().lastImportance, prefix + ".*");
        for (String file : files) {
            String identifier = file.replaceFirst(prefix, "");
            ContentNode node = ContentNode.nodeWithIdentifier(identifier);
            if (node != null) {
                items().add(node);
                node.categories().add(this);
            }
        }
    }

    public TPCategory parentCategory() {
        // First category in the set's iteration order; null when there is none.
        Set<TPCategory> categories = categories();
        if (categories().size() == 0) return null;
        return (TPCategory) (categories.toArray()[0]);
    }

    public int presentation() {
        return presentation;
    }

    public void removeItem(ContentNode node) {
        items().remove(node);
        saveItems();
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    /**
     * Keeps the given set itself, so later changes the caller makes to it alter this category's
     * items without saveItems running.
     */
    public void setItems(LinkedHashSet<ContentNode> items) {
        this.items = items;
        for (ContentNode node : items) {
            node.addCategory(this);
        }
        saveItems();
    }

    public void setLocalLibrary(TPAppData library) {
        localLibrary = library;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public CachedAsset sponsor() {
        return assetWithName("sponsor");
    }

    /**
     * True only when no local library is set and the library is enabled.
     */
    public boolean supportsSubscriptions() {
        return localLibrary == null && library().enabled;
    }

    public LinkedHashSet<ContentNode> unreadItems() {
        return visibleItems().stream()
                .filter(ContentNode::isUnread)
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    /**
     * A null date yields an empty set. Documents count only when created strictly after date,
     * subcategories when they hold any such item; other node types are dropped.
     */
    public LinkedHashSet<ContentNode> unreadItemsSinceDate(Date date) {
        if (date == null) {
            return new LinkedHashSet<>();
        }
        LinkedHashSet<ContentNode> itemStream = unreadItems().stream()
                .map(node -> {
                    if (node instanceof Document) {
                        Document document = (Document) node;
                        if (document.dateCreated().after(date)) {
                            return document;
                        }
                    }
                    if (node instanceof TPCategory) {
                        TPCategory category = (TPCategory) node;
                        if (category.unreadItemsSinceDate(date)
                                .size() > 0) {
                            return category;
                        }
                    }
                    return null;
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toCollection(LinkedHashSet::new));
        return itemStream;
    }

    public LinkedHashSet<ContentNode> unreadItemsSinceLastOpen() {
        return unreadItemsSinceDate(dateLastOpened);
    }

    public LinkedHashSet<Document> visibleDocuments() {
        return visibleItems().stream()
                .filter(TPCategory::isVisibleDocument)
                .map(TPCategory::asVisibleDocument)
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    public LinkedHashSet<ContentNode> visibleItems() {
        return items().stream()
                .filter(ContentNode::isVisible)
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }
}
