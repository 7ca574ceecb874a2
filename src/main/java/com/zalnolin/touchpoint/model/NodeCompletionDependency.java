/*
 * A dependency that waits for another content node, named by its id, to be completed.
 */
package com.zalnolin.touchpoint.model;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public final class NodeCompletionDependency implements Dependency {

    public final String nodeId;
    public int behavior;

    /**
     * ub maps h to 0, d to 1 and any other non-empty value to 99. Without ub the behavior is 0.
     */
    public NodeCompletionDependency(JSONObject json) {
        this.behavior = 0;
        this.nodeId = json.optString("node");

        String ub = json.optString("ub");
        if(!ub.isEmpty()) {
            if (ub.equals("h")) {
                this.behavior = 0;
            } else if (ub.equals("d")) {
                this.behavior = 1;
            } else {
                this.behavior = 99;
            }
        }

    }

    /**
     * Reports the awaited node id only while the dependency is unsatisfied.
     */
    @Override
    public Set getUnsatisfiedNames() {
        Set set = new HashSet();
        boolean ok = isSatisfied();
        if(!ok){
            set.add(this.nodeId);
        }
        return set;
    }

    @Override
    public boolean isSatisfied(){
        // A node id not in the registry counts as satisfied, so a dependency on an unknown node
        // never blocks.
        ContentNode node = ContentNode.nodeWithIdentifier(this.nodeId);
        if(node == null){
            return true;
        }
        else {
            return node.isCompleted();
        }
    }

    @Override
    public int getUnsatisfiedBehavior(){
        return this.behavior;
    }


}
