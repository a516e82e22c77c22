/*
 * An empty subclass of PluginActivity that adds no members of its own.
 */
package com.qihoo360.newssdkad.activity;

import com.qihoo360.replugin.loader.a.PluginActivity;

public class BaseActivity extends PluginActivity {

}
