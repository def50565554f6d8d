package com.allania.sdklibrary.callBack;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import toycallback.SolaceProCallback;

/**
 * touchModeFeedback has the same signature as in OnCallBackMission2Listener; neither this nor
 * getSite carries a toy ID.
 */
public interface OnCallBackSolaceProListener extends SolaceProCallback {
    /**
     * 触摸模式的反馈数据
     *
     * @param data 状态数据
     */
    @Override
    void touchModeFeedback(@NotNull List<? extends HashMap<String, Integer>> data);

    /**
     * 返回刺激部位
     *
     * @param site  部位
     * @param value 值
     */
    @Override
    void getSite(int site, int value);
}
