package app.data.repository;

public final class FetchContinuation extends s5.c_2 {
    /**
     * These fields keep locals alive across suspension of getAllCircuits.
     */
    public DataRepository repo;
    public Object input;
    public int label;
    public final DataRepository owner;

    public FetchContinuation(DataRepository owner, q5.e_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object q(Object input) {
        this.input = input;
        // The sign bit flags a resume, and the rest of label records where to continue.
        label |= 0x80000000;
        return owner.getAllCircuits(this);
    }
}
