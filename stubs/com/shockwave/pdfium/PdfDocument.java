// Stand-in for pdfium-android's PdfDocument: the native PDF renderer, left out of the build; an open document, held by PDFBox.
package com.shockwave.pdfium;

import android.graphics.RectF;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfDocument {
    final PDDocument pdf;
    final PDFRenderer renderer;

    PdfDocument(PDDocument pdf) {
        this.pdf = pdf;
        this.renderer = new PDFRenderer(pdf);
    }

    /**
     * Empty here, where pdfium's Meta carries the title, author and other fields.
     */
    public static class Meta {
    }

    public static class Bookmark {
    }

    // A link area in page space (points, y upwards), going to a page or a URI.
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
