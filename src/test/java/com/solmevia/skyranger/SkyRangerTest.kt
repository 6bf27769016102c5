package com.solmevia.skyranger

import android.content.ComponentName
import android.content.IContentProvider
import android.content.pm.ProviderInfo
import android.os.Binder
import android.os.Parcel
import android.os.Looper
import android.os.Process
import com.solmevia.accountbase.device.IDeviceCallback
import com.solmevia.accountsdk.IDeviceService
import com.solmevia.appstoreapi.callback.LatestVersionResult
import com.solmevia.appstoreapi.model.AppVersionInfo
import com.solmevia.skyranger.annotation.parameter.inout
import com.solmevia.skyranger.annotation.type.ValidityCheck
import com.solmevia.skyranger.api.ProviderStateListener
import com.solmevia.skyranger.cache.ServiceCache
import com.solmevia.skyranger.core.channel.ChannelManager
import com.solmevia.skyranger.core.entity.Reply
import com.solmevia.skyranger.core.provider.SkyRangerProvider
import com.solmevia.skyranger.exception.IPCException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class SkyRangerTest {

    /** The account host's device service, as the host would serve it: devices kept in memory. */
    class DeviceService : IDeviceService {
        private val devices = mutableListOf<String>()

        init {
            last = this
        }

        override fun bindDevice(deviceCert: String, deviceCsr: String, deviceInfo: String, callback: IDeviceCallback) {
            lastCallback = callback
            if (deviceCert.isEmpty()) callback.onFail(401, "no certificate") else callback.onSuccess(deviceInfo.also { devices += it })
        }

        override fun unbindDevice(deviceInfo: String, callback: IDeviceCallback) = callback.onSuccess(deviceInfo.also { devices -= it })
        override fun updateDevice(deviceInfo: String, callback: IDeviceCallback) = callback.onSuccess(deviceInfo)
        override fun getCert(deviceId: String, callback: IDeviceCallback) = throw IllegalStateException("no cert for $deviceId")
        override fun bindTrustCircle(deviceInfo: String, callback: IDeviceCallback) = callback.onSuccess(deviceInfo)
        override fun addDeviceListener(listener: com.solmevia.accountbase.device.IDeviceListenerInternal) {}
        override fun removeDeviceListener(listener: com.solmevia.accountbase.device.IDeviceListenerInternal) {}
        override fun getDevices() = devices.joinToString(",")

        companion object {
            var last: DeviceService? = null
            var lastCallback: IDeviceCallback? = null
        }
    }

    @ValidityCheck
    interface Tally {
        fun total(@inout values: IntArray): Int

        fun latest(packageName: String, result: LatestVersionResult) {}
    }

    class TallyService : Tally {
        override fun total(values: IntArray) = values.sum().also { values.fill(it) }

        override fun latest(packageName: String, result: LatestVersionResult) =
            result.success(AppVersionInfo("7", "Tally", packageName, 3L, "1.0.3"))
    }

    class SharedTally private constructor() : Tally {
        private var calls = 0
        override fun total(values: IntArray) = ++calls

        companion object {
            val instance = SharedTally()
        }
    }

    class LocalProvider : SkyRangerProvider()

    class AnnouncedProvider : SkyRangerProvider()

    /** A provider whose binder can't be had: calls go through ContentResolver.call instead. */
    class CallOnlyProvider : SkyRangerProvider() {
        override fun getIContentProvider(): IContentProvider? = null
    }

    /** A provider as another process sees it: its binder has no local interface, so calls are parcelled. */
    class RemoteStyleProvider : SkyRangerProvider() {
        private val binder = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) =
                super@RemoteStyleProvider.getIContentProvider().asBinder().transact(code, data, reply, flags)
        }

        override fun getIContentProvider() = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IContentProvider::class.java)) { _, _, _ -> binder } as IContentProvider
    }

    private class Result : IDeviceCallback {
        val events = CopyOnWriteArrayList<String>()
        override fun onSuccess(result: String) { events += "ok $result" }
        override fun onFail(code: Int, msg: String) { events += "fail $code $msg" }
    }

    private fun local(): ComponentName {
        val component = ComponentName(RuntimeEnvironment.getApplication(), LocalProvider::class.java)
        SkyRanger.addComponentAuthority(component, "com.solmevia.appstore.test.local")
        Robolectric.buildContentProvider(LocalProvider::class.java).create("com.solmevia.appstore.test.local")
        return component
    }

    private fun remote(): ComponentName {
        val info = ProviderInfo().apply {
            name = RemoteStyleProvider::class.java.name
            packageName = RuntimeEnvironment.getApplication().packageName
            authority = "com.solmevia.appstore.test.remote"
            processName = "$packageName:remote"
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addOrUpdateProvider(info)
        Robolectric.buildContentProvider(RemoteStyleProvider::class.java).create(info)
        ShadowBinder.setCallingPid(Process.myPid() + 1)
        return ComponentName(info.packageName, info.name)
    }

    @Test
    fun sameProcessCallReachesServiceWithTheCallerObjects() {
        val service = SkyRanger.create(local(), DeviceService::class.java.name, IDeviceService::class.java)
        val result = Result()

        service.bindDevice("cert", "csr", "car-1", result)
        service.bindDevice("", "csr", "car-2", result)

        assertEquals(listOf("ok car-1", "fail 401 no certificate"), result.events)
        assertEquals("car-1", service.getDevices())
        assertTrue(DeviceService.lastCallback === result)
    }

    @Test
    fun remoteCallIsParcelledAndCallsBackThroughTheClientBinder() {
        val service = SkyRanger.create(remote(), DeviceService::class.java.name, IDeviceService::class.java)
        val result = Result()

        service.bindDevice("cert", "csr", "car-1", result)
        // A callback without @UIThread, called back while the main thread waits, runs on a worker.
        for (i in 0 until 200) if (result.events.isEmpty()) Thread.sleep(10)

        assertEquals(listOf("ok car-1"), result.events)
        assertEquals("car-1", service.getDevices())
        assertTrue(Proxy.isProxyClass(DeviceService.lastCallback!!.javaClass))
    }

    @Test
    fun callFallsBackToTheProviderCallWhenItsBinderCantBeHad() {
        val component = ComponentName(RuntimeEnvironment.getApplication(), CallOnlyProvider::class.java)
        SkyRanger.addComponentAuthority(component, "com.solmevia.appstore.test.callonly")
        Robolectric.buildContentProvider(CallOnlyProvider::class.java).create("com.solmevia.appstore.test.callonly")
        val service = SkyRanger.create(component, DeviceService::class.java.name, IDeviceService::class.java)
        val result = Result()

        service.bindDevice("cert", "csr", "car-1", result)

        assertEquals(listOf("ok car-1"), result.events)
        assertEquals("car-1", service.getDevices())
    }

    @Test
    fun onewayCallbackArrivesAfterTheCallReturns() {
        val tally = SkyRanger.create(remote(), TallyService::class.java.name, Tally::class.java)
        val versions = CopyOnWriteArrayList<AppVersionInfo?>()

        tally.latest("com.solmevia.tally", object : LatestVersionResult {
            override fun success(result: AppVersionInfo?) { versions += result }
        })
        for (i in 0 until 200) if (versions.isEmpty()) Thread.sleep(10)

        assertEquals(listOf(AppVersionInfo("7", "Tally", "com.solmevia.tally", 3L, "1.0.3")), versions)
    }

    @Test
    fun inoutParameterComesBackFilled() {
        val tally = SkyRanger.create(remote(), TallyService::class.java.name, Tally::class.java)
        val values = intArrayOf(1, 2, 3)

        assertEquals(6, tally.total(values))
        assertEquals(listOf(6, 6, 6), values.toList())
    }

    @Test
    fun singletonServiceIsSharedByItsProxies() {
        val component = local()
        val first = SkyRanger.createSingleton(component, SharedTally::class.java.name, Tally::class.java)
        val second = SkyRanger.createSingleton(component, SharedTally::class.java.name, Tally::class.java)

        assertEquals(1, first.total(intArrayOf()))
        assertEquals(2, second.total(intArrayOf()))
    }

    @Test
    fun startedProviderIsAnnouncedToStateListeners() {
        val component = ComponentName(RuntimeEnvironment.getApplication(), AnnouncedProvider::class.java)
        SkyRanger.addComponentAuthority(component, "com.solmevia.appstore.test.announced")
        val started = CopyOnWriteArrayList<ComponentName>()
        SkyRanger.registerProviderStateListener(object : ProviderStateListener {
            override fun onProviderStart(componentName: ComponentName) { started += componentName }
            override fun onProviderStop(componentName: ComponentName) {}
        })
        ChannelManager.getRemoteChannel(component)

        Robolectric.buildContentProvider(AnnouncedProvider::class.java).create("com.solmevia.appstore.test.announced")
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (started.isNotEmpty()) break
            Thread.sleep(10)
        }

        assertEquals(listOf(component), started)
    }

    @Test
    fun callOfANewerProtocolIsRefusedAndRepliesReadBackInEveryVersion() {
        val data = Parcel.obtain().apply { writeInt(3) }
        val reply = Parcel.obtain()
        SkyRangerProvider().getIContentProvider().asBinder().transact(0, data, reply, 0)

        val refused = Reply.CREATOR.createFromParcel(reply).ipcException
        assertEquals(52, refused.errorCode)
        assertEquals("2", refused.extraErrorData)
        for (version in 0..2) {
            val parcel = Parcel.obtain()
            Reply.obtain().setProtocolVersion(version).setResult("v$version").writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val back = Reply.CREATOR.createFromParcel(parcel)
            assertEquals("v$version" to version, back.result to back.protocolVersion)
        }
    }

    @Test
    fun lostInstanceIsCreatedAgainForAnAutoRecoverService() {
        val service = SkyRanger.create(local(), DeviceService::class.java.name, IDeviceService::class.java)
        service.bindDevice("cert", "csr", "car-1", Result())
        val first = DeviceService.last

        ServiceCache.getInstance().removeService(Process.myPid())

        assertEquals("", service.getDevices())
        assertFalse(first === DeviceService.last)
    }

    @Test
    fun errorsCarryTheirCodes() {
        val component = local()
        fun code(block: () -> Unit) = try { block(); 0 } catch (e: IPCException) { e.errorCode }

        assertEquals(16, code { SkyRanger.create(component, "com.solmevia.account.Missing", IDeviceService::class.java) })
        assertEquals(20, code { SkyRanger.create(component, DeviceService::class.java.name, IDeviceCallback::class.java) })
        assertEquals(19, code { SkyRanger.create(ComponentName("com.solmevia.nohost", "com.solmevia.nohost.Provider"), IDeviceService::class.java) })
        val service = SkyRanger.create(component, DeviceService::class.java.name, IDeviceService::class.java)
        assertEquals(3, code { service.getCert("car-1", Result()) })
    }
}
