package pool;

import java.util.Arrays;

/**
 * A Variable in a linear equation. Can have one or more equation {@link Clause}
 * the Variable is part of.
 */
public final class SolverVariable implements Comparable {
    /**
     * Type that reset() puts back into mType.
     */
    public static final int UNKNOWN = 5;

    public int mType;
    public int pivotCount;
    public int id = -1;
    public int slot = -1;
    public float value;
    public boolean resolved = false;

    public final float[] matrixA = new float[3 * 3];
    public final float[] scratch = new float[3 * 3];
    public Clause[] mClauses = new Clause[16];
    public int mClauseCount = 0;
    public int tempCount = 0;
    public boolean dirty;

    public SolverVariable(int type) {
        this.mType = type;
    }

    /**
     * Adds the clause once; a clause already present, compared by identity, is ignored. A full
     * array doubles, so the 17th clause grows 16 slots to 32.
     */
    public final void addClause(Clause clause) {
        for (int i = 0; i < mClauseCount; i++) {
            if (mClauses[i] == clause) {
                // Already exists.
                return;
            }
        }

        if (mClauseCount >= mClauses.length) {
            mClauses = Arrays.copyOf(mClauses, mClauses.length * 2);
        }
        mClauses[mClauseCount] = clause;
        mClauseCount++;
    }

    /**
     * Removes the first matching clause and shifts the later ones down one, keeping the list
     * packed and in order. An absent clause leaves the list unchanged.
     */
    public final void removeClause(Clause clause) {
        int count = mClauseCount;
        for (int i = 0; i < count; i++) {
            if (mClauses[i] == clause) {
                for (int j = i; j < count - 1; j++) {
                    mClauses[j] = mClauses[j + 1];
                }
                mClauseCount--;
                return;
            }
        }
    }

    public final void reset() {
        mType = UNKNOWN;
        pivotCount = 0;
        id = -1;
        slot = -1;
        value = 0;
        resolved = false;

        // Only the used slots are cleared; the array keeps its grown capacity.
        for (int i = 0; i < mClauseCount; i++) {
            mClauses[i] = null;
        }

        mClauseCount = 0;
        tempCount = 0;
        dirty = false;
        Arrays.fill(scratch, 0);
    }

    /**
     * Orders variables by ascending id.
     */
    @Override
    public final int compareTo(Object o) {
        SolverVariable other = (SolverVariable) o;
        return this.id - other.id;
    }

    /**
     * Sets the variable to the given value and marks it resolved, then lets
     * every clause it is part of update itself and clears the clause list.
     *
     * @param system The {@link Solver} passed on to the clauses.
     */
    public final void updateFromSystem(Solver system, float value) {
        this.value = value;
        resolved = true;
        // The count is read once, so only clauses present at the start are visited.
        int count = mClauseCount;
        // Cleared before the clauses run, so they see slot as -1.
        slot = -1;
        for (int i = 0; i < count; i++) {
            mClauses[i].updateFromSystem(system, this, false);
        }
        mClauseCount = 0;
    }

    /**
     * Passes the given clause to every clause this variable is part of, then
     * clears the clause list.
     *
     * @param system  the solver passed on to the clauses
     * @param clause The clause handed to each clause of this variable.
     */
    public final void updateClauses(Solver system, Clause clause) {
        int count = mClauseCount;
        for (int i = 0; i < count; i++) {
            mClauses[i].updateClauses(system, clause, false);
        }
        mClauseCount = 0;
    }

    @Override
    public final String toString() {
        return "" + id;
    }
}
