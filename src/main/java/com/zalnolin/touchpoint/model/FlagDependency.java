/*
 * A dependency whose state is a preset flag. It is satisfied exactly when enabled is true, for
 * every type, and always reports behavior 0. Dependency.parse uses type 0 for features and type 1
 * for platforms.
 */
package com.zalnolin.touchpoint.model;

public final class FlagDependency implements Dependency{
    public final int type;
    public boolean enabled;

    public FlagDependency(int n) {
        this.type = n;
    }

    @Override
    public boolean isSatisfied(){
        switch(this.type){
            default:
            case 0:
            case 1:
               return this.enabled;
        }
    }

    @Override
    public int getUnsatisfiedBehavior() {
        switch(this.type){
            default:
            case 0:
                return 0;
            case 1:
                return 0;
        }

    }

}
