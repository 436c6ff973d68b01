/*
 * Adds each activity instance to the ActivityLifecycleHelper from getInstance() on create and
 * removes it on destroy. It also gives every subclass a status bar with dark text through
 * ImmersionBar. Subclasses that override onCreate or onDestroy must call super to keep the add and
 * remove paired.
 */
package com.selririx.seaproxy.module.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import unnamed.ActivityLifecycleHelper

/**
 * 基础Activity类，所有Activity需继承自该类
 * 封装了Activity生命周期登记、沉浸式状态栏等通用功能
 */
open class BaseAct : AppCompatActivity() {
    // 生命周期助手，用于登记当前Activity
    val lifecycleHelper: ActivityLifecycleHelper = ActivityLifecycleHelper.getInstance()

    /**
     * 重置生命周期助手（供子类调用）
     */
    fun resetAdHelper() {
        lifecycleHelper.reset()
    }

    /**
     * Activity创建时调用，注册生命周期监听器并初始化状态栏样式
     * @param savedInstanceState 保存的实例状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册当前Activity到生命周期管理器
        lifecycleHelper.addActivity(this)
        // 初始化沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init() // 初始化
    }

    /**
     * Activity销毁时调用，移除生命周期监听器
     */
    override fun onDestroy() {
        // 从生命周期管理器中移除当前Activity，避免内存泄漏
        lifecycleHelper.removeActivity(this)
        super.onDestroy()
    }
}
