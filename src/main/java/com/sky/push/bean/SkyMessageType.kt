/*
 * Kinds of push events carried in a SkyMessage; PushResultReceiver maps the broadcast's integer
 * codes onto these, and a plain notification click arrives as MSG_NOTIFICATION.
 */
package com.sky.push.bean

enum class SkyMessageType {

    /**
     * 收到一条通知消息
     */
    MSG_NOTIFICATION,

    /**
     * 收到一条透传消息
     */
    MSG_PROCESS,

    /**
     * 收到一条通知消息,并且客户端在此通知对应的通道上提供一个一号动作入口
     */
    MSG_NOTIFICATION_KEY1,

    /**
     * 收到一条通知消息,并且客户端在此通知对应的通道上提供一个二号动作入口
     */
    MSG_NOTIFICATION_KEY2,

    /**
     * 收到一条通知消息,并且客户端在此通知对应的通道上提供一个三号动作入口
     */
    MSG_NOTIFICATION_KEY3,

    /**
     * 收到一条通知到达消息
     */
    MSG_NOTIFICATION_ARRIVED,

    /**
     * 收到一条移除通知消息
     */
    MSG_NOTIFICATION_CANCEL
}
