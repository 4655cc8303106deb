/*
 * Holds a run of page data addressed by absolute column numbers, where offset is the column of the
 * first element in pages, together with two one-shot callbacks. execute runs the initialize
 * callback, hands the page list to a consumer, and then passes any RuntimeException it threw, or
 * null, to the complete callback. Each callback field is cleared after it runs, so a later init or
 * complete does nothing. convert and convert2Collection build new notepads from mapped pages that
 * keep references to the same callbacks.
 */
package com.milavan.print.core.print;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.Setter;
import app.util.Consumer2;
import app.util.Function2;
import app.util.Size2;

@Data
public class Notepad<T> {

    final String id;

    final List<T> pages;

    /**
     * Column number of pages.get(0); with offset 3 and two pages, columns 3 and 4 are valid,
     * isFirst(3) and isLast(4) are true and limit() returns 5.
     */
    final int offset;

    final Size2 size;

    @Setter
    Runnable initialize;

    @Setter
    Consumer2<RuntimeException> complete;

    public boolean isFirst(final int column) {
        return column - offset == 0;
    }

    public boolean isLast(final int column) {
        return column - offset == pages.size() - 1;
    }

    public int size() {
        return pages.size();
    }

    public int limit() {
        return offset + pages.size();
    }

    /**
     * 获取指定列
     *
     * @param column 列号
     * @return 页数据
     */
    public T at(final int column) {
        // A column below offset or at or above limit() gives an index outside pages, and the
        // list's get throws.
        return pages.get(column - offset);
    }

    public void init() {
        if (initialize != null) {

            initialize.run();
            initialize = null;
        }
    }

    public <R> Notepad<R> convert(final Function2<T, R> f) {

        final List<R> columns = new ArrayList<>();
        for (final T column : pages) {
            columns.add(f.apply(column));
        }
        final Notepad<R> notepad = new Notepad<>(id, columns, offset, size);
        notepad.initialize = initialize;
        notepad.complete = complete;
        return notepad;
    }

    public <R> List<Notepad<R>> convert2Collection(final Function2<T, List<R>> f) {

        final List<Notepad<R>> list = new ArrayList<>();
        for (final T column : pages) {

            final List<R> columns = f.apply(column);
            // Each derived notepad starts at column 0 and holds its own reference to the
            // callbacks, so clearing one notepad's field after use leaves the others able to run
            // the same callbacks again.
            final Notepad<R> notepad = new Notepad<>(id, columns, 0, size);
            notepad.initialize = initialize;
            notepad.complete = complete;
            list.add(notepad);
        }
        return list;
    }

    public void execute(final Consumer2<List<T>> f) {

        init();
        RuntimeException cause = null;
        try {

            f.accept(pages);
        } catch (final RuntimeException e) {

            // handed to the completion callback instead of being rethrown
            cause = e;
        } finally {

            complete(cause);
        }
    }

    public void complete(final RuntimeException cause) {

        if (complete != null) {

            complete.accept(cause);
            complete = null;
        }
    }
}
