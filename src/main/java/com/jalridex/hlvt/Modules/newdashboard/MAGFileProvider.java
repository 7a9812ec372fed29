/*
 * An empty subclass of FileProvider, so it behaves just as FileProvider does.
 */
package com.jalridex.hlvt.Modules.newdashboard;

import androidx.core.content.FileProvider;

public class MAGFileProvider extends FileProvider {
}
