/*
 * Resolves the provider authority lazily through PackageHelper, from a fixed provider class name
 * and suffix, and caches it. The class also offers a public static AkProvider slot for any code to
 * set.
 */
package com.qihoo.ak.constants;

import android.text.TextUtils;

import com.qihoo.ak.utils.PackageHelper;

/**
 * 自定义 provider authority
 */
public final class ProviderAuthority {

  private static String authority = "";
  public static String getAuthority() {
    // A null or empty result is not cached, so the lookup runs again on each call until it returns
    // a non-empty value.
    if (TextUtils.isEmpty(authority)) {
      authority = PackageHelper.findProviderAuthority(PROVIDER_NAME, PROVIDER_SUFFIX);
    }
    return authority;
  }

  public static AkProvider provider;

  private static final String PROVIDER_NAME = "com.qihoo.ak.factory.provider.TorchProvider";
  private static final String PROVIDER_SUFFIX = ".aksdkprovider";
}
