package com.nio.lego.lib.core.retention

/**
 * Description:
 * 支持的图片格式注解标记
 */
@Target(
    AnnotationTarget.TYPE_PARAMETER,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION
)
/**
 * SOURCE retention means the marker is dropped at compile time and cannot be read by reflection at
 * runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class LgImageType {
    companion object {
        /** 未知或尚未处理的文件 */
        const val UNKNOWN = "unknown"

        /** PNG 文件扩展名 */
        const val PNG = "png"

        /** JPG 文件扩展名 */
        const val JPG = "jpg"

        /** WEBP 文件扩展名 */
        const val WEBP = "webp"

        /** GIF 文件扩展名 */
        const val GIF = "gif"

        /** HEIF 文件扩展名 */
        const val HEIF = "heif"

        const val SVG = "svg"
    }
}
