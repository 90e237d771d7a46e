package app.data.repository;

public final class CacheContinuation extends s5.c_2 {
    /**
     * This holds the resumed value for getMunicipalities across suspension.
     */
    public Object input;
    public int label;
    public final DataRepository owner;

    public CacheContinuation(DataRepository owner, q5.e_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object q(Object input) {
        this.input = input;
        // The sign bit flags a resume, and the rest of label records where to continue.
        label |= 0x80000000;
        return owner.getMunicipalities(this);
    }
}
