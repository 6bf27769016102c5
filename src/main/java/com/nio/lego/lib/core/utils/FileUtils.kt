/*
 * Wraps java.io.File operations for app storage: it resolves the app's internal, external and
 * public directories, sizes and lists trees, copies, moves and deletes files and directories, and
 * reads assets, raw resources and streams. Every directory getter goes through genDirImpl. That
 * method picks a base path from an environment code and a type code, can append and create a
 * subdirectory, and returns a path ending in a slash. The copy and move entry points accept paths
 * or File objects and end in copyOrMoveFile and copyOrMoveDir, which recurse and ask an
 * OnReplaceListener before overwriting. Deletion comes in a plain recursive form and in a filtered
 * form, where rejectPaths substring matches decide what is kept.
 */
package com.nio.lego.lib.core.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.nio.lego.lib.core.AppContext
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object FileUtils {
    /**
     * Hardcoded slash used by genDirImpl and buildFilePath, whereas the delete helpers append
     * File.separator.
     */
    val PATH_SEPARATOR = "/"
    /**
     * Environment and type codes are only compared inside genDirImpl: ENV_SYSTEM pairs with
     * TYPE_IMAGES or TYPE_DOWNLOAD, and the other two pair with TYPE_CACHE or TYPE_FILES.
     */
    private const val ENV_INTERNAL = 0x1
    private const val ENV_EXTERNAL = 0x2
    private const val ENV_SYSTEM = 0x3

    private const val TYPE_CACHE = 0x1
    private const val TYPE_FILES = 0x2

    // 图片
    private const val TYPE_IMAGES = 0x3

    // Downloads 文件
    private const val TYPE_DOWNLOAD = 0x4

    /**
     * OnReplaceListener，拷贝移动前确认是否替换
     */
    interface OnReplaceListener {
        /**
         * 确定是否替换文件
         *
         * @return `true`: 是<br></br>`false`: 否
         */
        fun onReplace(): Boolean
    }


    /**
     * Empties the four app directories one after another and keeps the directories themselves;
     * passing null makes genDirImpl return each base directory. The clearDirectory results are
     * ignored, so a failure in one directory does not stop the others.
     */
    @JvmStatic
    fun clearAppFilesAndCache() {
        //内部缓存目录
        clearDirectory(getAppInternalCacheDir(null))
        //内部文件目录
        clearDirectory(getAppInternalFilesDir(null))
        //外部缓存目录
        clearDirectory(getAppExternalCacheDir(null))
        //外部文件目录
        clearDirectory(getAppExternalFilesDir(null))
    }

    /**
     * 清空指定磁盘上面的全部文件，但保留目录
     * 删除指定目录中的所有文件包括子目录，保留目录。
     *
     * @param dir
     * String 需要删除文件的目录。
     */
    @JvmStatic
    fun clearDirectory(dir: String): Boolean {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        val dirInfo = if (!dir.endsWith(File.separator)) dir + File.separator else dir
        val dirFile = File(dirInfo)
        // 如果dir对应的文件不存在
        if (!dirFile.exists() || !dirFile.isDirectory) {
            return false
        }
        var flag = true
        // 删除文件夹中的所有文件包括子目录
        val files = dirFile.listFiles()
        // An empty directory returns false here, the same as a missing one, so callers cannot tell
        // "nothing to clear" from failure.
        if (files.isNullOrEmpty()) return false
        // Stops at the first child that fails to delete and leaves later children in place; flag
        // carries that failure out as the result.
        for (file in files) {
            // 删除子文件
            if (file.isFile) {
                flag = deleteFile(file.absolutePath)
                if (!flag) {
                    break
                }
            } // 删除子目录
            else if (file.isDirectory) {
                flag = deleteDirectory(file.absolutePath)
                if (!flag) {
                    break
                }
            }
        }
        return if (!flag) {
            false
        } else true
    }

    /**
     * 复制或移动目录
     *
     * @param srcDirPath 源目录路径
     * @param destDirPath 目标目录路径
     * @param listener 是否覆盖监听器
     * @param isMove 是否移动
     * @return `true`: 复制或移动成功<br></br>`false`: 复制或移动失败
     */
    private fun copyOrMoveDir(
        srcDirPath: String?,
        destDirPath: String?,
        listener: OnReplaceListener?,
        isMove: Boolean
    ) =
        copyOrMoveDir(getFileByPath(srcDirPath), getFileByPath(destDirPath), listener, isMove)

    /**
     * 复制或移动文件
     *
     * @param srcFilePath 源文件路径
     * @param destFilePath 目标文件路径
     * @param listener 是否覆盖监听器
     * @param isMove 是否移动
     * @return `true`: 复制或移动成功<br></br>`false`: 复制或移动失败
     */
    private fun copyOrMoveFile(
        srcFilePath: String?,
        destFilePath: String?,
        listener: OnReplaceListener?,
        isMove: Boolean
    ) =
        copyOrMoveFile(getFileByPath(srcFilePath), getFileByPath(destFilePath), listener, isMove)

    /**
     * 删除指定磁盘上面的文件或目录
     *
     * @param filePath String 文件全路径
     * @return true:删除成功 false:文件不存在或删除失败
     */
    @JvmStatic
    fun delete(filePath: String): Boolean {
        // A one-argument call resolves to this overload rather than the filtered delete further
        // down, because Kotlin prefers the candidate that needs no default arguments. Anything
        // existing that is not a regular file goes to deleteDirectory, which returns false unless
        // it is a directory.
        val file = File(filePath)
        if (!file.exists()) return false
        return if (file.isFile) deleteFile(filePath) else deleteDirectory(filePath)
    }

    /**
     * 删除指定目录中的所有文件包括子目录,并且目录也删除
     *
     * @param dir String 需要删除文件的目录
     * @return true:删除成功false:删除失败
     */
    private fun deleteDirectory(dir: String): Boolean {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        val dirInfo = if (!dir.endsWith(File.separator)) dir + File.separator else dir
        val dirFile = File(dirInfo)
        // 如果dir对应的文件不存在
        if (!dirFile.exists() || !dirFile.isDirectory) {
            return false
        }
        // 删除文件夹中的所有文件包括子目录
        val files = dirFile.listFiles() ?: return false
        // Unlike clearDirectory, an empty listing is fine here: the loop does nothing and the
        // directory itself is deleted. Only a null listing returns false.
        var flag = true
        for (file in files) {
            // 删除子文件
            if (file.isFile) {
                flag = deleteFile(file.absolutePath)
                if (!flag) {
                    break
                }
            } // 删除子目录
            else if (file.isDirectory) {
                // Each level empties its children before deleting itself, because File.delete only
                // removes empty directories; recursion depth follows the nesting of the tree.
                flag = deleteDirectory(file.absolutePath)
                if (!flag) {
                    break
                }
            }
        }
        // A failed child aborts before the parent delete, leaving the tree partly emptied.
        if (!flag) {
            return false
        }
        // 删除当前目录
        return if (dirFile.delete()) {
            true
        } else false
    }

    /**
     * 删除指定磁盘上面的文件
     *
     * @param fileName String 文件全路径
     * @return true:删除成功 false:文件不存在或删除失败
     */
    private fun deleteFile(fileName: String): Boolean {
        // Delegates to the File overload, which returns false for a missing path or a directory.
        return deleteFile(File(fileName))
    }

    /**
     * Returns the external cache path with a trailing slash, or the internal cache path when no
     * external cache directory is available.
     */
    @JvmStatic
    fun getAppExternalCacheDir(subDir: String?) =
        genDirImpl(ENV_EXTERNAL, TYPE_CACHE, subDir)

    @JvmStatic
    fun getAppExternalFilesDir(subDir: String?) =
        genDirImpl(ENV_EXTERNAL, TYPE_FILES, subDir)

    /**
     * The internal getters read filesDir or cacheDir directly and have no fallback.
     */
    @JvmStatic
    fun getAppInternalCacheDir(subDir: String?) =
        genDirImpl(ENV_INTERNAL, TYPE_CACHE, subDir)

    @JvmStatic
    fun getAppInternalFilesDir(subDir: String?) =
        genDirImpl(ENV_INTERNAL, TYPE_FILES, subDir)

    /**
     * Example: ENV_INTERNAL, TYPE_FILES and subDir "logs" give "<filesDir>/logs/", creating logs
     * if it is missing; with a null subDir the result is "<filesDir>/".
     */
    private fun genDirImpl(env: Int, type: Int, subDir: String?): String {
        // 文件子目录，去除开始或者结尾位置的 "/"
        val dir = if (subDir != null && StringUtils.isFilePath(subDir)) {
            // Only one end is trimmed, and a leading slash takes priority: "/a/" becomes "a/", and
            // "a/b/" becomes "a/b". When StringUtils.isFilePath rejects subDir, it is used
            // unchanged.
            if (subDir.startsWith("/")) {
                subDir.substring(1)
            } else {
                if (subDir.endsWith("/")) {
                    subDir.substring(0, subDir.length - 1)
                } else {
                    subDir
                }
            }
        } else {
            subDir
        }

        var result: String? = null

        if (env == ENV_INTERNAL) {
            if (type == TYPE_FILES)
                result = AppContext.getApp().filesDir.absolutePath
            else if (type == TYPE_CACHE)
                result = AppContext.getApp().cacheDir.absolutePath
        }

        // 外部目录不可用时退回到内部目录
        if (env == ENV_EXTERNAL) {
            // getExternalFilesDir and externalCacheDir return null when shared storage is not
            // mounted, and that null selects the internal directory.
            if (type == TYPE_FILES)
                result = (AppContext.getApp().getExternalFilesDir(null)
                    ?: AppContext.getApp().filesDir).absolutePath
            else if (type == TYPE_CACHE)
                result = (AppContext.getApp().externalCacheDir
                    ?: AppContext.getApp().cacheDir).absolutePath
        }

        // 隶属于 System 的公共目录
        if (env == ENV_SYSTEM) {
            if (type == TYPE_IMAGES)
                result =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath

            // Downloads 文件
            if (type == TYPE_DOWNLOAD)
                result = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
        }

        // 子目录存在或创建成功时才使用子目录
        if (!TextUtils.isEmpty(subDir)) {
            // The emptiness test above uses the raw subDir, while the path uses the trimmed dir.
            // If checkDirectory cannot create the subdirectory, result keeps the base path, so the
            // caller silently gets the base directory without the subdirectory.
            val subDirPath = "${result}${PATH_SEPARATOR}${dir}"
            if (checkDirectory(subDirPath)) {
                result = subDirPath
            }
        }
        // 返回后面可以继续直接添加文件名称的目录
        return "${result}${PATH_SEPARATOR}"
    }


    /**
     * Sums file lengths depth-first. Each Long length is narrowed with toInt, which keeps only the
     * low 32 bits. A plain file returns its own length, and an unlistable path contributes 0.
     */
    @JvmStatic
    fun getDirSize(file: File): Int {
        if (file.isFile) {
            return file.length().toInt()
        }
        val childFiles = file.listFiles() ?: return 0
        var total = 0
        for (i in childFiles.indices) {
            total += if (childFiles[i].isFile) {
                childFiles[i].length().toInt()
            } else {
                getDirSize(childFiles[i])
            }
        }
        return total
    }

    /**
     * Keeps Long totals and skips every entry that isContainsFile matches. A rejected root file
     * falls through to listFiles, which returns null for a file, so the result is 0.
     */
    @JvmStatic
    fun getDirSize(file: File, rejectPaths: List<String>? = null): Long {
        if (file.isFile && isNotRejectedForSize(rejectPaths, file)) {
            return file.length()
        }

        val childFiles = file.listFiles() ?: return 0L
        var total = 0L
        for (child in childFiles) {
            // A rejected directory contributes 0 and is not descended into, so nothing beneath it
            // is counted.
            total += if (child.isFile && isNotRejectedForSize(rejectPaths, child)) {
                child.length()
            } else if (child.isDirectory && isNotRejectedForSize(rejectPaths, child)) {
                getDirSize(child, rejectPaths)
            } else {
                0
            }
        }
        return total
    }

    /**
     * Builds paths under the shared public storage directories; a non-empty subDir is created
     * there through checkDirectory.
     */
    @JvmStatic
    fun getSystemDownloadsDir(subDir: String?) =
        genDirImpl(ENV_SYSTEM, TYPE_DOWNLOAD, subDir)

    @JvmStatic
    fun getSystemImagesDir(subDir: String?) =
        genDirImpl(ENV_SYSTEM, TYPE_IMAGES, subDir)

    @JvmStatic
    val totalAppFilesAndCacheSize: Long
        get() {
            // rejectPaths is passed explicitly so that the Long overload is chosen and the sum is
            // kept in Long. When external storage is unavailable, the external getters return the
            // internal paths, so those directories are counted twice.
            return getDirSize(File(getAppInternalCacheDir(null)), null) +
                    getDirSize(File(getAppInternalFilesDir(null)), null) +
                    getDirSize(File(getAppExternalCacheDir(null)), null) +
                    getDirSize(File(getAppExternalFilesDir(null)), null)
        }

    /**
     * 两者同为文件或同为非文件时返回true
     */
    private fun isBothFileOrDir(path1: String, path2: String) = !File(path1).isFile xor File(path2).isFile

    /**
     * Matching is by substring, not by path prefix, and both paths must be the same kind. Example
     * with "/d/cache" a directory: the directories "/d/cache" and "/d/cache/sub" match, but the
     * file "/d/cache/a.txt" does not. The tree walks still skip that file because they stop at the
     * matching directory. A null or empty list matches nothing.
     */
    private fun isContainsFile(targetPath: String, rejectPaths: List<String>?): Boolean {
        if (rejectPaths.isNullOrEmpty()) return false
        return rejectPaths.firstOrNull { targetPath.contains(it) && isBothFileOrDir(targetPath, it) } != null
    }

    /**
     * Both predicates run the same test; one serves the delete walk and the other the size walk.
     */
    private fun isNotRejectedForDelete(rejectPaths: List<String>?, file: File) =
        !isContainsFile(file.absolutePath, rejectPaths)

    private fun isNotRejectedForSize(rejectPaths: List<String>?, file: File) =
        !isContainsFile(file.absolutePath, rejectPaths)

    /**
     * 某一个文件是否存在本地
     */
    @JvmStatic
    fun isFileExist(path: String?): Boolean {
        // Returns true for directories as well as files, since only exists() is checked.
        if (TextUtils.isEmpty(path)) {
            return false
        }
        val file = File(path)
        if (file.exists()) {
            return true
        }
        return false
    }

    /**
     * Overwrites destFile, because append is false, with everything read from input. Both buffered
     * streams are closed in finally, and an IOException from the copy still reaches the caller.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun writeToFile(input: InputStream?, destFile: File?) {
        var bis: BufferedInputStream? = null
        var bos: BufferedOutputStream? = null
        try {
            bis = BufferedInputStream(input)
            bos = BufferedOutputStream(FileOutputStream(destFile, false))
            IoUtils.copyStreams(bis, bos)
        } finally {
            IoUtils.closeQuietly(bis)
            IoUtils.closeQuietly(bos)
        }
    }

    /**
     * Puts exactly one slash between the parts when dirPath lacks one: ("/a", "b") and ("/a/",
     * "b") both give "/a/b". If either part is empty, the two are concatenated as they are, so
     * ("", "b") gives "b".
     */
    fun buildFilePath(dirPath: String, fileName: String) =
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName)) {
            "${dirPath}${fileName}"
        } else {
            "${dirPath}${if (dirPath.endsWith(PATH_SEPARATOR)) {
                fileName
            } else {
                "${PATH_SEPARATOR}${fileName}"
            }}"
        }

    /**
     * Returns true for any existing path, including a regular file. Otherwise it creates the path
     * with its parents and returns the mkdirs result.
     */
    fun checkDirectory(dir: String): Boolean {
        if (TextUtils.isEmpty(dir)) return false
        val directory = File(dir)
        return if (!directory.exists()) {
            directory.mkdirs()
        } else {
            true
        }
    }

    /**
     * Empty or null paths become null Files, which copyOrMoveDir turns into false.
     */
    fun copyDir(srcDirPath: String?, destDirPath: String?, listener: OnReplaceListener?) =
        copyDir(getFileByPath(srcDirPath), getFileByPath(destDirPath), listener)

    fun copyDir(srcDir: File?, destDir: File?, listener: OnReplaceListener?): Boolean =
        copyOrMoveDir(srcDir, destDir, listener, false)

    /**
     * 复制文件
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     * @return true:文件复制成功false:文件复制失败
     */
    @JvmStatic
    fun copyFile(oldPath: String?, newPath: String?): Boolean {
        val oldFile = File(oldPath)
        val newFile = File(newPath)
        return copyFile(oldFile, newFile)
    }

    /**
     * Creates newFile and its parents first, then copies with a read/write loop; an existing
     * newFile is truncated by FileOutputStream. Unlike the listener-taking copyFile, it never asks
     * before overwriting. Any exception is printed and reported as false.
     */
    fun copyFile(oldFile: File, newFile: File): Boolean {
        var inStream: FileInputStream? = null
        var fs: FileOutputStream? = null
        try {
            if (!oldFile.exists()) {
                // A missing source returns false without creating newFile.
                return false //文件不存在
            }
            if (!newFile.exists()) {
                // A path with no parent component, such as a bare file name, returns false here.
                val parentFile: File = newFile.getParentFile() ?: return false
                if (!parentFile.exists()) {
                    if (!parentFile.mkdirs()) {
                        return false
                    }
                }
                if (!newFile.createNewFile()) {
                    return false
                }
            }
            inStream = FileInputStream(oldFile)
            fs = FileOutputStream(newFile)
            val buffer = ByteArray(1444)
            var byteRead: Int
            // read returns -1 at end of stream. Each chunk writes only byteRead bytes, so the last
            // partial buffer adds no stale bytes.
            while ((inStream.read(buffer).also { byteRead = it }) != -1) {
                fs.write(buffer, 0, byteRead)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            IoUtils.closeQuietly(inStream)
            IoUtils.closeQuietly(fs)
        }
        return false
    }

    /**
     * 文件或目录若不存在，则创建之
     * 如果 参数 file 为空，立即返回失败；
     * 如果 file 本身就存在，则如果是目录，表示存在；如果不是目录，肯定是文件，表示存在但不匹配；
     * 如果 file 不存在，则连同所需的父目录一起创建；
     * 返回是否存在状态 Boolean
     *
     * @param file
     *
     * @return
     */
    fun createOrExistsDir(file: File?): Boolean {
        return file != null && if (file.exists()) file.isDirectory else file.mkdirs()
    }

    /**
     * Mirrors createOrExistsDir for files: an existing directory at the path gives false.
     * Otherwise parents are created first and the createNewFile result is returned, with an
     * IOException reported as false.
     */
    fun createOrExistsFile(file: File?): Boolean {
        if (file == null) return false
        if (file.exists()) return file.isFile
        return if (!createOrExistsDir(file.parentFile)) false else try {
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 从Asset读取json文件
     *
     * @param fileName
     *
     * @param context
     *
     * @return 返回字符串json
     */
    fun getAssetManagerJson(
        fileName: String?,
        context: Context?
    ): String? {
        // Empty fileName or null context gives "" rather than null. Lines are appended without
        // separators, so line breaks are dropped. If open fails, the IOException is printed and ""
        // is returned. use closes the BufferedReader, which also closes the reader and asset
        // stream beneath it.
        if (TextUtils.isEmpty(fileName) || context == null)
            return ""
        val stringBuilder = StringBuilder()
        try {
            val am = context.assets
            val isr = InputStreamReader(am.open(fileName!!))
            BufferedReader(isr).use { br ->
                var line: String?
                while ((br.readLine().also { line = it }) != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both map to null. The listener-taking path
     * overloads and listFilesInDir rely on this to turn bad input into a false or null result.
     */
    fun getFileByPath(filePath: String?) =
        if (TextUtils.isEmpty(filePath)) null else File(filePath)

    fun listFilesInDir(dirPath: String?): List<File>? = listFilesInDir(dirPath, false)

    /**
     * Returns null only when dir is null, missing or not a directory; an empty or unlistable
     * directory gives an empty list. Filtering and recursion are independent: a directory the
     * filter rejects is still descended into when isRecursive is true. Results are in pre-order,
     * with each entry placed before its own children.
     */
    fun listFilesInDirWithFilter(
        dir: File?, filter: FileFilter, isRecursive: Boolean
    ): List<File>? {
        if (dir == null || !dir.exists() || !dir.isDirectory) return null
        val list: MutableList<File> = ArrayList()
        val files = dir.listFiles()
        if (files != null && files.isNotEmpty()) {
            for (file in files) {
                if (filter.accept(file)) {
                    list.add(file)
                }
                if (isRecursive && file.isDirectory) {
                    //noinspection ConstantConditions
                    list.addAll(listFilesInDirWithFilter(file, filter, true)!!)
                }
            }
        }
        return list
    }

    fun moveDir(srcDirPath: String?, destDirPath: String?, listener: OnReplaceListener?) =
        moveDir(getFileByPath(srcDirPath), getFileByPath(destDirPath), listener)

    fun moveFile(srcFilePath: String?, destFilePath: String?, listener: OnReplaceListener?) =
        moveFile(getFileByPath(srcFilePath), getFileByPath(destFilePath), listener)

    fun nonSilentInstall(fileUri: String?, ctx: Context): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
        val file = File(fileUri)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriFromFile(file) ?: return false
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(
            uri,
            "application/vnd.android.package-archive"
        )
        // The read grant lets the installer open the content URI; NEW_TASK is needed when ctx is
        // not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // true only means startActivity returned; whether the install goes ahead is decided by the
        // user in the installer.
        ctx.startActivity(intent)
        return true
    }

    /**
     * 读取 raw 文件，以文本格式返回
     *
     * @param rawId R.raw.xxxx，原生文件，如：json/lrc/text/xml/...
     *
     * @return [String]
     */
    fun openRawTextFile(rawId: Int): String {
        // Reads the raw resource with the platform default charset and appends lines without
        // separators, so newlines are lost. The finally block closes the underlying resource
        // stream.
        val inputStream =
            AppContext.getApp().resources.openRawResource(rawId)
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        val stringBuilder = StringBuilder()
        try {
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            IoUtils.closeQuietly(inputStream)
        }
        return stringBuilder.toString()
    }

    /**
     * Any failure becomes null through the catch. This covers a null file, a null authority (the
     * !! throws), and a file outside the provider's configured paths (getUriForFile throws
     * IllegalArgumentException).
     */
    fun uriFromFile(file: File?): Uri? {
        try {
            return FileProvider.getUriForFile(AppContext.getApp(), AppContext.getFileProviderAuthorities()!!, file!!)
        } catch (exception: Exception) {
            return null
        }
    }

    /**
     * 返回指定目录下面的所有文件集合
     *
     * @param dirPath String
     * @param isRecursive boolean 是否递归
     * @return List
     */
    fun listFilesInDir(dirPath: String?, isRecursive: Boolean): List<File>? =
        listFilesInDir(getFileByPath(dirPath), isRecursive)

    /**
     * File.delete is only tried on an existing regular file; null, missing and directory paths
     * return false.
     */
    private fun deleteFile(file: File?): Boolean {
        if (file == null) return false
        return file.exists() && file.isFile && file.delete()
    }

    /**
     * Unlike deleteDirectory, this visits every child even after a failure, records failures in
     * allDirDeleted, and keeps the directory when any child was rejected. The filter is applied to
     * children only, never to dir itself. Example: with a.txt accepted and keep.txt rejected,
     * a.txt is deleted, keep.txt stays, and the directory is kept with a true result.
     */
    private fun deleteDirectory(dir: String, fileFilter: FileFilter): Boolean {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        val dirInfo = if (!dir.endsWith(File.separator)) dir + File.separator else dir
        val dirFile = File(dirInfo)
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory) {
            return false
        }
        var flag = true
        // 删除文件夹下的所有文件(包括子目录)
        val files = dirFile.listFiles() ?: return true
        // 遍历删除文件夹下的所有文件(包括子目录)
        var allDirDeleted = true
        // Stays true while no child has been rejected; the first rejected child of either kind
        // flips it to false, which keeps the directory.
        var allRejectedFileNotDeleted = true
        for (file in files) {
            if (file.isFile) {
                if (fileFilter.accept(file)) {
                    flag = deleteFile(file.absolutePath, fileFilter)
                    if (!flag) {
                        allDirDeleted = false
                    }
                } else {
                    allRejectedFileNotDeleted = false
                }
            } else if (file.isDirectory) {
                if (fileFilter.accept(file)) {
                    flag = deleteDirectory(file.absolutePath, fileFilter)
                    if (!flag) {
                        allDirDeleted = false
                    }
                } else {
                    allRejectedFileNotDeleted = false
                }
            }
        }
        if (!allDirDeleted) {
            return false
        }
        // 没有被保留的文件时删除当前目录，否则保留目录
        return if (allRejectedFileNotDeleted) {
            dirFile.delete()
        } else true
    }

    /**
     * 删除指定磁盘上面的文件
     *
     * @param fileName String 文件全路径
     * @param fileFilter 过滤器，不被接受的文件不删除
     * @return true:删除成功或被保留 false:文件不存在或删除失败
     */
    private fun deleteFile(fileName: String, fileFilter: FileFilter): Boolean {
        val file = File(fileName)
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        return if (file.exists() && file.isFile) {
            if (fileFilter.accept(file)) {
                file.delete()
            } else {
                true //不删除的文件为true
            }
        } else false
    }

    /**
     * Goes through copyOrMoveFile, so an existing destination is only replaced when the listener
     * agrees, unlike the two-argument copyFile.
     */
    fun copyFile(srcFilePath: String?, destFilePath: String?, listener: OnReplaceListener?) =
        copyFile(getFileByPath(srcFilePath), getFileByPath(destFilePath), listener)

    fun copyFile(srcFile: File?, destFile: File?, listener: OnReplaceListener?): Boolean =
        copyOrMoveFile(srcFile, destFile, listener, false)

    /**
     * Passes an accept-all filter, so every entry, directories included, ends up in the list.
     */
    fun listFilesInDir(dir: File?, isRecursive: Boolean): List<File>? =
        listFilesInDirWithFilter(dir, { true }, isRecursive)

    /**
     * 复制或移动目录
     *
     * @param srcDir 源目录
     * @param destDir 目标目录
     * @param listener 是否覆盖监听器
     * @param isMove 是否移动
     * @return `true`: 复制或移动成功<br></br>`false`: 复制或移动失败
     */
    private fun copyOrMoveDir(
        srcDir: File?,
        destDir: File?,
        listener: OnReplaceListener?,
        isMove: Boolean
    ): Boolean {
        // Null arguments, a missing or non-directory source, or a destination inside the source
        // all give false.
        if (srcDir == null || destDir == null) return false
        val srcPath = srcDir.path + File.separator
        val destPath = destDir.path + File.separator
        // 目标目录不能是源目录的子目录
        if (destPath.startsWith(srcPath)) return false
        if (!srcDir.exists() || !srcDir.isDirectory) return false
        // 目标目录存在情况下是否要删除目标目录
        if (destDir.exists()) {
            // 无监听器或者用户指定不覆盖，则直接返回
            if (listener == null || !listener.onReplace()) return true
            // 用户指定覆盖，但是目标目录删除失败，则直接返回
            if (!delete(destDir.absolutePath)) return false
        }
        // Reached when the destination was absent or has just been deleted. An existing
        // destination with no listener, or whose replacement the listener declined, already
        // returned true above without copying anything.
        if (!createOrExistsDir(destDir)) return false
        val files = srcDir.listFiles()
        // The same listener is passed down for every child. The first failing child aborts and
        // leaves a partial copy; for a move, children handled before the failure have already left
        // the source.
        for (srcFile in files!!) {
            val oneDestFile = File(destPath + srcFile.name)
            if (srcFile.isFile) {
                // 如果拷贝文件失败，退出
                if (!copyOrMoveFile(srcFile, oneDestFile, listener, isMove)) {
                    return false
                }
            } else if (srcFile.isDirectory) {
                // 如果递归拷贝子目录失败，退出
                if (!copyOrMoveDir(srcFile, oneDestFile, listener, isMove)) {
                    return false
                }
            }
        }
        // For a move, each file was deleted as it was copied, so this removes the remaining
        // directory skeleton.
        if (isMove) {
            if (!deleteDirectory(srcDir.absolutePath)) return false
        }
        return true
    }

    /**
     * 复制或移动文件
     *
     * @param srcFile 源文件
     * @param destFile 目标文件
     * @param listener 是否覆盖监听器
     * @param isMove 是否移动
     * @return `true`: 复制或移动成功<br></br>`false`: 复制或移动失败
     */
    private fun copyOrMoveFile(
        srcFile: File?,
        destFile: File?,
        listener: OnReplaceListener?,
        isMove: Boolean
    ): Boolean {
        // srcFile == destFile uses File.equals, which compares path strings, so only identical
        // paths are refused here.
        if (srcFile == null || destFile == null) return false
        if (srcFile == destFile) return false
        if (!srcFile.exists() || !srcFile.isFile) return false
        // 目标文件存在情况下是否要覆盖
        if (destFile.exists()) {
            // 无监听器或者用户指定不覆盖，则直接返回
            if (listener == null || !listener.onReplace()) return true
            // The listener approved replacement, so the old file is removed before writing; if
            // that delete fails, the call aborts.
            if (!destFile.delete()) return false
        }
        if (!createOrExistsDir(destFile.parentFile)) return false
        return try {
            // For a move, the source is deleted only after a successful write. If that delete
            // fails, the result is false even though the copy exists.
            if (IoUtils.writeFileFromIS(
                    destFile,
                    FileInputStream(srcFile), false
                )
            ) {
                if (!isMove || deleteFile(srcFile)) {
                    true
                } else false
            } else {
                false
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * The path overloads and these File overloads are thin wrappers; only isMove differs from
     * copyDir and copyFile.
     */
    fun moveDir(srcDir: File?, destDir: File?, listener: OnReplaceListener?): Boolean =
        copyOrMoveDir(srcDir, destDir, listener, true)

    fun moveFile(srcFile: File?, destFile: File?, listener: OnReplaceListener?): Boolean =
        copyOrMoveFile(srcFile, destFile, listener, true)

    /**
     * 删除指定磁盘上面的文件或目录，rejectPaths 中的路径不删除
     *
     * @param filePath String 文件全路径
     * @param rejectPaths 不删除的路径
     */
    @JvmStatic
    fun delete(filePath: String, rejectPaths: List<String>? = null): Boolean {
        // The filter accepts any entry not matched by rejectPaths. It is applied to filePath
        // itself when that is a file, but only to the entries below it when it is a directory.
        // Calls without a second argument go to the unfiltered delete.
        val fileFilter = FileFilter { isNotRejectedForDelete(rejectPaths, it) }
        val file = File(filePath)
        if (!file.exists()) return false
        return if (file.isFile) deleteFile(filePath, fileFilter) else deleteDirectory(filePath, fileFilter)
    }

}
