/*
 * Wraps one Dependency as a read-only set of size one. AbstractSet derives contains, equals and
 * hashCode from iterator and size.
 */
package collections;

import com.zalnolin.touchpoint.model.Dependency;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The nested dependencies of a leaf dependency: a read-only set that holds just that dependency.
 */
public final class NestedDependencySet extends AbstractSet<Dependency> {
    public final Dependency dependency;

    public NestedDependencySet(Dependency dependency) {
        this.dependency = dependency;
    }

    @Override
    public Iterator<Dependency> iterator() {
        return new Iterator<Dependency>() {
            // Each iterator is separate, yields the dependency once, and has no remove, so the set
            // cannot be changed.
            private boolean done;

            @Override
            public boolean hasNext() {
                return !done;
            }

            @Override
            public Dependency next() {
                if (done) {
                    throw new NoSuchElementException();
                }
                done = true;
                return dependency;
            }
        };
    }

    @Override
    public int size() {
        // Always one, even when the dependency is null.
        return 1;
    }
}
