// Stand-in for the Baidu location SDK (not served; needs a device and location servers): the fix comes from location.properties.
package com.baidu.location

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.util.Properties

class BDLocation() : Parcelable {
    var latitude = 0.0
    var longitude = 0.0
    var city: String? = null
    var addrStr: String? = null

    override fun describeContents() = 0
    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeDouble(latitude); p.writeDouble(longitude); p.writeString(city); p.writeString(addrStr)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BDLocation> {
            override fun createFromParcel(p: Parcel) = BDLocation().apply {
                latitude = p.readDouble(); longitude = p.readDouble(); city = p.readString(); addrStr = p.readString()
            }
            override fun newArray(size: Int) = arrayOfNulls<BDLocation>(size)
        }
    }
}

abstract class BDAbstractLocationListener {
    abstract fun onReceiveLocation(location: BDLocation)
}

class LocationClient(context: Context) {
    private val ls = ArrayList<BDAbstractLocationListener>()
    var isStarted = false
        private set
    var lastKnownLocation: BDLocation? = null
        private set

    fun registerLocationListener(l: BDAbstractLocationListener) { ls += l }

    /**
     * Unlike the Baidu SDK, which locates asynchronously, this stub reads location.properties and
     * calls the listeners at once inside start(). A missing or non-numeric latitude or longitude
     * means no fix is delivered, though isStarted is already true.
     */
    fun start() {
        isStarted = true
        val p = Properties()
        LocationClient::class.java.classLoader?.getResourceAsStream("location.properties")?.reader()?.use { p.load(it) }
        val l = BDLocation().apply {
            latitude = p.getProperty("latitude")?.toDoubleOrNull() ?: return
            longitude = p.getProperty("longitude")?.toDoubleOrNull() ?: return
            city = p.getProperty("city"); addrStr = p.getProperty("addrStr")
        }
        lastKnownLocation = l
        ls.toList().forEach { it.onReceiveLocation(l) }
    }

    fun stop() { isStarted = false }
}
