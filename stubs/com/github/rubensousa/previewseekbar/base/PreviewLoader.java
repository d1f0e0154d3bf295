// Stand-in for rubensousa previewseekbar 2.x PreviewLoader: asked to show the preview for a position while the user drags.
package com.github.rubensousa.previewseekbar.base;

public interface PreviewLoader {
    void loadPreview(long currentPosition, long max);
}
