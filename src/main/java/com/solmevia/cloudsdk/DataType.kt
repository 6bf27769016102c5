package com.solmevia.cloudsdk

//数据的类型
enum class DataType(val value: Int) {
    //文件
    FILE(1),

    //数据库
    DATABASE(2),

    //键值对
    KEY_VALUE(3)
}
