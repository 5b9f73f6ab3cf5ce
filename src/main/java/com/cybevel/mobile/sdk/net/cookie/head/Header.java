/*
 * add appends a new HeaderEntry on every call, so a repeated name yields several entries, and
 * iteration returns them in insertion order.
 */
package com.cybevel.mobile.sdk.net.cookie.head;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Response headers: the status line plus name/value pairs in arrival order.
 */
public class Header implements Iterable<HeaderEntry> {
    private String topLine;
    private final List<HeaderEntry> entries = new ArrayList<>();

    public void setTopLine(String topLine) {
        this.topLine = topLine;
    }

    public void add(String key, String value) {
        entries.add(new HeaderEntry(key, value));
    }

    /**
     * Looks only at the entries; a status line on its own still counts as empty.
     */
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    @Override
    public Iterator<HeaderEntry> iterator() {
        return entries.iterator();
    }
}
