/*
 * Subclassing Gson's TypeToken with a fixed type argument lets BaseResultBean<FloatWinInfoData> be
 * read back as a generic Type at runtime; the constructor stores the given SystemService.
 */
package com.selvora.game.sdk.net.service;

import com.google.gson.reflect.TypeToken;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.FloatWinInfoData;

class FloatWinInfoTypeToken extends TypeToken<BaseResultBean<FloatWinInfoData>> {
    final  SystemService systemService;
    FloatWinInfoTypeToken(SystemService systemService){
        this.systemService = systemService;
    }
}
