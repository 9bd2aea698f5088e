/*
 * A fragment with no state or logic of its own, whose whole view is the inflated content_home
 * layout.
 */
package com.lantevel.tahminler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Tab1 extends Fragment {


    /**
     * The framework recreates fragments through this no-argument constructor.
     */
    public Tab1() {
        // Required empty public constructor
    }


    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.content_home, container, false);
    }

}
