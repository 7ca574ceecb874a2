/*
 * Base for library content items. Each item is built or refreshed from JSON and kept in a static
 * registry keyed by identifier, so repeated imports update the same object. insertOrUpdateNode
 * fills in the title, description, metadata flags, keywords, dependencies, an optional thumbnail
 * asset and a button style, and adds the node to its library's items. Availability comes from the
 * dependency set and from the node's categories, which are linked in both directions through
 * addCategory and removeCategory. Subclasses supply the read, completion and visibility state.
 */
package com.zalnolin.touchpoint.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ContentNode implements Comparable {

    /**
     * Registry shared by all nodes. It stays null until nodeWithIdentifier first runs, which
     * insertOrUpdateNode relies on before calling put.
     */
    private static HashMap<String, ContentNode> nodes = null;

    private ButtonStyle buttonStyle;
    private ArrayList<CachedAsset> assets;
    private String detailedDescription;
    private Set<TPCategory> categories;
    private JSONObject metadata;
    private ArrayList<String> keywords;
    private Set<Dependency> dependencies = new LinkedHashSet<>();
    private String identifier;
    private TPAppData library;
    private String subtitle;
    private String title;

    /**
     * klassi must be a ContentNode subclass with an accessible no-argument constructor, since
     * newInstance is used. A new node is registered before its fields are filled. If a required
     * field such as title, description or assets is missing, the exception is printed and the
     * partly filled node is still returned, registered and in the library's items.
     */
    public static ContentNode insertOrUpdateNode(JSONObject json, JSONObject assets, TPAppData library, Class<?> klassi) {
        ContentNode node = null;
        try {
            String identifier = json.optString("identifier");

            node = nodeWithIdentifier(identifier);

            if(node == null){
                node = (ContentNode) klassi.newInstance();
                nodes.put(identifier, node);
            }

            node.identifier = identifier;
            node.library = library;
            ((TreeSet) library.getItems()).add(node);

            node.title = json.getString("title");
            node.subtitle = json.optString("subtitle");
            node.metadata = json.optJSONObject("metadata");
            node.detailedDescription = json.getString("description");
            // Assets and dependencies are replaced on every update. Keywords and buttonStyle keep
            // their old values when the JSON lacks them.
            node.assets = new ArrayList();
            node.dependencies = new LinkedHashSet();

            String thumbnailId = json.getJSONObject("assets").optString("thumbnail");
            if(!TextUtils.isEmpty(thumbnailId)){

                // The size comes from the separate assets map, looked up by thumbnail id. A
                // missing entry throws and ends the update here.
                long size = assets.getLong(thumbnailId);

                CachedAsset asset = CachedAsset.getOrCreate("thumbnail", "image", thumbnailId, size, library);

                node.assets.add(asset);

                // Starts caching the thumbnail at once, with priority 2 and no callback.
                asset.load(2, null, null);
            }

            JSONArray jsonArray = json.optJSONArray("keywords");

            if(jsonArray != null){
                node.keywords = new ArrayList();
                for(int i = 0; i < jsonArray.length(); i++){
                    String keyword = jsonArray.optString(i);
                    if(keyword != null) {
                        node.keywords.add(keyword);
                    }
                }
            }

            JSONArray jsonDependencies = json.optJSONArray("deps");
            if(jsonDependencies != null){
                int length = jsonDependencies.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObj = jsonDependencies.getJSONObject(i);
                    // Dependencies keep their JSON order because the set is a LinkedHashSet.
                    Dependency dependency = Dependency.parse(jsonObj);
                    node.dependencies.add(dependency);
                }
            }

            JSONObject button = json.optJSONObject("button");
            if(button != null){

                // The default style is loaded once and shared on the library as the base for each
                // node's own style.
                if(library.state == null){
                   library.state = ButtonStyle.loadDefault();
                }

                ButtonStyle state = library.state;

                node.buttonStyle = new ButtonStyle(state, button, library, assets);

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return node;
    }

    /**
     * Returns null for an unknown identifier.
     */
    public static ContentNode nodeWithIdentifier(String identifier){
        if(nodes == null){
            nodes = new HashMap<String, ContentNode>();
        }
        return nodes.get(identifier);
    }

    // True when the metadata holds the string "true" under the given key.
    public final boolean hasFlag(String name){
        JSONObject metadata = this.metadata;
        if(this.metadata != null){
            String str = metadata.optString(name, "false");
            if(str.equals("true")){
                return true;
            }
        }
        return false;
    }

    public void addAsset(CachedAsset asset){
        assets().add(asset);
    }

    /**
     * Links both sides: the category gets this node, and the node records the category.
     */
    public void addCategory(TPCategory category){
        category.addItem(this);
        categories().add(category);
    }

    public abstract boolean isCompletable();

    public abstract boolean isCompleted();

    public abstract boolean isRead();

    public abstract boolean isVisible();

    public CachedAsset assetWithName(String name){
        for(CachedAsset asset : this.assets()){
            if(asset.name.equals(name)){
                return asset;
            }
        }
        return null;
    }

    public ArrayList<CachedAsset> assets(){
        if(this.assets == null){
            this.assets = new ArrayList();
        }
        return this.assets;
    }

    public Set<TPCategory> categories(){
        if(this.categories == null){
            this.categories = new TreeSet<TPCategory>();
        }
        return this.categories;
    }

    /**
     * Delegates to the typed overload, so nodes sort by identifier alone.
     */
    @Override
    public int compareTo(Object node) {
        return this.compareTo((ContentNode) node);
    }

    public int compareTo(ContentNode node) {
        String identifier = node.identifier();
        return this.identifier().compareTo(identifier);
    }

    public String detailedDescription() {
        return this.detailedDescription;
    }

    /**
     * A node without its own style falls back to the library's shared default, loading it if
     * needed, and caches it on the node.
     */
    public ButtonStyle getButtonStyle(){
        if(this.buttonStyle == null){
            TPAppData library = this.library;
            if(library.state == null){
                library.state = ButtonStyle.loadDefault();
            }
            this.buttonStyle = library.state;
        }
        return this.buttonStyle;
    }

    public Set<Dependency> getDependencies() {
        return this.dependencies;
    }

    public ArrayList<String> getKeywords(){
        if(this.keywords == null){
            this.keywords = new ArrayList();
        }
        return this.keywords;
    }

    /**
     * Returns the smallest behavior among unsatisfied dependencies, with 99 marking that none was
     * found. Unsatisfied behaviors 1 and 0 give 0. No unsatisfied dependency gives 0, and so does
     * a single unsatisfied dependency that reports 99.
     */
    public int getUnsatisfiedBehavior(){
        Set<Dependency> set = this.dependencies;
        int min = 99;
        for(Dependency dependency : set) {
            boolean bool = dependency.isSatisfied();
            if (!bool) {
                int behavior = dependency.getUnsatisfiedBehavior();
                if (behavior < min) {
                    min = behavior;
                }
            }
        }
        if(min == 99){
            return  0;
        }
        else {
            return min;
        }
    }

    /**
     * Merges each dependency's getNestedDependencies set into one HashSet, so iteration order is
     * not kept.
     */
    public Set<Dependency> getUnsatisfiedDependencies(){
        Stream stream = this.dependencies.stream().map(new NodeFunction(3));
        stream = stream.flatMap(new NodeFunction(4));
        Set<Dependency> collection = (Set) stream.collect(Collectors.toCollection(new SetSupplier(1)));
        return collection;
    }

    /**
     * Merges every dependency's getUnsatisfiedNames into one HashSet. The default returns an empty
     * set, so only types that override it contribute, such as NodeCompletionDependency with its
     * node id.
     */
    public Set<String> getUnsatisfiedDependencyNames(){
        Stream stream = this.dependencies.stream().map(new NodeFunction(5));
        stream = stream.flatMap(new NodeFunction(4));
        Set<String> collection = (Set) stream.collect(Collectors.toCollection(new SetSupplier(1)));
        return collection;
    }

    /**
     * Returns a TPFilter from that set, or null. When there are several, which one comes first
     * depends on HashSet order.
     */
    public TPFilter getUnsatisfiedPurchaseDependency(){
        Set set = this.getUnsatisfiedDependencies();
        Stream stream = set.stream();
        Predicate predicate = new NodePredicate(7);
        Optional optional = stream.filter(predicate).findFirst();
        TPFilter filter = (TPFilter) optional.orElse(null);
        return filter;
    }

    public boolean hasDependencies(){
        return !this.dependencies.isEmpty();
    }

    public String identifier(){
        return this.identifier;
    }

    public boolean isAccountRequired(){
        return this.hasFlag("account-required");
    }

    /**
     * True for an empty dependency set. The loop stops at the first unsatisfied dependency.
     */
    public boolean isAvailable(){
        Set<Dependency> set = this.dependencies;
        for(Dependency dependency : set) {
            if(!dependency.isSatisfied()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requires the node's own dependencies to hold. If the node belongs to any categories, at
     * least one of them must also be ultimately available; a node with no categories needs only
     * the first check.
     */
    public boolean isUltimatelyAvailable() {
        if(this.isAvailable()){

            Set<TPCategory> collection = this.categories();

            if(collection.isEmpty()){
                return true;
            }

            for(TPCategory category : collection){
                boolean bool = category.isUltimatelyAvailable();
                if(bool) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isUnread(){
        boolean bool = this.isRead();
        return !bool;
    }

    public TPAppData library(){
        return this.library;
    }

    public JSONObject metadata(){
        return this.metadata;
    }

    /**
     * Unlinks both sides, the reverse of addCategory.
     */
    public void removeCategory(TPCategory category){
        this.categories().remove(category);
        category.removeItem(this);
    }

    /**
     * Stores the given set itself. A later insertOrUpdateNode replaces it with a new
     * LinkedHashSet.
     */
    public void setDependencies(Set<Dependency> deps){
        this.dependencies = deps;
    }

    public boolean shouldHideFromSearchResults(){
        return this.hasFlag("hide-from-search-results");
    }

    public boolean shouldPreloadAssets(){
        return this.hasFlag("preload-assets");
    }

    public String subtitle(){
        return this.subtitle;
    }

    public CachedAsset thumbnail(){
        return this.assetWithName("thumbnail");
    }

    public String title(){
        return this.title;
    }

}
