/*
 * Publishes one-shot AMap location fixes as LocationResult values through a single shared
 * LiveData. getInstance builds the singleton, and the client is created on first access with
 * battery-saving, single-fix options. Each callback stops the client and posts the current fix, a
 * usable last known location, or an error result carrying the failed fix's code. The listener is
 * removed when the LiveData loses its last active observer.
 */
package app.location

import androidx.lifecycle.LiveData
import app.core.AppHolder
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

class LocationLiveData private constructor() : LiveData<LocationResult>() {

    companion object LocationHolder {
        @Volatile
        private var instance: LocationLiveData? = null

        fun getInstance(): LocationLiveData {
            // Double-checked locking: the volatile field is read without the lock and rechecked
            // inside it, so two racing threads create only one instance.
            return instance ?: synchronized(this) {
                instance ?: LocationLiveData().apply {
                    instance = this
                }
            }
        }

    }

    val client by lazy { createClient() }

    val locationListener = object : AMapLocationListener {

        override fun onLocationChanged(amapLocation: AMapLocation) {
            // Stopping here ends the request whether this callback succeeded or failed.
            client.stopLocation()
            when {
                amapLocation.errorCode == 0 -> {
                    val info = LocationInfo(amapLocation.latitude, amapLocation.longitude,
                            amapLocation.province, amapLocation.city)
                    val result = LocationResult(0, info, "定位成功")
                    value = result
                }
                else -> {
                    // Fall back to the last known location when the current fix failed
                    val lastLocation = client.lastKnownLocation
                    when {
                        // A cached location with error code 0 is reported as a success with the
                        // same code 0 and message as a live fix.
                        lastLocation != null && lastLocation.errorCode == 0 -> {
                            val countryCode = lastLocation?.let {
                                LocationInfo(it.latitude, it.longitude, it.province, it.city)
                            }
                           val result = LocationResult(0, countryCode, "定位成功")
                           value = result
                        }
                        // Even with a non-zero code, a cached location counts as usable if either
                        // coordinate is positive; latitude 0 with longitude 116.4 passes.
                        lastLocation != null && (lastLocation.latitude > 0 || lastLocation.longitude > 0) -> {
                           val lastInfo = lastLocation?.let {
                                LocationInfo(it.latitude, it.longitude, it.province, it.city)
                            }
                            val result = LocationResult(0, lastInfo, "定位成功")
                            value = result
                        }
                        else -> {
                            val info = LocationInfo(amapLocation.latitude, amapLocation.longitude,
                                    amapLocation.province, amapLocation.city)
                            // Joins the error info and code, so info "X" with code 12 gives "X
                            // error:12".
                            val result = LocationResult(amapLocation.errorCode, info, amapLocation.errorInfo + " " + "error:" + amapLocation.errorCode)
                            value = result
                        }
                    }
                }
            }
        }

    }

    override fun onInactive() {
        super.onInactive()
        client.unRegisterLocationListener(locationListener)
    }

    private fun createClient(): AMapLocationClient {
        // AppHolder.application must be set before client is first read, or this line throws.
        val context = AppHolder.application!!.applicationContext
        val client = AMapLocationClient(context)
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        option.isOnceLocation = true
        option.httpTimeOut = 10000
        option.isLocationCacheEnable = true
        client.setLocationOption(option)
        return client
    }

}
