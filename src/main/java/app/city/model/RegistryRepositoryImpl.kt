/*
 * Supplies city and area picker data from a local JSON file, and submits registrations while
 * caching the returned user. resolveSelection parses the JSON into two parallel lists on first use
 * and keeps them in fields for later calls. It then turns a "city area" string into a pair of
 * indexes. Those indexes also live in fields, so a selection that does not match leaves the
 * previous indexes in place. submitRegistry delegates to RegistryRemoteDataSource, and on success
 * saveUser writes the user to both local stores. The Factory companion hands out one shared
 * instance.
 */
package app.city.model

import android.text.TextUtils
import app.util.toUserExtra
import app.util.toUserInfo
import app.ui.base.PostRepositoryContract
import app.image.request.ApiResult
import app.base.util.GsonUtils
import app.account.cache.UserExtraLocalDataSource
import app.account.cache.UserInfoStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenmelin.base.model.UserModel
import com.zenmelin.mf.ui.registry.data.Registry
import org.json.JSONArray

class RegistryRepositoryImpl(
    private val loginUserLocalDataSource: UserInfoStore,
    private val userExtraLocalDataSource: UserExtraLocalDataSource,
    private val registryInLocalDataSource: ProvinceJsonReader,
    private val registryInRemoteDataSource: RegistryRemoteDataSource
): PostRepositoryContract {

    /**
     * A concrete subclass keeps the List<String> type argument available at runtime for Gson.
     */
    private class StringListToken : TypeToken<List<String>>()

    /**
     * Both lists are appended together, so the same index names a city in items and that city's
     * area list in itemValues.
     */
    private var items: MutableList<ItemEntry>? = null
    private var itemValues: MutableList<List<String>>? = null

    /**
     * Both indexes start at 0, so a blank or unmatched selection on the first call points at the
     * first city and its first area.
     */
    private var firstIndex: Int? = 0
    private var secondIndex: Int? = 0

    suspend fun resolveSelection(selected: String): CityDataModel {
        // Parsing runs only when either cache is missing or empty, and an empty file leaves both
        // lists unset.
        if (items.isNullOrEmpty() || itemValues.isNullOrEmpty()) {
            // 解析json数据：每个对象取首个键及其对应的字符串列表
            val data = registryInLocalDataSource.loadJson()
            if (!TextUtils.isEmpty(data)) {
                val jsonArr = JSONArray(data)
                items = ArrayList()
                itemValues = ArrayList()
                for (index in 0 until jsonArr.length()) {
                    val jsonObj = jsonArr.getJSONObject(index)
                    jsonObj.names()?.let { keyArr ->
                        if (keyArr.length() > 0) {
                            val key = keyArr.getString(0)
                            // For a JSON array value, getString returns the array's JSON text,
                            // which Gson then parses. For example, {"A":["x","y"]} yields
                            // ItemEntry("A", [x, y]).
                            val values = jsonObj.getString(key)
                            val valueArr = if (values != null) {
                                val gson = GsonUtils.gson ?: Gson()
                                gson.fromJson<List<String>>(values, StringListToken().type)
                            } else {
                                null
                            } ?: ArrayList<String>()
                            items!!.add(ItemEntry(cityName = key, areaNames = valueArr))
                            itemValues!!.add(valueArr)
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(selected)) {
            val array = selected.split(" ")
            // Only an input of exactly two space-separated parts is matched, and any other input
            // keeps the current indexes.
            if (array.size == 2) {
                items!!.let { list ->
                    for (index in list.indices) {
                        val item = list[index]
                        if (item.cityName == array[0]) {
                            firstIndex = index
                            break
                        }
                    }
                    // If no city matched, firstIndex keeps its old value and the area search runs
                    // in that city's list. With items [A:[x,y], B:[z]], the input "B z" gives
                    // indexes 1 and 0.
                    val values = list[firstIndex!!].areaNames
                    for (index in values.indices) {
                        val value = values[index]
                        if (value == array[1]) {
                            secondIndex = index
                            break
                        }
                    }
                }
            }
        }
        return CityDataModel(
            cityList = items,
            areaList = itemValues,
            provinceSelectedIndex = firstIndex!!,
            citySelectedIndex = secondIndex!!
        )
    }

    suspend fun submitRegistry(registry: Registry): ApiResult<UserModel> {
        return registryInRemoteDataSource.submitRegistry(registry).also { result ->
            if (result is ApiResult.Success) {
                saveUser(model = result.data)
            }
        }
    }

    fun saveUser(model: UserModel?) {
        // A null user model writes nothing to either store.
        model?.let {
            loginUserLocalDataSource.saveUserInfo(user = it.toUserInfo())
            userExtraLocalDataSource.setUserExtra(extra = it.toUserExtra())
        }
    }

    companion object Factory {

        /**
         * Volatile makes an instance written by one thread visible to others that read it outside
         * the lock.
         */
        @Volatile
        private var instance: RegistryRepositoryImpl? = null

        fun getInstance(
            loginUserLocalDataSource: UserInfoStore,
            userExtraLocalDataSource: UserExtraLocalDataSource,
            localDataSource: ProvinceJsonReader,
            remoteDataSource: RegistryRemoteDataSource
        ): RegistryRepositoryImpl {
            // This uses double-checked locking: later calls return the first instance created and
            // ignore the arguments they pass.
            return instance ?: synchronized(this) {
                instance ?: RegistryRepositoryImpl(
                    loginUserLocalDataSource = loginUserLocalDataSource,
                    userExtraLocalDataSource = userExtraLocalDataSource,
                    registryInLocalDataSource = localDataSource,
                    registryInRemoteDataSource = remoteDataSource
                ).also {
                    instance = it
                }
            }
        }

    }

}
