// Stand-in for rubensousa previewseekbar 2.x PreviewSeekBarLayout: vertical layout holding a PreviewSeekBar (and its preview views); passes the user's drag positions to the PreviewLoader.
package com.github.rubensousa.previewseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.github.rubensousa.previewseekbar.base.PreviewLoader;

public class PreviewSeekBarLayout extends LinearLayout {

    private PreviewLoader previewLoader;

    public PreviewSeekBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        PreviewSeekBar seekBar = findSeekBar(this);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (fromUser && previewLoader != null) {
                        previewLoader.loadPreview(progress, bar.getMax());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
        }
    }

    public void setPreviewLoader(PreviewLoader loader) {
        previewLoader = loader;
    }

    private static PreviewSeekBar findSeekBar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PreviewSeekBar) {
                return (PreviewSeekBar) child;
            }
            if (child instanceof ViewGroup) {
                PreviewSeekBar found = findSeekBar((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
