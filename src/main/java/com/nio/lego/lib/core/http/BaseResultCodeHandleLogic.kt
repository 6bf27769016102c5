/*
 * A process-wide singleton reached through get() that holds one mutable BaseResultCodeHandler,
 * which stays null until assigned.
 */
package com.nio.lego.lib.core.http

class BaseResultCodeHandleLogic private constructor() {

    var baseResultCodeHandler : BaseResultCodeHandler? = null


    companion object {
        private val sInstance: BaseResultCodeHandleLogic = BaseResultCodeHandleLogic()

        fun get(): BaseResultCodeHandleLogic {
            return sInstance
        }
    }

}
