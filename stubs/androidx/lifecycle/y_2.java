// Stand-in for the shrunk LiveData copy (y_2) that the observer wrapper x_2 reports to: its active
// observer count (c), the guard against re-entrant count changes (d), the active/inactive
// callbacks (g, h) and value dispatch to one wrapper (c(x_2)).
package androidx.lifecycle;

public abstract class y_2 {
    public int c;
    public boolean d;

    public abstract void g();

    public abstract void h();

    public abstract void c(x_2 wrapper);
}
