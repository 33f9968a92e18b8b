/*
 * Gives every RecyclerView item the same four pixel margins, read by key from a map supplied at
 * construction.
 */
package com.lanrolix.carble.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * RecyclerView条目间距，key: top_decoration、bottom_decoration、left_decoration、right_decoration（px）
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The map is kept by reference, so changes to it take effect the next time offsets are
     * computed.
     */
    private HashMap<String, Integer> mSpaceValueMap;

    public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spaceValueMap) {
        this.mSpaceValueMap = spaceValueMap;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = getSpace("top_decoration");
        outRect.bottom = getSpace("bottom_decoration");
        outRect.left = getSpace("left_decoration");
        outRect.right = getSpace("right_decoration");
    }

    private int getSpace(String key) {
        Integer space = mSpaceValueMap.get(key);
        // A missing key returns null, hence the check. A map with only top_decoration = 8 gives
        // top 8 and the other three sides 0.
        return space != null ? space : 0;
    }
}
