/*
 * Gives Gson the ResponseAppInfo type when SplashActivity parses saved app info.
 */
package com.brabezo.vena_talk.activity

import com.brabezo.vena_talk.gateway.response.ResponseAppInfo
import com.google.gson.reflect.TypeToken

class AppInfoTypeToken : TypeToken<ResponseAppInfo>()
