/*
 * Builds PDF previews for a list of notepads. One Pages2PdfBytes2 renderer, made with scale 1.0
 * and the configured rotation and font embedding, turns each batch of pages a notepad hands to
 * execute into a stream. Each stream is recorded together with the notepad id.
 */
package com.milavan.print.core.processor.impl;

import com.milavan.print.core.common.Pair;
import com.milavan.print.core.print.Notepad;
import com.milavan.print.core.template.base.element.Page;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 按记事本生成PDF预览流
 */
public class PdfPreview {
    final double rotate;
    final boolean fontEmbedding;

    public PdfPreview(double rotate, boolean fontEmbedding) {
        this.rotate = rotate;
        this.fontEmbedding = fontEmbedding;
    }

    private static void renderNotepad(Pages2PdfBytes2 renderer,
                                 List results,
                                 Notepad notepad,
                                 List pages) {
        {
            InputStream s = renderer.process(pages);
            // Each callback adds one pair holding a single stream, so a notepad whose execute
            // calls back several times yields several pairs with the same id.
            results.add(new Pair<>(notepad.getId(), Collections.singletonList(s)));
        }
    }

    public List<Pair<String,Collection<InputStream>>> process(List<Notepad<Page>> notepads) {
        // Results follow notepad order.
        List<Pair<String,Collection<InputStream>>> results = new ArrayList<>(notepads.size());
        Pages2PdfBytes2 renderer = new Pages2PdfBytes2(1.0, rotate, fontEmbedding);
        for (Notepad<Page> notepad : notepads) {
            notepad.execute(pages -> renderNotepad(renderer, results, notepad, pages));
        }
        return results;
    }


}
