// Stand-in for the image slider library's ItemClickListener: a view library that is not served here; told which slide was tapped.
package com.denzcoskun.imageslider.interfaces;

public interface ItemClickListener {
    void onItemSelected(int position);
}
