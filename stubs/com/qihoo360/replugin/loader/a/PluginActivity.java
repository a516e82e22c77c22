// Stand-in for RePlugin's plug-in activity base (com.qihoo360.replugin.loader.a.PluginActivity). RePlugin swaps the
// plug-in's resources and class loader in here; with one class loader and the plug-in's own resources this is a
// plain Activity.
package com.qihoo360.replugin.loader.a;

import android.app.Activity;

public class PluginActivity extends Activity {
}
