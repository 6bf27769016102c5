package com.solmevia.skynet.def

import com.solmevia.skynet.default_.DefaultSignIntercepImpl

/**
 * describe：定义真正使用的DefaultSignIntercepImpl
 *
 */
class RealDefaultSignIntercepImpl:DefaultSignIntercepImpl()
