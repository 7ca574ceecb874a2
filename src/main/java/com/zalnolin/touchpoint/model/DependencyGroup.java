/*
 * Base for composite dependencies. It parses the "deps" JSON array into child dependencies kept in
 * insertion order, and unions the children's nested dependencies and unsatisfied names. Subclasses
 * decide how the children's satisfaction combines.
 */
package com.zalnolin.touchpoint.model;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DependencyGroup implements Dependency {
    /**
     * Insertion-ordered set of children, so children that are equal to each other are kept only
     * once.
     */
    public final LinkedHashSet dependencies;

    public DependencyGroup(JSONObject json) {
        JSONArray depsArray = json.optJSONArray("deps");
        this.dependencies = new LinkedHashSet<>();
        // A missing "deps" array leaves the group with no children.
        if (depsArray != null) {
            int length = depsArray.length();
            for (int i = 0; i < length; i++) {
                this.dependencies.add(Dependency.parse(depsArray.optJSONObject(i)));
            }
        }
    }

    @Override
    public final Set getNestedDependencies() {
        LinkedHashSet linkedHashSet = new LinkedHashSet<>();
        Iterator it = this.dependencies.iterator();
        while (it.hasNext()) {
            // Flattens the children's nested sets in child order; repeated entries are kept once.
            linkedHashSet.addAll(((Dependency) it.next()).getNestedDependencies());
        }
        return linkedHashSet;
    }

    @Override
    public final Set getUnsatisfiedNames() {
        // A plain HashSet, so the merged names have no defined order.
        HashSet hashSet = new HashSet<>();
        Iterator it = this.dependencies.iterator();
        while (it.hasNext()) {
            hashSet.addAll(((Dependency) it.next()).getUnsatisfiedNames());
        }
        return hashSet;
    }
}
