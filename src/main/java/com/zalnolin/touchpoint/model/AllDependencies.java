/*
 * Combines child dependencies with AND logic. The group is satisfied only when every child is
 * satisfied, and its unsatisfied behavior is the lowest value among the unsatisfied children.
 */
package com.zalnolin.touchpoint.model;

import java.util.Iterator;

import org.json.JSONObject;

public final class AllDependencies extends DependencyGroup {
    @Override
    public final int getUnsatisfiedBehavior() {
        Iterator it = this.dependencies.iterator();
        // 99 marks that no unsatisfied dependency was found
        int i = 99;
        while (it.hasNext()) {
            Dependency dependency = (Dependency) it.next();
            if (!dependency.isSatisfied()) {
                int unsatisfiedBehavior = dependency.getUnsatisfiedBehavior();
                if (unsatisfiedBehavior < i) {
                    i = unsatisfiedBehavior;
                }
            }
        }
        // Returns 0 when no unsatisfied child reported a value below 99, which includes an empty
        // group. For example, unsatisfied children reporting 3 and 1 give 1.
        return i == 99 ? 0 : i;
    }

    @Override
    public final boolean isSatisfied() {
        Iterator it = this.dependencies.iterator();
        while (it.hasNext()) {
            // Stops at the first unsatisfied child, so an empty group counts as satisfied.
            if (!((Dependency) it.next()).isSatisfied()) {
                return false;
            }
        }
        return true;
    }

    public AllDependencies(JSONObject json) {
        super(json);
    }
}
