package com.quarotec.androidp2pclientwithlt.DownLoad.update;

import androidx.core.content.FileProvider;

/**
 * Hands the downloaded APK to the installer as a content URI (authority: package name +
 * ".fileProvider", paths in res/xml/update_file_paths.xml).
 */
public class UpdateFileProvider extends FileProvider {
}
