// Stand-in for rubensousa previewseekbar 2.x PreviewSeekBar: the seek bar whose drags a PreviewSeekBarLayout previews.
package com.github.rubensousa.previewseekbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class PreviewSeekBar extends AppCompatSeekBar {

    public PreviewSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
