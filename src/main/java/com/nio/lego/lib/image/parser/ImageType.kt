package com.nio.lego.lib.image.parser

/**
 * type is written into slot 0 of the result array; UNKNOWN uses 0.
 */
enum class ImageType(val type: Int) {
    /**
     * PNG -- size (w, h)
     *  1-4: PNG 类型前缀
     *  17-20: size 图像宽度的大小
     *  21-24: size 图像高度的大小
     */
    PNG(1),

    /**
     * JPG -- size (w, h)
     * no prefix & size
     */
    JPG(2),

    /**
     * GIF -- size (w, h)
     *  1-3: GIF 类型签名
     */
    GIF(3),

    /**
     * Webp -- size (w, h)
     */
    WEBP(4),

    /**
     * BMP -- size (w, h)
     *  1-2: BMP 类型签名
     */
    BMP(5),

    /**
     * 无法解析图片size
     */
    UNKNOWN(0)
}
