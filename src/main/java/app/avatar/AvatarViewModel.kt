/*
 * Manages images for an avatar or post. It holds the picker's selection, turns it into list items,
 * crops edit fragments in parallel, saves a bitmap as a PNG that Luban then compresses, and prunes
 * the post image cache. Each result goes out through LiveData wrapped in ConsumedEvent, so
 * observers handle it once. loadFromIntent stores the selection in selectedMedia before mapping
 * it, and reuses matching wraps from entities. cropJob keeps cropAndSave from running twice at
 * once.
 */
package app.avatar

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.AppHolder
import app.ui.base.BaseViewModel
import app.ui.base.LoadingSender
import app.ui.base.Resource
import app.event.ConsumedEvent
import app.base.util.DateUtils
import app.base.util.FileOnlyFilter
import app.base.util.FileUtils
import app.base.util.Logger
import com.bilibili.boxing.Boxing
import boxing.ui.PhotoEditFragment
import app.image.EditableImage
import app.image.ImageParams
import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing_impl.data.BaseMediaWrap
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import top.zibin.luban.Luban

class AvatarViewModel(private val repository: LocalDataSourceHolder) : BaseViewModel() {
    private val mutableItems = MutableLiveData<ConsumedEvent<List<MultiItemEntity>>>()
    val items: LiveData<ConsumedEvent<List<MultiItemEntity>>> = mutableItems

    //头像裁剪结果
    private val mutableAvatarResult = MutableLiveData<ConsumedEvent<Resource<String>>>()
    val avatarResult: LiveData<ConsumedEvent<Resource<String>>> = mutableAvatarResult

    private val mutableMediaWraps = MutableLiveData<ConsumedEvent<List<BaseMediaWrap>>>()
    val mediaWraps: LiveData<ConsumedEvent<List<BaseMediaWrap>>> = mutableMediaWraps

    private var selectedMedia: List<BaseMedia>? = null
    /**
     * Items built earlier; loadFromIntent reuses any BaseMediaWrap here whose media id matches a
     * newly picked media, so state on that wrap carries over, and null means every wrap is built
     * fresh.
     */
    var entities: List<MultiItemEntity>? = null
    /**
     * Holds the last cropAndSave coroutine so a second call can be rejected while this one is
     * still active.
     */
    private var cropJob: Job? = null

    fun setSelectedMedia(media: List<BaseMedia>?) {
        selectedMedia = media
    }

    /**
     * Returns a new list holding the selection, empty when none is set, so callers can change it
     * without touching selectedMedia.
     */
    fun getSelectedMedia(): ArrayList<BaseMedia> {
        val temp = arrayListOf<BaseMedia>()
        selectedMedia?.forEach { temp.add(it) }
        return temp
    }

    fun clearPostCache() {
        launch {
            withContext {
                // The post cache holds one subdirectory per day, named with the pattern used
                // below, plus loose files at its root.
                val imageCacheDir = FileUtils.INSTANCE.cacheDir.absolutePath + "/post/"
                val imageCacheDirFile = File(imageCacheDir)
                if (imageCacheDirFile.exists()) {
                    DateUtils.dateFormat
                    val todayDirName =
                        DateUtils.INSTANCE.formatWithPattern(System.currentTimeMillis(), "yyyy.MM.dd")
                    Logger.log("post", "today file dir $todayDirName")
                    //删除，除开今天的目录缓存
                    imageCacheDirFile.listFiles()?.filter {
                        it.isDirectory && todayDirName != it.name
                    }?.forEach { oldFileDir ->
                        oldFileDir?.listFiles(FileOnlyFilter.INSTANCE)
                            ?.forEach {
                                it.delete()
                                Logger.log(
                                    "post",
                                    "delete file dir ${oldFileDir.name} -> ${it.name}"
                                )
                            }
                    }
                    //删除post根目录下的文件
                    imageCacheDirFile.listFiles()?.filter {
                        it.isFile
                    }?.forEach {
                        it.delete()
                        Logger.log("post", "delete file from parent post ${it.name}")
                    }
                }
            }
        }
    }

    fun loadFromIntent(intent: Intent?) {
        launch {
            // A null intent sets the selection to null, which yields an empty item list below.
            setSelectedMedia(intent?.let {
                Boxing.getResult(intent)
            })
            // mapTo keeps the selection order; media with no matching wrap in entities gets a new
            // BaseMediaWrap with updateTypeAndScale applied.
            val data: List<MultiItemEntity> = withContext(Dispatchers.Default) {
                selectedMedia?.mapTo(mutableListOf<MultiItemEntity>()) { baseMedia ->
                    val entity =
                        entities?.firstOrNull { it is BaseMediaWrap && it.media.id == baseMedia.id }
                    entity ?: BaseMediaWrap(baseMedia).updateTypeAndScale()
                }?.toList() ?: mutableListOf()
            }
            mutableItems.value = ConsumedEvent(data)
        }
    }

    fun processFragments(fragments: Collection<PhotoEditFragment>) {
        launch {
            try {
                loadingMsg.show(LoadingSender.showMessageCancelable("正在处理...", false))
                // One async per fragment on the IO dispatcher lets the crops run in parallel;
                // awaitAll returns results in fragment order and rethrows the first failure, which
                // lands in the catch, so no wraps are published.
                val data: MutableList<Deferred<BaseMediaWrap>> = fragments.toList().mapTo(ArrayList()) { fragment ->
                    viewModelScope.async(Dispatchers.IO) {
                        return@async fragment.cropPhoto()
                    }
                }
                val toList = data.awaitAll()
                loadingMsg.show(LoadingSender.hide())
                mutableMediaWraps.value = ConsumedEvent(toList)
            } catch (e: Exception) {
                toastMsg.show("图片处理失败，请稍后重试...")
                loadingMsg.show(LoadingSender.hide())
                e.printStackTrace()
            }
        }
    }

    fun cropAndSave(resource: Bitmap) {
        //如果上次任务还在处理
        if (cropJob?.isActive == true) {
            toastMsg.show("图片正在裁剪，请不要重复提交")
            return
        }
        cropJob = launch {
            loadingMsg.show(LoadingSender.showMessage("正在处理..."))

            val destFilePath: String? = withContext {
                // The timestamp makes names differ between calls, and any leftover file with the
                // same name is deleted before it is recreated.
                val fileName: String =
                    "avatar_default_" + System.currentTimeMillis()
                        .toString() + ".png"
                val dirFile = FileUtils.INSTANCE.cacheDir
                var file = File(dirFile, fileName)
                try {
                    if (file.exists()) {
                        file.delete()
                    }
                    // The bitmap is encoded to PNG in memory and then written to the file in a
                    // single write.
                    if (file.createNewFile()) {
                        val bos =
                            ByteArrayOutputStream()
                        resource.compress(
                            Bitmap.CompressFormat.PNG,
                            0 /*ignored for PNG*/,
                            bos
                        )
                        val bitmapData = bos.toByteArray()
                        val fos =
                            FileOutputStream(file)
                        fos.write(bitmapData)
                        fos.flush()
                        fos.close()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.log(
                        "FileUtil",
                        "create bitmap file error"
                    )
                }
                // A path is returned only if the file exists after the write attempt, so an
                // exception usually ends in null and the error branch below.
                if (file.exists()) {
                    file.absolutePath
                } else {
                    null
                }
            }
            // TextUtils.isEmpty treats null as empty, covering both a missing and a blank path.
            if (TextUtils.isEmpty(destFilePath)) {
                mutableAvatarResult.value =
                    ConsumedEvent(Resource.error("图片裁剪失败 0x1221"))
                loadingMsg.show(LoadingSender.hide())
                return@launch
            }
            // Luban compresses the saved PNG and returns the resulting file, whose path is
            // published on success.
            val result: File? = withContext {
                Luban.with(AppHolder.application!!.applicationContext)
                    .get(destFilePath)
            }
            if (result?.exists() == true) {
                mutableAvatarResult.value = ConsumedEvent(Resource.success(result.path))
                loadingMsg.show(LoadingSender.hide())
                return@launch
            } else {
                mutableAvatarResult.value = ConsumedEvent(Resource.error("图片裁剪失败 0x2282"))
                loadingMsg.show(LoadingSender.hide())
            }
        }
    }

    /**
     * Delegates to the repository's local data source and casts its result to a nullable String;
     * being suspend, it runs in the caller's coroutine context.
     */
    suspend fun loadImage(
        request: EditableImage,
        options: ImageParams
    ): String? {
        return repository.localDataSource.processImage(request, options) as String?
    }
}
