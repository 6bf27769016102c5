package com.solmevia.cloudsdk

//合并策略
enum class MergeStrategy(val value: Int) {
    //以服务器为准，APP可以处理合并逻辑
    SERVER_FIRST(1),

    //以本地为准，APP可以处理合并逻辑
    CLIENT_FIRST(2),

    //APP处理合并逻辑(只针对数据库)
    APP_RESOLVE(3),

    //创建新文件
    CREATE_NEW_FILE(4)
}
