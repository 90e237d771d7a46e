package app.data.repository;

public final class SyncContinuation extends s5.c_2 {
    /**
     * These fields keep the repository and municipality across suspension of getCircuitDetail.
     */
    public DataRepository repo;
    public String municipio;
    public Object input;
    public int label;
    public final DataRepository owner;

    public SyncContinuation(DataRepository owner, q5.e_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object q(Object input) {
        this.input = input;
        label |= 0x80000000;
        // Re-entry passes null for the first argument.
        return owner.getCircuitDetail(null, this);
    }
}
