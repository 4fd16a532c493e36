/*
 * Turns a location string into city data for observers, and validates then enqueues a photo post
 * and returns its id. loadCityData runs resolveSelection off the launching context on
 * Dispatchers.Default, then posts the outcome as a success Resource inside a ConsumedEvent.
 * submitPost checks the photo count first, so nothing is enqueued or tracked when validation
 * fails.
 */
package app.post.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account.cache.PostWorkTracker
import app.city.model.CityDataModel
import app.city.model.RegistryRepositoryImpl
import app.event.ConsumedEvent
import app.location.LocationLiveData
import app.post.request.PostRepository
import app.post.request.PostRequest
import app.ui.base.BaseViewModel
import app.ui.base.Resource
import app.post.repo.PostUseCase
import com.zenmelin.mf.ui.registry.usecase.GetCityDataUseCase
import kotlinx.coroutines.Dispatchers
import java.util.UUID

class PostContentViewModel(
    repository: PostRepository,
    registryInRepository: RegistryRepositoryImpl
) : BaseViewModel() {
    /**
     * Both use cases are built lazily on first call, and they are used only to reach their
     * repositories.
     */
    private val getCityDataUseCase by lazy { GetCityDataUseCase(registryInRepository) }
    private val postContentUseCase by lazy { PostUseCase(repository) }

    val loader = LocationLiveData.getInstance()
    /**
     * Only this class writes results; observers get the read-only result view.
     */
    private val resultLiveData = MutableLiveData<ConsumedEvent<Resource<CityDataModel>>>()
    val result: LiveData<ConsumedEvent<Resource<CityDataModel>>> = resultLiveData

    fun loadCityData(location: String) {
        launch {
            val result = withContext(Dispatchers.Default){
                getCityDataUseCase.repository.resolveSelection(location)
            }
            resultLiveData.value = ConsumedEvent(Resource.success(result))
        }
    }

    fun submitPost(type: Int, radius: Int, photos: ArrayList<String>, content: String, locationJson: String?): UUID? {
        // A rejected photo list returns null after showing a toast, so callers must handle a null
        // id.
        return if (validatePhotos(photos)) {
            val request = PostRequest(type, radius, photos, content, locationJson)
            val scheduler = postContentUseCase.repository.remoteDataSource
            val uuid = scheduler.enqueue2(request)
            // The id is recorded and tracked right after enqueueing, so every returned id is also
            // known to PostWorkTracker and saved with the others.
            PostWorkTracker.preTrack(uuid)
            uuid
        } else {
            null
        }
    }

    /**
     * 验证图片
     */
    private fun validatePhotos(photoPaths: ArrayList<String>): Boolean {
        // Accepts 1 to 9 paths. For example, 9 passes, 10 hits the second branch and 0 hits the
        // first.
        return when {
            photoPaths.isEmpty() -> {
                toastMsg.show("请选择照片")
                false
            }
            photoPaths.size > 9 -> {
                toastMsg.show("图片数量最多为9张")
                false
            }
            else -> {
                true
            }
        }
    }
}
