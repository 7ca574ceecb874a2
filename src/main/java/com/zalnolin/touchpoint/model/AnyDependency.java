/*
 * Combines child dependencies with OR logic. The group is satisfied as soon as any one child is
 * satisfied, and its unsatisfied behavior is the highest value among the unsatisfied children.
 */
package com.zalnolin.touchpoint.model;

import java.util.Iterator;

import org.json.JSONObject;

public final class AnyDependency extends DependencyGroup {
    @Override
    public final int getUnsatisfiedBehavior() {
        Iterator it = this.dependencies.iterator();
        // Starting at 0 means an empty group, or one whose children are all satisfied, reports 0.
        // It also means a negative child value never wins. For example, unsatisfied children
        // reporting 1 and 3 give 3.
        int i = 0;
        while (it.hasNext()) {
            Dependency dependency = (Dependency) it.next();
            if (!dependency.isSatisfied()) {
                int unsatisfiedBehavior = dependency.getUnsatisfiedBehavior();
                if (unsatisfiedBehavior > i) {
                    i = unsatisfiedBehavior;
                }
            }
        }
        return i;
    }

    @Override
    public final boolean isSatisfied() {
        Iterator it = this.dependencies.iterator();
        while (it.hasNext()) {
            if (((Dependency) it.next()).isSatisfied()) {
                return true;
            }
        }
        // Reached when no child is satisfied, including when the group is empty.
        return false;
    }

    public AnyDependency(JSONObject json) {
        super(json);
    }
}
