package com.selvora.game.sdk.utils;

import com.cybevel.mobile.sdk.util.DdyEncryptUtils;

/** The framework's name for the platform's digest helper (md5). */
public class YJEncryptUtils extends DdyEncryptUtils {
}
