package com.allania.sdklibrary.callBack;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import toycallback.Mission2Callback;

/**
 * Unlike most listeners here, these touch callbacks carry no toy ID, so a receiver cannot tell
 * from the arguments which toy sent the data.
 */
public interface OnCallBackMission2Listener extends Mission2Callback {
    /**
     * 触摸模式的反馈数据
     *
     * @param data 状态数据
     */
    @Override
    void touchModeFeedback(@NotNull List<? extends HashMap<String, Integer>> data);

    /**
     * 返回玩具触摸模式
     *
     * @param mode 触摸模式
     */
    @Override
    void getTouchMode(int mode);

    /**
     * 返回触摸值
     *
     * @param site         部位
     * @param motorStingNum 马达数量
     * @param level        等级
     */
    @Override
    void getTouchValue(int site, int motorStingNum, int level);

    /**
     * 返回阈值
     *
     * @param level 阈值
     */
    @Override
    void getTouchLevel(int level);

}
