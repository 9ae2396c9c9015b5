package source

import android.content.Context
import com.github.barteksc.pdfviewer.source.AssetSource
import com.github.barteksc.pdfviewer.source.DocumentSource
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore

/**
 * The viewer's document source: opens the asset [name] as a document with the given password.
 * [type] is kept as the caller gives it.
 */
class PdfSource(private val name: String, val type: Int) : DocumentSource {
    /**
     * A new AssetSource is made on every call; password passes through and may be null.
     */
    override fun createDocument(context: Context, core: PdfiumCore, password: String?): PdfDocument =
        AssetSource(name).createDocument(context, core, password)
}
