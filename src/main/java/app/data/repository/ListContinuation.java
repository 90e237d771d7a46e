package app.data.repository;

import app.scraper.ScraperDeps;

import java.util.List;

public final class ListContinuation extends s5.c_2 {
    /**
     * These fields keep the repository, the item list and the scraper group alive while
     * syncChannelMessages is suspended.
     */
    public DataRepository repo;
    public List items;
    public ScraperDeps group;
    public Object input;
    public int label;
    public final DataRepository owner;

    public ListContinuation(DataRepository owner, q5.e_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object q(Object input) {
        this.input = input;
        // The sign bit flags a resume, and the rest of label records where to continue.
        label |= 0x80000000;
        return owner.syncChannelMessages(this);
    }
}
