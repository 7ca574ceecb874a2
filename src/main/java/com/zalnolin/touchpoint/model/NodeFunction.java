/*
 * One Function class whose behavior is chosen by a type code, used in streams over nodes and
 * dependencies.
 */
package com.zalnolin.touchpoint.model;

import documents.Document;

import java.util.Set;
import java.util.function.Function;

public final class NodeFunction implements Function {
    public final int type;

    public NodeFunction(int n){
        this.type = n;
    }

    @Override
    public Object apply(Object object){
        switch(this.type){
            case 0:
                return TPCategory.asVisibleDocument((ContentNode)object);
            case 1:
                return TPCategory.asDocumentNode((ContentNode)object);
            case 2:
                return TPCategory.asCategoryNode((ContentNode)object);
            case 3:
                return ((Dependency)object).getNestedDependencies();
            // Turns a set into a stream so flatMap can merge the sets produced by codes 3 and 5.
            case 4:
                return ((Set)object).stream();
            case 5:
                return ((Dependency)object).getUnsatisfiedNames();
            default:
                // Any other code casts the node to Document, which throws ClassCastException for
                // other kinds of node.
                return (Document)(ContentNode)object;
        }
    }

}
