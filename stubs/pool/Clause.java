// Stand-in for the constraint solver's equation row (a shrunk ArrayRow copy): the two updates
// SolverVariable asks of each row it is part of.
package pool;

public interface Clause {
    void updateFromSystem(Solver system, SolverVariable variable, boolean removeFromDefinition);

    void updateClauses(Solver system, Clause definition, boolean removeFromDefinition);
}
