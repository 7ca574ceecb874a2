/*
 * A dependency that is never satisfied, whatever its type, and always reports an unsatisfied
 * behavior of 0. Dependency.parse builds it for capability entries and for unknown types.
 */
package com.zalnolin.touchpoint.model;

public final class CapabilityDependency implements Dependency {
    public final int type;

    public CapabilityDependency(int n) {
        this.type = n;
    }

    @Override
    public boolean isSatisfied(){
        switch(this.type){
            default:
            case 0:
                return false;
        }
    }

    @Override
    public int getUnsatisfiedBehavior() {
        switch(this.type){
            default:
            case 0:
                return 0;
        }
    }
}
