package com.dortavel.decoration.base.mvp;

/**
 * 共有的Presenter基类接口
 */
public interface Presenter {
}
