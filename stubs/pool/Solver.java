// Stand-in for the constraint solver's linear system (a shrunk LinearSystem copy) that
// SolverVariable hands on to its clauses; SolverVariable calls no member of it.
package pool;

public interface Solver {
}
