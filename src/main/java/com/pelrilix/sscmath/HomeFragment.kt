/*
 * Shows the home list as a two-column grid whose adapter is built from the lists that MainActivity
 * keeps in its companion object. The layout is inflated first, and the grid is found in
 * onViewCreated. The adapter is created in onStart, so MainActivity.onCreate must have filled
 * those lists before this fragment starts.
 */
package com.pelrilix.sscmath

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import common.PdfListAdapter

class HomeFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView

    override fun onStart() {
        super.onStart()

        // A new adapter is made on every start, so changes to savedCounts made while this fragment
        // was stopped show up when it comes back.
        with(recyclerView) {
            adapter = PdfListAdapter(requireContext(), MainActivity.dataArray, MainActivity.pageCountStrings,
                MainActivity.savedCounts)
            layoutManager = GridLayoutManager(requireContext(), 2)
        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (activity as AppCompatActivity).supportActionBar?.title = "Home"
        recyclerView = view.findViewById(R.id.home_recycler)

    }


}
