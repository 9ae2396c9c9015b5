/*
 * Binds three parallel lists by index: names, page counts and saved pages. Each card gets a click
 * listener that carries this adapter and the card's index, and that listener starts the viewer.
 */
package common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.connectivity.OpenPdfClickListener
import com.pelrilix.sscmath.R

/**
 * The home grid: one card per PDF with its name, page count and saved page. A tap opens the PDF.
 */
class PdfListAdapter(
    val context: Context,
    val fileNames: Array<String>,
    private val pageCounts: ArrayList<String>,
    private val savedCounts: ArrayList<Int>
) : RecyclerView.Adapter<PdfListAdapter.PdfHolder>() {

    /**
     * The count comes from fileNames alone, so pageCounts and savedCounts need at least as many
     * entries, or binding throws IndexOutOfBoundsException.
     */
    override fun getItemCount(): Int = fileNames.size

    /**
     * Inflated with attachToRoot false because the RecyclerView attaches the card itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfHolder =
        PdfHolder(LayoutInflater.from(context).inflate(R.layout.item_pdf, parent, false))

    override fun onBindViewHolder(holder: PdfHolder, position: Int) {
        holder.name.text = fileNames[position]
        holder.pages.text = "Pages: " + pageCounts[position]
        holder.saved.text = "Saved page: " + savedCounts[position]
        holder.itemView.setOnClickListener(OpenPdfClickListener(this, position))
    }

    class PdfHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.pdf_name)
        val pages: TextView = view.findViewById(R.id.pdf_pages)
        val saved: TextView = view.findViewById(R.id.pdf_saved)
    }
}
