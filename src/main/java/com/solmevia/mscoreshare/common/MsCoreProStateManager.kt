/*
 * Keeps in-memory activation flags for four preset providers and for the services under each,
 * keyed by provider class name, and hosts the shared ResettableLazyManager. ResettableLazy marks a
 * service active and first-initialized when it first builds its value. resetServices clears a
 * provider's service flags, and autoRecoverServiceByProvider then resets each first-initialized
 * service through the manager. A reset rebuilds the service only because its flag is now false.
 * Names missing from these tables count as active.
 */
package com.solmevia.mscoreshare.common

object MsCoreProStateManager {

    /**
     * provider级别的激活状态
     */
    private val providerStates = mutableListOf<ProviderState>()


    /**
     * 按provider分组的各service状态
     */
    private val providerServiceState = mutableMapOf<String, List<ProStateData>>()


    /**
     * Shared registry that each ResettableLazy joins on its first build;
     * autoRecoverServiceByProvider resets through it by service name.
     */
    val resettableManager = ResettableLazyManager()


    /**
     * Every flag starts false; RemoteProvider lists three services, CloudSyncServiceProvider two,
     * SkyLocationProvider and AccountProvider one each.
     */
    init {
        // 初始化默认配置
        providerStates.add(ProviderState("com.solmevia.mscoreservice.RemoteProvider", false))
        providerStates.add(ProviderState("com.solmevia.cloudsyncservice.CloudSyncServiceProvider", false))
        providerStates.add(ProviderState("com.solmevia.mscoreservice.SkyLocationProvider", false))
        providerStates.add(ProviderState("com.solmevia.account.intf.AccountProvider", false))

        val mscoreProStates = mutableListOf<ProStateData>()
        mscoreProStates.add(ProStateData("com.solmevia.mscoreservice.RemoteProvider", false,MsCoreConst.MsCoreUpdateService,false))
        mscoreProStates.add(ProStateData("com.solmevia.mscoreservice.RemoteProvider", false,MsCoreConst.MsCoreAppCategoryService,false))
        mscoreProStates.add(ProStateData("com.solmevia.mscoreservice.RemoteProvider", false,MsCoreConst.MsCoreIActivateService,false))
        providerServiceState["com.solmevia.mscoreservice.RemoteProvider"] = mscoreProStates

        val locationProStates = mutableListOf<ProStateData>()
        locationProStates.add(ProStateData("com.solmevia.mscoreservice.SkyLocationProvider", false,MsCoreConst.MsCoreLocationService,false))
        providerServiceState["com.solmevia.mscoreservice.SkyLocationProvider"] = locationProStates

        val cloudProStates = mutableListOf<ProStateData>()
        cloudProStates.add(ProStateData("com.solmevia.cloudsyncservice.CloudSyncServiceProvider", false,MsCoreConst.MsCoreCloudService,false))
        cloudProStates.add(ProStateData("com.solmevia.cloudsyncservice.CloudSyncServiceProvider", false,MsCoreConst.MsCoreCloudSyncInternalService,false))
        providerServiceState["com.solmevia.cloudsyncservice.CloudSyncServiceProvider"] = cloudProStates

        val accountProStates = mutableListOf<ProStateData>()
        accountProStates.add(ProStateData("com.solmevia.account.intf.AccountProvider", false,MsCoreConst.MsCoreAccountService,false))
        providerServiceState["com.solmevia.account.intf.AccountProvider"] = accountProStates
    }


    fun activeService(providerName:String, serviceName: String){
        providerServiceState[providerName]?.forEach { data ->
            if (data.serviceName == serviceName){
                data.isActive = true
            }
        }
    }

    /**
     * Set when a ResettableLazy builds its value; only flagged services are reset by
     * autoRecoverServiceByProvider.
     */
    fun alreadyFirstInit(providerName: String, serviceName: String){
        providerServiceState[providerName]?.forEach { data ->
            if (data.serviceName == serviceName){
                data.isFirstInit = true
            }
        }
    }

    /**
     * Example: once MsCoreUpdateService was built, resetServices(RemoteProvider) clears its flag,
     * so the reset here sees isActiveOnService false and re-creates it; without that prior call
     * the flag is still true and nothing is rebuilt.
     */
    fun autoRecoverServiceByProvider(providerName: String){
        providerServiceState[providerName]?.forEach { data ->
            if (data.isFirstInit){
                resettableManager.reset(data.serviceName)
            }
        }
    }

    fun inactiveAllProviderOnPro(providerName: String) {
        providerStates.forEach {
            it.isActive = false
        }
    }

    /**
     * Returns the flag of the first entry whose serviceName matches; the inner return exits this
     * method directly, not just the lambda.
     */
    fun isActiveOnService(providerName:String,serviceName: String):Boolean{
        return providerServiceState[providerName]?.run {
            this.forEach {
                if (it.serviceName == serviceName){
                    return it.isActive
                }
            }
            // A known provider without that service, or an unknown provider through the elvis,
            // counts as active.
            return@run true
        } ?: true
    }

    fun isActiveProvider(providerName: String): Boolean {
        providerStates.forEach {
            if (it.providerName == providerName) {
                return it.isActive
            }
        }
        // A provider name not in providerStates counts as active.
        return true
    }

    /**
     * Clears isActive on every service of the provider but keeps isFirstInit, so
     * autoRecoverServiceByProvider still finds them.
     */
    fun resetServices(providerName:String){
        providerServiceState[providerName]?.forEach { serviceData ->
            if (serviceData.isActive){
                serviceData.isActive = false
            }
        }
    }

    /**
     * Updates each providerStates entry with this name; unknown names change nothing.
     */
    fun synProviderState(providerName: String, isActive: Boolean) {
        providerStates.forEach {
            if (it.providerName == providerName) {
                it.isActive = isActive
            }
        }
    }
}
