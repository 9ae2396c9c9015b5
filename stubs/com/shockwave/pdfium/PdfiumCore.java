// Stand-in for pdfium-android's PdfiumCore: the native PDF renderer, whose library cannot load on the JVM and is left out of
// the build; it hands the work on to PDFBox. Sizes are in points (72 dpi). Calls are serialised, as PDFBox is not thread-safe.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import com.shockwave.pdfium.util.Size;
import com.shockwave.pdfium.util.SizeF;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;

public class PdfiumCore {
    /**
     * The context is ignored here, while pdfium reads the screen density from it and scales page
     * sizes by it.
     */
    public PdfiumCore(Context context) {
    }

    // Reads the whole file; the descriptor is closed once read.
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd)) {
            return newDocument(in.readAllBytes(), password);
        }
    }

    public synchronized PdfDocument newDocument(byte[] data, String password) throws IOException {
        try {
            return new PdfDocument(Loader.loadPDF(data, password == null ? "" : password));
        } catch (InvalidPasswordException e) {
            throw new PdfPasswordException(e.getMessage());
        }
    }

    public synchronized int getPageCount(PdfDocument doc) {
        return doc.pdf.getNumberOfPages();
    }

    public synchronized Size getPageSize(PdfDocument doc, int index) {
        SizeF size = pointSize(doc.pdf.getPage(index));
        return new Size(Math.round(size.getWidth()), Math.round(size.getHeight()));
    }

    // Fails for a page that is not in the document; the page's index stands for the opened page.
    public synchronized long openPage(PdfDocument doc, int index) {
        doc.pdf.getPage(index);
        return index;
    }

    // Draws the page, scaled to sizeX x sizeY with its top left at (startX, startY), into the part of the bitmap it covers.
    public synchronized void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int index, int startX, int startY,
            int sizeX, int sizeY, boolean annotations) {
        int left = Math.max(0, startX);
        int top = Math.max(0, startY);
        int width = Math.min(bitmap.getWidth(), startX + sizeX) - left;
        int height = Math.min(bitmap.getHeight(), startY + sizeY) - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        SizeF size = pointSize(doc.pdf.getPage(index));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setBackground(Color.WHITE);
        g.clearRect(0, 0, width, height);
        g.translate(startX - left, startY - top);
        doc.renderer.setAnnotationsFilter(annotation -> annotations);
        try {
            doc.renderer.renderPageToGraphics(index, g, sizeX / size.getWidth(), sizeY / size.getHeight());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            g.dispose();
        }
        bitmap.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, left, top, width, height);
    }

    public synchronized void closeDocument(PdfDocument doc) {
        try {
            doc.pdf.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Link areas in page space, as mapRectToDevice takes them: left, top, right, bottom with y upwards.
    public synchronized List<PdfDocument.Link> getPageLinks(PdfDocument doc, int index) {
        List<PdfDocument.Link> links = new ArrayList<>();
        try {
            for (PDAnnotation annotation : doc.pdf.getPage(index).getAnnotations()) {
                if (annotation instanceof PDAnnotationLink) {
                    PDAnnotationLink link = (PDAnnotationLink) annotation;
                    PDAction action = link.getAction();
                    PDDestination dest = action instanceof PDActionGoTo
                            ? ((PDActionGoTo) action).getDestination() : link.getDestination();
                    if (dest instanceof PDNamedDestination) {
                        dest = doc.pdf.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) dest);
                    }
                    Integer page = dest instanceof PDPageDestination ? ((PDPageDestination) dest).retrievePageNumber() : null;
                    String uri = action instanceof PDActionURI ? ((PDActionURI) action).getURI() : null;
                    PDRectangle r = link.getRectangle();
                    RectF bounds = new RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY());
                    links.add(new PdfDocument.Link(bounds, page, uri));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return links;
    }

    // Maps a page-space rect to where it lies when the page is drawn as in renderPageBitmap. The viewer always passes
    // rotate 0, and pages turned by their /Rotate entry are mapped as if upright.
    public synchronized RectF mapRectToDevice(PdfDocument doc, int index, int startX, int startY, int sizeX, int sizeY,
            int rotate, RectF coords) {
        PDRectangle box = doc.pdf.getPage(index).getCropBox();
        float scaleX = sizeX / box.getWidth();
        float scaleY = sizeY / box.getHeight();
        return new RectF(startX + (coords.left - box.getLowerLeftX()) * scaleX,
                startY + (box.getUpperRightY() - coords.top) * scaleY,
                startX + (coords.right - box.getLowerLeftX()) * scaleX,
                startY + (box.getUpperRightY() - coords.bottom) * scaleY);
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    /**
     * Always empty here, where pdfium returns the document's bookmarks.
     */
    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return new ArrayList<>();
    }

    // The visible area (crop box) in points, turned as the page's /Rotate entry turns it.
    private static SizeF pointSize(PDPage page) {
        PDRectangle box = page.getCropBox();
        return page.getRotation() % 180 == 0
                ? new SizeF(box.getWidth(), box.getHeight()) : new SizeF(box.getHeight(), box.getWidth());
    }
}
