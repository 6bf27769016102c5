/*
 * Property delegate whose value is built lazily and can be thrown away and rebuilt. The first read
 * marks the service active and first-initialized, registers the delegate with the shared manager,
 * then calls init with providerName. reset, reached through the manager, rebuilds only when
 * recover returns false.
 */
package com.solmevia.mscoreshare.common

import com.solmevia.mscoreshare.api.BaseService
import com.solmevia.skylog.SkyLog
import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KProperty

// 可以进行重置的属性委托
class ResettableLazy<PROPTYPE>(
    val init: (String) -> PROPTYPE,
    val recover:(providerName:String,serviceName:String) -> Boolean,
    private val providerName:String,
    private val serviceName:String
) : Resettable {

  companion object {

      private const val TAG = "ResettableLazy"

  }


    /**
     * Volatile so a holder swapped in by reset is seen by getValue on other threads.
     */
    @Volatile
    var lazyHolder = makeInitBlock()

   private fun makeInitBlock() = lazy(LazyThreadSafetyMode.SYNCHRONIZED){
       return@lazy try {
           MsCoreProStateManager.activeService(providerName,serviceName)
           MsCoreProStateManager.resettableManager.register(serviceName, this)
           MsCoreProStateManager.alreadyFirstInit(providerName, serviceName)
           SkyLog.i(TAG, "makeInitBlock: $serviceName")
           init.invoke(providerName)
      } catch (e:Exception){
          SkyLog.e(TAG, e)
          // Lazy caches this null, so reads return null until a reset.
          null
      }
    }

 operator fun getValue(thisRef: Any?, property: KProperty<*>): PROPTYPE? {
         return lazyHolder.value
    }

    override fun reset() {
        synchronized(this){
            // With the default recover, this is true while the service flag is set, so nothing is
            // rebuilt.
            if (!recover(providerName,serviceName)){
                SkyLog.i(TAG, "reset serviceName: $serviceName")
                lazyHolder = makeInitBlock()
                try {
                    // Reading value builds the new holder at once, setting the flags again and
                    // re-registering.
                    lazyHolder.value.takeIf { it is BaseService }?.let {
                        (it as BaseService).reStart()
                    }
                } catch (e: Exception) {
                    SkyLog.e(TAG, e)
                }
            }
        }
    }
}
