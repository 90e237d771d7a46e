package app.data.repository;

import app.circuito.CircuitoDropdownCollector;

public final class ResultContinuation extends s5.c_2 {
    public Object result;
    public int label;
    public final CircuitoDropdownCollector breaker;

    public ResultContinuation(CircuitoDropdownCollector breaker, q5.e_2 completion) {
        super(completion);
        this.breaker = breaker;
    }

    @Override
    public final Object q(Object result) {
        this.result = result;
        // Setting the sign bit marks this continuation as being resumed. The lower bits keep the
        // suspension point.
        label |= 0x80000000;
        return breaker.d(null, this);
    }
}
