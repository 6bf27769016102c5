package com.solmevia.mscoreclientsdk.api

import androidx.annotation.Keep
import com.solmevia.appcategoryapi.IAppCategoryService
import com.solmevia.mscoreshare.api.BaseService

/**
 * MsCore提供给客户端的相关能力
 */
@Keep
interface MsCoreAppCategoryService : IAppCategoryService, BaseService
