// Stand-in for pdfium-android's PdfPasswordException: the native PDF renderer, left out of the build; a document whose password is wrong.
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {
    public PdfPasswordException(String message) {
        super(message);
    }
}
