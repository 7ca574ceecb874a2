/*
 * One Predicate class whose test is chosen by a type code. Codes 0 to 6 test content nodes through
 * their read or visibility state, a null check or TPCategory checks. Code 7 matches TPFilter
 * dependencies, and any other code matches Document nodes.
 */
package com.zalnolin.touchpoint.model;

import documents.Document;

import java.util.Objects;
import java.util.function.Predicate;

public final class NodePredicate implements Predicate {
    public final int type;

    public NodePredicate(int n){
        super();
        this.type = n;
    }

    @Override
    public boolean test(Object object){
        switch(this.type){
            case 0:
                return ((ContentNode)object).isRead();
            case 1:
                return ((ContentNode)object).isUnread();
            case 2:
                return TPCategory.isVisibleDocument((ContentNode)object);
            case 3:
                return TPCategory.isDocumentNode((ContentNode)object);
            case 4:
                return ((ContentNode)object).isVisible();
            case 5:
                return Objects.nonNull((ContentNode)object);
            case 6:
                return TPCategory.isCategoryNode((ContentNode)object);
            case 7:
                // ContentNode.getUnsatisfiedPurchaseDependency uses this code to pick out a
                // TPFilter.
                return ((Dependency)object) instanceof TPFilter;
            default:
                return ((ContentNode)object) instanceof Document;
        }

    }

}
