package com.nio.lego.lib.core.utils

import java.io.File
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod

object ZipUtils {

    /**
     * Zips src into dest, AES-encrypted with password (unencrypted when it is empty). An existing
     * dest is replaced.
     */
    fun zipFile(src: File, dest: File, password: String?) {
        if (dest.exists()) dest.delete()
        val params = ZipParameters()
        val zip = if (password.isNullOrEmpty()) {
            ZipFile(dest)
        } else {
            params.isEncryptFiles = true
            params.encryptionMethod = EncryptionMethod.AES
            ZipFile(dest, password.toCharArray())
        }
        zip.use { it.addFile(src, params) }
    }
}
