/*
 * Tencent fence states; each value is its constant's own name.
 */
package com.solmevia.location.pub.cons

class TencentFenceStatus {

    companion object {
        const val STATUS_IN = "STATUS_IN"
        const val STATUS_OUT = "STATUS_OUT"
    }

}
