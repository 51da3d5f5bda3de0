/*
 * An immutable pair of an event type and a payload. The poster chooses the payload type T, and
 * subscribers read type to know what data holds.
 */
package com.welronia.common.event;

/**
 * 事件总线上的消息: 类型 + 数据
 */
public class EventMessage<T> {

    public enum EventType {
        JUMP_TO_MSG,
        UPDATE_BADGE_ITEM_COUNT,
        UNKNOWN_HOST,
        CURRENT_HOST,
        PAY_SUCCESS,
        COLSE_SEE_PIC_ACTIVITY,
        REFRESH_TAB_CHOSEN,
        REFRESH_USER_LOGIN,
        REFRESH,
        UPDATE_BUILDING_NO
    }

    public final EventType type;
    public final T data;

    public EventMessage(EventType type, T data) {
        this.type = type;
        this.data = data;
    }
}
