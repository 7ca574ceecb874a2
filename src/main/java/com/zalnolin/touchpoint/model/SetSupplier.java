/*
 * Supplies an empty set for Collectors.toCollection: code 0 gives a LinkedHashSet that keeps
 * insertion order, and any other code gives a HashSet.
 */
package com.zalnolin.touchpoint.model;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.function.Supplier;

public final class SetSupplier implements Supplier {
    public final int type;

    public SetSupplier(int n){
        super();
        this.type = n;
    }

    @Override
    public Object get() {
        switch(this.type){
            case 0:
                return new LinkedHashSet();
            default:
                return new HashSet();
        }

    }
}
