package com.allania.sdklibrary.callBack;

import com.component.toymodule.toy.bean.BaseError;
import com.component.toymodule.toy.bean.BaseToy;

import org.jetbrains.annotations.NotNull;

import toycallback.SearchToyCallback;

/**
 * 搜索玩具的监听
 */
public interface OnSearchToyListener extends SearchToyCallback<BaseToy, BaseError> {
    /**
     * 已经搜索到玩具
     *
     * @param entity 玩具实体类
     */
    @Override
    void onSearchToy(@NotNull BaseToy entity);
    /**
     * 搜索玩具结束
     */
    @Override
    void finishSearch();
}
